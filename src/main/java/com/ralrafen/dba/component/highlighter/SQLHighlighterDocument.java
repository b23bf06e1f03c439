/*
 * Colors SQL text as it is edited: each insert or remove restyles the lines it touched, resetting
 * them to black and then painting block and line comments, quoted text and words found in lookup
 * tables. The keyword, builtin and delimiter tables are filled from MtDBANative at construction.
 * The schema tables start empty and are replaced through the update methods. processChangedLines
 * picks the lines to restyle, using the text from the previous pass to catch lines whose
 * block-comment state flipped, and hands each line's character range to applyHighlighting.
 * applyHighlighting splits off comments and passes the rest to checkForTokens, which alternates
 * delimiter skipping with getQuoteToken or getOtherToken; each reader returns where scanning
 * resumes.
 */
package com.ralrafen.dba.component.highlighter;

import com.ralrafen.dba.cmd.MtDBANative;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoableEdit;

public class SQLHighlighterDocument extends DefaultStyledDocument
{
	static final long serialVersionUID = 1234567;

	/**
	 * Each table maps an uppercased name to a placeholder object; only whether a key is present
	 * matters, so a word must be uppercased before lookup.
	 */
	Hashtable<String, Object> sqlKeywords;

	Hashtable<String, Object> sqlBuiltins;

	/**
	 * Holds single characters; any of them, like whitespace, ends a word and is skipped between
	 * tokens.
	 */
	Hashtable<String, Object> sqlOperands;

	/**
	 * The schema tables stay empty until an update method fills them, so no schema name is colored
	 * before then.
	 */
	Hashtable<String, Object> schemaClasses;

	Hashtable<String, Object> schemaNspaces;

	Hashtable<String, Object> schemaMethods;

	Hashtable<String, Object> schemaAttrs;

	Hashtable<String, Object> schemaRshps;

	DefaultStyledDocument doc = this;

	/**
	 * normal replaces all attributes when a range is reset; the other sets are laid over it
	 * without replacing, so only the foreground changes.
	 */
	MutableAttributeSet normal;

	MutableAttributeSet keyword;

	MutableAttributeSet builtin;

	MutableAttributeSet schemaClass;

	MutableAttributeSet schemaNspace;

	MutableAttributeSet schemaMethod;

	MutableAttributeSet schemaAttr;

	MutableAttributeSet schemaRshp;

	MutableAttributeSet comment;

	MutableAttributeSet quote;

	/**
	 * Used for a quote that has no matching quote anywhere after it in the document.
	 */
	MutableAttributeSet unrecognized;

	/**
	 * The text as it was last highlighted, which tells the lines that a change moved into or out of
	 * a block comment.
	 */
	String highlighted = "";

	public SQLHighlighterDocument(UndoEditHandler undoEditHandler)
	{
		Color commentcolor = new Color(0, 128, 128);

		Color quotecolor = Color.red.darker();

		Color unrecogcolor = Color.red.brighter();

		unrecognized = new SimpleAttributeSet();

		StyleConstants.setForeground(unrecognized, unrecogcolor);

		normal = new SimpleAttributeSet();

		StyleConstants.setForeground(normal, Color.black);

		comment = new SimpleAttributeSet();

		StyleConstants.setForeground(comment, commentcolor);

		builtin = new SimpleAttributeSet();

		StyleConstants.setForeground(builtin, Color.magenta);

		schemaClass = new SimpleAttributeSet();

		StyleConstants.setForeground(schemaClass, Color.magenta.darker());

		schemaNspace = new SimpleAttributeSet();

		StyleConstants.setForeground(schemaNspace, Color.magenta.darker());

		schemaMethod = new SimpleAttributeSet();

		StyleConstants.setForeground(schemaMethod, Color.magenta);

		schemaAttr = new SimpleAttributeSet();

		StyleConstants.setForeground(schemaAttr, new Color(0x22, 0x8B, 0x22));

		schemaRshp = new SimpleAttributeSet();

		StyleConstants.setForeground(schemaRshp, new Color(0x0A, 0x55, 0x0A));

		keyword = new SimpleAttributeSet();

		StyleConstants.setForeground(keyword, Color.blue);

		quote = new SimpleAttributeSet();

		StyleConstants.setForeground(quote, quotecolor);

		sqlKeywords = new Hashtable<String, Object>();

		sqlBuiltins = new Hashtable<String, Object>();

		sqlOperands = new Hashtable<String, Object>();

		schemaClasses = new Hashtable<String, Object>();

		schemaNspaces = new Hashtable<String, Object>();

		schemaMethods = new Hashtable<String, Object>();

		schemaAttrs = new Hashtable<String, Object>();

		schemaRshps = new Hashtable<String, Object>();

		// initSymbolTable puts into sqlBuiltins, sqlKeywords and sqlOperands, so those tables must
		// be created first.
		initSymbolTable();

		// Besides text edits, the handler also receives the CHANGE edits that each
		// setCharacterAttributes call during restyling produces.
		doc.addUndoableEditListener(undoEditHandler);
	}

