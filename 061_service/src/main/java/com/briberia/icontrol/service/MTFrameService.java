/*
 * Publishes one device frame as a network service. The constructor works out how many slots to
 * report, registers one health alarm per reported slot, fills all_parameters with frame and
 * per-slot entries, and only then starts a thread running run(). That thread first registers with
 * the Jini lookup and pushes the whole map as "ALL_DATA", then loops on the shared queue. Slot
 * messages refresh that slot's entries through updateClients. ReferenceConfigCommand objects pass
 * through the ReferenceConfigurationManager, whose changes are merged into all_parameters, sent to
 * clients and mirrored in the alarm text.
 */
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

public class MTFrameService extends MTGenericService implements MTProtocolInterface, Runnable, MTFrameInterface {

    private static final long serialVersionUID = 5139669248658921822L;

    private final static Logger log = Logger.getLogger(MTFrameService.class);

    /**
     * Frame being served; slot indexes passed to it are 0-based, while parameter keys number slots
     * from 1.
     */
    MTFrame frame;

    /**
     * Shared parameter store keyed by strings such as "num_of_slots", "slot3", "label3", "token3"
     * and "slot_changed". It is written by the constructor, the queue thread and updateClients,
     * and read by getParameter.
     */
    HashMap all_parameters = new HashMap();
    Thread queueThread;
    MTQueue queue;

    private ReferenceConfigurationManager refManager;
    /**
     * Scratch map reused for every reference command; it is cleared before each use so earlier
     * entries are not sent again.
     */
    private HashMap refExchangeMap = new HashMap();

    /**
     * These three arrays are indexed by 0-based slot and sized to nOfSlotsToShowInGSM.
     * cardAlarmState keeps the last level dispatched for each slot, so notifyGSM can pass it on as
     * the previous level.
     */
    private AlarmDescriptor[] cardAlarmDesc;
    private byte[] cardAlarmState;
    private String[] alarmTextValue;

    private int nOfSlotsToShowInGSM;      //number of slots to show into GSM...


