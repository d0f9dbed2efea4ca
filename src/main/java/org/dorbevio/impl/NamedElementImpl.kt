/*
 * Holds the per-element state that KMFContainerImpl reads and writes, plus a name that serves as
 * the key. It also defines setKeyAttribute, the shared way to change an attribute that forms the
 * key. A key change flows from a setter through setKeyAttribute to the parent and to every
 * referrer as RENEW_INDEX, so their maps stay keyed correctly. Deletion runs the other way:
 * referrers receive REMOVE, then the element leaves its container through its unset command.
 */
package org.dorbevio.impl

import org.dorbevio.container.KMFContainerImpl
import org.dorbevio.container.RemoveFromContainerCommand
import org.dorbevio.container.cleanCacheVisitor
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelElementListener
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ElementAttributeType
import org.dorbevio.modeling.api.util.ModelAttributeVisitor
import org.dorbevio.modeling.api.util.ModelVisitor
import org.dorbevio.util.Constants

/**
 * An element whose key is its name, with no references of its own: the base of the element
 * classes that add a value or a set of bindings to a name.
 */
abstract class NamedElementImpl : KMFContainerImpl {
    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: RemoveFromContainerCommand? = null
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false
    /**
     * Filled through addInboundReference when another element stores this one; delete clears it
     * after telling each referrer.
     */
    override var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = HashMap<KMFContainer, MutableList<String>>()
    override var internal_deleteInProgress: Boolean = false
    override var internal_modelElementListeners: MutableList<ModelElementListener>? = null
    override var internal_modelTreeListeners: MutableList<ModelElementListener>? = null
    /**
     * setKeyAttribute clears both caches; setEContainer and cleanCacheVisitor clear path_cache.
     */
    override var path_cache: String? = null
    override var key_cache: String? = null

    private var nameValue: String? = Constants.STRING_DEFAULTVAL
    var name: String?
        get() = nameValue
        set(newValue) = internal_name(newValue, true)

    private fun internal_name(newValue: String?, fireEvents: Boolean) {
        setKeyAttribute(Constants.att_name, newValue, nameValue, fireEvents) { nameValue = it }
    }

    override fun delete() {
        internal_deleteInProgress = true
        // Referrers drop this element before it leaves its container, and the inbound map is then
        // cleared so none are called again. With no container, internal_unsetCmd is null and the
        // element simply stays detached.
        advertiseInboundRefs(ActionType.REMOVE, this)
        internal_inboundReferences.clear()
        internal_unsetCmd?.run()
    }

    /**
     * The key is the name; a null name gives the key "null".
     */
    override fun internalGetKey(): String? {
        if (key_cache == null) {
            key_cache = name.toString()
        }
        return key_cache
    }

    override fun findByID(relationName: String, idP: String): KMFContainer? {
        // There are no references here, so every lookup by ID misses.
        return null
    }

    override fun selectByQuery(query: String): List<Any> {
        return ArrayList<Any>()
    }

    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        // There are no references to walk, so a visitor sees only this element's begin and end.
        visitor.beginVisitElem(this)
        visitor.endVisitElem(this)
    }

    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        visitor.visit(name, Constants.att_name, this)
    }

    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        // Only the name can be set reflexively; any other name throws.
        when (refName) {
            Constants.att_name -> internal_name(value as? String, fireEvents)
            else -> throw Exception("Can not reflexively " + mutationType + " for " + refName + " on " + this)
        }
    }
}

/**
 * Sets an attribute that makes up the element's key, as the impl classes do for their names: the
 * parent and every referrer re-key the element under its new key, and cached paths below it are
 * cleared.
 */
internal fun KMFContainerImpl.setKeyAttribute(attName: String, newValue: String?, previousValue: String?, fireEvents: Boolean, store: (String?) -> Unit) {
    // A read-only element refuses the change, even one to the same value.
    if (isReadOnly()) {
        throw Exception(Constants.READ_ONLY_EXCEPTION)
    }
    // An equal value returns with no events and no re-keying.
    if (newValue != previousValue) {
        // The old path and key are taken before the store, since the events and the RENEW_INDEX
        // calls need them.
        val oldPath = path()
        val oldId = internalGetKey()
        // The caches are cleared before the store, so internalGetKey and path recompute from the
        // new value.
        path_cache = null
        key_cache = null
        val previousParent = eContainer()
        val previousRefNameInParent = getRefInParent()
        store(newValue)
        if (fireEvents) {
            fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, attName, newValue, previousValue))
        }
        // Example: renaming "a" to "b" sends RENEW_INDEX with "a", and the parent moves the
        // element from "a" to "b" under the same reference.
        previousParent?.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
        advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)
        if (fireEvents) {
            // This second event carries the new path, built from the new key, as its value.
            fireModelEvent(ModelEvent(oldPath, ActionType.RENEW_INDEX, ElementAttributeType.ATTRIBUTE, attName, path(), null))
        }
        // Descendants' cached paths contain this key, so they are cleared as well.
        visit(cleanCacheVisitor, true, true, false)
    }
}
