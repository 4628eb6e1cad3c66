package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;

import java.awt.CardLayout;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;

public class HCO1821_66 extends MultiMenuCollapsablePanel
	implements
	HCO1821_0066Interface,
	OptionPanelListener,
	ActionListener,
	SelectionListener,
	AudioScaleControlParent,
	CustomizedTextProvider {

		static final String [] INPUT_NAMES_VID;
		static final int [] INPUT_TGL_TO_PARAM_CONV;
		static final String [] INPUT_NAMES_AUD;

	JButton btnProfiles;

	private JTabbedPane paneAlarms;
	private AlarmsPanel pnlVideo;
	private AlarmsPanel pnlAudio;
	private LevelAlarmPanel basicPanel1_V;
	private LevelAlarmPanel basicPanel2_V;
	private LevelAlarmPanel levelPanel1_V;
	private LevelAlarmPanel levelPanel2_V;
	private FormatSelectionParameterPanel formatPanel1;
	private FormatSelectionParameterPanel formatPanel2;
	private DurationAlarmPanel durationPanel1_V;
	private DurationAlarmPanel durationPanel2_V;
	private DurationAlarmPanel2 durationPanelCustom1_V;
	private DurationAlarmPanel2 durationPanelCustom2_V;
	private ThresholdDuration thDurationPanel1_V;
	private ThresholdDuration thDurationPanel2_V;

	private AlarmSelectListener alarmClickListener;

	private JPanel pnlAlarmControlContainer1;
	private JPanel pnlAlarmControlContainer2;

	private CardLayout cl_AlarmConfig1;
	private CardLayout cl_AlarmConfig2;

	private int selectedAlarmVideo;
	private int selectedAlarmAudio;

	private GlobalAlarmsPanel globalAlarms;

	class AlarmSelectListenerImpl implements AlarmSelectListener {
		/**
		 * Routes by panel identity, so a selection from any other AlarmsPanel is ignored.
		 */
		public void alarmSelected(AlarmsPanel source, int row) {
			if (source == pnlVideo)
				refreshAlarmControl_V (row);
			else
			if (source == pnlAudio)
				refreshAlarmControl_A (row);
		}
	}

	private JLabel lblTIming1;
	private JLabel lblTIming2;

	private JPanel pnlDisplay;

	private OptionPanel csOptionPanel;
	private JPanelSwitch pnlSwitch;
	 
	private ToggleGroup tglSwitch;
	private JButton btnTake;
	private JLabel lblTake;
	private BeanConfirmationListenerImpl confirmationListener;
		private MTBChoice chOpMode;
	private SelectionListenerImpl selListener;
	private MTCheckBox chkAlarmMode;
	private Slider2 spin1Interval;
	private CheckBox2 chkCS;
	private JTabbedPane switchPane;

	private void setupOpModePanel() {
    JPanel pnl = insertTab (3, "Operation Mode", 12, 6);
		chOpMode = (MTBChoice) insertItem (pnl,
																		   "vFormatTypeIn",
																		   "vFormatTypeIn_INFO",
																		   2,
																		   2,
																		   2,
																		   2,
																		   4);
    // The operation mode choice is sent only through the confirmation listener.
    chOpMode.setBeanConfirmationListener (confirmationListener);
	}

	class LCDPanelUI extends PanelUI {
		LCDUI lcdUI = new LCDUI ();
		public void paint(Graphics g, JComponent c) {
			// Nothing is painted while allDataInProgress is set. Otherwise the LCD look is drawn
			// first and the normal panel painting on top.
			if (allDataInProgress)
				return;
			lcdUI.paint (g, c);
			super.paint (g, c);
		}
	}

	private void setupSwitchPanel() {
    JPanel pnl = insertTab (0, "Switch", 12, 20);
    // Every widget of the switch panel is built inside this one try. If a step throws, the later
    // widgets are never created and their fields stay null.
    try {
      pnlSwitch = new JPanelSwitch ();
			pnlSwitch.setUI (new LCDPanelUI ());
      pnl.add (pnlSwitch, new MTGridLayoutConstraint (0, 0, 5, 20));

			chkCS = new CheckBox2 ("Clean Switch Enable", 1, 1, 0, 0, false, null);
			chkCS.addSelectionListener (selListener);
			pnl.add (chkCS, new MTGridLayoutConstraint (5, 0, 1, 10));

      switchPane = new JTabbedPane ();
      switchPane.setFont (MTBeanConstants.fnt10);
			pnl.add (switchPane, new MTGridLayoutConstraint (6, 0, 4, 20));

			JPanel pnlSelect = new JPanel ();
			switchPane.addTab ("Select", pnlSelect);
			pnlSelect.setLayout (new MTGridLayout (3, 5));
			tglSwitch = new ToggleGroup (null, 3, false, true);
			tglSwitch.addSelectionListener (this);
			pnlSelect.add (tglSwitch, new MTGridLayoutConstraint (0, 1, 1, 3));
			JPanel pnlManual = MultiMenuCollapsablePanel.createGroupPane (pnlSelect,
					"Manual switch",
					4,
					6,
					1,
					1,
					2,
					3);
		MTLockToggleButton t1 = (MTLockToggleButton) insertItem (pnlManual,
															   "vInput1Selection", 
															   "vInput1Selection_INFO",
															   0,
															   0,
															   2,
															   1,
															   19);
		t1.setCategory(3);
		t1 = (MTLockToggleButton) insertItem (pnlManual,
															   "vInput2Selection", 
															   "vInput2Selection_INFO",
															   2,
															   0,
															   2,
															   1,
															   19);
		t1.setCategory(4);
			btnTake = new JButton ("Take");
			btnTake.addActionListener (this);
			pnlManual.add (btnTake, new MTGridLayoutConstraint (1, 2, 2, 3));
			lblTake = new JLabel ();
			pnlManual.add (lblTake, new MTGridLayoutConstraint (3, 1, 1, 5));

			JPanel pnlAuto = new JPanel ();
			switchPane.addTab ("Config Auto", pnlAuto);
			pnlAuto.setLayout (new MTGridLayout (5, 4));
			insertItem (pnlAuto, "vSwitchMode", "vSwitchMode_INFO", 0, 1, 3, 2, 4);
			spin1Interval = new Slider2 (true,
																	 "Switch Return Duration (0 sec - 10 mn)",
																	 true,
																	 false,
																	 1,
																	 1,
																	 0,
																	 0,
																	 1,
																	 1);
			pnlAuto.add (spin1Interval, new MTGridLayoutConstraint (3, 0, 2, 4));
			spin1Interval.setSendModeOnly (true);
			spin1Interval.showMinMax (false);
			// The value can only change through the slider. Its displayed text comes from this
			// class as CustomizedTextProvider.
			spin1Interval.getTextField ().setEditable (false);
			RangeListenerImpl rangeListsner = new RangeListenerImpl ();
			spin1Interval.addRangeControlledListener (rangeListsner);
			spin1Interval.setCustomizedTextProvider (this);
    }
    catch (Exception ex) {
    }
	}

	class RangeListenerImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spin1Interval) {
				// The chosen value is sent as is under dSwitchToRet_D.
				sendProxyMessage ("dSwitchToRet_D", new Integer (value));
			}
		}
		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				// Reports the last value received for the slider. Any other source gets -1.
				return spin1IntervalValue;
			}
			return -1;
		}
	}	   

	class FormatSelectionParameterPanel extends LevelAlarmPanel {
		MTComboBox cmb;

		FormatSelectionParameterPanel(int input) {
			super();
			try {
				// Parameter names are built from INPUT_PREFIX[input], so input must be a valid
				// index into INPUT_PREFIX.
				cmb = (MTComboBox) HCO1821_66.this.insertItem (this,
																			 INPUT_PREFIX [input] + "vFormatTypeIn", 
																			 INPUT_PREFIX [input] + "vFormatTypeIn_INFO",
																			 2,
																			 0,
																			 1,
																			 5,
																			 7);
				cmb.setCellsForComponents(3, 3);
				cmb.setFramed (false);
				cmb.setUseInset (false);
			}
			catch (Exception e) {
			}
		}

		/**
		 * Keeps the format combo enabled or disabled together with the rest of the panel.
		 */
		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			cmb.setBeanEnabled(b);
		}
	}

	private void createAudioEmbedPanel() {
		try {
			JPanel pnl = insertTab (5, "Audio Embed", 10, 6);
			insertItem (pnl, "aWordLenOut1L", "aWordLenOut1L_INFO", 1, 1, 1, 4, 7);
			insertItem (pnl, "aWordLenOut2L", "aWordLenOut2L_INFO", 2, 1, 1, 4, 7);
		}
		catch (Exception ex) {
		}
	}

	private void setupPresetsPanel() {
		JPanel pnl = insertTab (14, "Factory", 10, 6);	
		insertItem (pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 1, 2, 18);
		JPanel x = new JPanel (); 
		x.setLayout (new MTGridLayout (4, 2));
		// The user presets block goes straight into tabsPanel at grid row 17, not into the Factory
		// tab.
		tabsPanel.add (x, new MTGridLayoutConstraint (17, 0, 4, 1));
		JLabel lbl = new JLabel ("User Presets");
		lbl.setFont (MTBeanConstants.fnt12);
		x.add (lbl, new MTGridLayoutConstraint (0, 0, 1, 2));
		MTComboBox cmb = (MTComboBox) insertItem (x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7); 
		try {
			cmb.setFramed (false);
			cmb.setCellsForComponents (0, 1);
			cmb.setUseInset (false);
		}
		catch (Exception e) {
		}
		insertItem (x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
		insertItem (x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
		btnProfiles = new JButton ("Profiles");
		btnProfiles.setFont (MTBeanConstants.fnt10);
		btnProfiles.addActionListener (this);
		x.add (btnProfiles, new MTGridLayoutConstraint (3, 0, 1, 2));	
	}

	private void setupReferencePanel() {
		try {
			JPanel pnl = insertTab (4, "Reference", 10, 6);
			insertItem (pnl, "avRefOrigin", "avRefOrigin_INFO", 1, 1, 3, 4, 4);
			insertItem (pnl, "dUrsType", "dUrsType_INFO", 4, 1, 2, 4, 4);
		}
		catch (Exception ex) {
		}
	}

	private void setupTimingPanel() {
		JPanel pnl = insertTab (2, "Timing", 10, 8);

		JLabel lblT1 = new JLabel ("Input 1 timing:");
		lblTIming1 = new JLabel ();
		pnl.add (lblT1, new MTGridLayoutConstraint (0, 0, 1, 2));
		pnl.add (lblTIming1, new MTGridLayoutConstraint (0, 2, 1, 3));

		JLabel lblT2 = new JLabel ("Input 2 timing:");
		lblTIming2 = new JLabel ();
		pnl.add (lblT2, new MTGridLayoutConstraint (1, 0, 1, 2));
		pnl.add (lblTIming2, new MTGridLayoutConstraint (1, 2, 1, 3));

		MTComboBox cmb = (MTComboBox) insertItem (pnl,
																			"vVTiming",
																			"vVTiming_INFO",
																			8,
																			2,
																			1,
																			4,
																			7);
		cmb.setCellsForComponents (2, 2);
    // A failure to set the title is logged, and the timing tab is still built.
    try {
      cmb.setTitle ("Output Timing");
    }
    catch (Exception ex) {
      log.error ("setupTimingPanel", ex);
    }
		
		pnlDisplay = new JPanel ();
		pnl.add (pnlDisplay, new MTGridLayoutConstraint (2, 1, 5, 6));
		pnlDisplay.setUI (new TimingDiaplyUI ());
	}

	private void setupOptionPanel() {
		JPanel pnlOptions = insertTab (12, "Options", 1, 1);
		JTabbedPane pane = new JTabbedPane ();
		pnlOptions.add (pane, new MTGridLayoutConstraint (0, 0, 1, 1));
		pane.setFont (MTBeanConstants.fnt10);
		JPanel option2 = createTab (pane, "Clean Switch Option", 13, 1);
		csOptionPanel = new OptionPanel (
			10, 4,
			"Clean Switch activation",
			"HCO-1821-OPT-CS(Clean Switch Option).\nHCO-1821-OPT-CS enables the Clean Switch option on the HCO-1821. It allows clean transitions between two video sources of the same format.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-0100, and specify card serial number: ",
			"Warning: If you disable the Clean Switch option, you will need to enter the license key again to reactivate it.",
			"Clean Switch is Activated",
			"Clean Switch is not Activated"
		);
		csOptionPanel.setOptionPanelListener(this);
		option2.add (csOptionPanel, new MTGridLayoutConstraint (0, 0, 8, 1));
	}

	//--------------------------------------------------------------------------
	// OptionPanelListener interface
	//--------------------------------------------------------------------------	
	
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		// Only the clean switch option panel forwards its key. Keys from other option panels are
		// dropped.
		if (source == csOptionPanel) {
			sendProxyMessage ("dCleanSwitchKeys", key);
		}
	}
	
	public void cancelOption(OptionPanel source) {
		if (source == csOptionPanel) {
			// Cancelling the clean switch option sends the value 1 under dCleanSwitchCancel.
			sendProxyMessage ("dCleanSwitchCancel",
											  new Integer (1));
		}
	}

	private void setupAlarmsPanel() {
    JPanel pnl = insertTab (1, "Alarms", 1, 1);
    paneAlarms = new JTabbedPane ();
		pnl.add (paneAlarms, new MTGridLayoutConstraint (0, 0, 1, 1));
    paneAlarms.setFont (MTBeanConstants.fnt10);
		alarmClickListener = new AlarmSelectListenerImpl ();
		pnlAlarmControlContainer1 = new JPanel ();
		pnlAlarmControlContainer2 = new JPanel ();
		// Each container keeps its own CardLayout so inputs 1 and 2 can show a card independently.
		pnlAlarmControlContainer1.setLayout (cl_AlarmConfig1 = new CardLayout ());
		pnlAlarmControlContainer2.setLayout (cl_AlarmConfig2 = new CardLayout ());
		pnlVideo = new AlarmsPanel (alarmClickListener);
		pnlAudio = new AlarmsPanel (alarmClickListener);
		// The six video alarm ids come from INPUT_TGL_TO_PARAM_CONV, so both it and
		// INPUT_NAMES_VID need at least six entries.
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [0], INPUT_NAMES_VID [0], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [1], INPUT_NAMES_VID [1], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [2], INPUT_NAMES_VID [2], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [3], INPUT_NAMES_VID [3], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [4], INPUT_NAMES_VID [4], true, true);
		pnlVideo.model.addAlarm (INPUT_TGL_TO_PARAM_CONV [5], INPUT_NAMES_VID [5], true, true);
		
		// audio alarm ids 7..26 map onto the audio names in order
		int j = 0;
		// Twenty ids, 7 through 26, so INPUT_NAMES_AUD needs at least 20 entries. Id 7 takes name
		// [0] and id 26 takes name [19].
		for (int i=7; i<27; i++) {
			pnlAudio.model.addAlarm (i, INPUT_NAMES_AUD [j++], true, true);
		}
		
		paneAlarms.addTab ("Video", pnlVideo);
		paneAlarms.addTab ("Audio", pnlAudio);
		paneAlarms.addTab ("Global", globalAlarms = new GlobalAlarmsPanel ());
		
		try {
			JPanel pnlMode = new JPanel ();
			pnlMode.setLayout (new MTGridLayout (10, 6));
			paneAlarms.addTab ("IN1 -> IN2", pnlMode);
			// The alarm mode check box must be confirmed before it sends, like the operation mode
			// choice.
			chkAlarmMode = (MTCheckBox) insertItem (pnlMode, "dAlarmMode", "dAlarmMode_INFO", 1, 1, 1, 4, 2);
			chkAlarmMode.setBeanConfirmationListener (confirmationListener);
		}
		catch (Exception ex) {
		}
			
		// Video (index 0) and Audio (index 1) share the same two control containers. Each switch
		// re-parents them with addPanels under the selected table. The indexes follow the addTab
		// order above, so reordering those tabs breaks this. The Global and IN1 -> IN2 tabs leave
		// the containers where they are.
		paneAlarms.addChangeListener (new ChangeListener () {
			public void stateChanged(ChangeEvent ch) {
				int idx = paneAlarms.getSelectedIndex ();

				if (idx == 0) {
					pnlVideo.addPanels (pnlAlarmControlContainer1, pnlAlarmControlContainer2);
					// Falls back to row 0 when no video row is stored or the stored row is past
					// the end of the list, so the selection below names a real row.
					if (selectedAlarmVideo == -1 ||
							selectedAlarmVideo >= pnlVideo.model.list.size ()) {
						selectedAlarmVideo = 0;
					}
					// Equal start and end select exactly one row. The refresh then shows that
					// alarm's controls.
					pnlVideo.table.setRowSelectionInterval (selectedAlarmVideo, selectedAlarmVideo);
					refreshAlarmControl_V (selectedAlarmVideo);
				}
				else
				if (idx == 1) {
					pnlAudio.addPanels (pnlAlarmControlContainer1, pnlAlarmControlContainer2);
					if (selectedAlarmAudio == -1) {
						selectedAlarmAudio = 0;
					}
					pnlAudio.table.setRowSelectionInterval (selectedAlarmAudio, selectedAlarmAudio);
					refreshAlarmControl_A (selectedAlarmAudio);
				}
			}
		});

		// The basic panel shows enable, LED colour and level, but none of them can be changed
		// here.
		basicPanel1_V = new LevelAlarmPanel ();
		basicPanel1_V.chkEnable.setBeanEnabled (false);
		basicPanel1_V.cmbLedColor.setBeanEnabled (false);
		basicPanel1_V.rbLevel.setBeanEnabled (false);
		levelPanel1_V = new LevelAlarmPanel ();
		durationPanel1_V = new DurationAlarmPanel ();
		durationPanelCustom1_V = new DurationAlarmPanel2 ();
		thDurationPanel1_V = new ThresholdDuration ();
		// Index 0 selects the input 1 parameter prefix. formatPanel2 uses 1 for input 2.
		formatPanel1 = new FormatSelectionParameterPanel (0);

		basicPanel2_V = new LevelAlarmPanel ();
		basicPanel2_V.chkEnable.setBeanEnabled (false);
		basicPanel2_V.cmbLedColor.setBeanEnabled (false);
		basicPanel2_V.rbLevel.setBeanEnabled (false);
		levelPanel2_V = new LevelAlarmPanel ();
		durationPanel2_V = new DurationAlarmPanel ();
		durationPanelCustom2_V = new DurationAlarmPanel2 ();
		thDurationPanel2_V = new ThresholdDuration ();
		formatPanel2 = new FormatSelectionParameterPanel (1);

		// Both containers use the same card names, so one name selects the matching panel for
		// input 1 and input 2. These names are the keys CardLayout.show looks up.
		pnlAlarmControlContainer1.add (basicPanel1_V, "BASIC_PANEL");
		pnlAlarmControlContainer1.add (levelPanel1_V, "LEVEL_PANEL");
		pnlAlarmControlContainer1.add (durationPanel1_V, "DURATION_PANEL");
		pnlAlarmControlContainer1.add (durationPanelCustom1_V, "DURATION_PANEL_CUSTOM");
		pnlAlarmControlContainer1.add (thDurationPanel1_V, "THRESHOLD_DURATION_PANEL");
		pnlAlarmControlContainer1.add (formatPanel1, "FORMAT_PANEL");
		pnlAlarmControlContainer2.add (basicPanel2_V, "BASIC_PANEL");
		pnlAlarmControlContainer2.add (levelPanel2_V, "LEVEL_PANEL");
		pnlAlarmControlContainer2.add (durationPanel2_V, "DURATION_PANEL");
		pnlAlarmControlContainer2.add (durationPanelCustom2_V, "DURATION_PANEL_CUSTOM");
		pnlAlarmControlContainer2.add (thDurationPanel2_V, "THRESHOLD_DURATION_PANEL");
		pnlAlarmControlContainer2.add (formatPanel2, "FORMAT_PANEL");

		// Attaches the containers to the video table once at start-up. The change listener only
		// runs on later tab changes.
		pnlVideo.addPanels (pnlAlarmControlContainer1, pnlAlarmControlContainer2);
  }

}
