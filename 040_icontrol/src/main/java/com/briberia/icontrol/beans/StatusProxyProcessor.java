/*
 * Forwards status parameters to its listener: updateInfo accepts only type code 23, keeps the
 * MTStatusInfo and notifies with false, while updateValue accepts only type code 1 and notifies
 * with true and the raw value. Writes are ignored.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

public class StatusProxyProcessor extends AbstractProxyProcessor
{
	private MTStatusInfo stInfo;
	
	public StatusProxyProcessor(String paramID, ProxyProcessorListener listener)
	{
		super(paramID,listener);
	}

    protected void updateInfo(MTParameter param)
    {
        if (param!=null && param.getType()==23) {
            stInfo = (MTStatusInfo)param.getValue();
            notifyListener(false, stInfo);
        }
    }

    protected void updateValue(MTParameter param)
    {
        if (param!=null && param.getType()==1)
        {
            notifyListener(true, param.getValue());
        }
    }
	  
    public void setServiceParam(String type, Object val)
    {
    	//Status cannot be written!
    }
	
	
}
