package com.qualelio.util;

import java.util.StringTokenizer;

/**
 * String Handling Utilities
 */
public class StringUtils
{
	public static final String WHITE_SPACE = " \t\n\r";

	/**
	 * Format a byte buffer as hex nibbles.
	 *
	 * @param buf byte array.
	 * @return hex string.
	 */
	public static String formatByteBuf( byte[] buf )
	{
		Assert.notNull( buf, "buf null" );

		StringBuffer retVal = new StringBuffer();

		for( int i=0; i<buf.length; i++ )
		{
			if( i > 0 )
			{
				retVal.append( " " );
			}

			// Masking after the shift stops sign extension of negative bytes. For example, {0x0A,
			// (byte)0xFF} gives "0a ff" in lowercase.
			retVal.append( Integer.toHexString( (buf[i]>>4) & 0xF ) );
			retVal.append( Integer.toHexString( buf[i] & 0xF ) );
		}

		return retVal.toString();
	}

	/**
	 * Format a string as underlying byte values in hex.
	 *
	 * @param str string.
	 * @return hex string.
	 */
	public static String formatStringAsBytes( String str )
	{
		Assert.notNull( str, "str null" );

		// Uses the platform default charset, so output for non-ASCII text depends on the platform.
		byte[] buf = str.getBytes();
		StringBuffer retVal = new StringBuffer();

		for( int i=0; i<buf.length; i++ )
		{
			if( i > 0 )
			{
				retVal.append( " " );
			}

			retVal.append( Integer.toHexString( (buf[i]>>4) & 0xF ) );
			retVal.append( Integer.toHexString( buf[i] & 0xF ) );
		}

		return retVal.toString();
	}

	/**
	 * Is the string something that can be displayed normally on a terminal.
	 * i.e., text strings, not binary oids.
	 *
	 * @param str the string.
	 * @return true if it is.
	 */
	public static boolean isDisplayable( String str )
	{
		Assert.notNull( str, "str null" );

		boolean retVal = true;
		byte[] buf;
		boolean sawNull;

		sawNull = false;
		// Uses the platform default charset. Any byte of 0x80 or above makes the string
		// non-displayable.
		buf = str.getBytes();

		for( int i=0; i<buf.length; i++ )
		{
			// a null following other characters is rejected.
			if( buf[i] == 0 && sawNull == true )
			{
				retVal = false;
				break;
			}

			// have high bit set?
			if( buf[i] < 0 )
			{
				retVal = false;
				break;
			}

			// check normal character ranges.
			if( buf[i] <= 0 || buf[i] >= 32 )
			{
				if( buf[i] > 126 )
				{
					retVal = false;
					break;
				}
				sawNull = true;
			}
			else
			{
				switch( buf[i] )
				{
					case '\t':
					case '\r':
					case '\n':
						break;

					default:
						retVal = false;
						break;
				}

				if( retVal == false )
				{
					break;
				}
			}
		}

		return retVal;
	}

	/**
	 * Split a string at white space.
	 *
	 * @param s the string to split.
	 * @return a list of the words.
	 */
	public static String[] split( String s )
	{
		return split( s, WHITE_SPACE );
	}

	/**
	 * Split a string using the specified delimiters.
	 *
	 * @param delims delimiters that separate the words.
	 * @return a list of the words.
	 */
	public static String[] split( String inString, String delims )
	{
		Assert.notNull( inString, "inString" );
		Assert.notNull( delims, "delims" );

		String[] retVal;
		StringTokenizer st;
		int count=0;

		// StringTokenizer collapses runs of delimiters, so "a  b" gives two words. Empty or
		// all-delimiter input gives an empty array, never null.
		st = new StringTokenizer( inString, delims );
		retVal = new String[st.countTokens()];

		while( st.hasMoreElements() )
		{
			retVal[count] = (String)st.nextElement();
			count++;
		}

		Assert.notNull( retVal, "retVal" );

		return retVal;
	}

	/**
	 * Generate a DOT seperated string represting the buffer.
	 *
	 * @param arr the buffer.
	 * @return the string, or null if the buffer was null.
	 */
	public static String generateDotSeperatedString( byte[] arr )
	{
		String retVal = null;

		if( arr != null )
		{
			StringBuffer sb;

			sb = new StringBuffer();
			// Each byte is printed unsigned, 0 to 255. For example, {1, (byte)200} gives "1.200".
			// An empty array gives "" and null gives null.
			for( int i=0; i<arr.length-1; i++ )
			{
				sb.append( arr[i]&0xFF );
				sb.append( '.' );
			}
			if( arr.length > 0 )
			{
				sb.append( arr[arr.length-1]&0xFF );
			}

			retVal = sb.toString();
		}

		return retVal;
	}

	/**
	 * Constructor - do nothing routine.
	 */
 	private StringUtils()
	{
	}
}
