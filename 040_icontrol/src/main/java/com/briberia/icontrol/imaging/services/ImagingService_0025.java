/*
 * Monitors a single module whose state comes in one page of status bits. The constructor maps
 * parameter names to bit fields and getter names, builds the static status tables and sets up the
 * alarms. `init` publishes the lookup entries and starts the protocol. Each module message
 * replaces the page buffer, collects the changed values into `ServiceStateTable`, notifies
 * listeners and dispatches the input alarm. Reads go through `getParam`, which calls the getter
 * named by the parameter's `pItem` through reflection. The derived getters share the cached input
 * bits that `notificationFromTheModule` keeps up to date.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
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

/***********************************************************************************
 *
 * SDA-202i ID 25
 *
 ***********************************************************************************/

public class ImagingService_0025 extends MTGenImagingService implements SDA202i_0025Interface
{
    private static final int MAX_NUM_PAGES = 1;
    /**
     * One map per page, keyed by parameter name; `getServiceDataObject`, `getParam` and
     * `setParameter` walk indices 0 to `MAX_NUM_PAGES - 1`.
     */
    private HashMap params[] = new HashMap[MAX_NUM_PAGES];
    /**
     * Static descriptions stored under "<name>_INFO"; they are copied as-is into every
     * `getServiceDataObject` result.
     */
    private HashMap infoStatic = new HashMap();
	/**
	 * Parameters with no bit field of their own; `getParam` finds them, but `setParameter` and the
	 * snapshot loop in `getServiceDataObject` do not search this map.
	 */
	private HashMap virtualParams = new HashMap();
	/**
	 * Cached value of bit 12 of page 0, and below it bit 13; both start at -1 so the first
	 * notification can see them as changed.
	 */
	private int v_inputerror = -1;
	private int v_inputformat = -1;

  /**
   * Critical alarm driven by bit 12 of each incoming message in `notificationFromTheModule`.
   */
  private OverallStatusSupportedAlarm logID_SerialInput;

