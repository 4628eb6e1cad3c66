/*
 * Builds and drives the Swing configuration panel for a receiver/decoder card, extending
 * IRD3811_90_2. The build methods lay out audio output configuration and status tabs, a video
 * processing tab, the input panel, the dashboard, and a thumbnail tab holding a video proxy
 * player, an audio proxy player and their on/off radios. The process_ methods take values as
 * Object, cast them, cache them in fields such as thumbSize, streamEnableVal, meterStatus and
 * sliderAVSyncValue, and then resize, start or stop the players or refresh the radios. User
 * choices return through selectSpecific and the slider listener, which sends the offset with
 * setParameter. The builders must run before any process_ method, because those dereference
 * widgets and players that only the builders create; removeConfigPanel releases and nulls them.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Passes itself as the parent of the AudioScaleControl made in buildThumbnailTab; its refreshScale
 * and setAudioScaleIndex both forward to audPlayer, so they rely on that tab having been built and
 * not yet removed.
 */
public class IRD3811_90_3 extends IRD3811_90_2 implements AudioScaleControlParent{
	private static final long serialVersionUID = -366246427258242043L;
	private static Logger log = Logger.getLogger(IRD3811_90_3.class);
	
	/**
	 * process_HARDWARE_FAILURE_KEY shows this text only for the value 2.
	 */
	private static final String MESSAGE_PROXY_FAILURE =  "Video / Audio Proxy Failure!";

	// Audio tab
	private JTextField txtPID1;
	/**
	 * This field and the second-audio fields below are kept so that processCardName can hide or
	 * show the whole Audio 2 column at once.
	 */
	private JTextField txtPID2;
	private JLabel lbl2;
	private MTOneImageStatus st2;
	private MTLabelStatus lblStatus2;
	private MTLabelStatus lblStatusSR2;
	private MTLabelStatus lblStatusOutMode2;
	private JLabel lblAC3_2;
	private MTLabelStatus lblStatusAC3_serv2;
	private MTLabelStatus lblStatusAC3SrcCh2;
	private MTLabelStatus lblStatusBitrate2;
	private MTOneImageStatus stLfePres2;
	private MTLabelStatus lblStatusDialnorm2;
	private JLabel lblConfig2;
	private MTComboBox cmbAud2Decode;
	private Slider2 sliderAVSync;
	/**
	 * Last offset received, kept apart from the slider so it can be reapplied after a range update
	 * replaces the slider's limits, and so the listener can report it back.
	 */
	private int sliderAVSyncValue;
	
    // Player
	private ThumbnailPlayer thPlayer;
	private CustomizedRadio mmRadio;
	/**
	 * Enable flags for the OFF and Video choices; refreshMMRadio rebuilds the flags, so Video is
	 * enabled only while streamEnableVal is not 0.
	 */
	private boolean[] mmRadioStates;
	/**
	 * Guards against calling thPlayer.start again while the player is already running.
	 */
	private boolean mediaPlayerStarted;
	
	/**
	 * Stays -1 until the first resolution value arrives. Otherwise it is a column index into row 0
	 * of WIDTH_PLAYER and HEIGHT_PLAYER, so only 0 and 1 are in range.
	 */
	private int thumbSize;
	/**
	 * Selected index of mmRadio. 0 stops the video player; processMMClick starts it for 1 or 2.
	 */
	private int mmDisplay;
	/**
	 * Stays -1 until the first stream-enable value arrives, which makes processVideoStream do
	 * nothing before then.
	 */
	private int streamEnableVal;

	static final String[] mmRadioLabels = {"OFF", "Video"};
	/**
	 * resizePlayer reads only row 0 of both tables: thumbSize 0 gives 240 by 135 and thumbSize 1
	 * gives 342 by 192.
	 */
	static final int[][] WIDTH_PLAYER = {{240, 342}, {213, 400}};
	static final int[][] HEIGHT_PLAYER = {{135, 192}, {120, 225}};
	
	// Proxy Failure
	private JLabel lblProxyFailure;
	
	/**
	 * Audio proxy player
	 */
	private AudioPlayer audPlayer;
	/**
	 * Width and height handed to audPlayer.setPlayerSize for the meter column.
	 */
	static final int METER_W = 50; 
	static final int METER_H = 310;

	private CustomizedRadio mmAlmRadio;
	private static String[] ALM_PLAYER_TXT = { "OFF", "Audio" };
	/**
	 * Selected index of mmAlmRadio: 0 stops audPlayer and 1 starts it.
	 */
	private int mmAlmDisplay;
	/**
	 * Stays -1 until process_PROXY_AUD_CONTROL first runs. The value 0 disables the ON choice and
	 * forces the audio player off.
	 */
	private int meterStatus;
	private AudioScaleControl asc;

