package org.dorbevio.container

import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelElementListener
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.trace.ModelTrace
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ModelVisitor

/**
 * The behaviour that every model element shares. Each element class holds the state below and
 * gives its own key, attributes and references; the rest is here.
 */
interface KMFContainerImpl : KMFContainer {
    /**
     * setEContainer sets the container, the unset command and the reference name together.
     */
    var internal_eContainer: KMFContainer?
    var internal_containmentRefName: String?
    var internal_unsetCmd: RemoveFromContainerCommand?
    var internal_readOnlyElem: Boolean
    /**
     * Only ever set to true here, by setRecursiveReadOnly.
     */
    var internal_recursive_readOnlyElem: Boolean
    /** For each element that refers to this one, the names of its references to it. */
    var internal_inboundReferences: HashMap<KMFContainer, MutableList<String>>
    var internal_deleteInProgress: Boolean
    /**
     * Both listener lists stay null until the first add; the removeAll calls set them back to
     * null.
     */
    var internal_modelElementListeners: MutableList<ModelElementListener>?
    var internal_modelTreeListeners: MutableList<ModelElementListener>?
    var path_cache: String?
    var key_cache: String?

    fun internalGetKey(): String?

    override fun eContainer(): KMFContainer? {
        return internal_eContainer
    }

    override fun getRefInParent(): String? {
        return internal_containmentRefName
    }

    /**
     * Records the container, the unset command that takes this element out of it and the
     * reference name. An element sits in one container at a time, so one held elsewhere leaves
     * its old container first.
     */
    fun setEContainer(container: KMFContainer?, unsetCmd: RemoveFromContainerCommand?, refNameInParent: String?) {
        // A move to another container or reference runs the old unset command; a null container,
        // or the same place again, runs nothing.
        val previousCmd = internal_unsetCmd
        // Cleared before previousCmd runs, so a re-entry into this method during the removal
        // cannot run it a second time.
        internal_unsetCmd = null
        if (container != null && previousCmd != null && (container != internal_eContainer || refNameInParent != internal_containmentRefName)) {
            previousCmd.run()
        }
        internal_eContainer = container
        internal_unsetCmd = unsetCmd
        internal_containmentRefName = refNameInParent
        // The path depends on the container and reference name, so the cached paths of this
        // element and all it contains are cleared.
        path_cache = null
        visit(cleanCacheVisitor, true, true, false)
    }

    /**
     * The container's path, then the reference name and the key in brackets; "" for an element
     * with no container.
     */
    override fun path(): String? {
        // The cache is cleared by setEContainer, setKeyAttribute and cleanCacheVisitor.
        if (path_cache != null) {
            return path_cache
        }
        val container = internal_eContainer ?: return ""
        val key = internalGetKey()
        // Keys holding '/' or ']' are braced so findByPath can split them: key a/b gives [{a/b}].
        val keyPart = if (key != null && (key.contains('/') || key.contains(']'))) "{" + key + "}" else key
        val parentPath = container.path()
        // A root parent gives "", so no leading slash: parent a[x], reference values, key port
        // gives a[x]/values[port].
        val prefix = if (parentPath.isNullOrEmpty()) "" else parentPath + "/"
        // A null key reads as [null].
        path_cache = prefix + internal_containmentRefName + "[" + keyPart + "]"
        return path_cache
    }

    /**
     * Follows a path as path() builds it, one refName[key] step at a time through findByID; a
     * malformed step or a missing element gives null.
     */
    override fun findByPath(query: String?): KMFContainer? {
        if (query.isNullOrEmpty()) {
            return null
        }
        // Steps resolve from this element, so a full path from path() resolves only from the root.
        var current: KMFContainer = this
        var rest: String = query
        while (rest.isNotEmpty()) {
            val open = rest.indexOf('[')
            // 0 means an empty reference name; -1 means there is no '['.
            if (open <= 0) {
                return null
            }
            // A '{' right after '[' starts a braced key, which ends only at "}]".
            val braced = rest.startsWith("{", open + 1)
            val close = if (braced) rest.indexOf("}]", open) else rest.indexOf(']', open)
            if (close < 0) {
                return null
            }
            val end = close + if (braced) 2 else 1
            // For a braced key, the '{' and '}' are left out of the ID.
            current = current.findByID(rest.substring(0, open), rest.substring(open + if (braced) 2 else 1, close)) ?: return null
            rest = when {
                end == rest.length -> ""
                // Each further step must follow a '/'; a trailing '/' or any other character gives
                // null.
                rest[end] == '/' && end + 1 < rest.length -> rest.substring(end + 1)
                else -> return null
            }
        }
        return current
    }

    override fun findByPath(query: String?, clazz: Class<out Any>): Any? {
        val found = findByPath(query)
        // Nothing found also gives null, since isInstance(null) is false.
        return if (clazz.isInstance(found)) found else null
    }

