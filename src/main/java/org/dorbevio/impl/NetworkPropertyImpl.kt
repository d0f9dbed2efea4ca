/*
 * Models one element with two string attributes, name and value, within the KMF container
 * framework. Most container behaviour, such as paths, traces, listeners, read-only flags and
 * inbound references, is passed straight to KMFContainerImpl, which works on the state fields
 * declared here. setName, setValue and reflexiveMutator all change attributes through
 * internal_name and internal_value. These check read-only, fire SET events, and for name also
 * reset the cached path and key, ask the parent to re-index and notify referrers. The name serves
 * as the element's key, cached in key_cache until the name changes.
 */
package org.dorbevio.impl

import java.util.ArrayList
import java.util.HashMap
import org.dorbevio.NetworkProperty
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
 * Every override of a container method here calls the KMFContainerImpl version by name, so the
 * Kotlin compiler knows which inherited body to use.
 */
class NetworkPropertyImpl : KMFContainerImpl, NetworkProperty {

    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override  var internal_unsetCmd: RemoveFromContainerCommand? = null
    override  var internal_readOnlyElem: Boolean = false
    override  var internal_recursive_readOnlyElem: Boolean = false
    /**
     * Maps each element that refers to this one to the names of its references that point here;
     * delete reports to these referrers and then empties the map.
     */
    override  var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = HashMap<KMFContainer, MutableList<String>>()
    override var internal_deleteInProgress: Boolean = false
    override  var internal_modelElementListeners: MutableList<ModelElementListener>? = null
    override  var internal_modelTreeListeners: MutableList<ModelElementListener>? = null
    /**
     * Both caches are set to null in internal_name whenever the name changes, so the next path()
     * or internalGetKey call computes them again from the new name.
     */
    override  var path_cache: String? = null
    override  var key_cache: String? = null

    /**
     * The REMOVE notice goes out before the map is cleared, because clearing first would leave no
     * referrer to notify; the unset command, when present, then runs last.
     */
    public override fun delete() {
        internal_deleteInProgress = true
        advertiseInboundRefs(ActionType.REMOVE,this)
        internal_inboundReferences.clear()
        if (internal_unsetCmd != null) {
            internal_unsetCmd!!.run()
        }
    }

    override fun eContainer(): KMFContainer? {
        return super<KMFContainerImpl>.eContainer()
    }
    override fun createTraces(similarObj: KMFContainer, attributes: Boolean, containedReferences: Boolean, nonContainedReferences: Boolean, recursive: Boolean): List<Any> {
        return super<KMFContainerImpl>.createTraces(similarObj,attributes,containedReferences,nonContainedReferences,recursive)
    }
    override fun toTraces(attributes: Boolean, references: Boolean): List<Any> {
        return super<KMFContainerImpl>.toTraces(attributes,references)
    }
    override fun addInboundReference(referrer: KMFContainer, refName: String) {
        super<KMFContainerImpl>.addInboundReference(referrer,refName)
    }
    override fun removeInboundReference(referrer: KMFContainer, refName: String) {
        super<KMFContainerImpl>.removeInboundReference(referrer,refName)
    }
    override fun advertiseInboundRefs(type: ActionType, value: Any?) {
        super<KMFContainerImpl>.advertiseInboundRefs(type,value)
    }
    override fun setRecursiveReadOnly() {
        super<KMFContainerImpl>.setRecursiveReadOnly()
    }
    override fun setInternalReadOnly() {
        super<KMFContainerImpl>.setInternalReadOnly()
    }
    override fun setInternalRecursiveReadOnly() {
        super<KMFContainerImpl>.setInternalRecursiveReadOnly()
    }
    override fun getRefInParent(): String? {
        return super<KMFContainerImpl>.getRefInParent()
    }
    override fun isReadOnly(): Boolean {
        return super<KMFContainerImpl>.isReadOnly()
    }
    override fun isRecursiveReadOnly(): Boolean {
        return super<KMFContainerImpl>.isRecursiveReadOnly()
    }
    override fun setEContainer(container: KMFContainer?, unsetCmd: RemoveFromContainerCommand?, refNameInParent: String?) {
        super<KMFContainerImpl>.setEContainer(container,unsetCmd,refNameInParent)
    }

