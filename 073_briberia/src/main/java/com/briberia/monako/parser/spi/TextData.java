package com.briberia.monako.parser.spi;

import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;

/**
 * Class for holding text data and control codes.<br>
 *
 */
public class TextData {
	/**
	 * Rows count from 1 and columns from 0; init() restores these same starting values.
	 */
	private int row = 1, col;
	private AttributedString line;
	private boolean erase;

	/**
	 * Character set to use for current character.
	 */
	public int charset;

	/**
	 * Extracts a {@link String} from the {@link AttributedString} object.
	 * 
	 * @return A {@link String} representation of text.
	 */
	public String extractRawString() {
		StringBuffer buf = new StringBuffer();

		// With no line set, an empty string is returned rather than null.
		if (line != null) {
			AttributedCharacterIterator iter = line.getIterator();

			for (char c = iter.first(); c != CharacterIterator.DONE; c = iter.next())
				buf.append(c);
		}

		return buf.toString();
	}

	/**
	 * Intializes object's data.
	 */
	public void init() {
		// These resets must match the field initializers so a reused object starts like a new one.
		row = 1;
		col = 0;
		erase = false;
		// Until a new line is set, extractRawString returns an empty string.
		line = null;
	}

	/**
	 * Sets current line as a {@link AttributedString} object.
	 */
	public void setAttributedString(AttributedString at) {
		this.line = at;
	}

	/**
	 * @return A {@link AttributedString} representing the current line.
	 */
	public AttributedString getAttributedString() {
		return line;
	}

	/**
	 * Sets the the row number to use for a new line.
	 * 
	 * @param _row Row number for next character.
	 */
	public void setRow(int _row) {
		this.row = _row;
	}

	/**
	 * @return Row number for next character.
	 */
	public int getRow() {
		return row;
	}

	/**
	 * Sets the column number to use for next character.
	 * 
	 * @param _col Column number for next character.
	 */
	public void setColumn(int _col) {
		this.col = _col;
	}

	/**
	 * @return Column number for next character.
	 */
	public int getColumn() {
		return col;
	}

	/**
	 * Indicates whether the current line has to be erased before displaying it.
	 */
	public void setErase(boolean _erase) {
		this.erase = _erase;
	}

	/**
	 * @return Whether the current line has to be erased before displaying it.
	 */
	public boolean getErase() {
		return erase;
	}
}
