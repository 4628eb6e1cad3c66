/*
 * Draws a result cell in the profile manager table as success and failure icons decoded from an
 * Integer of ResultStates flags. One centred panel and two prebuilt labels are reused for every
 * cell.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.common.gui.ImageUtils;
import com.briberia.icontrol.common.gui.table.HybridTableCellRenderer;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

class ResultRenderer extends HybridTableCellRenderer
{
	private static final long serialVersionUID = 330l;

	private final JComponent content;
	private final JLabel goodLabel = createLabel("result_success.png");
	private final JLabel badLabel = createLabel("result_failure.png");

	public ResultRenderer(
		JComponent emptyRenderer)
	{
		super(emptyRenderer);
		
		content = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		if (emptyRenderer instanceof JLabel)
		{
			((JLabel)emptyRenderer).setHorizontalAlignment(JLabel.CENTER);
		}
	}

	protected JComponent getCustomComponent(
		JTable  table,
		Object  value,
		boolean isSelected,
		boolean hasFocus,
		int     row, 
		int     column)
	{
		if (value instanceof Integer)
		{
			// The shared panel is cleared on each call so icons from the previously rendered cell
			// do not remain.
			content.removeAll();
			final int states = ((Integer)value).intValue();
			// While the INITIAL bit is set, no icon is shown. Otherwise 6 (SUCCESS|FAILURE) shows
			// both icons, failure first, and 2 shows only success.
			if ((states & ResultStates.INITIAL) == 0)
			{
				if ((states & ResultStates.FAILURE) != 0)
				{
					content.add(badLabel);
				}
				if ((states & ResultStates.SUCCESS) != 0)
				{
					content.add(goodLabel);
				}
			}
			return content;
		}

		// Non-Integer values get no custom component.
		return null;
	}

	private static JLabel createLabel(
		String iconFile)
	{
		JLabel label = new JLabel(ImageUtils.createIcon(iconFile));
		label.setIconTextGap(0);
		label.setHorizontalAlignment(JLabel.CENTER);
		return label;
	}
}
