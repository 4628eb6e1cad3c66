/*
 * Swing panel for adjusting a digital-scope vector-scope control through eight combo boxes: zoom,
 * trace intensity and colour, graticule intensity and colour, amplitude, magnification and
 * position. Each handler reads its box's selected index. Zoom and amplitude pass that index
 * straight to the control. The others look up a value in an array that lines up with the box's
 * strings and pass that value instead. setControl stores the control and copies the control's
 * current zoom and amplitude options into their boxes. The remaining boxes keep the defaults set
 * in initComponents until the user changes them. Every handler writes through the stored control,
 * so setControl must be called before any selection changes.
 */
package com.briberia.streaming.tools.media.renderer.video.mtdigitalscope;

import com.briberia.streaming.tools.media.controls.MTDigitalScopeVectorScopeControl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class AAA_Tester_VectorScopeDebugUI extends javax.swing.JPanel {


    private static final long serialVersionUID = -2756794914017810994L;
    /**
     * Null until setControl receives a MTDigitalScopeVectorScopeControl; each action handler and
     * updateValues dereference it.
     */
    private MTDigitalScopeVectorScopeControl ctrl;

    /** Creates new form AAA_Tester_VectorScopeDebugUI */
    public AAA_Tester_VectorScopeDebugUI() {
        initComponents();
    }
    /**
     * Objects of any other type, and null, are ignored and leave the previous control and the box
     * selections untouched.
     */
    public void setControl( Object ctrl ) {
        if( ctrl instanceof MTDigitalScopeVectorScopeControl ) {
            this.ctrl = (MTDigitalScopeVectorScopeControl)ctrl;
            updateValues();
        }
    }
    /**
     * The control's zoom and amplitude options are used directly as list indices, so getZoomOption
     * must return 0 to 5 and getAmplOption 0 or 1; JComboBox.setSelectedIndex throws
     * IllegalArgumentException for an index outside -1 to size-1. ctrl is already assigned when
     * this runs, so any action event these selections raise has a control to write to.
     */
    private void updateValues() {
        jCBZoomOption.setSelectedIndex( ctrl.getZoomOption() );
        jCBAmpl.setSelectedIndex( ctrl.getAmplOption() );
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jCBZoomOption = new JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jCBGratColor = new JComboBox<>();
        jCBTraceIntensity = new JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        jCBAmpl = new JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        jCBVMag = new JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        jCBPos = new JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jCBTraceColor = new JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        jCBGratIntensity = new JComboBox<>();

        // Rows are fixed by gridy: zoom 0, trace intensity 1, trace colour 2, graticule intensity
        // 3, graticule colour 4, amplitude 5, magnification 6 and position 7. The declaration
        // order above does not matter.
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Zoom option:"); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // No gridx or gridy is set here, so GridBagLayout places this label at the start of the
        // first row, and the zoom box after it closes that row with REMAINDER.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints);

        // The selected index is sent unchanged as the zoom option, so 0 means FULL and 5 means Q4,
        // and updateValues depends on the same numbering when reading it back.
        jCBZoomOption.setModel(new DefaultComboBoxModel<>(new String[] { "FULL", "CENTER", "Q1", "Q2", "Q3", "Q4" }));
        jCBZoomOption.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBZoomOptionActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBZoomOption, gridBagConstraints);

        jLabel2.setText("Trace intensity:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel2, gridBagConstraints);

        jLabel3.setText("Graticule color:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel3, gridBagConstraints);

        jCBGratColor.setModel(new DefaultComboBoxModel<>(new String[] { "Yellow", "Green", "Magenta" }));
        jCBGratColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBGratColorActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBGratColor, gridBagConstraints);

        jCBTraceIntensity.setModel(new DefaultComboBoxModel<>(new String[] { "0", "0.2", "0.5", "0.8", "1.0" }));
        // The default of index 3 ("0.8") is chosen before the listener is attached, so it is only
        // a displayed starting value; the control is not told about it until the user picks an
        // entry.
        jCBTraceIntensity.setSelectedIndex(3);
        jCBTraceIntensity.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBTraceIntensityActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBTraceIntensity, gridBagConstraints);

        jLabel4.setText("Amplitude:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel4, gridBagConstraints);

        // Index 0 is "75%" and index 1 is "100%"; the index itself is the amplitude option passed
        // to and read from the control.
        jCBAmpl.setModel(new DefaultComboBoxModel<>(new String[] { "75%", "100%" }));
        jCBAmpl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBAmplActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBAmpl, gridBagConstraints);

        jLabel7.setText("Mag:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel7, gridBagConstraints);

        jCBVMag.setModel(new DefaultComboBoxModel<>(new String[] { "0.5", "1.0", "2.0", "5.0" }));
        // Starts on "1.0". As with the intensity boxes, this default is set before the listener
        // exists, so it is not sent to the control.
        jCBVMag.setSelectedIndex(1);
        jCBVMag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBVMagActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBVMag, gridBagConstraints);

        jLabel8.setText("Pos:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel8, gridBagConstraints);

        // These labels must stay in step with the X and Y arrays in jCBPosActionPerformed, which
        // are read at the same index.
        jCBPos.setModel(new DefaultComboBoxModel<>(new String[] { "(0,0)", "(50,0)", "(50,50)", "(0,50)" }));
        jCBPos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBPosActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBPos, gridBagConstraints);

        jLabel5.setText("Trace color:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel5, gridBagConstraints);

        jCBTraceColor.setModel(new DefaultComboBoxModel<>(new String[] { "Yellow", "Green", "Magenta" }));
        jCBTraceColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBTraceColorActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBTraceColor, gridBagConstraints);

        jLabel6.setText("Graticule intensity:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel6, gridBagConstraints);

        jCBGratIntensity.setModel(new DefaultComboBoxModel<>(new String[] { "0", "0.2", "0.5", "0.8", "1.0" }));
        // Same 0.8 display default as trace intensity, and likewise not sent to the control at
        // construction.
        jCBGratIntensity.setSelectedIndex(3);
        jCBGratIntensity.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCBGratIntensityActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jCBGratIntensity, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void jCBGratIntensityActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBGratIntensityActionPerformed
        // Entries match the box strings one for one; for example, index 2 ("0.5") passes 0.5f to
        // setGraticuleIntensity.
        float[] INTENSITY = { 0, 0.2f, 0.5f, 0.8f, 1 };
        ctrl.setGraticuleIntensity( INTENSITY[jCBGratIntensity.getSelectedIndex()] );
    }// GEN-LAST:event_jCBGratIntensityActionPerformed

    private void jCBTraceColorActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBTraceColorActionPerformed
        // Yellow, green and magenta line up with the box's names; the graticule colour handler
        // uses the same three colours in the same order.
        Color[] COLOR = { Color.yellow, Color.green, Color.magenta };
        ctrl.setTraceColor( COLOR[jCBTraceColor.getSelectedIndex()] );
    }// GEN-LAST:event_jCBTraceColorActionPerformed

    private void jCBZoomOptionActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBZoomOptionActionPerformed
        // No lookup table here: the list position is the zoom option value.
        ctrl.setZoomOption( jCBZoomOption.getSelectedIndex() );
    }// GEN-LAST:event_jCBZoomOptionActionPerformed

    private void jCBTraceIntensityActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBTraceIntensityActionPerformed
        // Same table as the graticule intensity handler; index 0 passes 0 and index 4 passes 1.
        float[] INTENSITY = { 0, 0.2f, 0.5f, 0.8f, 1 };
        ctrl.setTraceIntensity( INTENSITY[jCBTraceIntensity.getSelectedIndex()] );
    }// GEN-LAST:event_jCBTraceIntensityActionPerformed

    private void jCBGratColorActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBGratColorActionPerformed
        Color[] COLOR = { Color.yellow, Color.green, Color.magenta };
        ctrl.setGraticuleColor( COLOR[jCBGratColor.getSelectedIndex()] );
    }// GEN-LAST:event_jCBGratColorActionPerformed

    private void jCBAmplActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBAmplActionPerformed
        // The selected index goes straight to the control: 0 for 75%, 1 for 100%.
        ctrl.setAmplOption( jCBAmpl.getSelectedIndex() );
    }// GEN-LAST:event_jCBAmplActionPerformed

    private void jCBVMagActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBVMagActionPerformed
        // Parallel to "0.5", "1.0", "2.0" and "5.0"; for example, index 3 calls setMag(5).
        double[] MAG = { 0.5, 1, 2, 5 };
        ctrl.setMag( MAG[jCBVMag.getSelectedIndex()] );
    }// GEN-LAST:event_jCBVMagActionPerformed

    private void jCBPosActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jCBPosActionPerformed
        // X and Y are read at the same index, so index 1 gives setPos(50, 0) and index 3 gives
        // setPos(0, 50), matching the "(50,0)" and "(0,50)" labels.
        double[] X = { 0, 50, 50, 0 };
        double[] Y = {  0,  0,50,50 };
        ctrl.setPos( X[jCBPos.getSelectedIndex()],  Y[jCBPos.getSelectedIndex()] );
    }// GEN-LAST:event_jCBPosActionPerformed



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JComboBox  jCBZoomOption;
    private javax.swing.JComboBox  jCBTraceIntensity;
    private javax.swing.JComboBox  jCBGratColor;
    private javax.swing.JComboBox  jCBTraceColor;
    private javax.swing.JComboBox  jCBAmpl;
    private javax.swing.JComboBox  jCBVMag;
    private javax.swing.JComboBox  jCBPos;
    private javax.swing.JComboBox  jCBGratIntensity;
    // End of variables declaration//GEN-END:variables

}
