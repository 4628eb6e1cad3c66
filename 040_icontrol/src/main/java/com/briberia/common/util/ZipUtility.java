package com.briberia.common.util;

import java.io.File;
import java.io.IOException;

/**
 * Zips a folder into an archive of the folder's name.
 */
public class ZipUtility {

    private ZipUtility() {
    }

    /** Writes the contents of folder into targetDir/NAME.zip, NAME being the folder's name. */
    public static void zip(String folder, String targetDir) throws IOException {
        File dir = new File(folder);
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a folder: " + folder);
        }
        ZipUtilities.zip(new File(targetDir, dir.getName() + ".zip"), files);
    }
}
