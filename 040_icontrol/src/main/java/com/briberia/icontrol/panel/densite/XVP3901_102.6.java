package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class XVP3901_102
				extends MultiMenuCollapsablePanel
				implements XVP1801_0073Interface, ActionListener, OptionPanelListener, 
						   AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener,
						   YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener, 
						   ItemListener, ChangeListener {

	private String TXT_OPTION_3 = " is a software option that enables all options for the XVP-3901."+
								"\nFor additional details, please consult our Web site at http://www.vendor.example."+
								"\n\nTo activate the option on this card, please contact Example Vendor "+
								"Customer Service at +1-555-555-0100, and specify card serial number: ";
	
	private static final String[] radioInputLabels = { "Input 1", "Input 2" };

	private static String[] ALM_PLAYER_TXT;

	// Confirmation listener for bean operations.
	private BeanConfirmationListenerImpl confirmatonListener;

	// VideoProc Tab.
	private JTabbedPane videoProcPane;
	private JPanel  vProcBasicPanel, vProcAdvPanel;
	private int  rgbMode;


	// VideoProc panel.
	private JPanel pnlVideoProc;
	private MTSliderH sliderAllGain, sliderChroma, sliderLuma_G, sliderLuma_Copy, sliderB, sliderR, sliderBlack_Offset_G, slider_Offset_B,slider_Offset_R,sliderHue;
	private MTBChoice rgbChoice;

	// Options tab.
	private OptionPanel oppAudioProcamp, keyFillOption, oppIAP, oppFull;
	private JTabbedPane paneOptions;
	

	// input.
	private SelectionListenerImpl selListener;
	private CustomizedRadio [] mmAlmRadio;
	private int [] mmAlmDisplay;
	private int [] meterStatus;

	private JLabel lblTimingValue;
	private JLabel lblTimingValue2;

	private CustomizedRadio radioInput;
	private boolean [] radioInputStates;
	private JPanel pnlFib; 
	private JPanel pnlFibOut; 
	private JTextField lblFiberModuleType;
	private JTextField txtFiberWarning;

	
	
	
	/**
	 * The first choice is always enabled; the second is enabled only while meterStatus[mm] is
	 * nonzero. mm must be a valid index into both meterStatus and mmAlmRadio, and ALM_PLAYER_TXT
	 * is given one label per flag in b.
	 */
	private void refreshAlmMMRadio(int mm){
		boolean []  b = {true, (meterStatus[mm] != 0)};
		mmAlmRadio[mm].updateGui(ALM_PLAYER_TXT, b, true);
	}

	
	/**
	 * A status of -1 leaves both the display and the radio untouched. A status of 0 forces the
	 * display back to entry 0 because the second choice is about to be disabled. Any other value
	 * only refreshes the enabled states.
	 */
	private void processAudio(int mm){
		if(meterStatus[mm] == -1){
			;
		}else if(meterStatus[mm] == 0){
			// This is set before processAlmMMClick runs, so that call sees entry 0 rather than the
			// previous selection.
			mmAlmDisplay[mm] = 0;
			processAlmMMClick(mm);
			refreshAlmMMRadio(mm);
		}else{
			refreshAlmMMRadio(mm);
		}
	}
	

	/**
	 * All four option tabs use the same OptionPanel size, 10 by 4. Each panel reports back through
	 * this class, and sendOptionKeyMessage tells them apart by reference.
	 */
	private void setupOptionPanel() {
		JPanel pnlOptions = insertTab(17, "Options", 1, 1);

		paneOptions = new JTabbedPane();
		paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0,0,1,1));
		paneOptions.setFont(MTBeanConstants.fnt10);

		// OPTION 1: Audio
		JPanel option3 = createTab(paneOptions, "Audio", 13, 1);
		
		// The description ends on "card serial number: ", so whatever text follows it is read as
		// the serial number.
		oppAudioProcamp = new OptionPanel(10, 4,
                                          "Audio activation",
			"XVP-3901-OPT-AUD (Discrete AES and Internal Audio Processing Option).\nXVP-3901-OPT-AUD is a software option that enables the discrete AES I/Os and the 16 channel internal audio processing function for the XVP-3901. This option is required to use the discrete AES I/O, process the embedded audio and control the audio proc-amp and audio shuffler functions.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ",
			"Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.",
			"Discrete AES and Internal Audio Processing Option is Activated", "Discrete AES and Internal Audio Processing Option is not Activated");
		oppAudioProcamp.setOptionPanelListener(this);
		option3.add(oppAudioProcamp, new MTGridLayoutConstraint(0,0,8,1));
				
		// OPTION 2: Key/Fill
		
		JPanel option4 = createTab(paneOptions, "Key/Fill", 13, 1);
		
		keyFillOption = new OptionPanel(10, 4,
                                          "XVP-3901-OPT-K",
			"XVP-3901-OPT-K (Key/Fill Option).\nXVP-3901-OPT-K is a software option that enables Key/Fill option for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ",
			"Warning: If you disable the Full option, you will need to enter the license key again to reactivate it.",
			"Key/Fill Option is Activated", "Key/Fill Option is not Activated");
		keyFillOption.setOptionPanelListener(this);
		option4.add(keyFillOption, new MTGridLayoutConstraint(0,0,8,1));
		
		// OPTION 3: IAP - Dynamic Processing
		JPanel option = createTab(paneOptions, "Dynamic Processing", 13, 1);
		
		oppIAP = new OptionPanel(10, 4,
                                          "Dynamic Processing activation",
			"XVP-3901-OPT-DP (Dynamic Processing Option).\nXVP-3901-OPT-DP is a software option that enables the Audio Dynamic Processing function for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-555-0100, and specify card serial number: ",
			"Warning: If you disable the Dynamic Processing option, you will need to enter the license key again to reactivate it.",
			"Dynamic Processing Option is Activated", "Dynamic Processing Option is not Activated");
		oppIAP.setOptionPanelListener(this);
		option.add(oppIAP, new MTGridLayoutConstraint(0,0,8,1));
				
		// OPTION 4: Full

		JPanel panelOptionFull = createTab(paneOptions, "XVP Upgrade", 13, 1);
		
		oppFull = new OptionPanel(10, 4,
                                          "XVP Upgrade activation",
			TXT_OPTION_3,
			"Warning: If you disable the Audio option, you will need to enter the license key again to reactivate it.",
			"Full Option is Activated", "Full Option is not Activated");
		oppFull.setOptionPanelListener(this);
		panelOptionFull.add(oppFull, new MTGridLayoutConstraint(0,0,8,1));		
	}	
						
	/**
	 * The panel is identified by reference, so each OptionPanel field must still hold the instance
	 * built in setupOptionPanel. A source matching none of them sends nothing. Failures are logged
	 * and never reach the caller.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key){
		if(source == oppAudioProcamp){
			try{ setParameter("dAudOptionKeys", "SET", key);}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
		}else if(source == oppFull){
			try{ setParameter("dFullptionKeys", "SET", key);}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
        }else if(source == keyFillOption){
        	try{ setParameter("dKeyFillOptionKeys", "SET", key);}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
        }else if(source == oppIAP){
        	try{ setParameter("dIAPKeys", "SET", key);}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
        }
	}
	/**
	 * Only the audio panel sends a cancel message; cancelling any other panel does nothing here.
	 */
	public void cancelOption(OptionPanel source){
		if(source == oppAudioProcamp){
			try{ setParameter("dAudOptionCancel", "SET", new Integer(1));}catch(Exception ex){log.error("sendOptionKeyMessage", ex);}
		}
	}
	
	
	/**
	 * selListener and the bean factories are used here, so selListener must be assigned before
	 * this method runs or the radio gets a null listener.
	 */
	private void setupInputPanel()
			throws Exception {

		JPanel pnl = insertTab(0, "Input / Output", 24, 14);
		
		// Both inputs stay selectable; the array needs one flag per label in radioInputLabels, two
		// in all.
		radioInputStates =  new boolean [] { true, true };
		radioInput = new CustomizedRadio("Input Select", 2, 1, new int [][] {{0,0},{1,0}});
		radioInput.updateGui(radioInputLabels, radioInputStates, true);
		radioInput.addSelectionListener(selListener);
		pnl.add(radioInput , new MTGridLayoutConstraint(0,1,3,4));

		JTabbedPane paneInput = new JTabbedPane();
		paneInput.setFont(MTBeanConstants.fnt10);
		pnl.add(paneInput , new MTGridLayoutConstraint(3,0,21,14));

		JPanel pnlInOut = createTab(paneInput, "Input/Output Config.", 14, 4);
		
		// The first start values of the four group panes are 0, 3, 6 and 9, with spans of 3, 3, 3
		// and 2, and the warning field follows at 11. Changing one span means shifting every later
		// start so the panes do not overlap.
		JPanel pnlIn = createGroupPane(pnlInOut, "Input Config", 2, 8, 0, 0, 3, 4);
		MTComboBox cmb = (MTComboBox) insertItem(pnlIn, "vInput1Source", "vInput1Source_INFO", 0, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3); cmb.setEnableDisableMode();
		cmb = (MTComboBox) insertItem(pnlIn, "vInput2Source", "vInput2Source_INFO", 1, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3); cmb.setEnableDisableMode();

		
		JPanel pnlBNC = createGroupPane(pnlInOut, "BNC Output Config", 2, 8, 3, 0, 3, 4);
		cmb = (MTComboBox) insertItem(pnlBNC, "vOutput1Source", "vOutput1Source_INFO", 0, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3);
		cmb = (MTComboBox) insertItem(pnlBNC, "vOutput2Source", "vOutput2Source_INFO", 1, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3);

		
		pnlFibOut = createGroupPane(pnlInOut, "Fiber Output Config", 2, 8, 6, 0, 3, 4);
		cmb = (MTComboBox) insertItem(pnlFibOut, "vFiber1Source", "vFiber1Source_INFO", 0, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3); cmb.setEnableDisableMode();
		cmb = (MTComboBox) insertItem(pnlFibOut, "vFiber2Source", "vFiber2Source_INFO", 1, 0, 1, 4, 7);
		cmb.setFramed(false); cmb.setCellsForComponents(2, 3); cmb.setEnableDisableMode();

		
		pnlFib =  createGroupPane(pnlInOut, "Optic Fiber Module", 5, 10, 9, 0, 2, 4);
		
				JLabel lbl = new JLabel("Detected");
				lbl.setHorizontalAlignment(JLabel.LEADING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnlFib.add(lbl, new MTGridLayoutConstraint(1,0,4,2));
		
				lblFiberModuleType = new JTextField();
				lblFiberModuleType.setFont(MTBeanConstants.fnt10);
				lblFiberModuleType.setEditable(false);
				pnlFib.add(lblFiberModuleType, new MTGridLayoutConstraint(1,2,4,5));
		
		
		// The field is read-only and red so it reads as a standing note rather than an input.
		txtFiberWarning = new JTextField("Note: Selections in red are not valid according to the detected optic fiber module");
		txtFiberWarning.setFont(MTBeanConstants.fnt10);
		txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
		txtFiberWarning.setEditable(false);
		pnlInOut.add(txtFiberWarning, new MTGridLayoutConstraint(11,0,1,4));

		
		JPanel pnlInput2 = createTab(paneInput, "Input 2", 12, 4);
		cmb = (MTComboBox) insertItem(pnlInput2, "dInput2Mode", "dInput2Mode_INFO", 1, 0, 1, 2, 7);
		cmb.setFramed(false); 
		
		cmb = (MTComboBox) insertItem(pnlInput2, "dKeyFillOut", "dKeyFillOut_INFO", 2, 0, 1, 2, 7);
		cmb.setFramed(false); 
		
		JPanel pnlFOM = createGroupPane(pnlInput2, "Input Failover Config", 1, 1, 4, 0, 3, 4);
		insertItem(pnlFOM, "dAutoSwitchDelay", "dAutoSwitchDelay_INFO", 0, 0, 1, 1, 5);

		
		JPanel pnlDeglitcher = createTab(paneInput, "Deglitcher", 12, 4);
		cmb = (MTComboBox) insertItem(pnlDeglitcher, "vDeglitcher", "vDeglitcher_INFO",1, 0, 1, 2, 7);
		cmb.setFramed(false); 

		JPanel pnlTimingValue = createGroupPane(pnlDeglitcher, "Input timing to reference", 11, 10, 3, 0, 3, 4);
		
		lbl = new JLabel("Input 1:");		lbl.setFont(MTBeanConstants.fnt10);
		pnlTimingValue.add(lbl, new MTGridLayoutConstraint(1,0,4,3));
		
		lblTimingValue = new JLabel();
		lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(1,3,4,7));		
		lblTimingValue.setHorizontalAlignment(JLabel.CENTER);	
		
		
		lbl = new JLabel("Input 2:");		lbl.setFont(MTBeanConstants.fnt10);
		pnlTimingValue.add(lbl, new MTGridLayoutConstraint(6,0,4,3));
		
		lblTimingValue2 = new JLabel();
		lblTimingValue2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlTimingValue.add(lblTimingValue2, new MTGridLayoutConstraint(6,3,4,7));		
		lblTimingValue2.setHorizontalAlignment(JLabel.CENTER);	
		
		
		JLabel txt =  new JLabel("<html><font size=3>Note:</font><br><font size=2>To be glitchless, both inputs must be less than one line apart <br>and synchronous to the reference. Refer to the manual for details.</font></HTML>");
		pnlDeglitcher.add(txt, new MTGridLayoutConstraint(6,0,2,4));

		
		JPanel pnlFreeze = createTab(paneInput, "Freeze", 12, 4);
		cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzType", "vFrzType_INFO", 1, 0, 1, 2, 7);
		cmb.setFramed(false); 
		cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzMode", "vFrzMode_INFO", 2, 0, 1, 2, 7);
		cmb.setFramed(false); 

		// Casting through Object lets this compile whatever insertItem is declared to return. If
		// the bean made for vFrzManual is not an MTCheckBox, a ClassCastException is thrown here
		// and the rest of the setup is skipped.
		MTCheckBox chk = (MTCheckBox) (Object) insertItem(pnlFreeze, "vFrzManual", "vFrzManual_INFO", 3, 0, 1, 2, 2);
		chk.setFramed(false); 
	}
	


	/**
	 * confirmatonListener is registered on the video mode choice below, so it must be assigned
	 * before this method runs. rgbMode is reset to -1 every time the tab is built.
	 */
	private void setupVProcPanel() {
		rgbMode = -1;
		pnlVideoProc = insertTab(1, "Video Processing", 18, 6);

		rgbChoice = (MTBChoice) (Object) insertItem(pnlVideoProc, "vVideoMode", "vVideoMode_INFO", 0, 1, 2, 2, 4);
		rgbChoice.setBeanConfirmationListener(confirmatonListener);
		insertItem(pnlVideoProc, "vRgbGammut", "vRgbGammut_INFO", 0, 3, 2, 2, 4);

		videoProcPane = new JTabbedPane();
		videoProcPane.setFont(MTBeanConstants.fnt10);
		pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2,0,16,6));

		vProcBasicPanel = createTab(videoProcPane, "Basic", 16, 4);
		vProcAdvPanel = createTab(videoProcPane, "Advanced", 16, 4);

		// The sliders are created outside the try block, so the fields are never null even if
		// configuring them fails.
		sliderAllGain = new MTSliderH(); 
		sliderChroma =  new MTSliderH();
		sliderLuma_G =  new MTSliderH();
		sliderLuma_Copy = new MTSliderH();
		sliderB= new MTSliderH();
		sliderR = new MTSliderH();
		sliderBlack_Offset_G= new MTSliderH();
		slider_Offset_B= new MTSliderH();
		slider_Offset_R= new MTSliderH();
		sliderHue =new MTSliderH(); 

		// An exception partway through is swallowed. Sliders after the failing one keep no
		// parameter ID and are not added to components. The sliders are only registered here; this
		// method puts none of them into the Basic or Advanced tab.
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
		

		// Every tab switch between Basic and Advanced calls updateVideoProc.
		videoProcPane.addChangeListener(
		  new ChangeListener(){
		  	public void stateChanged(ChangeEvent ce){ updateVideoProc(); }
		  });
	}	

}
