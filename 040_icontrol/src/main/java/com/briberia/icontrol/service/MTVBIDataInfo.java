package com.briberia.icontrol.service;

import com.briberia.icontrol.tools.Base64;

import java.io.Serializable;

/**
This is an extension to class <i>MTParamInfo</i>. It represents a
service component parameter of byte array type which represents the content of a VBI line.
<br>Details about the particular fields and methods of this class are documented in <i>MTParamInfo</i>'s superclass.
*/

public class MTVBIDataInfo extends MTParamInfo implements Serializable
{
	private static final long serialVersionUID = 3388156148791372353L;

	public MTVBIDataInfo( String name )
    {
        this.name = name;
    }
    
    /** Implementation of <b>MTParamInfo</b> abstract method */
    public String getRCPString( Object obj )
    {
        // Null, or anything other than a byte array, is reported as an empty element with length
        // 0.
        if( obj == null || !(obj instanceof byte[]) ) return "<rawdata enc=\"base64\" len=\"0\" />";//no habria datos
        
        byte[] data = (byte[]) obj;
        
        StringBuffer result = new StringBuffer();

        result.append( "<rawdata enc=\"base64\"" );
            // len is the number of raw bytes, not the length of the Base64 text.
            result.append( " len=\"" ).append( data.length ).append( "\">\n" );
                result.append( encodeByteArray(data) );
            result.append( "</rawdata>" );
        
        return result.toString();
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
                                "\" isActive=\"" + isActive + "\" />";
    }

    /** Implementation of <b>MTParamInfo</b> abstract method */
    public Object getValueFromString( String v )
    {
        // No tiene sentido.
        return null;
    }
    
    private String encodeByteArray( byte[] arr )
    {
        return Base64.encode(arr);
    }

    /**
     * Prints the parameter info and the encoding of 256 bytes holding 0 to 255.
     */
    public static void main( String[] args )
    {
        MTVBIDataInfo aMTVBIDataInfo = new MTVBIDataInfo( "Tester's choice" );
        
        byte[] arr = new byte[256];
        
        for( int i=0; i<arr.length; i++ ) arr[i] = (byte)(i&0xFF);
        
        System.out.println("*** aMTVBIDataInfo.getParameterInfo():");
        System.out.println( aMTVBIDataInfo.getParameterInfo() );
        System.out.println("*** aMTVBIDataInfo.getRCPString(arr):");
        System.out.println( aMTVBIDataInfo.getRCPString(arr) );
    }

}
