package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.BWPieChart;
import com.briberia.icontrol.asi.gui.BWTable;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.CustomEventsPanel;
import com.briberia.icontrol.asi.gui.IOPanel;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.panel.cdmp.PriorityMessageProcessor;
import com.briberia.icontrol.panel.cdmp.PriorityPanel;
import com.briberia.icontrol.panel.cdmp.TS_AnalysisPanel;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.util.TreeMap;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;
import org.mozilla.javascript.NativeJavaObject;

/**
 * CDMP Controller javascript service interface.
 */
public class CDMP extends Service implements MTNotifyInterfaceExt, ServiceStateListener
{
	private static final long serialVersionUID = -5572456885528950856L;
	private static final Logger log = Logger.getLogger(CDMP.class);

	private CDMPController 			m_CDMPController;
	ProxyConnector 					m_ProxyConnector;
	private MirandaProxy_I			m_ProxyI;
    private IOData[]          		m_IODataTable;
	private TreeMap 				m_TSIdToInput; // Maps a TS id to its input index, built from the ASI IO data table.
	private PriorityMessageProcessor m_PriorityMessageProcessor;
	private PriorityPanel[]			m_PriorityPanels;
	private TS_AnalysisPanel		m_TSAnalysisPanel;
	private TSPanel					m_TSPanel;
	private BWPieChart				m_BWPieChart;
	private BWTable 				m_BWTable;
 	private IOPanel					m_IOPanel;
 	private CustomEventsPanel		m_CustomEventsPanel;
 	
	// ------------------------------------------
	public void jsConstructor()
	{
		log.debug("jsConstructor");
		// This is the only place the controller is created. Before it runs, the init, select and
		// panel getters return false, -1 or null.
		m_CDMPController = new CDMPController();
	}
	// ------------------------------------------
	public String getClassName()
	{
		return "CDMP";
	}

	// ---------------------------------------
	/**
	 * Set the MirandaProxy attribute of the CDMP service.
	 * @param anObject A native java object to unwrap corresponding to a MirandaProxy service.
	 */
    public void jsSet_service(NativeJavaObject anObject)
    {
		log.debug("jsSet_service");
    	try
    	{
			setService(anObject.unwrap());
    	}
    	catch(Exception e)
    	{
    		log.error("jsSet_service - CDMP could not be created.", e);
    	}
    }

	// ---------------------------------------
    private void setService(Object o)
    {
		log.debug("setService - o="+o);
		super.service(o);
		// The controller is detached from the old connector first, so it is never left using a
		// proxy that is being replaced. A null service leaves it detached.
		m_CDMPController.setProxyConnector(null);
		if(m_ProxyI != null)
		{
			try
			{
				// Failing to unregister from the previous proxy is logged and does not stop the
				// switch.
				m_ProxyI.removeServiceStateListener();
			}
			catch(Exception e)
			{
				log.error("setService - removeServiceStateListener", e);
			}
		}
		if(o == null)
		{
			m_IODataTable = null;
			m_TSIdToInput = null;
		}
		else
		{
			// The object must implement MirandaProxy_I; otherwise a ClassCastException escapes
			// after the old state has already been detached.
			m_ProxyI = (MirandaProxy_I)o;
			try
			{
				m_ProxyI.addServiceStateListener(this);
			}
			catch(Exception e)
			{
				log.error("setService - registerForUpdates", e);
			}
			m_ProxyConnector = new ProxyConnector(m_Proxy);
			m_CDMPController.setProxyConnector(m_ProxyConnector);
			// reget the new iodata
	        Object oIoData = m_ProxyConnector.getParameter("AllIOData");
	        if(oIoData != null && oIoData instanceof IOData[])
	        {
	        	m_IODataTable = (IOData[])oIoData;
	        	int tsId;
	        	m_TSIdToInput = new TreeMap();
	    		for(int i=0; i<m_IODataTable.length; i++)
	    		{
	    	           tsId = m_IODataTable[i].tsId;
	    	           // Inputs with tsId 0 or below are left unmapped. If two inputs share a
	    	           // tsId, the later index wins: indexes 0 and 2 both holding tsId 5 map 5 to
	    	           // index 2, which is input 3.
	    	           if(tsId > 0)
	    	           {
	    	        	   m_TSIdToInput.put(new Integer(tsId), new Integer(i));
	    	           }
	    		}
	        }
	        else
	        {
				// Any other parameter value clears both tables, so every lookup then returns -1.
				m_IODataTable = null;
				m_TSIdToInput = null;
	        }
		}
    }
    
