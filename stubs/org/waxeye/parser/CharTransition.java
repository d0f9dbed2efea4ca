/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

/**
 * Matches one character that is among chars, or lies between min[i] and max[i] for some i.
 */
public record CharTransition<E>(char[] chars, char[] min, char[] max) implements Transition<E> {

	public boolean matches(char c) {
		for (char one : chars) {
			if (c == one) {
				return true;
			}
		}
		for (int i = 0; i < min.length; i++) {
			if (c >= min[i] && c <= max[i]) {
				return true;
			}
		}
		return false;
	}
}
