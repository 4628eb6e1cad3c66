/*
 * Describes one option of a choice parameter: a label, an active flag and optional RCP and RCP200
 * values, rendered as an XML choice element or as text.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTChoice implements Serializable {

	/**
	 * Serializable class version id.
	 */
	private static final long serialVersionUID = -6724378539159498755L;

	public String label;

	public boolean active;
	
	public String rcpVal;
	
	public String rcp200Val = null;
	
	public MTChoice() {
	}
	
	public MTChoice(String _label, String _rcpVal, boolean _active) {
		this.label = _label;
		this.active = _active;
		this.rcpVal = _rcpVal;
	}
	
	public MTChoice(String _label, String _rcpVal, String _rcp200Val, boolean _active) {
		this.label = _label;
		this.active = _active;
		this.rcpVal = _rcpVal;
		this.rcp200Val = _rcp200Val;
	}
	
	public String getParameterInfo() {
		
		if (rcp200Val == null)
		{
			// A null or empty rcpVal falls back to the label, so ("Low", "", true) gives
			// rcpval="Low".
			return "<choice label=\"" + label + "\" rcpval=\"" + ((rcpVal==null || rcpVal.equals(""))?label:rcpVal) + "\" active=\"" + active + "\"/>";
		}
		else
		{
			return "<choice label=\"" + label + "\" rcpval=\"" + ((rcpVal==null || rcpVal.equals(""))?label:rcpVal) + "\" rcp200val=\"" + ((rcp200Val==null || rcp200Val.equals(""))?label:rcp200Val) +"\" active=\"" + active + "\"/>";		
		}
	}
	
	public String getRCP200String() {		
		// Only null falls back to the label here; an empty rcp200Val is returned unchanged, unlike
		// in getParameterInfo.
		return (rcp200Val == null) ? label : rcp200Val;
	}
	
	 public String toString() {
		 if (active) {
			 return label;
		 } else {
			 return (label + "(inactive)");
		 }
	 }
}
