package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.PidRateData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.State;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Table of RateData rows. Subclasses must set m_ColumnClass, m_ColumnName and m_ColumnType, which
 * are null until then, to arrays of equal length. The column count comes from m_ColumnClass.
 */
public class RateDataTableModel extends DefaultTableModel
{
    private static final long serialVersionUID = 300L;

    static Class cachedRateDataTableModelClass;
    static Class cachedStateClass;
    static Class cachedStringClass;
    static Class cachedIntegerClass;
    static Class cachedFloatClass;
    static Class cachedRateDataClass;

    private static final Logger log = Logger.getLogger(
    		cachedRateDataTableModelClass == null ? (cachedRateDataTableModelClass = loadClass("com.briberia.icontrol.asi.gui.RateDataTableModel")) : cachedRateDataTableModelClass
    		);


    protected static final int NONE = 0;
    protected static final int STATE = 1;
    protected static final int NAME = 2;
    protected static final int ID = 3;
    protected static final int PID = 4;
    protected static final int PERCENTAGE = 5;
    protected static final int RATE_DATA = 6;
    protected static final int RATE = 7;


    /**
     * Indexed by the selected state. getState maps each index to one PidRateData field, with index
     * 1 using bitRateState for any RateData.
     */
    public static final String[] STATE_TYPE =
    {
        "Any PID Error",
        "PID Bit Rate Error",
        "PCR Arrival",
        "PCR Discontinuity",
        "Accuracy",
        "PCR Jitter",
        "PCR Offset",
        "PCR Drift Rate",
        "PTS Repitition",
        "Missing PID",
        "Unrefrenced PID",
        "Continuity",
        "Discontinuity"
    };

    /**
     * Default layout; COLUMN_CLASS and COLUMN_WIDTH list the same columns in this order.
     */
    protected static final int[] COLUMN_TYPE =
    {
        STATE,
        NAME,
        ID,
        PID,
        PERCENTAGE,
        RATE_DATA,
        RATE
    };

    protected static final Class[] COLUMN_CLASS =
    {
    	cachedStateClass == null ? (cachedStateClass = loadClass("com.briberia.icontrol.asi.State")) : cachedStateClass,
    	cachedStringClass == null ? (cachedStringClass = loadClass("java.lang.String")) : cachedStringClass,
    	cachedIntegerClass == null ? (cachedIntegerClass = loadClass("java.lang.Integer")) : cachedIntegerClass,
    	cachedIntegerClass == null ? (cachedIntegerClass = loadClass("java.lang.Integer")) : cachedIntegerClass,
    	cachedFloatClass == null ? (cachedFloatClass = loadClass("java.lang.Float")) : cachedFloatClass,
        cachedRateDataClass == null ? (cachedRateDataClass = loadClass("com.briberia.icontrol.asi.RateData")) : cachedRateDataClass,
    	cachedIntegerClass == null ? (cachedIntegerClass = loadClass("java.lang.Integer")) : cachedIntegerClass,
    };

    /**
     * Fractions of the table width; together they sum to 0.99.
     */
    public static final double[] COLUMN_WIDTH =
    {
        // Must match the above arrays.
        0.08,
        0.2,
        0.07,
        0.07,
        0.07,
        0.38,
        0.12,
    };

    /**
     * Compares two RateData elements by program id.
     */
    protected static final Comparator g_ProgramIDComparator = new Comparator()
    {
        public int compare(Object arg0, Object arg1)
        {
            RateData rd1 = (RateData)arg0;
            RateData rd2 = (RateData)arg1;
            // Compares explicitly instead of subtracting, so ids far apart cannot overflow the
            // result.
            return (rd1.id < rd2.id) ? -1 : ((rd1.id == rd2.id) ? 0 : 1);
        }
    };
    /**
     * Starts as an empty list so that size() works before the first setRates.
     */
    private List m_Rates = Collections.EMPTY_LIST;
    /**
     * Index 1 shows the bit-rate state.
     */
    private int m_SelectedState = 1;

    protected Class[] m_ColumnClass = null;
    protected String[] m_ColumnName = null;
    protected int[] m_ColumnType = null;
    protected double[] m_ColumnWidth = null;

    protected Comparator m_Comparator = g_ProgramIDComparator;

    /**
     * Default Constructor.
     */
    protected RateDataTableModel()
    {
    }

    /**
     * Selects which state is shown in the state column.
     * @param state index into STATE_TYPE
     */
    public void setSelectedState(int state)
    {
        // Out-of-range or unchanged states are ignored. A change re-sorts the current list and
        // notifies the listeners again.
        if (state < 0 || state >= STATE_TYPE.length || state == m_SelectedState)
            return;
        m_SelectedState = state;

        // Force the data to be reprocessed.
        setRates(m_Rates);
    }

    public int getSelectedState()
    {
        return m_SelectedState;
    }

    /**
     * Returns the ideal table column widths.
     */
    public double[] getColumnWidths()
    {
        return m_ColumnWidth;
    }

    /**
     * Returns the Class of the supplied column.
     * @param column the column for which to return the class
     * @return the class that corresponds to the column.
     */
    public Class getColumnClass(int column)
    {
        if (column >= 0 && column < m_ColumnClass.length)
            return m_ColumnClass[column];
        else
            return null;
    }

    public int getColumnCount()
    {
        return m_ColumnClass.length;
    }

