/*
 * Builds the KevScript grammar as a list of finite automata and hands it to the Waxeye base
 * parser, which runs them over the input and builds a tree labelled with Type values. Each
 * automaton is one grammar rule: its states hold edges that match a character class, any single
 * character, or another rule named by its position in the list. Those positions are plain
 * integers, so the order in which makeAutomata appends automata is what every AutomatonTransition
 * relies on. Inserting, removing or reordering an entry shifts every later index. Parsing starts
 * at index 0, the KevScript rule, which strings statements and comments together with whitespace.
 */
package org.dorbevio.kevscript;

import java.util.ArrayList;
import java.util.List;

import org.waxeye.parser.AutomatonTransition;
import org.waxeye.parser.CharTransition;
import org.waxeye.parser.Edge;
import org.waxeye.parser.FA;
import org.waxeye.parser.State;
import org.waxeye.parser.WildCardTransition;

/**
 * Declares no fields and no parsing logic. Matching and tree building are inherited from the
 * Waxeye base parser; this subclass only supplies the grammar, typed by the Type enum whose
 * constants name both the rules and the runtime's special node kinds.
 */
public final class Parser extends org.waxeye.parser.Parser<Type> {

	/**
	 * Calls makeAutomata on every construction, so each Parser instance gets its own freshly built
	 * lists of states and edges.
	 */
	public Parser() {
		// Index 0 picks the KevScript automaton as the start rule, matching where makeAutomata
		// puts it. The true flag asks the base parser to require the input to be consumed to its
		// end. The four Type constants tell it which enum values stand for empty results, single
		// characters, positive lookahead and negative lookahead, which is why the guard automata
		// at the end of the list are typed _Neg.
		super(makeAutomata(),true,0,Type._Empty,Type._Char,Type._Pos,Type._Neg);
	}
	
