/*
 * A type definition is a named element, keyed by its name, under its own metaclass name.
 */
package org.dorbevio.impl

import org.dorbevio.TypeDefinition
import org.dorbevio.util.Constants

class TypeDefinitionImpl : NamedElementImpl(), TypeDefinition {
    override fun metaClassName(): String {
        return Constants.org_dorbevio_TypeDefinition
    }
}
