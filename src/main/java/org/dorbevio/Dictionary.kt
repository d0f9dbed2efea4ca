/*
 * Declares a dictionary: a list of DictionaryValue elements with add, remove and clear operations,
 * and lookup of one value by a key string.
 */
package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * A keyed set of dictionary values.
 */
interface Dictionary : KMFContainer {
    var generated_KMF_ID: String?
    var values: List<DictionaryValue>
    fun addValues(values: DictionaryValue)
    fun addAllValues(values: List<DictionaryValue>)
    fun removeValues(values: DictionaryValue)
    fun removeAllValues()
    fun findValuesByID(key: String): DictionaryValue?
}
