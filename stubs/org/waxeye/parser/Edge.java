/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

/** One edge of a State: a transition, the index of the state it leads to, and whether what it
 * matches is left out of the tree. */
public record Edge<E>(Transition<E> transition, int target, boolean voided) {
}
