/*
 * Declares a single no-argument callback for asking the application to exit.
 */
package com.briberia.icontrol.solo.lm;

public interface LicenseHandlerExitDelegate {
    public void exitApplication();
}
