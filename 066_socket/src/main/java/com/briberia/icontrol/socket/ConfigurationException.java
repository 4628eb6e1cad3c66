/*
 * Checked exception that carries only a message, for reporting configuration problems to callers.
 */
package com.briberia.icontrol.socket;

public class ConfigurationException extends Exception {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = -8743406939916594605L;

    public ConfigurationException(String message) {
        super(message);
    }

}
