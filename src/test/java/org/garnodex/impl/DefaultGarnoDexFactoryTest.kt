/*
 * Builds adaptation plans only through the factory and checks that the created elements keep keys,
 * paths, opposite holders and deletion in step. A plan contains the primitives, while steps refer
 * to them and chain through nextStep, reached from the plan by orderedPrimitiveSet.
 */
package org.garnodex.impl

import org.dorbevio.container.KMFContainerImpl
import org.dorbevio.modeling.api.events.ModelEvent
import org.garnodex.AdaptationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DefaultGarnoDexFactoryTest {

    @Test
    fun aPlanIsBuiltChangedAndFoundThroughTheFactory() {
        val factory = DefaultGarnoDexFactory()
        val plan: AdaptationModel = factory.createAdaptationModel()
        // Each primitive's ID and type are set to the same word.
        val (start, stop, bind) = listOf("start", "stop", "bind").map { id ->
            factory.createAdaptationPrimitive().apply { generated_KMF_ID = id; primitiveType = id }
        }
        plan.addAllAdaptations(listOf(start, stop, bind))
        assertSame(stop, plan.findAdaptationsByID("stop"))
        // Removing stop drops its key as well.
        plan.removeAdaptations(stop)
        assertNull(plan.findAdaptationsByID("stop"))
        // Renaming bind re-keys it in the plan.
        bind.generated_KMF_ID = "bind2"
        assertSame(bind, plan.findAdaptationsByID("bind2"))

        val first = factory.createParallelStep().apply { generated_KMF_ID = "first"; addAllAdaptations(listOf(start, bind)) }
        val second = factory.createSequentialStep().apply { generated_KMF_ID = "second"; addAdaptations(start) }
        first.nextStep = second
        plan.orderedPrimitiveSet = first
        assertSame(first, plan.findByPath("orderedPrimitiveSet[first]"))
        assertSame(second, plan.findByPath("orderedPrimitiveSet[first]/nextStep[second]"))
        // Paths continue through nextStep and through the step's adaptations, which refer to start
        // without containing it.
        assertSame(start, plan.findByPath("orderedPrimitiveSet[first]/nextStep[second]/adaptations[start]"))
        // The sequential step reports its own meta-class name, not that of a plain step.
        assertEquals("org.garnodex.SequentialStep", second.metaClassName())

        // Deleting start removes it from the plan and from both steps that refer to it.
        start.delete()
        assertEquals(listOf(bind), plan.adaptations)
        assertEquals(listOf(bind), first.adaptations)
        assertTrue(second.adaptations.isEmpty())
        // The version read from version.properties has three dotted numbers.
        assertTrue(factory.getVersion().matches(Regex("\\d+\\.\\d+\\.\\d+")))
    }

    @Test
    fun removedAndReplacedElementsLetGoOfThePlanAndQueriesGoThroughSingleReferences() {
        val factory = DefaultGarnoDexFactory()
        val plan = factory.createAdaptationModel()
        val (a, b) = listOf("a", "b").map { id -> factory.createAdaptationPrimitive().apply { generated_KMF_ID = id } }
        plan.addAllAdaptations(listOf(a, b))
        val parallel = factory.createParallelStep().apply { generated_KMF_ID = "p"; addAllAdaptations(listOf(a, b)) }
        val sequential = factory.createSequentialStep().apply { generated_KMF_ID = "s"; addAdaptations(a) }
        val events = ArrayList<ModelEvent>()
        parallel.addModelElementListener { events.add(it) }
        // Replacing the list drops b from parallel in one event that reports both old members.
        parallel.adaptations = listOf(a)
        assertEquals(setOf(a, b), (events.single().previousValue as List<*>).toSet())
        sequential.removeAllAdaptations()
        plan.removeAllAdaptations()
        assertNull(a.eContainer())
        // a ends with no container and parallel as its only inbound referrer, while b, dropped
        // from everything, has none.
        assertEquals(setOf(parallel), (a as KMFContainerImpl).internal_inboundReferences.keys)
        assertTrue((b as KMFContainerImpl).internal_inboundReferences.isEmpty())

        plan.orderedPrimitiveSet = parallel
        parallel.nextStep = sequential
        // A query may chain single-valued references as well as lists.
        assertEquals(listOf(sequential), plan.selectByQuery("orderedPrimitiveSet[p]/nextStep[s]"))
        val other = factory.createSequentialStep()
        parallel.nextStep = other
        // Once nextStep points at other, deleting sequential leaves parallel.nextStep untouched.
        sequential.delete()
        assertSame(other, parallel.nextStep)
    }
}
