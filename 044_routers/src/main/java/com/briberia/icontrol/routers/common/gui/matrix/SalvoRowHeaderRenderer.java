/*
 * Row header renderer for the salvo matrix; the empty invokeDestinationMenu means a destination
 * header offers no menu.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.icontrol.routers.common.LogicalRouter;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JTable;

public class SalvoRowHeaderRenderer extends RowHeaderRenderer {

	public SalvoRowHeaderRenderer(JTable table) {
		super(table);
	}

	public void invokeDestinationMenu(LogicalRouter router, int dst, JComponent comp, Point point) {

    }

}
