/*
 * Supplies the preset ids the editor offers for one table row.
 */
package com.briberia.icontrol.tools.profilemanager;

import javax.swing.JTable;

public interface PresetListGetter {
	public Integer[] getPresetListAt(JTable table, int row);
}
