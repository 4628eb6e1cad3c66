package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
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
import javax.swing.event.ChangeListener;

public class DAP1781_80_2
                      extends MultiMenuCollapsablePanel
                      implements DAP1781_0080Interface,AudioScaleControlParent,
                      ActionListener, TextField2.Listener, ChangeListener,
                      OptionPanelListener, CustomizedTextProvider {

    /**
     * The index matches the radio value: 0 is OFF and 1 is RALM.
     */
    private static String[] ALM_PLAYER_TXT = new String[] {"OFF", "RALM"};
    private static final Color[] PCM_COLOR;
    private static final String[] PCM_STR;
    JLabel tabName;

    AudioScaleControl asc;
    AlmPlayer[] vuMeters;
    CustomizedRadio[] mmAlmRadio;
    int[] mmAlmDisplay;
    JButton[] btnReset;
    int[] meterStatus;

    JButton btnProfiles;
    ProfileTransferPanel profiler;
    ProfileTransferPanel profiler_meta;

    MJLabel[] lblPcm;
    MJLabel[] lblPcmOut;
    MJLabel[] lblPcmOut_c;

    private DynamicALMDisplay dynaAlmDisplay1;
    private DynamicALMDisplay dynaAlmDisplay2;
    private DynamicRALMDisplay dynaRalmDisplay1;
    private DynamicRALMDisplay dynaRalmDisplay2;
    private JButton btnStartAlm18;
    private JButton btnStartAlm916;

    private JTabbedPane upDnMixPane;
    private SelectionListenerImpl selListener;
    private JPanel pnlDy;
    private JTabbedPane paneDolby;
    private JPanel panelDolbyDecoder;
    private JPanel panelDolbyEncoderE;
    private JPanel panelDolbyEncoderD;

    private int[] pcmStatus;

     JButton btnProfilesMeta;
     private JButton btnFactory;

     private JButton btnLoadMDPreset;
     private JButton btnSaveMDPreset;
     private JButton btnSaveInMDPreset;

     private JButton[] btnAutoDelay;

     private JButton btnLoudnessReset;
     private JButton loudnessAccept; 

     private JButton btnLM100Reset;
     private JButton btnLM100Adress;



    class ProfileOwnerMeta implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler_meta = null;
        }
        
        /**
         * Once the window has closed, data is never reported as equal.
         */
        public boolean isEquals(Object outgoingData, Object incomingData) {
            if(profiler_meta == null) {
                return false;
            }
            
            return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
        }

    }

    class ProfileOwner implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler = null;
        }

        public boolean isEquals(Object outgoingData, Object incomingData) {
            if(profiler == null) {
                return false;
            }

            return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
        }
    }

    protected void tabSelected(Toggle t) {
        tabName.setText(t.getText());
    }

    private void setupALM() {

        JPanel pnlALM = insertTab(11,"RALM",12,4);
        // In solo mode the RALM tab still gets built but cannot be selected.
        if(isSolo) {
            pnlTabs[11].setEnabled(false);
        }

        // -1 marks each meter as not yet reported, which processAudio skips.
        meterStatus = new int[] {-1, -1, -1, -1};

        mmAlmDisplay = new int[] {-1, -1, -1, -1};
        mmAlmRadio = new CustomizedRadio[4];
        btnReset = new JButton[4];

        JPanel pnlMeters = new JPanel();
        pnlMeters.setLayout(new GridLayout(1, 4) );
        pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0,0,7,4));
        vuMeters = new AlmPlayer[4];

        vuMeters[0] = new AlmPlayer("UAP1781_1");
        vuMeters[0].setPlayerSize(90, 260);
        vuMeters[0].setHorizontalRendererAlignment(0);
        pnlMeters.add(vuMeters[0]);

        for(int i=1; i<vuMeters.length; i++) {
            // The other meters share the first meter's audio scale, so the AudioScaleControl built
            // on it affects all four.
            vuMeters[i] = new AlmPlayer("UAP1781_"+i, vuMeters[0].getAudioScale());
            vuMeters[i].setPlayerSize(90, 260);
            vuMeters[i].setHorizontalRendererAlignment(0);
            pnlMeters.add(vuMeters[i]);
        }

        String[] channels = new String[] {"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8"};

        JPanel pnlClient = new JPanel();
        pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setFont(MTBeanConstants.fnt10);
        pnlClient.add(tabbedPane);

        JPanel pnlActivation = new JPanel();
        tabbedPane.addTab("RALM Connections", pnlActivation);
        pnlActivation.setLayout(new MTGridLayout(1, 4));
        for(int i=0; i<vuMeters.length; i++) {
            mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][] {{0, 0},{1, 0}});
            String[] lbls = new String[] {"OFF", "RALM"};
            boolean[] stats = new boolean[] {true, true};
            mmAlmRadio[i].updateGui(lbls, stats, true);
            // Every channel starts on OFF (value 0).
            mmAlmRadio[i].updateValue(new int[]{0});
            mmAlmRadio[i].addSelectionListener(selListener);

            btnReset[i] = new JButton("Reset counter");
            btnReset[i].setMargin(new Insets(0, 0, 0, 0));
            btnReset[i].setFont(MTBeanConstants.fnt10);
            btnReset[i].addActionListener(this);
            mmAlmRadio[i].getInsidePanel().add(btnReset[i],
                    new MTGridLayoutConstraint(3,
                            0,1,1));
            pnlActivation.add(mmAlmRadio[i],new MTGridLayoutConstraint(0,i,1,1));
        }

        asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this);
        tabbedPane.addTab("Meter Balistics Config", asc);

        pnlALM.add(pnlClient,new MTGridLayoutConstraint(7,0,3,4));

        JPanel pnlCardControl = createGroupPane(pnlALM,
                "RALM Remote Control",
                2,4,10,0,2,4);
        // If one insertItem fails, the items after it are not added; the failure is only logged.
        try {
            MTCheckBox ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_1", "aMeter_E_1_INFO",0,0,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_2", "aMeter_E_2_INFO",0,1,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_3", "aMeter_E_3_INFO",0,2,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_4", "aMeter_E_4_INFO",0,3,1,1,2);
            ch.setFramed(false);
            MTComboBox cmb = ((MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO",1,0,1,2,7));
            cmb.setFramed(false);
            cmb.setUseInset(false);
        } catch(Exception e) {
            log.error("setupALM", e);
        }
    }

    public void refreshScale() {
        for(int i=0; i<vuMeters.length; i++) {
            vuMeters[i].refreshScale();
        }
    }

    public void setAudioScaleIndex(int scaleIdx) {
        for(int i=0; i<vuMeters.length; i++) {
            vuMeters[i].setAudioScaleIndex(scaleIdx);
        }
    }

    /**
     * -1 means no status has been received yet, so nothing changes. Values other than -1, 0 or 1
     * are also ignored.
     */
    private void processAudio(int idx) {
        if(meterStatus[idx] == -1) {
            return;
        }
        // Status 0 forces the selection back to OFF and stops the meter before the RALM choice is
        // disabled.
        if(meterStatus[idx] == 0) {
            mmAlmDisplay[idx] = 0;
            processAlmMMClick(idx);
            refreshAlmMMRadio(idx);
        }
        else if(meterStatus[idx] == 1) {
            refreshAlmMMRadio(idx);
        }
    }

    /**
     * OFF is always selectable; RALM is selectable only while the meter status is non-zero.
     */
    private void refreshAlmMMRadio(int idx) {
        boolean[] b = new boolean[] {true, meterStatus[idx]!=0};
        mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
    }

    /**
     * The radio is updated for any value, but only 0 stops the meter and only 1 starts it.
     */
    private void processAlmMMClick(int i) {
        mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});
        if(mmAlmDisplay[i] == 0) {
            vuMeters[i].stop();
        }
        else if(mmAlmDisplay[i] == 1) {
            vuMeters[i].start();
        }
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == btnProfiles) {
            showProfile();
        }
        else if (e.getSource() == btnProfilesMeta) {
            showProfileMeta();
        }
        else if(e.getSource() == btnStartAlm18 || e.getSource() == btnStartAlm916) {
            try {
                setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
            } catch(Exception ex) {
            }
        }
        else if(e.getSource() == btnFactory) {
            loadFactory();
        }
        else {
            int idx = -1;

            // Assumes btnAutoDelay holds at least 8 buttons whenever it is non-null.
            if(btnAutoDelay != null) {
                for (int i = 0; i < 8; i++) {
                    if (e.getSource() == btnAutoDelay[i]) {
                        idx = i;

                    }
                }
                if (idx != -1) {
                    setAutoAdjust(idx);
                    return;
                }
            }

            if (e.getSource() == btnLoadMDPreset) {
                loadMDPreset();
                return;
            }
            else if (e.getSource() == btnSaveMDPreset) {
                saveMDPreset();
                return;
            }
            else if (e.getSource() == btnSaveInMDPreset) {
                saveInMDPreset();
                return;
            }
            if (e.getSource() == btnLoudnessReset) {
                loudnessReset();
                return;
            }
            else if (e.getSource() == loudnessAccept) {
                loudnessAccept();
                return;
            }
            
            if (e.getSource() == btnLM100Reset) {
                lm100Reset();
                return;
            }
            else if (e.getSource() == btnLM100Adress) {
                sendlm100Address();
                return;
            }
            

            // Reset buttons are checked last. A click from any unmatched source ends here without
            // effect.
            idx = -1;
            for(int i=0; i<vuMeters.length; i++) {
                if(e.getSource() == btnReset[i]) {
                    idx = i;
                }
            }
            if(idx == -1) return;
            vuMeters[idx].resetCounter();
        }
    }

    protected String getCardName() {
        return "DAP1781";
    }

    private void showProfile() {
        // Only one profile window exists at a time. ProfileOwner clears the field on close, so the
        // next click opens a new one.
        if(profiler == null) {

            try {
                MTFirmwareData fw = (MTFirmwareData)super.proxy.getParameter(new MTFirmwareData(100));
                // Without firmware data no window is created and the field stays null, so the next
                // click tries again.
                if(fw != null) {
                    profiler = new ProfileTransferPanel(super.proxy, getCardName(), true, new ProfileOwner(), fw);
                    // The profile ids and labels are parallel arrays and must stay in the same
                    // order and length.
                    profiler.setProfilesList(new Integer[] {MTProfileData.ALL_PROFILE, MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
                            MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE}
                                        ,
                                        new String[] {"ALL", "Current", "User1", "User2", "User3", "User4", "User5"});

                    profiler.setVisible(true);
                    profiler.setResizable(false);
                    profiler.setCompare(false);
                    profiler.pack();
                }

            } catch(Exception e) {
                log.error("showProfile", e);
            }
        }
    }

    private void showProfileMeta() {
        if(profiler_meta == null) {

            try {
                MTFirmwareData fw = (MTFirmwareData)super.proxy.getParameter(new MTFirmwareData(100));
                if(fw != null) {
                    profiler_meta = new ProfileTransferPanel(super.proxy, getCardName(), true, new ProfileOwnerMeta(), fw);
                    profiler_meta.setProfilesList(new Integer[] {
                                                                 GENERATOR_PROFILE_META,
                                                                 USER1_PROFILE_META,
                                                                 USER2_PROFILE_META,
                                                                 USER3_PROFILE_META,
                                                                 USER4_PROFILE_META,
                                                                 USER5_PROFILE_META,
                                                                 USER6_PROFILE_META,
                                                                 USER7_PROFILE_META,
                                                                 USER8_PROFILE_META,
                                                                 USER9_PROFILE_META,
                                                                 USER10_PROFILE_META}
                                        ,
                                        new String[] {"Generator", "User1", "User2", "User3", "User4", "User5", "User6", "User7", "User8", "User9", "User10"});

                    // This window also allows the destination to be changed, unlike the card
                    // profile window.
                    profiler_meta.setTitle("Metadata Profile Copy for Card [" +getCardName() + "]");
                    profiler_meta.setVisible(true);
                    profiler_meta.setResizable(false);
                    profiler_meta.setCompare(false);
                    profiler_meta.setChangeDestinationAllowed(true);
                    profiler_meta.pack();
                }

            } catch(Exception e) {
                log.error("showProfileMeta", e);
            }
        }
    }

    protected void processPcmStatus() {
        for(int i=0; i<lblPcm.length; i++) {
            // Values outside 0..4 leave the label as it was. PCM_STR and PCM_COLOR need at least 5
            // entries, and pcmStatus must be at least as long as lblPcm.
            if(pcmStatus[i] >= 0 && pcmStatus[i] <= 4) {
                lblPcm[i].setText(PCM_STR[pcmStatus[i]]);
                lblPcm[i].setBackground(PCM_COLOR[pcmStatus[i]]);
            }
        }
        // Runs after every status refresh, even when no label changed.
        this.processDelbyDelayValues();
    }
    
    protected void processPcmOutStatus(int[] val) {
        for(int i=0; i<lblPcmOut.length; i++) {
            // val must be at least as long as lblPcmOut, and lblPcmOut_c needs the same length
            // since both are written with the same index.
            if(val[i] >= 0 && val[i] <= 4) {
                lblPcmOut[i].setText(PCM_STR[val[i]]);
                lblPcmOut[i].setBackground(PCM_COLOR[val[i]]);
                lblPcmOut_c[i].setText(PCM_STR[val[i]]);
                lblPcmOut_c[i].setBackground(PCM_COLOR[val[i]]);
            }
        }
    }

    /**
     * Expects exactly 36 bytes (4 meters × 5 bytes, then 16 bytes); any other length is silently
     * ignored and no display is updated.
     */
    private void refreshMeter(byte[] d) {
        int numOfActiveAlm = 4;

        if(d.length != ((numOfActiveAlm * 5) + 16)) return;

        // The trailing 16 bytes start at offset 20: the first 8 go to the first ALM display and
        // the last 8 to the second.
        byte[] b = new byte[16];
        System.arraycopy(d, numOfActiveAlm * 5, b, 0, 16);
        byte[] d1 = new byte[8];
        System.arraycopy(b, 0, d1, 0, 8);
        byte[] d2 = new byte[8];
        System.arraycopy(b, 8, d2, 0, 8);

        dynaAlmDisplay1.setData(d1);
        dynaAlmDisplay2.setData(d2);

        if(numOfActiveAlm > 0){
            // Each meter becomes one 9-byte message. For meter 2, for example, it reads d[10..14],
            // and contents[2][5] = d[12] while contents[2][6] = d[11].
            byte[][] contents = new byte[numOfActiveAlm][9];

            int msgIdx = 0;
            for(int i=0; i<numOfActiveAlm; i++) {
                // fixed four-byte header, then the five meter bytes with the 2nd and 3rd swapped
                contents[i][0] = (byte)0x89;
                contents[i][1] = (byte)0x01;
                contents[i][2] = (byte)0x98;
                contents[i][3] = (byte)0x00;
                contents[i][4] = d[msgIdx];
                contents[i][5] = d[msgIdx+2];
                contents[i][6] = d[msgIdx+1];
                contents[i][7] = d[msgIdx+3];
                contents[i][8] = d[msgIdx+4];
                msgIdx += 5;
            }

            // Both RALM displays receive the same contents array, not separate copies.
            dynaRalmDisplay1.setData(contents);
            dynaRalmDisplay2.setData(contents);
        }
    }

    private void processDynamicAlmEnabled(int en) {
        // The start buttons are usable only while dynamic ALM is off (0). All four displays are
        // reset to idle for any value.
        btnStartAlm18.setEnabled(en == 0);
        btnStartAlm916.setEnabled(en == 0);
        dynaAlmDisplay1.setIdle();
        dynaAlmDisplay2.setIdle();
        dynaRalmDisplay1.setIdle();
        dynaRalmDisplay2.setIdle();
    }

    private void processUpDnMode(int mode) {
        // Tab 0 is never touched. Mode 1 enables only tab 1, mode 2 only tab 2, and any other mode
        // disables both.
        upDnMixPane.setEnabledAt(1, mode == 1);
        upDnMixPane.setEnabledAt(2, mode == 2);
    }

    protected void setupDolbyPanel() throws Exception {
        pnlDy = insertTab(2, "Dolby", 1, 1);

        buildDolbyDecoder();
    }

    private void buildDolbyDecoder() throws Exception {
        paneDolby = new JTabbedPane();
        paneDolby.setFont(MTBeanConstants.fnt10);
        pnlDy.add(paneDolby, new MTGridLayoutConstraint(0,0,1,1));


        // The order of creation fixes the tab indexes: decoder 0, Dolby-E 1, Dolby Digital 2.
        panelDolbyDecoder = createTab(paneDolby, "Dolby Decoder", 1, 1);
        panelDolbyEncoderE = createTab(paneDolby, "Dolby-E Encoder", 1, 1);
        panelDolbyEncoderD = createTab(paneDolby, "Dolby Digital Encoder", 1, 1);

        setupDolbyDecoderTab(panelDolbyDecoder);
        setupDolbyEncoderETab(panelDolbyEncoderE);
        setupDolbyEncoderDTab(panelDolbyEncoderD);
    }

};
