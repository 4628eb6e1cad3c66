package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Card service whose parameter descriptions are held in the static staticMap, keyed by parameter
 * name.
 */
public class MTDensiteService_48
    extends MTDensiteCardService2
    implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener,
    MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer
{
    /**
     * The order of entries is fixed, because avStatusIn_INFO reads them by index 0 to 5. Inserting
     * or reordering strings shifts which label each status slot shows.
     */
    static final String[] SIGNAL_STATUS =
    {
        "525 OK", "625 OK", "Reference Mismatch: Input 525, Ref 625", "Reference Mismatch: Input 625, Ref 525", "No Signal",
        "No Rear"
    };

    /**
     * This raw HashMap is static and so shared by every instance. initStaticMap fills it, and a
     * key written twice keeps only the last value.
     */
    private static HashMap staticMap = new HashMap<>();

    /**
     * Builds the static parameter map that pairs each parameter key with its description.
     */
    static private void initStaticMap()
    {
        // cs and sts are shared by reference across many entries: enables, test, lock, mute, phase
        // invert, track delay, meters and detect groups. Altering an element of either array
        // changes every entry that holds it.
        MTChoice[] cs = new MTChoice[]
        {
            new MTChoice(LEX.GenericKeys[19], null, true), new MTChoice(LEX.GenericKeys[18], null, true)
        };
        MTStatus[] sts = new MTStatus[]
        {
            new MTStatus(LEX.GenericKeys[19], null, 0), new MTStatus(LEX.GenericKeys[18], null, 1)
        };

        // These locals are reassigned for each entry, and every put stores a reference. Each block
        // must therefore build a new info object before setting its fields, as every block here
        // does, or it would rewrite an entry already in the map.
        MTParamInfo stringInfo;
        MTSliderInfo slInfo;
        MTChoiceInfo chInf;
        MTStatusInfo stInfo;
        MTParameter chLockParam;
        MTParameter lvl1Param;
        MTParameter lvl2Param;
        MTParameter chMuteParam;

        MTParameter coarseDelayCh1Param;
        MTParameter fineDelayCh1Param;
        MTParameter chPhInvertParam;
        

        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        MTStatus[] status = new MTStatus[] {
        		new MTStatus("Double", LEX.GenericKeys_RCP[45], 1),
        		new MTStatus("Single", LEX.GenericKeys_RCP[44], 1),
        		new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3),
           };
        stInfo.status = status;
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));


        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[] {
        		new MTStatus("OFF", "OFF", 1),
        		new MTStatus("ON", "ON", 2),
           };
        stInfo.status = status;
        // HashMap keeps one value per key. A later put under "dLocalConfig_INFO" replaces this
        // entry, so only the status built further down survives once the method finishes.
        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));


        stringInfo = new MTParamInfo("serialNumber");
        staticMap.put("serialNumber_INFO", new MTParameter(stringInfo, 24, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[49];
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[68], null, 2), new MTStatus(LEX.GenericKeys[67], null, 1), };
        stInfo.status = status;
        staticMap.put("dScopeStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[73];
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[105], LEX.GenericKeys_RCP[19], 2), new MTStatus(
            LEX.GenericKeys[106], LEX.GenericKeys_RCP[18], 1), };
        stInfo.status = status;
        staticMap.put("dVidOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[72];
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[103], LEX.GenericKeys_RCP[19], 2), new MTStatus(
            LEX.GenericKeys[104], LEX.GenericKeys_RCP[18], 1), };
        stInfo.status = status;
        staticMap.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // vThumb_M_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[18], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);

        // Every choice-list entry here uses 22 with a last argument of 2. Status entries use 23,
        // string and integer entries use 24 and sliders use 21, each with a last argument of 1,
        // apart from aNSAlarmDelay_INFO at 2. A new entry should follow the pattern of its info
        // type.
        MTParameter cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vThumb_M_INFO", cp);

        // vThumb_F_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[65];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vThumb_F_INFO", cp);

        // vThumb_Q_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[62];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vThumb_Q_INFO", cp);

        // vThumb_R_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
        // This yields 11 choices: index 0 is "Fast" and index n is "n sec", so index 3 reads "3
        // sec" and index 10 reads "10 sec".
        for (int i = 1; i < 11; i++)
            chInf.choices[i] = new MTChoice(i + " sec", null, true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vThumb_R_INFO", cp);

        // rtspURL_Thumb_INFO
        stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
        staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24, true, 1));

        // rtspURL_LineGrabber_INFO
        stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
        staticMap.put("rtspURL_LineGrabber_INFO", new MTParameter(stringInfo, 24, true, 1));

        // vLineGrabberRate_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
        // This is the same 11-entry list as vThumb_R_INFO, built as its own array, so editing one
        // list leaves the other untouched.
        for (int i = 1; i < 11; i++)
            chInf.choices[i] = new MTChoice(i + " sec", null, true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vLineGrabberRate_INFO", cp);

        // vLineGrabberEnable_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = cs;

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vLineGrabberEnable_INFO", cp);

        // avStatusIn_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[] {
        		new MTStatus(SIGNAL_STATUS[0], LEX.GenericKeys_RCP[79], 1),
        		new MTStatus(SIGNAL_STATUS[1], LEX.GenericKeys_RCP[80], 1),
        		new MTStatus(SIGNAL_STATUS[2], LEX.GenericKeys_RCP[200], 3),
        		new MTStatus(SIGNAL_STATUS[3], LEX.GenericKeys_RCP[200], 3),
        		new MTStatus(SIGNAL_STATUS[4], LEX.GenericKeys_RCP[5], 3),
        		new MTStatus(SIGNAL_STATUS[5], LEX.GenericKeys_RCP[7], 3),
           };
        stInfo.status = status;
        staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // vFormatIn_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1), new MTStatus(
            LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], 1), };
        stInfo.status = status;
        // This entry uses the same "Input Status" display name as avStatusIn_INFO; the two differ
        // only in key and status list.
        staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // vRefType_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference In Use";
        status = new MTStatus[] {
        		new MTStatus(LEX.GenericKeys[246], LEX.GenericKeys_RCP[79], 1),
        		new MTStatus(LEX.GenericKeys[247], LEX.GenericKeys_RCP[80], 1),
        		new MTStatus(LEX.GenericKeys[244], LEX.GenericKeys_RCP[79], 1),
        		new MTStatus(LEX.GenericKeys[245], LEX.GenericKeys_RCP[80], 1),
        		new MTStatus(LEX.GenericKeys[248], LEX.GenericKeys_RCP[79], 0),
        		new MTStatus(LEX.GenericKeys[249], LEX.GenericKeys_RCP[80], 0),
        		new MTStatus(LEX.GenericKeys[78], null, 2),
        		new MTStatus(LEX.GenericKeys[1], null, 3),
        		new MTStatus(LEX.GenericKeys[201], LEX.GenericKeys_RCP[201], 0),
           };
        stInfo.status = status;
        staticMap.put("vRefType_INFO", new MTParameter(stInfo, 23, true, 1));

        // vTest_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[9];
        chInf.choices = cs;

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vTest_INFO", cp);

        // vVBlankMode_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[44];
        chInf.choices = new MTChoice[4];
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        // Slot 0 is filled after slots 1 and 2. The array index, not the order of assignment,
        // decides where each choice sits in the list.
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vVBlankMode_INFO", cp);

        // avRefOrigin_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[55];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("avRefOrigin_INFO", cp);

        // dUrsType_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[56];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dUrsType_INFO", cp);

        // dLocalConfig_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[27];
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[19], null, 1), new MTStatus(LEX.GenericKeys[18], null, 2), };
        stInfo.status = status;
        // This put overwrites the earlier "dLocalConfig_INFO" entry. Its status list uses
        // LEX.GenericKeys labels, where the earlier one used literal "OFF" and "ON" text.
        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

        // dLoadFactory_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dLoadFactory_INFO", cp);

        // dUserMode_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dUserMode_INFO", cp);

        // dLoadConfig_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dLoadConfig_INFO", cp);

        // dSaveConfig_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dSaveConfig_INFO", cp);

        // audio channel lock
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[14];
        chInf.choices = cs;
        chLockParam = new MTParameter(chInf, 22, true, 2);

        // audio channel mute
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = cs;
        chMuteParam = new MTParameter(chInf, 22, true, 2);

        // audio channel levels
        slInfo = new MTSliderInfo("CH1", -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
        lvl1Param = new MTParameter(slInfo, 21, true, 1);

        slInfo = new MTSliderInfo("CH2", -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
        lvl2Param = new MTParameter(slInfo, 21, true, 1);

        // audio channel phase invert
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[76];
        chInf.choices = cs;
        chPhInvertParam = new MTParameter(chInf, 22, true, 2);

        // audio channel coarse delay
        slInfo = new MTSliderInfo("Coarse", 0.0, 2000.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
        coarseDelayCh1Param = new MTParameter(slInfo, 21, true, 1);

        // audio channel fine delay
        slInfo = new MTSliderInfo("Fine", 0.0, 47.0, 1.0, 3, 0.0, LEX.GenericUnits[8]);
        fineDelayCh1Param = new MTParameter(slInfo, 21, true, 1);

        // channels come in pairs; one lock key per pair
        for (int i = 0, j = 0; i < 8; i += 2, j++)
        {
            // i walks 0, 2, 4, 6 while j walks 0 to 3, so each pass fills two channel slots and
            // one lock slot. For example, i = 4 and j = 2 fill channels 4 and 5 and lock key 2.
            // The channel key arrays need at least 8 entries and AUDIO_LOCK_KEYS_I at least 4, or
            // the loop throws ArrayIndexOutOfBoundsException.
            staticMap.put(AUDIO_LVL_KEYS_I[i], lvl1Param);
            // Even channels always get the "CH1" slider and odd channels the "CH2" slider. Each of
            // the two objects is shared by all four pairs.
            staticMap.put(AUDIO_LVL_KEYS_I[i + 1], lvl2Param);

            // One MTParameter instance serves every channel for mute, and likewise for phase and
            // the two delays below. Changing any of these objects alters the description for all
            // eight channels at once.
            staticMap.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
            staticMap.put(AUDIO_MUTE_KEYS_I[i + 1], chMuteParam);

            staticMap.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
            staticMap.put(AUDIO_PHASE_KEYS_I[i + 1], chPhInvertParam);

            staticMap.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
            staticMap.put(AUDIO_DLY_C_KEYS_I[i + 1], coarseDelayCh1Param);

            staticMap.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
            staticMap.put(AUDIO_DLY_F_KEYS_I[i + 1], fineDelayCh1Param);

            staticMap.put(AUDIO_LOCK_KEYS_I[j], chLockParam);

        }

        // aDetectGrp1_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[99];
        // All four detect-group entries share the sts array, so only the name differs between
        // them.
        stInfo.status = sts;
        staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));

        // aDetectGrp2_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[100];
        stInfo.status = sts;
        staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));

        // aDetectGrp3_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[101];
        stInfo.status = sts;
        staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));

        // aDetectGrp4_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[102];
        stInfo.status = sts;
        staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));

        // aGrpToDeMux1_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[70];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aGrpToDeMux1_INFO", cp);

        // aGrpToDeMux2_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[71];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aGrpToDeMux2_INFO", cp);

        // aGrpToMux1_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[79];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);

        // This chInf is reused unchanged by aGrpToMux2_INFO just below. That entry gets its own
        // MTParameter but the same name and choice list, so a change to these choices affects
        // both.
        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aGrpToMux1_INFO", cp);

        // aGrpToMux2_INFO
        staticMap.put("aGrpToMux2_INFO", new MTParameter(chInf, 22, true, 2));

        // aNSAlarmDelay_INFO
        slInfo = new MTSliderInfo(LEX.GenericTitles[25], 1.0, 255.0, 1.0, 10, 15.0, LEX.GenericUnits[0]);
        cp = new MTParameter(slInfo, 21, true, 2);
        staticMap.put("aNSAlarmDelay_INFO", cp);

        // aNoSignalThreshold_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[26];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice("-72 dB", null, true);
        chInf.choices[1] = new MTChoice("-66 dB", null, true);
        chInf.choices[2] = new MTChoice("-60 dB", null, true);
        chInf.choices[3] = new MTChoice("-54 dB", null, true);
        chInf.choices[4] = new MTChoice("-48 dB", null, true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aNoSignalThreshold_INFO", cp);

        // aTrackDelayAES1_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[90];
        chInf.choices = cs;
        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aTrackDelayAES1_INFO", cp);

        MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
        staticMap.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo, 24, true, 1));

        // aMeter_E_1_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[239];
        chInf.choices = cs;
        staticMap.put("aMeter_E_1_INFO", new MTParameter(chInf, 22, true, 2));

        // aMeter_E_2_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[240];
        chInf.choices = cs;
        staticMap.put("aMeter_E_2_INFO", new MTParameter(chInf, 22, true, 2));

        // aMeter_E_3_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[241];
        chInf.choices = cs;
        staticMap.put("aMeter_E_3_INFO", new MTParameter(chInf, 22, true, 2));

        // aMeter_E_4_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[242];
        chInf.choices = cs;
        staticMap.put("aMeter_E_4_INFO", new MTParameter(chInf, 22, true, 2));

        // aMeter_freq_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[234];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aMeter_freq_INFO", cp);

        // dCardSystemConfig_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[245];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dCardSystemConfig_INFO", cp);

        // dAbusA1Pres_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        MTStatus[] st = new MTStatus[] {
        		new MTStatus(LEX.GenericKeys[19], null, 0),
        		new MTStatus(LEX.GenericKeys[18], null, 1),
           };
        stInfo.status = st;
        staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        // dAbusA2Pres_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        // This shares the st array with dAbusA1Pres_INFO, so both presence entries always list
        // identical states.
        stInfo.status = st;
        staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));
       
       // aWordLenOut1L_INFO
        chInf = new MTChoiceInfo();
        chInf.name = "Word Length";
        chInf.choices = new MTChoice[] { new MTChoice("20 Bits", "20BT", true), new MTChoice("24 Bits", "24BT", true), };
        staticMap.put("aWordLenOut1L_INFO", new MTParameter(chInf, 22, true, 2));

        // dCardSystemStatus_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
        staticMap.put("dCardSystemStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // avTestStatus_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[267];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[276], null, 2);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[91], null, 2);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[279], null, 2);
        staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // vLineSyncMode_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[84];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[316], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[317], null, true);
        staticMap.put("vLineSyncMode_INFO", new MTParameter(chInf, 22, true, 2));

        // audio channel status
        MTStatus[] nsStatus = new MTStatus[]
        {
            new MTStatus(LEX.GenericKeys[19], null, 0), new MTStatus("YES", null, 1), new MTStatus("NO", null, 2),
        };
        // Both the channel status loop and the overload loop take their titles from this table.
        // Channel i therefore uses GenericTitles[141 + i] in each; for example, i = 7 gives index
        // 148.
        int[] chStTitlesIdx =
        {
            141, 142, 143, 144, 145, 146, 147, 148
        };

        // AUDIO_CH_STATUS_INFO needs at least 8 keys. Every entry gets a fresh MTStatusInfo, but
        // all of them share the nsStatus array.
        for (int i = 0; i < 8; i++)
        {
            stInfo = new MTStatusInfo();
            stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
            stInfo.status = nsStatus;
            MTParameter param = new MTParameter(stInfo, 23, true, 1);
            staticMap.put(AUDIO_CH_STATUS_INFO[i], param);
        }
        // processing overload status per channel
        MTStatus[] ovStatusCH = new MTStatus[]
        {
            new MTStatus(LEX.GenericKeys[267], null, 0), new MTStatus("OK", null, 1), new MTStatus("Overload", null, 3),
        };
        // OVRLOAD_PROC_INFO needs at least 8 keys. Each overload entry carries the same title as
        // the matching channel status entry above and shares the ovStatusCH array.
        for (int i = 0; i < 8; i++)
        {
            stInfo = new MTStatusInfo();
            stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
            stInfo.status = ovStatusCH;
            MTParameter param = new MTParameter(stInfo, 23, true, 1);
            staticMap.put(OVRLOAD_PROC_INFO[i], param);
        }

    }
}
