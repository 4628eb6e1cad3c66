/*
 * Alarm whose toString emits one script statement calling SNMP.createDynamicAlarms with the
 * alarm's MIB name, variable, object ID, description, sub path, type, numeric mode, alarm map,
 * trap map script and poller.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPUtil;

public class VectorAlarm extends Alarm {

    public VectorAlarm() { }

    /**
     * Generate the code for this alarm.
     *
     * @return The contents of this alarm.
     */
    public String toString() {
        StringBuilder code = new StringBuilder();

        // This changes the alarm itself: after toString, getAlarmMap returns "null" instead of
        // "Default".
        if ("Default".equals(getAlarmMap())) setAlarmMap("null");

        code.append("\tSNMP.createDynamicAlarms(\"")
        .append(getMIBName()).append("\", \"")
        .append(getMIBVariable()).append("\", '")
        .append(getObjectID()).append("', \"")
        .append(getDescription()).append("\", \"")
        .append(getSubPath()).append("\", ")
        .append(getAlarmType()).append(", ")
        .append(SNMPUtil.getIntegerValueForMode(getMode())).append(", ");

        // Anonymous alarms pass their inline code in place of an alarm map script name; the object
        // ID above is single-quoted, the other strings double-quoted.
        if (isAnonymous()) {
            code.append(getAnonymousCode());
        } else {
            code.append(getAlarmMapScriptName());
        }

        String scriptPoller = getScriptPoller();
        code.append(", ")
            .append(getTrapMapScriptName()).append(", ")
            .append(scriptPoller)
            .append(");");

        return code.toString();
    }
}
