package com.briberia.miro.clock;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * An analog face on the left and the written time on the right.
 */
public class ComboClock extends AnalogClock {

    private static final long serialVersionUID = 1L;

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = prepare(g);
        int side = Math.min(getWidth() / 2, getHeight());
        paintFace(g2, side / 2, getHeight() / 2, side / 2 - 2);
        int h = getHeight();
        g2.setColor(minuteHourColor);
        g2.setFont(g2.getFont().deriveFont((float) Math.max(8, Math.min(h / 3, getWidth() / 12))));
        String time = timeText();
        g2.drawString(time, side + 4, h / 2 + g2.getFontMetrics().getAscent() / 2);
        if (showDate) {
            g2.setColor(scaleColor);
            g2.drawString(dateText(), side + 4, h * 9 / 10);
        }
    }
}
