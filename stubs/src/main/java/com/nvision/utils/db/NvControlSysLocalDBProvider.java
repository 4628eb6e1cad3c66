/*
 * Stand-in for the router maker's database helper on a local copy of a controller's database
 * (com.nvision.utils.db); see NvControlSysDBProvider. The maker's file format is not read.
 */
package com.nvision.utils.db;

import java.io.File;

public class NvControlSysLocalDBProvider extends NvControlSysDBProvider {

    /** True when the folder holding the database copy exists and can be read. */
    public boolean connectToDatabase(String databasePath) {
        File dir = new File(databasePath);
        return dir.isDirectory() && dir.canRead();
    }
}
