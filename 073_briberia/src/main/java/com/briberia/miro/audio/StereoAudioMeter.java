package com.briberia.miro.audio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * An audio level meter: one bar (a single channel) or two (STEREO, or two measures of the
 * loudness meter), levels in percent of the bar (0 shows nothing), the peak as a bar in the zone
 * colors (lower, middle, upper by the zone limits in percent), the VU as a line, an optional phase
 * strip (-1 out of phase to +1 in phase), ticks and labels at positions in percent. The angle
 * turns it counterclockwise: at 0 the bars lie flat and grow to the right, the first bar on top and
 * the labels below; at 90 they stand and grow upwards, the first bar on the left and the labels on
 * the right; 180 and 270 are these upside down. Transparency is in
 * percent. With monitoring on, a monitoring color frames it; with status on, the error colors fill
 * the background of the bar in error.
 */
public class StereoAudioMeter extends JComponent {

    private static final long serialVersionUID = 1L;

    private static final int GAP = 2;

    private AudioChannelEnum audioChannel = AudioChannelEnum.STEREO;

    private float peakLeft, peakRight, vuLeft, vuRight, phase;

    private boolean showPeak = true, showVu;

    private float lowerZoneLimit = 70, middleZoneLimit = 90;

    private Color lowerZoneColor = Color.GREEN, middleZoneColor = Color.YELLOW, upperZoneColor = Color.RED;

    private Color inPhaseColor = Color.GREEN, outOfPhaseColor = Color.RED;

    private float phaseZoneLimit;

    private boolean phaseMeterEnabled;

    private boolean ticksEnabled;

    private float[] ticksPosition = new float[0];

    private boolean labelsEnabled;

    private float[] labelsPosition = new float[0];

    private String[] labels = new String[0];

    private Color labelsColor = Color.WHITE;

    private float orientationAngle;

    private int transparency;

    private boolean monitoring;

    private Color monitoringColor;

    private boolean status;

    private Color monoErrorColor, stereoRightErrorColor;

    private final Labels audioLabels = new Labels();

    public StereoAudioMeter() {
        setOpaque(false);
        setLayout(null);
        add(audioLabels);
    }

    // ---------------------------------------------------------------- values

    public void setPeak(float left, float right) {
        peakLeft = left;
        peakRight = right;
    }

    public void setPeak(int left, int right) {
        setPeak((float) left, (float) right);
    }

    public void setVu(float left, float right) {
        vuLeft = left;
        vuRight = right;
    }

    public void setPhase(float phase) {
        this.phase = phase;
    }

    public void repaintAudioBar() {
        repaint(getAudioBarBounds());
        if (phaseMeterEnabled) {
            repaint();
        }
    }

    // ---------------------------------------------------------------- settings

    public void setAudioChannel(AudioChannelEnum audioChannel) {
        this.audioChannel = audioChannel == null ? AudioChannelEnum.STEREO : audioChannel;
        relayout();
    }

    public AudioChannelEnum getAudioChannel() {
        return audioChannel;
    }

    public void setShowPeak(boolean showPeak) {
        this.showPeak = showPeak;
        repaint();
    }

    public void setShowVu(boolean showVu) {
        this.showVu = showVu;
        repaint();
    }

    public void setLowerZoneLimit(float limit) {
        lowerZoneLimit = limit;
        repaint();
    }

    public void setMiddleZoneLimit(float limit) {
        middleZoneLimit = limit;
        repaint();
    }

    public void setLowerZoneColor(Color color) {
        lowerZoneColor = color;
        repaint();
    }

    public void setMiddleZoneColor(Color color) {
        middleZoneColor = color;
        repaint();
    }

    public void setUpperZoneColor(Color color) {
        upperZoneColor = color;
        repaint();
    }

    public void setInPhaseColor(Color color) {
        inPhaseColor = color;
        repaint();
    }

    public void setOutOfPhaseColor(Color color) {
        outOfPhaseColor = color;
        repaint();
    }

    public void setPhaseZoneLimit(float limit) {
        phaseZoneLimit = limit;
        repaint();
    }

    public void setPhaseMeterEnabled(boolean enabled) {
        phaseMeterEnabled = enabled;
        relayout();
    }

    public void setTicksEnabled(boolean enabled) {
        ticksEnabled = enabled;
        repaint();
    }

