/*
 * A channel is a binding end that differs only in its metaclass name.
 */
package org.dorbevio.impl

import org.dorbevio.Channel
import org.dorbevio.util.Constants

class ChannelImpl : BindingEndImpl(), Channel {
    override fun metaClassName(): String {
        return Constants.org_dorbevio_Channel
    }
}
