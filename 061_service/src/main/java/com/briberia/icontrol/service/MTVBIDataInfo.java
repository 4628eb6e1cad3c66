/*
 * Describes a raw-data parameter whose value is a byte array, which both string methods render as
 * a base64-encoded rawdata XML element. It cannot be parsed from text, and main prints a sample
 * for 256 bytes.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.tools.Base64;

import java.io.Serializable;

public class MTVBIDataInfo extends MTParamInfo
    implements Serializable {

    private static final long serialVersionUID = 3388156148791372353L;

    public MTVBIDataInfo(String name) {
        this.name = name;
    }

    public String getRCPString(Object obj) {
        // Anything but a byte array, including null, gives an empty element with len 0; len counts
        // raw bytes, not encoded characters, so 256 bytes give len="256".
        if( (obj != null) && (obj instanceof byte[]) ) {
            final byte[] data = (byte[])obj;

            return "<rawdata enc=\"base64\" len=\"" + data.length + "\">\n" +
                encodeByteArray(data) + "</rawdata>";
        }

        return "<rawdata enc=\"base64\" len=\"0\" />";
    }

    public String getShortString(Object obj) {
        return getRCPString(obj);
    }

    public String getParameterInfo() {
        return "<parameterInfo name=\"" + name + "\"" +
            " isActive=\"" + isActive + "\" />";
    }

    public Object getValueFromString(String v) {
        // Raw data has no value that can be parsed from a string.
        return null;
    }

    private String encodeByteArray(final byte[] arr) {
        return Base64.encode(arr);
    }

    public static void main(String[] args) {
        MTVBIDataInfo aMTVBIDataInfo = new MTVBIDataInfo("Tester's choice");

        byte[] arr = new byte[256];

        // Fills bytes 0 through 255, so every byte value appears in the sample.
        for(int i=0; i < arr.length; i++)
            arr[i] = (byte)(i & 0xFF);

        System.out.println("*** aMTVBIDataInfo.getParameterInfo():");
        System.out.println(aMTVBIDataInfo.getParameterInfo());

        System.out.println("*** aMTVBIDataInfo.getRCPString(arr):");
        System.out.println(aMTVBIDataInfo.getRCPString(arr));
    }
}
