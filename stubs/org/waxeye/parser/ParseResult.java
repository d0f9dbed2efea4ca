/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

/** The outcome of a parse: the tree when it succeeded, else the error; the other one is null. */
public record ParseResult<E>(AST<E> ast, ParseError error) {
}
