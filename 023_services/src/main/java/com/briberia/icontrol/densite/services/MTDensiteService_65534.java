/*
 * Runs the frame-level controller service. It keeps a parameter map covering 21 slots (empty flag,
 * label and token each), plus a slot count and a slot_changed marker, and publishes only the
 * entries that change. Outgoing commands wait in a queue that holds one entry per upcode and are
 * sent one at a time. run registers Jini entries carrying the host path, then loops on the
 * response queue: a timeout refreshes every slot, a slot notice refreshes one slot, other wrappers
 * go to the attached service, and "STOP" ends the loop. Reference-configuration commands go
 * through ReferenceConfigurationManager, which initAllParameters creates, so it must run before
 * getLabel or any reference command.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.ReferenceConfigCommand;
import com.briberia.icontrol.service.ReferenceConfigurationManager;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

public class MTDensiteService_65534 extends MTDensiteService implements
    MTDensiteFrameInterface {

  private static final long serialVersionUID = 2326663792808945493L;

  private static final Logger log = Logger
      .getLogger(MTDensiteService_65534.class);

  /**
   * Pending commands, at most one per upcode because of addCommand; getNextMessages takes them
   * from the head.
   */
  ArrayList cmds = new ArrayList();
  /**
   * Set by setFrameService; update forwards messages to it, and stopCommand stops it when
   * controller_ID is 65535.
   */
  MTDensiteService service;
  int controller_ID;
  /**
   * Last published value for every key; updateSlotData compares against it so only changed entries
   * are sent.
   */
  HashMap all_parameters = new HashMap();
  private ReferenceConfigurationManager refManager;
  /**
   * Reused for every reference command and cleared at the start of processRefCommand.
   */
  private HashMap refExchangeMap = new HashMap();

  //------------------------------
  public MTDensiteService_65534() throws RemoteException {
    super();

    // Base entries only; run appends three more before joining.
    Entry[] tmp = new Entry[] {
        new Name("Densite"),
        new Comment("Densite Controller"),
        new BasicServiceType("FrameService_Densite"),
        new MirandaServiceStatus("OK") };

    entrys = tmp;
  }

  public String[] getRefStatusValues() {
    return refManager.getAllRefStatuses();
  }

  //called on the update method from the base
  protected void update(MTDensiteCommand message) {
    service.update(message);
  }

  protected MTDensiteCommand[] getNextMessages() {
    // Returns only the head of the queue and removes it, so the queue must not be empty; doTimeout
    // checks this before triggering a send.
    Object[] cc = cmds.toArray();
    MTDensiteCommand[] tmp = new MTDensiteCommand[] { (MTDensiteCommand) cc[0] };
    cmds.remove(0);
    return tmp;
  }

  protected void cardInLocalConfig(boolean local) {
  }

  protected void addCommand(MTDensiteCommand cmd) {
    // A queued command with the same upcode is replaced in place, keeping its position; otherwise
    // the new command is appended. Example: [0x88, 0x96] plus a new 0x88 becomes [new 0x88, 0x96].
    Object[] cc = cmds.toArray();
    boolean found = false;

    for (int i = 0; i < cc.length; i++) {
      MTDensiteCommand tmp = (MTDensiteCommand) cc[i];

      if (tmp.upcode == cmd.upcode) {
        cmds.remove(cc[i]);
        cmds.add(i, cmd);
        found = true;
      }
    }

    if(!found) {
      cmds.add(cmd);
    }
  }

  protected void doTimeout() {
    if ((cmds.size() > 0)) {
      readyToSend();
    }
  }

  public void initAllParameters() {
    // The manager is keyed by the frame token plus "_V2" and receives all_parameters before the
    // slot entries are added.
    refManager = new ReferenceConfigurationManager(
        ((MTDensiteFrame) data.extra).token + "_V2",
        20);
    refManager.init(all_parameters);

    // Slot Number
    MTParameter xp = new MTParameter(new Integer(
        21), 1,
        false, 1);
    xp.setKey("num_of_slots");
    all_parameters.put(xp.getKey(), xp);

    // Loop index i is 0-based, while the keys are 1-based: slot1..slot21, label1..label21,
    // token1..token21.
    for (int i = 0; i < 21; i++) {
      // slot empty or not
      xp = new MTParameter(Boolean.FALSE,
          5, false, 1);
      xp.setKey("slot" + (i + 1));
      all_parameters.put(xp.getKey(), xp);
      // label
      MTParameter xp1 = new MTParameter(getLabel(i),
          4, false,
          1);
      xp1.setKey("label" + (i + 1));
      all_parameters.put(xp1.getKey(), xp1);
      // token
      MTParameter xp2 = new MTParameter("token", 4, false,
          1);
      xp2.setKey("token" + (i + 1));
      all_parameters.put(xp2.getKey(), xp2);
    }

    // Starts at 0; later updates set it to the slot number that changed.
    MTParameter xp3 = new MTParameter(new Integer(0),
        1, false, 1);
    xp3.setKey("slot_changed");
    all_parameters.put(xp3.getKey(), xp3);

    // The whole map is published once under "ALL_DATA".
    update("ALL_DATA", all_parameters);
  }

  public String getLabel(int i) {
    // Uses the manager's label when it returns one. Otherwise builds a zero-padded empty label
    // from the 0-based index: i=0 gives "Slot 01 : Empty" and i=9 gives "Slot 10 : Empty".
    String temp = refManager.checkMissingCardInSlot(i);
    if (temp == null) {
      if (i < 9) {
        temp = "0" + (i + 1);
      } else {
        temp = "" + (i + 1);
      }

      temp = "Slot " + temp + " : " + "Empty";
    }

    return temp;
  }

  /**
   * Takes a 1-based slot number (run passes k+1) and builds a map of only the changed entries.
   * When anything changed, slot_changed is set to this slot and just that map is published.
   * Exceptions are logged, not rethrown.
   */
  protected void updateSlotData(int slot) {
    try {
      HashMap map = new HashMap();
      boolean hasToUpdate = false;
      Boolean old_slot_state = null, slot_state;
      String key;

      slot_state = ((MTDensiteFrame) data.extra).isSlotEmpty(slot);
      key = "slot" + String.valueOf(slot);

      if (all_parameters.containsKey(key)) {
        old_slot_state = (Boolean) ((MTParameter) all_parameters
            .get(key)).getValue();
      }

      // With no stored value, old_slot_state is null and the state counts as changed.
      if (!slot_state.equals(old_slot_state)) {
        MTParameter xp = new MTParameter(slot_state,
            5, false,
            1);
        xp.setKey(key);
        map.put(xp.getKey(), xp);
        all_parameters.put(xp.getKey(), xp);
        hasToUpdate = true;
      }

      String old_lab = null, lab = ((MTDensiteFrame) data.extra)
          .getSlotLabel(slot);

      // A null label leaves the previously published label in place.
      if (lab != null) {
        key = "label" + slot;

        if (all_parameters.containsKey(key)) {
          old_lab = (String) ((MTParameter) all_parameters
              .get(key)).getValue();
        }

        if (!lab.equals(old_lab)) {
          MTParameter xp = new MTParameter(lab,
              4, false,
              1);
          xp.setKey(key);
          map.put(key, xp);
          all_parameters.put(key, xp);
          hasToUpdate = true;
        }
      }

      String old_tok = null, tok = ((MTDensiteFrame) data.extra)
          .getToken(slot);
      key = "token" + slot;

      if (all_parameters.containsKey(key)) {
        old_tok = (String) ((MTParameter) all_parameters.get(key)).getValue();
      }

      if (!tok.equals(old_tok)) {
        MTParameter xp = new MTParameter(tok,
            4, false,
            1);
        xp.setKey(key);
        map.put(key, xp);
        all_parameters.put(key, xp);
        hasToUpdate = true;
      }

      if (hasToUpdate) {
        MTParameter xp = new MTParameter(new Integer(slot),
            1, false,
            1);
        xp.setKey("slot_changed");
        map.put(xp.getKey(), xp);
        all_parameters.put(xp.getKey(), xp);
        update(map);
      }

    } catch (Exception ex) {
      log.error("updateSlotData", ex);
    }
  }

  private static final String getHostNameAndIPAddress(String host) {
    try {
      InetAddress address = InetAddress.getByName(host);
      // Returns just the address when the reverse lookup gives back the address text, otherwise
      // "name (address)". An unresolvable host is logged and returned unchanged.
      return address.getHostName().equals(address.getHostAddress()) ? address
          .getHostAddress()
          : address.getHostName() + " (" + address.getHostAddress() + ")";
    } catch (UnknownHostException e) {
      log.warn("getHostNameAndIPAddress - " + host, e);
      return host;
    }
  }

  //----------------------------------------------------------------------------
  //run the service.
  public void run() {
    try {
      proxyToken = data.token;

      //add other attributes. the base ones are already set.
      if (entrys != null) {
        Entry[] temp;
        int i = 0;
        // Three extra entries are added: long ID, short ID and a network path formatted as
        // "used***target".
        temp = new Entry[entrys.length + 3];

        for (; i < entrys.length; i++) {
          temp[i] = entrys[i];
        }

        temp[i] = new MirandaLongID(data.token);

        temp[i + 1] = new MirandaShortID(data.token);

        String path = getHostNameAndIPAddress(((MTDensiteFrame) data.extra)
            .getUsedIP())
            + "***"
            + getHostNameAndIPAddress(((MTDensiteFrame) data.extra)
                .getTargetIP());

        temp[i + 2] = new NetworkPath(path);

        // The proxy is created and the community joined only when base entries exist.
        proxy = new MTGenProxy(this, nameList);
        joinJiniCommunity(temp, proxy);
      }
    } catch (Exception exc) {
      log.error("run", exc);
    }

    while (true) {
      try {
        //get objects from the response queue. the object can be null on
        //timeout. process the object, then go for the next one.
        Object tmp = q_response.get(TIMEOUT_ON_RECEIVE);

        // Null means the receive timed out; every slot 1..21 is then re-checked.
        if (tmp == null) {
          for (int k = 0; k < 21; k++) {
            updateSlotData(k + 1);
          }

          continue;
        }

        if (tmp instanceof MTDensiteMW) {
          try {
            // Command type -1 marks a slot notice whose source is the slot number; any other type
            // is converted and forwarded to the attached service. Errors are logged per message so
            // the loop continues.
            if (((MTDensiteMW) tmp).getCommandType() == -1) {
              updateSlotData(((MTDensiteMW) tmp).getSource());
            }

            //process internal command
            else {
              update(mapWrapperToMessage(((MTDensiteMW) tmp)));
            }
          } catch (Exception exc) {
            log.error("run", exc);
          }
        }

        //stop thread?
        else if (tmp.equals("STOP")) {
          try {
            stopCommand();
            break;
          } catch (Exception e) {
            if (log.isDebugEnabled()) {
              log.debug("run - error on STOP", e);
            }

            break;
          }

        }
      } catch (Exception exc) {
        log.error("run", exc);
      }
    }
  }

  //****************************************************************
  protected void reinit() {
  }

  /**
   * log file not required.
   */
  protected void initLog() {
  }

  //*****************************************************************
  void setFrameService(MTDensiteService s, int _controller_ID) {
    this.service = s;
    this.controller_ID = _controller_ID;
  }

  protected void stopCommand() {
    // For controller 65535, the attached service is stopped too, before the parent's stop; a
    // failure there is logged at debug level.
    refManager = null;

    if (controller_ID == 65535) {
      try {
        ((MTDensiteService_65535) service).stopService();
      } catch (Exception e) {
        log.debug("stopCommand - stopService 65535", e);
      }
    }

    super.stopCommand();
  }

  public void announeCard(int slot, String name) {
    // The command codes are 0 for announce, 1 for remove, and 2 or 3 for entering or leaving the
    // reference configuration.
    processRefCommand(new ReferenceConfigCommand(slot, name,
        0));
  }

  public void removeCard(int slot) {
    //remove only normal cards.
    if (slot <= 19) {
      processRefCommand(new ReferenceConfigCommand(slot, null,
          1));
    }
  }

  public void setInRefConfig(int slot, boolean inRef, String cardName) {
    processRefCommand(new ReferenceConfigCommand(slot, cardName, inRef
        ? 2 : 3));
  }

  private void processRefCommand(ReferenceConfigCommand cmd) {
    //clear the reference map.
    refExchangeMap.clear();

    //process the command. this WILL return an ref update map.
    refManager.processCommand(cmd, refExchangeMap);

    //send updated data.
    if (refExchangeMap.size() > 0) {
      all_parameters.putAll(refExchangeMap);
      // say which slot changed
      MTParameter xp = new MTParameter(new Integer(cmd.slot + 1),
          1, false, 1);
      xp.setKey("slot_changed");
      refExchangeMap.put(xp.getKey(), xp);
      update(refExchangeMap);
    }
  }
}