    override  fun fireModelEvent(event: ModelEvent) {

        super<KMFContainerImpl>.fireModelEvent(event)

    }
    override fun addModelElementListener(listener: ModelElementListener) {
        super<KMFContainerImpl>.addModelElementListener(listener)    }
    override  fun removeModelElementListener(listener: ModelElementListener) {
        super<KMFContainerImpl>.removeModelElementListener(listener)    }
    override  fun removeAllModelElementListeners() {
        super<KMFContainerImpl>.removeAllModelElementListeners()    }
    override fun fireModelEventOnTree(event: ModelEvent) {
        super<KMFContainerImpl>.fireModelEventOnTree(event)
    }
    override fun addModelTreeListener(listener: ModelElementListener) {
        super<KMFContainerImpl>.addModelTreeListener(listener)
    }
    override fun removeModelTreeListener(listener: ModelElementListener) {
        super<KMFContainerImpl>.removeModelTreeListener(listener)
    }
    override fun removeAllModelTreeListeners() {
        super<KMFContainerImpl>.removeAllModelTreeListeners()
    }

    override  fun internal_visit(visitor: ModelVisitor, internalElem: KMFContainer?, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean, refName: String) {
        super<KMFContainerImpl>.internal_visit(visitor,internalElem,recursive,containedReference,nonContainedReference,refName)
    }
    override fun path(): String? {
        return super<KMFContainerImpl>.path()
    }
    override fun modelEquals(obj: KMFContainer?): Boolean {
        return super<KMFContainerImpl>.modelEquals(obj)
    }
    override fun deepModelEquals(obj: KMFContainer?): Boolean {
        return super<KMFContainerImpl>.deepModelEquals(obj)
    }

    override fun findByPath(query: String?, clazz: Class<out Any>): Any? {
        return super<KMFContainerImpl>.findByPath(query, clazz)
    }

    public override fun findByPath(query: String?): KMFContainer? {
        return super<KMFContainerImpl>.findByPath(query)
    }

