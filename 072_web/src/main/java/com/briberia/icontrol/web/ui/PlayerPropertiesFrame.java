/*
 * Modal dialog that edits one player drawing. It loads every setting from the PlayerModel into
 * widgets on the Video, Audio, Scope, Border and Script tabs, and writes them back only when Apply
 * or OK runs doApply. For the audio meter it keeps a working AudioScaleModel. The scale index
 * scaleIdx, the zone and overload combos and the color buttons are refilled together whenever the
 * scale changes, and the localChange and localOvldChange flags mute the item events that those
 * refills raise. Stream URLs are chosen through GenericServiceSelector dialogs fed by the
 * JiniConnection, and after the update a throwaway PlayerView measures the player's new size
 * before the real view is re-initialised and repainted.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.swings.ComponentTitledBorder;
import com.briberia.icontrol.tools.audioscale.AudioScaleModel;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.icontrol.web.model.VideoControlModel;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.PlayerView;
import com.briberia.streaming.tools.media.gui.VisionRGBControlPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.java.plaf.Environment;

import org.apache.log4j.Logger;

/**
 * The dialog itself listens to the three zone color buttons (ActionListener) and to the scale,
 * zone and overload combos (ItemListener); all other widgets use anonymous listeners that forward
 * to the private handlers below.
 */
public class PlayerPropertiesFrame extends JDialog implements ActionListener, ItemListener, Properties {
    private static final long serialVersionUID = 5927128984540980379L;

    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(PlayerPropertiesFrame.class);

    /**
     * These widgets are created by the tab builders, so they are null until buildTabbedPane has
     * run inside the constructor; doApply reads their text and check states into the model.
     */
    public javax.swing.JTextField				audioLabelTF;
    public javax.swing.JCheckBox				displaysVBI;
    public javax.swing.JTextField				scopeAddress;
    public javax.swing.JCheckBox				useVector;
    public javax.swing.JCheckBox				useVideo;
    public javax.swing.JCheckBox 				use16By9;
    public javax.swing.JCheckBox				useWaveform;
    public javax.swing.JTextField				vbiURLField;
    public javax.swing.JTextField				vectorTF;
    public javax.swing.JTextField				videoAddress;
    public javax.swing.JTextField				videoLabelTF;
    public javax.swing.JTextField				waveformTF;

    /**
     * Supplies the stream lists for every selector dialog opened by the "..." buttons, so it must
     * be non-null before any of those buttons is pressed.
     */
    private JiniConnection connection = null;
    
    // Audio scale
    private int scaleIdx;
    /**
     * These are the last accepted indices of the lower and upper zone combos. fillZonesCombos sets
     * them from the scale's stored limits, and updateZone puts a combo back to them when it
     * refuses a choice.
     */
    private int idxcmb1 = 0;
    private int idxcmb2 = 0;
    
    /**
     * Raised while the code itself repopulates or resets the zone combos (localChange) or the
     * overload combos (localOvldChange), so that itemStateChanged does not treat those events as
     * user edits.
     */
    private boolean localChange;
    private boolean localOvldChange;
    
    /**
     * Item types matter here: the zone combos hold String values that updateZone parses, and the
     * overload combos hold Integer values that updateOverload casts.
     */
    private final JComboBox cmbAudioScales = new JComboBox();
    private final JComboBox cmbAS_Zone1 = new JComboBox();
    private final JComboBox cmbAS_Zone2 = new JComboBox();
    private final JComboBox cmbOvld1 = new JComboBox();
    private final JComboBox cmbOvld2 = new JComboBox();
    
    /**
     * A button's background is its zone color: btnUp is entry 2, btnMiddle entry 1 and btnBottom
     * entry 0 of the scale's color array.
     */
    public final JButton btnUp = new JButton("...");
    public final JButton btnMiddle = new JButton("...");
    public final JButton btnBottom = new JButton("...");
    
    public final JCheckBox cbOverloadCounterEnabled = new JCheckBox();
    public final JCheckBox cbPhasemeterEnabled = new JCheckBox();
    public final JCheckBox cbTicksEnabled = new JCheckBox();
    public final JCheckBox cbLabelsEnabled = new JCheckBox();
    
    /**
     * This is the working scale, taken from the player model or created fresh when the model has
     * none; doApply hands it back through setAudioScale.
     */
    public AudioScaleModel audioScaleModel = null;
    
    private PlayerView player = null;
    private PlayerModel model = null;
    
    /**
     * Both are seeded from the model and replaced only by the scope selector; doApply writes them
     * back, so a cancelled selector leaves the model's values in place.
     */
    public int scopeType = -1;
    public String controlURL = null;
    
    /**
     * The two buttons share a ButtonGroup; doApply checks presetButton.isSelected to decide
     * whether the slider's resolution becomes the video bounds.
     */
    public JRadioButton customButton;
    public JRadioButton presetButton;
    
    private JCheckBox hasVideoControlCB;
    
    private JPanel presetPanel;
    
    public JComboBox sourceComboBox;
    public JSlider presetResolutionSlider;

    private JLabel pixelLabel;
    public JTextField scriptNameField;
    private VisionRGBControlPanel videoControlPanel = new VisionRGBControlPanel();
    private VideoControlModel videoControlModel;
    private JPanel rgbCapturePanel;
    public JComboBox audioSourcesCB;
    private JPanel audioSourcesPanel;
    /**
     * Holds one row per audio slot, indices 0 to 7. buildAudioTab fills the array, which is why
     * the getters below treat a null entry as an absent row.
     */
    private AudioComponent[] audioComponents = new AudioComponent[8];
    
    /**
     * These are the border widths. Each spinner has a minimum of 0 and holds Integer values, which
     * doApply unboxes.
     */
    public JSpinner spinTop;
    
    public JSpinner spinLeft;
    
    public JSpinner spinRight;
    
    public JSpinner spinBottom;
    
    /**
     * Script tab editor; doApply copies its exposed properties onto the player view.
     */
    private ScriptablePropertiesTab spt;
    /**
     * Property frame for player drawings
     *
     */
    public PlayerPropertiesFrame(PlayerView view, PlayerModel model, MirandaPageMaker owner, JiniConnection connection) {
        // Modal dialog owned by the page maker. The owner is cast back later to reach the drawing
        // that holds the script IDs.
        super(owner, "Player properties", true);
        player = view;
        this.connection = connection;
        this.model = model;
        scopeType = model.getScopeType();
        controlURL = model.getControlAddress();
        videoControlModel = model.getVideoControlModel();
        
        // A model without a scale gets a default one, so the audio tab can still read titles,
        // value lists and colors from it.
        audioScaleModel = model.getAudioScale();
        if (audioScaleModel == null) {
        	audioScaleModel = new AudioScaleModel();
        }
        
        // Initialize GUI
        getContentPane().add( buildTabbedPane(), BorderLayout.CENTER );
        getContentPane().add( buildApplyCancelPanel(), BorderLayout.SOUTH );
        // scaleIdx was set from model.getAlmType() while the audio tab was being built, so the
        // scale can be selected only after the tabs exist; the combos and buttons are then
        // refilled for that selection.
        updateAudioScale();
        fillZonesCombos();
        fillColorButtons();
        fillOverloadCombos();
        
        // Binds the RGB control panel to the model's video control settings once the panel sits in
        // the Video tab.
        videoControlPanel.setVideoControl(videoControlModel);
    }
    
