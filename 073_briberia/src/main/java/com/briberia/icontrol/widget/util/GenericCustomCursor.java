/*
 * Resolves AWT cursor types to system custom cursors named like Text.32x32, picked from a ladder
 * of 16, 32 and 64 pixel sizes. A CursorSize becomes a rung by adding its ordinal to a platform
 * base index. The lookup then steps down the ladder until a named cursor is found or the base is
 * passed, with the predefined AWT cursor as the last result. Entry points without a size read it
 * from UIUtils.decodeCursorSize, and those with a size string parse it with CursorSize.valueOf.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.common.cursor.CustomCursor;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.data.types.CursorSize;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.HeadlessException;

import org.apache.commons.lang.WordUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * GenericCustomCursor is a cursor supplier that requests the system custom cursor of the requested type and size,
 * falling back to smaller sizes, then to the default cursor type, then to the predefined system cursor.
 *
 */
public class GenericCustomCursor implements CustomCursor {

	private static final Log log = LogFactory.getLog(GenericCustomCursor.class);

	private static final boolean halfResolution = NativeInfo.isAXO();

	/**
	 * Lowest rung the lookup may use: 0 (16x16) when NativeInfo.isAXO() is true, 1 (32x32)
	 * otherwise. Sizes are offset from this rung, and the step-down loop never goes below it.
	 */
	private static final int baseSizeIndex = halfResolution ? 0 : 1;
	private enum AbsoluteCursorSize {
		SIZE_16(16) ,
		SIZE_32(32) ,
		SIZE_64(64);

		private final String suffix;

		AbsoluteCursorSize(int size) {
			// Builds the name suffix once: 32 gives .32x32.
			suffix = "."+size+"x"+size;
		}

		public String getSuffix() {
			return suffix;
		}

		/**
		 * The next rung down, by declaration order; SIZE_16 gives null, which ends the lookup
		 * loop.
		 */
		public AbsoluteCursorSize getSmallerSize() {
			return (ordinal() == 0) ? null : AbsoluteCursorSize.values()[ordinal()-1];
		}
	}


	private enum CursorType {
		DEFAULT ,
		HAND ,
		TEXT ,
		MOVE;

		private final String[] cursors;

		CursorType() {
			// capitalizeFully turns the constant name DEFAULT into Default, so the array holds
			// Default.16x16, Default.32x32 and Default.64x64, indexed by AbsoluteCursorSize
			// ordinal.
			String prefix = WordUtils.capitalizeFully(toString());
			this.cursors = new String[AbsoluteCursorSize.values().length];
			for (AbsoluteCursorSize cursorSize : AbsoluteCursorSize.values()) {
				cursors[cursorSize.ordinal()] = prefix+cursorSize.getSuffix();
			}
		}

		public String getCursorName(AbsoluteCursorSize cursorSize) {
			return cursors[cursorSize.ordinal()];
		}

	}



	/**
	 * The rung index is baseSizeIndex plus the CursorSize ordinal: ordinal 1 on a non-AXO platform
	 * gives 2, which is SIZE_64. An ordinal that lands past the last rung throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private AbsoluteCursorSize getAbsoluteCursorSize(CursorSize size) {
		int index = baseSizeIndex+size.ordinal();
		return AbsoluteCursorSize.values()[index];
	}

	private AbsoluteCursorSize getAbsoluteCursorSize() {
		CursorSize cursorSize = UIUtils.decodeCursorSize();
		// A null decoded size is treated as SMALL.
		if (cursorSize == null) {
			cursorSize = CursorSize.SMALL;
		}
		return getAbsoluteCursorSize(cursorSize);
	}

	/* (non-Javadoc) @see com.briberia.common.cursor.CustomCursor#getCursor(int) */
	public Cursor getCursor(int type) {
		AbsoluteCursorSize size = getAbsoluteCursorSize();
		return getCursor(type, size);
	}

