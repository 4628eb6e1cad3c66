/*
 * Serializable scripted alarm provider settings: a name defaulting to empty, a script string, and
 * a path array left null.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import java.io.Serializable;

public class ScriptedAlarmProviderPluginUIFactoryConfig implements
	Serializable {

    private static final long serialVersionUID = 3886377606727572424L;
    public String name = "";
    public String script;
    public String[] path = null;

}
