package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.LEX;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;

/**
 * Status panel for Dolby E alignment and the input metadata of eight channel pairs; arrays indexed
 * by pair always hold eight entries.
 */
public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements
		DAP1781_0080Interface, AudioScaleControlParent, ActionListener,
		TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {

	/**
	 * Index i names delay pair i in the alignment tab, so the order must match the order of the
	 * delay bytes.
	 */
	public static final String[] CH_PAIRS2 = { "CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8",
			"CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16" };

	MJLabel[] lblPcm;

	private boolean allDataInProgress;
	private JTabbedPane audioProcPane;

	private int[] pcmStatus;
	/**
	 * Only 0 and 1 select a samples-per-line value for the line count.
	 */
	private int refFrameRate;
	/**
	 * Two bytes per channel pair, high byte first; 16 bytes cover the eight pairs.
	 */
	private byte[] dolbyDelayBytes;

	private JLabel[] lblGBandLines;
	private JButton[] btnAutoDelay;

	/**
	 * Static, so one formatter is shared by every instance of this panel.
	 */
	private static DecimalFormat dlbyDelayFormatter;

	private int md_Input_ProgConfig;
	private int md_Input_FrameRate;

	private int md_Input_SelectedProgram;
	/**
	 * One metadata segment per program, indexed by the selected program button.
	 */
	private byte[][] metadataSeg3;

	private JLabel lblMD_Input_ProgConfig;
	private JLabel lblMD_Input_FrameRate;

	private JToggleButton[] btnMD_Input_Programs;
	private JLabel lblMD_Input_DataRate;
	private JLabel lblMD_Input_CodingMode;
	private JLabel lblMD_Input_DialogLevel;

	private JLabel lblMD_Input_HPFON;
	private JLabel lblMD_Input_BWLPFON;
	private JLabel lblMD_Input_LFELPFON;
	private JLabel lblMD_Input_SUR90ON;
	private JLabel lblMD_Input_SURATTON;

	private JLabel lblMD_Input_DYNRNG1;
	private JLabel lblMD_Input_COMPR1;
	private JLabel lblMD_Input_RFPREMHON;

	private JLabel lblMD_Input_BSMOD;
	private JLabel lblMD_Input_CMIXLEV;
	private JLabel lblMD_Input_SURMIXLEV;
	private JLabel lblMD_Input_DSURMOD;
	private JLabel lblMD_Input_COPYRIGHTB;
	private JLabel lblMD_Input_ORIGBS;
	private JLabel lblMD_Input_AUDPRODIE;
	private JLabel lblMD_Input_MIXLEVEL;
	private JLabel lblMD_Input_ROOMTYP;

	private JLabel lblMD_Input_DMIXMOD;
	private JLabel lblMD_Input_LTRTCMIXLV;
	private JLabel lblMD_Input_LTRTSURMIXLEV;
	private JLabel lblMD_Input_LOROCMIXLEV;
	private JLabel lblMD_Input_LOROSURMIXLEV;
	private JLabel lblMD_Input_DSUREXMOD;
	private JLabel lblMD_Input_ADCONVTYPE;

	private ProgrameSelectedItemListener btnItemListImpl;

	static final int[] DE_ACTIVE_PROGRAMS;

	/**
	 * Builds the alignment tab with an offset row and an Auto Align button for each of the eight
	 * pairs.
	 */
	private void createGBand() {
		lblGBandLines = new JLabel[8];
		btnAutoDelay = new JButton[8];

		JPanel pnlAudioProcStatus = createTab(audioProcPane, "Dolby E Alignment", 10, 8);
		JPanel pnlGB = createGroupPane(pnlAudioProcStatus, "", 40,10, 0, 0, 7, 8);

		for (int i = 0; i < 8; i++) {
			// Each pair starts five grid units after the previous one (1, 6, ..., 36), so the
			// four-unit pieces never overlap.
			int l = i * 5 + 1;

			JLabel lbl = new JLabel(CH_PAIRS2[i] + " Offset");
			lbl.setFont(MTBeanConstants.fnt10);
			pnlGB.add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));

			lblGBandLines[i] = new JLabel();
			lblGBandLines[i].setFont(MTBeanConstants.fnt10);

			pnlGB.add(lblGBandLines[i], new MTGridLayoutConstraint(l, 2, 4, 5));

			lblGBandLines[i].setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED));

			btnAutoDelay[i] = new JButton("Auto Align");
			btnAutoDelay[i].setFont(MTBeanConstants.fnt10);
			pnlGB.add(btnAutoDelay[i], new MTGridLayoutConstraint(l, 7, 4, 3));

			// Every Auto Align button shares this panel as its listener, so the handler must tell
			// pairs apart by button index.
			btnAutoDelay[i].addActionListener(this);
		}
	}

	private void processDelbyDelayValues() {
		// Skips redrawing while allDataInProgress is set.
		if (allDataInProgress)
			return;

		// Eight pairs of two bytes need at least 16 bytes; a shorter or absent block leaves the
		// labels as they were.
		if (dolbyDelayBytes == null || dolbyDelayBytes.length < 16
				|| lblPcm == null)
			return;

		// samples per video line, depending on the reference frame rate
		double sPerLine = 0;
		if (refFrameRate == 0)
			sPerLine = 3.051;
		else if (refFrameRate == 1)
			sPerLine = 3.072;

		for (int i = 0; i < 8; i++) {
			// Pair i reads bytes 2i and 2i+1, high byte first, and status entry 2i, so pcmStatus
			// needs at least 15 entries.
			int idx = i * 2;

			// Only status 2 shows a delay and enables Auto Align; any other status shows N/A and
			// disables the button.
			if (pcmStatus[idx] == 2) {
				int num = (((dolbyDelayBytes[idx] & 0xff) << 8) | (dolbyDelayBytes[idx + 1] & 0xff));

				if ((num & 0x8000) != 0) {
					int comp = (~num) & 0xffff;
					num = -(comp + 1);
				}

				// signed 16-bit delay in samples at 48 kHz
				int samp = (dolbyDelayBytes[idx] << 8)
						| (dolbyDelayBytes[idx + 1] & 0xff);
				// The cast truncates toward zero: 256 samples at 3.051 per line gives 83 lines,
				// and -240 at 3.072 gives -78, not -79.
				int lines = (int) (samp / sPerLine);
				// The count is read as 48 kHz samples, so 256 gives 5.333 ms and -240 gives -5.0
				// ms before formatting.
				double msecs = samp / 48.0;
				lblGBandLines[i].setText(lines
						+ " lines"
						+ " ("
						+ dlbyDelayFormatter.format(msecs)
						+ " ms)");

				btnAutoDelay[i].setEnabled(true);
			} else {

				// Disabled so Auto Align cannot be requested for a pair that shows no delay.
				lblGBandLines[i].setText("N/A");
				btnAutoDelay[i].setEnabled(false);
			}
		}
	}

	private void setAutoAdjust(int idx) {
		try {
			// Asks the device to auto-align pair idx; a failure is only logged, and the button
			// stays as it was.
			setParameter("dDolbyDelayNow", "SET", new Integer(idx));
		} catch (Exception ex) {
			log.error("setAutoAdjust", ex);
		}
	}

	private void buildMetaInputPanel(JPanel pnl) {
		JPanel pnlLeft = createGroupPane(pnl, 12, 1, 0, 0, 1, 1, true);

		lblMD_Input_ProgConfig = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
		pnlLeft.add(lblMD_Input_ProgConfig, new MTGridLayoutConstraint(0, 0, 1,
				1));

		lblMD_Input_FrameRate = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER );
		pnlLeft.add(lblMD_Input_FrameRate, new MTGridLayoutConstraint(1, 0, 1, 1));

		JPanel pnlProgSelect = createGroupPane(pnlLeft, "Program Select",2, 4, 2, 0, 3, 1);

		btnMD_Input_Programs = new JToggleButton[8];
		// One group for all eight buttons, so at most one program is selected across both rows.
		ButtonGroup grp = new ButtonGroup();

		for (int i = 0; i < 4; i++) {
			btnMD_Input_Programs[i] = createJButton(String.valueOf(i + 1));
			pnlProgSelect.add(btnMD_Input_Programs[i],
					new MTGridLayoutConstraint(0, i, 1, 1));
			grp.add(btnMD_Input_Programs[i]);
		}
		// Programs 5 to 8 go in the second row, under programs 1 to 4.
		for (int i = 4; i < 8; i++) {
			btnMD_Input_Programs[i] = createJButton(String.valueOf(i + 1));
			pnlProgSelect.add(btnMD_Input_Programs[i],
					new MTGridLayoutConstraint(1, i - 4, 1, 1));
			grp.add(btnMD_Input_Programs[i]);
		}

		pnlLeft.add(createSmallLabel("Data rate", SwingConstants.CENTER),
				new MTGridLayoutConstraint(5, 0, 1, 1));
		lblMD_Input_DataRate = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER );
		pnlLeft.add(lblMD_Input_DataRate, new MTGridLayoutConstraint(6, 0, 1, 1));

		pnlLeft.add(createSmallLabel("Coding Mode", SwingConstants.CENTER),
				new MTGridLayoutConstraint(7, 0, 1, 1));
		lblMD_Input_CodingMode = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER );
		pnlLeft.add(lblMD_Input_CodingMode, new MTGridLayoutConstraint(8, 0, 1,
				1));

		pnlLeft.add(createSmallLabel("Dialnorm", SwingConstants.CENTER),
				new MTGridLayoutConstraint(9, 0, 1, 1));
		lblMD_Input_DialogLevel = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER );
		pnlLeft.add(lblMD_Input_DialogLevel, new MTGridLayoutConstraint(10, 0,
				1, 1));

		JTabbedPane md_InputTabbedPane = new JTabbedPane();
		md_InputTabbedPane.setFont(MTBeanConstants.fnt10);

		pnl.add(md_InputTabbedPane, new MTGridLayoutConstraint(0, 1, 1, 3));

		JPanel pnlTab = createTab(md_InputTabbedPane, "<HTML>Audio<BR>Processing</HTML>",10,8);

		pnlTab.add(createSmallLabel("DC Highpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(1,
				1, 1, 4));
		lblMD_Input_HPFON = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_HPFON, new MTGridLayoutConstraint(1, 5, 1, 2));

		pnlTab.add(createSmallLabel("Bandwidth Lowpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(2,
				1, 1, 4));
		lblMD_Input_BWLPFON = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_BWLPFON, new MTGridLayoutConstraint(2, 5, 1, 2));

		pnlTab.add(createSmallLabel("LFE Lowpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(3,
				1, 1, 4));
		lblMD_Input_LFELPFON = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LFELPFON, new MTGridLayoutConstraint(3, 5, 1, 2));

		pnlTab.add(createSmallLabel("Surround 90\u00b0 Phase Shift", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1,
				1, 4));
		lblMD_Input_SUR90ON = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_SUR90ON, new MTGridLayoutConstraint(4, 5, 1, 2));

		pnlTab.add(createSmallLabel("Surround Channel Attenuator", SwingConstants.LEFT), new MTGridLayoutConstraint(5,
				1, 1, 4));
		lblMD_Input_SURATTON = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_SURATTON, new MTGridLayoutConstraint(5, 5, 1, 2));

		pnlTab = createTab(md_InputTabbedPane, "<HTML>Dynamic<BR>Range</HTML>",10,10);

		pnlTab.add(createSmallLabel("Line Mode Compression", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1,
				1, 4));
		lblMD_Input_DYNRNG1 = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_DYNRNG1, new MTGridLayoutConstraint(1, 5, 1, 4));

		pnlTab.add(createSmallLabel("RF Mode Compression", SwingConstants.LEFT), new MTGridLayoutConstraint(2,
				1, 1, 4));
		lblMD_Input_COMPR1 = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_COMPR1, new MTGridLayoutConstraint(2, 5, 1, 4));

		pnlTab.add(createSmallLabel("RF Overmod. Protection", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1,
				1, 4));
		lblMD_Input_RFPREMHON = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_RFPREMHON, new MTGridLayoutConstraint(3, 5, 1, 4));

		pnlTab = createTab(md_InputTabbedPane,"<HTML>Bitstream<BR>Info</HTML>",10,20);

		pnlTab.add(createSmallLabel("Bitstream Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(0, 1,
				1, 7));
		lblMD_Input_BSMOD = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_BSMOD, new MTGridLayoutConstraint(0, 8, 1, 11));

		pnlTab.add(createSmallLabel("Center Downmix Level", SwingConstants.LEFT),
				new MTGridLayoutConstraint(1, 1, 1, 7));
		lblMD_Input_CMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_CMIXLEV, new MTGridLayoutConstraint(1, 8, 1, 11));

		pnlTab.add(createSmallLabel("Surr. Downmix Level", SwingConstants.LEFT),
				new MTGridLayoutConstraint(2, 1, 1, 7));
		lblMD_Input_SURMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_SURMIXLEV, new MTGridLayoutConstraint(2, 8, 1, 11));

		pnlTab.add(createSmallLabel("Dolby Surr. Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(3,
				1, 1, 7));
		lblMD_Input_DSURMOD = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_DSURMOD, new MTGridLayoutConstraint(3, 8, 1, 11));

		pnlTab.add(createSmallLabel("Copyright Bit", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1,
				1, 7));
		lblMD_Input_COPYRIGHTB = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_COPYRIGHTB, new MTGridLayoutConstraint(4, 8, 1, 11));

		pnlTab.add(createSmallLabel("Original Bitstream", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1,
				1, 7));
		lblMD_Input_ORIGBS = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_ORIGBS, new MTGridLayoutConstraint(5, 8, 1, 11));

		pnlTab.add(createSmallLabel("Audio Production Info", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1,
				1, 7));
		lblMD_Input_AUDPRODIE = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_AUDPRODIE, new MTGridLayoutConstraint(6, 8, 1, 11));

		pnlTab.add(createSmallLabel("Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(7, 1,
				1, 7));
		lblMD_Input_MIXLEVEL = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_MIXLEVEL, new MTGridLayoutConstraint(7, 8, 1, 11));

		pnlTab.add(createSmallLabel("Room Type", SwingConstants.LEFT), new MTGridLayoutConstraint(8, 1,
				1, 7));
		lblMD_Input_ROOMTYP = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_ROOMTYP, new MTGridLayoutConstraint(8, 8, 1, 11));

		pnlTab = createTab(md_InputTabbedPane, "<HTML>Extended<BR>BSI</HTML>",10,20);

		pnlTab.add(createSmallLabel("Preferred Stereo Downmix", SwingConstants.LEFT), new MTGridLayoutConstraint(0,
				1, 1, 8));
		lblMD_Input_DMIXMOD = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_DMIXMOD, new MTGridLayoutConstraint(0, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lt/Rt Center Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(1,
				1, 1, 8));
		lblMD_Input_LTRTCMIXLV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LTRTCMIXLV, new MTGridLayoutConstraint(1, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lt/Rt Surround Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(2,
				1, 1, 8));
		lblMD_Input_LTRTSURMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LTRTSURMIXLEV, new MTGridLayoutConstraint(2, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lo/Ro Center Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(3,
				1, 1, 8));
		lblMD_Input_LOROCMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LOROCMIXLEV, new MTGridLayoutConstraint(3, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lo/Ro Surround Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(4,
				1, 1, 8));
		lblMD_Input_LOROSURMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LOROSURMIXLEV, new MTGridLayoutConstraint(4, 9, 1, 10));

		pnlTab.add(createSmallLabel("Surround EX Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1,
				1, 8));
		lblMD_Input_DSUREXMOD = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_DSUREXMOD, new MTGridLayoutConstraint(5, 9, 1, 10));

		pnlTab.add(createSmallLabel("Converter Type", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1,
				1, 8));
		lblMD_Input_ADCONVTYPE = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_ADCONVTYPE, new MTGridLayoutConstraint(6, 9, 1,
				10));
	}

	private JToggleButton createJButton(String txt) {
		JToggleButton b = new JToggleButton(txt);
		b.setFont(MTBeanConstants.fnt10);
		// btnItemListImpl must already be assigned when the buttons are built, because each button
		// takes the value it holds at this point.
		b.addItemListener(btnItemListImpl);
		// Keeps the top and bottom margins but drops left and right ones so a single digit fits a
		// narrow cell.
		b.setMargin(new Insets(b.getMargin().top, 0, b.getMargin().bottom, 0));
		return b;
	}

	private void refreshMetadataInputStatus() {
		setCompText(lblMD_Input_ProgConfig, LEX.DOLBY_PROGRAM_NAMES2, md_Input_ProgConfig);
		setCompText(lblMD_Input_FrameRate, FRAME_RATE_VALUES3, md_Input_FrameRate);

		// md_Input_ProgConfig must be a valid index into DE_ACTIVE_PROGRAMS, and the count it
		// gives must not exceed the 8 program buttons.
		int btns = DE_ACTIVE_PROGRAMS[md_Input_ProgConfig];

		// The first btns programs are enabled and the rest disabled, so each refresh sets all
		// eight buttons.
		for (int i = 0; i < btns; i++) {
			btnMD_Input_Programs[i].setEnabled(true);
		}
		for (int i = btns; i < 8; i++) {
			btnMD_Input_Programs[i].setEnabled(false);
		}

		// A program beyond the current configuration's count falls back to program 1, and nothing
		// is drawn for the stale index.
		if (md_Input_SelectedProgram > btns - 1) {
			btnMD_Input_Programs[0].setSelected(true);
			return;
		}

		// Selecting the stored program's button returns without drawing segment 3 on this pass;
		// the drawing is left to a later refresh.
		if (!btnMD_Input_Programs[md_Input_SelectedProgram].isSelected()) {
			btnMD_Input_Programs[md_Input_SelectedProgram].setSelected(true);
			return;
		}

		byte[] b = metadataSeg3[md_Input_SelectedProgram];
		// Segment 3 is drawn only when it holds more than 20 bytes; otherwise the labels keep
		// their previous text.
		if (b != null && b.length > 20) {
			displaySeg3(b);
		}

	}
}
