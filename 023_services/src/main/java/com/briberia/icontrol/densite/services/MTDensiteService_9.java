/*
 * Controls and monitors a card with video and audio settings over a byte protocol: it declares the
 * card's parameters and alarms, sends a fixed list of query commands at start-up, decodes each
 * reply into parameter updates, and turns user changes into set commands. Replies enter through
 * messageReceived, which routes by reply opcode to an on* handler; getReceptionOpcode pairs each
 * reply opcode with its request opcode. Each handler compares the decoded value with a cached
 * field and, usually only on change, puts a new MTParameter into the exMap it was handed. User
 * changes enter through setParam, whose setters store the requested value in a matching *_s field
 * and call setCommand; ackReception then uses lastKeySent to copy that pending value into the
 * confirmed field and publish it. Alarms are built in initAlarms, which doExtraInit reaches
 * through getEntries, and processPostInit needs the resulting alarm group.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.SDA1161_0009Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Inherits from MTDensiteCardService3 or its ancestors the shared maps (parameters,
 * ServiceStateTable, mapAccessAlarms), lastKeySent, setCommand and the notify methods used
 * throughout; this class adds the card-specific decoding and encoding.
 */
public class MTDensiteService_9 extends MTDensiteCardService3 implements SDA1161_0009Interface
{

    static Logger log = Logger.getLogger( MTDensiteService_9.class );

    /**
     * Critical alarms created in initAlarms, one per watched parameter key. Handlers pass them to
     * dispatchAlarm with a 0/1 state, except the input alarm, which gets the raw input status
     * byte.
     */
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_Chroma;
    private OverallStatusSupportedAlarm logID_Swap;
    private OverallStatusSupportedAlarm logID_Mute;
    private OverallStatusSupportedAlarm logID_Mono;

    /**
     * Last state sent for the swap alarm: -1 before the first reply, then 0 or 1. onSwap
     * dispatches only when this state changes, so repeated identical replies do not re-send the
     * alarm.
     */
    private int logID_Swap_S = -1;

    /**
     * Same role for the mono alarm in onDistMode: -1 until the first distribution-mode reply, 0
     * for stereo, 1 for any other mode.
     */
    private int logID_Mono_S = -1;

    /**
     * Raw rear bits from the 0x09 reply; -1 until that reply arrives, and avStatusIn is published
     * only once both this and inStatusVal are known.
     */
    private int rearVal = -1;
    /**
     * Status byte and format byte from the input status reply. An inFormat of 0 pins the output
     * format and blocks NTSC setup changes; 1 enables NTSC setup.
     */
    private int inStatusVal = -1;
    private int inFormat = -1;
    /**
     * Each value/_s pair: the plain field holds the value last reported by the card or confirmed
     * by ackReception, and the _s field holds the value last requested by a setter and passed to
     * getNewIntVal as the current value. -1 means not read yet, so the first reply always differs
     * and gets published.
     */
    private int valyOnly= -1;
    private int valyOnly_s= -1;
    private int valNtscSetup= -1;
    private int valNtscSetup_s= -1;
    /**
     * Length unit, 0 for meters and 1 for feet, matching the dLenUnit choices; lenVal is the
     * length in that unit, 0..137 or 0..450.
     */
    private int unitVal = -1;
    private int unitVal_s = -1;
    private int lenVal = -1;
    private int lenVal_s = -1;
    /**
     * Audio group index 0..3, matching the "Group 1" to "Group 4" choices.
     */
    private int audioGrpVal = -1;
    private int audioGrpVal_s = -1;
    /**
     * AES selection 0..2, where 2 is the GPI choice, reported when bit 0 of the reply's second
     * byte is set.
     */
    private int aesPairVal = -1;
    private int aesPairVal_s = -1;
    /**
     * Per-side mute flags, 0 or 1. muteVal is the combined flag and is 1 only when both sides are
     * muted.
     */
    private int muteLVal = -1;
    private int muteLVal_s = -1;
    private int muteRVal = -1;
    private int muteRVal_s = -1;
    private int muteVal = -1;
    private int muteVal_s = -1;
    /**
     * Swap choice index as decoded in onSwap: 0 off, 1 on, 2 external GPI.
     */
    private int swapVal = -1;
    private int swapVal_s = -1;
    /**
     * Distribution mode index 0..3, where 0 is stereo.
     */
    private int modeVal = -1;
    private int modeVal_s = -1;
    /**
     * Output format choice, 0 or 1; forced to 0 while inFormat is 0.
     */
    private int outFVal = -1;
    private int outFVal_s = -1;

    /**
     * Audio levels, index 0 for the left output and 1 for the right.
     */
    private int[] levels = {-1,-1};
    private int[] levels_s = {-1,-1};

    /**
     * Right level minus left level, captured when the lock is turned on and after each locked
     * change, so setLevel can move the other side by the same offset.
     */
    private int diffLevels = -1;

    /**
     * Level lock flag, 0 or 1. getLock stores it in the service without sending any card command.
     */
    private int lockVal = 0;
    /**
     * Unit the dLen slider is currently set up for. It starts at 0 to match the 137 maximum in
     * getParamInfos, so onLength rescales the slider only when a different unit is reported.
     */
    private int unitUsed = 0;

    /**
     * True only while loadFactory builds its "Loading..." value through getLoad_V.
     */
    private boolean isLoaded;
    /**
     * Monitor that waitAndSendNo waits on for up to one second.
     */
    private Object syncWait = new Object();
    /**
     * Set between patchEntered and patchExited; setParam and some setters check it and skip the
     * change.
     */
    private boolean patchInProgress;
    /**
     * Time of the last accepted factory load, used to ignore requests that arrive less than 1000
     * ms apart.
     */
    private long lastLoadTime;


    /**
     * Calls super() and then creates the alarm handler; the alarms themselves are built later by
     * initAlarms.
     */
    public MTDensiteService_9() throws RemoteException
    {
        super();
        log.info("Service SDA-1161 Started");

        createServiceAlarmHandler();
    }

    /**
     * Resets the cached card values listed here to -1 and the lock to 0, so the next replies count
     * as changes and get republished. super.reinit() runs last, after the local state is cleared.
     */
    protected void reinit(){

        rearVal = -1;
        inStatusVal = -1;
        inFormat = -1;
        valyOnly= -1;
        valyOnly_s= -1;
        valNtscSetup= -1;
        valNtscSetup_s= -1;
        unitVal = -1;
        unitVal_s = -1;
        lenVal = -1;
        lenVal_s = -1;
        audioGrpVal = -1;
        audioGrpVal_s = -1;
        aesPairVal = -1;
        aesPairVal_s = -1;
        muteLVal = -1;
        muteLVal_s = -1;
        modeVal = -1;
        modeVal_s = -1;
        swapVal = -1;
        swapVal_s = -1;
        levels[0] = -1;
        levels[1] = -1;
        levels_s[0] = -1;
        levels_s[1] = -1;
        diffLevels = -1;
        outFVal = -1;
        outFVal_s = -1;

        lockVal = 0;

        logID_Swap_S = -1;

        logID_Mono_S = -1;

        super.reinit();
    }

