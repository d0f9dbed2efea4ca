/*
 * Holds a named model element and a collection of Instance elements, stored in a map keyed by each
 * element's own key. Renaming clears the cached path and key, fires model events and asks the
 * parent and every inbound referrer to re-index this element under its new key. Adds and removes
 * update the map and each element's inbound-reference record together, then fire events.
 * reflexiveMutator sends generic mutations to the same internal methods, and selectByQuery
 * resolves path-like strings against the map.
 */
package org.dorbevio.impl

import org.dorbevio.Instance
import org.dorbevio.Namespace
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

class NamespaceImpl : KMFContainerImpl, Namespace {

    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: RemoveFromContainerCommand? = null
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false
    /**
     * Maps each container that points at this element to the reference names it uses; delete()
     * advertises removal to these holders and then empties the map.
     */
    override var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = HashMap<KMFContainer, MutableList<String>>()
    override var internal_deleteInProgress: Boolean = false
    override var internal_modelElementListeners: MutableList<ModelElementListener>? = null
    override var internal_modelTreeListeners: MutableList<ModelElementListener>? = null
    override var path_cache: String? = null

    override fun delete() {
        // The flag is raised first, so anything that reads internal_deleteInProgress during the
        // removal steps below sees the delete as under way.
        internal_deleteInProgress = true
        // Order matters: elements are detached first, then referrers are told to drop this
        // element, the inbound record is cleared, and finally the unset command, if set, detaches
        // this element from its container.
        removeAllElements()
        advertiseInboundRefs(ActionType.REMOVE, this)
        internal_inboundReferences.clear()
        internal_unsetCmd?.run()
    }

    /**
     * The backing field starts at Constants.STRING_DEFAULTVAL, not null, so a new element already
     * has a key before any name is set.
     */
    private var nameValue: String? = Constants.STRING_DEFAULTVAL

    override var name: String?
        set(newValue) = internal_name(newValue, true)
        get() = nameValue

