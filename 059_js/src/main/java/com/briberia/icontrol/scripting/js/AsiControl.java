package com.briberia.icontrol.scripting.js;

import com.briberia.common.util.ListenerAdapter;
import com.briberia.icontrol.asi.AsiEventListener;
import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ProgramData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.TR101290Data;
import com.briberia.icontrol.asi.client.AsiClient;
import com.briberia.icontrol.asi.gui.EPGTableModel;
import com.briberia.icontrol.asi.gui.MessageTableModel;
import com.briberia.icontrol.asi.gui.ProgramTableModel;
import com.briberia.icontrol.asi.gui.RatePieDataset;
import com.briberia.icontrol.asi.gui.RateTableModel;
import com.briberia.icontrol.asi.gui.TSTreeTableModel;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.mozilla.javascript.NativeJavaObject;

/**
 * AsiControl javascript service interface.
 */
public class AsiControl extends MyopicService implements AsiEventListener 
{
	private static final long serialVersionUID = -8641466114069363446L;
	private static final Logger log = Logger.getLogger(AsiControl.class);
	/**
	 * Script callers number IOs from 1 to NUM_IO; every per-IO array below has NUM_IO entries and
	 * is indexed with io - 1.
	 */
	private static final int NUM_IO = 4;

	private AsiClient m_Client;
    private ListenerAdapter m_ListenerAdapter = new ListenerAdapter();
    /**
     * One map per IO, keyed by Integer sid. tsStatsOn adds entries and tsStatsOff removes them.
     * All access holds the lock on this.
     */
    private Map[] m_SidRateTableModels = { new Hashtable(), new Hashtable(), 
    									   new Hashtable(), new Hashtable() };
	private RateTableModel[] m_IoRateTableModels = { new RateTableModel(), new RateTableModel(),
													 new RateTableModel(), new RateTableModel() };
	private RateTableModel[] m_OtherRateTableModels = { new RateTableModel(), new RateTableModel(),
														new RateTableModel(), new RateTableModel() };
	private MessageTableModel m_MessageTableModel = new MessageTableModel();
	/**
	 * Holder for one IO's chart. The fields stay null until jsFunction_getPieChart builds them.
	 * While m_PieData is null, tsStats skips the pie update.
	 */
	class PieChart
	{
		public PiePlot m_PiePlot;
		public RatePieDataset m_PieData;
		public ChartPanel m_ChartPanel;
	}
	private PieChart[] m_PieCharts = { new PieChart(), new PieChart(), new PieChart(), new PieChart() };

    // ------------------------------------------
	public void jsConstructor()
	{
		log.debug("jsConstructor");
	}
	// ------------------------------------------
	public String getClassName()
	{
		return "AsiControl";
	}

    // ------------------------------------------
	/**
	 * Create the underlying AsiClient for the given host and key name.
	 * @param host host IP address or dns name
	 * @param name key name
	 */
	public void jsFunction_setClient(String host, String name)
	{
		log.debug("jsFunction_setClient - host="+host+" name="+name);
		m_Client = new AsiClient(host, name);
		// Replacing the client means the listener must be attached again, or rate events from the
		// new client would never reach tsStats.
		bindAsListener();
	}

    /**
     * Set the MirandaProxy attribute of the underlying AsiClient.
     * @param anObject the MirandaProxy
     */
    public void jsSet_service(NativeJavaObject anObject)
    {
		log.debug("jsSet_service");
    	try
    	{
			Object proxy = anObject.unwrap();
			// The unwrapped object must implement both MTGenericAccess and MirandaProxy_I. If it
			// does not, the cast throws, the exception is logged, and the previous client and
			// service are left in place.
			m_Client = new AsiClient((MTGenericAccess)proxy, (MirandaProxy_I)proxy);
			super.service(proxy);
			bindAsListener();
    	}
    	catch(Exception e)
    	{
    		log.error("jsSet_service - AsiClient could not be created.", e);
    	}
    }

