package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

public class XVP3901_102_New
    extends MultiMenuCollapsablePanel2
    implements
        XVP1801_0073Interface,
        XVP3901_0102Interface,
        ActionListener,
        OptionPanelListener,
        AudioScaleControlParent,
        DoubleRangeControlledListener,
        BeanValueChangeListener,
        YCbCrPaletteListener,
        MillisCountTimerClient,
        AFDSelectionPanelSMPTE.Listener,
        ItemListener,
        ChangeListener,
        PresetNameDialog.PresetNameDialogParent {

    /**
     * Each array holds {x, y, width, height}. The 16:9 and 4:3 monitor areas share a height of 90
     * and differ only in width, 160 against 120.
     */
    private static final int[] IN_MONITOR_169_BOUNDS = {19, 28, 160, 90 };
    private static final int[] IN_MONITOR_43_BOUNDS = {19, 28, 120, 90 };
    private static final int[] IMAGE_MONITOR_169_BOUNDS = {10, 5, 178, 136 };
    private static final int[] IMAGE_MONITOR_43_BOUNDS = {10, 5, 138, 136 };

    /**
     * Set while data is still being loaded; while set, setupMonitors_HD()
     * does not call processOutPos().
     */
    protected boolean allDataInProgress;


    private int videoFormat;

    private JPanel inMonitor_HD_Panel;
    private JPanel outMonitor_HD_Panel;

    private XPanelUI inMonitor_HD_Panel_UI;
    private XPanelUI outMonitor_HD_Panel_UI;

    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;

    private SpinButton3 hd_spin_vcrop;
    private SpinButton3 hd_spin_line;
    private SpinButton3 hd_spin_hcrop;
    private SpinButton3 hd_spin_col;
    private SpinButton3 hd_spin_side_lbox;
    private SpinButton3 hd_spin_ana;

    private MTLockToggleButton lockVcrop_HD;
    private MTLockToggleButton lockHcrop_HD;
    private MTLockToggleButton lockAna_HD;
    private MTLockToggleButton lockSideLbox_HD;

    private MTCheckBox centerVcrop_HD;
    private MTCheckBox centerHcrop_HD;

    private SpinButton spin_maskRight_HD;
    private SpinButton spin_maskLeft_HD;
    private SpinButton spin_maskTop_HD;
    private SpinButton spin_maskBottom_HD;

    private InputMonitor_AR inMonitor_SD;
    private OutputMonitor_AR outMonitor_SD;
    private SpinButton3 sd_spin_vcrop;
    private SpinButton3 sd_spin_line;
    private SpinButton3 sd_spin_hcrop;
    private SpinButton3 sd_spin_col;
    private SpinButton3 sd_spin_side_lbox;
    private SpinButton3 sd_spin_ana;
    private MTLockToggleButton lockVcrop_SD;
    private MTLockToggleButton lockHcrop_SD;
    private MTLockToggleButton lockAna_SD;
    private MTLockToggleButton lockSideLbox_SD;
    private MTCheckBox centerVcrop_SD;
    private MTCheckBox centerHcrop_SD;
    private SpinButton spin_maskRight_SD;
    private SpinButton spin_maskLeft_SD;
    private SpinButton spin_maskTop_SD;
    private SpinButton spin_maskBottom_SD;

    private MTComboBox cmbOut_HD;
    private MTComboBox cmbOut_AR;

    private JLabel lblOutAR_HD;

    private ToggleGroup presetsToggle_HD;
    private ToggleGroup presetsToggle_SD;

    private JTabbedPane pane_HD;

    private void setupMonitors_HD() {
        int idxFreq = 0;
        boolean input_169 = true;
        int idx_Vmax_IN = 0;
        int idx_Hmax_IN = 0;
        int idx_Vmax_OUT = 0;
        int idx_Hmax_OUT = 0;

        inMonitor_HD.setStartCoordinates(0, 0);
        outMonitor_HD.setStartCoordinates(0, 0);

        // Only formats 0 and 1 consult isInput169. All other formats keep input_169 true. An
        // unlisted format leaves every index at 0, so the first entry of each table is used.
        switch (videoFormat) {
            case 0:
                idxFreq = 0;
                idx_Hmax_IN = 0;
                idx_Vmax_IN = 0;
                idx_Hmax_OUT = getHMaxOut();
                idx_Vmax_OUT = getVMaxOut();

                input_169 = isInput169();

                break;
            case 1:
                idxFreq = 1;
                idx_Hmax_IN = 0;
                idx_Vmax_IN = 1;
                idx_Hmax_OUT = getHMaxOut();
                idx_Vmax_OUT = getVMaxOut();

                input_169 = isInput169();

                break;
            case 2:
            case 6:
            case 3:
            case 7:
                // Formats 2 and 6 use frequency index 0 and formats 3 and 7 use index 2; all four
                // share the same input size indexes.
                if (videoFormat == 2 ||  videoFormat == 6) {
                    idxFreq = 0;
                } else {
                    idxFreq = 2;
                }
                idx_Hmax_IN = 2;
                idx_Vmax_IN = 3;
                idx_Hmax_OUT = getHMaxOut();
                idx_Vmax_OUT = getVMaxOut();
                break;
            case 4:
            case 5:
                if (videoFormat == 4) {
                    idxFreq = 0;
                } else {
                    idxFreq = 1;
                }
                idx_Hmax_IN = 1;
                idx_Vmax_IN = 2;
                idx_Hmax_OUT = getHMaxOut();
                idx_Vmax_OUT = getVMaxOut();

                break;

            default:
                // not considered
        }

        // Any outFormat other than 1 selects column 0 of the mask tables.
        int of = outFormat == 1 ? 1 : 0;

        // The limits are doubled and the spinners step by 2 from 0, so only even values are
        // offered. For example, a table entry of 60 gives a range of 0 to 120.
        int mxLR = MASK_LR_MAX[of]*2;
        int mxTB = MASK_TB_MAX[0][of]*2;
        spin_maskLeft_HD.updateGui(0.0, mxLR, 2.0, 4, 0d, null, true);
        spin_maskTop_HD.updateGui(0.0, mxTB, 2.0, 4, 0d, null, true);
        spin_maskRight_HD.updateGui(0.0, mxLR, 2.0, 4, 0d, null, true);
        spin_maskBottom_HD.updateGui(0.0, mxTB, 2.0, 4, 0d, null, true);

        // typeConv must be set before activateBeans below reads it.
        if (input_169) {
            typeConv = 0;
        } else {
            typeConv = 1;
        }

        hd_spin_side_lbox.setTitle("Side Panels (%)");

        if (!allDataInProgress) {
            processOutPos();
        }

        // The input monitor stays detached while its type and dimensions change and is added back
        // after its new bounds are set.
        inMonitor_HD_Panel.remove(inMonitor_HD);
        inMonitor_HD.setInputType(getImageProviderIndex());

        outMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT], MAX_TABLE_Hmax[idx_Hmax_OUT], 160, 90);
        outMonitor_HD_Panel.remove(outMonitor_HD);
        // The output monitor is always laid out as 16:9 using the input 16:9 bounds, whatever the
        // input aspect is. The fixed aspect label takes the place of the aspect combo.
        outMonitor_HD_Panel_UI.is_169 = true;
        outMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);
        outMonitor_HD_Panel.add(outMonitor_HD);
        outMonitor_HD_Panel.remove(cmbOut_AR);
        outMonitor_HD_Panel.add(lblOutAR_HD);
        // This works out to x 84, y 8, width 45 and height 18.
        lblOutAR_HD.setBounds(IN_MONITOR_43_BOUNDS[0] + 65, 8, IN_MONITOR_43_BOUNDS[2] - 75, 18);
        lblOutAR_HD.invalidate();
        lblOutAR_HD.validate();
        outMonitor_HD_Panel.validate();
        outMonitor_HD.invalidate();
        outMonitor_HD.validate();
        outMonitor_HD_Panel.repaint();

        inMonitor_HD_Panel_UI.is_169 = input_169;
        if (input_169) {
            inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
            inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);
            // The label sits at x 15, y 120, width 168.
            lblInFormat_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 10, 18);
        } else {
            inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
            inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2], IN_MONITOR_43_BOUNDS[3]);
            // The label sits at x 15, y 119, width 128, one pixel higher than in the 16:9 layout.
            lblInFormat_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 1, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
        }
        lblOutFormat_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, 50, 18);
        // The combo sits at x 55, y 120, width 128, sharing the output format label's row.
        cmbOut_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 50, 18);
        inMonitor_HD_Panel.add(inMonitor_HD);
        inMonitor_HD_Panel.validate();
        cmbOut_HD.invalidate();
        cmbOut_HD.validate();
        inMonitor_HD.invalidate();
        inMonitor_HD.validate();
        inMonitor_HD_Panel.repaint();

        pane_HD.repaint();

        activateBeans();

        // Built from the same indexes used for the input monitor dimensions. It must be assigned
        // before displayInputFormat shows it.
        lblInFormat_HD_Val = MAX_TABLE_Hmax_STR[idx_Hmax_IN] + " x " + MAX_TABLE_Vmax_STR[idx_Vmax_IN] + " " + FREQ_TAB_STR[idxFreq];
        displayInputFormat();
    }


    private void activateBeans() {
        // Only afdMode 0 and 1 keep the crop, size, anamorphic and preset controls enabled. The
        // mask spinners also stay enabled in other modes when maskAFDEnabled is set.
        boolean md = afdMode < 2;

        // typeConv 1 disables the horizontal crop controls, 2 disables the vertical crop controls,
        // and 0 disables the side panel controls. setupMonitors_HD only ever assigns 0 or 1.
        boolean x = md  && typeConv != 1;
        hd_spin_hcrop.setEnabled(x);
        lockHcrop_HD.setEnabled(x);
        hd_spin_col.setEnabled(x);
        centerHcrop_HD.setBeanEnabled(x);

        x = md  && typeConv != 2;
        hd_spin_vcrop.setEnabled(x);
        centerVcrop_HD.setBeanEnabled(x);
        lockVcrop_HD.setEnabled(x);
        hd_spin_line.setEnabled(x);

        x = md  && typeConv != 0;
        hd_spin_side_lbox.setEnabled(x);
        lockSideLbox_HD.setEnabled(x);

        hd_spin_ana.setEnabled(md);
        lockAna_HD.setEnabled(md);

        presetsToggle_HD.setEnabled(md);

        md = md || maskAFDEnabled;
        spin_maskRight_HD.setBeanEnabled(md);
        spin_maskLeft_HD.setBeanEnabled(md);
        spin_maskTop_HD.setBeanEnabled(md);
        spin_maskBottom_HD.setBeanEnabled(md);
    }

    /**
     * Applies the same enabling rules as activateBeans, driven by typeConv_SD and the SD controls.
     */
    private void activateBeans_SD() {
        boolean md = afdMode < 2;

        boolean x = md  && typeConv_SD != 1;
        sd_spin_hcrop.setEnabled(x);
        lockHcrop_SD.setEnabled(x);
        sd_spin_col.setEnabled(x);
        centerHcrop_SD.setBeanEnabled(x);

        x = md  && typeConv_SD != 2;
        sd_spin_vcrop.setEnabled(x);
        centerVcrop_SD.setBeanEnabled(x);
        lockVcrop_SD.setEnabled(x);
        sd_spin_line.setEnabled(x);

        x = md  && typeConv_SD != 0;
        sd_spin_side_lbox.setEnabled(x);
        lockSideLbox_SD.setEnabled(x);

        sd_spin_ana.setEnabled(md);
        lockAna_SD.setEnabled(md);

        presetsToggle_SD.setEnabled(md);

        md = md || maskAFDEnabled;
        spin_maskRight_SD.setBeanEnabled(md);
        spin_maskLeft_SD.setBeanEnabled(md);
        spin_maskTop_SD.setBeanEnabled(md);
        spin_maskBottom_SD.setBeanEnabled(md);
    }

    private void update_ARC() {
        // The SD pass runs before the HD pass inside one try block, so any exception in the SD
        // pass, such as a parameter value of an unexpected type or a null value, skips the HD
        // refresh entirely. The failure is only logged.
        try {
            update_SD_ARC();
            update_HD_ARC();
        } catch (Exception ex) {
            log.error("update_ARC", ex);
        }
    }

    protected int afdMode;

    private void update_SD_ARC() throws Exception {

        // -1 stands for a value the proxy did not report. When any one value sets updateIN or
        // updateOUT, the monitors still receive -1 for the values that were absent.
        int _vcrop_lines = -1;
        int _vpos_lines = -1;
        int _hcrop_pixels = -1;
        int _hpos_pixels = -1;
        int _side_pixels = -1;
        int _lbox_lines = -1;

        boolean updateIN = false;
        boolean updateOUT = false;
        Double d;

        MTParameter param = (MTParameter)proxy.getParameter("vHcropInt_SD");
        if (param != null) {
            _hcrop_pixels = ((Integer)param.getValue()).intValue();
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vHcrop_SD");
        if (param != null) {
            d = (Double)param.getValue();
            // The Double is a fraction shown as a percent, so 0.25 appears as 25.0. The integer
            // parameters carry pixels and lines for the monitors instead.
            sd_spin_hcrop.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vHpos_IC_SD");
        if (param != null) {
            _hpos_pixels = ((Integer)param.getValue()).intValue();
            sd_spin_col.updateValue(_hpos_pixels);
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcropInt_SD");
        if (param != null) {
            _vcrop_lines = ((Integer)param.getValue()).intValue();
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcrop_SD");
        if (param != null) {
            d = (Double)param.getValue();
            sd_spin_vcrop.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vVpos_IC_SD");
        if (param != null) {
            _vpos_lines = ((Integer)param.getValue()).intValue();
            sd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }

        // typeConv_SD decides which size parameter is read. 0 zeroes the spinner and leaves the
        // output monitor untouched. 1 reads the horizontal size into _side_pixels, with
        // _lbox_lines kept at -1. Any other value reads the vertical size into _lbox_lines, with
        // _side_pixels kept at -1.
        if (typeConv_SD == 0) {
            sd_spin_side_lbox.updateValue(0.0);
        } else if (typeConv_SD == 1) {
            param = (MTParameter)proxy.getParameter("vHSizeInt_SD");
            if (param != null) {
                updateOUT = true;
                _side_pixels = ((Integer)param.getValue()).intValue();

                updateIN = true;
            }

            param = (MTParameter)proxy.getParameter("vHSize_SD");
            if (param != null) {
                d = (Double)param.getValue();
                sd_spin_side_lbox.updateValue( d.doubleValue()*100.0);
            }

        } else {
            param = (MTParameter)proxy.getParameter("vVSizeInt_SD");
            if (param != null) {
                updateOUT = true;

                _lbox_lines = ((Integer)param.getValue()).intValue();

                updateIN = true;
            }

            param = (MTParameter)proxy.getParameter("vVSize_SD");
            if (param != null) {
                d = (Double)param.getValue();
                sd_spin_side_lbox.updateValue( d.doubleValue()*100.0);
            }
        }

        param = (MTParameter)proxy.getParameter("vAna_SD");
        if (param != null) {
            d = (Double)param.getValue();
            sd_spin_ana.updateValue( d.doubleValue()*100.0);
        }

        if (updateOUT) {
            outMonitor_SD.setSides(_lbox_lines, _side_pixels);
        }

        if (updateIN) {
            inMonitor_SD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);
        }

        inMonitor_SD.repaint();
    }

    private void update_HD_ARC() throws Exception {
        int _vcrop_lines = -1;
        int _vpos_lines = -1;
        int _hcrop_pixels = -1;
        int _hpos_pixels = -1;
        int _side_pixels = -1;

        boolean updateIN = false;
        boolean updateOUT = false;
        Double d;

        MTParameter param = (MTParameter)proxy.getParameter("vHcropInt");
        if (param != null) {
            _hcrop_pixels = ((Integer)param.getValue()).intValue();
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vHcrop");
        if (param != null) {
            d = (Double)param.getValue();
            hd_spin_hcrop.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vHpos_IC");
        if (param != null) {
            _hpos_pixels = ((Integer)param.getValue()).intValue();
            hd_spin_col.updateValue(_hpos_pixels);
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcropInt");
        if (param != null) {
            _vcrop_lines = ((Integer)param.getValue()).intValue();
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vVcrop");
        if (param != null) {
            d = (Double)param.getValue();
            hd_spin_vcrop.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vVpos_IC");
        if (param != null) {
            _vpos_lines = ((Integer)param.getValue()).intValue();
            hd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vHSizeInt");
        if (param != null) {
            updateOUT = true;
            _side_pixels = ((Integer)param.getValue()).intValue();

            updateIN = true;
        }

        param = (MTParameter)proxy.getParameter("vHSize");
        if (param != null) {
            d = (Double)param.getValue();
            hd_spin_side_lbox.updateValue( d.doubleValue()*100.0);
        }

        param = (MTParameter)proxy.getParameter("vAna");
        if (param != null) {
            d = (Double)param.getValue();
            hd_spin_ana.updateValue( d.doubleValue()*100.0);
        }

        // The HD output monitor always gets 0 letterbox lines; only side pixels are applied here.
        if (updateOUT) {
            outMonitor_HD.setSides(0, _side_pixels);
        }

        if (updateIN) {
            inMonitor_HD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);
        }
        inMonitor_HD.repaint();
    }

    private int typeConv;
    private int typeConv_SD;

    /**
     * afdMode 0 forces 4:3 and afdMode 1 forces 16:9. Any other mode takes the aspect from afdIn,
     * where values of 16 and above count as 16:9.
     */
    private boolean isInput169() {
        if (afdMode == 0) {
            return false;
        } else if (afdMode == 1) {
            return true;
        } else {
            return afdIn > 15;
        }
    }

    /**
     * The fixed indexes agree with isInput169: 8 falls in the range treated as 4:3, and 24 falls
     * in the range treated as 16:9.
     */
    private int getImageProviderIndex() {
        if (afdMode == 0) {
            return 8;
        } else if (afdMode == 1) {
            return 24;
        } else {
            return afdIn;
        }
    }

    private JLabel lblOutFormat_HD;
    private JLabel lblInFormat_HD;
    private JLabel lblWarningMessage1;
    private JLabel lblWarningMessage2;

    private void showLineWarningMessage(int x) {
        if (x == 0) {
            lblWarningMessage1.setText(null);
            lblWarningMessage2.setText(null);
            updateMetadataPath1_2(null, null, x);
        } else {
            // x is 1-based into LINE_WARNING_MESSAGE, so valid values run from 1 to the array
            // length, and 0 clears both labels. Both labels receive the same text.
            String msg1 = LINE_WARNING_MESSAGE[x - 1];
            String msg2 = LINE_WARNING_MESSAGE[x - 1];
            Color c;
            // Codes 4 through 8 get the mismatch colour and all others get the device colour. Red
            // and blue are used when the look and feel defines no such key.
            if (x > 3 && x < 9) {
                c = UIManager.getColor("browser.deviceMismatchColor");
                if (c == null) {
                    c = Color.RED;
                }
            } else {
                c = UIManager.getColor("browser.deviceColor");
                if (c == null) {
                    c = Color.BLUE;
                }
            }
            lblWarningMessage1.setForeground(c);
            lblWarningMessage2.setForeground(c);
            lblWarningMessage1.setText(msg1);
            lblWarningMessage2.setText(msg2);
            updateMetadataPath1_2(msg1, c, x);
        }
    }

    /**
     * Receives a null message and colour when the warning is cleared, together with the same code
     * passed to showLineWarningMessage.
     */
    protected void updateMetadataPath1_2(String msg, Color c, final int id) {
        // hook for subclasses; does nothing here
    }

    private int outFormat;
    private int afdIn;
    private boolean maskAFDEnabled;
    private String lblInFormat_HD_Val;

    /**
     * i is zero-based while the label is one-based, so i = 0 shows "1".
     */
    private static PcmChannelStatus createMJLabel(int i) {
        PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf(i+1));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setOpaque(true);
        return lbl;
    }

    private void createGBand() {
    }

}
