package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles one DSP700 JA module, chosen by moduleSlot. It builds that module's parameter info,
 * decodes card messages by type, and sends preset load and save commands.
 */
public class DSP700_JAClass extends GenericParamClass implements GenericControlParameterListener {

    //parameter key prefixes, one per module
    public static final String[] MODULES = new String[] {"dMod1-", "dMod2-"};

    protected static final MTChoice[] OFF_ON_CHOICES = new MTChoice[2];

    protected static final MTChoice[] TARGET_LOUDNESS_DBFS;

    protected static final MTChoice[] channelChoices;

    /**
     * Must be 0 or 1, since it indexes both MODULES arrays. It is also sent as byte 2 of the
     * preset load and save commands.
     */
    int moduleSlot; //0 for 1st module, and 1 for 2nd module

    /**
     * -1 means the card has not reported this yet. updateDUP701_Dependencies does nothing until
     * both this and dupUpMixEnabledValue are known.
     */
    protected int dupUpMixCurrentProc = -1;
    protected int dupUpMixEnabledValue = -1;
    protected int dupReversionMode = -1;
    /**
     * Indexed by program 0..7 from a type 3 message. Holds preset indexes 0..9.
     */
    protected int[] currentPreset = new int[8];
    /**
     * One pending preset per program, kept within 0..8 by setJA_PRESET_LOAD_SAVE and sent by the
     * load and save commands.
     */
    protected int[] loadSavePreset = new int[8];
    /**
     * Metadata presence per path, with -1 for unknown. processMetadataStatus reports -1 as 0.
     */
    protected int[] metadataSource = new int[]{-1, -1};
    protected int metadataPres = -1;
    protected boolean onePathUsed;

    private byte[] instantLoudnessMsgJA = null;

    /**
     * Fills x with this module's parameter info, every key prefixed by the module. onePathUsed
     * must already be set, because it decides how many Upmix Mode choices are built.
     */
    public void initInfo(Map x) {
        //DUP configure
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Left Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPLSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Right Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPRSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Center Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPCSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "LFE Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPLFESelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Ls Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPLsSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Rs Input Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPRsSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Upmix Mode";
        // The follow entries sit at index 3, or at 3 and 4 with two paths. processMetadataStatus
        // relies on 3 meaning path 0 and 4 meaning path 1.
        MTChoice[] choices = new MTChoice[onePathUsed ? 4 : 5];
        choices[0] = new MTChoice("Pass", "PASS", true);
        choices[1] = new MTChoice("Upmix", "UP", true);
        choices[2] = new MTChoice("AutoMAX-II", "AUTO", true);
        if (onePathUsed) {
            choices[3] = new MTChoice("Follow Metadata", "FOL", true);
        } else {
            choices[3] = new MTChoice("Follow Metadata Path1", "FOL1", true);
            choices[4] = new MTChoice("Follow Metadata Path2", "FOL2", true);
        }
        chInfo.choices = choices;
        x.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO", new MTParameter(chInfo, 22, true, 2));

        double nominal;
        // If the owner already has this parameter, that object is reused and only its slider
        // nominal is reset, here to 33. Otherwise a new 0..100 % slider is made.
        MTParameter param = (MTParameter) owner.getParameters().get(MODULES[moduleSlot] + "dDUPCWidth_INFO");
        if (param != null) {
            MTSliderInfo slider = (MTSliderInfo) param.getValue();
            nominal = 33;
            slider.nominal = nominal;
        } else {
            MTSliderInfo slInfo = new MTSliderInfo("Center Width", 0d, 100d, 1d, 10, 33d, "%");
            param = new MTParameter(slInfo, 21, true, 2);
        }
        x.put(MODULES[moduleSlot] + "dDUPCWidth_INFO", param);

        param = (MTParameter) owner.getParameters().get(MODULES[moduleSlot] + "dDUPLFELevel_INFO");
        if (param != null) {
            MTSliderInfo slider = (MTSliderInfo) param.getValue();
            nominal = 12;
            slider.nominal = nominal;
        } else {
            MTSliderInfo slInfo = new MTSliderInfo("LFE Channel Level", 0d, 100d, 1d, 10, 12d, "%");
            param = new MTParameter(slInfo, 21, true, 2);
        }
        x.put(MODULES[moduleSlot] + "dDUPLFELevel_INFO", param);

        chInfo = new MTChoiceInfo();
        chInfo.name = "L Input 2 Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPL2Select_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "R Input 2 Selection";
        chInfo.choices = channelChoices;
        x.put(MODULES[moduleSlot] + "dDUPR2Select_INFO", new MTParameter(chInfo, 22, true, 2));

        //Disable Upmix Hardware
        chInfo = new MTChoiceInfo();
        chInfo.name = "Disable Upmix Hardware";
        chInfo.choices = OFF_ON_CHOICES;
        x.put(MODULES[moduleSlot] + "dDUPUpMixHardEnable_INFO", new MTParameter(chInfo, 22, true, 2));

        //JA Choice
        chInfo = new MTChoiceInfo();
        chInfo.name = "Program(s)";
        chInfo.choices = new MTChoice[1];
        chInfo.choices[0] = new MTChoice("OFF", "OFF", true);
        x.put(MODULES[moduleSlot] + "dDSP700JaProgConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        //Target Loudness
        chInfo = new MTChoiceInfo();
        chInfo.name = "Operating Level";
        chInfo.choices = TARGET_LOUDNESS_DBFS;
        // A single MTParameter instance is shared by all eight programs' target loudness keys.
        param = new MTParameter(chInfo, 22, true, 2);
        for (int i=0; i<8; i++) {
            x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_I[i], param);
        }

        //Loudness
        double minDouble;
        double maxDouble;
        for (int i=0; i<8; i++) {
            //Freeze
            minDouble = -70;
            maxDouble = 0d;
            MTSliderInfo slInfo = new MTSliderInfo("Freeze Level", minDouble, maxDouble, 1d, 4, -50d, "dBFS");
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_I[i], param);

            //Silence
            slInfo = new MTSliderInfo("Silent Level", minDouble, maxDouble, 1d, 4, minDouble, "dBFS");
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_I[i], param);

