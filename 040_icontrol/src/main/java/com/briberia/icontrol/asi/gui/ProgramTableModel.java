/*
 * Supplies a tree-table model for the alarms under one device IO folder, built on
 * GSMTreeTableModel. The constructor roots the model at a fixed folder path that ends in the
 * device URI and IO number, and it limits folders to names matching "Stream.*". getValueAt returns
 * the first two columns unchanged and turns the other cells into text, asking the shared GSMServer
 * for a descriptor's current alarm text.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.web.mvcFigures.model.GSMTreeTableModel;

import java.util.regex.Pattern;

public class ProgramTableModel extends GSMTreeTableModel
{
	public static final int MAX_DEPTH = 1;

	/**
	 * These column indexes are used by getValueAt, COLUMNS and COLUMNS_CLASS, so their order must
	 * match those arrays.
	 */
	public static final int STREAM = 0;
	public static final int OVERALL_STATUS = 1;
	public static final int TYPE = 2;
	public static final int SID = 3;
	public static final int NAME = 4;

	private static final int COLUMN_COUNT = 5;

	private static final String[] ALARM_COLUMNS = {
		"Stream",
		"Overall status",
		"Type",
		"Stream ID",
		"Name"
	};

	private static final String[] COLUMNS = {
		"Stream",
		"   ",
		"Type",
		"Sid",
		"Name"
	};

  static Class cachedAlarmFolderClass;
  static Class cachedAlarmDescriptorClass;
  static Class cachedStringClass;

	/**
	 * This array is filled during static initialisation while the cached fields are still null, so
	 * each class is loaded once and the String class is reused for the last three columns.
	 */
	private static final Class[] COLUMNS_CLASS = {
		cachedAlarmFolderClass == null ? (cachedAlarmFolderClass = loadClass("com.briberia.icontrol.gsm.common.AlarmFolder")) : cachedAlarmFolderClass,
		cachedAlarmDescriptorClass == null ? (cachedAlarmDescriptorClass = loadClass("com.briberia.icontrol.gsm.common.AlarmDescriptor")) : cachedAlarmDescriptorClass,
		cachedStringClass == null ? (cachedStringClass = loadClass("java.lang.String")) : cachedStringClass,
		cachedStringClass == null ? (cachedStringClass = loadClass("java.lang.String")) : cachedStringClass,
		cachedStringClass == null ? (cachedStringClass = loadClass("java.lang.String")) : cachedStringClass
	};

	GSMServer m_GSM;

	public ProgramTableModel(GSMServer gsm, String deviceURI, int io)
	{
		// For deviceURI "x" and io 3, the root path ends in "CDMP (x)" and "IO3".
		super(gsm, new AlarmFolderImpl(new String[] {"iControl alarms", "CDMP", "CDMP ("+deviceURI+")", "IO"+io}));
		m_GSM = gsm;
		System.out.println("Device URI="+deviceURI);
		folderPattern = Pattern.compile("Stream.*");
		setColumns(ALARM_COLUMNS);
	}

	public int getColumnCount()
	{
	  return COLUMN_COUNT;
	}

	public Object getValueAt(Object node, int column)
	{
		Object value = super.getValueAt(node, column);

		// The Stream and Overall status cells keep their raw objects, which matches the classes
		// that getColumnClass reports.
		if ((column != STREAM) && (column != OVERALL_STATUS) && (value != null))
		{
			if (value instanceof AlarmDescriptor)
			{
				try
				{
					// This asks the server for the descriptor's current status; if any exception
					// is thrown, the method falls back to the descriptor's toString.
					Alarm alarm = m_GSM.activateAlarms(null, new AlarmDescriptor[] {(AlarmDescriptor)value}, null).currentStatus[0];
					return alarm.getText();
				}
				catch (Exception e)
				{
				}
			}
			return value.toString();
		}
		return value;
	}

	public String getColumnName(int column)
	{
	  if (column >= 0 && column < COLUMN_COUNT)
	    return COLUMNS[column];
	  else
	    return null;
	}

  public Class getColumnClass(int column)
  {
    if (column >= 0 && column < COLUMN_COUNT)
      return COLUMNS_CLASS[column];
    else
      return null;
  }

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
	  		// rethrow throws the Throwable unchecked through a generic cast, so callers need not
	  		// declare it.
	  		throw rethrow($ex);
	  	}

	}

	private static<T extends Throwable> RuntimeException rethrow(final Throwable $ex) throws T
	{
		throw (T)$ex;
	}
}
