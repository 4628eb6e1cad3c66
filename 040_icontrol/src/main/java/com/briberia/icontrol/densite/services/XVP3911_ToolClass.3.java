package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.Metadata_Interface;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTValInfo;
import java.util.Map;

public class XVP3911_ToolClass implements XVP1801_0073Interface {

    /**
     * Builds a read-only status list, one entry per long label, and stores it under paramKeyInfo,
     * replacing any entry already there. A null shortStr gives every entry a null short label;
     * otherwise shortStr needs at least as many entries as longStr or indexing fails.
     */
    private static void rcp200_addStatusInfo(String title,
    										 String [] longStr, 
    										 String [] shortStr, 
    										 String paramKeyInfo, 
    										 Map mapInfo)
    {
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = title;
		stInfo.status = new MTStatus[longStr.length];
		for (int i = 0; i < longStr.length; i++)
			stInfo.status[i] = new MTStatus(longStr[i], 
					   						shortStr == null ? null : shortStr[i], 
					   						1);
		mapInfo.put(paramKeyInfo, new MTParameter(stInfo, 23, true, 1));
	}
	

	/**
	 * Choice counterpart of rcp200_addStatusInfo, with the same shortStr rule: null gives null
	 * short labels, otherwise it must be as long as longStr. An existing entry under paramKeyInfo
	 * is replaced.
	 */
	private static void rcp200_addChoiceInfo(String title, 
											 String [] longStr, 
											 String [] shortStr, 
											 String paramKeyInfo, 
											 Map mapInfo)
	{
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = title;
		chInf.choices = new MTChoice[longStr.length];
		for (int i = 0; i < longStr.length; i++)
		    chInf.choices[i] = new MTChoice(longStr[i], 
		    								shortStr == null ? null : shortStr[i], 
		    								true);
		mapInfo.put(paramKeyInfo, new MTParameter(chInf, 22, true, 2));
	}		
	
	
	
	MTSliderInfo slInfoTimingVertical_HD;
	MTSliderInfo slInfoTimingVertical_SD;
	MTSliderInfo slInfoTimingHoriz_SD;
	MTSliderInfo slInfoTimingHoriz_HD;
	
	
	/**
	 * Scratch arrays, reused on every call and shared by both paths; the choices built from them
	 * take their labels at construction, so later refills do not alter entries already in the map.
	 */
	String BSMOD_GEN_STR_TMP[] = new String[8];
	String BSMOD_IN_STR_TMP[] = new String[8];
	
