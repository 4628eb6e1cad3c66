package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Builds the lookup tables for this service: four pages of positioned parameters, virtual
 * parameters with no page position, and their "_INFO" descriptions. Getters and setters are named
 * by string, so renaming a method means changing the matching string here, and the compiler will
 * not catch a mismatch.
 */
public class ImagingService_0090 extends MTGenImagingService implements DAP712i_0090Interface  {
    /**
     * Virtual entries pass -1 for page, span and range because they have no fixed position. The
     * four aStatusIn1L..aStatusIn2R entries share getInStatus and differ only in the fourth
     * argument, 0 to 3 for 1L, 1R, 2L, 2R. That argument is the only thing that tells them apart.
     */
    private HashMap virtualParams = new HashMap();
    /**
     * Indexed by page 0 to 3. The fourth pItem argument of every entry put in params[n] equals n.
     */
    private HashMap params[] = new HashMap[4];
    /**
     * Holds pItems whose getter builds the description at run time, keyed by parameter name plus
     * "_INFO".
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Holds fixed MTParameter descriptions, keyed by parameter name plus "_INFO".
     */
    private HashMap infoStatic = new HashMap();
    
    public ImagingService_0090() throws RemoteException {
        // Field initializers run only after super() returns. Anything the superclass constructor
        // triggers would see these maps as null; from here on they exist.
        super();
        // Alarm setup runs while every map is still empty, so it cannot depend on any entry added
        // below.
        createServiceAlarmHandler();
        initAlarms();
        
        // Scratch holders reused by every block below. Each block assigns a new object before
        // filling it. The map keeps the reference, so refilling an object that is already stored
        // would change that earlier entry as well.
        MTStatusInfo StatusInfo = null;
        MTChoiceInfo ChoiceInfo = null;
        MTParamInfo stringInfo = null;
        MTStatus Status[] = null;
        MTChoice Choice[] = null;

        /*
         * Page 0
         */
        params[0] = new HashMap();
        // All four pages must exist before the first put, because the page 0 block writes only
        // into params[0] but later blocks index params[1] to params[3].
        params[1] = new HashMap();
        // The fifth and sixth arguments give an inclusive span, and max never exceeds what that
        // many bits hold. For example, 36..45 is ten positions and 2^10 - 1 = 1023, the max given.
        // 22..35 is fourteen positions (up to 16383), so 9999 fits. Keep new or widened entries
        // within their span.
        params[2] = new HashMap();
        // Entries with a setter share one last argument per page, one below the first settable
        // span: 67 before 68 on page 0, 18 before 19 on pages 1 and 2, 23 before 24 on page 3. No
        // span on that page covers that position. Entries without a setter pass 0.
        params[3] = new HashMap();
        
        //0 avError
        params[0].put("avError", new pItem("avError","getGenInt",null,0,10,10,0,1,0));
        //1 avWarning
        params[0].put("avWarning", new pItem("avWarning","getGenInt",null,0,11,11,0,1,0));
        //2 aNoLockInAES1
        params[0].put("aNoLockInAES1", new pItem("aNoLockInAES1","getGenInt",null,0,18,18,0,1,0));
        //3 aNoLockInAES2
        params[0].put("aNoLockInAES2", new pItem("aNoLockInAES2","getGenInt",null,0,19,19,0,1,0));
        //4 aOverloadIn1L
        params[0].put("aOverloadIn1L", new pItem("aOverloadIn1L","getGenInt",null,0,20,20,0,1,0));
        //5 aOverloadIn1R
        params[0].put("aOverloadIn1R", new pItem("aOverloadIn1R","getGenInt",null,0,21,21,0,1,0));
        //6 aOverloadIn2L
        params[0].put("aOverloadIn2L", new pItem("aOverloadIn2L","getGenInt",null,0,22,22,0,1,0));
        //7 aOverloadIn2R
        params[0].put("aOverloadIn2R", new pItem("aOverloadIn2R","getGenInt",null,0,23,23,0,1,0));
        //8 aOverloadOut1L
        params[0].put("aOverloadOut1L", new pItem("aOverloadOut1L","getGenInt",null,0,24,24,0,1,0));
        //9 aOverloadOut1R
        params[0].put("aOverloadOut1R", new pItem("aOverloadOut1R","getGenInt",null,0,25,25,0,1,0));
        //10 aOverloadOut2L
        params[0].put("aOverloadOut2L", new pItem("aOverloadOut2L","getGenInt",null,0,26,26,0,1,0));
        //11 aOverloadOut2R
        params[0].put("aOverloadOut2R", new pItem("aOverloadOut2R","getGenInt",null,0,27,27,0,1,0));
        //12 aNoSignalIn1L
        params[0].put("aNoSignalIn1L", new pItem("aNoSignalIn1L","getGenInt",null,0,28,28,0,1,0));
        //13 aNoSignalIn1R
        params[0].put("aNoSignalIn1R", new pItem("aNoSignalIn1R","getGenInt",null,0,29,29,0,1,0));
        //14 aNoSignalIn2L
        params[0].put("aNoSignalIn2L", new pItem("aNoSignalIn2L","getGenInt",null,0,30,30,0,1,0));
        //15 aNoSignalIn2R
        params[0].put("aNoSignalIn2R", new pItem("aNoSignalIn2R","getGenInt",null,0,31,31,0,1,0));
        //16 avRefStatus
        params[0].put("avRefStatus", new pItem("avRefStatus","getDBRefStatus",null,0,32,32,0,1,0));
        //17 avRefExtType
        params[0].put("avRefExtType", new pItem("avRefExtType","getRefStatus",null,0,33,35,0,7,0));
        //18 aSampleRateInAES1
        params[0].put("aSampleRateInAES1", new pItem("aSampleRateInAES1","getAes1isr",null,0,36,45,0,1023,0));
        //19 aSampleRateInAES2
        params[0].put("aSampleRateInAES2", new pItem("aSampleRateInAES2","getAes2isr",null,0,46,55,0,1023,0));
        //20 aWordLenAES1
        params[0].put("aWordLenAES1", new pItem("aWordLenAES1","getWL1",null,0,56,58,0,5,0));
        //21 aWordLenAES2
        params[0].put("aWordLenAES2", new pItem("aWordLenAES2","getWL2",null,0,59,61,0,5,0));
        //22 aEmphAES1
        params[0].put("aEmphAES1", new pItem("aEmphAES1","getEMPH1",null,0,62,63,0,3,0));
        //23 aEmphAES2
        params[0].put("aEmphAES2", new pItem("aEmphAES2","getEMPH2",null,0,64,65,0,3,0));
        //24 dSdramSize
        params[0].put("dSdramSize", new pItem("dSdramSize","getGenInt",null,0,66,66,0,1,0));
        //25 aOutputSampleRate
        params[0].put("aOutputSampleRate", new pItem("aOutputSampleRate","getGenInt","setGenInt",0,68,70,0,5,67));
        //26 aOutputWordLen
        params[0].put("aOutputWordLen", new pItem("aOutputWordLen","getGenInt","setGenInt",0,71,72,0,2,67));
        //27 avRefOrigin
        params[0].put("avRefOrigin", new pItem("avRefOrigin","getGenInt","setGenInt",0,73,73,0,1,67));
        //28 aAESOrigin
        params[0].put("aAESOrigin", new pItem("aAESOrigin","getGenInt","setGenInt",0,74,74,0,1,67));
        //29 aAbusTracking
        params[0].put("aAbusTracking", new pItem("aAbusTracking","getGenInt","setGenInt",0,75,75,0,1,67));
        //30 aTrack2Follow1
        params[0].put("aTrack2Follow1", new pItem("aTrack2Follow1","getGenInt","setGenInt",0,76,76,0,1,67));
        
        /*
         * Page 1
         */
        
        //0
        params[1].put("aAlarmEnableCh1", new pItem("aAlarmEnableCh1","getGenInt","setGenInt",1,19,19,0,1,18));
        //1
        params[1].put("aTestAES1", new pItem("aTestAES1","getGenInt","setGenInt",1,20,20,0,1,18));
        //2
        params[1].put("aTrackDelayAES1", new pItem("aTrackDelayAES1","getGenInt","setGenInt",1,21,21,0,1,18));
        //3
        params[1].put("aDelayLevelAES1", new pItem("aDelayLevelAES1","getDly1","setDly1",1,22,35,0,9999,18));
        // Mirrors aDelayLevelAES1's page, span and range, but has no setter. If the base entry
        // moves, this entry must move with it.
        infoDynamic.put("aDelayLevelAES1_INFO", new pItem("aDelayLevelAES1_INFO","getDly1Info",null,1,22,35,0,9999,18));
        //4
        params[1].put("aMuteOut1L", new pItem("aMuteOut1L","getGenInt","setGenInt",1,36,36,0,1,18));
        //5
        params[1].put("aMuteOut1R", new pItem("aMuteOut1R","getGenInt","setGenInt",1,37,37,0,1,18));
        //6
        params[1].put("aSwap1L", new pItem("aSwap1L","getGenInt","setGenInt",1,38,39,0,3,18));
        //7
        params[1].put("aSwap1R", new pItem("aSwap1R","getGenInt","setGenInt",1,40,41,0,3,18));
        //8
        params[1].put("aPhase1L", new pItem("aPhase1L","getGenInt","setGenInt",1,42,42,0,1,18));
        //9
        params[1].put("aPhase1R", new pItem("aPhase1R","getGenInt","setGenInt",1,43,43,0,1,18));
        //10
        params[1].put("aMix1L", new pItem("aMix1L","getMix","setGenInt",1,44,45,0,3,18));
        //11
        params[1].put("aMix1R", new pItem("aMix1R","getMix","setGenInt",1,46,47,0,3,18));
        //12
        params[1].put("aLevelIn1L", new pItem("aLevelIn1L","getLvlin1l","setLvlin1l",1,48,55,0,216,18));
        // Levels use an eight-position span (up to 255) with max 216. The info entry repeats the
        // same span.
        infoDynamic.put("aLevelIn1L_INFO", new pItem("aLevelIn1L_INFO","getLvlin1lInfo",null,1,48,55,0,216,18));
        //13
        params[1].put("aLevelIn1R", new pItem("aLevelIn1R","getLvlin1r","setLvlin1r",1,56,63,0,216,18));
        infoDynamic.put("aLevelIn1R_INFO", new pItem("aLevelIn1R_INFO","getLvlin1rInfo",null,1,56,63,0,216,18));
        //14
        params[1].put("aLevelOut1L", new pItem("aLevelOut1L","getLvlout1l","setLvlout1l",1,64,71,0,216,18));
        infoDynamic.put("aLevelOut1L_INFO", new pItem("aLevelOut1L_INFO","getLvlout1lInfo",null,1,64,71,0,216,18));
        //15
        params[1].put("aLevelOut1R", new pItem("aLevelOut1R","getLvlout1r","setLvlout1r",1,72,79,0,216,18));
        infoDynamic.put("aLevelOut1R_INFO", new pItem("aLevelOut1R_INFO","getLvlout1rInfo",null,1,72,79,0,216,18));
        /*
         * Page 2
         */
        
        //0
        params[2].put("aAlarmEnableCh2", new pItem("aAlarmEnableCh2","getGenInt","setGenInt",2,19,19,0,1,18));
        //1
        params[2].put("aTestAES2", new pItem("aTestAES2","getGenInt","setGenInt",2,20,20,0,1,18));
        //2
        params[2].put("aTrackDelayAES2", new pItem("aTrackDelayAES2","getGenInt","setGenInt",2,21,21,0,1,18));
        //3
        params[2].put("aDelayLevelAES2", new pItem("aDelayLevelAES2","getDly2","setDly2",2,22,35,0,9999,18));
        // Page 2 repeats page 1's layout position for position, from 19 to 79 with last argument
        // 18. Only the names and getters change from 1 to 2.
        infoDynamic.put("aDelayLevelAES2_INFO", new pItem("aDelayLevelAES2_INFO","getDly2Info",null,2,22,35,0,9999,18));
        //4
        params[2].put("aMuteOut2L", new pItem("aMuteOut2L","getGenInt","setGenInt",2,36,36,0,1,18));
        //5
        params[2].put("aMuteOut2R", new pItem("aMuteOut2R","getGenInt","setGenInt",2,37,37,0,1,18));
        //6
        params[2].put("aSwap2L", new pItem("aSwap2L","getGenInt","setGenInt",2,38,39,0,3,18));
        //7
        params[2].put("aSwap2R", new pItem("aSwap2R","getGenInt","setGenInt",2,40,41,0,3,18));
        //8
        params[2].put("aPhase2L", new pItem("aPhase2L","getGenInt","setGenInt",2,42,42,0,1,18));
        //9
        params[2].put("aPhase2R", new pItem("aPhase2R","getGenInt","setGenInt",2,43,43,0,1,18));
        //10
        params[2].put("aMix2L", new pItem("aMix2L","getMix","setGenInt",2,44,45,0,3,18));
        //11
        params[2].put("aMix2R", new pItem("aMix2R","getMix","setGenInt",2,46,47,0,3,18));
        //12
        params[2].put("aLevelIn2L", new pItem("aLevelIn2L","getLvlin2l","setLvlin2l",2,48,55,0,216,18));
        infoDynamic.put("aLevelIn2L_INFO", new pItem("aLevelIn2L_INFO","getLvlin2lInfo",null,2,48,55,0,216,18));
        //13
        params[2].put("aLevelIn2R", new pItem("aLevelIn2R","getLvlin2r","setLvlin2r",2,56,63,0,216,18));
        infoDynamic.put("aLevelIn2R_INFO", new pItem("aLevelIn2R_INFO","getLvlin2rInfo",null,2,56,63,0,216,18));
        //14
        params[2].put("aLevelOut2L", new pItem("aLevelOut2L","getLvlout2l","setLvlout2l",2,64,71,0,216,18));
        infoDynamic.put("aLevelOut2L_INFO", new pItem("aLevelOut2L_INFO","getLvlout2lInfo",null,2,64,71,0,216,18));
        //15
        params[2].put("aLevelOut2R", new pItem("aLevelOut2R","getLvlout2r","setLvlout2r",2,72,79,0,216,18));
        infoDynamic.put("aLevelOut2R_INFO", new pItem("aLevelOut2R_INFO","getLvlout2rInfo",null,2,72,79,0,216,18));
        /*
         * Page 3
         */
        
        //0
        params[3].put("aMonitOvldOutL", new pItem("aMonitOvldOutL","getGenInt",null,3,18,18,0,1,0));
        //1
        params[3].put("aMonitOvldOutR", new pItem("aMonitOvldOutR","getGenInt",null,3,19,19,0,1,0));
        //2
        params[3].put("a0dBFSScaling", new pItem("a0dBFSScaling","getGenInt",null,3,20,22,0,7,0));
        //3
        params[3].put("aMonitEnable", new pItem("aMonitEnable","getGenInt","setGenInt",3,24,24,0,1,23));
        //4
        params[3].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable","getGenInt","setGenInt",3,46,46,0,1,23));
        //5
        params[3].put("aSel", new pItem("aSel","getMonitoringSelector","setGenInt",3,25,27,0,6,23));
        // Carries zeros instead of aSel's page 3 span and range, unlike the level info entries on
        // this page.
        infoDynamic.put("aSel_INFO", new pItem("aSel_INFO","getMonSelChoice",null,0,0,0,0,0,0));
        //6
        params[3].put("aMonitMuteOutL", new pItem("aMonitMuteOutL","getGenInt","setGenInt",3,28,28,0,1,23));
        infoDynamic.put("aMonitMuteOutL_INFO", new pItem("aMonitMuteOutL_INFO","getMonMuteLChoice",null,0,0,0,0,0,0));
        //7
        params[3].put("aMonitMuteOutR", new pItem("aMonitMuteOutR","getGenInt","setGenInt",3,29,29,0,1,23));
        infoDynamic.put("aMonitMuteOutR_INFO", new pItem("aMonitMuteOutR_INFO","getMonMuteRChoice",null,0,0,0,0,0,0));
        //8
        params[3].put("aLvlOutL", new pItem("aLvlOutL","getLvll","setLvll",3,30,37,0,216,23));
        // Repeats aLvlOutL's page 3 span and range, as the page 1 and 2 level infos do for their
        // parameters.
        infoDynamic.put("aLvlOutL_INFO", new pItem("aLvlOutL_INFO","getMonLevelLChoice",null,3,30,37,0,216,23));
        //9
        params[3].put("aLvlOutR", new pItem("aLvlOutR","getLvlr","setLvlr",3,38,45,0,216,23));
        infoDynamic.put("aLvlOutR_INFO", new pItem("aLvlOutR_INFO","getMonLevelRChoice",null,3,38,45,0,216,23));
        
        /*
         * Virtual Params
         */
        //0
        virtualParams.put("aLockIn1", new pItem("aLockIn1","getLock12","setLock12",-1,-1,-1,-1,-1,-1));
        //1
        virtualParams.put("aLockIn2", new pItem("aLockIn2","getLock34","setLock34",-1,-1,-1,-1,-1,-1));
        //2
        virtualParams.put("aMuteOut1", new pItem("aMuteOut1","getMute12","setMute12",-1,-1,-1,-1,-1,-1));
        //3
        virtualParams.put("aMuteOut2", new pItem("aMuteOut2","getMute34","setMute34",-1,-1,-1,-1,-1,-1));
        //4
        virtualParams.put("aMuteOutAll", new pItem("aMuteOutAll","getMute1234","setMute1234",-1,-1,-1,-1,-1,-1));
        //5
        virtualParams.put("aLockOut1", new pItem("aLockOut1","getLockOut12","setLockOut12",-1,-1,-1,-1,-1,-1));
        //6
        virtualParams.put("aLockOut2", new pItem("aLockOut2","getLockOut34","setLockOut34",-1,-1,-1,-1,-1,-1));
        //7
        virtualParams.put("aMonitLockOut", new pItem("aMonitLockOut","getLockMonitoring","setLockMonitoring",-1,-1,-1,-1,-1,-1));
        // Virtual entry with a run-time description; its fourth argument here is 0, not -1.
        infoDynamic.put("aMonitLockOut_INFO", new pItem("aMonitLockOut_INFO","getMonLockChoice",null,0,0,0,0,0,0));
        //8
        virtualParams.put("aMonitMuteOut", new pItem("aMonitMuteOut","getMuteMonitoring","setMuteMonitoring",-1,-1,-1,-1,-1,-1));
        infoDynamic.put("aMonitMuteOut_INFO", new pItem("aMonitMuteOut_INFO","getMonMuteChoice",null,0,0,0,0,0,0));
        //9
        virtualParams.put("avMonitStatus", new pItem("avMonitStatus","processDBMonitoring",null,-1,-1,-1,-1,-1,-1));
        //10
        virtualParams.put("aStatusIn1L", new pItem("aStatusIn1L","getInStatus",null,0,-1,-1,-1,-1,-1));
        //11
        virtualParams.put("aStatusIn1R", new pItem("aStatusIn1R","getInStatus",null,1,-1,-1,-1,-1,-1));
        //12
        virtualParams.put("aStatusIn2L", new pItem("aStatusIn2L","getInStatus",null,2,-1,-1,-1,-1,-1));
        //13
        virtualParams.put("aStatusIn2R", new pItem("aStatusIn2R","getInStatus",null,3,-1,-1,-1,-1,-1));
        //14
        virtualParams.put("aStatusIn1", new pItem("aStatusIn1","getInput1Status",null,-1,-1,-1,-1,-1,-1));
        //15
        virtualParams.put("aStatusIn2", new pItem("aStatusIn2","getInput2Status",null,-1,-1,-1,-1,-1,-1));
        /*
         * RCP
         */
        virtualParams.put("dRCPTrackDelayAES2", new pItem("dRCPTrackDelayAES2","getDelayTrackingAES2","setDelayTrackingAES2",-1,-1,-1,-1,-1,-1));
        // Its choices live in dRCP_SelMon_INFO below: seven labels, indexes 0 to 6.
        virtualParams.put("dRCP_SelMon", new pItem("dRCP_SelMon","getRCPSelMon","setRCPSelMon",-1,-1,-1,-1,-1,-1));
        virtualParams.put("dRCP_MonitMute", new pItem("dRCP_MonitMute","getRCPMuteMon","setRCPMuteMon",-1,-1,-1,-1,-1,-1));
        infoDynamic.put("dRCP_MonitMute_INFO", new pItem("dRCP_MonitMute_INFO","getRCPMonMuteChoice",null,0,0,0,0,0,0));
        
        // Unlike most virtual entries, the user and tone entries pass 0 as the fourth argument.
        virtualParams.put("dRCPUserParamTone", new pItem("dRCPUserParamTone","getUserParamTone","setUserParamTone",0,-1,-1,-1,-1,-1));
        virtualParams.put("dRCPUserModeTone", new pItem("dRCPUserModeTone","getUserModeTone","setUserModeTone",0,-1,-1,-1,-1,-1));
        // Run-time info for the user mode; it uses -1 placeholders rather than the zeros used by
        // other dynamic infos.
        infoDynamic.put("dRCPUserModeTone_INFO", new pItem("dRCPUserModeTone_INFO","getUserModeToneChoice",null,-1,-1,-1,-1,-1,-1));
        virtualParams.put("dUserTake", new pItem("dUserTake","getUserTake","setUserTake",0,-1,-1,-1,-1,-1));
        infoDynamic.put("dUserTake_INFO", new pItem("dUserTake_INFO","getUserTakeChoice",null,-1,-1,-1,-1,-1,-1));
        virtualParams.put("dUserParam", new pItem("dUserParam","getUserParam","setUserParam",0,-1,-1,-1,-1,-1));
        // The static infos for save and load each offer two labels: the idle action at index 0 and
        // the in-progress text at index 1.
        virtualParams.put("dSaveConfig", new pItem("dSaveConfig","getSave_V","setSave_V",-1,-1,-1,-1,-1,-1));
        virtualParams.put("dLoadConfig", new pItem("dLoadConfig","getLoad_V","setLoad_V",-1,-1,-1,-1,-1,-1));

        
        /*
         * Static Status Infos
         */
        
        
        StatusInfo = new MTStatusInfo();
        // Status levels in this file follow this pair: 1 goes with OK, 3 with Error, and Global
        // Warning below uses 2. Disabled or absent states elsewhere use 0.
        StatusInfo.name = "Global Error";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK","OK",1);
        Status[1] = new MTStatus("Error","ERR",3);
        StatusInfo.status = Status;
        // Status infos are always wrapped with 23 and 1, choice infos with 22 and 2, and the
        // string info with 24 and 1. Keep the pair matching the info type when adding entries.
        infoStatic.put("avError_INFO", new MTParameter(StatusInfo,23,true,1));
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Global Warning";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK","OK",1);
        // Level 2 marks a warning, one step below the error level used above.
        Status[1] = new MTStatus("Warning","WARN",2);
        StatusInfo.status = Status;
        infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo,23,true,1));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "User Parameters";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("User 1","USR1",true);
        Choice[1] = new MTChoice("User 2","USR2",true);
        Choice[2] = new MTChoice("Tone 1","TON1",true);
        Choice[3] = new MTChoice("Tone 2","TON2",true);
        // The user and RCP choice lists set mutex to false, while the page setting lists further
        // down set it to true.
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        // Four labels, indexes 0 to 3: two user sets followed by two tones. dUserParam_INFO below
        // keeps only the first two.
        infoStatic.put("dRCPUserParamTone_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "User Parameters";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("User 1","USR1",true);
        Choice[1] = new MTChoice("User 2","USR2",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dUserParam_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "LOAD";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Load","",true);
        Choice[1] = new MTChoice("Loading...","",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLoadConfig_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "SAVE";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Save","",true);
        Choice[1] = new MTChoice("Saving...","",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "RCP Monitor Select";
        Choice = new MTChoice[7];
        // Seven labels for indexes 0 to 6, the same count as aSel's page 3 range of 0 to 6.
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("L1R1","L1R1",true);
        Choice[2] = new MTChoice("L2R2","L2R2",true);
        Choice[3] = new MTChoice("L1","L1",true);
        Choice[4] = new MTChoice("R1","R1",true);
        Choice[5] = new MTChoice("L2","L2",true);
        Choice[6] = new MTChoice("R2","R2",true);
        ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dRCP_SelMon_INFO", new MTParameter(ChoiceInfo,22,true,2));
        
         
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Presence";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("No Lock", "NoLK",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoLockInAES1_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Presence";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("No Lock","NoLK",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoLockInAES2_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 1 (IN)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak", "PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn1L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 2 (IN)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn1R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 1 (IN)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak", "PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn2L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 2 (IN)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadIn2R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 1 (OUT)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak detected","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut1L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 1 (OUT)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut1R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 2 (OUT)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak detected","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut2L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Peak Overload Channel 2 (OUT)";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NOPK",1);
        Status[1] = new MTStatus("Peak detected","PEAK",3);
        StatusInfo.status = Status;
        infoStatic.put("aOverloadOut2R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "No Audio Input 1 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","",1);
        Status[1] = new MTStatus("No Signal","",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn1L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "No Audio Input 1 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","",1);
        Status[1] = new MTStatus("No Signal","",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn1R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "No Audio Input 2 Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","",1);
        Status[1] = new MTStatus("No Signal","",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn2L_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "No Audio Input 2 Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","",1);
        Status[1] = new MTStatus("No Signal","",3);
        StatusInfo.status = Status;
        infoStatic.put("aNoSignalIn2R_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "External Reference";
        Status = new MTStatus[5];
        // avRefExtType's span holds up to 7 but only five labels exist here. It is read through
        // getRefStatus, not getGenInt. Every getGenInt entry in this file has exactly max + 1
        // labels: raw 0 to max, one label each. Keep that count in step when changing a getGenInt
        // range.
        Status[0] = new MTStatus("None","NONE",1);
        Status[1] = new MTStatus("AES","AES",1);
        Status[2] = new MTStatus("Word Clock","WCLK",1);
        Status[3] = new MTStatus("PAL Video","PAL",1);
        Status[4] = new MTStatus("NTSC Video","NTSC",1);
        StatusInfo.status = Status;
        infoStatic.put("avRefExtType_INFO",new MTParameter(StatusInfo,23,true,1));
        
        // The sample rate span reaches 1023, too wide for a label list, so it is described as text
        // (type 24).
        stringInfo = new MTParamInfo("Input Sample Rate");
        infoStatic.put("aSampleRateInAES1_INFO", new MTParameter(stringInfo,24,true,1));
        
        stringInfo = new MTParamInfo("Input Sample Rate");
        infoStatic.put("aSampleRateInAES2_INFO", new MTParameter(stringInfo,24,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Coded Word Length";
        Status = new MTStatus[7];
        // Seven labels for a span whose max is 5. These entries are read through getWL1 and
        // getWL2, not getGenInt, so the label count does not follow the max + 1 rule.
        Status[0] = new MTStatus("Not Indicated","N/I",2);
        Status[1] = new MTStatus("16 bits","16BT",1);
        Status[2] = new MTStatus("18 bits","18BT",1);
        Status[3] = new MTStatus("20 bits","20BT",1);
        Status[4] = new MTStatus("22 bits","22BT",1);
        Status[5] = new MTStatus("24 bits","24BT",1);
        Status[6] = new MTStatus("No Signal","N_SG",2);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES1_INFO",new MTParameter(StatusInfo,23,true,1));
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Coded Word Length";
        Status = new MTStatus[7];
        Status[0] = new MTStatus("Not Indicated","N/I",2);
        Status[1] = new MTStatus("16 bits","16BT",1);
        Status[2] = new MTStatus("18 bits","18BT",1);
        Status[3] = new MTStatus("20 bits","20BT",1);
        Status[4] = new MTStatus("22 bits","22BT",1);
        Status[5] = new MTStatus("24 bits","24BT",1);
        Status[6] = new MTStatus("No Signal","N_SG",2);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES2_INFO",new MTParameter(StatusInfo,23,true,1));
        
        // Five labels against a max of 3, read through getEMPH1 and getEMPH2.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Status Coded Emphasis";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("Not Indicated","N/I",2);
        Status[1] = new MTStatus("50/15 usec","5015",1);
        Status[2] = new MTStatus("CCITT J17","J17",1);
        Status[3] = new MTStatus("None","NONE",1);
        Status[4] = new MTStatus("No Signal","N_SG",2);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES1_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Status Coded Emphasis";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("Not Indicated","N/I",2);
        Status[1] = new MTStatus("50/15 usec","5015",1);
        Status[2] = new MTStatus("CCITT J17","J17",1);
        Status[3] = new MTStatus("None","NONE",1);
        Status[4] = new MTStatus("No Signal","N_SG",2);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES2_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "SDRAM";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("16M","16M",1);
        Status[1] = new MTStatus("64M","64M",1);
        StatusInfo.status = Status;
        infoStatic.put("dSdramSize_INFO",new MTParameter(StatusInfo,23,true,1));
        
        /*
         * Static Choice Infos
         */
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Output Sample Rate";
        Choice = new MTChoice[6];
        // Six labels match aOutputSampleRate's max of 5 through getGenInt: index 4 follows AES1
        // and index 5 follows AES2.
        Choice[0] = new MTChoice("32 kHz" , "32K" , true);
        Choice[1] = new MTChoice("44.1 kHz" , "44K1" , true);
        Choice[2] = new MTChoice("48 kHz" , "48K" , true);
        Choice[3] = new MTChoice("96 kHz" , "96K" , true);
        Choice[4] = new MTChoice("AES1" , "AES1" , true);
        Choice[5] = new MTChoice("AES2" , "AES2" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aOutputSampleRate_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Output Sampling Resolution";
        Choice = new MTChoice[3];
        // Ordered from longest to shortest, so raw 0 is 24 bits and raw 2 is 16 bits. This is the
        // reverse of the coded word length status list, where 16 bits is index 1.
        Choice[0] = new MTChoice("24 Bits" , "24BT" , true);
        Choice[1] = new MTChoice("20 Bits" , "20BT" , true);
        Choice[2] = new MTChoice("16 Bits" , "16BT" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aOutputWordLen_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Reference Input";
        Choice = new MTChoice[2];
        // Raw 0 selects the rear connector and raw 1 selects ABUS. The AES Input list below uses
        // the same order.
        Choice[0] = new MTChoice("Rear Connector" , "BNC" , true);
        Choice[1] = new MTChoice("ABUS" , "ABUS" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("avRefOrigin_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "AES Input";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Rear Connector" , "BNC" , true);
        Choice[1] = new MTChoice("ABUS" , "ABUS" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAESOrigin_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Tracking Source";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("RJ45" , "RJ45" , true);
        Choice[1] = new MTChoice("ABUS" , "ABUS" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAbusTracking_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Tracking Delay Follow Channel 1";
        Choice = new MTChoice[2];
        // Raw 0 keeps channel 2 on its own tracking and raw 1 makes it follow channel 1.
        Choice[0] = new MTChoice("Tracking 2/2" , "TRK2/2" , true);
        Choice[1] = new MTChoice("Tracking 2/1" , "TRK2/1" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrack2Follow1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
////////< AES1 INPUT >         
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "AES1 Alarm Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disabled" , "OFF" , true);
        Choice[1] = new MTChoice("Enabled" , "ON" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAlarmEnableCh1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Test";
        Choice = new MTChoice[2];
        // The short labels OFF/ON map to Process at 0 and Tone at 1.
        Choice[0] = new MTChoice("Process" , "OFF" , true);
        Choice[1] = new MTChoice("Tone" , "ON" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTestAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Add Tracking Delay";
        Choice = new MTChoice[2];
        // Here OFF/ON are the long labels, with FIXD/TRAK as the short forms.
        Choice[0] = new MTChoice("OFF" , "FIXD" , true);
        Choice[1] = new MTChoice("ON" , "TRAK" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrackDelayAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute 1L";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("MUTE" , "MUTE" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute 1R";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("MUTE" , "MUTE" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap 1L";
        Choice = new MTChoice[4];
        // Swap lists run in channel order L1, R1, L2, R2, with NORM at the channel's own index. So
        // 1L has NORM at 0, 1R at 1, 2L at 2 and 2R at 3. Four labels match the max of 3.
        Choice[0] = new MTChoice("NORM" , "NORM" , true);
        Choice[1] = new MTChoice("R1" , "R1" , true);
        Choice[2] = new MTChoice("L2" , "L2" , true);
        Choice[3] = new MTChoice("R2" , "R2" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap 1R";
        Choice = new MTChoice[4];
        // NORM is at index 1 because 1R is the second channel.
        Choice[0] = new MTChoice("L1" , "L1" , true);
        Choice[1] = new MTChoice("NORM" , "NORM" , true);
        Choice[2] = new MTChoice("L2" , "L2" , true);
        Choice[3] = new MTChoice("R2" , "R2" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal Phase" , "NORM" , true);
        Choice[1] = new MTChoice("Inverted Phase" , "INV" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal Phase" , "NORM" , true);
        Choice[1] = new MTChoice("Inverted Phase" , "INV" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mixing 1 Left";
        Choice = new MTChoice[3];
        // Three labels against a max of 3. Mix entries are read through getMix, not getGenInt.
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("L1&R1" , "L1R1" , true);
        Choice[2] = new MTChoice("ALL" , "ALL" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix1L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mixing 1 Right";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("L1&R1" , "L1R1" , true);
        Choice[2] = new MTChoice("ALL" , "ALL" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix1R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
 ////////< AES2 INPUT >        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "AES2 Alarm Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disabled" , "OFF" , true);
        Choice[1] = new MTChoice("Enabled" , "ON" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAlarmEnableCh2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Test";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Process" , "OFF" , true);
        Choice[1] = new MTChoice("Tone" , "ON" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTestAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Add Tracking Delay";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "FIXD" , true);
        Choice[1] = new MTChoice("ON" , "TRAK" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTrackDelayAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute 2L";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("MUTE" , "MUTE" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute 2R";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("MUTE" , "MUTE" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap 2L";
        Choice = new MTChoice[4];
        // NORM is at index 2 because 2L is the third channel.
        Choice[0] = new MTChoice("L1" , "L1" , true);
        Choice[1] = new MTChoice("R1" , "R1" , true);
        Choice[2] = new MTChoice("NORM" , "NORM" , true);
        Choice[3] = new MTChoice("R2" , "R2" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap 2R";
        Choice = new MTChoice[4];
        // NORM is at index 3 because 2R is the fourth channel.
        Choice[0] = new MTChoice("L1" , "L1" , true);
        Choice[1] = new MTChoice("R1" , "R1" , true);
        Choice[2] = new MTChoice("L2" , "L2" , true);
        Choice[3] = new MTChoice("NORM" , "NORM" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwap2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal Phase" , "NORM" , true);
        Choice[1] = new MTChoice("Inverted Phase" , "INV" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Invert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Normal Phase" , "NORM" , true);
        Choice[1] = new MTChoice("Inverted Phase" , "INV" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aPhase2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mixing 2 Left";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        // Channel 2 mixing names its own pair, L2&R2, where channel 1 names L1&R1.
        Choice[1] = new MTChoice("L2&R2" , "L2R2" , true);
        Choice[2] = new MTChoice("ALL" , "ALL" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix2L_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mixing 2 Right";
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("L2&R2" , "L2R2" , true);
        Choice[2] = new MTChoice("ALL" , "ALL" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMix2R_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ////////< MONITORING >      
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Monitoring Peak Left";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NORM",1);
        Status[1] = new MTStatus("Peak Detected","PEAK",1);
        StatusInfo.status = Status;
        infoStatic.put("aMonitOvldOutL_INFO",new MTParameter(StatusInfo,23,true,1));
               
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Monitoring Peak Right";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal","NORM",1);
        Status[1] = new MTStatus("Peak Detected","PEAK",1);
        StatusInfo.status = Status;
        infoStatic.put("aMonitOvldOutR_INFO",new MTParameter(StatusInfo,23,true,1));
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "0 dBFS Scaling";
        Status = new MTStatus[8];
        // Eight labels match a0dBFSScaling's span of 20..22, max 7, read through getGenInt.
        Status[0] = new MTStatus("+24dBu","24dB",1);
        Status[1] = new MTStatus("+24dBu","24dB",1);
        Status[2] = new MTStatus("+22dBu","22dB",1);
        Status[3] = new MTStatus("+21dBu","21dB",1);
        Status[4] = new MTStatus("+20dBu","20dB",1);
        Status[5] = new MTStatus("+18dBu","18dB",1);
        Status[6] = new MTStatus("+16dBu","16dB",1);
        Status[7] = new MTStatus("+15dBu","15dB",1);
        StatusInfo.status = Status;
        infoStatic.put("a0dBFSScaling_INFO",new MTParameter(StatusInfo,23,true,1));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Monitoring Enable";
        Choice = new MTChoice[2];
        // aMonitEnable and aMonitAlarmEnable are single positions (24 and 46), so two labels cover
        // raw 0 and 1.
        Choice[0] = new MTChoice("Disabled" , "DIS" , true);
        Choice[1] = new MTChoice("Enabled" , "ENA" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Monitoring Alarm Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Disabled" , "DIS" , true);
        Choice[1] = new MTChoice("Enabled" , "ENA" , true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitAlarmEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));
              
        /*
         *  VIRTUAL WATCHES 
         */
        
        ChoiceInfo = new MTChoiceInfo();
        // Virtual watch choice lists do not set mutex, so it keeps whatever value MTChoiceInfo
        // starts with.
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockIn1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockIn2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute All";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteOutAll_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockOut1_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aLockOut2_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF" , "OFF" , true);
        Choice[1] = new MTChoice("ON" , "ON" , true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMonitMuteOut_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Reference";
        Status = new MTStatus[7];
        // Seven labels, although avRefStatus's span holds only 0 to 1. It is read through
        // getDBRefStatus, so the label count does not follow the max + 1 rule. ABUS Error and
        // Absent carry level 0.
        Status[0] = new MTStatus("ABUS Normal" , "OK" , 1);
        Status[1] = new MTStatus("ABUS Error" , "Err" , 0);
        Status[2] = new MTStatus("Absent" , "NONE" , 0);
        Status[3] = new MTStatus("AES" , "AES" , 1);
        Status[4] = new MTStatus("Word Clock" , "WCLK" , 1);
        Status[5] = new MTStatus("PAL Video" , "PAL" , 1);
        Status[6] = new MTStatus("NTSC Video" , "NTSC" , 1);
        StatusInfo.status = Status;
        infoStatic.put("avRefStatus_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Output Monitoring";
        Status = new MTStatus[6];
        // avMonitStatus has no page position. Its six states come from processDBMonitoring. Index
        // 0 is disabled, index 1 is alarm disabled, indexes 2 to 4 are overloads at level 3, and
        // index 5 is OK.
        Status[0] = new MTStatus("Disabled" , "" , 0);
        Status[1] = new MTStatus("Alarm Disabled","",0);
        Status[2] = new MTStatus("LEFT Overload","",3);
        Status[3] = new MTStatus("RIGHT Overload","",3);
        Status[4] = new MTStatus("LEFT-RIGHT Overload","",3);
        Status[5] = new MTStatus("OK","",1);
        StatusInfo.status = Status;
        infoStatic.put("avMonitStatus_INFO",new MTParameter(StatusInfo,23,true,1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 1";
        Status = new MTStatus[10];
        // Levels rise with the worst condition across the pair: both OK is 1, no signal without
        // overload is 2, and any overload is 3. Index 9 is Alarm Disabled at level 0. Input 2
        // below uses the same ten states in the same order.
        Status[0] = new MTStatus("LEFT-RIGHT OK","",1);
        Status[1] = new MTStatus("LEFT No Signal , RIGHT OK","",2);
        Status[2] = new MTStatus("LEFT OK , RIGHT No Signal","",2);
        Status[3] = new MTStatus("LEFT-RIGHT No Signal","",2);
        Status[4] = new MTStatus("LEFT Overload , RIGHT OK","",3);
        Status[5] = new MTStatus("LEFT OK , RIGHT Overload","",3);
        Status[6] = new MTStatus("LEFT-RIGHT Overload","",3);
        Status[7] = new MTStatus("LEFT No Signal , RIGHT Overload","",3);
        Status[8] = new MTStatus("LEFT Overload , RIGHT No Signal","",3);
        Status[9] = new MTStatus("Alarm Disabled" , "" , 0);
        StatusInfo.status = Status;
        infoStatic.put("aStatusIn1_INFO",new MTParameter(StatusInfo,23,true,1));
        
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input 2";
        Status = new MTStatus[10];
        Status[0] = new MTStatus("LEFT-RIGHT OK","",1);
        Status[1] = new MTStatus("LEFT No Signal , RIGHT OK","",2);
        Status[2] = new MTStatus("LEFT OK , RIGHT No Signal","",2);
        Status[3] = new MTStatus("LEFT-RIGHT No Signal","",2);
        Status[4] = new MTStatus("LEFT Overload , RIGHT OK","",3);
        Status[5] = new MTStatus("LEFT OK , RIGHT Overload","",3);
        Status[6] = new MTStatus("LEFT-RIGHT Overload","",3);
        Status[7] = new MTStatus("LEFT No Signal , RIGHT Overload","",3);
        Status[8] = new MTStatus("LEFT Overload , RIGHT No Signal","",3);
        Status[9] = new MTStatus("Alarm Disabled" , "" , 0);
        StatusInfo.status = Status;
        infoStatic.put("aStatusIn2_INFO",new MTParameter(StatusInfo,23,true,1));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "RCP Delay Tracking AES 2 ";
        Choice = new MTChoice[3];
        // Three labels, indexes 0 to 2. The third links AES2's delay to channel 1. Like the other
        // virtual watches, mutex is not set.
        Choice[0] = new MTChoice("Fixed","FIXD",true);
        Choice[1] = new MTChoice("Tracking","TRAK",true);
        Choice[2] = new MTChoice("2 follow 1","LINK",true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dRCPTrackDelayAES2_INFO", new MTParameter(ChoiceInfo,22,true,2));
    }

 
}
