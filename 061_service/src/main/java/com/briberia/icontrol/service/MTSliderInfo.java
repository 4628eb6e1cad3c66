package com.briberia.icontrol.service;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MTSliderInfo extends MTParamInfo implements Serializable {

	private static final long serialVersionUID = -1684418125822244130L;

	/* TOLERANCE SETTINGS - START */
	/**
	 * Normal parameter, no target, no tolerance (default).
	 */
	public static final int TOLERANCE_NORMAL = 0;
	/**
	 * The parameter may be controled by a RCP, but it has the "Lock" attribute active (= target, tolerance initialized).
	 */
	public static final int TOLERANCE_PARAMETER_LOCKED = 1;
	/**
	 * The parameter doesn't own the magic ActiveTolerance parameter, so a target value may not be set (= tolerance is NOT INITIALIZED).
	 */
	public static final int TOLERANCE_SET_TARGET_NOT_ALLOWED = 2;
	/* TOLERANCE SETTINGS - END */
	
	public double min; //min value
	public double max; //max value
	public double step; //step value
	public int fstep;
	public double nominal; //nominal value
	public String unit; //unit of the value
	/**
	 * This is a step index, not the displayed number; indexToValue converts it.
	 */
	public int value; //current value displayed by the last update
	
	/* TOLERANCE SETTINGS - START */
	/**
	 * The status of the tolerance alarm:<br>
	 * <em>-1 = tolerance check disabled</em><br>
	 * <em>0 = normal (no alarm)</em><br>
	 * <em>2 = warning alarm (out of tolerance)</em><br>
	 */
	public byte alarmStatus = -10; // init: lowest because then comparing to -1 or 0 will return "changed"
	/**
	 * The tolerance is enabled (initialized and active).
	 */
	public boolean enableTolerance = false;
	/**
	 * 0 = target value<br>
	 * 1 = toleranz-, toleranz+<br>
	 */
	public int type = 0;
	/**
	 * The target value of the tolerance check.
	 */
	public double targetValue;
	/**
	 * The accepted deviation below the target value.
	 */
	public double toleranceDeltaMinus;
	/**
	 * The accepted deviation above the target value.
	 */
	public double toleranceDeltaPlus;
	/* TOLERANCE SETTINGS - END */
	
	public MTSliderInfo() {
	}	
	
	public MTSliderInfo( String _name, double _min, double _max, double _step, int _fstep, double _nominal, String _unit) {
		name = _name;
		min = _min;
		max = _max;
		step = _step;
		nominal = _nominal;
		unit = _unit;
		fstep = _fstep;
		// Derives target and deltas from nominal, range and step, so those fields must be set
		// first.
		initTolerance();
	}	

	public String getRCPString( Object obj ) {
		if ( !isActive ) return "N/A";
		String ret = getRCP200String(obj);
		if ( unit  == null  ) return ret;						
		return ret + " " + unit;
	}
 
	public String getRCP200String( Object obj ) {
		if ( !isActive ) return "N/A";		
		Integer intVal;
		double dtmp;
				// obj must be a non-null Integer index.
				intVal = (Integer) obj;		
				dtmp = indexToValue(intVal.intValue());
				
		DecimalFormat temp = (DecimalFormat) DecimalFormat.getInstance();		
		// At most two decimals, no grouping: index 1, step 1/3, min 0 gives "0.33"; the replace
		// turns a locale comma separator into a dot.
		temp.applyPattern("#.##");		
		String ret = temp.format(dtmp);		
		ret = ret.replace(',', '.');
		return ret;
	} 
	
    public String getParameterInfo() {
    	return  "<parameterInfo " +
	    		"name=\"" + name + "\" " +
	    		"isActive=\"" + isActive + "\" " +
	    		"min=\"" + min + "\" " +
	    		"max=\"" + max + "\" " +
	    		"step=\"" + step + "\" " +
	    		"fstep=\"" + fstep + "\" " +
	    		"nominal=\"" + nominal + "\" " +
	    		"unit=\"" + unit + "\"/>";
    }
    
	public Object getValueFromString( String v ) {
		Integer obj;
		double dtmp;
		try {
			dtmp = Double.parseDouble( v );		
			// Bounds are inclusive; out-of-range or non-numeric input gives null.
			if ( dtmp >= min && dtmp <= max )    
			{
				int i = valueToIndex(dtmp);										
				obj = new Integer(i);
				return obj;
			}
		} catch ( Exception e )     
		{
			//v is not a number
			return null;
		}
		
		return null; 		

	}
	
	public int valueToIndex(double value)    
	{
		// Truncates toward zero: min 0, step 0.5, value 1.2 gives index 2, which maps back to 1.0.
		// Step must be non-zero.
		int i = (int) ((value - min)/step);
		return i;   
	}	

	public double indexToValue(int index)    
	{
		double value = (index)*step + min;
		return value;   
	}	
	
	public boolean setValue(int value) {
		this.value = value;
		return isToleranceAlarmChanged();
	}
	
	public boolean setAlarmEnabled(boolean en) {
		this.enableTolerance = en;
		return isToleranceAlarmChanged();
	}
	
	/**
	 * Returns true only when the level changes: -1 when disabled or inactive, 0 within the
	 * inclusive target band, 2 outside it. The initial -10 makes the first call report a change.
	 */
	public boolean isToleranceAlarmChanged() {
		byte tmp = -1;
		if (this.enableTolerance && this.isActive) {
			double dValue = indexToValue(this.value);
			double mnValue = this.targetValue - this.toleranceDeltaMinus;
			double mxValue = this.targetValue + this.toleranceDeltaPlus;
			if (dValue < mnValue || dValue > mxValue) {
				tmp = 2;
			} else {
				tmp = 0;
			}
		}
		if (this.alarmStatus != tmp) {
			this.alarmStatus = tmp;
			return true;
		}
		return false;
	}
	
	public byte getToleranceAlarmLevel() {
		return this.alarmStatus;
	}
	
	public void refreshInfo() {
	}
	
	public void initTolerance() {
	    this.targetValue = nominal;
	    //calculate a 10% tolerance
	    double tenPercent = (max-min)/10;
	    // Example: min 0, max 100, step 3 gives 10, truncated to 3 whole steps = 9. Each delta is
	    // capped by the nominal's distance to that end: nominal 95 gives minus 9, plus 5.
	    // Tolerance starts disabled.
	    tenPercent = ((int)(tenPercent/step))*step;
	    
		this.toleranceDeltaMinus = Math.min(nominal-min, tenPercent);
		this.toleranceDeltaPlus = Math.min(max-nominal, tenPercent);
		this.enableTolerance = false;
	}
	
	/**
	 * The alarm level is not re-evaluated here; call isToleranceAlarmChanged afterwards.
	 */
	public void setToleranceParameters(double targetValue, double toleranceDeltaMinus, double toleranceDeltaPlus) {
		this.targetValue = targetValue;
		this.toleranceDeltaMinus = toleranceDeltaMinus;
		this.toleranceDeltaPlus = toleranceDeltaPlus;
	}
    
    public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }

}
