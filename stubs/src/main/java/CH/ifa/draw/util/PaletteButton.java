/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;

/**
 * A button of a tool palette: it listens to its own mouse, tells its listener when the mouse
 * enters or leaves it and when it is clicked, and paints itself selected while its tool is on.
 */
public abstract class PaletteButton extends JButton implements MouseListener, MouseMotionListener {
    private PaletteListener fListener;

    public PaletteButton(PaletteListener listener) {
        fListener = listener;
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public Object value() {
        return null;
    }

    public String name() {
        return "";
    }

    public Object attributeValue() {
        return value();
    }

    /** Shows the button selected (its tool is the current one). */
    public void select() {
        setSelected(true);
    }

    /** Shows the button in its normal state. */
    public void reset() {
        setSelected(false);
    }

    public void paintSelected(Graphics g) {
        super.paint(g);
    }

    public void paint(Graphics g) {
        if (isSelected()) {
            paintSelected(g);
        }
        else {
            super.paint(g);
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        if (isEnabled() && contains(e.getX(), e.getY())) {
            fListener.paletteUserSelected(this);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        fListener.paletteUserOver(this, true);
    }

    public void mouseEntered(MouseEvent e) {
        fListener.paletteUserOver(this, true);
    }

    public void mouseExited(MouseEvent e) {
        fListener.paletteUserOver(this, false);
    }
}
