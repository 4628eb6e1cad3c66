/*
 * Adds audio and video signal probing to a card control panel built on its superclass: alarm
 * configuration controls, current and latched alarm status displays, help tabs, a probing option
 * tab and presets. Device values arrive through proxy processors that all report to Range_Adapter,
 * which stores them and updates sliders, status boxes and VBI data displays; slider moves go back
 * to the service through RangeListenerImpl and the same processors. There is only one set of audio
 * alarm controls and one set of video alarm controls, and assignAudioKeys and assignVideoKeys
 * re-point them to the parameter keys of the selected channel pair and check. The status array
 * cur_Status and the latch array latchVal share one index layout, and latches are read from and
 * stored on the service under a key that includes the client host address. Widgets are built in
 * initComponents, bound to keys in specificAllDataArrived, and most update paths wait until
 * allDataInProgress is clear.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.PROBE_ALARM_KEYS;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.font.TextAttribute;
import java.net.InetAddress;
import java.text.AttributedString;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicPanelUI;

import org.apache.log4j.Logger;

/**
 * Implements ChangeListener for the channel-pair tabs; item, action and selection events come in
 * through overrides of handlers that the superclass also declares, and each override passes
 * unknown sources on to the superclass.
 */
public class FRS1103_83 extends FRS1101_48 implements ChangeListener {

    private static final long serialVersionUID = -6858312604815832979L;


    /**
     * Card names: CARD_ALARMS, CC_DETECT, CC_EXTRACT, VITC, VLI, WSS and WST name the cards of
     * cl_Video inside pnlProbe_V, while SLIDER and COMBO name the two cards of cl_Video_V that
     * swap the threshold slider for the freeze quality combo box.
     */
    static String
    CARD_LAYOUT_SLIDER = "SLIDER",
    CARD_LAYOUT_COMBO = "COMBO",
    CARD_LAYOUT_CARD_ALARMS = "CARD_ALARMS",
    CARD_LAYOUT_CC_DETECT = "CC_DETECT",
    CARD_LAYOUT_CC_EXTRACT = "CC_EXTRACT",
    CARD_LAYOUT_VITC = "VITC",
    CARD_LAYOUT_VLI = "VLI",
    CARD_LAYOUT_WST = "CARD_LAYOUT_WST",
    CARD_LAYOUT_WSS = "CARD_LAYOUT_WSS";


    private static final Logger log = Logger.getLogger(FRS1103_83.class);

    /**
     * Action string sent with every write this class makes to the service: slider values, reset
     * commands, option keys, lock choices and the stored latch array.
     */
    private static final String SET = "SET";

    protected static final String TXT_ACTIVATION_4 = "Probing activation";
    private static final String TXT_OPTION_4 =
        "FRS-1103-OPT-PR(Probing Option).\n" +
        "FRS-1103-OPT-PR is a software option that enables the probing functions on the FRS-1103 Frame Synchronizer.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ";
    protected static final String BE_CAREFUL_4 = "Warning: If you disable the Probing option, you will need to enter the license key again to reactivate it.";
    protected static final String OPTION_ACT_4 = "Probing is Activated";
    protected static final String OPTION_NACT_4 = "Probing is not Activated";

    /**
     * Tab line index passed to insertTab when the Factory / Presets tab is built.
     */
    private static final int LINE_FACTORY = 13;
    private static final int LINE_INFO = 15;

    private MTButtonChoice btnLoadFact;
    private MTButtonChoice btnUserLoad;

    // status values
    private static final int ST_DIS = 2;
    /**
     * Display states drawn by every status box: device alarm values 0 and 1 map to ST_OK and
     * ST_ER, any other device value maps to ST_DIS, and ST_UNK is only the starting value of the
     * audio status UIs, so those boxes are grey until the first status array arrives.
     */
    private static final int ST_UNK = 3;
    private static final int ST_OK = 0;
    private static final int ST_ER = 1;

    /**
     * Font attributes for status titles, filled in the static block below: mapStatus_1 is
     * SansSerif at SIZE_TITLE 8.5 for row titles, mapStatus_2 is SansSerif at SIZE_CHANNEL 9 for
     * channel numbers and the Current/Latch header.
     */
    static HashMap mapStatus_1 = new HashMap();
    static float SIZE_TITLE = 8.5F;
    static HashMap mapStatus_2;
    static int SIZE_CHANNEL;
    static int WIDTH_TITLE;
    static int BOTTOM_C;
    static int BOTTOM_L;
    static AttributedString[] as_Channels;
    static int DIM_STATUS;
    static int GAP_STATUS;
    static int START_STATUS;

    static {
        mapStatus_1.put(TextAttribute.FAMILY, "SansSerif");
        mapStatus_1.put(TextAttribute.SIZE, new Float(SIZE_TITLE));
        mapStatus_2 = new HashMap();
        SIZE_CHANNEL = 9;
        mapStatus_2.put(TextAttribute.FAMILY, "SansSerif");
        mapStatus_2.put(TextAttribute.SIZE, new Float(SIZE_CHANNEL));
        WIDTH_TITLE = 55;
        // Baselines of the two rows of channel boxes; the casts truncate 8.5 to 8, giving BOTTOM_C
        // = 9 and BOTTOM_L = 9 + 8 + 1 = 18, so the second row sits one title height plus a pixel
        // below the first.
        BOTTOM_C = (int) SIZE_TITLE + 1;
        BOTTOM_L = BOTTOM_C + (int) SIZE_TITLE + 1;
        // Labels "1" to "8" for the channel boxes, built once and indexed by channel number minus
        // one, so the paint methods only fetch an iterator on each repaint.
        as_Channels = new AttributedString[8];
        for (int i = 0; i < 8; i++) {
            as_Channels[i] = new AttributedString(String.valueOf(i + 1), mapStatus_2);
        }
        // Box metrics shared by PanelUI_A, PanelUI_A2 and PanelUI_Top: each box is DIM_STATUS
        // pixels wide with GAP_STATUS pixels between boxes, and the first box starts right of the
        // WIDTH_TITLE pixel title area.
        DIM_STATUS = 9;
        GAP_STATUS = 1;
        START_STATUS = 25;
    }

    protected String getCardName() {
        return "FRS1103_83";
    }


    protected String getProfileCardName() {
    	return "FRS1103";
    }


    /**
     * Sets the texts of option panels 1 to 3, whose fields belong to the superclass; the probing
     * option text is the separate constant TXT_OPTION_4, used only when specificAllDataArrived
     * builds the probing option panel.
     */
    protected void initOptionText() {

        TXT_OPTION_1 =
            "FRS-1103-OPT-LS(Line Scope Option).\n" +
            "FRS-1103-OPT-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the FRS-1103 Frame Synchronizer.\n" +
            "The displays are created from data generated by a line scope embedded in the FRS-1103 Frame Synchronizer, and can be viewed on a standard PC using the Streaming Player provided with iControl.\n" +
            "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
            "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ";

        TXT_OPTION_2 =
            "FRS-1103-OPT-PROC (Video proc-amp option).\n" +
            "FRS-1103-OPT-PROC is a software option that enables the video proc-amp functions on the FRS-1103 Frame Synchronizer.\n" +
            "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
            "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ";

        TXT_OPTION_3 =
            "FRS-1103-OPT-AUD8 (8 Channel Internal Audio Processing Option).\n" +
            "FRS-1103-OPT-AUD8 is a software option that enables the 8 channel internal audio processing function for the FRS-1103 Frame Synchronizer. " +
            "This option is required to process the embedded audio and control the audio proc-amp and audio shuffler functions.\n" +
            "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
            "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ";

    }



    /**
     * Builds the dashboard shown in the inside right panel, one item per status key paired with
     * its _INFO key; the int arrays named icons and the trailing numbers are passed to the
     * dashboard items unchanged. Any exception is printed and the panel carries on without a
     * dashboard.
     */
    protected void setupDB() {
        try {
            MTDashBoard3 db = new MTDashBoard3();
            int[] icons = new int[] {6, 7, 6, 7, 0, 0};

            DashItemInfo inStatus = new DashItemInfo("avStatusIn", "avStatusIn_INFO", icons);
            DashItemStatus refStatus = new DashItemStatus("vRefType", "vRefType_INFO", 13);
            DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
            DashItemStatus cardSysStatus = new DashItemStatus("dCardSystemStatus", "dCardSystemStatus_INFO", 71);

            icons = new int[] {25, 27, 14, 26};
            DashItemInfo testStatus = new DashItemInfo("avTestStatus", "avTestStatus_INFO", icons);

            DashItemStatus vidGlobal = new DashItemStatus("vVidAlarmGlobalStatus", "vVidAlarmGlobalStatus_INFO", 14);
            DashItemStatus audGlobal = new DashItemStatus("vAudAlarmGlobalStatus", "vAudAlarmGlobalStatus_INFO", 27);
            db.setCategories(new DashItemInterface[] {lc, inStatus, refStatus, testStatus, cardSysStatus, vidGlobal, audGlobal});

            addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2,1));
            components.add(db);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // aux alarms
    JToggleButton[] tglAudio;
    /**
     * Pair tabs come first at indices 0 to 3, followed by Locks and Help; stateChanged relies on
     * this order to tell pair tabs from the other two.
     */
    JTabbedPane tabbedPane_Channels;
    /**
     * One host panel per pair tab; the single control panel pnlProbe_A is moved into whichever of
     * these belongs to the selected pair.
     */
    JPanel[] audioProbePanels;

    JPanel pnlLocks;
    /**
     * One lock box per channel pair; an int value of 1 makes the left and right sliders of that
     * pair move and be written together.
     */
    CheckBox2[] chkLockSilence;

    JPanel pnlProbe_A;
    JLabel lblCH1;
    JLabel lblCH2;
    MTCheckBox enable_A1;
    MTCheckBox enable_A2;
    /**
     * Left and right alarm controls of the selected pair: the A1 set serves the first channel of
     * the pair and the A2 set the second; for Phase only the A1 set is shown and bound.
     */
    Slider2    threshold_A1;
    Slider2    threshold_A2;
    Slider3    duration_A1;
    Slider3    duration_A2;
    Slider3    clear_A1;
    Slider3    clear_A2;

    /**
     * Shared listener for every range slider in this panel; it sends the chosen value through the
     * proxy processor bound to that slider.
     */
    RangeListenerImpl rangeListener;

    // ovl 0, sil 8, minlvl 16, maxlvl 24 (8 channels each)
    // phase 32 (4 pairs), video 36 to 39
    int[] cur_Status;
    /**
     * Per-category slices of cur_Status, allocated at the end of initAudioProbePanel and refilled
     * in place by processCurrentStatus before being handed to the audio status UIs.
     */
    int[] cur_Sil;
    int[]     cur_MnLvl;
    int[]     cur_MxLvl;
    int[]     cur_Ovld;
    int[]     cur_Phase;


    /**
     * Latched state per status index, using the cur_Status layout plus VBI slots: 40 CC validity,
     * 41 CC text, 42 VITC, 43 WSS, 44 VLI and 45 to 52 for the eight WST pages. It is null until
     * processLatch loads or builds it, and after checkLatchValues each entry is ST_OK or ST_ER.
     */
    int[] latchVal;
    int[] latch_Sil;
    int[]     latch_MnLvl;
    int[]     latch_MxLvl;
    int[]     latch_Ovld;
    int[]     latch_Phase;

    /**
     * Index of the selected pair tab, 0 to 3; assignAudioKeys multiplies it by two for level
     * checks and uses it as is for phase.
     */
    int selectedAudioChannel;
    /**
     * Index of the selected audio toggle: 0 Silence, 1 Min Level, 2 Max level, 3 Overload, 4
     * Phase; it starts at 0, matching the toggle selected when the panel is built.
     */
    int   selectedAudioParameter;
    /**
     * Parameter keys currently bound to the left (A1) and right (A2) controls for enable, value,
     * set duration and clear duration; they are null until assignAudioKeys first runs, which is
     * why Range_Adapter checks for null before comparing.
     */
    String key_A1_E,key_A2_E;
    String key_A1_V,key_A2_V;
    String key_A1_D,key_A2_D;
    String key_A1_CL,key_A2_CL;


    /**
     * Range processors behind the audio sliders; initComponents creates them on the index-0 keys
     * of the PARAMS tables, and assignParameter2 re-points them to the keys of the selected pair
     * and check.
     */
    RangeProxyProcessor pp_V_A1 ;
    RangeProxyProcessor pp_V_A2 ;

    RangeProxyProcessor pp_D_A1 ;
    RangeProxyProcessor pp_D_A2 ;

    RangeProxyProcessor pp_CL_A1;
    RangeProxyProcessor pp_CL_A2;

    /**
     * Copy of the selected pair's lock choice; RangeListenerImpl reads it to decide whether to
     * write the partner slider as well, and assignAudioKeys forces it false for Phase.
     */
    boolean audioLock;
    JComboBox helpParams_A;
    JComboBox helpParams_V;
    /**
     * Set while showHelp_A or showHelp_V select the combo item themselves, so itemStateChanged
     * ignores the event that selection raises instead of calling the show method again.
     */
    boolean comboLocalChange_A,comboLocalChange_V;

    /**
     * Loaded help images keyed by combo index as an Integer, filled the first time each item is
     * shown and reused after that.
     */
    HashMap infoHelpImages_A, infoHelpImages_V;

    ImagePanel infoHelpImagePanel_A;
    JTextArea infoHelpTextArea_A;

    ImagePanel infoHelpImagePanel_V;
    JTextArea infoHelpTextArea_V;


    /**
     * Probing option panel; it stays null unless the firmware check in specificAllDataArrived
     * creates it, and processAudioOption, refreshAlmTab, processSerialNumber and
     * refreshProbeOption behave differently while it is null.
     */
    OptionPanel oppProbing;

    public FRS1103_83() {

    }



