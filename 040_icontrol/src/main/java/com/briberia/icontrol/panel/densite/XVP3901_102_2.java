/*
 * Extends the XVP3901_102_New control panel with metadata, loudness, audio-module, ALC and 3D
 * operating-mode tabs, all driven by named device parameters that are read from and written
 * through the inherited proxy. initComponents builds the tabs that are known up front and
 * registers GenericProxyProcessors, whose updates reach ProxyProcessorImpl.newVal; newVal stores
 * values in fields and then repaints or re-enables controls. notifyAllDataArrived then reads the
 * installed module codes and the service version to add the module, ALC and option tabs, so
 * updateAudioControl and processALCStatus depend on objects created there. User actions end in
 * setParameter calls, and removeConfigPanel releases child panels and listeners.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButton;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTToggleButton;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.DSP700Panel;
import com.briberia.icontrol.panel.densite.tools.DSP700_JAPanel;
import com.briberia.icontrol.panel.densite.tools.DUP701Panel;
import com.briberia.icontrol.panel.densite.tools.DolbyDecoderPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901AGCPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901DolbyD_EncoderPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901DolbyE_EncoderPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901MetadataCommonPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901MetadataPanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * Implements ActionListener only for the 3D operating-mode button; actionPerformed passes every
 * other event source on to the superclass handler.
 */
public class XVP3901_102_2 extends XVP3901_102_New implements ActionListener
{
    private static final long serialVersionUID = 8279317645444964387L;

    /**
     * The Class object comes from the static xvp3901Class cache, which classForName fills on first
     * use, so the logger is keyed to this class name.
     */
    private static Logger log = Logger.getLogger(XVP3901_102_2.xvp3901Class == null ? (xvp3901Class = classForName("com.briberia.icontrol.panel.densite.XVP3901_102_2")) : XVP3901_102_2.xvp3901Class);

    private JPanel pnlModule1;
    private JPanel pnlModule2;
    
    private DolbyDecoderPanel pnlDolbyDec_1;
    private DolbyDecoderPanel pnlDolbyDec_2;
    
    private DUP701Panel pnlDup_1;
    private DUP701Panel pnlDup_2;
    
    private DSP700Panel pnlDsp_1;
    private DSP700Panel pnlDsp_2;
    private DSP700_JAPanel pnlDspJA_1;
    private DSP700_JAPanel pnlDspJA_2;
    
    private XVP3901DolbyE_EncoderPanel pnlDE_Enc_1;
    private XVP3901DolbyE_EncoderPanel pnlDE_Enc_2;
    
    private XVP3901DolbyD_EncoderPanel pnlDD_Enc_1;
    private XVP3901DolbyD_EncoderPanel pnlDD_Enc_2;
     
    protected XVP3901MetadataPanel mdPanel_1;
    protected XVP3901MetadataPanel mdPanel_2;
    private XVP3901MetadataCommonPanel mdPanelCommon;
 

    /**
     * Reads dServiceVersion from the proxy and unboxes it as an Integer. It returns 200 when the
     * proxy is null, when the parameter is absent, or when the read or cast throws; that fallback
     * is below both thresholds (230 and 250) that this class compares serviceVersion against.
     */
    protected int getServiceVersion()
    {
        if (proxy != null)
        {
            try
            {
                MTParameter p = (MTParameter) proxy.getParameter("dServiceVersion");
                if (p == null)
                    return 200;
                else
                    return ((Integer) p.getValue()).intValue();
            }
            catch (Exception ex)
            {
                log.error("getServiceVersion", ex);
                return 200;
            }
        }
        else
            return 200;
    }

    /**
     * Indexed directly by the integer value of aCfg-GenSel: 0 gives "Generator 1" and 1 gives
     * "Generator 2".
     */
    private static final String[] GENERATOR_STR =
    {
        "Generator 1", "Generator 2", 
    };
    
    // Loudness Measurement Option
    private static final String TXT_ACTIVATION_LOUDNESS = "Loudness Measurement activation";

    /**
     * Description text for the loudness OptionPanel built in setupOptionPanel; it ends with a
     * serial-number prompt.
     */
    private static final String TXT_OPTION_LOUDNESS = "XVP-3901-LM (Loudness Measurement Option).\n" + "XVP-3901-LM is a software option that enables Loudness Measurement function for the XVP-3901.\n" + "For additional details, please consult our Web site at http://www.vendor.example.\n\n"
            + "To activate the option on this card, please contact Vendor Customer Service at +1-555-0100, and specify card serial number: ";

    private static final String BE_CAREFUL_LOUDNESS = "Warning: If you disable the Loudness option, you will need to enter the license key again to reactivate it.";

    private static final String OPTION_ACT_LOUDNESS = "Loudness Measurement Option is Activated";

    private static final String OPTION_NACT_LOUDNESS = "Loudness Measurement Option is not Activated";

    /**
     * Alias for the fourth sub-panel (index 3) of mAccessButton, which holds the probing selectors
     * and the Dialnorm/Internal tab pane.
     */
    private JPanel mLoudnessConfig;

    /**
     * One listener shared by every GenericProxyProcessor that setupProxyProcessors registers;
     * initComponents creates it before that call so the processors never receive a null listener.
     */
    private ProxyProcessorImpl mPPImpl;

    /**
     * Holds -1 until dLoudOptStatus first arrives; updateLoudnessControl enables the Loudness tab
     * only for the value 1.
     */
    private int mLoudnessOption = -1;

    /**
     * Button for the metadata section, with four sub-panels: path 1, path 2, common input/output,
     * and loudness configuration.
     */
    protected MultiMenuCollapsablePanel2.AccessButton mAccessButton;
    
    /**
     * Created only inside notifyAllDataArrived, so updateAudioControl, which dereferences it, has
     * to run after that point.
     */
    private MultiMenuCollapsablePanel2.AccessButton modulesAccessButton;
    
    /**
     * Selects which branch DialnormPanel draws in green: 1 lights the upper branch, 0 the lower.
     * It changes only when the aCfg-DialNormVal processor reports a value.
     */
    private int mDialnormVal;
    private DialnormPanel mDialnormPnl;
    /**
     * Replaced by a new pane in setupDialnorm before anything is added, so the instance created
     * here is not the one shown.
     */
    private JTabbedPane mLoudnessTab = new JTabbedPane();
    private JButton mInValButton;
    private JButton mMsrValButton;
    private InputSelectItemListener mButtonListener;
    /**
     * Value of aCfg-FollowIn; when it is 1 and mDialnormVal is also 1, DialnormPanel colours the
     * output bar green.
     */
    private int mFollowInput;
    private MTSliderH mDurationSlider;
    /**
     * Set to false when Accept is pressed and back to true by LoudnessValAccepted one second
     * later, or by an aValAccepted update; while false the output bar is painted green.
     */
    private boolean mAccepted = true;
    /**
     * Label above the current-dialnorm readout, rewritten from GENERATOR_STR whenever aCfg-GenSel
     * is read.
     */
    private JLabel mGeneratorLbl;
    
    /** ALC **/
    private XVP3901AGCPanel agcPanel;
    /**
     * ALC tab and its option panel exist only when serviceVersion is at least 230;
     * processALCStatus uses both.
     */
    private MultiMenuCollapsablePanel2.AccessButton agcTab;
    private OptionPanel oppAlc;
    private JPanel optionAlc;
    /**
     * Index into TXT_OPT_ALC_NAMES and TXT_OPT_ALC_CHANNELS; 6 is the not-activated entry and is
     * the value set in initComponents.
     */
    private int alcOptStatus;
    
    /**
     * Indexed by alcOptStatus from 0 to 6; entries 0–5 name increasing channel tiers and entry 6
     * is the not-activated text.
     */
    private static final String[] TXT_OPT_ALC_NAMES =
    { "XVP-3901-OPT-ALC-2",
      "XVP-3901-OPT-ALC-4",
      "XVP-3901-OPT-ALC-6",
      "XVP-3901-OPT-ALC-8",
      "XVP-3901-OPT-ALC-16", 
      "XVP-3901-OPT-ALC-32",
      /** not activated **/
      "Not Activated"
    };
    
