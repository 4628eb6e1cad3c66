/*
 * Identifies an alarm folder by its path array alone. The last path element serves as the friendly
 * name and default sort key, equals compares whole paths element by element against any
 * AlarmFolder, and hashCode combines the element hashes. A child folder is made by copying a
 * parent's path and appending one name.
 */
package com.briberia.icontrol.gsm.common;

import java.util.Arrays;

public class AlarmFolderImpl implements AlarmFolder
{
	private static final long serialVersionUID = -1296657999692390944L;
	String[] path;
	String sortKey;
	
	public AlarmFolderImpl(String path[])
	{
		// At least one element is required because getFriendlyName reads the last element.
		if (path != null && path.length > 0) this.path = path;
		else throw new IllegalArgumentException("Path must have at least one element");
	}
	
	public AlarmFolderImpl(AlarmFolder parent, String name)
	{
		String[] parentPath = parent.getPath();
		// The child gets its own array, so later changes to the parent's array do not reach it; a
		// parent path of 2 elements gives a child of 3, with the name last.
		path = new String[parentPath.length + 1];
		System.arraycopy(parentPath, 0, path, 0, parentPath.length);
		path[path.length-1] = name;
	}
	
	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmFolder#getPath()
	 */
	public String[] getPath()
	{
		return path;
	}

	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmFolder#getFriendlyName(java.lang.String)
	 */
	public String getFriendlyName(String locale)
	{
		return path[path.length-1].toString();
	}

	public String getSortKey(String locale)
	{
		if (sortKey != null) return sortKey;
		else return getFriendlyName(locale);
	}

	public void setSortKey(String sortKey)
	{
		this.sortKey = sortKey;
	}
	
	public String toString()
	{
		return getFriendlyName("en_US");
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof AlarmFolder)) return false;
		
		AlarmFolder otherFolder = (AlarmFolder) o;
		// Element-wise and order-sensitive: {"a","b"} differs from {"b","a"}.
		return Arrays.equals(this.path, otherFolder.getPath());
	}
	
	public int hashCode()
	{
		int hash = 0;
		// XOR ignores order, so {"a","b"} and {"b","a"} hash alike though unequal, and a repeated
		// pair such as {"a","a"} cancels to 0.
		for (int i = 0; i < path.length; i++) hash ^= path[i].hashCode();
		return hash;
	}
}
