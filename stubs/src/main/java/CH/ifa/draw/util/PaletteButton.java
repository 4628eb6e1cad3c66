/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

/** A toggle button of a tool palette that tells its listener when it is picked. */
public abstract class PaletteButton extends JToggleButton {
    private PaletteListener fListener;

    public PaletteButton(PaletteListener listener) {
        fListener = listener;
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fListener.paletteUserSelected(PaletteButton.this);
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                fListener.paletteUserOver(PaletteButton.this, true);
            }

            public void mouseExited(MouseEvent e) {
                fListener.paletteUserOver(PaletteButton.this, false);
            }
        });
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
}
