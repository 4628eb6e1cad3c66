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

/**
 * Card service that registers the display metadata for each parameter under a String key ending in
 * "_INFO". Interface constants such as AUD_MUTE_AES_I are used as map keys below.
 */
public class MTDensiteService_71 extends MTDensiteCardService2
					 	 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {
	/**
	 * Raw map shared by every instance of this class. A put with an existing key replaces the
	 * earlier value, so running the fill twice leaves one entry per key.
	 */
	static HashMap staticInfo = new HashMap();
    
    /**
     * Shared by reference as the choice array of several parameters below. Writing into one of its
     * two slots changes every parameter that points at it.
     */
    static MTChoice[] onOffChoice = new MTChoice[2];

    private int logID_Test_S = -1;

    
    protected void addSpecificAlarms(String system) {}

    protected void reinit() {
        // Sets the log ID back to the same -1 it starts with, so a reinitialised service matches a
        // fresh one.
        logID_Test_S = -1;
    }

    /**
     * Builds every entry of staticInfo. In this method each MTChoiceInfo is wrapped with 22 and
     * each MTStatusInfo with 23.
     */
    private static void fillStaticInfo() {

        MTChoiceInfo chInf = new MTChoiceInfo();
        
        chInf.name = LEX.GenericKeys[32];
        // Within each info, the position of a choice or status in its array is its index.
        // Inserting an entry in the middle shifts every later index by one.
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

        MTStatusInfo stInfo = new MTStatusInfo();
        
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
      
        // The array length must equal the number of entries assigned below. A slot left unassigned
        // stays null.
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
        
        // Entries 13 to 15 are the non-format conditions and carry 3 where the format entries
        // carry 1.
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
        stInfo.status[3] = new MTStatus(LEX.GenericTitles[9] + " and Tone ", null, 2);
        staticInfo.put("dVidAudTest_INFO", new MTParameter(stInfo, 23, true, 1));            

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = onOffChoice;
        // One MTParameter object is stored under all eight mute keys, so changing its contents
        // changes all eight channels together.
        MTParameter muteParam = new MTParameter(chInf, 22, true, 2);
        // Reads indices 0 to 7, so AUD_MUTE_AES_I needs at least 8 entries or the call throws
        // ArrayIndexOutOfBoundsException. The same holds for each 8-step loop below and its key
        // array.
        for (int i = 0; i < 8; i++) {
			staticInfo.put(AUD_MUTE_AES_I[i], muteParam);
		}

        //aes status in
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[37];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[185], LEX.GenericKeys_RCP[185], 3);
        // Shared by the eight presence keys in the same way as muteParam.
        MTParameter aesLockParam = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_PRESENCE_INFO[i], aesLockParam);
        }
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericLogTitles[15];
        chInf.choices = onOffChoice;
        staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Auto Black";
        chInf.choices = onOffChoice;
        staticInfo.put("vAutoBlack_INFO", new MTParameter(chInf, 22, true, 2));
        
        // One choice array is used by all four group-assign parameters. Each parameter still gets
        // its own MTChoiceInfo because each has a different name.
        MTChoice[] grpSrcChoice = new MTChoice[6];
    	grpSrcChoice[0] = new MTChoice(LEX.GenericKeys[332], LEX.GenericKeys_RCP[332], true);
    	grpSrcChoice[1] = new MTChoice(LEX.GenericKeys[333], LEX.GenericKeys_RCP[333], true);
    	grpSrcChoice[2] = new MTChoice(LEX.GenericKeys[334], LEX.GenericKeys_RCP[334], true);
    	grpSrcChoice[3] = new MTChoice(LEX.GenericKeys[335], LEX.GenericKeys_RCP[335], true);
    	grpSrcChoice[4] = new MTChoice(LEX.GenericKeys_RCP[62], null, true);
		grpSrcChoice[5] = new MTChoice(LEX.GenericKeys[336], LEX.GenericKeys_RCP[336], true);
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[276];
        chInf.choices = grpSrcChoice;
        // Only indices 0 to 3 of AUD_ASSIGN_GRP_I are registered.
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
        // This entry and dLtcAtcDelay_INFO pass 1 as the last argument, while the other choice
        // entries here pass 2.
        staticInfo.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Delay";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("None", "NONE", true);
        chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
        chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
        chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
        staticInfo.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22, true, 1));
        
        //group status in
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 3);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        // Four keys rather than eight, so AUD_GRP_I needs at least 4 entries.
        for (int i = 0; i < 4; i++) {
            staticInfo.put(AUD_GRP_I[i], paramAudio);
        }
        //ltc monitoring
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = new MTStatus[2];
        // Unlike the group status above, the off state here carries 0.
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        staticInfo.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23, true, 1));
        
        
        // A fresh MTChoiceInfo is built on each pass because each channel takes its own name from
        // AES_NAME[i]. AES_NAME therefore also needs at least 8 entries.
        for (int i = 0; i < 8; i++) {
        	chInf = new MTChoiceInfo();
        	chInf.name = AES_NAME[i];
        	chInf.choices = onOffChoice;
            staticInfo.put(AUD_TEST_AES_I[i], new MTParameter(chInf, 22, true, 2));
		}
        
        //audio format
        stInfo = new MTStatusInfo();
        stInfo.name = "Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[189], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[188], null, 1);
        MTParameter useParam = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_FORMAT_AES_I[i], useParam);
        }

        //audio encoding
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[265];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("PCM", null, 1);
        stInfo.status[1] = new MTStatus("NPCM", null, 1);
        // The variable param is reused for the next three blocks. Each reassignment points at a
        // new MTParameter, so entries already stored under earlier keys keep their own object.
        MTParameter param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_ENCODING_AES_I[i], param);
        }

        //audio mode (two ch, one ch, pri/sec, stereo, ...)
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[264];
        // Six states, indices 0 to 5. Index 0 is the "N/I" entry, as in the emphasis and
        // word-length lists.
        stInfo.status = new MTStatus[6];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("Two Ch", "2CH", 1);
        stInfo.status[2] = new MTStatus("One Ch", "1CH", 1);
        stInfo.status[3] = new MTStatus("Pri/Sec", "PRS", 1);
        stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
        stInfo.status[5] = new MTStatus("Other", "OTHR", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_Mode_Data_AES_I[i], param);
        }

        //audio emphasis
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[155];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("N/I", "N/I", 1);
        stInfo.status[1] = new MTStatus("No Emph.", "NOEM", 1);
        stInfo.status[2] = new MTStatus("50/15", "5015", 1);
        stInfo.status[3] = new MTStatus("J.17", "J.17", 1);
        param = new MTParameter(stInfo, 23, true, 1);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_EMPHASIS_AES_I[i], param);
        }

        //audio word length
        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        // Ten entries. Index n for n from 1 to 9 stands for a word length of 15 + n bits, so index
        // 5 is 20 bits. Index 0 is "N/I".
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
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_WORD_LEN_AES_I[i], param);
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
        staticInfo.put("aTCLoopTest_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Embed", "EMBD", true);
        chInf.choices[1] = new MTChoice("User Preset", "USER", true);
        staticInfo.put("dGPIEmbedMode_INFO", new MTParameter(chInf, 22, true, 2));

        //sample rate conversion
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[283];
        chInf.choices = onOffChoice;
        // One parameter object is shared by the eight sample-rate-conversion keys. It also shares
        // onOffChoice with the mute, test and auto-black entries.
        param = new MTParameter(chInf, 22, true, 2);
        for (int i = 0; i < 8; i++) {
            staticInfo.put(AUD_SAMPLE_RATE_CONV_AES_I[i], param);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        staticInfo.put("dAFDMode_INFO", new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = new MTStatus[2];
        // Index 0 carries 0 and index 1 carries 1, the same pattern as dLTCMonitoring_INFO.
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        staticInfo.put("dAFDStatus_INFO", new MTParameter(stInfo, 23, true, 1));

    }
}