    /**
     * Builds the lookup entries for the service. It runs initAlarms first on every call, so the
     * alarm fields and alarmGrp are set whenever entries are built.
     */
    protected Entry[] getEntries(){

        initAlarms("SDA-1161");

        // firmware_version is read when this runs and is placed in the last ServiceInfo string.
        Entry[] tmp = {new Name("SDA-1161"), new Comment(
                "Reclocked Digital Video DA With A/V Monitoring"),
                new BasicServiceType("densite.SDA1161_9"),
                new MirandaServiceStatus("OK"),
                new ServiceInfo("SDA-1161",
                        "Miranda Technologies Inc.",
                        "Miranda Technologies Inc.",
                        "1.00",
                        "SDA-1161",
                        "0476-9900-302 (fw: " + firmware_version + ")")};

        return tmp;
    }

    /**
     * Prepares the service: entries (and with them the alarms), the keys in keysActivationPatch,
     * and the status command list. init() comes last, after these fields are set.
     */
    protected void doExtraInit(){

        entrys = getEntries();

        keysActivationPatch = new
                String[]{"dLen","aLevelOut1L","aLevelOut1R"};

        // The single status command is the same 0x36 request as the second initialization command,
        // so its reply, opcode 0x60, goes to onInputStatus.
        statusCommands = new MTDensiteCommand[1];
        statusCommands[0] = new MTDensiteCommand();
        statusCommands[0].message = new byte[]{0x00, 0x36};
        statusCommands[0].upcode = 0x36;
        statusCommands[0].commandType = 10;

        init();
    }

