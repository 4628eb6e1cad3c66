package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
        RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
        AR_ConverterListener, MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface,
        GenericParamClassOwner {
    // USER (5), META (10), JA (5) preset names
    private String[] presetLabels = new String[] { "U1", "U2", "U3", "U4", "U5", "U1", "U2", "U3", "U4", "U5", "U6",
            "U7", "U8", "U9", "U10", "JA1", "JA2", "JA3", "JA4", "JA5" };

    /**
     * -1 means not yet known; the downmix status stays unpublished until both are set.
     */
    int cardSystem = -1, aud_option = -1;
    private int serviceVersion;

    private int meta_dnmixMode = -1, meta_dnmixLtRtCenter = -1, meta_dnmixLtRtSurr = -1, meta_dnmixDialnorm = -1,
            dnmix_LvlMode = -1;

    private int currentMetaPreset1 = -1;
    private int currentMetaPreset2 = -1;
    private int currentMetaPreset1_Last = -1;
    private int currentMetaPreset2_Last = -1;

    String[] pALC = new String[] { "U1", "U2", "U3", "U4", "U5" };

    String[] pJA = new String[] { "U1", "U2", "U3", "U4", "U5" };

    String[] pMeta = new String[] { "U1", "U2", "U3", "U4", "U5", "U6", "U7", "U8", "U9", "U10" };  // META (10)


    private byte[] downmixStatusBytes;

    /**
     * One entry per metadata presence flag, -1 meaning not yet reported; downmix refresh waits on
     * entry 0 and reads entry 5.
     */
    private int[] mdPresence = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
    private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);
    private XVP3901_LoudnessMeter mLoudnessMeter;

    private XVP3901_AGC agcHandler;

    private boolean _12EC(byte[] m, Map exMap) {
        boolean ret = mdGenerator.processMessage(0x05, m, exMap);

        // Presence is read after processMessage so the loudness meter sees the state this message
        // just set.
        boolean[] pres = new boolean[2];
        for (int i = 0; i < 2; i++) {
            pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
        }
        mLoudnessMeter.updateDialNormInputAndGen(mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3,
                mdGenerator.mdCurrSEG1_Prog, pres, exMap);
        return ret;
    }

    protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
        return true;
    }

    private boolean parseLabels(byte[] m, Map exMap) {
        int mx;
        // The message holds fixed 17-byte name slots: 255 bytes is 15 names and 340 is 20 names
        // (the extra 5 being the JA presets); any other length is ignored.
        if (m.length == 255)
            mx = 15;
        else if (m.length == 340)
            mx = 20;
        else
            return false;

        ArrayList lst = parseNames(m, mx);
        for (int i = 0; i < mx; i++) {
            String n = (String) lst.get(i);
            if (n != null)
                presetLabels[i] = n;
        }

        // The raw names are copied into pMeta, pALC and pJA before presetLabels is decorated
        // below, so these arrays never carry the "META n (...)" prefixes.
        System.arraycopy(presetLabels, 5, pMeta, 0, 10);
        System.arraycopy(presetLabels, 10, pALC, 0, 5);
        if (mx == 20)
            System.arraycopy(presetLabels, 15, pJA, 0, 5);

        // From service version 230 up to 899, entries 5-9 are META 1-5, 10-14 are ALC 1-5 and
        // 15-19 follow; older versions treat all of 5-14 as META 1-10.
        if ((serviceVersion >= 230) && (serviceVersion < 900)) {
            for (int i = 5, idx = 0; i < 10; i++) {
                String meta = "META " + (idx + 1);
                if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(meta)))
                    presetLabels[i] = meta;
                else
                    presetLabels[i] = meta + " (" + presetLabels[i].trim() + ")";
                idx++;
            }
            for (int i = 10, idx = 0; i < 15; i++) {
                String alc = "ALC " + (idx + 1);
                if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(alc)))
                    presetLabels[i] = alc;
                else
                    presetLabels[i] = alc + " (" + presetLabels[i].trim() + ")";
                idx++;
            }
            if (mx == 20) {
                for (int i = 15, idx = 0; i < 20; i++) {
                    String ja = "ALC " + (idx + 1);
                    if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(ja)))
                        presetLabels[i] = ja;
                    else
                        presetLabels[i] = ja + " (" + presetLabels[i].trim() + ")";
                    idx++;
                }
            }
        } else {
            for (int i = 5, idx = 0; i < 15; i++) {
                String meta = "META " + (idx + 1);
                if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(meta)))
                    presetLabels[i] = meta;
                else
                    presetLabels[i] = meta + " (" + presetLabels[i].trim() + ")";
                idx++;
            }
        }
        exMap.put("dPresetsNamesMeta", new MTParameter(pMeta, 1, true, 1));
        exMap.put("dPresetsNames", new MTParameter(presetLabels, 1, true, 1));
        updatePresetNames(exMap);
        updateMetadataPresetNames(exMap);

        if (agcHandler != null) {
            String[] agcPresets = new String[5];
            // pMeta[5..9] was copied from presetLabels[10..14], so these are the undecorated ALC
            // names.
            System.arraycopy(pMeta, 5, agcPresets, 0, 5);

            exMap.put(AGC_PRESETS[0], new MTParameter(agcPresets, 1, true, 1));
            updateAGCPresetNames(exMap);
            updateAGCCurrentNames(exMap, agcPresets);
        }

        if (mx == 20) {
            String[] jaPresets = new String[5];
            System.arraycopy(pJA, 0, jaPresets, 0, 5);
            exMap.put(JA_PRESETS[0], new MTParameter(jaPresets, 1, true, 1));
            updateJAPresetNames(exMap);
            updateJACurrentPresetNames(exMap);
        }

        return true;
    }

    private void updateJAPresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get(JA_PRESET_LOAD_SAVE_INFO[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            chInfo.choices[i].label = presetLabels[15 + i];
        }
        for (int i = 0; i < 8; i++) {
            exMap.put(JA_PRESET_LOAD_SAVE_INFO[i], p);
            exMap.put(MODULES[0] + JA_PRESET_LOAD_SAVE_INFO[i], p);
            exMap.put(MODULES[1] + JA_PRESET_LOAD_SAVE_INFO[i], p);
        }
    }

    private void updateJACurrentPresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get(MODULES[0] + DSP700_JA_CURRENT_PRESET_I[0]);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            // Status 0 is left unchanged; JA names fill status entries 1-5 from
            // presetLabels[15..19].
            stInfo.status[i + 1].message = presetLabels[15 + i];
        }
        for (int i = 0; i < 8; i++) {
            exMap.put(MODULES[0] + DSP700_JA_CURRENT_PRESET_I[i], p);
            exMap.put(MODULES[1] + DSP700_JA_CURRENT_PRESET_I[i], p);
        }
    }

    private void updatePresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get("dUserMode_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            String user = "USER " + (i + 1);
            // A blank name, or one equal to "USER n" ignoring case and spaces, shows just "USER
            // n"; anything else shows as "USER n (name)".
            if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(user)))
                chInfo.choices[i].label = user;
            else {
                chInfo.choices[i].label = user + " (" + presetLabels[i].trim() + ")";
            }
        }
        exMap.put("dUserMode_INFO", p);
    }

    private void updateMetadataPresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get(METADATA_CONFIG_LOAD_PRESET_INFO[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        // Versions 230-899 have only 5 metadata presets; older ones have 10, all starting at
        // presetLabels[5].
        int mx = ((serviceVersion >= 230) && (serviceVersion < 900)) ? 5 : 10;
        for (int i = 0; i < mx; i++) {
            chInfo.choices[i].label = presetLabels[5 + i];
        }

        exMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[0], p);
        exMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[1], p);

        p = (MTParameter) parameters.get(METADATA_CONFIG_SAVE_PRESET_INFO[0]);
        chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < mx; i++) {
            chInfo.choices[i].label = presetLabels[5 + i];
        }
        exMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[0], p);
        exMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[1], p);

        p = (MTParameter) parameters.get(METADATA_CONFIG_INPUT_PRESET_INFO[0]);
        chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < mx; i++) {
            chInfo.choices[i].label = presetLabels[5 + i];
        }
        exMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[0], p);
        exMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[1], p);
    }

    private void updateAGCPresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get(AGC_PRESET_LOAD_SAVE_INFO[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            chInfo.choices[i].label = presetLabels[10 + i];
        }
        exMap.put(AGC_PRESET_LOAD_SAVE_INFO[0], p);
        exMap.put(AGC_PRESET_LOAD_SAVE_INFO[1], p);
        exMap.put(AGC_PRESET_LOAD_SAVE_INFO[2], p);
        exMap.put(AGC_PRESET_LOAD_SAVE_INFO[3], p);
    }


    private void updateAGCCurrentNames(Map exMap, String[] agcPresets) {
        MTParameter p = (MTParameter) parameters.get(AGC_CURRENT_PRESET_INFO[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            // Choice 0 is left unchanged; preset names fill choices 1-5.
            chInfo.choices[i + 1].label = agcPresets[i];
        }
        exMap.put(AGC_CURRENT_PRESET_INFO[0], p);
        exMap.put(AGC_CURRENT_PRESET_INFO[1], p);
        exMap.put(AGC_CURRENT_PRESET_INFO[2], p);
        exMap.put(AGC_CURRENT_PRESET_INFO[3], p);
    }

    // Each name occupies a fixed 17-byte, zero-terminated slot
    private ArrayList parseNames(byte[] x, int mx) {
        ArrayList lst = new ArrayList();

        int st = 0;

        for (int i = 0; i < mx; i++) {
            byte[] b = new byte[16 + 1];

            int idx = i * 17;
            System.arraycopy(x, idx, b, 0, 17);
            int lastIndex = 0;
            for (int j = 0; j < 17; j++) {
                if (b[j] == 0) {
                    lastIndex = j;
                    break;
                }
            }

            // A slot starting with zero gives an empty string, and so does a slot whose 17 bytes
            // hold no zero, since lastIndex then stays 0.
            if (lastIndex == 0) {
                lst.add(new String());
            } else
                lst.add(new String(b, 0, lastIndex));
        }

        return lst;
    }

    private boolean _13F1(byte[] x, Map exMap) {
        // Returns true even when parseLabels rejects the message length.
        parseLabels(x, exMap);
        return true;
    }

    private boolean _12FE(byte[] x, Map exMap) {
        // Layout is the preset index in byte 0, then the name up to the first zero found from byte
        // 2 on; {3, 'A', 'B', 0} gives "AB" for preset 3, and with no zero the name is empty.
        int idx = x[0];
        if (idx < presetLabels.length) {
            String name;
            if (x.length > 1) {
                int len = 1;
                for (int i = 2; i < x.length; i++) {
                    if (x[i] == 0) {
                        len = i;
                        break;
                    }
                }
                byte[] b = new byte[len - 1];
                System.arraycopy(x, 1, b, 0, b.length);
                name = new String(b);
            } else
                name = new String();
            exMap.put("dPresetsNames", new MTParameter(presetLabels, 1, true, 1));

            presetLabels[idx] = name;

            // Index 0-4 is a USER preset; 15 and up is JA from version 240, 10 and up is ALC from
            // version 230, and everything else is treated as META at idx - 5.
            if (idx <= 4)
                updatePresetNames(exMap);
            else if ((serviceVersion >= 240) && (serviceVersion < 900) && (idx >= 15)) {
                // The raw name goes into the per-group array before presetLabels gets its prefix,
                // matching parseLabels.
                pJA[idx - 15] = name;
                exMap.put(JA_PRESETS[0], new MTParameter(pJA, 1, true, 1));
                String ja = "ALC " + (idx - 15 + 1);
                if ((presetLabels[idx] == null) || (presetLabels[idx].trim().equalsIgnoreCase(ja)))
                    presetLabels[idx] = ja;
                else
                    presetLabels[idx] = ja + " (" + presetLabels[idx].trim() + ")";
                updateJAPresetNames(exMap);
                updateJACurrentPresetNames(exMap);
            } else if ((serviceVersion >= 230) && (serviceVersion < 900) && (idx >= 10)) {
                pALC[idx - 10] = name;
                exMap.put(AGC_PRESETS[0], new MTParameter(pALC, 1, true, 1));
                String alc = "ALC " + (idx - 10 + 1);
                if ((presetLabels[idx] == null) || (presetLabels[idx].trim().equalsIgnoreCase(alc)))
                    presetLabels[idx] = alc;
                else
                    presetLabels[idx] = alc + " (" + presetLabels[idx].trim() + ")";
                updateAGCPresetNames(exMap);
                updateAGCCurrentNames(exMap, pALC);
            } else {
                pMeta[idx - 5] = name;
                exMap.put("dPresetsNamesMeta", new MTParameter(pMeta, 1, true, 1));
                String meta = "META " + (idx - 5 + 1);
                if ((presetLabels[idx] == null) || (presetLabels[idx].trim().equalsIgnoreCase(meta)))
                    presetLabels[idx] = meta;
                else
                    presetLabels[idx] = meta + " (" + presetLabels[idx].trim() + ")";
                updateMetadataPresetNames(exMap);
            }
            exMap.put("dPresetsNames", new MTParameter(presetLabels, 1, true, 1));

        }
        return true;
    }

    private boolean _12E7(byte[] m, Map exMap) {
        // Each slot is published only when it changes; the cached values start at -1, so the first
        // message always sends them.
        int tmp = checkRange(m[0], 0, 12);
        if (currentMetaPreset1 != tmp) {
            currentMetaPreset1 = tmp;
            exMap.put(CURRENT_METADATA_PRESETS[0], ServiceConstants.IntegerParams[tmp]);
        }
        tmp = checkRange(m[1], 0, 12);
        if (currentMetaPreset2 != tmp) {
            currentMetaPreset2 = tmp;
            exMap.put(CURRENT_METADATA_PRESETS[1], ServiceConstants.IntegerParams[tmp]);
        }
        // Only messages of at least 4 bytes carry the previous presets in bytes 2 and 3.
        if (m.length >= 4) {
            tmp = checkRange(m[2], 0, 12);
            if (currentMetaPreset1_Last != tmp) {
                currentMetaPreset1_Last = tmp;
                exMap.put(CURRENT_METADATA_PRESETS_OLD[0], ServiceConstants.IntegerParams[tmp]);
            }
            tmp = checkRange(m[3], 0, 12);
            if (currentMetaPreset2_Last != tmp) {
                currentMetaPreset2_Last = tmp;
                exMap.put(CURRENT_METADATA_PRESETS_OLD[1], ServiceConstants.IntegerParams[tmp]);
            }
        }
        return true;
    }


    private boolean _12FC(byte[] m, Map exMap) {
        downmixStatusBytes = m;
        refreshDownMixStatusBytes(exMap);
        return true;
    }

    /**
     * Nothing is published until the downmix bytes, aud_option, cardSystem and mdPresence[0] have
     * all been set away from -1, so early messages are only stored and take effect on a later
     * refresh.
     */
    private void refreshDownMixStatusBytes(Map exMap) {
        if ((downmixStatusBytes != null) && (aud_option != -1) && (cardSystem != -1) && (mdPresence[0] != -1)) {
            boolean mix_opt = (aud_option == 1) || cardSystem > 0;
            mix_opt = mix_opt && (dnmix_LvlMode != 0);
            if (mix_opt) {
                int pres = downmixStatusBytes[0] & 0x01;
                // Metadata counts as present only if bit 0 of byte 0 is set and mdPresence[5] is
                // non-zero; otherwise mode and dialnorm report 0 and both levels report 8.
                pres = (pres == 0) || (mdPresence[5] == 0) ? 0 : 1;

                int tmp = pres == 0 ? 0 : checkRange(downmixStatusBytes[1], 0, 2);

                // Values are sent only when they change; the cached fields start at -1, so the
                // first refresh always publishes them.
                if (meta_dnmixMode != tmp) {
                    meta_dnmixMode = tmp;
                    exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
                }
                int center = 0, surr = 0;
                // Mode 2 takes its levels from byte 3, other modes from byte 2; bits 0-2 are the
                // center level and bits 4-6 the surround level, so 0x52 gives center 2 and
                // surround 5.
                if (meta_dnmixMode == 0x2) {
                    center = pres == 0 ? 8 : downmixStatusBytes[3] & 0x07;
                    surr = pres == 0 ? 8 : (downmixStatusBytes[3] >> 4) & 0x07;
                } else {
                    center = pres == 0 ? 8 : downmixStatusBytes[2] & 0x07;
                    surr = pres == 0 ? 8 : (downmixStatusBytes[2] >> 4) & 0x07;
                }

                if (meta_dnmixLtRtCenter != center) {
                    meta_dnmixLtRtCenter = center;
                    exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[center]);
                }
                if (meta_dnmixLtRtSurr != surr) {
                    meta_dnmixLtRtSurr = surr;
                    exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[surr]);
                }
                tmp = pres == 0 ? 0 : checkRange(downmixStatusBytes[4], 1, 31);
                if (meta_dnmixDialnorm != tmp) {
                    meta_dnmixDialnorm = tmp;
                    exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[tmp]);
                }
            } else {
                int tmp;
                // With the downmix option off, each status shows the last entry of its _INFO
                // table, e.g. a table of 10 entries gives index 9.
                tmp = ((MTStatusInfo) ((MTParameter) parameters.get("dAuxChModeStatus_INFO")).getValue()).status.length - 1;
                if (meta_dnmixMode != tmp) {
                    meta_dnmixMode = tmp;
                    exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
                }
                tmp = ((MTStatusInfo) ((MTParameter) parameters.get("aDnMixCenterLevelStatus_INFO")).getValue()).status.length - 1;
                if (meta_dnmixLtRtCenter != tmp) {
                    meta_dnmixLtRtCenter = tmp;
                    exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[tmp]);
                }
                tmp = ((MTStatusInfo) ((MTParameter) parameters.get("aDnMixSurrLevelStatus_INFO")).getValue()).status.length - 1;
                if (meta_dnmixLtRtSurr != tmp) {
                    meta_dnmixLtRtSurr = tmp;
                    exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[tmp]);
                }
                tmp = ((MTStatusInfo) ((MTParameter) parameters.get("aDnMixDialnorm_INFO")).getValue()).status.length - 1;
                if (meta_dnmixDialnorm != tmp) {
                    meta_dnmixDialnorm = tmp;
                    exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[tmp]);
                }
            }
        }
    }

    public void setPresetName(String type, Object val) {
        Object o[] = (Object[]) val;
        int index = ((Integer) o[0]).intValue();
        String name = (String) o[1];

        // The name is cut to 16 characters to fit the 17-byte slot with its terminating zero.
        if (name.length() > 16)
            name = name.substring(0, 16);

        // getBytes uses the platform default charset.
        byte bArray[] = name.getBytes();
        // Message is 0x12 0xFF, index, name bytes, trailing 0: "AB" at index 3 gives {0x12, 0xFF,
        // 3, 'A', 'B', 0}.
        byte msg[] = new byte[bArray.length + 4];
        msg[0] = 0x12;
        msg[1] = (byte) 0xFF;
        msg[2] = (byte) index;
        System.arraycopy(bArray, 0, msg, 3, bArray.length);
        msg[msg.length - 1] = 0;

        setCommand(0x12FF, msg, "dPresetsName" + index, false);
    }



    private boolean _1701(byte[] message, HashMap exMap) {
        // The meter must take the new loudness data first; program selection, accept button and
        // dialnorm are then refreshed from it and from current input presence.
        mLoudnessMeter._1701(message, exMap, mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3);
        boolean pres[] = new boolean[2];
        for (int i = 0; i < 2; i++) {
            pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
        }
        mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog, mdGenerator.mdCurrSEG1_Prog, pres, parameters, exMap);

        mLoudnessMeter.updateAcceptButton(exMap, parameters);

        mLoudnessMeter.updateDialNormInputAndGen(mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3,
                mdGenerator.mdCurrSEG1_Prog, pres, exMap);

        return true;
    }
}
