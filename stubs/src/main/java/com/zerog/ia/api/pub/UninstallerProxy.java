/*
 * Stand-in for the installer host's custom code API (com.zerog.ia.api.pub), which no registry
 * serves: the types the project's installer actions (com.briberia.icontrol.iautils) are written
 * against. There is no installer here; a caller that runs an action hands in its own proxy.
 */
package com.zerog.ia.api.pub;

import java.io.DataInput;

/**
 * What an uninstall action may ask of the installer.
 */
public interface UninstallerProxy {

    /** What the install action wrote to its log output. */
    DataInput getLogInput();
}
