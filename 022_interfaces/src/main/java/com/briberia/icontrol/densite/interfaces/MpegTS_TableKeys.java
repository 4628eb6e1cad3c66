package com.briberia.icontrol.densite.interfaces;

/**
 * Key names and indices for MPEG transport stream tables and TR 101 290 alarms. Every two-entry
 * array is indexed by stream: index 0 holds the key ending in 1 and index 1 the key ending in 2.
 */
public interface MpegTS_TableKeys
{
	// MPEG TABLES (PMT/PAT...)
	public static final int TS_PRESENCE_OK = 0;
	/**
	 * Presence state: 0 means present, 1 means error.
	 */
	public static final int TS_PRESENCE_ERROR = 1;

	/**
	 * Index für den Zugriff auf die TableMsg
	 */
	public static final int TS_TABLE_MSG = 0;
	/**
	 * Index für den Zugriff auf TR 101 290 errors
	 */
	public static final int TR290_MSG = 1;
	/**
	 * Indexe für den Zugriff auf TR 101 290 status - Liste
	 */
	public static final int TR290_MSG_STATUS = 2;
	/**
	 * Index für den Zugriff auf TR 101 290 Unref. PIDs
	 */
	public static final int TR290_MSG_UNREF = 3;
	/**
	 * Index für den Zugriff auf TR 101 290 burst active
	 */
	public static final int TR290_MSG_BURST_ACTIVE = 4;
	/**
	 * These continue the index sequence after 4. A new slot needs the next unused value (7) so
	 * that no two constants share an index.
	 */
	public static final int BIT_RATES = 5;
	public static final int MIN_MAX_BIT_RATES = 6;


	//PSI Key (VCT / PAT)
	public static final String VCT_MAP = "dVCT_MAP";
	public static final String PAT_MAP = "dPAT_MAP";

	//PSI Channel Maps
	public static final String[] CHANNEL_MAPS = { "CHANNEL_MAPS1", "CHANNEL_MAPS2" };

	//PSI: PMT 's
	public static final String[] PMT_PROGRAMS = { "dAsiServices1", "dAsiServices2" };

	//PMT Namen
	public static final String[] PMT_PROGRAMS_NAME = { "dAsiServicesName1", "dAsiServicesName2" };

	//PMT CA descriptor data
	public static final String[] PMT_CA_MAP = { "dPmtCaMap1", "dPmtCaMap2" };

	//Rate data
	public static final String[] RATE_DATA_SUMMARY = { "dRateDateSummary1", "dRateDateSummary2" };

	//Reset TS
	public static final String[] RESET_TS = { "dResetTS1", "dResetTS2" };

	//Unreferenced PIDs (TR 101 290)
	public static final String[] TR290_UNREF_STATUS = { "vTS_TR290_UNREF_STATUS1", "vTS_TR290_UNREF_STATUS2" };

	//(TR 101 290)
	public static final String[] TR290_BURST_ACTIVE = { "vTR290_BURST_ACTIVE1", "vTR290_BURST_ACTIVE2" };

	//		(TR 101 290)
	public static final String[] TR290_BURST_ACTIVE_INFO = { "vTR290_BURST_ACTIVE_INFO1", "vTR290_BURST_ACTIVE_INFO2" };

	
	//	Ein Strings Key 
	// (TR 101 290)
	
	public static final String[] RESET_TR290_ERRORS = { "vTS_TR290_RESET_ERRORS1", "vTS_TR290_RESET_ERRORS2" };
	//	Ein Strings Key 
	// (TR 101 290)
	public static final String[] RESET_UNREF_PID_LIST = { "vTS_RESET_UNREF_PID_LIST1", "vTS_RESET_UNREF_PID_LIST2" };

