/*
 * Table model that keeps preset names in a Vector held in sorted order and a HashMap from name to
 * ParameterMap, the two updated together on add and remove. Rows show the name in column 0; column
 * 1 returns no value and reports JButton as its class so the table picks a matching renderer.
 */
package com.briberia.icontrol.panel.tools.preset;

import com.briberia.icontrol.service.ParameterMap;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

/**
 * Table model listing presets sorted by name.
 *
 */
public class PresetsListingTableModel extends AbstractTableModel {
	
	private static final int IDX_PRESET_INFO = 1;
	
	private static final String[] columnNames = {"Preset Name", "Info"};
	
	private Vector elements = new Vector();
	private HashMap presets = new HashMap();
	
	
	/**
	 * A name already listed is ignored, keeping the first preset. The new name goes before the
	 * first greater name by String.compareTo, which puts uppercase ahead of lowercase; with [A,
	 * C], adding B inserts at index 1, and a name greater than all lands at the end.
	 */
	public synchronized void addPreset(ParameterMap preset) {
		if (elements.contains(preset.name)) {
			return;
		}
		int idx = -1;
		for (int i = 0; i < elements.size(); i++) {
			String x = (String) elements.get(i);
			if (x.compareTo(preset.name) > 0) {
				idx = i;
				break;
			}
		}
		
		if (idx == -1) idx = elements.size();
		
		elements.insertElementAt(preset.name, idx);
		presets.put(preset.name, preset);
		fireTableRowsInserted(idx, idx); 
		
	}
	
	public void removeAll() {
		elements.clear();
		presets.clear();
		fireTableDataChanged();
	}
	
	/**
	 * Returns the live Vector, not a copy; callers use it for contains checks.
	 */
	public Vector getPresetNames() {
		return elements;
	}
	
	public String getPresetNamesByRow(int row) {
		return (String) elements.get(row);
	}
	
	public ParameterMap getPresetByName(String name) {
		int idx = elements.indexOf(name);
		if (idx != -1) {
			return (ParameterMap) presets.get(name);
		} else {
			return null;
		}
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return elements.size(); 
	}
	
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return (String) elements.get(row);
		}
		return null;
	}
	
	/**
	 * Replaces only the displayed name, leaving the map keyed by the old name; isCellEditable
	 * returns false, so JTable editing never calls this.
	 */
	public void setValueAt(Object value, int row, int col) {
		elements.remove(row);
		elements.add(row, value);
		fireTableDataChanged();
		
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public synchronized void removeEntry(String name) {
		int idx = elements.indexOf(name);
		if (idx != -1) {
			elements.remove(name);
			presets.remove(name);
			fireTableRowsDeleted(idx, idx); 
		}
	}
	
	/**
	 * JButton as the class of the info column lets a renderer registered by class apply there;
	 * other columns use the default from AbstractTableModel.
	 */
	public Class getColumnClass(int col) {
		if (col == IDX_PRESET_INFO)
			return (new JButton()).getClass();
		else
			return super.getColumnClass(col);
	}
}
