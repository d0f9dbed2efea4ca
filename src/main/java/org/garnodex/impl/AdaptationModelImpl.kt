/*
 * Holds an adaptation model element: a map of AdaptationPrimitive children keyed by each child's
 * key, one contained Step, and an id that also serves as this element's key. Public setters and
 * add/remove methods check read-only state and then delegate to internal_ methods. Those methods
 * update the map or Step field, set or clear each child's container and inbound reference, and
 * fire ModelEvents. reflexiveMutator routes generic mutations by reference name onto the same
 * internal_ methods. Changing the id clears key_cache and path_cache and asks the parent to
 * re-index this element; selectByQuery, findByID and visit read the same map and field.
 */
package org.garnodex.impl

import java.util.Collections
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
import org.garnodex.AdaptationModel
import org.garnodex.AdaptationPrimitive
import org.garnodex.Step

class AdaptationModelImpl : KMFContainerImpl, AdaptationModel {

    override var internal_eContainer : KMFContainer? = null

    override var internal_containmentRefName : String? = null

    override var internal_unsetCmd : RemoveFromContainerCommand? = null

    override var internal_readOnlyElem : Boolean = false

    override var internal_recursive_readOnlyElem : Boolean = false

    /**
     * Maps each container that points at this element to the reference names it uses; delete
     * advertises REMOVE through advertiseInboundRefs and then empties this map.
     */
    override var internal_inboundReferences : HashMap<KMFContainer, MutableList<String>> = HashMap<KMFContainer, MutableList<String>>()

    /**
     * Set to true at the start of delete and never reset in this class.
     */
    override var internal_deleteInProgress : Boolean = false

    override var internal_modelElementListeners : MutableList<ModelElementListener>? = null

    override var internal_modelTreeListeners : MutableList<ModelElementListener>? = null

    override var path_cache : String? = null

    /**
     * Filled lazily by internalGetKey from generated_KMF_ID and set back to null whenever the id
     * changes, so the next key lookup sees the new id.
     */
    override var key_cache : String? = null

    /**
     * Deletes the adaptations first, then releases the Step, then notifies and clears inbound
     * references, and finally runs the unset command, if the container supplied one, to detach
     * this element from its container.
     */
    public override fun delete() : Unit {
        internal_deleteInProgress = true
        // adaptations returns a fresh list from toList, so children that change _adaptations while
        // deleting do not disturb this loop.
        for(el in adaptations){
            el.delete()
        }
        val element_orderedPrimitiveSet : Step? = orderedPrimitiveSet
        if (element_orderedPrimitiveSet != null) {
            (element_orderedPrimitiveSet as KMFContainerImpl).removeInboundReference(this, Constants.ref_orderedPrimitiveSet)
            // Goes through the public setter, so it throws on a read-only element and fires a SET
            // event with null as the new value.
            orderedPrimitiveSet = null
        }
        this.advertiseInboundRefs(ActionType.REMOVE, this)
        internal_inboundReferences.clear()
        if (internal_unsetCmd != null) {
            internal_unsetCmd!!.run()
        }
    }

    /**
     * The initial id is the hash code's decimal text followed by the current millisecond time;
     * e.g. hash code 42 at time 1000 gives "421000".
     */
    private var generatedKMFId : String? = hashCode().toString() + java.util.Date().getTime()
    override var generated_KMF_ID : String?
        get() = generatedKMFId
        set(newValue : String?) {
            internal_generated_KMF_ID(newValue, true)
        }

