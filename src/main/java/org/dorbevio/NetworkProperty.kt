package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * A named network property and its value.
 */
interface NetworkProperty : KMFContainer {
    /**
     * Explicit getter and setter functions, where the other interfaces use var properties.
     */
    fun getName(): String?
    fun setName(newValue: String?)
    fun getValue(): String?
    fun setValue(newValue: String?)
}
