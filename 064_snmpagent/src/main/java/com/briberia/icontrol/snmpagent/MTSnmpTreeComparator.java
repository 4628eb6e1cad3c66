package com.briberia.icontrol.snmpagent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Define ordering mechanism for SNMP OIDs such that they appear in a
 * nice tree structured listing. Eg:<br><br>
 *
 * 1.2 <br>
 * 1.2.3 <br>
 * 1.2.3.2 <br>
 * 1.2.3.3 <br>
 * 1.2.3.10 <br>
 * 1.2.4 <br>
 * 1.2.5 <br>
 * ...and not:<br>
 * 1.2.10 <br>
 * 1.2.3.2 <br>
 * 1.2.3.10 <br>
 * 1.2.3 <br>
 * 1.2.3.3 <br>
 * 1.2.4 <br>
 * 1.2.5 <br>
 * 
 */
public class MTSnmpTreeComparator implements Comparator, Serializable
{
	// Unique ID for Serializable class
	private static final long serialVersionUID = 4226467091662692841L;

	//identify the character used to separate OID values
	private static final char SEPARATOR = '.';
	/**
	 * Skipping this prefix only saves work. Identical leading characters never change the result.
	 */
	private static final String PREFIX = "1.3.6.1.";

	/**
	 * compare SNMP OID strings to be IAW with SNMP sort order
	 * @param arg0 first OID for comparison
	 * @param arg1 second OID for comparison
	 * @return negative integer, zero, or a positive integer as the
	 * 	       first argument is less than, equal to, or greater than
	 * 		   the second.
	 */
	public int compare(Object arg0, Object arg1)
	{
		// Both arguments must be Strings, or a ClassCastException is thrown.
		String key0 = (String)arg0;
		String key1 = (String)arg1;

		int key0Length = key0.length();
		int key1Length = key1.length();

		int key0LastIndex = key0Length-1;
		int key1LastIndex = key1Length-1;

		int index=0;

		// skip the common prefix "1.3.6.1." when both keys start with it
		if (key0.startsWith(PREFIX) && key1.startsWith(PREFIX))
		{
			index = PREFIX.length();
		}

		// Compares one dot-separated arc per pass. After the inner loop, index sits on the
		// separator and the ++ steps past it.
		for (; index <= key0LastIndex || index <= key1LastIndex; index++)
		{
			if (index > key0LastIndex) return -1;
			else if (index > key1LastIndex) return 1;

			int indexEnd0 = key0.indexOf(SEPARATOR, index);
			int indexEnd1 = key1.indexOf(SEPARATOR, index);

			if (indexEnd0 == -1) {
				indexEnd0 = key0Length;
			}
			if (indexEnd1 == -1) {
				indexEnd1 = key1Length;
			}
			// The arc that ends sooner has fewer digits and sorts first, so "3" comes before "10".
			// Arcs with leading zeros count as longer.
			if (indexEnd0 < indexEnd1) return -1;
			else if (indexEnd0 > indexEnd1) return 1;

			//now we know the indexEnd is the same - have to compare segment
			//char by char

			for (; index < indexEnd0; index++)
			{
				// Arcs of equal length compare digit by digit, which matches numeric order.
				char char0 = key0.charAt(index);
				char char1 = key1.charAt(index);
				if (char0 < char1) return -1;
				else if (char0 > char1) return 1;
			}
		}
		return 0;
	}
	
	/**
	* Test harness
	* @param args not used
	*/
	public static void main(String[] args)
	{
		List list = new ArrayList();
	
		list.add("1.3.6.1.4.1.3872.9.1.1.3");
		list.add("1.3.6.1.4.1.3872.9.1.1.3.1");
		list.add("1.3.6.1.4.1.3872.9.1.1.3.1.2");
		list.add("1.3.6.1.4.1.3872.9.1.1.3.1.3");
		list.add("1.3.6.1.4.1.3872.9.1.1.3.1.10");
		list.add("1.3.6.1.4.1.3872.9.1.1.3.2");
		list.add("1.3.6.1.4.1.3872.9.1.1.3.2.2");
		list.add("1.3.6.1.4.1.3872.9.1.1.3.2.3");
		list.add("1.3.6.1.4.1.3872.9.1.1.10.2.3");
	
		Collections.sort(list);
	
		Iterator i = list.iterator();
		System.out.println("String sort:");
		while (i.hasNext())
		{
			System.out.println((String) i.next());
		}
	
		// Prints both orders so the difference from plain String sorting is visible.
		Collections.sort(list, new MTSnmpTreeComparator());
	
		System.out.println("\nSnmp sort:");
		i = list.iterator();
		while (i.hasNext())
		{
			System.out.println((String) i.next());
		}
	}
}
