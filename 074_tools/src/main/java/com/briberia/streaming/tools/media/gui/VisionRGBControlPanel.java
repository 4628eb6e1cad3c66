/*
 * A Swing panel that edits the settings of an attached VideoControl on three tabs: a crop
 * rectangle with spinners and checkboxes, image sliders (black level, brightness, contrast,
 * horizontal position and size, vertical position, phase), and a capture tab with frame rate and a
 * fixed pixel-format display. setVideoControl attaches a control, copies its ranges onto the
 * sliders and spinner models, and then calls setCurrentValues to load its current values; show
 * reloads them too. Each user change goes from a Swing listener to a handler that forwards the
 * value to the control and mirrors it in a value label. The shared m_IsChanging flag is raised
 * while the panel writes widgets itself, so handlers ignore the events caused by those writes.
 */
package com.briberia.streaming.tools.media.gui;

import com.briberia.icontrol.web.util.Utils;
import com.briberia.streaming.tools.media.controls.VideoControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * All widgets are built once in the constructor. The control can be replaced or removed later
 * through setVideoControl, and the widgets stay in place either way.
 */
public class VisionRGBControlPanel extends JPanel {
	private static final long serialVersionUID = -5742510153084057925L;
	/**
	 * Used only by setEnabled, which logs each requested state at info level.
	 */
	private static final Logger log = Logger.getLogger(VisionRGBControlPanel.class);
	
    private JLabel BrightnessLabel;
    private JPanel CapturePanel;
    private JLabel ContrastLabel;
    private JPanel CropPanel;
    private JLabel FrameRateLabel;
    private JLabel HorPosLabel;
    private JLabel HorSizeLabel;
    private JPanel ImagePanel;
    private JLabel PhaseLabel;
    private JLabel VerPosLabel;
    private JTabbedPane VideoControlPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton3;
    /**
     * Each slider is paired with the JLabel whose name ends in TF. Both the slider handlers and
     * setCurrentValues write the slider's integer value into that label as text, so the label
     * always shows the last value sent to or read from the control.
     */
    private JSlider m_BlackLevelSlider;
    private JLabel m_BlackLevelTF;
    private JSlider m_BrightnessSlider;
    private JLabel m_BrightnessTF;
    private JSlider m_ContrastSlider;
    private JLabel m_ContrastTF;
    /**
     * Its state decides whether the four crop spinners are enabled, and it is passed to the
     * control's crop method.
     */
    private JCheckBox m_CropCheckBox;
    private JLabel m_Description;
    private JSlider m_FrameRateSlider;
    private JLabel m_FrameRateTF;
    private JLabel m_HeightLabel;
    /**
     * The four crop spinners use the default SpinnerNumberModel of JSpinner; setVideoControl later
     * casts to that model to set their bounds.
     */
    private JSpinner m_HeightSpinner;
    private JSlider m_HorPosSlider;
    private JLabel m_HorPosTF;
    private JSlider m_HorSizeSlider;
    private JLabel m_HorSizeTF;
    private JCheckBox m_KeepAspectCheckBox;
    private JSlider m_PhaseSlider;
    private JLabel m_PhaseTF;
    private JSlider m_VerPosSlider;
    private JLabel m_VerPosTF;
    private JLabel m_WidthLabel;
    private JSpinner m_WidthSpinner;
    private JLabel m_XLabel;
    private JSpinner m_XSpinner;
    private JLabel m_YLabel;
    private JSpinner m_YSpinner;
    /**
     * Stays null until setVideoControl receives a control. Every handler checks for null, so the
     * panel can be shown and operated with no control attached; changes then only move the
     * widgets.
     */
    private VideoControl m_VideoControl;
    /**
     * Re-entrancy guard. Setting a slider, spinner or checkbox in code fires the same
     * ChangeListener as a user edit, so this flag is true during programmatic writes and the
     * handlers return at once instead of sending the value back to the control or looping.
     */
    private boolean m_IsChanging = false;
    private JLabel blackLevelLabel;

