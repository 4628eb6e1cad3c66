package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * <p>
 * MTToggleButton
 * </p>
 * <p>
 * The MTToggleButton is a conventional toggle button (as opposed to a push
 * button). This means that it changes state, that is, when pushed it locks in
 * one position (it looks like "on" for most button GUIs). To release/push the
 * button you push it a second time at which point it returns to its "off"
 * position.
 * </p>
 */
public class MTToggleButton extends ProxyProcessorImplPanel {

	private static final long serialVersionUID = -392593650468144304L;

	private static final Logger log = Logger.getLogger(MTToggleButton.class);

	
	/**
	 * When set, the button is kept selected whenever it is pressed.
	 * 
	 */
	private boolean mAlwaysSelected = false;
	private JToggleButton btnAction;

	/**
	 * Creates new form ToggleButton
	 */
	public MTToggleButton() {
		initComponents();
		btnAction.setFont(MTBeanConstants.fnt10);
		btnAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					if (mAlwaysSelected) {
						// With mAlwaysSelected the button is forced back on before it is read, so
						// every press sends 1.
						btnAction.setSelected(true);
					}
					// A selected button sends 1, otherwise 0.
					setParameter(paramID, "SET", new Integer(
							(btnAction.isSelected()) ? 1 : 0));
				} catch (Exception e) {
					processProxySetException(e);
				}
			}
		});
	}

	private void initComponents() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		btnAction = new JToggleButton();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		btnAction.setText(description);
		this.add(btnAction);
	}

	/**
	 * Getter for property paramIDInfo.
	 * 
	 * @return Value of property paramIDInfo.
	 */
	public String getParamIDInfo() {
		return this.paramIDInfo;
	}

	public JToggleButton getButton() {
		return btnAction;
	}

	/**
	 * Setter for property paramIDInfo.
	 * 
	 * @param paramIDInfo
	 *            New value of property paramIDInfo.
	 * 
	 */
	public void setParamIDInfo(String paramIDInfo)
			throws java.beans.PropertyVetoException {
		String oldParamIDInfo = this.paramIDInfo;
		fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
		this.paramIDInfo = paramIDInfo;
		firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
	}

	/**
	 * Getter for property paramID.
	 * 
	 * @return Value of property paramID.
	 */
	public String getParamID() {
		return this.paramID;
	}

	/**
	 * Setter for property paramID.
	 * 
	 * @param paramID
	 *            New value of property paramID.
	 * 
	 */
	public void setParamID(String paramID) throws java.beans.PropertyVetoException {
		String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}

	private void updateInfoValue() {
		try {
			MTParameter param = (MTParameter) proxy.getParameter(paramIDInfo);
			if (param != null) {
				// Type 24 renames the button; type 22 makes updateValue show choice labels.
				// mIsChoice is never reset.
				if (param.getType() == 24) {
					MTParamInfo info = (MTParamInfo) param.getValue();
					description = info.name;
					btnAction.setText(description);
				} else if (param.getType() == 22) {
					mInfo = (MTChoiceInfo) param.getValue();
					mIsChoice = true;
				}
				// The button is enabled only when both the parameter and the bean allow it.
				btnAction.setEnabled(param.isEnabled() && beanEnabled);
			}
		} catch (RemoteException ex) {
			log.error("updateInfoValue", ex);
		}
	}

	private void updateValue() {
		try {
			MTParameter param = (MTParameter) proxy.getParameter(paramID);
			if (param != null) {
				if (param.getType() == 1) {
					int paramValue = ((Integer) param.getValue()).intValue();
					// Any nonzero value selects the button.
					boolean select = (paramValue != 0);
					this.btnAction.setSelected(select);

					// set the text of the button to be the choice label
					if (mIsChoice)
						this.btnAction.setText(mInfo.choices[paramValue].label);
				}
			}
		} catch (RemoteException ex) {
			log.debug("updateValue", ex);
		}
	}

	public boolean isProxyRequired() {
		return true;
	}

	/**
	 * processAllData
	 */
	public void processAllData() {
		updateInfoValue();
		updateValue();
	}

	public void setAlwaysSelected(boolean select) {
		mAlwaysSelected = select;
	}

	/**
	 * processUpdate
	 */
	public void processUpdate(String id) {
		updateInfoValue();
		updateValue();
	}

	public void killIt() {
	}

	// variables

	private String description = "Write Data";
	private String paramIDInfo = "BUTTONINFO";
	private String paramID = "BUTTONVAL";
	private MTChoiceInfo mInfo;
	private boolean mIsChoice = false;

	private boolean beanEnabled = true;

	public void setBeanEnabled(boolean t) {

		beanEnabled = t;

		if (beanEnabled) {
			// Re-enabling rereads everything, so the enabled state follows the parameter again.
			// Disabling skips the proxy.
			processAllData();
		} else {
			btnAction.setEnabled(false);
		}

	}

}
