package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplayModel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GenericPanel3981 extends MultiMenuCollapsablePanel2
                    implements XVP1801_0073Interface, GenericParamGuiOwner,
                               BeanValueChangeListener, OptionPanelListener,
                               ActionListener, ItemListener,
                               PresetNameDialog.PresetNameDialogParent,
                               AFD_ReplacementPanel.Listener, AFDSelectionPanelSMPTE.Listener,
                               DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner {

    private ImagePanel pnlMonitorContainer1;
    private ImagePanel pnlMonitorContainer2;
    protected AFD_ReplacementPanel afdRepPanel;
    private static final byte[] AFD_DEFAULTS;
    private static final int[] AFD_TO_SUPPORTED_VALUES_SET;
    private static final int[] AFD_TO_SUPPORTED_VALUES;
    protected AFDSelectionPanelSMPTE afdSelPanel;

    public void replacementDefault(AFD_ReplacementPanel source) {
        try {
            // Sends the whole default replacement table in one SET.
            setParameter("dAFDReplace", "SET", AFD_DEFAULTS);
        } catch (Exception e) {
            log.error("replacementApply", e);
        }
    }

    /**
     * Drops the reference to the closed panel.
     */
    public void replacementPanelClosed(AFD_ReplacementPanel source) {
        afdRepPanel = null;
    }

    protected void processImage2() {
        if (idxImage2 != afdOut) {
            idxImage2 = afdOut;
            showImage(idxImage2, pnlMonitorContainer2);
        }
        // Called every time because the caption also depends on afdMode, which can change without
        // afdOut changing.
        refreshAfdOut();
        pnlMonitorContainer2.repaint();
    }//end processImage2

    private void processImage1() {
        int tmp;
        // Status 0x14 has no image and is shown blank through index -1.
        if (afdStatusValue == 0x14) {
            tmp = -1;
        } else {
            tmp = afdStatusValue;
        }
        // The detected image and its caption are only redrawn when the index changes.
        if (idxImage1 != tmp) {
            idxImage1 = tmp;
            showImage(idxImage1, pnlMonitorContainer1);
            refreshAfdIn();
        }
        // Always runs so the inserted side follows, even when the detected side is unchanged.
        processImage2();
    }//end processImage1

    protected void showImage(int idx, ImagePanel pnl) {
        if (idx == -1) {
            pnl.setImage(null, true);
        } else {
            // An index with no entry in mapImages gives a null image.
            pnl.setImage((Image)mapImages.get(new Integer(idx)), idx > 9);
        }
        pnl.repaint();
    }//end showImage

    protected void refreshAfdOut() {
        if (pnlMonitorContainer2 == null) {
            return;
        }
        int tmp = idxImage2;
        // Indexes outside 0..0x13 are treated as none, which also keeps the AFD_VALUES lookup in
        // range.
        if (idxImage2 < 0 || idxImage2 >= 0x14) {
            tmp = -1;
        }

        // Mode 3 always shows None, whatever the output index.
        if (afdMode != 3 && tmp != -1) {
            pnlMonitorContainer2.setTextTail("Inserted:" + AFD_VALUES[tmp]);
        } else {
            pnlMonitorContainer2.setTextTail("Inserted: None");
        }
    }//end refreshAfdOut

    private void refreshAfdIn() {
        if (pnlMonitorContainer1 == null) {
            return;
        }
        if (idxImage1 >= 0 && idxImage1 < 0x14) {
            pnlMonitorContainer1.setTextTail("Detected:" + AFD_VALUES[idxImage1]);
        } else {
            pnlMonitorContainer1.setTextTail("Detected:N/A");
        }
    }//end refreshAfdIn

    private void showAFDDialog() {
        try {
            MTParameter param = (MTParameter) super.proxy.getParameter("vFormatIn");
            int inFormat = 0;
            if (param != null) {
                inFormat = (Integer)param.getValue();
            }
            // Input formats 0 and 1 count as SD. A missing vFormatIn parameter leaves 0, so it
            // also counts as SD.
            boolean isSD = inFormat == 0 || inFormat == 1;
            afdSelPanel = new AFDSelectionPanelSMPTE(isSD);
            afdSelPanel.setAFDSelectionListener(this);
            //the dialog width depends on the kind of AFD selection panel.
            int w = 0;
            // The SD panel needs a wider dialog; height is 560 in both cases.
            if(isSD){
                w = 490;
            }else{
                w = 300;
            }
            afdSelPanel.showDialog(this, "Select AFD", AFD_TO_SUPPORTED_VALUES[afdValue], w, 560);
            // The field may already have been cleared by processAFDDependents, hence the null
            // check.
            if (afdSelPanel != null) {
                afdSelPanel.cleanUp();
                afdSelPanel = null;
            }
        }catch(RemoteException rex){
            log.error("processAFDDependents", rex);
        }
    }//end showAFDDialog

    public void afdApply(AFDSelectionPanelSMPTE source) {

        int idx = source.getArmedPanelIndex();
        // -1 means nothing is armed. A value equal to the current selection is not sent again.
        if (idx != source.getRealSelectedIndex() && idx != -1) {
            try {
                // Converts the panel index into the value the device expects.
                idx = AFD_TO_SUPPORTED_VALUES_SET[idx];
                setParameter("dAFDValue", "SET", new Integer(idx));

            } catch (Exception e) {

            }
        }
    }

    protected void processAFDDependents() {
        try {
            boolean enabled;
            // Mode 1 always allows editing. Other modes allow it only while the keep-last choice
            // is active and set to 0 (Off).
            if (afdMode == 1) { //forced
                lblAFD.setText(" Forced");
                enabled = true;
            } else {
                lblAFD.setText(" Default");
                MTParameter pInfo = (MTParameter)proxy.getParameter("dAFDKeepLast_INFO");
                MTChoiceInfo chInfo = (MTChoiceInfo)pInfo.getValue();
                MTParameter pVal = (MTParameter)proxy.getParameter("dAFDKeepLast");
                int keepLast = ((Integer)pVal.getValue()).intValue();
                enabled = chInfo.isActive && keepLast == 0;//0=Off
            }

            txtAFDValue.setEnabled(enabled);
            // The text is cleared while disabled.
            txtAFDValue.setText(enabled ? AFD_NAME_SMPTE[afdValue] : null);
            btnAFDPreset.setEnabled(enabled);

            // An open selection panel is disposed of once editing is no longer allowed.
            if (afdSelPanel != null) {
                if (!enabled) {
                    afdSelPanel.cleanUp();
                    afdSelPanel = null;
                }
            }

            // Refreshes both monitor images and captions after the mode or value change.
            processImage1();

        }catch(RemoteException rex){
            log.error("processAFDDependents", rex);
        }
    }//end processAFDDependents

    protected JLabel createJLabel() {
        JLabel lbl = new JLabel();
        lbl.setFont(MTBeanConstants.fnt10);
        return lbl;
    }//end createJLabel

    private void setFullScreenLipsyncZone(){
        if(videoFormat != -1){
            int idxFormat = getWorkingLipsyncFormat();
            int[] tmp = ZONE_DIM_BY_FORMAT[idxFormat];
            // ZONE_DIM_BY_FORMAT rows are read as {first line, first pixel, last line, last
            // pixel}. They are reordered here into the zone layout {start pixel, stop pixel, start
            // line, stop line}.
            int[] zone = {tmp[1], tmp[3], tmp[0], tmp[2]};
            sendProxyMessage("ZoneLipsync1", zone);
        }
    }

    /**
     * Maps the forced format to a row of the per-format tables: 525 gives 0, 625 gives 1, 1080
     * gives 2, 720 gives 3. Any other format falls back to 0.
     */
    private int getWorkingLipsyncFormat() {
        int idxFormat = 0;
        if(ParameterConstantsHelper.isForced525(videoFormat)){
            idxFormat = 0;
        }else if(ParameterConstantsHelper.isForced625(videoFormat)){
            idxFormat = 1;
        }else if(ParameterConstantsHelper.isForced1080(videoFormat)){
            idxFormat = 2;
        }else if(ParameterConstantsHelper.isForced720(videoFormat)){
            idxFormat = 3;
        }
        return idxFormat;
    }

    private void setupLipsyncConfig(JPanel pnl) {
        MTComboBox cmb = (MTComboBox)insertItem(pnl,"dLipsyncMode","dLipsyncMode_INFO",0,1,1, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1,2);
    }

    private void setupLipsyncZone(JPanel pnl) throws Exception {

        /*
         * create
         */
        rangeListener = new RangeControlledListenerImpl();
        lipsync_zon1Model = new ZoneDisplayModelImpl_ls();
        lipsync_pnlZon1 = new MultiZoneDisplay(lipsync_zon1Model);
        /*
         * add
         */
        pnl.add(lipsync_pnlZon1, new MTGridLayoutConstraint(0, 0, 12, 1));
        JPanel pnlIn1 = new JPanel();
        pnl.add(pnlIn1, new MTGridLayoutConstraint(12, 0, 8, 1));
        // Spinners and the Full Screen button are placed in this grid beside the zone display.
        pnlIn1.setLayout(new MTGridLayout(6, 5));
        /*
         * set
         */
        lipsync_pnlZon1.setBackgroundImageRefreshDelay(5);
        /*
         * BIG configuration
         */
        JLabel lblStartLine = new JLabel("Start Line");
        lblStartLine.setFont(MTBeanConstants.fnt10);
        lipsync_spinStartLine = new SpinButton(false,null,false,false,4, 12, 1, 5, 3, 7);
        pnlIn1.add(lipsync_spinStartLine,new MTGridLayoutConstraint(1, 0, 1,2));
        lipsync_spinStartLine.getInsidePanel().add(lblStartLine, new MTGridLayoutConstraint(1, 0, 3, 5));

        JLabel lblStopLine = new JLabel("Stop Line");
        lblStopLine.setFont(MTBeanConstants.fnt10);
        lipsync_spinStopLine = new SpinButton(false,null,false,false,4, 12, 1, 5, 3, 7);
        pnlIn1.add(lipsync_spinStopLine,new MTGridLayoutConstraint(1, 2, 1,2));
        lipsync_spinStopLine.getInsidePanel().add(lblStopLine, new MTGridLayoutConstraint(1, 1, 3, 5));

        JLabel lblStartPixel = new JLabel("Start Pixel");
        lblStartPixel.setFont(MTBeanConstants.fnt10);
        lipsync_spinStartPixel = new SpinButton(false,null,false,false,4, 12, 1, 5, 3, 7);
        pnlIn1.add(lipsync_spinStartPixel, new MTGridLayoutConstraint(2, 0, 1, 2));
        lipsync_spinStartPixel.getInsidePanel().add(lblStartPixel, new MTGridLayoutConstraint(1, 0, 3, 5));

        JLabel lblStopPixel = new JLabel("Stop Pixel");
        lblStopPixel.setFont(MTBeanConstants.fnt10);
        lipsync_spinStopPixel = new SpinButton(false,null,false,false,4, 12, 1, 5, 3, 7);
        pnlIn1.add(lipsync_spinStopPixel,new MTGridLayoutConstraint(2, 2, 1,2));
        lipsync_spinStopPixel.getInsidePanel().add(lblStopPixel, new MTGridLayoutConstraint(1, 1, 3, 5));

        lipsync_btnFull = new JButton("Full Screen");
        lipsync_btnFull.setFont(MTBeanConstants.fnt10);
        pnlIn1.add(lipsync_btnFull, new MTGridLayoutConstraint(0, 2, 1, 2));

        /*
        * add listeners
        */
        lipsync_spinStartLine.addRangeControlledListener(rangeListener);
        lipsync_spinStartPixel.addRangeControlledListener(rangeListener);
        lipsync_spinStopLine.addRangeControlledListener(rangeListener);
        lipsync_spinStopPixel.addRangeControlledListener(rangeListener);
        lipsync_btnFull.addActionListener(this);

    }//end setupLipsyncZone

    private void updateZone_Info_ls() {
        int x = getWorkingLipsyncFormat();
        if(x != -1){
            int[] mm = ZONE_DIM_BY_FORMAT[x];
            // Line spinners take their range from columns 0 and 2, pixel spinners from columns 1
            // and 3. Ranges are set before updateZone_ls pushes the current values.
            lipsync_spinStartLine.updateGui(mm[0],mm[2],1.0,1,0.0,null,true);
            lipsync_spinStopLine.updateGui(mm[0],mm[2],1.0,1,0.0,null,true);
            lipsync_spinStartPixel.updateGui(mm[1],mm[3],1.0,1,0.0,null,true);
            lipsync_spinStopPixel.updateGui(mm[1],mm[3],1.0,1,0.0,null,true);
            // setW_H takes lines first; the stored Dimension is width = pixels, height = lines.
            lipsync_zon1Model.setW_H(FORMAT_LINES[x], FORMAT_PIXELS[x]);
            updateZone_ls();
            refreshDisplayZone_ls();
        }
    }//end updateZone_Info_ls

    private void updateZone_ls() {
        int[] zoneCoord = lipsync_zones;
        // Does nothing until a zone has been received; spinners keep their previous values.
        if(zoneCoord != null){
            //start pixel
            lipsync_spinStartPixel.updateValue(zoneCoord[0]);
            //stop pixel
            lipsync_spinStopPixel.updateValue(zoneCoord[1]);
            //start line, stored one above the spinner value
            lipsync_spinStartLine.updateValue(zoneCoord[2]-1);
            //stop line, stored one above the spinner value
            lipsync_spinStopLine.updateValue(zoneCoord[3]-1);
        }
    }//end updateZone_ls

    private void refreshDisplayZone_ls() {
        lipsync_zon1Model.refresh();
        lipsync_pnlZon1.repaint();
    }//end refreshDisplayZone_ls

    /**
     * Errors are printed and not passed on to the caller.
     */
    private void sendProxyMessage(String paramName, Object val) {
        try {
            setParameter(paramName, "SET", val);
        } catch (Exception rex) {
            rex.printStackTrace();
        }
    }//end sendProxyMessage

    /**
     * Decodes JPEG bytes from the proxy. Returns null when there are no bytes or when reading or
     * decoding throws.
     */
    private Image getThumbnail() {
        try {
            byte[] b = (byte[]) proxy.getParameter("GET_TUMBNAIL");
            if (b == null) {
                return null;
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(b);
            JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(inputStream);
            BufferedImage srcImage = decoder.decodeAsBufferedImage();
            return srcImage;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    class RangeControlledListenerImpl implements RangeControlledListener {
        public int getLastReceivedValue(RangeControlledObject source) {
            return -1;
        }

        public void valueSelected(RangeControlledObject source, int value) {
            if (source == lipsync_spinStartLine) {
                //lipsync_zones[3] = stop line
                if (checkZoneRange(lipsync_zones[3], value + 1) && (lipsync_zones[3] > value) ) {
                    sendZone("ZoneLipsync1", value + 1, 2, lipsync_zones);
                }
            } else if (source == lipsync_spinStartPixel) {
                //lipsync_zones[1] = stop pixel
                if (checkZoneRange(lipsync_zones[1], value) && (lipsync_zones[1] > value) ) {
                    sendZone("ZoneLipsync1", value, 0, lipsync_zones);
                }
            } else if (source == lipsync_spinStopLine) {
                //lipsync_zones[2] = start line
                if (checkZoneRange(lipsync_zones[2], value + 1) && (value > lipsync_zones[2]) ) {
                    sendZone("ZoneLipsync1", value + 1, 3, lipsync_zones);
                }
            } else if (source == lipsync_spinStopPixel) {
                //lipsync_zones[0] = start pixel
                if (checkZoneRange(lipsync_zones[0], value) && (value > lipsync_zones[0]) ) {
                    sendZone("ZoneLipsync1", value, 1, lipsync_zones);
                }
            }
        }

        /**
         * Requires at least 10 between the two values in either direction. Example: stop 100 and
         * new start 95 gives 5, so the change is not sent.
         */
        private boolean checkZoneRange(int with, int nVal) {
            return Math.abs(nVal - with) >= 10;
        }

        /**
         * Sends a copy with one coordinate replaced, so lipsync_zones itself is not changed here.
         * The layout is [start pixel, stop pixel, start line, stop line].
         */
        private void sendZone(String key, int value, int coordIndex, int[] current){
            int[] newCoord = new int[4];
            System.arraycopy(current, 0, newCoord, 0, 4);
            newCoord[coordIndex] = value;
            sendProxyMessage(key, newCoord);
        }
    }//end RangeControlledListenerImpl

    private ZoneDisplayModelImpl_ls lipsync_zon1Model;
    private MultiZoneDisplay lipsync_pnlZon1;
    /**
     * Zone coordinates as {start pixel, stop pixel, start line, stop line}; null until a zone is
     * known.
     */
    private int[] lipsync_zones;
    private SpinButton lipsync_spinStartLine;
    private SpinButton lipsync_spinStartPixel;
    private SpinButton lipsync_spinStopLine;
    private SpinButton lipsync_spinStopPixel;
    private JButton lipsync_btnFull;
    static final int[][] ZONE_DIM_BY_FORMAT;
    static final int[] FORMAT_LINES;
    static final int[] FORMAT_PIXELS;
    /**
     * Model for the single lipsync zone. It is always displayed, never locked, and drawn in blue
     * over the device thumbnail.
     */
    class ZoneDisplayModelImpl_ls implements MultiZoneDisplayModel {

        Rectangle zone;
        Dimension vArea;
        boolean display = true;
        ZoneDisplayModelImpl_ls(){
            zone = new Rectangle();
        }
        /**
         * Rebuilds the rectangle from lipsync_zones. Width and height are stop minus start, e.g.
         * pixels 10..110 give width 100. Does nothing while no zone has been received.
         */
        synchronized void refresh(){
            if(lipsync_zones != null){
                zone.x = lipsync_zones[0];
                zone.y = lipsync_zones[2];
                zone.width = lipsync_zones[1] - lipsync_zones[0];
                zone.height = lipsync_zones[3] - lipsync_zones[2];
                display = isDisplayZone(0);
            }
        }

        synchronized void setW_H(int lines,int cols){
            vArea = new Dimension(cols,lines);
        }

        public synchronized Dimension getViewerArea() {
            return vArea;
        }

        public synchronized Rectangle getZone(int z) {
            return zone;
        }

        public synchronized int getZoneCount() {
            return 1;
        }

        /**
         * Converts a dragged rectangle back to the zone layout. Example: x=10, width=100, y=20,
         * height=50 gives {10, 110, 20, 70}.
         */
        public synchronized void setZone(int zone, Rectangle rect) {
            int[] coord = new int[4];
            coord[0] = rect.x;
            coord[1] = rect.x + rect.width;
            coord[2] = rect.y;
            coord[3] = rect.y + rect.height;

            sendProxyMessage("ZoneLipsync1",coord);
        }

        public synchronized boolean isDisplayZone(int zone) {
            return true;
        }

        public synchronized boolean isZoneLocked(int zone) {
            return false;
        }

        public synchronized boolean isDisplayAll() {
            return true;
        }

        public java.awt.Image getBackgroundImage() {
            return getThumbnail();
        }

        public void setSelectedZone(int zone, boolean selected) {
        }

        public void setMovedZone(int zone, Rectangle r) {
        }

        public Color getZoneColor(int zone) {
            return Color.BLUE;
        }
    }//end ZoneDisplayModelImpl_ls
    RangeControlledListener rangeListener;

    JButton btnAFDPreset;
    static private HashMap mapImages;
    protected int videoFormat;

    protected int afdValue;
    protected int afdOut;
    private int afdMode;
    protected int afdStatusValue;
    protected int idxImage1;
    protected JTextField txtAFDValue;

    protected int idxImage2;
    protected JLabel lblAFD;
}
