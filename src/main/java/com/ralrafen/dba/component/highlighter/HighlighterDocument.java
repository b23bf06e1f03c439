package com.ralrafen.dba.component.highlighter;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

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

public class HighlighterDocument extends DefaultStyledDocument {

    private static final long serialVersionUID = -8473979372754866619L;

    /**
     * Word lookup tables: only the presence of a key matters, since each value is a shared marker
     * object.
     */
    Hashtable<String, Object> keywordsTbl;
    Hashtable<String, Object> builtinsTbl;
    DefaultStyledDocument doc;
    {
        // Runs before the constructor body, so doc already refers to this document when the
        // constructor registers the undo listener.
        doc = this;
    }

    MutableAttributeSet normal, keyword, builtin, comment, quote, unrecognized;
    String singleLineDelimiter;
    String multiLineStartDelimiter = "/*";
    String multiLineEndDelimiter = "*/";
    String quoteDelimiters;
    String operands = ";,.:{}()[]+-/%<=>!&|^~*?^@#";
    /**
     * Each entry is an int[2] of {start offset, end offset} for one quoted string, in the order
     * added; an end of -1 marks a quote not yet closed.
     */
    Vector<Object> quotePositions = new Vector<Object>();
    /**
     * Delimiter of the most recently opened quote, reused when a line begins inside a quote that
     * an earlier line opened.
     */
    String quoteDelim = null;

    public HighlighterDocument(String[] keyw, String[] builtins, UndoEditHandler undoHandler) {
        singleLineDelimiter = "//";
        quoteDelimiters = "\"";
        Color normalC = Color.black;
        Color commentC = new Color(0, 128, 128);
        Color keywordC = Color.blue;
        Color builtinC = Color.magenta;
        Color quoteC = Color.gray;
        Color unrecognizedC = Color.red.darker();
        Color unterminated = Color.red.brighter();
        unrecognized = new SimpleAttributeSet();
        StyleConstants.setForeground(unrecognized, unterminated);
        normal = new SimpleAttributeSet();
        StyleConstants.setForeground(normal, normalC);
        comment = new SimpleAttributeSet();
        StyleConstants.setForeground(comment, commentC);
        builtin = new SimpleAttributeSet();
        StyleConstants.setForeground(builtin, builtinC);
        keyword = new SimpleAttributeSet();
        StyleConstants.setForeground(keyword, keywordC);
        quote = new SimpleAttributeSet();
        // The quote style takes the darker red, while unterminated quotes get the brighter red set
        // on unrecognized.
        StyleConstants.setForeground(quote, unrecognizedC);

        keywordsTbl = new Hashtable<String, Object>();
        builtinsTbl = new Hashtable<String, Object>();
        initSymbolTable(keyw, builtins);

        // Registering through addUndoableEditListener means the handler receives this document's
        // undoable edits, including the attribute changes made by highlighting.
        doc.addUndoableEditListener(undoHandler);
    }

    private void printQuotePositions() {
        StringBuilder srb = new StringBuilder("[");
        for (int i = 0; i < quotePositions.size(); i++) {
            int[] pos = (int[]) quotePositions.get(i);
            srb.append("(");
            srb.append(pos[0]);
            srb.append(",");
            srb.append(pos[1]);
            srb.append(") ");
        }
        srb.append("]");
    }

    private void resetQuotePositions() {
        quotePositions.clear();
        quoteDelim = null;
    }

    /**
     * Quote records that start at or after offset are removed; a record that starts before offset
     * but ends at or after it is reopened (end set to -1). With records (2,8) and (12,20): offset
     * 10 removes (12,20) and keeps (2,8), while offset 5 turns (2,8) into (2,-1).
     */
    private void clearQuotePositionsFrom(int offset) {
        for (int i = quotePositions.size() - 1; i >= 0; i--) {
            int[] quotePos = (int[]) quotePositions.get(i);
            if (quotePos[0] >= offset) {
                quotePositions.remove(i);
            } else if (quotePos[1] >= offset) {
                quotePos[1] = -1;
            }
        }
    }

