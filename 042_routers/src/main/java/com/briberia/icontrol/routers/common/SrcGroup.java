/*
 * Contract for a named group of source ids that can write itself into a configuration stream.
 */
package com.briberia.icontrol.routers.common;

import java.io.IOException;
import java.io.PrintWriter;

public interface SrcGroup {
    public String getGroupName();
    public int[] getSrcs();
    public void saveConfig(PrintWriter out, int offset) throws IOException;
}
