/*
 * Acts as a non-visible Component that serves as a ProxyProcessor for one parameter ID and its
 * info ID. It stores the proxy access it is given and forwards every update notice to its owning
 * StreamingEncoder. Both IDs are fixed when it is constructed.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.Component;
import java.beans.PropertyVetoException;

import org.apache.log4j.Logger;

class InvisibleBean extends Component implements ProxyProcessor 
{

    private static final Logger log = Logger.getLogger( InvisibleBean.class);
    
    StreamingEncoder owner;
    String paramID, paramIDInfo;
    
    InvisibleBean(StreamingEncoder owner, String paramID, String paramIDInfo)
    {
        this.owner = owner;
        this.paramID = paramID; 
        this.paramIDInfo = paramIDInfo;
    }

    public void setVisible( boolean vis)
    {
    }

    public boolean isProxyRequired()
    {
        return true;
    }

    MTGenericAccess proxyGA;
    
    public void setProxy( MTGenericAccess proxyGA)
    {
        this.proxyGA = proxyGA;
    }
    
    public String getParamID()
    {
        return paramID;
    }

    public String getParamIDInfo()
    {
        return paramIDInfo;
    }

    public void processAllData()
    {
        // A full refresh reports this bean's own parameter ID to the owner.
        owner.processUpdate( paramID);
    }

    public void processUpdate( String updatedParamID)
    {
        // Forwards the ID that was named in the notice, which may differ from paramID.
        owner.processUpdate( updatedParamID);
    }

    public void setParamID( String paramID) throws PropertyVetoException
    {
        // Always vetoes, so the ID passed to the constructor cannot be replaced.
        throw new PropertyVetoException("innacceptable", null);
    }

    public void setParamIDInfo( String paramID) throws PropertyVetoException
    {
        throw new PropertyVetoException("innacceptable", null);
    }

    public void killIt()
    {
    }

	public void setBeanEnabled(boolean enabled)
	{
	}
}
