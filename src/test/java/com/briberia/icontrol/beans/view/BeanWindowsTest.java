package com.briberia.icontrol.beans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.beans.activation.Activation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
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

    /** The beans whose main opens a demo window showing them (UMD has its own case above). */
    private static final Class[] BEANS = { AudioOutputShuffler.class, BitRate.class, ClipControl.class,
            ClipIDKeypad.class, EULAManager.class, IPAddress.class, List.class, PlaybackStatus.class,
            RCP200SystemStatus.class, RebootManager.class, Thermometer.class, ToggleButton.class };

    @Test(timeout = 60000)
    public void eachBeanMainShowsItsBean() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        for (Class bean : BEANS) {
            Component c = openMain(bean);
            assertNotNull(bean.getSimpleName() + " shows in the window its main opens", c);
            assertTrue(bean.getSimpleName() + " has a size", c.getWidth() > 1 && c.getHeight() > 1);
            disposeAll();
        }
        // StatusIcon is an icon: its demo shows it on a label, and a click highlights it
        final JLabel label = (JLabel) openMain(StatusIcon.class, JLabel.class);
        assertNotNull("StatusIcon shows in the window its main opens", label);
        StatusIcon icon = (StatusIcon) label.getIcon();
        Color before = icon.getHighlight();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5,
                        5, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertNotEquals("a click sets a new highlight", before, icon.getHighlight());
        disposeAll();
    }

    @Test(timeout = 20000)
    public void demoCheckBoxesChangeTheirBean() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final Thermometer thermometer = (Thermometer) openMain(Thermometer.class);
        final List list = (List) openMain(List.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                find(SwingUtilities.getWindowAncestor(thermometer), JCheckBox.class).get(0).doClick();
                find(SwingUtilities.getWindowAncestor(list), JCheckBox.class).get(0).doClick();
            }
        });
        assertTrue("Invert orientation", thermometer.isInverted());
        assertEquals("Show only 1 row", 1, list.getForcedVisibleRowCount());
        disposeAll();
    }

    @Test(timeout = 20000)
    public void clipIdKeypadTypesAnIdAndMovesTheSelectionAndTheClipControl() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final ArrayList<String> searched = new ArrayList<String>();
        final int[] selected = { -1 };
        ClipIDKeypad.setClipIcon(new PreloadSelection() {
            public int searchData(String regex) {
                searched.add(regex);
                return "[12] Clip twelve".matches(regex) ? 3 : -1;
            }

            public void setDataIndex(int index) {
                selected[0] = index;
            }
        });
        try {
            final ClipIDKeypad keypad = (ClipIDKeypad) openMain(ClipIDKeypad.class);
            final JTextField field = find(keypad, JTextField.class).get(0);
            // a clip control made while a keypad is active follows the keypad's clip: its cue
            // button waits for a clip above the first
            ClipControl control = (ClipControl) openMain(ClipControl.class);
            JButton cue = find(control, JButton.class).get(0);
            assertFalse(cue.isEnabled());
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    press(keypad, "1");
                    press(keypad, "2");
                }
            });
            assertEquals("12", field.getText());
            assertEquals(".*\\[12.*", searched.get(searched.size() - 1));
            assertEquals(3, selected[0]);
            assertTrue(cue.isEnabled());
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    press(keypad, "3");
                    press(keypad, "4");
                    press(keypad, "5");    // a fifth digit: the digits are disabled at four
                }
            });
            assertEquals("1234", field.getText());
            assertEquals("no match selects the first clip", 0, selected[0]);
            assertFalse(cue.isEnabled());
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    press(keypad, "\u2190");
                }
            });
            assertEquals("123", field.getText());
        } finally {
            ClipIDKeypad.setClipIcon(null);
            disposeAll();
        }
    }

    @Test
    public void activationRefusesTheKeysItsMainTries() {
        Activation activation = new Activation();
        String[] keys = { "C5F4FE41", "208E954F", "BF546586", "6F0A855F" };
        for (int option = 1; option <= 8; option++) {
            for (String key : keys) {
                assertFalse(activation.checkOptionKey("087699-47283006", key, option));
            }
        }
    }

    @Test(timeout = 20000)
    public void spinButtonSendsTheStepTyped() throws Exception {
        final int[] sent = { -1 };
        final SpinButton spin = new SpinButton(false, null, false, false, 4, 12, 1, 5, 3, 7);
        spin.updateGui(0, 1, 0.1, 1, 0, "", true);
        spin.addRangeControlledListener(new RangeControlledListener() {
            public void valueSelected(RangeControlledObject obj, int value) {
                sent[0] = value;
            }

            public int getLastReceivedValue(RangeControlledObject obj) {
                return 0;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                spin.getTextField().setText("0.3");
                spin.getTextField().postActionEvent();
            }
        });
        spin.killIt();
        assertEquals("0.3 with a step of 0.1 is step 3", 3, sent[0]);
    }

    @Test(timeout = 20000)
    public void slider2RevertWaitsForTheHandlerOnTheEventThread() throws Exception {
        final Slider2 slider = new Slider2(false, null, false, false, 1, 1, 0, 0, 1, 1);
        final CountDownLatch inHandler = new CountDownLatch(1);
        final CountDownLatch timedOut = new CountDownLatch(1);
        final String[] seen = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                slider.updateGui(0, 10, 1, 1, 0, null, true);
                slider.updateValue(5);
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // a user handler types 7 and reads the field back after the revert timer fired
                slider.getTextField().setText("7");
                inHandler.countDown();
                try {
                    timedOut.await();
                } catch (InterruptedException e) {
                }
                seen[0] = slider.getTextField().getText();
            }
        });
        inHandler.await();
        slider.timeout(0);
        timedOut.countDown();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        slider.killIt();
        assertEquals("7", seen[0]);
        assertEquals("reverted after the handler", "5", slider.getTextField().getText());
    }

    /** Runs the bean's main and returns the showing instance of the bean. */
    private static Component openMain(Class bean) throws Exception {
        return openMain(bean, bean);
    }

    /** Runs main's main and returns the first showing component of the type shown. */
    private static Component openMain(final Class main, final Class shown) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    main.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        final Component[] found = new Component[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing()) {
                        java.util.List<Component> beans = find(w, shown);
                        if (found[0] == null && !beans.isEmpty()) {
                            found[0] = beans.get(0);
                        }
                    }
                }
            }
        });
        return found[0];
    }

    private static <T> java.util.List<T> find(Component c, Class<T> type) {
        java.util.List<T> all = new ArrayList<T>();
        if (type.isInstance(c)) {
            all.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                all.addAll(find(child, type));
            }
        }
        return all;
    }

    /** The keypad acts when a button is released. */
    private static void press(ClipIDKeypad keypad, String name) {
        for (JButton b : find(keypad, JButton.class)) {
            if (name.equals(b.getName())) {
                b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1,
                        false, MouseEvent.BUTTON1));
            }
        }
    }

    // dispose, not close: the demo windows exit the program when closed
    private static void disposeAll() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }
}
