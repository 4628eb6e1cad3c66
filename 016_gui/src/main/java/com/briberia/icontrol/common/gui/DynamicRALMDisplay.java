package com.briberia.icontrol.common.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Shows the remote ALM (RALM) meters of a stream, one column a meter. Each meter is given a
 * 9-byte message: a 4-byte header followed by 5 level bytes, which are drawn as 5 bars on the same
 * scale as {@link DynamicALMDisplay} (30 is the full height). A meter that is not active stays
 * blank.
 */
public class DynamicRALMDisplay extends JComponent {

    private static final long serialVersionUID = 1L;

    private static final Color RALM_COLOR = Color.YELLOW.darker();
    private static final int HEADER_LENGTH = 4;
    private static final int LEVEL_COUNT = 5;

    private final boolean[] active;
    private final byte[][] levels;

    /**
     * @param ralmCount the number of meters
     */
    public DynamicRALMDisplay(int ralmCount) {
        active = new boolean[ralmCount];
        levels = new byte[ralmCount][LEVEL_COUNT];
        setOpaque(true);
        setBackground(Color.GRAY);
    }

    public void setRalmActive(int index, boolean isActive) {
        active[index] = isActive;
        repaint();
    }

    /**
     * @param contents one message a meter, from the first meter on; a shorter array leaves the
     *            meters after it as they were
     */
    public void setData(byte[][] contents) {
        for (int i = 0; i < contents.length && i < levels.length; i++) {
            System.arraycopy(contents[i], HEADER_LENGTH, levels[i], 0, LEVEL_COUNT);
        }
        repaint();
    }

    /**
     * Sets all levels to zero.
     */
    public void setIdle() {
        for (int i = 0; i < levels.length; i++) {
            java.util.Arrays.fill(levels[i], (byte) 0);
        }
        repaint();
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        if (levels.length == 0) {
            return;
        }
        double unit = h / 30.0;
        int meterWidth = w / levels.length;
        int barWidth = Math.max(1, meterWidth / (LEVEL_COUNT + 1));
        g.setColor(RALM_COLOR);
        for (int i = 0; i < levels.length; i++) {
            if (!active[i]) {
                continue;
            }
            for (int j = 0; j < LEVEL_COUNT; j++) {
                int v = levels[i][j];
                int x = i * meterWidth + j * barWidth + barWidth / 2;
                g.fillRect(x, 0, barWidth - 1, v < 30 ? (int) (v * unit) : h);
            }
        }
    }
}
