package com.briberia.miro.text;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Draws one text in its bounds, wrapped, shrunk or clipped as its {@link TextHandling} says, with
 * the alignment of {@link SwingConstants}. Transparencies are percentages: 0 opaque, 100 invisible.
 */
public class TextWidget extends JComponent {

    private static final long serialVersionUID = 1L;

    private String text = "";

    private TextHandling textHandling = TextHandling.CLIP_TEXT;

    private TextHelperInterface textHelper;

    private int horizontalAlignment = SwingConstants.CENTER;

    private int verticalAlignment = SwingConstants.CENTER;

    private int foregroundTransparency;

    private int backgroundTransparency = 100;

    private final List<TextWidgetListener> listeners = new ArrayList<TextWidgetListener>();

    public TextWidget() {
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        setFont(new Font("SansSerif", Font.BOLD, 24));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        repaint();
    }

    /** Sets the text as a user edit: the listeners hear of it. */
    public void editText(String newText) {
        setText(newText);
        TextWidgetEvent event = new TextWidgetEvent(this, this.text);
        for (TextWidgetListener listener : new ArrayList<TextWidgetListener>(listeners)) {
            listener.textChanged(event);
        }
    }

    public void addTextWidgetListener(TextWidgetListener listener) {
        listeners.add(listener);
    }

    public void removeTextWidgetListener(TextWidgetListener listener) {
        listeners.remove(listener);
    }

    public TextHandling getTextHandling() {
        return textHandling;
    }

    public void setTextHandling(TextHandling textHandling) {
        this.textHandling = textHandling;
        repaint();
    }

    public void setTextHelper(TextHelperInterface textHelper) {
        this.textHelper = textHelper;
        repaint();
    }

    public void setHorizontalAlignment(int alignment) {
        this.horizontalAlignment = alignment;
        repaint();
    }

    public void setVerticalAlignment(int alignment) {
        this.verticalAlignment = alignment;
        repaint();
    }

    public void setForegroundTransparency(int transparency) {
        this.foregroundTransparency = transparency;
        repaint();
    }

    public void setBackgroundTransparency(int transparency) {
        this.backgroundTransparency = transparency;
        repaint();
    }

    /** The font the text is drawn with: the component's, scaled by the helper's ratio. */
    protected Font getDrawFont() {
        Font font = getFont();
        if (textHelper != null && textHelper.getScalingRatio() != 1) {
            font = font.deriveFont((float) (font.getSize2D() * textHelper.getScalingRatio()));
        }
        return font;
    }

    /** The lines to draw in that width, with the metrics they fit with. */
    private List<String> layout(Graphics g, int width, int height, Font[] fontOut) {
        Font font = getDrawFont();
        FontMetrics fm = g.getFontMetrics(font);
        List<String> lines = new ArrayList<String>();
        if (textHandling == TextHandling.SHRINK_TEXT) {
            while (font.getSize2D() > 6 && (fm.stringWidth(text) > width || fm.getHeight() > height)) {
                font = font.deriveFont(font.getSize2D() - 1);
                fm = g.getFontMetrics(font);
            }
            lines.add(text);
        } else if (textHandling == TextHandling.WRAP_TEXT) {
            StringBuilder line = new StringBuilder();
            for (String word : text.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && fm.stringWidth(next) > width) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            lines.add(line.toString());
        } else {
            lines.add(text);
        }
        fontOut[0] = font;
        return lines;
    }

    protected static Color alpha(Color color, int transparency) {
        int a = Math.max(0, Math.min(255, 255 - transparency * 255 / 100));
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), a * color.getAlpha() / 255);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            Insets in = getInsets();
            int w = getWidth() - in.left - in.right;
            int h = getHeight() - in.top - in.bottom;
            if (backgroundTransparency < 100) {
                g.setColor(alpha(getBackground(), backgroundTransparency));
                g.fillRect(in.left, in.top, w, h);
            }
            if (text.length() == 0 || w <= 0 || h <= 0) {
                return;
            }
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.clipRect(in.left, in.top, w, h);
            Font[] font = new Font[1];
            List<String> lines = layout(g, w, h, font);
            g.setFont(font[0]);
            g.setComposite(AlphaComposite.SrcOver);
            g.setColor(alpha(getForeground(), foregroundTransparency));
            FontMetrics fm = g.getFontMetrics();
            int total = fm.getHeight() * lines.size();
            int y = in.top + fm.getAscent();
            if (verticalAlignment == SwingConstants.CENTER) {
                y += (h - total) / 2;
            } else if (verticalAlignment == SwingConstants.BOTTOM) {
                y += h - total;
            }
            for (String line : lines) {
                int x = in.left;
                int lw = fm.stringWidth(line);
                if (horizontalAlignment == SwingConstants.CENTER) {
                    x += (w - lw) / 2;
                } else if (horizontalAlignment == SwingConstants.RIGHT) {
                    x += w - lw;
                }
                g.drawString(line, x, y);
                y += fm.getHeight();
            }
        } finally {
            g.dispose();
        }
    }
}
