package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * A channel that bindings join ports to.
 */
interface Channel : KMFContainer {
    /**
     * The key is the name. bindings is read-only: the MBindings that join a port to this channel.
     */
    var name: String?
    val bindings: List<MBinding>
}
