/*
 * Table model for the salvo matrix, holding edited crosspoints in m_presets rather than writing
 * them to the router.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.Exclusion;

import java.util.Collection;

public class SalvoMatrixModel extends GenericMatrixModel {

    /**
     * A pair with an exclusion for source columnIndex and destination rowIndex is silently
     * ignored.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        Exclusion ex = m_router.getExclusion(columnIndex, rowIndex);
        if(ex != null) return;
        m_presets.set((Crosspoint) aValue);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * Column 0 shows the destination label from the first level; any exception yields null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            if (columnIndex == 0) {
                if (m_router != null && rowIndex >= 0) {
                    return m_router.getDestLabel(m_router.getLevelIds()[0], rowIndex);
                } else {
                    return null;
                }
            } else {
                return m_presets.get(columnIndex - 1, rowIndex);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public Collection getCrosspoints() {
        return m_presets.getAll();
    }

}
