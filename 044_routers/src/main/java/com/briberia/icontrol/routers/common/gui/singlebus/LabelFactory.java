package com.briberia.icontrol.routers.common.gui.singlebus;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * LabelFactory create JLabel object dependent on parameters;
 */
public class LabelFactory {
    /**
     * Creates a label
     * 
     * @param x
     *            int
     * @param y
     *            int
     * @param w
     *            int
     * @param h
     *            int
     * @param name
     *            String
     * @param bg
     *            Color
     * @param fg
     *            Color
     * @param border
     *            int (0 lowered, 1 raised)
     * @param alignment
     *            int
     * @param fontSize
     *            int
     * @param isEnable
     *            boolean
     * @return JLabel
     */
    public static JLabel get(final int x, final int y, final int w,
            final int h, final String name, final Color bg, final Color fg,
            final int border, final int alignment, final int fontSize,
            final boolean isEnable) {
        JLabel label = new JLabel(name);
        // The bounds take effect only in a container with a null layout.
        label.setBounds(x, y, w, h);
        label.setBackground(bg);
        label.setForeground(fg);
        label.setFont(new Font("Dialog", Font.PLAIN, fontSize));
        // The label must be opaque, or the background color is not painted.
        label.setOpaque(true);
        label.setEnabled(isEnable);

        // A border value of 0 gives a lowered bevel and 1 a raised bevel. Any other value leaves
        // no border.
        switch (border) {
        case 0:
            label.setBorder(BorderFactory.createLoweredBevelBorder());
            break;
        case 1:
            label.setBorder(BorderFactory.createRaisedBevelBorder());
            break;
        default:
            break;
        }

        // Only CENTER, LEFT and RIGHT are applied. Any other alignment keeps the JLabel default.
        switch (alignment) {
        case SwingConstants.CENTER:
            label.setHorizontalAlignment(SwingConstants.CENTER);
            break;
        case SwingConstants.LEFT:
            label.setHorizontalAlignment(SwingConstants.LEFT);
            break;
        case SwingConstants.RIGHT:
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            break;
        default:
            break;
        }

        return label;
    }
}// class LabelFactory
