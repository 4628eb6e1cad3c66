/*
 * Shows parsed closed-caption text and the V-Chip rating in an AWT frame, acting as a client of
 * the caption parser. The parser's calls edit displayStrings, a list of row strings whose last
 * entry is the row being written, and most edits end with repaint so paint redraws every row from
 * yAxis downward. setCaptionStyle records the style and row count; newLine uses them to trim the
 * list for roll-up, and setCursorRow uses the row count to place the first row. Color, tab and XDS
 * calls are only logged.
 */
package com.briberia.icontrol.tools.ccparser;

import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

import org.apache.log4j.Logger;

public class VBITestClient extends Frame implements VBIClientInterface {
	private static final long serialVersionUID = -6876895624291972659L;

	// Logger
	private static final Logger log = Logger.getLogger(VBITestClient.class);

	/**
	 * Drawn at a fixed point; an empty string shows no rating.
	 */
	String vChipRating = "";

	/**
	 * Rows of caption text, each a String; the casts in this class fail on any other element type.
	 */
	Vector displayStrings = new Vector();

	int xStartPoint = 50;

	int yStartPoint = 100;

	/**
	 * Drawing point of the first row; setCursorRow moves yAxis, while xAxis keeps its start value.
	 */
	int xAxis = xStartPoint;

	int yAxis = yStartPoint;

	int xDiff = 20;

	/**
	 * Vertical gap between rows, used by paint and setCursorRow.
	 */
	int yDiff = 15;

	/**
	 * Last style and row count given to setCaptionStyle, reused by newLine and setCursorRow.
	 */
	int thisStyle = 0;

	int thisRows = 0;

	public VBITestClient() {
		setTitle("VBI Parser Demo");
		setSize(470, 375);
		// The frame becomes visible as soon as it is built.
		setVisible(true);
	}

	@Override
	public void paint(Graphics g) {
		// Works on a copy so drawing the rows does not move the stored start point.
		int tmpYAxis = yAxis;
		for (int i = 0; i < displayStrings.size(); i++) {
			String oneString = (String) displayStrings.elementAt(i);
			g.drawString(oneString, xAxis, tmpYAxis);
			tmpYAxis = tmpYAxis + yDiff;
		}
		g.drawString(vChipRating, 150, 175);
	}

	public void displayVChipRating(int rating) {
		// Unmatched values, NO_RATING among them, leave the previous text in place; the frame
		// still repaints.
		switch (rating) {
			case MPA_NA :
				vChipRating = "MPA - N/A";
				break;
			case MPA_G :
				vChipRating = "MPA - G";
				break;
			case MPA_PG :
				vChipRating = "MPA - PG";
				break;
			case MPA_PG13 :
				vChipRating = "MPA - PG-13";
				break;
			case MPA_R :
				vChipRating = "MPA - R";
				break;
			case MPA_NC17 :
				vChipRating = "MPA - NC-17";
				break;
			case MPA_X :
				vChipRating = "MPA - X";
				break;
			case MPA_NR :
				vChipRating = "MPA - NOT RATED";
				break;
			case US_NONE :
				vChipRating = "US - NONE";
				break;
			case US_TVY :
				vChipRating = "US - TV-Y";
				break;
			case US_TVY7 :
				vChipRating = "US - TV-Y7";
				break;
			case US_TVG :
				vChipRating = "US - TV-G";
				break;
			case US_TVPG :
				vChipRating = "US - TV-PG";
				break;
			case US_TV14 :
				vChipRating = "US - TV-14";
				break;
			case US_TVMA :
				vChipRating = "US - TV-MA";
				break;
			case CANENG_E :
				vChipRating = "CANADIAN ENGLISH - E";
				break;
			case CANENG_C :
				vChipRating = "CANADIAN ENGLISH - C";
				break;
			case CANENG_PLUSC8 :
				vChipRating = "CANADIAN ENGLISH - C8+";
				break;
			case CANENG_G :
				vChipRating = "CANADIAN ENGLISH - G";
				break;
			case CANENG_PG :
				vChipRating = "CANADIAN ENGLISH - PG";
				break;
			case CANENG_PLUS14 :
				vChipRating = "CANADIAN ENGLISH - 14 ANS +";
				break;
			case CANENG_PLUS18 :
				vChipRating = "CANADIAN ENGLISH - 18 ANS +";
				break;
			case CANFRE_E :
				vChipRating = "CANADIAN FRENCH - E";
				break;
			case CANFRE_G :
				vChipRating = "CANADIAN FRENCH - G";
				break;
			case CANFRE_PLUS8ANS :
				vChipRating = "CANADIAN FRENCH - 8 ANS +";
				break;
			case CANFRE_PLUS13ANS :
				vChipRating = "CANADIAN FRENCH - 13 ANS +";
				break;
			case CANFRE_PLUS16ANS :
				vChipRating = "CANADIAN FRENCH - 16 ANS +";
				break;
			case CANFRE_PLUS18ANS :
				vChipRating = "CANADIAN FRENCH - 18 ANS +";
				break;
			case NON_US :
				vChipRating = "NON US RATING";
				break;
			default :
				break;
		}
		repaint();
	}

