/*
 * Checked exception that alarms throw when a parameter such as LED or GPI control is not
 * supported.
 */
package com.briberia.icontrol.service;

public class UnsupportedAlarmParameterException extends Exception {

    public UnsupportedAlarmParameterException() {
        super();
    }
    
    public UnsupportedAlarmParameterException(String string) {
        super(string);
    }
}
