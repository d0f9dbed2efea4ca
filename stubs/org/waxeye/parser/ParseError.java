/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

/** Where the input could be read no further: a line and a column, both counted from 1. */
public record ParseError(int line, int column) {
}