    /**
     * The Video tab panel
     */
    private JPanel buildVideoTab() {
        // This checkbox is handed to the main panel's border below, so it acts as the Video
        // section's title switch; under a Windows XP theme it gets a near-white background.
        useVideo = new JCheckBox("Video");
        if ( Environment.isWindowsXPThemedStatic() ) {
        	useVideo.setBackground( new Color( 252, 252, 254 ) );
        }
        
        JPanel mainPanel = new JPanel( new GridBagLayout() );

        Border baseBorder = UIManager.getBorder("TitledBorder.border");
        Border titleBorder = new ComponentTitledBorder(useVideo, mainPanel, baseBorder);
        mainPanel.setBorder(titleBorder);

        JLabel vbiLabel = new JLabel();
        JLabel videoLabel = new JLabel();
        JLabel videoSourceLabel = new JLabel();
        JButton videoButton = new JButton("...");
        videoAddress = new JTextField();
        displaysVBI = new JCheckBox();
        vbiURLField = new JTextField();
        JButton vbiButton = new JButton("...");
        videoLabel = new JLabel();
        videoLabelTF = new JTextField();
        
        useVideo.setSelected( model.displaysVideo() );
        // The listener reads use16By9 as a field at click time, which is why it can be registered
        // before use16By9 is created a few lines below.
        useVideo.addActionListener( new ActionListener() {
        	public void actionPerformed( ActionEvent e ) {
        		boolean videoSelected = useVideo.isSelected();
        		use16By9.setEnabled( videoSelected );
        		displaysVBI.setEnabled( videoSelected );
        	}
        } );

        use16By9 = new JCheckBox( "16:9" );
        use16By9.setSelected( model.isView16By9() );
        
        // Sets the initial enabled state to match the checkbox, because the listener reacts only
        // to later clicks.
        boolean videoSelected = useVideo.isSelected();
        use16By9.setEnabled( videoSelected );
        displaysVBI.setEnabled( videoSelected );

        videoLabelTF.setText(model.getVideoLabel());

        videoSourceLabel.setText("Video source URL: ");

        videoLabel.setText("Video label: ");

        videoAddress.setText( model.getVideoAddress() );
        // Puts the caret at the start so a long URL shows its beginning rather than its end.
        videoAddress.setCaretPosition(0);

        videoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                videoButtonActionPerformed( evt );
            }
        });

        vbiLabel.setText("VBI source URL: ");

        vbiButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vbiButtonActionPerformed( evt );
            }
        });

        displaysVBI.setText("VBI");
        displaysVBI.setSelected( model.extractVBI() );

        vbiURLField.setText( model.vbiURL() );
        
        // Lays out the VBI and 16:9 checkboxes, then rows of label, stretching text field and
        // "..." button for the video and VBI URLs, then the video label. The one gc object is
        // reused throughout, so weightx, fill and anchor are reset before each cell.
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints gc = new java.awt.GridBagConstraints();
        int x, y;
        y = 0;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        gc.gridx = x = 0; gc.gridy = y++;
        panel.add(displaysVBI, gc );

        gc.anchor = java.awt.GridBagConstraints.WEST;
        gc.gridx = x; gc.gridy = y++;
        panel.add(use16By9, gc );
        
        x = 0;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        gc.gridx = x++; gc.gridy = y;
        panel.add(videoSourceLabel, gc );
        gc.gridx = x++; gc.gridy = y;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = java.awt.GridBagConstraints.CENTER;
        panel.add(videoAddress, gc );
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = x; gc.gridy = y++;
        panel.add(videoButton, gc );
        
        x = 0;
        gc.gridx = x++; gc.gridy = y;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        panel.add(vbiLabel, gc );
        gc.gridx = x++; gc.gridy = y;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = java.awt.GridBagConstraints.CENTER;
        panel.add(vbiURLField, gc );
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        gc.gridx = x++; gc.gridy = y++;
        panel.add(vbiButton, gc );
        
        x = 0;
        gc.gridx = x++; gc.gridy = y;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        panel.add(videoLabel, gc );
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = java.awt.GridBagConstraints.CENTER;
        gc.gridx = x; gc.gridy = y;
        panel.add(videoLabelTF, gc );

        customButton = new JRadioButton("Custom");
        presetButton = new JRadioButton("Preset");
        ButtonGroup group = new ButtonGroup();
        group.add( customButton );
        group.add( presetButton );
        
        // The slider snaps to whole ticks because each step is an index into
        // PlayerModel.getResolutionArray for the chosen source.
        presetPanel = new JPanel( new GridBagLayout() );
        JLabel sourceLabel = new JLabel("Source: ");
        sourceComboBox = new JComboBox();
        JLabel sizeLabel = new JLabel("Size: ");
        presetResolutionSlider = new JSlider();
        presetResolutionSlider.setOpaque(false);
        presetResolutionSlider.setMinorTickSpacing(1);
        presetResolutionSlider.setPaintTicks(true);
        presetResolutionSlider.setSnapToTicks(true);
        // This placeholder text is replaced by updatePixelLabel before the dialog is shown.
        pixelLabel = new JLabel("xxx by yyy pixels");
        x = 0; y = 0;
        gc.weightx = 0;
        gc.gridx = x++; gc.gridy = y;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        presetPanel.add( sourceLabel, gc );
        gc.gridx = x; gc.gridy = y++;
        presetPanel.add( sourceComboBox, gc );
        x = 0;
        gc.gridx = x++; gc.gridy = y;
        presetPanel.add( sizeLabel, gc );
        gc.gridx = x; gc.gridy = y++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        presetPanel.add( presetResolutionSlider, gc );
        gc.gridx = x; gc.gridy = y;
        gc.anchor = java.awt.GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.NONE;
        presetPanel.add( pixelLabel, gc );

        JPanel sizePanel = new JPanel( new GridBagLayout() );
        TitledBorder title = BorderFactory.createTitledBorder("Video display size");
        // Gives the Video checkbox the titled-border text color so it matches the "Video display
        // size" title.
        useVideo.setForeground(title.getTitleColor());
        sizePanel.setBorder( title );
        x = 0; y = 0;
        gc.gridx = 0; gc.gridy = 0;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        sizePanel.add( customButton, gc );
        gc.gridy++;
        sizePanel.add( presetButton, gc );
        gc.gridy++;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Indents the preset panel by 100 pixels on the left and 25 on the right; the old insets
        // are restored for the cells that follow.
        Insets oldInsets = gc.insets;
        gc.insets = new Insets(0, 100, 0, 25);
        sizePanel.add( presetPanel, gc );
        gc.insets = oldInsets;

        x = 0; y = 0;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        gc.gridx = x; gc.gridy = y++;
        mainPanel.add( panel, gc );
        gc.weightx = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = x; gc.gridy = y++;
        mainPanel.add( sizePanel, gc );
        gc.weightx = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = x; gc.gridy = y;
        // The RGB capture box must exist before fillVideoSettings runs, because updatePixelLabel
        // enables or disables its control panel.
        mainPanel.add( buildVideoSettingsPanel(), gc );
        
        // Runs before the listeners below are attached, so filling the source combo and moving the
        // slider trigger no callbacks; updatePresetResolutionSlider refreshes the pixel label
        // itself.
        fillVideoSettings();
        
        // The model's preset flag overrides the radio choice that fillVideoSettings derived from
        // the bounds, and it restores the saved source and slider step.
        if ( model.isPresetSelected() ) {
        	presetButton.setSelected( true );
        	setCustomResolutionMode( false );
            sourceComboBox.setSelectedIndex( model.getVideoSourceType() );
            presetResolutionSlider.setValue( model.getPresetSelectedIndex() );
        } else {
        	presetButton.setSelected( false );
        	setCustomResolutionMode( true );
        }
        
        customButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				setCustomResolutionMode( true );
			}
		} );

        // Before switching to preset, the 16:9 box is set from the resolution at the current
        // slider step. For example, 1920 by 1080 gives a ratio of about 1.78, which ticks the box.
        presetButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				int selectedIdx = sourceComboBox.getSelectedIndex();
	            Dimension[] sizeArray = PlayerModel.getResolutionArray( selectedIdx );
	            Dimension res = sizeArray[ presetResolutionSlider.getValue() ];
	            updateUsing16By9( res );
				setCustomResolutionMode( false );
			}
		} );
        
        // A new source reloads its resolution list. The RGB controls are enabled only for source
        // index 3.
        sourceComboBox.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				updatePresetResolutionSlider();
				videoControlPanel.setEnabled( sourceComboBox.getSelectedIndex() == 3 );
			}
		} );

        presetResolutionSlider.addChangeListener( new ChangeListener() {
            public void stateChanged( javax.swing.event.ChangeEvent e ) {
                presetResolutionSliderStateChanged( e );
            }
        });

        // Keeps the 16:9 box consistent with a chosen preset, using the same 1.6 threshold as
        // updateUsing16By9.
        use16By9.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				if ( presetButton.isSelected() ) {
					
					// Get dimension of current resolution
		            int selectedIdx = sourceComboBox.getSelectedIndex();
		            Dimension[] sizeArray = PlayerModel.getResolutionArray( selectedIdx );
		            Dimension res = sizeArray[ presetResolutionSlider.getValue() ];
					
		            // Determine if current resolution is 16:9
		            double ratio = res.width / (double)res.height;
		            // Example: 720 by 576 gives 1.25, which is not 16:9. A ratio of exactly 1.6
		            // also counts as not 16:9, because the test is strictly greater.
		            boolean currently16by9 = ratio > 1.6;

		            // Compare to checkbox
		            if ( use16By9.isSelected() != currently16by9 ) {
		            	// No resolution can be found with the same state as use16By9, setup a custom res.
		            	setCustomResolutionMode( true );
		            }
				}
			}
		} );
        
        return mainPanel;
    }
    
    /**
     * Builds the RGB capture box: a checkbox bound to VideoControlModel.setHasVideoControl, plus
     * the shared videoControlPanel, which the source and resolution code enable or disable.
     */
    private JPanel buildVideoSettingsPanel() {
    	
        rgbCapturePanel = new JPanel();
        rgbCapturePanel.setLayout(new GridBagLayout());
        rgbCapturePanel.setBorder(BorderFactory.createTitledBorder("RGB capture control configuration"));
        rgbCapturePanel.setToolTipText(
            "<html>To enable the configuration ensure that the &quot;Video source URL&quot; has<br>" +
            "an address that begins with &quot;rgb&quot;, that &quot;Preset&quot; is selected, and<br>" +
            "that the &quot;Source&quot; is set to &quot;RGB Capture&quot;.");
        // Changes the dismiss delay of Swing's shared ToolTipManager, so every tooltip in the
        // application now stays for 5 seconds, not only this one.
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        
        hasVideoControlCB = new JCheckBox("Enable video controls");
        hasVideoControlCB.setSelected(videoControlModel.getHasVideoControl());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        rgbCapturePanel.add(hasVideoControlCB, gc);
        
        gc.gridx = 0;
        // Rows 1 to 3 are empty, and GridBagLayout gives empty rows no height, so the control
        // panel sits directly under the checkbox.
        gc.gridy = 4;
        gc.fill = GridBagConstraints.HORIZONTAL;
        rgbCapturePanel.add(videoControlPanel, gc);

        hasVideoControlCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hasVideoControlCBStateChanged(evt);
            }
        });
        
        return rgbCapturePanel;
    }
    
    /**
     * OK is the root pane's default button, so Enter in the dialog can trigger okPerformed. Apply
     * keeps the dialog open, and Cancel only disposes it.
     */
    private JPanel buildApplyCancelPanel() {

        JPanel applyCancelPanel = new JPanel();
        JButton okButton = new JButton( "OK" );
        JButton applyButton = new JButton( "Apply" );
        JButton cancelButton = new JButton( "Cancel" );
        
        okButton.setDefaultCapable( true );
        getRootPane().setDefaultButton( okButton );
        
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okPerformed( evt );
            }
        });
        applyCancelPanel.add( okButton );
        
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyPerformed( evt );
            }
        });
        applyCancelPanel.add( applyButton );
        
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelPerformed( evt );
            }
        });
        applyCancelPanel.add( cancelButton );
        
        return applyCancelPanel;
    }

    /**
     * Builds the audio tab panel
     */
    private JPanel buildAudioTab() {
        
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        
        JLabel sourcesAmountLabel = new JLabel("Number of audio sources");
        // Counts 0 to 8 are added in order, so the selected index equals the number of sources;
        // getUseAudio and doApply rely on this.
        audioSourcesCB = new JComboBox();
        audioSourcesCB.setPrototypeDisplayValue( "XXX" );
        for (int i = 0; i <= 8; ++i) {
            audioSourcesCB.addItem(new Integer(i));
        }
        // Set before the item listener is attached. This matters because the audio rows the
        // listener would touch are created only further down.
        audioSourcesCB.setSelectedIndex( model.getAudioStreamCount() );
        audioSourcesCB.setMaximumRowCount( 9 );
        // Swing fires DESELECTED for the old item before SELECTED for the new one, so the old
        // count is remembered first. Raising the count from 2 to 5 enables rows 2, 3 and 4;
        // lowering it from 5 to 2 disables rows 2 to 7.
        audioSourcesCB.addItemListener( new ItemListener() {
        	private int oldDeselect;
			private int newSelected;

			public void itemStateChanged( ItemEvent e ) {
        		if ( e.getStateChange() == ItemEvent.DESELECTED ) {
        			oldDeselect = ( (Integer)e.getItem() ).intValue();
        		} else if ( e.getStateChange() == ItemEvent.SELECTED ) {
        			newSelected = ( (Integer)e.getItem() ).intValue();
        			if ( newSelected > oldDeselect ) {
        				for ( int i = oldDeselect; i < newSelected; i++ ) {
        					AudioComponent ac = audioComponents[ i ];
        					Utils.enableDisableChildren( ac, true );
        				}
        			} else if ( newSelected >= 0 ) {
        				for ( int i = newSelected; i < 8; i++ ) {
        					AudioComponent ac = audioComponents[ i ];
        					Utils.enableDisableChildren( ac, false );
        				}
        			}
        		}
        	}
        } );
        
        audioSourcesPanel = new JPanel();
        audioSourcesPanel.setBorder( BorderFactory.createTitledBorder("Audio sources"));
        audioSourcesPanel.setLayout( new BoxLayout( audioSourcesPanel, BoxLayout.Y_AXIS ) );
        // Rows are labelled 1 to 8 but stored at indices 0 to 7.
        for ( int i = 0; i < 8; i++ ) {
        	audioComponents[ i ] = new AudioComponent( i + 1 );
        	audioSourcesPanel.add( audioComponents[ i ] );
        }
        
        // Create audio label component
        JLabel audioLabel = new JLabel();
        audioLabel.setText("Audio label");
        audioLabelTF = new JTextField();
        audioLabelTF.setText( model.getAudioLabel() );
        JPanel audioPanel = new JPanel( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        audioPanel.add( audioLabel, gc );
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        audioPanel.add( audioLabelTF, gc );
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 0;
        gc.gridy = 1;
        audioPanel.add( sourcesAmountLabel, gc );
        gc.gridx = 1;
        gc.gridy = 1;
        audioPanel.add( audioSourcesCB, gc );

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add( audioPanel, gc );
        gc.gridx = 0;
        gc.gridy = 1;
        mainPanel.add( audioSourcesPanel, gc );
        gc.gridx = 0;
        gc.gridy = 2;
        mainPanel.add( buildAudioConfigPanel(), gc );
        
        // Each row shows the model's address. Rows below the count are enabled with their stored
        // RALM flag; the rest are disabled with RALM ticked, the same default a new row gets.
        for ( int i = 0; i < 8; i++ ) {
        	AudioComponent ac = audioComponents[ i ];
        	ac.getTextField().setText( model.getAudioAddress( i ) );
        	if ( i < model.getAudioStreamCount() ) {
        		Utils.enableDisableChildren( ac, true );
        		ac.getRalmCB().setSelected( model.isRALM( i ) );
        	} else {
        		Utils.enableDisableChildren( ac, false );
        		ac.getRalmCB().setSelected( true );
        	}
        }
        
        return mainPanel;
    }

    /**
     * Scope and Vector tab
     */
    private JPanel buildScopeTab() {
        
        // The waveform and vector rows each hold a checkbox, a label and a text field spanning the
        // rest of the row. The last row holds the scope URL label across two columns, then its
        // field and the selector button.
        JPanel panel = new JPanel( new GridBagLayout() );
        JLabel waveformLabel = new JLabel("label: ");
        waveformTF = new JTextField();
        JLabel vectorLabel = new JLabel("label:");
        vectorTF = new JTextField();
        JButton scopeButton = new JButton();
        scopeAddress = new JTextField();
        JLabel scopeLabel = new JLabel();
        useWaveform = new JCheckBox("Waveform");
        useVector = new JCheckBox("Vector scope");

        useVector.setSelected( model.displaysVector() );
        useWaveform.setSelected( model.displaysWaveform() );

        scopeLabel.setText("Scope source URL: ");

        scopeAddress.setText( model.getScopeAddress() );
        scopeAddress.setCaretPosition(0);

        scopeButton.setText( "..." );
        scopeButton.addActionListener( new java.awt.event.ActionListener() {
                    public void actionPerformed( java.awt.event.ActionEvent evt ) {
                        scopeButtonActionPerformed( evt );
                    }
                });
        
        waveformTF.setText( model.getWaveformLabel() );

        vectorTF.setText( model.getVectorLabel() );
        
        GridBagConstraints gc = new GridBagConstraints();
        int x = 0, y = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = x; gc.gridy = y; panel.add( useWaveform, gc );
        gc.gridx = ++x; panel.add( waveformLabel, gc );
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER makes the field take every column left in the row; gridwidth is reset to 1
        // before the next row.
        gc.gridx = ++x; gc.gridwidth = GridBagConstraints.REMAINDER; panel.add( waveformTF, gc );

        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.gridx = x = 0; gc.gridy = ++y; panel.add(useVector, gc );
        gc.gridx = ++x; panel.add(vectorLabel, gc );
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = ++x; gc.gridwidth = GridBagConstraints.REMAINDER; panel.add(vectorTF, gc );
        
        gc.gridwidth = 2;
        gc.weightx = 0;
        gc.gridx = x = 0; gc.gridy = ++y;
        gc.anchor = java.awt.GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.NONE;
        panel.add(scopeLabel, gc );
        gc.gridwidth = 1;
        gc.gridx = x = 2;
        gc.weightx = 1;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        panel.add(scopeAddress, gc );
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = ++x;
        panel.add(scopeButton, gc );
        
        return panel;
    }
    
    /**
     * Returns the user entered RTSP URL address for the corresponding audio source.
     *
     * @param index The index of the audio source. Must be 0 &lt;= index &lt;= 7.
     * @return The entered address, or an empty string if the audio source
     * component does not exist.
     */
    public String getAudioAddress( int index ) {
    	// The entry is null until buildAudioTab has run. An index outside 0 to 7 throws
    	// ArrayIndexOutOfBoundsException.
    	AudioComponent ac = audioComponents[ index ];
    	return ac == null ? "" : ac.getTextField().getText();
    }
    
    /**
     * @param index The index of the audio source. Must be 0 &lt;= index &lt;= 7.
     * @return Whether or not to force RALM
     */
    public boolean getRALM( int index ) {
    	AudioComponent ac = audioComponents[ index ];
    	return ac != null && ac.getRalmCB().isSelected();
    }
    
    /**
     * @param index The number through the sequence of audio sources,
     * ranging from 1 to 8 inclusive.
     * @return Whether or not to use the source specified.
     */
    public boolean getUseAudio( int index ) {
    	// Example: with 3 sources selected, indices 1 to 3 give true and 4 gives false; with 0
    	// selected, every index gives false.
    	int selectedIndex = audioSourcesCB.getSelectedIndex();
    	return selectedIndex > 0 && index <= selectedIndex;
    }
    
    /**
     * @return The scope type selected by the user.
     */
    public int getScopeType() {
        return scopeType;
    }
    
    /**
     * The Audio configuration panel
     */
    private JPanel buildAudioConfigPanel() {
        
        // The checkboxes are created as fields without text, so their labels are set here.
        cbOverloadCounterEnabled.setText("Enable overload counter");
        cbPhasemeterEnabled.setText("Enable phasemeter");
        cbTicksEnabled.setText("Enable ticks");
        cbLabelsEnabled.setText("Enable scale");
        
        // Create components
        cmbAudioScales.setModel( new DefaultComboBoxModel( audioScaleModel.getAudioScaleTitles() ) );
        JLabel zone2Limit = new JLabel("Upper zone limits: ");
        JLabel zone1Limit = new JLabel("Lower zone limits: ");
        JLabel typeTitle = new JLabel("ALM type: ");
        JLabel upperZoneColor = new JLabel("Upper zone color: ");
        JLabel middleZoneColor = new JLabel("Middle zone color: ");
        JLabel lowerZoneColor = new JLabel("Lower zone color: ");
        JLabel ch1Overload = new JLabel("Channel 1 overload: ");
        JLabel ch2Overload = new JLabel("Channel 2 overload: ");
        // scaleIdx is first assigned here during construction, before any fill method reads it.
        scaleIdx = model.getAlmType();
        JPanel pnlMeterConfig = new JPanel( new GridBagLayout() );
        pnlMeterConfig.setBorder( BorderFactory.createTitledBorder("Audio configuration") );
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        
        gc.gridx = 0; gc.gridy = 0; pnlMeterConfig.add( typeTitle, gc );
        gc.gridx = 1; gc.gridy = 0; pnlMeterConfig.add( cmbAudioScales, gc );
        
        gc.fill = java.awt.GridBagConstraints.NONE;
        gc.gridx = 0; gc.gridy = 1; pnlMeterConfig.add( zone2Limit, gc );
        // The "XXX" prototype sizes each small combo by that text rather than by its longest
        // value.
        gc.gridx = 1; gc.gridy = 1; cmbAS_Zone2.setPrototypeDisplayValue( "XXX" ); pnlMeterConfig.add( cmbAS_Zone2, gc );

        gc.gridx = 0; gc.gridy = 2; pnlMeterConfig.add( zone1Limit, gc );
        gc.gridx = 1; gc.gridy = 2; cmbAS_Zone1.setPrototypeDisplayValue( "XXX" ); pnlMeterConfig.add( cmbAS_Zone1, gc );
        
        gc.gridx = 0; gc.gridy = 3; pnlMeterConfig.add( upperZoneColor, gc );
        gc.gridx = 1; gc.gridy = 3; pnlMeterConfig.add( btnUp, gc );
        
        gc.gridx = 0; gc.gridy = 4; pnlMeterConfig.add( middleZoneColor, gc );
        gc.gridx = 1; gc.gridy = 4; pnlMeterConfig.add( btnMiddle, gc );
        
        gc.gridx = 0; gc.gridy = 5; pnlMeterConfig.add( lowerZoneColor, gc );
        gc.gridx = 1; gc.gridy = 5; pnlMeterConfig.add( btnBottom, gc );
        
        gc.gridx = 0; gc.gridy = 6; pnlMeterConfig.add( ch1Overload, gc );
        gc.gridx = 1; gc.gridy = 6; cmbOvld1.setPrototypeDisplayValue( "XXX" ); pnlMeterConfig.add( cmbOvld1, gc );
        
        gc.gridx = 0; gc.gridy = 7; pnlMeterConfig.add( ch2Overload, gc );
        gc.gridx = 1; gc.gridy = 7; cmbOvld2.setPrototypeDisplayValue( "XXX" ); pnlMeterConfig.add( cmbOvld2, gc );
        
        gc.gridx = 0; gc.gridy = 8; pnlMeterConfig.add( cbOverloadCounterEnabled, gc );
        gc.gridx = 0; gc.gridy = 9; pnlMeterConfig.add( cbPhasemeterEnabled, gc );
        
        gc.gridx = 1; gc.gridy = 8; pnlMeterConfig.add( cbTicksEnabled, gc );
        gc.gridx = 1; gc.gridy = 9; gc.weightx = 1; gc.fill = GridBagConstraints.HORIZONTAL; pnlMeterConfig.add( cbLabelsEnabled, gc );
        
        // prepare components
        cmbAudioScales.setSelectedIndex( model.getAlmType() );
        
        // The buttons and combos are wired to the dialog's own listeners only after the scale's
        // setSelectedIndex above, so that initial selection causes no itemStateChanged.
        btnUp.addActionListener( this );
        btnMiddle.addActionListener( this );
        btnBottom.addActionListener( this );
        
        cmbOvld1.addItemListener( this );
        cmbOvld2.addItemListener( this );
        cmbAudioScales.addItemListener( this );
        cmbAS_Zone1.addItemListener( this );
        cmbAS_Zone2.addItemListener( this );
        
        // The buttons first take the colors of the model's ALM type. fillColorButtons then repeats
        // this with scaleIdx, which holds the same value at this point.
        btnUp.setBackground( audioScaleModel.getColors( model.getAlmType() )[2] );
        btnMiddle.setBackground( audioScaleModel.getColors( model.getAlmType() )[1] );
        btnBottom.setBackground( audioScaleModel.getColors( model.getAlmType() )[0] );
        fillZonesCombos();
        fillOverloadCombos();
        fillColorButtons();
        
        cbOverloadCounterEnabled.setSelected( model.getOverloadCounterEnabled() );
        cbPhasemeterEnabled.setSelected( model.getPhasemeterEnabled() );
        cbTicksEnabled.setSelected( model.getTicksEnabled() );
        cbLabelsEnabled.setSelected( model.getLabelsEnabled() );
        
        return pnlMeterConfig;
    }

    /**
     * Custom mode greys out the whole preset panel. Preset mode re-enables it, with the RGB
     * controls following the source (enabled only for index 3). Callers select presetButton
     * themselves before passing false.
     */
    public void setCustomResolutionMode( boolean customMode ) {
    	customButton.setSelected( customMode );
		if ( customMode ) {
			Utils.enableDisableChildren( presetPanel, false );
		} else {
			Utils.enableDisableChildren( presetPanel, true );
			videoControlPanel.setEnabled( sourceComboBox.getSelectedIndex() == 3 );
		}
    }
    
    /**
     * The slider range becomes 0 to one less than the length of the source's resolution list. The
     * step is the first entry equal to the model's saved bounds, or 0 when none matches; for
     * example, bounds found at entry 2 move the slider to 2 and the label to that entry's size.
     */
    public void updatePresetResolutionSlider() {
    	// Get array
    	int selectedIdx = sourceComboBox.getSelectedIndex();
        Dimension[] sizeArray = PlayerModel.getResolutionArray( selectedIdx );
        // The range is set before the value, so the value below always lies inside the new range.
        presetResolutionSlider.setMaximum( sizeArray.length - 1 );

        // Get and set index of resolution
		Dimension resolution = model.getVideoBounds();
		int resolutionIndex = 0; // Ensure resolutionIndex not -1 (when set to custom)
		for ( int i = 0; i < sizeArray.length; i++ ) {
			if ( resolution.equals( sizeArray[ i ] ) ) {
				resolutionIndex = i;
				break;
			}
		}
        presetResolutionSlider.setValue( resolutionIndex );
        
        // Update pixel label as well
        updatePixelLabel();
    }
    
    public void hasVideoControlCBStateChanged(ActionEvent e) {
        videoControlModel.setHasVideoControl(hasVideoControlCB.isSelected());
    }
    
    /**
     * Acts only once dragging ends, so intermediate slider positions do not reset the RGB controls
     * or the 16:9 box.
     */
    public void presetResolutionSliderStateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        if ( !source.getValueIsAdjusting() ) {
            Dimension res = updatePixelLabel();
            updateUsing16By9( res );
        }
    }
    
    /**
     * Ticks 16:9 for any width-to-height ratio above 1.6; see the 720 by 576 and 1920 by 1080
     * examples above.
     */
    private void updateUsing16By9( Dimension res ) {
        // Determine if current resolution is 16:9
        double ratio = res.width / (double)res.height;
        use16By9.setSelected( ratio > 1.6 );
    }
    
    /**
     * Update the pixel label dimension.
     */
    private Dimension updatePixelLabel() {
        // Reads the resolution at the current slider step for the selected source and shows it as
        // "width by height pixels".
        int selectedIdx = sourceComboBox.getSelectedIndex();
        Dimension[] sizeArray = PlayerModel.getResolutionArray( selectedIdx );
        Dimension resolution = sizeArray[ presetResolutionSlider.getValue() ];
        pixelLabel.setText( resolution.width + " by " + resolution.height + " pixels" );
        // if rgb capture
        if (selectedIdx == 3) {
            // For source index 3, the control model receives the new input size and the panel
            // reloads its values for it; any other source disables the panel.
            videoControlModel.setInputDimension(resolution);
            videoControlPanel.setCurrentValues();//reset the values to be sure they are ok
            videoControlPanel.setEnabled(true);
        } else {
            videoControlPanel.setEnabled(false);
        }
        return resolution;
    }

    /**
     * Event ActionListener
     *
     * @param actionEvent
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // Maps each color button to its zone index: upper 2, middle 1, bottom 0.
        Object src = actionEvent.getSource();
        
        if (src == btnUp)
            showColor(2);
        else if (src == btnMiddle)
            showColor(1);
        else if (src == btnBottom)
            showColor(0);
    }
    
    
    /**
     * Event ItemListener
     *
     * @param itemEvent
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        // Zone and overload events are ignored while a fill method or updateZone is changing those
        // combos itself.
        if (itemEvent.getSource() == cmbOvld1) {
            if (!localOvldChange)
                updateOverload( 0 );
        } else if (itemEvent.getSource() == cmbOvld2) {
            if (!localOvldChange)
            	updateOverload( 1 );
        } else if (itemEvent.getSource() == cmbAS_Zone1) {
            if (!localChange)
            	updateZone( 0 );
        } else if (itemEvent.getSource() == cmbAS_Zone2) {
            if (!localChange)
            	updateZone( 1 );
        } else if (itemEvent.getSource() == cmbAudioScales) {
            // A new scale is stored in the player model at once, before Apply, and the scale, zone
            // limits, colors and overloads are then all reloaded for it. Both the deselect and the
            // select event of one change land here, and they read the same new index, so the
            // reload runs twice.
            scaleIdx = cmbAudioScales.getSelectedIndex();
            model.setAlmType( scaleIdx );
            updateAudioScale();
            fillZonesCombos();
            fillColorButtons();
            fillOverloadCombos();
        }
    }
    
    private void updateAudioScale() {
        // Makes scaleIdx the scale's current selection; the fill methods then read values for the
        // same index.
        audioScaleModel.selectAudioScale( scaleIdx );
    }
    
    /**
     * combo 1 and 2 initializations for Audio Scale on update
     */
    private void fillZonesCombos() {
        // Rebuilds both zone combos, using the digital values for scales 0 and 1 or the analog
        // values for scales 2 to 4. It selects the entries that match the scale's stored limits
        // and writes those limits back under the model's ALM type.
        localChange = true;
        cmbAS_Zone1.removeAllItems();
        cmbAS_Zone2.removeAllItems();
        String stringValue;
        int[] zone = audioScaleModel.getZoneValue( scaleIdx );
        int[] dValues = null;
        
        switch ( scaleIdx ) {
            case 0:
            case 1:
                dValues = audioScaleModel.getDigitalValues();
                break;
            case 2:
            case 3:
            case 4:
                dValues = audioScaleModel.getAnalogValues();
                break;
        }
        
        // Example: for a value list 10, 20, 30 and zone limits 20 and 30, idxcmb1 becomes 1 and
        // idxcmb2 becomes 2. If no value matches a limit, the index kept from an earlier fill
        // stays in use.
        for (int i = 0; i < dValues.length; i++) {
            stringValue = String.valueOf( dValues[ i ] );
            cmbAS_Zone1.addItem( stringValue );
            if (dValues[ i ] == zone[ 0 ])
                idxcmb1 = i;
            
            cmbAS_Zone2.addItem( stringValue );
            if (dValues[ i ] == zone[ 1 ])
                idxcmb2 = i;
        }
        cmbAS_Zone2.setSelectedIndex( idxcmb2 );
        cmbAS_Zone1.setSelectedIndex( idxcmb1 );
        
        // Update change in model
        audioScaleModel.setColorLimit( model.getAlmType(), 0, Integer.parseInt( ( String )cmbAS_Zone1.getSelectedItem() ) );
        audioScaleModel.setColorLimit( model.getAlmType(), 1, Integer.parseInt( ( String )cmbAS_Zone2.getSelectedItem() ) );
        localChange = false;
    }
        
    /**
     * Uses the same list choice as fillZonesCombos but with Integer items. Selection is by value,
     * so new Integer(ovld[0]) finds an equal entry; the stored overloads are then written back
     * under the model's ALM type.
     */
    private void fillOverloadCombos() {
        localOvldChange = true;
        cmbOvld1.removeAllItems();
        cmbOvld2.removeAllItems();
        int[] dValues = null;
        int[] ovld = audioScaleModel.getOverloadValues( scaleIdx );
        
        // Initializing Combos for Overload - Zone 3
        switch ( scaleIdx ) {
            case 0:
            case 1:
                dValues = audioScaleModel.getDigitalValues();
                break;
            case 2:
            case 3:
            case 4:
                dValues = audioScaleModel.getAnalogValues();
                break;
        }
        for (int i = 0; i < dValues.length; i++) {
            cmbOvld1.addItem( new Integer( dValues[ i ] ) );
            cmbOvld2.addItem( new Integer( dValues[ i ] ) );
        }
        cmbOvld1.setSelectedItem( new Integer( ovld[ 0 ] ) );
        cmbOvld2.setSelectedItem( new Integer( ovld[ 1 ] ) );
        
        // Update model
        audioScaleModel.setOverloadValues( model.getAlmType(), 0, ovld[ 0 ] );
        audioScaleModel.setOverloadValues( model.getAlmType(), 1, ovld[ 1 ] );
        localOvldChange = false;
    }

    /**
     * Chooses preset mode when the model's bounds appear in the resolution list for its source
     * type, and custom mode otherwise; it then fills the source combo and the slider.
     */
    private void fillVideoSettings() {
    	// Get array whether resolution has a tick
    	boolean custom = true;
    	Dimension[] sizeArray = PlayerModel.getResolutionArray( model.getVideoSourceType() );
    	Dimension resolution = model.getVideoBounds();
    	for ( int i = 0; i < sizeArray.length; i++ ) {
    		if ( resolution.equals( sizeArray[ i ] ) ) {
    			custom = false;
    			break;
    		}
    	}
    	
    	// Update radio buttons
    	if ( custom ) {
    		setCustomResolutionMode( true );
    	} else { // Preset
        	presetButton.setSelected( true );
    		setCustomResolutionMode( false );
    	}
    	
        // add source types
        for (int i = 0; i < PlayerModel.VIDEO_SOURCE_TYPE.length; i++) {
            // The source combo gets its items only here, in the single call from buildVideoTab.
            sourceComboBox.addItem(PlayerModel.VIDEO_SOURCE_TYPE[i]);
        }
        sourceComboBox.setSelectedIndex(model.getVideoSourceType());
        //update preview resolution slider
        updatePresetResolutionSlider();
    }
    
    /**
     * Handles a user change to zone combo z (0 lower, 1 upper). A choice is accepted only when the
     * upper combo's index is not greater than the lower one's. Otherwise the other combo is put
     * back to its last accepted index under localChange, and nothing is stored.
     */
    private void updateZone( int z ) {
        int idx1, idx2, v = 0;
        idx1 = cmbAS_Zone1.getSelectedIndex();
        idx2 = cmbAS_Zone2.getSelectedIndex();
        
        // checking zone limitation
        try {
            if ( z == 0 ) {
                if ( idx2 > idx1 ) {
                    localChange = true;
                    cmbAS_Zone2.setSelectedIndex( idxcmb2 );
                    localChange = false;
                    return;
                }
                v = Integer.parseInt( ( String )cmbAS_Zone2.getSelectedItem() );
            } else {
                if ( idx2 > idx1 ) {
                    localChange = true;
                    cmbAS_Zone1.setSelectedIndex( idxcmb1 );
                    localChange = false;
                    return;
                }
                v = Integer.parseInt( ( String )cmbAS_Zone1.getSelectedItem() );
            }
            // Once accepted, both current indices become the ones a later refusal returns to.
            idxcmb1 = idx1;
            idxcmb2 = idx2;
            
            // apply zone limitation changes
            audioScaleModel.setColorLimit( scaleIdx, z, v );
            
            //Update model
            audioScaleModel.setColorLimit( model.getAlmType(), 0, Integer.parseInt( ( String )cmbAS_Zone1.getSelectedItem() ) );
            audioScaleModel.setColorLimit( model.getAlmType(), 1, Integer.parseInt( ( String )cmbAS_Zone2.getSelectedItem() ) );
        } catch (Exception e) {
        		// Parse or cast failures are logged rather than thrown on the Swing event thread.
        		log.error("updateZone", e);
        }
        
    }

    /**
     * Shows the selected scale's three zone colors on the buttons and stores them again under the
     * model's ALM type.
     */
    private void fillColorButtons() {
        Color[] cs = audioScaleModel.getColors( scaleIdx );
        btnUp.setBackground( cs[ 2 ] );
        btnMiddle.setBackground( cs[ 1 ] );
        btnBottom.setBackground( cs[ 0 ] );
        audioScaleModel.setColor( model.getAlmType(), 0, cs[ 0 ] );
        audioScaleModel.setColor( model.getAlmType(), 1, cs[ 1 ] );
        audioScaleModel.setColor( model.getAlmType(), 2, cs[ 2 ] );
    }
    
    /**
     * Opens the color chooser seeded with the button's current color. Cancelling returns null and
     * leaves the button alone; a chosen color lives only in the button until doApply copies the
     * button colors into the scale.
     */
    private void showColor( int b ) {
        String s;
        Color c;
        
        switch( b ) {
            case 0:
                s = "bottom zone";
                c = btnBottom.getBackground();
                break;
            case 1:
                s = "middle zone";
                c = btnMiddle.getBackground();
                break;
            case 2:
                s = "upper zone";
                c = btnUp.getBackground();
                break;
            default:
                s = "";
                c = null;
        }
        Color cr = JColorChooser.showDialog(this, "Select " + s + " color", c);
        if (cr != null) {
            switch( b ) {
                case 0:
                    btnBottom.setBackground( cr );
                    break;
                case 1:
                    btnMiddle.setBackground( cr );
                    break;
                case 2:
                    btnUp.setBackground( cr );
                    break;
            }
        }
    }

    private void updateOverload( int z ) {
        try {
            // Stores the changed channel's overload for the current scale, then both channels for
            // the model's ALM type; any failure is logged.
            audioScaleModel.setOverloadValues( scaleIdx, z, ( Integer )( z == 0 ? cmbOvld1 : cmbOvld2 ).getSelectedItem() );
            // Update model
            audioScaleModel.setOverloadValues( model.getAlmType(), 0, ( ( Integer )cmbOvld1.getSelectedItem() ).intValue() );
            audioScaleModel.setOverloadValues( model.getAlmType(), 1, ( ( Integer )cmbOvld2.getSelectedItem() ).intValue() );
        } catch (Exception e) {
        	log.error("updateOverload", e);
        }
    }

    
    /**
     * Builds the tabbed panel
     */
    private JTabbedPane buildTabbedPane() {
        // The Video and Audio builders must run before the constructor's fill calls, because those
        // calls use the combos, buttons and slider these builders create.
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab( "Video", buildVideoTab() );
        tabbedPane.addTab( "Audio", buildAudioTab() );
        tabbedPane.addTab( "Scope", buildScopeTab() );
        tabbedPane.addTab( "Border", buildBorderTab() );
        tabbedPane.addTab( "Script", buildScriptTab() );
        return tabbedPane;
    }
    /**
     * Builds the script tab
     */
    private JPanel buildScriptTab(){
    	// Wraps the scriptable properties editor for this player with a script name field above
    	// it; the field is preloaded with the model's name, which applyPerformed checks for
    	// clashes.
    	JPanel content = new JPanel();
    	content.setLayout( new BorderLayout() );
    	spt = new ScriptablePropertiesTab(
			( WebSiteCreator )getOwner(),
			player.getScriptableProperties(),
			this,
			false
		);
		content.add( spt, BorderLayout.CENTER );
		JLabel scriptNameLabel = new JLabel( " Script name: " );
		scriptNameField = new JTextField( 10 );
		scriptNameField.setText( model.getName() );
		JPanel pan = new JPanel();
		pan.setLayout( new GridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    pan.add( scriptNameLabel, gc );
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.anchor = GridBagConstraints.CENTER;
	    pan.add( scriptNameField, gc );
	    content.add( pan, BorderLayout.NORTH );
    	return content;
    }
    /**
     * Builds the border panel
     */
    private JPanel buildBorderTab() {
		// Four spinners surround an empty centre: Top above, Left and Right at the sides, Bottom
		// below, each with its label on the outer side.
		spinTop = new JSpinner(new SpinnerNumberModel());
		spinLeft = new JSpinner(new SpinnerNumberModel());
		spinRight = new JSpinner(new SpinnerNumberModel());
		spinBottom = new JSpinner(new SpinnerNumberModel());
        
        spinTop.setPreferredSize(new Dimension(50, 20));
        spinLeft.setPreferredSize(new Dimension(50, 20));
        spinRight.setPreferredSize(new Dimension(50, 20));
        spinBottom.setPreferredSize(new Dimension(50, 20));
        
        ((SpinnerNumberModel)spinTop.getModel()).setMinimum(new Integer(0));
        ((SpinnerNumberModel)spinLeft.getModel()).setMinimum(new Integer(0));
        ((SpinnerNumberModel)spinRight.getModel()).setMinimum(new Integer(0));
        ((SpinnerNumberModel)spinBottom.getModel()).setMinimum(new Integer(0));
        
        // Values are boxed as Integer so that doApply's casts of getValue succeed.
        spinTop.setValue(new Integer(model.getBorderTop()));
        spinLeft.setValue(new Integer(model.getBorderLeft()));
        spinRight.setValue(new Integer(model.getBorderRight()));
        spinBottom.setValue(new Integer(model.getBorderBottom()));
		
        javax.swing.JPanel borderPanel = new javax.swing.JPanel();
        borderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Border"));
        borderPanel.setLayout(new java.awt.GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        
        constraints.gridx = 2; constraints.gridy = 0;
        borderPanel.add(new JLabel("Top"), constraints);
        constraints.gridx = 2; constraints.gridy = 1;
        borderPanel.add(spinTop, constraints);
        constraints.gridx = 0; constraints.gridy = 2;
        borderPanel.add(new JLabel("Left"), constraints);
        constraints.gridx = 1; constraints.gridy = 2;
        borderPanel.add(spinLeft, constraints);
        constraints.gridx = 4; constraints.gridy = 2;
        borderPanel.add(spinRight, constraints);
        constraints.gridx = 5; constraints.gridy = 2;
        borderPanel.add(new JLabel("Right"), constraints);
        constraints.gridx = 2; constraints.gridy = 3;
        borderPanel.add(spinBottom, constraints);
        constraints.gridx = 2; constraints.gridy = 4;
        borderPanel.add(new JLabel("Bottom"), constraints);
        
        return borderPanel;
    }
    
    /**
     * JButton select click
     * Opens the service selector for the scope streams
     *
     * @param evt ActionEvent
     */
    private void scopeButtonActionPerformed(ActionEvent evt) {
    	// The scope selector is the only one that also returns a control URL and a signal type;
    	// both are kept in fields until doApply.
    	GenericServiceSelector selector = new GenericServiceSelector(
            this,
            connection.getAllScopeStreams(),
            scopeAddress.getText(),
            3
        );
        selector.setLocationRelativeTo( this );
        selector.pack();
        selector.setVisible( true );
        if ( selector.ok ) {
        	scopeAddress.setText( selector.getRtspURL_LineGrabber() );
        	scopeAddress.setCaretPosition(0);
        	controlURL = selector.getURL_Control();
        	scopeType = selector.getSignalType();
        }
    }
    
    /**
     * JButton select click
     * Opens the service selector for the video streams
     *
     * @param evt ActionEvent
     */
    private void videoButtonActionPerformed( ActionEvent evt ) {
    	// On OK, only the video field changes; nothing reaches the model before Apply.
    	GenericServiceSelector selector = new GenericServiceSelector(
            this,
            connection.getAllVideoStreams(),
            videoAddress.getText(),
            2
        );
        selector.setLocationRelativeTo( this );
        selector.pack();
        selector.setVisible( true );
        if ( selector.ok ) {
        	videoAddress.setText( selector.getRtspURL_Thumb() );
        	videoAddress.setCaretPosition(0);
        }
    }
    
    /**
     * JButton select click
     * Opens the service selector for the VBI streams
     *
     * @param evt ActionEvent
     */
    private void vbiButtonActionPerformed(ActionEvent evt) {
    	// On OK, only the VBI field changes; the VBI checkbox is left as it is.
    	GenericServiceSelector selector = new GenericServiceSelector(
            this,
            connection.getAllVBIStreams(),
            vbiURLField.getText(),
            4
        );
        selector.setLocationRelativeTo( this );
        selector.pack();
        selector.setVisible( true );
        if ( selector.ok ) {
        	vbiURLField.setText( selector.getRtspURL_VBI() );
        	vbiURLField.setCaretPosition(0);
        }
    }
    
    
    /**
     * Event ok
     *
     * @param evt The ActionEvent
     */
    private void okPerformed(ActionEvent evt) {
        // Closes only when apply succeeds, so a clashing script name keeps the dialog open for
        // correction.
        if (applyPerformed(evt))
            dispose();
    }
    
    /**
     * Event apply
     *
     * @param evt The ActionEvent
     */
    private boolean applyPerformed(ActionEvent evt) {
    	String currentID = model.getName();
    	String newID = scriptNameField.getText();
    	MyStandardDrawing drawing = (MyStandardDrawing) ((WebSiteCreator) getOwner()).view().drawing();
        // An unchanged name passes even though it is already in the drawing, because that entry
        // belongs to this player.
        if (!newID.equals(currentID) && drawing.containsID(newID)) {
        	JOptionPane.showMessageDialog(getOwner(), "The specified ID already exists within this page.  Please specify another ID.");
        	return false;
        }
        doApply();
        return true;
    }
    
    /**
     * Event cancel
     *
     * @param evt The ActionEvent
     */
    private void cancelPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Updates the model
     */
    private void doApply() {
        
        model.setVideoControlModel(videoControlModel);
        for ( int i = 0; i < 8; i++ ) {
        	String aa = getAudioAddress( i );
        	model.setAudioAddress( i, aa.trim().equals( "" ) ? "rtsp://" : aa );
        	// Slot i is marked as displayed when its 1-based number i+1 is within the selected
        	// count.
        	model.setDisplayingAudio( i, getUseAudio( i + 1 ) );
        	model.setRALM( i, getRALM( i ) );
        }
        model.setAudioStreamCount( audioSourcesCB.getSelectedIndex() );
        model.setVideoAddress( videoAddress.getText().trim().equals( "" ) ? "rtsp://" : videoAddress.getText() );
        model.setScopeAddress( scopeAddress.getText().trim().equals( "" ) ? "rtsp://" : scopeAddress.getText() );
        model.setAudioLabel( audioLabelTF.getText() );
        model.setVideoLabel( videoLabelTF.getText() );
        model.setWaveformLabel( waveformTF.getText() );
        model.setVectorLabel( vectorTF.getText() );
        model.displaysVideo( useVideo.isSelected() );
        model.setView16By9( use16By9.isSelected() );
        model.displaysVector( useVector.isSelected() );
        model.displaysWaveform( useWaveform.isSelected() );
        model.setAudioScale( audioScaleModel );
        model.setOverloadCounterEnabled(cbOverloadCounterEnabled.isSelected());
        model.setPhasemeterEnabled(cbPhasemeterEnabled.isSelected());
        model.setTicksEnabled(cbTicksEnabled.isSelected());
        model.setLabelsEnabled(cbLabelsEnabled.isSelected());
        
        model.setScopeType( getScopeType() );
        model.vbiURL( vbiURLField.getText() );
        model.setExtractVBI( displaysVBI.isSelected() );
        model.setControlAddress(controlURL);
        model.setVideoSourceType(sourceComboBox.getSelectedIndex());
        model.setPresetSelectedIndex( presetResolutionSlider.getValue() );
        
        // Update zone colors
        model.getAudioScale().setColor( model.getAlmType(), 2, btnUp.getBackground() );
        model.getAudioScale().setColor( model.getAlmType(), 1, btnMiddle.getBackground() );
        model.getAudioScale().setColor( model.getAlmType(), 0, btnBottom.getBackground() );
        
        // Only preset mode replaces the video bounds, using the resolution at the slider step for
        // the newly saved source type; custom mode keeps the bounds as they were.
        Dimension[] presetResolution = PlayerModel.getResolutionArray( model.getVideoSourceType() );
        if ( presetButton.isSelected() ) {
        	model.setPresetSelected( true );
        	model.setVideoBounds( presetResolution[ presetResolutionSlider.getValue() ] );
        } else {
        	model.setPresetSelected( false );
        }
        
        MirandaPageMaker editor = (MirandaPageMaker) getOwner();
        //update script list
        MyStandardDrawing drawing = (MyStandardDrawing) editor.view().drawing();
        // The player's ID entry is removed before the rename and added back only under a non-blank
        // name, so a blank name keeps the player out of the script list.
        drawing.removeID(player);
        model.setName( scriptNameField.getText().trim());
        if(!model.getName().equals("")){
        	drawing.addID(player);
        }
        
        model.setBorderBottom( ( ( Integer )spinBottom.getValue() ).intValue() );
        model.setBorderLeft( ( ( Integer )spinLeft.getValue() ).intValue() );
        model.setBorderRight( ( ( Integer )spinRight.getValue() ).intValue() );
        model.setBorderTop( ( ( Integer )spinTop.getValue() ).intValue() );
        
        player.setScriptableProperties( spt.getExposedProperties() );
        
        // A temporary PlayerView drawn from the updated model supplies the new width and height,
        // while the player keeps its old top-left corner.
        PlayerView pv = new PlayerView();
        pv.initialize(model, true);
        pv.draw(null);
        Rectangle newDB =
            new Rectangle(
                player.displayBox().x,
                player.displayBox().y,
                pv.getSize().width,
                pv.getSize().height);
        pv.clean();
        pv = null;
        
        // The real view is re-initialised with the updated model before it takes the new display
        // box.
        player.initialize( model ); // re-Initialize with the new model
        player.displayBox( newDB );
        
        MirandaPageMaker.getView().repaint();
        player.invalidate();
        MirandaPageMaker.getView().repaint();
    }
    
	/**
	 * Enables the first num rows and disables the rest; for example, num 3 enables rows 0 to 2.
	 */
	public void updateAudioPanel( int num ) {
		for ( int i = 0; i < audioComponents.length; i++ ) {
			Utils.enableDisableChildren( audioComponents[ i ], i < num );
		}
	}
	
	
	/**
	 * One audio row: a label numbered from 1, a URL field, a selector button and a RALM checkbox
	 * that starts ticked.
	 */
	private class AudioComponent extends JPanel {
		
		private static final long serialVersionUID = 8213137733222715024L;
		private JLabel label;
		private JTextField audioAddress;
		private JButton button;
		private JCheckBox ralmCB;

		public AudioComponent( int num ) {
			label = new JLabel( "Audio " + num + " source URL: " );
			audioAddress = new JTextField();
			button = new JButton("...");
			// The picked stream fills this row. If the row lies beyond the count, the count is
			// raised to include it, which also fires the count listener: picking in row 5 with 2
			// sources sets the count to 5 and enables rows 2 to 4.
			button.addActionListener( new ActionListener() {
		        public void actionPerformed( ActionEvent evt ) {
		        	GenericServiceSelector selector = new GenericServiceSelector(
		                PlayerPropertiesFrame.this,
		                connection.getAllAudioStreams(),
		                audioAddress.getText(),
		                1
		            );
		            selector.setLocationRelativeTo( PlayerPropertiesFrame.this );
		            selector.pack();
		            selector.setVisible( true );
		            if ( selector.ok ) {
		            	String[] audios = { selector.getRtspURL_Audio() };
		            	// The stream picked from one slot fills that slot (index num - 1).
		            	for ( int i = 0; i < audios.length; i++ ) {
		            		int index = i + num - 1; // num is one based
		            		// Stops at the last row, so a slot past index 7 is never written.
		            		if ( index >= audioComponents.length ) {
		            			return;
		            		}
		            		audioComponents[ index ].audioAddress.setText( audios[ i ] );
		            		audioComponents[ index ].audioAddress.setCaretPosition( 0 );
		            		Utils.enableDisableChildren( audioComponents[ index ], true );
		            		audioSourcesCB.setSelectedIndex( Math.max( audioSourcesCB.getSelectedIndex(), index + 1 ) );
		            	}
		            }
		        }
		    });
			ralmCB = new JCheckBox("RALM");
			ralmCB.setSelected( true );
			setLayout( new GridBagLayout() );
			GridBagConstraints gc = new GridBagConstraints();
		    
			gc.gridx = 0;
			gc.gridy = 0;
			add( label, gc );
			gc.gridx = 1;
			gc.gridy = 0;
			gc.weightx = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			add( audioAddress, gc );
			gc.weightx = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.gridx = 2;
			gc.gridy = 0;
			add( button, gc );
			gc.gridx = 3;
			gc.gridy = 0;
			add( ralmCB, gc );
		}
		
		public JCheckBox getRalmCB() {
			return ralmCB;
		}
		
		public JTextField getTextField() {
			return audioAddress;
		}
	}
}
