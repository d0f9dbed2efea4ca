/*
 * Holds a collection of DictionaryValue children in a HashMap keyed by each child's key, and keeps
 * that map, each child's container link and its inbound-reference entry in step as children are
 * added, replaced or removed. Every public mutation checks the read-only flag, updates the map and
 * the child's links through an internal method, and then fires a ModelEvent. reflexiveMutator
 * sends generic requests by reference name and action type to those same internal methods.
 * RENEW_INDEX is the path that moves a child to its new key after that child's id changes. This
 * element's own key is generated_KMF_ID, cached in key_cache, and changing it makes the parent and
 * inbound referrers re-index before the cached paths in the subtree are cleared.
 */
package org.dorbevio.impl

import java.util.ArrayList
import java.util.Date

import org.dorbevio.Dictionary
import org.dorbevio.DictionaryValue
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

open class DictionaryImpl : KMFContainerImpl, Dictionary {

    override var internal_eContainer: KMFContainer? = null
    override var internal_containmentRefName: String? = null
    override var internal_unsetCmd: RemoveFromContainerCommand? = null
    override var internal_readOnlyElem: Boolean = false
    override var internal_recursive_readOnlyElem: Boolean = false
    /**
     * Maps each element that references this one to the reference names it uses; delete advertises
     * the removal to these elements and then empties the map.
     */
    override var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>> = HashMap<KMFContainer, MutableList<String>>()
    override var internal_deleteInProgress: Boolean = false
    override var internal_modelElementListeners: MutableList<ModelElementListener>? = null
    override var internal_modelTreeListeners: MutableList<ModelElementListener>? = null

    /**
     * path_cache and key_cache are filled lazily and set to null in internal_generated_KMF_ID
     * before the id changes, so the next path() or internalGetKey() call works them out again.
     */
    override var path_cache: String? = null
    override var key_cache: String? = null

    /**
     * The flag is set before the children are deleted; values returns a copy, so children that
     * leave the map while being deleted do not disturb this loop.
     */
    override fun delete() {
        internal_deleteInProgress = true
        this.values.forEach { el ->
            el.delete()
        }

        advertiseInboundRefs(ActionType.REMOVE, this)
        internal_inboundReferences.clear()
        // The unset command is present only while this element is contained, so a root element
        // skips this step.
        internal_unsetCmd?.run()
    }
    /**
     * The default id is the decimal hashCode joined directly to the current epoch milliseconds,
     * e.g. hashCode 12345 and time 1000 give "123451000".
     */
    private var _generated_KMF_ID: String? = "" + hashCode() + Date().time

    override var generated_KMF_ID: String?
        get() = _generated_KMF_ID
        set(newValue) {
            // Public assignments always fire events; only reflexiveMutator can pass fireEvents =
            // false.
            internal_generated_KMF_ID(newValue, true)
        }