    public void setTicksPosition(float[] positions) {
        ticksPosition = positions == null ? new float[0] : positions;
        repaint();
    }

    public void setLabels(float[] positions, String[] labels) {
        labelsPosition = positions == null ? new float[0] : positions;
        this.labels = labels == null ? new String[0] : labels;
        relayout();
    }

    public void setLabelsEnabled(boolean enabled) {
        labelsEnabled = enabled;
        relayout();
    }

    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsColor(Color color) {
        labelsColor = color;
        repaint();
    }

    public void setOrientationAngle(float angle) {
        orientationAngle = ((angle % 360) + 360) % 360;
        relayout();
    }

    public float getOrientationAngle() {
        return orientationAngle;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
        repaint();
    }

    public int getTransparency() {
        return transparency;
    }

    public void enableMonitoring(boolean enabled) {
        monitoring = enabled;
        repaint();
    }

    public void setMonitoringColor(Color color) {
        monitoringColor = color;
        repaint();
    }

    public void enableStatus(boolean enabled) {
        status = enabled;
        repaint();
    }

    public void setMonoErrorColor(Color color) {
        monoErrorColor = color;
        repaint();
    }

    public void setStereoRightErrorColor(Color color) {
        stereoRightErrorColor = color;
        repaint();
    }

    // ---------------------------------------------------------------- geometry

    private boolean isVertical() {
        return (orientationAngle >= 45 && orientationAngle < 135) || (orientationAngle >= 225 && orientationAngle < 315);
    }

    /** Whether the labels and phase strips come after the bars (below at 0, right at 90). */
    private boolean stripsAfter() {
        return orientationAngle < 135 || orientationAngle >= 315;
    }

    private int barCount() {
        return audioChannel == AudioChannelEnum.STEREO ? 2 : 1;
    }

    /** Across the bars: the labels strip (when on), then the phase strip (when on), then the bars. */
    private int labelsThickness(int across) {
        return labelsEnabled ? across / 4 : 0;
    }

    private int phaseThickness(int across) {
        return phaseMeterEnabled ? Math.max(2, across / 8) : 0;
    }

    /** The bounds of the bars, in this component's coordinates. */
    public Rectangle getAudioBarBounds() {
        int w = getWidth();
        int h = getHeight();
        int across = isVertical() ? w : h;
        int skip = labelsThickness(across) + phaseThickness(across);
        int start = stripsAfter() ? 0 : skip;
        if (isVertical()) {
            return new Rectangle(start, 0, Math.max(0, w - skip), h);
        }
        return new Rectangle(0, start, w, Math.max(0, h - skip));
    }

    /** The thickness of one bar. */
    public int getSingleAudioBarWidth() {
        Rectangle bars = getAudioBarBounds();
        int across = isVertical() ? bars.width : bars.height;
        return Math.max(0, (across - GAP * (barCount() - 1)) / barCount());
    }

    /** The component that shows the labels. */
    public Component getAudioLabels() {
        return audioLabels;
    }

    private void relayout() {
        doLayout();
        repaint();
    }

