/*
 * Supplies 64x64 system custom cursors for the DEFAULT, TEXT, HAND and MOVE types when the cursor
 * size is LARGE. In every other case, including other sizes, other types and failed lookups, it
 * returns the predefined AWT cursor. The one-argument methods read the size from
 * UIUtils.decodeCursorSize, and the string-size methods parse it with CursorSize.valueOf.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.common.cursor.CustomCursor;
import com.briberia.monako.data.types.CursorSize;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.HeadlessException;

public class KxCustomCursor implements CustomCursor {

    private static final long serialVersionUID = 1L;

    private static final String KX_DEFAULT_CURSOR_NAME = "Default.64x64";

    private static final String KX_HAND_CURSOR_NAME = "Hand.64x64";

    private static final String KX_TEXT_CURSOR_NAME = "Text.64x64";

    private static final String KX_MOVE_CURSOR_NAME = "Move.64x64";

    public Cursor getCursor(int type) {
        CursorSize size = UIUtils.decodeCursorSize();
        return getCursor(type, size);
    }

    /**
     * Only LARGE selects a custom name; any other size breaks out of the switch. A null size makes
     * equals throw inside the try, and the catch turns that into the predefined cursor, as it does
     * for HeadlessException or AWTException from the lookup.
     */
    private Cursor getCursor(int type, CursorSize size) {

        try {
            switch (type) {
            case Cursor.DEFAULT_CURSOR:
                if (size.equals(CursorSize.LARGE)) {
                    return Cursor.getSystemCustomCursor(KX_DEFAULT_CURSOR_NAME);
                }
                break;
            case Cursor.TEXT_CURSOR:
                if (size.equals(CursorSize.LARGE)) {
                    return Cursor.getSystemCustomCursor(KX_TEXT_CURSOR_NAME);
                }
                break;
            case Cursor.HAND_CURSOR:
                if (size.equals(CursorSize.LARGE)) {
                    return Cursor.getSystemCustomCursor(KX_HAND_CURSOR_NAME);
                }
                break;
            case Cursor.MOVE_CURSOR:
                if (size.equals(CursorSize.LARGE)) {
                    return Cursor.getSystemCustomCursor(KX_MOVE_CURSOR_NAME);
                }
                break;
            default:
                break;
            }
        } catch (Exception ignored) {
            // Falls back to the predefined cursor
        }

        // Shared end point for unmatched types, non-LARGE sizes and caught exceptions.
        return Cursor.getPredefinedCursor(type);
    }

    public Cursor getSystemCustomCursor(String name) throws HeadlessException, AWTException {
        return Cursor.getSystemCustomCursor(name);
    }

    /**
     * Tries the 64x64 default without consulting the size setting, unlike getCursor; any exception
     * yields the AWT default cursor.
     */
    public Cursor getDefaultCursor() {
        try {
            return Cursor.getSystemCustomCursor(KX_DEFAULT_CURSOR_NAME);
        } catch (Exception e) {
            return Cursor.getDefaultCursor();
        }
    }

    public Cursor getPredefinedCursor(int type) {
        return getCursor(type);
    }

    public Cursor getSystemCustomCursor(String name, String size) throws HeadlessException, AWTException {
        return Cursor.getSystemCustomCursor(name);
    }

    /**
     * sizeS must name a CursorSize constant: valueOf sits outside the try, so any other string
     * throws to the caller. Only LARGE tries the 64x64 default; every other size gets the AWT
     * default cursor.
     */
    public Cursor getDefaultCursor(String sizeS) {
        if (CursorSize.LARGE.equals(CursorSize.valueOf(sizeS))) {

            try {
                return Cursor.getSystemCustomCursor(KX_DEFAULT_CURSOR_NAME);
            } catch (Exception ignored) {
                // Let go to default cursor
            }

        }

        return Cursor.getDefaultCursor();
    }

    /**
     * Parses the size as getDefaultCursor(String) does, then runs the same lookup as
     * getCursor(int).
     */
    public Cursor getPredefinedCursor(int type, String sizeS) {
        return getCursor(type, CursorSize.valueOf(sizeS));
    }

}
