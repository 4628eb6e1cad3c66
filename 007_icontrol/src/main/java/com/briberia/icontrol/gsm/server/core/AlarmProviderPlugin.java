package com.briberia.icontrol.gsm.server.core;

/** Interface for an alarm provider plugin.
 */
public interface AlarmProviderPlugin extends Plugin {
}
