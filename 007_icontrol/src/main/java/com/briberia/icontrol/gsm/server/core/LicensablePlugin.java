package com.briberia.icontrol.gsm.server.core;

/**
 * A plug-in that runs only under a licence. An instance without a licence server loads such a
 * plug-in only when the licence jar that its static field LICENSE_NAME_FRAGMENT names is present.
 */
public interface LicensablePlugin {
}
