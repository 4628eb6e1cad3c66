/*
 * Renders the transfer-status column by ignoring the cell value and reading the EntryElement at
 * the rendered row from the owning table model. It shows that element's status text over a
 * background filled with a colour chosen from its status code. One label instance is reused for
 * every cell, so its text and the colour field are overwritten on each call before Swing paints
 * it. After cleanUp drops the model reference, rendering keeps the last text and colour.
 */
package com.briberia.icontrol.panel.imaging.panels;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * Cell renderer which takes status information from the EntryElement associated with the model
 */
class CopyStatusCellRenderer extends JLabel implements TableCellRenderer {
	static Color CLR_IDLE = new Color(153, 153, 153);
	static Color CLR_WORKING = new Color(255, 255, 153);
	static Color CLR_SUCCEED = new Color(204, 255, 153);
	static Color CLR_FAILED = new Color(255, 102, 102);
	static Color CLR_NOT_INIT = new Color(153, 102, 102);
	ImagingProfileCardListingTableModel parent;

	Color color = Color.black;

	CopyStatusCellRenderer(ImagingProfileCardListingTableModel parent) {
		this.parent = parent;
		this.setForeground(Color.BLACK);
		this.setFont(MTBeanConstants.fnt10);
	}
	
	/**
	 * Does the same text and colour refresh as the renderer path for one row, outside a table
	 * paint; a row outside the model's vector makes Vector.get throw.
	 */
	void forceStatus(int row) {
		EntryElement ee = (EntryElement)parent.getElements().get(row);
		if (ee != null) {
			setText(ee.getStatus());
			refreshColor(ee);
			repaint();
		}		
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		// The row index reads the element straight from the model's vector, so table rows must be
		// in the same order as that vector.
		if (parent != null) {
			EntryElement ee = (EntryElement)parent.getElements().get(row);
			if (ee != null) {
				setText(ee.getStatus());
				refreshColor(ee);
				repaint();
			}
		}
		return this;
	}
	
	/**
	 * A status code with no matching case keeps the colour left by the previously rendered row.
	 */
	private void refreshColor(EntryElement ee) {
		switch (ee.status) {
			case EntryElement.STATUS_IDLE : {
				color = CLR_IDLE;
				break;
			}
			case EntryElement.STATUS_WORKING : {
				color = CLR_WORKING;
				break;
			}
			case EntryElement.STATUS_SUCCEED : {
				color = CLR_SUCCEED;
				break;
			}
			case EntryElement.STATUS_FAILED : {
				color = CLR_FAILED;
				break;
			}
			case EntryElement.STATUS_NOT_INIT : {
				color = CLR_NOT_INIT;
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		// The background is filled first so the label's own painting draws the text on top of it.
		g.setColor(color);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
	}
	
	public void cleanUp() {
		parent = null;
	}		
}
