/*
 * Builds the Swing control panel for one device card inside a 13-row, one-column grid: a
 * dashboard, then a tab pane with Audio, Config, Status and Alarms tabs, then a factory-load item.
 * Each control comes from the inherited insertItem, which takes a string id and the same id plus
 * "_INFO"; the returned widget is then cast and styled. The Status tab builds InfoAES rows
 * directly and passes their fields to the inherited components list by hand. Everything except the
 * final factory-load item sits in one try block, so an exception skips the remaining tab content.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.ADX1141_0022Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Adds no fields; all of its content comes from the initComponents override below.
 */
public class ADX1141_22 extends MTGenericPanel implements ADX1141_0022Interface {

    /**
     * Builds the panel from top to bottom. The order of the createTab calls sets the order in
     * which the tabs are added to tabPanel.
     */
    protected void initComponents() {
        this.setLayout(new MTGridLayout(13, 1));
        try {
            MTDashBoard3 aBoard = addDashBoard();
            int[] cats = {0, 7, 6, 0, 0};

            DashItemInfo dinput = new DashItemInfo("avStatusIn", "avStatusIn_INFO", cats);
            DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
            MTComboBox cmb;

            // The dashboard receives its items in this array's order: local configuration first,
            // then input status.
            aBoard.setCategories(new DashItemInterface[]{
                        lc,
                        dinput
                    });

            JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);
            JPanel audio = createTab(tabPanel, "Audio", 10, 4);
            insertGroupDetected(audio, "aDetectGrp1", "aDetectGrp1_INFO",
                    "aDetectGrp2", "aDetectGrp2_INFO", "aDetectGrp3",
                    "aDetectGrp3_INFO", "aDetectGrp4", "aDetectGrp4_INFO",
                    0, 0, 2, 4);

            JPanel gs = createGroupPane(audio, "AES Outputs", 4, 4, 4, 0, 4, 4);
            // Each combo-box cast relies on insertItem returning an MTComboBox when its last
            // argument is 7. A mismatch throws ClassCastException, which the catch below prints
            // before it skips every later step.
            cmb = (MTComboBox) insertItem(gs, "aAssignAES12", "aAssignAES12_INFO", 0, 0, 2, 2, 7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("AES 1-2");
            cmb = (MTComboBox) insertItem(gs, "aAssignAES34", "aAssignAES34_INFO", 0, 2, 2, 2, 7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("AES 3-4");

            cmb = (MTComboBox) insertItem(audio, "dDaisyChainSlot", "dDaisyChainSlot_INFO", 8, 0, 2, 2, 7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Cascade Slot");

            cmb = (MTComboBox) insertItem(audio, "aIntraMntr", "aIntraMntr_INFO", 8, 2, 2, 2, 7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Monitor Selection");

            JPanel muteSwap = createTab(tabPanel, "Config", 10, 4);

            // The loop indexes all three arrays together, so entry i of each belongs to AES output
            // i+1. Each array must hold at least as many entries as the loop bound of four.
            String[] idS = {"aSwapAES1", "aSwapAES2", "aSwapAES3", "aSwapAES4"};
            String[] idM = {"aMuteAES1", "aMuteAES2", "aMuteAES3", "aMuteAES4"};
            String[] idT = {"aTestAes1", "aTestAes2", "aTestAes3", "aTestAes4"};

            MTCheckBox ch1, ch2, ch3;

            // Each pass builds one row on a one-row, four-column grid: the label goes in cell 0,
            // and the swap, mute and test check boxes go in cells 1 to 3. The row is then placed
            // at row i of the Config tab, so rows 0 to 3 are filled before the delay selector at
            // row 4.
            for (int i = 0; i < 4; i++) {
                JPanel p = new JPanel();
                JLabel lbl = new JLabel("  AES " + (i + 1));
                lbl.setFont(MTBeanConstants.fnt10);
                p.setLayout(new MTGridLayout(1, 4));
                p.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

                ch1 = (MTCheckBox) insertItem(p, idS[i], idS[i] + "_INFO", 0, 1, 1, 1, 2);
                ch1.setFramed(false);
                ch2 = (MTCheckBox) insertItem(p, idM[i], idM[i] + "_INFO", 0, 2, 1, 1, 2);
                ch2.setFramed(false);
                ch3 = (MTCheckBox) insertItem(p, idT[i], idT[i] + "_INFO", 0, 3, 1, 1, 2);
                ch3.setFramed(false);
                muteSwap.add(p, new MTGridLayoutConstraint(i, 0, 1, 4));
            }
            cmb = (MTComboBox) insertItem(muteSwap, "aGlobalDelay", "aGlobalDelay_INFO", 4, 0, 2, 2, 7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("AES Delay");

            MTCheckBox chkVbit = (MTCheckBox) insertItem(muteSwap, "dVBit", "dVBit_INFO", 6, 0, 1, 2,
                    2);
            chkVbit.setFramed(false);

            JPanel tabLTC = createGroupPane(muteSwap, "LTC", 2, 4, 7,
                    0, 3, 4);

            MTCheckBox chkB1 = (MTCheckBox) insertItem(tabLTC, "dLTCDelay", "dLTCDelay_INFO", 0, 0, 2, 2,
                    2);
            chkB1.setTitle("Delay");

            cmb = (MTComboBox) insertItem(tabLTC, "dLtcEmbed", "dLtcEmbed_INFO", 0, 2, 2, 2,
                    7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Embed");

            // ============ STATUS
            JPanel status = createTab(tabPanel, "Status", 10, 4);
            JPanel pnlAESStatus = createGroupPane(status, "AES OUT", 5, 1, 0, 0, 5, 4);

            String[] aesUse = {"aFormatAES1", "aFormatAES2", "aFormatAES3", "aFormatAES4"};
            String[] aesEmp = {"aEmphAES1", "aEmphAES2", "aEmphAES3", "aEmphAES4"};
            String[] aesMode = {"aModeDataAES1", "aModeDataAES2", "aModeDataAES3", "aModeDataAES4"};
            String[] aesLen = {"aWordLenAES1", "aWordLenAES2", "aWordLenAES3", "aWordLenAES4"};

            JPanel pnlTop = new JPanel();
            // The header labels start at columns 6, 12, 18 and 24 of a 30-column row and are each
            // six wide, which leaves columns 0 to 5 for the output name. The header goes straight
            // onto the Status tab at row 0, while the AES rows go into pnlAESStatus from its row
            // 1.
            pnlTop.setLayout(new MTGridLayout(1, 30));

            JLabel lbl1 = new JLabel(" Bits");
            lbl1.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl1, new MTGridLayoutConstraint(0, 6, 1, 6));

            JLabel lbl2 = new JLabel(" Mode");
            lbl2.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl2, new MTGridLayoutConstraint(0, 12, 1, 6));

            JLabel lbl3 = new JLabel(" Emph");
            lbl3.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl3, new MTGridLayoutConstraint(0, 18, 1, 6));

            JLabel lbl4 = new JLabel(" Use");
            lbl4.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl4, new MTGridLayoutConstraint(0, 24, 1, 6));

            status.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 4));

            // InfoAES rows are created and added directly rather than through insertItem, so their
            // four field widgets are appended to the inherited components list by hand. Leaving
            // one out drops it from that list. The constructor takes word length, mode, emphasis
            // and format in that order.
            for (int i = 0; i < 4; i++) {
                com.briberia.icontrol.panel.densite.tools.InfoAES info = new com.briberia.icontrol.panel.densite.tools.InfoAES("AES " + (i + 1),
                        aesLen[i], aesMode[i], aesEmp[i], aesUse[i]);
                pnlAESStatus.add(info, new MTGridLayoutConstraint(i + 1, 0, 1, 1));
                components.add(info.use);
                components.add(info.emph);
                components.add(info.mode);
                components.add(info.len);
            }

            JPanel tc = createGroupPane(status, "Time Code", 2, 4, 6, 0,
                    2, 4);

            insertItem(tc, "dSmpldLtcMntr", "dSmpldLtcMntr_INFO", 0, 0, 1,
                    2, 0);

            JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
            // The class name is passed as a plain string, so renaming the class does not change
            // it.
            addAlarmControl(alarms, 1, 1, 1, 2, "ADX1141_22", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call is placed after the try, so the factory-load item is still added at row 12,
        // the last of the 13 grid rows, even when tab construction throws.
        insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);
    }
}
