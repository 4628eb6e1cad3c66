package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.LEX;
import java.awt.event.ActionListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * <strong>Description: </strong>Places the elements for controlling DAP1781_80
 * cards in a panel.
 * </p>
 */
public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent,
        ActionListener, TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {

    /**
     * Class constants
     */
    private static final String[] CH_NAMES_1_1 = { "CH9", "CH10", "CH11", "CH12", "CH13", "CH14", "CH15", "CH16" };
    /**
     * Names for the 2-channel downmix output. CH_NAMES_1_1 holds the 8 names for the main output.
     */
    private static final String[] CH_NAMES_2_1 = { "CH7", "CH8" };

    /**
     * Class variables
     */

    private JTabbedPane panePrograms;

    /**
     * Both outputs are created in setupDolbyTab2 and are null before it runs.
     */
    private MainOutput outputDolbyE;
    private MainOutput outputAux_DE;
    private JTextArea txtDownMixNote;

    private JLabel lblDolbyVersion;

    /**
     * Filled by setupDolbyEncoderETab with 8 entries each and null before that runs. Label i sits
     * under combo i.
     */
    JLabel[] dolbyE_Enc_shufflerLbl;
    MTComboBox[] dolbyE_Enc_shufflerCmb;
    MTComboBox dolbyE_Enc_OutCh;
    MTStatusLabel bitstrE_Lbl;

    /**
     * Filled by setupDolbyEncoderDTab with 6 entries each and null before that runs. Label i sits
     * under combo i.
     */
    JLabel[] dolbyD_Enc_shufflerLbl;
    MTComboBox[] dolbyD_Enc_shufflerCmb;
    MTComboBox dolbyD_Enc_OutCh;
    MTStatusLabel bitstrD_Lbl;

    JTabbedPane paneDolbyDec;

    /**
     * @param panelDolbyEncoderE
     * @throws Exception
     */
    protected void setupDolbyEncoderETab(JPanel panelDolbyEncoderE) throws Exception {

        // cards commands -----------------------------------
        JTabbedPane paneDolbyEncE = new JTabbedPane();
        paneDolbyEncE.setFont(MTBeanConstants.fnt10);
        panelDolbyEncoderE.add(paneDolbyEncE, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlDolbyEncE = createTab(paneDolbyEncE, "Control", 19, 11);

        JPanel pnlShuffler = createGroupPane(pnlDolbyEncE, "Shuffler Inputs", 41, 20, 0, 0, 10, 11);
        // The array sizes must match the loop bound of 8.
        dolbyE_Enc_shufflerCmb = new MTComboBox[8];
        dolbyE_Enc_shufflerLbl = new JLabel[8];
        for (int i = 0; i < 8; i++) {
            // Both encoder tabs index the same DOLBYD_ENC_IN_SEL_SRC and DOLBYD_ENC_IN_SEL_SRC_I
            // arrays, so they need at least 8 entries here, and the Dolby Digital tab reads only
            // the first 6. Cell i * 5 + 1 leaves cell 0 free: i = 7 starts at 36 and, being 5
            // wide, ends at 41, the width of the shuffler pane.
            dolbyE_Enc_shufflerCmb[i] = (MTComboBox) insertItem(pnlShuffler,
                    UAP1781_0042Interface.DOLBYD_ENC_IN_SEL_SRC[i],
                    UAP1781_0042Interface.DOLBYD_ENC_IN_SEL_SRC_I[i], i * 5 + 1, 0, 5, 4, 7);
            dolbyE_Enc_shufflerCmb[i].setCellsForComponents(0, 1);
            dolbyE_Enc_shufflerCmb[i].setFramed(false);

            dolbyE_Enc_shufflerLbl[i] = new JLabel("None");
            dolbyE_Enc_shufflerLbl[i].setFont(MTBeanConstants.fnt10);
            dolbyE_Enc_shufflerLbl[i].setHorizontalAlignment(SwingConstants.LEFT);

            pnlShuffler.add(dolbyE_Enc_shufflerLbl[i], new MTGridLayoutConstraint(i * 5 + 1, 4, 5, 2));
        }
        // Sits below the graph in cells 14 to 20, filling the 20-cell pane height. Cells 17 to 25
        // keep it near the middle of the 41-cell width.
        dolbyE_Enc_OutCh = (MTComboBox) insertItem(pnlShuffler, "dDolbyDEncOutSelCh", "dDolbyDEncOutSelCh_INFO", 17,
                14, 8, 6, 7);
        dolbyE_Enc_OutCh.setCellsForComponents(0, 1);
        dolbyE_Enc_OutCh.setTitle("Output channels");

        DolbyEGraphPanel dolbyEGraph = new DolbyEGraphPanel();
        // Spans all 41 cells, in cells 6 to 14, between the source labels and the output selector.
        pnlShuffler.add(dolbyEGraph, new MTGridLayoutConstraint(0, 6, 41, 8));

        JPanel pnlConfig = createGroupPane(pnlDolbyEncE, "Configuration", 27, 20, 10, 0, 9, 7);

        // Four selectors side by side at 0-7, 7-12, 12-17 and 17-22, each the full height of 20.
        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyEEncEncoderMode", "dDolbyEEncEncoderMode_INFO", 0,
                0, 7, 20, 7);
        cmb.setCellsForComponents(0, 1);

        cmb.setTitle("Encoding Mode");

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyEEncBitDepth", "dDolbyEEncBitDepth_INFO", 7, 0, 5, 20,
                7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyEEncPulldowmMode", "dDolbyEEncPulldowmMode_INFO", 12, 0, 5,
                20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyeEncMetaReversionMode", "dDolbyeEncMetaReversionMode_INFO",
                17, 0, 5, 20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        JPanel pnlStatus = createGroupPane(pnlDolbyEncE, "Status", 35, 20, 10, 7, 9, 4);

        // The value cells run 3-7, 10-16, 19-23 and 26-35, each after a 3-wide name. The last ends
        // at 35, the width of the status pane.
        JLabel stName = new JLabel("Encoder");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(0, 0, 3, 20));

        // Casting through Object leaves the type check to run time, so a key whose component is
        // not an MTStatusLabel throws ClassCastException here rather than failing to compile.
        MTStatusLabel stVal = (MTStatusLabel) (Object) insertItem(pnlStatus, "dDolbyEEncEncoderStatus",
                "dDolbyEEncEncoderStatus_INFO", 3, 0, 4, 20, 11);
        stVal.setCellsForComponents(0, 1);

        stName = new JLabel("Video Frame Sync");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(7, 0, 3, 20));

        stVal = (MTStatusLabel) (Object) insertItem(pnlStatus, "dDolbyEEncSyncStatus", "dDolbyEEncSyncStatus_INFO", 10,
                0, 6, 20, 11);
        stVal.setCellsForComponents(0, 1);

        stName = new JLabel("Reference Frame Rate");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(16, 0, 3, 20));

        stVal = (MTStatusLabel) (Object) insertItem(pnlStatus, "dDolbyEEncRefStatus", "dDolbyEEncRefStatus_INFO", 19,
                0, 4, 20, 11);
        stVal.setCellsForComponents(0, 1);

        stName = new JLabel("Metadata Bitstream");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(23, 0, 3, 20));

        bitstrE_Lbl = (MTStatusLabel) (Object) insertItem(pnlStatus, "dDolbyEEncBitstreamStatus",
                "dDolbyEEncBitstreamStatus_INFO", 26, 0, 9, 20, 11);
        bitstrE_Lbl.setCellsForComponents(0, 1);

    }

    /**
     * @param panelDolbyEncoderD
     * @throws Exception
     */
    protected void setupDolbyEncoderDTab(JPanel panelDolbyEncoderD) throws Exception {

        // cards commands -----------------------------------
        JTabbedPane paneDolbyEncD = new JTabbedPane();
        paneDolbyEncD.setFont(MTBeanConstants.fnt10);
        panelDolbyEncoderD.add(paneDolbyEncD, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlDolbyEncD = createTab(paneDolbyEncD, "Control", 20, 11);

        JPanel pnlShuffler = createGroupPane(pnlDolbyEncD, "Shuffler Inputs", 31, 20, 0, 0, 9, 11);
        dolbyD_Enc_shufflerCmb = new MTComboBox[6];
        dolbyD_Enc_shufflerLbl = new JLabel[6];
        // Six shuffler inputs. i = 5 starts at cell 26 and ends at 31, the width of this shuffler
        // pane, so changing the count means changing that width too.
        for (int i = 0; i < 6; i++) {
            dolbyD_Enc_shufflerCmb[i] = (MTComboBox) insertItem(pnlShuffler,
                    UAP1781_0042Interface.DOLBYD_ENC_IN_SEL_SRC[i],
                    UAP1781_0042Interface.DOLBYD_ENC_IN_SEL_SRC_I[i], i * 5 + 1, 0, 5, 4, 7);
            dolbyD_Enc_shufflerCmb[i].setCellsForComponents(0, 1);
            dolbyD_Enc_shufflerCmb[i].setFramed(false);

            dolbyD_Enc_shufflerLbl[i] = new JLabel("None");
            dolbyD_Enc_shufflerLbl[i].setFont(MTBeanConstants.fnt10);
            dolbyD_Enc_shufflerLbl[i].setHorizontalAlignment(SwingConstants.LEFT);

            pnlShuffler.add(dolbyD_Enc_shufflerLbl[i], new MTGridLayoutConstraint(i * 5 + 1, 4, 5, 2));
        }
        dolbyD_Enc_OutCh = (MTComboBox) insertItem(pnlShuffler, "dDolbyDEncOutSelCh", "dDolbyDEncOutSelCh_INFO", 12,
                14, 8, 6, 7);
        dolbyD_Enc_OutCh.setCellsForComponents(0, 1);
        dolbyD_Enc_OutCh.setTitle("Output channels");

        DolbyDGraphPanel dolbyDGraph = new DolbyDGraphPanel();
        pnlShuffler.add(dolbyDGraph, new MTGridLayoutConstraint(0, 6, 30, 8));

        JPanel pnlConfig = createGroupPane(pnlDolbyEncD, "Configuration", 38, 20, 9, 0, 11, 7);

        // Six selectors at 0-7, then five 5 wide from 7 to 32. The latency control takes 33-38,
        // the last cells of the 38-wide pane.
        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncEncoderMode", "dDolbyDEncEncoderMode_INFO", 0,
                0, 7, 20, 7);
        cmb.setCellsForComponents(0, 1);

        cmb.setTitle("Encoder Control");

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncDataRate", "dDolbyDEncDataRate_INFO", 7, 0, 5, 20,
                7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncStreamNumber", "dDolbyDEncStreamNumber_INFO", 12, 0, 5,
                20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncBitstreamFormat", "dDolbyDEncBitstreamFormat_INFO", 17, 0,
                5, 20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncMetaSource", "dDolbyDEncMetaSource_INFO", 22, 0, 5, 20,
                7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncMetaReversionMode", "dDolbyDEncMetaReversionMode_INFO",
                27, 0, 5, 20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        JLabel sldrName = new JLabel(" Latency (ms)");
        sldrName.setFont(MTBeanConstants.fnt10);
        sldrName.setHorizontalAlignment(SwingConstants.LEFT);
        // The caption takes the top 6 cells at cell 33 and the slider takes the 14 below it, which
        // together fill the 20-cell pane height.
        pnlConfig.add(sldrName, new MTGridLayoutConstraint(33, 0, 5, 6));

        MTSliderH sldr = (MTSliderH) (Object) insertItem(pnlConfig, "dDolbyDEncEncoderLatency",
                "dDolbyDEncEncoderLatency_INFO", 33, 6, 5, 14, 5);
        sldr.setFramed(false);

        JPanel pnlStatus = createGroupPane(pnlDolbyEncD, "Status", 32, 20, 9, 7, 11, 4);

        JLabel stName = new JLabel("Encoder");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        // Names are 4 wide at 0, 10 and 23, with values at 4-8, 14-21 and 27-31, inside the
        // 32-wide status pane.
        pnlStatus.add(stName, new MTGridLayoutConstraint(0, 0, 4, 20));

        MTStatusLabel stVal = (MTStatusLabel) (Object) insertItem(pnlStatus, "dDolbyDEncEncoderStatus",
                "dDolbyDEncEncoderStatus_INFO", 4, 0, 4, 20, 11);
        stVal.setCellsForComponents(0, 1);

        stName = new JLabel("Metadata Bitstream");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(10, 0, 4, 20));

        bitstrD_Lbl = (MTStatusLabel) (Object) insertItem(pnlStatus, "dDolbyDEncBitstreamStatus",
                "dDolbyDEncBitstreamStatus_INFO", 14, 0, 7, 20, 11);
        bitstrD_Lbl.setCellsForComponents(0, 1);

        JLabel prgConfName = new JLabel("Input Program Config");
        prgConfName.setFont(MTBeanConstants.fnt10);
        prgConfName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(prgConfName, new MTGridLayoutConstraint(23, 0, 4, 20));

        MTStatusLabel prgConfVal = (MTStatusLabel) (Object) insertItem(pnlStatus, "dDolbyDEncInProgram",
                "dDolbyDEncInProgram_INFO", 27, 0, 4, 20, 11);
        prgConfVal.setCellsForComponents(0, 1);
    }

    /**
     * @param panelDolbyDecoder
     * @throws Exception
     */
    protected void setupDolbyDecoderTab(JPanel panelDolbyDecoder) throws Exception {

        paneDolbyDec = new JTabbedPane();
        paneDolbyDec.setFont(MTBeanConstants.fnt10);
        panelDolbyDecoder.add(paneDolbyDec, new MTGridLayoutConstraint(0, 0, 1, 1));

        // All five tabs are created first, and only then filled by the setup calls below.
        JPanel pnlDolbyIn = createTab(paneDolbyDec, "Control", 18, 8);
        JPanel pnlDolbyE = createTab(paneDolbyDec, "Dolby E", 18, 8);
        JPanel pnlDolbyD = createTab(paneDolbyDec, "Dolby Digital", 18, 8);
        JPanel pnlPCM = createTab(paneDolbyDec, "PCM", 18, 8);
        JPanel pnlPCMControl = createTab(paneDolbyDec, "PCM Control", 18, 8);

        // setupDolbyTab4 fills the "PCM Control" tab and setupDolbyTabPCM fills the "PCM" tab, so
        // the number in a method name does not follow the tab order.
        setupDolbyTab1(pnlDolbyIn);

        setupDolbyTab2(pnlDolbyE);

        setupDolbyTab3(pnlDolbyD);

        setupDolbyTabPCM(pnlPCM);

        setupDolbyTab4(pnlPCMControl);

    }

    //
    // Control -----------------------------------------
    //
    protected void setupDolbyTab1(JPanel pnlDolbyIn) throws Exception {

        // Status
        JPanel pnlDecoderStatus = createGroupPane(pnlDolbyIn, "Decoder Status", 5, 1, 5, 0, 2, 8);

        MTLabelStatus lblStatus = createLabelStatus("dBitStreamFormat", "dBitStreamFormat_INFO", 2, 3);
        pnlDecoderStatus.add(lblStatus, new MTGridLayoutConstraint(1, 0, 4, 1));

        MTComboBox cmb = (MTComboBox) insertItem(pnlDolbyIn, "dDetMode", "dDetMode_INFO", 0, 0, 2, 4, 7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Bitstream Detection Mode");

        // Input Selection
        JPanel pnlDecoderInSel = createGroupPane(pnlDolbyIn, "Input Selection", 1, 4, 2, 0, 3, 5);

        cmb = (MTComboBox) insertItem(pnlDecoderInSel, "aAESSel", "aAESSel_INFO", 0, 2, 1, 2, 7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");

        cmb = (MTComboBox) insertItem(pnlDolbyIn, "dProLogicDecodeMode", "dProLogicDecodeMode_INFO", 9, 0, 2, 7,
                7);
        cmb.setCellsForComponents(4, 5);
        cmb.setTitle("Dolby Digital and PCM");

        // DD parameters
        JPanel pnlDolbyDigital = createGroupPane(pnlDolbyIn, "Dolby Digital", 3, 4, 11, 0, 7, 4);

        cmb = (MTComboBox) insertItem(pnlDolbyDigital, "dStreamSelect", "dStreamSelect_INFO", 0, 0, 1, 3,
                7);
        cmb.setCellsForComponents(0, 1);
        // The title is taken by index from LEX.GenericTitles, so reordering that table changes
        // these captions.
        cmb.setTitle(LEX.GenericTitles[272]);

        cmb = (MTComboBox) insertItem(pnlDolbyDigital, "aInputSelect", "aInputSelect_INFO", 1, 0, 1, 3,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("AES Channel Select");

        cmb = (MTComboBox) insertItem(pnlDolbyDigital, "dListenMode", "dListenMode_INFO", 2, 0, 1, 3,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle(LEX.GenericTitles[273]);

        // AUX
        JPanel pnlAuxOutput = createGroupPane(pnlDolbyIn, "Downmix", 3, 2, 11, 4, 7, 4);

        cmb = (MTComboBox) insertItem(pnlAuxOutput, "dAuxChModeType", "dAuxChModeType_INFO", 0, 0, 1, 1,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle(LEX.GenericTitles[264]);

        cmb = (MTComboBox) insertItem(pnlAuxOutput, "dAuxChModeConfig", "dAuxChModeConfig_INFO", 0, 1, 1, 1,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Type");

        // A fixed note text, not bound to a parameter key like the selectors around it.
        txtDownMixNote = new JTextArea("Downmix is assigned to AES-4 Input");
        txtDownMixNote.setBorder(new TitledBorder("Note"));
        txtDownMixNote.setWrapStyleWord(true);
        txtDownMixNote.setLineWrap(true);
        pnlAuxOutput.add(txtDownMixNote, new MTGridLayoutConstraint(1, 0, 1, 2));
        txtDownMixNote.setFont(MTBeanConstants.fnt10);

        cmb = (MTComboBox) insertItem(pnlAuxOutput, "dProgram", "dProgram_INFO", 2, 0, 1, 2, 7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Dolby E Program Select");

        JPanel pnlDelay = createGroupPane(pnlDolbyIn, "Delay Compensation", 1, 1, 2, 5, 3, 3);

        cmb = (MTComboBox) insertItem(pnlDelay, "dDolbyDelayCompensate", "dDolbyDelayCompensate_INFO", 0, 0, 1, 1,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Video Frames");

        lblDolbyVersion = new JLabel();
        lblDolbyVersion.setHorizontalAlignment(SwingConstants.CENTER);
        pnlDolbyIn.add(lblDolbyVersion, new MTGridLayoutConstraint(0, 4, 2, 4));
        lblDolbyVersion.setFont(MTBeanConstants.fnt10);
    }

    //
    // Dolby E ---------------------------------
    private void setupDolbyTab2(JPanel pnlDolbyE) throws Exception {

        // common data

        JPanel pnlCommon = createGroupPane(pnlDolbyE, "Dolby E Common Status", 2, 1, 0, 0, 3, 8);

        MTLabelStatus lblStatus = createLabelStatus("dProgramConfig", "dProgramConfig_INFO");
        pnlCommon.add(lblStatus, new MTGridLayoutConstraint(0, 0, 1, 1));

        lblStatus = createLabelStatus("dProgramOutRate", "dProgramOutRate_INFO");
        pnlCommon.add(lblStatus, new MTGridLayoutConstraint(1, 0, 1, 1));

        JPanel pnlDecoder = createGroupPane(pnlDolbyE, "Decoder to Proc Channel Assignment", 2, 8, 3, 0, 6, 8);

        JPanel pnlOutput = createGroupPane(pnlDecoder, "Main Output", 1, 1, 0, 0, 1, 8);

        // The name array length matches the channel count: 8 names here, and 2 for the downmix
        // output below.
        outputDolbyE = new MainOutput(8);
        outputDolbyE.setNames(CH_NAMES_1_1);
        pnlOutput.add(outputDolbyE, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlAux = createGroupPane(pnlDecoder, "Downmix Output", 1, 1, 1, 0, 1, 4);

        outputAux_DE = new MainOutput(2);
        outputAux_DE.setNames(CH_NAMES_2_1);
        pnlAux.add(outputAux_DE, new MTGridLayoutConstraint(0, 0, 1, 1));

        // Programs tab
        panePrograms = new JTabbedPane();
        panePrograms.setFont(MTBeanConstants.fnt10);
        pnlDolbyE.add(panePrograms, new MTGridLayoutConstraint(9, 0, 8, 8));

        // initTabs reads panePrograms, so this call must stay after the pane is created and added
        // above.
        initTabs();

    }

    /*
     * add gui to all tabs.
     */
    private void initTabs() throws Exception {
        // Eight program tabs titled "Prg 1" to "Prg 8". initTab gets the zero-based index, 0 to 7.
        for (int i = 0; i < 8; i++) {
            JPanel pnlProg = createTab(panePrograms, "Prg " + (i + 1), 26, 64);
            initTab(pnlProg, i);
        }
    }
}
