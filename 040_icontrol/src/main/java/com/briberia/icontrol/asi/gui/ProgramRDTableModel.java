/*
 * Configures the rate-data table for programs: it adds a PrgID column before PID and sorts rows by
 * program id, then by PID. The comparator is installed into the base model's m_Comparator in the
 * constructor. The sorting and filter column indices are reported through overrides.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.RateData;

import java.util.Comparator;

public class ProgramRDTableModel extends RateDataTableModel
{
    /** Column's Name in the RateData TableModel */
    private static final String[]    COLUMN_NAME =
        {"State", "Name", "PrgID", "PID", "%", "", "Rate"};

    /** Comparator for PID and PrgID */
    protected static final Comparator g_Comparator = new Comparator()
    {
        // Ascending by id, with pid breaking ties: id 4 comes before id 5 whatever the pids, and
        // two rows with id 5 and pids 100 and 200 compare as -1.
        public int compare(Object arg0, Object arg1)
        {
            RateData rd1 = (RateData)arg0;
            RateData rd2 = (RateData)arg1;

            // compare the PrgID first
            int idTest = (rd1.id < rd2.id) ? -1 :
                            (rd1.id == rd2.id) ? 0 : 1;

            if  (idTest != 0)
            {
                return idTest;
            }
            else
            {
                // compare it on the PID
                return (rd1.pid < rd2.pid) ? -1 :
                            (rd1.pid == rd2.pid) ? 0 : 1;
            }
        }
    };

    /**
     *  The constructor
     */
    public ProgramRDTableModel()
    {
        super();

        m_ColumnClass = COLUMN_CLASS;
        m_ColumnName  = COLUMN_NAME;
        m_ColumnType  = COLUMN_TYPE;
        m_ColumnWidth = COLUMN_WIDTH;

        m_Comparator = g_Comparator;
    }

    public int getSortingColumn()
    {
        // In COLUMN_NAME, position 3 is "PID".
        return 3;
    }

    public int getFilterColumn()
    {
        // In COLUMN_NAME, position 2 is "PrgID".
        return 2;
    }
}
