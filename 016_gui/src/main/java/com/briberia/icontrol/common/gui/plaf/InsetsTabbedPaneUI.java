package com.briberia.icontrol.common.gui.plaf;

import java.awt.Insets;

import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Tabbed pane look whose content is laid out with the given insets around it (often none, so the
 * panels of the tabs fill the pane).
 */
public class InsetsTabbedPaneUI extends MetalTabbedPaneUI {

    private final Insets insets;

    public InsetsTabbedPaneUI(Insets insets) {
        this.insets = insets;
    }

    protected void installDefaults() {
        super.installDefaults();
        contentBorderInsets = insets;
    }
}
