/*
 * Drives the single DENSITE_CARD_LED_ID LED from two inputs stored separately: an open menu
 * overrides the alarm color, and closing it restores that color.
 */
package com.briberia.adapters.agent.densite.status;

public class DensiteSingleLedManagerImpl extends AbstractDensiteLedManager {

    private boolean menuDisplayed = false;
    private DensiteSeverityLevel currentAlarmsLevel = DensiteSeverityLevel.normal;

    public void setDensiteMenuLed(boolean menuDisplayed) {
        this.menuDisplayed = menuDisplayed;
        updateLedColor();
    }

    public void setAlarmsContributionLed(DensiteSeverityLevel level) {
        this.currentAlarmsLevel = level;
        updateLedColor();
    }

    /**
     * Updates the color of the led based on the current alarm level and the
     * menu displayed.
     */
    private void updateLedColor() {
        // Example: with critical alarms and the menu shown, the LED blinks yellow; after
        // setDensiteMenuLed(false) it becomes redBlink.
        if (menuDisplayed) {
            setLedColor(DENSITE_CARD_LED_ID, DensiteLedColor.yellowBlink);
        } else {
            setLedColor(DENSITE_CARD_LED_ID, level2Color(currentAlarmsLevel));
        }
    }
}
