/*
 * Holds one selectable value of a choice parameter: a display label, an active flag, and optional
 * RCP and RCP200 texts. MTChoiceInfo uses these entries to map indices to text and back.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTChoice implements Serializable {

	private static final long serialVersionUID = -6724378539159498755L;

	public java.lang.String label;
	public boolean active;
	public String rcpVal;
	
	public String rcp200Val = null;

	public MTChoice() {
		// The no-argument form builds an inactive choice labelled "Item", while the one-label form
		// defaults to active.
		this("Item", null, null, false);
	}

	public MTChoice(String _label) {
		this(_label, null, null, true);
	}

	public MTChoice(String _label, boolean _active) {
		this(_label, null, null, _active);
	}

	public MTChoice(String _label, String _rcpVal, boolean _active) {
		this(_label, _rcpVal,null, _active);
	}

	public MTChoice(String _label, String _rcpVal, String _rcp200Val, boolean _active) {
		label = _label;
		active = _active;
		rcpVal = _rcpVal;
		this.rcp200Val = _rcp200Val;
	}

	public String getParameterInfo() {
		// With no rcp200Val the rcp200val attribute is left out, and an empty rcp200Val writes the
		// label in its place.
		if (rcp200Val == null) {
			return "<choice "
					+ "label=\""
					+ label
					+ "\" rcpval=\""
					+ (((rcpVal != null) && (!rcpVal.equals(""))) ? rcpVal
							: label) + "\" active=\"" + active + "\"/>";
		} else {
			return "<choice " + "label=\"" + label + "\" rcpval=\""
					+ (((rcpVal != null) && (!rcpVal.equals(""))) ? rcpVal : label)
					+ "\" rcp200val=\"" + (rcp200Val.equals("") ?  label : rcp200Val) + "\" active=\"" + active + "\"/>";
		}
	}

	public String getRCP200String() {
		// Only null falls back to the label here, so an empty rcp200Val is returned as "".
		return (rcp200Val == null) ? label : rcp200Val;
	}
	
	@Override
	public String toString() {
		if (active)
			return label;
		else
			return label + "(inactive)";
	}

}
