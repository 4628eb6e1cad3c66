/*
 * Describes a parameter that holds an int array. It renders a value as comma-separated text and
 * reports its name and maximum length as XML-like parameter info, but it cannot parse text back
 * into an array.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

//////////////////////////////////////////////////////////////////////
//
// MTIntArrayInfo
//
// defines an array of integers
//
//////////////////////////////////////////////////////////////////////
public class MTIntArrayInfo extends MTParamInfo implements Serializable {

    private static final long serialVersionUID = -7535258090561922154L;
    /**
     * Maximum length, reported as maxLen by getParameterInfo; nothing here checks arrays against
     * it.
     */
    public int len=0;

    // default constructor
    public MTIntArrayInfo() {
    }
    // constructor to pass initial values
    public MTIntArrayInfo(String _name, int _len) {
        name = _name;
        len = _len;
    }

    public String getRCPString(Object obj) {

        if(!isActive)
        {
            return "N/A";
        }
        // Any value that is not an int[], null included, yields null rather than "N/A". For
        // example {1,2,3} becomes "1,2,3" and an empty array becomes "".
        if (obj instanceof int[]) {
            int[] array = (int[])obj;
            StringBuffer sb = new StringBuffer("");
            for (int i=0;i<array.length;i++) {
                sb.append(String.valueOf(array[i]));
                // Skipping the separator on the last index avoids a trailing comma.
                if (i != array.length -1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    public String getShortString(Object obj) {
        return getRCPString(obj);
    }

    public String getParameterInfo() {
        return "<parameterInfo name=\"" + name +
                    "\" maxLen=\""+len+"\"/>";

    }

    /**
     * Always returns null, so text input never becomes an array.
     */
    public Object getValueFromString(String v) {
        //not implemented yet
        return null;

    }

} /** class MTIntArrayInfo **/
