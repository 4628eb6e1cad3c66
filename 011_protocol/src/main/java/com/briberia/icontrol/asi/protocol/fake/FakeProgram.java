/*
 * Builds one simulated television program for a FakePrograms parent. The constructor fills a
 * ProgramData with fixed values, loads a FakeEPG from a file named after the program, and adds one
 * video and two audio components whose PIDs come from a static counter shared by every instance.
 * The parent then drives it: update sends the EPG to the handler once, and updateRates builds
 * random rate figures for each component.
 */
package com.briberia.icontrol.asi.protocol.fake;

import com.briberia.icontrol.asi.AudioData;
import com.briberia.icontrol.asi.ComponentData;
import com.briberia.icontrol.asi.ProgramData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.VideoData;
import com.briberia.icontrol.asi.protocol.Program;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * FakeProgram fills the required classes and data with false values.
 */
public class FakeProgram extends Program {
	private static final Logger g_Log = Logger.getLogger(FakeProgram.class);	
    /**
     * These static counters are shared by all instances and never reset. g_PMT_ID feeds both the
     * PMT PID and every component PID, so each program takes four values: the first gets PMT PID
     * 50 and components 51, 52 and 53, and the next starts at 54.
     */
    private static int g_ID      = 100;
    private static int g_SID     = 1;
    private static int g_PMT_ID  = 50;
	private String m_StreamURL = "";
	private String m_Log      = "";
    private Vector m_Rates;
	private byte[] m_AudioData = new byte[9];

    private boolean m_UpdateEPG = true;

	static {
		try {			
			Class aClass =  FakeProgram.class;

		} catch (Exception e) {
			g_Log.error( "Could not get methods.", e);
		}
	}
	/**
	 * Constructor FakeProgram
	 * 
	 */
	public FakeProgram(String name, FakePrograms parent) {
		super(parent);
        // FakeEPG logs and swallows any read failure, so a missing '<name>.epg' file leaves this
        // program without file events instead of failing construction.
        m_EPG = new FakeEPG(name+".epg");
        m_ProgramData = new ProgramData();
		m_ProgramData.id = Integer.toString(g_ID++);
		m_ProgramData.sid = Integer.toString(g_SID++);
		m_ProgramData.name = name;
		m_ProgramData.type = "TELEVISION";
		m_ProgramData.pmtStatus = 2;
		m_ProgramData.pmtPid = Integer.toString(g_PMT_ID++);
		m_ProgramData.nbError = "1";
		m_ProgramData.isPresent = "1";
		m_ProgramData.multiplex = "0,1";
		m_ProgramData.syntax = "1,0";
		m_ProgramData.repetition = "1,0";
		m_ProgramData.timing = "1,0";
		m_ProgramData.pcrStatus = 2;
		m_ProgramData.ptsStatus = 1;
		m_ProgramData.setChanged( true,
                                  ProgramData.ID
                                | ProgramData.SID
                                | ProgramData.NAME
                                | ProgramData.TYPE
                               	| ProgramData.PMT_STATUS
                               	| ProgramData.PMTPID
                               	| ProgramData.NBERROR
                               	| ProgramData.ISPRESENT
                               	| ProgramData.MULTIPLEX
                               	| ProgramData.REPETITION
                               	| ProgramData.SYNTAX
                               	| ProgramData.TIMING
                               	| ProgramData.RATE
                               	| ProgramData.PCR
                                | ProgramData.PTS );

		m_AudioData[0] = -127;
		m_AudioData[1] = 0;
		m_AudioData[2] = 0;
		m_AudioData[3] = 0;
		m_AudioData[4] = -100;
		m_AudioData[5] = -100;
		// Video goes first so pcrPid can take its PID. Calling createAudioData twice gives two
		// audio components with separate PIDs, three components in all, and updateRates divides
		// its budget among them.
		createVideoData();
		createAudioData();
		createAudioData();

	}
	/**
	 * Method createVideoData
	 * 
	 */
	private void createVideoData() {
	  VideoData videoData = new VideoData();
	  initCompData( videoData, "VIDEO");
	  m_ProgramData.pcrPid = videoData.pid;
  	  videoData.hsize = "720";
  	  videoData.vsize = "480";
	  videoData.ratio = "4/3";
	  videoData.level = "main";
	  videoData.profile = "main";
	  videoData.frameRate = "29.97";
	  videoData.description = "MPEG 2 stream with PCR";
	  videoData.videoFormat = "MPEG2";
	  videoData.chromaFormat= "4:2:0";
	  videoData.setChanged( true, 65280L );
	  m_ProgramData.m_VideoDataList.put( videoData.pid, videoData);
 	} // end of createVideoData()

