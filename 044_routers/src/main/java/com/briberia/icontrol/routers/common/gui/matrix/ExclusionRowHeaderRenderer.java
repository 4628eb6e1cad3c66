/*
 * Row header renderer for the destination rows of the exclusion matrix.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.icontrol.routers.common.LogicalRouter;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JTable;

public class ExclusionRowHeaderRenderer extends RowHeaderRenderer {
    public ExclusionRowHeaderRenderer (JTable table) {
        super (table);
    }
    
    /**
     * The body is empty, so a destination menu request does nothing in this view.
     */
    public void invokeDestinationMenu (LogicalRouter router, 
                                       int dstId, JComponent comp, Point point) {}
}
