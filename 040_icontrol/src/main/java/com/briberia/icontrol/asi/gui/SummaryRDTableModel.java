/*
 * Sets up the inherited RateDataTableModel as a four-column summary of name, percentage, an
 * unnamed RateData column and rate. The arrays are parallel by column index. The relative widths
 * add up to 1.00 (0.20 + 0.07 + 0.61 + 0.12).
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.RateData;

import java.util.Comparator;

public class SummaryRDTableModel extends	RateDataTableModel
{
	private static final String SUMMARY_COLUMN_NAME[] =
	{
		"Name",
		"%",
		"",
		"Rate"
	};
	private static final int SUMMARY_COLUMN_TYPE[] =
	{
		2,
		5,
		6,
		7
	};
	private static final Class SUMMARY_COLUMN_CLASS[] =
	{
		String.class,
		Float.class,
		RateData.class,
		Integer.class
	};
	public static final double SUMMARY_COLUMN_WIDTH[] =
	{
		0.20D,
		0.07D,
		0.61D,
		0.12D
	};
	protected static final Comparator g_Comparator;

	static
	{
		// Orders records by current rate, lowest first. For example, 500 against 800 gives -1,
		// equal rates give 0, and 800 against 500 gives 1.
		g_Comparator = new Comparator()
		{
			public int compare(Object arg0, Object arg1)
			{
				RateData rd1 = (RateData)arg0;
				RateData rd2 = (RateData)arg1;
				return rd1.current >= rd2.current
							? rd1.current != rd2.current
								? 1
								: 0
							: -1;
			}

		};
	}


	public SummaryRDTableModel()
	{
		super();
		m_ColumnClass = SUMMARY_COLUMN_CLASS;
		m_ColumnName = SUMMARY_COLUMN_NAME;
		m_ColumnType = SUMMARY_COLUMN_TYPE;
		m_ColumnWidth = SUMMARY_COLUMN_WIDTH;
		m_Comparator = g_Comparator;
	}

	/**
	 * Column 3 is the Rate column, which matches what the comparator compares.
	 */
	public int getSortingColumn()
	{
		return 3;
	}

}
