/*
 * Presents a two-channel AES audio delay module as a remote service. Module notifications arrive
 * as bit-packed pages that are cached in pageBuf. Each page is decoded field by field through
 * pItem descriptors, which name a page, a bit range, limits and the private getter and setter to
 * call by reflection. The delay handlers share per-channel state: max delay code, sync mode, input
 * rate, follow mode and delay step. notificationFromTheModule refreshes that state, and
 * getDly1Info/getDly2Info turn it into unit sizes and limits. Changed values go into
 * ServiceStateTable and are pushed with notifyProxyListeners, and selected bits drive the alarm
 * group.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ProcampType;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0062 extends MTGenImagingService implements ADL702i_0062Interface {
  
    /**
     * Two pages, indexed 0 and 1 by the page id carried in each notification; params, the page
     * loops and the setModuleParameters call all use this count.
     */
    private static final int MAX_NUM_PAGES = 2;
   
 /**
  * One table per page, mapping a parameter key to its pItem; each item's bit range is read from
  * that page's buffer, so an item placed in the wrong table decodes the wrong bits.
  */
 private HashMap[] params = new HashMap[MAX_NUM_PAGES];
 /**
  * Fixed descriptors built once in the constructor; getServiceDataObject copies them all, but
  * getParam never searches this table, so getParameter returns null for these keys.
  */
 private HashMap infoStatic = new HashMap();
 /**
  * Info items whose content depends on live state, such as the delay slider range; their getters
  * rebuild the value on every lookup.
  */
 private HashMap infoDynamic = new HashMap();
 /**
  * Items with no bit field of their own, whose getters derive values from cached state or from
  * several bits; setParameter falls back to this table when a key is on no page.
  */
 private HashMap virtualParams = new HashMap();
 
 /**
  * Last seen video-follow mode per channel, from bits 32-33 of page 0 and bits 19-20 of page 1; -1
  * means none seen yet, so the first notification always counts as a change. Mode 1 makes the
  * delay slider inactive.
  */
 private int followM1 = -1;
 private int followM2 = -1;
 
 /**
  * Last values read by getError and getWarning; -1 until the first read.
  */
 private int errorStatus = -1;
 private int warningStatus = -1;
  
  /**
   * Written by getDly1Info/getDly2Info. samplesByIncrement is the number of samples per displayed
   * delay unit, MX/MN are the delay limits in samples, tenP is a twentieth of MX and caps a single
   * inc or dec, and max is the limit in display units. setCh1Delay/setCh2Delay clamp with these,
   * so the info getter must have run first; the first notification of each page triggers it.
   */
  private double samplesByIncrement1 = 1.0;
  private double samplesByIncrement2 = 1.0;
  private int MX1 = -1;
  private int MX2 = -1;
  private int MN1 = -1;
  private int MN2 = -1;
  private int tenP1 = 0;
  private int tenP2 = 0;
  private double max1 = 9999.0;
  private double max2 = 9999.0;

  /**
   * Per-channel codes cached from the module: maxDelay picks a buffer size listed in
   * aMaxDelay*_INFO, syncroType is the sync mode (1 and 2 are the choices other than OFF), and
   * inputSRate is the input rate index (3 is Other). All are -1 until the first notification.
   * delayStep is the display unit chosen by the client, 0 to 4 as listed by getDelayStep*_I, and
   * starts at 1.
   */
  private int maxDelay1 = -1;
  private int syncroType1 = -1;
  private int inputSRate1 = -1;
  private int maxDelay2 = -1;
  private int syncroType2 = -1;
  private int inputSRate2 = -1;
  private int delayStep1 = 1;
  private int delayStep2 = 1;
  /**
   * Delay in samples saved by setFM1/setFM2 when follow mode 1 is chosen, and written back by
   * WriteDelayThread once the module leaves that mode.
   */
  private int lastAES1Delay = 0;
  private int lastAES2Delay = 0;
  /**
   * Last lock, non-audio and invalid-sample bits per channel, so getStatusAES1/2 report only on
   * change; -1 forces the first report.
   */
  private int v_lockaes1 = -1;
  private int v_lockaes2 = -1;
  private int v_nonaudioaes1 = -1;
  private int v_nonaudioaes2 = -1;
  private int v_invalidsampleaes1 = -1;
  private int v_invalidsampleaes2 = -1;
  
  
  /**
   * Delay target in samples per channel. 10000000 is a sentinel that the first reading replaces.
   * The sent flag is set after a write, so getCh*Delay keeps the requested value until the module
   * reports it back instead of reverting to an older reading.
   */
  private int delayCh1_val = 10000000;
  private boolean delayCh1_sent = false;
  private int delayCh2_val = 10000000;
  private boolean delayCh2_sent = false;
  
  /**
   * Alarms created in initAlarms, keyed by the parameter names of the bits that
   * processLog1/processLog2 feed them.
   */
  private OverallStatusSupportedAlarm logID_Ch1_NoLock;
  private OverallStatusSupportedAlarm logID_Ch2_NoLock;
  private OverallStatusSupportedAlarm logID_Ch1_MuteL;
  private OverallStatusSupportedAlarm logID_Ch1_MuteR;
  private OverallStatusSupportedAlarm logID_Ch2_MuteL;
  private OverallStatusSupportedAlarm logID_Ch2_MuteR;
  
  /**
   * createServiceAlarmHandler runs before initAlarms, which fills mapAccessAlarms and alarmGrp;
   * the rest of the constructor only fills the lookup tables, which getParam and setParameter need
   * before any key can resolve.
   */
  public ImagingService_0062() throws RemoteException {
	  super();
	  createServiceAlarmHandler();
	  initAlarms();
	  params[0] = new HashMap();
	  params[1] = new HashMap();
	  // Page 0 items. Read-only status bits have no setter, and a one-bit field has lsb equal to
	  // msb with limits 0..1. The aDelayLevelAES1 numbers match the page, bit range, limits and wb
	  // value that WriteDelayThread passes to doSet, which shows the argument order used by every
	  // entry.
	  params[0].put("avError",new pItem("avError","getError",null,0,10,10,0,1,0));
	  params[0].put("avWarning",new pItem("avWarning","getWarning",null,0,11,11,0,1,0));
	  params[0].put("aNoLockInAES1",new pItem("aNoLockInAES1","getGenInt",null,0,18,18,0,1,0));
	  params[0].put("aNoLockInAES2",new pItem("aNoLockInAES2","getGenInt",null,0,19,19,0,1,0));
	  params[0].put("vPresIn1",new pItem("vPresIn1","getGenInt",null,0,21,21,0,1,0));
	  params[0].put("vPresIn2",new pItem("vPresIn2","getGenInt",null,0,22,22,0,1,0));
	  params[0].put("aAESAudio1",new pItem("aAESAudio1","getGenInt",null,0,23,23,0,1,0));
	  params[0].put("aInvalidSampleAES1",new pItem("aInvalidSampleAES1","getGenInt",null,0,24,24,0,1,0));
	  params[0].put("aAESAudio2",new pItem("aAESAudio2","getGenInt",null,0,25,25,0,1,0));
	  params[0].put("aInvalidSampleAES2",new pItem("aInvalidSampleAES2","getGenInt",null,0,26,26,0,1,0));
	  params[0].put("aAlarmEnableStatus",new pItem("aAlarmEnableStatus","getEnableStatus","setEnableStatus",0,28,29,0,3,27));
	  params[0].put("aFollowMdAES1",new pItem("aFollowMdAES1","getGenInt","setFM1",0,32,33,0,3,31));
	  // The delay spans bits 36 to 58 (23 bits) and holds 0..131067 samples; its getter and setter
	  // convert to and from the unit chosen by delayStep1.
	  params[0].put("aDelayLevelAES1",new pItem("aDelayLevelAES1","getCh1Delay","setCh1Delay",0,36,58,0,131067,31));
	  infoDynamic.put("aDelayLevelAES1_INFO",new pItem("aDelayLevelAES1_INFO","getDly1Info",null,0,0,0,0,0,0));  
	  params[0].put("aSyncModeAES1",new pItem("aSyncModeAES1","getGenInt","setSync1",0,60,61,0,3,59));
	  params[0].put("aMuteOut1L",new pItem("aMuteOut1L","getGenInt","setGenInt",0,62,62,0,1,59));
	  params[0].put("aMuteOut1R",new pItem("aMuteOut1R","getGenInt","setGenInt",0,63,63,0,1,59));
	  params[0].put("aSampleRateInAES1",new pItem("aSampleRateInAES1","getGenInt","setGenInt",0,65,66,0,3,0));
	  params[0].put("aEmph1L",new pItem("aEmph1L","getGenInt","setGenInt",0,67,68,0,3,0));
	  params[0].put("aEmph1R",new pItem("aEmph1R","getGenInt","setGenInt",0,69,70,0,3,0));
	  params[0].put("aSyncAES1",new pItem("aSyncAES1","getGenInt","setGenInt",0,71,71,0,1,0));
	  params[0].put("aSampleRateOutAES1",new pItem("aSampleRateOutAES1","getGenInt","setGenInt",0,72,73,0,3,0));
	  params[0].put("aMaxDelay1",new pItem("aMaxDelay1","getGenInt","setGenInt",0,74,75,0,3,0));
	  
	  
	  // Page 1 bit positions are relative to that page's buffer, so similar fields sit at other
	  // offsets than on page 0, for example follow mode at 19-20 here and 32-33 there.
	  params[1].put("aFollowMdAES2",new pItem("aFollowMdAES2","getGenInt","setFM2",1,19,20,0,3,18));
	  params[1].put("aDelayLevelAES2",new pItem("aDelayLevelAES2","getCh2Delay","setCh2Delay",1,23,45,0,131067,18));
	  infoDynamic.put("aDelayLevelAES2_INFO",new pItem("aDelayLevelAES2_INFO","getDly2Info",null,1,0,0,0,0,0));  
	  params[1].put("aSyncModeAES2",new pItem("aSyncModeAES2","getGenInt","setSync2",1,47,48,0,3,46));
	  params[1].put("aMuteOut2L",new pItem("aMuteOut2L","getGenInt","setGenInt",1,49,49,0,1,46));
	  params[1].put("aMuteOut2R",new pItem("aMuteOut2R","getGenInt","setGenInt",1,50,50,0,1,46));
	  params[1].put("aSampleRateInAES2",new pItem("aSampleRateInAES2","getGenInt",null,1,52,53,0,3,0));
	  params[1].put("aEmph2L",new pItem("aEmph2L","getGenInt",null,1,54,55,0,3,0));
	  params[1].put("aEmph2R",new pItem("aEmph2R","getGenInt",null,1,56,57,0,3,0));
	  params[1].put("aSyncAES2",new pItem("aSyncAES2","getGenInt",null,1,58,58,0,1,0));
	  params[1].put("aSampleRateOutAES2",new pItem("aSampleRateOutAES2","getGenInt",null,1,59,60,0,3,0));
	  params[1].put("aMaxDelay2",new pItem("aMaxDelay2","getGenInt",null,1,61,62,0,3,0));
	  
	  // Virtual items carry -1 for page and bit fields because their handlers never read the
	  // pItem; avRefStatus has bit 20 set in its item, but getRefStatus reads its bits directly
	  // from pageBuf.
	  virtualParams.put("aDelayStep1",new pItem("aDelayStep1","getDelayStep1","setDelayStep1",-1,-1,-1,-1,-1,-1));
	  virtualParams.put("aDelayStep2",new pItem("aDelayStep2","getDelayStep2","setDelayStep2",-1,-1,-1,-1,-1,-1));
	  infoDynamic.put("aDelayStep1_INFO",new pItem("aDelayStep1_INFO","getDelayStep1_I",null,-1,-1,-1,-1,-1,-1));
	  infoDynamic.put("aDelayStep2_INFO",new pItem("aDelayStep2_INFO","getDelayStep2_I",null,-1,-1,-1,-1,-1,-1));
	  virtualParams.put("aStatusAES1",new pItem("aStatusAES1","getStatusAES1",null,-1,-1,-1,-1,-1,-1));
	  virtualParams.put("aStatusAES2",new pItem("aStatusAES2","getStatusAES2",null,-1,-1,-1,-1,-1,-1));
	  virtualParams.put("avRefStatus",new pItem("avRefStatus","getRefStatus",null,0,20,20,0,1,0));
	  
	  // STATIC INFORMATIONS
	  MTStatusInfo stInfo = new MTStatusInfo();

	  // Each status array is indexed by the value the matching getter returns, and each choice
	  // array by the value its setter accepts, so the entry order must match the decoding in those
	  // methods.
	  stInfo.name = "General Error";
	  MTStatus[] status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus("Error" , "ERR",3);
	  stInfo.status = status;
	  infoStatic.put("avError_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "General Warning";
	  status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus("Warning" , "WARN",2);
	  stInfo.status = status;
	  infoStatic.put("avWarning_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Input Lock Error & AES1 Enabled";
	  status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus("Error" , "ERR",3);
	  stInfo.status = status;
	  infoStatic.put("aNoLockInAES1_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Input Lock Error & AES2 Enabled";
	  status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus("Error" , "ERR",3);
	  stInfo.status = status;
	  infoStatic.put("aNoLockInAES2_INFO",new MTParameter(stInfo,23,true,1));
	  
	  // Indexes 0 to 4 are the values getRefStatus returns; 4 means the reference is present and
	  // at least one channel requests it.
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Reference";
	  status = new MTStatus[5];
	  status[0] = new MTStatus( "Not Requested" , "",0);
	  status[1] = new MTStatus( "Absent & Requested By AES1" , "",3);
	  status[2] = new MTStatus( "Absent & Requested By AES2" , "",3);
	  status[3] = new MTStatus( "Absent & Requested By AES1 & 2" , "",3);
		status[4] = new MTStatus("OK" , "",1);
		stInfo.status = status;
		infoStatic.put("avRefStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo = new MTStatusInfo();
	  stInfo.name = "Video 1";
	  status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus("Required For Video Follow" , "RQED",3);
	  stInfo.status = status;
	  infoStatic.put("vPresIn1_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Video 2";
	  status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus("Required For Video Follow" , "RQED",3);
	  stInfo.status = status;
	  infoStatic.put("vPresIn2_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Non Audio Data & AES1 Enabled";
	  status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus( "Warning" , "WARN",2);
	  stInfo.status = status;
	  infoStatic.put("aAESAudio1_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Invalid Samples & AES1 Enabled";
	  status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus( "Warning" , "WARN",2);
	  stInfo.status = status;
	  infoStatic.put("aInvalidSampleAES1_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Non Audio data & AES2 Enabled";
	  status = new MTStatus[2];
	  status[0] = new MTStatus("OK" , "OK",1);
	  status[1] = new MTStatus( "Warning" , "WARN",2);
	  stInfo.status = status;
	  infoStatic.put("aAESAudio2_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Invalid Samples & AES2 Enabled";
	  status = new MTStatus[2];
	  status[0] = new MTStatus( "OK" , "OK",1);
	  status[1] = new MTStatus( "Warning" , "WARN",2);
	  stInfo.status = status;
	  infoStatic.put("aInvalidSampleAES2_INFO",new MTParameter(stInfo,23,true,1));
	  
	  // getEnableStatus turns raw codes 1..3 into these indexes 0..2, and setEnableStatus maps
	  // them back.
	  MTChoiceInfo  chInfo = new MTChoiceInfo();
	  chInfo.name = "Channel Enable";
	  MTChoice[] choice = new MTChoice[3];
		choice[0] = new MTChoice( "AES1 Enabled" , "CH1",true);
		choice[1] = new MTChoice( "AES2 Enabled" , "CH2",true);
		choice[2] = new MTChoice( "AES1 & AES2 Enabled" , "CH12",true);
		chInfo.choices = choice;
		infoStatic.put("aAlarmEnableStatus_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
	  chInfo.name = "Video Follow";
	  choice = new MTChoice[3];
		choice[0] = new MTChoice( "OFF" , "OFF",true);
		choice[1] = new MTChoice( "Video Only" , "V",true);
		choice[2] = new MTChoice( "Video Only & Constant Delay" , "V&D",true);
		chInfo.choices = choice;
		infoStatic.put("aFollowMdAES1_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
	  chInfo.name = "Synchronisation";
	  choice = new MTChoice[3];
		choice[0] = new MTChoice( "OFF" , "OFF",true);
		choice[1] = new MTChoice( "DARS" , "DRS",true);
		choice[2] = new MTChoice( "DARS UC" , "DRSU",true);
		chInfo.choices = choice;
		infoStatic.put("aSyncModeAES1_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
	  chInfo.name = "Left Muting";
	  choice = new MTChoice[2];
		choice[0] = new MTChoice( "Automatic on Errors" , "OFF",true);
		choice[1] = new MTChoice( "Force Mute On" , "ON",true);
		chInfo.choices = choice;
		infoStatic.put("aMuteOut1L_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
	  chInfo.name = "Right Muting";
	  choice = new MTChoice[2];
		choice[0] = new MTChoice( "Automatic on Errors" , "OFF",true);
		choice[1] = new MTChoice( "Force Mute On" , "ON",true);
		chInfo.choices = choice;
		infoStatic.put("aMuteOut1R_INFO",new MTParameter(chInfo,22,true,2));
		
		stInfo = new MTStatusInfo();
	  stInfo.name = "AES1";
	  status = new MTStatus[4];
	  status[0] = new MTStatus(  "48 kHz" , "48K",1);
	  status[1] = new MTStatus( "44.1 kHz" , "44K1",1);
	  status[2] = new MTStatus( "32 kHz" , "32K",1);
	  status[3] = new MTStatus( "Other" , "OTHR",1);
	  stInfo.status = status;
	  infoStatic.put("aSampleRateInAES1_INFO",new MTParameter(stInfo,23,true,1));
	  
		stInfo = new MTStatusInfo();
	  stInfo.name = " L";
	  status = new MTStatus[4];
	  status[0] = new MTStatus(  "None" , "NONE",1);
	  status[1] = new MTStatus( "50/15" , "5015",1);
	  status[2] = new MTStatus( "J17" , "J17",1);
	  status[3] = new MTStatus( "N/I" , "N/I",1);
	  stInfo.status = status;
	  infoStatic.put("aEmph1L_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = " R";
	  status = new MTStatus[4];
	  status[0] = new MTStatus(  "None" , "NONE",1);
	  status[1] = new MTStatus( "50/15" , "5015",1);
	  status[2] = new MTStatus( "J17" , "J17",1);
	  status[3] = new MTStatus( "N/A" , "N/A",1);
	  stInfo.status = status;
	  infoStatic.put("aEmph1R_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "AES1 Synchronisation";
	  status = new MTStatus[2];
	  status[0] = new MTStatus( "Not Synchornised",  "NO",1);
	  status[1] = new MTStatus( "Synchronised" , "YES",1);
	  stInfo.status = status;
	  infoStatic.put("aSyncAES1_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Output Sample Rate";
	  status = new MTStatus[4];
	  status[0] = new MTStatus( "48 kHz" , "48K",1);
	  status[1] = new MTStatus( "44.1 kHz" , "44K1",1);
	  status[2] = new MTStatus( "32 kHz" , "32K",1);
	  status[3] = new MTStatus( "Other" , "OTHR",1);
	  stInfo.status = status;
	  infoStatic.put("aSampleRateOutAES1_INFO",new MTParameter(stInfo,23,true,1));
	  
	  // Indexed by the 2-bit maxDelay code; getDly1Info uses the same four sizes before taking off
	  // its margin.
	  stInfo = new MTStatusInfo();
	  stInfo.name = "AES1 Maximum Delay";
	  status = new MTStatus[4];
	  status[0] = new MTStatus( "131 072" , "131 072",1);
	  status[1] = new MTStatus( "524 288" , "524 288",1);
	  status[2] = new MTStatus( "1 048 576" , "1 048 576",1);
	  status[3] = new MTStatus( "2 097 152" , "2 097 152",1);
	  stInfo.status = status;
	  infoStatic.put("aMaxDelay1_INFO",new MTParameter(stInfo,23,true,1));
		
		chInfo = new MTChoiceInfo();
	  chInfo.name = "Video Follow";
	  choice = new MTChoice[3];
		choice[0] = new MTChoice( "OFF" , "OFF",true);
		choice[1] = new MTChoice( "Video Only" , "V",true);
		choice[2] = new MTChoice( "Video Only & Constant Delay" , "V&D",true);
		chInfo.choices = choice;
		infoStatic.put("aFollowMdAES2_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
	  chInfo.name = "Synchronisation";
	  choice = new MTChoice[3];
		choice[0] = new MTChoice( "OFF" , "OFF",true);
		choice[1] = new MTChoice( "DARS" , "DRS",true);
		choice[2] = new MTChoice( "DARS UC" , "DRSU",true);
		chInfo.choices = choice;
		infoStatic.put("aSyncModeAES2_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
	  chInfo.name = "Left Muting";
	  choice = new MTChoice[2];
		choice[0] = new MTChoice( "Automatic on Errors" , "OFF",true);
		choice[1] = new MTChoice( "Force Mute On" , "ON",true);
		chInfo.choices = choice;
		infoStatic.put("aMuteOut2L_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
	  chInfo.name = "Right Muting";
	  choice = new MTChoice[2];
		choice[0] = new MTChoice( "Automatic on Errors" , "OFF",true);
		choice[1] = new MTChoice( "Force Mute On" , "ON",true);
		chInfo.choices = choice;
		infoStatic.put("aMuteOut2R_INFO",new MTParameter(chInfo,22,true,2));
		
		stInfo = new MTStatusInfo();
	  stInfo.name = "AES2";
	  status = new MTStatus[4];
	  status[0] = new MTStatus(  "48 kHz" , "48K",1);
	  status[1] = new MTStatus( "44.1 kHz" , "44K1",1);
	  status[2] = new MTStatus( "32 kHz" , "32K",1);
	  status[3] = new MTStatus( "Other" , "OTHR",1);
	  stInfo.status = status;
	  infoStatic.put("aSampleRateInAES2_INFO",new MTParameter(stInfo,23,true,1));
	  
		stInfo = new MTStatusInfo();
	  stInfo.name = " L";
	  status = new MTStatus[4];
	  status[0] = new MTStatus(  "None" , "NONE",1);
	  status[1] = new MTStatus( "50/15" , "5015",1);
	  status[2] = new MTStatus( "J17" , "J17",1);
	  status[3] = new MTStatus( "N/I" , "N/I",1);
	  stInfo.status = status;
	  infoStatic.put("aEmph2L_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = " R";
	  status = new MTStatus[4];
	  status[0] = new MTStatus(  "None" , "NONE",1);
	  status[1] = new MTStatus( "50/15" , "5015",1);
	  status[2] = new MTStatus( "J17" , "J17",1);
	  status[3] = new MTStatus( "N/I" , "N/I",1);
	  stInfo.status = status;
	  infoStatic.put("aEmph2R_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Channel 2 Synchronisation";
	  status = new MTStatus[2];
	  status[0] = new MTStatus( "Not Synchornised",  "NO",1);
	  status[1] = new MTStatus( "Synchronised" , "YES",1);
	  stInfo.status = status;
	  infoStatic.put("aSyncAES2_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "Output Sample Rate";
	  status = new MTStatus[4];
	  status[0] = new MTStatus( "48 kHz" , "48K",1);
	  status[1] = new MTStatus( "44.1 kHz" , "44K1",1);
	  status[2] = new MTStatus( "32 kHz" , "32K",1);
	  status[3] = new MTStatus( "Other" , "OTHR",1);
	  stInfo.status = status;
	  infoStatic.put("aSampleRateOutAES2_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "AES2 Maximum Delay";
	  status = new MTStatus[4];
	  status[0] = new MTStatus( "131 072" , "131 072",1);
	  status[1] = new MTStatus( "524 288" , "524 288",1);
	  status[2] = new MTStatus( "1 048 576" , "1 048 576",1);
	  status[3] = new MTStatus( "2 097 152" , "2 097 152",1);
	  stInfo.status = status;
	  infoStatic.put("aMaxDelay2_INFO",new MTParameter(stInfo,23,true,1));
	  
	  // Indexed by the result of getStatusAES1: 0 no lock, 1 non-audio, 2 invalid samples, 3 all
	  // clear.
	  stInfo = new MTStatusInfo();
	  stInfo.name = "AES1";
	  status = new MTStatus[4];
	  status[0] = new MTStatus(  "No Signal" , "N_SG",3);
	  status[1] = new MTStatus( "No Audio Data" , "NOAU",2);
	  status[2] = new MTStatus( "Invalid Sample" , "INVS",2);
	  status[3] = new MTStatus( "OK" , "OK",1);
	  stInfo.status = status;
	  infoStatic.put("aStatusAES1_INFO",new MTParameter(stInfo,23,true,1));
	  
	  stInfo = new MTStatusInfo();
	  stInfo.name = "AES2";
	  status = new MTStatus[4];
	  status[0] = new MTStatus(  "No Signal" , "N_SG",3);
	  status[1] = new MTStatus( "No Audio Data" , "NOAU",2);
	  status[2] = new MTStatus( "Invalid Sample" , "INVS",2);
	  status[3] = new MTStatus( "OK" , "OK",1);
	  stInfo.status = status;
	  infoStatic.put("aStatusAES2_INFO",new MTParameter(stInfo,23,true,1));
	  
  }

 
 /**
  * Builds one critical alarm per monitored bit, named by the parameter key, plus the card LED
  * alarm, and collects all seven in alarmGrp. The LED alarm is put into mapAccessAlarms explicitly
  * under its own key. alarmGrp is also what getParameter and getServiceDataObject return under
  * dServiceAlarmGroup.
  */
 private void initAlarms () {
    String device = "ADL-702i_62";
    
    logID_Ch1_NoLock = ServiceAlarmHandler.createOverallStatusAlarm_Critical ("aNoLockInAES1", "No Lock On Input 1", device, mapAccessAlarms);
    logID_Ch2_NoLock = ServiceAlarmHandler.createOverallStatusAlarm_Critical ("aNoLockInAES2", "No Lock On Input 2", device, mapAccessAlarms);

    logID_Ch1_MuteL = ServiceAlarmHandler.createOverallStatusAlarm_Critical ("aMuteOut1L", "Mute Output L1", device, mapAccessAlarms);
    logID_Ch1_MuteR = ServiceAlarmHandler.createOverallStatusAlarm_Critical ("aMuteOut1R", "Mute Output R1", device, mapAccessAlarms);
    logID_Ch2_MuteL = ServiceAlarmHandler.createOverallStatusAlarm_Critical ("aMuteOut2L", "Mute Output L2", device, mapAccessAlarms);
    logID_Ch2_MuteR = ServiceAlarmHandler.createOverallStatusAlarm_Critical ("aMuteOut2R", "Mute Output R2", device, mapAccessAlarms);
    

    // Build the contents of the Alarm group
    alarmGrp = new ServiceAlarmGroup ("dServiceAlarmGroup", device);
    alarmGrp.addLeafAlarm (logID_Ch1_NoLock);
    alarmGrp.addLeafAlarm (logID_Ch2_NoLock);
    alarmGrp.addLeafAlarm (logID_Ch1_MuteL);
    alarmGrp.addLeafAlarm (logID_Ch1_MuteR);
    alarmGrp.addLeafAlarm (logID_Ch2_MuteL);
    alarmGrp.addLeafAlarm (logID_Ch2_MuteR);
    alarmGrp.addLeafAlarm (cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm (device));
    mapAccessAlarms.put (cardLedAlarm.getKey(), cardLedAlarm);
  }
  
  
  /**
   * Called when the module is found. It declares the page count to the base class, builds the
   * lookup entries describing the service, assigns serviceType and then hands everything to
   * initProtocol together with a two-channel audio delay proxy.
   */
  public void init (Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
      System.out.println("ADL-702i ID 62 FOUND!");
      setModuleParameters(MAX_NUM_PAGES, 80, 5);
    // Jini lookup entries identifying the service; the physical group combines the frame type and
    // frame id parsed from the token, with the slot as a separate string.
    final Entry[] temp =
      {new Name("ADL-702i ID 62"),
          new Comment("Dual AES/EBU Delay Line"),
          new BasicServiceType("ADL-702i_62"),
          new MirandaServiceStatus("OK"),
          new PhysicalGroup ("RACK 0", "" + tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), tokenHandler.getFrameSlotFromMessageToken(token) + ""),
          new LogicalGroup ("Grp0", "Fct0"),
          new ServiceInfo("ADL-702i_0062",
                    "Miranda Technologies Inc.",
                    "Miranda Technologies Inc.",
                    "1.00",
                    "ADL-702i",
                    "0106-9900-102"),
                    
          new ProcampType (ProcampType.audioDelay, 2)};
      serviceType = "ADL-702i_62";
      initProtocol (reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTAudioDelayProcampProxy(this,nameList,2));
  }
  
  /**
   * Builds a full snapshot for a client: every page, dynamic-info and virtual item is read through
   * getParam and kept only when non-null, then static info and the alarm group are added.
   * getStatusAES1/2 return null when nothing changed since their last call, and getRefStatus
   * returns null for an error with no request, so those keys can be absent.
   */
  public Object getServiceDataObject () {
    final HashMap all_params = new HashMap();
    Iterator it;
    Object obj = null;
    for (int i=0; i<MAX_NUM_PAGES; i++) {
        it=params[i].values().iterator();
       
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            obj = getParam(item.key);
        if (obj != null)
          all_params.put (item.key, obj);
        }
      }
        it=infoDynamic.values().iterator();
        
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            obj = getParam(item.key);
        if (obj != null)
          all_params.put (item.key, obj);
        }
        
        it=virtualParams.values().iterator();
        
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            obj = getParam(item.key);
        if (obj != null)
          all_params.put (item.key, obj);
        }
        all_params.putAll(infoStatic);
       
        all_params.put ("dServiceAlarmGroup", alarmGrp);
      
    
    return all_params;
  }
  
  public void notificationFromTheModule (String token, byte[] data, int messagetype) {
    // A zero first byte drops the message, leaving the caches and clients untouched.
    if (data[0] == 0)
    return;
    
    boolean updateClient = false, writeLastDelay1 = false;
    byte[] currentPage = new byte[10];
    // The page id sits in bits 16 and 17 of the message; only pages 0 and 1 have tables.
    int pageID = DataParser.getValueFromBitStream(data, 16, 2);
    // ServiceStateTable collects only this notification's changes, so it is emptied first.
    ServiceStateTable.clear();
    // The previous page is saved before the new bytes replace it under the pageBuf lock; the loop
    // below compares the two.
    System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
    
    synchronized (pageBuf) {
      System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
    }
    Iterator it=params[pageID].values().iterator();
    
    while (it.hasNext()) {
      pItem item = (pItem) it.next();
      // Field width in bits; aDelayLevelAES1 spans 36..58, which is 23 bits.
      int size = item.msb - item.lsb + 1;
      
      // An item is reported when its bit field differs from the old page, or always while
      // serviceReady is false, so a starting client gets every value. Example: aMuteOut1L at bit
      // 62 going from 0 to 1 adds that key with its new value.
      if ((DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || !serviceReady) {
        ServiceStateTable.put(item.key, getParam(item.key));
        updateClient = true;
      }
    }
    
    boolean writeLastDelay2 = false;
    // Refreshes the channel 1 caches. A change in any of them alters the unit sizes or limits, so
    // the step info, step, slider info and delay are recomputed in that order; getCh1Delay divides
    // by the samplesByIncrement1 that getDly1Info has just set.
    if (pageID==0)
    {
      	boolean updateDelays1 = false;
      int tmp = DataParser.getValueFromBitStream(data, 74, 2);
      if (tmp != maxDelay1) {
      maxDelay1 = tmp;
      updateDelays1 = true;
      }
      tmp = DataParser.getValueFromBitStream(data, 60, 2);
      if (syncroType1 != tmp) {
        syncroType1 = tmp;
        updateDelays1 = true;
      }
      tmp = DataParser.getValueFromBitStream(data, 65, 2);
      if (inputSRate1 != tmp) {
        inputSRate1 = tmp;
        updateDelays1 = true;
      }
      tmp = DataParser.getValueFromBitStream(data, 32, 2);
      // Leaving follow mode 1 schedules a write that restores the delay saved by setFM1.
      if (followM1 != tmp) {
        if (followM1==1)
        writeLastDelay1 = true;
        followM1 = tmp;
        updateDelays1 = true;
      }
      if (updateDelays1) {
        ServiceStateTable.put("aDelayStep1_INFO", getDelayStep1_I(null));
        ServiceStateTable.put("aDelayStep1", getDelayStep1(null));
        ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
        ServiceStateTable.put("aDelayLevelAES1", getCh1Delay(params[0].get("aDelayLevelAES1")));
        updateDelays1 = false;
      }
      // Non-null only when the lock, non-audio or invalid-sample bits changed.
      Object o = getStatusAES1(null);
      if (o != null)
      ServiceStateTable.put("aStatusAES1",o);
    }
    // Channel 2 counterpart of the page 0 block, using the page 1 offsets.
    if (pageID==1) {
    	boolean updateDelays2 = false;
      int tmp = DataParser.getValueFromBitStream(data, 61, 2);
      if (tmp != maxDelay2) {
      maxDelay2 = tmp;
      updateDelays2 = true;
      }
      tmp = DataParser.getValueFromBitStream(data, 47, 2);
      if (syncroType2 != tmp) {
        syncroType2 = tmp;
        updateDelays2 = true;
      }
      tmp = DataParser.getValueFromBitStream(data, 52, 2);
      if (inputSRate2 != tmp) {
        inputSRate2 = tmp;
        updateDelays2 = true;
      }
      tmp = DataParser.getValueFromBitStream(data, 19, 2);
      if (followM2 != tmp) {
        if (followM2==1)
        writeLastDelay2 = true;
        followM2 = tmp;
        updateDelays2 = true;
      }
      if (updateDelays2) {
        ServiceStateTable.put("aDelayStep2_INFO", getDelayStep2_I(null));
        ServiceStateTable.put("aDelayStep2", getDelayStep2(null));
        ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
        ServiceStateTable.put("aDelayLevelAES2", getCh2Delay(params[1].get("aDelayLevelAES2")));
        updateDelays2 = false;
      }
      Object o = getStatusAES2(null);
      if (o != null)
      ServiceStateTable.put("aStatusAES2",o);
    }
    
    // Reference status depends on both pages, so it is evaluated on every notification; null means
    // nothing to report.
    Object ref = getRefStatus(null);
    if (ref!=null)
      ServiceStateTable.put("avRefStatus",ref);
    // Clients are notified before the restore threads start and before the alarms are dispatched.
    if (updateClient || ServiceStateTable.size()!=0)
      notifyProxyListeners();
    // The restore write runs on its own thread, so this handler does not wait for doSet.
    if (writeLastDelay1)
      new WriteDelayThread(1).start();
    if (writeLastDelay2)
      new WriteDelayThread(2).start();
    // Alarm bits are read from the new data, not from the cached copy.
    if (pageID==0)
      processLog1(data);
    else if (pageID==1)
      processLog2(data);
    
  }
  
  /**
   * Writes the remembered delay back for channel 1 or 2, using the page, limits, bit range and wb
   * value of aDelayLevelAES1/2. Any other channel number does nothing.
   */
  class WriteDelayThread extends Thread {
    int chan=1;
    WriteDelayThread(int channel) {
      chan = channel;
    }
    public void run() {
      if (chan==1)
      doSet("DELAY1","SET",0,0,131067,lastAES1Delay,36,58, new int[] {31} );
        
      else if (chan==2)
        doSet("DELAY1","SET",1,0,131067,lastAES2Delay,23,45, new int[] {18} );
    }
    
  }
  
  
  /**
   * Feeds one bit each to four alarms from page 0: both lock bits, since page 0 also holds the
   * AES2 lock bit, and channel 1's mute bits.
   */
  private void processLog1 (byte[] data) {
    dispatchAlarm(logID_Ch1_NoLock, DataParser.getValueFromBitStream(data, 18, 1));
    dispatchAlarm(logID_Ch2_NoLock, DataParser.getValueFromBitStream(data, 19, 1));
    dispatchAlarm(logID_Ch1_MuteL, DataParser.getValueFromBitStream(data, 62, 1));
    dispatchAlarm(logID_Ch1_MuteR, DataParser.getValueFromBitStream(data, 63, 1));
    
  }
  
  /**
   * Page 1 carries only channel 2's mute bits; channel 2's lock alarm is fed from page 0.
   */
  private void processLog2 (byte[] data)
  {
    dispatchAlarm(logID_Ch2_MuteL, DataParser.getValueFromBitStream(data, 49, 1));
    dispatchAlarm(logID_Ch2_MuteR, DataParser.getValueFromBitStream(data, 50, 1));
    
  }
  
  /**
   * Resolves a key to its pItem by searching the page tables, then infoDynamic, then
   * virtualParams, and calls the item's getter by name through reflection, with the pItem as the
   * only argument. The getter must be declared on the runtime class itself with one Object
   * parameter, because getDeclaredMethod skips inherited methods. Non-String keys, unknown keys,
   * items without a getter and any reflection failure give null; failures also print a stack
   * trace.
   */
  private Object getParam(Object key) {
	  pItem item = null;
	  boolean found = false;
	  if (key instanceof String) {
		  for (int i=0; i<MAX_NUM_PAGES; i++){   
			  if (params[i].containsKey(key)) {
				  item = (pItem) params[i].get(key);
				  found = true;
                  break;
			  }
		  }
		  if (!found && infoDynamic.containsKey(key)) {
			  	item = (pItem) infoDynamic.get(key);
			  	found = true;
		  }
		  if (!found && virtualParams.containsKey(key)) {
              item = (pItem) virtualParams.get(key);
          }
		  if (item!=null && item.getfunc!=null) {
			  try {
				  final Class getpars[] = { Class.forName("java.lang.Object") };
				  final Object values[] = {item};
				  final Method m = getClass().getDeclaredMethod(item.getfunc, getpars);
				  if (m==null) return null;
				  else {
					  return m.invoke(this,values);
				  }
			  } catch (Exception exc) {
                  exc.printStackTrace();
			  }
		  }
	  }
	  return null;
  }
  
  /**
   * The alarm group is served directly; static _INFO keys cannot be reached here because getParam
   * does not search infoStatic.
   */
  public Object getParameter (Object key) {
	  if (key.equals("dServiceAlarmGroup"))
		  return alarmGrp;
	  else
		  return getParam(key);
  }
  
  /**
   * Alarm and reference configuration commands are tried first and end the call when they match.
   * Otherwise the key is looked up on the pages, then among virtual items but not dynamic info.
   * The item's setter is invoked by reflection with (type, value, item), where type is SET, inc or
   * dec as the handlers test. Failures are printed and dropped, so the caller gets no error.
   */
  public void setParameter (Object key, String type, Object val) {
	  if (checkAlarmConfigCommands (key, val)) {
		  return; // the request was intended for the alarm Group
	  }
	  if (checkRefConfigCommand (key, val)) {
	      return;
	  }
	  pItem item = null;
	  boolean found = false;
	  if (key instanceof String) {
		  for (int i=0; i<MAX_NUM_PAGES; i++){   
			  if (params[i].containsKey(key)) {
				  item = (pItem) params[i].get(key);
				  found = true;
				  break;
			  }
		  }
		  if (!found){
			  item = (pItem) virtualParams.get(key);
		  }
		  if (item!=null && item.setfunc!=null) {
			  try {
				  final Class setpars[] = { 
			    		Class.forName("java.lang.String"),
			    		Class.forName("java.lang.Object"),
			    		Class.forName("java.lang.Object")
			    };
				  final Object values[] = {type,val, item};
				  final Method m = getClass().getDeclaredMethod(item.setfunc, setpars);
				  if (m!=null)
					  m.invoke(this,values);  
			  } catch (Exception exc) {
                  exc.printStackTrace();
			  }
		  }
	  }
  }
  
  /**
   * Reads the error bit through doGet and caches it; on ParameterException it prints the trace and
   * returns null.
   */
  private Object getError(Object item) {
	  MTParameter ret = null;
	  pItem pi = (pItem) item;
	  try{
		  int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
		  if(errorStatus!=stat)
			errorStatus = stat;
		  Integer tmp = new Integer(stat);
		  ret = new MTParameter(tmp,1,true,2); 

	  } catch (ParameterException ex) {
          ex.printStackTrace();
	  }
	  return ret;
  }
  
  /**
   * Same as getError for the warning bit, caching into warningStatus.
   */
  private Object getWarning(Object item) {
	  MTParameter ret = null;
	  pItem pi = (pItem) item;
	  try{
		  int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
		  if(warningStatus!=stat)
			warningStatus = stat;
		  Integer tmp = new Integer(stat);
		  ret =new MTParameter(tmp,1,true,2); 

	  } catch (ParameterException ex) {
          ex.printStackTrace();
	  }
	  return ret;
  }
  
  /**
   * Shared getter for plain fields: doGet extracts the item's bit range from its page within its
   * limits, and the integer is wrapped unchanged. Returns null when doGet throws
   * ParameterException.
   */
  private Object getGenInt(Object item) {
	  MTParameter ret = null;
	  pItem pi = (pItem) item;
	  try{
		  Integer tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
		  ret = new MTParameter(tmp,1,true,2); 
	  } catch (ParameterException ex) {
          ex.printStackTrace();
	  }
	  return ret;
  }
  
  /**
   * Writes val as given with the caller's type string; val must be an Integer, and a failed cast
   * surfaces as a reflection exception that setParameter catches and prints.
   */
  private void setGenInt(String type, Object val, Object item) {
	  pItem pi = (pItem) item;
      int tmp = 1;
      
		tmp = ((Integer)val).intValue();
		doSet (pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }
  
  /**
   * inc and dec step from the current mode in the cached page (bits 60-61) within 0..2 and do
   * nothing past either end; any other type writes val directly. Example: mode 2 with inc gives 3,
   * so nothing is sent. The write always goes out as SET with an absolute value.
   */
  private void setSync1(String type, Object val, Object item) {
	  pItem pi = (pItem) item;
      int tmp = ((Integer)val).intValue();
      int sync1 = DataParser.getValueFromBitStream(pageBuf[0],60,2);
      if(type.equalsIgnoreCase("inc")) {
    	  tmp = sync1+1;
    	  if(tmp>2)
    		  return;
      }else if(type.equalsIgnoreCase("dec")) {
    	  tmp = sync1-1;
    	  if(tmp<0)
    		  return;
      }
      doSet (pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }
  
  /**
   * Same rules as setSync1 for channel 2, reading bits 47-48 of page 1.
   */
  private void setSync2(String type, Object val, Object item) {
	  pItem pi = (pItem) item;
      int tmp = ((Integer)val).intValue();
      int sync2 = DataParser.getValueFromBitStream(pageBuf[1],47,2);
      if(type.equalsIgnoreCase("inc")) {
    	  tmp = sync2+1;
    	  if(tmp>2)
    		  return;
      }else if(type.equalsIgnoreCase("dec")) {
    	  tmp = sync2-1;
    	  if(tmp<0)
    		  return;
      }
      doSet (pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }
  
  /**
   * Same inc/dec bounds as setSync1, on bits 32-33. Choosing mode 1 first saves the current delay
   * target, which notificationFromTheModule writes back once the module reports a mode other than
   * 1.
   */
  private void setFM1(String type, Object val, Object item) {
	  pItem pi = (pItem) item;
      int tmp = ((Integer)val).intValue();
      int fm1 = DataParser.getValueFromBitStream(pageBuf[0],32,2);
      if(type.equalsIgnoreCase("inc")) {
    	  tmp = fm1+1;
    	  if(tmp>2)
    		  return;
      }else if(type.equalsIgnoreCase("dec")) {
    	  tmp = fm1-1;
    	  if(tmp<0)
    		  return;
      }
      if (tmp==1)
        lastAES1Delay = delayCh1_val;
      doSet (pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }
  
  /**
   * Channel 2 counterpart of setFM1, reading bits 19-20 of page 1 and saving into lastAES2Delay.
   */
  private void setFM2(String type, Object val, Object item) {
	  pItem pi = (pItem) item;
      int tmp = ((Integer)val).intValue();
      int fm2 = DataParser.getValueFromBitStream(pageBuf[1],19,2);
      if(type.equalsIgnoreCase("inc")) {
    	  tmp = fm2+1;
    	  if(tmp>2)
    		  return;
      }else if(type.equalsIgnoreCase("dec")) {
    	  tmp = fm2-1;
    	  if(tmp<0)
    		  return;
      }
      if (tmp==1)
        lastAES2Delay = delayCh2_val;
      doSet (pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }
  
  /**
   * Converts raw codes 1, 2 and 3 into choice indexes 0, 1 and 2 of aAlarmEnableStatus_INFO; a raw
   * 0 has no case and is also reported as 0.
   */
  private Object getEnableStatus(Object item) {
	  MTParameter ret = null;
	  pItem pi = (pItem) item;
	  try{
		  int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
		  switch (tmp) {
		  case 1: tmp = 0; break;
		  case 2: tmp = 1; break;
		  case 3: tmp = 2; break;
		  }
		  ret = new MTParameter(new Integer(tmp),1,true,2); 
	  } catch (ParameterException ex) {
          ex.printStackTrace();
	  }
	  return ret;
  }
  
  
  /**
   * SET takes a choice index. Any other type starts from the raw code at bits 28-29 of page 0
   * minus 1, then adds one for inc and subtracts one otherwise. The index is mapped back to raw
   * 1..3, and anything outside 0..2 is dropped. Example: raw 3 (index 2) with inc gives index 3,
   * so nothing is written.
   */
  private void setEnableStatus(String type, Object val, Object item)
  {
	  pItem pi = (pItem) item;
	  int tmp = 0;
      if (type.compareTo("SET")==0) {
    	  tmp = ((Integer)val).intValue();
      }else{
    	  tmp = DataParser.getValueFromBitStream(pageBuf[0],28,2) - 1;
    	  if(type.equalsIgnoreCase("inc"))
    		  tmp ++;
    	  else 
    		  tmp--;
      }
      switch(tmp) {
	  case 0: tmp = 1; break;
	  case 1: tmp = 2; break;
	  case 2: tmp = 3; break;
	  default: return;
      }
      doSet (pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }
  
  /**
   * Builds the delay slider for channel 1 and, as a side effect, sets MX1, MN1, tenP1 and
   * samplesByIncrement1 for getCh1Delay and setCh1Delay. Example: code 0, no sync, 48 kHz, step 0
   * gives 131072-2300 = 128772 samples and tenP1 6438. The displayed max is (int)(128772/48000*50)
   * = 134 fields of 960 samples.
   */
  private Object getDly1Info(Object item) {
	  int sr = 0;
    double min1 = 5.0;
    double step1 = 1.0;
    String unit = "";
      switch (maxDelay1) {
      case 0: max1 = 131072.0; break;
      case 1: max1 = 524288.0; break;
      case 2: max1 = 1048576.0 ; break;
      case 3: max1 = 2097152.0; break;
      }
      
      // Unknown rates, including Other, are computed as 48 kHz.
      switch (inputSRate1) {
      case 0: sr = 48000; break;
      case 1: sr = 44100; break;
      case 2: sr = 32000; break;
      default: sr = 48000;
      }
      
      // Sync modes 1 and 2 raise the minimum to 134 samples and take 2176 off the top; other modes
      // allow down to 5 samples and take off 2300.
      if (syncroType1 == 1 || syncroType1 == 2) {
        max1 -= 2176.0;
        min1 = 134.0 ;
      }
      else {
        max1 -= 2300.0;
        min1 = 5.0;
      }
      
      // Sample limits are captured here, before max1 and min1 are converted to display units
      // below.
      MX1 = (int)max1;
      tenP1 = MX1 / 20;
      
      MN1 = (int)min1;
      // Steps 0 and 1 count video fields of sr/50 or sr/60 samples, step 2 counts samples
      // unchanged, step 3 counts blocks of 192 samples, and step 4 shows seconds at a 192-sample
      // resolution. Steps other than 2 set the minimum to 0, except step 4, which converts it.
      // Example for step 4 at 48 kHz: max 128772/48000 = 2.68275 s in steps of 0.004 s.
      switch (delayStep1) {
      case 0: max1 = (int)(max1/sr*50); min1 = 0; samplesByIncrement1 = sr/50.0; unit="v_50"; break;
      case 1: max1 = (int)(max1/sr*60); min1 = 0; samplesByIncrement1 = sr/60.0; unit="v_60";break;
      case 2: samplesByIncrement1 = 1.0; unit = "sample";break;
      case 3: max1 = (int)(max1/192); samplesByIncrement1 = 192.0; min1 = 0; unit="block"; break;
      case 4: max1 /= sr; min1 /= sr; samplesByIncrement1 = 192.0; step1 = 192.0/sr; unit="sec";break;
      
      }
      MTSliderInfo slInfo = new MTSliderInfo("AES1 Constant Delay Value",min1,max1,step1,5,min1,unit);
      // Follow mode 1 marks the slider inactive and passes false as the parameter's flag as well.
      slInfo.isActive = (followM1 != 1);
      return new MTParameter(slInfo,21, followM1 != 1,1);
  }
  
  /**
   * Reads the delay in samples and converts it to delayStep1's unit. Steps 0, 1, 3 and 4 divide by
   * the integer part of samplesByIncrement1, and step 2 subtracts the 134 or 5 sample offset.
   * Example: raw 9605 with step 0 at 48 kHz gives 9605/960 = 10; raw 105 with step 2 and no sync
   * gives 100.
   */
  private Object getCh1Delay(Object item) {
	  MTParameter ret = null;
	  pItem pi = (pItem) item;
	  try{
		  int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
		  // Seeds the target on the first read, then follows the module except while a write is
		  // pending; a pending write ends once the module reports the same value.
		  if (delayCh1_val == 10000000)
		    delayCh1_val = tmp;
		  if (delayCh1_sent && delayCh1_val == tmp)
		    delayCh1_sent=false;
		  if (!delayCh1_sent && delayCh1_val != tmp)
		    delayCh1_val = tmp;
		  switch (delayStep1) {
	      case 0: case 1: case 3: case 4:
	        tmp /= (int)samplesByIncrement1;
	        break;
	      case 2:
	        if (syncroType1 == 1 || syncroType1 == 2) {
	          tmp -= 134;
	        }
	        else {
	          tmp -= 5;
	        }
	        break;
		  }
		  ret = new MTParameter(new Integer(tmp),1,true,2); 
	  } catch (ParameterException ex) {
          ex.printStackTrace();
	  }
	  return ret;
  }
  
  /**
   * SET turns a displayed value back into samples, the inverse of getCh1Delay: 10 fields of 960
   * samples become 10*960+5 = 9605. inc and dec move the current target by val units after
   * removing the offset tt and then restore it, with one move capped at tenP1 samples. The result
   * is clamped to MN1..MX1, marked as sent and written with MX1 as the upper limit.
   */
  private void setCh1Delay(String type, Object val, Object item)
  {
    
      pItem pi = (pItem) item;
      
      int tmp = ((Integer)val).intValue();
      
      if (type.compareTo("SET")==0) {
    	  
        switch (delayStep1) {
	      case 0: case 1: case 3: case 4:
	        tmp *= (int)samplesByIncrement1;
	        tmp += 5;
	        break;
	      case 2:
	        if (syncroType1 == 1 || syncroType1 == 2) {
	          tmp += 134;
	        }
	        else {
	          tmp += 5;
	        }
	        break;
	    }
	  delayCh1_val = tmp;
      }
	  else if(type.equalsIgnoreCase("inc")) {
      int tt = 0;
      // In sample units any value other than 1 is scaled by 50, so a request of 2 moves 100
      // samples.
      if (delayStep1==2 && tmp!=1)
        tmp*=50;
        if (delayStep1 == 2 && syncroType1 == 1 || syncroType1 == 2) {
          tt=134;
        }
        else {
          tt=5;
        }
        delayCh1_val -= tt;
      // Example: step 0 at 48 kHz, target 9605, inc 1: 9605-5 = 9600, plus 960, plus 5 gives
      // 10565. A request of 10 would be 9600 samples, capped at tenP1 (6438 with the 131072
      // buffer).
      tmp*=(int)samplesByIncrement1;
      if (tmp>tenP1)
        tmp = tenP1;
      delayCh1_val+=tmp;
      delayCh1_val+=tt;
      }
      else {
      int tt = 0;
      if (delayStep1==2 && tmp!=1)
        tmp*=50;
        if (delayStep1 == 2 && syncroType1 == 1 || syncroType1 == 2) {
          tt=134;
        }
        else {
          tt=5;
        }
        delayCh1_val -= tt;
      tmp*=(int)samplesByIncrement1;
      if (tmp>tenP1)
        tmp = tenP1;
      delayCh1_val-=tmp;
      delayCh1_val+=tt;
      }
      // Clamped in samples, using the limits from the last getDly1Info call.
      if (delayCh1_val > MX1)
      delayCh1_val = MX1;

      if (delayCh1_val < MN1)
      delayCh1_val = MN1;
      // Setting the flag before doSet stops getCh1Delay from reverting the target to a stale
      // reading.
      delayCh1_sent = true;
      doSet (pi.key, "SET", pi.page, pi.min, MX1, delayCh1_val, pi.lsb, pi.msb, pi.wb);
  }
  
  /**
   * Channel 2 counterpart of getDly1Info, setting MX2, MN2, tenP2 and samplesByIncrement2 for
   * getCh2Delay and setCh2Delay.
   */
  private Object getDly2Info(Object item) {
	  int sr = 0;
      double min2 = 5.0;
      double step2 = 1.0;
      String unit = "";
      
      switch (maxDelay2) {
      case 0: max2 = 131072.0; break;
      case 1: max2 = 524288.0; break;
      case 2: max2 = 1048576.0; break;
      case 3: max2 = 2097152.0; break;
      }
      
      switch (inputSRate2) {
      case 0: sr = 48000; break;
      case 1: sr = 44100; break;
      case 2: sr = 32000; break;
      default: sr = 48000;
      }
      
      if (syncroType2 == 1 || syncroType2 == 2) {
        max2 -= 2176.0;
        min2 = 134.0;
      }
      else {
        max2 -= 2300.0;
        min2 = 5.0;
      }
      
      MX2 = (int)max2;
      tenP2 = MX2 / 20;
      
      MN2 = (int)min2;
      
      switch (delayStep2) {
      case 0: max2 = (int)(max2/sr*50); min2 = 0; samplesByIncrement2 = sr/50.0; unit="v_50"; break;
      case 1: max2 = (int)(max2/sr*60); min2 = 0; samplesByIncrement2 = sr/60.0; unit="v_60";break;
      case 2: samplesByIncrement2 = 1.0; unit = "sample";break;
      case 3: max2 = (int)(max2/192); samplesByIncrement2 = 192.0; min2 = 0; unit="block"; break;
      case 4: max2 /= sr; min2 /= sr; samplesByIncrement2 = 192.0; step2 = 192.0/sr; unit="sec";break;
      
      }
      MTSliderInfo slInfo = new MTSliderInfo("AES2 Constant Delay Value",min2,max2,step2,5,min2,unit);
      slInfo.isActive = (followM2 != 1);
      return new MTParameter(slInfo,21, followM2 != 1,1);
  }
  
  /**
   * Channel 2 counterpart of getCh1Delay, with the same sentinel and pending-write handling on
   * delayCh2_val.
   */
  private Object getCh2Delay(Object item) {
	  MTParameter ret = null;
	  pItem pi = (pItem) item;
	  try{
		  int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
		  if (delayCh2_val == 10000000)
		    delayCh2_val = tmp;
		  if (delayCh2_sent && delayCh2_val == tmp)
		    delayCh2_sent=false;
		  if (!delayCh2_sent && delayCh2_val != tmp)
		    delayCh2_val = tmp;
		  switch (delayStep2) {
	      case 0: case 1: case 3: case 4:
	        tmp /= (int)samplesByIncrement2;
	        break;
	      case 2:
	        if (syncroType2 == 1 || syncroType2 == 2) {
	          tmp -= 134;
	        }
	        else {
	          tmp -= 5;
	        }
	        break;
		  }
		  ret = new MTParameter(new Integer(tmp),1,true,2); 
	  } catch (ParameterException ex) {
          ex.printStackTrace();
	  }
	  return ret;
  }
  
  /**
   * Channel 2 counterpart of setCh1Delay: steps are capped by tenP2, and the result is clamped to
   * MN2..MX2 before it is written.
   */
  private void setCh2Delay(String type, Object val, Object item)
  {
    
      pItem pi = (pItem) item;
      int tmp = ((Integer)val).intValue();
      if (type.compareTo("SET")==0) {
    	        	  
        switch (delayStep2) {
	      case 0: case 1: case 3: case 4:
	        tmp *= (int)samplesByIncrement2;
	        tmp += 5;
	        break;
	      case 2:
	        if (syncroType2 == 1 || syncroType2 == 2) {
	          tmp += 134;
	        }
	        else {
	          tmp += 5;
	        }
	        break;
	    }
	  delayCh2_val = tmp;
      }
	  else if(type.equalsIgnoreCase("inc")) {
       int tt = 0;
       if (delayStep2==2 && tmp!=1)
        tmp*=50;
        if (delayStep2 == 2 && syncroType2 == 1 || syncroType2 == 2) {
          tt=134;
        }
        else {
          tt=5;
        }
        delayCh2_val -= tt;
      tmp*=(int)samplesByIncrement2;
      if (tmp>tenP2)
        tmp = tenP2;
      delayCh2_val+=tmp;
      delayCh2_val+=tt;
      }
      
      else {
      int tt = 0;
      if (delayStep2==2 && tmp!=1)
        tmp*=50;
        if (delayStep2 == 2 && syncroType2 == 1 || syncroType2 == 2) {
          tt=134;
        }
        else {
          tt=5;
        }
        delayCh2_val -= tt;
      tmp*=(int)samplesByIncrement2;
      if (tmp>tenP2)
        tmp = tenP2;
      delayCh2_val-=tmp;
      delayCh2_val+=tt;
      }
      
    if (delayCh2_val > MX2)
      delayCh2_val = MX2;

    if (delayCh2_val < MN2)
      delayCh2_val = MN2;
    delayCh2_sent=true;
    doSet (pi.key, "SET", pi.page, pi.min, MX2, delayCh2_val, pi.lsb, pi.msb, pi.wb);
      
  }
  
  /**
   * With input rate code 3 (Other) only samples and blocks are allowed, so any other step is
   * forced to samples; this getter therefore changes delayStep1 as it reads.
   */
  private Object getDelayStep1(Object item)
  {
    if (DataParser.getValueFromBitStream(pageBuf[0],65,2) == 3 && delayStep1 != 2 && delayStep1 != 3)
      delayStep1 = 2;
    return new MTParameter(new Integer(delayStep1),1,true,2);
  }
  
  /**
   * Reads the input rate fresh from the cached page. With rate code 3 only moves between steps 2
   * and 3 are accepted; otherwise steps run 0..4 and out-of-range requests are ignored. Example:
   * step 4 with inc is ignored, and step 2 with inc at rate code 3 becomes 3. After a change, the
   * new step, slider info and converted delay are pushed and clients are notified directly.
   */
  private void setDelayStep1(String type, Object val, Object item)
  {
      int tmp = ((Integer)val).intValue();
      inputSRate1 = DataParser.getValueFromBitStream(pageBuf[0], 65, 2);
      if (inputSRate1 == 3) {
          if(type.equalsIgnoreCase("inc")) {
	    	  if (delayStep1==2)
	            delayStep1 = 3;
	          else
	            return;
	      }else if(type.equalsIgnoreCase("dec")) {
	      	  if (delayStep1==3)
	            delayStep1 = 2;
	          else
	            return;
	      }
	      else {
	        if (tmp==2 || tmp==3)
	          delayStep1 = tmp;
	        else
	          return;
	      }
      }
      else {
      if(type.equalsIgnoreCase("inc")) {
      	if(delayStep1+1>4)
          return;
      	 else
            delayStep1++;
       }else if(type.equalsIgnoreCase("dec")) {
         if(delayStep1-1<0)
         return;
        else
            delayStep1--;
        }
        else {
        if (tmp<0 || tmp>4)
          return;
        delayStep1 = tmp;
        }
      }
      // getDly1Info must run before getCh1Delay, so the delay is divided by the new unit size.
      ServiceStateTable.put("aDelayStep1", getDelayStep1(params[0].get("aDelayStep1")));
      ServiceStateTable.put("aDelayLevelAES1_INFO",getDly1Info(null));
      ServiceStateTable.put("aDelayLevelAES1",getCh1Delay(params[0].get("aDelayLevelAES1")));
      
      notifyProxyListeners();
  }
  
  private Object getDelayStep2(Object item)
  {
    if (DataParser.getValueFromBitStream(pageBuf[1],52,2) == 3 && delayStep2 != 2 && delayStep2 != 3)
      delayStep2 = 2;
    return new MTParameter(new Integer(delayStep2),1,true,2);
  }
  
  /**
   * Channel 2 counterpart of setDelayStep1, reading the input rate from bits 52-53 of page 1.
   */
  private void setDelayStep2(String type, Object val, Object item)
  {
      int tmp = ((Integer)val).intValue();
    
      inputSRate2 = DataParser.getValueFromBitStream(pageBuf[1], 52, 2);
      if (inputSRate2 == 3) {
          if(type.equalsIgnoreCase("inc")) {
	    	  if (delayStep2==2)
	            delayStep2 = 3;
	          else
	            return;
	      }else if(type.equalsIgnoreCase("dec")) {
	      	  if (delayStep2==3)
	            delayStep2 = 2;
	          else
	            return;
	      }
	      else {
	        if (tmp==2 || tmp==3)
	          delayStep2 = tmp;
	        else
	          return;
	      }
      }
      else {
    	
      if(type.equalsIgnoreCase("inc")) {
          if(delayStep2+1>4)
              return;
          else
            delayStep2++;
           }else if(type.equalsIgnoreCase("dec")) {
             if(delayStep2-1<0)
             return;
            else
                delayStep2--;
            }
        else {
        if (tmp<0 || tmp>4)
          return;
        delayStep2 = tmp;
        }
      }
      ServiceStateTable.put("aDelayStep2", getDelayStep2(params[1].get("aDelayStep2")));
      ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
      ServiceStateTable.put("aDelayLevelAES2", getCh2Delay(params[1].get("aDelayLevelAES2")));
      
      notifyProxyListeners();
  }
  
  /**
   * Combines channel 1's lock, non-audio and invalid-sample bits from page 0 into one index of
   * aStatusAES1_INFO, or null when none has changed since the last call. A set lock bit wins with
   * 0, then non-audio gives 1, then invalid samples give 2, and all clear gives 3. Example: lock
   * 0, non-audio 0, invalid 1 gives 2.
   */
  private Object getStatusAES1(Object item)
  {
    int lock = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
    int nonaudio = DataParser.getValueFromBitStream(pageBuf[0], 23, 1);
    int invalidsample = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
    if (v_lockaes1 == lock && v_nonaudioaes1 == nonaudio && v_invalidsampleaes1 == invalidsample)
      return null;
    v_lockaes1 = lock;
    v_nonaudioaes1 = nonaudio;
    v_invalidsampleaes1 = invalidsample;
    int ret = -1;
    
    if (lock==0 && nonaudio==0 && invalidsample==0)
      ret = 3;
    else if (lock==0 && nonaudio==0 && invalidsample==1)
      ret = 2;
    else if (lock==0 && nonaudio==1)
      ret = 1;
    else
    	ret = 0;
    return new MTParameter(new Integer(ret),1,true,1);
  }
  
  /**
   * Same as getStatusAES1 for channel 2, whose bits 19, 25 and 26 also sit on page 0.
   */
  private Object getStatusAES2(Object item)
  {
    int lock = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
    int nonaudio = DataParser.getValueFromBitStream(pageBuf[0], 25, 1);
    int invalidsample = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);
    if (v_lockaes2 == lock && v_nonaudioaes2 == nonaudio && v_invalidsampleaes2 == invalidsample)
      return null;
    v_lockaes2 = lock;
    v_nonaudioaes2 = nonaudio;
    v_invalidsampleaes2 = invalidsample;
    int ret = -1;
    if (lock==0 && nonaudio==0 && invalidsample==0)
      ret = 3;
    else if (lock==0 && nonaudio==0 && invalidsample==1)
      ret = 2;
    else if (lock==0 && nonaudio==1)
      ret = 1;
    else
    	ret = 0;
    return new MTParameter(new Integer(ret),1,true,1);
  }
  
  /**
   * Choice list for delayStep1, indexed 0..4; with input rate code 3 only samples and blocks stay
   * enabled, matching what setDelayStep1 accepts.
   */
  private Object getDelayStep1_I(Object item)
  {
    boolean state = true;
    if (inputSRate1 == 3)
      state=false;
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "AES1 Delay Step";
    chInfo.choices = new MTChoice[5];
    chInfo.choices[0] = new MTChoice("Video fields 50 Hz", "50Hz", state);
    chInfo.choices[1] = new MTChoice("Video fields 60 Hz", "60Hz", state);
    chInfo.choices[2] = new MTChoice("Samples", "SAMP", true);
    chInfo.choices[3] = new MTChoice("Block", "BLOC", true);
    chInfo.choices[4] = new MTChoice("Time", "TIME", state);
    return new MTParameter(chInfo,22,true,2);
  }
  
  /**
   * Channel 2 counterpart of getDelayStep1_I, driven by inputSRate2.
   */
  private Object getDelayStep2_I(Object item)
  {
   boolean state = true;
    if (inputSRate2 == 3)
      state=false;
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "AES2 Delay Step";
    chInfo.choices = new MTChoice[5];
    chInfo.choices[0] = new MTChoice("Video fields 50 Hz", "50Hz", state);
    chInfo.choices[1] = new MTChoice("Video fields 60 Hz", "60Hz", state);
    chInfo.choices[2] = new MTChoice("Samples", "SAMP", true);
    chInfo.choices[3] = new MTChoice("Block", "BLOC", true);
    chInfo.choices[4] = new MTChoice("Time", "TIME", state);
    return new MTParameter(chInfo,22,true,2);
  }
  
  /**
   * Combines the reference error bit (page 0, bit 20) with each channel's sync mode, where modes 1
   * and 2 request the reference, into an index of avRefStatus_INFO. Without an error it gives 4 if
   * any channel requests the reference, else 0. With an error, requests from both, channel 1 only
   * or channel 2 only give 3, 1 or 2. An error with no request gives null. Example: error 1, req1
   * 2, req2 0 gives 1.
   */
  private Object getRefStatus(Object item) {
      int ret = -1;
     
      int err = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
      int req1 = DataParser.getValueFromBitStream(pageBuf[0],60,2);
      int req2 = DataParser.getValueFromBitStream(pageBuf[1],47,2);
      System.out.println("err "+err);
      System.out.println("req1 "+req1);
      System.out.println("req2 "+req2);
       
      if (err==0) {
          if( (req1==1||req1==2) || (req2==1||req2==2) )
        	  ret=4;
          else
        	  ret=0;
      }
      else {
          if( (req1==1||req1==2) && (req2==1||req2==2))
        	  ret=3;
          else if (req1==1||req1==2)
        	  ret=1;
          else if (req2==1||req2==2)
        	  ret=2;
          else 
        	  ret = -1;
      }
      if (ret==-1)
          return null;
      else
          return new MTParameter(new Integer(ret),1,true,1);
  }
  

}
