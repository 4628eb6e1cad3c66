/*
 * Shows a description label beside a status text whose background panel is coloured by state.
 * processAllData reads the status-info parameter and fills labels (messages) and colors side by
 * side from its entries. It also sets the description label to the info name and then reads the
 * value parameter. processUpdate rereads only the value, whose Integer is the index into both
 * arrays. Changing the font, the frame or the cell counts rebuilds the whole tree: an optional
 * titled frame around a grid row holding the description and the coloured status cell.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MTStatusLabel extends ProxyProcessorImplPanel {

    public static final int LEFT = JLabel.LEFT;
    public static final int RIGHT = JLabel.RIGHT;
    public static final int CENTER = JLabel.CENTER;
    /**
     * Horizontal alignment of the status text. setHPosition accepts only LEFT, RIGHT or CENTER.
     */
    private int position = LEFT;
    private Font fnt = MTBeanConstants.fnt10;

    private JLabel lblStatus;
    private JLabel lblDescription;

    public MTStatusLabel() {
        initComponents();
    }

    public void setHPosition(int x) {
        // Any other value is ignored and the alignment stays as it was.
        if (x == LEFT || x == RIGHT || x == CENTER) {
            position = x;
            lblStatus.setHorizontalAlignment(position);
        }
    }

    /**
     * Both labels read fnt when they are created, so a font change needs a full rebuild.
     */
    public void setFont_V(Font f) {
        fnt = f;

        initComponents();
    }

    private void initComponents() {
        // The rebuild replaces every child. The new status label stays empty until the next
        // updateLabel.
        this.removeAll();

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // The framed version gets nonzero insets, and updateTitle gives it a titled border.
        if (isFramed) {
            outInsetPanel = new InsetPanel(15, 5, 10, 5);
        } else {
            outInsetPanel = new InsetPanel(0, 0, 0, 0);
        }
        outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
        this.add(outInsetPanel);

        JPanel contents = new JPanel();
        outInsetPanel.add(contents);

        // This call must come after outInsetPanel is created, because updateTitle sets that
        // panel's border.
        updateTitle();

        lblDescription = new JLabel();
        lblDescription.setFont(fnt);
        lblDescription.setHorizontalAlignment(LEFT);

        lblStatus = new JLabel();
        lblStatus.setFont(fnt);
        lblStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));

        contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));

        InsetPanel insetPanel = new InsetPanel(0, 1, 0, 1);

        // The grid has cellsForLabel + cellsForRLabel columns. With the defaults 0 and 1, the
        // description gets no cells and the status fills the only column.
        insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForRLabel));
        contents.add(insetPanel);

        insetPanel.add(lblDescription, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));

        // coloredPanel is kept in a field so that updateLabel can set the background behind the
        // status text.
        coloredPanel = new JPanel();
        coloredPanel.setLayout(new BorderLayout());

        coloredPanel.add(lblStatus);
        insetPanel.add(coloredPanel, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForRLabel));
    }

    private void updateTitle() {
        if (!isFramed) {
            return;
        }
        String t = "";
        // A null or blank title gives an empty string. Otherwise the trimmed title is padded with
        // one space on each side, so "Pump" becomes " Pump ".
        if (title != null && title.trim().length() != 0) {
            t = " " + title.trim() + " ";
        }

        outInsetPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                t,
                TitledBorder.LEADING,
                TitledBorder.TOP,
                MTBeanConstants.fnt10,
                MetalLookAndFeel.getControlTextColor()
        ));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) throws PropertyVetoException {
        String oldTitle = this.title;
        fireVetoableChange("title", oldTitle, title);
        this.title = title;
        // The border is redrawn before the listeners hear about the change.
        updateTitle();
        firePropertyChange("title", oldTitle, title);
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) throws PropertyVetoException {
        String oldDescription = this.description;
        fireVetoableChange("description", oldDescription, description);
        this.description = description;
        firePropertyChange("description", oldDescription, description);
        lblStatus.setText(description);
    }

    /**
     * @return the paramID
     */
    public String getParamID() {
        return paramID;
    }

    /**
     * @param paramID
     *            the paramID to set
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
     * @param paramIDStatusInfo
     *            the paramIDStatusInfo to set
     */
    public void setParamIDInfo(String paramIDStatusInfo) throws PropertyVetoException {
        String oldParamIDStatusInfo = this.paramIDStatusInfo;
        fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
        this.paramIDStatusInfo = paramIDStatusInfo;
        firePropertyChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
    }

    /**
     * @return the labels
     */
    public String[] getLabels() {
        return labels;
    }

    /**
     * @param labels
     *            the labels to set
     */
    public void setLabels(String[] labels) throws PropertyVetoException {
        String[] oldLabels = this.labels;
        fireVetoableChange("labels", oldLabels, labels);
        this.labels = labels;
        firePropertyChange("labels", oldLabels, labels);
    }

    /**
     * @return the isFramed
     */
    public boolean isFramed() {
        return isFramed;
    }

    /**
     * @param isFramed
     *            the isFramed to set
     */
    public void setFramed(boolean isFramed) throws PropertyVetoException {
        boolean oldIsFramed = this.isFramed;
        fireVetoableChange("isFramed", oldIsFramed, isFramed);
        this.isFramed = isFramed;
        // The flags are boxed for firePropertyChange. The rebuild then adds or drops the frame.
        firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
        initComponents();
    }

    /**
     * The two counts give the grid columns for the description and for the coloured status cell.
     */
    public void setCellsForComponents(int forLabel, int forRLabel) {
        cellsForLabel = forLabel;
        cellsForRLabel = forRLabel;
        initComponents();
    }

    private void updateValue() {
        MTParameter param = null;
        try {
            param = (MTParameter) proxy.getParameter(paramID);
            // type 1 carries an Integer value
            if (param != null && param.getType() == 1) {
                int x = ((Integer) param.getValue()).intValue();
                // This guard keeps updateLabel inside labels. With the defaults, a value of 1
                // shows "ERROR" on red, and a value of 2 is ignored.
                if (x < labels.length) {
                    index = x;
                    updateLabel();
                }
            }
        } catch (RemoteException ex) {
        }

    }

    private void updateAll() {
        MTParameter param = null;
        try {
            param = (MTParameter) proxy.getParameter(paramIDStatusInfo);
            // type 23 carries an MTStatusInfo value
            if (param != null && param.getType() == 23) {
                theInfo = (MTStatusInfo) param.getValue();
                lblDescription.setText(theInfo.name);
                description = theInfo.name;
                // Both arrays are rebuilt at the same length, so an index valid for one is valid
                // for the other.
                labels = new String[theInfo.status.length];
                colors = new int[theInfo.status.length];

                for (int i = 0; i < theInfo.status.length; i++) {
                    labels[i] = theInfo.status[i].message;
                    colors[i] = theInfo.status[i].status;
                }
            }
            // The value is reread even when the info parameter is missing, in which case it uses
            // the labels already held.
            updateValue();
        } catch (RemoteException ex) {
        }
    }

    private void updateLabel() {
        lblStatus.setText(labels[index]);

        // colors can be shorter than labels after setLabels, so the colour is only applied for an
        // index inside colors. Codes -1 and 0 give the neutral grey, 1 green, 2 yellow and 3 red.
        // Other codes keep the previous background.
        if (index < colors.length) switch (colors[index]) {
            case -1:
                coloredPanel.setBackground(def);
                break;
            case 0:
                coloredPanel.setBackground(def);
                break;
            case 1:
                coloredPanel.setBackground(Color.green);
                break;
            case 2:
                coloredPanel.setBackground(Color.yellow);
                break;
            case 3:
                coloredPanel.setBackground(Color.red);
                break;

        }
    }

    public boolean isProxyRequired() {
        return true;
    }

    public void processAllData() {
        // updateAll reads the value itself at the end, so this one call refreshes everything.
        updateAll();
    }

    public void processUpdate(String paramName) {
        // The parameter name is ignored: every update rereads the value.
        updateValue();
    }
    /**
     * The default states are index 0 "OK" on green and index 1 "ERROR" on red.
     */
    private String[] labels = {
        "OK",
        "ERROR"
    };
    private int[] colors = {
        1,
        3
    };
    private int index;
    private String paramID = "STATUSVAL";
    private String paramIDStatusInfo = "STATUSINFO";
    /**
     * Neutral grey (RGB 204, 204, 204) used for codes -1 and 0.
     */
    private Color def = new Color(204, 204, 204);
    private MTStatusInfo theInfo;
    private String description = "Status";
    /**
     * Column counts for the grid row. Being package-private, they can also be set directly by
     * classes in the same package, bypassing the rebuild.
     */
    int cellsForLabel = 0;
    int cellsForRLabel = 1;
    private boolean isFramed = false;
    private String title = null;
    private InsetPanel outInsetPanel;
    private JPanel coloredPanel;
    private boolean beanEnabled = true;

    public void killIt() {
    }

    public void setBeanEnabled(boolean t) {
        beanEnabled = t;

        // Enabling reloads all data before the labels are enabled again.
        if (beanEnabled) {
            this.processAllData();
        }
        lblStatus.setEnabled(t);
        lblDescription.setEnabled(t);
    }
}
