package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class DAP1781_80_2 
        extends MultiMenuCollapsablePanel 
        implements DAP1781_0080Interface, AudioScaleControlParent, ActionListener, TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {

    /**
     * Lengths must match the channel counts given to MainOutput: 8 for the main output and 2 for
     * the downmix.
     */
    private static final String[] CH_NAMES_1_1 = {"CH9", "CH10", "CH11", "CH12", "CH13", "CH14", "CH15", "CH16"};
    private static final String[] CH_NAMES_2_1 = {"CH7", "CH8"};
    
    private static final String[] OFF_OFF;
    private static final String[] L_R;
    
    private boolean                     allDataInProgress;
    private boolean                     dolbyDecOptionEnabled;

    private JTabbedPane     paneDolby;
    private MainOutput                  outputDolbyE2, outputAux_DE;
    private MainOutput                  outputAux_DD;
    private MainOutput                  outputDolbyPCM;
    private MainOutput                  outputAux_PCM;
    private int                         progMax;

    private JTabbedPane                 panePrograms;
    private int                         program;
    private int     auxMode;
    private int                         auxProgram;
    private int downMixMode;

    private int dolbeCardInstalled;
    private boolean                     dolbyEncEOptionEnabled;
    private boolean dolbyEncDOptionEnabled;
	private boolean loudnessOptionEnabled;

	private JPanel pnlMetaComp;
	JButton btnProfilesMeta;
	JTabbedPane paneDolbyDec;
	private JTabbedPane metaDataPane;
	private JButton btnLoadMDPreset;
	private JButton btnSaveMDPreset;
	private JButton btnSaveInMDPreset;
	private MetaDataSwitchPanel pnlMetaDataUI;

    /**
     * Adds the status labels for one bitstream slot; idx selects the same entry in every key
     * array. Labels sit in two columns, at 0 and 33.
     */
    private void initTab(JPanel pnl, int idx) throws Exception {
        MTLabelStatus lblStatus;
        int L = 5, R = 5;

        lblStatus = createLabelStatus(IC_StringKeys.BITSTREAM_KEYS[idx], IC_StringKeys.BITSTREAM_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(6, 0, 4, 31));
        
        // Coding mode uses wider label and value cells (11 and 21) than the 5 and 5 used by the
        // other rows.
        lblStatus = createLabelStatus(IC_StringKeys.CODING_MODE_KEYS[idx], IC_StringKeys.CODING_MODE_KEYS_INFO[idx], 11, 21);
        pnl.add(lblStatus, new MTGridLayoutConstraint(1, 0, 4, 45));
        
        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_DIAL_NORM_KEYS[idx], IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(11, 0, 4, 31));

        // Slot 8 has no over-modulation protection row, which leaves a gap at row 16 in the left
        // column.
        if (idx != 8) {
            lblStatus = createLabelStatus(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[idx], IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[idx], L, R);
            pnl.add(lblStatus, new MTGridLayoutConstraint(16, 0, 4, 31));
        }

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[idx], IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(21, 0, 4, 31));

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[idx], IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(6, 33, 4, 31));

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[idx], IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(11, 33, 4, 31));

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[idx], IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(16, 33, 4, 31));

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_DOWNMIX_KEYS[idx], IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(21, 33, 4, 31));
    }

    private void setupDolbyTab3(JPanel pnlDolbyD) throws Exception {
        JPanel pnlStatus, pnlDecoder, pnlOutput, pnlAux;

        pnlStatus = createGroupPane(pnlDolbyD, "Dolby Digital Status", 26, 64, 6, 0, 8, 8);
        initTab(pnlStatus, 8);

        pnlDecoder = createGroupPane(pnlDolbyD, "Decoder to Proc Channel Assignment", 2, 8, 0, 0, 6, 8);
        pnlOutput = createGroupPane(pnlDecoder,  "Main Output", 1, 1, 0, 0, 1, 8);
        // This main output shows 8 channels labelled CH9 to CH16. The downmix below shows 2
        // channels labelled CH7 and CH8.
        outputDolbyE2 = new MainOutput(8);
        outputDolbyE2.setNames(CH_NAMES_1_1);
        pnlOutput.add(outputDolbyE2, new MTGridLayoutConstraint(0, 0, 1, 1));

        pnlAux = createGroupPane(pnlDecoder,  "Downmix Output", 1, 1, 1, 0, 1, 4);
        outputAux_DD = new MainOutput(2);
        outputAux_DD.setNames(CH_NAMES_2_1);
        pnlAux.add(outputAux_DD, new MTGridLayoutConstraint(0, 0, 1, 1));
    }


    private void setupDolbyTabPCM(JPanel pnlDolbyPCM) throws Exception {
        JPanel pnlDecoder, pnlOutput, pnlAux;

        pnlDecoder = createGroupPane(pnlDolbyPCM, "Decoder to Proc Channel Assignment", 2, 8, 0, 0, 6, 8);
        pnlOutput = createGroupPane(pnlDecoder,  "Main Output", 1, 1, 0, 0, 1, 8);
        outputDolbyPCM = new MainOutput(8);
        outputDolbyPCM.setNames(CH_NAMES_1_1);
        pnlOutput.add(outputDolbyPCM, new MTGridLayoutConstraint(0, 0, 1, 1));

        pnlAux = createGroupPane(pnlDecoder,  "Downmix Output", 1, 1, 1, 0, 1, 4);
        outputAux_PCM = new MainOutput(2);
        outputAux_PCM.setNames(CH_NAMES_2_1);
        pnlAux.add(outputAux_PCM, new MTGridLayoutConstraint(0, 0, 1, 1));
    }

    
	private void setupDolbyTab4(JPanel pnl) throws Exception {
         // The combos are stacked at rows 0, 2, 4 and so on, up to 12. Each one takes two rows,
         // with its title on the first cell and the value on the second.
         MTComboBox cmb = (MTComboBox) insertItem(pnl, "dPCMBitStreamMode", "dPCMBitStreamMode_INFO", 0, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Bitstream");

         cmb = (MTComboBox) insertItem(pnl, "dPCMCodingMode", "dPCMCodingMode_INFO", 2, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Coding");

         cmb = (MTComboBox) insertItem(pnl, "dPCMSurrMode", "dPCMSurrMode_INFO", 4, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Surround");

         cmb = (MTComboBox) insertItem(pnl, "dPCMDialNorm", "dPCMDialNorm_INFO", 6, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Dialnorm");

         cmb = (MTComboBox) insertItem(pnl, "dOverModProtEn", "dOverModProtEn_INFO", 8, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Overmod. Protection");

         cmb = (MTComboBox) insertItem(pnl, "dPCMProgCompr", "dPCMProgCompr_INFO", 10, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("RF Mode Profile");

         cmb = (MTComboBox) insertItem(pnl, "dPCMDynaRange", "dPCMDynaRange_INFO", 12, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Line Mode Profile");
	}

    private MTLabelStatus createLabelStatus(String paramID, String paramIDInfo) throws Exception {
        return createLabelStatus(paramID, paramIDInfo, 1, 1);
    }

    /**
     * Besides being returned, the label is added to the inherited components list. The caller must
     * still place it in a panel.
     */
    private MTLabelStatus createLabelStatus(String paramID, String paramIDInfo, int cellsForLabel, int cellsForValue) throws Exception {
        MTLabelStatus lblStatus;

        lblStatus = new MTLabelStatus(true, cellsForLabel, cellsForValue);
        lblStatus.setParamID(paramID);
        lblStatus.setParamIDInfo(paramIDInfo);
        super.components.add(lblStatus);
        return lblStatus;
    }


    /**
     * Refreshes the downmix channel labels from program, auxMode, auxProgram and downMixMode. It
     * does nothing while a full data load is in progress or unless dolbeCardInstalled is 1, so the
     * labels keep their last values until a later call.
     */
    private void processAUXStatus() {
        if (allDataInProgress == true) {
            return;
        }
        
        if (dolbeCardInstalled != 1) {
            return;
        }

        if (auxMode == 0) {
            outputAux_DE.setVals(OFF_OFF);
            outputAux_DD.setVals(OFF_OFF);
            outputAux_PCM.setVals(OFF_OFF);
        } else if (program == 37) {            
            outputAux_DE.setVals(OFF_OFF);
            outputAux_DD.setVals(OFF_OFF);
            outputAux_PCM.setVals(L_R);
        } else if (auxMode == 2) {
            useAuxStaticData();
        } else {
            try {
                // This branch writes only the Dolby E and Dolby Digital labels; the PCM labels
                // keep whatever an earlier branch set. A failed lookup or cast is printed and
                // leaves all labels unchanged.
                MTParameter param = (MTParameter)proxy.getParameter("aDolbyActiveProgPrefDnMix");
                int prefDownMix = (Integer)param.getValue();

                // A preferred downmix of 0 falls back to the static tables, 1 shows Lt/Rt, and any
                // other value shows Lo/Ro.
                if (prefDownMix == 0) {
                    useAuxStaticData();
                } else if (prefDownMix == 1) {
                    String xx[] = { "Lt", "Rt" };
                    outputAux_DE.setVals(xx);
                    outputAux_DD.setVals(xx);
                } else {
                    String xx[] = { "Lo", "Ro" };
                    outputAux_DE.setVals(xx);
                    outputAux_DD.setVals(xx);
                }
            } catch (Exception eX) {
                eX.printStackTrace();
            }
        }
    }

    /**
     * Looks up fixed downmix labels for the current program. Programs 0 to 23 use the Dolby E
     * table, indexed by program and then auxProgram. Higher programs use the Dolby Digital table,
     * offset by 24, so program 30 reads entry 6. downMixMode picks the label set in both cases.
     */
    private void useAuxStaticData() {
        if (program <= 23) {
            int[] auxProg = LEX.DOLBY_PROGRAM_AUX_DE[program];
            // An auxProgram past the end of the program's list is ignored, and the previous labels
            // stay.
            if (auxProgram < auxProg.length) {
                int idxCh = auxProg[auxProgram];
                outputAux_DE.setVals(LEX.DOLBY_PROGRAM_AUX_DE_TYPES[downMixMode][idxCh]);
                outputAux_DD.setVals(LEX.DOLBY_PROGRAM_AUX_DE_TYPES[downMixMode][idxCh]);
            }
        } else {
            int idxCh = LEX.DOLBY_PROGRAM_AUX_DD[program-24];
            outputAux_DE.setVals(LEX.DOLBY_PROGRAM_AUX_DD_TYPES[downMixMode][idxCh]);
            outputAux_DD.setVals(LEX.DOLBY_PROGRAM_AUX_DD_TYPES[downMixMode][idxCh]);
        }
    }

    /**
     * Tabs below progMax are enabled and the rest, up to index 7, are disabled. For example,
     * progMax 3 enables tabs 0 to 2 and disables 3 to 7. panePrograms needs at least 8 tabs.
     */
    private void processProgMax() {
        for (int i=0; i<progMax; i++) {
            panePrograms.setEnabledAt(i, true);
        }
        for (int i=progMax; i<8; i++) {
            panePrograms.setEnabledAt(i, false);
        }
    }

    /**
     * Program ranges: 0 to 23 are Dolby E, 24 to 36 are Dolby Digital, and 37 is PCM. Each enables
     * only its own tab; tab 0 is never disabled here.
     */
    private void processDolbyActivationTabs() {
        boolean deActive = program <= 23;
        boolean ddActive = program > 23 && program < 37;
        boolean pcmActive  = program == 37;

        // Selection moves to tab 0 before any enabled tab is disabled, so the pane is never left
        // showing a tab that has just been disabled.
        if ((!deActive && paneDolbyDec.isEnabledAt(1)) || (!ddActive && paneDolbyDec.isEnabledAt(2)) || (!pcmActive && paneDolbyDec.isEnabledAt(3))) {
            paneDolbyDec.setSelectedIndex(0);
        }
        paneDolbyDec.setEnabledAt(1, deActive);
        paneDolbyDec.setEnabledAt(2, ddActive);
        paneDolbyDec.setEnabledAt(3, pcmActive);
    }

    protected void updateAbusConfig() {
    }

    /**
     * The Dolby tab is usable only when the installed card type has its matching option. Card 1
     * needs the decoder option, 2 needs the Dolby Digital encoder option, and 3 needs the Dolby E
     * encoder option.
     */
    protected void processEnableDolbyTab() {
		pnlTabs[2].setEnabled((dolbeCardInstalled == 1 && dolbyDecOptionEnabled) || (dolbeCardInstalled == 2 && dolbyEncDOptionEnabled) || (dolbeCardInstalled == 3 && dolbyEncEOptionEnabled));

		// Card 2 maps to tab 2 and card 3 maps to tab 1, matching the setEnabledAt calls below.
		// Any card value outside 1 to 3 leaves the selection as it is.
		if (dolbeCardInstalled > 0 && dolbeCardInstalled < 4) {
			if (dolbeCardInstalled == 1) {
				paneDolby.setSelectedIndex(0);
			} else {
				if (dolbeCardInstalled == 2) {
					paneDolby.setSelectedIndex(2);
				} else {
					paneDolby.setSelectedIndex(1);
				}
			}
		}

		paneDolby.setEnabledAt(0, dolbeCardInstalled == 1 && dolbyDecOptionEnabled);
		paneDolby.setEnabledAt(1, dolbeCardInstalled == 3 && dolbyEncEOptionEnabled);
		paneDolby.setEnabledAt(2, dolbeCardInstalled == 2 && dolbyEncDOptionEnabled);
	}

	/**
	 * Index 3 is the Loudness tab, because setupMetaPanel adds Control, Primary/Backup, Generator
	 * and then Loudness. Reordering those tabs breaks this index.
	 */
	protected void processEnableLoudnessTab() {
		// Leave the Loudness tab before disabling it, so it is never left selected while disabled.
		if (!loudnessOptionEnabled && metaDataPane.getSelectedIndex() == 3) {
			metaDataPane.setSelectedIndex(0);
		}

		metaDataPane.setEnabledAt(3, loudnessOptionEnabled);
	}


	private void setupMetaPanel() throws Exception {
		MTComboBox cmb;
		JPanel pnlTop, pnlStatus, pnlSwitch, pnlMeta, pnlPresets;

		// Metadata is tab 3; setupMetaCompPanel places Metadata Compare right after it at index 4.
		pnlMeta = insertTab(3, "Metadata", 10, 1);
		pnlTop = new JPanel();
		pnlMeta.add(pnlTop, new MTGridLayoutConstraint(0, 0, 3, 1));
		pnlTop.setLayout(new MTGridLayout(5, 5));

		pnlStatus = createGroupPane(pnlTop, "Input Status", 3, 1, 0, 0, 4, 1);

		insertItem(pnlStatus, "dMDStatusRS422", "dMDStatusRS422_INFO", 0, 0, 1, 1, 0);
		insertItem(pnlStatus, "dMDStatusDecoder", "dMDStatusDecoder_INFO", 1, 0, 1, 1, 0);
		insertItem(pnlStatus, "dMDStatusAbusIn", "dMDStatusAbusIn_INFO", 2, 0, 1, 1, 0);

		pnlSwitch = createGroupPane(pnlTop, "Source", 1, 1, 0, 1, 4, 4);
		pnlMetaDataUI = new MetaDataSwitchPanel();
		pnlSwitch.add(pnlMetaDataUI, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlMetaDataUI.setLayout(new MTGridLayout(9, 24));
		pnlMetaDataUI.add(createSmallLabel("Primary", 0), new MTGridLayoutConstraint(0, 0, 1, 6));
		// Primary and Backup use the enable/disable mode; Generator and Hold do not.
		cmb = (MTComboBox) insertItem(pnlMetaDataUI, "dMDCfgInput", "dMDCfgInput_INFO", 1, 0, 3, 6, 7);
		cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb.setUseInset(true, false);
        cmb.setEnableDisableMode();

        pnlMetaDataUI.add(createSmallLabel("Backup", 0), new MTGridLayoutConstraint(5, 0, 1, 6));
		cmb = (MTComboBox) insertItem(pnlMetaDataUI, "dMDCfgBackup", "dMDCfgBackup_INFO", 6, 0, 3, 6, 7);
		cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb.setUseInset(true, false);
        cmb.setEnableDisableMode();

        pnlMetaDataUI.add(createSmallLabel("Generator", 0), new MTGridLayoutConstraint(5, 10, 1, 5));
        cmb = (MTComboBox) insertItem(pnlMetaDataUI, "dMDCfgGenerator", "dMDCfgGenerator_INFO", 6, 10, 3, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb.setUseInset(true, false);

        pnlMetaDataUI.add(createSmallLabel("Hold", 0), new MTGridLayoutConstraint(2, 19, 1, 5));
        cmb = (MTComboBox) insertItem(pnlMetaDataUI, "dMDCfgHold", "dMDCfgHold_INFO", 3, 19, 3, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb.setUseInset(true, false);

        metaDataPane = new JTabbedPane();
        pnlMeta.add(metaDataPane, new MTGridLayoutConstraint(3, 0, 7, 1));
        metaDataPane.setFont(MTBeanConstants.fnt10);
        
        JPanel pnlMetaControl = createTab(metaDataPane, "Control", 10, 4);
        insertItem(pnlMetaControl, "dMDCfgDelayMsec", "dMDCfgDelayMsec_INFO", 0, 0, 2, 4, 5);
        insertItem(pnlMetaControl, "dMDCfgDelaySample", "dMDCfgDelaySample_INFO", 2, 0, 2, 4, 5);

        pnlPresets = createGroupPane(pnlMetaControl, "Presets", 10, 6, 4, 0, 5, 4);
        cmb = (MTComboBox) insertItem(pnlPresets, "dMDCfgInputPreset", "dMDCfgInputPreset_INFO", 0, 0, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);

        // All preset buttons report to this panel as their action listener.
        btnSaveInMDPreset = new JButton("Save Input");
        btnSaveInMDPreset.setFont(MTBeanConstants.fnt10);
        pnlPresets.add(btnSaveInMDPreset, new MTGridLayoutConstraint(0, 3, 2, 2));
        btnSaveInMDPreset.addActionListener(this);

        cmb = (MTComboBox) insertItem(pnlPresets, "dMDCfgLoadPreset", "dMDCfgLoadPreset_INFO", 2, 0, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);

        btnLoadMDPreset = new JButton("Load to Generator");
        btnLoadMDPreset.setFont(MTBeanConstants.fnt10);
        pnlPresets.add(btnLoadMDPreset, new MTGridLayoutConstraint(2, 3, 2, 2));
        btnLoadMDPreset.addActionListener(this);

        cmb = (MTComboBox) insertItem(pnlPresets, "dMDCfgSavePreset", "dMDCfgSavePreset_INFO", 4, 0, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);

        btnSaveMDPreset = new JButton("Save Generator");
        btnSaveMDPreset.setFont(MTBeanConstants.fnt10);
        pnlPresets.add(btnSaveMDPreset, new MTGridLayoutConstraint(4, 3, 2, 2));
        btnSaveMDPreset.addActionListener(this);

        btnProfilesMeta = new JButton("Profiles");
        btnProfilesMeta.setFont(MTBeanConstants.fnt10);
        btnProfilesMeta.addActionListener(this);
        pnlPresets.add(btnProfilesMeta, new MTGridLayoutConstraint(7, 2, 2, 2));

        // metadata
        JPanel pnlMetaInput = createTab(metaDataPane, "Primary/Backup", 1, 4);
        buildMetaInputPanel(pnlMetaInput);
        JPanel pnlMetaGen = createTab(metaDataPane, "Generator", 1, 4);
        buildMetaGenPanel(pnlMetaGen);
        // loudness
        JPanel pnlLoudness = createTab(metaDataPane, "Loudness", 1, 4);
        buildLoudness(pnlLoudness);
    }

    /**
     * Sends a bare SET command with no value. A failure is logged and not rethrown, so the calling
     * handler carries on.
     */
    private void loadMDPreset() {
        try {
            setParameter("dMDCfgLoad", "SET", null);
        } catch (Exception ex) {
            log.error("loadMDPreset", ex);
        }
    }

    private void saveMDPreset() {
        try {
            setParameter("dMDCfgSave", "SET", null);
        } catch (Exception ex) {
            log.error("loadMDPreset", ex);
        }
    }

    private void saveInMDPreset() {
        try {
            setParameter("dMDCfgSaveIn", "SET", null);
        } catch (Exception ex) {
            log.error("loadMDPreset", ex);
        }
    }

    private void setupMetaCompPanel() {
        pnlMetaComp = insertTab(4, "Metadata Compare", 1, 1);
    }
}
