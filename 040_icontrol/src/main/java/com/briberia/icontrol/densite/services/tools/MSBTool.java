package com.briberia.icontrol.densite.services.tools;

import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;

import java.util.Map;

public class MSBTool {

	/**
	 * from a map that represent a msb object, extract properties and fill a msbCommand object
	 * with them
	 * @param properties
	 * @param msbCommand
	 */
	public static void processGenericMSBParameters_Read(Map properties, MSBRelationCommand msbCommand) {
        Integer val = null;

        // A missing key leaves the command's current value untouched.
        val = (Integer) properties.get(MSBPersistancyKeys.SCAN_DURATION_KEY);
        if(val != null){
        	msbCommand.setScanDuration(val.intValue());
        }

        val = (Integer) properties.get(MSBPersistancyKeys.EXCLUDED_KEY);
        if(val != null){
        	// Excluded is stored as an Integer: 1 means true, any other value false.
        	msbCommand.setExcluded(val.intValue() == 1);
        }		
	}

    /**
     * take a msbCommand object, extract properties and store them in a map representing the msb object
     * @param cmdMap
     * @param msbCommand
     */
    public static void processGenericMSBParameters_Write(Map cmdMap, MSBRelationCommand msbCommand) {
        cmdMap.put(MSBPersistancyKeys.SCAN_DURATION_KEY, new Integer(msbCommand.getScanDuration()));
        // Stored as 1 or 0 so the read side's == 1 test gives the same boolean back.
        cmdMap.put(MSBPersistancyKeys.EXCLUDED_KEY, new Integer((msbCommand.isExcluded() ? 1 : 0)));
    }
}
