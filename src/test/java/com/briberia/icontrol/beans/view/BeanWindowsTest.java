package com.briberia.icontrol.beans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The window that a bean's main opens shows the bean, which answers a click as its code says.
 */
public class BeanWindowsTest {

    @Test(timeout = 20000)
    public void umdWindowAnswersAClick() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                UMD.main(new String[0]);
            }
        });
        JFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "New UMD component demo".equals(f.getTitle())) {
                frame = (JFrame) f;
            }
        }
        assertNotNull("the demo window opens", frame);
        final UMD umd = (UMD) frame.getContentPane().getComponent(0);
        assertTrue(umd.isShowing());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                umd.dispatchEvent(new MouseEvent(umd, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5,
                        1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals("<html><b>Dynamic toto UMD</b></html>", umd.getText());
        // dispose, not close: the window exits the program when closed
        frame.dispose();
    }
}
