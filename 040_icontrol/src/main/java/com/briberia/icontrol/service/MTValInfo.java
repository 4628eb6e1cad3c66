package com.briberia.icontrol.service;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
This is an extension to class <i>MTParamInfo</i>. It renaders a
service component parameter of integer or double type which represents a simple, non-controllable, value.
<br>Details about the particular fields and methods of this class are documented in <i>MTParamInfo</i>'s superclass.
*/

public class MTValInfo extends MTParamInfo implements Serializable
{
	private static final long serialVersionUID = -8497244220771319997L;
	
    public static final int INT_VAL = 100;
    public static final int DOUBLE_VAL = 101;
    
    /**
     * Scale applied to every displayed value; getValueFromString does not divide it back out.
     */
    private int multiplier = 1;
    /*Data type: INT_VAL or DOUBLE_VAL*/
    private int type = INT_VAL;
    /*Text string to be shown besides the value. Not mandatory.*/
    public String unit;    

    public MTValInfo()
    {
    }    
    
    public MTValInfo( String _name ,int _type )
    {
        super(_name);
        type = _type;
    }
    
    public MTValInfo( String _name, int _type, String _unit)
    {
        super(_name);
        type = _type;
        unit = _unit;    
    }   
    
    public MTValInfo( String _name, int _type, String _unit, int _multiplier)
    {
        super(_name);
        type = _type;
        unit = _unit;    
        multiplier = _multiplier;
    }
    
    public MTValInfo( String _name, int _type, int _multiplier)
    {
        super(_name);
        type = _type;
        multiplier = _multiplier;
    }
    
    /** Generates a logical representation of current parameter value. */
    
    public String getRCPString( Object obj )
    {
        if( !isActive ) return "N/A";

        if(type==INT_VAL)
        {
            if(obj instanceof Number)
            {
                // The value is truncated to int before scaling: 2.7 with multiplier 10 shows "20",
                // not "27". The product wraps on int overflow.
                int v = ((Number)obj).intValue();
                v *= multiplier;
                
                if( unit == null ) return String.valueOf(v);
                else return v + " " + unit;
            }
        }
        else if(type==DOUBLE_VAL)
        {
            if(obj instanceof Number)
            {
                double v = ((Number)obj).doubleValue();
                v *= multiplier;
                
                DecimalFormat temp  = (DecimalFormat) DecimalFormat.getInstance();
                temp.applyPattern("#.##");
                String ret = temp.format( v );
                ret = ret.replace(',','.');
                
                if( unit == null ) return ret;
                else return ret + " " + unit;
            }
        }
                
        // Reached for a type other than INT_VAL or DOUBLE_VAL, or for a value that is not a
        // Number.
        return "???";
    }

    public String getShortString( Object obj ){
    	
    	return getRCPString( obj );
    }
    
    /** Implementation of <b>MTParamInfo</b> abstract method */

    public String getParameterInfo()
    {
        // Any type other than DOUBLE_VAL is reported as "integer".
        return "<parameterInfo name=\"" + name +
               "\" isActive=\"" + isActive +
               "\" type=\"" + ( (type==DOUBLE_VAL) ? "double" : "integer" ) + "\"/>";
    }

    /** Implementation of <b>MTParamInfo</b> abstract method */

    public Object getValueFromString( String v )
    {
        // Text that is not a number throws NumberFormatException rather than returning null.
        if(type==INT_VAL)
            return new Integer(v);
        else if(type==DOUBLE_VAL)
            return new Double(v);
        else return null;
    }
    
    public int getMultiplier()
    {
        return multiplier;
    }
    
    public int getType()
    {
        return type;
    }
    
    public String getUnit()
    {
        return unit;
    }
    
    public String toString()
    {
    	// With multiplier 10 and unit "V" this gives "MTValInfo: x 10 V" for INT_VAL and
    	// "MTValInfo: x 10.0 V" otherwise. A null unit prints "null".
    	return "MTValInfo: " + "x " + multiplier + (type==INT_VAL ? " " : ".0 ") + unit;
    }
}
