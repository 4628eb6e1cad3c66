package com.briberia.icontrol.service;

import com.briberia.icontrol.device.MTCard;
import com.briberia.icontrol.device.MTFrame;
import com.briberia.icontrol.device.MTSlot;
import com.briberia.icontrol.generalAVInterfaces.MTFrameInterface;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTQueue;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Properties;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * This thread is related to a specific frame device and it is related to a specific <code>MTQueue</code>.
 * It is a kind of observer of the <code>MTQueue</code> object. Also, it is an implementation of
 * <code>MTFrameInterface</code> and it behaves like a service itself. As an implementation of
 * <code>Runnable</code> it is structured with an endless loop which is
 * <blockquote>
 * Object x = queue.get(): if(x is an <code>MTMessageWrapper</code>) ...
 * </blockquote>
 * Slot messages refresh the slot parameters sent to the clients; <code>ReferenceConfigCommand</code> objects update
 * the reference configuration and the GSM health alarms of the slot.
 * <p>
 * To get a label the "label+<module_index>" is addressed and to get the token the "token+<module_index>" is addressed.
 * Following a module change detection, the only parameters which are passed are the ones that are relevant to the
 * module index, and "slot_changed" holds the number of the slot that changed.
 */
public class MTFrameService extends MTGenericService implements MTProtocolInterface, Runnable, MTFrameInterface {
  private static final long serialVersionUID = 5139669248658921822L;

  // "Generic" log object.
  private static final Logger log = Logger.getLogger(MTFrameService.class);

  MTFrame frame;

  HashMap all_parameters = new HashMap();

  Thread queueThread;

  MTQueue queue;

  private ReferenceConfigurationManager refManager;

  private HashMap refExchangeMap = new HashMap();

  private AlarmDescriptor[] cardAlarmDesc;// Alarm descriptors for the slots shown in the GSM.

  private byte[] cardAlarmState;// Stores the last alarm level for each slot shown in the GSM.

  private String[] alarmTextValue;// Stores the last alarm text for each slot shown in the GSM.

  private int nOfSlotsToShowInGSM;// Number of slots shown in the GSM display; 16 for an 18-slot frame.

