/*
 * Acts as a client-side proxy that forwards status, error, log and parameter calls to a remote
 * generic service backend, while keeping a local cache of service parameters. The cache in
 * myParameters is filled by notificationFromTheService when an event keyed 1000 delivers the full
 * parameter map, and later String-keyed notifications update single entries in it. getParameter
 * answers from that cache when it can and otherwise asks the backend, and removing the last
 * service state listener discards the cache. setParameter may check privileges before forwarding a
 * change.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MTGenProxy extends MirandaProxy4 implements MTGenericAccess, MTLog_I
{

	private static final long serialVersionUID = -5656753509136433102L;

	private static Logger log = Logger.getLogger(MTGenProxy.class);

	/**
	 * Holds the same object as the inherited backend field; the constructor sets both and
	 * cleanUpFromBackend clears both.
	 */
	protected MTGenericService_RI my_backend;

	protected Map nameList;

	/**
	 * Null until a notification brings an int[] key starting with 1000 whose value is a HashMap.
	 */
	protected Map myParameters;
	
	/**
	 * Public and static, so every instance shares one map; nothing in this class reads or writes
	 * it.
	 */
	public static Map<Long, String> codebaseMap = new HashMap<Long, String>();


	public Object getMyBackend()
	{
		return my_backend;
	}


	public MTGenProxy(MTGenericService_RI _backend, Map _nameList)
	{
		this.my_backend = _backend;
		super.backend = _backend;

		this.nameList = _nameList;
	}


	/**
	 * Remove listener and clean-up.
	 */
	@Override
	public void removeServiceStateListener()
	{
		super.removeServiceStateListener();
		cleanParameters();
	}


	/**
	 * Remove specified listener and clean-up.
	 */
	@Override
	public void removeServiceStateListener(ServiceStateListener ssListener)
	{
		super.removeServiceStateListener(ssListener);
		// Cleanup runs only after the last inherited client updater is gone, so listeners that
		// remain keep the cached parameters.
		if (clientUpdaters.size() == 0)
		{
			cleanParameters();
		}
	}


	/**
	 * After this, getParameter goes to the backend for every key until another 1000 event arrives.
	 */
	private void cleanParameters()
	{
		if (myParameters != null)
		{
			myParameters.clear();
			myParameters = null;
		}
	}


	public Object getAdmin() throws RemoteException
	{
		return my_backend.getAdmin();
	}


	/**
	 * Fetches the String from the backend.<br>
	 */
	public String getDeviceStatus()
	{
		try
		{
			return my_backend.getDeviceStatus();
		}
		catch (Exception exc)
		{
			// Failures are logged and swallowed, so a null result may mean either an error or a
			// null status.
			log.error("[getDeviceStatus] " + this, exc);
			return null;
		}
	}


	public String getError(int source, int errorType)
	{
		try
		{
			return my_backend.getError(source, errorType);
		}
		catch (Exception exc)
		{
			log.error("[getError] ", exc);
			return null;
		}
	}


	public String getWarning(int source, int warningType)
	{
		try
		{
			return my_backend.getWarning(source, warningType);
		}
		catch (Exception exc)
		{
			log.error("[getWarning] ", exc);
			return null;
		}
	}


	/**
	 * @see com.briberia.icontrol.service.MTGenericAccess#getParameter(java.lang.Object)
	 */
	public Object getParameter(Object paramID) throws RemoteException
	{
		// A cache hit needs all three: a String key, a cache and that key in it; an Integer id or
		// a missing key always goes to the backend.
		if (paramID instanceof String && myParameters != null && myParameters.containsKey(paramID))
		{
			// This key is always fetched live, even when a cached value exists.
			if (paramID.equals("dServiceAlarmGroup"))
			{
				return my_backend.getParameter(paramID);
			}
			else
			{
				return myParameters.get(paramID);
			}
		}
		else
		{
			return my_backend.getParameter(paramID);
		}
	}


	/**
	 * Informs the back-end of a parameter change.
	 * 
	 * @param paramID Parameter identifier.
	 * @param paramValue New parameter value.
	 */
	public void setParameter(Object paramID, String paramName, Object paramValue) throws RemoteException
	{
		// If getResource returns null, no permission check is made and the update is still sent;
		// otherwise paramID.toString() names the checked action, so paramID must not be null then.
		PrivilegeManager pm = PrivilegeManager.getInstance();
		ResourceIdentifier ri = null;
		try
		{
			// A PrivilegeManagerException is only logged, so the caller sees no error;
			// RemoteException and a PrivilegeDeniedException still propagate.
			ri = ServicePermissionChecker.getResource(this);
			if (ri != null)
			{
				pm.checkPermission(ri, paramID.toString());
			}
			my_backend.setParameter(paramID, paramName, paramValue);
		}
		catch (PrivilegeManagerException pe)
		{
			log.error("setParameter - Error checking permission for resource " + ri + " action " + paramID, pe);
		}
	}


	/**
	 * Saves the arrived notification.
	 * 
	 * @param ret (hashtable containing notifications).
	 */
	@Override
	public void notificationFromTheService(HashMap ret)
	{
		log.debug("notificationFromTheService");
		
		HashMap tempTable = ret;
	
		Set keyset = tempTable.keySet();
		// The keys are copied once, and the loop walks this array by index up to the map's size.
		Object[] key = keyset.toArray();
		
		// *-------- Start code for debugging only --------*
		if (log.isDebugEnabled())
		{
			Iterator it = keyset.iterator();
			int item = 0;
			log.debug("notificationFromTheService - Input hashmap");
			while (it.hasNext())
			{
				log.debug("notificationFromTheService - Item " + (item++));
				Object obj = it.next();
				if (obj instanceof int[])
				{
					int[] ki = (int[])obj;
					StringBuilder tmp = new StringBuilder(ki.length > 0 ? String.valueOf(ki[0]) : "");
					for (int i=1; i<ki.length; i++)
					{  
						tmp.append(", ").append(ki[i]);
					}
					log.debug("notificationFromTheService - >>    key: int[] = { " + tmp + " }");
					log.debug("notificationFromTheService - >>    val: " + ret.get(obj));
				}
				else if (obj instanceof String)
				{
					String ks = (String)obj;
					log.debug("notificationFromTheService - >>    key: String = \"" + ks + "\"");
					log.debug("notificationFromTheService - >>    val: " + ret.get(obj));
				}
				else
				{ 
					log.debug("notificationFromTheService - >>    key: ?? = \"" + obj + "\"");
					log.debug("notificationFromTheService - >>    val: " + ret.get(obj));
				}
			}
		} 
		// *-------- End code for debugging only --------*

		// stores the full parameter map, then applies single parameter updates to it
		for (int i = 0; i < tempTable.size(); i++)
		{
			if (key[i] instanceof int[])
			{
				// The first element is read without a length check, so an empty int[] key throws.
				int[] eventType = (int[])key[i];
				// event 1000 carries the map of all service parameters
				if (eventType[0] == 1000)
				{
					Object xxx = ret.get(eventType);
					if (xxx instanceof HashMap)
					{
						// The notifier's map is kept by reference, so later String updates change
						// that same object.
						myParameters = (HashMap)xxx;
					}
				}
			}
			else if (key[i] instanceof String)
			{
				// HashMap order is undefined, so in one notification a String key may be handled
				// before the 1000 key: it is dropped if no cache exists yet, or written into the
				// old map just before that map is replaced.
				if (myParameters != null)
				{
					myParameters.put(key[i], ret.get(key[i]));
				}
			}
		}
	}


	/**
	 * Calls the back-end getMTLog.
	 */
	public Object getMTLog() throws RemoteException
	{
		return my_backend.getMTLog();
	}


	/**
	 * Calls the back-end setMTLog.
	 */
	public void setMTLog(Object ireLog) throws RemoteException, ParameterException
	{
		my_backend.setMTLog(ireLog);
	}


	public String getName(ArrayList key)
	{
		// A key with no entry gives null.
		return (String)nameList.get(key);
	}


	public Map getAllNames()
	{
		return nameList;
	}


	public void cleanUpFromBackend()
	{
		my_backend = null;
		super.backend = null;
	}


	public Class<?>[] getCodebaseClasses()
	{
		// Returns null, not an empty array.
		return null;
	}


}