	protected void initSymbolTable()
	{
		Object object = new Object();

		Object kwd = new Object();

		Object oper = new Object();

		String[] kwds = MtDBANative.getSQLReservedKeywords();

		String[] bltns = MtDBANative.getSQLBuiltinNames();

		for(int ii = 0; ii < bltns.length; ii++)
		{
			String key = bltns[ii].toUpperCase();

			sqlBuiltins.put(key, object);
		}

		// A name in both lists lands in both tables; getOtherToken tests keywords first, so the
		// keyword color wins.
		for(int jj = 0; jj < kwds.length; jj++)
		{
			String key = kwds[jj].toUpperCase();

			sqlKeywords.put(key, kwd);
		}

		// Each character becomes a one-character key; the repeated ^ just overwrites its own
		// entry.
		String operands = ",.;:(){}[]+-/%<=>!&|^~*?^@#";

		for(int kk = 0; kk < operands.length(); kk++)
		{
			String skip = operands.substring(kk, kk + 1);

			sqlOperands.put(skip, oper);
		}
	}

	/**
	 * Clears first, so a later call fully replaces earlier names; a null array leaves the table
	 * empty.
	 */
	private void updateTable(Hashtable<String, Object> table, String[] array)
	{
		Object object = new Object();

		table.clear();

		if(array != null)
		{
			for(int ii = 0; ii < array.length; ii++)
			{
				String key = array[ii].toUpperCase();

				table.put(key, object);
			}
		}
	}

	/**
	 * New names take effect on the next restyle; text already shown keeps its colors until its
	 * lines are processed again.
	 */
	public void updateSchemaClassesTable(String[] array)
	{
		updateTable(schemaClasses, array);
	}

	public void updateSchemaNamespacesTable(String[] array)
	{
		updateTable(schemaNspaces, array);
	}

	public void updateSchemaMethodsTable(String[] array)
	{
		updateTable(schemaMethods, array);
	}

	public void updateSchemaAttributesTable(String[] array)
	{
		updateTable(schemaAttrs, array);

		// Pseudo-attribute names are added after the replace, so they are present even when array
		// is null.
		String[] stra = MtDBANative.getSQLPseudoAttributeNames();

		Object object = new Object();

		for(int ii = 0; ii < stra.length; ii++)
		{
			String key = stra[ii].toUpperCase();

			schemaAttrs.put(key, object);
		}
	}

	public void updateSchemaRelationshipsTable(String[] array)
	{
		updateTable(schemaRshps, array);

		// As with attributes, the pseudo-relationship names survive a null array.
		String[] stra = MtDBANative.getSQLPseudoRelationshipNames();

		Object object = new Object();

		for(int ii = 0; ii < stra.length; ii++)
		{
			String key = stra[ii].toUpperCase();

			schemaRshps.put(key, object);
		}
	}

	public void insertString(int offset, String text, AttributeSet as) throws BadLocationException
	{
		// super.insertString also reaches fireInsertUpdate, which restyles these lines first; by
		// the call below highlighted already equals the content, so the comment loop adds no
		// lines.
		super.insertString(offset, text, as);

		processChangedLines(offset, text.length());
	}

	public void remove(int offset, int length) throws BadLocationException
	{
		super.remove(offset, length);

		// The removed text is gone, so only the line now holding offset is counted; the comment
		// loop then adds lines whose block-comment state changed.
		processChangedLines(offset, 0);
	}

	public void processChangedLines(int offset, int length) throws BadLocationException
	{
		String content = doc.getText(0, doc.getLength());

		Element root = doc.getDefaultRootElement();

		// Offsets are character positions; startLine and endLine are indices of the root element's
		// line elements.
		int startLine = root.getElementIndex(offset);

		int endLine = root.getElementIndex(offset + length);

		// The lines below are redone as far as the change moved them into or out of a block comment.
		while(endLine + 1 < root.getElementCount() && inComment(content, root.getElement(endLine + 1).getStartOffset())
			!= inComment(highlighted, root.getElement(endLine + 1).getStartOffset() + highlighted.length() - content.length()))
		{
			endLine++;
		}

		// Saved before restyling so the next call compares against this pass.
		highlighted = content;

		for(int line = startLine; line <= endLine; line++)
		{
			// The end offset points past the newline, so minus one is the newline's index; on the
			// last line it can equal the document length, which applyHighlighting clamps.
			applyHighlighting(content, root.getElement(line).getStartOffset(), root.getElement(line).getEndOffset() - 1);
		}
	}

