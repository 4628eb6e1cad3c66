/*
 * Describes a numeric range parameter: bounds, nominal value, unit and step counts. Conversion
 * between source and display values is delegated to an optional calculator.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTRangeInfo extends MTParamInfo implements Serializable {

	private static final long serialVersionUID = 3091274027918087337L;

	public double min;
	public double max;
    public int nominal;
    public String unit;
    public int fstep;
    public int maxSteps;

    /**
     * When unset, both getDisplayValue and getSourceValue return null.
     */
    protected MTRangeValueCalculator calculator;
    
	public MTRangeInfo() {
	}	
	
	public MTRangeInfo( String _name, double _min, double _max, int _fstep, int _maxSteps, int _nominal, String _unit) {
		name = _name;
		min = _min;
		max = _max;
		fstep = _fstep;
		maxSteps = _maxSteps;
		nominal = _nominal;
		unit = _unit;
	}
	
	
    public void setMTRangeValueCalculator( MTRangeValueCalculator c ) {
        calculator = c;
    }
    
	public Object getDisplayValue(Object sourceValue) {
	    if (calculator != null)
	        return calculator.getDisplayValue(sourceValue);
	    else
	        return null;
    }

	public Object getSourceValue(Object displayValue) {
	    if (calculator != null)
	        return calculator.getSourceValue(displayValue);
	    else
	        return null;
    }
	
    
    /**
     * An inactive parameter shows "N/A". Otherwise toString is called on the display value, so a
     * calculator must be set first.
     */
    public String getRCPString( Object obj ) {
    	if ( !isActive ) return "N/A";
    	return getDisplayValue(obj).toString();
	}
 
    public String getShortString( Object obj ) {
        return getRCPString(obj);
    }

    /**
     * fstep and maxSteps are not included in this output.
     */
    public String getParameterInfo() {
    	return  "<parameterInfo " +
	    		"name=\"" + name + "\" " +
	    		"isActive=\"" + isActive + "\" " +
	    		"min=\"" + min + "\" " +
	    		"max=\"" + max + "\" " + 
	    		"nominal=\"" + nominal + "\" " +
	    		"unit=\"" + unit + "\"/>";
    }
    
    
    /**
     * Only whole numbers parse. For example, "12" becomes Integer 12 and is then passed to the
     * calculator, while "1.5" or null returns null.
     */
    public Object getValueFromString( String v ) {
    	Integer value = null;
    	try { value = new Integer( Integer.parseInt(v) ); } 
    	catch ( Exception e ) {}
    	if ( value != null ) 
    	    return getSourceValue( value );
    	else return null; 
    }
}
