/*
 * Pairs a free-text comment with a crosspoint and writes the pair as an exclusion XML element
 * holding the source, destination, comment and one exclude_level per level id. Equality and
 * hashing go only by the crosspoint, so two exclusions that differ only in their comments count as
 * the same.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.common.util.XmlUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;

public class ExclusionImpl implements Exclusion, Serializable {
    private static final long serialVersionUID = -319274456530481839L;

    protected String m_comment = null;
    protected Crosspoint m_crosspoint = null;

    public ExclusionImpl() {
    }

    public ExclusionImpl(String comment, Crosspoint crosspoint) {
        m_comment = comment;
        m_crosspoint = crosspoint;
    }

    public String getComment() {
        return m_comment;
    }

    public void setComment(String comment) {
        m_comment = comment;
    }

    public Crosspoint getCrosspoint() {
        return m_crosspoint;
    }

    public void setCrosspoint(Crosspoint point) {
        m_crosspoint = point;
    }

    public boolean equals(Object obj) {
        if ( (obj != null) && (obj instanceof Exclusion)) {
            Exclusion ex = (Exclusion)obj;
            // Delegates to the crosspoint's equals and ignores the comment; a null crosspoint on
            // the argument throws NullPointerException.
            return ex.getCrosspoint().equals(getCrosspoint());
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        Crosspoint point = getCrosspoint();
        // Matches equals by hashing only the crosspoint, and returns 0 when there is none.
        return (point == null) ? 0 : point.hashCode();
    }

    public void saveConfig(PrintWriter out, int offset) throws IOException {
        char[] pad = new char[offset];
        Arrays.fill(pad, ' ');
        out.print(pad);
        // Source and destination are written as stored, zero-based, unlike
        // CrosspointImpl.toString, which adds one to each.
        out.println("<exclusion source=\"" + m_crosspoint.getSource() +
                        "\" destination=\"" + m_crosspoint.getDest() + "\">");
        out.print(pad);
        out.println("  <comment>" + XmlUtil.encodeXMLAttribute(m_comment));
        out.print(pad);
        out.println("  </comment>");
        // A null level array throws NullPointerException here; an empty array writes no
        // exclude_level lines.
        int[] levels = m_crosspoint.getLevels();
        for (int i = 0; i < levels.length; i++) {
            out.print(pad);
            out.println("  <exclude_level id=\"" + levels[i] + "\"/>");
        }
        out.print(pad);
        out.println("</exclusion>");
    }
}
