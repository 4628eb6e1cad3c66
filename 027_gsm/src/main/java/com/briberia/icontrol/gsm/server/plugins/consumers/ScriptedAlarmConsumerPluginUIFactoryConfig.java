/*
 * Serializable scripted alarm consumer settings: a name defaulting to empty, plus a script string
 * and an alarm descriptor array that both start null.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.io.Serializable;

public class ScriptedAlarmConsumerPluginUIFactoryConfig implements
	Serializable {

    public String name = "";
    public String script;
    public AlarmDescriptor[] alarms;

}