    /**
     * Sets the longId attribute.
     * @param longId The longId to set, or null
     */
    public void jsSet_longId(String longId)
    {
		log.debug("jsSet_longId - "+longId);
        super.jsSet_longId(longId);
    }

    /**
     * Return the longId.
     * @return the longID
     */
    public String jsGet_longId()
    {
        return super.jsGet_longId();
    }

    /**
     * Return the MirandaProxy.
     * @return the service
     */
    public Object jsGet_service()
    {
        return super.jsGet_service();
    }

    /**
     * Set parameters.
     * @param key parameter name
     * @param type the Java type - like java.lang.Integer or null to not change the Java type
     * @param val the value
     * @return Success "OK" or error description
     */
    public String jsFunction_setParameter(Object key, String type, Object val)
    {
        return super.jsFunction_setParameter(key, type, val);
    }
    
    /**
     * Get parameters.
     * @param key parameter name
     * @return parameter value
     */
    public Object jsFunction_getParameter(Object key)
    {
        return super.jsFunction_getParameter(key);
    }
    
	// ---------------------------------------
	/**
	 * Initialise the CDMP panels - distributes aggregator listeners.
	 * @return true if initialised
	 */
    public boolean jsFunction_init()
    {
    	if(m_CDMPController == null)
    	{
    		return false;
    	}
    	// register for listening
    	m_CDMPController.initListeners();
    	return true;
    }
    
	// ---------------------------------------
	/**
	 * Get the TS Input for the TsId.
	 * @param tsId the TS id
	 * @return input number starting at 1, or -1 if not found
 	 */
    public int jsFunction_getInputforTSId(int tsId)
    {
    	// For example, a tsId stored at index 2 returns input 3.
    	int ret = -1; // Error 
    	if(m_TSIdToInput != null)	
    	{ 
    		Object o = m_TSIdToInput.get(new Integer(tsId));
    		if(o != null) 
    		{ 
    			ret = ((Integer)o).intValue(); 
    			ret +=1; // inputs are numbered from 1
    		}
    	}
    	return ret;
    }

	// ---------------------------------------
	/**
	 * Get the TSId for the TS Input.
	 * @param input input number starting at 1
	 * @return tsId, or -1 if the input is unknown
 	 */
    public int jsFunction_getTSIdforInput(int input)
    {
    	int ret = -1; // Error 
    	if((m_IODataTable != null) && (input>0) && (input <= m_IODataTable.length))
    	{
    		// The stored tsId is returned as is, including values of 0 or below that are never put
    		// into m_TSIdToInput.
    		return m_IODataTable[input-1].tsId;
    	}
    	return ret;
    }
	// ---------------------------------------
	/**
	 * Select an input.
	 * @param input input number starting at 1.
	 * @return true if OK
	 */
  	public boolean jsFunction_selectInput(int input)
  	{
		log.debug("jsFunction_selectInput - input="+input);
  		if(m_CDMPController == null)
  		{
  			return false;
  		}
  		return m_CDMPController.setSelectedInput(input);
  	}

	// ---------------------------------------
	/**
	 * Select a TS from the tsId.
	 * @param tsId The tsId.
	 * @return input number starting at 1, or -1 for error
	 */
  	public int jsFunction_selectTSId(int tsId)
  	{
		log.debug("jsFunction_selectTSId - tsId="+tsId);
  		if(m_CDMPController == null)
  		{
  			return -1;
  		}
  		int input = jsFunction_getInputforTSId(tsId);
  		// An unknown tsId passes -1 to the controller and returns -1.
  		m_CDMPController.setSelectedInput(input);
  		return input;
  	}

	// ---------------------------------------
	/**
	 * Get the Bandwidth PieChart panel.
	 * @return the BWPieChart
	 */
  	public Object jsFunction_getBWPieChart()
  	{
  		// Each panel is created once on first request and cached for the life of this object.
  		if(m_BWPieChart != null)
  		{
  			return m_BWPieChart;
  		}
  		if(m_CDMPController == null)
  		{
  			return null;
  		}
  		m_BWPieChart = new BWPieChart(m_CDMPController);
  		return m_BWPieChart;
  	}

	// ---------------------------------------
	/**
	 * Get the BWTable panel.
	 * @return the BWTable
	 */
  	public Object jsFunction_getBWTable()
  	{
  		if(m_BWTable != null)
  		{
  			return m_BWTable;
  		}
  		if(m_CDMPController == null)
  		{
  			return null;
  		}
  		m_BWTable = new BWTable(m_CDMPController);
  		return m_BWTable;
  	}

