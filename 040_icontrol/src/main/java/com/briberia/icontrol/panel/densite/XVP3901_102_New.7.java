package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLabelUI;

public class XVP3901_102_New extends MultiMenuCollapsablePanel2
		implements XVP1801_0073Interface, XVP3901_0102Interface, ActionListener, OptionPanelListener,
		AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener,
		YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, ItemListener,
		ChangeListener, PresetNameDialog.PresetNameDialogParent {
	
	protected boolean allDataInProgress;
	private boolean refPresence;
	private JPanel pnlPlayerContainer;
	private SelectionListenerImpl selListener;
	
	private ThumbnailPlayer[] thPlayer;
	private CheckBox2[] thChk;
	
	private AlmPlayer[] vuMeters;
	private CustomizedRadio[] mmAlmRadio;
	private int[] meterStatus;
	private int[] mmAlmDisplay;
	private JButton[] btnReset;
	private static String[] ALM_PLAYER_TXT;
	private AudioScaleControl asc;
	
	private MTSliderH sliderTimingH_HD;
	private MTSliderH sliderTimingV_HD;
	private MTSliderH sliderTimingH_SD;
	private MTSliderH sliderTimingV_SD;
	private MTComboBox hdFieldMode;
	private MTComboBox hdFieldMode_SD;
	private JLabel lblTotalDelay_HD;
	private JLabel lblTotalDelay_SD;
	private JTabbedPane pane_HD;
	private JButton btnBg_HD;
	private JLabel lblSampleBg_HD;
	private JTabbedPane metaPane;
	private MTCheckBox chkThumbnail2;
	
	/**
	 * Label UI that paints the component's background colour under the text, so the background
	 * sample label shows the chosen colour.
	 */
	public class XLabelUI extends MetalLabelUI{ 
		@Override
		public void paint(Graphics g, JComponent c) {
			g.setColor(c.getBackground());
			g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
			super.paint(g,c);
		}
	}
	
	private void setupAdvTab_HD() throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(7,2));
		
		pane_HD.addTab("Advanced", pnl);
		JPanel pnlImageProc = createGroupPane(pnl, "Image Processing", 6, 8, 0, 0, 5, 2);
		MTComboBox cmb = (MTComboBox) insertItem(pnlImageProc, "vMPEGProcMode", "vMPEGProcMode_INFO", 0, 0, 1, 5, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);
		insertItem(pnlImageProc, "vHDetailEnhancerHD", "vHDetailEnhancerHD_INFO", 1, 0, 2, 8, 5);
		JPanel pnlBG = createGroupPane(pnl, "Background color", 10, 11, 5, 0, 2, 1);

		lblSampleBg_HD = new JLabel();
		lblSampleBg_HD.setOpaque(true);
		lblSampleBg_HD.setBorder(BorderFactory.createEtchedBorder());
		lblSampleBg_HD.setUI(new XLabelUI());
		lblSampleBg_HD.setFont(MTBeanConstants.fnt10);
		lblSampleBg_HD.setHorizontalAlignment(SwingConstants.CENTER);
		pnlBG.add(lblSampleBg_HD, new MTGridLayoutConstraint(0, 0, 10, 5));

		btnBg_HD = new JButton("Change...");
		btnBg_HD.setFont(MTBeanConstants.fnt10);
		btnBg_HD.addActionListener(this);
		pnlBG.add(btnBg_HD, new MTGridLayoutConstraint(2, 6, 6, 5));
	}
	
	private void addHDTiming() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(20,4));
		
		pane_HD.addTab("Timing", pnl);
		
		lblTotalDelay_HD = new JLabel("Timing:");
		lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
		pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));
		
		sliderTimingV_HD = (MTSliderH) (Object) insertItem(pnl, "vVTiming_HD", "vVTiming_HD_INFO", 2, 0, 4, 4, 5);
		sliderTimingV_HD.setBeanValueChangeListener(this);
		sliderTimingH_HD = (MTSliderH) (Object) insertItem(pnl, "vHTiming_HD", "vHTiming_HD_INFO", 6, 0, 4, 4, 5);
		sliderTimingH_HD.setBeanValueChangeListener(this);
		// Three decimal places let the horizontal timing show fractional values. A failure is only
		// logged and the rest of the tab is still built.
		try {
			sliderTimingH_HD.setDecimalLength(3);
		}
		catch (Exception ex) {
			log.error("addHDTiming", ex);
		}
		
		hdFieldMode = (MTComboBox) insertItem(pnl, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 3, 7);
		// Registered so that field-mode changes reach this panel, which uses them for the frame
		// part of the total delay.
		hdFieldMode.setBeanValueChangeListener(this);
		
		try {
			hdFieldMode.setCellsForComponents(1, 1);
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Updates the total delay labels that depend on the reference presence.
	 */
	private void updateRefDependents() {
		updateTimingDelayTotal_HD();
		updateTimingDelayTotal_SD();
	}
	
	/**
	 * Takes the frame count from the first two characters of the field-mode text. For example, "2
	 * frames" gives "2 " and then 2.
	 */
	private int getFrameDelay(String f) {
		try {
			// Null or empty input means no extra frame delay.
			if ((f == null) || (f.length() <= 0))
				return 0;

			// A one-character string makes substring throw, and text that is not a number fails in
			// parseInt. Both are logged and give 0.
			return Integer.parseInt(f.substring(0, 2).trim());
		}
		catch (Exception ex) {
			log.error("getFrameDelay", ex);
		}
		return 0;
	}
	
	private void updateTimingDelayTotal_HD() {
		// Skipped while a full data load is running, so the label is not rebuilt from sliders that
		// are only partly updated.
		if (allDataInProgress)
			return;
		String t = getTotalDelay(sliderTimingV_HD.getStringValue(), sliderTimingH_HD.getStringValue(),
				getFrameDelay(hdFieldMode.getStringValue()), refPresence);
		lblTotalDelay_HD.setText(t);
	}
	
	private void updateTimingDelayTotal_SD() {
		if (allDataInProgress)
			return;
		String t = getTotalDelay(sliderTimingV_SD.getStringValue(), sliderTimingH_SD.getStringValue(),
				getFrameDelay(hdFieldMode_SD.getStringValue()), refPresence);
		lblTotalDelay_SD.setText(t);
	}
	
	/**
	 * Builds the total-delay text. The field-mode delay fr counts in frames, vTiming in lines and
	 * hTiming in LEX.GenericUnits[2]. A part that is zero or fails to parse is left out.
	 */
	private String getTotalDelay(String vTiming, String hTiming, int fr, boolean withRef) {

		StringBuffer showText = new StringBuffer();
		if (withRef) {
			showText.append(" Total Delay: processing delay ");
		}
		else {
			showText.append(" Total Delay: ");
		}

		// With no reference present, one extra frame is added to the field-mode delay. For
		// example, fr = 0 gives " Total Delay: 1 frame" and fr = 2 gives " Total Delay: 3 frames".
		if (!withRef) {
			fr++;
		}

		// With a reference and fr = 0, no frame part is written, so the text can end at
		// "processing delay ".
		if (fr != 0) {
			if (withRef) {
				showText.append(" plus ");
			}
			showText.append(fr).append(" frame");
			if (fr > 1) {
				showText.append("s");
			}
		}

		// A bad or null vertical value leaves vt at 0, so the line part is dropped instead of
		// aborting the label update.
		int vt = 0;
		try {
			vt = Integer.parseInt(vTiming);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The sign becomes a word. For example, -3 gives " minus 3 lines" and 1 gives " plus 1
		// line".
		if (vt != 0) {
			if (vt < 0) {
				showText.append(" minus ").append(-vt).append(" line");
			}
			else {
				showText.append(" plus ").append(vt).append(" line");
			}
			if (Math.abs(vt) > 1) {
				showText.append("s");
			}
		}

		double ht = 0;
		try {
			// For example, "1,5" becomes "1.5" and parses to 1.5. A null hTiming throws inside the
			// try, so ht stays 0.
			hTiming = hTiming.replace(',', '.'); // accept a comma as decimal separator (X,Y)
			ht = Double.parseDouble(hTiming);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (ht != 0) {
			if (ht < 0) {
				showText.append(" minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
			}
			else {
				showText.append(" plus ").append(ht).append(" ").append(LEX.GenericUnits[2]);
			}
		}
		return showText.toString();
	}

	private void addHDMetaPanel() throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(1,1));
		
		pane_HD.addTab("Meta", pnl);
		
		metaPane = new JTabbedPane();
		pnl.add(metaPane, new MTGridLayoutConstraint(0, 0, 1, 1));
		metaPane.setFont(MTBeanConstants.fnt10);
		
		JPanel pnlMeta = new JPanel();
		buildMetaPanel(pnlMeta);
		metaPane.addTab("Meta", pnlMeta);
		
		JPanel pnlND = new JPanel();
		metaPane.addTab("NameDropper", pnlND);
		
		pnlND.setLayout(new MTGridLayout(10,5));
		JPanel ppane = createGroupPane(pnlND, "", 1, 1, 0, 0, 2, 2);
		insertItem(ppane, "vNameDropperPres", "vNameDropperPres_INFO", 0, 0, 1, 1, 0);

		JPanel pnlTimecode = new JPanel();
		buildMetaPanel_Timecode(pnlTimecode);
		metaPane.addTab("Timecode", pnlTimecode);
	}
	
	private void buildMetaPanel(JPanel pnl) throws Exception {
		pnl.setLayout(new MTGridLayout(20,8));
		JPanel ccPanel = createGroupPane(pnl, "Closed Captions", 7, 1, 0, 0, 8, 4);
		
		InsetPanel inset = new InsetPanel(0, 2, 0, 2);
		MTOneImageStatus onImageSt = new MTOneImageStatus();
		addInInset(ccPanel, inset, onImageSt, "dCCPresence", "dCCPresence_INFO", new MTGridLayoutConstraint(0, 0, 3, 1));
		
		MTComboBox cmb = (MTComboBox) insertItem(ccPanel, "vCCInsert_HD", "vCCInsert_HD_INFO", 3, 0, 3, 1, 7);
		cmb.setFramed(false);
		JPanel pnlSDInputConfig = createGroupPane(pnl, "SD Input / Output Config.", 10, 1, 8, 0, 4, 4);
		
		cmb = (MTComboBox) insertItem(pnlSDInputConfig, "vLine21Blank2", "vLine21Blank2_INFO", 1, 0, 9, 1, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false, true);
		JPanel blPanel = createGroupPane(pnl, "Blanking", 10, 1, 12, 0, 4, 4);
		
		cmb = (MTComboBox) insertItem(blPanel, "vVBIInsert_HD", "vVBIInsert_HD_INFO", 1, 0, 9, 1, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false, true);
	}
	
	private void buildMetaPanel_Timecode(JPanel pnl) throws Exception {
		pnl.setLayout(new MTGridLayout(20,8));

		JPanel tcPanel = createGroupPane(pnl, "Timecode 1", 17, 1, 0, 0, 10, 4);
		
		InsetPanel inset = new InsetPanel(0, 2, 0, 2);
		MTOneImageStatus onImageSt = new MTOneImageStatus();
		addInInset(tcPanel, inset, onImageSt, "vSdiTimecode", "vSdiTimecode_INFO", new MTGridLayoutConstraint(0, 0, 5, 1));

		MTComboBox cmb = (MTComboBox) insertItem(tcPanel, "vTcDetectLine_HD", "vTcDetectLine_HD_INFO", 6, 0, 5, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);

		cmb = (MTComboBox) insertItem(tcPanel, "vTCInsert_HD", "vTCInsert_HD_INFO", 12, 0, 5, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);
		tcPanel = createGroupPane(pnl, "Timecode 2", 17, 1, 0, 4, 10, 4);
		
		inset = new InsetPanel(0, 2, 0, 2);
		onImageSt = new MTOneImageStatus();
		addInInset(tcPanel, inset, onImageSt, "vSdiTimecode2", "vSdiTimecode2_INFO", new MTGridLayoutConstraint(0, 0, 5, 1));

		cmb = (MTComboBox) insertItem(tcPanel, "vTcDetectLine2_HD", "vTcDetectLine2_HD_INFO", 6, 0, 5, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);

		cmb = (MTComboBox) insertItem(tcPanel, "vTCInsert2_HD", "vTCInsert2_HD_INFO", 12, 0, 5, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);

	}
	
	/**
	 * Builds the thumbnail player area and its control group. Any exception is printed and stops
	 * the build part way, leaving later widgets uncreated.
	 */
	private void setupThumbail(JPanel pnl) {
		try {
			JPanel pnlPlayer = this.createGroupPane(pnl, "Player", 1, 4, 10, 0, 1, 2);
			
			pnlPlayerContainer = new JPanel();
			pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());
			pnl.add(pnlPlayerContainer, new MTGridLayoutConstraint(0, 0, 10, 2));
			// A null layout means the players inside this container are placed by absolute bounds.
			pnlPlayerContainer.setLayout(null);
			
			thPlayer = new ThumbnailPlayer[2];
			for (int i = 0; i < 2; i++) {
				thPlayer[i] = new ThumbnailPlayer("XVP3901_"+i);
			}
			
			JPanel pnlControl = this.createGroupPane(pnl, "Control", 4, 4, 11, 0, 3, 2);
			
			thChk = new CheckBox2[2];
			// Index 0 selects the HD output thumbnail and index 1 the SD output thumbnail.
			thChk[0] = new CheckBox2("HD Output", 1, 1, 0, 0, false, null);
			thChk[0].addSelectionListener(selListener);
			pnlPlayer.add(thChk[0], new MTGridLayoutConstraint(0, 0, 1, 1));
			
			thChk[1] = new CheckBox2("SD Output", 1, 1, 0, 0, false, null);
			thChk[1].addSelectionListener(selListener);
			pnlPlayer.add(thChk[1], new MTGridLayoutConstraint(0, 1, 1, 1));
			
			MTCheckBox ch = (MTCheckBox) (Object) insertItem(pnlControl, "dThumbnailInput1", "dThumbnailInput1_INFO", 0, 0, 1, 1, 2);
			ch.setFramed(false);
			
			this.chkThumbnail2 = (MTCheckBox) (Object) insertItem(pnlControl, "dThumbnailInput2", "dThumbnailInput2_INFO", 0, 1, 1, 1, 2);
			this.chkThumbnail2.setFramed(false);
			
			MTComboBox cmb = (MTComboBox) insertItem(pnlControl, "vThumb_Type", "vThumb_Type_INFO", 1, 0, 2, 1, 7);
			cmb.setTitle("Mode");
			cmb.setCellsForComponents(0,1);
			
			cmb = (MTComboBox) insertItem(pnlControl, "vThumb_F", "vThumb_F_INFO", 1, 1, 2, 1, 7);
			cmb.setTitle("Format");
			cmb.setCellsForComponents(0,1);
			
			cmb = (MTComboBox) insertItem(pnlControl, "vThumb_Q", "vThumb_Q_INFO", 1, 2, 2, 1, 7);
			cmb.setTitle("Quality");
			cmb.setCellsForComponents(0,1);
			
			cmb = (MTComboBox) insertItem(pnlControl, "vThumb_R", "vThumb_R_INFO", 1, 3, 2, 1, 7);
			cmb.setTitle("Refresh Rate");
			cmb.setCellsForComponents(0,1);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Builds four RALM meters, each with an OFF/RALM selector and a reset button, plus the shared
	 * scale control and the remote meter settings.
	 */
	private void setupALM(JPanel pnlALM) {
		// Both arrays start at -1. That matches neither 0 nor 1 in processAlmMMClick, so no meter
		// is started or stopped until a real value arrives.
		meterStatus = new int [] {-1,-1,-1,-1};
		mmAlmDisplay = new int[] {-1,-1,-1,-1};
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];
		
		JPanel pnlMeters = new JPanel();
		pnlMeters.setLayout(new GridLayout(1,4));
		
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));
		
		vuMeters = new AlmPlayer[4];
		vuMeters[0] = new AlmPlayer("XVP3901_0");
		vuMeters[0].setPlayerSize(90, 260);
		vuMeters[0].setHorizontalRendererAlignment(0);
		pnlMeters.add(vuMeters[0]);
		
		for (int i = 1; i < 4; i++) {
			// Meters 1 to 3 reuse meter 0's audio scale, so the single AudioScaleControl built on
			// that scale governs all four.
			vuMeters[i] = new AlmPlayer("XVP3901_"+i, vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(90, 260);
			vuMeters[i].setHorizontalRendererAlignment(0);
			pnlMeters.add(vuMeters[i]);
		}
		
		String channels[] = { "RALM 1", "RALM 2", "RALM 3", "RALM 4" };
		
		JPanel pnlClient = new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);
		JPanel pnlActivation = new JPanel();
		tabbedPane.addTab("RALM Connections", pnlActivation);
		pnlActivation.setLayout(new MTGridLayout(1, 4));
		for (int i = 0; i < 4; i++) {
			mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][] { 
					{ 0, 0 }, { 1, 0 } });
			String lbls[] = { "OFF", "RALM" };
			boolean stats[] = { true, true };
			mmAlmRadio[i].updateGui(lbls, stats, true);
			// Each selector starts on OFF (value 0).
			mmAlmRadio[i].updateValue(new int[] { 0 });
			mmAlmRadio[i].addSelectionListener(selListener);

			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);
			mmAlmRadio[i].getInsidePanel().add(btnReset[i],
					new MTGridLayoutConstraint(3, 0, 1, 1));

			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1,
					1));
		}
		
		asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
		JPanel ppnl = new JPanel();
		ppnl.setLayout(new MTGridLayout(6,1));
		ppnl.add(asc, new MTGridLayoutConstraint(0, 0, 5, 1));
		
		tabbedPane.addTab("Meter Balistics Config", ppnl);
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));
		
		// Card controls
		JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 3, 21, 10, 0, 2, 4);
		
		try {
			MTComboBox cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0], IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
			// The meter-enable combos wait up to 4000 ms for a response. The frequency combo below
			// keeps its default timeout.
			cmb.setTimeoutMillis(4000);
			
			cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1], IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
			cmb.setTimeoutMillis(4000);
			
			cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2], IC_StringKeys.METER_ENABLED_INFO[2], 0, 11, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
			cmb.setTimeoutMillis(4000);
			
			cmb = (MTComboBox) insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3], IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
			cmb.setTimeoutMillis(4000);
			
			cmb = (MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2, 0, 1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 2+1);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* --- AudioScaleControlParent --- */
	public void refreshScale() {
		for (int i = 0; i < 4; i++) {
			vuMeters[i].refreshScale();
		}
	}
	
	/**
	 * Applies the same scale index to all four meters so they stay in step with the shared scale.
	 */
	public void setAudioScaleIndex(int scaleIdx) {
		
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i=1; i<4; i++) {
			vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
	}
	/* --- end of AudioScaleControlParent --- */
	
	
	private void processAlmMMClick(int i) {
		mmAlmRadio[i].updateValue(new int []{mmAlmDisplay[i]});
		if (mmAlmDisplay[i] == 0) {
			vuMeters[i].stop();
		}
		else if (mmAlmDisplay[i] == 1) {
			vuMeters[i].start();
		}
	}
	
	/**
	 * OFF stays enabled at all times. The RALM option is disabled only when meterStatus is 0, so
	 * the initial -1 leaves it enabled.
	 */
	private void refreshAlmMMRadio(int i){ 
		boolean[] b = new boolean[2];
		b[0] = true;
		b[1] = (meterStatus[i] == 0) ? false : true;
		mmAlmRadio[i].updateGui(ALM_PLAYER_TXT, b, true);
	}

}
