/*
 * Holds a logical path as a Jini entry and splits it on the literal separator "!@#$", discarding
 * the first segment.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

public class LogicalPath extends AbstractEntry {

	public static final long serialVersionUID = 0L;

	public String logicalPath;
	
	public LogicalPath() {
	}

	public LogicalPath(String logicalPath) {
		this.logicalPath = logicalPath;
	}
	
	public String toString2() {
		return logicalPath;
	}

	public String[] getSeparatedPath() {
		return getSeparatedPath(logicalPath);
	}

	public static String[] getSeparatedPath(String path) {

		if (path == null) return null; 
		
		// drop the leading element, keep the separated path parts
		String[] pathElements = path.split("!@#\\$");
		
		String[] ret = null;
		
		if (pathElements != null) {
			// For "a!@#$b!@#$c" the split gives [a, b, c], so the result is [b, c]; a path without
			// a separator yields an empty array.
			ret = new String[pathElements.length - 1];
			for (int i = 1; i< pathElements.length; i++) ret[i-1] = pathElements[i];
		}
		
		return ret;
	}
}
