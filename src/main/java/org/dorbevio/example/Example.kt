/*
 * Only main lives here. Each element's path is printed after the element has been attached,
 * because a path is built from the container chain and the element's key.
 */
package org.dorbevio.example

import org.dorbevio.impl.DictionaryImpl
import org.dorbevio.impl.DictionaryValueImpl
import org.dorbevio.impl.InstanceImpl
import org.dorbevio.kevscript.Parser
import org.garnodex.impl.DefaultGarnoDexFactory

/**
 * Builds a small adaptation plan and a component instance, prints their paths, then parses a
 * KevScript line and prints its tree.
 */
fun main() {
    val factory = DefaultGarnoDexFactory()
    val plan = factory.createAdaptationModel()
    val start = factory.createAdaptationPrimitive()
    start.generated_KMF_ID = "start-node0"
    start.primitiveType = "StartInstance"
    val bind = factory.createAdaptationPrimitive()
    bind.generated_KMF_ID = "bind-node0"
    bind.primitiveType = "AddBinding"
    plan.addAllAdaptations(listOf(start, bind))
    val first = factory.createSequentialStep()
    first.generated_KMF_ID = "first"
    first.addAdaptations(bind)
    val second = factory.createParallelStep()
    second.addAdaptations(start)
    first.nextStep = second
    plan.orderedPrimitiveSet = first
    println("Adaptation model " + factory.getVersion())
    for (primitive in plan.adaptations) {
        println("  " + primitive.path() + " " + primitive.primitiveType)
    }
    // nextStep was set to second above, so the !! cannot fail here; the list holds the paths of
    // second's adaptations.
    println("  " + first.path() + " then " + first.nextStep!!.adaptations.map { it.path() })

    val node = InstanceImpl()
    node.name = "node0"
    val dictionary = DictionaryImpl()
    dictionary.generated_KMF_ID = "dictionary"
    // The key of port is its name, "port"; the value "8080" plays no part in its key or its path.
    node.dictionary = dictionary
    val port = DictionaryValueImpl()
    port.name = "port"
    port.value = "8080"
    dictionary.addValues(port)
    println("Instance")
    println("  " + port.path() + " = " + port.value)

    // Two statements on two lines, using rules named in Type: an Add with a NameList and a TypeDef
    // that carries a Version, and a Set whose value is a single-quoted string.
    val script = "add node0, node1 : JavaNode/1.0\nset node0.port = '8080'"
    println("KevScript")
    println(script.prependIndent("  "))
    print(Parser().parse(script).ast())
}
