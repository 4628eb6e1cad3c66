package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.tools.MTQueue;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.media.Manager;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Control panel for this card, built as collapsible menus and tabs. Fields hold the last values
 * received so the widgets can be redrawn when tabs or modes change.
 */
public class HCO1831_67 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface, OptionPanelListener, ActionListener,SelectionListener, AudioScaleControlParent, CustomizedTextProvider, ChangeListener, YCbCrPaletteListener, SlateOverlayPanel.Listener 
{
	static AttributedString atProbing;
	static AttributedString atLevel;
	static AttributedString atStatus;
	static AttributedString atRef;
	static Map mapText12;
	static Map mapText15;
	public static final Border ALARM_BORDER	= new _BevelBorder( new Color(204,204,204),new Color(153,153,153));
 private final static Color DIAPLY_REF 		= new Color(130,100,20);
 private int DISPLAY_LINES = 6;
 private static String[] LEVEL_VALUES = new String[] {"  OFF","  1","  2" };
 final static Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);
 private static String ALM_PLAYER_TXT[] = { "OFF", "RALM" };
 private static final String GLOBAL_ALARMS_TABLE_NAME[] = { "Parameter", "Enable", "LED Color", "Status" };
 final static String INPUT_NAMES_VID[] = { "Carrier Detect",
									 "Video Error",
									 "Format Mismatch",
									 "Timing Error",
									 "Black Detect",
									 "Freeze Detect" };
 /**
  * Maps a video alarm toggle index to its parameter index. Parameter 4 is skipped, so toggle 4
  * ("Black Detect") maps to parameter 5 and toggle 5 ("Freeze Detect") to 6. The six entries line
  * up with INPUT_NAMES_VID.
  */
 final static int INPUT_TGL_TO_PARAM_CONV[] = { 0, 1, 2, 3, 5, 6 };
 
 final static String GLOBAL_NAMES[] = { "Ref. Presence",
     							 "Backup Input",
    							 "Bypass Mode",
    							 "GPI Power Box" };
 final  static int GLOBAL_TGL_TO_PARAM_CONV[] = { 27, 28, 29, 30, 31, 32 };
 
 final static String INPUT_NAMES_AUD[] = { "Audio Grp1",
    								 "Audio Grp2",
   								 "Audio Grp3",
									 "Audio Grp4",
									 "Silence CH1",
									 "Silence CH2",
									 "Silence CH3",
									 "Silence CH4",
									 "Silence CH5",
									 "Silence CH6",
									 "Silence CH7",
									 "Silence CH8",
									 "Silence CH9",
									 "Silence CH10",
									 "Silence CH11",
									 "Silence CH12",
									 "Silence CH13",
									 "Silence CH14",
									 "Silence CH15",
									 "Silence CH16" };   
 
 /**
  * The pattern set in the static block shows at most three decimals and no forced leading zero, so
  * 12.34567 prints as "12.346".
  */
 static DecimalFormat decimalTimingFormat = (DecimalFormat) NumberFormat.getInstance();

 static {
	 // The "Status", "Alarm" and "Level" labels share one 10 pt Dialog attribute map. The 12 pt
	 // and 15 pt maps are bold and stay static so other labels can reuse them.
	 Map mapText1 = new HashMap<>();
	 mapText1.put(TextAttribute.FAMILY, "Dialog");
	 mapText1.put(TextAttribute.SIZE, new Float(10.0F));
	 atStatus = new AttributedString("Status", mapText1);
	 atProbing = new AttributedString("Alarm", mapText1);
	 atLevel = new AttributedString("Level", mapText1);
	 mapText12 = new HashMap<>();
	 mapText12.put(TextAttribute.FAMILY, "Dialog");
	 mapText12.put(TextAttribute.SIZE, new Float(12.0F));
	 mapText12.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	 mapText15 = new HashMap<>();
	 mapText15.put(TextAttribute.FAMILY, "Dialog");
	 mapText15.put(TextAttribute.SIZE, new Float(15.0F));
	 mapText15.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	 atRef = new AttributedString("Ref", mapText12);
	 decimalTimingFormat.applyPattern("#.###");
 }

 JLabel tabName;
 private MTDashBoard3 dBoard;
 
 private int selectedAlarmVideo;
 private  int selectedAlarmAudio;

 private int lines[];
 private int pixels[];

 private int outTiming;

 private int workingFormat[];
 private int lastWorkingFormat[];

 private int inToRefTiming_Lines[];
 private double inToRefTiming_Microsec[];
 private double inToRefTiming[];

 private boolean allDataInProgress;

 private BeanConfirmationListenerImpl confirmationListener;
 private SelectionListenerImpl selListener;

 private int alarmMode;

 private int spin1IntervalValue;
 
 int activeThCount;
 private final static String DURATION_CONST[] =
 {
  "0",
  "0.050",
  "0.100",
  "0.150",
  "0.200",
  "0.250",
  "0.300",
  "0.500",
  "0.750",
 };
 
 private int thChkVal[];
 private int thBusyState[];
 private int inputStatus[];
 
 private MTQueue playerStateQueue;
 private PlayerStateUpdaterThread playerStateThread;
 private boolean running;
 
 private JTabbedPane videoProcPane;
 private JPanel vProcBasicPanel;
 private JPanel vProcAdvPanel;

 private int rgbMode;

 private JPanel pnlVideoProc;
 private MTSliderH sliderAllGain;
 private MTSliderH sliderChroma;
   private MTSliderH sliderLuma_G;
 private MTSliderH sliderLuma_Copy;
 private MTSliderH sliderB;
 private MTSliderH sliderR;
 private MTSliderH sliderBlack_Offset_G;
 private MTSliderH slider_Offset_B;
 private MTSliderH slider_Offset_R;
 private MTSliderH sliderHue;
 private AudioCompressorLimiter audioPresicion1;
 private AudioCompressorLimiter audioPresicion2;
 private DynamicALMDisplay dynaAlmDisplay1;
 private DynamicALMDisplay dynaAlmDisplay2;
 private DynamicRALMDisplay dynaRalmDisplay1;
 private DynamicRALMDisplay dynaRalmDisplay2;
 private static  final int[] WIDTH_SCREEN = {725,725,955,1437};
 private static final int[] HEIGHT_SCREEN = {487,575,720,1080};
 private static final  double[] GAP = {0.230,0.2};
  private static final  double[] GAPIN = {0.242,0.2};
   
 
 private final static Font FDiaolg = new Font("Arial", 5, 20);
 private final static Font FInside = new Font("Arial", 5, 9);
 
 
 public static final  int BASIC_FORMATS[] = {0,1,3,3,2,2,3,3,3,2,2,3,2};

 private Object TAKE_OBJ;
 
 private int getFormatIdx(){
	return 0 ;
	 
 }
 
 private int refStatus;
