/*
 * Read-only view of a monitoring output: its destination and level, lock state, comment, URL and
 * XML config writing.
 */
package com.briberia.icontrol.routers.common;

import java.io.IOException;
import java.io.PrintWriter;

public interface MonitoringOutput {
    int getDest();

    boolean isLocked();

    int getLevel();

    String getComment();

    int getCurrentDest();

    String getURL();

    void saveConfig(PrintWriter out, int padding) throws IOException;
}
