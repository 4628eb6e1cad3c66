/*
 * Provides a Swing panel for configuring and monitoring loudness control on four audio programs. A
 * Config tab lets the user set each program's channel count, shows sixteen channel selectors with
 * mirror labels, and draws stacked channel images. Four PGM tabs hold loudness readouts,
 * correction meters, preset controls and tuning fields. Device parameter updates reach the nested
 * Adapter through proxy processors registered by addPP, which update the shared idxIMG,
 * currentPresetIndex and agcPresets state and trigger repaints. Instant loudness messages are
 * split in half and queued, and a background thread shows each half in turn until cleanUp clears
 * running and closes the queue.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.common.gui.LoudnessDynamicCorrectionMeter;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.PanelUI;

import org.apache.log4j.Logger;

/**
 * Listens to its own beans for value changes, to its buttons for actions, and acts as the parent
 * that the preset name dialog calls back.
 */
public class XVP3901AGCPanel extends JPanel implements BeanValueChangeListener, ActionListener, PresetNameDialog.PresetNameDialogParent {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(XVP3901AGCPanel.class);
	/**
	 * refreshUnitFilter uses the dBFS titles when the filter combo reads "NONE" and the LKFS
	 * titles otherwise.
	 */
	private static final String TXT_DBFS_IN = "Input (dBFS)";
	private static final String TXT_DBFS_OUT = "Output (dBFS)";
	private static final String TXT_DBFS_TARGET = "Target Loudness (dBFS)";
	private static final String TXT_LKFS_IN = "Input (LKFS)";
	private static final String TXT_LKFS_OUT = "Output (LKFS)";
	private static final String TXT_LKFS_TARGET = "Target Loudness (LKFS)";

	/**
	 * Supplies the proxy, the bean maps and insertItem_2 for every control. cleanUp sets it to
	 * null, so the panel can't register parameters afterwards.
	 */
	private MTGenericPanelInterface owner;

	/**
	 * Maps an Integer image index to an Image. Index n holds the picture for n+1 channels, so a
	 * program with idxIMG 6 draws entry 5.
	 */
	private static HashMap mapImages;
	private static final String[] imageNames = new String[] {
		"1_channel.PNG","2_channel.PNG","3_channel.PNG","4_channel.PNG","5_channel.PNG","6_channel.PNG","7_channel.PNG","8_channel.PNG"
	};

	/**
	 * Pixel height of each channel image, 22 per channel. ImagePanelUI adds these heights to stack
	 * the program images vertically.
	 */
	private static final int[] IMG_H = new int[] { 22, 44, 66, 88, 110, 132, 154, 176 };
	/**
	 * Leaves room above the first image for optText, which is drawn at baseline 15.
	 */
	private static final int START_Y = 22;
	/**
	 * Caption baseline inside each image, filled below as half the height plus 6. For a 2-channel
	 * image that is 44/2+6 = 28.
	 */
	private static final int[] TEXT_Y = new int[8];

	private static ImageLoader loader;
	static HashMap mapText;
	static float SIZE_TITLE;
	private static final Font fnt24 = new Font("Default", Font.PLAIN, 24);

	static {
		for (int i = 0; i < TEXT_Y.length; i++) {
			TEXT_Y[i] = IMG_H[i] / 2 + 6;
		}
		mapImages = new HashMap();
		loader = new ImageLoader();
		// Runs once, during class initialisation, so every later panel shares the loaded images.
		loader.loadImages();
		mapText = new HashMap();
		SIZE_TITLE = 12;
		// Shared attributes for the program captions and the option text: bold SansSerif at
		// SIZE_TITLE points.
		mapText.put(TextAttribute.FAMILY, "SansSerif");
		mapText.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		mapText.put(TextAttribute.SIZE, new Float(SIZE_TITLE));
	}

	private JPanel pnlImage; 
	/**
	 * Channel count per program, taken from AGC_PGM_CH_MAP. It is -1 until a value is known and 0
	 * for a program with no channels. Tabs, meters, labels and images all test it.
	 */
	private int[] idxIMG;
	/**
	 * Caption per program, or null when that program's count is not positive.
	 */
	private AttributedString[] pgmText;
	private AttributedString optText;

	private MTComboBox[] cmbChannels;

	private JLabel[] lblChanels;
	/**
	 * Caches each channel combo's string, so refreshActiveLabels can restore a label after
	 * blanking it.
	 */
	private String[] lblChanelsContent;
	private JButton[] btnLoadPreset;
	private JButton[] btnSavePreset;

	private JPanel[] pnlInLKFS;
	private JPanel[] pnlOutLKFS;
	private MTComboBox[] cmbTargetLoudness;
	
	private MTComboBox cmbFilter;
	private MTCheckBox chkMonitor;
	/**
	 * Copy of the monitor check box value. refreshMeters writes it, and refreshLoudness reads it
	 * on the loudness thread.
	 */
	private int chkMonitorValue;
	
	private JTextField[] txtInputMesure;
	private JTextField[] txtOutputMesure;
	
	private LoudnessDynamicCorrectionMeter[] pnlCorrection;
	
	// threaded stuff
	private MTQueue loudnessQueue;
	/**
	 * Volatile because cleanUp writes it and the loudness thread reads it in its loop condition.
	 */
	private volatile boolean running;
	private LoudnessUpdaterThread loudnessThread;

	/**
	 * Lists the indexes of the active programs in order, compacted to the front. The nth loudness
	 * record is routed to program pgmArrayNumber[n].
	 */
	private int[] pgmArrayNumber;
	
	/**
	 * Non-null only while a preset editor opened by showPresetEditor is open. panelClosed clears
	 * it.
	 */
	private PresetNameDialog presetDialog;
	private String[] presetLabels;
	private JLabel[] lblCurrentPreset;
	/**
	 * Per program: 0 means Custom, 1 to 5 index agcPresets, and 6 to 8 select the three
	 * FACTORY_ALC names.
	 */
	private int[] currentPresetIndex;
	  
	private JButton[] btnEditLabels;
	private MTComboBox cmbPresets[];
	/**
	 * User preset names as received from the AGC_PRESETS[0] parameter. refreshPresetName reads
	 * them by currentPresetIndex-1.
	 */
	private String[] agcPresets;
	
	/**
	 * Tab 0 is Config and tabs 1 to 4 are PGM 1 to PGM 4, so a program's tab index is its index
	 * plus 1.
	 */
	private JTabbedPane panePgm;
	
	private LoudnessDynamicLimiterMeter[] pnlLimiter;
	
