/*
 * Parses small scripts and checks the tree's shape, the text each node matched, and the line and
 * column where a failed parse is reported.
 */
package org.dorbevio.kevscript

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.waxeye.parser.AST

class ParserTest {

    /** The nodes of a type below node, in the order they appear, shown by their text. */
    private fun texts(node: AST<Type>, type: Type): List<String> {
        val here = if (node.type() == type) listOf(node.text()) else emptyList()
        // Collects depth-first, each node before its children.
        return here + node.children().flatMap { texts(it, type) }
    }

    @Test
    fun aScriptParsesIntoItsStatements() {
        // Comments, leading spaces and the trailing comment are skipped, and the four statements
        // each become one child of the root.
        val script = "// a comment\nadd node0, node1 : JavaNode/1.0\n  set node0.log = \"debug\"\n" +
                "bind node0.port chan0\nnetwork node0.ip.eth0 lan.example:8080 // trailing"
        val result = Parser().parse(script)
        assertNull(result.error())
        val tree = result.ast()
        assertEquals(Type.KevScript, tree.type())
        // The first child of each statement node carries the statement's kind.
        assertEquals(listOf(Type.Add, Type.Set, Type.AddBinding, Type.Network), tree.children().map { it.children()[0].type() })
        assertEquals(listOf(Type.NameList, Type.TypeDef), tree.children()[0].children()[0].children().map { it.type() })
        assertEquals(listOf("node0", "node1", "node0.log", "node0.port", "chan0", "node0.ip.eth0"), texts(tree, Type.InstancePath))
        assertEquals(listOf("JavaNode/1.0"), texts(tree, Type.TypeDef))
        assertEquals(listOf("1.0"), texts(tree, Type.Version))
        assertEquals(listOf("\"debug\""), texts(tree, Type.RealString))
        assertEquals(listOf("debug"), texts(tree, Type.DoubleQuoteLine))
        assertEquals(listOf("lan.example:8080"), texts(tree, Type.String2))
    }

    @Test
    fun aMistakeGivesItsLineAndColumnAndNoTree() {
        val result = Parser().parse("add node0 : JavaNode\nadd node1 JavaNode")
        assertNull(result.ast())
        assertEquals(2, result.error().line())
        assertEquals(11, result.error().column())
    }

    @Test
    fun aScriptNeedsAStatementAndAllItsText() {
        assertEquals(1, Parser().parse("").error().column())
        // The two spaces are consumed before the failure, so the error lands at column 3.
        assertEquals(3, Parser().parse("  ").error().column())
        val leftOver = Parser().parse("remove node0 )")
        assertNull(leftOver.ast())
        // The statement itself parses, but the ')' at column 14 is left over, which fails the
        // whole-input check and gives no tree.
        assertEquals(14, leftOver.error().column())
    }
}
