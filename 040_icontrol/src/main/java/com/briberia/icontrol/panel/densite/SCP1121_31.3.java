package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTImageStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class SCP1121_31 extends MTGenericPanel
       implements SCP1121_0031Interface,
                  CustomizedTextProvider, CollapsablelayoutListener,
                  ItemListener, GenericTreePopupMenuListener,
                  GenericTreePopupMenuProvider,
                  GenericTreeSelectionNodeListener,
                  ToggleSelectionListener,
                  ActionListener
{
   JTabbedPane tabPanel;

   MTToggleButton[] togglesA;
   MTToggleButton[] togglesV;
   MTToggleButton[] toggles_E;

   int frameWidth;
   int frameHeight;

   static private String[] configParam_V;

   static private String[] configParam_T;

   static private String[] configParam_A_Str;

   private static String[] formats;

   static private String[] configParam_V_Str;

   static private String[] configParam_T_Str;

   JScrollPane audioToggles;
   JScrollPane videoToggles;
   JScrollPane edhToggles;

   MTToggleButton toggleCC;

   MTCheckBox vitcDetect ;
   MTCheckBox vitcExtract ;
   MTCheckBox wssDetect ;
   MTCheckBox wssExtract ;
   MTCheckBox vliExtract ;
   MTCheckBox vliDetect ;

   MTComboBox vitcLine;

   MTImageStatus wssLed;
   MTImageStatus vliLed;
   MTImageStatus vitcLed;

   ImageIcon[] imagesStatusPresence;

   MTToggleButton toggleCCValidity;

   /**
    * Add the Configuration tab to the main panel of selections
    */
   private void addConfigTab()
   {
     try {
      //--- Confg Tab ---
      JPanel pnlConfig = createTab(tabPanel, "Config", 1, 1);
      JTabbedPane configTabbedPane = new JTabbedPane();
      configTabbedPane.setFont(MTBeanConstants.fnt10);
      pnlConfig.add(configTabbedPane, new MTGridLayoutConstraint(0, 0, 1, 1));

      //--- Monitoring Pane ---
      JPanel pnlFormatsDetection = createTab(configTabbedPane, "Monitoring", 12, 6);

      //--- Audio part ---
      JPanel pnlAudio = createGroupPane(pnlFormatsDetection, "Audio", 1, 1, 0, 0, 12, 3);
      InsetPanel audio = new InsetPanel(15, 10, 10, 10);
      audio.setLayout(new MTGridLayout(12, 4));
      pnlAudio.add(audio, new MTGridLayoutConstraint(0, 0, 1, 1));
      // Audio grid layout: rows 0 to 2 hold the AES selector, row 3 the headers, and rows 4 to 11
      // AES1 to AES8. Detect boxes span columns 0 to 2, and presence is in column 3.
      JLabel lblDetect = new JLabel(" Detect"); lblDetect.setFont(MTBeanConstants.fnt10);
      audio.add(lblDetect, new MTGridLayoutConstraint(3, 0, 1, 1));
      JLabel lblStatus = new JLabel("Status"); lblStatus.setFont(MTBeanConstants.fnt10);
      audio.add(lblStatus, new MTGridLayoutConstraint(3, 2, 1, 2));
      lblStatus.setHorizontalAlignment(SwingConstants.RIGHT);

      // Each casted insertItem result must match the kind the last argument selects. Here 2 is
      // used for check boxes, 0 for image status and 7 for combo boxes.
      MTCheckBox chBox = (MTCheckBox)insertItem(audio, "aAES1Det", "aAES1Det_INFO", 4, 0, 1, 3, 2);
      chBox.setFramed(false);
      MTOneImageStatus imSt =(MTOneImageStatus) insertItem(audio, "aAES1Pres", "aAES1Pres_INFO", 4, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox = (MTCheckBox)insertItem(audio, "aAES2Det", "aAES2Det_INFO", 5, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt = (MTOneImageStatus) insertItem(audio, "aAES2Pres", "aAES2Pres_INFO", 5, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox  = (MTCheckBox) insertItem(audio, "aAES3Det", "aAES3Det_INFO", 6, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt  = (MTOneImageStatus) insertItem(audio, "aAES3Pres", "aAES3Pres_INFO", 6, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox = (MTCheckBox)insertItem(audio, "aAES4Det", "aAES4Det_INFO", 7, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt  = (MTOneImageStatus) insertItem(audio, "aAES4Pres", "aAES4Pres_INFO", 7, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox = (MTCheckBox)insertItem(audio, "aAES5Det", "aAES5Det_INFO", 8, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt   = (MTOneImageStatus) insertItem(audio, "aAES5Pres", "aAES5Pres_INFO", 8, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox  = (MTCheckBox) insertItem(audio, "aAES6Det", "aAES6Det_INFO", 9, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt   = (MTOneImageStatus) insertItem(audio, "aAES6Pres", "aAES6Pres_INFO", 9, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox  = (MTCheckBox)insertItem(audio, "aAES7Det", "aAES7Det_INFO", 10, 0, 1, 3, 2);
      chBox.setFramed(false);
      imSt   = (MTOneImageStatus) insertItem(audio, "aAES7Pres", "aAES7Pres_INFO", 10, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);
      chBox  = (MTCheckBox)insertItem(audio, "aAES8Det", "aAES8Det_INFO", 11, 0, 1, 3,  2);
      chBox.setFramed(false);
      imSt   = (MTOneImageStatus) insertItem(audio, "aAES8Pres", "aAES8Pres_INFO", 11, 3, 1, 1, 0);
      imSt.setShowImageOnly(true);

      // The selector spans rows 0 to 2, above the header row. The number of AES lines is fixed at
      // eight, in rows 4 to 11.
      MTComboBox cmb = (MTComboBox) insertItem(audio, "aAESSel", "aAESSel_INFO", 0, 0, 3, 4, 7);
      cmb.setCellsForComponents(0, 1);
      cmb.setTitle("AES Monitored");

      //--- Video part ---
      JPanel pnlVideo = createGroupPane(pnlFormatsDetection, "Video", 1, 1, 0, 3, 12, 3);
      InsetPanel video = new InsetPanel(15, 10, 10, 10);
      video.setLayout(new MTGridLayout(12, 4));
      pnlVideo.add(video, new MTGridLayoutConstraint(0, 0, 1, 1));
      JLabel lblDetect2 = new JLabel(" Detect"); lblDetect2.setFont(MTBeanConstants.fnt10);
      // Video row 0 is the header, and the 525 and 625 detect boxes take rows 1 and 2.
      video.add(lblDetect2, new MTGridLayoutConstraint(0, 0, 1, 1));
      chBox  = (MTCheckBox)insertItem(video, "vDetect_525" , "vDetect_525_INFO" , 1 , 0, 1, 2, 2 );
      chBox.setFramed(false);
      chBox  = (MTCheckBox)insertItem(video, "vDetect_625" , "vDetect_625_INFO" , 2 , 0, 1, 2, 2 );
      chBox.setFramed(false);

      //--- VBI tab ---
      JPanel pnlVBI = createTab(configTabbedPane, "VBI", 1, 1);
      JPanel vbiDetection = createGroupPane(pnlVBI, "VBI", 10, 5, 0, 0, 1, 1);
      JLabel lblVITC = new JLabel("VITC"); lblVITC.setFont(MTBeanConstants.fnt10);
      vbiDetection.add(lblVITC, new MTGridLayoutConstraint(1, 0, 1, 1));
      JLabel lblWSS = new JLabel("WSS"); lblWSS.setFont(MTBeanConstants.fnt10);
      vbiDetection.add(lblWSS, new MTGridLayoutConstraint(2, 0, 1, 1));
      JLabel lblVLI = new JLabel("VLI"); lblVLI.setFont(MTBeanConstants.fnt10);
      vbiDetection.add(lblVLI, new MTGridLayoutConstraint(3, 0, 1, 1));

      // Row 0 of vbiDetection is a nested 2x5 grid spanning all five columns. This lets "Extract
      // &" and "Display" stack as two lines over column 4. Columns are 1 detection, 2 line, 3
      // presence and 4 extract, matching the rows below.
      JPanel vbiTitle = new JPanel();
      vbiTitle.setLayout(new MTGridLayout(2, 5));
      vbiDetection.add(vbiTitle, new MTGridLayoutConstraint(0, 0, 1, 5));
      JLabel lblDetect3 = new JLabel("Detection"); lblDetect3.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblDetect3, new MTGridLayoutConstraint(0, 1, 1, 1));
      JLabel lblLine = new JLabel("Line"); lblLine.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblLine, new MTGridLayoutConstraint(0,2, 1, 1));
      JLabel lblPresence = new JLabel("Presence"); lblPresence.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblPresence, new MTGridLayoutConstraint(0, 3, 1, 1));
      JLabel lblExtract = new JLabel("Extract &"); lblExtract.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblExtract, new MTGridLayoutConstraint(0, 4, 1, 1));
      JLabel lblDisplay = new JLabel("Display"); lblDisplay.setFont(MTBeanConstants.fnt10);
      vbiTitle.add(lblDisplay, new MTGridLayoutConstraint(1, 4, 1, 1));

      // The VITC and VLI items take the prefix formats[0], and the WSS items take formats[1].
      // formats must therefore hold at least two entries.
      vitcDetect = (MTCheckBox)insertItem(vbiDetection, formats[0] + "vVITCPres_M" ,formats[0] + "VITC_DETECT_INFO",1,1, 1, 1, 2 );
      vitcDetect.setFramed(false);
      // Only VITC has a line selector. The WSS and VLI rows leave column 2 empty.
      vitcLine = (MTComboBox)insertItem(vbiDetection, formats[0] + "vVITCLine" ,formats[0] +  "vVITCLine"  +"_INFO",1, 2, 1, 1,7  );
      vitcLine.setFramed(false);
      vitcLine.setCellsForComponents(0, 4);

      vitcLed = new MTImageStatus();
      vitcLed.setImages(imagesStatusPresence, 25, 5, 15, 15);
      // The presence LEDs use the bare param ID with no formats prefix, unlike the detect and
      // extract boxes in the same row.
      vitcLed.setParamID("vVITCPres");
      vitcLed.setParamIDInfo("vVITCPres");
      // The LED is built directly rather than through insertItem, so it is added to components
      // here by hand.
      components.add(vitcLed);
      vbiDetection.add(vitcLed, new MTGridLayoutConstraint(1, 3, 1, 1));
      vitcExtract = (MTCheckBox)insertItem(vbiDetection, formats[0] + "vVITCExtract" ,formats[0] +  "VITC_EXTRACT_INFO",1, 4, 1, 1, 2 );
      vitcExtract.setFramed(false);
      wssDetect = (MTCheckBox)insertItem(vbiDetection, formats[1] + "vWSSPres_M" ,formats[1] + "vWSSPres_M"+"_INFO"  ,2,1, 1, 1, 2 );
      wssDetect.setFramed(false);
      wssLed = new MTImageStatus();
      wssLed.setImages(imagesStatusPresence, 25, 5, 15, 15);
      wssLed.setParamID("vWSSPres");
      wssLed.setParamIDInfo("vWSSPres");
      components.add(wssLed);
      vbiDetection.add(wssLed, new MTGridLayoutConstraint(2, 3, 1, 1));
      wssExtract = (MTCheckBox)insertItem(vbiDetection, formats[1] + "vWSSExtract" ,formats[1] + "vWSSExtract"+"_INFO",2, 4, 1,1, 2 );
      wssExtract.setFramed(false);
      vliDetect = (MTCheckBox)insertItem(vbiDetection, formats[0] + "vVLIPres_M" ,formats[0] + "vVLIPres_M"+"_INFO"  ,3, 1, 1, 1, 2 );
      vliDetect.setFramed(false);
      vliLed = new MTImageStatus();
      vliLed.setImages(imagesStatusPresence, 25, 5, 15, 15);
      vliLed.setParamID("vVLIPres");
      vliLed.setParamIDInfo("vVLIPres");
      components.add(vliLed);
      vbiDetection.add(vliLed, new MTGridLayoutConstraint(3, 3, 1, 1));

      vliExtract = (MTCheckBox)insertItem(vbiDetection, formats[0] + "vVLIExtract" , formats[0] + "vVLIExtract"+"_INFO",3, 4, 1, 1, 2 );
      vliExtract.setFramed(false);
      // The aspect-ratio combo sits at row 5 and leaves row 4 of the VBI grid empty as a spacer.
      cmb = (MTComboBox) insertItem(vbiDetection,"vThumb_AR", "vThumb_AR_INFO", 5, 0, 1, 4, 7);
      cmb.setFramed(false);
      cmb.setUseInset(false);
   } catch (Exception e) {
   }
 }
   /**
    * Notify listeners of the new frame size and remember it.
    */
   public void sizeChanged(int w, int h)
   {
      Dimension oldDimension = new Dimension(frameWidth, frameHeight);
      Dimension newDimension = new Dimension(w, h);
      // The event fires before the fields are updated, so oldDimension carries the previous size.
      // Assigning frameWidth and frameHeight first would make old and new equal for the first two
      // arguments' source fields.
      firePropertyChange("SizeChanged", oldDimension, newDimension);
      frameWidth = w;
      frameHeight = h;
  }
  /**
   * Create the audio, video and edh toggle Panel
   */
  private void createTogglePanels() {
    // Audio Toggles -------------------------------------------------
    JPanel insideScroll1 = new JPanel(); // toggle buttons inside this panel
    // Each toggle list sits in its own scroll pane on a 15-row grid, one button per row, spanning
    // all 10 columns.
    audioToggles = new JScrollPane(insideScroll1);
    insideScroll1.setLayout(new MTGridLayout(15,10));
    // Array sizes follow the label arrays, so the *_Str arrays decide how many toggles exist.
    togglesA = new MTToggleButton[configParam_A_Str.length];
    ButtonGroup buttonGroup1 = new ButtonGroup();
    for (int i = 0; i < togglesA.length; i++) {
      // Audio toggles get a label but no param ID, unlike the video and EDH toggles.
      togglesA[i] = new MTToggleButton(configParam_A_Str[i]);
      buttonGroup1.add(togglesA[i]);
      components.add(togglesA[i]);
      togglesA[i].addToggleSelectionListener(this);
      insideScroll1.add(togglesA[i], new MTGridLayoutConstraint(i, 0, 1, 10));
    }


    // Video Toggles -------------------------------------------------
    JPanel insideScroll2 = new JPanel(); // toggle buttons inside this panel
    videoToggles = new JScrollPane(insideScroll2);
    insideScroll2.setLayout(new MTGridLayout(15,10));
    togglesV = new MTToggleButton[configParam_V_Str.length];
    ButtonGroup buttonGroup2 = new ButtonGroup();
    try {
      for (int i = 0; i < togglesV.length; i++) {
        // configParam_V is indexed with bounds taken from configParam_V_Str. It must have at least
        // as many entries as configParam_V_Str.
        togglesV[i] = new MTToggleButton(configParam_V_Str[i]);
        buttonGroup2.add(togglesV[i]);
        togglesV[i].setParamID(configParam_V[i] + "_ST");
        togglesV[i].setParamIDInfo(configParam_V[i] + "_ST_INFO");

        components.add(togglesV[i]);
        togglesV[i].addToggleSelectionListener(this);

        insideScroll2.add(togglesV[i], new MTGridLayoutConstraint(i, 0, 1, 10));
      }
    } catch (Exception e) {
    }

    toggleCC = new MTToggleButton("Closed Captions");
    // All video toggles, plus the two closed-caption toggles, share buttonGroup2. Only one of them
    // can be selected at a time.
    buttonGroup2.add(toggleCC);
    toggleCC.addToggleSelectionListener(this);
    insideScroll2.add(toggleCC, new MTGridLayoutConstraint(togglesV.length + 1, 0, 1, 10));
    try {
      toggleCC.setParamID("vCCPresAlarm");
      toggleCC.setParamIDInfo("vCCPresAlarm" + "_INFO");

      components.add(toggleCC);
    } catch (Exception e) {
    }

    toggleCCValidity = new MTToggleButton("CC Validity");
    buttonGroup2.add(toggleCCValidity);
    toggleCCValidity.addToggleSelectionListener(this);
    // CC Validity sits at row togglesV.length and Closed Captions at togglesV.length + 1. Validity
    // therefore shows directly under the last video toggle, above Closed Captions, even though it
    // is created second.
    insideScroll2.add(toggleCCValidity, new MTGridLayoutConstraint(togglesV.length, 0, 1, 10));
    try {
      toggleCCValidity.setParamID("vCCValidity");
      toggleCCValidity.setParamIDInfo("vCCValidity" + "_INFO");

      components.add(toggleCCValidity);
    } catch (Exception e) {
    }

    // EDH Toggles -------------------------------------------------
    JPanel insideScroll3 = new JPanel(); // toggle buttons inside this panel
    edhToggles = new JScrollPane(insideScroll3);
    insideScroll3.setLayout(new MTGridLayout(15,10));
    toggles_E = new MTToggleButton[configParam_T_Str.length];
    ButtonGroup buttonGroup3 = new ButtonGroup();
    try {
      for (int i = 0; i < toggles_E.length; i++) {
        // configParam_T must have at least as many entries as configParam_T_Str, for the same
        // reason as in the video loop.
        toggles_E[i] = new MTToggleButton(configParam_T_Str[i]);
        buttonGroup3.add(toggles_E[i]);
        toggles_E[i].addToggleSelectionListener(this);
        insideScroll3.add(toggles_E[i], new MTGridLayoutConstraint(i, 0, 1, 10));
        toggles_E[i].setParamID(configParam_T[i] + "_ST");
        toggles_E[i].setParamIDInfo(configParam_T[i] + "_ST_INFO");
        components.add(toggles_E[i]);
      }
    } catch (Exception e) {
    }
  }
  /**
   * Get the customized text for a value: minutes below one hour, then hours.
   *
   */
  public String getCustomizedText(Object source, int valueToCustomize) {
     // The incoming value is zero-based, so it is shifted by one first. Values 0 to 58 read as 1mn
     // to 59mn; from 59 the shifted value minus 59 gives the hours, so 59 reads "1H" and 60 reads
     // "2H".
     valueToCustomize++;
     if (valueToCustomize < 60) {
         return new StringBuffer().append(valueToCustomize).append("mn").toString();
     }
     return new StringBuffer().append(valueToCustomize - 59).append("H").toString();
  }

}
