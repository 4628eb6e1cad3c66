/*
 * Adapts the generic crosspoint matrix to exclusions. It supplies the header and cell renderers
 * and an ExclusionMatrixModel, reloads exclusions whenever the router changes, and turns a mouse
 * release on a crosspoint cell into an exclusion that is handed to the model.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.icontrol.routers.common.CrosspointImpl;
import com.briberia.icontrol.routers.common.ExclusionImpl;
import com.briberia.icontrol.routers.common.LogicalRouter;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ExclusionMatrix extends GenericMatrix {
    static final private long serialVersionUID = 6799805975391939318L;

    public ExclusionMatrix () {
        super ();
    }

    public TableCellRenderer getDestHeaderRenderer (JTable table) {
        return new ExclusionRowHeaderRenderer (table);
    }

    public void setSourceHeaderRenderer () {
        SalvoRowHeaderRenderer renderer = new SalvoRowHeaderRenderer (m_table);
        m_table.getTableHeader().setDefaultRenderer (renderer);
    }
        
    public TableCellRenderer getCrosspointRenderer () {
        return new ExclusionCrosspointEditor ();
    }

    public TableModel createMatrixModel () {
        return new ExclusionMatrixModel ();
    }

    /**
     * The model's exclusions are reloaded after the superclass call.
     */
    public void routerChanged (LogicalRouter router) {
        super.routerChanged (router);
        
        ((ExclusionMatrixModel)getMatrixModel()).initExclusions ();
    }

    /**
     * Table rows are destinations and columns are sources, so the cell rectangle is looked up as
     * (dst, src).
     */
    public void repaintCell (int src, int dst) {
        m_table.repaint (m_table.getCellRect (dst, src, true));
    }
    
    protected void mouseReleasedEvent (MouseEvent e) {
        if (e.getSource() == m_rowHeaderColumn) 
            return;

        Point point = e.getPoint();        
        int row = m_table.rowAtPoint (point);
        int col = m_table.columnAtPoint (point);
        if (row < 0 || col < 0)
            return;

        // The table column is the source and the row is the destination. For example, a release at
        // row 3, column 5 builds CrosspointImpl(5, 3, all level ids) with the pending comment, and
        // the model decides whether it is added, selected or removed.
        m_matrixModel.setValueAt
            (new ExclusionImpl (m_comment, new CrosspointImpl (col, row, m_router.getLevelIds())), 
             row, col);
    }
}
