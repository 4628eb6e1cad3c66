/*
 * Shows a status as one coloured lamp icon, optionally beside a description label, using two
 * parameters read through the inherited proxy. processAllData first reads the status-info
 * parameter, which supplies the description and a list of colour codes. It then reads the integer
 * value parameter, which picks the current entry in that list. processUpdate rereads only the
 * value, so the colour list from the last full read stays in force. initComponents rebuilds both
 * labels and runs again whenever the layout mode changes.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Implementation of the bean MTOneImageStatus, a gray, green, yellow or red status image
 *
 */

public class MTOneImageStatus extends ProxyProcessorImplPanel {
	private JLabel lblImage;
	
	private JLabel lblDescription;

	public MTOneImageStatus() {
		initComponents();

		// initComponents has already run updateImage while these icons were still null, so green
		// is set explicitly once they are loaded.
		gray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
		green = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif"));
		yellow = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/yellow.gif"));
		red = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif"));
		lblImage.setIcon(green);
	}

	private void initComponents() {
		removeAll();
		lblDescription = new JLabel();
		
		lblImage = new JLabel();

		setLayout(new MTGridLayout(1, 4));

		// The description label is always created, but in image-only mode it is never added, so
		// setDescription changes text that does not show.
		if (!showImageOnly) {
			lblDescription.setText(description != null ? description : "Name:");
			lblDescription.setFont(MTBeanConstants.fnt10);

			lblDescription.setMaximumSize(new Dimension(1000, 20));
			lblDescription.setPreferredSize(new Dimension(1000, 20));
			add(lblDescription, new MTGridLayoutConstraint(0, 0, 1, 3));
		}

		lblImage.setHorizontalAlignment(JLabel.CENTER);

		lblImage.setPreferredSize(new Dimension(15, 25));
		lblImage.setMinimumSize(new Dimension(15, 25));
		lblImage.setMaximumSize(new Dimension(15, 25));
		lblImage.setOpaque(false);

		if (showImageOnly) {
			add(lblImage, new MTGridLayoutConstraint(0, 0, 1, 4));
		} else {
			add(lblImage, new MTGridLayoutConstraint(0, 3, 1, 1));
		}

		JLabel lbl = new JLabel();
		lbl.setPreferredSize(new Dimension(5, 25));
		lbl.setMinimumSize(new Dimension(5, 25));
		lbl.setMaximumSize(new Dimension(5, 25));
		// The new image label shows the current colour.
		updateImage();
	}
	
	/**
	 * The new flag takes effect only by running initComponents again, which replaces both labels.
	 */
	public void setShowImageOnly(boolean b) {
		showImageOnly = b;
		initComponents();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(java.lang.String description) throws PropertyVetoException {
		String oldDescription = this.description;
		// The veto check runs before anything changes, so a veto throws PropertyVetoException and
		// leaves both the field and the label as they were.
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);
		lblDescription.setText(description);
	};

	public String getParamID() {
		return paramID;
	}

	public void setParamID(java.lang.String paramID) throws PropertyVetoException {
		String oldParamID = this.paramID;
		fireVetoableChange("paramID", oldParamID, paramID);
		this.paramID = paramID;
		firePropertyChange("paramID", oldParamID, paramID);
	}

	public String getParamIDInfo() {
		return paramIDStatusInfo;
	}

	public void setParamIDInfo(java.lang.String paramIDStatusInfo) throws PropertyVetoException {
		String oldParamIDStatusInfo = this.paramIDStatusInfo;
		fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
		this.paramIDStatusInfo = paramIDStatusInfo;
		firePropertyChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
	}

	private void updateAllData() {
		MTParameter param = null;
		try {
			// A RemoteException here is caught below and ignored, which keeps the previous
			// description and colour list.
			param = (MTParameter)proxy.getParameter(paramIDStatusInfo);
			// 23: status info parameter
			if ((param != null) && (param.getType() == 23)) {
				theInfo = (MTStatusInfo)param.getValue();
				description = theInfo.name;
				lblDescription.setText(description);
				 
				// One colour code per status entry, in the same order; the value parameter later
				// indexes this array.
				colors = new int[theInfo.status.length];
				for (int i = 0; i < theInfo.status.length; i++) {
					colors[i] = theInfo.status[i].status;
				}
				lblDescription.setEnabled(param.isEnabled());
			}
		} catch (RemoteException ex) {};
	}

	private void updateValue() {
		MTParameter param = null;
		try {
			param = (MTParameter)proxy.getParameter(paramID);
			// 1: integer parameter
			if ((param != null) && (param.getType() == 1)) {
				int x = ((Integer)param.getValue()).intValue();
				// A value outside the colour list is ignored and keeps the previous image: with
				// the default list {1, 3}, a value of 1 shows red and a value of 2 changes
				// nothing.
				if (x >= 0 && x < colors.length) {
					index = x;
					updateImage();
				}
			}
		} catch (RemoteException ex) {};
	}

	private void updateImage() {
		// Codes -1 and 0 both show gray, 1 green, 2 yellow and 3 red; any other code leaves the
		// current icon in place.
		switch (colors[index]) {
			case -1 :
				lblImage.setIcon(gray);
				break;
			case 0 :
				lblImage.setIcon(gray);
				break;
			case 1 :
				lblImage.setIcon(green);
				break;
			case 2 :
				lblImage.setIcon(yellow);
				break;
			case 3 :
				lblImage.setIcon(red);
				break;
		}
	}

	public boolean isProxyRequired() {
		return true;
	}

	public void processAllData() {
		// The info is read first so that the range check in updateValue sees the new colour list.
		updateAllData();
		updateValue();
	}

	public void processUpdate(String id) {
		updateValue();
	}

	private String paramID = "STATUSVAL";
	private String paramIDStatusInfo = "STATUSINFO";
	private String description; 
	
	private ImageIcon gray, green, yellow, red;

	private MTStatusInfo theInfo;
	/**
	 * Default list used until status info is read: entry 0 is green and entry 1 is red, so a new
	 * bean starts green.
	 */
	private int[] colors = { 1, 3 };
	private int index;
	private boolean beanEnabled = true;
	private boolean showImageOnly = false;

	public void killIt() {}

	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		// Enabling rereads from the proxy before the labels turn active again; disabling only
		// greys them.
		if (beanEnabled) processAllData();
		lblDescription.setEnabled(t);
		lblImage.setEnabled(t);		
	}
}
