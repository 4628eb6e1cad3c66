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
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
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
import javax.swing.event.ChangeListener;

/**
 * Control panel whose shown part builds the "Video Output (HD)" tab: two aspect-ratio monitors on
 * top and a tabbed pane of settings beneath.
 */
public class XVP3901_102 extends MultiMenuCollapsablePanel
		implements XVP1801_0073Interface, ActionListener, OptionPanelListener, AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener {

	/**
	 * Row 1, column 0 of the 2x3 ARC grid, the one cell the Input, Output and Masks groups leave
	 * empty.
	 */
	private static final MTGridLayoutConstraint PRESET_CONSTRAINT = new MTGridLayoutConstraint(1, 0, 1, 1);

	/**
	 * Reference rectangle for widgets placed by absolute position inside the monitor panels; only
	 * the first three entries are read.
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
	private MTLockToggleButton lockVcrop_HD;
	private MTLockToggleButton lockHcrop_HD;
	private MTLockToggleButton lockAna_HD;
	private MTLockToggleButton lockSideLbox_HD;
	private MTCheckBox centerVcrop_HD;
	private MTCheckBox centerHcrop_HD;
	private SpinButton spin_maskRight_HD;
	private SpinButton spin_maskLeft_HD;
	private SpinButton spin_maskTop_HD;
	private SpinButton spin_maskBottom_HD;
	/**
	 * Mask sizes start at zero and are handed to the output monitor by updateMask_HD.
	 */
	private int[] mask_HD = { 0, 0, 0, 0 };

	private MTComboBox cmbAFD_HD;
	private MTComboBox cmbOut_HD;
	private JLabel lblOutAR_HD;

	private JLabel lblInFormat_HD;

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
	 * Adds the "De-interlacer" tab; it must run after pane_HD exists, and tabs appear in call
	 * order.
	 */
	private void addDeinterlanerPanel() throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(9, 6));
		pane_HD.addTab("De-interlacer", pnl);

		MTComboBox cmb = (MTComboBox) insertItem(pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);
		cmb = (MTComboBox) insertItem(pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);
	}
	/**
	 * Adds the "AFD" tab and fills fields that other methods read, so it must run before any of
	 * them is used.
	 */
	private void addAFDPanel() throws Exception {
		pnlAFD_HD = new JPanel();
		pnlAFD_HD.setLayout(new MTGridLayout(12, 10));
		pane_HD.addTab("AFD", pnlAFD_HD);

		// The 12x10 grid is split as rows 0-1 full width for defaults, then rows 2-9 with Config
		// in columns 0-4 and Flags in columns 5-9.
		pnlAFD = createGroupPane(pnlAFD_HD, "Default settings", 1, 12, 0, 0, 2, 10);
			lblAFD = new JLabel(" Default");
			lblAFD.setFont(MTBeanConstants.fnt10);
			pnlAFD.add(lblAFD, new MTGridLayoutConstraint(0, 0, 1, 2));

			txtAFDValue = new JTextField();
			txtAFDValue.setHorizontalAlignment(JTextField.LEADING);
			txtAFDValue.setFont(MTBeanConstants.fnt10);
			pnlAFD.add(txtAFDValue, new MTGridLayoutConstraint(0, 2, 1, 3));

			btnAFDPreset = new JButton("Change...");
			// Keeps the vertical margins but removes the horizontal ones, so the label fits the
			// two columns the button gets.
			btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top, 0, btnAFDPreset.getMargin().bottom, 0));
			btnAFDPreset.setFont(MTBeanConstants.fnt10);
			pnlAFD.add(btnAFDPreset, new MTGridLayoutConstraint(0, 5, 1, 2));
			btnAFDPreset.addActionListener(this);

			MTCheckBox chk = (MTCheckBox) (Object) insertItem(pnlAFD, "dAFDKeepLast", "dAFDKeepLast_INFO", 0, 7, 1, 4, 2);
			chk.setFramed(false);

		JPanel afdPanel = createGroupPane(pnlAFD_HD, "Config", 5, 1, 2, 0, 8, 5);
			InsetPanel inset = new InsetPanel(0, 2, 0, 2);
			MTOneImageStatus onImageSt = new MTOneImageStatus();
			addInInset(afdPanel, inset, onImageSt, "dAFDStatus", "dAFDStatus_INFO", new MTGridLayoutConstraint(0, 0, 1, 1));

			MTComboBox cmb = (MTComboBox) insertItem(afdPanel, "dAFDType", "dAFDType_INFO", 1, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setUseInset(true, false);
			cmb.setCellsForComponents(2, 1);
			cmb = (MTComboBox) insertItem(afdPanel, "dAFDInsertionLine_HD", "dAFDInsertionLine_HD_INFO", 2, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(2, 1);
			cmb.setUseInset(true, false);
			cmb = (MTComboBox) insertItem(afdPanel, "dAFDInsertion_HD", "dAFDInsertion_HD_INFO", 3, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(2, 1);
			cmb.setUseInset(true, false);

		JPanel afdFlagsPanel = createGroupPane(pnlAFD_HD, "Flags", 2, 2, 2, 5, 3, 5);
			JLabel lbl = new JLabel(" Detected");
			lbl.setFont(MTBeanConstants.fnt10);
			afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
			lblAFdDetected = new JLabel();
			lblAFdDetected.setBorder(BorderFactory.createLoweredBevelBorder());
			lblAFdDetected.setFont(MTBeanConstants.fnt10);
			lblAFdDetected.setHorizontalAlignment(JLabel.CENTER);
			afdFlagsPanel.add(lblAFdDetected, new MTGridLayoutConstraint(0, 1, 1, 1));
			lbl = new JLabel(" Inserted");
			lbl.setFont(MTBeanConstants.fnt10);
			afdFlagsPanel.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
			lblAFdInserted = new JLabel();
			lblAFdInserted.setBorder(BorderFactory.createLoweredBevelBorder());
			lblAFdInserted.setFont(MTBeanConstants.fnt10);
			lblAFdInserted.setHorizontalAlignment(JLabel.CENTER);
			afdFlagsPanel.add(lblAFdInserted, new MTGridLayoutConstraint(1, 1, 1, 1));
	}
	/**
	 * Needs rcImpl and pnl_HD_ARC_1 to be set first, since both are used here.
	 */
	private void setupMasksTab_HD() {
		// Takes row 1, columns 1-2 of the ARC grid, beside the presets.
		JPanel pnlMasks = createGroupPane(pnl_HD_ARC_1, "Masks", 1, 2, 1, 1, 1, 2);
			JPanel horz = createGroupPane(pnlMasks, "Horizontal", 2, 1, 0, 0, 1, 1);
			JPanel vert = createGroupPane(pnlMasks, "Vertical", 2, 1, 0, 1, 1, 1);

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

		// Horizontal masks get 0 and 256 where vertical masks get 0 and 150; the other arguments
		// are the same for all four.
		this.spin_maskLeft_HD.updateGui(0, 256, 2, 4, 0, null, true);
		this.spin_maskTop_HD.updateGui(0, 150, 2, 4, 0, null, true);
		this.spin_maskRight_HD.updateGui(0, 256, 2, 4, 0, null, true);
		this.spin_maskBottom_HD.updateGui(0, 150, 2, 4, 0, null, true);
	}

	/**
	 * The call order below sets the sub-tab order: ARC first, then the tabs added by the later
	 * calls, ending with AFD and De-interlacer.
	 */
	private void setupVideoOutput() throws Exception {
		JPanel pnlHD_ARC = insertTab(2, "Video Output (HD)", 34, 2);

		pane_HD = new JTabbedPane();
		// The tab grid has 34 rows: row 0 holds the Input/Output captions, rows 1-12 the monitors,
		// and rows 13-33 this pane (13 + 21 = 34).
		pnlHD_ARC.add(pane_HD, new MTGridLayoutConstraint(13, 0, 21, 2));
		pane_HD.setFont(MTBeanConstants.fnt10);
		pnl_HD_ARC_1 = new JPanel();
		pane_HD.addTab("ARC", pnl_HD_ARC_1);
		pnl_HD_ARC_1.setLayout(new MTGridLayout(2, 3));
		// Input takes columns 0-1 of row 0 and Output takes column 2.
		JPanel inputGrp = createGroupPane(pnl_HD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
		JPanel outputGrp = createGroupPane(pnl_HD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);

		// -------------- inputGrp ---------------
		hd_spin_vcrop = new SpinButton3(true, true, "V Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
		this.lockVcrop_HD = (MTLockToggleButton) (Object) insertItem(hd_spin_vcrop.getInsidePanel(), "vVcropLock", "vVcropLock_INFO", 0, 3, 1, 1, 19);
		this.lockVcrop_HD.setCategory(0);
		inputGrp.add(hd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
		hd_spin_vcrop.addDoubleRangeControlledListener(this);

		hd_spin_line = new SpinButton3(true, true, "Tilt (Lines)", true, false, 6, 4, 0, 0, 3, 3);
		this.centerVcrop_HD = (MTCheckBox) (Object) insertItem(hd_spin_line.getInsidePanel(), "vVcropCenter", "vVcropCenter_INFO", 3, 1, 3, 2, 2);
		this.centerVcrop_HD.setFramed(false);
		// Tilt starts at row 7 below the 7-row V Crop control, so 7 + 11 fills the group's 18
		// rows; H Crop and Pan repeat this in column 6.
		inputGrp.add(hd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
		hd_spin_line.addDoubleRangeControlledListener(this);

		hd_spin_hcrop = new SpinButton3(true, true, "H Crop (%)", true, false, 1, 4, 0, 0, 1, 3);
		this.lockHcrop_HD = (MTLockToggleButton) (Object) insertItem(hd_spin_hcrop.getInsidePanel(), "vHcropLock", "vHcropLock_INFO", 0, 3, 1, 1, 19);
		this.lockHcrop_HD.setCategory(0);
		inputGrp.add(hd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
		hd_spin_hcrop.addDoubleRangeControlledListener(this);

		hd_spin_col = new SpinButton3(true, true, "Pan (Pixels)", true, false, 6, 4, 0, 0, 3, 3);
		this.centerHcrop_HD = (MTCheckBox) (Object) insertItem(hd_spin_col.getInsidePanel(), "vHcropCenter", "vHcropCenter_INFO", 3, 1, 3, 2, 2);
		this.centerHcrop_HD.setFramed(false);
		inputGrp.add(hd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
		hd_spin_col.addDoubleRangeControlledListener(this);

		// -------------- outputGrp ---------------
		hd_spin_side_lbox = new SpinButton3(true, true, "Side Panels (%)", true, false, 1, 4, 0, 0, 1, 3);
		this.lockSideLbox_HD = (MTLockToggleButton) (Object) insertItem(hd_spin_side_lbox.getInsidePanel(), "vHVSizeLock", "vHVSizeLock_INFO", 0, 3, 1, 1, 19);
		this.lockSideLbox_HD.setCategory(0);
		// Output rows split 7 for side panels, 7 for anamorphism and 4 for position, which is 18
		// in total.
		outputGrp.add(hd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
		hd_spin_side_lbox.addDoubleRangeControlledListener(this);

		hd_spin_ana = new SpinButton3(true, true, "Anamorphism (%)", true, false, 1, 4, 0, 0, 1, 3);
		this.lockAna_HD = (MTLockToggleButton) (Object) insertItem(hd_spin_ana.getInsidePanel(), "vAnaLock", "vAnaLock_INFO", 0, 3, 1, 1, 19);
		this.lockAna_HD.setCategory(0);
		outputGrp.add(hd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
		hd_spin_ana.addDoubleRangeControlledListener(this);

		toggleOutPos = new ComboBox2(false, 2, 3, null, "Position");
		this.toggleOutPos.addSelectionListener(selListener);
		outputGrp.add(toggleOutPos, new MTGridLayoutConstraint(14, 0, 4, 6));

		// -------------- Images ---------------
		AFDInputRatioImageProviderSMPTE2160 imageProvider = new AFDInputRatioImageProviderSMPTE2160();
		inMonitor_HD = new InputMonitor_AR(imageProvider);
		inMonitor_HD.setPaint(Color.BLUE);

		outMonitor_HD = new OutputMonitor_AR();

		// Links the two monitors so the input monitor can reach the output monitor it drives.
		inMonitor_HD.setOutputMonitor(outMonitor_HD);

		topMonitors_HD = new JPanel(new MTGridLayout(1, 2));
		pnlHD_ARC.add(topMonitors_HD, new MTGridLayoutConstraint(1, 0, 12, 2));

		// Null layout: each child is placed with setBounds, relative to IMAGE_MONITOR_43_BOUNDS.
		inMonitor_HD_Panel = new JPanel(null);
		outMonitor_HD_Panel = new JPanel(null);

		inMonitor_HD_Panel_UI = new XPanelUI();
		outMonitor_HD_Panel_UI = new XPanelUI();

		inMonitor_HD_Panel.setUI(inMonitor_HD_Panel_UI);
		outMonitor_HD_Panel.setUI(outMonitor_HD_Panel_UI);

		topMonitors_HD.add(inMonitor_HD_Panel, new MTGridLayoutConstraint(0, 0, 1, 1));
		topMonitors_HD.add(outMonitor_HD_Panel, new MTGridLayoutConstraint(0, 1, 1, 1));

		JLabel lblAspect_HD = new JLabel("AFD mode");
		lblAspect_HD.setFont(MTBeanConstants.fnt10);
		inMonitor_HD_Panel.add(lblAspect_HD);
		// Gives x = 15, y = 8, which is the same spot used for the "Aspect ratio:" label in the
		// output panel.
		lblAspect_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 50, 18);

		cmbAFD_HD = new MTComboBox();
		cmbAFD_HD.setFramed(false);
		cmbAFD_HD.setUseInset(false);
		cmbAFD_HD.setCellsForComponents(0, 1);
		cmbAFD_HD.setParamID("dAFDMode2");
		cmbAFD_HD.setParamIDInfo("dAFDMode2_INFO");
		// Created directly rather than through insertItem, so it is added to components by hand.
		components.add(cmbAFD_HD);
		inMonitor_HD_Panel.add(cmbAFD_HD);
		// Starts 55 px to the right of the label; its width is 138 - 65 = 73 px.
		cmbAFD_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 60, IMAGE_MONITOR_43_BOUNDS[1] + 3, IMAGE_MONITOR_43_BOUNDS[2] - 65, 18);
		cmbAFD_HD.setBeanConfirmationListener(this.confirmatonListener);

		outMonitor_HD_Panel.setOpaque(false);

		// -------------- Out Format ---------------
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
		lblOutAR_HD.setHorizontalAlignment(JLabel.CENTER);
		lblOutAR_HD.setFont(MTBeanConstants.fnt10);
		JLabel lblOutAR = new JLabel("Aspect ratio:");
		lblOutAR.setFont(MTBeanConstants.fnt10);
		outMonitor_HD_Panel.add(lblOutAR);
		lblOutAR.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, 70, 18);

		lblInFormat_HD = new JLabel("Input");
		lblInFormat_HD.setHorizontalAlignment(JLabel.CENTER);
		lblInFormat_HD.setFont(MTBeanConstants.fnt10);
		inMonitor_HD_Panel.add(lblInFormat_HD);
		// Placed after the monitor setup; the masks group lands in row 1 of the ARC grid.
		setupMasksTab_HD();
		addHDTiming();

		// These calls fill pane_HD with tabs in this order, after the ARC tab.
		setupAdvTab_HD();
		addHDMetaPanel();
		addAFDPanel();
		addDeinterlanerPanel();

		presetsToggle_HD = new ToggleGroup("Presets", 5, true);
		presetsToggle_HD.setFramed(true);
		// Added last so it fills the remaining ARC cell beside the masks group.
		pnl_HD_ARC_1.add(presetsToggle_HD, PRESET_CONSTRAINT);
		presetsToggle_HD.addSelectionListener(this.selListener);

		// labels over the images
		JLabel lblIn = new JLabel("Input");
		lblIn.setFont(MTBeanConstants.fnt10);
		lblIn.setHorizontalAlignment(JLabel.CENTER);
		pnlHD_ARC.add(lblIn, new MTGridLayoutConstraint(0, 0, 1, 1));

		JLabel lblOut = new JLabel("Output");
		lblOut.setFont(MTBeanConstants.fnt10);
		lblOut.setHorizontalAlignment(JLabel.CENTER);
		pnlHD_ARC.add(lblOut, new MTGridLayoutConstraint(0, 1, 1, 1));
	}

	/**
	 * Re-reads all data into the combo box and then lays it out again.
	 */
	private void refresh(MTComboBox bean) {
		bean.processAllData();
		bean.validate();
		// Called after validate, so the box stays marked invalid and is laid out again on the next
		// layout pass.
		bean.invalidate();
	}

	/**
	 * Sends the current mask array to the output monitor; the repaint is issued on the linked
	 * input monitor.
	 */
	private void updateMask_HD() {
		outMonitor_HD.setMasks(mask_HD);
		inMonitor_HD.repaint();
	}
}