	/**
	 * Init Metadata Map.
	 * 
	 * <P>This function adds to the map the info keys of the metadata
	 *  program, bitstream mode, position and size parameters.
	 * 
	 * @param x input map to be populated
	 * @param phase when 1, the Dolby encoder output channel entries are added too.
	 */
	protected void rcp200_initMetadataInfo(Map x, final int phase) {
		try {
			// Other phases skip only these two output-channel entries; the rest of the map is
			// filled the same way for every phase.
			if (phase == 1) {
				x.put(MODULES[0] + "dDolbyDEncOutSelCh", new MTParameter(new Integer(8), 1, true, 2));
				x.put(MODULES[1] + "dDolbyDEncOutSelCh", new MTParameter(new Integer(12), 1, true, 2));
			}
			
			rcp200_addChoiceInfo("Program", Metadata_Interface.PROG_STR, null, Metadata_Interface.PATHS[0] + "dMDInPROGRAMID_INFO", x);
			rcp200_addChoiceInfo("Program", Metadata_Interface.PROG_STR, null, Metadata_Interface.PATHS[1] + "dMDInPROGRAMID_INFO", x);	
			x.put(Metadata_Interface.PATHS[0] + "dMDInPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
			x.put(Metadata_Interface.PATHS[1] + "dMDInPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
			
			// Copies only the first 8 bitstream-mode labels, so the list offered here never grows
			// past 8 even if BSMOD_STR does. If BSMOD_STR holds fewer than 8, this throws and the
			// catch below silently skips every entry after this point.
			System.arraycopy(Metadata_Interface.BSMOD_STR, 0, BSMOD_IN_STR_TMP, 0, BSMOD_IN_STR_TMP.length);
			rcp200_addChoiceInfo("Bitstream Mode", BSMOD_IN_STR_TMP, null, Metadata_Interface.PATHS[0] + "dMDInBSMOD_INFO", x);
			rcp200_addChoiceInfo("Bitstream Mode", BSMOD_IN_STR_TMP, null, Metadata_Interface.PATHS[1] + "dMDInBSMOD_INFO", x);

			rcp200_addChoiceInfo("Program", Metadata_Interface.PROG_STR, null, Metadata_Interface.PATHS[0] + "dMDGenPROGRAMID_INFO", x);
			rcp200_addChoiceInfo("Program", Metadata_Interface.PROG_STR, null, Metadata_Interface.PATHS[1] + "dMDGenPROGRAMID_INFO", x);
			x.put(Metadata_Interface.PATHS[0] + "dMDGenPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
			x.put(Metadata_Interface.PATHS[1] + "dMDGenPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
			
			System.arraycopy(Metadata_Interface.BSMOD_STR, 0, BSMOD_GEN_STR_TMP, 0, BSMOD_GEN_STR_TMP.length);
			rcp200_addChoiceInfo("Bitstream Mode", BSMOD_GEN_STR_TMP, null, Metadata_Interface.PATHS[0] + "dMDGenBSMOD_INFO", x);		
			rcp200_addChoiceInfo("Bitstream Mode", BSMOD_GEN_STR_TMP, null, Metadata_Interface.PATHS[1] + "dMDGenBSMOD_INFO", x);					
			
			rcp200_addChoiceInfo("Position", LEX.POS_TOGGLE_H, null, "vArcPositionOutSD_INFO", x);
			rcp200_addChoiceInfo("Position", LEX.POS_TOGGLE_H, null, "vArcPositionOutHD_INFO", x);
			x.put("vHVSizeOutHD_INFO", new MTParameter(new MTValInfo("hvsize",101, 100), 3, true, 2));
			x.put("vHVSizeOutSD_INFO", new MTParameter(new MTValInfo("hvsize", 101, 100), 3, true, 2));
		} catch (Exception e) {}	
	}



    /**
     * Fills the entries that do not depend on the instance. Input-side metadata keys get read-only
     * status lists, while generator-side keys with the same labels get editable choice lists.
     */
    static void rcp200_initMetadataStaticInfo(Map staticMap) {
        try {
            MTStatusInfo stInfo; 
            MTParameter param;
            int i;
            
        	stInfo = new MTStatusInfo();
			stInfo.name = "";
			stInfo.status = new MTStatus[25];
			// Requires DOLBY_PROGRAM_NAMES2 to hold at least 24 names; slot 24 is kept for the
			// "N/A" entry added next, giving 25 states in all.
			for (i = 0; i < 24; i++)
				stInfo.status[i] = new MTStatus(LEX.DOLBY_PROGRAM_NAMES2[i], null, 1);
			stInfo.status[24] = new MTStatus("N/A", null, 1);
			param = new MTParameter(stInfo, 23, true, 1);
			// One parameter object is shared by both keys, so any change made through one key is
			// seen through the other.
			staticMap.put(METADATA_INPUT_SEG1_PROG_CONFS_INFO[0], param);
			staticMap.put(METADATA_INPUT_SEG1_PROG_CONFS_INFO[1], param);
			
			stInfo = new MTStatusInfo();
			stInfo.name = "Frame Rate";
			// The input-side rate uses FRAME_RATE_VALUES3, while the current rate below uses
			// FRAME_RATE_VALUES2; the two lists are kept apart.
			stInfo.status = new MTStatus[FRAME_RATE_VALUES3.length];
			for (i = 0; i < FRAME_RATE_VALUES3.length; i++)				
					stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES3[i], null, 1);
			param = new MTParameter(stInfo, 23, true, 1);
			staticMap.put(METADATA_INPUT_SEG1_RATES_INFO[0], param);
			staticMap.put(METADATA_INPUT_SEG1_RATES_INFO[1], param);	
			
			rcp200_addStatusInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDInACMOD_INFO", staticMap);
			rcp200_addStatusInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDInACMOD_INFO", staticMap);
            
			rcp200_addStatusInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null, Metadata_Interface.PATHS[0] + "dMDInDIALNORM_INFO", staticMap);
			rcp200_addStatusInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null, Metadata_Interface.PATHS[1] + "dMDInDIALNORM_INFO", staticMap);
            
			rcp200_addStatusInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null, Metadata_Interface.PATHS[0] + "dMDInRFPREMPHON_INFO", staticMap);
			rcp200_addStatusInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null, Metadata_Interface.PATHS[1] + "dMDInRFPREMPHON_INFO", staticMap);
			
			rcp200_addStatusInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[0] + "dMDInCOMPR1_INFO", staticMap);
			rcp200_addStatusInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[1] + "dMDInCOMPR1_INFO", staticMap);

			// Line-mode compression reuses the RF-mode label list, so both show the same choices.
			rcp200_addStatusInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[0] + "dMDInDYNRNG1_INFO", staticMap);
			rcp200_addStatusInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[1] + "dMDInDYNRNG1_INFO", staticMap);
			
			rcp200_addStatusInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDInDSURMOD_INFO", staticMap);
			rcp200_addStatusInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDInDSURMOD_INFO", staticMap);
		
			rcp200_addStatusInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDInDMIXMOD_INFO", staticMap);
			rcp200_addStatusInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDInDMIXMOD_INFO", staticMap);
			
			rcp200_addStatusInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[0] + "dMDInSURMIXLEVPREF_INFO", staticMap);
			rcp200_addStatusInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[1] + "dMDInSURMIXLEVPREF_INFO", staticMap);
			
			rcp200_addStatusInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[0] + "dMDInCMIXLEVPREF_INFO", staticMap);
			rcp200_addStatusInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[1] + "dMDInCMIXLEVPREF_INFO", staticMap);

			// RATES
			stInfo = new MTStatusInfo();
			stInfo.name = "Frame Rate";
			stInfo.status = new MTStatus[FRAME_RATE_VALUES2.length];
			for (i = 0; i < FRAME_RATE_VALUES2.length; i++)				
					stInfo.status[i] = new MTStatus(FRAME_RATE_VALUES2[i], null, 1);
			param = new MTParameter(stInfo, 23, true, 1);
			staticMap.put(METADATA_CURR_SEG1_RATE_INFO[0], param);
			staticMap.put(METADATA_CURR_SEG1_RATE_INFO[1], param);						
			
			rcp200_addChoiceInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDGenACMOD_INFO", staticMap);
			rcp200_addChoiceInfo("Coding Mode", Metadata_Interface.ACMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDGenACMOD_INFO", staticMap);
            
			rcp200_addChoiceInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null, Metadata_Interface.PATHS[0] + "dMDGenDIALNORM_INFO", staticMap);
			rcp200_addChoiceInfo("Dialnorm", Metadata_Interface.DIALNORM_STR, null, Metadata_Interface.PATHS[1] + "dMDGenDIALNORM_INFO", staticMap);
            
			rcp200_addChoiceInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null, Metadata_Interface.PATHS[0] + "dMDGenRFPREMPHON_INFO", staticMap);
			rcp200_addChoiceInfo("RF Overmod. Protection", Metadata_Interface.OFF_ON_STR, null, Metadata_Interface.PATHS[1] + "dMDGenRFPREMPHON_INFO", staticMap);
			
			rcp200_addChoiceInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[0] + "dMDGenCOMPR1_INFO", staticMap);
			rcp200_addChoiceInfo("RF Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[1] + "dMDGenCOMPR1_INFO", staticMap);

			rcp200_addChoiceInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[0] + "dMDGenDYNRNG1_INFO", staticMap);
			rcp200_addChoiceInfo("Line Mode Compression", Metadata_Interface.RF_MODE_COMPR_STR, null, Metadata_Interface.PATHS[1] + "dMDGenDYNRNG1_INFO", staticMap);
			
			rcp200_addChoiceInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDGenDSURMOD_INFO", staticMap);
			rcp200_addChoiceInfo("Dolby Surr. Mode", Metadata_Interface.DSURMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDGenDSURMOD_INFO", staticMap);
		
			rcp200_addChoiceInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null, Metadata_Interface.PATHS[0] + "dMDGenDMIXMOD_INFO", staticMap);
			rcp200_addChoiceInfo("Preferred Stereo Downmix", Metadata_Interface.DMIXMOD_STR, null, Metadata_Interface.PATHS[1] + "dMDGenDMIXMOD_INFO", staticMap);
			
			rcp200_addChoiceInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[0] + "dMDGenSURMIXLEVPREF_INFO", staticMap);
			rcp200_addChoiceInfo("Surround Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[1] + "dMDGenSURMIXLEVPREF_INFO", staticMap);
			
			rcp200_addChoiceInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[0] + "dMDGenCMIXLEVPREF_INFO", staticMap);
			rcp200_addChoiceInfo("Center Mix Level", Metadata_Interface.RANGE_DB1_NA_STR, null, Metadata_Interface.PATHS[1] + "dMDGenCMIXLEVPREF_INFO", staticMap);
			
			// Builds one choice list and shares the same parameter across all 32 channel keys
			// instead of building a copy per channel.
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Mode";
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
			chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		    MTParameter rcp200_paramMode = new MTParameter(chInf, 22, true, 2);
		    // Channels are numbered from 1, giving keys "aDynProcModeRcpCH1_INFO" through
		    // "aDynProcModeRcpCH32_INFO".
		    for (i = 1; i <= 32; i++) 
	    	  staticMap.put("aDynProcModeRcpCH" + i + "_INFO",  rcp200_paramMode);
		
        } catch (Exception e) {}
    }
}
