package com.briberia.icontrol.iautils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

public class IAFileFilter implements FilenameFilter
{
	private String mFilter;

	public IAFileFilter( String filter )
	{
		mFilter = filter.toLowerCase();
	}

	/**
	 * Case-insensitive wildcard match in which "*" stands for any run of characters, including
	 * none. An empty filter accepts every name.
	 */
	public boolean accept(File w, String $name)
	{
		/*
			Simple Filter   - "appweb32.exe"
			Filter#1        - "*.exe"
			Filter#2        - "appweb32.*"
			Filter#3        - "a*web*.e*e"
			Filter#4        - "appweb*"
			Filter#5        - "*.a*.b*.c*.e*e"
		*/

		String name = $name.toLowerCase();

		// State for the pointer.
		int ptr  = 0;  // Search pointer - where are we now?
		boolean star = false;  // Any pending stars?
		boolean result = true;

		// Returning delimiters delivers each "*" as its own token, so consecutive stars act as
		// one.
		StringTokenizer tz = new StringTokenizer(mFilter,"*",true);
		while(tz.hasMoreTokens())
		{
			String token = tz.nextToken();
			if (token.equals("*"))
			{
				// Handle a star block.
				star=true;
				continue;
			}
			else
			{
				if (!star) // Last block was not a star.
				{
					if ( name.indexOf(token,ptr) == ptr )
					{
						// Update the pointer to beyond this token.
						ptr = ptr + token.length();
						continue;
					}
					else
					{
						// A token fell out of order.
						result = false;
						break;
					}
				}
				else   // Last block was '*' - scan for token.
				{
					star = false;
					// After a star, the first occurrence at or after ptr is taken, and matching
					// continues past it; the final token is matched at its last occurrence.
					int at = tz.hasMoreTokens() ? name.indexOf(token,ptr) : name.lastIndexOf(token);
					if ( at >= ptr )
					{
						// Found it, so update the pointer.
						ptr = at + token.length();
					}
					else
					{
						// The token won't be found. exit here.
						result = false;
						break;
					}
				}
			}
		}
		// Unless the filter ends in a star, the whole name must have been consumed.
		if ( result && !star && mFilter.length() > 0 && ptr != name.length() )
		{
			result = false;
		}
		return result;
	}
}
