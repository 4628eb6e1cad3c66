/*
 * Describes a plain double parameter. It formats a Double for display, parses text back into a
 * Double and writes an XML parameterInfo element. While isActive is false, display gives "N/A" and
 * parsing gives null.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTDoubleInfo extends MTParamInfo implements Serializable {
    private static final long serialVersionUID = -1481761836116866205L;

    public MTDoubleInfo() {
    }


    public MTDoubleInfo(String _name) {
        name = _name;
    }


    /**
     * Gives "N/A" for an inactive parameter and for any value that is not a Double, null included;
     * otherwise the full Double text, e.g. 2.5 becomes "2.5".
     */
    public String getRCPString(Object obj) {
        if (!this.isActive) {
            return "N/A";
        }
        if (obj instanceof Double) {
            return String.valueOf(((Double) obj).doubleValue());
        } else {
            return "N/A";
        }
    }

    public String getParameterInfo() {
        return "<parameterInfo name=\"" + name + "\" type=\"double\" isActive=\"" + isActive + "\"></parameterInfo>";
    }

    @Override
    public String getShortString(Object obj) {
        return getRCPString(obj);
    }

    @Override
    public Object getValueFromString(String v) {
        if (!this.isActive) {
            return null;
        }
        // Unparsable text yields null. So does null text, because catching Exception also covers
        // the NullPointerException that parseDouble throws for null.
        try {
            double x = java.lang.Double.parseDouble(v);
            return new Double(x);
        } catch (Exception e) {
            return null;
        }
    }
}