  /**
   * Contructor for a service that will handle a complete device or frame (of units). A device provides a high-level
   * parent abstraction for these units. The level below a MTFrame (device) is a MTSlot.
   * 
   * @param _frame
   *          The frame device object being maintained by this service.
   * @param _queue
   *          A synchronized queue (MTQueue) which feeds this service.
   */
  public MTFrameService(MTFrame _frame, MTQueue _queue) throws RemoteException {
    log.info("<init> - Frame Service started...");

    frame = _frame;

    queue = _queue;
    // Extract from <frame> the number of Slots set to be shown in the GSM display.
    nOfSlotsToShowInGSM = frame.getNumOfSlots();
    if (nOfSlotsToShowInGSM == 18) {
      nOfSlotsToShowInGSM = 16;
    }

    refManager = new ReferenceConfigurationManager(frame.getIP() + "_" + frame.getComName() + "_"
        + frame.getFrameType() + "_" + frame.getFrameAddress(), nOfSlotsToShowInGSM);
    refManager.init(all_parameters);

    // Get system parameters.
    String frameTypeStr = "Unknown";
    if (frame.getFrameType() == 3) {
      frameTypeStr = "Symphonie";
    }
    else if (frame.getFrameType() == 4) {
      frameTypeStr = "Quartet2";
    }
    else if (frame.getFrameType() == 2) {
      frameTypeStr = "Quartet";
    }

    String hostName = System.getProperty("icontrol.server.hostname");
    if (hostName == null) {
      try {
        hostName = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException uhex) {
        hostName = "localhost";
      }
    }

    // Register for alarms into the GSM health monitor.
    cardAlarmDesc = new AlarmDescriptor[nOfSlotsToShowInGSM];
    cardAlarmState = new byte[nOfSlotsToShowInGSM];
    alarmTextValue = new String[nOfSlotsToShowInGSM];
    try {
      // Get port from <frame>.
      String port = getComportName(frame.getComName());

      String[] directory = new String[]{"Health monitoring", frameTypeStr + " ID [" + frame.getFrameAddress()
          + "] port " + port + " on " + hostName};
      String uriBasic = "health://" + hostName + "/" + port + "/" + frame.getFrameType() + "/"
          + frame.getFrameAddress();

      for (int i = 0; i < nOfSlotsToShowInGSM; i++) {
        int slot = i + 1;
        cardAlarmDesc[i] = new AlarmDescriptorImpl(new URI(uriBasic + "@slot" + slot), "Slot " + slot, directory,
            "MTFrameService", new URI(uriBasic), 5);
      }
      // Register those Alarm Descriptors
      AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(cardAlarmDesc);

      AlarmImpl[] alarm = new AlarmImpl[nOfSlotsToShowInGSM];
      long time = System.currentTimeMillis();
      for (int i = 0; i < nOfSlotsToShowInGSM; i++) {
        String tmp = refManager.getAllRefStatuses()[i];
        if (tmp == null) {
          alarmTextValue[i] = "Empty";
        }
        else {
          alarmTextValue[i] = tmp;
        }
        alarm[i] = new AlarmImpl(cardAlarmDesc[i], (byte) 40, (byte) -1, alarmTextValue[i], time);
        cardAlarmState[i] = -1;
      }
      // Dispatch the above Alarms to GSM.
      AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(alarm);
    }
    catch (Exception ex) {
      log.error("MTFrameService", ex);
    }

    /** Framework parameters as part of "all_parameters" */
    try {
      MTParameter xp = new MTParameter(new Integer(frame.getNumOfSlots()), 1, false, 1);
      xp.setKey("num_of_slots");
      all_parameters.put(xp.getKey(), xp);

      xp = new MTParameter(new Integer(frame.getFrameAddress()), 1, false, 1);
      xp.setKey("frame_address");
      all_parameters.put(xp.getKey(), xp);

      xp = new MTParameter(new Integer(frame.getFrameType()), 1, false, 1);
      xp.setKey("frame_type");
      all_parameters.put(xp.getKey(), xp);

      xp = new MTParameter(frame.getComName(), 4, false, 1);
      xp.setKey("com_name");
      all_parameters.put(xp.getKey(), xp);

      xp = new MTParameter(frame.getIP(), 4, false, 1);
      xp.setKey("ip");
      all_parameters.put(xp.getKey(), xp);

      for (int i = 0; i < frame.getNumOfSlots(); i++) {
        /** Slot information */
        xp = new MTParameter(Boolean.valueOf(frame.isSlotEmpty(i)), 5, false, 1);
        xp.setKey("slot" + (i + 1));
        all_parameters.put(xp.getKey(), xp);

        if (log.isDebugEnabled()) {
          if (frame.isSlotEmpty(i)) log.debug("<init> - SLOT " + (i + 1) + " is empty");
          else log.debug("<init> - SLOT " + (i + 1) + " is NOT empty");
        }

        /** META INFORMATION */
        MTParameter xp1;
        xp1 = new MTParameter(getLabel(i), 4, false, 1);
        xp1.setKey("label" + (i + 1));
        all_parameters.put(xp1.getKey(), xp1);

        MTParameter xp2;
        xp2 = new MTParameter(getToken(i), 4, false, 1);
        xp2.setKey("token" + (i + 1));
        all_parameters.put(xp2.getKey(), xp2);
        
        MTParameter xp3;
        xp3 = new MTParameter(new Integer(i), 1, false, 1);
        xp3.setKey("slot_changed");
        all_parameters.put(xp3.getKey(), xp3);
      }

      queueThread = new Thread(this, "MTFrameService");
      queueThread.start();

    }
    catch (Exception ex) {
      log.error("<init>", ex);
    }
  }

  /**
   * Get com port name according to OS.
   * 
   * @param token
   *          Com port name.
   */
  private String getComportName(String token) {
    String temp = null;
    int index = 0;
    Properties systemProperty = System.getProperties();
    String operatingSystem = systemProperty.getProperty("os.name");
    if (operatingSystem.compareTo("Linux") == 0) {
      if ((index = token.indexOf("ttySI")) != -1) {
        temp = token.substring(index, index + 6);
      }
      else if ((index = token.indexOf("ttyS")) != -1) {
        temp = token.substring(index, index + 5);
      }
      else if ((index = token.indexOf("ttyR")) != -1) {
        temp = token.substring(index, index + 5);
      }
      if (temp != null && temp.indexOf('_') != -1) {
        temp = temp.substring(0, temp.indexOf('_'));
      }
    }
    else // Windows
    {
      index = token.indexOf("COM");
      temp = token.substring(index, index + 4);
      if (temp.indexOf('_') != -1) {
        temp = temp.substring(0, temp.indexOf('_'));
      }
    }
    return temp;
  }

