package org.dorbevio.modeling.api.util

/**
 * What a change does to an attribute or reference. RENEW_INDEX re-keys an element whose key
 * changed, and is passed the old key.
 */
enum class ActionType {
    /**
     * ModelTrace.toString prints these by name, so renaming a constant changes the trace text.
     */
    SET, ADD, ADD_ALL, REMOVE, REMOVE_ALL, RENEW_INDEX
}
