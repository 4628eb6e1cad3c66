/*
 * Frame-level controller service that keeps a map of per-slot parameters for 21 slots: occupancy,
 * label, token and the last changed slot. It pushes only the changed keys through update. run
 * registers with the lookup service and then loops over the response queue. A timeout refreshes
 * every slot, a wrapper with command type -1 refreshes one slot, other wrappers are forwarded as
 * messages, and "STOP" ends the loop. Reference-list changes go through refManager, which
 * initAllParameters creates and stopCommand nulls, so getLabel and the reference methods work only
 * between those two calls. Outgoing commands queue in cmds, at most one per upcode.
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
    MTDensiteFrameInterface
{

  private static final long serialVersionUID = 2326663792808945493L;

  private static final Logger log = Logger
      .getLogger(MTDensiteService_65534.class);

  /**
   * Pending outgoing commands, oldest first. addCommand keeps at most one command per upcode.
   */
  ArrayList cmds = new ArrayList();

  /**
   * Set by setFrameService. It receives every forwarded message and is cast by controller_ID when
   * stopping.
   */
  MTDensiteService service;

  int controller_ID;

  /**
   * Holds the last value sent for each key, so later refreshes can send only what differs.
   */
  HashMap all_parameters = new HashMap();

  private ReferenceConfigurationManager refManager;

  /**
   * Reused for each reference command and cleared at the start of every call.
   */
  private HashMap refExchangeMap = new HashMap();

  public MTDensiteService_65534() throws RemoteException
  {
    Entry tmp[] = {
        new Name("Densite"),
        new Comment("Densite Controller"),
        new BasicServiceType("FrameService_Densite"),
        new MirandaServiceStatus("OK")
    };
    entrys = tmp;
  }

  public String[] getRefStatusValues()
  {
    return refManager.getAllRefStatuses();
  }

  protected void update(MTDensiteCommand message)
  {
    service.update(message);
  }

  /**
   * Returns only the head command and removes it from the queue. The queue must be non-empty,
   * because cc[0] is read unconditionally.
   */
  protected MTDensiteCommand[] getNextMessages()
  {
    Object cc[];
    cc = cmds.toArray();

    MTDensiteCommand tmp[] = new MTDensiteCommand[1];
    tmp[0] = (MTDensiteCommand) cc[0];
    cmds.remove(0);
    return tmp;
  }

  protected void cardInLocalConfig(boolean local)
  {
  }

  /**
   * A queued command with the same upcode is replaced in its own position; otherwise the new
   * command is appended. Example: with [A(upcode 1), B(upcode 2)] queued, adding B' with upcode 2
   * gives [A, B']. The loop walks a snapshot array, so remove followed by add at i keeps the
   * order.
   */
  protected void addCommand(MTDensiteCommand cmd)
  {
    Object cc[];
    cc = cmds.toArray();
    boolean found = false;
    for (int i = 0; i < cc.length; i++) {
      MTDensiteCommand tmp = (MTDensiteCommand) cc[i];
      if (tmp.upcode == cmd.upcode) {
        cmds.remove(cc[i]);
        cmds.add(i, cmd);
        found = true;
      }
    }
    if (!found)
      cmds.add(cmd);
  }

  protected void doTimeout()
  {
    if (cmds.size() > 0)
      readyToSend();
  }

  /**
   * Creates the reference manager keyed on the frame token plus "_V2" and seeds all_parameters.
   * Parameter keys are 1-based, so i = 0 fills slot1, label1 and token1. The whole map is then
   * sent once under "ALL_DATA".
   */
  public void initAllParameters()
  {
    refManager = new ReferenceConfigurationManager(
        ((MTDensiteFrame) data.extra).token + "_V2",
        20);
    refManager.init(all_parameters);

    MTParameter xp = new MTParameter(new Integer(21),
        1,
        false,
        1);
    xp.setKey("num_of_slots");

    all_parameters.put(xp.getKey(), xp);

    for (int i = 0; i < 21; i++) {
      xp = new MTParameter(Boolean.FALSE, 5, false, 1);
      xp.setKey("slot" + String.valueOf(i + 1));
      all_parameters.put(xp.getKey(), xp);

      // getLabel takes the 0-based index, unlike the 1-based key beside it.
      xp = new MTParameter(getLabel(i), 4, false, 1);
      xp.setKey("label" + String.valueOf(i + 1));
      all_parameters.put(xp.getKey(), xp);

      xp = new MTParameter("token", 4, false, 1);
      xp.setKey("token" + String.valueOf(i + 1));
      all_parameters.put(xp.getKey(), xp);
    }

    xp = new MTParameter(new Integer(0), 1, false, 1);
    xp.setKey("slot_changed");
    all_parameters.put(xp.getKey(), xp);

    update("ALL_DATA", all_parameters);
  }

  /**
   * Uses the reference manager's text for a missing card if there is one. Otherwise it returns a
   * padded default, for example i = 0 gives "Slot 01 : Empty" and i = 9 gives "Slot 10 : Empty".
   */
  public String getLabel(int i)
  {
    String temp = refManager.checkMissingCardInSlot(i);
    if (temp == null) {
      String slotNbr = null;
      if (i < 9)
        slotNbr = "0" + String.valueOf(i + 1);
      else
        slotNbr = String.valueOf(i + 1);
      temp = "Slot " + slotNbr + " : Empty";
    }
    return temp;
  }

  /**
   * slot is 1-based, as run passes k + 1. The current state, label and token are each compared
   * with the stored values. Only the ones that changed go into one map together with slot_changed,
   * and each is saved first. Any exception is logged, so one bad slot does not stop the caller's
   * loop.
   */
  protected void updateSlotData(int slot)
  {
    try {
      HashMap map = new HashMap();
      boolean hasToUpdate = false;

      MTParameter xp;
      String key;

      // update slot state if change
      Boolean old_slot_state = null;
      Boolean slot_state = ((MTDensiteFrame) data.extra).isSlotEmpty(slot);
      key = "slot" + String.valueOf(slot);
      if (all_parameters.containsKey(key))
        old_slot_state = (Boolean) ((MTParameter) all_parameters.get(key))
            .getValue();
      // The first time a slot is checked, old_slot_state is null, so equals fails and the state
      // counts as changed.
      if (!slot_state.equals(old_slot_state)) {
        xp = new MTParameter(slot_state, 5, false, 1);
        xp.setKey(key);
        map.put(xp.getKey(), xp);
        all_parameters.put(xp.getKey(), xp);
        hasToUpdate = true;
      }

      // update slot label if change and is a slot used
      String old_lab = null;
      String lab = ((MTDensiteFrame) data.extra).getSlotLabel(slot);
      // A null label from the frame leaves the stored label untouched.
      if (lab != null) {
        key = "label" + slot;
        if (all_parameters.containsKey(key))
          old_lab = (String) ((MTParameter) all_parameters.get(key)).getValue();
        if (!lab.equals(old_lab)) {
          xp = new MTParameter(lab, 4, false, 1);
          xp.setKey(key);
          map.put(key, xp);
          all_parameters.put(key, xp);
          hasToUpdate = true;
        }
      }

      // update slot token if change
      String old_tok = null;
      String tok = ((MTDensiteFrame) data.extra).getToken(slot);
      key = "token" + String.valueOf(slot);
      if (all_parameters.containsKey(key))
        old_tok = (String) ((MTParameter) all_parameters.get(key)).getValue();
      if (!tok.equals(old_tok)) {
        xp = new MTParameter(tok, 4, false, 1);
        xp.setKey(key);
        map.put(key, xp);
        all_parameters.put(key, xp);
        hasToUpdate = true;
      }

      // if data has changed, we need to send an update
      if (hasToUpdate) {
        xp = new MTParameter(new Integer(slot),
            1,
            false,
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

  /**
   * If the reverse lookup yields only the numeric address, that address is returned. Otherwise the
   * result has the form "name (address)". An unknown host is logged and returned unchanged.
   */
  private final static String getHostNameAndIPAddress(String host)
  {
    try {
      InetAddress address = InetAddress.getByName(host);
      if (address.getHostName().equals(address.getHostAddress()))
        host = address.getHostAddress();
      else
        host = address.getHostName() + " (" + address.getHostAddress() + ')';
    } catch (UnknownHostException e) {
      log.warn("getHostNameAndIPAddress - " + host, e);
    }
    return host;
  }

  public void run()
  {
    try {
      proxyToken = data.token;
      if (entrys != null) {
        // Three extra entries follow the base entries: the long ID, the short ID and a network
        // path made of the used and target addresses joined by "***".
        Entry temp[] = new Entry[entrys.length + 3];
        int i = 0;
        for (; i < entrys.length; i++)
          temp[i] = entrys[i];
        temp[i] = new MirandaLongID(data.token);
        temp[i + 1] = new MirandaShortID(data.token);
        String
        path = getHostNameAndIPAddress(((MTDensiteFrame) data.extra).getUsedIP())
            + "***"
            + getHostNameAndIPAddress(((MTDensiteFrame) data.extra).getTargetIP());
        temp[i + 2] = new NetworkPath(path);
        proxy = new MTGenProxy(this, nameList);
        joinJiniCommunity(temp, proxy);
      }
    } catch (Exception exc) {
      log.error("run", exc);
    }

    // The loop exits only on "STOP". Other exceptions are logged and polling continues.
    while (true) {
      try {
        Object tmp = q_response.get(TIMEOUT_ON_RECEIVE);// get the response
        // from the master command
        // queue
        if (tmp == null) {
          // A receive timeout triggers a full refresh of slots 1 to 21.
          for (int k = 0; k < 21; k++) {
            updateSlotData(k + 1);
          }

        }
        else {
          if (tmp instanceof MTDensiteMW) {
            try {
              if (((MTDensiteMW) tmp).getCommandType() == -1)
                updateSlotData(((MTDensiteMW) tmp).getSource());
              else {
                update(mapWrapperToMessage((MTDensiteMW) tmp));
              }
            } catch (Exception exc) {
              log.error("run", exc);
            }
          }
          else {
            // The loop returns even if stopCommand throws, and the error is logged only at debug
            // level.
            if (tmp.equals("STOP")) {
              try {
                stopCommand();
                return;
              } catch (Exception e) {
                if (log.isDebugEnabled())
                  log.debug("run - error on STOP", e);
                return;
              }
            }
          }
        }
      } catch (Exception exc) {
        log.error("run", exc);
      }
    }
  }

  protected void reinit()
  {
  }

  protected void initLog()
  {
  }

  void setFrameService(MTDensiteService frameService, int _controller_ID)
  {
    service = frameService;
    controller_ID = _controller_ID;
  }

  /**
   * Nulling refManager here means any later reference command or getLabel call would fail. Only
   * controller IDs 65535 and 65533 stop and release the linked service. The parent stop always
   * runs last.
   */
  protected void stopCommand()
  {
    refManager = null;

    if (controller_ID == 65535) {
      try {
        ((MTDensiteService_65535) service).stopService();
        service = null;
      } catch (Exception e) {
        log.debug("stopCommand - stopService 65535", e);
      }
    }
    else if (controller_ID == 65533) {
      try {
        ((MTDensiteService_65533) service).stopCommand();
        service = null;
      } catch (Exception e) {
        e.printStackTrace();
        log.debug("stopCommand - stopService 65533", e);
      }
    }
    super.stopCommand();
  }

  /**
   * Operation codes are 0 to announce, 1 to remove, and 2 or 3 to put a slot in or out of the
   * reference list.
   */
  public void announeCard(int slot, String name)
  {
    processRefCommand(new ReferenceConfigCommand(slot,
        name,
        0));
  }

  public void removeCard(int slot)
  {
    if (slot <= 19) // slot 21 is not added to reference list
      processRefCommand(new ReferenceConfigCommand(slot,
          null,
          1));
  }

  public void setInRefConfig(int slot, boolean inRef, String cardName)
  {
    processRefCommand(new ReferenceConfigCommand(slot, cardName,
        inRef
            ? 2
            : 3));
  }

  /**
   * The manager fills refExchangeMap with the parameters it changed. If there are any, they are
   * merged into all_parameters. slot_changed is then added as cmd.slot + 1 to the sent map only,
   * so slot 3 is reported as 4.
   */
  private void processRefCommand(ReferenceConfigCommand cmd)
  {
    refExchangeMap.clear();
    refManager.processCommand(cmd, refExchangeMap);
    if (refExchangeMap.size() > 0) {
      all_parameters.putAll(refExchangeMap);
      MTParameter xp = new MTParameter(new Integer(cmd.slot + 1),
          1,
          false,
          1);
      xp.setKey("slot_changed");
      refExchangeMap.put(xp.getKey(), xp);
      update(refExchangeMap);
    }

  }
}