	static final Color BG_COLOR = MTBeanConstants.TEXTFIELD_BACKCOLOR;
	/**
	 * BG_COLOR_D fills the area behind the stacked images. BG_COLOR fills the area below them.
	 */
	static final Color BG_COLOR_D = new Color(150, 150, 150);

	/**
	 * Maps a raw correction byte to the dB value shown by the correction meter: VALUES[i] = 18 -
	 * i. Index 0 gives 18, index 18 gives 0, and index 48 gives -30, so a correction byte must lie
	 * in 0..48.
	 */
	static int[] VALUES = new int[49];
	static {
	// array value in position 18
		// is associated with value 0
		for (int i = 0; i < VALUES.length; i++) {
			VALUES[i] = 18 - i;
		}
	}

	static Color clrRed_OFF;
	static Color clrRed_MIDDLE;
	static Color clrRed_ON;
	static Color clrYellow_OFF;
	static Color clrYellow_MIDDLE;
	static Color clrYellow_ON;
	static Color clrGreen_OFF;
	static Color clrGreen_MIDDLE;
	static Color clrGreen_ON;

	static {
		clrRed_OFF = new Color(128, 0, 0);
		clrRed_MIDDLE = new Color(192, 0, 0);
		clrRed_ON = new Color(255, 0, 0);
		clrYellow_OFF = new Color(128, 128, 0);
		clrYellow_MIDDLE = new Color(192, 192, 0);
		clrYellow_ON = new Color(255, 255, 0);
		clrGreen_OFF = new Color(0, 128, 0);
		clrGreen_MIDDLE = new Color(0, 192, 0);
		clrGreen_ON = new Color(0, 255, 0);
	}

	/**
	 * Limiter meter palettes, indexed by slot: 0 is black in all three, 1 and 2 green, 3 to 5
	 * yellow, 6 red. offPaints is used when the meter is disabled, idlePaints for unlit slots, and
	 * onPaints for lit ones.
	 */
	static Paint[] offPaints = new Paint[7];
	static Paint[] onPaints;
	static Paint[] idlePaints;
	static {
		offPaints[0] = Color.BLACK;
		for (int i = 1; i < 7; i++) {
			offPaints[i] = Color.GRAY;
		}
		onPaints = new Paint[] { Color.BLACK, clrGreen_ON, clrGreen_ON, clrYellow_ON, clrYellow_ON, clrYellow_ON, clrRed_ON };
		idlePaints = new Paint[] { Color.BLACK, clrGreen_OFF, clrGreen_OFF, clrYellow_OFF, clrYellow_OFF, clrYellow_OFF, clrRed_OFF };
	}

	/**
	 * Identity map from a lit level to a paint slot, used by LoudnessDynamicLimiterMeter.refresh.
	 */
	static int[] l2dIndexPositive = { 0, 1, 2, 3, 4, 5, 6 };
	/**
	 * Scale labels the limiter meter draws at its two fontPosition baselines.
	 */
	static String[] labels = { "0", "-5" };
	
	/**
	 * Drains loudnessQueue while running is true, showing each queued pair of halves.
	 */
	class LoudnessUpdaterThread extends Thread {

		@Override
		public void run() {
			while (running) {
				try {
					byte[][] data = (byte[][])loudnessQueue.get();
					// Checks the backlog after taking a message. With nothing left it waits 500 ms
					// between the two halves, and with a backlog it shows both at once so the
					// queue catches up.
					int size = loudnessQueue.size();
					refreshLoudness(data, size == 0 ? 500 : 0);
				} catch (Exception e) {
					log.debug("LoudnessUpdaterThread.run running is " + running, e);
				}
			}
		}

	}
	
