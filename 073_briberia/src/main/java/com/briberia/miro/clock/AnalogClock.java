package com.briberia.miro.clock;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Calendar;

/**
 * A clock with a round face, its twelve hour marks and its three hands; the logo (an image
 * resource of the class path) is drawn on the face, and the date written on it.
 */
public class AnalogClock extends AbstractClock {

    private static final long serialVersionUID = 1L;

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = prepare(g);
        paintFace(g2, getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2 - 2);
    }

    protected void paintFace(Graphics2D g2, int cx, int cy, int r) {
        if (r <= 0) {
            return;
        }
        g2.setColor(borderColor == null ? scaleColor : borderColor);
        g2.setStroke(new BasicStroke(Math.max(1, r / 40f)));
        g2.drawOval(cx - r, cy - r, 2 * r, 2 * r);
        g2.setColor(scaleColor);
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * i / 6;
            g2.drawLine(cx + (int) (Math.sin(a) * r * 0.85), cy - (int) (Math.cos(a) * r * 0.85),
                cx + (int) (Math.sin(a) * r * 0.95), cy - (int) (Math.cos(a) * r * 0.95));
        }
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        hand(g2, cx, cy, r * 0.5, (hour + minute / 60.0) / 12, r / 15f, minuteHourColor);
        hand(g2, cx, cy, r * 0.75, (minute + second / 60.0) / 60, r / 25f, minuteHourColor);
        hand(g2, cx, cy, r * 0.85, second / 60.0, r / 60f, secondColor);
        java.net.URL logoUrl = logo == null ? null : AnalogClock.class.getClassLoader().getResource(logo);
        if (logoUrl != null) {
            java.awt.Image image = new javax.swing.ImageIcon(logoUrl).getImage();
            g2.drawImage(image, cx - image.getWidth(null) / 2, cy - r / 3 - image.getHeight(null), null);
        }
        if (showDate) {
            String date = dateText();
            g2.setColor(scaleColor);
            g2.drawString(date, cx - g2.getFontMetrics().stringWidth(date) / 2, cy + r / 2);
        }
    }

    private static void hand(Graphics2D g2, int cx, int cy, double length, double turn, float width, Color color) {
        double a = 2 * Math.PI * turn;
        g2.setColor(color);
        g2.setStroke(new BasicStroke(Math.max(1, width), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.drawLine(cx, cy, cx + (int) (Math.sin(a) * length), cy - (int) (Math.cos(a) * length));
    }
}
