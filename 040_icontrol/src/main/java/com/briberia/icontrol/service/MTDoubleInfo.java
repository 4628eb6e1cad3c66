/*
 * Describes a double-valued parameter: it formats Double values as text, parses text back into a
 * Double, and emits an XML description; while isActive is false, formatting yields "N/A" and
 * parsing yields null.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTDoubleInfo extends MTParamInfo implements Serializable {

	private static final long serialVersionUID = -1481761836116866205L;

	public MTDoubleInfo() {
	}
	
	public MTDoubleInfo(String _name) {
		this.name = _name;
	}
	

	/**
	 * @see MTParamInfo#getRCPString
	 */
	public String getRCPString(Object obj) {
		if (!isActive) {
			return "N/A";
		}
		
		if (obj instanceof Double) {
			
			double x = ((Double)obj).doubleValue();
			// String.valueOf uses Java's default double formatting, so 2.5 becomes "2.5" and 1e7
			// becomes "1.0E7".
			String res =  String.valueOf(x);

			return res;
		}
		return "N/A";
	}
	
	/**
	 * @see com.briberia.icontrol.service.MTParamInfo#getParameterInfo
	 */
	public String getParameterInfo() {
		return "<parameterInfo name=\"" + name + "\" type=\"double\" isActive=\""+ isActive + "\"></parameterInfo>";
	}


	/** All double infos will show in short mode their RCP string  
	 *
	 */
	public String getShortString(Object obj) {
		return getRCPString(obj);
	}
	
	/**
	 * @see com.briberia.icontrol.service.MTParamInfo#getValueFromString
	 */
	public Object getValueFromString(String v) {

		if (!isActive) {
			return null;
		}

		try {
			double x = Double.parseDouble(v);
			return new Double(x);
		} catch (Exception e) {
			// Null or unparsable text such as "abc" returns null instead of throwing.
			return null;
		}
	}
}
