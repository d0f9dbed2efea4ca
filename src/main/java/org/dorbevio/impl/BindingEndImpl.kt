/*
 * Keeps the binding side of a port or a channel in step with its MBindings. Each binding is stored
 * under its key, and each store records this end as an inbound referrer on the binding. Later key
 * changes on the binding come back as RENEW_INDEX, and its deletion comes back as REMOVE. Only
 * reflexiveMutator fills the map; delete empties it before the named-element deletion runs.
 */
package org.dorbevio.impl

import org.dorbevio.MBinding
import org.dorbevio.container.KMFContainerImpl
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ElementAttributeType
import org.dorbevio.modeling.api.util.ModelVisitor
import org.dorbevio.util.Constants

/**
 * A named end of bindings, a port or a channel: bindings holds the MBindings that refer to it, by
 * key. MBindingImpl keeps it through reflexiveMutator with setOpposite false, so this side never
 * calls back.
 */
abstract class BindingEndImpl : NamedElementImpl() {

    /**
     * Keyed by each binding's internalGetKey(); a second binding with the same key replaces the
     * first.
     */
    val _bindings: HashMap<String, MBinding> = HashMap<String, MBinding>()
    /**
     * A fresh list on each read, so a loop over it is not disturbed by changes to the map.
     */
    val bindings: List<MBinding>
        get() = _bindings.values.toList()

    override fun delete() {
        // Each binding forgets this end as a referrer, so a later re-key or deletion of the
        // binding no longer calls back here.
        for (binding in bindings) {
            (binding as KMFContainerImpl).removeInboundReference(this, Constants.ref_bindings)
        }
        _bindings.clear()
        super.delete()
    }

    /**
     * Only the bindings reference is handled here; the name and any other reference go to
     * NamedElementImpl.
     */
    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        if (refName != Constants.ref_bindings) {
            return super.reflexiveMutator(mutationType, refName, value, setOpposite, fireEvents)
        }
        when (mutationType) {
            ActionType.ADD -> {
                val binding = value as MBinding
                _bindings.put((binding as KMFContainerImpl).internalGetKey()!!, binding)
                // This inbound record is what lets the binding's later key change or deletion
                // reach this map.
                binding.addInboundReference(this, Constants.ref_bindings)
            }
            ActionType.REMOVE -> {
                val binding = value as MBinding
                // A binding that is not in the map ends here with no event, so a second REMOVE of
                // the same binding does nothing.
                if (_bindings.remove((binding as KMFContainerImpl).internalGetKey()) == null) {
                    return
                }
                binding.removeInboundReference(this, Constants.ref_bindings)
            }
            // Here value is the binding's old key.
            ActionType.RENEW_INDEX -> {
                // Example: a binding re-keyed from "b1" to "b2" arrives with value "b1"; it is
                // taken from "b1" and stored under "b2", with no event.
                val binding = _bindings.remove(value) ?: return
                _bindings.put((binding as KMFContainerImpl).internalGetKey()!!, binding)
                return
            }
            else -> throw Exception(Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
        }
        // Only an ADD, or a REMOVE that found its binding, gets this far.
        if (fireEvents) {
            fireModelEvent(ModelEvent(path(), mutationType, ElementAttributeType.REFERENCE, Constants.ref_bindings, value, null))
        }
    }

    override fun findByID(relationName: String, idP: String): KMFContainer? {
        // Any other reference name gives null.
        return if (relationName == Constants.ref_bindings) _bindings.get(idP) else null
    }

    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        visitor.beginVisitElem(this)
        // Bindings are not contained, so they are walked only when non-contained references are
        // asked for.
        if (nonContainedReference) {
            visitor.beginVisitRef(Constants.ref_bindings, Constants.org_dorbevio_MBinding)
            for (binding in bindings) {
                internal_visit(visitor, binding, recursive, containedReference, nonContainedReference, Constants.ref_bindings)
            }
            visitor.endVisitRef(Constants.ref_bindings)
        }
        visitor.endVisitElem(this)
    }
}