	/**
	 * True when a block comment opened before the offset is still open there, as applyHighlighting
	 * finds it.
	 */
	private boolean inComment(String content, int offset)
	{
		// With offset 0 or below, lastIndexOf finds no opener and the result is false.
		int lc = content.lastIndexOf("/*", offset - 1);

		return lc > -1 && (content.indexOf("*/", lc) == -1 || content.indexOf("*/", lc) >= offset);
	}

	protected void fireInsertUpdate(DocumentEvent documentEvent)
	{
		// Restyles after listeners have been told; a BadLocationException is dropped, leaving the
		// old styling.
		super.fireInsertUpdate(documentEvent);

		try
		{
			// Runs alongside insertString's own call, which then finds nothing new to extend.
			processChangedLines(documentEvent.getOffset(), documentEvent.getLength());
		}
		catch(BadLocationException bad)
		{
		}
	}

	protected void fireRemoveUpdate(DocumentEvent documentEvent)
	{
		super.fireRemoveUpdate(documentEvent);

		try
		{
			processChangedLines(documentEvent.getOffset(), documentEvent.getLength());
		}
		catch(BadLocationException bad)
		{
		}
	}

	public void undoableEditHappened(UndoableEditEvent e)
	{
		UndoableEdit edit = e.getEdit();

		if(edit instanceof AbstractDocument.DefaultDocumentEvent)
		{
			AbstractDocument.DefaultDocumentEvent event = (AbstractDocument.DefaultDocumentEvent) edit;

			if(event.getType() == DocumentEvent.EventType.CHANGE)
			{
				return;
			}
		}
	}

	/**
	 * startLine and lastLine are character offsets into content, lastLine inclusive.
	 */
	public void applyHighlighting(String content, int startLine, int lastLine) throws BadLocationException
	{
		int lc;

		int length;

		int endOfCommentToken;

		String COMMENT_START = "/*";

		String COMMENT_END = "*/";

		// Taken before the clamp below, so the reset covers up to but not including the original
		// lastLine, the newline.
		length = lastLine - startLine;

		lc = content.length();

		if(lastLine >= lc)
		{
			lastLine = lc - 1;
		}

		// true replaces all attributes, clearing colors from the previous pass before anything is
		// repainted.
		doc.setCharacterAttributes(startLine, length, normal, true);

		// Searches back across the whole document, so an opener on an earlier line is found too.
		lc = content.lastIndexOf(COMMENT_START, lastLine);

		if(lc > -1)
		{
			endOfCommentToken = content.indexOf(COMMENT_END, lc);

			// block comment still open at the end of this line
			if(endOfCommentToken == -1 || endOfCommentToken > lastLine)
			{
				// Painted from the opener, possibly on an earlier line, through lastLine; only
				// text before an opener on this line is tokenized.
				doc.setCharacterAttributes(lc, lastLine - lc + 1, comment, false);

				if(lc > startLine)
				{
					checkForTokens(content, startLine, lc - 1);
				}

				return;
			}

			if(endOfCommentToken >= startLine)
			{
				doc.setCharacterAttributes(lc, endOfCommentToken + 2 - lc, comment, false);

				checkForTokens(content, endOfCommentToken + 2, lastLine);
			}

			if(lc > startLine)
			{
				checkForTokens(content, startLine, lc - 1);
			}

			if(endOfCommentToken >= startLine)
			{
				startLine = endOfCommentToken + 2;
			}
		}

		// Takes the first -- at or after startLine, used only if it starts before lastLine. For
		// select 1 -- x with its newline at 13, -- at 9 paints 9..13 and lastLine becomes 8.
		lc = content.indexOf("--", startLine);

		if(lc > -1)
		{
			if(lc < lastLine)
			{
				int len = lastLine - lc + 1;
				doc.setCharacterAttributes(lc, len, comment, false);
				lastLine = lc - 1;
			}
		}

		checkForTokens(content, startLine, lastLine);

	}

	/**
	 * Walks startLine..lastLine inclusive; lastLine must be below content.length(), since each
	 * step reads one character with substring.
	 */
	private void checkForTokens(String content, int startLine, int lastLine)
	{
		int lc;

		while(startLine <= lastLine)
		{
			while((isDelimiter(content.substring(startLine, startLine + 1))))
			{
				if(startLine < lastLine)
				{
					startLine++;
				}
				else
				{
					// A range ending in delimiters returns here rather than stepping past
					// lastLine.
					return;
				}
			}

			if(isQuoteDelimiter(content.substring(startLine, startLine + 1)))
			{
				lc = getQuoteToken(content, startLine, lastLine);
			}
			else
			{
				lc = getOtherToken(content, startLine, lastLine);
			}

			// Both readers return one past what they consumed; once that passes lastLine the loop
			// ends.
			startLine = lc;
		}
	}

