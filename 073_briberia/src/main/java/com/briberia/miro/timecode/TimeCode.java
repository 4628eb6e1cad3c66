package com.briberia.miro.timecode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Shows a timecode, HH:MM:SS:FF (";" before the frames of a drop-frame timecode, "-" before a
 * negative one), as large as it fits; dashes while it has none.
 */
public class TimeCode extends JComponent {

    private static final long serialVersionUID = 1L;

    private String text;

    private boolean showFrames = true;

    private int transparency;

    private int bevel;

    private int hour;

    private int minute;

    private int second;

    private int frame;

    private boolean dropFrame;

    private boolean negative;

    public TimeCode() {
        setBackground(Color.BLACK);
        setForeground(Color.WHITE);
    }

    public void setTimeCode(int hour, int minute, int second, int frame, boolean dropFrame, boolean negative) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.frame = frame;
        this.dropFrame = dropFrame;
        this.negative = negative;
        text = format();
        repaint();
    }

    public void clearTimecode() {
        text = null;
        repaint();
    }

    /** The text shown: the timecode, or dashes when there is none. */
    public String getText() {
        if (text != null) {
            return text;
        }
        return showFrames ? "--:--:--:--" : "--:--:--";
    }

    private String format() {
        String time = String.format("%s%02d:%02d:%02d", negative ? "-" : "", hour, minute, second);
        return showFrames ? time + (dropFrame ? ";" : ":") + String.format("%02d", frame) : time;
    }

    public void setShowFrames(boolean showFrames) {
        this.showFrames = showFrames;
        if (text != null) {
            text = format();
        }
        repaint();
    }

    public boolean isShowFrames() {
        return showFrames;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
        repaint();
    }

    /** The bevel of the frame: 0 none, 1 raised, -1 lowered. */
    public void setBevel(int bevel) {
        this.bevel = bevel;
        repaint();
    }

    public int getBevel() {
        return bevel;
    }

    /** Lets go of what the view holds. */
    public void clean() {
        text = null;
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color bg = getBackground();
        int alpha = Math.round(255f * (100 - Math.max(0, Math.min(100, transparency))) / 100f);
        g2.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), alpha));
        g2.fillRect(0, 0, getWidth(), getHeight());
        if (bevel != 0) {
            g2.setColor(bg);
            g2.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, bevel > 0);
        }
        String shown = getText();
        Font font = new Font(Font.MONOSPACED, Font.BOLD, Math.max(1, getHeight() * 3 / 4));
        int width = g2.getFontMetrics(font).stringWidth(shown);
        if (width > getWidth() * 0.95 && width > 0) {
            font = font.deriveFont((float) Math.max(1, font.getSize2D() * getWidth() * 0.95 / width));
        }
        g2.setFont(font);
        g2.setColor(getForeground());
        int x = (getWidth() - g2.getFontMetrics().stringWidth(shown)) / 2;
        int y = (getHeight() + g2.getFontMetrics().getAscent() - g2.getFontMetrics().getDescent()) / 2;
        g2.drawString(shown, x, y);
    }
}
