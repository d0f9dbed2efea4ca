/*
 * Gives a dictionary a name that is also its key, so an instance can tell several fragment
 * dictionaries apart by name. A name change goes through setKeyAttribute, which re-keys the
 * dictionary in its container and clears cached paths.
 */
package org.dorbevio.impl

import org.dorbevio.FragmentDictionary
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ModelAttributeVisitor
import org.dorbevio.util.Constants

/**
 * The dictionary of one fragment: a Dictionary whose key is its name.
 */
class FragmentDictionaryImpl : DictionaryImpl(), FragmentDictionary {

    private var nameValue: String? = Constants.STRING_DEFAULTVAL
    override var name: String?
        get() = nameValue
        set(newValue) = internal_name(newValue, true)

    private fun internal_name(newValue: String?, fireEvents: Boolean) {
        setKeyAttribute(Constants.att_name, newValue, nameValue, fireEvents) { nameValue = it }
    }

    /**
     * Replaces the inherited key with the name; a null name gives "null". setKeyAttribute clears
     * the cache when the name changes.
     */
    override fun internalGetKey(): String? {
        if (key_cache == null) {
            key_cache = name.toString()
        }
        return key_cache
    }

    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        // The attributes from DictionaryImpl come first, then the name.
        super.visitAttributes(visitor)
        visitor.visit(name, Constants.att_name, this)
    }

    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        when (refName) {
            Constants.att_name -> internal_name(value as? String, fireEvents)
            else -> super.reflexiveMutator(mutationType, refName, value, setOpposite, fireEvents)
        }
    }

    override fun metaClassName(): String {
        return Constants.org_dorbevio_FragmentDictionary
    }
}
