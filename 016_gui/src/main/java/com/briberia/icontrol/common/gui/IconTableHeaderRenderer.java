package com.briberia.icontrol.common.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * One renderer instance is reused for every header cell, so each call must set all the state it
 * relies on.
 */
public class IconTableHeaderRenderer extends DefaultTableCellRenderer {


    /**
     * Creates a value for this renderer. This value encapsulates a icon and a
     * text. The icon is drawn, and the text is optionally shown beside it.
     * 
     * @param icon
     *            Icon to draw
     * @param text
     *            Text to show if showName is true
     * @param showName
     *            If true, text is shown
     * @return An object that can be used as a header value.
     */
    public Object createValue(Icon icon, String text, boolean showName)
    {
        return new HeaderValue(icon, text, showName);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Appearance settings
        if (table != null)
        {
            // Copies the header's colours and font so cells match the header whatever the look and
            // feel.
            JTableHeader header = table.getTableHeader();
            if (header != null)
            {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }

        // Get icon and text
        Icon icon;
        String text;

        if (value instanceof HeaderValue)
        {
            HeaderValue realValue = (HeaderValue) value;

            icon = realValue.icon;
            // With showName false only the icon is shown; the text is set to null.
            text = (realValue.showName) ? realValue.text : null;

        }
        else
        {
            icon = null;
            // Values not made by createValue show as plain text with no icon; null shows as an
            // empty string.
            text = (value == null) ? "" : value.toString();
        }

        // Set the icon and the text
        setIcon(icon);
        setText(text);

        // Border and alignment are set again on each call because the instance is shared.
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(CENTER);

        return this;

    }

    private static class HeaderValue {
        Icon icon;
        String text;
        boolean showName;

        public HeaderValue(Icon icon, String text, boolean showName)
        {
            super();

            this.icon = icon;
            this.text = text;
            this.showName = showName;
        }
        
        public String toString()
        {
            // Returns the text even when showName is false.
            return text;
        }
    }
}
