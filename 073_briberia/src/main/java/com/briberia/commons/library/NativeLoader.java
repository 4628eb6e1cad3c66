package com.briberia.commons.library;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads the native libraries of the program, by name, from the library path of the JVM
 * (java.library.path).
 */
public final class NativeLoader {

    private static final Log log = LogFactory.getLog(NativeLoader.class);

    private NativeLoader() {
    }

    /** Loads the library of the given name (libNAME.so, NAME.dll). */
    public static void loadLibrary(String name) {
        log.info("Loading the native library " + name);
        System.loadLibrary(name);
    }
}
