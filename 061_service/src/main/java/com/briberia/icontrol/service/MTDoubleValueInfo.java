/*
 * Describes a double parameter with a unit. Values are shown rounded to at most two decimals, with
 * a dot separator and the unit appended. Text parses back into a Double, and the XML parameterInfo
 * element carries the unit.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MTDoubleValueInfo extends MTParamInfo implements Serializable {
    private static final long serialVersionUID = 3888532028767632561L;
    public String unit;


    public MTDoubleValueInfo() {
    }


    public MTDoubleValueInfo(String _name, String _unit) {
        name = _name;
        unit = _unit;
    }


    public String getRCPString(Object obj) {
        if (!this.isActive) {
            return "N/A";
        }
        if (obj instanceof Double) {
            Double objDouble = (Double) obj;
            // The default-locale format may use a comma as the decimal separator, which is then
            // replaced by a dot. "#.##" has no grouping, so 3.14159 with unit "V" gives "3.14 V".
            DecimalFormat temp = (DecimalFormat) DecimalFormat.getInstance();
            temp.applyPattern("#.##");
            String ret = temp.format(objDouble);
            ret = ret.replace(',', '.');
            // A null unit is replaced in the field itself, so later calls and getParameterInfo see
            // "" and the shown value ends in a trailing space.
            if(unit == null){
                unit = "";
            }
            return ret + " " + unit;
        } else {
            return "N/A";
        }
    }

    @Override
    public String getShortString(Object obj) {
        return getRCPString(obj);
    }


    public String getParameterInfo() {
        return "<parameterInfo name=\"" + name + "\" isActive=\"" + isActive + "\" unit=\"" + unit + "\"/>";
    }


    @Override
    public Object getValueFromString(String v) {
        // Unlike getRCPString, parsing does not check isActive; bad or null text yields null.
        try {
            return new Double(java.lang.Double.parseDouble(v));
        } catch (Exception ex) {
            return null;
        }
    }
}
