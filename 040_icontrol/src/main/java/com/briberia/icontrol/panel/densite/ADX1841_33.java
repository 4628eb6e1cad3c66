/*
 * Builds the control panel for another card in a 13-row, one-column grid: a dashboard with two
 * status items, a tab pane with Audio, AES Config, Test, Status and Alarms tabs, and a
 * factory-load item. Widgets come from the inherited insertItem, which takes an id and the id plus
 * "_INFO", and are cast where they need styling. Swap and mute switches sit under shared column
 * headers, the test switches get their own tab, and each AES status row shows five fields,
 * including encoding. Every step, the factory-load item included, runs inside a try whose catch is
 * empty, so an exception silently stops construction at that step.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.ADX1841_0033Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ADX1841_33 extends MTGenericPanel implements ADX1841_0033Interface {

    protected void initComponents() {
        this.setLayout(new MTGridLayout(13, 1));
        try {
            MTDashBoard3 aBoard = addDashBoard();

            // The input status here is a DashItemStatus created with 0 as its last argument, not a
            // DashItemInfo with a category array.
            DashItemStatus dinput = new DashItemStatus("avStatusIn",
                    "avStatusIn_INFO", 0);

            DashItemStatus lc = new DashItemStatus("dLocalConfig",
                    "dLocalConfig_INFO", 69);

            MTComboBox cmb;

            // The dashboard gets local configuration first and input status second.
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

            JPanel gs = createGroupPane(audio, "AES Outputs", 4, 4, 4, 0,
                    4, 4);
            // The cast relies on insertItem returning an MTComboBox when its last argument is 7. A
            // ClassCastException would land in the empty catch and halt the rest of the panel.
            cmb = (MTComboBox) insertItem(gs,
                    "aAssignAES12",
                    "aAssignAES12_INFO", 0, 0, 2, 2,
                    7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("AES 1-2");
            cmb = (MTComboBox) insertItem(gs,
                    "aAssignAES34",
                    "aAssignAES34_INFO", 0, 2, 2, 2,
                    7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("AES 3-4");

            JPanel muteSwap = createTab(tabPanel, "AES Config", 10, 4);

            // The group pane has an empty title. Its row 0 holds the Swap/Mute header, and rows 1
            // to 4 hold the four outputs.
            JPanel pnlAESConfig = createGroupPane(muteSwap, "", 5, 1, 0, 0, 5, 4);

            String[] idS = {"aSwapAES1", "aSwapAES2", "aSwapAES3", "aSwapAES4"};
            String[] idM = {"aMuteAES1", "aMuteAES2", "aMuteAES3", "aMuteAES4"};

            MTCheckBox ch;

            JPanel pnlTopConfig = new JPanel();
            // The header uses the same one-row, five-column grid as each output row below. This
            // keeps Swap in column 1 and Mute in column 2 above the check boxes in those columns;
            // changing one grid's width without the other shifts the headings off their boxes.
            pnlTopConfig.setLayout(new MTGridLayout(1, 5));
            
            JLabel lblSwap = new JLabel("Swap");
            lblSwap.setFont(MTBeanConstants.fnt10);
            pnlTopConfig.add(lblSwap, new MTGridLayoutConstraint(0, 1, 1, 1));
            
            JLabel lblMute = new JLabel("Mute");
            lblMute.setFont(MTBeanConstants.fnt10);
            pnlTopConfig.add(lblMute, new MTGridLayoutConstraint(0, 2, 1, 1));

            pnlAESConfig.add(pnlTopConfig, new MTGridLayoutConstraint(0, 0, 1, 1));

            // Entry i of idS and idM belongs to output i+1 and is placed at row i+1 of
            // pnlAESConfig, below the header at row 0. Both arrays must hold at least four ids.
            for (int i = 0; i < 4; i++) {

                JPanel p = new JPanel();
                JLabel lbl = new JLabel("  AES " + (i + 1));
                lbl.setFont(MTBeanConstants.fnt10);
                p.setLayout(new MTGridLayout(1, 5));

                p.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

                ch = (MTCheckBox) insertItem(p, idS[i], idS[i] + "_INFO",
                        0, 1, 1, 1, 2);
                ch.setFramed(false);
                // With the text hidden, the Swap and Mute headers are the only labels for these
                // boxes.
                ch.setTextVisible(false);
                
                ch = (MTCheckBox) insertItem(p, idM[i], idM[i] + "_INFO",
                        0, 2, 1, 1, 2);
                ch.setFramed(false);
                ch.setTextVisible(false);

                pnlAESConfig.add(p, new MTGridLayoutConstraint(i + 1, 0, 1, 1));

            }

            // The delay selector goes on the tab itself at row 5, not inside the AES group pane.
            cmb = (MTComboBox) insertItem(muteSwap, "aGlobalDelay", "aGlobalDelay_INFO", 5, 0, 2, 2,
                    7);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("AES Delay");

            JPanel configTest = createTab(tabPanel, "Test", 10, 4);

            // The four AES test switches take rows 0 to 3 and the loop-test switch takes row 5,
            // leaving row 4 empty. The monitor selector follows at row 6.
            ch = (MTCheckBox) insertItem(configTest, "aTestAes1", "aTestAes1_INFO", 0, 0, 1, 4,
                    2);
            ch.setFramed(false);
            ch = (MTCheckBox) insertItem(configTest, "aTestAes2", "aTestAes2_INFO", 1, 0, 1, 4,
                    2);
            ch.setFramed(false);
            ch = (MTCheckBox) insertItem(configTest, "aTestAes3", "aTestAes3_INFO", 2, 0, 1, 4,
                    2);
            ch.setFramed(false);
            ch = (MTCheckBox) insertItem(configTest, "aTestAes4", "aTestAes4_INFO", 3, 0, 1, 4,
                    2);
            ch.setFramed(false);
            ch = (MTCheckBox) insertItem(configTest, "aTCLoopTest", "aTCLoopTest_INFO", 5, 0, 1, 4,
                    2);
            ch.setFramed(false);

            // The result is not cast because no styling is applied to this item.
            insertItem(configTest, "aSelMntr", "aSelMntr_INFO", 6, 0, 2, 4,
                    7);

            // ============ STATUS

            JPanel status = createTab(tabPanel, "Status", 10, 4);

            JPanel pnlAESStatus = createGroupPane(status, "AES OUT", 5, 1, 0, 0, 5, 4);

            String[] aesUse = {"aFormatAES1", "aFormatAES2", "aFormatAES3", "aFormatAES4"};
            String[] aesEmp = {"aEmphAES1", "aEmphAES2", "aEmphAES3", "aEmphAES4"};
            String[] aesMode = {"aModeDataAES1", "aModeDataAES2", "aModeDataAES3", "aModeDataAES4"};
            String[] aesLen = {"aWordLenAES1", "aWordLenAES2", "aWordLenAES3", "aWordLenAES4"};
            String[] aesEncod = {"aEncodingAES1", "aEncodingAES2", "aEncodingAES3", "aEncodingAES4"};

            JPanel pnlTop = new JPanel();
            // With five headers, the 30 columns are split in steps of five: Bits at 5, Mode at 10,
            // Emph at 15, Use at 20 and Encd at 25. Columns 0 to 4 are left for the output name.
            pnlTop.setLayout(new MTGridLayout(1, 30));

            JLabel lbl1 = new JLabel(" Bits");
            lbl1.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl1, new MTGridLayoutConstraint(0, 5, 1, 5));

            JLabel lbl2 = new JLabel(" Mode");
            lbl2.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl2, new MTGridLayoutConstraint(0, 10, 1, 5));

            JLabel lbl3 = new JLabel(" Emph");
            lbl3.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl3, new MTGridLayoutConstraint(0, 15, 1, 5));

            JLabel lbl4 = new JLabel(" Use");
            lbl4.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl4, new MTGridLayoutConstraint(0, 20, 1, 5));

            JLabel lbl5 = new JLabel(" Encd");
            lbl5.setFont(MTBeanConstants.fnt10);
            pnlTop.add(lbl5, new MTGridLayoutConstraint(0, 25, 1, 5));

            // The header goes inside pnlAESStatus at its row 0, so the AES rows added below start
            // at row 1 of the same group.
            pnlAESStatus.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 1));

            // The six-argument InfoAES constructor adds the encoding field. Because these rows
            // skip insertItem, all five field widgets are appended to the inherited components
            // list by hand.
            for (int i = 0; i < 4; i++) {
                com.briberia.icontrol.panel.densite.tools.InfoAES info = new com.briberia.icontrol.panel.densite.tools.InfoAES("AES " + (i + 1),
                        aesLen[i], aesMode[i], aesEmp[i], aesUse[i], aesEncod[i]);
                pnlAESStatus.add(info, new MTGridLayoutConstraint(i + 1, 0, 1, 1));
                components.add(info.use);
                components.add(info.emph);
                components.add(info.mode);
                components.add(info.len);
                components.add(info.encod);
            }

            // The four monitor items fill rows 6 to 9 of the Status tab, one row each across all
            // four columns.
            insertItem(status, "dSmpldAtcMntr", "dSmpldAtcMntr_INFO", 6, 0, 1, 4,
                    0);

            insertItem(status, "aEmbRS422", "aEmbRS422_INFO", 7, 0, 1, 4,
                    0);

            insertItem(status, "aEmbGpi1", "aEmbGpi1_INFO", 8, 0, 1, 4,
                    0);

            insertItem(status, "aEmbGpi2", "aEmbGpi2_INFO", 9, 0, 1, 4,
                    0);

            JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
            // The class name is passed as a literal string, so renaming the class does not update
            // it.
            addAlarmControl(alarms, 1, 1, 1, 2, "ADX1841_33", 0);

            
            // This call sits inside the try, so if any earlier step throws, it is skipped along
            // with everything after that step.
            insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1,
                    18);
        } catch (Exception e) {
        }
    }
}
