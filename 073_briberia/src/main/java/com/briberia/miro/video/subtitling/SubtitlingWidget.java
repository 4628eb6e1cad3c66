package com.briberia.miro.video.subtitling;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Shows the rows of a {@link TextModel} as a grid of character cells centred in its bounds, each
 * cell in its model colors, and repaints when the model says it changed. {@link #release()} stops
 * listening to the model, {@link #restore()} listens again.
 */
public class SubtitlingWidget extends JComponent implements TextModelChangeListener {

    private static final long serialVersionUID = 1L;

    private final TextModel model;

    public SubtitlingWidget(TextModel model) {
        this.model = model;
        setOpaque(false);
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        model.setChangeListener(this);
    }

    public TextModel getModel() {
        return model;
    }

    public void release() {
        model.setChangeListener(new TextModelChangeListener() {
            public void onModelChanged() { }
            public void onRowAppended(int row, int position, int count) { }
            public void onRowChanged(int row) { }
            public void onPenRowAppended(int row, int position, int count) { }
            public void onPenRowChanged(int row) { }
        });
    }

    public void restore() {
        model.setChangeListener(this);
        changed();
    }

    private void changed() {
        if (SwingUtilities.isEventDispatchThread()) {
            repaint();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    repaint();
                }
            });
        }
    }

    public void onModelChanged() { changed(); }

    public void onRowAppended(int row, int position, int count) { changed(); }

    public void onRowChanged(int row) { changed(); }

    public void onPenRowAppended(int row, int position, int count) { changed(); }

    public void onPenRowChanged(int row) { changed(); }

    @Override
    protected void paintComponent(Graphics graphics) {
        int rows = model.getRowCount();
        int columns = model.getColumnCount();
        if (rows <= 0 || columns <= 0) {
            return;
        }
        Dimension area = model.getDisplayableDimensions(new Dimension(getWidth(), getHeight()));
        int cellW = Math.max(1, area.width / columns);
        int cellH = Math.max(1, area.height / rows);
        int x0 = (getWidth() - cellW * columns) / 2;
        int y0 = (getHeight() - cellH * rows) / 2;
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, cellH));
            FontMetrics fm = g.getFontMetrics();
            int alpha = Math.max(0, Math.min(255, 255 - model.getTransparency() * 255 / 100));
            for (int r = 0; r < rows; r++) {
                String text = model.getRow(r);
                if (text == null) {
                    continue;
                }
                for (int c = 0; c < text.length() && c < columns; c++) {
                    char ch = text.charAt(c);
                    if (ch == ' ' || ch == 0) {
                        continue;
                    }
                    Color bg = model.getBgColor(r, c);
                    Color fg = model.getFgColor(r, c);
                    bg = bg != null ? bg : getBackground();
                    g.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), alpha));
                    g.fillRect(x0 + c * cellW, y0 + r * cellH, cellW, cellH);
                    g.setColor(fg != null ? fg : getForeground());
                    g.drawString(String.valueOf(ch), x0 + c * cellW, y0 + r * cellH + fm.getAscent());
                }
            }
        } finally {
            g.dispose();
        }
    }
}