    public MTFrameService(MTFrame _frame, MTQueue _queue) throws RemoteException {
        super();
        log.info("<init> - Frame Service started...");

        this.frame = _frame;
        this.queue = _queue;

        nOfSlotsToShowInGSM = frame.getNumOfSlots();
        // The GSM arrays and descriptors below are sized from this count, so on an 18-slot frame
        // they hold 16 entries and run() drops commands for index 16 or 17.
        if (nOfSlotsToShowInGSM == 18) {
            nOfSlotsToShowInGSM = 16;  //slots 17 and 18 are not reported in GSM
        }
        refManager = new ReferenceConfigurationManager(
                frame.getIP() + "_" + frame.getComName() + "_" + frame.getFrameType() + "_" + frame.getFrameAddress(),
                nOfSlotsToShowInGSM);
        // Called while all_parameters is still empty; the frame and slot entries are added further
        // down.
        refManager.init(all_parameters);

        // Used only for the alarm tree location; types other than 2, 3 and 4 show as "Unknown".
        String frameTypeStr = "Unknown";
        if (frame.getFrameType() == 3) {
            frameTypeStr = "Symphonie";
        } else if (frame.getFrameType() == 4) {
            frameTypeStr = "Quartet2";
        } else if (frame.getFrameType() == 2) {
            frameTypeStr = "Quartet";
        }

        //create the GSM alarms, one per slot
        String hostName = System.getProperty("icontrol.server.hostname");
        // The icontrol.server.hostname system property overrides the resolved local host name; if
        // resolution fails, "localhost" is used.
        if (hostName == null) {
            try {
                hostName = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException uhex) {
                hostName = "localhost";
            }
        }

        cardAlarmDesc = new AlarmDescriptor[nOfSlotsToShowInGSM];
        cardAlarmState = new byte[nOfSlotsToShowInGSM];
        alarmTextValue = new String[nOfSlotsToShowInGSM];
        // Any exception in the alarm setup is only logged; the parameter map and the queue thread
        // below are still set up.
        try {
            String port = getComportName(frame.getComName());
            String[] directory = {"Health monitoring",
                    frameTypeStr + " ID [" + frame.getFrameAddress() + "] port " + port + " on " + hostName};
            String uriBasic = "health://" + hostName + "/" + port + "/" + frame.getFrameType() + "/" + frame.getFrameAddress();
            for (int i = 0; i < nOfSlotsToShowInGSM; i++) {
                int slot = i + 1;
                cardAlarmDesc[i] = new AlarmDescriptorImpl(
                        new URI(uriBasic + "@slot" + slot),   //slotID
                        "Slot " + slot,         //slot name
                        directory,              //system location to appear in GSM "Tree"
                        "MTFrameService",       //group name
                        new URI(uriBasic),      //frame URI
                        5);
            }

            // Descriptors are registered before any alarm that refers to them is dispatched.
            AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(cardAlarmDesc);                           //alarm descriptors

            long time = System.currentTimeMillis();
            AlarmImpl[] alarm = new AlarmImpl[nOfSlotsToShowInGSM];
            for (int i = 0; i < nOfSlotsToShowInGSM; i++) {
                // A null reference status is shown as "Empty".
                String tmp = refManager.getAllRefStatuses()[i];
                if (tmp == null) {
                    alarmTextValue[i] = "Empty";
                } else {
                    alarmTextValue[i] = tmp;
                }
                // The level passed last, -1, is the value cardAlarmState starts at, since
                // notifyGSM later sends the stored value as the previous level.
                alarm[i] = new AlarmImpl(
                        cardAlarmDesc[i],       // descriptor
                        (byte) 40,
                        (byte) -1,
                        alarmTextValue[i],   // alarm text to appear in GSM list
                        time);                  // Timestamp
                //set initial values of alarm states
                cardAlarmState[i] = -1;
            }
            AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(alarm);
        } catch (Exception ex) {
            log.error("MTFrameService", ex);
        }


        try {
            MTParameter xp;
            // Here the second MTParameter argument pairs with the value's class: 1 for Integer, 4
            // for String and 5 for Boolean.
            xp = new MTParameter(new Integer(frame.getNumOfSlots()), 1, false, 1);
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

            // Covers every slot of the frame, not just those reported to GSM, so "label17" and
            // "label18" exist on an 18-slot frame.
            for (int i = 0; i < frame.getNumOfSlots(); i++) {
                // Each slot entry holds true when the slot is empty.
                xp = new MTParameter(Boolean.valueOf(frame.isSlotEmpty(i)), 5, false, 1);
                xp.setKey("slot" + (i + 1));
                all_parameters.put(xp.getKey(), xp);
                if (log.isDebugEnabled()) {
                    if (frame.isSlotEmpty(i)) {
                        log.debug("<init> - SLOT " + (i + 1) + " is empty");
                    } else {
                        log.debug("<init> - SLOT " + (i + 1) + " is NOT empty");
                    }
                }

                MTParameter xp1 = new MTParameter(getLabel(i), 4, false, 1);
                xp1.setKey("label" + (i + 1));
                all_parameters.put(xp1.getKey(), xp1);

                MTParameter xp2 = new MTParameter(getToken(i), 4, false, 1);
                xp2.setKey("token" + (i + 1));
                all_parameters.put(xp2.getKey(), xp2);

                // The same "slot_changed" key is overwritten on each pass, so only the last slot's
                // 0-based value remains, e.g. 17 on an 18-slot frame. Later updates store 1-based
                // numbers.
                MTParameter xp3 = new MTParameter(new Integer(i), 1, false, 1);
                xp3.setKey("slot_changed");
                all_parameters.put(xp3.getKey(), xp3);
            }
            // Started only after the map is filled, because run() pushes the whole map to clients
            // once registration finishes.
            queueThread = new Thread(this, "MTFrameService");
            queueThread.start();
        } catch (Exception ex) {
            log.error("<init>", ex);
        }
    }

