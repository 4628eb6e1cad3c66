/*
 * Shows a status lamp: a description label next to an icon that is gray, green, yellow or red
 * depending on a state code. Through the proxy, processAllData first reads the status-info
 * parameter, which gives the name and one colour code per state. It then reads the value
 * parameter, whose Integer picks the current state index. processUpdate rereads only the value.
 * The colors array and index are shared between updateAllData, updateValue and updateImage. Each
 * layout setter rebuilds both labels in a one-row MTGridLayout, split into cellsForLabel and
 * cellsForImage columns.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class MTOneImageStatus extends ProxyProcessorImplPanel {

	private static final long serialVersionUID = -4461401069041134156L;

	private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblImage;
    
    /**
     * These constants reuse JLabel's horizontal alignment values, so they can be passed straight
     * to setCellsForComponents and setImageAlignment.
     */
    public static final int ALIGN_LEFT = JLabel.LEFT;
    public static final int ALIGN_RIGHT = JLabel.RIGHT;
    public static final int ALIGN_CENTER = JLabel.CENTER;

    private String description;

    /**
     * Key of the parameter whose Integer value selects the current state index.
     */
    private String paramID = "STATUSVAL";
    /**
     * Key of the parameter holding an MTStatusInfo, which supplies the name and the colour codes.
     */
    private String paramIDStatusInfo = "STATUSINFO";

    private ImageIcon gray;
    private ImageIcon green;
    private ImageIcon yellow;
    private ImageIcon red;

    private MTStatusInfo theInfo;

    /**
     * Colour code for each state index. The status info replaces it. The default maps index 0 to
     * green (1) and index 1 to red (3).
     */
    private int[] colors = {
        1,
        3
    };

    /**
     * Index into colors. It starts at 0 and changes only when updateValue reads a value below
     * colors.length.
     */
    private int index;
    private boolean beanEnabled = true;

    private boolean showImageOnly = false;
    private boolean showImageFirst = false;
    /**
     * Becomes true once setDescription is called. From then on, updateAllData no longer copies the
     * info name into the description.
     */
    private boolean isSetDescription = false;
    /**
     * The grid has cellsForLabel + cellsForImage columns. With the defaults 3 and 1 that makes
     * four columns: the label takes three of them and the image the last one.
     */
    private int cellsForLabel = 3;
    private int cellsForImage = 1;
    
    private int labelAlignement = ALIGN_LEFT;
    private int imageAlignement = ALIGN_CENTER;
    
    /**
     * Width of the empty border on the side of the description that faces the image.
     */
    private int imageTextGap;   

    /** Creates new form MTOneImageStatus */
    public MTOneImageStatus() {
        initComponents();

        // Each icon is loaded from a classpath resource next to the classes.
        gray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
        green = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif"));
        yellow = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/yellow.gif"));
        red = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif"));
        
        lblImage.setIcon(green);
    }

    private void initComponents() {
        // Every layout setter calls this, so it discards both labels and builds new ones. A new
        // description label shows the current description, or the text "Name:" when there is none.
        this.removeAll();
        
        lblDescription = new JLabel();
        lblImage = new JLabel();

        // A new layout is installed each time, so changed cell counts take effect on rebuild.
        this.setLayout(new MTGridLayout(1, cellsForLabel + cellsForImage));
        if (!showImageOnly) {
            lblDescription.setText(description != null ? description : "Name:");
            lblDescription.setHorizontalAlignment(labelAlignement);
            lblDescription.setFont(MTBeanConstants.fnt10);
            lblDescription.setMaximumSize(new Dimension(1000, 20));
            lblDescription.setPreferredSize(new Dimension(1000, 20));
            
            // With the image first, the label starts after the image's cells. Otherwise it starts
            // at column 0.
            if (showImageFirst) {
                // The gap goes on the left when the image comes first and on the right otherwise,
                // so it always sits between text and icon.
                lblDescription.setBorder(new EmptyBorder(0, imageTextGap, 0, 0));
                this.add(lblDescription, new MTGridLayoutConstraint(0, cellsForImage, 1, cellsForLabel));
            } else {
                lblDescription.setBorder(new EmptyBorder(0, 0, 0, imageTextGap));
            	this.add(lblDescription, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
            }
        }
        
        lblImage.setHorizontalAlignment(imageAlignement);
        // The image cell is fixed at 15x25 for preferred, minimum and maximum size.
        lblImage.setPreferredSize(new Dimension(15,25));
        lblImage.setMinimumSize(new Dimension(15,25));
        lblImage.setMaximumSize(new Dimension(15,25));
        
        lblImage.setOpaque(false);
        
        if (showImageOnly) {
        	// In image-only mode the icon spans every column, since no label is added.
        	this.add(lblImage, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel + cellsForImage));
        } else if (showImageFirst) {
            this.add(lblImage, new MTGridLayoutConstraint(0, 0, 1, cellsForImage));        	
        } else {
            this.add(lblImage, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForImage));
        }

        JLabel lbl = new JLabel();
        lbl.setPreferredSize(new Dimension(5,25));
        lbl.setMinimumSize(new Dimension(5,25));
        lbl.setMaximumSize(new Dimension(5,25));
         
        // The image label is new, so the icon for the current index has to be applied again.
        updateImage();
    }
    
    public void setImageLabelGap(int gap) {
    	imageTextGap = gap;
    	initComponents();
    }

    public void setShowImageOnly(boolean b)
    {
    	showImageOnly = b;
    	initComponents();
    }
    
    public void setShowImageFirst(boolean b) {
        showImageFirst = b;
    	initComponents();
    }

    /**
     * A label count of zero switches on image-only mode. A nonzero count does not switch it off
     * again.
     */
    public void setCellsForComponents(int forLabel, int forImage) {
        cellsForLabel = forLabel;
        
        if (cellsForLabel == 0) {
        	showImageOnly = true;
        }
        
        cellsForImage = forImage;
    	initComponents();    	
    }

    /**
     * Same as the two-argument form, but it also stores both alignments before the rebuild.
     */
    public void setCellsForComponents(int cellsLabel, int cellsImage, int alignLabel, int alignImage) {
        cellsForLabel = cellsLabel;
        
        if (cellsForLabel == 0) {
        	showImageOnly = true;
        }
        
        cellsForImage = cellsImage;
        
        labelAlignement = alignLabel;
        imageAlignement = alignImage;
        
    	initComponents();    	
    }
    
    public void setImageAlignment(int alignImage) {
    		imageAlignement = alignImage;
    		
    		initComponents();
    }
    
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) throws PropertyVetoException {
        // Marks the description as set by the user, so later status-info reads leave it alone.
        isSetDescription = true;
        String oldDescription = this.description;
        // A listener veto throws PropertyVetoException before the field or the label changes.
        fireVetoableChange("description", oldDescription, description);
        this.description = description;
        firePropertyChange("description", oldDescription, description);
        lblDescription.setText(description);
    }

    /**
     * @return the paramID
     */
    public String getParamID() {
        return paramID;
    }

    /**
     * @param paramID the paramID to set
     */
    public void setParamID(String paramID) throws PropertyVetoException {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
    }

    /**
     * @return the paramIDStatusInfo
     */
    public String getParamIDInfo() {
        return paramIDStatusInfo;
    }

    /**
     * @param paramIDStatusInfo the paramIDStatusInfo to set
     */
    public void setParamIDInfo(String paramIDStatusInfo) throws PropertyVetoException {
        String oldParamIDStatusInfo = this.paramIDStatusInfo;
        fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
        this.paramIDStatusInfo = paramIDStatusInfo;
        firePropertyChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
    }

    private void updateAllData() {
        MTParameter param = null;
        try {
            // A RemoteException is swallowed below, which keeps the previous name and colours.
            param = (MTParameter) proxy.getParameter(paramIDStatusInfo);
            if (param == null)
            	return;
            
            // type 23 carries an MTStatusInfo value
            if (param.getType() == 23) {
                theInfo = (MTStatusInfo) param.getValue();

                if (!isSetDescription) {
                	description = theInfo.name;
                    lblDescription.setText(description);
                }

                // One colour is stored per status entry, in order, so value i selects
                // theInfo.status[i].
                colors = new int[theInfo.status.length];
                for (int i = 0; i < theInfo.status.length; i++) {
                    colors[i] = theInfo.status[i].status;
                }

                // The description follows the enabled flag of the status-info parameter.
                lblDescription.setEnabled(param.isEnabled());
            }
        } catch (RemoteException ex) {
        }

    }

    private void updateValue() {
        MTParameter param = null;
        try {
            param = (MTParameter) proxy.getParameter(paramID);
            if (param == null)
            	return;

            // type 1 carries an Integer value
            if (param.getType() == 1) {
                int x = ((Integer) param.getValue()).intValue();
                // This guard keeps updateImage inside the array. With the default {1, 3}, a value
                // of 1 shows red and a value of 2 is ignored.
                if (x < colors.length) {
                    index = x;
                    updateImage();
                }
            }
        } catch (RemoteException ex) {
        }

    }

    private void updateImage() {
        // Codes -1 and 0 show gray, 1 green, 2 yellow and 3 red. Any other code leaves the current
        // icon in place.
        switch (colors[index]) {
            case -1:
                lblImage.setIcon(gray);
                break;
            case 0:
                lblImage.setIcon(gray);
                break;
            case 1:
                lblImage.setIcon(green);
                break;
            case 2:
                lblImage.setIcon(yellow);
                break;
            case 3:
                lblImage.setIcon(red);
                break;

        }
    }

    @Override
    public boolean isProxyRequired() {
        return true;
    }

    @Override
    public void processAllData() {
        // The info is read first, so colors already has its new length when updateValue checks the
        // index.
        updateAllData();
        updateValue();
    }

    @Override
    public void processUpdate(String id) {
        // The id is ignored: every update rereads the value parameter only.
        updateValue();
    }

    @Override
    public void killIt() {
    }

    public void setBeanEnabled(boolean t) {
        beanEnabled = t;

        if (beanEnabled) {
            // Enabling reloads all data before the labels are enabled again.
            this.processAllData();
        }
        
        lblDescription.setEnabled(t);
        lblImage.setEnabled(t);
    }

}