    /**
     * This element has no references to walk, so only itself is visited and the recursive and
     * reference flags have no effect.
     */
    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        visitor.beginVisitElem(this)
        visitor.endVisitElem(this)
    }

    /**
     * Reports each attribute's current value, possibly null, along with its attribute-name
     * constant.
     */
    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        visitor.visit(getName(), Constants.att_name, this)
        visitor.visit(getValue(), Constants.att_value, this)
    }

    override fun metaClassName(): String {
        return Constants.org_dorbevio_NetworkProperty
    }


    /**
     * No relation holds child elements, so every lookup returns null.
     */
    public override fun findByID(relationName: String, idP: String): KMFContainer? {
        return null
    }

    /**
     * Parses relation[id]/rest. For "rel[abc]/x": relationName "rel", queryID "abc", offset
     * 3+3+2=8 leaves "/x", so subquery is "x". With braces, "rel[{abc}]/x" adds 2 to the offset,
     * giving 10, which also leaves "/x". "rel[abc]" leaves "", so subquery is empty.
     */
    public override fun selectByQuery(query: String): List<Any> {
        var refinedQuery: String
        var relationName: String
        var queryID: String
        var subquery: String
        var segEndIndex = 2
        val result = ArrayList<Any>()
        try {
        // query form: relation[id]/subquery or relation[{id}]/subquery
        val firstSepIndex = query.indexOf('[')
        queryID = ""
        // A query with no '[' calls substring with an end of -1 and throws, which the catch below
        // swallows, returning an empty list.
        relationName = query.substring(0, query.indexOf('['))
        
        if (query.indexOf('{') == firstSepIndex + 1) {
            queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
            segEndIndex += 2
        } else {
            queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
        }

        refinedQuery = query.substring(relationName.length + queryID.length + segEndIndex, query.length)
        if (refinedQuery.indexOf('/') != -1) {
            subquery = refinedQuery.substring(refinedQuery.indexOf('/') + 1, refinedQuery.length)
            } else {
                subquery = refinedQuery
            }

            // Both branches give an empty subResult, so neither the loop nor addAll adds anything
            // and the returned list is empty.
            val subResult: List<Any>
            if (relationName == Constants.KMFQL_CONTAINED) {
                subResult = ArrayList<Any>()
            } else {
                subResult = ArrayList<Any>()
            }

            if (subquery != "") {
                for(obj in subResult) {
                    result.addAll((obj as KMFContainer).selectByQuery(subquery))
                }

            } else {
                result.addAll(subResult)
            }
        } catch(e:Exception) {
        }
        return result
    }

    /**
     * Starts at the shared string default, not null.
     */
    private var name: String? = Constants.STRING_DEFAULTVAL

    public override fun getName(): String? {
        return name
    }

    public override fun setName(newValue: String?) {
        internal_name(newValue,true)
    }

    /**
     * Setting the same name again returns early, so no events fire and no re-index takes place.
     */
    private fun internal_name(newValue: String?,fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (newValue != getName()) {
            // The old path and key are read while the caches still hold the old name; the key
            // comes from the name, so reading it after the change would return the new one.
            val oldPath = path()
            val oldId = internalGetKey()
            path_cache = null
            key_cache = null
            val previousParent = eContainer()
            val previousRefNameInParent = getRefInParent()
            val previousValue = name
            name = newValue
                    if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath,ActionType.SET,ElementAttributeType.ATTRIBUTE,Constants.att_name,getName(),previousValue))
            }
            if (previousParent != null) {
                // The parent receives the old key so it can find and refresh this element's entry
                // under its reference name; the code assumes that any element with a parent also
                // has a reference name.
                previousParent.reflexiveMutator(ActionType.RENEW_INDEX,previousRefNameInParent!!,oldId,false,false)
            }
            advertiseInboundRefs(ActionType.RENEW_INDEX,oldId)
            if (fireEvents) {
                // The cache was cleared above, so path() here is recomputed and the event reports
                // the path after the rename.
                fireModelEvent(ModelEvent(oldPath,ActionType.RENEW_INDEX,ElementAttributeType.ATTRIBUTE,Constants.att_name,path(),null))
            }
            // Given this class's visit, the cache-cleaning visitor reaches only this element.
            visit(cleanCacheVisitor,true,true,false)
        }
    }


    private var value: String? = Constants.STRING_DEFAULTVAL

    public override fun getValue(): String? {
        return value
    }

    public override fun setValue(newValue: String?) {
        internal_value(newValue,true)
    }

    /**
     * Value is not part of the key, so unlike internal_name no cache is reset, nothing is
     * re-indexed and no referrer is notified.
     */
    private fun internal_value(newValue: String?,fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (newValue != getValue()) {
            val oldPath = path()
            val previousValue = value
            value = newValue
                    if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath,ActionType.SET,ElementAttributeType.ATTRIBUTE,Constants.att_value,getValue(),previousValue))
            }
        }
    }

    /**
     * For both attributes mutationType is ignored and the call acts as a set; because of the safe
     * cast, a value that is not a String, such as 5, is stored as null. The parent-side call in
     * internal_name reaches this method on the parent.
     */
    public override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        when (refName) {
            Constants.att_name ->  internal_name(value as? String,fireEvents)
            // Any other refName throws, with the mutation type, the name and this element in the
            // message.
            Constants.att_value -> internal_value(value as? String,fireEvents)
            else -> throw Exception("Can not reflexively $mutationType for $refName on $this")
        }
    }


    /**
     * The key is computed once and reused until internal_name clears key_cache.
     */
    override fun internalGetKey(): String? {
        if (key_cache != null) {
            return key_cache
        }
        // toString on a null name gives the text "null", so an element with no name still gets a
        // non-null key.
        key_cache = getName().toString()
        return key_cache
    }



}
