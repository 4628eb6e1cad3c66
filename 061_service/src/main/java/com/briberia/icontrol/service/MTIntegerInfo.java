/*
 * Describes a single-integer parameter. It formats Integer values as text, describes itself by
 * name, type and active flag, and parses text back into an Integer. While isActive is false,
 * formatting gives "N/A" and parsing gives null.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

//////////////////////////////////////////////////////////////////////
//
// MTIntegerInfo
//
// defines a single integer
//
//////////////////////////////////////////////////////////////////////
public class MTIntegerInfo extends MTParamInfo implements Serializable {

    private static final long serialVersionUID = -4561402060143002966L;

    // default constructor
    public MTIntegerInfo() {
    }

    // constructor to pass its name
    public MTIntegerInfo(String _name) {
        name = _name;
    }

    public String getRCPString(Object obj) {
        if(!isActive)
        {
            return "N/A";
        }
        // A non-Integer value, null included, also gives "N/A", unlike MTIntArrayInfo, which
        // returns null.
        if (obj instanceof Integer) {
            return String.valueOf (((Integer)obj).intValue() );
        }
        return "N/A";
    }

    public String getParameterInfo() {
        return "<parameterInfo " +
            "name=\"" + name + "\" " +
            "type=\"integer\" " + 
            "isActive=\"" + isActive+"\"></parameterInfo>";

    }

    public String getShortString(Object obj) {
        return getRCPString(obj);
    }

    public Object getValueFromString(String v) {
        if(!isActive)
        {
            return null;
        }
        // Any parse failure returns null instead of throwing, such as "12a", an empty string,
        // null, or the out-of-range "3000000000".
        try {
            int x = Integer.parseInt(v);
            return new Integer(x);
        }
        catch (Exception e) {
            return null;
        }
    }

} /** class MTIntegerInfo **/
