/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

/** What an edge must match to be taken. */
public sealed interface Transition<E> permits AutomatonTransition, CharTransition, WildCardTransition {
}
