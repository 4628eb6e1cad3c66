/*
 * Describes a parameter whose Integer value indexes an MTStatus array. The getters map an index to
 * that entry's rcpVal or rcp200Val, falling back to message when blank, getValueFromString maps a
 * message back to its index, and getParameterInfo nests each entry's XML in one parameterInfo
 * element.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTStatusInfo extends MTParamInfo implements Serializable {

	private static final long serialVersionUID = -1604653459216720701L;

	public MTStatus[] status;

	public MTStatusInfo() { }

	public MTStatusInfo(String _name, MTStatus[] _status) {
		name = _name;
		status = _status;
	}

	@Override
	public String getRCPString(Object obj) {
		if (!isActive) return "N/A";
		int x = ((Integer) obj).intValue();
		// Indexes outside 0..length-1 give "" rather than an exception, and a value that is only
		// whitespace counts as blank.
		if ((x >= 0) && (x < status.length)) {
			if ((status[x].rcpVal == null) || ("".equals(status[x].rcpVal.trim()))) {
				return status[x].message;
			} else {
				return status[x].rcpVal;
			}
		} else {
			return "";
		}
	}

	@Override
	public String getShortString(Object obj) {
		return getRCPString(obj);
	}

	@Override
	public String getRCP200String(Object obj) {
		// There is no isActive check here, so an inactive parameter still yields text.
		int x = ((Integer) obj).intValue();
		if ((x >= 0) && (x < status.length)) {
			if ((status[x].rcp200Val == null) || ("".equals(status[x].rcp200Val.trim()))) {
				return status[x].message;
			} else {
				return status[x].rcp200Val;
			}
		} else
			return "";
	}

	@Override
	public String getParameterInfo() {
		StringBuffer pi = new StringBuffer("<parameterInfo");
		pi.append(" name=\"").append(name).append("\"");
		pi.append(" isActive=\"").append(isActive).append("\"");
		pi.append(">");
		for (int i = 0; i < status.length; i++)
			pi.append(status[i].getParameterInfo());
		pi.append("</parameterInfo>");
		return pi.toString();
	}

	@Override
	public Object getValueFromString(String v) {
		// Case-insensitive and the first match wins: with messages OK and Error, "error" gives 1;
		// no match gives null.
		for (int i = 0; i < status.length; i++) {
			if (status[i] != null && status[i].message != null) {
				if (status[i].message.equalsIgnoreCase(v))
					return new Integer(i);
			}
		}
		return null;
	}

}
