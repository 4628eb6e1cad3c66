/*
 * Simulates one IO holding FakeProgram objects. The first update that reads '<IO>.programs'
 * without error creates one program per distinct line, reports each to the handler, fills the
 * IOData with fixed values and sends IO and TR 101 290 notifications. Only then is m_Initialized
 * set, so a failed read is retried next call. Every update then refreshes each program and sends
 * one type 1 row per program plus four type 3 summary rows.
 */
package com.briberia.icontrol.asi.protocol.fake;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ProgramData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.protocol.Programs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * FakePrograms mimics an IO whose FakePrograms are read from the
 * file "&lt;IO&gt;.programs", as well as the associated IOData and
 * event data objects.
 * 
 * The data for each FakeProgram is hard coded in FakeProgram.java.
 */
public class FakePrograms extends Programs {
	private static final Logger log = Logger.getLogger(FakePrograms.class);	
    /**
     * TOTAL is split evenly among programs by maxPerStream and is the denominator of every
     * percentage; random is shared with FakeProgram.
     */
    public static final int TOTAL = 2000000;
	public static final Random random = new Random();
	/**
	 * Shared counter: each IO takes the next value as its tsId when it initializes, the first
	 * getting 1000.
	 */
	public static int g_TsId = 1000;
    private boolean m_Initialized = false;
	/**
	 * Constructor FakePrograms
	 * 
	 * @param name
	 */
	public FakePrograms(String name) {
		super(name);
		log.debug("<init> - " + name);
		m_IOData = new IOData();    
		setEventData(new FakeTR101290Data(),null,null);
	}
	/**
	 * Method connect
	 * 
	 */
	public synchronized void connect() {
	} // end of connect
	public synchronized void dispose() {
		super.dispose();
	} // end of dispose()

    public synchronized void update() {
	  try {
	  if ( !m_Initialized ) {
		  log.warn( "update - " + m_IO);
		  BufferedReader aReader = new BufferedReader(
		  							new FileReader(m_IO + ".programs"));
		  String program = aReader.readLine();
		  while( program != null ) {
		    // Keying by line text skips duplicate lines and programs kept from an earlier
		    // interrupted attempt.
		    if ( !m_ProgramTable.containsKey(program)) {
				FakeProgram aPrgm = new FakeProgram( program, this);
				m_ProgramTable.put( program, aPrgm);
	  			if (m_EvtHdlr != null) {
					// A handler failure is logged per program, so later lines still load.
					try {
				   		m_EvtHdlr.programAdded( this, aPrgm);
					} catch (Exception e) {
					    log.error( "update", e);
					} // end of catch()
				 }
            } // end of if()
            program = aReader.readLine();
		  } // end of while()
		  aReader.close();
		  m_IOData.ioType = "MPEG";
		  // Each field is followed by setChanged with its own single-bit value.
		  m_IOData.setChanged(true, 2L);
		  m_IOData.analysisType = "ATSC";
		  m_IOData.setChanged(true, 64L);
		  m_IOData.pr1Status = "0,5783";
		  m_IOData.setChanged(true, 4L);
		  m_IOData.pr2Status = "0,23120";
		  m_IOData.setChanged(true, 8L);
		  m_IOData.pr3Status = "0,11557";
		  m_IOData.setChanged(true, 16L);
		  m_IOData.otherStatus = "0,0";
		  m_IOData.setChanged(true, 32L);
		  m_IOData.carrierStatus = 0;
		  m_IOData.setChanged(true, 128L);
		  m_IOData.dataStatus = 0;
		  m_IOData.setChanged(true, 256L);
		  m_IOData.syncStatus = 0;
		  m_IOData.setChanged(true, 512L);
		  m_IOData.packetSize = 188;
		  m_IOData.setChanged(true, 1024L);
		  m_IOData.transRate = 19392576;
		  m_IOData.setChanged(true, 2048L);
		  m_IOData.tsId = g_TsId++;
		  m_IOData.setChanged(true, 4096L);
		  if (m_EvtHdlr != null) {
      	      try {
	  		    m_EvtHdlr.ioDataUpdated( this); 
		      } catch (Exception e) {
			     log.error( "update", e);
			  } // end of catch()
		      try {
		  		 m_EvtHdlr.tr101290DataUpdated( this);
		      } catch (Exception e) {
			     log.error( "update", e);
			  } // end of catch()
		  } // end of if()
		  m_Initialized = true;
		} // end of if()
	  } catch (Exception e) {
	        	log.error( "update", e);
	   } // end of catch()
       // This runs even when loading failed; with an empty table only the summary batch is sent.
       Vector ioRates = new Vector();
       Vector otherRates = new Vector();
        Iterator iter = m_ProgramTable.values().iterator();
        while( iter.hasNext() ) {
        	FakeProgram aProgram = (FakeProgram)iter.next();
        	// The EPG step runs before the rates; updateRates also sends each component's rates
        	// itself.
        	aProgram.update();
        	ProgramData pd = aProgram.getProgramData();
			RateData rateData = createRateData( pd.name, 
							                    Integer.parseInt( pd.sid),
							                    Integer.parseInt( pd.pmtPid),
							                    1 );
			ioRates.add( rateData);	
			aProgram.updateRates(); 
		} // end of while()
		// The summary rows use negative SIDs, which createRateData maps to fixed names, with pid
		// equal to sid.
		otherRates.add( createRateData( "", -1, -1, 3));
		otherRates.add( createRateData( "", -2, -2, 3));
		otherRates.add( createRateData( "", -4, -4, 3));
		otherRates.add( createRateData( "", -5, -5, 3));
		if (m_EvtHdlr != null && ioRates.size() > 0) {
			m_EvtHdlr.rateUpdate( this, ioRates.toArray());
		}
		if (m_EvtHdlr != null && otherRates.size() > 0) {
			m_EvtHdlr.rateUpdate( this, otherRates.toArray());
		}
	} // end of update()
	    
	public int maxPerStream() {
	  // Math.max keeps an empty table from dividing by zero: no programs gives 2000000, three give
	  // 666666.
	  return TOTAL / Math.max( 1, m_ProgramTable.size());
	}// end of maxPerStream()

	private RateData createRateData( String name, int sid, int pid, int type) {
		RateData rateData = new RateData();
  		int max = maxPerStream();
		rateData.max = max;
		rateData.min = 0;
		int current = (int)( rateData.max * random.nextDouble());
		rateData.current = current;
		// This is per mille of TOTAL, computed in double: current 500000 gives 250.
		rateData.percentage = (int)( current*1000.0/TOTAL);   
		rateData.minThreshold = 0;
		rateData.maxThreshold = (int)(max*1.1);
		rateData.io = m_IONum;
		rateData.type = type;
		// For the four summary SIDs a fixed name replaces the one passed in; other SIDs keep
		// theirs.
		if ( sid == -1) {
			name = "PSI/SI table";
		} else if ( sid == -2) {
			name = "Null packets";
		} else if ( sid == -4) {
			name = "Total rate";
		} else if ( sid == -5) {
			name = "Total used rate";
		} // end of else
		rateData.name = name;
		rateData.io = m_IONum;
		rateData.id = sid;
		rateData.pid = pid;
		return rateData;
	} // end of createRateData
} // end of FakePrograms
