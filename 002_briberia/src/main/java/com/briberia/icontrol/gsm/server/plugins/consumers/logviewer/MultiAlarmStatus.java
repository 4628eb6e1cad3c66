package com.briberia.icontrol.gsm.server.plugins.consumers.logviewer;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.briberia.icontrol.gsm.client.AlarmRenderer;

/**
 * One or more alarm statuses chosen together as a search criterion of the log viewer (status A
 * or status B ...). A single status shows as that status; several show their names joined with
 * " || ", the way the viewer joins other multiple criteria.
 */
public class MultiAlarmStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The "any level" value of the log viewer's status choices. */
    public static final Integer ALARM_LEVEL_ANY = Integer.valueOf(-99);

    private static final ListCellRenderer RENDERER = new Renderer();

    private final List<Integer> statuses;

    public MultiAlarmStatus(Integer[] statuses) {
        this.statuses = Collections.unmodifiableList(new ArrayList<Integer>(Arrays.asList(statuses)));
    }

    public int size() {
        return statuses.size();
    }

    public Integer getAlarmStatus(int index) {
        return statuses.get(index);
    }

    public Integer[] getAlarmStatusArray() {
        return statuses.toArray(new Integer[statuses.size()]);
    }

    public List<Integer> getAlarmStatusList() {
        return statuses;
    }

    /** Whether this stands for any status, i.e. its first status is ALARM_LEVEL_ANY. */
    public boolean isAnyLevel() {
        return !statuses.isEmpty() && ALARM_LEVEL_ANY.equals(statuses.get(0));
    }

    public boolean equals(Object o) {
        return o instanceof MultiAlarmStatus && statuses.equals(((MultiAlarmStatus) o).statuses);
    }

    public int hashCode() {
        return statuses.hashCode();
    }

    /** The status names joined with " || ". */
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (Integer status : statuses) {
            if (b.length() > 0) {
                b.append(" || ");
            }
            b.append(status == null ? "" : AlarmRenderer.getNameForStatus(status.byteValue()));
        }
        return b.toString();
    }

    /**
     * The renderer of status choices: an Integer or a single status as the alarm renderer shows
     * it (icon and name), several statuses as their joined names, anything else as text.
     */
    public static ListCellRenderer getListCellRendererInstance() {
        return RENDERER;
    }

    private static class Renderer implements ListCellRenderer {
        private final DefaultListCellRenderer text = new DefaultListCellRenderer();

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
            if (value instanceof MultiAlarmStatus && ((MultiAlarmStatus) value).size() == 1) {
                value = ((MultiAlarmStatus) value).getAlarmStatus(0);
            }
            if (value instanceof Integer) {
                return AlarmRenderer.getInstance().getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
            }
            return text.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
