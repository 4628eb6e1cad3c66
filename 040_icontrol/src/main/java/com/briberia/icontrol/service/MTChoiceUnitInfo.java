package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTChoiceUnitInfo extends MTChoiceInfo implements Serializable {

	private static final long serialVersionUID = 90340954525109233L;

	public String unit;
 
	public MTChoiceUnitInfo() {
	}
	
	public MTChoiceUnitInfo(String _name, int _nominal, MTChoice[] _choices, boolean _mutex, String _unit) {
		super(_name, _nominal, _choices, _mutex);
		this.unit = _unit;
	}

	/**
	 * Returns a string, which should be understood both from the RCP and the RCP200
	 * 
	 * @see com.briberia.icontrol.service.MTParamInfo#getRCPString(java.lang.Object)
	 */
	@Override
	public String getRCPString(Object obj) {
		String res;

		// Same rules as the parent, plus the unit: index 0 with rcpVal "5" and unit "ms" gives "5
		// ms".
		if (isActive && (obj instanceof Integer) ) {
			int x = ((Integer)obj).intValue();
			if ( x<0 || x >= choices.length) {  
				return "";
			}
			// keep space between rcpVal and unit
			if (choices[x].rcpVal == null || "".equals(choices[x].rcpVal.trim())) {
				res = choices[x].label + " " + unit;
			} else {
				res = choices[x].rcpVal +  " " + unit;
			}
		} else { 
			return "N/A";
		}  
		return res;
	}
	
	/**
	 * @see com.briberia.icontrol.service.MTParamInfo#getValueFromString
	 */
	public Object getValueFromString(String v) {

		if (!isActive || v == null) {
			return null;
		}

		// remove unit
		if (unit != null && v.endsWith(unit)) {
			v = v.substring(0, v.indexOf(unit));
			v = v.trim();
		}
		
		// Only rcpVal is compared here (label when rcpVal is blank), not rcp200Val as in the parent.
		for (int i = 0; i < choices.length; i++) {
			if ((choices[i] != null)  && choices[i].active &&
				((choices[i].rcpVal!=null && choices[i].rcpVal.equalsIgnoreCase(v)) ||
				 ((choices[i].rcpVal == null || "".equals(choices[i].rcpVal.trim())) &&
				  choices[i].label != null && choices[i].label.equalsIgnoreCase(v)))) {
				
				return new Integer(i);
			}
		}
		return null;
	}
	
	public String toString() {
		return super.toString() + " " + unit;
	}
}
