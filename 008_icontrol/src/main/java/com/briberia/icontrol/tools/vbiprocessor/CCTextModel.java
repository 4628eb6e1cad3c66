package com.briberia.icontrol.tools.vbiprocessor;

import java.awt.Dimension;

/**
 * The generic closed captioning text engine. It models a simple
 * <b>screen buffer</b> which is represented as a two dimensions
 * array of character. It is possible to add characters to this
 * screen buffer.
 * 
 * The screen buffers are of the following format:
 * 
 *          <xmp>
 *          +-----+-----+-----+-...
 *          | (0,0) (1,0) (2,0) ...
 *          +-----+-----+-----+-...
 *          | (0,1) (1,1) (2,1) ...
 *          +-----+-----+-----+-...
 *          | (0,2) (1,2) (2,2) ...
 *          +-----+-----+-----+-...
 *          | ...
 *          </xmp>
 * 
 * At a given point in time,1 cursor is said to be active. A cursor
 * indicates where the next characted is to be added to the buffer.
 * It is possible to move to cursor in this 2-dimentional buffer so
 * as to draw string at any point on the screen, or to replace a 
 * specific character in the buffer.
 * <p>
 * It is possible to capture an instantaneous snapshot of a <code>
 * CCTextModel</code> instance. This snapshot is represented by a
 * <code>CCSnapshot</code> instance. Snapshots are by principle an
 * independant copy of a <code>CCTextModel</code>.
 * 
 * @see CCSnapshot
 */
public class CCTextModel {
	/** constant value for italics character attribute. */
	public static final byte ATTR_ITALICS	= 0x01;
	/** constant value for underline character attribute. */
	public static final byte ATTR_UNDERLINE	= 0x02;

	/** default screen width for a <code>CCTextModel</code> instance. */
	public static final int DEFAULT_SCREEN_WIDTH	= 40;
	/** default screen height for a <code>CCTextModel</code> instance. */
	public static final int DEFAULT_SCREEN_HEIGHT	= 15;
	/** constant value indicating a blank caracter. */
	private static final char BLANK_CHAR 			= 0x00;

	/** the current character attribute. */
	private byte currAttr = 0x00;
	/** the current cursor X and Y position. */
	private int cx, cy; 
	/** the current screen width. */
	private final int currWidth;
	/** the current screen height. */
	private final int currHeight;
	/** the screen buffer of characters. */
	private final char[] textBuffer;
	/** the screen buffer of characters attributes. */
	private final byte[] attrBuffer;
	/** the lock for mutually exclusive access to textBuffer & attrBuffer. */
	private final Object lock = new Object();

	/**
	 * Constructs a new screen instance with the default screen dimension
	 * <code>DEFAULT_SCREEN_WIDTH</code> x <code>DEFAULT_SCREEN_HEIGHT</code>.
	 * <p>
	 * Method <code>getScreenSize()</code> will return these dimensions.
	 * These 2 constants are set at <i>40</i> and <i>15</i> respectively.
	 * <p>
	 * <b>Note:</b> the screen buffer is automatically reset on construction
	 * time. The cursor is set at 0,0. Any subsequent painting/appending will
	 * be <b>appended</b> to the buffer.
	 * 
	 * @see #clearScreen()
	 * @see #DEFAULT_SCREEN_HEIGHT
	 * @see #DEFAULT_SCREEN_WIDTH
	 * @see #getScreenSize()
	 */
	public CCTextModel() {
		currWidth = DEFAULT_SCREEN_WIDTH;
		currHeight = DEFAULT_SCREEN_HEIGHT;

		// Both buffers are sized once, at 40 x 15 = 600 cells. Width and height are final, so the
		// model never resizes.
		textBuffer = new char[currWidth * currHeight];
		attrBuffer = new byte[currWidth * currHeight];
		
		// Fields start with the cursor at 0,0 by default, so only the buffers and the attribute
		// need resetting.
		clearScreen();
	}

	/**
	 * Creates a snapshot of this <code>CCTextModel</code> instance. The
	 * snapshot instance is independant of further changes made to this 
	 * <code>CCTextModel</code> instance once the snapshot is created.
	 * 
	 * @return a snapshot of this <code>CCTextModel</code> instance.
	 * @see CCSnapshot
	 */
	public CCSnapshot createSnapshot() {
		// The arrays are allocated outside the lock to keep it short. Both copies are made under
		// one lock, so text and attributes come from the same state.
		char[] copyText = new char[textBuffer.length];
		byte[] copyAttr = new byte[attrBuffer.length];
		
		synchronized(lock) {
			System.arraycopy(textBuffer, 0, copyText, 0, textBuffer.length);
			System.arraycopy(attrBuffer, 0, copyAttr, 0, attrBuffer.length);
		}
		
		// Width and height are final, so they are read without the lock.
		CCSnapshot ss = new CCSnapshot(currWidth, currHeight, copyText, copyAttr);
		return ss;
	}
	
