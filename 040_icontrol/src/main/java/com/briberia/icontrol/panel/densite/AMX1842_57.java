/*
 * Builds the Swing control panel for an AES audio embedding card. initComponents creates a
 * collapsible layout with a dashboard and a tab-name label on the right, then adds one row per
 * section: Audio, Metadata, Input Error, Test, alarms, Factory and user presets. Almost every
 * control comes from insertItem, which takes a parameter key, its matching _INFO key, a grid
 * position and a control type code. Controls built outside insertItem (the dashboard and the
 * InfoAES fields) are added by hand to the inherited components list. tabSelected writes into the
 * label that initComponents creates, so that label must exist before any tab is selected.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.densite.interfaces.AMX1842_0057Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AMX1842_57 extends MultiMenuCollapsablePanel implements AMX1842_0057Interface {

    /**
     * Titles of the four AES pair tabs, indexed 0 to 3 by setupAudioProcPanel's loop and passed as
     * the AesProcPanel border title.
     */
    public static final String[] CH_PAIRS = new String[]{"AES1", "AES2", "AES3", "AES4"};

    /**
     * Row indices in tabsPanel where each section is placed; row 14 holds the alarm control added
     * in initComponents, and the presets block starts at row 16.
     */
    private static final int LINE_AP = 0;
    private static final int LINE_META = 1;
    private static final int LINE_INPUT_ERROR = 5;
    private static final int LINE_TEST = 6;
    private static final int LINE_FACTORY = 13;
    private static final int LINE_INFO = 15;
    private static final int LINE_PRESET_MODE = 16;

    /**
     * Filled by tabSelected with the selected toggle's text; it stays null until initComponents
     * has run.
     */
    private JLabel tabName;

    /**
     * Any exception from the setup calls is printed and swallowed, so a failure part-way leaves
     * the later sections missing instead of failing the panel.
     */
    protected void initComponents() {
        try {
            initCollapseableLayout(20, 21, 1, 3, 0, 15, new double[]{15, 20, 5, 80}, new boolean[]{true, false, true, false});

            tabName = new JLabel();
            // Row 2 of the right panel, directly below the dashboard, which setupDB places over
            // rows 0 and 1.
            addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
            tabName.setHorizontalAlignment(JLabel.CENTER);

            setupDB();

            setupAudioProcPanel();
            setupMetaDataPanel();
            setupInputErrorPanel();
            setupTestPanel();

            // Added before setupPresetsPanel, at row 14, between the Factory row (13) and the
            // presets row (16).
            addAlarmControl(tabsPanel, 14, 0, 1, 1, "AMX1842_57");

            setupPresetsPanel();
            setSize(530, 530);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAudioProcPanel() throws Exception {

        // A 9-row by 5-column grid: rows 0 and 1 hold the detection indicators and rows 2 to 7 the
        // nested tabbed pane.
        JPanel pnl = insertTab(LINE_AP, "Audio", 9, 5);

        insertAESDetected(pnl, new String[]{"aDetectGrp1", "aDetectGrp2", "aDetectGrp3", "aDetectGrp4"}, new String[]{"aDetectGrp1_INFO", "aDetectGrp2_INFO", "aDetectGrp3_INFO", "aDetectGrp4_INFO"}, "Group Detected", 0, 1, 1, 3);
        insertAESDetected(pnl, new String[]{"aPresAes1", "aPresAes2", "aPresAes3", "aPresAes4"}, new String[]{"aPresAes1_INFO", "aPresAes2_INFO", "aPresAes3_INFO", "aPresAes4_INFO"}, "AES Detected", 1, 1, 1, 3);

        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 6, 5));

        // One sub-tab per AES pair; the 10-row wrapper lets the AesProcPanel fill only rows 0 to
        // 4, so it keeps half the height instead of stretching over the whole tab.
        for (int i = 0; i < 4; i++) {
            AesProcPanel aesPanel = new AesProcPanel(CH_PAIRS[i], i);

            JPanel pnlTmp = new JPanel();
            pnlTmp.setLayout(new MTGridLayout(10, 1));
            pnlTmp.add(aesPanel, new MTGridLayoutConstraint(0, 0, 5, 1));

            audioPane.addTab(CH_PAIRS[i], pnlTmp);
        }

        JPanel pnlDelay = createTab(audioPane, "Delay", 10, 5);

        // The last insertItem argument is a control type code; the casts in this file pair 7 with
        // MTComboBox, 2 with MTCheckBox and 5 with MTSliderH, so changing a code without changing
        // its cast throws ClassCastException.
        insertItem(pnlDelay, "aGlobalDelay", "aGlobalDelay_INFO", 0, 1, 2, 3, 7);

        JPanel pnlEmbedding = createTab(audioPane, "Embedding", 10, 5);

        // A 4-by-1 group over rows 0 to 5 and columns 1 to 3 of the Embedding tab, giving one
        // unframed combo per audio group in rows 0 to 3.
        JPanel pnl2 = createGroupPane(pnlEmbedding, "Audio Insert", 4, 1, 0, 1, 6, 3);

        MTComboBox cmbo = (MTComboBox) insertItem(pnl2, "aAssignGrp1", "aAssignGrp1_INFO", 0, 0, 1, 1, 7);
        cmbo.setFramed(false);
        cmbo = (MTComboBox) insertItem(pnl2, "aAssignGrp2", "aAssignGrp2_INFO", 1, 0, 1, 1, 7);
        cmbo.setFramed(false);
        cmbo = (MTComboBox) insertItem(pnl2, "aAssignGrp3", "aAssignGrp3_INFO", 2, 0, 1, 1, 7);
        cmbo.setFramed(false);
        cmbo = (MTComboBox) insertItem(pnl2, "aAssignGrp4", "aAssignGrp4_INFO", 3, 0, 1, 1, 7);
        cmbo.setFramed(false);

        cmbo = (MTComboBox) insertItem(pnlEmbedding, "aEmbedType", "aEmbedType_INFO", 7, 1, 2, 3, 7);
        cmbo.setTitle("SD Embed bits");

        JPanel pnlSatus = createTab(audioPane, "Status", 10, 4);
        JPanel pnlAESStatus = createGroupPane(pnlSatus, "AES In", 5, 1, 0, 0, 5, 4);


        final String[] aesUse = new String[]{"aFormatAES1", "aFormatAES2", "aFormatAES3", "aFormatAES4"};
        final String[] aesEmp = new String[]{"aEmphAES1", "aEmphAES2", "aEmphAES3", "aEmphAES4"};
        final String[] aesMode = new String[]{"aModeDataAES1", "aModeDataAES2", "aModeDataAES3", "aModeDataAES4"};
        final String[] aesLen = new String[]{"aWordLenAES1", "aWordLenAES2", "aWordLenAES3", "aWordLenAES4"};
        final String[] aesEncod = new String[]{"aEncodingAES1", "aEncodingAES2", "aEncodingAES3", "aEncodingAES4"};
        
        JPanel pnlTop = new JPanel();
        // A 1-by-30 header row; the five headings sit at columns 5, 10, 15, 20 and 25, each 5
        // wide, so columns 0 to 4 get no heading.
        pnlTop.setLayout(new MTGridLayout(1, 30));
        JLabel lbl1 = new JLabel(" Bits");
        lbl1.setFont(MTBeanConstants.fnt10);
        lbl1.setHorizontalAlignment(JLabel.CENTER);
        pnlTop.add(lbl1, new MTGridLayoutConstraint(0, 5, 1, 5));

        JLabel lbl2 = new JLabel(" Mode");
        lbl2.setFont(MTBeanConstants.fnt10);
        lbl2.setHorizontalAlignment(JLabel.CENTER);
        pnlTop.add(lbl2, new MTGridLayoutConstraint(0, 10, 1, 5));

        JLabel lbl3 = new JLabel(" Emph");
        lbl3.setFont(MTBeanConstants.fnt10);
        lbl3.setHorizontalAlignment(JLabel.CENTER);
        pnlTop.add(lbl3, new MTGridLayoutConstraint(0, 15, 1, 5));

        JLabel lbl4 = new JLabel(" Use");
        lbl4.setFont(MTBeanConstants.fnt10);
        lbl4.setHorizontalAlignment(JLabel.CENTER);
        pnlTop.add(lbl4, new MTGridLayoutConstraint(0, 20, 1, 5));

        JLabel lbl5 = new JLabel(" Encd");
        lbl5.setFont(MTBeanConstants.fnt10);
        lbl5.setHorizontalAlignment(JLabel.CENTER);
        pnlTop.add(lbl5, new MTGridLayoutConstraint(0, 25, 1, 5));
        // The header takes row 0 of the 5-row AES In group, and the loop fills rows 1 to 4 with
        // one InfoAES line per input.
        pnlAESStatus.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 1));
        for (int i = 0; i < 4; i++) {
            InfoAES info = new InfoAES("AES " + (i + 1), aesLen[i], aesMode[i], aesEmp[i], aesUse[i], aesEncod[i]);
            pnlAESStatus.add(info, new MTGridLayoutConstraint(i + 1, 0, 1, 1));

            // These InfoAES fields are not created through insertItem, so each one is registered
            // in the inherited components list by hand, as setupDB does for the dashboard.
            components.add(info.use);
            components.add(info.emph);
            components.add(info.mode);
            components.add(info.len);
            components.add(info.encod);
        }
    }

    /**
     * Three sub-tabs (LTC, RS422, GPI), each in its own grid whose row count and content span (5
     * of 10, 3 of 10, 2 of 9) set how much of the tab height the content takes.
     */
    private void setupMetaDataPanel() throws Exception {
        JPanel pnlMeta = insertTab(LINE_META, "Metadata", 1, 1);
        JTabbedPane metaPane = new JTabbedPane();
        metaPane.setFont(MTBeanConstants.fnt10);
        pnlMeta.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlLTC = new JPanel();
        pnlLTC.setLayout(new MTGridLayout(10, 1));
        pnlLTC.add(createLTCPanel(), new MTGridLayoutConstraint(0, 0, 5, 1));
        metaPane.addTab("LTC", pnlLTC);

        JPanel pnlRS422 = new JPanel();
        pnlRS422.setLayout(new MTGridLayout(10, 1));
        pnlRS422.add(createRS422Panel(), new MTGridLayoutConstraint(0, 0, 3, 1));
        metaPane.addTab("RS422", pnlRS422);

        JPanel pnlGPI = new JPanel();
        pnlGPI.setLayout(new MTGridLayout(9, 1));
        pnlGPI.add(createGPIPanel(), new MTGridLayoutConstraint(0, 0, 2, 1));
        metaPane.addTab("GPI", pnlGPI);
    }

    private JPanel createLTCPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(10, 10));

        // A 10-row by 1-column group over columns 2 to 7 of the 10-by-10 grid; inside it,
        // monitoring takes row 0, the embed and delay combos take rows 1 to 2 and 3 to 4, and the
        // DVITC subgroup takes rows 5 to 9.
        JPanel pnl2 = createGroupPane(pnl, "LTC Timecode", 10, 1, 0, 2, 10, 6);

        // Type code 0 occurs only here; the result is not cast, so any control type fits.
        insertItem(pnl2, "dLTCMonitoring", "dLTCMonitoring_INFO", 0, 0, 1, 1, 0);

        MTComboBox cmbo = (MTComboBox) insertItem(pnl2, "dLtcEmbed", "dLtcEmbed_INFO", 1, 0, 2, 1, 7);
        cmbo.setFramed(false);
        cmbo = (MTComboBox) insertItem(pnl2, "dLtcAtcDelay", "dLtcAtcDelay_INFO", 3, 0, 2, 1, 7);
        cmbo.setFramed(false);

        // A group nested inside the LTC group, holding two rows: the DVITC line and the VITC
        // duplicate combos.
        JPanel pnl3 = createGroupPane(pnl2, "DVITC", 2, 1, 5, 0, 5, 1);

        cmbo = (MTComboBox) insertItem(pnl3, "dDVITCLine", "dDVITCLine_INFO", 0, 0, 1, 1, 7);
        cmbo.setFramed(false);
        cmbo = (MTComboBox) insertItem(pnl3, "dVITCDuplicate", "dVITCDuplicate_INFO", 1, 0, 1, 1, 7);
        cmbo.setFramed(false);

        return pnl;
    }

    private JPanel createRS422Panel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(3, 10));

        // Three unframed combos (embed, baud rate, parity) stacked in rows 0 to 2 of a 3-by-1
        // group over columns 2 to 7.
        JPanel pnl2 = createGroupPane(pnl, "RS422", 3, 1, 0, 2, 3, 6);

        MTComboBox cmbo = (MTComboBox) insertItem(pnl2, "aRs422Embed", "aRs422Embed_INFO", 0, 0, 1, 1, 7);
        cmbo.setFramed(false);

        cmbo = (MTComboBox) insertItem(pnl2, "aRs422BaudRate", "aRs422BaudRate_INFO", 1, 0, 1, 1, 7);
        cmbo.setFramed(false);
        cmbo = (MTComboBox) insertItem(pnl2, "aRs422Parity", "aRs422Parity_INFO", 2, 0, 1, 1, 7);
        cmbo.setFramed(false);

        return pnl;
    }

    private JPanel createGPIPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(2, 10));

        // Two unframed combos, one per GPI input, in rows 0 and 1.
        JPanel pnl2 = createGroupPane(pnl, "GPI Insertion", 2, 1, 0, 2, 2, 6);

        MTComboBox cmbo = (MTComboBox) insertItem(pnl2, "dGPIEmbed1", "dGPIEmbed1_INFO", 0, 0, 1, 1, 7);
        cmbo.setFramed(false);
        cmbo = (MTComboBox) insertItem(pnl2, "dGPIEmbed2", "dGPIEmbed2_INFO", 1, 0, 1, 1, 7);
        cmbo.setFramed(false);

        return pnl;
    }
    
    private void setupInputErrorPanel() throws Exception {
         // A 12-by-6 tab holding one framed checkbox over rows 1 to 2 and columns 2 to 3, titled
         // "Video Output".
         JPanel pnlIR = insertTab(LINE_INPUT_ERROR, "Input Error", 12, 6);

        MTCheckBox ch = (MTCheckBox)insertItem(pnlIR, "vAutoBlack", "vAutoBlack_INFO", 1, 2, 2, 2, 2);
        ch.setTitle("Video Output");
    }

    private void setupTestPanel() throws Exception {

        // Column 2, 2 wide, is shared by all three blocks: video test over rows 1 to 2, the Audio
        // group over rows 3 to 7 and the Meta Data checkbox over rows 8 to 9.
        JPanel pnlTest = insertTab(LINE_TEST, "Test", 12, 6);

        MTCheckBox ch = (MTCheckBox)insertItem(pnlTest, "vTest", "vTest_INFO", 1, 2, 2, 2, 2);
        ch.setTitle("Video");
        
        // Four unframed per-AES test checkboxes, one per group row 0 to 3.
        JPanel pnl2 = createGroupPane(pnlTest, "Audio", 4, 1, 3, 2, 5, 2);
        
        ch =(MTCheckBox)insertItem(pnl2, "aTestAes1", "aTestAes1_INFO", 0, 0, 1, 1, 2);
        ch.setFramed(false);
        ch=(MTCheckBox)insertItem(pnl2, "aTestAes2", "aTestAes2_INFO", 1, 0, 1, 1, 2);
        ch.setFramed(false);
        ch=(MTCheckBox)insertItem(pnl2, "aTestAes3", "aTestAes3_INFO", 2, 0, 1, 1, 2);
        ch.setFramed(false);
        ch=(MTCheckBox)insertItem(pnl2, "aTestAes4", "aTestAes4_INFO", 3, 0, 1, 1, 2);
        ch.setFramed(false);
        
        ch = (MTCheckBox)insertItem(pnlTest, "aTCLoopTest", "aTCLoopTest_INFO", 8, 2, 2, 2, 2);
        ch.setTitle("Meta Data");
    }
    private void setupPresetsPanel() throws Exception {

        JPanel pnl = insertTab(LINE_FACTORY, "Factory", 10, 6);

        // Type code 18 is used only for the factory, load and save items; their results are not
        // cast.
        insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 1, 2, 18);

        // Added straight to tabsPanel rather than through insertTab, over rows 16 to 19 and one
        // column: a 3-by-2 grid with the title in row 0, the mode combo in row 1 and the Load and
        // Save items side by side in row 2.
        JPanel x = new JPanel();
        x.setLayout(new MTGridLayout(3, 2));
        tabsPanel.add(x, new MTGridLayoutConstraint(LINE_PRESET_MODE, 0, 4, 1));

        JLabel lbl = new JLabel("User Presets");
        lbl.setFont(MTBeanConstants.fnt12);
        x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));

        MTComboBox cmb = (MTComboBox) insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
        insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
    }
    private void setupDB() throws Exception {
        MTDashBoard3 db = new MTDashBoard3();

        // The third constructor argument is an icon index; the numbers are passed through as
        // given.
        DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
        DashItemStatus dbInput = new DashItemStatus("avStatusIn", "avStatusIn_INFO", 0);
        // icons and the choicesStatus array both have four entries, one per choice of dVidAudTest,
        // so adding a choice means extending both arrays.
        final int[] icons = {25, 14, 27, 26};
        DashItemInfo testStatus = new DashItemInfo("dVidAudTest", "dVidAudTest_INFO", icons);
        testStatus.setChoicesStatus(new int[]{1, 2, 2, 2});
        testStatus.setTitle("Audio/Video Test");

        // The order of this array is the order in which the three items are handed to the
        // dashboard.
        db.setCategories(new DashItemInterface[]{lc, dbInput, testStatus});
        addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
        // Not created through insertItem, so it is registered in the inherited components list by
        // hand.
        super.components.add(db);
    }

    @Override
    public String getPanelVersion() {
        return "1.00";
    }

    /**
     * Copies the selected toggle's text into the label under the dashboard; it relies on
     * initComponents having created tabName.
     */
    @Override
    protected void tabSelected(Toggle t) {
        tabName.setText(t.getText());
    }

 

    /**
     * A non-static inner class, so it can call the outer insertItem and read the key arrays of
     * AMX1842_0057Interface. Each instance covers one AES pair: a level slider and a phase
     * checkbox for each of the pair's two channels, then four pair-wide checkboxes.
     */
    class AesProcPanel extends JPanel {

        AesProcPanel(String title, int idxAes) {
            try {
                setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
                setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title, TitledBorder.LEADING, TitledBorder.TOP, new Font("Lucida Sans", Font.PLAIN, 10), MetalLookAndFeel.getControlTextColor()));

                // A 10-pixel top inset above a 3-row by 20-column grid: row 0 for the left
                // channel, row 1 for the right channel and row 2 for the pair-wide checkboxes.
                InsetPanel pnl = new InsetPanel(10, 0, 0, 0);
                add(pnl);
                pnl.setLayout(new MTGridLayout(3, 20));

                // Channel keys are indexed per mono channel, two per pair; for idxAes 2 (AES3),
                // idxCh1 is 4 and idxCh2 is 5.
                int idxCh1 = idxAes * 2;
                int idxCh2 = idxAes * 2 + 1;

                JLabel lbl = new JLabel("LEFT");
                lbl.setHorizontalAlignment(SwingConstants.TRAILING);
                lbl.setFont(MTBeanConstants.fnt10);

                pnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));

                // The label takes columns 0 to 1, the slider columns 2 to 14 and the phase
                // checkbox columns 15 to 19.
                MTSliderH sl1 = (MTSliderH) insertItem(pnl, AUDIO_LVL_KEYS[idxCh1], AUDIO_LVL_KEYS_I[idxCh1], 0, 2, 1, 13, 5);
                sl1.setFramed(false);

                MTCheckBox chk = (MTCheckBox) insertItem(pnl, AUDIO_PHASE_KEYS[idxCh1], AUDIO_PHASE_KEYS_I[idxCh1], 0, 15, 1, 5, 2);
                chk.setFramed(false);

                lbl = new JLabel("RIGHT");
                lbl.setHorizontalAlignment(SwingConstants.TRAILING);
                lbl.setFont(MTBeanConstants.fnt10);
                pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));

                sl1 = (MTSliderH) insertItem(pnl, AUDIO_LVL_KEYS[idxCh2], AUDIO_LVL_KEYS_I[idxCh2], 1, 2, 1, 13, 5);
                sl1.setFramed(false);

                chk = (MTCheckBox) insertItem(pnl, AUDIO_PHASE_KEYS[idxCh2], AUDIO_PHASE_KEYS_I[idxCh2], 1, 15, 1, 5, 2);
                chk.setFramed(false);


                // Pair-wide keys are indexed by idxAes, not by channel. Lock, mute and swap take 4
                // columns each (0 to 3, 4 to 7, 8 to 11), and sample-rate conversion takes the
                // remaining 8 (12 to 19).
                chk = (MTCheckBox) insertItem(pnl, AUDIO_LOCK_KEYS[idxAes], AUDIO_LOCK_KEYS_I[idxAes], 2, 0, 1, 4, 2);
                chk.setFramed(false);

                chk = (MTCheckBox) insertItem(pnl, AUD_MUTE_AES[idxAes], AUD_MUTE_AES_I[idxAes], 2, 4, 1, 4, 2);
                chk.setFramed(false);

                chk = (MTCheckBox) insertItem(pnl, AUD_SWAP_AES[idxAes], AUD_SWAP_AES_I[idxAes], 2, 8, 1, 4, 2);
                chk.setFramed(false);

                chk = (MTCheckBox) insertItem(pnl, AUD_SAMPLE_RATE_CONV_AES[idxAes], AUD_SAMPLE_RATE_CONV_AES_I[idxAes], 2, 12, 1, 8, 2);
                chk.setFramed(false);

            } catch (Exception e) {
                // A failure is printed and the pair panel keeps whatever controls were added
                // before it.
                e.printStackTrace();
            }
        }
    }
}
