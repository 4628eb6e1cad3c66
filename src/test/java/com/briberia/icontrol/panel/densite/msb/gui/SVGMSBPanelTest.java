package com.briberia.icontrol.panel.densite.msb.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JFrame;

import org.apache.batik.bridge.UpdateManager;
import org.junit.After;
import org.junit.Test;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;

/**
 * The MSB window as its main opens it: the panel's SVG loads, and a click on a source selector
 * lights it and its video and audio indicators and toggles its audio label.
 */
public class SVGMSBPanelTest {

    private JFrame frame;

    @After
    public void close() {
        if (frame != null) frame.dispose();
    }

    @Test
    public void mainOpensThePanelAndASelectorClickLightsIt() throws Exception {
        SVGMSBPanel.main(new String[0]);
        SVGMSBPanel panel = null;
        for (int i = 0; i < 200 && panel == null; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JFrame && f.isVisible()) {
                    for (Component c : ((JFrame) f).getContentPane().getComponents()) {
                        if (c instanceof SVGMSBPanel) { frame = (JFrame) f; panel = (SVGMSBPanel) c; }
                    }
                }
            }
            if (panel == null) Thread.sleep(50);
        }
        assertNotNull("the main opens a window holding the MSB panel", panel);

        final SVGMSBPanel canvas = panel;
        UpdateManager manager = null;
        for (int i = 0; i < 400 && manager == null; i++) {
            if (canvas.getSVGDocument() != null) manager = canvas.getUpdateManager();
            if (manager == null) Thread.sleep(50);
        }
        assertNotNull("the panel's SVG loads", manager);
        // the panel's own listener fetches its elements once the load events start
        for (int i = 0; i < 200; i++) {
            try { if (canvas.getElementById("selectorButtonX3") != null) break; } catch (NullPointerException e) { }
            Thread.sleep(50);
        }
        assertFalse(canvas.isHighlighted("selectorButtonX3"));
        assertTrue(canvas.isVisible("audioLabelX3"));

        manager.getUpdateRunnableQueue().invokeAndWait(new Runnable() {
            public void run() {
                EventTarget target = (EventTarget) canvas.getElementById("selectorButtonX3");
                MouseEvent click = (MouseEvent) ((DocumentEvent) canvas.getSVGDocument()).createEvent("MouseEvents");
                click.initMouseEvent("click", true, true, null, 1, 0, 0, 0, 0,
                        false, false, false, false, (short) 0, null);
                target.dispatchEvent(click);
            }
        });
        assertTrue(canvas.isHighlighted("selectorButtonX3"));
        assertTrue(canvas.isHighlighted("videoButtonX3"));
        assertFalse(canvas.isVisible("audioLabelX3"));
        assertFalse(canvas.isHighlighted("selectorButtonX4"));
    }
}
