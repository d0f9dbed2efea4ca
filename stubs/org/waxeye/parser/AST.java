/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

import java.util.List;

/** A node of the parse tree: its type, its children and the text it matched. */
public record AST<E>(E type, List<AST<E>> children, String text) {

	/**
	 * The node and its children, one a line, indented by depth. Children that are all leaves, such
	 * as the characters of a String, are shown only through their parent's text.
	 */
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		print(out, 0);
		return out.toString();
	}

	private void print(StringBuilder out, int depth) {
		out.append("  ".repeat(depth)).append(type).append(" '").append(text).append("'\n");
		if (children.stream().anyMatch(child -> !child.children.isEmpty())) {
			for (AST<E> child : children) {
				child.print(out, depth + 1);
			}
		}
	}
}
