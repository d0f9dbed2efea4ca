package org.dorbevio.kevscript;

/**
 * The node types of the KevScript parse tree: one per grammar rule that Parser builds, and the
 * four markers (_Empty, _Char, _Pos, _Neg) that Parser hands to its base parser.
 */
public enum Type {
	/**
	 * The four markers come before the rule types. Reordering constants shifts their ordinals.
	 */
	_Empty, _Char, _Pos, _Neg,
	KevScript, Statement, Add, Remove, Move, Attach, Detach, Set, Network, AddBinding, DelBinding,
	AddRepo, Include, NameList, TypeDef, Namespace, InstancePath, Wildcard, String, String2,
	Version, Line, RealString, Escaped, SingleQuoteLine, DoubleQuoteLine, RealStringNoNewLine,
	NewLine, RepoToken, IncludeToken, AddToken, RemoveToken, MoveToken, SetToken, AttachToken,
	DetachToken, NetworkToken, BindToken, UnbindToken, NamespaceToken, Comment, Eol, Ws
}
