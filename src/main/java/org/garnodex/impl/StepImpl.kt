/*
 * Models one step in a chain: it holds a keyed set of adaptation primitives, a single `nextStep`
 * link and a generated ID that serves as its key. Every mutation goes through an `internal_*`
 * method. Each one rejects read-only elements, keeps the target's inbound-reference record in step
 * with this element's links, and fires a `ModelEvent` when asked. `reflexiveMutator` sends generic
 * mutations, chosen by reference name, to those same methods. Changing the ID clears the cached
 * key and path, then sends `RENEW_INDEX` with the old key to the parent and to the referrers.
 * `selectByQuery` resolves `relation[id]/subquery` paths, and `visit` walks the two references
 * only when non-contained references are requested.
 */
package org.garnodex.impl

import java.util.Collections
import java.util.Date
import org.dorbevio.container.KMFContainerImpl
import org.dorbevio.container.RemoveFromContainerCommand
import org.dorbevio.container.cleanCacheVisitor
import org.dorbevio.impl.DorbevioResolverCacheInternal
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelElementListener
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ElementAttributeType
import org.dorbevio.modeling.api.util.ModelAttributeVisitor
import org.dorbevio.modeling.api.util.ModelVisitor
import org.dorbevio.util.Constants
import org.garnodex.AdaptationPrimitive
import org.garnodex.Step

/**
 * Implements the `Step` API on top of the generic `KMFContainerImpl` behaviour; the `internal_*`
 * and cache properties below override state declared by that base type.
 */
open class StepImpl : KMFContainerImpl, Step {
    
    
    
    
    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: RemoveFromContainerCommand? = null
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false
    /**
     * Maps each element that points at this one to the reference names it uses; `delete` notifies
     * these referrers and then empties the map.
     */
    override var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = HashMap<KMFContainer, MutableList<String>>()
    override var internal_deleteInProgress: Boolean = false
    override var internal_modelElementListeners: MutableList<ModelElementListener>? = null
    override var internal_modelTreeListeners: MutableList<ModelElementListener>? = null
    /**
     * `key_cache` is filled lazily by `internalGetKey`; both caches are cleared before the ID
     * changes so the next read reflects the new ID.
     */
    override var path_cache: String? = null
    override var key_cache: String? = null
    /**
     * The order matters. Adaptations are dropped first, which also removes this element from each
     * primitive's inbound references and fires `REMOVE_ALL`. Then `nextStep` is detached,
     * referrers are notified, and only then is the container's unset command run. On a read-only
     * element, `removeAllAdaptations` throws.
     */
    override fun delete() {
        internal_deleteInProgress = true
        this.removeAllAdaptations()
        if (nextStep != null) {
            (nextStep!! as KMFContainerImpl).removeInboundReference(this, Constants.ref_nextStep)
            nextStep = null
        }
        // Referrers must be notified before the map is cleared on the next line; clearing first
        // would leave no one to notify.
        advertiseInboundRefs(ActionType.REMOVE, this)
        internal_inboundReferences.clear()
        // The unset command is only present when a container has registered one, so a
        // free-standing step just skips this.
        if (internal_unsetCmd != null) {
            internal_unsetCmd!!.run()
        }
    }

    override var generated_KMF_ID: String?
        get() = generatedKmfId
        set(newValue) = internal_generated_KMF_ID(newValue, true)
    /**
     * The default ID concatenates the hash code with the current time in milliseconds. For
     * example, hash 42 at time 1000 gives "421000". The leading `""` forces string concatenation
     * instead of numeric addition.
     */
    private var generatedKmfId: String? = "" + hashCode() + Date().getTime()

