/*
 * Sets up the rate-data table for programs with seven columns using the base class types,
 * filtering on the third column (PrgID).
 */
package com.briberia.icontrol.asi.gui;

public class ProgramsRDTableModel extends RateDataTableModel
{
	private static final String[] COLUMN_NAME = { "State", "Name", "PrgID", "PMT", "%", "", "Rate" };
	private static final int[]	COLUMN_TYPE = {STATE, NAME, ID, PID, PERCENTAGE, RATE_DATA, RATE};

	public ProgramsRDTableModel()
	{
		m_ColumnClass = COLUMN_CLASS;
		m_ColumnName = COLUMN_NAME;
		m_ColumnType = COLUMN_TYPE;
	}

	public int getFilterColumn()
	{
		return 2;
	}
}
