package com.briberia.common.cursor;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.HeadlessException;

/**
 * Supplies the cursors of the wall: the AWT cursor types, drawn at the cursor size that the wall
 * uses ("SMALL", "LARGE" ...) where the platform has cursors of that size.
 */
public interface CustomCursor {

    /** The cursor of this AWT type (Cursor.DEFAULT_CURSOR ...) at the current size. */
    Cursor getCursor(int type);

    Cursor getSystemCustomCursor(String name) throws HeadlessException, AWTException;

    Cursor getSystemCustomCursor(String name, String size) throws HeadlessException, AWTException;

    Cursor getDefaultCursor();

    Cursor getDefaultCursor(String size);

    Cursor getPredefinedCursor(int type);

    Cursor getPredefinedCursor(int type, String size);
}
