/*
 * Holds constants for a card: property and alarm keys, numeric message codes, status values, and
 * display tables for rears, input status and audio thresholds. Message codes come in runs of a GET
 * value, the value one above it, and for settable items a SET value one above that.
 * WDA_1001_INPUT_STR and WDA_1001_INPUT_STATUS are parallel arrays, and the threshold tables list
 * their choices in 0.5 Vp steps by index.
 */
package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

public interface WDA1001_0117Interface 
{


	/**
	 * Suffix for info keys, so LOAD_FACTORY_INFO equals LOAD_FACTORY + INFO.
	 */
	String INFO = "_INFO";

	String REAR_TYPE = "dRearType";

	String LOCAL_CONFIG = "dLocalConfig";

	String INPUT_STATUS = "avStatusIn";

	String LOAD_FACTORY = "dLoadFactory";

	String LOAD_FACTORY_INFO = "dLoadFactory_INFO";
	
	String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";

	String AUD_OVLD_THRESHOLD = "aOvldThreshold";

	String AUD_OUT_SIGNAL_TYPE = "aOutSignalType";

	String AUD_OUT_SIGNAL_UNLOADED_VALUE = "aOutSignalUnloadedValue";
	
  String ALARMKEY_REAR = "dAlarmRear";
	
	String ALARMNAME_REAR = "Rear";
	

	String ALARMKEY_NSD_STATUS = "dAlarmNSDStatus";

	String ALARMKEY_OVLD_STATUS = "dAlarmOvldStatus";

	String ALARMNAME_NSD_STATUS = "No Signal";

	String ALARMNAME_OVLD_STATUS = "Overload";

	int GET_CARD_STATUS = 8;

	int CARD_STATUS = GET_CARD_STATUS + 1;

	/**
	 * The NSD codes run from 128 to 138: status is 128 and 129, error level is 130 to 132, and
	 * threshold is 136 to 138.
	 */
	int GET_NSD_STATUS = 128;

	int NSD_STATUS = GET_NSD_STATUS + 1;

	int GET_NSD_ERR_LEVEL = GET_NSD_STATUS + 2;

	int NSD_ERR_LEVEL = NSD_STATUS + 2;

	int SET_NSD_ERR_LEVEL = NSD_ERR_LEVEL + 1;

	int GET_NSD_THRESHOLD = GET_NSD_STATUS + 8;

	int NSD_THRESHOLD = GET_NSD_THRESHOLD + 1;

	int SET_NSD_THRESHOLD = NSD_THRESHOLD + 1;

	/**
	 * The OVLD codes sit at the same offsets from 142 as the NSD codes do from 128. Status is 142
	 * and 143, error level is 144 to 146, and threshold is 150 to 152.
	 */
	int GET_OVLD_STATUS = GET_NSD_STATUS + 14;

	int OVLD_STATUS = GET_OVLD_STATUS + 1;

	int GET_OVLD_ERR_LEVEL = GET_NSD_STATUS + 16;

	int OVLD_ERR_LEVEL = OVLD_STATUS + 2;

	int SET_OVLD_ERR_LEVEL = OVLD_ERR_LEVEL + 1;

	int GET_OVLD_THRESHOLD = GET_NSD_STATUS + 22;

	int OVLD_THRESHOLD = GET_OVLD_THRESHOLD + 1;

	int SET_OVLD_THRESHOLD = OVLD_THRESHOLD + 1;

	int GET_OUTPUT_STATUS = 4096;

	int OUTPUT_STATUS = GET_OUTPUT_STATUS + 1;

	/**
	 * Built on GET_CARD_STATUS, so 8 + 12 = 20 gives 20, 21 and 22.
	 */
	int GET_MEM_BLOCK = GET_CARD_STATUS + 12;	

	int MEM_BLOCK = GET_MEM_BLOCK + 1;	

	int SET_MEM_BLOCK = MEM_BLOCK + 1;	

	/**
	 * 128 + 4277 = 4405, so USER_PRESET is 4406.
	 */
	int GET_USER_PRESET = GET_NSD_STATUS + 4277;	

	int USER_PRESET = GET_USER_PRESET + 1;	

	int RESTORE_POINT_DATA = 289;	

	int NOT_INIT = -1; 

    int NO_REAR = 0;    

    /**
     * NO_SIGNAL and OVERLOAD both equal 1, so each only has meaning against its own status field.
     */
    int NO_SIGNAL = 1;    

	int OVERLOAD = 1;    

    String WDA_1001_REARS[] = {
        LEX.GenericKeys[46],                
        LEX.GenericKeys[45],                
        LEX.GenericKeys[44],                
    };


    String WDA_1001_INPUT_STR[] = {
        LEX.GenericKeys[46],		
        "No Signal Error",																		
        "Overload Error",																		
        "OK",                             
    };

    /**
     * Parallel to WDA_1001_INPUT_STR: the first two entries map to 3, "Overload Error" maps to 2
     * and "OK" maps to 1.
     */
    int WDA_1001_INPUT_STATUS[] = {         
        3,                                
        3,                     						
        2,                     					
        1,                     				
    };


    /**
     * Index i gives 0.5 × (i + 1) Vp, so index 3 is 2.0 Vp.
     */
    String AUD_NO_SIGNAL_THRESHOLD_STR[] = {
        "0.5 Vp",                
        "1.0 Vp",                
        "1.5 Vp",                
        "2.0 Vp",                
        "2.5 Vp",                
    };

	
    /**
     * Index i gives 3.0 + 0.5 × i Vp, so index 2 is 4.0 Vp. There are 8 choices, so valid indices
     * run from 0 to 7.
     */
    String AUD_OVLD_THRESHOLD_STR[] = {
        "3.0 Vp",                
        "3.5 Vp",                
        "4.0 Vp",                
        "4.5 Vp",                
        "5.0 Vp",                
        "5.5 Vp",                
        "6.0 Vp",                
        "6.5 Vp",                
    };


    /**
     * Index 0 is DC and index 1 is AC.
     */
    String AUD_SIGNAL_TYPE_STR[] = {
        "DC",                    
        "AC",                    
    };

}
