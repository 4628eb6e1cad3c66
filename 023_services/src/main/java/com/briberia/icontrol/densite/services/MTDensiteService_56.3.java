package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTVBIDataInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_56 extends MTDensiteCardService2
    implements DEC1002_0056Interface, LumaChromaProcampListener, GenericControlParameterListener,
    MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener,
    MillisCountTimerClient, MTRawDataProducer, LightCCParserAlarmListener, XDSListener
{

    /**
     * One map shared by every instance, since it is static. It is a raw HashMap, so values come
     * back as Object and callers must cast them to MTParameter. It must be assigned before
     * initStaticMap runs, or the first put throws a NullPointerException.
     */
    static private HashMap staticMap;

    // Fills the shared map of parameter descriptors, keyed by "<parameter>_INFO"
    private static void initStaticMap()
    {
        // This one array is shared by vLineGrabberEnable, vTest and aMeter_E_1 to aMeter_E_4.
        // Replacing an element here changes all six parameters at once. Keep GenericKeys[19] at
        // index 0 and GenericKeys[18] at index 1, because the six parameters rely on that order.
        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        MTStatus []status = new MTStatus[3];
        status[0] = new MTStatus("Double", LEX.GenericKeys_RCP[45], 1);
        status[1] = new MTStatus("Single", LEX.GenericKeys_RCP[44], 1);
        status[2] = new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3);
        stInfo.status = status;
        // Rear Type and dScopeStatus below both use a status descriptor with 23 and 1, the same as
        // every other status entry.
        MTParameter param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dRearType_INFO", param);

        MTParamInfo stringInfo = new MTParamInfo("serialNumber");
        param = new  MTParameter(stringInfo, 24, true , 1);
        staticMap.put("serialNumber_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[49];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);
        status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dScopeStatus_INFO", param);

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[91],LEX.GenericKeys_RCP[91],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vThumb_M_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[65];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vThumb_F_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[62];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],LEX.GenericKeys_RCP[95],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],LEX.GenericKeys_RCP[96],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],LEX.GenericKeys_RCP[97],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vThumb_Q_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
        // Fills indices 1 to 10 with "1 sec" to "10 sec", so for every index above 0 the index
        // equals the seconds shown. For example, index 3 reads "3 sec". Index 0 stays "Fast".
        for(int i=1; i <11; ++i)  chInf.choices[i] = new MTChoice(""+i+" sec",null, true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vThumb_R_INFO", param);



        stringInfo = new MTParamInfo("Line21");
        param = new  MTParameter(stringInfo, 24, true , 1);
        staticMap.put("rtspURL_Line21_INFO", param);

        stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
        param = new  MTParameter(stringInfo, 24, true , 1);
        staticMap.put("rtspURL_Thumb_INFO", param);

        stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
        param = new  MTParameter(stringInfo, 24, true , 1);
        staticMap.put("rtspURL_LineGrabber_INFO", param);


        // This list repeats the vThumb_R list above but is a separate array. Editing one list does
        // not change the other, so keep both in step when they must match.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
        for(int i=1; i <11; ++i)  chInf.choices[i] = new MTChoice(""+i+" sec",null, true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vLineGrabberRate_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = onOffChoice;
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vLineGrabberEnable_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        // Entries 0 to 5 use the same keys, in the same order, as the six entries of vFormatIn
        // below. The extra entries 6 to 8 use severity 3. If the format lists change, both
        // descriptors need the same change.
        status = new MTStatus[9];
        status[0] = new MTStatus(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47],
1);
        status[1] = new MTStatus(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48],
1);
        status[2] = new MTStatus(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49],
1);
        status[3] = new MTStatus(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51],
1);
        status[4] = new MTStatus(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130],
1);
        status[5] = new MTStatus(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131],
