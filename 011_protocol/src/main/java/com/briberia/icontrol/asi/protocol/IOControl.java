/*
 * Base for per-IO parameter handlers. Each IO has a HashMap from key class names and aliases to
 * its IOControl, and the public constructor registers into map[io-1]. installMethods reflects the
 * public set and get methods of a class into name-keyed tables. setParameter and getParameter
 * parse keys of the form "io:keyClass[:name]" and find the target control in the shared map. They
 * then call its reflected method, or fall back to its overridable setParameter and getParameter
 * overloads, whose defaults log an error and fail.
 */
package com.briberia.icontrol.asi.protocol;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.log4j.Logger;

public abstract class IOControl
{
	private static final Logger g_Log = Logger.getLogger(IOControl.class);
	
	
	/**
	 * Slot i belongs to IO number i+1. A num of 0 gives an empty array.
	 */
	public static HashMap[] makeIOControlMap(int num)
	{
		g_Log.debug("IOControl.makeIOControlMap num="+num);
		HashMap[] ioControlMap = new HashMap[num];
		for (int i = 0; i < num; i++)
		{
			ioControlMap[i] = new HashMap();
		}
		
		return ioControlMap;
	}
	
	
	protected HashMap[] m_IOControlMap;
	/**
	 * Maps a setter name without its "set" prefix to its Method. Lookups use the target control's
	 * table, not the caller's.
	 */
	private   HashMap m_SetMethodMap = new HashMap();
	private   HashMap m_GetMethodMap = new HashMap();
	protected int m_IO = 0;
	
