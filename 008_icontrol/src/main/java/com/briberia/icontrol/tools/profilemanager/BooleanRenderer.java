/*
 * Draws Boolean table cells as a centred checkbox. One panel and one checkbox are reused for every
 * cell, and the box's state is reset from the value on each call.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.common.gui.table.HybridTableCellRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

class BooleanRenderer extends HybridTableCellRenderer {
	private static final long serialVersionUID = 330L;
			
	protected final JComponent canvas;
	protected final JCheckBox selector;
	
	public BooleanRenderer() {
		this(NavigatorTableCellRenderer.createDefaultEmptyComponent());
	}
	
	public BooleanRenderer(JComponent emptyRenderer) {
		super(emptyRenderer);
		
		selector = new JCheckBox();
		selector.setHorizontalAlignment(JCheckBox.CENTER);
		
		canvas = new JPanel(new GridBagLayout());
		
		canvas.add(selector, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0,
						0), 0, 0));
		
		// A label used as the empty component is centred so it lines up with the checkbox.
		if (emptyRenderer instanceof JLabel)
			((JLabel) emptyRenderer).setHorizontalAlignment(JLabel.CENTER);
	}
	
	public JComponent getCustomComponent(JTable table, Object value, boolean selected,
			boolean hasFocus, int row, int column) {
		JComponent c = null;
		// Anything that is not a Boolean, null included, gets null instead of the checkbox panel.
		if (value instanceof Boolean) {
			selector.setSelected(((Boolean)value).booleanValue());
			c = canvas;
		}
		return c;
	}
	
}
