package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Control panel with HD and SD aspect-ratio monitors whose crop and resize
 * controls are enabled or disabled according to the AFD mode.
 */
public class XVP3901_102
  extends MultiMenuCollapsablePanel
  implements XVP1801_0073Interface,
             ActionListener,
             OptionPanelListener,
             AudioScaleControlParent,
             DoubleRangeControlledListener,
             BeanValueChangeListener,
             YCbCrPaletteListener,
             MillisCountTimerClient,
             AFDSelectionPanelSMPTE.Listener,
             ItemListener,
             ChangeListener {
    /**
     * <code>IN_MONITOR_169_BOUNDS</code> : The bounds int an array of the
     * rectangular surface of aspect ratio monitors for an imput or output image
     * of normal height and 16:9 .
     */
    private static final int[] IN_MONITOR_169_BOUNDS = { 19, 28, 160, 90 };

    /**
     * <code>IN_MONITOR_43_BOUNDS</code> : The bounds int an array of the
     * rectangular surface of aspect ratio monitors for an imput or output image
     * of normal height and 4:3 .
     */
    private static final int[] IN_MONITOR_43_BOUNDS = { 19, 28, 120, 90 };

    /**
     * <code>IMAGE_MONITOR_169_BOUNDS</code> : The bounds int an array of the
     * rectangular surface of the monitor box for an imput or output image of
     * normal height and 16:9 .
     */
    private static final int[] IMAGE_MONITOR_169_BOUNDS = { 10, 5, 178, 136 };

    /**
     * <code>IMAGE_MONITOR_43_BOUNDS</code> : The bounds int an array of the
     * rectangular surface of the monitor box for an imput or output image of
     * normal height and 4:3.
     */
    private static final int[] IMAGE_MONITOR_43_BOUNDS = { 10, 5, 138, 136 };

    /**
     * <code>allDataInProgress</code> : Indicator of all data values arrival in
     * progress.
     */
    private boolean allDataInProgress = false;

    /**
     * <code>videoFormat</code> : The video format of the device
     */
    private int videoFormat;

    /**
     * <code>inMonitor_HD_Panel</code> : The <code>Panel</code> for input monitor
     * hd area.
     */
    private JPanel inMonitor_HD_Panel;

    /**
     * <code>outMonitor_HD_Panel</code> : The <code>Panel</code> for output
     * monitor hd area.
     */
    private JPanel outMonitor_HD_Panel;

    /**
     * <code>inMonitor_HD_Panel_UI</code> : The <code>XPanelUI</code> for input
     * monitor area.
     */
    private XPanelUI inMonitor_HD_Panel_UI;

    /**
     * <code>outMonitor_HD_Panel_UI</code> : the<code>XPanelUI</code> for
     * output monitor area.
     */
    private XPanelUI outMonitor_HD_Panel_UI;

    /**
     * <code>inMonitor_HD</code> : The <code>InputMonitor_AR<code> for input
     * video image
     */
    private InputMonitor_AR inMonitor_HD;

    /**
     * <code>outMonitor_HD</code> : The <code>OutputMonitor_AR</code> for output
     * video image
     */
    private OutputMonitor_AR outMonitor_HD;

    /**
     * <code>hd_spin_vcrop</code> : Spinner bar to edit the vertical cropping
     */
    private SpinButton3 hd_spin_vcrop;

    /**
     * <code>hd_spin_line</code> : Spinner bar to edit the vertical position
     */
    private SpinButton3 hd_spin_line;

    /**
     * <code>hd_spin_hcrop</code> : Spinner bar to edit the horizontal cropping
     */
    private SpinButton3 hd_spin_hcrop;

    /**
     * <code>hd_spin_col</code> : Spinner bar to edit the horizontal position
     * used for output monitor too
     */
    private SpinButton3 hd_spin_col;

    /**
     * <code>hd_spin_side_lbox</code> : Spinner bar to edit either side panels
     * size or letter_box size
     */
    private SpinButton3 hd_spin_side_lbox;

    /**
     * <code>hd_spin_ana</code> : Spinner bar to edit the analysis zone size
     */
    private SpinButton3 hd_spin_ana;

    /**
     * <code>lockVcrop_HD</code> : Lock for vcrop
     */
    private MTLockToggleButton lockVcrop_HD;

    /**
     * <code>lockHcrop_HD</code> : Lock for hcrop
     */
    private MTLockToggleButton lockHcrop_HD;

    /**
     * <code>lockAna_HD</code> : Lock for analysis spin
     */
    private MTLockToggleButton lockAna_HD;

    /**
     * <code>lockSideLbox_HD</code> : Lock for side panel spin
     */
    private MTLockToggleButton lockSideLbox_HD;

    /**
     * <code>centerVcrop_HD</code> : Checkbox to center vcrop
     */
    private MTCheckBox centerVcrop_HD;

    /**
     * <code>centerHcrop_HD</code> : Chekbox to center hcropd
     */
    private MTCheckBox centerHcrop_HD;

    /**
     * <code>spin_maskRight_HD</code> : Right margin masking spin
     */
    private SpinButton spin_maskRight_HD;

    /**
     * <code>spin_maskLeft_HD</code> : Left margin masking spin
     */
    private SpinButton spin_maskLeft_HD;

    /**
     * <code>spin_maskTop_HD</code> : Top margin masking spinner
     */
    private SpinButton spin_maskTop_HD;

    /**
     * <code>spin_maskBottom_HD</code> : Bottom margin masking
     * spinner
     */
    private SpinButton spin_maskBottom_HD;

    /**
     * <code>inMonitor_SD</code> : The <code>InputMonitor_AR</code> for input
     * video image
     */
    private InputMonitor_AR inMonitor_SD;

    /**
     * <code>outMonitor_SD</code> : The <code>OutputMonitor_AR</code> for
     * output video image
     */
    private OutputMonitor_AR outMonitor_SD;

    /**
     * <code>sd_spin_vcrop</code> : Spinner bar to edit the vertical cropping
     */
    private SpinButton3 sd_spin_vcrop;

    /**
     * <code>sd_spin_line</code> : Spinner bar to edit the vertical position
     */
    private SpinButton3 sd_spin_line;

    /**
     * <code>sd_spin_hcrop</code> : Spinner bar to edit the horizontal cropping
     */
    private SpinButton3 sd_spin_hcrop;

    /**
     * <code>sd_spin_col</code> : Spinner bar to edit the horizontal position,
     * used for output monitor too
     */
    private SpinButton3 sd_spin_col;

    /**
     * <code>sd_spin_side_lbox</code> : Spinner bar to edit either side panels
     * size or letter_box size
     */
    private SpinButton3 sd_spin_side_lbox;

    /**
     * <code>sd_spin_ana</code> : Spinner bar to edit the analysis zone size
     */
    private SpinButton3 sd_spin_ana;

    /**
     * <code>lockVcrop_SD</code> : Lock for vcrop
     */
    private MTLockToggleButton lockVcrop_SD;

    /**
     * <code>lockHcrop_SD</code> : Lock for hcrop
     */
    private MTLockToggleButton lockHcrop_SD;

    /**
     * <code>lockAna_SD</code> : Lock for analysis spin
     */
    private MTLockToggleButton lockAna_SD;

    /**
     * <code>lockSideLbox_SD</code> : Lock for side panel spin
     */
    private MTLockToggleButton lockSideLbox_SD;

    /**
     * <code>centerVcrop_SD</code> : Checkbox to center vcrop
     */
    private MTCheckBox centerVcrop_SD;

    /**
     * <code>centerHcrop_SD</code> : Chekbox to center hcropd
     */
    private MTCheckBox centerHcrop_SD;

    /**
     * <code>spin_maskRight_SD</code> : Right margin masking spin
     */
    private SpinButton spin_maskRight_SD;

    /**
     * <code>spin_maskLeft_SD</code> : Left margin masking spin
     */
    private SpinButton spin_maskLeft_SD;

    /**
     * <code>spin_maskTop_SD</code> : Top margin masking spinner
     */
    private SpinButton spin_maskTop_SD;

    /**
     * <code>spin_maskBottom_SD</code> : Bottom margin masking
     * spinner
     */
    private SpinButton spin_maskBottom_SD;

    /**
     * <code>cmbOut_HD</code> : The <code>MTComboBox</code> for HD output
     * format
     */
    private MTComboBox cmbOut_HD;

    /**
     * <code>cmbOut_AR</code> : The <code>MTComboBox</code> for output AR
     */
    private MTComboBox cmbOut_AR;

    /**
     * <code>lblOutAR_HD</code> : The <code>JLabel</code> for HD output AR
     */
    private JLabel lblOutAR_HD;

    /**
     * <code>lblInFormat_HD</code> : The <code>JLabel</code> for show the
     * video format
     */
    private JLabel lblInFormat_HD;

    /**
     * <code>presetsToggle_HD</code> : Preset handler for HD crop and resize
     * spins
     */
    private ToggleGroup presetsToggle_HD;

    /**
     * <code>presetsToggle_SD</code> : Preset handler for SD crop and resize
     * spins
     */
    private ToggleGroup presetsToggle_SD;

    /**
     * the main widget
     */
    private JTabbedPane pane_HD;

    /**
     * <code>afdMode</code> : The current AFD mode
     */
    protected int afdMode;

    /**
     * <code>outFormat</code> : current video output format (HD)
     */
    private int outFormat;

    /**
     * <code>afdIn</code> : The current AFD input value
     */
    private int afdIn;

    /**
     * <code>typeConv</code> : The current type of conversion
     */
    private int typeConv;

    /**
     * <code>typeConv_SD</code> : The curent type of conversion for SD
     */
    private int typeConv_SD;

    /**
     * <code>lblOutFormat_HD</code> : The <code>JLabel</code> for the HD output
     * format
     */
    private JLabel lblOutFormat_HD;

    /**
     * <code>serviceVersion</code> : The version of the application service
     */
    private int serviceVersion;

    /**
     * <code>maskAFDEnabled</code> : Enable the masking values if other then
     * AutoAdapt
     */
    private boolean maskAFDEnabled;

    /**
     * <code>hdSpecialCaseDisable</code> : A special for the HD that disable
     * spins
     */
    private boolean hdSpecialCaseDisable = false;
    
    /**
     * <code>presetHD</code> : the preset hd mode
     */
    private int presetHD;

    /**
     * <code>idx_Hmax_OUT_HD</code>: the current hd output size
     */
    private int idx_Hmax_OUT_HD;

    /**
     * <code>setupMonitors_HD </code> : Sets the parameters of the monitors from
     * the input format
     */
    private void setupMonitors_HD() {
        int idxFreq = 0, idx_Vmax_IN = 0, idx_Hmax_IN = 0, idx_Vmax_OUT = 0, idx_Hmax_OUT = 0;
        boolean input_169 = true;

        inMonitor_HD.setStartCoordinates(0, 0);
        outMonitor_HD.setStartCoordinates(0, 0);
        //
        switch (videoFormat) {
            // Values 0 and 1 take the input aspect ratio from AFD. Values 2 to 5 leave input_169
            // at true. Any other value keeps every index at 0.
            case 1:
                idxFreq = 1;
                idx_Hmax_IN = 0;
                idx_Vmax_IN = 1;
                // The output indices depend only on outFormat. Format 0 selects table entries 2
                // and 3, and any other format selects 1 and 2.
                idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
                idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
                input_169 = isInput169();
                break;
            case 0:
                idxFreq = 0;
                idx_Hmax_IN = 0;
                idx_Vmax_IN = 0;
                idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
                idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
                input_169 = isInput169();
                break;
            case 3:
            case 2:
                // Formats 2 and 3 share one input size and differ only in frequency. Formats 4 and
                // 5 do the same.
                idxFreq = videoFormat == 2 ? 0 : 2;
                idx_Hmax_IN = 2;
                idx_Vmax_IN = 3;
                idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
                idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
                break;
            case 4:
            case 5:
                idxFreq = videoFormat == 4 ? 0 : 1;
                idx_Hmax_IN = 1;
                idx_Vmax_IN = 2;
                idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
                idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
                break;
        }

        // Kept so that updateMonitorHD_Out can size the side panels without recomputing the
        // switch.
        idx_Hmax_OUT_HD = idx_Hmax_OUT;

        // The mask limits are doubled and the step is 2, so masks move in even amounts. For
        // example, a table maximum of 60 allows 0 to 120.
        int mxLR = MASK_LR_MAX[outFormat] * 2;
        int mxTB = MASK_TB_MAX[0][outFormat] * 2;
        spin_maskLeft_HD.updateGui(0., mxLR, 2., 4, 0., null, true);
        spin_maskTop_HD.updateGui(0., mxTB, 2., 4, 0., null, true);
        spin_maskRight_HD.updateGui(0., mxLR, 2., 4, 0., null, true);
        spin_maskBottom_HD.updateGui(0., mxTB, 2., 4, 0., null, true);

        // A 16:9 input needs no conversion (type 0). A 4:3 input gets side panels (type 1). The HD
        // path never sets letterbox (type 2).
        if (input_169)
            typeConv = 0;
        else
            typeConv = 1;
        hd_spin_side_lbox.setTitle("Side Panels (%)");

        // The output position is not recomputed while a full data load is in progress.
        if (!allDataInProgress)
            processOutPos();
        //
        //
        inMonitor_HD_Panel.remove(inMonitor_HD);
        // The monitor is taken out of its panel before it is resized and re-added further down, so
        // the panel lays it out again with the new bounds.
        inMonitor_HD.setInputType(getImageProviderIndex());

        // out monitor
        // always 16:9
        outMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT], MAX_TABLE_Hmax[idx_Hmax_OUT], 160, 90);
        // The output monitor always uses 16:9 bounds. The aspect ratio combo is swapped for a
        // read-only label.
        outMonitor_HD_Panel.remove(outMonitor_HD);
        outMonitor_HD_Panel_UI.is_169 = true;
        outMonitor_HD.setBounds(
                                 IN_MONITOR_169_BOUNDS[0],
                                 IN_MONITOR_169_BOUNDS[1],
                                 IN_MONITOR_169_BOUNDS[2],
                                 IN_MONITOR_169_BOUNDS[3]
        );
        outMonitor_HD_Panel.add(outMonitor_HD);
        outMonitor_HD_Panel.remove(cmbOut_AR);
        outMonitor_HD_Panel.add(lblOutAR_HD);
        // With the 4:3 bounds this places the label at x = 19 + 65 = 84, with width 120 - 75 = 45.
        lblOutAR_HD.setBounds(
                               IN_MONITOR_43_BOUNDS[0] + 65,
                               8,
                               IN_MONITOR_43_BOUNDS[2] - 75,
                               18
        );
        //
        lblOutAR_HD.invalidate();
        lblOutAR_HD.validate();
        //
        outMonitor_HD_Panel.validate();
        outMonitor_HD.invalidate();
        outMonitor_HD.validate();
        outMonitor_HD_Panel.repaint();

        // in monitor
        inMonitor_HD_Panel_UI.is_169 = input_169;
        if (input_169) {
            inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 160, 90);
            inMonitor_HD.setBounds(
                                    IN_MONITOR_169_BOUNDS[0],
                                    IN_MONITOR_169_BOUNDS[1],
                                    IN_MONITOR_169_BOUNDS[2],
                                    IN_MONITOR_169_BOUNDS[3]
            );
            // The label sits near the bottom of the monitor box: y = 5 + 136 - 23 + 2 = 120. The
            // 4:3 case below uses +1 and gives 119.
            lblInFormat_HD.setBounds(
                                      IMAGE_MONITOR_169_BOUNDS[0] + 5,
                                      IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2,
                                      IMAGE_MONITOR_169_BOUNDS[2] - 10,
                                      18
            );
        } else {
            inMonitor_HD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN], MAX_TABLE_Hmax[idx_Hmax_IN], 120, 90);
            inMonitor_HD.setBounds(
                                    IN_MONITOR_43_BOUNDS[0],
                                    IN_MONITOR_43_BOUNDS[1],
                                    IN_MONITOR_43_BOUNDS[2],
                                    IN_MONITOR_43_BOUNDS[3]
            );
            lblInFormat_HD.setBounds(
                                      IMAGE_MONITOR_43_BOUNDS[0] + 5,
                                      IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 1,
                                      IMAGE_MONITOR_43_BOUNDS[2] - 10,
                                      18
            );
        }

        //
        lblOutFormat_HD.setBounds(
                                   IMAGE_MONITOR_169_BOUNDS[0] + 5,
                                   IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2,
                                   50,
                                   18
        );
        // The combo starts 40 pixels right of the output format label (x = 55) and is 178 - 50 =
        // 128 wide.
        cmbOut_HD.setBounds(
                             IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40,
                             IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2,
                             IMAGE_MONITOR_169_BOUNDS[2] - 50,
                             18
        );
        //
        inMonitor_HD_Panel.add(inMonitor_HD);
        //
        inMonitor_HD_Panel.validate();
        cmbOut_HD.invalidate();
        cmbOut_HD.validate();
        //
        inMonitor_HD.invalidate();
        inMonitor_HD.validate();
        inMonitor_HD_Panel.repaint();
        pane_HD.repaint();

        // This must run after typeConv is set above, because it decides which spinners are
        // enabled. The format label text built next reads "<width> x <height> <frequency>" from
        // the same indices.
        activateBeans();
        //

        lblInFormat_HD.setText(new StringBuffer().append(MAX_TABLE_Hmax_STR[idx_Hmax_IN]).append(" x ").append(
                                                                                                       MAX_TABLE_Vmax_STR[idx_Vmax_IN]
                                                                                       )
                                                                                .append(" ").append(
                                                                                       FREQ_TAB_STR[idxFreq]
                                                                                )
                                                                                .toString());
    }

    /** 
     * the update of the hd out bar monitor
     */
    private void updateMonitorHD_Out() {
        // Each side panel is a quarter of the output width, which matches the 25 % shown by the
        // side panel spinner in the special case. For a width of 1920 this gives 480 per side.
        int side = MAX_TABLE_Hmax[idx_Hmax_OUT_HD] / 4;
        outMonitor_HD.setSides(0, side);
    }
    
    /**
     * Applies the HD preset special case for service versions 900 to 909
     */
    private void processPreset_HD() {
        // This only applies to service versions 900 to 909, and only with a 16:9 input (any
        // videoFormat above 1, or an AFD-derived 16:9 input). Outside that, hdSpecialCaseDisable
        // keeps its previous value. Inside it, any preset other than 1 clears the flag.
        if (serviceVersion >= 900 && serviceVersion < 910 && (videoFormat > 1 || isInput169())) {
            hdSpecialCaseDisable = presetHD == 1;
            activateBeans();
            try {
                // Failures while re-reading the HD parameters are logged here and not thrown, so
                // the enabled state set just above stays in effect.
                update_HD_ARC();
            } catch (Exception ex) {
                log.error("processPreset_HD", ex);
            }
        }
    }

    /**
     * The beans activation update: hdSpecialCaseDisable is the first tests
     */
    private void activateBeans() {
        // The special case is tested before the AFD rules: while it holds, every HD crop,
        // position, side panel and analysis control is disabled whatever the AFD mode or
        // conversion type. The early return leaves the preset toggle and the mask spinners as they
        // were, so it must stay ahead of the rules below.
        if (hdSpecialCaseDisable) {
            hd_spin_hcrop.setEnabled(false);
            lockHcrop_HD.setEnabled(false);
            hd_spin_col.setEnabled(false);
            centerHcrop_HD.setBeanEnabled(false);
            hd_spin_vcrop.setEnabled(false);
            centerVcrop_HD.setBeanEnabled(false);
            lockVcrop_HD.setEnabled(false);
            hd_spin_line.setEnabled(false);
            hd_spin_side_lbox.setEnabled(false);
            lockSideLbox_HD.setEnabled(false);
            hd_spin_ana.setEnabled(false);
            lockAna_HD.setEnabled(false);
            return;
        }
        // Only AFD modes 0 and 1, where the input aspect ratio is fixed, allow manual crop and
        // resize. Higher modes leave these to the AFD logic.
        boolean md = afdMode < 2;

        // hcrop
        boolean x = md && typeConv != 1;
        // Type 1 (side panels) locks horizontal crop, type 2 (letterbox) locks vertical crop, and
        // type 0 has no side panel or letterbox size to edit.
        hd_spin_hcrop.setEnabled(x);
        lockHcrop_HD.setEnabled(x);
        hd_spin_col.setEnabled(x);
        centerHcrop_HD.setBeanEnabled(x);

        // vcrop
        x = md && typeConv != 2;
        hd_spin_vcrop.setEnabled(x);
        centerVcrop_HD.setBeanEnabled(x);
        lockVcrop_HD.setEnabled(x);
        hd_spin_line.setEnabled(x);

        // sidepanels or letterbox
        x = md && typeConv != 0;
        hd_spin_side_lbox.setEnabled(x);
        lockSideLbox_HD.setEnabled(x);

        hd_spin_ana.setEnabled(md);
        lockAna_HD.setEnabled(md);
        //
        presetsToggle_HD.setEnabled(md);

        // Masks
        boolean masksEn = md || maskAFDEnabled;

        // The masks stay editable in AFD modes when maskAFDEnabled is set, independently of the
        // crop rules.
        spin_maskRight_HD.setBeanEnabled(masksEn);
        spin_maskLeft_HD.setBeanEnabled(masksEn);
        spin_maskTop_HD.setBeanEnabled(masksEn);
        spin_maskBottom_HD.setBeanEnabled(masksEn);
    }

    /**
     * The SD beans activation update
     */
    private void activateBeans_SD() {
        // SD has no special case. It follows only the AFD mode and typeConv_SD.
        boolean md = afdMode < 2;

        // hcrop
        boolean x = md && typeConv_SD != 1;
        sd_spin_hcrop.setEnabled(x);
        lockHcrop_SD.setEnabled(x);
        sd_spin_col.setEnabled(x);
        centerHcrop_SD.setBeanEnabled(x);

        // vcrop
        x = md && typeConv_SD != 2;
        sd_spin_vcrop.setEnabled(x);
        centerVcrop_SD.setBeanEnabled(x);
        lockVcrop_SD.setEnabled(x);
        sd_spin_line.setEnabled(x);

        // sidepanels or letterbox
        x = md && typeConv_SD != 0;
        sd_spin_side_lbox.setEnabled(x);
        lockSideLbox_SD.setEnabled(x);

        sd_spin_ana.setEnabled(md);
        lockAna_SD.setEnabled(md);
        presetsToggle_SD.setEnabled(md);

        // Masks
        boolean masksEn = md || maskAFDEnabled;
        spin_maskRight_SD.setBeanEnabled(masksEn);
        spin_maskLeft_SD.setBeanEnabled(masksEn);
        spin_maskTop_SD.setBeanEnabled(masksEn);
        spin_maskBottom_SD.setBeanEnabled(masksEn);
    }

    /**
     * The update of (SD and HD) crop and resize gui
     */
    private void update_ARC() {
        // Both updates share one try block, so an exception in the SD update also skips the HD
        // update.
        try {
            update_SD_ARC();
            update_HD_ARC();
        } catch (Exception e) {
            log.error("update_ARC", e);
        }
    }

    /**
     * The SD crop and resize gui updates
     */
    private void update_SD_ARC() throws Exception {
        // A -1 marks a value that was not received. setCrops and setSides are always passed -1 for
        // any parameter that is missing.
        int _vcrop_lines = -1, _vpos_lines = -1, _hcrop_pixels = -1, _hpos_pixels = -1, _side_pixels = -1, _lbox_lines = -1;
        boolean updateIN = false, updateOUT = false;

        MTParameter param;

        // Hcrop
        param = (MTParameter) proxy.getParameter("vHcropInt_SD");
        if (param != null) {
            // The casts assume Integer values for the *Int parameters and Double values for the
            // others. A different type throws, and update_ARC catches it.
            _hcrop_pixels = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        param = (MTParameter) proxy.getParameter("vHcrop_SD");
        if (param != null) {
            Double d = (Double) param.getValue();
            // The device stores crop and size as fractions, and the spinners show percent, so
            // 0.125 displays as 12.5.
            sd_spin_hcrop.updateValue(d.doubleValue() * 100.);
        }
        // Col.
        param = (MTParameter) proxy.getParameter("vHpos_IC_SD");
        if (param != null) {
            _hpos_pixels = ((Integer) param.getValue()).intValue();
            sd_spin_col.updateValue(_hpos_pixels);
            updateIN = true;
        }

        // Vcrop
        param = (MTParameter) proxy.getParameter("vVcropInt_SD");
        if (param != null) {
            _vcrop_lines = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        param = (MTParameter) proxy.getParameter("vVcrop_SD");
        if (param != null) {
            Double d = (Double) param.getValue();
            sd_spin_vcrop.updateValue(d.doubleValue() * 100.);
        }
        // vPos
        param = (MTParameter) proxy.getParameter("vVpos_IC_SD");
        if (param != null) {
            _vpos_lines = ((Integer) param.getValue()).intValue();
            sd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }
        // no side panels nor letter box
        if (typeConv_SD == 0) {
            sd_spin_side_lbox.updateValue(0.);
        }
        // side panels
        else if (typeConv_SD == 1) {
            // Side panel Pixels
            param = (MTParameter) proxy.getParameter("vHSizeInt_SD");
            if (param != null) {
                updateOUT = true;
                _side_pixels = ((Integer) param.getValue()).intValue();
                updateIN = true;
            }
            // Side panel
            param = (MTParameter) proxy.getParameter("vHSize_SD");
            if (param != null) {
                Double d = (Double) param.getValue();
                sd_spin_side_lbox.updateValue(d.doubleValue() * 100.);
            }
        }
        // letter box
        else {
            // Letter box in lines
            param = (MTParameter) proxy.getParameter("vVSizeInt_SD");
            if (param != null) {
                updateOUT = true;
                _lbox_lines = ((Integer) param.getValue()).intValue();
                updateIN = true;
            }
            // Letterbox Size
            param = (MTParameter) proxy.getParameter("vVSize_SD");
            if (param != null) {
                Double d = (Double) param.getValue();
                sd_spin_side_lbox.updateValue(d.doubleValue() * 100.);
            }
        }
        // Vana
        param = (MTParameter) proxy.getParameter("vAna_SD");
        if (param != null) {
            Double d = (Double) param.getValue();
            sd_spin_ana.updateValue(d.doubleValue() * 100.);
        }

        // The output monitor is only updated when the integer size for the current conversion type
        // arrived. The percent value alone does not trigger it.
        if (updateOUT)
            outMonitor_SD.setSides(_lbox_lines, _side_pixels);
        if (updateIN)
            inMonitor_SD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);

        inMonitor_SD.repaint();
    }

    /**
     * The HD monitors update and HD crop and resize
     * parameters update
     */
    private void update_HD_ARC() throws Exception {
        int _vcrop_lines = -1, _vpos_lines = -1, _hcrop_pixels = -1, _hpos_pixels = -1, _side_pixels = -1;
        boolean updateIN = false, updateOUT = false;

        MTParameter param;

        // Hcrop
        param = (MTParameter) proxy.getParameter("vHcropInt");
        if (param != null) {
            _hcrop_pixels = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        param = (MTParameter) proxy.getParameter("vHcrop");
        if (param != null) {
            Double d = (Double) param.getValue();
            hd_spin_hcrop.updateValue(d.doubleValue() * 100.);
        }
        // col
        param = (MTParameter) proxy.getParameter("vHpos_IC");
        if (param != null) {
            _hpos_pixels = ((Integer) param.getValue()).intValue();
            hd_spin_col.updateValue(_hpos_pixels);
            updateIN = true;
        }

        // Vcrop
        param = (MTParameter) proxy.getParameter("vVcropInt");
        if (param != null) {
            _vcrop_lines = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        param = (MTParameter) proxy.getParameter("vVcrop");
        if (param != null) {
            Double d = (Double) param.getValue();
            hd_spin_vcrop.updateValue(d.doubleValue() * 100.);
        }
        // vPos
        param = (MTParameter) proxy.getParameter("vVpos_IC");
        if (param != null) {
            _vpos_lines = ((Integer) param.getValue()).intValue();
            hd_spin_line.updateValue(_vpos_lines);
            updateIN = true;
        }
        //
        // Side panel Pixels
        param = (MTParameter) proxy.getParameter("vHSizeInt");
        if (param != null) {
            updateOUT = true;
            _side_pixels = ((Integer) param.getValue()).intValue();
            updateIN = true;
        }
        // Side panel
        if (hdSpecialCaseDisable)
            hd_spin_side_lbox.updateValue(25.0);
        else {
            param = (MTParameter) proxy.getParameter("vHSize");
            if (param != null) {
                Double d = (Double) param.getValue();
                hd_spin_side_lbox.updateValue(d.doubleValue() * 100.);
            }
        }
        // Vana
        param = (MTParameter) proxy.getParameter("vAna");
        if (param != null) {
            Double d = (Double) param.getValue();
            hd_spin_ana.updateValue(d.doubleValue() * 100.);
        }

        // In the special case the output monitor's side bars come from a quarter of the output
        // width, not from vHSizeInt. vHSizeInt must still be present, though, because it alone
        // sets updateOUT.
        if (updateOUT) {
            if (hdSpecialCaseDisable)
                updateMonitorHD_Out();
            else
                outMonitor_HD.setSides(0, _side_pixels);
        }
        if (updateIN)
            inMonitor_HD.setCrops(_vcrop_lines, _vpos_lines, _hcrop_pixels, _hpos_pixels);
        inMonitor_HD.repaint();
    }

    /**
     * Test if the Input is 16/9
     */
    private boolean isInput169() {
        if (afdMode == 0)
            return false;
        if (afdMode == 1)
            return true;
        // In AFD modes 2 and above, any AFD input code above 15 counts as 16:9.
        return afdIn > 15;
    }

    /**
     * @return <code>int</code> the type of input on the image provider card
     */
    private int getImageProviderIndex() {
        // The fixed values for modes 0 and 1 (8 and 24) fall on the same sides of the threshold of
        // 15 used by isInput169. This keeps the monitor's input type in line with its 4:3 or 16:9
        // layout.
        if (afdMode == 0)
            return 8;
        if (afdMode == 1)
            return 24;
        return afdIn;
    }

}