    /**
     * Parallel to TXT_OPT_ALC_NAMES by index; processALCStatus passes the entry for alcOptStatus
     * to the ALC panel, so both arrays must keep the same length and order.
     */
    private static final String[] TXT_OPT_ALC_CHANNELS =
    { "2-Channel ALC",
      "4-Channel ALC", 
      "6-Channel ALC", 
      "8-Channel ALC", 
      "16-Channel ALC", 
      "32-Channel ALC",
      "0-Channel ALC" 
    };
    
    /**
     * Open dialogs, kept while visible; the close callbacks faqPanelClosed and
     * userPresetDialogClosed set them back to null.
     */
    HelpFAQDialog faqDialog;
    UserPresetDialog userPresetDialog;
    
    /** 3DX MODE BUTTON **/
    private MultiMenuCollapsablePanel2.AccessButton m3DOperationModeButton;
    /**
     * Its clicks reach this class's actionPerformed, which turns them into a d3DOperatingMode
     * write.
     */
    private JButton btn3DOperationMode;

    /**
     * Texts for UserPresetDialog: the warning and FAQ hint at the top, then one caption per radio
     * button; option 1 comes last in source but is the first and default choice.
     */
    static final String PRESET_WARNING_MSG = "<HTML>The current card configuration cannot be saved right away due to the unsaved metadata parameters in Generator 1 and/or 2.</HTML>";
    static final String PRESET_DISPLAY_FAQ_MSG = "<HTML>If you are getting this message for the first time, click the \"Metadata FAQ\" button to learn more about this issue</HTML>";
    static final String PRESET_OPT2_MSG = "<HTML>Option 2: Save the card configuration to the requested User Preset. The current Metadata Generator parameters could be lost when this User Preset will be restored later.</HTML>";
    static final String PRESET_OPT3_MSG = "<HTML>Option 3: Save the card configuration and automatically save the Metadata Generators to the following Metadata Presets:</HTML>";
    static final String PRESET_OPT1_MSG = "<HTML>Option 1:  Do not save anything. I will review the Generator configurations manually.</HTML>";
    
    /**
     * Replaces the superclass output label texts before the inherited layout uses them.
     */
    protected void initSpecificVars()
    {
        HD_VID_OUT = "3G/HD Output";
        LINE_MIXER_TEXT = "3G/HD Output";
    }

    /**
     * Order matters here: the superclass must build its tabs first; mPPImpl and mButtonListener
     * must exist before setupProxyProcessors and createJButton use them; mLoudnessConfig must be
     * assigned before the setup methods add to it; and setupDialnorm must precede setupInternal
     * because it creates the tab pane that setupInternal adds to.
     */
    protected void initComponents()
    {
        super.initComponents();
        mPPImpl = new ProxyProcessorImpl();
        mButtonListener = new InputSelectItemListener();
        // Starts the ALC status in the not-activated state (index 6) until dALCOptStatus reports
        // otherwise.
        alcOptStatus = 6;

        // Inserts the metadata button at position 9 with four named sub-panels, reached below
        // through panels[0] to panels[3] in the same order.
        mAccessButton = insertButton(9, "Dolby Metadata", new String[] { "Path #1", "Path #2", "Input / Output", "Loudness" });

        JPanel pnl1 = mAccessButton.panels[0];
        pnl1.setLayout(new MTGridLayout(1, 1));
        // The second constructor argument selects the metadata path: 0 here and 1 for mdPanel_2.
        pnl1.add(mdPanel_1 = new XVP3901MetadataPanel(this, 0), new MTGridLayoutConstraint(0, 0, 1, 1));
        // notifyAllDataArrived applies serviceVersion again once all data is in, since its value
        // can change after this point.
        mdPanel_1.setVersion(serviceVersion);
        
        JPanel pnl2 = mAccessButton.panels[1];
        pnl2.setLayout(new MTGridLayout(1, 1));
        pnl2.add(mdPanel_2 = new XVP3901MetadataPanel(this, 1), new MTGridLayoutConstraint(0, 0, 1, 1));
        mdPanel_2.setVersion(serviceVersion);

        JPanel pnl3 = mAccessButton.panels[2];
        pnl3.setLayout(new MTGridLayout(1, 1));
        pnl3.add(mdPanelCommon = new XVP3901MetadataCommonPanel(this), new MTGridLayoutConstraint(0, 0, 1, 1));

        // Initialization before the proxy processors.
        mAccessButton.panels[3].setLayout(new MTGridLayout(36, 30));
        mLoudnessConfig = mAccessButton.panels[3];
        mLoudnessConfig.setLayout(new MTGridLayout(36, 30));
        mLoudnessConfig.setFont(MTBeanConstants.fnt10);

        // The setup calls fill mLoudnessConfig and the options pane; the 3D button is added last
        // and starts hidden.
        setupProxyProcessors();
        setupOptionPanel();
        setupProgAndInputSel();
        setupDialnorm();
        setupInternal();
        
        // 3DX mode button
        setup3DOperationMode();
    }

    /**
     * Tears down the child panels built here: each present panel gets cleanUp and its field is
     * nulled, so a second call skips it. The null checks are needed because module panels exist
     * only for the module types actually installed, and the ALC ones only for service version 230
     * and later.
     */
    public void removeConfigPanel()
    {
        super.removeConfigPanel();

        if (pnlDolbyDec_1 != null)
        {
            pnlDolbyDec_1.cleanUp();
            pnlDolbyDec_1 = null;
        }
        
        if (pnlDolbyDec_2 != null)
        {
            pnlDolbyDec_2.cleanUp();
            pnlDolbyDec_2 = null;
        }
        
        if (pnlDup_1 != null)
        {
            pnlDup_1.cleanUp();
            pnlDup_1 = null;
        }
        
        if (pnlDup_2 != null)
        {
            pnlDup_2.cleanUp();
            pnlDup_2 = null;
        }
        
        if (pnlDE_Enc_1 != null)
        {
            pnlDE_Enc_1.cleanUp();
            pnlDE_Enc_1 = null;
        }
        
        if (pnlDE_Enc_2 != null)
        {
            pnlDE_Enc_2.cleanUp();
            pnlDE_Enc_2 = null;
        }
        
        if (mdPanel_1 != null)
        {
            mdPanel_1.cleanUp();
            mdPanel_1 = null;
        }
        
        if (mdPanel_2 != null)
        {
        	mdPanel_2.cleanUp();
        	mdPanel_2 = null;
        }
        
        if (pnlDD_Enc_1 != null)
        {
            pnlDD_Enc_1.cleanUp();
            pnlDD_Enc_1 = null;
        }
        
        if (pnlDD_Enc_2 != null)
        {
            pnlDD_Enc_2.cleanUp();
            pnlDD_Enc_2 = null;
        }
        
        // The loudness option panel is detached from this listener rather than cleaned up, since
        // OptionPanel is released through its listener hook.
        if (mOppLoudnessProcamp != null)
        {
            mOppLoudnessProcamp.setOptionPanelListener(null);
            mOppLoudnessProcamp = null;
        }
        
        
        if (mdPanelCommon != null)
        {
            mdPanelCommon.cleanUp();
            mdPanelCommon = null;
        }
        
        // The two dialnorm source buttons share mButtonListener, so it is removed from each one.
        if (mInValButton != null) {
     	   mInValButton.removeActionListener(mButtonListener);
        }
        if (mMsrValButton != null) {
     	   mMsrValButton.removeActionListener(mButtonListener);
        }
        
        if (agcPanel != null)
        {
        	agcPanel.cleanUp();
        	agcPanel = null;
        }
        
        if (oppAlc != null)
        {
        	oppAlc.setOptionPanelListener(null);
            oppAlc = null;
        }
    }

    /**
     * Refreshes the generator label and the follow-input flag on incremental updates. The proxy is
     * read once into a local, so both parameter reads use the same reference even if the field
     * changes meanwhile.
     */
    protected void notifyUpdateDataArrived()
    {
        super.notifyUpdateDataArrived();

        MTGenericAccess localProxy = proxy;
        if (localProxy == null)
        {
            log.debug("notifyUpdateDataArrived - lost proxy, aborting");
            return;
        }
        try
        {
            MTParameter p = (MTParameter) localProxy.getParameter("aCfg-GenSel");
            if (p != null)
            {
                // The integer value picks the label text; for example, a value of 1 gives
                // "Generator 2".
                mGeneratorLbl.setText(GENERATOR_STR[((Integer) p.getValue()).intValue()]);
            }
            
            p = (MTParameter) localProxy.getParameter("aCfg-FollowIn");
            if (p != null)
            {
                mFollowInput = ((Integer) p.getValue()).intValue();
                // Repainting makes DialnormPanel re-evaluate the output-bar colour with the new
                // follow-input value.
                mDialnormPnl.repaint();
            }

        }
        catch (Exception ex)
        {
            log.error("notifyAllDataArrived", ex);
        }

    }

