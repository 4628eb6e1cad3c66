/*
 * Maps the four AWT cursor types DEFAULT, TEXT, HAND and MOVE to named system custom cursors in a
 * 16x16 or 32x32 form, chosen by a CursorSize. Any other type, any other size or any failure falls
 * back to the predefined AWT cursor. The one-argument entry points read the size from
 * UIUtils.decodeCursorSize, while those taking a size string parse it with CursorSize.valueOf;
 * both reach the same private lookup, which resolves names through Cursor.getSystemCustomCursor.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.common.cursor.CustomCursor;
import com.briberia.monako.data.types.CursorSize;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.HeadlessException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AxoCustomCursor implements CustomCursor {

    private static final Log log = LogFactory.getLog(AxoCustomCursor.class);

    /**
     * Names follow the pattern type.WIDTHxHEIGHT: SMALL maps to the 16x16 names and LARGE to the
     * 32x32 names.
     */
    private static final String KX_DEFAULT_SMALL_CURSOR_NAME = "Default.16x16";

    private static final String KX_HAND_SMALL_CURSOR_NAME = "Hand.16x16";

    private static final String KX_DEFAULT_LARGE_CURSOR_NAME = "Default.32x32";

    private static final String KX_HAND_LARGE_CURSOR_NAME = "Hand.32x32";

    private static final String KX_TEXT_LARGE_CURSOR_NAME = "Text.32x32";

    private static final String KX_MOVE_LARGE_CURSOR_NAME = "Move.32x32";

    private static final String KX_TEXT_SMALL_CURSOR_NAME = "Text.16x16";

    private static final String KX_MOVE_SMALL_CURSOR_NAME = "Move.16x16";

    /**
     * The size is decoded anew on every call, so nothing about it is cached here.
     */
    public Cursor getCursor(int type) {
        CursorSize size = UIUtils.decodeCursorSize();
        return getCursor(type, size);
    }

    /**
     * Each supported type tries the SMALL name, then the LARGE name; a size that is neither breaks
     * out of the switch to the shared fallback. A null size makes equals throw inside the try, so
     * it also ends in the predefined cursor, with a warning logged.
     */
    private Cursor getCursor(int type, CursorSize size) {
        try {
            switch (type) {
            case Cursor.DEFAULT_CURSOR:
                if (size.equals(CursorSize.SMALL)) {
                    return Cursor.getSystemCustomCursor(KX_DEFAULT_SMALL_CURSOR_NAME);
                } else if (size.equals(CursorSize.LARGE)) {
                    return Cursor.getSystemCustomCursor(KX_DEFAULT_LARGE_CURSOR_NAME);
                } else {
                    log.debug("getCursor - Size is neither SMALL nor LARGE: " + size + ". Will fall back to default system cursor");
                }
                break;
            case Cursor.TEXT_CURSOR:
                if (size.equals(CursorSize.SMALL)) {
                    return Cursor.getSystemCustomCursor(KX_TEXT_SMALL_CURSOR_NAME);
                } else if (size.equals(CursorSize.LARGE)) {
                    return Cursor.getSystemCustomCursor(KX_TEXT_LARGE_CURSOR_NAME);
                } else {
                    log.debug("getCursor - Size is neither SMALL nor LARGE: " + size + ". Will fall back to default system cursor");
                }
                break;
            case Cursor.HAND_CURSOR:
                if (size.equals(CursorSize.SMALL)) {
                    return Cursor.getSystemCustomCursor(KX_HAND_SMALL_CURSOR_NAME);
                } else if (size.equals(CursorSize.LARGE)) {
                    return Cursor.getSystemCustomCursor(KX_HAND_LARGE_CURSOR_NAME);
                } else {
                    log.debug("getCursor - Size is neither SMALL nor LARGE: " + size + ". Will fall back to default system cursor");
                }
                break;
            case Cursor.MOVE_CURSOR:
                if (size.equals(CursorSize.SMALL)) {
                    return Cursor.getSystemCustomCursor(KX_MOVE_SMALL_CURSOR_NAME);
                } else if (size.equals(CursorSize.LARGE)) {
                    return Cursor.getSystemCustomCursor(KX_MOVE_LARGE_CURSOR_NAME);
                } else {
                    log.debug("getCursor - Size is neither SMALL nor LARGE: " + size + ". Will fall back to default system cursor");
                }
                break;
            // Types outside the four handled ones skip the custom lookup and return the predefined
            // cursor at once, bypassing the fallback logging below.
            default:
                log.debug("getCursor - Type [" + type + "] not supported. Will fall back to default system cursor");
                return Cursor.getPredefinedCursor(type);
            }

            log.debug("getCursor - Fall back to default system cursor");

        } catch (Exception ex) {
            log.warn("getCursor - Could not get customized cursor. Will fall back to default system cursor", ex);
        }

        // Shared end point for unsupported sizes and for any exception from the custom lookup,
        // such as HeadlessException or AWTException.
        return Cursor.getPredefinedCursor(type);
    }

    public Cursor getSystemCustomCursor(String name) throws HeadlessException, AWTException {
        return Cursor.getSystemCustomCursor(name);
    }

    /**
     * Ignores the cursor size and returns the plain AWT default cursor, not the custom Default
     * cursor.
     */
    public Cursor getDefaultCursor() {
        return Cursor.getDefaultCursor();
    }

    /**
     * Routes through getCursor, so a predefined request still gets the sized custom cursor when
     * one exists.
     */
    public Cursor getPredefinedCursor(int type) {
        return getCursor(type);
    }

    public Cursor getSystemCustomCursor(String name, String size) throws HeadlessException, AWTException {
        return Cursor.getSystemCustomCursor(name);
    }

    /**
     * sizeS must be the exact name of a CursorSize constant: valueOf throws for any other string,
     * and that call sits outside the try blocks, so the exception reaches the caller. A size that
     * is neither SMALL nor LARGE, or a failed lookup, yields the AWT default cursor.
     */
    public Cursor getDefaultCursor(String sizeS) {
        if (CursorSize.SMALL.equals(CursorSize.valueOf(sizeS))) {
            
            try {
                return Cursor.getSystemCustomCursor(KX_DEFAULT_SMALL_CURSOR_NAME);
            } catch (Exception ignored) {
                //Let go to default cursor
            }
            
        } else if (CursorSize.LARGE.equals(CursorSize.valueOf(sizeS))) {
            try {
                return Cursor.getSystemCustomCursor(KX_DEFAULT_LARGE_CURSOR_NAME);
            } catch (Exception ignored) {
                //Let go to default cursor
            }
        }
        return Cursor.getDefaultCursor();
    }

    /**
     * Same lookup as getCursor(int), but with the size parsed from the string, so an unknown name
     * throws before any lookup.
     */
    public Cursor getPredefinedCursor(int type, String sizeS) {
        return getCursor(type, CursorSize.valueOf(sizeS));
    }

}
