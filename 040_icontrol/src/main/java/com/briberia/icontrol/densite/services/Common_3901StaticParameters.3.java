package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.Metadata_Interface;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import java.util.Map;

/**
 * Static parameter descriptions for the rcp200 metadata pages. The unqualified constants used
 * here, such as METADATA_INPUT_SEG1_PROG_CONFS_INFO and FRAME_RATE_VALUES3, are inherited from the
 * implemented XVP1801_0073Interface.
 */
public class Common_3901StaticParameters implements XVP1801_0073Interface {

    /**
     * add static info for rcp200 metadata
     */
    static void rcp200_initMetadataStaticInfo(Map staticMap){
        // Any exception is swallowed silently. Entries put before the failing step stay in
        // staticMap, so a failure part-way leaves the map partly filled with no sign of it.
        try{           
            MTStatusInfo stInfo;
            MTParameter param;  
            
            // add input program / configuration status

            // initialize the info
            stInfo = new MTStatusInfo();
            stInfo.name = "";
            // Slots 0 to 23 hold the 24 program names and slot 24 holds "N/A", giving 25 statuses.
            // LEX.DOLBY_PROGRAM_NAMES2 must have at least 24 entries, or the loop throws and the
            // rest of the map is never filled.
            stInfo.status = new MTStatus[25];            
            for (int i = 0; i < 24; i++) {                
                stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[i], null, 1);
            }
            
            stInfo.status[24] = new MTStatus("N/A", null, 1);
            // Status parameters in this class are all built with 23 and 1, and choice parameters
            // with 22 and 2. Keep the pairs together when adding entries.
            param = new MTParameter(stInfo, 23,
                    true, 1);

            // Both keys point at the same MTParameter instance, so a change made through one key
            // is seen through the other.
            staticMap.put(METADATA_INPUT_SEG1_PROG_CONFS_INFO[0], param);
            staticMap.put(METADATA_INPUT_SEG1_PROG_CONFS_INFO[1], param);
            
           // add input frame rate
            
            // initialize the info
            stInfo = new MTStatusInfo();
            stInfo.name = "Frame Rate";
            // The array is sized from FRAME_RATE_VALUES3, so it follows that list's length. The
            // current-rate entry below uses FRAME_RATE_VALUES2 instead.
            stInfo.status = new MTStatus[FRAME_RATE_VALUES3.length];            
            for (int i = 0; i < FRAME_RATE_VALUES3.length; i++) {
                stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES3[i], null, 1);
            }
            param = new MTParameter(stInfo, 23,
                    true, 1);
            
            staticMap.put(METADATA_INPUT_SEG1_RATES_INFO[0], param);
            staticMap.put(METADATA_INPUT_SEG1_RATES_INFO[1], param);
            
            // add MDIn
            rcp200_addStatusInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInACMOD_INFO", staticMap);            
            rcp200_addStatusInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInACMOD_INFO", staticMap);

            rcp200_addStatusInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInDIALNORM_INFO", staticMap);
            rcp200_addStatusInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInDIALNORM_INFO", staticMap);
            rcp200_addStatusInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInRFPREMPHON_INFO", staticMap);            
            rcp200_addStatusInfo("RF Overmod. Protection",Metadata_Interface.OFF_ON_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInRFPREMPHON_INFO", staticMap);
            rcp200_addStatusInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInCOMPR1_INFO", staticMap);            
            rcp200_addStatusInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInCOMPR1_INFO", staticMap);
            rcp200_addStatusInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInDYNRNG1_INFO", staticMap);       
            rcp200_addStatusInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInDYNRNG1_INFO", staticMap);
            rcp200_addStatusInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInDSURMOD_INFO", staticMap);
            rcp200_addStatusInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInDSURMOD_INFO", staticMap);
            rcp200_addStatusInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInDMIXMOD_INFO", staticMap);
            rcp200_addStatusInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInDMIXMOD_INFO", staticMap);
            rcp200_addStatusInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInSURMIXLEVPREF_INFO", staticMap);
            rcp200_addStatusInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInSURMIXLEVPREF_INFO", staticMap);
            rcp200_addStatusInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDInCMIXLEVPREF_INFO", staticMap);
            rcp200_addStatusInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDInCMIXLEVPREF_INFO", staticMap);
   
            // add current frame rate
            
            // initialize the info
            stInfo = new MTStatusInfo();
            stInfo.name = "Frame Rate";

            stInfo.status = new MTStatus[FRAME_RATE_VALUES2.length];            
            for (int i = 0; i < FRAME_RATE_VALUES2.length; i++) {
                stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES2[i], null, 1);
            }
            param = new MTParameter(stInfo, 23,
                    true, 1);
            
