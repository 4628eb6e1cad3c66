package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.RateData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * An instance of this class is used to render the RateData column in the
 * RateData table.
 */
public class RateDataRenderer extends JComponent implements TableCellRenderer
{
    /**
     * One shared renderer: each getTableCellRendererComponent call overwrites data, so painting
     * uses the value from the most recent call.
     */
    private static RateDataRenderer instance = new RateDataRenderer();
    private RateData data;

    public static TableCellRenderer getInstance()
    {
        return instance;
    }
    // A "pleasing" green.
    private Color barColor = new Color(0x00, 0xA4, 0x00);

    /**
     * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        data = (RateData)value;
        return this;
    }

	/**
     * @see javax.swing.JComponent#paintComponent(Graphics)
     */
    protected void paintComponent(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();

        // Fill in the background.
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);

        // Determine the width of the bar for the current percentage
        // (percentage is given in hundredths of a percent).
        int percentageX = (width * data.percentage) / 10000;

        // Min, max and thresholds are scaled so that current lands at percentageX. With current 0
        // that would divide by zero, so only the bar is drawn. Example: percentageX 50, current
        // 1000, max 1200 gives maxX 60.
        if (data.current != 0)
        {
            int maxX = (data.max * percentageX) / data.current;
            int minX = (data.min * percentageX) / data.current;

            // Paint the min and max values.
            g.setColor(Color.GRAY);
            g.fill3DRect(minX, 1, maxX - minX, height - 2, true);

            // Paint the thresholds.
            g.setColor(Color.RED);
            // Thresholds equal to 0xFFFFFFFF (the int -1) are not drawn.
            if (data.minThreshold != 0xFFFFFFFF)
            {
                int x = (data.minThreshold * percentageX) / data.current;
                g.drawLine(x, 0, x, height);
            }
            if (data.maxThreshold != 0xFFFFFFFF)
            {
                int x = (data.maxThreshold * percentageX) / data.current;
                g.drawLine(x, 0, x, height);
            }
        }

        // Paint the current value.
        g.setColor(barColor);
        // Drawn last so the current bar, over the middle half of the cell height, sits on top of
        // the range and threshold marks.
        g.fill3DRect(0, height / 4, percentageX, (height / 2) + 1, true);
    }
}
