/*
 * Lists preset ids in a combo box and shows each one through PresetUtils.getPresetText. setPresets
 * swaps in a whole new model, and null is treated as an empty list.
 */
package com.briberia.icontrol.tools.profilemanager;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class PresetComboBox extends JComboBox {
	private static final long serialVersionUID = 330L;
			
	private Integer[] presets;
	
	public PresetComboBox() {
		this(null);
	}
	
	public PresetComboBox(Integer[] ids) {
		setPresets(ids);
		setRenderer(new PresetListCellRenderer());
	}
	
	public Integer[] getPresets() {
		return presets;
	}
	
	public void setPresets(Integer[] ids) {
		this.presets = ids;
		// A new model drops the old selection; a non-empty model starts on its first id.
		super.setModel(createModel(ids));
	}
	
	static protected ComboBoxModel createModel(Integer[] ids) {
		if (ids == null)
			ids = new Integer[0];
		return new DefaultComboBoxModel(ids);
	}
	
	static class PresetListCellRenderer implements ListCellRenderer {
		
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean hasFocus) {
			String text = null;
			if (value instanceof Integer) {
				Integer id = (Integer)value;
				text = PresetUtils.getPresetText(id);
			}
			// Non-Integer values, null included, get a label with no text; a new label is made on
			// each call.
			return new JLabel(text);
		}
	}
	
}
