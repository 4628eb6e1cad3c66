package com.briberia.icontrol.common.gui.table;

import com.briberia.icontrol.common.gui.PersistentConfigurableGui;

import javax.swing.JTable;

/**
 * Simple interface that groups configuration functions needed for <code>javax.swing.JTable</code>.
 * 
 */
public interface CustomTableConfig extends CustomizableColumnTable, PersistentConfigurableGui {
    /**
     * Return the JTable that is being configured.
     */
    JTable getJTable();
}
