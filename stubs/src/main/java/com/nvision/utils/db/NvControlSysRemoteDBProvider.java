/*
 * Stand-in for the router maker's database helper on a controller's database server
 * (com.nvision.utils.db); see NvControlSysDBProvider. No such server is rebuilt, so none is
 * reached.
 */
package com.nvision.utils.db;

public class NvControlSysRemoteDBProvider extends NvControlSysDBProvider {

    /** No controller database server is available to this stand-in. */
    public boolean connectToDatabase(String ipAddress) {
        return false;
    }
}