1);
        status[6] = new MTStatus(LEX.GenericKeys[200], LEX.GenericKeys_RCP[200],
3);
        status[7] = new MTStatus(LEX.GenericKeys[5], LEX.GenericKeys_RCP[5],
3);
        // This is the only entry here given fixed English text instead of a LEX key.
        status[8] = new MTStatus("Bad Format (Forced format Mismatch)", "BAD", 3);

        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("avStatusIn_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[95];
        status = new MTStatus[6];
        status[0] = new MTStatus(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47], 1);
        status[1] = new MTStatus(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48],  1);
        status[2] = new MTStatus(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49], 1);
        status[3] = new MTStatus(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51], 1);
        status[4] = new MTStatus(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130], 1);
        status[5] = new MTStatus(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131], 1);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("vFormatIn_INFO", param);


        // Pairs of entries share the same remote keys: RCP[79] for indices 0, 2 and 4, and RCP[80]
        // for 1, 3 and 5. Only the display key tells each pair apart.
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference In Use";
        status = new MTStatus[9];
        status[0] = new MTStatus(LEX.GenericKeys[246],  LEX.GenericKeys_RCP[79] , 1);
        status[1] = new MTStatus(LEX.GenericKeys[247],  LEX.GenericKeys_RCP[80] , 1);
        status[2] = new MTStatus(LEX.GenericKeys[244],  LEX.GenericKeys_RCP[79] , 1);
        status[3] = new MTStatus(LEX.GenericKeys[245],  LEX.GenericKeys_RCP[80] , 1);
        status[4] = new MTStatus(LEX.GenericKeys[248],  LEX.GenericKeys_RCP[79] , 0);
        status[5] = new MTStatus(LEX.GenericKeys[249],  LEX.GenericKeys_RCP[80] , 0);
        status[6] = new MTStatus(LEX.GenericKeys[78], null, 2);
        status[7] = new MTStatus(LEX.GenericKeys[1], null, 3);
        status[8] = new MTStatus(LEX.GenericKeys[201],  LEX.GenericKeys_RCP[201] , 0);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("vRefType_INFO", param);


        // Allowed range is -40.0 to 40.0 with the unit "degrees". The next slider runs from -64.0
        // to 64.0 and has an empty unit string.
        MTSliderInfo slInfo = new MTSliderInfo("Hue",-40.0, 40.0,  1.0 , 10, 0.0, "degrees");
        param = new  MTParameter(slInfo, 21, true , 1);
        staticMap.put("vHue_INFO", param);
        slInfo = new MTSliderInfo("Black Level",-64.0, 64.0,  1.0,  10, 0.0, "");
        param = new  MTParameter(slInfo, 21, true , 1);
        staticMap.put("vSetup_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[9];
        chInf.choices = onOffChoice;
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vTest_INFO", param);

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[44];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64],LEX.GenericKeys_RCP[64],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[66],LEX.GenericKeys_RCP[65],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vVBlankMode_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        // Both text fields use the same literal "OFF" and "ON" instead of LEX keys.
        status[0] = new MTStatus("OFF","OFF",1);
        status[1] = new MTStatus("ON","ON",2);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dLocalConfig_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
        param = new  MTParameter(chInf, 22, true , 2);
        // dLoadFactory and dLoadConfig share GenericKeys[33] as their second choice and differ
        // only in the first.
        staticMap.put("dLoadFactory_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("dLoadConfig_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84],LEX.GenericKeys_RCP[84],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85],LEX.GenericKeys_RCP[85],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86],LEX.GenericKeys_RCP[86],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87],LEX.GenericKeys_RCP[87],true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115],LEX.GenericKeys_RCP[115],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("dUserMode_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("dSaveConfig_INFO", param);

        // A single MTChoiceInfo backs both aGrpToMux1 and aGrpToMux2, each wrapped in its own
        // MTParameter. Editing its name or choices changes both.
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[79];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[99],LEX.GenericKeys_RCP[99],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[100],LEX.GenericKeys_RCP[100],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[101],LEX.GenericKeys_RCP[101],true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[102],LEX.GenericKeys_RCP[102],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("aGrpToMux1_INFO", param);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("aGrpToMux2_INFO", param);


        // Index 0 is GenericKeys[75]. Indices 1 to 6 repeat the six vFormatIn keys in the same
        // order, so choice i matches vFormatIn status i-1. For example, choice 1 matches status 0,
        // which is GenericKeys[47].
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[95];
        chInf.choices = new MTChoice[7];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[47],LEX.GenericKeys_RCP[47],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[48],LEX.GenericKeys_RCP[48],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[49],LEX.GenericKeys_RCP[49],true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[51],LEX.GenericKeys_RCP[51],true);
        chInf.choices[5] = new MTChoice(LEX.GenericKeys[130],LEX.GenericKeys_RCP[130],true);
        chInf.choices[6] = new MTChoice(LEX.GenericKeys[131],LEX.GenericKeys_RCP[131],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vFormatEncoderForced_INFO", param);


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[84];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[134], LEX.GenericKeys_RCP[134],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[136], LEX.GenericKeys_RCP[136], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[135], LEX.GenericKeys_RCP[135], true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vSourceType_INFO", param);


        // Index 2 uses fixed text together with the remote key RCP[5]. The other four indices use
        // LEX keys.
        chInf = new MTChoiceInfo();
        chInf.name = "Calibration";
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[142], LEX.GenericKeys_RCP[142],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[145], LEX.GenericKeys_RCP[145],true);
        chInf.choices[2] = new MTChoice("Unable to Start",LEX.GenericKeys_RCP[5],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[143], LEX.GenericKeys_RCP[143],true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[144], LEX.GenericKeys_RCP[144],true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vCalibration_INFO", param);

       // The four meter enable entries differ only in title. They all reuse the shared on/off
       // array.
       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[239];
       chInf.choices = onOffChoice;
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_E_1_INFO", param);

       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[240];
       chInf.choices = onOffChoice;
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_E_2_INFO", param);

       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[241];
       chInf.choices = onOffChoice;
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_E_3_INFO", param);

       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[242];
       chInf.choices = onOffChoice;
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_E_4_INFO", param);


       chInf = new MTChoiceInfo();
       chInf.name = LEX.GenericTitles[234];
       chInf.choices = new MTChoice[3];
       chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
       chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
       chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
       param = new  MTParameter(chInf, 22, true , 2);
       staticMap.put("aMeter_freq_INFO", param);


       MTChoiceInfo chInfo = new  MTChoiceInfo();
       chInfo.name = LEX.GenericTitles[245];
       chInfo.choices = new MTChoice[3];
       chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
       chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
       chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
       param = new  MTParameter(chInfo, 22, true , 2);
       staticMap.put("dCardSystemConfig_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        // The array st is shared by dAbusA1Pres and dAbusA2Pres. The two status descriptors differ
        // only in name.
        MTStatus[] st = new MTStatus[2];
        st[0] = new MTStatus(LEX.GenericKeys[19], null,0);
        st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dAbusA1Pres_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dAbusA2Pres_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dCardSystemStatus_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[267];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], null,1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[276], null, 2);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[91], null, 2);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[279], null, 2);
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("avTestStatus_INFO", param);

        // This status array is also reused by aAlarmErrStatus below. Changing an element here
        // changes both alarm descriptors.
        stInfo = new MTStatusInfo();
        stInfo.name = "Video Alarms Status";
        status = new MTStatus[3];
        status[0] = new MTStatus("OK",null,1);
        status[1] = new MTStatus("Error",null, 3);
        status[2] = new MTStatus("Disabled",null, 0);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("vAlarmErrStatus_INFO", param);

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Alarms Status";
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("aAlarmErrStatus_INFO", param);


        stInfo = new MTStatusInfo();
        stInfo.name = "Probe Option";
        // Assigning a new array to status leaves the alarm descriptors above holding the old
        // array. Only later entries see this one.
        status = new MTStatus[2];
        status[0] = new MTStatus("Probe Option is NOT Activated",null, 0);
        status[1] = new MTStatus("Probe Option is Activated",null, 1);
        stInfo.status = status;
        param = new  MTParameter(stInfo, 23, true , 1);
        staticMap.put("dProbeStatus_INFO", param);





        // This is the only descriptor built with 1 and 1, unlike the choice, status, slider and
        // string pairs used above.
        param = new MTParameter( new MTVBIDataInfo("vbidata"), 1, true , 1);
        staticMap.put("VBI_DATA_INFO", param);

       	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices = new MTChoice[2];
        // Both choices pair fixed text with a short fixed remote code instead of LEX keys.
        chInf.choices[0] = new MTChoice("20 bits","20BT",true);
        chInf.choices[1] = new MTChoice("24 bits","24BT", true);
        param = new  MTParameter(chInf, 22, true , 2);
        staticMap.put("vAUDInsert_INFO", param);

    }

}
