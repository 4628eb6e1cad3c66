/*
 * Sends values to the proxy under a parameter ID given on each call, and ignores every info and
 * value update, so this class never notifies its listener.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;

import org.apache.log4j.Logger;

/** Write-Only component for simple push-button only components
 */
public class WriteOnlyProxyProcessor extends AbstractProxyProcessor
{
	private static final Logger log = Logger.getLogger(WriteOnlyProxyProcessor.class);

    public WriteOnlyProxyProcessor(String ID)
    {                       
		paramID = ID;
    }
    
    public void setServiceParam(String _paramID,String type, Object val)
    {
        try
        {
            // A failed send is logged and swallowed, and the caller gets no sign of it.
            proxy.setParameter(_paramID,type,val);
        } catch (Exception ex)
        {
            log.error("setServiceParam",ex);
        }
    }

    protected void updateInfo(MTParameter param)
    {
        //nothing to update
    }

    protected void updateValue(MTParameter param)
    {
        //nothing to update
    }
}
