package com.briberia.icontrol.tools;

import java.net.URL;

/**
 * Helpers for the paths and URLs of configuration files.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    /** The last part of a '/' or '\' separated path: "/a/b/log4j.properties" gives "log4j.properties". */
    public static String getFileName(String path) {
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(i + 1);
    }

    /** Whether the URL names a file of this machine. */
    public static boolean isLocalFile(URL url) {
        return url != null && "file".equalsIgnoreCase(url.getProtocol());
    }
}
