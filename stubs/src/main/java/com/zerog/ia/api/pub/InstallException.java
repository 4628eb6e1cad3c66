/*
 * Stand-in for the installer host's custom code API (com.zerog.ia.api.pub), which no registry
 * serves: the types the project's installer actions (com.briberia.icontrol.iautils) are written
 * against. There is no installer here; a caller that runs an action hands in its own proxy.
 */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {

    private static final long serialVersionUID = 1L;

    public InstallException() {
        super();
    }

    public InstallException(String message) {
        super(message);
    }
}
