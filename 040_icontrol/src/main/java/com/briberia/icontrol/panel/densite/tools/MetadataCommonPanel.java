/*
 * Builds a settings panel with group panes for VANC metadata extraction, VANC insertion, ABUS
 * routing and the serial output source. Each control comes from owner.insertItem with a parameter
 * ID and its "_INFO" partner; the returned combo boxes are cast and restyled. The owner must be
 * non-null during construction. Two labels are exposed afterwards: the SDID conflict warning,
 * toggled by setSDIDWarningVisible, and a message label set by updateMetadataPath1_2.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class MetadataCommonPanel extends JPanel
{
    private static final Logger log = Logger.getLogger(MetadataCommonPanel.class);
    private MTGenericPanelInterface owner;
    private JLabel lblSDIDWarning;
    private JLabel lblWarningMessage;

    private static final String SDID_INSERTION_CONFLICT_MSG = "SDID insertion conflict! VANC Stream 2 will not be inserted";

    public MetadataCommonPanel(MTGenericPanelInterface ownerPanel)
    {
        try
        {
            owner = ownerPanel;
            JPanel pnlIn;
            JPanel pnlOutput;

            this.setLayout(new MTGridLayout(21,8));

            // Input
             pnlIn = MTGenericPanel.createGroupPane(this, "VANC Metadata Extractor", 1,2,0,0,4,8);

            JPanel pnlIn1 = MTGenericPanel.createGroupPane(pnlIn,"VANC Stream 1", 20,1,0,0,1,1);
            JPanel pnlIn2 = MTGenericPanel.createGroupPane(pnlIn,"VANC Stream 2", 20,1,0,1,1,1);

            owner.insertItem(pnlIn1, "dMdPresenceEmbed1", "dMdPresenceEmbed1_INFO", 0, 0, 8, 1, 0);
            // Items inserted with a final argument of 7 are cast to MTComboBox and restyled; those
            // inserted with 0 are left as returned.
            MTComboBox cmb = (MTComboBox)owner.insertItem(pnlIn1, "aDolbyDetect_SDID1_HD", "aDolbyDetect_SDID1_HD_INFO", 8, 0, 12, 1, 7);
            cmb.setCellsForComponents(1,1);
            cmb.setFramed(false);

            owner.insertItem(pnlIn2, "dMdPresenceEmbed2", "dMdPresenceEmbed2_INFO", 0, 0, 9, 1, 0);
            cmb = (MTComboBox)owner.insertItem(pnlIn2, "aDolbyDetect_SDID2_HD", "aDolbyDetect_SDID2_HD_INFO", 9, 0, 11, 1, 7);
            cmb.setCellsForComponents(1,1);
            cmb.setFramed(false);

            // End Input

            // Output
            pnlOutput = MTGenericPanel.createGroupPane(this, "VANC Metadata Inserter", 11,2,4,0,11,8);

            JPanel pnlOutput1Embed1 = MTGenericPanel.createGroupPane(pnlOutput,"Output - VANC Stream 1", 3,1,0,0,5,1);
            JPanel pnlOutput1Embed2 = MTGenericPanel.createGroupPane(pnlOutput,"Output - VANC Stream 2", 3,1,5,0,5,1);

            // Stream 1 uses index 0 and stream 2 uses index 1 of the interface ID arrays, each
            // paired with the INFO array at the same index.
            cmb = ((MTComboBox)owner.insertItem(pnlOutput1Embed1, XVP1801_0073Interface.METADATA_CONFIG_EMBED[0], XVP1801_0073Interface.METADATA_CONFIG_EMBED_INFO[0], 0, 0, 1, 1, 7));
            cmb.setFramed(false);

            cmb = ((MTComboBox)owner.insertItem(pnlOutput1Embed1, "aDolbyLineInsert_HD", "aDolbyLineInsert_HD_INFO", 1, 0, 1, 1, 7));
            cmb.setFramed(false);

            cmb = (MTComboBox)owner.insertItem(pnlOutput1Embed1, XVP1801_0073Interface.METADATA_CONFIG_SDID[0], XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[0], 2, 0, 1, 1, 7);
            cmb.setFramed(false);
            // Only the two SDID combos get enable/disable mode.
            cmb.setEnableDisableMode();

            cmb = ((MTComboBox)owner.insertItem(pnlOutput1Embed2, XVP1801_0073Interface.METADATA_CONFIG_EMBED[1], XVP1801_0073Interface.METADATA_CONFIG_EMBED_INFO[1], 0, 0, 1, 1, 7));
            cmb.setFramed(false);

            cmb = ((MTComboBox)owner.insertItem(pnlOutput1Embed2, "aDolbyLineInsert_HD2", "aDolbyLineInsert_HD2_INFO", 1, 0, 1, 1, 7));
            cmb.setFramed(false);

            cmb = (MTComboBox)owner.insertItem(pnlOutput1Embed2, XVP1801_0073Interface.METADATA_CONFIG_SDID[1], XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[1], 2, 0, 1, 1, 7);
            cmb.setFramed(false);
            cmb.setEnableDisableMode();

            // Shown by default; it is hidden only when setSDIDWarningVisible(false) is called.
            lblSDIDWarning = new JLabel(SDID_INSERTION_CONFLICT_MSG);
            lblSDIDWarning.setFont(MTBeanConstants.fnt10);
            lblSDIDWarning.setForeground(Color.RED);
            pnlOutput.add(lblSDIDWarning, new MTGridLayoutConstraint(10,0,1,2));

            // End Output


            // ABUS

            JPanel pnlAbusIn;
            JPanel pnlAbusOut;
            pnlAbusIn = MTGenericPanel.createGroupPane(this,"ABUS (To Audio Cards)", 20,1,15,0,4,4);
            pnlAbusOut = MTGenericPanel.createGroupPane(this,"ABUS (From Audio Cards)", 20,1,15,4,4,4);

            owner.insertItem(pnlAbusOut, "dMdPresenceAbusA1", "dMdPresenceAbusA1_INFO", 0, 0, 8, 1, 0);
            owner.insertItem(pnlAbusOut, "dMdPresenceAbusA2", "dMdPresenceAbusA2_INFO", 10, 0, 8, 1, 0);

            cmb = (MTComboBox)owner.insertItem(pnlAbusIn, "dMDCfgAbusIn", "dMDCfgAbusIn_INFO", 0, 0, 8, 1, 7);
            cmb.setCellsForComponents(2,3);
            cmb.setFramed(false);

            cmb = (MTComboBox)owner.insertItem(pnlAbusIn, "dMDCfgAbusOut", "dMDCfgAbusOut_INFO", 10, 0, 8, 1, 7);
            cmb.setCellsForComponents(2,3);
            cmb.setFramed(false);
            // End ABUS

            // Metadata source for RS422
            JPanel pnlMdSource = MTGenericPanel.createGroupPane(this, "Output Serial Stream", 1,1,19,0,2,4);
            cmb = (MTComboBox)owner.insertItem(pnlMdSource, "dMDCfgRS422", "dMDCfgRS422_INFO", 0, 0, 1, 1, 7);
            cmb.setFramed(false);
            cmb.setUseInset(false);

            // Starts empty and gets text only through updateMetadataPath1_2.
            lblWarningMessage = new JLabel();
            lblWarningMessage.setFont(MTBeanConstants.fnt10);
            lblWarningMessage.setHorizontalAlignment(SwingConstants.CENTER);
            this.add(lblWarningMessage,new MTGridLayoutConstraint(19,4,2,4));
            
        }
        catch (Exception ex)
        {
            // Construction stops at the first exception, so later labels may stay null and the
            // methods below would then throw.
            log.error("XVP3901MetadataCommonPanel.cinit", ex);
        }
    }

    /**
     * Requires the constructor to have created the label.
     */
    public void setSDIDWarningVisible(boolean b)
    {
        lblSDIDWarning.setVisible(b);
    }

    /**
     * Drops the owner reference; nothing in this class uses owner after construction.
     */
    public void cleanUp()
    {
        this.owner = null;
    }
    
    public void updateMetadataPath1_2(String msg, Color c, int id) {
    	// IDs 0, 3, 6, 7 and 10 clear the text but keep the last colour; any other ID shows msg in
    	// c. For example, id 5 shows the message, and id 6 then blanks it.
    	if(id==0|| id==3||id==6|| id==7|| id==10) {
    		lblWarningMessage.setText(null);
    	}else {
    		lblWarningMessage.setForeground(c);
    		lblWarningMessage.setText(msg);
    	}
    }
}
