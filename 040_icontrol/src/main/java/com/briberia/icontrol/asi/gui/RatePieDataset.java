package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.RateData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.general.AbstractDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.util.SortOrder;

/**
 * Serves one keyed store as a pie dataset, a list model and a read-only table model. Keys are
 * RateData entries and values are fractions of the true range.
 */
public class RatePieDataset extends AbstractDataset implements PieDataset,
													ListModel, TableModel
{
private static final Logger log = Logger.getLogger(RatePieDataset.class);

// pie data pairs.
private DefaultKeyedValues m_Data;

// an optional listener for list events.
private ListDataListener m_ListDataListener;

/**
 * Starting point of the 0 - 100% range. setValues recomputes it as the fullest bucket plus one, so
 * the default holds only until the first non-null update.
 */
private double m_Min = 2;
/**
 * Only the first update after construction or removeAll() sorts the data. Later updates keep the
 * existing order, and new keys are appended.
 */
private boolean m_FirstSort = false;

// keep a reference to the last RatePie data update
private Object[] oldRates;

public RatePieDataset()
{
	m_Data = new DefaultKeyedValues();
}



public double getMin()
{
	return m_Min;
}



public void removeCategory(Comparable p_category)
{
	synchronized (this)
	{
		// remove the value for this category
		m_Data.removeValue(p_category);
	}

	datasetChanged();
}


public void removeAll()
{
	synchronized (this)
	{
		// replace the data with an empty set
		m_Data = new DefaultKeyedValues();
		m_FirstSort = false;
		datasetChanged();
	}
}




/**********************************************************************
*
*
*			+PieDataset methods
*
*
**********************************************************************/

public int getItemCount()
{
	int iCount;

	synchronized (this)
	{
		iCount = m_Data.getItemCount();
	}

	return iCount;
}


/**
* Returns the index of the data block associated with the given key.
*
* @param p_key  the key.
*
* @return The index, or -1 if the key is unrecognised.
*/
public int getIndex(Comparable p_key)
{
	int iIndex;

	synchronized (this)
	{
		iIndex = m_Data.getIndex(p_key);
	}

	return iIndex;
}

public Number getValue(int p_iIndex)
{
	Number value;

	synchronized (this)
	{
		value = m_Data.getValue(p_iIndex);
	}

	return value;
}


public Number getValue(Comparable p_key)
{
	if(p_key == null)
		throw new IllegalArgumentException("PieDataset: null key not allowed.");

	Number value;

	synchronized (m_Data)
	{
		value = m_Data.getValue(p_key);
	}

	return value;
}


/**
 * Must run on the event dispatch thread. A null array removes only the entries from the last
 * non-null call, and notifies no listeners.
 */
public void setValues(Object[] rates)
{
	assert(SwingUtilities.isEventDispatchThread());

	// no rates: just remove the previously set values and return
	if(rates == null)
	{
		if(oldRates != null)
		{
			// clear the old values
			synchronized (this)
			{
				for(int r = 0; r < oldRates.length; r++)
				{
					RateData rateData = (RateData)oldRates[r];
					// Only entries with type 1 or id 0x1FFF are charted. setValues, setValuesDebug
					// and the null path all use this same filter.
					if(rateData.type == 1 || rateData.id == 0x1FFF)
					{
						m_Data.removeValue(rateData);
					}
				}
			}
		}
		return;
	}



	// count of how many in each bandwidth sector (AKA bucket);
	int bucket_storage[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	int bucket_max = 0;
	int bucket_max_count = 0;
	synchronized (this)
	{
		// Keep a local list of all the PIDs to remove from the data list
		Vector removeKeys = new Vector(getKeys());

		for(int r = 0; r < rates.length; r++)
		{
			RateData rateData = (RateData)rates[r];
			if(rateData.type == 1 || rateData.id == 0x1FFF)
			{
				try
				{
					// Update the data - store the double value of the percentage of
					// the true range.
					double percent = (double)rateData.percentage / 100;
					m_Data.setValue(rateData, new Double(percent));

					// remove this key from our list of keys to remove
					removeKeys.remove(rateData);

					// now update the bucket store
					int bucket = (int)percent + 1;
					if(bucket < bucket_storage.length && bucket >= 0)
					{
						bucket_storage[bucket]++;
					}
				}
				catch(Exception e)
				{
					log.error("setValues - Could not set value", e);
				}
			}
		}

		// remove any keys that were removed from the rate display
		for(int i = 0; i < removeKeys.size(); i++)
		{
			// removeCategory re-enters the monitor already held here. It fires one change event
			// per stale key.
			this.removeCategory((Comparable)removeKeys.get(i));
		}

		// sort the data values on the first update only
		if(!m_FirstSort)
		{
			m_FirstSort = true;
			m_Data.sortByValues(SortOrder.DESCENDING);
		}



		// Start of code that moves the 0 - 100%  range to the right segment of the chart

		// get the bucket with the most counts.
		// reset to default values
		bucket_max = 0;
		bucket_max_count = 0;
		// The strict comparison makes the lowest bucket win a tie. With no counted entries, bucket
		// 0 is kept and m_Min becomes 1.
		for(int i = 0; i < 10; i++)
		{
			if(bucket_storage[i] > bucket_max_count)
			{
				bucket_max = i;
				bucket_max_count = bucket_storage[i];
			}
		}
	}


	// set up where the 0 - 100% starts based on the most likely scenario
	m_Min = bucket_max + 1;
	// Kept so that a later null update knows which entries to clear.
	oldRates = rates;
}




/**
 * Same update as setValues, but it removes stale keys straight from the store and logs the
 * contents before and after. It does not touch buckets, m_Min or oldRates, and a null array
 * throws.
 */
public void setValuesDebug(Object[] rates)
{
	assert(SwingUtilities.isEventDispatchThread());

	synchronized (this)
	{
		// Keep a local list of all the PIDs to remove from the data list
		Vector removeKeys = new Vector(m_Data.getKeys());

		if(removeKeys.size() == 0)
		{
			log.debug("setValues is empty");
		}

		// counter of values set
		int i = 0;


		for(int r = 0; r < rates.length; r++)
		{
			RateData rateData = (RateData)rates[r];
			if(rateData.type == 1 || rateData.id == 0x1FFF)
			{
				try
				{
					// Update the data - store the double value of the percentage of
					// the true range.
					double percent = (double)rateData.percentage / 100;
					m_Data.setValue(rateData, new Double(percent));

					// remove this key from our list of keys to remove
					removeKeys.remove(rateData);

					// count the value set
					i++;
				}
				catch(Exception e)
				{
					log.error("setValues - Could not set value", e);
				}
			}
		}

		if(log.isDebugEnabled())
		{
			String str = "A-setValues of [" + this.m_Data.getItemCount() + "]: ";
			List lst = this.m_Data.getKeys();
			for(int r = 0; r < this.m_Data.getItemCount(); r++)
			{
				RateData rateData = (RateData)lst.get(r);
				str += rateData.name + "(" + rateData.percentage + "%),";
			}
			log.debug(str);
		}


		// remove any keys that were removed from the rate display
		for(int x = 0; x < removeKeys.size(); x++)
		{
			log.debug("removing" + removeKeys.get(x).toString());
			this.m_Data.removeValue((Comparable)removeKeys.get(x));
		}


		if(log.isDebugEnabled())
		{
			String str = "B-setValues of [" + this.m_Data.getItemCount() + "]: ";
			List lst = this.m_Data.getKeys();
			for(int r = 0; r < this.m_Data.getItemCount(); r++)
			{
				RateData rateData = (RateData)lst.get(r);
				str += rateData.name + "(" + rateData.percentage + "%),";
			}
			log.debug(str);
		}


		if(!m_FirstSort)
		{
			m_FirstSort = true;
			m_Data.sortByValues(SortOrder.DESCENDING);
		}
	}
}



/**
 * Notifies the chart's dataset listeners, then the single list listener if one is set.
 */
public void datasetChanged()
{
	fireDatasetChanged();

	if (m_ListDataListener != null)
	{
		ListDataEvent event = new ListDataEvent(this,
												ListDataEvent.CONTENTS_CHANGED,
												0, getItemCount());
		m_ListDataListener.contentsChanged(event);
	}
}


/**
 * Read-only view, so callers cannot change the key order behind the lock.
 */
public List getKeys()
{
	return Collections.unmodifiableList(m_Data.getKeys());
}


/**
 * Returns null for an index at or beyond the current item count.
 */
public Comparable getKey(int p_iIndex)
{
	Comparable result = null;

	if (getItemCount() > p_iIndex)
	{
		synchronized (this)
		{
			result = m_Data.getKey(p_iIndex);
		}
	}

	return result;
}


/**********************************************************************
*
*
*			+ListModel methods
*
*
**********************************************************************/

public void addListDataListener(ListDataListener l)
{
	// Only one list listener is kept, so adding another replaces the previous one.
	m_ListDataListener = l;
}


public Object getElementAt(int index)
{
	return getKey(index);
}


public int getSize()
{
	return getItemCount();
}


public void removeListDataListener(ListDataListener l)
{
	if (m_ListDataListener == l)
	{
		m_ListDataListener = null;
	}
}



/**********************************************************************
*
*
*			+TableModel methods
*
*
**********************************************************************/

	private static final int COLUMN_PROGRAM  = 0;
	private static final int COLUMN_PID  = 1;
	private static final int COLUMN_BANDWIDTH  = 2;


	public int getRowCount()
{
	return getItemCount();
}




	/**
	 * Returns the number of columns in the model. A
	 * <code>JTable</code> uses this method to determine how many columns it
	 * should create and display by default.
	 *
	 * @return the number of columns in the model
	 * @see #getRowCount
	 *
	 */
	public int getColumnCount()
	{
		return 3;
	}

	/**
	 * Returns the name of the column at <code>columnIndex</code>. This is used
	 * to initialize the table's column header name. Note: this name does
	 * not need to be unique; two columns in a table can have the same name.
	 *
	 * @param   columnIndex     the index of the column
	 * @return  the name of the column
	 */
	public String getColumnName(int columnIndex)
	{
		switch(columnIndex)
		{
			case COLUMN_PROGRAM:
				return "Program";

			case COLUMN_PID:
				return "PID";

			case COLUMN_BANDWIDTH:
				return "Bandwidth";

			default:
				return null;
		}
	}

	/**
	 * Returns the most specific superclass for all the cell values
	 * in the column.  This is used by the <code>JTable</code> to set up a
	 * default renderer and editor for the column.
	 *
	 * @param columnIndex the index of the column
	 * @return the common ancestor class of the object values in the model.
	 */
	public Class getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case COLUMN_PROGRAM:
				return RateData.class;

			case COLUMN_PID:
				return Integer.class;

			case COLUMN_BANDWIDTH:
			default:
				return String.class;
		}
	}

	/**
	 * Returns true if the cell at <code>rowIndex</code> and
	 * <code>columnIndex</code>
	 * is editable.  Otherwise, <code>setValueAt</code> on the cell will not
	 * change the value of that cell.
	 *
	 * @param   rowIndex        the row whose value to be queried
	 * @param   columnIndex     the column whose value to be queried
	 * @return  true if the cell is editable
	 * @see #setValueAt
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * Returns the value for the cell at <code>columnIndex</code> and
	 * <code>rowIndex</code>.
	 *
	 * @param   rowIndex        the row whose value is to be queried
	 * @param   columnIndex     the column whose value is to be queried
	 * @return  the value Object at the specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Every key is a RateData, so each row maps to one entry. The Program column returns the
		// entry itself.
		RateData data = (RateData)getElementAt(rowIndex);

		switch(columnIndex)
		{
			case COLUMN_PROGRAM:
				return getElementAt(rowIndex);

			case COLUMN_PID:
				return new Integer(data.id);

			case COLUMN_BANDWIDTH:
				NumberFormat format = new DecimalFormat("#,##0.00");
				String value;
				// Example: current 2,500,000 shows "2.50M" and 1,500 shows "1.50K". Exactly 1000
				// shows "1,000.00" because the tests are strict.
				if(data.current > 1000000)
					value = (format.format((double)data.current / 1000000)) + "M";
				else if(data.current > 1000)
					value = (format.format((double)data.current / 1000)) + "K";
				else
					value = format.format((double)data.current);

				return value;

			default:
				return "";
		}
	}

	/**
	 * Sets the value in the cell at <code>columnIndex</code> and
	 * <code>rowIndex</code> to <code>aValue</code>.
	 *
	 * @param   aValue           the new value
	 * @param   columnIndex     the column whose value is to be changed
	 * @param   rowIndex        the row whose value is to be changed
	 * @see #getValueAt
	 * @see #isCellEditable
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Should be nothing as nothing is editable(!)
		assert(false);
	}



	/**
	 * Adds a listener to the list that's notified each time a change
	 * to the data model occurs.
	 *
	 * @param   l               the TableModelListener
	 */
	public void addTableModelListener(TableModelListener l)
	{
		// table model listeners are not kept
	}

	/**
	 * Removes a listener from the list that's notified each time a
	 * change to the data model occurs.
	 *
	 * @param   l               the TableModelListener
	 */
	public void removeTableModelListener(TableModelListener l)
	{
		// table model listeners are not kept
	}


}
