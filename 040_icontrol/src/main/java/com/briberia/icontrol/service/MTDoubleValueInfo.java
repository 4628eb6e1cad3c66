package com.briberia.icontrol.service;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MTDoubleValueInfo extends MTParamInfo implements Serializable {

	private static final long serialVersionUID = 3888532028767632561L;

	public String unit;
	
	public MTDoubleValueInfo() {

		
	}

	public MTDoubleValueInfo(String _name, String _unit) {
		
		name = _name;
		unit = _unit;
		
	}

	/**
	 * @see com.briberia.icontrol.service.MTParamInfo#getRCPString(java.lang.Object)
	 */
	@Override
	public String getRCPString(Object obj) {

		if (!isActive) {
			return "N/A";
		}
		
		if (obj instanceof Double) {
			Double objDouble = (Double)obj;
			DecimalFormat temp;
			// The default-locale instance may use ',' as decimal separator, which is changed to
			// '.' below. "#.##" has no grouping, so no thousands separators appear.
			temp = (DecimalFormat) DecimalFormat.getInstance();
			temp.applyPattern("#.##");
			// Rounds to at most two decimals and drops trailing zeros: 3.14159 gives "3.14", 2.0
			// gives "2".
			String ret = temp.format(objDouble);
			ret = ret.replace(',', '.');
			// A null unit is replaced in the field itself, so the output still ends with a space:
			// "2 ".
			if (unit == null)
					unit = "";
			return ret + " " + unit;
		} else {
			return "N/A";		
		}		
	}
	
	/**
	 * All numerical infos will show in short mode their RCP string
	 * 
	 * @see com.briberia.icontrol.service.MTParamInfo#getShortString
	 */
	@Override
	public String getShortString(Object obj) {
		return getRCPString(obj);
	}

	/**
	 * @see com.briberia.icontrol.service.MTParamInfo#getParameterInfo()
	 */
	@Override
	public String getParameterInfo() {
		String str = "<parameterInfo name=\"" + name + "\" isActive=\"" + isActive
				+ "\" unit=\"" + unit + "\"/>";

		return str;
	}

	/**
	 * Converts string to a Double and returns it
	 * 
	 * @return Double object or null, if parse fails
	 * @see com.briberia.icontrol.service.MTParamInfo#getValueFromString
	 */
	public Object getValueFromString(String v) {
		// Ignores isActive and does not strip the unit, so "3.14 V" gives null. parseDouble
		// expects '.' regardless of locale.
		try {
			return new Double(Double.parseDouble(v));
		} catch (Exception ex) {
			return null;
		}
	}
}
