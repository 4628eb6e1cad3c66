package com.briberia.icontrol.gsm.server.ui.swing;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.gsm.service.proxy.GSMProxy;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The alarm chooser that the alarm and macro settings show, on an alarm server's proxy.
 */
public class AlarmChooserPanelTest {

    @Test
    public void showingTheActionsAgainAddsOnlyTheActionsPanel() throws Exception {
        final int[] counts = new int[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AlarmChooserPanel chooser = new AlarmChooserPanel(new GSMProxy());
                counts[0] = chooser.getComponentCount();
                chooser.setActionEnabled(false);
                chooser.setActionEnabled(true);
                counts[1] = chooser.getComponentCount();
                counts[2] = chooser.editButton.getActionListeners().length;
            }
        });
        assertEquals(counts[0], counts[1]);
        assertEquals(1, counts[2]);
    }
}
