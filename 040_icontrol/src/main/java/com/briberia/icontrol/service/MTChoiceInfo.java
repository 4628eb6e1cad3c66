package com.briberia.icontrol.service;

import java.io.Serializable;

/**
 * Choice parameter whose value is an Integer index into choices.
 */
public class MTChoiceInfo extends MTParamInfo implements Serializable {

	private static final long serialVersionUID = 4996454016957858451L;

	public int nominal;
	public MTChoice[] choices;
	public boolean mutex;
 
	public MTChoiceInfo() {
	}
	
	public MTChoiceInfo(String _name, int _nominal, MTChoice[] _choices, boolean _mutex) {
		this.name = _name;
		this.nominal = _nominal;
		this.choices = _choices;
		this.mutex = _mutex;
		
	}

	/**
	 * Returns a string, which should be understood both from the RCP and the RCP200
	 * 
	 * @see com.briberia.icontrol.service.MTParamInfo#getRCPString(java.lang.Object)
	 */
	@Override
	public String getRCPString(Object obj) {
		String res;

		// Inactive parameters and non-Integer values give "N/A"; an index outside choices gives
		// "".
		if (isActive && (obj instanceof Integer) ) {
			int x = ((Integer)obj).intValue();
			if ( x<0 || x >= choices.length) {  
				return "";
			}
			// A blank rcpVal (whitespace only counts) falls back to the label.
			if (choices[x].rcpVal == null || "".equals(choices[x].rcpVal.trim())) {
				res = choices[x].label ;
			} else {
				res = choices[x].rcpVal ;
			}
		} else { 
			return "N/A";
		}  
		return res;
	}
	
	/**
	 * Returns a string, which should be understood from the RCP200
	 * 
	 * @see com.briberia.icontrol.service.MTParamInfo#getRCPString(java.lang.Object)
	 */
	public String getRCP200String(Object obj) {
		String res;

		// Unlike getRCPString, this does not check isActive.
		if (obj instanceof Integer)
		{
			int x = ((Integer)obj).intValue();
			if ( x<0 || x >= choices.length) {  
				return "";
			}
			if (choices[x].rcp200Val == null || "".equals(choices[x].rcp200Val.trim())) {
				res = choices[x].label ;
			} else {
				res = choices[x].rcp200Val ;
			}
		}
		else
		{
			return "N/A";
		}
		return res;
	}
	
	/**
	 * @see com.briberia.icontrol.service.MTParamInfo#getParameterInfo
	 */
	public String getParameterInfo() {
		
		StringBuffer pi = new StringBuffer("<parameterInfo name=\"");
		pi.append(name).append("\" type=\"choice\" isActive=\"")
		.append(isActive).append("\">");
		for (int i=0; i < choices.length; i++) {
			pi.append(choices[i].getParameterInfo());
		}
		pi.append("</parameterInfo>");
		return pi.toString();
	}

	
	/**
	 * Choices are usually short strings, so getShortString() may return the
	 * same as getRCPString()
	 * 
	 * @see com.briberia.icontrol.service.MTParamInfo#getShortString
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
		
		// choices on the RCP200 and RCP might have different values
		// therefore check both
		for (int i = 0; i < choices.length; i++) {
			if ((choices[i] != null)  && choices[i].active &&
				((choices[i].rcpVal!=null && choices[i].rcpVal.equalsIgnoreCase(v)) ||
				(choices[i].label!=null && choices[i].label.equalsIgnoreCase(v))     ||
				(choices[i].rcp200Val!=null && choices[i].rcp200Val.equalsIgnoreCase(v))) ) {
				
				// Returns the index, the same form getRCPString accepts, so the text maps back to
				// the value.
				return new Integer(i);
			}
		}
		return null;
	}
	
	/**
	 * Describes the parameter with its activity state and choices
	 */
	public String toString() {
		// Output is e.g. "MTChoiceInfo(inactive): mode in [ A, B(inactive) ]".
		String className = this.getClass().getName();
		className = className.substring(className.lastIndexOf('.') + 1);
	     StringBuffer pi = new StringBuffer(className); 
	        pi.append("(");
	        if (!isActive) {
	            pi.append("in"); 
	        }
	        pi.append("active): ").append(name).append(" in [ "); 
	     
	        if (choices.length>0) {
	            pi.append(choices[0].toString());
	            for (int i=1; i < choices.length; i++) {
	                pi.append(", ").append(choices[i].toString());
	            }            
	        }
	        pi.append(" ]");
	        return pi.toString(); 
	    }
	 
}
