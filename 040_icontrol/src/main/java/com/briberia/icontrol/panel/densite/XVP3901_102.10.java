package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

// Control panel for the XVP-3901 card.
public class XVP3901_102 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface, ActionListener, OptionPanelListener, AudioScaleControlParent , DoubleRangeControlledListener,BeanValueChangeListener , YCbCrPaletteListener
, MillisCountTimerClient,AFDSelectionPanelSMPTE.Listener ,ItemListener,ChangeListener   {
	
		/**
		 * Placed after the model-specific start text and before the serial number in checkModel.
		 */
		private String TXT_OPTION_3 =
	    	" is a software option that enables all options for the XVP-3901.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Systems Customer Service at +1-555-010-0100, and specify card serial number: ";

	/**
	 * Shared by every INC/DEC request, so each click moves the parameter by one step.
	 */
	private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);
	private static String INC_S = "INC";
	private static String DEC_S = "DEC";

	private boolean allDataInProgress;
	private int videoFormat;
	private OptionPanel oppFull;
	private JTabbedPane paneOptions;
	private CheckBox2[] thChk;
	

	// HD	
	private SpinButton3 hd_spin_vcrop;
	private SpinButton3 hd_spin_line;
	private SpinButton3 hd_spin_hcrop;
	private SpinButton3 hd_spin_col;
	private SpinButton3 hd_spin_side_lbox;
	private SpinButton3 hd_spin_ana;

	// SD
	private JPanel inMonitor_SD_Panel, outMonitor_SD_Panel;
	private XPanelUI inMonitor_SD_Panel_UI,outMonitor_SD_Panel_UI;
	private InputMonitor_AR inMonitor_SD;
	private OutputMonitor_AR outMonitor_SD;
	private SpinButton3 sd_spin_vcrop;
	private SpinButton3 sd_spin_line;
	private SpinButton3 sd_spin_hcrop;
	private SpinButton3 sd_spin_col;
	private SpinButton3 sd_spin_side_lbox;
	private SpinButton3 sd_spin_ana;
	private SpinButton spin_maskRight_SD, spin_maskLeft_SD, spin_maskTop_SD, spin_maskBottom_SD;
	private JLabel lblOutAR_SD,lblInFormat_SD;
	
	// DELAYS
	private MTSliderH 		sliderTimingH_HD,sliderTimingV_HD;
	private MTSliderH 		sliderTimingH_SD,sliderTimingV_SD;
	private MTComboBox hdFieldMode, hdFieldMode_SD;
	
	// AFD
	protected AFDSelectionPanelSMPTE afdSelPanel;

	private int outAspectRatio,typeConv_SD;

	
	private JLabel lblOutFormat_SD;


	// DASHBOARD
	private ImageIcon[][] imgInputStatus_DashBoard;
	private ImageIcon[][] imgAudio_DashBoard;
	private ImageIcon[] imgHardware_DashBoard;

	private DashItemStatus in1StatusDbItem,in2StatusDbItem,audStatusDbItem,hardwareFailureDbItem;

	// STATUS PARAMETERS

	private MTStatusInfo in1StausValue,in2StausValue,audStatusValue, hardFailStatusValue;

	// MODEL
	private int model;
	private JTextField lblCardModel;
	private JTextField lblFiberModule;
	private JTextField lblFiberModuleType;
	private MTCheckBox chkThumbnail2;

/**
 * The source is matched by identity against each spin. An unknown source does nothing, and any
 * failure is logged, not rethrown.
 */