	/**
	 * Method createAudioData
	 * 
	 */
	private void createAudioData() {
		AudioData audioData = new AudioData();
		initCompData( audioData, "AUDIO");
		audioData.description = "AC-3 stream";
		audioData.freq = "48000";
		audioData.quant = "Don't know";
		audioData.bitrate = "384";
		audioData.channel = "stereo";
		audioData.audioFormat = "AC-3";
		audioData.setChanged( true, 65280L) ;
		m_ProgramData.m_AudioDataList.put( audioData.pid, audioData);
  	} // end of createAudioData
	/**
	 * Method initCompData
	 * 
	 * @param compData
	 * 
	 */
	private void initCompData(ComponentData compData, String type) {
		// Each call takes the next shared PID and registers the component in m_Components under
		// it, so the typed lists use the same key.
		compData.pid = Integer.toString(g_PMT_ID++);
		compData.type = type;
		compData.isPresent = "1";
		compData.description = "Phony Data";
		compData.isScrambled = "0";
		compData.timing = "2,0";
		compData.repetition = "2,0";
		compData.setChanged( true, 255L);
		m_ProgramData.m_Components.put( compData.pid, compData);
  	} // end of initCompData( ComponentData)

  	public synchronized void dispose() {
  		stop();
    	super.dispose();
  	} // end of dispose()

  	/**
  	 * Returns the stored URL, which nothing here changes from the empty string; bitRate is
  	 * ignored.
  	 */
  	public String streamingOn(int bitRate) {
    	return m_StreamURL;
  	}// end of streamingOn(int)
  	public void streamingOff() {
  	}// end of streamingOff()

	public synchronized void thumbnailOn(int secPerFrame) {
		m_SecPerFrame = secPerFrame;
        m_IsStreaming = true;
    } // end of thumbnailOn(int)
  	public synchronized void thumbnailOff() {
	  m_IsStreaming = false;
  	} // end of thumbnailOff()
	
  	public synchronized void start() {
		// Starting means thumbnails at one second per frame; stop only clears the flag and keeps
		// the interval.
		thumbnailOn( 1);
  	} // end of start()
  	public synchronized void stop() {
		thumbnailOff();
  	} // end of stop()

    public synchronized void update() {
    	// The flag is cleared before the call, so a throwing epgUpdate is not retried. While no
    	// handler is set, the flag stays true and the first update after one is attached sends the
    	// EPG.
    	if( m_EvtHdlr != null && m_UpdateEPG) {
            m_UpdateEPG = false;
    		m_EvtHdlr.epgUpdate( this);
    	} // end of if()
    } // end of update()

    public synchronized void updateRates() {
		m_Rates = new Vector();
		// Each component gets an equal share of the parent's per-stream maximum: with four
		// programs in the parent, 2000000/4 = 500000, split three ways gives 166666. The cast
		// needs m_Parent to be a FakePrograms.
		int max = ((FakePrograms)m_Parent).maxPerStream()
						/m_ProgramData.m_Components.size();
		Enumeration enumeration = getComponentList();
		while( enumeration.hasMoreElements()) {
			ComponentData compData = (ComponentData)enumeration.nextElement();
			RateData rateData = new RateData();
			rateData.max = max;
			rateData.min = 0;
			// Because nextDouble lies in [0,1), current stays below any positive max. percentage
			// is per mille of 2,000,000 (current 100000 gives 50), and maxThreshold is 10% above
			// max: 183332 for 166666.
			int current = (int)( rateData.max * FakePrograms.random.nextDouble());
			rateData.current = current;
			rateData.percentage =  (int)(current/2000000f * 1000);
			rateData.minThreshold = 0;
			rateData.maxThreshold = (int)(max*1.1);
			rateData.type = 2;
			rateData.io = m_Parent.getIONum();
			// Rows carry the program SID, the component PID and type name, and type 2, apart from
			// the parent's type 1 and type 3 rows.
			rateData.id = Integer.parseInt(m_ProgramData.sid);
			rateData.pid = Integer.parseInt( compData.pid);
			rateData.name = compData.type;
			m_Rates.add( rateData);	
		} // end of while ()
		// A new vector is built on every call, so only the latest figures are sent.
		if( m_EvtHdlr != null) {
	        m_EvtHdlr.rateUpdate( this, m_Rates.toArray());
		}
    } // end of updateRates()
		
	/**
	 * Method getLog
	 * 
	 * @param logId
	 * @return String
	 */
	public String getLog(String logId ) {
		return m_Log;
	}
} // end of FakeProgram
