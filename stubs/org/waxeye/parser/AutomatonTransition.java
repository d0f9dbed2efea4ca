/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

/** Matches what the automaton at this index of the parser's list matches. */
public record AutomatonTransition<E>(int index) implements Transition<E> {
}
