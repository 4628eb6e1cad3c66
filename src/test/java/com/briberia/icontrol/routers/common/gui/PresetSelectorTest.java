package com.briberia.icontrol.routers.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The preset selector (the matrix's source group popup) shows its category list beside the
 * preset list, so the presets of every category can be reached, not only the first one's.
 */
public class PresetSelectorTest {

    @Test
    public void categoryListIsShownAndSelectsItsPresets() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PresetSelector selector = new PresetSelector();
                selector.addPreset("STUDIO 1", "EDIT START");
                selector.addPreset(null, "ALL");
                selector.refreshAll();
                assertTrue("no category list in the selector",
                        SwingUtilities.isDescendingFrom(selector.m_categoryList, selector));
                selector.m_categoryList.setSelectedValue("STUDIO 1", false);
                assertEquals("EDIT START", selector.m_presetList.getModel().getElementAt(0));
            }
        });
    }
}
