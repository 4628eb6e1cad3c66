package com.briberia.icontrol.solo.lm;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints built in one call, as the form designer writes them.
 */
public class GridBagConstraintsD extends GridBagConstraints {

    private static final long serialVersionUID = 1L;

    public GridBagConstraintsD(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
            double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
        super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
    }
}
