package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import java.awt.event.ActionListener;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class DAP1781_80_2
		extends MultiMenuCollapsablePanel
		implements DAP1781_0080Interface,
		AudioScaleControlParent,
		ActionListener,
		TextField2.Listener, ChangeListener, OptionPanelListener,
		CustomizedTextProvider {

    /**
     * Indexed by the expander-ratio parameter value, so entries must stay in the order the
     * parameter counts them; for example, value 2 gives a ratio of 1.25.
     */
    static double[] EXP_RATIOS = { 1.0, 1.125, 1.25, 1.375, 1.5, 1.625, 1.75,
			1.875, 2.0 };

	/**
	 * Indexed by the compressor-ratio parameter value in the same way; value 2 gives 1.5 here, and
	 * 8 gives 16.0.
	 */
	static double[] COMP_RATIOS = { 1.0, 1.25, 1.5, 1.75, 2.0, 3.0, 4.0, 8.0,
			16.0 };

	private JTabbedPane upDnMixPane;

	private JPanel pnlMetadata;

	private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;


	/**
	 * Copies one dynamics processor's seven parameters, selected by idx, into the control, then
	 * repaints it.
	 */
	private void refreshAP(
			AudioCompressorLimiter ap,
			int idx) {

		// Each read yields -1 when the parameter is missing or unreadable.
		int tmpBypass = getParameter(IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
		int tmpGain = getParameter(IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
		int tmpLimiter = getParameter(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
		int tmpCompRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
		int tmpCompThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
		int tmpExpRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
		int tmpExpThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);

		// thresholds arrive as offsets from their minimum value,
		// ratios as indexes into EXP_RATIOS / COMP_RATIOS
		if (tmpExpRatio == -1)
			return;

		// Only the value 1 means bypassed, so -1 shows as not bypassed.
		ap.setBypass(tmpBypass == 1);
		ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
		// An offset of 30 gives an expander threshold of -80 + 30 = -50.
		ap.setExpanderValue(-80 + tmpExpThreshold);
		// An offset of 20 gives a compressor threshold of -60 + 20 = -40.
		ap.setCompressorValue(-60 + tmpCompThreshold);
		ap.setCompressorRatio(COMP_RATIOS[tmpCompRatio]);
		// An offset of 5 gives a limiter threshold of -20 + 5 = -15.
		ap.setLimiterValue(-20 + tmpLimiter);
		ap.setGainValue(tmpGain);
		ap.repaint();
	}

	/**
	 * Returns the parameter's Integer value, or -1 when it is absent. A null value fails on
	 * unboxing and a non-Integer value fails on the cast; the catch turns both into -1.
	 */
	private int getParameter(
			String key) {

		try {
			MTParameter p = (MTParameter) proxy.getParameter(key);
			if (p != null) {
				Integer val = (Integer) p.getValue();
				return val;
			} else
				return -1;
		} catch (Exception ex) {
			return -1;
		}
	}

	private void setupUpDnMixPanel() throws Exception

	{

		// insert up/down mix panel

		JPanel pnl = insertTab(7, "Upmix/Downmix", 12, 4);

		// Scroll layout keeps the sub-tabs on a single row.
		upDnMixPane = new JTabbedPane();
		upDnMixPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		upDnMixPane.setFont(MTBeanConstants.fnt10);
		// The sub-tab pane fills the whole 12 by 4 grid of the inserted tab.
		pnl.add(upDnMixPane, new MTGridLayoutConstraint(0, 0, 12, 4));

		JPanel pnlMix = createTab(upDnMixPane, "Config", 13, 6);
		insertItem(pnlMix, "aUpDownMixMode", "aUpDownMixMode_INFO", 1, 2, 3,
				2, 7);

		JPanel pnlUpMix = createTab(upDnMixPane, "Upmix", 18, 8);
		setupUpMix(pnlUpMix);

		JPanel pnlDnMix = createTab(upDnMixPane, "Downmix", 12, 16);
		setupDownMix(pnlDnMix);
	}

	/*
	 * insert label for group item
	 */
	private void insertItem_Label(JPanel pnl, String paramId,
			String paramInfoId, int x, int y, int rowCnt, int colCnt, int style) {

		// If building the label throws, it is only logged, and the label is added neither to the
		// panel nor to components.
		try {
			MTLabelStatus lbl = new MTLabelStatus(true, 3, 3);
			lbl.setParamID(paramId);
			lbl.setParamIDInfo(paramInfoId);

			pnl.add(lbl, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
			components.add(lbl);
		} catch (Exception ex) {
			log.error("insertItem_Label",ex);
		}
	}

	private void setupDownMix(
			JPanel pnlDnMix) {

		MTComboBox cmb;

		// One try covers every group, so an exception stops building the remaining items and
		// groups and is only logged.
		try {
			// Inputs Shuffler
			JPanel pnlShuffler = MTGenericPanel
					.createGroupPane(pnlDnMix, "Inputs Channels", 6, 1, 0, 0, 5, 7);
			// Placement comes from the row argument, not the call order. Right is inserted first
			// but sits on row 1, below Left on row 0.
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInRight",
					"dDnMixInRight_INFO", 1, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLeft",
					"dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInCenter",
					"dDnMixInCenter_INFO", 2, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLFE",
					"dDnMixInLFE_INFO", 3, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLs",
					"dDnMixInLs_INFO", 4, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInRs",
					"dDnMixInRs_INFO", 5, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();

			// Mixer
			JPanel pnlMixer = MTGenericPanel
					.createGroupPane(pnlDnMix, "Downmix", 6, 1, 0, 7, 5, 9);
			cmb = (MTComboBox) insertItem(pnlMixer, "aDnMixType",
					"aDnMixType_INFO", 0, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(3, 4);
			cmb = (MTComboBox) insertItem(pnlMixer, "dDnMixOutputType",
					"dDnMixOutputType_INFO", 1, 0, 1, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlMixer, "dDnMixOutputCh",
					"dDnMixOutputCh_INFO", 2, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlMixer, "dDnMixReversMode",
					"dDnMixReversMode_INFO", 3, 0, 1, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 6);

			// Downmix settings
			JPanel pnlSettings = MTGenericPanel
					.createGroupPane(pnlDnMix, "Downmix Settings", 32, 16, 5, 0, 7, 16);
			// Style 11 items are cast to MTStatusLabel, style 7 to MTComboBox and style 5 to
			// MTSliderH. A style that yields another component fails the cast. The cast goes
			// through Object because a direct cast from insertItem's result does not compile.
			MTStatusLabel stLabel = (MTStatusLabel) (Object) insertItem(pnlSettings,
					"aDnMixCurrentType", "aDnMixCurrentType_INFO", 1, 0, 3, 8,
					11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 4);

			// Downmix - follow metadata config
			pnlMetadata = MTGenericPanel
					.createGroupPane(pnlSettings, "Follow Metadata Config", 13, 1, 5, 0, 27, 7);
			insertItem(pnlMetadata, "vDOLBYPres", "vDOLBYPres_INFO", 0, 0, 2,
					1, 0);
			stLabel = (MTStatusLabel) (Object) insertItem(pnlMetadata,
					"dAuxChModeStatus", "dAuxChModeStatus_INFO", 3, 0, 2, 1,
					11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 2);
			stLabel = (MTStatusLabel) (Object) insertItem(pnlMetadata,
					"aDnMixDialnorm", "aDnMixDialnorm_INFO", 5, 0, 2, 1,
					11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 2);
			stLabel = (MTStatusLabel) (Object) insertItem(pnlMetadata,
					"aDnMixCenterLevelStatus", "aDnMixCenterLevelStatus_INFO",
					7, 0, 2, 1, 11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 2);
			// The 13-row pane fits this last item: row 9, spanning 2 rows, ends at row 10.
			stLabel = (MTStatusLabel) (Object) insertItem(pnlMetadata,
					"aDnMixSurrLevelStatus", "aDnMixSurrLevelStatus_INFO", 9,
					0, 2, 1, 11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 2);

			// Downmix - manual mode
			pnlDownmixManual = MTGenericPanel.
					createGroupPane(pnlSettings, "", 13, 1, 5, 7, 27, 9);
			cmb = (MTComboBox) insertItem(pnlDownmixManual, "aDnMixMode",
					"aDnMixMode_INFO", 3, 0, 2, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlDownmixManual, "aDnMixCenterLevel",
					"aDnMixCenterLevel_INFO", 7, 0, 2, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlDownmixManual, "aDnMixSurrLevel",
					"aDnMixSurrLevel_INFO", 9, 0, 2, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			// Row 11 spanning 2 rows fills the 13-row pane exactly.
			cmb = (MTComboBox) insertItem(pnlDownmixManual, "aDnMixLFELevel",
					"aDnMixLFELevel_INFO", 11, 0, 2, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);

		} catch (Exception e) {
			log.error("setDownmix panel -", e);
		}
	}

	/*
	* Insert UpMix panel
	*/
	private void setupUpMix(
			JPanel pnlUpMix) {

		// Nothing here is caught, so a failed cast propagates to the caller.
		MTComboBox cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixSrcL",
				"aUpMixSrcL_INFO", 1, 0, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(6, 5);
		cmb.setEnableDisableMode();
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixSrcR",
				"aUpMixSrcR_INFO", 1, 4, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(6, 5);
		cmb.setEnableDisableMode();
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixType", "aUpMixType_INFO",
				0, 0, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 2);
		MTSliderH sldr = (MTSliderH) (Object) insertItem(pnlUpMix, "aUpMixEffect",
				"aUpMixEffect_INFO", 2, 0, 2, 8, 5);
		sldr = (MTSliderH) (Object) insertItem(pnlUpMix, "aUpMixLRLevel",
				"aUpMixLRLevel_INFO", 4, 0, 2, 8, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) (Object) insertItem(pnlUpMix, "aUpMixCenterLevel",
				"aUpMixCenterLevel_INFO", 6, 0, 2, 8, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) (Object) insertItem(pnlUpMix, "aUpMixLFELevel",
				"aUpMixLFELevel_INFO", 8, 0, 2, 8, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) (Object) insertItem(pnlUpMix, "aUpMixSurrLevel",
				"aUpMixSurrLevel_INFO", 10, 0, 2, 8, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) (Object) insertItem(pnlUpMix, "aUpMixSurrDelay",
				"aUpMixSurrDelay_INFO", 12, 0, 2, 8, 5);
		sldr.showNominal(false);
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixSurr90Filter",
				"aUpMixSurr90Filter_INFO", 14, 0, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(4, 2);
		// Both LFE filter items share row 15, at column 0 with 3 columns and at column 4 with 4
		// columns.
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixLFEFilter",
				"aUpMixLFEFilter_INFO", 15, 0, 1, 3, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixLFEFilterFreq",
				"aUpMixLFEFilterFreq_INFO", 15, 4, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(4, 3);
		// Rows 16 and 17 complete the tab's 18-row grid.
		sldr = (MTSliderH) (Object) insertItem(pnlUpMix, "aUpMixLRWidth",
				"aUpMixLRWidth_INFO", 16, 0, 2, 8, 5);
		sldr.showNominal(false);
	}
}