    /**
     * Creates the objects this class needs before the superclass builds the panel, then registers
     * one proxy processor per device parameter this panel follows, all reporting to a single
     * Range_Adapter. Registration puts each processor in components next to the superclass beans.
     */
    protected void initComponents() {

        //aux probe alarms
        rangeListener = new RangeListenerImpl();

        // Both rangeListener and this array are set before super.initComponents(): the probe panel
        // builders register rangeListener on their sliders, and newVal and the Reset Latch handler
        // index this array by WST page.
        wst_alarmValue = new Integer[8];

        super.initComponents();
        // Starts at -1 so that, unless playerInputFormat is also -1, the first
        // updateFormatDependents call sees a mismatch and lays out the video toggles.
        probingFormat = -1;
    	WIDTH_PLAYER = new int[] {80, 160, 310};
    	HEIGHT_PLAYER = new int[] {60, 120, 240};
    	METER_W = 40;
    	METER_H = 120;
    	// Last lock value received for each of the four channel pairs, filled from
    	// AUDIO_LOCK_PROBING updates in Range_Adapter.
    	audioLockProbe = new int[] {0,0,0,0};


    	// A single adapter receives the values and slider info of every processor registered below
    	// and dispatches on the key it is given.
    	Range_Adapter adapter = new Range_Adapter();

        // Reports whether probing is activated; Range_Adapter turns a value of 1 into
        // probingStatus and enables or disables the probe tabs with it.
        StatusProxyProcessor option_PP_Pb = new StatusProxyProcessor("dProbeStatus", adapter);
        components.add(option_PP_Pb);


        // Audio slider processors start on the index-0 keys and are re-pointed by assignAudioKeys;
        // the video ones below are handled the same way by assignVideoKeys.
        pp_V_A1 = new RangeProxyProcessor(PARAMS_V[0],adapter);
        components.add(pp_V_A1);
        pp_V_A2 = new RangeProxyProcessor(PARAMS_V[1],adapter);
        components.add(pp_V_A2);
        pp_D_A1 = new RangeProxyProcessor(PARAMS_D[0],adapter);
        components.add(pp_D_A1);
        pp_D_A2 = new RangeProxyProcessor(PARAMS_D[1],adapter);
        components.add(pp_D_A2);
        pp_CL_A1 = new RangeProxyProcessor(PARAMS_CLEAR[0],adapter);
        components.add(pp_CL_A1);
        pp_CL_A2 = new RangeProxyProcessor(PARAMS_CLEAR[1],adapter);
        components.add(pp_CL_A2);
    
        // Delivers the whole status array in one int[] value, which Range_Adapter stores as
        // cur_Status.
        GenericProxyProcessor currentSt = new GenericProxyProcessor("dCurrent_Status", adapter);
        components.add(currentSt);

        currentSt = new GenericProxyProcessor("vFormatIn", adapter);
        components.add(currentSt);


        GenericProxyProcessor ccValidity_PP = new GenericProxyProcessor("vCCValidity", adapter);
        components.add(ccValidity_PP);

        GenericProxyProcessor ccText_PP = new GenericProxyProcessor("vCCPresAlarm", adapter);
        components.add(ccText_PP);

        GenericProxyProcessor vitcPP = new GenericProxyProcessor("vVITCPres", adapter);
        components.add(vitcPP);

        GenericProxyProcessor wssPP = new GenericProxyProcessor("vWSSPres", adapter);
        components.add(wssPP);
        wssPP = new GenericProxyProcessor("vVLIPres", adapter);
        components.add(wssPP);


        // Video threshold, set duration and clear duration processors, re-pointed by
        // assignVideoKeys to the key index of the selected level check.
        pp_V_V = new RangeProxyProcessor(PARAMS_V[0], adapter);
        components.add(pp_V_V);
        pp_D_V = new RangeProxyProcessor(PARAMS_D[0], adapter);
        components.add(pp_D_V);
        pp_CL_V = new RangeProxyProcessor(PARAMS_CLEAR[0], adapter);
        components.add(pp_CL_V);

        GenericProxyProcessor gPP = new GenericProxyProcessor("WSS_DATA", adapter);
        components.add(gPP);

        gPP = new GenericProxyProcessor("VLI_DATA", adapter);
        components.add(gPP);


        // One presence processor per WST page; Range_Adapter finds the page index by searching
        // WST_PAGES_PRESENCE for the key.
        for (int i = 0; i < 8; i++) {
            gPP = new GenericProxyProcessor(WST_PAGES_PRESENCE[i], adapter);
            components.add(gPP);
        }


        // One lock processor per channel pair, so a lock change made from another client also
        // reaches chkLockSilence.
        for (int i = 0; i < 4; i++) {
            gPP = new GenericProxyProcessor(AUDIO_LOCK_PROBING[i], adapter);
            components.add(gPP);
        }
    }


	/**
	 * After the superclass finishes, lays out the format-dependent toggles and status rows,
	 * rebuilding the toggles only if the format changed; when probing is on it then redraws the
	 * threshold label and the CC and WSS presence boxes from the values newVal has already stored.
	 */
	protected void notifyAllDataArrived() {
	    super.notifyAllDataArrived();
        updateFormatDependents(false);
	    if (probingStatus) {
	        updateThresholdLabel_V();
	        update_ccPresenceStatus();
	        update_ccTextPresenceStatus();
	        update_wssPresenceStatus();
	    }
	}



    /**
     * Adds widgets that depend on card data, reads the firmware numbers to decide which optional
     * controls exist, and binds the probe controls when probing is on. A failure in the firmware
     * block is logged and the steps after it still run; any other failure is logged and skips the
     * steps that follow it.
     */
    protected void specificAllDataArrived() {

    	try {

    		setupOpModePanel();
    		insertItem_2(pnlBlanking, "dVBit", "dVBit_INFO", 8, 0, 2, 2, 4);
                
                pnlBlanking.validate();
                pnlBlanking.invalidate();
                
                MTCheckBox ch = (MTCheckBox)insertItem_2(pnlTest, "vFrzManual","vFrzManual_INFO", 10, 2,1,2,2);
                ch.setFramed(false);
                pnlTest.validate();
                pnlTest.invalidate();
                processSyncModeChanged();
                
                blankingControl.setIncludeLine21(true);

                try {
                    MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
                    // Packs the firmware numbers as major * 100 + middle * 10 + minor, so 1.1.0
                    // gives 110 and 1.2.0 gives 120.
                    int x = (fwCard.major * 100) + (fwCard.middle * 10) + fwCard.minor;
                    
                    // At 110 and above, or when the packed number is 0, the vMotDecConfig check
                    // box is added to the video proc panel; 0 does not pass the probing test
                    // below.
                    if (x >= 110 || x == 0) {

                        ch = (MTCheckBox)insertItem_2(pnlVideoProc, "vMotDecConfig", "vMotDecConfig_INFO", 7, 0,1,3,2);
                        ch.setFramed(false);

                        pnlVideoProc.validate();
                        pnlVideoProc.invalidate();

                    }

                    // From 120 on the probing option tab and its OptionPanel are created and this
                    // panel listens to it; below 120 oppProbing stays null.
                    if (x >= 120) {
                        
                        // enable probing
                        JPanel option3 = createTab(tabbedPane_options, "Probing Option", 13, 1);
                        oppProbing = new OptionPanel(10,4, TXT_ACTIVATION_4, 
                                TXT_OPTION_4, 
                                BE_CAREFUL_4,
                                OPTION_ACT_4,
                                OPTION_NACT_4);
                        oppProbing.setOptionPanelListener(this);
                        option3.add(oppProbing, new MTGridLayoutConstraint(0, 0, 8,1));

                        // propagate serialNumber
                        processSerialNumber();
                
                    } 
                } catch (Exception e) {
                    log.error("specificAllDataArrived", e);
                    
                }
    
                readCardSystem();

                // Runs after the firmware block so that it sees whether oppProbing was created and
                // picks the right branch.
                processAudioOption();

                // Pushes probingStatus into the option panel; probingON inside it returns at once
                // if allDataInProgress is still set.
                refreshProbeOption();
                
                // Proxies are set on the enable and freeze beans before assignVideoKeys and
                // assignAudioKeys give them keys, and the status boxes are painted last from
                // cur_Status.
                if (probingStatus) {
                    
                    
                    enable_A1.setProxy(proxy);
                    enable_A2.setProxy(proxy);
                    
                    enable_V.setProxy(proxy);
                    freeze_V.setProxy(proxy);
                    
                    assignVideoKeys();
                    assignAudioKeys();


                    processCurrentStatus();
                }

    	} catch (Exception e) {
    		log.error("specificAllDataArrived", e);
    	}


    }

    /**
     * With the probing option panel present the alarm tab is kept enabled whatever the audio
     * option reports; without it the superclass decides.
     */
    protected void processAudioOption() {
        if (oppProbing != null) {
            pnlTabs[LINE_ALM].setEnabled(true);
        } else {
            super.processAudioOption();
        }
    }

    /**
     * Same rule as processAudioOption, applied when the alarm tab is refreshed.
     */
    protected void refreshAlmTab() {
        if (oppProbing != null) {
            pnlTabs[LINE_ALM].setEnabled(true);
        } else {
            super.refreshAlmTab();
        }
    }




    /**
     * Passes the card serial number to the probing option panel when it exists; with no option
     * panel there is nothing to update.
     */
    protected void processSerialNumber() {
        if (oppProbing != null) oppProbing.setSerialNumber(serialNumber);
        	
    }




    public String getPanelVersion() {
        return "1.10";
    }




    // init functions
    protected void initSpecific_RALM(JPanel pnlALM, JPanel pnlMeters) {


    	// Adds the Audio Probe tab and places the audio status grid in the alarm panel;
    	// selectedAudioChannel is set to pair 0 before the controls are built, matching the pair
    	// tab that holds pnlProbe_A at first.
    	JPanel pnlAudioProbe = new JPanel();
    	tabbedPane_ralm.addTab("Audio Probe", pnlAudioProbe);
    	selectedAudioChannel = 0;
    	initAudioProbePanel(pnlAudioProbe);


    	JPanel pnlStatusContainer = new JPanel();
        initAudioProbeStatus(pnlStatusContainer);
    	pnlALM.add(pnlStatusContainer, new MTGridLayoutConstraint(0, 0, 6, 19));

        // Resizes the four meter players built by the superclass so they fit beside the probe
        // status grid.
        for (int i = 0; i < 4; i++) {
            vuMeters[i].setPlayerSize(60, 224);
        }
    }

    /**
     * Five audio status panels: 0 to 3 for Silence, Min Level, Max Level and Overload with 8
     * channels each, and 4 for Phase with 4 pairs.
     */
    JPanel[] pnlStatus_A;
    PanelUI_A[] pnlStatus_A_UI;
    PanelUI_A2 pnlStatus_Phase_UI;
    JButton btnResetCurrent_A;
    JButton btnResetCurrent_V;

    JButton btnResetLatch_A;
    JButton btnResetLatch_V;

