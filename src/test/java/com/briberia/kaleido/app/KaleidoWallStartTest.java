package com.briberia.kaleido.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.briberia.icontrol.widget.clock.ClockUI;
import com.briberia.icontrol.widget.statusicon.StatusIconUI;
import com.briberia.icontrol.widget.timecode.TimeCodeUI;
import com.briberia.icontrol.widget.umd.UMDModel;
import com.briberia.icontrol.widget.umd.UMDUI;
import com.briberia.monako.dao.DAOTool;

/**
 * The wall start (job 1): with the example room of bin/conf/wall in the data layer, the head that
 * the resolution stand-in reports shows the room's layout (a clock, a timecode, a UMD and an alarm
 * status widget), the UMD shows its text and the clock follows the time.
 */
public class KaleidoWallStartTest {

    private static final String ROOM_UUID = "5f1d2c3a-0000-4000-8000-00000000000a";

    @Test
    public void wallShowsTheRoomLayoutOnItsHead() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File store = File.createTempFile("kaleido-wall", "");
        store.delete();
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:file:" + new File(store, "store").getPath());
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "0");
        System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
        System.setProperty("com.briberia.native.frameName", "wall1");
        System.setProperty("com.briberia.adapter.vroom.room", ROOM_UUID);
        DAOTool.doImport("bin/conf/wall", true);

        KaleidoWallStart.main(new String[0]);

        Component[] widgets = null;
        for (long end = System.currentTimeMillis() + 60000; widgets == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(500);
            for (Window window : Window.getWindows()) {
                Component[] found = {find(window, ClockUI.class), find(window, TimeCodeUI.class),
                    find(window, UMDUI.class), find(window, StatusIconUI.class)};
                if (!Arrays.asList(found).contains(null) && window.isShowing()) {
                    widgets = found;
                }
            }
        }
        assertNotNull("the head shows no clock, timecode, UMD and alarm status widget", widgets);
        assertEquals("STUDIO A", ((UMDModel) ((UMDUI) widgets[2]).getModel()).getTextValue());

        BufferedImage before = paint(widgets[0]);
        Thread.sleep(1500);
        BufferedImage after = paint(widgets[0]);
        assertFalse("the clock does not move", Arrays.equals(pixels(before), pixels(after)));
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

    private static BufferedImage paint(final Component component) throws Exception {
        final BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                component.paint(image.getGraphics());
            }
        });
        return image;
    }

    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
