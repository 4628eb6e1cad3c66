package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.State;

/**
 * Rate table for PIDs outside programs. The four arrays are parallel, with one entry per column.
 */
public class OthersRDTableModel extends RateDataTableModel
{
    /** Column's Name in the RateData TableModel */
    private static final String[]    COLUMN_NAME =
        {"State", "Name", "PID", "%", "", "Rate"};

    /**  Column's Class Type in the RateData TableModel */
    private static final int[]              COLUMN_TYPE  = {1, 2, 3, 5, 6, 7};

    /**  Column's Class */
    private static final Class[]            COLUMN_CLASS = {State.class, String.class, Integer.class, Float.class, RateData.class, Integer.class};

    /** Column's Size %  */
    //  % ALL                       STATE    NAME    PID     %   AVERAGE       RATE
    public static final double[]     COLUMN_WIDTH = { 0.08d, 0.20d, 0.07d, 0.07d, 0.45d, 0.12d };

    /**
     *  The constructor
     */
    public OthersRDTableModel()
    {
        super();

        m_ColumnClass = COLUMN_CLASS;
        m_ColumnName  = COLUMN_NAME;
        m_ColumnType  = COLUMN_TYPE;
        m_ColumnWidth = COLUMN_WIDTH;
     }
}
