package com.briberia.miro.clock;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A clock that writes the time, and the date below it when asked.
 */
public class DigitalClock extends AbstractClock {

    private static final long serialVersionUID = 1L;

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = prepare(g);
        int h = getHeight();
        if (showDate) {
            drawCentered(g2, timeText(), h * 55 / 100, h * 45 / 100, minuteHourColor);
            drawCentered(g2, dateText(), h * 90 / 100, h * 25 / 100, scaleColor);
        } else {
            drawCentered(g2, timeText(), h * 70 / 100, h * 60 / 100, minuteHourColor);
        }
        if (borderColor != null) {
            g2.setColor(borderColor);
            g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
