package com.briberia.miro.video;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * The frame of a video window. The picture itself is put on screen by the processing board at
 * the video position; this component draws what surrounds it: the alarm border in its state color
 * and thickness (the latched color while it blinks), the safe area markers and the shaded unsafe
 * zone (or a custom safe area image), and in subtitling-only mode a plain background with a name.
 */
public class VideoWidget extends JComponent {

    private static final long serialVersionUID = 1L;

    private int bevel;

    private Color stateColor;

    private int stateThickness;

    private int stateTransparency;

    private Color latchColor;

    private int latchThickness;

    private boolean blinkState;

    private Rectangle videoPosition = new Rectangle();

    private boolean showSafeAreaMarkers;

    private Color markersLineColor = Color.WHITE;

    private Color unsafeZoneColor = Color.BLACK;

    private int unsafeZoneTransparency = 50;

    private BufferedImage customSafeArea;

    private Rectangle fullVideoBounds;

    private Rectangle safeAreaBounds;

    private Color subtitlingBackground;

    private String subtitlingName;

    public VideoWidget() {
        setOpaque(false);
        setLayout(null);
    }

    public void setBevel(int bevel) {
        this.bevel = bevel;
        repaint();
    }

    /** The alarm border: its color, thickness in pixels and transparency in percent. */
    public void setCurrentState(Color color, int thickness, int transparency) {
        this.stateColor = color;
        this.stateThickness = thickness;
        this.stateTransparency = transparency;
        repaint();
    }

    /** The border drawn instead of the state's while the blink is on. */
    public void setCurrentLatchState(Color color, int thickness) {
        this.latchColor = color;
        this.latchThickness = thickness;
        repaint();
    }

    public void setBlinkState(boolean blinkState) {
        this.blinkState = blinkState;
        repaint();
    }

    /** Where the picture is, in this component's coordinates. */
    public void setVideoPosition(Rectangle position) {
        this.videoPosition = new Rectangle(position);
        repaint();
    }

    public Rectangle getVideoPosition() {
        return new Rectangle(videoPosition);
    }

    public void setShowSafeAreaMarkers(boolean show) {
        this.showSafeAreaMarkers = show;
        repaint();
    }

    public void setShowSafeAreaMarkers(Boolean show) {
        setShowSafeAreaMarkers(show != null && show.booleanValue());
    }

    public void setMarkersLineColor(Color color) {
        this.markersLineColor = color;
        repaint();
    }

    public void setUnsafeZoneColor(Color color) {
        this.unsafeZoneColor = color;
        repaint();
    }

    public void setUnsafeZoneTransparency(int transparency) {
        this.unsafeZoneTransparency = transparency;
        repaint();
    }

    /** An image file drawn over the full video instead of the markers; none when it can't be read. */
    public void setCustomSafeArea(String path) {
        customSafeArea = null;
        if (path != null && path.length() > 0) {
            try {
                customSafeArea = ImageIO.read(new File(path));
            } catch (IOException e) {
                customSafeArea = null;
            }
        }
        repaint();
    }

    public void setFullVideoBounds(Rectangle bounds) {
        this.fullVideoBounds = bounds;
        repaint();
    }

    public void setSafeAreaBounds(Rectangle bounds) {
        this.safeAreaBounds = bounds;
        repaint();
    }

    /** Subtitling-only mode: a plain background of that color with the name in its corner. */
    public void setupSubtitlingWidget(Color background, String name) {
        this.subtitlingBackground = background;
        this.subtitlingName = name;
        repaint();
    }

    private static Color alpha(Color color, int transparency) {
        int a = Math.max(0, Math.min(255, 255 - transparency * 255 / 100));
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            int w = getWidth();
            int h = getHeight();
            if (subtitlingBackground != null) {
                g.setColor(subtitlingBackground);
                g.fillRect(0, 0, w, h);
                if (subtitlingName != null) {
                    FontMetrics fm = g.getFontMetrics();
                    g.setColor(Color.GRAY);
                    g.drawString(subtitlingName, 4, fm.getAscent() + 2);
                }
            }
            if (fullVideoBounds != null) {
                if (customSafeArea != null) {
                    g.drawImage(customSafeArea, fullVideoBounds.x, fullVideoBounds.y, fullVideoBounds.width,
                            fullVideoBounds.height, null);
                } else if (showSafeAreaMarkers && safeAreaBounds != null) {
                    Area unsafe = new Area(fullVideoBounds);
                    unsafe.subtract(new Area(safeAreaBounds));
                    g.setColor(alpha(unsafeZoneColor, unsafeZoneTransparency));
                    g.fill(unsafe);
                    g.setColor(markersLineColor);
                    g.draw(safeAreaBounds);
                }
            }
            Color border = blinkState && latchColor != null ? latchColor : stateColor;
            int thickness = blinkState && latchColor != null ? latchThickness : stateThickness;
            if (border != null && thickness > 0) {
                g.setColor(alpha(border, stateTransparency));
                g.setStroke(new BasicStroke(thickness));
                int half = thickness / 2;
                g.drawRect(half, half, w - thickness, h - thickness);
            }
            if (bevel > 0) {
                g.setColor(Color.GRAY);
                g.setStroke(new BasicStroke(1));
                for (int i = 0; i < bevel; i++) {
                    g.drawRect(i, i, w - 1 - 2 * i, h - 1 - 2 * i);
                }
            }
        } finally {
            g.dispose();
        }
    }
}
