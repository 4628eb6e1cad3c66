package com.briberia.icontrol.service;

import java.io.Serializable;

/**
 * This is an extension to class <i>MTParamInfo</i>. It presents the value of a parameter that is computed by a function defined on a integer interval.
 * The value on each position must be obtained by the invocation of a method supplied by the service component that is managed by the <i>MTRangeInfo</i> object.
 * <br>
 * Details about the particular fields and methods of this class are documented in <i>MTParamInfo</i>'s superclass.
 */

public class MTRangeInfo extends MTParamInfo implements Serializable
{
	private static final long serialVersionUID = 3091274027918087337L;

	/** Minimum value for the parameter */
    public double min;
    /** Maximum value for the parameter */
    public double max;
    /** Default value for the parameter */
    public int nominal;
    /** Content unit */
    public String unit;
    
    public int fstep;
    
    public int maxSteps;
    
    /**
     * Converts between source and display values; while this is unset, both getDisplayValue and
     * getSourceValue return null.
     */
    protected MTRangeValueCalculator calculator;
    
    public MTRangeInfo()
    {
    }
    
    public MTRangeInfo( String _name, double _min, double _max, int _fstep, int _maxSteps, int _nominal, String _unit )
    {
        name = _name;
        min = _min;
        max = _max;
        fstep = _fstep;
        maxSteps = _maxSteps;
        nominal = _nominal;
        unit = _unit;
    }
    
    public void setMTRangeValueCalculator( MTRangeValueCalculator c )
    {
        calculator = c;
    }

    /**
     * Hands the value to the calculator as is; it is not checked against min and max here.
     */
    public Object getDisplayValue( Object sourceValue )
    {
        if( calculator != null )
        {
            return calculator.getDisplayValue( sourceValue );
        }

        return null;
    }

    public Object getSourceValue( Object displayValue )
    {
        if( calculator != null )
        {
            return calculator.getSourceValue( displayValue );
        }

        return null;
    }
    
    /**
        Get parameter information to be displayed in RCP GUI.
        <br><bold>N.B.</bold> The default implementation should not be used. The MTRangeValueCalculator should be used in order to return
        computed values.
        Take loop at the super class for more details about this method.
    */
    
    public String getRCPString( Object obj )
    {
        // An active parameter needs a calculator. The display value's toString is returned with no
        // unit appended.
        if( !isActive ) return "N/A";
        return getDisplayValue( obj ).toString();
    }
    
    /** Implementation of <b>MTParamInfo</b> abstract method */
    public String getShortString( Object obj )
    {
        return getRCPString( obj );
    }

    /** Implementation of <b>MTParamInfo</b> abstract method */
    public String getParameterInfo()
    {
        return "<parameterInfo name=\"" + name +
                                "\" isActive=\"" + isActive +
                                "\" min=\"" + min +
                                "\" max=\"" + max +
                                "\" nominal=\"" + nominal +
                                "\" unit=\"" + unit + "\"/>";
    }
    
    /** Implementation of <b>MTParamInfo</b> abstract method */
    public Object getValueFromString( String v )
    {
        // Only whole decimal numbers are accepted. For example, "12" becomes Integer 12 and the
        // calculator then maps it to a source value; "1.5" or null gives null.
        Integer value = null;

        try
        {
            value = new Integer( Integer.parseInt(v) );
        }catch(Exception e){}
        
        if(value != null)
            return getSourceValue( value );

        return null;
    }
}
