package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.common.gui.plaf.InsetsTabbedPaneUI;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTParameter;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HCP1801_62 extends MTGenericPanel implements HCP1801_0062Interface, CollapsablelayoutListener,
        GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener,
        AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener, OptionPanelListener {

    static final String[] ZONE_NAME;

    static final Font fntStatus;

    static final BevelBorder brdrLbl;

    static final _LabelUI LABEL_UI;

    private int validVideoFormat;
    int selectedTab;
    MultiZoneDisplay pnlFreezeZones;
    MultiZoneDisplay pnlBlackZones;
    private int serviceVersion;

    /**
     * A display may be fed by one key or by several. Single-value displays are called with a null
     * key.
     */
    interface AlarmDisplay {
        void processCurrentStatus(String key, int value);

        void processLatchStatus(String key, int value);

        void resetLatch();

        int getIntLatch(String key);
    }


    class AlarmPanel extends JPanel implements ProxyProcessorListener, ActionListener {
        GenericProxyProcessor[] proxyProcs = new GenericProxyProcessor[PARAMS_ST.length];
        HashMap proxyProcToModelMap_V = new HashMap();
        HashMap proxyProcToModelMap_A = new HashMap();
        HashMap proxyProcToModelMap_VBI = new HashMap();

        JPanel pnlVideo;
        JPanel pnlAudio;
        JPanel pnlVBI;
        JButton btnResetV;
        JButton btnResetA;
        JButton btnResetAll;

        JButton btnResetV_Latch;
        JButton btnResetA_Latch;
        JButton btnResetAll_Latch;


        SimpleAlarmDisplay ccValidity_AD = new SimpleAlarmDisplay("CC Validity", -1, null);
        SimpleAlarmDisplay ccText_AD = new SimpleAlarmDisplay_CC("Closed Captions", -1, null);
        SimpleAlarmDisplay vitc_AD = new SimpleAlarmDisplay("VITC", -1, null);
        SimpleAlarmDisplay wss_AD = new SimpleAlarmDisplay("WSS", -1, null);
        SimpleAlarmDisplay vli_AD = new SimpleAlarmDisplay("VLI", -1, null);

        SimpleAlarmDisplay afd_AD = new SimpleAlarmDisplay("AFD", -1, null);
        SimpleAlarmDisplay dolby_AD = new SimpleAlarmDisplay("Dolby-E", -1, null);


        SimpleAlarmDisplay[] wst_AD = new SimpleAlarmDisplay[8];
        SimpleAlarmDisplay[] ccs_AD = new SimpleAlarmDisplay[6];
        SimpleAlarmDisplay mdbAlarm;

        JLabel lbl_CC_Validity;
        JLabel lbl_CC_Text;
        JLabel lbl_VITC;
        JLabel lbl_WSS;
        JLabel lbl_VLI;

        JLabel lbl_Dolby;
        JLabel lbl_AFD;

        JLabel[] lbl_WST = new JLabel[8];
        JLabel[] lbl_CCS = new JLabel[6];
        JLabel lbl_MDB;

        /**
         * Adds one audio row of 8 displays, each fed by two consecutive parameters. For
         * startParamIdx 16 this uses parameters 16..31 and fills grid columns 3, 5, ... 17 with
         * AES 1 to 8.
         */
        void addDouble(int startParamIdx, String name, int line) {
            JLabel lbl = new JLabel(name);
            lbl.setUI(LABEL_UI);
            lbl.setFont(fntStatus);

            lbl.setBorder(brdrLbl);
            pnlAudio.add(lbl, new MTGridLayoutConstraint(line, 0, 1, 3));

            int col = 3;
            int idxAlarm = startParamIdx;
            int aes = 1;
            while (idxAlarm < startParamIdx + 16) {
                proxyProcs[idxAlarm] = new GenericProxyProcessor(PARAMS_ST[idxAlarm], this);
                proxyProcs[idxAlarm + 1] = new GenericProxyProcessor(PARAMS_ST[idxAlarm + 1], this);

                DoubleAlarmDisplay display = new DoubleAlarmDisplay(name, aes, PARAMS_ST[idxAlarm], PARAMS_ST[idxAlarm + 1]);

                // Both keys of a pair map to the same display, so an update on either key repaints
                // that display.
                proxyProcToModelMap_A.put(PARAMS_ST[idxAlarm], display);
                proxyProcToModelMap_A.put(PARAMS_ST[idxAlarm + 1], display);

                components.add(proxyProcs[idxAlarm]);
                components.add(proxyProcs[idxAlarm + 1]);

                pnlAudio.add(display, new MTGridLayoutConstraint(line, col, 1, 2));
                col += 2;

                idxAlarm += 2;
                aes++;
            }

        }

        /**
         * Adds one audio row of 8 single-parameter displays, using startParamIdx..startParamIdx+7,
         * in the same columns as addDouble.
         */
        void addSimple(int startParamIdx, String name, int line) {
            JLabel lbl = new JLabel(name);
            lbl.setUI(LABEL_UI);
            lbl.setFont(fntStatus);
            lbl.setBorder(brdrLbl);
            pnlAudio.add(lbl, new MTGridLayoutConstraint(line, 0, 1, 3));

            int col = 3;
            int idxAlarm = startParamIdx;
            int aes = 1;
            while (idxAlarm < startParamIdx + 8) {
                proxyProcs[idxAlarm] = new GenericProxyProcessor(PARAMS_ST[idxAlarm], this);

                SimpleAlarmDisplay display =
                        new SimpleAlarmDisplay(name, aes, PARAMS_ST[idxAlarm]);

                proxyProcToModelMap_A.put(PARAMS_ST[idxAlarm], display);
                components.add(proxyProcs[idxAlarm]);

                pnlAudio.add(display, new MTGridLayoutConstraint(line, col, 1, 2));
                col += 2;

                idxAlarm++;
                aes++;
            }
        }

        /**
         * A video row puts the label over columns 0 to 10 and the display over columns 11 to 13.
         * addVBI uses the same split so the two panels line up.
         */
        void addVideo(int idxAlarm, String name, int line) {
            JLabel lbl = new JLabel(name);
            lbl.setFont(fntStatus);
            lbl.setUI(LABEL_UI);
            lbl.setBorder(brdrLbl);
            pnlVideo.add(lbl, new MTGridLayoutConstraint(line, 0, 1, 11));

            proxyProcs[idxAlarm] = new GenericProxyProcessor(PARAMS_ST[idxAlarm], this);

            SimpleAlarmDisplay display = new SimpleAlarmDisplay(name, PARAMS_ST[idxAlarm]);

            proxyProcToModelMap_V.put(PARAMS_ST[idxAlarm], display);
            components.add(proxyProcs[idxAlarm]);

            pnlVideo.add(display, new MTGridLayoutConstraint(line, 11, 1, 3));
        }


        public void newInfo(String key, Object val) {
        }

        /**
         * Lookup order is audio, then VBI, then video. Only a video alarm also repaints the freeze
         * and black zone displays.
         */
        public void newVal(String key, Object val) {
            AlarmDisplay display;
            boolean callRefreshZones = false;
            display = (AlarmDisplay) proxyProcToModelMap_A.get(key);
            if (display == null) {
                display = (AlarmDisplay) proxyProcToModelMap_VBI.get(key);
                if (display == null) {
                    display = (AlarmDisplay) proxyProcToModelMap_V.get(key);
                    if (display != null) {
                        callRefreshZones = true;
                    }
                }
            }

            if (display != null) {
                display.processCurrentStatus(key, ((Integer) val).intValue());
                ((JComponent) display).repaint();
                if (callRefreshZones) {
                    pnlFreezeZones.repaint();
                    pnlBlackZones.repaint();
                }
            } else if (key.equals("vCCServicePres_ALL")) {
                // This key has no per-key display. It carries one int per CC service display, and
                // there are only six of them, so an array longer than 6 would overrun ccs_AD.
                int[] value = (int[]) val;
                for (int i = 0; i < value.length; i++) {
                    ccs_AD[i].processCurrentStatus(null, value[i]);
                    ccs_AD[i].repaint();
                }
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btnResetV) {
                /* video reset button */
                sendProxyMessage("dReset_Current_V", new Integer(0));
            } else if (e.getSource() == btnResetA) {
                /* audio reset button */
                sendProxyMessage("dReset_Current_A", new Integer(0));
            } else if (e.getSource() == btnResetV_Latch) {
                /* video latch reset button */
                resetLatch_V();
                // Latch resets are local to this client. They clear the displays, then save the
                // new state under this host's key. The current-status resets instead send a
                // message to the service.
                saveLatch();
            } else if (e.getSource() == btnResetA_Latch) {
                /* audio latch reset button */
                resetLatch_A();
                saveLatch();
            } else if (e.getSource() == btnResetAll_Latch) {
                /* both video and audio reset button */
                resetLatch_A();
                resetLatch_V();
                saveLatch();
            } else if (e.getSource() == btnResetAll) {
                sendProxyMessage("dCurrent_Status", new Integer(0));
            }
        }

        private void resetLatch_V() {
            reset(proxyProcToModelMap_V);
            reset(proxyProcToModelMap_VBI);
            // The six CC service displays are in none of the maps, so they have to be cleared here
            // by hand.
            for (int i = 0; i < 6; i++) {
                ccs_AD[i].resetLatch();
            }
            repaint();
        }

        private void resetLatch_A() {
            reset(proxyProcToModelMap_A);
            repaint();
        }

        private void reset(Map map) {
            Iterator it = map.values().iterator();
            while (it.hasNext()) {
                AlarmDisplay display = (AlarmDisplay) it.next();
                display.resetLatch();
            }
        }

        private void refreshVBIStatus() {
            /* remove all active vbi alarms */
            pnlVBI.removeAll();

            switch (validVideoFormat) {
                case 0:
                    addVBI(lbl_CC_Validity, ccValidity_AD, 0, 1);
                    addVBI(lbl_CC_Text, ccText_AD, 1, 1);
                    addVBI(lbl_VLI, vli_AD, 2, 1);
                    addVBI(lbl_VITC, vitc_AD, 3, 1);
                    // The MDB row is added only when its display exists. It always takes the line
                    // after the last row of the layout.
                    if (mdbAlarm != null) {
                        addVBI(lbl_MDB, mdbAlarm, 4, 1);
                    }
                    break;
                case 1:

                    for (int i = 0; i < 8; i++) {
                        addVBI(lbl_WST[i], wst_AD[i], i, 1);
                    }

                    addVBI(lbl_VLI, vli_AD, 8, 1);
                    addVBI(lbl_WSS, wss_AD, 9, 1);
                    addVBI(lbl_VITC, vitc_AD, 10, 1);
                    if (mdbAlarm != null) {
                        addVBI(lbl_MDB, mdbAlarm, 11, 1);
                    }
                    break;
                // Case 2 falls through on purpose, so formats 2 and 3 show the same VBI layout.
                // Any other format leaves the VBI panel empty.
                case 2:

                case 3:
                    addVBI(lbl_CC_Validity, ccValidity_AD, 0, 1);
                    addVBI(lbl_CC_Text, ccText_AD, 1, 1);
                    for (int i = 0; i < 6; i++) {
                        addVBI(lbl_CCS[i], ccs_AD[i], 2 + i, 1);
                    }

                    addVBI(lbl_VITC, vitc_AD, 8, 1);

                    addVBI(lbl_AFD, afd_AD, 9, 1);
                    addVBI(lbl_Dolby, dolby_AD, 10, 1);

                    if (mdbAlarm != null) {
                        addVBI(lbl_MDB, mdbAlarm, 11, 1);
                    }

                    break;

            }


            // Rows were removed and re-added above, so the panel must be laid out again and
            // repainted to show the new set.
            pnlVBI.validate();
            pnlVBI.invalidate();
            pnlVBI.repaint();
        }

        void addVBI(JComponent label, JComponent c, int line, int lines) {
            pnlVBI.add(label, new MTGridLayoutConstraint(line, 0, 1, 11));
            pnlVBI.add(c, new MTGridLayoutConstraint(line, 11, lines, 3));
        }

        void processLatch() {
            try {
                // The latch parameter name ends with this host's address, so each client machine
                // keeps its own latch state on the service.
                String IP = InetAddress.getLocalHost().getHostAddress();

                Object latch = proxy.getParameter("getLatch" + IP);
                if (latch != null) {
                    MTParameter p = (MTParameter) latch;

                    int[] latchVal = (int[]) p.getValue();
                    // Slots 0 to 103 match PARAMS_ST indexes one to one for the audio displays.
                    // Each key must already be registered in proxyProcToModelMap_A, or
                    // latchAlarm_A throws.
                    for (int i = 0; i <= 103; i++) {
                        latchAlarm_A(PARAMS_ST[i], latchVal[i]);
                    }

                    // The latch array is not laid out like PARAMS_ST past audio. Video parameter
                    // 107 is stored in slot 117, parameters 104 to 106 in slots 105 to 107, and
                    // 108 to 115 in the same slots. Slots 104 and 116 are never read. saveLatch
                    // must keep exactly this mapping.
                    latchAlarm_V(PARAMS_ST[107], latchVal[117]);
                    latchAlarm_V(PARAMS_ST[104], latchVal[105]);
                    latchAlarm_V(PARAMS_ST[105], latchVal[106]);
                    latchAlarm_V(PARAMS_ST[106], latchVal[107]);

                    for (int i = 0; i < 4; i++) {
                        latchAlarm_V(PARAMS_ST[108 + i], latchVal[108 + i]);
                        latchAlarm_V(PARAMS_ST[112 + i], latchVal[112 + i]);
                    }

                    // Only a stored value of exactly 1 counts as latched. Any other number loads
                    // as 0.
                    ccValidity_AD.processLatchStatus(null, (latchVal[118] == 1) ? 1 : 0);
                    ccText_AD.processLatchStatus(null, (latchVal[138] == 1) ? 1 : 0);
                    vitc_AD.processLatchStatus(null, (latchVal[119] == 1) ? 1 : 0);
                    wss_AD.processLatchStatus(null, (latchVal[120] == 1) ? 1 : 0);
                    vli_AD.processLatchStatus(null, (latchVal[121] == 1) ? 1 : 0);

                    afd_AD.processLatchStatus(null, (latchVal[136] == 1) ? 1 : 0);
                    dolby_AD.processLatchStatus(null, (latchVal[137] == 1) ? 1 : 0);


                    for (int i = 0; i < 8; i++) {
                        wst_AD[i].processLatchStatus(null, (latchVal[122 + i] == 1) ? 1 : 0);
                    }
                    for (int i = 0; i < 6; i++) {
                        ccs_AD[i].processLatchStatus(null, (latchVal[130 + i] == 1) ? 1 : 0);
                    }
                    // Older services return only 139 slots, so slot 139 (MDB) is read only when
                    // the service sent it.
                    if (latchVal.length > 139) {
                        mdbAlarm.processLatchStatus(null, (latchVal[139] == 1) ? 1 : 0);
                    }
                }
            } catch (Exception e) {
            }
        }

        void saveLatch() {
            try {
                String IP = InetAddress.getLocalHost().getHostAddress();

                int[] allLatchData = null;

                // A service at version 2 or higher expects 140 slots, with the MDB latch in slot
                // 139. Older services get 139 slots and no MDB entry.
                if (serviceVersion >= 2) {
                    allLatchData = new int[140];
                } else {
                    allLatchData = new int[139];
                }

                for (int i = 0; i <= 103; i++) {
                    allLatchData[i] = latchVal_A(PARAMS_ST[i]);
                }

                // Same slot mapping as processLatch: PARAMS_ST[107] goes to slot 117 and
                // PARAMS_ST[104..106] go to slots 105..107. Slots 104 and 116 are left at 0.
                allLatchData[117] = latchVal_V(PARAMS_ST[107]);
                allLatchData[105] = latchVal_V(PARAMS_ST[104]);
                allLatchData[106] = latchVal_V(PARAMS_ST[105]);
                allLatchData[107] = latchVal_V(PARAMS_ST[106]);

                for (int i = 0; i < 4; i++) {
                    allLatchData[108 + i] = latchVal_V(PARAMS_ST[108 + i]);
                    allLatchData[112 + i] = latchVal_V(PARAMS_ST[112 + i]);
                }

                allLatchData[118] = ccValidity_AD.getIntLatch(null);
                allLatchData[138] = ccText_AD.getIntLatch(null);
                allLatchData[119] = vitc_AD.getIntLatch(null);
                allLatchData[120] = wss_AD.getIntLatch(null);
                allLatchData[121] = vli_AD.getIntLatch(null);

                allLatchData[136] = afd_AD.getIntLatch(null);
                allLatchData[137] = dolby_AD.getIntLatch(null);


                for (int i = 0; i < 8; i++) {
                    allLatchData[122 + i] = wst_AD[i].getIntLatch(null);
                }

                for (int i = 0; i < 6; i++) {
                    allLatchData[130 + i] = ccs_AD[i].getIntLatch(null);
                }

                if (serviceVersion >= 2) {
                    allLatchData[139] = mdbAlarm.getIntLatch(null);
                }


                // The whole array is written on every save, so a reset of only audio or only video
                // also rewrites the other side's current latches.
                setParameter("setLatch" + IP, "SET", allLatchData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Only a value of exactly 1 is treated as latched. The key must be an audio key, or the
         * lookup returns null and this throws.
         */
        void latchAlarm_A(String key, int latchValue) {
            AlarmDisplay display = (AlarmDisplay) proxyProcToModelMap_A.get(key);
            display.processLatchStatus(key, (latchValue == 1) ? 1 : 0);
        }

        void latchAlarm_V(String key, int latchValue) {
            AlarmDisplay display = (AlarmDisplay) proxyProcToModelMap_V.get(key);
            display.processLatchStatus(key, (latchValue == 1) ? 1 : 0);
        }

        int latchVal_A(String key) {
            AlarmDisplay display = (AlarmDisplay) proxyProcToModelMap_A.get(key);
            return display.getIntLatch(key);
        }

        int latchVal_V(String key) {
            AlarmDisplay display = (AlarmDisplay) proxyProcToModelMap_V.get(key);
            return display.getIntLatch(key);
        }
    }

    /**
     * A single ZonePanel is shared by all four zone tabs and is moved into whichever tab is
     * selected. ZONE_NAME must hold at least four names.
     */
    class ZoneContainer extends JPanel implements ChangeListener {
        JTabbedPane tabbedPane_Zones;
        JPanel[] zonePanels;
        ZonePanel zonePanel;

        ZoneContainer() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            tabbedPane_Zones = new JTabbedPane();
            InsetsTabbedPaneUI ui = new InsetsTabbedPaneUI(new Insets(0, 0, 0, 0));
            tabbedPane_Zones.setUI(ui);
            tabbedPane_Zones.addChangeListener(this);
            tabbedPane_Zones.setFont(MTBeanConstants.fnt10);

            add(tabbedPane_Zones);

            zonePanels = new JPanel[4];

            for (int i = 0; i < zonePanels.length; i++) {
                zonePanels[i] = new JPanel();
                zonePanels[i].setLayout(new BoxLayout(zonePanels[i], BoxLayout.X_AXIS));
                tabbedPane_Zones.addTab(ZONE_NAME[i], zonePanels[i]);
            }
        }

        void setSelectedChannelPanel(ZonePanel panel) {
            this.zonePanel = panel;
            showAlarmPanel();
        }

        void showAlarmPanel() {
            if (zonePanel != null) {
                int selectedTab = tabbedPane_Zones.getSelectedIndex();
                // A Swing component has only one parent, so adding zonePanel here takes it out of
                // the tab that held it before. The tab is cleared first so it holds only this
                // panel.
                zonePanels[selectedTab].removeAll();
                zonePanels[selectedTab].add(zonePanel);
                zonePanel.validate();
                zonePanel.invalidate();
                zonePanels[selectedTab].validate();
                zonePanels[selectedTab].repaint();
            }
        }

        /**
         * On a tab switch the shared panel is moved into the new tab, and the alarm controls are
         * refreshed for the new zone.
         */
        public void stateChanged(ChangeEvent e) {
            if (e.getSource() == tabbedPane_Zones){
                showAlarmPanel();
                refreshAlarmControl();
            }
        }
    }

}
