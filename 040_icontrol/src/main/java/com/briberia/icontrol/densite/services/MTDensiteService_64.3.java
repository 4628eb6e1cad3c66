package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import java.util.HashMap;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface,
    MSBAdapterParent, GenericControlParameterListener {

    /**
     * Maps each parameter key to its descriptor. Because HashMap.put replaces an existing value, a
     * key that appears in two of the key arrays keeps only the descriptor stored last.
     */
    static HashMap staticInfo = new HashMap();

    /**
     * This array is shared by reference by every on/off descriptor below (mutes, test pattern,
     * auto black, LTC embed, AES tests, sample rate conversion), so whatever fills its two slots
     * applies to all of them at once.
     */
    static MTChoice[] onOffChoice = new MTChoice[2];

    /*
     * Builds the static parameter table: creates the choice and status
     * descriptors for audio, AES and AFD/VLI settings and stores them by key.
     */
    private static void fillStaticInfo() {
        MTChoiceInfo chInf;
        MTStatusInfo stInfo;
        // Each block builds a fresh info object before filling it, because the earlier object is
        // already stored in the map and reusing it would overwrite that entry.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericKeys[32];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22,
            true, 2));
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
        staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
        staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22,
            true, 2));
        stInfo = new MTStatusInfo();
        // The sixteen entries below are the reported input states. The last three use level 3,
        // while every video format uses level 1.
        stInfo.name = "Input Status";
        stInfo.status = new MTStatus[16];
        stInfo.status[0] = new MTStatus("720p50", "HD", 1);
        stInfo.status[1] = new MTStatus("720p60", "HD", 1);
        stInfo.status[2] = new MTStatus("720p59.94", "HD", 1);
        stInfo.status[3] = new MTStatus("1080p24", "HD", 1);
        stInfo.status[4] = new MTStatus("1080p24sF", "HD", 1);
        stInfo.status[5] = new MTStatus("1080p23.98", "HD", 1);
        stInfo.status[6] = new MTStatus("1080p23.98sF", "HD", 1);
        stInfo.status[7] = new MTStatus("1080p25", "HD", 1);
        stInfo.status[8] = new MTStatus("1080i50", "HD", 1);
        stInfo.status[9] = new MTStatus("1080p29.97", "HD", 1);
        stInfo.status[10] = new MTStatus("1080i59.94", "HD", 1);
        stInfo.status[11] = new MTStatus("525 SDI", "525", 1);
        stInfo.status[12] = new MTStatus("625 SDI", "625", 1);
        stInfo.status[13] = new MTStatus("Format Not Supported", "ERR", 3);
        stInfo.status[14] = new MTStatus("No Signal", "NSIG", 3);
        stInfo.status[15] = new MTStatus("No Rear", "N_RR", 3);
        staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23,
            true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio/Video Test";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericTitles[9], null, 2);
        stInfo.status[2] = new MTStatus("Tone", null, 2);
        // The label is the localized title followed by " and Tone ", trailing space included.
        stInfo.status[3] = new MTStatus(new StringBuffer().append(LEX.GenericTitles[9]).append(
            " and Tone ").toString(), null, 2);
        staticInfo.put("dVidAudTest_INFO", new MTParameter(stInfo, 23,
            true, 1));

        // switch OnOff
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = onOffChoice;
        // A single parameter instance is stored under all eight AES mute keys, so a change made
        // through one key is seen through the others.
        MTParameter prm = new MTParameter(chInf, 22, true, 2);
        // AUD_MUTE_AES_I must hold at least eight keys, or this loop throws
        // ArrayIndexOutOfBoundsException while the static table is being built.
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_MUTE_AES_I[i], prm);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[37];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[185], LEX.GenericKeys_RCP[185],
            3);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_PRESENCE_INFO[i], prm);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "Test Pattern";
        chInf.choices = onOffChoice;
        staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Auto Black";
        chInf.choices = onOffChoice;
        staticInfo.put("vAutoBlack_INFO", new MTParameter(chInf, 22,
            true, 2));

        // These six source choices are shared by all four group assignment descriptors, and only
        // their titles differ.
        MTChoice[] grpSrcChoice = new MTChoice[6];
        grpSrcChoice[0] = new MTChoice(LEX.GenericKeys[332], LEX.GenericKeys_RCP[332], true);
        grpSrcChoice[1] = new MTChoice(LEX.GenericKeys[333], LEX.GenericKeys_RCP[333], true);
        grpSrcChoice[2] = new MTChoice(LEX.GenericKeys[334], LEX.GenericKeys_RCP[334], true);
        grpSrcChoice[3] = new MTChoice(LEX.GenericKeys[335], LEX.GenericKeys_RCP[335], true);

        // This entry takes its display text from the RCP key table and has no short form, unlike
        // its neighbours.
        grpSrcChoice[4] = new MTChoice(LEX.GenericKeys_RCP[62], null, true);
        grpSrcChoice[5] = new MTChoice(LEX.GenericKeys[336], LEX.GenericKeys_RCP[336], true);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[276];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[0], new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[277];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[1], new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[278];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[2], new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[279];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[3], new MTParameter(chInf, 22,
            true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[133];
        chInf.choices = onOffChoice;
        staticInfo.put("dLtcEmbed_INFO", new MTParameter(chInf, 22,
            true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = "Delay";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("None", "NONE", true);
        chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
        chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
        chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
        staticInfo.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22,
            true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = new MTStatus[2];
        // For audio groups the first state takes level 3 and the second takes level 1, which is
        // the reverse order of the local config status.
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 3);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        // One parameter is shared by the four group keys, so AUD_GRP_I needs at least four
        // entries.
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        // groups
        for (int i = 0; i < 4; i++) {
            staticInfo.put(AUD_GRP_I[i], paramAudio);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = new MTStatus[2];
        // Unlike the audio group status above, the absent state here has level 0 and the present
        // state has level 1.
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        staticInfo.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23,
            true, 1));
        for (int i = 0; i < 8; i++) {
            // Each AES test gets its own choice info because the name differs per channel; the
            // choice list itself stays shared.
            chInf = new MTChoiceInfo();
            chInf.name = AES_NAME[i];
            chInf.choices = onOffChoice;
            staticInfo.put(AUD_TEST_AES_I[i], new MTParameter(chInf, 22,
                true, 2));
        }
        stInfo = new MTStatusInfo();
        stInfo.name = "Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[189], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[188], null, 1);
        // A single format parameter covers all eight AES channels, and both of its states carry
        // the same level value.
        MTParameter useParam = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_FORMAT_AES_I[i], useParam);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[265];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("PCM", null, 1);
        stInfo.status[1] = new MTStatus("NPCM", null, 1);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_ENCODING_AES_I[i], prm);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[264];
        stInfo.status = new MTStatus[6];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("Two Ch", "2CH", 1);
        stInfo.status[2] = new MTStatus("One Ch", "1CH", 1);
        stInfo.status[3] = new MTStatus("Pri/Sec", "PRS", 1);
        stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
        stInfo.status[5] = new MTStatus("Other", "OTHR", 1);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_Mode_Data_AES_I[i], prm);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[155];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("No Emph.", "NOEM", 1);
        stInfo.status[2] = new MTStatus("50/15", "5015", 1);
        stInfo.status[3] = new MTStatus("J.17", "J.17", 1);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_EMPHASIS_AES_I[i], prm);
        }
        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        // Entry 0 is "N/I" and entries 1 to 9 stand for 16 to 24 bits, so index n maps to n + 15
        // bits for n of 1 or more.
        stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("16 Bits", "16BT", 1);
        stInfo.status[2] = new MTStatus("17 Bits", "17BT", 1);
        stInfo.status[3] = new MTStatus("18 Bits", "18BT", 1);
        stInfo.status[4] = new MTStatus("19 Bits", "19BT", 1);
        stInfo.status[5] = new MTStatus("20 Bits", "20BT", 1);
        stInfo.status[6] = new MTStatus("21 Bits", "21BT", 1);
        stInfo.status[7] = new MTStatus("22 Bits", "22BT", 1);
        stInfo.status[8] = new MTStatus("23 Bits", "23BT", 1);
        stInfo.status[9] = new MTStatus("24 Bits", "24BT", 1);
        prm = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_WORD_LEN_AES_I[i], prm);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Monitoring";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[268], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[269], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[270], null, true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[271], null, true);
        staticInfo.put("aSelMntr_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "LTC";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], "LOOP", true);
        staticInfo.put("aTCLoopTest_INFO", new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Embed", "EMBD", true);
        chInf.choices[1] = new MTChoice("User Preset", "USER", true);
        staticInfo.put("dGPIEmbedMode_INFO", new MTParameter(chInf, 22,
            true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[283];
        chInf.choices = onOffChoice;
        prm = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_SAMPLE_RATE_CONV_AES_I[i], prm);
        }
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        staticInfo.put("dAFDMode_INFO", new MTParameter(chInf, 22, true,
            2));

        // One status array backs both the AFD and the VLI presence descriptors, so changing an
        // entry changes both.
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo = new MTStatusInfo();
        stInfo.name = "AFD Presence";
        stInfo.status = status;
        staticInfo.put("dAFDStatus_INFO", new MTParameter(stInfo, 23,
            true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "VLI Presence";
        stInfo.status = status;
        staticInfo.put("dDetect_VLI_INFO", new MTParameter(stInfo, 23,
            true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Aspect Ratio";
        // The array has one slot more than the SMPTE 2016 label table so a trailing "N/A" entry
        // fits after the labels; with 16 labels the array holds 17 entries and "N/A" sits at index
        // 16.
        stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length + 1];
        for (int i = 0; i < AFD_STR_SMPTE2016.length; i++) {
            stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016_RCP[i],
                1);
        }
        // The final entry is the fallback shown for an index outside the label table, and its
        // level is 0 instead of 1.
        stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("N/A", null, 0);
        staticInfo.put("dDetect_AFD_INDEX_INFO", new MTParameter(stInfo, 23,
            true, 1));
        // The VLI index parameter reuses the same status info object as the AFD index, so both
        // share one label list and one "N/A" entry.
        staticInfo.put("dDetect_VLI_INDEX_INFO", new MTParameter(stInfo, 23,
            true, 1));

    } // fillStaticInfo
}
