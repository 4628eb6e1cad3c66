package com.briberia.icontrol.service;

import java.io.Serializable;

/**
This is an extension to class <i>MTParamInfo</i>. It renaders a
service component parameter of integer type which represents a status.
An example for this kind of parameter is the health status for the whole service.
<br>Details about the particular fields and methods of this class are documented in <i>MTParamInfo</i>'s superclass.
*/

public class MTStatusInfo extends MTParamInfo implements Serializable
{
	private static final long serialVersionUID = -1604653459216720701L;
	/** Contains the different status values that can be set for the parameter*/	
    public MTStatus[] status;
    
    public MTStatusInfo(){}
    
    public MTStatusInfo( String _name, MTStatus[] _status )
    {
        name = _name;
        status = _status;
    }
    
    /** Generates a logical representation of current parameter value. */
    
    public String getRCPString( Object obj )
    {
        if( !isActive )
        	return "N/A";
        
        // obj is an index into status; an index outside the array gives an empty string.
        int x = ((Integer)obj).intValue();
        
        if ((x < 0) || (x >= status.length)) 
      	  return "";
        
        // Blank or whitespace-only RCP text falls back to the status message.
        if ((status[x].rcpVal == null) || ("".equals(status[x].rcpVal.trim())))
      	  return status[x].message;
                
        return status[x].rcpVal;
    }
    
    public String getShortString( Object obj )
    {
    	return getRCPString( obj );
    }
    
    /**
     * Unlike getRCPString, this ignores isActive.
     */
    public String getRCP200String( Object obj ){
    	
    	int x = ((Integer)obj).intValue();
        
        if ((x < 0) || (x >= status.length)) 
      	  return "";
        
        if ((status[x].rcp200Val == null) || ("".equals(status[x].rcp200Val.trim())))
      	  return status[x].message;
                
        return status[x].rcp200Val;
    }

    /** Implementation of <i>MTParamInfo</i> abstract method */
    
    public String getParameterInfo()
    {
        StringBuffer pi = new StringBuffer();
        
        pi.append("<parameterInfo name=\"");pi.append(name);
        pi.append("\" isActive=\"");pi.append(isActive);
        pi.append("\">");
        
        // Each status adds its own element in array order, so positions match the indexes used by
        // getRCPString.
        for(int i=0;i<status.length;i++) pi.append(status[i].getParameterInfo());
        pi.append("</parameterInfo>");
        
        return pi.toString();
    }

    /** Implementation of <i>MTParamInfo</i> abstract method */
    
    public Object getValueFromString( String v )
    {
        // Case-insensitive match on the message. The first matching index wins, and null entries
        // are skipped.
        for(int i=0;i<status.length;i++)
        {
            if(status[i]!=null && status[i].message!=null && status[i].message.equalsIgnoreCase(v))
                return new Integer(i);
        }

        return null;
    }
      
}
