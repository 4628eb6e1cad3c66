package com.briberia.icontrol.common.gui;

import javax.swing.Icon;

/**
 * Adaptor to return an icon used to paint a row or header value.
 */
public interface IconAdapter {

    /**
     * Returns the icon to draw.
     * 
     * @param value
     *            This value can be either the value of a category returned by
     *            getValueAt, or the header value returned by
     *            TableColumn.getHeaderValue.
     * @return The icon that should represent the value
     */
    Icon adaptIcon(Object value);
}