	/**
	 * Fills a tabbed pane with the Config tab, then the Status tab, then calls the
	 * buildDialnormPanel hook. It creates lblConfig2 and cmbAud2Decode, which processCardName
	 * later toggles, so it must run before any card name is processed.
	 */
	protected void buildAudioOut(JPanel pnl) throws Exception
	{
		// Audio Output
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 10, 10));

        // Audio Output -> Configuration
        JPanel pnlConfig = createTab(audioPane, "Config", 14, 8);

        /**
         * Dolby Audio Processor
         */
            // Decoding
        JPanel pnlDolbyAudDecoder = createGroupPane(
			pnlConfig, "Dolby Audio Decoder (AC3)", 50, 15, 0, 0, 5, 8);

		JLabel lbl = createJLabel("Decoder Operation");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlDolbyAudDecoder.add(lbl, new MTGridLayoutConstraint(10, 0, 9, 5));

		lbl = createJLabel("Downmix Mode");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlDolbyAudDecoder.add(lbl, new MTGridLayoutConstraint(20, 0, 9, 5));

		lbl = createJLabel("Audio 1");
		lbl.setHorizontalAlignment(JTextField.CENTER);
		pnlDolbyAudDecoder.add(lbl, new MTGridLayoutConstraint(2, 5, 8, 4));

		lblConfig2 = createJLabel("Audio 2");
		lblConfig2.setHorizontalAlignment(JTextField.CENTER);
		pnlDolbyAudDecoder.add(lblConfig2, new MTGridLayoutConstraint(2, 10, 8, 4));

		// Overridable: the base version puts a text field reading "Decode" in the Audio 1 column,
		// where Audio 2 gets a combo box.
		addAudio1Decode(pnlDolbyAudDecoder);
		
		cmbAud2Decode = (MTComboBox) insertItem(pnlDolbyAudDecoder, "aDecOp2", "aDecOp2_INFO",
			10, 10, 9, 4, 7);
		cmbAud2Decode.setFramed(false);
		cmbAud2Decode.setCellsForComponents(0, 1);
		cmbAud2Decode.setUseInset(false);

		MTComboBox cmb = (MTComboBox) insertItem(
			pnlDolbyAudDecoder, "aDnMixMode",  "aDnMixMode_INFO",  20,  5, 9, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(false);

		// This combo is an inherited field rather than a local, so code outside this method can
		// also reach it.
		cmbDownMixModeAuxAudio = (MTComboBox) insertItem(
			pnlDolbyAudDecoder, "aAuxAc3Mode", "aAuxAc3Mode_INFO", 20, 10,  9, 4, 7);
		cmbDownMixModeAuxAudio.setFramed(false);
		cmbDownMixModeAuxAudio.setCellsForComponents(0, 1);
		cmbDownMixModeAuxAudio.setUseInset(false);
	   
		cmb = (MTComboBox) insertItem(
			pnlDolbyAudDecoder, "aAc3DRC",	"aAc3DRC_INFO",      30,  0, 9, 12, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);
		cmb.setUseInset(false);
		cmb = (MTComboBox) insertItem(
			pnlDolbyAudDecoder, "aAc3ComprMode", "aAc3ComprMode_INFO", 40, 0, 9, 12, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);
		cmb.setUseInset(false);

            // Analog Outputs
		JPanel pnlAudAnalog = createGroupPane(pnlConfig, "Analog Audio Output", 30, 8, 5, 0, 4, 6);
		cmb = (MTComboBox) insertItem(pnlAudAnalog, "aAudSrc1", "aAudSrc1_INFO",  0,  0, 9, 6, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) insertItem(pnlAudAnalog, "aAudSrcL", "aAudSrcL_INFO",  10,  0, 9, 7, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 2);

		cmb = (MTComboBox) insertItem(pnlAudAnalog, "aAudSrcR", "aAudSrcR_INFO",  20, 0, 9, 7, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 2);

           // A / V Sync
        sliderAVSync = new Slider2(true, "A / V Sync Offset ("+LEX.GenericUnits[1]+")", true, false, 1, 1, 0, 0, 1, 1);
		pnlConfig.add(sliderAVSync, new MTGridLayoutConstraint(9, 0, 2, 8));
		sliderAVSync.showMinMax(true);
		sliderAVSync.showNominal(true);
		// The listener sends each chosen value as the aVSyncOffset parameter and answers with the
		// cached sliderAVSyncValue.
		RangeListenerImpl rangeListener = new RangeListenerImpl();
		sliderAVSync.addRangeControlledListener(rangeListener);

		cmb = (MTComboBox) insertItem(pnlConfig, "dAVSyncControl", "dAVSyncControl_INFO", 11, 0, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox) insertItem(pnlConfig, "aEmbedType", "aEmbedType_INFO", 12, 1, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

        // Audio Output -> Status
        JPanel pnlAudStatus = createTab(audioPane, "Status", 12, 8);
		// The Status tab is built after Config, so the tabs appear in that order and any tab added
		// by buildDialnormPanel comes last.
		buildAudStatusTab(pnlAudStatus);
		buildDialnormPanel(audioPane);
     }
	
	/**
	 * Does nothing here; an override receives the same tabbed pane and can add a further tab after
	 * Status.
	 */
	protected void buildDialnormPanel(JTabbedPane audioPane) {
	}

	/**
	 * Adds only a fixed label-like text field; nothing in this class updates it.
	 */
	protected void addAudio1Decode(JPanel pnl) {
		JTextField txt = createJTextField();
		txt.setText("Decode");
		pnl.add(txt, new MTGridLayoutConstraint(10, 5, 8, 4));
	}

	/**
	 * Lays out two parallel value columns, Audio 1 and Audio 2, in a top grid and an audio status
	 * group. Only the Audio 2 widgets and headings are stored in fields, because processCardName
	 * hides just that column.
	 */
	protected void buildAudStatusTab(JPanel pnlAudStatus) throws Exception
	{
       JPanel pnlTop = new JPanel();
       pnlAudStatus.add(pnlTop, new MTGridLayoutConstraint(0, 0, 5, 8));
       pnlTop.setLayout(new MTGridLayout(60, 15));
           
       JLabel lbl = createJLabel("Audio 1");
       lbl.setHorizontalAlignment(JTextField.CENTER);
       pnlTop.add(lbl, new MTGridLayoutConstraint(2, 5, 8, 4));
       lbl2 = createJLabel("Audio 2");
       lbl2.setHorizontalAlignment(JTextField.CENTER);
       pnlTop.add(lbl2, new MTGridLayoutConstraint(2, 10, 8, 4));

		lbl = createJLabel("Audio Presence");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlTop.add(lbl, new MTGridLayoutConstraint(10, 0, 8, 4));
		MTOneImageStatus st = (MTOneImageStatus) insertItem(pnlTop, "aAudStatus", "aAudStatus_INFO", 10,  5, 9, 4, 0);
		st.setShowImageOnly(true);
		st2 = (MTOneImageStatus) insertItem(pnlTop, "aSecAudStatus", "aSecAudStatus_INFO", 10,  10, 9, 4, 0);
		st2.setShowImageOnly(true);
		
		lbl = createJLabel("Audio PID");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlTop.add(lbl, new MTGridLayoutConstraint(20, 0, 8, 4));
		// Both PID fields are filled by processAud1Prog and processAud2Prog, which
		// processDecoded_Audio calls.
		txtPID1 = createJTextField();
		pnlTop.add(txtPID1, new MTGridLayoutConstraint(20, 5, 8, 4));
		txtPID1.setHorizontalAlignment(JTextField.CENTER);
		txtPID2 = createJTextField();
		pnlTop.add(txtPID2, new MTGridLayoutConstraint(20, 10, 8, 4));
		txtPID2.setHorizontalAlignment(JTextField.CENTER);
		
		lbl = createJLabel("Audio Type");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlTop.add(lbl, new MTGridLayoutConstraint(30, 0, 8, 4));
		MTLabelStatus lblStatus = createLabelStatus("aSelSudType",  "aSelSudType_INFO", 0,1);
		pnlTop.add(lblStatus, new MTGridLayoutConstraint(30, 5, 8, 4));
		lblStatus2 = createLabelStatus("aSecAudType",  "aSecAudType_INFO", 0,1);
		pnlTop.add(lblStatus2, new MTGridLayoutConstraint(30, 10, 8, 4));
		lbl = createJLabel("Sample Rate");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlTop.add(lbl, new MTGridLayoutConstraint(40, 0, 8, 4));
		lblStatus = createLabelStatus("aSampleRateOutAES1",  "aSampleRateOutAES1_INFO", 0, 1);
		pnlTop.add(lblStatus, new MTGridLayoutConstraint(40, 5, 8, 4));
		lblStatusSR2 = createLabelStatus("aSecAudAc3SamplRate",  "aSzqDalFm8XxeubIvay_IHNZ",0,1);
		pnlTop.add(lblStatusSR2, new MTGridLayoutConstraint(40, 10, 8, 4));
		lbl = createJLabel("Output Mode");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlTop.add(lbl, new MTGridLayoutConstraint(50, 0, 8, 4));
		MTLabelStatus lblStatus1 = createLabelStatus("aOutMode1",  "aOutMode1_INFO", 0,1);
		pnlTop.add(lblStatus1, new MTGridLayoutConstraint(50, 5, 8, 4));
		lblStatusOutMode2 = createLabelStatus("aOutMode2",  "aOutMode2_INFO",0,1);
		pnlTop.add(lblStatusOutMode2, new MTGridLayoutConstraint(50, 10, 8, 4));

		JPanel pnlAC3 = createGroupPane(pnlAudStatus, "AC3 Audio Status (BSI)", 60, 15, 5, 0, 5, 8);
		lbl = createJLabel("Audio 1");
		lbl.setHorizontalAlignment(JTextField.CENTER);
		pnlAC3.add(lbl, new MTGridLayoutConstraint(0, 5, 8, 4));
		lblAC3_2 = createJLabel("Audio 2");
		lblAC3_2.setHorizontalAlignment(JTextField.CENTER);
		pnlAC3.add(lblAC3_2, new MTGridLayoutConstraint(0, 10, 8, 4));

		lbl = createJLabel("Service (bsmod)");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlAC3.add(lbl, new MTGridLayoutConstraint(10, 0, 8, 4));
		lblStatus = createLabelStatus("aAC3Service",  "aAC3Service_INFO", 0, 1);
		pnlAC3.add(lblStatus, new MTGridLayoutConstraint(10, 5, 8, 4));
		lblStatusAC3_serv2 = createLabelStatus("aSecAudAc3Service",  "aSecAudAc3Service_INFO", 0,1);
		pnlAC3.add(lblStatusAC3_serv2, new MTGridLayoutConstraint(10, 10, 8, 4));

		lbl = createJLabel("Coding Type (acmod)");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlAC3.add(lbl, new MTGridLayoutConstraint(20, 0, 8, 5));
		lblStatus = createLabelStatus("aAC3SrcChannel",  "aAC3SrcChannel_INFO", 0,1);
		pnlAC3.add(lblStatus, new MTGridLayoutConstraint(20, 5, 8, 4));
		lblStatusAC3SrcCh2 = createLabelStatus("aSecAudAc3SrcCH",  "aSecAudAc3SrcCH_INFO", 0,1);
		pnlAC3.add(lblStatusAC3SrcCh2, new MTGridLayoutConstraint(20, 10, 8, 4));

		lbl = createJLabel("Bit Rate");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlAC3.add(lbl, new MTGridLayoutConstraint(30, 0, 8, 4));
		lblStatus = createLabelStatus("aBitRate",  "aBitRate_INFO", 0, 1);
		pnlAC3.add(lblStatus, new MTGridLayoutConstraint(30, 5, 8, 4));
		lblStatusBitrate2 = createLabelStatus("aSecAudAc3BitRate",  "aSecAudAc3BitRate_INFO", 0, 1);
		pnlAC3.add(lblStatusBitrate2, new MTGridLayoutConstraint(30, 10, 8, 4));

		lbl = createJLabel("LFE Presence");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlAC3.add(lbl, new MTGridLayoutConstraint(40, 0, 8, 4));
		st = (MTOneImageStatus) insertItem(pnlAC3, "aLFEPresence", "aLFEPresence_INFO", 40,  5, 9, 4, 0);
		st.setShowImageOnly(true);
		stLfePres2 = (MTOneImageStatus) insertItem(pnlAC3, "aSecAudAc3LFEPres", "aSecAudAc3LFEPres_INFO", 40,  10, 9, 4, 0);
		stLfePres2.setShowImageOnly(true);

		lbl = createJLabel("Dialnorm");
		lbl.setHorizontalAlignment(JTextField.LEFT);
		pnlAC3.add(lbl, new MTGridLayoutConstraint(50, 0, 8, 4));
		// The dialnorm parameter IDs come from inherited arrays: index 0 feeds the Audio 1 column
		// and index 1 feeds the Audio 2 column.
		lblStatus = createLabelStatus(DOLBY_PRG_DIALNORM_BSI[0], DOLBY_PRG_DIALNORM_BSI_INFO[0], 0, 1);
		pnlAC3.add(lblStatus, new MTGridLayoutConstraint(50, 5, 8, 4));
		lblStatusDialnorm2 = createLabelStatus(DOLBY_PRG_DIALNORM_BSI[1], DOLBY_PRG_DIALNORM_BSI_INFO[1], 0, 1);
		pnlAC3.add(lblStatusDialnorm2, new MTGridLayoutConstraint(50, 10, 8, 4));
	}
	
	
/**
 * Overridable hook that receives the chosen Audio 1 program entry; here it only shows that entry
 * in the Status tab.
 */
protected void processAud1Prog(String prog){
		txtPID1.setText(prog);
	}

protected void processAud2Prog(String prog){
		txtPID2.setText(prog);
	}

/**
 * Does nothing until decodedAudio and decodedAudio2 differ from the -10 sentinel and audioPrograms
 * is set. It then finds each decoded program in the list and fills both program combos, the
 * current-PID fields and the Status tab. For example, with entries {"33 [x]", "34 [x]", "None"},
 * decodedAudio 34 and decodedAudio2 -1: index 1 matches 34, and index 2 ("None", read as -1)
 * matches Audio 2, so the loop stops with indices 1 and 2.
 */
protected void processDecoded_Audio() {
	if (decodedAudio == -10 || audioPrograms == null || decodedAudio2 == -10)	{
		return;
	}

	int idxAud1 = -10;
	int idxAud2 = -10;
	
	// parse audio programs
	for (int i = 0; i < audioPrograms.length; i++) {
		int intVal = -1;
		// "None" maps to -1. Any other entry must begin with a number followed by '[', and only
		// the part before '[' is parsed.
		if (!"None".equals(audioPrograms[i])) {
			String s = audioPrograms[i].substring(0, audioPrograms[i].indexOf('['));
			intVal = Integer.parseInt(s.trim());
		}
		if (decodedAudio == intVal) {
			idxAud1 = i;
		}
		if (decodedAudio2 == intVal) {
			idxAud2 = i;
		}
		// Stops early once both programs are found; an index that is never matched stays at -10.
		if (idxAud1 != -10 && idxAud2 != -10) {
			break;
		}
	}

	// The Audio 1 list drops the last entry of audioPrograms, while the Audio 2 list keeps them
	// all.
	audioPrograms1 = new String[audioPrograms.length - 1];
	audioPrograms2 = new String[audioPrograms.length];
	System.arraycopy(audioPrograms, 0, audioPrograms1, 0, audioPrograms.length - 1);
	System.arraycopy(audioPrograms, 0, audioPrograms2, 0, audioPrograms.length);
	
	// keep index within the combo's range
	if (idxAud1 < 0 || idxAud1 >= audioPrograms1.length) {
		idxAud1 = 0;
	}
	// keep index within the combo's range
	if (idxAud2 < 0 || idxAud2 >= audioPrograms2.length) {
		idxAud2 = audioPrograms2.length - 1;
	}

	// The lists are replaced before the indices are set, so each index refers to the new items.
	cmbDec_ProgramAudio1.updateGui(audioPrograms1, null, true);
	cmbDec_ProgramAudio2.updateGui(audioPrograms2, null, true);
	
	cmbDec_ProgramAudio1.updateIndex(idxAud1);
	cmbDec_ProgramAudio2.updateIndex(idxAud2);

	txtCurrentAUD1PID.setText(audioPrograms1[idxAud1]);
	txtCurrentAUD2PID.setText(audioPrograms2[idxAud2]);
	
	processAud1Prog(audioPrograms1[idxAud1]);
	processAud2Prog(audioPrograms2[idxAud2]);
	
	// Only the Audio 1 index is passed on for the PSIP text.
	updateTxtPsipAud(idxAud1);
}

/**
 * Fixed identifier string for this card type, returned regardless of the card name received.
 */
protected String getAlarmCardName()
{
	return "IRD3811_90_3";
}

public void process_FRAME_SYNC_STATUS(Object val)
{
	// The value 1 enables the Video Processing tab and any other value disables it; the parent's
	// handling then runs as well.
	boolean en = (((Integer)val).intValue() == 1);
	pnlTabs[LINE_VP].setEnabled(en);
	super.process_FRAME_SYNC_STATUS(val);
}

/**
 * Builds the tab at LINE_VP, the same tab that process_FRAME_SYNC_STATUS enables and disables.
 */
protected void setupVideoProc()
{
		// Video Processing
		JPanel pnlVideoProc = insertTab(LINE_VP, "Video Processing", 8, 6);

		insertItem(pnlVideoProc, "vLuma", "vLuma_INFO", 1,  0, 1, 6, 5);
		insertItem(pnlVideoProc, "vChroma", "vChroma_INFO", 2,  0, 1, 6, 5);
		insertItem(pnlVideoProc, "vYOffset", "vYOffset_INFO", 3,  0, 1, 6, 5);
		insertItem(pnlVideoProc, "vHue", "vHue_INFO", 4,  0, 1, 6, 5);
	}
	
protected void processCardName()
{
	// With no card name yet, the Audio 2 widgets keep their current visibility.
	if (cName != null)
	{
		// An exact match of "IRD-3801" hides every Audio 2 widget on the Config and Status tabs;
		// any other name shows them.
		boolean isAudio2En = !cName.equals("IRD-3801");
		txtPID2.setVisible(isAudio2En);
		lbl2.setVisible(isAudio2En);
		st2.setVisible(isAudio2En);
		lblStatus2.setVisible(isAudio2En);
		lblStatusSR2.setVisible(isAudio2En);
		lblStatusOutMode2.setVisible(isAudio2En);
		lblAC3_2.setVisible(isAudio2En);
		lblStatusAC3_serv2.setVisible(isAudio2En);
		lblStatusAC3SrcCh2.setVisible(isAudio2En);
		lblStatusBitrate2.setVisible(isAudio2En);
		stLfePres2.setVisible(isAudio2En);
		lblStatusDialnorm2.setVisible(isAudio2En);
		lblConfig2.setVisible(isAudio2En);
		cmbAud2Decode.setVisible(isAudio2En);
	}
}

	/**
	 * The tab is disabled when isSolo is set, but its contents are still built. Any exception is
	 * logged and the remaining widgets after the failing step are not created.
	 */
	protected void buildThumbnailTab(JPanel pnl)
	{
		pnlTabs[LINE_THUMB].setEnabled(!isSolo);
		// Proxy
		try
		{
			JTabbedPane pane = new JTabbedPane();
			pane.setFont(MTBeanConstants.fnt10);
			pnl.add(pane, new MTGridLayoutConstraint(
				25, 0, 11, 30));

			JPanel pnlPlayer = new JPanel();
			pane.addTab("Player", pnlPlayer);
			pnlPlayer.setLayout(new MTGridLayout(22, 30));

			// Resetting the caches to -1 makes the first value of each kind count as a change in
			// its process_ method, so it is always applied.
			streamEnableVal = -1;
			thumbSize = -1;
			meterStatus = -1;
			thPlayer = new ThumbnailPlayer("IRD");		// VIDEO PLAYER
			pnl.add(thPlayer, new MTGridLayoutConstraint(2, 0, 23, 26));
			lblProxyFailure = new JLabel();
			lblProxyFailure.setForeground(Color.RED);
			lblProxyFailure.setHorizontalAlignment(JLabel.CENTER);
			pnl.add(lblProxyFailure, new MTGridLayoutConstraint(0, 0, 2, 26));
			
			audPlayer = new AudioPlayer("IRD_Audio");		// AUDIO PLAYER
			audPlayer.setPlayerSize(METER_W, METER_H);
			audPlayer.setHorizontalRendererAlignment(JLabel.CENTER);
			pnl.add(audPlayer, new MTGridLayoutConstraint(0, 26, 25, 4));
	
			// selectSpecific tells this radio and mmAlmRadio apart by identity, so both can share
			// selListener.
			mmRadio = new CustomizedRadio("Video Player", 2, 1, new int[][]{{0, 0}, {1, 0}});
			mmRadioStates = new boolean[]{true, true};
			mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
			// Starts on OFF, matching mmDisplay 0 and mediaPlayerStarted false, so no player runs
			// until the user selects one.
			mmRadio.updateValue(new int[]{0});
			mmRadio.addSelectionListener(selListener);
			pnlPlayer.add(mmRadio, new MTGridLayoutConstraint(0, 15, 10, 7));
		
			mmAlmRadio = new CustomizedRadio("Audio Player", 2, 1, new int[][]{{0, 0}, {1, 0}});
			String [] lbls = {"OFF","ON"};
			boolean [] stats = {true, true};
			mmAlmRadio.updateGui(lbls, stats, true);
			// Starts on OFF, matching mmAlmDisplay 0.
			mmAlmRadio.updateValue(new int[]{0});
			mmAlmRadio.addSelectionListener(selListener);
			pnlPlayer.add(mmAlmRadio, new MTGridLayoutConstraint(0, 22, 10, 8));
			
			// audio scale
			asc = new AudioScaleControl(audPlayer.getAudioScale(), this, true);
			// Balistics Panel
			JPanel pnlBalistics = new JPanel();
			pnlBalistics.setLayout(new MTGridLayout(10, 1));
			pnlBalistics.add(asc, new MTGridLayoutConstraint(0, 0, 6, 1));
			pane.addTab("Meter Balistics Config",pnlBalistics);

			
			JPanel pnlStatus = createGroupPane(pnlPlayer, "Status", 2, 1, 0, 0, 10, 15);
			insertItem(pnlStatus, "dRawDataPresence",  "dRawDataPresence_INFO",   0, 0, 1, 1, 0);
			MTLabelStatus lblStatus = createLabelStatus("dProxyFrameRateStatus", "dProxyFrameRateStatus_INFO", 2, 1);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(1, 0, 1, 1));

			MTCheckBox chk = (MTCheckBox) insertItem(pnlPlayer, "vThumb_M", "vThumb_M_INFO",  10, 0, 5, 10, 2);
			chk.setFramed(false);
			MTComboBox cmb = (MTComboBox) insertItem(pnlPlayer, "dProxyResolution", "dProxyResolution_INFO",  10, 10, 5, 9, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(2, 4);

			cmb = (MTComboBox) insertItem(pnlPlayer, "dProxyFrameRate", "dProxyFrameRate_INFO",  10, 20, 5, 10, 7);
			cmb.setFramed(false);

			JPanel pnlAudio = createGroupPane(pnlPlayer, "Audio", 1, 50, 15, 0, 7, 30);
			chk = (MTCheckBox) insertItem(pnlAudio, "dAudControl",  "dAudControl_INFO",     0, 0, 1, 8, 2);
			chk.setFramed(false);
			
			cmb = (MTComboBox) insertItem(pnlAudio, "dProxyAudSrcLeft", "dProxyAudSrcLeft_INFO", 0,  10, 1, 18, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(1, 2);
			cmb.setUseInset(false);

			cmb = (MTComboBox) insertItem(pnlAudio, "dProxyAudSrcRight", "dProxyAudSrcRight_INFO", 0,  32, 1, 18, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(1, 2);
			cmb.setUseInset(false);
			
			// Runs last, after audPlayer exists, because the window listener it installs mutes and
			// unmutes that player.
			findTopLevelFrame();
		}
		catch(Exception ex)
		{
			log.error("buildThumbnailTab", ex);
		}
	}

	/**
	 * Overrides the decoder service status rows with encryption, closed caption and teletext
	 * presence indicators.
	 */
	protected void insertDecoderServiceStatuses(JPanel pnlSelectedS) {
		insertItem(pnlSelectedS, "dTSEncryption", "dTSEncryption_INFO", 18, 0, 6, 24, 0);
        insertItem(pnlSelectedS, "dCCPresence", "dCCPresence_INFO", 24, 0, 6, 24, 0);		
		insertItem(pnlSelectedS, "vTeletextPresence", "vTeletextPresence_INFO", 30, 0, 6, 24, 0);
	}

	/**
	 * Adds a Teletext group showing presence and an insert-mode combo.
	 */
	protected void addTeletext(JPanel pnlMetadata1) throws Exception {
        JPanel ttGroupPanel = createGroupPane(pnlMetadata1, "Teletext", 2, 1, 0, 4, 3, 4);
        insertItem(ttGroupPanel, "vTeletextPresence", "vTeletextPresence_INFO", 0, 0, 1, 1, 0);

        MTComboBox cmb = (MTComboBox) insertItem(ttGroupPanel, "vTeletextInsert", "vTeletextInsert_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
	}
	
	/**
	 * Builds the dashboard items from parameter IDs and icon numbers, passes them in the order
	 * given to setCategories, and places the dashboard in the right-hand panel. It is also added
	 * to the inherited components list. Any exception is logged, and the panel is then left
	 * without a dashboard.
	 */
	protected void setupDB()
	{
		MTDashBoard3 db;
		try 
		{
			db = new MTDashBoard3();
			// local config
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			// TS Status
			DashItemStatus inTSStatus = new DashItemStatus("tsInputStatus", "tsInputStatus_INFO", 0);
			// av in & ref format video & audio
			int[] icons = {0, 66, 66, 7,
					       66, 66, 66, 6,
					       66, 66, 66,
						   66, 66, 66, 66,
						   0, 0, 0, 0};
			DashItemInfo inStatusDB = new DashItemInfo("avStatusIn", "avStatusIn_INFO", icons);
			DashItemStatus inStatusAud = new DashItemStatus("aAudStatus", "aAudStatus_INFO", 27);
			DashItemStatus inStatusAud2 = new DashItemStatus("aSecAudStatus", "aSecAudStatus_INFO", 27);
			DashItemStatus refStatus = new DashItemStatus("avRefFormat", "avRefFormat_INFO", 13);
			// Video Sync & Audio Sync
			DashItemStatus vidSyncStatus = new DashItemStatus("vSyncStatus", "vSyncStatus_INFO", 85);
			DashItemStatus tsLimit = new DashItemStatus("dTSLimitErr2", "dTSLimitErr2_INFO", 83);
			DashItemStatus inStatusAudSync = new DashItemStatus("aSyncStatus", "aSyncStatus_INFO", 82);
			DashItemStatus lineWarning = new DashItemStatus("dWarningLineInsert", "dWarningLineInsert_INFO", 65);
			// video test
			icons = new int[] {14, 14};
			DashItemInfo infoTest = new DashItemInfo("vTest", "vTest_INFO", icons);
			// Limits the video test item to the choice values 1 and 2.
			infoTest.setChoicesStatus(new int[] {1,2});

			db.setCategories(new DashItemInterface[]{lc, inTSStatus,inStatusDB, 
				vidSyncStatus, inStatusAud, inStatusAud2, inStatusAudSync, tsLimit, refStatus, infoTest, lineWarning});
			addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
			super.components.add(db);
		} 
		catch (Exception e) 
		{
			log.error("setupDB", e);
		}
	}

 	/**
 	 * Fixed version string for this panel.
 	 */
 	public String getPanelVersion() {
		return "3.00";
	}

 	/**
 	 * Builds the Input tab with the input selection group, failover and freeze settings, and a TS
 	 * status group.
 	 */
 	protected void buildInputPanel() throws Exception {
        JPanel pnlInput = insertTab(LINE_IN, "Input", 20, 11);
        pnlInputSelection = createGroupPane(pnlInput, "Input", 4, 6, 0, 1, 5, 9);
        insertItem(pnlInput, "dFailOver", "dFailOver_INFO", 6, 2, 2, 7, 5);
        insertItem(pnlInput, "vFrzType", "vFrzType_INFO", 9, 3, 3, 5, 4);

        JPanel pnlTSStatus = createGroupPane(pnlInput, "TS Status", 5, 1, 13, 3, 5, 5);
        MTLabelStatus stLbl = new MTLabelStatus(true, 2, 3);
		// If setting either ID throws, the label is still placed below but is not added to the
		// components list.
		try {
				stLbl.setParamID("dTSInputType");
				stLbl.setParamIDInfo("dTSInputType_INFO");
				super.components.add(stLbl);
		} catch (Exception ex) {
			log.error("buildInputPanel", ex);
		}
        pnlTSStatus.add(stLbl, new MTGridLayoutConstraint(0, 0, 1, 1));

        JLabel lbl = new JLabel("TS Limit Errors");
        lbl.setHorizontalAlignment(JLabel.LEFT);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlTSStatus.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        txtTsLimitErrors = new JLabel();
        txtTsLimitErrors.setFont(MTBeanConstants.fnt10);
        pnlTSStatus.add(txtTsLimitErrors, new MTGridLayoutConstraint(2, 0, 3, 1));
        txtTsLimitErrors.setBorder(BorderFactory.createLoweredBevelBorder());
    }
	
	/**
	 * The parent cleanup runs first. Then each player, radio, slider and scale control is released
	 * and set to null, so a repeated call skips them. No process_ method that uses these fields
	 * may run afterwards.
	 */
	public void removeConfigPanel()
	{
		super.removeConfigPanel();
		if (thPlayer != null)
		{
			thPlayer.cleanUp();
			thPlayer = null;
		}
		if (audPlayer != null)
		{
			audPlayer.cleanUp();
			audPlayer = null;
		}
		if (sliderAVSync != null)
		{
			sliderAVSync.killIt();
			sliderAVSync = null;
		}
		if (mmRadio != null)
		{
			mmRadio.killIt();
			mmRadio = null;
		}
		if (mmAlmRadio != null)
		{
			mmAlmRadio.killIt();
			mmAlmRadio = null;
		}
		if (asc != null)
		{
			asc.cleanUp();
			asc = null;
		}
	}
		
	private void resizePlayer()
	{
		// Does nothing before the first resolution value; otherwise it sizes the player from row 0
		// of the tables.
		if (thumbSize == -1)
			return;
		thPlayer.setPlayerSize(WIDTH_PLAYER[0][thumbSize], HEIGHT_PLAYER[0][thumbSize]);
	}
	
	private void processMMClick()
	{
		// Writes the selection back to the radio before acting on it.
		mmRadio.updateValue(new int[]{mmDisplay});
		if (mmDisplay == 0)
		{
			thPlayer.stop();
			mediaPlayerStarted = false;			
		}
		else if ((mmDisplay == 1 || mmDisplay == 2) && !mediaPlayerStarted)
		{
			mediaPlayerStarted = true;
			thPlayer.start();					
		}
	}
	private void refreshMMRadio()
	{
		// Rebuilding the flags alone would not restore the selection, so mmDisplay is reapplied
		// afterwards.
		mmRadioStates = new boolean[]{true, streamEnableVal != 0};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[]{mmDisplay});
	}
	
	protected void processVideoStream()
	{
		// Nothing to do until the first stream-enable value has arrived.
		if (streamEnableVal == -1)
			return;
		// With streaming off, a running video selection is forced back to OFF and the player is
		// stopped before the radio is redrawn with Video disabled.
		if (streamEnableVal == 0)
		{
			if (mmDisplay != 0)
			{ 
				mmDisplay = 0;
				thPlayer.stop();
				mediaPlayerStarted = false;
			}
			refreshMMRadio();
		}
		else if (streamEnableVal != 0)
			refreshMMRadio();
	}	
	
	public void process_PROXY_RESOLUTION(Object val)
	{
		// Acts only on a change: the first value, 1, moves thumbSize from -1 to 1 and resizes the
		// player to 342 by 192.
		int v = ((Integer)val).intValue();
		if (thumbSize != v)
		{
			thumbSize = v;
			resizePlayer();
		}
	}	
	
	public void process_THUMBNAIL_E(Object val)
	{
		int value = ((Integer)val).intValue();
		// Repeated equal values are ignored, so the radio is redrawn only when streaming is
		// switched on or off.
		if (streamEnableVal != value)
		{
			streamEnableVal = value;
			processVideoStream();
		}
	}	
	
	protected void selectSpecific(SelectableObject source, int selectedIndex)
	{
		if (source == mmRadio)
		{
			mmDisplay = selectedIndex;
			processMMClick();
		}
		else if(source == mmAlmRadio)
		{
			mmAlmDisplay = selectedIndex;
			// The argument is ignored; processAlmMMClick reads mmAlmDisplay.
			processAlmMMClick(0); // the idx is ignored
		}
	}
	
	public void process_RTSP_STRING_THUMBNAIL(Object val)
	{
		// Hands the received string unchanged to the video player as its URL.
		thPlayer.setURL((String)val);
	}
	
	public void process_RTSP_STRING_AUDIO(Object val)
	{
		// Same for the audio player.
		audPlayer.setURL((String)val);
	}

	public void process_PROXY_AUD_CONTROL(Object val)
	{
		int value = ((Integer)val).intValue();
		// Acts only on a change; processAudio does the rest.
		if (meterStatus != value)
		{
			meterStatus = value;
			processAudio(0);
		}
	}
	
	/**
	 * Adds only the clock recovery combo to the decoder parameters group.
	 */
	protected void addDecoderParameters(JPanel pnl) {
		MTComboBox cmb;
		cmb = (MTComboBox) insertItem(
			pnl, "dClockRecoveryControl",  "dClockRecoveryControl_INFO", 9, 0, 2, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
	}

	/**
	 * Both parent callbacks forward to audPlayer and need it to exist.
	 */
	public void refreshScale(){
		audPlayer.refreshScale();
	}
	public void setAudioScaleIndex(int scaleIdx) {
		audPlayer.setAudioScaleIndex(scaleIdx);
	}
	private void processAlmMMClick(int i) {
		// Echoes the selection back to the radio; values other than 0 and 1 only update the radio.
		mmAlmRadio.updateValue(new int[] {mmAlmDisplay});
		if (mmAlmDisplay == 0) {
			audPlayer.stop();
		} else if (mmAlmDisplay == 1) {
			audPlayer.start();
		}
	}

	/**
	 * Enables ON only while meterStatus is not 0. The selection is not reapplied here;
	 * processAudio resets it to OFF before calling this.
	 */
	private void refreshAlmMMRadio(int idx) {
		boolean[] b = { true, meterStatus != 0 };
		mmAlmRadio.updateGui(ALM_PLAYER_TXT, b, true);
	}

	private void processAudio(int idx) {
		// Nothing happens until the first meter status value has arrived.
		if (meterStatus == -1) {
			return;
		}

		// 0 = disabled, otherwise enabled
		if (meterStatus == 0) {
			// disabled
			mmAlmDisplay = 0;
			// When disabled, the player is stopped and the radio is set to OFF before ON is greyed
			// out.
			processAlmMMClick(idx);
			refreshAlmMMRadio(idx);
		} else {
			// enable
			refreshAlmMMRadio(idx);
		}
	}

	public void process_HARDWARE_FAILURE_KEY(Object val)
	{
		int v = ((Integer)val).intValue();
		// Only the value 2 shows the failure text; every other value clears the label.
		if (v != 2)
			lblProxyFailure.setText(""); // no failure
		else
			lblProxyFailure.setText(MESSAGE_PROXY_FAILURE);
	}

	/**
	 * Looks up the top-level frame on a background thread and mutes the
	 * audio player while that frame is inactive.
	 */
	public void findTopLevelFrame() {
		// The thread first sleeps 200 ms, then walks the parent chain to its root. If the root is
		// still an MTGenericPanel, it polls every 100 ms for up to 101 attempts, about ten
		// seconds, until a parent appears, then walks up again. A listener is attached only when
		// that root is a JFrame; otherwise nothing happens.
		final Container thisContainer = this;
		Runnable r = new Runnable() {
			public void run() {
				JFrame topLevelFrame = null;
				// we want the parent frame
				Container topLevel = null;
				Thread.yield();
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {}

				// Empty-bodied loop: it only advances topLevel until the component has no parent.
				for (topLevel = thisContainer; topLevel.getParent() != null;
					topLevel = topLevel.getParent());
				
				if (topLevel instanceof MTGenericPanel) {
					int tries = 0;
					
					do {
						try {
							Thread.sleep(100);
							if (topLevel.getParent() != null) {
								for (; topLevel.getParent() != null;
										topLevel = topLevel.getParent());
								if (topLevel instanceof JFrame) {
									topLevelFrame =  (JFrame)topLevel;
								}
								// Stops polling as soon as the panel has a parent, even if the new
								// root turns out not to be a JFrame.
								break;
							}
						} catch (InterruptedException ie) {}
					} while (tries++ < 100);
				} else if (topLevel instanceof JFrame) {
					 topLevelFrame = (JFrame)topLevel;
				}

				if (topLevelFrame != null) {
					topLevelFrame.addWindowListener(new WindowAdapter() {
						public void windowActivated(WindowEvent evt) {
							// The null check matters because removeConfigPanel sets audPlayer to
							// null while the listener stays attached to the frame.
							if (audPlayer != null) {
								try {
									audPlayer.setAudioMute(false);
								} catch (Exception ex) {
									log.error("windowActivated", ex);
								}
							}
						}
						public void windowDeactivated(WindowEvent evt) {
							if (audPlayer != null) {
								try {
									audPlayer.setAudioMute(true);
								} catch (Exception ex) {
									log.error("windowDeactivated", ex);
								}
							}
						}
					});
				}
			}
		};

		new Thread(r, "StreamingEncoder top-level frame finder").start();
	}
	
	public void process_AV_SYNC_OFFSET(Object val) {
		// An Integer is a new offset and is cached before it is shown. Any other value is cast to
		// MTSliderInfo and resets the slider's range, step, nominal, unit and active state, after
		// which the cached offset is reapplied so the range update does not lose the position.
		if (val instanceof Integer) {
			sliderAVSyncValue = ((Integer)val).intValue();
			sliderAVSync.updateValue(sliderAVSyncValue);
		} else {
			MTSliderInfo sl = (MTSliderInfo) val;
			sliderAVSync.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
			sliderAVSync.updateValue(sliderAVSyncValue);
		}
	}
	/**
	 * Inner listener for the A/V sync slider; both methods respond only when the source is
	 * sliderAVSync.
	 */
	class RangeListenerImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == sliderAVSync) {
				try {
					// A chosen value is sent as the aVSyncOffset parameter with the SET action;
					// failures are only logged.
					setParameter("aVSyncOffset", "SET", new Integer(value));
				} catch (Exception ex) {
					log.error("valueSelected", ex);
				}
			}
		}

		public int getLastReceivedValue(RangeControlledObject source) {
			// Any source other than sliderAVSync gets -1.
			int result = -1;
			
			if (source == sliderAVSync) {
				result = sliderAVSyncValue;
			}
			
			return result;
		}
	}
}
