package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTParameter;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Panel for the DCO1781_99 card. Alarm selection indexes below are turned into flat parameter
 * indexes that the paired alarm panels (slot 0 and slot 1) edit. Lists sized 4 are per AES and
 * lists sized 8 are per channel. In 2-AES mode only the first half of each list is reached.
 */
public class DCO1781_99 extends MultiMenuCollapsablePanel implements DCO17x1_0099Interface, SelectionListener,
                                                             ActionListener, CustomizedTextProvider,
                                                             OptionPanelListener, BeanValueChangeListener,
                                                             AudioScaleControlParent {
    private static final String[] INPUT_NAMES_AES = new String[] {
        "AES1 Carrier",
        "AES2 Carrier",
        "AES3 Carrier",
        "AES4 Carrier"
    };
    private static final String[] INPUT_NAMES_DATATYPES = new String[] {
        "Audio Type CH1",
        "Audio Type CH2",
        "Audio Type CH3",
        "Audio Type CH4",
        "Audio Type CH5",
        "Audio Type CH6",
        "Audio Type CH7",
        "Audio Type CH8"
    };

    private static final String[] INPUT_NAMES_Overload = new String[] {
        "Overload CH1",
        "Overload CH2",
        "Overload CH3",
        "Overload CH4",
        "Overload CH5",
        "Overload CH6",
        "Overload CH7",
        "Overload CH8",
    };
    static final String[] INPUT_NAMES_MAXLEVELS = new String[] {
        "Max Level CH1",
        "Max Level CH2",
        "Max Level CH3",
        "Max Level CH4",
        "Max Level CH5",
        "Max Level CH6",
        "Max Level CH7",
        "Max Level CH8"
    };
    private static final String[] INPUT_NAMES_MINLEVELS = new String[] {
        "Min Level CH1",
        "Min Level CH2",
        "Min Level CH3",
        "Min Level CH4",
        "Min Level CH5",
        "Min Level CH6",
        "Min Level CH7",
        "Min Level CH8",
    };
    static final String[] INPUT_NAMES_SILENCE = new String[] {
        "Silence CH1",
        "Silence CH2",
        "Silence CH3",
        "Silence CH4",
        "Silence CH5",
        "Silence CH6",
        "Silence CH7",
        "Silence CH8",
    };
    private static final String[] INPUT_NAMES_DYNAMICS = new String[] {
        "Low Dynamics CH1",
        "Low Dynamics CH2",
        "Low Dynamics CH3",
        "Low Dynamics CH4",
        "Low Dynamics CH5",
        "Low Dynamics CH6",
        "Low Dynamics CH7",
        "Low Dynamics CH8"
    };
    private static final String[] INPUT_NAMES_IMBALANCE = new String[] {
        "Imbalance AES1",
        "Imbalance AES2",
        "Imbalance AES3",
        "Imbalance AES4"
    };
    private static final String[] INPUT_NAMES_PHASE = new String[] {
        "Phase AES1",
        "Phase AES2",
        "Phase AES3",
        "Phase AES4"
    };
    private static final String[] INPUT_NAMES_STW = new String[] {
        "Stereo Width AES1",
        "Stereo Width AES2",
        "Stereo Width AES3",
        "Stereo Width AES4"
    };
    private static final String[] INPUT_NAMES_PROG = new String[] {
        "Program Config AES1",
        "Program Config AES2",
        "Program Config AES3",
        "Program Config AES4"
    };
    private static final String[] INPUT_NAMES_DIALNORM = new String[] {
        "Dialnorm AES1",
        "Dialnorm AES2",
        "Dialnorm AES3",
        "Dialnorm AES4"
    };
    /**
     * Indexed by status value 0..3 through getColor. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final Color[] STATUS_COLORS = new Color[] {
        MTBeanConstants.ALARM_GREEN,
        MTBeanConstants.ALARM_RED,
        Color.BLACK,
        Color.GRAY
    };

    /**
     * Maps a proxy key to a public method of this class, which invokeMethod calls with one
     * argument.
     */
    private HashMap methodMap;

    private ToggleGroup tglSwitch;
    private JButton btnTake;
    private Slider2 spin1Interval;
    private AlarmsPanel pnlAES;
    private AlarmsPanel pnlLevels;
    private AlarmsPanel pnlDYN;
    private AlarmsPanel pnlMeta;

    private JPanel pnlAlarmControlContainer1;
    private JPanel pnlAlarmControlContainer2;
    private CardLayout cl_AlarmConfig1;
    private CardLayout cl_AlarmConfig2;
    private BeanConfirmationListenerImpl confirmationListener;
    private AESAlarmPanel aesAlarmPanel1;
    private AESAlarmPanel aesAlarmPanel2;
    private DataTypelarmPanel datatypeAlarmPanel1;
    private DataTypelarmPanel datatypeAlarmPanel2;
    private ThresholdAlarmPanel levelAlarmPanel1;
    private ThresholdAlarmPanel levelAlarmPanel2;
    private DoubleThresholdAlarmPanel doubleThresholdPanel1;
    private DoubleThresholdAlarmPanel doubleThresholdPanel2;
    private ComboBoxAlarmPanel comboBoxPanel1;
    private ComboBoxAlarmPanel comboBoxPanel2;


    private CustomizedRadio chkRefAuto;
    private SelectionListenerImpl selListener;
    private CustomizedRadio refTypeRadio;
    private JLabel[] lblRefUsedImage;
    private ImageIcon imgGray;

    private MTButtonChoice btnUserLoad;

    private JButton btnProfiles;

    private Slider2 sldrApology1;
    private Slider2 sldrApology2;

    private ControlButton tglIn1;
    private ControlButton tglIn2;
    private ControlButton tglIn3;
    private JButton btnLoadApology;
    private JComboBox cmbApology;
    private int apologyMode;
    private AlmPlayer[] vuMeters;
    private JButton btnResetG1;
    private JButton btnResetG2;

    protected boolean is4Aes;
    private int mxAES;

    /**
     * The processor is added to components before the method lookup. If getMethod throws, the
     * processor stays registered with no map entry, and invokeMethod then ignores that key.
     * getMethod only finds public methods, inherited ones included.
     */
    private void addProxyProcessor(String key, ProxyProcessorListener proxyListener, Class[] parameterTypes, String mthdName)
        throws NoSuchMethodException {
        GenericProxyProcessor pp = new GenericProxyProcessor(key, proxyListener);
        super.components.add(pp);
        Class c = getClass();
        Method method = c.getMethod(mthdName, parameterTypes);
        methodMap.put(key, method);
    }

    public String getCustomizedText(Object source, int valueToCustomize) {
        if (source == sldrApology1 || source == sldrApology2) {
            // Mode 1 labels the apology sliders and mode 0 labels the interval slider. Any other
            // source gets an empty string.
            return getIntervalStr(valueToCustomize, 1);
        } else if (source == spin1Interval) {
            return getIntervalStr(valueToCustomize, 0);
        }
        return "";
    }

    /**
     * Both modes map a slider position to a label. Mode 0: 0..59 read as seconds, and above that
     * value-59 is minutes, so 59 gives "59sec" and 60 gives "1mn". Mode 1 is shifted by one: 0
     * gives "1sec", 58 gives "59sec", 59..68 give "1mn".."10mn", and 69 and up give "no rep". An
     * unknown mode returns null.
     */
    private static String getIntervalStr(int value, int mode) {
        if (mode == 0) {
            if (value <= 59) {
                return new StringBuffer().append(value).append("sec").toString();
            } else {
                return new StringBuffer().append(value - 59).append("mn").toString();
            }
        } else if (mode == 1) {
            if (value <= 58) {
                return new StringBuffer().append(value + 1).append("sec").toString();
            } else if (value <= 68) {
                return new StringBuffer().append(value - 58).append("mn").toString();
            } else {
                return "no rep";
            }
        } else {
            return null;
        }
    }

    static Color getColor(int val) {
        return STATUS_COLORS[val];
    }

    public void select(SelectableObject source, int selectedIndex) {
        try {
            if (source == tglSwitch) {
                // The switch config is sent only after OK. On cancel, updateValue(null) is called
                // on the toggle instead of sending anything.
                if (JOptionPane.showConfirmDialog(this,
                                                  "<html><font size=3>Are You sure you want to change this parameter?</font></html>",
                                                  "Confirmation", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                    proxy.setParameter("aSwitchConfig", "SET", new Integer(selectedIndex));
                } else {
                    tglSwitch.updateValue(null);
                }
            }
        } catch (Exception ex) {
            log.error("select", ex);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnTake) {
            take();
        } else if (e.getSource() == btnProfiles) {
            showProfile();
        } else if (e.getSource() == tglIn1) {
            ap_tglIn1();
        } else if (e.getSource() == tglIn2) {
            ap_tglIn2();
        } else if (e.getSource() == tglIn3) {
            ap_tglIn3();
        } else if (e.getSource() == btnLoadApology) {
            // One button does two jobs. It opens the file picked in cmbApology while apologyMode
            // is 0, and aborts otherwise.
            if (apologyMode == 0) {
                openApologyFile(APOLOGY_FILE[cmbApology.getSelectedIndex()]);
            } else {
                abortApology();
            }
        } else if (e.getSource() == btnResetG1) {
            // Group 1 is meters 0..3 and group 2 is meters 4..7, so vuMeters needs at least 8
            // entries.
            for (int i = 0; i < 4; i ++) {
                vuMeters[i].resetCounter();
            }
        } else if (e.getSource() == btnResetG2) {
            for (int i = 4; i < 8; i ++) {
                vuMeters[i].resetCounter();
            }
        }
    }

    private void sendProxyMessage(String key, Object val) {
        try {
            proxy.setParameter(key, "SET", val);
        } catch (RemoteException rex) {
            log.error("sendProxyMessage", rex);
        }
    }

    private void invokeMethod(String key, Object val) {
        // Lookup and call happen under the map's monitor, so map updates made under the same lock
        // cannot interleave with a call. An unknown key does nothing. Reflection and target
        // exceptions are printed, not rethrown.
        synchronized (methodMap) {
            Object x = methodMap.get(key);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Indexes below max[0] are AES carriers. Indexes from max[0] to max[1]-1 are audio types.
     * Anything at or past max[1] leaves the panels unchanged.
     */
    private void refreshAlarmControl_AES(int index) {//up to 12
        int[] max;
        if (is4Aes) {
            max = new int[] {4, 12};
        } else {
            max = new int[] {2, 6};
        }
        if (index < max[0]) {//AES
            aesAlarmPanel1.setParamIndex(0, index);
            aesAlarmPanel2.setParamIndex(1, index);
            cl_AlarmConfig1.show(pnlAlarmControlContainer1, "AES_PANEL");
            cl_AlarmConfig2.show(pnlAlarmControlContainer2, "AES_PANEL");
            pnlAES.setAlarmName(INPUT_NAMES_AES[index]);
        } else if (index < max[1]) {//datatypes
            // The name uses the position inside the datatype block, 0-based from max[0]. The
            // parameter index is rebased by mxAES and offset by 4.
            pnlAES.setAlarmName(INPUT_NAMES_DATATYPES[index - max[0]]);
            index = index - mxAES + 4;
            datatypeAlarmPanel1.setParamIndex(0, index);
            datatypeAlarmPanel2.setParamIndex(1, index);
            cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DATATYPE_PANEL");
            cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DATATYPE_PANEL");
        }
    }

    /**
     * Each block is 8 wide in parameter space whatever the AES count. Overload is 12..19, Max
     * 20..27, Min 28..35 and Silence 36..43. For example, in 2-AES mode index 5 falls in Max,
     * becomes 1 ("Max Level CH2") and is sent as 21.
     */
    private void refreshAlarmControl_Level(int index) {//up to 32
        int[] max;
        if (is4Aes) {
            max = new int[] {8, 16, 24, 32};
        } else {
            max = new int[] {4, 8, 12, 16};
        }
        if (index < max[0]) {//Overload
            pnlLevels.setAlarmName(INPUT_NAMES_Overload[index]);
            index = index + 12;
        } else if (index < max[1]) {//Max
            index = index - max[0];
            pnlLevels.setAlarmName(INPUT_NAMES_MAXLEVELS[index]);
            index = index + 20;
        } else if (index < max[2]) {//Min
            index = index - max[1];
            pnlLevels.setAlarmName(INPUT_NAMES_MINLEVELS[index]);
            index = index + 28;
        } else if (index < max[3]) {//Silence
            index = index - max[2];
            pnlLevels.setAlarmName(INPUT_NAMES_SILENCE[index]);
            index = index + 36;
        }
        levelAlarmPanel1.setParamIndex(0, index);
        levelAlarmPanel2.setParamIndex(1, index);
        cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_PANEL");
        cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_PANEL");
    }

    /**
     * These reuse the threshold panels. Low Dynamics is 44..51, Imbalance 52..55, Phase 56..59 and
     * Stereo Width 60..63. For example, in 4-AES mode index 13 is Phase, becomes 1 ("Phase AES2")
     * and is sent as 57. In 2-AES mode index 6 is "Phase AES1", sent as 56.
     */
    private void refreshAlarmControl_DYN(int index) {
        int[] max;
        if (is4Aes) {
            max = new int[] {8, 12, 16, 20};
        } else {
            max = new int[] {4, 6, 8, 10};
        }
        if (index < max[0]) {//Low Dynamics
            pnlDYN.setAlarmName(INPUT_NAMES_DYNAMICS[index]);
            index = index + 44;
        } else if (index < max[1]) {//Imbalance
            index = index - max[0];
            pnlDYN.setAlarmName(INPUT_NAMES_IMBALANCE[index]);
            index = index + 52;
        } else if (index < max[2]) {//Phase
            index = index - max[1];
            pnlDYN.setAlarmName(INPUT_NAMES_PHASE[index]);
            index = index + 56;
        } else if (index < max[3]) {//Stereo Width
            index = index - max[2];
            pnlDYN.setAlarmName(INPUT_NAMES_STW[index]);
            index = index + 60;
        }
        levelAlarmPanel1.setParamIndex(0, index);
        levelAlarmPanel2.setParamIndex(1, index);
        cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_PANEL");
        cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_PANEL");
    }

    /**
     * Program Config is 64..67 on the combo box panels. Dialnorm is 68..71 on the double-threshold
     * panels. For example, in 2-AES mode index 3 is "Dialnorm AES2", sent as 69. Indexes at or
     * past max[1] change nothing.
     */
    private void refreshAlarmControl_Meta(int index) {
        int[] max;
        if (is4Aes) {
            max = new int[] {4, 8};
        } else {
            max = new int[] {2, 4};
        }
        if (index < max[0]) {//Prog Config
            pnlMeta.setAlarmName(INPUT_NAMES_PROG[index]);
            index = index + 64;
            comboBoxPanel1.setParamIndex(0, index);
            comboBoxPanel2.setParamIndex(1, index);
            cl_AlarmConfig1.show(pnlAlarmControlContainer1, "COMBOBOX_PANEL");
            cl_AlarmConfig2.show(pnlAlarmControlContainer2, "COMBOBOX_PANEL");
        } else if (index < max[1]) {//Dialnorm
            index = index - max[0];
            pnlMeta.setAlarmName(INPUT_NAMES_DIALNORM[index]);
            index = index + 68;
            doubleThresholdPanel1.setParamIndex(0, index);
            doubleThresholdPanel2.setParamIndex(1, index);
            cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DBLTHRESHOLD_PANEL");
            cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DBLTHRESHOLD_PANEL");
        }
    }

    /**
     * Returns -1 for a missing parameter and for any failure, including a value that is not an
     * Integer.
     */
    private int getValue(String key) {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(key);
            if (param == null) {
                return -1;
            }
            return ((Integer) param.getValue()).intValue();
        } catch (Exception e) {
            return -1;
        }
    }

    private void setupRefPanel() {
        JPanel pnlRef = insertTab(4, "Reference", 18, 10);

        // In the constraints the first number is the row and the second the column.
        JPanel pnl = createGroupPane(pnlRef, "Reference", 5, 6, 1, 1, 6, 8);

        JLabel lbl = createLabel(BevelBorder.RAISED, JLabel.CENTER);
        lbl.setText("Current");
        pnl.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, JLabel.CENTER);
        lbl.setText("Presence");
        pnl.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 1));

        JPanel pnlDesired = new JPanel();
        pnlDesired.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        pnlDesired.setLayout(new MTGridLayout(1, 2));
        lbl = new JLabel("Desired");
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlDesired.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        // Desired spans columns 4..5. The Auto radio sits in its right cell, above the reference
        // radio column.
        pnl.add(pnlDesired, new MTGridLayoutConstraint(0, 4, 1, 2));

        chkRefAuto = new CustomizedRadio(1, 1, new int[][] {
                                         {0, 0}
        });
        chkRefAuto.addSelectionListener(selListener);
        pnlDesired.add(chkRefAuto, new MTGridLayoutConstraint(0, 1, 1, 1));
        chkRefAuto.updateGui(new String[] {
                             "Auto"
        }, new boolean[] {
                             true
        }, true);

        // Row order here (AES input 1, Slot 10 at 2, Slot 20 at 3, Free-Run at 4) must match the
        // inner panel rows 0..3, because that panel starts at row 1.
        lbl = createLabel(BevelBorder.RAISED, JLabel.LEFT);
        lbl.setText("URS - Slot 10");
        pnl.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));
        lbl = createLabel(BevelBorder.RAISED, JLabel.LEFT);
        lbl.setText("URS - Slot 20");
        pnl.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));
        lbl = createLabel(BevelBorder.RAISED, JLabel.LEFT);
        lbl.setText("48 kHz AES Input");
        pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));
        lbl = createLabel(BevelBorder.RAISED, JLabel.LEFT);
        lbl.setText("Free-Run");
        pnl.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 2));

        // One row per reference type, in the same order as the labels on the left.
        refTypeRadio = new CustomizedRadio(4, 1, new int[][] {
                                           {0, 0},
                                           {1, 0},
                                           {2, 0},
                                           {3, 0}
        });
        refTypeRadio.setOpaque(false);
        refTypeRadio.addSelectionListener(selListener);

        JPanel pnlRefInside = new JPanel();
        pnlRefInside.setLayout(new MTGridLayout(4, 4));
        // Inner column 3 lands under the Auto radio. Column 0 is under Current and column 1 under
        // Presence.
        pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, 4, 1));

        MTOneImageStatus oneImg = (MTOneImageStatus) insertItem(pnlRefInside, "vUrsRefPresSlot10",
            "vUrsRefPresSlot10_INFO", 1, 1, 1, 1, 0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);
        oneImg = (MTOneImageStatus) insertItem(pnlRefInside, "vUrsRefPresSlot20",
                                               "vUrsRefPresSlot20_INFO", 2, 1, 1, 1, 0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);
        // Free-Run, inner row 3, has no presence indicator.
        oneImg = (MTOneImageStatus) insertItem(pnlRefInside, "dAES1RefPresence",
                                               "dAES1RefPresence_INFO", 0, 1, 1, 1, 0);
        oneImg.setShowImageOnly(true);
        oneImg.setOpaque(false);

        // The four "current reference" markers start gray and fill inner column 0, one per row.
        lblRefUsedImage = new JLabel[4];
        for (int i = 0; i < lblRefUsedImage.length; i++) {
            lblRefUsedImage[i] = new JLabel();
            lblRefUsedImage[i].setHorizontalAlignment(JLabel.CENTER);
            pnlRefInside.add(lblRefUsedImage[i], new MTGridLayoutConstraint(i, 0, 1, 1));
            lblRefUsedImage[i].setIcon(imgGray);
        }
        pnl.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, 4, 4));

        pnlRefInside.setUI(new RefPanelUI());

        // A failure here is logged so the rest of the tab is still built.
        try {
            MTStatusLabel stLabel = (MTStatusLabel) insertItem(pnlRef, URS_REF_TYPES[0],
                URS_REF_TYPES_I[0], 8, 1, 1, 6, 11);
            stLabel.setFramed(false);
            stLabel.setCellsForComponents(1, 2);

            stLabel = (MTStatusLabel) insertItem(pnlRef, URS_REF_TYPES[1], URS_REF_TYPES_I[1], 9, 1, 1,
                                                 6, 11);
            stLabel.setFramed(false);
            stLabel.setCellsForComponents(1, 2);
        } catch (Exception ex) {
            log.error("setupRefPanel", ex);
        }
    }

    private JLabel createLabel(int bevelBorder, int align) {
        JLabel lbl = new JLabel();
        lbl.setBorder(BorderFactory.createBevelBorder(bevelBorder));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(align);
        return lbl;
    }

    private void setupAbusPanel() {
        JPanel pnlAbus = insertTab(7, "C-LINK", 10, 8);
        // The C-LINK tab is created but disabled.
        pnlTabs[7].setEnabled(false);
        try {
            insertItem(pnlAbus, "aBusOUTCfg", "aBusOUTCfg_INFO", 1, 1, 5, 6, 4);
        } catch (Exception e) {
            log.error("setupAbusPanel", e);
        }
    }

    private void setupRearPanel() {
        JPanel pnlRef = insertTab(13, "Rear Type", 10, 8);
        insertItem(pnlRef, "dRearType", "dRearType_INFO", 1, 1, 3, 6, 1);
    }

    private void setupPresetsPanel() {
        JPanel pnl = insertTab(15, "Factory / Presets", 30, 6);
        insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 3, 2, 2, 2, 18);
        
        JPanel framePresets = createGroupPane(pnl, "User Presets", 11, 10, 5, 1, 6, 4);
        MTComboBox cmbUserConfig = (MTComboBox) insertItem(framePresets, "dUserMode", "dUserMode_INFO",
                                                           1, 2, 5, 6, 7);
        cmbUserConfig.setUseInset(false);

        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);

        btnUserLoad = (MTButtonChoice) insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 7, 0, 4, 5,
                                                  18);
        btnUserLoad.setOpaque(false);
        // Loading a user preset goes through the confirmation listener. Saving does not.
        btnUserLoad.setBeanConfirmationListener(confirmationListener);

        MTButtonChoice btnUserSave = (MTButtonChoice) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO",
                                                                 7, 5, 4, 5, 18);
        btnUserSave.setOpaque(false);
        btnProfiles = new JButton("Profiles");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        // Clicks are handled in actionPerformed, which opens the profile view.
        btnProfiles.addActionListener(this);
        pnl.add(btnProfiles, new MTGridLayoutConstraint(21, 2, 2, 2));
    }
}
