package com.briberia.icontrol.service;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
This is an extension to class <i>MTSliderInfo</i>. It renaders a
service component parameter of double type which represents a range value between a lower bound and upper bound.
<br>Details about the particular fields and methods of this class are documented in <i>MTParamInfo</i>'s superclass.
*/

public class MTSliderInfoDouble extends MTSliderInfo implements Serializable
{
	private static final long serialVersionUID = -1273126977664383246L;
	
	/** Minimum value for the parameter */
	public double min;
	/** Maximum value for the parameter */
	public double max;
	/** Increment between two consecutive values */
	public double step;
	
	public int fstep;
	
	/** Default value for the parameter */
	public double nominal;
	
	public String unit;
    
    /**
     * The fields above hide the same-named fields of MTSliderInfo. Inherited methods such as
     * indexToValue and initTolerance read the superclass copies, which the constructor below sets
     * too.
     */
    public MTSliderInfoDouble(){}
    
    /**
     * The superclass constructor sets its own copies of the fields and calls initTolerance.
     */
    public MTSliderInfoDouble( String _name, double _min, double _max, double _step, int _fstep, double _nominal, String _unit )
    {
        super( _name, _min, _max, _step, _fstep, _nominal, _unit );
        name = _name;
        min = _min;
        max = _max;
        step = _step;
        nominal = _nominal;
        unit = _unit;
        fstep = _fstep;
    }
    
    /** Generates a logical representation of current parameter value. */
    
    public String getRCPString( Object obj )
    {
        if( !isActive ) return "N/A";
        // Here obj is the Double value itself, not an index: 12.345 with unit "dB" shows "12.35
        // dB".
        Double dVal = (Double)obj;
        DecimalFormat temp  = (DecimalFormat) DecimalFormat.getInstance();
        temp.applyPattern("#.##");
        String ret = temp.format( dVal.doubleValue() );
        ret = ret.replace(',','.');
        
        // A null unit is replaced by "" on the object, so later output, getParameterInfo included,
        // shows an empty unit, and this result ends with a space.
        if(unit == null) unit="";
        return ret + " " + unit;
    }

	public String getShortString( Object obj ){
		
		if( !isActive ) return "N/A";
		
        Double dVal = (Double)obj;
        DecimalFormat temp  = (DecimalFormat) DecimalFormat.getInstance();
        temp.applyPattern("#.##");
        String ret = temp.format( dVal.doubleValue() );
        ret = ret.replace(',','.');
        
        if( unit == null ) unit="";
        return ret + " " + unit;
	}

    /** Implementation of <i>MTParamInfo</i> abstract method */
    
    public String getParameterInfo()
    {
        return "<parameterInfo name=\"" + name +
                                "\" isActive=\"" + isActive +
                                "\" min=\"" + min +
                                "\" max=\"" + max +
                                "\" step=\"" + step +
                                "\" fstep=\"" + fstep +
                                "\" nominal=\"" + nominal +
                                "\" unit=\"" + unit + "\"/>";
    }

    /** Implementation of <i>MTParamInfo</i> abstract method */
    
    public Object getValueFromString( String v )
    {
        try
        {
            // Any parseable number is returned; min and max are not checked.
            double d = Double.parseDouble(v);
            return new Double(d);

        }catch(Exception ex){}

        return null;
    }

}
