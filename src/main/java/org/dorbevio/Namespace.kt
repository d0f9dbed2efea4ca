package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * A named set of instances, each keyed by its name.
 */
interface Namespace : KMFContainer {
    /**
     * Each instance in elements is held under its key, its name.
     */
    var name: String?
    var elements: List<Instance>
    fun addElements(elements: Instance)
    fun addAllElements(elements: List<Instance>)
    fun removeElements(elements: Instance)
    fun removeAllElements()
    /**
     * Takes an instance's key, which is its name; the result is nullable.
     */
    fun findElementsByID(key: String): Instance?
}
