package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Common metadata components (VANC Metadata Extractor/Inserter, optional ABUS and
 * output serial stream), placed on the owner panel.
 */
public class AMX_MetadataCommonPanel extends JPanel
{

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(AMX_MetadataCommonPanel.class);
	/**
	 * The panel that creates every control. It is only used while the constructor runs, and
	 * cleanUp drops it.
	 */
	private MTGenericPanelInterface owner;
	/**
	 * Created outside the try block so that it always exists, even when building the groups fails.
	 */
	private JLabel lblWarning_MD;
	
	public AMX_MetadataCommonPanel(MTGenericPanelInterface ownerPanel, boolean includeABusSupport)
	{
		super();

		try
		{
			owner = ownerPanel;

			setLayout(new MTGridLayout(21, 8));

			JPanel pnlIn = MTGenericPanel.createGroupPane(this, "VANC Metadata Extractor", 1, 1, 0, 0, 4, 4);
			JPanel pnlIn1 = MTGenericPanel.createGroupPane(pnlIn, "VANC Stream", 20, 1, 0, 0, 1, 1);
			owner.insertItem(pnlIn1, "dMdPresenceEmbed1", "dMdPresenceEmbed1_INFO", 0, 0, 8, 1, 0);	

			// The cast assumes insertItem returns an MTComboBox for this key. Any other type
			// throws here, and the catch below then skips every group that follows.
			MTComboBox cmb = (MTComboBox)owner.insertItem(pnlIn1, "aDolbyDetect_SDID1", "aDolbyDetect_SDID1_INFO", 8, 0, 12, 1, 7);
			cmb.setCellsForComponents(1, 1);
			cmb.setFramed(false);

			JPanel pnlOutput = MTGenericPanel.createGroupPane(this, "VANC Metadata Inserter", 1, 1, 4, 0, 5, 4);
			JPanel pnlOutput1Embed1 = MTGenericPanel.createGroupPane(pnlOutput, "Output - VANC Stream", 3, 1, 0, 0, 1, 1);
			// Only element 0 of the interface's key arrays is used, for the single output stream.
			cmb = (MTComboBox)owner.insertItem(pnlOutput1Embed1, XVP1801_0073Interface.METADATA_CONFIG_EMBED[0], XVP1801_0073Interface.METADATA_CONFIG_EMBED_INFO[0], 0, 0, 1, 1, 7);
			cmb.setFramed(false);

			cmb = (MTComboBox)owner.insertItem(pnlOutput1Embed1, "aDolbyLineInsert", "aDolbyLineInsert_INFO", 1, 0, 1, 1, 7);
			cmb.setFramed(false);

			cmb = (MTComboBox)owner.insertItem(pnlOutput1Embed1, XVP1801_0073Interface.METADATA_CONFIG_SDID[0], XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[0], 2, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			
			// the output serial stream group moves down when the ABUS groups are shown
			int lineRs422 = 10;
			if (includeABusSupport)
			{
				lineRs422 = 14;
				JPanel pnlAbusIn = MTGenericPanel.createGroupPane(this, "ABUS (To Audio Cards)", 20, 1, 10, 0, 4, 4);
				JPanel pnlAbusOut = MTGenericPanel.createGroupPane(this, "ABUS (From Audio Cards)", 20, 1, 10, 4, 4, 4);
				owner.insertItem(pnlAbusOut, "dMdPresenceAbusA1", "dMdPresenceAbusA1_INFO", 0, 0, 8, 1, 0);	
				owner.insertItem(pnlAbusOut, "dMdPresenceAbusA2", "dMdPresenceAbusA2_INFO", 10, 0, 8, 1, 0);	

				cmb = (MTComboBox)owner.insertItem(pnlAbusIn, "dMDCfgAbusIn", "dMDCfgAbusIn_INFO", 0, 0, 8, 1, 7);
				cmb.setCellsForComponents(2, 3);
				cmb.setFramed(false);
				cmb = (MTComboBox)owner.insertItem(pnlAbusIn, "dMDCfgAbusOut", "dMDCfgAbusOut_INFO", 10, 0, 8, 1, 7);
				cmb.setCellsForComponents(2, 3);
				cmb.setFramed(false);
			}
		
			JPanel pnlMdSource = MTGenericPanel.createGroupPane(this, "Output Serial Stream", 1, 1, lineRs422, 0, 2, 4);
			cmb = (MTComboBox)owner.insertItem(pnlMdSource, "dMDCfgRS422", "dMDCfgRS422_INFO", 0, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
		}

		catch (Exception ex)
		{
			// After an exception, the groups added before it stay on the panel and the rest are
			// never built.
			log.error("AMX_MetadataCommonPanel.cinit", ex);
		}
		
		lblWarning_MD = new JLabel();
		add(lblWarning_MD, new MTGridLayoutConstraint(19, 0, 2, 8));

	}
	
	public void setWarningMessage(String text, Color c)
	{
		lblWarning_MD.setText(text);
		// A null color keeps the label's current foreground and changes only the text.
		if (c != null)
		{
			lblWarning_MD.setForeground(c);
		}
	}


	public void cleanUp()
	{
		owner = null;
	}


}