    /**
     * Searches newest first for a record at the same start or an open record starting at or before
     * it, so continuing a quote from a later line adds no duplicate; only when none is found is a
     * new open record appended.
     */
    private void addStartQuotePosition(int start, String delim) {
        int[] quotePos = null;
        for (int i = quotePositions.size() - 1; i >= 0; i--) {
            quotePos = (int[]) quotePositions.get(i);
            if (quotePos[0] == start || (quotePos[0] <= start && quotePos[1] == -1)) {
                break;
            } else {
                quotePos = null;
            }
        }
        if (quotePos == null) {
            quotePos = new int[2];
            quotePos[0] = start;
            quotePos[1] = -1;
            quotePositions.add(quotePos);
        }
        quoteDelim = delim;
    }

    /**
     * Closes the newest open record that starts at or before start and returns it, or returns null
     * when no open record exists.
     */
    private int[] addEndQuotePosition(int start, int end) {
        int[] quotePos = null;
        for (int i = quotePositions.size() - 1; i >= 0; i--) {
            quotePos = (int[]) quotePositions.get(i);
            if (quotePos[0] <= start && quotePos[1] == -1) {
                break;
            } else {
                quotePos = null;
            }
        }
        if (quotePos != null) {
            quotePos[1] = end;
        }

        return quotePos;
    }

    /**
     * True when pos lies in a closed range (both ends inclusive) or at or after the start of an
     * open one.
     */
    private boolean insideQuotePosition(int pos) {
        boolean inside = false;
        for (int i = quotePositions.size() - 1; i >= 0; i--) {
            int[] quotePos = (int[]) quotePositions.get(i);
            if ((quotePos[0] <= pos && pos <= quotePos[1]) || (quotePos[0] <= pos && quotePos[1] == -1)) {
                inside = true;
                break;
            }
        }
        return inside;
    }

    /**
     * A null array throws NullPointerException; duplicate words simply overwrite the same marker.
     */
    protected void initSymbolTable(String[] keywords, String[] builtins) {
        Object builtinO = new Object();
        Object keywordO = new Object();

        for (int i = 0; i < builtins.length; i++) {
            String p = builtins[i];
            builtinsTbl.put(p, builtinO);
        }

        for (int i = 0; i < keywords.length; i++) {
            String p = keywords[i];
            keywordsTbl.put(p, keywordO);
        }
    }

