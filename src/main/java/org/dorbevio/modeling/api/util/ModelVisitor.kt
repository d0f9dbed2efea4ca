package org.dorbevio.modeling.api.util

import org.dorbevio.modeling.api.KMFContainer

/**
 * Walks elements: visit is given each element reached through a reference, and the begin and end
 * calls frame each element and each reference. A walk over non-contained references remembers the
 * elements it reached, so that each is visited once: use a new visitor for each such walk.
 */
abstract class ModelVisitor {
    /**
     * The set compares by identity, so two model-equal but distinct elements are both visited. It
     * is never cleared, which is why each walk needs a new visitor.
     */
    val alreadyVisited: MutableSet<KMFContainer> = java.util.Collections.newSetFromMap(java.util.IdentityHashMap())

    /**
     * refNameInParent is the reference that was followed to reach elem, and parent is the element
     * that holds it.
     */
    abstract fun visit(elem: KMFContainer, refNameInParent: String, parent: KMFContainer)

    open fun beginVisitElem(elem: KMFContainer) {}
    open fun endVisitElem(elem: KMFContainer) {}
    open fun beginVisitRef(refName: String, refType: String) {}
    open fun endVisitRef(refName: String) {}
}
