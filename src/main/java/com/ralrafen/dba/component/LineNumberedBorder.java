package com.ralrafen.dba.component;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.border.AbstractBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * A border that paints the line numbers of the text component it is
 * installed on, in a margin as wide as the largest number. Everything it
 * paints is read from the component, so one instance can serve several
 * components.
 */
public class LineNumberedBorder extends AbstractBorder {

    private static final long serialVersionUID = 6349151287349262345L;

    /** The numbers are on the left of the text. */
    public static final int LEFT_SIDE = -2;

    /** The numbers start at the left edge of the margin. */
    public static final int LEFT_JUSTIFY = 0;

    /** Space in pixels between the margin and the text. */
    private static final int GAP = 5;

    private int side;
    private int justification;

    /**
     * @param side LEFT_SIDE
     * @param justification LEFT_JUSTIFY
     */
    public LineNumberedBorder(int side, int justification) {
        this.side = side;
        this.justification = justification;
    }

    /**
     * The left inset fits the number of the last line and a gap on each side.
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = insets.left = insets.right = insets.bottom = 0;
        if (side == LEFT_SIDE && c instanceof JTextComponent) {
            insets.left = lineNumberWidth((JTextComponent) c) + 2 * GAP;
        }
        return insets;
    }

    private int lineCount(JTextComponent text) {
        return text.getDocument().getDefaultRootElement().getElementCount();
    }

    private int lineNumberWidth(JTextComponent text) {
        FontMetrics fm = text.getFontMetrics(text.getFont());
        return fm.stringWidth(String.valueOf(lineCount(text)));
    }

    /**
     * Paints the number of each line that shows in the clip area, on the
     * baseline of the first row of the line.
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (side != LEFT_SIDE || justification != LEFT_JUSTIFY || !(c instanceof JTextComponent)) {
            return;
        }
        JTextComponent text = (JTextComponent) c;
        Element root = text.getDocument().getDefaultRootElement();
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(0, 0, c.getWidth(), c.getHeight());
        }
        g.setFont(text.getFont());
        g.setColor(text.getForeground());
        FontMetrics fm = g.getFontMetrics();

        int line = root.getElementIndex(text.viewToModel2D(new Point(0, clip.y)));
        for (; line >= 0 && line < root.getElementCount(); line++) {
            Rectangle2D r;
            try {
                r = text.modelToView2D(root.getElement(line).getStartOffset());
            } catch (BadLocationException e) {
                break;
            }
            // The view is not laid out yet.
            if (r == null || r.getY() > clip.y + clip.height) {
                break;
            }
            g.drawString(String.valueOf(line + 1), x + GAP, (int) r.getY() + fm.getAscent());
        }
    }
}