    /**
     * The text is inserted first, so the highlighting pass reads the updated content.
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        super.insertString(offset, str, a);
        processChangedLines(offset, str.length());
    }

    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        // Length 0 is passed, so only the line that now holds offs is re-highlighted.
        processChangedLines(offs, 0);
    }

    public void processChangedLines(int offset, int length) throws BadLocationException {
        // The full text is fetched once and shared by every line pass, so later offsets match
        // document positions.
        String content = doc.getText(0, doc.getLength());

        // The lines affected by the latest document update
        Element root = doc.getDefaultRootElement();
        int startLine = root.getElementIndex(offset);
        int endLine = root.getElementIndex(offset + length);

        // Do the actual highlighting
        int endOffset = -1;
        // An edit at offset 0 can move every quote, so all records go; otherwise only records at
        // or after the edit are cleared or reopened.
        if (offset == 0) {
            resetQuotePositions();
        } else {
            clearQuotePositionsFrom(offset);
        }
        for (int i = startLine; i <= endLine; i++) {
            int startOffset = root.getElement(i).getStartOffset();
            int posEndOffset = root.getElement(i).getEndOffset();
            // endOffset is where the previous line's pass stopped. A line is skipped when that
            // point is at or past the line end (a comment or quote already covered it), and a pass
            // that stopped mid-line resumes from there. The end passed is posEndOffset - 1, the
            // line's last character.
            if (endOffset <= startOffset || (endOffset > startOffset && endOffset < posEndOffset)) {
                if (endOffset > startOffset) {
                    startOffset = endOffset;
                }
                endOffset = applyHighlighting(content, startOffset, posEndOffset - 1);
            }
        }
    }

    protected void fireInsertUpdate(DocumentEvent e) {
        super.fireInsertUpdate(e);
        try {
            // Any BadLocationException is dropped so event delivery never throws from
            // highlighting.
            processChangedLines(e.getOffset(), e.getLength());
        } catch (BadLocationException ble) {
        }
    }

    protected void fireRemoveUpdate(DocumentEvent e) {
        super.fireRemoveUpdate(e);
        try {
            processChangedLines(e.getOffset(), e.getLength());
        } catch (BadLocationException ble) {
        }
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        UndoableEdit edit = e.getEdit();
        if (
            edit instanceof AbstractDocument.DefaultDocumentEvent
                && ((DefaultDocumentEvent) edit).getType() == DocumentEvent.EventType.CHANGE
        ) {
            return;
        }

    }

    /**
     * Returns the offset where highlighting stopped, which processChangedLines uses to skip or
     * shorten later lines.
     */
    public int applyHighlighting(String content, int startOffset, int endOffset) throws BadLocationException {
        // npos is taken from the span before clamping, so the normal-style reset covers the whole
        // requested line.
        int npos = endOffset - startOffset;
        int max = content.length();
        int eol = -1;
        int tokenEnd = -1;
        // set once a complete multi-line comment has been handled on this line
        int commentDepth = 0;
        endOffset = (max + 1 < endOffset) ? max : endOffset;
        // A line starting inside an open quote is handed straight to getQuoteToken with the stored
        // delimiter and gets no other processing.
        if (insideQuotePosition(startOffset)) {
            int nextStart = getQuoteToken(quoteDelim, content, startOffset, endOffset);
            return nextStart;
        }
        doc.setCharacterAttributes(startOffset, npos, normal, true);

        int ml = content.lastIndexOf(multiLineStartDelimiter, endOffset);
        if (ml > -1) {
            eol = content.indexOf(multiLineEndDelimiter, ml);
            if (eol == -1) { // Unterminated comment err
                // The expression reduces to endOffset - ml + 1: everything from the opener to the
                // line end is comment, and the whole rest of the text is treated as unterminated.
                int len = (ml + (endOffset - ml) + 1) - ml;
                doc.setCharacterAttributes(ml, len, comment, false);
                return endOffset;
            } else if (eol > endOffset) {
                int len = endOffset - ml + 1;
                doc.setCharacterAttributes(ml, len, comment, false);
                // Returning the closer's offset lets processChangedLines skip lines that lie
                // wholly inside the comment.
                return eol;
            }

            if (ml > startOffset) {
                tokenEnd = checkForTokens(content, startOffset, ml - 1);
            }

            if (eol >= startOffset) { // Brand new comment
                int len = (eol + 2) - ml;
                doc.setCharacterAttributes(ml, len, comment, false);
                tokenEnd = checkForTokens(content, eol + 2, endOffset);
                // Marks that the text after the comment was already tokenised, so the whole line
                // is not tokenised again below.
                commentDepth = 1;
            }
        }

        ml = content.indexOf(singleLineDelimiter, startOffset);
        if (ml > -1 && ml < endOffset) {
            int len = (endOffset - ml) + 1;
            doc.setCharacterAttributes(ml, len, comment, false);
            // Tokenising stops just before the "//", so no token styling covers the comment.
            endOffset = ml - 1;
        }

        if (commentDepth == 0) {
            tokenEnd = checkForTokens(content, startOffset, endOffset);
        }
        return tokenEnd;
    }

