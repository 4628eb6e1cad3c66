/*
 * Drives a frame reference card over a byte command protocol. At start it queues request commands,
 * decodes each reply by opcode into parameter and alarm values, and turns user edits into write
 * commands. Replies pass through messageReceived to handlers that cache raw bytes (input status,
 * timings, alarm configs) in fields and publish only changed values into the supplied map, with
 * several of them recomputing dependent statuses and alarms. User edits reach setParam, which
 * calls a setter registered in the constructor by reflection, while timing edits go through
 * GenericControlParameterClass controls that call back setParameterValue. Decoding depends on
 * earlier replies: input status waits for the rear type, and timing values are offset by the
 * current output format.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.REF1701_0028Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_77 extends MTDensiteCardService2 implements REF1701_0028Interface,GenericControlParameterListener
{

	  static Logger log = Logger.getLogger(MTDensiteService_77.class);
	  /**
	   * Parameter descriptions built once in the static initializer and shared by every instance;
	   * getParamInfos copies them into each new map.
	   */
	  private static HashMap staticMap = new HashMap();
	  /**
	   * Maps the three card alarm keys to their slot in alarmBytes (0, 1, 2), the same order
	   * onAlarmConfig uses for the reply's first byte; setLedLevel sends nothing for a key that is
	   * not here.
	   */
	  private static HashMap mapAccessIndxAlarm = new HashMap();
	
	  protected DensiteGPISupportedAlarm logID_refPres;
	  protected DensiteGPISupportedAlarm logID_IOMismatch;
	  protected DensiteGPISupportedAlarm logID_TC;

	  /**
	   * -1 until the first SPG reply; while it is -1, the mismatch statuses and timing sliders are
	   * left unchanged.
	   */
	  private int spgOption = -1;//0=not activated; 1 activated
	  /**
	   * Last raw input status reply, kept so it can be decoded again when the rear type arrives
	   * later; bytes 0 to 3 are read by the refresh methods.
	   */
	  protected byte[] inputStausBytes;
	  /**
	   * -1 makes the first decoded value always publish and dispatch the lock alarm.
	   */
	  protected int inputStatus = -1;//0-7 std, 8-18 urs/freerun, 19 no lock, 20 no rear
	  protected int externalStatus = -1;
	  protected int ursStatus = -1;
	  protected int out1RefMismatch = -1;
	  protected int out2RefMismatch = -1;
	  /**
	   * Starts at -10, which no computation yields (results are -1, 0 or 1), so the first
	   * evaluation always dispatches the I/O mismatch alarm.
	   */
	  protected int outRefMismatch = -10;
	  protected int ltcpresence = -1;
	  protected int dvitcpresence = -1;
	  protected int ltcUrspresence = -1;
	  private int smptePresence = -1;
	  /**
	   * Starts at -10 while results are only 0 or 1, so the first evaluation always dispatches the
	   * timecode alarm.
	   */
	  protected int tcpresence = -10;

	  /**
	   * Last format code per output (0..8), -1 until reported; timing offsets and slider ranges
	   * are chosen from it.
	   */
	  private int[] outFormats = {-1,-1};
	  /**
	   * Last alarm config reply per alarm slot; setLedLevel reuses its first three bytes as the
	   * template of the write.
	   */
	  private byte[][] alarmBytes = new byte[3][3];
	  private int refSel = -1;
	  private int refMode = -1;
	  protected int tcSource = -1;
	  
	  private boolean isLoaded;
	  private Object syncWait = new Object();
	  private long lastLoadTime;

	  private GenericControlParameterClass[] hTimingParameter = new GenericControlParameterClass[2];
	  private GenericControlParameterClass[] vTimingParameter = new GenericControlParameterClass[2];
	  /**
	   * Per output, the five bytes of the last timing reply or pending write: byte 0 as received,
	   * bytes 1-2 vertical and bytes 3-4 horizontal, each pair converted through
	   * DensiteByteParser.
	   */
	  private byte[][] timingBytes = new byte[2][5];

	  /**
	   * Parameter key to setter Method, filled in the constructor and read under its own lock in
	   * setParam.
	   */
	  private HashMap serviceCommands = new HashMap();
	  /**
	   * Vertical span per output set by updateTimings_I: 0 before any format is known, -1 for a
	   * format without timings, otherwise the slider span, e.g. 1049 for format 1.
	   */
	  protected int[] maxV = {0,0};
	  /**
	   * Rear type from onRearType, -1 until then; 2 makes the used reference read as 20 (no rear).
	   */
	  protected int rearVal = -1;
	  /**
	   * Upper bound of the reference source code, used both when decoding and when writing.
	   */
	  protected int maxRef = 2;



	  
	  /**
	   * Registers each settable key with a setter taking (String, Object) so setParam can dispatch
	   * by reflection; a failure is only logged and leaves the following keys unregistered. Then
	   * creates one vertical and one horizontal timing control per output, each reporting back to
	   * setParameterValue, and creates the alarm handler.
	   */
	  public MTDensiteService_77()
	      throws RemoteException
	  {
	      try
	      {
	          Class saClasses[] = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
	          registerHandler2(serviceCommands, "dSPGOptionKey", "setSPGKey", saClasses);
	          registerHandler2(serviceCommands, "dOut1Format", "setOut1Format", saClasses);
	          registerHandler2(serviceCommands, "dOut2Format", "setOut2Format", saClasses);
	          registerHandler2(serviceCommands, VID_VERT_TIMINGS[0], "setVertTiming1", saClasses);
	          registerHandler2(serviceCommands, VID_HORIZ_TIMIGS[0], "setHorizTiming1", saClasses);
	          registerHandler2(serviceCommands, VID_VERT_TIMINGS[1], "setVertTiming2", saClasses);
	          registerHandler2(serviceCommands, VID_HORIZ_TIMIGS[1], "setHorizTiming2", saClasses);
	          registerHandler2(serviceCommands, "avRefOrigin", "setRefSource", saClasses);
	          registerHandler2(serviceCommands, "dTimecodeSrc", "setTCSource", saClasses);
	          registerHandler2(serviceCommands, "vRefMode", "setRefMode", saClasses);
	      }
	      catch(Exception e)
	      {
	          log.error("init", e);
	      }
	      hTimingParameter[0] = new GenericControlParameterClass(0,1715,50);
	      hTimingParameter[0].setListener(this);
	      hTimingParameter[1] = new GenericControlParameterClass(0,1715,50);
	      hTimingParameter[1].setListener(this);
	      vTimingParameter[0] = new GenericControlParameterClass(0,524,25);
	      vTimingParameter[0].setListener(this);
	      vTimingParameter[1] = new GenericControlParameterClass(0,524,25);
	      vTimingParameter[1].setListener(this);
	      
          createServiceAlarmHandler();
	  }

	  //stop command thread
	  protected void stopCommand()
	  {
	      // After the base shutdown, detaches this service from the four timing controls and drops
	      // them, so they can no longer call setParameterValue.
	      super.stopCommand();
	      hTimingParameter[0].setListener(null);
	      vTimingParameter[0].setListener(null);
	      hTimingParameter[1].setListener(null);
	      vTimingParameter[1].setListener(null);
	      hTimingParameter[0] = null;
	      vTimingParameter[0] = null;
	      hTimingParameter[1] = null;
	      vTimingParameter[1] =  null;
	  }
	  
	  
	  protected void doExtraInit()
	  {
		  // Order matters: initAlarms needs the device name and fills parameters and
		  // mapAccessAlarms before init() runs.
		  entrys = getEntries();
		  initAlarms(getDeviceName());
		  init();
	  }
	  
	  protected String getDeviceName()
	  {
		  return "REF-1801";
	  }
	  
	  protected Entry[] getEntries()
	  {
		  log.info("Service REF-1801 Started");   
	     	   // Lookup entries describing the service; the firmware version held by the base
	     	   // class is appended to the info string.
	     	   Entry[] tmp = new Entry[]{ 
	        	    	    		new Name("REF-1801"),
	        	    	    		new Comment("HD/SD Frame Reference Module"),
	        	    	    		new BasicServiceType("densite.REF1801_77"),
	        	    	    		new MirandaServiceStatus("OK"),
	        	    	    		new ServiceInfo("REF-1801", "Example Vendor Co.","Example Vendor Co.",
	        						"1.00", "REF-1801", "0845-9900-100 (fw: " + firmware_version + ")")
	        							};
	        		return tmp;
	          
	  }
	  
	  
	  /**
	   * Creates the three critical alarms whose keys match the slots in mapAccessIndxAlarm, groups
	   * them with a manual config alarm and the card LED alarm, and publishes the group as
	   * dServiceAlarmGroup. The three alarms receive mapAccessAlarms at creation, while the LED
	   * alarm is added to it by hand at the end.
	   */
	  private void initAlarms(String device)
      {
          logID_refPres = ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres", "No Lock", device, mapAccessAlarms); 
          logID_IOMismatch = ServiceAlarmHandler.createGPIAlarm_Critical("avRefMis", "I/O Mismatch", device, mapAccessAlarms);
          logID_TC = ServiceAlarmHandler.createGPIAlarm_Critical("dTCValidV", "Timecode", device, mapAccessAlarms);
          alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
          alarmGrp.addLeafAlarm(logID_refPres);  
          alarmGrp.addLeafAlarm(logID_IOMismatch);
          alarmGrp.addLeafAlarm(logID_TC);
          alarmGrp.addLeafAlarm(createManualConfigAlarm(device));
          cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
	      alarmGrp.addLeafAlarm(cardLedAlarm);
	      parameters.put("dServiceAlarmGroup", alarmGrp);
          mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	  }
	  
    /**
     * Builds the startup request queue. The rear type comes first because refreshInputStatus does
     * nothing until rearVal is set. The SPG option and reference source requests come from the
     * overridable hooks optionCommand and fillSpecificCommandsList. The three-byte requests add an
     * output index (0 or 1) or an alarm slot (0 to 2) as the last byte.
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
		ArrayList lst = new ArrayList();

		lst.add(createCommand(new byte[]{0,8}, 10));//req rear type
		optionCommand(lst);
		
		lst.add(createCommand(new byte[]{1,3}, 10));//req serial number

		lst.add(createCommand(new byte[]{16,-64}, 10));//req input status

		lst.add(createCommand(new byte[]{17,12,0}, 10));//req out format 1
		lst.add(createCommand(new byte[]{17,12,1}, 10));//req out format 2
		lst.add(createCommand(new byte[]{17,24,0}, 10));//req timings 1
		lst.add(createCommand(new byte[]{17,24,1}, 10));//req timings 2

		lst.add(createCommand(new byte[]{17,27,0}, 10));//req alarm ref pres
		lst.add(createCommand(new byte[]{17,27,1}, 10));//req alarm IO mismatch
		lst.add(createCommand(new byte[]{17,27,2}, 10));//req alarm timecode

		lst.add(createCommand(new byte[]{17,42}, 10));//req ref mode
		lst.add(createCommand(new byte[]{17,56}, 10));//req timecode source
		
		fillSpecificCommandsList(lst);
		
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;

    }
    
    protected void fillSpecificCommandsList(ArrayList lst)
    {
    	lst.add(createCommand(new byte[]{17,36}, 10));//req ref source
    }
    
    /**
     * Hook for subclasses; the default requests the SPG option state.
     */
    protected void optionCommand(ArrayList lst)
    {     	
    	lst.add(createCommand(new byte[]{16,-80}, 10));//req SPG option
    }

    /**
     * Routes a reply by opcode; each case is the reply code that getReceptionOpcode pairs with a
     * request, e.g. 4289 = 16*256+193 for the input status. Returns the handler's result, which
     * for several handlers is true only when a value changed, and false for any other opcode.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
      switch (message.upcode)
      {
      case 9:
	return onRearType(message, exMap);

      case 4289:
	return onInputStatus(message.message, exMap);
      case 260:
	return onSerialNumber(message.message, exMap);
     
      case 4273:
	return onSpgOption(message.message, exMap);
      case 4365:
    	  return onOutFormat(message.message, exMap);
      case 4377:
    	  return onTimings(message.message, exMap);
      case 4380:
    	  return onAlarmConfig(message.message, exMap);
      case 4389:
    	  return onRefSource(message.message, exMap);
      case 4395:
    	  return onRefMode(message.message, exMap);
      case 4409: 
    	  return onTcSource(message.message, exMap);
      }
	
      return false;
    }
    
    /**
     * Maps a request opcode, written as first byte*256 + second byte, to the opcode of its reply,
     * which is one higher in every listed case, e.g. 17*256+12 = 4364 gives 4365; -1 marks a
     * request with no expected reply.
     */
    protected int getReceptionOpcode(int opc)
    {
	switch(opc)
	{
	case 8:
	    return 9;
	case 1*256+3:
	    return 1*256+4;
	case 16*256+176:
	    return 16*256+177;
	case 16*256+192:
	    return 16*256+193;
	case 17*256+12:
	    return 17*256+13;
	case 17*256+24:
	    return 17*256+25;
	case 17*256+27:
	    return 17*256+28;
	case 17*256+36:
	    return 17*256+37;
	case 17*256+42:
	    return 17*256+43;
	case 17*256+56:
	    return 17*256+57;
	}
	
	return -1;
    }


      /**
       * Accepts only one-byte replies. Bits 3-4 carry the card LED state passed to checkLedAlarm.
       * Bits 0-1 give the rear type, folded so raw 0 and 1 both become 0, 2 becomes 1 and 3
       * becomes 2. Setting rearVal lets an input status stored earlier be decoded now.
       */
      private boolean onRearType(MTDensiteCommand message, HashMap exMap)
      {
        byte[] m = message.message;
        if (m.length != 1)
          return false;
        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 3), exMap);
        int v = m[0] & 3;
        rearVal = v == 0?0:v-1;
        // The rear index 0..2 matches the three dRearType_INFO statuses.
        exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal]);
        refreshInputStatus(exMap);
        return true;
      }

      /**
       * Publishes the four parsed parts as one string with a dash after the second, e.g. parts A,
       * B, C, D give AB-CD; a null parse publishes nothing and returns false.
       */
      private boolean onSerialNumber(byte[] m, HashMap exMap)
      {
          String[] parts = DensiteByteParser.parseSerialNumber(m);
          if (parts != null)
    	  {
    		  exMap.put("serialNumber", new MTParameter(parts[0] + parts[1] + "-" + parts[2] + parts[3], 1, true, 1));
    		  return true;
    	  }
          return false;
      }

      /**
       * Reads bit 0 only and returns true only when it differs from the cached value, which
       * includes the first reply since spgOption starts at -1; a change republishes every
       * SPG-dependent status.
       */
      private boolean onSpgOption(byte[] m, Map exMap)
      {
          if (spgOption != (m[0] & 1))
          {
          	spgOption = m[0] & 1;
          	exMap.put("dSPGOptionStatus", ServiceConstants.IntegerParams[spgOption]);
	
          	refreshSPGOptionDependents(exMap);
              return true;            
          }
		return false;
      }
   
      /**
       * Enables the two format selectors only when the option is active, then reapplies the timing
       * slider state and the mismatch statuses, which both read spgOption.
       */
      protected void refreshSPGOptionDependents(Map exMap)
      {
  		boolean on = spgOption == 1;
  		changeParameterInfo(exMap, "dOut1Format_INFO", on, null);
  		changeParameterInfo(exMap, "dOut2Format_INFO", on, null);
  		
  		processTimingSliders_I(0,exMap);
  		processTimingSliders_I(1,exMap);
  		
  		processOutputMismatchStatuses(exMap);
      }
      
      /**
       * Changes nothing while the SPG state is unknown or no format has been reported for this
       * output (maxV 0). Otherwise the sliders are enabled only for a format with timings (maxV
       * not -1) while the option is active.
       */
      protected void processTimingSliders_I(int out, Map exMap)
      {
          if(spgOption != -1 && maxV[out] != 0)
          {
              boolean on = (maxV[out] != -1 && spgOption == 1);
        				
        			changeParameterInfo(exMap, VID_VERT_TIMINGS_INFO[out], on, null);
        			changeParameterInfo(exMap, VID_HORIZ_TIMIGS_INFO[out], on, null);
          }
      }

      /**
       * Stores the raw bytes before decoding so refreshInputStatus can run again later from
       * onRearType.
       */
      private boolean onInputStatus(byte[] m, Map exMap)
      {
          inputStausBytes = m;
	  refreshInputStatus(exMap);
          return true;
      }

      /**
       * Decodes the cached bytes: byte 0 gives the used reference, byte 2 the output mismatches,
       * byte 3 bit 0 the SMPTE-318 flag, and byte 1 the three timecode monitors, each published
       * only on change. Returns early until both the rear type and an input status are known. The
       * timecode alarm and subclass statuses are recomputed last, once the monitor fields are
       * current.
       */
      private void refreshInputStatus(Map exMap)
      {
          if (rearVal == -1 || inputStausBytes == null) return;
          refreshRefUsed(exMap);
          processOutputMismatchStatuses(exMap);
	  
	  int v = inputStausBytes[3] & 1;
	  if(smptePresence != v)
	  {
	      smptePresence = v;
	      exMap.put("aSMPTE318Status", ServiceConstants.IntegerParams[v]);
	  }


          // v = 0-Present; 1-PhaseError; 2-Fps; 3-Absent;
          v = inputStausBytes[1] & 1;
          // Byte 1 bit 0 is the LTC presence flag; when set, bit 3 (phase error) wins over bit 4
          // (frame rate). E.g. 0x09 gives 1, 0x11 gives 2, 0x01 gives 0, and any value with bit 0
          // clear gives 3.
          if (v == 0)
              v = 3;
          else if ((inputStausBytes[1] & (1 << 3)) != 0)
              v = 1;
          else if ((inputStausBytes[1] & (1 << 4)) != 0)
              v = 2;
          else
              v = 0;
          if (ltcpresence != v)
          {
              ltcpresence = v;
              exMap.put("dLTCMonitoring", ServiceConstants.IntegerParams[v]);
          }

          // v = 0-Present; 1-Fps; 2-Absent;
          v = (inputStausBytes[1] >> 1) & 1;
          // VITC uses bit 1 for presence and bit 5 for a frame rate error, e.g. 0x22 gives 1 and
          // 0x02 gives 0.
          if (v == 0)
              v = 2;
          else if ((inputStausBytes[1] & (1 << 5)) != 0)
              v = 1;
          else
              v = 0;
          if (dvitcpresence != v)
          {
              dvitcpresence = v;
              exMap.put("dDVITCMonitoring", ServiceConstants.IntegerParams[v]);
          }

          // v = 0-Present; 1-Fps; 2-Absent;
          v = (inputStausBytes[1] >> 2) & 1;
          // URS timecode uses bit 2 for presence and bit 6 for a frame rate error, e.g. 0x44 gives
          // 1 and 0x04 gives 0.
          if (v == 0)
              v = 2;
          else if ((inputStausBytes[1] & (1 << 6)) != 0)
              v = 1;
          else
              v = 0;
          if (ltcUrspresence != v)
          {
              ltcUrspresence = v;
              exMap.put("dTcURSMonitoring", ServiceConstants.IntegerParams[v]);
          }
          
          processTCAlaram();
          processSPGRefStatuses(exMap);
      }

      /**
       * Turns byte 0 into an index into the 21 statuses of avRefPres_INFO. With bit 7 set, the low
       * seven bits are the reference code, renumbered so 12 becomes 6, 16 becomes 7 and codes
       * above 17 drop by 10 (18 gives 8, 28 gives 18), then passed through checkRange with bounds
       * 0 and 20.
       */
      protected void refreshRefUsed(Map exMap){
          int v;
          // 0-18 reference, 19 no lock, 20 no rear
          if (rearVal == 2)
              {
                  v= 20;
              }
              else if ((inputStausBytes[0] & (1 << 7)) == 0)//no lock
                  v = 19;
              else
              {
                  v = inputStausBytes[0] & 0x7F;
                  if (v == 12) // DARS
                      v = 6;
                  else if (v == 16) // word clock
                      v = 7;
                  else if (v > 17)
                      v -= 10;
                  v = checkRange(v, 0, 20);
              }

              if (inputStatus != v)
              {
                  // The lock alarm is dispatched only for the first value or when crossing between
                  // locked (0-18) and unlocked (19, 20), so a move from 3 to 5 sends nothing while
                  // 5 to 19 dispatches 1.
                  if (inputStatus > 18 || v > 18 || inputStatus == -1)
                  {
                      dispatchAlarm(logID_refPres, (v > 18)?1:0);
                  }
                  inputStatus = v;
                  exMap.put("avRefPres", ServiceConstants.IntegerParams[v]);
              }            

      }

      // hook for subclasses
      protected void processSPGRefStatuses(Map exMap)
      {
      }

      /**
       * Waits until both the used reference and the SPG state are known. Bits 0 and 1 of input
       * byte 2 give the mismatch of outputs 1 and 2; with the option off both read 2 (N/A) and the
       * combined alarm gets -1 instead of 0 or 1. The combined alarm is 1 when either output
       * mismatches.
       */
      protected void processOutputMismatchStatuses(Map exMap)
      {
	  if (inputStatus != -1 && spgOption != -1)
         {
		int v;
         // v = mismatch bit; 2 when SPG option is not activated
         v = (spgOption == 0)?2:inputStausBytes[2] & 1;
         if (out1RefMismatch != v)
         {
             out1RefMismatch = v;
             exMap.put("avRefMis1", ServiceConstants.IntegerParams[v]);
         }

         // v = mismatch bit; 2 when SPG option is not activated
         v = (spgOption == 0)?2:(inputStausBytes[2] >> 1) & 1;
         if (out2RefMismatch != v)
         {
             out2RefMismatch = v;
             exMap.put("avRefMis2", ServiceConstants.IntegerParams[v]);
         }

         //0-No-Alarm,1-Alarm, -1-N/A
	  v = (spgOption == 0)?-1:((out1RefMismatch == 1 || out2RefMismatch == 1)?1:0);
         if(outRefMismatch != v)
         {
	     outRefMismatch = v;
             dispatchAlarm(logID_IOMismatch, v);
         }
         }
      }

      /**
       * Runs once the timecode source or the used reference is known. Presence 0 means valid, so
       * in auto mode the alarm value is 1 only when neither LTC nor VITC is valid, and for an LTC
       * or VITC source when that one is not valid; any other source, including 3 from the two-bit
       * field, gives 0. Dispatches only on change.
       */
      protected void processTCAlaram()
      {
          if (!(tcSource == -1 && inputStatus == -1))
          {
              int tmp = 0;
              if (tcSource == 0) //auto
                  tmp = (ltcpresence != 0 && dvitcpresence != 0)?1:0;
              else if (tcSource == 1) //LTC
                  tmp = (ltcpresence != 0)?1:0;
              else if (tcSource == 2) //VITC
                  tmp = (dvitcpresence != 0)?1:0;
              
              if(tcpresence != tmp)
              {
                  tcpresence = tmp;
                  dispatchAlarm(logID_TC, tmp);
              }                
          }            
      }


	  /**
	   * Byte 0 selects the output (any non-zero value means output 2) and byte 1 the format,
	   * checked against 0..8. On a change the slider ranges are rebuilt and the cached timing
	   * values republished. Once all data is ready the timings are requested again (4376 =
	   * 17*256+24) so the vertical offset is decoded under the new format. Always returns true.
	   */
	  private boolean onOutFormat(byte[] m, Map exMap)
	  {
		  int in = (m[0] == 0)?0:1;
		  int val = checkRange(m[1],0,8);
		  if(outFormats[in] != val)
		  {
			  outFormats[in] = val;
		      exMap.put((in == 0)?"dOut1Format":"dOut2Format", ServiceConstants.IntegerParams[val]);		           		      

		      // Runs before the values below are read, since it sets the controls' maxima for the
		      // new format.
		      updateTimings_I(in, exMap);
			  
		      val = vTimingParameter[in].getValue();
		    
		      exMap.put(VID_VERT_TIMINGS[in], new MTParameter(new Integer(val), 1, true, 1));
		      val = hTimingParameter[in].getValue();
		      exMap.put(VID_HORIZ_TIMIGS[in], new MTParameter(new Integer(val), 1, true, 1));
		      if (allDataReady)
		      {
			      setCommand(4376, new byte[] { (byte) 17, (byte) 24, (byte) in}, VID_VERT_TIMINGS[in], false);
		      }
		  }
	    return true;
	  }

      public void setOut1Format(String type, Object val)
      {
    	  	setOutFormat(0, "dOut1Format", type, val);
      }
      
      public void setOut2Format(String type, Object val)
      {
	    	  setOutFormat(1, "dOut2Format", type, val);
      }
      
      /**
       * getNewIntVal derives the new code from the request type and the cached format within 0..8;
       * Integer.MAX_VALUE means nothing is sent. The write is {17, 14, output, format} with opcode
       * 4366 = 17*256+14, the same first byte*256 + second byte pattern every setter here follows.
       */
      private void setOutFormat(int idx, String key, String type, Object val)
      {
          int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outFormats[idx], 0, 8);
          if (v == Integer.MAX_VALUE) return;    	  
          byte[] msg = new byte[4];
          msg[0] = (byte) 17;
          msg[1] = 14;
          msg[2] = (byte) idx;
          msg[3] = (byte) v;

          setCommand(4366, msg, key, false);
      }
      
    /**
     * Any non-zero byte 0 selects output 2; the whole reply becomes the template for later timing
     * writes.
     */
    private boolean onTimings(byte[] m, Map exMap)
	{
	  	int in = (m[0] == 0)?0:1;
	  	timingBytes[in] = m;
	  	processTimings(in, exMap);
		return true;
	}

    /**
     * Adding the format's line count maps the card's vertical value onto the control's range, the
     * reverse of setVtiming: under format 1 a card value of -525 gives 0 and 524 gives 1049.
     * Formats outside 1..6 use 0. When a control's getParameterValue returns Integer.MAX_VALUE,
     * that value is not published. Horizontal values pass through with no offset.
     */
    private void processTimings(int in, Map map)
    {
  	  int vV = DensiteByteParser.get2BytesVal(timingBytes[in][1], timingBytes[in][2]);
  	  
  	  switch(outFormats[in])
  	  {
  	  case 1: vV += 525; break;
  	  case 2: vV += 625; break;
  	  case 3: 
  	  case 4: vV += 1125; break;
  	  case 5:
  	  case 6: vV += 750; break;
  	  default: vV = 0;
  	  }

  	vV = vTimingParameter[in].getParameterValue(vV);
     if(vV != Integer.MAX_VALUE)
     { 
  	   map.put(VID_VERT_TIMINGS[in], new MTParameter(new Integer(vV), 1, true, 1));
     }
  	 int vH = DensiteByteParser.get2BytesVal(timingBytes[in][3], timingBytes[in][4]);
  	 vH = hTimingParameter[in].getParameterValue(vH);
     if(vH != Integer.MAX_VALUE)
     {
   	   map.put(VID_HORIZ_TIMIGS[in], new MTParameter(new Integer(vH), 1, true, 1));
     }
	}

    /**
     * The four timing setters only hand the request to the control; the write happens when the
     * control calls back setParameterValue.
     */
    public void setVertTiming1(String type,Object val)
    {
    	
    	vTimingParameter[0].setParameterValue(type, ((Integer)val).intValue());
    }
    
    public void setHorizTiming1(String type,Object val)
    {
    	hTimingParameter[0].setParameterValue(type, ((Integer)val).intValue());
    }


    public void setVertTiming2(String type,Object val)
    {
    	vTimingParameter[1].setParameterValue(type, ((Integer)val).intValue());
    }
    
    public void setHorizTiming2(String type,Object val)
    {
    	hTimingParameter[1].setParameterValue(type, ((Integer)val).intValue());
    }

    
    /**
     * Picks slider ranges for the output's format: vertical spans -N..N-1 around the format's line
     * count N with maxV = 2N-1 (525 gives -525..524 and 1049), and horizontal runs up to a
     * per-format maximum. Formats outside 1..6 set maxV to -1, which disables the sliders and
     * leaves their ranges unchanged.
     */
    private void updateTimings_I(int out, Map exMap)
    {
    	double stepH = 0;
    	int sliderVMin = 0, sliderVMax = 0, sliderHMax = 0;
  	  
    	switch(outFormats[out])
	  	  {
	  	  case 1:
	  		sliderVMin = -525; sliderVMax = 524; 
	  		maxV[out] = 1049;
	  		sliderHMax = 1715; stepH = 0.037037037037037035; 
	  		
	  		break;
	  	  case 2:
	  		sliderVMin = -625; sliderVMax = 624;
	  		maxV[out] = 1249;
		  	sliderHMax = 1727;stepH = 0.037037037037037035;
	  	  	break;
	  	  case 3:
		  	sliderVMin = -1125; sliderVMax = 1124; 
		  	maxV[out] = 2249;
	  		sliderHMax = 2199;stepH = 0.013481; 
	  		break;
	  	  case 4:
		  	maxV[out] = 2249;
		  	
		  	sliderVMin = -1125; sliderVMax = 1124; 
	  		sliderHMax = 2639;	stepH = 0.013468;
		  	
	  		break;
		  case 5:
		  	sliderVMin = -750; sliderVMax = 749;
		  	maxV[out] =  1499;
	  		sliderHMax = 1649;stepH = 0.013481; 
	  		break;
		  case 6:
		  	sliderVMin = -750; sliderVMax = 749;
		  	maxV[out] =  1499;
	  		sliderHMax = 1979;	stepH = 0.013468;
		  	break;
		  default: maxV[out] = -1;//undefined
	  	  }
    	processTimingSliders_I(out,exMap);
    	
    	if(maxV[out] != -1)
    	{
    		// The slider infos are edited in place on the objects held in parameters and then put
    		// into exMap, so the infos from getParamInfos must already be in parameters when a
    		// format reply arrives.
    		MTParameter paramV = (MTParameter)parameters.get(VID_VERT_TIMINGS_INFO[out]);
        	MTSliderInfo infoV = (MTSliderInfo)paramV.getValue();	
        	MTParameter paramH = (MTParameter)parameters.get(VID_HORIZ_TIMIGS_INFO[out]);
    		MTSliderInfo infoH = (MTSliderInfo)paramH.getValue();
    		
    		vTimingParameter[out].setMax(maxV[out]);
    		infoV.min = sliderVMin;
    		infoV.max = sliderVMax;
    		exMap.put(VID_VERT_TIMINGS_INFO[out], paramV);
    		
    		hTimingParameter[out].setMax(sliderHMax);
    		// The horizontal slider shows scaled units, so its maximum is the raw maximum times
    		// the step, e.g. 1715 * 0.037037037037037035 = 63.5185... for format 1, the default
    		// built in getParamInfos.
    		infoH.max = sliderHMax*stepH;
    		infoH.step = stepH;
    		exMap.put(VID_HORIZ_TIMIGS_INFO[out], paramH);
    		
    	}
    }

      
    /**
     * Runs under the serviceCommands lock, so writes are serialized. A registered key invokes its
     * setter with (type, val) and returns; if the setter throws, the error is logged and the key
     * falls through to the checks below. Only dLoadFactory, compared ignoring case, is handled
     * without a registered setter; null or non-string keys end here.
     */
    protected void setParam(Object paramID, String type, Object val)
    {
	synchronized(serviceCommands)
	{
		  Object x = serviceCommands.get(paramID);
		    if ( x != null)
		    {
		    	Method m = (Method)x;
		    
			    try
			      {
				m.invoke(this, new Object[] { type, val });
				return;
			      }
			      catch(Exception e)
			      {
				    log.error("setParam", e);
			      }
			}
		  
		  if(paramID == null || !(paramID instanceof String))
		      return;
		  
		  String key = (String)paramID;
		  if (key.equalsIgnoreCase("dLoadFactory"))
		  {
		      loadFactory(val, type, key);
		  }
	}
    }

    /**
     * Expects exactly eight hex digits and ignores any other length; each pair becomes one byte,
     * e.g. 0A0B0C0D gives 10, 11, 12, 13, sent after the header {1, 8, 0} with opcode 264 =
     * 1*256+8. A non-hex pair makes Integer.decode throw, which setParam logs.
     */
    public void setSPGKey(String key, Object val)
    {
	String v = (String) val;
        if (v.length() != 8) return;
	byte[] msg = new byte[7];
	msg[0] = (byte) 1;
	msg[1] = 8;
	msg[2] = 0;
	for(int i = 0; i < 4; i++)
	{
	    msg[3 + i] = (byte) Integer.decode("0x" + v.substring(i * 2, i *2 + 2)).intValue();
	}
	setCommand(264, msg, key, false);
    }
    
    protected void processPostInit()
    {
      super.processPostInit();
      // Runs after the base post-init, with the group built in initAlarms.
      initServiceAlarmHandler(data.token, alarmGrp);
    }
    
    /**
     * Routes a control callback by identity to the output and axis it belongs to; an unknown
     * source is ignored.
     */
    public void setParameterValue(GenericControlParameterClass source,int val)
    {
    	if(source == vTimingParameter[0])
        {
            setVtiming(0, val);
        }
        else if(source == vTimingParameter[1])
        {
            setVtiming(1, val);
        }
        else if(source == hTimingParameter[0])
        {
            setHtiming(0, val);
        }
        else if(source == hTimingParameter[1])
        {
            setHtiming(1, val);
        }
    }
    
    /**
     * Subtracts the format's line count before encoding, e.g. 600 under format 2 is sent as -25,
     * and formats outside 1..6 send 0. Only the vertical bytes of the cached template change, so
     * the last horizontal value goes out with it.
     */
    public void setVtiming(int in, int val)
    {
      switch(outFormats[in])
	  	  {
	  	  case 1: val -= 525; break;
	  	  case 2: val -= 625; break;
	  	  case 3: 
	  	  case 4: val -= 1125; break;
	  	  case 5:
	  	  case 6: val -= 750; break;
	  	  default: val = 0;
	  	  }

        	byte[] x = DensiteByteParser.set2BytesVal(val);
        	timingBytes[in][1] = x[0];
        	timingBytes[in][2] = x[1];
    	   	sendTiming(in, VID_VERT_TIMINGS[in]);
    }
    
    /**
     * Horizontal values are encoded unchanged, and the cached vertical bytes are resent with them.
     */
    public void setHtiming(int in, int val)
    {
    	byte[] x = DensiteByteParser.set2BytesVal(val);
        	timingBytes[in][3] = x[0];
        	timingBytes[in][4] = x[1];

    	   	sendTiming(in, VID_HORIZ_TIMIGS[in]);
    }
    
    /**
     * Sends {17, 26} plus the five cached bytes with opcode 4378 = 17*256+26; cache byte 0, copied
     * from the last timing reply, becomes msg[2].
     */
    private void sendTiming(int in, String key)
    {
    	byte[] msg = new byte[7];
        msg[0] = 17;
        msg[1] = 26;

        System.arraycopy(timingBytes[in], 0, msg, 2, 5);

        setCommand(4378, msg, key, false);
    }
    
    /**
     * Byte 0 is the alarm slot 0..2 and any other value is rejected; byte 1 is the level checked
     * against 0..2. The shared alarmCommandList is cleared and refilled by checkAlarmConfig for
     * the matching alarm, and copied into exMap only once all data is ready. The whole reply is
     * kept for setLedLevel.
     */
    private boolean onAlarmConfig(byte[] m, HashMap exMap)
    {
	if (m[0] < 0 || m[0] > 2)
	    return false;
	
      alarmBytes[m[0]] = m;
      alarmCommandList.clear();
	    int val = checkRange(m[1], 0, 2);
	    DensiteGPISupportedAlarm alarm = null;
	    switch (m[0])
	   	{
	      	case 0:
	      		alarm = logID_refPres;
	        	break;

	      	case 1:
	      		alarm = logID_IOMismatch;
	      		break;
	        		
	      	case 2:
	        	alarm = logID_TC;
	        	break;   
	      	default:
	      				break;             
	        }
	    if(alarm != null)
		checkAlarmConfig(alarm, val, alarmCommandList);	
	    if(allDataReady)
      		ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
	return true;

    }
    
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level)
    {
        // Converts the alarm level to the card's value before writing.
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
	setLedLevel(alarm, level);
    }

    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled)
    {
        // Disabling writes level 0; enabling writes the alarm's current LED level converted to the
        // card value.
        byte level = enabled?MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()):0;
        setLedLevel(alarm, level);
    }

    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
    {
	// Copies the first three bytes of the last config reply for this slot and overwrites the
	// second with the level, giving {17, 29, slot byte, level, third byte} with opcode 4381 =
	// 17*256+29; before any reply the template bytes are 0.
	Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
	if(index != null)
	{
	    byte[] msg = new byte[5];
	    msg[0] = 17;
	    msg[1] = 29;
	    System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
	    msg[3] = level;
	    setCommand(4381, msg, alarm.getKey(), false);
	}
    }

    private boolean onRefSource(byte[] m, Map exMap)
    {
	// Publishes and returns true only when the value, checked against 0..maxRef, changes.
	int v = checkRange(m[0], 0, maxRef);
	if (refSel != v)
	{
	    refSel = v;
	    exMap.put("avRefOrigin", ServiceConstants.IntegerParams[v]);
	return true;
	}
	return false;
    }

     public void setRefSource(String type, Object val)
     {	
  	  // Writes {17, 38, source} with opcode 4390 = 17*256+38, bounded by maxRef.
  	  int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), refSel, 0, maxRef);
  	  if(v == Integer.MAX_VALUE)
  		  return;
  		byte[] msg = new byte[3];
  		msg[0] = 17;
  		msg[1] = 38;
  		msg[2] = (byte) v;
  		setCommand(4390, msg, "avRefOrigin", false);
     }
     
    private boolean onRefMode(byte[] m, Map exMap)
    {
	// Only bit 0 is read, and true is returned only on a change.
	int v = m[0] & 1;
	
	if(refMode != v)
	{
	    refMode = v;
	    exMap.put("vRefMode", ServiceConstants.IntegerParams[v]);
	    return true;
	}
	return false;
    }
    
     public void setRefMode(String type, Object val)
     {	
  	  // Writes {17, 44, mode} with opcode 4396 = 17*256+44, mode 0 or 1.
  	  int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), refMode, 0, 1);
  	  if(v == Integer.MAX_VALUE)
  		  return;
  		byte[] msg = new byte[3];
  		msg[0] = 17;
  		msg[1] = 44;
  		msg[2] = (byte) v;
  		setCommand(4396, msg, "avRefOrigin", false);
     }
     
    private boolean onTcSource(byte[] m, Map exMap)
    {
	// Reads bits 0-1 and on a change also re-evaluates the timecode alarm, whose result depends on
	// the source.
	int v = m[0] & 3;
	if(tcSource != v)
	{
	    tcSource = v;
	    exMap.put("dTimecodeSrc", ServiceConstants.IntegerParams[v]);
	    processTCAlaram();
	    return true;
	}
	return false;
    }
 
    public void setTCSource(String type, Object val)
     {	
  	  // Writes {17, 58, source} with opcode 4410 = 17*256+58, source 0..2 as in the three timecode
  	  // choices.
  	  int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcSource, 0, 2);
  	  if(v == Integer.MAX_VALUE)
  		  return;
  		byte[] msg = new byte[3];
  		msg[0] = 17;
  		msg[1] = 58;
  		msg[2] = (byte) v;
  		setCommand(4410, msg, "dTimecodeSrc", false);
     }
   
     private static void initMapAccessIndxAlarm()
     {
     	mapAccessIndxAlarm.put("avRefPres", new Integer(0));
     	mapAccessIndxAlarm.put("avRefMis", new Integer(1));
     	mapAccessIndxAlarm.put("dTCValidV", new Integer(2));
     }
     
      private void loadFactory(Object val, String type, String key)
      {
      	// Accepts only 0 or 1 and acts only for SET or INC requests; a second trigger within 1000
      	// ms is dropped. It publishes dLoadFactory as 1, notifies the proxies and sends {0, 28}
      	// with opcode 28. It then clears the flag and lets waitAndSendNo publish 0, so clients see
      	// a short pulse rather than a lasting state.
      	int v = ((Integer)val).intValue();
      	if(v < 0 || v > 1)
      		return;
      
      	if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
  		{
      		//ignore too often load
      		long t = System.currentTimeMillis();
      		if(t - lastLoadTime < 1000)
      			return;
      		lastLoadTime = t;

      		isLoaded = true;
      		synchronized(ServiceStateTable)
      		{
      			ServiceStateTable.put("dLoadFactory", getLoad_V(null));
      		}
      		notifyProxyListeners();
      		
      		byte[] msg = new byte[2];
          	msg[0] = 0;
          	msg[1] = 28;
          	setCommand(28, msg, key, false);
          	isLoaded = false;
          	waitAndSendNo("dLoadFactory");
          }
    }
    
    private void waitAndSendNo(String key)
    {
    	// Blocks the caller, which holds the serviceCommands lock when reached from setParam, for
    	// up to one second on syncWait; this class never notifies that object, so the full second
    	// passes unless the thread is interrupted, in which case the trace is printed and the
    	// republish is skipped. It then replaces the key's entry with the current getLoad_V value
    	// and notifies listeners.
    	try
    	{
    		synchronized(syncWait)
    		{
    			syncWait.wait(1000);
    		}
    		
    		synchronized(ServiceStateTable)
    		{
		    		if (ServiceStateTable.get(key) != null)
		    			ServiceStateTable.remove(key);
		    		ServiceStateTable.put(key, getLoad_V(null));
			}
    		notifyProxyListeners();
    		
    	}catch(Exception exc)
    	{
    		exc.printStackTrace();
    	}
    }
    
    private Object getLoad_V(Object item){
    	Integer val;
    	// Wraps 1 while a factory load is being signalled and 0 otherwise.
    	if (isLoaded)
    		val = new Integer(1);
    	else
    		val = new Integer(0);
   		return new MTParameter(
	    val, 1, true,
	    2);
      }


	static
	{
		// Builds the shared descriptions and the alarm slot map once, when the class loads.
		initStaticMap();
		initMapAccessIndxAlarm();
	}

	private static void initStaticMap()
	{
		// Each status array is indexed by the integer code the decoders publish, so order and
		// length must stay in step with them: avRefPres_INFO has the 21 entries 0..20 of
		// refreshRefUsed, LTC status the four codes 0..3, and VITC and URS timecode the three
		// codes 0..2.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		MTStatus[] status = new MTStatus[3];
		status[0] = new MTStatus(LEX.GenericKeys[45],LEX.GenericKeys_RCP[45], 1);
		status[1] = new MTStatus(LEX.GenericKeys[44],LEX.GenericKeys_RCP[44], 1);
		status[2] = new MTStatus(LEX.GenericKeys[46],LEX.GenericKeys_RCP[46],3);
		stInfo.status = status;
    staticMap.put("dRearType_INFO", new MTParameter(
	    stInfo, 23, true,
	    1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus("SPG Option is Not Activated",null, 2);
		status[1] = new MTStatus("SPG Option is Activated",null, 1);
		stInfo.status = status;
    	staticMap.put("dSPGOptionStatus_INFO", new MTParameter(
	    stInfo, 23, true,
	    1));
		

		stInfo = new MTStatusInfo();
		stInfo.name = "Used Reference";
		stInfo.status = new MTStatus[21];
		stInfo.status[0] = new MTStatus("Black Burst 59.94", null, 1);
		stInfo.status[1] = new MTStatus("Black Burst 50", null, 1);
		stInfo.status[2] = new MTStatus("Tri-Level 1080i 59.94", null, 1);
		stInfo.status[3] = new MTStatus("Tri-Level 1080i 50", null, 1);
		stInfo.status[4] = new MTStatus("Tri-Level 720p 59.94", null, 1);
		stInfo.status[5] = new MTStatus("Tri-Level 720p 50", null, 1);
		stInfo.status[6] = new MTStatus("DARS 48 kHz", null, 1);
		stInfo.status[7] = new MTStatus("Word Clock", null, 1);     
		stInfo.status[8] = new MTStatus("URS 525",null, 1);
		stInfo.status[9] = new MTStatus("URS 625",null, 1);
		stInfo.status[10] = new MTStatus("URS Audio",null, 1);
		stInfo.status[11] = new MTStatus("URS 525 + Audio",null, 1);
		stInfo.status[12] = new MTStatus("URS 625 + Audio",null, 1);
		stInfo.status[13] = new MTStatus("525 Freerun",null, 1);
		stInfo.status[14] = new MTStatus("625 Freerun",null, 1);
		stInfo.status[15] = new MTStatus("Audio Freerun",null, 1);
		stInfo.status[16] = new MTStatus("URS 525 Freerun",null, 1);
		stInfo.status[17] = new MTStatus("URS 625 Freerun",null, 1);
		stInfo.status[18] = new MTStatus("URS Audio Freerun",null, 1);
		stInfo.status[19] = new MTStatus("No Lock",null, 3);
		stInfo.status[20] = new MTStatus("No Rear",null, 3);
		staticMap.put("avRefPres_INFO", new MTParameter(stInfo, 23,
		true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[32];
		//the same as previous but skip URS and freerun
		stInfo.status = new MTStatus[10];
		stInfo.status[0] = new MTStatus("Black Burst 59.94", null, 1);
		stInfo.status[1] = new MTStatus("Black Burst 50", null, 1);
		stInfo.status[2] = new MTStatus("Tri-Level 1080i 59.94", null, 1);
		stInfo.status[3] = new MTStatus("Tri-Level 1080i 50", null, 1);
		stInfo.status[4] = new MTStatus("Tri-Level 720p 59.94", null, 1);
		stInfo.status[5] = new MTStatus("Tri-Level 720p 50", null, 1);
		stInfo.status[6] = new MTStatus("DARS 48 kHz", null, 1);
		stInfo.status[7] = new MTStatus("Word Clock", null, 1);     
		stInfo.status[8] = new MTStatus("No Signal", null, 3);
		stInfo.status[9] = new MTStatus("No Rear", null, 3);
		staticMap.put("dRefExtPres_INFO", new MTParameter(
								stInfo, 23,
								true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[56];
		stInfo.status = new MTStatus[9];
		stInfo.status[0] = new MTStatus("URS 525",null, 1);
		stInfo.status[1] = new MTStatus("URS 625",null, 1);
		stInfo.status[2] = new MTStatus("URS Audio",null, 1);
		stInfo.status[3] = new MTStatus("URS 525 + Audio",null, 1);
		stInfo.status[4] = new MTStatus("URS 625 + Audio",null, 1);
		stInfo.status[5] = new MTStatus("URS 525 Freerun",null, 1);
		stInfo.status[6] = new MTStatus("URS 625 Freerun",null, 1);
		stInfo.status[7] = new MTStatus("URS Audio Freerun",null, 1);
		stInfo.status[8] = new MTStatus("Absent",null, 3);
		staticMap.put("dRefURSPres_INFO", new MTParameter(
								stInfo, 23,
								true, 1));

		// One array serves both outputs; index 2 is the N/A code published when the SPG option is
		// off.
		MTStatus[] outMismatch = new MTStatus[3];
		//2 - N/A
		outMismatch[1] = new MTStatus(LEX.GenericKeys[1],null, 3);
		outMismatch[0] = new MTStatus(LEX.GenericKeys[0],null, 1);
		outMismatch[2] = new MTStatus("N/A",null, 0);

		stInfo = new MTStatusInfo();
		stInfo.name = "Output 1 Ref Mismatch";
		stInfo.status = outMismatch;
		staticMap.put("avRefMis1_INFO", new MTParameter(stInfo, 23,
										 true, 1));

		

		stInfo = new MTStatusInfo();
		stInfo.name = "Output 2 Ref Mismatch";
		stInfo.status = outMismatch;
		staticMap.put("avRefMis2_INFO", new MTParameter(stInfo, 23,
														 true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "LTC Status";
		//0-Present; 1-PhaseError; 2-Fps; 3-Absent;
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Valid",null, 1);
		stInfo.status[1] = new MTStatus("Phase Error",null, 3);
		stInfo.status[2] = new MTStatus("Frame Error",null, 3);
		stInfo.status[3] = new MTStatus("Absent",null, 3);
		staticMap.put("dLTCMonitoring_INFO", new MTParameter(
														stInfo, 23,
														true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "VITC Status";
		//same as ltc except phase
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Valid",null, 1);
		stInfo.status[1] = new MTStatus("Frame Error",null, 3);
		stInfo.status[2] = new MTStatus("Absent",null, 3);
		staticMap.put("dDVITCMonitoring_INFO", new MTParameter(
												  stInfo, 23,
												  true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "TC (URS) Status";
		//same as ltc except phase
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Valid",null, 1);
		stInfo.status[1] = new MTStatus("Frame Error",null, 3);
		stInfo.status[2] = new MTStatus("Absent",null, 3);
		staticMap.put("dTcURSMonitoring_INFO", new MTParameter(
												  stInfo, 23,
												  true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "SMPTE-318 Detected";
        stInfo.status = new MTStatus[2];
        // The index is byte 3 bit 0 as read in refreshInputStatus.
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        staticMap.put("aSMPTE318Status_INFO", new MTParameter(
                stInfo, 23,
                true, 1));
          

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "URS Generation Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[96],null,true);
		chInf.choices[1] = new MTChoice("Free Run",null,true);

		// The choice index is the refMode bit from onRefMode and the value setRefMode sends.
		staticMap.put("vRefMode_INFO", new MTParameter(
												chInf, 22,
												true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],LEX.GenericKeys_RCP[32],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);

		// The choice index is the 0 or 1 accepted by loadFactory.
		staticMap.put("dLoadFactory_INFO", new MTParameter(
												chInf, 22,
												true, 2));		

		stInfo = new MTStatusInfo();
	     stInfo.name = LEX.GenericTitles[259];
	     stInfo.status = new MTStatus[2];
	     stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null, 1);
	     stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null, 2);
	       staticMap.put("dLocalConfig_INFO", new MTParameter(
	                 stInfo, 23,
	                 true, 1));
	}

	  protected HashMap getParamInfos()
	  {
	      // Returns a new map on each call, starting from the shared static entries plus the
	      // subclass hook, then adding the per-instance format choices and slider defaults. The
	      // nine format choices match the format codes 0..8 from onOutFormat, and both outputs
	      // share one array.
	      HashMap infos = new HashMap();
		
	      infos.putAll(staticMap);
	      
	      fillSpecificInfo(infos);
	    
	      MTChoice[] choices = new MTChoice[9];
	      choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
	      choices[1] = new MTChoice("Black Burst 59.94",null,true);
	      choices[2] = new MTChoice("Black Burst 50",null,true);
	      choices[3] = new MTChoice("Tri-Level 1080i59.94",null,true);
	      choices[4] = new MTChoice("Tri-Level 1080i50",null,true);
	      choices[5] = new MTChoice("Tri-Level 720p59.94",null,true);
	      choices[6] = new MTChoice("Tri-Level 720p50",null,true);
	      choices[7] = new MTChoice("DARS 48 KHz",null,true);
	      choices[8] = new MTChoice("Word Clock 48 kHz",null,true);
	     
		  MTChoiceInfo chInf = new MTChoiceInfo();
		  chInf.name = "Format";
		  chInf.choices = choices;
	      infos.put("dOut1Format_INFO", new MTParameter(
		  		   chInf, 22,
	           		  true, 2));
	      
	      chInf = new MTChoiceInfo();
		  chInf.name = "Format";
		  chInf.choices = choices;
	      infos.put("dOut2Format_INFO", new MTParameter(
		  		   chInf, 22,
	           		  true, 2));
	      
          // Starting ranges, rewritten in place by updateTimings_I once a format reply arrives;
          // the horizontal maximum 63.5185... equals 1715 steps of 0.037037..., the format 1
          // range.
          MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[52], 0.0, 524.0, 1.0, 15, 0.0, LEX.GenericUnits[7]);
          infos.put(VID_VERT_TIMINGS_INFO[0], new MTParameter(
                  slInfo, 21,
                  true, 1));
          slInfo = new MTSliderInfo(LEX.GenericTitles[52], 0.0, 524.0, 1.0, 15, 0.0, LEX.GenericUnits[7]);
          infos.put(VID_VERT_TIMINGS_INFO[1], new MTParameter(
                  slInfo, 21,
                  true, 1));
          slInfo = new MTSliderInfo(LEX.GenericTitles[53], 0.0, 63.51851851851852, 0.037037037037037035,
                  25, 0.0, LEX.GenericUnits[2]);
          infos.put(VID_HORIZ_TIMIGS_INFO[0], new MTParameter(
                  slInfo, 21,
                  true, 1));
          slInfo = new MTSliderInfo(LEX.GenericTitles[53], 0.0, 63.51851851851852, 0.037037037037037035,
                  25, 0.0, LEX.GenericUnits[2]);
          infos.put(VID_HORIZ_TIMIGS_INFO[1], new MTParameter(
                  slInfo, 21,
                  true, 1));

          // Initial values of the two state parameters; dLoadFactory is later pulsed by
          // loadFactory.
          infos.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
          infos.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
	      
	      return infos;
	  }
	  
	  protected void fillSpecificInfo(Map infos)
	  {
		  // Subclass hook; the defaults list three timecode sources matching tcSource 0..2 and
		  // three reference sources matching maxRef 2.
		  MTChoiceInfo chInf = new MTChoiceInfo();
	      chInf.name = "Timecode Source";
	      chInf.choices = new MTChoice[3];
	      chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],null,true);
	      chInf.choices[1] = new MTChoice("LTC",null,true);
	      chInf.choices[2] = new MTChoice("VITC",null,true);
	      infos.put("dTimecodeSrc_INFO", new MTParameter(
			  		   chInf, 22,
		           		  true, 2));
	      
		  chInf = new MTChoiceInfo();
		  chInf.name = "Reference Source";
		  chInf.choices = new MTChoice[3];
		  chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],null,true);
		  chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],null,true);
		  chInf.choices[2] = new MTChoice("Internal",null,true);
		  infos.put("avRefOrigin_INFO", new MTParameter(
					   chInf, 22,
		           		  true, 2));
	}

}
