/*
 * Builds a Swing configuration panel for a sixteen-channel audio device. It has tabs for audio
 * levels and delays, output mixing, test, ABUS, reference input, rear type, factory/user presets
 * and a RALM page with four metering players. Most controls come from insertItem with a parameter
 * key and its _INFO key. A few extra controls and processors are added to the inherited components
 * list by hand. Status keys are watched by GenericProxyProcessor instances that all feed one
 * Status_Choice_Adapter. The adapter updates meterStatus and, through processAudio, enables or
 * disables the RALM choice and starts or stops the players. The adapter uses vuMeters, meterStatus
 * and mmAlmRadio, which only exist after setupALM has run inside initComponents, and
 * removeConfigPanel tears these objects down again.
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
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class UAP1781_42 extends MultiMenuCollapsablePanel implements UAP1781_0042Interface,
                                                                     AudioScaleControlParent,
                                                                     ActionListener
{

    private static final long serialVersionUID = -818478547548820073L;
    private static Logger log = Logger.getLogger(UAP1781_42.class );

    /**
     * Kept as fields so BeanConfirmationListenerImpl can tell which button asks for confirmation,
     * by comparing references.
     */
    private MTButtonChoice btnLoadFact;
    private MTButtonChoice btnUserLoad;

    /**
     * One label per group of four channels; index i picks level keys 4i to 4i+3 in
     * fillAudioLevelPanel.
     */
    public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8", "CH 9-12 ( V )", "CH 13-16 ( V )"};
    /**
     * One label per channel pair; fillAudioLevelPanel uses entries 2p and 2p+1 for group p, and
     * setupAudioOutputPanel uses only the first four.
     */
    public static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10 ( V )", "CH 11-12 ( V )", "CH 13-14 ( V )", "CH 15-16 ( V )"};
    /**
     * One label per channel, indexed by channel number (0-15) in the delay and mix group panes.
     */
    public static final String[] CH_FIX_DLY = {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8",
        "CH 9 ( V )", "CH 10 ( V )", "CH 11 ( V )", "CH 12 ( V )", "CH 13 ( V )", "CH 14 ( V )", "CH 15 ( V )", "CH 16 ( V )"};
    /**
     * Radio choices for each RALM player; processAlmMMClick stops the player for index 0 and
     * starts it for index 1.
     */
    private static String[] ALM_PLAYER_TXT = {"OFF", "RALM"};

    /**
     * Row indexes passed to insertTab, so each tab's place in the collapsible menu comes from
     * these values; LINE_INFO also goes to initCollapseableLayout, and LINE_PRESET_MODE is a row
     * in tabsPanel.
     */
    private static final int LINE_AP = 0;
    private static final int LINE_AUD_OUT = 1;
    private static final int LINE_RALM = 2;
    private static final int LINE_REF = 8;
    private static final int LINE_TEST = 9;
    private static final int LINE_ABUS = 10;
    private static final int LINE_REAR=11;
    private static final int LINE_FACTORY = 12;
    private static final int LINE_INFO = 14;
    private static final int LINE_PRESET_MODE=15;

    /**
     * Grid rows and columns for the per-group Levels and Fixed Delay sub-tabs.
     */
    private static final int AUD_LVL_LINE=8;
    private static final int AUD_LVL_COLS=4;

    private static final int AUD_DLY_LINE=8;
    private static final int AUD_DLY_COLS=4;

    /**
     * Pixel size given to each AlmPlayer through setPlayerSize.
     */
    static final int METER_W = 90;
    static final int METER_H = 260;

    /**
     * Shows the text of the currently selected menu toggle; set in tabSelected.
     */
    JLabel tabName;
    
    AudioScaleControl asc;
    /**
     * Four players, index 0-3, matching aMeter_E_1..4 and ALM_SDP_READY[0..3]; player 0 owns the
     * audio scale that the others share.
     */
    AlmPlayer[] vuMeters;
    CustomizedRadio[] mmAlmRadio;
    /**
     * Last radio index chosen for each player (0 OFF, 1 RALM), -1 until first set.
     */
    int[] mmAlmDisplay;
    JButton[] btnReset;
    /**
     * Last status accepted for each player: -1 unknown, 0 disabled, other values from the
     * SDP-ready keys.
     */
    int[] meterStatus;


    JButton btnProfiles;
    /**
     * Non-null while a profile window is open; showProfile refuses to open a second one, and
     * ProfileOwner clears it on close.
     */
    ProfileTransferPanel profiler;
   

    /**
     * Receives values for every status key registered in initComponents and sends each one to the
     * matching player, meter status or PCM hook.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener
    {
        public void newVal(String key, Object val)
        {
            // A null key is ignored.
            if(key==null) return;
            if(key.equals("rtspURL_Audio"))
            {
                // The value is taken to be a String array with at least four entries, and the
                // first four go to the players in order.
                String[] v = (String[])val;
                for(int i=0;i<4;i++)
                    vuMeters[i].setURL(v[i]);
            }
            else if(key.equals("aPCMStatus"))
            {
                int[] v =(int[]) val;
                processPcmStatus(v);
            }
            else
            {
                // Maps aMeter_E_1..4 to player index 0..3; any other key leaves idx at -1 and
                // falls through to the SDP-ready checks.
                int idx =-1;
                if(key.equals("aMeter_E_1") )
                    idx =0;
                else if(key.equals("aMeter_E_2") )
                    idx =1;
                else if(key.equals("aMeter_E_3") )
                    idx =2;
                else if(key.equals("aMeter_E_4") )
                    idx =3;
                
                if(idx !=-1)
                {   
                    int value = ((Integer)val).intValue();
                    // An enable value of 1 is dropped here; only a change to another value, such
                    // as 0, reaches processAudio. For example, aMeter_E_2 = 0 while meterStatus[1]
                    // is 3 sets meterStatus[1] to 0 and processAudio(1) forces OFF.
                    if(value ==1) return;
                    // Repeating the stored value does nothing, so the radio is not redrawn on
                    // every poll.
                    if(meterStatus[idx] !=value)
                    {
                        meterStatus[idx] =value;
                        processAudio(idx);
                    }
                    return;
                }

                // SDP-ready keys use the same index scheme; here 0 is dropped and a non-zero value
                // is stored, which re-enables the RALM choice when it is 1.
                if(key.equals(ALM_SDP_READY[0]) )
                    idx =0;
                else if(key.equals(ALM_SDP_READY[1]) )
                    idx =1;
                else if(key.equals(ALM_SDP_READY[2]) )
                    idx =2;
                else if(key.equals(ALM_SDP_READY[3]) )
                    idx =3;
                if(idx !=-1)
                {
                    int value = ((Integer)val).intValue();
                    if(value ==0) return;
                    if(meterStatus[idx] !=value)
                    {
                        meterStatus[idx] =value;
                        processAudio(idx);
                    }
                    return;
                }
            }
        }

        /**
         * Info updates are not used by this panel.
         */
        public void newInfo(String key, Object val)
        {
        }
    }





    protected void initComponents()
    {
        // Creates the collapsible layout before any setup method inserts tabs into it.
        initCollapseableLayout(
            20, 21, 1, 3, 0, LINE_INFO,

            new double[] {15.0, 20.0, 5.0, 80.0},
            new boolean[] {true, false, true, false});

        tabName = new JLabel();
        addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
        tabName.setHorizontalAlignment(SwingConstants.CENTER);

        // One adapter is shared by all processors; each GenericProxyProcessor watches one key and
        // must be in components to take part with the other beans.
        ProxyProcessorListener adapter = new Status_Choice_Adapter();

        GenericProxyProcessor pp = new GenericProxyProcessor("rtspURL_Audio", adapter);
        components.add(pp);

        pp = new GenericProxyProcessor("aMeter_E_1", adapter);
        components.add(pp);
        pp = new GenericProxyProcessor("aMeter_E_2", adapter);
        components.add(pp);
        pp = new GenericProxyProcessor("aMeter_E_3", adapter);
        components.add(pp);
        pp = new GenericProxyProcessor("aMeter_E_4", adapter);
        components.add(pp);
        
        for(int i=0;i<4;i++)
        {
            pp = new GenericProxyProcessor(ALM_SDP_READY[i], adapter);
            components.add(pp);
        }

        pp = new GenericProxyProcessor("aPCMStatus", adapter);
        components.add(pp);
        
        // The dashboard goes in before the tabs; each setup method adds one tab or area.
        setupDB();
        setupAudioProcPanel();
        setupAudioOutputPanel();
        setupTestPanel();
        setupAbusPanel();
        setupRearPanel();
        setupRefPanel();
        // setupPresetsPanel declares Exception; a failure is logged and the remaining tabs are
        // still built.
        try
        {
            setupPresetsPanel();
        }
        catch(Exception e)
        {
            log.error("initComponents",e);
        }
        setupALM();
        setupPCMPanel();
        addAlarmPanel();

        setSize(530, 530);

    }

    /**
     * Empty hook; together with processPcmStatus it lets a subclass handle the aPCMStatus values
     * that the adapter passes on.
     */
    protected void setupPCMPanel()
    {
    }

    protected void addAlarmPanel()
    {
        // The alarm control goes into tabsPanel at row 13, a row no LINE_ constant uses.
        addAlarmControl(tabsPanel, 13, 0, 1, 1, "UAP1781_42");
    }



    /**
     * Builds four CH_PAIRS tabs, each with Levels and Fixed Delay sub-tabs filled for its group
     * index, followed by a Config tab.
     */
    private void setupAudioProcPanel()
    {

        JPanel pnl = insertTab(LINE_AP, "Audio Processing", 12, 4);

        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 10, 4));

        JPanel[] audioTabs = new JPanel[4];
        int i;
        for(i=0;i<4;i++)
        {
            audioTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

            JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
            audioTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));

            JPanel pnlAudioLevels = createTab(tabPane, "Levels", AUD_LVL_LINE, AUD_LVL_COLS);
            JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", AUD_DLY_LINE, AUD_DLY_COLS);

            fillAudioLevelPanel(pnlAudioLevels, i);

            fillAudioDelayPanel(pnlAudioDelay, i);

        }


        // If a cast or call in the Config tab throws, the rest of that tab is skipped without a
        // message.
        try
        {
            JPanel pnConfigAudio = createTab(audioPane, "Config", 20, 8);

            JPanel pnlSilence = createGroupPane(pnConfigAudio, "No Signal Detect", 3, 4, 1, 1, 7, 6);

            // The cast assumes insertItem returns an MTComboBox for this key; a ClassCastException
            // ends the try block.
            MTComboBox cmb = (MTComboBox)insertItem(pnlSilence, "aNoSignalThreshold", "aNoSignalThreshold_INFO", 0, 0, 1, 3, 7);
            cmb.setFramed(false);
            
            insertItem(pnlSilence, "aNSAlarmDelay", "aNSAlarmDelay_INFO", 1, 0, 2, 4, 5);

            MTCheckBox ch = (MTCheckBox)insertItem(pnConfigAudio, "aTrackDelayAES1", "aTrackDelayAES1_INFO", 15, 1, 2, 2, 2);
            ch.setFramed(false);

            insertItem(pnConfigAudio, "a0dBFSScaling", "a0dBFSScaling_INFO", 10, 1, 3, 4, 7);
        }
        catch(Exception e) {}
    }


    /**
     * Creates four pair tabs, each holding two channels side by side, and then a Config tab; the
     * last four slots of audioTabs stay null.
     */
    private void setupAudioOutputPanel()
    {
        JPanel pnl = insertTab(LINE_AUD_OUT, "Audio Output", 1, 1);

        JTabbedPane audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel[] audioTabs = new JPanel[8];
        int i;
        for(i=0;i<4;i++)
        {
            audioTabs[i] = createTab(audioPane, CH_PAIRS2[i], 21, 1);
        }

        // Channels 0-7 are split in consecutive pairs, one pair per tab.
        setupMixPanel(audioTabs[0], 0, 1);
        setupMixPanel(audioTabs[1], 2, 3);
        setupMixPanel(audioTabs[2], 4, 5);
        setupMixPanel(audioTabs[3], 6, 7);

        JPanel pnConfigAudio = createTab(audioPane, "Config", 18, 8);

        insertItem(pnConfigAudio, "a0dBFSScalingOut", "a0dBFSScalingOut_INFO", 1, 2, 2, 4, 7);
    }

    /**
     * Two group panes titled by channel, placed at columns 0 and 11 and each ten columns wide, so
     * the two channels sit side by side.
     */
    private void setupMixPanel(JPanel pnl, int ch1, int ch2)
    {
        
        JPanel pnlCh1 = createGroupPane(pnl, CH_FIX_DLY[ch1], 16, 8, 0,  0, 10, 1);

        setupMixChannel(pnlCh1, ch1);

        JPanel pnlCh2 = createGroupPane(pnl, CH_FIX_DLY[ch2], 16, 8, 11, 0, 10, 1);

        setupMixChannel(pnlCh2, ch2);
    }

    /**
     * Fills one channel's mix controls, with every key array indexed by the channel number. Any
     * exception silently stops the rest of that channel's controls.
     */
    private void setupMixChannel(JPanel pnlCh1, int ch1)
    {
        try
        {
            MTComboBox cmb;
            
            cmb = (MTComboBox)insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Operation Mode");

            cmb = (MTComboBox)insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("SUM(A+B) Level");

            MTCheckBox ch = (MTCheckBox)insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2, 2);
            ch.setFramed(false);

            // Sources A and B get their own panes at rows 4 and 10 of the channel pane, each with
            // an ABUS select, a channel select and a level item.
            JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);

            cmb = (MTComboBox)insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1], AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("ABUS Select");
            // ABUS selection is the only combo here switched to enable/disable mode.
            cmb.setEnableDisableMode();

            cmb = (MTComboBox)insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1], AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Channel");

            insertItem(pnlA, AUD_LVL_SRC_A_KEYS[ch1], AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5, 5);
            
            JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10 ,0, 6, 8);

            cmb = (MTComboBox)insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1], AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("ABUS Select");
            cmb.setEnableDisableMode();

            cmb = (MTComboBox)insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1], AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2, 7);
            cmb.setFramed(true);
            cmb.setCellsForComponents(0, 1);
            cmb.setTitle("Channel");

            insertItem(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5, 5);
        }catch(Exception e)
        {
        }
    }

    /**
     * Group p gets two AES blocks. The first holds level/mute keys 4p and 4p+1 with lock key 2p,
     * and the second holds 4p+2 and 4p+3 with lock key 2p+1. For p = 1, the first block is titled
     * CH_PAIRS2[2] ("CH 5-6") and uses level keys 4 and 5 and lock key 2.
     */
    private void fillAudioLevelPanel(JPanel pnl, int pair)
    {
        MTAES aes = (MTAES)insertAES(pnl, CH_PAIRS2[2 * pair],

            AUDIO_LVL_KEYS[pair * 4], AUDIO_LVL_KEYS_I[pair * 4] , AUDIO_MUTE_KEYS[pair * 4], AUDIO_MUTE_KEYS_I[pair * 4],
            AUDIO_LVL_KEYS[pair * 4 + 1], AUDIO_LVL_KEYS_I[pair * 4 + 1], AUDIO_MUTE_KEYS[pair * 4 + 1], AUDIO_MUTE_KEYS_I[pair * 4 + 1],
            AUDIO_LOCK_KEYS[2 * pair], AUDIO_LOCK_KEYS_I[2 * pair], null,null,null,null, 0, 0, 3, 4);
        try
        {
            // The phase checkboxes are built by hand, so they are added to components explicitly
            // and then placed inside slider 0's and slider 1's layout panels, next to their level
            // slider.
            MTCheckBox chkBox = new MTCheckBox();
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
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // The second AES block starts at column 3, next to the first one at column 0.
        aes = (MTAES)insertAES(pnl, CH_PAIRS2[2 * pair + 1],

            AUDIO_LVL_KEYS[pair * 4 + 2], AUDIO_LVL_KEYS_I[pair * 4 + 2] , AUDIO_MUTE_KEYS[pair * 4 + 2], AUDIO_MUTE_KEYS_I[pair * 4 + 2],
            AUDIO_LVL_KEYS[pair * 4 + 3], AUDIO_LVL_KEYS_I[pair * 4 + 3], AUDIO_MUTE_KEYS[pair * 4 + 3], AUDIO_MUTE_KEYS_I[pair * 4 + 3],
            AUDIO_LOCK_KEYS[2 * pair + 1], AUDIO_LOCK_KEYS_I[2 * pair + 1], null,null,null,null, 3, 0, 3, 4);


        try
        {
            MTCheckBox chkBox = new MTCheckBox();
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
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Four group panes, at columns 0, 2, 4 and 6, one per channel 4p to 4p+3; each holds the
     * AUDIO_DLY_C key in row 0 and the AUDIO_DLY_F key in row 1.
     */
    private void fillAudioDelayPanel(JPanel pnl, int pair)
    {
        JPanel pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair * 4],  1, 2, 0, 0, 2, 4);
        insertItem(pnl2, AUDIO_DLY_C_KEYS[pair * 4], AUDIO_DLY_C_KEYS_I[pair * 4], 0, 0, 1, 1, 5);
        insertItem(pnl2, AUDIO_DLY_F_KEYS[pair * 4], AUDIO_DLY_F_KEYS_I[pair * 4], 0, 1, 1, 1, 5);

        JPanel pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 1],  1, 2, 2, 0, 2, 4);
        insertItem(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 1], AUDIO_DLY_C_KEYS_I[pair * 4 + 1], 0, 0, 1, 1, 5);
        insertItem(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 1], AUDIO_DLY_F_KEYS_I[pair * 4 + 1], 0, 1, 1, 1, 5);
        
        pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 2],  1, 2, 4, 0, 2, 4);
        insertItem(pnl2, AUDIO_DLY_C_KEYS[pair * 4 + 2], AUDIO_DLY_C_KEYS_I[pair * 4 + 2], 0, 0, 1, 1, 5);
        insertItem(pnl2, AUDIO_DLY_F_KEYS[pair * 4 + 2], AUDIO_DLY_F_KEYS_I[pair * 4 + 2], 0, 1, 1, 1, 5);

        pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 3],  1, 2, 6, 0, 2, 4);
        insertItem(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 3], AUDIO_DLY_C_KEYS_I[pair * 4 + 3], 0, 0, 1, 1, 5);
        insertItem(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 3], AUDIO_DLY_F_KEYS_I[pair * 4 + 3], 0, 1, 1, 1, 5);
    }


    /**
     * Test tab with one checkbox per test key, stacked in rows 0-3 of an "Audio" group.
     */
    private void setupTestPanel()
    {
        JPanel pnlConfig = insertTab(LINE_TEST, "Test", 12, 6);

        try
        {
            JPanel pnl2 = createGroupPane(pnlConfig, "Audio", 4, 1, 2, 2, 5,2);

            MTCheckBox ch = (MTCheckBox)insertItem(pnl2, "aTestANALOG1", "aTestANALOG1_INFO", 0,0,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnl2, "aTestANALOG2", "aTestANALOG2_INFO", 1,0,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnl2, "aTestAes1", "aTestAes1_INFO", 2,0,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnl2, "aTestAes2", "aTestAes2_INFO", 3,0,1,1,2);
            ch.setFramed(false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * ABUS tab: one output-config item plus a Status group holding the two detection keys, both
     * inserted with 0 as the last argument.
     */
    private void setupAbusPanel()
    {
        JPanel pnlAbus = insertTab(LINE_ABUS, "ABUS", 12, 6);

        try
        {
            insertItem(pnlAbus, "aBusOUTCfg",       "aBusOUTCfg_INFO",      2, 1, 4, 4, 4);

            JPanel pnl2 = createGroupPane(pnlAbus, "Status", 4, 1, 6, 1, 4, 4);
            insertItem(pnl2, "vAbusDetOut", "vAbusDetOut_INFO", 0,0,1,1,0);

            insertItem(pnl2, "aAbusDetExternal", "aAbusDetExternal_INFO", 1,0,1,1,0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The insertItem call is outside the try, so only setFramed is guarded.
     */
    private void setupRefPanel()
    {
        JPanel pnlRef = insertTab(LINE_REF, "Reference Input", 12, 6);
                
        insertItem(pnlRef, "avRefOrigin", "avRefOrigin_INFO",2, 1, 5, 4, 1);

        MTComboBox cmb = (MTComboBox)insertItem(pnlRef,  "vRefType", "vRefType_INFO",8,1,1,4,7);      
        try
        {
            cmb.setFramed(false);
        }
        catch(Exception ex) {}

    }



    private void setupRearPanel()
    {
        JPanel pnlRef = insertTab(LINE_REAR, "Rear Type", 12, 8);

        insertItem(pnlRef, "dRearType", "dRearType_INFO", 2,1,7,6,1);
        
    }



    /**
     * Factory/Presets tab. Both load buttons share one confirmation listener; the save button gets
     * none.
     */
    private void setupPresetsPanel() throws Exception
    {
        BeanConfirmationListener confirmatonListener =  new BeanConfirmationListenerImpl();
        

        JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 6);

        btnLoadFact = (MTButtonChoice) insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
        btnLoadFact.setBeanConfirmationListener(confirmatonListener);

        // Nested 3x2 grid holding the User Presets label, the user-mode combo and the load/save
        // buttons.
        JPanel x = new JPanel();
        x.setLayout(new MTGridLayout(3, 2));
        pnl.add(x, new MTGridLayoutConstraint(3, 2, 3,2));

        JLabel lbl =  new JLabel("User Presets");
        lbl.setHorizontalAlignment( SwingConstants.CENTER );
        lbl.setFont(MTBeanConstants.fnt12);
        x.add(lbl, new MTGridLayoutConstraint(0,0,1,2));

        MTComboBox cmbUserConfig = (MTComboBox)insertItem(x, "dUserMode", "dUserMode_INFO", 1,0,1,2,7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0,1);

        btnUserLoad = (MTButtonChoice) insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0,1,1,18);
        btnUserLoad.setOpaque(false);
        btnUserLoad.setBeanConfirmationListener(confirmatonListener);
        
        MTButtonChoice btnUserSave = (MTButtonChoice) insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1,1,1,18);
        btnUserSave.setOpaque(false);

        // Profiles is a plain JButton handled in actionPerformed, not a parameter-bound bean.
        btnProfiles = new JButton("Profiles");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 2, 1,2));

        // Empty transparent panel that takes row LINE_PRESET_MODE of tabsPanel.
        x = new JPanel();
        x.setBackground(Color.GRAY);
        x.setOpaque(false);
        x.setLayout(new MTGridLayout(2,1));
        tabsPanel.add(x, new MTGridLayoutConstraint(LINE_PRESET_MODE, 0, 2,1));


        // Overridable hook that places the user-defaults controls in the same tab.
        setupUserDefaults(pnl);
    }

    /**
     * Reads an integer parameter from the proxy. It returns -1 when the parameter is missing, its
     * value is not an Integer, or any exception occurs.
     */
    private int getValue(String key)
    {
	try
        {
            MTParameter param =(MTParameter) proxy.getParameter(key);
            if(param ==null) return -1;
            return  ((Integer)param.getValue()).intValue();
        }
        catch(Exception eX)
        {
            return -1;
        }
    }

    /**
     * Dashboard categories, in order: local config, the eight channel statuses
     * (AUDIO_CH_STATUS[0..7]), then reference status. The dashboard fills the top of the right
     * panel and is added to components.
     */
    private void setupDB()
    {
        try {
            MTDashBoard3 db = new MTDashBoard3();

            DashItemStatus refStatus1 = new DashItemStatus(AUDIO_CH_STATUS[0], AUDIO_CH_STATUS_INFO[0], 0);
            DashItemStatus refStatus2 = new DashItemStatus(AUDIO_CH_STATUS[1], AUDIO_CH_STATUS_INFO[1], 0);
            DashItemStatus refStatus3 = new DashItemStatus(AUDIO_CH_STATUS[2], AUDIO_CH_STATUS_INFO[2], 0);
            DashItemStatus refStatus4 = new DashItemStatus(AUDIO_CH_STATUS[3], AUDIO_CH_STATUS_INFO[3], 0);
            DashItemStatus refStatus5 = new DashItemStatus(AUDIO_CH_STATUS[4], AUDIO_CH_STATUS_INFO[4], 0);
            DashItemStatus refStatus6 = new DashItemStatus(AUDIO_CH_STATUS[5], AUDIO_CH_STATUS_INFO[5], 0);
            DashItemStatus refStatus7 = new DashItemStatus(AUDIO_CH_STATUS[6], AUDIO_CH_STATUS_INFO[6], 0);
            DashItemStatus refStatus8 = new DashItemStatus(AUDIO_CH_STATUS[7], AUDIO_CH_STATUS_INFO[7], 0);
            
            
            DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 0x45);
            DashItemStatus refStatus = new DashItemStatus("avRefStatus", "avRefStatus_INFO", 0xd);

            db.setCategories(new DashItemInterface[] {lc, refStatus1, refStatus2, refStatus3, refStatus4, refStatus5, refStatus6, refStatus7, refStatus8, refStatus});

            addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));

            components.add(db);


        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    

    public String getPanelVersion()
    {
        return "1.00";
    }

    /**
     * Copies the selected toggle's text into the header label.
     */
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t)
    {
        tabName.setText(t.getText());
    }



    /**
     * Builds the RALM tab. It holds the four players, a tab pair for connections and meter
     * ballistics, and a remote-control group. It also creates the per-player state arrays that the
     * status adapter and listeners index.
     */
    private void setupALM()
    {
        JPanel pnlALM = insertTab(LINE_RALM, "RALM", 12, 4);
        // When isSolo is set, the tab's toggle is disabled, but its contents are still built.
        if(isSolo) pnlTabs[LINE_RALM].setEnabled(false);

        // All statuses start at -1, so processAudio ignores a player until a real status arrives.
        meterStatus = new int[] { -1,-1,-1,-1};
        mmAlmDisplay = new int[] { -1,-1,-1,-1};
        mmAlmRadio = new CustomizedRadio[4];
        btnReset = new JButton[4];

        JPanel pnlMeters = new JPanel();
        pnlMeters.setLayout(new GridLayout(1, 4));

        pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0,0, 7, 4));

        vuMeters = new AlmPlayer[4];
        vuMeters[0] = new AlmPlayer("UAP1781_1");
        vuMeters[0].setPlayerSize(METER_W, METER_H);
        vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
        pnlMeters.add(vuMeters[0]);

        for(int i=1;i<4;i++)
        {
            // Players 1-3 are given player 0's audio scale, so one scale setting governs all four.
            vuMeters[i] = new AlmPlayer("UAP1781_" + i, vuMeters[0].getAudioScale());
            vuMeters[i].setPlayerSize(METER_W, METER_H);
            vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
            pnlMeters.add(vuMeters[i]);
        }

        String[] channels = { "CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8" };
        
        JPanel pnlClient= new JPanel();
        pnlClient.setLayout( new BoxLayout(pnlClient, BoxLayout.X_AXIS) );

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setFont(MTBeanConstants.fnt10);
        pnlClient.add(tabbedPane);

        JPanel pnlActivation = new JPanel();
        tabbedPane.addTab("RALM Connections", pnlActivation);
        pnlActivation.setLayout(new MTGridLayout(1,4));

        SelectionListenerImpl selListener = new SelectionListenerImpl();
        // Each radio starts with both choices enabled and OFF (0) selected; its Reset counter
        // button sits in row 3 of the radio's inside panel.
        for(int i=0;i<4;i++)
        {
            mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][] { { 0, 0 }, { 1, 0 } });

            String[] lbls = { ALM_PLAYER_TXT[0], ALM_PLAYER_TXT[1] };
            boolean[] stats = { true, true };

            mmAlmRadio[i].updateGui(lbls, stats, true);
            mmAlmRadio[i].updateValue(new int[] { 0 });
            mmAlmRadio[i].addSelectionListener(selListener);

            btnReset[i] = new JButton("Reset counter");
            btnReset[i].setMargin(new Insets(0,0,0,0));
            btnReset[i].setFont(MTBeanConstants.fnt10);
            btnReset[i].addActionListener(this);
            mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3, 0, 1, 1));

            pnlActivation.add( mmAlmRadio[i] , new MTGridLayoutConstraint(0,i,1,1));
        }

        // This panel is passed as the AudioScaleControlParent; refreshScale and setAudioScaleIndex
        // below forward to all four players.
        asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
        tabbedPane.addTab("Meter Balistics Config", asc);


        pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));

        
        // Row 2 + 8 = 10 puts the remote-control group below the meters (rows 0-6) and the tab
        // pair (rows 7-9).
        JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control", 2, 4, 2 + 8 , 0, 2, 4);

        try
        {
            // These checkboxes write the same aMeter_E keys that the adapter watches, so toggling
            // one comes back as a status update.
            MTCheckBox ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_1", "aMeter_E_1_INFO", 0,0,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_2", "aMeter_E_2_INFO", 0, 1,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_3", "aMeter_E_3_INFO", 0, 2,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_4", "aMeter_E_4_INFO", 0, 3,1,1,2);
            ch.setFramed(false);

            MTComboBox cmb =(MTComboBox) insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 1,0,1,2,7);
            cmb.setFramed(false);
            cmb.setUseInset(false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }



    }

    public void refreshScale()
    {
        // Refreshes the scale on all four players.
        for(int i=0;i<4;i++)
            vuMeters[i].refreshScale();
    }

    public void removeConfigPanel()
    {

        // Teardown runs under the panel's lock. It closes any open profile window, releases the
        // scale control and players, detaches listeners and kills the radios, and then the
        // superclass cleanup runs.
        synchronized(this)
        {
            if(profiler !=null)
                profiler.exit();

            asc.cleanUp();

            for(int i=0;i<vuMeters.length;i++)
            {
                vuMeters[i].cleanUp();
                // Slots are nulled after cleanUp, so later calls through vuMeters would throw
                // NullPointerException.
                vuMeters[i] =null;
            }
            
            for(int i=0;i<mmAlmRadio.length;i++)
            {
                mmAlmRadio[i].addSelectionListener(null);
                mmAlmRadio[i].killIt();
            }

            for(int i=0;i<btnReset.length;i++)
                btnReset[i].removeActionListener(this);
            
            if(btnProfiles!=null)
                btnProfiles.removeActionListener(this);
        }
        super.removeConfigPanel();
    }

    public void setAudioScaleIndex(int scaleIdx)
    {
        // Applies one scale index to all four players.
        for(int i=0;i<4;i++)
            vuMeters[i].setAudioScaleIndex(scaleIdx);
    }

    /**
     * Status 0 forces the selection to OFF, stops the player and disables the RALM choice. Status
     * 1 only re-enables the choice and keeps the current selection. The value -1 and any other
     * value change nothing.
     */
    private void processAudio(int idx)
    {
        if(meterStatus[idx] ==-1) return;
        if(meterStatus[idx] ==0)
        {
            mmAlmDisplay[idx] = 0;
            processAlmMMClick(idx);
            refreshAlmMMRadio(idx);
        }
        else if(meterStatus[idx] ==1)
        {
            refreshAlmMMRadio(idx);
        }
    }

    private void refreshAlmMMRadio(int idx)
    {
        // The OFF choice stays enabled; RALM is enabled unless the status is 0.
        boolean[] b = { true, meterStatus[idx] !=0 };
        mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
    }

    private void processAlmMMClick(int i)
    {
        // Pushes the stored selection into the radio first, then starts or stops the player to
        // match; any index other than 0 or 1 changes only the radio.
        mmAlmRadio[i].updateValue(new int[] { mmAlmDisplay[i] });
        if(mmAlmDisplay[i] ==0) vuMeters[i].stop();
        else if(mmAlmDisplay[i] ==1) vuMeters[i].start();
    }
    
    public void actionPerformed( ActionEvent e )
    {
        if(e.getSource() ==btnProfiles)
        {
            showProfile();
        }
        else
        {
            // Finds which Reset button fired; a source that matches none is ignored.
            int idx = -1;
            for(int i=0;i<4;i++)
            {
                if(e.getSource() ==btnReset[i]) idx = i;
            }
            if(idx ==-1) return;
            vuMeters[idx].resetCounter();
        }
    }


    private void showProfile()
    {
        // Only one profile window at a time; a second click does nothing while profiler is set.
        if(profiler!=null) return;
        try {
            // The firmware data is needed to build the transfer panel; when the proxy returns
            // null, no window opens.
            MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));

            if(fw!=null)
            {
                profiler = new ProfileTransferPanel(super.proxy, "UAP1781", true, new ProfileOwner(), fw);

                // The panel lists the PROFILES_UAP ids with their preset texts.
                Integer[] ids = PROFILES_UAP;

                profiler.setProfilesList(ids, MTProfileData.getPresetTexts(ids));

                profiler.setCompareExtraParameters(true);

                profiler.setVisible(true);

                profiler.setResizable(false);

                profiler.pack();
            }
        }
        catch(Exception e) {e.printStackTrace();}
    }

    class ProfileOwner implements ProfileOwnerWindow
    {
        /**
         * Called when the window closes; clearing profiler lets showProfile open a new one.
         */
        public void profileWIndowClosed()
        {
            profiler = null;
        }

        public boolean isEquals(Object outgoingData, Object incomingData)
        {
            // Once the window has closed, every comparison reports not equal.
            if(profiler ==null) return false;
            return ProfileTransferPanel.isContentEquals( outgoingData,incomingData );            
        }
    }


    /**
     * Empty hook that receives the aPCMStatus array from the adapter.
     */
    protected void processPcmStatus(int[] val)
    {
    }


    protected void setupUserDefaults(JPanel pnl)
    {
        // Places the user-defaults controls at row 7, column 2 of the presets tab under the
        // UAP-1781 name.
        insertUserDefaults(pnl, 7, 2, 2, 2, "UAP-1781");
    }


    class BeanConfirmationListenerImpl implements BeanConfirmationListener
    {
        /**
         * Returns a title and message for the two load buttons and null for any other source.
         * valueToSend is cast to Integer before the source is checked.
         */
        public String[] getConfirmationMessage(ProxyProcessor source,Object valueToSend)
        {
            int x = ((Integer)valueToSend).intValue();
            
            if(source == btnLoadFact)
                return new String[] { "Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG };
            if(source ==btnUserLoad)
            {
                // The user-load message depends on the current dUserMode value, not on
                // valueToSend. For example, dUserMode 2 gives LOAD_USERS_WARNING_MSG[2], while -1
                // (unreadable) or any value above 5 gives null.
                x = getValue("dUserMode");
                if(x<0 || x>5) return null;
                return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
            }

            return null;
        }
    }

    class SelectionListenerImpl implements SelectionListener
    {
        /**
         * Finds which radio fired, stores its new index in mmAlmDisplay, and applies it through
         * processAlmMMClick, which starts or stops that player.
         */
        public void select(SelectableObject source, int selectedIndex)
        {
            int idx =-1;
            for(int i=0;i<4;i++)
            {
                if(source ==mmAlmRadio[i]) idx = i;
            }
            if(idx ==-1) return;
            mmAlmDisplay[idx] = selectedIndex;
            processAlmMMClick(idx);
        }
    }
}
