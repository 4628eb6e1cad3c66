/*
 * Builds the Swing panel for one Dolby-E encoder module, with three groups: shuffler inputs,
 * configuration and status. The shuffler group holds eight input-source combo boxes, a name label
 * beside each, an output-channel area and a drawn block diagram. Controls come from the owner's
 * insertItem_2, keyed by prefixing MODULES[module] to each parameter name. Input names come from
 * the module's "dDolbyEEncInSelLabels" parameter, which is read once from the owner's proxy during
 * construction and later delivered through an Adapter registered as a GenericProxyProcessor in the
 * owner's cloned-bean map.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class XVP3901DolbyE_EncoderPanel extends JPanel {
	private static final Logger log = Logger.getLogger(XVP3901DolbyE_EncoderPanel.class);

	/**
	 * Supplies insertItem_2, the proxy and the cloned-bean map; cleanUp sets it to null.
	 */
	private MTGenericPanelInterface owner;
	/**
	 * Indexes MODULES and CH_OUT_ASSIGN and prefixes every per-module key; 0 selects the
	 * dMDCfgEncA metadata key and any other value selects dMDCfgEncB.
	 */
	private int module;
	/**
	 * Eight labels beside the shuffler combos whose text and enabled state follow the input-label
	 * parameter.
	 */
	private JLabel[] dolbyE_Enc_shufflerLbl;
	private JLabel lblVersion;
	private JLabel lblDolbyVersionSupported;

	/**
	 * Passes false, so the output channel appears as fixed label text from CH_OUT_ASSIGN[module]
	 * rather than a combo.
	 */
	public XVP3901DolbyE_EncoderPanel(MTGenericPanelInterface ownerPanel,
			int moduleIdx) {
		this(ownerPanel, moduleIdx, false);
	}

	public XVP3901DolbyE_EncoderPanel(MTGenericPanelInterface ownerPanel,
			int moduleIdx, boolean OutChannelsConfigurable) {
		// Any exception while building is logged and swallowed, so a failure leaves a partly built
		// panel instead of reaching the caller.
		try {
			this.owner = ownerPanel;
			this.module = moduleIdx;

			setLayout(new MTGridLayout(19, 11));

			JPanel pnlShuffler = MTGenericPanel.createGroupPane(this,
					"Shuffler Inputs", 41, 20, 0, 0, 10, 11);
			
			lblVersion = new JLabel();
			lblVersion.setFont(MTBeanConstants.fnt10);
			lblVersion.setHorizontalAlignment(JLabel.RIGHT);
			pnlShuffler.add(lblVersion, new MTGridLayoutConstraint(0, 13, 2, 7));
			lblDolbyVersionSupported = new JLabel();
			lblDolbyVersionSupported.setHorizontalAlignment(JLabel.RIGHT);
			pnlShuffler.add(lblDolbyVersionSupported, new MTGridLayoutConstraint(2, 11, 2, 9));
			lblDolbyVersionSupported.setFont(MTBeanConstants.fnt10);

			MTComboBox[] dolbyE_Enc_shufflerCmb = new MTComboBox[8];
			dolbyE_Enc_shufflerLbl = new JLabel[8];
			// Input i gets a combo keyed by DOLBYD_ENC_IN_SEL_SRC[i] at grid origin 1 + i*5,
			// spanning 5 units, so input 3 starts at 16; its name label uses the same origin,
			// which needs both key arrays to hold at least eight entries.
			for (int i = 0; i < 8; i++) {
				dolbyE_Enc_shufflerCmb[i] = (MTComboBox) owner.insertItem_2(
						pnlShuffler, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DOLBYD_ENC_IN_SEL_SRC[i],
						XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DOLBYD_ENC_IN_SEL_SRC_I[i],
						1 + i * 5, 0, 5, 4, 7);
			    dolbyE_Enc_shufflerCmb[i].setCellsForComponents(0, 1);
			    dolbyE_Enc_shufflerCmb[i].setFramed(false);
				// "None" is both the initial text and the value that updateDolbyEEncShufflerNames
				// shows disabled.
				dolbyE_Enc_shufflerLbl[i] = new JLabel("None");
				dolbyE_Enc_shufflerLbl[i].setFont(MTBeanConstants.fnt10);
				dolbyE_Enc_shufflerLbl[i].setHorizontalAlignment(JLabel.LEFT);				
				pnlShuffler.add(dolbyE_Enc_shufflerLbl[i], new MTGridLayoutConstraint(i*5+1,
						4, 5,2));
			}
			JPanel pnlOutCh = MTGenericPanel.createGroupPane(pnlShuffler,
					"Output channels", 1, 1, 17, 14, 8, 6);
			// When configurable, a combo bound to the module's "dOutChannel" parameter takes the
			// place of the fixed label.
			if (OutChannelsConfigurable) {
				MTComboBox cmb = (MTComboBox) owner.insertItem_2(pnlOutCh,
						XVP1801_0073Interface.MODULES[module] + "dOutChannel", XVP1801_0073Interface.MODULES[module]
								+ "dOutChannel_INFO", 0, 0, 1, 1, 7);
			    cmb.setCellsForComponents(0, 1);
			    cmb.setFramed(false);
			} else {
				JLabel lbl = new JLabel(XVP1801_0073Interface.CH_OUT_ASSIGN[module]);
				lbl.setFont(MTBeanConstants.fnt10);
				lbl.setHorizontalAlignment(JLabel.CENTER);
				pnlOutCh.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
			}
			DolbyEGraphPanel dolbyEGraph = new DolbyEGraphPanel();
			pnlShuffler.add(dolbyEGraph, new MTGridLayoutConstraint(0, 6, 41, 8));
			JPanel pnlConfig = MTGenericPanel.createGroupPane(this,
					"Configuration", 27, 20, 10, 0, 9, 7);
			MTComboBox cmb = ((MTComboBox) owner.insertItem_2(pnlConfig,
					XVP1801_0073Interface.MODULES[module] + "dDolbyEEncEncoderMode", XVP1801_0073Interface.MODULES[module]
							+ "dDolbyEEncEncoderMode_INFO", 0, 0, 7, 20, 7));
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Encoding Mode");
			cmb = ((MTComboBox) owner.insertItem_2(pnlConfig,
					XVP1801_0073Interface.MODULES[module] + "dDolbyEEncBitDepth", XVP1801_0073Interface.MODULES[module]
							+ "dDolbyEEncBitDepth_INFO", 7, 0, 5, 20, 7));
			
		    cmb.setCellsForComponents(3, 5);
		    cmb.setFramed(false);
		    cmb = ((MTComboBox) owner.insertItem_2(pnlConfig,
					XVP1801_0073Interface.MODULES[module] + "dDolbyEEncPulldowmMode", XVP1801_0073Interface.MODULES[module]
							+ "dDolbyEEncPulldowmMode_INFO", 12, 0, 5, 20, 7));
		    
		    cmb.setCellsForComponents(3, 5);
		    cmb.setFramed(false);
			// This key has no module prefix; the A or B suffix alone picks the encoder.
			if (module == 0) {
				cmb = ((MTComboBox) owner.insertItem_2(pnlConfig,
						"dMDCfgEncA", "dMDCfgEncA_INFO", 17, 0, 5, 20, 7));
			    cmb.setCellsForComponents(3, 5);
			    cmb.setFramed(false);
			} else {
				cmb = ((MTComboBox) owner.insertItem_2(pnlConfig,
						"dMDCfgEncB", "dMDCfgEncB_INFO", 17, 0, 5, 20, 7));
			    cmb.setCellsForComponents(3, 5);
			    cmb.setFramed(false);
			}
			cmb = ((MTComboBox) owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module] + "dDolbyeEncMetaReversionMode",
					XVP1801_0073Interface.MODULES[module] + "dDolbyeEncMetaReversionMode_INFO",
					22, 0, 5, 20, 7));
		    cmb.setCellsForComponents(3, 5);
		    cmb.setFramed(false);
			JPanel pnlStatus = MTGenericPanel.createGroupPane(this, "Status",
					35, 20, 10, 7, 9, 4);
			JLabel stName = new JLabel("Encoder");
			stName.setFont(MTBeanConstants.fnt10);
			stName.setHorizontalAlignment(JLabel.LEFT);					
			pnlStatus.add(stName, new MTGridLayoutConstraint(0, 0, 3, 20));
			// The final insertItem_2 argument is 11 for status labels and 7 for combos, and each
			// result is cast to match; the returned status labels are not kept.
			MTStatusLabel stVal = (MTStatusLabel) owner.insertItem_2(pnlStatus, XVP1801_0073Interface.MODULES[module] + "dDolbyEEncEncoderStatus", XVP1801_0073Interface.MODULES[module] + "dDolbyEEncEncoderStatus_INFO", 3, 0, 4, 20, 11);
			
			stName = new JLabel("Video Frame Sync");
			stName.setFont(MTBeanConstants.fnt10);
			stName.setHorizontalAlignment(JLabel.LEFT);					
			pnlStatus.add(stName, new MTGridLayoutConstraint(7, 0, 3, 20));
			stVal = (MTStatusLabel) owner.insertItem_2(pnlStatus, XVP1801_0073Interface.MODULES[module] + "dDolbyEEncSyncStatus", XVP1801_0073Interface.MODULES[module] + "dDolbyEEncSyncStatus_INFO", 10, 0, 6, 20, 11);

			stName = new JLabel("Reference Frame Rate");
			stName.setFont(MTBeanConstants.fnt10);
			stName.setHorizontalAlignment(JLabel.LEFT);					
			pnlStatus.add(stName, new MTGridLayoutConstraint(16, 0, 3, 20));
			stVal = (MTStatusLabel) owner.insertItem_2(pnlStatus, XVP1801_0073Interface.MODULES[module] + "dDolbyEEncRefStatus", XVP1801_0073Interface.MODULES[module] + "dDolbyEEncRefStatus_INFO", 19, 0, 4, 20, 11);

			stName = new JLabel("Metadata Bitstream");
			stName.setFont(MTBeanConstants.fnt10);
			stName.setHorizontalAlignment(JLabel.LEFT);					
			pnlStatus.add(stName, new MTGridLayoutConstraint(23, 0, 3, 20));
			MTStatusLabel bitstrE_Lbl = (MTStatusLabel) owner
					.insertItem_2(pnlStatus, XVP1801_0073Interface.MODULES[module]
							+ "dDolbyEEncBitstreamStatus", XVP1801_0073Interface.MODULES[module]
							+ "dDolbyEEncBitstreamStatus_INFO", 26, 0, 9, 20,
							11);
			
			// The listener is registered first and the current value is then read directly, so the
			// labels show what the proxy already holds without waiting for a change.
			Adapter adapter = new Adapter();
			addPP(XVP1801_0073Interface.MODULES[module] + "dDolbyEEncInSelLabels", XVP1801_0073Interface.MODULES[module]
					+ "dDolbyEEncInSelLabels" + "_INFO", adapter);
			// try to set the labels now
			MTParameter p = (MTParameter) owner.getProxy().getParameter(
					XVP1801_0073Interface.MODULES[module] + "dDolbyEEncInSelLabels");
			// A missing parameter leaves every label at "None" until the adapter receives a value.
			if (p != null) {
				String[] s = (String[]) p.getValue();
				updateDolbyEEncShufflerNames(s);
			}
		} catch (Exception ex) {
			log.error("DUP701Panel.cinit", ex);
		}
	}

	/**
	 * Needs at least eight non-null names, or it throws; a name equal to "None" in any case, e.g.
	 * "NONE", is shown but disabled.
	 */
	private void updateDolbyEEncShufflerNames(String[] names) {
		for (int i = 0; i < 8; i++) {
			boolean enabled = !names[i].equalsIgnoreCase("None");
			dolbyE_Enc_shufflerLbl[i].setText(names[i]);
			dolbyE_Enc_shufflerLbl[i].setEnabled(enabled);
		}
	}
	
	public void setModuleVersion(String moduleVersion) {
		lblVersion.setText(moduleVersion);
	}
	
	/**
	 * Adds the "Minimum Ver. Required: " prefix, unlike setModuleVersion, which shows its text as
	 * given.
	 */
	public void setMinSupportedModuleVersion(String moduleVersion) {
		lblDolbyVersionSupported.setText("Minimum Ver. Required: " + moduleVersion);
	}

	/**
	 * Acts only on this module's input-label key and casts its value to String[]; info updates are
	 * ignored.
	 */
	class Adapter implements ProxyProcessorListener {
		public void newVal(String key, Object val) {
			if (key
					.equals(XVP1801_0073Interface.MODULES[module] + "dDolbyEEncInSelLabels")) {
				String[] s = (String[]) val;
				updateDolbyEEncShufflerNames(s);
			}
		}
		public void newInfo(String key, Object val) { 
		}
	}

	/**
	 * Binds the adapter to the key's parameter on the owner's proxy and stores it under the key
	 * and, when keyI is non-null, under the _INFO key too, so both keys reach the same processor.
	 */
	private void addPP(String key, String keyI,
			com.briberia.icontrol.panel.densite.tools.XVP3901DolbyE_EncoderPanel.Adapter deAdapter)
			throws Exception {
		GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);
		pp.setParameterID(key);
		pp.setProxy(owner.getProxy());
		owner.getBeansCloned().put(key, pp);
		if (keyI != null)
			owner.getBeansCloned().put(keyI, pp);
	}

	public void init() throws Exception {
	}

	// Draws the eight input arrows into the encoder block and its single output arrow.
	class DolbyEGraphPanel extends JPanel {

		int width;
		int height;

		public DolbyEGraphPanel() {

		}

		/**
		 * Geometry is recomputed from the current size on every paint. With size 300x165: height
		 * 160, hw 100, hh 20, hho -6; the box spans x 100 to 200 and y 8 to 160, the inputs arrive
		 * at y 14, 34, ..., 154, and the output runs from x 200 to 300 at half = 84.
		 */
		public void paint(Graphics g) {
			super.paint(g);

			this.width = getWidth();
			this.height = getHeight() - 5;
			// width / 3 is integer division, so hw never carries a fraction despite being a float.
			float hw = width / 3;
			int hh = height / 8;
			int hho = 4-(height/16);
			g.setFont(MTBeanConstants.fnt10);
			g.drawRect((int) hw, 8, (int) hw, height - 8);

			for (int i = 1; i < 9; i++) {
				g.drawLine(0, hho + hh * i, (int)hw, hho + hh * i);

				// Each arrowhead barb starts 10% of hw back from the tip and 10% of hh above or
				// below it.
				g.drawLine((int) (hw - hw * .1), (int) (hho + hh * i - hh * .1),
						(int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * .1), (int) (hho + hh * i + hh * .1),
						(int) hw, hho + hh * i);
			}
			int half = height / 2+4;

			g.drawLine((int) hw * 2, half, (int) (hw * 3), half);

			g.drawLine((int) (hw * 3 - hw * .1), (int) (half - hh * .1),
					(int) (hw * 3), half);

			g.drawLine((int) (hw * 3 - hw * .1), (int) (half + hh * .1),
					(int) (hw * 3), half);
			// The two text lines sit just inside the box's left edge, above and below the output
			// arrow's y.
			g.drawString("Dolby-E", (int) (hw + hw / 15), half - 6);
			g.drawString("Encoder", (int) (hw + hw / 15), half + 6);

		}
	}

	/**
	 * Only the owner reference is dropped; processors already put in the owner's map are left
	 * there.
	 */
	public void cleanUp() {
		owner = null;
	}

}
