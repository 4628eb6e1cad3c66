/*
 * Holds one component's descriptive values as strings, each paired with a distinct single-bit long
 * constant so that several fields can be named at once in one OR-ed mask. toString renders a
 * one-line summary of the first five fields.
 */
package com.briberia.icontrol.asi;

/**
 * A class to represent asi component data
 */

public class ComponentData extends Data
{	
	public static final String TYPE_NAME = "COMPONENT";
	
	public final static long PID = 1;
	public String	pid = "";
	
	public final static long TYPE = 2;
	public String	type = "";
	
	public final static long ISPRESENT = 4;
	public String	isPresent = "";
	
	public final static long DESCRIPTION = 8;
	public String	description = "";
	
	public final static long ISSCRAMBLED = 16;
	public String	isScrambled = "";
    
    public final static long TIMING = 32;
    public String   timing = "3,0";
    
    public final static long REPETITION = 64;
    public String   repetition = "3,0";
    
    // Log ids for the timing and repetition values
    public String timingLogId     = "";
    public String repetitionLogId = "";
	
	/**
	 * Builds one comma-separated line; timing, repetition and both log ids are left out, so
	 * changes to those fields never show in this text.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append( "PID = " + pid + ", ");
		buf.append( "Type = " + type + ", ");
		buf.append( "Is Present = " + isPresent + ", ");
		buf.append( "Description = " + description + ", ");
		buf.append( "Is Scrambled = " + isScrambled );
		
		return buf.toString();
	}
   
	
	
	
}
