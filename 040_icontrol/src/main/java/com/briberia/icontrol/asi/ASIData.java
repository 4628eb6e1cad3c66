package com.briberia.icontrol.asi;

/**
 * A class to represent asi specific meta data
 */

public class ASIData extends Data
{	
	/**
	 * Change bit for asiMode, the only flag in this class, so its value is 1.
	 */
	public final static long ASI_MODE = 1;
	
	public String	asiMode	= "";	
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append( "ASI_MODE = " + asiMode + "\n");
		
		
		return buf.toString();
	}
	
}
