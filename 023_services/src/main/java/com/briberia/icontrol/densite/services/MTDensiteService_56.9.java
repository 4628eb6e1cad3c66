package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Class MTDensiteService_56.
 */
public class MTDensiteService_56 extends MTDensiteCardService2 implements DEC1002_0056Interface,
        LumaChromaProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient, MTRawDataProducer,
        LightCCParserAlarmListener, XDSListener {

    /**
     * Static and shared, so checkAbusSelection_A and _B can compare lists by reference.
     */
    private static MTChoice[] abusSel_A1 = { new MTChoice(LEX.GenericKeys[119], null, true) };
    private static MTChoice[] abusSel_A1_2A = { new MTChoice(LEX.GenericKeys[119], null, true),
            new MTChoice(LEX.GenericKeys[120], null, false) };
    private static MTChoice[] abusSel_A1_A2 = { new MTChoice(LEX.GenericKeys[119], null, true),
            new MTChoice(LEX.GenericKeys[120], null, true) };

    private int userMode = 0;
    private int[] audTest = { -1, -1, -1, -1 };
    private Object syncWait = new Object();
    private int scopeOption_val = -1;
    private int msbStatus = -1;
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

    /**
     * One shared parameter holding 1, published by thumbnailStreamRestarted.
     */
    private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);

    MSBRelationListener msbRelationListener;

    MSBRelationData_SDI msbData;

    MSBRelationCommand_SDI msbCommand;

    boolean msbNotificationReady = false;

    int[] mix_mode = { -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aBus = { -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bBus = { -1, -1, -1, -1, -1, -1, -1, -1 };

    private boolean isLoaded;
    private long lastLoadTime; // last load time.
    private int cardSystem = -1;
    private int cardSystemStatus = -1;
    private int abusPres[] = { -1, -1 };
    private int srcSelType = 2;
    private HashMap dataToSave = new HashMap();
    private boolean prossPostInitInProgress;
    private int probeOption = -1;

    private StatusLogAlarm csTextAlarm;
    private OverallStatusSupportedAlarm alarmCardSystem;
    private OverallStatusSupportedAlarm logID_a1Presence; // support
    // status
    // subclass
    // alarm
    private OverallStatusSupportedAlarm logID_a2Presence; // support
    // status
    // subclass
    // alarm
    private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];

    // ///////////////////////////////////////////////////
    // "SaveConfig"
    // ///////////////////////////////////////////////////
    public void saveConfig(String type, Object val) {
        int v = (Integer) val;

        // Only 0 and 1 are accepted. val must be an Integer, because the cast and unboxing throw
        // otherwise.
        if (v < 0 || v > 1)
            return;

        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            // A Delay between two onSet
            long t = System.currentTimeMillis();
            // lastLoadTime is shared with loadFactory, so a save or factory load arriving within
            // 1000 ms of either one is dropped silently, not queued.
            if (t - lastLoadTime < 1000)
                return;
            lastLoadTime = t;

            // Send is Loading...
            isLoaded = true;

            // Publishes 1 (loading) before the command so listeners see the operation start.
            synchronized (ServiceStateTable){
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            notifyProxyListeners();

            // The first two bytes repeat the message id 0x1134, high byte first.
            byte[] msg = new byte[2 + 1];
            msg[0] = 0x11;
            msg[1] = 0x34;
            msg[2] = (byte)userMode;
            setCommand(0x1134, msg, "dSaveConfig", false);

            // Send it is done
            isLoaded = false;
            waitAndSendNo("dSaveConfig");
        }
    }

    // ///////////////////////////////////////////////////
    // "SetUserMode"
    // ///////////////////////////////////////////////////
    public void setUserMode(String type, Object val) {
        // getNewIntVal returns Integer.MAX_VALUE to reject the request; accepted values are 0 to
        // 4.
        int v = DensiteByteParser.getNewIntVal(type, (Integer) val, userMode, 0, 4);
        if (v == Integer.MAX_VALUE)
            return;

        // The mode is only stored and published here; it reaches the card in the third byte of the
        // save command.
        userMode = v;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        }
        notifyProxy();
    }

    // ///////////////////////////////////////////////////
    // "LoadFactory"
    // ///////////////////////////////////////////////////
    private void loadFactory(Object val, String type, String key) {
        int v = (Integer)val;

        if (v < 0 || v > 1)
            return;

        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            // A Delay between two onSet
            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000)
                return;
            lastLoadTime = t;

            // Send is Loading...
            isLoaded = true;

            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[2];
            msg[0] = 0x00;
            msg[1] = 0x1c;
            setCommand(0x1c, msg, key, false);

            // A factory load also resets both caption alarm durations to 9.
            setExtractDurationCC("SET", new Integer(9));
            setDurationCC("SET", new Integer(9));

            // Send it is done
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        }
    }

    /**
     * The argument is ignored; returns 1 while a save or load is in progress and 0 otherwise.
     */
    private Object getLoad_V(Object item) {

        Integer val;
        if (isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val, 1, true, 2);
    }

    private void waitAndSendNo(String key) {
        try {
            synchronized (syncWait) {
                // Blocks the calling thread for up to 1000 ms unless syncWait is notified, giving
                // the card time before "done" is published.
                syncWait.wait(1000);
            }

            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key) != null) // remove old value
                    ServiceStateTable.remove(key);

                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();

        } catch (Exception e) {
            log.error("waitAndSendNo", e);
        }
    }

    // ///////////////////////////////////////////////////
    // "_processPostInit" Function
    // ///////////////////////////////////////////////////
    protected void processPostInit() {
        super.processPostInit();

        synchronized (ServiceStateTable) {
            // The state table is rebuilt from scratch after init so stale entries are not re-sent.
            ServiceStateTable.clear();
            checkRefFormatChanges(true, ServiceStateTable);
            super.notifyProxy();
        }

        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            // Set while stored settings are replayed so saveData leaves the persisted map alone
            // until the loop ends.
            prossPostInitInProgress = true;
            Iterator it = savedData.keySet().iterator();
            while (it.hasNext()) {
                String k = (String) it.next();
                Integer val = (Integer) savedData.get(k);

                if (k.equals("aMeter_E")) {
                    int meterEn = val;
                    if (meterEn != 0) {
                        // Only the enable key drives the restore; companion keys are read on
                        // demand and must be present as Integers, because unboxing a missing one
                        // throws.
                        int meterFr = (Integer) savedData.get("aMeter_freq");
                        activateMeter(meterEn, meterFr);
                    }

                } else if (k.equals("vThumb_M")) {
                    int thumbEn = val;
                    if (thumbEn != 0) {
                        int thumb_F =(Integer) savedData.get("vThumb_F");
                        int thumb_Q =(Integer) savedData.get("vThumb_Q");
                        int thumb_R =(Integer) savedData.get("vThumb_R");
                        activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
                    }

                } else if (k.equals("lgb1")) {
                    int lineb1 = val;
                    int lineb0 = (Integer) savedData.get("lgb0");
                    // lgb0 and lgb1 both zero means the line grabber was off, so nothing is sent.
                    if (lineb1 == 0 && lineb0 == 0)
                        continue;

                    int lineb2 = (Integer) savedData.get("lgb2");
                    activateLine(lineb0, lineb1, lineb2);

                } else if (k.equals("vCCTextAlarm_D")) {
                    setExtractDurationCC("SET", val);
                } else if (k.equals("vCCPresAlarm_D")) {
                    setDurationCC("SET", val);
                }

            }
            prossPostInitInProgress = false;
        }
        // Data is marked ready before the MSB announcement so a listener registered later is
        // announced right away by setRelationListener.
        lgth.setAllDataReady();
        processDataToMSB();

        // With probe option 1 all probe data is fetched; otherwise the alarm handler is set up
        // directly.
        if(probeOption==1)
            getAllProbeData();
        else
            initServiceAlarmHandler(data.token, alarmGrp);
    }


    private void activateMeter(int meterEn, int meterFr) {
        // Only soft frequencies 0 to 2 are sent; other stored values leave the meter untouched.
        if (meterFr < 0 || meterFr > 2)
            return;
        meterFr = getSetFreq(meterFr);

        byte[] msg = new byte[2 + 2];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa2;
        msg[2] = (byte) meterEn;
        msg[3] = (byte) meterFr;
        setCommand(0x10a2, msg, "aMeter_E", false);
    }

    /**
     * Maps soft frequency 0 to 14, 1 to 10 and anything else to 6.
     */
    private int getSetFreq(int soft) {
        if (soft == 0) return 14;
        else if (soft == 1) return 10;
        else return 6;
    }

    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R) {
        byte[] msg = new byte[2+4];

        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[2] = (byte) thumbEn;
        msg[3] = (byte) thumb_F;
        msg[4] = (byte) thumb_Q;
        msg[5] = (byte) thumb_R;
        setCommand(0x1002, msg, "vThumb_M", false);
    }

    private void activateLine(int lineb0, int lineb1, int lineb2) {
        // Line grabbing is sent only when the scope option equals 1.
        if (scopeOption_val != 1)
            return;

        byte[] msg = new byte[2+3];
        msg[0] = 0x10;
        msg[1] = 0x06;
        msg[2] = (byte) lineb0;
        msg[3] = (byte) lineb1;
        msg[4] = (byte) lineb2;

        setCommand(0x1006, msg, "vLineGrabberEnable", false);
    }

    private void saveData() {
        // Saving waits until all data is ready, and is skipped while processPostInit replays
        // stored values, so the replay never writes the same values back.
        if(!allDataReady || prossPostInitInProgress)
            return;

        LatchUtilities.writePresistantData(data.token, dataToSave);
    }

    // ////////////////////// MSB ///////////////////////////////

    private void initializeMSBParameters() {
        msbData = new MSBRelationData_SDI(data.slot, getDeviceName(), getDeviceName(), getDeviceName());

        // The channel count must match the eight names below, listed in channel order.
        msbData.setNumberOfChannels(8);
        msbData.setChannelsNames(new String[] { "GR1: AES1", "GR1: AES2", "GR2: AES1", "GR2: AES2", "GR3: AES1",
                "GR3: AES2", "GR4: AES1", "GR4: AES2" });

        msbCommand = new MSBRelationCommand_SDI(data.slot);
        msbCommand.setChannelSource(0);
        msbCommand.setChannelDestination(0);

    }

    // ///////////////////////////////////////////////////////
    // MSB
    // ///////////////////////////////////////////////////////

    private void processDataToMSB() {

        if (msbRelationListener == null)
            return;

        msbRelationListener.relationSourceReady(new Integer(data.slot), this);
        // Set only after the listener has been told the source is ready; processMSBStatus and
        // writeServiceAttributes send no updates before that.
        msbNotificationReady = true;
    }

    /**
     * Sets the listener.
     * 
     * @param mtRelationListener
     *            the new relation listener
     */
    public void setRelationListener(MSBRelationListener mtRelationListener) {
        this.msbRelationListener = mtRelationListener;
        // If post-init has already run, announce now; otherwise processPostInit announces once
        // data is ready.
        if (allDataReady) {
            processDataToMSB();
        }
    }

    /**
     * Gets the token.
     * 
     * @return the token
     */
    public String getToken() {
        return data.token;
    }

    /**
     * Gets the MSB relation data.
     * 
     * @return the MSB relation data
     */
    public MSBRelationData getMSBRelationData() {
        return msbData;
    }

    /**
     * Gets the MSB relation command.
     * 
     * @param persist
     *            the persist
     * @return the MSB relation command
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap persist) {
        if (persist != null) {
            // The persisted map must hold Integer SOURCE and DESTINATION entries, because unboxing
            // a missing one throws.
            int src = (Integer) persist.get(MSBPersistancyKeys.SOURCE);
            int dst = (Integer) persist.get(MSBPersistancyKeys.DESTINATION);

            msbCommand.setChannelSource(src);
            msbCommand.setChannelDestination(dst);

            MSBTool.processGenericMSBParameters_Read(persist, msbCommand);
        }
        return msbCommand;
    }

    /**
     * Sets the MSB relation command.
     * 
     * @param command
     *            the command
     * @return the map to persist, or null if the command is not an SDI command
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        // Non-SDI commands are ignored and return null, which leaves the current command in place.
        if (command instanceof MSBRelationCommand_SDI) {
            MSBRelationCommand_SDI tmp = (MSBRelationCommand_SDI) command;
            HashMap map = new HashMap();
            MSBTool.processGenericMSBParameters_Write(map, command);

            map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
            map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));

            if (map != null) {
                this.msbCommand = tmp;
            }
            return map;
        }
        return null;
    }

    /**
     * Checks if is persistance required.
     * 
     * @return true, if is persistance required
     */
    public boolean isPersistanceRequired() {
        return true;
    }

    private void processMSBStatus() {
        int status = 0;

        // msbStatus above 5 gives status 3; anything else, including the initial -1, gives 1.
        if (msbStatus > 5)
            status = 3;
        else
            status = 1;

        if (msbCommand.getStatus() != status)
            msbCommand.setStatus(status);

        if (msbNotificationReady) {
            if (msbRelationListener != null)
                msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
        }
    }

    protected boolean writeServiceAttributes(PersistentData writer) {

        // The listener hears of attribute changes only when the verifier accepts them and the
        // relation has been announced.
        if (MSBServiceEntryVerifier.verifyAttributes(msbData, writer.attrs))
            if (msbNotificationReady) {
                if (allDataReady) {
                    if (msbRelationListener != null)
                        msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
                }
            }
        return super.writeServiceAttributes(writer);
    }

    private boolean _1156(MTDensiteCommand message, HashMap exMap) {

        int tmp;

        tmp = message.message[0] & 0x01;
        if (abusPres[0] != tmp) {
            abusPres[0] = tmp;
            exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
            // The alarm value is inverted: an absent input (0) raises 1, a present one clears to
            // 0.
            dispatchAlarm(logID_a1Presence, (tmp == 0) ? 1 : 0);
        }

        // Bit 0 is A1 presence and bit 1 is A2 presence, each reduced to 0 or 1. For example, 0x02
        // gives A1 = 0 and A2 = 1.
        tmp = (message.message[0] & 0x02) == 0 ? 0 : 1;
        if (abusPres[1] != tmp) {
            abusPres[1] = tmp;
            exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_a2Presence, (tmp == 0) ? 1 : 0);
        }

        // The status check needs the configured system, so it waits until _1184 has reported one.
        if (cardSystem != -1)
            checkCardSystemStatus(exMap);

        return true;
    }

    private boolean _1184(MTDensiteCommand message, HashMap exMap) {
        int tmp = message.message[0];
        // Reported values above 1 are clamped to 2, so indexes into IntegerParams and CS_VALS stay
        // within 0 to 2.
        if (tmp > 1)
            tmp = 2;

        if (cardSystem != tmp) {
            cardSystem = tmp;

            exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
            if(abusPres[0]!=-1)
                checkCardSystemStatus(exMap);
            // Returns true only when the system changed; a repeated report adds nothing to exMap.
            return true;
        }
        return false;
    }

    private void checkCardSystemStatus(HashMap exMap) {
        // 1. Card System Status

        int newVal = 0;

        // Status is 0 (match) when the presence pattern fits the configured system: 0 means no
        // inputs, 1 means A1 only, 2 means both. For example, system 1 with both inputs present
        // gives 1.
        if (cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0)
            newVal = 0;
        else if (cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0)
            newVal = 0;
        else if (cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1)
            newVal = 0;
        else
            newVal = 1;

        if (cardSystemStatus != newVal) {
            cardSystemStatus = newVal;
            exMap.put("dCardSystemStatus",
                    ServiceConstants.IntegerParams[cardSystemStatus]);
            dispatchAlarm(alarmCardSystem, cardSystemStatus);
        }

        //Audio Status....
        if(srcSelType!=cardSystem){
            srcSelType=cardSystem;
            for(int i=0;i<AUD_ABUS_SEL_SRC_A_KEYS_I.length;i++){
                checkAbusSelection_A(i, exMap);
                checkAbusSelection_B(i, exMap);
            }
        }

        boolean activate = true;

        // Audio tests stay enabled unless the system is 0 or none of its expected inputs is
        // present. System 2 needs only one of A1 or A2.
        if(cardSystem == 0 ||
                (cardSystem == 1 && abusPres[0] == 0) ||
                (cardSystem == 2 && abusPres[0] == 0 && abusPres[1] == 0))
            activate = false;

        for(int i=0;i<AUDIO_TEST_KEYS_I.length;i++){
            changeParamInfo(exMap, AUDIO_TEST_KEYS_I[i], activate, null);

            // Test alarms wait until audTest has a value; -1 is dispatched while tests are
            // inactive.
            if(audTest[0]!=-1)
                dispatchAlarm(log_Test[i], activate?audTest[i]:-1);
        }

    }

    private void checkAbusSelection_A(int chnl, HashMap exMap) {
        MTParameter p = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
        MTChoiceInfo ch = (MTChoiceInfo) p.getValue();

        if (srcSelType == 0) {
            if (ch.isActive) {
                ch.isActive = false;
                p.setEnabled(false);
            }
        } else if (srcSelType == 1) {
            // Choice lists are compared by reference against the shared static arrays, so a list
            // is swapped in only once per change of bus setting.
            if (mix_aBus[chnl] == 0 && ch.choices != abusSel_A1) {
                ch.choices = abusSel_A1;
                // The A-bus selection is active when mix_mode is above 0. The B-bus selection
                // below needs a value above 1.
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);

            } else if (mix_aBus[chnl] == 1 && ch.choices != abusSel_A1_2A) {
                ch.choices = abusSel_A1_2A;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);

            } else {
                if (ch.isActive == (mix_mode[chnl] > 0))
                    return;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);
            }
        } else {
            if (ch.choices != abusSel_A1_A2) {
                ch.choices = abusSel_A1_A2;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);

            } else {
                if (ch.isActive == (mix_mode[chnl] > 0))
                   return;
                ch.isActive = (mix_mode[chnl] > 0);
                p.setEnabled(ch.isActive);
            }
        }
        exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
    }

    private void checkAbusSelection_B(int chnl, HashMap exMap) {
        MTParameter p = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
        MTChoiceInfo ch = (MTChoiceInfo) p.getValue();

        if (srcSelType == 0) {
            if (ch.isActive) {
                ch.isActive = false;
                p.setEnabled(false);
            }
        } else if (srcSelType == 1) {
            if (mix_bBus[chnl] == 0 && ch.choices != abusSel_A1) {
                ch.choices = abusSel_A1;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);

            } else if (mix_bBus[chnl] == 1 && ch.choices != abusSel_A1_2A) {
                ch.choices = abusSel_A1_2A;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);

            } else {
                if (ch.isActive == (mix_mode[chnl] > 1))
                    return;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);
            }
        } else {
            if (ch.choices != abusSel_A1_A2) {
                ch.choices = abusSel_A1_A2;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);

            } else {
                if (ch.isActive == (mix_mode[chnl] > 1))
                    return;
                ch.isActive = (mix_mode[chnl] > 1);
                p.setEnabled(ch.isActive);
            }
        }
        exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
    }



    // ///////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////
    // Densite EXTENSION
    // ///////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////

    public void setCardConfig(String type, Object val) {
        // The accepted range is 0 to 2. cardSystem is not changed here; it is updated only when
        // _1184 receives the card's report.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, cardSystem, 0, 2);

        if(v==Integer.MAX_VALUE)
            return;

        byte[] msg = new byte[2+1];
        msg[0] = 0x11;
        msg[1] = (byte) 0x85;
        msg[2] = (byte)v;
        setCommand(0x1185, msg, "dCardSystemConfig", false);
    }

    public void getJpegHeader() {
        int msgID = 0x1003;
        byte[] cmd = new byte[2];
        cmd[0] = 0x10;
        cmd[1] = 0x03;

        setCommand(msgID, cmd, "HEADER", true);
    }

    public void setThumbnailMessage(byte[] msg,String key) {
        setCommand(0x1002, msg,key,false);
    }

    public void thumbnailStreamRestarted() {
        synchronized (ServiceStateTable) {
            // The restart flag is one-shot: the whole table is cleared right after listeners are
            // notified.
            ServiceStateTable.put("vThumb_Restart", mtParam1);
            notifyProxyListeners();
            ServiceStateTable.clear();
        }
    }

    public void notifyThumbnailStreamEnabled(boolean b) {}

    public void setLineGrabberMessage(byte[] msg,String key) {
        setCommand(0x1006, msg, key, false);
    }

    public void setColorFieldMode(int cfm) {}

}
