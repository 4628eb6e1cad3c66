package com.briberia.icontrol.service.cardcontrol;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

/**
 * The <code>ServiceParamTool</code> class offer methods to manipulate 
 * services params information.
 **/
public class ServiceParamTool {

	// cannot be instantiated
	private ServiceParamTool() {}
	
	/**
	 * Change param if one of isActive or name information 
	 * is different and return param. Returns null otherwise.
	 * @param param is the parameter to be examined/changed
	 * @param isActive is current found parameter active
	 * @param name current found name of parameter
	 **/
	public static MTParameter changeParamInfo(MTParameter param, 
			boolean isActive, String name) {
		
		// A null param returns null, just like an unchanged one.
		if (param == null) return null;
		
		boolean updated = false;
		
		MTParamInfo info = (MTParamInfo) param.getValue();
		
		// if isActive changed (to true or false); update values
		if (info.isActive != isActive) {
			param.setEnabled(isActive);
			info.isActive = isActive;
			updated = true;
		}
		
		// if another name detected, change name
		if (name != null && info.name != null) {
			if (!info.name.equals(name)) {
				info.name = name;
				updated = true;
			}
		}
		
		// The param is returned only when changed, so callers can skip unchanged ones.
		if (updated) return param;
		return null;
		
	} // end changeParamInfo
}