	/**
	 * Updates a snapshot of this <code>CCTextModel</code> instance. The
	 * snapshot can later become obsolete due to the fact that changes
	 * where made to this <code>CCTextModel</code> instance. Such obsolete
	 * snapshots can be updated using this method to reflect current state
	 * of this <code>CCTextModel</code> instance. 
	 * 
	 * @param ss the snapshot to update.
	 * 
	 * @see CCSnapshot
	 */
	public void updateSnapshot(CCSnapshot ss) {
		if(ss == null) {
			throw new IllegalArgumentException("Invalid null argument");
		}
		
		// The snapshot's arrays are overwritten in place, so every holder of those arrays sees the
		// new content.
		char[] copyText = ss.getTextBuffer();;
		byte[] copyAttr = ss.getAttrBuffer();

		// Only the lengths are compared, so any snapshot of 600 cells is accepted.
		if(copyText.length != textBuffer.length || copyAttr.length != attrBuffer.length) {
			throw new IllegalArgumentException("Argument snapshot incompatible");
		}
		
		synchronized(lock) {
			System.arraycopy(textBuffer, 0, copyText, 0, textBuffer.length);
			System.arraycopy(attrBuffer, 0, copyAttr, 0, attrBuffer.length);
		}
	}

	/**
	 * Returns the screen size this <code>CCTextModel</code> instance.
	 * Note that a <code>CCTextModel</code> instance cannot be re-sized
	 * at runtime.
	 * 
	 * @return the screen size this <code>CCTextModel</code> instance.
	 */
	public Dimension getScreenSize() {
		return new Dimension(currWidth, currHeight);
	}

	/**
	 * Clears the screen. Clearing the screen is equivalent to resetting
	 * the screen buffer. All character attributes are removed.
	 * Internally, this method overwrites all the buffer with blank
	 * (null) characters, and resets the current character attribute.
	 */
	public void clearScreen() {
		synchronized(lock) {
			for (int i = 0; i < textBuffer.length; i++) {
				textBuffer[i] = BLANK_CHAR;
				attrBuffer[i] = 0x00;
			}
		}
		// The attribute and the cursor are not guarded by the lock. clearScreen leaves the cursor
		// where it was.
		currAttr = 0;
	}
	
	/**
	 * Sets whether this <code>CCTextModel</code> will currently
	 * paint in italic style. This method is useful for appending
	 * new characters in the buffer. The italics state of this
	 * object is associated with every character added while this
	 * state is set to <b>true</b>.
	 * 
	 * @param b <b>true</b> to enable italics, <b>false</b> otherwize.
	 */
	public void setItalics(boolean b) {
		if(b) {
			currAttr |= ATTR_ITALICS;
		} else {
			// ~ATTR_ITALICS is computed as an int with every bit set except bit 0. The compound
			// assignment narrows it back to a byte, so only the italics bit is cleared.
			currAttr &= (~ATTR_ITALICS);
		}
	}

	/**
	 * Sets whether this <code>CCTextModel</code> will currently
	 * paint in underline style. This method is useful for appending
	 * new characters in the buffer. The underlined state of this
	 * object is associated with every character added while this
	 * state is set to <b>true</b>.
	 * 
	 * @param b <b>true</b> to enable underline, <b>false</b> otherwize.
	 */
	public void setUnderline(boolean b) {
		if(b) {
			currAttr |= ATTR_UNDERLINE;
		} else {
			currAttr &= (~ATTR_UNDERLINE);
		}
	}

	/**
	 * Paints a string at the absolute <tt>x,y</tt> location on the screen.
	 * Invoking this method is equivalent to first invoking <code>setCursor
	 * (x, y)</code> and then invoking <code>append(str)</code>.
	 * 
	 * @param x the x position of the string.
	 * @param y the y position of the string.
	 * @param str the string to paint.
	 */
	public void drawString(int x, int y, String str) {
		// Position is validated before the null check, so a bad position throws even for a null
		// string. A null string leaves the cursor unchanged.
		if (x < 0 || x >= currWidth) {
			throw new IllegalArgumentException("Invalid X position (" + x + ")");
		}
		if (y < 0 || y >= currHeight) {
			throw new IllegalArgumentException("Invalid Y position (" + y + ")");
		}

		if (str == null)
			return;
		int len = str.length();
		// Characters past the last column all overwrite that column. For example, x=38 with "ABCD"
		// writes A at 38 and B at 39, then C and D also land on 39, leaving D there.
		cx = x;
		cy = y;
		for (int i = 0; i < len; i++) {
			append(str.charAt(i));
		}
	}

