/*
 * Describes a named group of destination ids that can write itself into XML config.
 */
package com.briberia.icontrol.routers.common;

import java.io.IOException;
import java.io.PrintWriter;

public interface DestGroup {
    public String getGroupName();

    public int[] getDests();

    public void saveConfig(PrintWriter out, int offset) throws IOException;
}
