/*
 * Serves one dual-input digital audio card as a set of keyed parameters, each tied to a bit field
 * of a single page buffer. The constructor fills params, infoDynamic, virtualParams and infoStatic
 * with descriptors. getParam and setParameter look up each descriptor's getter or setter by name
 * through reflection and call it with that descriptor. notificationFromTheModule stores each new
 * page in pageBuf, compares fields against the previous page, and caches mode, mute, pad and mono
 * bits in the v_ fields. It then pushes changed values through ServiceStateTable and dispatches
 * the two lock alarms. Those caches decide the labels, choices and write paths used elsewhere, and
 * output levels are cached so paired outputs can move together.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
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

/**
 * Service for the SDM-722i card (ID 46): dual AES/EBU inputs, output levels,
 * mute, pad, mono and lock controls.
 */
public class ImagingService_0046
    extends  MTGenImagingService
    implements SDM722i_0046Interface
{
	/** 
	 * Number of parameter pages of the module.
	 */
 	private final static int MAX_NUM_PAGES = 1;
	
  /**
   * One map per parameter page, each mapping a client key to a pItem that names its getter and
   * setter and the bit range it occupies in that page; with MAX_NUM_PAGES at 1, only params[0]
   * exists.
   */
  private HashMap [] params                 = new HashMap[MAX_NUM_PAGES];
  /**
   * Ready-made MTParameter descriptions keyed "<param>_INFO"; getServiceDataObject copies them to
   * clients as they are, without calling any getter.
   */
  private HashMap infoStatic                = new HashMap();
  /**
   * pItems whose getter builds a choice or slider description on demand, because its labels depend
   * on v_dualquad. For the mute, pad, mono and lock entries, the page slot holds a channel index
   * (0 to 3) that the getter switches on, not a page number.
   */
  private HashMap infoDynamic               = new HashMap();
  /**
   * Keys that do not match one card field: combined mute and pad writes over two bits, the
   * dual-stereo two-bit fields, and the lock flags, which exist only in this service (page -1).
   */
  private HashMap virtualParams             = new HashMap();
  
  /**
   * Critical alarms raised from bits 12 and 13 of each notification by processLog.
   */
  private OverallStatusSupportedAlarm logID_Erf1;
  private OverallStatusSupportedAlarm logID_Erf2;
    
  /**
   * Local copies of the four output levels in raw 0..192 units. The value 100000 means no reading
   * yet, so the first getter call adopts whatever the card reports.
   */
  private int slLvlOut1R = 100000;
  private int slLvlOut1L = 100000;
  private int slLvlOut2R = 100000;
  private int slLvlOut2L = 100000;
  /**
   * Left-minus-right offsets kept while a pair is locked, so moving one side moves the other by
   * the same amount; diff1O serves output 1 and diff3O serves output 2.
   */
  private int diff1O = 0;
  private int diff3O = 0;
  
  /**
   * Each flag is set when a level is written and cleared once the card reads back that same value.
   * While set, card readings that differ are ignored so the local value is not overwritten by a
   * page sent before the write took effect.
   */
  private boolean slLvlOut1L_Sent;
  private boolean slLvlOut1R_Sent;
  private boolean slLvlOut2L_Sent;
  private boolean slLvlOut2R_Sent;
  
  /**
   * Cached page bits refreshed by notificationFromTheModule. Starting at -1, which no bit field
   * yields, guarantees that the first notification sees every one as changed and rebuilds the
   * labels and values that depend on it.
   */
  private int v_chstatus1 = -1;
  private int v_chstatus2 = -1;
  /**
   * Bit 20: 0 selects dual stereo and 1 quad mono, per the labels in aDistMode_INFO. Most info
   * getters and setters branch on it.
   */
  private int v_dualquad  = -1;
  private int v_mute1     = -1;
  private int v_mute2     = -1;
  private int v_pad1      = -1;
  private int v_pad2      = -1;
  private int v_mono1     = -1;
  private int v_mono2     = -1;
  
  /**
   * Lock state for each output pair, held only in this service and never read from the card; the
   * setLockOut methods toggle it.
   */
  private boolean lockOnOut12 = false;
  private boolean lockOnOut34 = false;

    /**
     * Builds the alarm tree handed out under "dServiceAlarmGroup": the two input lock alarms,
     * keyed like the aNoLockInAES1/2 parameters, plus the card LED alarm.
     */
    private void initAlarms()
    {
      String device = "SDM-722i_46";
      
      logID_Erf1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical ( "aNoLockInAES1", "No Lock on Input 1", device, mapAccessAlarms );
      logID_Erf2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical ( "aNoLockInAES2", "No Lock on Input 2", device, mapAccessAlarms );
      alarmGrp = new ServiceAlarmGroup ( "dServiceAlarmGroup", device );
      alarmGrp.addLeafAlarm ( logID_Erf1 );
      alarmGrp.addLeafAlarm ( logID_Erf2 );
      
      // card
      alarmGrp.addLeafAlarm ( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm ( device ) );
      // The LED alarm is put in mapAccessAlarms here under its own key, next to the two alarms
      // whose creation calls received the same map.
      mapAccessAlarms.put (cardLedAlarm.getKey(), cardLedAlarm );
    }
    
	/**
	 * Sets up the alarm handler and alarm group first, then registers every parameter descriptor.
	 * It talks to no card; values come later from notifications through the getters named here.
	 */
	public ImagingService_0046()
		throws RemoteException
	{
        // Runs before initAlarms, which fills alarmGrp and mapAccessAlarms for later use by
        // getParameter, getServiceDataObject and processLog.
        createServiceAlarmHandler();
        initAlarms();

		/** 
		 * Every parameter is described as:
		 * 
		 * params[page_no_in_module].put("param_key", new pItem(...));
		 * 
		 * "param_key" identifies the value in the client.
		 * 
		 * pItem arguments, in order: key, getfunc, setfunc (null if read only),
		 * page, lsb, msb, min, max, wb.
		 */
//Parameter Private HashMap
//==========================
	  params[0] = new HashMap();
	  // Field widths come from lsb..msb. For example, avWarningLis1 spans bits 14..16, three bits,
	  // so values 0..7 index the eight entries of avWarningLis1_INFO.
	  params[0].put ( "avError", 	       new pItem ( "avError", 		      "getGenInt",         null,  0,10,10, 0,1, 0  ) );
      params[0].put ( "avWarning", 	       new pItem ( "avWarning", 		  "getGenInt",         null,  0,11,11, 0,1, 0  ) );
      params[0].put ( "aNoLockInAES1", 	   new pItem ( "aNoLockInAES1", 	  "getGenInt",         null,  0,12,12, 0,1, 0  ) );
      params[0].put ( "aNoLockInAES2", 	   new pItem ( "aNoLockInAES2", 	  "getGenInt",         null,  0,13,13, 0,1, 0  ) );
      params[0].put ( "avWarningLis1", 	   new pItem ( "avWarningLis1", 	  "getWarningList1",    null,  0,14,16, 0,7, 0  ) );
      params[0].put ( "avWarningLis2", 	   new pItem ( "avWarningLis2", 	  "getWarningList2",    null,  0,17,19, 0,7, 0  ) );
      params[0].put ( "aDistMode", 	       new pItem ( "aDistMode", 		  "getGenInt",         null,  0,20,20, 0,1, 0  ) );    
      // Mute and pad bits 22..25 also feed the combined virtual entries, so setMute and setPad
      // handle both per-channel and paired writes depending on v_dualquad.
      params[0].put ( "aMuteAES1", 	       new pItem ( "aMuteAES1", 		  "getGenInt",  "setMute",    0,22,22, 0,1, 21) );  
      // The page argument of 0 or 1 here tells getMuteInfo which output it is describing.
      infoDynamic.put ("aMuteAES1_INFO",   new pItem ( "aMuteAES1_INFO",      "getMuteInfo",        null,  0,-1,-1,-1,-1,-1 ) );
      params[0].put ( "aMuteAES2", 	       new pItem ( "aMuteAES2", 		  "getGenInt",  "setMute",    0,23,23, 0,1, 21) );  
      infoDynamic.put ("aMuteAES2_INFO",   new pItem ( "aMuteAES2_INFO",      "getMuteInfo",        null,  1,-1,-1,-1,-1,-1 ) );
      params[0].put ( "aPadOut1", 	       new pItem ( "aPadOut1", 		      "getGenInt",  "setPad",    0,24,24, 0,1, 21) );  
      infoDynamic.put ("aPadOut1_INFO",    new pItem ( "aPadOut1_INFO",       "getPADInfo",         null,  0,-1,-1,-1,-1,-1 ) );
      params[0].put ( "aPadOut2", 	       new pItem ( "aPadOut2", 		      "getGenInt",  "setPad",    0,25,25, 0,1, 21) );  
      infoDynamic.put ("aPadOut2_INFO",       new pItem ( "aPadOut2_INFO",       "getPADInfo",         null,  1,-1,-1,-1,-1,-1 ) );
      params[0].put ( "aMonoOut1L", 	   new pItem ( "aMonoOut1L", 		  "getGenInt",  "setMono",    0,26,26, 0,1, 21) );  
      infoDynamic.put ("aMonoOut1L_INFO",  new pItem ( "aMonoOut1L_INFO",    "getMonoInfo",        null,  0,-1,-1,-1,-1,-1 ) );
      params[0].put ( "aMonoOut1R", 	   new pItem ( "aMonoOut1R", 		  "getGenInt",  "setMono",    0,27,27, 0,1, 21) );  
      infoDynamic.put ("aMonoOut1R_INFO",  new pItem ( "aMonoOut1R_INFO",    "getMonoInfo",        null,  1,-1,-1,-1,-1,-1 ) );
      params[0].put ( "aMonoOut2L", 	   new pItem ( "aMonoOut2L", 		  "getGenInt",  "setMono",    0,28,28, 0,1, 21) );  
      infoDynamic.put ("aMonoOut2L_INFO",  new pItem ( "aMonoOut2L_INFO",    "getMonoInfo",        null,  2,-1,-1,-1,-1,-1 ) );
      params[0].put ( "aMonoOut2R", 	   new pItem ( "aMonoOut2R", 		  "getGenInt",  "setMono",    0,29,29, 0,1, 21) );  
      infoDynamic.put ("aMonoOut2R_INFO",  new pItem ( "aMonoOut2R_INFO",    "getMonoInfo",        null,  3,-1,-1,-1,-1,-1 ) );
      // Each level is an 8-bit field. Output 1 left sits in bits 30..37 and right in 38..45, the
      // same order setOutput12 uses to pack both into one 16-bit write.
      params[0].put ( "aLevelOut1L",       new pItem ( "aLevelOut1L",         "getLvlout1l",  "setLvlout1l",    0,30,37,0,192,21) );
      infoDynamic.put ("aLevelOut1L_INFO", new pItem ( "aLevelOut1L_INFO",   "getLvl1leftInfo",   null,       0,30,37,0,192,21) );
      params[0].put ( "aLevelOut1R",       new pItem ( "aLevelOut1R",         "getLvlout1r",  "setLvlout1r",    0,38,45,0,192,21) );
      infoDynamic.put ("aLevelOut1R_INFO", new pItem ( "aLevelOut1R_INFO",   "getLvl1rightInfo",  null,       0,38,45,0,192,21) );
      params[0].put ( "aLevelOut2L",       new pItem ( "aLevelOut2L",         "getLvlout2l",  "setLvlout2l",    0,46,53,0,192,21) );
      infoDynamic.put ("aLevelOut2L_INFO", new pItem ( "aLevelOut2L_INFO",   "getLvl2leftInfo",   null,       0,46,53,0,192,21) );
      params[0].put ( "aLevelOut2R",       new pItem ( "aLevelOut2R",         "getLvlout2r",  "setLvlout2r",    0,54,61,0,192,21) );
      infoDynamic.put ("aLevelOut2R_INFO", new pItem ( "aLevelOut2R_INFO",   "getLvl2rightInfo",  null,       0,54,61,0,192,21) );
      params[0].put ( "aFormatAES1",  	   new pItem ( "aFormatAES1", 		 "getGenInt",   "setGenInt", 0,62,62, 0,1,  0 ) );
      params[0].put ( "aFormatAES2", 	   new pItem ( "aFormatAES2", 	 	 "getGenInt",   "setGenInt",  0,63,63, 0,1,  0  ) );
      params[0].put ( "aAESAudio1", 	   new pItem ( "aAESAudio1", 		 "getGenInt",   "setGenInt",  0,64,64, 0,1,  0 ) );
      params[0].put ( "aAESAudio2", 	   new pItem ( "aAESAudio2", 		 "getGenInt",   "setGenInt",  0,65,65, 0,1,  0 ) );
      params[0].put ( "aDeEmphAES1", 	   new pItem ( "aDeEmphAES1", 		 "getGenInt",   "setGenInt",  0,66,66, 0,1,  0 ) );
      params[0].put ( "aDeEmphAES2", 	   new pItem ( "aDeEmphAES2", 		 "getGenInt",   "setGenInt",  0,67,67, 0,1,  0 ) );
      
      // Spans both mute bits 22..23 with range 0..3, so setMuteAll can write 3 to set both or 0 to
      // clear both.
      virtualParams.put ( "aMuteOutAll",   new pItem ( "aMuteOutAll",        "getMuteAll",  "setMuteAll",    0,22,23, 0,3, 21) ); 
      infoDynamic.put ("aMuteOutAll_INFO", new pItem ( "aMuteOutAll_INFO",   "getMuteAllInfo",   null,       -1, -1,-1,-1,-1,-1 ) );
      virtualParams.put ( "aPadOutAll",    new pItem ( "aPadOutAll",          "getPADAll",  "setPADAll",    0,24,25, 0,3, 21) ); 
      infoDynamic.put ("aPadOutAll_INFO",  new pItem ( "aPadOutAll_INFO",   "getPADAllInfo",    null,       -1, -1,-1,-1,-1,-1 ) );
      // No bit range: the lock state lives in lockOnOut12 and lockOnOut34, and the -1 page keeps
      // it from being mistaken for a card field.
      virtualParams.put ( "aLockOut1",     new pItem ( "aLockOut1",     "getLockOut12",  "setLockOut12", -1,-1,-1,-1,-1,-1 ) );    
      infoDynamic.put ("aLockOut1_INFO",   new pItem ( "aLockOut1_INFO",      "getLockInfo",        null,  0,-1,-1,-1,-1,-1 ) );
      virtualParams.put ( "aLockOut2",     new pItem ( "aLockOut2",                "getLockOut34",  "setLockOut34", -1,-1,-1,-1,-1,-1 ) );   
      infoDynamic.put ("aLockOut2_INFO",   new pItem ( "aLockOut2_INFO",      "getLockInfo",        null,  1,-1,-1,-1,-1,-1 ) );
      
      // Covers bits 26..27, the same bits as aMonoOut1L and aMonoOut1R, so one two-bit value
      // selects among the four choices built in getDualSt1Info.
      virtualParams.put ( "aDualStereoMode1", new pItem ( "aDualStereoMode1", "getDualSt1", "setStereo", 0,26,27, 0,3, 21) ); 
      infoDynamic.put ("aDualStereoMode1_INFO",   new pItem ( "aDualStereoMode1_INFO",      "getDualSt1Info",        null,  -1,-1,-1,-1,-1,-1 ) );
      
      virtualParams.put ( "aDualStereoMode2", new pItem ( "aDualStereoMode2", "getDualSt2", "setStereo", 0,28,29, 0,3, 21) ); 
      infoDynamic.put ("aDualStereoMode2_INFO",   new pItem ( "aDualStereoMode2_INFO",      "getDualSt2Info",        null,  -1,-1,-1,-1,-1,-1 ) );
      
      // Static info of the status parameters: MTParameter(dataobj, key, readable, msgflags)
      MTStatusInfo StatusInfo;
      // Each block below builds a fresh MTStatusInfo, because the instance and its array are
      // stored by reference in infoStatic.
      MTStatus []  Status;

      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Global Error";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("OK",        "OK", 1 );
      Status[1] = new MTStatus ("Error",	   "ERR", 3 );
      StatusInfo.status = Status;
      // The index of each MTStatus entry matches the raw field value: avError 0 shows OK and 1
      // shows ERR.
      infoStatic.put ( "avError_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Global Warning";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("OK",        "OK", 1 );
      Status[1] = new MTStatus ("Warning",	   "WARN", 2 );
      StatusInfo.status = Status;
      infoStatic.put ( "avWarning_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "No Lock on Input 1";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("OK",        "NERR", 1 );
      Status[1] = new MTStatus ("No Lock",	   "NLCK", 3 );
      StatusInfo.status = Status;
      infoStatic.put ( "aNoLockInAES1_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "No Lock on Input 2";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("OK",        "NERR", 1 );
      Status[1] = new MTStatus ("No Lock",	   "NLCK", 3 );
      StatusInfo.status = Status;
      infoStatic.put ( "aNoLockInAES2_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Input 1";
      // Eight entries to cover every value of the three-bit avWarningLis1 field. Index 4 is the
      // CRC error that getWarningList1 masks for consumer-format input.
      Status = new MTStatus[8];
      Status[0] = new MTStatus ("OK",   		"", 1 );
      Status[1] = new MTStatus ("Validity Bit High",   		"", 2 );
      Status[2] = new MTStatus ("Confidence Flag",   		"", 2 );
      Status[3] = new MTStatus ("Slipped Sample",   	"", 2 );
      Status[4] = new MTStatus ("CRC Error",   	"", 2); 
      Status[5] = new MTStatus  ("Parity Error",   		"I", 2 );        
      Status[6] = new MTStatus  ("Bi-Phase Coding Error",   		"", 2);       
      Status[7] = new MTStatus ("No Lock",   		"", 3);       
      StatusInfo.status = Status;
      infoStatic.put ( "avWarningLis1_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Input 2";
      Status = new MTStatus[8];
      Status[0] = new MTStatus ("OK",   		"", 1 );
      Status[1] = new MTStatus ("Validity Bit High",   		"", 2 );
      Status[2] = new MTStatus ("Confidence Flag",   		"", 2 );
      Status[3] = new MTStatus ("Slipped Sample",   	"", 2 );
      Status[4] = new MTStatus ("CRC Error",   	"", 2); 
      Status[5] = new MTStatus  ("Parity Error",   		"", 2 );    
      Status[6] = new MTStatus  ("Bi-Phase Coding Error",   "", 2);   
      Status[7] = new MTStatus ("No Lock",   		"", 3);       
      StatusInfo.status = Status;
      infoStatic.put ( "avWarningLis2_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      // Index 0 is dual stereo and 1 quad mono; this is the meaning v_dualquad carries throughout
      // the class.
      StatusInfo.name = "Mode";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("Dual Stereo",   		"DUAL", 1 );
      Status[1] = new MTStatus ("Quad Mono",   		"QUAD", 1 );
      StatusInfo.status = Status;
      infoStatic.put ( "aDistMode_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Channel Status";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("Professional",   		"", 1 );
      Status[1] = new MTStatus ("Consumer",   		"", 1 );
      StatusInfo.status = Status;
      infoStatic.put ( "aFormatAES1_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Channel Status";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("Professional",   		"", 1 );
      Status[1] = new MTStatus ("Consumer",   		"", 1 );
      StatusInfo.status = Status;
      infoStatic.put ( "aFormatAES2_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Data Type";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("Audio",   		"", 1 );
      Status[1] = new MTStatus ("Non audio",   		"", 2 );
      StatusInfo.status = Status;
      infoStatic.put ( "aAESAudio1_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Data Type";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("Audio",   		"", 1 );
      Status[1] = new MTStatus ("Non audio",   		"", 2 );
      StatusInfo.status = Status;
      infoStatic.put ( "aAESAudio2_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Emphasis";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("No Emphasis",   		"", 1 );
      Status[1] = new MTStatus ("Emphasis",   		"", 1 );
      StatusInfo.status = Status;
      infoStatic.put ( "aDeEmphAES1_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
      //********************************
      StatusInfo = new MTStatusInfo();
      StatusInfo.name = "Emphasis";
      Status = new MTStatus[2];
      Status[0] = new MTStatus ("No Emphasis",   		"", 1 );
      Status[1] = new MTStatus ("Emphasis",   		"", 1 );
      StatusInfo.status = Status;
      infoStatic.put ( "aDeEmphAES2_INFO", new MTParameter ( StatusInfo, 23, true,1 ) );
   }

	/**
	 * Registers the service entries and starts the protocol.
     * @param reader reader for messages from the card
     * @param writer writer for messages to the card
     * @param token Token uniquely identifying a service instance on a card
	 * @param frameType type of the frame holding the card
	 * @param frameAddress address of the frame holding the card
	 * @param slotAddress slot of the card in the frame
     */
    public void init (  Object reader,
                        Object writer,
                        String token, 
                        int frameType, 
                        int frameAddress, 
                        int slotAddress )
    {
        // The frame, slot and reader details go to initProtocol. setModuleParameters is called
        // first so the protocol starts with the module layout already set.
        System.out.println ("SDM-722i ID 46 FOUND!");
        setModuleParameters ( 1,68, 1 );

        // Lookup entries describing this service. The physical group is built from the frame type,
        // frame ID and slot decoded from the token, so each card instance gets its own location.
        Entry [] temp = {  
                                     new Name ( "SDM-722i ID 46" ),
                                     new Comment ( "Dual AES/EBU Monitoring Digital Audio Conv" ),
                                    new BasicServiceType ( "SDM-722i_46" ),
                            new MirandaServiceStatus ( "OK" ),
                            new PhysicalGroup ( "RACK 0", tokenHandler.getStringFrameTypeFromMessageToken( token ) + " " + tokenHandler.getFrameIDFromMessageToken( token ), String.valueOf( tokenHandler.getFrameSlotFromMessageToken( token ) ) ),
                            new LogicalGroup( "Grp0", "Fct0" ),
                            new ServiceInfo ("SDM-722i_0046", "Acme Broadcast Ltd.", "Acme Broadcast Ltd.", "1.00", "sdm722", "0150-9900-405")
                        };
        // Set before initProtocol so the type is in place when the protocol starts with the
        // MTGenProxy that wraps this service.
        serviceType = "SDM-722i_46";
        initProtocol ( reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy( this, nameList) );  
    }
        
	/**
	 * Returns all current parameters, dynamic and static infos and the alarm group.
	 * @return A HashMap of all values keyed by parameter key.
	 */
    public Object getServiceDataObject()
    { 
        // Builds a full snapshot by calling each getter, for a client that needs every value at
        // once, unlike the per-change table sent by notifications.
        HashMap all_params = new HashMap ();
        Object obj = null;

        // Card fields come first, then dynamic infos and virtual entries. A getter that returns
        // null, for instance after a ParameterException, leaves its key out of the snapshot.
        for ( int i = 0; i < MAX_NUM_PAGES; i++ ) {
          Iterator it = params[i].values().iterator();
          while ( it.hasNext() ) {
              pItem item = (pItem)it.next();
              obj =getParam ( item.key );
              if ( obj != null )
                  all_params.put ( item.key, obj );
          }
        }
        Iterator it = infoDynamic.values().iterator(); 
        while ( it.hasNext() ) {               
            pItem item = (pItem)it.next();
            obj = getParam ( item.key );
            if ( obj != null )
                all_params.put ( item.key, obj );
        }
        it = virtualParams.values().iterator();
        while ( it.hasNext() ) {               
              pItem item = (pItem)it.next();
              obj = getParam ( item.key );
              if ( obj != null )
                  all_params.put ( item.key, obj );
         }
        // Static infos need no getter, so they are copied in as stored; none of their keys collide
        // with the keys gathered above.
        all_params.putAll ( infoStatic); // add static params ( infos )
      	all_params.put ( "dServiceAlarmGroup", alarmGrp );
        return all_params;
    }

    /**
	 * Implementation for notifications received from the module.
	 * @param token token of the service instance
	 * @param data raw message data
	 * @param messagetype the management message type
	 */
    public void notificationFromTheModule ( String token, byte [] data, int messagetype )
	{
        // Returning here also skips processLog, so an empty message neither updates values nor
        // dispatches alarms.
        if ( data[0] == 0 ) // nothing to process
            return;
            
        Object obj = null;
        boolean updateClient = false;
        // Ten bytes, or 80 bits, hold the previous page for comparison; the highest field used
        // ends at bit 67.
        byte [] currentPage = new byte[10];
        int pageID = 0; // 0 and only
        // Cleared so that only values changed by this notification are sent to listeners.
        ServiceStateTable.clear();
        
        // The old page is copied out before the new data overwrites pageBuf, so each field can be
        // compared old against new below.
        System.arraycopy ( pageBuf [ pageID ], 0,
                            currentPage, 0,
                            pageBuf [ pageID ].length );
        synchronized (pageBuf ) {
               System.arraycopy ( data, 0,
                                  pageBuf [ pageID ], 0,
                                  data.length );
        }

        Iterator it = params[pageID].values().iterator();
        while ( it.hasNext() ) {
            pItem item = (pItem)it.next();
            // Example: aLevelOut1L with lsb 30 and msb 37 gives size 8, so both the old and new
            // values are the 8-bit level.
            int size = item.msb - item.lsb + 1;
            int old_data = DataParser.getValueFromBitStream(currentPage, item.lsb, size);
            int dta = DataParser.getValueFromBitStream(data, item.lsb, size);
            // Until serviceReady is set, every field is pushed regardless of change, so a client
            // starting up receives the full set.
            if ( old_data != dta || !serviceReady ) {
                // This loop runs before the v_ caches below are updated, so getters that read
                // them, such as getWarningList1, still see the previous cache here. The blocks
                // below resend those values once the cache has changed.
                obj = getParam ( item.key );
                if ( obj != null ) {
                    ServiceStateTable.put ( item.key, obj );
                    updateClient = true;
                }
            }
        }
        // Update info and fullpanel
        int tmp = DataParser.getValueFromBitStream( pageBuf[0], 20, 1 ); // set version dual/quad
        if ( tmp != v_dualquad ) {
            // Stored before the info getters run, since each of them reads v_dualquad to pick its
            // labels.
            v_dualquad = tmp;
            ServiceStateTable.put ( "aMuteAES1_INFO", getMuteInfo( infoDynamic.get("aMuteAES1_INFO") ) );
            ServiceStateTable.put ( "aMuteAES2_INFO", getMuteInfo( infoDynamic.get("aMuteAES2_INFO") ) );
            ServiceStateTable.put ( "aPadOut1_INFO", getPADInfo( infoDynamic.get("aPadOut1_INFO") ) );
            ServiceStateTable.put ( "aPadOut2_INFO", getPADInfo( infoDynamic.get("aPadOut2_INFO") ) );
            ServiceStateTable.put ( "aLevelOut1L_INFO", getLvl1leftInfo ( infoDynamic.get ("aLevelOut1L_INFO") ));
            ServiceStateTable.put ( "aLevelOut1R_INFO", getLvl1rightInfo ( infoDynamic.get ("aLevelOut1R_INFO") ));
            ServiceStateTable.put ( "aLevelOut2L_INFO", getLvl2leftInfo ( infoDynamic.get ("aLevelOut2L_INFO") ));
            ServiceStateTable.put ( "aLevelOut2R_INFO", getLvl2rightInfo ( infoDynamic.get ("aLevelOut2R_INFO") ));
            ServiceStateTable.put ( "aMonoOut1L_INFO", getMonoInfo( infoDynamic.get("aMonoOut1L_INFO") ) );
            ServiceStateTable.put ( "aMonoOut1R_INFO", getMonoInfo( infoDynamic.get("aMonoOut1R_INFO") ) );
            ServiceStateTable.put ( "aMonoOut2L_INFO", getMonoInfo( infoDynamic.get("aMonoOut2L_INFO") ) );
            ServiceStateTable.put ( "aMonoOut2R_INFO", getMonoInfo( infoDynamic.get("aMonoOut2R_INFO") ) );
            ServiceStateTable.put ( "aLockOut1_INFO", getLockInfo( infoDynamic.get("aLockOut1_INFO") ) );
            ServiceStateTable.put ( "aLockOut2_INFO", getLockInfo( infoDynamic.get("aLockOut2_INFO") ) );
            ServiceStateTable.put ( "aMuteOutAll_INFO", getMuteAllInfo( infoDynamic.get("aMuteOutAll_INFO") ) );
            ServiceStateTable.put ( "aPadOutAll_INFO", getPADAllInfo( infoDynamic.get("aPadOutAll_INFO") ) );
            ServiceStateTable.put ( "aDualStereoMode1_INFO", getDualSt1Info( infoDynamic.get("aDualStereoMode1_INFO") ) );
            ServiceStateTable.put ( "aDualStereoMode2_INFO", getDualSt2Info( infoDynamic.get("aDualStereoMode2_INFO") ) );
            ServiceStateTable.put ( "aDualStereoMode1", getDualSt1( virtualParams.get("aDualStereoMode1") ) );
            ServiceStateTable.put ( "aDualStereoMode2", getDualSt2( virtualParams.get("aDualStereoMode2") ) );
            updateClient = true;
        }
        // Bit 62 is aFormatAES1. When it changes, avWarningLis1 is recomputed because
        // getWarningList1 masks CRC errors only for consumer input.
        tmp = DataParser.getValueFromBitStream( pageBuf[0], 62, 1 ); // set chstatus
        if ( tmp != v_chstatus1 ) {
            v_chstatus1 = tmp;
            ServiceStateTable.put ( "avWarningLis1", getWarningList1 ( params[0].get("avWarningLis1")  ));           
            updateClient = true;
        }
        tmp = DataParser.getValueFromBitStream( pageBuf[0], 63, 1 ); // set chstatus
        if ( tmp != v_chstatus2 ) {
            v_chstatus2 = tmp;
            ServiceStateTable.put ( "avWarningLis2", getWarningList2 ( params[0].get("avWarningLis2")  ));   
            updateClient = true;
        }
        // Either mute bit changing alters the combined aMuteOutAll value, so each of the two
        // blocks recomputes it. If both change, the second put replaces the first with the same
        // result.
        tmp = DataParser.getValueFromBitStream( pageBuf[0], 22, 1 ); // set mute1
        if ( tmp != v_mute1 ) {
            v_mute1 = tmp;
            ServiceStateTable.put ( "aMuteOutAll", getMuteAll( null ) );
            updateClient = true;
        }
        tmp = DataParser.getValueFromBitStream( pageBuf[0], 23, 1 ); // set mute2
        if ( tmp != v_mute2 ) {
            v_mute2 = tmp;
            ServiceStateTable.put ( "aMuteOutAll", getMuteAll( null) );
            updateClient = true;
        }
        // The pad bits follow the same pattern as mute, feeding aPadOutAll.
        tmp = DataParser.getValueFromBitStream( pageBuf[0], 24, 1 ); // set pad1
        if ( tmp != v_pad1 ) {
            v_pad1 = tmp;
            ServiceStateTable.put ( "aPadOutAll", getPADAll( null ) );
            updateClient = true;
        }
        tmp = DataParser.getValueFromBitStream( pageBuf[0], 25, 1 ); // set pad2
        if ( tmp != v_pad2 ) {
            v_pad2 = tmp;
            ServiceStateTable.put ( "aPadOutAll", getPADAll( null ) );
            updateClient = true;
        }
        // Two bits, values 0..3, stored whole in v_mono1 and reported as is by getDualSt1.
        tmp = DataParser.getValueFromBitStream( pageBuf[0], 26, 2 ); // set mono1
        if ( tmp != v_mono1 ) {
            v_mono1 = tmp;
            ServiceStateTable.put ( "aDualStereoMode1", getDualSt1 ( virtualParams.get("aDualStereoMode1") ) );
            updateClient = true;
        }
        tmp = DataParser.getValueFromBitStream( pageBuf[0], 28, 2 ); // set mono2
        if ( tmp != v_mono2 ) {
            v_mono2 = tmp;
            ServiceStateTable.put ( "aDualStereoMode2", getDualSt2 ( virtualParams.get("aDualStereoMode2") ) );
            updateClient = true;
        }
        // Listeners are notified whenever anything was put in the table, including the derived
        // blocks above.
        if ( updateClient || ServiceStateTable.size() != 0 )
            notifyProxyListeners();
        // The raw message carries the lock bits, so both alarms are dispatched on every non-empty
        // notification whether or not their bits changed.
        processLog( data );
	}

    /**
     * Passes the no-lock bits 12 and 13 for inputs 1 and 2 to dispatchAlarm, 0 for no alarm and 1
     * for alarm.
     */
    private void processLog( byte  [] d)
    {
        /* 0- no log
           1- log   */

        dispatchAlarm ( logID_Erf1, DataParser.getValueFromBitStream( d, 12, 1 ) );
        dispatchAlarm ( logID_Erf2, DataParser.getValueFromBitStream( d, 13, 1 ) );
    }
    
    /**
     * Finds the pItem for a key and calls its getter by name, passing the pItem. Card pages are
     * searched first, then infoDynamic, then virtualParams, so if a key appeared in more than one
     * map, the page entry would win.
     */
    private Object getParam  ( Object key )
	{
        pItem item = null;
        boolean found = false;
        
        if ( key instanceof String ) {
            for ( int i=0; i< MAX_NUM_PAGES; i++ ) { // lookup page containing parameter
                if ( params [i].containsKey(key) ) {
                    item = (pItem)params [i].get ( key );
                    found = true;
                    break;
                }
            }
            
            // found stops a later map from replacing the item chosen earlier.
            if ( found == false && infoDynamic.containsKey ( key ) ) {
                item = (pItem) infoDynamic.get ( key );
                found = true;
            }
            if ( found == false && virtualParams.containsKey ( key ) ) 
                item = (pItem)virtualParams.get ( key );

            if ( item != null ) {
                try {
                    // Every getter is declared with a single Object parameter, so the lookup uses
                    // that signature.
                    Class [] getparams = {Class.forName("java.lang.Object") }; 
                    Object  [] values = { item } ;
                    // getDeclaredMethod finds private methods of this class only. A name with no
                    // such method throws NoSuchMethodException, which the catch below turns into a
                    // printed trace and a null result.
                    Method m =  this.getClass( ).getDeclaredMethod( item.getfunc, getparams );
                    if ( m == null )
                        return null;
                    // invoke can also throw, for example when a getter fails with a cast; the same
                    // catch covers that.
                    return m.invoke( this, values );
                } catch ( Exception exc ) {
                    exc.printStackTrace( );
                    return null;
                }
            }
            return null; // param or dynamic info not found
        }               
       return null;  // param key is not instance of string
    }
    
    /**
	 * Returns the alarm group or the value of a parameter.
	 */
    public Object getParameter ( Object key )
    {
        // The alarm group is not in any parameter map, so it is answered here before the lookup.
        if ( key.equals("dServiceAlarmGroup" ) )
    	    return alarmGrp;         
        return getParam (  key );
    }

    /**
	 * Handles alarm and reference config commands, otherwise sets a parameter.
	 */
	public void setParameter ( Object key, String type, Object val )
	{
        pItem item = null;
        boolean found = false;
        
        if ( checkAlarmConfigCommands ( key, val ) )
        	return;
        
        if ( checkRefConfigCommand ( key, val ) )
            return;

        if ( key instanceof String ) {
            for ( int i=0; i< MAX_NUM_PAGES; i++ ) { // lookup page containing parameter
                if ( params [i].containsKey(key) ) {
                    item = (pItem)params [i].get ( key );
                    found = true;
                    break;
                }
            }
            // Only card pages and virtual entries can be written; info keys are never looked up
            // here, so writes to them return silently.
            if ( found == false ) 
                item = (pItem)virtualParams.get ( key );
            if ( item == null )
               return;
            
            try {
                // Setters take the type string, the value and the pItem. A read-only item has a
                // null setter name, so the lookup throws, the catch prints it, and nothing is
                // written.
                Class [] setpars = {Class.forName("java.lang.String"),Class.forName("java.lang.Object"), Class.forName("java.lang.Object") }; //param class cast.
                Object  [] values = { type,val, item } ;
                Method m =  this.getClass( ).getDeclaredMethod( item.setfunc, setpars );
                if ( m != null )
                    m.invoke( this, values );
            } catch ( Exception exc ) {
                exc.printStackTrace( );
            }
        } 
        
    }

    //-------------------------------------------------------
    //----------set or get specific functions--------------
    //-------------------------------------------------------
    
//---------------------- generic get function --------------------------------     
    private Object getGenInt  ( Object item )
	{
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem) item;
        try {
            // doGet extracts bits lsb..msb of the page within min..max. On ParameterException the
            // trace is printed and null is returned, which callers treat as "no value".
            tmp = new Integer ( doGet ( pi.page, pi.lsb, pi.msb, pi.min, pi.max ) );
            ret = new MTParameter ( tmp, 1, true, 2);
        } catch ( ParameterException ex ) {
           ex.printStackTrace( );
        }    
       return ret;
    }
    
//--------------------generic set function--------------------------------
    private void setGenInt ( String type, Object val, Object item )
    {
        int tmp = 1;
        pItem pi = (pItem) item;

        // The Integer value is passed on unchanged, and doSet receives the type string as given.
        if ( type.compareTo ("SET" ) == 0 )
            tmp =((Integer)val).intValue();
        else 
            tmp =((Integer)val).intValue();          
			
       doSet ( pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
    }
//--------------------generic unused get & set function--------------------------------
	private Object getNull  ( Object item )
    {
		return null;
	}
	
	private void setNull(String type, Object val, Object item) 
	{
	}


    private Object getWarningList1  ( Object item )
    {
        MTParameter ret = null;
        int tmp;
        pItem pi = (pItem) item;
        try {
            // Example: bits 14..16 read 4 (CRC Error) while bit 62 is 1 (Consumer). The value is
            // then reported as 0, OK.
            tmp = doGet ( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
            if ( tmp == 4 && v_chstatus1 == 1 )
                tmp = 0;
            ret = new MTParameter ( new Integer(tmp), 1, true, 2);
        } catch ( ParameterException ex ) {
           ex.printStackTrace( );
        }    
       return ret;
    }
    
  private Object getWarningList2  ( Object item )
    {
        MTParameter ret = null;
        int tmp;
        pItem pi = (pItem) item;
        try {
            tmp = doGet ( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
            // Same masking for input 2, keyed on bit 63 through v_chstatus2.
            if ( tmp == 4 && v_chstatus2 == 1 )
                tmp = 0;
            ret = new MTParameter ( new Integer(tmp), 1, true, 2);
        } catch ( ParameterException ex ) {
           ex.printStackTrace( );
        }    
       return ret;
    }
    
    /**
     * Builds the mute choice for output 0 or 1, chosen by the page slot of the info pItem. In dual
     * mode each output gets OFF/ON. In quad mode output 0 offers OFF/ALL, output 1 shows N/A and
     * is inactive, and the readable flag is false, matching setMute, which drives both bits from
     * output 0.
     */
    private Object getMuteInfo ( Object item )
    {
        boolean state = true;
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        MTChoice []  Choice = new MTChoice[2];
        pItem pi = (pItem)item;
        
        switch ( pi.page ) {
        case 0:
            if ( v_dualquad == 0 ) 
                ChoiceInfo.name = "Mute L1R1";
            else 
                 ChoiceInfo.name = "Mute 1&2";
            break;
        case 1:
            if ( v_dualquad == 0 )
                ChoiceInfo.name = "Mute L2R2";
            else 
                ChoiceInfo.name = "Mute 3&4";
            break;
        default: break;
        }
        // v_dualquad -1, before the first notification, takes the quad branch here, since only 0
        // counts as dual.
        if ( v_dualquad == 0 ) {
            Choice [0] = new MTChoice ("OFF", "", true );    
            Choice [1] = new MTChoice ("ON", "", true ); 
        } else {
            state = false;
            if ( pi.page == 1 ) {
                Choice [0] = new MTChoice ("N/A", "", true );    
                Choice [1] = new MTChoice ("N/A", "", true ); 
                ChoiceInfo.isActive = false;
            } else {
                Choice [0] = new MTChoice ("OFF", "", true );    
                Choice [1] = new MTChoice ("ALL", "", true );
            }
        }
        ChoiceInfo.mutex   = true;
        ChoiceInfo.choices = Choice;
        return new MTParameter ( ChoiceInfo , 22, state, 2);
    }
    
    /**
     * Same layout as getMuteInfo for the pad bits 24 and 25, matching the paired write in setPad.
     */
    private Object getPADInfo ( Object item )
    {
        boolean state = true;
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        MTChoice []  Choice = new MTChoice[2];
        pItem pi = (pItem)item;
        
        switch ( pi.page ) {
        case 0:
            if ( v_dualquad == 0 ) 
                ChoiceInfo.name = "Pad L1R1";
            else 
                 ChoiceInfo.name = "Pad 1&2";
            break;
        case 1:
            if ( v_dualquad == 0 )
                ChoiceInfo.name = "Pad L2R2";
            else 
                ChoiceInfo.name = "Pad 3&4";
            break;
        default: break;
        }
        if ( v_dualquad == 0 ) {
            Choice [0] = new MTChoice ("OFF", "", true );    
            Choice [1] = new MTChoice ("ON", "", true ); 
        } else {
            state = false;
            if ( pi.page == 1 ) {
                Choice [0] = new MTChoice ("N/A", "", true );    
                Choice [1] = new MTChoice ("N/A", "", true ); 
                ChoiceInfo.isActive = false;
            } else {
                Choice [0] = new MTChoice ("OFF", "", true );    
                Choice [1] = new MTChoice ("ALL", "", true );
            }
        }
        ChoiceInfo.mutex   = true;
        ChoiceInfo.choices = Choice;
        return new MTParameter ( ChoiceInfo , 22, state, 2);
    }
	
    /**
     * Reports 1 only when both cached mute bits are 1; any other mix, including the initial -1
     * values, gives 0.
     */
    private Object getMuteAll ( Object item )
    {
       int tmp = -1;
        if ( v_mute1 == 1 && v_mute2 == 1 )
            tmp = 1;
        else 
            tmp = 0;
        return new MTParameter ( new Integer( tmp ) , 1, true, 2);
    }

	private void setMuteAll( String type, Object val, Object item )
    {
        int tmp = 1;
        pItem pi = (pItem) item;
        
        if ( type.compareTo ("SET" ) == 0 )
            tmp =((Integer)val).intValue();
        else 
            tmp =((Integer)val).intValue();   
        
        // Maps a client 1 to 3 so that both bits of the 22..23 field are set at once; any other
        // value clears both.
        if ( tmp == 1 )
            tmp = 3;
        else 
            tmp = 0; 
			
       doSet ( pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
    }
   
   /**
    * Reports 1 only when both cached pad bits are set, mirroring getMuteAll.
    */
   private Object getPADAll ( Object item )
    {
       int tmp = -1;
        if ( v_pad1 == 1 && v_pad2 == 1 )
            tmp = 1;
        else 
            tmp = 0;
        return new MTParameter ( new Integer( tmp ) , 1, true, 2);
    }

	private void setPADAll( String type, Object val, Object item )
    {
        int tmp = 1;
        pItem pi = (pItem) item;
        
        if ( type.compareTo ("SET" ) == 0 )
            tmp =((Integer)val).intValue();
        else 
            tmp =((Integer)val).intValue();   
        
        // Same 1-to-3 mapping as setMuteAll, over pad bits 24..25.
        if ( tmp == 1 )
           tmp = 3;
        else
            tmp = 0;
			
       doSet ( pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
    }

    /**
     * Reads only the local flag; the card knows nothing of locking.
     */
    private Object getLockOut12 ( Object item )
    {
       Integer tmp;
        if ( ! lockOnOut12 )
            tmp =new Integer( 0 );
        else 
           tmp = new Integer ( 1 );
        return new MTParameter ( tmp, 1, true, 2);
    }

	/**
	 * "SET" turns the lock on or off as given. "inc" turns it on, and any other type turns it off.
	 * The flag flips only when the requested state differs, and clients are told through a table
	 * holding just aLockOut1.
	 */
	private void setLockOut12 ( String type, Object val, Object item )
    {
        boolean updateClient = false;

        if ( type.equalsIgnoreCase ( "SET" ) ) {
            int tmp =((Integer)val).intValue();
            if ( tmp == 1 && lockOnOut12 == false )
                updateClient = true;
            else if ( tmp == 0 && lockOnOut12 == true )
                updateClient = true;
        } else if ( type.equalsIgnoreCase ( "inc" ) ) {
            if ( lockOnOut12 == false ) {
                 updateClient = true;
            }
        } else {
             if ( lockOnOut12 == true ) {
                 updateClient = true;
            }
        }
        if ( updateClient ) {
            lockOnOut12 =! lockOnOut12;
            // Clearing first means only the lock value goes out with this notification.
            ServiceStateTable.clear();
            ServiceStateTable.put ( "aLockOut1", getLockOut12 (null) );
            notifyProxyListeners();
        }
        // Runs even when the state did not change, so re-sending ON re-captures the offset.
        // Example: left 150 and right 140 give diff1O 10, which setOutput12 then keeps.
        if ( lockOnOut12 )
            diff1O = slLvlOut1L - slLvlOut1R;
    }

    private Object getLockOut34 ( Object item )
    {
        Integer tmp;
        if ( ! lockOnOut34 )
           tmp = new Integer( 0 );
        else 
            tmp =new Integer ( 1 );
        return new MTParameter ( tmp, 1, true, 2);
    }

	/**
	 * Same rules as setLockOut12 for output 2, updating lockOnOut34, aLockOut2 and diff3O.
	 */
	private void setLockOut34 ( String type, Object val, Object item )
    {
        boolean updateClient = false;

        if ( type.equalsIgnoreCase ( "SET" ) ) {
            int tmp =((Integer)val).intValue();
            if ( tmp == 1 && lockOnOut34 == false )
                updateClient = true;
            else if ( tmp == 0 && lockOnOut34 == true )
                updateClient = true;
        } else if ( type.equalsIgnoreCase ( "inc" ) ) {
            if ( lockOnOut34 == false ) {
                 updateClient = true;
            }
        } else { 
            if ( lockOnOut34 == true ) {
                 updateClient = true;
            }
        }
        if ( updateClient ) {
            lockOnOut34 =! lockOnOut34;
            ServiceStateTable.clear();
            ServiceStateTable.put ( "aLockOut2", getLockOut34 (null) );
            notifyProxyListeners();
        }
        if ( lockOnOut34 )
            diff3O = slLvlOut2L - slLvlOut2R;
   }

    
    /**
     * Returns the card value and keeps slLvlOut1L in step with it. The first reading replaces the
     * 100000 marker. After a write, readings are ignored until the card shows the written value.
     * Later external changes are adopted, and diff1O is refreshed while locked.
     */
    private Object getLvlout1l( Object item )
    {
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem) item;
        int stat = 0;
        try {
            tmp = new Integer ( stat = doGet ( pi.page, pi.lsb, pi.msb, pi.min, pi.max) );
            if ( slLvlOut1L == 100000 )
                slLvlOut1L = stat; 
            // The card has reached the value written, so later readings are trusted again.
            if ( slLvlOut1L_Sent && slLvlOut1L == stat )
                slLvlOut1L_Sent = false;
            if ( ! slLvlOut1L_Sent &&  slLvlOut1L != stat ) {
               slLvlOut1L = stat;
                if ( lockOnOut12 )
                    diff1O = slLvlOut1L - slLvlOut1R;
            }
            ret = new MTParameter ( tmp, 1, true, 2);
        } catch ( ParameterException ex ) {
           ex.printStackTrace( );
        }    
       return ret;
                
    }
    
    /**
     * "SET" stores the value as given. Any other type is a step: "dec" subtracts and anything else
     * adds, with the step capped at 12 and the result clamped to 0..192. Example: 185 with a step
     * of 20 becomes 185 + 12 = 197, clamped to 192.
     */
    private void setLvlout1l( String type, Object val, Object item )
    {
        pItem pi = (pItem) item;
        int tmp = ((Integer)val).intValue();
            
        if ( type.compareTo ("SET" ) == 0 )
            slLvlOut1L = tmp;
        else { 
            if ( tmp > 12 )
                tmp = 12;
            if ( type.equalsIgnoreCase( "dec" ) ) 
                slLvlOut1L -= tmp;
            else 
                slLvlOut1L += tmp;
            if ( slLvlOut1L > 192 )
                slLvlOut1L = 192;
            if ( slLvlOut1L < 0 )
                slLvlOut1L = 0;
        }
        // When locked, the right level is moved by the same offset and both are written together.
        // Otherwise only this field is written, and the Sent flag holds off stale readings.
        if ( lockOnOut12 ) 
            setOutput12 ( 1 );
        else {
            slLvlOut1L_Sent = true;
            doSet ( pi.key, "SET", pi.page,pi.min, pi.max, slLvlOut1L, pi.lsb, pi.msb, pi.wb );
        }
    }

      /**
       * Same read-back tracking as getLvlout1l, for output 1 right.
       */
      private Object getLvlout1r( Object item )
    {
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem) item;
        int stat = 0;
        try {
            tmp = new Integer ( stat = doGet ( pi.page, pi.lsb, pi.msb, pi.min, pi.max) );
            if ( slLvlOut1R == 100000 )
                slLvlOut1R = stat; 
            if ( slLvlOut1R_Sent && slLvlOut1R == stat )
                slLvlOut1R_Sent = false;
            if ( ! slLvlOut1R_Sent &&  slLvlOut1R != stat ) {
               slLvlOut1R = stat;
                if ( lockOnOut12 )
                    diff1O = slLvlOut1L - slLvlOut1R;
            }
            ret = new MTParameter ( tmp, 1, true, 2);
        } catch ( ParameterException ex ) {
           ex.printStackTrace( );
        }    
       return ret;                 
    }
    
    /**
     * Same stepping and clamping as setLvlout1l. Under lock, setOutput12(2) makes the left level
     * follow this one.
     */
    private void setLvlout1r( String type, Object val, Object item )
    {
        pItem pi = (pItem) item;
        int tmp = ((Integer)val).intValue();
            
        if ( type.compareTo ("SET" ) == 0 )
            slLvlOut1R = tmp;
        else { 
            if ( tmp > 12 )
                tmp = 12;
            if ( type.equalsIgnoreCase( "dec" ) ) 
                slLvlOut1R -= tmp;
            else 
                slLvlOut1R += tmp;
            if ( slLvlOut1R > 192 )
                slLvlOut1R = 192;
            if ( slLvlOut1R < 0 )
                slLvlOut1R = 0;
        }
        if ( lockOnOut12 ) 
            setOutput12 ( 2 );
        else {
            slLvlOut1R_Sent = true;
            doSet ( pi.key, "SET", pi.page,pi.min, pi.max, slLvlOut1R, pi.lsb, pi.msb, pi.wb );
        }
    }
   /**
    * Same read-back tracking, for output 2 left, keeping diff3O while lockOnOut34 is set.
    */
   private Object getLvlout2l( Object item )
    {
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem) item;
        int stat = 0;
        try {
            tmp = new Integer ( stat = doGet ( pi.page, pi.lsb, pi.msb, pi.min, pi.max) );
            if ( slLvlOut2L== 100000 )
                slLvlOut2L = stat; 
            if ( slLvlOut2L_Sent && slLvlOut2L == stat )
                slLvlOut2L_Sent = false;
            if ( ! slLvlOut2L_Sent &&  slLvlOut2L != stat ) {
               slLvlOut2L = stat;
               if ( lockOnOut34 )
                    diff3O = slLvlOut2L - slLvlOut2R;
            }
            ret = new MTParameter ( tmp, 1, true, 2);
        } catch ( ParameterException ex ) {
           ex.printStackTrace( );
        }    
       return ret;                 
    }
    
    /**
     * Same as setLvlout1l for output 2 left. Under lock, setOutput34(3) makes the right level
     * follow.
     */
    private void setLvlout2l( String type, Object val, Object item )
    {
        pItem pi = (pItem) item;
        int tmp = ((Integer)val).intValue();
            
        if ( type.compareTo ("SET" ) == 0 )
            slLvlOut2L = tmp;
        else { 
            if ( tmp > 12 )
                tmp = 12;
            if ( type.equalsIgnoreCase( "dec" ) ) 
                slLvlOut2L -= tmp;
            else 
                slLvlOut2L += tmp;
            if ( slLvlOut2L > 192 )
                slLvlOut2L = 192;
            if ( slLvlOut2L < 0 )
                slLvlOut2L = 0;
        }
        if ( lockOnOut34 ) 
            setOutput34 ( 3 );
        else {
            slLvlOut2L_Sent = true;
            doSet ( pi.key, "SET", pi.page,pi.min, pi.max, slLvlOut2L, pi.lsb, pi.msb, pi.wb );
        }
    }
    
   private Object getLvlout2rInfo ( Object item )
   {
       MTSliderInfo range =  new MTSliderInfo( "Output 2 Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
       return new MTParameter ( range, 21, true, 1);
   }
   
   /**
    * Same read-back tracking, for output 2 right.
    */
   private Object getLvlout2r( Object item )
    {
        MTParameter ret = null;
        Integer tmp;
        pItem pi = (pItem) item;
        int stat = 0;
        try {
            tmp = new Integer ( stat = doGet ( pi.page, pi.lsb, pi.msb, pi.min, pi.max) );
            if ( slLvlOut2R== 100000 )
                slLvlOut2R = stat; 
            if ( slLvlOut2R_Sent && slLvlOut2R == stat )
                slLvlOut2R_Sent = false;
            if ( ! slLvlOut2R_Sent &&  slLvlOut2R != stat ) {
               slLvlOut2R = stat;
               if ( lockOnOut34 )
                    diff3O = slLvlOut2L - slLvlOut2R;
            }
            ret = new MTParameter ( tmp, 1, true, 2);
        } catch ( ParameterException ex ) {
           ex.printStackTrace( );
        }    
       return ret;                 
    }
    
    /**
     * Same as setLvlout1l for output 2 right. Under lock, setOutput34(4) makes the left level
     * follow.
     */
    private void setLvlout2r( String type, Object val, Object item )
    {
        pItem pi = (pItem) item;
        int tmp = ((Integer)val).intValue();
            
        if ( type.compareTo ("SET" ) == 0 )
            slLvlOut2R = tmp;
        else { 
            if ( tmp > 12 )
                tmp = 12;
            if ( type.equalsIgnoreCase( "dec" ) ) 
                slLvlOut2R -= tmp;
            else 
                slLvlOut2R += tmp;
            if ( slLvlOut2R > 192 )
                slLvlOut2R = 192;
            if ( slLvlOut2R < 0 )
                slLvlOut2R = 0;
        }
        if ( lockOnOut34 ) 
            setOutput34 ( 4 );
        else {
            slLvlOut2R_Sent = true;
            doSet ( pi.key, "SET", pi.page,pi.min, pi.max, slLvlOut2R, pi.lsb, pi.msb, pi.wb );
        }
    }
    
    // Moves both levels of output 1 together, keeping their difference, and writes them at once
    private void setOutput12 ( int source )
    {
        // Source 1 means the left level was set, so right = left - diff1O. Source 2 means the
        // right level was set, so left = right + diff1O. Any other source changes neither level
        // and only writes the current pair.
        switch ( source ) {
            case 1:
                slLvlOut1R = slLvlOut1L - diff1O ;
                if ( slLvlOut1R > 192 )
                    slLvlOut1R = 192;
                if ( slLvlOut1R < 0 )
                    slLvlOut1R = 0;
                    break;
            case 2: 
                slLvlOut1L = slLvlOut1R + diff1O ;
                if ( slLvlOut1L > 192 )
                    slLvlOut1L = 192;
                if ( slLvlOut1L < 0 )
                    slLvlOut1L = 0;
                    break;
              default:
                  break;
        }
        // Recomputed after clamping, so hitting an end narrows the offset. Example: with diff1O 10
        // and left set to 5, right becomes -5, is clamped to 0, and diff1O becomes 5.
        diff1O = slLvlOut1L - slLvlOut1R;
        // Both levels are being written, so both getters wait for the card to echo them.
        slLvlOut1L_Sent = true;
        slLvlOut1R_Sent = true;
        // Packs left into the low byte and right into the high byte over bits 30..45. Example:
        // left 150, right 140 gives 150 + 140*256 = 35990.
        doSet ( "LEVELS12Out", "SET", 0,0,65535, slLvlOut1L|(slLvlOut1R<<8), 30,45, new int [] {21});
    }
    
    // Moves both levels of output 2 together, keeping their difference, and writes them at once
    private void setOutput34 ( int source )
    {
        // Same as setOutput12 for output 2: source 3 moves right to follow left, and source 4
        // moves left to follow right, using diff3O.
        switch ( source ) {
            case 3:
                slLvlOut2R = slLvlOut2L - diff3O ;
                if ( slLvlOut2R > 192 )
                    slLvlOut2R = 192;
                if ( slLvlOut2R < 0 )
                    slLvlOut2R = 0;
                    break;
            case 4: 
                slLvlOut2L = slLvlOut2R + diff3O ;
                if ( slLvlOut2L > 192 )
                    slLvlOut2L = 192;
                if ( slLvlOut2L < 0 )
                    slLvlOut2L = 0;
                    break;
              default:
                  break;
        }
        diff3O = slLvlOut2L - slLvlOut2R;
        slLvlOut2L_Sent = true;
        slLvlOut2R_Sent = true;
        // Packs both output 2 levels into bits 46..61, left in the low byte.
        doSet ( "LEVELS34Out", "SET", 0,0,65535, slLvlOut2L|(slLvlOut2R<<8),46,61, new int [] {21});
    }
    
    /**
     * The slider spans -96 to 0 dB in 0.5 dB steps, which is 192 steps, the same count as the raw
     * 0..192 level range. The label is "L1" in dual mode and "1" otherwise.
     */
    private Object getLvl1leftInfo ( Object item )
    {
        MTSliderInfo range;
        
        if ( v_dualquad == 0 )
            range =  new MTSliderInfo( "L1", -96.0, 0.0, 0.5, 10, 0.0, "dB");
        else 
           range =  new MTSliderInfo( "1", -96.0, 0.0, 0.5, 10, 0.0, "dB");
        return new MTParameter ( range, 21, true, 2);
    }
    
    private Object getLvl1rightInfo ( Object item )
    {
        MTSliderInfo range;
        
        if ( v_dualquad == 0 )
            range =  new MTSliderInfo( "R1", -96.0, 0.0, 0.5, 10, 0.0, "dB");
        else 
           range =  new MTSliderInfo( "2", -96.0, 0.0, 0.5, 10, 0.0, "dB");
        return new MTParameter ( range, 21, true, 2);
    }

    private Object getLvl2leftInfo ( Object item )
    {
        MTSliderInfo range;
        
        if ( v_dualquad == 0 )
            range =  new MTSliderInfo( "L2", -96.0, 0.0, 0.5, 10, 0.0, "dB");
        else 
           range =  new MTSliderInfo( "3", -96.0, 0.0, 0.5, 10, 0.0, "dB");
        return new MTParameter ( range, 21, true, 2);
    }
    
    private Object getLvl2rightInfo ( Object item )
    {
        MTSliderInfo range;
        
        if ( v_dualquad == 0 )
            range =  new MTSliderInfo( "R2", -96.0, 0.0, 0.5, 10, 0.0, "dB");
        else 
           range =  new MTSliderInfo( "4", -96.0, 0.0, 0.5, 10, 0.0, "dB");
        return new MTParameter ( range, 21, true, 2);
    }

    /**
     * The page slot selects the channel, 0 to 3. In dual mode the choice is inactive, because
     * there the two-bit dual-stereo entries drive the same bits.
     */
    private Object getMonoInfo ( Object item )
    {
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        MTChoice []  Choice = new MTChoice[2];
        pItem pi = (pItem)item;
        
        switch ( pi.page ) {
        case 0:
            if ( v_dualquad == 0 ) 
                ChoiceInfo.name = "Mono L1";
            else 
                 ChoiceInfo.name = "1 OFF";
            break;
        case 1:
            if ( v_dualquad == 0 )
                ChoiceInfo.name = "Mono R1";
            else 
                ChoiceInfo.name = "2 OFF";
            break;
        case 2:
            if ( v_dualquad == 0 ) 
                ChoiceInfo.name = "Mono L2";
            else 
                 ChoiceInfo.name = "3 OFF";
            break;
        case 3:
            if ( v_dualquad == 0 )
                ChoiceInfo.name = "Mono R2";
            else 
                ChoiceInfo.name = "4 OFF";
            break;
        default: 
            ChoiceInfo.name = "Error";
            break;
        }
        if ( v_dualquad == 0 )
            ChoiceInfo.isActive = false;
        Choice [0] = new MTChoice ("OFF", "OFF", true );    
        Choice [1] = new MTChoice ("ON", "ON", true ); 

        ChoiceInfo.mutex   = true;
        ChoiceInfo.choices = Choice;
        return new MTParameter ( ChoiceInfo, 22, true, 2);
    }
    
    /**
     * Label follows the pair index in the page slot. Only v_dualquad 1 clears the readable flag,
     * so before the first notification the lock still reads as available.
     */
    private Object getLockInfo ( Object item )
    {
        boolean state = true;
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        MTChoice []  Choice = new MTChoice[2];
        pItem pi = (pItem)item;
        
        switch ( pi.page ) {
        case 0:
            if ( v_dualquad == 0 ) 
                ChoiceInfo.name = "Lock L1R1";
            else 
                 ChoiceInfo.name = "Lock 1&2";
            break;
        case 1:
            if ( v_dualquad == 0 )
                ChoiceInfo.name = "Lock L2R2";
            else 
                ChoiceInfo.name = "Lock 3&4";
            break;
        default: break;
        }
        if ( v_dualquad == 1 ) 
            state = false;
        Choice [0] = new MTChoice ("OFF", "", true );    
        Choice [1] = new MTChoice ("ON", "", true );
        ChoiceInfo.mutex   = true;
        ChoiceInfo.choices = Choice;
        return new MTParameter ( ChoiceInfo , 22, state, 2);
    }
    
    /**
     * Readable only outside dual mode, since the combined mute is meant for quad mode, where
     * setMute drives both bits together.
     */
    private Object getMuteAllInfo  ( Object item )
    {
        boolean state =true;
         MTChoiceInfo choiceInfo =new MTChoiceInfo();
         MTChoice [] Choice = new MTChoice[2];
         choiceInfo.name ="Mute All";
         Choice[0] = new MTChoice("OFF", "", true);
         Choice[1] = new MTChoice("ON", "", true);
         choiceInfo.mutex =true;
         choiceInfo.choices = Choice;
         if ( v_dualquad == 0 ) 
            state = false;
        return   new MTParameter (choiceInfo ,22, state,2 );
    }

   private Object getPADAllInfo ( Object item )
    {
        boolean state =true;
        MTChoiceInfo ChoiceInfo =new MTChoiceInfo();
        MTChoice []  Choice = new MTChoice[2];
        ChoiceInfo.name ="Pad All";
        Choice[0] = new MTChoice( "OFF", "", true );
        Choice[1] = new MTChoice ( "ON", "", true );
        ChoiceInfo.mutex =true;
        ChoiceInfo.choices = Choice;
        if ( v_dualquad == 0 )
            state = false;
        return   new MTParameter ( ChoiceInfo , 22, state,2 );
    }
   
   /**
    * The four choices are indexed by the two-bit value of bits 26..27 that getDualSt1 reports. The
    * choice is inactive in quad mode, where the per-channel mono entries take over.
    */
   private Object getDualSt1Info ( Object item )
    {
        MTChoiceInfo ChoiceInfo =new MTChoiceInfo();
        MTChoice []  Choice = new MTChoice[4];
        ChoiceInfo.name ="Dual Stereo Mode";
        Choice[0] = new MTChoice(  "L1R1", "", true );
        Choice[1] = new MTChoice(  "L1", "", true );
        Choice[2] = new MTChoice(  "R1", "", true );
        Choice[3] = new MTChoice(  "MONO", "", true );
        ChoiceInfo.mutex =true;
        ChoiceInfo.choices = Choice;
        if ( v_dualquad ==1  ) 
            ChoiceInfo.isActive = false;
        return   new MTParameter ( ChoiceInfo , 22, true,2 );
    }
   
   private Object getDualSt2Info ( Object item )
    {
        MTChoiceInfo ChoiceInfo =new MTChoiceInfo();
        MTChoice []  Choice = new MTChoice[4];
        ChoiceInfo.name ="Dual Stereo Mode";
        Choice[0] = new MTChoice(  "L2R2", "", true );
        Choice[1] = new MTChoice(  "L2", "", true );
        Choice[2] = new MTChoice(  "R2", "", true );
        Choice[3] = new MTChoice(  "MONO", "", true );
        ChoiceInfo.mutex =true;
        ChoiceInfo.choices = Choice;
        if ( v_dualquad ==1  ) 
            ChoiceInfo.isActive = false;
        return   new MTParameter ( ChoiceInfo , 22, true,2 );
    }
   
  /**
   * Returns the cached two-bit value, -1 until the first notification has filled v_mono1.
   */
  private Object getDualSt1 ( Object item )
   {
       return new MTParameter ( new Integer(v_mono1),1, true, 2 );   
   }
   
  private Object getDualSt2 ( Object item )
   {
       return new MTParameter ( new Integer(v_mono2),1, true, 2 );   
   }
   
   /**
    * "SET" always writes the given bit. Any other type is ignored unless the card is in quad mode.
    */
   private void setMono ( String type, Object val, Object item )
    {
        int tmp = 1;
        pItem pi = (pItem) item;
        
        if ( type.compareTo ("SET" ) == 0 )
            tmp =((Integer)val).intValue();
        else {
            if ( v_dualquad != 1 )
                return;
            tmp =((Integer)val).intValue();   
        }
       doSet ( pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
    }
   
    /**
     * The reverse of setMono: non-"SET" writes pass only in dual mode. The value goes to the
     * two-bit field of the virtual item.
     */
    private void setStereo ( String type, Object val, Object item )
    {
        int tmp = 1;
        pItem pi = (pItem) item;
        
        if ( type.compareTo ("SET" ) == 0 )
            tmp =((Integer)val).intValue();
        else {
            if ( v_dualquad != 0 )
                return;
            tmp =((Integer)val).intValue();   
        }
       doSet ( pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
    }
    
    /**
     * In quad mode a write to pad 2 (lsb 25) is ignored. A pad 1 write there sets or clears both
     * bits 24..25, writing 3 or 0 over range 0..3. Non-"SET" types become 1 for "inc" and 0 for
     * anything else.
     */
    private void setPad ( String type, Object val, Object item )
    {
        int tmp = -1;
        pItem pi = (pItem) item;
        
        if ( v_dualquad == 1 && pi.lsb == 25 )
            return ;
        if ( type.compareTo ("SET" ) == 0 )
            tmp =((Integer)val).intValue();
        else {
            if ( type.equalsIgnoreCase( "inc" ) )
                tmp = 1;
            else 
                tmp = 0;
        }
        if ( v_dualquad == 0 ) {
       doSet ( pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
       } else {
            if ( tmp == 1 )
                 doSet ( pi.key, "SET", pi.page, 0,3, 3, 24,25, pi.wb );
            else 
                 doSet ( pi.key, "SET", pi.page, 0,3, 0, 24,25, pi.wb );
       }
    }
    
  /**
   * Same scheme as setPad on mute bits 22..23. Example: in quad mode, SET 1 on aMuteAES1 writes 3
   * across both bits, muting outputs 1 and 2 together.
   */
  private void setMute ( String type, Object val, Object item )
    {
        int tmp = -1;
        pItem pi = (pItem) item;
        
        if ( v_dualquad == 1 && pi.lsb == 23 )
            return;
        if ( type.compareTo ("SET" ) == 0 )
            tmp =((Integer)val).intValue();
        else {
            if ( type.equalsIgnoreCase( "inc" ) )
                tmp = 1;
            else 
                tmp = 0;
        }
        if ( v_dualquad == 0 )
            doSet ( pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
        else {
            if ( tmp == 1 )
                 doSet ( pi.key, "SET", pi.page, 0,3, 3, 22,23, pi.wb );
            else 
                 doSet ( pi.key, "SET", pi.page, 0,3, 0, 22,23, pi.wb );
        }
   }
}
