/*
 * Describes a commented crosspoint to exclude, with accessors for both parts and a method that
 * writes it as XML config.
 */
package com.briberia.icontrol.routers.common;

import java.io.IOException;
import java.io.PrintWriter;

public interface Exclusion {
    public String getComment();

    public void setComment(String comment);

    public Crosspoint getCrosspoint();

    public void setCrosspoint(Crosspoint point);

    public void saveConfig(PrintWriter out, int offset) throws IOException;
}
