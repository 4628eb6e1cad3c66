/*
 * Holds one selectable status of a status parameter: a message, two optional display texts and an
 * int code from the STATUS_ constants. Both getRCP200String and getParameterInfo fall back to the
 * message when a display text is absent.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

/**
This class maintains information about each of the possible statuses for a MTStatusInfo parameter description.
<br>Refer to the description of class MTStatusInfo for details.
*/
public class MTStatus implements Serializable
{
	private static final long serialVersionUID = -4615399811657387541L;
	public static final int STATUS_NONE = -1;
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_WARNING = 2;
    public static final int STATUS_ERROR = 3;
        
    /** Status description */
    public String message;
    public String rcpVal;
    public String rcp200Val;
    /** Status constant value */
    public int status = STATUS_NONE;
    
    public MTStatus()
    {
    }
    
    /**
     * Leaves rcp200Val null, so getRCP200String returns the message.
     */
    public MTStatus( String _message, String _rcpVal, int _status )
    {
        message = _message;
        rcpVal = _rcpVal;
        status = _status;
    }
    
    public MTStatus( String _message, String _rcpVal, String _rcp200Val, int _status )
    {
        message = _message;
        rcpVal = _rcpVal;
        status = _status;
        rcp200Val = _rcp200Val;
    }
    
    public String getRCP200String(){
    	
    	return rcp200Val == null ? message : rcp200Val;
    }
    
    /*Used by MTStatusInfo class.*/
    public String getParameterInfo()
    {
    	// With rcpVal null, no rcp200val attribute is written and rcpval repeats the message.
    	if ( rcpVal == null )
    	{
    		return "<status message=\"" + message + 
    		   "\" rcpval=\"" + ( ((rcpVal==null) || (rcpVal.equals("")))?message:rcpVal ) +
    		   "\" status=\"" + status + "\"/>";
    	}
    	else
    	{
    	    // Here an empty string also falls back to the message, whereas getRCP200String returns
    	    // an empty rcp200Val unchanged.
    	    return "<status message=\"" + message + 
    		   "\" rcpval=\"" + ( ((rcpVal==null) || (rcpVal.equals("")))?message:rcpVal ) +
    		   "\" rcp200val=\"" + ( ((rcp200Val==null) || (rcp200Val.equals("")))?message:rcp200Val ) +
    		   "\" status=\"" + status + "\"/>";
    	}
    }
}