	// ---------------------------------------
	/**
	 * Get the IOPanel panel.
	 * @return the IOPanel
	 */
  	public Object jsFunction_getIOPanel()
  	{
  		if(m_IOPanel != null)
  		{
  			return m_IOPanel;
  		}
  		if(m_CDMPController == null)
  		{
  			return null;
  		}
  		m_IOPanel = new IOPanel(m_CDMPController);
  		return m_IOPanel;
  	}

	// ---------------------------------------
	/**
	 * Get the TSPanel panel.
	 * @return the TSPanel
	 */
  	public Object jsFunction_getTSPanel()
  	{
  		if(m_TSPanel != null)
  		{
  			return m_TSPanel;
  		}
  		if(m_CDMPController == null)
  		{
  			return null;
  		}
  		m_TSPanel = new TSPanel(m_CDMPController);
  		return m_TSPanel;
  	}

	// ---------------------------------------
	/**
	 * Get the TSAnalysisPanel panel.
	 * @return the TSAnalysisPanel
	 */
  	public Object jsFunction_getTSAnalysisPanel()
  	{
  		if(m_TSAnalysisPanel != null)
  		{
  			return m_TSAnalysisPanel;
  		}
  		if(m_CDMPController == null)
  		{
  			return null;
  		}
  		m_TSAnalysisPanel = new TS_AnalysisPanel(m_CDMPController);
  		return m_TSAnalysisPanel;
  	}

	// ---------------------------------------
	/**
	 * Get the CustomEventsPanel panel.
	 * @return the CustomEventsPanel
	 */
  	public Object jsFunction_getCustomEventsPanel()
  	{
  		if(m_CustomEventsPanel != null)
  		{
  			return m_CustomEventsPanel;
  		}
  		if(m_CDMPController == null)
  		{
  			return null;
  		}
  		m_CustomEventsPanel = new CustomEventsPanel(m_CDMPController);
  		return m_CustomEventsPanel;
  	}

	// ---------------------------------------
	/**
	 * Get a Priority panel for the selected priority.
	 * @param p the priority 1 to 3
	 * @return the PriorityPanel
	 */
  	public Object jsFunction_getPriorityPanel(int p)
  	{
  		// p 1..3 maps to indexes 0..2.
  		if(--p < 0 || p > 2)
  		{
  			return null;
  		}
  		// All three panels and the message processor are created together so the processor always
  		// holds the full set.
  		if(m_PriorityPanels == null)
  		{
  			if(m_CDMPController == null)
  			{
  				return null;
  			}
  			m_PriorityPanels = new PriorityPanel[3];
  			for(int i=0; i<3; i++)
  			{
  				m_PriorityPanels[i] = new PriorityPanel(m_CDMPController);
  			}
  			m_PriorityMessageProcessor = new PriorityMessageProcessor(m_CDMPController);
  			m_PriorityMessageProcessor.setPriorityPanels(m_PriorityPanels);
  		}
  		return m_PriorityPanels[p];
  	}

	// ---------------------------------------
	/**
	 *  Called when the service state changes.
	 * @param stateStamps the state objects.
	 */
	public synchronized void serviceStateChanged(Object[] stateStamps)
	{
		// The listener is registered only in setService with a non-null proxy, and it forwards to
		// whichever connector is current.
		m_ProxyConnector.serviceStateChanged(stateStamps);
	}
	
	// ---------------------------------------
	/**
	 * Called when a service is added.
	 * @param si the serviceItem
	 * @param serviceSpace the service space string
	 */ 
	public void serviceAdded(ServiceItem si, String serviceSpace)
	{
		log.debug("serviceAdded");
		// Rebinds all state to the new service. A null service clears the IO tables.
		setService(si.service);
		if(m_Proxy == null)
		{
			log.warn("serviceAdded - proxy null");
			return;
		}
	}
	
	// ---------------------------------------
	/**
	 * Called when a service changed.
	 * @param si the serviceItem
	 * @param serviceSpace the service space string
	 */ 
	public void serviceChanged(ServiceItem si, String serviceSpace)
	{
		log.debug("serviceChanged");
	}
	
	// ---------------------------------------
	/**
	 * Called when a service is removed.
	 * @param sid the serviceID
	 * @param serviceSpace the service space string
	 */ 
	public void serviceRemoved(ServiceID sid, String serviceSpace)
	{
		log.debug("serviceRemoved");
		// Only m_Proxy is cleared; the connector, the IO tables and the state listener are kept.
		if(m_Proxy != null)
		{
			m_Proxy = null;
		}
	}
	
}
