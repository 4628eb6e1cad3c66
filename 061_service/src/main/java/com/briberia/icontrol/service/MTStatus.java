/*
 * One selectable status entry: a message, optional rcpVal and rcp200Val texts, and a severity code
 * from the STATUS_ constants. Where the optional texts are null, getRCP200String and
 * getParameterInfo fall back to message.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTStatus implements Serializable {

	private static final long serialVersionUID = -4615399811657387541L;

	public String message;

	public String rcpVal;
	public String rcp200Val;

	/**
	 * STATUS_NONE (-1) is the default set by the no-argument constructor.
	 */
	public static final int STATUS_NONE = -1;
	public static final int STATUS_DISABLED = 0;
	public static final int STATUS_OK = 1;
	public static final int STATUS_WARNING = 2;
	public static final int STATUS_ERROR = 3;

	public int status;

	public MTStatus() {
		status = STATUS_NONE;
	}

	public MTStatus(String _message, String _rcpVal, int _status) {
		status = STATUS_NONE;
		message = _message;
		rcpVal = _rcpVal;
		status = _status;
	}

	public MTStatus(String _message, String _rcpVal, String _rcp200Val, int _status) {
		status = STATUS_NONE;
		message = _message;
		rcpVal = _rcpVal;
		status = _status;
		rcp200Val = _rcp200Val;
	}

	public String getRCP200String() {
		return (rcp200Val == null ? message : rcp200Val);
	}

	public String getParameterInfo() {
		// With rcpVal null only message, rcpval and status are written, rcpval repeating message;
		// otherwise rcp200val is added, and null or empty texts also fall back to message.
		if (rcpVal == null) return "<status message=\"" + message + "\"" +
		" rcpval=\"" + ((rcpVal == null) || (rcpVal.equals("")) ? message : rcpVal) + "\"" +
		" status=\"" + status + "\"" + "/>";

		return "<status message=\"" + message + "\"" +
		" rcpval=\"" + ((rcpVal == null) || (rcpVal.equals("")) ? message : rcpVal) + "\"" +
		" rcp200val=\"" + ((rcp200Val == null) || (rcp200Val.equals("")) ? message : rcp200Val) + "\"" + 
		" status=\"" + status + "\"" + "/>";
 
	}

}