  /**
   * Imported through the Runnable interface.
   * 
   */
  public void run() {

    registerToJini();
    while (true) {
      try {
        Object x = queue.get();
        if (x instanceof MTMessageWrapper) {
          MTMessageWrapper mw = (MTMessageWrapper)x;

          switch (mw.getMessageType()) {
            // slot state messages
            case 1000:
            case 1001:
            case 1002: {
              MTSlot slot = frame.getSlot(mw.getSlotAddress());
              // Notify the clients.
              updateClients(slot);
              break;
            }
          }
        }
        else if (x instanceof ReferenceConfigCommand) {
          if (((ReferenceConfigCommand)x).slot < nOfSlotsToShowInGSM) {
            refExchangeMap.clear();
            refManager.processCommand((ReferenceConfigCommand)x, refExchangeMap);
            if (refExchangeMap.size() > 0) {
              all_parameters.putAll(refExchangeMap);

              MTParameter xp;
              xp = new MTParameter(new Integer(((ReferenceConfigCommand)x).slot + 1), 1, false, 1);
              xp.setKey("slot_changed");
              refExchangeMap.put(xp.getKey(), xp);
              update(refExchangeMap);
            }

            refreshGSMTextValue((ReferenceConfigCommand)x);
          }
        }
      }
      catch (InterruptedException ex) {
        log.error("run", ex);
      }
    }//WHILE
  }

  private void refreshGSMTextValue(ReferenceConfigCommand x) {
    String nText;
    String tmp = refManager.getAllRefStatuses()[x.slot];// get the latest String status for this slot
    if (tmp != null) {
      switch (x.notificationType) {
        case 0:
          nText = x.cardName + " - " + tmp;
          notifyGSM(x.slot, nText, (byte) 10);
          break;
        case 1:
          notifyGSM(x.slot, tmp, (byte) -1);
          break;
        case 2:
        case 3:
          nText = x.cardName + " - " + tmp;
          notifyGSM(x.slot, nText);
          break;
      }
    }
  }

  private void notifyGSM(int idxAlarm, String txt, byte alarmLevel) {
    AlarmImpl alarm;
    alarm = new AlarmImpl(cardAlarmDesc[idxAlarm], cardAlarmState[idxAlarm], alarmLevel, txt, System
        .currentTimeMillis());
    AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
    alarmTextValue[idxAlarm] = txt;
    cardAlarmState[idxAlarm] = alarmLevel;
  }

