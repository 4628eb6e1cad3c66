/*
 * Builds the control panel for a two-input AES card: a dashboard strip, a tabbed area with Levels,
 * Config, Status, Channels, MSB and Alarms tabs, and a load-factory button along the bottom. All
 * the work happens in initComponents, which places each widget by passing a parameter name, its
 * matching _INFO name and grid coordinates to the inherited insert helpers. One parameter name can
 * appear in more than one place, as aTestAES1 and aTestAES2 do on the dashboard and in the Levels
 * tab. An exception while building stops all later widgets from being added, with no message.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.densite.interfaces.DAC1721_0016Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DAC1721_16 extends MTGenericPanel implements DAC1721_0016Interface {

    /**
     * Row titles for the Channels tab, one per row starting at row 1. Their order must match the
     * rows of the value items below, from Mode at row 1 to Destination at row 8.
     */
    static String[] lblsLeft = new String[]{" Mode", " Audio Mode",
            " Ch. Mode", " Emphasis", " Frequency", " Word Lenght",
            " Origin", " Destination"};

    protected void initComponents() {
        // Outer grid of 13 rows by one column: the tabbed pane takes rows 2 to 11 and the
        // dLoadFactory button sits in row 12.
        setLayout(new MTGridLayout(13, 1));

        JTabbedPane menu = createTabbedPane(2, 0, 10, 1);

        // Add dashboard items
        try {
            // The dashboard is created inside the try, so a failure here is swallowed too and none
            // of the tabs get their content.
            MTDashBoard3 board = addDashBoard();
            DashItemStatus in1Status = new DashItemStatus("aStatusIn1",
                    "aStatusIn1_INFO", 0);
            DashItemStatus in2Status = new DashItemStatus("aStatusIn2",
                    "aStatusIn2_INFO", 0);

            int[] catTest1 = {25, 27};
            DashItemInfo dtest1 = new DashItemInfo("aTestAES1",
                    "aTestAES1_INFO", catTest1);
            dtest1.setChoicesStatus(new int[]{1, 2});
            dtest1.setTitle("CH1&2 Test");

            int[] catTest2 = {25, 27};
            DashItemInfo dtest2 = new DashItemInfo("aTestAES2",
                    "aTestAES2_INFO", catTest2);
            dtest2.setChoicesStatus(new int[]{1, 2});
            dtest2.setTitle("CH3&4 Test");

            DashItemStatus lc = new DashItemStatus("dLocalConfig",
                    "dLocalConfig_INFO", 69);
            // Dashboard items in display order: local config first, then the two input statuses
            // and the two test selectors.
            board.setCategories(new DashItemInterface[]{lc, in1Status,
                    in2Status, dtest1, dtest2});

            // Input Levels Panel
            JPanel levels = createTab(menu, "Levels", 10, 4);
            // The two insertAES calls stack Output 1 and Output 2 at rows 0 and 4 of the Levels
            // tab, each 4 rows by 4 columns. The trailing test parameter is the same one shown on
            // the dashboard.
            insertAES(levels, "Output 1 L&R", "aLevelIn1L",
                    "aLevelIn1L_INFO", "aMuteOut1L", "aMuteOut1L_INFO",
                    "aLevelIn1R", "aLevelIn1R_INFO", "aMuteOut1R",
                    "aMuteOut1R_INFO", null, null, "aLockIn1", "aLockIn1_INFO",
                    "aTestAES1", "aTestAES1_INFO", 0, 0, 4, 4);

            insertAES(levels, "Output 2 L&R", "aLevelIn2L",
                    "aLevelIn2L_INFO", "aMuteOut2L", "aMuteOut2L_INFO",
                    "aLevelIn2R", "aLevelIn2R_INFO", "aMuteOut2R",
                    "aMuteOut2R_INFO", null, null, "aLockIn2", "aLockIn2_INFO",
                    "aTestAES2", "aTestAES2_INFO", 4, 0, 4, 4);

            //CONFIG
            JPanel tabConfig = createTab(menu, "Config",
                    10, 4);
            // The cast assumes this call returns an MTComboBox. If it does not, the
            // ClassCastException lands in the empty catch and every later tab is left unbuilt.
            // 0dBFS and Signal Threshold share row 0, two columns each.
            MTComboBox cmb = (MTComboBox) insertItem(tabConfig,
                    "a0dBFSScaling", "a0dBFSScaling_INFO", 0, 0, 2, 2,
                    7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("0dBFS");

            cmb = (MTComboBox) insertItem(tabConfig, "aNoSignalThreshold",
                    "aNoSignalThreshold_INFO", 0, 2, 2, 2,
                    7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Signal Threshold");

            insertItem(tabConfig, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 2, 0,
                    2, 4, 5);

            // The de-emphasis selectors repeat the row 0 pattern at row 4: AES1 takes columns 0 to
            // 1 and AES2 takes columns 2 to 3.
            cmb = (MTComboBox) insertItem(tabConfig, "aDeEmphAES1",
                    "aDeEmphAES1_INFO", 4, 0, 2, 2, 7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Deemphasis AES1");

            cmb = (MTComboBox) insertItem(tabConfig, "aDeEmphAES2",
                    "aDeEmphAES2_INFO", 4, 2, 2, 2, 7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Deemphasis AES2");

            // STATUS PANEL
            JPanel tabErrors = createTab(menu, "Status",
                    10, 4);
            // IDs and IDsInfo are parallel, so entry i of one goes with entry i of the other. The
            // trailing commas add no element, so each array has two entries.
            String[] IDs = {"aStatusAES1", "aStatusAES2",};

            String[] IDsInfo = {"aStatusAES1_INFO", "aStatusAES2_INFO",};

            insertMultiMultipleImageStatus(tabErrors, "AES IN Status", IDs,
                    IDsInfo, 0, 0, 7, 4);

            // CHANNELS PANEL
            int wTitle = 1;
            // wTitle is the width of the title column and wVal the width of each value column.
            // AES1 values start at column wTitle (1) and AES2 values at wTitle + wVal (2), which
            // fills the three columns of the Channels grid.
            int wVal = 1;
            JPanel tabStatus = createTab(menu, "Channels", 12, 3);

            JLabel lblAES1 = new JLabel("AES1");
            lblAES1.setHorizontalAlignment(JLabel.CENTER);
            lblAES1.setFont(MTBeanConstants.fnt10);
            tabStatus.add(lblAES1, new MTGridLayoutConstraint(0, wTitle, 1,
                    wVal));

            JLabel lblAES2 = new JLabel("AES2");
            lblAES2.setHorizontalAlignment(JLabel.CENTER);
            lblAES2.setFont(MTBeanConstants.fnt10);
            tabStatus.add(lblAES2, new MTGridLayoutConstraint(0, (wTitle + wVal),
                    1, wVal));

            // Title i goes to row i + 1 in column 0, so the eight titles fill rows 1 to 8 below
            // the header row.
            for (int i = 0; i < lblsLeft.length; i++) {
                JLabel lblLeft = new JLabel(lblsLeft[i]);
                lblLeft.setFont(MTBeanConstants.fnt10);
                tabStatus.add(lblLeft, new MTGridLayoutConstraint(i + 1, 0, 1,
                        wTitle));
            }

            // Each following pair puts the AES1 value at column wTitle and the AES2 value at
            // column wTitle + wVal, on the row of the matching title.
            insertItem(tabStatus, "aFormatAES1", "aFormatAES1_INFO", 1, wTitle,
                    1, wVal, 16);
            insertItem(tabStatus, "aFormatAES2", "aFormatAES2_INFO", 1,
                    (wTitle + wVal), 1, wVal, 16);

            insertItem(tabStatus, "aAESAudio1", "aAESAudio1_INFO", 2, wTitle,
                    1, wVal, 16);
            insertItem(tabStatus, "aAESAudio2", "aAESAudio2_INFO", 2,
                    (wTitle + wVal), 1, wVal, 16);

            insertItem(tabStatus, "aModeDataAES1", "aModeDataAES1_INFO", 3,
                    wTitle, 1, wVal, 16);
            insertItem(tabStatus, "aModeDataAES2", "aModeDataAES2_INFO", 3,
                    (wTitle + wVal), 1, wVal, 16);

            insertItem(tabStatus, "aEmphAES1", "aEmphAES1_INFO", 4, wTitle, 1,
                    wVal, 16);
            insertItem(tabStatus, "aEmphAES2", "aEmphAES2_INFO", 4,
                    (wTitle + wVal), 1, wVal, 16);

            insertItem(tabStatus, "aSampleRateInAES1", "aSampleRateInAES1_INFO",
                    5, wTitle, 1, wVal, 16);
            insertItem(tabStatus, "aSampleRateInAES2", "aSampleRateInAES2_INFO",
                    5, (wTitle + wVal), 1, wVal, 16);

            insertItem(tabStatus, "aWordLenAES1", "aWordLenAES1_INFO", 6, wTitle,
                    1, wVal, 16);
            insertItem(tabStatus, "aWordLenAES2", "aWordLenAES2_INFO", 6,
                    (wTitle + wVal), 1, wVal, 16);

            // All four origin and destination fields are cast to MTLabel and get the same cell
            // split and horizontal position 0.
            MTLabel lbl = (MTLabel) insertItem(tabStatus, "aCodedCharOrigOutAES1",
                    "aCodedCharOrigOutAES1_INFO", 7, wTitle, 1, wVal,
                    10);
            lbl.setCellsForComponents(0, 1);
            lbl.setHPosition(0);

            lbl = (MTLabel) insertItem(tabStatus, "aCodedCharOrigOutAES2",
                    "aCodedCharOrigOutAES2_INFO", 7, (wTitle + wVal), 1, wVal,
                    10);
            lbl.setCellsForComponents(0, 1);
            lbl.setHPosition(0);

            lbl = (MTLabel) insertItem(tabStatus, "aCodedCharDestOutAES1",
                    "aCodedCharDestOutAES1_INFO", 8, wTitle, 1, wVal,
                    10);
            lbl.setCellsForComponents(0, 1);
            lbl.setHPosition(0);

            lbl = (MTLabel) insertItem(tabStatus, "aCodedCharDestOutAES2",
                    "aCodedCharDestOutAES2_INFO", 8, (wTitle + wVal), 1, wVal,
                    10);
            lbl.setCellsForComponents(0, 1);
            lbl.setHPosition(0);

            // MSB PANEL
            JPanel tabMntr = createTab(menu, "MSB", 10, 4);
            insertItem(tabMntr, "aSelMntr", "aSelMntr_INFO", 1, 0, 2, 4,
                    7);


            //ALARMS PANEL
            JPanel alarms = createTab(menu, "Alarms", 10, 4);
            addAlarmControl(alarms, 1, 1, 1, 2, "DAC1721_16",
                    0);
            // It is added to the panel itself, below the tabbed pane, so it stays outside every
            // tab.
            insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1,
                    18);
        } catch (Exception err) {
        }
    }

}