    /**
     * On Linux the first match among ttySI (6 chars), ttyS (all digits kept) and ttyR (5 chars) is taken. ttySI must
     * be tested before ttyS, which would also match it; any other tty name (the fake driver's
     * ttyImaging0) is kept whole. Elsewhere 4 chars from "COM" are kept.
     * Cutting at '_' drops anything after a shorter name.
     */
    private String getComportName(String token) {
        String temp = null;
        int index = 0;
        Properties systemProperty = System.getProperties();
        String operatingSystem = systemProperty.getProperty("os.name");
        // Only an os.name exactly equal to "Linux" takes the tty branch; every other system is
        // treated as using COM names.
        if (operatingSystem.compareTo("Linux") == 0) {
            if ((index = token.indexOf("ttySI")) != -1) {
                // E.g. "ttySI3_a" keeps "ttySI3", while "ttyS0_1" keeps "ttyS0_1" here and is cut
                // to "ttyS0" below.
                temp = token.substring(index, index + 6);
            } else if ((index = token.indexOf("ttyS")) != -1) {
                temp = token.substring(index);
            } else if ((index = token.indexOf("ttyR")) != -1) {
                temp = token.substring(index, index + 5);
            } else if ((index = token.indexOf("tty")) != -1) {
                temp = token.substring(index);
            }
            if(temp != null && temp.indexOf('_') != -1){
                temp = temp.substring(0, temp.indexOf('_'));
            }
        } else {
            index = token.indexOf("COM");
            // A token without "COM" gives index -1, and substring throws
            // StringIndexOutOfBoundsException, which the constructor's try block catches and logs.
            temp = token.substring(index, index + 4);
            if(temp.indexOf('_') != -1){
                temp = temp.substring(0, temp.indexOf('_'));
            }

        }
        return temp;
    }

