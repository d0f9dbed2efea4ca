/*
 * Exercises the component model's classes: instances with dictionaries and fragments, namespaces,
 * bindings between ports and channels, and plain attribute holders. The tests show keys re-indexed
 * on rename, opposite references kept in step, and replaced or removed members detached from their
 * holder. They also show changes fired as events, or refused when a key is empty or the holder is
 * read-only.
 */
package org.dorbevio.impl

import org.dorbevio.container.KMFContainerImpl
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ComponentModelTest {

    @Test
    fun anInstanceHoldsItsDictionaryFragmentsAndType() {
        val node = InstanceImpl().apply { name = "node0" }
        val dictionary = DictionaryImpl()
        // Dictionary values are keyed by name; port and log come in through one addAllValues call.
        dictionary.addAllValues(listOf("port" to "8080", "log" to "debug").map { (n, v) -> DictionaryValueImpl().apply { name = n; value = v } })
        node.dictionary = dictionary
        assertEquals("8080", node.dictionary!!.findValuesByID("port")!!.value)
        assertEquals(2, node.dictionary!!.values.size)
        val (one, two) = listOf("one", "two").map { FragmentDictionaryImpl().apply { name = it } }
        node.addAllFragmentDictionary(listOf(one, two))
        // Renaming a fragment re-keys it in the instance, so only the new name finds it.
        two.name = "three"
        assertSame(two, node.findFragmentDictionaryByID("three"))
        assertNull(node.findFragmentDictionaryByID("two"))
        assertSame(one, node.findByPath("fragmentDictionary[one]"))
        val type = TypeDefinitionImpl().apply { name = "JavaNode" }
        node.typeDefinition = type
        // findByID takes the reference name and the key, here the type definition's name.
        assertSame(type, node.findByID(Constants.ref_typeDefinition, "JavaNode"))

        val namespace = NamespaceImpl().apply { name = "ns" }
        val other = InstanceImpl().apply { name = "node1" }
        namespace.addAllElements(listOf(node, other))
        // Renaming node1 to node2 re-keys it in the namespace without adding a second entry, so
        // the count stays 2.
        other.name = "node2"
        assertSame(other, namespace.findElementsByID("node2"))
        assertNull(namespace.findElementsByID("node1"))
        assertEquals(2, namespace.elements.size)
    }

    @Test
    fun removedAndReplacedMembersLetGoOfTheirHolder() {
        val (port, log) = listOf("port", "log").map { DictionaryValueImpl().apply { name = it } }
        val dictionary = DictionaryImpl().apply { addAllValues(listOf(port, log)) }
        val events = ArrayList<ModelEvent>()
        dictionary.addModelElementListener { events.add(it) }
        // Assigning a new list replaces every member at once and fires one event whose
        // previousValue holds the old list, port and log.
        dictionary.values = listOf(log)
        assertEquals(setOf(port, log), (events.single().previousValue as List<*>).toSet())
        // port, left out of the new list, loses its container.
        assertNull(port.eContainer())
        dictionary.removeAllValues()
        assertNull(log.eContainer())
        // Neither removed value keeps an inbound reference.
        assertTrue(listOf(port, log).all { (it as KMFContainerImpl).internal_inboundReferences.isEmpty() })

        val node = InstanceImpl().apply { name = "node0" }
        val fragment = FragmentDictionaryImpl().apply { name = "f" }
        node.addFragmentDictionary(fragment)
        node.removeAllFragmentDictionary()
        assertNull(fragment.eContainer())
        assertTrue((fragment as KMFContainerImpl).internal_inboundReferences.isEmpty())

        val namespace = NamespaceImpl().apply { name = "ns"; addElements(node) }
        namespace.addModelElementListener { events.add(it) }
        namespace.elements = listOf(InstanceImpl().apply { name = "node1" })
        // events.last picks the namespace's event, since the list also holds the dictionary's
        // earlier one; its previousValue is the old list with only node0.
        assertEquals(listOf(node), events.last().previousValue)
    }

    @Test
    fun aBindingJoinsAPortToAChannel() {
        val binding = MBindingImpl()
        val port = PortImpl().apply { name = "in" }
        val channel = ChannelImpl().apply { name = "hub" }
        val other = ChannelImpl().apply { name = "other" }
        // Setting either end of the binding also adds the binding to that end's bindings list, its
        // opposite reference.
        binding.port = port
        binding.hub = channel
        assertEquals(listOf(binding), port.bindings)
        assertEquals(listOf(binding), channel.bindings)
        binding.generated_KMF_ID = "b1"
        // Giving the binding an ID makes it findable by key in the port's bindings.
        assertSame(binding, port.findByID(Constants.ref_bindings, "b1"))
        // Moving hub to another channel takes the binding out of the old channel's list.
        binding.hub = other
        assertTrue(channel.bindings.isEmpty())
        assertEquals(listOf(binding), other.bindings)
        // delete clears both opposite lists and the binding's own port.
        binding.delete()
        assertTrue(port.bindings.isEmpty())
        assertTrue(other.bindings.isEmpty())
        assertNull(binding.port)
    }

    @Test
    fun attributeSettersFireOneSetEventPerChange() {
        val property = NetworkPropertyImpl()
        val mapping = PortTypeMappingImpl()
        val events = ArrayList<ModelEvent>()
        property.addModelElementListener { events.add(it) }
        mapping.addModelElementListener { events.add(it) }
        property.setValue("10")
        // Setting the same value again fires nothing, so each setter gives exactly one SET.
        property.setValue("10")
        mapping.beanMethodName = "start"
        mapping.beanMethodName = "start"
        assertEquals(listOf(ActionType.SET, ActionType.SET), events.map { it.type })
        assertEquals(listOf("10", "start"), events.map { it.value })
        // previousValue is the empty string, the default of an unset attribute.
        assertEquals(listOf("", ""), events.map { it.previousValue })
        assertEquals(listOf(Constants.att_value, Constants.att_beanMethodName), events.map { it.elementAttributeName })
    }

    @Test
    fun emptyKeysAndReadOnlyElementsAreRefused() {
        try {
            // An instance with no name has an empty key, and adding it to a namespace throws
            // EMPTY_KEY.
            NamespaceImpl().addElements(InstanceImpl())
            fail()
        } catch (e: Exception) {
            assertEquals(Constants.EMPTY_KEY, e.message)
        }
        val dictionary = DictionaryImpl()
        // A dictionary marked read-only refuses new values with READ_ONLY_EXCEPTION, and the
        // refused value is not added.
        dictionary.setInternalReadOnly()
        try {
            dictionary.addValues(DictionaryValueImpl().apply { name = "port" })
            fail()
        } catch (e: Exception) {
            assertEquals(Constants.READ_ONLY_EXCEPTION, e.message)
        }
        assertTrue(dictionary.values.isEmpty())
    }
}