	public void eraseVChipRating() {
		vChipRating = "";
		repaint();
	}

	public void displayCharacter(char character) {
		String oneString;
		int size = displayStrings.size();
		// An empty list gets a new first row; otherwise the last row is replaced by itself plus
		// the character, since Strings cannot be changed in place.
		if (size != 0) {
			oneString = (String) displayStrings.elementAt(size - 1);
			oneString += character;
			displayStrings.removeElementAt(size - 1);
			displayStrings.addElement(oneString);
		} else {
			oneString = String.valueOf(character);
			displayStrings.addElement(oneString);
		}
		repaint();
	}

	public void displayText(Vector text) {
		// Keeps the caller's Vector object itself, so later edits here act on that same object
		// until a trim or erase replaces it.
		displayStrings = text;
		repaint();
	}

	public void eraseDisplayText() {
		displayStrings = new Vector();
		repaint();
	}

	/**
	 * Resets the client's cursor. It could be used to send a CR control data.
	 * For instance, when multiple characters are sent, this call to be
	 * performed in order to let the client move the cursor and display the
	 * characters beginning at the new location.
	 */
	public void newLine() {
		// Starts an empty row, then reapplies the roll-up trim so the row count stays within the
		// current style. Example: in 2-row roll-up holding A and B, a new line gives A, B, "" and
		// the trim keeps B and "".
		displayStrings.addElement("");
		setCaptionStyle(thisStyle, thisRows);
	}

	/**
	 * Backspaces the client's cursor. It could be used to perform a BS control
	 * data. When there is no symbol to be erased, then this call has no effect.
	 */

	public void backspace() {
		String oneString;
		int size = displayStrings.size();
		if (size != 0) {
			oneString = (String) displayStrings.elementAt(size - 1);
			// An empty last row stays empty, and an empty list is left alone.
			if (oneString.length() > 0) {
				oneString = oneString.substring(0, oneString.length() - 1);
			}
			displayStrings.removeElementAt(size - 1);
			displayStrings.addElement(oneString);
		}
		repaint();
	}

	public void setBackground(int color) {
		log.info("setBackground - ignored");
	}

	public void setCategory(int category) {
		log.info("setCategory - ignored");
	}

	public void setForeground(int color, boolean underline, boolean italics) {
		log.info("setForeground - ignored");
	}

	public void setCursorRow(int row) {
		// Relies on thisRows from the latest setCaptionStyle. Example: with 3 rows and row 14,
		// startRow is 11 and yAxis becomes 100 + 11 * 15 = 265.
		int startRow = row - thisRows;
		yAxis = yStartPoint + startRow * yDiff;
	}

	public void setCursorIndent(int spaces, boolean underline) {
		String oneString;

		int size = displayStrings.size();
		if (size != 0) {
			oneString = (String) displayStrings.elementAt(size - 1);
			// Adds an underscore for every position when underline is set, otherwise a space; zero
			// or negative counts add nothing.
			for (int i = 0; i < spaces; i++) {
				if (underline) {
					oneString = oneString + '_';
				} else {
					oneString = oneString + ' ';
				}
			}
			displayStrings.removeElementAt(size - 1);
			displayStrings.addElement(oneString);
		} else {
			oneString = "";
			for (int i = 0; i < spaces; i++) {
				if (underline) {
					oneString = oneString + '_';
				} else {
					oneString = oneString + ' ';
				}
			}
			displayStrings.addElement(oneString);
		}
		repaint();
	}

