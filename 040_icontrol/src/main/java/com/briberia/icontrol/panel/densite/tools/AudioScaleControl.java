/*
 * Swing panel that edits one AudioScaleModel: a type combo selects the scale, two combos set its
 * lower and upper zone limits, three buttons open color choosers for the bottom, middle and upper
 * zone colors, and two combos set the overload cursor positions. Each user edit is written to the
 * model for the current scaleIdx, and then the AudioScaleControlParent is asked to refreshScale.
 * Picking another type reloads the zone, color and overload controls from the model and reports
 * the new index through setAudioScaleIndex. The localChange and localOvldChange flags mark when
 * the code itself is repopulating the combos, so itemStateChanged does not write those selections
 * back to the model.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.audioscale.AudioScaleModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * Acts as its own item and action listener, so every control event arrives in itemStateChanged or
 * actionPerformed and is routed by comparing the event source with these fields.
 */
public class AudioScaleControl extends JPanel implements ItemListener, ActionListener {
    private static final Logger log = Logger.getLogger(AudioScaleControl.class);
    /**
     * Receives the refresh and scale index notifications; cleanUp sets it to null.
     */
    AudioScaleControlParent	scaleParent;

    JComboBox	cmbAudioScales;

    JComboBox	cmbAS_Zone1;
    JComboBox	cmbAS_Zone2;			// those are consecutive Zones

    JComboBox	cmbOvld1;
    JComboBox	cmbOvld2;

    JButton		btnUp;
    JButton		btnMiddle;
    JButton		btnBottom;
    AudioScaleModel asm;
    /**
     * Model scale index passed to every asm call; 0 and 1 use the digital value list, 2 and 3 the
     * analog list, 4 the VU list. In peakOnly mode it can differ from the type combo index.
     */
    int			scaleIdx;
    /**
     * Last accepted zone combo indices; updateZone reverts a rejected selection to them.
     */
    int			idxcmb1 = 0;
    int			idxcmb2 = 0;
    /**
     * Overload combo indices, which are also the values the model stores for each cursor.
     */
    int			idxOvld1 = 0;
    int			idxOvld2 = 0;
    /**
     * Set while the code itself fills or reverts combos, so the item events this fires are ignored
     * instead of being written to the model.
     */
    boolean		localChange, localOvldChange;
    /**
     * When true, only three of the model's scale titles are offered; see the index mapping in
     * itemStateChanged.
     */
    boolean		peakOnly;

    public AudioScaleControl(AudioScaleModel asm, AudioScaleControlParent scaleParent) {
        this(asm, scaleParent, false);
    }

    public AudioScaleControl(AudioScaleModel asm, AudioScaleControlParent scaleParent, boolean peakOnly) {
        this.asm = asm;
        this.scaleParent = scaleParent;
        this.peakOnly = peakOnly;
        init();
    }

    /**
     * Detaches the parent and removes this listener from the zone, color and overload controls;
     * the type combo keeps its listener.
     */
    public void cleanUp() {
        scaleParent = null;
        cmbAS_Zone1.removeItemListener(this);
        cmbAS_Zone2.removeItemListener(this);
        btnUp.removeActionListener(this);
        btnMiddle.removeActionListener(this);
        btnBottom.removeActionListener(this);
        cmbOvld1.removeItemListener(this);
        cmbOvld2.removeItemListener(this);

    }

