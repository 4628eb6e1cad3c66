/*
 * Base Swing panel that ties a parameter ID to permission locking. Whenever the proxy or ID is
 * set, checkPermissionAndLock asks ServicePermissionChecker and locks the panel if the ID is not
 * permitted. Locking disables the panel and every nested component and sets a tooltip naming the
 * ID. Once locked, setEnable(true) is ignored, and nothing in this class clears the lock.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServicePermissionChecker;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

public abstract class LockableProxyProcessorImplPanel  extends ProxyProcessorImplPanel {

  private String paramID = null;

  protected boolean enabled = true;
  private boolean lockedStatus = false;

  /**
   * Read once when the class loads; Boolean.getBoolean is true only when the system property
   * equals "true", ignoring case.
   */
  protected static boolean paramID_ToolTipEnabled = Boolean.getBoolean("icontrol.paramID.showToolTip");

  protected void setInitialParamID(String paramID) {
    this.paramID = paramID;
  }


  public void setProxy(MTGenericAccess proxy) {
    this.proxy = proxy;

    checkPermissionAndLock();
  }

	public final boolean isProxyRequired() {
		return true;
	}

	public final String getParamID() {
		return paramID;
	}

	/**
	 * Needs both ID and proxy, so the lock takes effect whichever of setProxy or setParamID is
	 * called last.
	 */
	protected void checkPermissionAndLock() {

    if (paramID != null && proxy != null && !ServicePermissionChecker.isPermitted(proxy, paramID)) {
        this.lock();
    }
  }

	/**
	 * A veto exception from fireVetoableChange leaves the old ID in place and skips the lock
	 * check.
	 */
	public final void setParamID(String paramID) throws PropertyVetoException {
    String oldParamID = this.paramID;

    fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
    // Change support for the property
    firePropertyChange("paramID", oldParamID, paramID);

    if (paramID_ToolTipEnabled) {
      setToolTipText("Access Control Action : " + paramID);
    }

    checkPermissionAndLock();
	}

  public void lock() {
    setEnable(false);
    lockedStatus = true;
    // Replaces any access-control tooltip set earlier by setParamID.
    setToolTipText("Insufficient privileges for action : " + paramID);
  }

  public boolean isLocked() {
    return lockedStatus;
  }

  public void setEnable(boolean b) {
    if (isLocked() && b) {
      return;
    }

    enabled = b;
    enableChildren(this, b);
    super.setEnabled(b);
  }

  /**
   * Recurses into every nested container, so components at any depth follow the panel.
   */
  private void enableChildren(Container cont, boolean status) {
    if (cont == null) return;

    Component[] comps = cont.getComponents();
    if (comps == null) return;

    for (int i = 0; i < comps.length; i++) {
      comps[i].setEnabled(status);
      if (comps[i] instanceof Container) {
        enableChildren((Container)comps[i], status);
      }
    }
  }

  /**
   * Overridden so every nested JComponent shows the same tip as the panel.
   */
  public void setToolTipText(String text) {

    super.setToolTipText(text);
    setChildrenToolTipText(this, text);
  }

  private void setChildrenToolTipText(Container cont, String text) {
    if (cont == null) return;

    Component[] comps = cont.getComponents();
    if (comps == null) return;

    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof JComponent) {
        ((JComponent)comps[i]).setToolTipText(text);
      }

      if (comps[i] instanceof Container) {
        setChildrenToolTipText((Container)comps[i], text);
      }
    }
  }
}