    /**
     * The old path and old key must be read before the caches are cleared and the value is
     * replaced. The parent and the referrers still index this element under `oldId`, and
     * `RENEW_INDEX` needs that old key to find it. Setting the same value does nothing and fires
     * no event.
     */
    private fun internal_generated_KMF_ID(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (newValue != generated_KMF_ID) {
            val oldPath = path()
            val oldId = internalGetKey()
            path_cache = null
            key_cache = null
            val previousParent = eContainer()
            val previousRefNameInParent = getRefInParent()
            val previousValue = generatedKmfId
            generatedKmfId = newValue
            if (fireEvents) {
                // The `SET` event carries the new ID and the previous one, reported against the
                // path from before the change.
                fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_generated_KMF_ID, generated_KMF_ID, previousValue))
            }
            if (previousParent != null) {
                // The parent receives the old key. Its `RENEW_INDEX` handling, like the
                // `adaptations` branch below, moves the entry to the element's current key.
                previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
            }
            advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)
            if (fireEvents) {
                // A second event reports the path change, with the new path as its value.
                fireModelEvent(ModelEvent(oldPath, ActionType.RENEW_INDEX, ElementAttributeType.ATTRIBUTE, Constants.att_generated_KMF_ID, path(), null))
            }
            // Because `nonContainedReference` is false and this class only walks references in
            // that case, the cache-cleaning visitor reaches only this element.
            visit(cleanCacheVisitor, true, true, false)
        }
    }


    /**
     * Keyed by each primitive's `internalGetKey()`, so two primitives with the same key occupy one
     * slot. The getter returns a fresh list in HashMap order, which is unspecified.
     */
    val _adaptations: HashMap<String, AdaptationPrimitive> = HashMap<String, AdaptationPrimitive>()

    override var adaptations: List<AdaptationPrimitive>
        get() = _adaptations.values.toList()
        set(adaptationsP) {
            if (isReadOnly()) {
                throw Exception(Constants.READ_ONLY_EXCEPTION)
            }
            if (adaptationsP == null) {
                throw IllegalArgumentException(Constants.LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION)
            }
            internal_adaptations(adaptationsP, true, true)
        }

    /**
     * Replaces the whole set. Inbound references are dropped from the old primitives before the
     * map is cleared, then each new primitive is keyed and registered. If a new element has no
     * key, the exception comes after the clear, with earlier elements already re-added and no
     * event fired.
     */
    fun internal_adaptations(adaptationsP: List<AdaptationPrimitive>, setOpposite: Boolean, fireEvents: Boolean) {
        if (_adaptations.values != adaptationsP) {
            val previousValue = adaptations
            previousValue.forEach {
                (it as KMFContainerImpl).removeInboundReference(this, Constants.ref_adaptations)
            }
            _adaptations.clear()
            adaptationsP.forEach {
                val elKey = (it as KMFContainerImpl).internalGetKey()
                if (elKey == null) {
                    throw Exception(Constants.ELEMENT_HAS_NO_KEY_IN_COLLECTION)
                } else {
                    _adaptations.put(elKey, it)
                    it.addInboundReference(this, Constants.ref_adaptations)
                }
            }
            if (fireEvents) {
                fireModelEvent(ModelEvent(path(), ActionType.SET, ElementAttributeType.REFERENCE, Constants.ref_adaptations, adaptationsP, previousValue))
            }
        }
    }

    /**
     * Rejects a null or empty key. A primitive whose key is already present is skipped silently,
     * so the first element stored under a key stays and its inbound reference is not added twice.
     */
    private fun doAddAdaptations(adaptationsP: AdaptationPrimitive) {
        val key = (adaptationsP as KMFContainerImpl).internalGetKey()
        if (key == null || key == "") {
            throw Exception(Constants.EMPTY_KEY)
        }
        if (!_adaptations.containsKey(key)) {
            _adaptations.put(key, adaptationsP)
            adaptationsP.addInboundReference(this, Constants.ref_adaptations)
        }
    }

    override fun addAdaptations(adaptationsP: AdaptationPrimitive) {
        internal_addAdaptations(adaptationsP, true, true)
    }

    override fun addAllAdaptations(adaptationsP: List<AdaptationPrimitive>) {
        internal_addAllAdaptations(adaptationsP, true, true)
    }

    /**
     * The `ADD` event fires even when `doAddAdaptations` skipped the element as a duplicate key.
     */
    private fun internal_addAdaptations(adaptationsP: AdaptationPrimitive, setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        } else {
            doAddAdaptations(adaptationsP)
            if (fireEvents) {
                fireModelEvent(ModelEvent(path(), ActionType.ADD, ElementAttributeType.REFERENCE, Constants.ref_adaptations, adaptationsP, null))
            }
        }
    }

    /**
     * Adds each element in list order. One `ADD_ALL` event carrying the whole input list fires at
     * the end. A keyless element throws partway through, keeping the earlier additions and firing
     * no event.
     */
    private fun internal_addAllAdaptations(adaptationsP: List<AdaptationPrimitive>, setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (setOpposite) {
            adaptationsP.forEach {
                el ->

                doAddAdaptations(el)
            }
        } else {
            adaptationsP.forEach {
                el ->

                doAddAdaptations(el)
            }
        }
        if (fireEvents) {
            fireModelEvent(ModelEvent(path(), ActionType.ADD_ALL, ElementAttributeType.REFERENCE, Constants.ref_adaptations, adaptationsP, null))
        }
    }

    override fun removeAdaptations(adaptationsP: AdaptationPrimitive) {
        internal_removeAdaptations(adaptationsP, true, true)
    }

    override fun removeAllAdaptations() {
        internal_removeAllAdaptations(true, true)
    }

    /**
     * Looks the element up by its current key. If the key is absent or the map is empty, nothing
     * changes and no event fires. The removed element's path is captured beforehand and sent as
     * the event's previous value.
     */
    private fun internal_removeAdaptations(adaptationsP: AdaptationPrimitive, setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        val containsKey = if (_adaptations.size != 0) _adaptations.containsKey((adaptationsP as KMFContainerImpl).internalGetKey()) else false
        if (containsKey) {
            val previousPathToBeRemoved = adaptationsP.path()
            _adaptations.remove((adaptationsP as KMFContainerImpl).internalGetKey())
            adaptationsP.removeInboundReference(this, Constants.ref_adaptations)
            if (fireEvents) {
                fireModelEvent(ModelEvent(path(), ActionType.REMOVE, ElementAttributeType.REFERENCE, Constants.ref_adaptations, adaptationsP, previousPathToBeRemoved))
            }
        }
    }

    private fun internal_removeAllAdaptations(setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        } else {
            // The snapshot list is taken before the clear so the `REMOVE_ALL` event can carry the
            // removed elements; the event fires even when the set was already empty.
            val removedElements = adaptations
            removedElements.forEach {
                (it as KMFContainerImpl).removeInboundReference(this, Constants.ref_adaptations)
            }
            _adaptations.clear()
            if (fireEvents) {
                fireModelEvent(ModelEvent(path(), ActionType.REMOVE_ALL, ElementAttributeType.REFERENCE, Constants.ref_adaptations, removedElements, null))
            }
        }
    }

    override var nextStep: Step?
        get() = nextStepField
        set(nextStepP) {
            if (isReadOnly()) {
                throw Exception(Constants.READ_ONLY_EXCEPTION)
            }
            internal_nextStep(nextStepP, true, true)
        }
    private var nextStepField: Step? = null

    /**
     * Equal values are a no-op. Otherwise the new target gains its inbound reference before the
     * old one loses it. Example: moving A's next step from B to C records (A, `nextStep`) on C,
     * removes it from B, and fires `SET` with C as the value and B as the previous value.
     */
    fun internal_nextStep(nextStepP: Step?, setOpposite: Boolean, fireEvents: Boolean) {
        if (nextStepField != nextStepP) {
            val previousValue = nextStepField
            if (nextStepP != null) {
                (nextStepP as KMFContainerImpl).addInboundReference(this, Constants.ref_nextStep)
            }
            if (nextStepField != null) {
                (nextStepField!! as KMFContainerImpl).removeInboundReference(this, Constants.ref_nextStep)
            }
            nextStepField = nextStepP
            if (fireEvents) {
                fireModelEvent(ModelEvent(path(), ActionType.SET, ElementAttributeType.REFERENCE, Constants.ref_nextStep, nextStepP, previousValue))
            }
        }
    }

    /**
     * Generic entry point used by other model elements, for example a child whose ID changed. A
     * reference or mutation type that is not listed throws.
     */
    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        when (refName) {
            Constants.att_generated_KMF_ID -> internal_generated_KMF_ID(value as? String, fireEvents)
            Constants.ref_adaptations -> {
                when (mutationType) {
                    ActionType.ADD -> internal_addAdaptations(value as AdaptationPrimitive, setOpposite, fireEvents)
                    ActionType.ADD_ALL -> internal_addAllAdaptations(value as List<AdaptationPrimitive>, setOpposite, fireEvents)
                    ActionType.REMOVE -> internal_removeAdaptations(value as AdaptationPrimitive, setOpposite, fireEvents)
                    ActionType.REMOVE_ALL -> internal_removeAllAdaptations(setOpposite, fireEvents)
                    // Here `value` is the old key. Example: a primitive stored under "p1" is
                    // renamed to "p2". The entry under "p1" is removed and stored again under the
                    // primitive's current key, "p2". An old key that is not present changes
                    // nothing.
                    ActionType.RENEW_INDEX -> {
                        if (_adaptations.size != 0 && _adaptations.containsKey(value)) {
                            val obj = _adaptations.get(value)
                            // re-index the element under its current key
                            val objNewKey = (obj as KMFContainerImpl).internalGetKey()
                            if (objNewKey == null) {
                                throw Exception("Key newed to null ${obj}");
                            }
                            _adaptations.remove(value)
                            _adaptations.put(objNewKey, obj)
                        }
                    }
                    else -> {
                        throw Exception(Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
                    }
                }
            }
            Constants.ref_nextStep -> {
                when (mutationType) {
                    // `SET` and `ADD` both assign the link; a value that is not a `Step` becomes
                    // null through `as?`, which clears it.
                    ActionType.SET -> internal_nextStep(value as? Step, setOpposite, fireEvents)
                    ActionType.REMOVE -> internal_nextStep(null, setOpposite, fireEvents)
                    ActionType.ADD -> internal_nextStep(value as? Step, setOpposite, fireEvents)
                    // `nextStep` is not stored by key, so re-indexing has nothing to update.
                    ActionType.RENEW_INDEX -> {
                    }
                    else -> {
                        throw Exception(Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
                    }
                }
            }
            else -> {
                throw Exception(("Can not reflexively ${mutationType}") + (" for ${refName} on ${this}"))
            }
        }
    }


    /**
     * The key is the generated ID, cached after the first read. If the ID is null, the cache stays
     * null and the key is recomputed on every call.
     */
    override fun internalGetKey(): String? {
        if (key_cache != null) {
            return key_cache
        } else {
            key_cache = generated_KMF_ID
            return key_cache
        }
    }


    override fun findAdaptationsByID(key: String): AdaptationPrimitive? {
        return _adaptations.get(key)
    }


    /**
     * `nextStep` is returned only when its key equals `idP`. An unknown relation name gives null.
     */
    override fun findByID(relationName: String, idP: String): KMFContainer? {
        when (relationName) {
            Constants.ref_adaptations -> {
                return findAdaptationsByID(idP)
            }
            Constants.ref_nextStep -> {
                val objFound = nextStep
                if (if (objFound != null) (objFound as KMFContainerImpl).internalGetKey() == idP else false) {
                    return objFound
                } else {
                    return null
                }
            }
            else -> return null
        }
    }


    /**
     * Example: for "adaptations[p1]/x", the relation is "adaptations" (11 chars) and the ID is
     * "p1". The remainder starts at 11 + 2 + 2 = 15, giving "/x", and only the part after '/'
     * ("x") is kept. With "adaptations[{p1}]", `extraReadChar` becomes 4, so 11 + 2 + 4 = 17
     * equals the length and the subquery is empty.
     */
    override fun selectByQuery(query: String): List<Any> {
        val collected = ArrayList<Any>()
        // Any parsing failure, such as a query without '[', is caught, and whatever was collected
        // so far is returned (usually an empty list).
        try {
            // query form: relation[id] or relation[{id}], optionally followed by /subquery
            val firstSepIndex = query.indexOf('[')
            var queryID: String = ""
            var extraReadChar = 2
            val relationName = query.substring(0, query.indexOf('['))
            if (query.indexOf('{') == firstSepIndex + 1) {
                queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
                extraReadChar += 2
            } else {
                queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
            }
            var subquery = query.substring(relationName.length + queryID.length + extraReadChar, query.length)
            if (subquery.indexOf('/') != -1) {
                subquery = subquery.substring(subquery.indexOf('/') + 1, subquery.length)
            }
            when (relationName) {
                Constants.ref_adaptations -> {
                    var subResult: MutableCollection<Any>? = null
                    // An exact key lookup comes first. Only when it misses does the query fall
                    // back to `DorbevioResolverCacheInternal.filter` over all stored primitives.
                    val tempObj: AdaptationPrimitive? = findAdaptationsByID(queryID)
                    if (tempObj != null) {
                        subResult = ArrayList<Any>()
                        subResult!!.add(tempObj)
                    }
                    if (subResult == null) {
                        subResult = DorbevioResolverCacheInternal.filter(queryID, _adaptations.values) as MutableCollection<Any>
                    }
                    // With a subquery, only the results of running it on each match are returned,
                    // not the matches themselves.
                    if (subquery != "") {
                        subResult!!.forEach { subObj ->
                            collected.addAll((subObj as AdaptationPrimitive).selectByQuery(subquery))
                        }
                        return collected
                    } else {
                        collected.addAll(subResult!!)
                        return collected
                    }
                }
                Constants.ref_nextStep -> {
                    // The singleton set may hold null when no next step is set, and `filter`
                    // receives it as is.
                    val subResult = DorbevioResolverCacheInternal.filter(queryID, Collections.singleton<Step?>(nextStep))
                    if (subquery != "") {
                        subResult.forEach {
                            collected.addAll((it as KMFContainer).selectByQuery(subquery))
                        }
                    } else {
                        collected.addAll(subResult)
                    }
                    return collected
                }
                Constants.KMFQL_CONTAINED -> {
                    // this class has no contained references, so there is nothing to collect
                    val elements: MutableCollection<Any> = ArrayList<Any>()
                    if (subquery != "") {
                        elements.forEach { subObj ->
                            collected.addAll((subObj as KMFContainer).selectByQuery(subquery))
                        }
                        return collected
                    } else {
                        collected.addAll(elements)
                        return collected
                    }
                }
                else -> return collected
            }
        } catch(e: Exception) {
            return collected
        }
    }


    /**
     * `adaptations` and `nextStep` are visited only when `nonContainedReference` is true;
     * otherwise just the begin and end calls for this element occur. Adaptations are visited in
     * HashMap key order, then `nextStep`.
     */
    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        visitor.beginVisitElem(this)
        if (nonContainedReference) {
            visitor.beginVisitRef(Constants.ref_adaptations, Constants.org_garnodex_AdaptationPrimitive)
            for(key in _adaptations.keys) {
                internal_visit(visitor, _adaptations[key], recursive, containedReference, nonContainedReference, Constants.ref_adaptations)
            }
            visitor.endVisitRef(Constants.ref_adaptations)
            visitor.beginVisitRef(Constants.ref_nextStep, Constants.org_garnodex_Step)
            internal_visit(visitor, nextStep, recursive, containedReference, nonContainedReference, Constants.ref_nextStep)
            visitor.endVisitRef(Constants.ref_nextStep)
        }
        visitor.endVisitElem(this)
    }

    /**
     * The generated ID is the only attribute reported.
     */
    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        visitor.visit(this.generated_KMF_ID, Constants.att_generated_KMF_ID, this)
    }

    /**
     * The same constant is passed as the target type name when `visit` opens the `nextStep`
     * reference.
     */
    override fun metaClassName(): String {
      return Constants.org_garnodex_Step
    }


}
