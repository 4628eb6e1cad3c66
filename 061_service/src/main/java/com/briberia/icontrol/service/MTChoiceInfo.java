/*
 * Describes a choice parameter whose value is the Integer index of one entry in the choices array.
 * getRCPString and getRCP200String turn an index into protocol text, getValueFromString turns text
 * back into an index, and getParameterInfo writes the whole list as XML-like text. The inherited
 * isActive flag makes getRCPString return "N/A" and getValueFromString return null. choices must
 * be set before these methods run, since they read choices.length.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTChoiceInfo extends MTParamInfo implements Serializable {

	private static final long serialVersionUID = 4996454016957858451L;
	public int nominal;
	public MTChoice choices[];
	public boolean mutex; // not used for now

	public MTChoiceInfo() {
	}

	public MTChoiceInfo(String name) {
		super.name = name;
	}

	public MTChoiceInfo(String _name, int _nominal, MTChoice[] _choices,
			boolean _mutex) {
		name = _name;
		nominal = _nominal;
		choices = _choices;
		mutex = _mutex;
	}

	@Override
	public String getRCPString(Object obj) {
		if (!isActive) {
			return "N/A";
		}
		if (obj instanceof Integer) {
			int x = ((Integer) obj).intValue();
			// For a two-entry list, index 1 gives that entry's rcpVal, or its label if rcpVal is
			// null or blank after trimming. Index 2 or -1 gives "", and a non-Integer such as the
			// String "1" gives "N/A".
			if ((x < 0) || (x >= choices.length))
				return "";
			else if ((choices[x].rcpVal == null)
					|| ("".equals(choices[x].rcpVal.trim()))) {
				return choices[x].label;
			} else {
				return choices[x].rcpVal;
			}
		} else {
			return "N/A";
		}
	}

	@Override
	public String getRCP200String(Object obj) {
		// Unlike getRCPString, this method does not check isActive.
		if (obj instanceof Integer) {
			int x = ((Integer) obj).intValue();
			if ((x < 0) || (x >= choices.length))
				return "";
			else if ((choices[x].rcp200Val == null)
					|| ("".equals(choices[x].rcp200Val.trim()))) {
				return choices[x].label;
			} else {
				return choices[x].rcp200Val;
			}
		} else {
			return "N/A";
		}
	}

	@Override
	public String getParameterInfo() {
        StringBuffer pi = new StringBuffer("<parameterInfo");
        pi.append(" name=\"").append(name).append("\"")
			.append(" type=\"choice\"")
			.append(" isActive=\"").append(isActive).append("\"")
			.append(">");
		for (int i = 0; i < choices.length; i++) {
			pi.append(choices[i].getParameterInfo());
		}
		pi.append("</parameterInfo>");
		return pi.toString();
	}

	@Override
	public String getShortString(Object obj) {
		return this.getRCPString(obj);
	}

	@Override
	public Object getValueFromString(String v) {
		if (!isActive) {
			return null;
		}
		for (int i = 0; i < choices.length; i++) {
			// Returns the first active, non-null entry whose rcpVal, label or rcp200Val equals v
			// ignoring case, so "on" finds a label "ON"; inactive entries are never returned.
			if ((choices[i] != null) && choices[i].active
					&& (((choices[i].rcpVal != null) && choices[i].rcpVal.equalsIgnoreCase(v))|| ((choices[i].label != null) && choices[i].label.equalsIgnoreCase(v))||((choices[i].rcp200Val != null) && choices[i].rcp200Val.equalsIgnoreCase(v)))) {
				return new Integer(i);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		String className = this.getClass().getName();
		// Keeps only the simple class name, so a subclass such as MTChoiceUnitInfo prints its own
		// name.
		className = className.substring(className.lastIndexOf('.') + 1);
		StringBuffer pi = new StringBuffer(className);
		pi.append("(");
		// Adding "in" before "active): " yields "(inactive): " or "(active): ".
		if (!isActive) {
			pi.append("in");
		}
		pi.append("active): ");
		pi.append(name).append(" in ");
		pi.append("[ ");
		if ((choices != null) && (choices.length > 0)) {
			pi.append(choices[0].toString());
			for (int i = 1; i < choices.length; i++) {
				pi.append(", ").append(choices[i].toString());
			}
		}
		pi.append(" ]");
		return pi.toString();
	}

	public String[] getValues() {
		String[] values = null;
		// Returns null rather than an empty array when choices is null or has no entries.
		if ((choices != null) && (choices.length > 0)) {
			values = new String[choices.length];
			if (choices.length > 0) {
				for (int i = 0; i < choices.length; ++i) {
					values[i] = choices[i].label;
				}
			}
		}
		return values;
	}

}