public void incValue(DoubleRangeControlledObject source)
{
	
	try{		
	//	 HD
	
		if(source==hd_spin_vcrop)
			setParameter("vVcrop",INC_S,UPDATE_VAL_ONE);
		else
		if(source==hd_spin_line)
			setParameter("vVpos_IC",INC_S,UPDATE_VAL_ONE);	
		else
		if(source==hd_spin_hcrop)
			setParameter("vHcrop",INC_S,UPDATE_VAL_ONE);
		else
		if(source==hd_spin_col)
			setParameter("vHpos_IC",INC_S,UPDATE_VAL_ONE);
		else
		if(source==hd_spin_side_lbox)
			setParameter("vHSize",INC_S,UPDATE_VAL_ONE);
		else
		if(source==hd_spin_ana)
			setParameter("vAna",INC_S,UPDATE_VAL_ONE);
	//	 SD
		else
		if(source==sd_spin_vcrop)
			setParameter("vVcrop_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_line)
			setParameter("vVpos_IC_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_hcrop)
			setParameter("vHcrop_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_col)
			setParameter("vHpos_IC_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_side_lbox)
			setParameter(typeConv_SD==1?"vHSize_SD":"vVSize_SD",INC_S,UPDATE_VAL_ONE);
		else
		if(source==sd_spin_ana)
			setParameter("vAna_SD",INC_S,UPDATE_VAL_ONE);
	}catch(Exception ex){
		log.error("incValue",ex);
	}
}
	
public void decValue(DoubleRangeControlledObject source)
{
	
	try{
		// HD
		
		if(source==hd_spin_vcrop) 			setParameter("vVcrop",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_line) 		setParameter("vVpos_IC",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_hcrop) 		setParameter("vHcrop",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_col) 		setParameter("vHpos_IC",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_side_lbox) 	setParameter("vHSize",DEC_S,UPDATE_VAL_ONE);
		else if(source==hd_spin_ana) 		setParameter("vAna",DEC_S,UPDATE_VAL_ONE);
		// SD
		else if(source==sd_spin_vcrop) 			setParameter("vVcrop_SD",DEC_S,UPDATE_VAL_ONE);
		else if(source==sd_spin_line) 			setParameter("vVpos_IC_SD",DEC_S,UPDATE_VAL_ONE);
		else if(source==sd_spin_hcrop) 			setParameter("vHcrop_SD",DEC_S,UPDATE_VAL_ONE);
		else if(source==sd_spin_col) 			setParameter("vHpos_IC_SD",DEC_S,UPDATE_VAL_ONE);
	else if(source==sd_spin_side_lbox) 	setParameter(typeConv_SD==1?"vHSize_SD":"vVSize_SD",DEC_S,UPDATE_VAL_ONE);
		else if(source==sd_spin_ana) 			setParameter("vAna_SD",DEC_S,UPDATE_VAL_ONE);
	}catch(Exception ex){
		log.error("decValue",ex);
	}
}

	// COMMON


	public void valueChanged(ValueGetSupported source, int type) {
		// Only the timing sliders and field-mode combos recompute a delay total; other sources are
		// ignored.
		if(source==sliderTimingH_HD||source==sliderTimingV_HD||source==hdFieldMode)
			updateTimingDelayTotal_HD();
		else if(source==sliderTimingH_SD||source==sliderTimingV_SD||source==hdFieldMode_SD)updateTimingDelayTotal_SD();
	}
	

	/**
	 * Acts only when the model changes, and the field starts at 0, so a first value of 0 changes
	 * nothing. While allDataInProgress is set, only the checkbox labels change; checkModel and
	 * processModel() are skipped.
	 */
	private void processModel(int model) {
		if(this.model != model){
			this.model = model;
			if(this.model==0){
				thChk[1].setVisible(true);
				thChk[1].setCheckBoxText("SD Output");
				thChk[0].setCheckBoxText("HD Output");
				chkThumbnail2.setVisible(true);
			}else{
				thChk[1].setVisible(false);
				thChk[0].setCheckBoxText("Player");
				chkThumbnail2.setVisible(false);
			}			
			if(allDataInProgress)return;
			
			checkModel(false);
			processModel();
		} 
	}

	/**
	 * model must be a valid index into FIBER_MODELS; there is no bound check here.
	 */
	private void processFiberModel(final int model) {
		
		lblFiberModuleType.setText(FIBER_MODELS[model]);
		lblFiberModule.setText(FIBER_MODELS[model]);
	}
	
	
	/**
	 * With byUI and model 0, the tab at index 3 is removed instead of refreshing the option text,
	 * and a missing tab is only logged. The card model label updates only for a model inside
	 * TEXT_MODELS_3901, while processModel() always runs.
	 */
	private void checkModel(boolean byUI) {

		if(oppFull != null){
			if(byUI && model==0){	
				try {	
					paneOptions.removeTabAt(3);
				} catch(RuntimeException re){
					log.error("checkModel",re);
				}
			}else{			
				oppFull.setOptionEnabled(model==0);
				
				try {
					
					MTParameter param = (MTParameter)proxy.getParameter("serialNumber");
					// With no serialNumber parameter the option text is left as it was.
					if(param!=null){
							String sn = (String)param.getValue();
							String txt = null;
							
						// TXT_OPTION_3_Start is indexed by the same model, so it must be at least
						// as long as TEXT_MODELS_3901.
						if(model<TEXT_MODELS_3901.length){
							txt = "Current Card Model : "+TEXT_MODELS_3901[model]+"\n"+ TXT_OPTION_3_Start[model] + TXT_OPTION_3+sn;
						}
							if(txt!=null)oppFull.getOptionTextArea().setText(txt);
					}
				} catch(Exception eX){
					log.error("checkModel",eX);
				}
			}
		}

		if(model < TEXT_MODELS_3901.length){
			lblCardModel.setText(TEXT_MODELS_3901[model]);
		}
		processModel();
	}
	
	
	// STATUS INFO
	private void updateIn1DB(){	
		// Only the first status entry is used.
		if(in1StausValue.status!=null)
			updateInDB(in1StausValue.status[0].rcpVal,in1StatusDbItem);
	}
	
	
	private void updateIn2DB(){	
		if(in2StausValue.status!=null)
			updateInDB(in2StausValue.status[0].rcpVal,in2StatusDbItem);
	}
	

	private void updateHardFailure(){	
		if(hardFailStatusValue.status!=null)
			updateHardFailureDB();
	}

	/**
	 * The icons here are fixed and do not depend on the status value. The method does nothing
	 * during a bulk load or before the dashboard item exists.
	 */
	private void updateHardFailureDB(){	
			if(allDataInProgress||hardwareFailureDbItem==null)return;
	
			try{
				hardwareFailureDbItem.setNone(0,imgHardware_DashBoard[0]);
				hardwareFailureDbItem.setOK(0,imgHardware_DashBoard[1]);
				hardwareFailureDbItem.setWarning(0,imgHardware_DashBoard[2]);
				hardwareFailureDbItem.setError(0,imgHardware_DashBoard[3]);
				hardwareFailureDbItem.processAllData();
			}catch(Exception ex){
				log.error("updateInDB",ex);
			}
	}


	private void updateInAudDB(){		
		if(allDataInProgress|| audStatusValue.status==null ||  audStatusValue.status[0].rcpVal==null || audStatusDbItem==null)return;
			
		try{
			// rcpVal picks the row of imgAudio_DashBoard. A non-numeric or out-of-range value
			// throws and is only logged.
			int icon = Integer.parseInt(audStatusValue.status[0].rcpVal);
			
			audStatusDbItem.setNone(0,imgAudio_DashBoard[icon][0]);
			audStatusDbItem.setOK(0,imgAudio_DashBoard[icon][1]);
			audStatusDbItem.setWarning(0,imgAudio_DashBoard[icon][2]);
			audStatusDbItem.setError(0,imgAudio_DashBoard[icon][3]);
						audStatusDbItem.processAllData();
		}catch(Exception ex){
			log.error("updateInAudDB",ex);
		}
	}


private void updateInDB(final String value,DashItemStatus dbItem){
		
		if(allDataInProgress|| value==null || dbItem==null)return;
			
		try{
			// The status string picks the row of imgInputStatus_DashBoard. A bad value is caught
			// and logged, and the icons are not changed.
			int icon = Integer.parseInt(value);
			
			dbItem.setNone(0,imgInputStatus_DashBoard[icon][0]);
			dbItem.setOK(0,imgInputStatus_DashBoard[icon][1]);
			dbItem.setWarning(0,imgInputStatus_DashBoard[icon][2]);
			dbItem.setError(0,imgInputStatus_DashBoard[icon][3]);
			dbItem.processAllData();
		}catch(Exception ex){
			log.error("updateInDB",ex);
		}
	}




	/**
	 * comp is added to components before the cast to JPanel, so a non-panel comp stays registered
	 * even though the cast throws.
	 */
	private void addInInset(JPanel parent ,InsetPanel inset,ProxyProcessor comp,String key,String keyI,MTGridLayoutConstraint cns) throws Exception{
		inset.setLayout(new BoxLayout(inset,BoxLayout.X_AXIS));
		comp.setParamID(key);
		comp.setParamIDInfo(keyI);
		components.add(comp);
		inset.add((JPanel)comp);
		parent.add(inset,cns);
	}
	
	
	
	/**
	 * Only timer index 0 refreshes the AFD selection.
	 */
	public void timeout(int idx)
	{
		if(idx==0&&afdSelPanel!=null){
			afdSelPanel.refreshSelectedIndex();
		}
	}
	
	
/**
 * Bounds are {x, y, width, height}. Both ratios share a height of 90 and differ only in width.
 */
private static final int[] IN_MONITOR_169_BOUNDS = {19,28,160,90};
private static final int[] IN_MONITOR_43_BOUNDS  = {19,28,120,90};

/**
 * Used only to place the format labels under each monitor.
 */
private static final int[] IMAGE_MONITOR_169_BOUNDS = {10,5,178,136};
private static final int[] IMAGE_MONITOR_43_BOUNDS  = {10,5,138,136};



	/**
	 * SD runs before HD, and update_ARC runs last, after both monitors have their dimensions.
	 */
	private void setupMonitors()
	{
		setupMonitors_SD();  
		setupMonitors_HD();  
		
		update_ARC();
	}
	

	private void setupMonitors_SD() {

		int idxFreq = 0;
		int idx_Vmax_IN = 0,idx_Hmax_IN = 0 ,idx_Vmax_OUT = 0,idx_Hmax_OUT=0;
		
		inMonitor_SD.setStartCoordinates(0,0);
		outMonitor_SD.setStartCoordinates(0,0);
		
		boolean input_169 = true;
		// For formats 2 to 5 input_169 keeps its initial true. A videoFormat outside 0 to 5 leaves
		// every index at 0.
		switch(videoFormat){
			case 0:  idxFreq = 0;idx_Hmax_OUT = 0;idx_Hmax_IN = 0;idx_Vmax_OUT = 0;idx_Vmax_IN = 0;input_169 = isInput169();break; 
			case 1:  idxFreq = 1;idx_Hmax_OUT = 0;idx_Hmax_IN = 0;idx_Vmax_OUT = 1;idx_Vmax_IN = 1;input_169 = isInput169();break; 
			case 2:
			case 3:	
								idx_Hmax_IN = 2;idx_Vmax_IN = 3;idx_Hmax_OUT = 0;
								if(videoFormat==2){
									idx_Vmax_OUT = 0;idxFreq = 0;
								}else{
									idx_Vmax_OUT = 1;idxFreq = 2;
								}
					break;
			case 4:case 5: idx_Hmax_IN = 1;idx_Vmax_IN = 2;idx_Hmax_OUT = 0;
								if(videoFormat==4){
									idx_Vmax_OUT = 0;idxFreq = 0;
								}else{
									idx_Vmax_OUT = 1;idxFreq = 1;
								}
			break;
		}

					  
		//Letter Box;
		
		if(outAspectRatio==0){
			if(input_169)typeConv_SD = 2;else typeConv_SD = 0;
		}else{
			if(input_169)typeConv_SD = 0;else typeConv_SD = 1;
		}

		// Doubling keeps each limit a multiple of the 2.0 step. The top and bottom limit uses row
		// 0 only for idxFreq 0, so idxFreq 1 and 2 share row 1.
		int mxLR = MASK_LR_MAX[2]*2;
		int mxTB =  ((idxFreq==0?MASK_TB_MAX[0][2]:MASK_TB_MAX[1][2])*2);
		spin_maskLeft_SD.updateGui(0.0,mxLR,2.0,4,0.0, null,true);              
		spin_maskTop_SD.updateGui(0.0,mxTB,2.0,4,0.0, null,true);
		spin_maskRight_SD.updateGui(0.0,mxLR,2.0,4,0.0, null,true);             
		spin_maskBottom_SD.updateGui(0.0,mxTB,2.0,4,0.0, null,true);
			
		
		if (typeConv_SD == 2)sd_spin_side_lbox.setTitle("Letter Box (%)");
		else if(typeConv_SD==1) sd_spin_side_lbox.setTitle("Side Panels (%)");
		
		// Output position refresh is deferred while all data is being loaded.
		if(!allDataInProgress) processOutPos_SD();

		inMonitor_SD.setInputType(getImageProviderIndex());
		// Width is 160 for a 16:9 output and 120 otherwise; height is always 90.
		outMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_OUT],MAX_TABLE_Hmax[idx_Hmax_OUT],outAspectRatio==1?160:120,outAspectRatio==1?90:90);

		outMonitor_SD_Panel_UI.is_169 = outAspectRatio==1;
		if(outAspectRatio==1){
				outMonitor_SD.setBounds(IN_MONITOR_169_BOUNDS[0],IN_MONITOR_169_BOUNDS[1],IN_MONITOR_169_BOUNDS[2],IN_MONITOR_169_BOUNDS[3]);
				// Label placement worked out: y = 5 + 136 - 23 + 2 = 120, x = 50 here and 30 in
				// the 4:3 branch.
				lblOutFormat_SD.setBounds(IMAGE_MONITOR_169_BOUNDS[0]+40,IMAGE_MONITOR_169_BOUNDS[1]+IMAGE_MONITOR_169_BOUNDS[3]-23+2,150,18);
		}else{
				outMonitor_SD.setBounds(IN_MONITOR_43_BOUNDS[0],IN_MONITOR_43_BOUNDS[1],IN_MONITOR_43_BOUNDS[2],IN_MONITOR_43_BOUNDS[3]);
				lblOutFormat_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+20,IMAGE_MONITOR_43_BOUNDS[1]+IMAGE_MONITOR_43_BOUNDS[3]-23+2,140,18);
		}

		
		
		// A Swing component has one parent, so adding outMonitor_SD here detaches it from any
		// other container.
		outMonitor_SD_Panel.add(outMonitor_SD);
		outMonitor_SD_Panel.remove(lblOutAR_SD);
		outMonitor_SD_Panel.validate();
		outMonitor_SD.invalidate();
		outMonitor_SD.validate();
		outMonitor_SD_Panel.repaint();
		lblOutAR_SD.invalidate();
		lblOutAR_SD.validate();
		
		inMonitor_SD_Panel.remove(outMonitor_SD);
		
		inMonitor_SD_Panel_UI.is_169 = input_169;
		
		if(input_169){		
			inMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],MAX_TABLE_Hmax[idx_Hmax_IN],160,90);
			inMonitor_SD.setBounds(IN_MONITOR_169_BOUNDS[0],IN_MONITOR_169_BOUNDS[1],IN_MONITOR_169_BOUNDS[2],IN_MONITOR_169_BOUNDS[3]);
			// y = 5 + 136 - 23 + 1 = 119, and width is 168 for 16:9 or 128 for 4:3.
			lblInFormat_SD.setBounds(IMAGE_MONITOR_169_BOUNDS[0]+5,IMAGE_MONITOR_169_BOUNDS[1]+IMAGE_MONITOR_169_BOUNDS[3]-23+1,IMAGE_MONITOR_169_BOUNDS[2]-10,18);
		}else{
			inMonitor_SD.setDimensions(MAX_TABLE_Vmax[idx_Vmax_IN],MAX_TABLE_Hmax[idx_Hmax_IN],120,90);
			inMonitor_SD.setBounds(IN_MONITOR_43_BOUNDS[0],IN_MONITOR_43_BOUNDS[1],IN_MONITOR_43_BOUNDS[2],IN_MONITOR_43_BOUNDS[3]);
			lblInFormat_SD.setBounds(IMAGE_MONITOR_43_BOUNDS[0]+5,IMAGE_MONITOR_43_BOUNDS[1]+IMAGE_MONITOR_43_BOUNDS[3]-23+1,IMAGE_MONITOR_43_BOUNDS[2]-10,18);
		}
		inMonitor_SD_Panel.add(inMonitor_SD);	
		inMonitor_SD_Panel.validate();
		inMonitor_SD.invalidate();
		inMonitor_SD.validate();
		inMonitor_SD_Panel.repaint();
		activateBeans_SD();
		
		// Each reconfiguration restarts the previews with no crop and no side offset.
		outMonitor_SD.setSides(0,0);
		inMonitor_SD.setCrops(0,0,0,0);
		lblInFormat_SD.setText(MAX_TABLE_Hmax_STR[idx_Hmax_IN]+" x "+MAX_TABLE_Vmax_STR[idx_Vmax_IN]+" "+FREQ_TAB_STR[idxFreq]);
		lblOutFormat_SD.setText(MAX_TABLE_Hmax_STR[idx_Hmax_OUT]+" x "+MAX_TABLE_Vmax_STR[idx_Vmax_OUT]+" "+FREQ_TAB_STR[idxFreq]);
	}
}