    /**
     * Each referrer is listed once, each reference name at most once, so repeated adds don't
     * repeat notifications.
     */
    fun addInboundReference(referrer: KMFContainer, refName: String) {
        val names = internal_inboundReferences.getOrPut(referrer) { ArrayList() }
        if (!names.contains(refName)) {
            names.add(refName)
        }
    }

    /**
     * A referrer with no names left is dropped, so the map holds no empty lists.
     */
    fun removeInboundReference(referrer: KMFContainer, refName: String) {
        val names = internal_inboundReferences[referrer] ?: return
        names.remove(refName)
        if (names.isEmpty()) {
            internal_inboundReferences.remove(referrer)
        }
    }

    /**
     * Tells every element that refers to this one, through each of its references to it, of the
     * change: REMOVE with this element, or RENEW_INDEX with its old key.
     */
    fun advertiseInboundRefs(type: ActionType, value: Any?) {
        // Copies are iterated because a referrer's mutator may call removeInboundReference and
        // change these maps mid-loop.
        for ((referrer, names) in HashMap(internal_inboundReferences)) {
            for (name in ArrayList(names)) {
                // setOpposite false: the referrer updates only its own side. fireEvents false: it
                // fires no events.
                referrer.reflexiveMutator(type, name, value, false, false)
            }
        }
    }

    fun setInternalReadOnly() {
        internal_readOnlyElem = true
    }

    fun setInternalRecursiveReadOnly() {
        internal_recursive_readOnlyElem = true
    }

    /**
     * Makes this element and all that it contains read-only.
     */
    override fun setRecursiveReadOnly() {
        // Stops at once on a subtree that is already recursively read-only.
        if (internal_recursive_readOnlyElem) {
            return
        }
        setInternalRecursiveReadOnly()
        // Only contained elements are walked, so elements reached through non-contained references
        // stay writable.
        visit(object : ModelVisitor() {
            override fun visit(elem: KMFContainer, refNameInParent: String, parent: KMFContainer) {
                (elem as KMFContainerImpl).setInternalRecursiveReadOnly()
                elem.setInternalReadOnly()
            }
        }, true, true, false)
        setInternalReadOnly()
    }

    override fun isReadOnly(): Boolean {
        return internal_readOnlyElem
    }

    override fun isRecursiveReadOnly(): Boolean {
        return internal_recursive_readOnlyElem
    }

    /**
     * Tells this element's listeners, then the tree listeners of this element and of each
     * container above it.
     */
    fun fireModelEvent(event: ModelEvent) {
        // Both lists are copied before the calls, so a listener may add or remove listeners while
        // it is called.
        internal_modelElementListeners?.toList()?.forEach { it.elementChanged(event) }
        fireModelEventOnTree(event)
    }

    /**
     * Climbs through every container up to the root, passing the same event.
     */
    fun fireModelEventOnTree(event: ModelEvent) {
        internal_modelTreeListeners?.toList()?.forEach { it.elementChanged(event) }
        (internal_eContainer as? KMFContainerImpl)?.fireModelEventOnTree(event)
    }

    override fun addModelElementListener(listener: ModelElementListener) {
        internal_modelElementListeners = (internal_modelElementListeners ?: ArrayList()).also { it.add(listener) }
    }

    override fun removeModelElementListener(listener: ModelElementListener) {
        internal_modelElementListeners?.remove(listener)
    }

    override fun removeAllModelElementListeners() {
        internal_modelElementListeners = null
    }

    override fun addModelTreeListener(listener: ModelElementListener) {
        internal_modelTreeListeners = (internal_modelTreeListeners ?: ArrayList()).also { it.add(listener) }
    }

    override fun removeModelTreeListener(listener: ModelElementListener) {
        internal_modelTreeListeners?.remove(listener)
    }

    override fun removeAllModelTreeListeners() {
        internal_modelTreeListeners = null
    }

    /**
     * Hands a referenced element to the visitor and, when recursive, visits it in turn. A walk
     * over non-contained references reaches each element once, so that a loop of references ends.
     */
    fun internal_visit(visitor: ModelVisitor, internalElem: KMFContainer?, recursive: Boolean, containedReference: Boolean, nonContainedReference: Boolean, refName: String) {
        if (internalElem == null) {
            return
        }
        // Contained references form a tree, but non-contained ones can loop, so only such walks
        // track visits. Marking this element lets a loop back to it stop.
        if (recursive && nonContainedReference) {
            visitor.alreadyVisited.add(this)
            // An element already seen is neither visited nor walked again.
            if (!visitor.alreadyVisited.add(internalElem)) {
                return
            }
        }
        visitor.visit(internalElem, refName, this)
        if (recursive) {
            internalElem.visit(visitor, recursive, containedReference, nonContainedReference)
        }
    }

