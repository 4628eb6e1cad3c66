package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;

/**
 * Same rear handling as EAP3101_125, but keeps the parent's option texts and fiber support
 * setting.
 */
public class EAP3101_133 extends EAP3901_125 {

	private static final long serialVersionUID = 1L;

	protected void initComponents() {
		// The parent's initSpecificVars replaces it with "EAP-3901" during the build, so it is
		// set again afterwards, before the option texts read it.
		cardName = "EAP-3101";
		super.initComponents();
		cardName = "EAP-3101";
	}

	protected String getCardName() {
		return "EAP3101_133";
	}

	protected String getShortName() {
		return "EAP3101";
	}

	protected boolean isRearWithRelay() {
		return rearType == 0 ? true : false;
	}

	public void process_REAR_TYPE(final Object val) {

		rearType = ((Integer) val).intValue();
		lblRearType.setText(EAP3101_REARS[rearType]);

		if (rearType >= 2) {
			lblRearType.setForeground(Color.RED);
		} else {
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}

		// Fiber controls are hidden on every rear type.
		boolean f = false;
		pnlFib.setVisible(f);
		fiberOutConfig.setVisible(f);
		processInputTabSubtabs(f);
	}

	protected boolean isSDSupportOnly() {
		return true;
	}

}
