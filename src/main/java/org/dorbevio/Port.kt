package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * A port of a component, that bindings join to channels.
 */
interface Port : KMFContainer {
    /**
     * The key is the name. bindings is read-only: the MBindings joined to this port.
     */
    var name: String?
    val bindings: List<MBinding>
}