	/**
	 * Receives parameter values from every GenericProxyProcessor that addPP created, and updates
	 * shared panel state from them.
	 */
	class Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			if (key.equals("dInstantLoudness")) {
				// Splits the message into two equal halves; with an odd length the last byte is
				// not copied. For example, 16 bytes become two 8-byte chunks of two 4-byte program
				// records each.
				byte[] data = (byte[]) val;
				//	put in queue to be refreshed
				int len = data.length / 2;
				byte[][] chunks = new byte[2][len];
				System.arraycopy(data, 0, chunks[0], 0, len);
				System.arraycopy(data, len, chunks[1], 0, len);
				loudnessQueue.send(chunks);
				return;
				
			} else if (key.equals(XVP1801_0073Interface.AGC_PRESETS[0])) {
				// The preset list updates both agcPresets and presetLabels, so the current preset
				// labels and an open editor reflect the new names.
				agcPresets = (String[])val;
				setPresetLabels(agcPresets);
				refreshPresetNames();
				return;
			}			
			boolean changed = false;
			// Matches one of the four channel-per-program keys and converts the raw value to a
			// channel count through AGC_PGM_CH_MAP.
			for (int i = 0; i < 4; i++) {
				if (key.equals(XVP1801_0073Interface.AGC_CHANNEL_PGM[i])) {
					int channel = ((Integer) val).intValue();
					idxIMG[i] = XVP1801_0073Interface.AGC_PGM_CH_MAP[channel];
					changed = true;
					break;
				}
			}
			// A channel count change affects captions, images, channel labels, meter enabling and
			// tab enabling, so all of them are refreshed.
			if (changed) {
				refreshTextChannel();
				pnlImage.repaint();
				refreshActiveLabels();
				refreshMeters();
				refreshPgmTabs();
			} else {
				// Otherwise, checks the current-preset keys and relabels the presets when one
				// matches.
				for (int i = 0; i < 4; i++) {
					if (key.equals(XVP1801_0073Interface.AGC_CURRENT_PRESET[i])) {
						currentPresetIndex[i] = ((Integer) val).intValue();
						refreshPresetNames();
						break;
					}
				}
			}
		}

		public void newInfo(String key, Object val) {
		}
		
	}

	public XVP3901AGCPanel(MTGenericPanelInterface ownerPanel) {
		// Registers the proxy processors and reads the initial values before building the
		// components. Any exception is logged at the end, which can leave the panel partly built.
		try {
			owner = ownerPanel;
			idxIMG = new int[] { -1, -1, -1, -1 };
			pgmText = new AttributedString[4];
			pgmArrayNumber = new int[] { -1, -1, -1, -1 };
			currentPresetIndex = new int[4];
			Adapter deAdapter = new Adapter();
			for (int i = 0; i < 4; i++) {
				addPP(XVP1801_0073Interface.AGC_CHANNEL_PGM[i], XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[i], deAdapter);
				// getProxyParam returns -1 when the value is missing or unreadable, and idxIMG[i]
				// then stays -1.
				int tmp = getProxyParam(XVP1801_0073Interface.AGC_CHANNEL_PGM[i]);
				if (tmp != -1) {
					idxIMG[i] = XVP1801_0073Interface.AGC_PGM_CH_MAP[tmp];
				}
				refreshTextChannel();
				
				addPP(XVP1801_0073Interface.AGC_CURRENT_PRESET[i], XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[i], deAdapter);
				tmp = getProxyParam(XVP1801_0073Interface.AGC_CURRENT_PRESET[i]);
				if (tmp != -1) {
					currentPresetIndex[i] = tmp;
				}
			}
			addPP(XVP1801_0073Interface.AGC_PRESETS[0], XVP1801_0073Interface.AGC_PRESETS_INFO[0], deAdapter);
			try {
				// Read directly instead of through getProxyParam, because this value is a String
				// array, not an Integer.
				MTParameter p = (MTParameter)owner.getProxy().getParameter(XVP1801_0073Interface.AGC_PRESETS[0]);
				if (p != null) {
					agcPresets = (String[])p.getValue();
				}
			} catch (Exception ex) {
				log.error("getProxyParam", ex);
			}
			refreshPresetNames();
			
			setLayout(new MTGridLayout(1, 1));

			panePgm = new JTabbedPane();
			add(panePgm, new MTGridLayoutConstraint(0, 0, 1, 1));
			panePgm.setFont(MTBeanConstants.fnt10);

			JPanel pnlConfig = MTGenericPanel.createTab(panePgm, "Config", 21, 100);
			JPanel pnlChannels = MTGenericPanel.createGroupPane(pnlConfig, "Channels Per program",
				20, 20, 0, 0, 4, 55);
			JPanel pnlGlobal = MTGenericPanel.createGroupPane(pnlConfig, "Global Config",
				20, 20, 0, 55, 4, 45);
			// The filter combo and the monitor check box report to valueChanged, which switches
			// unit titles and meter state.
			cmbFilter = (MTComboBox)owner.insertItem_2(pnlGlobal,
					XVP1801_0073Interface.AGC_ITU_FILER_ENABLED[0],
					XVP1801_0073Interface.AGC_ITU_FILER_ENABLED_INFO[0], 0, 0, 9, 20, 7);
			cmbFilter.setCellsForComponents(1, 2);
			cmbFilter.setFramed(false);
			cmbFilter.setBeanValueChangeListener(this);
			
			chkMonitor = (MTCheckBox)owner.insertItem_2(pnlGlobal,
					XVP1801_0073Interface.AGC_LOUDNESS_MNTR[0],
					XVP1801_0073Interface.AGC_LOUDNESS_MNTR_INFO[0], 10, 0, 10, 20, 2);
			chkMonitor.setFramed(false);
			chkMonitor.setBeanValueChangeListener(this);
			
			// The four channel-per-program combos sit in a 2x2 grid inside the Channels Per
			// program group.
			MTComboBox cmb = (MTComboBox)owner.insertItem_2(pnlChannels, XVP1801_0073Interface.AGC_CHANNEL_PGM[0],
					XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[0], 0, 0, 9, 9, 7);
			cmb.setCellsForComponents(1, 1);
			cmb.setFramed(false);
			cmb = (MTComboBox)owner.insertItem_2(pnlChannels, XVP1801_0073Interface.AGC_CHANNEL_PGM[1],
					XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[1], 10, 0, 9, 9, 7);
			cmb.setCellsForComponents(1, 1);
			cmb.setFramed(false);
			cmb = (MTComboBox)owner.insertItem_2(pnlChannels, XVP1801_0073Interface.AGC_CHANNEL_PGM[2],
					XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[2], 0, 10, 9, 9, 7);
			cmb.setCellsForComponents(1, 1);
			cmb.setFramed(false);
			cmb = (MTComboBox)owner.insertItem_2(pnlChannels, XVP1801_0073Interface.AGC_CHANNEL_PGM[3],
					XVP1801_0073Interface.AGC_CHANNEL_PGM_INFO[3], 10, 10, 9, 9, 7);
			cmb.setCellsForComponents(1, 1);
			cmb.setFramed(false);
			// The sixteen channel combos are built by hand. Each one is registered in the owner's
			// beans under both its parameter id and its info id, and bound to the proxy. It goes
			// in row 5+i, with its mirror label in the same row at column 82.
			cmbChannels = new MTComboBox[16];
			lblChanels = new JLabel[16];
			lblChanelsContent = new String[16];
			for (int i = 0; i < 16; i++) {
				int line = 5 + i;
				cmbChannels[i] = new MTComboBox();
				try {
					cmbChannels[i].setParamID(XVP1801_0073Interface.AGC_CHANNELS[i]);
					cmbChannels[i].setParamIDInfo(XVP1801_0073Interface.AGC_CHANNELS_INFO[i]);
					owner.getBeans().put(XVP1801_0073Interface.AGC_CHANNELS[i], cmbChannels[i]);
					owner.getBeans().put(XVP1801_0073Interface.AGC_CHANNELS_INFO[i], cmbChannels[i]);
					cmbChannels[i].setProxy(owner.getProxy());
					pnlConfig.add(cmbChannels[i], new MTGridLayoutConstraint(line, 0, 1, 18));
					cmbChannels[i].setCellsForComponents(0, 1);
					cmbChannels[i].setFramed(false);
					cmbChannels[i].setUseInset(false);
					cmbChannels[i].setBeanValueChangeListener(this);
					cmbChannels[i].setEnableDisableMode();
					cmbChannels[i].processAllData();
				} catch (Exception ex) {
					log.error("XVP3901AGCPanel", ex);
				}
				lblChanelsContent[i] = cmbChannels[i].getStringValue();
				lblChanels[i] = new JLabel(lblChanelsContent[i]);
				lblChanels[i].setFont(MTBeanConstants.fnt10);
				lblChanels[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				lblChanels[i].setHorizontalAlignment(SwingConstants.CENTER);
				pnlConfig.add(lblChanels[i], new MTGridLayoutConstraint(line, 82, 1, 18));
			}
			pnlImage = new JPanel();
			pnlImage.setUI(new ImagePanelUI());
			// Spans rows 4 to 20 and columns 19 to 81, filling the gap between the channel combos
			// and the labels at column 82.
			pnlConfig.add(pnlImage, new MTGridLayoutConstraint(4, 19, 17, 63));
		
/*
 * per PGM panel
 */
			btnLoadPreset = new JButton[4];
			btnSavePreset = new JButton[4];
			pnlInLKFS = new JPanel[4];
			pnlOutLKFS = new JPanel[4];
			cmbTargetLoudness = new MTComboBox[4];
			txtInputMesure = new JTextField[4];
			txtOutputMesure = new JTextField[4];
			pnlCorrection = new LoudnessDynamicCorrectionMeter[4];
			pnlLimiter = new LoudnessDynamicLimiterMeter[4];
			lblCurrentPreset = new JLabel[4];
			btnEditLabels = new JButton[4];
			cmbPresets = new MTComboBox[4];
				
			// The PGM tabs are added after Config, which gives them tab indexes 1 to 4.
			for (int i = 0; i < 4; i++) {
				JPanel pnlPGM = MTGenericPanel.createTab(panePgm, "PGM " + (i + 1), 60, 40);
				initPGMPanel(pnlPGM, i);
			}
			// These refreshes need the labels, tabs and titled borders that now exist.
			refreshActiveLabels();
			refreshPgmTabs();
			refreshUnitFilter();
			// The queue and the running thread exist before the dInstantLoudness processor is
			// registered, so the Adapter always has a queue to send to.
			loudnessQueue = new MTQueue();
			running = true;
			loudnessThread = new LoudnessUpdaterThread();
			loudnessThread.start();
			addPP("dInstantLoudness", "dInstantLoudness_INFO", deAdapter);
			validate();
			invalidate();
			// Also sets each limiter meter's enabled flag, which fills its paint slots before the
			// first paint.
			refreshMeters();
			for (int i = 0; i < 4; i++) {
				checkSaveButton(i);
			}
			// Stores the preset names read earlier into presetLabels, which lets
			// refreshPresetNames update the current preset labels.
			setPresetLabels(agcPresets);
		} catch (Exception ex) {
			log.error("XVP3901AGCPanel.cinit", ex);
		}
	}

	/**
	 * Sets the text drawn at the top of the image panel. It takes effect on the panel's next
	 * repaint.
	 */
	public void setOptionText(String text) {
		optText = new AttributedString(text, mapText);
	}

	public void valueChanged(ValueGetSupported source, int type) {
		// A channel combo only updates its own mirror label and cache, then returns.
		for (int i = 0; i < 16; i++) {
			if (source == cmbChannels[i]) {
				lblChanelsContent[i] = source.getStringValue();
				lblChanels[i].setText(lblChanelsContent[i]);
				return;
			}
		}
		if (source == cmbFilter) {
			refreshUnitFilter();
		} else if (source == chkMonitor) {
			refreshMeters();
		} else {
			for (int i = 0; i < 4; i++) {
				if (source == cmbPresets[i]) {
					checkSaveButton(i);
					return;
				}
			}
		}
	}

	/**
	 * Disables Save while the selected preset is one of the three factory names, and enables it
	 * for any other name. A null value leaves the button as it is.
	 */
	private void checkSaveButton(int pgm) {
		String val = cmbPresets[pgm].getStringValue();
		if (val != null) {
			if (val.equals(XVP1801_0073Interface.FACTORY_ALC[0]) ||
			val.equals(XVP1801_0073Interface.FACTORY_ALC[1]) ||
					val.equals(XVP1801_0073Interface.FACTORY_ALC[2])) {
				btnSavePreset[pgm].setEnabled(false);
			}
			else {
				btnSavePreset[pgm].setEnabled(true);
			}
		}
	}
	
	private void refreshUnitFilter() {
		String filter = cmbFilter.getStringValue();
		if (filter != null) {
			try {
				if (filter.equals("NONE")) {
					for (int i = 0; i < 4; i++) {
						((TitledBorder)pnlInLKFS[i].getBorder()).setTitle(TXT_DBFS_IN);
						((TitledBorder)pnlOutLKFS[i].getBorder()).setTitle(TXT_DBFS_OUT);
						cmbTargetLoudness[i].setTitle(TXT_DBFS_TARGET);
					}
				} else {
					for (int i = 0; i < 4; i++) {
						((TitledBorder)pnlInLKFS[i].getBorder()).setTitle(TXT_LKFS_IN);
						((TitledBorder)pnlOutLKFS[i].getBorder()).setTitle(TXT_LKFS_OUT);
						cmbTargetLoudness[i].setTitle(TXT_LKFS_TARGET);
					}
				}
			} catch (Exception ex) {
				log.error("valueChanged", ex);
			}
		}
	}
	
	/**
	 * Builds one PGM tab for program pgm and fills that slot of every per-program array. The
	 * Config tab's controls must already exist.
	 */
	private void initPGMPanel(JPanel pnl, int pgm) throws Exception {
		JPanel pnlMonitoring = MTGenericPanel.createGroupPane(pnl, "Loudness Monitoring",
			20, 10, 0, 0, 21, 40);
		pnlInLKFS[pgm] = MTGenericPanel.createGroupPane(pnlMonitoring, "Input LKFS",
			10, 10, 10, 0, 10, 3);
		txtInputMesure[pgm] = createTextMesure();
		pnlInLKFS[pgm].add(txtInputMesure[pgm], new MTGridLayoutConstraint(0, 1, 10, 8));
		pnlOutLKFS[pgm] = MTGenericPanel.createGroupPane(pnlMonitoring, "Output LKFS",
			10, 10, 10, 7, 10, 3);
		txtOutputMesure[pgm] = createTextMesure();
		pnlOutLKFS[pgm].add(txtOutputMesure[pgm], new MTGridLayoutConstraint(0, 1, 10, 8));
		// The HTML tags split the caption over two lines.
		JLabel lbl = new JLabel("<HTML>Dynamic<br>Correction (dB)</HTML>");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setFont(MTBeanConstants.fnt9);
		pnlMonitoring.add(lbl, new MTGridLayoutConstraint(0, 4, 3, 2));
		pnlCorrection[pgm] = new LoudnessDynamicCorrectionMeter();
		pnlMonitoring.add(pnlCorrection[pgm], new MTGridLayoutConstraint(3, 4, 17, 2));
		
		lbl = new JLabel("<HTML>Limiter<br>Correction (dB)</HTML>");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setFont(MTBeanConstants.fnt9);
		pnlMonitoring.add(lbl, new MTGridLayoutConstraint(0, 7, 3, 2));
		pnlLimiter[pgm] = new LoudnessDynamicLimiterMeter();
		pnlMonitoring.add(pnlLimiter[pgm], new MTGridLayoutConstraint(3, 7, 5, 2));
		
		// ALC PRESETS
		JPanel pnlPresets = MTGenericPanel.createGroupPane(pnl, "ALC Presets",
			20, 30, 21, 0, 9, 40);
		JLabel lblC = new JLabel("Preset");
		lblC.setFont(MTBeanConstants.fnt10);
		pnlPresets.add(lblC, new MTGridLayoutConstraint(0, 0, 9, 4));
		// Reports to valueChanged, which calls checkSaveButton for this program.
		cmbPresets[pgm] = (MTComboBox)owner.insertItem_2(pnlPresets,
				XVP1801_0073Interface.AGC_PRESET_LOAD_SAVE[pgm],
				XVP1801_0073Interface.AGC_PRESET_LOAD_SAVE_INFO[pgm], 0, 4, 9, 14, 7);
		cmbPresets[pgm].setCellsForComponents(0, 1);
		cmbPresets[pgm].setFramed(false);
		cmbPresets[pgm].setUseInset(false);
		cmbPresets[pgm].setBeanValueChangeListener(this);
		
		btnLoadPreset[pgm] = new JButton("Load..");
		btnLoadPreset[pgm].setFont(MTBeanConstants.fnt10);
		btnLoadPreset[pgm].addActionListener(this);
		pnlPresets.add(btnLoadPreset[pgm], new MTGridLayoutConstraint(0, 19, 9, 5));
		btnSavePreset[pgm] = new JButton("Save..");
		btnSavePreset[pgm].setFont(MTBeanConstants.fnt10);
		btnSavePreset[pgm].addActionListener(this);
		pnlPresets.add(btnSavePreset[pgm], new MTGridLayoutConstraint(0, 24, 9, 5));
		lblC = new JLabel("Current");
		lblC.setFont(MTBeanConstants.fnt10);
		pnlPresets.add(lblC, new MTGridLayoutConstraint(10, 0, 9, 4));
		lblCurrentPreset[pgm] = new JLabel();
		lblCurrentPreset[pgm].setFont(MTBeanConstants.fnt10);
		lblCurrentPreset[pgm].setHorizontalAlignment(SwingConstants.CENTER);
		lblCurrentPreset[pgm].setBorder(BorderFactory.createLoweredBevelBorder());
		pnlPresets.add(lblCurrentPreset[pgm], new MTGridLayoutConstraint(10, 4, 9, 14));
		btnEditLabels[pgm] = new JButton("Edit Labels..");
		btnEditLabels[pgm].setFont(MTBeanConstants.fnt10);
		btnEditLabels[pgm].addActionListener(this);
		pnlPresets.add(btnEditLabels[pgm], new MTGridLayoutConstraint(10, 19, 9, 10));
		
		MTCheckBox chk = (MTCheckBox)owner.insertItem_2(pnl,
			XVP1801_0073Interface.AGC_ALC_BYPASS[pgm], XVP1801_0073Interface.AGC_ALC_BYPASS_INFO[pgm],
			30, 26, 3, 12, 2);
		chk.setFramed(false);

		cmbTargetLoudness[pgm] = (MTComboBox)owner.insertItem_2(pnl,
			XVP1801_0073Interface.AGC_TARGET_LOUDNESS[pgm], XVP1801_0073Interface.AGC_TARGET_LOUDNESS_INFO[pgm],
			30, 0, 6, 20, 7);
		cmbTargetLoudness[pgm].setCellsForComponents(1, 1);
		// refreshUnitFilter later replaces this title with the dBFS or LKFS one.
		cmbTargetLoudness[pgm].setTitle("Target Loudness ( LKFS )");
		
		owner.insertItem_2(pnl,
			XVP1801_0073Interface.AGC_PRE_AMP_LEVEL[pgm], XVP1801_0073Interface.AGC_PRE_AMP_LEVEL_INFO[pgm],
			36, 0, 7, 20, 5);
		
		MTGenericPanel.InsetBorderedPanel inset = new MTGenericPanel.InsetBorderedPanel(8, 5, 5, 7, "");
		inset.setLayout(new MTGridLayout(1, 10));
		pnl.add(inset, new MTGridLayoutConstraint(43, 0, 5, 20));
		MTComboBox cmb = (MTComboBox)owner.insertItem_2(inset,
			XVP1801_0073Interface.AGC_ALC_RESPONSE_TIME[pgm], XVP1801_0073Interface.AGC_ALC_RESPONSE_TIME_INFO[pgm],
			0, 0, 1, 10, 7);
		cmb.setCellsForComponents(1, 1);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		
		owner.insertItem_2(pnl,
			XVP1801_0073Interface.AGC_GATE_THRESHOLD[pgm], XVP1801_0073Interface.AGC_GATE_THRESHOLD_INFO[pgm],
			48, 0, 6, 20, 5);
		
		owner.insertItem_2(pnl,
			XVP1801_0073Interface.AGC_LIMITER_THRESHOLD[pgm], XVP1801_0073Interface.AGC_LIMITER_THRESHOLD_INFO[pgm],
			54, 0, 6, 20, 5);
		
		JPanel pnlFastMode = MTGenericPanel.createGroupPane(pnl, "Fast Mode Response",
			20, 10, 33, 20, 12, 20);
		chk = (MTCheckBox)owner.insertItem_2(pnlFastMode,
			XVP1801_0073Interface.AGC_FAST_MODE_ENABLED[pgm], XVP1801_0073Interface.AGC_FAST_MODE_ENABLED_INFO[pgm],
			0, 0, 6, 10, 2);
		chk.setFramed(false);
		owner.insertItem_2(pnlFastMode,
			XVP1801_0073Interface.AGC_FAST_MODE_THRESHOLD[pgm], XVP1801_0073Interface.AGC_FAST_MODE_THRESHOLD_INFO[pgm],
			6, 0, 14, 10, 5);
		
		JPanel pnlTransMode = MTGenericPanel.createGroupPane(pnl, "Transient Mode Response",
			30, 10, 45, 20, 15, 20);
		chk = (MTCheckBox)owner.insertItem_2(pnlTransMode,
			XVP1801_0073Interface.AGC_TRANS_MODE_ENABLED[pgm], XVP1801_0073Interface.AGC_TRANS_MODE_ENABLED_INFO[pgm],
			0, 0, 5, 10, 2);
		chk.setFramed(false);
		cmb = (MTComboBox)owner.insertItem_2(pnlTransMode,
			XVP1801_0073Interface.AGC_TRANS_MODE_RESPONSE[pgm], XVP1801_0073Interface.AGC_TRANS_MODE_RESPONSE_INFO[pgm],
			5, 0, 10, 10, 7);
		cmb.setCellsForComponents(1, 2);
		cmb.setFramed(false);
		
		owner.insertItem_2(pnlTransMode,
			XVP1801_0073Interface.AGC_TRANS_MODE_THRESHOLD[pgm], XVP1801_0073Interface.AGC_TRANS_MODE_THRESHOLD_INFO[pgm],
			15, 0, 15, 10, 5);
	}
	
	/**
	 * Creates a read-only loudness readout. "N/A" is also the text refreshMeters restores when
	 * there is no reading.
	 */
	private JTextField createTextMesure() {
		JTextField txt = new JTextField("N/A");
		txt.setFont(fnt24);
		txt.setEditable(false);
		txt.setHorizontalAlignment(SwingConstants.CENTER);
		return txt;
	}
	
	/**
	 * Stops the loudness thread at its next loop check by clearing running and closing the queue,
	 * then detaches the panel from its buttons. The null checks allow cleanup after a constructor
	 * that stopped early.
	 */
	public void cleanUp() {
		owner = null;
		running = false;
		if (loudnessQueue != null) {
			loudnessQueue.close();
		}
		if (btnLoadPreset != null) {
			for (int i = 0; i < 4; i++) {
				if (btnLoadPreset[i] != null) {
					btnLoadPreset[i].removeActionListener(this);
				}
			}
		}
		if (btnSavePreset != null) {
			for (int i = 0; i < 4; i++) {
				if (btnSavePreset[i] != null) {
					btnSavePreset[i].removeActionListener(this);
				}
			}
		}
		if (btnEditLabels != null) {
			for (int i = 0; i < 4; i++) {
				if (btnEditLabels[i] != null) {
					btnEditLabels[i].removeActionListener(this);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the captions and the compacted active-program list. With idxIMG {2, 0, 6, -1},
	 * pgmArrayNumber starts [0, 2], pgmText[0] is "PGM 1 (2.0)" and pgmText[2] is "PGM 3 (5.1)".
	 * Slots past the active count keep their earlier values.
	 */
	private void refreshTextChannel() {
		int arIndex = 0;
		for (int i = 0; i < 4; i++) {
			if (idxIMG[i] > 0) {
				pgmArrayNumber[arIndex++] = i;
				// create manually the text
				String type = " (" + idxIMG[i] + ".0)";
				// A count of 6 is labelled 5.1 and a count of 8 is labelled 7.1. Every other count
				// n is labelled n.0.
				if (idxIMG[i] == 6) {
					type = " (5.1)";
				} else if (idxIMG[i] == 8) {
					type = " (7.1)";
				}
				String text = "PGM " + (i + 1) + type;
				pgmText[i] = new AttributedString(text, mapText);
			} else {
				pgmText[i] = null;
			}
		}
	}

	/**
	 * Enables a PGM tab only when its program has a positive count. If the selected tab's program
	 * has exactly 0 channels, Config is selected.
	 */
	private void refreshPgmTabs() {
		for (int i = 0; i < 4; i++) {
			panePgm.setEnabledAt(i + 1, idxIMG[i] > 0);
		}
		if (panePgm.getSelectedIndex() > 0) {
			if (idxIMG[panePgm.getSelectedIndex() - 1] == 0) {
				panePgm.setSelectedIndex(0);
			}
		}
	}
	/**
	 * Shows as many channel labels as the programs use in total, capped at 16. For {6, 2, 0, 0},
	 * labels 0 to 7 keep their text and 8 to 15 are blanked. A negative sum, such as all four
	 * still -1, leaves the labels untouched.
	 */
	private void refreshActiveLabels() {
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			sum += idxIMG[i];
		}
		if (sum < 0) {
			return;
		}
		if (sum > 16) {
			sum = 16;
		}
		for (int i = 0; i < sum; i++) {
			lblChanels[i].setText(lblChanelsContent[i]);
		}
		for (int i = sum; i < 16; i++) {
			lblChanels[i].setText(null);
		}
	}

	/**
	 * Creates a processor that forwards key's values to the Adapter. It is stored in the owner's
	 * cloned bean map under both the key and the info key, when the info key is given. The owner
	 * must still be set.
	 */
	private void addPP(String key, String keyI, Adapter deAdapter) throws Exception {
		GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);
		pp.setParameterID(key);
		pp.setProxy(owner.getProxy());
		owner.getBeansCloned().put(key, pp);
		if (keyI != null) {
			owner.getBeansCloned().put(keyI, pp);
		}
	}
	
	/**
	 * Returns the parameter's Integer value, or -1 when the parameter is absent or reading or
	 * casting it fails. A real value of -1 can't be told apart from these cases.
	 */
	private int getProxyParam(String key) {
		try {
			MTParameter p = (MTParameter)owner.getProxy().getParameter(key);
			if (p == null) {
				return -1;
			}
			return ((Integer)p.getValue()).intValue();
		} catch (Exception ex) {
			log.error("getProxyParam", ex);
		}
		return -1;
	}
	
	/**
	 * Extends Component only because MediaTracker needs one to track the images.
	 */
	static class ImageLoader extends Component {

		void loadImages() {
			// get images
			MediaTracker tracker = new MediaTracker(this);
			for (int i = 0; i < imageNames.length; i++) {
				Integer index = new Integer(i);
				ImageIcon img = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/" + imageNames[i]));
				tracker.addImage(img.getImage(), 0);
				try {
					// Waits for each image before storing it. An interrupt stops loading, so the
					// later indexes stay absent and drawImage skips them.
					tracker.waitForID(0);
				} catch (InterruptedException e) {
					log.error("ImageLoader.loadImages", e);
					return;
				}
				mapImages.put(index, img.getImage());
			}
		}
	}

	class ImagePanelUI extends PanelUI {

		/**
		 * The first pass adds up the image heights of the active programs so the gray backdrop
		 * matches them. For {2, 6, 0, 0}, y = 22+44+132 = 198.
		 */
		public void paint(Graphics g, JComponent c) {
			if (c.getWidth() == 0 || c.getHeight() == 0)
				return;

			int y = START_Y;
			for (int i = 0; i < 4; i++) {
				if (idxIMG[i] > 0) {
					int idxIm = idxIMG[i] - 1;
					y += IMG_H[idxIm];
				}
			}
			g.setColor(BG_COLOR_D);
			g.fillRect(1, 0, c.getWidth() - 2, y);
			g.setColor(BG_COLOR);
			g.fillRect(0, y, c.getWidth(), c.getHeight() - y);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (optText != null) {
				g2D.setColor(Color.BLACK);
				// explicit positioning :(
				g2D.drawString(optText.getIterator(), 80, 15);
			}
			// The second pass draws each active program's image at the left, top to bottom, with a
			// white caption at x = 90. In the example, the 6-channel image starts at y 66 and its
			// caption baseline is 66+72 = 138.
			y = START_Y;
			for (int i = 0; i < 4; i++) {
				if (idxIMG[i] > 0) {
					int idxIm = idxIMG[i] - 1;
					drawImage(idxIm, 0, y, g);
					if (pgmText[i] != null) {
						int yText = y + TEXT_Y[idxIm];
						g2D.setColor(Color.WHITE);
						g2D.drawString(pgmText[i].getIterator(), 90, yText);
					}
						y += IMG_H[idxIm];
				}
			}
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
		void drawImage(int idx, int x, int y, Graphics g) {
			Image image = (Image)mapImages.get(new Integer(idx));
			// A missing image leaves a gap but still advances y.
			if (image != null) {
				g.drawImage(image, x, y, null);
			}
		}
	}
	
	/**
	 * Finds the program from the button that fired. Load and Save ask for confirmation, then send
	 * "SET" to that program's AGC_LOAD_PRESET or AGC_SAVE_PRESET parameter.
	 */
	public void actionPerformed(ActionEvent ae) {
		int idx = -1;
		for (int i = 0; i < 4; i++) {
			if (ae.getSource() == btnLoadPreset[i]) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			String msg = "<html><font size=3>Are you sure you want to load selected ALC preset settings?</font></html>";
			if (JOptionPane.showConfirmDialog(this, msg, "Load Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;
			}
			try {
				owner.getProxy().setParameter(XVP1801_0073Interface.AGC_LOAD_PRESET[idx], "SET", null);
			} catch (Exception ex) {
				log.error("loadMDPreset", ex);
			}
			return;
		}
		for (int i = 0; i < 4; i++) {
			if (ae.getSource() == btnSavePreset[i]) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			String msg = "<html><font size=3>Are you sure you want to save selected ALC preset settings?</font></html>";
			if (JOptionPane.showConfirmDialog(this, msg, "Save Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;
			}
			try {
				owner.getProxy().setParameter(XVP1801_0073Interface.AGC_SAVE_PRESET[idx], "SET", null);
			} catch (Exception ex) {
				log.error("loadMDPreset", ex);
			}
			return;
		}
		// Edit Labels opens the same preset editor, whichever program's button was pressed.
		for (int i = 0; i < 4; i++) {
			if (ae.getSource() == btnEditLabels[i]) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			showPresetEditor();
		}
	}	
	
	/**
	 * Also pushes the names into an open editor, so it shows the device's current labels.
	 */
	public void setPresetLabels(String[] presetLabels) {
		this.presetLabels = presetLabels;
		refreshPresetNames();
		if (presetDialog != null) {
			presetDialog.setData(presetLabels);
		}
	}
	
	/**
	 * Does nothing until presetLabels has been set, even when agcPresets is already known.
	 */
	private void refreshPresetNames() {
		if (presetLabels != null) {
			for (int i = 0; i < 4; i++) {
				refreshPresetName(i);
			}
		}
	}
	
	/**
	 * Picks the label text from currentPresetIndex: 0 gives "Custom", 6 to 8 give factory names,
	 * and 1 to 5 give user names. For example, 3 shows agcPresets[2]. Any other value leaves the
	 * label unchanged.
	 */
	private void refreshPresetName(int pgm) {
		if (currentPresetIndex[pgm] == 0) {
			lblCurrentPreset[pgm].setText("Custom");
		} else if (currentPresetIndex[pgm] == 6) {
			lblCurrentPreset[pgm].setText(XVP1801_0073Interface.FACTORY_ALC[0]);
		} else if (currentPresetIndex[pgm] == 7) {
			lblCurrentPreset[pgm].setText(XVP1801_0073Interface.FACTORY_ALC[1]);
		} else if (currentPresetIndex[pgm] == 8) {
			lblCurrentPreset[pgm].setText(XVP1801_0073Interface.FACTORY_ALC[2]);
		} else if (currentPresetIndex[pgm] >= 1 && currentPresetIndex[pgm] <= 5) {
			lblCurrentPreset[pgm].setText(agcPresets[currentPresetIndex[pgm] - 1]);
		}
	}
	
	/**
	 * Creates a new dialog on each call and registers this panel as its parent, so setPresetName
	 * and panelClosed are called back.
	 */
	private void showPresetEditor() {
		presetDialog = new PresetNameDialog(this, true, 5, 16);
		presetDialog.setPresetNameDialogParent(this);
		if (presetLabels != null) {
			presetDialog.setData(presetLabels);
		}
		presetDialog.setVisible(true);
	}
	
	/**
	 * Called by the preset dialog. For example, preset 2 is sent as index 12, together with its
	 * new name.
	 */
	public void setPresetName(int preset, String name) {
		// 10 based
		try {
			owner.getProxy().setParameter("dPresetsName", "SET", new Object[] { new Integer(preset + 10), name});
		} catch (Exception ex) {
			log.error("setPresetName", ex);
		}
	}
	
	/**
	 * Cleared so that setPresetLabels stops pushing data to a closed dialog.
	 */
	public void panelClosed(PresetNameDialog panel) {
		presetDialog = null;
	}

	/**
	 * Shows the first half, waits sleepTime milliseconds when it is positive, then shows the
	 * second half. Each queued message therefore updates the readouts twice.
	 */
	private void refreshLoudness(byte[][] chunks, int sleepTime) {
		refreshLoudness(chunks[0]);
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (Exception ex) {
				log.debug("LoudnessUpdaterThread.sleep ", ex);
			}
		}
		refreshLoudness(chunks[1]);
	}
	
	private void refreshLoudness(byte[] data) {
		// Each 4-byte record holds input level, output level, correction index and limiter level
		// for one active program, and trailing bytes are ignored. The data must hold at most four
		// records, the size of pgmArrayNumber.
		int numberOfPgm = data.length / 4;
		int arIndex = 0;
		for (int i = 0; i < numberOfPgm; i++) {
			int start = i * 4;
			int inLevel = data[start++];
			int outLevel = data[start++];
			int corr = data[start++];
			int limiter = data[start++];
			if (chkMonitorValue == 1) {
				if (pgmArrayNumber[arIndex] != -1 && idxIMG[pgmArrayNumber[arIndex]] != 0) {
					// The levels arrive as signed bytes and are shown negated. For example, an
					// input byte of 23 displays as "-23".
					txtInputMesure[pgmArrayNumber[arIndex]].setText(String.valueOf(-inLevel));
					txtOutputMesure[pgmArrayNumber[arIndex]].setText(String.valueOf(-outLevel));
					pnlCorrection[pgmArrayNumber[arIndex]].setValue(VALUES[corr]);
					pnlLimiter[pgmArrayNumber[arIndex]].setValue(limiter);
				}
			}
			// Advances on every record, so the nth record always goes to the nth active program,
			// even when monitoring is off.
			arIndex++;
		}
	}
/**
 * go to the GUI and refresh them based on the check monitoring value
 */
	private void refreshMeters() {
		// Caches the check box value for refreshLoudness. With monitoring on, only programs with a
		// zero channel count are disabled and reset to "N/A". With monitoring off, all four are.
		chkMonitorValue = chkMonitor.getIntValue();
		if (chkMonitorValue == 1) {
			for (int i = 0; i < 4; i++) {
				if (idxIMG[i] == 0) {
					pnlCorrection[i].setEnabled(false);
					pnlLimiter[i].setEnabled(false);
					txtInputMesure[i].setText("N/A");
					txtOutputMesure[i].setText("N/A");
				} else {
					pnlCorrection[i].setEnabled(true);
					pnlLimiter[i].setEnabled(true);
				}
			}
		} else {
			for (int i = 0; i < 4; i++) {
				pnlCorrection[i].setEnabled(false);
				pnlLimiter[i].setEnabled(false);
				txtInputMesure[i].setText("N/A");
				txtOutputMesure[i].setText("N/A");
			}
		}
	}
	
	/**
	 * Draws a vertical limiter bar: six equal blocks, then one double-height block at the bottom.
	 * A value from 0 to 6 lights slots 0 up to that value.
	 */
	class LoudnessDynamicLimiterMeter extends JPanel {
		Rectangle2D.Double[] l2d = new Rectangle2D.Double[6];
		Paint[] l2dPaints = new Paint[7];
		Rectangle2D.Double l2d5Plus;
		double numberOfBlocks = 8.0;
		int numberOfPixBetween = 8;
		int w, h;
		int wBlock = 10;
		double hBlock;
		/**
		 * Starts at Integer.MAX_VALUE, so the first setValue always differs and triggers a
		 * refresh.
		 */
		int value = Integer.MAX_VALUE;
		Font font;
		int[] fontPosition = new int[2];
		boolean enabled;
		
		LoudnessDynamicLimiterMeter() {
			setBackground(Color.BLACK);
		}
		
		public void setValue(int val) {
			if (value == val) {
				return;
			}
			value = val;
			refresh();
		}
		/**
		 * Clamps the value into 0..6 and lights slots 0 to value. For value 3, slots 1 and 2 show
		 * green and slot 3 yellow, while slots 4 to 6 keep their idle colors. The clamped value is
		 * stored.
		 */
		private void refresh() {
			if (!enabled) {
				System.arraycopy(offPaints, 0, l2dPaints, 0, 7);
			}
			else {
				System.arraycopy(idlePaints, 0, l2dPaints, 0, 7);
				if (value > 6) {
					value = 6;
				}
				if (value < 0) {
					value = 0;
				}
				for (int i = 0; i <= value; i++) {
					l2dPaints[l2dIndexPositive[i]] = onPaints[l2dIndexPositive[i]];
				}
			}		
			repaint();			
		}
		
		/**
		 * Only sets the meter's own flag, which refresh uses to choose the off palette or the lit
		 * and idle palettes.
		 */
		public void setEnabled(boolean b) {	
			enabled = b;
			refresh();
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			int _w = getWidth();
			int _h = getHeight();
			if (_w == 0 || _h == 0) {
				return;
			}
			// Blocks are 10 px wide, starting 10 px left of the center, with integer division on
			// the width.
			double startW = _w / 2 - 10;
			double startH = 1;
			// Geometry is rebuilt only when the size changes. hBlock = (h - 8) / 8, and each block
			// is followed by a 1 px gap. For h = 88, hBlock is 10, the blocks start at y 1, 12,
			// 23, 34, 45 and 56, and the double block starts at 67 with height 20.
			if (w != _w || h != _h) {
				w = _w;
				h = _h;
				hBlock = (h - numberOfPixBetween) / numberOfBlocks;
				// A height of 8 px or less gives no positive block height, and the method returns
				// before drawing.
				if (hBlock <= 0.0) {
					return;
				}
				for (int i = 0; i < l2d.length; i++) {
					l2d[i] = new Rectangle2D.Double(startW, startH, 10, hBlock);
					startH += hBlock;
					startH++;
				}
				l2d5Plus = new Rectangle2D.Double(startW, startH, 10, hBlock * 2);
				
				// Label baselines come from h/12, raised to at least 9, plus 1. For h = 88 this
				// gives 10 and 30. The font size stays 10 whatever the height.
				double tmp = h / 12.0;
				if (tmp < 9) {
					tmp = 9;
				}				
				font = new Font("Default", Font.PLAIN, 10);
				tmp += 1.0;
				fontPosition[0] = (int)tmp;
				fontPosition[1] = (int)(3 * tmp);
			}
			Graphics2D g2D = (Graphics2D)g;
			
			// draw additional lines
			startH = 1 + hBlock;
			g2D.setPaint(clrGreen_MIDDLE);
			startW -= 5.0;
			g2D.drawLine((int)startW, (int)startH, (int)startW + 20, (int)startH);
			double gap = 5 * hBlock + 5;
			startH += gap;
			g2D.setPaint(clrYellow_MIDDLE);
			g2D.drawLine((int)startW, (int)startH, (int)startW + 20, (int)startH);
			
			for (int i = 0; i < l2d.length; i++) {
				g2D.setPaint(l2dPaints[i]);
				g2D.fill(l2d[i]);
			}
			// Slot 6 colors the double-height block, so only value 6 lights it red.
			g2D.setPaint(l2dPaints[6]);
			g2D.fill(l2d5Plus);
			
			g.setFont(font);
			g.setColor(Color.WHITE);
			// Labels are drawn 30 px right of where the marker lines start.
			int xLabel = (int)startW + 30;
			for (int i = 0; i < fontPosition.length; i++) {
					g.drawString(labels[i], xLabel, fontPosition[i]);
			}
		}
		
		
	}
}
