/*
 * Base for a protocol connection to one server, holding one Programs entry per IO in m_Programs
 * and a MasterIOControl that routes parameter keys. Streaming, thumbnail and log requests look up
 * m_Programs[io], then the Program for sid, and forward the call. They do nothing, or return null,
 * when io is out of range or sid is unknown. getParameter answers NumIO and AllIOData itself and
 * passes every other key to the master control. Subclasses supply open and protocolInfo. close
 * clears the running flag and then disposes the programs.
 */
package com.briberia.icontrol.asi.protocol;

import com.briberia.common.util.Timer;
import com.briberia.icontrol.asi.AsiControl;
import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.log4j.Logger;

public abstract class AsiProtocol implements AsiControl, Parameters
{
	private static final Logger log = Logger.getLogger(AsiProtocol.class);
	
	protected String m_Server;
	
	
	/**
	 * Extends the SNMP handler with a callback that receives the full Programs array.
	 */
	static public interface EventHandler extends SNMPTarget.EventHandler
	{
		void updatePrograms(Programs[] programs);
	}
	
	/**
	 * Indexed from 0 by IO. It is null until assigned and again after closePrograms, so every
	 * reader checks for null and bounds first.
	 */
	protected Programs[]			   m_Programs;
	/**
	 * Its control map stays null until setIOControlMap is called, and until then its parameter
	 * calls return false or null.
	 */
	protected MasterIOControl          m_MasterIOControl	   = new MasterIOControl();
	protected boolean				   m_IsRunning;
	protected EventHandler             m_EvtHdlr;
	
	
	public AsiProtocol(String server)
	{
		m_Server = server;
	}
	
	
	public void setEventHandler(EventHandler evtHdlr)
	{
		m_EvtHdlr = evtHdlr;
	}
	

	public String getServer()
	{
		return m_Server;
	}
	
	
	public abstract String protocolInfo();
	public abstract void open();
	

	synchronized public void close()
	{
		m_IsRunning = false;
		
		closePrograms();
	}
	
	
	public HashMap[] getIOControlMap()
    {
    	return m_MasterIOControl.getIOControlMap();
    }
	
	
	/**
	 * Built with IOControl's no-arg constructor, so it registers in no map. It only parses keys
	 * and dispatches them into the per-IO maps.
	 */
	static public class MasterIOControl extends IOControl
	{
		public HashMap[] getIOControlMap()
		{
			return m_IOControlMap;
		}

		/**
		 * Creates the map only once. Later calls are ignored even with a different num, so
		 * controls already registered into the array stay reachable.
		 */
		public void setIOControlMap(int num)
		{
			if (m_IOControlMap == null)
			{
				m_IOControlMap = makeIOControlMap(num);
			}
		}


		public String getKeyClass()
		{
			return "MASTER";
		}
	}
	
	
	/**
	 * Synchronized like close. A second call returns at the null check because the array is
	 * dropped after each entry is disposed.
	 */
	synchronized protected void closePrograms()
	{
		if (m_Programs == null)
		{
			return;
		}
		
		for (int i=0;i<m_Programs.length;i++)
		{
			m_Programs[i].dispose();
			m_Programs[i] = null;
		}
		
		m_Programs = null;
	}
	
	
	/**
	 * Here io is a zero-based index into m_Programs, unlike the one-based IO number in parameter
	 * keys. For example, io 0 with sid 5 calls streamingOn on program 5 of the first IO and
	 * returns its string, or null if either lookup fails.
	 */
	public String streamingOn(int io, int sid, int bitRate)
	{
		if ((m_Programs != null) && (io >= 0) && (io < m_Programs.length))
		{
			Program aProgram = m_Programs[io].getProgram(sid);
			if (aProgram != null)
			{
				return aProgram.streamingOn(bitRate);
			}
		}
		
		return null;
	}
	
	
	public void streamingOff(int io, int sid)
	{
		if ((m_Programs != null) && (io >= 0) && (io < m_Programs.length))
		{
			Program aProgram = m_Programs[io].getProgram(sid);
			if (aProgram != null)
			{
				aProgram.streamingOff();
			}
		}
	}
	
	
	public void thumbnailOn(int io, int sid, int secPerFrame)
	{
		if ((m_Programs != null) && (io >= 0) && (io < m_Programs.length))
		{
			Program aProgram = m_Programs[io].getProgram(sid);
			if (aProgram != null)
			{
				aProgram.thumbnailOn(secPerFrame);
			}
		}
	}
	
	
	public void thumbnailOff(int io, int sid)
	{
		if ((m_Programs != null) && (io >= 0) && (io < m_Programs.length))
		{
			Program aProgram = m_Programs[io].getProgram(sid);
			if (aProgram != null)
			{
				aProgram.thumbnailOff();
			}
		}
	}
	
	/**
	 * Uses the same lookup as the streaming calls and returns null when the IO or sid is not
	 * found.
	 */
	public String getLog(int io, int sid, String logId)
	{
		String log = null;
		
		if ((m_Programs != null) && (io >= 0) && (io < m_Programs.length))
		{
			Program aProgram = m_Programs[io].getProgram(sid);
			if (aProgram != null)
			{
				return aProgram.getLog(logId);
			}
		}
				
		return log;
	}

	
	public void setParameter(Object key, String type, Object val)
	{
		log.debug("setParameter - Key="+key+" type="+type+" val="+val);
		m_MasterIOControl.setParameter(key, type, val);
	}


	/**
	 * NumIO returns 0 while no programs exist. AllIOData wraps each IO's data in a new IOData, or
	 * returns null with a warning. Any other key, such as "1:ConfigData", goes through the master
	 * control's key dispatch.
	 */
	public Object getParameter(Object key)
	{
		log.debug("getParameter - Key="+key);
		
		if (key.equals(NUM_IO))
		{
			int num = 0;
			if (m_Programs != null)
			{
				num = m_Programs.length;
			}
			
			return new Integer(num);
		}
		else if (key.equals("AllIOData"))
		{
			if (m_Programs != null)
			{
				int num = m_Programs.length;
				IOData[] io = new IOData[num];

				for (int i=0;i<num;i++)
				{
					io[i] = new IOData(m_Programs[i].getIOData());
				}
				
				return io;
			}
			else
			{
				log.warn("getParameter - No IOData[] to return!");
				return null;
			}
		}
		
		return m_MasterIOControl.getParameter(key);
	}
	
	
	/**
	 * A non-positive ms removes any timer registered for this method and object. A positive ms
	 * schedules a call with no arguments every ms, or once when periodic is false.
	 */
	static public void setTimerMethod(Method aMethod, long ms, Object obj, boolean periodic, String ThreadName)
	{
		if (ms <= 0)
		{
			// Remove the timer
			//
			Timer.g_Timer.remove(aMethod, obj);
		}
		else
		{
			// Start the timer
			//
			Object[] args = null;
			Timer.g_Timer.add(aMethod, obj, args, ms, periodic, ThreadName);
		}
	}
	
	
	/**
	 * Defaults to a periodic timer on the thread named "ASI".
	 */
	static public void setTimerMethod(Method aMethod, long ms, Object obj)
	{
		setTimerMethod(aMethod, ms, obj, true, "ASI");
	}
}
