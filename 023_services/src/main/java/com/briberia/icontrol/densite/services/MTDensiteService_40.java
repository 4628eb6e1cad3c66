/*
 * Runs the service for one video distribution-amplifier card: it polls the card with request
 * opcodes 0x0008 and 0x0036 and decodes their replies, 0x0009 and 0x0037, into status parameters
 * put into the caller's exMap. The fields rearVal, inStatusVal and inStatusRate cache the last
 * decoded values, so a parameter is put only when it changes. The combined avStatusIn value is
 * rebuilt from all three fields. Changes in input state drive two linked critical alarms, and the
 * signal state goes to an MSB adapter, which also serves the relation, token and persistence
 * methods. The constructor builds the adapter, doExtraInit builds the lookup entries and alarms,
 * and processPostInit starts the adapter and the alarm handler.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DENSITE_ALARM_KEYS_Interface;
import com.briberia.icontrol.densite.interfaces.HDA1832_0040Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;

import org.apache.log4j.Logger;

/**
 * Service the HDA-1832 HD Digital Video Amplifier densite card.
 *
 */
public class MTDensiteService_40
  extends MTDensiteCardService2
  implements HDA1832_0040Interface, DENSITE_ALARM_KEYS_Interface,
  MSBRelationInterface, MSBAdapterParent
{
  /* logging variable */
  static Logger log = Logger.getLogger(MTDensiteService_40.class);

  /* remote interface objects */
  protected SDI_MSBAdapter msbAdapter;

  /* input status variables */
  private int  rearVal        = -1;
  /**
   * -1 means no input-status reply has been decoded yet; handleRearStatus only rebuilds avStatusIn
   * once this holds a real value.
   */
  private int  inStatusVal    = -1;
  /**
   * Starts at -2 so that the first input-status reply rewrites it; the first change of inStatusVal
   * forces that rewrite as well.
   */
  private int  inStatusRate   = -2;
  
  /* shorthand card name */
  protected String showName;
  
  /* supported alarms */
  protected OverallStatusSupportedAlarm alrmInputError;
  /**
   * Registered as a dependent of alrmInputError in initAlarms.
   */
  protected OverallStatusSupportedAlarm alrmNoLock;
  
  /* service constructor */
  public MTDensiteService_40() throws RemoteException
  {  
    super();
    // Runs before the log line so that showName is already set when it is logged.
    doInitVars();
    
    /* sdi adapter */
    msbAdapter = new SDI_MSBAdapter(this);
    
    log.info("Service " + showName + " Started");
        
    // Called once the adapter exists; processPostInit later initializes the handler with the data
    // token.
    createServiceAlarmHandler();
  }
  
  /* reinit extra conditions */
  protected void reinit()
  {
    // Resetting to the start sentinels makes the next replies count as changes, so every parameter
    // is put again.
    rearVal        = -1;
    inStatusVal    = -1;
    inStatusRate   = -2;
    
    super.reinit();
  }

  /* finish initialization */
  protected void doExtraInit()
  {
    // The adapter gets the shared data object before its names are set; processPostInit later
    // calls initAdapter on it.
    msbAdapter.setData(data);
    msbAdapter.initializeParameters("HDA-1832", "HDA-1832", "HDA-1832");
    
    // Built here, not in the constructor; the serial-number entry embeds firmware_version as it
    // stands at this point.
    entrys = getEntrys();
    
    /* supported alarms */
    initAlarms();

    // init runs after initAlarms, so the alarm fields and alarmGrp already exist.
    init();
  }

  /* get entrys */
  protected Entry[] getEntrys()
  {
    // srv entries
    Entry[] entries = {
        new net.jini.lookup.entry.Name( "HDA-1832" ),
        new net.jini.lookup.entry.Comment( "HD Digital Video Distribution Amplifier - MSB Compliant"),
        new com.sun.jini.lookup.entry.BasicServiceType( "densite.HDA1832_40" ),
        new com.briberia.icontrol.service.MirandaServiceStatus("OK"),
        new net.jini.lookup.entry.ServiceInfo(
            /*sProduct*/         "HDA-1832",
            /*sManufacturer*/    "Miranda Technologies Inc.",
            /*sVendor*/          "Miranda Technologies Inc.",
            /*sVersion*/         "1.00",
            /*sModel*/           "HDA-1832",
            /*sSerialNumber*/    "0618-9900-302 (fw: " + firmware_version + ")"
            )
          };
    
    return entries;
  }
  
  /**
   * Initialize control variables.
   */
  protected void doInitVars( )
  {
    showName = "HDA 1832";
  }
  
  /** 
   * Get the list of initialization commands.
   */
  protected MTDensiteCommand[] getInitializationCommands( )
  {
    // Two poll commands; each message holds its upcode's high byte and then its low byte, so
    // 0x0036 becomes {0x00, 0x36}.
    MTDensiteCommand[] initialCommands = new MTDensiteCommand[2];
    int idx = 0;
    
    /* get rear and led status */
    initialCommands[idx] = new MTDensiteCommand( );
    initialCommands[idx].message = new byte[2];
    initialCommands[idx].message[0] = 0x00;
    initialCommands[idx].message[1] = (byte)0x08;
    initialCommands[idx].upcode = 0x0008;
    initialCommands[idx++].commandType = 10;
    
    /* get input status */
    initialCommands[idx] = new MTDensiteCommand( );
    initialCommands[idx].message = new byte[2];
    initialCommands[idx].message[0] = 0x00;
    initialCommands[idx].message[1] = (byte)0x36;
    initialCommands[idx].upcode = 0x0036;
    initialCommands[idx++].commandType = 10;
    
    return initialCommands;
  }
  
  /* return param infos */
  protected HashMap getParamInfos()
  {
    HashMap params = new HashMap(5);
    MTStatusInfo stInfo;
    MTChoiceInfo chInf;
    MTStatus status[];
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Input Status";
    status = new MTStatus[8];
    // The index order matches the avStatusIn value from processInStatus: 0–4 are the data rates, 5
    // is no signal, 6 is no lock and 7 is no rear.
    status[0] = new MTStatus("OK [Data Rate 143 Mb/s]", null, 1);
    status[1] = new MTStatus("OK [Data Rate 270 Mb/s]", null, 1);
    status[2] = new MTStatus("OK [Data Rate 360 Mb/s]", null, 1);
    status[3] = new MTStatus("OK [Data Rate 540 Mb/s]", null, 1);
    status[4] = new MTStatus("OK [Data Rate 1.48 Gb/s]", null, 1);
    status[5] = new MTStatus("No Signal", null, 3);
    status[6] = new MTStatus("No Lock", null, 3);
    status[7] = new MTStatus("No Rear", null, 3);
    stInfo.status = status;
    params.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
    
    chInf = new MTChoiceInfo();
    chInf.name="LOAD";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Load Factory", "", true);
    chInf.choices[1] = new MTChoice("Loading...", "", true);
    params.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
    // The writable counterpart of the LOAD choice; writes reach loadFactory through setParam.
    params.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

    stInfo = new MTStatusInfo();
    stInfo.name = "Rear Type";
    status = new MTStatus[3];
    // Indexed by dRearType: raw rear codes 0 and 1 both map to 0, 2 maps to 1 and 3 maps to 2.
    status[0] = new MTStatus("Double", "DBLE", 1);
    status[1] = new MTStatus("Single", "SNGL", 1);
    status[2] = new MTStatus("No Rear", "N_RR", 3);
    stInfo.status = status;
    params.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Video Input";
    status = new MTStatus[3];
    // Indexed by vPresIn: raw input code 0 maps to 0, 2 to 1 (no lock) and 3 to 2 (no signal).
    status[0] = new MTStatus("OK", "OK", 1);
    status[1] = new MTStatus("No Lock", "N_LK", 3);
    status[2] = new MTStatus("No Signal", "N_SG", 3);
    stInfo.status = status;
    params.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Data Rate";
    status = new MTStatus[6];
    // Index 5 is used whenever the input state is not 0 or the raw rate is above 5.
    status[0] = new MTStatus("143 Mb/s", null, 1);
    status[1] = new MTStatus("270 Mb/s", null, 1);
    status[2] = new MTStatus("360 Mb/s", null, 1);
    status[3] = new MTStatus("540 Mb/s", null, 1);
    status[4] = new MTStatus("1.48 Gb/s", null, 1);
    status[5] = new MTStatus("Unknown/No Signal", null, 3);
    stInfo.status = status;
    params.put("vVBitRate_INFO", new MTParameter(stInfo, 23, true, 1));
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Manual Card Configuration";
    status = new MTStatus[2];
    status[0] = new MTStatus("OFF", "OFF", 1);
    status[1] = new MTStatus("ON", "ON", 2);
    stInfo.status = status;
    params.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
    params.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

    return params;    
  }
  
  /* message received */
  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
  {
    // Dispatches on the reply opcode that getReceptionOpcode pairs with each poll.
    switch(message.upcode)
    {
      case 0x0009:
      {
        return handleRearStatus(message, exMap);
      }
      
      case 0x0037:
      {
        return handleInputStatus(message, exMap);
      }
    }

    // Any other reply opcode is reported as not handled.
    return false;
  }
  
  /* get reception opcode */
  protected int getReceptionOpcode(int opc)
  {
    // Maps a request opcode to the reply opcode that follows it (0x08 to 0x09, 0x36 to 0x37); -1
    // marks a request with no known reply.
    switch(opc)
    {
      case 8:
        return 0x0009;
      case 0x36:
        return 0x0037;
    }
    
    return -1;
  }

  /* handle rear alarm */
  private boolean handleRearStatus(MTDensiteCommand message, HashMap exMap)
  {
    /* msg format */
    int  value;
    // The reply is one byte: bits 3–4 hold the LED state and bits 0–1 the rear code. For example,
    // 0x1A gives LED 3 and rear 2.
    byte msg[] = message.message;

    /* validate msg length */
    if (msg.length != 1) return false;
    
    /* handle led alarm */
    value = (msg[0] >> 3) & 3;
    
    // The LED alarm is checked on every reply, not only when the rear changes; sign extension from
    // >> is removed by the & 3 mask.
    checkLedAlarm(cardLedAlarm, getLedNativeValue(value), exMap);

    /* rear value */
    value = (msg[0] & 3);
    if( rearVal != value )
    {
      rearVal = value;
      // Shifts raw codes onto the Rear Type list; for example, rear 2 puts 1 ("Single").
      exMap.put("dRearType", new MTParameter(new Integer((rearVal == 0) ? 0 : rearVal - 1), 1, true, 1));
      
      // avStatusIn depends on the rear (code 3 forces "No Rear"), so it is rebuilt, but only after
      // an input status has arrived.
      if( inStatusVal != -1 )
      {
        // dependant on rearVal
        processInStatus(exMap);
      }
    }

    // Reports the reply as handled even when nothing changed.
    return true;
  }
  
  /* handle input status */
  private boolean handleInputStatus(MTDensiteCommand message, HashMap exMap)
  {
    /* msg format */
    int  value;
    // The reply is two bytes: the input state, then the raw data-rate code.
    byte msg[] = message.message;

    /* validate msg length */
    if (msg.length != 2) return false;
    
    /* input status */
    value = msg[0];
    // Computed before inStatusVal is overwritten; the rate block below also uses it.
    boolean inChanged = (inStatusVal != value);
    if( inChanged )
    {
      inStatusVal = value;
      // Uses the same shift as the rear: raw 0 maps to 0, 2 to 1 and 3 to 2.
      exMap.put("vPresIn", new MTParameter(new Integer((inStatusVal == 0) ? 0 : inStatusVal - 1), 1, true, 1));
      
      // Alarms are dispatched only when the input state changes.
      processLogUpdate(exMap);
    }
    
    /* data rate */
    value = msg[1];
    // The displayed rate depends on the input state too, so a state change forces it to be put
    // again.
    if( inStatusRate != value || inChanged )
    {
      inStatusRate = value;
      
      // For example, state 0 with rate 3 gives 2 (360 Mb/s), state 0 with rate 0 gives 0, and any
      // non-zero state gives 5 (Unknown/No Signal).
      if(inStatusVal != 0) value = 5;
      else if(inStatusRate == 0) value = 0;
      else if(inStatusRate <= 5) value = inStatusRate - 1;
      else value = 5;
      
      exMap.put("vVBitRate", new MTParameter(new Integer(value), 1, true, 1));      
    }
    
    // Its result becomes this handler's result, so a reply with an input state it does not know
    // returns false.
    return processInStatus(exMap);
  }
  
  /* process log update */
  private void processLogUpdate(HashMap exMap) 
  {
    // State 0 clears both alarms, 2 raises only No Lock and 3 raises both; any other state
    // dispatches nothing and leaves them as they were.
    if(inStatusVal == 0)
    {
      dispatchAlarms(new ServiceAlarm2[]{alrmInputError, alrmNoLock},
          new int[]{0, 0});
    }
    else if(inStatusVal == 2)
    {
      dispatchAlarms(new ServiceAlarm2[]{alrmInputError, alrmNoLock}, 
          new int[]{0, 1});
    }
    else if(inStatusVal == 3)
    {
      dispatchAlarms(new ServiceAlarm2[]{alrmInputError, alrmNoLock}, 
          new int[]{1, 1});
    }
  }

  /* process in status */
  private boolean processInStatus(HashMap exMap)
  {
    int value = 0;
    
    // Rear code 3 overrides the input state and gives 7 ("No Rear").
    if( rearVal == 3 ) value = 7;
    else
    {
      // For example, state 0 with rate 5 gives 4 (1.48 Gb/s), state 2 gives 6 and state 3 gives 5;
      // any other state returns false and puts nothing.
      if(inStatusVal == 0)
      {
        if(inStatusRate == 0) value = 0;
        else if(inStatusRate <= 5) value = inStatusRate - 1;
      }
      else if(inStatusVal == 2) value = 6;
      else if(inStatusVal == 3) value = 5;
      else return false;
    }
    
    // Passes true for values 5–7 (no signal, no lock, no rear) and false for the rate values 0–4.
    processSignal(value > 4);
    
    exMap.put("avStatusIn", new MTParameter(new Integer(value), 1, true, 1));    
    return true;
  }
  
  /* process writable params */
  protected void setParam(Object paramID, String type, Object val)
  {
    // Non-string ids are ignored without error.
    if(paramID == null || !(paramID instanceof String))
      return;
    
    String key = (String)paramID;
    
    // The key is matched without regard to case; dLoadFactory is the only writable parameter
    // handled here.
    if (key.equalsIgnoreCase("dLoadFactory"))
    {
      loadFactory(key, type, val);
    }
  }

  /* get member join manager */
  public JoinManager getJoinManager()
  {
    // Exposed for the MSB adapter through MSBAdapterParent.
    return joinManager;
  }
  
  /* returns if the service is initialized */
  public boolean isServiceInitialized()
  {
    return allDataReady;
  }
  
  /* post init */
  protected void processPostInit()
  {
    // The base post-init runs first; the adapter starts and the alarm handler is set up only after
    // it.
    super.processPostInit();
    
    /* start msb adapter */
    msbAdapter.initAdapter();
    
    // proxyToken and the alarm handler both take the token from the shared data object.
    proxyToken = data.token;
    
    initServiceAlarmHandler(data.token, alarmGrp);
  }
  
  /* signal status changed */
  protected void processSignal(boolean active)
  {
    // Called by processInStatus each time avStatusIn is rebuilt.
    msbAdapter.signalStatusChanged(active);
  }
  
  /* set relation listener */
  public void setRelationListener(MSBRelationListener rtl)
  {
    msbAdapter.setRelationListener(rtl);
  }
  
  /* get token */
  public String getToken()
  {
    return msbAdapter.getToken();
  }

  /* get msb relation data */
  public MSBRelationData getMSBRelationData()
  {
    return msbAdapter.getMSBRelationData();
  }

  /* get msb command response */
  public MSBRelationCommand getMSBRelationCommand(HashMap hs)
  {
    return msbAdapter.getMSBRelationCommand(hs);
  }

  /* set msb command response */
  public HashMap setMSBRelationCommand(MSBRelationCommand rc)
  {
    return msbAdapter.setMSBRelationCommand(rc);
  }
  
  /* presistance handler */
  public boolean isPersistanceRequired()
  {
    return msbAdapter.isPersistanceRequired();
  }
  
  /* write service attributes */ 
  protected boolean writeServiceAttributes(PersistentData state)
  {
    // The adapter writes its attributes into the same state first; the base class decides the
    // result.
    msbAdapter.writeServiceAttributes(state);
    
    return super.writeServiceAttributes(state);
  }
  
  /* stop command */
  public void stopCommand()
  {
    /* sdi msb adapter */
    msbAdapter.cleanUp();
    // After this the adapter is gone, so the methods that forward to it must not be called after
    // stopCommand.
    msbAdapter = null;

    super.stopCommand();
  }
  
  /**
   * Initialize the default alarms.
   */
  private void initAlarms() 
  {
    String device = "HDA-1832";
    
    // signal alarm
    alrmInputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
    // The two alarms are keyed by the vPresIn and vaNoLock parameter names and are built with
    // mapAccessAlarms.
    alrmNoLock     = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vaNoLock", "No Lock", device, mapAccessAlarms);
    
    // No Lock is linked as a dependent of the input-error alarm.
    alrmInputError.addAlarmDependent(alrmNoLock);
    
    /* service group alarm */
    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    alarmGrp.addLeafAlarm(alrmInputError);
    alarmGrp.addLeafAlarm(alrmNoLock);
    
    // card led alarm
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
    
    // register the alarm
    parameters.put("dServiceAlarmGroup", alarmGrp);
    // The LED alarm is put into mapAccessAlarms here under its own key.
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }
}
