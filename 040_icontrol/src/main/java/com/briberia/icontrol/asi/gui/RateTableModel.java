/*
 * Shows a flat list of RateData records as a one-level tree table. A private root object has the
 * records as its children, in array order, and each record supplies six read-only columns.
 * setRates builds a new Vector from the given array, assigns it, and then tells every tree model
 * listener about the change.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.RateData;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;

public class RateTableModel  extends		DefaultTreeTableModel
{
	private static final Logger g_Log = Logger.getLogger(RateTableModel.class);


	static class RateNode
	{
		public RateData rate;
		public boolean changed;
		public boolean valid;
	}

	// Column indices.
	public static final int ID 			= 0;
	public static final int NAME 		= 1;
	public static final int PID 		= 2;
	public static final int PERCENTAGE 	= 3;
	public static final int RATE_DATA 	= 4;
	public static final int RATE 	= 5;

	private static final int COLUMN_COUNT = 6;
	private static final String[] COLUMNS =
	{
		"ID",
		"Name",
		"PID",
		"Percentage",
		"RateData",
		"Rate"
	};
	/**
	 * Indexed by the column constants above, so its order must match COLUMNS and the cases in
	 * getValueAt.
	 */
	private static final Class[] COLUMNS_CLASS =
	{
		Integer.class,
		String.class,
		Integer.class,
		Float.class,
		RateData.class,
		Integer.class
	};

	// Root node.
	private Object m_Root;
	private List m_Rates;

	public boolean asksAllowsChildren()
	{
		return false;
	}

	public Class getColumnClass(int column)
	{
		return (column >= 0 && column < COLUMN_COUNT)
				? COLUMNS_CLASS[column]
				: null;
	}

	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}

	/**
	 * Only the root has children. Every record is a leaf with a count of 0.
	 */
	public int getChildCount(Object obj)
	{
		if(obj == m_Root)
			return m_Rates.size();
		return 0;
	}

	public String getColumnName(int column)
	{
		return (column >= 0 && column < COLUMN_COUNT)
				? COLUMNS[column]
				: null;
	}

	public Object getRoot()
	{
		return m_Root;
	}

	public Object getChild(Object obj, int i)
	{
		if(obj == m_Root && i >= 0 && i < m_Rates.size())
			return m_Rates.get(i);
		return null;
	}

	/**
	 * The root shows the text "Root". Any other node is taken to be a RateData, as returned by
	 * getChild. PERCENTAGE divides by 100.0, so a stored 2550 becomes 25.5 before it is narrowed
	 * to a Float.
	 */
	public Object getValueAt(Object node, int column)
	{
		if(node == m_Root)
			return "Root";
		RateData rateData = (RateData)node;
		switch(column)
		{
			case ID:
				return new Integer(rateData.id);

			case NAME:
				return rateData.name;

			case PID:
				return new Integer(rateData.pid);

			case PERCENTAGE:
				return new Float(rateData.percentage / 100.0);

			case RATE_DATA:
				return rateData;

			case RATE:
				return new Integer(rateData.current);
		}
		return null;
	}

	public boolean isCellEditable(Object node, int column)
	{
		return false;
	}

	public RateTableModel()
	{
		super();
		m_Root = new Object();
		m_Rates = new Vector();
	}

	/**
	 * rates must not be null, because its length is read at once.
	 */
	public synchronized void setRates(Object rates[])
	{
		g_Log.debug("setRates: length=" + rates.length);
		boolean initialLoad;
		// Going from an empty list to data, or changing the row count, fires a structure change.
		// Otherwise listeners get a nodes-changed event for every index.
		initialLoad = m_Rates.size() == 0 || m_Rates.size() != rates.length
						? true
						: false;
		m_Rates = new Vector();
		// Every new index is listed, paired with the new records as the changed children of the
		// root.
		int idxs[] = new int[rates.length];
		for(int i = 0; i < rates.length; i++)
		{
			RateData newRateData = (RateData)rates[i];
			idxs[i] = i;
			m_Rates.add(newRateData);
		}

		TreeModelListener listeners[] = getTreeModelListeners();
		TreeModelEvent evt = new TreeModelEvent(this, new Object[] {
				m_Root
			}, idxs, rates);
		// An exception from one listener is swallowed, so the remaining listeners are still
		// notified.
		for(int i = 0; i < listeners.length; i++)
			try
			{
				if(initialLoad)
					listeners[i].treeStructureChanged(evt);
				else
					listeners[i].treeNodesChanged(evt);
			}
			catch(Exception e) { }

	}


}