	/**
	 * ALARMS_COUNT, ALARMS_ST, ALARM_NAMES, ALARMS_PID and each row of ALARMS_EN_2 and ALARMS_EN_I
	 * are parallel 17-entry arrays. The same index means the same alarm in all of them, so an
	 * entry added, removed or moved in one must be changed at that index in every other.
	 */
	public static final String[] ALARMS_COUNT =  new String[] {
		"mTS_sync_loss_COUNT", 				
		"mSync_byte_error_COUNT", 			
		"mContinuity_count_error_COUNT", 	
		"mPAT_Scrambled_1.3b_COUNT", 		
		"mPAT_BadTable_1.3a_COUNT", 		
		"mPAT_Table_Timeout_COUNT",			
		"mPMT_Table_Timeout_COUNT",			
		"mPMT_Scrambled_1.5b_COUNT", 		
		"mPID_Timeout_COUNT", 				
		"mTransport_Error_COUNT",			
		"mTable_CRC_Error_COUNT",			
		"mPCR_repetition_error_COUNT", 		
		"mPCR_discontinuity_indicator_error_COUNT", 
		"mPCR_accuracy_error_COUNT",				
		"mPTS_Timeout_COUNT" ,			
		"mCAT_BadTable_COUNT" ,	    
		"mCAT_Missing_COUNT"  
	};

	public static final String[] ALARMS_ST =  new String[] {
		"mTSSyncLossST", 				
		"mSyncByteErrorST", 			
		"mContinuityCountErrorST", 	
		"mPATScrambled1p3bST", 		
		"mPATBadTable1p3aST", 		
		"mPATTableTimeoutST",			
		"mPMTTableTimeoutST",			
		"mPMTScrambled1p5bST", 		
		"mPIDTimeoutST", 				
		"mTransportErrorST",			
		"mTableCRCErrorST",			
		"mPCRRepetitionErrorST", 		
		"mPCRDiscontinuityIndicatorErrorST", 
		"mPCRAccuracyErrorST",				
		"mPTSTimeoutST" ,			
		"mCATBadTableST" ,	    
		"mCATMissingST"  
	};
	
	/**
	 * Labels follow the array index, not the section numbers inside the key strings at the same
	 * index. Index 3 carries a "1.3b" key but the "1.3c" label.
	 */
	public static final String[] ALARM_NAMES = new String[]{
		"1.1 TS Sync Loss",
		"1.2 Sync Byte Error",
		"1.4 Continuity Count Error",
		"1.3c PAT Scrambling",
		"1.3b PAT Table ID Error",
		"1.3a PAT Table Timeout",
		"1.5a PMT Table Timeout",
		"1.5b PMT Scrambling",
		"1.6 PID Error",
		"2.1 Transport Error",
		"2.2 CRC Error",
		"2.3a PCR Repetition Error",					
		"2.3b PCR Discontinuity Error",					
		"2.4 PCR Accuracy Error",				
		"2.5 PTS Error",				
		"2.6b CAT Table ID Error",				
		"2.6a CAT Missing" 	
	};
	/**
	 * Display order as a list of alarm indices. Each value 0 to 16 must appear exactly once, and
	 * the length must stay 17. For example, position 2 holds 5, so "1.3a PAT Table Timeout" is
	 * shown third, ahead of index 4 (1.3b) and index 3 (1.3c). The last two are swapped so that
	 * 2.6a (16) comes before 2.6b (15).
	 */
	public static final int[] TR101290Order = new int[]
	{
		0, 1, 5, 4, 3, 2, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16, 15	
	};
	
	public static final String[] ALARMS_PID =  new String[] {
		"mTS_sync_loss_PID", 				
		"mSync_byte_error_PID", 			
		"mContinuity_count_error_PID", 	
		"mPAT_Scrambled_1.3b_PID", 		
		"mPAT_BadTable_1.3a_PID", 		
		"mPAT_Table_Timeout_PID",			
		"mPMT_Table_Timeout_PID",			
		"mPMT_Scrambled_1.5b_PID", 		
		"mPID_Timeout_PID", 				
		"mTransport_Error_PID",			
		"mTable_CRC_Error_PID",			
		"mPCR_repetition_error_PID", 		
		"mPCR_discontinuity_indicator_error_PID", 
		"mPCR_accuracy_error_PID",				
		"mPTS_Timeout_PID",			
		"mCAT_BadTable_PID" ,	    
		"mCAT_Missing_PID"  
	};

