/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

import java.util.List;

/** A state of an automaton: its edges, tried in order, and whether a match may end here. */
public record State<E>(List<Edge<E>> edges, boolean accepting) {
}