    @Override
    public void doLayout() {
        int across = isVertical() ? getWidth() : getHeight();
        int t = labelsThickness(across);
        int at = stripsAfter() ? across - t : 0;
        if (isVertical()) {
            audioLabels.setBounds(at, 0, t, getHeight());
        } else {
            audioLabels.setBounds(0, at, getWidth(), t);
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        doLayout();
    }

    // ---------------------------------------------------------------- painting

    private Color alpha(Color color) {
        int a = Math.max(0, Math.min(255, 255 - transparency * 255 / 100));
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
    }

    /** The part [from, to] (in percent) of a bar, growing the way the angle says. */
    private Rectangle part(Rectangle bar, float from, float to) {
        from = Math.max(0, Math.min(100, from));
        to = Math.max(0, Math.min(100, to));
        boolean vertical = isVertical();
        int length = vertical ? bar.height : bar.width;
        int a = Math.round(length * from / 100);
        int b = Math.round(length * to / 100);
        boolean reversed = orientationAngle >= 45 && orientationAngle < 225;
        if (vertical) {
            return reversed ? new Rectangle(bar.x, bar.y + bar.height - b, bar.width, b - a)
                    : new Rectangle(bar.x, bar.y + a, bar.width, b - a);
        }
        return reversed ? new Rectangle(bar.x + bar.width - b, bar.y, b - a, bar.height)
                : new Rectangle(bar.x + a, bar.y, b - a, bar.height);
    }

    private Rectangle bar(int index) {
        Rectangle bars = getAudioBarBounds();
        int t = getSingleAudioBarWidth();
        if (orientationAngle >= 135 && orientationAngle < 315) {
            index = barCount() - 1 - index;
        }
        if (isVertical()) {
            return new Rectangle(bars.x + index * (t + GAP), bars.y, t, bars.height);
        }
        return new Rectangle(bars.x, bars.y + index * (t + GAP), bars.width, t);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            for (int i = 0; i < barCount(); i++) {
                Rectangle bar = bar(i);
                Color error = i == 0 ? monoErrorColor : stereoRightErrorColor;
                g.setColor(alpha(status && error != null ? error : Color.DARK_GRAY));
                g.fill(bar);
                float peak = i == 0 ? peakLeft : peakRight;
                float vu = i == 0 ? vuLeft : vuRight;
                if (showPeak && peak > 0) {
                    g.setColor(alpha(lowerZoneColor));
                    g.fill(part(bar, 0, Math.min(peak, lowerZoneLimit)));
                    if (peak > lowerZoneLimit) {
                        g.setColor(alpha(middleZoneColor));
                        g.fill(part(bar, lowerZoneLimit, Math.min(peak, middleZoneLimit)));
                    }
                    if (peak > middleZoneLimit) {
                        g.setColor(alpha(upperZoneColor));
                        g.fill(part(bar, middleZoneLimit, peak));
                    }
                }
                if (showVu && vu > 0) {
                    g.setColor(alpha(Color.WHITE));
                    g.fill(part(bar, Math.max(0, vu - 1), vu));
                }
                if (ticksEnabled) {
                    g.setColor(alpha(labelsColor));
                    for (float tick : ticksPosition) {
                        g.draw(part(bar, tick, tick));
                    }
                }
            }
            if (phaseMeterEnabled) {
                Rectangle bars = getAudioBarBounds();
                int across = isVertical() ? getWidth() : getHeight();
                int t = phaseThickness(across);
                int l = stripsAfter() ? across - labelsThickness(across) - t : labelsThickness(across);
                Rectangle strip = isVertical() ? new Rectangle(l, 0, t, bars.height) : new Rectangle(0, l, bars.width, t);
                float percent = (Math.max(-1, Math.min(1, phase)) + 1) * 50;
                g.setColor(alpha(phase >= phaseZoneLimit ? inPhaseColor : outOfPhaseColor));
                g.fill(part(strip, Math.max(0, percent - 2), Math.min(100, percent + 2)));
            }
            if (monitoring && monitoringColor != null) {
                g.setColor(monitoringColor);
                g.setStroke(new BasicStroke(2));
                g.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
            }
        } finally {
            g.dispose();
        }
    }

    /** The labels beside the bars, each at its position in percent. */
    private class Labels extends JComponent {

        private static final long serialVersionUID = 1L;

        @Override
        protected void paintComponent(Graphics graphics) {
            if (!labelsEnabled) {
                return;
            }
            Graphics2D g = (Graphics2D) graphics.create();
            try {
                g.setFont(StereoAudioMeter.this.getFont());
                g.setColor(alpha(labelsColor));
                FontMetrics fm = g.getFontMetrics();
                Rectangle strip = new Rectangle(0, 0, getWidth(), getHeight());
                for (int i = 0; i < labelsPosition.length && i < labels.length; i++) {
                    Rectangle at = part(strip, labelsPosition[i], labelsPosition[i]);
                    int x = isVertical() ? 0 : at.x - fm.stringWidth(labels[i]) / 2;
                    int y = isVertical() ? at.y + fm.getAscent() / 2 : fm.getAscent();
                    x = Math.max(0, Math.min(x, getWidth() - fm.stringWidth(labels[i])));
                    y = Math.max(fm.getAscent(), Math.min(y, getHeight() - fm.getDescent()));
                    g.drawString(labels[i], x, y);
                }
            } finally {
                g.dispose();
            }
        }
    }
}
