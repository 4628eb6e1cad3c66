/*
 * Stand-in for the installer host's custom code API (com.zerog.ia.api.pub), which no registry
 * serves: the types the project's installer actions (com.briberia.icontrol.iautils) are written
 * against. There is no installer here; a caller that runs an action hands in its own proxy.
 */
package com.zerog.ia.api.pub;

/**
 * An action the installer runs at install and at uninstall time.
 */
public abstract class CustomCodeAction {

    public abstract void install(InstallerProxy ip) throws InstallException;

    public abstract void uninstall(UninstallerProxy up) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
