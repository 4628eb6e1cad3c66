package com.briberia.icontrol.asi.protocol.fake;

import com.briberia.icontrol.asi.protocol.AsiProtocol;
import com.briberia.icontrol.asi.protocol.Programs;

import org.apache.log4j.Logger;

/**
 * FakeProtocol is a test protocol that simulates a fixed number of IOs,
 * updating one of them every second.
 */
public final class FakeProtocol
    extends AsiProtocol
        implements Runnable {
	private static final Logger log = Logger.getLogger(FakeProtocol.class);	
	private String m_Log = ""; // log string
	private Thread m_CommunicationThread;
	private static final int NUM_PRGMS = 4; 
    public FakeProtocol(String server) {
        super(server);
        // The IOs are named IO1 to IO4, which is also how their program files are named.
        m_Programs = new Programs[NUM_PRGMS];
        for (int i=0; i<NUM_PRGMS; i++) {
           	m_Programs[i] = new FakePrograms("IO"+(i+1));
        }
    } // end of FakeProtocol( String)
	/**
	 * Method protocolInfo
	 * 
	 * @return String indication of the protocol being used
	 * 
	 */
	public String protocolInfo() {
		return "fake://"+m_Server;
	} // end of protocolInfo()

	/**
	 * Method open
	 * 
	 */
	public synchronized void open() {
		if (!m_IsRunning ) {
			if (m_EvtHdlr != null) {
		    	// The handler receives the program arrays before the thread makes its first
		    	// update.
		    	m_EvtHdlr.updatePrograms( m_Programs );
			} // end of if()
	        m_CommunicationThread = new Thread( this,
	                                "FakeProtocol: Communication thread");
	        m_CommunicationThread.start();
		} // end of if()
	} // end of open()

	public synchronized void close() {
    	super.close();
	} // end of close()

	/**
	 * Method getLog
	 * 
	 * @param io
	 * @param logId
	 * @return String
	 */
	public String getLog( int io, String logId) {
		return m_Log;
	} // end of getLog
	/**
	 * Method getLog
	 * 
	 * @param io
	 * @param progName
	 * @param logId
	 * @return String
	 */
	public String getLog(int io, String progName, String logId) {
		return m_Log;
	} // end of getLog()

	/**
	 * Method streamingOn
	 * 
	 * @param io
	 * @param sid
	 * @param bitRate
	 * @return String
	 */
	public String streamingOn(int io, int sid, int bitRate) {
		String url = super.streamingOn( io, sid, bitRate);
		if( url != null) {
			// The server is prefixed to the superclass URL. A null URL is passed through as null.
			return "http://" + m_Server + '/' + url;
		}
		return null;
	} // end of streamingOn()
	public void tsStatsOn(int io, int interval) {
		
	}
	
	public void tsStatsOff(int io, int interval) {
		
	}
	
	/**
	 * Method setParameter
	 * 
	 * @param parameter
	 * @param group
	 * @param value
	 */
	public void setParameter(Object parameter, String group, Object value) {
	} // end of setParameter
	
	/**
	 * Method getParameter
	 * 
	 * @param parameter
	 * @return Object
	 */
	public Object getParameter(Object parameter) {
	   return null;
	} // end of getParameter
	/**
	 * Method run
	 */
	public void run() {
		synchronized( this) {
	    	// The flag is set under the same monitor that close and the update block use.
	    	m_IsRunning = true;
		} // end of synchronized()
		int i = 0;
	    while( m_IsRunning ) {
	        try {
	        	// The sleep happens outside the lock, so synchronized calls are not blocked during
	        	// the wait.
	        	Thread.sleep( 1000);
	        	synchronized( this) {
		  			if( m_Programs != null) {
		  				// Round robin: each IO is updated once every four seconds.
		  				int prgm = (i++)%NUM_PRGMS;
		  				// A failure in one IO is logged, and the loop moves on to the next IO.
		  				try {
                            ((FakePrograms)m_Programs[prgm]).update();
		  				} catch( Exception ex) {
		  					log.error( "run", ex);
		  				} // end of catch()
		  		 	} 
		  			
	        	} // end of synchronized()
	        } catch( Exception e) {
	        	log.error( "run", e);
	        } // end of catch()
	    } // end of while()
	    // The thread clears its own reference once m_IsRunning turns false.
	    m_CommunicationThread = null;
	} // end of run()
} // end of class
