package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServicePermissionChecker;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

/**
 * Panel that locks itself when the logged-in user lacks permission for its paramID.
 */
public abstract class LockableProxyProcessorImplPanel extends ProxyProcessorImplPanel  {

	private String paramID = null;
    protected boolean enabled = true;
    private boolean lockedStatus = false;
	
    /**
     * Read once, when the class loads, from the system property.
     */
    protected static boolean paramID_ToolTipEnabled = Boolean.getBoolean("icontrol.paramID.showToolTip");
    
    protected void setInitialParamID(String paramID) {
    	this.paramID = paramID;
    }

    @Override
	public void setProxy(MTGenericAccess proxy) {
		// Permission is rechecked whenever a proxy is set; a null proxy skips the check.
		this.proxy = proxy;
		checkPermissionAndLock();
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean isProxyRequired() {
    	return true;
    }
    
    /**
     * {@inheritDoc}
     */
	public final String getParamID() {
		return paramID;
	}
    
	/**
	 * Checks if logged in user has permission on the paramID (control).
	 * Locks the panel if not and sets the tooltip
	 */
	protected void checkPermissionAndLock() {
		// This check only locks. lockedStatus is private, and nothing in this class sets it back
		// to false.
		if (paramID != null && proxy != null && (!ServicePermissionChecker.isPermitted(proxy, paramID)) ) {	
			lock();
		}
	}
	
	/**
	 * 
	 * @param paramID Parameter ID which is associated with this Component
	 * @throws PropertyVetoException If the change is not permitted
	 */
	public final void setParamID(String paramID) throws PropertyVetoException {
		String oldParamID = this.paramID;
        // The veto comes first; if it throws, paramID is unchanged and no change event fires.
        fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
        if (paramID_ToolTipEnabled)
        	setToolTipText("Access Control Action : "+paramID);
        checkPermissionAndLock();
	}

	/**
	 * Disables the panel, marks it as locked and sets a tooltip
	 * reporting insufficient privileges.
	 */
	public void lock() {
		setEnable(false);
		lockedStatus = true;
		// Goes through the overridden setToolTipText, so every nested JComponent gets the same
		// tooltip.
		setToolTipText("Insufficient privileges for action : "+paramID);
	}

	/**
	 * @return If the control has been locked from access control features that are not available to the current user
	 */
    public boolean isLocked() {  return lockedStatus; }
	
    /**
     * Sets the enabled state of this component and its children;
     * a locked component cannot be enabled.
     */
	public void setEnable(boolean b) {
		// Once the panel is locked, enable requests are ignored, but disable requests still apply.
		if (isLocked() & b) return;
		enabled = b;
    	enableChildren(this, b);
    	super.setEnabled(b);
	}

	/**
	 * Recurses into nested containers, so every descendant gets the same state.
	 */
	private void enableChildren(Container cont, boolean status) {
	    if (cont == null)
	    	return;
	    
	    Component[] comps = cont.getComponents();
	    if (comps == null)
	    	return;
	    	
	    for(int i=0; i<comps.length; i++) {
	    	comps[i].setEnabled(status);
	    	if (comps[i] instanceof Container)
	    		enableChildren((Container)comps[i], status);
	    }
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		setChildrenToolTipText(this, text);
	}

	private void setChildrenToolTipText(Container cont, String text) {
	    if (cont == null)
	    	return;
	    
	    Component[] comps = cont.getComponents();
	    if (comps == null)
	    	return;
	    	
	    for(int i=0; i<comps.length; i++) {
	    	if (comps[i] instanceof JComponent)
	    		((JComponent)comps[i]).setToolTipText(text);
	    	if (comps[i] instanceof Container)
	    		setChildrenToolTipText((Container)comps[i], text);
	    }
	}
}
