package org.dorbevio

import org.dorbevio.modeling.api.KMFContainer

/**
 * A component instance, keyed by its name: it holds a dictionary and fragment dictionaries and
 * refers to its type.
 */
interface Instance : KMFContainer {
    /**
     * name is the key that a Namespace's findElementsByID matches.
     */
    var name: String?
    var metaData: String?
    var started: Boolean?
    var dictionary: Dictionary?
    var typeDefinition: TypeDefinition?
    var fragmentDictionary: List<FragmentDictionary>
    fun addFragmentDictionary(fragmentDictionary: FragmentDictionary)
    fun addAllFragmentDictionary(fragmentDictionary: List<FragmentDictionary>)
    fun removeFragmentDictionary(fragmentDictionary: FragmentDictionary)
    fun removeAllFragmentDictionary()
    /**
     * Takes a fragment dictionary's key, which in FragmentDictionaryImpl is its name; the result
     * is nullable.
     */
    fun findFragmentDictionaryByID(key: String): FragmentDictionary?
}
