/*
 * Edits table cells with a PresetComboBox. Before each edit, unless the showAll property is true
 * or no getter was given, it asks the getter for the row's preset ids. It replaces the model only
 * when that list differs, so a repeated list keeps its model and selection.
 */
package com.briberia.icontrol.tools.profilemanager;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import org.apache.commons.lang.ArrayUtils;

class PresetEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 330L;
			
	/**
	 * Read once when the class loads.
	 */
	private static final boolean SHOW_ALL_PRESETS = Boolean.getBoolean("icontrol.profilemanager.presets.showAll");
	
	private final PresetListGetter getter;
	
	public PresetEditor(Integer[] presets, PresetListGetter getter) {
		super(new PresetComboBox(presets));
		this.getter = getter;
	}
	
	public Integer[] getPresets() {
		return getEditComboBox().getPresets();
	}
	
	public void setPresets(Integer[] presets) {
		 getEditComboBox().setPresets(presets);
	}
	
	protected PresetComboBox getEditComboBox() {
		return (PresetComboBox)editorComponent;
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean selected, int row, int col) {
		
		if (!SHOW_ALL_PRESETS && getter != null) {
			Integer[] oldIds = getPresets();
			Integer[] newIds = getter.getPresetListAt(table, row);
			// Compares the arrays element by element; two null arrays count as equal.
			if (!ArrayUtils.isEquals(oldIds, newIds)) {
				getEditComboBox().setPresets(newIds);
			}
		}
		
		return super.getTableCellEditorComponent(table, value, selected, row, col);
	}
	
}
