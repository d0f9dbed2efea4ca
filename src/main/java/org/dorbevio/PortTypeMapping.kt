package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * Maps a port type to a bean method and a service method.
 */
interface PortTypeMapping : KMFContainer {
    /**
     * paramTypes is a single String, not a list.
     */
    var generated_KMF_ID: String?
    var beanMethodName: String?
    var serviceMethodName: String?
    var paramTypes: String?
}
