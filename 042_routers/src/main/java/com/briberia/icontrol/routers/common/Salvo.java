/*
 * Contract for a named group of crosspoints that can replace its members and write itself as an
 * XML fragment, indented by a given number of spaces.
 */
package com.briberia.icontrol.routers.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;

/**
 * <p>Interface representing a "Salvo"</p>
 * 
 */
public interface Salvo {
    public Collection getCrosspoints();
    public String getSalvoName();
    public void setSalvoName(String name);
    public void setCrosspoints(Collection crosspoints);
    public void saveConfig(PrintWriter out, int offset)
        throws IOException;
}
