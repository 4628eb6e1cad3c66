/*
 * Holds one string, nullData, whose change bit NULL_DATA equals BIT_FLAG itself.
 */
package com.briberia.icontrol.asi;

public class LBandData extends Data 
{

	
	public LBandData ()
	{
		super ();
	}

	public String toString ()
	{
		return "NULL Data = " + nullData + "\n";
	}	

	public String nullData = "";
	public final static long NULL_DATA = BIT_FLAG;	
}
