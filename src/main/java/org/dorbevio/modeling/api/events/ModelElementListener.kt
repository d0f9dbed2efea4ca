package org.dorbevio.modeling.api.events

/**
 * Told of each change to the element, or the tree of elements, that it listens to.
 */
fun interface ModelElementListener {
    /**
     * A fun interface, so a Kotlin lambda can be passed wherever a listener is expected.
     */
    fun elementChanged(evt: ModelEvent)
}
