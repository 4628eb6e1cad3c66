package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Each process_ method takes one parameter value as an Object, usually an Integer, and updates the
 * matching controls. Numbered variants forward to a shared handler with their index.
 */
public class DCO1781_99 extends MultiMenuCollapsablePanel implements DCO17x1_0099Interface, SelectionListener, ActionListener, CustomizedTextProvider,
        OptionPanelListener, BeanValueChangeListener, AudioScaleControlParent {
    /**
     * Two digits on each side of the point, e.g. 5.5 formats as "05.50".
     */
    private static final DecimalFormat NOMBER_FORMAT_2D = new DecimalFormat("00.00");

    private static final Color[] PCM_COLOR;
    private static final String[] PCM_STR;

    private boolean allDataInProgress;

    private JPanelSwitch pnlSwitch;
    private int inToOut;
    private ToggleGroup tglSwitch;
    private int payLoad;

    private Slider2 sldrApology1;
    private Slider2 sldrApology2;
    private int sldrApoloy1Value;
    private int sldrApoloy2Value;

    private Slider2 spin1Interval;
    private int spin1IntervalValue;

    private AlarmsPanel pnlAES;
    private AlarmsPanel pnlLevels;
    private AlarmsPanel pnlDYN;
    private AlarmsPanel pnlMeta;

    private CustomizedRadio chkRefAuto;
    private CustomizedRadio refTypeRadio;

    private JLabel[] lblRefUsedImage;

    private ImageIcon imgGray;
    private ImageIcon ImgGreen;

    private JLabel[] lblPcm;

    // Audio presence for AES 1 - 8.
    private JLabel[] lblAesStatus;

    // Metadata status for audio progs 1 to 8.
    private JLabel[] lblMDStatus;

    // Metadata dialnorm values.
    private JLabel[] lblMDDialnorm;

    private CustomizedRadio[] cr_revMode;
    private JLabel[] lblRC_Status;

    private ImageIcon[] SMALL_ICONS;

    private JTextField[] lblApology_Freq;
    private JTextField[] lblApology_Mode;
    private OptionPanel csOptionPanel;

    private JProgressBar progressApologyProgress;
    private int apologyMode;

    private int[] testStatus;
    private int[] cr_revMode_val;
    private int[] metadataStatus;

    public void process_APOLOGY_Progress(Object val) {
        // Progress updates are ignored while the full data set is loading.
        if (allDataInProgress) return;
        // 0 .. 10000 progress of transmission
        // 110 finished && succession
        // 120 finished && failed
        // 130 aborted
        int v = ((Integer) val).intValue();
        if (v == 110) {
            progressApologyProgress.setString("Succceded");
            // On success the bar is forced to full, even if the last progress value was lower.
            progressApologyProgress.setValue(10000);
            showEstimatedTime(10000);
            apologyMode = 0;
        } else if (v == 120) {
            progressApologyProgress.setString("Failed");
            apologyMode = 0;
        } else if (v == 130) {
            progressApologyProgress.setString("Aborted");
            apologyMode = 0;
        } else {
            progressApologyProgress.setValue(v);
            // Progress runs 0 .. 10000 in hundredths of a percent, so 4567 shows as "45.67 %".
            progressApologyProgress.setString(NOMBER_FORMAT_2D.format(v / 100.0) + " %");
            // apologyMode becomes 1 only when this call had to select tab 6. If the tab was
            // already selected, the mode keeps its previous value.
            if (!pnlTabs[6].isSelected()) {
                pnlTabs[6].setSelected(true);
                apologyMode = 1;
            }
            showEstimatedTime(v);
        }
        processApologyButton();
        // Tabs are enabled only while apologyMode is 0. Codes 110, 120 and 130 reset it, which
        // re-enables them.
        boolean active = apologyMode == 0;
        // Tab 0 stands for the whole group, so the tabs are toggled only when the state actually
        // changes.
        if (pnlTabs[0].isEnabled() != active) {
            pnlTabs[0].setEnabled(active);
            pnlTabs[1].setEnabled(active);
            pnlTabs[4].setEnabled(active);
            pnlTabs[5].setEnabled(active);
            pnlTabs[16].setEnabled(active);
            pnlTabs[13].setEnabled(active);
            pnlTabs[15].setEnabled(active);
            pnlTabs[13].setEnabled(active);
            pnlTabs[11].setEnabled(active);
        }
    }

    public void process_SERIAL_NUMBER(Object val) {
        csOptionPanel.setSerialNumber((String) val);
    }

    public void process_SSO(Object val) {
        csOptionPanel.setOptionEnabled(((Integer) val).intValue() == 1);
    }

    public void process_APOLOGY_FREQ_0(Object val) {
        process_APOLOGY_FREQ(0, val);
    }

    public void process_APOLOGY_FREQ_1(Object val) {
        process_APOLOGY_FREQ(1, val);
    }

    private void process_APOLOGY_FREQ(int idx, Object val) {
        // The value must be a valid index into FREQ.
        lblApology_Freq[idx].setText(FREQ[((Integer) val).intValue()]);
    }

    public void process_APOLOGY_MODE_0(Object val) {
        process_APOLOGY_MODE(0, val);
    }

    public void process_APOLOGY_MODE_1(Object val) {
        process_APOLOGY_MODE(1, val);
    }

    private void process_APOLOGY_MODE(int idx, Object val) {
        // The value must be a valid index into MODE.
        lblApology_Mode[idx].setText(MODE[((Integer) val).intValue()]);
    }

    public void process_APOLOGY_FILESIZE_0(Object val) {
        process_APOLOGY_FILESIZE(0, val);
    }

    public void process_APOLOGY_FILESIZE_1(Object val) {
        process_APOLOGY_FILESIZE(1, val);
    }

    private void process_APOLOGY_FILESIZE(int idx, Object val) {
    }

    public void process_AUD_PRESENCE_AES_0(Object val) {
        process_AUD_PRESENCE_AES(0, val);
    }

    public void process_AUD_PRESENCE_AES_1(Object val) {
        process_AUD_PRESENCE_AES(1, val);
    }

    public void process_AUD_PRESENCE_AES_2(Object val) {
        process_AUD_PRESENCE_AES(2, val);
    }

    public void process_AUD_PRESENCE_AES_3(Object val) {
        process_AUD_PRESENCE_AES(3, val);
    }

    public void process_AUD_PRESENCE_AES_4(Object val) {
        process_AUD_PRESENCE_AES(4, val);
    }

    public void process_AUD_PRESENCE_AES_5(Object val) {
        process_AUD_PRESENCE_AES(5, val);
    }

    public void process_AUD_PRESENCE_AES_6(Object val) {
        process_AUD_PRESENCE_AES(6, val);
    }

    public void process_AUD_PRESENCE_AES_7(Object val) {
        process_AUD_PRESENCE_AES(7, val);
    }

    private void process_AUD_PRESENCE_AES(int idx, Object val) {
        if (lblAesStatus[idx] != null) {
            // The value must be a valid index into AES_Errors. A missing label skips the update.
            lblAesStatus[idx].setText("Carrier: " + AES_Errors[((Integer) val).intValue()]);
        }
    }

    public void process_METADATA_PROGS_0(Object val) {
        process_METADATA_PROGS(0, val);
    }

    public void process_METADATA_PROGS_1(Object val) {
        process_METADATA_PROGS(1, val);
    }

    public void process_METADATA_PROGS_2(Object val) {
        process_METADATA_PROGS(2, val);
    }

    public void process_METADATA_PROGS_3(Object val) {
        process_METADATA_PROGS(3, val);
    }

    public void process_METADATA_PROGS_4(Object val) {
        process_METADATA_PROGS(4, val);
    }

    public void process_METADATA_PROGS_5(Object val) {
        process_METADATA_PROGS(5, val);
    }

    public void process_METADATA_PROGS_6(Object val) {
        process_METADATA_PROGS(6, val);
    }

    public void process_METADATA_PROGS_7(Object val) {
        process_METADATA_PROGS(7, val);
    }

    public void process_METADATA_PROGS(int idx, Object val) {
        // The status is stored even when no label exists, so processRalmTitle always sees the
        // latest value.
        metadataStatus[idx] = ((Integer) val).intValue();
        if (lblMDStatus[idx] != null) {
            lblMDStatus[idx].setText(METADATA_PROG[metadataStatus[idx]]);
        }
        processRalmTitle();
    }

    public void process_METADATA_DIALNORM_0(Object val) {
        process_METADATA_DIALNORM(0, val);
    }

    public void process_METADATA_DIALNORM_1(Object val) {
        process_METADATA_DIALNORM(1, val);
    }

    public void process_METADATA_DIALNORM_2(Object val) {
        process_METADATA_DIALNORM(2, val);
    }

    public void process_METADATA_DIALNORM_3(Object val) {
        process_METADATA_DIALNORM(3, val);
    }

    public void process_METADATA_DIALNORM_4(Object val) {
        process_METADATA_DIALNORM(4, val);
    }

    public void process_METADATA_DIALNORM_5(Object val) {
        process_METADATA_DIALNORM(5, val);
    }

    public void process_METADATA_DIALNORM_6(Object val) {
        process_METADATA_DIALNORM(6, val);
    }

    public void process_METADATA_DIALNORM_7(Object val) {
        process_METADATA_DIALNORM(7, val);
    }

    public void process_METADATA_DIALNORM(int idx, Object val) {
        if (lblMDDialnorm[idx] != null) {
            // The value must be a valid index into METADATA_DIALNORM.
            lblMDDialnorm[idx].setText("Dialnorm: " + METADATA_DIALNORM[((Integer) val).intValue()]);
        }
    }

    public void process_REV_CONFIG_PROG_TYPE_0(Object val) {
        process_REV_CONFIG_PROG_TYPE(0, val);
    }

    public void process_REV_CONFIG_PROG_TYPE_1(Object val) {
        process_REV_CONFIG_PROG_TYPE(1, val);
    }

    public void process_REV_CONFIG_PROG_TYPE_2(Object val) {
        process_REV_CONFIG_PROG_TYPE(2, val);
    }

    public void process_REV_CONFIG_PROG_TYPE_3(Object val) {
        process_REV_CONFIG_PROG_TYPE(3, val);
    }

    private void process_REV_CONFIG_PROG_TYPE(int idx, Object val) {
        if (cr_revMode[idx] != null) {
            // The value is stored only when the matching radio exists.
            cr_revMode_val[idx] = ((Integer) val).intValue();
            cr_revMode[idx].updateIndex(cr_revMode_val[idx]);
            pnlSwitch.processOutputPCM();
        }
    }

    public void process_PCM_STATUS(Object val) {
        int[] pcmStatus = (int[]) val;
        for (int i = 0; i < lblPcm.length; i++) {
            // Only statuses 0 .. 4 are applied to the labels.
            if (pcmStatus[i] < 0 || pcmStatus[i] > 4) continue;
            if (lblPcm[i] == null) continue;
            lblPcm[i].setText(PCM_STR[pcmStatus[i]]);
            lblPcm[i].setBackground(PCM_COLOR[pcmStatus[i]]);
        }
        // Input 0 takes the even entries 0..6 and input 1 the even entries 8..14. The array needs
        // at least 15 entries, each a valid PCM_STR index.
        String[] f1 = {PCM_STR[pcmStatus[0]], PCM_STR[pcmStatus[2]], PCM_STR[pcmStatus[4]], PCM_STR[pcmStatus[6]]};
        String[] f2 = {PCM_STR[pcmStatus[8]], PCM_STR[pcmStatus[10]], PCM_STR[pcmStatus[12]], PCM_STR[pcmStatus[14]]};
        pnlSwitch.setFormat(0, f1, false);
        pnlSwitch.setFormat(1, f2, false);
        pnlSwitch.processOutputPCM();
    }

    public void process_REV_CONFIG_STATUS_0(Object val) {
        process_REV_CONFIG_STATUS(0, val);
    }

    public void process_REV_CONFIG_STATUS_1(Object val) {
        process_REV_CONFIG_STATUS(1, val);
    }

    public void process_REV_CONFIG_STATUS_2(Object val) {
        process_REV_CONFIG_STATUS(2, val);
    }

    public void process_REV_CONFIG_STATUS_3(Object val) {
        process_REV_CONFIG_STATUS(3, val);
    }

    public void process_REV_CONFIG_STATUS(int idx, Object val) {
        if (lblRC_Status[idx] != null) {
            int v = ((Integer) val).intValue();
            // testStatus is updated only when the matching status label exists, and v must be a
            // valid SMALL_ICONS index.
            testStatus[idx] = v;
            lblRC_Status[idx].setIcon(SMALL_ICONS[v]);
            pnlSwitch.processOutputPCM();
        }
    }

    public void process_REF_TYPE(Object val) {
        int v = ((Integer) val).intValue();
        // The auto radio is selected only for type 0; -1 leaves it unselected.
        chkRefAuto.updateIndex(v == 0 ? 0 : -1);
        // Maps the device reference type onto the radio index. 0 means auto and clears the radio
        // (-1), 1 becomes 1, 2 becomes 2, 3 becomes 0, and anything above 3 becomes 3. For
        // example, an incoming 3 gives v = 2, which selects index 0.
        v = v == 0 ? -1 : v - 1;
        if (v != -1) {
            if (v == 0) v = 1;
            else if (v == 1) v = 2;
            else if (v == 2) v = 0;
            else v = 3;
        }
        refTypeRadio.updateIndex(v);
    }

    public void process_REF_ORIGIN(Object val) {
        int v = ((Integer) val).intValue();
        for (int i = 0; i < lblRefUsedImage.length; i++)
            lblRefUsedImage[i].setIcon(imgGray);
        // Every indicator is reset to gray first, so exactly one shows green. v must be within
        // lblRefUsedImage.
        lblRefUsedImage[v].setIcon(ImgGreen);
    }

    public void process_SWITCH_TO_RET_D(Object val) {
        if (val instanceof Integer) {
            spin1Interval.updateValue(((Integer) val).intValue());
            spin1IntervalValue = ((Integer) val).intValue();
            refreshSlider2(spin1Interval, spin1IntervalValue, 0);
        } else {
            MTSliderInfo sl = (MTSliderInfo) val;
            spin1Interval.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
            // An MTSliderInfo only changes the range. A stored value other than -1 is re-applied
            // afterwards so the displayed text stays in step.
            if (spin1IntervalValue != -1) {
                refreshSlider2(spin1Interval, spin1IntervalValue, 0);
            }
        }
    }

    public void process_REV_CONFIG_REPEAT1(Object val) {
        if (val instanceof Integer) {
            sldrApoloy1Value = ((Integer) val).intValue();
            refreshSlider2(sldrApology1, sldrApoloy1Value, 1);
        } else {
            MTSliderInfo sl = (MTSliderInfo) val;
            sldrApology1.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
            // Same rule as the interval slider: -1 means no stored value to re-apply.
            if (sldrApoloy1Value != -1)
                refreshSlider2(sldrApology1, sldrApoloy1Value, 1);
        }
    }

    /**
     * Sets the position and then the text. mn is passed straight to getIntervalStr; the interval
     * slider uses 0 and the repeat sliders use 1.
     */
    public void refreshSlider2(Slider2 slider, int val, int mn) {
        slider.updateValue(val);
        slider.setStringValue(getIntervalStr(val, mn));
    }

    public void process_REV_CONFIG_REPEAT2(Object val) {
        if (val instanceof Integer) {
            sldrApoloy2Value = ((Integer) val).intValue();
            refreshSlider2(sldrApology2, sldrApoloy2Value, 1);
        } else {
            MTSliderInfo sl = (MTSliderInfo) val;
            sldrApology2.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
            // Same rule as the interval slider: -1 means no stored value to re-apply.
            if (sldrApoloy2Value != -1)
                refreshSlider2(sldrApology2, sldrApoloy2Value, 1);
        }
    }

    public void process_SWITCH_CONFIG(Object val) {
        // An Integer is the selected choice. Any other value must be an MTChoiceInfo carrying the
        // choice labels.
        if (val instanceof Integer) {
            payLoad = ((Integer) val).intValue();
            activeControlButton();
            tglSwitch.updateValue(new int[]{payLoad});
            pnlSwitch.processOutputPCM();
        } else {
            MTChoiceInfo chInfo = (MTChoiceInfo) val;
            String[] labels = new String[chInfo.choices.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = chInfo.choices[i].label;
            }
            tglSwitch.updateGui(labels, null, true);
            // After new labels are set, the stored selection is re-applied unless it is -1.
            if (payLoad != -1) {
                tglSwitch.updateValue(new int[]{payLoad});
                pnlSwitch.processOutputPCM();
            }
        }
        // The take status is refreshed for both value forms.
        processTakeStatus();
    }

    private int takeStatus;
    private int takeCounter;

    public void process_TAKE_STATUS(Object val) {
        takeStatus = ((Integer) val).intValue();
        processTakeStatus();
    }

    public void process_TAKE_COUNTER(Object val) {
        takeCounter = ((Integer) val).intValue();
        processTakeStatus();
    }

    public void process_VID_OUTPUT1(Object val) {
        // The output routing is stored, then the switch panel, control buttons and panel are
        // refreshed in that order.
        inToOut = ((Integer) val).intValue();
        pnlSwitch.setOutput(inToOut);
        pnlSwitch.processOutputPCM();
        processControlButtons();
        refreshSwitchPanel();
    }

    private int alarmMode;

    public void process_ALARM_MODE(Object val) {
        alarmMode = ((Integer) val).intValue();
        processAlarmMode();
    }

    private void processAlarmMode() {
        // Skipped while the full data set is loading.
        if (allDataInProgress) return;
        // Mode 0 shows the second-input panels. Any other mode hides them and titles the first
        // panel as the combined inputs.
        boolean in1In2 = alarmMode == 0;
        pnlAES.borderPanel2.setVisible(in1In2);
        pnlLevels.borderPanel2.setVisible(in1In2);
        pnlDYN.borderPanel2.setVisible(in1In2);
        pnlMeta.borderPanel2.setVisible(in1In2);
        pnlAES.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
        pnlLevels.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
        pnlDYN.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
        pnlMeta.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
    }

    private MTCheckBox chkApplyAll;

    /**
     * Runs on the Swing event thread, so it can be called from any thread. Adding the check box to
     * p removes it from any previous parent, so a single instance moves between panels.
     */
    private void refreshApplyAll(final JPanel p) {
        // re-adds the apply-all check box to the panel and refreshes it
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                p.add(chkApplyAll, new MTGridLayoutConstraint(8, 1, 1, 1));
                chkApplyAll.validate();
                p.validate();
                p.invalidate();
                p.repaint();
            }
        });
    }
}
