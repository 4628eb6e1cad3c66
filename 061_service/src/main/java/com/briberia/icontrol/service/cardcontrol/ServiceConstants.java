package com.briberia.icontrol.service.cardcontrol;

import com.briberia.icontrol.service.MTParameter;

public class ServiceConstants {
	
	/**
	 * Indices 0 to 99 each hold one shared MTParameter built around that Integer. Callers reuse
	 * these references instead of creating a new MTParameter per use.
	 */
	public static MTParameter[] IntegerParams = new MTParameter[100];
	
	static {
		for(int i=0; i<IntegerParams.length; i++){
			// Create the MTParameters once so that they can be shared
			// by reference as individual mtparams.
			IntegerParams[i]= new MTParameter(
					new Integer(i), 1, 
					true, 2);
			
		}
	}
	
	//---------------------------------------------
	//MediaTree Related Constants, these are for use with the logHandler
	//----------------------------------------------
	/** All GSM module inactive (disabled). */
	public static final int MTLogHandler_GSM_DISABLED = -1;
	/** All GSM module unknown. */
	public static final int MTLogHandler_GSM_UNKNOWN = -2;
	/** All GSM module operating sufficiently. */
	public static final int MTLogHandler_GSM_OK = 0;
	/** All GSM module operating insufficiently (errors etc). */
	public static final int MTLogHandler_GSM_ERROR = 1;
}
