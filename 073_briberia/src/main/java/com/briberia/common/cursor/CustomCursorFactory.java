package com.briberia.common.cursor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the cursor supplier of this program: the class that the system property CURSOR_CLASS_KEY
 * names (it must implement CustomCursor and have a public no-argument constructor), else
 * DEFAULT_CURSOR_CLASS.
 */
public final class CustomCursorFactory {

    private static final Log log = LogFactory.getLog(CustomCursorFactory.class);

    public static final String CURSOR_CLASS_KEY = "com.briberia.common.cursor.cursorClass";

    public static final String DEFAULT_CURSOR_CLASS = "com.briberia.icontrol.widget.util.GenericCustomCursor";

    private static CustomCursor instance;

    private CustomCursorFactory() {
    }

    public static synchronized CustomCursor getInstance() {
        if (instance == null) {
            String className = System.getProperty(CURSOR_CLASS_KEY, DEFAULT_CURSOR_CLASS);
            try {
                instance = (CustomCursor) Class.forName(className).newInstance();
            } catch (Exception e) {
                if (className.equals(DEFAULT_CURSOR_CLASS)) {
                    throw new IllegalStateException("Cannot create the cursor supplier " + className, e);
                }
                log.error("Cannot create the cursor supplier " + className + "; using " + DEFAULT_CURSOR_CLASS, e);
                System.setProperty(CURSOR_CLASS_KEY, DEFAULT_CURSOR_CLASS);
                return getInstance();
            }
        }
        return instance;
    }
}
