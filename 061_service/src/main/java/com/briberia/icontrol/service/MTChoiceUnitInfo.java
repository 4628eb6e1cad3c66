/*
 * Adds a unit word to a choice parameter. An index prints as the choice text, a space and the
 * unit, and input text ending in the unit has the unit stripped before matching.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTChoiceUnitInfo extends MTChoiceInfo implements Serializable {

	private static final long serialVersionUID = 90340954525109233L;
public String unit;
public MTChoiceUnitInfo() {}
public MTChoiceUnitInfo(String _name, int _nominal, MTChoice[] _choices, boolean _mutex, String _unit){
	super(_name, _nominal, _choices, _mutex);
	unit=_unit;
}

@Override
public String getRCPString(Object obj) {
	if (!isActive) return ("N/A");
	if (obj instanceof Integer) {
		int x = ((Integer)obj).intValue();
		// With rcpVal "48" and unit "kHz", a valid index gives "48 kHz".
		if ((x<0)||(x>=choices.length)) return("");
		else {
			if ( (choices[x].rcpVal == null) || "".equals(choices[x].rcpVal.trim()) ) {
				return (choices[x].label  + " " + unit);
			}
			else {
				return (choices[x].rcpVal  + " " + unit);
			}
		}
	}
	else
		return ("N/A");
}

// getParameterInfo derived from MTChoiceInfo

@Override
public Object getValueFromString(String v) {
	if (!isActive) return null;
	
	if (v == null) {
		return null;
	}
	// Turns "48 kHz" into "48"; unlike the parent, only rcpVal is compared, never label or
	// rcp200Val.
	if ((unit != null) && v.endsWith(unit)) {
		v = v.substring(0, v.indexOf(unit));
		v = v.trim();
	}
	for (int i=0; i< choices.length; i++) {
		if ( (choices[i] != null) && choices[i].active && (choices[i].rcpVal!=null) && choices[i].rcpVal.equalsIgnoreCase(v) ) {
			return (new Integer(i));
		}
	}
	return null;
}
	
@Override
public String toString() {
	return super.toString()+ " " + unit;
}
}
