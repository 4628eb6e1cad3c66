/*
 * Reuses the two-channel AES panel, changing only the alarm control's card name.
 */
package com.briberia.icontrol.panel.densite;

public class ADC1722_107 extends ADC1721_15 {
	/**
	 * @return java.lang.String
	 */
	protected java.lang.String getCardName() {
		return "ADC1722_107";
	}
}
