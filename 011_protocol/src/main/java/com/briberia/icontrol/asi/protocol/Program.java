/*
 * Base for one program inside a Programs parent. It holds the program's data, EPG and event
 * handler, while subclasses implement streaming, thumbnails and logs. The count and list getters
 * read m_ProgramData directly, so they need it to be set and fail once dispose has cleared it.
 */
package com.briberia.icontrol.asi.protocol;

import com.briberia.icontrol.asi.ProgramData;

import java.util.Enumeration;
import java.util.Vector;

public abstract class Program
{
	/**
	 * Callbacks through which a program reports images, audio, program and EPG changes, and rate
	 * values.
	 */
	public interface EventHandler
	{
		void imageData(Program aProgram, byte[] jpg);
		void audioData(Program aProgram, byte[] mp3);
		void programUpdate(Program aProgram);
		void epgUpdate(Program aProgram);
		void rateUpdate(Program aProgram, Object[] rate);
	}
	
	protected EventHandler m_EvtHdlr;
	protected Programs     m_Parent;
	protected boolean      m_IsStreaming = false;
	
	/**
	 * Seconds per thumbnail frame, starting at 1.
	 */
	protected int           m_SecPerFrame = 1;
	protected ProgramData   m_ProgramData;
	protected EPG           m_EPG;
	
	
	public Program(Programs parent)
	{
		m_Parent = parent;
	}

	
	/**
	 * Drops the data, EPG and handler. The getters then return null or fail, and no further events
	 * can be delivered.
	 */
	synchronized public void dispose()
	{
		m_ProgramData = null;
		m_EPG = null;
		m_EvtHdlr = null;
	}
	
	
	public ProgramData getProgramData()
	{
		return m_ProgramData;
	}
	
	
	public EPG getEPG()
	{
		return m_EPG;
	}
	
	
	public int getNumVideo()
	{
		return m_ProgramData.m_VideoDataList.size();
	}
	
	
	public Enumeration getComponentList()
	{
		return m_ProgramData.m_Components.elements();
	}
	
	
	public Enumeration getVideoDataList()
	{
		return m_ProgramData.m_VideoDataList.elements();
	}
	
	
	public int getNumAudio()
	{
		return m_ProgramData.m_AudioDataList.size();
	}
	
	
	public Enumeration getAudioDataList()
	{
		return m_ProgramData.m_AudioDataList.elements();
	}
	
	
	/**
	 * "ComponentData" copies the component enumeration into a new Vector, so the caller gets a
	 * snapshot. Any other key gives null, and a null key throws.
	 */
	public Object getParameter(String key)
	{
		if (key.equals("ComponentData"))
		{
			Vector vec = new Vector();
			Enumeration enumeration = getComponentList();
			while (enumeration.hasMoreElements())
			{
				vec.add(enumeration.nextElement());
			}
			
			return vec;
		}
		
		return null;
	}
	
	
	public abstract String streamingOn(int bitRate);
	public abstract void   streamingOff();
	public abstract void   thumbnailOn(int secPerFrame);
	public abstract void   thumbnailOff();
	public abstract String getLog(String logId);

	
	/**
	 * Synchronized with dispose, so the flag is read under the same lock.
	 */
	synchronized public boolean isStreaming()
	{
		return m_IsStreaming;
	}
	
	
	public void setEventHandler(EventHandler evtHdlr)
	{
		m_EvtHdlr = evtHdlr;
	}
}
