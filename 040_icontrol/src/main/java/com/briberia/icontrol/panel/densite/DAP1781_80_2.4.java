package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;

/**
 * Device panel whose dynamic processing is split into two tabs, channels 1-8 and 9-16. Each side
 * keeps one compressor/limiter display and one button, which move to whichever channel sub-tab is
 * selected.
 */
public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent, ActionListener, TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {

    /**
     * Indexed by channel 0-15. The 9-16 tabs read entries 8-15.
     */
    public static final String[] CH_FIX_DLY = { "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16" };

    JTabbedPane dynaPane18, dynaPane916;
    JPanel[] pnls18, pnls916;


    private AudioCompressorLimiter audioPresicion1;
    private AudioCompressorLimiter audioPresicion2;
    private DynamicALMDisplay dynaAlmDisplay1, dynaAlmDisplay2;
    private DynamicRALMDisplay dynaRalmDisplay1, dynaRalmDisplay2;
    private JButton btnStartAlm18, btnStartAlm916;

    private boolean allDataInProgress;

    private boolean dupOptionEnabled;
    private int dolbeCardInstalled;

    private JLabel lblDolbyVersion;
    private JPanel pnlUpMax;

    private MTComboBox cmbSRCModeAES[];
    private JPanel pnlMetadata;
    private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;
    private int dupAutomaxType;

    private JPanel pnlUpmaxConfig;


    // Customization
    JTabbedPane paneOptions;
    MTAES[] aes;
    JPanel pnlProgSelectMdLoudness, pnlLeftMdLoudness;
    JTabbedPane md_LoudnessTabbedPane;

    /**
     * Draws upMaxImage and nothing while it is null. Type 0 draws it at the origin; any other type
     * draws it 40 px higher.
     */
    class ImagePanelUI extends PanelUI {
        int type=0;
        ImagePanelUI(int type) {
            this.type=type;
        }
        public void paint(Graphics g, JComponent c) {
            // Skip painting until the panel has been laid out with a real size.
            if (c.getWidth()==0 || c.getHeight()==0) {
                return;
            }
            if (upMaxImage!=null) {
                if (type==0) {
                    g.drawImage(upMaxImage, 0, 0, null);
                } else {
                    g.drawImage(upMaxImage, 0, -40, null);
                }
            }
        }
    }


    protected void notifyAllDataArrived() {
       try {
           // Read first, because the AUX, Dolby and Upmax steps below depend on
           // dolbeCardInstalled. If the parameter is missing, the previous value stays.
           MTParameter param = (MTParameter) super.proxy.getParameter("dDolyModule");
           if (param!=null) {
               dolbeCardInstalled = ((Integer)param.getValue()).intValue();
           }
       } catch (Exception e) {
           e.printStackTrace();
       }

        // While the base class delivers data, stateChanged ignores tab events, so the shared
        // displays are not moved part-way through the update.
        allDataInProgress = true;
        super.notifyAllDataArrived();
        allDataInProgress = false;

        // A Swing component has only one parent, so adding the shared display here moves it out of
        // the tab it was in.
        JPanel pnl = (JPanel) pnls18[dynaPane18.getSelectedIndex()];
        if (pnl!=null) {
            pnl.add(audioPresicion1,  new MTGridLayoutConstraint(0, 4, 15, 2));
            refreshAP(audioPresicion1,  dynaPane18.getSelectedIndex());
        }

        pnl = (JPanel) pnls916[dynaPane916.getSelectedIndex()];
        if (pnl!=null) {
            pnl.add(audioPresicion2,  new MTGridLayoutConstraint(0, 4, 15, 2));
            // The 9-16 pane's tab i is channel 8+i, for example tab 0 is channel index 8.
            refreshAP(audioPresicion2,  8+dynaPane916.getSelectedIndex());
        }

        if (dolbeCardInstalled == 1) {
            processAUXStatus();
            updateAbusConfig();
        } else if (dolbeCardInstalled == 2 || dolbeCardInstalled == 3) {
        }

        processEnableDolbyTab();
        processEnableLoudnessTab();
        refreshUpmaxTab();

        try {
            MTParameter param = (MTParameter) super.proxy.getParameter("dDolyModuleVer");
            if (param!=null) {
                lblDolbyVersion.setText(param.getValue().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        processDelbyDelayValues();
        processFactorySelection();

        // Customization
        try {
            MTFirmwareData fwCard=(MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
            // Packs the version into one number, for example 3.1.0 gives 310 and 0.6.9 gives 69. A
            // part above 9 would overlap the next digit.
            int x=fwCard.major*100+fwCard.middle*10+fwCard.minor;
            // Versions from 310, or 69 to 99, get a sample rate converter combo per AES input, and
            // four option tabs are removed. If a title is absent, indexOfTab gives -1 and
            // removeTabAt throws. The outer catch then skips everything after it, including the
            // Upmax setup.
            if (x>=310|| (x>=69 && x<100)) {
                // Needs at least four entries in cmbSRCModeAES, aes and both
                // AUD_SAMPLE_RATE_CONV_AES arrays.
                for (int i=0; i<4; i++) {
                    JPanel pnlA=new JPanel();
                    pnlA.setLayout(new MTGridLayout(1,4));
                    cmbSRCModeAES[i]=(MTComboBox)insertItem_2(pnlA, AUD_SAMPLE_RATE_CONV_AES[i], AUD_SAMPLE_RATE_CONV_AES_I[i], 0, 1, 1, 3, 7);
                    cmbSRCModeAES[i].setFramed(false);
                    cmbSRCModeAES[i].setUseInset(false);
                    cmbSRCModeAES[i].setCellsForComponents(2, 1);
                    components.add(cmbSRCModeAES[i]);
                    aes[i].getCheckBoxesPanel().add(pnlA);
                    // Lays the panel out now, then marks it to be laid out again on the next
                    // validation pass.
                    aes[i].getCheckBoxesPanel().validate();
                    aes[i].getCheckBoxesPanel().invalidate();
                }
                paneOptions.removeTabAt(paneOptions.indexOfTab("AC-3 & DOLBY-E Decoder"));
                paneOptions.removeTabAt(paneOptions.indexOfTab("UMX"));
                paneOptions.removeTabAt(paneOptions.indexOfTab("Dolby-E Encoder"));
                paneOptions.removeTabAt(paneOptions.indexOfTab("Dolby Digital Encoder"));
                paneOptions.validate();
                paneOptions.invalidate();
           }
           // Versions from 330, or 81 to 99, add the downmix apply and dialnorm mode controls.
           if (x>=330 || (x>=81 && x<=99)) {
               MTComboBox cmb=(MTComboBox)insertItem_2(pnlMetadata, "dDnMixApplyDn", "dDnMixApplyDn_INFO", 11, 0, 2, 1,  7);
               cmb.setFramed(false);
               cmb.setCellsForComponents(10, 7);
               cmb.setUseInset(true, false);
               pnlMetadata.validate();
               pnlMetadata.invalidate();

               cmb=(MTComboBox)insertItem_2(pnlDownmixManual, "dDnMixDialnormMode", "dDnMixDialnormMode_INFO", 5, 0, 2, 1,  7);
               cmb.setFramed(false);
               cmb.setCellsForComponents(4, 3);
               pnlDownmixManual.validate();
               pnlDownmixManual.invalidate();
           }
           // Upmax id
           try {
               // Type 0 builds the basic Upmax layout and any other value builds the AutoMAX-II
               // layout. This runs only if the version steps above did not throw, and its own
               // failures are only printed.
               MTParameter param = (MTParameter) super.proxy.getParameter("dDup701AutomaxType");
               if (param!=null) {
                   dupAutomaxType= (Integer)param.getValue();
                   if (dupAutomaxType==0) {
                        initBasicDUPConfig();
                   } else {
                        initBasicDUP2Config();
                   }
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
        }
          catch (Exception e) {
            log.error("notifyAllDataArrived-", e);
        }
    }

    /**
     * Basic Upmax layout: image panel type 0 plus the selectors, LFE switch and three sliders, all
     * placed directly in pnlUpmaxConfig.
     */
    private void initBasicDUPConfig() throws Exception {
        pnlUpMax=new JPanel();
        pnlUpMax.setUI(new ImagePanelUI(0));
        pnlUpmaxConfig.add(pnlUpMax,  new MTGridLayoutConstraint(6, 3, 35, 9));

        MTComboBox cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPLRSelect", "dDUPLRSelect_INFO", 14, 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPCLFESelect", "dDUPCLFESelect_INFO", 23, 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPLsRsSelect", "dDUPLsRsSelect_INFO",32 , 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPUpMixEnable", "dDUPUpMixEnable_INFO", 0, 0, 4, 7, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 5);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPReversionMode", "dDUPReversionMode_INFO", 0, 7, 4, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        MTCheckBox chk=(MTCheckBox)insertItem_2(pnlUpmaxConfig, "dDUPLFEEnable", "dDUPLFEEnable_INFO", 55, 0, 5, 1, 2);
        chk.setFramed(false);
        chk.setTextVisible(false);

        insertItem_2(pnlUpmaxConfig, "dDUP_C_Width", "dDUP_C_Width_INFO", 42, 1, 6, 11, 5);

        insertItem_2(pnlUpmaxConfig, "dDUPSurrDepth", "dDUPSurrDepth_INFO", 48, 1, 6, 11, 5);
        insertItem_2(pnlUpmaxConfig, "dDUPLFELevel", "dDUPLFELevel_INFO", 54, 1, 6, 11, 5);
    }

    /**
     * AutoMAX-II layout. It uses a narrower image shifted up 40 px, puts the LFE switch in its own
     * group, and adds a threshold slider and two transition speed combos.
     */
    private void initBasicDUP2Config() throws Exception {
        pnlUpMax=new JPanel();
        pnlUpMax.setUI(new ImagePanelUI(1));
        pnlUpmaxConfig.add(pnlUpMax,  new MTGridLayoutConstraint(6, 3, 29, 9));
        MTComboBox cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPLRSelect", "dDUPLRSelect_INFO", 9, 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPCLFESelect", "dDUPCLFESelect_INFO", 17, 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPLsRsSelect", "dDUPLsRsSelect_INFO",26 , 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPUpMixEnable", "dDUPUpMixEnable_INFO", 0, 0, 4, 7, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 5);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPReversionMode", "dDUPReversionMode_INFO", 0, 7, 4, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);

        JPanel pnlLFE=createGroupPane(pnlUpmaxConfig, "LFE Output Channel", 10, 10, 54, 0, 6, 6);
        MTCheckBox chk=(MTCheckBox)insertItem_2(pnlLFE, "dDUPLFEEnable", "dDUPLFEEnable_INFO", 0, 0, 10, 10, 2);
        chk.setFramed(false);
        insertItem_2(pnlUpmaxConfig, "dDUP_C_Width", "dDUP_C_Width_INFO", 42, 6, 6, 6, 5);
        insertItem_2(pnlUpmaxConfig, "dDUPSurrDepth", "dDUPSurrDepth_INFO", 48, 6, 6, 6, 5);
        insertItem_2(pnlUpmaxConfig, "dDUPLFELevel", "dDUPLFELevel_INFO", 54, 6, 6, 6, 5);
        insertItem_2(pnlUpmaxConfig, "dDupThresh", "dDupThresh_INFO", 36, 6, 6, 6, 5);

        JPanel pnlTransition=createGroupPane(pnlUpmaxConfig, "AutoMAX-II Transition Speed", 10, 10, 36, 0, 12, 6);
        cmb=(MTComboBox)insertItem_2(pnlTransition, "dDupUpPassSpeed", "dDupUpPassSpeed_INFO", 1, 0, 4, 10, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        cmb=(MTComboBox)insertItem_2(pnlTransition, "dDupPassUpSpeed", "dDupPassUpSpeed_INFO", 6, 0, 4, 10, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
    }

    private void refreshUpmaxTab() {
        // The Upmax tab is usable only when the option is enabled and the module value is exactly
        // 4.
        pnlTabs[8].setEnabled(dupOptionEnabled && dolbeCardInstalled==4);
    }

    /**
     * Needs audioPresicion1/2, the ALM and RALM displays and CH_FIX_DLY in place first, because
     * Container.add rejects null.
     */
    private void setupDynaProcPanel() throws Exception {
        JPanel pnl1 = insertTab(5, "Dynamic Proc. 1-8", 4, 2);
        JPanel pnl2 =  insertTab(6, "Dynamic Proc. 9-16", 4, 2);

        btnStartAlm18 = new JButton("Dynamics for 1 min");
        btnStartAlm18.setFont(MTBeanConstants.fnt10);
        btnStartAlm18.addActionListener(this);
        btnStartAlm916 = new JButton("Dynamics for 1 min");
        btnStartAlm916.setFont(MTBeanConstants.fnt10);
        btnStartAlm916.addActionListener(this);


        // Dynamic 1-8

        dynaPane18 = new JTabbedPane();
        dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        dynaPane18.setFont(MTBeanConstants.fnt10);
        pnl1.add(dynaPane18, new MTGridLayoutConstraint(0, 0, 3, 2));
        // The listener is attached before the tabs exist. The null checks in stateChanged cover
        // the selection events fired while tabs are added.
        dynaPane18.addChangeListener(this);

        JPanel pnl;
        pnls18 = new JPanel[8];
        for (int i = 0; i < pnls18.length; i++) {
            pnl = createTab(dynaPane18, CH_FIX_DLY[i], 36, 6);
            fillDynaPanel(i, pnl);
            pnls18[i]=pnl;
        }

        // into first panel
        pnls18[0].add(audioPresicion1,  new MTGridLayoutConstraint(0, 4, 15, 2));
        pnls18[0].add(btnStartAlm18, new MTGridLayoutConstraint(34, 2, 2, 2));

        // Dynamic 9-16

        dynaPane916 = new JTabbedPane();
        dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        dynaPane916.setFont(MTBeanConstants.fnt10);
        pnl2.add(dynaPane916, new MTGridLayoutConstraint(0, 0, 3, 2));
        dynaPane916.addChangeListener(this);

        pnls916=new JPanel[8];
        for (int i = 0; i < pnls916.length; i++) {
            // Maps tab i to channel index 8-15, used both for the label and for the string key
            // arrays.
            int x=8+i;
            pnl = createTab(dynaPane916, CH_FIX_DLY[x], 36, 6);
            fillDynaPanel(x, pnl);
            pnls916[i] = pnl;
        }
        // into first panel
        pnls916[0].add(audioPresicion2,  new MTGridLayoutConstraint(0, 4, 15, 2));
        pnls916[0].add(btnStartAlm916, new MTGridLayoutConstraint(34, 2, 2, 2));

        pnl1.add(dynaAlmDisplay1, new MTGridLayoutConstraint(3, 0, 1, 1));
        pnl2.add(dynaAlmDisplay2,  new MTGridLayoutConstraint(3, 0, 1, 1));
        pnl1.add(dynaRalmDisplay1, new MTGridLayoutConstraint(3, 1, 1, 1));
        pnl2.add(dynaRalmDisplay2, new MTGridLayoutConstraint(3, 1, 1, 1));
    }


    /**
     * ch is a channel index 0-15 into every IC_StringKeys array used below. A value outside that
     * range throws.
     */
    private void fillDynaPanel(int  ch, JPanel pnl) throws Exception {
        MTComboBox cmb = (MTComboBox) insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_MODE[ch], IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch], 0, 0, 3, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 4);

        MTCheckBox chk = (MTCheckBox) insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_BYPASS[ch], IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch], 0, 2, 3, 2, 2);
        chk.setFramed(false);

        MTSliderH sldr = (MTSliderH) insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch], IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch], 3, 0, 6, 4, 5);
        sldr.showNominal(false);

        sldr = (MTSliderH) insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch], 9, 0, 6, 4, 5);
        sldr.showNominal(false);

        // Compressor group
        JPanel pnlCompressor = createGroupPane(pnl, "Compressor", 15, 10, 15, 0, 11, 6);
        cmb = (MTComboBox) insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch], 0, 0, 6, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        cmb = (MTComboBox) insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch], 0, 5, 6, 4, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch], 8, 0, 6, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        sldr = (MTSliderH) insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch], 6, 4, 9, 6, 5);
        sldr.showNominal(false);

        // Expander group
        JPanel pnlExp = createGroupPane(pnl, "Expander", 9, 10, 26, 0, 8, 6);
        cmb = (MTComboBox) insertItem(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch], 2, 0, 6, 4,  7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        sldr = (MTSliderH) insertItem(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch], 0, 4, 9, 6, 5);
        sldr.showNominal(false);
    }



    /**
     * Reacts only after both dynamic panes and the loudness pane exist, and never while data is
     * arriving.
     */
    public void stateChanged(ChangeEvent ce) {
           if (dynaPane18==null || dynaPane916==null ||  md_LoudnessTabbedPane==null || allDataInProgress) return;
           if (ce.getSource()==dynaPane18) {
                JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
                if (pnl!=null) {
                    pnl.add(audioPresicion1,  new MTGridLayoutConstraint(0, 4, 15, 2));
                    refreshAP(audioPresicion1,  dynaPane18.getSelectedIndex());
                    // Unlike the data-arrival path, the button is moved here along with the
                    // display.
                    pnl.add(btnStartAlm18, new MTGridLayoutConstraint(34, 2, 2, 2));
                }
            } else if (ce.getSource()==dynaPane916) {
                 JPanel pnl = pnls916[dynaPane916.getSelectedIndex()];
                 if (pnl!=null) {
                    pnl.add(audioPresicion2,  new MTGridLayoutConstraint(0, 4, 15, 2));
                    refreshAP(audioPresicion2,  8+dynaPane916.getSelectedIndex());
                    pnl.add(btnStartAlm916, new MTGridLayoutConstraint(34, 2, 2, 2));
                 }
            } else if (ce.getSource()==md_LoudnessTabbedPane) {
                int idx=md_LoudnessTabbedPane.getSelectedIndex();
                // Tab 0 shows the program selection panel and tabs 1 and 2 hide it. Any other
                // index leaves it as it was.
                if (idx==0) {
                    // add tab selection panel
                    pnlLeftMdLoudness.add(pnlProgSelectMdLoudness, new MTGridLayoutConstraint(2, 0, 3, 1));
                } else if (idx==1 || idx==2) {
                    pnlLeftMdLoudness.remove(pnlProgSelectMdLoudness);
                }
                // Layout is redone right away because a child was added or removed.
                pnlLeftMdLoudness.validate();
                pnlLeftMdLoudness.invalidate();
                pnlLeftMdLoudness.repaint();        }
    }
}
