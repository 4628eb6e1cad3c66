/*
 * Adapts the EAP3901_125 panel to the EAP-3101. It swaps in its own option texts, reports its own
 * names, turns fiber support off and limits video to SD. process_REAR_TYPE stores the incoming
 * rear type, and isRearWithRelay reads that stored value.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;

public class EAP3101_125 extends EAP3901_125 {

	private static final long serialVersionUID = 1L;

	protected String getTXT_OPTION_1() {
		return "EAP-3101-OPT-DP (Dynamic Processing Option).\n" + "EAP-3101-OPT-DP is a software option that enables the Audio Dynamic Processing function for the EAP-3101.\n"
				+ "For additional details, please consult our Web site at http://www.acme-media.example.\n\n" + "To activate the option on this card, please contact Acme Media Systems Customer Service at +1-555-010-0100, "
				+ "and specify card serial number: ";
	}

	protected String getTXT_OPTION_LOUDNESS() {
		return "EAP-3101-LM (Loudness Measurement Option).\n" + "EAP-3101-LM is a software option that enables Loudness Measurement function for the EAP-3101.\n"
				+ "For additional details, please consult our Web site at http://www.acme-media.example.\n\n" + "To activate the option on this card, please contact Acme Media Systems Customer Service at +1-555-010-0100, "
				+ "and specify card serial number: ";
	}

	protected boolean isFiberSupported() {
		return false;
	}

	protected void initComponents() {
		// The parent's initSpecificVars replaces it with "EAP-3901" during the build, so it is
		// set again afterwards, before the option texts read it.
		cardName = "EAP-3101";
		super.initComponents();
		cardName = "EAP-3101";
	}

	protected String getCardName() {
		return "EAP3101_125";
	}

	protected String getShortName() {
		return "EAP3101";
	}

	protected boolean isRearWithRelay() {
		// Only rear type 0 counts as having a relay.
		return rearType == 0 ? true : false;
	}

	public void process_REAR_TYPE(final Object val) {

		// val must be an Integer that is a valid index into EAP3101_REARS; for example, 3 shows
		// the fourth entry, in red because it is 2 or more.
		rearType = ((Integer) val).intValue();
		lblRearType.setText(EAP3101_REARS[rearType]);

		if (rearType >= 2) {
			lblRearType.setForeground(Color.RED);
		} else {
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}

		// The fiber controls and input subtabs are set for no fiber whatever the rear type.
		boolean f = false;
		pnlFib.setVisible(f);
		fiberOutConfig.setVisible(f);
		processInputTabSubtabs(f);
	}

	protected boolean isSDSupportOnly() {
		return true;
	}

}
