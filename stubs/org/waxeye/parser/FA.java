/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

import java.util.List;

/**
 * One automaton, matching one grammar rule: its node type, its mode (0 leaves a node of its type,
 * 1 leaves none) and its states, of which state 0 is the start.
 */
public record FA<E>(E type, int mode, List<State<E>> states) {
}
