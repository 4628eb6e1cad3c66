/*
 * Abstract base component for beans fed by a proxy. Subclasses implement updateValue and
 * updateInfoValue. processAllData runs the value update and then the info update, while
 * processUpdate runs only the value update. Writes go through setParameter, which passes the proxy
 * call to a ThreadPool worker, so the caller returns at once and errors are only logged. The
 * constructor calls the overridable initComponents, so an override runs before the subclass's
 * field initializers.
 */
package com.briberia.icontrol.beans;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.MTGenericAccess;

import java.beans.PropertyVetoException;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

abstract public class MTPanel extends JComponent implements com.briberia.icontrol.beans.ProxyProcessor {
	
	private static final long serialVersionUID = 201011151546001L;

	private static final Logger log = Logger.getLogger(MTPanel.class);
	
	protected MTGenericAccess proxy = null;
	
	protected String name;
	
	protected String paramIDInfo;
	
	protected String paramID = "MTPANEL";
	
	protected boolean beanEnabled;
	
	
	public MTPanel()
	{
		name = "MTPanel";
		// The default key is unique per instance. For example, a hash of 0x1a2b gives
		// "MTPanel-1a2b" and the info key "MTPanel-1a2b_INFO".
		paramID = "MTPanel-" + Integer.toHexString(this.hashCode());
		paramIDInfo = paramID + "_INFO";
		
		beanEnabled = true;
		
		setFont(MTBeanConstants.fnt10);
		
		initComponents();
	}
	
	protected void initComponents() {
	}

    public String getParamIDInfo() {
		return paramIDInfo;
	}

	public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
		String oldParamIDInfo = this.paramIDInfo;
		fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
		this.paramIDInfo = paramIDInfo;
		firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
	}

    public String getParamID() {
        return paramID;
    }

    public void setParamID(String paramID) throws PropertyVetoException {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
    }	
	
	protected void setParameter(final Object val) throws Exception {
		// Writes the value to this panel's own paramID with the type "SET".
		setParameter(paramID, "SET", val);
	}
	
	protected void setParameter(final String key, final String type, final Object val) throws Exception {				
				
		// The proxy is fetched when the worker runs, not when the call is made. Exceptions from
		// the write are logged there and never reach the caller.
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					getProxy().setParameter(key, type, val);		
				} catch (Exception e) {
					log.error("Error: ", e);
				}				
			}
		}, "ProxyProcessorImplPanel.setParameter");
	}
	
	public abstract void updateValue();
	
	public abstract void updateInfoValue();
	

	private void updateAll() {
        updateValue();
	}
	
	
	public void processAllData() {
		updateAll();
		updateInfoValue();
	}
	
	/**
	 * The parameter name is ignored: every update rereads the value.
	 */
	public void processUpdate(String paramName) {
		updateValue();
	}
	
	
	public String getName()
	{
		return name;
	}

	
	public MTGenericAccess getProxy() {
		return proxy;
	}
	
	public void setProxy(MTGenericAccess proxy) {
		this.proxy = proxy;
	}
	
	public boolean isProxyRequired() {
		return true;
	}
	
	public void killIt() {
				
	}


	public boolean isBeanEnabled() {
		return beanEnabled;
	}


	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		
		
		// The component's enabled state follows the bean state. Enabling also reloads the data.
		if (beanEnabled) {
			this.setEnabled(beanEnabled);
			this.processAllData();
		} else {
			this.setEnabled(beanEnabled);
		}
	}
	
	
}
