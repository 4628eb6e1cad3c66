/*
 * Drives one noise-reducer card through a two-page bit-stream protocol and publishes its settings
 * and statuses as named parameters. The constructor maps each parameter name to a pItem that holds
 * a getter name, a setter name and a bit span on page 0 or 1. It also adds virtual entries for
 * user mode and the load and save commands, and stores static display info and the alarm group in
 * all_params. Each module notification overwrites the cached page, re-reads every parameter whose
 * bits changed through its getter found by reflection, and merges the results into all_params
 * before notifying listeners. setParameter resolves a name the same way and calls its setter
 * reflectively, which writes bits through doSet.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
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

public class ImagingService_0120 extends MTGenImagingService implements DNR111i_0120Interface
{

    /**
     * Pages 0 and 1. getParam and setParameter scan exactly this many page maps before falling
     * back to virtualParams.
     */
    private static final int MAX_NUM_PAGES = 2;
    /**
     * Also holds the static _INFO entries, the alarm group and every value published by
     * notifications. getServiceDataObject hands out this same map.
     */
    private HashMap all_params;         // all_params of the service
    private HashMap[] params;           // params of parsed bit stream, per page
    private HashMap virtualParams;      // params handled outside the page bit stream
    /**
     * Monitor used only by waitAndSendNo for its timed wait.
     */
    private Object sync;

    /**
     * Last decoded latched and sensitivity flags, 15 display slots each, refreshed by getLatched
     * and getSnstvty.
     */
    private boolean[] edhLatch;
    private boolean[] edhSens;


    // Accumulated value of a slider parameter and its last sent state
    private class pVal
    {
        /**
         * True from a slider write until the device reports the written value back. While true,
         * getGeneric keeps acc instead of following the device.
         */
        public boolean sent = false;

        /**
         * 100000 marks acc as not yet known, and the first getGeneric read replaces it with the
         * device value. percent caps the step of one inc or dec request.
         */
        public int acc = 100000;
        public int percent = 1;

        public pVal(int _acc, int _percent)
        {
            sent = false;
            acc = _acc;
            percent = _percent;
        }
    }

    /**
     * One accumulator per slider, so the three sliders track pending writes independently.
     */
    private pVal p_NR;
    private pVal p_DE;
    private pVal p_SpacNR;

    /**
     * Critical alarm fed from the input error bit, bit 19 of page 0, on every page 0 notification.
     */
    private OverallStatusSupportedAlarm logID_Input;


    /**
     * These flags are true only while a save or load write is in progress, so the matching choice
     * shows its busy entry. The flows reset them right after doSet.
     */
    private boolean isSaved = false;
    private boolean isLoaded = false;
    private boolean isLoadedFactoryDef = false;
    /**
     * Times of the last config save and the last factory load, used to drop repeats within 2000
     * ms.
     */
    private long lastLoadF;
    private long lastSaveF;

    /**
     * Becomes true just before any setter runs and false after a config save, so dSaveConfig is
     * refused until something has been set since the last save.
     */
    private boolean setDone = false;

    /**
     * Starts at -1 so the first page 0 notification always counts as a mode change and refreshes
     * the mode-dependent infos.
     */
    private int nfMode = -1;        // noise filter mode
    /**
     * Selected user slot, 0 to 5, matching the six User choices. User load and save write umode +
     * 1.
     */
    private int umode;

    /**
     * Per-slot timestamps for the 2000 ms repeat guard of user load and save, indexed by umode.
     */
    private long[] lastSave;
    private long[] lastLoad;
    private boolean isUserSaved;

    public ImagingService_0120() throws RemoteException
    {
        super();
        all_params = new HashMap();
        params = new HashMap[MAX_NUM_PAGES];
        virtualParams = new HashMap();
        sync = new Object();
        edhLatch = new boolean[15];
        edhSens = new boolean[15];

        p_NR = new pVal(100000, 1);
        p_DE = new pVal(100000, 1);
        p_SpacNR = new pVal(100000, 1);

        isSaved = false;
        isLoaded = false;
        isLoadedFactoryDef = false;
        setDone = false;
        nfMode = -1;
        umode = 0;

        lastSave = new long[6];
        lastLoad = new long[6];
        for (int i = 0; i < lastSave.length; i++)
        {
            lastSave[i] = 0;
            lastLoad[i] = 0;
        }

        isUserSaved = false;


        // Any exception here skips the remaining setup and only prints the trace.
        try
        {
            // Alarms are built first; initAlarms also puts the alarm group into all_params.
            createServiceAlarmHandler();
            initAlarms();

            params[0] = new HashMap();
            params[1] = new HashMap();

            // page 0
            params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
            // Each entry names the getter and setter this class finds by reflection, followed by
            // the page, the bit span and the value range. Spans line up with ranges: for example,
            // bits 38 to 41 are four bits, giving 0 to 15.
            params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
            params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0, 19, 19, 0, 1, 0));

            // Two-bit field on bits 18 and 19, which getInputStatus folds into three states. Bit
            // 19 is also read alone as avErrorIn.
            params[0].put("avStatusIn", new pItem("avStatusIn", "getInputStatus", null, 0, 18, 19, 0, 3, 0));
            params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 20, 20, 0, 1, 0));

            params[0].put("vSplitMode", new pItem("vSplitMode", "getGenInt", "setGenInt", 0, 33, 33, 0, 1, 32));
            params[0].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 0, 34, 34, 0, 1, 32));
            params[0].put("vFullBypass", new pItem("vFullBypass", "getGenInt", "setGenInt", 0, 35, 35, 0, 1, 32));
            params[0].put("vNoiseFilterMode", new pItem("vNoiseFilterMode", "getGenInt", "setGenInt", 0, 36, 36, 0, 1, 32));

            params[0].put("vBARMode", new pItem("vBARMode", "getGenInt", "setGenInt", 0, 37, 37, 0, 1, 32));
            // Sliders go through the pVal-backed getters and setters, so inc and dec requests
            // build on writes that are still pending.
            params[0].put("vNoiseReducer", new pItem("vNoiseReducer", "getNoiseReducer", "setNoiseReducer", 0, 38, 41, 0, 15, 32));
            params[0].put("vDetailEnhancer", new pItem("vDetailEnhancer", "getDetailEnhancer", "setDetailEnhancer", 0, 42, 46, 0, 15, 32));
            params[0].put("vSpacNoiseReducer", new pItem("vSpacNoiseReducer", "getSpacNoiseReducer", "setSpacNoiseReducer", 0, 48, 52, 0, 15, 32));

            params[0].put("vBlockPosition", new pItem("vBlockPosition", "getGenInt", "setGenInt", 0, 56, 58, 0, 7, 32));

            //virtual params:
            virtualParams.put("dUserMode", new pItem("dUserMode", "getUM", "setUM", 0, 27, 29, 0, 7, 26));

            // dUserMode is served from umode. The load and save entries carry -1 spans that are
            // never read; their setters write a fixed span on page 0 themselves.
            virtualParams.put("dLoadConfig", new pItem("dLoadConfig", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, 26));
            virtualParams.put("dSaveUserConfig", new pItem("dSaveUserConfig", "getSaveC_V", "setSaveC_V", -1, -1, -1, -1, -1, 26));
            virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
            virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoadFactory_V", "setLoadFactory_V", -1, -1, -1, -1, -1, 26));


            // page 1
            params[1].put("dEDHLatch", new pItem("dEDHLatch", "getLatched", null, 1, 24, 39, 0, 65535, 0));
            // dEDHReset has no getter, so getParam returns null for it.
            params[1].put("dEDHSens", new pItem("dEDHSens", "getSnstvty", "setSnstvty", 1, 40, 55, 0, 65535, 48));
            params[1].put("dEDHReset", new pItem("dEDHReset", null, "setGenInt", 1, 32, 32, 0, 1, 48));
            // Bits 56 to 75 make a 20-bit counter, hence the maximum of 1048575 (2^20 - 1).
            params[1].put("dEDHCounter", new pItem("dEDHCounter", "getCounter", null, 1, 56, 75, 0, 1048575, 0));


            // ** << All static info >> **
            HashMap infoStatic = new HashMap();
            // Static display descriptions keyed as name plus _INFO. The three avStatusIn entries
            // line up with the 0, 1 and 2 that getInputStatus returns.
            MTStatusInfo stInfo;
            MTStatus status[];
            stInfo = new MTStatusInfo();
            stInfo.name = "General Error";
            status = new MTStatus[2];
            status[0] = new MTStatus("OK", "OK", 1);
            status[1] = new MTStatus("Error", "ERR", 3);
            stInfo.status = status;
            infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

            stInfo = new MTStatusInfo();
            stInfo.name = "General Warning";
            status = new MTStatus[2];
            status[0] = new MTStatus("OK", "OK", 1);
            status[1] = new MTStatus("Warning", "ERR", 2);
            stInfo.status = status;
            infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

            stInfo = new MTStatusInfo();
            stInfo.name = "Input Error";
            status = new MTStatus[2];
            status[0] = new MTStatus("OK", "OK", 1);
            status[1] = new MTStatus("Error", "ERR", 3);
            stInfo.status = status;
            infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23, true, 1));

            stInfo = new MTStatusInfo();
            stInfo.name = "Input Status";
            status = new MTStatus[3];
            status[0] = new MTStatus("525", "525", 1);
            status[1] = new MTStatus("625 ", "625", 1);
            status[2] = new MTStatus("Error ", "ERR", 3);
            stInfo.status = status;
            infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

            stInfo = new MTStatusInfo();
            stInfo.name = "Local Config";
            status = new MTStatus[2];
            status[0] = new MTStatus("OFF", "OFF", 1);
            status[1] = new MTStatus("In Use", "ON", 1);
            stInfo.status = status;
            infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = "User";
            // Six choices for umode 0 to 5; setUM enforces the same range.
            MTChoice[] choice = new MTChoice[6];
            choice[0] = new MTChoice("User 1", "USR1", true);
            choice[1] = new MTChoice("User 2", "USR2", true);
            choice[2] = new MTChoice("User 3", "USR3", true);
            choice[3] = new MTChoice("User 4", "USR4", true);
            choice[4] = new MTChoice("User 5", "USR5", true);
            choice[5] = new MTChoice("User 6", "USR6", true);
            chInfo.choices = choice;
            infoStatic.put("dUserMode_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Save User";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Save User", "NO", true);
            choice[1] = new MTChoice("Saving", "YES", true);
            chInfo.choices = choice;
            infoStatic.put("dSaveUserConfig_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Load User";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Load User", "NO", true);
            choice[1] = new MTChoice("Loading", "YES", true);
            chInfo.choices = choice;
            infoStatic.put("dLoadConfig_INFO", new MTParameter(chInfo, 22, true, 2));


            chInfo = new MTChoiceInfo();
            chInfo.name = "Split";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("OFF", "OFF", true);
            choice[1] = new MTChoice("ON", "ON", true);
            chInfo.choices = choice;
            infoStatic.put("vSplitMode_INFO", new MTParameter(chInfo, 22, true, 2));

            // Choice index 1, MNR, is the nfMode == 1 case that enables block position and BAR
            // mode in getNSModeDep.
            chInfo = new MTChoiceInfo();
            chInfo.name = "Noise Filter Mode";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("DNR", "DNR", true);
            choice[1] = new MTChoice("MNR", "MNR", true);
            chInfo.choices = choice;
            infoStatic.put("vNoiseFilterMode_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Bypass";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Normal", "NORM", true);
            choice[1] = new MTChoice("Bypass", "BYPS", true);
            chInfo.choices = choice;
            infoStatic.put("vFullBypass_INFO", new MTParameter(chInfo, 22, true, 2));


            chInfo = new MTChoiceInfo();
            chInfo.name = "Bar Mode Enable";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("OFF", "OFF", true);
            choice[1] = new MTChoice("ON", "ON", true);
            chInfo.choices = choice;
            infoStatic.put("vBARMode_INFO", new MTParameter(chInfo, 22, true, 2));

            // Eight entries, one for each value of the 3-bit span 56 to 58.
            chInfo = new MTChoiceInfo();
            chInfo.name = "Block Edge Position";
            choice = new MTChoice[8];
            choice[0] = new MTChoice("0", "0", true);
            choice[1] = new MTChoice("1", "1", true);
            choice[2] = new MTChoice("2", "2", true);
            choice[3] = new MTChoice("3", "3", true);
            choice[4] = new MTChoice("4", "4", true);
            choice[5] = new MTChoice("5", "5", true);
            choice[6] = new MTChoice("6", "6", true);
            choice[7] = new MTChoice("7", "7", true);
            chInfo.choices = choice;
            infoStatic.put("vBlockPosition_INFO", new MTParameter(chInfo, 22, true, 2));


            MTSliderInfo slInfo;

            slInfo = new MTSliderInfo("3D Temporal Filter", 0.0, 15.0, 1.0, 1, 3.0, "");
            infoStatic.put("vNoiseReducer_INFO", new MTParameter(slInfo, 21, true, 2));

            slInfo = new MTSliderInfo("Detail Enhancer", 0.0, 15.0, 1.0, 1, 0.0, "");
            infoStatic.put("vDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 2));

            slInfo = new MTSliderInfo("2D Spatial Filter", 0.0, 15.0, 1.0, 1, 8.0, "");
            infoStatic.put("vSpacNoiseReducer_INFO", new MTParameter(slInfo, 21, true, 2));


            MTParamInfo paramInfo;

            paramInfo = new MTParamInfo("Reset Counter");
            infoStatic.put("dEDHReset_INFO", new MTParameter(paramInfo, 24, true, 1));

            paramInfo = new MTParamInfo("Error Count");
            infoStatic.put("dEDHCounter_INFO", new MTParameter(paramInfo, 24, true, 1));


            chInfo = new MTChoiceInfo();
            chInfo.name = "Load Factory";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Load Factory", "NO", true);
            choice[1] = new MTChoice("Loading...", "YES", true);
            chInfo.choices = choice;
            infoStatic.put("dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2));


            chInfo = new MTChoiceInfo();
            chInfo.name = "Save Config";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Save Config", "NO", true);
            choice[1] = new MTChoice("Saving", "YES", true);
            chInfo.choices = choice;
            infoStatic.put("dSaveConfig_INFO", new MTParameter(chInfo, 22, true, 2));



            // The alarm group was already added by initAlarms, so after this all_params holds both
            // the group and the static infos.
            all_params.putAll(infoStatic);

            // Registration happens only after every map is filled.
            AutoSaver.register(this);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Creates the input error alarm and the card LED alarm and puts both leaves into one group
     * published under dServiceAlarmGroup. The input alarm's factory receives mapAccessAlarms, and
     * the LED alarm is put into it explicitly by key.
     */
    private void initAlarms()
    {
        String device = "DNR-111i_120";

        logID_Input = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        alarmGrp.addLeafAlarm(logID_Input);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

        all_params.put("dServiceAlarmGroup", alarmGrp);
    }


    /**
     * Sets up the protocol for this card. It declares the page count, builds the Jini lookup
     * entries naming the service and its rack position decoded from the token, and hands them,
     * with a proxy over nameList, to initProtocol.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
    {
        System.out.println("DNR-111i ID 120 FOUND!");
        // The page count must agree with params, which holds one map per page.
        setModuleParameters(MAX_NUM_PAGES, 80, 5);
        Entry temp[] = {
                new Name("DNR-111i ID 120"),
                new Comment("Digital Noise Reducer"),
                new BasicServiceType("DNR-111i_120"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0", "" + tokenHandler.getStringFrameTypeFromMessageToken(token) + " " +
                        tokenHandler.getFrameIDFromMessageToken(token),
                        String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                new ServiceInfo("DNR-111i_0120", "Example Devices Corp.", "Example Devices Corp.", "1.00", "dnr111", "0752-9900-201")
        };


        // serviceType is set before initProtocol runs.
        serviceType = "DNR-111i_120";
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));

    }


    /**
     * Returns the live map, not a copy, so callers see the updates of later notifications.
     */
    public Object getServiceDataObject()
    {
        synchronized (this)
        {
            return all_params;
        }
    }

    /**
     * Handles one page update. Packets whose first byte is 0 are ignored, and the page ID comes
     * from the 2 bits at offset 16. Every parameter of that page whose bit span changed is
     * republished, or all of them once serviceReady is set.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype)
    {
        synchronized (this)
        {
            if (data[0] == 0x00)
            {
                return;
            }

            // Keeps the previous page contents so each item's old bits can be compared with the
            // new ones.
            byte[] currentPage = new byte[10];

            // get current page
            int pageID = DataParser.getValueFromBitStream(data, 16, 2);

            // Cleared per notification so only this packet's changes are merged and announced.
            ServiceStateTable.clear();

            // Must come before the overwrite below; otherwise old and new bits would be equal and
            // no change would be detected.
            System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

            synchronized (pageBuf)
            {
                System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
            }


            Iterator it = params[pageID].values().iterator();
            pItem item;

            while (it.hasNext())
            {
                item = (pItem) it.next();

                // The width is msb - lsb + 1; for example, vBlockPosition compares bits 56 to 58,
                // three bits. With serviceReady true, every item is republished whether it changed
                // or not.
                if (DataParser.getValueFromBitStream(data, item.lsb, item.msb - item.lsb + 1) !=
                        DataParser.getValueFromBitStream(currentPage, item.lsb, item.msb - item.lsb + 1) || serviceReady)
                {

                    ServiceStateTable.put(item.key, getParam(item.key));
                }

            }

            if (pageID == 0)
            {
                // The input error bit drives the alarm on every page 0 packet, changed or not.
                int avErrIn = DataParser.getValueFromBitStream(data, 19, 1);
                dispatchAlarm(logID_Input, avErrIn);

                int tmp = DataParser.getValueFromBitStream(data, 36, 1);
                // The two dependent infos are refreshed only on a mode change, or on the first
                // packet, when nfMode is still -1.
                if (nfMode != tmp)
                {
                    nfMode = tmp;

                    // Block Edge Position and BAR Mode depend on the noise filter mode
                    ServiceStateTable.put("vBlockPosition_INFO", getNSModeDep("vBlockPosition_INFO"));
                    ServiceStateTable.put("vBARMode_INFO", getNSModeDep("vBARMode_INFO"));
                }
            }

            // Listeners are notified only when at least one key was collected.
            if (ServiceStateTable.size() != 0)
            {
                all_params.putAll(ServiceStateTable);
                notifyProxyListeners();
            }
        }
    }


    /**
     * Looks the key up in page 0, then page 1, then virtualParams, and invokes the named getter
     * with the pItem as its only argument. Non-string keys, unknown keys, items without a getter
     * and any reflection or getter failure all give null. The getter must be declared in this
     * exact runtime class with one Object parameter, because getDeclaredMethod does not search
     * superclasses.
     */
    private Object getParam(Object key)
    {
        pItem item = null;
        boolean found = false;

        if (key instanceof String)
        {

            for (int i = 0; i < MAX_NUM_PAGES; i++)
            {
                if (params[i].containsKey(key))
                {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                if (virtualParams.containsKey(key))
                {
                    item = (pItem) virtualParams.get(key);
                }
            }
            if (item != null)
            {
                if (item.getfunc != null)
                {
                    try
                    {
                        Class[] getpars = {Class.forName("java.lang.Object")};
                        Object[] values = {item};
                        Method m = getClass().getDeclaredMethod(item.getfunc, getpars);

                        if (m == null)
                        {
                            return null;
                        }

                        // Private getters can be invoked because the reflective call is made from
                        // within this class.
                        return m.invoke(this, values);

                    } catch (Exception exc)
                    {
                        exc.printStackTrace();
                        return null;
                    }
                }
            } else
            {
                return null;
            }
        }

        return null;
    }

    /**
     * The alarm group is returned directly; every other key goes through getParam without taking
     * the lock.
     */
    public Object getParameter(Object key)
    {

        if (key.equals("dServiceAlarmGroup"))
        {
            return alarmGrp;
        }

        return getParam(key);
    }

    /**
     * Alarm configuration and reference configuration commands are handled first. Otherwise the
     * item is found as in getParam, and its setter is called reflectively with type, val and item,
     * all under this object's lock. Unknown keys, items without a setter and setter exceptions are
     * dropped, the last after printing.
     */
    public void setParameter(Object key, String type, Object val)
    {

        if (checkAlarmConfigCommands(key, val))
        {
            return;
        }

        if (checkRefConfigCommand(key, val))
        {
            return;
        }


        synchronized (this)
        {
            pItem item = null;
            boolean found = false;

            if (key instanceof String)
            {

                // dSaveConfig is refused until setDone is set, that is, until some setter has run
                // since the last config save.
                if (((String) key).equalsIgnoreCase("dSaveConfig") && !setDone)
                {
                    return;
                }

                for (int i = 0; i < MAX_NUM_PAGES; i++)
                {
                    if (params[i].containsKey(key))
                    {
                        item = (pItem) params[i].get(key);
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    item = (pItem) virtualParams.get(key);
                }
                if (item != null)
                {
                    if (item.setfunc != null)
                    {

                        try
                        {
                            Class[] setpars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                            Object[] values = {type, val, item};
                            Method m = getClass().getDeclaredMethod(item.setfunc, setpars);

                            if (m != null)
                            {
                                // Set before the setter runs, so setSave_V sees setDone true and
                                // then clears it itself.
                                setDone = true;
                                m.invoke(this, values);
                            }
                        } catch (Exception exc)
                        {
                            exc.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Reads the item's span from its page through doGet and wraps the value. Returns null when
     * doGet throws ParameterException.
     */
    private Object getGenInt(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try
        {

            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);

        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * For SET (exact case), val must be an Integer and is written as is. Any other type writes 1;
     * for example, an inc on dEDHReset still sends 1.
     */
    private void setGenInt(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        if (type.compareTo("SET") == 0)
        {
            tmp = ((Integer) val).intValue();
        } else
        {
            tmp = 1;
        }

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Returns the device value but reconciles the slider's accumulator. The first read seeds acc,
     * and after a write acc is held until the device reports the written value, which clears sent;
     * otherwise acc follows the device. Example: with acc 6 and sent true, a device reading of 5
     * keeps acc 6 and returns 5, and a later reading of 6 clears sent.
     */
    private Object getGeneric(Object item, Object param)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        pVal pv = (pVal) param;

        try
        {
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (pv.acc == 100000)
            {
                pv.acc = itmp;
            }

            if (pv.sent == true && pv.acc == itmp)
            {
                pv.sent = false;
            }

            if (pv.sent == false && pv.acc != itmp)
            {
                pv.acc = itmp;
            }

            Integer tmp = new Integer(itmp);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }


    /**
     * SET stores val in acc without range checks. Any other type moves acc by val capped at
     * percent: up for inc (any case), clamped to max, and down for every other type, clamped to 0.
     * Example with percent 1 and max 15: acc 14 with inc 3 takes a step of 1, giving 15, and a
     * further inc stays at 15. val must be an Integer for every type.
     */
    private void setGeneric(String type, Object val, Object item, Object param)
    {
        pItem pi = (pItem) item;
        pVal pv = (pVal) param;
        int tmp = ((Integer) val).intValue();

        if (type.compareTo("SET") == 0)
        {
            pv.acc = tmp;
        } else
        {
            if (tmp > pv.percent)
            {
                tmp = pv.percent;
            }

            if (type.equalsIgnoreCase("inc"))
            {
                if (pv.acc + tmp > pi.max)
                {
                    pv.acc = pi.max;
                } else
                {
                    pv.acc += tmp;
                }
            } else
            {
                if (pv.acc - tmp < 0)
                {
                    pv.acc = 0;
                } else
                {
                    pv.acc -= tmp;
                }
            }
        }
        // Writing the accumulator rather than the last device reading lets quick repeated steps
        // add up before the device echoes them. The write always goes out as SET and is marked
        // sent.
        tmp = pv.acc;
        pv.sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    /**
     * Changes the stored static info in place. The choice is active and the parameter enabled only
     * when nfMode is 1, the MNR choice. The key must already be in all_params; the constructor
     * puts both keys that callers pass.
     */
    private Object getNSModeDep(String key)
    {
        MTParameter p = null;
        MTChoiceInfo ch = null;

        p = (MTParameter) all_params.get(key);
        ch = (MTChoiceInfo) p.getValue();

        ch.isActive = nfMode == 1;
        p.setEnabled(ch.isActive);

        return p;
    }


    /**
     * Folds the two-bit status into three states. If bit value 2 is set the result is 2, the error
     * state; otherwise the low bit gives 0 or 1. Example: 3 gives 2, 1 gives 1 and 0 gives 0.
     */
    private Object getInputStatus(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        int stat = 0;

        try
        {
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if ((itmp & 2) != 0)
            {
                stat = 2; // error  => (itmp & 2) != 0
            } else
            {
                stat = (itmp & 1);
            }

            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);

        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Each slider wrapper binds its slider to its own pVal, so getGeneric and setGeneric keep
     * separate pending state.
     */
    private Object getNoiseReducer(Object item)
    {
        return getGeneric(item, p_NR);
    }

    private void setNoiseReducer(String type, Object val, Object item)
    {
        setGeneric(type, val, item, p_NR);
    }

    private Object getSpacNoiseReducer(Object item)
    {
        return getGeneric(item, p_SpacNR);
    }

    private void setSpacNoiseReducer(String type, Object val, Object item)
    {
        setGeneric(type, val, item, p_SpacNR);
    }

    private Object getDetailEnhancer(Object item)
    {
        return getGeneric(item, p_DE);
    }

    private void setDetailEnhancer(String type, Object val, Object item)
    {
        setGeneric(type, val, item, p_DE);
    }


    /**
     * Returns the 20-bit count as a string rather than an Integer, or null if doGet throws.
     */
    public Object getCounter(Object object)
    {
        pItem item = (pItem) object;

        try
        {
            Integer i = new Integer(doGet(item.page, item.lsb, item.msb, item.min, item.max));
            return new MTParameter(i.toString(), 4, true, 1);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Spreads the 16 latched bits over display slots. Bits 9 and 10 go to slots 0 and 1, bits 0 to
     * 7 to slots 2 to 9, and bits 11 to 15 to slots 10 to 14. Bit 8 is not shown. Example: 0x0201
     * sets slots 0 and 2.
     */
    public Object getLatched(Object object)
    {
        pItem item = (pItem) object;

        try
        {
            int tmp = doGet(item.page, item.lsb, item.msb, item.min, item.max);

            boolean[] boo = new boolean[16];

            boo[0] = (tmp & 0x200) != 0; //D9
            boo[1] = (tmp & 0x400) != 0; //D10

            boo[2] = (tmp & 1) != 0; //D0
            boo[3] = (tmp & 2) != 0; //D1
            boo[4] = (tmp & 4) != 0; //D2

            boo[10] = (tmp & 0x800) != 0; //D11
            boo[11] = (tmp & 0x1000) != 0; //D12
            boo[12] = (tmp & 0x2000) != 0; //D13
            boo[13] = (tmp & 0x4000) != 0; //D14
            boo[14] = (tmp & 0x8000) != 0; //D15

            boo[5] = (tmp & 8) != 0;
            boo[6] = (tmp & 0x10) != 0;
            boo[7] = (tmp & 0x20) != 0;
            boo[8] = (tmp & 0x40) != 0;
            boo[9] = (tmp & 0x80) != 0;

            // Only the first 15 slots fit into edhLatch.
            for (int i = 0; i < edhLatch.length; i++)
            {
                edhLatch[i] = boo[i];
            }

            // Slot 15 is cleared after the copy and is always false in the result.
            boo[15] = false;

            return new MTParameter(new MTEdhError(boo), 9, true, 1);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the getLatched slot layout over 15 slots, with three differences. Slot 4 is set if any
     * of bits 2, 7 or 15 is set, slots 9 and 14 are always false, and bit 8 is not shown. The
     * result is also copied into edhSens.
     */
    public Object getSnstvty(Object object)
    {
        pItem item = (pItem) object;

        try
        {
            int tmp = doGet(item.page, item.lsb, item.msb, item.min, item.max);

            boolean[] boo = new boolean[15];

            boo[0] = (tmp & 0x200) != 0; //D9
            boo[1] = (tmp & 0x400) != 0; //D10
            boo[2] = (tmp & 1) != 0;     //D0
            boo[3] = (tmp & 2) != 0;     //D1
            boo[5] = (tmp & 8) != 0;     //D3
            boo[6] = (tmp & 0x10) != 0;  //D4
            boo[7] = (tmp & 0x20) != 0;  //D5
            boo[8] = (tmp & 0x40) != 0;  //D6
            boo[10] = (tmp & 0x800) != 0; //D11
            boo[11] = (tmp & 0x1000) != 0; //D12
            boo[12] = (tmp & 0x2000) != 0; //D13
            boo[13] = (tmp & 0x4000) != 0; //D14

            // D2, D7 and D15 are shown together as one flag
            boo[4] = (tmp & 4) != 0 || (tmp & 0x80) != 0 || (tmp & 0x8000) != 0;

            boo[14] = false;
            boo[9] = false;

            for (int i = 0; i < edhSens.length; i++)
            {
                edhSens[i] = boo[i];
            }

            MTEdhError obj = new MTEdhError(boo);

            return new MTParameter(obj, 9, true, 2);

        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Does the reverse of getSnstvty. Each slot sets its bit, slot 4 sets bits 2, 7 and 15
     * together, slots 9 and 14 are ignored, and 0x100 is always set. Example: slots 0 and 4 give
     * 0x200 | 0x84 | 0x8000 | 0x100 = 0x8384. type is ignored, and val must be an MTEdhError.
     */
    public void setSnstvty(String type, Object val, Object object)
    {
        pItem item = (pItem) object;
        MTEdhError boo = (MTEdhError) val;

        int tmp = 0;

        if (boo.edh[0] == true)
        {
            tmp |= 0x200;
        }
        if (boo.edh[1] == true)
        {
            tmp |= 0x400;
        }
        if (boo.edh[2] == true)
        {
            tmp |= 0x1;
        }
        if (boo.edh[3] == true)
        {
            tmp |= 0x2;
        }
        if (boo.edh[5] == true)
        {
            tmp |= 0x8;
        }
        if (boo.edh[6] == true)
        {
            tmp |= 0x10;
        }
        if (boo.edh[7] == true)
        {
            tmp |= 0x20;
        }
        if (boo.edh[8] == true)
        {
            tmp |= 0x40;
        }
        if (boo.edh[10] == true)
        {
            tmp |= 0x800;
        }
        if (boo.edh[11] == true)
        {
            tmp |= 0x1000;
        }
        if (boo.edh[12] == true)
        {
            tmp |= 0x2000;
        }
        if (boo.edh[13] == true)
        {
            tmp |= 0x4000;
        }
        if (boo.edh[4] == true)
        {
            tmp |= 0x0004;
            tmp |= 0x0080;
            tmp |= 0x8000;
        }

        tmp |= 0x100;

        doSet(item.key, "SET", item.page, item.min, item.max, tmp, item.lsb, item.msb, item.wb);
    }

    /**
     * Reports 1 only while a config save is under way. The item argument is unused, so internal
     * callers pass null.
     */
    private Object getSave_V(Object item)
    {
        Integer val;
        if (isSaved)
        {
            val = new Integer(1);
        } else
        {
            val = new Integer(0);
        }

        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Drops a request if it comes within 2000 ms of the previous save, if nothing has been set
     * since the last save, or if the type is dec (exact case). Otherwise it shows the busy state,
     * writes 0 into bits 27 to 29 of page 0 with {26, 30}, clears the flag and lets waitAndSendNo
     * publish the idle state.
     */
    private void setSave_V(String type, Object val, Object item)
    {

        if ((System.currentTimeMillis() - lastSaveF) < 2000)
        {
            return;
        }
        if (!setDone)
        {
            return;
        }

        pItem pi = (pItem) item;

        int tmp = 0;

        if (type.equals("dec"))
        {
            return;
        }

        isSaved = true;
        ServiceStateTable.put("dSaveConfig", getSave_V(null));
        notifyProxyListeners();

        // Cleared before the write, so the next dSaveConfig needs a fresh set first.
        setDone = false;

        doSet(pi.key, "SET", 0, 0, 7, tmp, 27, 29, new int[]{26, 30});

        isSaved = false;

        lastSaveF = System.currentTimeMillis();
        waitAndSendNo(0);
    }

    private Object getLoadFactory_V(Object item)
    {
        Integer val;
        if (isLoadedFactoryDef)
        {
            val = new Integer(1);
        } else
        {
            val = new Integer(0);
        }

        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Same flow as setSave_V, with its own 2000 ms guard and no setDone check. Any type but dec
     * (any case) writes 7 into bits 27 to 29 with {26, 31} and publishes the busy state, then the
     * idle state.
     */
    private void setLoadFactory_V(String type, Object val, Object item)
    {
        if ((System.currentTimeMillis() - lastLoadF) < 2000) return;

        pItem pi = (pItem) item;

        int tmp = 7;

        if (type.equalsIgnoreCase("dec"))
        {
            return;
        }


        isLoadedFactoryDef = true;
        ServiceStateTable.put("dLoadFactory", getLoadFactory_V(null));
        notifyProxyListeners();

        doSet(pi.key, "SET", 0, 0, 7, tmp, 27, 29, new int[]{26, 31});

        isLoadedFactoryDef = false;

        lastLoadF = System.currentTimeMillis();

        waitAndSendNo(2);
    }


    /**
     * Serves umode from memory; no page bits are read, even though the dUserMode item carries a
     * span.
     */
    private Object getUM(Object object)
    {
        return new MTParameter(new Integer(umode), 1, true, 2);
    }

    /**
     * SET accepts 0 to 5 and ignores other values; INC and DEC (exact case) stop at 5 and 0. Any
     * other type changes nothing but still republishes. Only the stored slot changes; nothing is
     * written to the module here.
     */
    private void setUM(String type, Object val, Object object)
    {
        if (type.compareTo("SET") == 0)
        {
            int x = ((Integer) val).intValue();

            if (x < 0 || x > 5) return;
            umode = x;
        } else if (type.compareTo("INC") == 0)
        {
            if (umode == 5) return;
            umode++;
        } else if (type.compareTo("DEC") == 0)
        {
            if (umode == 0) return;
            umode--;
        }

        ServiceStateTable.put("dUserMode", getUM(null));
        notifyProxyListeners();
    }


    private Object getLoad_V(Object item)
    {
        Integer val;
        if (isLoaded)
        {
            val = new Integer(1);
        } else
        {
            val = new Integer(0);
        }
        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Guarded per slot, so loading one slot does not delay loading another. The condition holds
     * for every type except dec in any case. umode 0 to 5 is written as 1 to 6 into bits 27 to 29
     * with {26, 31}.
     */
    private void setLoad_V(String type, Object val, Object item)
    {
        if ((System.currentTimeMillis() - lastLoad[umode]) < 2000) return;

        pItem pi = (pItem) item;

        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc") || !type.equalsIgnoreCase("dec"))
        {
            isLoaded = true;

            ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            notifyProxyListeners();

            doSet(pi.key, "SET", 0, 0, 7, umode + 1, 27, 29, new int[]{26, 31});

            isLoaded = false;

            lastLoad[umode] = System.currentTimeMillis();
            waitAndSendNo(1);
        }
    }

    private Object getSaveC_V(Object item)
    {
        Integer val;
        if (isUserSaved)
        {
            val = new Integer(1);
        } else
        {
            val = new Integer(0);
        }

        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Saves the selected user slot, using the same per-slot guard and umode + 1 value as setLoad_V
     * but with {26, 30}. A dec in any case is skipped.
     */
    private void setSaveC_V(String type, Object val, Object item)
    {

        if ((System.currentTimeMillis() - lastSave[umode]) < 2000)
        {
            return;
        }

        pItem pi = (pItem) item;

        if (type.equalsIgnoreCase("dec"))
        {
            return;
        }



        isUserSaved = true;
        ServiceStateTable.put("dSaveUserConfig", getSaveC_V(null));
        notifyProxyListeners();

        doSet(pi.key, "SET", 0, 0, 7, umode + 1, 27, 29, new int[]{26, 30});

        lastSave[umode] = System.currentTimeMillis();

        isUserSaved = false;

        waitAndSendNo(3);
    }

    /**
     * Waits up to one second on sync, then replaces the chosen flag entry in ServiceStateTable
     * with its current value, by now reset, and notifies listeners so clients see the busy choice
     * revert. The callers run inside setParameter's lock on this object, so notifications are held
     * off during the wait. An unknown code only notifies, and any exception, including an
     * interrupt during the wait, ends the method without publishing.
     */
    private void waitAndSendNo(int type)
    {   // 0 - Save;
        // 1 - User Load;
        // 2 - Factory Load;
        // 3 - User Save
        try
        {
            synchronized (sync)
            {
                sync.wait(1000);
            }

            if (type == 1)
            {
                if (ServiceStateTable.get("dLoadConfig") != null)
                    ServiceStateTable.remove("dLoadConfig");
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            } else if (type == 0)
            {
                if (ServiceStateTable.get("dSaveConfig") != null)
                    ServiceStateTable.remove("dSaveConfig");
                ServiceStateTable.put("dSaveConfig", getSave_V(null));
            } else if (type == 2)
            {
                if (ServiceStateTable.get("dLoadFactory") != null)
                    ServiceStateTable.remove("dLoadFactory");
                ServiceStateTable.put("dLoadFactory", getLoadFactory_V(null));
            } else if (type == 3)
            {
                if (ServiceStateTable.get("dSaveUserConfig") != null)
                    ServiceStateTable.remove("dSaveUserConfig");
                ServiceStateTable.put("dSaveUserConfig", getSaveC_V(null));
            }

            notifyProxyListeners();

        } catch (Exception e)
        {
        }
    }
}
