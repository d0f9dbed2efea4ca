package org.dorbevio.modeling.api.events

import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ElementAttributeType

/**
 * One change: the path of the changed element, what was done, to which kind of member and under
 * which name, with the new and the previous value.
 */
class ModelEvent(val sourcePath: String?, val type: ActionType, val elementAttributeType: ElementAttributeType, val elementAttributeName: String, val value: Any?, val previousValue: Any?)
