package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.event.ActionListener;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Configuration panel whose Status tab shows, for each of two inputs, an enable check box and
 * status labels per AES stream. Only two AES streams per input are built unless is4Aes is set.
 */
public class DCO1781_99 extends MultiMenuCollapsablePanel 
implements DCO17x1_0099Interface, SelectionListener, ActionListener, CustomizedTextProvider,
        OptionPanelListener, BeanValueChangeListener, AudioScaleControlParent {

    /** True when the AES3 and AES4 inputs are shown */
    protected boolean is4Aes;

    /** Label for status display */
    private JLabel[] lblPcm;
    /**
     * One entry per input and AES stream, at index input * 4 + aes; for example, input 2, AES3 is
     * index 6. Slots for AES3 and AES4 stay null when is4Aes is false.
     */
    private JLabel[] lblAesStatus;
    private JLabel[] lblMDStatus;
    private JLabel[] lblMDDialnorm;

    /**
     * Builds the Status tab. is4Aes must be set before this runs, because it decides which AES
     * rows and labels are created. Calling it again replaces every label array, so labels built
     * earlier are no longer referenced.
     */
    private void setupStatusPanel() throws Exception {
        JPanel pnl = insertTab(5, "Status", 10, 10);
        JPanel pnl2;

        JPanel pnlStatus = new JPanel();
        pnl.add(pnlStatus, new MTGridLayoutConstraint(1, 0, 8, 10));
        pnlStatus.setUI(new StatusPanelUI());
        // 13 rows by 7 columns. Row 0 holds the input headers. Each AES stream takes three rows
        // starting at 1, 4, 7 and 10. Columns 1 to 3 belong to Input 1 and columns 4 to 6 to Input
        // 2.
        pnlStatus.setLayout(new MTGridLayout(13, 7));

        // Stream names sit on the middle row of their three-row band (2, 5, 8, 11) in column 0.
        JLabel lbl = new JLabel("  AES1");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));
        lbl = new JLabel("  AES2");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 1));

        if (is4Aes) {
            lbl = new JLabel("  AES3");
            pnlStatus.add(lbl, new MTGridLayoutConstraint(8, 0, 1, 1));
            lbl = new JLabel("  AES4");
            pnlStatus.add(lbl, new MTGridLayoutConstraint(11, 0, 1, 1));
        }

        // Input header spans the three Input 1 columns, with "Enable" over the check box column
        // and "Status" over the two status columns.
        JPanel pnlTopIn1 = new JPanel();
        pnlTopIn1.setOpaque(false);
        pnlStatus.add(pnlTopIn1, new MTGridLayoutConstraint(0, 1, 1, 3));
        pnlTopIn1.setLayout(new MTGridLayout(2, 3));
        lbl = new JLabel("Input 1");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
        lbl = createLabel(0, JLabel.LEFT);
        lbl.setText("Enable");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lbl = createLabel(0, JLabel.LEFT);
        lbl.setText("Status");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(1, 1, 1, 2));

        pnlTopIn1 = new JPanel();
        pnlTopIn1.setOpaque(false);
        pnlStatus.add(pnlTopIn1, new MTGridLayoutConstraint(0, 4, 1, 3));
        pnlTopIn1.setLayout(new MTGridLayout(2, 3));
        lbl = new JLabel("Input 2");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
        lbl = createLabel(0, JLabel.LEFT);
        lbl.setText("Enable");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
        lbl = createLabel(0, JLabel.LEFT);
        lbl.setText("Status");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTopIn1.add(lbl, new MTGridLayoutConstraint(1, 1, 1, 2));

        // AES_ENABLED indices 0 to 3 are Input 1, AES1 to AES4. Indices 4 to 7 are Input 2 in the
        // same order. Each box goes in its stream's middle row.
        MTCheckBox ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[0], AES_ENABLED_INFO[0], 2, 1, 1, 1,
            2));
        ch.setTextVisible(false);
        ch.setFramed(false);
        ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[1], AES_ENABLED_INFO[1], 5, 1, 1, 1,
            2));
        ch.setTextVisible(false);
        ch.setFramed(false);
        if (is4Aes) {
            ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[2], AES_ENABLED_INFO[2], 8, 1, 1, 1,
                2));
            ch.setTextVisible(false);
            ch.setFramed(false);
            ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[3], AES_ENABLED_INFO[3], 11, 1, 1, 1,
                2));
            ch.setTextVisible(false);
            ch.setFramed(false);
        }

        ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[4], AES_ENABLED_INFO[4], 2, 4, 1, 1,
            2));
        ch.setTextVisible(false);
        ch.setFramed(false);
        ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[5], AES_ENABLED_INFO[5], 5, 4, 1, 1,
            2));
        ch.setTextVisible(false);
        ch.setFramed(false);
        if (is4Aes) {
            ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[6], AES_ENABLED_INFO[6], 8, 4, 1, 1,
                2));
            ch.setTextVisible(false);
            ch.setFramed(false);
            ch = ((MTCheckBox) insertItem(pnlStatus, AES_ENABLED[7], AES_ENABLED_INFO[7], 11, 4, 1, 1,
                2));
            ch.setTextVisible(false);
            ch.setFramed(false);
        }

        // Sized for four streams even when only two are built, so indices stay fixed. Code reading
        // these arrays has to allow null for AES3 and AES4.
        lblPcm = new JLabel[16];
        lblAesStatus = new JLabel[8];
        lblMDStatus = new JLabel[8];
        lblMDDialnorm = new JLabel[8];

        // One 20 by 21 sub-grid per input and stream, covering rows 1 to 3 and columns 2 to 3 of
        // the status grid. Inside it, the two PCM labels share rows 1 to 3 side by side in columns
        // 1 to 9 and 11 to 19. AES status, MD status and MD dialnorm fill rows 5, 9 and 14, each
        // three rows tall and 19 columns wide.
        pnl2 = new JPanel();
        pnl2.setOpaque(false);
        pnlStatus.add(pnl2, new MTGridLayoutConstraint(1, 2, 3, 2));
        pnl2.setLayout(new MTGridLayout(20, 21));

        // lblPcm holds two labels per stream, at index input * 8 + aes * 2 and the next one up;
        // for example, input 2, AES1 uses 8 and 9.
        lblPcm[0] = createLabelStatus();
        pnl2.add(lblPcm[0], new MTGridLayoutConstraint(1, 1, 3, 9));
        lblPcm[1] = createLabelStatus();
        pnl2.add(lblPcm[1], new MTGridLayoutConstraint(1, 11, 3, 9));
        lblAesStatus[0] = createLabelStatus();
        pnl2.add(lblAesStatus[0], new MTGridLayoutConstraint(5, 1, 3, 19));
        lblMDStatus[0] = createLabelStatus();
        pnl2.add(lblMDStatus[0], new MTGridLayoutConstraint(9, 1, 3, 19));
        lblMDDialnorm[0] = createLabelStatus();
        pnl2.add(lblMDDialnorm[0], new MTGridLayoutConstraint(14, 1, 3, 19));

        pnl2 = new JPanel();
        pnl2.setOpaque(false);
        pnlStatus.add(pnl2, new MTGridLayoutConstraint(4, 2, 3, 2));
        pnl2.setLayout(new MTGridLayout(20, 21));

        lblPcm[2] = createLabelStatus();
        pnl2.add(lblPcm[2], new MTGridLayoutConstraint(1, 1, 3, 9));
        lblPcm[3] = createLabelStatus();
        pnl2.add(lblPcm[3], new MTGridLayoutConstraint(1, 11, 3, 9));
        lblAesStatus[1] = createLabelStatus();
        pnl2.add(lblAesStatus[1], new MTGridLayoutConstraint(5, 1, 3, 19));
        lblMDStatus[1] = createLabelStatus();
        pnl2.add(lblMDStatus[1], new MTGridLayoutConstraint(9, 1, 3, 19));
        lblMDDialnorm[1] = createLabelStatus();
        pnl2.add(lblMDDialnorm[1], new MTGridLayoutConstraint(14, 1, 3, 19));

        // Skipped for two-stream units, which leaves lblPcm[4..7] and index 2 to 3 of the other
        // arrays null.
        if (is4Aes) {
            pnl2 = new JPanel();
            pnl2.setOpaque(false);
            pnlStatus.add(pnl2, new MTGridLayoutConstraint(7, 2, 3, 2));
            pnl2.setLayout(new MTGridLayout(20, 21));

            lblPcm[4] = createLabelStatus();
            pnl2.add(lblPcm[4], new MTGridLayoutConstraint(1, 1, 3, 9));
            lblPcm[5] = createLabelStatus();
            pnl2.add(lblPcm[5], new MTGridLayoutConstraint(1, 11, 3, 9));
            lblAesStatus[2] = createLabelStatus();
            pnl2.add(lblAesStatus[2], new MTGridLayoutConstraint(5, 1, 3, 19));
            lblMDStatus[2] = createLabelStatus();
            pnl2.add(lblMDStatus[2], new MTGridLayoutConstraint(9, 1, 3, 19));
            lblMDDialnorm[2] = createLabelStatus();
            pnl2.add(lblMDDialnorm[2], new MTGridLayoutConstraint(14, 1, 3, 19));

            pnl2 = new JPanel();
            pnl2.setOpaque(false);
            pnlStatus.add(pnl2, new MTGridLayoutConstraint(10, 2, 3, 2));
            pnl2.setLayout(new MTGridLayout(20, 21));

            lblPcm[6] = createLabelStatus();
            pnl2.add(lblPcm[6], new MTGridLayoutConstraint(1, 1, 3, 9));
            lblPcm[7] = createLabelStatus();
            pnl2.add(lblPcm[7], new MTGridLayoutConstraint(1, 11, 3, 9));
            lblAesStatus[3] = createLabelStatus();
            pnl2.add(lblAesStatus[3], new MTGridLayoutConstraint(5, 1, 3, 19));
            lblMDStatus[3] = createLabelStatus();
            pnl2.add(lblMDStatus[3], new MTGridLayoutConstraint(9, 1, 3, 19));
            lblMDDialnorm[3] = createLabelStatus();
            pnl2.add(lblMDDialnorm[3], new MTGridLayoutConstraint(14, 1, 3, 19));
        }

        // Input 2 repeats the layout in columns 5 to 6, using the upper half of each array.
        pnl2 = new JPanel();
        pnl2.setOpaque(false);
        pnlStatus.add(pnl2, new MTGridLayoutConstraint(1, 5, 3, 2));
        pnl2.setLayout(new MTGridLayout(20, 21));

        lblPcm[8] = createLabelStatus();
        pnl2.add(lblPcm[8], new MTGridLayoutConstraint(1, 1, 3, 9));
        lblPcm[9] = createLabelStatus();
        pnl2.add(lblPcm[9], new MTGridLayoutConstraint(1, 11, 3, 9));
        lblAesStatus[4] = createLabelStatus();
        pnl2.add(lblAesStatus[4], new MTGridLayoutConstraint(5, 1, 3, 19));
        lblMDStatus[4] = createLabelStatus();
        pnl2.add(lblMDStatus[4], new MTGridLayoutConstraint(9, 1, 3, 19));
        lblMDDialnorm[4] = createLabelStatus();
        pnl2.add(lblMDDialnorm[4], new MTGridLayoutConstraint(14, 1, 3, 19));

        pnl2 = new JPanel();
        pnl2.setOpaque(false);
        pnlStatus.add(pnl2, new MTGridLayoutConstraint(4, 5, 3, 2));
        pnl2.setLayout(new MTGridLayout(20, 21));

        lblPcm[10] = createLabelStatus();
        pnl2.add(lblPcm[10], new MTGridLayoutConstraint(1, 1, 3, 9));
        lblPcm[11] = createLabelStatus();
        pnl2.add(lblPcm[11], new MTGridLayoutConstraint(1, 11, 3, 9));
        lblAesStatus[5] = createLabelStatus();
        pnl2.add(lblAesStatus[5], new MTGridLayoutConstraint(5, 1, 3, 19));
        lblMDStatus[5] = createLabelStatus();
        pnl2.add(lblMDStatus[5], new MTGridLayoutConstraint(9, 1, 3, 19));
        lblMDDialnorm[5] = createLabelStatus();
        pnl2.add(lblMDDialnorm[5], new MTGridLayoutConstraint(14, 1, 3, 19));

        if (is4Aes) {
            pnl2 = new JPanel();
            pnl2.setOpaque(false);
            pnlStatus.add(pnl2, new MTGridLayoutConstraint(7, 5, 3, 2));
            pnl2.setLayout(new MTGridLayout(20, 21));

            lblPcm[12] = createLabelStatus();
            pnl2.add(lblPcm[12], new MTGridLayoutConstraint(1, 1, 3, 9));
            lblPcm[13] = createLabelStatus();
            pnl2.add(lblPcm[13], new MTGridLayoutConstraint(1, 11, 3, 9));
            lblAesStatus[6] = createLabelStatus();
            pnl2.add(lblAesStatus[6], new MTGridLayoutConstraint(5, 1, 3, 19));
            lblMDStatus[6] = createLabelStatus();
            pnl2.add(lblMDStatus[6], new MTGridLayoutConstraint(9, 1, 3, 19));
            lblMDDialnorm[6] = createLabelStatus();
            pnl2.add(lblMDDialnorm[6], new MTGridLayoutConstraint(14, 1, 3, 19));

            pnl2 = new JPanel();
            pnl2.setOpaque(false);
            pnlStatus.add(pnl2, new MTGridLayoutConstraint(10, 5, 3, 2));
            pnl2.setLayout(new MTGridLayout(20, 21));

            lblPcm[14] = createLabelStatus();
            pnl2.add(lblPcm[14], new MTGridLayoutConstraint(1, 1, 3, 9));
            lblPcm[15] = createLabelStatus();
            pnl2.add(lblPcm[15], new MTGridLayoutConstraint(1, 11, 3, 9));
            lblAesStatus[7] = createLabelStatus();
            pnl2.add(lblAesStatus[7], new MTGridLayoutConstraint(5, 1, 3, 19));
            lblMDStatus[7] = createLabelStatus();
            pnl2.add(lblMDStatus[7], new MTGridLayoutConstraint(9, 1, 3, 19));
            lblMDDialnorm[7] = createLabelStatus();
            pnl2.add(lblMDDialnorm[7], new MTGridLayoutConstraint(14, 1, 3, 19));
        }

    }

}
