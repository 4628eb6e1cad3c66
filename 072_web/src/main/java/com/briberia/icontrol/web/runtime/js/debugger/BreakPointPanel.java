package com.briberia.icontrol.web.runtime.js.debugger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Narrow gutter beside the script console that records breakpoint lines and paints a red dot for
 * each. Line numbers are 1-based.
 */
public class BreakPointPanel extends JPanel implements MouseListener {
    private static final long serialVersionUID = 1L;
    /**
     * Holds Integer line numbers in insertion order. setBreakPoint does not check for duplicates.
     */
    private ArrayList breakpoints = null;
    private boolean draw = false;
    private int mouseY = -1;
    /**
     * All row geometry comes from a 14-point monospaced font. Dots line up with the text only
     * while the console rows have the same height.
     */
    private FontMetrics metrics = null;

    public BreakPointPanel() {
        this.breakpoints = new ArrayList();
        this.metrics =
            getFontMetrics(new Font("Monospaced", Font.PLAIN, 14));
        // 13 pixels wide fits the 10-pixel dot drawn at x = 1.
        this.setPreferredSize(new Dimension(13, 1));
        this.setBackground(new Color(230, 230, 230));
        this.addMouseListener(this);
    }

    /**
    * Set a breakpoint on a line
    * @param line line number of the breakpoint
    */
    public void setBreakPoint(int line) {
        Integer aLine = new Integer(line);
        breakpoints.add(aLine);
    }

    /**
     * Returns the live list, so changes made by the caller change this panel's breakpoints.
     */
    public final ArrayList getBreakPoints() {
        return breakpoints;
    }

    /**
     * Every click records its y position, but only a double click sets draw and asks for a
     * repaint.
     */
    public void mouseClicked(MouseEvent e) {
        this.mouseY = e.getY();
        if (e.getClickCount() == 2) {
            this.draw = true;
            this.repaint();
        }
    }

    public void paint(Graphics g) {
        super.paint(g);

        // Maps the last click to a 1-based row. With a line height of 17 and a max ascent of 14, a
        // click at y = 20 gives (20 + 14) / 17 = 2.
        int line = (this.mouseY + metrics.getMaxAscent()) / metrics.getHeight();
        boolean isDrawn = contains(line);
        int index = findLineIndex(line);

        // After a double click, a line already in the list is removed; any other line above 0 is
        // added. Before any click mouseY is -1, which gives line 0 when max ascent is below the line height.
        if (draw && isDrawn && index > -1) {
            this.breakpoints.remove(index);
        } else if (draw && line > 0) {
            setBreakPoint(line);
        }
        drawAllBreakpoints(g);
    }

    public boolean isBreakPointOnLine(int line) {
        return contains(line);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private int manageYCoordinate(int line) {
        // Top of the dot for a 0-based row. drawAllBreakpoints passes line - 1 to turn the stored
        // 1-based line into this form.
        int y = metrics.getHeight() * line;
        return y + metrics.getAscent() - 9;
    }

    private boolean contains(int line) {
        for (int i = 0; i < this.breakpoints.size(); i++) {
            int value = ((Integer) breakpoints.get(i)).intValue();
            if (value == line) {
                return true;
            }
        }
        return false;
    }

    /**
    * Returns index of an element   in ArrayList, or -1 if this list does not contain the element.
    * @param line element
    * @return index of element in arrayList
    */
    private int findLineIndex(int line) {
        // Takes the first match only, so one removal leaves any duplicate entries in place.
        for (int i = 0; i < breakpoints.size(); i++) {
            int value = ((Integer) breakpoints.get(i)).intValue();
            if (value == line) {
                return i;
            }
        }
        return -1;
    }

    private void drawAllBreakpoints(Graphics g) {
        int line = -1;

        for (int i = 0; i < this.breakpoints.size(); i++) {
            line = ((Integer) breakpoints.get(i)).intValue();
            g.setColor(Color.RED);
            g.fillOval(1, manageYCoordinate(line - 1), 10, 10);
        }

        // Cleared after drawing, so the last click is toggled only once, after its double click.
        this.draw = false;
    }
}