    public void run() {
        // Registration runs on this thread before any queued item is taken, so the initial
        // "ALL_DATA" push comes before all slot updates.
        registerToJini();
        while (true) {
            // Only InterruptedException is caught; after logging it the loop goes on, while any
            // other exception thrown in the body ends this thread.
            try {
                Object x = queue.get();
                if (x instanceof MTMessageWrapper) {
                    MTMessageWrapper mw = (MTMessageWrapper) x;
                    // Message types 1000, 1001 and 1002 are handled alike by refreshing that slot;
                    // other types are ignored.
                    switch (mw.getMessageType()) {
                        case 1000:
                        case 1001:
                        case 1002: {
                            MTSlot slot = frame.getSlot(mw.getSlotAddress());
                            updateClients(slot);
                            break;
                        }
                    }
                }
                if (x instanceof ReferenceConfigCommand) {
                    ReferenceConfigCommand cmd = (ReferenceConfigCommand) x;
                    // The 0-based command slot must fall inside the GSM arrays; commands for later
                    // slots are dropped entirely, parameter changes included.
                    if (cmd.slot < nOfSlotsToShowInGSM) {
                        refExchangeMap.clear();
                        refManager.processCommand((ReferenceConfigCommand) x, refExchangeMap);
                        // Changes go into all_parameters before "slot_changed" is added, so the
                        // stored "slot_changed" entry is not altered here; only clients get the
                        // 1-based slot number.
                        if (refExchangeMap.size() > 0) {
                            all_parameters.putAll(refExchangeMap);

                            //send an event about slot change
                            MTParameter xp = new MTParameter(new Integer(((ReferenceConfigCommand) x).slot + 1),
                                    1, false, 1);
                            xp.setKey("slot_changed");
                            refExchangeMap.put(xp.getKey(), xp);

                            update(refExchangeMap);
                        }
                        // Runs even when the command produced no parameter changes.
                        refreshGSMTextValue((ReferenceConfigCommand) x);
                    }
                }
            } catch (InterruptedException ex) {
                log.error("run", ex);
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------
    // check the text value in GSM - as it can change 
    //------------------------------------------------------------------------------------------------------------
    private void refreshGSMTextValue(ReferenceConfigCommand x) {
        // No alarm is sent when the manager has no status for the slot.
        String tmp = refManager.getAllRefStatuses()[x.slot];
        if (tmp != null) {
            String nText;
            // Type 0 sends level 10 with the card name, e.g. "CardX - OK". Type 1 sends level -1
            // with the bare status. Types 2 and 3 send a text-only alarm that leaves the stored
            // level unchanged, and any other type sends nothing.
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


    //------------------------------------------------------------------------------------------------------------
    // notify GSM about the alarm
    //------------------------------------------------------------------------------------------------------------
    private void notifyGSM(int idxAlarm, String txt, byte alarmLevel) {
        // The stored level is read as the previous level before it is overwritten below, so
        // dispatch must come before the update.
        AlarmImpl alarm = new AlarmImpl(
                cardAlarmDesc[idxAlarm], //descriptor
                cardAlarmState[idxAlarm], //previous alarm level
                alarmLevel,
                txt,                       // alarm text
                System.currentTimeMillis());

        AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});

        // The cached text and level change only after dispatch returns; if dispatch throws, they
        // keep their old values.
        alarmTextValue[idxAlarm] = txt;
        cardAlarmState[idxAlarm] = alarmLevel;

    }

    //------------------------------------------------------------------------------------------------------------
    // notify GSM about the alarm
    //------------------------------------------------------------------------------------------------------------
    private void notifyGSM(int idxAlarm, String txt) {
        // This form carries no level, so cardAlarmState keeps its value.
        AlarmImpl alarm = new AlarmImpl(
                cardAlarmDesc[idxAlarm], //descriptor
                txt,                       // alarm text
                System.currentTimeMillis());

        AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[]{alarm});

        alarmTextValue[idxAlarm] = txt;
    }


    protected void registerToJini() {
        String temp = String.valueOf(frame.getFrameAddress());
        String frameAddress;
        // Pads a single-digit address to two digits, e.g. 5 becomes "05" while 12 stays "12".
        if (temp.length() == 1) {
            frameAddress = "0" + temp;
        } else {
            frameAddress = temp;
        }

        // Any type other than 3 or 4 is named QUARTET in the token, though the Name entry below
        // uses "Error" for types outside 2 to 4.
        String frameType;
        if (frame.getFrameType() == 3) {
            frameType = "SYMPHONIE";
        } else if (frame.getFrameType() == 4) {
            frameType = "QUARTET2";
        } else {
            frameType = "QUARTET";
        }
        //IP_COM_FRAMETYPE_FRAMEADDR
        String token = frame.getIP() + "_" + frame.getComName() + "_" + frameType + "_" + frameAddress;
        try {
            // initService comes before the join, and the full map is pushed only after the join.
            // Any failure is logged, and the queue loop in run() still starts.
            initService(token, this);

            String name;
            if (frame.getFrameType() == 3) {
                // The Name entry uses the unpadded address, e.g. "SYMPHONIE_5".
                name = "SYMPHONIE_" + frame.getFrameAddress();
            } else if (frame.getFrameType() == 4) {
                name = "QUARTET2_" + frame.getFrameAddress();
            } else if (frame.getFrameType() == 2) {
                name = "QUARTET_" + frame.getFrameAddress();
            } else {
                name = "Error";
            }

            Entry[] atrib = {new Name(name),
                    new BasicServiceType("FrameService"),
                    new MirandaLongID(token),
                    new MirandaShortID(token),
                    new NetworkPath(getNetworkPath())};

            // The proxy is built over this service with a new empty map.
            Object proxy = new MTGenProxy(this, new HashMap());
            joinJiniCommunity(atrib, proxy);

            update("ALL_DATA", all_parameters);
        } catch (Exception exc) {
            log.error("registerToJini", exc);
        }
    }


    //------------------------------------------------------------------------------------------------------------
    // Returns the stored parameter for the given key
    //------------------------------------------------------------------------------------------------------------
    public Object getParameter(Object key) {
        // Returns the shared map's entry, or null for an unknown key.
        log.debug("getParameter - CALLED! " + key);
        return all_parameters.get(key);
    }

    public void stopService() {
        this.stopCommand();
        log.info("stopService - Stopping FrameService");
    }

    public void setParameter(Object key, String type, Object val) {
    }

    public void addUpdateListener(MTUpdateInterface x) {
    }


    /**
     * Indexes 0 to 15 describe real slots. An empty slot shows the manager's removed-card text if
     * there is any, else e.g. "Slot 3 : Empty" for index 2, and an occupied slot shows "Module "
     * plus the card ID. Indexes 16 and 17 get fixed names, and anything higher gets an empty
     * string.
     */
    public String getLabel(int i) {
        if (i < 16) {
            if (frame.isSlotEmpty(i)) {
                String temp = refManager.checkMissingCardInSlot(i);        //check for removed card
                if (temp == null) {
                    temp = String.valueOf(i + 1);
                    temp = "Slot " + temp + " : Empty";
                }
                return temp;
            } else {
                MTSlot slot = frame.getSlot(i);
                MTCard card = slot.getCard();
                return "Module " + String.valueOf(card.getID());
            }
        } else if (i == 16) {
            return "Reference card";
        } else if (i == 17) {
            return "Controller card";
        } else {
            return "";
        }
    }

    /**
     * Returns "" when the slot has no card or the card has no token, so the stored token entry is
     * never null.
     */
    public String getToken(int i) {
        MTSlot slot = frame.getSlot(i);
        MTCard card = slot.getCard();
        if (card == null || card.getToken() == null) {
            return "";
        } else {
            return card.getToken();
        }
    }


    private static final String getHostNameAndIPAddress(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            return address.getHostName().equals(address.getHostAddress()) ? address.getHostAddress() : (address.getHostName() + " (" + address.getHostAddress() + ")");
        } catch (UnknownHostException e) {
            log.warn("getHostNameAndIPAddress - " + host, e);
            return host;
        }
    }


    public String getNetworkPath() {
        return getHostNameAndIPAddress(frame.getIP()) + "***" + frame.getComName();
    }

    /**
     * Rebuilds one slot's empty flag, label and token entries plus a 1-based "slot_changed",
     * writes each to all_parameters and sends only these four to clients. Any exception is logged
     * and dropped.
     */
    private void updateClients(MTSlot _slot) {
        try {
            int slotAddr = _slot.getAddress();
            MTParameter xp;
            HashMap map = new HashMap();

            // slotAddr is 0-based, so address 2 updates the keys "slot3", "label3" and "token3".
            xp = new MTParameter(Boolean.valueOf(frame.isSlotEmpty(slotAddr)), 5, false, 1);
            xp.setKey("slot" + (slotAddr + 1));
            map.put(xp.getKey(), xp);
            all_parameters.put(xp.getKey(), xp);
            if (log.isDebugEnabled()) {
                if (frame.isSlotEmpty(slotAddr)) {
                    log.debug("updateClients - UPDATE SLOT " + (slotAddr + 1) + " is empty");
                } else {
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

            //send an event about slot change
            xp = new MTParameter(new Integer(slotAddr + 1), 1, false, 1);
            xp.setKey("slot_changed");
            map.put(xp.getKey(), xp);
            all_parameters.put(xp.getKey(), xp);

            update(map);
        } catch (Exception ex) {
            log.error("updateClients", ex);
        }
    }
}
