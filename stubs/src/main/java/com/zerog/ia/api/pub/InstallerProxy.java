/*
 * Stand-in for the installer host's custom code API (com.zerog.ia.api.pub), which no registry
 * serves: the types the project's installer actions (com.briberia.icontrol.iautils) are written
 * against. There is no installer here; a caller that runs an action hands in its own proxy.
 */
package com.zerog.ia.api.pub;

import java.io.DataOutput;

/**
 * What an install action may ask of the installer.
 */
public interface InstallerProxy {

    /** Sets an installer variable. */
    void setVariable(String name, Object value);

    /** The text with the installer variables it names replaced by their values. */
    String substitute(String text);

    /** Where the action keeps what its uninstall action will read back. */
    DataOutput getLogOutput();
}
