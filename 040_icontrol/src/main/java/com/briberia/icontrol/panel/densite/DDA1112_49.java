/*
 * Builds the control panel for a single-input card: a dashboard, Status, Config and Alarms tabs,
 * and a load-factory button in row 12 of the outer grid. Config nests a Cable Correction group
 * holding a mode selector, a length slider and a small row with an Auto Correction label and
 * button. Widgets are placed by the inherited insert helpers from parameter names and their _INFO
 * keys. An exception stops every widget after it from being added.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.densite.interfaces.DDA1112_0049Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DDA1112_49 extends MTGenericPanel implements DDA1112_0049Interface {

    protected void initComponents() {
        setLayout(new MTGridLayout(13, 1));
        JTabbedPane tabPanel = this.createTabbedPane(2, 0, 10, 1);

        // The dashboard is created outside the try, so an exception here reaches the caller
        // instead of being ignored.
        MTDashBoard3 db = this.addDashBoard();
        
        try {
            DashItemStatus lc = new DashItemStatus("dLocalConfig",
                    "dLocalConfig_INFO", 69);
            DashItemStatus in1 = new DashItemStatus("aStatusAES1_A", "aStatusAES1_A_INFO", 8);
            db.setCategories(new DashItemInterface[]{lc, in1});
            //ADD VALID PANELS

            JPanel pnlStatus = createTab(tabPanel, "Status", 10, 4);
            insertItem(pnlStatus, "aStatusAES1", "aStatusAES1_INFO", 0, 0, 6, 4,
                1);

            insertItem(pnlStatus, "dRearType", "dRearType_INFO", 6, 0, 3, 4, 1);

            JPanel pnlConfig = createTab(tabPanel, "Config", 10, 4);
            insertItem(pnlConfig, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 0, 0, 2, 4,
                5);
            
            MTComboBox cmb1 = (MTComboBox) insertItem(pnlConfig, "aNoSignalThreshold",
                "aNoSignalThreshold_INFO", 2, 0, 2, 4,
                7);
            cmb1.setCellsForComponents(0, 1);
            cmb1.setTitle("Signal Threshold");

            // The group fills rows 5 to 9 of the Config tab, below the delay and threshold rows.
            // It has its own 10-by-4 grid for the controls placed into it.
            JPanel pnlCableCorrection = createGroupPane(pnlConfig, "Cable Correction", 
                10, 4, 5, 0, 5, 4);
            
            MTComboBox cmbMode = (MTComboBox) insertItem(pnlCableCorrection, "dCableCorrectionMode",
                "dCableCorrectionMode_INFO", 0, 0, 3, 2, 7);
            cmbMode.setFramed(false);
            cmbMode.setCellsForComponents(2, 3);

            MTSliderH sl = (MTSliderH) insertItem(pnlCableCorrection,"dCableCorrectionLen",
                    "dCableCorrectionLen_INFO", 4, 0, 4, 4,
                    5);
            sl.showNominal(false);
            sl.hideValueOnDisable(true);
            
            JPanel pnlC = new JPanel();
            // pnlC is a one-row, three-column grid: the label spans columns 0 and 1 and the button
            // takes column 2. The whole row is then placed at rows 8 to 9 of the group, under the
            // slider.
            pnlC.setLayout(new MTGridLayout(1, 3));
            JLabel lbl = new JLabel("Auto Correction");
            lbl.setFont(MTBeanConstants.fnt10);
            pnlC.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
            
            MTButtonChoice calib = (MTButtonChoice) insertItem(pnlC, "dCableCorrectionAuto",
                "dCableCorrectionAuto_INFO", 0, 2, 1, 1,
                18);
            calib.setChoicesStatus(new int[]{0, 2, 1, 3});
            pnlCableCorrection.add(pnlC, new MTGridLayoutConstraint(8, 0, 2, 3));
            
            JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
            addAlarmControl(alarms, 1, 1, 1, 2, "DDA1112_49", 0);
            // The button is added to the panel itself, below the tabbed pane, so it sits outside
            // every tab.
            insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1,
                18);
        } catch (Exception err) {

        }
    }
}
