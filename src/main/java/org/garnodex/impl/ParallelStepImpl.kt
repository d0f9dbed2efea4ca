/*
 * Implements a model element that holds a keyed set of AdaptationPrimitive references, one
 * optional next Step reference, and an id attribute that also serves as its key. Public mutators
 * check read-only state and hand off to internal_ methods. Those update the backing map or field,
 * register or drop inbound references on the target elements, and fire ModelEvents.
 * reflexiveMutator routes generic mutations by reference name and action type into the same
 * internal methods. Changing the id clears path_cache and key_cache, asks the parent and the
 * referrers to re-index under the old key, and then runs cleanCacheVisitor.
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
import org.garnodex.ParallelStep
import org.garnodex.Step

class ParallelStepImpl : KMFContainerImpl, ParallelStep {

          override var internal_eContainer : KMFContainer?  = null
          override var internal_containmentRefName : String?  = null
          /**
           * Run once at the very end of delete, and only when it has been set.
           */
          override var internal_unsetCmd : RemoveFromContainerCommand?  = null
          override var internal_readOnlyElem : Boolean = false
          override var internal_recursive_readOnlyElem : Boolean = false
          /**
           * Maps each element that refers to this one to the names of the references it uses;
           * delete clears it only after advertiseInboundRefs has run with it.
           */
          override var internal_inboundReferences : HashMap<KMFContainer , MutableList<String>> = HashMap()
          override var internal_deleteInProgress : Boolean = false
          override var internal_modelElementListeners : MutableList<ModelElementListener>? = null
          override var internal_modelTreeListeners : MutableList<ModelElementListener>? = null
          /**
           * Both caches are dropped whenever the id changes; internalGetKey refills key_cache
           * lazily from the id.
           */
          override var path_cache : String? = null
          override var key_cache : String? = null
    /**
     * Adaptations are removed first, then the next step releases this element's inbound reference,
     * and then the referrers are told of the removal. removeAllAdaptations and the nextStep setter
     * both throw on a read-only element. Assigning null through the setter also fires a SET event
     * with the old step as its previous value.
     */
    override fun delete(){
        internal_deleteInProgress = true
        removeAllAdaptations()
        val dereference_nextStep = nextStep
        if(dereference_nextStep!= null){
            (dereference_nextStep as KMFContainerImpl).removeInboundReference(this, Constants.ref_nextStep)
            nextStep = null
        }
        advertiseInboundRefs(ActionType.REMOVE,this)
        internal_inboundReferences.clear()
        internal_unsetCmd?.run()
    }
    override var generated_KMF_ID : String?
            set(newValue: String?) = internal_generated_KMF_ID (newValue,true)
            get(){ return generatedKmfId}
    /**
     * Default id joins the hash code and the current time in milliseconds as text; for example,
     * hash 42 and millis 900 give "42900".
     */
    private var generatedKmfId : String? = "" + this.hashCode() + Date().getTime()
    /**
     * Setting the current value again does nothing and fires no event. The old path and key are
     * read before the caches are cleared, because afterwards path() and internalGetKey would
     * already reflect the new id.
     */
    private fun internal_generated_KMF_ID (newValue: String?, fireEvents : Boolean = true) {
        if(isReadOnly()){
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }

        if(newValue != generatedKmfId) {
            val oldPath = path()
            val oldId = internalGetKey()
            this.path_cache = null
            this.key_cache = null
            val previousParent = this.eContainer()
            val previousRefNameInParent = this.getRefInParent()
            val previousValue = generatedKmfId
            this.generatedKmfId = newValue

            if(fireEvents) {

                fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_generated_KMF_ID, generated_KMF_ID, previousValue))

            }
            // The parent is given the old key and re-keys its entry by asking this element for its
            // key again, which is why key_cache must already be null here. For example, an id
            // change from "a" to "b" moves the parent's entry from "a" to "b".
            // previousRefNameInParent must be non-null whenever a parent exists.
            if (previousParent!= null) {
                previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false);
            }
            advertiseInboundRefs(ActionType.RENEW_INDEX,oldId)
            if(fireEvents) {

                // This event carries the old path as its location and the new path as its value.
                fireModelEvent(ModelEvent(oldPath, ActionType.RENEW_INDEX, ElementAttributeType.ATTRIBUTE, Constants.att_generated_KMF_ID, path(), null))

            }
            // With nonContainedReference false, visit reaches only this element, because both of
            // its references are non-contained.
            visit(cleanCacheVisitor, true, true, false)
        }
    }
    /**
     * Returns the backing map itself, so changes made through it bypass the read-only check, the
     * inbound references and the events.
     */
    fun  get_adaptations () : HashMap<String, AdaptationPrimitive> { return  _adaptations}
    private  val  _adaptations : HashMap<String, AdaptationPrimitive>  = HashMap<String, AdaptationPrimitive>()
    override var adaptations : List<AdaptationPrimitive>
            set(adaptationsP: List<AdaptationPrimitive>) {
                if(isReadOnly()){
                    throw Exception(Constants.READ_ONLY_EXCEPTION)
                }
                if(adaptationsP == null){
                    throw IllegalArgumentException(Constants.LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION)
                }
                internal_adaptations(adaptationsP, true, true)}
            get(){
                // Builds a new list on each call, in HashMap iteration order rather than insertion
                // order.
                return  _adaptations.values.toList()

            }
    /**
     * Replaces the whole set: old elements lose their inbound reference, then each new element is
     * stored under its key. A keyless element throws partway through, leaving only the elements
     * placed before it and firing no event. If two elements share a key, the later one wins in the
     * map.
     */
    fun internal_adaptations (adaptationsP: List<AdaptationPrimitive>, setOpposite : Boolean, fireEvents : Boolean){
        if(_adaptations.values != adaptationsP) {
            val previousValue = adaptations
            for(el in previousValue){
                (el as KMFContainerImpl).removeInboundReference(this, Constants.ref_adaptations)
            }
            this._adaptations.clear()
            for(el in adaptationsP.iterator()){
                val elKey = (el as KMFContainerImpl).internalGetKey()
                if(elKey == null)
                {
                    throw Exception(Constants.ELEMENT_HAS_NO_KEY_IN_COLLECTION)
                }
                else
                {
                    _adaptations.put(elKey, el)
                    el.addInboundReference(this, Constants.ref_adaptations)
                }
            }
            if(fireEvents) {

                fireModelEvent(ModelEvent(path(), ActionType.SET, ElementAttributeType.REFERENCE, Constants.ref_adaptations, adaptationsP, previousValue))

            }
        }
    }
    /**
     * Rejects null or empty keys. A key that is already present is skipped silently, with no
     * inbound reference added, yet internal_addAdaptations still fires ADD for it.
     */
    private fun doAddAdaptations (adaptationsP: AdaptationPrimitive){
        val  key = (adaptationsP as KMFContainerImpl).internalGetKey()
        if(key == null || key == "") {
            throw Exception(Constants.EMPTY_KEY)
        } else {
            if (!_adaptations.containsKey(key)) {
               _adaptations.put(key, adaptationsP)
               adaptationsP.addInboundReference(this, Constants.ref_adaptations)
            }
        }
    }
    override fun addAdaptations(adaptationsP: AdaptationPrimitive) { internal_addAdaptations(adaptationsP,true, true)}
    override fun addAllAdaptations(adaptationsP: List<AdaptationPrimitive>) {  internal_addAllAdaptations(adaptationsP,true, true)}
    private fun internal_addAdaptations (adaptationsP: AdaptationPrimitive, setOpposite : Boolean, fireEvents : Boolean){
        if(isReadOnly()){
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }

        doAddAdaptations(adaptationsP)
        if(fireEvents) {

            fireModelEvent(ModelEvent(path(), ActionType.ADD, ElementAttributeType.REFERENCE, Constants.ref_adaptations, adaptationsP, null))

        }
    }
    /**
     * Elements are added one at a time, so an empty-key element throws after the earlier ones are
     * already stored, and no ADD_ALL event fires in that case.
     */
    private fun internal_addAllAdaptations (adaptationsP: List<AdaptationPrimitive>, setOpposite : Boolean, fireEvents : Boolean){
        if(isReadOnly()){
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if(setOpposite) {
            adaptationsP.forEach { el ->
                 doAddAdaptations(el)
             }
        } else {
            adaptationsP.forEach { el ->
                 doAddAdaptations(el)
             }
        }
        if(fireEvents) {

            fireModelEvent(ModelEvent(path(), ActionType.ADD_ALL, ElementAttributeType.REFERENCE, Constants.ref_adaptations, adaptationsP, null))

        }
    }
    override fun removeAdaptations(adaptationsP: AdaptationPrimitive) { internal_removeAdaptations(adaptationsP,true, true)}
    override fun removeAllAdaptations() {  internal_removeAllAdaptations(true, true)}
    private fun internal_removeAdaptations (adaptationsP: AdaptationPrimitive, setOpposite : Boolean, fireEvents : Boolean){
        if(isReadOnly()){
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // Membership is tested by the element's key, not by identity; an element whose key is
        // absent causes no change and no event.
        val containsKey =  (_adaptations.size != 0 && _adaptations.containsKey((adaptationsP as KMFContainerImpl).internalGetKey()))
        if(containsKey) {
            // The removed element's path is captured before removal and sent as the event's
            // previous value.
            val previousPathToBeRemoved = adaptationsP.path()
            _adaptations.remove(adaptationsP.internalGetKey())
            adaptationsP.removeInboundReference(this, Constants.ref_adaptations)
            if(fireEvents) {

                fireModelEvent(ModelEvent(path(), ActionType.REMOVE, ElementAttributeType.REFERENCE, Constants.ref_adaptations, adaptationsP, previousPathToBeRemoved))

            }
        }
    }
    private fun internal_removeAllAdaptations (setOpposite : Boolean, fireEvents : Boolean){
        if(isReadOnly()){
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // The getter returns a copy, so removedElements still holds the elements after the clear.
        val removedElements = adaptations
        for(el in removedElements){
            (el as KMFContainerImpl).removeInboundReference(this, Constants.ref_adaptations)
        }
        _adaptations.clear()
        // REMOVE_ALL fires even when the set was already empty.
        if(fireEvents) {

            fireModelEvent(ModelEvent(path(), ActionType.REMOVE_ALL, ElementAttributeType.REFERENCE, Constants.ref_adaptations, removedElements, null))

        }
    }
    override var nextStep : Step?
            set(nextStepP : Step?) { if(isReadOnly()){
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
    internal_nextStep(nextStepP,true, true)}
            get() = _nextStep
    fun internal_nextStep (nextStepP : Step?, setOpposite : Boolean, fireEvents : Boolean){
        // Setting the same step again is a no-op. The previous step, if any, loses its inbound
        // reference to this element.
        if (this._nextStep!= nextStepP)
        {
            val previousValue = this._nextStep
            // The new step is registered before the old one is released; when both are the same
            // element, the outer check has already skipped the whole block.
            if (nextStepP!= null)
            {
                (nextStepP as KMFContainerImpl).addInboundReference(this, Constants.ref_nextStep)
            }
            if (this._nextStep!= null)
            {
                (this._nextStep as KMFContainerImpl).removeInboundReference(this, Constants.ref_nextStep)

            }
            this._nextStep = nextStepP
            if(fireEvents) {

                fireModelEvent(ModelEvent(path(), ActionType.SET, ElementAttributeType.REFERENCE, Constants.ref_nextStep, nextStepP, previousValue))

            }
        }
    }
    private var _nextStep  : Step?  = null
     /**
      * Generic entry point used by parents and referrers. The id attribute is matched first, then
      * adaptations by action type, then nextStep. Any other reference name throws.
      */
     override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        if (refName ==  Constants.att_generated_KMF_ID ) {

            // A non-String value becomes a null id.
            internal_generated_KMF_ID(value as? String,fireEvents)

        } else {
         if (refName == Constants.ref_adaptations) {
 
 
          when (mutationType) {
            ActionType.ADD -> internal_addAdaptations(value as AdaptationPrimitive, setOpposite, fireEvents)
 
            // For ADD_ALL the value must be a List of AdaptationPrimitive.
            ActionType.ADD_ALL -> internal_addAllAdaptations(value as List<AdaptationPrimitive>, setOpposite, fireEvents)
 
            ActionType.REMOVE -> internal_removeAdaptations(value as AdaptationPrimitive, setOpposite, fireEvents)
 
            ActionType.REMOVE_ALL -> internal_removeAllAdaptations(setOpposite, fireEvents)
 
            // Here value is the child's old key. For example, a child renamed from "a" to "b" is
            // found under "a", reports "b" as its current key, and is moved there. An old key that
            // is not present causes no change.
            ActionType.RENEW_INDEX -> {
              if(_adaptations.size != 0 && _adaptations.containsKey(value)){
                val obj = _adaptations.get(value)!!
                val objNewKey = (obj as KMFContainerImpl).internalGetKey()
                if(objNewKey == null) {
                  throw Exception("Key newed to null " + obj)
                } else {
                  _adaptations.remove(value)
                  _adaptations.put(objNewKey, obj)
                }
              }
            }
            else ->{throw Exception( Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION   + mutationType) }
          }
        } else {
             if (refName == Constants.ref_nextStep) {
         when (mutationType) {
            // SET and ADD both replace the step; REMOVE clears it whatever value is passed.
            ActionType.SET -> internal_nextStep(value as? Step, setOpposite, fireEvents)

            ActionType.REMOVE -> internal_nextStep(null, setOpposite, fireEvents)

            ActionType.ADD -> internal_nextStep(value as? Step, setOpposite, fireEvents)

            // A single reference has no key index, so re-indexing leaves it unchanged.
            ActionType.RENEW_INDEX -> {
            }
            else ->{throw Exception( Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION   + mutationType) }
          }
        } else {
          throw Exception("Can not reflexively " + mutationType +" for " + refName + " on " + this)
        }
        }
        }
    }
     /**
      * The key is the id itself. When the id is null, nothing is cached and the id is read again
      * on every call.
      */
     override fun internalGetKey() : String? {
        if (key_cache != null) {
            return this.key_cache
        }  else {
            this.key_cache = this.generated_KMF_ID
            return this.key_cache
        }
    }
    override fun findAdaptationsByID(key: String):AdaptationPrimitive?
        {  return this._adaptations.get(key)}
    override fun  findByID(relationName: String, idP: String): KMFContainer? {
        if(relationName == Constants.ref_adaptations){
            return findAdaptationsByID(idP)
        } else {
            // The next step matches only when its key equals idP; any unknown relation name yields
            // null.
            if(relationName == Constants.ref_nextStep){
                val objFound = nextStep
                return if(objFound!= null && (objFound as KMFContainerImpl).internalGetKey() == idP) objFound else null
            } else {
                return null
            }
        }
    }
    /**
     * Parses queries of the form rel[id]/sub or rel[{id}]/sub. For "rel[id]/sub", the offset 3+2+2
     * = 7 leaves "/sub", and the text after the first slash gives subquery "sub". For "rel[id]",
     * the offset 7 leaves "", so the matches are returned directly. Any parse failure, such as a
     * missing "[", is swallowed and returns an empty list.
     */
    override fun  selectByQuery(query: String): MutableList<Any> {
        val collected = ArrayList<Any>()
        try{
            val firstSepIndex = query.indexOf("[")
            var queryID = ""
            var extraReadChar = 0
            val relationName = query.substring(0, query.indexOf("["))
            if (query.indexOf("{") == firstSepIndex + 1){
                queryID = query.substring(query.indexOf("{") + 1, query.indexOf("}"))
                extraReadChar = 2
            } else {
                queryID = query.substring(query.indexOf("[") + 1, query.indexOf("]"))
            }
            extraReadChar += 2
            val subquery = (query.substring(relationName.length + queryID.length + extraReadChar, query.length)).let{subQ -> if(subQ.indexOf("/") != -1){subQ.substring(subQ.indexOf("/") + 1, subQ.length)} else {subQ}}
            when(relationName){
                Constants.ref_adaptations->{
                    var subResult : MutableCollection<Any>? = null
                    // An exact key match is tried first; filtering over every adaptation happens
                    // only when there is no such match.
                    val tempObj = findAdaptationsByID(queryID.toString())
                    if(tempObj != null) {
                        subResult = java.util.ArrayList<Any>()
                        subResult!!.add(tempObj)
                    }
                    if(subResult == null) {
                        // Without an exact id match, the query id is passed to
                        // DorbevioResolverCacheInternal.filter over all adaptations.
                        subResult = DorbevioResolverCacheInternal.filter(queryID, _adaptations.values) as MutableCollection<Any>
                    }
                    // A non-empty subquery is run on each match, and the matches themselves are
                    // left out of the result.
                    if(subquery != ""){subResult!!.forEach { subObj ->
                        collected.addAll((subObj as AdaptationPrimitive).selectByQuery(subquery)) }
                    } else {
                        collected.addAll(subResult!!)
                    }
                }
                Constants.ref_nextStep ->{
                    // Filters a one-element collection that holds the next step, which may be
                    // null.
                    val subResult = DorbevioResolverCacheInternal.filter(queryID, Collections.singleton(nextStep))
                    if(subquery != ""){subResult.forEach { subObj ->
                        collected.addAll((subObj as KMFContainer).selectByQuery(subquery)) }
                    } else {
                        collected.addAll(subResult)
                    }
                }
                Constants.KMFQL_CONTAINED->{
                    val subResult = java.util.ArrayList<Any>()
                    if(subquery != ""){subResult.forEach { subObj ->
                        collected.addAll((subObj as KMFContainer).selectByQuery(subquery)) }
                    } else {
                        collected.addAll(subResult)
                    }
                }
                else -> {
                }
            }
        } catch(e : Exception){
        }
        return collected
    }
    /**
     * Both references are visited only when nonContainedReference is true; the element itself is
     * always begun and ended.
     */
    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean)
       {
        visitor.beginVisitElem(this)

        if(nonContainedReference)
        {
            visitor.beginVisitRef(Constants.ref_adaptations, Constants.org_garnodex_AdaptationPrimitive)
            this._adaptations.keys.forEach{ key ->
                internal_visit(visitor, this._adaptations[key], recursive, containedReference, nonContainedReference, Constants.ref_adaptations);
            }
            visitor.endVisitRef(Constants.ref_adaptations)
        }
        if(nonContainedReference)
        {
            visitor.beginVisitRef(Constants.ref_nextStep, Constants.org_garnodex_Step)
            internal_visit(visitor, this.nextStep, recursive, containedReference, nonContainedReference, Constants.ref_nextStep);
            visitor.endVisitRef(Constants.ref_nextStep)
        }

        visitor.endVisitElem(this)
    }
    /**
     * Only the id attribute is reported to the attribute visitor.
     */
    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        visitor.visit(this.generated_KMF_ID,Constants.att_generated_KMF_ID,this)
    }
        override fun metaClassName():String{return Constants.org_garnodex_ParallelStep}
}
