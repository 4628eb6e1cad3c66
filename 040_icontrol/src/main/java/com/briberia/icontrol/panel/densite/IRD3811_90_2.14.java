package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTMultiMultipleImageStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface, OptionPanelListener,
		TextField2.Listener, ActionListener, AFDSelectionListener,
		MillisCountTimerClient, CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {
	private boolean optProbingEnabled;
	protected MTMultiMultipleImageStatus audioTypes;

	protected javax.swing.JLabel lblAudio2;
	protected MTLabelStatus lblSecAudAC3Service;
	protected MTLabelStatus lblSecAudAC3CH;
	protected MTLabelStatus lblSecAudAC3SampleRate;
	protected MTLabelStatus lblSecAudAC3BitRate;
	protected MTOneImageStatus lblSecAudLFE;

	protected SelectionListenerImpl selListener;
	protected String[] programs;
	private AFDSelectionPanel afdSelPanel;

	protected boolean tsNull;

	protected int serviceVersion;
	protected int cardModel;

	/**
	 * Timer slot 0 refreshes the AFD selection, slot 1 ends the map wait and handles the waiting
	 * message, slot 2 resets the DVB-CI set. Any other index is ignored.
	 */
	public void timeout(int idx) {
		if (idx == 0) {
			if (afdSelPanel != null) {
				afdSelPanel.refreshSelectedIndex();
			}
		} else if (idx == 1) {
			// Cleared before processWaitingMessage runs, so that call sees the wait as over.
			waitMapTimeout = false;
			processWaitingMessage();
		} else if (idx == 2) {
			reset_DVBCI_Set();
		}
	}

	private void processTSProbingRefresh() {
		if (optProbingEnabled) {
		}
	}

	static final Color[] STATUS_COLORS;

	static Color getColor(int val) {
		// val indexes STATUS_COLORS directly and must lie within its bounds.
		return STATUS_COLORS[val];
	}

	// Status 3 gets latch type 3, every other status latch type 2
	static int getLatchOfStatus(int c) {
		if (c != 3) {
			return 2;
		} else {
			return 3;
		}
	}

	private javax.swing.JLabel createLabel(int bevelBorder, int align) {
		javax.swing.JLabel lbl = new javax.swing.JLabel();
		lbl.setBorder(javax.swing.BorderFactory.createBevelBorder(bevelBorder));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(align);
		return lbl;
	}

	protected javax.swing.JPanel pnlInputSelection;

	private ImageIcon imgGray;
	private ImageIcon imgGreen;

	protected void buildInputSelection2(){
		
	}
	protected void buildInputSelection() {
		if (pnlInputSelection == null)
			return;

		// The panel is rebuilt from scratch. Each call creates new radios and labels, replacing
		// those from the last call.
		pnlInputSelection.removeAll();

		javax.swing.JLabel lbl;

		lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
		lbl.setText("Selected");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));

		lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
		lbl.setText("Presence");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 1));

		javax.swing.JPanel pnlDesired = new javax.swing.JPanel();
		pnlDesired.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.RAISED));
		pnlDesired.setLayout(new MTGridLayout(1, 2));
		
		lbl = new javax.swing.JLabel("Desired");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnlDesired.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

		pnlInputSelection.add(pnlDesired, new MTGridLayoutConstraint(0, 4, 1, 2));

		chkRefAuto = new CustomizedRadio(1, 1, new int[][] { { 0, 0 } });
		chkRefAuto.addSelectionListener(selListener);
		pnlDesired.add(chkRefAuto, new MTGridLayoutConstraint(0, 1, 1, 1));
		chkRefAuto.updateGui(new String[] { "Auto" }, new boolean[] { true }, true);

		lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
		lbl.setText("ASI1");
		pnlInputSelection.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));

		if (cardModel == 0) {
			lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
			lbl.setText("Tuner");
			pnlInputSelection.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));

			if (ethInputSupported_3811) {
				refTypeRadio = new CustomizedRadio(3, 1, new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } });
			} else {
				refTypeRadio = new CustomizedRadio(2, 1, new int[][] { { 0, 0 }, { 1, 0 } });
			}
			refTypeRadio.setOpaque(false);
			refTypeRadio.addSelectionListener(selListener);

			pnlRefInside = new javax.swing.JPanel();
			// Row count matches the number of input radios: 3 with Ethernet, 2 without.
			pnlRefInside.setLayout(new MTGridLayout(ethInputSupported_3811 ? 3 : 2, 4));
			pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, ethInputSupported_3811 ? 3 : 2, 1));

			lblASI1 = new javax.swing.JLabel();
			lblASI1.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblASI1, new MTGridLayoutConstraint(0, 1, 1, 1));
			lblASI1.setIcon(imgGray);

			lblTuner = new javax.swing.JLabel();
			lblTuner.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblTuner, new MTGridLayoutConstraint(1, 1, 1, 1));
			lblTuner.setIcon(imgGray);

			if (ethInputSupported_3811) {
				lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
				lbl.setText("Ethernet");
				pnlInputSelection.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));

				lblETH = new javax.swing.JLabel();
				lblETH.setHorizontalAlignment(SwingConstants.CENTER);
				pnlRefInside.add(lblETH, new MTGridLayoutConstraint(2, 1, 1, 1));
				lblETH.setIcon(imgGray);

				lblRefUsedImage = new javax.swing.JLabel[3];
			} else {
				lblRefUsedImage = new javax.swing.JLabel[2];
			}

			for (int i = 0; i < lblRefUsedImage.length; i++) {
				lblRefUsedImage[i] = new javax.swing.JLabel();
				lblRefUsedImage[i].setHorizontalAlignment(SwingConstants.CENTER);
				pnlRefInside.add(lblRefUsedImage[i], new MTGridLayoutConstraint(i, 0, 1, 1));
				lblRefUsedImage[i].setIcon(imgGray);
			}
			pnlInputSelection.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, ethInputSupported_3811 ? 3 : 2, 4));

			pnlRefInside.setUI(new InputSelectionUI());
			pnlRefInside.validate();
			pnlRefInside.invalidate();
			pnlRefInside.repaint();

		} else {
			lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
			lbl.setText("ASI2");
			pnlInputSelection.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));

			lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEFT);
			lbl.setText("Ethernet");
			pnlInputSelection.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));
			
			refTypeRadio = new CustomizedRadio(3, 1, new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 } });
			refTypeRadio.setOpaque(false);
			refTypeRadio.addSelectionListener(selListener);

			pnlRefInside = new javax.swing.JPanel();
			pnlRefInside.setLayout(new MTGridLayout(3, 4));
			pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, 3, 1));

			lblASI1 = new javax.swing.JLabel();
			lblASI1.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblASI1, new MTGridLayoutConstraint(0, 1, 1, 1));
			lblASI1.setIcon(imgGray);

			lblASI2 = new javax.swing.JLabel();
			lblASI2.setHorizontalAlignment(SwingConstants.CENTER);
			pnlRefInside.add(lblASI2, new MTGridLayoutConstraint(1, 1, 1, 1));
			lblASI2.setIcon(imgGray);

			// The Ethernet presence label appears only from service version 310. The used-input
			// row always has three cells.
			if (serviceVersion>=310){
				lblETH = new javax.swing.JLabel();
				lblETH.setHorizontalAlignment(SwingConstants.CENTER);
				pnlRefInside.add(lblETH, new MTGridLayoutConstraint(2, 1, 1, 1));
				lblETH.setIcon(imgGray);
			}

			lblRefUsedImage = new javax.swing.JLabel[3];

			for (int i = 0; i < lblRefUsedImage.length; i++) {
				lblRefUsedImage[i] = new javax.swing.JLabel();
				lblRefUsedImage[i].setHorizontalAlignment(SwingConstants.CENTER);
				pnlRefInside.add(lblRefUsedImage[i], new MTGridLayoutConstraint(i, 0, 1, 1));
				lblRefUsedImage[i].setIcon(imgGray);
			}
			pnlInputSelection.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, 3, 4));

			pnlRefInside.setUI(new InputSelectionUI());
			pnlRefInside.validate();
			pnlRefInside.invalidate();
			pnlRefInside.repaint();
		}

		pnlInputSelection.validate();
		pnlInputSelection.invalidate();
		pnlInputSelection.repaint();

		// Refreshing after building makes the new widgets show the current state instead of the
		// gray defaults.
		refreshInputSelection();
		refreshInputStatus();
		processInputOrigin();
		processInputEth();
	}

	protected void refreshInputSelection() {
		if (chkRefAuto != null) {
			if (cardModel == 0) {
				if (ethInputSupported_3811) {
					// The Auto value is one past the last input radio. It is 3 with Ethernet
					// (radios 0..2) and 2 without (radios 0..1). Any other value selects that
					// radio directly.
					if (inputSelection == 3) {
						chkRefAuto.updateIndex(0);
						refTypeRadio.updateIndex(-1);
					} else {
						chkRefAuto.updateIndex(-1);
						refTypeRadio.updateIndex(inputSelection);
					}
				} else {
					if (inputSelection == 2) {
						chkRefAuto.updateIndex(0);
						refTypeRadio.updateIndex(-1);
					} else {
						chkRefAuto.updateIndex(-1);
						refTypeRadio.updateIndex(inputSelection);
					}
				}
			} else {
				// This card model always has three input radios, so 3 means Auto.
				if (inputSelection == 3) {
					chkRefAuto.updateIndex(0);
					refTypeRadio.updateIndex(-1);
				} else {
					chkRefAuto.updateIndex(-1);
					refTypeRadio.updateIndex(inputSelection);
				}
			}
		}
	}

	protected void refreshInputStatus() {
		if (lblASI1 != null) {
			// Any nonzero status shows green.
			lblASI1.setIcon(inputStatusASI1 == 0 ? imgGray : imgGreen);
		}
		if (lblASI2 != null) {
			lblASI2.setIcon(inputStatusASI2 == 0 ? imgGray : imgGreen);
		}
		if (lblTuner != null) {
			lblTuner.setIcon(inputStatusASITuner == 0 ? imgGray : imgGreen);
		}

		if (lblETH != null) {
			lblETH.setIcon(inputStatusASIETH == 0 ? imgGray : imgGreen);
		}
	}

	protected void processInputOrigin() {

		if (lblRefUsedImage != null) {
			for (int i = 0; i < lblRefUsedImage.length; i++) {
				// Every row is reset to gray first, so a previously used input does not stay
				// green.
				lblRefUsedImage[i].setIcon(imgGray);
			}

			int used = -1;

			if (cardModel == 0) {
				if (usedInput == 1 /* ASI_1 */) {
					used = 0;
				} else if (usedInput == 4 /* TUNER */) {
					used = 1;
				} else if (ethInputSupported_3811 && usedInput == 3 /* ASI_ETH */) {
					used = 2;
				}
			} else {
				if (usedInput == 1 /* ASI_1 */) {
					used = 0;
				} else if (usedInput == 2 /* ASI_2 */) {
					used = 1;
				} else if (usedInput == 3 /* ASI_ETH */) {
					used = 2;
				}
			}

			// An unknown usedInput code leaves all rows gray.
			if (used != -1) {
				lblRefUsedImage[used].setIcon(imgGreen);
			}
		}
	}

	private void refreshDolbyStatus() {
		StringBuffer sb = new StringBuffer();

		if (mdInsert == 0)
			sb.append("Insertion OFF");
		else {
			if (program1Source == 0)
				sb.append("Audio 1");
			else
				sb.append("Generator Profile ").append(gen1Profile + 1);

			// Program configurations 1 and 3 carry a single program, so the second source is left
			// out.
			boolean is1Prog = (mdProgConfig == 1 || mdProgConfig == 3);
			if (!is1Prog) {
				sb.append(" / ");
				if (program2Source == 0)
					sb.append("Audio 2");
				else
					sb.append("Generator Profile ").append(gen2Profile + 3);
			}
		}

		if (lblMetaStatus != null)
			lblMetaStatus.setText(sb.toString());
	}

	private int program1Source;
	private int program2Source;

	private int mdProgConfig;
	private int mdInsert;
	private boolean waitMapTimeout;
	protected int gen1Profile;
	protected int gen2Profile;
	private JTextField lblMetaStatus;

	protected void buildAudStatusTab(javax.swing.JPanel pnlAudStatus) throws Exception {
		String[] IDs = { "aSelSudType", "aSecAudType" };
		String[] IDsInfo = { "aSelSudType_INFO", "aSecAudType_INFO" };
		audioTypes = new MTMultiMultipleImageStatus();

		try {
			audioTypes.setParamsID(IDs);
			audioTypes.setParamsIDInfo(IDsInfo);
			audioTypes.setDescription("Audio Type");
			components.add(audioTypes);
		} catch (Exception e) {
		}
		pnlAudStatus.add(audioTypes, new MTGridLayoutConstraint(0, 1, 4, 6));

		{
			javax.swing.JPanel pnlStatus = createGroupPane(pnlAudStatus, "Status", 8, 120, 4, 0, 6, 8);

			JLabel lbl = createJLabel("Audio 1");
			pnlStatus.add(lbl, new MTGridLayoutConstraint(0, 44, 1, 40));

			lblAudio2 = createJLabel("Audio 2");
			pnlStatus.add(lblAudio2, new MTGridLayoutConstraint(0, 84, 1, 40));

			MTOneImageStatus st = (MTOneImageStatus) insertItem(pnlStatus, "aLFEPresence", "aLFEPresence_INFO", 1, 0, 1,
					55, 0);

			lblSecAudLFE = (MTOneImageStatus) insertItem(pnlStatus, "aSecAudAc3LFEPres", "aSecAudAc3LFEPres_INFO", 1,
					70, 1, 35, 0);
			lblSecAudLFE.setShowImageOnly(true);

			MTLabelStatus lblStatus = createLabelStatus("aAC3Service", "aAC3Service_INFO", 2, 3);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(2, 0, 1, 70));

			lblSecAudAC3Service = createLabelStatus("aSecAudAc3Service", "aSecAudAc3Service_INFO", 0, 2);
			pnlStatus.add(lblSecAudAC3Service, new MTGridLayoutConstraint(2, 70, 1, 40));

			lblStatus = createLabelStatus("aAC3SrcChannel", "aAC3SrcChannel_INFO", 2, 3);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(3, 0, 1, 70));

			lblSecAudAC3CH = createLabelStatus("aSecAudAc3SrcCH", "aSecAudAc3SrcCH_INFO", 0, 1);
			pnlStatus.add(lblSecAudAC3CH, new MTGridLayoutConstraint(3, 70, 1, 40));

			lblStatus = createLabelStatus("aSampleRateOutAES1", "aSampleRateOutAES1_INFO", 2, 3);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(4, 0, 1, 70));

			lblSecAudAC3SampleRate = createLabelStatus("aSecAudAc3SamplRate", "aShxEwkFh5NqdlgSstt_HTHB", 0,
					1);
			pnlStatus.add(lblSecAudAC3SampleRate, new MTGridLayoutConstraint(4, 70, 1, 40));

			lblStatus = createLabelStatus("aBitRate", "aBitRate_INFO", 2, 3);
			pnlStatus.add(lblStatus, new MTGridLayoutConstraint(5, 0, 1, 70));

			lblSecAudAC3BitRate = createLabelStatus("aSecAudAc3BitRate", "aSecAudAc3BitRate_INFO", 0, 1);
			pnlStatus.add(lblSecAudAC3BitRate, new MTGridLayoutConstraint(5, 70, 1, 40));

		}
	}

	protected void processAud1Prog(String prog) {
	}

	protected void processAud2Prog(String prog) {
	}

	private CustomizedRadio refTypeRadio;

	protected void selectSpecific(SelectableObject source, int selectedIndex) {
	}

	private int[] mCA_DECRIPTION_LIST;
	private int[] mCA_DECRIPTION_LIST_tmp;
	protected java.util.Map mPMT_CA_MAP;

	public void process_CA_DECRIPTION_LIST(Object val) {
		mCA_DECRIPTION_LIST = (int[]) val;
		// The working copy starts as the full received list. It stays unfiltered when
		// filterCAListToPrograms' guard does not pass.
		mCA_DECRIPTION_LIST_tmp = new int[mCA_DECRIPTION_LIST.length];
		System.arraycopy(mCA_DECRIPTION_LIST, 0, mCA_DECRIPTION_LIST_tmp, 0, mCA_DECRIPTION_LIST.length);
		filterCAListToPrograms();
		if (camModuleCreated)
			processCAList();
	}

	public void process_PMT_CA_MAP(Object val) {
		mPMT_CA_MAP = (java.util.Map) val;
		// Filtering runs before processDecodedInfo and the table refresh, so both see the list for
		// the new map.
		filterCAListToPrograms();
		processDecodedInfo();

		if (camModuleCreated)
			processCAList();
	}

	protected void processDialnormList() {
	}

	private ProgrmListingTableModel caListTableModel;
	private CamInterface camInterfacePanel;
	private boolean camModuleCreated;

	private int mDVBCI_CAM_ID;
	private JTextField txtDVBCI_CAM_ID;
	private int mDVBCI_CAM_MANUF_ID;
	private JTextField txtDVBCI_CAM_MANUF_ID;
	private int mDVBCI_CAM_STATUS;
	private Object mDVBCI_MMI_REPORT_PIN;

	private void processCAList() {
		if (caListTableModel != null) {
			caListTableModel.fireTableStructureChanged();
		}
	}

	private boolean isValidCAList() {
		// CA data counts only while a transport stream is present and the CAM status is 3.
		return (!tsNull && mDVBCI_CAM_STATUS == 3);
	}

	private boolean getCANameForRow(int row) {
		if (isValidCAList() && programs != null) {
			// Only entries of the form id:name count. The id must be numeric and a key of
			// mPMT_CA_MAP.
			String[] id_name = programs[row].split(":");
			if (id_name != null && id_name.length == 2) {
				int id = Integer.parseInt(id_name[0]);
				int ca = ((Integer) mPMT_CA_MAP.get(new Integer(id))).intValue();
				return (LEX.getCA_Name(ca) != null);
			}
		}
		return false;
	}

	// Keeps the ids of the CA list that match a listed service, at most 24, padded with -1
	private void filterCAListToPrograms() {
		// All three inputs must be present and the CA list valid. Otherwise the working copy keeps
		// its previous contents.
		if (mCA_DECRIPTION_LIST != null && programs != null && mPMT_CA_MAP != null && isValidCAList()) {
			int[] list = new int[24];
			int idxList = 0;
			Arrays.fill(list, -1);
			for (int i = 0; i < programs.length; i++) {
				// Order follows programs, not the CA list. For example, with programs
				// {"101:A","102:B"} and a CA list {102,7}, the result starts {102,-1,...}.
				String[] id_name = programs[i].split(":");
				if (id_name != null && id_name.length == 2) {
					int id = Integer.parseInt(id_name[0]);
					for (int j = 0; j < mCA_DECRIPTION_LIST.length; j++) {
						if (mCA_DECRIPTION_LIST[j] == id) {
							// An id is added once for each matching CA entry, so duplicates in the
							// CA list repeat it.
							list[idxList++] = id;
							if (idxList == 24)
								break;
						}
					}
				}
			}
			System.arraycopy(list, 0, mCA_DECRIPTION_LIST_tmp, 0, 24);
		}
	}

	private static Color loadColor(final String mtName, final Color normalColor) {
		Color c = UIManager.getColor(mtName);
		// Falls back to the given color when the look and feel has no entry under mtName.
		if (c == null) {
			return normalColor;
		}
		return c;
	}

	private int mASPECT_RATIO_169TO43;

	public void process_ASPECT_RATIO_169TO43(Object val) {
		// val must be an Integer. Monitors are set up again on every change.
		mASPECT_RATIO_169TO43 = ((Integer) val).intValue();
		setupMonitors();
	}

	protected JPanel pnlRefInside;

	protected boolean ethInputSupported_3811;

	protected int inputSelection;
	protected int inputStatusASI1;
	protected int inputStatusASI2;
	protected int inputStatusASIETH;
	protected int inputStatusASITuner;

	protected int usedInput;

	private javax.swing.JLabel[] lblRefUsedImage;

	private javax.swing.JLabel lblASI1;
	private javax.swing.JLabel lblASI2;
	private javax.swing.JLabel lblTuner;
	private javax.swing.JLabel lblETH;

    private CustomizedRadio chkRefAuto;

    public void process_DVBCI_MMI_REPORT_PIN(Object val){
    	mDVBCI_MMI_REPORT_PIN = val;
    	if (camModuleCreated){
    		processMMI();
    		// A PIN report cancels the pending slot 2 timeout, so reset_DVBCI_Set does not fire
    		// after a reply has arrived.
    		MillisCountTimer.stopCount(this, 2);
    		camInterfacePanel.lblWarning.setVisible(false);
    	}
    }
    
    public void process_DVBCI_CAM_STATUS(final Object val){
    	// The status is always stored. The UI updates only once the CAM module exists, and the
    	// stored value is used later.
    	mDVBCI_CAM_STATUS = ((Integer) val).intValue();
    	
    	if (camModuleCreated)
    		processCamModuleStatus();
    }
    
    private void processCamModuleStatus(){
    	// Status 3 is the only state that enables Activate and shows the CAM ids. Any other status
    	// clears both fields.
    	if (mDVBCI_CAM_STATUS == 3){
    		camInterfacePanel.btnActivate.setEnabled(true);
    		// Masked to the low 16 bits, so the value shown is always 0..65535. For example, -1
    		// shows as 65535 and 0x12345 as 0x2345.
    		txtDVBCI_CAM_ID.setText(decAndHex(mDVBCI_CAM_ID & 0xFFFF, false));
    		txtDVBCI_CAM_MANUF_ID.setText(decAndHex(mDVBCI_CAM_MANUF_ID & 0xFFFF, false));
    	} else {
    		camInterfacePanel.btnActivate.setEnabled(false);
    		txtDVBCI_CAM_MANUF_ID.setText(null);
    		txtDVBCI_CAM_ID.setText(null);
    	}
    	showSupportedCA();
    	caListTableModel.fireTableStructureChanged();
    }
}
