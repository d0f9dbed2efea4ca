/*
 * A port is a binding end told apart only by its metaclass name.
 */
package org.dorbevio.impl

import org.dorbevio.Port
import org.dorbevio.util.Constants

class PortImpl : BindingEndImpl(), Port {
    override fun metaClassName(): String {
        return Constants.org_dorbevio_Port
    }
}