    /**
     * Builds the layout and fills every control for scale 0. The zone combo listeners are added
     * only after fillZonesCombos, while the overload listeners are added before fillOverloadCombos
     * and rely on localOvldChange to ignore the events that filling fires.
     */
    private void init() {
        setLayout(new MTGridLayout(10, 10));

        cmbAudioScales = new JComboBox();
        cmbAudioScales.setFont(MTBeanConstants.fnt10);
        JLabel typeTitle = new JLabel("Type");
        typeTitle.setFont(MTBeanConstants.fnt9);
        add(typeTitle, new MTGridLayoutConstraint(0, 0, 3, 1));
        add(cmbAudioScales, new MTGridLayoutConstraint(0, 1, 3, 9));
        String[] allScales = asm.getAudioScaleTitles();
        if (peakOnly) {
            // only a subset of the scales is offered (titles 0, 2 and 3)
            cmbAudioScales.addItem(allScales[0]);
            cmbAudioScales.addItem(allScales[2]);
            cmbAudioScales.addItem(allScales[3]);
        } else {
            for (int i = 0; i < allScales.length; i++) {
                cmbAudioScales.addItem(allScales[i]);
            }
        }
        cmbAudioScales.addItemListener(this);

        // Scale 0 is the first entry of either title list and is also the model index that the
        // fill methods read next.
        scaleIdx = 0;
        JPanel pnlColorSelection = new JPanel();
        pnlColorSelection.setLayout(new MTGridLayout(12, 40));
        add(pnlColorSelection, new MTGridLayoutConstraint(3, 0, 7, 6));
        cmbAS_Zone1 = new JComboBox();
        cmbAS_Zone1.setFont(MTBeanConstants.fnt10);
        cmbAS_Zone2 = new JComboBox();
        cmbAS_Zone2.setFont(MTBeanConstants.fnt10);
        fillZonesCombos();

        JLabel zone2Limit = new JLabel("Upper Zone Limits");
        zone2Limit.setFont(MTBeanConstants.fnt9);
        JLabel zone1Limit = new JLabel("Lower Zone Limits");
        zone1Limit.setFont(MTBeanConstants.fnt9);
        pnlColorSelection.add(zone2Limit, new MTGridLayoutConstraint(1, 0, 5, 20));
        pnlColorSelection.add(cmbAS_Zone2, new MTGridLayoutConstraint(1, 20, 5, 13));
        pnlColorSelection.add(zone1Limit, new MTGridLayoutConstraint(6, 0, 5, 20));
        pnlColorSelection.add(cmbAS_Zone1, new MTGridLayoutConstraint(6, 20, 5, 13));

        btnUp = new JButton("...");
        btnUp.setFont(MTBeanConstants.fnt9);
        btnMiddle = new JButton("...");
        btnMiddle.setFont(MTBeanConstants.fnt9);
        btnBottom = new JButton("...");
        btnBottom.setFont(MTBeanConstants.fnt9);

        cmbAS_Zone1.addItemListener(this);
        cmbAS_Zone2.addItemListener(this);
        btnUp.addActionListener(this);
        btnMiddle.addActionListener(this);
        btnBottom.addActionListener(this);
        JPanel pnlColors = new JPanel();
        pnlColors.setLayout(new MTGridLayout(3, 1));
        pnlColors.add(btnUp, new MTGridLayoutConstraint(0, 0, 1, 1));
        pnlColors.add(btnMiddle, new MTGridLayoutConstraint(1, 0, 1, 1));
        pnlColors.add(btnBottom, new MTGridLayoutConstraint(2, 0, 1, 1));
        pnlColorSelection.add(pnlColors, new MTGridLayoutConstraint(0, 36, 12, 4));
        // Must run after the three buttons exist, because it sets their backgrounds.
        fillColorButtons();

        JPanel pnlOvld = new JPanel();
        TitledBorder pnlOvldBorder = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Overload Cursor",
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor());
        pnlOvld.setBorder(pnlOvldBorder);
        add(pnlOvld, new MTGridLayoutConstraint(3, 6, 7, 4));
        pnlOvld.setLayout(new BoxLayout(pnlOvld, BoxLayout.X_AXIS));
        InsetPanel istPanelOvld = new InsetPanel(2, 0, 0, 0);
        pnlOvld.add(istPanelOvld);


        istPanelOvld.setLayout(new MTGridLayout(3, 2));
        cmbOvld1 = new JComboBox();
        cmbOvld1.setFont(MTBeanConstants.fnt10);
        cmbOvld2 = new JComboBox();
        cmbOvld2.setFont(MTBeanConstants.fnt10);

