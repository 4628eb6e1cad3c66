/*
 * Fills MessageFormat placeholders in path patterns from one argument array shared by every caller
 * of the singleton.
 */
package com.briberia.monako.sam.util;

import java.text.MessageFormat;

/**
 * Format path.
 */
public class PathFormat
{
	private static PathFormat instance = new PathFormat();
	
	/**
	 * Arguments substituted into the source path pattern.
	 */
	private Object[] arguments;
	
	
	private PathFormat()
	{
		// Five empty strings, so placeholders {0} to {4} become empty until setArguments is
		// called.
		arguments = new Object[] { "", "", "", "", "" };
	}
	
	
	public static PathFormat getInstance()
	{
		return instance;
	}
	
	
	public void setArguments(Object[] args)
	{
		arguments = args;
	}
	
	
	public String format(String sourcePath)
	{
		return MessageFormat.format(sourcePath, arguments);
	}
}
