/*
 * Emulates a second video distribution card, building its own parameter tables in the constructor.
 * Five real fields in one module page (error, warning, presence, PLL lock and data rate) and one
 * virtual field, vStatus422In, are read by name through reflection in getParam. vStatus422In is
 * derived from the cached presence and PLL bits. init registers the lookup entries and starts the
 * protocol. Each notification then stores changed fields, recomputes the virtual field when either
 * source bit changes, notifies the proxies and dispatches the presence and PLL alarms.
 * setParameter passes writes through the alarm and reference command checks before any setter
 * runs.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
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

public class ImagingService_0084 extends MTGenImagingService implements SDA122i_0084Interface {

  /**
   * Number of page maps in params; the loops in getParam, setParameter and getServiceDataObject
   * run over this count.
   */
  private static final int MAX_NUM_PAGES = 1;

  private HashMap[] params = new HashMap[MAX_NUM_PAGES];
  private HashMap infoStatic = new HashMap();
  /**
   * Parameters with no bits of their own; getParam falls back to this map after the page maps, and
   * their getters compute values from cached state.
   */
  private HashMap virtualParams = new HashMap();

  /**
   * Last presence and PLL bits seen by notificationFromTheModule; -1 means no frame yet, so the
   * first frame's bits differ and recompute vStatus422In.
   */
  private int v_inputsignal = -1;
  private int v_inputpll = -1;

  private OverallStatusSupportedAlarm logID_Signal;

  private OverallStatusSupportedAlarm logID_Pll;

  /**
   * Constructor
   * 
   */
  public ImagingService_0084() throws RemoteException {
    // The alarms exist before the tables are filled. Each infoStatic entry uses its parameter's
    // key plus _INFO, and its states line up with the codes the getter returns:
    // getInputStatus_DB's 0, 1 and 2 match OK, Unlock and No Signal.
    super();

    createServiceAlarmHandler();
    initAlarms();

    // general Parameters
    params[0] = new HashMap();
    params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
    params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
    params[0].put("vPresIn", new pItem("vPresIn", "getGenInt", null, 0, 12, 12, 0, 1, 0));
    params[0].put("avPLLIn1", new pItem("avPLLIn1", "getGenInt", null, 0, 13, 13, 0, 1, 0));
    // Unlike the other entries, this field is read by getDataRate, which folds raw values of 5 and
    // above into one unlocked state.
    params[0].put("avDataRateIn", new pItem("avDataRateIn", "getDataRate", null, 0, 14, 16, 0, 07, 0));

    // Virtual parameters
    virtualParams.put("vStatus422In", new pItem("vStatus422In", "getInputStatus_DB", null, 0, -1, -1, -1, -1, -1));

    // infoStatic - very specific
    // avError
    MTStatusInfo StatusInfo = new MTStatusInfo();
    StatusInfo.name = "Global Error";
    MTStatus[] Status = new MTStatus[2];
    Status[0] = new MTStatus("OK", "OK", 1);
    Status[1] = new MTStatus("Error", "ERR", 3);
    StatusInfo.status = Status;

    infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

    // avWarning
    StatusInfo = new MTStatusInfo();
    StatusInfo.name = "Global Warning";
    Status = new MTStatus[2];
    Status[0] = new MTStatus("OK", "OK", 1);
    Status[1] = new MTStatus("Warning", "WARN", 2);
    StatusInfo.status = Status;

    infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));

    // vPresIn
    StatusInfo = new MTStatusInfo();
    StatusInfo.name = "Signal Presence";
    Status = new MTStatus[2];
    Status[0] = new MTStatus("Present", "OK", 1);
    Status[1] = new MTStatus("Absent", "ERR", 3);
    StatusInfo.status = Status;

    infoStatic.put("vPresIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

    // avPLLIn1

    StatusInfo = new MTStatusInfo();
    StatusInfo.name = "PLL";
    Status = new MTStatus[2];
    Status[0] = new MTStatus("Lock", "LOCK", 1);
    Status[1] = new MTStatus("Unlock", "UNLK", 3);
    StatusInfo.status = Status;

    infoStatic.put("avPLLIn1_INFO", new MTParameter(StatusInfo, 23, true, 1));

    // vStatus422In
    StatusInfo = new MTStatusInfo();
    StatusInfo.name = "Input Status";
    // Three states, because getInputStatus_DB returns 0, 1 or 2.
    Status = new MTStatus[3];
    Status[0] = new MTStatus("OK", "OK", 1);
    Status[1] = new MTStatus("Unlock", "UNLK", 2);
    Status[2] = new MTStatus("No Signal", "N_SG", 3);
    StatusInfo.status = Status;

    infoStatic.put("vStatus422In_INFO", new MTParameter(StatusInfo, 23, true, 1));

    // avDataRateIn

    StatusInfo = new MTStatusInfo();
    StatusInfo.name = "Data Rate";
    Status = new MTStatus[6];
    Status[0] = new MTStatus("143 Mbps", "143", 1);
    Status[1] = new MTStatus("177 Mbps", "177", 1);
    Status[2] = new MTStatus("270 Mbps", "270", 1);
    Status[3] = new MTStatus("360 Mbps", "360", 1);
    Status[4] = new MTStatus("540 Mbps", "540", 1);
    Status[5] = new MTStatus("UNLOCKED", "UNLK", 3);
    StatusInfo.status = Status;

    infoStatic.put("avDataRateIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

  }

  /**
   * Two critical alarms share keys with the presence and PLL parameters, and together with the LED
   * alarm they become leaves of alarmGrp. The two factory calls receive mapAccessAlarms, while the
   * LED alarm is put there by hand.
   */
  private void initAlarms() {
    String device = "SDA-122i_84";
    logID_Signal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0], device,
        mapAccessAlarms);

    logID_Pll = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avPLLIn1", "PLL Lock", device, mapAccessAlarms);

    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    alarmGrp.addLeafAlarm(logID_Signal);
    alarmGrp.addLeafAlarm(logID_Pll);
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }

  public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
    System.out.println("SDA-122i ID 84 FOUND!");
    // The page count comes from MAX_NUM_PAGES. The physical group entry is built from the frame
    // type, frame ID and slot decoded from the token, so the service is grouped by where the card
    // sits.
    setModuleParameters(MAX_NUM_PAGES, 80, 1);
    Entry[] temp = new Entry[7];
    temp[0] = new Name("SDA-122i ID 84");
    temp[1] = new Comment("Digital Video Distribution Amplifier");
    temp[2] = new BasicServiceType("SDA-122i_84");
    temp[3] = new MirandaServiceStatus("OK");

    temp[4] = new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " "
        + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token)));

    temp[5] = new LogicalGroup("Grp0", "Fct0");
    temp[6] = new ServiceInfo("SDA-122i_0084", "Northwind Video Systems", "Northwind Video Systems", "1.00", "SDA122i",
        "0409-9900-102");

    serviceType = "SDA-122i_84";

    // Starts the protocol with the seven entries and a new proxy built on this service and
    // nameList.
    initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));
  }

  /**
   * Collects all real and virtual parameters, the static info and the alarm group.
   * 
   */

  public Object getServiceDataObject() {

    // Every value is read again through getParam rather than taken from ServiceStateTable; null
    // results are left out.
    HashMap all_params = new HashMap();
    Object obj = null;
    Iterator it;
    pItem pi;

    for (int j = 0; j < MAX_NUM_PAGES; j++) {
      it = params[j].values().iterator();
      while (it.hasNext()) {
        pi = (pItem) it.next();

        obj = getParam(pi.key);

        if (obj != null) {
          all_params.put(pi.key, obj);
        }
      }
    }
    // VIRTUAL PARAMS 
    it = virtualParams.values().iterator();
    while (it.hasNext()) {
      pi = (pItem) it.next();

      obj = getParam(pi.key);
      System.out.println("VP " + pi.key + "  " + obj);
      if (obj != null) {
        all_params.put(pi.key, obj);
      }
    }

    // Static info and the alarm group are added last, so clients get live values, descriptions and
    // alarms in one map.
    all_params.putAll(infoStatic);
    all_params.put("dServiceAlarmGroup", alarmGrp);

    return all_params;
  }

  public void notificationFromTheModule(java.lang.String token, byte data[], int messagetype) {

    boolean updateClient = false;

    // Copy of the previous frame, taken before pageBuf is overwritten, so the loop compares old
    // against new.
    byte[] currentPage = new byte[10];
    pItem pi;

    int pageID = 0;

    // Only values gathered from this frame go to the proxies.
    ServiceStateTable.clear();
    // Keep current frame locally
    System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

    // update current frame
    synchronized (pageBuf) {
      System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
    }

    Iterator it = params[pageID].values().iterator();

    while (it.hasNext()) {
      pi = (pItem) it.next();

      // Field width in bits; equal lsb and msb give one bit, while a field spanning three
      // positions gives three.
      int shift = pi.msb - pi.lsb + 1;

      //Check if we need to update the parameter -- if the raw value has changed or the service is not ready yet
      if ((DataParser.getValueFromBitStream(data, pi.lsb, shift) != DataParser.getValueFromBitStream(currentPage, pi.lsb, shift))
          || !serviceReady) {

        // While serviceReady is false, every field is read, so clients get a full state before
        // change filtering takes over.
        Object obj = getParam(pi.key);

        if ((obj != null)) {
          ServiceStateTable.put(pi.key, obj);
          updateClient = true;
        }
      }
    }

    //Check the VIRTUAL PARAMETERS!

    int tmp = DataParser.getValueFromBitStream(pageBuf[0], 12, 1);
    // Presence (bit 12) and PLL (bit 13) are read from pageBuf, which now holds the new frame. The
    // cached bit is updated before getInputStatus_DB is called because that getter reads the
    // cache.
    if (v_inputsignal != tmp) {
      v_inputsignal = tmp;
      ServiceStateTable.put("vStatus422In", getInputStatus_DB(virtualParams.get("vStatus422In")));
      updateClient = true;
    }

    // If both bits changed, the second call overwrites the same key with a value computed from
    // both new bits.
    tmp = DataParser.getValueFromBitStream(pageBuf[0], 13, 1);
    if (v_inputpll != tmp) {
      v_inputpll = tmp;
      ServiceStateTable.put("vStatus422In", getInputStatus_DB(virtualParams.get("vStatus422In")));
      updateClient = true;
    }

    // Proxies are notified only when some value was stored.
    if (updateClient) {
      notifyProxyListeners();
    } else if (ServiceStateTable.size() != 0) {
      notifyProxyListeners();
    }

    // bind the alarms
    dispatchAlarm(logID_Signal, DataParser.getValueFromBitStream(data, 12, 1));
    // Both alarms are dispatched on every frame with the raw bits from data, whether or not those
    // bits changed, and only after the proxies were notified.
    dispatchAlarm(logID_Pll, DataParser.getValueFromBitStream(data, 13, 1));
  }

  // Helper func 
  private Object getParam(Object key) {
    // Looks the key up in the page maps first and the virtual map second, then calls the getter
    // named in getfunc by reflection, passing the entry as its single argument. A non-String key,
    // an unknown key or an entry without getfunc gives null. A missing method or a failing call is
    // printed and also gives null.
    pItem pi = null;
    boolean found = false;

    if (!(key instanceof String)) {
      return null;
    }

    for (int i = 0; i < MAX_NUM_PAGES; i++) {
      if (params[i].containsKey(key)) {
        pi = (pItem) params[i].get(key);
        found = true;
        break;
      }
    }
    if (!found && virtualParams.containsKey(key))
      pi = (pItem) virtualParams.get(key);

    if ((pi != null) && (pi.getfunc != null)) {
      try {
        Class[] getpars = new Class[1];
        getpars[0] = Class.forName("java.lang.Object");
        Object[] values = new Object[1];
        values[0] = pi;

        // The lookup covers only the runtime class's own declared methods taking one Object
        // parameter, so each getter must have exactly that signature.
        Method m = getClass().getDeclaredMethod(pi.getfunc, getpars);
        if (m != null)
          return m.invoke(this, values);
      } catch (Exception exc) {
        exc.printStackTrace();
        return null;
      }
    }
    return null;
  }

  public Object getParameter(Object key) {
    // The alarm group is answered directly; every other key goes through getParam.
    if (key.equals("dServiceAlarmGroup"))
      return alarmGrp;
    else
      return getParam(key);
  }

  public void setParameter(Object key, String type, Object val) {
    // Calls the setter named in setfunc by reflection with (type, value, entry). Keys claimed by
    // the alarm or reference checks, non-String keys, unknown keys and entries without setfunc do
    // nothing. Reflection errors are printed and swallowed.
    pItem pi = null;
    boolean found = false;

    // this must go first
    if (checkAlarmConfigCommands(key, val))
      return;
    // before REFs!
    if (checkRefConfigCommand(key, val)) {
      return;
    }

    if (!(key instanceof String)) {
      return;
    }

    for (int i = 0; i < MAX_NUM_PAGES; i++) {
      if (params[i].containsKey(key)) {
        pi = (pItem) params[i].get(key);
        found = true;
        break;
      }
    }
    if (!found) {
      // A plain get is enough here, since an unknown key yields null and the test below handles
      // it.
      pi = (pItem) virtualParams.get(key);
    }

    if ((pi != null) && (pi.setfunc != null)) {
      String methodName = pi.setfunc;
      try {
        Class[] pars = new Class[3];
        pars[0] = Class.forName("java.lang.String");
        pars[1] = Class.forName("java.lang.Object");
        pars[2] = Class.forName("java.lang.Object");

        Object[] values = new Object[3];
        values[0] = type;
        values[1] = val;
        values[2] = pi;

        Method m = getClass().getDeclaredMethod(methodName, pars);
        if (m != null)
          m.invoke(this, values);
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
  }

  private void setGenInt(String type, Object val, Object item) {
    // val is unboxed before type is checked, so it must be an Integer even when it is ignored. A
    // type of SET writes val and any other type writes 1; for example, SET with val 0 writes 0,
    // while another type with val 0 writes 1.
    int tmp = ((Integer) val).intValue();
    pItem pi = (pItem) item;

    if (type.compareTo("SET") == 0)
      tmp = ((Integer) val).intValue();
    else
      tmp = 1;

    doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

  /**
   * Setter that accepts a write and discards it.
   */
  private void setNull(String type, Object val, Object item) {
  }

  private Object getGenInt(Object item) {
    // Returns null when doGet throws ParameterException, which makes callers skip the key.
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
      ret = new MTParameter(tmp, 1, true, 2);

    } catch (ParameterException ex) {

      ex.printStackTrace();
    }

    return ret;
  }

  /**
   * Getter that always yields null, so callers treat the key as having no value.
   */
  private Object getNull(Object item) {
    return null;
  }

  // 2 - no signal, 1 - unlocked, 0 - OK
  private Object getInputStatus_DB(Object item) {
    // Ignores item and works only from the cached bits, with an absent signal taking precedence
    // over PLL. Signal 1 with PLL 1 gives 2, signal 0 with PLL 1 gives 1, and both 0 gives 0.
    // Before any frame both caches are -1, which also gives 0.
    int temp = -1;
    if (v_inputsignal == 1)
      temp = 2;
    else if (v_inputpll == 1)
      temp = 1;
    else
      temp = 0;
    return new MTParameter(new Integer(temp), 1, true, 2);
  }

  private Object getDataRate(Object item) 
  {
    pItem pi = (pItem) item;
    // On ParameterException tmp stays -1 and is still returned wrapped, unlike getGenInt, which
    // returns null.
    int tmp = -1;
    try {

      tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

    } catch (ParameterException ex) {

      ex.printStackTrace();
    }
    
    // values of 5 and above mean UNLOCKED
    if(tmp >= 5) tmp = 5;
    
    // For example, a raw 3 passes through unchanged, while 6 or 7 both come back as 5, the
    // UNLOCKED state in avDataRateIn_INFO.
    return new MTParameter(new Integer(tmp), 1, true, 2);

  }
}