    /**
     * Runs only when the value differs from the current id. It records the old path and key, swaps
     * the id, re-indexes this element in its parent and in inbound referrers, then fires events
     * and clears caches.
     */
    private fun internal_generated_KMF_ID(newValue : String?, fireEvents : Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        } else {
            if (newValue != generated_KMF_ID) {
                // oldPath and oldId are read before the caches are cleared and the id changes, so
                // both still reflect the old id.
                val oldPath : String? = path()
                val oldId : String? = internalGetKey()
                this.path_cache = null
                this.key_cache = null
                val previousParent : KMFContainer? = eContainer()
                val previousRefNameInParent : String? = getRefInParent()
                // Captured before the assignment so the SET event can report the id being
                // replaced.
                val previousValue : String? = this.generatedKMFId
                this.generatedKMFId = newValue
                if (fireEvents) {
                    this.fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_generated_KMF_ID, this.generated_KMF_ID, previousValue))
                }
                if (previousParent != null) {
                    // Passes the old key so the parent can find the stale map entry; in this
                    // class's own RENEW_INDEX branch, the parent removes that entry and re-inserts
                    // the child under its freshly computed key.
                    previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
                }
                this.advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)
                if (fireEvents) {
                    // The RENEW_INDEX event carries the old path as its source and the path
                    // computed from the new id as its value.
                    this.fireModelEvent(ModelEvent(oldPath, ActionType.RENEW_INDEX, ElementAttributeType.ATTRIBUTE, Constants.att_generated_KMF_ID, this.path(), null))
                }
                // Runs cleanCacheVisitor over this element and, recursively, its contained
                // references but not its non-contained ones.
                this.visit(cleanCacheVisitor, true, true, false)
            }
        }
        
    }

    private var orderedPrimitiveSetStore : Step? = null
    override var orderedPrimitiveSet : Step?
        get() = orderedPrimitiveSetStore
        set(orderedPrimitiveSetP : Step?) {
            if (isReadOnly()) {
                throw Exception(Constants.READ_ONLY_EXCEPTION)
            } else {
                internal_orderedPrimitiveSet(orderedPrimitiveSetP, true, true)
            }
        }

    /**
     * A value equal to the current one changes nothing. Otherwise the old Step loses its container
     * and this inbound reference, and the new one gets both. The new Step gets no unset command,
     * unlike adaptations, and a SET event carries the new and previous values. setOpposite is
     * accepted but not read here.
     */
    fun internal_orderedPrimitiveSet(orderedPrimitiveSetP : Step?, setOpposite : Boolean, fireEvents : Boolean) {
        if (orderedPrimitiveSetStore != orderedPrimitiveSetP) {
            if (orderedPrimitiveSetStore != null) {
                (orderedPrimitiveSetStore as KMFContainerImpl).setEContainer(null, null, null)
            }
            if (orderedPrimitiveSetP != null) {
                (orderedPrimitiveSetP as KMFContainerImpl).setEContainer(this, null, Constants.ref_orderedPrimitiveSet)
            }
            // Captured before orderedPrimitiveSetStore is overwritten, because the event needs the
            // old Step.
            val previousValue : Step? = orderedPrimitiveSetStore
            if (orderedPrimitiveSetP != null) {
                orderedPrimitiveSetP.addInboundReference(this, Constants.ref_orderedPrimitiveSet)
            }
            if (orderedPrimitiveSetStore != null) {
                (orderedPrimitiveSetStore as KMFContainerImpl).removeInboundReference(this, Constants.ref_orderedPrimitiveSet)
            }
            orderedPrimitiveSetStore = orderedPrimitiveSetP
            if (fireEvents) {
                this.fireModelEvent(ModelEvent(this.path(), ActionType.SET, ElementAttributeType.CONTAINMENT, Constants.ref_orderedPrimitiveSet, orderedPrimitiveSetP, previousValue))
            }
        }
    }

    /**
     * Keys are each child's internalGetKey value at insertion time; the RENEW_INDEX branch of
     * reflexiveMutator moves an entry when that key changes.
     */
    val _adaptations : HashMap<String, AdaptationPrimitive> = HashMap<String, AdaptationPrimitive>()
    override var adaptations : List<AdaptationPrimitive>
        get() = _adaptations.values.toList()
        set(adaptationsP : List<AdaptationPrimitive>) {
            if (isReadOnly()) {
                throw Exception(Constants.READ_ONLY_EXCEPTION)
            } else {
                if (adaptationsP == null) {
                    throw IllegalArgumentException(Constants.LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION)
                }
                internal_adaptations(adaptationsP, true, true)
            }
        }

    /**
     * Detaches every current child, empties the map, then inserts each element of adaptationsP
     * under its key and attaches it with a RemoveFromContainerCommand. If an element has a null
     * key, the method throws and elements inserted before it stay in the map. Unlike
     * doAddAdaptations, an empty-string key is accepted here.
     */
    fun internal_adaptations(adaptationsP : List<AdaptationPrimitive>, setOpposite : Boolean, fireEvents : Boolean) {
        if (_adaptations.values != adaptationsP) {
            val previousValue : List<AdaptationPrimitive> = adaptations
            for(el in previousValue){
                (el as KMFContainerImpl).removeInboundReference(this, Constants.ref_adaptations)
                el.setEContainer(null, null, null)
            }
            _adaptations.clear()
            for(el in adaptationsP){
                val elKey : String? = (el as KMFContainerImpl).internalGetKey()
                if (elKey != null) {
                    _adaptations.put(elKey, el)
                } else {
                    throw Exception(Constants.ELEMENT_HAS_NO_KEY_IN_COLLECTION)
                }
                el.addInboundReference(this, Constants.ref_adaptations)
                el.setEContainer(this, RemoveFromContainerCommand(this, ActionType.REMOVE, Constants.ref_adaptations, el), Constants.ref_adaptations)
            }
            if (fireEvents) {
                this.fireModelEvent(ModelEvent(this.path(), ActionType.SET, ElementAttributeType.CONTAINMENT, Constants.ref_adaptations, adaptationsP, previousValue))
            }
        }
    }

    /**
     * Rejects null and empty keys. An element whose key is already in the map is skipped silently,
     * so duplicates keep the first element and leave the second unattached.
     */
    private fun doAddAdaptations(adaptationsP : AdaptationPrimitive) : Unit {
        val key : String? = (adaptationsP as KMFContainerImpl).internalGetKey()
        if (key == null || key == "") {
            throw Exception(Constants.EMPTY_KEY)
        }
        if (!(_adaptations.containsKey(key))) {
            _adaptations.put(key, adaptationsP)
            // The RemoveFromContainerCommand handed to the child is what its own delete runs last,
            // through internal_unsetCmd, to take it back out of this map.
            adaptationsP.setEContainer(this, RemoveFromContainerCommand(this, ActionType.REMOVE, Constants.ref_adaptations, adaptationsP), Constants.ref_adaptations)
            adaptationsP.addInboundReference(this, Constants.ref_adaptations)
        }
    }

    override fun addAdaptations(adaptationsP : AdaptationPrimitive) {
        internal_addAdaptations(adaptationsP, true, true)
    }

    override fun addAllAdaptations(adaptationsP : List<AdaptationPrimitive>) {
        internal_addAllAdaptations(adaptationsP, true, true)
    }

    /**
     * The ADD event is fired after doAddAdaptations returns, whether or not the element was
     * stored.
     */
    private fun internal_addAdaptations(adaptationsP : AdaptationPrimitive, setOpposite : Boolean, fireEvents : Boolean) : Unit {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        } else {
            doAddAdaptations(adaptationsP)
            if (fireEvents) {
                this.fireModelEvent(ModelEvent(this.path(), ActionType.ADD, ElementAttributeType.CONTAINMENT, Constants.ref_adaptations, adaptationsP, null))
            }
        }
        
    }

    /**
     * Adds each element through doAddAdaptations, so duplicate keys are skipped one by one. It
     * then fires a single ADD_ALL event carrying the whole input list; an empty key partway
     * through throws after earlier elements were added.
     */
    private fun internal_addAllAdaptations(adaptationsP : List<AdaptationPrimitive>, setOpposite : Boolean, fireEvents : Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        } else {
            if (setOpposite) {
                for(el in adaptationsP){
                    doAddAdaptations(el)
                }
            } else {
                for(el in adaptationsP){
                    doAddAdaptations(el)
                }
            }
            if (fireEvents) {
                this.fireModelEvent(ModelEvent(this.path(), ActionType.ADD_ALL, ElementAttributeType.CONTAINMENT, Constants.ref_adaptations, adaptationsP, null))
            }
        }
        
    }

    override fun removeAdaptations(adaptationsP : AdaptationPrimitive) {
        internal_removeAdaptations(adaptationsP, true, true)
    }

    // While a REMOVE_ALL is in progress, single REMOVE events are not fired
    var removeAllAdaptationsCurrentlyProcessing : Boolean = false
    override fun removeAllAdaptations() {
        internal_removeAllAdaptations(true, true)
    }

    /**
     * Does nothing when the map is empty or the element's key is not in it. Otherwise it removes
     * the entry, drops the inbound reference, clears the element's container, and fires REMOVE
     * unless a remove-all is running.
     */
    private fun internal_removeAdaptations(adaptationsP : AdaptationPrimitive, setOpposite : Boolean, fireEvents : Boolean) : Unit {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        } else {
            // Skipping internalGetKey on an empty map avoids computing a key that could not match
            // anything.
            val key : String? = if (_adaptations.size != 0) (adaptationsP as KMFContainerImpl).internalGetKey() else null
            var containsKey : Boolean = true
            if (key == null || !(_adaptations.containsKey(key))) {
                containsKey = false
            }
            if (containsKey) {
                // The path is read before the element is detached, so the event reports where the
                // element was while contained.
                val previousPathToBeRemoved : String? = adaptationsP.path()
                _adaptations.remove(key)
                (adaptationsP as KMFContainerImpl).removeInboundReference(this, Constants.ref_adaptations)
                adaptationsP.setEContainer(null, null, null)
                if (!(removeAllAdaptationsCurrentlyProcessing)) {
                    if (fireEvents) {
                        this.fireModelEvent(ModelEvent(this.path(), ActionType.REMOVE, ElementAttributeType.CONTAINMENT, Constants.ref_adaptations, adaptationsP, previousPathToBeRemoved))
                    }
                }
            }
        }
        
    }

    /**
     * Removes each child one by one so each is detached, then fires a single REMOVE_ALL event.
     * When fireEvents is false, the processing flag is never set; in that case
     * internal_removeAdaptations also skips its own events.
     */
    private fun internal_removeAllAdaptations(setOpposite : Boolean, fireEvents : Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        } else {
            if (fireEvents) {
                removeAllAdaptationsCurrentlyProcessing = true
            }
            // The snapshot is taken before removing, so the REMOVE_ALL event can carry the removed
            // elements.
            val removedElements : List<AdaptationPrimitive> = adaptations
            for(el in removedElements){
                internal_removeAdaptations(el, setOpposite, fireEvents)
            }
            // After the loop removed each snapshot element this is normally already empty; the
            // clear also drops any entry the loop did not remove by key.
            _adaptations.clear()
            if (fireEvents) {
                this.fireModelEvent(ModelEvent(this.path(), ActionType.REMOVE_ALL, ElementAttributeType.CONTAINMENT, Constants.ref_adaptations, removedElements, null))
                removeAllAdaptationsCurrentlyProcessing = false
            }
        }
        
    }

    /**
     * Dispatches on the reference name first and the action second. An unknown reference name, or
     * an action a reference does not support, throws with the action and name in the message.
     */
    override fun reflexiveMutator(mutationType : ActionType, refName : String, value : Any?, setOpposite : Boolean, fireEvents : Boolean) : Unit {
        when(refName) {
            Constants.att_generated_KMF_ID -> {
                // A value that is not a String becomes null through as?, which then passes into
                // the id setter logic as a null id.
                internal_generated_KMF_ID(value as? String, fireEvents)
            }
            Constants.ref_adaptations -> {
                when(mutationType) {
                    ActionType.ADD -> {
                        internal_addAdaptations(value as AdaptationPrimitive, setOpposite, fireEvents)
                    }
                    ActionType.ADD_ALL -> {
                        internal_addAllAdaptations(value as List<AdaptationPrimitive>, setOpposite, fireEvents)
                    }
                    ActionType.REMOVE -> {
                        internal_removeAdaptations(value as AdaptationPrimitive, setOpposite, fireEvents)
                    }
                    ActionType.REMOVE_ALL -> {
                        internal_removeAllAdaptations(setOpposite, fireEvents)
                    }
                    ActionType.RENEW_INDEX -> {
                        // value is the child's old key. The entry under it is removed and
                        // re-inserted under the key the child reports now. For example, a child
                        // moved from id "a" to "b" has its entry "a" replaced by "b", and a
                        // missing old key is ignored.
                        if (_adaptations.size != 0) {
                            if (_adaptations.containsKey(value)) {
                                val key : String = value as String
                                val obj : AdaptationPrimitive? = _adaptations.get(key)
                                val objNewKey : String? = (obj as KMFContainerImpl).internalGetKey()
                                if (objNewKey == null) {
                                    throw Exception("Key newed to null " + obj)
                                } else {
                                    _adaptations.remove(key)
                                    _adaptations.put(objNewKey, obj)
                                }
                            }
                        }
                        
                    }
                    else -> {
                        throw Exception(Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
                    }
                }
            }
            Constants.ref_orderedPrimitiveSet -> {
                when(mutationType) {
                    // SET and ADD behave the same for this single-valued reference, and REMOVE
                    // clears it to null.
                    ActionType.SET -> {
                        internal_orderedPrimitiveSet(value as? Step, setOpposite, fireEvents)
                    }
                    ActionType.REMOVE -> {
                        internal_orderedPrimitiveSet(null, setOpposite, fireEvents)
                    }
                    ActionType.ADD -> {
                        internal_orderedPrimitiveSet(value as? Step, setOpposite, fireEvents)
                    }
                    // A single Step is stored in a plain field rather than a keyed map, so there
                    // is no index to renew.
                    ActionType.RENEW_INDEX -> {
                    }
                    else -> {
                        throw Exception(Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
                    }
                }
            }
            else -> {
                throw Exception("Can not reflexively " + mutationType + " for " + refName + " on " + this)
            }
        }
    }

    /**
     * Returns the cached key when present. Otherwise it copies generated_KMF_ID into key_cache; a
     * null id is therefore never cached and is re-read on each call.
     */
    override fun internalGetKey() : String? {
        if (key_cache != null) {
            return key_cache
        } else {
            key_cache = generated_KMF_ID
            return key_cache
        }
        
    }

    /**
     * Looks up by the current map key; after an id change, the entry is found under the new key
     * only once RENEW_INDEX has re-inserted it.
     */
    override fun findAdaptationsByID(key : String) : AdaptationPrimitive? {
        return _adaptations.get(key)
    }

    override fun findByID(relationName : String, idP : String) : KMFContainer? {
        when(relationName) {
            Constants.ref_adaptations -> {
                return findAdaptationsByID(idP)
            }
            Constants.ref_orderedPrimitiveSet -> {
                val objFound : Step? = orderedPrimitiveSet
                // The Step matches only if its current key equals idP; a null Step or a different
                // key yields null.
                val areEqual : Boolean = if (objFound != null) (objFound as KMFContainerImpl).internalGetKey() == idP else false
                return if (areEqual) objFound else null
            }
            else -> {
                return null
            }
        }
    }

    // Query form: relation[id]/subquery or relation[{id}]/subquery
    override fun selectByQuery(query : String) : MutableList<Any> {
        // Any exception while parsing or resolving, such as a query without '[', is caught below,
        // and whatever was collected so far is returned.
        val collected : MutableList<Any> = java.util.ArrayList<Any>()
        try {
            val firstSepIndex : Int = query.indexOf('[')
            var queryID : String? = ""
            var extraReadChar : Int = 2
            val relationName : String? = query.substring(0, query.indexOf('['))
            // A '{' right after '[' marks the braced form, and the braces add two more characters
            // to skip.
            if (query.indexOf('{') == firstSepIndex + 1) {
                queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
                extraReadChar += 2
            } else {
                queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
            }
            // Skips past relation name, id and brackets. For "r[k]/s" this is 1+1+2=4, leaving
            // "/s"; for "r[{k}]/s" it is 1+1+4=6, also leaving "/s". In both cases the slash is
            // then stripped to give "s".
            var subquery : String? = query.substring(relationName!!.length + queryID!!.length + extraReadChar, query.length)
            if (subquery!!.indexOf('/') != -1) {
                subquery = subquery!!.substring(subquery!!.indexOf('/') + 1, subquery!!.length)
            }
            // A relation name matching none of the branches adds nothing, so the result is an
            // empty list.
            when(relationName) {
                Constants.ref_adaptations -> {
                    var subResult : MutableCollection<Any>? = null
                    // An exact key hit wins; only when there is none is queryID handed to
                    // DorbevioResolverCacheInternal.filter over all children.
                    val tempObj : AdaptationPrimitive? = findAdaptationsByID(queryID)
                    if (tempObj != null) {
                        subResult = java.util.ArrayList<Any>(listOf(tempObj))
                    }
                    if (subResult == null) {
                        subResult = DorbevioResolverCacheInternal.filter(queryID, _adaptations.values) as MutableCollection<Any>
                    }
                    // An empty subquery returns the matched objects themselves; otherwise each
                    // match is queried further and its results are collected.
                    if (subquery != "") {
                        for(subObj in subResult){
                            collected.addAll((subObj as AdaptationPrimitive).selectByQuery(subquery!!))
                        }
                    } else {
                        collected.addAll(subResult)
                    }
                }
                Constants.ref_orderedPrimitiveSet -> {
                    val subResult : Collection<Any> = DorbevioResolverCacheInternal.filter(queryID, Collections.singleton(orderedPrimitiveSet))
                    if (subquery != "") {
                        for(subObj in subResult){
                            collected.addAll((subObj as KMFContainer).selectByQuery(subquery!!))
                        }
                    } else {
                        collected.addAll(subResult)
                    }
                }
                // Searches both contained references, the adaptations and then the Step when it is
                // set, for the same queryID.
                Constants.KMFQL_CONTAINED -> {
                    val subResult : MutableList<Any> = java.util.ArrayList<Any>()
                    subResult.addAll(DorbevioResolverCacheInternal.filter(queryID, adaptations))
                    if (orderedPrimitiveSet != null) {
                        subResult.addAll(DorbevioResolverCacheInternal.filter(queryID, Collections.singleton(orderedPrimitiveSet)))
                    }
                    if (subquery != "") {
                        for(subObj in subResult){
                            collected.addAll((subObj as KMFContainer).selectByQuery(subquery!!))
                        }
                    } else {
                        collected.addAll(subResult)
                    }
                }
            }
            return collected
        } catch(e : Exception) {
            return collected
        }
        
    }

    /**
     * Visits the adaptations in HashMap key order, which is not the insertion order, and then the
     * Step. Both are visited only when containedReference is true, and this method itself never
     * reads nonContainedReference.
     */
    override fun visit(visitor : ModelVisitor, recursive : Boolean, containedReference : Boolean, nonContainedReference : Boolean) : Unit {
        visitor.beginVisitElem(this)
        if (containedReference) {
            visitor.beginVisitRef(Constants.ref_adaptations, Constants.org_garnodex_AdaptationPrimitive)
            for(key in _adaptations.keys){
                internal_visit(visitor, _adaptations.get(key), recursive, containedReference, nonContainedReference, Constants.ref_adaptations)
            }
            visitor.endVisitRef(Constants.ref_adaptations)
            visitor.beginVisitRef(Constants.ref_orderedPrimitiveSet, Constants.org_garnodex_Step)
            internal_visit(visitor, orderedPrimitiveSet, recursive, containedReference, nonContainedReference, Constants.ref_orderedPrimitiveSet)
            visitor.endVisitRef(Constants.ref_orderedPrimitiveSet)
        }
        visitor.endVisitElem(this)
    }

    override fun visitAttributes(visitor : ModelAttributeVisitor) : Unit {
        // generated_KMF_ID is the only attribute reported to attribute visitors.
        visitor.visit(generated_KMF_ID, Constants.att_generated_KMF_ID, this)
    }

    override fun metaClassName() : String {
        return Constants.org_garnodex_AdaptationModel
    }

}
