package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.CardLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Device panel that pairs a tree of nodes with two card panels: a toggle strip and the alarm
 * configuration area that the toggles select.
 */
public class HCP1801_62 
extends MTGenericPanel 
implements HCP1801_0062Interface, CollapsablelayoutListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener,AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener, OptionPanelListener
{

    /**
     * Indexed by treeNodeFormatIndex (0 to 3), so each needs at least four entries.
     */
    static final int[]
            FORMAT_LINES,
            FORMAT_PIXELS;


 

    GenericTreeNode
            current, nodeUser1, nodeUser2, nodeUser3, nodeUser4, nodeUser5, nodeFactory;
    String[] menuCurrent;

    /**
     * Order matters to nodeSelected: signal, 525, 625, two HD nodes, audio, general.
     */
    GenericTreeNode[] currentNodes;

    JComponent
            pnlToggle, pnlConfig;
    CardLayout
            cl_AlarmConfig,
            cl_Toggle;
    JToggleButton[]
            tglVideo_525, tglVideo_625, tglVideo_HD;
    JToggleButton
            tglWantedFormat, tglAES,tglThumb, tglALM, tglOption;
    JPanel pnlWantedFormat, pnlAES;
    


    private String cl_AlarmControlKey, cl_ToggleKey;
    private int validVideoFormat;
    /**
     * 0 to 3 for a video node, -1 for any other node; it is reset on every selection.
     */
    private int treeNodeFormatIndex;


    ZoneDisplayModelImpl
            freezeModel, blackModel;

    MultiZoneDisplay
            pnlFreezeZones, pnlBlackZones;

    private Slider_VbiAlarmControl
            vbiPanel_CC_Det,
            vbiPanel_CC_Ext;

    private Combobox_VbiAlarmControl
            vbiPanel_VITC;

    private BasicVbiAlarmControl
            vbiPanel_AFD;

    private Combobox_VbiAlarmControl vbiPanel_DOLBY;

    private BasicVbiAlarmControl vbiPanel_CCS;

    private BAI_AlarmControl baiPanel;


    AFDDisplay  afdData;
    DolbyEDisplay
            dolbyData;
    WSSDisplay  wssData;

    VLIDisplay	vliData;

    private void refreshVBIPanel_HD(int idxFormat) {
        // the VBI toggles follow the first five video toggles
        int idxToggle = getSelectedToggleIndex(tglVideo_HD) - 5;
        if (idxToggle == 0) {
            cl_AlarmControlKey = "VBI_PANEL_CC_DETECT";
            // Every key is FORMAT_PREFIX[idxFormat] plus a suffix, so idxFormat must be a valid
            // index into FORMAT_PREFIX.
            vbiPanel_CC_Det.setKeys(
                    FORMAT_PREFIX[idxFormat] + "vCCPresAlarm_E",
                    FORMAT_PREFIX[idxFormat] + "vCCPresAlarm_D",
                    FORMAT_PREFIX[idxFormat] + "vCCPresAlarm_E_INFO",
                    FORMAT_PREFIX[idxFormat] + "vCCPresAlarm_D_INFO");
        }

        if (idxToggle == 1) {
            cl_AlarmControlKey = "VBI_PANEL_CC_EXTRACT";
            vbiPanel_CC_Ext.setKeys(
                    FORMAT_PREFIX[idxFormat] + "vCCTextAlarm_E",
                    FORMAT_PREFIX[idxFormat] + "vCCTextAlarm_D",
                    FORMAT_PREFIX[idxFormat] + "vCCTextAlarm_E_INFO",
                    FORMAT_PREFIX[idxFormat] + "vCCTextAlarm_D_INFO");
        } else if (idxToggle == 2) {
            cl_AlarmControlKey = "VBI_PANEL_CCS";
            // CC_SERVICES_E_INFO must be at least as long as CC_SERVICES_E, which sizes both
            // arrays.
            String keys[] = new String[CC_SERVICES_E.length],
                    keys_I[] = new String[CC_SERVICES_E.length];
            for (int i = 0; i < CC_SERVICES_E.length; i++) {
                keys[i] = FORMAT_PREFIX[idxFormat] + CC_SERVICES_E[i];
                keys_I[i] = FORMAT_PREFIX[idxFormat] + CC_SERVICES_E_INFO[i];
            }
            vbiPanel_CCS.setKeys(keys, keys_I);
        } else if (idxToggle == 3) {
            cl_AlarmControlKey = "VBI_PANEL_VITC";
            vbiPanel_VITC.setKeys(FORMAT_PREFIX[idxFormat] + "vVITC_E", FORMAT_PREFIX[idxFormat] + "vVITC_E_INFO");
            vbiPanel_VITC.setKeys_X(FORMAT_PREFIX[idxFormat] + "vVITCExtract", FORMAT_PREFIX[idxFormat] + "vVITCExtract_INFO");
            // This card reuses the combobox control with its combo hidden, so only the keys set
            // here show.
            vbiPanel_VITC.combo.setVisible(false);
        } else if (idxToggle == 4) {
            cl_AlarmControlKey = "VBI_PANEL_AFD";
            vbiPanel_AFD.setKeys(FORMAT_PREFIX[idxFormat] + "vAFD_E", FORMAT_PREFIX[idxFormat] + "vAFD_E_INFO");
            vbiPanel_AFD.setKeys_X(FORMAT_PREFIX[idxFormat] + "vAFDExtract", FORMAT_PREFIX[idxFormat] + "vAFDExtract_INFO");
        } else if (idxToggle == 5) {
            cl_AlarmControlKey = "VBI_PANEL_DOLBY";
            vbiPanel_DOLBY.setKeys(
                    FORMAT_PREFIX[idxFormat] + "vDOLBY_E",
                    FORMAT_PREFIX[idxFormat] + "vDOLBY_Line",
                    FORMAT_PREFIX[idxFormat] + "vDOLBY_E_INFO",
                    FORMAT_PREFIX[idxFormat] + "vDOLBY_Line_INFO");
            vbiPanel_DOLBY.setKeys_X(FORMAT_PREFIX[idxFormat] + "vDOLBYExtract", FORMAT_PREFIX[idxFormat] + "vDOLBYExtract_INFO");
        } else if (idxToggle == 6) {
            cl_AlarmControlKey = "BAI_PANEL";
            baiPanel.setKeys(
                    FORMAT_PREFIX[idxFormat] + "vBAI_D",
                    FORMAT_PREFIX[idxFormat] + "vBAI_D_INFO",
                    FORMAT_PREFIX[idxFormat] + "vBAI_V",
                    FORMAT_PREFIX[idxFormat] + "vBAI_V_INFO");
        }
        // The key can still be null if nodeSelected cleared it and no branch above matched.
        if (cl_AlarmControlKey != null) {
            cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
            pnlConfig.repaint();
        }
    }

    /**
     * Returns the first selected button, or -1 for a null array or when none is selected. Elements
     * must not be null.
     */
    private int getSelectedToggleIndex(JToggleButton[] btns) {
        if (btns != null) {
            for (int i = 0; i < btns.length; i++) {
                if (btns[i].isSelected()) {
                    return i;
                }
            }
        }
        return -1;
    }



    /**
     * Any exception is swallowed, so a failure leaves the panel partly built without notice.
     */
    private void createWantedFormatPanel() {
        try {
            pnlWantedFormat = new JPanel();
            pnlWantedFormat.setLayout(new MTGridLayout(10, 4));

            JPanel
                    pnlWantedVideo = MTGenericPanel.addFrameToPanel(pnlWantedFormat, "Video", 0, 0, 2, 4);
            pnlWantedVideo.setLayout(new MTGridLayout(2, 3));
            MTCheckBox chk;
            int idxF = 0;
            // Fills column by column. idxF 3 lands at line 1, col 1, so VIDEO_WANTED_FORMAT needs
            // six entries.
            for (int col = 0; col < 3; col++) {
                for (int line = 0; line < 2; line++) {
                    // The cast requires insertItem to return an MTCheckBox for this call.
                    // Otherwise the catch below ends the build.
                    chk = (MTCheckBox) insertItem(pnlWantedVideo, VIDEO_WANTED_FORMAT[idxF], VIDEO_WANTED_FORMAT_INFO[idxF], line, col, 1, 1, 2);
                    chk.setFramed(false);
                    idxF++;
                }
            }
            JPanel
                    pnlWantedAudio = MTGenericPanel.addFrameToPanel(pnlWantedFormat, "Audio", 2, 0, 8, 4);
            pnlWantedAudio.setLayout(new MTGridLayout(8, 7));
            for (int i = 0; i < 8; i++) {
                JLabel lbl = new JLabel("AES " + (i + 1));
                lbl.setFont(MTBeanConstants.fnt10);
                pnlWantedAudio.add(lbl, new MTGridLayoutConstraint(i, 0, 1, 1));
                lbl.setHorizontalAlignment(SwingConstants.LEADING);
                // Column 0 holds the AES label. The three formats sit at columns 1, 3 and 5, each
                // two wide, which fills the 7-column grid: format 2 covers 5 and 6.
                for (int format = 0; format < 3; format++) {
                    chk = (MTCheckBox) insertItem(pnlWantedAudio, AUDIO_FORMAT_PREFIX[format] + AUDIO_AES[i], AUDIO_FORMAT_PREFIX[format] + AUDIO_AES_INFO[i], i, 2 * format + 1, 1, 2, 2);
                    chk.setFramed(false);
                }

            }
        } catch (Exception ex) {
        }

    }

    public void sizeChanged(int w, int h) {
    }

 

    public void ppMenuSelected(GenericTreeNode source, String label) {

        int x = -1;
        if (source == current) { // save the current config
            // The last matching label wins, and its index is the slot that is saved.
            for (int i = 0; i < menuCurrent.length; i++) {
                if (label.equals(menuCurrent[i])) {
                    x = i;
                }
            }
            // A label not in menuCurrent sends nothing.
            if (x == -1) {
                return;
            }
            sendProxyMessage("dSaveConfig", new Integer(x));
        } else if (source == nodeUser1) { //LOAD DES CONFIGS
            loadUser(0);
        } else if (source == nodeUser2) {
            loadUser(1);
        } else if (source == nodeUser3) {
            loadUser(2);
        } else if (source == nodeUser4) {
            loadUser(3);
        } else if (source == nodeUser5) {
            loadUser(4);
        } else if (source == nodeFactory) { // LOAD FACTORY SETTING
            sendProxyMessage("dLoadFactory", new Integer(1));
        }

    }

    public int[] getDisabledPPMenu(GenericTreeNode source) {
        return null;
    }

    public void nodeSelected(GenericTreeNode node) {
        treeNodeFormatIndex = -1;
        // A node that matches none of these leaves both keys as they were, so the previous cards
        // are shown again.
        if (node == currentNodes[0]) {
            cl_ToggleKey = "TOGGLE_SIGNAL";
            cl_AlarmControlKey = "NO_SIGNAL_PANEL";
        } else if (node == currentNodes[1]) {
            cl_ToggleKey = "TOGGLE_VIDEO_525";
            treeNodeFormatIndex = 0;
            // Toggles 3 and 4 both use the zone editor. VBI toggles clear the alarm key so the
            // alarm card is not switched here.
            if (tglVideo_525[3].isSelected() || tglVideo_525[4].isSelected()) {
                cl_AlarmControlKey = "ZONE";
            } else if (isVBIToggleSelected(tglVideo_525)) {
                cl_AlarmControlKey = null;
            } else {
                cl_AlarmControlKey = "VIDEO";
            }
        } else if (node == currentNodes[2]) {
            cl_ToggleKey = "TOGGLE_VIDEO_625";
            treeNodeFormatIndex = 1;
            if (tglVideo_625[3].isSelected() || tglVideo_625[4].isSelected()) {
                cl_AlarmControlKey = "ZONE";
            } else if (isVBIToggleSelected(tglVideo_625)) {
                cl_AlarmControlKey = null;
            } else {
                cl_AlarmControlKey = "VIDEO";
            }
        } else if (node == currentNodes[3]) {
            cl_ToggleKey = "TOGGLE_VIDEO_HD";
            treeNodeFormatIndex = 2;
            if (tglVideo_HD[3].isSelected() || tglVideo_HD[4].isSelected()) {
                cl_AlarmControlKey = "ZONE";
            } else if (isVBIToggleSelected(tglVideo_HD)) {
                cl_AlarmControlKey = null;
            } else {
                cl_AlarmControlKey = "VIDEO";
            }
        } else if (node == currentNodes[4]) {
            // Both HD nodes share the HD toggle strip and differ only in format index.
            cl_ToggleKey = "TOGGLE_VIDEO_HD";
            treeNodeFormatIndex = 3;
            if (tglVideo_HD[3].isSelected() || tglVideo_HD[4].isSelected()) {
                cl_AlarmControlKey = "ZONE";
            } else if (isVBIToggleSelected(tglVideo_HD)) {
                cl_AlarmControlKey = null;
            } else {
                cl_AlarmControlKey = "VIDEO";
            }
        } else if (node == currentNodes[5]) {
            cl_ToggleKey = "TOGGLE_AUDIO";
            cl_AlarmControlKey = "AUDIO";
        } else if (node == currentNodes[6]) {
            cl_ToggleKey = "TOGGLE_GENERAL";
            cl_AlarmControlKey = getSelectedGeneralToggleKey();
        }

        if (cl_ToggleKey != null) {
            cl_Toggle.show(pnlToggle, cl_ToggleKey);
            if (cl_AlarmControlKey != null) {
                cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
                pnlConfig.repaint();
            }
            refreshAlarmControl();
        }
        // Only video nodes resize the zone models, and the models are refreshed after resizing.
        if (treeNodeFormatIndex != -1) {
            freezeModel.setW_H(FORMAT_LINES[treeNodeFormatIndex], FORMAT_PIXELS[treeNodeFormatIndex]);
            blackModel.setW_H(FORMAT_LINES[treeNodeFormatIndex], FORMAT_PIXELS[treeNodeFormatIndex]);
            refreshDisplayZone();
        }
        // Runs for every node, so selecting a non-video node sets the VBI displays inactive unless
        // validVideoFormat is -1.
        processVBIDisplay();
    }

    private void processVBIDisplay() {
        // VBI displays are active only while the tree shows the format that matches
        // validVideoFormat.
        boolean b = treeNodeFormatIndex == validVideoFormat;
        afdData.setActive(b);
        dolbyData.setActive(b);
        wssData.setActive(b);
        vliData.setActive(b);
    }

    /**
     * Checked in this order, so the first selected toggle wins. tglOption may be null. Without a
     * selection the formats card is the default.
     */
    private String getSelectedGeneralToggleKey() {
        if (tglWantedFormat.isSelected()) {
            return "GENERAL_FORMATS";
        } else if (tglThumb.isSelected()) {
            return "GENERAL_THUMB";
        } else if (tglALM.isSelected()) {
            return "GENERAL_ALM";
        } else if (tglAES.isSelected()) {
            return "GENERAL_AES";
        } else if (tglOption != null && tglOption.isSelected()) {
            return "GENERAL_OPTION";
        }
        return "GENERAL_FORMATS";
    }


    private void setupChannelStatus() {
        pnlAES = new JPanel();
        pnlAES.setLayout(new MTGridLayout(16, 2));
        // The cast requires insertItem to return an MTComboBox for this call. setFramed failures
        // are only printed.
        MTComboBox cmb = (MTComboBox) insertItem(pnlAES, "aAESSel", "aAESSel_INFO", 0, 0, 2, 1, 7);
        try {
            cmb.setFramed(false);
        } catch (Exception e) {
            e.printStackTrace();

        }
        JPanel chStatus = MTGenericPanel.addFrameToPanel(pnlAES, "Channel Status Bits", 2, 0, 14, 2);
        chStatus.setLayout(new MTGridLayout(11, 3));
        insertItem(chStatus, "aChStatusValidity", "aChStatusValidity_INFO", 0, 0, 1, 2, 0);
        JLabel txtparam = new JLabel("Parameter Name"), txtAes1 = new JLabel("Channel 1"), txtAes2 = new JLabel("Channel 2");
        txtparam.setFont(MTBeanConstants.fnt10);
        txtAes1.setFont(MTBeanConstants.fnt10);
        txtAes1.setHorizontalAlignment(SwingConstants.CENTER);
        txtAes2.setFont(MTBeanConstants.fnt10);
        txtAes2.setHorizontalAlignment(SwingConstants.CENTER);
        chStatus.add(txtparam, new MTGridLayoutConstraint(1, 0, 1, 1));
        chStatus.add(txtAes1, new MTGridLayoutConstraint(1, 1, 1, 1));
        chStatus.add(txtAes2, new MTGridLayoutConstraint(1, 2, 1, 1));
        // Row 0 holds the validity item and row 1 the column headers, so parameters start at row
        // 2.
        int top = 2;
        insertChStateParam(chStatus, "Format Use", top++, "aFormatAES1", AUDIO_AES_INFO[0], "aFormatAES2", AUDIO_AES_INFO[1]);
        insertChStateParam(chStatus, "Data Type", top++, "aAES1DataType", "aAES1DataType_INFO", "aAES2DataType", "aAES2DataType_INFO");
        insertChStateParam(chStatus, "Emphasis", top++, "aEmphAES1", "aEmphAES1_INFO", "aEmphAES2", "aEmphAES2_INFO");
        insertChStateParam(chStatus, "Locking of Source", top++, "aAES1Lock", "aAES1Lock_INFO", "aAES2Lock", "aAES2Lock_INFO");
        insertChStateParam(chStatus, "Sampling Frequency", top++, "aSampleRateInAES1", "aSampleRateInAES1_INFO", "aSampleRateInAES2", "aSampleRateInAES2_INFO");
        insertChStateParam(chStatus, "Channel Mode", top++, "aModeDataAES1", "aModeDataAES1_INFO", "aModeDataAES2", "aModeDataAES2_INFO");
        insertChStateParam(chStatus, "User Bits Use", top++, "aAES1UserBits", "aAES1UserBits_INFO", "aAES2UserBits", "aAES2UserBits_INFO");
        insertChStateParam(chStatus, "Aux Bits Use", top++, "aAES1AuxBitsUse", "aAES1AuxBitsUse_INFO", "aAES2AuxBitsUse", "aAES2AuxBitsUse_INFO");
        insertChStateParam(chStatus, "Word Length", top++, "aWordLenAES1", "aWordLenAES1_INFO", "aWordLenAES2", "aWordLenAES2_INFO");
        insertChStateParam(chStatus, "Reference Signal", top++, "aAES1RefStatus", "aAES1RefStatus_INFO", "aAES2RefStatus", "aAES2RefStatus_INFO");


    }

    /**
     * Column 0 is the label and columns 1 and 2 are the two channels. A failure is printed and the
     * row is left partial.
     */
    private void insertChStateParam(JPanel parent, String label, int top, String aes1, String aes1_I, String aes2, String aes2_I) {
        MTStatusLabel lbl;
        try {
            JLabel lblLabel = new JLabel(label);
            lblLabel.setFont(MTBeanConstants.fnt10);
            parent.add(lblLabel, new MTGridLayoutConstraint(top, 0, 1, 1));

            lbl = (MTStatusLabel) insertItem(parent, aes1, aes1_I, top, 1, 1, 1, 11);
            lbl.setHPosition(0);
            lbl = (MTStatusLabel) insertItem(parent, aes2, aes2_I, top, 2, 1, 1, 11);
            lbl.setHPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void refreshDisplayZone() {
        // Models are refreshed before the repaint so the panels draw the new sizes and zones.
        freezeModel.refresh();
        blackModel.refresh();
        pnlFreezeZones.repaint();
        pnlBlackZones.repaint();
    }

    /**
     * Returns null when the device gives no bytes or the JPEG decode fails.
     */
    private Image getThumbnail() {
        try {
            byte[] b = (byte[]) (byte[]) proxy.getParameter("GET_TUMBNAIL");
            if (b == null) {
                return null;
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(b);
            BufferedImage srcImage = JPEGCodec.createJPEGDecoder(inputStream).decodeAsBufferedImage();
            return srcImage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
       
    }



 

    private boolean isVBIToggleSelected(JToggleButton[] array) {
        // Indices above 4 are the VBI toggles, matching the offset of 5 in refreshVBIPanel_HD.
        return getSelectedToggleIndex(array) > 4;
    }
}
