/*
 * Builds the control panel for a single-input card: a dashboard, Config, Status and Alarms tabs,
 * and a load-factory button in row 12 of the outer 13-row grid. Everything is laid out in
 * initComponents through the inherited insert helpers, keyed by parameter names and their _INFO
 * counterparts.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.DDA1111_0251Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DDA1111_251 extends MTGenericPanel implements DDA1111_0251Interface {

    protected void initComponents() {
        setLayout(new MTGridLayout(13, 1));
        JTabbedPane tabPanel = this.createTabbedPane(2, 0, 10, 1);

        // The dashboard is created before the try, so a failure here reaches the caller. Failures
        // further down are swallowed and leave the later tabs unbuilt.
        MTDashBoard3 db = this.addDashBoard();

        try {
            DashItemStatus lc = new DashItemStatus("dLocalConfig",
                    "dLocalConfig_INFO", 69);
            DashItemStatus in1 = new DashItemStatus("aStatusAES1_A", "aStatusAES1_A_INFO", 8);
            db.setCategories(new DashItemInterface[]{lc, in1});
            //ADD VALID PANELS
            JPanel config = createTab(tabPanel, "Config", 10, 4);
            insertItem(config, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 0, 0, 2, 4,
                    5);

            MTComboBox cmb = (MTComboBox) insertItem(config, "aNoSignalThreshold",
                    "aNoSignalThreshold_INFO", 2, 0, 2, 4,
                    7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Signal Threshold");

            // The AES status item fills rows 4 to 9 of the Config tab, under the delay and
            // threshold rows.
            insertItem(config, "aStatusAES1", "aStatusAES1_INFO", 4, 0, 6, 4, 1);
            insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1,
                    18);

            JPanel status = createTab(tabPanel, "Status", 10, 4);
            insertItem(status, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);

            //ALARMS PANEL
            JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
            addAlarmControl(alarms, 1, 1, 1, 2, "DDA1111_251", 0);
        } catch (Exception err) {

        }
    }
}
