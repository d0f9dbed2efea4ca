/*
 * Implements a model element with four attributes (primitiveType, targetNodeName, ref,
 * generated_KMF_ID) on top of the KMFContainerImpl container logic. Each public setter goes
 * through a private internal_ method that refuses writes on read-only elements, ignores unchanged
 * values, stores the new value and can fire a SET ModelEvent. reflexiveMutator picks the same
 * internal_ methods by attribute name, so generic model code and direct property access behave
 * alike. Changing the ID also clears the path and key caches and re-indexes the element in its
 * parent and its inbound referrers. Most container behaviour is forwarded unchanged to
 * KMFContainerImpl.
 */
package org.garnodex.impl

import java.util.Date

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
import org.garnodex.AdaptationPrimitive

class AdaptationPrimitiveImpl() : KMFContainerImpl, AdaptationPrimitive {

    /**
     * The key is generated_KMF_ID, cached in key_cache; internal_generated_KMF_ID clears the cache
     * so the next call picks up the new ID.
     */
    override fun internalGetKey(): String? {
        if (key_cache != null) {
            return key_cache
        }
        key_cache = generated_KMF_ID
        return key_cache
    }

    /**
     * Returns null for every relation name and ID.
     */
    override fun findByID(relationName: String, idP: String): KMFContainer? {
        return null
    }

    /**
     * Parses a relation name, an ID and an optional subquery. Any parse error, such as a query
     * with no '[' making substring(0, -1) throw, is swallowed and yields the empty list.
     */
    override fun selectByQuery(query: String): List<Any> {
        val collected = ArrayList<Any>()
        try {
            // query form: relation[id]/subquery or relation[{id}]/subquery
            var firstSepIndex = query.indexOf('[')
            var queryID: String = ""
            // Counts the bracket characters to skip. For "rel[abc]/x" the skip is 3 + 3 + 2 = 8,
            // leaving "/x"; for "rel[{abc}]/x" the two braces raise it to 4, so 3 + 3 + 4 = 10
            // also leaves "/x".
            var extraReadChar = 2
            val relationName = query.substring(0, query.indexOf('['))
            if (query.indexOf('{') == firstSepIndex + 1) {
                queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
                extraReadChar += 2
            } else {
                queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
            }
            var subquery = query.substring(relationName.length + queryID.length + extraReadChar, query.length)
            // Drops everything up to the first '/', so "/x" becomes "x"; with no slash the
            // remainder is kept as it is.
            if (subquery.indexOf('/') != -1) {
                subquery = subquery.substring(subquery.indexOf('/') + 1, subquery.length)
            }
            if (relationName.equals(Constants.KMFQL_CONTAINED)) {
                val subResult: Collection<Any> = ArrayList()
                if (subquery != "") {
                    for (subObj in subResult) {
                        collected.addAll((subObj as KMFContainer).selectByQuery(subquery))
                    }
                } else {
                    collected.addAll(subResult)
                }
            }
        } catch(ex: Exception) {
        }
        return collected
    }