    public int getRowCount()
    {
        if (m_Rates == null)
            return 0;
        else
            return m_Rates.size();
    }

    public int getSortingColumn()
    {
    	return 1;
    }

    public int getFilterColumn()
    {
    	return 1;
    }

    /**
     * Returns the name of the supplied column.
     * @param column the column for which to return the name.
     * @return the name of the column
     */
    public String getColumnName(int column)
    {
        if (column >= 0 && column < m_ColumnName.length)
            return m_ColumnName[column];
        else
            return null;
    }

    /**
     * Returns the value that belongs in the supplied cell.
     * @param row the row from which to retrieve the value
     * @param column the column from which to retrieve the value
     * @return the value that belongs in the specified cell
     */
    public Object getValueAt(int row, int column)
    {
        // If the RateData list is null, then return null.
        if (m_Rates == null)
            return null;

        // Retrieve the specified RateData row.
        RateData rateData = (RateData)m_Rates.get(row);
        // A null entry leaves every cell in that row empty.
        if (rateData == null)
            return null;

        // Create the value based on the column type.
        switch (m_ColumnType[column])
        {
        // The column meaning comes from m_ColumnType, so a subclass can reorder columns without
        // changing this switch.
        case STATE:
            return getState(rateData);
        case NAME:
            return rateData.name;
        case ID:
            return new Integer(rateData.id);
        case PID:
            return new Integer(rateData.pid);
        case PERCENTAGE:
            // Hundredths become percent: 2550 gives 25.5.
            return new Float(rateData.percentage / 100.0);
        case RATE_DATA:
            return rateData;
        case RATE:
            return new Integer(rateData.current);
        }
        return null;
    }

    public State getState(RateData rateData)
    {
    	// State 1, and any row that is not PidRateData, always show bitRateState. An index without
    	// a case gives a default State.
    	if (m_SelectedState == 1 || !(rateData instanceof PidRateData))
		{
			return new State(rateData.bitRateState);
		}
    	PidRateData pidRateData = (PidRateData)rateData;
		switch (m_SelectedState)
		{
		case 0:
			return new State(pidRateData.anyPidState);
		case 2:
			return new State(pidRateData.pcrArrivalState);
		case 3:
			return new State(pidRateData.pcrDiscontinuityState);
		case 4:
			return new State(pidRateData.accuracyState);
		case 5:
			return new State(pidRateData.pcrJitterState);
		case 6:
			return new State(pidRateData.pcrOffsetState);
		case 7:
			return new State(pidRateData.pcrDriftRateState);
		case 8:
			return new State(pidRateData.ptsRepititionState);
		case 9:
			return new State(pidRateData.missingPidState);
		case 10:
			return new State(pidRateData.unrefrencedPidState);
		case 11:
			return new State(pidRateData.continuityState);
		case 12:
			return new State(pidRateData.discontinuityState);
		default:
			return new State();
		}
    }


    /**
     * Returns false, so that the table is not editable.
     * @param node the node that corresponds to the row being edited
     * @param column the column that is being edited
     * @return the value to use for editability
     */
    public boolean isCellEditable(Object node, int column)
    {
        return false;
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * Sets the list of Rate Data objects to display.
     * @param rates the list of rate data values to display in the table.
     */
    public synchronized void setRates(List rates)
    {
        // rates must not be null; size() is called on it before anything else.
        log.debug("setRates - length=" + rates.size());

        // Equal non-empty sizes report UPDATE over rows 0 to the new size minus one; otherwise the
        // whole table is reported as changed.
        int mode = (m_Rates.size() == rates.size()) ? TableModelEvent.UPDATE : TableModelEvent.INSERT;

        // Update local parameters.
        m_Rates = rates;
        // Sorts the caller's list in place. For setRates(Object[]) this also reorders the caller's
        // array through Arrays.asList.
        Collections.sort(m_Rates, m_Comparator);
        TableModelListener[] listeners = getTableModelListeners();
        TableModelEvent evt = (mode == TableModelEvent.UPDATE && m_Rates.size() > 0)
            ? new TableModelEvent(this, 0, m_Rates.size() - 1, TableModelEvent.ALL_COLUMNS, mode)
            : new TableModelEvent(this);

        // Listeners run on the calling thread. An exception from one is discarded so the remaining
        // listeners still get the event.
        for (int i = 0; i < listeners.length; i++)
        {
			try
			{
				log.debug("setRates.<Runnable>.run - invoking tableChanged");
				listeners[i].tableChanged(evt);
			}
			catch(Exception ex)
			{}
		}
    }

    /**
     * Sets the array of Rate Data objects to display.
     * @param rates the array of rate data values to display in the table.
     */
    public synchronized void setRates(Object[] rates)
    {
        log.debug("setRates - length=" + rates.length);
        setRates(Arrays.asList(rates));
    }

	/**
	 * A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException as its
	 * cause.
	 */
	static Class loadClass( String className )
	{
		try
		{
	  		try
	  		{
				return Class.forName(className);
	  		}
	  		catch (ClassNotFoundException ex)
	  		{
				throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(ex));
	  		}
	  	}
	  	catch (final Throwable $ex)
	  	{
	  		throw rethrow($ex);
	  	}

	}

	private static<T extends Throwable> RuntimeException rethrow(final Throwable $ex) throws T
	{
		throw (T)$ex;
	}

}
