package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProvider;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel
implements IRD3801_0089Interface, OptionPanelListener, 
TextField2.Listener,
ActionListener, AFDSelectionListener,
MillisCountTimerClient,
CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface
{
    /**
     * Indexed as x, y, width, height when passed to setBounds.
     */
    private static final int[] IN_MONITOR_43_BOUNDS;
    private static final int[] IMAGE_MONITOR_169_BOUNDS;

    private XPanelUI inMonitor_HD_Panel_UI, outMonitor_HD_Panel_UI;

    private InputMonitor_AR inMonitor_HD, outMonitor_HD;

    private JPanel inMonitor_HD_Panel, outMonitor_HD_Panel, topMonitors_HD;
    
    private JLabel lblInAspect, lblInFormat;

    private MTComboBox cmbOut_HD, cmbOut_AR;
    private JLabel lblOutFormatLabel;

    private JTextField txtAFDValue;
    private JLabel lblAFD;
    private JButton btnAFDPreset;
    private JLabel lblAFdDetected;
    private JLabel lblAFdInserted;
    private JTabbedPane paneVideoOutput;
    private JTabbedPane paneVideoMetadata;
    private PanelGenGrapth panelGenGraph;
    private JLabel lblGen1Source, lblGen2Source,
                   lblProg1Metadata, lblProg2Metadata;
    private MTComboBox cmbCVBS;
    private JTextField lblMetaStatus;

    /**
     * Builds the "Video Output" tab. Input and output monitor previews sit on top, with AFD,
     * Metadata and CVBS sub-tabs below. Each device-bound control is tied to a parameter ID and
     * its matching _INFO ID. Exceptions from the helper calls are not caught here and abort the
     * whole build.
     */
    private void setupVideoOutput() throws Exception
    {
        // The row spans tile this tab. The captions take row 0, the monitors rows 1 to 11, and the
        // sub-tabs rows 12 to 33, which is 34 rows in total. The captions split the 24 columns
        // into two halves of 12.
        JPanel pnlVideoOut = insertTab(5, "Video Output" , 34 , 24);

        topMonitors_HD = new JPanel();
        topMonitors_HD.setLayout(new MTGridLayout(1, 2));
        pnlVideoOut.add(topMonitors_HD, new MTGridLayoutConstraint(1, 0, 11, 24));
        inMonitor_HD_Panel = new JPanel();
        outMonitor_HD_Panel = new JPanel();
        inMonitor_HD_Panel_UI = new XPanelUI();
        outMonitor_HD_Panel_UI = new XPanelUI();
        inMonitor_HD_Panel.setUI(inMonitor_HD_Panel_UI);
        outMonitor_HD_Panel.setUI(outMonitor_HD_Panel_UI);
        // Null layout is required because lblInAspect and lblInFormat are placed with setBounds;
        // any layout manager would overwrite those bounds on the next layout pass.
        inMonitor_HD_Panel.setLayout(null);
        // Null layout for the same reason: cmbOut_AR is positioned by setBounds.
        outMonitor_HD_Panel.setLayout(null);
        topMonitors_HD.add(inMonitor_HD_Panel,new MTGridLayoutConstraint(0, 0, 1, 1));
        topMonitors_HD.add(outMonitor_HD_Panel,new MTGridLayoutConstraint(0, 1, 1, 1));

        JLabel lblIn = new JLabel("Input");
        lblIn.setFont(MTBeanConstants.fnt10);
        lblIn.setHorizontalAlignment(JLabel.CENTER);
        pnlVideoOut.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 12));

        JLabel lblOut = new JLabel("Output");
        lblOut.setFont(MTBeanConstants.fnt10);
        lblOut.setHorizontalAlignment(JLabel.CENTER);
        pnlVideoOut.add(lblOut, new MTGridLayoutConstraint(0, 12, 1, 12));

        lblInAspect = new JLabel("16:9");
        lblInAspect.setHorizontalAlignment(JLabel.CENTER);
        lblInAspect.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblInAspect);
        // The label is inset 5 pixels from the monitor's left edge and is 10 pixels narrower,
        // leaving a 5-pixel margin on each side. A 200-pixel-wide monitor gives a 190-pixel label.
        // The array indices are used as x, y, width, height.
        lblInAspect.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
                             IMAGE_MONITOR_169_BOUNDS[1] + 3,
                             IMAGE_MONITOR_169_BOUNDS[2] - 10,
                             18);
        lblInFormat = new JLabel("Input");
        lblInFormat.setHorizontalAlignment(JLabel.CENTER);
        lblInFormat.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblInFormat);
        // The label's top sits at monitor top + height - 22, so the 18-pixel label ends 4 pixels
        // above the monitor's bottom edge. For example, with top 10 and height 120 the label spans
        // y 108 to 126, while the monitor ends at 130.
        lblInFormat.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5,
                             IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 +1,
                             IMAGE_MONITOR_169_BOUNDS[2] - 10,
                             18 );

        lblOutFormatLabel = new JLabel("Format");
        lblOutFormatLabel.setFont(MTBeanConstants.fnt10);
        outMonitor_HD_Panel.add(lblOutFormatLabel);

        cmbOut_HD = new MTComboBox();
        cmbOut_HD.setOpaque(true);
        cmbOut_HD.setFramed(false);
        cmbOut_HD.setUseInset(false);
        
        cmbOut_HD.setCellsForComponents(0, 1);
        cmbOut_HD.setParamID("dOutLineLen");
        cmbOut_HD.setParamIDInfo("dOutLineLen_INFO");
        // These combos are built by hand instead of through insertItem, so they are added to
        // components explicitly.
        components.add(cmbOut_HD);
        outMonitor_HD_Panel.add(cmbOut_HD);
        
        cmbOut_AR = new MTComboBox();
        cmbOut_AR.setOpaque(true);
        cmbOut_AR.setFramed(false);
        cmbOut_AR.setUseInset(false);
        
        cmbOut_AR.setParamID("vSDMonitorAR");
        cmbOut_AR.setParamIDInfo("vSDMonitorAR_INFO");
        components.add(cmbOut_AR);
        outMonitor_HD_Panel.add(cmbOut_AR);
        // Adding 5 to x and taking 5 off the width keeps the right edge at x + width of the 4:3
        // bounds. Only the left side is inset. The y value is a fixed 8 pixels, not derived from
        // the bounds.
        cmbOut_AR.setBounds(IN_MONITOR_43_BOUNDS[0] + 5,
                            8,
                            IN_MONITOR_43_BOUNDS[2] - 5,
                            18 );
                            
        // Each monitor gets its own provider instance instead of sharing one.
        AFDInputRatioImageProvider imageProvider = new AFDInputRatioImageProvider();
        AFDInputRatioImageProvider imageProvider2 = new AFDInputRatioImageProvider();
        inMonitor_HD = new InputMonitor_AR(imageProvider);
        outMonitor_HD = new InputMonitor_AR(imageProvider2);
        
        paneVideoOutput = new JTabbedPane();
        paneVideoOutput.setFont(MTBeanConstants.fnt10);
        pnlVideoOut.add(paneVideoOutput, new MTGridLayoutConstraint(12, 0, 22, 24));
        
        JPanel pnlAFD = createTab(paneVideoOutput, "AFD", 20, 10);
        // In this method, a final argument of 7 goes with an MTComboBox cast, 2 with MTCheckBox,
        // and 0 where the result is not treated as a combo.
        MTComboBox cmb = (MTComboBox)  insertItem(pnlAFD, "vArMode",  "vArMode_INFO", 
                                       0, 0, 3, 4, 7);
        cmb.setTitle("Mode");

        JPanel pnlAFDSettings = createGroupPane(pnlAFD, "Default settings", 1, 12, 0, 4, 3, 6);
        lblAFD = new JLabel(" Default");
        lblAFD.setFont(MTBeanConstants.fnt10);
        // The columns of this group add up to 12: the label uses 3, the text field 5 and the
        // button 4.
        pnlAFDSettings.add(lblAFD, new MTGridLayoutConstraint(0, 0, 1, 3));

        txtAFDValue = new JTextField();
        // 10 is SwingConstants.LEADING, so the text aligns to the leading edge for the component's
        // orientation.
        txtAFDValue.setHorizontalAlignment(10);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlAFDSettings.add(txtAFDValue, new MTGridLayoutConstraint(0, 3, 1, 5));
        btnAFDPreset = new JButton("Change...");
        // Only the left and right margins are zeroed. The button keeps its default height but
        // loses horizontal padding inside its 4-column cell.
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top,  0,
                                          btnAFDPreset.getMargin().bottom,  0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlAFDSettings.add(btnAFDPreset, new MTGridLayoutConstraint(0, 8, 1, 4));
        // Clicks are delivered to this panel's own ActionListener implementation.
        btnAFDPreset.addActionListener(this);
        
        JPanel pnlAFDConfig = createGroupPane(pnlAFD, "Config", 10, 1, 3, 0, 5, 4);
        cmb = (MTComboBox)  insertItem(pnlAFDConfig, "vAfdWssInsert",  "vAfdWssInsert_INFO", 
                                  0, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);
        cmb = (MTComboBox)  insertItem(pnlAFDConfig, "vAfdLineInsert",  "vAfdLineInsert_INFO", 
                                  5, 0, 5, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(7, 4);
        
        JPanel afdFlagsPanel = createGroupPane(pnlAFD, "Flags", 3, 2, 3, 4, 6, 6);
        insertItem(afdFlagsPanel, "vAfdPresence2222",  "vAfdPresence2222_INFO", 
                                      0, 0, 1, 2, 0);
        
        JLabel lbl = new JLabel(" Detected");
        lbl.setFont(MTBeanConstants.fnt10);
        // The Flags group uses three rows: the presence item on row 0, Detected on row 1 and
        // Inserted on row 2. Captions are in column 0 and values in column 1.
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lblAFdDetected = new JLabel();
        lblAFdDetected.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdDetected.setFont(MTBeanConstants.fnt10);
        lblAFdDetected.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdDetected, new MTGridLayoutConstraint(1, 1, 1, 1));

        lbl = new JLabel(" Inserted");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));
        lblAFdInserted = new JLabel();
        lblAFdInserted.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdInserted.setFont(MTBeanConstants.fnt10);
        lblAFdInserted.setHorizontalAlignment(JLabel.CENTER);
        afdFlagsPanel.add(lblAFdInserted, new MTGridLayoutConstraint(2, 1, 1, 1));

        cmb = (MTComboBox)  insertItem(pnlAFD, "dAspectConv169To43",  "dAspectConv169To43_INFO", 
                                  9, 4, 2, 6, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(10, 7);
        
        // The Metadata tab holds a single nested tabbed pane that fills its only cell.
        JPanel pnlMetadata = createTab(paneVideoOutput, "Metadata", 1, 1);
        
        paneVideoMetadata = new JTabbedPane();
        paneVideoMetadata.setFont(MTBeanConstants.fnt10);
        pnlMetadata.add(paneVideoMetadata, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlMetadata1 = createTab(paneVideoMetadata, "Metadata", 10, 8);
        
        JPanel ccGroupPanel = createGroupPane(pnlMetadata1, "Closed Captions", 3, 1, 0, 0, 4, 4);
        insertItem(ccGroupPanel, "dCCPresence",  "dCCPresence_INFO", 
                                      0, 0, 1, 1, 0);
        cmb = (MTComboBox)  insertItem(ccGroupPanel, "vCCInsert",  "vCCInsert_INFO", 
                                       1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);

        cmb = (MTComboBox)  insertItem(ccGroupPanel, "vChipInsert",  "vChipInsert_INFO", 
                                       2, 0, 1, 1, 7);
        cmb.setFramed(false);

        JPanel tcPanel = createGroupPane(pnlMetadata1, "Timecode", 4, 2, 4, 0, 5, 4);
        cmb = (MTComboBox)  insertItem(tcPanel, "vTCInsertLine",  "vTCInsertLine_INFO", 
                                       1, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        cmb = (MTComboBox)  insertItem(tcPanel, "dVITCDoubleLine",  "dVITCDoubleLine_INFO", 
                                       2, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        // This combo is added after rows 1 and 2 but lands on row 0. Position comes only from the
        // constraint, not from call order.
        cmb = (MTComboBox)  insertItem(tcPanel, "vTCInsert",  "vTCInsert_INFO", 
                                       0, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        cmb = (MTComboBox)  insertItem(tcPanel, "vTCOffset",  "vTCOffset_INFO", 
                                       3, 0, 1, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        addTeletext(pnlMetadata1);

        JPanel pnlDolby = createTab(paneVideoMetadata, "Dolby", 20, 8);
        JPanel pnlDolby_InsertConfig = createGroupPane(pnlDolby, "Inserter Config", 5, 1, 0, 0, 13, 3);
        
        cmb = (MTComboBox)  insertItem(pnlDolby_InsertConfig, "dMetaDataInsert",  "dMetaDataInsert_INFO", 
                                       0, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox)  insertItem(pnlDolby_InsertConfig, "dSDIDLine",  "dSDIDLine_INFO", 
                                       1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        cmb = (MTComboBox)  insertItem(pnlDolby_InsertConfig, "dDolbyMdSource",  "dDolbyMdSource_INFO", 
                                       2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 3);
        
        JPanel pnlDolby_Dialnorm = createGroupPane(pnlDolby_InsertConfig, "Dialnorm Override", 2, 1, 3, 0, 2, 1);
        // The cast goes through Object so that it compiles against insertItem's declared return
        // type. If the item built for this ID is not an MTCheckBox, it fails at run time with
        // ClassCastException.
        MTCheckBox chk = (MTCheckBox) (Object) insertItem(pnlDolby_Dialnorm, DMIX_OU_CH[0], DMIX_OU_CH_INFO[0], 
                                       0,0, 1, 1, 2);
        chk.setFramed(false);
        
        chk = (MTCheckBox) (Object) insertItem(pnlDolby_Dialnorm, DMIX_OU_CH[1], DMIX_OU_CH_INFO[1], 
                                       1, 0, 1, 1, 2);
        chk.setFramed(false);

        JPanel pnlDolby_GenConfig = createGroupPane(pnlDolby, "Generator Config", 5, 10, 13, 0, 7, 8);
        lbl = createJLabel("Program 1");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        // Program 1 controls use columns 2 to 4 and Program 2 controls use columns 6 to 8. Each
        // row's caption uses columns 0 and 1.
        pnlDolby_GenConfig.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 3));

        lbl = createJLabel("Program 2");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDolby_GenConfig.add(lbl, new MTGridLayoutConstraint(0, 6, 1, 3));
        
        lbl = createJLabel("Profile");
        pnlDolby_GenConfig.add(lbl, new MTGridLayoutConstraint(1, 0, 2, 2));
        
        cmb = (MTComboBox)  insertItem(pnlDolby_GenConfig, "dGen1Profile",  "dGen1Profile_INFO", 
                                       1, 2, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        cmb = (MTComboBox)  insertItem(pnlDolby_GenConfig, "dGen2Profile",  "dGen2Profile_INFO", 
                                       1, 6, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        lbl = createJLabel("Dialnorm");
        pnlDolby_GenConfig.add(lbl, new MTGridLayoutConstraint(3, 0, 2, 2));
        
        cmb = (MTComboBox)  insertItem(pnlDolby_GenConfig, "dDialNorm",  "dDialNorm_INFO", 
                                       3, 2, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        cmb = (MTComboBox)  insertItem(pnlDolby_GenConfig, "dDialNorm2",  "dDialNorm2_INFO", 
                                       3, 6, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        panelGenGraph = new PanelGenGrapth();
        
        // On this grid, the Audio 1 labels sit at rows 1 and 4 and the Audio 2 labels at rows 8
        // and 11, all in columns 0 to 2. The program metadata labels sit at column 5, level with
        // each pair.
        panelGenGraph.setLayout(new MTGridLayout(14, 10));
        pnlDolby.add(panelGenGraph, new MTGridLayoutConstraint(0, 3, 13, 5));

        lbl = createLabel(0, 0);
        lbl.setText("Audio 1");
        panelGenGraph.add(lbl, new MTGridLayoutConstraint(1, 0, 2, 3));
        lblGen1Source = createLabel(0, 0);
        lblGen1Source.setText("Audio 1");
        panelGenGraph.add(lblGen1Source, new MTGridLayoutConstraint(4, 0, 3, 3));
        lbl = createLabel(0, 0);
        lbl.setText("Audio 2");
        panelGenGraph.add(lbl, new MTGridLayoutConstraint(8, 0, 2, 3));
        lblGen2Source = createLabel(0, 0);
        lblGen2Source.setText("Audio 2");
        panelGenGraph.add(lblGen2Source, new MTGridLayoutConstraint(11, 0, 3, 3));

        lblProg1Metadata = createLabel(0, 0);
        lblProg1Metadata.setText("<HTML>Program1<br>Metadata</HTML>");
        panelGenGraph.add(lblProg1Metadata, new MTGridLayoutConstraint(2, 5, 3, 3));
        
        lblProg2Metadata = createLabel(0, 0);
        lblProg2Metadata.setText("<HTML>Program2<br>Metadata</HTML>");
        panelGenGraph.add(lblProg2Metadata, new MTGridLayoutConstraint(9, 5, 3, 3));
        
        JPanel pnlDolbyStatus = createTab(paneVideoMetadata, "Dolby Status", 12, 8);
        // Rows in this group step by 20: the config status at 0, then 20, 40, 60, 80 and 100. Each
        // line is 18 rows tall, leaving a 2-row gap before the next. Column 3 starts the Program 1
        // block and column 7 starts Program 2; labels use columns 0 to 2.
        JPanel pnlDolby_MetaStatus = createGroupPane(pnlDolbyStatus, "Dolby Metadata Status", 140, 10, 0, 0, 9, 8);
        lbl = createJLabel("Metadata Source");
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(20, 0, 18, 3));
        lblMetaStatus = new JTextField();
        lblMetaStatus.setFont(MTBeanConstants.fnt10);
        lblMetaStatus.setHorizontalAlignment(JLabel.CENTER);
        lblMetaStatus.setEditable(false);
        // The field is read-only, so the text can be selected but not changed.
        pnlDolby_MetaStatus.add(lblMetaStatus, new MTGridLayoutConstraint(20, 3, 18, 7));

        lbl = createJLabel("Coding Type");
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(60, 0, 18, 3));
        lbl = createJLabel("LFE On");
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(80, 0, 18, 3));
        lbl = createJLabel("Dialnorm");
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(100, 0, 18, 3));
        MTLabelStatus lblStatus = createLabelStatus("dDolbyProgConfig",  "dDolbyProgConfig_INFO", 
                                       2, 3);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(0, 2, 18, 6));

        lbl = createJLabel("Program 1");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(40, 3, 18, 3));
        lbl = createJLabel("Program 2");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDolby_MetaStatus.add(lbl, new MTGridLayoutConstraint(40, 7, 18, 3));
        
        // Each of these ID arrays and its _INFO twin is read at indices 0 and 1. Both arrays need
        // at least two entries, kept in the same order.
        lblStatus = createLabelStatus(DOLBY_PRG_CODING_MODE[0],  DOLBY_PRG_CODING_MODE_INFO[0], 
                                       0, 1);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(60, 3, 18, 3));        
        lblStatus = createLabelStatus(DOLBY_PRG_CODING_MODE[1],  DOLBY_PRG_CODING_MODE_INFO[1], 
                                       0, 1);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(60, 7, 18, 3));

        // Same detour through Object as the checkbox casts. The item must really be an
        // MTOneImageStatus, or the cast throws.
        MTOneImageStatus st = (MTOneImageStatus) (Object) insertItem(pnlDolby_MetaStatus, DOLBY_PRG_LFE[0], 
                                                DOLBY_PRG_LFE_INFO[0], 80, 4, 19, 1, 0);
        st.setShowImageOnly(true);
        st = (MTOneImageStatus) (Object) insertItem(pnlDolby_MetaStatus, DOLBY_PRG_LFE[1], 
                                                DOLBY_PRG_LFE_INFO[1], 80, 8, 19, 1, 0);
        st.setShowImageOnly(true);

        lblStatus = createLabelStatus(DOLBY_PRG_DIALNORM[0],  DOLBY_PRG_DIALNORM_INFO[0], 
                                       0, 1);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(100, 3, 18, 3));
        lblStatus = createLabelStatus(DOLBY_PRG_DIALNORM[1],  DOLBY_PRG_DIALNORM_INFO[1], 
                                       0, 1);
        pnlDolby_MetaStatus.add(lblStatus, new MTGridLayoutConstraint(100, 7, 18, 3));

        JPanel pnlCVBS = createTab(paneVideoOutput, "CVBS", 18, 12);
        
        cmb = (MTComboBox)  insertItem(pnlCVBS, "vCVBSBlankingMode",  "vCVBSBlankingMode_INFO", 
                                       0, 0, 2, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);

        cmb = (MTComboBox)  insertItem(pnlCVBS, "vCVBSLumaRange",  "vCVBSLumaRange_INFO", 
                                       2, 0, 2, 9, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(30, 63);

        cmb = (MTComboBox)  insertItem(pnlCVBS, "vNTSCSetup",  "vNTSCSetup_INFO", 
                                       4, 0, 2, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 2);
        
        cmbCVBS = (MTComboBox)  insertItem(pnlCVBS, "dCVBSMonitorAR",  "dCVBSMonitorAR_INFO", 
                                       6, 0, 2, 7, 7);
        cmbCVBS.setFramed(false);
        cmbCVBS.setCellsForComponents(5, 2);

    }
}
