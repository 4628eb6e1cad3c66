/*
 * Salvo matrix view: clicking a cell stores a crosspoint for that source (column) and destination
 * (row) in a SalvoMatrixModel without touching the router. showSalvo fills the model from a salvo
 * stored on the router, and cells are drawn by SalvoCrosspointEditor. Every click that stores a
 * crosspoint fires SALVO_CHANGED for listeners.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.CrosspointImpl;
import com.briberia.icontrol.routers.common.Salvo;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class SalvoMatrix extends GenericMatrix {
	private static final long serialVersionUID = -9183644344967731079L;

	private static final Logger log = Logger.getLogger(SalvoMatrix.class);

    public static final String SALVO_CHANGED = "SALVO_MATRIX_SALVO_CHANGED";


    public TableCellRenderer getDestHeaderRenderer(JTable table) {
        return new SalvoRowHeaderRenderer(table);
    }

    public void setSourceHeaderRenderer() {
        SalvoRowHeaderRenderer renderer
                = new SalvoRowHeaderRenderer(m_table);
        m_table.getTableHeader().setDefaultRenderer(renderer);
    }

    /**
     * Clears the model and copies each stored crosspoint as a new CrosspointImpl at row dest,
     * column source; any failure is logged at debug level only.
     */
    public void showSalvo(String category, String name) {
        try {
        	((SalvoMatrixModel)m_matrixModel).clearPresets();
            Salvo salvo = m_router.getSalvo(category, name);
            Iterator it = salvo.getCrosspoints().iterator();
            Crosspoint cp;
            while (it.hasNext()) {
                cp = (Crosspoint) it.next();
                m_matrixModel.setValueAt(
                        new CrosspointImpl(cp.getSource(), cp.getDest(), cp.getLevels()), cp.getDest(), cp.getSource());
            }
        } catch (Exception e) {
            log.debug("showSalvo", e);
        }
    }

    public TableCellRenderer getCrosspointRenderer() {
        return new SalvoCrosspointEditor();
    }

    public TableModel createMatrixModel() {
        return new SalvoMatrixModel();
    }

    /**
     * Clicks on the destination header and on monitored destination rows do nothing; clicks
     * outside the table give -1 from rowAtPoint or columnAtPoint and are dropped.
     */
    protected void mouseReleasedEvent(MouseEvent e) {
        if (e.getSource() == m_rowHeaderColumn) {
            // Destination was clicked.
            return;
        }
        Point point = e.getPoint();
        final int row = m_table.rowAtPoint(point);
        if (isMonitoringOutput(m_router.getMonitors(), row)) {
            return;
        }
        int col = m_table.columnAtPoint(point);
        if (row < 0 || col < 0) {
            return;
        }
        m_matrixModel.setValueAt(
                new CrosspointImpl(col, row, prepareLevels()), row, col);
        // The old and new values differ, so the event is always delivered.
        firePropertyChange(SALVO_CHANGED, false, true);
    }

}