	/**
	 * Returns the grammar as a list in which position is identity: AutomatonTransition(n) means
	 * the automaton at index n of this list. For example, AutomatonTransition(42) is Ws, the 43rd
	 * entry appended, and AutomatonTransition(13) is NameList. Any change that adds or drops an
	 * automaton before the end must renumber every reference to a later index.
	 */
	private static List<FA<Type>> makeAutomata() {
		List<FA<Type>> automata = new ArrayList<FA<Type>>();
		// states and edges are rebound to new lists before each automaton and each state, so every
		// State and FA keeps the list it was built with. Adding to an old list after it was handed
		// over would change an automaton already in the grammar.
		List<State<Type>> states;
		List<Edge<Type>> edges;
		
		// KevScript 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// KevScript starts with Ws (42) and needs at least one item, where an item is a Statement
		// (1) or a Comment (40). Each further item is preceded by Ws. Because Ws may match nothing
		// and state 1 is not accepting, empty or whitespace-only input is rejected.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(1),2,false));
		// The Comment edge is voided (true), so comment text leaves no node in the KevScript tree.
		// A comment taken from state 1 must be followed by Eol (41) in state 6. A script made only
		// of one comment with no trailing line break therefore fails.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(40),6,true));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		// State 3 is the accepting loop head, so parsing may stop after any item and its trailing
		// spacing. Example: for 'add a : T' followed by a line break, the path is Ws (empty),
		// Statement, Ws (takes the break), then stop in state 3.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(1),4,false));
		// After the first item, a Comment may end the script without a line break, because state 5
		// is accepting. When a break is there, state 5 takes it through Eol and moves to the Ws of
		// state 4.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(40),5,true));
		states.add(new State<Type>(edges, true));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),3,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),4,false));
		states.add(new State<Type>(edges, true));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),2,false));
		states.add(new State<Type>(edges, false));
		// The mode argument is 0 for every automaton from KevScript through NewLine (indices 0 to
		// 27); from RepoToken onward every entry uses 1.
		automata.add(new FA<Type>(Type.KevScript,0,states));
		
		// Statement 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Statement is a pure choice: it takes one edge, and state 1 has no edges, so one
		// Statement is exactly one command. The edges are listed in the order they are tried, with
		// Network (8) and AddRepo (11) placed after DelBinding and Include. Each alternative opens
		// with a different keyword, and no keyword is a prefix of another, so this order does not
		// change which one matches. Spacing between statements is left to KevScript.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(2),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(3),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(4),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(5),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(6),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(7),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(9),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(10),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(12),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(8),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(11),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(15),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Statement,0,states));
		
		// Add 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Add reads 'add' (30), a NameList (13), a colon and a TypeDef (14), with Ws (42) allowed
		// between each part. Example: 'add n0, n1 : T/1.0' gives a NameList of two paths and a
		// TypeDef with String T and Version 1.0.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(30),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(13),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		// The colon is voided, so it leaves no character node under Add. It is the only literal in
		// this rule; the other parts come from referenced automata.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{':'}, new char[]{}, new char[]{}),5,true));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(14),7,false));
		states.add(new State<Type>(edges, false));
		// State 7
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Add,0,states));
		
		// Remove 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Remove takes 'remove' (31), optional Ws and a NameList, and nothing after it. For
		// example, 'remove a, b.c, *' names three paths, including a Wildcard segment, in one
		// statement.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(31),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(13),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Remove,0,states));
		
		// Move 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Move, Attach and Detach share one shape: keyword, Ws, NameList, Ws, then a single
		// InstancePath (16) as the last operand. Only the keyword automaton differs (32 here), so
		// a change to this shared layout has to be made in all three.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(32),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(13),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		// The last operand is one InstancePath, not a list. Example: 'move a, b c' gives NameList
		// a, b and target c. A comma after c would be left for KevScript, where no rule accepts
		// it.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Move,0,states));
		
		// Attach 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Same layout as Move with 'attach' (34): a NameList, optional spacing, then one
		// InstancePath as the last operand.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(34),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(13),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Attach,0,states));
		
		// Detach 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Same layout as Move and Attach with 'detach' (35) as the keyword.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(35),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(13),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Detach,0,states));
		
		// Set 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Set reads 'set' (33) and an InstancePath, then an optional '/' with a second
		// InstancePath, then '=' and a RealString (22). Example: 'set n0.p/n1 = "v"' takes the
		// slash branch, while 'set n0.p = 'v'' takes the Ws edge straight to state 6.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(33),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		// No spacing is allowed around the slash: state 3 offers '/' directly, and state 4 goes
		// straight to InstancePath. So 'a/b' parses, but 'a / b' reaches state 6 through Ws and
		// then fails on the slash. Both branches meet again at state 6.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'/'}, new char[]{}, new char[]{}),4,true));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),6,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		// The '=' is voided like the slash, so neither separator leaves a node; only the paths and
		// the value remain under Set.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'='}, new char[]{}, new char[]{}),7,true));
		states.add(new State<Type>(edges, false));
		// State 7
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),8,false));
		states.add(new State<Type>(edges, false));
		// State 8
		edges = new ArrayList<Edge<Type>>();
		// The value has to be quoted. RealString accepts single or double quotes and, unlike the
		// AddRepo value, may contain raw line breaks.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(22),9,false));
		states.add(new State<Type>(edges, false));
		// State 9
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Set,0,states));
		
		// Network 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Network reads 'network' (36), an InstancePath and a String2 (19) operand. String2 takes
		// '.', ':' and '@', so an unquoted value such as a.b:9000 fits in one token.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(36),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(19),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Network,0,states));
		
		// AddBinding 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// AddBinding reads 'bind' (37) and two InstancePaths separated only by Ws. Dots join
		// segments of one path, so the second path starts where the first one can no longer grow.
		// Example: 'bind a.b c' gives a.b and c.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(37),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.AddBinding,0,states));
		
		// DelBinding 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Same shape as AddBinding, with 'unbind' (38) as the keyword.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(38),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.DelBinding,0,states));
		
		// AddRepo 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// AddRepo reads 'repo' (28) and a quoted value parsed by RealStringNoNewLine (26), so the
		// value has to stay on one line; its quotes are voided.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(28),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(26),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.AddRepo,0,states));
		
		// Include 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Include reads 'include' (29), Ws, a String (18), a voided colon and a String2, with no
		// spacing allowed next to the colon. String cannot contain ':', so the first colon always
		// ends it and any later colons belong to String2. Example: 'include src:a.b:c:1.0' gives
		// src and a.b:c:1.0.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(29),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(18),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{':'}, new char[]{}, new char[]{}),4,true));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(19),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Include,0,states));
		
		// NameList 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// NameList matches one or more InstancePaths separated by commas, each followed by
		// optional Ws that the list consumes itself. State 2 is accepting, so the list ends at the
		// first character that is not a comma. Example: 'a , b.c,*' gives three paths, the last a
		// Wildcard.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		// The comma is voided. After it, states 3 and 4 require another InstancePath, so a comma
		// must be followed by a path.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{','}, new char[]{}, new char[]{}),3,true));
		states.add(new State<Type>(edges, true));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(16),1,false));
		states.add(new State<Type>(edges, false));
		automata.add(new FA<Type>(Type.NameList,0,states));
		
		// TypeDef 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// TypeDef is a String type name, optionally followed directly by '/' and a Version (20),
		// with no spacing around the slash. Example: 'T/1.0-x' gives String T and Version 1.0-x,
		// while plain 'T' stops in accepting state 1.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(18),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'/'}, new char[]{}, new char[]{}),2,true));
		states.add(new State<Type>(edges, true));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(20),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.TypeDef,0,states));
		
		// Namespace 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Namespace reads 'namespace' (39) and a single String name. '.' is not in String's set,
		// so 'namespace a.b' matches only 'a' and leaves '.b' unconsumed.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(39),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(42),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(18),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Namespace,0,states));
		
		// InstancePath 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Each segment is a Wildcard (17) or a String (18), and segments are joined by voided dots
		// with no spacing. '*' is outside String's set, so the two alternatives never match the
		// same text. Example: 'n0.*.p' gives String n0, Wildcard, String p.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(17),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(18),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		// State 1 is accepting and state 2 needs a segment, so a trailing dot is not part of the
		// path: 'a.' matches 'a' and leaves the dot.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'.'}, new char[]{}, new char[]{}),2,true));
		states.add(new State<Type>(edges, true));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(17),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(18),1,false));
		states.add(new State<Type>(edges, false));
		automata.add(new FA<Type>(Type.InstancePath,0,states));
		
		// Wildcard 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Wildcard matches exactly one '*'. The edge is not voided, so the star stays in the tree
		// as the content of the Wildcard node.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'*'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Wildcard,0,states));
		
		// String 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// String matches one or more of '-', '_', digits and ASCII letters. CharTransition takes
		// the single characters first, then parallel arrays of range starts and range ends, here
		// '0' to '9', 'A' to 'Z' and 'a' to 'z'. State 1 loops on the same class, so matching is
		// greedy: 'ab-1.c' yields 'ab-1' and stops at the dot.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'-','_'}, new char[]{'0','A','a'}, new char[]{'9','Z','z'}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'-','_'}, new char[]{'0','A','a'}, new char[]{'9','Z','z'}),1,false));
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.String,0,states));
		
		// String2 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// String2 uses the same loop with a wider set: '%' and '_', plus the ranges '-' to '.',
		// '0' to ':', '@' to 'Z' and 'a' to 'z'. Together these cover '-', '.', digits, ':', '@'
		// and letters. A space, slash or quote ends it: 'a.b:9000 x' yields 'a.b:9000'.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'%','_'}, new char[]{'-','0','@','a'}, new char[]{'.',':','Z','z'}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'%','_'}, new char[]{'-','0','@','a'}, new char[]{'.',':','Z','z'}),1,false));
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.String2,0,states));
		
		// Version 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Version allows '_' plus the ranges '-' to '.', digits and letters. Unlike String it
		// accepts '.', and unlike String2 it has no ':' or '@'. Example: '1.0.2-b_3' is a single
		// Version.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'_'}, new char[]{'-','0','A','a'}, new char[]{'.','9','Z','z'}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'_'}, new char[]{'-','0','A','a'}, new char[]{'.','9','Z','z'}),1,false));
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Version,0,states));
		
		// Line 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Line matches one or more characters up to a line break, without the break. Each
		// character is first checked by a _Neg guard wrapping Eol (44 for the first, 43 for the
		// rest). The break therefore stays in the input for KevScript to match as Eol.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(44),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		// State 2 is accepting, so Line ends at the first line break or at the end of the input.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(43),3,false));
		states.add(new State<Type>(edges, true));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),2,false));
		states.add(new State<Type>(edges, false));
		automata.add(new FA<Type>(Type.Line,0,states));
		
		// RealString 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// RealString matches a value in single or double quotes; the opening and closing quotes
		// are voided, so only the content remains. Both content loops start in a state that is not
		// accepting, and they leave only through the matching quote into accepting state 2. So an
		// unterminated string fails, and '' or "" gives an empty value.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\''}, new char[]{}, new char[]{}),1,true));
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'"'}, new char[]{}, new char[]{}),3,true));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		// Inside single quotes each piece is a NewLine (27), an Escaped pair (23) or a
		// SingleQuoteLine run (24), tried in that order. Raw line breaks are allowed, and each
		// becomes its own NewLine node between text runs. Example: a, backslash, quote, b inside
		// single quotes gives a run 'a', an Escaped node and a run 'b'.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(27),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(23),1,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(24),1,false));
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\''}, new char[]{}, new char[]{}),2,true));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(27),3,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(23),3,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(25),3,false));
		// The double-quoted loop mirrors state 1 but uses DoubleQuoteLine (25) and closes on '"'.
		// Both quote styles end in the same accepting state 2.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'"'}, new char[]{}, new char[]{}),2,true));
		states.add(new State<Type>(edges, false));
		automata.add(new FA<Type>(Type.RealString,0,states));
		
		// Escaped 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Escaped matches a backslash and then any one character that is not a line break, checked
		// by the guard at 45. Neither edge is voided, so both characters stay in the tree. A
		// backslash just before a line break fails here, and nothing else in RealString accepts
		// it.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(45),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Escaped,0,states));
		
		// SingleQuoteLine 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// SingleQuoteLine matches a run of one or more characters that are not a single quote, a
		// backslash or a line break. Before the wildcard takes each character, three guards must
		// pass: _Neg 51, 50 and 49 for the first character, and 48, 47 and 46 for the rest.
		// Stopping at those characters hands control back to RealString, which then tries NewLine,
		// Escaped or the closing quote.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(51),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(50),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(49),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		// State 4 is accepting, so the run ends just before the first excluded character. Example:
		// in ab'c the run is ab, and the quote closes the string.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(48),5,false));
		states.add(new State<Type>(edges, true));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(47),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(46),7,false));
		states.add(new State<Type>(edges, false));
		// State 7
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),4,false));
		states.add(new State<Type>(edges, false));
		automata.add(new FA<Type>(Type.SingleQuoteLine,0,states));
		
		// DoubleQuoteLine 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// DoubleQuoteLine has the same structure with the double quote excluded instead (guards
		// 57, 56, 55, then 54, 53, 52). So a single quote is ordinary text inside double quotes,
		// and the reverse holds in SingleQuoteLine.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(57),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(56),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(55),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(54),5,false));
		states.add(new State<Type>(edges, true));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(53),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(52),7,false));
		states.add(new State<Type>(edges, false));
		// State 7
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),4,false));
		states.add(new State<Type>(edges, false));
		automata.add(new FA<Type>(Type.DoubleQuoteLine,0,states));
		
		// RealStringNoNewLine 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// RealStringNoNewLine matches a quoted value that must stay on one line. It handles
		// escapes and plain runs with its own states rather than referring to Escaped or the
		// quote-line rules. Single-quote content uses states 1 to 6 and double-quote content
		// states 8 to 13; both leave through a voided quote into accepting state 7.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\''}, new char[]{}, new char[]{}),1,true));
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'"'}, new char[]{}, new char[]{}),8,true));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		// For each character in single quotes, a backslash leads to states 2 and 3, which take any
		// next character except a line break (guard 58). Otherwise the guards 61, 60 and 59, in
		// states 1, 4 and 5, allow one plain character through the wildcard in state 6. There is
		// no NewLine edge, so a raw line break before the closing quote makes the match fail.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),2,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(61),4,false));
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\''}, new char[]{}, new char[]{}),7,true));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(58),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),1,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(60),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(59),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),1,false));
		states.add(new State<Type>(edges, false));
		// State 7
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// State 8
		edges = new ArrayList<Edge<Type>>();
		// The double-quoted branch repeats that loop with '"' in place of the single quote. States
		// 9 and 10 handle escapes with guard 62, and guards 65, 64 and 63 lead to the wildcard in
		// state 13 for plain characters. Each branch returns to its own loop state until its
		// closing quote.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),9,false));
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(65),11,false));
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'"'}, new char[]{}, new char[]{}),7,true));
		states.add(new State<Type>(edges, false));
		// State 9
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(62),10,false));
		states.add(new State<Type>(edges, false));
		// State 10
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),8,false));
		states.add(new State<Type>(edges, false));
		// State 11
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(64),12,false));
		states.add(new State<Type>(edges, false));
		// State 12
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(63),13,false));
		states.add(new State<Type>(edges, false));
		// State 13
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new WildCardTransition<Type>(),8,false));
		states.add(new State<Type>(edges, false));
		automata.add(new FA<Type>(Type.RealStringNoNewLine,0,states));
		
		// NewLine 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// NewLine accepts CR LF, LF or a lone CR. The first CR edge leads through state 1 to take
		// CR LF as one break, and the second CR edge ends in state 2 directly. All three
		// characters are voided, so they leave no character nodes.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\r'}, new char[]{}, new char[]{}),1,true));
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\n'}, new char[]{}, new char[]{}),2,true));
		// The lone-CR edge comes after the CR LF path, so a CR followed by LF is taken as one
		// break, not as two.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\r'}, new char[]{}, new char[]{}),2,true));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\n'}, new char[]{}, new char[]{}),2,true));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.NewLine,0,states));
		
		// RepoToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Keyword automata spell their word one lowercase character per state and end in an empty
		// accepting state. Matching is case-sensitive, and no space is required after the keyword:
		// it ends at its last letter, and whatever follows goes to the calling rule's Ws.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'r'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'p'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'o'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.RepoToken,1,states));
		
		// IncludeToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'include'; only Include (29) refers to this automaton.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'i'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'n'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'c'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'l'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'u'}, new char[]{}, new char[]{}),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'d'}, new char[]{}, new char[]{}),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),7,false));
		states.add(new State<Type>(edges, false));
		// State 7
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.IncludeToken,1,states));
		
		// AddToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'add'. Statement tries Add before Attach, and the two keywords differ at the
		// second letter, so 'attach' never starts an Add.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'a'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'d'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'d'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.AddToken,1,states));
		
		// RemoveToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// 'remove' shares 're' with 'repo'. The third letter, 'm' here and 'p' there, decides
		// between Remove and AddRepo.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'r'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'m'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'o'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'v'}, new char[]{}, new char[]{}),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.RemoveToken,1,states));
		
		// MoveToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'move'; only Move (32) refers to it.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'m'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'o'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'v'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.MoveToken,1,states));
		
		// SetToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'set'; only Set (33) refers to it.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'s'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'t'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.SetToken,1,states));
		
		// AttachToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'attach', index 34, used only by Attach.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'a'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'t'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'t'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'a'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'c'}, new char[]{}, new char[]{}),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'h'}, new char[]{}, new char[]{}),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.AttachToken,1,states));
		
		// DetachToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'detach', index 35, used only by Detach.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'d'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'t'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'a'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'c'}, new char[]{}, new char[]{}),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'h'}, new char[]{}, new char[]{}),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.DetachToken,1,states));
		
		// NetworkToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// 'network' and 'namespace' share the leading 'n'. The second letter separates Network
		// from Namespace.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'n'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'t'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'w'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'o'}, new char[]{}, new char[]{}),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'r'}, new char[]{}, new char[]{}),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'k'}, new char[]{}, new char[]{}),7,false));
		states.add(new State<Type>(edges, false));
		// State 7
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.NetworkToken,1,states));
		
		// BindToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'bind', index 37, used only by AddBinding.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'b'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'i'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'n'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'d'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.BindToken,1,states));
		
		// UnbindToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'unbind', index 38, used only by DelBinding. It starts with 'u', so it cannot be
		// confused with 'bind'.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'u'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'n'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'b'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'i'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'n'}, new char[]{}, new char[]{}),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'d'}, new char[]{}, new char[]{}),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.UnbindToken,1,states));
		
		// NamespaceToken 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Matches 'namespace', index 39, used only by Namespace, which is the last alternative
		// Statement tries.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'n'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'a'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'m'}, new char[]{}, new char[]{}),3,false));
		states.add(new State<Type>(edges, false));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),4,false));
		states.add(new State<Type>(edges, false));
		// State 4
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'s'}, new char[]{}, new char[]{}),5,false));
		states.add(new State<Type>(edges, false));
		// State 5
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'p'}, new char[]{}, new char[]{}),6,false));
		states.add(new State<Type>(edges, false));
		// State 6
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'a'}, new char[]{}, new char[]{}),7,false));
		states.add(new State<Type>(edges, false));
		// State 7
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'c'}, new char[]{}, new char[]{}),8,false));
		states.add(new State<Type>(edges, false));
		// State 8
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'e'}, new char[]{}, new char[]{}),9,false));
		states.add(new State<Type>(edges, false));
		// State 9
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.NamespaceToken,1,states));
		
		// Comment 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Comment matches two slashes and then an optional Line (21). State 2 is accepting, so a
		// bare '//' is a complete comment. Line stops before the line break, so KevScript can
		// match the Eol that has to follow a comment in its first position.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'/'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'/'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(21),3,false));
		states.add(new State<Type>(edges, true));
		// State 3
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Comment,1,states));
		
		// Eol 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Eol has the same three-way line-break shape as NewLine, but its edges are not voided and
		// it uses mode 1. KevScript, Ws and the lookahead guards refer to this automaton (41),
		// while only RealString refers to NewLine (27).
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\r'}, new char[]{}, new char[]{}),1,false));
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\n'}, new char[]{}, new char[]{}),2,false));
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\r'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\n'}, new char[]{}, new char[]{}),2,false));
		states.add(new State<Type>(edges, false));
		// State 2
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Eol,1,states));
		
		// Ws 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// Ws matches zero or more tabs, spaces and line breaks: its single state is accepting, and
		// both edges loop back to it. Because it can match nothing, every Ws reference in the
		// statement rules is optional spacing, not a required separator. Line breaks count as
		// spacing, so a statement may be split across lines wherever Ws appears.
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\t',' '}, new char[]{}, new char[]{}),0,false));
		// Line breaks go through Eol (41), so CR LF, LF and lone CR are all spacing here.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),0,false));
		states.add(new State<Type>(edges, true));
		automata.add(new FA<Type>(Type.Ws,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		// From here to the end, each automaton is a lookahead guard typed _Neg, the type the
		// constructor gives the base parser for negation. A reference to one succeeds only where
		// its inner pattern fails, and it consumes nothing. Identical guards are separate entries
		// because each use site names its own index, so merging them means renumbering those
		// references.
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Appended as index 43: not Eol, checked by Line before each character after the first.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 44: not Eol, Line's guard for its first character.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 45: not Eol, checked by Escaped after the backslash.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 46: not Eol, the last guard before each later character of SingleQuoteLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 47: not backslash, SingleQuoteLine's guard for later characters.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\''}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 48: not single quote, the first guard SingleQuoteLine checks in its accepting
		// state 4.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 49: not Eol, the last guard before the first character of SingleQuoteLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 50: not backslash, for the first character of SingleQuoteLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\''}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 51: not single quote, the first check SingleQuoteLine makes.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 52: not Eol, DoubleQuoteLine's last guard for later characters.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 53: not backslash, DoubleQuoteLine's guard for later characters.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'"'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 54: not double quote, checked first in DoubleQuoteLine's accepting state 4.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 55: not Eol, for the first character of DoubleQuoteLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 56: not backslash, for the first character of DoubleQuoteLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'"'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 57: not double quote, the first check DoubleQuoteLine makes.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 58: not Eol, checked by RealStringNoNewLine after a backslash in single quotes.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 59: not Eol, the last guard before a plain character in single quotes in
		// RealStringNoNewLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 60: not backslash, for plain characters in single quotes in RealStringNoNewLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\''}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 61: not single quote, the first guard for plain characters in single quotes in
		// RealStringNoNewLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 62: not Eol, checked after a backslash in double quotes in RealStringNoNewLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new AutomatonTransition<Type>(41),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 63: not Eol, the last guard before a plain character in double quotes in
		// RealStringNoNewLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'\\'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 64: not backslash, for plain characters in double quotes in RealStringNoNewLine.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// _Neg 
		states = new ArrayList<State<Type>>();
		// State 0
		edges = new ArrayList<Edge<Type>>();
		edges.add(new Edge<Type>(new CharTransition<Type>(new char[]{'"'}, new char[]{}, new char[]{}),1,false));
		states.add(new State<Type>(edges, false));
		// State 1
		edges = new ArrayList<Edge<Type>>();
		states.add(new State<Type>(edges, true));
		// Index 65: not double quote, the first guard for plain characters in double quotes in
		// RealStringNoNewLine, and the last entry appended.
		automata.add(new FA<Type>(Type._Neg,1,states));
		
		// The list holds 66 automata, indices 0 to 65. The highest index referenced anywhere is
		// 65, the last one appended, so adding a new automaton after it does not shift any
		// existing reference.
		return automata;
	}
}
