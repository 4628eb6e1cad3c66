/*
 * Reuses the 32-channel panel, turns on Dolby, loudness, deglitcher and GPI latch support, and
 * reports its own card name and panel version.
 */
package com.briberia.icontrol.panel.densite;

public class AMX3981_128_2 extends AMX3981_128
{	
	private static final long serialVersionUID = 1;

	@Override
	protected void initSupportedFeatures() {
		mDolbyModulesSupported = true;
		mLoudnessSupported = true;
		mDeglitcherSupported = true;
		gpiLatchModeSupported = true;
	}
	
	@Override
	protected String getCardName()
	{
		return "AMX3981_128_2";
	}

	@Override
	public String getPanelVersion() {
		return "2.00";
	}
}