        cmbOvld1.addItemListener(this);
        cmbOvld2.addItemListener(this);
        istPanelOvld.add(cmbOvld1, new MTGridLayoutConstraint(0, 0, 3, 1));
        istPanelOvld.add(cmbOvld2, new MTGridLayoutConstraint(0, 1, 3, 1));
        fillOverloadCombos();

    }

    /**
     * Rebuilds both zone combos from the value list of the current scale and selects the entries
     * equal to the model's limits. Example: with values {-40,-20,-10,0} and zone {-20,-10}, Zone1
     * selects index 1 and Zone2 index 2. If a limit matches no entry, the previously remembered
     * index is reused.
     */
    private void fillZonesCombos() {
        localChange = true;

        cmbAS_Zone1.removeAllItems();
        cmbAS_Zone2.removeAllItems();

        int zone[] = asm.getZoneValue(scaleIdx);


        int dValues[] = null;

        // scaleIdx must be 0 to 4 here, the only values that are given a list.
        switch (scaleIdx) {
            case 0:
            case 1:
                dValues = asm.getDigitalValues();
                break;
            case 2:
            case 3:
                dValues = asm.getAnalogValues();
                break;
            case 4:
                dValues = asm.getVuValues();
                break;
        }
        for (int i = 0; i < dValues.length; i++) {
            String stringValue = String.valueOf(dValues[i]);
            cmbAS_Zone1.addItem(stringValue);
            if (dValues[i] == zone[0]) {
                idxcmb1 = i;
            }

            cmbAS_Zone2.addItem(stringValue);
            if (dValues[i] == zone[1]) {
                idxcmb2 = i;
            }

        }
        cmbAS_Zone1.setSelectedIndex(idxcmb1);
        cmbAS_Zone2.setSelectedIndex(idxcmb2);

        localChange = false;
    }

    /**
     * Handles a user change of zone z (0 for the lower combo, 1 for the upper combo). The pair is
     * accepted only while the upper combo index does not exceed the lower one. Otherwise the combo
     * just changed reverts to its last accepted index under localChange and nothing reaches the
     * model. Example: with the lower combo at 3, picking 5 in the upper combo snaps it back to
     * idxcmb2.
     */
    private void updateZone(int z) {
        int v = 0;
        int idx1 = cmbAS_Zone1.getSelectedIndex();
        int idx2 = cmbAS_Zone2.getSelectedIndex();
        try {

            if (z == 0) {
                if (idx2 > idx1) {
                    localChange = true;
                    cmbAS_Zone1.setSelectedIndex(idxcmb1);
                    localChange = false;
                    return;
                }
                // The model receives the numeric value parsed from the combo text, not the index.
                v = Integer.parseInt((String) cmbAS_Zone1.getSelectedItem());
            } else {
                if (idx2 > idx1) {
                    localChange = true;
                    cmbAS_Zone2.setSelectedIndex(idxcmb2);
                    localChange = false;
                    return;
                }
                v = Integer.parseInt((String) cmbAS_Zone2.getSelectedItem());
            }
            // Both remembered indices are refreshed only after a selection passes the check.
            idxcmb1 = idx1;
            idxcmb2 = idx2;
            asm.setColorLimit(scaleIdx, z, v);
            scaleParent.refreshScale();
        } catch (Exception e) {
            log.error("updateZone", e);
        }
    }


    /**
     * Model colors are ordered bottom, middle, upper, so index 2 paints the top button.
     */
    private void fillColorButtons() {

        Color cs[] = asm.getColors(scaleIdx);

        btnUp.setBackground(cs[2]);
        btnMiddle.setBackground(cs[1]);
        btnBottom.setBackground(cs[0]);
    }

    /**
     * Function showColor displays a colorChooser to pick up a new color for
     * whichever zone
     */
    private void showColor(int b) {
        // b uses the same order as getColors (0 bottom, 1 middle, 2 upper); the chooser starts
        // from that button's current background.
        String s = "";
        Color c = null;
        if (b == 0) {
            s = "Bottom Zone";
            c = btnBottom.getBackground();
        } else if (b == 1) {
            s = "Middle Zone";
            c = btnMiddle.getBackground();
        } else if (b == 2) {
            s = "Upper Zone";
            c = btnUp.getBackground();
        }
        Color cr = JColorChooser.showDialog(this, "Select " + s + " Color", c);
        // showDialog returns null when the user cancels, which leaves both the button and the
        // model unchanged.
        if (cr != null) {
            // Color was changed:
            if (b == 0) {
                btnBottom.setBackground(cr);
            } else if (b == 1) {
                btnMiddle.setBackground(cr);
            } else if (b == 2) {
                btnUp.setBackground(cr);
            }
            asm.setColor(scaleIdx, b, cr);
            scaleParent.refreshScale();
        }
    }

    /**
     * Fills both overload combos with the same value list, chosen by scale as in fillZonesCombos.
     * It then selects the indices the model returns directly, unlike the zone limits, which are
     * matched by value. Those indices must lie within the list length.
     */
    private void fillOverloadCombos() {
        localOvldChange = true;
        cmbOvld1.removeAllItems();
        cmbOvld2.removeAllItems();

        int ovld[] = asm.getOverloadValues(scaleIdx);
        idxOvld1 = ovld[0];
        idxOvld2 = ovld[1];
        int dValues[] = null;
        switch (scaleIdx) {
            case 0:
            case 1:
                dValues = asm.getDigitalValues();
                break;
            case 2:
            case 3:
                dValues = asm.getAnalogValues();
                break;
            case 4:
                dValues = asm.getVuValues();
                break;
        }
        for (int i = 0; i < dValues.length; i++) {
            String stringValue = String.valueOf(dValues[i]);
            cmbOvld1.addItem(stringValue);
            cmbOvld2.addItem(stringValue);
        }
        cmbOvld1.setSelectedIndex(idxOvld1);
        cmbOvld2.setSelectedIndex(idxOvld2);

        localOvldChange = false;
    }

    /**
     * Stores the selected combo index, not its value, for cursor z (0 first, 1 second) and then
     * refreshes the display; failures are only logged.
     */
    private void updateOverload(int z) {
        try {

            if (z == 0) {
                idxOvld1 = cmbOvld1.getSelectedIndex();
                asm.setOverloadValues(scaleIdx, z, idxOvld1);
            } else {
                idxOvld2 = cmbOvld2.getSelectedIndex();
                asm.setOverloadValues(scaleIdx, z, idxOvld2);
            }
            scaleParent.refreshScale();
        } catch (Exception e) {
            log.error("updateOverload", e);
        }
    }

    /**
     * ItemListener implementation
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getSource() == cmbOvld1) {
            if (!localOvldChange) {
                updateOverload(0);
            }
        } else if (itemEvent.getSource() == cmbOvld2) {
            if (!localOvldChange) {
                updateOverload(1);
            }
        } else if (itemEvent.getSource() == cmbAS_Zone1) {
            if (!localChange) {
                updateZone(0);
            }
        } else if (itemEvent.getSource() == cmbAS_Zone2) {
            if (!localChange) {
                updateZone(1);
            }
        } else if (itemEvent.getSource() == cmbAudioScales) {
            // In peakOnly mode the combo lists titles 0, 2 and 3, so combo index 1 maps to scale 2
            // and index 2 to scale 3; otherwise the two indices are the same.
            int tmp = cmbAudioScales.getSelectedIndex();
            if (peakOnly) {
                if (tmp > 0) {
                    scaleIdx = tmp + 1; // scale 1 is not listed, so skip over it
                } else {
                    scaleIdx = 0;
                }
            } else {
                scaleIdx = cmbAudioScales.getSelectedIndex();
            }
            // scaleIdx must be set before these reloads because all three read it; the parent
            // learns the new index last.
            fillZonesCombos();
            fillColorButtons();
            fillOverloadCombos();
            updateAudioScale();
        }
    }

    /**
     * ActionListener implementation, invoked when a color button is pressed
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // The buttons map to color indices 2, 1 and 0 from top to bottom, matching
        // fillColorButtons.
        Object src = actionEvent.getSource();
        if (src == btnUp) {
            showColor(2);
        } else if (src == btnMiddle) {
            showColor(1);
        } else if (src == btnBottom) {
            showColor(0);
        }
    }

    /**
     * update Audio Scale
     */
    private void updateAudioScale() {
        scaleParent.setAudioScaleIndex(scaleIdx);
    }

}
