package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.aspectratio.AFDInputRatioImageProviderSMPTE2160;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public class XVP3901_102_New extends MultiMenuCollapsablePanel2
  implements XVP1801_0073Interface,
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
   * Puts the preset group in row 1, column 0 of the ARC tab's 2x3 grid.
   */
  private static final MTGridLayoutConstraint PRESET_CONSTRAINT =
    new MTGridLayoutConstraint(1, 0, 1, 1);

  /**
   * Pixel bounds x, y, width, height. The SD overlays are positioned relative to these values.
   */
  private static final int[] IN_MONITOR_43_BOUNDS =
      new int[] {19, 28, 120, 90};

    private static final int[] IMAGE_MONITOR_43_BOUNDS =
    new int[] {
      10, 5, 138,
      136};
        /**
         * All three positions stay selectable whenever the toggle is enabled. The same array is
         * passed to every updateGui call.
         */
        private static final boolean[] POS_TOGGLE_STATES =
          new boolean[] {true, true, true};
  
  /**
   * Static, so every panel instance shares one formatter for the delay readouts.
   */
  private static DecimalFormat dlbyDelayFormatter =
        (DecimalFormat)NumberFormat.getInstance();
        
        
        
  private int videoFormat;
    private BeanConfirmationListenerImpl confirmatonListener;
  private SelectionListenerImpl selListener;
  private InputMonitor_AR inMonitor_HD;
  private OutputMonitor_AR outMonitor_HD;
  
  
  private JPanel pnl_SD_ARC_1;
  private JPanel topMonitors_SD;
  private JPanel inMonitor_SD_Panel;
  private JPanel outMonitor_SD_Panel;
  private XPanelUI inMonitor_SD_Panel_UI;
  private XPanelUI outMonitor_SD_Panel_UI;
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
  private MTComboBox cmbAFD_SD;
  private MTComboBox cmbOut_AR;
  private JLabel lblOutAR_SD;
  private JLabel lblInFormat_SD;
  private ToggleGroup presetsToggle_SD;
  private JTabbedPane pane_SD;

  protected int afdMode;

  private int outAspectRatio;
  /**
   * 1 means H conversion and 2 means V conversion, as the position methods read it. Any other
   * value disables the toggle.
   */
  private int typeConv = 0;
  private int typeConv_SD;  
  private JLabel lblOutFormat_SD;
  

  private JLabel[] lblGBandLines;
  private JButton[] btnAutoDelay;
  private byte[] dolbyDelayBytes;
  private int[] pcmValues;
  private ComboBox2 toggleOutPos;
  private ComboBox2 toggleOutPos_SD;
  /**
   * Toggle indexes 0..2 for the HD and SD output position. Each method reads either the H or the V
   * field depending on the conversion type.
   */
  private int hPos_out=0;
  private int vPos_out=0;
  private int hPos_out_SD=0;
  private int vPos_out_SD=0;    

      /**
       * Refreshes the eight Dolby delay readouts from dolbyDelayBytes (two bytes per pair, high
       * byte first) and pcmValues.
       */
      private void processDolbyDelayValues() {

        // Nothing is updated while the video format is -1 or either array is missing or short, so
        // the labels and buttons keep their previous state.
        if ((videoFormat != -1)
          && dolbyDelayBytes != null
          && dolbyDelayBytes.length >= 16
          && pcmValues != null) {

          // The even format codes 0, 2, 4 and 6 select the 59.94Hz samples-per-line figure. Every
          // other code uses the 50Hz figure.
          boolean is60Hz =
            (videoFormat == 0
              || videoFormat == 2
              || videoFormat == 4
              || videoFormat == 6);

          double sPerLine = 0;
          if (is60Hz)
            sPerLine = 3.051; // 59.94Hz
          else
            sPerLine = 3.072; // 50Hz

          // Eight channel pairs. Only the even indexes 0, 2, ..., 14 of pcmValues are read, so
          // that array must hold at least 15 entries.
          for (int i = 0; i < 8; i++) {            
            int idx = i * 2;
            // Only a pair whose PCM value is 3 gets a delay readout and an enabled auto button.
            // Any other value shows "N/A" and disables the button.
            if (pcmValues[idx] == 3) {
              // The high byte is shifted without masking, and the low byte is masked to 0..255.
              // Example: bytes 0x01, 0x00 give 256 samples, which is 83 lines at 3.051 (the cast
              // truncates 83.9) and 256 / 48.0 = 5.333 ms.
              int samples =
                ((dolbyDelayBytes[idx]) << 8)
                  | (dolbyDelayBytes[idx + 1] & 0xFF);
              int lines = (int)(samples / sPerLine);
              // Dividing by 48.0 turns a sample count into milliseconds at 48 samples per
              // millisecond.
              double msec = samples / 48.0;

              lblGBandLines[i].setText(
                lines
                  + " lines ("
                  + dlbyDelayFormatter.format(msec)
                  + " ms)");

              btnAutoDelay[i].setEnabled(true);
            } else {
              lblGBandLines[i].setText("N/A");
              btnAutoDelay[i].setEnabled(false);
            }
          }
        }
      }

      /**
       * Asks the device to apply the delay of pair idx now. A failure is only logged, and the
       * panel keeps its current state.
       */
      private void setAutoAdjust(int idx) {
        try {
          setParameter("dDolbyDelayNow", "SET", new Integer(idx));
        } catch (Exception ex) {
          log.error("setAutoAdjust", ex);
        }
      }
      /**
       * The position toggle is enabled only for V conversion (2) or H conversion (1) while afdMode
       * is 0 or 1. Otherwise it shows the H labels disabled. The value is resynced on every path.
       */
      private void processOutPos() {
        if (typeConv == 2 && afdMode <= 1) { // conv V
            toggleOutPos.updateGui(LEX.POS_TOGGLE_V, POS_TOGGLE_STATES, true);
        } else if (typeConv == 1 && afdMode <= 1) { // conv H
            toggleOutPos.updateGui(LEX.POS_TOGGLE_H, POS_TOGGLE_STATES, true);
        } else
        toggleOutPos.updateGui(LEX.POS_TOGGLE_H, POS_TOGGLE_STATES, false);
    
        processOutPosValue();
      }
      /**
       * Same rule as processOutPos for the SD path. When the toggle is disabled, it shows V labels
       * if outAspectRatio is 0 and H labels otherwise, which matches the axis that
       * processOutPosValue_SD reads.
       */
      private void processOutPos_SD() {
          if (typeConv_SD == 2  && afdMode <=1) { // conv V
              toggleOutPos_SD.updateGui(LEX.POS_TOGGLE_V, POS_TOGGLE_STATES, true);
          } else if (typeConv_SD == 1 && afdMode <=1) { // conv H
              toggleOutPos_SD.updateGui(LEX.POS_TOGGLE_H, POS_TOGGLE_STATES, true);
          } else if (outAspectRatio == 0)
          toggleOutPos_SD.updateGui(LEX.POS_TOGGLE_V, POS_TOGGLE_STATES, false);
        else 
        toggleOutPos_SD.updateGui(LEX.POS_TOGGLE_H, POS_TOGGLE_STATES, false);
          processOutPosValue_SD();
        }

        private void processOutPosValue() {
            if (typeConv == 2) { //conv v

              // Toggle index 0, 1 and 2 maps to monitor position 0, 2 and 1. The axis that is not
              // converted is held at 2.
              outMonitor_HD.setOutPositions(
                2,
                vPos_out==0?0:vPos_out==1?2:1);

              toggleOutPos.updateValue(new int[] { vPos_out });
            } else if (typeConv == 1) { //conv h
              outMonitor_HD.setOutPositions(
                hPos_out==0?0:hPos_out==1?2:1,
                2);
              toggleOutPos.updateValue(new int[] { hPos_out });
            } else {
              outMonitor_HD.setOutPositions(
                hPos_out==0?0:hPos_out==1?2:1,
                2);
              toggleOutPos.updateValue(new int[] { hPos_out });
            }
            inMonitor_HD.repaint();
          }        

          private void processOutPosValue_SD() {
              if (typeConv_SD == 2) { //conv v
                
                outMonitor_SD.setOutPositions(
                  2,
                  vPos_out_SD==0?0:vPos_out_SD==1?2:1);
                
                toggleOutPos_SD.updateValue(new int[] { vPos_out_SD });
              } else if (typeConv_SD == 1) { //conv h
                outMonitor_SD.setOutPositions(
                  hPos_out_SD==0?0:hPos_out_SD==1?2:1,
                  2);
                    toggleOutPos_SD.updateValue(new int[] { hPos_out_SD });
              } else if (outAspectRatio == 0) {
                outMonitor_SD.setOutPositions(
                  2,
                  vPos_out_SD==0?0:vPos_out_SD==1?2:1);
                toggleOutPos_SD.updateValue(new int[] { vPos_out_SD });
              } else {
                outMonitor_SD.setOutPositions(
                  hPos_out_SD==0?0:hPos_out_SD==1?2:1,
                  2);
                
                toggleOutPos_SD.updateValue(new int[] { hPos_out_SD });
              }
              inMonitor_SD.repaint();
            }        
    
        /**
         * This mapping differs from the monitor mapping: toggle index 0 sends 1, index 1 sends 0,
         * and anything else sends 2. Nothing is sent unless typeConv is 1 or 2.
         */
        private void processSetToggleOutPos(int selectedIndex) {
          
            if (typeConv == 2) { //conv V
              try {
              
                setParameter("dDveV", "SET", new Integer(selectedIndex==0 ?1 : selectedIndex==1 ? 0: 2));
              } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
              }
            } else if (typeConv == 1) { //conv H
              try {
                setParameter("dDveH", "SET", new Integer(selectedIndex==0?1:selectedIndex==1 ? 0: 2));
              } catch (Exception ex) {
                log.error("processSetToggleOutPos_SD", ex);
              }
            } 
          }        
            
 
      /**
       * Same index-to-value mapping as processSetToggleOutPos, written to the _SD parameters and
       * keyed on typeConv_SD.
       */
      private void processSetToggleOutPos_SD(int selectedIndex) {

            if (typeConv_SD == 2) { //conv V
                try {

                  setParameter("dDveV_SD", "SET", new Integer(selectedIndex==0 ?1 : selectedIndex==1 ? 0: 2));
                } catch (Exception ex) {
                  log.error("processSetToggleOutPos_SD", ex);
                }
              } else if (typeConv_SD == 1) { //conv H
                try {
                  setParameter("dDveH_SD", "SET", new Integer(selectedIndex==0?1:selectedIndex==1 ? 0: 2));
                } catch (Exception ex) {
                  log.error("processSetToggleOutPos_SD", ex);
                }
              } 
            } 
          
  
          /**
           * Builds the SD ARC tab set inside pnlSD_ARC. selListener and confirmatonListener are
           * registered with the value they hold at this call, so assigning those fields later does
           * not reach these widgets.
           */
          private void setupVideoOutput_SD (JPanel pnlSD_ARC) throws Exception {   
        
            
                        // pane_SD must exist before the setup calls further down, because
                        // addDeinterlanerPanel_SD adds its tab to it.
                        pane_SD = new JTabbedPane();
                        pnlSD_ARC.add(pane_SD,   
                                                      new MTGridLayoutConstraint(
                                                        13, 0,
                                                        21, 2));

              pane_SD.setFont(MTBeanConstants.fnt10);              
                      pnl_SD_ARC_1 = new JPanel();      
                      pane_SD.addTab("ARC", pnl_SD_ARC_1);
          pnl_SD_ARC_1.setLayout(new MTGridLayout(2, 3));
          JPanel inputGrp = createGroupPane(pnl_SD_ARC_1, "Input", 18, 12, 0, 0, 1, 2);
          JPanel outputGrp = createGroupPane(pnl_SD_ARC_1, "Output", 18, 6, 0, 2, 1, 1);
            
      // V CROP / H CROP
          sd_spin_vcrop = new SpinButton3(
                                                          true,
                                                          true,
                                                          "V Crop (%)",
                                                          true,
                                                          false,
                                                          1, 4, 0, 0, 1, 3);
          // insertItem's result is cast to the widget type expected for this parameter. A
          // parameter bound to another widget type throws ClassCastException here.
          lockVcrop_SD = (MTLockToggleButton) (Object) insertItem (sd_spin_vcrop.getInsidePanel(),
                                                          "vVcropLock_SD", "vVcropLock_SD_INFO",
                                                          0, 3,
                                                          1, 1, 19);                                                                                  

          lockVcrop_SD .setCategory(0);
          
                inputGrp.add(sd_spin_vcrop, new MTGridLayoutConstraint(0, 0, 7, 6));
              sd_spin_vcrop.addDoubleRangeControlledListener(this);
          
       //********************************** **          
           sd_spin_line = new SpinButton3(
                 true,
                 true,
                 "Tilt (Lines)",
                 true,
                 false,
                 6, 4, 0, 0, 3, 3);
                                                                                                 
           // The centre check box lives inside the Tilt spinner's panel, beside the spinner value.
           centerVcrop_SD  =   (MTCheckBox) (Object) insertItem(sd_spin_line.getInsidePanel(),
                                "vVcropCenter_SD",
                                "vVcropCenter_SD_INFO",
                                  3, 1, 3, 2, 2);

          centerVcrop_SD.setFramed(false);
      inputGrp.add(sd_spin_line, new MTGridLayoutConstraint(7, 0, 11, 6));
      sd_spin_line.addDoubleRangeControlledListener(this);                                                                                      
        
     
//**********************************************************************************

  sd_spin_hcrop = new SpinButton3(
                                                    true,
                                                    true,
                                                    "H Crop (%)",
                                                    true,
                                                    false,
                                                    1, 4, 0, 0, 1, 3);

    lockHcrop_SD = (MTLockToggleButton) (Object) insertItem(sd_spin_hcrop.getInsidePanel(),
                                                 "vHcropLock_SD", "vHcropLock_SD_INFO", 
                                                    0, 3,
                                                    1, 1, 19);                                                                                  

    lockHcrop_SD .setCategory(0);
    
     inputGrp.add(sd_spin_hcrop, new MTGridLayoutConstraint(0, 6, 7, 6));
    sd_spin_hcrop.addDoubleRangeControlledListener(this); 
    
//********************************************************
       sd_spin_col = new SpinButton3(
           true,
           true,
           "Pan (Pixels)",
           true,
           false,
           6, 4, 0, 0, 3, 3);
                                                                      
       centerHcrop_SD  =   (MTCheckBox) (Object) insertItem(sd_spin_col.getInsidePanel(),                                            
                                                 "vHcropCenter_SD",  "vHcropCenter_SD_INFO", 
                                                      3, 1, 3, 2, 2);
       centerHcrop_SD.setFramed(false);
           
        inputGrp.add(sd_spin_col, new MTGridLayoutConstraint(7, 6, 11, 6));
        sd_spin_col.addDoubleRangeControlledListener(this);                                                                                      
       
         
   sd_spin_side_lbox = new SpinButton3(
                                                    true,
                                                    true,
                                                    "Side Panels (%)",
                                                    true,
                                                    false,
                                                    1, 4, 0, 0, 1, 3);   
                                                    
    lockSideLbox_SD =
		(MTLockToggleButton) (Object) insertItem(sd_spin_side_lbox.getInsidePanel(),
                                      "vHVSizeLock_SD", "vHVSizeLock_SD_INFO",
		 														0, 3, 1, 1, 19); 
	lockSideLbox_SD.setCategory(0);    
        
         outputGrp.add(sd_spin_side_lbox, new MTGridLayoutConstraint(0, 0, 7, 6));
      sd_spin_side_lbox.addDoubleRangeControlledListener(this);
//**************************************************************

      sd_spin_ana = new SpinButton3(
                                                    true,
                                                    true,
                                                    "Anamorphism (%)",
                                                    true,
                                                    false,
                                                    1, 4, 0, 0, 1, 3);


   lockAna_SD = (MTLockToggleButton) (Object) insertItem(sd_spin_ana.getInsidePanel(),
                                                "vAnaLock_SD", "vAnaLock_SD_INFO",
                                                 0, 3,
                                                 1, 1, 19);

   lockAna_SD .setCategory(0);   

               outputGrp.add(sd_spin_ana, new MTGridLayoutConstraint(7, 0, 7, 6));
              sd_spin_ana.addDoubleRangeControlledListener(this);
//ComboBox OutPos
    toggleOutPos_SD = new ComboBox2(false,2,3,null,"Position");  
    toggleOutPos_SD.addSelectionListener(selListener);
    outputGrp.add(toggleOutPos_SD, new MTGridLayoutConstraint(14, 0, 4, 6));  

//**************************************************************    

     
      AFDInputRatioImageProviderSMPTE2160 imageProvider =
               new AFDInputRatioImageProviderSMPTE2160();

      // Both monitors share one AFD image provider path. The input monitor is linked to the output
      // monitor so the two views stay tied.
      inMonitor_SD = new InputMonitor_AR(imageProvider);

      inMonitor_SD.setPaint(Color.BLUE);

      outMonitor_SD = new OutputMonitor_AR();

      inMonitor_SD.setOutputMonitor(outMonitor_SD);

      // top monitors
      topMonitors_SD = new JPanel();
      topMonitors_SD.setLayout(new MTGridLayout(1, 2));

          pnlSD_ARC.add(
                     topMonitors_SD,
                     new MTGridLayoutConstraint(
                       1, 0,
                       12, 2));

      inMonitor_SD_Panel = new JPanel();
      outMonitor_SD_Panel = new JPanel();

      inMonitor_SD_Panel_UI = new XPanelUI();
      outMonitor_SD_Panel_UI = new XPanelUI();

      inMonitor_SD_Panel.setUI(inMonitor_SD_Panel_UI);
      outMonitor_SD_Panel.setUI(outMonitor_SD_Panel_UI);

      
      // Null layouts let the setBounds calls below place labels and combos at absolute pixel
      // positions over the monitor images.
      inMonitor_SD_Panel.setLayout(null);
      outMonitor_SD_Panel.setLayout(null);
      
      topMonitors_SD.add(
        inMonitor_SD_Panel,
        new MTGridLayoutConstraint(0, 0, 1, 1));
      topMonitors_SD.add(
        outMonitor_SD_Panel,
        new MTGridLayoutConstraint(0, 1, 1, 1));
        
        
//AFD Mode
        JLabel lblAspect_SD = new JLabel("AFD Mode");
    lblAspect_SD.setFont(MTBeanConstants.fnt10);
    inMonitor_SD_Panel.add(lblAspect_SD);
    // Gives x 15, y 8, width 50, height 18, so the label ends at x 65 and clears the AFD combo
    // that starts at x 70.
    lblAspect_SD.setBounds(
      IMAGE_MONITOR_43_BOUNDS[0]
        + 5,
      IMAGE_MONITOR_43_BOUNDS[1]
        + 3,
      50,
      18);
      
        cmbAFD_SD = new MTComboBox();
        cmbAFD_SD.setFramed(false); 
        cmbAFD_SD.setUseInset(false);
        cmbAFD_SD.setCellsForComponents(0,1);
        cmbAFD_SD.setParamID(
                      "dAFDMode2");
                      cmbAFD_SD.setParamIDInfo("dAFDMode2_INFO");
        // Added to components like the other parameter-bound widgets on this panel.
        components.add(
        cmbAFD_SD);
        inMonitor_SD_Panel.add(cmbAFD_SD);

        // 10+60 = 70, 5+3 = 8, and 138-65 = 73 wide, so the combo ends at x 143 inside the
        // 148-wide image area.
        cmbAFD_SD.setBounds(

                IMAGE_MONITOR_43_BOUNDS[0]
                  + 60, 
                IMAGE_MONITOR_43_BOUNDS[1]
                  + 3,
                  IMAGE_MONITOR_43_BOUNDS[2]
                  - 65, 
                18);
                  cmbAFD_SD.setBeanConfirmationListener(confirmatonListener);
                          
//Output Aspect Ratio
                outMonitor_SD_Panel.setOpaque(false);
                lblOutFormat_SD = new JLabel("Format");
                lblOutFormat_SD.setFont(MTBeanConstants.fnt10);
                outMonitor_SD_Panel.add(lblOutFormat_SD);
                lblOutAR_SD = new JLabel("16:9");
                    lblOutAR_SD.setHorizontalAlignment(SwingConstants.CENTER);
                    lblOutAR_SD.setFont(MTBeanConstants.fnt10);
                                        
                JLabel lblOutAR = new JLabel("Aspect Ratio:");
                lblOutAR.setFont(MTBeanConstants.fnt10);
                outMonitor_SD_Panel.add(lblOutAR);
                lblOutAR.setBounds(
                  IMAGE_MONITOR_43_BOUNDS[0]
                    + 5,
                  IMAGE_MONITOR_43_BOUNDS[1]
                    + 3,
                  70,
                  18);
                     cmbOut_AR = new MTComboBox();
                cmbOut_AR.setOpaque(true);
                cmbOut_AR.setFramed(false);
                cmbOut_AR.setUseInset(false);
                cmbOut_AR.setCellsForComponents(0,1);
                cmbOut_AR.setParamID("vAspectRatioOut");
                cmbOut_AR.setParamIDInfo("vAspectRatioOut_INFO");
                components.add(
                cmbOut_AR);
                outMonitor_SD_Panel
                .add(cmbOut_AR);

                // Based on the input monitor bounds, not the image bounds: x 19+65 = 84, y 8,
                // width 120-60 = 60.
                cmbOut_AR.setBounds(
                  IN_MONITOR_43_BOUNDS[0]
                    + 65,
                  8,
                  IN_MONITOR_43_BOUNDS[2]-60,
                  18);
                
   

        lblInFormat_SD = new JLabel( "Input");
        lblInFormat_SD.setHorizontalAlignment(SwingConstants.CENTER);
        lblInFormat_SD.setFont(MTBeanConstants.fnt10);
        inMonitor_SD_Panel.add(lblInFormat_SD);
      
        // Tabs appear in call order after "ARC", so reordering these calls reorders the tabs.
        setupMasksTab_SD();
        addHDTiming_SD();
        setupAdvTab_SD();
        addSDMetaPanel();
        addAFDPanel_SD();
        addDeinterlanerPanel_SD();

        // preset panel
        presetsToggle_SD =
          new ToggleGroup(
            "ARC Presets",
            5,
            true);
        // Preset selections go to the same selListener as the position toggle.
        presetsToggle_SD.setFramed(
          true);
        pnl_SD_ARC_1.add(
          presetsToggle_SD,
          PRESET_CONSTRAINT);
        presetsToggle_SD.addSelectionListener(selListener);

        JLabel lblIn = new JLabel(
          "Input");
        lblIn.setFont(MTBeanConstants.fnt10);
        lblIn.setHorizontalAlignment(
          SwingConstants.CENTER);
        pnlSD_ARC.add(
          lblIn,
          new MTGridLayoutConstraint(
            0,
            0,
            1,
            1));

        JLabel lblOut = new JLabel(
          "Output");
        lblOut.setFont(MTBeanConstants.fnt10);
        lblOut.setHorizontalAlignment(
          SwingConstants.CENTER);
        pnlSD_ARC.add(
          lblOut,
          new MTGridLayoutConstraint(
            0,
            1,
            1,
            1));
      }
  



    //-------------- De-Interlacer ----------------------------------------------------
     private void addDeinterlanerPanel_SD() throws Exception {
       JPanel pnl = new JPanel();
       pnl.setLayout(new MTGridLayout(9, 6));
       pane_SD.addTab("De-Interlacer", pnl);
       
       MTComboBox cmb;

       // Each combo is given three label cells and two value cells in the 9x6 grid.
       cmb = (MTComboBox) insertItem(pnl, "vFilmMode", "vFilmMode_INFO", 1, 1, 1, 3, 7);
       cmb.setFramed(false);
       cmb.setCellsForComponents(3, 2);

       cmb = (MTComboBox) insertItem(pnl, "vVOF", "vVOF_INFO", 2, 1, 1, 3, 7);
       cmb.setFramed(false);
       cmb.setCellsForComponents(3, 2);


   }
}
