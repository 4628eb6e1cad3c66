package com.briberia.icontrol.gsm.server.ui.swing;

import javax.swing.SwingConstants;

import com.briberia.icontrol.common.gui.ArrowIcon;

/**
 * The sort arrow of a table header: pointing down for a descending sort, up for an ascending
 * one, sized from the header's font and smaller for each lower sort priority (0 is the first).
 */
public class ArrowShape extends ArrowIcon {

    public ArrowShape(boolean descending, int size, int priority) {
        super(descending ? SwingConstants.SOUTH : SwingConstants.NORTH,
            Math.max(5, (int) (size * 0.6 * Math.pow(0.8, priority))));
    }
}