    private fun internal_name(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // An equal value is a no-op: no events fire and nothing is re-indexed.
        if (newValue != name) {
            // The old path and key are read before the caches are cleared, because the parent's
            // map still stores this element under oldId and the events report oldPath.
            val oldPath = path()
            val oldId = internalGetKey()
            // Clearing both caches makes internalGetKey and path recompute from the new name on
            // their next call.
            path_cache = null
            key_cache = null
            val previousParent = eContainer()
            val previousRefNameInParent = getRefInParent()
            val previousValue = nameValue
            nameValue = newValue
            if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath, ActionType.SET, ElementAttributeType.ATTRIBUTE, Constants.att_name, name, previousValue))
            }
            if (previousParent != null) {
                // The parent moves its map entry from oldId to this element's new key (see the
                // RENEW_INDEX branch of reflexiveMutator); a parent is expected to have a
                // reference name, or the !! throws.
                previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
            }
            advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)
            if (fireEvents) {
                // This second event carries the new path as its value, so listeners get both the
                // old and the new path.
                fireModelEvent(ModelEvent(oldPath, ActionType.RENEW_INDEX, ElementAttributeType.ATTRIBUTE, Constants.att_name, path(), null))
            }
            // With nonContainedReference false, this class's visit only begins and ends this
            // element and does not walk _elements.
            visit(cleanCacheVisitor, true, true, false)
        }
    }


    /**
     * Keys are each element's internalGetKey at insertion time; being a HashMap, the order of
     * elements is not insertion order.
     */
    val _elements = HashMap<String, Instance>()

    /**
     * Each read builds a new list, so changing the returned list does not change the map.
     */
    override var elements: List<Instance>
        get() = _elements.values.toList()
        set(elementsP) {
            if (isReadOnly()) {
                throw Exception(Constants.READ_ONLY_EXCEPTION)
            }
            // The parameter type is non-null, so this check only matters for callers outside
            // Kotlin's null checks.
            if (elementsP == null) {
                throw IllegalArgumentException(Constants.LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION)
            }
            internal_elements(elementsP, true, true)
        }

    fun internal_elements(elementsP: List<Instance>, setOpposite: Boolean, fireEvents: Boolean) {
        if (_elements.values == elementsP) {
            return
        }
        // The snapshot is taken before clearing so the SET event can report the previous contents.
        val previousValue = elements
        for (el in previousValue) {
            (el as KMFContainerImpl).removeInboundReference(this, Constants.ref_elements)
        }
        _elements.clear()
        // If two elements share a key, the later one replaces the earlier in the map.
        for (el in elementsP) {
            val elKey = (el as KMFContainerImpl).internalGetKey()
            if (elKey == null) {
                throw Exception(Constants.ELEMENT_HAS_NO_KEY_IN_COLLECTION)
            }
            this._elements.put(elKey, el)
            el.addInboundReference(this, Constants.ref_elements)
        }
        if (fireEvents) {
            fireModelEvent(ModelEvent(this.path(), ActionType.SET, ElementAttributeType.REFERENCE, Constants.ref_elements, elementsP, previousValue))
        }
    }

    private fun doAddElements(elementsP: Instance) {
        val key = (elementsP as KMFContainerImpl).internalGetKey()
        // Both null and empty keys are rejected, since the key is the map index.
        if (key == null || key == "") {
            throw Exception(Constants.EMPTY_KEY)
        }
        // An element whose key is already present is ignored, so the existing entry and its
        // inbound reference stay as they were.
        if (!_elements.containsKey(key)) {
            _elements.put(key, elementsP)
            elementsP.addInboundReference(this, Constants.ref_elements)
        }
    }

    override fun addElements(elementsP: Instance) {
        internal_addElements(elementsP, true, true)
    }

    override fun addAllElements(elementsP: List<Instance>) {
        internal_addAllElements(elementsP, true, true)
    }

    private fun internal_addElements(elementsP: Instance, setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        doAddElements(elementsP)
        // The ADD event fires even when doAddElements ignored a duplicate key.
        if (fireEvents) {
            fireModelEvent(ModelEvent(path(), ActionType.ADD, ElementAttributeType.REFERENCE, Constants.ref_elements, elementsP, null))
        }
    }

    private fun internal_addAllElements(elementsP: List<Instance>, setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (setOpposite) {
            elementsP.forEach {
                doAddElements(it)
            }
        } else {
            elementsP.forEach {
                doAddElements(it)
            }
        }
        if (fireEvents) {
            fireModelEvent(ModelEvent(path(), ActionType.ADD_ALL, ElementAttributeType.REFERENCE, Constants.ref_elements, elementsP, null))
        }
    }

    override fun removeElements(elementsP: Instance) {
        internal_removeElements(elementsP, true, true)
    }

    override fun removeAllElements() {
        internal_removeAllElements(true, true)
    }

    private fun internal_removeElements(elementsP: Instance, setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // An empty map skips the key lookup; the element is found only by its current key.
        val containsKey = if (_elements.isNotEmpty()) _elements.containsKey((elementsP as KMFContainerImpl).internalGetKey()) else false
        if (containsKey) {
            // The path is read before removal and sent as the event's previous value.
            val previousPathToBeRemoved = elementsP.path()
            _elements.remove((elementsP as KMFContainerImpl).internalGetKey())
            elementsP.removeInboundReference(this, Constants.ref_elements)
            if (fireEvents) {
                fireModelEvent(ModelEvent(this.path(), ActionType.REMOVE, ElementAttributeType.REFERENCE, Constants.ref_elements, elementsP, previousPathToBeRemoved))
            }
        }
    }

    private fun internal_removeAllElements(setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // The snapshot of the removed elements is what the REMOVE_ALL event reports.
        val removedElements = elements
        for (el in removedElements) {
            (el as KMFContainerImpl).removeInboundReference(this, Constants.ref_elements)
        }
        _elements.clear()
        if (fireEvents) {
            fireModelEvent(ModelEvent(path(), ActionType.REMOVE_ALL, ElementAttributeType.REFERENCE, Constants.ref_elements, removedElements, null))
        }
    }

    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        when (refName) {
            // A value that is not a String becomes null through as?.
            Constants.att_name -> internal_name(value as? String, fireEvents)
            Constants.ref_elements -> when (mutationType) {
                ActionType.ADD -> internal_addElements(value as Instance, setOpposite, fireEvents)
                ActionType.ADD_ALL -> internal_addAllElements(value as List<Instance>, setOpposite, fireEvents)
                ActionType.REMOVE -> internal_removeElements(value as Instance, setOpposite, fireEvents)
                ActionType.REMOVE_ALL -> internal_removeAllElements(setOpposite, fireEvents)
                // Here value is the element's old key, and internalGetKey now returns the new one
                // because the renamed element cleared its cache. Example: renaming a child from
                // "a" to "b" removes the entry under "a" and puts the same object under "b".
                ActionType.RENEW_INDEX -> {
                    val key = value as? String
                    if (_elements.isNotEmpty() && key != null && _elements.containsKey(key)) {
                        val obj = _elements[key]!!
                        val objNewKey = (obj as KMFContainerImpl).internalGetKey()
                        if (objNewKey == null) {
                            throw Exception("Key newed to null " + obj)
                        }
                        _elements.remove(key)
                        this._elements.put(objNewKey, obj)
                    }
                }
                else -> throw Exception(Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
            }
            else -> throw Exception("Can not reflexively " + mutationType + " for " + refName + " on " + this)
        }
    }

    override var key_cache: String? = null

    /**
     * A null name gives the key "null", because toString on a null String? returns that text.
     */
    override fun internalGetKey(): String? {
        if (key_cache != null) {
            return key_cache
        }
        key_cache = name.toString()
        return key_cache
    }

    /**
     * A direct map lookup that returns null when no element has this key.
     */
    override fun findElementsByID(key: String): Instance? {
        return _elements[key]
    }

    override fun findByID(relationName: String, idP: String): KMFContainer? {
        return when (relationName) {
            Constants.ref_elements -> findElementsByID(idP)
            else -> null
        }
    }

    override fun selectByQuery(query: String): List<Any> {
        val collected = java.util.ArrayList<Any>()
        try {
            // Worked cases, with L as the length of Constants.ref_elements: "<ref>[foo]/x" gives
            // firstSepIndex L, queryID "foo", and the subquery starts at L+3+2, so it is "/x" and
            // then "x". "foo/x" gives queryID "foo" with extraReadChar 0, and the subquery is
            // again "x". "{foo}/x" adds 2 for the braces, so it reads from 5.
            val firstSepIndex = query.indexOf('[')
            var queryID = ""
            var extraReadChar = 2
            val relationName = Constants.ref_elements

            // no "<relation>[" prefix: the query starts directly with the id
            val optionalDetected = firstSepIndex != relationName.length
            if (optionalDetected) {
                extraReadChar -= 2
            }
            if (query.indexOf('{') == 0) {
                queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
                extraReadChar += 2
            } else {
                if (optionalDetected) {
                    if (query.indexOf('/') != -1) {
                        queryID = query.substring(0, query.indexOf('/'))
                    } else {
                        queryID = query.substring(0, query.length)
                    }
                } else {
                    queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
                }
            }

            var subquery = query.substring((if (optionalDetected) 0 else relationName.length) + queryID.length + extraReadChar, query.length)
            if (subquery.indexOf('/') != -1) {
                subquery = subquery.substring(subquery.indexOf('/') + 1, subquery.length)
            }

            when (relationName) {
                Constants.ref_elements -> {
                    var subResult: MutableCollection<Any>? = null
                    // An exact key match is tried first; only when that fails is the whole
                    // collection passed to DorbevioResolverCacheInternal.filter with queryID.
                    val tempObj = findElementsByID(queryID)
                    if (tempObj != null) {
                        subResult = ArrayList<Any>()
                        subResult!!.add(tempObj)
                    }
                    if (subResult == null) {
                        subResult = DorbevioResolverCacheInternal.filter(queryID, _elements.values) as MutableCollection<Any>
                    }
                    // A remaining subquery is forwarded to each match, and their results are
                    // merged; otherwise the matches themselves are returned.
                    if (subquery != "") {
                        subResult!!.forEach {
                            collected.addAll((it as Instance).selectByQuery(subquery))
                        }
                    } else {
                        collected.addAll(subResult!!)
                    }
                }
                Constants.KMFQL_CONTAINED -> {
                    val subResult = ArrayList<Any>()
                    if (subquery != "") {
                        subResult.forEach {
                            collected.addAll((it as KMFContainer).selectByQuery(subquery))
                        }
                    } else {
                        collected.addAll(subResult)
                    }
                }
            }
            return collected
        } catch (e: Exception) {
            return collected
        }
    }

    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        visitor.beginVisitElem(this)
        // Elements are visited only when nonContainedReference is true; recursive and
        // containedReference are passed on to internal_visit unchanged.
        if (nonContainedReference) {
            visitor.beginVisitRef(Constants.ref_elements, Constants.org_dorbevio_Instance)
            _elements.keys.forEach {
                internal_visit(visitor, _elements[it], recursive, containedReference, nonContainedReference, Constants.ref_elements)
            }
            visitor.endVisitRef(Constants.ref_elements)
        }
        visitor.endVisitElem(this)
    }

    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        // Name is this class's only attribute.
        visitor.visit(name, Constants.att_name, this)
    }

    override fun metaClassName(): String {
        return Constants.org_dorbevio_Namespace
    }


}
