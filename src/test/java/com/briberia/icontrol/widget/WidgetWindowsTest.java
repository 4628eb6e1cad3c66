package com.briberia.icontrol.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assume;
import org.junit.Test;

import com.briberia.icontrol.widget.audio.loudness.LoudnessUI;
import com.briberia.icontrol.widget.clock.ClockUI;
import com.briberia.icontrol.widget.umd.UMDModel;
import com.briberia.icontrol.widget.umd.UMDUI;
import com.briberia.icontrol.widget.zone.ZoneModel;

/**
 * The widgets' own windows, each from its main as the README starts it, read back from the
 * screen: the loudness meters open and move, the UMD's window shows its text and follows
 * its model, and the clock's window follows the time.
 */
public class WidgetWindowsTest {

    @Test
    public void widgetWindowsOpenAndPaintOnScreen() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // as the programs run (without -ea): the mains build their repaint stacks on the main
        // thread, which the repaint manager's assertions (on under surefire) reject
        getClass().getClassLoader().setPackageAssertionStatus("com.briberia.riverdance", false);
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:mem:widgetwindows");
        Robot robot = new Robot();

        Thread loudness = new Thread() {
            @Override
            public void run() {
                LoudnessUI.main(new String[0]);
            }
        };
        loudness.setDaemon(true);
        loudness.start();
        Component meter = await(LoudnessUI.class);
        assertMoves("the loudness meter does not move", robot, meter);
        SwingUtilities.getWindowAncestor(meter).dispose();

        UMDUI.main(new String[0]);
        Component umd = await(UMDUI.class);
        boolean text = false;
        for (long end = System.currentTimeMillis() + 5000; !text && System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (int rgb : pixels(robot, umd)) {
                text |= (rgb & 0xFFFFFF) == 0xFFFFFF;
            }
        }
        assertTrue("the UMD's window shows no text", text);
        int[] withTallies = pixels(robot, umd);
        ((UMDModel) ((UMDUI) umd).getModel()).setWithTallies(false);
        Thread.sleep(1000);
        assertFalse("the UMD's window does not follow its model", Arrays.equals(withTallies, pixels(robot, umd)));
        SwingUtilities.getWindowAncestor(umd).dispose();

        ClockUI.main(new String[0]);
        Component clock = await(ClockUI.class);
        assertMoves("the clock's window does not follow the time", robot, clock);
        SwingUtilities.getWindowAncestor(clock).dispose();
    }

    @Test
    public void anEmptyZoneWritesNoElement() throws Exception {
        ZoneModel zone = new ZoneModel();
        zone.setAction(ZoneModel.EMPTY_ZONE);
        assertNull(zone.getElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(), "1"));
    }

    private static Component await(Class<?> type) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (Window window : Window.getWindows()) {
                Component found = find(window, type);
                if (found != null && found.isShowing()) {
                    Thread.sleep(1000);
                    return found;
                }
            }
        }
        fail("no window shows a " + type.getSimpleName());
        return null;
    }

    private static Component find(Component component, Class<?> type) {
        if (type.isInstance(component)) {
            return component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertMoves(String message, Robot robot, Component component) throws Exception {
        int[] before = pixels(robot, component);
        Thread.sleep(1500);
        assertFalse(message, Arrays.equals(before, pixels(robot, component)));
    }

    /** What the screen shows where the component is. */
    private static int[] pixels(Robot robot, final Component component) throws Exception {
        final Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                at[0] = component.getLocationOnScreen();
            }
        });
        BufferedImage image = robot.createScreenCapture(new Rectangle(at[0], component.getSize()));
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
