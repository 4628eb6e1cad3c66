package com.briberia.icontrol.gsm.server.plugins.consumers.logviewer;

import javax.swing.DefaultComboBoxModel;

import com.briberia.icontrol.gsm.server.plugins.consumers.LogViewerUIFactory;

/**
 * The model of the log viewer's status search boxes: one entry per status choice, and the
 * combinations of statuses the user has chosen. An Integer, an array of statuses or a
 * MultiAlarmStatus can be selected; the selection is always a MultiAlarmStatus, added to the
 * entries when it is a new combination.
 */
public class MultiAlarmStatusModel extends DefaultComboBoxModel {

    private static final long serialVersionUID = 1L;

    public MultiAlarmStatusModel() {
        Object[] choices = LogViewerUIFactory.ALARM_STATUS_CHOICES;
        for (int i = 0; i < choices.length; i++) {
            addElement(new MultiAlarmStatus(new Integer[] {(Integer) choices[i]}));
        }
    }

    public void setSelectedItem(Object item) {
        MultiAlarmStatus status = toStatus(item);
        if (status != null && getIndexOf(status) < 0) {
            addElement(status);
        }
        super.setSelectedItem(status);
    }

    private static MultiAlarmStatus toStatus(Object item) {
        if (item instanceof MultiAlarmStatus || item == null) {
            return (MultiAlarmStatus) item;
        }
        if (item instanceof Integer) {
            return new MultiAlarmStatus(new Integer[] {(Integer) item});
        }
        if (item instanceof Object[]) {
            Object[] items = (Object[]) item;
            Integer[] statuses = new Integer[items.length];
            for (int i = 0; i < items.length; i++) {
                statuses[i] = (Integer) (items[i] instanceof MultiAlarmStatus
                    ? ((MultiAlarmStatus) items[i]).getAlarmStatus(0) : items[i]);
            }
            return new MultiAlarmStatus(statuses);
        }
        throw new IllegalArgumentException("not an alarm status: " + item);
    }
}
