package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Names such as MODULES, XVP3901_REARS and the value lists used without qualification are neither
 * declared here nor statically imported, and the class extends nothing. They are inherited from
 * XVP1801_0073Interface.
 */
public class AMX3981_ToolClass implements XVP1801_0073Interface
{
    /**
     * This array object is stored by reference in every choice descriptor that uses it, including
     * freeze, film mode, crop center, GPI and factory options. Filling in or replacing an entry
     * affects all of those descriptors together.
     */
    static MTChoice[] onOffChoice = new MTChoice[2];

    /**
     * initStaticMap copies this reference into many status descriptors when it runs. It must
     * already hold its final array by then; assigning a new array afterwards does not reach
     * descriptors built before.
     */
    static MTStatus[] onOffStatus;

    static MTChoice[] choicesOffAuto;

    final static String[] META_DATA;
    final static String[] META_DATA_RCP;

    static String[] DELAY_SEC;

    final static String IN1_STATUSS = "Input 1 status";
    final static String IN2_STATUSS = "Input 2 status";
    final static String STATUS_NOT_USED = "Status available in Key/Fill mode only";

    static MTChoice[] abusSel_V;

    static String[][] chExt;

    static String[][] paramExt;

    static String[][] chExtOu1;

    static String[][] paramExtOu1;

    static String[][] chExtOu2;

    static String[][] paramExtOu2;

    static MTChoice[] abusSel_V_A1;

    static MTChoice[] abusSel_V_A1_A2;

    final static MTChoice[] channelSel_8;

    final static MTChoice[] channelSel_16;
    final static MTChoice[] channelSel_32;

    final static String[] REF_PRESENCE_STR;

    final static String[] DIALNORM_DATA;
    final static String[][] CH_DNMIX;
    final static String[][] CH_DNMIX_RCP;

    final static String[] DELAY_FRAMES_5997;

    final static String[] DELAY_FRAMES_50;

    final static String[] DELAY_FRAMES_RCP;
    /** Static constants*/
    final static int SRC_TYPE_V           = 0;
    final static int SRC_TYPE_V_A1        = 1;
    final static int SRC_TYPE_V_A1_E1     = 2;
    final static int SRC_TYPE_V_A1_A2     = 3;
    final static int SRC_TYPE_V_A1_E1_A2  = 4;
    final static int SRC_TYPE_V_A1_A2_E2  = 5;
    final static int SRC_TYPE_V_A1_E1_A2_E2 = 6;

    /**
     * Being static, this one formatter is shared by every instance. DecimalFormat does no locking
     * of its own, so callers on different threads have to take turns using it.
     */
    static DecimalFormat decimalTimingFormat;

