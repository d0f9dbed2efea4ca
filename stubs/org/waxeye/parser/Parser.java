/*
 * Stand-in for the automaton parser runtime that org.dorbevio.kevscript.Parser builds on; no
 * package registry serves the original. Written from Parser.java's calls and comments.
 */
package org.waxeye.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a list of automata over a text. An automaton starts at its state 0 and tries a state's
 * edges in order; an edge leads on only when the rest can still match from its target, and an
 * accepting state may end the match. An automaton typed with the positive or negative marker is a
 * lookahead: it consumes nothing and succeeds where its content matches (positive) or fails
 * (negative).
 */
public abstract class Parser<E> {

	private final List<FA<E>> automata;
	private final boolean eofCheck;
	private final int start;
	private final E emptyType;
	private final E charType;
	private final E posType;
	private final E negType;

	/** What a transition matched: the position after it and the nodes it adds to the tree. */
	private record Step<E>(int end, List<AST<E>> nodes) {
	}

	/** The state of one parse: its input, the farthest position that failed and lookahead depth. */
	private final class Run {
		final String input;
		int farthest = 0;
		int lookahead = 0;

		Run(String input) {
			this.input = input;
		}

		Step<E> automaton(int index, int pos) {
			FA<E> fa = automata.get(index);
			List<AST<E>> children = new ArrayList<AST<E>>();
			if (fa.type().equals(posType) || fa.type().equals(negType)) {
				lookahead++;
				boolean matched = state(fa, 0, pos, children) >= 0;
				lookahead--;
				return matched == fa.type().equals(posType) ? new Step<E>(pos, List.of()) : null;
			}
			int end = state(fa, 0, pos, children);
			if (end < 0) {
				return null;
			}
			if (fa.mode() != 0) {
				return new Step<E>(end, List.of());
			}
			return new Step<E>(end, List.of(new AST<E>(fa.type(), children, input.substring(pos, end))));
		}

		/** Matches from state index at pos, adding to children; gives the end, or -1. */
		int state(FA<E> fa, int index, int pos, List<AST<E>> children) {
			State<E> state = fa.states().get(index);
			for (Edge<E> edge : state.edges()) {
				Step<E> step = transition(edge.transition(), pos);
				if (step != null) {
					int mark = children.size();
					if (!edge.voided()) {
						children.addAll(step.nodes());
					}
					int end = state(fa, edge.target(), step.end(), children);
					if (end >= 0) {
						return end;
					}
					children.subList(mark, children.size()).clear();
				}
			}
			return state.accepting() ? pos : -1;
		}

		Step<E> transition(Transition<E> transition, int pos) {
			if (transition instanceof AutomatonTransition<E> call) {
				return automaton(call.index(), pos);
			}
			boolean matched = pos < input.length() && (transition instanceof WildCardTransition
					|| ((CharTransition<E>) transition).matches(input.charAt(pos)));
			if (!matched) {
				if (lookahead == 0) {
					farthest = Math.max(farthest, pos);
				}
				return null;
			}
			String text = input.substring(pos, pos + 1);
			return new Step<E>(pos + 1, List.of(new AST<E>(charType, List.of(), text)));
		}

		ParseError error(int pos) {
			int line = 1;
			int lineStart = 0;
			for (int i = 0; i < pos; i++) {
				if (input.charAt(i) == '\n') {
					line++;
					lineStart = i + 1;
				}
			}
			return new ParseError(line, pos - lineStart + 1);
		}
	}

	protected Parser(List<FA<E>> automata, boolean eofCheck, int start, E emptyType, E charType, E posType,
			E negType) {
		this.automata = automata;
		this.eofCheck = eofCheck;
		this.start = start;
		this.emptyType = emptyType;
		this.charType = charType;
		this.posType = posType;
		this.negType = negType;
	}

	/**
	 * Parses the whole text from the start automaton. With the whole-input flag, text left over is
	 * an error. A start automaton that leaves no node gives an empty node.
	 */
	public ParseResult<E> parse(String input) {
		Run run = new Run(input);
		Step<E> step = run.automaton(start, 0);
		if (step == null || (eofCheck && step.end() < input.length())) {
			int pos = step == null ? run.farthest : Math.max(run.farthest, step.end());
			return new ParseResult<E>(null, run.error(pos));
		}
		AST<E> tree = step.nodes().isEmpty() ? new AST<E>(emptyType, List.of(), input.substring(0, step.end()))
				: step.nodes().get(0);
		return new ParseResult<E>(tree, null);
	}
}
