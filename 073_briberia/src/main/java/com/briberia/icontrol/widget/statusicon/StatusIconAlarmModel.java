/*
 * Wraps an alarm DOM node for status icons by handing it unchanged to the alarm model constructor.
 */
package com.briberia.icontrol.widget.statusicon;

import com.briberia.icontrol.widget.alarm.AlarmModel;

import org.w3c.dom.Node;

/**
 * Alarm model for status icon
 */
public class StatusIconAlarmModel extends AlarmModel {

    public StatusIconAlarmModel(Node aNode) {
        super(aNode);
    }
}
