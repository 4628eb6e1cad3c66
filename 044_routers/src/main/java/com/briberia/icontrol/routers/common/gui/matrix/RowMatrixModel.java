/*
 * Column model for a row-header table that keeps only the first model column, capped at 75 pixels
 * wide.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class RowMatrixModel
	extends DefaultTableColumnModel
{

	public RowMatrixModel()
	{
		super();

	}

	// only the first model column is shown in the row header
	@Override
	public void addColumn(TableColumn tc)
	{
		if(tc.getModelIndex() == 0)
		{
			tc.setMaxWidth(75);
			super.addColumn(tc);
		}

	}

	/**
	 * TableColumn clamps both widths to its maximum, so any value above 75 gives 75.
	 */
	public void setColumnWidth(int w)
	{
		for(int i = 0; i < this.getColumnCount(); ++i)
		{
			getColumn(i).setPreferredWidth(w);
			getColumn(i).setWidth(w);
		}
	}
}
