/*
 * Builds the downmix settings area of an audio panel by asking the owning panel to insert keyed
 * combo boxes and status labels into four group panes: input channels, downmix level,
 * follow-metadata status and manual downmix. Before any layout, seupDownMixPanel registers a proxy
 * processor for the "dDnMixLvl" key on the owner's component list. When that key's value arrives,
 * the inner adapter retitles the manual pane. The owner reference is set in the constructor and
 * cleared by cleanUp, so seupDownMixPanel has to run between the two.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <b>Description:</b><br>
 * Help class for Audio Downmix in encoder
 * <p>
 * <b>Application:</b><br>
 * Audio metadata panel
 * 
 * 
 */
public class AudioDownmixPanel extends JPanel {

	private static final Logger log = Logger.getLogger(AudioDownmixPanel.class);

	/**
	 * Supplies insertItem and the component list; null after cleanUp, at which point
	 * seupDownMixPanel would throw NullPointerException.
	 */
	private MTGenericPanelInterface owner = null;

	/**
	 * Border title of the manual pane when the downmix level is 2 or 3.
	 */
	private static final String FOLLOW_METADATA_TITLE = "Default Metadata Config";

	/**
	 * Border title of the manual pane for any other downmix level.
	 */
	private static final String MANUAL_METADATA_TITLE = "Manual Downmix Config";

	/**
	 * The four status labels are assigned in seupDownMixPanel and stay null until it runs.
	 */
	private MTStatusLabel auxChModeStatLabel = null;

	private MTStatusLabel audDmixCLvlStatLabel = null;

	private MTStatusLabel audDmixSLvlStatLabel = null;

	private MTStatusLabel audDmixDialnormLabel = null;

	/**
	 * The only pane whose title changes after layout; Status_Choice_Adapter sets its title and
	 * repaints it.
	 */
	private MTGenericPanel.InsetBorderedPanel pnlDownmixManual = null;

	/**
	 * Creates a new instance of AudioDownmixPanel
	 */
	public AudioDownmixPanel(MTGenericPanelInterface ownerPanel) {
		try {
			// Only stores the owner; no components are created until seupDownMixPanel is called.
			owner = ownerPanel;
		} catch (Exception ex) {
			log.error("XVP3901MetadataCommonPanel.cinit", ex);
		}
	}

	/**
	 *  adds necessary proxy processor
	 *
	 */
	private void setupProxyProcessor() {
		// The processor is bound to the single key "dDnMixLvl", and adding it to the owner's
		// component list places it beside the owner's other keyed items so the adapter can receive
		// newVal calls for that key.
		Status_Choice_Adapter adapter = new Status_Choice_Adapter();
		GenericProxyProcessor pp = new GenericProxyProcessor("dDnMixLvl", adapter);
		owner.getComponentsList().add(pp);
	}