    /**
     * Sets the longId attribute.
     * @param longId The longId to set, or null
     */
    public void jsSet_longId(String longId)
    {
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
     * Return the MirandaProxy_I.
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

    /**
	 * Get the rateTableModel for the ios input.
	 * @param io the io number
	 * @return the rateTableModel
	 */
    public Object jsFunction_getIoRateTableModel(int io)
    {
		log.debug("jsFunction_getIoRateTableModel - io="+io);
    	// The pre-decrement turns the 1-based io into an index: io 1 gives 0 and io 4 gives 3. Io
    	// 0 or 5 returns null.
    	if(--io >= 0 && io < NUM_IO)
    	{
    		return m_IoRateTableModels[io];
    	}
    	return null;
    }
    
    // ------------------------------------------
	/**
	 * Get the rateTableModel for the ios input non video, non data rates.
	 * @param io the io number
	 * @return the rateTableModel
	 */
    public Object jsFunction_getOtherRateTableModel(int io)
    {
		log.debug("jsFunction_getOtherRateTableModel - io="+io);
    	if(--io >= 0 && io < NUM_IO)
    	{
    		return m_OtherRateTableModels[io];
    	}
    	return null;
    }
    
    // ------------------------------------------
	/**
	 * Get the rateTableModel the filters the rate updates for the given sid.
	 * @param io the io number
	 * @param sid service id
	 * @return the rateTableModel
	 */
    public Object jsFunction_getSidRateTableModel(int io, int sid)
    {
    	// This returns null until jsFunction_tsStatsOn has created a model for this io and sid.
    	return getSidRateTableModel(io - 1, sid);
    }
    
    // ------------------------------------------
	/**
	 * Get the TreeTableModel for the ios input.
	 * @param io the io number
	 * @return the TreeTableModel
	 */
    public Object jsFunction_getTSTreeTableModel(int io)
    {
		log.debug("jsFunction_getTreeTableModel: io="+io);
    	// The io is passed on exactly as received, without the io - 1 conversion used for the rate
    	// tables.
    	return new TSTreeTableModel(GSMAggregator.getInstance(), this.longId, io);
    }
    
    // ------------------------------------------
	/**
	 * Get the ProgramTableModel for the ios input.
	 * @param io the io number
	 * @return the ProgramTableModel
	 */
    public Object jsFunction_getProgramTableModel(int io)
    {
		log.debug("jsFunction_getProgramTableModel: io="+io);
    	return new ProgramTableModel(GSMAggregator.getInstance(), this.longId, io);
    }
    
    // ------------------------------------------
	/**
	 * Get the EPGTableModel for the ios input.
	 * @param io the io number
	 * @param stream the stream type
	 * @return the EPGTableModel
	 */
    public Object jsFunction_getEPGTableModel(int io, String stream)
    {
		log.debug("jsFunction_getEPGTableModel: io="+io+" stream="+stream);
    	return new EPGTableModel(GSMAggregator.getInstance(), this.longId, io, stream);
    }
    
    // ------------------------------------------
	/**
	 * Get the MessageTableModel for all ios.
	 * This must be primed by calling getxxxlog on each io.
	 * @return the MessageTableModel
	 */
    public Object jsFunction_getMessageTableModel()
    {
    	return m_MessageTableModel;
    }
    
	// ------------------------------------------
	/**
	 * Start streaming.
	 * @param io the io number
	 * @param sid service id
	 * @param bitRate bit_rate
	 * @return the string returned by the AsiClient, or null on error
	 */
	public String jsFunction_streamingOn(final int io, final int sid, final int bitRate)
	{
		try
		{
			// Worker.post blocks the caller until the task finishes, while Swing events keep being
			// dispatched. Any exception thrown in run is rethrown here, and the method then
			// returns null.
			Object result = Worker.post(new Task()
			{
				public Object run() throws Exception
				{
					// The client takes 0-based IO indexes.
					return m_Client.streamingOn(io-1, sid, bitRate);
				}
			});
			return (String)result;
		}
		catch(Exception e)
		{
			log.error("jsFunction_streamingOn - ["+longId+"] AsiClient streamingOn failed.", e);
		}
		return null;
	}

	// ------------------------------------------
	/**
	 * Stop streaming.
	 * @param io the io number
	 * @param sid service id
	 */
	public void jsFunction_streamingOff(final int io, final int sid)
	{
		try
		{
			Worker.post(new Task()
			{
				public Object run() throws Exception
				{
					m_Client.streamingOff(io-1, sid);
					return null;
				}
			});
		}
		catch(Exception e)
		{
			log.error("jsFunction_streamingOff - ["+longId+"] AsiClient streamingOff failed.", e);
		}
	}

	// ------------------------------------------
	/**
	 * Start thumbnails.
	 * @param io the io number
	 * @param sid service id
	 * @param SecPerFrame seconds per frame
	 */
	public void jsFunction_thumbnailOn(final int io, final int sid, final int SecPerFrame)
	{
		try
		{
			Worker.post(new Task()
			{
				public Object run() throws Exception
				{
					m_Client.thumbnailOn(io-1, sid, SecPerFrame);
					return null;
				}
			});
		}
		catch(Exception e)
		{
			log.error(longId+"] AsiClient thumbnailOn failed.", e);
		}
	}
	
	// ------------------------------------------
	/**
	 * Stop thumbnails.
	 * @param io the io number
	 * @param sid service id
	 */
	public void jsFunction_thumbnailOff(final int io, final int sid)
	{
		try
		{
			Worker.post(new Task()
			{
				public Object run() throws Exception
				{
					m_Client.thumbnailOff(io-1, sid);
					return null;
				}
			});
		}
		catch(Exception e)
		{
			log.error(longId+"] AsiClient thumbnailOff failed.", e);
		}
	}

	// ------------------------------------------
	/**
	 * Start transport stream statistics for the given sid.
	 *
	 * @param io the io number
	 * @param sid service id
	 * @return the RateTableModel
	 */
	 public Object jsFunction_tsStatsOn(int io, int sid)
	 {
		log.debug("jsFunction_tsStatsOn - io="+io+" sid="+sid);
		try
		{
			if(--io < 0 || io >= NUM_IO)
			{
				return null;
			}
			Integer iSid = new Integer(sid);
			RateTableModel rateTableModel;
			// The lock makes two concurrent calls for the same sid share one model. The model is
			// registered before streaming starts so the first tsStats event finds it. If tsStatsOn
			// throws, the model stays registered and null is returned.
			synchronized(this)
			{
				rateTableModel = (RateTableModel)m_SidRateTableModels[io].get(iSid);
				if(rateTableModel == null)
				{
					rateTableModel = new RateTableModel();
					m_SidRateTableModels[io].put(iSid, rateTableModel);
				}
				
			}
			// This runs outside the lock so that a slow client call does not block tsStats
			// lookups.
			m_Client.tsStatsOn(io, sid);
			return rateTableModel; 
		}
		catch(Exception e)
		{
			log.error(longId+"] AsiClient tsStatsOff failed.", e);
			return null;
		}
	}

	// ------------------------------------------
	/**
	 * Stop transport stream statistics for the given sid.
	 *
	 * @param io the io number
	 * @param sid service id
	 */
	 public void jsFunction_tsStatsOff(int io, int sid)
	 {
		log.debug("jsFunction_tsStatsOff - io="+io+" sid="+sid);
		try
		{
			if(--io >= 0 && io < NUM_IO)
			{
				// Statistics are stopped before the model is dropped. After removal, rates still
				// arriving for this sid update only the pie chart.
				m_Client.tsStatsOff(io, sid);
				Integer iSid = new Integer(sid);
				synchronized(this)
				{
					if(m_SidRateTableModels[io].containsKey(iSid))
					{
						m_SidRateTableModels[io].remove(iSid);
					}
				}
			}
		}
		catch(Exception e)
		{
			log.error(longId+"] AsiClient tsStatsOff failed.", e);
		}
	}

	// ------------------------------------------
	/**
	 * Get the global log. This also updates the MessageTableModel.
	 * @param io 1 to 4
	 * @param logId the log id
	 * @return the log in xml format
	 */
	public String jsFunction_getGlobalLog(int io, String logId)
	{
		try
		{
			// Only 1..NUM_IO is accepted, and the io goes to the client still 1-based. The local
			// log shadows the class logger inside this try block, and failures return null without
			// logging.
			if(io < 1 || io > NUM_IO)
			{
				return null;
			}
			String log = m_Client.getLog(io, logId);
			// Each fetched log feeds the shared model returned by jsFunction_getMessageTableModel.
			m_MessageTableModel.setXmlLog(log);
			return log;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	// ------------------------------------------
	/**
	 * Get an IO panel-specific log. This also updates the MessageTableModel.
	 * @param io the io number
	 * @param panel the panel name
	 * @param logId the log id
	 * @return the log in xml format
	 */
	public String jsFunction_getPanelLog(int io, String panel, String logId)
	{
		try
		{
			if(io < 1 || io > NUM_IO)
			{
				return null;
			}
			String log = m_Client.getLog(io, panel, logId);
			m_MessageTableModel.setXmlLog(log);
			return log;
		}
		catch(Exception e)
		{
			log.error("jsFunction_getPanelLog", e);
		}
		return null;
	}

	// ------------------------------------------
	/**
	 * Get an IO Sid panel-specific log. This also updates the MessageTableModel.
	 * @param io the io number
	 * @param sid the panel sid
	 * @param logId the log id
	 * @return the log in xml format
	 */
	public String jsFunction_getLog(int io, int sid, String logId)
	{
		try
		{
			// Unlike the global and panel logs, this variant passes a 0-based io to the client.
			if(--io < 0 || io >= NUM_IO)
			{
				return null;
			}
			String log = m_Client.getLog(io, sid, logId);
			m_MessageTableModel.setXmlLog(log);
			return log;
		}
		catch(Exception e)
		{
			log.error("jsFunction_getLog", e);
		}
		return null;
	}

	// ---------------------------------------
	/**
	 * Get the JFreeChart PieChart panel for the given io.
	 * @param io the io number.
	 * @return the chartPanel
	 */
  	public Object jsFunction_getPieChart(int io)
  	{
		log.debug("jsFunction_getPieChart - io="+io);
  		if (io > 0 && io <= NUM_IO) 
  		{
			--io;
  			PieChart pieChart = m_PieCharts[io];
  			// The chart is built once per IO; later calls return the same cached panel.
  			if (pieChart.m_ChartPanel != null) 
  			{
  				return pieChart.m_ChartPanel;
  			}
			pieChart.m_PieData = new RatePieDataset();
  			// Arguments are no title, no legend, tooltips on and no URLs.
  			JFreeChart chart = ChartFactory.createPieChart(null, pieChart.m_PieData, false, true, false);
  			pieChart.m_PiePlot = (PiePlot) chart.getPlot();
  			pieChart.m_PiePlot.setBackgroundPaint(Color.black);
  			pieChart.m_PiePlot.setLabelLinkPaint(Color.white);
  			pieChart.m_PiePlot.setNoDataMessage("No data available");
  			// In this generator {0} is the section key and {2} its percentage, so a label reads
  			// like "Video = (40%)".
  			pieChart.m_PiePlot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} = ({2})"));
  			pieChart.m_ChartPanel = new ChartPanel(chart);
  			pieChart.m_ChartPanel.setPreferredSize(new Dimension(300, 270));
  			pieChart.m_ChartPanel.setBorder(BorderFactory.createEmptyBorder());
  			return pieChart.m_ChartPanel;
  		} 
  		else 
  		{
			// The logged io is the caller's value, because the decrement happens only inside the
			// valid branch.
			log.error("jsFunction_getPieChart - bad io="+io);
  			return null;
  		}
  	}

	// ------------------------------------------
	/**
	 * Listen to an Asi Client.
	 */
	private void bindAsListener()
	{
		// The tsStats event is enabled on the adapter before the client starts delivering events
		// to this object.
		listenOn("tsStats");
		m_Client.setAsiEventListener(this);
	}

	// ------------------------------------------
	/**
	 * Check if an event is being listened to.
	 * @param event eventname
	 * @return true if being listed to
	 */
	public boolean isListening(String event)
	{
		return m_ListenerAdapter.isListening(event);
	}
	
	// ------------------------------------------
	/**
	 * Start listening to an event.
	 * @param event eventname
	 */
	public void listenOn(String event)
	{
		m_ListenerAdapter.listenOn(event);
	}
	
	// ------------------------------------------
	/**
	 * Stop listening to an event.
	 * @param event eventname
	 */
	public void listenOff(String event)
	{
		m_ListenerAdapter.listenOff(event);
	}
	
	// ------------------------------------------
	/**
	 * Start listening to events.
	 * @param events string array of eventnames
	 */
	public void listenOn(String[] events)
	{
		m_ListenerAdapter.listenOn(events);
	}

	
	// ------------------------------------------
	/**
	 * Stop listening to events.
	 * @param events string array of eventnames
	 */
	public void listenOff(String[] events)
	{
		m_ListenerAdapter.listenOff(events);
	}
	
	// ------------------------------------------
    /**
     * Received when transport stream rate statistics arrive.
     * @param rates the RateData entries; the first one selects the io and the table.
     */
	public void tsStats(Object[] rates)
	{
		// An empty array is ignored. The first entry decides the io and the type for the whole
		// batch. rateData.io must be 1..NUM_IO because the arrays below are indexed without a
		// check.
		if(rates.length > 0)
		{
		      RateData rateData = (RateData)rates[0];
			RateTableModel rateTableModel = null;
			int io = rateData.io - 1;
			// 1 = io rates, 2 = sid rates, 3 = other rates
			switch(rateData.type)
			{
				case 1:
				{
					rateTableModel = m_IoRateTableModels[io];
			    	  break;
				}
				case 2:
				{
					// A sid table exists only between tsStatsOn and tsStatsOff; outside that
					// window the table update is skipped.
					rateTableModel = getSidRateTableModel(io, rateData.id);
			    	  break;
				}
				case 3:
				{
					rateTableModel = m_OtherRateTableModels[io];
			    	  break;
				}
				default:
					break;
			}
			if(rateTableModel != null)
			{
				rateTableModel.setRates(rates);
			}
			// for a PieChart
    		final RatePieDataset pieData = m_PieCharts[io].m_PieData;
  			// The pie receives every batch for the IO whatever its type, but only once
  			// jsFunction_getPieChart has created its dataset.
  			if (pieData != null) 
  			{
  				Runnable pieUpdate = new Runnable() 
  				{
  					public void run() 
  					{
  	  					if (pieData != null)
  	  					{
  	  						pieData.setValues(rates);
  	  					}
  					}
  				};
  				// The dataset drives a Swing ChartPanel, so it is updated on the event dispatch
  				// thread.
  				SwingUtilities.invokeLater(pieUpdate);
  			}
		}
	}

	/**
	 * Only tsStats is handled; the other ASI events are accepted and dropped.
	 */
	public void IOData(String io, IOData ioData)
	{
	}

	public void ConfigData(String io, ConfigData configData)
	{
	}

	public void ProgramData(String io, String action, ProgramData programData)
	{
	}

	public void TR101290(String io, TR101290Data trData)
	{
		
	}
	// ---------------------------------------
	// Private Methods
	// ---------------------------------------
	// ---------------------------------------
	/**
	 * Get the RateTableModel for the given sid on the given io number.
	 * @param io the io number.
	 * @param sid service id
	 * @return the rateTableModel
	 */
  	private synchronized RateTableModel getSidRateTableModel(int io,  int sid)
  	{
		log.debug("getSidRateTableModel - io="+io+" sid="+sid);
  		// The io here is already 0-based. The method shares the lock on this with the map updates
  		// in tsStatsOn and tsStatsOff.
  		if (io >= 0 && io < NUM_IO) 
  		{
  			return (RateTableModel)m_SidRateTableModels[io].get(new Integer(sid));
  		} 
  		else 
  		{
  			return null;
  		}
  	}
  	
  	
}
