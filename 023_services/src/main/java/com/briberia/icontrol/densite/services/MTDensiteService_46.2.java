package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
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
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Service for the card behind DEC1001_0046Interface. It also takes procamp, generic control,
 * thumbnail and line-grabber parameter callbacks, and acts as a millisecond timer client and a raw
 * data producer.
 */
public class MTDensiteService_46
    extends MTDensiteCardService2
    implements DEC1001_0046Interface,

    LumaChromaProcampListener ,
    GenericControlParameterListener,
    MSBRelationInterface,
    Thumbnail_LineGrabber_Param_Listener  ,  
    MillisCountTimerClient ,
    MTRawDataProducer
{

    // Parameter descriptions shared by all instances, keyed by "<name>_INFO"
    private static HashMap staticMap;

    /////////////////////////////////////////////////////////
    // Private STATIC Method
    /////////////////////////////////////////////////////////

    // Fills the shared map with the description of each parameter of the card.
    private static void initStaticMap()
    {

        // This one array is shared by vTest and the four aMeter_E parameters. Replacing an element
        // here changes all five lists.
        MTChoice[] OnOffChoice =
            {
            new MTChoice(LEX.GenericKeys[19], null, true),
            new MTChoice(LEX.GenericKeys[18], null, true)
        };
        // These locals are reused block after block. Each block creates a new info object before
        // filling it, so earlier map entries are not touched, except where an object is
        // deliberately passed on.
        MTStatusInfo stInfo = null;
        MTStatus[] status = null;
        MTChoiceInfo chInf = null;


        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        status = new MTStatus[3];
        status[0] = new MTStatus("Double", LEX.GenericKeys_RCP[45], 1);
        status[1] = new MTStatus("Single", LEX.GenericKeys_RCP[44], 1);
        status[2] = new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3);
        stInfo.status = status;
        // The second MTParameter argument follows the info type throughout: 21 for sliders, 22 for
        // choices, 23 for statuses, 24 for string and integer fields. Choices pass 2 as the last
        // argument, all others pass 1. Keep new entries in that pattern.
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23,true,1));

        MTParamInfo stringInfo = new MTParamInfo("serialNumber");
        staticMap.put("serialNumber_INFO", new MTParameter(stringInfo, 24,true,1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[49];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);
        status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);
        stInfo.status = status;
        staticMap.put("dScopeStatus_INFO", new MTParameter(stInfo, 23,true,1));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
        staticMap.put("vThumb_M_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[65];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
        staticMap.put("vThumb_F_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[62];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
        staticMap.put("vThumb_Q_INFO",
                      new MTParameter(chInf, 22, true, 2));

        // Refresh rate: "Fast", then 1 to 10 seconds
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
        // Index i gets the label "i sec", so index 3 reads "3 sec" and index 10 reads "10 sec".
        // The loop bound must equal the array length of 11. A larger bound throws
        // ArrayIndexOutOfBoundsException. A smaller one leaves null entries at the end.
        for (int i = 1; i < 11; i++)
        {
            chInf.choices[i] = new MTChoice(i + " sec"
                                            , null
                                            , true);

        }

        staticMap.put("vThumb_R_INFO",
                      new MTParameter(chInf, 22, true, 2));

        stringInfo = new MTParamInfo(LEX.GenericTitles[66]);

        staticMap.put("rtspURL_Thumb_INFO",
                      new MTParameter(stringInfo, 24, true, 1));

        stringInfo = new MTParamInfo(LEX.GenericTitles[67]);

        staticMap.put("rtspURL_LineGrabber_INFO",
                      new MTParameter(stringInfo, 24, true, 1));



        // Same labels as the vThumb_R list, but built as separate objects. Editing one list does
        // not change the other, so keep them in step by hand.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
        for (int i = 1; i < 11; i++)
        {
            chInf.choices[i] = new MTChoice(i + " sec"
                                            , null
                                            , true);

        }

        staticMap.put("vLineGrabberRate_INFO",
                      new MTParameter(chInf, 22, true, 2));

        // The first six entries match vFormatIn in the same order. The last three are added here.
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[9];
        status[0] = new MTStatus(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47], 1);
        status[1] = new MTStatus(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48], 1);

        status[2] = new MTStatus(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49], 1);
        status[3] = new MTStatus(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51], 1);

        status[4] = new MTStatus(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130], 1);
        status[5] = new MTStatus(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131], 1);
        status[6] = new MTStatus(LEX.GenericKeys[200], LEX.GenericKeys_RCP[200], 3);
        status[7] = new MTStatus(LEX.GenericKeys[5], LEX.GenericKeys_RCP[5], 3);
        status[8] = new MTStatus("Bad Format (Forced format Mismatch)"
                , "BAD"
                , 3);


        stInfo.status = status;
        staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // Same title as vFormatEncoderForced.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[95];
        status = new MTStatus[6];
        status[0] = new MTStatus(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47], 1);
        status[1] = new MTStatus(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48], 1);

        status[2] = new MTStatus(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49], 1);
        status[3] = new MTStatus(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51], 1);

        status[4] = new MTStatus(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130], 1);
        status[5] = new MTStatus(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131], 1);


        stInfo.status = status;
        staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Reference In Use";
        status = new MTStatus[9];
        // Entries come in pairs that share short labels. Indices 0, 2 and 4 all use
        // GenericKeys_RCP[79], and indices 1, 3 and 5 all use GenericKeys_RCP[80]. Only the long
        // label tells the members of a pair apart.
        status[0] = new MTStatus(LEX.GenericKeys[246], LEX.GenericKeys_RCP[79], 1);
        status[1] = new MTStatus(LEX.GenericKeys[247], LEX.GenericKeys_RCP[80], 1);

        status[2] = new MTStatus(LEX.GenericKeys[244], LEX.GenericKeys_RCP[79], 1);
        status[3] = new MTStatus(LEX.GenericKeys[245], LEX.GenericKeys_RCP[80], 1);

        status[4] = new MTStatus(LEX.GenericKeys[248], LEX.GenericKeys_RCP[79], 0);
        status[5] = new MTStatus(LEX.GenericKeys[249], LEX.GenericKeys_RCP[80], 0);
        status[6] = new MTStatus(LEX.GenericKeys[78], null, 2);
        status[7] = new MTStatus(LEX.GenericKeys[1], null, 3);
        status[8] = new MTStatus(LEX.GenericKeys[201], LEX.GenericKeys_RCP[201], 0);
        stInfo.status = status;
        staticMap.put("vRefType_INFO", new MTParameter(stInfo, 23, true, 1));

        MTSliderInfo slInfo = new MTSliderInfo("Hue", -40.0, 40.0, 1.0, 10, 0.0, "degrees");

        staticMap.put("vHue_INFO",
                      new MTParameter(slInfo, 21, true, 1));


        slInfo = new MTSliderInfo("Black Level", -64.0, 64.0, 1.0, 10, 0.0, "");

        staticMap.put("vSetup_INFO",
                      new MTParameter(slInfo, 21, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[9];
        // This is the shared OnOffChoice array, not a copy.
        chInf.choices = OnOffChoice;
        staticMap.put("vTest_INFO",
                      new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[44];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);

        // The long and short labels here come from different lexicon indices.
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65], true);
        staticMap.put("vVBlankMode_INFO",
                      new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        staticMap.put("dLocalConfig_INFO",
                      new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticMap.put("dLoadFactory_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);

        // Five choices, the last taken from a separate lexicon index.
        staticMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));



        // Both audio groups to mux share the same choice list
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[79];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
        // Both keys hold the very same MTChoiceInfo, name included. A change made through either
        // entry shows up in the other.
        staticMap.put("aGrpToMux1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aGrpToMux2_INFO", new MTParameter(chInf, 22, true, 2));

        // GenericKeys[75] comes first here, so the six formats sit one index higher than in
        // vFormatIn. For example, GenericKeys[47] is at index 0 there and at index 1 here.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[95];
        chInf.choices = new MTChoice[7];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51], true);
        chInf.choices[5] = new MTChoice(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130], true);
        chInf.choices[6] = new MTChoice(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131], true);
        staticMap.put("vFormatEncoderForced_INFO", new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[84];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[134], LEX.GenericKeys_RCP[134], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[136], LEX.GenericKeys_RCP[136], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[135], LEX.GenericKeys_RCP[135], true);
        staticMap.put("vSourceType_INFO",
                      new MTParameter(chInf, 22, true, 2));

        ////////////////////  CARD SYSTEM

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[245];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
        staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        // The same status list is shared by both audio bus presence parameters
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        MTStatus[] st = new MTStatus[2];
        st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        stInfo.status = st;
        staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        // A new MTStatusInfo gives this entry its own title, while its status array is the same
        // object as dAbusA1Pres's. Editing st affects both entries.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        // The status array is filled in place after being assigned to the info object, so the info
        // object sees every entry.
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
        staticMap.put("dCardSystemStatus_INFO",
                      new MTParameter(stInfo,
                                      23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[267];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[276], null, 2);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[91], null, 2);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[279], null, 2);
        staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        // The title and the third choice's long label are literals, while the other labels come
        // from LEX.
        chInf.name = "Calibration";
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[142], LEX.GenericKeys_RCP[142], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[145], LEX.GenericKeys_RCP[145], true);
        chInf.choices[2] = new MTChoice("Unable to Start", LEX.GenericKeys_RCP[5], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[143], LEX.GenericKeys_RCP[143], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[144], LEX.GenericKeys_RCP[144], true);
        staticMap.put("vCalibration_INFO",
                      new MTParameter(chInf, 22, true, 2));

        // A single MTIntegerInfo, used only for dTakeStreamCtrlSlot.
        final MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");

        staticMap.put("dTakeStreamCtrlSlot_INFO",
                      new MTParameter(
                slotNumberInfo, 24, true, 1));

        // The four meter enables differ only by title, GenericTitles[239] through [242], and all
        // share OnOffChoice.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[239];
        chInf.choices = OnOffChoice;
        staticMap.put("aMeter_E_1_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[240];
        chInf.choices = OnOffChoice;
        staticMap.put("aMeter_E_2_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[241];
        chInf.choices = OnOffChoice;
        staticMap.put("aMeter_E_3_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[242];
        chInf.choices = OnOffChoice;
        staticMap.put("aMeter_E_4_INFO",
                      new MTParameter(chInf, 22, true, 2));

        // The middle choice reuses the GenericKeys[93] label also used by vThumb_F. No short
        // labels are given for this list.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[234];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
        staticMap.put("aMeter_freq_INFO",
                      new MTParameter(chInf, 22, true, 2));
    }

}
