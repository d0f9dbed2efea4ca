package org.dorbevio.container

import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.util.ModelVisitor

/**
 * Clears the cached path of each element it reaches, for a walk below an element whose path or
 * key changed.
 */
object cleanCacheVisitor : ModelVisitor() {
    /**
     * Only path_cache is cleared: the key comes from the element's own attributes, so key_cache
     * still holds.
     */
    override fun visit(elem: KMFContainer, refNameInParent: String, parent: KMFContainer) {
        (elem as KMFContainerImpl).path_cache = null
    }
}