    /**
     * Only builds the widgets. No control is attached yet, so each slider keeps the default
     * JSlider range and value, and each value label shows "0" until setVideoControl or
     * setCurrentValues runs.
     */
    public VisionRGBControlPanel() {
        initComponents();
    }

    /**
     * Builds a JTabbedPane with the tabs "Crop", "Image" and "Capture", wires every listener to
     * its private handler, and places the pane in the centre of this panel's BorderLayout. No
     * control is touched here, so it is safe to run before one exists.
     */
    private void initComponents() {
        VideoControlPane = new JTabbedPane();
        CropPanel = new JPanel();
        m_XLabel = new JLabel();
        m_YLabel = new JLabel();
        m_WidthLabel = new JLabel();
        m_HeightLabel = new JLabel();
        m_XSpinner = new JSpinner();
        m_YSpinner = new JSpinner();
        m_WidthSpinner = new JSpinner();
        m_HeightSpinner = new JSpinner();
        m_KeepAspectCheckBox = new JCheckBox();
        m_CropCheckBox = new JCheckBox();
        ImagePanel = new JPanel();
        blackLevelLabel = new JLabel();
        m_BlackLevelTF = new JLabel();
        m_BlackLevelSlider = new JSlider();
        // The sliders are made non-opaque so the background of the panel behind them shows
        // through.
        m_BlackLevelSlider.setOpaque(false);
        BrightnessLabel = new JLabel();
        m_BrightnessTF = new JLabel();
        m_BrightnessSlider = new JSlider();
        m_BrightnessSlider.setOpaque(false);
        ContrastLabel = new JLabel();
        m_ContrastTF = new JLabel();
        m_ContrastSlider = new JSlider();
        m_ContrastSlider.setOpaque(false);
        HorPosLabel = new JLabel();
        m_HorPosTF = new JLabel();
        m_HorPosSlider = new JSlider();
        m_HorPosSlider.setOpaque(false);
        HorSizeLabel = new JLabel();
        m_HorSizeTF = new JLabel();
        m_HorSizeSlider = new JSlider();
        m_HorSizeSlider.setOpaque(false);
        VerPosLabel = new JLabel();
        m_VerPosTF = new JLabel();
        m_VerPosSlider = new JSlider();
        m_VerPosSlider.setOpaque(false);
        PhaseLabel = new JLabel();
        m_PhaseTF = new JLabel();
        m_PhaseSlider = new JSlider();
        m_PhaseSlider.setOpaque(false);
        CapturePanel = new JPanel();
        jPanel1 = new JPanel();
        m_Description = new JLabel();
        FrameRateLabel = new JLabel();
        m_FrameRateSlider = new JSlider();
        m_FrameRateSlider.setOpaque(false);
        m_FrameRateTF = new JLabel();
        jPanel2 = new JPanel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jRadioButton3 = new JRadioButton();

        setLayout(new BorderLayout());

        CropPanel.setLayout(new GridBagLayout());

        CropPanel.setName("");
        m_XLabel.setText("X");
        // A fresh GridBagConstraints is created for each component, so settings such as insets or
        // ipadx given to one cell do not carry over to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        CropPanel.add(m_XLabel, gridBagConstraints);

        m_YLabel.setText("Y");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        CropPanel.add(m_YLabel, gridBagConstraints);

        m_WidthLabel.setText("Width");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 5;
        CropPanel.add(m_WidthLabel, gridBagConstraints);

        m_HeightLabel.setText("Height");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 5;
        CropPanel.add(m_HeightLabel, gridBagConstraints);

        // The spinner listeners all route to handlers that pass the new value to the control and,
        // if the control rejects it, put the control's value back into the spinner.
        m_XSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                xSpinnerStateChanged(evt);
            }
        });

        // Crop grid: labels X and Y are in column 0 and their spinners in column 1; the Width and
        // Height labels are in column 2 and their spinners in column 3. Rows 0 and 1 hold the two
        // pairs, and row 2 holds the checkboxes.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 20;
        CropPanel.add(m_XSpinner, gridBagConstraints);

        m_YSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                ySpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 20;
        CropPanel.add(m_YSpinner, gridBagConstraints);

        m_WidthSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                widthSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 20;
        CropPanel.add(m_WidthSpinner, gridBagConstraints);

        m_HeightSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                heightSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 20;
        CropPanel.add(m_HeightSpinner, gridBagConstraints);

        m_KeepAspectCheckBox.setText("Keep aspect");
        m_KeepAspectCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                keepAspectCheckBoxStateChanged(evt);
            }
        });

        // Each checkbox spans two columns, so Keep aspect sits under the X/Y pair and Crop sits
        // under the Width/Height pair.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        CropPanel.add(m_KeepAspectCheckBox, gridBagConstraints);

        m_CropCheckBox.setText("Crop");
        m_CropCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                cropCheckBoxStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 20;
        CropPanel.add(m_CropCheckBox, gridBagConstraints);

        VideoControlPane.addTab("Crop", CropPanel);

        ImagePanel.setLayout(new GridBagLayout());

        // Image tab: rows 0 to 6 each hold a name label in column 0 (anchored LINE_START), a value
        // label in column 1 (ipadx 40) and a slider in column 2 (ipadx 100).
        blackLevelLabel.setLabelFor(m_BlackLevelSlider);
        blackLevelLabel.setText("Black level");
        blackLevelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ImagePanel.add(blackLevelLabel, gridBagConstraints);

        m_BlackLevelTF.setText("0");
        // Of the value labels, only the black-level one gets an input verifier, a maximum size and
        // a focus listener.
        m_BlackLevelTF.setInputVerifier(getInputVerifier());
        m_BlackLevelTF.setMaximumSize(new Dimension(20, 19));
        m_BlackLevelTF.setPreferredSize(new Dimension(20, 19));
        m_BlackLevelTF.setRequestFocusEnabled(false);
        // Focus loss is forwarded to blackLevelTFFocusLost.
        m_BlackLevelTF.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                blackLevelTFFocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 40;
        ImagePanel.add(m_BlackLevelTF, gridBagConstraints);

        m_BlackLevelSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                blackLevelSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 100;
        ImagePanel.add(m_BlackLevelSlider, gridBagConstraints);

        BrightnessLabel.setLabelFor(m_BrightnessSlider);
        BrightnessLabel.setText("Brightness");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ImagePanel.add(BrightnessLabel, gridBagConstraints);

        m_BrightnessTF.setText("0");
        m_BrightnessTF.setPreferredSize(new Dimension(20, 19));
        m_BrightnessTF.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 40;
        ImagePanel.add(m_BrightnessTF, gridBagConstraints);

        m_BrightnessSlider.setPaintLabels(true);
        m_BrightnessSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                brightnessSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 100;
        ImagePanel.add(m_BrightnessSlider, gridBagConstraints);

        ContrastLabel.setLabelFor(m_ContrastSlider);
        ContrastLabel.setText("Contrast");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ImagePanel.add(ContrastLabel, gridBagConstraints);

        m_ContrastTF.setText("0");
        m_ContrastTF.setPreferredSize(new Dimension(20, 19));
        m_ContrastTF.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 40;
        ImagePanel.add(m_ContrastTF, gridBagConstraints);

        m_ContrastSlider.setPaintLabels(true);
        m_ContrastSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                contrastSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 100;
        ImagePanel.add(m_ContrastSlider, gridBagConstraints);

        HorPosLabel.setLabelFor(m_HorPosSlider);
        HorPosLabel.setText("Horizontal position");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ImagePanel.add(HorPosLabel, gridBagConstraints);

        m_HorPosTF.setText("0");
        m_HorPosTF.setPreferredSize(new Dimension(20, 19));
        m_HorPosTF.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 40;
        ImagePanel.add(m_HorPosTF, gridBagConstraints);

        m_HorPosSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                horPosSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 100;
        ImagePanel.add(m_HorPosSlider, gridBagConstraints);

        HorSizeLabel.setLabelFor(m_HorSizeSlider);
        HorSizeLabel.setText("Horizontal size");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ImagePanel.add(HorSizeLabel, gridBagConstraints);

        m_HorSizeTF.setText("0");
        m_HorSizeTF.setPreferredSize(new Dimension(20, 19));
        m_HorSizeTF.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 40;
        ImagePanel.add(m_HorSizeTF, gridBagConstraints);

        m_HorSizeSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                horSizeSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 100;
        ImagePanel.add(m_HorSizeSlider, gridBagConstraints);

        VerPosLabel.setLabelFor(m_VerPosSlider);
        VerPosLabel.setText("Vertical position");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ImagePanel.add(VerPosLabel, gridBagConstraints);

        m_VerPosTF.setText("0");
        m_VerPosTF.setPreferredSize(new Dimension(20, 19));
        m_VerPosTF.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 40;
        ImagePanel.add(m_VerPosTF, gridBagConstraints);

        m_VerPosSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                verPosSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 100;
        ImagePanel.add(m_VerPosSlider, gridBagConstraints);

        PhaseLabel.setLabelFor(m_PhaseSlider);
        PhaseLabel.setText("Phase");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ImagePanel.add(PhaseLabel, gridBagConstraints);

        m_PhaseTF.setText("0");
        m_PhaseTF.setPreferredSize(new Dimension(20, 19));
        m_PhaseTF.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 40;
        ImagePanel.add(m_PhaseTF, gridBagConstraints);

        m_PhaseSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                phaseSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 100;
        ImagePanel.add(m_PhaseSlider, gridBagConstraints);

        VideoControlPane.addTab("Image", ImagePanel);

        // Capture tab: two equal rows, the first with the description and frame-rate controls and
        // the second with the pixel-format radio buttons.
        CapturePanel.setLayout(new GridLayout(2, 1));

        jPanel1.setLayout(new GridBagLayout());

        // Placeholder text; setCurrentValues replaces it with the attached control's description.
        m_Description.setText("Unknown");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        jPanel1.add(m_Description, gridBagConstraints);

        // The frame-rate row puts the value label in column 1 between the name label in column 0
        // and the slider in column 2, the same order as on the Image tab.
        FrameRateLabel.setText("Frame rate: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        jPanel1.add(FrameRateLabel, gridBagConstraints);

        m_FrameRateSlider.setPaintLabels(true);
        m_FrameRateSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                frameRateSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 100;
        jPanel1.add(m_FrameRateSlider, gridBagConstraints);

        m_FrameRateTF.setText("0");
        // The frame-rate value label is disabled, so it looks greyed out, but the handler and
        // setCurrentValues still update its text.
        m_FrameRateTF.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 40;
        jPanel1.add(m_FrameRateTF, gridBagConstraints);

        CapturePanel.add(jPanel1);

        jPanel2.setLayout(new GridLayout(1, 0));

        // The three pixel-format buttons are display only. RGB 888 is shown as selected, and all
        // three are disabled here and disabled again in setEnabled, so the user can never change
        // them.
        jRadioButton1.setText("RGB 555 ");
        jRadioButton1.setEnabled(false);
        jPanel2.add(jRadioButton1);

        jRadioButton2.setText("RGB 565");
        jRadioButton2.setEnabled(false);
        jPanel2.add(jRadioButton2);

        jRadioButton3.setText("RGB 888");
        jRadioButton3.setSelected(true);
        jRadioButton3.setEnabled(false);
        jPanel2.add(jRadioButton3);

        CapturePanel.add(jPanel2);

        VideoControlPane.addTab("Capture", CapturePanel);

        add(VideoControlPane, BorderLayout.CENTER);

    }

    private void blackLevelTFFocusLost(FocusEvent evt) {

    }

    /**
     * Returns early while the panel is writing the checkbox itself, so loading a control's
     * cropping state does not call crop back on that control.
     */
    private void cropCheckBoxStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;

        cropSelected(m_CropCheckBox.isSelected());
    }

    /**
     * Turns the four crop spinners on or off to match the checkbox, then passes the same state to
     * the control if one is attached. The spinners change even with no control, so the widgets
     * alone reflect the choice.
     */
    private void cropSelected(boolean selected) {
        m_XSpinner.setEnabled(selected);
        m_YSpinner.setEnabled(selected);
        m_WidthSpinner.setEnabled(selected);
        m_HeightSpinner.setEnabled(selected);

        if (m_VideoControl != null) m_VideoControl.crop(selected);
    }

    /**
     * Sends the slider value to setFrameRate and shows it in the greyed value label. No
     * getValueIsAdjusting check is made, so every intermediate value during a drag reaches the
     * control.
     */
    private void frameRateSliderStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;

        JSlider source = (JSlider) evt.getSource();

        if (m_VideoControl != null) {
            int val = source.getValue();

            m_VideoControl.setFrameRate(source.getValue());
            m_FrameRateTF.setText(Integer.toString(val));
        }
    }

    /**
     * Same pattern as the other slider handlers: read the slider's int value, pass it to the
     * control's matching setter (here setPhase), then echo it in the value label. The label is
     * updated only when a control is attached.
     */
    private void phaseSliderStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;

        JSlider source = (JSlider) evt.getSource();
        if (m_VideoControl != null) {
            int val = source.getValue();
            m_VideoControl.setPhase(val);
            m_PhaseTF.setText(Integer.toString(val));
        }
    }

    /**
     * The vertical position slider feeds setVerOffset; its range was taken from getVerOffset in
     * setVideoControl.
     */
    private void verPosSliderStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;
        
        JSlider source = (JSlider) evt.getSource();
        if (m_VideoControl != null) {
            int val = source.getValue();
            m_VideoControl.setVerOffset(val);
            m_VerPosTF.setText(Integer.toString(val));
        }
    }

    /**
     * The horizontal size slider feeds setHorScale, so the label reads "Horizontal size" while the
     * control method is a scale setter.
     */
    private void horSizeSliderStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;
        
        JSlider source = (JSlider) evt.getSource();
        if (m_VideoControl != null) {
            int val = source.getValue();
            m_VideoControl.setHorScale(val);
            m_HorSizeTF.setText(Integer.toString(val));
        }
    }

    /**
     * The horizontal position slider feeds setHorOffset.
     */
    private void horPosSliderStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;
        
        JSlider source = (JSlider) evt.getSource();
        if (m_VideoControl != null) {
            int val = source.getValue();
            m_VideoControl.setHorOffset(val);
            m_HorPosTF.setText(Integer.toString(val));
        }
    }

    /**
     * Passes the checkbox state to setKeepAspectRatio. Unlike the other handlers it does not check
     * m_IsChanging, so the setSelected call in setCurrentValues also reaches the control with the
     * value just read from it.
     */
    private void keepAspectCheckBoxStateChanged(ChangeEvent evt) {
        if (m_VideoControl != null) {
            m_VideoControl.setKeepAspectRatio(
                m_KeepAspectCheckBox.isSelected());
        }
    }

    /**
     * The contrast slider feeds setContrast.
     */
    private void contrastSliderStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;
       
        JSlider source = (JSlider) evt.getSource();
        if (m_VideoControl != null) {
            int val = source.getValue();
            m_VideoControl.setContrast(val);
            m_ContrastTF.setText(Integer.toString(val));
        }
    }

    /**
     * The brightness slider feeds setBrightness.
     */
    private void brightnessSliderStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;
       
        JSlider source = (JSlider) evt.getSource();
        if (m_VideoControl != null) {
            int val = source.getValue();
            m_VideoControl.setBrightness(val);
            m_BrightnessTF.setText(Integer.toString(val));
        }
    }

    /**
     * The black level slider feeds setBlackLevel and writes the value into m_BlackLevelTF.
     */
    private void blackLevelSliderStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;
        
        JSlider source = (JSlider) evt.getSource();
        if (m_VideoControl != null) {
            int val = source.getValue();
            m_VideoControl.setBlackLevel(val);
            m_BlackLevelTF.setText(Integer.toString(val));
        }
    }

    /**
     * Editing X calls setCropX and, only if that returns true, calls crop(true), so any edit turns
     * cropping on in the control whatever the Crop checkbox shows. If either call returns false,
     * the spinner is reset to getCropX. Example: the user moves X to 100, setCropX returns false,
     * getCropX returns 40, and the spinner jumps back to 40.
     */
    private void xSpinnerStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;
        
        JSpinner source = (JSpinner) evt.getSource();
        if (m_VideoControl != null) {
            Number val = (Number) source.getValue();
            boolean hasChanged = false;
            
            if (m_VideoControl.setCropX(val.intValue())) {
                hasChanged = m_VideoControl.crop(true);
            }
            
            // The reset runs under m_IsChanging, so the setValue below does not re-enter this
            // handler and send 40 to the control again.
            if (!hasChanged) {
                m_IsChanging = true;
                source.setValue(new Integer(m_VideoControl.getCropX()));
                m_IsChanging = false;
            }
        }
    }
    
    /**
     * Enables or disables the panel and, through Utils.enableDisableChildren, its child widgets
     * with the same flag. The three radio buttons are then forced disabled again, so they stay
     * disabled whatever value is passed.
     */
    public void setEnabled(boolean enabled) {
    	log.info("setEnabled - " + enabled);
        super.setEnabled(enabled);
        Utils.enableDisableChildren(this, enabled);
        jRadioButton1.setEnabled(false);
        jRadioButton2.setEnabled(false);
        jRadioButton3.setEnabled(false);
    }

    /**
     * Same accept-or-revert logic as the X spinner, using setCropY, getCropY and crop(true).
     */
    private void ySpinnerStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;

        JSpinner source = (JSpinner) evt.getSource();
        if (m_VideoControl != null) {
            Number val = (Number) source.getValue();
            boolean hasChanged = false;
            
            if (m_VideoControl.setCropY(val.intValue())) {
                hasChanged = m_VideoControl.crop(true);
            }
            
            if (!hasChanged) {
                m_IsChanging = true;
                source.setValue(new Integer(m_VideoControl.getCropY()));
                m_IsChanging = false;
            }
        }
    }

    /**
     * Unlike X and Y, the width handler always writes back afterwards, whether or not the control
     * accepted the value. Both width and height are refreshed from the control, so any change the
     * control made to either dimension shows in both spinners.
     */
    private void widthSpinnerStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;

        JSpinner source = (JSpinner) evt.getSource();
        if (m_VideoControl != null) {
            Number val = (Number) source.getValue();
            
            if (m_VideoControl.setCropWidth(val.intValue())) {
                m_VideoControl.crop(true);
            }

            // Both writes run under m_IsChanging; without it, setting the height spinner would
            // start heightSpinnerStateChanged, which would write the width back again.
            m_IsChanging = true;
            source.setValue(new Integer(m_VideoControl.getCropWidth())); 
            m_HeightSpinner.setValue(
                new Integer(m_VideoControl.getCropHeight()));
            m_IsChanging = false;
        }
    }

    /**
     * Mirror of the width handler: it sends the height, optionally calls crop(true), then
     * refreshes the height spinner and the width spinner from the control under the guard.
     */
    private void heightSpinnerStateChanged(ChangeEvent evt) {
        if (m_IsChanging) return;
        
        JSpinner source = (JSpinner) evt.getSource();
        if (m_VideoControl != null) {
            Number val = (Number) source.getValue();
            
            if (m_VideoControl.setCropHeight(val.intValue())) {
                m_VideoControl.crop(true);
            }

            m_IsChanging = true;
            source.setValue(new Integer(m_VideoControl.getCropHeight()));
            m_WidthSpinner.setValue(new Integer(m_VideoControl.getCropWidth()));
            m_IsChanging = false;
        }
    }

    /**
     * Attaches a control, or detaches with null; a null control leaves every range and value as it
     * was. m_IsChanging is raised first because setMinimum and setMaximum can clamp a slider's
     * value and fire its listener, which would otherwise send that clamped value to the new
     * control.
     */
    public void setVideoControl(VideoControl aControl) {
        m_IsChanging = true;
        m_VideoControl = aControl;

        if (m_VideoControl != null) {
            // For each image setting, the value returned for argument 0L becomes the slider
            // minimum and the value for 1L becomes the maximum, each cast to int.
            int min = (int) m_VideoControl.getBrightness(0L);
            int max = (int) m_VideoControl.getBrightness(1L);
            m_BrightnessSlider.setMinimum(min);
            m_BrightnessSlider.setMaximum(max);
            
            min = (int) m_VideoControl.getContrast(0L);
            max = (int) m_VideoControl.getContrast(1L);
            m_ContrastSlider.setMinimum(min);
            m_ContrastSlider.setMaximum(max);
            
            min = (int) m_VideoControl.getBlackLevel(0L);
            max = (int) m_VideoControl.getBlackLevel(1L);
            m_BlackLevelSlider.setMinimum(min);
            m_BlackLevelSlider.setMaximum(max);

            min = (int) m_VideoControl.getPhase(0L);
            max = (int) m_VideoControl.getPhase(1L);
            m_PhaseSlider.setMinimum(min);
            m_PhaseSlider.setMaximum(max);

            min = (int) m_VideoControl.getHorOffset(0L);
            max = (int) m_VideoControl.getHorOffset(1L);
            m_HorPosSlider.setMinimum(min);
            m_HorPosSlider.setMaximum(max);

            min = (int) m_VideoControl.getHorScale(0L);
            max = (int) m_VideoControl.getHorScale(1L);
            m_HorSizeSlider.setMinimum(min);
            m_HorSizeSlider.setMaximum(max);

            min = (int) m_VideoControl.getVerOffset(0L);
            max = (int) m_VideoControl.getVerOffset(1L);
            m_VerPosSlider.setMinimum(min);
            m_VerPosSlider.setMaximum(max);

            // The frame-rate maximum is read with argument 4L rather than the 1L used for the
            // other settings.
            min = (int) m_VideoControl.getFrameRate(0L);
            m_FrameRateSlider.setMinimum(min);
            max = (int) m_VideoControl.getFrameRate(4L);
            m_FrameRateSlider.setMaximum(max);

            // Crop bounds come from the input size. Example: with an input of 1024 by 768, X and
            // Width range over 0 to 1024 and Y and Height over 0 to 768.
            int inputWidth = m_VideoControl.getInputWidth();
            int inputHeight = m_VideoControl.getInputHeight();
            Integer minI = new Integer(0);
            Integer maxWidth = new Integer(inputWidth);
            Integer maxHeight = new Integer(inputHeight);

            // The cast works because each spinner was created without a model and so has
            // JSpinner's default SpinnerNumberModel.
            SpinnerNumberModel aModel = (SpinnerNumberModel) 
                m_XSpinner.getModel();
            aModel.setMinimum(minI);
            aModel.setMaximum(maxWidth);

            aModel = (SpinnerNumberModel) m_WidthSpinner.getModel();
            aModel.setMinimum(minI);
            aModel.setMaximum(maxWidth);
            // Only the width spinner steps by 2; the other three keep the model's default step.
            aModel.setStepSize(new Integer(2));

            aModel = (SpinnerNumberModel) m_YSpinner.getModel();
            aModel.setMinimum(minI);
            aModel.setMaximum(maxHeight);

            aModel = (SpinnerNumberModel) m_HeightSpinner.getModel();
            aModel.setMinimum(minI);
            aModel.setMaximum(maxHeight);
        }
        
        // setCurrentValues clears m_IsChanging itself on return, so the outer flag mainly guards
        // the range updates above; the final clear below is then redundant but harmless.
        setCurrentValues();
        m_IsChanging = false;
    }

    /**
     * Copies the control's description and current values into every widget: argument 3L is read
     * for each slider, then the crop state and rectangle. All writes run under m_IsChanging, so
     * none of them is sent back to the control, apart from the keep-aspect checkbox, whose handler
     * does not check the flag. With no control attached it only sets and clears the flag.
     */
    public void setCurrentValues() {
        m_IsChanging = true;

        if (m_VideoControl != null) {
            m_Description.setText(m_VideoControl.getDescription());
            
            int cur = (int) m_VideoControl.getBrightness(3L);
            // Setting the slider value before its range has been set by setVideoControl lets
            // JSlider clamp it, so a value outside the slider's current range is shown clamped
            // while the label shows the raw number.
            m_BrightnessSlider.setValue(cur);
            m_BrightnessTF.setText(Integer.toString(cur));

            cur = (int) m_VideoControl.getContrast(3L);
            m_ContrastSlider.setValue(cur);
            m_ContrastTF.setText(Integer.toString(cur));

            cur = (int) m_VideoControl.getBlackLevel(3L);
            m_BlackLevelSlider.setValue(cur);
            m_BlackLevelTF.setText(Integer.toString(cur));

            cur = (int) m_VideoControl.getPhase(3L);
            m_PhaseSlider.setValue(cur);
            m_PhaseTF.setText(Integer.toString(cur));

            cur = (int) m_VideoControl.getHorOffset(3L);
            m_HorPosSlider.setValue(cur);
            m_HorPosTF.setText(Integer.toString(cur));

            cur = (int) m_VideoControl.getHorScale(3L);
            m_HorSizeSlider.setValue(cur);
            m_HorSizeTF.setText(Integer.toString(cur));

            cur = (int) m_VideoControl.getVerOffset(3L);
            m_VerPosSlider.setValue(cur);
            m_VerPosTF.setText(Integer.toString(cur));

            cur = (int) m_VideoControl.getFrameRate(3L);
            m_FrameRateSlider.setValue(cur);
            m_FrameRateTF.setText(Integer.toString(cur));

            // Because the crop checkbox handler returns early under the flag, cropSelected is not
            // run here, and the spinners' enabled state is left as it was.
            m_CropCheckBox.setSelected(m_VideoControl.isCropping());
            m_KeepAspectCheckBox.setSelected(
                m_VideoControl.getKeepAspectRatio());

            // The spinners are set last, after the checkboxes; their handlers also return early,
            // so values outside the model bounds are passed to the model as is and are not sent to
            // the control.
            m_XSpinner.setValue(new Integer(m_VideoControl.getCropX()));
            m_YSpinner.setValue(new Integer(m_VideoControl.getCropY()));
            m_WidthSpinner.setValue(new Integer(m_VideoControl.getCropWidth()));
            m_HeightSpinner.setValue(
                new Integer(m_VideoControl.getCropHeight()));
        }
        
        m_IsChanging = false;

    }

    /**
     * Each call re-reads all values from the attached control. With no control attached it only
     * makes the panel visible.
     */
    public void show() {
        // Values are read before super.show, so the panel appears already showing the control's
        // current settings.
        setCurrentValues();
        super.show();
    }

}
