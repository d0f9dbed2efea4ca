package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * One value of a Dictionary.
 */
interface DictionaryValue : KMFContainer {
    /**
     * name is the key, so renaming re-indexes the value; changing value does not.
     */
    var name: String?
    var value: String?
}
