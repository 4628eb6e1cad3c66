/*
 * Links a manual input-to-output view, its model and a remote proxy. The constructor builds the
 * view and hands it this controller and the model, so user actions return through setInputSelected
 * and setInputToOutputActive. A choice is held locally and sent as the outputConfigInput parameter
 * only when confirmed active. Values reported back arrive through updateOutputConfigInput, which
 * writes them to both the model and the local field.
 */
package com.briberia.icontrol.panel.densite.ui.controller;

import com.briberia.icontrol.densite.interfaces.SCO1421_Interface;
import com.briberia.icontrol.panel.densite.ui.ManualSwitchConfigControllerInterface;
import com.briberia.icontrol.panel.densite.ui.ManualSwitchConfigModelInterface;
import com.briberia.icontrol.panel.densite.ui.view.ManualSwitchConfigView;
import com.briberia.icontrol.service.MTGenericAccess;

import java.rmi.RemoteException;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class ManualSwitchConfigController implements ManualSwitchConfigControllerInterface, SCO1421_Interface {
	private static Logger logger=Logger.getLogger(ManualSwitchConfigController.class);
	
	/**
	 * Output configuration mode in which manual selection is allowed; any other mode disables the
	 * view and cancels a pending choice.
	 */
	private static final int OUTPUT_CFG_MODE_MANUAL=1;
	
	private ManualSwitchConfigView view;
	private ManualSwitchConfigModelInterface model;
	private MTGenericAccess proxy;
	
	/**
	 * Pending input choice, -1 until set; it can differ from the model until a reported value
	 * arrives.
	 */
	private int inputToOutput=-1;
	
	public ManualSwitchConfigController(JComponent parentComponent, ManualSwitchConfigModelInterface model) {
		super();
		
		view=new ManualSwitchConfigView(parentComponent, this, model);
		view.createView();
		view.createControl();
		// The model is assigned only after the view is built, so view setup must not call back
		// into methods that read this.model.
		this.model = model;		
	}

	private void setInputToOutput(int inputToOutput) {
		this.inputToOutput = inputToOutput;
	}

	private int getInputToOutput() {
		return inputToOutput;
	}

	public void setInputToOutputActive(boolean active) {
		if (active) {
			// input 0 is sent as 1, any other input as 2
			sendProxyMessage("outputConfigInput",new Integer(inputToOutput==0?1:2));
		}
		else {
			view.cancelInputToOutput();
		}
	}

	/**
	 * Sends a SET for the key; a null proxy or a RemoteException is only logged, so callers get no
	 * failure signal.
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

	public void updateOutputCfgModeValue(int outputMode) {
		if (outputMode==OUTPUT_CFG_MODE_MANUAL) {
			view.setEnabled(true);
		}
		else {
			view.setEnabled(false);
			view.cancelInputToOutput();
		}
	}

	public void updateOutputConfigInput(int inputToOutput) {
		model.setInputToOutput(inputToOutput);
		setInputToOutput(inputToOutput);
	}

	public void setInputSelected(int input) {
		updateInputSelected(input);
		// Validation is requested only for a real change: with model 0, choosing 1 toggles and
		// validates, while choosing 0 does nothing.
		if (model.getInputToOutput()!=input) view.validateInputToOutput();
	}

	public void updateInputSelected(int input) {
		if (model.getInputToOutput()!=input) {
			view.toggleInputToOutput(input);
			setInputToOutput(input);
		}
	}

	public void setConfigEnabled(boolean enabled) {
		view.setEnabled(enabled);
	}
}
