/*
 * Holds one null-data string in the Data hierarchy and prints it as a single labelled line.
 */
package com.briberia.icontrol.asi;

public class SMPTEData extends Data
{

  //NULL Data
  public String nullData = "";
  public final static long NULL_DATA = 1;



	public SMPTEData()
	{
		super();
	}

	public String toString()
	{
		return "NULL Data = "+nullData+"\n";
	}
}
