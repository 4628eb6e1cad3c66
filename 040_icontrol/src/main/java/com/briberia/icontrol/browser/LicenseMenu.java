/*
 * A single-method contract whose implementers show themselves via display().
 */
package com.briberia.icontrol.browser;

public interface LicenseMenu {
    public void display();
}
