package com.ralrafen.dba.component.highlighter;

/**
 * A token is the most elementary structural part of a programming language.
 * 
 */
public class Token {

  /**
   * The symbol type.
   */
  public Symbol symbol;

  /**
   * The position where the token is located.
   */
  public int position;

  /**
   * Package-private, so only classes in the highlighter package create tokens.
   */
  Token(Symbol symbol, int position) {
    this.symbol = symbol;
    this.position = position;
  }
}