    /**
     * Assigning a value equal to the current id does nothing, and no event fires.
     */
    private fun internal_generated_KMF_ID(newValue: String?, fireEvents: Boolean = true) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (newValue != generated_KMF_ID) {
            // The old path and old key are read before the caches are cleared, because the
            // parent's map and the referrers are still indexed under the old key.
            val oldPath = path()
            val oldId = this.internalGetKey()
            key_cache = null
            path_cache = null
            val previousParent = eContainer()
            val previousRefNameInParent = getRefInParent()
            val previousValue = _generated_KMF_ID
            _generated_KMF_ID = newValue
            if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath,
                        ActionType.SET,
                        ElementAttributeType.ATTRIBUTE,
                        Constants.att_generated_KMF_ID,
                        generated_KMF_ID, previousValue))
            }
            if (previousParent != null) {
                // The parent gets the old key and looks the child up under it; the RENEW_INDEX
                // branch of reflexiveMutator in this class shows how a container moves the entry.
                // A contained element is assumed to have a reference name, or the !! throws.
                previousParent.reflexiveMutator(ActionType.RENEW_INDEX, previousRefNameInParent!!, oldId, false, false)
            }
            advertiseInboundRefs(ActionType.RENEW_INDEX, oldId)
            if (fireEvents) {
                fireModelEvent(ModelEvent(oldPath,
                        ActionType.RENEW_INDEX,
                        ElementAttributeType.ATTRIBUTE,
                        Constants.att_generated_KMF_ID,
                        path(), null))
            }
            // Walks this element and its contained children recursively with cleanCacheVisitor;
            // non-contained references are skipped.
            visit(cleanCacheVisitor, true, true, false)
        }
    }

    /**
     * The getter builds a new list in HashMap iteration order, not in insertion order.
     */
    override var values:List<DictionaryValue>
        get() = _values.values.toList()
        set(valuesP) {
            if (isReadOnly()) {
                throw Exception(Constants.READ_ONLY_EXCEPTION)
            }
            if (valuesP == null) {
                throw IllegalArgumentException(Constants.LIST_PARAMETER_OF_SET_IS_NULL_EXCEPTION)
            }
            internal_values(valuesP, true, true)
        }

    /**
     * Each child is stored under the key it had when it was inserted; RENEW_INDEX moves entries
     * when a child's key later changes.
     */
    val _values: java.util.HashMap<String, DictionaryValue> = java.util.HashMap<String, DictionaryValue>()

    /**
     * The current elements are detached, then each new element is re-parented here and indexed by
     * its key. An element with a null key throws part-way, and the elements before it stay in the
     * map.
     */
    fun internal_values(valuesP: List<DictionaryValue>, setOpposite: Boolean, fireEvents: Boolean) {
        if (_values.values != valuesP) {
            // Snapshot of the old children, sent as the old value of the SET event.
            val previousValue = values
            previousValue.forEach { el ->
                (el as KMFContainerImpl).removeInboundReference(this, Constants.ref_values)
                el.setEContainer(null, null, null)
            }
            _values.clear()
            // If two new elements share a key, the map keeps the later one, but both have already
            // been given this element as their container.
            valuesP.forEach { el ->
                var elKey = (el as KMFContainerImpl).internalGetKey()
                if (elKey == null) {
                    throw Exception(Constants.ELEMENT_HAS_NO_KEY_IN_COLLECTION)
                } else {
                    _values.put(elKey, el)
                    el.addInboundReference(this, Constants.ref_values)
                    el.setEContainer(this, RemoveFromContainerCommand(this, ActionType.REMOVE, Constants.ref_values, el), Constants.ref_values)
                }
            }

            if (fireEvents) {
                fireModelEvent(ModelEvent(
                        path(),
                        ActionType.SET,
                        ElementAttributeType.CONTAINMENT,
                        Constants.ref_values,
                        valuesP,
                        previousValue))
            }
        }
    }

    /**
     * A null or empty key throws. A key that is already present is skipped without changing the
     * container or inbound references.
     */
    private fun doAddValues(valuesP: DictionaryValue) {
        val key = (valuesP as KMFContainerImpl).internalGetKey()
        if (key == null || key == "") {
            throw Exception(Constants.EMPTY_KEY)
        } else if (!_values.containsKey(key)) {
            _values.put(key, valuesP)
            valuesP.setEContainer(this, RemoveFromContainerCommand(this, ActionType.REMOVE, Constants.ref_values, valuesP), Constants.ref_values)
            valuesP.addInboundReference(this, Constants.ref_values)
        }
    }

    override fun addValues(valuesP: DictionaryValue) {
        internal_addValues(valuesP, true, true)
    }

    override fun addAllValues(valuesP: List<DictionaryValue>) {
        internal_addAllValues(valuesP, true, true)
    }

    /**
     * The ADD event fires even when doAddValues skipped the element as a duplicate.
     */
    private fun internal_addValues(valuesP: DictionaryValue, setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        doAddValues(valuesP)
        if (fireEvents) {
            fireModelEvent(
                    ModelEvent(path(),
                            ActionType.ADD,
                            ElementAttributeType.CONTAINMENT,
                            Constants.ref_values,
                            valuesP,
                            null
                    )
            )
        }
    }

    /**
     * One element with an empty key stops the loop. The elements before it stay added, and no
     * ADD_ALL event fires.
     */
    private fun internal_addAllValues(valuesP: List<DictionaryValue>, setOpposite: Boolean, fireEvents: Boolean) {
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        if (setOpposite) {
            valuesP.forEach { el ->
                doAddValues(el)
            }
        } else {
            valuesP.forEach { el ->
                doAddValues(el)
            }
        }
        if (fireEvents) {
            fireModelEvent(
                    ModelEvent(
                            path(),
                            ActionType.ADD_ALL,
                            ElementAttributeType.CONTAINMENT,
                            Constants.ref_values,
                            valuesP,
                            null
                    )
            )
        }
    }

    override fun removeValues(valuesP: DictionaryValue) {
        internal_removeValues(valuesP, true, true)
    }

    /**
     * While true, single REMOVE events are held back so that listeners of removeAllValues get one
     * REMOVE_ALL event instead.
     */
    var removeAllValuesCurrentlyProcessing: Boolean = false

    override fun removeAllValues() {
        internal_removeAllValues(true, true)
    }

    private fun internal_removeValues(valuesP: DictionaryValue, setOpposite: Boolean, fireEvents: Boolean) {
        //CHECK ALL CONTROLS
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // The lookup uses the element's current key, so an element whose key changed without a
        // RENEW_INDEX is not found and nothing happens.
        val containsKey = if (_values.size != 0) _values.containsKey((valuesP as KMFContainerImpl).internalGetKey()) else false
        if (containsKey) {
            // The path is read before the container is cleared, since after detaching it no longer
            // reflects this parent; it is sent as the event's old value.
            var previousPathToBeRemoved = valuesP.path()
            _values.remove((valuesP as KMFContainerImpl).internalGetKey())
            valuesP.removeInboundReference(this, Constants.ref_values)
            valuesP.setEContainer(null, null, null)
            if (!removeAllValuesCurrentlyProcessing && fireEvents) {
                fireModelEvent(
                        ModelEvent(path(),
                                ActionType.REMOVE,
                                ElementAttributeType.CONTAINMENT,
                                Constants.ref_values,
                                valuesP,
                                previousPathToBeRemoved
                        )
                )
            }
        }
    }

    private fun internal_removeAllValues(setOpposite: Boolean, fireEvents: Boolean) {
        //CHECK ALL CONTROLS
        if (isReadOnly()) {
            throw Exception(Constants.READ_ONLY_EXCEPTION)
        }
        // With fireEvents false, internal_removeValues already sends no events, so the flag is
        // needed only here.
        if (fireEvents) {
            removeAllValuesCurrentlyProcessing = true
        }
        // A snapshot is taken before removing so the REMOVE_ALL event can carry the removed
        // elements.
        val removedElements = values
        // Iterates the snapshot because internal_removeValues removes entries from _values during
        // the loop.
        removedElements.forEach { el -> internal_removeValues(el, setOpposite, fireEvents) }
        // Removes any entries the loop could not find by their current key; those elements are not
        // detached.
        _values.clear()
        if (fireEvents) {
            fireModelEvent(
                    ModelEvent(
                            path(),
                            ActionType.REMOVE_ALL,
                            ElementAttributeType.CONTAINMENT,
                            Constants.ref_values,
                            removedElements,
                            null
                    )
            )
            removeAllValuesCurrentlyProcessing = false
        }
    }

    /**
     * Sends a generic mutation to the matching internal method; any other reference name or action
     * type throws.
     */
    override fun reflexiveMutator(mutationType: ActionType, refName: String, value: Any?, setOpposite: Boolean, fireEvents: Boolean) {
        when (refName) {
            Constants.att_generated_KMF_ID -> {
                // A value that is not a String becomes a null id.
                internal_generated_KMF_ID(value as? String, fireEvents)
            }
            Constants.ref_values -> {
                when (mutationType) {
                    ActionType.ADD -> {
                        internal_addValues(value as DictionaryValue, setOpposite, fireEvents)
                    }
                    ActionType.ADD_ALL -> {
                        internal_addAllValues(value as List<DictionaryValue>, setOpposite, fireEvents)
                    }
                    ActionType.REMOVE -> {
                        internal_removeValues(value as DictionaryValue, setOpposite, fireEvents)
                    }
                    ActionType.REMOVE_ALL -> {
                        internal_removeAllValues(setOpposite, fireEvents)
                    }
                    ActionType.RENEW_INDEX -> {
                        // The value is the child's old key. For example, a child stored under "a"
                        // whose id is now "b" is removed from "a" and put back under "b". An old
                        // key that is not in the map is ignored.
                        if (_values.size != 0 && _values.containsKey(value)) {
                            val obj = _values.get(value)!!
                            val objNewKey = (obj as KMFContainerImpl).internalGetKey()
                            if (objNewKey == null) {
                                throw Exception("Key newed to null ${obj}")
                            } else {
                                _values.remove(value)
                                _values.put(objNewKey, obj)
                            }
                        }
                    }
                    else -> {
                        throw  Exception(Constants.UNKNOWN_MUTATION_TYPE_EXCEPTION + mutationType)
                    }
                }
            }
            else -> {
                throw Exception("Can not reflexively " + mutationType + " for " + refName + " on " + this)
            }
        }
    }

    /**
     * When generated_KMF_ID is null the cache stays null, so each call reads the id again.
     */
    override fun internalGetKey(): String? {
        if (key_cache == null) {
            key_cache = generated_KMF_ID
            return key_cache
        } else {
            return key_cache
        }
    }

    override fun findValuesByID(key: String): DictionaryValue? {
        return _values.get(key)
    }

    /**
     * Only the values relation resolves; any other name gives null.
     */
    override fun findByID(relationName: String, idP: String): KMFContainer? {
        when (relationName) {
            Constants.ref_values -> {
                return findValuesByID(idP)
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Three query forms are parsed. With the relation name followed by "[k1]/x", '[' sits right
     * after the name, so the id is "k1" and the substring starts at 2 + name length + 2, which is
     * "/x" and becomes "x". With "k1/x", '[' is not at that position, so the id is the text before
     * '/' and the substring starts at 2. With "{k1}/x", the id is taken from between the braces
     * and the substring starts at 4.
     */
    override fun selectByQuery(query: String): List<Any> {
        val collected = ArrayList<Any>()
        try {
            val firstSepIndex = query.indexOf('[')
            var queryID = ""
            var extraReadChar = 2
            var relationName = Constants.ref_values
            // Only the position of '[' is checked; any query without '[' right after the relation
            // name is parsed in the short form.
            val optionalDetected = firstSepIndex != relationName.length
            if (optionalDetected) {
                extraReadChar -= 2
            }
            if (query.indexOf('{') == 0) {
                queryID = query.substring(query.indexOf('{') + 1, query.indexOf('}'))
                extraReadChar += 2
            } else if (optionalDetected) {
                if (query.indexOf('/') != -1) {
                    queryID = query.substring(0, query.indexOf('/'))
                } else {
                    queryID = query.substring(0, query.length)
                }
            } else {
                queryID = query.substring(query.indexOf('[') + 1, query.indexOf(']'))
            }
            var subquery = query.substring(queryID.length + relationName.length * (if (optionalDetected) { 0 } else { 1 }) + extraReadChar, query.length)
            // The remainder keeps only the text after its first '/'; an empty remainder means the
            // matched children are returned themselves.
            if (subquery.indexOf('/') != -1) {
                subquery = subquery.substring(subquery.indexOf('/') + 1, subquery.length)
            }
            when (relationName) {
                Constants.ref_values -> {
                    var subResult: MutableCollection<Any>? = null
                    // An exact key match is tried first; only when it misses is the id handed to
                    // DorbevioResolverCacheInternal.filter over all children.
                    val tempObj = findValuesByID(queryID)
                    if (tempObj != null) {
                        subResult = java.util.ArrayList<Any>()
                        subResult.add(tempObj)
                    }
                    if (subResult == null) {
                        subResult = DorbevioResolverCacheInternal.filter(queryID, _values.values) as MutableCollection<Any>
                    }
                    if (!subquery.equals("")) {
                        // Each matched child resolves the remaining query itself, and its results
                        // are added to collected.
                        subResult?.forEach { subObj ->
                            collected.addAll((subObj as DictionaryValue).selectByQuery(subquery))
                        }
                    } else {
                        collected.addAll(subResult!!)
                    }
                }
                Constants.KMFQL_CONTAINED -> {
                    val subResult = java.util.ArrayList<Any>()
                    subResult.addAll(DorbevioResolverCacheInternal.filter(queryID, this.values))
                    if (!subquery.equals("")) {
                        subResult.forEach { subObj ->
                            collected.addAll((subObj as KMFContainer).selectByQuery(subquery))
                        }
                    } else {
                        collected.addAll(subResult)
                    }
                }
            }
        } catch (e: Exception) {
            //Silent catch
        }
        // A malformed query, such as '[' with no ']', throws inside the try and returns whatever
        // was collected before the error, often an empty list.
        return collected
    }
    /**
     * Children are visited in map key order and only when containedReference is set; the other
     * flags are passed on to internal_visit for each child.
     */
    override fun visit(visitor: ModelVisitor, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean) {
        visitor.beginVisitElem(this)
        if (containedReference) {
            visitor.beginVisitRef(Constants.ref_values, Constants.org_dorbevio_DictionaryValue)
            _values.keys.forEach { key ->
                internal_visit(visitor, _values.get(key) as KMFContainer, recursive, containedReference, nonContainedReference, Constants.ref_values)
            }
            visitor.endVisitRef(Constants.ref_values)
        }
        visitor.endVisitElem(this)
    }
    /**
     * generated_KMF_ID is the only attribute reported to attribute visitors.
     */
    override fun visitAttributes(visitor: ModelAttributeVisitor) {
        visitor.visit(generated_KMF_ID, Constants.att_generated_KMF_ID, this)

    }
    override fun metaClassName(): String {
        return Constants.org_dorbevio_Dictionary
    }
}
