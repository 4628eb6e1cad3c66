package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Control panel that builds a status dashboard, registers proxy processors per key, and moves
 * shared child panels between tabs as the selection changes.
 */
public class XVP3901_102_New extends MultiMenuCollapsablePanel2 implements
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
    PresetNameDialog.PresetNameDialogParent
{
	/**
	 * True only while super.notifyAllDataArrived and setupMonitors run. If either throws, the
	 * catch logs the error and does not reset the flag.
	 */
	protected boolean allDataInProgress = false;
	
	private ProxyProcessorImpl ppImpl;
	
	private JPanel pnlDB_Title;
	private JLabel tabName;
	
	private DashItemStatus in1StatusDbItem;
	private DashItemStatus in2StatusDbItem; 
	private DashItemStatus audStatusDbItem;
    private DashItemStatus hardwareFailureDbItem;
	
    private JTabbedPane dynaPane18;
    private JTabbedPane dynaPane916;
    private JTabbedPane dynaPane17_24;
    private JTabbedPane dynaPane25_32;
    
    private JPanel[] pnls18;
    private JPanel[] pnls916;
    private JPanel[] pnls17_24;
    private JPanel[] pnls25_32;
    
    private AudioCompressorLimiter audioPresicion1;
    private AudioCompressorLimiter audioPresicion2;
    private AudioCompressorLimiter audioPresicion3;
    private AudioCompressorLimiter audioPresicion4;
    
    private JPanel pnlAFD_SD;
    private JPanel pnlAFD_HD;
    private JPanel pnlAFD;
    
	protected int serviceVersion;
	
	protected AccessButton abVideo;
	protected AccessButton abAudio;
	
	private JPanel audSilencePanel;
	
	private JPanel pnlAudioDowmix;
	private JPanel pnlAudioAESInputs;
	private JPanel pnlAudioStatus;
	private JPanel pnlAudioProc;
	private JPanel pnlDownmixFollow;
	
	/**
	 * A tab with no selected text changes nothing. Otherwise the shared panels are re-parented
	 * into the container of the newly selected tab.
	 */
	protected void tabSelected(AccessButton t)
	{
		String txt = t.getSelectedText();
		if(txt != null)
		{
			tabName.setText(txt);
			
			if(t == this.abVideo)
			{
				// In the video pane, index 0 hosts pnlAFD in pnlAFD_HD and index 1 in pnlAFD_SD.
				// The single pnlAFD instance is removed from one before being added to the other.
				if(t.pane.getSelectedIndex() == 0)
				{
					pnlAFD_SD.remove(pnlAFD);
					pnlAFD_HD.add(pnlAFD,new MTGridLayoutConstraint(0,0,2,10));
					pnlAFD_HD.validate();
					pnlAFD_HD.invalidate();
					pnlAFD.validate();
					pnlAFD.invalidate();
				}
				else if(t.pane.getSelectedIndex() == 1)
				{
					pnlAFD_HD.remove(pnlAFD);
					pnlAFD_SD.add(pnlAFD,new MTGridLayoutConstraint(0,0,2,10));
					pnlAFD_SD.validate();
					pnlAFD_SD.validate();
					pnlAFD.validate();
					pnlAFD.invalidate();
				}
			}
			else if(t == this.abAudio)
			{
				if(t.pane.getSelectedIndex() == 0)
				{
					// No explicit remove is needed. Swing's Container.add detaches audSilencePanel
					// from its previous parent, so it shows in only one audio tab at a time.
					this.pnlAudioProc.add(this.audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
				else if(t.pane.getSelectedIndex() == 1)
				{
					this.pnlAudioDowmix.add(this.audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
				else if(t.pane.getSelectedIndex() == 2)
				{
					this.pnlAudioAESInputs.add(this.audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
				else if(t.pane.getSelectedIndex() == 3)
				{
					this.pnlAudioStatus.add(this.audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
			}
		}
	}			
	
	/**
	 * serviceVersion is read first so the version check at the end sees the current value. The
	 * dashboard and timing updates run only after the flag is cleared.
	 */
	protected void notifyAllDataArrived()
	{
		try
		{
			allDataInProgress = true;
			
			serviceVersion = getServiceVersion();
			
			super.notifyAllDataArrived();
			
			setupMonitors();
			
			allDataInProgress = false;
			
			updateIn1DB();
			updateIn2DB();
			updateInAudDB();
			updateHardFailure();
			updateTimingDelayTotal_HD();
			updateTimingDelayTotal_SD();	
			
			updateVideoProc();
			
			this.checkModel(true);
			
			processFactorySelection();
			
			processDolbyDelayValues();
			
			updateMask_HD();
			updateMask_SD();
			processOutPos();
			processOutPos_SD();

			// If a pane has no tabs, getSelectedIndex returns -1 and the array access throws. The
			// catch then logs it and every later step in this method is skipped.
			JPanel pnl = this.pnls18[this.dynaPane18.getSelectedIndex()];	
			if(pnl != null)
			{
				pnl.add(audioPresicion1, new MTGridLayoutConstraint(0,4,15,2));
				this.refreshAP(audioPresicion1,this.dynaPane18.getSelectedIndex());
			}
			
			pnl = this.pnls916[this.dynaPane916.getSelectedIndex()];	
			if(pnl != null)
			{
				pnl.add(audioPresicion2, new MTGridLayoutConstraint(0,4,15,2));
				// Each of the four shared limiters serves a group of eight. The index passed is
				// the group offset plus the tab index, so tab 2 of dynaPane17_24 gives 16 + 2 =
				// 18.
				this.refreshAP(audioPresicion2,8+this.dynaPane916.getSelectedIndex());
			}	

			pnl = this.pnls17_24[this.dynaPane17_24.getSelectedIndex()];	
			if(pnl != null)
			{
				pnl.add(audioPresicion3, new MTGridLayoutConstraint(0,4,15,2));
				this.refreshAP(audioPresicion3,16+this.dynaPane17_24.getSelectedIndex());
			}

			pnl = this.pnls25_32[this.dynaPane25_32.getSelectedIndex()];	
			if(pnl != null)
			{
				pnl.add(audioPresicion4, new MTGridLayoutConstraint(0,4,15,2));
				this.refreshAP(audioPresicion4,24+this.dynaPane25_32.getSelectedIndex());
			}		
			
			// The downmix combo is added only for service versions 210 through 899 inclusive.
			if(serviceVersion >= 210 && serviceVersion < 900)
			{
				MTComboBox cmb = (MTComboBox)this.insertItem_2(pnlDownmixFollow,"dDnMixApplyDn","dDnMixApplyDn_INFO",52,0,8,1,7);	
				cmb.setFramed(false);
				cmb.setCellsForComponents(10, 7);
				cmb.setUseInset(false, true);
				pnlDownmixFollow.validate();
				pnlDownmixFollow.invalidate();
			}
		}
		catch(Exception e)
		{
			log.error("notifyAllDataArrived",e);
		}
	}
	
	/**
	 * Registering in super.components is what ties the key to its listener.
	 */
	private void addProxyProcessor(String key, ProxyProcessorListener l)
	{
		GenericProxyProcessor pp = new GenericProxyProcessor(key,l);
        super.components.add(pp);
	}
	
	/**
	 * ppImpl must already be assigned when this runs, because its current value is what each
	 * processor receives. Keys are grouped by the adapter that handles them.
	 */
	protected void setupProxyProcessors()
	{
		ProxyProcessorImpl_Dyna dynaAd = new ProxyProcessorImpl_Dyna();
		addProxyProcessor("dAudioLimiterUpdate",dynaAd);
		addProxyProcessor("dTimingValue",dynaAd);
		addProxyProcessor("dDynamicAlmEnabled",dynaAd);
		addProxyProcessor("dDynamicAlmEnabled2",dynaAd);
		addProxyProcessor("dInstantMeter",dynaAd);

		addProxyProcessor("vVideoMode",ppImpl);
		addProxyProcessor("serialNumber",ppImpl);
		addProxyProcessor("dRearType",ppImpl);
		addProxyProcessor("dFiberSelWarning",ppImpl);
		addProxyProcessor("dAudOptionStatus",ppImpl);
		addProxyProcessor("dKeyFillOptionStatus",ppImpl);
		addProxyProcessor("dIAPStatus",ppImpl);
		addProxyProcessor("rtspURL_Thumb",ppImpl);
		addProxyProcessor("vThumb_F",ppImpl);
		
		addProxyProcessor("vFormatIn",ppImpl);
		addProxyProcessor("rtspURL_Audio",ppImpl);
		addProxyProcessor("avRefPres",ppImpl);
		
		addProxyProcessor("dWarningLineInsert",ppImpl);
		
		addProxyProcessor("vBG_COLOR_Mode",ppImpl);
		addProxyProcessor("vBG_COLOR",ppImpl);
		// IC_StringKeys.METER_ENABLED must hold at least four entries.
		for(int i = 0; i < 4; i++)
		{
			addProxyProcessor(IC_StringKeys.METER_ENABLED[i],ppImpl);
		}
		
		addProxyProcessor("vBG_COLOR_SD",ppImpl);
		addProxyProcessor("dInputAFDDetected",ppImpl);
		addProxyProcessor("dOutputAFDInserted_SD",ppImpl);
		addProxyProcessor("dOutputAFDInserted_HD",ppImpl);
		addProxyProcessor("dCurrentPreset",ppImpl);
		addProxyProcessor("dSrcSelIn",ppImpl);
		addProxyProcessor("dInput2Mode",ppImpl);
		addProxyProcessor("dEmbedChPCMStatus",ppImpl);
		addProxyProcessor("avRefOrigin",ppImpl);
		
		Status_Choice_Adapter stChAdapter = new Status_Choice_Adapter();
		addProxyProcessor("dAFDMode",stChAdapter);
		addProxyProcessor("dAFDValue",stChAdapter);
		addProxyProcessor("dAFDKeepLast",stChAdapter);
		addProxyProcessor("dAFDStatusValue",stChAdapter);
		addProxyProcessor("vAspectRatioOut",stChAdapter);
		addProxyProcessor("ARC_UPDATE",stChAdapter);
		addProxyProcessor("vOutFormat",stChAdapter);
		addProxyProcessor("vPreset",stChAdapter);
		addProxyProcessor("vPreset_SD",stChAdapter);
		addProxyProcessor("vMaskT",stChAdapter);
		addProxyProcessor("vMaskL",stChAdapter);
		addProxyProcessor("vMaskB",stChAdapter);
		addProxyProcessor("vMaskR",stChAdapter);
		addProxyProcessor("vMaskT_SD",stChAdapter);
		addProxyProcessor("vMaskL_SD",stChAdapter);
		addProxyProcessor("vMaskB_SD",stChAdapter);
		addProxyProcessor("vMaskR_SD",stChAdapter);
		addProxyProcessor("dIn1St",stChAdapter);
		addProxyProcessor("dHardwareFailure",stChAdapter);
		addProxyProcessor("dIn2St",stChAdapter);
		addProxyProcessor("aAudioStatus",stChAdapter);
		addProxyProcessor("dCardSystemConfig",stChAdapter);
		addProxyProcessor("vXVPModel",stChAdapter);
		addProxyProcessor("dDolbyDelay",stChAdapter);
		addProxyProcessor("dDveV",stChAdapter);
		addProxyProcessor("dDveH",stChAdapter);
		addProxyProcessor("dDveV_SD",stChAdapter);
		addProxyProcessor("dDveH_SD",stChAdapter);
		addProxyProcessor("dOpticFiberModule",stChAdapter);	

		addProxyProcessor("dThumbnailInput1",ppImpl);
		addProxyProcessor("dThumbnailInput2",ppImpl);
		
		addProxyProcessor("thDynaState",ppImpl);
		
		addProxyProcessor("dPresetsNames",ppImpl);	
		addProxyProcessor("dPresetsNamesMeta",ppImpl);
		
		addProxyProcessor("vDetectedInputFormat",ppImpl);
		
		addProxyProcessor("dDnMixLvl",ppImpl);
	}
	
	/**
	 * Null inputs are ignored. Assigning null to the parameter does not clear the caller's
	 * reference, so callers must drop their own field if needed.
	 */
	private void removeSpin3(SpinButton3 spin)
	{
		if(spin != null)
		{
			spin.addDoubleRangeControlledListener(null);
			spin.killIt();
			spin = null;
		}
	}
	
	private void removeSpin(SpinButton spin)
	{
		if(spin != null)
		{
			spin.addRangeControlledListener(null);
			spin.killIt();
			spin = null;
		}
	}
	
	/**
	 * Any exception is logged and the dashboard is then not added to pnlDB_Title.
	 */
	private void setupDB()
	{
    	try
    	{
    		MTDashBoard3 db = new MTDashBoard3();
    		    		
    		// These four status items are kept in fields. refStatus, lc and opMode stay local and
    		// are reachable only through the dashboard.
    		in1StatusDbItem = new DashItemStatus("dIn1St","dIn1St_INFO",-1);
    		in2StatusDbItem = new DashItemStatus("dIn2St","dIn2St_INFO",-1);
    		audStatusDbItem = new DashItemStatus("aAudioStatus","aAudioStatus_INFO",-1);
            hardwareFailureDbItem = new DashItemStatus("dHardwareFailure","dHardwareFailure_INFO",-1);
            
    		DashItemStatus refStatus = new DashItemStatus("avRefFormat","avRefFormat_INFO",13);
    		DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			
    		int[] icons = new int[3];
    		icons[0] = 25;
    		icons[1] = 26;
    		icons[2] = 23;
    		DashItemInfo opMode = new DashItemInfo("avTestStatus","avTestStatus_INFO",icons);
    		    		
    		// The array order here is the order the categories are handed to the dashboard.
    		db.setCategories(new DashItemInterface[]{lc,in1StatusDbItem,in2StatusDbItem,audStatusDbItem,refStatus,opMode, hardwareFailureDbItem});

    		pnlDB_Title.add(db,new MTGridLayoutConstraint(0,0,7,1));
    		super.components.add(db);
    	}
    	catch(Exception e)
    	{
    		log.error("setupDB",e);
    	}
	}

}
