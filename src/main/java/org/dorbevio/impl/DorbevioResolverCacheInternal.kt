package org.dorbevio.impl

import org.dorbevio.container.KMFContainerImpl

object DorbevioResolverCacheInternal {
    /**
     * The non-null elements whose key matches queryID, where '*' stands for any run of
     * characters: "*" matches every key and "a*" the keys that start with a.
     */
    fun filter(queryID: String, elements: Collection<Any?>): MutableList<Any> {
        // The parts between '*'s are escaped, so other regex characters match literally: a.b*
        // matches a.bc but not axbc.
        val pattern = Regex(queryID.split('*').joinToString(".*") { Regex.escape(it) })
        return elements.filterNotNull().filterTo(ArrayList()) {
            // The whole key must match. A null key is tested as "".
            pattern.matches((it as KMFContainerImpl).internalGetKey() ?: "")
        }
    }
}
