package org.dorbevio.container

import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.util.ActionType

/**
 * Takes element out of target's reference refName; an element keeps it to leave its container.
 */
class RemoveFromContainerCommand(val target: KMFContainer, val mutatorType: ActionType, val refName: String, val element: Any?) {
    /**
     * Runs with setOpposite and fireEvents true, so the removal reaches both sides and fires
     * events.
     */
    fun run() {
        target.reflexiveMutator(mutatorType, refName, element, true, true)
    }
}
