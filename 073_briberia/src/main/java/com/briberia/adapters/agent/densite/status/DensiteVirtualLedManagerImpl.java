/*
 * Sets two virtual LEDs through the inherited setLedColor: the menu LED blinks yellow while the
 * menu is shown, and the alarm LED takes its colour from a severity.
 */
package com.briberia.adapters.agent.densite.status;

public class DensiteVirtualLedManagerImpl extends AbstractDensiteLedManager
{

	public void setDensiteMenuLed(boolean menuDisplayed)
	{
		// menu LED
		setLedColor((byte) -62, (menuDisplayed ? DensiteLedColor.yellowBlink : DensiteLedColor.disabled));
	}

	public void setAlarmsContributionLed(DensiteSeverityLevel level)
	{
		// alarms contribution LED
		setLedColor((byte) -64, level2Color(level));
	}
}