  public ImagingService_0025() throws RemoteException
  {
    super();
    params[0] = new HashMap();

    // want to be able to access them by name, dynamically  object
    // param name, function for get, function for set, page, lower bit, high bit, min, max, wb
    params[0].put ("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
    params[0].put ("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
    params[0].put ("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0, 12, 12, 0, 1, 0));
	// Bit 14 is only part of the answer: `getEncoder` combines it with the cached bit 13 to pick
	// one of four formats.
	params[0].put ("vFormatEncoder", new pItem("vFormatEncoder", "getEncoder", null, 0, 14, 14, 0, 1, 0));
    params[0].put ("vCompositeSetup", new pItem("vCompositeSetup", "getSetup", null, 0, 15, 15, 0, 1, 0));

 	// Has no bits (lsb and msb are -1); `getInputStatus` derives its value only from the two
 	// cached input bits.
 	virtualParams.put("vStatus", new pItem("vStatus", "getInputStatus", null, 0, -1, -1, -1, -1, -1));

    MTStatusInfo StatusInfo = new MTStatusInfo();
    StatusInfo.name = "General Error";
    MTStatus Status[] = new MTStatus[2];
    Status[0] = new MTStatus("OK", "OK", 1);
    Status[1] = new MTStatus("Error", "ERR", 3);
    StatusInfo.status = Status;
	
    // Status order matters: getter values are indices into these arrays, e.g. 1 selects "Error"
    // here.
    infoStatic.put ("avError" + "_INFO", new MTParameter(StatusInfo, 23, true, 1));

    StatusInfo = new MTStatusInfo();
    StatusInfo.name = "General Warning";
    Status = new MTStatus[2];
    Status[0] = new MTStatus("OK", "OK", 1);
    Status[1] = new MTStatus("Warning", "WARN", 2);
    StatusInfo.status = Status;
    infoStatic.put ("avWarning" + "_INFO", new MTParameter(StatusInfo, 23, true, 1));

	StatusInfo = new MTStatusInfo();
    StatusInfo.name = "Input Status";
    Status = new MTStatus[3];
    // Index 0 and 1 are returned by `getInputStatus` for bit 13 equal to 0 or not, and index 2
    // when bit 12 is 1.
    Status[0] = new MTStatus("525 OK", "525", 1);
	Status[1] = new MTStatus("625 OK", "625", 1);
	Status[2] = new MTStatus("Error", "ERR", 3);
    StatusInfo.status = Status;
    infoStatic.put ("vStatus" + "_INFO", new MTParameter(StatusInfo, 23, true, 1));

 	StatusInfo = new MTStatusInfo();
    StatusInfo.name = "4:2:2 Error";
    Status = new MTStatus[2];
    Status[0] = new MTStatus("No Error", "OK", 1);
    Status[1] = new MTStatus("Error", "ERR", 3);
    StatusInfo.status = Status;
    infoStatic.put ("avErrorIn" + "_INFO", new MTParameter(StatusInfo, 23, true, 1));

	StatusInfo = new MTStatusInfo();
	StatusInfo.name = "Composite Out Setup";
    Status = new MTStatus[2];
    Status[0] = new MTStatus("0.0 IRE", "0.0", 1);
	Status[1] = new MTStatus("7.5 IRE", "7.5", 1);
	StatusInfo.status = Status;
	infoStatic.put ("vCompositeSetup" + "_INFO", new MTParameter(StatusInfo, 23, true, 1));

    StatusInfo = new MTStatusInfo();
    StatusInfo.name = "Input Format";
    // Indices 0 to 3 match the values `getEncoder` returns for NTSC, PAL-M, PAL-N and PAL.
    Status = new MTStatus[4];
    Status[0] = new MTStatus("NTSC", "NTSC", 1);
	Status[1] = new MTStatus("PAL-M", "PALM", 1);
	Status[2] = new MTStatus("PAL-N", "PALN", 1);
	Status[3] = new MTStatus("PAL", "PAL", 1);
    StatusInfo.status = Status;
    infoStatic.put ("vFormatEncoder" + "_INFO", new MTParameter(StatusInfo, 23, true, 1));

 	// The alarm handler is created before `initAlarms` registers alarms into `mapAccessAlarms` and
 	// `alarmGrp`.
 	createServiceAlarmHandler();
    initAlarms();
 }

  private void initAlarms()
  {
    String device = "SDA-202i_25";
    
    // Named after the "avErrorIn" parameter and put into `mapAccessAlarms` through the last
    // argument.
    logID_SerialInput = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Video Error",
                                                                              device, mapAccessAlarms);
    
    // Its name "dServiceAlarmGroup" is the key under which `getParameter` and
    // `getServiceDataObject` return this group.
    alarmGrp = new ServiceAlarmGroup ("dServiceAlarmGroup", device);
    
    alarmGrp.addLeafAlarm(logID_SerialInput);
    alarmGrp.addLeafAlarm( (cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device) ) );
    
    // The LED alarm is added to `mapAccessAlarms` under its own key so it can be reached like the
    // input alarm.
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }
  /**
   * Builds the lookup entries of this service and starts the protocol
   * for the module found at the given frame and slot.
   */
  public void init(Object reader, Object writer,  String token, int frameType, int frameAddress, int slotAddress)
  {
    System.out.println("SDA-202i ID 25 FOUND!");
    setModuleParameters(MAX_NUM_PAGES, 16, 1);
    Entry [] temp = new Entry[7];
    temp[0] = new Name ("SDA-202i ID 25");
    temp[1] = new Comment ("Monitoring Distribution Amplifier");
    temp[2] = new BasicServiceType("SDA-202i_25");
    temp[3] = new MirandaServiceStatus("OK");
    // Frame type, frame id and slot are taken from the message token, so the group reflects the
    // slot that answered.
    temp[4] = new PhysicalGroup ("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+ " " +
                                           tokenHandler.getFrameIDFromMessageToken(token)+ "",
                                           tokenHandler.getFrameSlotFromMessageToken(token) + ""
                                );
    temp[5] = new LogicalGroup("Grp0", "Fct0");
    temp[6] = new ServiceInfo("SDA-202i_0025", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "SDA202i", "0076-9900-201");
 
    // Set before `initProtocol`, which receives the entries and a proxy built on `nameList`.
    serviceType = "SDA-202i_25";
    initProtocol( reader, writer, token, frameType,  frameAddress,  slotAddress, temp, new MTGenProxy(this, nameList));
  }

  /**
   * Collects the current value of every parameter, the static
   * status information and the alarm group.
   */
  public Object getServiceDataObject()
  {
    HashMap all_params = new HashMap();
    Object obj = null;
    for(int i = 0; i < MAX_NUM_PAGES; i++)
    {
      // Only bit-field parameters are read here; the virtual "vStatus" appears only through its
      // "_INFO" entry.
      Iterator it = params[i].values().iterator();
      while(it.hasNext())
      {
        pItem item = (pItem)it.next();
        obj = getParam(item.key);
        // A getter that returns null, such as `getGenInt` after a `ParameterException`, leaves its
        // key out of the result.
        if( obj != null)
          all_params.put(item.key, obj);
      }
    }
	  // Added after the live values; the "_INFO" keys never collide with parameter names.
	  all_params.putAll(infoStatic);
	  all_params.put("dServiceAlarmGroup", alarmGrp);
    return all_params;
  }

  /**
   * Any information sent from the service is going to pass through here.
   * Parse the message and do what ever should be done.
   *
   * @param token this is the unique token for this service.
   * @param data this is the bytes associated with the Service message
   */
  public void notificationFromTheModule(String token, byte[] data, int messagetype)
  {
    // Messages whose first byte is 0 are dropped without touching the buffer, the state table or
    // the alarm.
    if(data[0] == 0) return;
    // Holds the previous page for comparison; this assumes `pageBuf[0]` is at most 10 bytes long,
    // or `arraycopy` throws.
    byte[] currentPage = new byte[10];
    int pageID, size;
    pageID = 0;
    ServiceStateTable.clear();
    System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
    synchronized(pageBuf)
    {
      // The new bytes must be in `pageBuf` before the direct reads of bits 12 and 13 below.
      System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
    }
    Iterator it = params[pageID].values().iterator();
    while(it.hasNext())
    {
      pItem item = (pItem)it.next();
      // Field width in bits, e.g. lsb 14 and msb 14 give a width of 1.
      size = item.msb - item.lsb + 1;
      // Unchanged fields are skipped only once `serviceReady` is set; before that every parameter
      // is reported.
      if( (DataParser.getValueFromBitStream(data, item.lsb, size)) ==
           (DataParser.getValueFromBitStream(currentPage, item.lsb, size)) &&
          serviceReady)
      {
        continue;
      }
      else
      {
        ServiceStateTable.put(item.key, getParam(item.key));
      }
    }

	// 0x000C is bit 12, the same bit as "avErrorIn" and the alarm.
	int tmp = DataParser.getValueFromBitStream(pageBuf[0], 0x000C, 1);
	if (v_inputerror != tmp) {
		v_inputerror = tmp;
		// The loop above computed these derived values with the old cached bits; once the cache
		// changes they are recomputed and replace those entries.
		ServiceStateTable.put("vFormatEncoder", getEncoder(params[0].get("vFormatEncoder")));
		ServiceStateTable.put("vCompositeSetup", getSetup(params[0].get("vCompositeSetup")));
		// Example: bit 12 = 0 and bit 13 = 1 give `v_inputerror` 0 and `v_inputformat` 1, so
		// `getInputStatus` returns 1, meaning "625 OK".
		ServiceStateTable.put("vStatus", getInputStatus(virtualParams.get("vStatus")));
	}
	
	// 0x000D is bit 13, the input format bit, which is not a parameter of its own.
	tmp = DataParser.getValueFromBitStream(pageBuf[0], 0x000D, 1);
	if (v_inputformat != tmp) {
		v_inputformat = tmp;
		ServiceStateTable.put("vFormatEncoder", getEncoder(params[0].get("vFormatEncoder")));
		ServiceStateTable.put("vCompositeSetup", getSetup(params[0].get("vCompositeSetup")));
		ServiceStateTable.put("vStatus", getInputStatus(virtualParams.get("vStatus")));
	}

    // Listeners are told only when at least one key was put after the `clear` above.
    if( ServiceStateTable.size() != 0)
    {
        notifyProxyListeners();
    }

   // The alarm is dispatched on every accepted message, whether or not anything changed.
   dispatchAlarm(logID_SerialInput, DataParser.getValueFromBitStream(data, 12, 1));
 
  }

  /**
   * @param key a key associated with the parameter
   * @return the parameter associated with the key
   *
   * This should be a generic way to access all the parameters of
   * a service.
   */
  private Object getParam(Object key)
  {
    pItem item = null;
    boolean found = false;
    if( key instanceof String)
    {
      for(int i = 0; i < MAX_NUM_PAGES; i++)
      {
        // Earlier pages win if a name occurs in more than one page; virtual parameters are checked
        // only when no page has the key.
        if(params[i].containsKey(key))
        {
          item = (pItem)params[i].get(key);
          found = true;
          break;
        }
      }
      if(!found && virtualParams.containsKey(key))
      {
        item = (pItem)virtualParams.get(key);
      }

      // Getters must be declared in this class with a single `Object` parameter and receive the
      // `pItem` itself.
      if(item != null && item.getfunc != null)
      {
        String methodName = item.getfunc;
        try
        {
          Class pars[] = {Class.forName("java.lang.Object")};
          Object values[] = {item};
          Method m = this.getClass().getDeclaredMethod(methodName, pars);
          if(m == null) return null;
          return m.invoke(this, values);
        }
        catch(Exception exc)
        {
          // A failed reflective call is only printed, and the method falls through to return null.
          exc.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Any parameter associated with the service is accessable through this
   * method.
   *
   * @param akey the string representing a parameter associated with this service
   * @return the value of whatever is at the index of the key.
   */
  public Object getParameter(Object akey)
  {
    // The alarm group is served here because it is not a parameter in any map.
    if(akey.equals("dServiceAlarmGroup")) return alarmGrp;
    return getParam(akey);
  }
  /**
   * Any parameter associated with the service is mutatable through this
   * method.
   *
   * @param akey the string representing a parameter that is mutable associated with this service
   * @param option this is the option for the method.
   * @param avalue the new value for the parameter.
   */
  public void setParameter(Object akey, String option, Object avalue)
  {
    // Alarm and reference configuration commands are handled first and end the call when accepted.
    if(checkAlarmConfigCommands(akey, avalue)) return;
    if(checkRefConfigCommand   (akey, avalue)) return;

    pItem item = null;
    if( akey instanceof String)
    {
      for(int i = 0; i < MAX_NUM_PAGES; i++)
      {
        if(params[i].containsKey(akey))
        {
          item = (pItem)params[i].get(akey);
          break;
        }
      }
      // Every item registered in this class has a null setfunc, so only the two command checks
      // above can act here.
      if(item != null && item.setfunc != null)
      {
        String methodName = item.setfunc;
        try
        {
          // Setters must have the signature `(String, Object, Object)` and get the option, the
          // value and the `pItem`.
          Class pars[] = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
          Object values[] = {option, avalue, item};
          Method m = this.getClass().getDeclaredMethod(methodName, pars);
          if(m != null)
            m.invoke(this, values);
        }
        catch(Exception exc)
        {
          exc.printStackTrace();
        }
      }
    }
  }

  /**
 	 * examples of accessor methods
 	 */
 	private void setGenInt(String option, Object amount, Object item)
 	{
  		// `amount` is cast before `option` is checked, so a value that is not an `Integer` throws
  		// even for other options.
  		int tmp = ((Integer)amount).intValue();
		pItem pi = (pItem)item;
 		if(option.compareTo("SET") == 0)
 		{
  			tmp = ((Integer)amount).intValue();
		}
 		else
 		{
  			// Any option other than "SET" writes the value 1.
  			tmp = 1;
		}
		doSet(pi.key, option, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
 	}


 	private void setNull(String option,Object amount, Object item)
 	{
  		//Nothing
 	}

 	private Object getGenInt(Object item)
 	{
  		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			// `doGet` reads the item's bit range of its page, bounded by min and max.
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter( tmp, 1, true, 2);
		}
		catch (ParameterException ex)
		{
			ex.printStackTrace();
		}

   		return ret;
 	}

 	private Object getNull(Object item)
 	{
  		return null;
 	}

	private Object getInputStatus(Object item) {
		int temp = -1;
		// An error takes precedence: bit 12 = 1 gives 2, meaning "Error", whatever the format bit
		// says.
		if (v_inputerror == 1)
			temp = 2;
		else if (v_inputformat == 0)
			temp = 0;
		else
			temp = 1;

		return (new MTParameter( new Integer(temp), 1, true, 2));
	}

	private Object getEncoder(Object item) {
	  	pItem pi = (pItem) item;
		int encoder = -1, ret = -1;

		try {
			encoder = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
		}
		catch (ParameterException ex) {
			ex.printStackTrace();
		}

		// Example: bit 14 = 1 and bit 13 = 0 give 0 (NTSC); bit 14 = 0 and bit 13 = 1 give 2
		// (PAL-N).
		if ((encoder == 1) && (v_inputformat == 0))
			ret = 0; // "NTSC";
		else if (encoder == 1)
			ret = 3; // "PAL";
		else if (v_inputformat == 1)
			ret = 2; // "PAL-N";
		else
			ret = 1; // "PAL-M";

		return (new MTParameter( new Integer(ret), 1, true, 2));
	}

	private Object getSetup(Object item) {
		pItem pi = (pItem) item;
		int setup = -1, ret = -1;
		try {
			setup = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
		}
		catch (ParameterException ex) {
			ex.printStackTrace();
		}

		// Gives 1 ("7.5 IRE") only when bit 15 is set and bit 13 is not 1; for example, when bit
		// 13 is 1 the result is always 0.
		if ((v_inputformat != 1) && (setup != 0))
			ret = 1;
		else
			ret = 0;

		return (new MTParameter( new Integer(ret), 1, true, 2));
	}
}
