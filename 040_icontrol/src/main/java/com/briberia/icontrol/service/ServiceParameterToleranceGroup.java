/*
 * Holds a tree of parameter tolerance groups whose ordered children are nested groups or leaf
 * tolerance objects, following the same pattern as the alarm group tree. Each leaf carries its own
 * key, written when it is added, and toMap and getToleranceByKey index leaves by that key.
 * Traversals recurse depth-first through the child list. getToleranceByKey flattens the leaves
 * once into a cached list and map, so every leaf should be added before its first call.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collection of parameter tolerances. Part of a hierarchical structure.
 * It means that a group of parameter can have subgroup of them. Defines
 * methods to be used to manage the hierarchical structure.
 */
public class ServiceParameterToleranceGroup implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	protected String title;
	protected ServiceParameterToleranceGroup parentGroup;
	protected List subEntries = new ArrayList();
	
	protected List leafTolerance;
	protected Map mapToleranceByKeys;
	protected String key;

	public ServiceParameterToleranceGroup()
	{}

	public ServiceParameterToleranceGroup(String title, String key)
	{
		this.title = title;
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public ServiceParameterToleranceGroup getParentGroup()
	{
		return parentGroup;
	}

	public void setParentGroup(ServiceParameterToleranceGroup parentGroup)
	{
		this.parentGroup = parentGroup;
	}

	public void addServiceParameterToleranceGroup(ServiceParameterToleranceGroup childGroup)
	{
		subEntries.add(childGroup);
		childGroup.setParentGroup(this);
	}

	public synchronized void addLeafParameterTolerance(String key, MTParamInfo p)
	{
		// Unlike child groups, the leaf gets no parent link; its stored key is what the
		// map-building methods read later.
		p.key = key; // save the key into the object
		subEntries.add(p);
	}

	public String toString()
	{
		return title;
	}

	/**
	 * Nulls the child list after recursing into subgroups, so this group must not be traversed or
	 * added to afterwards.
	 */
	public synchronized void cleanUp()
	{
		parentGroup = null;
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceParameterToleranceGroup)
				((ServiceParameterToleranceGroup) obj).cleanUp();
		}
		
		subEntries.clear();
		subEntries = null;
	}

	public synchronized int getGroupCount()
	{
		int count = 1;
		
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceParameterToleranceGroup)
				count += ((ServiceParameterToleranceGroup) obj).getGroupCount();
			else
				count++;
		}

		return count;
	}

	/**
	 * Reads the parent under this group's lock and recurses only after releasing it, so at most
	 * one group lock is held at a time; a root returns 1.
	 */
	public int getAncestorsGroupCount()
	{
		ServiceParameterToleranceGroup parent;
		synchronized (this)
		{
			parent = parentGroup;
		}
		if (parent == null)
			return 1;
		else
			return 1 + parent.getAncestorsGroupCount();
	}

	/**
	 * Adds every leaf in the subtree under its stored key without clearing the map first, so an
	 * entry with the same key, whether already present or found later, is overwritten.
	 */
	public synchronized void toMap(Map map)
	{
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceParameterToleranceGroup)
				((ServiceParameterToleranceGroup) obj).toMap(map);
			else
			{
				MTSliderInfo xx = (MTSliderInfo) obj;
				map.put(xx.key, xx);
			}
		}

	}
	
	/**
	 * For root R > A > B, calling on B yields [A, B]; the root title is never added.
	 */
	public void fillPathToRoot(List list)
	{
		if (parentGroup != null)
		{
			list.add(0, title);
			parentGroup.fillPathToRoot(list);
		}
	}
	
	public List getSubGroup()
	{
		return subEntries;
	}

	public synchronized void toLeafs(List destination)
	{
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceParameterToleranceGroup)
				((ServiceParameterToleranceGroup) obj).toLeafs(destination);
			else
				destination.add(obj);
		}
	}
	
	public synchronized void toDepthFirstArray(List destination)
	{
		destination.add(this);
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceParameterToleranceGroup)
				 ((ServiceParameterToleranceGroup) obj).toDepthFirstArray(destination);
			else
				destination.add(obj);
		}
	}

	/**
	 * The map is built once from the cached leaves; later duplicates replace earlier ones, and an
	 * unknown key returns null.
	 */
	public MTSliderInfo getToleranceByKey(String key)
	{
		if (mapToleranceByKeys == null)
		{
			mapToleranceByKeys = new HashMap();

			if (leafTolerance == null)
				toLeafs(leafTolerance = new ArrayList());

			Iterator it = leafTolerance.iterator();
			while (it.hasNext())
			{
				MTSliderInfo info = (MTSliderInfo) it.next();
				mapToleranceByKeys.put(info.key, info);
			}
		}

		return (MTSliderInfo) mapToleranceByKeys.get(key);
	}
}