    private int checkForTokens(String content, int startOffset, int endOffset) {
        while (startOffset < endOffset) {
            // Leading whitespace and operand characters are skipped; reaching the end of the range
            // while skipping ends the scan.
            while (isDelimiter(content.substring(startOffset, startOffset + 1))) {
                if (startOffset + 1 >= endOffset) {
                    return endOffset;
                }
                startOffset++;
            }

            if (isQuoteDelimiter(content.substring(startOffset, startOffset + 1))) {
                startOffset =
                    getQuoteToken(
                        content.substring(startOffset, startOffset + 1),
                        content,
                        startOffset,
                        endOffset
                    );
            } else {
                startOffset = getOtherToken(content, startOffset, endOffset);
            }
        }
        return startOffset;
    }

    private boolean isDelimiter(String character) {
        boolean isWS = Character.isWhitespace(character.charAt(0));
        // Whitespace or any character in operands separates words.
        return isWS || operands.indexOf(character) != -1;
    }

    private boolean isQuoteDelimiter(String character) {
        return !(quoteDelimiters.indexOf(character) == -1);
    }

    private boolean isKeyword(String s) {
        return keywordsTbl.get(s) != null;
    }

    private boolean isBuiltin(String s) {
        return builtinsTbl.get(s) != null;
    }

    private int getQuoteToken(String delim, String content, int startOffset, int endOffset) {
        int len;
        // An escaped delimiter is a backslash followed by delim.
        String end = "\\" + delim;
        int oldStart = startOffset;

        // skip escaped quotes before the line end
        int nextEscQuoteOff = content.indexOf(end, startOffset + 1);
        // For "a\"b" at offset 0: the escape at 2 precedes the quote at 3, so the scan moves to 3;
        // the closing quote is then found at 5, and offsets 0 through 5 are coloured.
        while (nextEscQuoteOff > -1 && nextEscQuoteOff < endOffset
            && nextEscQuoteOff < content.indexOf(delim, startOffset + 1)) {
            startOffset = nextEscQuoteOff + 1;
            nextEscQuoteOff = content.indexOf(end, startOffset);
        }

        int nextQuoteOff1 = content.indexOf(delim, startOffset + 1);

        if (nextQuoteOff1 == -1) {
            // an unterminated quote runs to the end of the line
        } else if (nextQuoteOff1 > endOffset) {
            // A closing quote past the line end extends the range to it, so the string is coloured
            // across lines and the return value moves past it.
            endOffset = nextQuoteOff1;
        } else {
            endOffset = nextQuoteOff1;
        }

        // When this call continues a quote from an earlier line, oldStart is the line start and
        // the existing open record is reused.
        addStartQuotePosition(oldStart, delim);

        if (nextQuoteOff1 == -1) {
            // open ended quote gets unrecog treatment...
            len = (endOffset - oldStart) + 1;
            // With no closing delimiter the text up to the line end gets the unterminated colour
            // and the record stays open.
            doc.setCharacterAttributes(oldStart, len, unrecognized, false);
        } else {
            len = (endOffset - oldStart) + 1;
            doc.setCharacterAttributes(oldStart, len, quote, false);
            int[] quotePos = addEndQuotePosition(oldStart, endOffset);
            if (quotePos != null) {
                // Recolouring from the record's first offset paints a multi-line string as one
                // range.
                int len2 = (endOffset - quotePos[0]) + 1;
                doc.setCharacterAttributes(quotePos[0], len2, quote, false);
            }
        }

        return endOffset + 1;
    }

    private int getOtherToken(String content, int startOffset, int endOffset) {
        int endOfToken = startOffset + 1;

        while (endOfToken < endOffset) {
            if (isDelimiter(content.substring(endOfToken, endOfToken + 1))) {
                break;
            }
            endOfToken++;
        }
        String token = content.substring(startOffset, endOfToken);

        // Keywords are checked first, so a word in both tables gets the keyword colour; other
        // words keep the normal style.
        if (isKeyword(token)) {
            doc.setCharacterAttributes(startOffset, endOfToken - startOffset, keyword, false);
        } else if (isBuiltin(token)) {
            doc.setCharacterAttributes(startOffset, endOfToken - startOffset, builtin, false);
        }
        // The extra 1 steps over the delimiter character that ended the word.
        return endOfToken + 1;
    }
}
