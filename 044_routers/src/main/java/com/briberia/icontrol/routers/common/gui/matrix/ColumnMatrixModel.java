/*
 * Column model for the matrix table that drops the column with model index 0 and gives each other
 * column a fixed width of 45 pixels that the user cannot resize.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ColumnMatrixModel extends DefaultTableColumnModel
{
        
    /**
     * Constructor.
     */
    public ColumnMatrixModel()
    {
        super();
    }
    
    public void addColumn(TableColumn tc)
    {
        if (tc.getModelIndex() == 0)
        {
            // do not add column 0
            return;
        }
        tc.setPreferredWidth(45);
        tc.setResizable(false);
        super.addColumn(tc);
    }
    
    public void setColumnWidth(int width)
    {
        for(int i=0;i<getColumnCount();i++)
        {
            getColumn(i).setPreferredWidth(width);
            // Setting the current width as well as the preferred one applies the change to the
            // existing layout.
            getColumn(i).setWidth(width);
        }
    }
}
