package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface, OptionPanelListener, TextField2.Listener, ActionListener, AFDSelectionListener, MillisCountTimerClient, CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {

	private JLabel lblAudio2Dec;
	private JLabel lblAudio2PID;
	private JLabel lblDecodeAud2;
	private ComboBox2 cmbDec_Program;

	private int decodedProgram;
	private int decodedVideo;
	protected int decodedAudio;
	protected int decodedAudio2;

	protected void processDecoded_Audio() {
		// Both -10 checks hold off until both audio values are set; audioPrograms entries other
		// than "None" must contain "[" with a number before it, or substring or parseInt throws.
		if (decodedAudio == -10 || audioPrograms == null || decodedAudio2 == -10) {
			return;
		}
		int idxAud1 = -10;
		int idxAud2 = -10;

		for (int i = 0; i < audioPrograms.length; i++) {
			int intVal = -1;
			if (!audioPrograms[i].equals("None")) {
				String s = audioPrograms[i].substring(0, audioPrograms[i].indexOf("["));
				intVal = Integer.parseInt(s.trim());
			}
			// else-if: when both audio values name the same program, only audio 1 gets its index
			// and audio 2 stays at -10.
			if (decodedAudio == intVal) {
				idxAud1 = i;
			} else if (decodedAudio2 == intVal) {
				idxAud2 = i;
			}

			if (idxAud1 != -10 && idxAud2 != -10) {
				break;
			}
		}

		// Each combo's list leaves out the entry the other combo has selected, so the two can't
		// show the same program. Only the audio 1 list drops the last entry.
		ArrayList al1 = new ArrayList();
		for (int i = 0; i < audioPrograms.length - 1; i++) { // exclude None
			if (idxAud2 != i) {
				al1.add(audioPrograms[i]);
			}
		}
		ArrayList al2 = new ArrayList();
		for (int i = 0; i < audioPrograms.length; i++) {
			if (idxAud1 != i) {
				al2.add(audioPrograms[i]);
			}
		}
		audioPrograms1 = new String[al1.size()];
		audioPrograms2 = new String[al2.size()];

		al1.toArray(audioPrograms1);
		al2.toArray(audioPrograms2);

		// Removing one entry shifts the entries after it down by one. So the later of the two
		// indices is decremented to point at the same program in its trimmed list. Example:
		// idxAud1 = 1 and idxAud2 = 3 gives idxAud2 = 2 in audioPrograms2.
		if (idxAud2 != -10) {
			if (idxAud1 > idxAud2) {
				idxAud1--;
			} else {
				idxAud2--;
			}
		}

		if (idxAud1 < 0 || idxAud1 >= audioPrograms1.length) {
			idxAud1 = 0;
		}

		// Audio 2 falls back to the last entry of its list, which is the one the audio 1 list
		// leaves out.
		if (idxAud2 < 0 || idxAud2 >= audioPrograms2.length) {
			idxAud2 = audioPrograms2.length - 1;
		}

		// The lists must be replaced before updateIndex, because the indices refer to the trimmed
		// arrays.
		cmbDec_ProgramAudio1.updateGui(audioPrograms1, null, true);
		cmbDec_ProgramAudio2.updateGui(audioPrograms2, null, true);

		cmbDec_ProgramAudio1.updateIndex(idxAud1);
		cmbDec_ProgramAudio2.updateIndex(idxAud2);

		txtCurrentAUD1PID.setText(audioPrograms1[idxAud1]);
		txtCurrentAUD2PID.setText(audioPrograms2[idxAud2]);

		processAud1Prog(audioPrograms1[idxAud1]);
		processAud2Prog(audioPrograms2[idxAud2]);
		updateTxtPsipAud(idxAud1);
	}

	/**
	 * Splits the selected audio 1 entry on "-". Example: "A - B" sets StreamType2 to "B" and
	 * StreamType22 to "ESPID=A". An entry with no dash or more than one dash leaves both fields
	 * unchanged.
	 */
	protected void updateTxtPsipAud(int idxAud1) {
		if (!(audioPrograms1 != null && audioPrograms1.length > 0 && idxAud1 >= 0 && idxAud1 < audioPrograms1.length)) {
			txtPSIP_StreamType2.setText(null);
			txtPSIP_StreamType22.setText(null);
			return;
		}
		String x = audioPrograms1[idxAud1];
		if (x.indexOf("-") != -1) {
			String[] xx = x.split("-");

			if (xx.length == 2) {
				txtPSIP_StreamType2.setText(xx[1] == null ? null : xx[1].trim());
				txtPSIP_StreamType22.setText(xx[0] == null ? null : "ESPID=" + xx[0].trim());
			}
		}
	}

	/**
	 * Takes the part before ":" as the source ID, only when the entry has exactly one colon;
	 * otherwise the field keeps its old text.
	 */
	private void updateTxtPsip(int idx) {
		if (!(programs != null && programs.length > 0 && idx >= 0 && idx < programs.length)) {
			txtPSIP_SourceID.setText(null);
			return;
		}
		String x = programs[idx];
		if (x.indexOf(":") != -1) {
			String[] xx = x.split(":");

			if (xx.length == 2) {
				txtPSIP_SourceID.setText(xx[0]);
			}
		}
	}

	protected List pmtList;
	private JTextField txtCurrentServicePCR_PID, txtCurrentServiceProgram, txtCurrentServiceAdvisory, txtCurrentServicePCR_PID_V, txtCurrentServiceFormat, txtCurrentServiceAspectRatio, txtCurrentServiceVideoType;
	private JTextField txtVCTChannel, txtVCTChannelMajor, txtVCTChannelMinor, txtVCTModulationMode, txtVCTServiceMode;
	private JTextField txtPSIP_SourceID, txtPSIP_PCR_PID, txtPSIP_StreamType2, txtPSIP_StreamType22;
	private JLabel lblWaitingMsg;

	private void showServiceInfo() {
		// Fields are cleared until program, video and both audio values are all known.
		if (!(pmtList != null && decodedProgram != -1 && decodedVideo != -1 && decodedAudio != -10 && decodedAudio2 != -10)) {
			txtCurrentServicePCR_PID.setText(null);
			txtPSIP_PCR_PID.setText(null);
			return;
		}

		// Each pmtList element is a List whose first item reads "program:value". There is no
		// break, so a later matching entry overwrites an earlier one. With no match the fields
		// keep their previous text.
		for (Iterator it = pmtList.iterator(); it.hasNext();) {
			List l = (List) it.next();
			String firstPMTElt = (String) l.get(0);
			String[] split = firstPMTElt.split(":");
			if (decodedProgram == Integer.parseInt(split[0])) {
				// the PCR PID is held in the low 13 bits
				String t = decAndHex(Integer.parseInt(split[1]) & 0x1FFF, true);
				txtCurrentServicePCR_PID.setText(t);
				txtPSIP_PCR_PID.setText(t);
			}
		}

	}

	private void setupDecoder() throws Exception {
		JPanel pnlDecoder = insertTab(4, "Decoder", 17, 10);

		JPanel pnlConfig = createGroupPane(pnlDecoder, "Config", 11, 10, 0, 0, 5, 10);

		// The waiting message fills rows 0-1 above the service combo at row 2.
		lblWaitingMsg = new JLabel("<HTML><Font size = 5>Getting TS data.. Please wait!</HTML>");
		lblWaitingMsg.setForeground(Color.BLUE);
		lblWaitingMsg.setHorizontalAlignment(JLabel.CENTER);
		pnlConfig.add(lblWaitingMsg, new MTGridLayoutConstraint(0, 0, 2, 10));

		cmbDec_Program = new ComboBox2(false, 1, 3, null, " Service Select");
		cmbDec_Program.addSelectionListener(selListener);
		pnlConfig.add(cmbDec_Program, new MTGridLayoutConstraint(2, 0, 2, 8));

		JLabel lbl = new JLabel("Audio 1");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlConfig.add(lbl, new MTGridLayoutConstraint(5, 2, 1, 4));

		lblDecodeAud2 = new JLabel("Audio 2");
		lblDecodeAud2.setFont(MTBeanConstants.fnt10);
		lblDecodeAud2.setHorizontalAlignment(JLabel.CENTER);
		pnlConfig.add(lblDecodeAud2, new MTGridLayoutConstraint(5, 6, 1, 4));
		lbl = new JLabel(" Audio Select");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlConfig.add(lbl, new MTGridLayoutConstraint(6, 0, 2, 2));

		cmbDec_ProgramAudio1 = new ComboBox2(false, 0, 1, null, null);
		cmbDec_ProgramAudio1.addSelectionListener(selListener);
		pnlConfig.add(cmbDec_ProgramAudio1, new MTGridLayoutConstraint(6, 2, 2, 4));

		cmbDec_ProgramAudio2 = new ComboBox2(false, 0, 1, null, null);
		cmbDec_ProgramAudio2.addSelectionListener(selListener);
		pnlConfig.add(cmbDec_ProgramAudio2, new MTGridLayoutConstraint(6, 6, 2, 4));

		// Hook for subclasses to add controls below the audio selectors; does nothing here.
		addDecoderParameters(pnlConfig);

		JPanel pnlSelected = createGroupPane(pnlDecoder, "Currently Selected Service", 30, 10, 5, 0, 12, 10);

		JPanel pnlSelectedS = createGroupPane(pnlSelected, "Service", 44, 48, 0, 0, 17, 10);

		lbl = createJLabel("Current PCR PID:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(0, 0, 6, 11));
		txtCurrentServicePCR_PID = createJTextField();
		pnlSelectedS.add(txtCurrentServicePCR_PID, new MTGridLayoutConstraint(0, 11, 6, 10));

		lbl = createJLabel("Program:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(6, 0, 6, 6));
		txtCurrentServiceProgram = createJTextField();
		pnlSelectedS.add(txtCurrentServiceProgram, new MTGridLayoutConstraint(6, 6, 6, 42));

		lbl = createJLabel("Advisory:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(12, 0, 6, 6));
		txtCurrentServiceAdvisory = createJTextField();
		pnlSelectedS.add(txtCurrentServiceAdvisory, new MTGridLayoutConstraint(12, 6, 6, 18));

		insertDecoderServiceStatuses(pnlSelectedS);

		lbl = createJLabel(" Service Name:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(0, 21, 6, 10));
		txtVCTChannel = createJTextField();
		pnlSelectedS.add(txtVCTChannel, new MTGridLayoutConstraint(0, 31, 6, 17));

		lbl = createJLabel(" Modulation Type:");
		pnlSelectedS.add(lbl, new MTGridLayoutConstraint(12, 24, 6, 12));
		txtVCTModulationMode = createJTextField();
		pnlSelectedS.add(txtVCTModulationMode, new MTGridLayoutConstraint(12, 36, 6, 12));

		JPanel pnlVCT = createGroupPane(pnlSelectedS, "ATSC VCT", 18, 8, 18, 24, 22, 24);

		lbl = createJLabel(" VCT Type:");
		pnlVCT.add(lbl, new MTGridLayoutConstraint(0, 0, 6, 3));
		txtVCTServiceMode = createJTextField();
		pnlVCT.add(txtVCTServiceMode, new MTGridLayoutConstraint(0, 3, 6, 5));

		lbl = createJLabel(" VCT Major Number:");
		pnlVCT.add(lbl, new MTGridLayoutConstraint(6, 0, 6, 5));
		txtVCTChannelMajor = createJTextField();
		pnlVCT.add(txtVCTChannelMajor, new MTGridLayoutConstraint(6, 5, 6, 3));

		lbl = createJLabel(" VCT Minor Number:");
		pnlVCT.add(lbl, new MTGridLayoutConstraint(12, 0, 6, 5));
		txtVCTChannelMinor = createJTextField();
		pnlVCT.add(txtVCTChannelMinor, new MTGridLayoutConstraint(12, 5, 6, 3));

		JPanel pnlSelectedV = createGroupPane(pnlSelected, "Video", 5, 6, 17, 0, 13, 5);

		lbl = createJLabel("Current Video PID:");
		pnlSelectedV.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
		txtCurrentServicePCR_PID_V = createJTextField();
		pnlSelectedV.add(txtCurrentServicePCR_PID_V, new MTGridLayoutConstraint(0, 3, 1, 3));
		insertItem(pnlSelectedV, "vSyncStatus", "vSyncStatus_INFO", 1, 0, 1, 6, 0);

		lbl = createJLabel("Format:");
		pnlSelectedV.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));
		txtCurrentServiceFormat = createJTextField();
		pnlSelectedV.add(txtCurrentServiceFormat, new MTGridLayoutConstraint(2, 2, 1, 4));

		lbl = createJLabel("Aspect:");
		pnlSelectedV.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));
		txtCurrentServiceAspectRatio = createJTextField();
		pnlSelectedV.add(txtCurrentServiceAspectRatio, new MTGridLayoutConstraint(3, 2, 1, 4));

		lbl = createJLabel("Video Type:");
		pnlSelectedV.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 2));
		txtCurrentServiceVideoType = createJTextField();
		pnlSelectedV.add(txtCurrentServiceVideoType, new MTGridLayoutConstraint(4, 2, 1, 4));

		JPanel pnlSelectedA = createGroupPane(pnlSelected, "Audio", 3, 7, 17, 5, 9, 5);
		insertItem(pnlSelectedA, "aSyncStatus", "aSyncStatus_INFO", 0, 0, 1, 7, 0);

		lbl = createJLabel("Aud1");
		pnlSelectedA.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));

		lbl = createJLabel("PID:");
		pnlSelectedA.add(lbl, new MTGridLayoutConstraint(1, 1, 1, 1));

		txtCurrentAUD1PID = createJTextField();
		pnlSelectedA.add(txtCurrentAUD1PID, new MTGridLayoutConstraint(1, 2, 1, 5));
		lblAudio2Dec = createJLabel("Aud2");
		pnlSelectedA.add(lblAudio2Dec, new MTGridLayoutConstraint(2, 0, 1, 1));

		lblAudio2PID = createJLabel("PID:");
		pnlSelectedA.add(lblAudio2PID, new MTGridLayoutConstraint(2, 1, 1, 1));

		txtCurrentAUD2PID = createJTextField();
		pnlSelectedA.add(txtCurrentAUD2PID, new MTGridLayoutConstraint(2, 2, 1, 5));

	}

	protected String[] audioPrograms1, audioPrograms2;

	protected void addDecoderParameters(JPanel pnl) {
	}

	/**
	 * These status rows (18, 24, 30) sit below Advisory, which ends at row 18, and to the left of
	 * the VCT group at column 24.
	 */
	protected void insertDecoderServiceStatuses(JPanel pnlSelectedS) {
		insertItem(pnlSelectedS, "dTSEncryption", "dTSEncryption_INFO", 18, 0, 6, 24, 0);
		insertItem(pnlSelectedS, "dPCRRecoveryProblem", "dPCRRecoveryProblem_INFO", 24, 0, 6, 24, 0);
		insertItem(pnlSelectedS, "dCCPresence", "dCCPresence_INFO", 30, 0, 6, 24, 0);
	}

	protected static JLabel createJLabel(String txt) {
		JLabel lbl = new JLabel(txt);
		lbl.setFont(MTBeanConstants.fnt10);
		return lbl;
	}

	/**
	 * Display only: every field from here is read-only.
	 */
	protected static JTextField createJTextField() {
		JTextField lbl = new JTextField();
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setEditable(false);
		return lbl;
	}

	/**
	 * Returns "" for any type not listed, and for 0x0F when serviceVersion is below 220. Keep this
	 * set in step with isStreamTypeAudio.
	 */
	String getAudioType(int type) {
		if (type == 0x03) {
			return "MPEG1";
		} else if (type == 0x04) {
			return "MPEG2";
		} else if (type == 0x81) {
			return "AC3";
		} else if (serviceVersion >= 220 && type == 0x0F) {
			return "AAC";
		}
		return "";
	}

	protected String[] audioPrograms;
	protected String[] programs;

	/**
	 * Same stream types as getAudioType; 0x0F counts as audio only from serviceVersion 220.
	 */
	boolean isStreamTypeAudio(int streamType) {
		if (serviceVersion >= 220) {
			return streamType == 0x03 || streamType == 0x04 || streamType == 0x81 || streamType == 0x0F;
		}
		return streamType == 0x03 || streamType == 0x04 || streamType == 0x81;
	}

	protected int serviceVersion;
	protected JTextField txtCurrentAUD1PID;
	protected JTextField txtCurrentAUD2PID;
	protected ComboBox2 cmbDec_ProgramAudio1;
	protected ComboBox2 cmbDec_ProgramAudio2;
	protected SelectionListenerImpl selListener;

}
