/*
 * Swing panel for adjusting a digital-scope master control through four combo boxes: background
 * colour, scope-info colour, scope-info position and whether scope info is shown. Each box's
 * action handler turns the selected index into a value through an array whose entries line up with
 * the box's strings, then passes it to the matching setter on the control. The control arrives
 * through setControl and is stored in a single field that every handler writes through. setControl
 * must therefore be called before the user changes any selection.
 */
package com.briberia.streaming.tools.media.renderer.video.mtdigitalscope;

import com.briberia.streaming.tools.media.controls.MTDigitalScopeMasterControl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class AAA_Tester_MasterControlDebugUI extends javax.swing.JPanel {

    private static final long serialVersionUID = 3348306381592945612L;
    /**
     * Null until setControl receives a MTDigitalScopeMasterControl; every action handler
     * dereferences it.
     */
    private MTDigitalScopeMasterControl ctrl;

    /**
     * Creates new form AAA_Tester_MasterControlDebugUI
     */
    public AAA_Tester_MasterControlDebugUI() {
        initComponents();
    }

    /**
     * Takes Object so callers can pass any control; anything that is not a
     * MTDigitalScopeMasterControl, including null, is ignored and leaves the current control in
     * place.
     */
    public void setControl(Object ctrl) {
        if (ctrl instanceof MTDigitalScopeMasterControl) {
            this.ctrl = (MTDigitalScopeMasterControl) ctrl;
            updateValues();
        }
    }

    private void updateValues() {
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Label and box pairs are placed by gridy, not by the order they are added: background on
        // row 0, enabled on row 1, info colour on row 2 and coordinates on row 3.
        jLabel3 = new JLabel();
        jCBScopeBgcolor = new JComboBox<>();
        jLabel4 = new JLabel();
        jCBScopeInfoColor = new JComboBox<>();
        jLabel5 = new JLabel();
        jCBScopeInfoCoord = new JComboBox<>();
        jLabel6 = new JLabel();
        jCBScopeInfoEnabled = new JComboBox<>();

        setLayout(new java.awt.GridBagLayout());

        jLabel3.setText("Background color:"); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel3, gridBagConstraints);

        // The order of these three names must match the Color array in
        // jCBScopeBgcolorActionPerformed, because the handler indexes that array with the selected
        // index.
        jCBScopeBgcolor.setModel(new DefaultComboBoxModel<>(new String[] { "Black", "Dark Purple", "Brown" }));
        jCBScopeBgcolor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBScopeBgcolorActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Only this first box sets weightx, so column 1 takes the spare horizontal width and the
        // WEST anchor keeps each box at its left edge.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBScopeBgcolor, gridBagConstraints);

        jLabel4.setText("Scope Info Color:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel4, gridBagConstraints);

        jCBScopeInfoColor.setModel(new DefaultComboBoxModel<>(new String[] { "White", "Yellow", "Red" }));
        jCBScopeInfoColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBScopeInfoColorActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBScopeInfoColor, gridBagConstraints);

        jLabel5.setText("Scope Info Coord:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel5, gridBagConstraints);

        // Each label is the pair that the handler builds from its X and Y arrays at the same
        // index, so adding an entry means extending both arrays too.
        jCBScopeInfoCoord.setModel(new DefaultComboBoxModel<>(new String[] { "(10,10)", "(20,20)", "(50,20)", "(50,50)", "(0,0)" }));
        jCBScopeInfoCoord.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBScopeInfoCoordActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBScopeInfoCoord, gridBagConstraints);

        jLabel6.setText("Scope Info Enabled:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel6, gridBagConstraints);

        // Index 0 is "true"; the handler treats index 0 as enabled and any other index as
        // disabled.
        jCBScopeInfoEnabled.setModel(new DefaultComboBoxModel<>(new String[] { "true", "false" }));
        jCBScopeInfoEnabled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBScopeInfoEnabledActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBScopeInfoEnabled, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void jCBScopeInfoCoordActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBScopeInfoCoordActionPerformed
        // X and Y are parallel to the five box entries; for example, index 2 gives
        // setScopeInfoCoord(50, 20), matching the "(50,20)" label.
        int[] X = { 10, 20, 50, 50, 0 };
        int[] Y = { 10, 20, 20, 50, 0 };
        ctrl.setScopeInfoCoord(X[jCBScopeInfoCoord.getSelectedIndex()], Y[jCBScopeInfoCoord.getSelectedIndex()]);
    }// GEN-LAST:event_jCBScopeInfoCoordActionPerformed

    private void jCBScopeInfoEnabledActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBScopeInfoEnabledActionPerformed
        // Selecting "true" (index 0) passes true; selecting "false" (index 1) passes false.
        ctrl.setEnableScopeInfo(jCBScopeInfoEnabled.getSelectedIndex() == 0);
    }// GEN-LAST:event_jCBScopeInfoEnabledActionPerformed

    private void jCBScopeInfoColorActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBScopeInfoColorActionPerformed
        // White, yellow and red line up with the box's three names, in that order.
        Color[] COLOR = { Color.white, Color.yellow, Color.red };
        ctrl.setScopeInfoColor(COLOR[jCBScopeInfoColor.getSelectedIndex()]);
    }// GEN-LAST:event_jCBScopeInfoColorActionPerformed

    private void jCBScopeBgcolorActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBScopeBgcolorActionPerformed
        // Each darker() call scales the RGB components by 0.7 and truncates, so the second entry
        // goes from magenta (255,0,255) to (178,0,178) to (124,0,124), and the third goes from
        // orange (255,200,0) to (124,98,0).
        Color[] COLOR = { Color.black, Color.magenta.darker()
                .darker(), Color.orange.darker().darker() };
        ctrl.setScopeBackground(COLOR[jCBScopeBgcolor.getSelectedIndex()]);
    }// GEN-LAST:event_jCBScopeBgcolorActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    final int[] MODE = { 1, 2 };
    private JLabel jLabel4;
    private JLabel jLabel3;
    private JComboBox jCBScopeInfoCoord;
    private JComboBox jCBScopeInfoColor;
    private JComboBox jCBScopeBgcolor;
    private JLabel jLabel6;
    private JComboBox jCBScopeInfoEnabled;
    private JLabel jLabel5;
    // End of variables declaration//GEN-END:variables
}