    /**
     * Builds the parts of the UI that depend on device data. Any exception inside the try block is
     * only logged, and every step after the failing one is skipped, including the ALC and 3D
     * setup.
     */
    protected void notifyAllDataArrived()
    {

        super.notifyAllDataArrived();
        
        if (mdPanel_1 != null)
            mdPanel_1.setVersion(serviceVersion);
        	
        if (mdPanel_2 != null)
            mdPanel_2.setVersion(serviceVersion);
        
        try
        {
            // Module codes decide which panel each slot gets: 0 is empty, 1 the decoder panel, 2
            // and 3 the two encoder panels, 4 DUP701Panel, 5–10 DSP700Panel and 11–16
            // DSP700_JAPanel. Any other nonzero code leaves the slot panel empty.
            MTParameter p = (MTParameter) proxy.getParameter("dModuleInstalled1");
            int module1 = ((Integer) p.getValue()).intValue();
            p = (MTParameter) proxy.getParameter("dModuleInstalled2");
            int module2 = ((Integer) p.getValue()).intValue();
            
            String mod1Version = null;
            String mod2Version = null;
            
            // Version strings stay null when the parameter is missing and are handed to the module
            // panel unchanged.
            p = (MTParameter) proxy.getParameter("dModuleVer1");
            if (p != null)
    	        mod1Version = (String) p.getValue();
            	
            p = (MTParameter) proxy.getParameter("dModuleVer2");
            if (p != null)
            	mod2Version = (String) p.getValue();
            
            p = (MTParameter) proxy.getParameter("aCfg-GenSel");
            if (p != null)
            {
                mGeneratorLbl.setText(GENERATOR_STR[((Integer) p.getValue()).intValue()]);
            }
            
            p = (MTParameter) proxy.getParameter("aCfg-FollowIn");
            if (p != null)
            {
                mFollowInput = ((Integer) p.getValue()).intValue();
                mDialnormPnl.repaint();
            }
            
            // Menu labels embed the module name, and setMenuEnable finds entries by the same
            // string, so both places must build it identically. For example, with module1 = 0 the
            // entry "Module #1: " + MODULE_STR[0] is created and then disabled.
            modulesAccessButton = this.insertButton(8, "Audio Modules", new String[] { "Module #1: " + MODULE_STR[module1], "Module #2: " + MODULE_STR[module2]});
            
            lblModule1.setText(MODULE_STR[module1]);
            lblModule2.setText(MODULE_STR[module2]);
            pnlModule1 = modulesAccessButton.panels[0];
            pnlModule1.setLayout(new MTGridLayout(1, 1));
            pnlModule2 = modulesAccessButton.panels[1];
            pnlModule2.setLayout(new MTGridLayout(1, 1));
            
            modulesAccessButton.setMenuEnable("Module #1: " + MODULE_STR[module1], (module1 != 0));
            modulesAccessButton.setMenuEnable("Module #2: " + MODULE_STR[module2], (module2 != 0));
            
            // Each branch creates the panel, adds it to the slot, then passes the reported version
            // and the minimum version that panel supports.
            if (module1 != 0)
            {
                if (module1 == 1)
                {
                    pnlDolbyDec_1 = new DolbyDecoderPanel(this, 0);
                    pnlDolbyDec_1.init();
                    pnlModule1.add(pnlDolbyDec_1, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDolbyDec_1.setModuleVersion(mod1Version);
                    pnlDolbyDec_1.setMinSupportedModuleVersion("1.2.0.12");
                }
                else if (module1 == 4)
                {
                    int upMaxType = 0;
                    // The module slot prefix from MODULES[0] forms the parameter name; the type
                    // defaults to 0 when the parameter is absent.
                    p = (MTParameter) proxy.getParameter(MODULES[0] + "dDUP701AutomaxType");
                    if (p != null)
                        upMaxType = ((Integer) p.getValue()).intValue();
                    
                    pnlDup_1 = new DUP701Panel(this, 0);
                    // Automax type is set before init(), in the order this code keeps.
                    pnlDup_1.setUpMaxType(upMaxType);
                    pnlDup_1.init();
                    
                    pnlModule1.add(pnlDup_1, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDup_1.setModuleVersion(mod1Version);
                    pnlDup_1.setMinSupportedModuleVersion("1.3.0.0");
                }
                else if (module1 == 3)
                {
                    pnlDE_Enc_1 = new XVP3901DolbyE_EncoderPanel(this, 0);
                    
                    pnlModule1.add(pnlDE_Enc_1, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDE_Enc_1.setModuleVersion(mod1Version);
                    pnlDE_Enc_1.setMinSupportedModuleVersion("1.1.2.0");
                }
                else if (module1 == 2)
                {
                    pnlDD_Enc_1 = new XVP3901DolbyD_EncoderPanel(this, 0);
                    
                    pnlModule1.add(pnlDD_Enc_1, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDD_Enc_1.setModuleVersion(mod1Version);
                    pnlDD_Enc_1.setMinSupportedModuleVersion("1.0.2.5");
                }
                else if (module1 >= 5 && module1 <= 10)
                {
                    // The module code is passed on so the panel can tell apart the variants inside
                    // the 5–10 range.
                    pnlDsp_1 = new DSP700Panel(this, 0, module1);
                    pnlDsp_1.init();
                    
                    pnlModule1.add(pnlDsp_1, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDsp_1.setModuleVersion(mod1Version);
                    pnlDsp_1.setMinSupportedModuleVersion("1.0.0.0");
                }
                else if (module1 >= 11 && module1 <= 16)
                {
                    pnlDspJA_1 = new DSP700_JAPanel(this, 0, module1);
                    pnlDspJA_1.init();
                    
                    pnlModule1.add(pnlDspJA_1, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDspJA_1.setModuleVersion(mod1Version);
                    pnlDspJA_1.setMinSupportedModuleVersion("1.3.0.0");
                }
            }
            
            // Same dispatch as slot 1, using slot index 1, MODULES[1] and the second version
            // string.
            if (module2 != 0)
            {
                if (module2 == 1)
                {
                    pnlDolbyDec_2 = new DolbyDecoderPanel(this, 1);
                    pnlDolbyDec_2.init();
                    pnlModule2.add(pnlDolbyDec_2, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDolbyDec_2.setModuleVersion(mod2Version);
                    pnlDolbyDec_2.setMinSupportedModuleVersion("1.2.0.12");
                }
                else if (module2 == 4)
                {
                    int upMaxType = 0;
                    p = (MTParameter) proxy.getParameter(MODULES[1] + "dDUP701AutomaxType");
                    if (p != null) 
                        upMaxType = ((Integer) p.getValue()).intValue();
                    
                    pnlDup_2 = new DUP701Panel(this, 1);
                    pnlDup_2.setUpMaxType(upMaxType);
                    pnlDup_2.init();
                    
                    pnlModule2.add(pnlDup_2, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDup_2.setModuleVersion(mod2Version);
                    pnlDup_2.setMinSupportedModuleVersion("1.3.0.0");
                }
                else if (module2 == 3)
                {
                    pnlDE_Enc_2 = new XVP3901DolbyE_EncoderPanel(this, 1);
                    
                    pnlModule2.add(pnlDE_Enc_2, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDE_Enc_2.setModuleVersion(mod2Version);
                    pnlDE_Enc_2.setMinSupportedModuleVersion("1.1.2.0");
                }
                else if (module2 == 2)
                {
                    pnlDD_Enc_2 = new XVP3901DolbyD_EncoderPanel(this, 1);
                    
                    pnlModule2.add(pnlDD_Enc_2, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDD_Enc_2.setModuleVersion(mod2Version);
                    pnlDD_Enc_2.setMinSupportedModuleVersion("1.0.2.5");
                }
                else if (module2 >= 5 && module2 <= 10)
                {
                    pnlDsp_2 = new DSP700Panel(this, 1, module2);
                    pnlDsp_2.init();
                    
                    pnlModule2.add(pnlDsp_2, new MTGridLayoutConstraint(0, 0, 1, 1)); 
                    pnlDsp_2.setModuleVersion(mod2Version);
                    pnlDsp_2.setMinSupportedModuleVersion("1.0.0.0");
                }
                else if (module2 >= 11 && module2 <= 16)
                {
                    pnlDspJA_2 = new DSP700_JAPanel(this, 1, module2);
                    pnlDspJA_2.init();
                    
                    pnlModule2.add(pnlDspJA_2, new MTGridLayoutConstraint(0, 0, 1, 1));
                    pnlDspJA_2.setModuleVersion(mod2Version);
                    pnlDspJA_2.setMinSupportedModuleVersion("1.3.0.0");
                }
            }

            // The ALC tab, the trimmed preset labels and the bypass relay control apply only to
            // service version 230 and later.
            if (serviceVersion >= 230) {
           	   agcTab = this.insertButton(10, "ALC", null);
      	       agcPanel = new XVP3901AGCPanel(this);

      	       JPanel pnl = agcTab.panels[0];
               pnl.setLayout(new MTGridLayout(1, 1));
               pnl.add(agcPanel, new MTGridLayoutConstraint(0, 0, 1, 1));
               pnl.validate();
               pnl.invalidate();
               
               updateMetadataPresetNames();
                
                // Bypass relay
                if (rearType == 6 || rearType == 7)
                {
             	   MTCheckBox chBox;
             	   chBox = (MTCheckBox) insertItem_2(abInput.panels[0], "dBypassRealy", "dBypassRealy_INFO", 2, 5, 1, 4, 2);
             	   try {
             	        chBox.setFramed(false);
             	   } catch (PropertyVetoException e) {
             	        log.error("setupDialnorm", e);
             	   }
                   abInput.panels[0].validate();
                   abInput.panels[0].invalidate();
                   
                }
            }
            // After the tabs change, updateAudioControl runs; it needs modulesAccessButton, which
            // was created above. Then the first tab is selected.
            tabsPanel.validate();
            tabsPanel.invalidate();
            updateAudioControl();
            tabSelected(buttons[0]);
            
            // The ALC option tab uses the same threshold as the ALC tab, so processALCStatus finds
            // both oppAlc and agcTab in place.
            if (serviceVersion >= 230) {
        	   optionAlc = MTGenericPanel.createTab(paneOptions, "ALC", 13, 1);
            
               oppAlc = new OptionPanel(10, 4, "ALC activation", "", "", "", "");
               oppAlc.setOptionPanelListener(this);
               optionAlc.add(oppAlc, new MTGridLayoutConstraint(0, 0, 8, 1 ));
               optionAlc.validate();
               optionAlc.invalidate();
               processALCStatus();
            }
            
            // The 3D button stays hidden (as set in setup3DOperationMode) unless dIs3DXBoard reads
            // true at service version 250 or later.
            if (serviceVersion >= 250) //3DX
            {
         	   boolean is3DXBoard = false;
         	   p = (MTParameter) proxy.getParameter("dIs3DXBoard");
         	   is3DXBoard = ((Boolean) p.getValue()).booleanValue();
         	   
         	   m3DOperationModeButton.setVisible(is3DXBoard);
            }
            
        }
        catch (Exception ex)
        {
            log.error("notifyAllDataArrived", ex);
        }
    }
    
    /**
     * From version 230 on, both metadata panels receive only the first five preset labels. The
     * copy throws if presetLabels_Meta has fewer than five entries. Older versions get the whole
     * array.
     */
    protected void updateMetadataPresetNames()
    {
 	   if (serviceVersion >= 230) {
 	       String[] pMeta = new String[5]; 
 	       System.arraycopy(presetLabels_Meta,0, pMeta, 0, 5);
 	       mdPanel_1.setPresetLabels(pMeta);
 	       mdPanel_2.setPresetLabels(pMeta);
 	   } else {
 	       mdPanel_1.setPresetLabels(presetLabels_Meta);
 	       mdPanel_2.setPresetLabels(presetLabels_Meta);
 	   }
    }

    /**
     * Each processor watches one key and forwards its updates to mPPImpl.newVal, which dispatches
     * on the key string; adding them to the inherited components list is what connects them to
     * proxy updates.
     */
    protected void setupProxyProcessors()
    {
        super.setupProxyProcessors();
        GenericProxyProcessor pp = new GenericProxyProcessor("dLoudOptStatus", mPPImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("serialNumber", mPPImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("aCfg-DialNormVal", mPPImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("aCfg-FollowInDup", mPPImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("aValAccepted", mPPImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dSDIDWarning", mPPImpl);
        components.add(pp);
        pp = new GenericProxyProcessor("dALCOptStatus", mPPImpl);
        components.add(pp);
    }

    /**
     * The superclass handles the key first; then the source is compared by identity to send the
     * key to dLoudOptKeys or dALCOptKeys.
     */
    public void sendOptionKeyMessage(OptionPanel source, String key)
    {
        super.sendOptionKeyMessage(source, key);

        if (source == mOppLoudnessProcamp)
        {
            try
            {
                this.setParameter("dLoudOptKeys", "SET", key);
            }
            catch (Exception ex)
            {
                log.error("sendOptionKeyMessage LOUDNESS_OPTION_KEY", ex);
            }
        }
        else if (source == oppAlc)
        {
        	try
            {
                this.setParameter("dALCOptKeys", "SET", key);
            }
            catch (Exception ex)
            {
                log.error("sendOptionKeyMessage ALC_OPTION_KEY", ex);
            }
        }
    }

    /**
     * Only the loudness option has a cancel parameter here; cancelling ALC reaches only the
     * superclass.
     */
    public void cancelOption(OptionPanel source)
    {
        super.cancelOption(source);

        if (source == mOppLoudnessProcamp)
        {
            try
            {
                this.setParameter("dLoudOptCancel", "SET", new Integer(1));
            }
            catch (Exception ex)
            {
                log.error("sendOptionKeyMessage LOUDNESS_OPTION_CANCEL", ex);
            }
        }
    }

    /**
     * Adds a "Loudness Measurement" tab to the inherited options pane and makes this panel the
     * listener that receives key and cancel events.
     */
    private void setupOptionPanel()
    {
        JPanel optionLoudness = MTGenericPanel.createTab(paneOptions, "Loudness Measurement", 13, 1);

        mOppLoudnessProcamp = new OptionPanel(10, 4, TXT_ACTIVATION_LOUDNESS, TXT_OPTION_LOUDNESS, BE_CAREFUL_LOUDNESS, OPTION_ACT_LOUDNESS, OPTION_NACT_LOUDNESS);
        mOppLoudnessProcamp.setOptionPanelListener(this);
        optionLoudness.add(mOppLoudnessProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));
    }

    /**
     * Builds the Dialnorm tab: probed input value, follow-input checkbox, two ">>" source buttons,
     * Accept, the measured value, the current generator value, and an Alarm group with limit
     * combos, alarm icons and a duration slider.
     */
    private void setupDialnorm()
    {
        mLoudnessTab = new JTabbedPane();
        mLoudnessConfig.add(mLoudnessTab, new MTGridLayoutConstraint(4, 8, 32, 22));
        mLoudnessTab.setFont(MTBeanConstants.fnt10);
        
        mDialnormPnl = new DialnormPanel();
        mLoudnessTab.addTab("Dialnorm", mDialnormPnl);
        mDialnormPnl.setLayout(new MTGridLayout(32, 20));
        JLabel input = new JLabel("Probing");
        input.setFont(MTBeanConstants.fnt10);
        mDialnormPnl.add(input, new MTGridLayoutConstraint(0, 2, 1, 5));
        MTLabel lbl = (MTLabel) insertItem(mDialnormPnl, "aDialnormIn", "aDialnormIn_INFO", 1, 1, 2, 5, 10);
        lbl.setFocusable(false);
        lbl.setCellsForComponents(0, 7);
        lbl.setHPosition(0);

        MTCheckBox chBox = (MTCheckBox) insertItem(mDialnormPnl, "aCfg-FollowIn", "aCfg-FollowIn_INFO", 3, 1, 2, 6, 2);
        try
        {
            chBox.setFramed(false);
        }
        catch (PropertyVetoException e)
        {
            log.error("setupDialnorm", e);
        }

        // Both ">>" buttons come from createJButton, so they share mButtonListener, which tells
        // them apart by event source.
        mInValButton = createJButton(">>");
        mDialnormPnl.add(mInValButton, new MTGridLayoutConstraint(1, 7, 2, 2));

        mMsrValButton = createJButton(">>");
        mDialnormPnl.add(mMsrValButton, new MTGridLayoutConstraint(11, 7, 2, 2));

        MTButton but = (MTButton) insertItem(mDialnormPnl, "aLoudnessAccept", "aLoudnessAccept_INFO", 6, 8, 2, 5, 3);
        // Keeps the button's top and bottom margins and narrows the sides to 5 pixels so the text
        // fits the cell.
        but.getButton().setMargin(new Insets(but.getButton().getMargin().top, 5, but.getButton().getMargin().bottom, 5));
        
        // Accept writes aLoudnessAccept = 1, sets mAccepted to false so the output bar turns
        // green, and schedules LoudnessValAccepted one second later to restore it. A new
        // java.util.Timer is created on each click.
        but.getButton().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				try
				{
					Timer timer = new java.util.Timer();
					setParameter("aLoudnessAccept", "SET", new Integer(1));
					mAccepted = false;
					mDialnormPnl.repaint();
					timer.schedule(new LoudnessValAccepted(), 1000);
					
				}
				catch (Exception e)
				{
					log.error("setupDialnorm", e);
				}
			}
		});
        
        lbl = (MTLabel) insertItem(mDialnormPnl, "aLoudMsr", "aLoudMsr_INFO", 11, 1, 2, 5, 10);
        lbl.setFocusable(false);
        lbl.setCellsForComponents(0, 7);
        lbl.setHPosition(0);

        mGeneratorLbl = new JLabel("Generator");
        mGeneratorLbl.setFont(MTBeanConstants.fnt10);
        mDialnormPnl.add(mGeneratorLbl, new MTGridLayoutConstraint(5, 14, 1, 5));
        lbl = (MTLabel) insertItem(mDialnormPnl, "aDialnormCur", "aDialnormCur_INFO", 6, 14, 2, 5, 10);
        lbl.setFocusable(false);
        lbl.setCellsForComponents(0, 7);
        lbl.setHPosition(0);

        MTComboBox cmb = (MTComboBox) insertItem(mDialnormPnl, "aCfg-LoudMsrSrc", "aCfg-LoudMsrSrc_INFO", 13, 1, 2, 5, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(0, 5);

        JPanel alarm = MTGenericPanel.createGroupPane(mDialnormPnl, "Alarm", 16, 20, 16, 0, 16, 20);
        cmb = (MTComboBox) insertItem(alarm, "aMsrUpperLim", "aMsrUpperLim_INFO", 0, 0, 2, 16, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(10, 6);
        
        MTOneImageStatus img = (MTOneImageStatus) insertItem(alarm, "aMsrUpperLimAla", "aMsrUpperLimAla_INFO", 0, 16, 2, 2, 0);
        img.setShowImageOnly(true);
        
        cmb = (MTComboBox) insertItem(alarm, "aMsrLowerLim", "aMsrLowerLim_INFO", 2, 0, 2, 16, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(10, 6);
        
        img = (MTOneImageStatus) insertItem(alarm, "aMsrLowerLimAla", "aMsrLowerLimAla_INFO", 2, 16, 2, 2, 0);
        img.setShowImageOnly(true);
        
        cmb = (MTComboBox) insertItem(alarm, "aRange", "aRange_INFO", 4, 0, 2, 16, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(10, 6);
        
        img = (MTOneImageStatus) insertItem(alarm, "aRangeAla", "aRangeAla_INFO", 4, 16, 2, 2, 0);
        img.setShowImageOnly(true);
        
        // Slider for the duration values
        mDurationSlider = (MTSliderH) insertItem(alarm, "aDuration", "aDuration_INFO", 6, 0, 8, 18, 5);
        JSlider jslider = mDurationSlider.getSlider();
        
        // Above 240, the slider snaps to steps of 5
        jslider.addChangeListener(new ChangeListener()
        {
        	public void stateChanged(ChangeEvent evt)
        	{
        		if (!mDurationSlider.isEnabled()) return;
        		
                if (jslider.getValue() > 240)
                {
                	int serviceValue = 240 + ((jslider.getValue() - 240)/5);
                	int sliderValue = ((serviceValue - 240) * 5) + 240;
                	
                	jslider.setValue(sliderValue);
                	// Forwards the snapped value through the bean's own slider handler.
                	mDurationSlider.swingSliderStateChanged(evt);
                }
        	}
        });
    }
    
    /**
     * Builds the Internal tab: activation and type combos, the loudness readout with reset and
     * measure-state buttons, and a grid of 32 channel-selection checkboxes.
     */
    private void setupInternal()
    {
        JPanel internal = new JPanel();
        mLoudnessTab.addTab("Internal", internal);
        internal.setLayout(new MTGridLayout(32, 20));

        MTComboBox cmb = (MTComboBox) insertItem(internal, "aMsr-aActivateLoud", "aMsr-aActivateLoud_INFO", 1, 0, 2, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);

        cmb = (MTComboBox) insertItem(internal, "aMsr-LoudMsrType", "aMsr-LoudMsrType_INFO", 3, 0, 2, 10, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(1, 3);

        JPanel loudness = MTGenericPanel.createGroupPane(internal, "Loudness", 8, 10, 0, 10, 8, 10);
        MTLabel lbl = (MTLabel) insertItem(loudness, "aLoudness", "aLoudness_INFO", 0, 0, 4, 10, 10);
        lbl.setFocusable(false);
        lbl.setCellsForComponents(0, 7);
        lbl.setHPosition(0);
        MTButton but = (MTButton) insertItem(loudness, "aMsr-ResetCmd", "aMsr-ResetCmd_INFO", 4, 1, 4, 5, 3);
        but.getButton().setMargin(new Insets(but.getButton().getMargin().top, 5, but.getButton().getMargin().bottom, 5));
        
        MTToggleButton toggleBut = (MTToggleButton) insertItem(loudness, "aMsr-MsrState", "aMsr-MsrState_INFO", 4, 6, 4, 5, 25);
        toggleBut.getButton().setMargin(new Insets(toggleBut.getButton().getMargin().top, 5, toggleBut.getButton().getMargin().bottom, 5));

        JPanel chanSel = MTGenericPanel.createGroupPane(internal, "Channel Selection", 16, 20, 10, 0, 16, 20);

        int MAX_CB_LINE = 4;
        int row = -2;
        int col = 0;
        MTCheckBox chBox;
        // Four checkboxes per line, five columns apart, with two rows per line. i = 0 gives row 0,
        // col 0; i = 3 gives col 15; i = 4 moves to row 2, col 0; i = 31 ends at row 14, col 15.
        for (int i = 0; i < 32; i++)
        {
            col = (i % MAX_CB_LINE) * 5;
            if (i % MAX_CB_LINE == 0)
                row += 2;
            chBox = (MTCheckBox) insertItem(chanSel, "aChanSel-" + i, "aChanSel-" + i + "_INFO", row, col, 2, 4, 2);
            try
            {
                chBox.setFramed(false);
            }
            catch (PropertyVetoException e)
            {
                log.error("setupInternal", e);
            }
        }
    }
    
    /**
     * Adds the operating-mode button at position 18 with one panel holding a warning label and a
     * start button; notifyAllDataArrived decides whether it becomes visible.
     */
    private void setup3DOperationMode()
    {
   	    this.m3DOperationModeButton = this.insertButton(18, "Operating Mode", null);

   	    m3DOperationModeButton.setVisible(false); // hidden by default
   	    JPanel pnl = m3DOperationModeButton.panels[0];
        pnl.setLayout(new MTGridLayout(15, 7));
        
        JPanel pnlText = new JPanel();
        pnlText.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel lbl = new JLabel();
        lbl.setText("<HTML><CENTER>Starting 3DX Mode will restart the card <br>" +
  				"and this panel will be closed.");
        
        lbl.setFont(new Font("Default", Font.BOLD, 12));
        
        pnlText.add(lbl);
        pnl.add(pnlText, new MTGridLayoutConstraint(6, 0, 2, 7));
        
        btn3DOperationMode = new JButton("Start in 3DX Mode...");
        btn3DOperationMode.setFont(MTBeanConstants.fnt10);
        pnl.add(btn3DOperationMode, new MTGridLayoutConstraint(4, 2, 1, 3));
        btn3DOperationMode.addActionListener(this);
    }
    
    /**
     * Builds the probing and generator selectors, each followed by eight program toggle buttons in
     * two lines of four.
     */
    private void setupProgAndInputSel()
    {
        JPanel panel1 = MTGenericPanel.createGroupPane(mLoudnessConfig, "", 32, 8, 4, 0, 32, 8);
        JLabel path = new JLabel("Probing");
        path.setFont(MTBeanConstants.fnt10);
        panel1.add(path, new MTGridLayoutConstraint(0, 0, 1, 4));

        MTComboBox cmb = (MTComboBox) insertItem(panel1, "aCfg-PathSel", "aCfg-PathSel_INFO", 1, 0, 2, 8, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(0, 8);

        JPanel pnlInProg = MTGenericPanel.createGroupPane(panel1, "Program Select", 6, 8, 3, 0, 6, 8);
        int row = -3;
        int col = 0;
        int MAX_PROG_LINE = 4;
        // row starts at -3 so the first pass lifts it to 0. i = 4 moves to row 3, col 0; i = 7
        // sits at row 3, col 6.
        for (int i = 0; i < 8; i++)
        {
            col = (i % MAX_PROG_LINE) * 2;
            if (i % MAX_PROG_LINE == 0)
                row += 3;
            MTToggleButton but = (MTToggleButton) insertItem(pnlInProg, "aDialNormInProg-" + i, "aDialNormInProg-" + i + "_INFO", row, col, 3, 2, 25); 
            but.getButton().setMargin(new Insets(but.getButton().getMargin().top, 5, but.getButton().getMargin().bottom, 5));
            // setAlwaysSelected keeps one toggle of each bank selected.
            but.setAlwaysSelected(true);
        }
        
        JLabel gen = new JLabel("Generator");
        gen.setFont(MTBeanConstants.fnt10);
        panel1.add(gen, new MTGridLayoutConstraint(9, 0, 1, 8));

        cmb = (MTComboBox) insertItem(panel1, "aCfg-GenSel", "aCfg-GenSel_INFO", 10, 0, 2, 8, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);
        cmb.setCellsForComponents(0, 8);

        JPanel pnlGenProg = MTGenericPanel.createGroupPane(panel1, "Program Select", 6, 8, 12, 0, 6, 8);
        row = -3;
        col = 0;
        for (int i = 0; i < 8; i++)
        {
            col = (i % MAX_PROG_LINE) * 2;
            if (i % MAX_PROG_LINE == 0)
                row += 3;
            MTToggleButton but = (MTToggleButton) insertItem(pnlGenProg, "aDialNormGenProg-" + i, "aDialNormGenProg-" + i + "_INFO", row, col, 3, 2, 25);
            but.getButton().setMargin(new Insets(but.getButton().getMargin().top, 5, but.getButton().getMargin().bottom, 5));
            but.setAlwaysSelected(true);
        }
        
    }

    /**
     * The Loudness sub-panel (index 3) is enabled only when the option status is 1 and audio is
     * available (cardSystem > 0 or aud_option == 1). Before the status arrives mLoudnessOption is
     * -1, so the tab is disabled.
     */
    private void updateLoudnessControl()
    {
        boolean en = mLoudnessOption == 1 && (cardSystem > 0 || aud_option == 1);
        mAccessButton.pane.setEnabledAt(3, en);

    }

    /**
     * Makes a ">>" style button with the shared source listener attached and 5-pixel side margins.
     */
    private JButton createJButton(String txt)
    {
        JButton b = new JButton(txt);
        b.setFont(MTBeanConstants.fnt10);
        b.addActionListener(mButtonListener);
        b.setMargin(new Insets(b.getMargin().top, 5, b.getMargin().bottom, 5));
        return b;
    }
    
    /**
     * Rebuilds the ALC option texts and enable states from alcOptStatus; it returns early while
     * allDataInProgress is set. For example, with status 1 the active text uses
     * TXT_OPT_ALC_NAMES[1], the enable button reads "Upgrade ALC", and the ALC panel shows
     * "4-Channel ALC". With status 6 both the option and the tab are disabled.
     */
    private void processALCStatus()
    {
    	if (allDataInProgress == true)
			return;

    	StringBuffer sb = new StringBuffer();
    	sb.append("XVP-3901-OPT-ALC-X (ALC Option).\nXVP-3901-OPT-ALC-X");
        sb.append(" is a software option that enables the on-board Automatic Loudness Control on XVP-3901.\n");
        sb.append("For additional details, please consult our Web site at http://www.vendor.example.\n\n");
        sb.append("To activate the option on this card, please contact Vendor Customer Service at +1-555-0100, and specify card serial number: ");
        sb.append(serialNumber);

        String active = "ALC " + TXT_OPT_ALC_NAMES[alcOptStatus] + " Option is Activated";
        String notActive = "ALC Option is not Activated";
        
        oppAlc.setTexts(new String[] { sb.toString(), "", active, notActive });
        oppAlc.setOptionEnabled(alcOptStatus != 6);
        
        // Statuses 0–3, the four smallest tiers, keep the key field and button usable so a higher
        // tier can still be entered.
        if (alcOptStatus < 4)
        {
        	JButton btnEn = oppAlc.getEnableButton();
            btnEn.setText("Upgrade ALC");
            btnEn.setEnabled(true);
            oppAlc.getTextFieldKey().setEnabled(true);
        }
        
        agcTab.setEnabled(alcOptStatus != 6);
        if (agcPanel != null)
            agcPanel.setOptionText(TXT_OPT_ALC_CHANNELS[alcOptStatus]);
    }
    
    /**
     * Enables audio-related controls from aud_option and cardSystem, and returns early while
     * allDataInProgress is set. Mixer tabs 0–7 follow en. Tab 8 is not touched by the loops, so
     * when audio is off the selection moves there. The call ends with updateLoudnessControl so the
     * loudness tab follows the same audio state.
     */
    protected void updateAudioControl()
    {
    	if (allDataInProgress == true)
			return;
    	
        // Audio counts as available when the audio option is 1 or cardSystem is positive; several
        // sub-tabs below require aud_option == 1 specifically.
        boolean en = aud_option == 1 || cardSystem > 0;
        if (!isSolo) {
        	monitoringAccessBtn.pane.setEnabledAt(1, en);
        }

        mAccessButton.setEnabled(en);
        
        abAudio.setEnabled(en);
        abAudio.pane.setEnabledAt(2, aud_option == 1);
        modulesAccessButton.setEnabled(aud_option == 1);
        
        // Mixer tabs
        for (int i = 0; i < 8; i++)
            audioPaneMixerTab.setEnabledAt(i, en);
        
        for (int i = 0; i < 8; i++)
            audioPaneMixerTab_SD.setEnabledAt(i, en);
        
        if (en == false)
        {
            audioPaneMixerTab.setSelectedIndex(8);
            audioPaneMixerTab_SD.setSelectedIndex(8);
        }
        abAudioMix.pane.setEnabledAt(2, aud_option == 1);
        updateLoudnessControl();
    }

    /**
     * Runs on the Timer's background thread one second after Accept, clearing the pending-accept
     * highlight.
     */
    class LoudnessValAccepted extends TimerTask
	{
		public void run()
		{
			mAccepted = true;
			mDialnormPnl.repaint();
		}
	}
    
    class ProxyProcessorImpl implements ProxyProcessorListener
    {
        /**
         * Dispatches on the parameter key; keys without a branch are ignored.
         */
        public void newVal(String key, Object val)
        {
            
            if (key.equals("dLoudOptStatus"))
            {
                mLoudnessOption = ((Integer) val).intValue();
                updateLoudnessControl();
                // The loudness option panel shows as enabled only for status 1, which is the same
                // test updateLoudnessControl uses.
                mOppLoudnessProcamp.setOptionEnabled(mLoudnessOption == 1);
            }
            else if (key.equals("aCfg-DialNormVal"))
            {
                mDialnormVal = ((Integer) val).intValue();
                mDialnormPnl.repaint();
            }
            else if (key.equals("aValAccepted"))
            {
                mAccepted = ((Boolean)val).booleanValue();
                mDialnormPnl.repaint();
            }
            else if (key.equals("dSDIDWarning"))
            {
                // A value of 1 shows the SDID warning in the common metadata panel; any other
                // value hides it.
                mdPanelCommon.setSDIDWarningVisible(((Integer) val).intValue() == 1);
            }
            //ALC
            else if (key.equals("dALCOptStatus"))
            {
                alcOptStatus = ((Integer) val).intValue();
                processALCStatus();
            }
            
        }

        /**
         * Info updates are not used by this panel.
         */
        public void newInfo(String key, Object val)
        {
        }
    }

    /**
     * Sends the dialnorm source choice: the input ">>" writes aCfg-DialNormVal = 1 and the
     * measured ">>" writes 0. The drawing changes only when the processor reports the value back
     * through newVal.
     */
    class InputSelectItemListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent evt)
        {
            if (evt.getSource() == mInValButton)
            {
                try
                {
                    setParameter("aCfg-DialNormVal", "SET", new Integer(1));
                }
                catch (Exception ex)
                {
                    log.error("itemStateChanged", ex);
                }
            }
            if (evt.getSource() == mMsrValButton)
            {
                try
                {
                    setParameter("aCfg-DialNormVal", "SET", new Integer(0));
                }
                catch (Exception ex)
                {
                    log.error("InputSelectItemListener.actionPerformed", ex);
                }
            }

        }
    }
    
    /**
     * Panel that paints routing lines on top of its child components to show which dialnorm source
     * feeds the generator.
     */
    class DialnormPanel extends JPanel
	{
		private static final long serialVersionUID = -4976887194775106716L;

		public DialnormPanel()
		{
			super();
		}

		/**
		 * super.paint draws the children first, so the lines land above them. Units are width / 20
		 * and height / 24. For a 400 × 480 panel, wS = hS = 20: the "Measured" separator sits at y
		 * = 152, the upper branch at y = 32 with its riser at x = 200, the lower branch at y =
		 * 184, and the output bar at x = 232, y = 108, 50 pixels wide.
		 */
		public void paint(Graphics g)
		{
			try
			{
				super.paint(g);
	
				int w = getWidth();
				int h = getHeight();
				double wS = w / 20.0;
				double hS = h / 24.0;
				int hLine;
				
				g.setColor(Color.BLACK);
	
				// The cast applies to hS before the multiplication, so a fractional hS is
				// truncated first; for example, 20.5 gives 160, not 164.
				hLine = (int) hS * 8;

				g.setColor(MetalLookAndFeel.getControlTextColor());
				g.drawLine(0, hLine - 8, 15, hLine - 8);
				g.drawString("Measured", 17, hLine - 4);
				g.drawLine(75, hLine - 8, w, hLine - 8);
	
				if (mDialnormVal == 1)
					g.setColor(Color.GREEN);
				else
					g.setColor(Color.BLACK);
				
				hLine = (int)(hS * 2.0);
				g.fillRect((int)(wS * 6.0), hLine - 8 , (int)wS, 2);
				g.fillRect((int)(wS * 9.0), hLine - 8, (int)wS + 1, 2);
				g.fillRect((int)(wS * 10.0), hLine - 8, 2, (int)(hS * 3) + 2);
				
				if (mDialnormVal == 0)
					g.setColor(Color.GREEN);
				else
					g.setColor(Color.BLACK);
				
				hLine = (int)(hS * 10.0);
				g.fillRect((int)(wS * 6.0), hLine - 16 , (int)wS, 2);
				g.fillRect((int)(wS * 9.0), hLine - 16, (int)wS + 2, 2);
				g.fillRect((int)(wS * 10.0), (int)(hS * 7) - 18, 2, (int)(hS * 3) + 5);
				
				// The output bar is green when input follow applies to the input branch, or while
				// an accept is pending.
				if (((mFollowInput == 1 && mDialnormVal == 1) || mAccepted == false))
					g.setColor(Color.GREEN);
				else
					g.setColor(Color.BLACK);
				
				g.fillRect((int)(wS * 12.0) - 8, (int)(hS * 6) - 12, (int)(wS * 2.0) + 10, 2);
			}
			catch (Exception x)
			{
				// Drawing errors are logged at debug level and swallowed, so painting does not
				// propagate them.
				log.debug("DialnormPanel.paint - ignored exception", x);
			}
		}
	}
	
	/**
	 * Called from UserPresetDialog.exit so that a later warning creates a fresh dialog.
	 */
	private void userPresetDialogClosed()
	{
		this.userPresetDialog = null;
	}
	
	private void faqPanelClosed()
	{
		this.faqDialog = null;
	}

	/**
	 * Returns false if either existing metadata panel reports preset 0; an absent panel does not
	 * block. For example, mdPanel_1 on preset 3 and mdPanel_2 on 0 gives false.
	 */
	protected boolean checkMetadataPresets()
	{
		if (mdPanel_1 != null)
		{
			int preset = mdPanel_1.getCurrentPreset();
			if (preset == 0)
				return false;
		}
		
		if (mdPanel_2 != null)
		{
			int preset = mdPanel_2.getCurrentPreset();
			if (preset == 0)
				return false;
		}
		
		return true;
	}
	
	/**
	 * The dialog is modal, so setVisible blocks until it is closed.
	 */
	private void showFaq()
	{
		faqDialog = new HelpFAQDialog(this, true); // modal
		faqDialog.setSize(new Dimension(800, 500));
		faqDialog.setVisible(true);
	}
	
	/**
	 * Non-modal, so control returns at once while the save choices stay open.
	 */
	protected void showMetadataWarning()
	{
		userPresetDialog = new UserPresetDialog(this, false);
		userPresetDialog.setSize(new Dimension(600, 300));
		userPresetDialog.setVisible(true);
	}
	
	/**
	 * Passes the path status message, colour and id straight to the common metadata panel.
	 */
	protected void updateMetadataPath1_2(String msg, Color c, int id)
	{
		mdPanelCommon.updateMetadataPath1_2(msg, c, id);
	}
	
	/**
	 * Shows a bundled HTML metadata FAQ in a scrollable editor pane, with a Close button along the
	 * bottom edge.
	 */
	class HelpFAQDialog extends JDialog implements ActionListener
	{
		private static final long serialVersionUID = 8121525442623802509L;

		JButton btnOK;
		
		HelpFAQDialog(Component c, boolean modal)
		{
			super(JOptionPane.getFrameForComponent(c), "Metadata FAQ", modal);
			
			JEditorPane editorPane = new JEditorPane();
			editorPane.setContentType("text/html");
			// The path starts with "/", so getResource resolves it from the class-path root; the
			// SingleMSBPanel class, cached in singleMSBPanelClass, only supplies the class loader.
			// A null URL is logged and the pane stays empty.
			URL helpURL = (singleMSBPanelClass == null ? (singleMSBPanelClass = classForName("com.briberia.icontrol.panel.densite.msb.client.SingleMSBPanel")) : singleMSBPanelClass).getResource("/com/briberia/icontrol/panel/densite/help/xvp/metadata.html");
			  
			if (helpURL != null)
			{
				try
				{
					editorPane.setPage(helpURL);
				}
				catch (IOException e)
				{
					log.error("createEditorPane - Attempted to read a bad URL: " + helpURL);
				}
			}
			else
			{
				log.error("createEditorPane - Couldn't find file: metadata.html");
			}
			  
			JScrollPane pane = new JScrollPane(editorPane);
			getContentPane().add(pane);
			  
			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					exit();
				}
			});
			
			btnOK = new JButton("Close");
			btnOK.addActionListener(this);
			btnOK.setFont(MTBeanConstants.fnt11);
			
			JPanel pnl = new JPanel();
			getContentPane().add(pnl, BorderLayout.SOUTH);
			pnl.add(btnOK);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == btnOK)
				exit();
		}
		
		/**
		 * Both the window close and the Close button come here: the listener is removed, faqDialog
		 * is cleared, and the dialog is hidden.
		 */
		private void exit()
		{
			btnOK.removeActionListener(this);
			faqPanelClosed();
			setVisible(false);
		}
	}
    
	/**
	 * Offers three ways to handle a user-preset save while metadata parameters are unsaved; the
	 * choice is applied on OK.
	 */
	class UserPresetDialog extends JDialog implements ActionListener
	{
		private static final long serialVersionUID = -5122553115047353837L;

		private JButton btnCancel;

		private JButton btnOK;

		private JButton btnFAQ;

		private JRadioButton rdOpt1;

		private JRadioButton rdOpt2;

		private JRadioButton rdOpt3;

		private ButtonGroup btnGrp;

		private JLabel lblGen1;

		private JLabel lblGen2;

		private JLabel lblGen1Label;

		private JLabel lblGen2Label;

		UserPresetDialog(Component c, boolean modal)
		{
			super(JOptionPane.getFrameForComponent(c), "User Preset Save Alert", modal);
			// Centred on the owning component before the layout is built.
			this.setLocationRelativeTo(c);
			initDialogComp();

			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					exit();
				}
			});
		}

		private void initDialogComp()
		{
			Container c = this.getContentPane();
			JPanel pnl = new JPanel();
			c.add(pnl);

			pnl.setLayout(new MTGridLayout(48, 40));
			JLabel lbl = new JLabel(PRESET_WARNING_MSG);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			pnl.add(lbl, new MTGridLayoutConstraint(0, 1, 6, 38));

			lbl = new JLabel(PRESET_DISPLAY_FAQ_MSG);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setFont(MTBeanConstants.fnt11);
			pnl.add(lbl, new MTGridLayoutConstraint(6, 0, 6, 40));

			btnFAQ = new JButton("Metadata FAQ...");
			btnFAQ.addActionListener(this);
			btnFAQ.setFont(MTBeanConstants.fnt11);
			pnl.add(btnFAQ, new MTGridLayoutConstraint(12, 16, 4, 8));

			btnCancel = new JButton("Cancel");
			btnCancel.addActionListener(this);
			btnCancel.setFont(MTBeanConstants.fnt11);

			btnOK = new JButton("OK");
			btnOK.addActionListener(this);
			btnOK.setFont(MTBeanConstants.fnt11);

			rdOpt1 = new JRadioButton(PRESET_OPT1_MSG);
			rdOpt2 = new JRadioButton(PRESET_OPT2_MSG);
			rdOpt3 = new JRadioButton(PRESET_OPT3_MSG);

			rdOpt1.setFont(MTBeanConstants.fnt11);
			rdOpt2.setFont(MTBeanConstants.fnt11);
			rdOpt3.setFont(MTBeanConstants.fnt11);

			lblGen1Label = new JLabel("Save Generator1 To:");
			lblGen1Label.setFont(MTBeanConstants.fnt11);
			lblGen1Label.setHorizontalAlignment(SwingConstants.RIGHT);

			lblGen1 = new JLabel();
			lblGen1.setFont(MTBeanConstants.fnt12);
			lblGen1.setHorizontalAlignment(SwingConstants.LEFT);

			lblGen2Label = new JLabel("Save Generator2 To:");
			lblGen2Label.setHorizontalAlignment(SwingConstants.RIGHT);
			lblGen2Label.setFont(MTBeanConstants.fnt11);

			lblGen2 = new JLabel();
			lblGen2.setHorizontalAlignment(SwingConstants.LEFT);
			lblGen2.setFont(MTBeanConstants.fnt12);

			rdOpt1.setSelected(true);
			btnGrp = new ButtonGroup();
			btnGrp.add(rdOpt1);
			btnGrp.add(rdOpt2);
			btnGrp.add(rdOpt3);

			pnl.add(rdOpt1, new MTGridLayoutConstraint(18, 2, 6, 38));
			pnl.add(rdOpt2, new MTGridLayoutConstraint(24, 2, 6, 38));
			pnl.add(rdOpt3, new MTGridLayoutConstraint(30, 2, 6, 38));

			pnl.add(lblGen1Label, new MTGridLayoutConstraint(36, 6, 3, 10));
			pnl.add(lblGen2Label, new MTGridLayoutConstraint(39, 6, 3, 10));
			pnl.add(lblGen1, new MTGridLayoutConstraint(36, 16, 3, 20));
			pnl.add(lblGen2, new MTGridLayoutConstraint(39, 16, 3, 20));
			pnl.add(btnCancel, new MTGridLayoutConstraint(44, 16, 4, 6));
			pnl.add(btnOK, new MTGridLayoutConstraint(44, 24, 4, 6));

			showGeneratorTexts();
		}

		/**
		 * Shows the "Save GeneratorN To:" row only when that generator's current preset is 0, 11
		 * or 12, filled from getSelectedSavePreset. Preset 5, for example, hides the row.
		 */
		void showGeneratorTexts()
		{
			if (mdPanel_1 != null)
			{
				int preset = mdPanel_1.getCurrentPreset(); 
				if (preset == 0 || preset == 11 || preset == 12)
				{
					lblGen1Label.setVisible(true);
					lblGen1.setVisible(true);
					lblGen1.setText(mdPanel_1.getSelectedSavePreset());
				}
				else
				{
					lblGen1Label.setVisible(false);
					lblGen1.setVisible(false);
				}
			}

			if (mdPanel_2 != null)
			{
				int preset = mdPanel_2.getCurrentPreset();
				if (preset == 0 || preset == 11 || preset == 12)
				{
					lblGen2Label.setVisible(true);
					lblGen2.setVisible(true);
					lblGen2.setText(mdPanel_2.getSelectedSavePreset());
				}
				else
				{
					lblGen2Label.setVisible(false);
					lblGen2.setVisible(false);
				}
			}
		}

		/**
		 * Removes the OK and Cancel listeners, hides the dialog, then clears the outer field
		 * through userPresetDialogClosed.
		 */
		private void exit()
		{
			btnCancel.removeActionListener(this);
			btnOK.removeActionListener(this);
			setVisible(false);
			userPresetDialogClosed();
		}

		/**
		 * Cancel closes the dialog. OK with option 1 closes it without writing anything. Option 2
		 * writes dSaveConfig = 1. Option 3 first saves each existing panel's metadata preset and
		 * then writes dSaveConfig. FAQ opens the modal FAQ and leaves this dialog open.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == btnCancel)
			{
				exit();
			}
			else if (e.getSource() == btnOK)
			{
				if (!rdOpt1.isSelected())
				{
					if (rdOpt2.isSelected())
					{
						try
						{
							setParameter("dSaveConfig", "SET", new Integer(1));
						}
						catch (Exception ex)
						{
							log.error("loadUser - " + XVP1801_0073Interface.x, ex);
						}
					}
					else if (rdOpt3.isSelected())
					{
						if (mdPanel_1 != null)
							mdPanel_1.saveMetadataPreset();
						if (mdPanel_2 != null)
							mdPanel_2.saveMetadataPreset();

						try
						{
							setParameter("dSaveConfig", "SET", new Integer(1));
						}
						catch (Exception ex)
						{
							log.error("loadUser - " + XVP1801_0073Interface.x, ex);
						}
					}
				}
				exit();
			}
			else if (e.getSource() == btnFAQ)
			{
				showFaq();
			}
		}
	}
	
	/**
	 * Writes d3DOperatingMode = 1; per the label in setup3DOperationMode, starting that mode
	 * restarts the card and closes this panel.
	 */
	private void change3DOperationMode()
    {
	    try
	    {
	        setParameter("d3DOperatingMode", "SET", new Integer(1));
	    }
	    catch (Exception ex)
	    {
	        log.error("changeOperationMode", ex);
	    }

    }
	
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getSource() == btn3DOperationMode)
	    {
	        change3DOperationMode();
	    }
	    else
	    {
	        super.actionPerformed(e);
	    }
	}

    /**
     * Loads a class by name and turns a ClassNotFoundException into NoClassDefFoundError with the
     * original as its cause, so the static caches can call it without a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
        }
    }

       /**
        * Lazily filled Class caches used by the logger setup and the FAQ resource lookup.
        */
       static Class xvp3901Class; static Class singleMSBPanelClass; 
}
