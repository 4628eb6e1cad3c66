package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.LEX;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import javax.media.Manager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLabelUI;

/**
 * DAP1781_80 iControl Panel implementation.
 *
 * <P>Base Audio controller.
 *
 */
public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent, 
																	   ActionListener, TextField2.Listener, 
																	   ChangeListener, OptionPanelListener,
																	   CustomizedTextProvider {

   /**
    * Text attributes shared by every instance of this panel. They are filled once in the static
    * initializer below.
    */
   private static HashMap mapText = new HashMap();
   

   /** PCM color legend */
   private static final Color[] PCM_COLOR = {MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR, MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR, MTBeanConstants.PCM_NA};

   /** Color legend strings */
   private static final String[] PCM_STR = {"PCM", "NPCM", "DolbyE", "AC3", "N/A"};

   /** String pair */
   private static final String[] OFF_OFF = {"OFF", "OFF"};

   /** String pair */
   private static final String[] L_R = {"L", "R"};

   private ImageIcon imgGray;

   private ImageIcon ImgGreen;

   private static String SET_S = "SET";
   private static String INC_S = "INC";
   private static String DEC_S = "DEC";

   // Static Tab Name Label
   JLabel tabName;
   MMetalLabelUI lblUI;

   // Audio Precision Bars
   private AudioCompressorLimiter audioPresicion1;

   private AudioCompressorLimiter audioPresicion2;

   // Dynamic 8-ch display
   private DynamicALMDisplay dynaAlmDisplay1;

   private DynamicALMDisplay dynaAlmDisplay2;

   // Dynamic RALM display
   private DynamicRALMDisplay dynaRalmDisplay1;

   private DynamicRALMDisplay dynaRalmDisplay2;

   private BeanConfirmationListenerImpl confirmatonListener;

   private SelectionListenerImpl selListener;

   private int[] aesStatus;

   private Object[] aesChStatus;

   private int abusConfig;

   /**
    * Label UI that overlays an attributed channel number on labels. It can only be installed on
    * MJLabel instances.
    */
   class MMetalLabelUI extends MetalLabelUI {

      public void paint( java.awt.Graphics g,
                         JComponent c) {
         // The normal label is painted first so the channel number is drawn on top of it.
         super.paint(g, c);
         Graphics2D g2D = (Graphics2D) g;
         g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         // The component must be an MJLabel, or this cast throws ClassCastException. The channel
         // number is drawn with its baseline at y = 8, in the top-left corner of the label.
         g.drawString(((MJLabel) c).chNumber.getIterator(), 0, 8);
         // Antialiasing is reset after the number is drawn because the same Graphics object may
         // still be used for later painting.
         g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

      }
   }

   /**
    * Decides whether a value sent to a proxy processor must first be confirmed by the user.
    */
   class BeanConfirmationListenerImpl implements BeanConfirmationListener {
      /**
       * Get the proper confirmation message(s) depending on the source &
       * the passed value.
       *
       * @param source the source proxy processor
       * @param valueToSend the value to apply to the source proxy processor
       * @return a String [] containing title then message if a confirmation is requested,
       * null if no confirmation is needed.
       */
      public String[] getConfirmationMessage( ProxyProcessor source,
                                              Object valueToSend) {
         // The value must be an Integer, or this cast throws ClassCastException before any source
         // check.
         int val = ((Integer) valueToSend).intValue();
         // btnUserLoad is the only source that can ask for confirmation. Every other source falls
         // through to null.
         if (source == btnUserLoad) {
            int x = getValue("dUserMode");
            // Only dUserMode values 0 to 5 have a warning text in LEX.LOAD_USERS_WARNING_MSG. Any
            // other value, including a negative one, sends the load without asking for
            // confirmation.
            if (x < 0 || x > 5) {
               return null;
            }
            else {
               return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
            }
         }
         return null;
      }
   }

   private ComboBox2 cmbMD_Gen_CMIXLEV;
   private ComboBox2 cmbMD_Gen_SURMIXLEV;
   private ComboBox2 cmbMD_Gen_DSURMOD;
   private ComboBox2 cmbMD_Gen_COPYRIGHTB;
   private ComboBox2 cmbMD_Gen_ORIGBS;
   private ComboBox2 cmbMD_Gen_AUDPRODIE;
   private ComboBox2 cmbMD_Gen_MIXLEVEL;
   private ComboBox2 cmbMD_Gen_ROOMTYP;
   private ComboBox2 cmbMD_Gen_DMIXMOD;
   private ComboBox2 cmbMD_Gen_LTRTCMIXLV;
   private ComboBox2 cmbMD_Gen_LTRTSURMIXLEV;
   private ComboBox2 cmbMD_Gen_LOROCMIXLEV;
   private ComboBox2 cmbMD_Gen_LOROSURMIXLEV;
   private ComboBox2 cmbMD_Gen_DSUREXMOD;
   private ComboBox2 cmbMD_Gen_ADCONVTYPE;
   private String[] BIT_STREAM_MODE_VALS_TMP;
   private byte[][] metadataGenSeg3;
   private JLabel[] lblGBandLines;
   private JButton[] btnAutoDelay;
   private static DecimalFormat dlbyDelayFormatter;
   private static DecimalFormat metadataLoudnessFormatter;
   private MetaDataSwitchPanel pnlMetaDataUI;
   private int backupMetadata;
   private int md_Input_ProgConfig;
   private int md_Input_FrameRate;
   private int md_Input_SelectedProgram;
   private byte[][] metadataSeg3;
   private JLabel lblMD_Input_ProgConfig;
   private JLabel lblMD_Input_FrameRate;
   private JToggleButton[] btnMD_Input_Programs;
   private JLabel lblMD_Input_DataRate;
   private JLabel lblMD_Input_CodingMode;
   private JLabel lblMD_Input_DialogLevel;
   private JLabel lblMD_Input_HPFON;
   private JLabel lblMD_Input_BWLPFON;
   private JLabel lblMD_Input_LFELPFON;
   private JLabel lblMD_Input_SUR90ON;
   private JLabel lblMD_Input_SURATTON;
   private JLabel lblMD_Input_DYNRNG1;
   private JLabel lblMD_Input_COMPR1;
   private JLabel lblMD_Input_RFPREMHON;
   private JLabel lblMD_Input_BSMOD;
   private JLabel lblMD_Input_CMIXLEV;
   private JLabel lblMD_Input_SURMIXLEV;
   private JLabel lblMD_Input_DSURMOD;
   private JLabel lblMD_Input_COPYRIGHTB;
   private JLabel lblMD_Input_ORIGBS;
   private JLabel lblMD_Input_AUDPRODIE;
   private JLabel lblMD_Input_MIXLEVEL;
   private JLabel lblMD_Input_ROOMTYP;
   private JLabel lblMD_Input_DMIXMOD;
   private JLabel lblMD_Input_LTRTCMIXLV;
   private JLabel lblMD_Input_LTRTSURMIXLEV;
   private JLabel lblMD_Input_LOROCMIXLEV;
   private JLabel lblMD_Input_LOROSURMIXLEV;
   private JLabel lblMD_Input_DSUREXMOD;
   private JLabel lblMD_Input_ADCONVTYPE;
   private JToggleButton[] btnMD_Loudness_Programs;
   private boolean btnMD_Loudness_Programs_LocalChange;
   private JLabel lblMD_Loudness_CodingMode;
   private JLabel lblMD_Loudness_Measured;
   private JLabel lblMD_Loudness_Input;
   /**
    * Each of these four loudness values starts at -1.
    */
   private int lm100Result = -1;
   private int lm100Status_IN_SRC = -1;
   private int loudnessResult = -1;
   private int loudnessSrc = -1;
   private JPanel pnlDialnorm;
   private JLabel lblMD_Loudness_Measured_2;
   private JButton btnLoudnessReset;
   private JToggleButton loudnessPauseToggle;
   private ProgrameSelectedItemListener btnItemListImpl;
   private int loudnessSelector;
   private int btnMD_Loudness_ProgramsSelected;
   private JToggleButton[] loudnessToggleSelect;
   private JButton loudnessAccept;
   private ComboBox2 cmbMD_Loudness_OutGen;
   private JLabel lblMD_CURR_SEG1_RATE;
   private JLabel lblMD_LM100_Measured;
   private JToggleButton lm100PauseToggle;
   private JButton btnLM100Reset;
   private JTextField txLM100Address;
   private JButton btnLM100Adress;
   private int lm100Address;
   private static final int LOUDNESS_INPUT = 1;
   private static final int LOUDNESS_MEASURED = 0;

   static final int[] DE_ACTIVE_PROGRAMS = {
      2, 3, 2, 3, 4, 5, 4, 5, 6, 7, 8, 1, 2, 3, 3, 4, 5, 6, 1, 2, 3, 4, 1, 1
   };

   static {
      // SansSerif, black, 9 point. A change here affects every panel instance, because the map is
      // static.
      mapText.put(TextAttribute.FAMILY, "SansSerif");
      mapText.put(TextAttribute.FOREGROUND, Color.BLACK);
      mapText.put(TextAttribute.SIZE, new Float(9.0F));
      // The cast relies on NumberFormat.getInstance() returning a DecimalFormat. The decimal
      // separator follows the default locale.
      dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();
      // At most three decimals and no trailing zeros, so 12.5 gives "12.5" and 0.1234 gives
      // "0.123".
      dlbyDelayFormatter.applyPattern("#.###");
      metadataLoudnessFormatter = (DecimalFormat) NumberFormat.getInstance();
      // Always two decimals and at least one integer digit, so -23.5 gives "-23.50" and 0.5 gives
      // "0.50".
      metadataLoudnessFormatter.applyPattern("#0.00");
   }

   protected void initComponents() {

      // One slot per AES status. All eight start at -1, and the channel status objects start as
      // null.
      aesStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
      aesChStatus = new Object[] { null, null, null, null, null, null, null, null };
      Manager.setHint(3, Boolean.TRUE);

      try {
         initCollapseableLayout(20, 21, 1, 3, 0, 19, new double[] { 15.0, 20.0, 5.0, 80.0 },
                                new boolean[] { true, false, true, false });

         tabName = new JLabel();
         addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));

         tabName.setHorizontalAlignment(JLabel.CENTER);

         Status_Choice_Adapter cpl = new Status_Choice_Adapter();
         Status_Choice_Adapter2 cpl2 = new Status_Choice_Adapter2();
         DolbyDecoderAdapter deAdapter = new DolbyDecoderAdapter();

         // Each property name is registered with the adapter that will handle its updates: cpl,
         // cpl2, csPPAdapter or deAdapter. Moving a name to another adapter changes which handler
         // sees it.
         GenericProxyProcessor gpp = new GenericProxyProcessor("rtspURL_Audio", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aMeter_E_1", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aMeter_E_2", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aMeter_E_3", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aMeter_E_4", cpl);
         components.add(gpp);

         // The loop bound must not exceed the length of ALM_SDP_READY.
         for (int i = 0; i < 4; i++) {
            gpp = new GenericProxyProcessor(ALM_SDP_READY[i], cpl);
            components.add(gpp);
         }

         gpp = new GenericProxyProcessor("dDynamicAlmEnabled", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dIAPStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dUpDownMixStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDOLBY_DECStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDUP701Status", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDOLBY_ENCDStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDOLBY_ENCEStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dLM100Status", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("serialNumber", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aPCMStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aPCMStatusOut", cpl);
         components.add(gpp);

         ChannelStatusAdapter csPPAdapter = new ChannelStatusAdapter();

         // Each of the eight channels registers three properties: channel status, mixer source and
         // mixer destination. The arrays must each have at least eight entries.
         for (int i = 0; i < 8; i++) {
            gpp = new GenericProxyProcessor(CH_STATUS[i], csPPAdapter);
            components.add(gpp);

            gpp = new GenericProxyProcessor(MIXER_SRC_ID[i], csPPAdapter);
            components.add(gpp);

            gpp = new GenericProxyProcessor(MIXER_DST_ID[i], csPPAdapter);
            components.add(gpp);

         }

         gpp = new GenericProxyProcessor("dAudioLimiterUpdate", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dInstantMeter", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aUpDownMixMode", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("vRefType", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("avRefOrigin", cpl);
         components.add(gpp);

         // The loop bound must not exceed the length of AUDIO_CH_STATUS, which needs eight
         // entries.
         for (int i = 0; i < 8; i++) {
            gpp = new GenericProxyProcessor(AUDIO_CH_STATUS[i], csPPAdapter);
            components.add(gpp);
         }

         gpp = new GenericProxyProcessor("dProgramConfig", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dAuxChModeType", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dAuxChModeConfig", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dProgram", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aDolbyActiveProgPrefDnMix", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aBusOUTCfg", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDUPUpMixEnable", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDUPCurrentProc", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dRefFrameRate", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDolbyDelay", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMDStatusBackup", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMDCfgGenerator", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMDCfgBackup", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataInSeg1PrgConf", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataInSeg1Rate", cpl2);
         components.add(gpp);

         // The same bound applies to METADATA_INPUT_SEG1_STATUS and METADATA_CURR_SEG1_STATUS,
         // which need eight entries each.
         for (int i = 0; i < 8; i++) {
            gpp = new GenericProxyProcessor(METADATA_INPUT_SEG1_STATUS[i], cpl2);
            components.add(gpp);
         }

         gpp = new GenericProxyProcessor("dMetaDataCurrSeg1PrgConf", cpl2);
         components.add(gpp);

         for (int i = 0; i < 8; i++) {
            gpp = new GenericProxyProcessor(METADATA_CURR_SEG1_STATUS[i], cpl2);
            components.add(gpp);
         }

         gpp = new GenericProxyProcessor("dMetaDataLoudnessProg", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dAC3CodingMode", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aOutFadeMode", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aOutFadeInputSel", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessLM100Result", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessResult", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessSRC", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessCfgMeasureState", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataCurrSeg1Rate", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessACC_SRC", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100CfgMeasureState", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessDialnormDuration", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100Address", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessCfgOpMode", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100CfgOpMode", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100StatusPres", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDolbyEncInSelLabels", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDolbyEEncInSelLabels", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100StatusIN_FMT", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dRearType", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("vDOLBYPres", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dBitStreamStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aDnMixType", cpl);
         components.add(gpp);

         // Eight empty slots. Each entry stays null until its segment data is stored.
         metadataSeg3 = new byte[8][];
         metadataGenSeg3 = new byte[8][];

         // If an image resource is missing, getResource returns null and the ImageIcon constructor
         // throws. The catch below then skips the rest of the setup.
         imgGray = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
         ImgGreen = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/green.gif"));

         audioPresicion1 = new AudioCompressorLimiter();

         audioPresicion2 = new AudioCompressorLimiter();

         dynaAlmDisplay1 = new DynamicALMDisplay(8, 15);
         dynaAlmDisplay2 = new DynamicALMDisplay(8, 15);

         dynaRalmDisplay1 = new DynamicRALMDisplay(4);
         dynaRalmDisplay2 = new DynamicRALMDisplay(4);

         // All four RALM entries start active in both displays.
         for (int i = 0; i < 4; i++) {
            dynaRalmDisplay1.setRalmActive(i, true);
            dynaRalmDisplay2.setRalmActive(i, true);
         }

         // The listeners, the item listener and lblUI are created before the setup calls below, so
         // those calls never see them as null.
         confirmatonListener = new BeanConfirmationListenerImpl();

         selListener = new SelectionListenerImpl();

         // Set before the panel setup calls so it is already in effect while they run.
         useProgressBar = true;
         btnItemListImpl = new ProgrameSelectedItemListener();
         // setupDB runs before any panel is built.
         setupDB();

         // A single label UI instance is created here and held for the panels built below.
         lblUI = new MMetalLabelUI();

         setupAudioProcPanel();

         setupAudioOutputPanel();

         setupAbusPanel();

         setupRearPanel();

         setupRefPanel();

         setupChannelStatus();

         setupPresetsPanel();

         setupALM();

         setupPCMPanel();

         setupUpMax();

         setupDynaProcPanel();

         setupUpDnMixPanel();

         setupOptionPanel();

         setupDolbyPanel();

         setupMetaPanel();

         // The alarm control is added to tabsPanel after all the setup calls above have run.
         addAlarmControl(tabsPanel, 18, 0, 1, 1, getBasicServiceType(), 10);

         // The fixed size is applied last, after every panel and the alarm control have been
         // added.
         setSize(530, 530);
      }
      catch (Exception ex) {
         // Any exception thrown while building the panel is only logged. The steps after the
         // failing one are skipped, and the panel is left partly built.
         log.error("initComponents", ex);
      }

   }
}