            staticMap.put(METADATA_CURR_SEG1_RATE_INFO[0], param);
            staticMap.put(METADATA_CURR_SEG1_RATE_INFO[1], param);            
        
            // add MDGen
            rcp200_addChoiceInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenACMOD_INFO", staticMap);  
            rcp200_addChoiceInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenACMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenDIALNORM_INFO", staticMap);
            rcp200_addChoiceInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null,
                     Metadata_Interface.PATHS[1] + "dMDGenDIALNORM_INFO", staticMap);
            rcp200_addChoiceInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenRFPREMPHON_INFO", staticMap);
            rcp200_addChoiceInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null,
                     Metadata_Interface.PATHS[1] + "dMDGenRFPREMPHON_INFO", staticMap);
            rcp200_addChoiceInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenCOMPR1_INFO", staticMap);
            rcp200_addChoiceInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenCOMPR1_INFO", staticMap);
            rcp200_addChoiceInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenDYNRNG1_INFO", staticMap);
            rcp200_addChoiceInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenDYNRNG1_INFO", staticMap);
            rcp200_addChoiceInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenDSURMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenDSURMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenDMIXMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenDMIXMOD_INFO", staticMap);
            rcp200_addChoiceInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenSURMIXLEVPREF_INFO", staticMap);
            rcp200_addChoiceInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenSURMIXLEVPREF_INFO", staticMap);
            rcp200_addChoiceInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[0] + "dMDGenCMIXLEVPREF_INFO", staticMap);
            rcp200_addChoiceInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null,
                    Metadata_Interface.PATHS[1] + "dMDGenCMIXLEVPREF_INFO", staticMap);
            
            // add aDynProcModeRcp
            
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = "Mode";
            chInf.choices = new MTChoice[4];
            chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
            chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
            // The long label and the short label are taken from the same index of the parallel
            // GenericKeys and GenericKeys_RCP arrays. Both indexes must be changed together.
            chInf.choices[2] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], 
                    true);
            chInf.choices[3] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], 
                    true);
            
            // A single choice parameter is shared by every channel key below.
            MTParameter rcp200_paramMode = new MTParameter(chInf, 22, 
                    true, 2);
            
            // This registers 32 keys, from aDynProcModeRcpCH1_INFO to aDynProcModeRcpCH32_INFO,
            // all mapped to rcp200_paramMode.
            for (int i = 1; i <= 32; i++)
                staticMap.put("a" + "DynProcModeRcp" + "CH" 
                        + i + "_INFO", rcp200_paramMode);
            
        } catch (Exception e) {
           
        }
    }
    
    /**
     * Registers a status parameter built from the given labels under paramKeyInfo.
     */
    private static void rcp200_addStatusInfo(String title, String[] longStr, String[] shortStr,
            String paramKeyInfo, Map mapInfo){      
        MTStatusInfo stInfo = new MTStatusInfo();

        stInfo.name = title;
        stInfo.status = new MTStatus[longStr.length];
        
        // There is one status per long label, in the same order. A null shortStr leaves every
        // short label null.
        for (int i = 0; i < longStr.length; i++){
            stInfo.status[i] = new MTStatus(longStr[i],
                    (shortStr == null ? null : shortStr[i]), 1);
        }
        
        mapInfo.put(paramKeyInfo, 
                new MTParameter(stInfo, 23, true, 
                        1));
    }
    
    /**
     * Registers a choice parameter built from the given labels under paramKeyInfo.
     */
    private static void rcp200_addChoiceInfo(String title, String[] longStr, String[] shortStr,
            String paramKeyInfo, Map mapInfo){
        
        MTChoiceInfo chInf = new MTChoiceInfo();

        chInf.name = title;
        chInf.choices = new MTChoice[longStr.length];
        
        for (int i = 0; i < longStr.length; i++){
            // Every choice is created with true, and the choices keep the order of longStr.
            chInf.choices[i] = new MTChoice(longStr[i], (shortStr == null ? null : shortStr[i]),
                    true);
        }
        
        mapInfo.put(paramKeyInfo, new MTParameter(chInf, 22, true, 
                2));
    }
}