            //Peak Limiter
            minDouble = -25;
            maxDouble = 0d;
            slInfo = new MTSliderInfo("Max Peak Level", minDouble, maxDouble, 1d, 4, -6d, "dBFS");
            param = new MTParameter(slInfo, 21, true, 1);
            x.put(MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_I[i], param);
        }

        //Link Mode
        choices = new MTChoice[8];
        // Titles start at offset 2, so choice 0 uses title 2 and choice 7 uses title 9.
        for (int i = 0; i < 8; i++) {
            choices[i] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[2 + i], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[2 + i], true);
        }
        chInfo = new MTChoiceInfo();
        chInfo.name = "Link Mode";
        chInfo.choices = choices;
        param = new MTParameter(chInfo, 22, true, 2);
        x.put(MODULES[moduleSlot] + "dDSP700JaLinkMode_INFO", param);

        // Reversion Mode
        choices = new MTChoice[4];
        choices[0] = new MTChoice("Pass", "PASS",true);
        choices[1] = new MTChoice("Upmix", "MIX",true);
        choices[2] = new MTChoice("Last Valid", "LAST",true);
        choices[3] = new MTChoice("AutoMAX", "ATMX",true);
        chInfo = new MTChoiceInfo();
        chInfo.name = "Reversion";
        chInfo.choices = choices;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPReversionMode_INFO", new MTParameter(chInfo, 22, true, 2));

        // Surround Depth
        MTSliderInfo slInfo = new MTSliderInfo("Surround Depth", 0d, 100d, 1d, 10, 100d, "%");
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth_INFO", new MTParameter(slInfo, 21, true, 2));

        // LFE
        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
        chInfo = new MTChoiceInfo();
        chInfo.name = "LFE";
        chInfo.choices = onOffChoice;
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable_INFO", new MTParameter(chInfo, 22, true, 2));

        // 5.1/2.0 Detection Threshold
        slInfo = new MTSliderInfo("5.1/2.0 Detection Threshold", -90d, 0d, 1d, 5, -75.0d,"dBFS");
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPThresh_INFO", new MTParameter(slInfo, 21, true, 2));

        // AutoMAX - Upmix to Pass Speed
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Upmix to Pass";
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("Instant", null, true);
        chInf.choices[1] = new MTChoice("Very Quick", null, true);
        chInf.choices[2] = new MTChoice("Quick", null, true);
        chInf.choices[3] = new MTChoice("Medium", null, true);
        chInf.choices[4] = new MTChoice("Slow", null, true);
        chInf.choices[5] = new MTChoice("Very Slow", null, true);
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpPassSpeed_INFO", new MTParameter(chInf, 22, true, 2));

        // AutoMAX - Pass to Upmix Speed
        chInf = new MTChoiceInfo();
        chInf.name = "Pass to Upmix";
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("Instant", null, true);
        chInf.choices[1] = new MTChoice("Very Quick", null, true);
        chInf.choices[2] = new MTChoice("Quick", null, true);
        chInf.choices[3] = new MTChoice("Medium", null, true);
        chInf.choices[4] = new MTChoice("Slow", null, true);
        chInf.choices[5] = new MTChoice("Very Slow", null, true);
        x.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPPassUpSpeed_INFO", new MTParameter(chInf, 22, true, 2));
    }

    public boolean processMessage(int msgType, byte[] m, Map exMap) {
        // Current processing byte m[1] is range-checked against 0..2. It is reported and the
        // dependencies refreshed only on change; an unchanged value returns false.
        if (msgType == 0) {
            int tmp = checkRange(m[1],0,2);
            if (dupUpMixCurrentProc != tmp) {
                dupUpMixCurrentProc = tmp;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCurrentProc",
                    new MTParameter(new Integer(tmp), 1, true, 1));
                updateDUP701_Dependencies(exMap);
                return true;
            }
        } else if (msgType == 1) {
            return processMessage_Config(m, exMap);
        } else if (msgType == 2) {
            return processMessage_JAConfig(m, exMap);
        } else if (msgType == 3) {
            // m[1] is the program 0..7 and m[2] the preset code. This returns true even when the
            // preset did not change.
            int pgm = checkRange(m[1],0,7);
            int tmp = 0;
            // preset codes 11..14 map to indexes 6..9
            if ((int)m[2] == 11) {
                tmp = 6;
            } else if ((int)m[2] == 12) {
                tmp = 7;
            } else if ((int)m[2] == 13) {
                tmp = 8;
            } else if ((int)m[2] == 14) {
                tmp = 9;
            } else {
                // Any other code is range-checked against 0..5, so the resulting indexes 0..9 fall
                // within IntegerParams.
                tmp = checkRange(m[2],0,5);
            }
            if (currentPreset[pgm] != tmp) {
                currentPreset[pgm] = tmp;
                exMap.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET[pgm],
                    ServiceConstants.IntegerParams[tmp]);
            }
            return true;
        } else if (msgType == 4) {
            processMessage_JAConfigALL(m, exMap);
            return true;
        } else if (msgType == 5) {
            // The latest loudness message is kept. This type still returns false.
            instantLoudnessMsgJA = m;
            rcp200_processInstantLoudnessUpdateJA(instantLoudnessMsgJA, exMap);
        }
        return false;
    }

    public void setMetadataSource(int path, int presence, Map map) {
        // path must be 0 or 1. Only a change in presence triggers a status refresh.
        if (metadataSource[path] != presence) {
            metadataSource[path] = presence;
            processMetadataStatus(map);
        }
    }

    /**
     * Reports the metadata presence of the path being followed. With two paths, only upmix modes 3
     * (path 0) and 4 (path 1) select a path; any other mode reports 0.
     */
    protected void processMetadataStatus(Map map) {
        int tmp = 0;
        if (isDupSupported()) {
            if (onePathUsed) {
                tmp = metadataSource[0];
            } else {
                if ((dupUpMixEnabledValue == 3) || (dupUpMixEnabledValue == 4)) {
                    int path = (dupUpMixEnabledValue == 3) ? 0 : 1;
                    tmp = metadataSource[path];
                }
            }
        }
        // An unknown presence (-1) is sent as 0, which keeps the IntegerParams index non-negative.
        if (tmp == -1) {
            tmp = 0;
        }
        if (metadataPres != tmp) {
            metadataPres = tmp;
            map.put(XVP1801_0073Interface.MODULES[moduleSlot] + "aJAMetadataPres", ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Entry points for programs 0..7. Each forwards its index to setJA_PRESET_LOAD_SAVE.
     */
    public void setJA_PRESET_LOAD_SAVE_0(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(0, type, val);
    }

    public void setJA_PRESET_LOAD_SAVE_1(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(1, type, val);
    }

    public void setJA_PRESET_LOAD_SAVE_2(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(2, type, val);
    }

    public void setJA_PRESET_LOAD_SAVE_3(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(3, type, val);
    }

    public void setJA_PRESET_LOAD_SAVE_4(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(4, type, val);
    }

    public void setJA_PRESET_LOAD_SAVE_5(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(5, type, val);
    }

    public void setJA_PRESET_LOAD_SAVE_6(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(6, type, val);
    }

    public void setJA_PRESET_LOAD_SAVE_7(String type, Object val) {
        setJA_PRESET_LOAD_SAVE(7, type, val);
    }

    protected void setJA_PRESET_LOAD_SAVE(int idx, String type, Object val) {
        // val must be an Integer. The result is bounded to 0..8, and Integer.MAX_VALUE means no
        // new value, so nothing is stored or notified.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), loadSavePreset[idx], 0, 8);
        if (v == Integer.MAX_VALUE)
            return;
        loadSavePreset[idx] = v;
        // A fresh map holds only this program's key for the notification.
        Map map = new HashMap();
        map.put(XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[idx],
            ServiceConstants.IntegerParams[v]);
        owner.notifyParameters(map);
    }

    /**
     * Save entry points for programs 0..7.
     */
    public void setDSP700_JA_PRESET_SAVE_0(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(0, type, val);
    }

    public void setDSP700_JA_PRESET_SAVE_1(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(1, type, val);
    }

    public void setDSP700_JA_PRESET_SAVE_2(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(2, type, val);
    }

    public void setDSP700_JA_PRESET_SAVE_3(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(3, type, val);
    }

    public void setDSP700_JA_PRESET_SAVE_4(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(4, type, val);
    }

    public void setDSP700_JA_PRESET_SAVE_5(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(5, type, val);
    }

    public void setDSP700_JA_PRESET_SAVE_6(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(6, type, val);
    }

    public void setDSP700_JA_PRESET_SAVE_7(String type, Object val) {
        setDSP700_JA_PRESET_SAVE(7, type, val);
    }

    protected void setDSP700_JA_PRESET_SAVE(int idx, String type, Object val) {
        // Layout is 0x1B 0x31, module, program, preset. The preset index is sent as stored,
        // without the 252..255 codes used by load.
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x1B;
        msg[1] = (byte) 0x31;
        msg[2] = (byte) moduleSlot;
        msg[3] = (byte) idx;
        msg[4] = (byte) loadSavePreset[idx];
        owner.setCardCommand(this, 6961, msg,
            XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[idx], false);
    }

    /**
     * Load entry points for programs 0..7.
     */
    public void setDSP700_JA_PRESET_LOAD_0(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(0, type, val);
    }

    public void setDSP700_JA_PRESET_LOAD_1(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(1, type, val);
    }

    public void setDSP700_JA_PRESET_LOAD_2(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(2, type, val);
    }

    public void setDSP700_JA_PRESET_LOAD_3(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(3, type, val);
    }

    public void setDSP700_JA_PRESET_LOAD_4(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(4, type, val);
    }

    public void setDSP700_JA_PRESET_LOAD_5(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(5, type, val);
    }

    public void setDSP700_JA_PRESET_LOAD_6(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(6, type, val);
    }

    public void setDSP700_JA_PRESET_LOAD_7(String type, Object val) {
        setDSP700_JA_PRESET_LOAD(7, type, val);
    }

    protected void setDSP700_JA_PRESET_LOAD(int idx, String type, Object val) {
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x1B;
        msg[1] = (byte) 0x30;
        msg[2] = (byte) moduleSlot;
        msg[3] = (byte) idx;
        // indexes above 4 are sent as codes 252..255
        if (loadSavePreset[idx] <= 4) {
            msg[4] = (byte) loadSavePreset[idx];
        } else {
            // For example, 5 is sent as 252, 6 as 253, 7 as 254, and 8 as 255.
            msg[4] = (byte) (loadSavePreset[idx] == 5 ? 252 : loadSavePreset[idx] == 6 ? 253 : loadSavePreset[idx] == 7 ? 254 : 255);
        }
        owner.setCardCommand(this, 6960, msg,
            XVP1801_0073Interface.MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[idx], false);
    }

    protected void updateDUP701_Dependencies(Map exMap) {
        if ( (dupUpMixCurrentProc == -1) || (dupUpMixEnabledValue == -1))
            return;
        // LFE enable, center width and surround depth are enabled only when the current processing
        // value is above 1, that is 2 within the 0..2 range.
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPLFEEnable_INFO", dupUpMixCurrentProc > 1, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPCWidth_INFO", dupUpMixCurrentProc > 1, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPSurrDepth_INFO", dupUpMixCurrentProc > 1, null);
        processLfeLevelEnable(exMap);
        refreshReversionModeInfo(exMap);
        refreshAutomax2Info(exMap);
    }

    protected void refreshAutomax2Info(Map exMap) {
        // AutoMAX Dependencies
        boolean automaxEn = false;
        // Speed and threshold controls are enabled for mode 2, and for mode 3 only when the
        // reversion mode is 3. Every other mode disables them.
        if (dupUpMixEnabledValue == 2) { // AutoMAX-II
            automaxEn = true;
        } else if (dupUpMixEnabledValue == 3) { // Follow Mode
            if (dupReversionMode == 3) { // AutoMAX
                automaxEn = true;
            }
        }
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPUpPassSpeed_INFO", automaxEn, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPPassUpSpeed_INFO", automaxEn, null);
        owner.changeParameterI(exMap, XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPThresh_INFO", automaxEn, null);
    }
}
