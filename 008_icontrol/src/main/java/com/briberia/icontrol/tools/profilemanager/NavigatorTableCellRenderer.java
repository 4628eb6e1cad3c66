/*
 * Base for table renderers that show a new "---" label for empty cells; the static factory lets
 * other renderers reuse that placeholder.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.common.gui.table.HybridTableCellRenderer;

import javax.swing.JLabel;

public abstract class NavigatorTableCellRenderer extends HybridTableCellRenderer {

	public static final String EMPTY_TEXT = "---";
	
	public NavigatorTableCellRenderer() {
		super(createDefaultEmptyComponent());
	}

	public static JLabel createDefaultEmptyComponent() {
		return new JLabel(EMPTY_TEXT);
	}

}