	/**
	 * Lays out the whole downmix area inside the caller's panel, replacing its layout; each
	 * insertItem result is cast to the type that key is expected to produce, so a different
	 * component type throws ClassCastException.
	 */
	public void seupDownMixPanel(JPanel pnlAudioDowmix) throws Exception {
		setupProxyProcessor();
		pnlAudioDowmix.setLayout(new MTGridLayout(36, 4));

		JPanel pnDnMix = new JPanel();
		pnDnMix.setLayout(new MTGridLayout(24, 16));
		// The downmix pane is placed with constraint (8, 0, 28, 4) in the 36 by 4 grid set above.
		pnlAudioDowmix.add(pnDnMix, new MTGridLayoutConstraint(8, 0, 28, 4));

		// Six input-channel combos fill positions 0 to 5 of this pane, one per key.
		JPanel pnlDownmixShuffler = MTGenericPanel
				.createGroupPane(pnDnMix, "Input Channels", 6, 1, 0, 0, 12, 7);

		MTComboBox cmb = (MTComboBox) owner.insertItem(pnlDownmixShuffler, "dDnMixInLeft",
				"dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
		cmb.setFramed(false);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0, 1, 1,
				7);
		cmb.setFramed(false);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0, 1, 1,
				7);
		cmb.setFramed(false);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixShuffler, "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0, 1, 1,
				7);
		cmb.setFramed(false);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixShuffler, "dDnMixInLs", "dDnMixInLs_INFO", 4, 0, 1, 1,
				7);
		cmb.setFramed(false);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixShuffler, "dDnMixInRs", "dDnMixInRs_INFO", 5, 0, 1, 1,
				7);
		cmb.setFramed(false);

		JPanel pnlLevelConf = MTGenericPanel
				.createGroupPane(pnDnMix, "Downmix", 6, 8, 0, 7, 7,
						9);

		// This combo carries the value that Status_Choice_Adapter watches to choose the manual
		// pane's title.
		cmb = (MTComboBox) owner.insertItem(pnlLevelConf, "dDnMixLvl", "dDnMixLvl_INFO", 0, 0, 2, 8,
				7);
		cmb.setFramed(false);
		cmb.setUseInset(true, false);
		cmb.setCellsForComponents(5, 11);

		cmb = (MTComboBox) owner.insertItem(pnlLevelConf, "dDnMixNormLevel", "dDnMixNormLevel_INFO", 2, 0, 2, 8,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 1);
		cmb.setUseInset(true, false);

		cmb = (MTComboBox) owner.insertItem(pnlLevelConf, "dDnMixOutCH", "dDnMixOutCH_INFO", 4, 0, 2, 8,
				7);
		cmb.setFramed(false);
		cmb.setUseInset(true, false);

		// Items in this pane sit at positions 0, 12, 22, 32, 42 and 52 along a 60-unit grid.
		JPanel pnlDownmixFollow = MTGenericPanel.createGroupPane(pnDnMix, "Follow Metadata Config", 60, 1, 12, 0, 12,
				7);

		// Inserted without a cast and with no reference kept, so any component type the owner
		// returns is accepted.
		owner.insertItem(pnlDownmixFollow, "dMdPresenceDownmix", "dMdPresenceDownmix_INFO", 0, 0, 10, 1,
				0);

		auxChModeStatLabel = (MTStatusLabel) owner.insertItem(pnlDownmixFollow, "dAuxChModeStatus",
				"dAuxChModeStatus_INFO", 12, 0, 8, 1, 11);
		auxChModeStatLabel.setFramed(false);
		auxChModeStatLabel.setCellsForComponents(3, 2);

		audDmixDialnormLabel = (MTStatusLabel) owner.insertItem(pnlDownmixFollow, "aDnMixDialnorm",
				"aDnMixDialnorm_INFO", 22, 0, 8, 1, 11);
		audDmixDialnormLabel.setFramed(false);
		audDmixDialnormLabel.setCellsForComponents(3, 2);
		audDmixCLvlStatLabel = (MTStatusLabel) owner.insertItem(pnlDownmixFollow, "aDnMixCenterLevelStatus",
				"aDnMixCenterLevelStatus_INFO", 32, 0, 8, 1, 11);
		audDmixCLvlStatLabel.setFramed(false);
		audDmixCLvlStatLabel.setCellsForComponents(3, 2);
		audDmixSLvlStatLabel = (MTStatusLabel) owner.insertItem(pnlDownmixFollow, "aDnMixSurrLevelStatus",
				"aDnMixSurrLevelStatus_INFO", 42, 0, 8, 1, 11);
		audDmixSLvlStatLabel.setFramed(false);
		audDmixSLvlStatLabel.setCellsForComponents(3, 2);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixFollow, "dDnMixApplyDn", "dDnMixApplyDn_INFO", 52, 0, 8, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(10, 7);
		cmb.setUseInset(false, true);

		// title is set later by Status_Choice_Adapter according to the downmix level
		pnlDownmixManual = MTGenericPanel.createGroupPane(pnDnMix, "", 6, 1, 12, 7, 12,
				9);

		// Positions 1 to 5 of the six-cell pane are used, and dDnMixDialnormMode at position 2 is
		// inserted before dDnMixMode at position 1.
		cmb = (MTComboBox) owner.insertItem(pnlDownmixManual, "dDnMixDialnormMode", "dDnMixDialnormMode_INFO", 2, 0,
				1, 1, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);
	
		cmb = (MTComboBox) owner.insertItem(pnlDownmixManual, "dDnMixMode", "dDnMixMode_INFO", 1, 0, 1, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixManual, "dDnMixCenter", "dDnMixCenter_INFO", 3, 0, 1, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixManual, "dDnMixSurround", "dDnMixSurround_INFO", 4, 0, 1, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

		cmb = (MTComboBox) owner.insertItem(pnlDownmixManual, "dDnMixLFE", "dDnMixLFE_INFO", 5, 0, 1, 1,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 2);

	}

	/**
	 * proxy processor class that handles changes of the downmix level
	 *
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {

		/**
		 * Ignores every other key; val must be an Integer, otherwise a ClassCastException or, for
		 * null, a NullPointerException is thrown. For example, 3 selects "Default Metadata
		 * Config", while 0, 1, 4 or -1 select "Manual Downmix Config".
		 */
		public void newVal(String key, Object val) {

			if (key != null && key.equals("dDnMixLvl")) {
				int tmp = ((Integer) val).intValue();
				switch (tmp) {
				case 0:
					pnlDownmixManual.setBorderTitle(MANUAL_METADATA_TITLE);
					break;
				case 2:
				case 3:
					pnlDownmixManual.setBorderTitle(FOLLOW_METADATA_TITLE);
					break;
				case 1:
				default:
					pnlDownmixManual.setBorderTitle(MANUAL_METADATA_TITLE);
					break;
				}
				// Repaints so that the new border title becomes visible immediately.
				pnlDownmixManual.repaint();
			}

		}

		/**
		 * Info updates do not affect this panel.
		 */
		public void newInfo(String key, Object val) {
		}

	}

	public void cleanUp() {
		// Does not remove the proxy processor that was added to the owner's component list.
		owner = null;
	}

}
