package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

/**
 * iControl Project<br>
 * AudioEmbedder control panel
 * 
 */

public class DAP1781_80_2 extends MultiMenuCollapsablePanel
        implements
            DAP1781_0080Interface,
            AudioScaleControlParent,
            ActionListener,
            TextField2.Listener,
            ChangeListener,
            OptionPanelListener, CustomizedTextProvider
{
    /** constants for pair channel configuration */

    public static final String CH_PAIRS[]={"CH 1-4","CH 5-8","CH 9-12","CH 13-16"};
    public static final String CH_PAIRS2[]={"CH 1-2","CH 3-4","CH 5-6","CH 7-8",
                                             "CH 9-10","CH 11-12","CH 13-14","CH 15-16"};
    /**
     * Indexed by zero based channel: index 0 gives "CH 1".
     */
    public static final String CH_FIX_DLY[]={"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7","CH 8","CH 9","CH 10",
                                                        "CH 11","CH 12","CH 13","CH 14","CH 15","CH 16"};

    /** AUDIO INPUT Labels */
    MJLabel lblPcm[];
    /** AUDIO OUTPUT Labels */
    MJLabel lblPcmOut[];
    /** AUDIO OUTPUT Labels for the mix panels */
    MJLabel lblPcmOut_c[];
    /** Metal UI for labels */
    MMetalLabelUI lblUI;
    /** Selection Listener for mode changer */
    private SelectionListenerImpl selListener;
    /** Tabs */
    private JPanel audioProcTabs[];
    /** Pane for input selection tabs */
    private JTabbedPane audioProcPane;
    /** Input selection panel */
    private JPanel pnConfigAudio;
    /** Mode selector */
    private CustomizedRadio modeRadio;
    /** Selector for A/B input */
    private ToggleGroup tglSwitch;
    /** Slider for Voice Over */
    private MTSliderH sldrVoiceOverAtten;
    /** fade A/B time */
    private MTSliderH sldrFadeTime;
    /** XFade partners */
    private MTComboBox[] cmbSRCModeAES;
    /** Level panels, one per channel group */
    JPanel [] pnlAudioLevels;
    MTAES [] aes;
    /** Audio output pane */
    JTabbedPane audioOutPane;
    /** Audio tabs */
    JPanel [] audioOutTabs;

    /** private class used to customize PCM labels */
    class MJLabel extends JLabel
    {
        AttributedString chNumber;
        MJLabel(String lbl, String ch)
        {
            super(lbl);
            setForeground(Color.BLACK);
            // The channel number is kept as styled text with the mapText attributes, separate from
            // the label text passed to super.
            chNumber=new AttributedString(ch,mapText);
        }
    }

    /**
     * initialize the panel
     */
    protected void setupPCMPanel()
    {
        /** 0. Create the PCM panel */
        JPanel pnlPcm= insertTab(10, "Audio Type", 30, 4);

        // AUDIO INPUT
        lblPcm=new MJLabel[16+56];

        /* 8  CARD PCM */
        JPanel pcmPanel_Input=createGroupPane(pnlPcm,"Card Input Channels", 10, 81, 0, 0,3,4);
        // idxPcm keeps counting across all five groups so each label gets its own slot. The 8 card
        // labels plus four groups of 16 fill exactly the 16+56=72 entries of lblPcm.
        int idxPcm = 0;

        // Rows step by 10 from 1, so index 3 lands on row 31 and index 7 on row 71. Splitting the
        // work into two loops does not change placement.
        for(int i=0; i<4; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_Input.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=4; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_Input.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }

        /* 16  EXT PCM */
        JPanel pcmPanel_InputExt=createGroupPane(pnlPcm,"Input Channels ( Ext ) - ABUS In", 20, 81, 3, 0,5,4);
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_InputExt.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        // The second column at x 11 restarts the rows at 1 and numbers its labels 9 to 16 through
        // i+8.
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i+8);
            pcmPanel_InputExt.add(lblPcm[idxPcm],new MTGridLayoutConstraint( 11,i*10+1,8,9));
            idxPcm++;
        }

        /* 16  V PCM */
        JPanel pcmPanel_V=createGroupPane(pnlPcm,"Embedded Channels ( Video )", 20, 81, 8, 0,5,4);
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i+8);
            pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
            idxPcm++;
        }

        /* 16  A1 PCM */
        JPanel pcmPanel_A1=createGroupPane(pnlPcm,"ABUS Channels ( Slave1 )", 20, 81, 13, 0,5,4);
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i+8);
            pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
            idxPcm++;
        }

        /* 16  A2 PCM */
        JPanel pcmPanel_A2=createGroupPane(pnlPcm,"ABUS Channels ( Slave2 )", 20, 81, 18, 0,5,4);
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i+8);
            pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
            idxPcm++;
        }

        // AUDIO OUTPUT
        /* CARD OUT */
        JPanel pcmPanel_Out=createGroupPane(pnlPcm,"Card Output Channels",                              10,81, 23, 0,3,4);
        lblPcmOut=new MJLabel[8];

        for(int i=0; i<4; ++i)
        {
            lblPcmOut[i]=createMJLabel(i);
            pcmPanel_Out.add(lblPcmOut[i],new MTGridLayoutConstraint(1,i*10+1,8,9));
        }
        for(int i=4; i<8; ++i)
        {
            lblPcmOut[i]=createMJLabel(i);
            pcmPanel_Out.add(lblPcmOut[i],new MTGridLayoutConstraint(1,i*10+1,8,9));
        }
    }

    /**
	 * @param i - zero based channel index
	 * @return a "PCM" label for the channel
	 */
	private MJLabel createMJLabel(int i)
	{
		// The visible text is always "PCM". The one based channel number is kept in chNumber, so
		// index 0 gives "1".
		MJLabel lbl=new MJLabel("PCM",String.valueOf(i+1));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setOpaque(true);
		lbl.setUI(lblUI);
		return lbl;
	}
    
    
    /** Adds the Audio Alarm control on the tabs panel */
    protected void addAlarmPanel()
    {
        addAlarmControl(tabsPanel, 13, 0, 1, 1, "UAP1783_70");
    }      


    /**
     * Builds the audio processing tab: signal presence, per channel group
     * levels, fixed delay and config tabs, and the input selection.
     */
    private void setupAudioProcPanel()
    {
    	/** 0. Create the Audio Proc panel */
        final JPanel pnl= insertTab(0, "Audio Processing", 10, 4);

        /** 1. Create the internal pane for the Inputs - groups of 4 inputs*/
        audioProcPane=new JTabbedPane();
        audioProcPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioProcPane, new MTGridLayoutConstraint(1,0,9,4));
        // Four tabs, one per entry of CH_PAIRS, each covering four channels.
        audioProcTabs=new JPanel[4];

        /** 2. Create the audio channels status display */
        MTAESDetected chDet=(MTAESDetected) insertAESDetected(pnl,
                                               AUDIO_CH_STATUS,AUDIO_CH_STATUS_INFO,
                                               "Signal Presence",
                                               0,0,1,4);
        chDet.setShowToolTip(true);
        // Every bean of the detector is cast to MTColorBoxStatus. Any other type in the table
        // would throw ClassCastException and stop the tab from being built.
        Hashtable table=chDet.getBeans();
        Iterator it=table.values().iterator();
        while(it.hasNext())
        {
        	MTColorBoxStatus st=(MTColorBoxStatus)it.next();
        	st.useDefaultColors();
        }
        
        /** 2. Create 4 groups of input channels */
        pnlAudioLevels = new JPanel[4];
        cmbSRCModeAES = new MTComboBox[4];
        // Two AES controls per four channel group, so the 4 groups need 8.
        aes = new MTAES[8];
        // The array itself is registered while still empty. fillAudioLevelPanel fills its slots in
        // the loop below, and those writes show through the same reference.
        components.add(aes);

        for(int i=0; i<4; ++i)
        {
            /** create tab for input */
            audioProcTabs[i]= createTab(audioProcPane,
                                        CH_PAIRS[i],
                                        1,1);
            JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
            audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0,0,1,1));                                        

            // Only the Levels panel of each group is kept in a field. The delay and config panels
            // are reached only through their tabs.
            pnlAudioLevels[i]= createTab(tabPane, "Levels",8,4);
            JPanel pnlAudioDelay= createTab(tabPane, "Fixed Delay", 8,4);
            JPanel pnlAudioConfig= createTab(tabPane, "Config", 8,4);

            fillAudioLevelPanel(pnlAudioLevels[i],i);
            fillAudioDelayPanel(pnlAudioDelay, i);
            fillAudioConfigPanel(pnlAudioConfig, i);
        }

        /** 3. Create the CONFIG tab */
        try
        {
            /* Select the Input for Audio Proc */
            pnConfigAudio=createTab(audioProcPane,
                                 "Config",
                                 15,10);
            // Add the combo box
            MTComboBox cmb=(MTComboBox) insertItem(pnConfigAudio, "aBusInCfg","aBusInCfg_INFO",
                                                  1,2,2,6,7);
            cmb.setTitle("Audio Proc Input Selection");
            cmb.setCellsForComponents(2,3);
            cmb.setUseInset(true);
        }
        catch(Exception e)
        {
        }        
        /** 4. Create the G band */
        createGBand();
    }

    /**
     * Builds the audio output tab: one mix tab per channel pair group
     * and the Auto-Mix tab.
     */
    private void setupAudioOutputPanel() throws Exception
    {
    	final JPanel pnl = insertTab(1, "Audio Output",1,1);

        audioOutPane=new JTabbedPane();
        audioOutPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioOutPane, new MTGridLayoutConstraint(0,0,1,1));
        audioOutTabs=new JPanel[4];
        
        /** 2. Create four tabs for the mixers */
        for(int i=0; i<4 ; ++i)
        {
            // Only the first four titles of CH_PAIRS2 are used, "CH 1-2" to "CH 7-8", matching the
            // four setupMixPanel calls below.
            audioOutTabs[i]=createTab(audioOutPane, CH_PAIRS2[i], 21,1);
        }
        
        /** create the output channel labels */
        lblPcmOut_c=new MJLabel[8];
        for(int i=0; i<8; ++i)
        {
            lblPcmOut_c[i]=createMJLabel(i);
        }

        // ch1 and ch2 are zero based output channels, so tab 0 shows "CH 1" and "CH 2" from
        // CH_FIX_DLY. Only output channels 0 to 7 get a mix, matching the 8 entries of
        // lblPcmOut_c.
        setupMixPanel(audioOutTabs[0],0,1);
        setupMixPanel(audioOutTabs[1],2,3);
        setupMixPanel(audioOutTabs[2],4,5);
        setupMixPanel(audioOutTabs[3],6,7);

        JPanel autoMix=createTab(audioOutPane,
                "Auto-Mix",
                40,20);

        setupAutoMixPanel(autoMix);
    }
    
    
    /**
     * setup that contain the auto-mix controls
     * 
     * @param pnl - panel to contain mix controls
     * @throws Exception 
     */
    private void setupAutoMixPanel(final JPanel pnl) throws Exception
    {
        final JPanel pnlMode = createGroupPane(pnl,"Mode", 7, 4, 4,1,22,6);
        modeRadio=new CustomizedRadio(20,
                                      5,
                                      new int[][]
                                {{2,2,2,3},{6,2,2,3},{15,2,2,3}});
        String lbls[]={"X Fade","V Fade","<html>Voice<br>Over</html"};
        boolean stats[]={true,true,true};
        modeRadio.updateGui(lbls,stats,true);
        // Starts with value 0, the position of "X Fade" in lbls.
        modeRadio.updateValue(new int[]{0});
        // selListener is registered as it stands, so it must already be assigned when this runs.
        // The A/B toggle below shares the same listener.
        modeRadio.addSelectionListener(selListener);

        // Images shown above the mode buttons
        ImageIcon imgXFade=new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/XFade.gif"));
        ImageIcon imgVFade=new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/VFade.gif"));
        ImageIcon imgVoiceOver=new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/VoiceOver.gif"));

        JLabel l1=new JLabel(imgXFade);
        JLabel l2=new JLabel(imgVFade);
        JLabel l3=new JLabel(imgVoiceOver);

        // The image x positions 2, 6 and 15 match the button columns given to modeRadio, with the
        // images in rows 0-1 above the buttons in row 2.
        modeRadio.getInsidePanel().add(l1, new MTGridLayoutConstraint(2,0,2,2));
        modeRadio.getInsidePanel().add(l2, new MTGridLayoutConstraint(6,0,2,2));
        modeRadio.getInsidePanel().add(l3, new MTGridLayoutConstraint(15,0,2,2));

        pnlMode.add(modeRadio,new MTGridLayoutConstraint(0,0,7,4));

        JPanel pnlTime = createGroupPane(pnl,"Fade", 5, 30, 4,7,10,12);
        sldrFadeTime=(MTSliderH)insertItem(pnlTime, "aOutFadeSpeed","aOutFadeSpeed_INFO",
                1,1,3,28,5);

        final JPanel pnlvoice = createGroupPane(pnl,"Voice Over", 5, 30, 16,7,10,12);
        sldrVoiceOverAtten=(MTSliderH)insertItem(pnlvoice, "aOutFadeAttenuation","aOutFadeAttenuation_INFO",
                1,1,3,28,5);

        final JPanel pnlSelection = createGroupPane(pnl,"Selection", 4, 10, 28,4,8,12);
        tglSwitch=new ToggleGroup(null, 2, false, true);

        tglSwitch.setFont(MTBeanConstants.fnt12);
        final String [] names = new String[]{"A","B"};
        tglSwitch.updateGui(names,null,true);
        tglSwitch.addSelectionListener(selListener);
        pnlSelection.add(tglSwitch,new MTGridLayoutConstraint(1,3,2,4));
    }


    /**
     * setup that contain the mixers to be positioned within a tab each
     *
     * @param pnl - panel to be customized
     */
    private void setupMixPanel(final JPanel pnl, final int ch1, final int ch2) throws Exception
    {
        final JPanel pnlCh1 = createGroupPane(pnl,CH_FIX_DLY[ch1], 16, 8, 0,0,10,1);
        setupMixChannel(pnlCh1,ch1);
        final JPanel pnlCh2 = createGroupPane(pnl,CH_FIX_DLY[ch2], 16, 8, 11,0,10,1);
        setupMixChannel(pnlCh2,ch2);
    }


    /**
     * Construct the UI for one mix
     * @param pnlCh - panel to contain the mix controls
     * @param ch - output channel index
     * @throws Exception
     */
    private void setupMixChannel(JPanel pnlCh, int ch) throws Exception
    {
    	// Every key array here is indexed by ch, which runs from 0 to 7, so each needs at least 8
    	// entries.
    	MTComboBox cmb = (MTComboBox)insertItem(pnlCh,AUD_OP_MODE_KEYS[ch],AUD_OP_MODE_KEYS_I[ch],0,0,4,3,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("Operation Mode");

        cmb=(MTComboBox)insertItem(pnlCh,AUD_LEVEL_SUM_KEYS[ch],AUD_LEVEL_SUM_KEYS_I[ch],0,3,4,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("SUM(A+B) Level");

        // The mute and fade-out selection check boxes sit side by side in row 5, at x 0 and x 2.
        MTCheckBox ch2=(MTCheckBox)insertItem(pnlCh,AUD_MUTE_MIX_KEYS[ch],AUD_MUTE_MIX_KEYS_I[ch],0,5,2,2,2);
        ch2.setFramed(false);
        ch2=(MTCheckBox)insertItem(pnlCh,OUT_FADE_OUT_SEL_CH[ch],OUT_FADE_OUT_SEL_CH_I[ch],2,5,2,2,2);
        ch2.setFramed(false);
        pnlCh.add(lblPcmOut_c[ch],new MTGridLayoutConstraint(1,7,2,1));

        JPanel pnlA = createGroupPane(pnlCh,"Source A", 1, 9, 4,0,6,8);
        cmb = (MTComboBox)insertItem(pnlA,AUD_ABUS_SEL_SRC_A_KEYS[ch],AUD_ABUS_SEL_SRC_A_KEYS_I[ch],0,0,1,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("ABUS Select");
        cmb.setEnableDisableMode();

        cmb=(MTComboBox)insertItem(pnlA,AUD_CH_SEL_SRC_A_KEYS[ch],AUD_CH_SEL_SRC_A_KEYS_I[ch],0,2,1,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("Channel");
        insertItem(pnlA,AUD_LVL_SRC_A_KEYS[ch],AUD_LVL_SRC_A_KEYS_I[ch],0,4,1,5,5);

        JPanel pnlB = createGroupPane(pnlCh,"Source B", 1, 9, 10,0,6,8);
        cmb = (MTComboBox)insertItem(pnlB,AUD_ABUS_SEL_SRC_B_KEYS[ch],AUD_ABUS_SEL_SRC_B_KEYS_I[ch],0,0,1,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("ABUS Select");
        cmb.setEnableDisableMode();

        cmb=(MTComboBox)insertItem(pnlB,AUD_CH_SEL_SRC_B_KEYS[ch],AUD_CH_SEL_SRC_B_KEYS_I[ch],0,2,1,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("Channel");
        insertItem(pnlB,AUD_LVL_SRC_B_KEYS[ch],AUD_LVL_SRC_B_KEYS_I[ch],0,4,1,5,5);
    }

    /**
     * fill audio pair pane
     *
     * @param pnl - panel to contain the level controls
     * @param pair - channel group index
     */
    private void fillAudioLevelPanel(final JPanel pnl, final int pair)
    {
        // Group pair covers the four channels pair*4 to pair*4+3, split over two AES controls.
        // aes[2*pair] takes the first two and aes[2*pair+1] the last two. For pair 1, aes[2] holds
        // channels 4 and 5 (CH 5-6) and aes[3] holds 6 and 7 (CH 7-8).
        aes[pair*2]=(MTAES)insertAES(pnl,
                                 CH_PAIRS2[2*pair],
                                 AUDIO_LVL_KEYS[pair*4],
                                 AUDIO_LVL_KEYS_I[pair*4],
                                 AUDIO_MUTE_KEYS[pair*4],
                                 AUDIO_MUTE_KEYS_I[pair*4],
                                 AUDIO_LVL_KEYS[pair*4+1],
                                 AUDIO_LVL_KEYS_I[pair*4+1],
                                 AUDIO_MUTE_KEYS[pair*4+1],
                                 AUDIO_MUTE_KEYS_I[pair*4+1],
                                 AUDIO_LOCK_KEYS[2*pair],
                                 AUDIO_LOCK_KEYS_I[2*pair],
                                 pair>=2?null:AUDIO_SWAP_KEYS[2*pair],
                                 pair>=2?null:AUDIO_SWAP_KEYS_I[2*pair],
                                 AUD_TESTS_8[2*pair],
                                 AUD_TESTS_8_INFO[2*pair],
                                 0,0,3,4);

        // Phase check boxes go into the layout panel of each slider: slider 0 for the first
        // channel of the pair, slider 1 for the second. A failure is only logged, so the second
        // AES is still built, and a box added before the failure stays registered.
        try
        {
            MTCheckBox chkBox=new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes[pair*2].getSlider(0).getLayoutPanel().add(chkBox);

            chkBox=new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+1]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+1]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes[pair*2].getSlider(1).getLayoutPanel().add(chkBox);
        }
        catch (Exception e)
        {
            log.error("fillAudioLevelPanel", e);
        }
        aes[2*pair+1]=(MTAES)insertAES(pnl,
                                 CH_PAIRS2[2*pair+1],
                                 AUDIO_LVL_KEYS[pair*4+2],
                                 AUDIO_LVL_KEYS_I[pair*4+2],
                                 AUDIO_MUTE_KEYS[pair*4+2],
                                 AUDIO_MUTE_KEYS_I[pair*4+2],
                                 AUDIO_LVL_KEYS[pair*4+3],
                                 AUDIO_LVL_KEYS_I[pair*4+3],
                                 AUDIO_MUTE_KEYS[pair*4+3],
                                 AUDIO_MUTE_KEYS_I[pair*4+3],
                                 AUDIO_LOCK_KEYS[2*pair+1],
                                 AUDIO_LOCK_KEYS_I[2*pair+1],
                                 pair>=2?null:AUDIO_SWAP_KEYS[2*pair+1],
                                 pair>=2?null:AUDIO_SWAP_KEYS_I[2*pair+1],
                                 AUD_TESTS_8[2*pair+1],
                                 AUD_TESTS_8_INFO[2*pair+1],
                                 3,0,3,4);          
        // Same as above for the second pair of the group, channels pair*4+2 and pair*4+3.
        try
        {

            MTCheckBox chkBox=new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+2]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+2]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes[2*pair+1].getSlider(0).getLayoutPanel().add(chkBox);

            chkBox=new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+3]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+3]);
            chkBox.setFramed(false);
            components.add(chkBox); 
            aes[2*pair+1].getSlider(1).getLayoutPanel().add(chkBox);
            
        }
        catch (Exception e)
        {
            log.error("fillAudioLevelPanel", e);
        }
                
    }

    
}
