/*
 * A spinner for port numbers from 1 to 65535, stepping by one.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PortNumberField extends JSpinner {

    private static final long serialVersionUID = 420L;
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;

    public PortNumberField(int value) {
        // SpinnerNumberModel throws IllegalArgumentException if value lies outside that range.
        super(new SpinnerNumberModel(value, MIN_PORT, MAX_PORT, 1));
    }
}
