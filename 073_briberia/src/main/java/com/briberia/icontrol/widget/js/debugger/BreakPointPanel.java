package com.briberia.icontrol.widget.js.debugger;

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
 * Display the breakpoint line within the debugger window
 * 
 */
public class BreakPointPanel extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;

	private ArrayList breakpoints = null;

	private boolean draw = false;

	private int mouseY = -1;

	private FontMetrics metrics = null;

	/**
	 * Create the breakpoint gutter.
	 */
	public BreakPointPanel() {
		breakpoints = new ArrayList();
		// Rows are measured with this font's metrics, not the console's own font.
		metrics = getFontMetrics(new Font("Monospaced", Font.PLAIN, 14));
		// 13 pixels leaves room for the 10-pixel mark drawn at x = 1.
		setPreferredSize(new Dimension(13, 1));
		setBackground(new Color(230, 230, 230));
		addMouseListener(this);
	}

	/**
	 * Set a breakpoint line
	 * 
	 * @param line
	 *            the line
	 */
	public void setBreakPoint(int line) {
		Integer aLine = new Integer(line);
		// No duplicate check is made here.
		breakpoints.add(aLine);
	}

	/**
	 * @return the existing and valid breakpoints
	 */
	public final ArrayList getBreakPoints() {
		// This is the live list, so changes made by callers show up in the gutter.
		return breakpoints;
	}

	/**
	 * Mouse listener to set or remove a breakpoint
	 * 
	 * @param e
	 */
	public void mouseClicked(MouseEvent e) {

		mouseY = e.getY();

		if (e.getClickCount() == 2) {
			draw = true;
			// set a new breakpoint
			repaint();
		}
	}

	/**
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		super.paint(g);

		// Turns the last click into a row number; with a height of 17 and max ascent of 13, a
		// click at y = 20 gives (20 + 13) / 17 = 1.
		int line = (mouseY + metrics.getMaxAscent()) / metrics.getHeight();
		boolean isDrawn = contains(line);
		int index = findLineIndex(line);

		// The paint that follows a double click toggles the row of that click: a stored row is
		// removed, otherwise a row above 0 is added.
		if (draw && isDrawn && index > -1) {
			// the breakpoint has been set previously just remove it
			breakpoints.remove(index); // remove the existing breakpoint
		} else if (draw && line > 0) {
			// just set a breakpoint if the line number > 0
			setBreakPoint(line); // set a new one
		}

		// draw breakpoints mark; drawAllBreakpoints clears the flag again
		drawAllBreakpoints(g);
	}

	/**
	 * Find out if a given line has a breakpoint
	 * 
	 * @return a boolean
	 */
	public boolean isBreakPointOnLine(int line) {
		return contains(line);
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * manage the breakpoint position and returns the corrected Y coordinate
	 * position to register
	 * 
	 * @param line
	 * @return a int
	 */
	private int manageYCoordinate(int line) {
		int y = metrics.getHeight() * line;
		// Top of the 10-pixel mark for a 0-based row; with height 17 and ascent 13, row 2 gives 34
		// + 13 - 9 = 38.
		return y + metrics.getAscent() - 9;
	}

	/**
	 * @param line
	 * @return true if the given line is contained into breakpoints
	 */
	private boolean contains(int line) {

		for (int i = 0; i < breakpoints.size(); i++) {
			int value = ((Integer) breakpoints.get(i)).intValue();
			if (value == line) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param line
	 * @return the index of a given line
	 */
	private int findLineIndex(int line) {
		for (int i = 0; i < breakpoints.size(); i++) {
			if (((Integer) breakpoints.get(i)).intValue() == line) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Draw the breakpoints on a given graphic object
	 * 
	 * @param g
	 */
	private void drawAllBreakpoints(Graphics g) {
		int line = -1;
		for (int i = 0; i < breakpoints.size(); i++) {
			line = ((Integer) breakpoints.get(i)).intValue();
			g.setColor(Color.RED);
			// Stored rows are above 0, while manageYCoordinate takes a 0-based row.
			g.fillOval(1, manageYCoordinate(line - 1), 10, 10);
		}
		draw = false;
	}
}