  private void notifyGSM(int idxAlarm, String txt) {
    AlarmImpl alarm;
    alarm = new AlarmImpl(cardAlarmDesc[idxAlarm], txt, System.currentTimeMillis());
    AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});
    alarmTextValue[idxAlarm] = txt;
  }

  /**
   * Registers this service and its proxy in the Jini community and sends all parameters to the clients.
   */
  protected void registerToJini() {
    String temp = String.valueOf(frame.getFrameAddress());
    String frameAddress;
    if (temp.length() == 1) {
      frameAddress = "0" + temp;
    }
    else {
      frameAddress = temp;
    }

    String frameType;
    if (frame.getFrameType() == 3) {
      frameType = "SYMPHONIE";
    }
    else if (frame.getFrameType() == 4) {
      frameType = "QUARTET2";
    }
    else {
      frameType = "QUARTET";
    }

    String token = frame.getIP() + "_" + frame.getComName() + "_" + frameType + "_" + frameAddress;
    try {
      initService(token, this);

      String name;
      if (frame.getFrameType() == 3) {
        name = "SYMPHONIE_" + frame.getFrameAddress();
      }
      else if (frame.getFrameType() == 4) {
        name = "QUARTET2_" + frame.getFrameAddress();
      }
      else if (frame.getFrameType() == 2) {
        name = "QUARTET_" + frame.getFrameAddress();
      }
      else {
        name = "Error";
      }
      // let's create the service attributes
      Entry[] atrib = new Entry[]{new Name(name), new BasicServiceType("FrameService"),
          new MirandaLongID(token), new MirandaShortID(token), new NetworkPath(getNetworkPath()),};
      // we have to prepare the serviceProxy
      Object proxy = new MTGenProxy(this, new HashMap());

      joinJiniCommunity(atrib, proxy);
      update("ALL_DATA", all_parameters);
    }
    catch (Exception exc) {
      log.error("registerToJini", exc);
    }
  }//method

  // ---------------------------------------------------------------
  // remote access methods

  /**
   * This is to get the parameter called "key".
   * 
   * @param key
   *          <code>Object</code>
   * @return <code>Object</code>
   */
  public Object getParameter(Object key) {
    log.debug("getParameter - CALLED! " + key);
    return all_parameters.get(key);
  }

  public void stopService() {
    stopCommand();
    log.info("stopService - Stopping FrameService");
  }

  public void setParameter(Object paramID, String paramName, Object paramVal) {}

  public void addUpdateListener(MTUpdateInterface o) {}

  public String getLabel(int i) {
    if (i < 16) {
      if (frame.isSlotEmpty(i)) {
        String temp = refManager.checkMissingCardInSlot(i);
        if (temp == null) {
          temp = String.valueOf((i + 1));
          temp = "Slot " + temp + " : Empty";
        }
        return temp;
      }
      MTSlot slot = frame.getSlot(i);
      MTCard card = slot.getCard();
      return "Module " + String.valueOf(card.getID());
    }
    else if (i == 16) {
      return "Reference card";
    }
    else if (i == 17) {
      return "Controller card";
    }
    else {
      return "";
    }
  }

  public String getToken(int i) {
    MTSlot slot = frame.getSlot(i);
    MTCard card = slot.getCard();
    if (card != null && card.getToken() != null) {
      return card.getToken();
    }
    else {
      return "";
    }
  }

  /**
   * Resolves the host; returns "name (address)", or only the address when no name is known.
   * 
   * @return java.lang.String
   */
  private static final String getHostNameAndIPAddress(String host) {
    try {
      InetAddress address = InetAddress.getByName(host);
      return address.getHostName().equals(address.getHostAddress()) ? address.getHostAddress() : address.getHostName()
          + " (" + address.getHostAddress() + ")";
    }
    catch (UnknownHostException e) {
      log.warn("getHostNameAndIPAddress - " + host, e);
    }
    return host;
  }

  /**
   * Interface MTProtocolInterface
   * 
   * @return java.lang.String
   */
  public String getNetworkPath() {
    return getHostNameAndIPAddress(frame.getIP()) + "***" + frame.getComName();
  }

  private void updateClients(MTSlot _slot) {

    try {
      int slotAddr = _slot.getAddress();

      HashMap map = new HashMap();
      MTParameter xp;
      xp = new MTParameter(Boolean.valueOf(frame.isSlotEmpty(slotAddr)), 5, false, 1);
      xp.setKey("slot" + (slotAddr + 1));
      map.put(xp.getKey(), xp);
      all_parameters.put(xp.getKey(), xp);
      if (log.isDebugEnabled()) {
        if (frame.isSlotEmpty(slotAddr)) log.debug("updateClients - UPDATE SLOT " + (slotAddr + 1) + " is empty");
        else {
          log.debug("updateClients - UPDATE SLOT " + (slotAddr + 1) + " is NOT empty");
          log.debug("updateClients - Token is: " + getToken(slotAddr));
        }
      }

      xp = new MTParameter(getLabel(slotAddr), 4, false, 1);
      xp.setKey("label" + (slotAddr + 1));
      map.put(xp.getKey(), xp);
      all_parameters.put(xp.getKey(), xp);

      xp = new MTParameter(getToken(slotAddr), 4, false, 1);
      xp.setKey("token" + (slotAddr + 1));
      map.put(xp.getKey(), xp);
      all_parameters.put(xp.getKey(), xp);

      xp = new MTParameter(new Integer(slotAddr + 1), 1, false, 1);
      xp.setKey("slot_changed");
      map.put(xp.getKey(), xp);
      all_parameters.put(xp.getKey(), xp);

      update(map);// update listener

    }
    catch (Exception ex) {
      log.error("updateClients", ex);
    }
  }
}//class
