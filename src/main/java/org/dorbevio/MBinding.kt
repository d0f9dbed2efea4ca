package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * Binds a port to a channel (its hub).
 */
interface MBinding : KMFContainer {
    /**
     * Each end, hub and port, lists this binding under its key.
     */
    var generated_KMF_ID: String?
    var hub: Channel?
    var port: Port?
}