	/**
	 * Appends the specified string to the screen buffer. The string
	 * is appended at the current position of the cursor, and further
	 * more the characters are added one after the other, moving the
	 * cursor to the right.
	 * 
	 * @param str the string to append.
	 * @see #append(char)
	 */
	public void append(String str) {
		if (str == null)
			return;
		char[] arr = str.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			append(arr[i]);
		}
	}

	/**
	 * Appends the specified character to the screen buffer. The character
	 * overwrites the one at the current position of the cursor, with the
	 * current attribute, and the cursor then moves one position to the
	 * right (it stays on the last column). No new line is added.
	 * 
	 * @param ch the character to append at current position.
	 * @see #append(String)
	 */
	public void append(char ch) {
		synchronized(lock) {
			// Row-major index, for example (3,2) gives 3 + 2*40 = 83. The cursor is always in
			// range because the setters validate it and the shifts clamp it.
			textBuffer[cx + cy * currWidth] = ch;
			attrBuffer[cx + cy * currWidth] = currAttr;
		}
		// The cursor moves after the write and outside the lock.
		shiftRight();
	}

	/**
	 * Removed the character preceeding the cursor position. This
	 * method simulates the "backspace" operation on an interactive
	 * console.
	 */
	public void backspace() {
		// The cursor moves first, so at column 0 the cell under the cursor is blanked. Its
		// attribute is left as is.
		shiftLeft();
		synchronized(lock) {
			textBuffer[cx + cy * currWidth] = BLANK_CHAR;
		}
	}
	
	/**
	 * Sets the cursor position.
	 * 
	 * @param x the new x position of the cursor.
	 * @param y the new y position of the cursor.
	 */
	public void setCursor(int x, int y) {
		if (x < 0 || x >= currWidth) {
			throw new IllegalArgumentException("Invalid X position (" + x + ")");
		}
		if (y < 0 || y >= currHeight) {
			throw new IllegalArgumentException("Invalid Y position (" + y + ")");
		}
		cx = x;
		cy = y;
	}

	/**
	 * Sets the X position of the cursor.
	 * 
	 * @param x the new cursor X position.
	 */
	public void setCursorX(int x) {
		if (x < 0 || x >= currWidth) {
			throw new IllegalArgumentException("Invalid X position (" + x + ")");
		}
		cx = x;
	}

	/**
	 * Rolls-up the whole screen by one line.
	 * This method is equivalent to invoking <code>rollup(0)</code>.
	 * 
	 * @see #rollup(int)
	 */
	public void rollup() {
		rollup(0);
	}

	/**
	 * Rolls-up the screen buffer from the bottom up to
	 * the specified line, included. Rollup is made by
	 * effectively erasing the <code>line</code> from
	 * screen, and by bringing "bottom lines" up, so
	 * that current <code>line + 1</code> takes 
	 * place of current <code>line</code>, etc...
	 * The bottom line is then cleared and the cursor
	 * is moved to the first column.
	 * <p>
	 * Any line above the rolled up line is not
	 * affected by the rollup action.
	 * 
	 * @param line the line to erase; rolling is
	 * impacting lines between <code>line</code> and
	 * the bottom line inclusively.
	 * 
	 * @see #rollup()
	 */
	public void rollup(int line) {
		if (line < 0 || line >= currHeight) {
			throw new IllegalArgumentException("Invalid line number " + line);
		}
		synchronized (lock) {
			// Example with height 15 and line 13: 40 cells are copied from offset 560 to 520. With
			// line 14 nothing is copied and the last row is only cleared. arraycopy handles the
			// overlapping ranges within one array.
			int dataCopy = (currHeight - line - 1) * currWidth;
			int srcOffset = (line + 1) * currWidth;
			int dstOffset = line * currWidth;
			
			System.arraycopy(textBuffer, srcOffset, textBuffer, dstOffset, dataCopy);
			System.arraycopy(attrBuffer, srcOffset, attrBuffer, dstOffset, dataCopy);
			
			// The last row is always cleared. The cursor row is not changed.
			int offset = (currHeight - 1) * currWidth;
			for (int i = 0; i < currWidth; i++) {
				textBuffer[offset + i] = BLANK_CHAR;
				attrBuffer[offset + i] = 0x00;
			}
		}
		cx = 0;
	}

	/**
	 * Shifts the cursor one position to the left. Shifting
	 * is stopped at position =0.
	 */
	protected void shiftLeft() {
		if (cx > 0)
			cx--;
	}

	/**
	 * Shifts the cursor one position to the right. Shifting
	 * is stopped at the last column.
	 */
	protected void shiftRight() {
		// The cursor sticks on the last column, so further appends overwrite it.
		if (cx + 1 < currWidth)
			cx++;
	}
}
