/*
 * Models a tree of alarm groups whose ordered children are either nested groups or ServiceAlarm2
 * leaves, and adding a child also links it back to this group. Counting, flattening and path
 * methods recurse depth-first through that child list. Lookups by key, name or index flatten the
 * leaves once into a cached list, plus a map for keys, so all leaves should be added before the
 * first lookup. toXML writes the leaves as one flat AlarmGroup element, and initAlarmGroupFromXML
 * reads back only its led_overall flag.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class ServiceAlarmGroup implements Serializable
{
	private static final long serialVersionUID = -7984040659042914546L;
	private static final String ROOT_XML_TAG = "AlarmGroup";
	
	protected String key;
	protected String title;
	protected ServiceAlarmGroup parentGroup;
	/**
	 * Mixed list of ServiceAlarmGroup and ServiceAlarm2 children kept in insertion order; every
	 * traversal tells the two apart with instanceof.
	 */
	protected List subEntries = new ArrayList();
	
	/**
	 * Depth-first leaf cache filled on the first lookup; because it is transient it is null after
	 * deserialization and is rebuilt on the next lookup.
	 */
	protected transient List leafAlarms;
	protected Map mapAlamByKeys;
	/**
	 * Fixed at construction and reported by isLedOverallEqualsControlled, while ledOverallEquals
	 * is the value that toXML writes and XML reading sets.
	 */
	protected boolean includeLedColorEqOverallControl;
	protected boolean ledOverallEquals;
	
	// Hierarchical path to this group, arranged from top to bottom
	protected String[] fixedPathAddress;

	public ServiceAlarmGroup()
	{}

	public ServiceAlarmGroup(String key, String title)
	{
		this(key, title, false);
	}

	public ServiceAlarmGroup(String key, String title, boolean includeLedColorEqOverallControl)
	{
		this.key = key;
		this.title = title;
		this.includeLedColorEqOverallControl = includeLedColorEqOverallControl;
	}

	public void setFixedPathAddress(String[] fixedPathAddress)
	{
		this.fixedPathAddress = fixedPathAddress;
	}

	public String[] getFixedPathAddress()
	{
		return fixedPathAddress;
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

	public boolean isLedOverallEqualsControlled()
	{
		return includeLedColorEqOverallControl;
	}

	public void setLedOverallEquals(boolean ledOverallEquals)
	{
		this.ledOverallEquals = ledOverallEquals;
	}

	public boolean isLedOverallEquals()
	{
		return ledOverallEquals;
	}

	public ServiceAlarmGroup getParentGroup()
	{
		return parentGroup;
	}

	public void setParentGroup(ServiceAlarmGroup parentGroup)
	{
		this.parentGroup = parentGroup;
	}

	public void addAlarmGroup(ServiceAlarmGroup childGroup)
	{
		subEntries.add(childGroup);
		childGroup.setParentGroup(this);
	}

	public synchronized void addLeafAlarm(ServiceAlarm2 alarm)
	{
		subEntries.add(alarm);
		alarm.setAlarmGroup(this);
	}

	public String toString()
	{
		return title;
	}

	/**
	 * Detaches this group and, recursively, its subgroups, then nulls the child list, so any later
	 * call that iterates the children throws NullPointerException; leaf alarms are not touched.
	 */
	public synchronized void cleanUp()
	{
		parentGroup = null;
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceAlarmGroup)
				((ServiceAlarmGroup) obj).cleanUp();
		}
		
		subEntries.clear();
		subEntries = null;
	}

	/**
	 * Counts this group, each nested group and each leaf; a group holding one alarm and a subgroup
	 * with two alarms gives 1 + 1 + (1 + 2) = 5.
	 */
	public synchronized int getGroupCount()
	{
		int count = 1;
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceAlarmGroup)
				count += ((ServiceAlarmGroup) obj).getGroupCount();
			else
				count++;
		}

		return count;
	}

	/**
	 * Depth of this group: a root returns 1, its direct child 2, and so on up the parent chain.
	 */
	public int getAncestorsGroupCount()
	{
		ServiceAlarmGroup parent = parentGroup;
		if (parent == null)
			return 1;
		else
			return 1 + parent.getAncestorsGroupCount();
	}

	public synchronized void toDepthFirstArray(List destination)
	{
		destination.add(this);
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceAlarmGroup)
				((ServiceAlarmGroup) obj).toDepthFirstArray(destination);
			else
				destination.add(obj);
		}
	}

	public synchronized void toLeafAlarms(List destination)
	{
		Iterator it = subEntries.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof ServiceAlarmGroup)
				((ServiceAlarmGroup) obj).toLeafAlarms(destination);
			else
				destination.add(obj);
		}
	}

	/**
	 * Prepends the title of each group that has a parent while climbing, so the root title is left
	 * out; for root R > A > B, calling on B gives [A, B].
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

	/**
	 * Linear scan of the cached leaves that returns the first alarm with a matching key, or null.
	 */
	public ServiceAlarm2 getServiceAlarm(String alarmKey)
	{
		if (leafAlarms == null)
			toLeafAlarms(leafAlarms = new ArrayList());
		
		Iterator it = leafAlarms.iterator();
		while (it.hasNext())
		{
			ServiceAlarm2 alarm = (ServiceAlarm2) it.next();
			if (alarm.getKey().equals(alarmKey))
				return alarm;
		}

		return null;
	}

	public ServiceAlarm2 getServiceAlarmByName(String alarmName)
	{
		if (leafAlarms == null)
			toLeafAlarms(leafAlarms = new ArrayList());

		Iterator it = leafAlarms.iterator();
		while (it.hasNext())
		{
			ServiceAlarm2 alarm = (ServiceAlarm2) it.next();
			if (alarm.getName().equals(alarmName))
				return alarm;
		}

		return null;
	}

	/**
	 * The key map is built once from the cached leaves; with duplicate keys the later leaf in
	 * depth-first order wins, whereas getServiceAlarm returns the earlier one.
	 */
	public ServiceAlarm2 getServiceAlarmByKey(String alarmKey)
	{
		if (mapAlamByKeys == null)
		{
			mapAlamByKeys = new HashMap();
		
			if (leafAlarms == null)
				toLeafAlarms(leafAlarms = new ArrayList());

			Iterator it = leafAlarms.iterator();
			while (it.hasNext())
			{
				ServiceAlarm2 alarm = (ServiceAlarm2) it.next();
				mapAlamByKeys.put(alarm.getKey(), alarm);
			}
		}

		return (ServiceAlarm2) mapAlamByKeys.get(alarmKey);
	}

	/**
	 * The index is a position in depth-first leaf order; a value outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public ServiceAlarm2 getServiceAlarmByIndex(int idx)
	{
		if (leafAlarms == null)
			toLeafAlarms(leafAlarms = new ArrayList());

		return (ServiceAlarm2) leafAlarms.get(idx);
	}

	public static String getXMLRootTag()
	{
		return ROOT_XML_TAG;
	}

	public String toXML()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<").append(ROOT_XML_TAG).append(" device=\"").append(title).append("\" led_overall=\"")
				.append(ledOverallEquals).append("\">");

		// Flattens into a fresh list instead of the cache, so children added after a lookup still
		// appear in the output.
		List list = new ArrayList();
		toLeafAlarms(list);
		Iterator it = list.iterator();
		while (it.hasNext())
		{
			ServiceAlarm2 alarm = (ServiceAlarm2) it.next();
			sb.append(alarm.toXML());
		}

		sb.append("</").append(ROOT_XML_TAG).append(">");
		return sb.toString();
	}

	public void initAlarmGroupFromXML(Element elt) throws Exception
	{
		// Boolean.valueOf gives true only for "true" ignoring case, so any other value clears the
		// flag.
		String x = elt.getAttribute("led_overall");
		if (x != null)
			ledOverallEquals = Boolean.valueOf(x).booleanValue();
	}
}
