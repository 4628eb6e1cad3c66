package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.CyclingData;
import com.briberia.icontrol.asi.protocol.IOControl;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * IO control registered under key class "MPEG". It forwards each request to the MpegTS of one IO
 * connector.
 */
public class MPEGControl extends IOControl {
  private static final Logger g_Log = Logger.getLogger(MPEGControl.class);
  public static final String KEY_CLASS = "MPEG";
  private MpegTS m_MpegTS;

  /**
   * Constructor for MPEGControl object.
   */
  public MPEGControl(int io, HashMap[] ioControlMap, MpegTS mpegTS) {
    super(io, KEY_CLASS, ioControlMap);
    m_MpegTS = mpegTS;
    installMethods(MPEGControl.class);
  }

  public String getKeyClass() {
    return KEY_CLASS;
  }
  
  /**
   * Pause/Resume the analysis of a given IO connector
   * @param val The state of the analysis:
   * <ul>
   * <li><b>"true"</b> - Pauses the analysis</li>
   * <li>anything else - Resumes the analysis</li>
   * </ul>
   * @return <b>true</b>
   */
  public boolean setPaused(String val) {
    // Only the exact string "true" pauses; any other value resumes. A null value throws
    // NullPointerException.
    m_MpegTS.setPaused(val.equals("true"));
    
    return true;
  }
  
  /**
   * Sets the Cycling Parameters for the IO Connector.
   * @param cycleSettleTime the cycling parameters
   * @return <b>true</b>
   */
  public boolean setCycleSettleTime(int[] cycleSettleTime) {
  	m_MpegTS.setCycleSettleTime(cycleSettleTime);
  	return true;
  }
  
  public CyclingData getCyclingData() {
    return m_MpegTS.getCyclingData();
  }
  
  public Object getProbingTime() {
  	// Index 0 holds the time to probe and index 1 the last probe time.
  	long[] probingTime = new long[2];
  	probingTime[0] = m_MpegTS.getTimeToProbe();
  	probingTime[1] = m_MpegTS.getLastProbeTime();
    return probingTime;
  }
  
  public Object getRateData() {
    g_Log.debug(m_IO + "] getRateData");
    return m_MpegTS.getRateData();
  }
  
  /**
   * Returns the raw table data.
   */
  public Object getTables() {
    g_Log.debug(m_IO + "] getTables");
  	return m_MpegTS.getRawTables();
  }
  
  public Object getTemplateResults() {
    String tr = m_MpegTS.getTemplateResults();
    
    g_Log.debug(m_IO + "] getTemplateResults\n" + tr);
    return tr;
  }
}
