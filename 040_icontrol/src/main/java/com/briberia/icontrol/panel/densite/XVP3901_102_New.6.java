package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProviderSMPTE2160;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

/**
 * Collapsible device panel that builds the ARC, masks, AFD and de-interlacer tabs. It implements
 * the listener interfaces itself so its own controls can report back to it.
 */
public class XVP3901_102_New extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, XVP3901_0102Interface,
        ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener,
        BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener,
        ItemListener, ChangeListener, PresetNameDialog.PresetNameDialogParent
{    
    private static final MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);

	/**
	 * Origin and size {x, y, width, height} of the 4:3 monitor area. The null-layout monitor
	 * panels offset their hand-placed children from it, so changing it moves those children too.
	 */
	private static final int[] IMAGE_MONITOR_43_BOUNDS = { 10, 5, 138, 136 };
    
    private BeanConfirmationListenerImpl confirmatonListener;
    private SelectionListenerImpl selListener;
    private JPanel pnl_HD_ARC_1;
    private JPanel topMonitors_HD;
    private JPanel inMonitor_HD_Panel;
    private JPanel outMonitor_HD_Panel;
    private XPanelUI inMonitor_HD_Panel_UI;
    private XPanelUI outMonitor_HD_Panel_UI;
    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;
    private SpinButton3 hd_spin_vcrop;
    private SpinButton3 hd_spin_line;
    private SpinButton3 hd_spin_hcrop;
    private SpinButton3 hd_spin_col;
    private SpinButton3 hd_spin_side_lbox;
    private SpinButton3 hd_spin_ana;
    private MTLockToggleButton lockVcrop_HD, lockHcrop_HD, lockAna_HD, lockSideLbox_HD;
    private MTCheckBox centerVcrop_HD, centerHcrop_HD;
    private SpinButton spin_maskRight_HD, spin_maskLeft_HD, spin_maskTop_HD, spin_maskBottom_HD;
    /**
     * Four mask values, all starting at zero, that updateMask_HD hands to the output monitor.
     */
    private int[] mask_HD = { 0, 0, 0, 0 }; 
    private MTComboBox cmbAFD_HD;
    private MTComboBox cmbOut_HD;
    private JLabel lblOutAR_HD, lblInFormat_HD;
    private RangeControlledImpl rcImpl;
    private ToggleGroup presetsToggle_HD;    
    private JTabbedPane pane_HD;    
    protected JButton btnAFDPreset;
    protected JTextField txtAFDValue;
    protected JLabel lblAFD;
    
    private JLabel lblOutFormat_HD;
    private JLabel lblAFdInserted;
    private JLabel lblAFdDetected;
    private ComboBox2 toggleOutPos;
    private JPanel pnlAFD_HD;
    private JPanel pnlAFD;
    
    /**
     * Needs selListener, confirmatonListener and rcImpl set before it runs, because they are
     * registered on controls here. In pnlHD_ARC, constraints read as row, column, height, width:
     * the labels take row 0, the monitors rows 1-12 and the tabs rows 13-33.
     */
    private void setupVideoOutput(JPanel pnlHD_ARC) throws Exception {
        pane_HD = new JTabbedPane();
        pnlHD_ARC.add(pane_HD, new MTGridLayoutConstraint(13, 0, 21, 2));
        pane_HD.setFont(MTBeanConstants.fnt10);

        // ARC Tab
        pnl_HD_ARC_1 = new JPanel();
        pane_HD.addTab("ARC", pnl_HD_ARC_1); 
        // In this 2x3 grid, row 0 holds Input (columns 0-1) and Output (column 2). Row 1 holds the
        // presets (column 0) and Masks (columns 1-2), which are added further down.
        pnl_HD_ARC_1.setLayout(new MTGridLayout(2, 3));

        final JPanel inputGrp = createGroupPane(pnl_HD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
        final JPanel outputGrp = createGroupPane(pnl_HD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);

        // Input Vertical Crop
        hd_spin_vcrop = new SpinButton3(true, true, "V Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        // Casting through Object compiles whatever insertItem declares as its return type. A
        // mismatch with what insertItem builds only fails at run time, with a ClassCastException.
        lockVcrop_HD = (MTLockToggleButton)(Object)insertItem(hd_spin_vcrop.getInsidePanel(), "vVcropLock", "vVcropLock_INFO", 0, 3, 1, 1, 19);
        lockVcrop_HD.setCategory(0);
        inputGrp.add(hd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
        hd_spin_vcrop.addDoubleRangeControlledListener(this);

        // Input Vertical Offset
        hd_spin_line = new SpinButton3(true, true, "Tilt (Lines)", true, false, 6, 4, 0, 0, 3, 3);
        // The centre check box sits inside the Tilt spinner's panel, and the lock sits inside the
        // crop spinner's panel.
        centerVcrop_HD = (MTCheckBox)(Object)insertItem(hd_spin_line.getInsidePanel(), "vVcropCenter", "vVcropCenter_INFO", 3, 1, 3, 2, 2);
        centerVcrop_HD.setFramed(false);
        // The spinners fill the 18x12 input grid: rows 0-6 and 7-17 (7 + 11 = 18), columns 0-5 and
        // 6-11.
        inputGrp.add(hd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
        hd_spin_line.addDoubleRangeControlledListener(this);

        // Input Horizontal Crop
        hd_spin_hcrop = new SpinButton3(true, true, "H Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockHcrop_HD = (MTLockToggleButton)(Object)insertItem(hd_spin_hcrop.getInsidePanel(), "vHcropLock", "vHcropLock_INFO", 0, 3, 1, 1, 19);
        lockHcrop_HD.setCategory(0);
        inputGrp.add(hd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
        hd_spin_hcrop.addDoubleRangeControlledListener(this);

        // Input Horizontal Offset
        hd_spin_col = new SpinButton3(true, true, "Pan (Pixels)", true, false, 6, 4, 0, 0, 3, 3);
        centerHcrop_HD = (MTCheckBox)(Object)insertItem(hd_spin_col.getInsidePanel(), "vHcropCenter", "vHcropCenter_INFO", 3, 1, 3, 2, 2);
        centerHcrop_HD.setFramed(false);
        inputGrp.add(hd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
        hd_spin_col.addDoubleRangeControlledListener(this);

        // Output Side Letter/Pillar Boxes
        hd_spin_side_lbox = new SpinButton3(true, true, "Side Panels (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockSideLbox_HD = (MTLockToggleButton)(Object)insertItem(hd_spin_side_lbox.getInsidePanel(), "vHVSizeLock", "vHVSizeLock_INFO", 0, 3, 1, 1, 19);
        lockSideLbox_HD.setCategory(0);
        // The output grid has 18 rows, filled by Side Panels (7), Anamorphism (7) and Position
        // (4).
        outputGrp.add(hd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
        hd_spin_side_lbox.addDoubleRangeControlledListener(this);

        // Output Anamorphism      
        hd_spin_ana = new SpinButton3(true, true, "Anamorphism (%)", true, false, 1, 4, 0, 0, 1, 3);
        lockAna_HD = (MTLockToggleButton)(Object)insertItem(hd_spin_ana.getInsidePanel(), "vAnaLock", "vAnaLock_INFO", 0, 3, 1, 1, 19);
        lockAna_HD.setCategory(0);
        outputGrp.add(hd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
        hd_spin_ana.addDoubleRangeControlledListener(this);

        // output position      
        toggleOutPos = new ComboBox2(false, 2, 3, null, "Position");
        // The same selListener also receives the ARC preset toggle's selections.
        toggleOutPos.addSelectionListener(selListener);
        outputGrp.add(toggleOutPos,new MTGridLayoutConstraint( 14, 0, 4, 6));

        AFDInputRatioImageProviderSMPTE2160 imageProvider = new AFDInputRatioImageProviderSMPTE2160();
        inMonitor_HD = new InputMonitor_AR(imageProvider);
        inMonitor_HD.setPaint(Color.BLUE);

        outMonitor_HD = new OutputMonitor_AR();
        // Links the monitors so the output monitor can be reached from the input monitor.
        // updateMask_HD relies on this by repainting the input monitor after setting masks on the
        // output monitor.
        inMonitor_HD.setOutputMonitor(outMonitor_HD);

        topMonitors_HD = new JPanel(new MTGridLayout(1, 2));
        pnlHD_ARC.add(topMonitors_HD, new MTGridLayoutConstraint(1, 0, 12, 2));

        // With a null layout, each child shows only where setBounds puts it.
        inMonitor_HD_Panel = new JPanel(null);
        outMonitor_HD_Panel = new JPanel(null);

        inMonitor_HD_Panel_UI = new XPanelUI();
        outMonitor_HD_Panel_UI = new XPanelUI();

        inMonitor_HD_Panel.setUI(inMonitor_HD_Panel_UI);
        outMonitor_HD_Panel.setUI(outMonitor_HD_Panel_UI);

        topMonitors_HD.add(inMonitor_HD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
        topMonitors_HD.add(outMonitor_HD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));

        // input AFD combo
        JLabel lblAspect_HD = new JLabel("AFD Mode");
        lblAspect_HD.setFont(MTBeanConstants.fnt10);
            inMonitor_HD_Panel.add(lblAspect_HD);
        // This gives x = 15, y = 8, size 50x18. The combo below starts at x = 70 and is 138 - 65 =
        // 73 wide, so it ends at 143, 5 px inside the monitor's right edge at 148.
        lblAspect_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 50, 18);

        cmbAFD_HD = new MTComboBox();
        cmbAFD_HD.setFramed(false);
        cmbAFD_HD.setUseInset(false);
        cmbAFD_HD.setCellsForComponents(0, 1);
        cmbAFD_HD.setParamID("dAFDMode2");
        cmbAFD_HD.setParamIDInfo("dAFDMode2_INFO");
        // Hand-built beans are put into the inherited components list alongside their parameter
        // IDs, as they do not go through insertItem.
        components.add(cmbAFD_HD);
        inMonitor_HD_Panel.add(cmbAFD_HD);
        cmbAFD_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 60, IMAGE_MONITOR_43_BOUNDS[1] + 3, IMAGE_MONITOR_43_BOUNDS[2] - 65, 18);
        // In this method, only the AFD mode combo gets the confirmation listener.
        cmbAFD_HD.setBeanConfirmationListener(confirmatonListener);

        // output format
		outMonitor_HD_Panel.setOpaque(false);

        cmbOut_HD = new MTComboBox();
        cmbOut_HD.setOpaque(true);
        cmbOut_HD.setFramed(false);
        cmbOut_HD.setUseInset(false);
        cmbOut_HD.setCellsForComponents(0, 1);
        cmbOut_HD.setParamID("vOutFormat");
        cmbOut_HD.setParamIDInfo("vOutFormat_INFO");
        components.add(cmbOut_HD);
        outMonitor_HD_Panel.add(cmbOut_HD);
        lblOutFormat_HD = new JLabel("Format");
        lblOutFormat_HD.setFont(MTBeanConstants.fnt10);
        outMonitor_HD_Panel.add(lblOutFormat_HD);

        lblOutAR_HD = new JLabel("16:9");
        lblOutAR_HD.setHorizontalAlignment(SwingConstants.CENTER);
        lblOutAR_HD.setFont(MTBeanConstants.fnt10);
        JLabel lblOutAR = new JLabel("Aspect ratio:");
        lblOutAR.setFont(MTBeanConstants.fnt10);
        outMonitor_HD_Panel.add(lblOutAR);
        // Same spot as the AFD Mode label, but 70 px wide, in the output monitor panel.
        lblOutAR.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 70, 18);

        lblInFormat_HD = new JLabel("Input");
        lblInFormat_HD.setHorizontalAlignment(SwingConstants.CENTER);
        lblInFormat_HD.setFont(MTBeanConstants.fnt10);
        inMonitor_HD_Panel.add(lblInFormat_HD);
            
        // Must run after pnl_HD_ARC_1 and rcImpl exist, since it adds the Masks group there and
        // registers rcImpl.
        setupMasksTab_HD();

        // Tabs are appended in call order, so this sequence sets the tab order after ARC.
        addHDTiming();
        setupAdvTab_HD();
        addHDMetaPanel();
        addAFDPanel();
        addDeinterlanerPanel();
        
		presetsToggle_HD = new ToggleGroup("ARC Presets", 5, true);
		presetsToggle_HD.setFramed(true);
			pnl_HD_ARC_1.add(presetsToggle_HD, PRESET_CONSTRAINT);
    
        presetsToggle_HD.addSelectionListener(selListener);

        // labels
        JLabel lblIn = new JLabel("Input");
        lblIn.setFont(MTBeanConstants.fnt10);
        lblIn.setHorizontalAlignment(SwingConstants.CENTER);
        pnlHD_ARC.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 1));

		JLabel lblOut = new JLabel("Output");
		lblOut.setFont(MTBeanConstants.fnt10);
			lblOut.setHorizontalAlignment(SwingConstants.CENTER);
			pnlHD_ARC.add(lblOut, new MTGridLayoutConstraint(0, 1, 1, 1));
    }
    
    private void addDeinterlanerPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(9, 6));
        pane_HD.addTab("De-interlacer", pnl); 

        MTComboBox cmb = (MTComboBox)insertItem(pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 2);
        cmb = (MTComboBox)insertItem(pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 2);
    }
    
    private void addAFDPanel() throws Exception {
        pnlAFD_HD = new JPanel();
        pnlAFD_HD.setLayout(new MTGridLayout(12, 10));
        pane_HD.addTab("AFD", pnlAFD_HD); 
        
        // Default settings
        
        pnlAFD = createGroupPane(pnlAFD_HD, "Default settings", 1, 12, 0, 0, 2, 10);
        lblAFD = new JLabel(" Default");
			lblAFD.setFont(MTBeanConstants.fnt10);
			pnlAFD.add(lblAFD, new MTGridLayoutConstraint(0, 0, 1, 2));
        
        txtAFDValue = new JTextField();
        txtAFDValue.setHorizontalAlignment(SwingConstants.LEADING);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(txtAFDValue, new MTGridLayoutConstraint(0, 2, 1, 3));
        
        btnAFDPreset = new JButton("Change...");
        // Keeps the default top and bottom margins but drops left and right, so the text fits its
        // two-column cell.
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top, 0, btnAFDPreset.getMargin().bottom, 0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlAFD.add(btnAFDPreset, new MTGridLayoutConstraint(0, 5, 1, 2));    
        btnAFDPreset.addActionListener(this);
                
        MTCheckBox chk = (MTCheckBox)(Object)insertItem(pnlAFD, "dAFDKeepLast", "dAFDKeepLast_INFO", 0, 7, 1, 4, 2);
            chk.setFramed(false);
       
        // Config
        
        final JPanel afdPanel = createGroupPane(pnlAFD_HD, "Config", 5, 1, 2, 0, 8, 5);
        InsetPanel inset = new InsetPanel(0, 2, 0, 2);
        MTOneImageStatus onImageSt = new MTOneImageStatus();
            addInInset(afdPanel, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));
        MTComboBox cmb = (MTComboBox)insertItem(afdPanel, "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
            cmb.setFramed(false);
            cmb.setUseInset(true, false);
            cmb.setCellsForComponents(2, 1);
        cmb = (MTComboBox)insertItem(afdPanel, "dAFDInsertionLine_HD", "dAFDInsertionLine_HD_INFO", 2, 0, 1, 1, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(2, 1);
            cmb.setUseInset(true, false);
        cmb = (MTComboBox)insertItem(afdPanel, "dAFDInsertion_HD", "dAFDInsertion_HD_INFO", 3, 0, 1, 1, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(2, 1);
            cmb.setUseInset(true, false);
        
        // Flags
        
        final JPanel afdFlagsPanel = createGroupPane(pnlAFD_HD, "Flags", 2, 2, 2, 5, 3, 5);   
        
        JLabel lbl = new JLabel(" Detected");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        // Starts with no text. The lowered bevel keeps the cell visible while it is empty.
        lblAFdDetected = new JLabel();
        lblAFdDetected.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdDetected.setFont(MTBeanConstants.fnt10);
        lblAFdDetected.setHorizontalAlignment(SwingConstants.CENTER);
        afdFlagsPanel.add(lblAFdDetected, new MTGridLayoutConstraint(0, 1, 1, 1));
        
        lbl = new JLabel(" Inserted");
        lbl.setFont(MTBeanConstants.fnt10);
        afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lblAFdInserted = new JLabel();
        lblAFdInserted.setBorder(BorderFactory.createLoweredBevelBorder());
        lblAFdInserted.setFont(MTBeanConstants.fnt10);
        lblAFdInserted.setHorizontalAlignment(SwingConstants.CENTER);
        afdFlagsPanel.add(lblAFdInserted, new MTGridLayoutConstraint(1, 1, 1, 1));
    }

    private void setupMasksTab_HD()
    {
        final JPanel pnlMasks = createGroupPane(pnl_HD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);
        final JPanel horz = createGroupPane(pnlMasks, "Horizontal", 2, 1, 0, 0, 1, 1);
        final JPanel vert = createGroupPane(pnlMasks, "Vertical", 2, 1, 0, 1, 1, 1);

        spin_maskLeft_HD = new SpinButton(true, "Left (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
            horz.add(spin_maskLeft_HD, new MTGridLayoutConstraint(0, 0, 1, 1));
        spin_maskLeft_HD.addRangeControlledListener(rcImpl);
       
        spin_maskRight_HD = new SpinButton(true, "Right (Pixels)", true, false, 1, 1, 0, 0, 1, 1);
            horz.add(spin_maskRight_HD, new MTGridLayoutConstraint(1, 0, 1, 1));
        spin_maskRight_HD.addRangeControlledListener(rcImpl);
       
        spin_maskTop_HD = new SpinButton(true, "Top (Lines)", true, false, 1, 1, 0, 0, 1, 1);
            vert.add(spin_maskTop_HD, new MTGridLayoutConstraint(0, 0, 1, 1));
        spin_maskTop_HD.addRangeControlledListener(rcImpl);
       
        spin_maskBottom_HD = new SpinButton(true, "Bottom (Lines)", true, false, 1, 1, 0, 0, 1, 1);
            vert.add(spin_maskBottom_HD, new MTGridLayoutConstraint(1, 0, 1, 1));
        spin_maskBottom_HD.addRangeControlledListener(rcImpl);
       
        // Horizontal masks (left, right) are bounded at 256 and vertical ones (top, bottom) at
        // 150. All four start at 0 with the same 2.0 step argument.
        spin_maskLeft_HD.updateGui(0.0, 256.0, 2.0, 4, 0.0, null, true);
        spin_maskTop_HD.updateGui(0.0, 150.0, 2.0, 4, 0.0, null, true);
       
       spin_maskRight_HD.updateGui(0.0, 256.0, 2.0, 4, 0.0, null, true);
       spin_maskBottom_HD.updateGui(0.0, 150.0, 2.0, 4, 0.0, null, true);
    }
    
    private void updateMask_HD() {
    	outMonitor_HD.setMasks(mask_HD);
        inMonitor_HD.repaint();
     }
    
    /**
     * invalidate comes after validate, so the combo is left marked for another layout pass.
     */
    private void refresh(MTComboBox bean)
    {
    	bean.processAllData();
    	bean.validate();
    	bean.invalidate();
    }
}
