package org.dorbevio.modeling.api.util

/**
 * The kind of member a change touches.
 */
enum class ElementAttributeType {
    /**
     * Each ModelEvent carries one of these next to elementAttributeName, to say what kind of
     * member that name is.
     */
    ATTRIBUTE, REFERENCE, CONTAINMENT
}