	/**
	 * The first index is the stream (0 or 1) and the second is the alarm index shared with
	 * ALARMS_COUNT. For example, ALARMS_EN_2[1][2] is "mContinuity_count_error2_E".
	 */
	public static final String[][] ALARMS_EN_2 =new String[][]{
		{
			"mTS_sync_loss1_E", 				
			"mSync_byte_error1_E", 			
			"mContinuity_count_error1_E", 	
			"mPAT_Scrambled_1.3b1_E", 		
			"mPAT_BadTable_1.3a1_E", 		
			"mPAT_Table_Timeout1_E",			
			"mPMT_Table_Timeout1_E",			
			"mPMT_Scrambled_1.5b1_E", 		
			"mPID_Timeout1_E", 				
			"mTransport_Error1_E",			
			"mTable_CRC_Error1_E",			
			"mPCR_repetition_error1_E", 		
			"mPCR_discontinuity_indicator_error1_E", 
			"mPCR_accuracy_error1_E",				
			"mPTS_Timeout1_E",			
			"mCAT_BadTable1_E" ,	    
			"mCAT_Missing1_E"
		},
		{
			"mTS_sync_loss2_E", 				
			"mSync_byte_error2_E", 			
			"mContinuity_count_error2_E", 	
			"mPAT_Scrambled_1.3b2_E", 		
			"mPAT_BadTable_1.3a2_E", 		
			"mPAT_Table_Timeout2_E",			
			"mPMT_Table_Timeout2_E",			
			"mPMT_Scrambled_1.5b2_E", 		
			"mPID_Timeout2_E", 				
			"mTransport_Error2_E",			
			"mTable_CRC_Error2_E",			
			"mPCR_repetition_error2_E", 		
			"mPCR_discontinuity_indicator_error2_E", 
			"mPCR_accuracy_error2_E",				
			"mPTS_Timeout2_E",			
			"mCAT_BadTable2_E" ,	    
			"mCAT_Missing2_E"
		}
	};

	/**
	 * Same shape and indexing as ALARMS_EN_2, with "_INFO" added to each key.
	 */
	public static final String[][] ALARMS_EN_I =new String[][]{
		{
			"mTS_sync_loss1_E_INFO", 				
			"mSync_byte_error1_E_INFO", 			
			"mContinuity_count_error1_E_INFO", 	
			"mPAT_Scrambled_1.3b1_E_INFO", 		
			"mPAT_BadTable_1.3a1_E_INFO", 		
			"mPAT_Table_Timeout1_E_INFO",			
			"mPMT_Table_Timeout1_E_INFO",			
			"mPMT_Scrambled_1.5b1_E_INFO", 		
			"mPID_Timeout1_E_INFO", 				
			"mTransport_Error1_E_INFO",			
			"mTable_CRC_Error1_E_INFO",			
			"mPCR_repetition_error1_E_INFO", 		
			"mPCR_discontinuity_indicator_error1_E_INFO", 
			"mPCR_accuracy_error1_E_INFO",				
			"mPTS_Timeout1_E_INFO",			
			"mCAT_BadTable1_E_INFO" ,	    
			"mCAT_Missing1_E_INFO"
		},
		{
			"mTS_sync_loss2_E_INFO", 				
			"mSync_byte_error2_E_INFO", 			
			"mContinuity_count_error2_E_INFO", 	
			"mPAT_Scrambled_1.3b2_E_INFO", 		
			"mPAT_BadTable_1.3a2_E_INFO", 		
			"mPAT_Table_Timeout2_E_INFO",			
			"mPMT_Table_Timeout2_E_INFO",			
			"mPMT_Scrambled_1.5b2_E_INFO", 		
			"mPID_Timeout2_E_INFO", 				
			"mTransport_Error2_E_INFO",			
			"mTable_CRC_Error2_E_INFO",			
			"mPCR_repetition_error2_E_INFO", 		
			"mPCR_discontinuity_indicator_error2_E_INFO", 
			"mPCR_accuracy_error2_E_INFO",				
			"mPTS_Timeout2_E_INFO",			
			"mCAT_BadTable2_E_INFO" ,	    
			"mCAT_Missing2_E_INFO"
		}
	};
}
