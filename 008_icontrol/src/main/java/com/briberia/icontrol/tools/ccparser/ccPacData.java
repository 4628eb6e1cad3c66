/*
 * Holds one preamble address code result: row, indent, foreground and background color, and italic
 * and underline flags, all public and set by a constructor.
 */
package com.briberia.icontrol.tools.ccparser;

/**
 * PAC (Preamble Address Code)
 */

public class ccPacData {

	public static final int CARRIAGE_RETURN = 1000;
	public static final int BACKSPACE = 1001;
	public static final int TAB = 1002;
	public int row = 0;

	/**
	 * Both constructors overwrite this default.
	 */
	public int indent = -1;

	public int fColor = 0;

	public int bColor = 0;

	public boolean italics = false;

	public boolean underline = false;

	public ccPacData(int _row, int _indent, int _fColor, int _bColor,
			boolean _italics, boolean _underline) {
		row = _row;
		indent = _indent;
		fColor = _fColor;
		bColor = _bColor;
		italics = _italics;
		underline = _underline;
	}

	/**
	 * Leaves italics and underline false.
	 */
	public ccPacData(int _row, int _indent, int _fColor, int _bColor) {
		row = _row;
		indent = _indent;
		fColor = _fColor;
		bColor = _bColor;
	}
}
