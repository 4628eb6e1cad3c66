package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteSource;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * Device control panel for the XVP3901 card. Each widget callback here becomes a named parameter
 * request (SET, INC or DEC) sent through the panel's proxy.
 */
public class XVP3901_102_New
        extends MultiMenuCollapsablePanel2
        implements XVP1801_0073Interface, XVP3901_0102Interface, ActionListener,
        OptionPanelListener,
        AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener,
        YCbCrPaletteListener, MillisCountTimerClient,
        AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener,
        PresetNameDialog.PresetNameDialogParent
{
    // Maps an AFD code to its index in the AFD selection panel
    private static final int[] AFD_TO_SUPPORTED_VALUES =
            {0, 0, 0, 1, 2, 0, 0, 0, 3, 4, 5, 6, 0, 7, 8, 9, 10, 10, 10, 11, 12, 10, 10, 10, 13, 14, 15, 16, 10, 17, 18, 19};

    // Maps an AFD selection panel index back to its AFD code
    private static final int[] AFD_TO_SUPPORTED_VALUES_SET =
            {2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31};
    /**
     * Shared by every INC and DEC request in this panel, so each spinner click asks for a step of
     * one.
     */
    private static MTParameter UPDATE_VAL_ONE =
            new MTParameter(new Integer(1), 1, true, 1);

    private static String SET_S = "SET";
    private static String INC_S = "INC";
    private static String DEC_S = "DEC";

    private BeanConfirmationListenerImpl confirmatonListener;

    private JButton btnProfiles;
    private ProfileTransferPanel profiler;
    private MTComboBox cardSystemComboBox;

    private MTSliderH sliderLuma_G;
    private MTSliderH sliderB;
    private MTSliderH sliderR;
    private MTSliderH sliderBlack_Offset_G;
    private MTSliderH slider_Offset_B;
    private MTSliderH slider_Offset_R;
    private AlmPlayer[] vuMeters;
    private JButton[] btnReset;

    private SpinButton3 hd_spin_vcrop;
    private SpinButton3 hd_spin_line;
    private SpinButton3 hd_spin_hcrop;
    private SpinButton3 hd_spin_col;
    private SpinButton3 hd_spin_side_lbox;
    private SpinButton3 hd_spin_ana;
    
    private SpinButton3 sd_spin_vcrop;
    private SpinButton3 sd_spin_line;
    private SpinButton3 sd_spin_hcrop;
    private SpinButton3 sd_spin_col;
    private SpinButton3 sd_spin_side_lbox;
    private SpinButton3 sd_spin_ana;

    private JButton btnBg_HD;
    private int[] yCbCrColor_HD;
    private YCbCrPaletteBasic yCbCrSelector_HD;
    private JButton btnBg_SD;
    private int[] yCbCrColor_SD;
    private YCbCrPaletteBasic yCbCrSelector_SD;

    protected JButton btnAFDPreset;
    protected AFDSelectionPanelSMPTE afdSelPanel;
    protected int afdValue;
    protected JTextField txtAFDValue;
    protected JLabel lblAFD;
    protected int afdMode;

    private int afdIn;
    
    private int typeConv_SD;
    private JLabel lblTimingValue;
    private JLabel lblTimingValue2;

    protected int aud_option;
    protected int cardSystem;
    private JButton btnFactory;
    private JButton btnLoadUser;
    private JButton btnSaveUser;
    private JButton[] btnAutoDelay;
    private JButton btnStartAlm18;
    private JButton btnStartAlm916;
    private JButton btnStartAlm17_24;
    private JButton btnStartAlm25_32;

    private boolean maskAFDEnabled;

    protected String[] presetLabels;
    private PresetNameDialog presetDialog;
    private JButton btnPresetEdit;

    /**
     * Only one profile window can exist at a time. Closing it clears profiler, which lets
     * showProfile open a new one.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler = null;
        }
        /**
         * Both data arguments are ignored, so this returns true whenever a profile window is open.
         */
        public boolean isEquals(Object outgoingData, Object incomingData) {
            if (profiler == null) return false;
            return true;
        }
    }




    private void setupAbusPanel()
            throws Exception
    {
        MultiMenuCollapsablePanel2.AccessButton ab = insertButton(13, "ABUS", null);

        JPanel pnlAbus = ab.panels[0];
        pnlAbus.setLayout(new MTGridLayout(18, 12));

        JPanel config = createGroupPane(pnlAbus, "Multiple Card Config", 8, 1, 2, 2, 4, 8);

        insertItem(config, "dAbusA1Pres", "dAbusA1Pres_INFO",
                   0, 0, 2, 1, 0);

        insertItem(config, "dAbusA2Pres", "dAbusA2Pres_INFO",
                   2, 0, 2, 1, 0);

        cardSystemComboBox =
            (MTComboBox)insertItem(
                    config, "dCardSystemConfig", "dCardSystemConfig_INFO",
                    5, 0, 3, 1, 7);
        // confirmatonListener must already be assigned when this runs, because the combo keeps
        // whatever reference it is given here.
        cardSystemComboBox.setFramed(false);
        cardSystemComboBox.setUseInset(true, false);
        cardSystemComboBox.setCellsForComponents(5, 4);
        cardSystemComboBox.setBeanConfirmationListener(confirmatonListener);
    }




    private void setupTestPanel() throws Exception {
        MultiMenuCollapsablePanel2.AccessButton ab = insertButton(15, "Test", null);
        JPanel pnl = ab.panels[0];
        pnl.setLayout(new MTGridLayout(10, 4));
        MTCheckBox chk = (MTCheckBox) insertItem(pnl, "vTest", "vTest_INFO", 1, 1, 1, 2, 2);
        chk.setFramed(false);
    }




    private void setupRefPanel() throws Exception {
        MultiMenuCollapsablePanel2.AccessButton ab = insertButton(12, "Reference", null);
        JPanel pnl = ab.panels[0];
        pnl.setLayout(new MTGridLayout(15, 4));

        JPanel refStatus = createGroupPane(pnl, "Reference Presence", 3, 1, 1, 1, 3, 2);
        insertItem(refStatus, "dRefExtPres", "dRefExtPres_INFO",
                   0, 0, 1, 1, 0);
        insertItem(refStatus, "vRefURS2997Presence", "vRefURS2997Presence_INFO",
                   1, 0, 1, 1, 0);
        insertItem(refStatus, "vRefURS25Presence", "vRefURS25Presence_INFO",
                   2, 0, 1, 1, 0);
        insertItem(pnl, "avRefOrigin", "avRefOrigin_INFO", 4, 1, 4, 2, 4);
        insertItem(pnl, "dUrsType", "dUrsType_INFO", 8, 1, 3, 2, 4);

    }




    /**
     * Returns -1 when the parameter is missing, when it is not an Integer, or when the call fails.
     * Callers cannot tell these apart from a real value of -1.
     */
    private int getValue(String key) {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(key);
            if (param == null) return -1;
            return ((Integer) param.getValue()).intValue();
        } catch (Exception eX) {
        }
        return -1;
    }




    protected void updateAudioControl() {
        boolean en = (aud_option == 1) || (cardSystem > 0);
    }




    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnProfiles) {
            showProfile();
        } else if (e.getSource() == btnPresetEdit) {
            showPresetEditor();
        } else if (e.getSource() == btnFactory) {
            loadFactory();
        } else if (e.getSource() == btnLoadUser) {
            loadUser();
        } else if (e.getSource() == btnSaveUser) {
            saveUser();
        } else if (e.getSource() == btnBg_HD) {
            yCbCrSelector_HD = new YCbCrPaletteBasic(new int[]{-16, 238, -128, 126, -128, 126}, new int[]{1, 254, 1, 254, 1, 254}, 2);
            yCbCrSelector_HD.setStep(1);
            yCbCrSelector_HD.setYCbCrPaletteListener(this);
            yCbCrSelector_HD.showDialog(this, "Background Colors", yCbCrColor_HD, true);
            // updateYCbCr matches the source against this field by identity. Once the field is
            // cleared, later callbacks from this palette are ignored.
            yCbCrSelector_HD = null;
        } else if (e.getSource() == btnBg_SD) {
            yCbCrSelector_SD = new YCbCrPaletteBasic(new int[]{-16, 238, -128, 126, -128, 126}, new int[]{1, 254, 1, 254, 1, 254}, 3);
            yCbCrSelector_SD.setStep(1);
            yCbCrSelector_SD.setYCbCrPaletteListener(this);
            yCbCrSelector_SD.showDialog(this, "Background Colors", yCbCrColor_SD, true);
            yCbCrSelector_SD = null;
        } else if (e.getSource() == btnAFDPreset) {
            showAFDDialog();
        } else if (e.getSource() == btnStartAlm18 || e.getSource() == btnStartAlm916) {
            try {
                setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
            } catch (Exception ex) {}
        } else if (e.getSource() == btnStartAlm17_24 || e.getSource() == btnStartAlm25_32) {
            try {
                setParameter("dDynamicAlmEnabled2", "SET", new Integer(1));
            } catch (Exception ex) {}
        } else {
            int idx = -1;
            if (btnAutoDelay != null) {
                // btnAutoDelay may be null, but when it is set it needs at least eight entries.
                for (int i = 0; i < 8; i++) if (e.getSource() == btnAutoDelay[i]) idx = i;
                if (idx != -1) { setAutoAdjust(idx); return; }
            }

            idx = -1;
            // btnReset must be non-null and hold at least four entries. Each index matches the
            // vuMeters entry it resets.
            for (int i = 0; i < 4; i++) if (e.getSource() == btnReset[i]) idx = i;
            if (idx != -1) { vuMeters[idx].resetCounter(); return; }
        }
    }




    public void updateYCbCr(YCbCrPaletteSource src, int[] yCbCr) {
        if (src == yCbCrSelector_HD) {
            try {
                setParameter("vBG_COLOR", SET_S, yCbCr);
            } catch (Exception ex) {}
        } else if (src == yCbCrSelector_SD) {
            try {
                setParameter("vBG_COLOR_SD", SET_S, yCbCr);
            } catch (Exception ex) {}
        }
    }




    private void showPresetEditor() {
        presetDialog = new PresetNameDialog(this, true, 5, 16);
        presetDialog.setPresetNameDialogParent(this);
        if (presetLabels != null) presetDialog.setData(presetLabels);
        presetDialog.setVisible(true);
    }




    public void setPresetName(int preset, String name) {
        try {
            // The preset number and its new name go together as one two-element value in a single
            // SET.
            getProxy().setParameter("dPresetsName", "SET", new Object[]{new Integer(preset), name});
        } catch (Exception ex) {
            log.error("setPresetName", ex);
        }
    }




    public void panelClosed(PresetNameDialog panel) {
        presetDialog = null;
    }




    private void showProfile() {
        // Ignored while a profile window is open. If the firmware query returns null, nothing
        // opens and profiler stays null.
        if (profiler != null) return;

        try {
            MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
            if (fw != null) {
                profiler = new ProfileTransferPanel(super.proxy, "XVP3901", true, new ProfileOwner(), fw);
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




    private void showAFDDialog() {
        try {
            MTParameter param = (MTParameter)super.proxy.getParameter("vFormatIn");
            // When vFormatIn is missing, this falls back to 0, which takes the wide-dialog branch
            // below.
            int inFormat = 0;
            if (param != null) {
                inFormat = ((Integer)param.getValue()).intValue();
            }
            
            afdSelPanel = new AFDSelectionPanelSMPTE(inFormat <= 1);	
            
            afdSelPanel.setAFDSelectionListener(this);
            int w;
            if (inFormat <= 1) w = 490;
            else w = 300;
            // afdValue must be 0..31 or the lookup throws. Codes with no panel entry collapse to
            // index 0 or 10. For example, 5 goes to index 0 and 21 goes to index 10, while 9 goes
            // to index 4.
            afdSelPanel.showDialog(this, "Select AFD", AFD_TO_SUPPORTED_VALUES[afdValue], w, 560);
            // processAFDDependents may have cleaned up and cleared afdSelPanel while the dialog
            // was showing, so the field is rechecked before cleanup.
            if (afdSelPanel != null) {
                afdSelPanel.cleanUp();
                afdSelPanel = null;
            }
        } catch (RemoteException rex) {
            log.error("processAFDDependents", rex);
        }
    }




    public void afdApply(AFDSelectionPanelSMPTE source) {
        int idx = source.getArmedPanelIndex();
        // Sends only when a panel is armed (not -1) and it differs from the one already selected.
        if (idx != source.getRealSelectedIndex() && idx != -1) {
            try {
                // Converts the panel index (0..19) back to an AFD code. Index 4 gives 9 and index
                // 10 gives 18, so the codes collapsed to 10 on the way in (16, 17, 21, ...) are
                // sent as 18.
                idx = AFD_TO_SUPPORTED_VALUES_SET[idx];
                setParameter("dAFDValue", "SET", new Integer(idx));
            } catch (Exception e) {}

            synchronized (this) {
                // The 1000 ms count starts even when the SET above threw.
                MillisCountTimer.startCount(this, 1, 1000);
            }
        }
    }




    protected void processAFDDependents() {
        try {
            boolean enabled;
            // In mode 3 the AFD value is always editable. In any other mode it is editable only
            // when dAFDKeepLast is active and set to 0.
            if (afdMode == 3) {
                lblAFD.setText(" Forced");
                enabled = true;
            } else {
                lblAFD.setText(" Default");
                MTParameter pInfo = (MTParameter)proxy.getParameter("dAFDKeepLast_INFO");
                MTChoiceInfo chInfo = (MTChoiceInfo)pInfo.getValue();
                MTParameter pVal = (MTParameter)proxy.getParameter("dAFDKeepLast");
                int keepLast = ((Integer)pVal.getValue()).intValue();
                enabled = chInfo.isActive && keepLast == 0;
            }
            btnAFDPreset.setEnabled(enabled);
            txtAFDValue.setEnabled(enabled);
            // Clears the text when editing is disabled. When enabled, afdValue must be a valid
            // index into AFD_NAME_SMPTE.
            txtAFDValue.setText(enabled ? AFD_NAME_SMPTE[afdValue] : null);
            // An open AFD dialog is discarded as soon as editing becomes disabled.
            if (afdSelPanel != null && !enabled) {
                afdSelPanel.cleanUp();
                afdSelPanel = null;
            }
            // processMask runs before the activateBeans calls, so maskAFDEnabled already reflects
            // the current afdIn when they run.
            processOutPos();
            processMask();
            activateBeans();
            activateBeans_SD();
        } catch (RemoteException rex) {
            log.error("processAFDDependents", rex);
        }
    }




    private void processMask() {
        // Only these ten afdIn codes enable the mask. Any other value, including 0, disables it.
        maskAFDEnabled = (afdIn == 8 || afdIn == 9 || afdIn == 10 ||  afdIn == 4 || afdIn == 2 ||
                          afdIn == 18 || afdIn == 24 || afdIn == 25 || afdIn == 26 || afdIn == 31);
    }




    private void updateTimingValue(Object val) {
        // A null value means no reference. Otherwise val must be a String[] with at least two
        // entries, one for each label.
        if (val == null) {
            lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
            lblTimingValue.setText("Missing Reference");
            lblTimingValue2.setForeground(MTBeanConstants.ALARM_RED);
            lblTimingValue2.setText("Missing Reference");
        } else {
            lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            lblTimingValue2.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            String[] v = (String[])val;
            lblTimingValue.setText(v[0]);
            lblTimingValue2.setText(v[1]);
        }
    }




    private String buildLoadMessage(String user) {
        return "<html><font size=3>Are you sure you want to load " + user + " settings?</font></html>";
    }




    private String buildSaveMessage(String user) {
        return "<html><font size=3>Are you sure you want to save current configuration in " + user + " settings?</font></html>";
    }




    /**
     * True if any of the three offsets or three gains reads non-zero. A missing slider or
     * unparsable text ends the check with false, even if a later slider is non-zero.
     */
    private boolean isProcSlidersNotZero() {
        try {
            int tmp = Integer.parseInt(sliderBlack_Offset_G.getStringValue());
            if (tmp != 0) return true;
            tmp = Integer.parseInt(slider_Offset_B.getStringValue());
            if (tmp != 0) return true;
            tmp = Integer.parseInt(slider_Offset_R.getStringValue());
            if (tmp != 0) return true;

            tmp = Integer.parseInt(sliderLuma_G.getStringValue());
            if (tmp != 0) return true;
            tmp = Integer.parseInt(sliderB.getStringValue());
            if (tmp != 0) return true;
            tmp = Integer.parseInt(sliderR.getStringValue());
            if (tmp != 0) return true;

            return false;
        } catch (Exception ex) {}
        return false;
    }




    /**
     * Percentage spinners are sent as fractions, so 25 becomes 0.25. Line and column spinners are
     * truncated to an int, so 12.7 becomes 12.
     */
    public void valueSelected(DoubleRangeControlledObject source, double value) {
        try {
            if (source == hd_spin_vcrop) {
                setParameter("vVcrop", SET_S, new Double(value/100));
            } else if (source == hd_spin_line) {
                setParameter("vVpos_IC", SET_S, new Integer((int)value));
            } else if (source == hd_spin_hcrop) {
                setParameter("vHcrop", SET_S, new Double(value/100));
            } else if (source == hd_spin_col) {
                setParameter("vHpos_IC", SET_S, new Integer((int)value));
            } else if (source == hd_spin_side_lbox) {
                setParameter("vHSize", SET_S, new Double(value/100));
            } else if (source == hd_spin_ana) {
                setParameter("vAna", SET_S, new Double(value/100));
            }

            else if (source == sd_spin_vcrop) {
                setParameter("vVcrop_SD", SET_S, new Double(value/100));
            } else if (source == sd_spin_line) {
                setParameter("vVpos_IC_SD", SET_S, new Integer((int)value));
            } else if (source == sd_spin_hcrop) {
                setParameter("vHcrop_SD", SET_S, new Double(value/100));
            } else if (source == sd_spin_col) {
                setParameter("vHpos_IC_SD", SET_S, new Integer((int)value));
            } else if (source == sd_spin_side_lbox) {
                // The SD side/letterbox spinner drives vHSize_SD when typeConv_SD is 1 and
                // vVSize_SD otherwise. incValue and decValue follow the same rule.
                setParameter(typeConv_SD == 1 ? "vHSize_SD" : "vVSize_SD", SET_S, new Double(value/100));
            } else if (source == sd_spin_ana) {
                setParameter("vAna_SD", SET_S, new Double(value/100));
            }

        } catch (Exception ex) {
            log.error("valueSelected", ex);
        }
    }




    /**
     * Steps are requested as INC of one. Unlike valueSelected, no percentage scaling happens here.
     */
    public void incValue(DoubleRangeControlledObject source) {
        try {
            if (source == hd_spin_vcrop) {
                setParameter("vVcrop", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_line) {
                setParameter("vVpos_IC", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_hcrop) {
                setParameter("vHcrop", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_col) {
                setParameter("vHpos_IC", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_side_lbox) {
                setParameter("vHSize", INC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_ana) {
                setParameter("vAna", INC_S, UPDATE_VAL_ONE);
            }

             else if (source == sd_spin_vcrop) {
                 setParameter("vVcrop_SD", INC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_line) {
                 setParameter("vVpos_IC_SD", INC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_hcrop) {
                 setParameter("vHcrop_SD", INC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_col) {
                 setParameter("vHpos_IC_SD", INC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_side_lbox) {
                 setParameter(typeConv_SD == 1 ? "vHSize_SD" : "vVSize_SD", INC_S, UPDATE_VAL_ONE);
             }  else if (source == sd_spin_ana) {
                    setParameter("vAna_SD", INC_S, UPDATE_VAL_ONE);
             }

        } catch (Exception ex) {
            log.error("incValue", ex);
        }
    }




    /**
     * Mirror of incValue with DEC, using the same parameter names and the same typeConv_SD choice.
     */
    public void decValue(DoubleRangeControlledObject source) {
        try {
            if (source == hd_spin_vcrop) {
                setParameter("vVcrop", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_line) {
                setParameter("vVpos_IC", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_hcrop) {
                setParameter("vHcrop", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_col) {
                setParameter("vHpos_IC", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_side_lbox) {
                setParameter("vHSize", DEC_S, UPDATE_VAL_ONE);
            } else if (source == hd_spin_ana) {
                setParameter("vAna", DEC_S, UPDATE_VAL_ONE);
            }
             else if (source == sd_spin_vcrop) {
                 setParameter("vVcrop_SD", DEC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_line) {
                 setParameter("vVpos_IC_SD", DEC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_hcrop) {
                 setParameter("vHcrop_SD", DEC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_col) {
                 setParameter("vHpos_IC_SD", DEC_S, UPDATE_VAL_ONE);
             } else if (source == sd_spin_side_lbox) {
                 setParameter(typeConv_SD == 1 ? "vHSize_SD" : "vVSize_SD", DEC_S, UPDATE_VAL_ONE);
             }  else if (source == sd_spin_ana) {
                    setParameter("vAna_SD", DEC_S, UPDATE_VAL_ONE);
             }

        } catch (Exception ex) {
            log.error("decValue", ex);
        }
    }
}
