package com.briberia.icontrol.service;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
This is an extension to class <i>MTParamInfo</i>. It renaders a
service component parameter of double type which represents a range value between a lower bound and upper bound.
<br>Details about the particular fields and methods of this class are documented in <i>MTParamInfo</i>'s superclass.
*/

public class MTSliderInfo extends MTParamInfo implements Serializable
{
	private static final long serialVersionUID = -1684418125822244130L;
	
	/** Minimum value for the parameter */
	public double min;
	/** Maximum value for the parameter */
	public double max;
	/** Increment between two consecutive indexes */
	public double step;
	
	public int fstep;
	
	/** Default value for the parameter */
	public double nominal;
	
	public String unit;
    
    /**
     * Current position as an index into the range, not the value itself; see indexToValue.
     */
    public int value;
    
    public double toleranceDeltaPlus;
    public double toleranceDeltaMinus;
    public double targetValue;
    
    public boolean enableTolerance = false;

    /**
     * Starts outside the levels isToleranceAlarmChanged can produce (-1, 0 or 2), so the first
     * check always reports a change.
     */
    public byte alarmStatus = -10;
    public static final int TOLERANCE_NORMAL = 0;
    public static final int TOLERANCE_PARAMETER_LOCKED = 1;
    public static final int TOLERANCE_SET_TARGET_NOT_ALLOWED    = 2;

    public int type = 0;
    
    public MTSliderInfo(){}
    
    public MTSliderInfo( String _name, double _min, double _max, double _step, int _fstep, double _nominal, String _unit )
    {
        name = _name;
        min = _min;
        max = _max;
        step = _step;
        nominal = _nominal;
        unit = _unit;
        fstep = _fstep;
        
        initTolerance();
    }
    
    /** Generates a logical representation of current parameter value for a RCP client application. */
    
    public String getRCPString( Object obj )
    {
        if( !isActive ) return "N/A";
        String ret = getRCP200String( obj );
        if( unit == null ) return ret;
                
        return ret + " " + unit;
        
    }
    
    /** Generates a logical representation of current parameter value for a RCP 2.00 client application. */
    
    public String getRCP200String( Object obj )
    {
    	if( !isActive ) return "N/A";

        // obj must be an Integer index. It is shown with at most two decimals and a dot as
        // separator in any locale: index 3 with min 0 and step 0.25 shows "0.75".
        Integer intVal = (Integer)obj;
        double dtmp = indexToValue( intVal.intValue() );
        
        DecimalFormat temp = (DecimalFormat) DecimalFormat.getInstance();
        temp.applyPattern("#.##");
        String ret = temp.format( dtmp );
        ret = ret.replace(',','.');
                
        return ret;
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
            double d = Double.parseDouble(v);
            // Values outside [min, max] give null instead of an index.
            if(d>=min && d<=max)
            {
                int i = valueToIndex(d);
                return new Integer(i);
            }
            else return null;

        }catch(Exception ex){return null;}
    }

    public int valueToIndex(double value)
    {
        // Truncates toward zero. With min 0 and step 0.5, 1.3 gives index 2, which maps back to
        // 1.0.
        return (int)((value-min) / step);
    }

    public double indexToValue(int index)
    {
        return index * step + min;
        
    }
    /**
     * Returns true when the new value moves the tolerance alarm to another level.
     */
    public boolean setValue( int value )
    {
        this.value = value;
        return isToleranceAlarmChanged();
    }

    public boolean setAlarmEnabled( boolean en )
    {
        enableTolerance = en;
        return isToleranceAlarmChanged();
    }

    public boolean isToleranceAlarmChanged()
    {
            
        // -1 means the tolerance check is off or the parameter is inactive.
        byte tmp=-1;
        if(enableTolerance && isActive==true)
        {
            double dValue = indexToValue(value);
            double mnValue = targetValue - toleranceDeltaMinus;
            double mxValue = targetValue + toleranceDeltaPlus;
            
            if(dValue<mnValue || dValue>mxValue)
            {
                tmp = TOLERANCE_SET_TARGET_NOT_ALLOWED;
            }
            else tmp = TOLERANCE_NORMAL;
        }
        if(alarmStatus != tmp)
        {
            alarmStatus = tmp;
            return true;
        }
            
        return false;
    }
        
        public byte getToleranceAlarmLevel()
        {
            return alarmStatus;
        }

    public void refreshInfo(){}

    /**
     * The target is the nominal value. The band is at most a tenth of the range, rounded down to
     * whole steps and clipped to stay within [min, max]. With min 0, max 100, step 3 and nominal
     * 95, a tenth is 10, trimmed to 9: minus delta 9, plus delta 5. The alarm is left disabled.
     */
    public void initTolerance()
    {
        targetValue = nominal;
        double tenPercent = (max - min) / 10;
        tenPercent = ((int)(tenPercent / step)) * step;//trunc the double to match the step
        toleranceDeltaMinus = Math.min(nominal - min, tenPercent);
        toleranceDeltaPlus = Math.min(max - nominal, tenPercent);
        enableTolerance = false;
    }
    public void setToleranceParameters(double targetValue, double toleranceDeltaMinus, double toleranceDeltaPlus)
    {
        this.targetValue = targetValue;
        this.toleranceDeltaMinus = toleranceDeltaMinus;
        this.toleranceDeltaPlus= toleranceDeltaPlus;
    }
    
    public String toString()
    {
    	return name;
    }
    
    public String getName()
    {
    	return name;
    }
}
