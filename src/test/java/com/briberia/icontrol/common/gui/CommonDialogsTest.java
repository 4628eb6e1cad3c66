package com.briberia.icontrol.common.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.decorator.SortOrder;
import org.junit.Assume;
import org.junit.Test;

import com.briberia.icontrol.common.gui.breadcrumb.BreadcrumbField;
import com.briberia.icontrol.common.gui.table.CustomJXTable;

/**
 * The common dialogs return what the user typed or chose; a blank breadcrumb entry is refused; the
 * common components show what they are given.
 */
public class CommonDialogsTest {

    /** Shows the modal dialog on the event thread and waits until it is on screen. */
    private static void showAndWait(final JDialog dialog) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(true);
            }
        });
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the dialog opens", dialog.isShowing());
    }

    private static void waitClosed(JDialog dialog) throws Exception {
        for (int i = 0; i < 100 && dialog.isDisplayable(); i++) {
            Thread.sleep(50);
        }
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test(timeout = 20000)
    public void stringAndListDialogsReturnTheEntry() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());

        final GetStringDialog stringDialog = new GetStringDialog("Title", "Address?", "OK", "Cancel", null);
        showAndWait(stringDialog);
        final JTextField field = find(stringDialog.getContentPane(), JTextField.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText("10.1.2.3");
                field.postActionEvent(); // Enter validates
            }
        });
        waitClosed(stringDialog);
        assertEquals("10.1.2.3", stringDialog.getValidatedText());

        final GetObjectFromListDialog listDialog = new GetObjectFromListDialog(
                new ArrayList<String>(Arrays.asList("site1", "site2")), 0, "Sites", "Which site?", "Open", "Cancel",
                (javax.swing.JFrame) null);
        showAndWait(listDialog);
        final JList list = listDialog.getList();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                list.setSelectedValue("site2", false);
                list.dispatchEvent(new java.awt.event.KeyEvent(list, java.awt.event.KeyEvent.KEY_RELEASED,
                        System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
            }
        });
        waitClosed(listDialog);
        // the callers read the choice as a Vector
        Vector<?> chosen = listDialog.getValidatedObject();
        assertEquals(Arrays.asList("site2"), chosen);
    }

    @Test
    public void blankBreadcrumbEntryIsRefused() throws Exception {
        final BreadcrumbField bread = new BreadcrumbField();
        final List<JComboBox> combos = new ArrayList<JComboBox>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                bread.setTrailChoices(new String[] { "Device1", "Device2", "Device3" });
                bread.setWritable(true);
                bread.setTrail(new String[] { "Device1", "Device2" });
                collect(bread, combos);
            }
        });
        assertArrayEquals(new String[] { "Device1", "Device2" }, bread.getTrail());
        assertEquals(2, combos.size());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                combos.get(1).setSelectedItem("   ");
            }
        });
        assertArrayEquals(new String[] { "Device1", "[NONE]" }, bread.getTrail());
        assertArrayEquals(new String[] { "Device1" }, bread.packTrail());
    }

    @Test
    public void timeZonePickerShowsAnOffsetZoneNotInTheList() throws Exception {
        // a clock set to a fixed offset, which is not among the picker's ids
        TimeZonePicker picker = new TimeZonePicker(TimeZone.getTimeZone("GMT+05:00"));
        assertEquals("GMT+05:00", picker.getSelectedTimeZoneID());
    }

    @Test(timeout = 20000)
    public void almDisplayShowsOnlyTheNewChannelCount() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final DynamicALMDisplay display = new DynamicALMDisplay(8, 15);
        final JFrame frame = new JFrame();
        frame.getContentPane().add(display);
        frame.setSize(300, 200);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setVisible(true);
            }
        });
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    display.setAlmCount(2);
                }
            });
            for (int i = 0; i < 100 && !display.isValid(); i++) {
                Thread.sleep(50);
            }
            assertEquals(2, display.getComponentCount());
            for (Component channel : display.getComponents()) {
                assertTrue("the channel is laid out", channel.getWidth() > 0);
            }
        } finally {
            frame.dispose();
        }
    }

    @Test(timeout = 20000)
    public void dotInANumericFieldMovesToTheNextField() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final NumericField first = new NumericField(0, 255, 10);
        final NumericField second = new NumericField(0, 255, 1);
        final JFrame frame = new JFrame();
        final JPanel panel = new JPanel();
        panel.add(first);
        panel.add(second);
        frame.getContentPane().add(panel);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.pack();
                frame.setVisible(true);
                first.requestFocus();
            }
        });
        try {
            for (int i = 0; i < 100 && !first.isFocusOwner(); i++) {
                Thread.sleep(50);
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    first.replaceSelection("."); // typed
                }
            });
            for (int i = 0; i < 100 && !second.isFocusOwner(); i++) {
                Thread.sleep(50);
            }
            assertTrue("the focus moves on", second.isFocusOwner());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void rendererShowsTheStyleOfTheAdaptedText() {
        CompoundRenderer renderer = new CompoundRenderer(null, new TextAdapter() {
            public JLabel adaptText(Object object) {
                JLabel label = new JLabel(String.valueOf(object));
                label.setForeground(Color.RED);
                return label;
            }
        });
        JTable table = new JTable(new Object[][] { { "alarm" } }, new Object[] { "Name" });
        Component cell = renderer.getTableCellRendererComponent(table, "alarm", false, false, 0, 0);
        assertEquals(Color.RED, cell.getForeground());
    }

    @Test
    public void sortedTableKeepsItsSelectionWhenTheModelChanges() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DefaultTableModel model = new DefaultTableModel(
                        new Object[][] { { "a" }, { "b" }, { "c" } }, new Object[] { "Name" });
                CustomJXTable table = new CustomJXTable(model);
                table.setSortOrder(0, SortOrder.DESCENDING);
                table.setRowSelectionInterval(1, 1);
                model.fireTableDataChanged();
                assertArrayEquals(new int[] { 1 }, table.getSelectedRows());
                model.addRow(new Object[] { "d" });
                assertArrayEquals(new int[] { 2 }, table.getSelectedRows());
                assertEquals("b", table.getValueAt(2, 0));
            }
        });
    }

    private static void collect(Container c, List<JComboBox> combos) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComboBox) {
                combos.add((JComboBox) child);
            } else if (child instanceof Container) {
                collect((Container) child, combos);
            }
        }
    }
}