    /**
     * Creates five critical alarms, one per watched parameter key, adds them and the card LED
     * alarm to one group, and publishes the group in parameters under dServiceAlarmGroup. The LED
     * alarm is also put into mapAccessAlarms under its own key.
     */
    protected void initAlarms(String device){

        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical
                ("avStatusIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);

        logID_Chroma = ServiceAlarmHandler.createOverallStatusAlarm_Critical
                ("vYOnly", "Chroma Off", device, mapAccessAlarms);

        logID_Swap = ServiceAlarmHandler.createOverallStatusAlarm_Critical
                ("aSwap1LR", "L&R Swap On", device, mapAccessAlarms);

        logID_Mute = ServiceAlarmHandler.createOverallStatusAlarm_Critical
                ("aMuteOut1", "Mute On", device, mapAccessAlarms);

        logID_Mono = ServiceAlarmHandler.createOverallStatusAlarm_Critical
                ("aDistMode", "Mono On", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);

        alarmGrp.addLeafAlarm(logID_InputError);
        alarmGrp.addLeafAlarm(logID_Chroma);
        alarmGrp.addLeafAlarm(logID_Swap);
        alarmGrp.addLeafAlarm(logID_Mute);
        alarmGrp.addLeafAlarm(logID_Mono);

        // cardLedAlarm is assigned inside this call, which gives onRearType's checkLedAlarm an
        // alarm to update.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup",alarmGrp);

        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Returns thirteen query commands, all of command type 10. Each message is 0x00 followed by
     * the request opcode and, for some requests, one argument byte. Replies come back under the
     * opcode that getReceptionOpcode gives for each request.
     */
    protected MTDensiteCommand[] getInitializationCommands(){

        int idx = 0;

        MTDensiteCommand[] initialCommands = new MTDensiteCommand[13];

        //For now we also use this command to get the rear type.
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x08};
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x36};
        initialCommands[idx].upcode = 0x36;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x4A};
        initialCommands[idx].upcode = 0x4a;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x4D};
        initialCommands[idx].upcode = 0x4d;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        // The 0x11 argument is the same byte that sendEq puts after opcode 0x69 when it sets the
        // length.
        initialCommands[idx].message = new byte[]{0x00, 0x67, 0x11};
        initialCommands[idx].upcode = 0x67;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x6A};
        initialCommands[idx].upcode = 0x6a;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x6D};
        initialCommands[idx].upcode = 0x6d;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x70};
        initialCommands[idx].upcode = 0x70;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x73, 0x00};
        initialCommands[idx].upcode = 0x73;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, 0x76};
        initialCommands[idx].upcode = 0x76;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        // The two 0x99 requests differ only in their last byte. Both replies arrive as 0x9A, and
        // onLevel tells them apart by bit 0 of the reply's first byte.
        initialCommands[idx].message = new byte[]{0x00, (byte)0x99, 0x08};
        initialCommands[idx].upcode = 0x99;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, (byte)0x99, 0x09};
        initialCommands[idx].upcode = 0x99;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{0x00, (byte)0xAB};
        initialCommands[idx].upcode = 0xab;
        initialCommands[idx].commandType = 10;
        idx++;

        return initialCommands;
    }

    /**
     * Builds the descriptor map, keyed by parameter name with an _INFO suffix, plus plain starting
     * values for dLoadFactory, aLockOut1 and dLocalConfig. Sliders use type code 21, choices 22
     * and status lists 23 throughout.
     */
    protected HashMap getParamInfos(){

        HashMap x = new HashMap(20);

        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        // Indexes match processInStatus: 1 and 2 come from inFormat 0 and 1, and 3 comes from an
        // input status byte of 1; processInStatus never produces index 0.
        MTStatus[] status = new MTStatus[4];
        status[0] = new MTStatus("No Rear","N_RR",3);
        status[1] = new MTStatus("625 OK","625",1);
        status[2] = new MTStatus("525 OK","525",1);
        status[3] = new MTStatus("No Signal","N_SG",3);
        stInfo.status = status;

        x.put("avStatusIn_INFO", new MTParameter(stInfo,
                23,true,1));

        // onInputStatus rewrites choice 0's label at runtime: "PAL", with the choice disabled,
        // when inFormat is 0, and back to "NTSC"/"PALm" otherwise.
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Output Format";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("NTSC","",true);
        chInf.choices[1] = new MTChoice("PALm","",true);

        x.put("vFormatTypeOut_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory","NO",true);
        chInf.choices[1] = new MTChoice("Loading...","YES",true);

        x.put("dLoadFactory_INFO", new MTParameter(chInf,22,true,2));
        x.put("dLoadFactory", new MTParameter(new Integer(0),1,true,2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        // Indexes match onRearType's mapping: raw 0 and 1 give 0, raw 2 gives 1, raw 3 gives 2.
        status = new MTStatus[3];
        status[0] = new MTStatus("Double","DBLE",1);
        status[1] = new MTStatus("Single","SNGL",1);
        status[2] = new MTStatus("No Rear","N_RR",3);
        stInfo.status = status;

        x.put("dRearType_INFO", new MTParameter(stInfo,
                23,true,1));

        chInf = new MTChoiceInfo();
        chInf.name = "NTSC Setup";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF","",true);
        chInf.choices[1] = new MTChoice("ON","",true);

        x.put("vNTSCSetup_INFO", new MTParameter(chInf,22,true,2));


        chInf = new MTChoiceInfo();
        // Index 1 is ON; onYOnly and ackReception give the Chroma Off alarm state 1 when the value
        // is 0.
        chInf.name = "Chroma Enabled";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF","",true);
        chInf.choices[1] = new MTChoice("ON","",true);

        x.put("vYOnly_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Unit";
        chInf.choices = new MTChoice[2];
        // The choice index is the unit bit decoded in onLength, 0 for meters and 1 for feet.
        chInf.choices[0] = new MTChoice("Meters","METR",true);
        chInf.choices[1] = new MTChoice("Feets","FEET",true);

        x.put("dLenUnit_INFO", new MTParameter(chInf,22,true,2));


        // Meters range: maximum 137 with step 5. onLength switches it to 450 and 15 when the card
        // reports feet.
        MTSliderInfo slInfo = new MTSliderInfo("Length",0d,137d,1d,5,0d,"");
        MTParameter param = new MTParameter(slInfo, 21,true,2);

        x.put("dLen_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = "Select Group ";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("Group 1","GRP1",true);
        chInf.choices[1] = new MTChoice("Group 2","GRP2",true);
        chInf.choices[2] = new MTChoice("Group 3","GRP3",true);
        chInf.choices[3] = new MTChoice("Group 4","GRP4",true);

        x.put("aGRPSel_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Select AES";
        // setAESSel sends the index plus one, and onAesPair reports index 2 when bit 0 of the
        // reply's second byte is set.
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("AES1","",true);
        chInf.choices[1] = new MTChoice("AES2","",true);
        chInf.choices[2] = new MTChoice("GPI","",true);

        x.put("aAESSel_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Mute";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF","",true);
        chInf.choices[1] = new MTChoice("ON","",true);

        // Three separate mute descriptors cover left, right and both. aMuteOut1 is derived in
        // processMuteBoth and is not read from any reply.
        x.put("aMuteOut1L_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Mute";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF","",true);
        chInf.choices[1] = new MTChoice("ON","",true);

        x.put("aMuteOut1R_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Mute";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF","",true);
        chInf.choices[1] = new MTChoice("ON","",true);

        x.put("aMuteOut1_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Output";
        chInf.choices = new MTChoice[4];
        // Index 0, stereo, is the only mode that sets the mono alarm state to 0 in onDistMode.
        chInf.choices[0] = new MTChoice("Stereo","STRO",true);
        chInf.choices[1] = new MTChoice("Mono Left","MONL",true);
        chInf.choices[2] = new MTChoice("Mono Right","MONR",true);
        chInf.choices[3] = new MTChoice("Mono","MONO",true);

        x.put("aDistMode_INFO", new MTParameter(chInf,22,true,2));

        // Both level sliders span -90..0 dB with step 1.
        slInfo = new MTSliderInfo("Level 1",-90d,0d,1d,10,0d,"dB");
        param = new MTParameter(slInfo, 21,true,2);

        x.put("aLevelOut1L_INFO", param);

        slInfo = new MTSliderInfo("Level 2",-90d,0d,1d,10,0d,"dB");
        param = new MTParameter(slInfo, 21,true,2);

        x.put("aLevelOut1R_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = "Lock Levels Together";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF","OFF",true);
        chInf.choices[1] = new MTChoice("ON","ON",true);

        // The lock starts at 0 here and changes only through getLock.
        x.put("aLockOut1_INFO", new MTParameter(chInf,22,true,2));
        x.put("aLockOut1", new MTParameter(new Integer(0),1,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Swap";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("OFF","OFF",true);
        chInf.choices[1] = new MTChoice("ON","ON",true);
        // GPI keeps the short label "ON"; its index 2 matches onSwap's value when the reply's
        // third byte is 1.
        chInf.choices[2] = new MTChoice("GPI","ON",true);

        x.put("aSwap1LR_INFO", new MTParameter(chInf,22,true,2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF","OFF",1);
        // Two-state status for dLocalConfig; its plain value starts at 0 and is flipped by
        // enterLocalConfig and exitLocalConfig.
        status[1] = new MTStatus("ON","ON",2);
        stInfo.status = status;

        x.put("dLocalConfig_INFO", new MTParameter(stInfo,
                23,true,1));

        x.put("dLocalConfig", new MTParameter(new Integer(0),
                1,true,1));

        return x;
    }

    /**
     * Routes each reply by its opcode to a decoder and returns that decoder's result; any opcode
     * not listed returns false. Each reply opcode here pairs with a request opcode in
     * getReceptionOpcode.
     */
    protected boolean messageReceived(MTDensiteCommand message,HashMap exMap){

        switch(message.upcode){

            // 0x09 answers the 0x08 request, whose reply also carries the LED state read in
            // onRearType.
            case 0x09:
                return onRearType(message,exMap);
            case 0x60:
                //Q Input Status
                return onInputStatus(message,exMap);

            case 0x4B:
                //Q NTSC setup status
                return onNtscSetup(message,exMap);
            case 0x4E:
                //Q YOnly Status
                return onYOnly(message,exMap);

            case 0x68:
                //Q Digital EQ length
                return onLength(message,exMap);

            case 0x6B:
                //Q Grouping Status
                return onAudioGroup(message,exMap);
            case 0x6E:
                //Q AES pair selection
                return onAesPair(message,exMap);
            case 0x71:
                //Q Audio Mutes Status
                return onMute(message,exMap);
            case 0x74:
                //Q Audio Setup Status
                return onSwap(message,exMap);
            case 0x77:
                //Q Audio distribution mode
                return onDistMode(message,exMap);
            case 0xAC:
                //Q Output format
                return onOutputFormat(message,exMap);

            case 0x9A:
                //Level Q Solicited
                return onLevel(message,exMap);

        }
        return false;
    }

    /**
     * Maps a request opcode to the opcode its reply uses. Most replies are the request plus one,
     * but 0x36 maps to 0x60, and an unlisted request gives -1.
     */
    protected int getReceptionOpcode(int opc){
     switch(opc){
         case 0x08:
         return 0x09;
         case 0x36:
         return 0x60;

         case 0x4A:
         return 0x4B;
         case 0x4D:
         return 0x4E;

         case 0x67:
         return 0x68;

         case 0x6A:
         return 0x6B;
         case 0x6D:
         return 0x6E;
         case 0x70:
         return 0x71;
         case 0x73:
         return 0x74;

         case 0x76:
         return 0x77;

         case 0x99:
         return 0x9A;

         case 0xAB:
         return 0xAC; 
     }
     return -1;
    }

    /**
     * The LED state is read from bits 3-4 of the first byte before the length check, so it is
     * updated for replies of any length. The rear type itself needs exactly one byte.
     */
    private boolean onRearType(MTDensiteCommand message, HashMap exMap){

        byte[] m = message.message;

        checkLedAlarm(cardLedAlarm,
                getLedNativeValue((m[0] >> 3) & 0x3), exMap);

        // A reply that is not one byte long returns false without touching rearVal.
        if(m.length != 1) return false;

        // Only the low two bits carry the rear type.
        int v = m[0] & 0x3;

        // 11 no rear
        // 00 double

        if(rearVal != v) {

            rearVal = v;
            // Example: raw 3 gives index 2, "No Rear"; raw 2 gives index 1, "Single"; raw 0 or 1
            // gives index 0, "Double".
            exMap.put("dRearType",
                      new MTParameter(new Integer(rearVal == 0 ? 0 : rearVal-1),
                                      1, true, 1));

            // avStatusIn needs both the rear type and the input status. This call covers the case
            // where the input status arrived first, and onInputStatus covers the other order.
            if(inStatusVal != -1) processInStatus(exMap);

        }
        return true;
    }

    /**
     * Reads the status from byte 2 and the input format from byte 6, so the reply must be at least
     * seven bytes long. A format change also relabels and enables or disables the output format
     * and NTSC setup descriptors; they are edited in place in parameters and then put into exMap.
     */
    private boolean onInputStatus(MTDensiteCommand message, HashMap exMap){

        if(inStatusVal != message.message[2]){
            inStatusVal = message.message[2];
            // The alarm gets the raw status byte, not a 0/1 flag.
            dispatchAlarm(logID_InputError,inStatusVal);
        }

        if(inFormat != message.message[6]){

            inFormat = message.message[6];

            // With format 0, the output format is pinned to choice 0 in both the confirmed and
            // pending fields. onOutputFormat and setOutF also hold it at 0 while inFormat is 0.
            if(inFormat == 0){

                //if off -> PAL disable format choice
                MTParameter param = (MTParameter)parameters.get("vFormatTypeOut_INFO");
                MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

                choice.choices[0].label = "PAL";
                choice.isActive = false;
                param.setEnabled(false);

                exMap.put("vFormatTypeOut_INFO", param);

                outFVal = 0;
                outFVal_s = 0;
                exMap.put("vFormatTypeOut",
                          new MTParameter(new Integer(0),
                                          1, true, 1));
            }
            else{
                MTParameter param = (MTParameter)parameters.get("vFormatTypeOut_INFO");
                MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

                choice.choices[0].label = "NTSC";
                choice.choices[1].label = "PALm";
                choice.isActive = true;
                param.setEnabled(true);

                exMap.put("vFormatTypeOut_INFO", param);
            }

            MTParameter param = (MTParameter)parameters.get("vNTSCSetup_INFO");
            MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

            //On ouvre quand format 525
            choice.isActive = inFormat == 1;

            // The descriptor's enabled flag follows isActive, so both report the same state.
            param.setEnabled(choice.isActive);

            exMap.put("vNTSCSetup_INFO", param);
        }
        // Once the rear type is known, the combined status is republished on every input status
        // reply, even when neither byte changed.
        if(rearVal != -1) processInStatus(exMap);
        return true;
    }

    /**
     * Example: a status byte of 1 gives 3, "No Signal", whatever the format. Otherwise inFormat 0
     * gives 1, "625 OK", and inFormat 1 gives 2, "525 OK". processSignal is told there is no
     * signal unless the result is 1 or 2.
     */
    private void processInStatus(HashMap exMap){
        int v = 0;
        if(inStatusVal == 1) v = 3;
        else v = inFormat + 1;
        exMap.put("avStatusIn",
                  new MTParameter(new Integer(v),1,true,1));

        processSignal(v != 1 && v != 2);
    }

    /**
     * Empty here; a subclass can override it to react to the no-signal flag from processInStatus.
     */
    protected void processSignal(boolean noSignal){}

    /**
     * Publishes the NTSC setup byte only on change and syncs the pending copy to it, so later
     * relative changes start from the card's value; returns false when unchanged.
     */
    boolean onNtscSetup(MTDensiteCommand message,HashMap exMap){
        if(valNtscSetup != message.message[0]){
            valNtscSetup = message.message[0];
            valNtscSetup_s = valNtscSetup;
            exMap.put("vNTSCSetup",
                    new MTParameter(new Integer(valNtscSetup),
                            1,true,1));
            return true;
        }

        return false;
    }

    /**
     * Same pattern for the chroma byte. The Chroma Off alarm gets 1 when the byte is 0 and 0
     * otherwise.
     */
    boolean onYOnly(MTDensiteCommand message,HashMap exMap){
       if(valyOnly != message.message[0]){
           valyOnly = message.message[0];
           valyOnly_s = valyOnly;
            exMap.put("vYOnly",
                    new MTParameter(new Integer(valyOnly),
                            1,true,1));
            dispatchAlarm(logID_Chroma, valyOnly == 0 ? 1:0);
            return true;
       }
        return false;
    }

    /**
     * Bit 4 of byte 1 is the unit; the low nibble of byte 1 and all of byte 2 form a 12-bit
     * length. Example: bytes 0x11, 0xC2 give unit 1 (feet) and length (1 << 8) | 194 = 450. It
     * always returns true, even when nothing changed.
     */
    boolean onLength(MTDensiteCommand message,HashMap exMap){
        int tmp = (message.message[1] & 0x10) == 0 ? 0 : 1;
        if(unitVal != tmp){
            unitVal = tmp;
            unitVal_s = unitVal;
            // The slider range is switched only when the unit differs from the one it is set up
            // for: 0..137 with step 5 for meters, 0..450 with step 15 for feet.
            if(unitUsed != unitVal_s){
                unitUsed = unitVal_s;
                MTParameter param = (MTParameter)parameters.get("dLen_INFO");
                MTSliderInfo slInfo = (MTSliderInfo)param.getValue();
                slInfo.max = unitUsed == 0 ? 137d : 450d;
                slInfo.fstep = unitUsed == 0 ? 5 : 15;
                exMap.put("dLen_INFO",param);
            }
            exMap.put("dLenUnit",
                                    new MTParameter(new Integer(unitVal),1,true,1));
        }
        //Value
        tmp = message.message[1] & 0xF;
        int xx;
        // Turns the signed byte into 0..255; for example, -62 becomes 194.
        if(message.message[2] < 0)
            xx = 256 + message.message[2];
        else
            xx = message.message[2];
        tmp = (tmp << 8) | xx;
        if(lenVal != tmp){
            lenVal = tmp;
            lenVal_s = lenVal;
            exMap.put("dLen",
                                           new MTParameter(new Integer(lenVal),1,true,1));
        }
        return true;
    }

    /**
     * The group index is decoded by DensiteByteParser.valueOfColumn; returns false when unchanged.
     */
    boolean onAudioGroup(MTDensiteCommand message,HashMap exMap){
        int tmp = DensiteByteParser.valueOfColumn(message.message, 0,3,0);
        if(audioGrpVal != tmp){
            audioGrpVal = tmp;
            audioGrpVal_s = audioGrpVal;
            exMap.put("aGRPSel",
                    new MTParameter(new Integer(audioGrpVal),
                    1,true,1));
            return true;
        }
        return false;
    }

    /**
     * Example: byte 1 = 0x01 gives 2 (GPI) whatever byte 0 holds; byte 1 = 0x00 with byte 0 = 0x01
     * gives 1 (AES2).
     */
    boolean onAesPair(MTDensiteCommand message,HashMap exMap){
        int tmp = message.message[1] & 0x1;

        if(tmp == 1)
            tmp = 2;
        else
            tmp = (message.message[0] & 0x1);

        if(aesPairVal != tmp){
            aesPairVal = tmp;
            aesPairVal_s = aesPairVal;
            exMap.put("aAESSel",
                    new MTParameter(new Integer(aesPairVal),
                    1,true,1));
            return true;
        }
        return false;
    }

    /**
     * Bit 0 of byte 0 is the left mute and bit 1 the right. The combined value and mute alarm are
     * refreshed only when at least one side changed. Example: 0x02 gives left 0 and right 1, so
     * aMuteOut1 is 0 and the mute alarm gets 1.
     */
    boolean onMute(MTDensiteCommand message,HashMap exMap){

        boolean ret = false;

        int v = message.message[0] & 0x1;
        if(v != muteLVal){
            muteLVal = v;
            muteLVal_s = muteLVal;
            exMap.put("aMuteOut1L",new MTParameter(new Integer(muteLVal),1,true,1));
            ret = true;
        }
        v = (message.message[0] & 0x2) == 0 ? 0 : 1;
        if(v != muteRVal){
            muteRVal = v;
            muteRVal_s = muteRVal;
            exMap.put("aMuteOut1R",new MTParameter(new Integer(muteRVal),1,true,1));
            ret = true;
        }

        if(ret) processMuteBoth(false, exMap);

        return ret;
    }

    /**
     * With inPatch true, the pending _s flags are used, which ackReception has just brought up to
     * date; otherwise the card-reported flags are used. In both cases the combined mute is 1 only
     * when both sides are muted, while the alarm state is 1 when either side is.
     */
    private void processMuteBoth(boolean inPatch, HashMap exMap){

        if(inPatch){
            muteVal_s = muteLVal_s == 1 && muteRVal_s == 1 ? 1 : 0;
            exMap.put("aMuteOut1",
                    new MTParameter(new Integer(muteVal_s),1,true,1));

            dispatchAlarm(logID_Mute, (muteLVal_s == 1 || muteRVal_s == 1) ? 1 : 0);
        }
        else{
            muteVal = muteLVal == 1 && muteRVal == 1 ? 1 : 0;
            exMap.put("aMuteOut1",
                    new MTParameter(new Integer(muteVal),1,true,1));

            dispatchAlarm(logID_Mute, (muteLVal == 1 || muteRVal == 1) ? 1 : 0);
        }
    }

    /**
     * Publishes the mode on change. The mono alarm is dispatched on the first reply and afterwards
     * only when the mode crosses between stereo (0) and any other mode. Example: going from 1 to 3
     * leaves the alarm alone; going from 3 to 0 sends 0.
     */
    boolean onDistMode(MTDensiteCommand message,HashMap exMap){
        int tmp = DensiteByteParser.valueOfColumn(message.message, 0,3,0);
        if(modeVal != tmp){
            modeVal = tmp;
            modeVal_s = modeVal;
            exMap.put("aDistMode",new MTParameter(new Integer(modeVal),1,true,1));

            if(logID_Mono_S == -1 ||
                    (logID_Mono_S == 0 && modeVal != 0) ||
                    (logID_Mono_S == 1 && modeVal == 0)){

                logID_Mono_S = (modeVal == 0) ? 0 : 1;
                dispatchAlarm(logID_Mono, logID_Mono_S);
            }
            return true;
        }
        return false;
    }

    /**
     * Needs exactly two bytes: bit 0 of the first picks left (0) or right (1), and the second
     * holds (level + 6) << 1. Example: 0x20 gives (32 >> 1) & 0x7F = 16, minus 6 = 10, and
     * setLevel encodes 10 back to 0x20.
     */
    private boolean onLevel(MTDensiteCommand message,HashMap exMap){

        byte[] m = message.message;
        if(m.length != 2) return false;

        boolean ret = false;

        int sel = m[0] & 0x1;
        int v = message.message[1] >> 1;
        // The mask drops the sign bits that >> copies in from a negative byte: -64 becomes 96,
        // giving level 90.
        v &= 0x7F;
        v -= 6;

        if(sel == 0){
            if(levels[0] != v){
                levels[0] = v;
                levels_s[0] = v;
                exMap.put("aLevelOut1L",
                        new MTParameter(new Integer(levels[0]),1,true,1));
                ret = true;
            }
        }
        else if(sel == 1){
            if(levels[1] != v){
                levels[1] = v;
                levels_s[1] = v;
                exMap.put("aLevelOut1R",
                        new MTParameter(new Integer(levels[1]),1,true,1));
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Byte 2 equal to 1 means GPI (2); otherwise equal bytes 0 and 1 mean off and different bytes
     * mean on. Unlike most handlers, this one publishes aSwap1LR and returns true on every reply.
     */
    boolean onSwap(MTDensiteCommand message,HashMap exMap){

        int v = 0;

        if(message.message[2] == 1) v = 2; //External GPI
        else if (message.message[0] == message.message[1]) v = 0;
        else v = 1;

        swapVal_s = v;
        swapVal = v;

        exMap.put("aSwap1LR",
                                               new MTParameter(new Integer(swapVal),1,true,1));


        // The swap alarm follows only whether bytes 0 and 1 differ, regardless of the GPI byte. It
        // is dispatched on the first reply and afterwards only when that state changes.
        if(logID_Swap_S == -1 ||
                (logID_Swap_S == 0 && message.message[0] != message.message[1]) ||
                (logID_Swap_S == 1 && message.message[0] == message.message[1])){

            logID_Swap_S = (message.message[0] == message.message[1]) ? 0 : 1;
            dispatchAlarm(logID_Swap, logID_Swap_S);
        }

        return true;
    }

    /**
     * Raw 6 maps to choice 0 and any other raw value to choice 1; while inFormat is 0 the result
     * is always 0. It is published on every reply.
     */
    boolean onOutputFormat(MTDensiteCommand message,HashMap exMap){
        int tmp = DensiteByteParser.valueOfColumn(message.message, 0,4,0);

        if(inFormat == 0) tmp = 0;
        else tmp = tmp == 6 ? 0 : 1;

        outFVal_s = tmp;
        outFVal = tmp;
        exMap.put("vFormatTypeOut",new MTParameter(new Integer(outFVal),1,true,1));

        return true;
    }

    /**
     * Uses lastKeySent to pick which pending value to publish as confirmed, and copies it into the
     * matching confirmed field. Returns false when the key is not handled here.
     */
    protected boolean ackReception(HashMap exMap){

        if(lastKeySent.equals("vNTSCSetup")){
            exMap.put("vNTSCSetup", new MTParameter(new Integer(valNtscSetup_s), 1, true, 1));
            valNtscSetup = valNtscSetup_s;
        }
        else if(lastKeySent.equals("vYOnly")){
            exMap.put("vYOnly", new MTParameter(new Integer(valyOnly_s), 1, true, 1));
            valyOnly = valyOnly_s;
            // The chroma alarm is re-evaluated from the newly confirmed value.
            dispatchAlarm(logID_Chroma, valyOnly == 0 ? 1:0);
        }
        else if(lastKeySent.equals("dLen")||lastKeySent.equals("dLenUnit")){
            // Length and unit go out together in one 0x69 command from sendEq, so either key
            // confirms both, and only the ones that differ are published.
            if(lenVal != lenVal_s){
            exMap.put("dLen", new MTParameter(new Integer(lenVal_s), 1, true, 1));
            lenVal = lenVal_s;
            }
            if(unitVal != unitVal_s){
            exMap.put("dLenUnit", new MTParameter(new Integer(unitVal_s), 1, true, 1));
            unitVal = unitVal_s;
            }
        }
        else if(lastKeySent.equals("aGRPSel")){
            exMap.put("aGRPSel", new MTParameter(new Integer(audioGrpVal_s), 1, true, 1));
            audioGrpVal = audioGrpVal_s;
        }
        else if(lastKeySent.equals("aAESSel")){
            exMap.put("aAESSel", new MTParameter(new Integer(aesPairVal_s), 1, true, 1));
            aesPairVal = aesPairVal_s;
        }
        else if(lastKeySent.equals("aMuteOut1L")){
            exMap.put("aMuteOut1L", new MTParameter(new Integer(muteLVal_s), 1, true, 1));
            muteLVal = muteLVal_s;
            // Each mute acknowledgment refreshes the combined mute and alarm from the pending
            // flags, because setMute can change both sides in one command.
            processMuteBoth(true, exMap);
        }
        else if(lastKeySent.equals("aMuteOut1R")){
            exMap.put("aMuteOut1R", new MTParameter(new Integer(muteRVal_s), 1, true, 1));
            muteRVal = muteRVal_s;
            processMuteBoth(true, exMap);
        }
        else if(lastKeySent.equals("aMuteOut1")){
            exMap.put("aMuteOut1", new MTParameter(new Integer(muteVal_s), 1, true, 1));
            muteVal = muteVal_s;
            processMuteBoth(true, exMap);
        }
        else if(lastKeySent.equals("aDistMode")){
            exMap.put("aDistMode", new MTParameter(new Integer(modeVal_s), 1, true, 1));
            modeVal = modeVal_s;
        }
        else if(lastKeySent.equals("aLevelOut1L")){
            exMap.put("aLevelOut1L", new MTParameter(new Integer(levels_s[0]), 1, true, 1));
            levels[0] = levels_s[0];
        }
        else if(lastKeySent.equals("aLevelOut1R")){
            exMap.put("aLevelOut1R", new MTParameter(new Integer(levels_s[1]), 1, true, 1));
            levels[1] = levels_s[1];
        }
        else if(lastKeySent.equals("aSwap1LR")){
            exMap.put("aSwap1LR", new MTParameter(new Integer(swapVal_s), 1, true, 1));
            swapVal = swapVal_s;
        }
        else if(lastKeySent.equals("vFormatTypeOut")){
            exMap.put("vFormatTypeOut", new MTParameter(new Integer(outFVal_s), 1, true, 1));
            outFVal = outFVal_s;
        }
        else return false;

        return true;
    }

    /**
     * Dispatches a change by key to its setter and ignores null or non-String IDs. Keys before
     * aLockOut1 match case-insensitively, and the rest match only exactly; unknown keys have no
     * effect. Setters return silently when getNewIntVal rejects the value.
     */
    protected void setParam( Object paramID, String type, Object val ) {

    if (paramID != null) {

        if (paramID instanceof String) {

            String key = (String) paramID;

            if(key.equalsIgnoreCase("dLoadFactory")){
                // No factory load starts while a patch is in progress.
                if(patchInProgress) return;
                loadFactory(val, type, key);
            }
            else if(key.equalsIgnoreCase("vNTSCSetup")){
                setNTSCSetup(key, type, val);
            }
            else if(key.equalsIgnoreCase("vYOnly")){
                setYOnly(key, type, val);
            }
            else if(key.equalsIgnoreCase("dLen")){
                setLen(key, type, val);
            }
            else if(key.equalsIgnoreCase("dLenUnit")){
                // During a patch, a unit change right after a length change is skipped; the sendEq
                // for dLen already carried unitVal_s.
                if(patchInProgress && lastKeySent.equals("dLen")) return;
                setLenUnit(key, type, val);
            }
            else if(key.equalsIgnoreCase("aGRPSel")){
                setGroupSel(key, type, val);
            }
            else if(key.equalsIgnoreCase("aAESSel")){
                setAESSel(key, type, val);
            }
            else if(key.equalsIgnoreCase("aMuteOut1L")){
                setMute(0, key, type, val);
            }
            else if(key.equalsIgnoreCase("aMuteOut1R")){
                setMute(1, key, type, val);
            }
            else if(key.equalsIgnoreCase("aMuteOut1")){
                setMute(2, key, type, val);
            }
            else if(key.equalsIgnoreCase("aDistMode")){
                setDist(key, type, val);
            }
            else if(key.equals("aLockOut1")){
                // The lock is held in the service only, so it is published here through
                // notifyProxy rather than through a card command and acknowledgment.
                if(getLock(key, type, val)){
                    super.notifyProxy();
                    return;
                }
            }
            else if(key.equals("aLevelOut1L")){
                setLevel(0, type, val);
            }
            else if(key.equals("aLevelOut1R")){
                setLevel(1, type, val);
            }
            else if(key.equals("aSwap1LR")){
                setSwap(key, type, val);
            }
            else if(key.equals("vFormatTypeOut")){
                setOutF(key, type, val);
            }
        }
    }
  }

    /**
     * Ignored while inFormat is 0, when the output format is pinned to 0. The value goes into a
     * 4-byte column through DensiteByteParser.setValueToColumn, which is copied into bytes 2..5 of
     * a 9-byte 0xAD command followed by the fixed bytes 0x00, 0x01, 0x01.
     */
    private void setOutF(String key, String type, Object val) {

        if(inFormat == 0) return;

        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outFVal_s,0,1);

        // getNewIntVal signals a rejected request with Integer.MAX_VALUE; each setter here stops
        // on it before touching its pending field.
        if(tmp == Integer.MAX_VALUE) return;

        // Choice 0 is sent as raw 6 and choice 1 as raw 8. outFVal_s keeps the choice index.
        outFVal_s = tmp;

        byte[] b = new byte[4];
        DensiteByteParser.setValueToColumn(b, 0, 4, 0, (tmp == 0) ? 6 : 8);

        byte[] msg = new byte[9];
        msg[0] = 0x00;
        msg[1] = (byte)0xAD;
        msg[2] = b[0];
        msg[3] = b[1];
        msg[4] = b[2];
        msg[5] = b[3];
        msg[6] = 0x00;
        msg[7] = 0x01;
        msg[8] = 0x01;

        setCommand(0xAD,msg,key,false);
    }

    /**
     * Ignored during a patch. Sends opcode 117 (0x75) with byte 3 set for swap on and byte 4 set
     * for GPI, so choice 0 sends 0,0, choice 1 sends 1,0 and choice 2 sends 0,1.
     */
    private void setSwap(String key, String type, Object val) {
        if(patchInProgress) return;
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), swapVal_s,0,2);

        if(tmp == Integer.MAX_VALUE) return;

        swapVal_s = tmp;

        byte[] msg = new byte[5];
        msg[0] = 0x00;
        msg[1] = 117;
        msg[2] = 0x00;
        msg[3] = (byte)(swapVal_s == 1 ? 1 : 0);
        msg[4] = (byte)(swapVal_s == 2 ? 1 : 0);

        setCommand(117,msg,key,false);
    }

    /**
     * Encodes the level as (level + 6) << 1 on channel byte 40 (left) or 41 (right); for example,
     * 10 gives 32. With the lock on, the other side is moved by diffLevels, clamped to 0..90 and
     * sent as a second 0x9B command. diffLevels is then recomputed from the pending levels, so any
     * clamping changes the stored offset.
     */
    private void setLevel(int idx, String type, Object val) {

        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), levels_s[idx],0,90,5);

        if(tmp == Integer.MAX_VALUE) return;

        levels_s[idx] = tmp;

        int hardVal = (levels_s[idx] + 6) << 1;

        byte[] msg = new byte[4];
        msg[0] = 0;
        msg[1] = (byte)0x9B;
        msg[2] = (byte)(idx == 0 ? 40 : 41);
        // The cast keeps the low 8 bits: 90 gives 96 << 1 = 192, which is sent as -64.
        msg[3] = (byte) hardVal;

        setCommand(0x9B,msg,idx == 0 ? "aLevelOut1L" : "aLevelOut1R",false);

        if(lockVal == 1){

            int otherIndex = 0;

            if(idx == 0){
                otherIndex = 1;
                tmp += diffLevels;
            }
            else{
                otherIndex = 0;
                tmp -= diffLevels;
            }

            if(tmp < 0) tmp = 0;
            if(tmp > 90) tmp = 90;

            levels_s[otherIndex] = tmp;

            hardVal = (levels_s[otherIndex] + 6) << 1;

            msg = new byte[4];
            msg[0] = 0;
            msg[1] = (byte)0x9B;
            msg[2] = (byte)(otherIndex == 0 ? 40 : 41);
            msg[3] = (byte) hardVal;

            setCommand(0x9B,msg,
                    otherIndex == 0 ? "aLevelOut1L" : "aLevelOut1R",false);

            // Example: with an offset of 10 and left set to 85, right becomes 95, is clamped to
            // 90, and the offset drops to 5.
            diffLevels = levels_s[1] - levels_s[0];

        }
    }

    /**
     * Returns true when the lock value is accepted, after storing it in both ServiceStateTable and
     * parameters. Turning the lock on records the current right-minus-left offset of the pending
     * levels.
     */
    private boolean getLock(String key, String type, Object val) {

        int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),lockVal,0,1);

        if(tmp == Integer.MAX_VALUE) return false;

        lockVal = tmp;

        MTParameter param = new MTParameter(new Integer(lockVal),1,true,2);

        ServiceStateTable.put("aLockOut1",param);

        parameters.put("aLockOut1",param);

        if(lockVal == 1) diffLevels = levels_s[1] - levels_s[0];
        return true;
    }

    /**
     * Writes the mode into a 3-byte column with setValueToColumn and sends those bytes after
     * opcode 120 (0x78).
     */
    private void setDist(String key, String type, Object val) {

        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), modeVal_s,0,3);

        if(tmp == Integer.MAX_VALUE) return;

        modeVal_s = tmp;

        byte[] b = new byte[3];
        DensiteByteParser.setValueToColumn(b, 0, 3, 0, tmp);

        byte[] msg = new byte[5];
        msg[0] = 0x00;
        msg[1] = 0x78;
        msg[2] = b[0];
        msg[3] = b[1];
        msg[4] = b[2];

        setCommand(120,msg,key,false);
    }

    /**
     * Index 0 or 1 sets one side; index 2 sets both to the same value and is ignored during a
     * patch. The command byte combines both pending flags (left alone 1, right alone 2, both 3,
     * none 0), so every mute command carries both sides.
     */
    private void setMute(int idx,String key,String type, Object val) {

        if(patchInProgress && idx == 2) return;

        if(idx == 0){
            int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), muteLVal_s,0,1);
            if(tmp == Integer.MAX_VALUE) return;
            muteLVal_s = tmp;
        }
        else if(idx == 1){
            int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), muteRVal_s,0,1);
            if(tmp == Integer.MAX_VALUE) return;
            muteRVal_s = tmp;
        }
        else{
            int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), muteVal_s,0,1);
            if(tmp == Integer.MAX_VALUE) return;
            muteVal_s = tmp;
            muteLVal_s = tmp;
            muteRVal_s = tmp;
        }

        int v = 0;
        if(muteLVal_s == 1 && muteRVal_s == 0) v = 1;
        else if(muteLVal_s == 0 && muteRVal_s == 1) v = 2;
        else if(muteLVal_s == 1 && muteRVal_s == 1) v = 3;
        
        byte[] msg = new byte[3];
        msg[0] = 0x00;
        msg[1] = 0x72;
        msg[2] = (byte)v;

        setCommand(0x72,msg,key,false);
    }

    /**
     * Sends the selector byte 0x01 and then the choice plus one, so AES1, AES2 and GPI go out as
     * 1, 2 and 3.
     */
    private void setAESSel(String key,String type, Object val) {

        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), aesPairVal_s,0,2);

        if(tmp == Integer.MAX_VALUE) return;

        aesPairVal_s = tmp;

        byte[] msg = new byte[4];
        msg[0] = 0x00;
        msg[1] = 0x6f;
        msg[2] = 0x01;
        msg[3] = (byte)(aesPairVal_s + 1);
        
        setCommand(0x6f,msg,key,false);
    }

    /**
     * Sends the selector byte 0x01 and then the group index 0..3 as it is.
     */
    private void setGroupSel(String key,String type, Object val) {

        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioGrpVal_s,0,3);
        if(tmp == Integer.MAX_VALUE) return;

        audioGrpVal_s = tmp;

        byte[] msg = new byte[4];
        msg[0] = 0x00;
        msg[1] = 0x6c;
        msg[2] = 0x01;
        msg[3] = (byte)audioGrpVal_s;

        setCommand(0x6c,msg,key,false);
    }

    /**
     * Switching unit converts the pending length by the factor 3.285 and truncates: 100 m becomes
     * 328 ft, and 328 ft becomes 99 m. sendEq then sends the unit and length together.
     */
    private void setLenUnit(String key,String type, Object val) {

        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), unitVal_s,0,1);

        if(tmp == Integer.MAX_VALUE) return;

        unitVal_s = tmp;

        if(unitVal_s == 0)
            lenVal_s = (int)(lenVal_s  / 3.285);
        else
            lenVal_s = (int)(lenVal_s * 3.285);

        sendEq(key);
    }

    private void setLen(String key,String type, Object val) {

        // The upper bound and the last argument depend on the pending unit: 137 and 7 for meters,
        // 450 and 20 for feet.
        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), lenVal_s,0,unitVal_s == 0 ? 137 : 450,unitVal_s == 0 ? 7 : 20);
        if(tmp == Integer.MAX_VALUE) return;

        lenVal_s = tmp;

        sendEq(key);
    }

    /**
     * Packs the unit into bit 4 and the top four bits of the length into the low nibble of one
     * byte, with the low eight bits in the next byte, mirroring onLength. Example: feet and 450
     * give 0x11 and 0xC2.
     */
    private void sendEq(String key) {

        byte b3 = (byte)((unitVal_s << 4) | ((lenVal_s >> 8) & 0xF));
        byte b4 = (byte)(lenVal_s & 0xFF);

        byte[] msg = new byte[5];
        msg[0] = 0x00;
        msg[1] = 0x69;
        msg[2] = 0x11;
        msg[3] = b3;
        msg[4] = b4;

        setCommand(0x69,msg,key,false);
    }

    /**
     * Ignored while inFormat is 0, the case where onInputStatus disables the NTSC setup choice;
     * otherwise sends the 0/1 value after opcode 0x4c.
     */
    private void setNTSCSetup(String key,String type, Object val) {

        if(inFormat == 0) return;

      int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), valNtscSetup_s,0,1);

      if(tmp == Integer.MAX_VALUE) return;

      valNtscSetup_s = tmp;

      byte[] msg = new byte[3];
      msg[0] = 0x00;
      msg[1] = 0x4c;
      msg[2] = (byte)tmp;

      setCommand(0x4c,msg,key,false);
    }

    /**
     * Sends the 0/1 value after opcode 0x4f. The Chroma Off alarm changes only when ackReception
     * or onYOnly sees the new value.
     */
    private void setYOnly(String key,String type, Object val) {

      int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), valyOnly_s,0,1);

      if(tmp == Integer.MAX_VALUE) return;

      valyOnly_s = tmp;

      byte[] msg = new byte[3];
      msg[0] = 0x00;
      msg[1] = 0x4f;
      msg[2] = (byte)tmp;

      setCommand(0x4f,msg,key,false);
    }

    /**
     * Accepts only the values 0 and 1 with type SET or INC, and at most one request per 1000 ms.
     * It publishes dLoadFactory as 1, sends the 0x1c command, clears the flag, and then
     * waitAndSendNo publishes 0 up to a second later on the same thread.
     */
    private void loadFactory(Object val,String type,String key){

      int v = ((Integer)val).intValue();

      if(v < 0 || v > 1) return;

      if(!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))) return;

        long t = System.currentTimeMillis();
        if(t - lastLoadTime < 1000)
            return;
        lastLoadTime = t;

        // isLoaded is set only so that the getLoad_V call below builds the value 1.
        isLoaded = true;

        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        notifyProxyListeners();

        byte[] msg = new byte[2];
        msg[0] = 0x00;
        msg[1] = 0x1c;

        setCommand(0x1c, msg, key, false);

        isLoaded = false;
        waitAndSendNo();
    }

    /**
     * The argument is not read; the result wraps 1 while isLoaded is true and 0 otherwise.
     */
    private Object getLoad_V(Object item) {
        Integer val;
        if(isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val,1,true,2);
    }

  /**
   * Blocks the caller for up to one second on syncWait, then replaces dLoadFactory with the value
   * built from isLoaded, now 0, and notifies listeners. Any exception along the way is dropped.
   */
  private void waitAndSendNo() {

    try {
        synchronized(syncWait){
            syncWait.wait(1000);
        }

        if(ServiceStateTable.get("dLoadFactory") != null)
            ServiceStateTable.remove("dLoadFactory");
        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        notifyProxyListeners();
    }
    catch(Exception e){
    }
  }

    /**
     * Sets dLocalConfig to 1 after the base class handles the change, notifying only when it was 0
     * so that repeated calls send no duplicate updates.
     */
    protected void enterLocalConfig(){
        super.enterLocalConfig();
        MTParameter param = (MTParameter)parameters.get("dLocalConfig");
        if(((Integer)param.getValue()).intValue() == 0){
            param.setValue(new Integer(1));
            ServiceStateTable.put("dLocalConfig", param);
            notifyProxy();
        }
    }
    /**
     * Mirror of enterLocalConfig: resets dLocalConfig to 0, notifying only when it was 1.
     */
    protected void exitLocalConfig(){
        super.exitLocalConfig();
        MTParameter param = (MTParameter)parameters.get("dLocalConfig");
        if(((Integer)param.getValue()).intValue() == 1){
            param.setValue(new Integer(0));
            ServiceStateTable.put("dLocalConfig", param);
            notifyProxy();
        }
    }

    /**
     * patchInProgress is raised after the base handling; setParam and the setters read it.
     */
    protected void patchEntered(){
        super.patchEntered();
        patchInProgress = true;
    }
    protected void patchExited(){
        super.patchExited();
        patchInProgress = false;
    }

    /**
     * Registers alarmGrp with the alarm handler under data.token after the base post-init, so
     * initAlarms must have built the group before this runs.
     */
    protected void processPostInit(){
        super.processPostInit();
        
        initServiceAlarmHandler(data.token, alarmGrp);
    }
}
