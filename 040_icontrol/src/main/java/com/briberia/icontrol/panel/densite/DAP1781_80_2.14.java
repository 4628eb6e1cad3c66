package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.event.ActionListener;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

/**
 * Panel for the bit stream metadata: a header row with program selection, coding mode and
 * dialnorm, above a tabbed pane of metadata combos. Every combo reports through the shared
 * selListener.
 */
public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent,
        ActionListener, TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {

    // ----------------------------------------------------------------
    // Bit stream metadata
    // ----------------------------------------------------------------

    private SelectionListenerImpl selListener;

    
    // GENERAL

    private JToggleButton[] btnMD_Gen_Programs;

    private ComboBox2 cmbMD_Gen_CodingMode;

    private ComboBox2 cmbMD_Gen_DialogLevel;

    private ComboBox2 cmbMD_Gen_XBSI1E;

    private ComboBox2 cmbMD_Gen_XBSI2E;

    private ComboBox2 cmbMD_Gen_HPFON;

    private ComboBox2 cmbMD_Gen_BWLPFON;

    private ComboBox2 cmbMD_Gen_LFELPFON;

    private ComboBox2 cmbMD_Gen_SUR90ON;

    private ComboBox2 cmbMD_Gen_SURATTON;

    private ComboBox2 cmbMD_Gen_DYNRNG1;

    private ComboBox2 cmbMD_Gen_COMPR1;

    private ComboBox2 cmbMD_Gen_RFPREMHON;

    private ComboBox2 cmbMD_Gen_BSMOD;

    private ComboBox2 cmbMD_Gen_CMIXLEV;

    private ComboBox2 cmbMD_Gen_SURMIXLEV;

    private ComboBox2 cmbMD_Gen_DSURMOD;

    private ComboBox2 cmbMD_Gen_COPYRIGHTB;

    private ComboBox2 cmbMD_Gen_ORIGBS;

    private ComboBox2 cmbMD_Gen_AUDPRODIE;

    private ComboBox2 cmbMD_Gen_MIXLEVEL;

    private ComboBox2 cmbMD_Gen_ROOMTYP;

    private ComboBox2 cmbMD_Gen_DMIXMOD;

    private ComboBox2 cmbMD_Gen_LTRTCMIXLV;

    private ComboBox2 cmbMD_Gen_LTRTSURMIXLEV;

    private ComboBox2 cmbMD_Gen_LOROCMIXLEV;

    private ComboBox2 cmbMD_Gen_LOROSURMIXLEV;

    private ComboBox2 cmbMD_Gen_DSUREXMOD;

    private ComboBox2 cmbMD_Gen_ADCONVTYPE;

    private String[] BIT_STREAM_MODE_VALS_TMP;

    private JLabel lblMD_CURR_SEG1_RATE;

    
    /**
     * Builds the general metadata view into pnl. Every combo is registered with this.selListener
     * as it is created, so selListener must be assigned before this runs, or the combos are
     * registered with whatever it holds then (null if unset).
     */
    private void buildMetaGenPanel(JPanel pnl) {
        JPanel buffer10;
        ComboBox2 cmb;
        // One flag value passed to every ComboBox2 here, so changing it changes the label style of
        // all of them at once.
        final int lblFlags = 0;
        
        // General details
        // -------------------------------------------------------

        MTComboBox cmb0 = null;

        int i;
        // Must stay even and btnCnt / 2 must not exceed 4, the depth of the 2x4 program grid; with
        // an odd count the split would put the extra button in the second column.
        final int btnCnt = 8;

        // The 12x1 header row: program combo at 0, rate label at 1, program grid across 2..4, then
        // coding mode at 7..8 and dialnorm at 9..10.
        JPanel panel_21 = createGroupPane(pnl, 12, 1, 0, 0, 1, 1, true);

        // Program selection
        cmb0 = (MTComboBox) insertItem(panel_21, "dMetaDataCurrSeg1PrgConf", "dMetaDataCurrSeg1PrgConf_INFO", 0, 0, 1, 1, 7);
        // The cast above assumes insertItem builds an MTComboBox for this key; any other component
        // type throws ClassCastException here.
        cmb0.setCellsForComponents(0, 1);
        cmb0.setUseInset(true);
        cmb0.setFramed(false);

        // Created with no text; it only reserves cell 1 beside the program combo, so whatever
        // fills it must keep this field reference.
        lblMD_CURR_SEG1_RATE = createLabel(1, SwingConstants.CENTER);
        panel_21.add(lblMD_CURR_SEG1_RATE, new MTGridLayoutConstraint(1, 0, 1, 1));

        JPanel prgPNL = createGroupPane(panel_21, "Program Select", 2, 4, 2, 0, 3, 1);

        btnMD_Gen_Programs = new JToggleButton[btnCnt];
        // Grouping the toggle buttons makes them mutually exclusive, so at most one program is
        // selected at a time.
        ButtonGroup bgrp = new ButtonGroup();
        // Buttons 1..4 fill the first column of the program grid, one per row.
        for (i = 0; i < btnCnt / 2; i++) {
            btnMD_Gen_Programs[i] = createJButton(String.valueOf(i + 1));
            prgPNL.add(btnMD_Gen_Programs[i], new MTGridLayoutConstraint(0, i, 1, 1));
            bgrp.add(btnMD_Gen_Programs[i]);
        }
        // Buttons 5..8 fill the second column; the row is rebased by btnCnt / 2, e.g. index 6
        // (label "7") lands at (1, 2).
        for (i = btnCnt / 2; i < btnCnt; i++) {
            btnMD_Gen_Programs[i] = createJButton(String.valueOf(i + 1));
            prgPNL.add(btnMD_Gen_Programs[i], new MTGridLayoutConstraint(1, i - (btnCnt / 2), 1, 1));
            bgrp.add(btnMD_Gen_Programs[i]);

        }

        panel_21.add(createSmallLabel("Coding Mode", SwingConstants.CENTER), new MTGridLayoutConstraint(7, 0, 1, 1));
        // The local alias keeps each block the same shape; the field keeps the reference for later
        // reads and updates.
        cmb = cmbMD_Gen_CodingMode = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(CODING_MODE_LFE, null, true);
        cmb.addSelectionListener(this.selListener);
        panel_21.add(cmb, new MTGridLayoutConstraint(8, 0, 1, 1));

        panel_21.add(createSmallLabel("Dialnorm", SwingConstants.CENTER), new MTGridLayoutConstraint(9, 0, 1, 1));
        cmb = cmbMD_Gen_DialogLevel = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(DIALNORM, null, true);
        cmb.addSelectionListener(this.selListener);
        panel_21.add(cmb, new MTGridLayoutConstraint(10, 0, 1, 1));

        // Tabbed panel
        // -------------------------------------------------------
        
        JTabbedPane md_InputTabbedPane = new JTabbedPane(); 
        md_InputTabbedPane.setFont(MTBeanConstants.fnt10);

        // The tabs take position 1 below the header group and span 3 in the last dimension.
        pnl.add(md_InputTabbedPane, new MTGridLayoutConstraint(0, 1, 1, 3) );

        
        JPanel pnlTab;

        // AudioProcessing 
        pnlTab = createTab(md_InputTabbedPane, "<HTML>Audio<BR>Processing</HTML>", 10, 8);

        pnlTab.add(createSmallLabel("Extended Bitstream Info1", SwingConstants.LEFT), new MTGridLayoutConstraint(0, 1, 1, 4));
        // Both extended bitstream info combos are filled from the same XBSI value list, so editing
        // that list changes both.
        cmb = cmbMD_Gen_XBSI1E = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(XBSI, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(0, 5, 1, 2));

        pnlTab.add(createSmallLabel("Extended Bitstream Info2", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1, 1, 4));
        cmb = cmbMD_Gen_XBSI2E = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(XBSI, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(1, 5, 1, 2));

        pnlTab.add(createSmallLabel("DC Highpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1, 1, 4));
        cmb = cmbMD_Gen_HPFON = new ComboBox2(false, lblFlags, 1, null, null);
        // The four filter and surround switches below all share the OFF_ON list, so their item
        // indices line up.
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(3, 5, 1, 2));

        pnlTab.add(createSmallLabel("Bandwidth Lowpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1, 1, 4));
        cmb = cmbMD_Gen_BWLPFON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(4, 5, 1, 2));

        pnlTab.add(createSmallLabel("LFE Lowpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1, 1, 4));
        cmb = cmbMD_Gen_LFELPFON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(5, 5, 1, 2));

        pnlTab.add(createSmallLabel("Surround 90\u00b0 Phase Shift", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1, 1, 4));
        cmb = cmbMD_Gen_SUR90ON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(6, 5, 1, 2));

        pnlTab.add(createSmallLabel("Surround Channel Attenuator", SwingConstants.LEFT), new MTGridLayoutConstraint(7, 1, 1, 4));
        cmb = cmbMD_Gen_SURATTON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(7, 5, 1, 2));

        
        // Dynamic Range		
        pnlTab = createTab(md_InputTabbedPane, "<HTML>Dynamic<BR>Range</HTML>", 10, 10);

        pnlTab.add(createSmallLabel("Line Mode Compression", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1, 1, 4));
        cmb = cmbMD_Gen_DYNRNG1 = new ComboBox2(false, lblFlags, 1, null, null);
        // Both compression combos take the same RF_MODE_COMPR_VALS list, so a change to that list
        // affects both.
        cmb.updateGui(RF_MODE_COMPR_VALS, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(1, 5, 1, 4));

        pnlTab.add(createSmallLabel("RF Mode Compression", SwingConstants.LEFT), new MTGridLayoutConstraint(2, 1, 1, 4));
        cmb = cmbMD_Gen_COMPR1 = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RF_MODE_COMPR_VALS, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(2, 5, 1, 4));

        pnlTab.add(createSmallLabel("RF Overmod. Protection", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1, 1, 4));
        cmb = cmbMD_Gen_RFPREMHON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(3, 5, 1, 4));

        
        // Bit Stream Mode		
        pnlTab = createTab(md_InputTabbedPane, "<HTML>Bitstream<BR>Info</HTML>", 10, 20);

        // A separate 8-entry array so the combo does not hold the shared constant itself.
        // arraycopy throws IndexOutOfBoundsException if BIT_STREAM_MODE_VALS has fewer than 8
        // entries, and any entries past 8 are left out. The String entries themselves are shared,
        // which is harmless since strings are immutable.
        BIT_STREAM_MODE_VALS_TMP = new String[8];
        System.arraycopy(BIT_STREAM_MODE_VALS, 0, BIT_STREAM_MODE_VALS_TMP, 0, BIT_STREAM_MODE_VALS_TMP.length);

        pnlTab.add(createSmallLabel("Bitstream Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(0, 1, 1, 7));
        cmb = cmbMD_Gen_BSMOD = new ComboBox2(false, lblFlags, 1, null, null);
        // Filled from the copy, not from BIT_STREAM_MODE_VALS.
        cmb.updateGui(BIT_STREAM_MODE_VALS_TMP, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(0, 8, 1, 11));

        pnlTab.add(createSmallLabel("Center Downmix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1, 1, 7));
        cmb = cmbMD_Gen_CMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(CMIXLEV, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(1, 8, 1, 11));

        pnlTab.add(createSmallLabel("Surr. Downmix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(2, 1, 1, 7));
        cmb = cmbMD_Gen_SURMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(SURMIXLEV, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(2, 8, 1, 11));

        pnlTab.add(createSmallLabel("Dolby Surr. Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1, 1, 7));
        cmb = cmbMD_Gen_DSURMOD = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(DSURMOD, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(3, 8, 1, 11));

        pnlTab.add(createSmallLabel("Copyright Bit", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1, 1, 7));
        cmb = cmbMD_Gen_COPYRIGHTB = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(COPYRIGHTB, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(4, 8, 1, 11));

        pnlTab.add(createSmallLabel("Original Bitstream", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1, 1, 7));
        cmb = cmbMD_Gen_ORIGBS = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(ORIGBS, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(5, 8, 1, 11));

        pnlTab.add(createSmallLabel("Audio Production Info", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1, 1, 7));
        cmb = cmbMD_Gen_AUDPRODIE = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(AUDPRODIE, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(6, 8, 1, 11));

        pnlTab.add(createSmallLabel("Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(7, 1, 1, 7));
        cmb = cmbMD_Gen_MIXLEVEL = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(MIXLEVEL, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(7, 8, 1, 11));

        pnlTab.add(createSmallLabel("Room Type", SwingConstants.LEFT), new MTGridLayoutConstraint(8, 1, 1, 7));
        cmb = cmbMD_Gen_ROOMTYP = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(ROOMTYP, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(8, 8, 1, 11));

        // Extended BSI
        buffer10 = createTab(md_InputTabbedPane, "<HTML>Extended<BR>BSI</HTML>", 10, 20);

        buffer10.add(createSmallLabel("Preferred Stereo Downmix", SwingConstants.LEFT), new MTGridLayoutConstraint(0, 1, 1, 8));
        cmb = cmbMD_Gen_DMIXMOD = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(DMIXMOD, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(0, 9, 1, 10));

        buffer10.add(createSmallLabel("Lt/Rt Center Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1, 1, 8));
        cmb = cmbMD_Gen_LTRTCMIXLV = new ComboBox2(false, lblFlags, 1, null, null);
        // The Lt/Rt and Lo/Ro center and surround combos all share RANGE_DB1, so their item
        // indices line up across all four.
        cmb.updateGui(RANGE_DB1, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(1, 9, 1, 10));

        buffer10.add(createSmallLabel("Lt/Rt Surround Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(2, 1, 1, 8));
        cmb = cmbMD_Gen_LTRTSURMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RANGE_DB1, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(2, 9, 1, 10));

        buffer10.add(createSmallLabel("Lo/Ro Center Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1, 1, 8));
        cmb = cmbMD_Gen_LOROCMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RANGE_DB1, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(3, 9, 1, 10));

        buffer10.add(createSmallLabel("Lo/Ro Surround Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1, 1, 8));
        cmb = cmbMD_Gen_LOROSURMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RANGE_DB1, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(4, 9, 1, 10));

        buffer10.add(createSmallLabel("Surround EX Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1, 1, 8));
        cmb = cmbMD_Gen_DSUREXMOD = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(DSUREXMOD, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(5, 9, 1, 10));

        buffer10.add(createSmallLabel("Converter Type", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1, 1, 8));
        cmb = cmbMD_Gen_ADCONVTYPE = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(ADCONVTYP, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(6, 9, 1, 10));
    }
    
}
