package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HCO1831_67 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface,
                                               OptionPanelListener, ActionListener,
                                               SelectionListener,
                                               AudioScaleControlParent, CustomizedTextProvider,
                                               ChangeListener, YCbCrPaletteListener,
                                               SlateOverlayPanel.Listener {
    /**
     * Expander ratio per parameter index, from 1.0 to 2.0 in steps of 0.125.
     */
    private static double[] EXP_RATIOS =  {1.0,
                                    1.125,
                                    1.25,
                                    1.375,
                                    1.5,
                                    1.625,
                                    1.75,
                                    1.875,
                                    2.0};

    /**
     * Compressor ratio per parameter index. For example, index 5 gives 3:1.
     */
    private static double[] COMP_RATIOS =  {1.0,
                                    1.25,
                                    1.5,
                                    1.75,
                                    2.0,
                                    3.0,
                                    4.0,
                                    8.0,
                                    16.0};

    /**
     * Tab labels. Index 0..15 is channel 1..16.
     */
    private static final String[] CH_FIX_DLY = { "CH 1"  , "CH 2"  , "CH 3"  , "CH 4",
                                       "CH 5"  , "CH 6"  , "CH 7"  , "CH 8",
                                       "CH 9"  , "CH 10" , "CH 11" , "CH 12",
                                       "CH 13" , "CH 14" , "CH 15" , "CH 16"};

    

    /**
     * Rows 0-1 are 4:3 (80x60). Rows 2-3 keep roughly 16:9. The last height is multiplied before
     * the integer divide so the ratio holds.
     */
    static final int[][] WIDTH_PLAYER_1 = { { 80,  160,  320},
                                    {80, 160, 320},
                                    {120, 240, MAX_W * 2},
                                    {106, 213, MAX_W * 2}};
    static final int[][] HEIGHT_PLAYER_1 = {{60,  120,  240},
                                     {60, 120, 240},
                                     {67, 135, 270 * MAX_W * 2  / 480},
                                     {60, 120, 240 * MAX_W * 2  / 426}};
    static final int[][] WIDTH_PLAYER_2 = { { 80,  160,  MAX_W},
                                    {80, 160, MAX_W},
                                    {120, MAX_W, MAX_W},
                                    {106, MAX_W, MAX_W}};


    /**
     * Indexed by working format 0..12, giving a row of the size tables. Value 13 is handled by the
     * callers as unknown.
     */
    static final int[] WORKING_FORMAT_TO_PLAYER_SIZE = { 0,
                                                1,
                                                2,
                                                2,
                                                3,
                                                3,
                                                2,
                                                2,
                                                2,
                                                3,
                                                3,
                                                2,
                                                3};
    
    

    int thumbSize = -1;
    AlmPlayer[] vuMeters;
    JLabel[] mmAlmRadioLabels;
    int[] mmAlmDisplay;
    int[] meterStatus;

    private int[] workingFormat;
    private int[] lastWorkingFormat;
    private boolean allDataInProgress;


    private JPanelSwitch pnlSwitch;
    private int inToOut;

    private String[] rtspStrings;
    private int[] almPairToGroups = { -1, -1}; 
    private JLabel[] lblPairs;
    private Slider2 spin1Interval;

    //The player
    private ThumbnailPlayer[] thPlayer;
    private CheckBox2[] thChk;
    private JPanel pnlPlayerContainer;
    int activeThCount;
    int activeThIndex;


    private int[] thChkVal;
    private int[] thBusyState;

    private int[] inputStatus;

     //Dynamic Processing
    private JTabbedPane dynaPane18, dynaPane916;
    private JPanel[] pnls18, pnls916;
    private AudioCompressorLimiter audioPresicion1, audioPresicion2;
    private DynamicALMDisplay dynaAlmDisplay1, dynaAlmDisplay2;
    private DynamicRALMDisplay dynaRalmDisplay1, dynaRalmDisplay2;
    private JButton btnStartAlm18, btnStartAlm916;


    // Version Features
    private int serviceVersion;
    private int singleModeInput;
    /**
     * Shows the RTSP meters of at most two active audio groups on the two display pairs.
     * meterStatus holds two entries per group, so its length must be even, and group index is i /
     * 2. Nothing is done until every entry has left the -1 (unknown) state.
     */
    void processRTSPStrings() {
// Look if meter status is valid
        for(int i = 0; i < meterStatus.length; i++) {
            if(meterStatus[i] == -1) return;
        }
        if(rtspStrings == null) return;
        int[] activated = { -1 , -1};
        // Only the first two active groups are kept. For example, statuses {0,0, 1,0, 0,1, 1,1}
        // give activated = {1, 2}, and group 3 is ignored.
        for(int i = 0; i < meterStatus.length; i+=2) {
            if(meterStatus[i] == 1 || meterStatus[i + 1] == 1) {
                if(activated[0] == -1) activated[0] = i / 2;
                else if(activated[1] == -1) activated[1] = i / 2;
                else break;
            }
        }


/* Cleanup */
        if(almPairToGroups[0] != -1) // 0 is used
            if(activated[0] != almPairToGroups[0] &&
                    activated[1] != almPairToGroups[0]) {
                almPairToGroups[0] = -1;
                stopRalms(0);
            }
        if(almPairToGroups[1] != -1) // 1 is used
            if(activated[0] != almPairToGroups[1] &&
                    activated[1] != almPairToGroups[1]) {
                almPairToGroups[1] = -1;
                stopRalms(1);
            }

        if(activated[0] == -1) return; // Nothing to do
/* Put one thing on p[0] */
        if(almPairToGroups[0] == -1) { // p[0] is free
            // Never put the same group on both pairs. If pair 1 already shows activated[0], pair 0
            // takes activated[1], or stays free when there is none.
            if(almPairToGroups[1] != activated[0]) {
                almPairToGroups[0] = activated[0];
                initRalms(0, almPairToGroups[0]);
            }
            else 
                if(activated[1] != -1) {
                    almPairToGroups[0] = activated[1];
                    initRalms(0, almPairToGroups[0]);
                }
        }

/* Now let's attack p[1] */
        if(almPairToGroups[1] == -1) { // p[1] is free
            // Runs after pair 0 may have just been filled, so this check also stops pair 1 from
            // repeating the group that was just placed.
            if(almPairToGroups[0] != activated[0]) {
                almPairToGroups[1] = activated[0];
                initRalms(1, almPairToGroups[1]);
            }
            else
                if(activated[1] != -1) {
                    almPairToGroups[1] = activated[1];
                    initRalms(1, almPairToGroups[1]);
                }
        }
    }

    /**
     * Clears both meter selections of the pair, then replays the clicks so the meters follow the
     * cleared state.
     */
    void stopRalms(int pair) {
        lblPairs[pair].setText("N/A");
        mmAlmDisplay[2 * pair] = 0;
        mmAlmDisplay[2 * pair + 1] = 0;
        refreshAlmMMRadio(pair);
        processAlmMMClick(2 * pair);
        processAlmMMClick(2 * pair + 1);
    }

    /**
     * Groups 0-3 belong to Input 1 and groups 4 and up to Input 2, each with two streams at
     * rtspStrings[2g] and [2g+1]. For example, groupIndex 5 gives "Input 2 Group 2", with labels
     * AES3 and AES4.
     */
    void initRalms(int pair, int groupIndex) {
        String txt = groupIndex < 4 ? " Input 1 Group " + (groupIndex + 1) :
                                    "Input 2 Group " + (groupIndex - 3);
        lblPairs[pair].setText(txt);
        vuMeters[2 * pair].setURL(rtspStrings[2 * groupIndex]);
        vuMeters[2 * pair + 1].setURL(rtspStrings[2 * groupIndex + 1]);
        refreshAlmMMRadio(pair);

        int grp = groupIndex < 4 ? (groupIndex + 1) : (groupIndex - 3);
        String in = groupIndex < 4 ? "Input 1" : "Input 2";
        mmAlmRadioLabels[2 * pair].setText(in + " AES" + (grp * 2 - 1));
        mmAlmRadioLabels[2 * pair + 1].setText(in + " AES" + (grp * 2));
    }

    public String getCustomizedText(Object source, int valueToCustomize) {
        // Only the interval slider gets custom text. Every other source gets an empty string.
        if(source == spin1Interval) return getIntervalStr(valueToCustomize);
        else 
            return "";
    }
    /**
     * 0-59 are seconds. Above that the value counts minutes from 1, so 60 gives "1mn" and 61 gives
     * "2mn".
     */
    private static String getIntervalStr(int v) {
        if(v <= 59) return v + "sec";
        else return (v - 59) + "mn";
    }

    public String getPanelVersion() {
        return "2.00";
    }

    /**
     * Only reacts to a check box being cleared. Checking is not handled here.
     */
    private void updateThCheck(int idx, int val) {
        if(val == 0 && thChkVal[idx] == 1) {
            thChkVal[idx] = 0;
            layoutThumbnailWindows();
            refreshThChk(idx);
        }
    }

    private void refreshThChk(int idx) {
        thChk[idx].updateIndex(thChkVal[idx]);
        if(thChkVal[idx] == 0) thPlayer[idx].stop();
        else thPlayer[idx].start();
    }
    private void layoutThumbnailWindows() {
        // Skipped while all data is loading, so the layout is not rebuilt for each value.
        if(allDataInProgress) return;
        int tmp = 0;
        for(int i = 0; i < 2; i++) 
            if(thChkVal[i] == 1) tmp++;
        // The container is rebuilt only when the count enters or leaves the single-player state,
        // or drops to zero. Otherwise only the count is stored.
        if( tmp != 1 && activeThCount == 1 || tmp == 1 && activeThCount != 1 ||
          tmp == 0) {
            activeThCount = tmp; 
            pnlPlayerContainer.removeAll();
            switch(tmp) {
                case 0 :
                    //Nothing to do
                    break;

                case 1 :
                    if(thChkVal[0] == 1) activeThIndex = 0;
                    else  activeThIndex = 1;
                    // One player fills the area. With two players they are stacked, each 200x148,
                    // at y 12 and y 172.
                    thPlayer[activeThIndex].setBounds(0,12,400,308);
                    pnlPlayerContainer.add(thPlayer[activeThIndex]);
                    thPlayer[activeThIndex].validate();
                    break;

                case 2:
                    int _w = 200;
                    int _h = 160;
                    thPlayer[0].setBounds(0, 12, _w, _h - 12);
                    pnlPlayerContainer.add(thPlayer[0]);
                    thPlayer[1].setBounds(0, _h + 12, _w, _h - 12);
                    pnlPlayerContainer.add(thPlayer[1]);
                    thPlayer[0].validate();
                    thPlayer[1].validate();
                    break;
            }
            pnlPlayerContainer.validate();
            pnlPlayerContainer.invalidate();
            
        }
        else 
            activeThCount = tmp;

        pnlPlayerContainer.repaint();
        refreshPlayerSize();
    }

    private void setPlayerSize(int idx, int input, int[][] w ,int [][] h) {
        // -1 means the format is not known yet. 13 means unknown, and the last known format is
        // reused.
        if(workingFormat[input] == -1) return; // NOT READY
        int wFormat = -1;
        if(workingFormat[input] == 13) // unknown format: use the last known one
            wFormat = lastWorkingFormat[input];
        else
            wFormat = workingFormat[input];
        if(wFormat >= WORKING_FORMAT_TO_PLAYER_SIZE.length)
            return;
        // The row comes from the format group and the column from thumbSize (0..2). For example,
        // format 4 maps to row 3, giving 106x60, 213x120, or a width of MAX_W*2 at a 426:240
        // ratio.
        thPlayer[idx].setPlayerSize(
             w [WORKING_FORMAT_TO_PLAYER_SIZE[wFormat]][thumbSize],
             h [WORKING_FORMAT_TO_PLAYER_SIZE[wFormat]][thumbSize]);
    }
    private void refreshPlayerSize() {
        if(workingFormat[0] == -1 || workingFormat[1] == -1
                || allDataInProgress) {
            return;
        }
        // Formats above the unknown marker 13 leave the sizes unchanged.
        if(workingFormat[0] > 13 || workingFormat[1] > 13)
            return;


        if(activeThCount > 1) {
            if(thChkVal[0] == 1 && thBusyState[0] == 1)
            setPlayerSize(0, 0, WIDTH_PLAYER_2, (HEIGHT_PLAYER_2));
            if(thChkVal[1] == 1 && thBusyState[1] == 1)
            setPlayerSize(1, 1, WIDTH_PLAYER_2, (HEIGHT_PLAYER_2));
        }
        else if(activeThCount == 1) {
           int input;

           // If no check box is set, the size follows the input chosen by inToOut.
           if(thChkVal[0] == 1) input = 0;
           else if(thChkVal[1] == 1) input = 1;
           else input = inToOut;
           if(thBusyState[0] == 1) 
                setPlayerSize(activeThIndex, input, WIDTH_PLAYER_1, HEIGHT_PLAYER_1);
        }
    }
    private void checkPlayerState(int idx, int val) {
        // Unchecked players are never started or stopped here.
        if(thChkVal[idx] == 1) {
            if (val == 0 && thBusyState[idx] != 0) thPlayer[idx].stop();
            else if (val == 1 && thBusyState[idx] != 1) thPlayer[idx].start();
        }
    }
    private void updateStatusLabel(int in) {
        
        if( !allDataInProgress) {
        // From service version 200, in single-input mode every input except 0 is shown as
        // disabled.
        if(serviceVersion >= 200 && singleModeInput != 0 && in != 0)
            pnlSwitch.setFormat(in, "Disabled", false);
        else
            pnlSwitch.setFormat(in, getInputTextStatus(inputStatus[in], workingFormat[in]),
                    inputStatus[in] >= 14);
        }
    }
    private void processThumbnailBusyState(int[] value) {
        for(int i = 0; i < 4; i++) checkPlayerState(i, value[i]);
        // checkPlayerState runs before the assignment, so it compares against the previous busy
        // state. The caller's array is then kept itself, not a copy.
        if(thBusyState[0] != value[0] || thBusyState[1] != value[1]) {
            thBusyState = value; 
            refreshPlayerSize();
        }
    }
    /**
     * Any exception is only logged, so the dynamics tabs can be left partly built.
     */
    private void setupDynaProcPanel() {
        try {
            JPanel pnl1 = insertTab(8, "Dynamic Proc. 1-8", 4, 2);
            JPanel pnl2 = insertTab(9, "Dynamic Proc. 9-16", 4, 2);
            btnStartAlm18 = new JButton("Dynamics for 1 min");
            btnStartAlm18.setFont(MTBeanConstants.fnt10);
            btnStartAlm18.addActionListener(this);
            btnStartAlm916= new JButton("Dynamics for 1 min");
            btnStartAlm916.setFont(MTBeanConstants.fnt10);
            btnStartAlm916.addActionListener(this);


            dynaPane18 = new JTabbedPane();
            dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            dynaPane18.setFont(MTBeanConstants.fnt10);
            pnl1.add(dynaPane18, new MTGridLayoutConstraint(0,0, 3,2));
            dynaPane18.addChangeListener(this);
            pnls18 = new JPanel[8];
            for(int i = 0; i < pnls18.length; i++) {
                pnls18 [i] = createTab(dynaPane18, CH_FIX_DLY[i], 36, 6);
                fillDynaPanel(i, pnls18 [i]);
            }

            pnls18[0].add(audioPresicion1,
                                    new MTGridLayoutConstraint(0,4, 15, 2));
            pnls18[0].add(btnStartAlm18,
                    new MTGridLayoutConstraint(34,2,2,2));

            dynaPane916 = new JTabbedPane();
            dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            dynaPane916.setFont(MTBeanConstants.fnt10);
            pnl2.add(dynaPane916, new MTGridLayoutConstraint(0,0, 3,2));
            dynaPane916.addChangeListener(this);
            pnls916 = new JPanel[8];
            for(int i = 0; i < 8; i++) {
                int x = 8 + i;
                pnls916[i] = createTab(dynaPane916, CH_FIX_DLY[x], 36, 6);
                fillDynaPanel(x, pnls916 [i]);
            }
            pnls916[0].add(audioPresicion2,
                                    new MTGridLayoutConstraint(0,4, 15, 2));
            pnls916[0].add(btnStartAlm916,
                        new MTGridLayoutConstraint(34,2,2,2));


            pnl1.add(dynaAlmDisplay1,
                    new MTGridLayoutConstraint(3,0,1,1));
            pnl2.add(dynaAlmDisplay2,
            	    new MTGridLayoutConstraint(3,0,1,1));
            pnl1.add(dynaRalmDisplay1,
                    new MTGridLayoutConstraint(3,1,1,1));
            pnl2.add(dynaRalmDisplay2,
            	    new MTGridLayoutConstraint(3,1,1,1));

            }
        catch(Exception ex) {
            log.error("setupDynaProcPanel", ex);
        }
    }

    private void fillDynaPanel(int ch, JPanel pnl) throws Exception {
        MTComboBox cmb;
        MTCheckBox chk;
        MTSliderH sldr;
        JPanel pnlCompressor, pnlExp;

        cmb = (MTComboBox)insertItem(pnl,
                    IC_StringKeys.AUD_DYN_PROC_MODE[ch],
                    IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch],
                    0,0, 3,2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 4);

        chk = (MTCheckBox)insertItem(pnl,
                    IC_StringKeys.AUD_DYN_PROC_BYPASS[ch],
                    IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch],
                    0,2, 3,2, 2);
        chk.setFramed(false);

        sldr = (MTSliderH)insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch],
                                        IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch],
                                3,0,6,4,5);
        sldr.showNominal(false);
        sldr = (MTSliderH)insertItem(pnl,
                    IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch],
                    IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch],
                    9,0,6,4,5);
        sldr.showNominal(false);

        pnlCompressor = createGroupPane(pnl, "Compressor", 15, 10, 
                15, 0, 11, 6);
        cmb = (MTComboBox)insertItem(pnlCompressor,
                    IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch],
                    IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch],
                    0,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        cmb = (MTComboBox)insertItem(pnlCompressor,
                    IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch],
                    IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch],
                    0,5,6,4,7);
        cmb.setFramed(false);
        cmb = (MTComboBox)insertItem(pnlCompressor,
                    IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch],
                    IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch],
                    8,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        sldr = (MTSliderH)insertItem(pnlCompressor,
                        IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch],
                        IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch],
                        6,4,9,6,5);
        sldr.showNominal(false);


        pnlExp = createGroupPane(pnl, "Expander", 9, 10, 
                26, 0, 8, 6);
        cmb = (MTComboBox)insertItem(pnlExp,
                    IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch],
                    IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch],
                    2,0,6,4,7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        sldr = (MTSliderH)insertItem(pnlExp,
                        IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch],
                        IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch],
                        0,4,9,6,5);
        sldr.showNominal(false);

    }

    /**
     * One AudioCompressorLimiter and one start button are shared by all eight channel tabs of a
     * pane. They are re-added to the selected tab, and adding moves them out of the previous tab.
     */
    public void stateChanged(ChangeEvent ce) {
        if(dynaPane18 == null || dynaPane916 == null || allDataInProgress) return;
        if(ce.getSource() == dynaPane18) {
            JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
            // Adding the first tab during setup fires this listener while the pnls array entries
            // are still null.
            if(pnl == null) return;
            pnl.add(audioPresicion1,
                                    new MTGridLayoutConstraint(0,4, 15, 2));
            refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
            pnl.add(btnStartAlm18, new MTGridLayoutConstraint(34,2,2,2));
        }
        else if(ce.getSource() == dynaPane916) {
            JPanel pnl = pnls916[dynaPane916.getSelectedIndex()];
            if(pnl == null) return;
            pnl.add(audioPresicion2,
                                    new MTGridLayoutConstraint(0,4, 15, 2));
            // The 9-16 pane holds channels 8..15, so the tab index is offset by 8.
            refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
            pnl.add(btnStartAlm916,
                new MTGridLayoutConstraint(34,2,2,2));
        }
    }

    private void refreshAP(AudioCompressorLimiter ap, int idx) {
        int tmpBypass = getParameter(
               IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
        int tmpGain = getParameter(
               IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
        int tmpLimiter = getParameter(
               IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
        int tmpCompRatio = getParameter(
               IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
        int tmpCompThreshold = getParameter(
               IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
        int tmpExpRatio = getParameter(
               IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
        int tmpExpThreshold = getParameter(
               IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD  [idx]);


        // -1 means the parameter was missing or unreadable. Only the expander ratio is tested
        // before the rest are used as table indexes.
        if(tmpExpRatio == -1) return;
        ap.setBypass(tmpBypass == 1);
        ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
        // The thresholds are stored as offsets from their minimum. For example, compressor
        // threshold 40 shows -20, and expander threshold 0 shows -80.
        ap.setExpanderValue(-80 + tmpExpThreshold);
        ap.setCompressorValue( -60 + tmpCompThreshold);
        ap.setCompressorRatio( COMP_RATIOS[tmpCompRatio]);
        ap.setLimiterValue(-20 + tmpLimiter);
        ap.setGainValue(tmpGain);

        ap.repaint();
    }
    /**
     * Returns -1 when the parameter is absent, is not an Integer, or the proxy throws. That -1
     * cannot be told apart from a stored value of -1.
     */
    private int getParameter(String key) {
        try  {
            MTParameter p = (MTParameter)proxy.getParameter(
                     key);
            if( p== null) return -1;
            else {
                Integer val = (Integer)p.getValue();
                return val.intValue();
            }
        }
        catch(Exception ex){return -1;}
    }
}