    override fun modelEquals(obj: KMFContainer?): Boolean {
        // Map equality ignores the order of the attributes. References are not compared.
        return obj != null && metaClassName() == obj.metaClassName() && attributesOf(this) == attributesOf(obj)
    }

    /**
     * modelEquals, and the same contained elements under each reference, matched by key and
     * compared the same way.
     */
    override fun deepModelEquals(obj: KMFContainer?): Boolean {
        if (obj == null || !modelEquals(obj)) {
            return false
        }
        // Only contained references are compared. Children are matched by key, so their order does
        // not matter.
        val mine = referencesOf(this, true, false)
        val theirs = referencesOf(obj, true, false)
        // referencesOf lists only references that hold an element, so an empty reference and a
        // missing one compare equal.
        if (mine.keys != theirs.keys) {
            return false
        }
        return mine.all { (refName, children) ->
            val others = theirs.getValue(refName)
            // A key missing from others gives null, and deepModelEquals(null) is false.
            children.keys == others.keys && children.all { (key, child) -> child.deepModelEquals(others[key]) }
        }
    }

    /**
     * The traces that rebuild this element: one SET per attribute, and one ADD per referenced
     * element with that element's path.
     */
    override fun toTraces(attributes: Boolean, references: Boolean): List<Any> {
        val traces = ArrayList<Any>()
        if (attributes) {
            // Each SET addresses this element by path(), which is "" for a root.
            attributesOf(this).forEach { (name, value) -> traces.add(ModelTrace(ActionType.SET, path(), name, value)) }
        }
        if (references) {
            // Contained and non-contained targets alike, each given by its full path.
            referencesOf(this, true, true).forEach { (refName, targets) ->
                targets.values.forEach { traces.add(ModelTrace(ActionType.ADD, path(), refName, it.path())) }
            }
        }
        return traces
    }

    /**
     * The traces that turn similarObj into this element: a SET per attribute whose value differs,
     * and an ADD or a REMOVE per reference target, matched by reference name and key, that one of
     * the two lacks. With recursive, the same for each contained element that both hold.
     */
    override fun createTraces(similarObj: KMFContainer, attributes: Boolean, containedReferences: Boolean, nonContainedReferences: Boolean, recursive: Boolean): List<Any> {
        val traces = ArrayList<Any>()
        // Every trace addresses similarObj's path, the element that the traces turn into this one.
        val path = similarObj.path()
        if (attributes) {
            val others = attributesOf(similarObj)
            attributesOf(this).forEach { (name, value) ->
                if (others[name] != value) {
                    traces.add(ModelTrace(ActionType.SET, path, name, value))
                }
            }
        }
        // Contained references first, then non-contained, each only when its flag is set.
        for (contained in listOf(true, false)) {
            if ((contained && !containedReferences) || (!contained && !nonContainedReferences)) {
                continue
            }
            val mine = referencesOf(this, contained, !contained)
            val theirs = referencesOf(similarObj, contained, !contained)
            // The union of the names covers references that only one side holds.
            for (refName in mine.keys + theirs.keys) {
                val targets = mine[refName] ?: emptyMap()
                val others = theirs[refName] ?: emptyMap()
                targets.forEach { (key, target) ->
                    val other = others[key]
                    if (other == null) {
                        traces.add(ModelTrace(ActionType.ADD, path, refName, target.path()))
                    } else if (contained && recursive) {
                        traces.addAll(target.createTraces(other, attributes, containedReferences, nonContainedReferences, recursive))
                    }
                }
                others.forEach { (key, other) ->
                    if (!targets.containsKey(key)) {
                        traces.add(ModelTrace(ActionType.REMOVE, path, refName, other.path()))
                    }
                }
            }
        }
        return traces
    }
}

private fun attributesOf(elem: KMFContainer): Map<String, Any?> {
    // In visitAttributes order; a name visited twice keeps its later value.
    val attributes = LinkedHashMap<String, Any?>()
    elem.visitAttributes { value, name, _ -> attributes[name] = value }
    return attributes
}

/**
 * The elements that elem refers to directly, by reference name, then by key.
 */
private fun referencesOf(elem: KMFContainer, contained: Boolean, nonContained: Boolean): Map<String, Map<String?, KMFContainer>> {
    // A non-recursive visit, so only direct targets. Two targets with the same key under one
    // reference keep the later one; a null key is a map key too.
    val references = LinkedHashMap<String, LinkedHashMap<String?, KMFContainer>>()
    elem.visit(object : ModelVisitor() {
        override fun visit(elem: KMFContainer, refNameInParent: String, parent: KMFContainer) {
            references.getOrPut(refNameInParent) { LinkedHashMap() }[(elem as KMFContainerImpl).internalGetKey()] = elem
        }
    }, false, contained, nonContained)
    return references
}