    /**
     * Only begins and ends a visit on this element itself; the recursive and reference flags are
     * not used.
     */
    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        visitor.beginVisitElem(this)
        visitor.endVisitElem(this)
    }

    /**
     * Reports each attribute's current value together with its Constants name, so attribute
     * visitors see all four fields.
     */
    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        visitor.visit(ref, Constants.att_ref, this)
        visitor.visit(targetNodeName, Constants.att_targetNodeName, this)
        visitor.visit(primitiveType, Constants.att_primitiveType, this)
        visitor.visit(generated_KMF_ID, Constants.att_generated_KMF_ID, this)
    }

    /**
     * Backing store for primitiveType; the property getter reads it directly, while writes always
     * go through internal_primitiveType.
     */
    private var primitiveTypeValue: String? = Constants.STRING_DEFAULTVAL
    override var primitiveType: String?
    get(){return primitiveTypeValue}
    set(newValue: String?) {
        internal_primitiveType(newValue, true)
    }

    /**
     * fireEvents is false when the change should be silent, as reflexiveMutator allows.
     */
    private fun internal_primitiveType(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // Kotlin != uses equals and handles null, so setting an equal value, or null over null,
        // changes nothing and fires no event.
        if (newValue != this.primitiveType) {
            // The path is read before the value changes, so the event carries the element's path
            // from before the update.
            val oldPath: String? = path()
            val previousValue: String? = primitiveTypeValue
            primitiveTypeValue = newValue
            if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_primitiveType, this.primitiveType, previousValue))
            }
        }
    }



    /**
     * Backing store for targetNodeName, written only through internal_targetNodeName with the same
     * read-only and change checks.
     */
    private var targetNodeNameValue: String? = Constants.STRING_DEFAULTVAL
    override var targetNodeName: String?
    get(){return targetNodeNameValue}
    set(newValue: String?) {
        internal_targetNodeName(newValue, true)
    }

    private fun internal_targetNodeName(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (newValue != targetNodeName) {
            val oldPath: String? = path()
            val previousValue: String? = targetNodeNameValue
            targetNodeNameValue = newValue
            if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_targetNodeName, this.targetNodeName, previousValue))
            }
        }
    }

    /**
     * Unlike the other attributes, ref accepts any object type.
     */
    private var refValue: Any? = null
    override var ref: Any?
    get(){return refValue}
    set(newValue: Any?) {
        internal_ref(newValue, true)
    }

    private fun internal_ref(newValue: Any?, fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (newValue != this.ref) {
            val oldPath: String? = path()
            val previousValue: Any? = refValue
            refValue = newValue
            if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_ref, this.ref, previousValue))
            }
        }
    }

    /**
     * The initial ID joins hashCode and the current epoch milliseconds as text; a hashCode of
     * 12345 at time 1000 gives "123451000".
     */
    private var generated_KMF_IDValue: String? = ("" + this.hashCode()) + Date().time
    override var generated_KMF_ID: String?
    get(){return generated_KMF_IDValue}
    set(newValue: String?) {
        internal_generated_KMF_ID(newValue, true)
    }

    private fun internal_generated_KMF_ID(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // Steps run in a fixed order: old path and key are read first, the caches are then
        // cleared, and only then is the value replaced.
        if (newValue != this.generated_KMF_ID) {
            val oldPath: String? = path()
            // Must run before key_cache is nulled; afterwards internalGetKey would return the new
            // ID instead of the old one.
            val oldId: String? = internalGetKey()
            path_cache = null
            key_cache = null
            // Parent and reference name are captured before the change so the parent can find this
            // element under its old ID.
            val previousParent: KMFContainer? = eContainer()
            val previousRefNameInParent: String? = getRefInParent()
            val previousValue: String? = generated_KMF_IDValue
            generated_KMF_IDValue = newValue
            if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_generated_KMF_ID, this.generated_KMF_ID, previousValue))
            }
            if (previousParent != null) {
                // The !! throws if the element has a parent but no reference name; the parent
                // re-indexes this element, replacing oldId with its new key.
                previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
            }
            // Tells each element that refers to this one to re-index it, passing the old ID so it
            // can be looked up.
            advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)
            if (fireEvents) {
                // The second event carries the recomputed path as its new value, so listeners can
                // map the old path to the new one.
                fireModelEvent(ModelEvent(oldPath, ActionType.RENEW_INDEX, ElementAttributeType.ATTRIBUTE, Constants.att_generated_KMF_ID, path(), null))
            }
            // Runs the cache-clearing visitor; since visit only touches this element, only its own
            // caches are affected.
            visit(cleanCacheVisitor, true, true, false)
        }
    }



    override fun metaClassName(): String {
        return Constants.org_garnodex_AdaptationPrimitive
    }

    /**
     * mutationType is only used in the error message; for a known attribute name the value is
     * always set, whatever the action.
     */
    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        if (refName == Constants.att_primitiveType) {
            internal_primitiveType(value as? String, fireEvents)
        } else if (refName == Constants.att_targetNodeName) {
            internal_targetNodeName(value as? String, fireEvents)
        } else if (refName == Constants.att_ref) {
            // ref is stored as the string form of the value, not as the object passed in.
            internal_ref(value.toString(), fireEvents)
        } else if (refName == Constants.att_generated_KMF_ID) {
            internal_generated_KMF_ID(value as? String, fireEvents)
        } else {
            // An unknown attribute name throws, so callers must pass one of the four Constants
            // attribute names.
            throw Exception("Can not reflexively " + mutationType + " for " + refName + " on " + this)
        }
    }

    /**
     * The fields below hold the container state that the inherited KMFContainerImpl logic reads
     * and writes.
     */
    override var internal_eContainer: KMFContainer? = null

    override var internal_containmentRefName: String? = null

    override var internal_unsetCmd: RemoveFromContainerCommand? = null

    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false
    /**
     * Maps each referring element to the names of its references that point here;
     * advertiseInboundRefs walks it, and delete clears it.
     */
    override var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = hashMapOf<KMFContainer, MutableList<String>>()
    override var internal_deleteInProgress: Boolean = false
    override var internal_modelElementListeners: MutableList<ModelElementListener>? = null
    override var internal_modelTreeListeners: MutableList<ModelElementListener>? = null

    override var path_cache : String? = null

    /**
     * Holds the result of internalGetKey until the ID changes.
     */
    override var key_cache : String? = null

    /**
     * KMFContainerImpl is listed without a constructor call, so it is an interface here. These
     * overrides select its default bodies explicitly with super<KMFContainerImpl>, which Kotlin
     * requires when the same member is inherited from more than one interface.
     */
    override fun eContainer(): KMFContainer?{
        return super<KMFContainerImpl>.eContainer()
    }

    override fun addInboundReference(referrer: KMFContainer, refName: String) {
        super<KMFContainerImpl>.addInboundReference(referrer, refName)
    }

    override fun removeInboundReference(referrer: KMFContainer, refName: String) {
        super<KMFContainerImpl>.removeInboundReference(referrer, refName)
    }

    override fun advertiseInboundRefs(type: ActionType, value: Any?) {
        super<KMFContainerImpl>.advertiseInboundRefs(type, value)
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

    override fun fireModelEvent(event: ModelEvent) {
        super<KMFContainerImpl>.fireModelEvent(event)
    }

    override fun addModelElementListener(listener: ModelElementListener) {
        super<KMFContainerImpl>.addModelElementListener(listener)
    }

    override fun removeModelElementListener(listener: ModelElementListener) {
        super<KMFContainerImpl>.removeModelElementListener(listener)
    }

    override fun removeAllModelElementListeners() {
        super<KMFContainerImpl>.removeAllModelElementListeners()
    }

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

    override fun internal_visit(visitor: ModelVisitor, internalElem: KMFContainer?, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean, refName: String) {
       super<KMFContainerImpl>.internal_visit(visitor, internalElem, recursive, containedReference, nonContainedReference, refName)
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

    override fun findByPath(query: String?): KMFContainer? {
        return super<KMFContainerImpl>.findByPath(query)
    }

    override fun createTraces(similarObj: KMFContainer, attributes: Boolean, containedReferences: Boolean, nonContainedReferences: Boolean, recursive: Boolean): List<Any> {
        return super<KMFContainerImpl>.createTraces(similarObj, attributes, containedReferences, nonContainedReferences, recursive)
    }

    override fun toTraces(attributes: Boolean, references: Boolean): List<Any> {
        return super<KMFContainerImpl>.toTraces(attributes, references)
    }

    /**
     * The flag is set first so code reacting to the REMOVE notice can tell a deletion is in
     * progress.
     */
    override fun delete() {
        internal_deleteInProgress = true
        // Referrers are told to drop this element before the map is cleared; clearing first would
        // leave nobody to notify.
        advertiseInboundRefs(ActionType.REMOVE, this)
        internal_inboundReferences.clear()
        // The unset command exists only while the element is contained; running it detaches the
        // element from its parent.
        if (internal_unsetCmd != null) {
            internal_unsetCmd!!.run()
        }
    }
}
