/*
 * Renders the Select column header as a panel holding a label and an "all" check box, with a
 * selection flag mirrored in that box. The model forwards header clicks to toggleSelectAllStatus,
 * which flips the flag and applies it to every row through setSelectAll, and it calls
 * processSelection while rendering row selections so the box follows whether all selectable rows
 * are selected.
 */
package com.briberia.icontrol.panel.tools.profile;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.table.TableCellRenderer;

/**
 * A renderer for table header that manages an "All" selection status.
 * 
 */
public class ProfileTableHeaderRenderer implements TableCellRenderer 
{
	JCheckBox chk = new JCheckBox ("all");
	CardListingTableModel parent;
	JPanel pnl = new JPanel ();
	boolean selection = false;

	ProfileTableHeaderRenderer (CardListingTableModel parent)
	{
		this.parent = parent;
		JLabel lbl = new JLabel ("Select");
		pnl.setBorder (new MetalBorders.TableHeaderBorder ());
		pnl.add (lbl);
		pnl.add (chk);
	}
	
	void toggleSelectAllStatus (MouseEvent me, Rectangle rect)
	{
		// Shifts the click into the header cell's own coordinates so it can be tested against the
		// check box bounds within the panel, e.g. a click at x=310 in a cell starting at x=300
		// gives x=10.
		int x = me.getX() - rect.x, y = me.getY() - rect.y;
		if (x >= chk.getLocation ().x && x < chk.getLocation ().x + chk.getWidth () &&
			y >= chk.getLocation ().y && y < chk.getLocation ().y + chk.getHeight ())
		{
			selection = !selection;
			chk.setSelected (selection);
			parent.setSelectAll (chk.isSelected ());
		}
	}
	
	boolean isSelected () {
		return selection;
	}

	void processSelection (boolean b)
	{
		// Only updates and revalidates when the flag actually changes.
		if (selection != b)
		{
			selection = b;
			chk.setSelected (selection);
			pnl.validate ();
		}
	}

	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus,
															int row, int column)
	{
		return pnl;
	}
}
