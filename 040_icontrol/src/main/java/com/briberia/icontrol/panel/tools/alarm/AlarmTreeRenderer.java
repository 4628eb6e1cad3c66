package com.briberia.icontrol.panel.tools.alarm;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;

/**
 * Draws the name column of the alarm configuration tree: an alarm by its name, a group by its
 * title.
 */
class AlarmTreeRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    /** @param root the group the tree shows */
    AlarmTreeRenderer(ServiceAlarmGroup root) {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object shown = value;
        if (value instanceof ServiceAlarm2) {
            shown = ((ServiceAlarm2) value).getName();
        } else if (value instanceof ServiceAlarmGroup) {
            shown = ((ServiceAlarmGroup) value).getTitle();
        }
        return super.getTreeCellRendererComponent(tree, shown, selected, expanded, leaf, row, hasFocus);
    }
}
