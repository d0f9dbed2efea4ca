/*
 * Checks the shared behaviour of model elements on small adaptation plans and component instances
 * built by the helpers below. Each test builds elements, changes them through setters, add and
 * remove calls or delete, and reads the result back through containers, paths, queries, listeners,
 * walks, equality and traces. Containment, keys and non-contained references are kept in step on
 * both sides of each change. A rename re-indexes the element wherever it is held, and a delete or
 * a move detaches it from every holder.
 */
package org.dorbevio.container

import org.dorbevio.impl.DictionaryImpl
import org.dorbevio.impl.DictionaryValueImpl
import org.dorbevio.impl.InstanceImpl
import org.dorbevio.impl.NamespaceImpl
import org.dorbevio.impl.TypeDefinitionImpl
import org.dorbevio.modeling.api.KMFContainer
import org.dorbevio.modeling.api.events.ModelEvent
import org.dorbevio.modeling.api.trace.ModelTrace
import org.dorbevio.modeling.api.util.ActionType
import org.dorbevio.modeling.api.util.ModelVisitor
import org.dorbevio.util.Constants
import org.garnodex.impl.AdaptationModelImpl
import org.garnodex.impl.AdaptationPrimitiveImpl
import org.garnodex.impl.StepImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class KMFContainerImplTest {

    /**
     * A loose primitive keyed by id, held by no container yet.
     */
    private fun primitive(id: String) = AdaptationPrimitiveImpl().apply { generated_KMF_ID = id }

    /**
     * A plan that contains one primitive per id, added in the order given; the tests look them up
     * again by key.
     */
    private fun model(vararg ids: String) = AdaptationModelImpl().apply { ids.forEach { addAdaptations(primitive(it)) } }

    /** An instance "node0" whose dictionary "d" holds the value "v". */
    private fun instance(): InstanceImpl {
        val value = DictionaryValueImpl().apply { name = "v" }
        val dictionary = DictionaryImpl().apply { generated_KMF_ID = "d"; addValues(value) }
        // Setting dictionary makes the instance its container, so the value's path starts at the
        // instance's dictionary reference.
        return InstanceImpl().apply { name = "node0"; this.dictionary = dictionary }
    }

    @Test
    fun containmentRecordsTheContainerAndKeepsOneAtATime() {
        val first = model("a")
        val a = first.findAdaptationsByID("a")!!
        assertSame(first, a.eContainer())
        assertEquals(Constants.ref_adaptations, a.getRefInParent())
        // internal_unsetCmd records the reference the element is held by, under the same name that
        // getRefInParent gives.
        assertEquals(Constants.ref_adaptations, (a as KMFContainerImpl).internal_unsetCmd!!.refName)
        val second = AdaptationModelImpl()
        // Adding a to a second plan moves it, because an element has one container at a time, so
        // first loses it.
        second.addAdaptations(a)
        assertSame(second, a.eContainer())
        assertTrue(first.adaptations.isEmpty())
        // delete takes the element out of its current container and clears its container.
        a.delete()
        assertTrue(second.adaptations.isEmpty())
        assertNull(a.eContainer())
    }

    @Test
    fun pathJoinsReferenceNamesAndKeysAndIsRebuiltAfterARename() {
        val plan = model("k")
        val removed = plan.adaptations[0]
        // A contained element's path is its reference name with its key in brackets.
        assertEquals("adaptations[k]", removed.path())
        plan.removeAdaptations(removed)
        // Once removed, the element has no container and its path is the empty string.
        assertEquals("", removed.path())
        // A key holding '/' is wrapped in braces, so the path still reads as one segment.
        assertEquals("adaptations[{a/b}]", model("a/b").adaptations[0].path())
        val node = instance()
        val value = node.dictionary!!.findValuesByID("v")!!
        assertEquals("dictionary[d]/values[v]", value.path())
        // The computed path is kept in path_cache.
        assertEquals("dictionary[d]/values[v]", (value as KMFContainerImpl).path_cache)
        // Renaming the dictionary's key rebuilds the cached path of the value below it, from d to
        // e.
        node.dictionary!!.generated_KMF_ID = "e"
        assertEquals("dictionary[e]/values[v]", value.path())
        // With the dictionary detached from the instance, the value's path starts at the
        // dictionary, which is now the top of its tree.
        node.dictionary = null
        assertEquals("values[v]", value.path())
    }

    @Test
    fun findByPathWalksFromThisElement() {
        val node = instance()
        val value = node.dictionary!!.findValuesByID("v")
        // Queries are relative to the element they are called on, here the instance.
        assertSame(value, node.findByPath("dictionary[d]/values[v]"))
        assertSame(value, node.findByPath("dictionary[d]/values[v]", DictionaryValueImpl::class.java))
        // The typed overload gives null when the element found is not of the class asked for.
        assertNull(node.findByPath("dictionary[d]/values[v]", DictionaryImpl::class.java))
        // An unknown key, an unclosed bracket and a missing '/' between segments each give null
        // rather than an exception.
        assertNull(node.findByPath("dictionary[d]/values[w]"))
        assertNull(node.findByPath("dictionary[d"))
        assertNull(node.findByPath("dictionary[d]values[v]"))
        val plan = model("a/b")
        // The braced key in the query is read back as the key a/b.
        assertSame(plan.adaptations[0], plan.findByPath("adaptations[{a/b}]"))
    }

    @Test
    fun selectByQueryFiltersKeysWithWildcards() {
        val plan = model("alpha", "almond", "beta")
        // A lone * matches every key, so all three primitives come back.
        assertEquals(3, plan.selectByQuery("adaptations[*]").size)
        // al* keeps keys that begin with al: alpha and almond, not beta.
        assertEquals(setOf("alpha", "almond"), plan.selectByQuery("adaptations[al*]").map { (it as AdaptationPrimitiveImpl).generated_KMF_ID }.toSet())
        // A key without * matches only that exact key.
        assertEquals(listOf(plan.findAdaptationsByID("beta")), plan.selectByQuery("adaptations[beta]"))
        // No match gives an empty list, not null.
        assertTrue(plan.selectByQuery("adaptations[x*]").isEmpty())
    }

    @Test
    fun renameAndDeleteReachEveryReferrer() {
        val plan = model("a", "b")
        val a = plan.findAdaptationsByID("a")!!
        val step = StepImpl()
        // step refers to a without containing it; plan stays its container.
        step.addAdaptations(a)
        // Renaming a re-keys it both in its container and in the step that refers to it; the old
        // key then finds nothing.
        a.generated_KMF_ID = "renamed"
        assertSame(a, plan.findAdaptationsByID("renamed"))
        assertSame(a, step.findAdaptationsByID("renamed"))
        assertNull(step.findAdaptationsByID("a"))
        // delete removes a from the container and from the step's non-contained reference alike,
        // leaving b alone in the plan.
        a.delete()
        assertNull(plan.findAdaptationsByID("renamed"))
        assertTrue(step.adaptations.isEmpty())
        assertEquals(1, plan.adaptations.size)
    }

    @Test
    fun eventsReachElementAndTreeListeners() {
        val plan = model("a")
        val a = plan.findAdaptationsByID("a")!!
        val own = ArrayList<ModelEvent>()
        val tree = ArrayList<ModelEvent>()
        // One listener sits on the element itself, the other on its container's tree.
        a.addModelElementListener { own.add(it) }
        plan.addModelTreeListener { tree.add(it) }
        // A single attribute change gives one SET event carrying the new value.
        a.primitiveType = "Start"
        assertEquals(1, own.size)
        assertEquals(ActionType.SET, own[0].type)
        assertEquals("Start", own[0].value)
        // The tree listener on the plan receives the very event the element listener got, since
        // ModelEvent has no equals of its own and list equality falls back to identity.
        assertEquals(listOf(own[0]), tree)
        // This listener fails the test if it is ever called.
        val other = { _: ModelEvent -> fail() }
        plan.addModelTreeListener(other)
        plan.removeModelTreeListener(other)
        plan.removeAllModelTreeListeners()
        a.removeAllModelElementListeners()
        // With every listener removed, this change reaches neither list.
        a.primitiveType = "Stop"
        assertEquals(1, own.size)
        assertEquals(1, tree.size)
    }

    @Test
    fun readOnlyElementsRejectChanges() {
        val plan = model("a")
        val a = plan.findAdaptationsByID("a")!!
        // Read-only is set from the plan down through its contained elements.
        plan.setRecursiveReadOnly()
        assertTrue(plan.isReadOnly() && plan.isRecursiveReadOnly())
        assertTrue(a.isReadOnly())
        try {
            // A setter on a read-only element throws with the READ_ONLY_EXCEPTION message.
            a.primitiveType = "Start"
            fail()
        } catch (e: Exception) {
            assertEquals(Constants.READ_ONLY_EXCEPTION, e.message)
        }
        // The refused set leaves the attribute at its default, the empty string.
        assertEquals("", a.primitiveType)
        val loose = primitive("b")
        (loose as KMFContainerImpl).setInternalReadOnly()
        assertTrue(loose.isReadOnly() && !loose.isRecursiveReadOnly())
    }

    @Test
    fun aWalkOverNonContainedReferencesVisitsEachElementOnce() {
        val first = StepImpl()
        val second = StepImpl()
        val shared = primitive("p")
        first.addAdaptations(shared)
        second.addAdaptations(shared)
        // The two steps point at each other through nextStep, and both refer to shared through
        // adaptations, forming a cycle with no containment.
        first.nextStep = second
        second.nextStep = first
        val seen = ArrayList<KMFContainer>()
        // A recursive walk over non-contained references only; from second it meets shared again
        // through adaptations and first again through nextStep.
        first.visit(object : ModelVisitor() {
            override fun visit(elem: KMFContainer, refNameInParent: String, parent: KMFContainer) {
                seen.add(elem)
            }
        }, true, false, true)
        // Each element is reported once despite the cycle and the shared primitive, and the
        // starting step is not reported at all.
        assertEquals(listOf(shared, second), seen)
        val contained = ArrayList<KMFContainer>()
        // A fresh visitor, because each walk keeps its own alreadyVisited set; this walk follows
        // containment only.
        instance().visit(object : ModelVisitor() {
            override fun visit(elem: KMFContainer, refNameInParent: String, parent: KMFContainer) {
                contained.add(elem)
            }
        }, true, true, false)
        // Contained elements are reported parent before child: dictionary d, then its value v.
        assertEquals(listOf("d", "v"), contained.map { (it as KMFContainerImpl).internalGetKey() })
    }

    @Test
    fun modelEqualsComparesAttributesAndDeepModelEqualsTheContainedElements() {
        val one = instance()
        val two = instance()
        // Two instances built the same way are equal both shallowly and deeply.
        assertTrue(one.modelEquals(two) && one.deepModelEquals(two))
        two.dictionary!!.findValuesByID("v")!!.value = "changed"
        // Changing an attribute of the contained value leaves the instances' own attributes equal,
        // so only deepModelEquals sees the difference.
        assertTrue(one.modelEquals(two))
        assertFalse(one.deepModelEquals(two))
        // metaData is an attribute of the instance itself, so modelEquals now differs too.
        two.metaData = "changed"
        assertFalse(one.modelEquals(two))
        // Elements of different meta-classes are unequal even with the same name.
        assertFalse(TypeDefinitionImpl().apply { name = "x" }.modelEquals(NamespaceImpl().apply { name = "x" }))
    }

    @Test
    fun tracesRebuildAnElementAndTurnOneIntoAnother() {
        val plan = model("a")
        // toTraces rebuilds the plan from nothing: a SET of its own ID and an ADD of each
        // contained primitive's path, with srcPath empty because the plan has no container.
        assertEquals(listOf(ModelTrace(ActionType.SET, "", Constants.att_generated_KMF_ID, plan.generated_KMF_ID),
                ModelTrace(ActionType.ADD, "", Constants.ref_adaptations, "adaptations[a]")), plan.toTraces(true, true))
        // With the same ID on both roots, the root's own attributes give no trace.
        val target = model("a", "b").apply { generated_KMF_ID = plan.generated_KMF_ID }
        target.findAdaptationsByID("a")!!.primitiveType = "Start"
        val other = model("a", "c").apply { generated_KMF_ID = plan.generated_KMF_ID }
        // The traces turn other into target: a is in both, so only its changed primitiveType is
        // SET; b is missing from other, so it is ADDed; c is extra, so it is REMOVEd.
        val traces = target.createTraces(other, true, true, false, true).map { it.toString() }.toSet()
        // An empty srcPath leaves two spaces in toString, because the root's path is the empty
        // string.
        assertEquals(setOf("ADD  adaptations adaptations[b]", "REMOVE  adaptations adaptations[c]",
                "SET adaptations[a] primitiveType Start"), traces)
        // With recursive false, the change inside the shared child a is no longer compared,
        // leaving only the ADD and the REMOVE.
        assertEquals(setOf("ADD  adaptations adaptations[b]", "REMOVE  adaptations adaptations[c]"),
                target.createTraces(other, true, true, false, false).map { it.toString() }.toSet())
    }
}
