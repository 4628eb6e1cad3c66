/*
 * Extends the DDA1133_131 panel by adding one input-load selector to its Config panel.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.densite.interfaces.DDA1113_0130Interface;

public class DDA1113_130 extends DDA1133_131 implements DDA1113_0130Interface {

    private static final long serialVersionUID = 6113566917545999749L;

    /* (non-Javadoc)
     * @see com.briberia.icontrol.panel.MTGenericPanel#initComponents()
     */
    protected void initComponents() {
        // The parent builds its layout first, including the pnlConfig the selector goes into, so
        // this call must stay ahead of the insertItem below.
        super.initComponents();

        try {
            // the only new parameter is input impedance
            MTComboBox cmbLoad = (MTComboBox)
                insertItem(pnlConfig, "dInputLoad", "dInputLoad_INFO", 17, 0, 3, 4,
                7);
            cmbLoad.setCellsForComponents(0, 1);
            cmbLoad.setTitle("Input Load");
        } catch (Exception err) {
        }
    }
}
