/*
 * Describes a read-out number of integer or double type with an optional unit and an integer
 * multiplier. getRCPString scales and formats the value, getShortString reuses it, and
 * getValueFromString parses text without undoing the multiplier.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MTValInfo extends MTParamInfo
	implements Serializable {

	private static final long serialVersionUID = -8497244220771319997L;

	public static final int INT_VAL = 100;
	public static final int DOUBLE_VAL = 101;

	/**
	 * Type defaults to INT_VAL and multiplier to 1, which leaves values unscaled.
	 */
	private int type = INT_VAL;
        public String unit;

	private int multiplier = 1;

    public MTValInfo() { }

    public MTValInfo(String _name, int _type) {
        super(_name);
	type = _type;
    }

	public MTValInfo(String _name, int _type, String _unit) {
        super(_name);
		type = _type;
		unit = _unit;
	}

    public MTValInfo(String _name, int _type, String _unit, int _multiplier) {
        super(_name);
        type = _type;
        unit = _unit;
        multiplier = _multiplier;
    }

    public MTValInfo(String _name, int _type, int _multiplier) {
        super(_name);
        type = _type;
        multiplier = _multiplier;
    }

	public String getRCPString(Object obj) {
        if (!isActive) return "N/A";

		if (type == INT_VAL) {
            if (obj instanceof Number) {
                // The Number is truncated to int before scaling: 2.7 with multiplier 10 gives
                // "20", or "20" followed by a space and the unit.
                int v = ((Number) obj).intValue();

		v *= multiplier;
				
                if (unit == null)
                    return String.valueOf(v);

                return v + " " + unit;
            }
		} else if (type == DOUBLE_VAL) {
            if (obj instanceof Number) {
                double v = ((Number) obj).doubleValue();

		// Scaled before formatting to two decimals: 0.125 with multiplier 10 gives "1.25", and a
		// locale comma separator becomes a dot.
		v *= multiplier;

                DecimalFormat temp;
                temp = (DecimalFormat) DecimalFormat.getInstance();
                temp.applyPattern("#.##");

                String ret = temp.format(v);
                ret = ret.replace(',', '.');

                if (unit == null)
                    return ret;

                return ret + " " + unit;
            }
		}
		// Reached for a non-Number value or a type other than INT_VAL or DOUBLE_VAL.
		return "???";
	}
	
	
	public String getShortString(Object obj) {
		return getRCPString(obj);
	}

	public String getParameterInfo() {
        return "<parameterInfo name=\"" + name + "\"" +
			" isActive=\"" + isActive + "\"" +
			" type=\"" + ((type == DOUBLE_VAL) ? "double" : "integer") + "\"" + "/>";
	}

	public Object getValueFromString(String v) {
        if (type == INT_VAL) {
	        // Bad text throws NumberFormatException here, while an unknown type returns null.
	        return new Integer(v);
		}
		else if (type == DOUBLE_VAL) {
	        return new Double(v);
		}
		
		return null;
	}

    public int getMultiplier() {
        return multiplier;
    }

	public int getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public String toString() {
		// A double type adds ".0" after the multiplier, so 10 with unit V prints "MTValInfo: x
		// 10.0 V".
		return "MTValInfo: x " + multiplier + ((type == INT_VAL) ? " " : ".0 ") + unit;
	}
}
