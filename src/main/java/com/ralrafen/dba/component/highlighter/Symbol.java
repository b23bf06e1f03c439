package com.ralrafen.dba.component.highlighter;

/**
 * The kind of a token of the highlighted language. It only types Token.symbol.
 */
public class Symbol {
}
