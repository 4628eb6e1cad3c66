package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.HashMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Panel for the metadata, loudness and LM100 settings of this card; values pushed by the processor
 * are cached in fields and drive repaints and the status refreshes.
 */
public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent, ActionListener, com.briberia.icontrol.beans.view.TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {

	//----------METADATA--------------

	ProfileTransferPanel profiler_meta;

	private Image upMaxImage;

	private Slider3 spin1Interval;
	private int spin1IntrvalValue;

	// Operation mode and presence status values for loudness and LM100
	private int loudness_OpMode_Value;
	private int lm100_OpMode_Value;
	private int lm100Status_pres_Value;

	MTLabelStatus lblLM100_InSrc;
	MTLabelStatus lblLM100_InFmt;
	MTLabelStatus lblLM100_DecFmt;
	MTLabelStatus lblLM100_StrTyp;
	MTLabelStatus lblLM100_AesRate;

	private byte[][] metadataGenSeg3;
	private MetaDataSwitchPanel pnlMetaDataUI;
	private int backupMetadata;
	private int md_Input_ProgConfig;
	private int md_Input_FrameRate;
	private byte[][] metadataSeg3;
	private JPanel pnlDialnorm;
	private JToggleButton loudnessPauseToggle;
	private JToggleButton[] loudnessToggleSelect;
	private JLabel lblMD_CURR_SEG1_RATE;
	private JToggleButton lm100PauseToggle;

	class MetaDataSwitchPanel extends JPanel {
		int thick = 4;

		/**
		 * Draws the metadata paths on a 24 by 9 grid, e.g. 240 by 90 pixels gives 10 pixels per
		 * cell. The generator path is active when mdConfig_Generator_Value is 1, otherwise input 1
		 * when backupMetadata is 0, else input 2. Inactive paths are drawn in black first so the
		 * green active path covers their shared segment.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			double wS = getWidth() / (double) 24;
			int h = getHeight();
			double hS = h / (double) 9;
			if (mdConfig_Generator_Value == 1) {
				g.setColor(Color.BLACK);
				drawIn1(wS, hS, g, false);
				drawIn2(wS, hS, g, false);
				g.setColor(Color.GREEN);
				drawGen(wS, hS, g, true);
			} else {
				if (backupMetadata == 0) {
					g.setColor(Color.BLACK);
					drawIn2(wS, hS, g, false);
					drawGen(wS, hS, g, false);
					g.setColor(Color.GREEN);
					drawIn1(wS, hS, g, true);
				} else {
					g.setColor(Color.BLACK);
					drawIn1(wS, hS, g, false);
					drawGen(wS, hS, g, false);
					g.setColor(Color.GREEN);
					drawIn2(wS, hS, g, true);
				}
			}
		}

		void drawGen(double wS, double hS, Graphics g, boolean drawHold) {
			g.fillRect((int) (wS * 15) - thick, (int) (hS * 7), (int) (wS * 2) + 2 * thick, thick);
			g.fillRect((int) (wS * 17), (int) (hS * 4), thick, (int) (wS * 2) + 2 * thick);
			if (drawHold) {
				g.fillRect((int) (wS * 17), (int) (hS * 4), (int) (wS * 2) + 3, thick);
			}

		}

		/**
		 * With drawHold the row 4 segment reaches column 19 to meet the generator hold line;
		 * otherwise it stops near column 17.
		 */
		void drawIn1(double wS, double hS, Graphics g, boolean drawHold) {
			g.fillRect((int) (wS * 6) - 1, (int) (hS * 2), (int) (wS * 2) + thick, thick);
			g.fillRect((int) (wS * 8), (int) (hS * 2), thick, (int) (hS * 2) + thick);
			if (drawHold) {
				g.fillRect((int) (wS * 8), (int) (hS * 4), (int) (wS * 11) + 1, thick);
			} else {
				g.fillRect((int) (wS * 8), (int) (hS * 4), (int) (wS * 9) + thick - 1, thick);
			}
		}

		void drawIn2(double wS, double hS, Graphics g, boolean drawHold) {
			g.fillRect((int) (wS * 6) - 1, (int) (hS * 7), (int) (wS * 2) + thick, thick);
			g.fillRect((int) (wS * 8), (int) (hS * 4), thick, (int) (hS * 3) + thick);
			if (drawHold) {
				g.fillRect((int) (wS * 8), (int) (hS * 4), (int) (wS * 11) + 1, thick);
			} else {
				g.fillRect((int) (wS * 8), (int) (hS * 4), (int) (wS * 9) + thick - 1, thick);
			}
		}
	}

	/**
	 * Routes processor values by key; each key expects an Integer, except the delay and segment
	 * keys, which carry byte arrays.
	 */
	class Status_Choice_Adapter2 implements ProxyProcessorListener {
		public void newVal(String key, Object val) {
			if (key == null) {
				return;
			}

			// The delay display depends on both the frame rate and the delay bytes, so it is
			// recomputed when either one changes.
			if (key.equals("dRefFrameRate")) {
				refFrameRate = ((Integer) val).intValue();
				processDelbyDelayValues();
			} else if (key.equals("dDolbyDelay")) {
				dolbyDelayBytes = (byte[]) val;
				processDelbyDelayValues();
			} else if (key.equals("dMDStatusBackup")) {
				backupMetadata = ((Integer) val).intValue();
				// paint reads backupMetadata and mdConfig_Generator_Value, so a change to either
				// needs a repaint.
				pnlMetaDataUI.repaint();
				updateMetadataStatusDependencies();
			} else if (key.equals("dMDCfgGenerator")) {
				mdConfig_Generator_Value = ((Integer) val).intValue();
				pnlMetaDataUI.repaint();
				updateMetadataStatusDependencies();
			} else if (key.equals("dMDCfgBackup")) {
				mdConfig_Backup_Value = ((Integer) val).intValue();
				updateMetadataStatusDependencies();
			} else if (key.equals("dMetaDataInSeg1PrgConf")) {
				md_Input_ProgConfig = ((Integer) val).intValue();
				refreshMetadataInputStatus();
				refreshMetadataLoudnessStatus();
			} else if (key.equals("dMetaDataInSeg1Rate")) {
				md_Input_FrameRate = ((Integer) val).intValue();
				refreshMetadataInputStatus();
			} else if (key.equals("dMetaDataCurrSeg1PrgConf")) {
				md_Gen_ProgConfig = ((Integer) val).intValue();
				refreshMetadataGenStatus();
				refreshMetadataLoudnessStatus();
			} else if (key.equals("dMetaDataLoudnessProg")) {
				// Raising the flag around setSelected lets the button listeners tell a processor
				// update from a user click, so the value is not sent back; it must be cleared
				// afterwards or user clicks would stop being sent.
				btnMD_Loudness_Programs_LocalChange = true;
				btnMD_Loudness_ProgramsSelected = ((Integer) val).intValue();
				// The received value is used directly as an index, so it must lie within the
				// program button array.
				btnMD_Loudness_Programs[btnMD_Loudness_ProgramsSelected].setSelected(true);
				refreshMetadataLoudnessStatus();
				btnMD_Loudness_Programs_LocalChange = false;
			} else if (key.equals("dMetaDataLoudnessLM100Result")) {
				// The LM100 result feeds both the general loudness display and the LM100 display.
				lm100Result = ((Integer) val).intValue();
				processLoudnessResult();
				processLm100LoudnessResult();
			} else if (key.equals("dMetaDataLoudnessResult")) {
				loudnessResult = ((Integer) val).intValue();
				processLoudnessResult();
			} else if (key.equals("dMetaDataLoudnessSRC")) {
				loudnessSrc = ((Integer) val).intValue();
				processLoudnessResult();
			} else if (key.equals("dMetaDataLoudnessCfgMeasureState")) {
				btnMD_Loudness_Programs_LocalChange = true;
				loudnessPauseToggle.setSelected(((Integer) val).intValue() == 1);
				btnMD_Loudness_Programs_LocalChange = false;
			} else if (key.equals("dMetaDataLM100CfgMeasureState")) {
				btnMD_Loudness_Programs_LocalChange = true;
				lm100PauseToggle.setSelected(((Integer) val).intValue() == 1);
				btnMD_Loudness_Programs_LocalChange = false;
			} else if (key.equals("dMetaDataLoudnessACC_SRC")) {
				btnMD_Loudness_Programs_LocalChange = true;
				loudnessSelector = ((Integer) val).intValue();
				// The value indexes loudnessToggleSelect, and the refresh runs only after the flag
				// is cleared.
				loudnessToggleSelect[loudnessSelector].setSelected(true);
				btnMD_Loudness_Programs_LocalChange = false;
				refreshMetadataLoudnessStatus();
				pnlDialnorm.repaint();
			} else if (key.equals("dMetaDataCurrSeg1Rate")) {
				// The value is an index into FRAME_RATE_VALUES2.
				lblMD_CURR_SEG1_RATE.setText(FRAME_RATE_VALUES2[((Integer) val).intValue()]);
			} else if (key.equals("dMetaDataLoudnessDialnormDuration")) {
				// The slider gets the numeric value first, then its text is replaced by the
				// formatted duration.
				spin1Interval.updateValue(((Integer) val).intValue());
				int x = ((Integer) val).intValue();
				String str = getDialnormDuration(x);
				spin1Interval.setStringValue(str);
				spin1IntrvalValue = x;
			} else if (key.equals("dMetaDataLM100Address")) {
				lm100Address = ((Integer) val).intValue();
				updateLM100Address();
			} else if (key.equals("dMetaDataLM100StatusIN_SRC")) {
				lm100Status_IN_SRC = ((Integer) val).intValue();
				processLoudnessResult();
			} else if (key.equals("dMetaDataLoudnessCfgOpMode")) {
				loudness_OpMode_Value = ((Integer) val).intValue();
				processLoudnessResult();
			} else if (key.equals("dMetaDataLM100CfgOpMode")) {
				lm100_OpMode_Value = ((Integer) val).intValue();
				processLm100LoudnessResult();
			} else if (key.equals("dMetaDataLM100StatusPres")) {
				lm100Status_pres_Value = ((Integer) val).intValue();
				processLm100LoudnessResult();
			} else if (key.equals("dMetaDataLM100StatusIN_FMT")) {
				int inFmt = ((Integer) val).intValue();
				// A format of 0 disables all five status labels; the stream type label is enabled
				// only for format 2.
				lblLM100_InSrc.setBeanEnabled(inFmt != 0);
				lblLM100_InFmt.setBeanEnabled(inFmt != 0);
				lblLM100_DecFmt.setBeanEnabled(inFmt != 0);
				lblLM100_StrTyp.setBeanEnabled(inFmt == 2);
				lblLM100_AesRate.setBeanEnabled(inFmt != 0);
			} else {
				// Keys not matched above are looked up in the first eight entries of the input
				// segment table, then the current segment table; keys in neither are ignored.
				int idx = -1;

				for (int i = 0; i < 8; i++) {
					if (key.equals(METADATA_INPUT_SEG1_STATUS[i])) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					metadataSeg3[idx] = (byte[]) val;
					refreshMetadataInputStatus();
					refreshMetadataLoudnessStatus();
					// Returning here means a key found in the input table never reaches the
					// current segment table, and idx is still -1 when the second search starts.
					return;
				}

				for (int i = 0; i < 8; i++) {
					if (key.equals(METADATA_CURR_SEG1_STATUS[i])) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					metadataGenSeg3[idx] = (byte[]) val;
					refreshMetadataGenStatus();
					refreshMetadataLoudnessStatus();
				}
			}
		}

		public void newInfo(String key, Object val) {
		}
	}

	class MainOutput extends JPanel {
		JLabel[] lblNames = new JLabel[8];
		JTextField[] lblVals = new JTextField[8];

		/**
		 * The arrays are replaced with chNumber entries, so later setNames and setVals calls may
		 * pass at most chNumber values.
		 */
		MainOutput(int chNumber) {
			setLayout(new MTGridLayout(2, chNumber));
			lblNames = new JLabel[chNumber];
			lblVals = new JTextField[chNumber];
			for (int i = 0; i < chNumber; i++) {
				lblNames[i] = new JLabel();
				lblNames[i].setHorizontalAlignment(JLabel.CENTER);
				lblNames[i].setFont(MTBeanConstants.fnt10);
				lblVals[i] = new JTextField();
				lblVals[i].setEditable(false);
				lblVals[i].setHorizontalAlignment(JLabel.CENTER);
				lblVals[i].setFont(MTBeanConstants.fnt10);
				add(lblNames[i], new MTGridLayoutConstraint(0, i, 1, 1));
				add(lblVals[i], new MTGridLayoutConstraint(1, i, 1, 1));
			}
		}

		void setNames(String[] names) {
			for (int i = 0; i < names.length; i++) {
				lblNames[i].setText(names[i]);
			}
		}

		void setVals(String[] vals) {
			// A null array leaves the values unchanged.
			if (vals != null) {
				for (int i = 0; i < vals.length; i++) {
					lblVals[i].setText(vals[i]);
				}
			}
		}
	}

	class DolbyDGraphPanel extends JPanel {
		int width;
		int height;

		public DolbyDGraphPanel() {
		}

		public void paint(Graphics g) {
			super.paint(g);
			width = getWidth();
			height = getHeight() + 3;
			// Integer division runs before the float conversion. The left third holds six input
			// arrows spaced height / 6 apart, the middle third the encoder box, and the right
			// third the output arrow; arrowheads are 10% of the spacing.
			float hw = width / 3;
			int hh = height / 6;
			int hho = 4 - height / 12;
			g.setFont(MTBeanConstants.fnt10);
			g.drawRect((int) hw, 8, (int) hw, height - 12);
			for (int i = 1; i < 7; i++) {
				g.drawLine(0, hho + hh * i, (int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * 0.1), (int) (hho + hh * i - hh * 0.1), (int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * 0.1), (int) (hho + hh * i + hh * 0.1), (int) hw, hho + hh * i);
			}

			int half = height / 2 + 4;
			g.drawLine((int) hw * 2, half, (int) (hw * 3), half);
			g.drawLine((int) (hw * 3 - hw * 0.1), (int) (half - hh * 0.1), (int) (hw * 3), half);
			g.drawLine((int) (hw * 3 - hw * 0.1), (int) (half + hh * 0.1), (int) (hw * 3), half);

			g.drawString("Dolby", (int) (hw + hw / 8 * 2), half - 12);
			g.drawString("Digital", (int) (hw + hw / 6), half);
			g.drawString("Encoder", (int) (hw + hw / 16), half + 12);
		}
	}

	class DolbyEGraphPanel extends JPanel {
		int width;
		int height;

		public DolbyEGraphPanel() {
		}

		public void paint(Graphics g) {
			super.paint(g);
			width = getWidth();
			height = getHeight() - 5;
			// Same layout as the Dolby Digital graph, but with eight input arrows.
			float hw = width / 3;
			int hh = height / 8;
			int hho = 4 - height / 16;
			g.setFont(MTBeanConstants.fnt10);
			g.drawRect((int) hw, 8, (int) hw, height - 8);
			for (int i = 1; i < 9; i++) {
				g.drawLine(0, hho + hh * i, (int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * 0.1), (int) (hho + hh * i - hh * 0.1), (int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * 0.1), (int) (hho + hh * i + hh * 0.1), (int) hw, hho + hh * i);
			}
			int half = height / 2 + 4;
			g.drawLine((int) hw * 2, half, (int) (hw * 3), half);
			g.drawLine((int) (hw * 3 - hw * 0.1), (int) (half - hh * 0.1), (int) (hw * 3), half);
			g.drawLine((int) (hw * 3 - hw * 0.1), (int) (half + hh * 0.1), (int) (hw * 3), half);
			g.drawString("Dolby-E", (int) (hw + hw / 15), half - 6);
			g.drawString("Encoder", (int) (hw + hw / 15), half + 6);
		}
	}

	class ImagePanelUI extends PanelUI {
		int type = 0;

		ImagePanelUI(int type) {
			this.type = type;
		}

		public void paint(Graphics g, JComponent c) {
			// Nothing is painted while the component has zero size.
			if (c.getWidth() == 0 || c.getHeight() == 0) {
				return;
			}
			if (upMaxImage != null) {
				// Type 0 draws the image at the origin; any other type shifts it up 40 pixels so a
				// lower part shows.
				if (type == 0) {
					g.drawImage(upMaxImage, 0, 0, null);
				} else {
					g.drawImage(upMaxImage, 0, -40, null);
				}
			}
		}
	}

	/**
	 * Document that accepts at most four characters in total.
	 */
	class SrcDestChannelDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// A null insert is ignored.
			if (str == null) {
				return;
			}
			int len = getLength();
			// The insert is all or nothing: with 3 characters present, inserting "12" would make
			// 5, so nothing is inserted rather than truncating to 4.
			if (len <= 4 && len + str.length() <= 4) {
				super.insertString(offs, str, a);
			}
		}
	}

	/**
	 * This class modifies MetalLabelUI to cover channel number as numerator.
	 */

	class MMetalLabelUI extends MetalLabelUI {
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The channel number is drawn over the normal label text at its top left. The cast
			// means this UI may only be set on MJLabel.
			g.drawString(((MJLabel) c).chNumber.getIterator(), 0, 8);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
	}

	/**
	 * This class modifies JLabel to cover channel number as numerator.
	 */
	class MJLabel extends JLabel {
		AttributedString chNumber;

		MJLabel(String lbl, String ch) {
			super(lbl);
			setForeground(Color.BLACK);
			// The attributes come from the shared static mapText, so every MJLabel uses the same
			// styling.
			chNumber = new AttributedString(ch, mapText);
		}
	}

	/**
	 * This class implements interface which must be implemented by windows owners, has
	 * profile transfer panel.
	 */
	class ProfileOwnerMeta implements com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow {
		public void profileWIndowClosed() {
			// Clearing the reference marks the profile window as closed; isEquals then returns
			// false.
			profiler_meta = null;
		}

		/**
		 * Return true if data in buffer equals to transferred.
		 */
		public boolean isEquals(Object outgoingData, Object incomingData) {
			if (profiler_meta == null) {
				return false;
			}

			return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
		}
	}

	class RefPanelUI extends BasicPanelUI {
		public void paint(Graphics g, JComponent c) {

			Graphics2D g2D = (Graphics2D) g;
			int w = c.getWidth();
			int h = c.getHeight();
			if (w == 0 || h == 0) {
				return;
			}
			// The height is split into six bands, e.g. height 60 gives bands of 10 and lines near
			// y 20, 31, 41 and 52.
			h = h / 6;
			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2D.drawLine(0, h * 2, w, h * 2);
			g2D.drawLine(0, h * 3 + 1, w, h * 3 + 1);
			g2D.drawLine(0, h * 4 + 1, w, h * 4 + 1);
			g2D.drawLine(0, h * 5 + 2, w, h * 5 + 2);
			g2D.drawLine(0, h * 6 + 1, w, h * 6 + 1);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}

	private static HashMap mapText = new HashMap();
	private int loudnessSelector;

	private int btnMD_Loudness_ProgramsSelected;

	/**
	 * Selecting which of the first eight program sources will be used for Loudness.
	 */

	private JToggleButton[] btnMD_Loudness_Programs;

	/**
	 * Implement correct checking for 'Loudness Config Select', without sending change to
	 * processor again.
	 */

	private boolean btnMD_Loudness_Programs_LocalChange;

	/**
	 * Last value of received metadata configuration generator value.
	 */

	private int mdConfig_Generator_Value;

	/**
	 * Last value of received metadata configuration backup value.
	 */
	private int mdConfig_Backup_Value;

	/**
	 * Last value of received metadata program configuration value.
	 */

	private int md_Gen_ProgConfig;

	/**
	 * Last value of received metadata loudness result .
	 */
	private int loudnessResult = -1;

	/**
	 * Last value of received metadata loudness source .
	 */

	private int loudnessSrc = -1;

	/**
	 * Last value of received LM100 loudness result .
	 */
	private int lm100Result = -1;

	/**
	 * Last value of received LM100 Address .
	 */
	private int lm100Address;

	/**
	 * Last value of received LM100 Status IN_SRC .
	 */
	private int lm100Status_IN_SRC = -1;

	/**
	 * Last value of received reference frame rate.
	 */

	private int refFrameRate;

	/**
	 * Dolby delay value retrieved from processor.
	 */

	private byte[] dolbyDelayBytes;
}
