/*
 * Holds the programs carried on one I/O input, keyed by sid as a string, and exposes them and the
 * input's shared data to the control layer. The constructor takes the input number from the IO
 * name. setEventData then builds the DEFAULT control, which answers reads by calling back into
 * getParameter, plus the TR101290 and custom-event controls. The EventHandler is told of each
 * program removed during cleanup, and if it is also a Template.Listener it is attached to the
 * current template, whose transport-stream validation runs on a pool thread. Subclasses supply
 * connect.
 */
package com.briberia.icontrol.asi.protocol;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.CustomEvents;
import com.briberia.icontrol.asi.CyclingData;
import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ProgramData;
import com.briberia.icontrol.asi.TR101290Data;
import com.briberia.icontrol.asi.mpegts.MpegTS;
import com.briberia.icontrol.asi.mpegts.Template;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class Programs 
{
	// ----------------------------
	// ---------- Data ------------
	// ----------------------------

	protected String m_IO;
	/**
	 * Parsed from m_IO and passed to every control built in setEventData; it stays 0 when the IO
	 * name does not split into two parts.
	 */
	protected int m_IONum;
	protected HashMap m_ProgramTable = new HashMap();
	protected EventHandler m_EvtHdlr;
	protected IOData m_IOData;
	protected ConfigData m_ConfigData;
	private DefaultControl m_DefaultControl; // for parameters for multiple streams
    private TR101290Data m_TR101290Data;
	private CustomEvents m_CustomEvents;
    private TR101290Control m_TR101290Control; 
	private CustomEventControl m_CustomEventControl; 
	private Template m_Template;
	// ----------------------------
	// --------- Public -----------
	// ----------------------------

	public Programs( String io )
	{
		m_IO = io;

		// For example "IO 3" splits into "" and " 3", giving 3. A tail that is not a number, such
		// as "IOx", makes parseInt throw NumberFormatException.
		String[] vals = m_IO.split( "IO" );
		if( vals.length == 2 ) {
			m_IONum = Integer.parseInt( vals[1].trim() );
		}
		else {
			log.error("<init> - Programs IO="+ m_IO +" does not contain an integer value." );
		}
	}
	
	/**
	 * Programs are removed, with the handler notified, before the references are nulled; no method
	 * that uses the table may be called afterwards.
	 */
	public synchronized void dispose()
	{
		cleanProgramTable();
		this.m_ProgramTable = null;
		this.m_IO = null;
		this.m_EvtHdlr = null;
		this.m_IOData = null;
        this.m_TR101290Data = null;
		this.m_CustomEvents = null;
	}

	protected void setEventData( TR101290Data tr101290Data
			, CustomEvents customEvents , HashMap[] ioControlMap )
	{
		// DefaultControl is built even when ioControlMap is null (it then registers nothing). The
		// TR101290 and custom-event controls below are built only for a non-null map.
		m_DefaultControl = new DefaultControl( m_IONum, ioControlMap, this );
		
		this.m_TR101290Data = tr101290Data;
		this.m_CustomEvents = customEvents;  
		
		if( ioControlMap != null ) {
            m_TR101290Control = new TR101290Control( m_IONum
					, ioControlMap, m_TR101290Data );
			m_CustomEventControl = new CustomEventControl( m_IONum
					, ioControlMap, m_CustomEvents );
		}
	}

	public abstract void connect();
	
	protected void cleanProgramTable()
	{
		// The null check makes a second dispose do nothing.
		if( m_ProgramTable == null ) {
			return;
		}
		log.debug( "cleanProgramTable" );
		// Each program is reported removed before its own dispose runs. The table is then replaced
		// rather than cleared, so a values view taken earlier still shows the old entries.
		for( Iterator iter=getPrograms().iterator(); iter.hasNext(); ) {
			Program aProgram = (Program)iter.next();
			if( m_EvtHdlr != null ) {
				m_EvtHdlr.programRemoved( this, aProgram );
			}
			aProgram.dispose();
		}
		m_ProgramTable = new HashMap();
	}	

	public void setEventHandler( EventHandler evtHdlr )
	{
		m_EvtHdlr = evtHdlr;
		// setEventHandler and setTemplate both call checkTemplateListener, so the listener is
		// attached by whichever of the two is called second.
		checkTemplateListener();
	}
	
	public void setTemplate( Template template )
	{
		// Setting the same template again does nothing. Passing null only detaches the old
		// template's listener.
		if( m_Template != template ) {
			if( m_Template != null ) {
				m_Template.setListener( null );
			}
			m_Template = template;
			checkTemplateListener();
			
			if( log.isDebugEnabled() ) {
				log.debug("setTemplate - m_Template="+ m_Template );
			}
		}		
	}
	
	private void checkTemplateListener()
	{
		if( (m_Template != null) ) {
			// A handler that is not a Template.Listener leaves any listener already on the
			// template in place.
			if( m_EvtHdlr instanceof Template.Listener ) {
				m_Template.setListener( (Template.Listener)m_EvtHdlr );
			}
		}
	}
	
	public Template getTemplate()
	{
		return m_Template;
	}

	public IOData getIOData()
	{
		return m_IOData;
	}
	
	public Program getProgram( int sid )
	{
		synchronized( m_ProgramTable ) {
			// Keys are the decimal sid: sid 101 looks up "101", and an unknown sid returns null.
			return (Program) m_ProgramTable.get( Integer.toString( sid ) );
		}
	}

	public ProgramData getProgramData( int sid )
	{
		synchronized( m_ProgramTable ) {
			Program aProgram = (Program) m_ProgramTable.get( Integer.toString( sid ) );
			if( aProgram != null ) {
				return aProgram.getProgramData();
			}

			return null;
		} // end of synchronized
	}
    	
	public TR101290Data getTR101290Data()
	{
		return m_TR101290Data;
	}
    
	public String getIO()
	{
		return m_IO;
	}

	public int getIONum()
	{
		return m_IONum;
	}

	public int numPrograms()
	{
		return m_ProgramTable.size();
	}
	
	public Collection getPrograms()
	{
		// This is the live values view of the current table, not a snapshot.
		return m_ProgramTable.values();
	}

	public Object getParameter( String[] strs )
	{
		// A three-element array treats strs[1] as a sid and forwards strs[2] to that program; for
		// example {"3","101","X"} asks program 101 for X. Otherwise strs[1] must be one of the
		// ALIAS_KEY_CLASS names, and an unknown key returns null.
		String key = strs[1];
		log.debug( "getParameter - key="+ key );
		if( strs.length == 3 ) {
			Program aProgram = (Program)m_ProgramTable.get( key );
			if( aProgram == null ) {
				log.warn( "getParameter - Program not found." );
				return null;
			}

			return aProgram.getParameter( strs[2] );
		}
		else if( key.equals( "ConfigData" ) ) {
			return m_ConfigData;
		}
		else if( key.equals( "IOData" ) ) {
			return new IOData( getIOData() ); // return a copy
		}
		else if( key.equals( "ProgramData" ) ) {
			// Order follows HashMap iteration, which is unspecified.
			Vector vec = new Vector();
			for( Iterator iter=getPrograms().iterator(); iter.hasNext(); ) {
				Program aProgram = (Program)iter.next();
				vec.add( aProgram.getProgramData() );
			}
			return vec; // return a vector of ProgramData
		}
		else if( key.equals( "NumStreams" ) ) {
			return new Integer( m_ProgramTable.size() );
		}
        else if( key.equals( "TR101290" ) ) {
            return m_TR101290Data;
		}
		else if( key.equals( "CustomEvent" ) ) {
			return m_CustomEvents;
		}
		log.warn( "getParameter - key not found "+ key );
		return null;
	}

	public void validateMpegTS( final MpegTS mpegTS ) 
	{
		log.debug("validateMpegTS");
		if( m_Template != null ) {

			Runnable validate = new Runnable()
			{
				public void run()
				{
					log.debug("validateMpegTS.run");
					// m_Template is read again when the task runs, so a template swapped in before
					// then is the one used.
					m_Template.validate( mpegTS );
				}
			};
			ThreadPool.start( validate, "MpegTS Template TS="+ mpegTS.tsId );
		}
	}


	// ----------------------------
	// -------- Interface ---------
	// ----------------------------
	public interface EventHandler 
	{
		/**
		 * In this class only programRemoved is called, from cleanProgramTable.
		 */
		public void programAdded( Programs programs, Program aProgram );
		public void programRemoved( Programs programs, Program aProgram );

		public void ioDataUpdated( Programs programs );
		public void configDataUpdated( Programs programs, ConfigData configData );
		public void tr101290DataUpdated( Programs programs );
		public void customEventsUpdated( Programs programs, CustomEvents customEvents );

		public void rateUpdate( Programs programs, Object[] timeRate );
		public void tablesUpdate( Programs programs, Object[] timeLastTables );

		public void cyclingDataUpdate( Programs programs, CyclingData cyclingData );

		public void templateResultsUpdate( Programs programs, String results );
	}
	
	// ----------------------------
	// ---------- Static ----------
	// ----------------------------
    private static final Logger log = Logger.getLogger(
        Programs.programsClass == null ? (Programs.programsClass = classForName("com.briberia.icontrol.asi.protocol.Programs")) : Programs.programsClass);
	/**
	 * DefaultControl registers these as aliases, and each one matches a branch of getParameter, so
	 * a new key needs a branch there as well.
	 */
	static final String[] ALIAS_KEY_CLASS = new String[] {"IOData", "ConfigData", "ProgramData", "NumStreams", "TR101290", "CustomEvent"};
    static Class programsClass;
    static Class defaultControlClass;

	// ----------------------------
	// ----------- Inner ----------
	// ----------------------------
	
	static class DefaultControl extends IOControl
	{
		/**
		 * Control registered under DEFAULT: it refuses every set and sends every read to the
		 * parent Programs.
		 */
		public static final String KEY_CLASS = "DEFAULT";
		private Programs m_Parent;
		public String getKeyClass() 
		{
			return KEY_CLASS;
		}

		public DefaultControl( int io, HashMap[] ioControlMap, Programs parent )
		{
			super( io, KEY_CLASS, ioControlMap );
			installAliases( ALIAS_KEY_CLASS );
            installMethods(Programs.defaultControlClass == null ? (Programs.defaultControlClass = Programs.classForName("com.briberia.icontrol.asi.protocol.Programs$DefaultControl")) : Programs.defaultControlClass);
			m_Parent = parent;
		}

		public boolean setParameter( String valueType, Object val )
		{
			log.debug( "DefaultControl.setParameter - type="+ valueType 
					+" val="+ val );
			return false;
		}
		
		public Object getParameter( String key )
		{		
			if( key == null ) {
				log.debug( "DefaultControl.getParameter - key is null" );
				return null;
			}
	
			log.debug( "DefaultControl.getParameter - key="+ key );
			// This builds the two-element form {ioNum, key}, so the parent resolves key as an
			// alias, not a program. For example io 2 with "NumStreams" gives {"2","NumStreams"}.
			return m_Parent.getParameter( new String[] { Integer.toString(m_IO), key } );
		}
	}

    /**
     * This turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as
     * the cause, so the lookup can run inside static initializers.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
}