    /**
     * Builds the audio status grid: a Current/Latch header, four 8-channel rows, a phase row and
     * the two reset buttons. The order of pnlStatus_A_UI entries must match the slices that
     * processCurrentStatus and updateLatchPanel pass in: 0 silence, 1 min level, 2 max level, 3
     * overload.
     */
    private void initAudioProbeStatus(JPanel container) {

        container.setLayout(new MTGridLayout(12, 30));
        pnlStatus_A = new JPanel[5];
        pnlStatus_A_UI = new PanelUI_A[5];

        pnlStatus_A_UI[0] = new PanelUI_A("Silence");
        pnlStatus_A_UI[1] = new PanelUI_A("Min Level");
        pnlStatus_A_UI[2] = new PanelUI_A("Max Level");
        pnlStatus_A_UI[3] = new PanelUI_A("Overload");

        pnlStatus_Phase_UI = new PanelUI_A2("Phase");


        for (int i = 0; i < 4; i++) {
            pnlStatus_A[i] = new JPanel();
            pnlStatus_A[i].setUI(pnlStatus_A_UI[i]);
            container.add(pnlStatus_A[i], new MTGridLayoutConstraint(i*2 + 1, 0, 2, 30));
        }
        pnlStatus_A[4] = new JPanel();
        pnlStatus_A[4].setUI(pnlStatus_Phase_UI);
        container.add(pnlStatus_A[4], new MTGridLayoutConstraint(9, 0, 2, 30));



        JPanel pnlTop = new JPanel();
        pnlTop.setUI(new PanelUI_Top(true));
        container.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 30));


        btnResetCurrent_A = new JButton("Reset");
        btnResetLatch_A = new JButton("Reset");


        btnResetCurrent_A.setFont(MTBeanConstants.fnt10);
        btnResetLatch_A.setFont(MTBeanConstants.fnt10);

        // Keeps the look-and-feel top and bottom margins but cuts the side margins to 1 pixel so
        // the Reset text fits the narrow cell.
        btnResetCurrent_A.setMargin(new Insets(btnResetCurrent_A.getMargin().top, 1, btnResetCurrent_A.getMargin().bottom, 1));
        btnResetLatch_A.setMargin(new Insets(btnResetLatch_A.getMargin().top, 1, btnResetLatch_A.getMargin().bottom, 1));
        // Reset Current asks the service to clear live audio alarms, Reset Latch clears stored
        // audio latches locally; both are handled in actionPerformed.
        container.add(btnResetCurrent_A, new MTGridLayoutConstraint(11, 8, 1, 9));
        container.add(btnResetLatch_A, new MTGridLayoutConstraint(11, 20, 1, 9));

        btnResetCurrent_A.addActionListener(this);
        btnResetLatch_A.addActionListener(this);
    }



    /**
     * Builds the audio probe tab: a scrolling column of parameter toggles, the pair tabs with
     * Locks and Help, and one control panel with left and right columns of enable, threshold, set
     * duration and clear duration controls. The control panel is created once and later moved to
     * the selected pair, and the status slice arrays are allocated at the end.
     */
    private void initAudioProbePanel(JPanel pnlAudioProbe) {

        pnlAudioProbe.setLayout(new MTGridLayout(1, 20));
        // This local insideScrool holds the audio toggles and hides the field of the same name,
        // which holds the video toggles laid out by updateFormatDependents.
        JPanel insideScrool = new JPanel();
        JScrollPane scroll = new JScrollPane(insideScrool);
        pnlAudioProbe.add(scroll, new MTGridLayoutConstraint(0,0,1,3));

        insideScrool.setLayout(new MTGridLayout(10, 1));
        // first column: parameter toggles
        tglAudio = new JToggleButton[5];
        ButtonGroup buttonGroup = new ButtonGroup();
        addToggle_A(insideScrool, 0, "Silence", buttonGroup);
        addToggle_A(insideScrool, 1, "Min Level", buttonGroup);
        addToggle_A(insideScrool, 2, "Max level", buttonGroup);
        addToggle_A(insideScrool, 3, "Overload", buttonGroup);
        addToggle_A(insideScrool, 4, "Phase", buttonGroup);
        // Selecting Silence fires itemStateChanged, but selectedAudioParameter already starts at
        // 0, so no keys are assigned at this point.
        tglAudio[0].setSelected(true);

        tabbedPane_Channels = new JTabbedPane();
        // The listener is attached before any tab is added, so adding the first tab can already
        // call stateChanged; the null checks there and in assignAudioKeys cover controls that are
        // not built yet.
        tabbedPane_Channels.addChangeListener(this);
        tabbedPane_Channels.setFont(MTBeanConstants.fnt10);

        pnlAudioProbe.add(tabbedPane_Channels, new MTGridLayoutConstraint(0,3,1,17));


        // Pair tabs are titled with CH_PAIRS2, and each host panel lays out horizontally so
        // pnlProbe_A fills it.
        audioProbePanels = new JPanel[4];
        for (int i = 0; i < audioProbePanels.length; i++) {
            audioProbePanels[i] = new JPanel();
            audioProbePanels[i].setLayout(new BoxLayout(audioProbePanels[i], BoxLayout.X_AXIS));
            tabbedPane_Channels.addTab(CH_PAIRS2[i], audioProbePanels[i]);
        }

        pnlLocks = new JPanel();
        tabbedPane_Channels.addTab("Locks", pnlLocks);
        buildLockPanel();

        JPanel pnlHelp_A = new JPanel();
        tabbedPane_Channels.addTab("Help", pnlHelp_A);
        buildHelpPanel_A(pnlHelp_A);
        showHelp_A();


        // control panel (single instance)
        pnlProbe_A = new JPanel();
        pnlProbe_A.setLayout(new MTGridLayout(1,2));

        enable_A1 = new MTCheckBox();
        enable_A2  = new MTCheckBox();

        try {
            enable_A1.setDescription("Enable");
            enable_A2.setDescription("Enable");
            enable_A1.setFramed(false);
            enable_A2.setFramed(false);

        } catch (Exception e) {
            // do nothing
        }

        threshold_A1 = new Slider2(false, null, false, false, 1,1,0,0,1,1, false);
        threshold_A2 = new Slider2(false, null, false, false, 1,1,0,0,1,1, false);

        // Links each left slider to its right partner in both directions; whether the link acts is
        // switched per pair by setLockEnabled in assignAudioKeys.
        threshold_A1.setValueLockDestination(threshold_A2);
        threshold_A2.setValueLockDestination(threshold_A1);

        threshold_A1.setValueLockSource(threshold_A2);
        threshold_A2.setValueLockSource(threshold_A1);

        duration_A1 = new Slider3(false, null, false, false, 1,1,0,0,1,1);
        duration_A2 = new Slider3(false, null, false, false, 1,1,0,0,1,1);

        clear_A1 = new Slider3(false, null, false, false, 1,1,0,0,1,1);
        clear_A2 = new Slider3(false, null, false, false, 1,1,0,0,1,1);


        threshold_A1.addRangeControlledListener(rangeListener);
        threshold_A2.addRangeControlledListener(rangeListener);

        duration_A1.addRangeControlledListener(rangeListener);
        duration_A2.addRangeControlledListener(rangeListener);

        clear_A1.addRangeControlledListener(rangeListener);
        clear_A2.addRangeControlledListener(rangeListener);



        threshold_A1.setValueLockDestination(threshold_A2);
        threshold_A2.setValueLockDestination(threshold_A1);

        threshold_A1.setValueLockSource(threshold_A2);
        threshold_A2.setValueLockSource(threshold_A1);

        duration_A1.setValueLockDestination(duration_A2);
        duration_A2.setValueLockDestination(duration_A1);
        duration_A1.setValueLockSource(duration_A2);
        duration_A2.setValueLockSource(duration_A1);

        clear_A1.setValueLockDestination(clear_A2);
        clear_A2.setValueLockDestination(clear_A1);
        clear_A1.setValueLockSource(clear_A2);
        clear_A2.setValueLockSource(clear_A1);


        JPanel pnlCh1 = new JPanel();
        pnlCh1.setBorder(BorderFactory.createEtchedBorder());
        pnlCh1.setLayout(new BoxLayout(pnlCh1, BoxLayout.X_AXIS));


        JPanel pnlCh1_1 = new JPanel();
        pnlCh1_1.setLayout(new MTGridLayout(10,4));
        pnlCh1.add(pnlCh1_1);


        pnlCh2 = new JPanel();
        pnlCh2.setBorder(BorderFactory.createEtchedBorder());
        pnlCh2.setLayout(new BoxLayout(pnlCh2, BoxLayout.X_AXIS));

        JPanel pnlCh2_2 = new JPanel();
        pnlCh2_2.setLayout(new MTGridLayout(10,4));
        pnlCh2.add(pnlCh2_2);


        // Left column for the first channel of the pair, right column for the second; the right
        // column is hidden for Phase.
        pnlProbe_A.add(pnlCh1, new MTGridLayoutConstraint(0,0,1,1));
        pnlProbe_A.add(pnlCh2, new MTGridLayoutConstraint(0,1,1,1));

        pnlCh1_1.add(enable_A1, new MTGridLayoutConstraint(0,0,1,2));
        pnlCh2_2.add(enable_A2, new MTGridLayoutConstraint(0,0,1,2));

        lblThreshold = new JLabel("Threshold ( dB )");
        lblThreshold.setFont(MTBeanConstants.fnt10);
        pnlCh1_1.add(lblThreshold, new MTGridLayoutConstraint(1,0,1,3));
        JLabel lblThreshold2 = new JLabel("Threshold ( dB )");
        lblThreshold2.setFont(MTBeanConstants.fnt10);
        pnlCh2_2.add(lblThreshold2, new MTGridLayoutConstraint(1,0,1,2));
        pnlCh1_1.add(threshold_A1, new MTGridLayoutConstraint(2,0,2,4));
        pnlCh2_2.add(threshold_A2, new MTGridLayoutConstraint(2,0,2,4));

        JLabel lblDuration = new JLabel("Set Duration");
        lblDuration.setFont(MTBeanConstants.fnt10);
        pnlCh1_1.add(lblDuration, new MTGridLayoutConstraint(4,0,1,2));
        JLabel lblDuration2 = new JLabel("Set Duration");
        lblDuration2.setFont(MTBeanConstants.fnt10);
        pnlCh2_2.add(lblDuration2, new MTGridLayoutConstraint(4,0,1,2));

        pnlCh1_1.add(duration_A1, new MTGridLayoutConstraint(5,0,2,4));
        pnlCh2_2.add(duration_A2, new MTGridLayoutConstraint(5,0,2,4));

        JLabel lblOcc = new JLabel("Clear Duration");
        lblOcc.setFont(MTBeanConstants.fnt10);
        pnlCh1_1.add(lblOcc, new MTGridLayoutConstraint(7,0,1,2));
        JLabel lblOcc2 = new JLabel("Clear Duration");
        lblOcc2.setFont(MTBeanConstants.fnt10);
        pnlCh2_2.add(lblOcc2, new MTGridLayoutConstraint(7,0,1,2));
        
        
        pnlCh1_1.add(clear_A1, new MTGridLayoutConstraint(8,0,2,4));
        pnlCh2_2.add(clear_A2, new MTGridLayoutConstraint(8,0,2,4));

        // Channel names are placeholders here; stateChanged and assignAudioKeys replace them with
        // CH_FIX_DLY names for the selected pair.
        lblCH1 = new JLabel("CH 1");
        lblCH1.setFont(MTBeanConstants.fnt10);
        pnlCh1_1.add(lblCH1, new MTGridLayoutConstraint(0,2,1,2));
        lblCH1.setHorizontalAlignment(JLabel.RIGHT);

        lblCH2 = new JLabel("CH 2");
        lblCH2.setFont(MTBeanConstants.fnt10);
        pnlCh2_2.add(lblCH2, new MTGridLayoutConstraint(0,2,1,2));
        lblCH2.setHorizontalAlignment(JLabel.RIGHT);


        // The control panel starts in pair tab 0, matching selectedAudioChannel.
        audioProbePanels[0].add(pnlProbe_A);


        // Eight entries per level category and four for phase, matching the slice lengths copied
        // by processCurrentStatus and updateLatchPanel.
        cur_Sil = new int[8];
        cur_MnLvl = new int[8];
        cur_MxLvl = new int[8];
        cur_Ovld = new int[8];
        cur_Phase = new int[4];

        latch_Sil = new int[8];
        latch_MnLvl = new int[8];
        latch_MxLvl = new int[8];
        latch_Ovld = new int[8];
        latch_Phase  = new int[4];

    }

    /**
     * Creates toggle idxLine on grid line idxLine and adds it to the group so only one audio
     * parameter is selected at a time; its item events reach itemStateChanged.
     */
    private void addToggle_A(JPanel pnl, int idxLine, String name, ButtonGroup buttonGroup) {
        tglAudio[idxLine] = new JToggleButton(name);
        tglAudio[idxLine].setFont(MTBeanConstants.fnt10);
        tglAudio[idxLine].setMargin(new Insets(tglAudio[idxLine].getMargin().top, 0, tglAudio[idxLine].getMargin().bottom, 0));
        pnl.add(tglAudio[idxLine], new MTGridLayoutConstraint(idxLine, 0, 1, 1));
        tglAudio[idxLine].addItemListener(this);
        tglAudio[idxLine].setHorizontalAlignment(JToggleButton.LEFT);
        buttonGroup.add(tglAudio[idxLine]);
    }



    /**
     * Reacts to pair-tab changes only: tabs 0 to 3 move the control panel into that tab and rebind
     * its keys, while Locks and Help (indices 4 and 5) leave the last pair's binding in place.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == tabbedPane_Channels) {
            int tmp = tabbedPane_Channels.getSelectedIndex();
            if (tmp < 4) {
                selectedAudioChannel =tmp;
                if (lblCH1 != null) {
                    if (selectedAudioParameter == 4) {
                        // For Phase one control covers the whole pair, so the left label lists
                        // both channel names, e.g. pair 1 joins CH_FIX_DLY[2] and CH_FIX_DLY[3]
                        // with a comma.
                        lblCH1.setText(new StringBuffer().append(CH_FIX_DLY[selectedAudioChannel*2]).append(",")
                        .append(CH_FIX_DLY[1+(selectedAudioChannel*2)]).toString());

                    } else {
                        lblCH1.setText(CH_FIX_DLY[selectedAudioChannel*2]);
                    }
                }
                if (lblCH2 != null) {
                    lblCH2.setText(CH_FIX_DLY[(selectedAudioChannel*2) + 1]);
                }
                trasferControlPanel_A();
                assignAudioKeys();
            }
        }
    }


    private void buildLockPanel() {
        pnlLocks.setLayout(new MTGridLayout(4, 5));
        chkLockSilence = new CheckBox2[4];
        addLockLine(chkLockSilence, "Locks", 0);


    }


    /**
     * Each box is titled with its pair name and reports to selListener; processSpecificSelect
     * matches the source against chkLockSilence to write that pair's lock parameter.
     */
    private void addLockLine( CheckBox2[] chks, String label, int line) {
        JLabel lbl = new JLabel(label);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlLocks.add(lbl, new MTGridLayoutConstraint(line, 0,1,1));

        for (int i = 0; i < 4; i++) {
            chks[i] = new CheckBox2(CH_PAIRS2[i], 1,1,0,0,false, null);
            pnlLocks.add(chks[i], new MTGridLayoutConstraint(line, 1+i,  1, 1));
            chks[i].addSelectionListener(selListener);
        }
    }




    /**
     * Re-parents the single control panel into the host panel of the selected pair; adding a Swing
     * component to a new parent removes it from its old one, so the controls appear in only one
     * tab at a time.
     */
    private void trasferControlPanel_A() {
        if (pnlProbe_A != null
                && audioProbePanels != null
                && selectedAudioChannel != -1
                && audioProbePanels[selectedAudioChannel] != null) {

            audioProbePanels[selectedAudioChannel].add(pnlProbe_A);
            pnlProbe_A.validate();
            pnlProbe_A.invalidate();
        }
    }



    /**
     * Turns the selected parameter and pair into an index into the PARAMS key tables, then
     * re-points the left controls, and for level checks the right controls, to those keys and
     * updates locks, labels and visibility. Level checks use two consecutive indices per pair,
     * phase uses one per pair.
     */
    protected void assignAudioKeys() {
        // will assing keys to the control panels.

        // offsets
        // sil 8,  ovl 0, minlvl 16, maxlvl 24
        // phase 32
        int idxChannel_Left = -1;

        switch (selectedAudioParameter) {
            case 0:
                idxChannel_Left = 8; // silence
                break;
            case 1:
                idxChannel_Left = 16; // minlvl
                break;
            case 2:
                idxChannel_Left = 24; // maxlvl
                break;
            case 3:
                idxChannel_Left = 0; // overload
                break;
            case 4:
                idxChannel_Left = 32; // phase
                break;
            default:
                return;
                }

        // Example: Max level (base 24) on pair 2 gives 24 + 2 * 2 = 28 for the left channel and 29
        // for the right; Phase (base 32) on pair 3 gives 32 + 3 = 35.
        if (idxChannel_Left < 32) {
            idxChannel_Left += (selectedAudioChannel * 2);
        } else {
            idxChannel_Left += (selectedAudioChannel );
        }



        // Keeps the index inside the 0 to 35 audio range of the key tables; indices 36 and up
        // belong to the video checks.
        if (idxChannel_Left < 0 || idxChannel_Left > 35) {
            return;
        }

        key_A1_E = PARAMS_E[idxChannel_Left];
        key_A1_V = PARAMS_V[idxChannel_Left];
        key_A1_D = PARAMS_D[idxChannel_Left];
        key_A1_CL = PARAMS_CLEAR[idxChannel_Left];

        assignParameter1(enable_A1, key_A1_E, PARAMS_E_INFO[idxChannel_Left]);
        assignParameter2(pp_V_A1, key_A1_V, PARAMS_V_INFO[idxChannel_Left]);
        assignParameter2(pp_D_A1, key_A1_D, PARAMS_D_INFO[idxChannel_Left]);
        assignParameter2(pp_CL_A1, key_A1_CL, PARAMS_CLEAR_INFO[idxChannel_Left]);


        // Level checks bind the right column to the next index and take the lock state from the
        // pair's lock box; Phase has no second channel, so locking is turned off and the right
        // column is hidden below.
        if (idxChannel_Left < 32) {
            key_A2_E = PARAMS_E[idxChannel_Left+1];
            key_A2_V = PARAMS_V[idxChannel_Left+1];
            key_A2_D = PARAMS_D[idxChannel_Left+1];
            key_A2_CL = PARAMS_CLEAR[idxChannel_Left+1];

            assignParameter1(enable_A2, key_A2_E, PARAMS_E_INFO[idxChannel_Left+1]);
            assignParameter2(pp_V_A2, key_A2_V, PARAMS_V_INFO[idxChannel_Left+1]);
            assignParameter2(pp_D_A2, key_A2_D, PARAMS_D_INFO[idxChannel_Left+1]);
            assignParameter2(pp_CL_A2, key_A2_CL, PARAMS_CLEAR_INFO[idxChannel_Left+1]);

            if ((selectedAudioChannel >= 0 && selectedAudioChannel < 4)
                    && chkLockSilence != null
                    && chkLockSilence[selectedAudioChannel] != null) {
                // A lock value of 1 means locked; any other value unlocks the pair's sliders.
                audioLock = chkLockSilence[selectedAudioChannel].getIntValue() == 1;
                duration_A1.setLockEnabled(audioLock);
                duration_A2.setLockEnabled(audioLock);
                threshold_A1.setLockEnabled(audioLock);
                threshold_A2.setLockEnabled(audioLock);
                clear_A1.setLockEnabled(audioLock);
                clear_A2.setLockEnabled(audioLock);
            }
        } else {
            audioLock = false;
            duration_A1.setLockEnabled(false);
            duration_A2.setLockEnabled(false);
            threshold_A1.setLockEnabled(false);
            threshold_A2.setLockEnabled(false);
            clear_A1.setLockEnabled(false);
            clear_A2.setLockEnabled(false);
        }


        // The right column is shown only for level checks, i.e. indices below 32.
        if (pnlCh2 != null) pnlCh2.setVisible((idxChannel_Left < 32));
        
        if (lblThreshold != null) {
            if (idxChannel_Left < 32) {
                lblThreshold.setText("Threshold ( dB )");

            } else {
                lblThreshold.setText("Threshold ( degrees )");

            }
        }

        // label
        int tmp = tabbedPane_Channels.getSelectedIndex();
        // Same label logic as stateChanged, repeated here so the labels also follow parameter
        // changes, e.g. switching to Phase shows both channel names on the left label.
        if (tmp < 4) {
            selectedAudioChannel =tmp;
            if (lblCH1 != null) {
                if (selectedAudioParameter == 4) {
                    lblCH1.setText(new StringBuffer().append(CH_FIX_DLY[selectedAudioChannel * 2]).append(",")
                        .append(CH_FIX_DLY[1 + (selectedAudioChannel * 2)]).toString());

                } else {
                    lblCH1.setText(CH_FIX_DLY[selectedAudioChannel * 2]);
                }
            }
            if (lblCH2 != null) {
                lblCH2.setText(CH_FIX_DLY[(selectedAudioChannel * 2) + 1]);
            }
        }

    }


    /**
     * Re-points a plain bean such as a check box or combo to a new key and info key, registers it
     * in beans under both, then has it load all data and refresh its value for key. An exception
     * is logged and leaves the bean on whatever key it had reached.
     */
    private void assignParameter1(ProxyProcessor  pp, String key, String keyInfo) {
        if (pp != null) {
            try {
                pp.setParamID(key);
                pp.setParamIDInfo(keyInfo);
                beans.put(key, pp);
                beans.put(keyInfo, pp);
                pp.processAllData();
                pp.processUpdate(key);
            } catch (Exception e) {
                log.error("assignParameter", e);
            }
        }
    }


    /**
     * Range-processor counterpart of assignParameter1: sets the new key, registers both keys in
     * beans and reloads data; the resulting values and slider info reach the sliders through
     * Range_Adapter.
     */
    private void assignParameter2(AbstractProxyProcessor  pp, String key, String keyInfo) {
        if (pp != null) {
            pp.setParameterID(key);
            beans.put(key, pp);
            beans.put(keyInfo, pp);
            pp.processAllData();
        }
    }


    /**
     * Handles toggle selection, the CC and XDS display boxes and the help combos. Video toggles
     * are searched before audio toggles, and choosing the toggle that is already current does
     * nothing; deselection events and unmatched toggles fall through to the display boxes and then
     * to the superclass.
     */
    public void itemStateChanged(ItemEvent evt) {
        if (evt.getSource() instanceof JToggleButton) {
            JToggleButton tgl = (JToggleButton) evt.getSource();
            if (tgl.isSelected()) {
                int idx = -1;
                if (tglVideo != null) {
                    for (int i = 0; i < tglVideo.length; i++) {
                        if (tgl == tglVideo[i]) {
                            idx = i;
                            break;
                        }
                    }
                    if (idx != -1) {
                        if (selectedVideoParameter != idx) {
                            selectedVideoParameter = idx;
                            updateThresholdLabel_V();
                            itemStateChanged_V(evt);

                        }
                        return;
                    }
                }

                if (tglAudio != null) {
                    for (int i = 0; i < tglAudio.length; i++) {
                        if (tgl == tglAudio[i]) {
                            idx = i;
                            break;
                        }
                    }
                    if (idx != -1) {
                        if (selectedAudioParameter != idx) {
                            selectedAudioParameter = idx;
                            itemStateChanged_A(evt);
                        }
                        return;
                    }
                }
            }
            // JCheckBox is a JToggleButton, so the CC and XDS boxes arrive through this branch and
            // reach these checks after the loops find no match.
            if (evt.getSource() == chkShowCC) {
                chkShowCC_State = chkShowCC.isSelected();
                thPlayer.setDisplayCC(chkShowCC.isSelected() ? 1 : 0);

            } else if (evt.getSource() == chkDIplayXDS) {
                chkShowXDS_State = chkDIplayXDS.isSelected();
                thPlayer.setDisplayXDS(chkDIplayXDS.isSelected());

            } else {
                super.itemStateChanged(evt);
            }
        } else if (evt.getSource() == helpParams_A) {
            // Ignores the event raised when showHelp_A selects the item itself.
            if (comboLocalChange_A) return;
            showHelp_A();
        } else if (evt.getSource() == helpParams_V) {
            if (comboLocalChange_V) return;
            showHelp_V();
        }

    }




    private void itemStateChanged_V(ItemEvent evt) {
        assignVideoKeys();
    }


    private void itemStateChanged_A(ItemEvent evt) {
        assignAudioKeys();
    }



    /**
     * Help tab for the audio checks: a four-item combo, a text area and an image; combo indices
     * are used directly on texts_A and imageNames_A, so those arrays must keep the same order as
     * the items. Phase has no help entry.
     */
    private void buildHelpPanel_A(JPanel pnl) {
        pnl.setLayout(new MTGridLayout(11,1));

        helpParams_A = new JComboBox();
        helpParams_A.setFont(MTBeanConstants.fnt10);
        helpParams_A.addItem("Silence");
        helpParams_A.addItem("Min Level");
        helpParams_A.addItem("Max Level");
        helpParams_A.addItem("Overload");

        helpParams_A.addItemListener(this);

        infoHelpImages_A = new HashMap(4);

        pnl.add(helpParams_A, new MTGridLayoutConstraint(0, 0, 1,1));


        infoHelpImagePanel_A = new ImagePanel();
        pnl.add(infoHelpImagePanel_A, new MTGridLayoutConstraint(4,0,7,1));

        infoHelpTextArea_A = new JTextArea();
        infoHelpTextArea_A.setFont(new Font("SansSerif", Font.PLAIN, 9));
        infoHelpTextArea_A.setWrapStyleWord(true);
        infoHelpTextArea_A.setLineWrap(true);
        infoHelpTextArea_A.setEditable(false);


        pnl.add(infoHelpTextArea_A, new MTGridLayoutConstraint(1,0,3,1));
    }



    /**
     * Shows the text and image of the selected help item. The image is loaded from the class path
     * once, waited for with a MediaTracker so it is complete before drawing, and cached by index;
     * an interrupt during the wait returns without caching or changing the text. Re-selecting idx
     * is wrapped in comboLocalChange_A so the combo listener ignores it.
     */
    private void showHelp_A() {
        try {
            int idx = helpParams_A.getSelectedIndex();
            if (imageNames_A[idx] != null) {
                Integer i = new Integer(idx);

                if (infoHelpImages_A.get(i) == null) {
                    MediaTracker tracker = new MediaTracker(this);
                    ImageIcon img = new ImageIcon(getClass().getResource(new StringBuffer().append("/com/briberia/icontrol/panel/densite/images/").append(imageNames_A[idx]).toString()));
                    tracker.addImage(img.getImage(), 0);
                    try {
                        tracker.waitForID(0);
                    } catch (InterruptedException e) {
                        return;
                    }

                    infoHelpImages_A.put(i, img);
                }

                infoHelpImagePanel_A.setImage((ImageIcon)infoHelpImages_A.get(i));
            }
            infoHelpTextArea_A.setText(texts_A[idx]);
            comboLocalChange_A = true;
            helpParams_A.setSelectedIndex(idx);
            comboLocalChange_A = false;
        } catch (NullPointerException npEx) {
            log.error("showHelp_A", npEx);
        }
    }

    /**
     * Enables or disables every audio alarm control of both columns together with the parameter
     * toggles.
     */
    private void setActivateAlarms_A(boolean active) {
        threshold_A1.setBeanEnabled(active);
        duration_A1.setBeanEnabled(active);
        clear_A1.setBeanEnabled(active);
        enable_A1.setBeanEnabled(active);
        threshold_A2.setBeanEnabled(active);
        duration_A2.setBeanEnabled(active);
        clear_A2.setBeanEnabled(active);
        enable_A2.setBeanEnabled(active);
        for (int i = 0; i < tglAudio.length; i++) {
            tglAudio[i].setEnabled(active);
        }
    }


    /**
     * Switches the probe controls on or off to match probingStatus.
     */
    private void checkProbing() {
        if (probingStatus) {
            probingON();
        } else {
            probingOFF();
        }
    }


    /**
     * Does nothing while allDataInProgress is set; otherwise enables the controls, loads or builds
     * the latch array, then binds the video and audio keys so the controls show the selected
     * checks.
     */
    private void probingON() {
        if (allDataInProgress) return;

        setActivateAlarms_V(true);
        setActivateAlarms_A(true);
        processLatch();
        assignVideoKeys();
        assignAudioKeys();
    }



    private void probingOFF() {
        setActivateAlarms_V(false);
        setActivateAlarms_A(false);
    }

    /**
     * Acts only when the option panel exists: shows the activation state and, if probing is on,
     * turns the probe controls on; it does not call probingOFF.
     */
    protected void refreshProbeOption() {
        if (oppProbing != null) {
            oppProbing.setOptionEnabled(probingStatus);

            if (probingStatus) {
                probingON();
            }
        }
    }

    private void setActivateAlarms_V(boolean active) {
    }

    /**
     * Receives every update from the processors created in initComponents and routes it by key.
     * Fixed keys are compared by name, slider keys with the key fields, so routing follows
     * whatever assignAudioKeys and assignVideoKeys last bound. Values are cast to the type each
     * key carries: int[] for the status array, byte[] for VLI and WSS data, Integer otherwise.
     */
    class Range_Adapter implements ProxyProcessorListener {



        public void newVal(String key, Object val) {
            if (key == null) return;
            if (key.equals("dCurrent_Status")) {
                cur_Status = (int[])val;

                if (probingStatus && !allDataInProgress) {
                    // The first status array after loading also loads or builds the latch array
                    // before the new status is merged into it.
                    if (latchVal == null) processLatch();
                    processCurrentStatus();
                }
            } else if (key.equals("dProbeStatus")) {

                // A value of 1 turns probing on; the tab indices enabled here are the probe tabs
                // this class adds.
                probingStatus = ((Integer)val).intValue() == 1;
                tabbedPane_ralm.setEnabledAt(2, probingStatus);
                tabbedPane_thumb.setEnabledAt(1, probingStatus);
                tabbedPane_thumb.setEnabledAt(2, probingStatus);

                // Proxies and layout are touched only after loading; during loading
                // specificAllDataArrived and notifyAllDataArrived do this work.
                if (!allDataInProgress) {

                    enable_V.setProxy(proxy);
                    freeze_V.setProxy(proxy);
                    
                    enable_A1.setProxy(proxy);
                    enable_A2.setProxy(proxy);
                }

                refreshProbeOption();

                if (!allDataInProgress) {
                    updateFormatDependents(true);
                    updateThresholdLabel_V();
                    update_ccPresenceStatus();
                    update_ccTextPresenceStatus();
                    update_wssPresenceStatus();
                    processCurrentStatus();

                }



            } else if (key_A1_V != null && key.equals(key_A1_V)) {
                threshold_A1.updateValue(((Integer)val).intValue());

            } else if (key_A2_V != null && key.equals(key_A2_V)) {
                threshold_A2.updateValue(((Integer)val).intValue());

            } else if (key_A1_D != null && key.equals(key_A1_D)) {
                duration_A1.updateValue(((Integer)val).intValue());
            } else if (key_A2_D != null && key.equals(key_A2_D)) {
                duration_A2.updateValue(((Integer)val).intValue());

            } else if (key_A1_CL != null && key.equals(key_A1_CL)) {
                clear_A1.updateValue(((Integer)val).intValue());

            } else if (key_A2_CL != null && key.equals(key_A2_CL)) {
                clear_A2.updateValue(((Integer)val).intValue());
            } else if (key_V_V != null && key.equals(key_V_V)) {
                threshold_V.updateValue(((Integer)val).intValue());

            } else if (key_V_D != null && key.equals(key_V_D)) {
                duration_V.updateValue(((Integer)val).intValue());

            } else if (key_V_CL != null && key.equals(key_V_CL)) {
                clear_V.updateValue(((Integer)val).intValue());


            } else if (key.equals("vFormatIn")) {
                // A changed format relays out toggles and status rows and restarts the player when
                // mmDisplay is 1 and the player has started; during loading the new format is only
                // stored.
                int tmp = ((Integer)val).intValue();
                if (playerInputFormat != tmp) {
                    playerInputFormat = tmp;
                    if (!allDataInProgress) {
                        updateFormatDependents(false);
                        if (mmDisplay == 1 && mediaPlayerStarted) thPlayer.restart();
                    }
                }

                if (allDataInProgress) return;
                if (probingStatus) {
                    updateThresholdLabel_V();
                    update_ccPresenceStatus();
                    update_ccTextPresenceStatus();
                    update_wssPresenceStatus();
                }

            } else if (key.equals("vCCValidity")) {
                ccPresence_alarmValue = ((Integer)val);
                update_ccPresenceStatus();


            } else if (key.equals("vCCPresAlarm")) {
                ccTextPresence_alarmValue = ((Integer)val);
                update_ccTextPresenceStatus();


            } else if (key.equals("vVITCPres")) {
                // Maps the device value 0, 1 or other to OK, error or disabled and latches an
                // error into vitc_Latch before drawing box 6.
                vitc_alarmValue = (Integer)val;
                int tmp = ((Integer)val).intValue();

                if (tmp == 0) tmp = ST_OK;
                else if (tmp == 1) tmp = ST_ER;
                else tmp = ST_DIS;

                if (tmp == ST_ER) {
                    FRS1103_83.this.vitc_Latch = ST_ER;
                    pnlStatus_V_UI[6].setLatchState(vitc_Latch);
                }

                pnlStatus_V_UI[6].setCurrentState(tmp);
                pnlStatus_V[6].repaint();

            } else if (key.equals("vWSSPres")) {
                wssPresence_alarmValue = (Integer)val;
                update_wssPresenceStatus();

            } else if (key.equals("vVLIPres")) {
                vliPresence_alarmValue = (Integer)val;
                update_vliPresenceStatus();

            } else if (key.equals("VLI_DATA")) {
                vliData.setRawData((byte[])val);

            } else if (key.equals("WSS_DATA")) {
                wssData.setRawData((byte[])val);

            } else {

                // Finds the page index of a WST presence key; page i drives status box 9 + i and
                // latch slot 45 + i, e.g. page 2 uses box 11 and slot 47. The loop does not break,
                // so a key listed twice would take the last index.
                int idx = -1;

                for (int i = 0; i < WST_PAGES_PRESENCE.length; i++) {
                    if (key.equals(WST_PAGES_PRESENCE[i])) {
                        idx = i;
                    }
                }

                if (idx != -1) {

                    wst_alarmValue[idx] = (Integer)val;

                    int tmp = ((Integer)val).intValue();

                    if (tmp == 0) tmp = ST_OK;
                    else if (tmp == 1) tmp = ST_ER;
                    else tmp = ST_DIS;

                    if (tmp == ST_ER) {
                        wst_Latch[idx] = ST_ER;
                        // latchVal is written only after loading and once it exists; otherwise
                        // processLatch copies wst_Latch into it later.
                        if (!allDataInProgress && latchVal != null) latchVal[45 + idx] = wst_Latch[idx];
                        pnlStatus_V_UI[9+idx].setLatchState(wst_Latch[idx]);
                    }

                    pnlStatus_V_UI[9+idx].setCurrentState(tmp);
                    pnlStatus_V[9 + idx].repaint();

                } else {

                    // A key that matches none of the above may be a pair lock key; its value
                    // updates audioLockProbe and the matching lock box.
                    for (int i = 0; i < AUDIO_LOCK_PROBING.length; i++) {
                        if (key.equals(AUDIO_LOCK_PROBING[i])) {
                            idx = i;
                        }
                    }

                    if (idx != -1) {
                        audioLockProbe[idx] = ((Integer)val).intValue();
                        if (chkLockSilence != null && chkLockSilence[idx] != null) chkLockSilence[idx].updateIndex(audioLockProbe[idx]);
                    }
                }
            }
        }

        /**
         * Applies slider metadata (range, step, nominal value, unit and active flag) to the slider
         * bound to key; other info types and unknown keys are ignored.
         */
        public void newInfo(String key, Object val) {
            if (val instanceof MTSliderInfo) {
                if (key == null) return;
                MTSliderInfo sl = (MTSliderInfo)val;
                double min = sl.min;
                double max = sl.max;
                double step = sl.step;
                int fstep = sl.fstep;
                double nominal = sl.nominal;
                String unit = sl.unit;
                boolean enabled = sl.isActive;

                if (key_A1_V != null && key.equals(key_A1_V)) {
                    threshold_A1.updateGui(min, max, step, fstep, nominal, unit, enabled);

                } else if (key_A2_V != null && key.equals(key_A2_V)) {
                    threshold_A2.updateGui(min, max, step, fstep, nominal, unit, enabled);

                } else if (key_A1_D != null && key.equals(key_A1_D)) {
                    duration_A1.updateGui(min, max, step, fstep, nominal, unit, enabled);

                } else if (key_A2_D != null && key.equals(key_A2_D)) {
                    duration_A2.updateGui(min, max, step, fstep, nominal, unit, enabled);

                } else if (key_A1_CL != null && key.equals(key_A1_CL)) {
                    clear_A1.updateGui(min, max, step, fstep, nominal, unit, enabled);

                } else if (key_A2_CL != null && key.equals(key_A2_CL)) {
                    clear_A2.updateGui(min, max, step, fstep, nominal, unit, enabled);
                } else if (key_V_V != null && key.equals(key_V_V)) {
                    threshold_V.updateGui(min, max, step, fstep, nominal, unit, enabled);

                } else if (key_V_D != null && key.equals(key_V_D)) {
                    duration_V.updateGui(min, max, step, fstep, nominal, unit, enabled);

                } else if (key_V_CL != null && key.equals(key_V_CL)) {
                    clear_V.updateGui(min, max, step, fstep, nominal, unit, enabled);
                }
            }
        }



    }




    /**
     * Unlike addToggle_A this does not place the toggle; initVideoProbePanel and
     * updateFormatDependents add the toggles, and which ones depends on the input format.
     */
    private void addToggle_V(int idxLine, String name, ButtonGroup buttonGroup) {
        tglVideo[idxLine] = new JToggleButton(name);
        tglVideo[idxLine].setFont(MTBeanConstants.fnt10);
        tglVideo[idxLine].setMargin(new Insets(tglVideo[idxLine].getMargin().top, 3, tglVideo[idxLine].getMargin().bottom, 3));
        tglVideo[idxLine].addItemListener(this);
        tglVideo[idxLine].setHorizontalAlignment(JToggleButton.LEFT);
        buttonGroup.add(tglVideo[idxLine]);
    }




    /**
     * Lays out the video toggles and status rows for the current input format, and only while
     * probing is on. The toggle list is rebuilt only when the format changed or forceIt is set,
     * while the status column is rebuilt on every call.
     */
    private void updateFormatDependents(boolean forceIt) {
        if (probingStatus) {
            if (probingFormat != playerInputFormat || forceIt ){
                probingFormat = playerInputFormat;
                insideScrool.removeAll();
                if (playerInputFormat == 0) {
                    for (int i = 0; i < 8; i++) {
                        insideScrool.add(tglVideo[i], new MTGridLayoutConstraint(i, 0, 1, 1));
                    }
                } else {
                    // hide SD stuff
                    for (int i = 0; i < 4; i++) {
                        insideScrool.add(tglVideo[i],new MTGridLayoutConstraint(i, 0, 1, 1));
                    }

                    insideScrool.add(tglVideo[6],new MTGridLayoutConstraint(4, 0, 1, 1));
                    insideScrool.add(tglVideo[7],new MTGridLayoutConstraint(5, 0, 1, 1));
                    insideScrool.add(tglVideo[8],new MTGridLayoutConstraint(6, 0, 1, 1));
                    insideScrool.add(tglVideo[9],new MTGridLayoutConstraint(7, 0, 1, 1));
                }

                insideScrool.validate();
                insideScrool.invalidate();
                insideScrool.repaint();

                // Re-selecting White Max fires itemStateChanged only if another toggle was
                // selected, which then rebinds the video keys.
                tglVideo[0].setSelected(true);
            }

            pnlStatusContainer.removeAll();;

            pnlStatusContainer.add(pnlTop, new MTGridLayoutConstraint(0,0,2,2));
            // Format 0 lists status boxes 0 to 7; other formats list 0 to 3 and then 6 to 16,
            // which covers VITC, VLI, WSS and the eight WST pages but not the CC boxes 4 and 5.
            if (playerInputFormat == 0) {
                for (int i = 0; i < 8; i++) {
                    pnlStatusContainer.add(pnlStatus_V[i], new MTGridLayoutConstraint(i+2, 0, 1, 2));
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    pnlStatusContainer.add(pnlStatus_V[i], new MTGridLayoutConstraint(i+2, 0, 1,2));
                }

                for (int i = 6, l = 6; i < 17; i++, l++) {
                    pnlStatusContainer.add(pnlStatus_V[i], new MTGridLayoutConstraint(l, 0, 1, 2));
                }
            }
            pnlStatusContainer.add(btnResetCurrent_V, new MTGridLayoutConstraint(17,0,1,2));
            pnlStatusContainer.add(btnResetLatch_V, new MTGridLayoutConstraint(18,0,1,2));
            pnlStatusContainer.validate();
            pnlStatusContainer.invalidate();
            pnlStatusContainer.repaint();
        }
    }



    /**
     * White Max, Black Min and Black Detect thresholds are in mV; Freeze Detect has no unit
     * because it uses the quality combo; the other selections leave the label as it was.
     */
    private void updateThresholdLabel_V() {
        if (lblThreshold_video != null) {
            if (selectedVideoParameter == 0 || selectedVideoParameter == 1 || selectedVideoParameter == 3) {
                lblThreshold_video.setText("Threshold ( mV )");
            } else  if (selectedVideoParameter == 2) {
                lblThreshold_video.setText("Threshold");
            }
        }
    }

    /**
     * Maps the stored CC validity value to a display state (0 OK, 1 error, anything else
     * disabled), latches an error into ccValidity_Latch and latchVal[40], and repaints box 4.
     * Nothing happens until a value has arrived.
     */
    private void update_ccPresenceStatus() {
        if (ccPresence_alarmValue != null) {
            int tmp = ccPresence_alarmValue.intValue();

            if (tmp == 0) tmp = ST_OK;
            else if (tmp == 1) tmp = ST_ER;
            else tmp = ST_DIS;

            if (tmp == ST_ER) {
                FRS1103_83.this.ccValidity_Latch = ST_ER;
                if (!allDataInProgress && latchVal != null) latchVal[40] = FRS1103_83.this.ccValidity_Latch;
                pnlStatus_V_UI[4].setLatchState(FRS1103_83.this.ccValidity_Latch);
            }

            pnlStatus_V_UI[4].setCurrentState(tmp);
            pnlStatus_V[4].repaint();

            cc_Current = tmp;
        }
    }
    /**
     * Same scheme for CC text: box 5 and latch slot 41, with no current-state field kept.
     */
    private void update_ccTextPresenceStatus() {
        if (ccTextPresence_alarmValue != null) {
            int tmp = ccTextPresence_alarmValue.intValue();

            if (tmp == 0) tmp = ST_OK;
            else if (tmp == 1) tmp = ST_ER;
            else tmp = ST_DIS;

            if (tmp == ST_ER) {
                FRS1103_83.this.ccText_Latch = ST_ER;
                if (!allDataInProgress && latchVal != null) latchVal[41] = FRS1103_83.this.ccText_Latch;
                pnlStatus_V_UI[5].setLatchState(FRS1103_83.this.ccText_Latch);
            }

            pnlStatus_V_UI[5].setCurrentState(tmp);
            pnlStatus_V[5].repaint();
        }
    }
    /**
     * Same scheme for WSS: box 8 and latch slot 43; the WSS data display is active only while the
     * state is OK and otherwise reads Not Applicable.
     */
    private void update_wssPresenceStatus() {
        if (wssPresence_alarmValue != null) {
            int tmp = wssPresence_alarmValue.intValue();

            if (tmp == 0) tmp = ST_OK;
            else if (tmp == 1) tmp = ST_ER;
            else tmp = ST_DIS;

            if (tmp == ST_ER) {
                FRS1103_83.this.wss_Latch = ST_ER;
                if (!allDataInProgress && latchVal != null) latchVal[43] = FRS1103_83.this.wss_Latch;
                pnlStatus_V_UI[8].setLatchState(FRS1103_83.this.wss_Latch);
            }

            pnlStatus_V_UI[8].setCurrentState(tmp);
            pnlStatus_V[8].repaint();
            wss_Current = tmp;
            wssData.setActive(tmp == ST_OK);
        }
    }


    /**
     * Same scheme for VLI: box 7 and latch slot 44, with the VLI data display active only while
     * the state is OK.
     */
    private void update_vliPresenceStatus() {
        if (vliPresence_alarmValue != null) {
            int tmp = vliPresence_alarmValue.intValue();

            if (tmp == 0) tmp = ST_OK;
            else if (tmp == 1) tmp = ST_ER;
            else tmp = ST_DIS;

            if (tmp == ST_ER) {
                FRS1103_83.this.vli_Latch = ST_ER;
                if (!allDataInProgress && latchVal != null) latchVal[44] = FRS1103_83.this.vli_Latch;
                pnlStatus_V_UI[7].setLatchState(FRS1103_83.this.vli_Latch);
            }

            pnlStatus_V_UI[7].setCurrentState(tmp);
            pnlStatus_V[7].repaint();
            vli_Current = tmp;
            vliData.setActive(tmp == ST_OK);
        }
    }


    /**
     * Loads the latch array stored on the service for this client's host address; if none is
     * stored, builds one from the current status plus the VBI latch fields. Either way the array
     * is normalised and pushed to the display, and any failure, such as an unresolvable host, is
     * logged and leaves latchVal as it was.
     */
    void processLatch() {
        try {

            String IP =  InetAddress.getLocalHost().getHostAddress();
            Object latch = proxy.getParameter(new StringBuffer().append("getLatch").append(IP).toString());

            if (latch != null) {
                MTParameter p = (MTParameter)latch;
                latchVal = (int[])p.getValue();
            } else {
                if (cur_Status != null) {
                    // With a 40-entry cur_Status this gives 53 slots: 0 to 39 copied from the
                    // status, 40 to 52 for the VBI latches.
                    latchVal = new int[cur_Status.length + 13];
                    System.arraycopy(cur_Status, 0, latchVal, 0, cur_Status.length);

                    latchVal[40] = ccValidity_Latch;
                    latchVal[41] = ccText_Latch;
                    latchVal[42] = vitc_Latch;
                    latchVal[44] = vli_Latch;
                    latchVal[43] = wss_Latch;
                    for (int i = 0; i < 8; i++) {
                        latchVal[45 + i] = wst_Latch[i];
                    }
                }
            }
            checkLatchValues();
            updateLatchPanel();
        } catch (Exception e) {
            log.error("processLatch", e);
        }
    }


    /**
     * Maps the selected video toggle to a key index (White Max 37, Black Min 36, Freeze Detect 38,
     * Black Detect 39) and binds the enable, value, set duration and clear duration controls to
     * it. Toggles 4 to 9 only switch to their own card and leave these bindings unchanged.
     */
    protected void assignVideoKeys() {
		// will assing keys to the control panels.

		int idxParam = -1;


        switch (selectedVideoParameter) {
            case 0:
                idxParam = 37; // whitemax
                break;

            case 1:
                idxParam = 36; // blackmin
                break;

            case 2:
                idxParam = 38; // frzdet
                break;

            case 3:
                idxParam = 39; // blackdet
                break;

            case 4:
                // cc detection
                cl_Video.show(pnlProbe_V, CARD_LAYOUT_CC_DETECT);
                return;
                
            case 5:
                // cc extraction
                cl_Video.show(pnlProbe_V, CARD_LAYOUT_CC_EXTRACT);
                return;

            case 6:
                // vitc
                cl_Video.show(pnlProbe_V, CARD_LAYOUT_VITC);
                return;
                
            case 7:
                // vli
                cl_Video.show(pnlProbe_V, CARD_LAYOUT_VLI);
                return;

            case 8:
                // wss
                cl_Video.show(pnlProbe_V, CARD_LAYOUT_WSS);
                return;

            case 9:
                // wst
                cl_Video.show(pnlProbe_V, CARD_LAYOUT_WST);
                return;

            default:
                return;
        }

        if (cl_Video != null) cl_Video.show(pnlProbe_V, CARD_LAYOUT_CARD_ALARMS);
        // Freeze Detect shows the quality combo instead of the slider, and its value key goes to
        // freeze_V through assignParameter1; the other checks use the range processor pp_V_V.
        replaceCombo(idxParam == 38);


        key_V_E = PARAMS_E[idxParam];
        key_V_V = PARAMS_V[idxParam];
        key_V_D = PARAMS_D[idxParam];
        key_V_CL = PARAMS_CLEAR[idxParam];


        assignParameter1(enable_V, key_V_E, PARAMS_E_INFO[idxParam]);

        if (idxParam == 38) {
            assignParameter1(freeze_V, key_V_V, PARAMS_V_INFO[idxParam]);

        } else {
            assignParameter2(pp_V_V, key_V_V, PARAMS_V_INFO[idxParam]);
        }
        assignParameter2(pp_D_V, key_V_D, PARAMS_D_INFO[idxParam]);
        assignParameter2(pp_CL_V, key_V_CL, PARAMS_CLEAR_INFO[idxParam]);
    }



    /**
     * Switches the threshold card between the combo and the slider; nothing happens before the
     * video probe panel exists.
     */
    private void replaceCombo(boolean isFreeze) {
        if (pnlProbe_V != null) {
            if (isFreeze) {
                cl_Video_V.show(pnl_Video_V, CARD_LAYOUT_COMBO);
            } else {
                cl_Video_V.show(pnl_Video_V, CARD_LAYOUT_SLIDER);
            }
        }
    }



    /**
     * Normalises latches to two states: any value other than ST_ER becomes ST_OK, e.g. disabled
     * (2) or unknown (3) become 0, so a latch box is drawn only green or red.
     */
    private void checkLatchValues() {
        if (latchVal != null) {
            for (int i = 0; i < latchVal.length; i++) {
                if (latchVal[i] != ST_ER) latchVal[i] = ST_OK;
            }
        }
    }

    /**
     * Copies latch slices into the audio status UIs with the same offsets as processCurrentStatus,
     * then sets the current and latch state of the four video level boxes and the VBI latch boxes
     * and repaints them. It reads cur_Status for the video current states.
     */
    private void updateLatchPanel() {
        if (latchVal != null) {

            System.arraycopy(latchVal, 8, latch_Sil, 0, 8);
            System.arraycopy(latchVal, 16, latch_MnLvl, 0, 8);
            System.arraycopy(latchVal, 24, latch_MxLvl, 0, 8);
            System.arraycopy(latchVal, 0, latch_Ovld, 0, 8);
            System.arraycopy(latchVal, 32, latch_Phase, 0, 4);


            pnlStatus_A_UI[0].setLatchState(latch_Sil);
            pnlStatus_A_UI[1].setLatchState(latch_MnLvl);
            pnlStatus_A_UI[2].setLatchState(latch_MxLvl);
            pnlStatus_A_UI[3].setLatchState(latch_Ovld);
            pnlStatus_Phase_UI.setLatchState(latch_Phase);


            for (int i = 0; i < pnlStatus_A.length; i++) pnlStatus_A[i].repaint();


            pnlStatus_V_UI[0].setCurrentState(cur_Status[37]);
            pnlStatus_V_UI[1].setCurrentState(cur_Status[36]);
            pnlStatus_V_UI[2].setCurrentState(cur_Status[38]);
            pnlStatus_V_UI[3].setCurrentState(cur_Status[39]);

            pnlStatus_V_UI[0].setLatchState(latchVal[37]);
            pnlStatus_V_UI[1].setLatchState(latchVal[36]);
            pnlStatus_V_UI[2].setLatchState(latchVal[38]);
            pnlStatus_V_UI[3].setLatchState(latchVal[39]);


            pnlStatus_V_UI[4].setLatchState(ccValidity_Latch);
            pnlStatus_V_UI[5].setLatchState(ccText_Latch);
            pnlStatus_V_UI[6].setLatchState(vitc_Latch);
            pnlStatus_V_UI[7].setLatchState(vli_Latch);
            pnlStatus_V_UI[8].setLatchState(wss_Latch);

            for (int i = 0; i < 8; i++) {
                pnlStatus_V_UI[9+i].setLatchState(wst_Latch[i]);
            }

            for (int i = 0; i < pnlStatus_V.length; i++) {
                if (pnlStatus_V[i] != null) pnlStatus_V[i].repaint();
            }

        }
    }




    /**
     * Splits cur_Status into per-category slices for the audio UIs, sets the video level boxes,
     * and raises every latch whose current entry is ST_ER. Latches are not lowered here; only the
     * reset buttons clear them.
     */
    protected  void processCurrentStatus() {
        if (cur_Status != null) {
            System.arraycopy(cur_Status, 8, cur_Sil, 0, 8);
            System.arraycopy(cur_Status, 16, cur_MnLvl, 0, 8);
            System.arraycopy(cur_Status, 24, cur_MxLvl, 0, 8);
            System.arraycopy(cur_Status, 0, cur_Ovld, 0, 8);
            System.arraycopy(cur_Status, 32, cur_Phase, 0, 4);


            pnlStatus_A_UI[0].setCurrentState(cur_Sil);
            pnlStatus_A_UI[1].setCurrentState(cur_MnLvl);
            pnlStatus_A_UI[2].setCurrentState(cur_MxLvl);
            pnlStatus_A_UI[3].setCurrentState(cur_Ovld);
            pnlStatus_Phase_UI.setCurrentState(cur_Phase);


            for (int i = 0; i < pnlStatus_A.length; i++) pnlStatus_A[i].repaint();


            // Box order differs from index order: box 0 White Max reads index 37 and box 1 Black
            // Min reads index 36.
            pnlStatus_V_UI[0].setCurrentState(cur_Status[37]);
            pnlStatus_V_UI[1].setCurrentState(cur_Status[36]);
            pnlStatus_V_UI[2].setCurrentState(cur_Status[38]);
            pnlStatus_V_UI[3].setCurrentState(cur_Status[39]);



            // update latch
            if (latchVal != null) {
                // Example: cur_Status[10] = 1, a silence alarm on the third channel, sets
                // latchVal[10] to 1, and it stays 1 after the alarm clears.
                for (int i = 0; i < cur_Status.length; i++) {
                    if (cur_Status[i] == ST_ER) latchVal[i] = ST_ER;
                }
            } else {
                checkLatchValues();
            }
            updateLatchPanel();
        }
    }


    /**
     * Both Reset Current buttons send a one-shot command to the service. The Reset Latch buttons
     * clear slots whose alarm is no longer active, repaint and store the array for this host; the
     * pair meter buttons clear their VU counter, and anything else goes to the superclass.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnResetCurrent_A) {
            sendMessageToService("dReset_Current_A", SET, new Integer(1));

        } else if (e.getSource() == btnResetLatch_A) {
            // Audio slots are 0 to 35: four 8-channel level groups followed by the four phase
            // pairs.
            resetLatch(0, 35);
            updateLatchPanel();
            saveLatch();

        } else if (e.getSource() == btnResetCurrent_V) {
            sendMessageToService("dReset_Current_V", SET, new Integer(1));

        } else if (e.getSource() == btnResetLatch_V) {
            // Video slots 36 to 39 follow cur_Status, while the VBI latches follow their last
            // received alarm values and are then copied back into slots 40 to 52.
            resetLatch(36, 39);
            ccValidity_Latch = resetLatch(ccPresence_alarmValue);
            ccText_Latch = resetLatch(ccTextPresence_alarmValue);
            vitc_Latch = resetLatch(vitc_alarmValue);
            wss_Latch = resetLatch(wssPresence_alarmValue);
            vli_Latch = resetLatch(vliPresence_alarmValue);
            for (int i = 0; i < 8; i++) {
                wst_Latch[i] = resetLatch(wst_alarmValue[i]);
            }

            latchVal[40] = ccValidity_Latch;
            latchVal[41] = ccText_Latch;
            latchVal[42] = vitc_Latch;
            latchVal[43] = wss_Latch;
            latchVal[44] = vli_Latch;
            for (int i = 0; i < 8; i++) {
                latchVal[45 + i] = wst_Latch[i];
            }
            updateLatchPanel();
            saveLatch();

        } else {
            int idx = -1;
            for (int i = 0; i < 4; i++) {
                if (e.getSource() == btnReset[i]) {
                    idx = i;
                }
            }
            if (idx != -1) {
                vuMeters[idx].resetCounter();
            } else {
                super.actionPerformed(e);
            }
        }
    }


    // latch stays set only while the alarm is still active
    private static int resetLatch(Integer current) {
        // For example an alarm value of 1 keeps the latch red, while 0, 2 or null clears it.
        if (current != null && current.intValue() == ST_ER) return ST_ER;
        return ST_OK;
    }


    /**
     * OK is dark green, error dark red, disabled black, and anything else, such as ST_UNK, grey.
     */
    static Color getStatusColor(int st) {
        if (st == ST_OK) return Color.green.darker();
        if (st == ST_ER) return Color.red.darker();
        if (st == ST_DIS) return Color.BLACK;
        return Color.GRAY;
    }


    /**
     * Inclusive range; a slot whose current status is still ST_ER stays latched, and nothing
     * happens until both arrays exist.
     */
    private void resetLatch(int mn, int mx) {
        if (latchVal != null && cur_Status != null) {
            for (int i = mn; i <= mx; i++) {
                if (cur_Status[i] != ST_ER) latchVal[i] = ST_OK;
            }
        }
    }


    /**
     * Stores latchVal under "setLatch" plus the local host address, the counterpart of the
     * "getLatch" read in processLatch, so each client host keeps its own latches on the service.
     */
    private void saveLatch() {
        try {
            String IP = InetAddress.getLocalHost().getHostAddress();
            setParameter(new StringBuffer().append("setLatch").append(IP).toString(), SET, latchVal);
        } catch (Exception e) {
            log.error("saveLatch", e);
        }
    }



    /**
     * Writes the chosen index of a pair's lock box to that pair's AUDIO_LOCK_PROBING parameter;
     * when the service reports the value back, Range_Adapter stores it in audioLockProbe.
     */
    protected void processSpecificSelect(SelectableObject source, int selectedIndex) {
        if (chkLockSilence != null) {
            for (int i = 0; i < chkLockSilence.length; i++) {
                if (source == chkLockSilence[i]) {
                    try {
                        setParameter(AUDIO_LOCK_PROBING[i], SET, new Integer(selectedIndex));
                    } catch (Exception e) {
                        log.error("saveLatch", e);
                    }
                    return;
                }
            }

        }
    }





    protected void addPlayer() {
        pnlPlayer.add(thPlayer, new MTGridLayoutConstraint(0,5,7,19));
        pnlPlayer.validate();
    }





    JPanel pnlStatusContainer;

    /**
     * Adds the Video Probe tab, disabled until probing status arrives, and its Help tab, then
     * places the video status column in the player panel.
     */
    protected void setupVideoProbing() {


        JPanel pnlVideoProbe = new JPanel();
        tabbedPane_thumb.addTab("Video Probe", pnlVideoProbe);
        // Index 1 is also the tab index the dProbeStatus handler enables or disables.
        tabbedPane_thumb.setEnabledAt(1, false);
        initVideoProbePanel(pnlVideoProbe);


        JPanel pnlHelp_V = new JPanel();
        tabbedPane_thumb.addTab("Help", pnlHelp_V);
        buildHelpPanel_V(pnlHelp_V);
        showHelp_V();

        pnlStatusContainer = new JPanel();
        initVideoProbeStatus();
        pnlPlayer.add(pnlStatusContainer, new MTGridLayoutConstraint(0,0,7,5));

    }



    /**
     * Ten video toggles; their indices match the cases of assignVideoKeys and the IDX_PROBING
     * constants.
     */
    JToggleButton[] tglVideo;
    JPanel pnlProbe_V;
    JPanel insideScrool;

    MTCheckBox enable_V;
    Slider2 threshold_V;
    MTComboBox freeze_V;
    JPanel pnl_Video_V;
    CardLayout cl_Video_V;
    Slider3 duration_V;
    Slider3 clear_V;
    /**
     * Index of the selected video toggle, 0 to 9; itemStateChanged changes it only when a
     * different toggle is picked.
     */
    int selectedVideoParameter;
    JLabel lblThreshold_video;
    JPanel pnlProbeCC;
    JPanel pnlProbeExtractCC;
    CardLayout cl_Video;

    String key_V_E;
    String key_V_V;
    String key_V_D;
    String key_V_CL;

    RangeProxyProcessor pp_V_V;
    RangeProxyProcessor pp_D_V;
    RangeProxyProcessor pp_CL_V;

    /**
     * Last raw alarm values of the VBI checks; they stay null until received, and the update
     * methods skip a null value.
     */
    Integer ccPresence_alarmValue;
    Integer ccTextPresence_alarmValue;
    Integer wssPresence_alarmValue;
    Integer vliPresence_alarmValue;

    Integer vitc_alarmValue;

    Integer[] wst_alarmValue;

    /**
     * Latched display states of the VBI checks, set to ST_ER on an error and cleared only by Reset
     * Latch.
     */
    int ccValidity_Latch;
    int ccText_Latch;
    int vitc_Latch;


    int[] wst_Latch;
    int wss_Latch;
    int vli_Latch;


    JCheckBox chkShowCC;
    boolean chkShowCC_State;
    boolean chkShowXDS_State;

    /**
     * Builds the video probe tab: a scrolling toggle column and a card panel with one card per
     * toggle group. The alarm card holds enable, a threshold area that swaps slider and combo, and
     * the set and clear duration sliders; the other cards hold their own check boxes, sliders and
     * data displays.
     */
    private void initVideoProbePanel(JPanel initVideoProbePanel) {

        initVideoProbePanel.setLayout(new MTGridLayout(1, 16));

        insideScrool = new JPanel();
        JScrollPane scroll = new JScrollPane(insideScrool);
        initVideoProbePanel.add(scroll, new MTGridLayoutConstraint(0,0,1,5));

        insideScrool.setLayout(new MTGridLayout(9, 1));
        tglVideo = new JToggleButton[10];
        ButtonGroup buttonGroup = new ButtonGroup();
        addToggle_V(0, "White Max", buttonGroup);
        addToggle_V(1, "Black Min", buttonGroup);
        addToggle_V(2, "Freeze Detect", buttonGroup);
        addToggle_V(3, "Black Detect", buttonGroup);
        addToggle_V(4, "CC Validity", buttonGroup);
        addToggle_V(5, "Closed Captions", buttonGroup);

        addToggle_V(6, "VITC Presence", buttonGroup);
        addToggle_V(7, "VLI Presence", buttonGroup);

        addToggle_V(8, "WSS Presence", buttonGroup);
        addToggle_V(9, "WST Pages", buttonGroup);


        // Starts with toggles 0 to 7, the format-0 layout; updateFormatDependents lays them out
        // again once the format is known.
        for (int i = 0; i < 8; i++) {
            insideScrool.add(tglVideo[i],new MTGridLayoutConstraint(i, 0, 1, 1));
        }

        tglVideo[0].setSelected(true);

        pnlProbe_V = new JPanel();
        pnlProbe_V.setLayout(cl_Video = new CardLayout());

        JPanel pnlCardAlarms_V = new JPanel();

        JPanel pnlCCDetect = new JPanel();
        JPanel pnlCCExtract = new JPanel();

        JPanel pnlVITC = new JPanel();
        JPanel pnlVLI = new JPanel();

        JPanel pnlWSS = new JPanel();


        pnlProbe_V.add(pnlCardAlarms_V, CARD_LAYOUT_CARD_ALARMS);
        pnlProbe_V.add(pnlCCDetect, CARD_LAYOUT_CC_DETECT);
        pnlProbe_V.add(pnlCCExtract, CARD_LAYOUT_CC_EXTRACT);

        pnlProbe_V.add(pnlVITC, CARD_LAYOUT_VITC);
        pnlProbe_V.add(pnlVLI, CARD_LAYOUT_VLI);

        pnlProbe_V.add(pnlWSS, CARD_LAYOUT_WSS);
        

        // controls
        pnlCardAlarms_V.setLayout(new MTGridLayout(12,4));
        enable_V = new MTCheckBox();


        try {
            enable_V.setDescription("Enable");
            enable_V.setFramed(false);
        } catch (Exception e) {
            // do nothing
        }

        freeze_V = new MTComboBox();
        try {
            freeze_V.setDescription("Image Quality");
            freeze_V.setFramed(false);
        } catch (Exception e) {
            log.error(initVideoProbePanel, e);
        }

        threshold_V = new Slider2(false, null, false, false, 1,1,0,0,1,1, false);

        duration_V = new Slider3(false, null, false, false, 1,1,0,0,1,1);
        clear_V = new Slider3(false, null, false, false, 1,1,0,0,1,1);

        threshold_V.addRangeControlledListener(rangeListener);
        duration_V.addRangeControlledListener(rangeListener);
        clear_V.addRangeControlledListener(rangeListener);


        pnlCardAlarms_V.add(enable_V, new MTGridLayoutConstraint(1, 0, 2, 1));

        lblThreshold_video = new JLabel("Threshold (mV)");
        lblThreshold_video.setFont(MTBeanConstants.fnt10);
        pnlCardAlarms_V.add(lblThreshold_video, new MTGridLayoutConstraint(0,1,1,2));


        pnl_Video_V = new JPanel();
        pnl_Video_V.setLayout(cl_Video_V = new CardLayout());
        pnlCardAlarms_V.add(pnl_Video_V, new MTGridLayoutConstraint(1,1,2,3));

        // Slider and combo share one cell; cl_Video_V decides which is visible.
        pnl_Video_V.add(threshold_V, CARD_LAYOUT_SLIDER);
        pnl_Video_V.add(freeze_V, CARD_LAYOUT_COMBO);

        cl_Video_V.show(pnl_Video_V, CARD_LAYOUT_SLIDER);


        JLabel lblDuration = new JLabel("Set Duration");
        lblDuration.setFont(MTBeanConstants.fnt10);

        pnlCardAlarms_V.add(lblDuration, new MTGridLayoutConstraint(4,1,1,2));
        pnlCardAlarms_V.add(duration_V, new MTGridLayoutConstraint(5, 1, 2,3));



        JLabel lblOcc = new JLabel("Clear Duration");
        lblOcc.setFont(MTBeanConstants.fnt10);

        pnlCardAlarms_V.add(lblOcc, new MTGridLayoutConstraint(7,1,1,2));
        pnlCardAlarms_V.add(clear_V, new MTGridLayoutConstraint(8, 1, 2,3));




        initCCDetectPanel(pnlCCDetect);
        initCCExtractPanel(pnlCCExtract);
        
        
        initVITCPanel(pnlVITC);
        initVLIPanel(pnlVLI);
        


        initWSSPanel(pnlWSS);

        // VBI
        vbiPanel_WST = new WST_VbiAlarmControl();
        // The WST card is built separately from the others because it has its own row layout per
        // page.
        pnlProbe_V.add(vbiPanel_WST, CARD_LAYOUT_WST);



        initVideoProbePanel.add(pnlProbe_V, new MTGridLayoutConstraint(0,5,1,11));




    }


    /**
     * Aspect-ratio displays fed by WSS_DATA and VLI_DATA and switched between live text and Not
     * Applicable by the presence updates.
     */
    WSSDisplay wssData;
    VLIDisplay vliData;
    private void initWSSPanel(JPanel pnlWSS) {

        pnlWSS.setLayout(new MTGridLayout(13,4));

        chkDetectWSS = (MTCheckBox)insertItem (pnlWSS, "vWSS_E", "vWSS_E_INFO", 0, 0, 2,1, 2);
        chkExtractWss = (MTCheckBox)insertItem(pnlWSS, "vWSSExtract", "vWSSExtract_INFO", 0,2,2,1, 2);
        
        // data
        wssData = new WSSDisplay();
        pnlWSS.add(wssData, new MTGridLayoutConstraint(2, 0, 3,4));
        
        try {
            chkDetectWSS.setFramed(false);
            chkExtractWss.setFramed(false);
        } catch (Exception e) {
        }
        
    }
    private void initVLIPanel(JPanel pnlVLI) {
        
        pnlVLI.setLayout(new MTGridLayout(13,4));

        chkDetectVLI = (MTCheckBox)insertItem (pnlVLI, "vVLI_E", "vVLI_E_INFO", 0, 0, 2,1, 2);
        chkExtractVLI = (MTCheckBox)insertItem(pnlVLI, "vVLIExtract", "vVLIExtract_INFO", 0,2,2,1, 2);
        
        // data
        vliData = new VLIDisplay();
        pnlVLI.add(vliData, new MTGridLayoutConstraint(2, 0, 3,4));
        
        try {
            chkDetectVLI.setFramed(false);
            chkExtractVLI.setFramed(false);
        } catch (Exception e) {
        }
    
    }
    
    
    private void initCCDetectPanel(JPanel pnlCCDetect) {
        pnlCCDetect.setLayout(new MTGridLayout(13,4));
     
        chkDetectCC = (MTCheckBox)insertItem (pnlCCDetect, "vCCPresAlarm_E", "vCCPresAlarm_E_INFO", 0, 0, 2,1, 2);
        
        try {
            chkDetectCC.setFramed(false);
        } catch (Exception e) {
        }
        sldrDetectCC = (MTSliderH)insertItem (pnlCCDetect, "vCCPresAlarm_D", "vCCPresAlarm_D_INFO", 3, 0, 4,4, 5);
    }
    
    private void initCCExtractPanel(JPanel pnlCCExtract) {
        
        pnlCCExtract.setLayout(new MTGridLayout(13,4));
     
        chkExtractCC = (MTCheckBox)insertItem (pnlCCExtract, "vCCTextAlarm_E", "vCCTextAlarm_E_INFO", 0, 0, 2,1, 2);
        insertItem (pnlCCExtract, "vCCTextAlarm_Immediate", "vCCTextAlarm_Immediate_INFO", 0, 2, 2,2, 0);
        
        try {
            chkExtractCC.setFramed(false);
        } catch (Exception e) {
        }
        
        sldrExtractCC = (MTSliderH)insertItem (pnlCCExtract, "vCCTextAlarm_D", "vCCTextAlarm_D_INFO", 8, 0, 4,4, 5);
        
        
        // Local display choices for the player; itemStateChanged forwards them to thPlayer and
        // keeps their state in the matching fields.
        chkShowCC  = new JCheckBox("Display CC");
        chkShowCC.setFont(MTBeanConstants.fnt10);
        pnlCCExtract.add(chkShowCC, new MTGridLayoutConstraint(3,0,2,2));
        chkShowCC.addItemListener(this);

        chkDIplayXDS  = new JCheckBox("Display XDS");
        chkDIplayXDS.setFont(MTBeanConstants.fnt10);
        pnlCCExtract.add(chkDIplayXDS, new MTGridLayoutConstraint(5, 0,2,2));
        chkDIplayXDS.addItemListener(this);
    
    }
    
    private void initVITCPanel(JPanel pnlVITC) {

        pnlVITC.setLayout(new MTGridLayout(13, 4));

        chkVitcDetect = (MTCheckBox)insertItem (pnlVITC, "vVITC_E", "vVITC_E_INFO", 0,0,2,1, 2);  
        chkVitcExtract = (MTCheckBox)insertItem (pnlVITC, "vVITCExtract", "vVITCExtract_INFO", 2,0,2,1, 2);

        cmbVitcDetect = (MTComboBox)insertItem (pnlVITC, "vVITC_Line", "vVITC_Line_INFO",4,0,2,2,7);

        try {
            chkVitcDetect.setFramed(false);
            cmbVitcDetect.setFramed(false);
            chkVitcExtract.setFramed(false);
        } catch (Exception e) {
            // do nothing
        }


        insertItem(pnlVITC, "vVITCPres", "vVITCPres_INFO", 0, 2,2,2, 0);

    }



    /**
     * Help tab for the video checks; its ten items are indices into texts_V and imageNames_V,
     * which must stay in the same order.
     */
    private void buildHelpPanel_V(JPanel pnl) {
        pnl.setLayout(new MTGridLayout(11,1));

        helpParams_V = new JComboBox();
        helpParams_V.setFont(MTBeanConstants.fnt10);
        helpParams_V.addItem("White Max");
        helpParams_V.addItem("Black Min");
        helpParams_V.addItem("Freeze Detect");
        helpParams_V.addItem("Black Detect");
        helpParams_V.addItem("CC Validity");
        helpParams_V.addItem("Closed Captions");
        helpParams_V.addItem("VITC Presence");
        helpParams_V.addItem("VLI");
        helpParams_V.addItem("WSS Presence");
        helpParams_V.addItem("WST Pages");

        helpParams_V.addItemListener(this);

        infoHelpImages_V = new HashMap(10);

        pnl.add(helpParams_V, new MTGridLayoutConstraint(0, 0, 1,1));

        infoHelpImagePanel_V = new ImagePanel();
        pnl.add(infoHelpImagePanel_V, new MTGridLayoutConstraint(3,0,8,1));

        infoHelpTextArea_V = new JTextArea();
        infoHelpTextArea_V.setFont(new Font("SansSerif", Font.PLAIN, 10));
        infoHelpTextArea_V.setWrapStyleWord(true);
        infoHelpTextArea_V.setLineWrap(true);
        infoHelpTextArea_V.setEditable(false);


        pnl.add(infoHelpTextArea_V, new MTGridLayoutConstraint(1,0,2,1));
    }




    /**
     * Same as showHelp_A for the video help, except that a null pointer is swallowed here rather
     * than logged.
     */
    private void showHelp_V() {
        try {
            int idx = helpParams_V.getSelectedIndex();
            if (imageNames_V[idx] != null) {
                Integer i = new Integer(idx);

                if (infoHelpImages_V.get(i) == null) {
                    MediaTracker tracker = new MediaTracker(this);
                    ImageIcon img = new ImageIcon(getClass().getResource(new StringBuffer().append("/com/briberia/icontrol/panel/densite/images/").append(imageNames_V[idx]).toString()));
                    tracker.addImage(img.getImage(), 0);
                    try {
                        tracker.waitForID(0);
                    } catch (InterruptedException e) {
                        return;
                    }

                    infoHelpImages_V.put(i, img);
                }

                infoHelpImagePanel_V.setImage((ImageIcon)infoHelpImages_V.get(i));
            }
            infoHelpTextArea_V.setText(texts_V[idx]);
            comboLocalChange_V = true;
            helpParams_V.setSelectedIndex(idx);
            comboLocalChange_V = false;
        } catch (NullPointerException npex) {
            // do nothing. 
        }
    }



    int inputStatus;

    int playerInputFormat;
    JPanel pnlTop;

    WST_VbiAlarmControl vbiPanel_WST;
    JPanel[] pnlStatus_V;
    PanelUI_V[] pnlStatus_V_UI;

    boolean probingStatus;

    private int probingFormat;



    /**
     * Creates the 17 video status boxes in the order used everywhere else: 0 to 3 level checks, 4
     * CC validity, 5 CC text, 6 VITC, 7 VLI, 8 WSS, 9 to 16 WST pages. wst_Latch is created here
     * because newVal and processLatch index it.
     */
    private void initVideoProbeStatus() {
        wst_Latch = new int[8];

        pnlStatusContainer.setLayout(new MTGridLayout(19,2));
        pnlStatus_V = new JPanel[17];
        pnlStatus_V_UI = new PanelUI_V[17];

        pnlStatus_V_UI[0] = new PanelUI_V("White Max");
        pnlStatus_V_UI[1] = new PanelUI_V("Black Min");
        pnlStatus_V_UI[2] = new PanelUI_V("Freeze Detect");
        pnlStatus_V_UI[3] = new PanelUI_V("Black Detect");

        pnlStatus_V_UI[4] = new PanelUI_V("CC Validity");
        pnlStatus_V_UI[5] = new PanelUI_V("Closed Captions");

        pnlStatus_V_UI[6] = new PanelUI_V("VITC Presence");
        pnlStatus_V_UI[7] = new PanelUI_V("VLI Presence");

        pnlStatus_V_UI[8] = new PanelUI_V("WSS Presence");

        for (int i = 0; i < 8; i++) {
            pnlStatus_V_UI[9+i] = new PanelUI_V(WST_PAGE_TXT[i]);
        }


        for (int i = 0; i < pnlStatus_V.length; i++) {
            pnlStatus_V[i] = new JPanel();
            pnlStatus_V[i].setUI(pnlStatus_V_UI[i]);
        }


        pnlTop = new JPanel();
        pnlTop.setUI(new PanelUI_Top(false));




        btnResetCurrent_V = new JButton("Reset Current");
        btnResetLatch_V = new JButton("Reset Latch");


        btnResetCurrent_V.setFont(MTBeanConstants.fnt10);
        btnResetLatch_V.setFont(MTBeanConstants.fnt10);

        btnResetCurrent_V.setMargin(new Insets(btnResetCurrent_V.getMargin().top, 1, btnResetCurrent_V.getMargin().bottom, 1));
        btnResetLatch_V.setMargin(new Insets(btnResetLatch_V.getMargin().top, 1, btnResetLatch_V.getMargin().bottom, 1));


        btnResetCurrent_V.addActionListener(this);
        btnResetLatch_V.addActionListener(this);
    }


    /**
     * Keys entered in the probing option panel go to the service as dProbeKeys; keys from other
     * option panels are handled by the superclass.
     */
    public void sendOptionKeyMessage(OptionPanel source, String key) {
        if (source == oppProbing) {
            sendMessageToService("dProbeKeys", SET, key);
        } else {
            super.sendOptionKeyMessage(source, key);
        }
    }


    /**
     * Cancelling the probing option sends dProbeCancel; other option panels go to the superclass.
     */
    public void cancelOption(OptionPanel source) {
        if (source == oppProbing) {
            sendMessageToService("dProbeCancel", SET, new Integer(1));
        } else {
            super.cancelOption(source);
        }
    }


    protected void setupUserDefaults(JPanel pnl) {
        insertUserDefaults(pnl, 7, 2, 2, 2, "FRS-1103");
    }


    /**
     * Builds the Factory / Presets tab: factory load and user load ask for confirmation through
     * one shared listener, while user save does not.
     */
    protected void setupPresetsPanel() {
        BeanConfirmationListenerImpl confirmatonListener = new BeanConfirmationListenerImpl();
        JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 6);

        btnLoadFact = (MTButtonChoice)insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
        btnLoadFact.setBeanConfirmationListener(confirmatonListener);

        JPanel x = new JPanel();
        x.setLayout(new MTGridLayout(3, 2));
        pnl.add(x, new MTGridLayoutConstraint(3, 2, 3, 2));

        JLabel lbl = new JLabel("User Presets");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setFont(MTBeanConstants.fnt12);
        x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));

        MTComboBox cmbUserConfig = (MTComboBox)insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);

        btnUserLoad = (MTButtonChoice)insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
        btnUserLoad.setOpaque(false);
        btnUserLoad.setBeanConfirmationListener(confirmatonListener);

        MTButtonChoice btnUserSave = (MTButtonChoice)insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
        btnUserSave.setOpaque(false);

        btnProfiles = new JButton("Profiles");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 2, 1, 2));

        x = new JPanel();
        x.setBackground(Color.GRAY);
        x.setOpaque(false);
        x.setLayout(new MTGridLayout(2, 1));
        tabsPanel.add(x, new MTGridLayoutConstraint(16, 0, 2, 1));

        setupUserDefaults(pnl);
    }


    /**
     * Supplies the title and message for confirming a load, and returns null for any other source
     * or when the selected user mode is missing or outside 0 to 5.
     */
    class BeanConfirmationListenerImpl implements BeanConfirmationListener {

        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
            ((Integer)valueToSend).intValue();
            if (source == btnLoadFact) {
                return new String[] {"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
            }
            if (source == btnUserLoad) {
                // getValue returns -1 when the parameter is missing or unreadable, which fails the
                // range test below.
                int x = getValue("dUserMode");
                if (x >= 0 && x <= 5) {
                    return new String[] {"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
                }
            }
            return null;
        }

        private int getValue(String key) {
            try {
                MTParameter param = (MTParameter)proxy.getParameter(key);
                if (param == null) return -1;
                return ((Integer)param.getValue()).intValue();
            } catch (Exception eX) {
                return -1;
            }
        }
    }




    /**
     * Paints one audio status row: the title at left, a 4 by 2 block of current boxes for channels
     * 1 to 8, a divider, then the same block for latched states. The setters keep the array passed
     * in, so later changes by the caller show on the next repaint.
     */
    public class PanelUI_A extends BasicPanelUI {
        AttributedString as;
        int[] state = new int[8];
        int[] latch = new int[8];

        public PanelUI_A(String str_Title) {
            as = new AttributedString(str_Title, mapStatus_1);
            for (int i = 0; i < state.length; i++) {
                state[i] = ST_UNK;
                latch[i] = ST_UNK;
            }
        }
        public void setCurrentState(int[] st) {
            state = st;
        }
        public void setLatchState(int[] st) {
            latch = st;
        }
        public void paint(Graphics g, JComponent c) {


            Graphics2D g2D = (Graphics2D)g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2D.setColor(c.getForeground());
            g2D.drawString(as.getIterator(), 2, (c.getHeight() - SIZE_TITLE)/2);
            int x = 0;


            int w = DIM_STATUS;
            int h = DIM_STATUS - 1;

            // With DIM_STATUS and SIZE_CHANNEL both 9, add is 0, so the numbers sit on the row
            // baselines.
            int add = (DIM_STATUS - SIZE_CHANNEL) / 2;


            for (int i = 0; i < 4; i++) {
                int idxCh = i;
                g2D.setColor(getStatusColor(state[idxCh]));
                // With WIDTH_TITLE 55, GAP_STATUS 1 and DIM_STATUS 9, current boxes start at x 56,
                // 66, 76 and 86; the top row holds channels 1 to 4 and the bottom row channels 5
                // to 8.
                x = WIDTH_TITLE + (i+1) * GAP_STATUS + i * DIM_STATUS;

                // Top row y = 9 - 9 + 1 = 1 and bottom row y = 18 - 9 + 2 = 11, each box 8 pixels
                // high.
                int y = (BOTTOM_C - DIM_STATUS) + 1;
                g2D.fill3DRect(x, y, w, h, true);

                g2D.setColor(Color.black);
                // The channel number is drawn 2 pixels in from the box's left edge (x + 9 / 2 -
                // 2).
                g2D.drawString(as_Channels[idxCh].getIterator(), x + (DIM_STATUS / 2) - 2, BOTTOM_C - add);


                idxCh = i + 4;
                g2D.setColor(getStatusColor(state[idxCh]));
                x = WIDTH_TITLE + (i+1) * GAP_STATUS + i * DIM_STATUS;

                y = (BOTTOM_L - DIM_STATUS) + 2;
                g2D.fill3DRect(x, y, w, h, true);

                g2D.setColor(Color.black);
                g2D.drawString(as_Channels[idxCh].getIterator(), x + (DIM_STATUS / 2) - 2, BOTTOM_L - add);
            }


            g2D.setColor(Color.black);
            // The divider sits just right of the last current box: 86 + 1 + 9 = 96.
            g2D.drawLine(x+1+DIM_STATUS, 0, x + 1 + DIM_STATUS, c.getHeight());


            for (int i = 4; i < 8; i++) {
                int idxCh = i - 4;
                g2D.setColor(getStatusColor(latch[idxCh]));
                // Latch boxes reuse the column formula with i from 4 to 7 plus 2, giving x 98,
                // 108, 118 and 128; the top row shows latch[0] to latch[3] and the bottom row
                // latch[4] to latch[7].
                x = WIDTH_TITLE + (i+1) * GAP_STATUS + i * DIM_STATUS + 2;

                int y = (BOTTOM_C - DIM_STATUS) + 1;
                g2D.fill3DRect(x, y, w, h, true);

                g2D.setColor(Color.black);
                g2D.drawString(as_Channels[idxCh].getIterator(), x + (DIM_STATUS / 2) - 2, BOTTOM_C - add);


                idxCh = i;
                g2D.setColor(getStatusColor(latch[idxCh]));
                x = WIDTH_TITLE + (i+1) * GAP_STATUS + i * DIM_STATUS + 2;

                y = (BOTTOM_L - DIM_STATUS) + 2;
                g2D.fill3DRect(x, y, w, h, true);

                g2D.setColor(Color.black);
                g2D.drawString(as_Channels[idxCh].getIterator(), x + (DIM_STATUS / 2) - 2, BOTTOM_L - add);
            }
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);


            super.paint(g, c);
        }
    }



    // status for the 4 channel pairs (phase)
    public class PanelUI_A2 extends BasicPanelUI {
        /**
         * Phase row: one line of four current boxes and four latch boxes labelled 1 to 4 for the
         * channel pairs, at the same x positions as the top row of PanelUI_A.
         */
        AttributedString as;
        int[] state = new int[4];
        int[] latch = new int[4];

        public PanelUI_A2(String str_Title) {
            as = new AttributedString(str_Title, mapStatus_1);
            for (int i = 0; i < state.length; i++) {
                state[i] = ST_UNK;
                latch[i] = ST_UNK;
            }
        }
        public void setCurrentState(int[] st) {
            state = st;
        }
        public void setLatchState(int[] st) {
            latch = st;
        }
        public void paint(Graphics g, JComponent c) {


            Graphics2D g2D = (Graphics2D)g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2D.setColor(c.getForeground());
            g2D.drawString(as.getIterator(), 2, (c.getHeight() - SIZE_TITLE)/2);
            int x = 0;


            int w = DIM_STATUS;
            int h = DIM_STATUS - 1;

            int add = (DIM_STATUS - SIZE_CHANNEL) / 2;


            for (int i = 0; i < 4; i++) {
                int idxCh = i;
                g2D.setColor(getStatusColor(state[idxCh]));
                x = WIDTH_TITLE + (i+1) * GAP_STATUS + i * DIM_STATUS;

                int y = (BOTTOM_C - DIM_STATUS) + 1;
                g2D.fill3DRect(x, y, w, h, true);

                g2D.setColor(Color.black);
                g2D.drawString(as_Channels[idxCh].getIterator(), x + (DIM_STATUS / 2) - 2, BOTTOM_C - add);
            }


            g2D.setColor(Color.black);
            g2D.drawLine(x+1+DIM_STATUS, 0, x + 1 + DIM_STATUS, c.getHeight());


            for (int i = 4; i < 8; i++) {
                int idxCh = i - 4;
                g2D.setColor(getStatusColor(latch[idxCh]));
                x = WIDTH_TITLE + (i+1) * GAP_STATUS + i * DIM_STATUS + 2;

                int y = (BOTTOM_C - DIM_STATUS) + 1;
                g2D.fill3DRect(x, y, w, h, true);

                g2D.setColor(Color.black);
                g2D.drawString(as_Channels[idxCh].getIterator(), x + (DIM_STATUS / 2) - 2, BOTTOM_C - add);
            }
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);


            super.paint(g, c);
        }
    }




    /**
     * Paints one video status line: the title at top left and two 8-pixel bars at the right edge,
     * current then latch, both starting as disabled (black). For a 100-pixel-wide line the current
     * bar covers x 83 to 90 and the latch bar x 92 to 99.
     */
    class PanelUI_V extends BasicPanelUI {
        AttributedString as;
        int state = ST_DIS;
        int latch = ST_DIS;

        PanelUI_V(String str_Title) {
            this.as = new AttributedString(str_Title, mapStatus_1);
        }

        void setTitle(String str_Title) {
            as = new AttributedString(str_Title, mapStatus_1);
        }

        void setCurrentState(int st) {
            state = st;
        }

        int getCurrentState() {
            return state;
        }

        void setLatchState(int st) {
            latch = st;
        }
        public void paint(Graphics g, JComponent c) {


            Graphics2D g2D = (Graphics2D)g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // getForeground here resolves to the enclosing panel's method, since BasicPanelUI has
            // none; PanelUI_A and PanelUI_A2 take the colour from c instead.
            g2D.setColor(getForeground());
            g2D.drawString(as.getIterator(), 2, SIZE_TITLE);

            int x = 0;


            g2D.setColor(getStatusColor(state));
            x = c.getWidth() - 17;

            int y = 3;
            int w = 8;

            int h = c.getHeight() - 6;
            g2D.fill3DRect(x, y, w, h, true);


            g2D.setColor(getStatusColor(latch));
            x = x + w; x++;

            g2D.fill3DRect(x, y, w, h, true);
            super.paint(g, c);
        }
    }

    /**
     * Header over the status boxes on a darkened background. For audio, Current starts at x 56
     * over the first current box and Latch at 55 + 4 + 36 + 2 = 97, beside the first latch box at
     * 98; the video header places Latch at half the width and draws a two-segment line near it.
     */
    public class PanelUI_Top extends BasicPanelUI {

        AttributedString as1 = new AttributedString("Current", mapStatus_2);
        AttributedString as2 = new AttributedString("Latch", mapStatus_2);
        boolean audio;

        public PanelUI_Top(boolean audio) {
            this.audio = audio;
        }

        public void paint(Graphics g, JComponent c) {
            Graphics2D g2D = (Graphics2D)g;
            g2D.setColor(c.getBackground().darker() );
            g2D.fillRect(0, 0, c.getWidth(), c.getHeight());

            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2D.setColor(c.getForeground());

            if (audio) {
                int x = WIDTH_TITLE + (1 * GAP_STATUS);
                g2D.drawString(as1.getIterator(), x, SIZE_TITLE);
                // latch
                x = WIDTH_TITLE + (4 * GAP_STATUS) + (4 * DIM_STATUS) + 2;
                g2D.drawString(as2.getIterator(), x, SIZE_TITLE);
            } else {
                g2D.drawString(as1.getIterator(), 20, 20);
                g2D.drawString(as2.getIterator(), 20 + (c.getWidth() / 2), SIZE_TITLE);

                int x = 20 + (c.getWidth() / 2) - 5;
                g.drawLine(x, 9, x + 16, 22);
                x = x + 16;
                g.drawLine(x, 22, x, 40);
            }
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

            super.paint(g, c);
        }
    }




    /**
     * Shows the aspect ratio from the last VLI data block; setActive(false) shows Not Applicable
     * until the next refresh.
     */
    class VLIDisplay extends JPanel {
        byte[] data;
        JTextField txtAspectRatio;
        
        VLIDisplay() {
            setLayout(new MTGridLayout(2, 10));
            
            JLabel lbl = new JLabel("Aspect Ratio:");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(0, 0,1, 4));
            
            txtAspectRatio = new JTextField();
            txtAspectRatio.setEditable(false);
            add(txtAspectRatio, new MTGridLayoutConstraint(1, 0,1, 6));
        
        }

        void setRawData(byte[] b) {
            data = b;
            refresh();
        }
        
        void setActive(boolean b) {
        	if (b) {
        		refresh();
        	} else {
        		txtAspectRatio.setText("Not Applicable");
        	}
        }
        
        /**
         * A first byte of 0xFF reads as -1 in Java and counts as no data. Example: a first byte of
         * 0x04 gives (4 >> 2) & 1 = 1, shown as 16:9.
         */
        void refresh() {
            // bit 2 of the first byte: 0 = 4:3, 1 = 16:9
            if (data == null || data[0] == -1) {
                txtAspectRatio.setText("Not Available");
                return;
            }
            int idx = (data[0] >> 2) & 1;
            if (idx == 0) {
            	txtAspectRatio.setText("4:3");
            	
            } else if (idx == 1) {
            	txtAspectRatio.setText("16:9");
            	
            }
            return;
        }
        
        
        
    }

    /**
     * Shows an aspect-ratio text chosen from the low four bits of the second WSS data byte.
     */
    class WSSDisplay extends JPanel {
        byte[] data;
        JTextField txtAspectRatio;
        
        WSSDisplay() {
            setLayout(new MTGridLayout(2, 10));
            
            JLabel lbl = new JLabel("Aspect Ratio:");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(0, 0,1, 4));
            
            txtAspectRatio = new JTextField();
            txtAspectRatio.setEditable(false);
            add(txtAspectRatio, new MTGridLayoutConstraint(1, 0,1, 10));
        
        }

        void setRawData(byte[] b) {
            data = b;
            refresh();
        }
        
        void setActive(boolean b) {
        	if (b) {
        		refresh();
        	} else {
        		txtAspectRatio.setText("Not Applicable");
        	}
        }
        
        /**
         * Example: a second byte of 0x18 has low bits 8 and shows AFD_STR2[0]; a low value with no
         * branch below, such as 0, shows Not Available, as does a first byte of 0xFF.
         */
        void refresh() {
            // low nibble of the second byte selects the aspect ratio text
            if (data == null || data[0] == -1) {
                txtAspectRatio.setText("Not Available");
                return;
            }
            int idx = data[1] & 0x0F;
            if (idx == 8) {
            	txtAspectRatio.setText(AFD_STR2[0]);
            	
            } else if (idx == 1) {
            	txtAspectRatio.setText(AFD_STR2[2]);
            	
            } else if (idx == 2) {
            	txtAspectRatio.setText(AFD_STR2[7]);
            	
            } else if (idx == 11) {
            	txtAspectRatio.setText(AFD_STR2[1]);
            	
            } else if (idx == 4) {
            	txtAspectRatio.setText(AFD_STR2[6]);
            	
            } else if (idx == 13) {
            	txtAspectRatio.setText(AFD_STR2[5]);
            	
            } else if (idx == 14) {
            	txtAspectRatio.setText(AFD_STR2[4]);
            	
            } else if (idx == 7) {
            	txtAspectRatio.setText(AFD_STR2[8]);
            	
            } else {
                txtAspectRatio.setText("Not Available");
            }            
        }        
    }





    /**
     * Grid of four WST page alarms, each row an enable box plus magazine and page combos added
     * through insertItem, followed by one duration slider; an error while building is printed and
     * the rows after it are left out.
     */
    class WST_VbiAlarmControl extends JPanel {



        WST_VbiAlarmControl() {
            this.setLayout(new MTGridLayout(8,3));

            JLabel lbl = new JLabel("   Enabled");
            lbl.setFont(MTBeanConstants.fnt10);
            this.add(lbl, new MTGridLayoutConstraint(0,0,1,1));

            lbl = new JLabel(" Magazine");
            lbl.setFont(MTBeanConstants.fnt10);
            this.add(lbl, new MTGridLayoutConstraint(0,1,1,1));

            lbl = new JLabel(" Page");
            lbl.setFont(MTBeanConstants.fnt10);
            this.add(lbl, new MTGridLayoutConstraint(0,2,1,1));
            try {
                for (int i = 0; i < 4; i++) {

                    MTCheckBox chk = (MTCheckBox)insertItem(this, PROBE_ALARM_KEYS.WST_PAGES_E[i],  PROBE_ALARM_KEYS.WST_PAGES_E_INFO[i], i+1, 0, 1, 1, 2);
                    chk.setFramed(false);

                    MTComboBox cmb = (MTComboBox)insertItem(this, WST_MAGAZINE[i], WST_MAGAZINE_INFO[i], i+1, 1, 1, 1, 7);
                    cmb.setCellsForComponents(0, 1);
                    cmb.setFramed(false);

                    cmb = (MTComboBox)insertItem(this, WST_PAGE[i], WST_PAGE_INFO[i], i+1, 2, 1, 1, 7);
                    cmb.setCellsForComponents(0, 1);

                    cmb.setFramed(false);
                }

                insertItem(this, "vWST_Duration", "vWST_Duration_INFO", 5, 0, 3,3, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Sends a slider's chosen value to the service through the processor bound to its key. With
     * audioLock set it also resends the partner slider's current value, so both channels of the
     * pair are written.
     */
    class  RangeListenerImpl implements RangeControlledListener {

        public void valueSelected(RangeControlledObject source, int value) {
            if (source == threshold_A1) {
                pp_V_A1.setServiceParam(SET, new Integer(value));
                if (audioLock) pp_V_A2.setServiceParam(SET, new Integer(threshold_A2.getIntValue()));
            } else if (source == threshold_A2) {
                pp_V_A2.setServiceParam(SET, new Integer(value));
                if (audioLock) pp_V_A1.setServiceParam(SET, new Integer(threshold_A1.getIntValue()));

            } else if (source == duration_A1) {
                pp_D_A1.setServiceParam(SET, new Integer(value));
                if (audioLock) pp_D_A2.setServiceParam(SET, new Integer(duration_A2.getIntValue()));

            } else if (source == duration_A2) {
                pp_D_A2.setServiceParam(SET, new Integer(value));
                if (audioLock) pp_D_A1.setServiceParam(SET, new Integer(duration_A1.getIntValue()));

            } else if (source == clear_A1) {
                pp_CL_A1.setServiceParam(SET, new Integer(value));
                if (audioLock) pp_CL_A2.setServiceParam(SET, new Integer(clear_A2.getIntValue()));

            } else if (source == clear_A2) {
                pp_CL_A2.setServiceParam(SET, new Integer(value));
                if (audioLock) pp_CL_A1.setServiceParam(SET, new Integer(clear_A1.getIntValue()));


            } else if (source == threshold_V) {
                pp_V_V.setServiceParam(SET, new Integer(value));
            } else if (source == duration_V) {
                pp_D_V.setServiceParam(SET, new Integer(value));
            } else if (source == clear_V) {
                pp_CL_V.setServiceParam(SET, new Integer(value));
            }
        }
        public int getLastReceivedValue(RangeControlledObject source) {
            return -1;
        }
    }


    /**
     * Draws the help image scaled to fill the panel, after normal painting.
     */
    class ImagePanel extends JPanel {

        private static final long serialVersionUID = 856852378825935481L;
        ImageIcon img;

        void setImage(ImageIcon im) {
            img = im;
            repaint();
        }

        public void paint(Graphics g) {
            super.paint(g);
            if (img != null) {
                int x = 1;
                g.drawImage(img.getImage(), 0, 0, getWidth(), getHeight(), null);
            }
        }
    }



// Interface
    JCheckBox chkDIplayXDS;
    MTComboBox cmbVitcDetect;
    MTSliderH sldrDetectCC, sldrExtractCC;
    
    MTCheckBox chkExtractWss, chkDetectWSS, chkDetectVLI, chkExtractVLI;
    MTCheckBox chkVitcDetect, chkVitcExtract;
    MTCheckBox chkDetectCC, chkExtractCC;

    MTOneImageStatus cc_wss_Status;

    /**
     * Last mapped display states of WSS, CC validity and VLI presence, set by the matching update
     * methods.
     */
    int wss_Current;
    int cc_Current;
    int vli_Current;

    /**
     * Right-channel column of the audio control panel; hidden for Phase.
     */
    JPanel pnlCh2;




    /**
     * Aspect-ratio texts indexed by WSSDisplay.refresh.
     */
    static final String[] AFD_STR2 = new String[] {
        "4:3 FF Image in a 4:3 Frame [4:3_8]",
        "16:9 LB Image in a 4:3 Frame [4:3_10]",
        "14:9 LB Image in a 4:3 Frame [4:3_11]",
        "4:3 Image S&P 14:9 in a 4:3 Frame [4:3_13]",
        "16:9 LB Image S&P 14:9 in a 4:3 Frame [4:3_14]",
        ">16:9 LB Center Image in a 4:3 Frame [4:3_4]",
        "16:9 LB Top Image in a 4:3 Frame [4:3_2]",
        "14:9 LB Top Image in a 4:3 Frame [4:3_3]",
        "16:9 FF Image in a 16:9 Frame [16:9_8]",
        "4:3 PB Image in a 16:9 Frame [16:9_9]",
        "14:9 PB Image in a 16:9 Frame [16:9_11]",
        "16:9 Image S&P 14:9 in a 16:9 Frame [16:9_14]",
        "4:3 PB Image S&P 14:9 in a 16:9 Frame [16:9_13]",
        "16:9 Image S&P 4:3 in a 16:9 Frame [16:9_15]",
        "16:9 Image S&P 4:3 in a 4:3 Frame [4:3_8]",
    };


    /**
     * Same numbers as the video toggle indices for CC validity through WST pages.
     */
    static final int IDX_PROBING_CC_VALIDITY = 4;
    static final int IDX_PROBING_CC_TEXT = 5;
    static final int IDX_PROBING_VITC = 6;
    static final int IDX_PROBING_VLI = 7;
    static final int IDX_PROBING_WSS = 8;
    static final int IDX_PROBING_WST = 9;




    /**
     * One entry per channel pair; the lock value last reported by the service.
     */
    private int[] audioLockProbe;

    private JLabel lblThreshold;





    /**
     * Help image file names under the images resource folder, one per audio help combo item.
     */
    static String[] imageNames_A = new String[] {
        "acp_silence.png",
        "acp_minlevel.png",
        "acp_maxlevel.png",
        "acp_overload.png"
    };


    /**
     * Help image file names, one per video help combo item, in combo order.
     */
    static String[] imageNames_V = new String[] {
        "whitelimitmaxBlacklimitmin.gif",
        "whitelimitmaxBlacklimitmin.gif",
        "white.png",
        "white.png",
        "white.png",
        "white.png",
        "white.png",
        "white.png",
        "white.png",
        "white.png"
    };

    /**
     * Help texts, one per audio help combo item in combo order.
     */
    static String[] texts_A = new String[] {
        "This analysis verifies that the minimum level of the signal does not remain under a fixed threshold for longer than a specified duration. The integration time is 10 ms.",
        "This analysis verifies that the minimum average level of the signal does not remain under a fixed threshold for longer than a specified duration. The integration time is 300 ms.",
        "This analysis verifies that the maximum average level of the signal does not remain above a fixed threshold for longer than a specified duration. The integration time is 300 ms.",
        "This analysis verifies that the maximum peak level of the signal does not remain above a fixed threshold for longer than a specified duration. The integration time is 10 ms and the peak value is latched for 1 s."
    };

    /**
     * Help texts, one per video help combo item in combo order.
     */
    static String[] texts_V = new String[] {
        "Verifies that the luminance level does not exceed a defined white threshold.",
        "Verifies that the luminance level does not drop below a defined black threshold.",
        "Detects freezes in the source image. Three detection thresholds are available: Noisy, Normal and High Quality.",
        "Detects when an image remains at black level for a selected duration. Black detection does not initiate a Freeze detection.",
        "Detects the validity of Closed Caption data. (525)",
        "Detects the presence of Closed Caption text only, it dosn't include control codes. (525) ",
        "Detects the presence of VITC data.",
        "Detects the presence of VLI data.",
        "Detects the presence of WSS data. (625)",
        "Detects the presence of WST (teletext) data. (625)"


    };

}
