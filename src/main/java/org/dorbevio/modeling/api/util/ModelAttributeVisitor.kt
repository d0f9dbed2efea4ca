package org.dorbevio.modeling.api.util

import org.dorbevio.modeling.api.KMFContainer

/**
 * Given each attribute of an element: its value, its name and the element.
 */
fun interface ModelAttributeVisitor {
    /**
     * value is nullable, so the visitor must accept an attribute that holds null.
     */
    fun visit(value: Any?, name: String, parent: KMFContainer)
}
