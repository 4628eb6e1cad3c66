package com.briberia.icontrol.panel.densite;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The SCP-1121 panel's status tree, clicked as a user clicks it. */
public class SCP1121_31Test {

    @Test
    public void resettingTheFirstEdhLatchClearsItsOwnSavedLatch() throws Exception {
        final SCP1121_31[] panel = new SCP1121_31[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel[0] = new SCP1121_31();
            }
        });
        SCP1121_31 p = panel[0];
        p.latchVal = new int[30];
        p.stParamImpl[9].rightStatus = 1;  // first EDH alarm latched, now gone
        p.latchVal[26] = 1;
        p.stParamImpl[10].leftStatus = 1;  // second EDH alarm still on
        p.stParamImpl[10].rightStatus = 1;
        p.latchVal[25] = 1;
        p.new ParamStatusListenerImpl().rightButtonAreaClicked(p.statusParams[9]);
        assertEquals(0, p.latchVal[26]);
        assertEquals(1, p.latchVal[25]);
    }
}
