package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * The type of an instance.
 */
interface TypeDefinition : KMFContainer {
    /**
     * name is the key; TypeDefinitionImpl adds only its meta-class name.
     */
    var name: String?
}