	private Cursor getCursor(int type, AbsoluteCursorSize absoluteCursorSize) {

		// A null size is only logged; the loop below then tries nothing.
		if (absoluteCursorSize == null) {
			log.error("getCursor - Requesting null size cursor");
		}

		CursorType cursorType;

		switch(type) {
		case Cursor.DEFAULT_CURSOR:
			cursorType = CursorType.DEFAULT;
			break;
		case Cursor.TEXT_CURSOR:
			cursorType = CursorType.TEXT;
			break;
		case Cursor.HAND_CURSOR:
			cursorType = CursorType.HAND;
			break;
		case Cursor.MOVE_CURSOR:
			cursorType = CursorType.MOVE;
			break;
		default:
			if (log.isDebugEnabled()) {
				log.debug(
						"getCursor - Unknown type: "+type+"."
				);
			}
			return Cursor.getPredefinedCursor(type);
		}

		// Tries the requested rung, then each smaller one down to baseSizeIndex. On a non-AXO
		// platform a TEXT request at SIZE_64 tries Text.64x64, then Text.32x32, and stops.
		// getSystemCustomCursor returns null for an unknown name, so a null result and an
		// exception are both treated as not found and logged.
		while ((absoluteCursorSize != null) && (absoluteCursorSize.ordinal() >= baseSizeIndex)) {
			String cursorName = cursorType.getCursorName(absoluteCursorSize);
			try {
				if (log.isDebugEnabled()) {
					log.debug(
							"getCursor - Requesting cursor: name="+cursorName+"."
					);
				}
				Cursor cursor = Cursor.getSystemCustomCursor(cursorName);
				if (cursor != null) {
					return cursor;
				}
			} catch (Exception e) {
				// Do nothing, we will log lower
			}
			log.error(
					"getCursor - Cursor not found: name="+cursorName+", type="+cursorType+", size="+absoluteCursorSize+"."
			);
			absoluteCursorSize = absoluteCursorSize.getSmallerSize();
		}

		// Any other known type retries through the DEFAULT_CURSOR path with the size the loop
		// stopped at, so the rest of this method runs only for DEFAULT_CURSOR.
		if (type != Cursor.DEFAULT_CURSOR) {
			return getCursor(Cursor.DEFAULT_CURSOR, absoluteCursorSize);
		}

		log.warn("getCursor - Returning system cursor: type="+type);
		return Cursor.getPredefinedCursor(type);
	}

	/* (non-Javadoc) @see com.briberia.common.cursor.CustomCursor#getSystemCustomCursor(java.lang.String) */
	public Cursor getSystemCustomCursor(String name) throws HeadlessException, AWTException {
		return Cursor.getSystemCustomCursor(name);
	}

	/* (non-Javadoc) @see com.briberia.common.cursor.CustomCursor#getDefaultCursor() */
	public Cursor getDefaultCursor() {
		// Goes through the custom lookup, so the default cursor also follows the size setting.
		return getCursor(Cursor.DEFAULT_CURSOR);
	}

	/* (non-Javadoc) @see com.briberia.common.cursor.CustomCursor#getPredefinedCursor(int) */
	public Cursor getPredefinedCursor(int type) {
		return getCursor(type);
	}

	/* (non-Javadoc) @see com.briberia.common.cursor.CustomCursor#getSystemCustomCursor(java.lang.String, java.lang.String) */
	public Cursor getSystemCustomCursor(String name, String size) throws HeadlessException, AWTException {
		return getSystemCustomCursor(name);
	}

	/* (non-Javadoc) @see com.briberia.common.cursor.CustomCursor#getDefaultCursor(java.lang.String) */
	public Cursor getDefaultCursor(String size) {
		return getPredefinedCursor(Cursor.DEFAULT_CURSOR, size);
	}

	/* (non-Javadoc) @see com.briberia.common.cursor.CustomCursor#getPredefinedCursor(int, java.lang.String) */
	public Cursor getPredefinedCursor(int type, String size) {
		// size must name a CursorSize constant; valueOf throws for any other string.
		CursorSize cursorSize = CursorSize.valueOf(size);
		AbsoluteCursorSize absoluteCursorSize = getAbsoluteCursorSize(cursorSize);
		return getCursor(type, absoluteCursorSize);
	}

}
