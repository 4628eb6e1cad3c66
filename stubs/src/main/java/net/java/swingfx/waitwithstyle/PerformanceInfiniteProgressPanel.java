/*
 * Stand-in for SwingFX's busy glass pane (net.java.swingfx.waitwithstyle), which no registry
 * serves: while shown it greys the window it covers, shows a wait cursor and takes the mouse and
 * keyboard input meant for the window.
 */
package net.java.swingfx.waitwithstyle;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

public class PerformanceInfiniteProgressPanel extends JComponent {

    private static final long serialVersionUID = 1L;

    private final boolean centered;

    /**
     * @param centered whether the busy sign is drawn in the middle of the window; this stand-in
     *                 draws none
     */
    public PerformanceInfiniteProgressPanel(boolean centered) {
        this.centered = centered;
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        addMouseListener(new MouseAdapter() {
        });
        addMouseMotionListener(new MouseAdapter() {
        });
        addKeyListener(new KeyAdapter() {
        });
    }

    public boolean isCentered() {
        return centered;
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            requestFocusInWindow();
        }
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
