/*
 * Base for card services that map named parameters onto bit fields of module pages. A subclass
 * fills params (one map per page), and optionally infoDynamic, virtualParams and infoStatic, with
 * pItem entries that name a getter and a setter. getParam and setParameter find the entry by key
 * and call that method by reflection. initializeServicParam runs the fill hooks, and init then
 * registers the service with its lookup entries, page sizes and proxy. getGenInt and setGenInt are
 * generic accessors for plain integer fields.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public abstract class ImagingCardService extends MTGenImagingService {
	private static final Logger log = Logger.getLogger(ImagingCardService.class);

	// service vars 
	protected String jini_name = "CCC-XXXi ID XX";
	protected String jini_comment = "Card Function";
	protected String jini_bst = "Basic Service Type";
	protected String jini_serviceVersion = "x.xx";
	protected String jini_wo = "xxx-xxxx-xxx";
		
	// module specific vars
	protected int MAX_NUM_PAGES = 1;
	protected int MAX_NUM_BITS = 10*8;
	protected int SETUP_TIME = 5;
	
	/**
	 * Indexed by page number; each map goes from key to pItem. It needs at least MAX_NUM_PAGES
	 * entries, since lookups walk every page.
	 */
	protected HashMap[] params;
	protected HashMap log_parameters = new HashMap();

	// info maps
	protected HashMap infoStatic;   // static
	protected HashMap infoDynamic;  // dynamic information
	protected HashMap virtualParams; // internally used parameters
	
	protected boolean allDataInProgress;
		
	
	ImagingCardService() throws RemoteException
	{
		super();
	}
	
	/**
	 * Template step: sets the service type from jini_bst, then calls the log, parameter and info
	 * hooks in that order.
	 */
	protected void initializeServicParam()
	{
		serviceType = jini_bst;
		fillLogParameters();
		fillParamsParameters();
		fillInfo();
	}
	
	
	/**
	 * Service initializing
	 * @param reader - reader object
	 * @param writer - writer object
	 * @param token - message token
	 * @param frameType - frame type
	 * @param frameAddress - frame id
	 * @param slotAddress - card slot 
	 */
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
	{
		// always call this function firstly
		// create base service 
		Entry[] entry = {
			 new Name( jini_name ),
			 new Comment( jini_comment ),
			 new BasicServiceType( jini_bst),
			 new MirandaServiceStatus( "OK" ),
			 new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) +
					 " " + tokenHandler.getFrameIDFromMessageToken(token),
					 String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
			 new LogicalGroup("Grp0", "Fct0"),
			 new ServiceInfo(jini_bst, "Miranda Technologies Inc.", "Miranda Technologies Inc.", jini_serviceVersion, "frs101", jini_wo)
		};
		
		// Page count, bit count and setup time come from the subclass values set during
		// initializeServicParam.
		setModuleParameters(MAX_NUM_PAGES,MAX_NUM_BITS,SETUP_TIME);
		processLogItems(token);

		// A subclass may return its own proxy; null falls back to the generic one.
		MTGenProxy p = createProxy();
		if (p == null)
		{	
			p = new MTGenProxy(this, nameList);
		}
		
		initProtocol(reader,writer,token,frameType, frameAddress, slotAddress, entry, p);
	}
	
	/**
	 * Add all parameters to the map for client
	 */
	public Object getServiceDataObject()
	{
		HashMap all_params = new HashMap();
		Object obj = null;
		
		// allDataInProgress is true only while this lock is held and the map is being filled.
		synchronized (this)
		{
			allDataInProgress = true;
			
			for ( int i=0; i<MAX_NUM_PAGES; i++)
			{
				// get all params
				for (Iterator it = params[i].values().iterator(); it.hasNext();)
				{
					pItem item = (pItem) it.next();
					
					obj = getParam(item.key);
					// Parameters whose getter returns null, or that have no getter, are left out
					// of the map.
					if (obj != null)
					{
						all_params.put(item.key, obj);
					}
				}
			}
				
			if (infoDynamic != null)
			{
				// get all params
				for (Iterator it = infoDynamic.values().iterator(); it.hasNext();)
				{
					pItem item = (pItem) it.next();
					
					obj = getParam(item.key);
					if (obj != null)
					{
						all_params.put(item.key, obj);
					}
				}
			}
					
			if (virtualParams != null)
			{
				// get all params
				for (Iterator it = virtualParams.values().iterator(); it.hasNext();)
				{
					pItem item = (pItem) it.next();
					
					obj = getParam(item.key);
					if (obj != null)
					{
						all_params.put(item.key, obj);
					}
				}
			}
			
			// Static info goes in last and is not read through a getter, so on a shared key it
			// replaces a value read above.
			if (infoStatic != null)
			{
				all_params.putAll(infoStatic);
			}

			allDataInProgress = false;
		}
		return all_params;
	}
	
	/**
	 * Get the service parameter value
	 */
	public Object getParameter(Object key)
	{
		// key must not be null; the alarm group is answered directly because it is not a pItem.
		if (key.equals("dServiceAlarmGroup"))
		{
			return alarmGrp;
		}
		return getParam(key);
	}
	
	// --------------------------------D--------------------------------------------------
	
	public Object getParam(Object key)
	{
		pItem item = null;
		boolean found = false;
		
		// Search order is the pages in index order, then infoDynamic, then virtualParams, and the
		// first match wins. Keys that are not Strings, or are not found, give null.
		if (key instanceof String)
		{
			for ( int i=0; i<MAX_NUM_PAGES; i++)
			{
				// scan all pages
				if (params[i].containsKey(key))
				{
					item = (pItem) params[i].get(key); 
					found = true;
					break;
				}
			}
			if (!found && infoDynamic != null && infoDynamic.containsKey(key))
			{
				item = (pItem) infoDynamic.get(key); 
				found = true;
			}
			if (!found && virtualParams != null && virtualParams.containsKey(key))
			{
				item = (pItem) virtualParams.get(key); 
			}
			
			if (item != null)
			{
				try
				{
					Class[] getpars = { Class.forName("java.lang.Object") };
					Object[] values = { item };
					if (item.getfunc == null)
					{
						// no getter for this parameter
						return null;
					}
					// The getter is looked up by name among the class's public methods and must
					// take one Object, which receives the pItem; any failure is logged and gives
					// null.
					Method m = getClass().getMethod(item.getfunc,getpars);	
					if (m != null)
					{
						return m.invoke(this, values);
					}
				}
				catch(Exception exc)
				{
					log.error("getParam" ,exc );
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * Generic set parameter function
	 * 
	 * set the value of the parameter
	 */
	public void setParameter(Object key, String type, Object val)
	{   
		// Alarm and reference configuration commands are handled by these checks; when either one
		// reports that it handled the key, nothing else runs.
		if (checkAlarmConfigCommands(key,val))
		{
			return;
		}
		if (checkRefConfigCommand(key,val))
		{
			return;
		}
		
		pItem item = null;
		boolean found = false;
		
		if (key instanceof String)
		{
			for ( int i=0; i<MAX_NUM_PAGES; i++)
			{
				// scan all pages
				if (params[i].containsKey(key))
				{
					item = (pItem) params[i].get(key); 
					found = true;
					break;
				}
			}
			// Unlike getParam, this lookup skips infoDynamic, so only page and virtual parameters
			// can be set.
			if (!found && virtualParams != null)
			{
				item = (pItem) virtualParams.get(key); 
			}
			if (item == null)
			{
				return;
			}

			try
			{
				// Setters take (type, value, pItem); errors from the lookup or from the setter are
				// logged and not passed to the caller.
				Class[] setpars = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object") };
				Object[] values = { type, val, item };
				Method m = getClass().getMethod(item.setfunc,setpars);
				if (m != null)
				{
					m.invoke(this, values);
				}
			}
			catch(Exception exc)
			{
				log.error("setParameter" ,exc );
			}
		}
	}

	// --------------------------------/D--------------------------------------------------
	
	// --------------------------------S--------------------------------------------------
	protected void fillLogParameters()
//	stub:
	{
	}

	protected void fillParamsParameters()
//	stub:
	{
	}
	
	protected void fillInfo()
//  stub:
	{
	}
	
	protected void processLogItems(String token)
//  stub:
	{

	}
	
	/**
	 * This function can be implemented in all the services if
	 * a different proxy object need to be used
	 * 
	 * @return a MTGenProxy object
	 */
	protected MTGenProxy createProxy()
	{
		return null;
	}
	// --------------------------------/S-------------------------------------------------
	// --------------------------------G--------------------------------------------------
	
// generic get/set functions
// ------------
	public Object getGenInt( Object item)
	{
		MTParameter ret = null;
		Integer tmp;
		pItem pi = (pItem) item;

		try
		{
			// doGet reads the field using pi's page, bit range and min/max; a ParameterException
			// is logged and null is returned.
			tmp = new Integer(doGet(pi.page, pi.lsb , pi.msb , pi.min , pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			log.error("getGenInt" ,ex );
		}
		return ret;
	}

	public void setGenInt( String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp = 1;
			
		// Only a "SET" command uses val, which must be an Integer; any other type writes 1. For
		// example, "SET" with 5 writes 5.
		if (type.compareTo("SET") == 0)
		{
			tmp = ((Integer)val).intValue();
		}
		else
		{
			tmp = 1;
		}
		doSet( pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	private Object getNull( Object item)
	{
		return null;
	}
	
	private void setNull( String type, Object val, Object item)
	{
		
	}
// --------------------------------/G--------------------------------------------------

}
