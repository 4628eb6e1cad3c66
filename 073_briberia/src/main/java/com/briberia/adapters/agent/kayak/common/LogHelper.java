package com.briberia.adapters.agent.kayak.common;

import org.apache.commons.logging.Log;

/**
 * 
 * LogHelper
 */
public class LogHelper {
	
    /**
     * logs the header followed by the first iLen values of iData in hex
     */
    public static void debug(Log iLog, String iMsg, int[] iData, int iLen) {
        
        StringBuffer lMsg = new StringBuffer();
        lMsg.append(iMsg);
        
        // iLen must not exceed iData.length, or the loop throws ArrayIndexOutOfBoundsException.
        // Each value gets a trailing comma, e.g. {10, 255} appends "a,ff,".
        for (int i=0;i < iLen;i++) {
            lMsg.append(Integer.toHexString(iData[i]) + ",");
        }
        
        iLog.debug(lMsg.toString());
    }
    
    
}