	/**
	 * For example, "2:Common:MulticastIP" gives index 1, the control "Common" and its installed
	 * MulticastIP setter. A setter that returns Boolean decides the result; any other return gives
	 * true. A two-part key calls the control's setParameter(Object). A non-String key or a missing
	 * map gives false. A key with four or more parts reaches the final error and returns false.
	 * Any exception during lookup or invocation is logged and rethrown as RuntimeException.
	 */
	public boolean setParameter(Object key, String type, Object val)
	{
		g_Log.debug("setParameter key="+key+" type="+type+" val="+val);
		
		if (!(key instanceof String) || (m_IOControlMap == null))
		{
			return false;
		}
		
		String[] params = ((String)key).split(":");
		if (params.length < 2)
		{
			g_Log.error("setParameter failed: requires at least 2 parameters in the key "+ key);
			return false;
		}
		
		Method aMethod = null;
		try
		{
			// The IO number in the key is one-based. "0", a number past the array, or non-numeric
			// text throws here and is rethrown through the catch block.
			int i = Integer.parseInt(params[0])-1;
			IOControl ioControl = (IOControl) m_IOControlMap[i].get(params[1]);
			
			if (ioControl == null)
			{
				g_Log.error("IOControl for io="+params[0]+" key="+params[1]+" is null");
				return false;
			}
	
			if (params.length == 3)
			{
				String methodKey = params[2];
				
				aMethod = (Method) ioControl.m_SetMethodMap.get(methodKey);
				if (aMethod != null)
				{
					// A null val invokes with no arguments. On a one-parameter setter,
					// Method.invoke then throws IllegalArgumentException, which is rethrown.
					Object[] args = null;
					if (val != null)
					{
						args = new Object[] {val};
					}
					Object ret = aMethod.invoke(ioControl, args);
					if (ret instanceof Boolean)
					{
						return ((Boolean)ret).booleanValue();
					}
					return true;
				}
				
				// There was no method so have the object itself set the parameter
				//
				return ioControl.setParameter(methodKey, val);
			}
			else if (params.length == 2)
			{
				return ioControl.setParameter(val);
			}
		}
		catch (Exception e)
		{
			g_Log.error("Failed to set parameter: key="+key+" value="+val+
				" method="+((aMethod !=null)?aMethod.toString():"")+
				" e=", e);
			throw new RuntimeException("setParameter", e);
		}

		g_Log.error("setParameter failed: key="+key+" type="+type+" val="+val);
		return false;
	}
	
	
	/**
	 * A key without a colon, such as "NumIO", is cast to String and so calls the
	 * getParameter(String) overload rather than recursing. With three parts, the installed getter
	 * runs, or else the control's getParameter(name). With two parts, or four or more, the control
	 * receives its own key class, for example "1:CustomEvent" returns the whole collection.
	 */
	public Object getParameter(Object key)
	{
		// For the getParameter version, we don't need the val or type
		
		if (!(key instanceof String) || (m_IOControlMap == null))
		{
			return null;
		}
		
		Object val = null;
		String[] params = ((String)key).split(":");
		if (params.length < 2)
		{
			// See if the full key matches any of the non
			// class based object we know about
			//
			return getParameter((String)key);
		}
				
		try
		{
			int i = Integer.parseInt(params[0])-1;
			IOControl ioControl = (IOControl) m_IOControlMap[i].get(params[1]);
			
			if (ioControl == null)
			{
				g_Log.warn("No IOControl found for key="+key);
				return null;
			}
			
			
			if (params.length == 3)
			{
				String methodKey = params[2];
				
				Method aMethod = (Method) ioControl.m_GetMethodMap.get(methodKey);
				if (aMethod != null)
				{
					val = aMethod.invoke(ioControl, (Object[])null);
				}
				else
				{
					// There was no method so have the object itself get the parameter
					//
					val = ioControl.getParameter(params[2]);
				}
			}
			else
			{
				val = ioControl.getParameter(params[1]);
			}
		}
		catch (Exception e)
		{
			g_Log.error("Failed to get parameter: "+key, e);
			throw new RuntimeException("setParameter", e);
		}
		
		if (val == null)
		{
			g_Log.warn("Failed to get the parameter for key="+key);
		}
		else
		{
			g_Log.debug("Val="+val);
		}
		
		return val;
	}
	
	
	/**
	 * Leaves both the map and the registration empty. MasterIOControl uses this and assigns its
	 * map later.
	 */
	protected IOControl()
	{
		m_IO = 0;
	}
	
	
	/**
	 * Registration errors, such as a null map or an IO outside 1..map length, are only logged, so
	 * the object exists but no key reaches it. A second control with the same key class replaces
	 * the first in that IO's map.
	 */
	public IOControl(int io, String keyClass, HashMap[] ioControlMap)
	{
		g_Log.debug("IOControl: io="+io+" keyClass="+keyClass);
		
		m_IOControlMap = ioControlMap;
		m_IO = io;
		
		try
		{
			m_IOControlMap[io-1].put(keyClass, this);
		}
		catch (Exception e)
		{
			g_Log.error("Failed to register into m_IOControlMap io="+io+" keyClass="+keyClass+" ", e);
		}
	}
	
	
	/**
	 * Adds extra keys that point at this control in its own IO's map. An existing key is never
	 * replaced; the conflict is logged and that alias skipped.
	 */
	protected void installAliases(String[] aliases)
	{
		// The fake and granite IOs have no control map: there is nothing to install into.
		if (m_IOControlMap == null)
		{
			return;
		}
		int io = m_IO - 1;
		
		HashMap hm = m_IOControlMap[io];
		
		for (int i=0;i<aliases.length;i++)
		{
			String alias = aliases[i];
			
			if (!hm.containsKey(alias))
			{
				hm.put(alias, this);
			}
			else
			{
				g_Log.error("Alias "+alias+" already exists, not installing!");
			}
		}
	}
	
	
	public abstract String getKeyClass();
	
	
	/**
	 * Default for two-part keys. Subclasses override it to accept a value, and otherwise it logs
	 * and returns false.
	 */
	public boolean setParameter(Object val)
	{
		g_Log.error("setParameter val="+val+" failed!");
		return false;
	}
	
	
	public boolean setParameter(String valueType, Object val)
	{
		g_Log.error("setParameter type="+valueType+" val="+val+" failed!");
		return false;
	}
	
	
	public Object getParameter(String key)
	{
		g_Log.error("getParameter key="+key+" return=null");
		return null;
	}
	
	
	/**
	 * getMethods lists public methods including inherited ones. The declaring-class check keeps
	 * only those declared by aClass, so CommonControl.class contributes setMulticastIP but nothing
	 * from IOControl. An abstract method installed here still dispatches to the subclass override
	 * when invoked. The parameter overloads and getKeyClass are skipped by name, and a later
	 * method with the same key overwrites the earlier one.
	 */
	protected void installMethods(Class aClass)
	{
		try
		{
			g_Log.debug("IOControl.installMethods");
			
			Method[] methods = aClass.getMethods();
			
			for (int i=0;i<methods.length;i++)
			{
				Method aMethod = methods[i];
				
				String methodName = aMethod.getName();
				String keyName = null;
				
				HashMap methodMap = null;
				Class declClass = aMethod.getDeclaringClass();
				
				if (!declClass.equals(aClass))
				{
					continue;
				}
				
				if (methodName.startsWith("set"))
				{
					if (methodName.equals("setParameter"))
					{
						continue;
					}
					
					keyName = methodName.substring(3);
					methodMap = m_SetMethodMap;
				}
				else if (methodName.startsWith("get"))
				{
					if (methodName.equals("getParameter")
					|| methodName.equals("getKeyClass"))
					{
						continue;
					}
					
					keyName = methodName.substring(3);
					methodMap = m_GetMethodMap;
				}
				
				if (methodMap != null)
				{
					g_Log.debug("Install "+methodName);
					methodMap.put(keyName, methods[i]);
				}
			}
		}
		catch (Exception e)
		{
			g_Log.error("Could not properly construct: "+aClass, e);
		}
	}
}
