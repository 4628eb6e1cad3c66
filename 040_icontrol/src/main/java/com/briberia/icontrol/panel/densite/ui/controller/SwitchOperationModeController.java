/*
 * Links an operation mode view, its model and a remote proxy. The view receives this controller
 * and calls setMode, then confirms or cancels through setSelectedModeActive. A confirmed mode is
 * sent as outputCfgModeValue; reported mode values and labels are written to the model, which
 * notifies the view's observers.
 */
package com.briberia.icontrol.panel.densite.ui.controller;

import com.briberia.icontrol.densite.interfaces.SCO1421_Interface;
import com.briberia.icontrol.panel.densite.ui.SwitchOperationModeControllerInterface;
import com.briberia.icontrol.panel.densite.ui.SwitchOperationModeModelInterface;
import com.briberia.icontrol.panel.densite.ui.view.SwitchOperationModeView;
import com.briberia.icontrol.service.MTGenericAccess;

import java.rmi.RemoteException;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class SwitchOperationModeController implements SwitchOperationModeControllerInterface, SCO1421_Interface {
	private static Logger logger=Logger.getLogger(SwitchOperationModeController.class);
	
	private SwitchOperationModeView view;
	private SwitchOperationModeModelInterface model;
	
	/**
	 * Mode chosen in the view, -1 until setMode runs; it is sent unchanged when confirmed.
	 */
	private int selectedMode=-1;
	private MTGenericAccess proxy;
	
	public SwitchOperationModeController(JComponent parentComponent, SwitchOperationModeModelInterface model) {
		super();
				
		view=new SwitchOperationModeView(parentComponent, this, model);
		view.createView();
		view.createControl();
		this.model=model;
	}
	
	public void setMode(int selectedMode) {
		this.selectedMode=selectedMode;
		// The view decides whether to confirm; its answer comes back through
		// setSelectedModeActive.
		view.validateSelection();
	}
	
	public void setSelectedModeActive(boolean active) {
		if (active) {
			sendProxyMessage("outputCfgModeValue",new Integer(selectedMode));
		}
		else {
			view.cancelSelection();
		}
	}

	/**
	 * A null proxy or a RemoteException is only logged, so the caller cannot tell the SET failed.
	 */
	private void sendProxyMessage(final String key,final Object val) {
		try {
			if (proxy!=null) {
				proxy.setParameter(key,"SET",val);
			}
			else {
				logger.error("sendProxyMessage proxy is null");
			}
		}
		catch(RemoteException rex) {
			logger.error("sendProxyMessage",rex);
		}
	}
	
	public void setProxy(final MTGenericAccess proxy) {
		this.proxy=proxy;
	}

	/**
	 * Reported values update only the model; selectedMode is left as it was.
	 */
	public void updateOutputCfgModeValue(int outputMode) {
		model.setMode(outputMode);
	}

	public void updateOutputCfgModeValueinfo(String[] labels, boolean active) {
		model.setNames(labels,active);
	}
}