    /** Fills the map with the parameter descriptors of the card's static keys. */
    static void initStaticMap( Map staticMap )
    {
        // Each map entry is keyed by a string ending in "_INFO". Putting a key that is already
        // present replaces the earlier descriptor, and nothing is removed from the map first.
        MTStatusInfo stInfo = new MTStatusInfo(); stInfo.name = "Rear Type";
        MTStatus[] status = new MTStatus[8];
        // XVP3901_REARS needs at least eight entries. Entries 6 and 7 carry level 3, while entries
        // 0 to 5 carry level 1.
        status[ 0 ] = new MTStatus( XVP3901_REARS[ 0 ], null, 1 );
        status[ 1 ] = new MTStatus( XVP3901_REARS[ 1 ], null, 1 );
        status[ 2 ] = new MTStatus( XVP3901_REARS[ 2 ], null, 1 );
        status[ 3 ] = new MTStatus( XVP3901_REARS[ 3 ], null, 1 );
        status[ 4 ] = new MTStatus( XVP3901_REARS[ 4 ], null, 1 );
        status[ 5 ] = new MTStatus( XVP3901_REARS[ 5 ], null, 1 );
        status[ 6 ] = new MTStatus( XVP3901_REARS[ 6 ], null, 3 );
        status[ 7 ] = new MTStatus( XVP3901_REARS[ 7 ], null, 3 );
        stInfo.status = status;
        staticMap.put( "dRearType_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 61 ];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 91 ], LEX.GenericKeys_RCP[ 91 ], true );
        chInf.choices[2] = new MTChoice( "Test", null, true );
        staticMap.put( "vThumb_M_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 62 ];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 95 ], LEX.GenericKeys_RCP[ 95 ], true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 96 ], LEX.GenericKeys_RCP[ 96 ], true );
        chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 97 ], LEX.GenericKeys_RCP[ 97 ], true );
        staticMap.put( "vThumb_Q_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 63 ];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice( "Fast",  LEX.GenericKeys_RCP[ 98 ], true );
        // Index 0 is "Fast", and index i from 1 to 10 reads "i sec", so index 3 is "3 sec". The
        // array size of 11 must stay one more than the largest second count.
        for ( int i = 1 ; i < 11 ; ++i )
            chInf.choices[i] = new MTChoice( new StringBuffer().append( i ).append( " sec" ).toString(), null, true );
        staticMap.put( "vThumb_R_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        MTParamInfo stringInfo = new MTParamInfo( LEX.GenericTitles[ 66 ] );
        staticMap.put( "rtspURL_Thumb_INFO", new MTParameter( stringInfo, 24, true, 1 ) );

        stInfo = new MTStatusInfo(); stInfo.name = LEX.GenericTitles[ 27 ];
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 19 ], null, 1 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 18 ], null, 2 );
        stInfo.status = status;
        staticMap.put( "dLocalConfig_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 28 ];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Load Factory...", LEX.GenericKeys_RCP[ 32 ], true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 33 ], LEX.GenericKeys_RCP[ 33 ], true );
        staticMap.put( "dLoadFactory_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 234 ];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 241 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 93 ],  null, true );
        chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 242 ], null, true );
        staticMap.put( "aMeter_freq_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 245 ];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 252 ], LEX.GenericKeys_RCP[ 252 ], true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 253 ], LEX.GenericKeys_RCP[ 253 ], true );
        chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 254 ], LEX.GenericKeys_RCP[ 254 ], true );
        staticMap.put( "dCardSystemConfig_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 140 ];
        status = new MTStatus[4];
        // Entries 2 and 3 carry the same label and differ only in their last argument.
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 19 ],  null, 0 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 18 ],  null, 1 );
        status[ 2 ] = new MTStatus( LEX.GenericKeys[ 154 ], null, 2 );
        status[ 3 ] = new MTStatus( LEX.GenericKeys[ 154 ], null, 3 );
        stInfo.status = status;
        MTParameter paramAudio = new MTParameter( stInfo, 23, true, 1 );
        // A single MTParameter object serves every key in AMX_AUD_PRESENCE_AES_INFO. The loop
        // follows the array length, so the number of keys can change freely.
        for ( int i = 0 ; i < AMX_AUD_PRESENCE_AES_INFO.length ; ++i )
            staticMap.put( AMX_AUD_PRESENCE_AES_INFO[ i ], paramAudio );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 140 ];
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 154 ],  null, 0 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 0 ],  null, 1 );
        stInfo.status = status;
        paramAudio = new MTParameter( stInfo, 23, true, 1 );
        // Every AUD_GRPS_I key shares this one two-entry descriptor.
        for ( int i = 0 ; i < AUD_GRPS_I.length ; ++i )
            staticMap.put( AUD_GRPS_I[ i ], paramAudio );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 140 ];
        status = new MTStatus[4];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 19 ],  null, 0 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 0 ],  null, 1 );
        status[ 2 ] = new MTStatus( LEX.GenericKeys[ 154 ], null, 2 );
        status[ 3 ] = new MTStatus( LEX.GenericKeys[ 154 ], null, 3 );
        stInfo.status = status;
        MTParameter param = new MTParameter( stInfo, 23, true, 1 );
        // The bound is the literal 32, not the array length. AUD_SILENCE_I must hold at least 32
        // keys, and any keys past 32 get no descriptor. All 32 keys map to the same MTParameter
        // object.
        for ( int i = 0 ; i < 32 ; ++i )
            staticMap.put( IC_StringKeys.AUD_SILENCE_I[ i ], param );

        /** MD Common  */
        stInfo = new MTStatusInfo();
        stInfo.name = " A1 Card Presence";
        // The four presence descriptors at lines 195 to 210 all hold this one array, so changing
        // an entry changes every one of them. Their names differ; the leading spaces in two of
        // them are kept as written.
        MTStatus[] st = new MTStatus[2];
        st[ 0 ] = new MTStatus( LEX.GenericKeys[ 19 ], null, 0 );
        st[ 1 ] = new MTStatus( LEX.GenericKeys[ 18 ], null, 1 );
        stInfo.status = st;
        staticMap.put( "dAbusA1Pres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = " A2 Card Presence";
        // The same st array as the A1 card entry above is reused, not a copy.
        stInfo.status = st;
        staticMap.put( "dAbusA2Pres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "A1 Module Presence";
        stInfo.status = st;
        staticMap.put( "dAbusE1Pres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "A2 Module Presence";
        stInfo.status = st;
        staticMap.put( "dAbusE2Pres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 72 ];
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( LEX.GenericKeys[ 103 ], null, 2 );
        status[ 1 ] = new MTStatus( LEX.GenericKeys[ 104 ], null, 1 );
        stInfo.status = status;
        staticMap.put( "dAudOptionStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "Key/Fill Option";
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( "Key/Fill Option is Not Activated", null, 2 );
        status[ 1 ] = new MTStatus( "Key/Fill Option is Activated", null, 1 );
        stInfo.status = status;
        staticMap.put( "dKeyFillOptionStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "IAP Option";
        status = new MTStatus[2];
        status[ 0 ] = new MTStatus( "IAP Option is Not Activated", null, 2 );
        status[ 1 ] = new MTStatus( "IAP Option is Activated", null, 1 );
        stInfo.status = status;
        staticMap.put( "dIAPStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Lock Input Selection";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Update Input Select with User Preset", LEX.GenericKeys[ 18 ], true );
        chInf.choices[1] = new MTChoice( "Do not change Input Select with User Preset", LEX.GenericKeys[ 19 ], true );
        staticMap.put( "dGpiConfig_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Proc Mode";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "YCbCr", "YBR", true );
        chInf.choices[1] = new MTChoice( "RGB", "RGB", true );
        staticMap.put( "vVideoMode_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        /** Input Status*/
        MTStatus[] inStatuses = new MTStatus[2];
        // Input 1 has two statuses while Input 2 has four. The two descriptors are not
        // interchangeable by index.
        inStatuses[ 0 ] = new MTStatus( LEX.GenericKeys[ 173 ], null, 3 );
        inStatuses[ 1 ] = new MTStatus( LEX.GenericKeys[ 0 ], null, 1 );
        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1";
        stInfo.status = inStatuses;
        staticMap.put( "vCD1_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        inStatuses = new MTStatus[4];
        inStatuses[ 0 ] = new MTStatus( LEX.GenericKeys[ 173 ], null, 0 );
        inStatuses[ 1 ] = new MTStatus( LEX.GenericKeys[ 173 ], null, 2 );
        inStatuses[ 2 ] = new MTStatus( LEX.GenericKeys[ 173 ], null, 3 );
        inStatuses[ 3 ] = new MTStatus( LEX.GenericKeys[ 0 ], null, 1 );
        stInfo = new MTStatusInfo();
        stInfo.name = "Input 2";
        stInfo.status = inStatuses;
        staticMap.put( "vCD2_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Presence statuses*/
        stInfo = new MTStatusInfo();
        // The name is one space followed by the title, built at run time rather than written as a
        // literal.
        stInfo.name = new StringBuffer().append( " " ).append( LEX.GenericTitles[ 140 ] ).toString();
        // The five presence keys below each get their own MTParameter, but all of them wrap this
        // one stInfo. Changing its name or statuses changes all five.
        stInfo.status = onOffStatus;
        staticMap.put( "vDOLBYPres_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        staticMap.put( "dCCPresence_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        staticMap.put( "vSdiTimecode_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        staticMap.put( "vSdiTimecode2_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        staticMap.put( "vNameDropperPres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Test Signal*/
        chInf = new MTChoiceInfo();
        chInf.name = "Color Bars & Tone";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 18 ], null, true );
        staticMap.put( "vTest_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Freeze Type";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice( "Field 1", "FLD1", true);
        chInf.choices[1] = new MTChoice( "Field 2", "FLD2", true);
        chInf.choices[2] = new MTChoice( "Frame", "FRM", true);
        chInf.choices[3] = new MTChoice( LEX.GenericKeys[ 82 ], LEX.GenericKeys_RCP[ 82 ], true );
        staticMap.put( "vFrzType_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Auto Freeze";
        chInf.choices = onOffChoice;
        staticMap.put( "vFrzMode_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Activate Manual Freeze";
        chInf.choices = onOffChoice;
        staticMap.put( "vFrzManual_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        /** Aspect Ratio, URS and Cropping */
        chInf = new MTChoiceInfo();
        chInf.name = "Aspect";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 166 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 167 ], null, true );
        staticMap.put( "vAspectRatioOut_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 56 ];
        chInf.choices = new MTChoice[3];           // 3 choices
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 19 ], LEX.GenericKeys_RCP[ 19 ], true );
        chInf.choices[1] = new MTChoice( "URS 29.97 Hz", "2997 Hz", true );
        chInf.choices[2] = new MTChoice( "URS 25 Hz", "25 Hz", true );
        staticMap.put( "dUrsType_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 99 ];
        chInf.choices = onOffChoice;
        // One MTParameter object covers the HD and SD vertical and horizontal crop-center keys,
        // four keys in all.
        MTParameter paramCropCenter = new MTParameter( chInf, 22, true, 2 );
        staticMap.put( "vVcropCenter_INFO", paramCropCenter );
        staticMap.put( "vHcropCenter_INFO", paramCropCenter );
        staticMap.put( "vVcropCenter_SD_INFO", paramCropCenter );
        staticMap.put( "vHcropCenter_SD_INFO", paramCropCenter );

        /** AFD*/
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 140 ];
        stInfo.status = onOffStatus;
        staticMap.put( "dAFDStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Sig Generator*/
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 84 ];
        stInfo.status = new MTStatus[3];
        stInfo.status[ 0 ] = new MTStatus( LEX.GenericKeys[ 63 ], LEX.GenericKeys_RCP[ 63 ], 1 );
        stInfo.status[ 1 ] = new MTStatus( "Color Bars and Tone", "", 2 );
        stInfo.status[ 2 ] = new MTStatus( LEX.GenericTitles[ 275 ], LEX.GenericKeys_RCP[ 83 ], 2 );
        staticMap.put( "avTestStatus_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Reference Status*/
        stInfo = new MTStatusInfo(); stInfo.name = " External";
        stInfo.status = onOffStatus;
        staticMap.put( "dRefExtPres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo(); stInfo.name = "URS";
        stInfo.status = onOffStatus;
        staticMap.put( "dRefURSPres_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "RGB Gamut";
        chInf.choices = onOffChoice;
        staticMap.put( "vRgbGammut_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 59 ];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Save...", LEX.GenericKeys_RCP[ 89 ], true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 90 ], LEX.GenericKeys_RCP[ 90 ], true );
        // Save and Load pass false as the third argument, where the other choice descriptors here
        // pass true.
        staticMap.put( "dSaveConfig_INFO",  new MTParameter( chInf, 22, false, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 58 ];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Load...", LEX.GenericKeys_RCP[ 88 ],  true );
        chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 33 ], LEX.GenericKeys_RCP[ 33 ], true );
        staticMap.put( "dLoadConfig_INFO",  new MTParameter( chInf, 22, false, 2 ) );

        /** Cadence*/
        chInf = new MTChoiceInfo();
        chInf.name = "Film Mode";
        chInf.choices = onOffChoice;
        staticMap.put( "vFilmMode_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "3:2 Mode Disabled";
        chInf.choices = onOffChoice;
        staticMap.put( "vMode32Disable_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "2:2 Mode Disabled";
        chInf.choices = onOffChoice;
        staticMap.put( "vMode22Disable_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "5:5 Mode Disabled";
        chInf.choices = onOffChoice;
        staticMap.put( "vMode55Disable_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Card Parameters";
        chInf.choices = onOffChoice;
        staticMap.put( "dFactoryParam_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Card Alarms";
        chInf.choices = onOffChoice;
        staticMap.put( "dFactoryAlarm_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        stringInfo = new MTParamInfo( "AFD Detected" );
        staticMap.put( "dInputAFDDetected_INFO", new MTParameter( stringInfo, 24, true, 1 ) );

        stringInfo = new MTParamInfo( "AFD Inserted" );
        staticMap.put( "dOutputAFDInserted_SD_INFO", new MTParameter( stringInfo, 24, true, 1 ) );
        staticMap.put( "dOutputAFDInserted_HD_INFO", new MTParameter( stringInfo, 24, true, 1 ) );

        /** GPI*/
        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusIn1_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusIn2_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusUser1_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusUser2_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusUser3_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "";
        stInfo.status = onOffStatus;
        staticMap.put( "dGpiStatusUser4_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Select Input 1";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigIn1_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Select Input 2";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigIn2_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        // The In2 and In2_2 keys get separate descriptors with the same title.
        chInf = new MTChoiceInfo();
        chInf.name = "Select Input 2";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigIn2_2_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER1";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser1_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER2";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser2_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER3";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser3_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER4";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser4_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "USER5";
        chInf.choices = onOffChoice;
        staticMap.put( "dGpiConfigUser5_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 133 ];
        chInf.choices = new MTChoice[]
        {
          new MTChoice( LEX.GenericKeys[ 19 ], null, true ),
          new MTChoice( "AFD", null, true )
        };
        staticMap.put( "dAFDInsertion_HD_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[ 61 ];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 91 ], null, true );
        chInf.choices[1] = new MTChoice( LEX.GenericTitles[ 8 ], null, true );
        staticMap.put( "vThumb_Type_INFO",  new MTParameter( chInf, 22, true, 2 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Insertion";
        chInf.choices = new MTChoice[3];
        chInf.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        // META_DATA and META_DATA_RCP must each hold at least two entries, paired by index. The
        // same parameter is then registered for both HD and SD insertion.
        chInf.choices[ 1 ] = new MTChoice( META_DATA[ 0 ], META_DATA_RCP[ 0 ], true );
        chInf.choices[ 2 ] = new MTChoice( META_DATA[ 1 ], META_DATA_RCP[ 1 ], true );
        // The HD and SD insertion keys share this one object.
        MTParameter p = new MTParameter( chInf, 22, true, 2 );
        staticMap.put( "dMetaDataInsert_HD_INFO", p );
        staticMap.put( "dMetaDataInsert_SD_INFO", p );

        chInf = new MTChoiceInfo();
        chInf.name = "Mode";
        chInf.choices = new MTChoice[4];
        chInf.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 312 ], LEX.GenericKeys_RCP[ 312 ], true );
        chInf.choices[ 1 ] = new MTChoice( LEX.GenericKeys[ 311 ], LEX.GenericKeys_RCP[ 311 ], true );
        chInf.choices[ 2 ] = new MTChoice( "Group 1", "GRP1", true );
        chInf.choices[ 3 ] = new MTChoice( "Group 2", "GRP2", true );
        // The ten dynamics descriptors are built once here and registered for all 32 channels by
        // the loop below.
        MTParameter paramMode = new MTParameter( chInf, 22, true, 2 );
        chInf = new MTChoiceInfo();
        chInf.name = "Bypass Settings";
        chInf.choices = new MTChoice[2];
        chInf.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInf.choices[ 1 ] = new MTChoice( LEX.GenericKeys[ 18 ], LEX.GenericKeys_RCP[ 18 ], true );
        MTParameter paramBypass = new MTParameter( chInf, 22, true, 2 );
        MTSliderInfo slInfo = new MTSliderInfo( "Limiter Threshold", -20.0, 0.0, 1.0, 4, 0.0, "dBFS" );
        MTParameter paramThLim = new MTParameter( slInfo, 21, true, 1 );
        chInf = new MTChoiceInfo();
        chInf.name = "Attack Time";
        chInf.choices = new MTChoice[4];
        chInf.choices[ 0 ] = new MTChoice( "1 ms", null, true );
        chInf.choices[ 1 ] = new MTChoice( "10 ms", null, true );
        chInf.choices[ 2 ] = new MTChoice( "40 ms", null, true );
        chInf.choices[ 3 ] = new MTChoice( "160 ms", null, true );
        MTParameter paramCompAttack = new MTParameter( chInf, 22, true, 2 );
        chInf = new MTChoiceInfo();
        chInf.name = "Release Time";
        chInf.choices = new MTChoice[4];
        chInf.choices[ 0 ] = new MTChoice( "48 dB/s", null, true );
        chInf.choices[ 1 ] = new MTChoice( "24 dB/s", null, true );
        chInf.choices[ 2 ] = new MTChoice( "12 dB/s", null, true );
        chInf.choices[ 3 ] = new MTChoice( "6 dB/s", null, true );
        MTParameter paramCompRelease = new MTParameter( chInf, 22, true, 2 );
        slInfo = new MTSliderInfo( "Threshold", -60.0, 0.0, 1.0, 6, -60.0, "dBFS" );
        MTParameter paramThComp = new MTParameter( slInfo, 21, true, 1 );
        chInf = new MTChoiceInfo();
        chInf.name = "Ratio";
        // This is the compressor ratio list, written as 1/x. The expander list at line 562 is
        // written as x/1. Both start with "1/1 (OFF)" at index 0, but the short label "2" sits at
        // index 4 here and at index 8 there. The short label alone does not tell the two apart.
        chInf.choices = new MTChoice[9];
        chInf.choices[ 0 ] = new MTChoice( "1/1 (OFF)", "1", true );
        chInf.choices[ 1 ] = new MTChoice( "1/1.25", "1.25", true );
        chInf.choices[ 2 ] = new MTChoice( "1/1.5", "1.5", true );
        chInf.choices[ 3 ] = new MTChoice( "1/1.75", "1.75", true );
        chInf.choices[ 4 ] = new MTChoice( "1/2", "2", true );
        chInf.choices[ 5 ] = new MTChoice( "1/3", "3", true );
        chInf.choices[ 6 ] = new MTChoice( "1/4", "4", true );
        chInf.choices[ 7 ] = new MTChoice( "1/8", "8", true );
        chInf.choices[ 8 ] = new MTChoice( "1/16", "16", true );
        MTParameter paramCompRatio = new MTParameter( chInf, 22, true, 2 );
        slInfo = new MTSliderInfo( "Expander Threshold", -80.0, -40.0, 1.0, 6, -80.0, "dBFS" );
        MTParameter paramThExp = new MTParameter( slInfo, 21, true, 1 );
        slInfo = new MTSliderInfo( "Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB" );
        MTParameter paramDynGain = new MTParameter( slInfo, 21, true, 1 );
        chInf = new MTChoiceInfo();
        chInf.name = "Ratio";
        // This is a separate Ratio list for the expander, not a copy of the compressor list above.
        // Index 8 is "2/1".
        chInf.choices = new MTChoice[9];
        chInf.choices[ 0 ] = new MTChoice( "1/1 (OFF)", "1", true );
        chInf.choices[ 1 ] = new MTChoice( "1.125/1", "1.125", true );
        chInf.choices[ 2 ] = new MTChoice( "1.25/1", "1.25", true );
        chInf.choices[ 3 ] = new MTChoice( "1.375/1", "1.375", true );
        chInf.choices[ 4 ] = new MTChoice( "1.5/1", "1.5", true );
        chInf.choices[ 5 ] = new MTChoice( "1.625/1", "1.625", true );
        chInf.choices[ 6 ] = new MTChoice( "1.75/1", "1.75", true );
        chInf.choices[ 7 ] = new MTChoice( "1.875/1", "1.875", true );
        chInf.choices[ 8 ] = new MTChoice( "2/1", "2", true );
        MTParameter paramExpRatio = new MTParameter( chInf, 22, true, 2 );

        /** Common for all channels*/
        for ( int i = 0 ; i < 32 ; ++i )
        {
            // Each of the ten key arrays read in this loop must hold at least 32 entries. All 32
            // channels share the same ten MTParameter objects, so editing one descriptor changes
            // it for every channel at once.
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ i ], paramMode );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ i ], paramBypass);
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ i ], paramThLim );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ i ], paramCompAttack );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ i ], paramCompRelease );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ i ], paramThComp );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ i ], paramCompRatio );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ i ], paramThExp );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ i ], paramExpRatio );
            staticMap.put( IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ i ], paramDynGain );
        }

        /** Delay Compensate*/
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Delay Compensation";
        chInfo.choices = new MTChoice[ 3 ];
        chInfo.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInfo.choices[ 1 ] = new MTChoice( "-1 Frame (Default)", "-1FR", true );
        chInfo.choices[ 2 ] = new MTChoice( "-2 Frame", "-2FR", true );
        param = new MTParameter( chInfo, 22, true, 2 );
        // The key is the MODULES prefix followed directly by the suffix, with nothing in between.
        // MODULES needs at least two entries, and any separator has to be part of the prefix
        // itself. Both module keys share one parameter object.
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDelayCompensate_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDelayCompensate_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo(); //Input Selector
        chInfo.name = "Channels";
        chInfo.choices = new MTChoice[ 8 ];
        // TITLE_CHANNELS_PAIR and RCP_TITLE_CHANNELS_PAIR must hold at least eight entries each,
        // paired by index. The encoder output selector at line 935 reads the same eight pairs.
        for ( int i = 0 ; i < 8 ; ++i )
            chInfo.choices[ i ] = new MTChoice( TITLE_CHANNELS_PAIR[ i ],RCP_TITLE_CHANNELS_PAIR[ i ], true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "aAESSel_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "aAESSel_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo(); //BitStream Mode
        chInfo.name = "Bitstream Detection Mode";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[ 75 ], LEX.GenericKeys_RCP[ 75 ], true );
        chInfo.choices[1] = new MTChoice( "Dolby E Only", "DE", true );
        chInfo.choices[2] = new MTChoice( "Dolby Digital Only", "DD", true );
        chInfo.choices[3] = new MTChoice( "Mute ( OFF )", "MUTE", true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDetMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDetMode_INFO" ).toString(), param );

        stInfo = new MTStatusInfo(); //BitStream Format
        stInfo.name = LEX.GenericTitles[ 268 ];
        stInfo.status = new MTStatus[8];
        stInfo.status[ 0 ] = new MTStatus( BITSTREAM_FORMATS[ 0 ], null, 1 );
        stInfo.status[ 1 ] = new MTStatus( BITSTREAM_FORMATS[ 1 ], null, 1 );
        stInfo.status[ 2 ] = new MTStatus( BITSTREAM_FORMATS[ 2 ], null, 1 );
        stInfo.status[ 3 ] = new MTStatus( BITSTREAM_FORMATS[ 3 ], null, 1 );
        stInfo.status[ 4 ] = new MTStatus( BITSTREAM_FORMATS[ 4 ], null, 1 );
        stInfo.status[ 5 ] = new MTStatus( BITSTREAM_FORMATS[ 5 ], null, 1 );
        stInfo.status[ 6 ] = new MTStatus( BITSTREAM_FORMATS[ 6 ], null, 1 );
        stInfo.status[ 7 ] = new MTStatus( BITSTREAM_FORMATS[ 7 ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dBitStreamFormat_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dBitStreamFormat_INFO" ).toString(), param );

        stInfo = new MTStatusInfo(); //Dolby Decoder
        stInfo.name = LEX.GenericTitles[ 268 ];
        // The array is sized from DOLBY_DEC_STATUSES, but index 0 is written unconditionally. An
        // empty list would throw ArrayIndexOutOfBoundsException here rather than yield an empty
        // status set.
        stInfo.status = new MTStatus[ DOLBY_DEC_STATUSES.length ];
        stInfo.status[ 0 ] = new MTStatus( DOLBY_DEC_STATUSES[ 0 ], null, 1 );
        // Only index 0 gets level 1. Every later decoder status gets level 3, however many there
        // are.
        for ( int i = 1 ; i < DOLBY_DEC_STATUSES.length ; ++i )
            stInfo.status[ i ] = new MTStatus( DOLBY_DEC_STATUSES[ i ], null, 3 );

        param = new MTParameter( stInfo, 23, true, 1 );
        // The key text is matched exactly as written, "dDolyDecStatus_INFO", so any lookup must
        // use the same spelling.
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolyDecStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolyDecStatus_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo(); //Aux CHANNEL MODE TYPE
        chInfo.name = LEX.GenericTitles[ 264 ];
        chInfo.choices = new MTChoice[ 3 ];

        chInfo.choices[ 0 ] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
        chInfo.choices[ 1 ] = new MTChoice( LEX.GenericKeys[ 75 ], LEX.GenericKeys_RCP[ 75 ], true );
        chInfo.choices[ 2 ] = new MTChoice( LEX.GenericKeys[ 321 ], LEX.GenericKeys_RCP[ 321 ], true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dAuxChModeType_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dAuxChModeType_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "Coding Mode";
        // The number of coding-mode choices follows PCM_CODING_MODE_VALS.length, and no short
        // labels are given.
        chInfo.choices = new MTChoice[ PCM_CODING_MODE_VALS.length ];
        for ( int i = 0 ; i < PCM_CODING_MODE_VALS.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( PCM_CODING_MODE_VALS[ i ], null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMCodingMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMCodingMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "Dolby Surr. Mode";
        chInfo.choices = new MTChoice[ DOLBY_SURR_MIX_VALS.length ];
        // DOLBY_SURR_MIX_VALS_RCP must be at least as long as DOLBY_SURR_MIX_VALS, since it is
        // read at the same indexes.
        for ( int i = 0 ; i < DOLBY_SURR_MIX_VALS.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( DOLBY_SURR_MIX_VALS[ i ], DOLBY_SURR_MIX_VALS_RCP[ i ], true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMSurrMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMSurrMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "Dialnorm";
        // Index i is labelled -(i + 1) dB, so index 0 = "-1 dB" and index 30 = "-31 dB". Resizing
        // the array shifts the last label with it.
        chInfo.choices = new MTChoice[ 31 ];
        for ( int i = 0 ; i < chInfo.choices.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( new StringBuffer().append( String.valueOf( -( i + 1 ) ) ).append( " dB" ).toString(), null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMDialNorm_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMDialNorm_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "RF Overmod. Prot";
        chInfo.choices = onOffChoice;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dOverModProtEn_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dOverModProtEn_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "RF Mode Profile";
        chInfo.choices = new MTChoice[ RF_MODE_COMPR_VALS.length ];
        for ( int i = 0 ; i < chInfo.choices.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( RF_MODE_COMPR_VALS[ i ], null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMProgCompr_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMProgCompr_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();         //PCM
        chInfo.name = "Line Mode Profile";
        // The Line Mode and RF Mode choice lists are built from the same RF_MODE_COMPR_VALS, but
        // as separate arrays. Unlike the matching status lists, neither has a "Custom" entry, so a
        // status index equal to RF_MODE_COMPR_VALS.length has no matching choice.
        chInfo.choices = new MTChoice[ RF_MODE_COMPR_VALS.length ];
        for ( int i = 0 ; i < chInfo.choices.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( RF_MODE_COMPR_VALS[ i ], null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dPCMDynaRange_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dPCMDynaRange_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = "DUP Image";
        stInfo.status = new MTStatus[ 4 ];
        stInfo.status[ 0 ] = new MTStatus( "1", null, 1 );
        stInfo.status[ 1 ] = new MTStatus( "2", null, 1 );
        stInfo.status[ 2 ] = new MTStatus( "3", null, 1 );
        stInfo.status[ 3 ] = new MTStatus( "4", null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        // "_INFO" is appended as its own piece here, but the resulting key has the same form as
        // the others, ending in "dDUPCurrentProc_INFO".
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDUPCurrentProc" ).append( "_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDUPCurrentProc" ).append( "_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();//Output Type
        chInfo.name = "Output";
        chInfo.choices = new MTChoice[ 4 ];
        chInfo.choices[ 0 ] = new MTChoice( "CH7&8", null, true );
        chInfo.choices[ 1 ] = new MTChoice( "CH15&16", null, true );
        chInfo.choices[ 2 ] = new MTChoice( "CH23&24", null, true );
        chInfo.choices[ 3 ] = new MTChoice( "CH31&32", null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDecOutSel_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDecOutSel_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Bitstream Mode";
        stInfo.status = new MTStatus[ BIT_STREAM_MODE_VALS.length ];
        for ( int i = 0 ; i < BIT_STREAM_MODE_VALS.length ; ++i )
            stInfo.status[ i ] = new MTStatus( BIT_STREAM_MODE_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        // The literal 9 bounds the loop, so BITSTREAM_KEYS_INFO needs at least nine entries. Each
        // key is registered twice, once per MODULES prefix, and all 18 entries point at one
        // parameter.
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.BITSTREAM_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.BITSTREAM_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Coding Mode";
        // LEX.DOLBY_CODING_MODE_VALS must hold at least 13 values for this fixed-size loop.
        stInfo.status = new MTStatus[ 13 ];
        for ( int i = 0 ; i < 13 ; ++i )
            stInfo.status[ i ] = new MTStatus( LEX.DOLBY_CODING_MODE_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        // As with the bitstream keys, nine entries of CODING_MODE_KEYS_INFO are read, and each is
        // registered under both MODULES prefixes.
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.CODING_MODE_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.CODING_MODE_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Dialnorm";
        // Thirty-two statuses, where index 0 is "Reserved" and index i reads "-i dBFS", up to
        // index 31 = "-31 dBFS". The "Dialnorm" choice list at line 677 starts at -1 dB on index
        // 0, so the same level sits one index apart in the two lists: -5 is choice 4 but status 5.
        stInfo.status = new MTStatus[ 32 ];
        stInfo.status[ 0 ] = new MTStatus( "Reserved", null, 1 );
        for ( int i = 1 ; i < stInfo.status.length ; ++i )
            stInfo.status[ i ] = new MTStatus( new StringBuffer().append( String.valueOf( -i ) ).append( " dBFS" ).toString(), null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "RF Overmod. Prot";
        stInfo.status = new MTStatus[ 2 ];
        stInfo.status[ 0 ] = new MTStatus( "Disabled", "OFF", 1 );
        stInfo.status[ 1 ] = new MTStatus( "Enabled", "ON", 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Line Mode Profile";
        // One slot more than RF_MODE_COMPR_VALS, so "Custom" always lands at the last index. With
        // five profile names, for example, slots 0 to 4 are the profiles and slot 5 is "Custom".
        stInfo.status = new MTStatus[ RF_MODE_COMPR_VALS.length + 1 ];
        // The bound status.length - 1 equals RF_MODE_COMPR_VALS.length. The loop fills exactly the
        // profile names and leaves the final slot for "Custom".
        for ( int i = 0 ; i < stInfo.status.length - 1 ; ++i )
            stInfo.status[ i ] = new MTStatus( RF_MODE_COMPR_VALS[ i ], null, 1 );
        stInfo.status[ RF_MODE_COMPR_VALS.length ] = new MTStatus( "Custom", null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i ) {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "RF Mode Profile";
        // Same layout as the Line Mode Profile status: every profile name is followed by a
        // trailing "Custom" entry.
        stInfo.status = new MTStatus[ RF_MODE_COMPR_VALS.length + 1 ];
        for ( int i = 0 ; i < stInfo.status.length - 1 ; ++i )
            stInfo.status[ i ] = new MTStatus( RF_MODE_COMPR_VALS[ i ], null, 1 );
        stInfo.status[ RF_MODE_COMPR_VALS.length ] = new MTStatus( "Custom", null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Dolby Surr. Mode";
        // The surround-mode status reuses DOLBY_SURR_MIX_VALS, so its entries line up index for
        // index with the PCM surround choices at line 668.
        stInfo.status = new MTStatus[ DOLBY_SURR_MIX_VALS.length ];
        for ( int i = 0 ; i < DOLBY_SURR_MIX_VALS.length ; ++i )
            stInfo.status[ i ] = new MTStatus( DOLBY_SURR_MIX_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Surr. EX Mode";
        stInfo.status = new MTStatus[ DOLBY_SURR_EX_MIX_VALS.length ];
        for ( int i = 0 ; i < DOLBY_SURR_EX_MIX_VALS.length ; ++i )
            stInfo.status[ i ] = new MTStatus( DOLBY_SURR_EX_MIX_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Pref. Downmix";
        stInfo.status = new MTStatus[ PREF_DOWNMIX_VALS.length ];
        for ( int i = 0 ; i < PREF_DOWNMIX_VALS.length ; ++i )
            stInfo.status[ i ] = new MTStatus( PREF_DOWNMIX_VALS[ i ], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        for ( int i = 0 ; i < 9 ; ++i )
        {
            staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[ i ] ).toString(), param );
            staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[ i ] ).toString(), param );
        }

        stInfo = new MTStatusInfo();
        stInfo.name = "Program Configuration";
        // The array holds 17 + 22 = 39 slots, but the loop below stops at
        // LEX.DOLBY_PROGRAM_NAMES.length, not at the array size. That list must therefore hold no
        // more than 39 names, or the loop throws ArrayIndexOutOfBoundsException. Any slot between
        // the end of the list and index 37 stays null.
        stInfo.status = new MTStatus[ 17 + 22 ];
        for ( int i = 0 ; i < LEX.DOLBY_PROGRAM_NAMES.length ; ++i )
            stInfo.status[ i ] = new MTStatus( LEX.DOLBY_PROGRAM_NAMES[ i ], null, 1 );
        // Slot 38 is written after the loop, so it replaces whatever name the loop put there when
        // the list holds 39 names. It is the only entry here with 0 as its last argument.
        stInfo.status[ 38 ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 0 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dProgramConfig_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dProgramConfig_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[ 271 ];
        stInfo.status = new MTStatus[ 6 ];
        stInfo.status[ 0 ] = new MTStatus( LEX.GenericKeys[ 291 ], null, 1 );
        stInfo.status[ 1 ] = new MTStatus( LEX.GenericKeys[ 292 ], null, 1 );
        stInfo.status[ 2 ] = new MTStatus( LEX.GenericKeys[ 293 ], null, 1 );
        stInfo.status[ 3 ] = new MTStatus( LEX.GenericKeys[ 294 ], null, 1 );
        stInfo.status[ 4 ] = new MTStatus( LEX.GenericKeys[ 295 ], null, 1 );
        stInfo.status[ 5 ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 2 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dProgramOutRate_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dProgramOutRate_INFO" ).toString(), param );

        //MD Reconfig
        chInf = new MTChoiceInfo();
        chInf.name = "Hold";
        chInf.choices = onOffChoice;
        param = new MTParameter( chInf, 22, true, 2 );
        staticMap.put( "dMDCfgHold_INFO", param );
        staticMap.put( "dMDCfgHold2_INFO", param );

        //A-BUS In
        chInfo = new MTChoiceInfo();
        chInfo.name = "A-BUS In";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0]= new MTChoice( "OFF", null, true );
        chInfo.choices[1]= new MTChoice( "VANC Stream 1", null, true );
        chInfo.choices[2]= new MTChoice( "VANC Stream 2", null, true );
        chInfo.choices[3]= new MTChoice( "RS-422 (B)", null, true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( "dMDCfgAbusIn_INFO", param );

        //A-BUS Out
        chInfo = new MTChoiceInfo();
        chInfo.name = "A-BUS Out";
        chInfo.choices = new MTChoice[3];
        chInfo.choices[ 0 ] = new MTChoice( "OFF", null, true );
        chInfo.choices[ 1 ] = new MTChoice( "Path1", "Path1", true );
        chInfo.choices[ 2 ] = new MTChoice( "Path2", "Path2", true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( "dMDCfgAbusOut_INFO", param );

        //RS-422 (B)
        MTChoice[] choices = new MTChoice[5];
        choices[0]= new MTChoice( "OFF", "OFF", true );
        choices[1]= new MTChoice( "Path1", "Path1", true );
        choices[2]= new MTChoice( "Path2", "Path2", true );
        choices[3]= new MTChoice( "ABUS A1", "A1", true );
        choices[4]= new MTChoice( "ABUS A2", "A2", true );
        chInfo = new MTChoiceInfo();
        chInfo.name = "RS-422 (B)";
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( "dMDCfgRS422_INFO", param );

        //SDID
        choices = new MTChoice[9];
        // Labels are built as "0" followed by the number, giving "01" at index 0 through "09" at
        // index 8. The fixed "0" prefix only fits single digits; a tenth entry would read "010".
        for( int i = 1; i <= 9; ++i )
            choices[i-1] = new MTChoice( new StringBuffer().append( "0" ).append( i ).toString(), null, true );

        chInfo = new MTChoiceInfo();
        chInfo.name = "SDID";
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( "aDolbyDetect_SDID1_HD_INFO", param );
        staticMap.put( "aDolbyDetect_SDID2_HD_INFO", param );

        stInfo = new MTStatusInfo();//VANC1 Presence
        stInfo.name = "VANC Stream 1";
        stInfo.status = onOffStatus;
        staticMap.put( "dMDStatusEmbed1_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        stInfo = new MTStatusInfo();//VANC2 Presence
        stInfo.name = "VANC Stream 2";
        stInfo.status = onOffStatus;
        staticMap.put( "dMDStatusEmbed2_INFO", new MTParameter( stInfo, 23, true, 1 ) );
        stInfo = new MTStatusInfo();//RS-422 (B) Presence
        stInfo.name = "RS-422 (B)";
        stInfo.status = onOffStatus;
        staticMap.put( "dMDStatusRS422_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        //Dolby Encoder
        chInfo = new MTChoiceInfo();
        chInfo.name = "Output Channels";//DolbyDEncOutSelCh
        choices = new MTChoice[8];
        for ( int i = 0 ; i < 8 ; ++i )
            choices[ i ] = new MTChoice( TITLE_CHANNELS_PAIR[ i ],RCP_TITLE_CHANNELS_PAIR[ i ], true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncOutSelCh_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncOutSelCh_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Encoding Mode";//DolbyEEncEncoderMode
        choices = new MTChoice[8];
        choices[ 0 ] = new MTChoice( "Dolby-E Encode", null, "Dolby-E Encode", true );
        choices[ 1 ] = new MTChoice( "Pass-through", null, "Pass-through", true );
        choices[ 2 ] = new MTChoice( "Dolby-E Encode Test Mode -18 dBFS", null, "Dolby-E Enc. Test -18 dBFS", true );
        choices[ 3 ] = new MTChoice( "Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true );
        choices[ 4 ] = new MTChoice( "Dolby-E Encode Test Mode -20 dBFS", null, "Dolby-E Enc. Test -20 dBFS", true );
        choices[ 5 ] = new MTChoice( "Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true );
        choices[ 6 ] = new MTChoice( "Dolby-E Encode Test Mode Silence", null, "Dolby-E Enc. Test Silence", true );
        choices[ 7 ] = new MTChoice( "Pass-through Test Mode Silence", null, "Pass-through Test Silence", true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncEncoderMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncEncoderMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Reversion Mode";//DolbyDEncMetaReversionMode
        choices = new MTChoice[2];
        choices[0] = new MTChoice( "Use last valid Metadata", null, true );
        choices[1] = new MTChoice( "Stop Encoding", null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncMetaReversionMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncMetaReversionMode_INFO" ).toString(), param );
        // These two keys use a lowercase "e" in "dDolbyeEnc" and share the reversion-mode
        // descriptor with the "dDolbyDEnc" keys above. Renaming either spelling breaks lookups
        // that use it.
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyeEncMetaReversionMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyeEncMetaReversionMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Bit Depth";
        choices = new MTChoice[2];
        choices[0] = new MTChoice( "20 bits", null, true );
        choices[1] = new MTChoice( "16 bits", null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncBitDepth_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncBitDepth_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "48 kHz Pulldown";
        choices = new MTChoice[2];
        choices[0] = new MTChoice( "Disabled", null, true );
        choices[1] = new MTChoice( "Enabled", null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        // The key is matched exactly as spelled, "Pulldowm" included.
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncPulldowmMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncPulldowmMode_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Encoder";
        status = new MTStatus[3];
        status[ 0 ] = new MTStatus( "Encoding Active", null, 1 );
        status[ 1 ] = new MTStatus( "Encoding Stopped", null, 1 );
        status[ 2 ] = new MTStatus( "Passthrough Enabled", null, 1 );
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncEncoderStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncEncoderStatus_INFO" ).toString(), param );
        // The encoder status descriptor is shared by the D and E encoder keys of both modules,
        // four keys in all.
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncEncoderStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncEncoderStatus_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Video Frame Sync";
        stInfo.status = new MTStatus[3];
        // Each status has an HTML label split with <br> and a separate single-line text of the
        // same wording.
        stInfo.status[0] = new MTStatus( "<html>Video sync present<br>at Dolby E frame rate</html>", null,
                                                                    "Video sync present at Dolby E frame rate", 1 );
        stInfo.status[1] = new MTStatus( "<html>Video sync rate valid<br>but not at Dolby E frame rate</html>", null,
                                                                    "Video sync rate valid but not at Dolby E frame rate", 1 );
        stInfo.status[2] = new MTStatus( "<html>Video sync rate invalid or<br>Dolby E decoding is OFF</html>", null,
                                                                    "Video sync rate invalid or Dolby E decoding is OFF", 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncSyncStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncSyncStatus_INFO" ).toString(), param );

        //Used in Both E and D
        status = new MTStatus[9];
        status[ 0 ] = new MTStatus( "N/A", null, 0 );
        status[ 1 ] = new MTStatus( "23.98 fps", null, 1 );
        status[ 2 ] = new MTStatus( "24 fps", null, 1 );
        status[ 3 ] = new MTStatus( "25 fps", null, 1 );
        status[ 4 ] = new MTStatus( "29.97 fps", null, 1 );
        status[ 5 ] = new MTStatus( "30 fps", null, 1 );
        status[ 6 ] = new MTStatus( "50 fps", null, 1 );
        status[ 7 ] = new MTStatus( "59.94 fps", null, 1 );
        status[ 8 ] = new MTStatus( "60 fps", null, 1 );

        stInfo = new MTStatusInfo();
        stInfo.name = "Reference Frame Rate";
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncRefStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncRefStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncRefStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncRefStatus_INFO" ).toString(), param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Metadata Bitstream";//DolbyDEncBitstreamStatus
        status = new MTStatus[5];
        status[ 0 ] = new MTStatus( "<html>Metadata not present<html>", "Metadata not present", 1 );
        status[ 1 ] = new MTStatus( "<html>Metadata invalid<html>", null, 1 );
        status[ 2 ] = new MTStatus( "<html>Metadata valid,<br>does not include AC-3<html>", null,
                                                            "Metadata valid, does not include AC-3", 1 );
        status[ 3 ] = new MTStatus( "<html>Metadata valid<br>with AC-3 metadata,<br>no extended BSI</html>", null,
                                                            "Metadata valid with AC-3 metadata, no extended BSI", 1 );
        status[ 4 ] = new MTStatus( "<html>Metadata valid<br>with AC-3 metadata<br>and extended BSI</html>", null,
                                                            "Metadata valid with AC-3 metadata and extended BSI", 1 );
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncBitstreamStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncBitstreamStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyEEncBitstreamStatus_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyEEncBitstreamStatus_INFO" ).toString(), param );

        //Dolby Digital Encoder
        chInfo = new MTChoiceInfo();
        chInfo.name = "Encoder Control";
        choices = new MTChoice[8];
        choices[0] = new MTChoice( "Dolby Digital Encode", null, true );
        choices[1] = new MTChoice( "Pass-through", null, true );
        choices[2] = new MTChoice( "Dolby D Encode Test Mode -18 dBFS", null, "Dolby D Enc. Test -18 dBFS", true );
        choices[3] = new MTChoice( "Pass-through Test Mode -18 dBFS", null, "Pass-through Test -18 dBFS", true );
        choices[4] = new MTChoice( "Dolby D Encode Test Mode -20 dBFS", null, "Dolby D Enc. Test -20 dBFS", true );
        choices[5] = new MTChoice( "Pass-through Test Mode -20 dBFS", null, "Pass-through Test -20 dBFS", true );
        choices[6] = new MTChoice( "Dolby D Encode Test Mode Silence", null, "Dolby D Enc. Test Silence", true );
        choices[7] = new MTChoice( "Pass-through Test Mode Silence", null, "Pass-through Test Silence", true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncEncoderMode_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncEncoderMode_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Data Rate";
        choices = new MTChoice[ 18 ];
        choices[ 0 ] = new MTChoice( "Automatic 384 kbps", null, true );
        choices[ 1 ] = new MTChoice( "Automatic 448 kbps", null, true );
        // The offset is i + 1, so choice 2 takes FRAME_RATE_VALUES[3] and choice 17 takes
        // FRAME_RATE_VALUES[18]. Entries 0 to 2 of that array are never read here. It must hold at
        // least 19 entries, or this loop throws.
        for ( int i = 2 ; i < 18 ; ++i )
            choices[ i ] = new MTChoice( FRAME_RATE_VALUES[ i + 1 ], null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncDataRate_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncDataRate_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Stream Number";
        choices = new MTChoice[7];
        // Stream numbers run from "0" to "6", and each label equals its index.
        for( int i = 0; i < 7; ++i )
            choices[i] = new MTChoice( String.valueOf( i ), null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncStreamNumber_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncStreamNumber_INFO" ).toString(), param );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Bitstream Format";
        choices = new MTChoice[3];
        choices[0] = new MTChoice( "Dolby D 32-bit", null, true );
        choices[1] = new MTChoice( "Dolby D 16-bit Ch 1", null, true );
        choices[2] = new MTChoice( "Dolby D 16-bit Ch 2", null, true );
        chInfo.choices = choices;
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[ 0 ] ).append( "dDolbyDEncBitstreamFormat_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[ 1 ] ).append( "dDolbyDEncBitstreamFormat_INFO" ).toString(), param );

        //Metadata Source
        chInfo = new MTChoiceInfo();
        chInfo.name = "Program Select";
        chInfo.choices = new MTChoice[ PROG_TXT.length ];
        for ( int i = 0 ; i < chInfo.choices.length ; ++i )
            chInfo.choices[ i ] = new MTChoice( PROG_TXT[ i ], RCP_PROG_TXT[ i ], RCP_PROG_TXT[ i ], true );
        param = new MTParameter( chInfo, 22, true, 2 );
        staticMap.put( new StringBuffer().append( MODULES[0] ).append( "dDolbyDEncMetaSource_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[1] ).append( "dDolbyDEncMetaSource_INFO" ).toString(), param );

        //Embedded Configuration
        chInf = new MTChoiceInfo();
        chInf.name = "Program Config";
        // Only the first 24 names of LEX.DOLBY_PROGRAM_NAMES2 are used here. The AC3 status list
        // at line 1127 continues from index 24, so the two lists split one source array between
        // them.
        chInf.choices = new MTChoice[24];
        for ( int i = 0 ; i < chInf.choices.length ; ++i )
            chInf.choices[ i ] = new MTChoice( LEX.DOLBY_PROGRAM_NAMES2[i], null, true );
        param = new MTParameter( chInf, 22, true, 2 );
        // These keys come whole from METADATA_CURR_SEG1_PROG_CONF_INFO and are not built from a
        // MODULES prefix. That array needs at least two entries.
        staticMap.put( METADATA_CURR_SEG1_PROG_CONF_INFO[0], param );
        staticMap.put( METADATA_CURR_SEG1_PROG_CONF_INFO[1], param );

        stInfo = new MTStatusInfo();
        stInfo.name = "AC3 Program Config";
        stInfo.status = new MTStatus[13];
        // Status i reads DOLBY_PROGRAM_NAMES2[24 + i], so status 0 is name 24 and status 12 is
        // name 36. The source array needs at least 37 entries in total.
        for ( int i = 0 ; i < stInfo.status.length ; ++i )
            stInfo.status[i] = new MTStatus( LEX.DOLBY_PROGRAM_NAMES2[24 + i], null, 1 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[0] ).append( "dDolbyDEncInProgram_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[1] ).append( "dDolbyDEncInProgram_INFO" ).toString(), param );

        //Reference urs
        stInfo = new MTStatusInfo();// URS-1
        stInfo.name = " URS 29.97 Hz";
        stInfo.status = onOffStatus;
        staticMap.put( "vRefURS2997Presence_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();// URS-2
        stInfo.name = " URS 25 Hz";
        stInfo.status = onOffStatus;
        staticMap.put( "vRefURS25Presence_INFO", new MTParameter( stInfo, 23, true, 1 ) );

        /** Data Rate Status*/
        String[] dataRateNames =
        {
            "32 kbps",
            "40 kbps",
            "48 kbps",
            "56 kbps",
            "64 kbps",
            "80 kbps",
            "96 kbps",
            "112 kbps",
            "128 kbps",
            "160 kbps",
            "192 kbps",
            "224 kbps",
            "256 kbps",
            "320 kbps",
            "384 kbps",
            "448 kbps",
            "512 kbps",
            "576 kbps",
            "640 kbps"
        };
        stInfo = new MTStatusInfo();// Data Rate
        stInfo.name = "Data Rate";
        // Nineteen named rates plus one trailing slot. "N/A" is always at index
        // dataRateNames.length, which is 19, and it is the only entry with level 0.
        stInfo.status = new MTStatus[ dataRateNames.length + 1 ];
        for ( int i = 0 ; i < dataRateNames.length ; ++i )
            stInfo.status[ i ] = new MTStatus( dataRateNames[ i ], dataRateNames[ i ], 1 );
        // The short label is "N/A" as well, matching the main label as the rate entries do.
        stInfo.status[ dataRateNames.length ] = new MTStatus( "N/A", "N/A", 0 );

        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( new StringBuffer().append( MODULES[0] ).append( "dDataRate_DE_INFO" ).toString(), param );
        staticMap.put( new StringBuffer().append( MODULES[1] ).append( "dDataRate_DE_INFO" ).toString(), param );

        // Mdd presence VANC1
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceEmbed1_INFO", param );

        // Mdd presence VANC2
        stInfo = new MTStatusInfo();
        stInfo.name = "Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceEmbed2_INFO", param );

        // Mdd presence Serial
        stInfo = new MTStatusInfo();
        stInfo.name = "Serial metadata presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceSerial_INFO", param );

        // Mdd presence Dolby Dec 1
        stInfo = new MTStatusInfo();
        stInfo.name = "Dolby decoder slot 1 metadata presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceDolbyDec1_INFO", param );

        // Mdd presence Dolby Dec 2
        stInfo = new MTStatusInfo();
        stInfo.name = "Dolby decoder slot 2 metadata presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceDolbyDec2_INFO", param );

        // Mdd presence Downmix
        stInfo = new MTStatusInfo();
        stInfo.name = "Metadata Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceDownmix_INFO", param );

        // Mdd presence ABUS A1
        stInfo = new MTStatusInfo();
        stInfo.name = "A1 Card Metadada Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceAbusA1_INFO", param );

        // Mdd presence ABUS A2
        stInfo = new MTStatusInfo();
        stInfo.name = "A2 Card Metadada Presence";
        stInfo.status = onOffStatus;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dMdPresenceAbusA2_INFO", param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Mode";
        stInfo.status = new MTStatus[4];
        // Index 0 and index 3 carry level 0; the two modes between them carry level 1.
        stInfo.status[ 0 ] = new MTStatus( "N.I.", null, 0 );
        stInfo.status[ 1 ] = new MTStatus( LEX.GenericKeys[ 322 ], LEX.GenericKeys_RCP[ 322 ], 1 );
        stInfo.status[ 2 ] = new MTStatus( LEX.GenericKeys[ 323 ], LEX.GenericKeys_RCP[ 323 ], 1 );
        stInfo.status[ 3 ] = new MTStatus( LEX.GenericKeys[ 267 ], LEX.GenericKeys_RCP[ 267 ], 0 );

        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "dAuxChModeStatus_INFO", param );

        /** Audio Downmix*/
        status = new MTStatus[ DNMIX_LEVELS.length + 1];
        for ( int i = 0 ; i < DNMIX_LEVELS.length ; ++i )
            status[ i ] = new MTStatus( DNMIX_LEVELS[ i ], null, 1 );
        status[ DNMIX_LEVELS.length ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 0 );

        stInfo = new MTStatusInfo();
        stInfo.name = "Center Mix Level";
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "aDnMixCenterLevelStatus_INFO", param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Surround Mix Level";
        // This reuses the very same status array as the center level above, so a change to either
        // list shows in both.
        stInfo.status = status;
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "aDnMixSurrLevelStatus_INFO", param );

        stInfo = new MTStatusInfo();
        stInfo.name = "Dialnorm";
        // Thirty-three slots. Index 0 and the last index 32 both carry GenericKeys[267] with level
        // 0. Indexes 1 to 31 read "-1 dBFS" to "-31 dBFS". This list has one more slot than the
        // decoder Dialnorm list at line 757, so the same level does not always share an index
        // between the two.
        stInfo.status = new MTStatus[ 33 ];
        stInfo.status[ 0 ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 0 );
        for ( int i = 1 ; i < 32 ; ++i )
            stInfo.status[ i ] = new MTStatus( new StringBuffer().append( String.valueOf( -i ) ).append( " dBFS" ).toString(), null, 1 );
        // The status.length - 1 index is 32 and falls just past the loop, which stops at 31. No
        // slot is left null.
        stInfo.status[ stInfo.status.length - 1 ] = new MTStatus( LEX.GenericKeys[ 267 ], null, 0 );
        param = new MTParameter( stInfo, 23, true, 1 );
        staticMap.put( "aDnMixDialnorm_INFO", param );

    }

    final static String VANC_STR_1 = "VANC Stream 1";
    final static String VANC_STR_2 = "VANC Stream 2";
    final static String RS422 = "RS-422 (B)";
    final static String DEC1 = "Decoder 1";
    final static String DEC2 = "Decoder 2";

    /**
     * This map belongs to each instance, unlike the static descriptor map filled by initStaticMap.
     */
    Map currentMap = new HashMap<>();

    MTSliderInfo slInfoTimingVertical_HD;
    MTSliderInfo slInfoTimingVertical_SD;

}
