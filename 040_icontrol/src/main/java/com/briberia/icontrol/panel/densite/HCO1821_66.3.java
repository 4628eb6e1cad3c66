package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class HCO1821_66 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface, OptionPanelListener,ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider  {
    
    /**
     * Unit text appended after the timing values.
     */
    private static String msec = LEX.GenericUnits[2];
    
    /**
     * Output timing offsets in lines, indexed by outTiming, which must stay within 0 to 6.
     */
    static final double[] TIMING_OUT = {-2.0, -1.0, -0.5, 0.0, 0.5, 1.0, 2.0};
    static DecimalFormat decimalTimingFormat;
    private static final String[] DURATION_CONST;
    
    JLabel tabName;
    ChoiceProxyProcessor chProxyProcessorTake;
    AlmPlayer[] vuMeters;
    JButton[] btnReset;
    JButton btnProfiles;
    ProfileTransferPanel profiler;
    private JPanel pnlDB;
    private MTDashBoard3 dBoard;
    private JTabbedPane paneAlarms;
    private AlarmsPanel pnlVideo;
    private AlarmsPanel pnlAudio;
    private int[] lines;
    private int[] pixels;
    private int outTiming;
    private int[] workingFormat;
    private int[] inToRefTiming_Lines;
    private double[] inToRefTiming_Microsec;
    private double[] inToRefTiming;
    private JLabel lblTIming1;
    private JLabel lblTIming2;
    private JPanel pnlDisplay;
    private boolean allDataInProgress;
    private JPanelSwitch pnlSwitch;
    private int inToOut;
    private ToggleGroup tglSwitch;
    private JButton btnTake;
    private int payLoad;
    private int takeStatus;
    private int takeCounter;
    private JLabel lblTake;
    private JLabel lblStatus;
    private int alarmMode;
    private int timingAlarm1;
    private int timingAlarm2;
    
    /**
     * Both stay -1 until the card reports them, which keeps the tabs that depend on them disabled.
     */
    int panelCsEnabled = -1;
    int panelOpMode = -1;
    
    private int  csOption;//    CLEAN SWITCH OPTION

    private int  fwVersion;

    
    class ProfileOwner implements ProfileOwnerWindow{
        
        public void profileWIndowClosed() { profiler = null; }
        
        /**
         * Arguments are ignored, and the result depends only on whether a profile window is open.
         */
        public boolean isEquals(Object outgoingData, Object incomingData) {
            if (profiler == null) {
                return false;
            } else {
                return true;
            }
        }
        
    }
    
    
    
	private javax.swing.JTabbedPane switchPane;

   
    /**
     * While the flag is set, the process methods return at once. After the burst they are run
     * once, in order, below.
     */
    protected void notifyAllDataArrived(){
    	 allDataInProgress = true;
        super.notifyAllDataArrived();
        allDataInProgress = false;
        try{
            MTFirmwareData fwCard=(MTFirmwareData)proxy.getParameter(new MTFirmwareData(100) );
            if (fwCard.major == 1 && fwCard.middle == 0) {
                fwVersion = 100;
            }
            else {
                // Firmware 1.2.0 gives 120. Any version other than 1.0 also drops the first video
                // alarm row. If reading firmware fails, fwVersion keeps its previous value and no
                // row is removed.
                fwVersion = fwCard.major*100 + fwCard.middle *10 + fwCard.minor ;
                pnlVideo.model.list.remove(0);
            }
        } catch(Exception e){ log.error("notifyAllDataArrived",e);  }
        
        // Needs at least one row left in the video alarm table after the removal above.
        pnlVideo.table.setRowSelectionInterval(0, 0);
        refreshAlarmControl_V(0);
        processTiming();
        processAlarmLevel();
        processRTSPStrings();
        refreshAlmMMRadio(0);
        refreshAlmMMRadio(1);
        processAlarmMode();
        
        lblStatus.setText(null);
        
        // The preview output tab appears only from firmware 120 up.
        if (fwVersion >= 120  ) {
        	  
        	JPanel pnlPreview = new JPanel();
        	
              switchPane.addTab("Preview Output", pnlPreview );
              pnlPreview.setLayout( new MTGridLayout (6,4) );

              insertItem_2(pnlPreview, "vPreviewOutput", "vPreviewOutput_INFO", 0, 1, 5, 2, 4);
        }
    }
    
    
    private void processTiming() {
        if ( allDataInProgress) return;
    
        processTimingInput(0);
        processTimingInput(1);
        
        String text;
        
        // A gray timing alarm marks the reading as not applicable, and the numbers are not shown.
        if (getColor(timingAlarm1) == Color.GRAY) {
            text = "Not applicable";
        }
        else {
            
            // Values are shown with the sign flipped. An exact zero is written as "0" so the
            // formatted double cannot read as a negative zero.
            text =new StringBuffer()
                .append( inToRefTiming_Lines[0] == 0          ?  "0" :String.valueOf(-inToRefTiming_Lines[0]))
                .append(" line and ")
                .append( inToRefTiming_Microsec[0] == 0       ?  "0" :decimalTimingFormat.format(-inToRefTiming_Microsec[0]))
                .append(" ")
                .append(msec)
                .toString();
        }
        
        lblTIming1.setText(text);
        
        
        if (getColor(timingAlarm2) == Color.GRAY) {
            text = "Not applicable";
        }
        else {
            
            text =new StringBuffer()
                .append( inToRefTiming_Lines[1] == 0          ?  "0" :String.valueOf(-inToRefTiming_Lines[1]))
                .append(" line and ")
                .append( inToRefTiming_Microsec[1] == 0       ?  "0" :decimalTimingFormat.format(-inToRefTiming_Microsec[1]))
                .append(" ")
                .append(msec)
                .toString();
        }
    
        lblTIming2.setText(text);        
        
        pnlDisplay.repaint();
    }
    
    private void processTimingInput(int input) {
        // -1 means no working format for this input, so its previous results are kept.
        if ( workingFormat[input] == -1) return;
        // Only working formats below 13, for both this input and the format at index inToOut, are
        // converted. Otherwise the previous results stay.
        if (  workingFormat[input] <13 && workingFormat[inToOut] <13)   {
            // convert timing to pixels
            double count_input  =   lines[input]*NB_PIXELS_MAX[workingFormat[input]]        +  pixels[input];
            // Output offset in lines from TIMING_OUT, converted to pixels of the inToOut format
            // and then rescaled to the input's sampling clock so both counts are in the same
            // units.
            double count_output  = TIMING_OUT[outTiming]*NB_PIXELS_MAX[workingFormat[inToOut]]*SAMPLING_FREQ[workingFormat[input]]/SAMPLING_FREQ[workingFormat[inToOut]];
            
            // compare the 2
            double compare = (count_input - count_output)/ NB_PIXELS_MAX[workingFormat[input]];
            
            // Wraps the difference into one frame so it lands between minus half and plus half a
            // frame of lines. With 1000 lines, 700 becomes -300, and -3 becomes 997 and then back
            // to -3.
            if ( compare < 0.0 ) compare = compare + NB_LINES_MAX[workingFormat[input]];
            if ( compare > NB_LINES_MAX[workingFormat[input]]/2.0) compare = compare - NB_LINES_MAX[workingFormat[input]];
            
            // The cast truncates toward zero, so -2.7 gives -2 lines and the -0.7 line remainder
            // goes to the microsecond part.
            inToRefTiming_Lines[input] = (int)compare;
            
            // Leftover fraction of a line times pixels per line, divided by sampling frequency.
            // For example, 0.5 line at 1000 pixels and a frequency of 50 gives 10.
            inToRefTiming_Microsec[input] = (compare - inToRefTiming_Lines[input])*NB_PIXELS_MAX[workingFormat[input]]/SAMPLING_FREQ[workingFormat[input]];
            
            inToRefTiming[input] = compare;
            
            
        }
    }
    

    
    private void processAlarmLevel() {
        if ( allDataInProgress) return;
        pnlSwitch.repaint();
    }

    
    private MTDashBoard3 createDashboard() {
        
        MTDashBoard3 board = new MTDashBoard3();
        
        DashItemStatus lc = new DashItemStatus ("dLocalConfig", "dLocalConfig_INFO",         69 );

        int[] cats = new int[] {6,7,66,66, 66,66,66,66, 66,66,66,66,66,
            0,0,0,0,0,0,0,0,0,0,0,0,0 };

        
        
        DashItemInfo inVideo1 =  new  DashItemInfo("vPresIn1",  "vPresIn1_INFO"  ,cats  );
        DashItemInfo inVideo2 =  new  DashItemInfo("vPresIn2",  "vPresIn2_INFO"  ,cats  );
        
        DashItemStatus diRef =  new  DashItemStatus("avRefStatus", "avRefStatus_INFO",   13);
        
        int[] catOpMode=new int[]{25,25, 24, 0};
        
        DashItemInfo dOpMode =  new  DashItemInfo("vBckBypassStatus",  "vBckBypassStatus_INFO"  ,catOpMode  );
        
        
        DashItemStatus dFan=new DashItemStatus("vCardHealth",     "vCardHealth_INFO",76 );
        
        board.setCategories(   new DashItemInterface []{
                                                         lc,
                                                         diRef,
                                                         inVideo1,
                                                         inVideo2,
                                                         dOpMode,
                                                         dFan
                                           });
        components.add(board);
        
        pnlDB = new JPanel();
        pnlDB.setLayout ( new MTGridLayout( 1,1) );
        // The dashboard holder sits at the top of the right panel, two columns wide.
        addInsideRightPanel(pnlDB, new MTGridLayoutConstraint( 0,0, 2,1) );
        return board;
    }
    
    /**
     * Swaps pnlDB between the progress bar and the dashboard. pnlDB is created in createDashboard,
     * so that must run first.
     */
    protected void showProgressBar(boolean b){
    	synchronized( pnlDB ){
	        if( b ) {
	        	pnlDB.removeAll();
	        	pnlDB.add( pb,   new MTGridLayoutConstraint( 0,0, 1,1 ) );
	            pnlDB.validate();
	            pnlDB.invalidate();
	            pb.invalidate();
	        } else {
	        	pnlDB.removeAll();
	        	if( pb!=null ) pb.setVisible(false);
	        	pnlDB.add( dBoard, new MTGridLayoutConstraint( 0,0, 1,1 ) );
	            dBoard.setVisible(true);
	            dBoard.processAllData();
	            pnlDB.validate();
	            pnlDB.invalidate();
	            dBoard.validate();
	            dBoard.invalidate();
	        }
    	}
    }

    private void setupProxyProcessors() {
        
        Status_Choice_Adapter adapter = new Status_Choice_Adapter();
        GenericProxyProcessor pp;
        
        // add all control points here
        
        pp = new GenericProxyProcessor("dLineTiming1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dLineTiming2" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("dPixelTiming1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dPixelTiming2" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vVTiming" , adapter ); super.components.add(pp);
        
        
        pp = new GenericProxyProcessor("vFormatInCh1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vFormatInCh2" , adapter ); super.components.add(pp);
        
        
        
        pp = new GenericProxyProcessor("serialNumber" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dCleanSwitchStatus" , adapter ); super.components.add(pp);
        
        
        
        pp = new GenericProxyProcessor("vInputAlarm1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vInputAlarm2" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vOutput1" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vPresIn1" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vPresIn2" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vPayLoad" , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("vTakeStatus" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vTakeCounter" , adapter ); super.components.add(pp);
        
        
        pp = new GenericProxyProcessor("vFormatTypeIn" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("ALM_DYNAMIC_STATE" , adapter ); super.components.add(pp);
        GenericProxyProcessor	rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio" , adapter );  super.components.add(rtspAlmStringPP );
        
        
        for (int i=0; i<METER_ENABLED.length; i++) {
            pp = new GenericProxyProcessor(METER_ENABLED[i] , adapter ); super.components.add(pp);
        }
        
        pp = new GenericProxyProcessor("dAlarmMode" , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor(TIMING_1_key , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor(TIMING_2_key , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dSwitchToRet_D" , adapter ); super.components.add(pp);
        
        // Kept in a field, unlike the other processors, so it can be reached later.
        chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl" , adapter );  super.components.add(chProxyProcessorTake);
        ChoiceProxyProcessor chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot" , adapter );  super.components.add(chProxyProcessorTake_SLOT);
        pp = new GenericProxyProcessor("dThumbnailInput1"     , adapter ); super.components.add(pp);  
        pp = new GenericProxyProcessor("dThumbnailInput2"     , adapter ); super.components.add(pp);  
        pp = new GenericProxyProcessor("dThumbnailProgram"     , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("dThumbnailPreview"     , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("rtspURL_Thumb"     , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vThumb_M"     , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vThumb_F"     , adapter ); super.components.add(pp);
        
        pp = new GenericProxyProcessor("thDynaState"     , adapter ); super.components.add(pp);
        pp = new GenericProxyProcessor("vCSOEnabled"     , adapter ); super.components.add(pp);
        
        
        
    }
    
    
    /**
     * A RemoteException is logged and not rethrown, so the caller cannot tell the set failed.
     */
    private void sendProxyMessage(String key, Object val) {
        try{
            proxy.setParameter(key, "SET", val);
        }catch(RemoteException rex) { log.error("sendProxyMessage",rex);        }
    }
    
    
    /**
     * Alarm tabs 0, 1 and 3 and the mode tabs are usable only in op mode 0. Op mode 1 forces alarm
     * tab 2.
     */
    private void setTabsEnabled() {
        boolean b =  panelOpMode==0;
        
        paneAlarms.setEnabledAt(0, b);
        paneAlarms.setEnabledAt(1, b );
        paneAlarms.setEnabledAt(3, b );
        if (panelOpMode==1) paneAlarms.setSelectedIndex(2);
        
        pnlTabs[4].setEnabled(b);
        pnlTabs[5].setEnabled(b);
        if (!isSolo) {
            pnlTabs[9].setEnabled(b);
            pnlTabs[10].setEnabled(b);
        }
        
        // Tab 2 needs op mode 0, clean switch enabled and the clean switch option all at once.
        pnlTabs[2].setEnabled( (b & panelCsEnabled==1) & csOption==1);
    }
    
    /**
     * Take is possible only when payLoad is 0. While a take is pending, the label counts down from
     * 10, so a counter of 3 shows 7 seconds.
     */
    private void processTakeStatus() {
        btnTake.setEnabled(payLoad == 0);
        if (btnTake.isEnabled() && takeStatus == 1) {
            btnTake.setBackground(Color.RED);
            // Assumes takeCounter runs from 0 to 10.
            String text = new StringBuffer().append("Take will cancel in ").append(10-takeCounter).append(" seconds").toString();
            lblTake.setText(text);
        }
        else {
            btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
            lblTake.setText(null);
        }
    }
    
    /**
     * Mode 0 shows separate panels for input 2. Any other mode uses panel 1 for both inputs.
     */
    private void processAlarmMode() {
        if ( allDataInProgress) return;
        
        
        boolean in1In2 = alarmMode == 0;
        pnlVideo.borderPanel2.setVisible(in1In2);
        pnlAudio.borderPanel2.setVisible(in1In2);
        pnlVideo.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
        pnlAudio.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
    }
    
    
    //@{--------------------- Selection Listener Implementation ---------------------
    public void select(SelectableObject source, int selectedIndex) {
        
        try {
            if (source == tglSwitch) {
                // The payload change is sent only after confirmation. On cancel, the toggle is
                // reset to the card's value.
                int i = JOptionPane.showConfirmDialog(this, "<html><font size=3>Are You sure you want to change this parameter?</font></html>", "Confirmation", JOptionPane.OK_CANCEL_OPTION);
                if (i == JOptionPane.OK_OPTION) {
                    proxy.setParameter("vPayLoad", "SET" , new Integer(selectedIndex) );
                }
                else {
                    tglSwitch.updateValue(null);
                }
            }
        } catch (Exception ex) {
            log.error("select", ex);
        }
    }

    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
        tabName.setText(t.getText());
    }
    
    
    
    //@{--------------------- ActionListener ---------------------
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() == btnProfiles) {
            showProfile();
        }
        else if (e.getSource() == btnTake) {
            sendProxyMessage("vTakeStatus", new Integer(1));
        }
        else {
            int idx = -1;
            // Only the first four reset buttons are checked. A source that matches none of them
            // does nothing.
            for (int i=0; i<4; i++) { if (e.getSource() == btnReset[i]) idx = i; }
            if (idx != -1)        vuMeters[idx].resetCounter();
        }
        
    }
    
    
    
    private void showProfile() {
        
        // Only one profile window at a time. ProfileOwner clears profiler when the window closes.
        if (profiler != null) return;
        
        try {
            MTFirmwareData fw=
                ( MTFirmwareData ) proxy.getParameter( new MTFirmwareData(100));
            // With no firmware data, no window is opened.
            if (fw != null) {
                profiler = new ProfileTransferPanel(super.proxy, "HCO1821", true,  new ProfileOwner (), fw );
                
                profiler.setProfilesList(new Integer[] {MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE}, new String [] {"Current","User1","User2","User3","User4","User5"});
                profiler.setCompareExtraParameters(true);
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.pack();
            }
            
        }  catch(Exception e){  log.error("showProfile",e);  }
    }
    
    
    /**
     * Values above 8 are plain seconds offset by 8, so 9 gives "1" and 12 gives "4". Values from 0
     * to 8 index DURATION_CONST.
     */
    private static String getDurationSecValue(int value) {
        if (value > 8) { return String.valueOf(value - 8); }
        else { return DURATION_CONST[value]; }
    }

}
