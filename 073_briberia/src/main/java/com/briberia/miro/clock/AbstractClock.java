package com.briberia.miro.clock;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JComponent;

/**
 * What the clocks share: their settings, their background and the texts of the time and date.
 */
public abstract class AbstractClock extends JComponent implements Clock {

    private static final long serialVersionUID = 1L;

    protected Calendar calendar = Calendar.getInstance();

    protected Color borderColor = Color.GRAY;

    protected boolean borderAntiAliased = true;

    protected Color minuteHourColor = Color.WHITE;

    protected Color secondColor = Color.RED;

    protected Color scaleColor = Color.LIGHT_GRAY;

    protected int bevel;

    protected String logo;

    protected int transparency;

    protected boolean twelveHours;

    protected boolean showDate;

    protected DateFormatEnum dateFormat = DateFormatEnum.MEDIUM;

    protected boolean leadingZero = true;

    protected AbstractClock() {
        setBackground(Color.BLACK);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = (Calendar) calendar.clone();
        repaint();
    }

    public void setBorderColor(Color color) {
        borderColor = color;
        repaint();
    }

    public void setBorderAntiAliased(boolean antiAliased) {
        borderAntiAliased = antiAliased;
        repaint();
    }

    public void setMinuteHourColor(Color color) {
        minuteHourColor = color;
        repaint();
    }

    public void setSecondColor(Color color) {
        secondColor = color;
        repaint();
    }

    public void setScaleColor(Color color) {
        scaleColor = color;
        repaint();
    }

    public void setBevel(int bevel) {
        this.bevel = bevel;
        repaint();
    }

    public void setLogo(String logo) {
        this.logo = logo;
        repaint();
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
        repaint();
    }

    public void set12HourFormat(boolean twelveHours) {
        this.twelveHours = twelveHours;
        repaint();
    }

    public boolean is12HourFormat() {
        return twelveHours;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
        repaint();
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setDateFormat(DateFormatEnum format) {
        dateFormat = format;
        repaint();
    }

    public DateFormatEnum getDateFormat() {
        return dateFormat;
    }

    public void setDisplayLeadingZero(boolean leadingZero) {
        this.leadingZero = leadingZero;
        repaint();
    }

    /** The time as the digital clocks write it ("09:05:03", "9:05:03 AM" ...). */
    protected String timeText() {
        String hours = twelveHours ? (leadingZero ? "hh" : "h") : (leadingZero ? "HH" : "H");
        SimpleDateFormat format = new SimpleDateFormat(hours + ":mm:ss" + (twelveHours ? " a" : ""));
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    protected String dateText() {
        DateFormat format = DateFormat.getDateInstance(dateFormat.getValue());
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** Paints the background (with its transparency) and sets antialiasing. */
    protected Graphics2D prepare(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            borderAntiAliased ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        Color bg = getBackground();
        int alpha = Math.round(255f * (100 - Math.max(0, Math.min(100, transparency))) / 100f);
        g2.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), alpha));
        g2.fillRect(0, 0, getWidth(), getHeight());
        return g2;
    }

    /** Draws the text centered on the line at y, as large as fits the width and height. */
    protected void drawCentered(Graphics2D g2, String text, int y, int height, Color color) {
        if (text == null || text.length() == 0 || height <= 0) {
            return;
        }
        Font font = getFont() == null ? new Font(Font.SANS_SERIF, Font.BOLD, height) : getFont();
        font = font.deriveFont(Font.BOLD, (float) height);
        int width = g2.getFontMetrics(font).stringWidth(text);
        if (width > getWidth() * 0.9) {
            font = font.deriveFont((float) (height * getWidth() * 0.9 / width));
        }
        g2.setFont(font);
        g2.setColor(color);
        int x = (getWidth() - g2.getFontMetrics().stringWidth(text)) / 2;
        g2.drawString(text, x, y);
    }
}
