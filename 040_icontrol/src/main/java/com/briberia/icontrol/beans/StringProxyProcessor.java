/*
 * Passes any non-null parameter to the listener without a type check, info with false and values
 * with true, and sends a write only after the listener's validate has accepted it.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

public class StringProxyProcessor extends AbstractProxyProcessor
{
	private MTParamInfo pInfo;
	
	public StringProxyProcessor(String paramID, ValidatableProxyProcessorListener listener)
	{
		super(paramID,listener);
	}

    protected void updateInfo(MTParameter param)
    {
        if (param!=null) {
            pInfo = (MTParamInfo)param.getValue();
            notifyListener(false, pInfo);
        }
    }

    protected void updateValue(MTParameter param)
    {
        if (param!=null)
        	notifyListener(true, param.getValue());
    }
	  
    public void setServiceParam(String type, Object val)
    {
    	//try to validate
		if (listener instanceof ValidatableProxyProcessorListener) {
		    // validate may convert the value, and its result rather than val is sent; a null
		    // result drops the write without any notice.
		    Object x = ((ValidatableProxyProcessorListener)listener).validate(val);
		    
		    if (x != null)
		    	super.setServiceParam(type, x);
		}
    }
}
