package org.garnodex.impl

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
        val (start, stop, bind) = listOf("start", "stop", "bind").map { id ->
            factory.createAdaptationPrimitive().apply { generated_KMF_ID = id; primitiveType = id }
        }
        plan.addAllAdaptations(listOf(start, stop, bind))
        assertSame(stop, plan.findAdaptationsByID("stop"))
        plan.removeAdaptations(stop)
        assertNull(plan.findAdaptationsByID("stop"))
        bind.generated_KMF_ID = "bind2"
        assertSame(bind, plan.findAdaptationsByID("bind2"))

        val first = factory.createParallelStep().apply { generated_KMF_ID = "first"; addAllAdaptations(listOf(start, bind)) }
        val second = factory.createSequentialStep().apply { generated_KMF_ID = "second"; addAdaptations(start) }
        first.nextStep = second
        plan.orderedPrimitiveSet = first
        assertSame(first, plan.findByPath("orderedPrimitiveSet[first]"))
        assertSame(second, plan.findByPath("orderedPrimitiveSet[first]/nextStep[second]"))
        assertSame(start, plan.findByPath("orderedPrimitiveSet[first]/nextStep[second]/adaptations[start]"))
        assertEquals("org.garnodex.SequentialStep", second.metaClassName())

        start.delete()
        assertEquals(listOf(bind), plan.adaptations)
        assertEquals(listOf(bind), first.adaptations)
        assertTrue(second.adaptations.isEmpty())
        assertTrue(factory.getVersion().matches(Regex("\\d+\\.\\d+\\.\\d+")))
    }
}
