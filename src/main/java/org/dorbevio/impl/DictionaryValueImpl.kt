/*
 * Adds a plain string attribute to a named element. A change to the value fires a SET event but
 * never touches the key, the path or the parent's index. A change to the name goes through the
 * key-aware setter in NamedElementImpl.
 */
package org.dorbevio.impl

import org.dorbevio.DictionaryValue
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ElementAttributeType
import org.dorbevio.modeling.api.util.ModelAttributeVisitor
import org.dorbevio.util.Constants

/**
 * A name, which is its key, and a value.
 */
class DictionaryValueImpl : NamedElementImpl(), DictionaryValue {

    /**
     * Starts at Constants.STRING_DEFAULTVAL, as the name does.
     */
    private var valueStore: String? = Constants.STRING_DEFAULTVAL
    override var value: String?
        get() = valueStore
        set(newValue) = internal_value(newValue, true)

    /**
     * The value is not part of the key, so nothing is re-indexed.
     */
    private fun internal_value(newValue: String?, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // Setting the same value again fires no event.
        if (newValue != valueStore) {
            val previousValue = valueStore
            valueStore = newValue
            if (fireEvents) {
                fireModelEvent(ModelEvent(path(), ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_value, newValue, previousValue))
            }
        }
    }

    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        // The name comes first, then the value, so both count in modelEquals and in traces.
        super.visitAttributes(visitor)
        visitor.visit(value, Constants.att_value, this)
    }

    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        when (refName) {
            // A value that is not a String is stored as null.
            Constants.att_value -> internal_value(value as? String, fireEvents)
            else -> super.reflexiveMutator(mutationType, refName, value, setOpposite, fireEvents)
        }
    }

    override fun metaClassName(): String {
        return Constants.org_dorbevio_DictionaryValue
    }
}
