package org.dorbevio.modeling.api.trace

import org.dorbevio.modeling.api.util.ActionType

/**
 * One step that rebuilds or changes an element: on the element at srcPath, SET the attribute
 * refName to value, or ADD or REMOVE the element whose path is value under the reference refName.
 */
data class ModelTrace(val type: ActionType, val srcPath: String?, val refName: String, val value: Any?) {
    /**
     * The tests compare traces through this text. An empty srcPath leaves two spaces, as in "ADD
     * adaptations adaptations[b]".
     */
    override fun toString(): String {
        return "$type $srcPath $refName $value"
    }
}