	public void setCursorTab(int spaces) {
		log.info("setCursorTab - ignored");
	}

	public void setCaptionStyle(int style, int rows) {
		thisStyle = style;
		thisRows = rows;
		// Only roll-up trims the list; each branch keeps the last min(rows, size) rows, so with 3
		// rows and five entries held, the third to fifth remain. Other styles and row counts
		// outside 1 to 4 keep the list whole.
		if (style == ROLL_UP) {
			if (rows == 1) { // 1 row roll-up
				int size = displayStrings.size();
				if (size >= 1) {
					setBufferForOneRow(size);
				}
			} else if (rows == 2) { // 2 row roll-up
				int size = displayStrings.size();
				if (size >= 2) {
					setBufferForTwoRows(size);
				} else if (size >= 1) {
					setBufferForOneRow(size);
				}
			} else if (rows == 3) { // 3 row roll-up
				int size = displayStrings.size();
				if (size >= 3) {
					setBufferForThreeRows(size);
				} else if (size >= 2) {
					setBufferForTwoRows(size);
				} else if (size >= 1) {
					setBufferForOneRow(size);
				}
			} else if (rows == 4) { // 4 row roll-up
				int size = displayStrings.size();
				if (size >= 4) {
					setBufferForFourRows(size);
				} else if (size >= 3) {
					setBufferForThreeRows(size);
				} else if (size >= 2) {
					setBufferForTwoRows(size);
				} else if (size >= 1) {
					setBufferForOneRow(size);
				}
			}
		}
	}

	/**
	 * Each helper builds a new Vector from the last rows, so a Vector passed in through
	 * displayText is no longer the one edited.
	 */
	private void setBufferForOneRow(int size) {
		String lastRow = (String) displayStrings.elementAt(size - 1);
		displayStrings = new Vector();
		displayStrings.addElement(lastRow);
	}

	private void setBufferForTwoRows(int size) {
		String secondLastRow = (String) displayStrings.elementAt(size - 2);
		String lastRow = (String) displayStrings.elementAt(size - 1);
		displayStrings = new Vector();
		displayStrings.addElement(secondLastRow);
		displayStrings.addElement(lastRow);
	}

	private void setBufferForThreeRows(int size) {
		String thirdLastRow = (String) displayStrings.elementAt(size - 3);
		String secondLastRow = (String) displayStrings.elementAt(size - 2);
		String lastRow = (String) displayStrings.elementAt(size - 1);
		displayStrings = new Vector();
		displayStrings.addElement(thirdLastRow);
		displayStrings.addElement(secondLastRow);
		displayStrings.addElement(lastRow);
	}

	private void setBufferForFourRows(int size) {
		String forthLastRow = (String) displayStrings.elementAt(size - 4);
		String thirdLastRow = (String) displayStrings.elementAt(size - 3);
		String secondLastRow = (String) displayStrings.elementAt(size - 2);
		String lastRow = (String) displayStrings.elementAt(size - 1);
		displayStrings = new Vector();
		displayStrings.addElement(forthLastRow);
		displayStrings.addElement(thirdLastRow);
		displayStrings.addElement(secondLastRow);
		displayStrings.addElement(lastRow);
	}

	public void displayXdsData(Object o, int type) {
		log.info("displayXdsData - ignored");
	}

	public void displayXdsProgramDesc(String text, int line) {
		log.info("displayXdsProgramDesc - ignored");
	}

	public void eraseXdsData(int type) {
		log.info("eraseXdsData - ignored");
	}

	/**
	 * An empty token is used to tell the client that a timer should resets.
	 * When a timer goes at zero, the client can display empty data.
	 * 
	 * @param field
	 */
	public void emptyPacket(int field) {
		log.info("emptyPacket - ignored");
	}
}
