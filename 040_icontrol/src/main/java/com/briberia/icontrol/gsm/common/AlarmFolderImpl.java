/*
 * Holds a folder's place in a hierarchy as an array of names, the last being the folder's own
 * name. A child folder copies its parent's path and appends one name; equality compares whole
 * paths element by element.
 */
package com.briberia.icontrol.gsm.common;

import java.util.Arrays;

public class AlarmFolderImpl implements AlarmFolder {
	private static final long serialVersionUID = -1296657999692390944L;

	String[] path;
	
	public AlarmFolderImpl(String[] path) {
		if (path==null || path.length<1)
			throw new IllegalArgumentException("Path must have at least one element");
		// Stores the caller's array without copying it, so later changes to that array show
		// through getPath.
		this.path = path;
	}
	
	public AlarmFolderImpl(AlarmFolder parent, String name) {
		String[] parentPath = parent.getPath();
		path = new String[parentPath.length+1];
		System.arraycopy(parentPath, 0, path, 0, parentPath.length);
		path[path.length-1 ] = name;
	}
	
	public String[] getPath() {
		return path;
	}

	public String getFriendlyName(String locale) {
		return path[path.length-1].toString();
	}
	
	public String toString() {
		return getFriendlyName("en_US");
	}
	
	public boolean equals(Object o) {
		if (o instanceof AlarmFolder)
			return Arrays.equals(path, ((AlarmFolder)o).getPath());
		return false;
	}
	
	public int hashCode() {
		int h = 0;
		for (int i=0; i<path.length; i++)
			h = h ^ path[i].hashCode();
		return h;
	}

}
