package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioDynamicProcPanel;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.densite.tools.XVP3901MetadataPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class GenericPanel3981 extends MultiMenuCollapsablePanel2
implements
        XVP1801_0073Interface,
            GenericParamGuiOwner,
            BeanValueChangeListener,
            OptionPanelListener,
            ActionListener,
            ItemListener,
            PresetNameDialog.PresetNameDialogParent,
            AFD_ReplacementPanel.Listener,
            AFDSelectionPanelSMPTE.Listener,
            DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner
{   
    private XVP3901MetadataPanel mdPanel_1;
    protected int[] pcmValues;
    private String[] presetLabels;
    private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;
    private JButton btnFactory;
    private JButton lipsync_btnFull;
    
    //{{{  setupPresetsPanel
    private void setupPresetsPanel() throws Exception {
    	JLabel lbl;
        
        AccessButton ab = insertButton(
                16,
                "Factory / Presets",
                null);
        
        JPanel presetsPanel = ab.panels[0];
        
        presetsPanel.setLayout(new MTGridLayout(45, 10));
        
        JPanel frameFactory = createGroupPane(presetsPanel, "Factory", 3, 10, 1, 0, 9, 4);
        
        JPanel framePresets = createGroupPane(presetsPanel, "User Presets", 6, 10, 10, 0, 9, 6);
        
        chkFactoryParameters = new JCheckBox("Card Parameters");
        chkFactoryParameters.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryParameters, new MTGridLayoutConstraint(0, 0, 1, 10));
        chkFactoryParameters.addItemListener(this);
        
        chkFactoryAlarms = new JCheckBox("Card Alarms");
        chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryAlarms, new MTGridLayoutConstraint(1, 0, 1, 10));
        chkFactoryAlarms.addItemListener(this);
        
        btnFactory = new JButton("Load Factory...");
        btnFactory.setFont(MTBeanConstants.fnt10);
        frameFactory.add(btnFactory, new MTGridLayoutConstraint(2, 1, 1, 8));
        btnFactory.addActionListener(this);
        
        MTComboBox cmbUserConfig = (MTComboBox)insertItem(
                framePresets, "dUserMode", "dUserMode_INFO", 1, 0, 2, 10, 7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);
        
        btnUserLoad = (MTButtonChoice)insertItem(
                framePresets, "dLoadConfig", "dLoadConfig_INFO", 4, 0, 2, 5, 18);
        btnUserLoad.setOpaque(false);
        btnUserLoad.setBeanConfirmationListener(confirmatonListener);
        
        btnUserSave = (MTButtonChoice)insertItem(
                framePresets, "dSaveConfig", "dSaveConfig_INFO", 4, 5, 2, 5, 18);
        btnUserSave.setOpaque(false);
        btnUserSave.setBeanConfirmationListener(confirmatonListener);
        
        btnProfiles = new JButton("Profiles...");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        presetsPanel.add(btnProfiles, new MTGridLayoutConstraint(37, 3, 2, 4));
        
        btnPresetEdit = new JButton("Edit Presets Label...");
        btnPresetEdit.setFont(MTBeanConstants.fnt10);
        btnPresetEdit.addActionListener(this);
        presetsPanel.add(btnPresetEdit, new MTGridLayoutConstraint(39, 3, 2, 4));
        
        JPanel currentPresetPanel = new JPanel();
        currentPresetPanel.setBackground(Color.GRAY);
        currentPresetPanel.setOpaque(false);
        currentPresetPanel.setLayout(new MTGridLayout(2, 1));
        // This label goes on tabsPanel instead of the presets page, and lblCurrentPreset exists
        // only after this setup has run.
        tabsPanel.add(currentPresetPanel, new MTGridLayoutConstraint(21, 0, 2, 1));
        
        lbl = new JLabel("Current Preset");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setFont(MTBeanConstants.fnt12);
        currentPresetPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        
        lblCurrentPreset = new JLabel();
        lblCurrentPreset.setFont(MTBeanConstants.fnt12);
        lblCurrentPreset.setHorizontalAlignment(JLabel.CENTER);
        lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
        currentPresetPanel.add(lblCurrentPreset, new MTGridLayoutConstraint(1, 0, 1, 1));
    }
    //}}}
    
    private void loadFactory() {
        int factoryType = 0;
        
        // bit 1: alarms, bit 0: parameters
        if(chkFactoryAlarms.isSelected()) factoryType |= 2;
        if(chkFactoryParameters.isSelected()) factoryType |= 1;
        
        // With neither box checked nothing is sent and no dialog appears. Otherwise the value is
        // 1, 2 or 3, with 3 meaning both are checked.
        if(factoryType == 0) return;
        
        if(JOptionPane.showConfirmDialog(
                this,
                LEX.LOAD_FACTORY_WARNING_MSG_SEL,
                "Load Factory Settings Confirmation",
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            
            try {
                // This write happens only after OK is chosen; Cancel or closing the dialog sends
                // nothing.
                setParameter("dLoadFactory", "SET", new Integer(factoryType));
            } catch (Exception ex) {
                log.error("loadFactory", ex);
            }
        }
    }
    
    private void processFactorySelection() {
        // The factory button stays enabled only while at least one of the two boxes is checked.
        // Both boxes route here from itemStateChanged.
        btnFactory.setEnabled(chkFactoryParameters.isSelected() || chkFactoryAlarms.isSelected());
    }

    
    //{{{  ItemListener implementation
    public void itemStateChanged(ItemEvent itemEvent) {
        if(itemEvent.getSource() == chkFactoryParameters) {
            processFactorySelection();
        } else if(itemEvent.getSource() == chkFactoryAlarms) {
            processFactorySelection();
        }
    }
    //}}}
    
    //{{{  ActionListener implementation
    public void actionPerformed(ActionEvent e) {
        if( e.getSource()==btnProfiles) {
            showProfile();
        }
        else if( e.getSource()==btnPresetEdit) {
            showPresetEditor();
        }
        else if( e.getSource()==btnFactory) {
            loadFactory();
        } else if(e.getSource() == btnAFDPreset) {
            showAFDDialog();
        }  else if( e.getSource()==btnEdit) {
            // A new substitution dialog is built on every click and seeded with the current
            // afdReplacements.
            afdRepPanel = new AFD_ReplacementPanel();
            afdRepPanel.setListener(this);
            afdRepPanel.setReplacement(afdReplacements);
            afdRepPanel.showDialog(this, "AFD Substitution Table", 420,300);
        } else if(e.getSource() == lipsync_btnFull) {
            setFullScreenLipsyncZone();
        } else {
            // Any other source is looked up among the per-pair auto-delay buttons. The matching
            // index is sent as the pair number, and a null array or no match does nothing.
            int idx = -1;
            if(btnAutoDelay != null) {
                for(int i = 0; i < btnAutoDelay.length; i++) {
                    if(e.getSource() == btnAutoDelay[i]) {
                        idx = i;
                    }
                }
                
                if(idx != -1) {
                    setAutoAdjust(idx);
                    return;
                }
            }
        }
    }
    //}}}
    
    private int getValue(String key) {
        try {
            // Returns -1 when the parameter is absent or on any exception, including a value that
            // is not an Integer. A stored value of -1 cannot be told apart from a failure.
            MTParameter param = (MTParameter)proxy.getParameter(key);
            if(param == null) {
                return -1;
            } else {
                return ((Integer)param.getValue()).intValue();
            }
        } catch (Exception eX) {
            return -1;
        }
    }
    
    private DolbyMetadataPresetConfirmationPanel metadataPresetWarningPanel;
    
    protected void showMetadataWarning() {
        // A new confirmation dialog is created on each call. userPresetDialogClosed drops the
        // reference when it closes.
        metadataPresetWarningPanel = new DolbyMetadataPresetConfirmationPanel(
                this,
                false,
                new XVP3901MetadataPanel[] { mdPanel_1},
                this);
        metadataPresetWarningPanel.setSize(new Dimension(600, 300));
        metadataPresetWarningPanel.setVisible(true);
    }
    
    /**
     * @see DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner#userPresetDialogClosed(DolbyMetadataPresetConfirmationPanel)
     */
    public void userPresetDialogClosed(DolbyMetadataPresetConfirmationPanel source) {
        metadataPresetWarningPanel = null;
    }
    
    public void doSaveConfig(DolbyMetadataPresetConfirmationPanel source) {
        try {
            // Sends the same save request the dSaveConfig button issues, once the metadata
            // confirmation is accepted.
            setParameter("dSaveConfig", "SET", new Integer(1));
        } catch(Exception ex) {
            log.error("loadUser - " + x, ex);
        }
    }
    
    protected boolean checkMetadataPresets() {
        if(mdPanel_1 != null) {
            int preset = mdPanel_1.getCurrentPreset();
            // Preset 0 on the metadata panel is the only case that returns false. With no metadata
            // panel the check always passes.
            if(preset == 0) return false;
        }
        return true;    
    }
    
    //##################################################################
    // AUDIO DYNAMIC PROCESSOR
    //##################################################################
    protected AudioDynamicProcPanel dynaProc;
    protected AccessButton abAudioDyna;
    private static final String[] DYNA_PROC_Title;
    
    private void setupAudioDyna() throws Exception {
        
        // DYNA_PROC_Title must hold at least four entries, because one is used for each sub-page.
        this.abAudioDyna = insertButton(6, "Dynamic Proc.", new String[] { DYNA_PROC_Title[0], DYNA_PROC_Title[1], DYNA_PROC_Title[2], DYNA_PROC_Title[3] });
        this.dynaProc = new AudioDynamicProcPanel(this);
    }
    //##################################################################
    
    private JButton btnProfiles;
    private JButton btnPresetEdit;
    private MTButtonChoice btnUserLoad;
    private MTButtonChoice btnUserSave;
    private PresetNameDialog presetDialog;
    private BeanConfirmationListenerImpl confirmatonListener;
    private ProfileTransferPanel profiler;    

    /**
     * Shows preset label editor dialog
     */
    private void showPresetEditor() {
        presetDialog = new PresetNameDialog(this, true, 5, 16);
        presetDialog.setPresetNameDialogParent(this);
        // Without labels received yet, the dialog opens with whatever it holds by default.
        if(presetLabels != null) {
            presetDialog.setData(presetLabels);
        }
        presetDialog.setVisible(true);
    }
    
    public void setPresetName(final int preset, final String name) {
        try {
            // The preset index and its new label travel together as one two-element array.
            getProxy().setParameter(
                    "dPresetsName", "SET", new Object[] { new Integer(preset), name });
        } catch (Exception ex) {
            log.error("setPresetName", ex);
        }
    }
    
    public void panelClosed(PresetNameDialog panel) {
        presetDialog = null;
    }
    
    /**
     * Opens the profile transfer window, unless it is already open
     */
    private void showProfile() {
        
        // Only one profile window opens at a time. ProfileOwner clears profiler when that window
        // closes, which allows a later call to open it again.
        if (profiler != null) {
            return;
        }
        
        try {
            
            MTFirmwareData fw =
                    (MTFirmwareData) proxy.getParameter(
                    new MTFirmwareData(100));
            
            // Without firmware data no window is created and profiler stays null, so the next
            // click tries again.
            if (fw != null) {
                profiler =
                        new ProfileTransferPanel(
                        
                        proxy,
                        getShortName(),
                        true,
                        new ProfileOwner(),
                        fw);
                
                Integer[] ids = PROFILES_XVP;
                
                profiler.setProfilesList(ids, MTProfileData.getPresetTexts(ids));
                profiler.setCompareExtraParameters(true);
                
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.setCompare(false);
                profiler.pack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    class ProfileOwner implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler = null;
        }
        
        public boolean isEquals(Object outgoingData, Object incomingData) {
            // Reports a match for any pair of data whenever the window is open, and a mismatch
            // once it has closed.
            if (profiler == null)
                return false;
           return true;   
        }

    }
        
    //{{{ Reference Panel
    protected boolean extRefSupported;
    private void setupRefPanel() throws Exception {
    	JPanel refStatus;
        
        AccessButton ab = insertButton(12, "Reference", null);
        
        JPanel pnl = ab.panels[0];
        
        pnl.setLayout( new MTGridLayout(15, 4) );
        
        refStatus =
                createGroupPane(
                pnl, "Reference Presence",
                3,
                1,
                1,
                1,
                3,
                2 );
        
        // extRefSupported must be set before this runs. When it is false, the external reference
        // row stays empty and the two URS rows keep their positions.
        if(extRefSupported) insertItem(refStatus, "dRefExtPres", "dRefExtPres_INFO", 0, 0, 1, 1, 0);
        insertItem(refStatus, "vRefURS2997Presence", "vRefURS2997Presence_INFO", 1, 0, 1, 1, 0);
        insertItem(refStatus, "vRefURS25Presence", "vRefURS25Presence_INFO", 2, 0, 1, 1, 0);
        
        insertItem(pnl, "avRefOrigin", "avRefOrigin_INFO", 4, 1, 4, 2, 4);
        
        insertItem(pnl, "dUrsType", "dUrsType_INFO", 8, 1, 3, 2, 4);
    }
    //}}}
    
    private static DecimalFormat dlbyDelayFormatter = 
            (DecimalFormat)DecimalFormat.getInstance();

    protected JLabel lblGBandLines[];
    protected JButton btnAutoDelay[];
    
    protected int dolbyDelayLenByteLen;
    
    protected int videoFormat;
    
    protected byte[] dolbyDelayBytes;
    
    private void processDolbyDelayValues() {
        // A videoFormat of -1 or no delay bytes leaves the labels as they are, because the
        // samples-per-line factor depends on the format.
        if(videoFormat == -1 || dolbyDelayBytes == null) return;
        // Fewer than 32 bytes leaves every label unchanged rather than filling some of them. The
        // loop below also expects btnAutoDelay to be at least as long as lblGBandLines.
        if(dolbyDelayBytes.length < 32) return;
        
        // audio samples per video line
        double sPerLine = 0.0;
        boolean is60Hz = ParameterConstantsHelper.isForced60Hz(videoFormat);
        
        // Forced 60 Hz formats use 3.051 samples per line and all others use 3.072, so the same
        // sample count gives slightly more lines at 60 Hz.
        if(is60Hz) sPerLine = 3.051;
        else sPerLine = 3.072;
        
        for(int i=0; i < lblGBandLines.length; i++) processDolbyDelayValues(i, sPerLine);
    }
    
    protected void processDolbyDelayValues(int pair) {
        if(videoFormat == -1 || dolbyDelayBytes == null) return;
        // Single-pair updates check dolbyDelayLenByteLen, while the full refresh checks a fixed 32
        // bytes.
        if(dolbyDelayBytes.length < dolbyDelayLenByteLen) return;
        
        double sPerLine = 0.0;
        boolean is60Hz = ParameterConstantsHelper.isForced60Hz(videoFormat);
        
        if(is60Hz) sPerLine = 3.051;
        else sPerLine = 3.072;
        
        processDolbyDelayValues(pair, sPerLine);
        
    }
    
    private void processDolbyDelayValues(int pair, double sPerLine) {
        int lines = -1;
        int samples;
        double msec;
        
        // Each pair owns two bytes at offsets 2n and 2n+1, so pair 15 is the highest one that fits
        // in 32 bytes.
        int idx = pair * 2;
        int inChIdx = idx;        
        
        // Pair n reads its first channel at pcmValues[2n], so pcmValues needs at least 2 *
        // lblGBandLines.length entries. A delay is shown only when that entry is 2; any other
        // value shows N/A and disables the pair's auto-delay button.
        if(pcmValues[inChIdx] == 2) {
            // two bytes per pair, big endian sample count at 48 kHz
            samples = dolbyDelayBytes[idx] << 8 | dolbyDelayBytes[idx+1] & 0xff;
            lines = (int)((samples / sPerLine));
            msec = ((double)samples / 48.0);
           lblGBandLines[pair].setText(new StringBuffer().append(lines).append(" lines (").append(dlbyDelayFormatter.format(msec)).append(" ms)").toString());	
            btnAutoDelay[pair].setEnabled(true);
        } else {
            lblGBandLines[pair].setText("N/A");
            btnAutoDelay[pair].setEnabled(false);
        }
    }
    
    private void setAutoAdjust(int idx) {
        try {
            setParameter("dDolbyDelayNow", "SET", new Integer(idx));
        } catch (Exception ex) {
            log.error("setAutoAdjust", ex);
        }
    }
    
    protected void setupAFD(JPanel pnlAFD, boolean addWarning) {
        String imagePathName;
        
        Class cl = getClass();
        
        // A path set in UIManager overrides the bundled image, and the packaged resource is used
        // only when no key is set.
        imagePathName = UIManager.getString("frame_43");
        if(imagePathName == null)
            imagePathName = "/com/briberia/icontrol/images/frame_43.png";
        img43 = new ImageIcon(cl.getResource(imagePathName));
        
        imagePathName = UIManager.getString("frame_169");
        if(imagePathName == null)
            imagePathName = "/com/briberia/icontrol/images/frame_169.png";
        img169 = new ImageIcon(cl.getResource(imagePathName));
        
        pnlAFD.setLayout(new MTGridLayout(20, 30));
        
        pnlMonitorContainer1 = new ImagePanel();
        pnlAFD.add(pnlMonitorContainer1, new MTGridLayoutConstraint(0, 0, 7, 14));
        pnlMonitorContainer1.attrStrTitle = attrString_IN;
        
        pnlMonitorContainer2 = new ImagePanel();
        pnlAFD.add(pnlMonitorContainer2, new MTGridLayoutConstraint(0, 16, 7, 14));        
        pnlMonitorContainer2.attrStrTitle = attrString_OUT;
        
        JPanel pnlConfig =
                createGroupPane(pnlAFD, "Config", 60, 10, 7, 0, 8, 30);
        
        insertItem(pnlConfig, "dAFDStatus", "dAFDStatus_INFO", 0, 0, 9, 4, 0);
        
        MTComboBox cmbo;
        
        cmbo =
                (MTComboBox) insertItem(
                pnlConfig, "dAFDMode", "dAFDMode_INFO", 10, 0, 9, 4, 7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        
        cmbo =
                (MTComboBox) insertItem(
                pnlConfig, "dAFDType", "dAFDType_INFO", 20, 0, 9, 4, 7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        
        cmbo =
                (MTComboBox) insertItem(
                pnlConfig, "dAFDInsertionLine", "dAFDInsertionLine_INFO", 30, 0, 9, 4, 7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        
        cmbo =
                (MTComboBox) insertItem(
                pnlConfig, "dAFDInsertion", "dAFDInsertion_INFO", 40, 0, 9, 4, 7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        
        lblAFD = new JLabel(" Default");
        lblAFD.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(lblAFD, new MTGridLayoutConstraint(50, 0, 9, 2));
        
        txtAFDValue = new JTextField();
        txtAFDValue.setHorizontalAlignment(JTextField.LEADING);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(txtAFDValue, new MTGridLayoutConstraint(50, 2, 9, 3));
        
        btnAFDPreset = new JButton("Change...");
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top, 0, btnAFDPreset.getMargin().bottom, 0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(btnAFDPreset, new MTGridLayoutConstraint(50, 5, 9, 2));
        btnAFDPreset.addActionListener(this);
        
        MTCheckBox chk = (MTCheckBox)insertItem(pnlConfig, "dAFDKeepLast", "dAFDKeepLast_INFO", 50, 7, 9, 2, 2);
        try {
            chk.setFramed(false);
        } catch (Exception ex) {
            log.error(ex);
        }
        
        // Holds 32 zero entries until the device reports the substitution table, and that array is
        // what the edit dialog receives.
        afdReplacements = new int[32];

        // This creates btnEdit, which processAFDMode and actionPerformed rely on, so it must run
        // before AFD mode updates arrive.
        buildSpecificAFD(pnlAFD);
        
        // lblWarning_AFD is created only here, so it stays null for panels built without a
        // warning.
        if(addWarning) {
            lblWarning_AFD = new JLabel();
            pnlAFD.add(lblWarning_AFD, new MTGridLayoutConstraint(18, 0, 2, 30));
        }
    }
    
    static void loadImages() {
        for(int i=0; i < imageNames.length; i++) {
            Integer index = new Integer(i);
            ImageIcon img;
            // Images are keyed by their position in imageNames as an Integer, and mapImages must
            // exist before this runs. Resources are resolved through AMX1881_64's class loader.
            img = new ImageIcon(AMX1881_64.class.getResource("/com/briberia/icontrol/images/afd/" + imageNames[i]));
            mapImages.put(index, img.getImage());
        }
    }    
    
    protected void buildSpecificAFD(JPanel pnlAFD) {
        JPanel pnlConfig = createGroupPane(pnlAFD, "AFD Substitution Table", 10, 5, 15, 0, 3, 15);
        btnEdit = new JButton("Edit Table...");
        btnEdit.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(btnEdit, new MTGridLayoutConstraint(5, 0, 5, 3));
        btnEdit.addActionListener(this);
        
        MTCheckBox chk = (MTCheckBox)insertItem(pnlConfig, "dAFDReplaceEnable", "dAFDReplaceEnable_INFO", 0, 0, 4, 5, 2);
        try {
            chk.setFramed(false);
        } catch (Exception ex) {
            log.error("buildSpecificAFD", ex);
        }
    }
    
    protected int[] afdReplacements;
    private int afdMode;
    
    protected AFD_ReplacementPanel afdRepPanel;
    
    protected void processAFDMode() {
        // the substitution table is editable only in AFD mode 2
        btnEdit.setEnabled(afdMode == 2);
    }
    
    /**
     * @see AFD_ReplacementPanel.Listener#replacementApply(AFD_ReplacementPanel, byte[])
     */
    public void replacementApply(AFD_ReplacementPanel source, byte[] replacements) {
        try {
            // The byte array from the dialog is sent unchanged as the new substitution table.
            setParameter("dAFDReplace", "SET", replacements);
        } catch (Exception e) {
            log.error("replacementApply", e);            
        }
    }
    
    protected JTextField txtAFDValue;
    protected JLabel lblAFD, lblWarning_AFD;
    private JLabel lblCurrentPreset;
    JButton btnAFDPreset;
    private JButton btnEdit;
    private ImagePanel pnlMonitorContainer1;
    private ImageIcon img43;
    private ImageIcon img169;
    private ImagePanel pnlMonitorContainer2;

    private static final String[] imageNames;
    private static HashMap mapImages;
    private static AttributedString attrString_IN;
    private static AttributedString attrString_OUT;
}
