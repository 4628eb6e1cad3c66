/*
 * Fixed-size 280 by 50 panel that shows an unsupported-firmware message in row 0 and the FW item
 * in row 1 of a 2 by 2 grid, each spanning both columns.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;

public class FirmwareWarningPanel extends MTGenericPanel {

	protected void initComponents() {		
		JLabel lbl = new JLabel("The firmware version is not supported");
		lbl.setFont(MTBeanConstants.fnt10);
		setLayout(new MTGridLayout(2, 2));
		add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
		insertItem(this, "FW", "FW_INFO", 1, 0, 1, 2, 10);
		setSize(280, 50);
	}

}
