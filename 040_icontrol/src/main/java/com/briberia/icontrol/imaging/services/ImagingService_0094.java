/*
 * Exposes one audio module as a remote service whose parameters are bit fields inside five cached
 * register pages. notificationFromTheModule copies each incoming page into pageBuf, compares old
 * and new bits, recomputes derived values, pushes changes through ServiceStateTable and
 * notifyProxyListeners, and then feeds the alarm objects. Client reads and writes go through
 * getParameter and setParameter. These look a key up in the page tables or the virtual table and
 * call the named private getter or setter by reflection. Virtual parameters (locks, group mutes,
 * RCP controls) keep their own state in fields and turn it into doSet writes. Many getters read
 * pageBuf directly, so they reflect only what the last notification stored.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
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

/**
 * State lives in three places: the page bytes in pageBuf, the lookup tables built by the
 * constructor, and plain fields. The fields cache levels, delays, locks, mutes and RCP selections
 * between messages so that paired or combined writes can be assembled locally.
 */
public class ImagingService_0094 extends MTGenImagingService_1 implements
        AAP712i_0094Interface {

    /**
     * Sizes params and bounds every page loop in getParam, setParameter and getServiceDataObject.
     * init also passes it to setModuleParameters, so the table count and the declared page count
     * stay the same.
     */
    private static final int MAX_NUM_PAGES = 5;

    /**
     * One map per page, from parameter key to its pItem. notificationFromTheModule walks only the
     * map of the page that arrived, so a key must sit in the map of the page whose bits it
     * describes, or its changes are never published.
     */
    private HashMap params[] = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed descriptions (status lists, choice lists, sliders) keyed by parameter key plus _INFO.
     * getServiceDataObject copies them as they are, and nothing rebuilds them after the
     * constructor.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Descriptions whose content depends on live state, such as the delay slider limits or whether
     * the monitoring controls are active. Each entry names a getter that builds a fresh
     * MTParameter on every read.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Parameters without a bit field of their own. Their getters and setters work on fields of
     * this class or combine several bit fields on different pages. getParam searches this map
     * last, after the pages and infoDynamic.
     */
    private HashMap virtualParams = new HashMap();
    /**
     * Upper limits for the two local delays. setDelay1 and setDelay2 clamp to them, and getDelay1I
     * and getDelay2I use them as slider maxima. notificationFromTheModule sets both to 5461 when
     * the sample-rate field reads 3 and back to 9999 when it reads 0, 1 or 2.
     */
    private int maxdelay1 = 9999;
    private int maxdelay2 = 9999;
    /**
     * Last seen value of the page-0 sample-rate field, bits 43..45. Starting at -1, outside the
     * 0..7 a three-bit field can hold, guarantees that the first page-0 message counts as a change
     * and sets the delay limits.
     */
    private int osr = -1;
    /**
     * Scratch value reused step by step by the page-0 post-processing in
     * notificationFromTheModule. It carries nothing between messages that any code relies on.
     */
    private int tmpvar = -1;
    /**
     * Last seen bit 48 and bits 34..36 of page 0. A change in either republishes aAbusRefDef,
     * because getDBRefStatus chooses its source by bit 48 and folds bits 34..36 when that bit is
     * 0.
     */
    private int abusRef = -1;
    private int extRef = -1;
    /**
     * Last seen monitoring enable bit 55 and selector bits 57..59 of page 0. The -1 start makes
     * the first page-0 message republish every monitoring description and the RCP monitor
     * selection.
     */
    private int v_monitenbl = -1;
    private int v_monitsel = -1;

    /* variables for rcp */
    private long lasttaketime = 0;

    /**
     * 1 only while a save or load request is in flight (the one-second wait in setSave_V and
     * setLoad_V), otherwise 0. Clients see these as dSaveConfig and dLoadConfig, whose info lists
     * show index 1 as "Saving..." and "Loading...".
     */
    private int v_saveuser = 0;
    private int v_loaduser = 0;
    /**
     * RCP preset state: rcpparam picks user slot 0 or 1, and rcpmode picks load (0) or save (1).
     * rcptake is 1 only while setUserTake is sending. setUserTake combines the first two into the
     * value written to bits 51..53 of page 0.
     */
    private int rcpparam = 0;
    private int rcpmode = 0;
    private int rcptake = 0;

    /**
     * RCP monitor selection (0 off, 1..6 a source) and monitor mute (0 none, 1 left, 2 right, 3
     * both). Their getters refresh them from page 0, and their setters change them before writing.
     * getRCPMonMuteChoice reads currentmonitsel, so it sees whatever getRCPSelMon last stored.
     */
    private int currentmonitsel = 0;
    private int currentmonitmute = 0;

    /**
     * Monitor used only for the timed one-second waits in setUserTake, setSave_V and setLoad_V.
     */
    private Object sync = new Object();

    /**
     * Set when bit 50 of page 0 or bit 21 of page 2 changes. The end of notificationFromTheModule
     * then publishes dRCPTrackDelayAES2 and clears the flag. It starts true, so the first message
     * of any page publishes the tracking mode.
     */
    private boolean updatetrackDelays2 = true;
    /**
     * Last seen bit 50 of page 0 and bit 21 of page 2. Both start outside 0..1, so the first read
     * always registers as a change.
     */
    private int v_2follow1 = -1;
    private int v_track2 = -2;

    /**
     * Tracking mode for channel 2 as shown to RCP: 0 fixed, 1 tracking, 2 follow channel 1. These
     * are the indexes of dRCPTrackDelayAES2_INFO.
     */
    private int currenttrackingmode = 0;

    /**
     * Pair locks: lock12 and lock34 tie the left and right input levels of channel 1 and 2, and
     * lockOut12 and lockOut34 do the same for the output levels. While a lock is set, a setter
     * that moves one side also moves the other, keeping the stored difference.
     */
    private boolean lock12 = false;
    private boolean lock34 = false;
    /**
     * Combined input lock shown as aLockType: 0 none, 1 channel 1, 2 channel 2, 3 both.
     * processLock derives lock12 and lock34 from it, and processRCPLock derives it from them, so
     * the two views stay in step whichever one a client changes.
     */
    private int lockOn = 0;
    private boolean lockOut12 = false;
    private boolean lockOut34 = false;

    //mute for page 2 and 3
    private int mute1 = -1;
    /**
     * mute1 and mute2 hold page 1 bits 36 and 37, and mute3 and mute4 hold page 2 bits 36 and 37,
     * as last reported. They stay -1 until a message of that page arrives, and -1 never satisfies
     * the both-on or both-off tests in processMuteUpdate.
     */
    private int mute2 = -1;
    private int mute3 = -1;
    private int mute4 = -1;

    /**
     * mute12 and mute34 are true only while both output mute bits of their pair report 1;
     * processMuteUpdate maintains them from the page bits. mute1234 is their AND, recomputed
     * whenever getMute12 or getMute34 runs.
     */
    private boolean mute12 = false;
    private boolean mute34 = false;
    private boolean mute1234 = false;
    /*-----------------*/

    private int slLvl1L = 100000;
    /**
     * Cached input level codes for left and right of channel 1 and 2, clamped by the step setters
     * to 0..216. The value 100000 means not read yet, and the first getter call replaces it with
     * the module value. Each setter writes a left/right pair as one packed value, so the partner's
     * cache is part of every write. getServiceDataObject reads every page parameter and so seeds
     * all of them.
     */
    private int slLvl1R = 100000;
    private int slLvl2L = 100000;
    private int slLvl2R = 100000;

    /**
     * Set by a setter once it writes a value the module has not yet echoed. While set, the getter
     * keeps the cached target rather than adopting a different module value. The getter clears the
     * flag when the module reports the target.
     */
    private boolean slLvl1L_Sent;
    private boolean slLvl1R_Sent;
    private boolean slLvl2L_Sent;
    private boolean slLvl2R_Sent;

    /**
     * Left minus right input level recorded while a pair is locked. setInput12 and setInput34 use
     * it to mirror a move; for example, with a difference of 20, left moving to 150 puts right at
     * 130.
     */
    private int difference12 = 0;
    private int difference34 = 0;

    /**
     * Cached output level codes, handled exactly like the input ones but packed into bits 64..79
     * of pages 1 and 2.
     */
    private int slLvlOut1R = 100000;
    private int slLvlOut1L = 100000;
    private int slLvlOut2R = 100000;
    private int slLvlOut2L = 100000;

    /**
     * Pending-write flags for the output levels, with the same echo handshake as the input flags.
     */
    private boolean slLvlOut1L_Sent;
    private boolean slLvlOut1R_Sent;
    private boolean slLvlOut2L_Sent;
    private boolean slLvlOut2R_Sent;

    /**
     * Left minus right output level kept while lockOut12 or lockOut34 is set.
     */
    private int differenceOut12 = 0;
    private int differenceOut34 = 0;

    /**
     * Last seen monitoring mute bits 60 and 61 of page 0. processMuteMonitoringUpdate derives
     * muteMonitoring from them.
     */
    private int muteMonit1 = -1;
    private int muteMonit2 = -1;

    /**
     * Cached monitoring level codes for left and right, written together as one 16-bit value over
     * bits 62..77 of page 0. They stay 100000 until the first getter call.
     */
    private int slLvlMonitoring1 = 100000;
    private int slLvlMonitoring2 = 100000;

    /**
     * lockMonitoring makes setMntrLvlL and setMntrLvlR move both monitoring sides together.
     * muteMonitoring is true only while both monitoring mute bits are 1.
     */
    private boolean lockMonitoring = false;
    private boolean muteMonitoring = false;

    /**
     * Last seen alarm enable bits of page 0: bit 41 for channel 1 and bit 42 for channel 2. A
     * change republishes the combined input status.
     */
    private int chan1Enabled = -1;
    private int chan2Enabled = -1;

    //peak overload for audio channel1 and 2
    private int[] bitsOv = { -1, -1, -1, -1 };
    //no signal for audio channel1 and 2
    private int[] bitsNs = { -1, -1, -1, -1 };

    /**
     * Cached delay targets for channel 1 and 2, with the same 100000 not-read marker and echo
     * handshake as the level caches. setDelay1 and setDelay2 step from these values.
     */
    private int slDly1_val = 100000;
    private int slDly2_val = 100000;
    private boolean slDly1_sent = false;
    private boolean slDly2_sent = false;

    /**
     * Largest single inc/dec delay step. getDelay1 and getDelay2 set it to 250 when the
     * sample-rate field reads 3 and to 500 otherwise, so the cap in effect is whatever the last
     * delay read saw.
     */
    private int tenP1 = 100;
    private int tenP2 = 100;

    /*Log ID*/
    private OverallStatusSupportedAlarm logID_Test1;
    /**
     * Alarm leaves created in initAlarms and fed the raw bit values by processLogPage1,
     * processLogPage2 and processLogPage3 on every message of their page.
     */
    private OverallStatusSupportedAlarm logID_Test2;
    private OverallStatusSupportedAlarm logID_PeakOvldL1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldL2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldL1_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldR1_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldL2_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldR2_OUT;
    private OverallStatusSupportedAlarm logID_NoSigL1_IN;
    private OverallStatusSupportedAlarm logID_NoSigR1_IN;
    private OverallStatusSupportedAlarm logID_NoSigL2_IN;
    private OverallStatusSupportedAlarm logID_NoSigR2_IN;
    private OverallStatusSupportedAlarm logID_MuteL1_OUT;
    private OverallStatusSupportedAlarm logID_MuteR1_OUT;
    private OverallStatusSupportedAlarm logID_MuteL2_OUT;
    private OverallStatusSupportedAlarm logID_MuteR2_OUT;
    private OverallStatusSupportedAlarm logID_AbusRef;
    private OverallStatusSupportedAlarm logID_ExtRef;

    /**
     * Builds every lookup table before the service is used. It creates the alarm tree first, then
     * the five page maps, the dynamic and virtual entries, and last the static descriptions. Each
     * pItem names a getter and an optional setter resolved by reflection, followed by numbers that
     * the generic methods read back as page, bit range, limits and wb and pass to doGet and doSet.
     */
    public ImagingService_0094() throws RemoteException {
        super();

        // initAlarms runs immediately after createServiceAlarmHandler and before any parameter
        // table exists. It fills alarmGrp and the logID fields.
        createServiceAlarmHandler();
        // alarm list initialization
        initAlarms();

        // All five maps must exist before the puts below; getParam, setParameter and
        // getServiceDataObject walk every page and call methods on each map.
        params[0] = new HashMap();
        params[1] = new HashMap();
        params[2] = new HashMap();
        params[3] = new HashMap();
        params[4] = new HashMap();

        //page 1
        params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10,
                10, 0, 1, 0));
        // A null setter makes a key read-only, because setParameter only invokes entries whose
        // setfunc is set. Single-bit flags such as this one use the same first and last bit with
        // the range 0..1.
        params[0].put("avWarning", new pItem("avWarning", "getGenInt", null,
                0, 11, 11, 0, 1, 0));
        params[0]
                .put("aOverloadIn1L", new pItem("aOverloadIn1L", "getGenInt",
                        null, 0, 19, 19, 0, 1, 0));
        params[0]
                .put("aOverloadIn1R", new pItem("aOverloadIn1R", "getGenInt",
                        null, 0, 20, 20, 0, 1, 0));
        params[0]
                .put("aOverloadIn2L", new pItem("aOverloadIn2L", "getGenInt",
                        null, 0, 21, 21, 0, 1, 0));
        params[0]
                .put("aOverloadIn2R", new pItem("aOverloadIn2R", "getGenInt",
                        null, 0, 22, 22, 0, 1, 0));
        params[0].put("aOverloadOut1L", new pItem("aOverloadOut1L",
                "getGenInt", null, 0, 23, 23, 0, 1, 0));
        params[0].put("aOverloadOut1R", new pItem("aOverloadOut1R",
                "getGenInt", null, 0, 24, 24, 0, 1, 0));
        params[0].put("aOverloadOut2L", new pItem("aOverloadOut2L",
                "getGenInt", null, 0, 25, 25, 0, 1, 0));
        params[0].put("aOverloadOut2R", new pItem("aOverloadOut2R",
                "getGenInt", null, 0, 26, 26, 0, 1, 0));
        params[0].put("aMonitOvldOutL", new pItem("aMonitOvldOutL",
                "getGenInt", null, 0, 27, 27, 0, 1, 0));
        params[0].put("aMonitOvldOutR", new pItem("aMonitOvldOutR",
                "getGenInt", null, 0, 28, 28, 0, 1, 0));
        params[0].put("aNoSignalIn1L", new pItem("aNoSignalIn1L", "getGenInt",
                null, 0, 29, 29, 0, 1, 0));
        params[0].put("aNoSignalIn1R", new pItem("aNoSignalIn1R", "getGenInt",
                null, 0, 30, 30, 0, 1, 0));
        params[0].put("aNoSignalIn2L", new pItem("aNoSignalIn2L", "getGenInt",
                null, 0, 31, 31, 0, 1, 0));
        params[0].put("aNoSignalIn2R", new pItem("aNoSignalIn2R", "getGenInt",
                null, 0, 32, 32, 0, 1, 0));
        // Read through getDBRefStatus instead of getGenInt. When bit 48 is 0, the value reported
        // for this key comes from the external reference bits 34..36, not from bit 33.
        params[0].put("aAbusRefDef", new pItem("aAbusRefDef", "getDBRefStatus",
                null, 0, 33, 33, 0, 1, 0));
        // Three-bit field at 34..36. getRef folds the raw value into indexes 0..4 of
        // avRefExtType_INFO instead of returning it raw.
        params[0].put("avRefExtType", new pItem("avRefExtType", "getRef", null,
                0, 34, 36, 0, 7, 0));
        params[0].put("a0dBFSScaling", new pItem("a0dBFSScaling", "getGenInt",
                null, 0, 37, 39, 0, 7, 0));
        // Writable page-0 entries use getGenInt and setGenInt and carry 40 or 54 as their last
        // number. That number is passed unchanged to doSet as wb.
        params[0].put("aAlarmEnableCh1", new pItem("aAlarmEnableCh1",
                "getGenInt", "setGenInt", 0, 41, 41, 0, 1, 40));
        params[0].put("aAlarmEnableCh2", new pItem("aAlarmEnableCh2",
                "getGenInt", "setGenInt", 0, 42, 42, 0, 1, 40));
        params[0].put("aOutputSampleRate", new pItem("aOutputSampleRate",
                "getGenInt", "setGenInt", 0, 43, 45, 0, 3, 40));
        params[0].put("aOutputWordLen", new pItem("aOutputWordLen",
                "getGenInt", "setGenInt", 0, 46, 47, 0, 3, 40));
        params[0].put("avRefOrigin", new pItem("avRefOrigin", "getGenInt",
                "setGenInt", 0, 48, 48, 0, 1, 40));
        params[0].put("aAbusTracking", new pItem("aAbusTracking", "getGenInt",
                "setGenInt", 0, 49, 49, 0, 1, 40));
        params[0].put("aTrack2Follow1", new pItem("aTrack2Follow1",
                "getGenInt", "setGenInt", 0, 50, 50, 0, 1, 40));
        params[0].put("aMonitEnable", new pItem("aMonitEnable", "getGenInt",
                "setGenInt", 0, 55, 55, 0, 1, 54));
        params[0].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable",
                "getGenInt", "setGenInt", 0, 56, 56, 0, 1, 54));
        params[0].put("aSel", new pItem("aSel", "getGenInt", "setGenInt", 0,
                57, 59, 0, 6, 54));

        // Dynamic info entries have no page bits of their own. Each getter rebuilds the
        // description from bit 55 of page 0, so these monitoring controls follow the enable state.
        infoDynamic.put("aSel_INFO", new pItem("aSel_INFO", "getMonSelChoice",
                null, 0, 0, 0, 0, 0, 0));

        params[0].put("aMonitMuteOutL", new pItem("aMonitMuteOutL",
                "getGenInt", "setGenInt", 0, 60, 60, 0, 1, 54));
        infoDynamic.put("aMonitMuteOutL_INFO", new pItem("aMonitMuteOutL_INFO",
                "getMonMuteLChoice", null, 0, 0, 0, 0, 0, 0));
        params[0].put("aMonitMuteOutR", new pItem("aMonitMuteOutR",
                "getGenInt", "setGenInt", 0, 61, 61, 0, 1, 54));
        infoDynamic.put("aMonitMuteOutR_INFO", new pItem("aMonitMuteOutR_INFO",
                "getMonMuteRChoice", null, 0, 0, 0, 0, 0, 0));

        // Eight-bit monitoring levels at 62..69 and 70..77. Their setters always write both at
        // once over 62..77, left in the low byte and right in the high byte, which is why the
        // getters keep a local cache.
        params[0].put("aLvlOutL", new pItem("aLvlOutL", "getMntrLvlL",
                "setMntrLvlL", 0, 62, 69, 0, 255, 54));
        infoDynamic.put("aLvlOutL_INFO", new pItem("aLvlOutL_INFO",
                "getMonLevelLChoice", null, 0, 0, 0, 0, 0, 0));
        params[0].put("aLvlOutR", new pItem("aLvlOutR", "getMntrLvlR",
                "setMntrLvlR", 0, 70, 77, 0, 255, 54));
        infoDynamic.put("aLvlOutR_INFO", new pItem("aLvlOutR_INFO",
                "getMonLevelRChoice", null, 0, 0, 0, 0, 0, 0));
        //-------------

        //page 2
        params[1].put("aTestAES1", new pItem("aTestAES1", "getGenInt",
                "setGenInt", 1, 20, 20, 0, 1, 19));
        params[1].put("aTrackDelayAES1", new pItem("aTrackDelayAES1",
                "getGenInt", "setGenInt", 1, 21, 21, 0, 1, 19));
        // Fourteen-bit delay field with 0..9999 as its pItem range. setDelay1 clamps further to
        // maxdelay1, which becomes 5461 when the sample-rate field reads 3.
        params[1].put("aDelayLevelAES1", new pItem("aDelayLevelAES1",
                "getDelay1", "setDelay1", 1, 22, 35, 0, 9999, 19));
        // Kept in infoDynamic because the slider maximum follows maxdelay1, which a page-0 message
        // can change.
        infoDynamic.put("aDelayLevelAES1_INFO", new pItem("aDelayLevelAES1_INFO",
                "getDelay1I", null, 1, 0, 0, 0, 0, 0));
        params[1].put("aMuteOut1L", new pItem("aMuteOut1L", "getGenInt",
                "setGenInt", 1, 36, 36, 0, 1, 19));
        params[1].put("aMuteOut1R", new pItem("aMuteOut1R", "getGenInt",
                "setGenInt", 1, 37, 37, 0, 1, 19));
        params[1].put("aSwap1L",
                new pItem("aSwap1L", "getGenInt", "setGenInt", 1, 38, 39, 0, 3,
                        19));
        params[1].put("aSwap1R", new pItem("aSwap1R", "getGenInt", "setGenInt",
                1, 40, 41, 0, 3, 19));
        params[1].put("aPhase1L", new pItem("aPhase1L", "getGenInt",
                "setGenInt", 1, 42, 42, 0, 1, 19));
        params[1].put("aPhase1R", new pItem("aPhase1R", "getGenInt",
                "setGenInt", 1, 43, 43, 0, 1, 19));
        params[1].put("aMix1L",
                new pItem("aMix1L", "getGenInt", "setGenInt", 1, 44, 45, 0, 2,
                        19));
        params[1].put("aMix1R",
                new pItem("aMix1R", "getGenInt", "setGenInt", 1, 46, 47, 0, 2,
                        19));
        // Each level field is eight bits, and left and right of a pair are adjacent (48..55 and
        // 56..63), so the level setters write both as one 16-bit value over 48..63.
        params[1].put("aLevelIn1L", new pItem("aLevelIn1L", "getLvlIn1L",
                "setLvlIn1L", 1, 48, 55, 0, 255, 19));
        params[1].put("aLevelIn1R", new pItem("aLevelIn1R", "getLvlIn1R",
                "setLvlIn1R", 1, 56, 63, 0, 255, 19));
        params[1].put("aLevelOut1L", new pItem("aLevelOut1L", "getLvlOut1L",
                "setLvlOut1L", 1, 64, 71, 0, 255, 19));
        params[1].put("aLevelOut1R", new pItem("aLevelOut1R", "getLvlOut1R",
                "setLvlOut1R", 1, 72, 79, 0, 255, 19));
        //-------------------

        //page 3
        params[2].put("aTestAES2", new pItem("aTestAES2", "getGenInt",
                "setGenInt", 2, 20, 20, 0, 1, 19));
        // params[2] repeats the layout of params[1] bit for bit for channel 2. That is why the
        // mute, test and tracking code uses the same offsets (20, 21, 36, 37) on both pages.
        params[2].put("aTrackDelayAES2", new pItem("aTrackDelayAES2",
                "getGenInt", "setGenInt", 2, 21, 21, 0, 1, 19));
        params[2].put("aDelayLevelAES2", new pItem("aDelayLevelAES2",
                "getDelay2", "setDelay2", 2, 22, 35, 0, 9999, 19));
        infoDynamic.put("aDelayLevelAES2_INFO", new pItem("aDelayLevelAES2_INFO",
                "getDelay2I", null, 2, 0, 0, 0, 0, 0));
        params[2].put("aMuteOut2L", new pItem("aMuteOut2L", "getGenInt",
                "setGenInt", 2, 36, 36, 0, 1, 19));
        params[2].put("aMuteOut2R", new pItem("aMuteOut2R", "getGenInt",
                "setGenInt", 2, 37, 37, 0, 1, 19));
        params[2].put("aSwap2L",
                new pItem("aSwap2L", "getGenInt", "setGenInt", 2, 38, 39, 0, 3,
                        19));
        params[2].put("aSwap2R", new pItem("aSwap2R", "getGenInt", "setGenInt",
                2, 40, 41, 0, 3, 19));
        params[2].put("aPhase2L", new pItem("aPhase2L", "getGenInt",
                "setGenInt", 2, 42, 42, 0, 1, 19));
        params[2].put("aPhase2R", new pItem("aPhase2R", "getGenInt",
                "setGenInt", 2, 43, 43, 0, 1, 19));
        params[2].put("aMix2L",
                new pItem("aMix2L", "getGenInt", "setGenInt", 2, 44, 45, 0, 2,
                        19));
        params[2].put("aMix2R",
                new pItem("aMix2R", "getGenInt", "setGenInt", 2, 46, 47, 0, 2,
                        19));
        params[2].put("aLevelIn2L", new pItem("aLevelIn2L", "getLvlIn2L",
                "setLvlIn2L", 2, 48, 55, 0, 255, 19));
        params[2].put("aLevelIn2R", new pItem("aLevelIn2R", "getLvlIn2R",
                "setLvlIn2R", 2, 56, 63, 0, 255, 19));
        params[2].put("aLevelOut2L", new pItem("aLevelOut2L", "getLvlOut2L",
                "setLvlOut2L", 2, 64, 71, 0, 255, 19));
        params[2].put("aLevelOut2R", new pItem("aLevelOut2R", "getLvlOut2R",
                "setLvlOut2R", 2, 72, 79, 0, 255, 19));
        //-------------------

        //page 4
        params[3].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt",
                "setGenInt", 3, 22, 22, 0, 1, 19));
        // Four seven-bit characters fill bits 23..50 (origin) and 51..78 (destination). getOrg and
        // getDst decode them from pageBuf[3], and setCharAES packs them. A maximum of
        // Integer.MAX_VALUE admits the packed value, which needs up to 28 bits.
        params[3].put("aCodedCharOrigOutAES1", new pItem(
                "aCodedCharOrigOutAES1", "getOrg", "setCharAES", 3, 23, 50, 0,
                Integer.MAX_VALUE, 19));
        params[3].put("aCodedCharDestOutAES1", new pItem(
                "aCodedCharDestOutAES1", "getDst", "setCharAES", 3, 51, 78, 0,
                Integer.MAX_VALUE, 19));
        //-------------------

        //page 5
        params[4].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt",
                "setGenInt", 4, 22, 22, 0, 1, 19));
        // Channel 2 uses getOrg2 and getDst2, which read pageBuf[4], but shares setCharAES, which
        // takes the page from the pItem it is given.
        params[4].put("aCodedCharOrigOutAES2", new pItem(
                "aCodedCharOrigOutAES2", "getOrg2", "setCharAES", 4, 23, 50, 0,
                Integer.MAX_VALUE, 19));
        params[4].put("aCodedCharDestOutAES2", new pItem(
                "aCodedCharDestOutAES2", "getDst2", "setCharAES", 4, 51, 78, 0,
                Integer.MAX_VALUE, 19));
        //-------------------

        //Virtual parameters
        virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLock12",
                "setLock12", -1, -1, -1, -1, -1, -1));
        // The numeric slots of the lock and mute entries hold -1. Their getters and setters never
        // read the pItem; they use fields of this class and fixed bit positions.
        virtualParams.put("aLockIn2", new pItem("aLockIn2", "getLock34",
                "setLock34", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aMuteOut1", new pItem("aMuteOut1", "getMute12",
                "setMute12", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aMuteOut2", new pItem("aMuteOut2", "getMute34",
                "setMute34", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aMuteOutAll", new pItem("aMuteOutAll",
                "getMute1234", "setMute1234", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aLockOut1", new pItem("aLockOut1", "getLockOut12",
                "setLockOut12", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aLockOut2", new pItem("aLockOut2", "getLockOut34",
                "setLockOut34", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aLockMonit1", new pItem("aLockMonit1",
                "getLockMonitoring", "setLockMonitoring", -1, -1, -1, -1, -1, -1));
        infoDynamic.put("aLockMonit1_INFO", new pItem("aLockMonit1_INFO",
                "getMonLockChoice", null, 0, 0, 0, 0, 0, 0));
        virtualParams.put("aMonitMuteOut", new pItem("aMonitMuteOut",
                "getMuteMonitoring", "setMuteMonitoring", -1, -1, -1, -1, -1, -1));
        infoDynamic.put("aMonitMuteOut_INFO", new pItem("aMonitMuteOut_INFO",
                "getMonMuteChoice", null, 0, 0, 0, 0, 0, 0));
        // Read-only status that processDBMonitoring computes from four page-0 bits.
        // notificationFromTheModule republishes it on every page-0 message.
        virtualParams.put("avMonitStatus", new pItem("avMonitStatus",
                "processDBMonitoring", null, -1, -1, -1, -1, -1, -1));

        virtualParams.put("aStatusIn1", new pItem("aStatusIn1",
                "getInput1Status", null, -1, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn2", new pItem("aStatusIn2",
                "getInput2Status", null, -1, -1, -1, -1, -1, -1));
        //the page field holds the channel index here
        virtualParams.put("aStatusIn1L", new pItem("aStatusIn1L", "getInStatus",
        		null, 0, -1, -1, -1, -1, -1));
        // getInStatus adds this index to bit 19 for overload and to bit 29 for no signal. For
        // example, index 1 reads bits 20 and 30, the right channel of input 1.
        virtualParams.put("aStatusIn1R", new pItem("aStatusIn1R", "getInStatus",
        		null, 1, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn2L", new pItem("aStatusIn2L", "getInStatus",
        		null, 2, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn2R", new pItem("aStatusIn2R", "getInStatus",
        		null, 3, -1, -1, -1, -1, -1));

        // Four-way input lock kept in lockOn. Changing it through setLock also sets lock12 and
        // lock34 via processLock.
        virtualParams.put("aLockType", new pItem("aLockType", "getLock",
                "setLock", -1, -1, -1, -1, -1, -1));

        //rcp
        virtualParams.put("dUserParam", new pItem("dUserParam", "getUserParam",
                "setUserParam", 0, -1, -1, -1, -1, -1));
        // dUserParam selects the preset slot, dUserMode selects load or save, and dUserTake sends
        // the combination. Their handlers read only the fields rcpparam, rcpmode and rcptake, not
        // the pItem.
        virtualParams.put("dUserTake", new pItem("dUserTake", "getUserTake",
                "setUserTake", 0, -1, -1, -1, -1, -1));
        virtualParams.put("dUserMode", new pItem("dUserMode", "getUserMode",
                "setUserMode", 0, -1, -1, -1, -1, -1));

        // Each write to dSaveConfig or dLoadConfig triggers one save or load of the slot chosen by
        // dUserParam. The value sent is not read.
        virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V",
                "setSave_V", -1, -1, -1, -1, -1, -1));
        virtualParams.put("dLoadConfig", new pItem("dLoadConfig", "getLoad_V",
                "setLoad_V", -1, -1, -1, -1, -1, -1));
        // One three-way mode spread over bit 50 of page 0 and bit 21 of page 2;
        // getDelayTrackingAES2 and setDelayTrackingAES2 translate between them.
        virtualParams.put("dRCPTrackDelayAES2", new pItem("dRCPTrackDelayAES2",
                "getDelayTrackingAES2", "setDelayTrackingAES2", -1, -1, -1, -1, -1, -1));
        // One 0..6 selector combining monitoring enable (bit 55) and source select (bits 57..59)
        // of page 0.
        virtualParams.put("dRCP_SelMon", new pItem("dRCP_SelMon", "getRCPSelMon",
                "setRCPSelMon", -1, -1, -1, -1, -1, -1));
        // One 0..3 value combining the two monitoring mute bits 60 and 61 of page 0.
        virtualParams.put("dRCP_MonitMute", new pItem("dRCP_MonitMute",
                "getRCPMuteMon", "setRCPMuteMon", -1, -1, -1, -1, -1, -1));
        infoDynamic.put("dRCP_MonitMute_INFO", new pItem("dRCP_MonitMute_INFO",
                "getRCPMonMuteChoice", null, 0, 0, 0, 0, 0, 0));

        /*Static Info*/
        //status
        MTStatusInfo StatusInfo = new MTStatusInfo();
        // In every static description below, the position of an MTStatus or MTChoice in its array
        // is the integer that the matching getter returns or setter receives, so reordering an
        // array changes what every stored value means.
        StatusInfo.name = "Global Error";
        MTStatus[] Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;
        infoStatic.put("avError_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Global Warning";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Warning", "WARN", 2);
        StatusInfo.status = Status;
        infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        //choice
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        // Index 0 is OFF, and 1..6 follow the order of the monitoring selector list shifted by
        // one. getRCPSelMon returns the raw select value plus one, so select 2 (L1) shows here as
        // index 3, also L1.
        ChoiceInfo.name = "RCP Monitor Select";
        MTChoice[] Choice = new MTChoice[7];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("L1R1", "L1R1", true);
        Choice[2] = new MTChoice("L2R2", "L2R2", true);
        Choice[3] = new MTChoice("L1", "L1", true);
        Choice[4] = new MTChoice("R1", "R1", true);
        Choice[5] = new MTChoice("L2", "L2", true);
        Choice[6] = new MTChoice("R2", "R2", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dRCP_SelMon_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        //choice
        ChoiceInfo = new MTChoiceInfo();
        // Indexes are rcpparam: 0 selects user slot 1 and 1 selects user slot 2.
        ChoiceInfo.name = "User Parameters";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("User 1", "USR1", true);
        Choice[1] = new MTChoice("User 2", "USR2", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dUserParam_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        //choice
        ChoiceInfo = new MTChoiceInfo();
        // Index 0 Load and 1 Save are rcpmode. setUserTake with mode 0 writes the same codes as
        // setLoad_V, and with mode 1 the same codes as setSave_V.
        ChoiceInfo.name = "User Mode";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Load", "LOAD", true);
        Choice[1] = new MTChoice("Save", "SAVE", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dUserMode_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        //choice
        ChoiceInfo = new MTChoiceInfo();
        // rcptake shows YES only during the one-second window after a take is sent.
        ChoiceInfo.name = "User Take";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("NO", "NO", true);
        Choice[1] = new MTChoice("YES", "YES", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dUserTake_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*dLoadConfig_INFO*/
        ChoiceInfo = new MTChoiceInfo();
        // Index 1 is shown while v_loaduser is 1, during the wait in setLoad_V. The same holds for
        // the save list and v_saveuser.
        ChoiceInfo.name = "LOAD";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Load", "", true);
        Choice[1] = new MTChoice("Loading...", "", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLoadConfig_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*dSaveConfig_INFO*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "SAVE";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Save", "", true);
        Choice[1] = new MTChoice("Saving...", "", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos19-0*/
        //status
        StatusInfo = new MTStatusInfo();
        // Single-bit statuses: getGenInt returns the raw bit, so 0 shows the first entry and 1 the
        // second.
        StatusInfo.name = "Input 1 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn1L_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 1 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn1R_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 2 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn2L_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 2 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn2R_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Output 1 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut1L_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Output 1 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut1R_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Output 2 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut2L_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Output 2 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut2R_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Monitoring Output Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aMonitOvldOutL_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Monitoring Output Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Peak overload detected", "", 3);
        StatusInfo.status = Status;
        infoStatic.put("aMonitOvldOutR_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 1 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("No Signal", "", 2);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn1L_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 1 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("No Signal", "", 2);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn1R_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 2 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("No Signal", "", 2);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn2L_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 2 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("No Signal", "", 2);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn2R_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        // Indexes follow getRef: a raw field below 4 shows Absent, and raw 4..7 show the next four
        // entries. For example, raw 6 becomes 3, PAL Video.
        StatusInfo.name = "External Reference";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("Absent", "", 1);
        Status[1] = new MTStatus("AES", "", 1);
        Status[2] = new MTStatus("Word Clock", "", 1);
        Status[3] = new MTStatus("PAL Video", "", 1);
        Status[4] = new MTStatus("NTSC Video", "", 1);
        StatusInfo.status = Status;
        infoStatic.put("avRefExtType_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        /*pos39-12*/
        StatusInfo = new MTStatusInfo();
        // Indexed by the raw three-bit field 37..39 that getGenInt returns; eight entries cover
        // every value 0..7.
        StatusInfo.name = "0 dBFS Scaling";
        Status = new MTStatus[8];
        Status[0] = new MTStatus("+24dBu", "", 1);
        Status[1] = new MTStatus("+24dBu", "", 1);
        Status[2] = new MTStatus("+22dBu", "", 1);
        Status[3] = new MTStatus("+21dBu", "", 1);
        Status[4] = new MTStatus("+20dBu", "", 1);
        Status[5] = new MTStatus("+18dBu", "", 1);
        Status[6] = new MTStatus("+16dBu", "", 1);
        Status[7] = new MTStatus("+15dBu", "", 1);
        StatusInfo.status = Status;
        infoStatic.put("a0dBFSScaling_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        /*pos41-12*/
        //choice
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Alarm 1 Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disable", "", true);
        Choice[1] = new MTChoice("Enable", "", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAlarmEnableCh1_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos42-12*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Alarm 2 Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disable", "", true);
        Choice[1] = new MTChoice("Enable", "", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAlarmEnableCh2_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos45-12*/
        ChoiceInfo = new MTChoiceInfo();
        // Index 3, labelled 96 kHz, is the code that makes notificationFromTheModule lower both
        // delay limits to 5461 and makes getDelay1 and getDelay2 cap steps at 250.
        ChoiceInfo.name = "Output Sample Rate";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("32 kHz", "32K", true);
        Choice[1] = new MTChoice("44.1 kHz", "44K1", true);
        Choice[2] = new MTChoice("48 kHz", "48K", true);
        Choice[3] = new MTChoice("96 kHz", "96K", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aOutputSampleRate_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos47-12*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Internal and Digital Output Word Length";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("24 bits", "24BT", true);
        Choice[1] = new MTChoice("20 bits", "20BT", true);
        Choice[2] = new MTChoice("16 bits", "16BT", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aOutputWordLen_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos48-12*/
        ChoiceInfo = new MTChoiceInfo();
        // Index 1 sets bit 48 of page 0. With that bit at 1, getDBRefStatus reports bit 33 and the
        // ABUS reference alarm can fire; with it at 0, the external reference alarm can.
        ChoiceInfo.name = "Reference Input";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Rear Connector", "REAR", true);
        Choice[1] = new MTChoice("ABUS", "ABUS", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("avRefOrigin_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos49-12*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Tracking Source";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("RJ45", "REAR", true);
        Choice[1] = new MTChoice("ABUS", "ABUS", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAbusTracking_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos50-12*/
        ChoiceInfo = new MTChoiceInfo();
        // Bit 50 of page 0. getDelayTrackingAES2 checks this bit before bit 21 of page 2, so when
        // both are set the mode reads as "2 follow 1".
        ChoiceInfo.name = "Tracking Delay Follow Channel 1";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Tracking 2 from tracking input 2", "",
                true);
        Choice[1] = new MTChoice("Tracking 2 from tracking input 1", "",
        true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrack2Follow1_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos55-12*/
        ChoiceInfo = new MTChoiceInfo();
        // Bit 55 of page 0. Besides being a plain choice, it decides whether the dynamic
        // monitoring descriptions are marked active, and whether getRCPSelMon reports a source or
        // 0.
        ChoiceInfo.name = "Monitoring";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disable", "", true);
        Choice[1] = new MTChoice("Enable", "", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitEnable_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos56-12*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Monitoring Alarm Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disable", "", true);
        Choice[1] = new MTChoice("Enable", "", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitAlarmEnable_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        //////page2///////
        /*pos20 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Test";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Process", "OFF", true);
        Choice[1] = new MTChoice("Tone", "TONE", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTestAES1_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos21 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        // Bit 21 of the channel page. For channel 2 this same bit is also the tracking half of
        // dRCPTrackDelayAES2.
        ChoiceInfo.name = "Add Tracking Delay";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Fixed", "FIXD", true);
        Choice[1] = new MTChoice("Track", "TRAK", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrackDelayAES1_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos36 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute Output 1 Left";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("MUTE", "MUTE", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1L_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos37 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute Output 1 Right";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("MUTE", "MUTE", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1R_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos38 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        // Each of the four swap lists has NORM at the index of its own channel (0 for 1L, 1 for
        // 1R, 2 for 2L, 3 for 2R). The raw two-bit field therefore names the source directly, and
        // each list needs its own order.
        ChoiceInfo.name = "Output 1 Left on Analog Input";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("NORM", "NORM", true);
        Choice[1] = new MTChoice("R1 ", "R1", true);
        Choice[2] = new MTChoice("L2", "L2", true);
        Choice[3] = new MTChoice("R2", "R2", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap1L_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos40 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Output 1 Right on Analog Input";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("L1", "L1", true);
        Choice[1] = new MTChoice("NORM", "NORM", true);
        Choice[2] = new MTChoice("L2", "L2", true);
        Choice[3] = new MTChoice("R2", "R2", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap1R_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos42 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal", "NORM", true);
        Choice[1] = new MTChoice("Inverted", "INV", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase1L_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos43 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal", "NORM", true);
        Choice[1] = new MTChoice("Inverted", "INV", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase1R_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos44 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mix 1 Left";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("L1&R1", "L1R1", true);
        Choice[2] = new MTChoice("ALL", "ALL", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix1L_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos46 Page2*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mix 1 Right";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("L1&R1", "L1R1", true);
        Choice[2] = new MTChoice("ALL", "ALL", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix1R_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos48 Page2*/
        MTSliderInfo slInfo = new MTSliderInfo("Input 1 Level Left", -96,
                12, 0.5, 5, 0, "dB");
        // Slider from -96 to 12 dB in 0.5 dB steps: (12 - (-96)) / 0.5 = 216, the same upper bound
        // the level setters clamp their codes to.
        infoStatic.put("aLevelIn1L_INFO", new MTParameter(slInfo,
                21, true, 1));

        /*pos56 Page2*/
        slInfo = new MTSliderInfo("Input 1 Level Right", -96, 12, 0.5,
                5, 0, "dB");
        infoStatic.put("aLevelIn1R_INFO", new MTParameter(slInfo,
                21, true, 1));

        /*pos64 Page2*/
        slInfo = new MTSliderInfo("Output 1 Level Left", -96, 12, 0.5, 5,
                0, "dB");
        infoStatic.put("aLevelOut1L_INFO", new MTParameter(slInfo,
                21, true, 1));

        /*pos72 Page2*/
        slInfo = new MTSliderInfo("Output 1 Level Right", -96, 12, 0.5, 5,
                0, "dB");
        infoStatic.put("aLevelOut1R_INFO", new MTParameter(slInfo,
                21, true, 1));
        //-----------------------

        //////page3///////
        /*pos20 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Test";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Process", "OFF", true);
        Choice[1] = new MTChoice("Tone", "TONE", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTestAES2_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos21 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Add Tracking Delay";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Fixed", "FIXD", true);
        Choice[1] = new MTChoice("Track", "TRAK", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrackDelayAES2_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos36 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute Output 2 Left";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("MUTE", "MUTE", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2L_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos37 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute Output 2 Right";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("MUTE", "MUTE", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2R_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos38 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Output 2 Left on Analog Input";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("L1", "L1", true);
        Choice[1] = new MTChoice("R1", "R1", true);
        Choice[2] = new MTChoice("NORM", "NORM", true);
        Choice[3] = new MTChoice("R2", "R2", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap2L_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos40 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Output 2 Right on Analog Input";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("L1", "L1", true);
        Choice[1] = new MTChoice("R1", "R1", true);
        Choice[2] = new MTChoice("L2", "L2", true);
        Choice[3] = new MTChoice("NORM", "NORM", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap2R_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos42 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal", "NORM", true);
        Choice[1] = new MTChoice("Inverted", "INV", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase2L_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos43 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal", "NORM", true);
        Choice[1] = new MTChoice("Inverted", "INV", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase2R_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos44 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mix 2 Left";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("L2&R2", "L2R2", true);
        Choice[2] = new MTChoice("ALL", "ALL", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix2L_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos46 Page3*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mix 2 Right";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("L2&R2", "L2R2", true);
        Choice[2] = new MTChoice("ALL", "ALL", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix2R_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos48 Page3*/
        slInfo = new MTSliderInfo("Input 2 Level Left", -96, 12, 0.5, 5,
                0, "dB");
        infoStatic.put("aLevelIn2L_INFO", new MTParameter(slInfo,
                21, true, 1));

        /*pos56 Page3*/
        slInfo = new MTSliderInfo("Input 2 Level Right", -96, 12, 0.5, 5,
                0, "dB");
        infoStatic.put("aLevelIn2R_INFO", new MTParameter(slInfo,
                21, true, 1));

        /*pos 64 Page3*/
        slInfo = new MTSliderInfo("Output 2 Level Left", -96, 12, 0.5, 5,
                0, "dB");
        infoStatic.put("aLevelOut2L_INFO", new MTParameter(slInfo,
                21, true, 1));

        /*pos72 Page3*/
        slInfo = new MTSliderInfo("Output 2 Level Right", -96, 12, 0.5, 5,
                0, "dB");
        infoStatic.put("aLevelOut2R_INFO", new MTParameter(slInfo,
                21, true, 1));
        //---------------------------

        //////page4//////
        /*pos22 Page4*/
        ChoiceInfo = new MTChoiceInfo();
        // Bit 22 of params[3]; 0 shows Professional and 1 Consumer.
        ChoiceInfo.name = "Channel 1 Status";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Professional", "", true);
        Choice[1] = new MTChoice("Consumer", "", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aFormatAES1_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos23 Page4*/
        MTParamInfo stringInfo = new MTParamInfo("AES Origin");
        // Free-text description for the four-character origin field that getOrg and setCharAES
        // handle.
        infoStatic.put("aCodedCharOrigOutAES1_INFO", new MTParameter(
                stringInfo, 24, true, 1));

        /*pos51 Page4*/
        stringInfo = new MTParamInfo("AES Destination");
        infoStatic.put("aCodedCharDestOutAES1_INFO", new MTParameter(
                stringInfo, 24, true, 1));
        //----------------------------

        //////page5//////
        /*pos22 Page5*/
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Channel 2 Status";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Professional", "", true);
        Choice[1] = new MTChoice("Consumer", "", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aFormatAES2_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        /*pos23 Page5*/
        stringInfo = new MTParamInfo("AES Orig");
        infoStatic.put("aCodedCharOrigOutAES2_INFO", new MTParameter(
                stringInfo, 24, true, 1));

        /*pos51 Page5*/
        stringInfo = new MTParamInfo("AES Dest");
        infoStatic.put("aCodedCharDestOutAES2_INFO", new MTParameter(
                stringInfo, 24, true, 1));
        //--------------------------

        //////Virtual parameters/////////
        ChoiceInfo = new MTChoiceInfo();
        // Index 0 OFF and 1 ON are the values getLock12 returns and setLock12 accepts with SET.
        // The other lock and mute lists below follow the same rule.
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockIn1_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockIn2_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute All";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOutAll_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockOut1_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockOut2_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        StatusInfo = new MTStatusInfo();
        // When bit 48 is 1, indexes 0 and 1 come straight from bit 33. When it is 0,
        // getDBRefStatus maps the external field onto 2..6, for example raw 5 to 4, Word Clock.
        StatusInfo.name = "Reference";
        Status = new MTStatus[7];
        Status[0] = new MTStatus("ABUS Normal", "OK", 1);
        Status[1] = new MTStatus("ABUS Error", "Err", 0);
        Status[2] = new MTStatus("Absent", "NONE", 0);
        Status[3] = new MTStatus("AES", "AES", 1);
        Status[4] = new MTStatus("Word Clock", "WCLK", 1);
        Status[5] = new MTStatus("PAL Video", "PAL", 1);
        Status[6] = new MTStatus("NTSC Video", "NTSC", 1);
        StatusInfo.status = Status;
        infoStatic.put("aAbusRefDef_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        // Indexes match processDBMonitoring: 0 monitoring off, 1 its alarm off, 2..4 overloads, 5
        // OK.
        StatusInfo.name = "Output Monitoring";
        Status = new MTStatus[6];
        Status[0] = new MTStatus("Disabled", "", 0);
        Status[1] = new MTStatus("Alarm Disabled", "", 0);
        Status[2] = new MTStatus("LEFT Overload", "", 3);
        Status[3] = new MTStatus("RIGHT Overload", "", 3);
        Status[4] = new MTStatus("LEFT-RIGHT Overload", "", 3);
        Status[5] = new MTStatus("OK", "", 1);
        StatusInfo.status = Status;
        infoStatic.put("avMonitStatus_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        // Indexes match getInput1Status. Index 9 is returned whenever the channel alarm enable bit
        // is 0, before any signal bit is looked at.
        StatusInfo.name = "Input 1";
        Status = new MTStatus[10];
        Status[0] = new MTStatus("LEFT-RIGHT OK", "", 1);
        Status[1] = new MTStatus("LEFT No Signal , RIGHT OK", "", 2);
        Status[2] = new MTStatus("LEFT OK , RIGHT No Signal", "", 2);
        Status[3] = new MTStatus("LEFT-RIGHT No Signal", "", 2);
        Status[4] = new MTStatus("LEFT Overload , RIGHT OK", "", 3);
        Status[5] = new MTStatus("LEFT OK , RIGHT Overload", "", 3);
        Status[6] = new MTStatus("LEFT-RIGHT Overload", "", 3);
        Status[7] = new MTStatus("LEFT No Signal , RIGHT Overload", "", 3);
        Status[8] = new MTStatus("LEFT Overload , RIGHT No Signal", "", 3);
        Status[9] = new MTStatus("Alarm Disabled", "", 0);
        StatusInfo.status = Status;
        infoStatic.put("aStatusIn1_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 2";
        Status = new MTStatus[10];
        Status[0] = new MTStatus("LEFT-RIGHT OK", "", 1);
        Status[1] = new MTStatus("LEFT No Signal , RIGHT OK", "", 2);
        Status[2] = new MTStatus("LEFT OK , RIGHT No Signal", "", 2);
        Status[3] = new MTStatus("LEFT-RIGHT No Signal", "", 2);
        Status[4] = new MTStatus("LEFT Overload , RIGHT OK", "", 3);
        Status[5] = new MTStatus("LEFT OK , RIGHT Overload", "", 3);
        Status[6] = new MTStatus("LEFT-RIGHT Overload", "", 3);
        Status[7] = new MTStatus("LEFT No Signal , RIGHT Overload", "", 3);
        Status[8] = new MTStatus("LEFT Overload , RIGHT No Signal", "", 3);
        Status[9] = new MTStatus("Alarm Disabled", "", 0);
        StatusInfo.status = Status;
        infoStatic.put("aStatusIn2_INFO", new MTParameter(StatusInfo,
                23, true, 1));

        ChoiceInfo = new MTChoiceInfo();
        // Indexes are lockOn: none, channel 1, channel 2, both.
        ChoiceInfo.name = "Lock ";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("L1&R1", "L1R1", true);
        Choice[2] = new MTChoice("L2&R2", "L2R2", true);
        Choice[3] = new MTChoice("PAIR", "PAIR", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockType_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        // Indexes are currenttrackingmode as computed by getDelayTrackingAES2.
        ChoiceInfo.name = "RCP Delay Tracking AES 2 ";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("Fixed", "FIXD", true);
        Choice[1] = new MTChoice("Tracking", "TRAK", true);
        Choice[2] = new MTChoice("2 follow 1", "LINK", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dRCPTrackDelayAES2_INFO", new MTParameter(ChoiceInfo,
                22, true, 2));
        //------------------------------
    }

    /**
     * Builds the alarm tree: a top group, subgroups for input silence, input overload, output
     * overload, output mute, test and reference, one leaf per watched bit, and an LED leaf at the
     * top. No-signal, mute and test leaves are created as minor and overload and reference leaves
     * as critical. Each factory call receives mapAccessAlarms, and the LED leaf is put there
     * explicitly.
     */
    private void initAlarms() {

        // service is reused as the label of the next group and is reassigned before the test and
        // reference groups. The two overload groups and the mute group pass their labels directly
        // instead.
        String device = "AAP-712i_94", service = "Input";

        //init the data structure
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup(
        										"GRP_IN_SILENCE", service);
        alarmGrp.addAlarmGroup(grpIn);

        logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        										"aNoSignalIn1L",
        										"No Signal On Input L1",
        										device,
        										mapAccessAlarms);

        logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        										"aNoSignalIn1R",
        										"No Signal On Input R1",
        										device,
        										mapAccessAlarms);

        logID_NoSigL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        								"aNoSignalIn2L",
        								"No Signal On Input L2",
        								device,
								        mapAccessAlarms);

        logID_NoSigR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        								"aNoSignalIn2R",
        								"No Signal On Input R2",
        								device,
								        mapAccessAlarms);

        grpIn.addLeafAlarm(logID_NoSigL1_IN);
        grpIn.addLeafAlarm(logID_NoSigR1_IN);
        grpIn.addLeafAlarm(logID_NoSigL2_IN);
        grpIn.addLeafAlarm(logID_NoSigR2_IN);

		// The group is attached to alarmGrp before its leaves are created, so the tree shape does
		// not depend on whether any leaf creation succeeds.
		ServiceAlarmGroup grpInOV = new ServiceAlarmGroup("GRP_IN_OV", "Input Overload");

        alarmGrp.addAlarmGroup(grpInOV);

        logID_PeakOvldL1_IN = ServiceAlarmHandler
     						.createOverallStatusAlarm_Critical(
     										"aOverloadIn1L",
     										"Peak Ovld On Input L1",
     										device,
     										mapAccessAlarms);

        logID_PeakOvldR1_IN = ServiceAlarmHandler
     						.createOverallStatusAlarm_Critical(
     										"aOverloadIn1R",
     										"Peak Ovld On Input R1",
     										device,
     										mapAccessAlarms);

        logID_PeakOvldL2_IN = ServiceAlarmHandler
     						.createOverallStatusAlarm_Critical(
     										"aOverloadIn2L",
     										"Peak Ovld On Input L2",
     										device,
								           mapAccessAlarms);

        logID_PeakOvldR2_IN = ServiceAlarmHandler
     						.createOverallStatusAlarm_Critical(
     										"aOverloadIn2R",
     										"Peak Ovld On Input R2",
     										device,
								           mapAccessAlarms);

        grpInOV.addLeafAlarm(logID_PeakOvldL1_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldR1_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldL2_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldR2_IN);

        ServiceAlarmGroup grpOutOV = new ServiceAlarmGroup("GRP_OUT_OV",
                "Output Overload");
        alarmGrp.addAlarmGroup(grpOutOV);

        logID_PeakOvldL1_OUT = ServiceAlarmHandler
		.createOverallStatusAlarm_Critical(
										"aOverloadOut1L",
								 		"Peak Ovld On Output L1",
								 		device,
										mapAccessAlarms);

        logID_PeakOvldR1_OUT = ServiceAlarmHandler
		.createOverallStatusAlarm_Critical(
										"aOverloadOut1R",
										"Peak Ovld On Output R1",
										device,
										mapAccessAlarms);

        logID_PeakOvldL2_OUT = ServiceAlarmHandler
		.createOverallStatusAlarm_Critical(
										"aOverloadOut2L",
										"Peak Ovld On Output L2",
										device,
										mapAccessAlarms);

        logID_PeakOvldR2_OUT = ServiceAlarmHandler
		.createOverallStatusAlarm_Critical(
										"aOverloadOut2R",
										"Peak Ovld On Output R2",
										device,
										mapAccessAlarms);

        grpOutOV.addLeafAlarm(logID_PeakOvldL1_OUT);
        grpOutOV.addLeafAlarm(logID_PeakOvldR1_OUT);
        grpOutOV.addLeafAlarm(logID_PeakOvldL2_OUT);
        grpOutOV.addLeafAlarm(logID_PeakOvldR2_OUT);

        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", "Mute");
        alarmGrp.addAlarmGroup(grpMute);

        logID_MuteL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
										"aMuteOut1L",
										"Mute Output L1",
										device,
										mapAccessAlarms);

        logID_MuteR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
										"aMuteOut1R",
										"Mute Output R1",
										device,
										mapAccessAlarms);

        logID_MuteL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
										"aMuteOut2L",
										"Mute Output L2",
										device,
										mapAccessAlarms);

        logID_MuteR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
										"aMuteOut2R",
										"Mute Output R2",
										device,
										mapAccessAlarms);

        grpMute.addLeafAlarm(logID_MuteL1_OUT);
        grpMute.addLeafAlarm(logID_MuteR1_OUT);
        grpMute.addLeafAlarm(logID_MuteL2_OUT);
        grpMute.addLeafAlarm(logID_MuteR2_OUT);

        // From here service labels the test group; its two leaves watch bit 20 of pages 1 and 2.
        service = "Test";
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", service);
        alarmGrp.addAlarmGroup(grpTest);

        logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
										"aTestAES1",
										"Test on Output 1",
										device,
										mapAccessAlarms);

        logID_Test2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
										"aTestAES2",
										"Test on Output 2",
										device,
										mapAccessAlarms);

        grpTest.addLeafAlarm(logID_Test1);
        grpTest.addLeafAlarm(logID_Test2);

        service = "Reference";
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", service);
        alarmGrp.addAlarmGroup(grpRef);

        logID_AbusRef = ServiceAlarmHandler
        				.createOverallStatusAlarm_Critical(
        										"aAbusRefDef",
        										"ABUS Reference",
        										device,
								                   mapAccessAlarms);

        logID_ExtRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
										"avRefExtType",
										"External Reference",
										device,
										mapAccessAlarms);

        grpRef.addLeafAlarm(logID_AbusRef);
        grpRef.addLeafAlarm(logID_ExtRef);

        // The LED leaf hangs directly under alarmGrp and is added to mapAccessAlarms under its own
        // key, after every bit-driven alarm exists.
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Called once with the transport endpoints and addressing. It sets the module geometry, builds
     * the Jini lookup attributes from the token and hands everything to initProtocol together with
     * an audio proxy over nameList.
     */
    public void init(Object reader, Object writer, String token, int frameType,
            int frameAddress, int slotAddress) {

        System.out.println("AAP-712i ID 94 FOUND!");

        // MAX_NUM_PAGES is passed so the base knows as many pages as params has maps.
        setModuleParameters(MAX_NUM_PAGES, 80, 15);

        // PhysicalGroup text is the frame type and frame ID taken from the token joined by a
        // space, with the slot number as its own string. A frame type T with ID 3 in slot 7 gives
        // "T 3" and "7".
        Entry temp[] = {
                new Name("AAP-712i ID " + 94),
                new Comment(
                        "Dual Analog Audio Processor with digital outputs"),
                new BasicServiceType("AAP-712i_" + 94),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0", new StringBuffer().append(
                        tokenHandler.getStringFrameTypeFromMessageToken(token))
                        .append(" ").append(
                        tokenHandler.getFrameIDFromMessageToken(token))
                        .toString(),
                        String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                new ServiceInfo("AAP-712i_0094", "Acme Broadcast Systems",
                        "Acme Broadcast Systems", "1.11", "aap712", "280-9900-108") };

        // Same text as the BasicServiceType entry built above.
        serviceType = "AAP-712i_94";

        // Runs last, after serviceType and the entries are set, so the base receives a fully built
        // service description.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp,
                new MTAudioProxy(this, nameList, 2));

    }

    /**
     * Returns a full snapshot keyed by parameter name: every page parameter, every dynamic
     * description and every virtual parameter through its getter, then all static descriptions and
     * the alarm tree. Getters that return null, for example after a ParameterException, are left
     * out.
     */
    public Object getServiceDataObject() {
        HashMap all_params = new HashMap();
        Object obj = null;
        pItem item = null;
        for (int i = 0; i < MAX_NUM_PAGES; i++) {
            Iterator it = params[i].values().iterator();
            while (it.hasNext()) {
                item = (pItem) it.next();
                // Running each getter here also runs its side effects: the level and delay caches
                // are seeded from 100000, and getMute12 and getMute34 refresh mute1234 and write
                // to ServiceStateTable.
                obj = this.getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }
            }
        }

        Iterator it = infoDynamic.values().iterator();
        while (it.hasNext()) {
            item = (pItem) it.next();
            obj = this.getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }
        }

        it = virtualParams.values().iterator();
        while (it.hasNext()) {
            item = (pItem) it.next();
            obj = this.getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }
        }

        // Static descriptions are added as stored, after the live values; their keys all end in
        // _INFO, so they do not collide with the parameter keys put above.
        all_params.putAll(infoStatic);
        all_params.put("dServiceAlarmGroup", alarmGrp);

        return all_params;
    }

    /**
     * Handles one page message from the module. It stores the page, publishes every parameter
     * whose bits changed (or all of them before serviceReady), runs per-page post-processing for
     * derived and virtual values, notifies listeners once, and finally feeds the alarms for pages
     * 0 to 2. Pages 3 and 4 only go through the generic diff.
     */
    public void notificationFromTheModule(String token, byte[] data,
            int messagetype) {

        // A zero first byte drops the message before any state changes.
        if (data[0] == 0)
            return;

        boolean updateClient = false;

        byte[] currentPage = new byte[10];
        // The page number is the three bits from bit 16 and indexes pageBuf and params directly.
        int pageID = DataParser.getValueFromBitStream(data, 16, 3);

        // Emptied first so the listeners notified below receive only entries produced by this
        // message.
        ServiceStateTable.clear();

        // The previous bytes of the page are set aside before pageBuf is overwritten, so the loop
        // can diff old against new. Getters called afterwards already see the new bytes.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0,
                pageBuf[pageID].length);
        // The copy into the shared page buffer runs under the pageBuf monitor.
        synchronized (pageBuf) {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        Iterator it = params[pageID].values().iterator();

        pItem item;
        int lsb, msb, val, cval, bitCount;

        while (it.hasNext()) {
            item = (pItem) it.next();
            lsb = item.lsb;
            msb = item.msb;
            // The bit count follows from the inclusive range; for aDelayLevelAES1, bits 22..35
            // give 14 bits.
            bitCount = msb - lsb + 1;

            val = DataParser.getValueFromBitStream(data, lsb, bitCount);
            cval = DataParser
                    .getValueFromBitStream(currentPage, lsb, bitCount);

            // Before serviceReady every parameter of the page is republished whatever its old
            // value; afterwards only fields whose bits differ are.
            if ((val != cval) || !serviceReady) {
                ServiceStateTable.put(item.key, this.getParam(item.key));
                updateClient = true;
            }
        }

        // Page-0 post-processing: fields whose published value depends on several bits, or that
        // drive other parameters, are compared against the cached copies kept in fields.
        if (pageID == 0)
        {
            /* Post Process */
            tmpvar = DataParser.getValueFromBitStream(data, 55, 1);

            // Every monitoring description greys itself out on bit 55, so a change of that bit
            // republishes all of them together with the RCP monitor values.
            if (v_monitenbl != tmpvar)
            {
                v_monitenbl = tmpvar;
                ServiceStateTable.put("aSel_INFO", this.getMonSelChoice(null));
                ServiceStateTable.put("aMonitMuteOutL_INFO", this
                        .getMonMuteLChoice(null));
                ServiceStateTable.put("aMonitMuteOutR_INFO", this
                        .getMonMuteRChoice(null));
                ServiceStateTable.put("aLvlOutL_INFO", this
                        .getMonLevelLChoice(null));
                ServiceStateTable.put("aLvlOutR_INFO", this
                        .getMonLevelRChoice(null));
                ServiceStateTable.put("aLockMonit1_INFO", this
                        .getMonLockChoice(null));
                ServiceStateTable.put("aMonitMuteOut_INFO", this
                        .getMonMuteChoice(null));
                // dRCP_SelMon is fetched before dRCP_MonitMute_INFO because getRCPSelMon refreshes
                // currentmonitsel, and getRCPMonMuteChoice reads that field to decide whether it
                // is active.
                ServiceStateTable.put("dRCP_SelMon", this.getRCPSelMon(null));
                ServiceStateTable.put("dRCP_MonitMute_INFO", this
                        .getRCPMonMuteChoice(null));
                ServiceStateTable.put("dRCP_MonitMute", this
                        .getRCPMuteMon(null));
            }

            tmpvar = DataParser.getValueFromBitStream(data, 57, 3);
            if (v_monitsel != tmpvar) {
                v_monitsel = tmpvar;
                ServiceStateTable.put("dRCP_SelMon", this.getRCPSelMon(null));
            }

            //channel 2 alarm enable
            tmpvar = DataParser.getValueFromBitStream(data, 42, 1);
            if (chan2Enabled != tmpvar) {
                chan2Enabled = tmpvar;
                ServiceStateTable.put("aStatusIn2", this.getInput2Status(null));
            }

            // A change of the sample-rate field resets both delay limits and republishes the delay
            // sliders and values. For example, 2 to 3 sets both limits to 5461, and getDelay1 then
            // clamps a stored 8000 to 5461.
            tmpvar = DataParser.getValueFromBitStream(data, 43, 3);
            if (osr != tmpvar) {
                osr = tmpvar;
                // Codes 4 to 7 update osr but leave the limits and the published delays as they
                // were.
                if (osr == 3) {
                    maxdelay1 = 5461;
                    maxdelay2 = 5461;
                    ServiceStateTable.put("aDelayLevelAES1_INFO", this
                            .getDelay1I(null));
                    ServiceStateTable.put("aDelayLevelAES1", this
                            .getDelay1(params[1].get("aDelayLevelAES1")));
                    ServiceStateTable.put("aDelayLevelAES2_INFO", this
                            .getDelay2I(null));
                    ServiceStateTable.put("aDelayLevelAES2", this
                            .getDelay2(params[2].get("aDelayLevelAES2")));
                    updateClient = true;
                }
                else if (osr == 0 || osr == 1 || osr == 2)
                {
                    maxdelay1 = 9999;
                    maxdelay2 = 9999;
                    ServiceStateTable.put("aDelayLevelAES1_INFO", this
                            .getDelay1I(null));
                    ServiceStateTable.put("aDelayLevelAES1", this
                            .getDelay1(params[1].get("aDelayLevelAES1")));
                    ServiceStateTable.put("aDelayLevelAES2_INFO", this
                            .getDelay2I(null));
                    ServiceStateTable.put("aDelayLevelAES2", this
                            .getDelay2(params[2].get("aDelayLevelAES2")));
                    updateClient = true;
                }
            }

            // Reads pageBuf[0] rather than data; after the copy above both hold the same bytes.
            tmpvar = DataParser.getValueFromBitStream(this.pageBuf[0], 48, 1);
            if (abusRef != tmpvar) {
                abusRef = tmpvar;
                ServiceStateTable.put("aAbusRefDef", this.getDBRefStatus(params[0]
                        .get("aAbusRefDef")));
            }

            tmpvar = DataParser.getValueFromBitStream(this.pageBuf[0], 34, 3);
            if (extRef != tmpvar) {
                extRef = tmpvar;
                ServiceStateTable.put("aAbusRefDef", this.getDBRefStatus(params[0]
                        .get("aAbusRefDef")));
            }

            // Republished on every page-0 message, so each page-0 message always ends with a
            // listener notification.
            ServiceStateTable.put("avMonitStatus", this.processDBMonitoring(null));

            boolean updateMuteMonit = false;
            int tmp = DataParser.getValueFromBitStream(data, 60, 1);
            if (tmp != muteMonit1) {
                muteMonit1 = tmp;
                updateMuteMonit = true;
            }

            tmp = DataParser.getValueFromBitStream(data, 61, 1);
            if (tmp != muteMonit2) {
                muteMonit2 = tmp;
                updateMuteMonit = true;
            }

            // processMuteMonitoringUpdate may flip muteMonitoring, and the RCP mute value built
            // from the same two bits is republished with it.
            if (updateMuteMonit) {
                this.processMuteMonitoringUpdate();
                //RCP
                ServiceStateTable.put("dRCP_MonitMute", this.getRCPMuteMon(null));
            }

            //sort the peak overload (audio channel1 and 2)
            //sort the no signal (audio channel1 and 2)
            boolean updateInputs[] = { false, false, false, false };
            // For each of the four input channels, the stored overload or no-signal value is
            // compared with bits 19+i and 23+i of data, and the per-channel status entries flagged
            // so far are republished.
            for (int i = 0; i < 4; i++) {
                if ((bitsOv[i] != DataParser.getValueFromBitStream(data, 19 + i, 1))
                        || (bitsNs[i] != DataParser
                                .getValueFromBitStream(data, 23 + i, 1))) {
                    updateInputs[i] = true;
                }

                if (updateInputs[0]) {
                    ServiceStateTable.put("aStatusIn1L", this
                            .getInStatus(virtualParams.get("aStatusIn1L")));
                }

                if (updateInputs[1]) {
                    ServiceStateTable.put("aStatusIn1R", this
                            .getInStatus(virtualParams.get("aStatusIn1R")));
                }

                if (updateInputs[2]) {
                    ServiceStateTable.put("aStatusIn2L", this
                            .getInStatus(virtualParams.get("aStatusIn2L")));
                }

                if (updateInputs[3]) {
                    ServiceStateTable.put("aStatusIn2R", this
                            .getInStatus(virtualParams.get("aStatusIn2R")));
                }
            }
            // aStatusIn1 is refreshed when the left channel was flagged and the enable bit 41
            // changed, or whenever the right channel was flagged. chan1Enabled is stored only on
            // that path.
            tmp = DataParser.getValueFromBitStream(data, 41, 1);
            if (((chan1Enabled != tmp) && updateInputs[0]) || updateInputs[1]) {
                chan1Enabled = tmp;
                ServiceStateTable.put("aStatusIn1", this.getInput1Status(null));
            }
            if (updateInputs[2] || updateInputs[3]) {
                ServiceStateTable.put("aStatusIn2", this.getInput2Status(null));
            }

            // A change of bit 50 only marks the tracking mode for publishing at the end, so it is
            // published once even if page 2 also changes.
            tmp = DataParser.getValueFromBitStream(data, 50, 1);
            if (v_2follow1 != tmp) {
                v_2follow1 = tmp;
                updatetrackDelays2 = true;
            }
        }

        // Page 1 carries the channel 1 output mutes at bits 36 and 37. processMuteUpdate rebuilds
        // mute12 only when one of them actually changed.
        if (pageID == 1) {
            boolean updateMute = false;
            int tmp = DataParser.getValueFromBitStream(data, 36, 1);
            if (tmp != mute1) {
                mute1 = tmp;
                updateMute = true;
            }

            tmp = DataParser.getValueFromBitStream(data, 37, 1);
            if (tmp != mute2) {
                mute2 = tmp;
                updateMute = true;
            }

            if (updateMute) {
                this.processMuteUpdate();
            }
        }

        if (pageID == 2) {
            boolean updateMute = false;
            int tmp = DataParser.getValueFromBitStream(data, 36, 1);
            if (tmp != mute3) {
                mute3 = tmp;
                updateMute = true;
            }

            tmp = DataParser.getValueFromBitStream(data, 37, 1);
            if (tmp != mute4) {
                mute4 = tmp;
                updateMute = true;
            }

            if (updateMute) {
                this.processMuteUpdate();
            }

            // Bit 21 of page 2 is the tracking half of dRCPTrackDelayAES2, handled the same way as
            // bit 50 of page 0.
            tmp = DataParser.getValueFromBitStream(data, 21, 1);
            if (v_track2 != tmp) {
                v_track2 = tmp;
                updatetrackDelays2 = true;
            }
        }

        // Also runs on the first message of any page, because updatetrackDelays2 starts true.
        if (updatetrackDelays2) {
            ServiceStateTable.put("dRCPTrackDelayAES2", this
                    .getDelayTrackingAES2(virtualParams.get("dRCPTrackDelayAES2")));
            updatetrackDelays2 = false;
            updateClient = true;
        }

        // One notification covers everything collected above; the alarms are dispatched only after
        // listeners have been told.
        if (updateClient || ServiceStateTable.size() != 0) {
            this.notifyProxyListeners();
        }

        // Alarms are fed on every message of pages 0 to 2 with the raw bits, whether or not they
        // changed; pages 3 and 4 carry no alarms.
        if (pageID == 0) {
            processLogPage1(data);
        }

        if (pageID == 1) {
            processLogPage2(data);
        }

        if (pageID == 2) {
            processLogPage3(data);
        }
    }

    /**
     * Passes each alarm the raw bit it watches in a page-0 message: overloads at 19..26 and
     * no-signal at 29..32, then the two reference alarms built from products of bits.
     */
    private void processLogPage1(byte[] data) {
        // Peak Ovld
        dispatchAlarm(logID_PeakOvldL1_IN, DataParser.getValueFromBitStream(
                data, 19, 1));
        dispatchAlarm(logID_PeakOvldR1_IN, DataParser.getValueFromBitStream(
                data, 20, 1));
        dispatchAlarm(logID_PeakOvldL2_IN, DataParser.getValueFromBitStream(
                data, 21, 1));
        dispatchAlarm(logID_PeakOvldR2_IN, DataParser.getValueFromBitStream(
                data, 22, 1));
        dispatchAlarm(logID_PeakOvldL1_OUT, DataParser.getValueFromBitStream(
                data, 23, 1));
        dispatchAlarm(logID_PeakOvldR1_OUT, DataParser.getValueFromBitStream(
                data, 24, 1));
        dispatchAlarm(logID_PeakOvldL2_OUT, DataParser.getValueFromBitStream(
                data, 25, 1));
        dispatchAlarm(logID_PeakOvldR2_OUT, DataParser.getValueFromBitStream(
                data, 26, 1));

        // no signal
        dispatchAlarm(logID_NoSigL1_IN, DataParser.getValueFromBitStream(data,
                29, 1));
        dispatchAlarm(logID_NoSigR1_IN, DataParser.getValueFromBitStream(data,
                30, 1));
        dispatchAlarm(logID_NoSigL2_IN, DataParser.getValueFromBitStream(data,
                31, 1));
        dispatchAlarm(logID_NoSigR2_IN, DataParser.getValueFromBitStream(data,
                32, 1));

        //Reference
        dispatchAlarm(logID_AbusRef,
        		DataParser.getValueFromBitStream(data,33, 1) *
        		DataParser.getValueFromBitStream(data, 48, 1));

        // The ABUS reference alarm above gets bit 33 times bit 48, so it is 1 only when both are
        // 1. This one gets |bit36 - 1| × |bit48 - 1|, so it is 1 only when both bits are 0: bit 36
        // = 0 and bit 48 = 0 give 1 × 1 = 1, while bit 36 = 1 gives 0.
        dispatchAlarm(logID_ExtRef,
        		   Math.abs(DataParser.getValueFromBitStream(
        				data, 36, 1) - 1) *
        			Math.abs(DataParser.getValueFromBitStream(
        				data, 48, 1) - 1));
    }

    /**
     * Page-1 alarms: test at bit 20 and the output mutes at bits 36 and 37, with the same offsets
     * that page 2 uses for channel 2.
     */
    private void processLogPage2(byte[] data) {
        // Test1
        dispatchAlarm(logID_Test1,
        		DataParser.getValueFromBitStream(data, 20, 1));

        //Mute Output
        dispatchAlarm(logID_MuteL1_OUT,DataParser.getValueFromBitStream(
                data, 36, 1));
        dispatchAlarm(logID_MuteR1_OUT,DataParser.getValueFromBitStream(
                data, 37, 1));
    }

    /**
     * Page-2 twin of processLogPage2 for the channel 2 test and mutes.
     */
    private void processLogPage3(byte[] data) {
        // Test2
        dispatchAlarm(logID_Test2,DataParser.getValueFromBitStream(
                data, 20, 1));

        //Mute Output
        dispatchAlarm(logID_MuteL2_OUT,DataParser.getValueFromBitStream(
                data, 36, 1));
        dispatchAlarm(logID_MuteR2_OUT,DataParser.getValueFromBitStream(
                data, 37, 1));
    }
    
    //============================================================================================
    // Protocol Parameters Management
    //============================================================================================

    private Object getParam(Object key) {
        // Searches the five page maps, then infoDynamic, then virtualParams, and the first hit
        // wins. It invokes the named getter with the pItem as its only argument. Non-String keys,
        // unknown keys, entries without a getter and any failure inside the getter all give null;
        // failures are printed.
        pItem item = null;
        boolean found = false;

        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++)
                if (found = params[i].containsKey(key)) {
                    item = (pItem) params[i].get(key);
                    break;
                }

            if (!found && infoDynamic.containsKey(key)) {
                item = (pItem) infoDynamic.get(key);
                found = true;
            }

            if (!found && virtualParams.containsKey(key)) {
                item = (pItem) virtualParams.get(key);
            }

            if (item != null && item.getfunc != null) {
                try {
                    // Getters must be declared on the runtime class itself with exactly one Object
                    // parameter, because getDeclaredMethod does not search superclasses or widen
                    // types. A private getter can be invoked because the call is made from within
                    // its declaring class.
                    Class getpars[] = { Class.forName("java.lang.Object") };

                    Object values[] = { item };

                    Method m = this.getClass().getDeclaredMethod(item.getfunc,
                            getpars);

                    if (m == null)
                        return null;

                    return m.invoke(this, values);

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * dServiceAlarmGroup has no pItem and is answered here. key must not be null, since equals is
     * called on it.
     */
    public Object getParameter(Object key) {
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        }

        return this.getParam(key);
    }

    /**
     * Routes a client write. The two base-class checks get first claim and stop the call when they
     * return true. After that, a page-map entry wins over a virtual one, and the named setter is
     * invoked with (command, value, pItem). infoDynamic is not searched, so info keys cannot be
     * written.
     */
    public void setParameter(Object key, String type, Object val) {

        if (this.checkAlarmConfigCommands(key, val)) {
            return;
        }
        if (this.checkRefConfigCommand(key, val)) {
            return;
        }

        pItem item = null;
        boolean found = false;

        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                if (found = params[i].containsKey(key)) {
                    item = (pItem) params[i].get(key);
                    break;
                }
            }

            if (!found) {
                item = (pItem) virtualParams.get(key);
            }

            if (item != null && item.setfunc != null) {
                try {
                    // Setters must be declared on this class as (String, Object, Object). A
                    // setter's own exceptions, such as a ClassCastException when val is not an
                    // Integer, are caught by the catch below and printed, and the caller gets no
                    // signal.
                    Class setpars[] = { Class.forName("java.lang.String"),
                            Class.forName("java.lang.Object"),
                            Class.forName("java.lang.Object") };

                    Object values[] = { type, val, item };

                    Method m = this.getClass().getDeclaredMethod(item.setfunc,
                            setpars);

                    if (m != null) {
                        m.invoke(this, values);
                    }

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the field through doGet with the page, bit range and limits of the pItem and wraps it
     * as an Integer. A ParameterException is printed and yields null, which getServiceDataObject
     * leaves out.
     */
    private Object getGenInt(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
                    pi.max));

            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * For SET, val must be an Integer and is written as given. Any other command passes the value
     * 1 together with the command string to doSet, so val is not read at all.
     */
    private void setGenInt(String command, Object val, Object item) {
        pItem pi = (pItem) item;

        int tmp = 1;
        if (command.compareTo("SET") == 0)
            tmp = ((Integer) val).intValue();

        doSet(pi.key, command, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
                pi.wb);
    }

    /**
     * Folds the three-bit reference field into indexes of avRefExtType_INFO: raw 0..3 become 0
     * (Absent), and raw 4, 5, 6, 7 become 1, 2, 3, 4. For example, raw 7 reports 4, NTSC Video.
     */
    private Object getRef(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        int tmp = 0;

        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (tmp >= 4)
            {
                switch (tmp) {
                case 4:
                    tmp = 1;
                    break;
                case 5:
                    tmp = 2;
                    break;
                case 6:
                    tmp = 3;
                    break;
                case 7:
                    tmp = 4;
                    break;
                default:
                    break;
                } // switch
            } else
                tmp = 0;

            ret = new MTParameter(new Integer(tmp), 1,
                    false, 1);
        } catch (com.briberia.icontrol.service.ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the module value unchanged and seeds slLvlMonitoring1 only on the first call, while
     * it still holds 100000. It keeps no pending flag, so later module changes do not reach the
     * cache through this getter.
     */
    private Object getMntrLvlL(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvlMonitoring1 == 100000) {
                slLvlMonitoring1 = stat;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * val is cast before the command is examined, so it must be an Integer for every command. SET
     * stores it as given. Any other command steps by val capped at 12, subtracting for "dec" and
     * adding otherwise, then clamps to 0..216. For example, 100 with "dec" 20 becomes 88.
     */
    private void setMntrLvlL(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvlMonitoring1 = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvlMonitoring1 = slLvlMonitoring1 - tmp;
            else
                slLvlMonitoring1 = slLvlMonitoring1 + tmp;

            if (slLvlMonitoring1 > 216)
                slLvlMonitoring1 = 216;

            if (slLvlMonitoring1 < 0)
                slLvlMonitoring1 = 0;
        }

        // When monitoring is locked, setMonitoring12 moves the right side as well and performs the
        // write.
        if (lockMonitoring) {
            this.setMonitoring12(1);
        } else {
            // Left goes in the low byte and right in the high byte of one write over bits 62..77.
            // Left 100 and right 90 give 100 | (90 << 8) = 23140.
            doSet("LEVELSMonit", "SET", 0, 0, 65535, slLvlMonitoring1
                    | (slLvlMonitoring2 << 8), 62, 77, new int[]{54});
        }

    }

    /**
     * Right-hand twin of getMntrLvlL, seeding slLvlMonitoring2 on the first call.
     */
    private Object getMntrLvlR(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvlMonitoring2 == 100000) {
                slLvlMonitoring2 = stat;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Right-hand twin of setMntrLvlL. When locked it calls setMonitoring12 with 2, so the left
     * side follows the right.
     */
    private void setMntrLvlR(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvlMonitoring2 = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvlMonitoring2 = slLvlMonitoring2 - tmp;
            else
                slLvlMonitoring2 = slLvlMonitoring2 + tmp;

            if (slLvlMonitoring2 > 216)
                slLvlMonitoring2 = 216;

            if (slLvlMonitoring2 < 0)
                slLvlMonitoring2 = 0;
        }

        if (lockMonitoring) {
            this.setMonitoring12(2);
        } else {
            doSet("LEVELSMonit", "SET", 0, 0, 65535, slLvlMonitoring1
                    | (slLvlMonitoring2 << 8), 62, 77, new int[]{54});
        }

    }

    /**
     * Returns the module delay and keeps slDly1_val in step with it. It also sets the inc/dec step
     * cap tenP1 from the current sample-rate field. When that field reads 3, a module value above
     * 5461 is reported as 5461 and reseeds the cache.
     */
    private Object getDelay1(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // The sample-rate field is read fresh from pageBuf[0] here rather than taken from osr,
            // so the cap follows the stored page even between page-0 notifications.
            int tmpOsr = DataParser.getValueFromBitStream(pageBuf[0], 43, 3);
            boolean initDelayVal = false;

            if (tmpOsr == 3) {
                tenP1 = 250;

                // For example, a stored 8000 at code 3 is reported as 5461, and initDelayVal
                // forces the cache to 5461 and drops any pending write.
                if (stat > 5461) {
                    stat = 5461;
                    initDelayVal = true;
                }
            } else {
                tenP1 = 500;
            }

            // Seeds the cache on the first read (the 100000 marker) and after a clamp.
            if (slDly1_val == 100000 || initDelayVal) {
                slDly1_val = stat;
                slDly1_sent = false;
            }

            // Echo handshake: once the module reports the written target, the pending flag clears.
            // While the flag is clear, any module value replaces the cache, so later steps start
            // from the real setting.
            if (slDly1_sent && (slDly1_val == stat))
                slDly1_sent = false;

            if (!slDly1_sent && (slDly1_val != stat))
                slDly1_val = stat;

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * SET stores val as the new target without clamping. inc and dec step from the cached target,
     * clamp to 0..maxdelay1 and always send the result as SET, so the module receives absolute
     * values only.
     */
    private void setDelay1(String command, Object val, Object item) {
        int tmp = 1;

        pItem pi = (pItem) item;

        if (command.compareTo("SET") == 0) {
            slDly1_val = ((Integer) val).intValue();
        } else {
            tmp = ((Integer) val).intValue();

            // A step of 1 stays 1, and any other step is multiplied by five and capped. For
            // example, 4 becomes 20, and 200 becomes 1000, capped to 500 (250 at sample-rate code
            // 3).
            if (tmp != 1)
                tmp = tmp * 5;

            if (tmp > tenP1)
                tmp = tenP1;

            // Commands other than SET, inc and dec return before the cache changes or anything is
            // written.
            if (command.equalsIgnoreCase("inc"))
                slDly1_val += tmp;
            else if (command.equalsIgnoreCase("dec"))
                slDly1_val -= tmp;
            else
                return;

            if (slDly1_val < 0)
                slDly1_val = 0;

            if (slDly1_val > maxdelay1)
                slDly1_val = maxdelay1;
        }

        // Marks the target as pending, so getDelay1 keeps it until the module echoes it.
        slDly1_sent = true;

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly1_val, pi.lsb,
                pi.msb, pi.wb);
    }

    /**
     * Slider description from 0 to the current maxdelay1. It is rebuilt on each call, so it
     * reflects the last limit notificationFromTheModule set.
     */
    private Object getDelay1I(Object item) {
        MTParameter ret = null;

        MTSliderInfo delayVal1 = new MTSliderInfo(
                "Local Delay on Channel 1", 0, maxdelay1, 1, 10, 0, "msec");
        ret = new MTParameter(delayVal1, 21,
                true, 1);

        return ret;
    }

    /**
     * Channel 2 twin of getDelay1, using tenP2, slDly2_val and slDly2_sent with the same clamp at
     * sample-rate code 3.
     */
    private Object getDelay2(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int tmpOsr = DataParser.getValueFromBitStream(pageBuf[0], 43, 3);
            boolean initDelayVal = false;

            if (tmpOsr == 3) {
                tenP2 = 250;

                if (stat > 5461) {
                    stat = 5461;
                    initDelayVal = true;
                }
            } else {
                tenP2 = 500;
            }

            if (slDly2_val == 100000 || initDelayVal) {
                slDly2_val = stat;
                slDly2_sent = false;
            }

            if (slDly2_sent && (slDly2_val == stat))
                slDly2_sent = false;

            if (!slDly2_sent && (slDly2_val != stat))
                slDly2_val = stat;

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Channel 2 twin of setDelay1, clamping to maxdelay2.
     */
    private void setDelay2(String command, Object val, Object item) {
        int tmp = 1;

        pItem pi = (pItem) item;

        if (command.compareTo("SET") == 0) {
            slDly2_val = ((Integer) val).intValue();
        } else {
            tmp = ((Integer) val).intValue();

            if (tmp != 1)
                tmp = tmp * 5;

            if (tmp > tenP2)
                tmp = tenP2;

            if (command.equalsIgnoreCase("inc"))
                slDly2_val += tmp;
            else if (command.equalsIgnoreCase("dec"))
                slDly2_val -= tmp;
            else
                return;

            if (slDly2_val < 0)
                slDly2_val = 0;

            if (slDly2_val > maxdelay2)
                slDly2_val = maxdelay2;
        }

        slDly2_sent = true;

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly2_val, pi.lsb,
                pi.msb, pi.wb);
    }

    /**
     * Channel 2 twin of getDelay1I, with maxdelay2 as the slider maximum.
     */
    private Object getDelay2I(Object item) {
        MTParameter ret = null;

        MTSliderInfo delayVal2 = new MTSliderInfo(
                "Local Delay on Channel 2", 0, maxdelay2, 1, 10, 0, "msec");
        ret = new MTParameter(delayVal2, 21,
                true, 1);

        return ret;
    }

    /**
     * Returns the module level and maintains slLvl1L: it is seeded from 100000 on first read, kept
     * while a write is pending, and adopted from the module once the write is echoed or none is
     * pending.
     */
    private Object getLvlIn1L(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvl1L == 100000) {
                slLvl1L = stat;
            }

            if (slLvl1L_Sent && (slLvl1L == stat))
                slLvl1L_Sent = false;

            if (!slLvl1L_Sent && (slLvl1L != stat)) {
                slLvl1L = stat;
                // When the module reports a new left value while channel 1 is locked, the
                // difference is recomputed, so later mirrored moves keep the new offset.
                if (lock12)
                    difference12 = slLvl1L - slLvl1R;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * val is cast first, so it must be an Integer for every command. SET stores it as given. Any
     * other command steps by val capped at 12, subtracting for "dec" and adding otherwise, then
     * clamps to 0..216. For example, 210 with "inc" 12 gives 222, clamped to 216.
     */
    private void setLvlIn1L(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        // SET stores val without the 0..216 clamp that the stepping path applies.
        if (command.compareTo("SET") == 0) {
            slLvl1L = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvl1L = slLvl1L - tmp;
            else
                slLvl1L = slLvl1L + tmp;

            if (slLvl1L > 216)
                slLvl1L = 216;

            if (slLvl1L < 0)
                slLvl1L = 0;
        }

        // When locked, setInput12 moves the right side by the stored difference and performs the
        // write itself.
        if (lock12) {
            this.setInput12(1);
        } else {
            slLvl1L_Sent = true;

            // Both sides go out together over bits 48..63 of page 1, left in the low byte. Left
            // 120 and right 100 give 120 | (100 << 8) = 25720. The right cache is therefore
            // written again unchanged.
            doSet("LEVELS12", "SET",
                    1,
                    0,
                    65535,
                    slLvl1L | (slLvl1R << 8),
                    48,
                    63,
                    new int[]{19});
        }
    }

    /**
     * Right-hand twin of getLvlIn1L; it also recomputes difference12 while locked.
     */
    private Object getLvlIn1R(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvl1R == 100000) {
                slLvl1R = stat;
            }

            if (slLvl1R_Sent && (slLvl1R == stat))
                slLvl1R_Sent = false;

            if (!slLvl1R_Sent && (slLvl1R != stat)) {
                slLvl1R = stat;
                if (lock12)
                    difference12 = slLvl1L - slLvl1R;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Right-hand twin of setLvlIn1L. When locked it calls setInput12 with 2, so the left side
     * follows.
     */
    private void setLvlIn1R(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvl1R = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvl1R = slLvl1R - tmp;
            else
                slLvl1R = slLvl1R + tmp;

            if (slLvl1R > 216)
                slLvl1R = 216;

            if (slLvl1R < 0)
                slLvl1R = 0;
        }

        if (lock12) {
            this.setInput12(2);
        } else {
            slLvl1R_Sent = true;

            doSet("LEVELS12", "SET",
                    1,
                    0,
                    65535,
                    slLvl1L | (slLvl1R << 8),
                    48,
                    63,
                    new int[]{19});
        }
    }

    /**
     * Output twin of getLvlIn1L for slLvlOut1L, recomputing differenceOut12 while lockOut12 is
     * set.
     */
    private Object getLvlOut1L(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvlOut1L == 100000) {
                slLvlOut1L = stat;
            }

            if (slLvlOut1L_Sent && (slLvlOut1L == stat))
                slLvlOut1L_Sent = false;

            if (!slLvlOut1L_Sent && (slLvlOut1L != stat)) {
                slLvlOut1L = stat;
                if (lockOut12)
                    differenceOut12 = slLvlOut1L - slLvlOut1R;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Output twin of setLvlIn1L: same stepping and clamping, but locked moves go through
     * setOutput12, and the packed pair is written to bits 64..79 of page 1.
     */
    private void setLvlOut1L(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvlOut1L = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvlOut1L = slLvlOut1L - tmp;
            else
                slLvlOut1L = slLvlOut1L + tmp;

            if (slLvlOut1L > 216)
                slLvlOut1L = 216;

            if (slLvlOut1L < 0)
                slLvlOut1L = 0;
        }

        if (lockOut12) {
            this.setOutput12(1);
        } else {
            slLvlOut1L_Sent = true;

            doSet("LEVELS12Out",
                    "SET",
                    1,
                    0,
                    65535,
                    slLvlOut1L | (slLvlOut1R << 8),
                    64,
                    79,
                    new int[]{19});
        }
    }

    /**
     * Right output twin of getLvlOut1L.
     */
    private Object getLvlOut1R(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvlOut1R == 100000) {
                slLvlOut1R = stat;
            }

            if (slLvlOut1R_Sent && (slLvlOut1R == stat))
                slLvlOut1R_Sent = false;

            if (!slLvlOut1R_Sent && (slLvlOut1R != stat)) {
                slLvlOut1R = stat;
                if (lockOut12)
                    differenceOut12 = slLvlOut1L - slLvlOut1R;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Right output twin of setLvlOut1L; when locked it calls setOutput12 with 2.
     */
    private void setLvlOut1R(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvlOut1R = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvlOut1R = slLvlOut1R - tmp;
            else
                slLvlOut1R = slLvlOut1R + tmp;

            if (slLvlOut1R > 216)
                slLvlOut1R = 216;

            if (slLvlOut1R < 0)
                slLvlOut1R = 0;
        }

        if (lockOut12) {
            this.setOutput12(2);
        } else {
            slLvlOut1R_Sent = true;

            doSet("LEVELS12Out",
                    "SET",
                    1,
                    0,
                    65535,
                    slLvlOut1L | (slLvlOut1R << 8),
                    64,
                    79,
                    new int[]{19});
        }
    }

    /**
     * Channel 2 input twin of getLvlIn1L, reading page 2 and recomputing difference34 while lock34
     * is set.
     */
    private Object getLvlIn2L(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvl2L == 100000) {
                slLvl2L = stat;
            }

            if (slLvl2L_Sent && (slLvl2L == stat))
                slLvl2L_Sent = false;

            if (!slLvl2L_Sent && (slLvl2L != stat)) {
                slLvl2L = stat;
                if (lock34)
                    difference34 = slLvl2L - slLvl2R;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Channel 2 input twin of setLvlIn1L, writing the packed pair to bits 48..63 of page 2, or
     * going through setInput34 when locked.
     */
    private void setLvlIn2L(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvl2L = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvl2L = slLvl2L - tmp;
            else
                slLvl2L = slLvl2L + tmp;

            if (slLvl2L > 216)
                slLvl2L = 216;

            if (slLvl2L < 0)
                slLvl2L = 0;
        }

        if (lock34) {
            this.setInput34(1);
        } else {
            slLvl2L_Sent = true;

            doSet("LEVELS34", "SET",
                    2,
                    0,
                    65535,
                    slLvl2L | (slLvl2R << 8),
                    48,
                    63,
                    new int[]{19});
        }
    }

    /**
     * Right-hand twin of getLvlIn2L.
     */
    private Object getLvlIn2R(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvl2R == 100000) {
                slLvl2R = stat;
            }

            if (slLvl2R_Sent && (slLvl2R == stat))
                slLvl2R_Sent = false;

            if (!slLvl2R_Sent && (slLvl2R != stat)) {
                slLvl2R = stat;
                if (lock34)
                    difference34 = slLvl2L - slLvl2R;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Right-hand twin of setLvlIn2L; when locked it calls setInput34 with 2.
     */
    private void setLvlIn2R(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvl2R = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvl2R = slLvl2R - tmp;
            else
                slLvl2R = slLvl2R + tmp;

            if (slLvl2R > 216)
                slLvl2R = 216;

            if (slLvl2R < 0)
                slLvl2R = 0;
        }

        if (lock34) {
            this.setInput34(2);
        } else {
            slLvl2R_Sent = true;

            doSet("LEVELS34", "SET",
                    2,
                    0,
                    65535,
                    slLvl2L | (slLvl2R << 8),
                    48,
                    63,
                    new int[]{19});
        }
    }

    /**
     * Channel 2 output twin of getLvlOut1L, using lockOut34 and differenceOut34.
     */
    private Object getLvlOut2L(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvlOut2L == 100000) {
                slLvlOut2L = stat;
            }

            if (slLvlOut2L_Sent && (slLvlOut2L == stat))
                slLvlOut2L_Sent = false;

            if (!slLvlOut2L_Sent && (slLvlOut2L != stat)) {
                slLvlOut2L = stat;
                if (lockOut34)
                    differenceOut34 = slLvlOut2L - slLvlOut2R;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Channel 2 output twin of setLvlOut1L, writing bits 64..79 of page 2 or going through
     * setOutput34 when locked.
     */
    private void setLvlOut2L(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvlOut2L = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvlOut2L = slLvlOut2L - tmp;
            else
                slLvlOut2L = slLvlOut2L + tmp;

            if (slLvlOut2L > 216)
                slLvlOut2L = 216;

            if (slLvlOut2L < 0)
                slLvlOut2L = 0;
        }

        if (lockOut34) {
            this.setOutput34(1);
        } else {
            slLvlOut2L_Sent = true;

            doSet("LEVELS34Out",
                    "SET",
                    2,
                    0,
                    65535,
                    slLvlOut2L | (slLvlOut2R << 8),
                    64,
                    79,
                    new int[]{19});
        }
    }

    /**
     * Right-hand twin of getLvlOut2L.
     */
    private Object getLvlOut2R(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvlOut2R == 100000) {
                slLvlOut2R = stat;
            }

            if (slLvlOut2R_Sent && (slLvlOut2R == stat))
                slLvlOut2R_Sent = false;

            if (!slLvlOut2R_Sent && (slLvlOut2R != stat)) {
                slLvlOut2R = stat;
                if (lockOut34)
                    differenceOut34 = slLvlOut2L - slLvlOut2R;
            }

            ret = new MTParameter(new Integer(stat), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Right-hand twin of setLvlOut2L; when locked it calls setOutput34 with 2.
     */
    private void setLvlOut2R(String command, Object val, Object item) {
        int tmp = ((Integer) val).intValue();

        if (command.compareTo("SET") == 0) {
            slLvlOut2R = ((Integer) val).intValue();
        } else {
            if (tmp > 12)
                tmp = 12;

            if (command.equalsIgnoreCase("dec"))
                slLvlOut2R = slLvlOut2R - tmp;
            else
                slLvlOut2R = slLvlOut2R + tmp;

            if (slLvlOut2R > 216)
                slLvlOut2R = 216;

            if (slLvlOut2R < 0)
                slLvlOut2R = 0;
        }

        if (lockOut34) {
            this.setOutput34(2);
        } else {
            slLvlOut2R_Sent = true;

            doSet("LEVELS34Out",
                    "SET",
                    2,
                    0,
                    65535,
                    slLvlOut2L | (slLvlOut2R << 8),
                    64,
                    79,
                    new int[]{19});
        }
    }

    /**
     * Decodes four seven-bit codes from pageBuf[3] at bits 23, 30, 37 and 44 into a four-character
     * string; the pItem is not used. This is the reverse of the packing in setCharAES.
     */
    private Object getOrg(Object item) {

        char sourceMsg[] = new char[4];

        sourceMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[3], 23,
                7);
        sourceMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[3], 30,
                7);
        sourceMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[3], 37,
                7);
        sourceMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[3], 44,
                7);

        String x = new String(sourceMsg);

        return new MTParameter(x, 4, true, 2);
    }

    /**
     * Same decoding for the destination field at bits 51, 58, 65 and 72 of pageBuf[3].
     */
    private Object getDst(Object item) {

        char dstMsg[] = new char[4];

        dstMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[3], 51, 7);
        dstMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[3], 58, 7);
        dstMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[3], 65, 7);
        dstMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[3], 72, 7);

        String x = new String(dstMsg);

        return new MTParameter(x, 4, true, 2);
    }

    /**
     * Channel 2 origin, read from pageBuf[4] at the same offsets as getOrg.
     */
    private Object getOrg2(Object item) {

        char sourceMsg[] = new char[4];

        sourceMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[4], 23,
                7);
        sourceMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[4], 30,
                7);
        sourceMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[4], 37,
                7);
        sourceMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[4], 44,
                7);

        String x = new String(sourceMsg);

        return new MTParameter(x, 4, true, 2);
    }

    /**
     * Channel 2 destination, read from pageBuf[4] at the same offsets as getDst.
     */
    private Object getDst2(Object item) {

        char dstMsg[] = new char[4];

        dstMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[4], 51, 7);
        dstMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[4], 58, 7);
        dstMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[4], 65, 7);
        dstMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[4], 72, 7);

        String x = new String(dstMsg);

        return new MTParameter(x, 4, true, 2);
    }

    /**
     * Only SET is handled, and other commands write nothing. The text is padded and cut to exactly
     * four characters, anything outside 32..127 becomes a space, and each character is packed into
     * seven bits, first character lowest.
     */
    private void setCharAES(String command, Object val, Object item) {
        pItem pi = (pItem) item;

        int j = 0, k = 0, h, i;

        if (command.compareTo("SET") == 0) {
            // String concatenation turns a null val into "null". Appending four spaces ensures
            // that even an empty value yields four characters.
            String s = val + "    ";

            if (s.length() > 4)
                s = s.substring(0, 4);

            char conversion[] = s.toCharArray();
            for (h = 0; h < s.length(); h++) {
                if (conversion[h] >= 32 && conversion[h] <= 127)
                    continue;
                else
                    conversion[h] = ' ';
            }

            s = new String(conversion);

            // pack the four characters as 7-bit fields
            j = ((s.charAt(0)));

            // Character i is shifted by 7 × i. "AB" becomes "AB  ", giving 65 | 66 << 7 | 32 << 14
            // | 32 << 21 = 65 + 8448 + 524288 + 67108864 = 67641665.
            for (i = 1; i < 4; i++) {
                k = s.charAt(i);
                j = (k << (7 * i)) | j;
            }

            System.out.println("SSSSSSSSSSSSSSSS " + pi.page);

            // The page and bit range come from the pItem, so the same method serves both channels.
            doSet(pi.key, command, pi.page, pi.min, pi.max, j, pi.lsb, pi.msb,
                    pi.wb);
        }
    }

    //Virtual Parameters
    private Object getLock12(Object item) {
        // Reports lock12 as 0 or 1, the indexes of aLockIn1_INFO.
        MTParameter ret = null;

        Integer tmp;

        if (!lock12)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }

    /**
     * SET to the other state, "inc" while unlocked, or any other command while locked toggles
     * lock12. It then republishes the lock, syncs lockOn and aLockType through processRCPLock, and
     * notifies listeners. No module write is made; the lock lives only in this class.
     */
    private void setLock12(String command, Object val, Object item) {
        boolean updateClient = false;

        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !lock12)
                updateClient = true;
            else if (tmp == 0 && lock12)
                updateClient = true;
        } else if (command.equalsIgnoreCase("inc")) {
            if (lock12 == false)
                updateClient = true;
        } else {
            if (lock12 == true)
                updateClient = true;
        }

        // The table is cleared before the lock and aLockType entries are put, so this notification
        // carries only those two keys.
        if (updateClient) {
            lock12 = !lock12;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn1", this.getParam("aLockIn1"));

            this.processRCPLock();

            this.notifyProxyListeners();
        }

        // Recorded on every call while locked, not only on a toggle, so a repeated SET 1 refreshes
        // the difference from the current caches.
        if (lock12)
            difference12 = slLvl1L - slLvl1R;
    }

    /**
     * Reports lock34 as 0 or 1.
     */
    private Object getLock34(Object item) {
        MTParameter ret = null;

        Integer tmp;

        if (!lock34)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }

    /**
     * Channel 2 twin of setLock12, toggling lock34 and recording difference34.
     */
    private void setLock34(String command, Object val, Object item) {
        boolean updateClient = false;

        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !lock34)
                updateClient = true;
            else if (tmp == 0 && lock34)
                updateClient = true;
        } else if (command.equalsIgnoreCase("inc")) {
            if (!lock34)
                updateClient = true;
        } else {
            if (lock34)
                updateClient = true;
        }

        if (updateClient) {
            lock34 = !lock34;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn2", this.getParam("aLockIn2"));

            this.processRCPLock();

            this.notifyProxyListeners();
        }

        if (lock34)
            difference34 = slLvl2L - slLvl2R;
    }

    /**
     * Besides reporting mute12, it recomputes mute1234 and puts aMuteOutAll into
     * ServiceStateTable, so any caller that publishes channel 1 mute also publishes the group
     * mute.
     */
    private Object getMute12(Object item) {
        MTParameter ret = null;

        Integer tmp;

        if (!mute12)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        mute1234 = mute12 & mute34;

        ServiceStateTable.put("aMuteOutAll", this.getMute1234(null));

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }

    /**
     * Channel 2 twin of getMute12, with the same mute1234 side effect.
     */
    private Object getMute34(Object item) {
        MTParameter ret = null;

        Integer tmp;

        if (!mute34)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        mute1234 = mute12 & mute34;

        ServiceStateTable.put("aMuteOutAll", this.getMute1234(null));

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }

    /**
     * Reports mute1234 as last recomputed by getMute12 or getMute34; it does not recompute it
     * itself.
     */
    private Object getMute1234(Object item) {
        MTParameter ret = null;

        Integer tmp;

        if (!mute1234)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }


    /**
     * Uses the same toggle rule as setLock12. On a toggle it publishes, then writes both output
     * mute bits of page 1 at once. Local state changes before the module confirms, and
     * processMuteUpdate later corrects it from the bits it reports.
     */
    private void setMute12(String command, Object val, Object item) {
        boolean updateClient = false;

        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !mute12)
                updateClient = true;
            else if (tmp == 0 && mute12)
                updateClient = true;
        } else if (command.equalsIgnoreCase("inc")) {
            if (!mute12)
                updateClient = true;
        } else {
            if (mute12)
                updateClient = true;
        }

        if (updateClient) {
            mute12 = !mute12;
            ServiceStateTable.clear();
            ServiceStateTable.put("aMuteOut1", this.getParam("aMuteOut1"));
            this.notifyProxyListeners();

            // Value 3 sets both bits 36 and 37 and 0 clears both, so left and right always change
            // together through this control.
            doSet("MUTE12",
                    "SET",
                    1,
                    0,
                    3,
                    mute12 ? 3 : 0,
                    36,
                    37,
                    new int[]{19});
        }
    }

    /**
     * Channel 2 twin of setMute12, writing bits 36..37 of page 2.
     */
    private void setMute34(String command, Object val, Object item) {
        boolean updateClient = false;

        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !mute34)
                updateClient = true;
            else if (tmp == 0 && mute34)
                updateClient = true;
        } else if (command.equalsIgnoreCase("inc")) {
            if (!mute34)
                updateClient = true;
        } else {
            if (mute34)
                updateClient = true;
        }

        if (updateClient) {
            mute34 = !mute34;
            ServiceStateTable.clear();
            ServiceStateTable.put("aMuteOut2", this.getParam("aMuteOut2"));
            this.notifyProxyListeners();

            doSet("MUTE34",
                    "SET",
                    2,
                    0,
                    3,
                    mute34 ? 3 : 0,
                    36,
                    37,
                    new int[]{19});
        }
    }

    /**
     * Decides the target from mute1234 with the same toggle rule but changes no local flag. It
     * writes both pairs, and mute12, mute34 and mute1234 catch up when the module reports the bits
     * through processMuteUpdate and the mute getters.
     */
    private void setMute1234(String command, Object val, Object item) {
        boolean updateClient = false;
        boolean m = false;

        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !mute1234) {
                updateClient = true;
                m = true;
            } else if (tmp == 0 && mute1234) {
                updateClient = true;
                m = false;
            }
        } else if (command.equalsIgnoreCase("inc")) {
            if (!mute1234) {
                updateClient = true;
                m = true;
            }
        } else {
            if (mute1234) {
                updateClient = true;
                m = false;
            }
        }

        if (updateClient) {

            doSet("MUTE12",
                    "SET",
                    1,
                    0,
                    3,
                    m ? 3 : 0,
                    36,
                    37,
                    new int[]{19});

            doSet("MUTE34",
                    "SET",
                    2,
                    0,
                    3,
                    m ? 3 : 0,
                    36,
                    37,
                    new int[]{19});
        }
    }

    /**
     * Reports lockOut12 as 0 or 1.
     */
    private Object getLockOut12(Object item) {
        MTParameter ret = null;

        Integer tmp;

        if (!lockOut12)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }

    /**
     * Same toggle rule as setLock12 but for output levels. It makes no module write and, unlike
     * the input locks, does not touch lockOn.
     */
    private void setLockOut12(String command, Object val, Object item) {
        boolean updateClient = false;

        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !lockOut12)
                updateClient = true;
            else if (tmp == 0 && lockOut12)
                updateClient = true;
        } else if (command.equalsIgnoreCase("inc")) {
            if (!lockOut12)
                updateClient = true;
        } else {
            if (lockOut12)
                updateClient = true;
        }

        if (updateClient) {
            lockOut12 = !lockOut12;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockOut1", this.getParam("aLockOut1"));
            this.notifyProxyListeners();
        }

        if (lockOut12)
            differenceOut12 = slLvlOut1L - slLvlOut1R;
    }

    /**
     * Reports lockOut34 as 0 or 1.
     */
    private Object getLockOut34(Object item) {
        MTParameter ret = null;

        Integer tmp;

        if (!lockOut34)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }

    /**
     * Channel 2 twin of setLockOut12.
     */
    private void setLockOut34(String command, Object val, Object item) {
        boolean updateClient = false;

        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !lockOut34)
                updateClient = true;
            else if (tmp == 0 && lockOut34)
                updateClient = true;
        } else if (command.equalsIgnoreCase("inc")) {
            if (!lockOut34)
                updateClient = true;
        } else {
            if (lockOut34)
                updateClient = true;
        }

        if (updateClient) {
            lockOut34 = !lockOut34;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockOut2", this.getParam("aLockOut2"));
            this.notifyProxyListeners();
        }

        if (lockOut34)
            differenceOut34 = slLvlOut2L - slLvlOut2R;
    }

    /**
     * Reports lockMonitoring as 0 or 1.
     */
    private Object getLockMonitoring(Object item) {
        MTParameter ret = null;

        Integer tmp;

        if (!lockMonitoring)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }

    /**
     * Same toggle rule; only the flag changes, and it affects how setMntrLvlL and setMntrLvlR
     * write.
     */
    private void setLockMonitoring(String command, Object val, Object item) {
        boolean updateClient = false;

        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !lockMonitoring)
                updateClient = true;
            else if (tmp == 0 && lockMonitoring)
                updateClient = true;
        } else if (command.equalsIgnoreCase("inc")) {
            if (!lockMonitoring)
                updateClient = true;
        } else {
            if (lockMonitoring)
                updateClient = true;
        }

        if (updateClient) {
            lockMonitoring = !lockMonitoring;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockMonit1", this.getParam("aLockMonit1"));
            this.notifyProxyListeners();
        }
    }

    /**
     * Reports muteMonitoring as 0 or 1.
     */
    private Object getMuteMonitoring(Object item) {
        MTParameter ret = null;

        Integer tmp;

        if (!muteMonitoring)
            tmp = new Integer(0);
        else
            tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);

        return ret;
    }

    /**
     * Same toggle rule. On a toggle it publishes and writes both monitoring mute bits 60..61 of
     * page 0 together, 3 for on and 0 for off.
     */
    private void setMuteMonitoring(String command, Object val, Object item) {
        boolean updateClient = false;
        if (command.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && !muteMonitoring)
                updateClient = true;
            else if (tmp == 0 && muteMonitoring)
                updateClient = true;
        } else if (command.equalsIgnoreCase("inc")) {
            if (!muteMonitoring)
                updateClient = true;
        } else {
            if (muteMonitoring)
                updateClient = true;
        }

        if (updateClient) {
            muteMonitoring = !muteMonitoring;
            ServiceStateTable.clear();
            ServiceStateTable.put("aMonitMuteOut", this
                    .getMuteMonitoring(null));
            this.notifyProxyListeners();

            doSet("MUTEMonit",
                    "SET",
                    0,
                    0,
                    3,
                    muteMonitoring ? 3 : 0,
                    60,
                    61,
                    new int[]{54});
        }
    }

    /**
     * Mirrors a locked move on channel 1. Source 1 means the left side moved and the right is set
     * to left minus the difference; source 2 means the right moved and the left is set to right
     * plus the difference. The result is clamped, and both sides are marked pending and written as
     * one packed value.
     */
    private void setInput12(int source) {
        switch (source) {
        case 1:
            slLvl1R = slLvl1L - difference12;

            if (slLvl1R > 216)
                slLvl1R = 216;

            if (slLvl1R < 0)
                slLvl1R = 0;

            break;

        case 2:
            slLvl1L = slLvl1R + difference12;

            if (slLvl1L > 216)
                slLvl1L = 216;

            if (slLvl1L < 0)
                slLvl1L = 0;
            break;

        }
        // Recomputed after clamping, so the offset shrinks when a side hits a bound. With
        // difference 20, left at 10 gives right -10, clamped to 0, and the difference becomes 10.
        difference12 = slLvl1L - slLvl1R;

        // Both sides are marked pending because both were just sent.
        slLvl1L_Sent = true;
        slLvl1R_Sent = true;

        doSet("LEVELS12", "SET",
                1,
                0,
                65535,
                slLvl1L | (slLvl1R << 8),
                48,
                63,
                new int[]{19});
    }

    /**
     * Channel 2 twin of setInput12, writing bits 48..63 of page 2.
     */
    private void setInput34(int source) {
        switch (source) {
        case 1:
            slLvl2R = slLvl2L - difference34;
            if (slLvl2R > 216)
                slLvl2R = 216;
            if (slLvl2R < 0)
                slLvl2R = 0;
            break;

        case 2:
            slLvl2L = slLvl2R + difference34;
            if (slLvl2L > 216)
                slLvl2L = 216;
            if (slLvl2L < 0)
                slLvl2L = 0;
            break;
        }

        difference34 = slLvl2L - slLvl2R;

        slLvl2L_Sent = true;
        slLvl2R_Sent = true;

        doSet("LEVELS34", "SET",
                2,
                0,
                65535,
                slLvl2L | (slLvl2R << 8),
                48,
                63,
                new int[]{19});
    }

    /**
     * Output twin of setInput12, writing bits 64..79 of page 1.
     */
    private void setOutput12(int source) {
        switch (source) {
        case 1:
            slLvlOut1R = slLvlOut1L - differenceOut12;

            if (slLvlOut1R > 216)
                slLvlOut1R = 216;
            if (slLvlOut1R < 0)
                slLvlOut1R = 0;
            break;

        case 2:
            slLvlOut1L = slLvlOut1R + differenceOut12;
            if (slLvlOut1L > 216)
                slLvlOut1L = 216;
            if (slLvlOut1L < 0)
                slLvlOut1L = 0;
            break;
        }

        differenceOut12 = slLvlOut1L - slLvlOut1R;

        slLvlOut1L_Sent = true;
        slLvlOut1R_Sent = true;

        doSet("LEVELS12Out",
                "SET",
                1,
                0,
                65535,
                slLvlOut1L | (slLvlOut1R << 8),
                64,
                79,
                new int[]{19});
    }

    /**
     * Channel 2 output twin, writing bits 64..79 of page 2.
     */
    private void setOutput34(int source) {
        switch (source) {
        case 1:
            slLvlOut2R = slLvlOut2L - differenceOut34;

            if (slLvlOut2R > 216)
                slLvlOut2R = 216;
            if (slLvlOut2R < 0)
                slLvlOut2R = 0;
            break;

        case 2:
            slLvlOut2L = slLvlOut2R + differenceOut34;
            if (slLvlOut2L > 216)
                slLvlOut2L = 216;
            if (slLvlOut2L < 0)
                slLvlOut2L = 0;
            break;
        }

        differenceOut34 = slLvlOut2L - slLvlOut2R;

        slLvlOut2L_Sent = true;
        slLvlOut2R_Sent = true;

        doSet("LEVELS34Out",
                "SET",
                2,
                0,
                65535,
                slLvlOut2L | (slLvlOut2R << 8),
                64,
                79,
                new int[]{19});
    }

    /**
     * Builds the avMonitStatus index from page 0: monitoring off (bit 55) wins, then its alarm off
     * (bit 56), then the left and right overload bits 27 and 28. For example, enabled with both
     * overloads set gives 4.
     */
    private Object processDBMonitoring(Object item) {
        int v = 0;
        int ovl1 = DataParser.getValueFromBitStream(pageBuf[0], 27, 1);
        int ovl2 = DataParser.getValueFromBitStream(pageBuf[0], 28, 1);
        int fMon = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
        int aMon = DataParser.getValueFromBitStream(pageBuf[0], 56, 1);

        if (fMon == 0) {
            v = 0; //Disabled
        } else if (aMon == 0) {
            v = 1; //Alarm Disabled
        } else if (ovl1 == 1 && ovl2 == 1) {
            v = 4; //LEFT-RIGHT Overload
        } else if (ovl1 == 1) {
            v = 2; //LEFT Overload
        } else if (ovl2 == 1) {
            v = 3; //RIGHT Overload
        } else {
            v = 5; //OK
        }

        return new MTParameter(new Integer(v), 1,
                true, 1);
    }

    /**
     * mute12 turns true only when both bits are 1, and false when both are 0 or when they differ;
     * mute34 follows mute3 and mute4 the same way. Each change is published through getMute12 or
     * getMute34, which also refresh mute1234.
     */
    private void processMuteUpdate() {
        if ((mute1 == 1 && mute2 == 1 && !mute12)
                || (mute1 == 0 && mute2 == 0 && mute12)) {
            mute12 = !mute12;
            ServiceStateTable.put("aMuteOut1", this.getMute12(null));
        }

        if (mute1 != mute2 && mute12) {
            mute12 = !mute12;
            ServiceStateTable.put("aMuteOut1", this.getMute12(null));
        }

        if ((mute3 == 1 && mute4 == 1 && !mute34)
                || (mute3 == 0 && mute4 == 0 && mute34)) {
            mute34 = !mute34;
            ServiceStateTable.put("aMuteOut2", this.getMute34(null));
        }

        if (mute3 != mute4 && mute34) {
            mute34 = !mute34;
            ServiceStateTable.put("aMuteOut2", this.getMute34(null));
        }
    }

    /**
     * Same rule as processMuteUpdate, applied to the two monitoring mute bits and muteMonitoring.
     */
    private void processMuteMonitoringUpdate() {
        if ((muteMonit1 == 1 && muteMonit2 == 1 && !muteMonitoring)
                || (muteMonit1 == 0 && muteMonit2 == 0 && muteMonitoring)) {
            muteMonitoring = !muteMonitoring;
            ServiceStateTable.put("aMonitMuteOut", this
                    .getMuteMonitoring(null));
        }

        if (muteMonit1 != muteMonit2 && muteMonitoring) {
            muteMonitoring = !muteMonitoring;
            ServiceStateTable.put("aMonitMuteOut", this
                    .getMuteMonitoring(null));
        }
    }

    /**
     * Mirrors a locked monitoring move. It offsets by difference12, the channel 1 input
     * difference, clamps to 0..216 and writes both monitoring levels as one packed value. It does
     * not update any difference afterwards.
     */
    private void setMonitoring12(int source) {
        switch (source) {
        case 1:
            slLvlMonitoring2 = slLvlMonitoring1 - difference12;

            if (slLvlMonitoring2 > 216)
                slLvlMonitoring2 = 216;

            if (slLvlMonitoring2 < 0)
                slLvlMonitoring2 = 0;

            break;

        case 2:
            slLvlMonitoring1 = slLvlMonitoring2 + difference12;

            if (slLvlMonitoring1 > 216)
                slLvlMonitoring1 = 216;

            if (slLvlMonitoring1 < 0)
                slLvlMonitoring1 = 0;
            break;

        }
        doSet("LEVELSMonit", "SET", 0, 0, 65535, slLvlMonitoring1
                | (slLvlMonitoring2 << 8), 62, 77, new int[]{54});
    }

    /**
     * When bit 48 is 0 it folds the external field into indexes 2..6 of aAbusRefDef_INFO: raw
     * below 4 gives 2 (Absent), and raw 4..7 give 3..6. When bit 48 is 1 it returns bit 33 through
     * doGet, 0 or 1.
     */
    private Object getDBRefStatus(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        int x = 0;

        try {
            if (DataParser.getValueFromBitStream(pageBuf[0], 48, 1) == 0) {
                x = DataParser.getValueFromBitStream(this.pageBuf[0], 34, 3);
                if (x < 4)
                    x = 2;
                else
                    x--;
            } else
                x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            ret = new MTParameter(new Integer(x), 1,
                    true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Combines page-0 bits into one index of aStatusIn1_INFO. The alarm enable bit 41 at 0 gives
     * 9. Otherwise no-signal ranks above overload on each side: left no-signal with right overload
     * gives 7, and left overload with right no-signal gives 8.
     */
    private Object getInput1Status(Object item) {
        int v = 0;
        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[0], 41, 1);

        if (chanEnabled == 0) {
            v = 9;
        } else {
            int po1 = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
            int po2 = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
            int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 29, 1);
            int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 30, 1);

            // No signal is tested before overload, so a side with both bits set counts as no
            // signal.
            if (noSig1 == 1) {
                if (noSig2 == 1) {
                    v = 3; //Left-Right No Signal
                } else if (po2 == 1) {
                    v = 7; //Left No Signal, Right Overload
                } else {
                    v = 1; // Left No Signal, Right OK
                }
            } else if (noSig2 == 1) {
                if (po1 == 1) {
                    v = 8; //Left Overload, Right No Signal
                } else {
                    v = 2; // Left OK, Right No Signal
                }
            } else if (po1 == 1 && po2 == 1) {
                v = 6; //Left-Right Overload
            } else if (po1 == 1) {
                v = 4; //Left Overload, Right OK
            } else if (po2 == 1) {
                v = 5; //Left OK, Right Overload
            } else // LEFT-RIGHT OK
            {
                v = 0;
            }
        }

        return new MTParameter(new Integer(v), 1,
                true, 1);
    }

    /**
     * Channel 2 twin of getInput1Status, reading enable bit 42, overload bits 21 and 22, and
     * no-signal bits 31 and 32.
     */
    private Object getInput2Status(Object item) {
        int v = 0;
        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[0], 42, 1);

        if (chanEnabled == 0) {
            v = 9;
        } else {
            int po1 = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
            int po2 = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
            int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 31, 1);
            int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 32, 1);

            if (noSig1 == 1) {
                if (noSig2 == 1) {
                    v = 3; //Left-Right No Signal
                } else if (po2 == 1) {
                    v = 7; //Left No Signal, Right Overload
                } else {
                    v = 1; // Left No Signal, Right OK
                }
            } else if (noSig2 == 1) {
                if (po1 == 1) {
                    v = 8; //Left Overload, Right No Signal
                } else {
                    v = 2; // Left OK, Right No Signal
                }
            } else if (po1 == 1 && po2 == 1) {
                v = 6; //Left-Right Overload
            } else if (po1 == 1) {
                v = 4; //Left Overload, Right OK
            } else if (po2 == 1) {
                v = 5; //Left OK, Right Overload
            } else // LEFT-RIGHT OK
            {
                v = 0;
            }
        }

        return new MTParameter(new Integer(v), 1,
                true, 1);
    }

    /**
     * Per-channel status from page 0: 2 when the overload bit 19+index is set, otherwise 1 when
     * the no-signal bit 29+index is set, otherwise 0.
     */
    private Object getInStatus(Object item) {
        int peakOv;
        int nsignl;
        pItem pi = (pItem) item;

        peakOv = DataParser.getValueFromBitStream(pageBuf[0], 19 + pi.page, 1);

        if (peakOv == 1)
            return new MTParameter(new Integer(2), 1,
                    true, 1);

        nsignl = DataParser.getValueFromBitStream(pageBuf[0], 29 + pi.page, 1);

        if (nsignl == 1)
            return new MTParameter(new Integer(1), 1,
                    true, 1);

        return new MTParameter(new Integer(0), 1, true,
                1);
    }

    private Object getRefVal(Object item) {
        int ref = DataParser.getValueFromBitStream(pageBuf[0], 33, 1);
        int int_synchro = DataParser.getValueFromBitStream(pageBuf[0], 48, 1);
        int x = DataParser.getValueFromBitStream(pageBuf[0], 34, 3);
        int v;

        if (int_synchro == 0 && ref == 1)
            v = 5;
        else if (int_synchro == 1 && ref == 1)
            v = 6;
        else if (x <= 3)
            v = 0;
        else
            v = x - 3;

        return new MTParameter(new Integer(v), 1,
                true, 1);
    }

    /**
     * Reports lockOn, with any value outside 0..3 shown as 0.
     */
    private Object getLock(Object item) {
        int tmp;

        switch (lockOn) {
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
        default:
            tmp = 0;
        }

        return new MTParameter(new Integer(tmp), 1, true, 2);
    }

    /**
     * Changes lockOn: SET takes any different integer, "inc" stops at 3, "dec" stops at 0, and
     * other commands do nothing. A change clears the table, applies lockOn to lock12 and lock34,
     * publishes the result and notifies.
     */
    private void setLock(String command, Object val, Object item) {

        boolean updateClient = false;

        if (command.equalsIgnoreCase("SET")) {

            // SET accepts any integer. processLock leaves lock12 and lock34 unchanged for values
            // outside 0..3, while getLock shows such a value as 0.
            int tmp = ((Integer) val).intValue();

            if (tmp != lockOn) {
                lockOn = tmp;
                updateClient = true;
            }
        } else if (command.equalsIgnoreCase("inc")) {

            if (lockOn == 3)
                return;

            lockOn++;
            updateClient = true;
        } else if (command.equalsIgnoreCase("dec")) {

            if (lockOn == 0)
                return;

            lockOn--;
            updateClient = true;
        }

        // processLock runs after the clear so that the aLockIn1 and aLockIn2 entries it puts are
        // part of this notification.
        if (updateClient) {
            ServiceStateTable.clear();

            this.processLock();

            ServiceStateTable.put("aLockType", this.getLock(null));
            this.notifyProxyListeners();
        }
    }

    /**
     * Inverse of processLock: it derives lockOn from lock12 and lock34 and publishes aLockType, so
     * locking a single pair also updates the combined selector.
     */
    private void processRCPLock() {
        if (!lock12 && !lock34)
            lockOn = 0;
        else if (lock12 && !lock34)
            lockOn = 1;
        else if (!lock12 && lock34)
            lockOn = 2;
        else if (lock12 && lock34)
            lockOn = 3;

        ServiceStateTable.put("aLockType", this.getLock(null));
    }

    /**
     * Sets lock12 and lock34 from lockOn and records the current left/right differences for any
     * pair that is now locked, so a mirrored move starts from the present offset.
     */
    private void processLock() {
        switch (lockOn) {
        case 0:
            lock12 = false;
            lock34 = false;
            break;

        case 1:
            lock12 = true;
            lock34 = false;
            break;

        case 2:
            lock12 = false;
            lock34 = true;
            break;

        case 3:
            lock12 = true;
            lock34 = true;
            break;
        }

        if (lock12)
            difference12 = slLvl1L - slLvl1R;
        if (lock34)
            difference34 = slLvl2L - slLvl2R;

        ServiceStateTable.put("aLockIn1", this.getLock12(null));
        ServiceStateTable.put("aLockIn2", this.getLock34(null));
    }

    //monitoring select
    private Object getMonSelChoice(Object item) {
        // Builds the monitoring source list fresh on each call; its six indexes are the raw value
        // of bits 57..59. The enable bit 55 of page 0 is passed both as ChoiceInfo.isActive and as
        // the flag of the returned MTParameter.
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);

        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Monitoring Selector";
        MTChoice[] Choice = new MTChoice[6];
        Choice[0] = new MTChoice("L1&R1", "L1R1", true);
        Choice[1] = new MTChoice("L2&R2", "L2R2", true);
        Choice[2] = new MTChoice("L1", "L1", true);
        Choice[3] = new MTChoice("R1", "R1", true);
        Choice[4] = new MTChoice("L2", "L2", true);
        Choice[5] = new MTChoice("R2", "R2", true);
        ChoiceInfo.choices = Choice;

        if (tmpvar == 1)
            state = true;

        ChoiceInfo.isActive = state;

        return new MTParameter(ChoiceInfo, 22,
                state, 2);
    }

    //monitoring mute left
    private Object getMonMuteLChoice(Object item) {
        // Left monitoring mute description. Only the MTParameter flag follows bit 55; isActive is
        // not set.
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);

        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute Left";
        MTChoice[] Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("MUTE", "LEFT", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;

        if (tmpvar == 1)
            state = true;
        return new MTParameter(ChoiceInfo, 22,
                state, 2);
    }

    //monitoring mute right
    private Object getMonMuteRChoice(Object item) {
        // Right monitoring mute description, with the same bit 55 rule.
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);

        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute Right";
        MTChoice[] Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("MUTE", "RGHT", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;

        if (tmpvar == 1)
            state = true;
        return new MTParameter(ChoiceInfo, 22,
                state, 2);
    }

    //monitoring lock
    private Object getMonLockChoice(Object item) {
        // Monitoring lock description, active only while bit 55 is 1.
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);

        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        MTChoice[] Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;

        if (tmpvar == 1)
            state = true;
        return new MTParameter(ChoiceInfo, 22,
                state, 2);
    }

    //monitoring mute
    private Object getMonMuteChoice(Object item) {
        // Monitoring group mute description, active only while bit 55 is 1.
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);

        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        MTChoice[] Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;

        if (tmpvar == 1)
            state = true;
        return new MTParameter(ChoiceInfo, 22,
                state, 2);
    }

    //monitoring level left
    private Object getMonLevelLChoice(Object item) {
        // Left monitoring level slider with the same -96..12 dB span as the channel sliders; both
        // isActive and the MTParameter flag follow bit 55.
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);

        MTSliderInfo slInfo = new MTSliderInfo("Monitoring Level Left", -96,
                12, 0.5, 5, 0, "dB");
        if (tmpvar == 1)
            state = true;
        slInfo.isActive = state;

        return new MTParameter(slInfo, 21, state, 2);
    }

    //monitoring level right
    private Object getMonLevelRChoice(Object item) {

        // Right monitoring level slider, built the same way.
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);

        MTSliderInfo slInfo = new MTSliderInfo("Monitoring Level Right", -96,
                12, 0.5, 5, 0, "dB");
        if (tmpvar == 1)
            state = true;
        slInfo.isActive = state;

        return new MTParameter(slInfo, 21, state, 2);
    }

    //RCP
    private Object getUserParam(Object item) {
        // Reports the selected user slot, 0 or 1.
        return new MTParameter(new Integer(rcpparam),
                1, true, 2);
    }

    /**
     * "inc" and "dec" move within 0..1, and SET ignores values outside it. Any other command falls
     * through and republishes the unchanged value. Only the field changes; nothing is written to
     * the module here.
     */
    private void setUserParam(String command, Object val, Object item) {
        if (command.equalsIgnoreCase("inc")) {
            if (rcpparam == 1)
                return;
            rcpparam++;
        } else if (command.equalsIgnoreCase("dec")) {
            if (rcpparam == 0)
                return;
            rcpparam--;
        } else if (command.equalsIgnoreCase("SET")) {
            int t = ((Integer) val).intValue();
            if (t < 0 || t > 1)
                return;
            rcpparam = t;
        }

        ServiceStateTable.put("dUserParam", this.getUserParam(null));
        this.notifyProxyListeners();
    }

    /**
     * Reports the preset mode, 0 load or 1 save.
     */
    private Object getUserMode(Object item) {
        return new MTParameter(new Integer(rcpmode),
                1, true, 2);
    }

    /**
     * Same bounds and rules as setUserParam, applied to rcpmode.
     */
    private void setUserMode(String command, Object val, Object item) {
        if (command.equalsIgnoreCase("inc")) {
            if (rcpmode == 1)
                return;
            rcpmode++;
        } else if (command.equalsIgnoreCase("dec")) {
            if (rcpmode == 0)
                return;
            rcpmode--;
        } else if (command.equalsIgnoreCase("SET")) {
            int t = ((Integer) val).intValue();
            if (t < 0 || t > 1)
                return;
            rcpmode = t;
        }

        ServiceStateTable.put("dUserMode", this.getUserMode(null));
        this.notifyProxyListeners();
    }

    /**
     * Reports 1 only during the one-second window of a take.
     */
    private Object getUserTake(Object item) {
        return new MTParameter(new Integer(rcptake),
                1, true, 2);
    }

    /**
     * Sends the chosen load or save once. It shows the take as YES, writes the mode and slot code
     * to bits 51..53 of page 0, waits up to one second and shows NO again. The calling thread is
     * blocked for the wait.
     */
    private void setUserTake(String command, Object val, Object item) {
        long currenttime = System.currentTimeMillis();

        // Any call within 2000 ms of the last accepted time is ignored. lasttaketime is updated
        // before the command is checked, so a call rejected below still starts a new two-second
        // window.
        if ((currenttime - lasttaketime) <= 2000)
            return;
        lasttaketime = currenttime;

        // "inc" proceeds unless a take is showing, "dec" never sends, SET sends only for 1, and
        // any other command sends.
        if (command.equalsIgnoreCase("inc")) {
            if (rcptake == 1)
                return;
        } else if (command.equalsIgnoreCase("dec")) {
            return;
        } else if (command.equalsIgnoreCase("SET")) {
            int t = ((Integer) val).intValue();
            if (t != 1)
                return;
        }

        rcptake = 1;
        ServiceStateTable.put("dUserTake", this.getUserTake(null));
        this.notifyProxyListeners();

        // Load with slot 0 gives 2, load with slot 1 gives 4, save with slot 0 gives 3, save with
        // slot 1 gives 5. These are the same codes setLoad_V and setSave_V write.
        int set = 0;
        if (rcpmode == 0 && rcpparam == 0)
            set = 2;
        else if (rcpmode == 0 && rcpparam == 1)
            set = 4;
        else if (rcpmode == 1 && rcpparam == 0)
            set = 3;
        else if (rcpmode == 1 && rcpparam == 1)
            set = 5;

        doSet("MODE&USER",
                "SET",
                0,
                0,
                7,
                set,
                51,
                53,
                new int[]{40});

        // The timed wait ends after one second unless sync is notified; any exception, including
        // an interrupt, is ignored and the flag is still reset.
        try {
            synchronized (sync) {
                sync.wait(1000);
            }
        } catch (Exception e) {
        }

        rcptake = 0;
        ServiceStateTable.put("dUserTake", this.getUserTake(null));
        this.notifyProxyListeners();
    }

    /**
     * Derives the mode from two bits on different pages. Bit 50 of page 0 wins and gives 2;
     * otherwise bit 21 of page 2 gives 1; otherwise 0. The result also becomes
     * currenttrackingmode, so setter steps start from the stored pages.
     */
    private Object getDelayTrackingAES2(Object item) {
        if (DataParser.getValueFromBitStream(pageBuf[0], 50, 1) == 1)
            currenttrackingmode = 2;
        else if (DataParser.getValueFromBitStream(pageBuf[2], 21, 1) == 1)
            currenttrackingmode = 1;
        else
            currenttrackingmode = 0;

        return new MTParameter(new Integer(currenttrackingmode),
                1, true, 2);
    }

    /**
     * SET clamps the mode to 0..2, and "inc" and "dec" step within it. Other commands keep the
     * current mode and still write. The mode is then split into bit 50 of page 0 (named track) and
     * bit 21 of page 2 (named follow), following the table in the comment above.
     */
    private void setDelayTrackingAES2(String command, Object val, Object item) {
        /*
         Fixed : (50) = 0 (21) = 0
         Tracking : (50) = 0 (21) = 1
         2 follow 1: (50) = 1 (21) = 0
         */

        int track = -1;
        int follow = -1;

        if (command.compareTo("SET") == 0) {
            currenttrackingmode = ((Integer) val).intValue();
            if (currenttrackingmode > 2)
                currenttrackingmode = 2;
            else if (currenttrackingmode < 0)
                currenttrackingmode = 0;
        } else if (command.equalsIgnoreCase("inc")) {
            if (currenttrackingmode == 2)
                return;
            currenttrackingmode = currenttrackingmode + 1;
        } else if (command.equalsIgnoreCase("dec")) {
            if (currenttrackingmode == 0)
                return;
            currenttrackingmode = currenttrackingmode - 1;
        }

        if (currenttrackingmode == 2) {
            track = 1;
            follow = 0;
        } else if (currenttrackingmode == 1) {
            track = 0;
            follow = 1;
        } else {
            track = 0;
            follow = 0;
        }

        // On "dec" bit 21 of page 2 is written before bit 50 of page 0, and on every other command
        // the other way round.
        if (command.equalsIgnoreCase("dec")) {
            doSet("FOLLOW",
                    "SET",
                    2,
                    0,
                    1,
                    follow,
                    21,
                    21,
                    new int[]{19});

            doSet("TRACK",
                    "SET",
                    0,
                    0,
                    1,
                    track,
                    50,
                    50,
                    new int[]{40});
        } else {
            doSet("TRACK",
                    "SET",
                    0,
                    0,
                    1,
                    track,
                    50,
                    50,
                    new int[]{40});

            doSet("FOLLOW",
                    "SET",
                    2,
                    0,
                    1,
                    follow,
                    21,
                    21,
                    new int[]{19});
        }
    }

    //monitoring select
    private Object getRCPSelMon(Object item) {
        // Bit 55 at 1 gives the select bits 57..59 plus one, and at 0 gives 0. For example,
        // enabled with select 4 (L2) reports 5, also L2 in dRCP_SelMon_INFO.
        if (DataParser.getValueFromBitStream(pageBuf[0], 55, 1) == 1)
            currentmonitsel = DataParser.getValueFromBitStream(pageBuf[0], 57, 3) + 1;
        else
            currentmonitsel = 0;

        return new MTParameter(new Integer(currentmonitsel),
                1, true, 2);
    }

    /**
     * SET clamps to 0..6, and "inc" and "dec" step within it; other commands rewrite the current
     * value. 0 writes enable 0 with select 0, and 1..6 write enable 1 with select value minus one.
     * The enable bit is sent before the selector.
     */
    private void setRCPSelMon(String command, Object val, Object item) {
        //0: Enable(55) = 0, Sel(57) = 0
        //1..6: Enable(55) = 1, Sel(57) = value - 1

        int enable = -1;
        int select = -1;

        if (command.compareTo("SET") == 0) {
            currentmonitsel = ((Integer) val).intValue();
            if (currentmonitsel > 6)
                currentmonitsel = 6;
            else if (currentmonitsel < 0)
                currentmonitsel = 0;
        } else if (command.equalsIgnoreCase("inc")) {
            if (currentmonitsel == 6)
                return;
            currentmonitsel = currentmonitsel + 1;
        } else if (command.equalsIgnoreCase("dec")) {
            if (currentmonitsel == 0)
                return;
            currentmonitsel = currentmonitsel - 1;
        }

        if (currentmonitsel == 0) {
            enable = 0;
            select = 0;
        } else {
            enable = 1;
            select = currentmonitsel - 1;
        }

        // Both writes go out even when only one field changes, so the module always receives a
        // consistent enable/select pair.
        doSet("ENABLE",
                "SET",
                0,
                0,
                1,
                enable,
                55,
                55,
                new int[]{54});

        doSet("SELECT",
                "SET",
                0,
                0,
                5,
                select,
                57,
                59,
                new int[]{54});
    }

    //monitoring mute
    private Object getRCPMuteMon(Object item) {
        // Both bits set give 3, right only 2, left only 1, neither 0.
        int muteleft = DataParser.getValueFromBitStream(pageBuf[0], 60, 1);
        int muteright = DataParser.getValueFromBitStream(pageBuf[0], 61, 1);

        if (muteleft == 1 && muteright == 1)
            currentmonitmute = 3;

        else if (muteright == 1)
            currentmonitmute = 2;
        else if (muteleft == 1)
            currentmonitmute = 1;
        else
            currentmonitmute = 0;

        return new MTParameter(new Integer(currentmonitmute),
                1, true, 2);
    }

    /**
     * SET clamps to 0..3, and "inc" and "dec" step within it. The value is then split into the two
     * monitoring mute bits, left at 60 and right at 61, which are written one after the other.
     */
    private void setRCPMuteMon(String command, Object val, Object item) {
        /*
         Both Off (60) = 0, (61) = 0
         Left On (60) = 1 , (61) = 0
         Right On (60) = 0 , (61) = 1
         Both On (60) = 1, (61) = 1
         */

        int muteleft = -1;
        int muteright = -1;

        if (command.compareTo("SET") == 0) {
            currentmonitmute = ((Integer) val).intValue();
            if (currentmonitmute > 3)
                currentmonitmute = 3;
            else if (currentmonitmute < 0)
                currentmonitmute = 0;
        } else if (command.equalsIgnoreCase("inc")) {
            if (currentmonitmute == 3)
                return;
            currentmonitmute = currentmonitmute + 1;
        } else if (command.equalsIgnoreCase("dec")) {
            if (currentmonitmute == 0)
                return;
            currentmonitmute = currentmonitmute - 1;
        }

        if (currentmonitmute == 0) {
            muteleft = 0;
            muteright = 0;
        } else if (currentmonitmute == 1) {
            muteleft = 1;
            muteright = 0;
        } else if (currentmonitmute == 2) {
            muteleft = 0;
            muteright = 1;
        } else if (currentmonitmute == 3) {
            muteleft = 1;
            muteright = 1;
        }

        doSet("MUTELEFT",
                "SET",
                0,
                0,
                1,
                muteleft,
                60,
                60,
                new int[]{54});

        doSet("MUTERIGHT",
                "SET",
                0,
                0,
                1,
                muteright,
                61,
                61,
                new int[]{54});
    }

    //monitoring mute
    private Object getRCPMonMuteChoice(Object item) {
        // The four indexes match getRCPMuteMon. isActive is cleared when currentmonitsel is 0 and
        // is otherwise left as constructed, so the result depends on the last getRCPSelMon or
        // setRCPSelMon.
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "RCP Monitor Mute";
        MTChoice[] Choice = new MTChoice[4];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("LEFT", "LEFT", true);
        Choice[2] = new MTChoice("RIGHT", "RGHT", true);
        Choice[3] = new MTChoice("BOTH", "BOTH", true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;

        if (currentmonitsel == 0)
            ChoiceInfo.isActive = false;

        return new MTParameter(ChoiceInfo, 22,
                true, 2);
    }

    /**
     * Reports 1 only while a save is in progress.
     */
    private Object getSave_V(Object item) {
        return new MTParameter(new Integer(v_saveuser),
                1, true, 2);
    }

    /**
     * Every call saves to the slot in rcpparam, whatever command or value is given. It shows the
     * progress state, writes 3 for slot 0 or 5 for slot 1 to bits 51..53 of page 0, waits up to
     * one second on sync, then clears the progress state.
     */
    private void setSave_V(String command, Object val, Object item) {
        int set = 0;

        v_saveuser = 1;
        ServiceStateTable.put("dSaveConfig", this.getSave_V(null));
        this.notifyProxyListeners();

        if (rcpparam == 0)
            set = 3;
        else if (rcpparam == 1)
            set = 5;

        doSet("SAVEUSER",
                "SET",
                0,
                0,
                7,
                set,
                51,
                53,
                new int[]{40});

        try {
            synchronized (sync) {
                sync.wait(1000);
            }
        } catch (Exception e) {
        }

        v_saveuser = 0;
        ServiceStateTable.put("dSaveConfig", this.getSave_V(null));
        this.notifyProxyListeners();
    }

    /**
     * Reports 1 only while a load is in progress.
     */
    private Object getLoad_V(Object item) {
        return new MTParameter(new Integer(v_loaduser),
                1, true, 2);
    }

    /**
     * Load twin of setSave_V, writing 2 for slot 0 or 4 for slot 1; the caller is blocked for the
     * same one-second wait.
     */
    private void setLoad_V(String command, Object val, Object item) {
        int set = 0;

        v_loaduser = 1;
        ServiceStateTable.put("dLoadConfig", this.getLoad_V(null));
        this.notifyProxyListeners();

        if (rcpparam == 0)
            set = 2;
        else if (rcpparam == 1)
            set = 4;

        doSet("LOADUSER",
                "SET",
                0,
                0,
                7,
                set,
                51,
                53,
                new int[]{40});

        try {
            synchronized (sync) {
                sync.wait(1000);
            }
        } catch (Exception e) {
        }

        v_loaduser = 0;
        ServiceStateTable.put("dLoadConfig", this.getLoad_V(null));
        this.notifyProxyListeners();
    }
}