	private boolean isDelimiter(String str)
	{
		if(Character.isWhitespace(str.charAt(0)) || sqlOperands.get(str) != null)
		{
			return true;
		}

		return false;
	}

	private boolean isQuoteDelimiter(String str)
	{
		// str is always one character here, so this matches a single or double quote.
		if("'\"".indexOf(str) == -1)
		{
			return false;
		}

		return true;
	}

	private boolean isKeyword(String str)
	{
		return sqlKeywords.get(str) != null;
	}

	private boolean isBuiltin(String str)
	{
		return sqlBuiltins.get(str) != null;
	}

	private boolean isSchemaClass(String str)
	{
		return schemaClasses.get(str) != null;
	}

	private boolean isSchemaNamespace(String str)
	{
		return schemaNspaces.get(str) != null;
	}

	private boolean isSchemaMethod(String str)
	{
		return schemaMethods.get(str) != null;
	}

	private boolean isSchemaAttribute(String str)
	{
		return schemaAttrs.get(str) != null;
	}

	private boolean isSchemaRelationship(String str)
	{
		return schemaRshps.get(str) != null;
	}

	private int getQuoteToken(String content, int startLine, int lastLine)
	{
		int end;

		int lc;

		int closeQuote;

		String DOUBLE_QUOTE = "\"";

		// Holds whichever quote opened the token, so each kind is matched only against itself.
		String SINGLE_QUOTE = content.substring(startLine, startLine + 1);

		String ESCAPE_QUOTE = "\\" + SINGLE_QUOTE;

		end = startLine;

		lc = content.indexOf(ESCAPE_QUOTE, end + 1);

		// Skips backslash-escaped quotes: while an escape lies before lastLine and before the next
		// quote, the search restarts at the escaped quote. For 'it\'s' at 0, the escape at 3
		// precedes the quote at 4, so end becomes 4 and the closing quote is found at 6, styling 7
		// characters.
		while(lc > -1 && lc < lastLine && lc < content.indexOf(SINGLE_QUOTE, end + 1))
		{
			end = lc + 1;

			lc = content.indexOf(ESCAPE_QUOTE, end);
		}

		closeQuote = content.indexOf(SINGLE_QUOTE, end + 1);

		// A closing quote past lastLine still counts as closed, but styling stops at lastLine.
		if(closeQuote != -1 && closeQuote <= lastLine)
		{
			end = closeQuote;
		}
		else
		{
			end = lastLine;
		}

		// With no closing quote the unrecognized color is used; double-quoted text gets the schema
		// class color, single-quoted the quote color.
		if(closeQuote == -1)
		{
			doc.setCharacterAttributes(startLine, end - startLine + 1, unrecognized, false);
		}
		else if(DOUBLE_QUOTE.compareTo(SINGLE_QUOTE) == 0)
		{
			doc.setCharacterAttributes(startLine, end - startLine + 1, schemaClass, false);
		}
		else
		{
			doc.setCharacterAttributes(startLine, end - startLine + 1, quote, false);
		}

		return end + 1;
	}

	private int getOtherToken(String content, int startLine, int lastLine)
	{
		int i;

		// Stops at the next delimiter or past lastLine; i is then the word's exclusive end.
		for(i = startLine + 1; i <= lastLine; i++)
		{
			if((isDelimiter(content.substring(i, i + 1))))
			{
				break;
			}
		}

		// The checks run in a fixed order and the first hit decides the color, so a word that is
		// both a namespace and a class is colored as a namespace; a word in no table keeps the
		// normal color from the reset.
		String word = content.substring(startLine, i).toUpperCase();

		if(isKeyword(word))
		{
			doc.setCharacterAttributes(startLine, i - startLine, keyword, false);
		}
		else if(isBuiltin(word))
		{
			doc.setCharacterAttributes(startLine, i - startLine, builtin, false);
		}
		else if(isSchemaNamespace(word))
		{
			doc.setCharacterAttributes(startLine, i - startLine, schemaNspace, false);
		}
		else if(isSchemaClass(word))
		{
			doc.setCharacterAttributes(startLine, i - startLine, schemaClass, false);
		}
		else if(isSchemaMethod(word))
		{
			doc.setCharacterAttributes(startLine, i - startLine, schemaMethod, false);
		}
		else if(isSchemaAttribute(word))
		{
			doc.setCharacterAttributes(startLine, i - startLine, schemaAttr, false);
		}
		else if(isSchemaRelationship(word))
		{
			doc.setCharacterAttributes(startLine, i - startLine, schemaRshp, false);
		}

		// i is a delimiter or lastLine + 1, and a delimiter is never a quote, so skipping it loses
		// no token.
		return i + 1;
	}

}
