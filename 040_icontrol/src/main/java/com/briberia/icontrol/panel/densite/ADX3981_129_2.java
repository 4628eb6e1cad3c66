/*
 * Card variant of ADX3981_129 with its own card name and panel version. It turns on the Dolby
 * module, loudness, deglitcher and GPI latch-mode support flags.
 */
package com.briberia.icontrol.panel.densite;

public class ADX3981_129_2 extends ADX3981_129 {

    private static final long serialVersionUID = 1L;


    @Override
    protected void initSupportedFeatures() {

        mDolbyModulesSupported = true;
        mLoudnessSupported = true;
        mDeglitcherSupported = true;
        gpiLatchModeSupported = true;

    }

    protected String getCardName() {
        return "ADX3981_129_2";
    }


    public String getPanelVersion() {
        return "2.00";
    }

}
