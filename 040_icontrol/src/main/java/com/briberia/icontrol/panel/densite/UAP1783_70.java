/*
 * Builds the Swing control panel for one audio processing card in two variants, chosen by
 * isAAPPanel; the AAP variant hides several channels and controls. initComponents first registers
 * GenericProxyProcessor objects for status keys and points them at two inner listeners,
 * Status_Choice_Adapter and ChannelStatusAdapter. It then builds each tab in a fixed order. Values
 * from those processors update labels, meters, option panels and the dynamics displays, and user
 * actions go back through setParameter with "SET". The handlers read fields that only
 * initComponents creates, and they share isaap, allDataInProgress, meterStatus, mmAlmDisplay,
 * aesStatus and aesChStatus.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;

import javax.media.Manager;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 *
 * UAP1783 and AAP GUI
 *
 *
 */
public class UAP1783_70 extends MultiMenuCollapsablePanel
    implements UAP1781_0042Interface,AudioScaleControlParent,
        ActionListener,
        TextField2.Listener,ChangeListener,OptionPanelListener
{
private static final Logger log = Logger.getLogger(UAP1783_70.class);    
    
    /** Audio Compressor Limiter Values */
    private static double[] EXP_RATIOS = new double[]{1.0D,1.125D,1.25D,1.375D,1.5D,1.625D,1.75D,1.875D,2.0D};
    /**
     * Lookup tables that refreshAP indexes with raw parameter values. The raw compressor-ratio
     * value picks from this table and the raw expander-ratio value picks from EXP_RATIOS above.
     * Both tables hold nine entries, so only raw values 0 to 8 map to a ratio. For example, a
     * compressor ratio of 6 gives 4.0 and an expander ratio of 4 gives 1.5.
     */
    private static double[] COMP_RATIOS = new double[]{1.0D,1.25D,1.5D,1.75D,2.0D,3.0D,4.0D,8.0D,16.0D};
    
    /**
     * Titles for the four sub-tabs of the Audio Processing tab. Tab index pair covers the channel
     * keys pair*4 to pair*4+3, so "CH 9-12" is pair 2 and uses key indexes 8 to 11.
     */
    private static final String[] CH_PAIRS = new String[]{"CH 1-4","CH 5-8","CH 9-12", "CH 13-16"};
    /**
     * Two-channel titles. setupAudioOutputPanel uses the first four as output tab names, and
     * fillAudioLevelPanel uses entries 2*pair and 2*pair+1 as the titles of its two AES groups.
     */
    private static final String[] CH_PAIRS2 = new String[]{"CH 1-2","CH 3-4","CH 5-6", "CH 7-8","CH 9-10","CH 11-12", "CH 13-14", "CH 15-16"};
    /**
     * Single-channel titles indexed by channel 0 to 15. The dynamics tabs, mix groups, delay
     * groups and no-signal config groups all use them, so the index passed in is always a
     * zero-based channel number.
     */
    private static final String[] CH_FIX_DLY = new String[]{"CH 1","CH 2","CH 3", "CH 4","CH 5","CH 6", "CH 7","CH 8","CH 9", "CH 10","CH 11","CH 12", "CH 13","CH 14","CH 15", "CH 16"};

    /**
     * Row labels for the Src/Dest ID tab, one for each chSrc/chDst text field pair and each
     * overwrite check box pair built in setupChannelStatus.
     */
    private static final String[] CHANNEL_ST_NAMES = {"AES OUT 1L", "AES OUT 1R", "AES OUT 2L", "AES OUT 2R"};
    /**
     * Labels for the two choices on each RALM radio. processAlmMMClick treats index 0 as stop and
     * index 1 as start, so the order must stay OFF then RALM.
     */
    private static String [] ALM_PLAYER_TXT = new String[] {"OFF", "RALM"};
    
    /**
     * Text attributes shared by every MJLabel for the small channel number that MMetalLabelUI
     * draws. They are filled once by the static block below: 9-point SansSerif in black.
     */
    private static HashMap mapText = new HashMap();
    static
    {
        mapText.put(TextAttribute.FAMILY, "SansSerif");
        mapText.put(TextAttribute.FOREGROUND, Color.BLACK);
        mapText.put(TextAttribute.SIZE, new Float(9.f));
    }
    
    /**
     * Parallel tables indexed by a PCM status code from 0 to 4, with PCM_STR on the next line
     * giving the text. processPcmStatus and processPcmOutStatus skip any code outside that range.
     * For example, code 3 shows "AC3" on the AC3 colour and code 4 shows "N/A".
     */
    private static final Color[] PCM_COLOR = new Color[]{MTBeanConstants.PCM_PCM_COLOR,MTBeanConstants.PCM_NPCM_COLOR,MTBeanConstants.PCM_DOLBYE_COLOR,MTBeanConstants.PCM_AC3_COLOR, MTBeanConstants.PCM_NA};
    private static final String[] PCM_STR = new String[]{"PCM","NPCM","DolbyE","AC3","N/A"};
    
    private static final Color C1 = new Color(121,121,121);
    private static final Color C2 = new Color(212,212,212);
    
    
    /**
     * Fixed texts for the dynamics-processing option panel. The warning, activated and
     * not-activated strings are passed to OptionPanel together with the card-specific
     * TXT_OPTION_1.
     */
    private static final String TXT_ACTIVATION_1 = "DYNAMICS PROCESSING activation";
    private static final String BE_CAREFUL_1 = "Warning: If you disable the DYNAMICS PROCESSING option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_1 = "DYNAMICS PROCESSING is Activated";
    private static final String OPTION_NACT_1 = "DYNAMICS PROCESSING is not Activated";
    /**
     * Set in initComponents according to isaap, and only there. It must be assigned before
     * setupOptionPanel hands it to the OptionPanel constructor.
     */
    private String TXT_OPTION_1;
    
    /**
     * Same set of texts as above, for the up/down-mix option panel, which setupOptionPanel builds
     * as oppMIX.
     */
    private static final String TXT_ACTIVATION_2 = "UP/DOWN MIX activation";
    private static final String BE_CAREFUL_2 = "Warning: If you disable the UP/DOWN MIX option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_2 = "UP/DOWN MIX is Activated";
    private static final String OPTION_NACT_2 = "UP/DOWN MIX is not Activated";
    private String TXT_OPTION_2;
    
    /**
     * Both icons are loaded in initComponents before setupRefPanel runs. processRefOrigin sets
     * every origin label to imgGray and then sets the selected one to ImgGreen.
     */
    private ImageIcon imgGray,ImgGreen;
    
    // tab line numbers
    private static final int LINE_AP = 0;
    /**
     * Tab line indexes passed to insertTab and used to index pnlTabs. The second dynamics tab uses
     * LINE_DYNAPROC + 1, which is 2, so 2 must stay free for it. The dIAPStatus handler enables or
     * disables both lines together.
     */
    private static final int LINE_DYNAPROC = 1;
    
    /**
     * Audio output tab line. LINE_UPDNMIX on the next line is the tab that the dUpDownMixStatus
     * handler enables or disables.
     */
    private static final int LINE_AUD_OUT = 3;
    private static final int LINE_UPDNMIX = 4;
    private static final int LINE_CHST = 6;
    private static final int LINE_AUDIO_TYPE = 7;
    
    /**
     * Line of the RALM meter tab. setupALM disables this line through pnlTabs when isSolo is set.
     */
    private static final int LINE_RALM = 9;
    
    /**
     * Lines for the ABUS, reference input and rear type tabs, built by setupAbusPanel,
     * setupRefPanel and setupRearPanel.
     */
    private static final int LINE_ABUS = 11;
    private static final int LINE_REF = 12;
    private static final int LINE_REAR = 13;

    /**
     * Factory/presets line. LINE_OPTIONS (16) and LINE_ALARMS (17) follow, so the options tab is
     * inserted between presets and alarms.
     */
    private static final int LINE_FACTORY = 15;
    private static final int LINE_ALARMS = 17;
        
    private static final int LINE_OPTIONS = 16;
    
    /**
     * Passed to initCollapseableLayout in initComponents.
     */
    private static final int LINE_INFO = 19;
    
    
    private static final int AUD_LVL_LINE = 8;
    private static final int AUD_LVL_COLS = 4;
    private static final int AUD_DLY_LINE = 8;
    private static final int AUD_DLY_COLS = 4;
        
    
    // grouped meter size
    static final int METER_W = 90;
    /**
     * METER_W and METER_H give the size passed to every AlmPlayer in setupALM, so all RALM meters
     * are drawn at the same size.
     */
    static final int METER_H = 260;
    
    
    /**
     * Text shown in status labels when a value has not arrived, is out of range or does not apply.
     */
    private static final String STR_NA = "N/A";
    
    
    /**
     * Builds the whole panel. Subscriptions are created first, then shared widgets and listeners,
     * then the tabs. The order matters: later setup methods use fields that earlier steps create.
     */
    protected void initComponents()
    {
        // isaap must be known before anything else, because the option texts and most setup
        // methods branch on it.
        isaap = isAAPPanel();
        if (isaap)
        {
            TXT_OPTION_1 = "AAP-1741-DYNAMICS-PROCESSING ( DYNAMICS PROCESSING Option ).\nAAP-1741-DYNAMICS-PROCESSING is optional software that adds Dynamics Processing functions to the AAP-1741 Card.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Corp Customer Service at +1-555-0100, and specify card serial number: ";
            TXT_OPTION_2 = "AAP-1741-UP-DOWN-MIX(UP/DOWN MIX Option).\nAAP-1741-UP-DOWN-MIX is optional software that UP and DOWN mix functions to the AAP-1741 Card.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Corp Customer Service at +1-555-0100, and specify card serial number: ";
        }
        else
        {
            TXT_OPTION_1 = "UAP-1783-DYNAMICS-PROCESSING ( DYNAMICS PROCESSING Option ).\nUAP-1783-DYNAMICS-PROCESSING is optional software that adds Dynamics Processing functions to the UAP-1783 Card.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Corp Customer Service at +1-555-0100, and specify card serial number: ";
            TXT_OPTION_2 = "UAP-1783-UP-DOWN-MIX(UP/DOWN MIX Option).\nUAP-1783-UP-DOWN-MIX is optional software that UP and DOWN mix functions to the UAP-1783 Card.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Corp Customer Service at +1-555-0100, and specify card serial number: ";
        }
        // -1 and null mean nothing has been received for that channel yet. updateChannelStatus
        // returns early until both the status value and the byte array have arrived.
        aesStatus = new int[]{-1,-1,-1,-1};
        aesChStatus = new Object[]{null,null,null,null};
        
        // Asks the Java Media Framework to use lightweight renderers for players created
        // afterwards, so it is set before any meter component is built.
        Manager.setHint(Manager.LIGHTWEIGHT_RENDERER,Boolean.TRUE);
        try
        {
            initCollapseableLayout(20,21,1,3,0,LINE_INFO,new double[]{15,20,5,80},new boolean[]{true,false,true,false});
            
            tabName = new JLabel();
            addInsideRightPanel(tabName,new MTGridLayoutConstraint(2,0,1,1));
            tabName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            
            // One adapter serves every processor in this method except the channel status ones.
            // Its newVal dispatches on the key string.
            Status_Choice_Adapter adapter = new Status_Choice_Adapter();
            
            // The value for this key is a String array with one URL per RALM meter. The handler
            // passes entry i to vuMeters[i].
            GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio",adapter);
            components.add(rtspAlmStringPP);
            
            // The four meter-enable keys feed meterStatus in Status_Choice_Adapter. A value of 1
            // is ignored there and other values update the meter state.
            GenericProxyProcessor  meterEn1 = new GenericProxyProcessor("aMeter_E_1", adapter);
            components.add(meterEn1);
            GenericProxyProcessor  meterEn2 = new GenericProxyProcessor("aMeter_E_2", adapter);
            components.add(meterEn2);
            GenericProxyProcessor  meterEn3 = new GenericProxyProcessor("aMeter_E_3", adapter);
            components.add(meterEn3);
            GenericProxyProcessor  meterEn4 = new GenericProxyProcessor("aMeter_E_4",adapter);
            components.add(meterEn4);
            
            // One ALM_SDP_READY key per meter. Together with the meter-enable keys above, these
            // are the only sources that change meterStatus.
            for (int i=0; i < 4; i++)
            {
                GenericProxyProcessor almReadyPP = new GenericProxyProcessor(ALM_SDP_READY[i], adapter);
                components.add(almReadyPP);
            }
            
            GenericProxyProcessor dynaMeter = new GenericProxyProcessor("dDynamicAlmEnabled", adapter); 
            components.add(dynaMeter);
            
            // The same local variable is reused for the second key. Each processor stays reachable
            // through components, so only the handle is overwritten.
            GenericProxyProcessor optionPP = new GenericProxyProcessor("dIAPStatus",adapter); 
            components.add(optionPP);
            optionPP = new GenericProxyProcessor("dUpDownMixStatus", adapter); 
            components.add(optionPP);
            
            GenericProxyProcessor serialNumberPP = new GenericProxyProcessor("serialNumber",adapter); 
            components.add(serialNumberPP);
            
            
            // aPCMStatus and aPCMStatusOut carry int arrays that processPcmStatus and
            // processPcmOutStatus map to PCM_STR and PCM_COLOR.
            GenericProxyProcessor pcmPP = new GenericProxyProcessor("aPCMStatus", adapter);    
            components.add(pcmPP);
            
            pcmPP = new GenericProxyProcessor("aPCMStatusOut", adapter);    
            components.add(pcmPP);
            
            
            // Channel status, source ID and destination ID keys for the four AES channels all go
            // to ChannelStatusAdapter, which ignores them on the AAP variant.
            ChannelStatusAdapter csPPAdapter = new ChannelStatusAdapter();
            for (int i=0;i < 4;i++)
            {
                GenericProxyProcessor pp = new GenericProxyProcessor(CH_STATUS[i],csPPAdapter);
                components.add(pp);
                
                pp = new GenericProxyProcessor(MIXER_SRC_ID[i],csPPAdapter);
                components.add(pp);
                
                pp = new GenericProxyProcessor(MIXER_DST_ID[i],csPPAdapter);
                components.add(pp);
            }
            
            
            GenericProxyProcessor audLimiterPP =  new GenericProxyProcessor("dAudioLimiterUpdate", adapter);    
            components.add(audLimiterPP);
            
            GenericProxyProcessor instantPP = new GenericProxyProcessor("dInstantMeter", adapter);    
            components.add(instantPP);
            
            GenericProxyProcessor pp = new GenericProxyProcessor("aUpDownMixMode", adapter);    
            components.add(pp);
            
            
            pp = new GenericProxyProcessor("vRefType",adapter);
            components.add(pp);
            
            pp = new GenericProxyProcessor("avRefOrigin",adapter);
            components.add(pp);
            
            // Only AUDIO_CH_STATUS entries 4 to 7 are subscribed here. ChannelStatusAdapter maps
            // entry i to channel i-4, for example entry 6 to aesStatus[2]. Entries 0 to 7 also
            // appear as dashboard items in setupDB.
            for (int i=4;i < 8;i++)
            {
                pp = new GenericProxyProcessor(AUDIO_CH_STATUS[i],csPPAdapter);
                components.add(pp);
            }
            
            imgGray = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
            ImgGreen = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/green.gif"));
            
            // One compressor/limiter view for channels 1-8 and one for 9-16. Each is moved between
            // the per-channel sub-tabs instead of being created once per channel.
            audioPresicion1 = new AudioCompressorLimiter();
            audioPresicion2= new AudioCompressorLimiter();
            
            
            dynaAlmDisplay1 = new DynamicALMDisplay(8,15);
            dynaAlmDisplay2 = new DynamicALMDisplay(8,15);
            
            // Each RALM display is built with four entries, and all four are marked active.
            // refreshMeter later fills them with four records.
            dynaRalmDisplay1 = new DynamicRALMDisplay(4);
            dynaRalmDisplay2 = new DynamicRALMDisplay(4);
            for (int i = 0; i < 4; i++)
            {
                dynaRalmDisplay1.setRalmActive(i, true);
                dynaRalmDisplay2.setRalmActive(i, true);
            }
            // The confirmation and selection listeners must exist before setupPresetsPanel,
            // setupRefPanel and setupALM register them on their widgets.
            confirmatonListener = new BeanConfirmationListenerImpl();
            selListener = new SelectionListenerImpl();
            
            useProgressBar = true;
            
            
            // setupDB runs first because it creates dBoard and pnlDB, which showProgressBar locks
            // on and fills.
            setupDB();
            
            // lblUI is installed by createMJLabel, so it must exist before setupAudioOutputPanel
            // and setupPCMPanel create their labels.
            lblUI = new MMetalLabelUI();
            
            
            setupAudioProcPanel();
            // setupAudioOutputPanel creates lblPcmOut_c, and setupPCMPanel creates lblPcm and
            // lblPcmOut. processPcmOutStatus writes to both sets, so both methods must run before
            // PCM status arrives.
            setupAudioOutputPanel();
            setupAbusPanel();
            setupRearPanel();
            setupRefPanel();
            // On the AAP variant the channel status arrays stay null. ChannelStatusAdapter returns
            // at once when isaap is set, so they are never read.
            if (!isaap)
                setupChannelStatus();
            setupPresetsPanel();
            setupALM();
            
            setupPCMPanel();
            // Builds dynaPane18, dynaPane916 and the btnStartAlm buttons that stateChanged,
            // notifyAllDataArrived and the adapters use.
            setupDynaProcPanel();
            setupUpDnMixPanel();
            
            // The option panels are built last among the tabs, after TXT_OPTION_1 and TXT_OPTION_2
            // were set at the top of this method.
            setupOptionPanel();
            addAlarmControl(tabsPanel,LINE_ALARMS,0,1,1,getBasicServiceType(),10);
            
            setSize(530,530);
        }
        catch (Exception ex)
        {
            // Any exception stops the build at that step and is only logged, so the panel can be
            // left partly built.
            log.error("initComponents",ex);
        }
    }
    
    
    /**
     * The base panel returns false. A subclass that returns true makes every isaap branch build
     * the reduced AAP layout.
     */
    protected boolean isAAPPanel()
    {
        return(false);
    }
    
    
    
    /**
     * Service type that initComponents passes to addAlarmControl for the alarm tab.
     */
    protected String getBasicServiceType()
    {
        return("UAP1783_70");
    }
    
    
    
    /**
     * Swaps what pnlDB shows. With true, the panel content is replaced; with false, the dashboard
     * is put back and dBoard.processAllData is called so it shows the data received meanwhile. The
     * whole swap holds the pnlDB monitor so two calls cannot interleave removeAll and add.
     */
    protected void showProgressBar(boolean b)
    {
        synchronized(pnlDB)
        {
            if (b)
            {
                pnlDB.removeAll();
                pnlDB.add(pb,new MTGridLayoutConstraint(0,0,1,1));
                pnlDB.validate();
                pnlDB.invalidate();
                pb.invalidate();
            }
            else
            {
                pnlDB.removeAll();
                if (pb != null)
                    pb.setVisible(false);
                pnlDB.add(dBoard,new MTGridLayoutConstraint(0,0,1,1));
                dBoard.setVisible(true);
                dBoard.processAllData();

                pnlDB.validate();
                pnlDB.invalidate();
                dBoard.validate();
                dBoard.invalidate();
            }
        }
    }
    
    
    /**
     * Builds the Options tab with one sub-tab per licensed option. Both OptionPanels report back
     * to this panel through sendOptionKeyMessage and cancelOption.
     */
    private void setupOptionPanel()
    {
        JPanel pnlOptions = insertTab(LINE_OPTIONS, "Options", 1, 1);
        JTabbedPane pane = new JTabbedPane();
        pnlOptions.add(pane, new MTGridLayoutConstraint(0,0,1,1));
        pane.setFont(MTBeanConstants.fnt10);
        
        JPanel option2 = createTab(pane, "DYNAMICS PROCESSING Option", 13, 1);
        oppIAP = new OptionPanel(10, 4 ,TXT_ACTIVATION_1, TXT_OPTION_1, BE_CAREFUL_1, OPTION_ACT_1, OPTION_NACT_1);
        oppIAP.setOptionPanelListener(this);
        option2.add(oppIAP, new MTGridLayoutConstraint(0,0,8,1));
        
        JPanel option3 = createTab(pane, "UP/DOWN MIX Option", 13, 1);
        oppMIX = new OptionPanel(10, 4, TXT_ACTIVATION_2, TXT_OPTION_2, BE_CAREFUL_2, OPTION_ACT_2, OPTION_NACT_2);
        oppMIX.setOptionPanelListener(this);
        option3.add(oppMIX, new MTGridLayoutConstraint(0,0,8,1));
    }
    
    /**
     * Picks the key parameter by the identity of the panel that sent the key: oppIAP writes
     * dIAPKeys and oppMIX writes dUpDownMixKeys. Any other source sends nothing.
     */
    public void sendOptionKeyMessage(OptionPanel source, String key)
    {
        if (source == oppIAP)
            sendMessageToService("dIAPKeys", "SET", key);
        else
        if (source == oppMIX)
            sendMessageToService("dUpDownMixKeys", "SET", key);
    }
    
    /**
     * Wraps setParameter so that callers do not handle its checked exception. A failure is only
     * logged and the value is not resent.
     */
    void sendMessageToService(java.lang.String param, java.lang.String action, java.lang.Object data2)
    {
        try
        {
            this.setParameter(param,action,data2);
        }
        catch (Exception e)
        {
            log.error("sendMessageToService",e);
        }
    }
    
    /**
     * Cancelling an option entry needs no action from this panel.
     */
    public void cancelOption(OptionPanel source)
    {
    }
    
    
    
    /**
     * Marks a bulk update in progress so that stateChanged and the meter and limiter handlers skip
     * their per-value work while the superclass delivers all data. Afterwards it puts each
     * compressor view back on the currently selected channel tab and refreshes it once from the
     * now-complete parameter set.
     */
    protected void notifyAllDataArrived()
    {     
        allDataInProgress = true;
        
        super.notifyAllDataArrived();
        allDataInProgress = false;
        // For example, with sub-tab 3 of 1-8 selected, audioPresicion1 moves to pnls18[3] and
        // reads the channel index 3 keys. With sub-tab 2 of 9-16, audioPresicion2 reads index 10.
        JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
        if (pnl != null)
        {
            pnl.add(audioPresicion1,new MTGridLayoutConstraint(0,4,15,2));
            refreshAP(audioPresicion1,dynaPane18.getSelectedIndex());
        }
        pnl = pnls916[dynaPane916.getSelectedIndex()];
        if (pnl != null)
        {
            pnl.add(audioPresicion2,new MTGridLayoutConstraint(0,4,15,2));
            refreshAP(audioPresicion2,8+dynaPane916.getSelectedIndex());
        }
    }
    
    
    
    /**
     * Builds the two dynamics tabs, one sub-tab per channel, plus the shared compressor views, the
     * one-minute buttons and the ALM and RALM displays on the right column of each tab.
     */
    private void setupDynaProcPanel() throws Exception
    {
        JPanel pnl1;
        JPanel pnl2;
        if (isaap)
            pnl1 = insertTab(LINE_DYNAPROC, "Dynamic Proc. 1-4", 4, 2);
        else
            pnl1 = insertTab(LINE_DYNAPROC, "Dynamic Proc. 1-8", 4, 2);
        pnl2 = insertTab(LINE_DYNAPROC + 1, "Dynamic Proc. 9-16", 4, 2);

        
        btnStartAlm18 = new JButton("Dynamics for 1 min");
        btnStartAlm18.setFont(MTBeanConstants.fnt10);
        btnStartAlm18.addActionListener(this);
        btnStartAlm916 = new JButton("Dynamics for 1 min");
        btnStartAlm916.setFont(MTBeanConstants.fnt10);
        btnStartAlm916.addActionListener(this);
        
        
        dynaPane18 = new JTabbedPane();
        dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        dynaPane18.setFont(MTBeanConstants.fnt10);
        pnl1.add(dynaPane18,new MTGridLayoutConstraint(0,0,3,2));
        dynaPane18.addChangeListener(this);
        
        // The AAP variant shows only channels 1-4 on the first tab; the second tab always gets
        // eight sub-tabs.
        pnls18 = new JPanel[isaap ? 4 : 8];
        
        for (int i=0; i < pnls18.length; i++)
        {
            pnls18[i] = createTab(dynaPane18, CH_FIX_DLY[i], 36,6);
            fillDynaPanel(i, pnls18[i]);
        }
        
        // Each shared view and button starts on the first sub-tab. Adding a Swing component to
        // another container removes it from its old one, which is how stateChanged moves them
        // later.
        pnls18[0].add(audioPresicion1,new MTGridLayoutConstraint(0,4,15,2));
        pnls18[0].add(btnStartAlm18,new MTGridLayoutConstraint(34,2,2,2));
        
        dynaPane916 = new JTabbedPane();
        dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        dynaPane916.setFont(MTBeanConstants.fnt10);
        pnl2.add(dynaPane916,new MTGridLayoutConstraint(0,0,3,2));
        dynaPane916.addChangeListener(this);
        
        pnls916 = new JPanel[8];
        for (int i=0; i < 8; i++)
        {
            // Channel offset for the second tab: sub-tab i controls channel 8+i, so sub-tab 0 is
            // CH 9.
            int x = 8+i;
            pnls916[i] = createTab(dynaPane916, CH_FIX_DLY[x], 36,6);
            fillDynaPanel(x, pnls916[i]);
        }
        pnls916[0].add(audioPresicion2,new MTGridLayoutConstraint(0,4,15,2));
        pnls916[0].add(btnStartAlm916,new MTGridLayoutConstraint(34,2,2,2));
        
        // Column 3 of each dynamics tab holds the ALM display in row 0 and the RALM display in row
        // 1. refreshMeter feeds both.
        pnl1.add(dynaAlmDisplay1, new MTGridLayoutConstraint(3,0,1,1));
        pnl2.add(dynaAlmDisplay2, new MTGridLayoutConstraint(3,0,1,1));

        pnl1.add(dynaRalmDisplay1, new MTGridLayoutConstraint(3,1,1,1));
        pnl2.add(dynaRalmDisplay2, new MTGridLayoutConstraint(3,1,1,1));
    }
    
    
    /**
     * Adds one channel's dynamics controls, bound to the key tables at index ch (0 to 15). The
     * last insertItem argument picks the widget type, as the casts show: 7 gives an MTComboBox, 2
     * an MTCheckBox and 5 an MTSliderH. The compressor and expander controls go into their own
     * group panes.
     */
    private void fillDynaPanel(int ch, JPanel pnl) throws Exception
    {
        MTComboBox cmb = (MTComboBox)insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_MODE[ch], IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch], 0,0,3,2,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2,4);
        
        MTCheckBox chk = (MTCheckBox)insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_BYPASS[ch], IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch], 0,2,3,2,2);
        chk.setFramed(false);
        
        
        MTSliderH sldr  = (MTSliderH)insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch],IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch], 3,0,6,4,5);
        sldr.showNominal(false);
        sldr  = (MTSliderH)insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch],IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch],9,0,6,4,5);
        sldr.showNominal(false);
        
        JPanel pnlCompressor = MTGenericPanel.createGroupPane(pnl, "Compressor",15,10,15,0, 11, 6);
        cmb = (MTComboBox)insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch], 0,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3,4);
        cmb = (MTComboBox)insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch], 0,5,6,4,7);
        cmb.setFramed(false);
        cmb = (MTComboBox)insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch], 8,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3,4);
        sldr  = (MTSliderH)insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch],IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch],6,4,9,6,5);
        sldr.showNominal(false);
        
        JPanel pnlExp = MTGenericPanel.createGroupPane(pnl, "Expander",9,10,26,0, 8, 6);
        cmb = (MTComboBox)insertItem(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch],IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch], 2,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3,4);
        sldr  = (MTSliderH)insertItem(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch], 0,4,9,6,5);
        sldr.showNominal(false);
    }
    
    
    /**
     * Moves the shared compressor view and one-minute button onto the newly selected channel
     * sub-tab and reloads the view for that channel. The null checks cover events fired while
     * setupDynaProcPanel is still building, since dynaPane18 has this listener before dynaPane916
     * exists. During a bulk update notifyAllDataArrived does this itself.
     */
    public void stateChanged(ChangeEvent ce)
    {
        if ((dynaPane18 == null) || (dynaPane916 == null) || allDataInProgress)
            return;
        
        if (ce.getSource() == dynaPane18)
        {
            JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
            if (pnl != null)
            {
                pnl.add(audioPresicion1,new MTGridLayoutConstraint(0,4,15,2));
                refreshAP(audioPresicion1,dynaPane18.getSelectedIndex());
                pnl.add(btnStartAlm18,new MTGridLayoutConstraint(34,2,2,2));
            }
        }
        else if (ce.getSource() == dynaPane916)
        {
            JPanel pnl = pnls916[dynaPane916.getSelectedIndex()];
            if (pnl != null)
            {
                pnl.add(audioPresicion2,new MTGridLayoutConstraint(0,4,15,2));
                // The second pane's sub-tab index is offset by 8 to reach the channel keys, so
                // sub-tab 5 refreshes from channel index 13.
                refreshAP(audioPresicion2,8+dynaPane916.getSelectedIndex());
                pnl.add(btnStartAlm916,new MTGridLayoutConstraint(34,2,2,2));
            }
        }
    }
    
    /**
     * Reads seven dynamics values for channel idx through getParameter and converts them to the
     * view's scale. Thresholds are offset from their raw values: expander -80+raw, compressor
     * -60+raw and limiter -20+raw. Gain is used as is, and the ratios are looked up in EXP_RATIOS
     * and COMP_RATIOS. For example, a raw compressor threshold of 45 is drawn at -15.
     */
    private void refreshAP(AudioCompressorLimiter ap, int idx)
    {
        int tmpBypass = getParameter(IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
        
        int tmpGain = getParameter(IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
        
        int tmpLimiter = getParameter(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
        
        
        int tmpCompRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
        int tmpCompThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
        
        int tmpExpRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
        int tmpExpThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);
        
        // Only the expander ratio is checked for -1. If it is unknown, the view keeps whatever it
        // showed before and is not repainted.
        if (tmpExpRatio == -1)
            return;
        
        ap.setBypass(tmpBypass == 1);
        ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
        ap.setExpanderValue(-80+tmpExpThreshold);
        ap.setCompressorValue(-60+tmpCompThreshold);
        ap.setCompressorRatio(COMP_RATIOS[tmpCompRatio]);
        ap.setLimiterValue(-20+tmpLimiter);
        ap.setGainValue(tmpGain);
        ap.repaint();
    }
    
    /**
     * Returns the Integer value of a proxy parameter, or -1 when the parameter is absent or any
     * step throws, including a value that is not an Integer. A stored value of -1 therefore looks
     * the same as "unknown".
     */
    private int getParameter(String key)
    {
        try
        {
            MTParameter p = (MTParameter)proxy.getParameter(key);
            if (p == null)
                return(-1);
            Integer val = (Integer)p.getValue();
            return(val.intValue());
        }
        catch (Exception ex)
        {
        }
        return(-1);
    }
    
    
    /**
     * Builds the Upmix/Downmix tab with sub-tabs in a fixed order: 0 Config, 1 Upmix, 2 Downmix.
     * processUpDnMode enables 1 and 2 by these indexes, so reordering the createTab calls would
     * break it.
     */
    private void setupUpDnMixPanel() throws Exception
    {
        JPanel pnl = insertTab(LINE_UPDNMIX, "Upmix/Downmix", 12, 4);
        
        upDnMixPane = new JTabbedPane();
        upDnMixPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        upDnMixPane.setFont(MTBeanConstants.fnt10);
        pnl.add(upDnMixPane,new MTGridLayoutConstraint(0,0,12,4));
        
        JPanel pnlMix = createTab(upDnMixPane, "Config",13,6);
        insertItem(pnlMix, "aUpDownMixMode", "aUpDownMixMode_INFO", 1, 2, 3, 2, 4);
        
        JPanel pnlUpMix = createTab(upDnMixPane, "Upmix", 18,8);
        setupUpMix(pnlUpMix);
        
        JPanel pnlDnMix = createTab(upDnMixPane, "Downmix", 10,4);
        setupDownMix(pnlDnMix);
    }
    
    /**
     * Creates an MTLabelStatus bound to the given parameter and info keys, places it at the given
     * grid cell and registers it in components like the other bound widgets. A failure is logged
     * and nothing is added.
     */
    private void insertItem_Label(JPanel pnl, String paramId, String paramInfoId, int x, int y, int rowCnt, int colCnt, int style)
    {
        try
        {
            MTLabelStatus lbl = new MTLabelStatus(true, 3, 3);
            lbl.setParamID(paramId);
            lbl.setParamIDInfo(paramInfoId);
            pnl.add(lbl,new MTGridLayoutConstraint(x,y,rowCnt,colCnt));
            components.add(lbl);
        }
        catch (Exception ex)
        {
            log.error("insertItem_Label", ex);
        }
    }
    
    /**
     * Builds two groups on the Downmix sub-tab: six shuffler input selectors and eight downmix
     * settings. Every item gets an explicit grid row, so the call order does not decide the
     * layout; here Left is placed at row 0 although Right is inserted first.
     */
    private void setupDownMix(JPanel pnlDnMix)
    {
        JPanel pnlShuffler = MTGenericPanel.createGroupPane(pnlDnMix, "Shuffler Inputs",6,1,0,0,5,2);
        MTComboBox cmb = (MTComboBox)insertItem(pnlShuffler, "dDnMixInRight", "dDnMixInRight_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlShuffler, "dDnMixInLeft", "dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlShuffler, "dDnMixInCenter", "dDnMixInCenter_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlShuffler, "dDnMixInLFE", "dDnMixInLFE_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlShuffler, "dDnMixInLs", "dDnMixInLs_INFO", 4, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlShuffler, "dDnMixInRs", "dDnMixInRs_INFO", 5, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();
        
        JPanel pnlMixer = MTGenericPanel.createGroupPane(pnlDnMix, "Downmix",8,1,0,2,7,2);
        cmb = (MTComboBox)insertItem(pnlMixer, "aDnMixMode", "aDnMixMode_INFO", 1, 0, 1, 1, 7);
        cmb.setFramed(false);
        
        cmb = (MTComboBox)insertItem(pnlMixer, "aDnMixType", "aDnMixType_INFO", 0, 0, 1, 1, 7);
        cmb.setFramed(false);
        
        cmb = (MTComboBox)insertItem(pnlMixer, "aDnMixLRLevel", "aDnMixLRLevel_INFO", 2, 0, 1, 1, 7);
        cmb.setFramed(false);
        
        cmb = (MTComboBox)insertItem(pnlMixer, "aDnMixCenterLevel", "aDnMixCenterLevel_INFO", 3, 0, 1, 1, 7);
        cmb.setFramed(false);
        
        cmb = (MTComboBox)insertItem(pnlMixer, "aDnMixSurrLevel", "aDnMixSurrLevel_INFO", 4, 0, 1, 1, 7);
        cmb.setFramed(false);
        
        cmb = (MTComboBox)insertItem(pnlMixer, "aDnMixLFELevel", "aDnMixLFELevel_INFO", 5, 0, 1, 1, 7);
        cmb.setFramed(false);
        
        cmb = (MTComboBox)insertItem(pnlMixer, "dDnMixOutputType", "dDnMixOutputType_INFO", 6, 0, 1, 1, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 1);
        
        cmb = (MTComboBox)insertItem(pnlMixer, "dDnMixOutputCh", "dDnMixOutputCh_INFO", 7, 0, 1, 1, 7);
        cmb.setFramed(false);
    }
    
    /**
     * Lays out the upmix controls down the Upmix sub-tab in rows 0 to 16, with the source
     * selectors side by side in row 1. The effect slider keeps its nominal mark, while every later
     * slider hides it.
     */
    private void setupUpMix(JPanel pnlUpMix)
    {
        MTComboBox cmb = (MTComboBox)insertItem(pnlUpMix, "aUpMixSrcL", "aUpMixSrcL_INFO", 1, 0, 1, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(6, 5);
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlUpMix, "aUpMixSrcR", "aUpMixSrcR_INFO", 1, 4, 1, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(6, 5);
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlUpMix, "aUpMixType", "aUpMixType_INFO", 0, 0, 1, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 2);
        
        MTSliderH sldr = (MTSliderH)insertItem(pnlUpMix, "aUpMixEffect", "aUpMixEffect_INFO", 2, 0, 2, 8,5);
        
        sldr = (MTSliderH)insertItem(pnlUpMix, "aUpMixLRLevel", "aUpMixLRLevel_INFO", 4, 0, 2, 8, 5);
        sldr.showNominal(false);
        sldr = (MTSliderH)insertItem(pnlUpMix, "aUpMixCenterLevel", "aUpMixCenterLevel_INFO", 6, 0, 2, 8,5);
        sldr.showNominal(false);
        sldr = (MTSliderH)insertItem(pnlUpMix, "aUpMixLFELevel", "aUpMixLFELevel_INFO", 8, 0, 2, 8,5);
        sldr.showNominal(false);
        sldr = (MTSliderH)insertItem(pnlUpMix, "aUpMixSurrLevel", "aUpMixSurrLevel_INFO", 10, 0, 2, 8,5);
        sldr.showNominal(false);
        sldr = (MTSliderH)insertItem(pnlUpMix, "aUpMixSurrDelay", "aUpMixSurrDelay_INFO", 12, 0, 2, 8,5);
        sldr.showNominal(false);
        cmb = (MTComboBox)insertItem(pnlUpMix, "aUpMixSurr90Filter", "aUpMixSurr90Filter_INFO", 14, 0, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(4, 2);
        
        cmb = (MTComboBox)insertItem(pnlUpMix, "aUpMixLFEFilter", "aUpMixLFEFilter_INFO", 15, 0, 1, 3, 7);
        cmb.setFramed(false);
        
        cmb = (MTComboBox)insertItem(pnlUpMix, "aUpMixLFEFilterFreq", "aUpMixLFEFilterFreq_INFO", 15, 4, 1, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(4,3);
        
        sldr = (MTSliderH)insertItem(pnlUpMix, "aUpMixLRWidth", "aUpMixLRWidth_INFO", 16, 0, 2, 8,5);
        sldr.showNominal(false);
    }
    
    /**
     * Builds the Channel Status tab with two sub-tabs. Status is a read-only grid: row 0 holds
     * headers and rows 1 to 4 hold one AES output each. Its columns 1 to 12 follow the byte order
     * that updateChannelStatus decodes. Src/Dest ID holds editable four-character IDs with
     * overwrite check boxes.
     */
    private void setupChannelStatus() throws Exception
    {
        JPanel pnl = insertTab(LINE_CHST, "Channel Status", 12, 4);
        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane,new MTGridLayoutConstraint(0,0,12,4));
        
        JPanel pnlStatus = createTab(audioPane, "Status", 15, 5);
        
        lblUSE = new JLabel[4];
        lblPCM = new JLabel[4];
        lblEmphasis = new JLabel[4];
        lblFREQ_MODE = new JLabel[4];
        lblSAMP_FREQ = new JLabel[4];
        lblMODE = new JLabel[4];
        lblUSER_BIT = new JLabel[4];
        lblAUX_BITS = new JLabel[4];
        lblWORD_LEN = new JLabel[4];
        lblWORD_REF = new JLabel[4];
        lblSrc = new JLabel[4];
        lblDst = new JLabel[4];
        
        for (int i=0; i < 4; i++)
        {
            // With createLabel, 0 gives a raised border and 1 a lowered one, so row names are
            // raised and value cells are lowered. Value cells are centred because alignment 0 is
            // SwingConstants.CENTER.
            JLabel lbl = createLabel(0,0);
            lbl.setText(CH_NAME[i]);
            pnlStatus.add(lbl,new MTGridLayoutConstraint(0,1+i,1,1));
            
            lblUSE[i] = createLabel(1,0);
            pnlStatus.add(lblUSE[i],new MTGridLayoutConstraint(1,1+i,1,1));
            lblPCM[i] = createLabel(1,0);
            pnlStatus.add(lblPCM[i],new MTGridLayoutConstraint(2,1+i,1,1));
            lblEmphasis[i] = createLabel(1,0);
            pnlStatus.add(lblEmphasis[i],new MTGridLayoutConstraint(3,1+i,1,1));
            lblFREQ_MODE[i] = createLabel(1,0);
            pnlStatus.add(lblFREQ_MODE[i],new MTGridLayoutConstraint(4,1+i,1,1));
            lblSAMP_FREQ[i] = createLabel(1,0);
            pnlStatus.add(lblSAMP_FREQ[i],new MTGridLayoutConstraint(5,1+i,1,1));
            lblMODE[i] = createLabel(1,0);
            pnlStatus.add(lblMODE[i],new MTGridLayoutConstraint(6,1+i,1,1));
            lblUSER_BIT[i] = createLabel(1,0);
            pnlStatus.add(lblUSER_BIT[i],new MTGridLayoutConstraint(7,1+i,1,1));
            lblAUX_BITS[i] = createLabel(1,0);
            pnlStatus.add(lblAUX_BITS[i],new MTGridLayoutConstraint(8,1+i,1,1));
            lblWORD_LEN[i] = createLabel(1,0);
            pnlStatus.add(lblWORD_LEN[i],new MTGridLayoutConstraint(9,1+i,1,1));
            lblWORD_REF[i] = createLabel(1,0);
            pnlStatus.add(lblWORD_REF[i],new MTGridLayoutConstraint(10,1+i,1,1));
            
            lblSrc[i] = createLabel(1,0);
            pnlStatus.add(lblSrc[i],new MTGridLayoutConstraint(11,1+i,1,1));
            lblDst[i] = createLabel(1,0);
            pnlStatus.add(lblDst[i],new MTGridLayoutConstraint(12,1+i,1,1));
            
        }
        // Header labels use alignment 10, which is SwingConstants.LEADING.
        JLabel lbl = createLabel(0,10);
        lbl.setText("USE");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(1,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("PCM");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(2,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Emphasis");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(3,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Freq. Mode");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(4,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Samp. Freq.");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(5,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Chan. Mode");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(6,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("User Bits");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(7,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Aux Bits");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(8,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Word Len.");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(9,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Reference");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(10,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Source ID");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(11,0,1,1));
        lbl = createLabel(0,10);
        lbl.setText("Destination ID");
        pnlStatus.add(lbl,new MTGridLayoutConstraint(12,0,1,1));
        
        
        
        
        
        JPanel pnlSrcDestID = createTab(audioPane, "Src/Dest ID", 12, 4);
        chSrc = new TextField2[4];
        chDst = new TextField2[4];
        
            
        JPanel pnlSrcDest = MTGenericPanel.createGroupPane(pnlSrcDestID, "Channels", 25, 20, 0, 0, 5, 4);
        JLabel lblCH=createLabel(0,10);
        lblCH.setText("Channel");
        pnlSrcDest.add(lblCH,new MTGridLayoutConstraint(0,0,4,4));
        JLabel lblSrc=createLabel(0,10);
        lblSrc.setText("Source");
        pnlSrcDest.add(lblSrc,new MTGridLayoutConstraint(0,5,4,7));
        JLabel lblDest=createLabel(0,10);
        lblDest.setText("Destination");
        pnlSrcDest.add(lblDest,new MTGridLayoutConstraint(0,13,4,7));
        
        for (int i=0; i < 4; i++)
        {
            // Each channel uses a block of five grid rows starting at row 5; channel 2, for
            // example, starts at row 15. The header row occupies rows 0 to 3 above them.
            int line = i*5+5;
            lbl = createLabel(0,10);
            lbl.setText(CHANNEL_ST_NAMES[i]);
            pnlSrcDest.add(lbl,new MTGridLayoutConstraint(line,0,4,4));
            
            // Each ID field uses SrcDestChannelDocument, which refuses any edit that would make
            // the text longer than four characters.
            chSrc[i] = new TextField2(false,0,1,null,null,new SrcDestChannelDocument());
            chSrc[i].setListener(this);
            pnlSrcDest.add(chSrc[i],new MTGridLayoutConstraint(line,5,4,3));
            chSrc[i].setKeyTypeColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            // A final copy of the loop index is captured for the anonymous listener, since the
            // listener cannot use the changing loop variable.
            final int srcIndex = i;
            // Gaining focus selects the whole ID. Typing then replaces the text instead of being
            // refused by the four-character limit of the document.
            chSrc[i].getTextField().addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent e)
                {
                    selectSrcText(srcIndex);
                }
            });
            MTCheckBox  chBox = (MTCheckBox)insertItem(pnlSrcDest, MIXER_OUT_SRC_ID_OVERWRITE[i], MIXER_OUT_SRC_ID_OVERWRITE_INFO[i], line, 8,4,4,2);
            chBox.setFramed(false);
            
            chDst[i] = new TextField2(false,0,1,null,null,new SrcDestChannelDocument());
            chDst[i].setListener(this);
            pnlSrcDest.add(chDst[i],new MTGridLayoutConstraint(line,13,4,3));
            chDst[i].setKeyTypeColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            
            final int dstIndex = i;
            chDst[i].getTextField().addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent e)
                {
                    selectDstText(dstIndex);
                }
            });
            chBox = (MTCheckBox)insertItem(pnlSrcDest, MIXER_OUT_DST_ID_OVERWRITE[i], MIXER_OUT_DST_ID_OVERWRITE_INFO[i], line, 16,4,4,2);
            chBox.setFramed(false);
        }
    
    }
    
    private void selectSrcText(int index)
    {
        chSrc[index].getTextField().selectAll();
    }
    
    private void selectDstText(int index)
    {
        chDst[index].getTextField().selectAll();
    }
    
    /**
     * Renders channel ch from two inputs: aesStatus[ch] from the audio status key and the 19-byte
     * array in aesChStatus[ch]. It does nothing until the status arrives. A status above 2 shows
     * everything as N/A, and otherwise it waits for a byte array of exactly 19 bytes. Byte 1 is
     * the use code, and only code 0 fills the detail columns.
     */
    private void updateChannelStatus(int ch)
    {
        if (aesStatus[ch] == -1)
            return;
        
        if (aesStatus[ch] > 2)
        {
            lblUSE[ch].setText(STR_NA);
            updateChannelStatus_NA(ch);
        }
        else
        {
            int val = -1;
            byte[] data = null;
            if (aesChStatus[ch] == null)
            {
                return;
            }
            data = (byte[])aesChStatus[ch];
            if (data.length != 19)
            {
                return;
            }
            
            val = data[1];
            if ((val >= 0) && (val <= 2))
                setLabelText(lblUSE[ch],val,CH_USE);
            if (val == 0)
            {
                // Byte 2 is used directly as a CH_PCM index, while bytes 3 to 10 are stored one
                // higher than their table index. For example, data[5] = 3 shows CH_SAMP_FREQ[2],
                // and a raw 0 becomes -1, which setLabelText shows as N/A.
                setLabelText(lblPCM[ch],data[2],CH_PCM);
                setLabelText(lblEmphasis[ch],data[3]-1,CH_Emphasis);
                setLabelText(lblFREQ_MODE[ch],data[4]-1,CH_FREQ_MODE);
                setLabelText(lblSAMP_FREQ[ch],data[5]-1,CH_SAMP_FREQ);
                setLabelText(lblMODE[ch],data[6]-1,CH_MODE);
                setLabelText(lblUSER_BIT[ch],data[7]-1,CH_USER_BIT);
                setLabelText(lblAUX_BITS[ch],data[8]-1,CH_AUX_BITS);
                setLabelText(lblWORD_LEN[ch],data[9]-1,CH_WORD_LEN);
                setLabelText(lblWORD_REF[ch],data[10]-1,CH_WORD_REF);
                // Bytes 11 to 14 are the source ID and 15 to 18 the destination ID, each decoded
                // as four characters with the platform default charset.
                lblSrc[ch].setText(new String(data,11,4));
                lblDst[ch].setText(new String(data,15,4));
            }
            else
            {
                // A use code of 1 or 2 keeps its USE text but blanks the details. Only -1 also
                // replaces USE with N/A. Any other value leaves USE as it was.
                if (val == -1)
                    lblUSE[ch].setText(STR_NA);
                updateChannelStatus_NA(ch);
            }
        }
    }
    
    private void updateChannelStatus_NA(int ch)
    {
        lblPCM[ch].setText(STR_NA);
        lblEmphasis[ch].setText(STR_NA);
        lblFREQ_MODE[ch].setText(STR_NA);
        lblSAMP_FREQ[ch].setText(STR_NA);
        lblMODE[ch].setText(STR_NA);
        lblUSER_BIT[ch].setText(STR_NA);
        lblAUX_BITS[ch].setText(STR_NA);
        lblWORD_LEN[ch].setText(STR_NA);
        lblWORD_REF[ch].setText(STR_NA);
        
        lblSrc[ch].setText(STR_NA);
        lblDst[ch].setText(STR_NA);
    }
    
    /**
     * Looks up values[val] and falls back to N/A for any index outside the table, so a negative or
     * too large decoded byte never throws here.
     */
    private void setLabelText(JLabel lbl, int val, String[] values)
    {
        if ((val >= 0) && (val < values.length))
            lbl.setText(values[val]);
        else
            lbl.setText(STR_NA);
    }
    
    /**
     * Makes a status label. bevelBorder is passed to BorderFactory.createBevelBorder, where 0 is
     * raised and 1 is lowered, and align is a SwingConstants value.
     */
    private JLabel createLabel(int bevelBorder, int align)
    {
        JLabel lbl = new JLabel();
        lbl.setBorder(BorderFactory.createBevelBorder(bevelBorder));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(align);
        return(lbl);
    }
    
    
    /**
     * Called when a source or destination field commits text. It finds the field by identity and
     * writes its parameter as bytes. Source IDs are forced to exactly four characters, so "AB" is
     * sent as "AB" plus two spaces and "ABCDE" as "ABCD". Destination text is sent unchanged. A
     * field that matches neither array is ignored.
     */
    public void selectText(TextField2 source, String text)
    {
        try
        {
            for (int i=0; i < 4; i++)
                if (chSrc[i] == source)
                {
                    String txt = text.length() < 4 ? text+"    ".substring(0,4-text.length()) : text.substring(0,4);
                    setParameter(UAP1781_0042Interface.MIXER_SRC_ID[i], "SET", txt.getBytes());
                    return;
                }
            for (int i=0; i < 4; i++)
                if (chDst[i] == source)
                {
                    setParameter(UAP1781_0042Interface.MIXER_DST_ID[i], "SET", text.getBytes());
                    return;
                }
        }
        catch (Exception eX)
        {
            log.error("selectText",eX);
        }
    }
    
    
    
    /**
     * Builds the Audio Type tab with 72 input labels and 8 output labels. The order in which
     * lblPcm is filled is the order of the aPCMStatus array: 0-7 card inputs, 8-23 external ABUS,
     * 24-39 embedded video, 40-55 ABUS slave 1 and 56-71 ABUS slave 2.
     */
    protected void setupPCMPanel()
    {
        JPanel pnlPcm = insertTab(LINE_AUDIO_TYPE, "Audio Type", 30, 4);
        
        lblPcm = new MJLabel[18 * 4];
        
        JPanel pcmPanel_Input = MTGenericPanel.createGroupPane(pnlPcm, "Card Input Channels",10, 81, 0, 0, 3, 4);
        int idxPcm = 0;
        
        for (int i=0; i < 4; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i);
            // Each label takes rows i*10+1 to i*10+9. Channel 3 therefore starts at row 31, and
            // the second column of eight starts at column 11.
            pcmPanel_Input.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i * 10 + 1,8,9));
            idxPcm++;
        }
        
        // On the AAP variant labels 4 to 7 are still created and counted but not shown. This keeps
        // every later index in line with the status array.
        for (int i = 4; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i);
            if (!isaap)
                pcmPanel_Input.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i * 10 + 1,8,9));
            idxPcm++;
        }
        
        JPanel pcmPanel_InputExt = MTGenericPanel.createGroupPane(pnlPcm, "Input Channels ( Ext ) - ABUS In",20, 81, 3, 0, 5, 4);
        for (int i=0; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i);
            pcmPanel_InputExt.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i * 10 + 1,8,9));
            idxPcm++;
        }
        for (int i=0; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i + 8);
            pcmPanel_InputExt.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i * 10 + 1,8,9));
            idxPcm++;
        }
        
        JPanel pcmPanel_V = MTGenericPanel.createGroupPane(pnlPcm, "Embedded Channels ( Video )", 20, 81, 8, 0, 5, 4);
        for (int i=0; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i);
            pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i * 10 + 1,8,9));
            idxPcm++;
        }
        for (int i=0; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i + 8);
            pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i * 10 + 1,8,9));
            idxPcm++;
        }
        
        JPanel pcmPanel_A1 = MTGenericPanel.createGroupPane(pnlPcm, "ABUS Channels ( Slave1 )", 20, 81, 13, 0, 5, 4);
        for (int i=0; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i);
            pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i * 10 + 1,8,9));
            idxPcm++;
        }
        for (int i=0; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i + 8);
            pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i * 10 + 1,8,9));
            idxPcm++;
        }
        
        JPanel pcmPanel_A2 = MTGenericPanel.createGroupPane(pnlPcm, "ABUS Channels ( Slave2 )", 20, 81, 18, 0, 5, 4);
        for (int i=0; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i);
            pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i * 10 + 1,8,9));
            idxPcm++;
        }
        for (int i=0; i < 8; i++)
        {
            lblPcm[idxPcm] = createMJLabel(i + 8);
            pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i * 10 + 1,8,9));
            idxPcm++;
        }
        
        JPanel pcmPanel_Out = MTGenericPanel.createGroupPane(pnlPcm, "Card Output Channels", 10, 81, 23, 0, 3, 4);
        
        // Output labels 4 to 7 follow the same rule: always created, so processPcmOutStatus can
        // index all eight, but hidden on the AAP variant.
        lblPcmOut = new MJLabel[8];
        for (int i=0; i < 4; i++)
        {
            lblPcmOut[i] = createMJLabel(i);
            pcmPanel_Out.add(lblPcmOut[i],new MTGridLayoutConstraint(1,i * 10 + 1,8,9));
        }
        for (int i=4; i < 8; i++)
        {
            lblPcmOut[i] = createMJLabel(i);
            if (!isaap)
                pcmPanel_Out.add(lblPcmOut[i],new MTGridLayoutConstraint(1,i * 10 + 1,8,9));
        }
    }
    
    
    /**
     * Creates a PCM label that reads "PCM" until status arrives, with a small number i+1 drawn in
     * its corner by the shared lblUI. Channel 0 is drawn as "1".
     */
    private MJLabel createMJLabel(int i)
    {
        MJLabel lbl = new MJLabel("PCM", String.valueOf(i+1));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setOpaque(true);
        lbl.setUI(lblUI);
        return(lbl);
    }
    
    
    /**
     * Places the alarm control at row 13 with the fixed service type, unlike initComponents, which
     * uses LINE_ALARMS and getBasicServiceType.
     */
    protected void addAlarmPanel()
    {
        addAlarmControl(tabsPanel,13,0,1,1,"UAP1783_70");
    }
    
    
    /**
     * Builds the Audio Processing tab. Each four-channel sub-tab has Levels, Fixed Delay and
     * Config pages, followed by a shared Config tab. The AAP variant skips pair 1 (CH 5-8). Swap
     * controls are only requested for pairs 0 and 1.
     */
    private void setupAudioProcPanel()
    {
        JPanel pnl = insertTab(LINE_AP, "Audio Processing", 12, 4);
        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane,new MTGridLayoutConstraint(0,0,10,4));
        
        JPanel[] audioTabs = new JPanel[4];
        for (int i=0; i < 4; i++)
        {
            if (isaap && (i == 1))
                continue;
            
            audioTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);
            JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
            audioTabs[i].add(tabPane,new MTGridLayoutConstraint(0,0,1,1));
            
            JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8,4);
            JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8,4);
            JPanel pnlAudioConfig = createTab(tabPane, "Config", 8,4);
            
            fillAudioLevelPanel(pnlAudioLevels, i, i <= 1);
            fillAudioDelayPanel(pnlAudioDelay, i);
            fillAudioConfigPanel(pnlAudioConfig, i);
        }
        
        // Errors while adding the shared config items are swallowed without logging, so a missing
        // item leaves no trace.
        try
        {
            JPanel pnConfigAudio = createTab(audioPane, "Config", 15,10);
            insertItem(pnConfigAudio, "a0dBFSScaling", "a0dBFSScaling_INFO", 3, 2, 2, 4,7);
            MTComboBox  cmb = (MTComboBox)insertItem(pnConfigAudio, "aBusInCfg", "aBusInCfg_INFO", 1, 2, 2, 6,7);
            cmb.setTitle("Audio Proc Input Selection");
            cmb.setCellsForComponents(2, 3);
            cmb.setUseInset(true);            
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * Builds the Audio Output tab with one sub-tab per channel pair, two pairs on the AAP variant
     * and four otherwise, plus a Config sub-tab. lblPcmOut_c holds a second set of output PCM
     * labels, one per channel, shown inside the mix groups.
     */
    private void setupAudioOutputPanel() throws Exception
    {
        JPanel pnl = insertTab(LINE_AUD_OUT, "Audio Output",1,1);
        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane,new MTGridLayoutConstraint(0,0,1,1));
        JPanel[] audioTabs = new JPanel[8];
        for (int i=0; i < 4; i++)
        {
            if (isaap && (i > 1))
                continue;
            audioTabs[i] = createTab(audioPane, CH_PAIRS2[i], 21,1);
        }
        
        lblPcmOut_c = new MJLabel[8];
        // All eight labels are created even on the AAP variant, because processPcmOutStatus writes
        // to every entry.
        for (int i=0; i < 8; i++)
        {
            lblPcmOut_c[i] = createMJLabel(i);
        }
        
        setupMixPanel(audioTabs[0], 0, 1);
        setupMixPanel(audioTabs[1], 2, 3);
        if (!isaap)
        {
            setupMixPanel(audioTabs[2], 4, 5);
            setupMixPanel(audioTabs[3], 6, 7);
        }
        
        JPanel pnConfigAudio = createTab(audioPane, "Config", 18,8);
        insertItem(pnConfigAudio, "a0dBFSScalingOut", "a0dBFSScalingOut_INFO", 1, 2, 2, 4,7);
    }
    
    
    /**
     * Places two channel groups side by side on a pair tab, at grid columns 0 and 11.
     */
    private void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception
    {
        JPanel pnlCh1 = MTGenericPanel.createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0, 0, 10,1);
        setupMixChannel(pnlCh1, ch1);
        
        JPanel pnlCh2 = MTGenericPanel.createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10,1);
        setupMixChannel(pnlCh2, ch2);
    }
    
    /**
     * Fills one output channel group: operation mode, A+B sum level and mute across the top, the
     * channel's output PCM label, then Source A and Source B groups. Each source group has an ABUS
     * selector, a channel selector and a level slider. Every key table is indexed by the output
     * channel ch1.
     */
    private void setupMixChannel(JPanel pnlCh1, int ch1) throws Exception
    {
        // operation mode
        MTComboBox cmb = (MTComboBox)insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Operation Mode");
        
        // AB sum level
        cmb = (MTComboBox)insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("SUM(A+B) Level");
        
        // mute output
        MTCheckBox ch = (MTCheckBox)insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2,2);
        ch.setFramed(false);
        
        // The label comes from lblPcmOut_c, not lblPcmOut, because a Swing component can only sit
        // in one container and lblPcmOut is already on the Audio Type tab.
        pnlCh1.add(lblPcmOut_c[ch1],new MTGridLayoutConstraint(1,7,2,1));
        
        JPanel pnlA = MTGenericPanel.createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
        cmb = (MTComboBox)insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");
        
        insertItem(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1],0, 4, 1, 5, 5);
        
        
        JPanel pnlB = MTGenericPanel.createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
        cmb = (MTComboBox)insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");
        cmb.setEnableDisableMode();
        
        cmb = (MTComboBox)insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");
        
        insertItem(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1],0, 4, 1, 5, 5);
    }
    
    /**
     * Builds two AES level groups for a four-channel pair, each covering two channels. Level, mute
     * and phase keys use pair*4+k, while lock, swap and test keys use 2*pair+j. For pair 2, for
     * example, the levels use keys 8 to 11 and the locks use 4 and 5. When addSwap is false, null
     * swap keys are passed.
     */
    private void fillAudioLevelPanel(JPanel pnl, int pair, boolean addSwap)
    {
        
        MTAES aes = (MTAES)insertAES(pnl, CH_PAIRS2[2 * pair],
                AUDIO_LVL_KEYS[pair * 4],AUDIO_LVL_KEYS_I[pair * 4],
                AUDIO_MUTE_KEYS[pair * 4],AUDIO_MUTE_KEYS_I[pair * 4],
                AUDIO_LVL_KEYS[pair * 4 + 1],AUDIO_LVL_KEYS_I[pair * 4 + 1],
                AUDIO_MUTE_KEYS[pair * 4 + 1],AUDIO_MUTE_KEYS_I[pair * 4 + 1],
                AUDIO_LOCK_KEYS[2*pair], AUDIO_LOCK_KEYS_I[2*pair],
                addSwap ? AUDIO_SWAP_KEYS[2*pair] : null, addSwap ? AUDIO_SWAP_KEYS_I[2*pair] : null,  
                AUD_TESTS_8[2*pair], AUD_TESTS_8_INFO[2*pair], 0, 0, 3, 4);
        try
        {
            // Each channel's phase check box is added inside its level slider's layout panel and
            // registered in components like other bound widgets.
            MTCheckBox  chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair * 4]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair * 4]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(0).getLayoutPanel().add(chkBox);
            
            chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair * 4 + 1]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair * 4 + 1]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);
        }
        catch (Exception e)
        {
            log.error("fillAudioLevelPanel",e);
        }
        
        
        aes = (MTAES)insertAES(pnl, CH_PAIRS2[2 * pair + 1],
                AUDIO_LVL_KEYS[pair * 4 + 2], AUDIO_LVL_KEYS_I[pair * 4 + 2],
                AUDIO_MUTE_KEYS[pair * 4 + 2],AUDIO_MUTE_KEYS_I[pair * 4 + 2],
                AUDIO_LVL_KEYS[pair * 4 + 3], AUDIO_LVL_KEYS_I[pair * 4 + 3],
                AUDIO_MUTE_KEYS[pair * 4 + 3], AUDIO_MUTE_KEYS_I[pair * 4 + 3],
                AUDIO_LOCK_KEYS[2*pair+1], AUDIO_LOCK_KEYS_I[2*pair+1],
                addSwap ? AUDIO_SWAP_KEYS[2*pair+1] : null, addSwap ? AUDIO_SWAP_KEYS_I[2*pair+1] : null,
                AUD_TESTS_8[2*pair+1], AUD_TESTS_8_INFO[2*pair+1],
                3, 0, 3, 4);
        
        try
        {
            MTCheckBox  chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair * 4 + 2]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair * 4 + 2]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(0).getLayoutPanel().add(chkBox);
            
            chkBox = new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair * 4 + 3]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair * 4 + 3]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes.getSlider(1).getLayoutPanel().add(chkBox);
        }
        catch (Exception e)
        {
            log.error("fillAudioLevelPanel",e);
        }
    }
    
    /**
     * Adds one group per channel of the pair, in rows 0, 2, 4 and 6. Each group holds the two
     * delay items taken from AUDIO_DLY_C_KEYS and AUDIO_DLY_F_KEYS at that channel's index.
     */
    private void fillAudioDelayPanel(JPanel pnl,  int pair)
    {
        JPanel pnl2 = MTGenericPanel.createGroupPane(pnl, CH_FIX_DLY[pair * 4], 1, 2, 0, 0, 2, 4);
        insertItem(pnl2, AUDIO_DLY_C_KEYS[pair * 4],AUDIO_DLY_C_KEYS_I[pair * 4], 0, 0, 1, 1, 5);
        insertItem(pnl2, AUDIO_DLY_F_KEYS[pair * 4],AUDIO_DLY_F_KEYS_I[pair * 4], 0, 1, 1, 1, 5);
        
        JPanel pnl3 = MTGenericPanel.createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 1], 1, 2, 2, 0, 2, 4);
        insertItem(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 1], AUDIO_DLY_C_KEYS_I[pair * 4 + 1], 0, 0, 1, 1,5);
        insertItem(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 1], AUDIO_DLY_F_KEYS_I[pair * 4 + 1], 0, 1, 1, 1, 5);
        
        pnl2 = MTGenericPanel.createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 2], 1, 2, 4, 0, 2, 4);
        insertItem(pnl2, AUDIO_DLY_C_KEYS[pair * 4 + 2], AUDIO_DLY_C_KEYS_I[pair * 4 + 2], 0, 0, 1, 1,5);
        insertItem(pnl2, AUDIO_DLY_F_KEYS[pair * 4 + 2], AUDIO_DLY_F_KEYS_I[pair * 4 + 2], 0, 1, 1, 1, 5);
        
        pnl3 = MTGenericPanel.createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 3], 1, 2, 6, 0, 2, 4);
        insertItem(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 3], AUDIO_DLY_C_KEYS_I[pair * 4 + 3], 0, 0, 1, 1,5);
        insertItem(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 3], AUDIO_DLY_F_KEYS_I[pair * 4 + 3], 0, 1, 1, 1, 5);
    }
    
    
    /**
     * Adds one group per channel of the pair, each with a no-signal threshold selector and an
     * alarm delay slider indexed by channel pair*4+i. Exceptions are swallowed, so a failure
     * silently leaves the remaining channels out.
     */
    private void fillAudioConfigPanel(JPanel pnl, int pair)
    {
        try
        {
            for (int i=0; i < 4; i++)
            {
                int _pair = pair*4+i;
                JPanel pnlx = MTGenericPanel.createGroupPane(pnl, CH_FIX_DLY[_pair], 16, 3, i*2, 0, 2, 4);
                MTComboBox cmb = (MTComboBox)insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair], AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair], 2, 0, 12, 1,7);
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("Threshold");

                MTSliderH sldr = (MTSliderH)insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair], AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair], 0, 1, 16, 2,5);
            }
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     * Builds the ABUS tab with the output configuration item and a status group. The status group
     * shows the same two detection keys that setupRefPanel also uses for its presence images.
     */
    private void setupAbusPanel()
    {
        JPanel pnlAbus = insertTab(LINE_ABUS,"ABUS", 10,6);
        try
        {
            insertItem(pnlAbus, "aBusOUTCfg", "aBusOUTCfg_INFO", 1, 1, 5, 4,4);
            JPanel pnl2 = MTGenericPanel.createGroupPane(pnlAbus,"Status",2,1,6,1,2, 4);
            insertItem(pnl2,"vAbusDetOut","vAbusDetOut_INFO",0,0,1,1,0);
            insertItem(pnl2,"aAbusDetExternal","aAbusDetExternal_INFO",1,0,1,1,0);
        }
        catch (Exception e)
        {
            log.error("setupAbusPanel", e);
        }
    }
    
    /**
     * Builds the reference tab. The inner grid has one row per source: ABUS video, ABUS audio, URS
     * slot 10, URS slot 20, AES-1 and free-run. Column 0 marks the origin in use, column 1 shows
     * presence and column 3 holds the selection radio. An Auto radio above the rows selects
     * reference type 0.
     */
    private void setupRefPanel()
    {
        JPanel pnlRef = insertTab(LINE_REF, "Reference Input",18,10);
        JPanel pnl = MTGenericPanel.createGroupPane(pnlRef,"Reference",7, 6, 1, 1, 10, 8);
        
        JLabel lbl = createLabel(0,JLabel.CENTER);
        lbl.setText("Current");
        pnl.add(lbl,new MTGridLayoutConstraint(0,2,1,1));
        
        lbl = createLabel(0,JLabel.CENTER);
        lbl.setText("Presence");
        pnl.add(lbl,new MTGridLayoutConstraint(0,3,1,1));
        
        JPanel pnlDesired = new JPanel();
        pnlDesired.setBorder(BorderFactory.createBevelBorder(0));
        pnlDesired.setLayout(new MTGridLayout(1, 2));
        
        lbl = new JLabel("Desired");
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDesired.add(lbl,new MTGridLayoutConstraint(0,0,1,1));
        
        pnl.add(pnlDesired,new MTGridLayoutConstraint(0,4,1,2));
        
        chkRefAuto = new CustomizedRadio(1, 1, new int[][]{ {0,0}});
        chkRefAuto.addSelectionListener(selListener);
        pnlDesired.add(chkRefAuto,new MTGridLayoutConstraint(0,1,1,1));
        
        chkRefAuto.updateGui(new String[]{"Auto"}, new boolean[]{true}, true);
        
        // ABUS - Video
        lbl = createLabel(0,JLabel.LEFT);
        lbl.setText("ABUS - Video");
        pnl.add(lbl,new MTGridLayoutConstraint(1,0,1,2));
        
        // ABUS - Audio
        lbl = createLabel(0,JLabel.LEFT);
        lbl.setText("ABUS - Audio");
        pnl.add(lbl,new MTGridLayoutConstraint(2,0,1,2));
        
        // URS Slot 10
        lbl = createLabel(0,JLabel.LEFT);
        lbl.setText("URS - Slot 10");
        pnl.add(lbl,new MTGridLayoutConstraint(3,0,1,2));
        
        // URS Slot 20
        lbl = createLabel(0,JLabel.LEFT);
        lbl.setText("URS - Slot 20");
        pnl.add(lbl,new MTGridLayoutConstraint(4,0,1,2));
        
        // AES 1
        if (!isaap)
        {
            lbl = createLabel(0,JLabel.LEFT);
            lbl.setText("AES - 1");
            pnl.add(lbl,new MTGridLayoutConstraint(5,0,1,2));
        }
        
        // FREE-RUN
        lbl = createLabel(0,JLabel.LEFT);
        lbl.setText("Free-Run");
        pnl.add(lbl,new MTGridLayoutConstraint(6,0,1,2));
        
        
        // The AAP variant has four radio entries because it has no AES-1 row. processRefType and
        // SelectionListenerImpl convert between radio index and reference type value.
        if (isaap)
            refTypeRadio = new CustomizedRadio(6, 1, new int[][]{ {0,0,2}, {2,0}, {3,0}, {5,0}});
        else
            refTypeRadio = new CustomizedRadio(6, 1, new int[][]{ {0,0,2}, {2,0}, {3,0}, {4,0}, {5,0}});
        
        refTypeRadio.setOpaque(false);
        refTypeRadio.addSelectionListener(selListener);
        
        JPanel pnlRefInside = new JPanel();
        pnlRefInside.setLayout(new MTGridLayout(6,4));
        pnlRefInside.add(refTypeRadio,new MTGridLayoutConstraint(0,3,6,1));
        
        MTOneImageStatus oneImg = (MTOneImageStatus)insertItem(pnlRefInside,"vUrsRefPresSlot10","vUrsRefPresSlot10_INFO",2,1,1,1,0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);
        oneImg = (MTOneImageStatus)insertItem(pnlRefInside,"vUrsRefPresSlot20","vUrsRefPresSlot20_INFO",3,1,1,1,0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);
        if (!isaap)
        {
            oneImg = (MTOneImageStatus)insertItem(pnlRefInside,"dAES1RefPresence","dAES1RefPresence_INFO",4,1,1,1,0);
            oneImg.setShowImageOnly(true);
            oneImg.setOpaque(false);
        }
        
        oneImg = (MTOneImageStatus)insertItem(pnlRefInside,"vAbusDetOut","vAbusDetOut_INFO",0,1,1,1,0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);
        oneImg = (MTOneImageStatus)insertItem(pnlRefInside,"aAbusDetExternal","aAbusDetExternal_INFO",1,1,1,1,0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);
        
        lblRefUsedImage = new JLabel[6];
        for (int i=0; i < lblRefUsedImage.length; i++)
        {
            lblRefUsedImage[i] = new JLabel();
            lblRefUsedImage[i].setHorizontalAlignment(JLabel.CENTER);
            
            // The AES-1 origin label (index 4) is created but not shown on the AAP variant, so
            // processRefOrigin can still index all six.
            if ( (i != 4) || !isaap)
                pnlRefInside.add(lblRefUsedImage[i],new MTGridLayoutConstraint(i,0,1,1));
            lblRefUsedImage[i].setIcon(imgGray);
        }
        
        pnl.add(pnlRefInside,new MTGridLayoutConstraint(1,2,6,4));
        // RefPanelUI draws the row separator lines behind the inner grid.
        pnlRefInside.setUI(new UAP1783_70.RefPanelUI());
        
        try
        {
            // Frame rate and reference type status items go in rows 12 to 15 below the reference
            // group. The style value 11 yields an MTStatusLabel, as the casts show.
            MTStatusLabel stLabel = (MTStatusLabel)insertItem(pnlRef,ABUS_FRAME_RATE[0],ABUS_FRAME_RATE_I[0], 12,1,1,6,11);
            stLabel.setFramed(false);
            stLabel.setCellsForComponents(1, 1);
            stLabel = (MTStatusLabel)insertItem(pnlRef,ABUS_FRAME_RATE[1],ABUS_FRAME_RATE_I[1], 13,1,1,6,11);
            stLabel.setFramed(false);
            stLabel.setCellsForComponents(1, 1);
            stLabel = (MTStatusLabel)insertItem(pnlRef,URS_REF_TYPES[0],URS_REF_TYPES_I[0], 14,1,1,6,11);
            stLabel.setFramed(false);
            stLabel.setCellsForComponents(1, 1);
            stLabel = (MTStatusLabel)insertItem(pnlRef,URS_REF_TYPES[1],URS_REF_TYPES_I[1], 15,1,1,6,11);
            stLabel.setFramed(false);
            stLabel.setCellsForComponents(1, 1);
        }
        catch (Exception ex)
        {
            log.error("setupRefPanel", ex);
        }
    }
    
    /**
     * Shows reference type val on the two radios. 0 selects Auto and clears the list. Otherwise
     * the list index is val-1 on the full variant. On the AAP variant, 5 (free-run) maps to index
     * 3, 4 is ignored because there is no AES-1 entry, and 1 to 3 map to val-1.
     */
    private void processRefType(int val)
    {
        chkRefAuto.updateIndex(val==0 ? 0 : -1);
        if (!isaap)
            refTypeRadio.updateIndex(val==0 ? -1 : val-1);
        else
        if (val == 0)
            refTypeRadio.updateIndex(-1);
        else if (val == 5)
        {
            // Free-Run
            val = 3;
            refTypeRadio.updateIndex(val);
        }
        else
        if (val != 4)
        {
            val --;
            refTypeRadio.updateIndex(val);
        }
    }
    
    /**
     * Marks origin val as the one in use by resetting all six icons to gray and then setting entry
     * val to green. val must be 0 to 5.
     */
    private void processRefOrigin(int val)
    {
        for (int i=0; i < lblRefUsedImage.length; i++)
        {
            lblRefUsedImage[i].setIcon(imgGray);
        }
        lblRefUsedImage[val].setIcon(ImgGreen);
    }
    
    /**
     * Builds the Rear Type tab with a single bound item.
     */
    private void setupRearPanel()
    {
        JPanel pnlRef = insertTab(LINE_REAR, "Rear Type",12,8);
        insertItem(pnlRef, "dRearType", "dRearType_INFO", 2, 1, 7, 6,1);
    }
    
    
    /**
     * Builds the factory and user preset controls and the Profiles button. The factory load and
     * user load buttons get confirmatonListener so they ask before sending; save has none.
     * setupUserDefaults runs last, on the same tab.
     */
    private void setupPresetsPanel() throws Exception
    {
        JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets",15, 6);
        
        
        btnLoadFact = (MTButtonChoice)insertItem(pnl,"dLoadFactory","dLoadFactory_INFO",1,2, 2, 2,18);
        btnLoadFact.setBeanConfirmationListener(confirmatonListener);
        
        JPanel x = new JPanel();
        x.setLayout(new MTGridLayout(3, 2));
        pnl.add(x,new MTGridLayoutConstraint(3,2,3,2));
        
        JLabel lbl = new JLabel("User Presets");
        lbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbl.setFont(MTBeanConstants.fnt12);
        x.add(lbl,new MTGridLayoutConstraint(0,0,1,2));
        
        MTComboBox  cmbUserConfig = (MTComboBox)insertItem(x,"dUserMode","dUserMode_INFO", 1,0,1,2,7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);
        
        btnUserLoad = (MTButtonChoice)insertItem(x,"dLoadConfig","dLoadConfig_INFO",2,0,1,1,18);
        btnUserLoad.setOpaque(false);
        btnUserLoad.setBeanConfirmationListener(confirmatonListener);
        
        MTButtonChoice btnUserSave = (MTButtonChoice)insertItem(x,"dSaveConfig","dSaveConfig_INFO",2,1,1,1,18);
        btnUserSave.setOpaque(false);

        
        btnProfiles = new JButton("Profiles");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        pnl.add(btnProfiles,new MTGridLayoutConstraint(10,2,1,2));
        
        // An empty transparent panel is reserved at row 20 of tabsPanel.
        x = new JPanel();
        x.setBackground(Color.GRAY);
        x.setOpaque(false);
        x.setLayout(new MTGridLayout(2,1));
        tabsPanel.add(x,new MTGridLayoutConstraint(20,0,2,1));
        
        setupUserDefaults(pnl);
    }
    
    /**
     * Subclasses can override this to change the card label passed to insertUserDefaults.
     */
    protected void setupUserDefaults(JPanel pnl)
    {
        insertUserDefaults(pnl,7,2,2,2,"UAP-1783");
    }
    
    /**
     * Same lookup as getParameter: the Integer value of the key, or -1 when it is absent or
     * unreadable. BeanConfirmationListenerImpl uses it to read dUserMode.
     */
    private int getValue(String key)
    {
        try
        {
            MTParameter param = (MTParameter)proxy.getParameter(key);
            if (param == null)
                return(-1);
            return(((Integer)param.getValue()).intValue());
        }
        catch (Exception eX)
        {
        }
        return(-1);
    }
    
    
    /**
     * Builds the dashboard with ten categories in a fixed order: local config, eight audio channel
     * statuses, then reference status. It also creates pnlDB, which holds the dashboard or the
     * progress view in showProgressBar. Failures are logged and leave pnlDB unset.
     */
    private void setupDB()
    {
        try
        {
            dBoard = new MTDashBoard3();
            
            DashItemStatus refStatus1 = new DashItemStatus(AUDIO_CH_STATUS[0] ,AUDIO_CH_STATUS_INFO[0] , 0);
            DashItemStatus refStatus2 = new DashItemStatus(AUDIO_CH_STATUS[1] ,AUDIO_CH_STATUS_INFO[1] , 0);
            DashItemStatus refStatus3 = new DashItemStatus(AUDIO_CH_STATUS[2] ,AUDIO_CH_STATUS_INFO[2] , 0);
            DashItemStatus refStatus4 = new DashItemStatus(AUDIO_CH_STATUS[3] ,AUDIO_CH_STATUS_INFO[3] , 0);
            
            DashItemStatus refStatus5 = new DashItemStatus(AUDIO_CH_STATUS[4] ,AUDIO_CH_STATUS_INFO[4] , 0);
            DashItemStatus refStatus6 = new DashItemStatus(AUDIO_CH_STATUS[5] ,AUDIO_CH_STATUS_INFO[5] , 0);
            DashItemStatus refStatus7 = new DashItemStatus(AUDIO_CH_STATUS[6] ,AUDIO_CH_STATUS_INFO[6] , 0);
            DashItemStatus refStatus8 = new DashItemStatus(AUDIO_CH_STATUS[7] ,AUDIO_CH_STATUS_INFO[7] , 0);
            
            DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
            
            DashItemStatus refStatus = new DashItemStatus("avRefStatus","avRefStatus_INFO",13);
            
            // The array order sets the order in which items are shown on the dashboard.
            dBoard.setCategories(new DashItemInterface[]{lc,refStatus1,refStatus2,refStatus3,refStatus4,refStatus5,refStatus6,refStatus7, refStatus8, refStatus});
            
            components.add(dBoard);
            pnlDB = new JPanel();
            pnlDB.setLayout(new MTGridLayout(1,1));
            addInsideRightPanel(pnlDB,new MTGridLayoutConstraint(0,0,2,1));
        }
        catch (Exception e)
        {
            log.error("setupDB",e);
        }
        
    }
    
    public String getPanelVersion()
    {
        return("1.00");
    }

    
    /**
     * Copies the selected toggle's text into the label above the right panel created in
     * initComponents.
     */
    protected void tabSelected(Toggle t)
    {
        tabName.setText(t.getText());
    }

    
    /**
     * Builds the RALM tab with two meters on the AAP variant and four otherwise. Each meter has an
     * OFF/RALM radio with a reset button, and there is a ballistics tab plus remote meter-enable
     * controls. meterStatus and mmAlmDisplay start at -1, meaning unknown, for all four slots even
     * when only two meters exist.
     */
    private void setupALM()
    {
        JPanel pnlALM = insertTab(LINE_RALM, "RALM", 12, 4);

        if (isSolo)
        {
            pnlTabs[LINE_RALM].setEnabled(false);
        }
        meterStatus = new int[]{-1, -1, -1, -1};
        mmAlmDisplay = new int[]{-1, -1, -1, -1};
        mmAlmRadio = new CustomizedRadio[isaap ? 2 : 4];
        btnReset = new JButton[isaap ? 2 : 4];

        JPanel pnlMeters = new JPanel();
        pnlMeters.setLayout(new GridLayout(1, 4));
        pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, isaap ? 2 : 4));
        vuMeters = new AlmPlayer[isaap ? 2 : 4];
        // The first player creates the audio scale; every other player and the AudioScaleControl
        // share it, so a scale change affects all meters at once.
        vuMeters[0] = new AlmPlayer("UAP1781_1");
        vuMeters[0].setPlayerSize(METER_W, METER_H);
        vuMeters[0].setHorizontalRendererAlignment(JLabel.CENTER);
        pnlMeters.add(vuMeters[0]);
        for (int i = 1; i < vuMeters.length; i++)
        {
            vuMeters[i] = new AlmPlayer("UAP1781_" + i, vuMeters[0].getAudioScale());
            vuMeters[i].setPlayerSize(METER_W, METER_H);
            vuMeters[i].setHorizontalRendererAlignment(JLabel.CENTER);
            pnlMeters.add(vuMeters[i]);
        }
        // Only the first vuMeters.length names are used, so the AAP variant shows CH 1&2 and CH
        // 3&4.
        String[] channels =
        {
            "CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8"        };
        JPanel pnlClient = new JPanel();
        pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setFont(MTBeanConstants.fnt10);
        pnlClient.add(tabbedPane);

        JPanel pnlActivation = new JPanel();
        tabbedPane.addTab("RALM Connections", pnlActivation);
        pnlActivation.setLayout(new MTGridLayout(1, 4));

        for (int i = 0; i < vuMeters.length; i++)
        {
            mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][]
                    {
                { 0, 0}, { 1, 0}            });
            String[] lbls =
            {
                "OFF", "RALM"
            };
            boolean[] stats =
            {
                true, true            };
            mmAlmRadio[i].updateGui(lbls, stats, true);
            // Every radio starts on OFF (index 0) until processAudio or a user click changes it.
            mmAlmRadio[i].updateValue(new int[]
                    {
                0            });
            mmAlmRadio[i].addSelectionListener(selListener);

            btnReset[i] = new JButton("Reset counter");
            btnReset[i].setMargin(new Insets(0, 0, 0, 0));
            btnReset[i].setFont(MTBeanConstants.fnt10);
            btnReset[i].addActionListener(this);
            mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));

            pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1, 1));
        }

        asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this);
        tabbedPane.addTab("Meter Balistics Config", asc);

        pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));


        JPanel pnlCardControl = MTGenericPanel.createGroupPane(pnlALM, "RALM Remote Control", 2, 4, 10, 0, 2, 4);

        try
        {
            // The remote enable check boxes bind to the same aMeter_E keys that initComponents
            // subscribed to, so their values also reach meterStatus through Status_Choice_Adapter.
            MTCheckBox ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_1", "aMeter_E_1_INFO", 0, 0, 1, 1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_2", "aMeter_E_2_INFO", 0, 1, 1, 1,2);
            ch.setFramed(false);

            if (!isaap)
            {
                ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_3", "aMeter_E_3_INFO", 0, 2, 1, 1,2);
                ch.setFramed(false);
                ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_4", "aMeter_E_4_INFO", 0, 3, 1, 1,2);
                ch.setFramed(false);
            }

            MTComboBox cmb = (MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 1, 0, 1, 2,7);
            cmb.setFramed(false);
            cmb.setUseInset(false);

        }
        catch (Exception e)
        {
            log.error("setupALM", e);
        }
    }
    
  
    /**
     * Callback for scale changes: every meter redraws its scale.
     */
    public void refreshScale()
    {
        for (int i = 0; i < vuMeters.length; i++)
        {
            vuMeters[i].refreshScale();
        }
    }
    
    
    /**
     * Releases the panel's resources under this object's monitor. It closes an open profile
     * window, cleans up the scale control and every meter, and detaches the radios and buttons.
     * The tab change listeners are removed afterwards and the superclass runs last. Every meter
     * slot is left null, so this ends the panel's use.
     */
    public void removeConfigPanel()
    {
        synchronized(this)
        {
            if (profiler != null)
                profiler.exit();
            asc.cleanUp();
            for (int i = 0; i < vuMeters.length; i++)
            {
                vuMeters[i].cleanUp();
                vuMeters[i] = null;
            }
            for (int i = 0; i < mmAlmRadio.length; i++)
            {
                mmAlmRadio[i].addSelectionListener(null);
                mmAlmRadio[i].killIt();
            }
            for (int i = 0; i < btnReset.length; i++)
            {
                btnReset[i].removeActionListener(this);
            }
            if (btnProfiles != null)
                btnProfiles.removeActionListener(this);
            if (btnStartAlm18 != null)
                btnStartAlm18.removeActionListener(this);
            if (btnStartAlm916 != null)
                btnStartAlm916.removeActionListener(this);
        }
        
        if (dynaPane18 != null)
            dynaPane18.removeChangeListener(this);
        if (dynaPane916 != null)
            dynaPane916.removeChangeListener(this);
        
        super.removeConfigPanel();
    }
    
    /**
     * Applies the chosen scale index to every meter.
     */
    public void setAudioScaleIndex(int scaleIdx)
    {
        for (int i = 0; i < vuMeters.length; i++)
            vuMeters[i].setAudioScaleIndex(scaleIdx);
    }
    
    
    /**
     * Applies meterStatus[idx]. -1 means unknown and does nothing. 0 forces the selection to OFF,
     * stops the player and disables the RALM choice. 1 only re-enables the RALM choice and leaves
     * the player as it is. Other values change nothing.
     */
    private void processAudio(int idx)
    {
        if (meterStatus[idx] == -1)
            return;
        
        if (meterStatus[idx] == 0)
        {
            mmAlmDisplay[idx] = 0;
            processAlmMMClick(idx);
            refreshAlmMMRadio(idx);
        }
        else if (meterStatus[idx] == 1)
        {
            refreshAlmMMRadio(idx);
        }
    }
    
    private void refreshAlmMMRadio(int idx)
    {
        // The RALM choice is enabled only when the status is non-zero; OFF is always enabled.
        boolean[] b = {true, meterStatus[idx] != 0};
        mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
    }
    
    /**
     * Makes the radio show mmAlmDisplay[i], then stops the player for 0 or starts it for 1. Other
     * values only update the radio.
     */
    private void processAlmMMClick(int i)
    {
        mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});
        if (mmAlmDisplay[i] == 0)
        {
            vuMeters[i].stop();
        }
        else if (mmAlmDisplay[i] == 1)
        {
            vuMeters[i].start();
        }
    }
    
    /**
     * Handles the three kinds of buttons. Profiles opens the profile window. Either one-minute
     * dynamics button sets dDynamicAlmEnabled to 1, and the value sent back disables both buttons
     * through processDynamicAlmEnabled. Any other source is searched for among the reset buttons,
     * and an unknown source is ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btnProfiles)
        {
            showProfile();
        }
        else if ((e.getSource() == btnStartAlm18) || (e.getSource() == btnStartAlm916))
        {
            try
            {
                setParameter("dDynamicAlmEnabled","SET",new Integer(1));
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            int idx = -1;
            for (int i = 0; i < vuMeters.length; i++)
            {
                if (e.getSource() == btnReset[i])
                    idx = i;
            }
            if (idx == -1)
            {
                return;
            }
            vuMeters[idx].resetCounter();
        }
    }  
    
   
    /**
     * Card name that showProfile gives to the profile window.
     */
    protected String getCardName()
    {
        return("UAP1783");
    }
    
    /**
     * Opens at most one profile window. profiler stays set until ProfileOwner.profileWIndowClosed
     * clears it, so further clicks are ignored. If the firmware data cannot be fetched, nothing
     * opens.
     */
    private void showProfile()
    {
        if (profiler != null)
            return;
        try
        {
            MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
            if (fw != null)
            {
                profiler = new ProfileTransferPanel(super.proxy,getCardName(),true,new ProfileOwner(),fw);
                Integer[] ids = PROFILES_UAP;
                profiler.setProfilesList(ids,MTProfileData.getPresetTexts(ids));
                profiler.setCompareExtraParameters(true);
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.pack();
            }
        }
        catch (Exception e)
        {
            log.error("showProfile",e);
        }
    }
    
  
    /**
     * Updates lblPcm[i] from val[i] for every label, so val needs at least 72 entries in the order
     * described in setupPCMPanel. A code outside 0 to 4 leaves that label as it was.
     */
    protected void processPcmStatus(final int[] val)
    {
        for (int i=0; i < lblPcm.length; i++)
        {
            if ((val[i] >= 0) && (val[i] <= 4))
            {
                lblPcm[i].setText(PCM_STR[val[i]]);
                 lblPcm[i].setBackground(PCM_COLOR[val[i]]);
            }
        }
    }
    
    
    /**
     * Writes each output code to both label sets, the Audio Type tab's lblPcmOut and the mix
     * groups' lblPcmOut_c, so they always match.
     */
    protected void processPcmOutStatus(final int[] val)
    {
        for (int i=0; i < lblPcmOut.length; i++)
        {
            if ((val[i] >= 0) && (val[i] <= 4))
            {
                lblPcmOut[i].setText(PCM_STR[val[i]]);
                lblPcmOut[i].setBackground(PCM_COLOR[val[i]]);
                lblPcmOut_c[i].setText(PCM_STR[val[i]]);
                lblPcmOut_c[i].setBackground(PCM_COLOR[val[i]]);
            }
        }
    }
    
     /**
      * Expects exactly 36 bytes (4 * 5 + 16) and ignores anything else. The last 16 bytes are
      * split eight to each ALM display. The first 20 bytes are four 5-byte RALM records. Each
      * record becomes a 9-byte entry: a fixed 4-byte prefix, then the record bytes in the order 0,
      * 2, 1, 3, 4. For example, record 1 uses d[5], d[7], d[6], d[8], d[9].
      */
     private void refreshMeter(byte[] d)
    {
        int numOfActiveAlm = 4;
        if (d.length != numOfActiveAlm * 5 + 16)
            return;
        byte[] b = new byte[16];
        System.arraycopy(d, numOfActiveAlm * 5, b, 0, 16);
        byte[] d1 = new byte[8];
        System.arraycopy(b, 0, d1, 0, 8);
        byte[] d2 = new byte[8];
        System.arraycopy(b, 8, d2, 0, 8);
        dynaAlmDisplay1.setData(d1);
        dynaAlmDisplay2.setData(d2);

        if (numOfActiveAlm > 0)
        {
            byte[][] contents = new byte[numOfActiveAlm][9];
            int msgIdx = 0;
            for (int i = 0; i < numOfActiveAlm; i++)
            {
                contents[i][0] = (byte)0x89;
                contents[i][1] = 0x01;
                contents[i][2] = (byte)0x98;
                contents[i][3] = 0x00;
                contents[i][4] = d[msgIdx];
                contents[i][5] = d[msgIdx + 2];
                contents[i][6] = d[msgIdx + 1];
                contents[i][7] = d[msgIdx + 3];
                contents[i][8] = d[msgIdx + 4];
                msgIdx += 5;
            }
            // Both RALM displays receive the same four entries.
            dynaRalmDisplay1.setData(contents);
            dynaRalmDisplay2.setData(contents);
        }
    }
     
     /**
      * The one-minute buttons are usable only while the value is 0. Every update also resets all
      * four displays to idle.
      */
     private void processDynamicAlmEnabled(int en)
     {
         btnStartAlm18.setEnabled(en == 0);
         btnStartAlm916.setEnabled(en == 0);
         
         dynaAlmDisplay1.setIdle();
         dynaAlmDisplay2.setIdle();
         
         dynaRalmDisplay1.setIdle();
         dynaRalmDisplay2.setIdle();
     }
   
     /**
      * Mode 1 enables only the Upmix sub-tab (index 1) and mode 2 only the Downmix sub-tab (index
      * 2). Any other mode disables both, and Config at index 0 is never changed.
      */
     private void processUpDnMode(int mode)
     {
         upDnMixPane.setEnabledAt(1, mode == 1);
         upDnMixPane.setEnabledAt(2, mode == 2);
     }
    
    
    /**
     * Document for the ID fields that refuses any insert that would make the text longer than four
     * characters. The insert is dropped whole, not cut: with three characters present, pasting
     * "AB" adds nothing. A null string is also ignored.
     */
    class SrcDestChannelDocument extends PlainDocument
    {
        public void insertString(int offs, String str, AttributeSet attributes)
        throws BadLocationException
        {
            if (str == null)
                return;
            int len = getLength();
            if ((len > 4) || (len + str.length() > 4))
                return;
            super.insertString(offs, str, attributes);
        }
    }
    
    
    /**
     * Label painter for MJLabel: draws the normal label, then the channel number at the top-left
     * (x 0, baseline 8) with anti-aliasing switched on only for that call. One instance, lblUI, is
     * shared by every label, and it casts the component to MJLabel, so it must only be installed
     * on MJLabels.
     */
    class MMetalLabelUI extends MetalLabelUI
    {
        
        public void paint(Graphics g, JComponent c)
        {
            super.paint(g,c);
            Graphics2D g2D = (Graphics2D)g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.drawString(((MJLabel)c).chNumber.getIterator(), 0, 8);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    };
    
    /**
     * Label that carries the styled channel number drawn by MMetalLabelUI, built from the shared
     * mapText attributes.
     */
    class MJLabel extends JLabel
    {
        AttributedString chNumber;
        
        MJLabel(String lbl, String ch)
        {
            super(lbl);
            setForeground(Color.BLACK);
            chNumber = new AttributedString(ch,mapText);
        }
        
    }
    
    /**
     * Links the profile window back to this panel. Closing the window clears profiler so
     * showProfile can open a new one. Comparisons report not-equal once no window is open.
     */
    class ProfileOwner implements ProfileOwnerWindow
    {
        public void profileWIndowClosed()
        {
            profiler = null;
        }
        
        public boolean isEquals(Object outgoingData, Object incomingData)
        {
            if (profiler == null)
                return(false);
            return(ProfileTransferPanel.isContentEquals(outgoingData, incomingData));
        }
        
    }
    
    /**
     * Draws the reference grid's row separators. The height is divided into six bands, with
     * integer division, and lines go at the band edges 2 to 6 with small pixel offsets. For a
     * height of 125, h is 20 and lines fall at y 40, 61, 81, 102 and 121. Nothing is drawn while
     * the panel has zero size.
     */
    class RefPanelUI extends BasicPanelUI
    {
        public void paint(Graphics g, JComponent c)
        {
            Graphics2D g2D = (Graphics2D)g;
            
            int w = c.getWidth() ;
            int h = c.getHeight();
            if ((w == 0) || (h == 0))
                return;
            h = h / 6;
            g2D.setPaint(MetalLookAndFeel.getControlTextColor());
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            g2D.drawLine(0,h*2,w,h*2);
            g2D.drawLine(0,h*3+1,w,h*3+1);
            g2D.drawLine(0,h*4+1,w,h*4+1);
            g2D.drawLine(0,h*5+2,w,h*5+2);
            g2D.drawLine(0,h*6+1,w,h*6+1);
            
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
    }
    
    /**
     * Routes channel status keys. Source and destination IDs go as text into the edit fields. The
     * CH_STATUS byte arrays and the AUDIO_CH_STATUS 4-7 values are stored and re-rendered through
     * updateChannelStatus, so the two inputs can arrive in either order. Everything is ignored on
     * the AAP variant, where these widgets are never built.
     */
    class ChannelStatusAdapter implements ProxyProcessorListener
    {
        public void newVal(final String key, final Object val)
        {
            if (isaap)
                return;
            for (int i=0; i < 4; i++)
            {
                if (key.equals(MIXER_SRC_ID[i]))
                {
                    chSrc[i].setText(new String((byte[])val));
                    return;
                }
            }
            for (int i=0; i < 4; i++)
            {
                if (key.equals(MIXER_DST_ID[i]))
                {
                    chDst[i].setText(new String((byte[])val));
                    return;
                }
            }
            for (int i=0; i < 4; i++)
            {
                if (key.equals(CH_STATUS[i]))
                {
                    aesChStatus[i] = val;
                    updateChannelStatus(i);
                    return;
                }
            }
            // imported AUDIO chStatus
            for (int i=4; i < 8; i++)
            {
                if (key.equals(AUDIO_CH_STATUS[i]))
                {
                    aesStatus[i-4] = ((Integer)val).intValue();
                    updateChannelStatus(i-4);
                    return;
                }
            }
        }
        
        /**
         * Info updates need no handling here.
         */
        public void newInfo(String key, Object val)
        {
        }
    }
    
    
    /**
     * Dispatches every general key to its handler, and each branch returns after a match. The
     * meter and limiter updates are skipped while allDataInProgress is set, because
     * notifyAllDataArrived refreshes the limiter views itself. Option status values of 1 enable
     * the matching option and its tabs.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener
    {
        public void newVal(final String key, final Object val)
        {
            if (key == null)
                return;
            if (key.equals("dInstantMeter"))
            {
                if (allDataInProgress)
                    return;
                
                refreshMeter((byte[])val);
                return;
            }
            if (key.equals("dAudioLimiterUpdate"))
            {
                if (allDataInProgress)
                    return;
                // Both views are refreshed for their selected channel: sub-tab i on the first pane
                // is channel i and on the second pane 8+i.
                refreshAP(audioPresicion1,dynaPane18.getSelectedIndex());
                refreshAP(audioPresicion2,8+dynaPane916.getSelectedIndex());
                return;
            }
            
            if (key.equals("aPCMStatus"))
            {
                final int[] v = (int[])val;
                processPcmStatus(v);
                return;
            }
            if (key.equals("aPCMStatusOut"))
            {
                final int[] v = (int[])val;
                processPcmOutStatus(v);
                return;
            }
            if (key.equals("dDynamicAlmEnabled"))
            {
                int value = ((Integer)val).intValue();
                processDynamicAlmEnabled(value);
                return;
            }
            if (key.equals("aUpDownMixMode"))
            {
                processUpDnMode(((Integer)val).intValue());
                return;
            }
            if (key.equals("dIAPStatus"))
            {
                boolean en = ((Integer)val).intValue() == 1;
                oppIAP.setOptionEnabled(en);
                // IAP
                pnlTabs[LINE_DYNAPROC].setEnabled(en);
                pnlTabs[LINE_DYNAPROC+1].setEnabled(en);
                return;
            }
            if (key.equals("dUpDownMixStatus"))
            {
                boolean en = ((Integer)val).intValue() == 1;
                oppMIX.setOptionEnabled(en);
                pnlTabs[LINE_UPDNMIX].setEnabled(en);
                return;
            }
            if (key.equals("vRefType"))
            {
                processRefType(((Integer)val).intValue());
                return;
            }
            if (key.equals("avRefOrigin"))
            {
                processRefOrigin(((Integer)val).intValue());
                return;
            }
            if (key.equals("serialNumber"))
            {
                oppIAP.setSerialNumber((String)val);
                oppMIX.setSerialNumber((String)val);
                return;
            }
            // Meter-enable keys never apply the value 1, but they do apply 0, which stops that
            // meter in processAudio. ALM_SDP_READY keys below apply only non-zero values. A state
            // is only processed when it differs from the stored one. The AAP variant ignores keys
            // 3 and 4.
            int idx = -1;
            if (key.equals("aMeter_E_1"))
                idx = 0;
            else if (key.equals("aMeter_E_2"))
                idx = 1;
            else if (!isaap && key.equals("aMeter_E_3"))
                idx = 2;
            else if (!isaap && key.equals("aMeter_E_4"))
                idx = 3;
            if (idx != -1)
            {
                int value = ((Integer)val).intValue();
                if (value == 1)
                    return;
                if (meterStatus[idx] != value)
                {
                    meterStatus[idx] = value;
                    processAudio(idx);
                }   
                return;
            }
            if (key.equals(ALM_SDP_READY[0]))
                idx = 0;
            else if (key.equals(ALM_SDP_READY[1]))
                idx = 1;
            else if (!isaap && (key.equals(ALM_SDP_READY[2])))
                idx = 2;
            else if (!isaap && (key.equals(ALM_SDP_READY[3])))
                idx = 3;
            if (idx != -1)
            {
                int value = ((Integer)val).intValue();
                if (value == 0)
                    return;
                if (meterStatus[idx] != value)
                {
                    meterStatus[idx] = value;
                    processAudio(idx);
                }   
                return;
            }
            
            // Each meter takes its URL from the same index of the array, so the array needs at
            // least as many entries as there are meters.
            if (key.equals("rtspURL_Audio"))
            {
                String v[] = (String[])val;
                for (int i = 0; i < vuMeters.length; i++)
                {
                    vuMeters[i].setURL(v[i]);
                }
                return;
            }
        }
        
        public void newInfo(String key, Object val)
        {
        }
    }
    
    /**
     * Returns a title and message for the load buttons: the factory warning for btnLoadFact, and
     * for btnUserLoad the warning of the user preset currently selected in dUserMode (0 to 5). It
     * returns null for other sources or a mode outside that range.
     */
    class BeanConfirmationListenerImpl implements BeanConfirmationListener
    {
        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
        {
            int val = ((Integer)valueToSend).intValue();
            if (source == btnLoadFact)
                return(new String[]{"Load Factory Settings Confirmation",LEX.LOAD_FACTORY_WARNING_MSG});
            
            else if (source == btnUserLoad)
            {
                int x = getValue("dUserMode");
                if ((x >= 0) && (x <= 5))
                    return(new String[]{"Load User Settings Confirmation",LEX.LOAD_USERS_WARNING_MSG[x]});
            }
            return(null);
        }
    }
    
    
    /**
     * Turns radio clicks into actions. Auto sends reference type 0. A reference radio index goes
     * up by one and, on the AAP variant, skips 4; the index 3 (free-run) therefore sends 5, which
     * processRefType maps back to index 3. An RALM radio stores the choice and starts or stops its
     * meter.
     */
    class SelectionListenerImpl implements SelectionListener
    {
        public void select(SelectableObject source, int selectedIndex)
        {
            if (source == chkRefAuto)
            {
                try
                {
                    setParameter("vRefType","SET",new Integer(0));
                }
                catch (Exception ex)
                {
                    log.error("SelectionListenerImpl.select REF_TYPE ",ex);
                }
            }
            else if (source == refTypeRadio)
            {
                try
                {
                    selectedIndex++;
                    // no AES-1 entry on this board, skip to Free-Run
                    if (isaap && (selectedIndex == 4))
                        selectedIndex++;
                    
                    setParameter("vRefType","SET",new Integer(selectedIndex));
                }
                catch (Exception ex)
                {
                    log.error("SelectionListenerImpl.select REF_TYPE",ex);
                }
            }
            else
            {
                // Finds which RALM radio fired by identity. An unknown source is ignored.
                int idx = -1;
                for (int i = 0; i < mmAlmRadio.length; i++)
                {
                    if (source == mmAlmRadio[i])
                        idx = i;
                }
                if (idx == -1)
                {
                    return;
                }
                mmAlmDisplay[idx] = selectedIndex;
                processAlmMMClick(idx);
            }
        }
    }
    
    
    
    
    /**
     * Open profile window, or null when none is open. showProfile only opens a window while this
     * is null.
     */
    private ProfileTransferPanel profiler;
    /**
     * Labels on the Audio Type tab, in aPCMStatus order. lblPcmOut holds the output labels on that
     * tab, and lblPcmOut_c holds the matching copies inside the audio output mix groups.
     */
    private MJLabel[] lblPcm;
    private MJLabel[] lblPcmOut,lblPcmOut_c;
    private MMetalLabelUI lblUI;
    
    private JLabel tabName;
    
    private AudioScaleControl asc;
    private AlmPlayer[] vuMeters;
    private CustomizedRadio[] mmAlmRadio;
    /**
     * Per meter, mmAlmDisplay is the radio choice (0 OFF, 1 RALM) and meterStatus is the last
     * remote state, with -1 meaning unknown.
     */
    private int[] mmAlmDisplay, meterStatus;
    private JButton []btnReset;
    private JButton btnProfiles;
    
    private MTButtonChoice btnLoadFact, btnUserLoad;
    
    /**
     * ID edit fields, indexed by AES output 0 to 3 like MIXER_SRC_ID and MIXER_DST_ID.
     */
    private TextField2[] chSrc,chDst;
    /**
     * Status grid cells, one array per column and indexed by channel 0 to 3. They stay null on the
     * AAP variant.
     */
    private JLabel[] lblUSE;
    private JLabel[] lblPCM;
    private JLabel[] lblEmphasis;
    private JLabel[] lblFREQ_MODE;
    private JLabel[] lblSAMP_FREQ;
    private JLabel[] lblMODE;
    private JLabel[] lblUSER_BIT;
    private JLabel[] lblAUX_BITS;
    private JLabel[] lblWORD_LEN;
    private JLabel[] lblWORD_REF;
    private JLabel[] lblSrc;
    private JLabel[] lblDst;
    
    
    private JTabbedPane dynaPane18;
    private JTabbedPane dynaPane916;
    /**
     * Channel sub-tab panels. Index i is channel i in pnls18 and channel 8+i in pnls916.
     */
    private JPanel[] pnls18, pnls916;
    
    private AudioCompressorLimiter audioPresicion1;
    private AudioCompressorLimiter audioPresicion2;
    private DynamicALMDisplay dynaAlmDisplay1 ;
    private DynamicALMDisplay dynaAlmDisplay2 ;
    
    private DynamicRALMDisplay dynaRalmDisplay1, dynaRalmDisplay2;
    
    
    private JButton btnStartAlm18, btnStartAlm916;
    
    /**
     * True only while notifyAllDataArrived runs the superclass bulk update; it suppresses the
     * per-value refreshes.
     */
    private boolean allDataInProgress;
    
    private JTabbedPane upDnMixPane;
    
    private OptionPanel oppIAP, oppMIX;
    
    private BeanConfirmationListenerImpl confirmatonListener;
    private CustomizedRadio chkRefAuto;
    private SelectionListenerImpl selListener;
    private CustomizedRadio refTypeRadio;
    /**
     * Origin icons for the six reference rows. Index 4 (AES-1) exists but is hidden on the AAP
     * variant.
     */
    private JLabel[] lblRefUsedImage;
    
    private MTDashBoard3 dBoard;
    private JPanel pnlDB;
    
    /**
     * Set once in initComponents from isAAPPanel and read by every method that has a branch for
     * the reduced AAP layout.
     */
    boolean isaap;
    
    /**
     * Per AES output: aesStatus holds the last status value, with -1 meaning none yet, and
     * aesChStatus holds the raw status byte array, or null. updateChannelStatus needs both.
     */
    private int[] aesStatus;
    private Object[] aesChStatus;
}
