package com.briberia.icontrol.asi;

import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;

/**
 * This class contains various handy tools when parsing messages.
 * 
 */
public class ParserTool 
{
	
	private static final Logger log = Logger.getLogger(
			ParserTool.class);
	
	/** The list of boolean entries ("false" most be the default value for all boolean entry). */
	public static final String[] BOOLEAN_LABELS = new String[] {"false", "true"};
	
	//	command keys
	public static final String CMD_ID = "id";
	public static final String CMD_ENABLE = "active";
	public static final String CMD_LOG = "log";
	public static final String CMD_SYNC = "synchro";
	public static final String CMD_ASYNC = "unsynchro";
	public static final String CMD_VALUE = "value";
	public static final String CMD_PID_LIST = "pidList";
	
	
	/** Get the input number v0 of "v0:v1" string (-1 if string not recognized). */
	public static int getInputNumber(String srcStr)
	{
		// ":" splits to an empty array, hence the length check. An unparsable first part is logged
		// and gives -1, e.g. "3:1" gives 3.
		String[] tmp = srcStr.split(":");
		if (tmp.length > 0)
		{
			try
			{
				return Integer.parseInt(tmp[0]);
			}
			catch (Exception ex)
			{
				log.error ("getInputNumber", ex);
			}
		}
		return -1;
	}
	
	/** Return the index of the value in the array, ignoring case (0 if not available). */
	public static int indexOf(String value, String[] srcArray)
	{
		// A match at index 0 and no match both return 0. With BOOLEAN_LABELS, unknown text
		// therefore reads as "false".
		for (int i = 0; i < srcArray.length; i++)
			if (value.equalsIgnoreCase(srcArray[i]))
				return i;
		return 0;
	}
	
	/** Return the Unit value of the given date(month, week or day). */
	public static int getDateUnit(int days)
	{
		// Unit codes: 0 day, 1 week, 2 month, with thresholds at 7 and 31 days.
		if (days >= 31)
		{
			return 2;
		}
		if (days >= 7)
		{
			return 1;
		}
		return 0;
	}
	
	/** Return the value value of the given date(month, week or day). */
	public static int getDateValOfUnit(int days)
	{
		// Integer division truncates, e.g. 14 days gives week value 1, 10 days gives week value 0,
		// and 3 days gives day value 2.
		int unit = getDateUnit(days);
		switch (unit)
		{
			case 0:
				return days-1;
			case 1:
				return (days / 7) -1;
			default:
				return (days / 31) -1;
		}
	}
	
	/** Get the bitrate sampling freq index from the freq in seconds. */
	public static int getBitrateSampingFreq(int freq_sec)
	{
		// Only 5 and 60 are recognised. Any other value maps to index 2, which converts back as
		// 600.
		switch (freq_sec)
		{
			case 5:
				return 0;
			case 60:
				return 1;
			default:
				return 2;
		}
	}
	
	/** Get the number of days. */
	public static int getNumberOfDays(int unit, int value)
	{
		// Examples: unit 1 with value 1 gives 14 days, and unit 2 with value 0 gives 31 days.
		switch (unit)
		{
			case 0:
			{
				return value + 1;
			}
			case 1:
			{
				return (value + 1) * 7;
			}
			default:
			{
				return (value + 1) * 31;
			}			
		}
	}
	
	/** Get the bitrate sampling freq (in seconds) from its index. */
	public static int getBitrateSampingFreq_sec(int freq_ix)
	{
		switch (freq_ix)
		{
			case 0:
				return 5;
			case 1:
				return 60;
			default:
				return 600;
		}
	}
	
	/** Return the value after '=' in the first comma-separated token (null if data not valid). */
	public static String getPriorityID (String data)
	{
		// Looks only at the first token, e.g. "id=SP5,panelNumber=3" gives "SP5". If that token
		// lacks '=', the result is null even when later tokens have one.
		StringTokenizer sto = new StringTokenizer(data, ",");
		if (sto.countTokens() > 0)
		{
			String idToken = sto.nextToken();
			int idxEq = idToken.indexOf('=');
			if (idxEq != -1)
				return idToken.substring(idxEq + 1);
		}
		return null;
	}
	
	/** Parse the given data using token: title, id=SP5, panelNumber=3. */
	public static void parsePriorityAlarmMessage(String data, Map dataMap)
	{
		StringTokenizer sto = new StringTokenizer(data, ",");
		while (sto.hasMoreTokens())
		{
			String name = null;
			String val = null;
			String idToken = sto.nextToken();
			// Splits at the first '=' so values may contain more '='. Tokens without '=' are
			// skipped, keys keep surrounding spaces, and a repeated key overwrites the earlier
			// one.
			int idxEq = idToken.indexOf('=');
			if (idxEq != -1)
			{
				name = idToken.substring(0, idxEq);
				val = idToken.substring(idxEq + 1);
			}
			if (name != null && val != null)
			{
				dataMap.put(name, val);
			}
		}
	}
	
	
	/**
	 * One factory shared by all callers. Settings changed through the getter affect everyone.
	 */
	static DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	
	public static DocumentBuilderFactory getDocumentBuilderFactory ()
	{
		return factory;
	}
}
