package org.dorbevio

/**
 * The dictionary of one fragment of an instance.
 */
interface FragmentDictionary : Dictionary {
    /**
     * name is this dictionary's key within its instance's fragmentDictionary.
     */
    var name: String?
}
