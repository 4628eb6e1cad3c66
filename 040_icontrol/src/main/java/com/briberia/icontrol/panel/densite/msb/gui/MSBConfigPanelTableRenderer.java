/*
 * Renders a table cell as the tag "V+A", "V", "A" or nothing, based only on whether its row
 * matches the model's video row, its audio row, or both; the cell value and the column are
 * ignored. The same label object is returned for every cell, so type and text are set again on
 * each call.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class MSBConfigPanelTableRenderer
		extends ColoredLabel
		implements TableCellRenderer {

	MSBCardListingTableModel parent ;
	boolean isForHeader ;

	MSBConfigPanelTableRenderer(MSBCardListingTableModel parent) {
		this.parent = parent ;
		setFont(MTBeanConstants.fnt10) ;

	}

	public Component getTableCellRendererComponent(JTable table, Object value,
	                                               boolean isSelected, boolean hasFocus,
	                                               int row, int column) {
		// type: 2 = audio+video, 1 = video, 0 = audio, -1 = none
		if ((row == parent.getVideoRow()) && (row == parent.getAudioRow())) {
			type = 2 ;
			setText("V+A") ;
		} else if (row == parent.getVideoRow()) {
			type = 1 ;
			setText("V") ;
		} else if (row == parent.getAudioRow()) {
			type = 0 ;
			setText("A") ;
		} else {
			type = -1 ;
			setText("") ;
		}

		repaint() ;
		return this ;
	}
}
