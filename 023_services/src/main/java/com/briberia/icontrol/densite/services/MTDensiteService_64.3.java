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
        MSBAdapterParent, GenericControlParameterListener
{

    /**
     * Raw map from parameter name to its MTParameter description. Several keys map to the same
     * MTParameter instance, so changing one entry's object changes every key that shares it.
     */
    static HashMap staticInfo = new HashMap();
    /**
     * Every on/off choice parameter below uses this one array by reference, so an element set here
     * shows up in all of them.
     */
    static MTChoice[] onOffChoice = new MTChoice[2];

    // Builds the static parameter descriptions, keyed by parameter name.
    private static void fillStaticInfo()
    {
        MTParameter param;
        MTChoiceInfo chInf;
        MTStatusInfo stInfo;

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericKeys[32];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        // Every choice description in this method is paired with 22 and every status description
        // with 23, so the second argument follows the info type.
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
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
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        stInfo.status = new MTStatus[16];
        // The order of these entries sets the position of each label, so inserting or moving one
        // shifts every label after it.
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
        staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio/Video Test";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericTitles[9], null, 2);
        stInfo.status[2] = new MTStatus("Tone", null, 2);
        // The label is built by concatenation and keeps its trailing space.
        stInfo.status[3] = new MTStatus(LEX.GenericTitles[9] + " and Tone ", null, 2);
        staticInfo.put("dVidAudTest_INFO", new MTParameter(stInfo, 23, true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = onOffChoice;
        // This one instance serves all eight mute keys. The loop needs AUD_MUTE_AES_I to hold at
        // least eight names, otherwise it throws ArrayIndexOutOfBoundsException.
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_MUTE_AES_I[i], param);
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[37];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[185], LEX.GenericKeys_RCP[185], 3);
        // Shared by all eight presence keys. The same eight-entry rule applies to
        // AUD_PRESENCE_INFO.
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_PRESENCE_INFO[i], param);
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericLogTitles[15];
        chInf.choices = onOffChoice;
        staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Auto Black";
        chInf.choices = onOffChoice;
        staticInfo.put("vAutoBlack_INFO", new MTParameter(chInf, 22, true, 2));
        ///////////////////////////////////AUDIO//////////////////////////////////
        MTChoice[] grpSrcChoice =
        {
            new MTChoice(LEX.GenericKeys[332], LEX.GenericKeys_RCP[332], true),
            new MTChoice(LEX.GenericKeys[333], LEX.GenericKeys_RCP[333], true),
            new MTChoice(LEX.GenericKeys[334], LEX.GenericKeys_RCP[334], true),
            new MTChoice(LEX.GenericKeys[335], LEX.GenericKeys_RCP[335], true),
            new MTChoice(LEX.GenericKeys_RCP[62], null, true),
            new MTChoice(LEX.GenericKeys[336], LEX.GenericKeys_RCP[336], true),
        };
        // The four group-assign parameters share grpSrcChoice and differ only in their title, so a
        // change to that array affects all four.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[276];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[0], new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[277];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[1], new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[278];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[2], new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[279];
        chInf.choices = grpSrcChoice;
        staticInfo.put(AUD_ASSIGN_GRP_I[3], new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[133];
        chInf.choices = onOffChoice;
        // Unlike most choice parameters here, this one and the delay below pass 1 as the last
        // argument instead of 2.
        staticInfo.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));
        chInf = new MTChoiceInfo();
        chInf.name = "Delay";
        // Four choices, from no delay up to three frames.
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("None", "NONE", true);
        chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
        chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
        chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
        staticInfo.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 3);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        // Shared by the four group keys, so AUD_GRP_I needs at least four names.
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 4; i++)
            staticInfo.put(AUD_GRP_I[i], paramAudio);
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        staticInfo.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23, true, 1));
        // A new parameter is made for each AES because the display name differs per index
        // (AES_NAME[i]); only the on/off choices are shared.
        for (int i = 0; i < 8; i++)
        {
            chInf = new MTChoiceInfo();
            chInf.name = AES_NAME[i];
            chInf.choices = onOffChoice;
            staticInfo.put(AUD_TEST_AES_I[i], new MTParameter(chInf, 22, true, 2));
        }
        stInfo = new MTStatusInfo();
        stInfo.name = "Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[189], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[188], null, 1);
        // One instance for all eight format keys, as with the other per-AES status parameters
        // below.
        MTParameter useParam = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_FORMAT_AES_I[i], useParam);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[265];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("PCM", null, 1);
        stInfo.status[1] = new MTStatus("NPCM", null, 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_ENCODING_AES_I[i], param);
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[264];
        // Six mode entries; N/I takes the first slot, as it does in the emphasis and length
        // tables.
        stInfo.status = new MTStatus[6];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("Two Ch", "2CH", 1);
        stInfo.status[2] = new MTStatus("One Ch", "1CH", 1);
        stInfo.status[3] = new MTStatus("Pri/Sec", "PRS", 1);
        stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
        stInfo.status[5] = new MTStatus("Other", "OTHR", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_Mode_Data_AES_I[i], param);
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[155];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("No Emph.", "NOEM", 1);
        stInfo.status[2] = new MTStatus("50/15", "5015", 1);
        stInfo.status[3] = new MTStatus("J.17", "J.17", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_EMPHASIS_AES_I[i], param);
        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        // Ten entries: N/I, then one entry per word length from 16 to 24 bits.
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
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_WORD_LEN_AES_I[i], param);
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
        staticInfo.put("aTCLoopTest_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Embed", "EMBD", true);
        chInf.choices[1] = new MTChoice("User Preset", "USER", true);
        staticInfo.put("dGPIEmbedMode_INFO", new MTParameter(chInf, 22, true, 2));
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[283];
        chInf.choices = onOffChoice;
        param = new MTParameter(chInf, 22, true, 2);
        // One parameter instance serves all eight sample-rate-conversion keys, which share the
        // on/off choices.
        for (int i = 0; i < 8; i++)
            staticInfo.put(AUD_SAMPLE_RATE_CONV_AES_I[i], param);
        //////////////////////////AFD//////////////////////////////
        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        staticInfo.put("dAFDMode_INFO", new MTParameter(chInf, 22, true, 2));
        // The AFD and VLI presence parameters share this status array, so editing an entry changes
        // both.
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo = new MTStatusInfo();
        stInfo.name = "AFD Presence";
        stInfo.status = status;
        staticInfo.put("dAFDStatus_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "VLI Presence";
        stInfo.status = status;
        staticInfo.put("dDetect_VLI_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Aspect Ratio";
        // One slot more than the label table; the extra last slot holds a blank entry with value
        // 0. With 16 labels the array has 17 entries and the blank sits at index 16.
        stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length + 1];
        for (int i = 0; i < AFD_STR_SMPTE2016.length; i++)
            stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016_RCP[i], 1);
        stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("", null, 0);
        staticInfo.put("dDetect_AFD_INDEX_INFO", new MTParameter(stInfo, 23, true, 1));
        // Both index keys get separate MTParameter objects built on the same status info, so they
        // carry the same names, labels and order.
        staticInfo.put("dDetect_VLI_INDEX_INFO", new MTParameter(stInfo, 23, true, 1));
    }
}
