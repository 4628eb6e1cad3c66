package com.briberia.monako.data.bean.version;

import com.briberia.monako.data.bean.Bean;

/**
 * The version of the stored configuration, which the database updater reads and raises.
 */
public class DbVersionBean extends Bean {

    private static final long serialVersionUID = 1L;

    private int dbVersion;

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }
}