private int serviceVersion;
private JPanel pnlInfoTab;
private JTextField lblRearType;
private int rearVal;

 // Consumes queued thumbnail player states while the panel is running
 class PlayerStateUpdaterThread extends Thread {
	 /**
	  * The loop ends only once running is false. Any failure on one item, including an element
	  * that is not an int[], is logged at debug level and the loop goes on to the next item.
	  */
	 public void run() {
		 while (running) {
			 try {
				 int[] v = (int[]) playerStateQueue.get();
				 processThumbnailBusyState(v);
			 } catch (Exception e) {
				 log.debug("PlayerStateUpdaterThread.run ", e);
			 }
		 }
	 }
 }

 class BeanConfirmationListenerImpl implements BeanConfirmationListener {
	 /**
	  * Only the operating mode and alarm mode controls get a title and message pair. Any other
	  * source gets null.
	  */
	 public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
		 if (source == chOpMode) {
			 return new String[] {"Confirmation",
					 "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
		 }
		 if (source == chkAlarmMode) {
			 return new String[] {"Confirmation",
					 "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
		 }
		 return null;
	 }
 }
 
 @Override
 protected void initComponents() {
         // Asks the Java Media Framework to create lightweight players, so video can sit among
         // Swing components.
         Manager.setHint(Manager.LIGHTWEIGHT_RENDERER,Boolean.TRUE);
     	TAKE_OBJ = new Object();
         refStatus = -10; 
         // The three arrays give per-menu sizes and flags for the collapsible layout. Their
         // lengths must match the menu count this layout expects.
         initCollapseableLayout(21, 21, 1, 3, 0, 20
                 ,new double[] {15.0, 20.0, 5.0, 80.0}, new boolean[] {true, false, true, false});
         activeThCount = -1;
         
         spin1IntervalValue = 0;
         
    	 confirmationListener = new BeanConfirmationListenerImpl();
    	 selListener = new SelectionListenerImpl();
    	 alarmMode = -1;
    	 useProgressBar = true;
    	 tabName = new JLabel();
    	 addInsideRightPanel(tabName, new MTGridLayoutConstraint(2,0,1,1));
    	 tabName.setHorizontalAlignment(SwingConstants.CENTER);
    	 DISPLAY_LINES = 6;
    
    	 
         selectedAlarmVideo = -1;
         selectedAlarmAudio = -1;

       
         thChkVal = new int[] {0,0,0,0};

         lines = new int[] { 0,0 };
         pixels = new int[] { 0,0 };


         workingFormat = new int[] {-1,-1};
         lastWorkingFormat = new int[] {-1,-1};



         inputStatus = new int[] {-1,-1};

         outTiming = -1;


         inToRefTiming_Lines = new int[] {0,0};
         inToRefTiming_Microsec = new double[] {0.00,0.00};
         inToRefTiming = new double[] {0.00,0.00};

         
         thBusyState = new int[] { -1,-1,-1,-1};
         audioPresicion1 = new AudioCompressorLimiter();
         audioPresicion2 = new AudioCompressorLimiter();
        
         dynaAlmDisplay1 = new DynamicALMDisplay(8,15);
         dynaAlmDisplay2 = new DynamicALMDisplay(8,15);
 	    dynaRalmDisplay1 = new DynamicRALMDisplay(4);
 	    dynaRalmDisplay2 = new DynamicRALMDisplay(4);
 	    for(int x=0;x<4;x++) {
 	    	dynaRalmDisplay1.setRalmActive(x, true);
 	    	dynaRalmDisplay2.setRalmActive(x, true);
 	    }
        // The setup steps run in this order inside one try block. A failure in any step skips all
        // later steps and the alarm control, but setSize below still runs.
        try {
 	       setupProxyProcessors();        
           
 	        dBoard = createDashboard();
 	       setupSwitchPanel();
            setupAlarmsPanel();
        	setupTimingPanel();
        	setupOpModePanel();
        	setupReferencePanel();
	        setupVProcPanel();  
	        setupAudioProcPanel();
	        setupDynaProcPanel();
	        setupOptionPanel();
	        setupPresetsPanel();
	        setupInfoTab();
	        setupSlateOverlay();
	        setupALM();
        	setupThumbail();
        
         
           addAlarmControl(this.tabsPanel, 15,0,1, 1, "HCO1831_67");
           // The player state thread is started only when not solo. running is set and the queue
           // created before start(), so run() neither exits at once nor reads a null queue.
           if(!isSolo){
        	   running = true;
               playerStateQueue = new MTQueue();
               playerStateThread = new PlayerStateUpdaterThread();
               playerStateThread.start();
           }
       }
         catch (Exception e) {
         log.error("initComponents", e);
     }
     setSize(530,530);
 }
 
 private void setupInfoTab(){
	 pnlInfoTab = insertTab(20, "Info", 23, 36);
	 JLabel lbl = new JLabel("Rear Type");
	 lbl.setHorizontalAlignment(SwingConstants.LEADING);
	 lbl.setFont(MTBeanConstants.fnt10);
	 pnlInfoTab.add(lbl,new MTGridLayoutConstraint(2,0,1,10));
	 lblRearType = new JTextField();
	 lblRearType.setFont(MTBeanConstants.fnt10);
	 lblRearType.setEditable(false);
	 pnlInfoTab.add(lblRearType,new MTGridLayoutConstraint(2,13,1,23));
 }
	 
 private void refreshRear(){
	// The rear type table depends on the service version: below 200 uses HCO_REARS_100, otherwise
	// HCO_REARS_200. The entry shown in red is index 2 in the first table and index 3 in the
	// second. If rearVal is past the end of the table, the text field keeps its old text.
	if( serviceVersion < 200){
		if(rearVal < HCO_REARS_100.length){
			lblRearType.setText(HCO_REARS_100[rearVal]);
			if(rearVal == 2)
				lblRearType.setForeground(Color.RED);
			else
				lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}
	}else{
		if(rearVal < HCO_REARS_200.length){
			lblRearType.setText(HCO_REARS_200[rearVal]);
			if(rearVal == 3)
				lblRearType.setForeground(Color.RED);
			else
				lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}
	}
 }
 
 /**
  * pnlInfoTab is created by setupInfoTab, so this must not be called before initComponents has run
  * it. The tabName argument is not read.
  */
 public void addInfoTab(JPanel pnl, String tabName){
	 pnlInfoTab.add(pnl,new MTGridLayoutConstraint(3,0,12,36));
 }
 
 private void setupVProcPanel(){
     // While rgbMode is -1, updateVideoProc does nothing. The sliders created below are only
     // placed once a real mode is known.
     rgbMode = -1;
     pnlVideoProc = insertTab(6, "Video Processing",18, 6);
     insertItem(pnlVideoProc, "vVideoMode","vVideoMode_INFO",0, 1, 2, 2,4);
     insertItem(pnlVideoProc, "vRgbGammut","vRgbGammut_INFO",0,3, 2, 2,4);
  videoProcPane = new JTabbedPane();
  videoProcPane.setFont(MTBeanConstants.fnt10);
     pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2,0,16,6));
  vProcBasicPanel = createTab(videoProcPane, "Basic",16,4);
  vProcAdvPanel = createTab(videoProcPane, "Advanced",16,4);   

  // The same slider instances are shared by the Basic and Advanced tabs.
  sliderAllGain = new MTSliderH();
    sliderChroma = new MTSliderH();
    sliderLuma_G = new MTSliderH();
  sliderLuma_Copy = new MTSliderH();
  sliderB = new MTSliderH();
  sliderR = new MTSliderH();
  sliderBlack_Offset_G = new MTSliderH();
  slider_Offset_B = new MTSliderH();
  slider_Offset_R = new MTSliderH();
  sliderHue = new MTSliderH();
        try{
         sliderAllGain.setParamID("vAllGain");
         sliderAllGain.setParamIDInfo("vAllGain_INFO");
         components.add(sliderAllGain);
         
         sliderChroma.setParamID("vChroma");
         sliderChroma.setParamIDInfo("vChroma_INFO");
         components.add(sliderChroma);
         sliderLuma_G.setParamID("vLuma");
         sliderLuma_G.setParamIDInfo("vLuma_INFO");
         components.add(sliderLuma_G);
         
         sliderLuma_Copy.setParamID("vYGain");
         sliderLuma_Copy.setParamIDInfo("vYGain_INFO");
         components.add(sliderLuma_Copy);
         
         sliderB.setParamID("vBGain");
         sliderB.setParamIDInfo("vBGain_INFO");
         components.add(sliderB);
         
         sliderR.setParamID("vRGain");
         sliderR.setParamIDInfo("vRGain_INFO");
         components.add(sliderR);
         
         sliderBlack_Offset_G.setParamID("vOffsetG");
         sliderBlack_Offset_G.setParamIDInfo("vOffsetG_INFO");
         components.add(sliderBlack_Offset_G);
         
         slider_Offset_B.setParamID("vOffsetB");
         slider_Offset_B.setParamIDInfo("vOffsetB_INFO");
         components.add(slider_Offset_B);
         
         slider_Offset_R.setParamID("vOffsetR");
         slider_Offset_R.setParamIDInfo("vOffsetR_INFO");
         components.add(slider_Offset_R);
         
         sliderHue.setParamID("vHue");
         sliderHue.setParamIDInfo("vHue_INFO");
         components.add(sliderHue);
     	
        }catch(Exception e){}
        


  // A Swing component can have only one parent. Each tab switch therefore rebuilds the selected
  // tab so the shared sliders move into it.
  videoProcPane.addChangeListener(new ChangeListener() {
   public void stateChanged(ChangeEvent ce) {
    updateVideoProc();
   }
  });

 }

 
 

 private void updateVideoProc() {
     // Skips the rebuild while a full data load is in progress, before the tab pane exists, or
     // while the mode is still unknown.
     if (allDataInProgress || videoProcPane == null || rgbMode == -1) {
         return;
     }
     int idx = videoProcPane.getSelectedIndex();
     int layout_index=2;
     // Index 0 is the "Basic" tab and 1 is "Advanced", in the order createTab added them.
     if (idx == 0) {
      // Clearing first is required: adding a slider here takes it out of the other tab, so the
      // layout is always rebuilt from scratch.
      vProcBasicPanel.removeAll();
      // In mode 0 Basic shows gain, luma, chroma, offset and hue. In any other mode it shows gain,
      // luma and the B and R gains.
      if ( rgbMode == 0) {
          vProcBasicPanel.add(sliderAllGain, 
                  new MTGridLayoutConstraint(0,0,layout_index,4));

          vProcBasicPanel.add(sliderLuma_G, 
                  new MTGridLayoutConstraint(3,0,layout_index,4));


          vProcBasicPanel.add(sliderChroma, 
                  new MTGridLayoutConstraint(5,0,layout_index,4));

          vProcBasicPanel.add(sliderBlack_Offset_G, 
                  new MTGridLayoutConstraint(8,0,layout_index,4));

          vProcBasicPanel.add(sliderHue, 
                  new MTGridLayoutConstraint(11,0,layout_index,4));

          refresh(sliderAllGain);
          refresh(sliderLuma_G);
          refresh(sliderChroma);
          refresh(sliderBlack_Offset_G);
          refresh(sliderHue);
          
     } 
      else {
          vProcBasicPanel.add(sliderAllGain, 
                  new MTGridLayoutConstraint(0,0,layout_index,4));

          vProcBasicPanel.add(sliderLuma_G, 
                  new MTGridLayoutConstraint(3,0,layout_index,4));


          vProcBasicPanel.add(sliderB, 
                  new MTGridLayoutConstraint(5,0,layout_index,4));

          vProcBasicPanel.add(sliderR, 
                  new MTGridLayoutConstraint(7,0,layout_index,4));
          refresh(sliderAllGain);
          refresh(sliderLuma_G);
          refresh(sliderB);
          refresh(sliderR);
      
      }
      vProcBasicPanel.validate();
      vProcBasicPanel.invalidate();
      vProcBasicPanel.repaint();
     }
     else if (idx == 1) {

         vProcAdvPanel.removeAll();
         // In mode 0 Advanced uses the vYGain slider in the top slot. Other modes use the vLuma
         // slider there instead.
         if (rgbMode == 0) {
             vProcAdvPanel.add(sliderLuma_Copy, 
                     new MTGridLayoutConstraint(0,0,layout_index,4));

             vProcAdvPanel.add(sliderB, 
                     new MTGridLayoutConstraint(2,0,layout_index,4));
             
             vProcAdvPanel.add(sliderR, 
                     new MTGridLayoutConstraint(4,0,layout_index,4));


             vProcAdvPanel.add(sliderBlack_Offset_G, 
                     new MTGridLayoutConstraint(7,0,layout_index,4));

             vProcAdvPanel.add(slider_Offset_B, 
                     new MTGridLayoutConstraint(9,0,layout_index,4));

             vProcAdvPanel.add(slider_Offset_R, 
                     new MTGridLayoutConstraint(11,0,layout_index,4));
             
             refresh(sliderLuma_Copy);
             refresh(sliderB);
             refresh(sliderR);
             refresh(sliderBlack_Offset_G);
             refresh(slider_Offset_B);
             refresh(slider_Offset_R);
         } 
         else {
             vProcAdvPanel.add(sliderLuma_G, 
                     new MTGridLayoutConstraint(0,0,layout_index,4));

             vProcAdvPanel.add(sliderB, 
                     new MTGridLayoutConstraint(2,0,layout_index,4));
             
             vProcAdvPanel.add(sliderR, 
                     new MTGridLayoutConstraint(4,0,layout_index,4));


             vProcAdvPanel.add(sliderBlack_Offset_G, 
                     new MTGridLayoutConstraint(7,0,layout_index,4));

             vProcAdvPanel.add(slider_Offset_B, 
                     new MTGridLayoutConstraint(9,0,layout_index,4));

             vProcAdvPanel.add(slider_Offset_R, 
                     new MTGridLayoutConstraint(11,0,layout_index,4));
             
             refresh(sliderLuma_G);
             refresh(sliderB);
             refresh(sliderR);
             refresh(sliderBlack_Offset_G);
             refresh(slider_Offset_B);
             refresh(slider_Offset_R);
         }
         
         
         vProcAdvPanel.validate();
         vProcAdvPanel.invalidate();
         vProcAdvPanel.repaint();
     }
     videoProcPane.repaint();
 }
 
 /**
  * Reloads the slider's current data after it has been moved into a new parent.
  */
 private void refresh(MTSliderH bean){
	 bean.processAllData();
	 bean.validate();
	 bean.invalidate();
	 
 }
 
}
