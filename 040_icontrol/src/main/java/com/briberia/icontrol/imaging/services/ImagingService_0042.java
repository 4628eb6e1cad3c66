/*
 * Turns one hardware module's single status page into named client parameters, accepts client sets
 * for the writable ones, and raises an alarm when the input loses lock. Each module notification
 * replaces the stored page and compares every page item's bit field with the previous page.
 * Changed items are re-read through get methods found by reflection and queued in
 * ServiceStateTable before listeners are notified. Client sets take the same reflective path to
 * set methods, which end in doSet. Cached fields (lvl, Bal, Mono and the v_ values) link reads and
 * writes: getters fill them, INC/DEC steps start from them, and the virtual aMono and aBalOut
 * values are built from them.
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

public class ImagingService_0042 extends MTGenImagingService implements SDA721i_0042Interface {

    /**
     * Only one page exists, so params holds one map and every page loop runs once. The fixed
     * pageID 0 in notificationFromTheModule depends on this.
     */
    private static final int MAX_NUM_PAGES = 1;

    /**
     * One map per page, from parameter key to the pItem that describes its bit field and its get
     * and set methods. The maps are filled only in the constructor.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    //Hashmap for the static info descriptors of the parameters (keys end with "_INFO")
    private HashMap infoStatic = new HashMap();
    //Hashmap for the virtual parameters that are not linked to one specific module parameter (they can be built from
    //one or more module parameters)
    private HashMap virtualParams = new HashMap();

    //variables for the global virtual parameters
    private long lastsettime = -1;
    /**
     * Last balance step seen by getBal, after the raw-16 adjustment. No read can return -100, so
     * the first read always counts as a change and queues aBalOut.
     */
    private int v_Bal = -100;
    /**
     * 100000 means "not read from the module yet". getLvl and getBal replace it on their first
     * read. INC/DEC on Mono start from the module's current mono bits.
     */
    private int lvl = 100000;
    private int Bal = 100000;
    /**
     * Only setMono_DB writes Mono. SET overwrites it, and INC/DEC first reset it to 0 and rebuild
     * it from the cached bits, so the 100000 start value never reaches doSet.
     */
    private int Mono = 100000;
    /**
     * Cached left and right mono bits, filled by getMonoLeft and getMonoRight and read by
     * getMono_DB and setMono_DB. The value -100 cannot match a read, so the first read of each
     * side counts as a change.
     */
    private int v_monoleft = -100;
    private int v_monoright = -100;

    //the alarm that signals that there is no input lock
    private OverallStatusSupportedAlarm logID_NoLock;

    /**
     * Construct an instance of the service.
     *
     */
    public ImagingService_0042() throws RemoteException
    {
        super();

        //create a ServiceAlarmHandler
        createServiceAlarmHandler();

        // This sets logID_NoLock and alarmGrp, which notificationFromTheModule dispatches to and
        // getParameter returns, so both exist before the service can receive a page or a request.
        initAlarms();

        //-------------------------------------------------------------------
        //Create a pItem for each module parameter (and the virtual parameters)
        //pItem(key, getFunc, setFunc, page, lsb, msb, min, max, wb)
        //-------------------------------------------------------------------
        params[0] = new HashMap();
        // Read-only items have a null set method and wb 0, and the writable items carry wb 16.
        // Single-bit fields such as bit 10 have lsb equal to msb, so their size is 1 and their
        // range is 0..1.
        params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
        params[0].put("aStatusAES1", new pItem("aStatusAES1", "getGenInt", null, 0, 12, 12, 0, 1, 0));
        // Bits 13..15 form a 3-bit code from 0 to 7, which matches the eight entries of
        // avWarningLis1_INFO.
        params[0].put("avWarningLis1", new pItem("avWarningLis1", "getGenInt", null, 0, 13, 15, 0, 7, 0));
        params[0].put("aMonitMuteOutLR", new pItem("aMonitMuteOutLR", "getGenInt", "setGenInt", 0, 17, 17, 0, 1, 16));
        params[0].put("aMonPadOut", new pItem("aMonPadOut", "getGenInt", "setGenInt", 0, 18, 18, 0, 1, 16));
        // The two mono bits use dedicated getters, so a change on either side also recomputes the
        // virtual aMono value and queues it.
        params[0].put("aMonoOutL", new pItem("aMonoOutL", "getMonoLeft", "setGenInt", 0, 19, 19, 0, 1, 16));
        params[0].put("aMonoOutR", new pItem("aMonoOutR", "getMonoRight", "setGenInt", 0, 20, 20, 0, 1, 16));
        // This 8-bit field covers bits 21..28 and holds 0..192. getLvl seeds the lvl cache and
        // setLvl clamps to the same range.
        params[0].put("aMonLvlOutLR", new pItem("aMonLvlOutLR", "getLvl", "setLvl", 0, 21, 28, 0, 192, 16));
        infoStatic.put("aMonLvlOutLR_INFO", getLevelInfo(null));
        // This 5-bit field covers bits 29..33 and holds raw 0..31. getBal and setBal convert it to
        // steps 0..30 by skipping raw 16.
        params[0].put("aMonBalOutLR", new pItem("aMonBalOutLR", "getBal", "setBal", 0, 29, 33, 0, 31, 16));
        infoStatic.put("aMonBalOutLR_INFO", getInfoBal(null));
        params[0].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", null, 0, 34, 34, 0, 1, 0));
        params[0].put("aAESAudio1", new pItem("aAESAudio1", "getGenInt", null, 0, 35, 35, 0, 1, 0));
        params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", null, 0, 36, 36, 0, 1, 0));

        // This virtual item spans both mono bits (19..20) as one value from 0 to 3. It is not in
        // params, so notificationFromTheModule never compares it. It reaches clients only when
        // getMonoLeft or getMonoRight queue it, or through getServiceDataObject.
        virtualParams.put("aMono", new pItem("aMono", "getMono_DB", "setMono_DB", 0, 19, 20, 0, 3, 16));
        // This item covers the same field as aMonBalOutLR, so reading either key runs getBal and
        // setting either key runs setBal.
        virtualParams.put("aBalOut", new pItem("aBalOut", "getBal", "setBal", 0, 29, 33, 0, 31, 16));

        //the info of each parameter is stored in infoStatic as an MTParameter
        //under the key <key> + "_INFO"

        MTStatusInfo StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Global Error";
        MTStatus Status[] = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;
        infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Global Warning";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Warning", "WARN", 2);
        StatusInfo.status = Status;
        infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Mono Status";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("Mono Off", "SEP", 3);
        Status[1] = new MTStatus("Mono Left", "LEFT", 2);
        Status[2] = new MTStatus("Mono Right", "RGHT", 2);
        Status[3] = new MTStatus("Mono On", "MONO", 1);
        StatusInfo.status = Status;
        // The four entries follow the order of the 0..3 value that getMono_DB builds: off, left
        // only, right only, both.
        infoStatic.put("aMono_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Balance (dB)";
        // There are 31 entries, one for each balance step 0..30 that getBal reports, with CENTER
        // at index 15.
        Status = new MTStatus[31];
        Status[0] = new MTStatus("ENDL", "ENDL", 1);
        Status[1] = new MTStatus("L_14", "L_14", 1);
        Status[2] = new MTStatus("L_13", "L_13", 1);
        Status[3] = new MTStatus("L_12", "L_12", 1);
        Status[4] = new MTStatus("L_11", "L_11", 1);
        Status[5] = new MTStatus("L_10", "L_10", 1);
        Status[6] = new MTStatus("L_9", "L_9", 1);
        Status[7] = new MTStatus("L_8", "L_8", 1);
        Status[8] = new MTStatus("L_7", "L_7", 1);
        Status[9] = new MTStatus("L_6", "L_6", 1);
        Status[10] = new MTStatus("L_5", "L_5", 1);
        Status[11] = new MTStatus("L_4", "L_4", 1);
        Status[12] = new MTStatus("L_3", "L_3", 1);
        Status[13] = new MTStatus("L_2", "L_2", 1);
        Status[14] = new MTStatus("L_1", "L_1", 1);
        Status[15] = new MTStatus("CENTER", "C", 1);
        Status[16] = new MTStatus("R_1", "R_1", 1);
        Status[17] = new MTStatus("R_2", "R_2", 1);
        Status[18] = new MTStatus("R_3", "R_3", 1);
        Status[19] = new MTStatus("R_4", "R_4", 1);
        Status[20] = new MTStatus("R_5", "R_5", 1);
        Status[21] = new MTStatus("R_6", "R_6", 1);
        Status[22] = new MTStatus("R_7", "R_7", 1);
        Status[23] = new MTStatus("R_8", "R_8", 1);
        Status[24] = new MTStatus("R_9", "R_9", 1);
        Status[25] = new MTStatus("R_10", "R_10", 1);
        Status[26] = new MTStatus("R_11", "R_11", 1);
        Status[27] = new MTStatus("R_12", "R_12", 1);
        Status[28] = new MTStatus("R_13", "R_13", 1);
        Status[29] = new MTStatus("R_14", "R_14", 1);
        Status[30] = new MTStatus("ENDR", "ENDR", 1);
        StatusInfo.status = Status;
        infoStatic.put("aBalOut_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES input";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Lock", "LCK", 1);
        Status[1] = new MTStatus("No Lock", "NLCK", 3);
        StatusInfo.status = Status;
        infoStatic.put("aStatusAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input Status";
        Status = new MTStatus[8];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Validity Bit High", "VAL", 3);
        Status[2] = new MTStatus("Confidence Flag Error", "CFLG", 3);
        Status[3] = new MTStatus("Slipped Sample", "SLIP", 3);
        Status[4] = new MTStatus("CRC Error", "CRC", 3);
        Status[5] = new MTStatus("Parity Error", "PARI", 3);
        Status[6] = new MTStatus("Biphase Coding Error", "BIPH", 3);
        Status[7] = new MTStatus("No Lock", "NLCK", 3);
        StatusInfo.status = Status;
        infoStatic.put("avWarningLis1_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Channel Status";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Professional", "PRO", 1);
        Status[1] = new MTStatus("Consumer", "CONS", 1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Data Type";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Audio", "AUD", 1);
        Status[1] = new MTStatus("Non Audio", "NAUD", 2);
        StatusInfo.status = Status;
        infoStatic.put("aAESAudio1_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Emphasis ";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No emphasis", "OFF", 1);
        Status[1] = new MTStatus("Emphasis", "ON", 1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        MTChoice[] Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitMuteOutLR_INFO",
                new MTParameter(ChoiceInfo, 22, true, 2));


        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Dim";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("-20dB", "20DB", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonPadOut_INFO", new MTParameter(ChoiceInfo, 22, true, 2));


        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mono Left";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("MONO", "ON", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonoOutL_INFO", new MTParameter(ChoiceInfo, 22, true, 2));


        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mono Right";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("MONO", "ON", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonoOutR_INFO", new MTParameter(ChoiceInfo, 22, true, 2));


    }

    private void initAlarms() {
        String key = "SDA-721i_42";

        // The alarm is created for the aStatusAES1 key under the group key and handed
        // mapAccessAlarms. notificationFromTheModule feeds it bit 12 of each accepted page.
        logID_NoLock = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aStatusAES1","Input Error",key, mapAccessAlarms);

        // The group's key dServiceAlarmGroup is the same key that getParameter and
        // getServiceDataObject use to hand the group to clients.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",key);

        alarmGrp.addLeafAlarm(logID_NoLock);

        //Adds the card LED status alarm
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(key));
        // The LED alarm is added to the group and also stored in mapAccessAlarms under its own
        // key.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

    }

    /**
     * notify the service that it place in the frame or expansion frame has been found.
     *
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {

        //Call setModuleParameters to set up the MAX_NUM_PAGES, the maximum length of each page (linked to the
        //limits in the modules) and the Number of different requests that can be cached.
        //Do not modify the numbers!!!!
        System.out.println("SDA-721 ID 42 FOUND!");
        setModuleParameters(MAX_NUM_PAGES, 37, 1);

        //The entries must contain at least Name, Comment, BasicServiceType
        Entry[] temp2 = {
        new Name("SDA-721i ID 42"), //Name of the service
                    new Comment("Digital Audio Monitoring Distribution Amplifier"), // Comment
                    new BasicServiceType("SDA-721i_42"), // ServiceType (strategy)
                    new MirandaServiceStatus("OK"),
                    new PhysicalGroup("RACK 0",
                                      tokenHandler.getStringFrameTypeFromMessageToken(token) +
                                      " " +
                                      tokenHandler.getFrameIDFromMessageToken(token),
                                      String.valueOf
                                      (tokenHandler.getFrameSlotFromMessageToken(token))), //Location of the service
                    new LogicalGroup("Grp0", "Fct0"),
                    new ServiceInfo("SDA-721i_0042", "Acme Broadcast Inc.",
                                    "Acme Broadcast Inc.",
                                    "1.00", "SDA721i", "0001")
        };

        // serviceType is assigned before initProtocol, which is the last step and receives the
        // entries and the proxy.
        serviceType = "SDA-721i_42"; //Name of the SERVICETYPE of the service

        // The proxy wraps this service together with nameList. The entries go with it, including a
        // location built from the token's frame type, frame ID and slot.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp2, new MTGenProxy(this, nameList));
    }


    //This method returns a Hashmap with all the parameters of the module
    /**
     * Send an instance of the service data object to the client.
     *
     */
    public Object getServiceDataObject() {
        // Every page item and virtual item is read fresh through getParam. A null result, from a
        // failed read, leaves the key out of the map instead of storing null.
        HashMap all_params = new HashMap();
        Object obj = null;
        int i;

        for (i = 0; i < MAX_NUM_PAGES; ++i) {
            Iterator it = params[i].values().iterator();
            while (it.hasNext()) {
                pItem item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }
            }
        }

        // Virtual items go through the same getters as page items. getBal therefore runs twice,
        // once for aMonBalOutLR and once for aBalOut, and may queue aBalOut in ServiceStateTable
        // as a side effect.
        Iterator it = virtualParams.values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem)it.next();
            obj = getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }
        }

        //puts the other parameters (that were defined in the constructor of this service) in the Hashmap
        all_params.putAll(infoStatic);
        //Adds the alarm group
        all_params.put("dServiceAlarmGroup", alarmGrp);
        //returns the hashmap with all the parameters of the module

        return all_params;
    }

    //update the parameters in the client if some parameters have changed (or are set the first time)
    /**
     * Process a service notification message from the hardware.
     *
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {
        // A page whose first byte is 0 is dropped before anything is stored. pageBuf, the clients
        // and the no-lock alarm all keep their previous state.
        if (data[0] == 0)
            return;

        Object obj = null;
        boolean updateClient = false;
        byte[] currentPage = new byte[10];
        int pageID = 0; //page that will be read for the parameters

        //Clear the ServiceStateTable
        ServiceStateTable.clear();
        //then refill the ServiceStateTable only with the parameters that have changed:
        //keep a copy of the previous page, then store the new one
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        // Only the store into pageBuf is synchronized. The previous page has already been copied
        // into currentPage for the comparison below.
        synchronized (pageBuf) {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        // Only real module items are compared here, and virtual items reach ServiceStateTable
        // through the getters' side effects. While serviceReady is false, every item is re-read
        // and queued even if its bits did not change.
        Iterator it = params[pageID].values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem)it.next();
            // For example, aMonLvlOutLR has lsb 21 and msb 28, which gives a size of 8 bits.
            int size = item.msb - item.lsb + 1;

            //check if the parameter has changed from the old to the current frame
            if ((DataParser.getValueFromBitStream(data, item.lsb, size) ==
                DataParser.getValueFromBitStream(currentPage, item.lsb, size)) && serviceReady) {
                //No update needed
            } else {
                // A null from getParam, meaning a failed read, leaves that key out of this
                // notification.
                obj = getParam(item.key);
                if (obj != null) {
                    ServiceStateTable.put(item.key, obj);
                    updateClient = true;
                }
            }
        }

        //Forwards the parameter list containing the parameters that have changed from the old message to the new one to the client
        if (updateClient || (ServiceStateTable.size() != 0)) {
            // Listeners are called only when something was queued. Once serviceReady is true, an
            // unchanged page sends nothing.
            notifyProxyListeners();
        }

        //update the no-lock alarm from the AES input status bit
        dispatchAlarm(logID_NoLock, DataParser.getValueFromBitStream(data, 12, 1));

    }

    //returns the appropriate parameter from the module
    private Object getParam(Object key) {
        // Page maps are searched before virtualParams, so a key present in both would resolve to
        // the page item. Keys that are not Strings always give null.
        int i;
        pItem item = null;
        boolean found = false;

        //Searches in all pages
        if (key instanceof String) {
            for (i = 0; i < MAX_NUM_PAGES; ++i) {

                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found && virtualParams.containsKey(key)) {
                item = (pItem)virtualParams.get(key);
            }
            // An item that is not found, or has no get method, yields null.
            if (item != null && item.getfunc != null) {
                try {
                    Class[] getpars =
                    {
                        Class.forName("java.lang.Object")};
                    Object[] values =
                    {
                        item};

                    // The method named in the pItem is looked up with getDeclaredMethod on the
                    // runtime class, with a single Object parameter. Each get method must
                    // therefore be declared in that class with that signature. The pItem itself is
                    // passed as the argument.
                    Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
                    if (m != null) {
                        return m.invoke(this, values);
                    }
                } catch (Exception exc) {
                    // Any failure in lookup or invocation is printed and turned into null. This
                    // includes an exception thrown inside the getter, which invoke wraps.
                    exc.printStackTrace();
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Get a parameter.
     *
     */
    public Object getParameter(Object key) {
        // The alarm group is not a pItem, so it is answered here directly. A null key throws
        // NullPointerException on this call.
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        } else {
            return getParam(key); //Generic get
        }
    }

    /**
     * Set the value of a parameter.
     *
     */
    public void setParameter(Object key, String type, Object val) {
        // Alarm and reference configuration commands are checked first. When one matches, it
        // consumes the call before any pItem lookup.
        if (checkAlarmConfigCommands(key, val)) {
            return;
        }
        if (checkRefConfigCommand(key, val)) {
            return;
        }

        int i;
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (i = 0; i < MAX_NUM_PAGES; ++i) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // An unknown key gives null here, so the set is ignored. Items whose setfunc is
                // null, the read-only ones, are also ignored.
                item = (pItem)virtualParams.get(key);
            }

            if (item != null && item.setfunc != null) {
                try {
                    Class[] setpars =
                    {
                        Class.forName("java.lang.String"),
                        Class.forName("java.lang.Object"),
                        Class.forName("java.lang.Object")
                    };
                    Object[] values =
                    {
                        type, val, item};

                    // Set methods must take (String, Object, Object): the request type, the
                    // client's value and the pItem.
                    Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
                    if (m != null) {
                        m.invoke(this, values);
                    }
                } catch (Exception exc) {
                    // Failures are printed and not passed on, so the client receives no error. One
                    // example is a value that is not an Integer, which fails the setters' cast and
                    // is wrapped by invoke.
                    exc.printStackTrace();
                }
            }
        }
    }


    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            // This reads the item's bit field lsb..msb on its page within min..max. For example,
            // avWarningLis1 reads bits 13..15 as a value from 0 to 7.
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));

            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            // On ParameterException, ret stays null, getParam passes that on, and its callers skip
            // the key.
            ex.printStackTrace();
        }
        return ret;
    }

    private void setGenInt(String type, Object val, Object item) {
        int tmp = 1;
        pItem pi = (pItem)item;
        //Over / Under flow is checked by the function doSet
        if (type.compareTo("SET") == 0) {
            // Only SET uses the client's value. Any other type sends 1 to doSet with that type
            // unchanged; for example, an INC on aMonPadOut passes type INC and value 1.
            tmp = (Integer)val;
        } else {
            tmp = 1;
        }
        // The request type is forwarded as received. setBal, setLvl and setMono_DB instead always
        // send SET with an absolute value.
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

    }


    private Object getLevelInfo(Object item) {
        MTParameter ret = null;
        // The constructor calls this with null and stores the result under aMonLvlOutLR_INFO.
        MTSliderInfo range = new MTSliderInfo("Output Level", -96., 0., 0.5, 1, 16., "dB");

        ret = new MTParameter(range, 21, true, 2);
        return ret;
    }

    private Object getInfoBal(Object item) {
        MTParameter ret = null;
        // The constructor calls this with null and stores the result under aMonBalOutLR_INFO.
        MTSliderInfo range = new MTSliderInfo("Balance", -15., 15., 1., 3, 0., "dB");
        ret = new MTParameter(range, 21, true, 1);
        return ret;
    }

    private Object getBal(Object item) {
        pItem pi = (pItem)item;
        int tmp = -1;
        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            //the module skips the raw value 16
            if (tmp >= 16) {
                // Worked values: raw 15 gives 15, raw 17 gives 16, and raw 31 gives 30, while raw
                // 16 also gives 15. Results therefore fall in 0..30, matching the 31 entries of
                // aBalOut_INFO.
                tmp -= 1;
            }

            // Only the first successful read seeds Bal. After that, only setBal changes it, so
            // INC/DEC steps start from the last value set.
            if (Bal == 100000) {
                Bal = tmp;
            }
            if (v_Bal != tmp) {
                v_Bal = tmp;
                // v_Bal is updated before getBalance_DB runs because that method reports v_Bal.
                // The queued aBalOut entry goes out with the current notification, since
                // notificationFromTheModule clears the table first.
                ServiceStateTable.put("aBalOut", getBalance_DB(null));
            }
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        // If doGet throws, tmp stays -1 and that value is returned.
        return new MTParameter(new Integer(tmp), 1, true, 2);
    }

    private void setBal(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        // val is cast before the type is checked, so every request type needs an Integer value.
        int tmp = (Integer)val;
        if (type.compareTo("SET") == 0) {
            System.out.println("SET : " + tmp);
            Bal = tmp;
        } else {
            // INC/DEC steps are capped at 3. For example, Bal 28 with INC 5 adds 3 to reach 31 and
            // is then clamped to 30.
            if (tmp > 3) {
                tmp = 3;
            }
            if (type.equalsIgnoreCase("dec")) {
                System.out.println("DEC");
                Bal -= tmp;
            } else {
                System.out.println("INC");
                Bal += tmp;

            }
        }
        if (Bal > 30) {
            Bal = 30;
        }
        if (Bal < 0) {
            Bal = 0;
        }

        //the module skips the raw value 16
        int raw = Bal;
        // Worked values: Bal 15 writes raw 15, Bal 16 writes raw 17, and Bal 30 writes raw 31, the
        // pItem's max. Raw 16 is never written.
        if (raw >= 16) {
            raw += 1;
        }
        // The value is always written as SET with the absolute raw value, whatever the client's
        // request type was.
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, raw, pi.lsb, pi.msb, pi.wb);
    }

    private Object getLvl(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Only the first successful read seeds lvl. After that, only setLvl changes it, so
            // steps start from the last value written.
            if (lvl == 100000) {
                lvl = stat;
            }
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private void setLvl(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = (Integer)val;
        if (type.compareTo("SET") == 0) {

            lvl = tmp;
        } else {
            // Steps are capped at 10, and lvl is then clamped to the field's range 0..192. For
            // example, lvl 188 with INC 15 adds 10 to reach 198 and is cut to 192.
            if (tmp > 10) {
                tmp = 10;
            }
            if (type.equalsIgnoreCase("dec")) {
                lvl -= tmp;
            } else {
                lvl += tmp;
            }
        }
        if (lvl > 192) {
            lvl = 192;
        }
        if (lvl < 0) {
            lvl = 0;
        }
        // The value is written as SET with the absolute level, so the client's INC/DEC type never
        // reaches doSet.
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, lvl, pi.lsb, pi.msb, pi.wb);
    }

    private Object getMonoLeft(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            // The cache is assigned before getMono_DB runs because getMono_DB reads v_monoleft.
            // The -100 start value makes the first read queue aMono.
            if (v_monoleft != tmp.intValue()) {
                v_monoleft = tmp.intValue();
                ServiceStateTable.put("aMono", getMono_DB(virtualParams.get("aMono")));
            }
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getMonoRight(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            // This mirrors getMonoLeft for the right bit, so a change on either side queues a
            // recomputed aMono.
            if (v_monoright != tmp.intValue()) {
                v_monoright = tmp.intValue();
                ServiceStateTable.put("aMono", getMono_DB(virtualParams.get("aMono")));
            }
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getMono_DB(Object item) {
        //combine the left and right mono flags: 0 off, 1 left, 2 right, 3 both
        int temp = 0;
        // Only the value 1 counts as on, so the -100 start value reads as off.
        if (v_monoleft == 1 && v_monoright == 1) {
            temp = 3;
        } else if (v_monoright == 1) {
            temp = 2;
        } else if (v_monoleft == 1) {
            temp = 1;
        }
        return new MTParameter(new Integer(temp), 1, true, 2);
    }

    private void setMono_DB(String type, Object val, Object item) {
        long currenttime = System.currentTimeMillis();
        // Calls within 250 ms of the last accepted call are dropped without moving lastsettime.
        // lastsettime starts at -1, so the first call always passes.
        if (currenttime - lastsettime <= 250) {
            return;
        }
        lastsettime = currenttime;
        pItem pi = (pItem)item;
        int tmp = (Integer)val;
        if (type.compareTo("SET") == 0) {
            System.out.println("SET");
            Mono = tmp;
        } else {
            // INC/DEC rebuild the current state from the cached bits, with left adding 1 and right
            // adding 2. The step is capped at 1, so INC from left only (1) gives right only (2).
            Mono = 0;
            if (v_monoleft == 1) {
                Mono += 1;
            }
            if (v_monoright == 1) {
                Mono += 2;
            }
            if (tmp > 1) {
                tmp = 1;
            }
            if (type.equalsIgnoreCase("dec")) {
                System.out.println("DEC");
                Mono -= tmp;
            } else {
                System.out.println("INC");
                Mono += tmp;
            }
        }

        // The value is clamped to 0..3, the range of the aMono item over bits 19..20.
        if (Mono > 3) {
            Mono = 3;
        }
        if (Mono < 0) {
            Mono = 0;
        }

        //map the mono state onto the left/right bits of the module
        switch (Mono) {
        // Bit 19 is the left side and bit 20 the right, so each state passes through unchanged:
        // 1 (left) writes raw 1 and 2 (right) writes raw 2.
        case 0:
            tmp = 0;
            break;
        case 1:
            tmp = 1;
            break;
        case 2:
            tmp = 2;
            break;
        case 3:
            tmp = 3;
            break;
        }

        // The value is written as SET into bits 19..20 through the pItem that setParameter passed,
        // whichever mono key was set.
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getBalance_DB(Object item) {
        // This reports the cached v_Bal, so before any getBal read it returns the -100 start
        // value.
        return new MTParameter(new Integer(v_Bal), 1, true, 2);
    }
}
