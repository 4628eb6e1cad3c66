package com.briberia.icontrol.panel.densite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

/**
 * The 3DX-3901 panel as its main opens it: a window holding the card's panel with its menu buttons.
 */
public class _3DX3901_132Test {

    private JFrame frame;

    @After
    public void close() {
        if (frame != null) frame.dispose();
    }

    @Test
    public void mainOpensTheCardPanel() throws Exception {
        _3DX3901_132.main(new String[0]);
        _3DX3901_132 panel = null;
        for (int i = 0; i < 200 && panel == null; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JFrame && f.isVisible()) {
                    for (Component c : ((JFrame) f).getContentPane().getComponents()) {
                        if (c instanceof _3DX3901_132) { frame = (JFrame) f; panel = (_3DX3901_132) c; }
                    }
                }
            }
            if (panel == null) Thread.sleep(50);
        }
        assertNotNull("the main opens a window holding the 3DX-3901 panel", panel);
        assertTrue(panel.isShowing());
        assertTrue("the panel shows its menu buttons", hasButton(panel, "Reference"));
    }

    private static boolean hasButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return true;
            if (child instanceof Container && hasButton((Container) child, text)) return true;
        }
        return false;
    }
}
