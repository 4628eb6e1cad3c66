/*
 * Exposes a bit-packed audio processor card as named service parameters, alarms and lookup
 * attributes. Three tables map each key to a pItem whose getter and setter names are resolved by
 * reflection in getParam and setParameter: params holds one table per page of fields read from
 * pageBuf bits, infoDynamic rebuilds a description on each read, and virtualParams derives values
 * from cached state or from several bits. infoStatic holds fixed descriptions.
 * notificationFromTheModule stores each incoming page in pageBuf and collects the fields that
 * changed since the previous copy into ServiceStateTable. For page 0 it also derives combined
 * reference, mute and input statuses, then notifies listeners and dispatches alarms. Level, delay,
 * lock, mute and origin/destination state lives in fields shared by getters, setters and the
 * notification path, so a getter often updates state that later setters rely on.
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

public class ImagingService_0076 extends MTGenImagingService implements AAP701i_0076Interface
{
    /**
     * Number of pages in pageBuf and params; the input loop in notificationFromTheModule also uses
     * it as the count of channels, left at index 0 and right at index 1.
     */
    private static final int MAX_NUM_PAGES = 2;
    /**
     * One table per page mapping a key to a pItem, whose lsb and msb are inclusive bit positions
     * in that page's buffer, so a field is msb - lsb + 1 bits wide.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed key_INFO descriptions, built once in the constructor and copied as they are into
     * getServiceDataObject's result; the position of each status or choice entry is the integer
     * its getter returns.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Descriptions that depend on live data; the getter builds a fresh MTParameter on each call.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Parameters with no single bit field; some getters reuse the page slot as a selector, such as
     * the channel offset read by getInStatus.
     */
    private HashMap virtualParams = new HashMap();
    /**
     * Last sample-rate field seen on page 0; -1 cannot match the 2-bit value 0..3, so the first
     * page-0 notification rebuilds the delay description.
     */
    private int lastOsr = -1;
    /**
     * Last values read by getError and getWarning, -1 until the first read.
     */
    private int errorStatus = -1, warningStatus = -1;
    /**
     * Last output mute bits 50 and 51 from page 0; -1 makes the first page-0 notification run
     * processMuteUpdate.
     */
    private int mute1 = -1, mute2 = -1;
    /**
     * Combined mute shown as aMuteIn1; setMute12 changes it from the client side and
     * processMuteUpdate makes it follow the two output bits.
     */
    private boolean mute12 = false;
    /**
     * Cached left input level, 0..255 once known; 100000 marks it as not yet read, and getLvl1L
     * replaces it with the first device value.
     */
    private int slLvlL = 100000;
    private int slLvlR = 100000;
    /**
     * Set when a level write is sent and cleared when the device reports the written value back;
     * while set, a different readback does not overwrite the cache, so an older page arriving
     * after the write does not undo it.
     */
    private boolean slLvlL_Sent, slLvlR_Sent;
    /**
     * Delay cache: max is the per-sample-rate limit written by getDelayChannel1Info, val is the
     * current delay and starts at the 100000 not-yet-read mark set in the constructor.
     */
    private Range slDly = new Range(0, -1);
    /**
     * Same echo rule as the level flags, for the delay written by setDly1 and confirmed in
     * getDly1.
     */
    private boolean slDly_sent = false;
    /**
     * Largest delay step allowed for one inc or dec in setDly1; getDelayChannel1Info and getDly1
     * set it from the sample rate.
     */
    private int tenP = 0;
    /**
     * Left level minus right level, held while lock is on so setInput12 can move the other side by
     * the same offset.
     */
    private int difference = 0;
    /**
     * Last internal-sync bit 33 from page 0; a change refreshes both reference statuses.
     */
    private int internalSynchro = -1;
    /**
     * Last channel-enable bit 32, updated only when aStatusIn1 is recomputed.
     */
    private int chan1Enabled = -1;
    /**
     * Raw 2-bit dither field as last read by getDithering; setDithering steps from this value.
     */
    private int dither;
    /**
     * Per-channel overload (bit 18 + i) and no-signal (bit 22 + i) values compared in the page-0
     * input loop; index 0 is left, 1 is right.
     */
    private int[] bitsOv = {-1, -1};
    private int[] bitsNs = {-1, -1};
    /**
     * Selects which decoded string dRCP_OD shows, 0 origin and 1 destination; it indexes odString
     * and odChanged.
     */
    private int selectOD = 0;
    /**
     * Four-character origin and destination strings, filled by getOrg1 and getDst1 and null until
     * those run.
     */
    private String[] odString = new String[2];
    /**
     * Set by getOrg1 and getDst1 when they decode; notificationFromTheModule pushes dRCP_OD when
     * the selected entry is set.
     */
    private boolean[] odChanged = new boolean[2];
    /**
     * When true, a change to either input level moves the other one so that difference is kept.
     */
    private boolean lockOn = false;
    /**
     * Bounded value for the delay slider; setDly1 clamps val to 0..max.
     */
    class Range
    {
        int min;
        int max;
        int val;

        Range(int mn, int mx)
        {
            this.min = mn;
            this.max = mx;
        }
    }
    /**
     * Last external-reference bit 26 and signal-type bits 27..29 of page 0; a change in either
     * recomputes avRefStatus.
     */
    private int refV = -1;
    private int refType = -1;

    /**
     * Leaf alarms built by initAlarms; processLogPage1 feeds them raw bit values.
     */
    private OverallStatusSupportedAlarm logID_Test1;
    private OverallStatusSupportedAlarm logID_PeakOvldL1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR1_IN;
    private OverallStatusSupportedAlarm logID_NoSigL1_IN;
    private OverallStatusSupportedAlarm logID_NoSigR1_IN;
    private OverallStatusSupportedAlarm logID_MuteL1_OUT;
    private OverallStatusSupportedAlarm logID_MuteR1_OUT;
    private OverallStatusSupportedAlarm logID_Ref;

    /**
     * Alarms are created first, then the delay sentinel is set, then both page tables and the
     * other tables are filled, so every key and alarm exists before init or any notification
     * reaches getParam.
     */
    public ImagingService_0076() throws RemoteException
    {
        super();
        createServiceAlarmHandler();
        initAlarms();

        // 100000 lies outside the 11-bit delay range 0..2047, so getDly1 can tell the cache is
        // empty and adopt the first device value.
        this.slDly.val = 100000;
        this.params[0] = new HashMap();
        this.params[1] = new HashMap();

//---------------------									      type     get fnc      set fnc page lsb msb  min	max        wb
        this.params[0].put("avError", new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        this.params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));

        this.params[0].put("aOverloadIn1L", new pItem("aOverloadIn1L", "getGenInt", null, 0, 18, 18, 0, 1, 0));
        this.params[0].put("aOverloadIn1R", new pItem("aOverloadIn1R", "getGenInt", null, 0, 19, 19, 0, 1, 0));
        this.params[0].put("aNoSignalIn1L", new pItem("aNoSignalIn1L", "getGenInt", null, 0, 22, 22, 0, 1, 0));
        this.params[0].put("aNoSignalIn1R", new pItem("aNoSignalIn1R", "getGenInt", null, 0, 23, 23, 0, 1, 0));

        this.params[0].put("avExternalRefDefault", new pItem("avExternalRefDefault", "getExtRefDef", null, 0, 26, 26, 0, 1, 0));
        this.params[0].put("avExternalRefSync", new pItem("avExternalRefSync", "getExtSyncRef", null, 0, 27, 29, 0, 7, 0));

        this.params[0].put("aAlarmEnableCh1", new pItem("aAlarmEnableCh1", "getGenInt", "setGenInt", 0, 32, 32, 0, 1, 30));
        this.params[0].put("aSyncSource", new pItem("aSyncSource", "getGenInt", "setGenInt", 0, 33, 33, 0, 1, 30));
        this.params[0].put("aOutputSampleRate", new pItem("aOutputSampleRate", "getGenInt", "setGenInt", 0, 34, 35, 0, 3, 30));

        this.params[0].put("aTestAES1", new pItem("aTestAES1", "getGenInt", "setGenInt", 0, 37, 37, 0, 1, 31));
        this.params[0].put("aTrackDelayAES1", new pItem("aTrackDelayAES1", "getGenInt", "setGenInt", 0, 38, 38, 0, 1, 31));
        // 11-bit delay, 0..2047; getDly1 clamps the value it reads, and setDly1 the value it
        // writes, to the smaller limit of the current sample rate.
        this.params[0].put("aDelayLevelAES1", new pItem("aDelayLevelAES1", "getDly1", "setDly1", 0, 39, 49, 0, 2047, 31));

        this.params[0].put("aMuteOut1L", new pItem("aMuteOut1L", "getGenInt", "setGenInt", 0, 50, 50, 0, 1, 31));
        this.params[0].put("aMuteOut1R", new pItem("aMuteOut1R", "getGenInt", "setGenInt", 0, 51, 51, 0, 1, 31));
        // Left and right levels are adjacent 8-bit fields at 52..59 and 60..67, so the level
        // setters can write both at once as one 16-bit value over bits 52..67.
        this.params[0].put("aLevelIn1L", new pItem("aLevelIn1L", "getLvl1L", "setLvl1L", 0, 52, 59, 0, 255, 31));
        this.params[0].put("aLevelIn1R", new pItem("aLevelIn1R", "getLvl1R", "setLvl1R", 0, 60, 67, 0, 255, 31));

        // Stored inverted: getDithering shows 3 - raw, so raw 0 is the 24-bit choice.
        this.params[0].put("aDitherAES1", new pItem("aDitherAES1", "getDithering", "setDithering", 0, 68, 69, 0, 3, 31));

        this.params[0].put("aAssignOut1L", new pItem("aAssignOut1L", "getGenInt", "setGenInt", 0, 70, 70, 0, 1, 31));
        this.params[0].put("aAssignOut1R", new pItem("aAssignOut1R", "getGenInt", "setGenInt", 0, 72, 72, 0, 1, 31));
        this.params[0].put("aPhase1L", new pItem("aPhase1L", "getGenInt", "setGenInt", 0, 74, 74, 0, 1, 31));
        this.params[0].put("aPhase1R", new pItem("aPhase1R", "getGenInt", "setGenInt", 0, 75, 75, 0, 1, 31));
        this.params[0].put("aMix1L", new pItem("aMix1L", "getGenInt", "setGenInt", 0, 76, 76, 0, 1, 31));
        this.params[0].put("aMix1R", new pItem("aMix1R", "getGenInt", "setGenInt", 0, 78, 78, 0, 1, 31));

        // Page 1 fields, starting with a 3-bit read-only scaling index 0..7 that matches the eight
        // scaling statuses.
        this.params[1].put("a0dBFSScaling", new pItem("a0dBFSScaling", "getGenInt", null, 1, 19, 21, 0, 7, 0));
        this.params[1].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", "setGenInt", 1, 22, 22, 0, 1, 18));

        // Bits 23..50 hold 28 bits, four 7-bit characters; getOrg1 and getDst1 decode them and
        // setCharAES packs them, so the largest packed value, 2^28 - 1, is well within the
        // Integer.MAX_VALUE bound.
        this.params[1].put("aCodedCharOrigOutAES1", new pItem("aCodedCharOrigOutAES1", "getOrg1", "setCharAES", 1, 23, 50, 0, Integer.MAX_VALUE, 18));
        this.params[1].put("aCodedCharDestOutAES1", new pItem("aCodedCharDestOutAES1", "getDst1", "setCharAES", 1, 51, 78, 0, Integer.MAX_VALUE, 18));

        // Same bit range as aDelayLevelAES1, but its getter returns the slider description for the
        // current sample rate instead of the value.
        this.infoDynamic.put("aDelayLevelAES1_INFO", new pItem("aDelayLevelAES1_INFO", "getDelayChannel1Info", null, 0, 39, 49, 0, 2047, 0));

        // Virtual items: the -1 slots are not bit positions; getInStatus reads page 0 or 1 as the
        // channel offset for the left and right status items.
        this.virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLock", "setLock", -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("aMuteIn1", new pItem("aMuteIn1", "getMute12", "setMute12", -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("aStatusIn1L", new pItem("aStatusIn1L", "getInStatus", null, 0, -1, -1, -1, -1, -1));
        this.virtualParams.put("aStatusIn1R", new pItem("aStatusIn1R", "getInStatus", null, 1, -1, -1, -1, -1, -1));
        this.virtualParams.put("avRefStatus", new pItem("avRefStatus", "getRefVal", null, 3, -1, -1, -1, -1, -1));
        this.virtualParams.put("aStatusIn1", new pItem("aStatusIn1", "getInput1Status", null, -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("dRCP_OD", new pItem("dRCP_OD", "getODVal", null, -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("dRCP_ODSelect", new pItem("dRCP_ODSelect", "getSelOD", "setSelOD", -1, -1, -1, -1, -1, -1));

        // The position of each MTStatus in the array is the integer the matching getter returns,
        // so avError value 1 selects Error.
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "General Error";
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status = status;
        this.infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "General Warning";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        this.infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Left";
        status = new MTStatus[2];
        status[0] = new MTStatus("No Peak Overload", "OK", 1);
        status[1] = new MTStatus("Peak Overload", "Peak", 3);
        stInfo.status = status;
        this.infoStatic.put("aOverloadIn1L_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Right";
        status = new MTStatus[2];
        status[0] = new MTStatus("No Peak Overload", "OK", 1);
        status[1] = new MTStatus("Peak Overload", "Peak", 3);
        stInfo.status = status;
        this.infoStatic.put("aOverloadIn1R_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Left";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "Err", 3);
        stInfo.status = status;
        this.infoStatic.put("aNoSignalIn1L_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Right";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("No Signal", "Err", 3);
        stInfo.status = status;
        this.infoStatic.put("aNoSignalIn1R_INFO", new MTParameter(stInfo, 23, true, 1));

        // Index order follows getExtRefDef: 0 when bit 26 is clear, 1 when it is set with bit 33
        // clear, and 2 when both are set.
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        status = new MTStatus[3];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "Err", 3);
        status[2] = new MTStatus("Warning", "Warn", 2);
        stInfo.status = status;
        this.infoStatic.put("avExternalRefDefault_INFO", new MTParameter(stInfo, 23, true, 1));

        // Five entries for the 0..4 range into which getExtSyncRef maps the 3-bit field.
        stInfo = new MTStatusInfo();
        stInfo.name = "External Sync Ref Signal";
        status = new MTStatus[5];
        status[0] = new MTStatus("None", "NONE", 1);
        status[1] = new MTStatus("AES", "AES", 1);
        status[2] = new MTStatus("Word Clock", "WCLK", 1);
        status[3] = new MTStatus("PAL Video", "PAL", 1);
        status[4] = new MTStatus("NTSC Video", "NTSC", 1);
        stInfo.status = status;
        this.infoStatic.put("avExternalRefSync_INFO", new MTParameter(stInfo, 23, true, 1));

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Input Alarm";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aAlarmEnableCh1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Reference Sync Input";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("External", "EXT", true);
        choice[1] = new MTChoice("Internal", "INT", true);
        chInfo.choices = choice;
        this.infoStatic.put("aSyncSource_INFO", new MTParameter(chInfo, 22, true, 2));

        // Choice index equals the raw 2-bit field, the same value 0..3 that selects the delay
        // limits in getDelayChannel1Info and getDly1.
        chInfo = new MTChoiceInfo();
        chInfo.name = "Output Sample Rate";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("32 Khz", "32K", true);
        choice[1] = new MTChoice("44.1 Khz", "44K1", true);
        choice[2] = new MTChoice("48 Khz", "48K", true);
        choice[3] = new MTChoice("96 Khz", "96K", true);
        chInfo.choices = choice;
        this.infoStatic.put("aOutputSampleRate_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Test";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Process", "OFF", true);
        choice[1] = new MTChoice("Tone", "TONE", true);
        chInfo.choices = choice;
        this.infoStatic.put("aTestAES1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Add Tracking Delay";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("FIXD", "FIXD", true);
        choice[1] = new MTChoice("TRAK", "TRAK", true);
        chInfo.choices = choice;
        this.infoStatic.put("aTrackDelayAES1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "AES Output Left Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Mute OFF", "OFF", true);
        choice[1] = new MTChoice("Mute ON", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteOut1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "AES Output Right Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Mute OFF", "OFF", true);
        choice[1] = new MTChoice("Mute ON", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteOut1R_INFO", new MTParameter(chInfo, 22, true, 2));

        // The slider spans -96 to +31.5 dB in 0.5 dB steps: (31.5 + 96) / 0.5 = 255 steps, or 256
        // positions, which matches the 8-bit level field 0..255.
        MTSliderInfo slInfo = new MTSliderInfo();
        slInfo.name = "L";
        slInfo.min = -96.0;
        slInfo.max = 31.5;
        slInfo.step = 0.5;
        slInfo.fstep = 5;
        slInfo.nominal = 0.0;
        slInfo.unit = "dB";
        this.infoStatic.put("aLevelIn1L_INFO", new MTParameter(slInfo, 21, true, 2));

        slInfo = new MTSliderInfo();
        slInfo.name = "R";
        slInfo.min = -96.0;
        slInfo.max = 31.5;
        slInfo.step = 0.5;
        slInfo.fstep = 5;
        slInfo.nominal = 0.0;
        slInfo.unit = "dB";
        this.infoStatic.put("aLevelIn1R_INFO", new MTParameter(slInfo, 21, true, 2));

        // Listed from 16 to 24 bits as shown indexes 0..3; the device field holds 3 minus this
        // index.
        chInfo = new MTChoiceInfo();
        chInfo.name = "Input Dithering";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("16 Bits", "16BT", true);
        choice[1] = new MTChoice("18 Bits", "18BT", true);
        choice[2] = new MTChoice("20 Bits", "20BT", true);
        choice[3] = new MTChoice("24 Bits", "24BT", true);
        chInfo.choices = choice;
        this.infoStatic.put("aDitherAES1_INFO", new MTParameter(chInfo, 22, true, 2));

        // The left assignment lists NORM at index 0 while the right one lists it at index 1, so
        // raw 0 is NORM on the left output but L on the right output.
        chInfo = new MTChoiceInfo();
        chInfo.name = "Dig L";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("NORM", "NORM", true);
        choice[1] = new MTChoice("R", "RGHT", true);
        chInfo.choices = choice;
        this.infoStatic.put("aAssignOut1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Dig R";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("L", "LEFT", true);
        choice[1] = new MTChoice("NORM", "NORM", true);
        chInfo.choices = choice;
        this.infoStatic.put("aAssignOut1R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Invert";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Normal", "NORM", true);
        choice[1] = new MTChoice("Inverted", "INV", true);
        chInfo.choices = choice;
        this.infoStatic.put("aPhase1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Invert";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Normal", "NORM", true);
        choice[1] = new MTChoice("Inverted", "INV", true);
        chInfo.choices = choice;
        this.infoStatic.put("aPhase1R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mix L";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("L+R", "L&R", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMix1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mix R";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("R+L", "R&L", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMix1R_INFO", new MTParameter(chInfo, 22, true, 2));

        // Eight entries for the 3-bit read-only field at page 1 bits 19..21.
        stInfo = new MTStatusInfo();
        stInfo.name = "0 dBFS Scaling";
        status = new MTStatus[8];
        status[0] = new MTStatus("+28 dBu", "+28", 1);
        status[1] = new MTStatus("+24 dBu", "+24", 1);
        status[2] = new MTStatus("+22 dBu", "+22", 1);
        status[3] = new MTStatus("+21 dBu", "+21", 1);
        status[4] = new MTStatus("+20 dBu", "+20", 1);
        status[5] = new MTStatus("+18 dBu", "+18", 1);
        status[6] = new MTStatus("+16 dBu", "+16", 1);
        status[7] = new MTStatus("+15 dBu", "+15", 1);

        stInfo.status = status;
        this.infoStatic.put("a0dBFSScaling_INFO", new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Cons1";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Professional", "PRO", true);
        choice[1] = new MTChoice("Consumer", "CONS", true);
        chInfo.choices = choice;
        this.infoStatic.put("aFormatAES1_INFO", new MTParameter(chInfo, 22, true, 2));

        MTParamInfo stringInfo = new MTParamInfo("Source");
        this.infoStatic.put("aCodedCharOrigOutAES1_INFO", new MTParameter(stringInfo, 24, true, 1));

        stringInfo = new MTParamInfo("Destination");
        this.infoStatic.put("aCodedCharDestOutAES1_INFO", new MTParameter(stringInfo, 24, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aLockIn1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteIn1_INFO", new MTParameter(chInfo, 22, true, 2));

        // Indexes match getRefVal: 0 for no external signal type, 1..4 for the types mapped as in
        // getExtSyncRef, 5 when bit 26 is set with bit 33 clear, and 6 when both are set.
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        status = new MTStatus[7];
        status[0] = new MTStatus("External Absent", "NONE", 0);
        status[1] = new MTStatus("External AES", "AES", 1);
        status[2] = new MTStatus("External Word Clock", "WCLK", 1);
        status[3] = new MTStatus("External PAL", "PAL", 1);
        status[4] = new MTStatus("External NTSC", "NTSC", 1);
        status[5] = new MTStatus("External Reference Error", "ERR", 3);
        status[6] = new MTStatus("No External Reference", "N/A", 0);

        stInfo.status = status;
        this.infoStatic.put("avRefStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // Ten combinations returned by getInput1Status, with 9 when the channel alarm is disabled.
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[10];
        status[0] = new MTStatus("LEFT-RIGHT OK", "", 1);
        status[1] = new MTStatus("LEFT No Signal , RIGHT OK", "", 2);
        status[2] = new MTStatus("LEFT OK , RIGHT No Signal", "", 2);
        status[3] = new MTStatus("LEFT-RIGHT No Signal", "", 2);
        status[4] = new MTStatus("LEFT Overload , RIGHT OK", "", 3);
        status[5] = new MTStatus("LEFT OK , RIGHT Overload", "", 3);
        status[6] = new MTStatus("LEFT-RIGHT Overload", "", 3);
        status[7] = new MTStatus("LEFT No Signal , RIGHT Overload", "", 3);
        status[8] = new MTStatus("LEFT Overload , RIGHT No Signal", "", 3);
        status[9] = new MTStatus("Alarm Disabled", "", 0);

        stInfo.status = status;
        this.infoStatic.put("aStatusIn1_INFO", new MTParameter(stInfo, 23, true, 1));

        stringInfo = new MTParamInfo("Origin_Destination");
        this.infoStatic.put("dRCP_OD_INFO", new MTParameter(stringInfo, 24, true, 1));

        // Indexes match selectOD, 0 for origin and 1 for destination.
        chInfo = new MTChoiceInfo();
        chInfo.name = "OD Selection";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Origin", "ORG1", true);
        choice[1] = new MTChoice("Destination", "DST1", true);
        chInfo.choices = choice;
        this.infoStatic.put("dRCP_ODSelect_INFO", new MTParameter(chInfo, 22, true, 2));
    }

    // Delay slider range depends on the output sample rate
    private Object getDelayChannel1Info(Object item)
    {
        // Builds the slider fresh on each call and, as side effects, sets slDly.max and tenP,
        // which setDly1 uses to clamp the value and cap inc/dec steps. Example: a sample-rate
        // field of 1 gives a max of 1489 ms with steps capped at 70.
        MTSliderInfo slInfo = new MTSliderInfo();
        slInfo.name = "Delay";
        slInfo.unit = "msec";
        slInfo.min = 0.0;
        slInfo.step = 1.0;

        // Reads page 0 bits 34..35 from the stored buffer, so it reflects the last page 0
        // received; the switch covers every 2-bit value 0..3.
        int osr = DataParser.getValueFromBitStream(pageBuf[0], 34, 2);
        switch (osr)
        {
            case 0:
                slInfo.max = 2047.0;
                slDly.max = 2047;
                slInfo.fstep = 15;
                tenP = 100;
                break;
            case 1:
                slInfo.max = 1489.0;
                slDly.max = 1489;
                slInfo.fstep = 15;
                tenP = 70;
                break;
            case 2:
                slInfo.max = 1365.0;
                slDly.max = 1365;
                slInfo.fstep = 15;
                tenP = 70;
                break;
            case 3:
                slInfo.max = 682.0;
                slDly.max = 682;
                slInfo.fstep = 10;
                tenP = 40;
                break;
        }
        return new MTParameter(slInfo, 21, true, 2);
    }

    private void initAlarms()
    {
        // Builds a tree under alarmGrp: four subgroups for input silence, overload, mute and test,
        // plus the reference and card LED alarms directly under the root. Each alarm key is the
        // parameter name whose bit processLogPage1 later feeds to it.
        String device = "AAP-701i_76";
        this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN_SILENCE", "Input Silence");
        this.alarmGrp.addAlarmGroup(grpIn);

        logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aNoSignalIn1L", "No Signal On Input L1", device, this.mapAccessAlarms
        );

        logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aNoSignalIn1R", "No Signal On Input R1", device, this.mapAccessAlarms
        );

        grpIn.addLeafAlarm(logID_NoSigL1_IN);
        grpIn.addLeafAlarm(logID_NoSigR1_IN);

        ServiceAlarmGroup grpInOV = new ServiceAlarmGroup("GRP_IN_OV", "Overload");
        this.alarmGrp.addAlarmGroup(grpInOV);

        logID_PeakOvldL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "aOverloadIn1L", "Peak Ovld On Input L1", device, this.mapAccessAlarms
        );

        logID_PeakOvldR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "aOverloadIn1R", "Peak Ovld On Input R1", device, this.mapAccessAlarms
        );

        grpInOV.addLeafAlarm(logID_PeakOvldL1_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldR1_IN);

        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", "Mute");
        this.alarmGrp.addAlarmGroup(grpMute);

        logID_MuteL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aMuteOut1L", "Mute Output L1", device, this.mapAccessAlarms
        );

        logID_MuteR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aMuteOut1R", "Mute Output R1", device, this.mapAccessAlarms
        );

        grpMute.addLeafAlarm(logID_MuteL1_OUT);
        grpMute.addLeafAlarm(logID_MuteR1_OUT);

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", "Test");
        this.alarmGrp.addAlarmGroup(grpTest);

        logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aTestAES1", "Test on Output 1", device, this.mapAccessAlarms
        );

        grpTest.addLeafAlarm(logID_Test1);

        logID_Ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "avExternalRefDefault", "External Reference", device, this.mapAccessAlarms
        );

        this.alarmGrp.addLeafAlarm(logID_Ref);
        this.alarmGrp.addLeafAlarm(this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        // Registers the LED alarm under its own key in the same map the other alarms were given
        // when they were created.
        this.mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    public void init(
            Object reader,
            Object writer,
            String token,
            int frameType,
            int frameAddress,
            int slotAddress
    )
    {
        System.out.println("AAP-701 76 FOUND!");
        setModuleParameters(MAX_NUM_PAGES, 80, 15);

        // Lookup attributes for this service; the physical group is built from the frame type,
        // frame ID and slot read from the token.
        Entry[] temp = new Entry[]{
                new Name("AAP-701i ID 76"),
                new Comment("Analog Audio Processor"),
                new BasicServiceType("AAP-701i_76"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                new ServiceInfo("AAP-701i_0076", "Sample Vendor Ltd", "Sample Vendor Ltd", "1.01", "aap701", "0416-9900-207")
        };

        super.serviceType = "AAP-701i_76";
        // serviceType is set before initProtocol, which receives the attribute entries and an
        // audio proxy built over this service.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTAudioProxy(this, nameList, 1));
    }

    public Object getServiceDataObject()
    {
        // Builds a full snapshot: every page, dynamic and virtual item is read through getParam,
        // skipping items whose getter returns null (for example after a ParameterException), and
        // then all fixed descriptions and the alarm tree are added.
        HashMap all_params = new HashMap();
        Object obj = null;
        for (int i = 0; i < MAX_NUM_PAGES; i++)
        {
            Iterator it = this.params[i].values().iterator();
            while (it.hasNext())
            {
                pItem item = (pItem) it.next();
                // Reading through getParam also runs getter side effects, such as level and delay
                // caching and the marking of odChanged.
                obj = getParam(item.key);
                if (obj != null) all_params.put(item.key, obj);
            }
        }

        Iterator it = this.infoDynamic.values().iterator();
        while (it.hasNext())
        {
            pItem item = (pItem) it.next();
            obj = getParam(item.key);
            if (obj != null) all_params.put(item.key, obj);
        }

        it = this.virtualParams.values().iterator();
        while (it.hasNext())
        {
            pItem item = (pItem) it.next();
            obj = getParam(item.key);
            if (obj != null) all_params.put(item.key, obj);
        }

        // Fixed descriptions go in last; their keys end in _INFO and do not coincide with the
        // value keys, so nothing read above is replaced.
        all_params.putAll(this.infoStatic);
        all_params.put("dServiceAlarmGroup", this.alarmGrp);
        return all_params;
    }

    public void notificationFromTheModule(
            String token,
            byte[] data,
            int messagetype
    )
    {
        // Returning here leaves pageBuf and ServiceStateTable untouched.
        if (data[0] == 0) return; //invalid notification

        Object obj = null;
        boolean updateClient = false;
        // Receives the page as it was before this notification; the copy takes
        // pageBuf[pageID].length bytes, so a page must fit in these 10 bytes, which is enough for
        // the highest table bit, 78.
        byte[] currentPage = new byte[10];
        // Page number from bits 16..17; it indexes pageBuf and params, which have entries only for
        // 0 and 1.
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);

        // Cleared first so that listeners receive only the values gathered for this notification.
        ServiceStateTable.clear();
        // The old copy must be taken before the overwrite below, since change detection compares
        // the new data against it.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized (pageBuf)
        {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        Iterator it = this.params[pageID].values().iterator();
        while (it.hasNext())
        {
            pItem item = (pItem) it.next();
            int size = item.msb - item.lsb + 1;
            // A field is pushed when its bits differ from the previous copy, or for every field
            // while serviceReady is false. Example: old sample-rate bits 34..35 = 2 and new = 3
            // pushes aOutputSampleRate.
            if ((DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || !serviceReady)
            {
                obj = getParam(item.key);
                if (obj != null)
                {
                    ServiceStateTable.put(item.key, obj);
                    updateClient = true;
                }
            }
        }

        // Page 0 also feeds values that combine several fields; each is tracked in its own
        // last-seen field so that it is pushed only on change.
        if (pageID == 0)
        {
            boolean updateDelayInfo = false, updateRefStatus = false;

            // A new sample rate changes the delay limits, so both the slider description and the
            // delay value are pushed; getDly1 clamps the value to the new limit.
            int tmpOsr = DataParser.getValueFromBitStream(data, 34, 2);
            if (tmpOsr != lastOsr)
            {
                updateDelayInfo = true;
                lastOsr = tmpOsr;
            }

            if (updateDelayInfo)
            {
                ServiceStateTable.put("aDelayLevelAES1_INFO", getDelayChannel1Info(null));
                ServiceStateTable.put("aDelayLevelAES1", getParam("aDelayLevelAES1"));
            }

            // avExternalRefDefault also depends on bit 33, so it is pushed when the internal-sync
            // bit changes even if bit 26 did not.
            int intS = DataParser.getValueFromBitStream(data, 33, 1);
            if (intS != internalSynchro)
            {
                internalSynchro = intS;
                updateRefStatus = true;
                ServiceStateTable.put("avExternalRefDefault", getExtRefDef(this.params[0].get("avExternalRefDefault")));
            }

            int tmp = DataParser.getValueFromBitStream(data, 26, 1); //...External Reference Valid
            if (refV != tmp)
            {
                refV = tmp;
                updateRefStatus = true;
            }

            tmp = DataParser.getValueFromBitStream(data, 27, 3); //...External Ref Signal
            if (refType != tmp)
            {
                refType = tmp;
                updateRefStatus = true;
            }

            // avRefStatus depends on bits 26, 27..29 and 33, so a change in any of them pushes it
            // once.
            if (updateRefStatus)
            {
                ServiceStateTable.put("avRefStatus", getRefVal(null));
            }

            boolean updateMute = false;

            tmp = DataParser.getValueFromBitStream(data, 50, 1); //...Mute Out L
            if (tmp != mute1)
            {
                mute1 = tmp;
                updateMute = true;
            }

            tmp = DataParser.getValueFromBitStream(data, 51, 1); //...Mute Out R
            if (tmp != mute2)
            {
                mute2 = tmp;
                updateMute = true;
            }

            // Runs only when an output mute bit changed; processMuteUpdate may put aMuteIn1 into
            // the table.
            if (updateMute)
            {
                processMuteUpdate();
            }

            // Change flags for the left and right input status; only the first two slots are used.
            boolean[] updateInputs = {false, false, false, false}; //...INPUTS

            for (int i = 0; i < MAX_NUM_PAGES; i++)
            {
                // Index i selects bits 18 + i and 22 + i, so i = 0 checks left overload and no
                // signal, and i = 1 checks right.
                if ((bitsOv[i] != DataParser.getValueFromBitStream(data, 18 + i, 1)) || (bitsNs[i] != DataParser.getValueFromBitStream(data, 22 + i, 1)))
                {
                    updateInputs[i] = true;
                }

                // These checks run on each pass, so a left change flagged on the first pass is put
                // again on the second; the put replaces the same key with the same value.
                if (updateInputs[0])
                {
                    ServiceStateTable.put("aStatusIn1L", getInStatus(this.virtualParams.get("aStatusIn1L")));
                }

                if (updateInputs[1])
                {
                    ServiceStateTable.put("aStatusIn1R", getInStatus(this.virtualParams.get("aStatusIn1R")));
                }
            }

            tmp = DataParser.getValueFromBitStream(data, 32, 1); //...Chan1Enable
            // aStatusIn1 is recomputed when the enable bit changed and the left flag is set, or
            // whenever the right flag is set; chan1Enabled is updated only in that case.
            if ((chan1Enabled != tmp && updateInputs[0]) || updateInputs[1])
            {
                chan1Enabled = tmp;
                ServiceStateTable.put("aStatusIn1", getInput1Status(null));
            }
        }

        // odChanged is set by getOrg1 or getDst1, which the page 1 loop above calls when those
        // bits change, so dRCP_OD is then pushed for the selected string.
        if (odChanged[selectOD])
        {
            ServiceStateTable.put("dRCP_OD", getODVal(null));
        }

        // updateClient tracks the page fields; the size check also catches derived values that
        // were put without setting it.
        if (updateClient || ServiceStateTable.size() != 0)
        {
            notifyProxyListeners();
        }

        // Alarms are dispatched after listeners are notified, and only for page 0, where all the
        // alarm bits lie.
        if (pageID == 0) processLogPage1(data);
    }

    private void processLogPage1(byte[] data)
    {
        // Each alarm receives the raw bit from the same position as the matching page 0 item.
        dispatchAlarm(logID_PeakOvldL1_IN, DataParser.getValueFromBitStream(data, 18, 1));
        dispatchAlarm(logID_PeakOvldR1_IN, DataParser.getValueFromBitStream(data, 19, 1));
        dispatchAlarm(logID_NoSigL1_IN, DataParser.getValueFromBitStream(data, 22, 1));
        dispatchAlarm(logID_NoSigR1_IN, DataParser.getValueFromBitStream(data, 23, 1));

        dispatchAlarm(logID_Test1, DataParser.getValueFromBitStream(data, 37, 1));
        dispatchAlarm(logID_MuteL1_OUT, DataParser.getValueFromBitStream(data, 50, 1));
        dispatchAlarm(logID_MuteR1_OUT, DataParser.getValueFromBitStream(data, 51, 1));

        // The reference alarm value is bit 26 times |bit 33 - 1|: with bit 33 = 0 it equals bit
        // 26, and with bit 33 = 1 it is 0. Example: bits 26 = 1, 33 = 0 give 1 * 1 = 1; bits 26 =
        // 1, 33 = 1 give 1 * 0 = 0.
        dispatchAlarm(logID_Ref, DataParser.getValueFromBitStream(data, 26, 1) * Math.abs(DataParser.getValueFromBitStream(data, 33, 1) - 1));
    }

    private Object getParam(Object key)
    {
        // Resolves a key by searching the page tables in order, then infoDynamic, then
        // virtualParams, with the first match winning, and calls the getter named in the item with
        // the item as its only argument. Getters must be declared in this class with one Object
        // parameter, since getDeclaredMethod searches only the declared methods of the runtime
        // class.
        pItem item = null;
        boolean found = false;
        if (key instanceof String)
        {
            for (int i = 0; i < MAX_NUM_PAGES; i++)
            {
                if (this.params[i].containsKey(key))
                {
                    item = (pItem) this.params[i].get(key);
                    found = true;
                    break;
                }
            }


            if (!found && this.infoDynamic.containsKey(key))
            {
                item = (pItem) this.infoDynamic.get(key);
                found = true;
            }

            if (!found && this.virtualParams.containsKey(key))
            {
                item = (pItem) this.virtualParams.get(key);
            }

            if (item != null)
            {
                // Any reflection or getter exception is printed and turns into null, the same
                // result as for an unknown or non-String key.
                try
                {
                    Class[] getpars = {Class.forName("java.lang.Object")};
                    Object[] values = {item};
                    Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
                    if (m == null) return null;
                    return m.invoke(this, values);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    return null;
                }
            }
            else return null;
        }
        return null;
    }

    public Object getParameter(Object key)
    {
        // The alarm tree is not in any table, so it is answered here; the key must not be null,
        // since equals is called on it.
        if (key.equals("dServiceAlarmGroup"))
            return alarmGrp;
        else
            return getParam(key);
    }

    public void setParameter(Object key, String type, Object val)
    {
        // Alarm and reference configuration commands are checked before the tables; a true result
        // ends the call.
        if (checkAlarmConfigCommands(key, val))
        {
            return;
        }

        if (checkRefConfigCommand(key, val))
        {
            return;
        }

        pItem item = null;
        boolean found = false;
        if (key instanceof String)
        {
            // Only the page tables and virtualParams are searched, so infoDynamic items cannot be
            // set. The setter is called reflectively with (type, val, item), so it must be
            // declared in this class with parameters String, Object, Object.
            for (int i = 0; i < MAX_NUM_PAGES; i++)
            {
                if (this.params[i].containsKey(key))
                {
                    item = (pItem) this.params[i].get(key);
                    found = true;
                    break;
                }
            }

            if (!found) //... Check in the virtual parameters
            {
                item = (pItem) this.virtualParams.get(key);
            }

            // Unknown keys are ignored. Read-only items have a null setter name, on which
            // getDeclaredMethod throws; the catch below prints that exception and nothing is
            // written.
            if (item == null) return;

            try
            {
                Class[] setpars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                Object[] values = {type, val, item};
                Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
                if (m != null) m.invoke(this, values);
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
        }
    }

//------- Get-Set Functions

    private Object getGenInt(Object item)
    {
        // Reads the item's field through doGet and wraps it; on ParameterException it prints the
        // exception and returns null, so callers skip the item.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    private void setGenInt(String type, Object val, Object item)
    {
        // For SET the value is the Integer in val; for other types such as inc or dec, 1 is passed
        // to doSet together with the type.
        int tmp = 1;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0)
        {
            tmp = ((Integer) val).intValue();
        }
        else tmp = 1;

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb); //You have to keep wb in item to send it!
    }

    private void setAssign(String type, Object val, Object item)
    {
        // Steps a one-bit field: SET writes val, while dec and any other type move the current
        // device value down or up by one, returning without a write past 0 or 1. Any exception,
        // including a bad cast of val, is swallowed.
        int tmp = 1;
        pItem pi = (pItem) item;
        try
        {
            if (type.compareTo("SET") == 0)
            {
                tmp = ((Integer) val).intValue();
            }
            else
            {
                int v = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                if (type.equalsIgnoreCase("dec"))
                {
                    v--;
                    if (v < 0) return;
                }
                else
                {
                    v++;
                    if (v > 1) return;
                }
                tmp = v;
            }

            doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb); //You have to keep wb in item to send it!
        }
        catch (Exception ex)
        {
        }
    }

    private Object getNull(Object item)
    {
        return null;
    }

    private void setNull(String type, Object val, Object item)
    {
    }



    private Object getError(Object item)
    {
        // Returns the current error bit and keeps the last value in errorStatus.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (errorStatus != stat)
            {
                errorStatus = stat;
            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getWarning(Object item)
    {
        // Same as getError for the warning bit, cached in warningStatus.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (warningStatus != stat)
            {
                warningStatus = stat;
            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    private Object getExtRefDef(Object item)
    {
        // Combines bit 26 with internal-sync bit 33 of the stored page 0 into the status index: 0
        // when bit 26 is 0, otherwise 1 with bit 33 = 0 and 2 with bit 33 = 1. Example: bits 26 =
        // 1, 33 = 1 give 2.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            Integer tmp;
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (stat == 0)
            {
                tmp = new Integer(stat);
            }
            else
                if (DataParser.getValueFromBitStream(pageBuf[0], 33, 1) == 0) tmp = new Integer(1); //...Also check INTERNAL_SYNCHRO state
                else tmp = new Integer(2); //... If corresponding LED is ON Warning(INTERNAL_SYNCHRO==1)

            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }


    private Object getLvl1L(Object item)
    {
        // Returns the device level unchanged but updates the cache in three steps: adopt the first
        // read, clear the sent flag once the device reports the written value, and otherwise
        // follow device changes only when no write is pending. Example: after setLvl1L writes 100,
        // a report of 90 leaves slLvlL at 100, a later report of 100 clears the flag, and a report
        // of 110 after that sets slLvlL to 110.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (slLvlL == 100000)
            {
                slLvlL = stat;
            }
            if (slLvlL_Sent && slLvlL == stat)
            {
                slLvlL_Sent = false;
            }
            if (!slLvlL_Sent && slLvlL != stat)
            {
                slLvlL = stat;

                // Under lock, a change made on the device itself becomes the new left-right offset
                // instead of being mirrored.
                if (lockOn)
                {
                    difference = slLvlL - slLvlR;
                }
            }
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    private void setLvl1L(String type, Object val, Object item)
    {
        // val is cast before the type test, so it must be an Integer for every type. SET stores it
        // as given; inc and dec move the cache by at most 12 and clamp it to 0..255. Example:
        // cache 250, inc 20 gives a step of 12 and 262, clamped to 255.
        int tmp = ((Integer) val).intValue();

        if (type.compareTo("SET") == 0)
        {
            slLvlL = tmp;
        }
        else
        {
            if (tmp > 12) tmp = 12;
            if (type.equalsIgnoreCase("dec")) slLvlL -= tmp;
            else slLvlL += tmp;

            if (slLvlL > 255) slLvlL = 255;
            if (slLvlL < 0) slLvlL = 0;
        }

        // With lock on, setInput12 moves the right level too; otherwise both cached levels are
        // written as one value with left in the low byte. Example: L 64 and R 128 give 64 | 128 <<
        // 8 = 32832 over bits 52..67.
        if (lockOn)
        {
            setInput12(1); //...Left
        }
        else
        {
            slLvlL_Sent = true;
            // Marking the write as sent first makes getLvl1L ignore readbacks until the device
            // reports this level.
            doSet("LEVELS12", "SET", 0, 0, 65535, slLvlL | slLvlR << 8, 52, 67, new int[]{31});
        }
    }


    private Object getLvl1R(Object item)
    {
        // Mirror of getLvl1L for the right level and its own sent flag; the offset under lock is
        // still left minus right.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (slLvlR == 100000)
            {
                slLvlR = stat;
            }
            if (slLvlR_Sent && slLvlR == stat)
            {
                slLvlR_Sent = false;
            }
            if (!slLvlR_Sent && slLvlR != stat)
            {
                slLvlR = stat;

                if (lockOn)
                {
                    difference = slLvlL - slLvlR;
                }
            }
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    private void setLvl1R(String type, Object val, Object item)
    {
        // Mirror of setLvl1L; with lock on, setInput12(2) makes the left level follow.
        int tmp = ((Integer) val).intValue();

        if (type.compareTo("SET") == 0)
        {
            slLvlR = tmp;
        }
        else
        {
            if (tmp > 12) tmp = 12;
            if (type.equalsIgnoreCase("dec")) slLvlR -= tmp;
            else slLvlR += tmp;

            if (slLvlR > 255) slLvlR = 255;
            if (slLvlR < 0) slLvlR = 0;
        }

        if (lockOn)
        {
            setInput12(2); //...Right
        }
        else
        {
            slLvlR_Sent = true;
            doSet("LEVELS12", "SET", 0, 0, 65535, slLvlL | slLvlR << 8, 52, 67, new int[]{31});
        }
    }

    private void setInput12(int source)
    {
        // Moves the other side to keep difference, clamps it to 0..255 and then recomputes
        // difference, so a clamp shrinks the stored offset. Example: L 130, R 100, difference 30;
        // setting L to 20 gives R = -10, clamped to 0, and difference becomes 20. Both sent flags
        // are set because both levels are written together.
        switch (source)
        {
            case 1:
                slLvlR = slLvlL - difference;
                if (slLvlR > 255) slLvlR = 255;
                if (slLvlR < 0) slLvlR = 0;
                break;
            case 2:
                slLvlL = slLvlR + difference;
                if (slLvlL > 255) slLvlL = 255;
                if (slLvlL < 0) slLvlL = 0;
                break;
        }

        difference = slLvlL - slLvlR;
        slLvlL_Sent = true;
        slLvlR_Sent = true;
        doSet("LEVELS12", "SET", 0, 0, 65535, slLvlL | slLvlR << 8, 52, 67, new int[]{31});
    }

    private Object getOrg1(Object item)
    {
        // Decodes four 7-bit characters from page 1 bits 23, 30, 37 and 44 of the stored buffer
        // into the origin string, caches it for dRCP_OD and marks it changed; each character is
        // 0..127.
        byte[] sourceMsg = new byte[4];

        sourceMsg[0] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 23, 7);
        sourceMsg[1] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 30, 7);
        sourceMsg[2] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 37, 7);
        sourceMsg[3] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 44, 7);

        char[] c = {(char) sourceMsg[0], (char) sourceMsg[1], (char) sourceMsg[2], (char) sourceMsg[3]};
        this.odString[0] = new String(c);
        this.odChanged[0] = true;
        return new MTParameter(this.odString[0], 4, true, 2);
    }

    private Object getDst1(Object item)
    {
        // Same decoding for the destination, at bits 51, 58, 65 and 72.
        byte[] dstMsg = new byte[4];

        dstMsg[0] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 51, 7);
        dstMsg[1] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 58, 7);
        dstMsg[2] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 65, 7);
        dstMsg[3] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 72, 7);

        char[] c = {(char) dstMsg[0], (char) dstMsg[1], (char) dstMsg[2], (char) dstMsg[3]};
        this.odString[1] = new String(c);
        this.odChanged[1] = true;
        return new MTParameter(this.odString[1], 4, true, 2);
    }

    private void setCharAES(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        // Only SET writes; other types do nothing. The text is padded with four spaces and cut to
        // four characters, so an empty string becomes four spaces and "ABCDEF" becomes "ABCD".
        if (type.compareTo("SET") == 0)
        {
            String s = (String) val;
            s = s + "    ";
            if (s.length() > 4) s = s.substring(0, 4);
            char[] conversion = s.toCharArray();
            for (int h = 0; h < s.length(); h++)
            {
                // Characters below space or above 127 become spaces, so that each fits in 7 bits.
                if (conversion[h] < ' ' || conversion[h] > 127) conversion[h] = ' ';
            }
            s = new String(conversion);

            // pack the four 7-bit characters into one value
            int j = s.charAt(0);
            // Character i goes to bits 7 * i upward, with the first character lowest. Example: "AB
            // " gives 65 | 66 << 7 | 32 << 14 | 32 << 21 = 67641665, within the 28-bit field.
            for (int i = 1; i < 4; i++)
            {
                int k = s.charAt(i);
                j = (k << 7 * i) | j;
            }

            doSet(pi.key, type, pi.page, pi.min, pi.max, j, pi.lsb, pi.msb, pi.wb);
        }
    }


    private Object getDly1(Object item)
    {
        // Reads the delay and, for sample rates 1..3, clamps it to that rate's limit and sets
        // tenP; rate 0 keeps the full 0..2047 range and leaves tenP as it was. The clamped value
        // is the one returned. Example: raw 1500 at rate 2 returns 1365 and resets the cache to
        // it.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            int tmpOsr = DataParser.getValueFromBitStream(pageBuf[0], 34, 2);
            boolean initDelayVal = false;

            switch (tmpOsr)
            {
                case 1:
                    this.tenP = 70;
                    if (stat > 1489)
                    {
                        stat = 1489;
                        initDelayVal = true;
                    }
                    break;
                case 2:
                    this.tenP = 70;
                    if (stat > 1365)
                    {
                        stat = 1365;
                        initDelayVal = true;
                    }
                    break;
                case 3:
                    this.tenP = 30;
                    if (stat > 682)
                    {
                        stat = 682;
                        initDelayVal = true;
                    }
                    break;
            }

            // The cache takes the read value on the first read, marked by 100000, or when clamping
            // happened, and any pending write is then dropped.
            if ((slDly.val == 100000) || initDelayVal)
            {
                slDly.val = stat;
                slDly_sent = false;
            }

            // Same echo rule as for the levels: a pending write is confirmed when the device
            // reports it, and only after that do device-side changes reach the cache.
            if (slDly_sent && slDly.val == stat)
            {
                slDly_sent = false;
            }

            if (!slDly_sent && slDly.val != stat)
            {
                slDly.val = stat;
            }
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    private void setDly1(String type, Object val, Object item)
    {
        // SET stores val unclamped. inc and dec treat 1 as a single step and multiply any other
        // amount by 5, cap the step at tenP and clamp the result to 0..slDly.max; other types
        // return without a write. Example: rate 2 (tenP 70, max 1365), cache 1300, inc 20 gives
        // 100, capped to 70, and 1370, clamped to 1365.
        int tmp = 1;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0)
        {
            this.slDly.val = ((Integer) val).intValue();
        }
        else
        {
            tmp = ((Integer) val).intValue();
            if (tmp != 1) tmp = tmp * 5;

            if (tmp > tenP) tmp = tenP;

            if (type.equalsIgnoreCase("inc")) this.slDly.val += tmp;
            else if (type.equalsIgnoreCase("dec")) this.slDly.val -= tmp;
            else return;

            if (this.slDly.val < 0) this.slDly.val = 0;
            if (this.slDly.val > this.slDly.max) this.slDly.val = this.slDly.max;
        }

        // Marked as sent so that getDly1 keeps this value until the device reports it.
        this.slDly_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, this.slDly.val, pi.lsb, pi.msb, pi.wb);
    }


    private Object getLock(Object item)
    {
        MTParameter ret = null;
        Integer tmp;
        if (!lockOn) tmp = new Integer(0);
        else tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    private void setLock(String type, Object val, Object item)
    {
        // SET turns lock on for 1 and off for 0, inc turns it on, and any other type turns it off;
        // a request that matches the current state changes nothing. On a change, aLockIn1 is
        // pushed at once after clearing ServiceStateTable.
        boolean updateClient = false;
        if (type.equalsIgnoreCase("SET"))
        {
            int tmp = ((Integer) val).intValue();

            if (tmp == 1 && lockOn == false)
            {
                updateClient = true;
            }
            else if (tmp == 0 && lockOn)
            {
                updateClient = true;
            }
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (lockOn == false)
            {
                updateClient = true;
            }
        }
        else
        {
            if (lockOn)
            {
                updateClient = true;
            }
        }

        if (updateClient)
        {
            lockOn = lockOn ? false : true;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn1", getParam("aLockIn1"));
            notifyProxyListeners();
        }
        // Runs on every call while lock is on, including a repeated SET 1, so the offset is taken
        // from the current cached levels.
        if (lockOn)
        {
            difference = slLvlL - slLvlR;
        }
    }

    private Object getGenInt2(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(new Integer(x), 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    private void setMute12(String type, Object val, Object item)
    {
        // Same request rules as setLock. On a change, the new state is pushed to listeners first
        // and then the 2-bit field over bits 50..51 is written with 3 or 0, setting both output
        // mute bits together.
        boolean updateClient = false;
        if (type.equalsIgnoreCase("SET"))
        {
            int tmp = ((Integer) val).intValue();

            if (tmp == 1 && mute12 == false)
            {
                updateClient = true;
            }
            else if (tmp == 0 && mute12)
            {
                updateClient = true;
            }
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (mute12 == false)
            {
                updateClient = true;
            }
        }
        else
        {
            if (mute12)
            {
                updateClient = true;
            }
        }

        if (updateClient)
        {
            mute12 = mute12 ? false : true;
            ServiceStateTable.clear();
            ServiceStateTable.put("aMuteIn1", getMute12(null));
            notifyProxyListeners();
            doSet("MUTE12", "SET", 0, 0, 3, mute12 ? 3 : 0, 50, 51, new int[]{31});
        }
    }

    private Object getMute12(Object item)
    {
        MTParameter ret = null;
        Integer tmp;
        if (!mute12) tmp = new Integer(0);
        else tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    private void processMuteUpdate()
    {
        // Makes mute12 follow the output bits read from the device: on when both are 1, off when
        // both are 0 and off when they differ. Example: mute1 = 1 and mute2 = 0 with mute12 on
        // turns it off. aMuteIn1 is put only when mute12 actually flips.
        if ((mute1 == 1 && mute2 == 1 && mute12 == false) || (mute1 == 0 && mute2 == 0 && mute12))
        {
            mute12 = mute12 ? false : true;
            ServiceStateTable.put("aMuteIn1", getMute12(null));
        }

        if ((mute1 != mute2) && mute12)
        {
            mute12 = mute12 ? false : true;
            ServiceStateTable.put("aMuteIn1", getMute12(null));
        }
    }

    private Object getExtSyncRef(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            // Raw values 0..3 all show None, while 4..7 become 1..4 by subtracting 3. Example: raw
            // 5 gives 2, Word Clock in the status table.
            int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (x < 4)
            {
                x = 0; //None
            }
            else
            {
                x -= 3;
            }

            ret = new MTParameter(new Integer(x), 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }


    private Object getRefVal(Object item)
    {
        // Reads the stored page 0 rather than the item. The checks run in order: bit 26 set with
        // bit 33 clear gives 5, both set gives 6, and otherwise the signal type maps as in
        // getExtSyncRef. Example: bit 26 = 0 with type 6 gives 3, External PAL.
        int ref = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);//.. N_EXT_REF_IS_VALID
        int int_synchro = DataParser.getValueFromBitStream(pageBuf[0], 33, 1);//.. INTERNAL_SYNCHRO
        int x = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);//.. EXT_REF_SIGNAL_TYPE[3]
        int v;
        if (int_synchro == 0 && ref == 1) v = 5; //Error
        else if (int_synchro == 1 && ref == 1) v = 6; //No external reference
        else if (x <= 3) v = 0;
        else v = x - 3;
        return new MTParameter(new Integer(v), 1, true, 1);
    }

    private Object getInput1Status(Object item)
    {
        // Returns 9 when bit 32 disables the alarm. Otherwise left no-signal is checked first,
        // then right no-signal, then overload, so a left input with both no signal and overload
        // reports no signal. Example: left overload with right no signal (bits 18 and 23 set)
        // gives 8.
        int v = 0;
        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[0], 32, 1);
        if (chanEnabled == 0)
        {
            v = 9; //Alarm Disabled
        }
        else
        {
            int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
            int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 23, 1);
            int po1 = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
            int po2 = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);

            if (noSig1 == 1)
            {
                if (noSig2 == 1) v = 3;
                else if (po2 == 1) v = 7;
                else v = 1;
            }
            else if (noSig2 == 1)
            {
                if (po1 == 1) v = 8;
                else v = 2;
            }
            else if (po1 == 1 && po2 == 1) v = 6;
            else if (po1 == 1) v = 4;
            else if (po2 == 1) v = 5;
        }
        return new MTParameter(new Integer(v), 1, true, 1);
    }


    private Object getInStatus(Object item)
    {
        // pi.page selects the channel, 0 for left and 1 for right; overload (bit 18 + page) takes
        // precedence over no signal (bit 22 + page), giving 2, 1 or 0.
        pItem pi = (pItem) item;
        int peakOv = DataParser.getValueFromBitStream(pageBuf[0], 18 + pi.page, 1);
        if (peakOv == 1) return new MTParameter(new Integer(2), 1, true, 1);

        int nsignl = DataParser.getValueFromBitStream(pageBuf[0], 22 + pi.page, 1);
        if (nsignl == 1) return new MTParameter(new Integer(1), 1, true, 1);
        else return new MTParameter(new Integer(0), 1, true, 1);
    }

    private void setDithering(String type, Object val, Object item)
    {
        // The shown index is 3 minus the raw field, so SET converts it, and inc, which raises the
        // shown bit depth, lowers the raw value. Steps start from dither as last read by
        // getDithering and stop at the ends without a write; any other type writes raw 1. Example:
        // raw 2 (18 bits) with inc writes 1 (20 bits).
        int tmp = 1;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0)
        {
            tmp = ((Integer) val).intValue();
            tmp = 3 - tmp;
        }
        else
        {
            tmp = 1;
            if (type.equalsIgnoreCase("inc"))
            {
                if (dither - 1 < 0) return;
                tmp = dither - 1;
            }
            else if (type.equalsIgnoreCase("dec"))
            {
                if (dither + 1 > 3) return;
                tmp = dither + 1;
            }
        }
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getDithering(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            // Caches the raw value for setDithering and returns the inverted index. Example: raw 0
            // shows 3, 24 Bits.
            dither = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(new Integer(3 - dither), 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    private void setSelOD(String type, Object val, Object item)
    {
        // val is cast before the type test, so it must be an Integer for every type. SET accepts
        // only 0 or 1, inc moves 0 to 1 and dec moves 1 to 0; inc at 1, dec at 0 and any other
        // type return without notifying. Otherwise the selection and its string are pushed without
        // first clearing ServiceStateTable.
        int tmp = ((Integer) val).intValue();
        if (type.compareTo("SET") == 0)
        {
            if (tmp == 0 || tmp == 1)
            {
                this.selectOD = tmp;
            }
            else return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (this.selectOD == 0) this.selectOD = 1;
            else return;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (this.selectOD == 1)
            {
                this.selectOD = 0;
            }
            else return;
        }
        else return;

        ServiceStateTable.put("dRCP_ODSelect", getSelOD(null));
        ServiceStateTable.put("dRCP_OD", getODVal(null));
        notifyProxyListeners();
    }

    private Object getSelOD(Object item)
    {
        return new MTParameter(new Integer(this.selectOD), 1, true, 2);
    }

    private Object getODVal(Object item)
    {
        // Returns the cached string for the selected side, which is null until getOrg1 or getDst1
        // has decoded it.
        return new MTParameter(this.odString[this.selectOD], 4, true, 2);
    }
}
