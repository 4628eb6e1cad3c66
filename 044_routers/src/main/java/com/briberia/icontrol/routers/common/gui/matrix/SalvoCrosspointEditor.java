/*
 * Paints one cell of the salvo matrix. Each repaint first refreshes the monitor flag for the
 * cell's destination and draws the border. A source/destination pair with an exclusion gets only
 * the excluded look. Otherwise the unselected background is drawn, and when the cell holds a
 * Crosspoint it is either filled whole, if it carries as many levels as the router has, or split
 * into one coloured bar per level it contains.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.Exclusion;

import java.awt.Dimension;
import java.awt.Graphics;

public class SalvoCrosspointEditor extends CrosspointEditor {
    private static final long serialVersionUID = 1362343629742707281L;

    protected void paintComponent(Graphics g) {
        m_monitor = isMonitoringOutput(m_router.getMonitors(), m_dst);
        paintCellBorder(g);
        final Exclusion exclusion = m_router.getExclusion(m_src, m_dst);
        if(exclusion != null) {
            paintExcluded(g);
            return;
        }
        paintUnselected(g);
        if(m_value instanceof Crosspoint) {
            if(m_router.getLevelIds().length == ((Crosspoint) m_value).getLevels().length)
                paintSalvoCell(g);
            else
                paintSalvoLevels(g, (Crosspoint) m_value);
        }
    }

    /**
     * Scans levels one by one for levelID; an empty array yields false.
     */
    private boolean isLevel(int levelID, int[] levels) {
        for(int i = 0; i < levels.length; i++) {
            if(levels[i] == levelID) return true;
        }
        return false;
    }

    protected void paintSalvoLevels(Graphics g, Crosspoint salvo) {
        if(m_router == null || salvo == null) return;
        int x = m_borderWidth, y = m_borderWidth;
        int[] levelIDs = m_router.getLevelIds();
        final int levelsCnt = levelIDs.length;
        if(levelsCnt == 0) return;

        // Lay the level bars out in a grid of at most five per row.
        final int numRows = levelsCnt / 5 + 1;
        // For seven levels, numRows = 7/5 + 1 = 2 and numCols = 7/2 + 7%2 = 4, so level index 5
        // lands at column 1, row 1.
        final int numCols = levelsCnt / numRows + levelsCnt % numRows;

        final Dimension size = getSize();
        final int barW = (int) (size.getWidth() - 2 * m_borderWidth) / numCols;
        final int barH = (int) (size.getHeight() - 2 * m_borderWidth) / numRows;

        int cols, rows;
        for(int i = 0; i < levelsCnt; i++) {
            if(isLevel(levelIDs[i], salvo.getLevels())) {
                // The colour comes from the level's position i in the router's list, not from its
                // ID, so a level keeps the same colour in every cell.
                g.setColor(Resource.getColor("ColorLevel" + i));
                cols = i % numCols;
                rows = i / numCols;
                g.fill3DRect(x + cols * barW, y + rows * barH, barW, barH, true);
            }
        }
    }

    protected void paintSalvoCell(Graphics g) {
        g.setColor(Resource.getColor(m_monitor ? "ColorMonitor" : "ColorSelect"));
        Dimension size = getSize();
        g.fillRect(3, 3, (int) size.getWidth() - 6, (int) size.getHeight() - 6);
    }

}
