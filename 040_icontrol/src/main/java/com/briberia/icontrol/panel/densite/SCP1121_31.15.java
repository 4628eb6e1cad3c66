package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.StringProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.service.MTParameter;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel for the SCP1121_31 probe. It covers video thumbnail control, the line grabber, and latched
 * status alarms shown in a status tree.
 */
public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface, 
CustomizedTextProvider, CollapsablelayoutListener, ItemListener, GenericTreePopupMenuListener,
GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener{

	RangeListenerImpl rangeListsner;
	SelectionListenerImpl selListener;
	Range_Adapter rangeAdapter;
	Status_Choice_Adapter adapter;
	String_Adapter strindAdapter;
	
	TreeStatus treeStatus;
	StatusParamImpl[] stParamImpl_T;
	StatusParamImpl[] stParamImpl;
	StatusParamImpl stParamImplPhase;
	StatusParamImpl stParamImplStW;
	StatusParamImpl2Ch stParamImplSilence;
	StatusParamImpl2Ch stParamImplMinLevel;
	StatusParamImpl2Ch stParamImplMaxLevel;
	StatusParamImpl2Ch stParamImplOverload;
	StatusParamImpl2Ch stParamImplMinDyn;
	StatusParamImpl2Ch stParamImplSlicing;
	StatusParamImpl ccStatusParamsImpl;
	StatusParamImpl ccStatusParamsImpl_V;

	// Video
	int playerInputFormat = -1;
	JTabbedPane avTab;
	JPanel  pnlConnections;
	CustomizedRadio mmRadio_V ;
	CustomizedRadio thumbStream_V;
	CustomizedRadio thumbSize_V;
	int mmDisplay_V;
	/**
	 * -1 until the first stream-enable value arrives; processVideo ignores that state.
	 */
	int streamEnableVal_V = -1;
	String[] mmRadioLabels_V;
	boolean[] mmRadioStates_V;
	ChoiceProxyProcessor chProxyProcessorStream_V ;
	ChoiceProxyProcessor chProxyProcessorSize_V ;
	Slider3 spinLineGrabber;
	RangeProxyProcessor proxyProcessor_LineGrabber;
	/**
	 * Stays null until processLatch has run. The reset and processLeftStatus methods skip array
	 * writes while it is null.
	 */
	int[] latchVal;
	
	ThumbnailPlayer thPlayer;
	boolean mediaPlayerStarted ;

	/*
	 * Video tab
	 */
	private void setupVideoTab() {

		mmRadio_V = new CustomizedRadio("Thumbnail",2,1, new int[][]{{0,0},{1,0}});
		mmRadioLabels_V = new String[]{"OFF","Thumbnail" };
		mmRadioStates_V = new boolean[]{true,true};
		mmRadio_V.updateGui(mmRadioLabels_V, mmRadioStates_V, true);
		// Starts on OFF (index 0) so no thumbnail plays before the display choice is made.
		mmRadio_V.updateValue(new int[]{0});
		mmRadio_V.addSelectionListener(selListener);
		pnlConnections.add(mmRadio_V,  new MTGridLayoutConstraint(0, 0,6, 1));

		JPanel pnlVideo = createTab(avTab, "Video Probe Remote Control", 1, 2);


		thumbStream_V = new CustomizedRadio("Thumbnail Streaming",6,3, new int[][]{{0,0},{1,0},{2,0}});
		thumbStream_V.addSelectionListener(selListener);
		pnlVideo.add(thumbStream_V, new MTGridLayoutConstraint(0, 0, 1, 1));


		// in panel


		thumbSize_V = new CustomizedRadio(3,1, new int[][]{{0,0},{1,0},{2,0}});
		thumbSize_V.addSelectionListener(selListener);
		thumbStream_V.getInsidePanel().add(thumbSize_V, new MTGridLayoutConstraint(0, 2, 3, 1));

		JPanel pnlRateQuality = new JPanel();
		pnlRateQuality.setLayout(new MTGridLayout(1, 2));
		thumbStream_V.getInsidePanel().add(pnlRateQuality, new MTGridLayoutConstraint(3, 0, 3, 3));

		MTComboBox cmb = (MTComboBox) insertItem(pnlRateQuality, "vThumb_Q", "vThumb_Q_INFO", 0, 0, 1, 1, 7);
		// A failure while formatting the combo box is ignored, leaving it with default layout
		// rather than aborting the tab setup.
		try {
			cmb.setCellsForComponents(0, 1);
			cmb.setTitle("Quality");
		} catch (Exception e) {
		}

		cmb = (MTComboBox) insertItem(pnlRateQuality, "vThumb_R", "vThumb_R_INFO", 0, 1, 1, 1, 7);	 
		try {
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("Refresh Rate");
		} catch (Exception e) { }


		chProxyProcessorSize_V = new ChoiceProxyProcessor("vThumb_F", adapter);
		// Registering in super.components lets the parameter values reach the adapter even though
		// no visible widget is tied to this key.
		super.components.add(chProxyProcessorSize_V);

		chProxyProcessorStream_V = new ChoiceProxyProcessor("vThumb_M", adapter);
		super.components.add(chProxyProcessorStream_V);

		strindAdapter = new String_Adapter();
		StringProxyProcessor rtspStringPP = new StringProxyProcessor("rtspURL_Thumb", strindAdapter);
		super.components.add(rtspStringPP);		

		// Both RTSP parameters share one String_Adapter, so it has to tell them apart by parameter
		// name.
		StringProxyProcessor ccDataPP = new StringProxyProcessor("rtspURL_Line21", strindAdapter);
		super.components.add(ccDataPP);		
		// LINE GRABBER RANGED BOX


		proxyProcessor_LineGrabber = new RangeProxyProcessor("vLineGrabberLine", rangeAdapter);
		super.components.add(proxyProcessor_LineGrabber);

		JPanel lineGrabberPanel = createGroupPane(pnlVideo, "Waveform Monitor & Vector Scope", 7, 4, 0, 1, 1, 1);

		MTCheckBox chk = (MTCheckBox) (Object) insertItem(lineGrabberPanel , "vLineGrabberEnable", "vLineGrabberEnable_INFO", 0, 0, 1, 2, 2);
		try {

			chk.setFramed(false);
		} catch (Exception e) {
		}

		cmb= (MTComboBox) insertItem(lineGrabberPanel , "vLineGrabberRate", "vLineGrabberRate_INFO", 5, 0, 2, 4, 7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(2, 3);

		JLabel lblLine = new JLabel(" Line");
		lblLine.setFont(MTBeanConstants.fnt10);
		lineGrabberPanel.add(lblLine, new MTGridLayoutConstraint(1, 0, 2, 1));

		spinLineGrabber = new Slider3(false,null,true,false, 1, 1,0,0, 1, 1);
		lineGrabberPanel.add(spinLineGrabber, new MTGridLayoutConstraint(1, 1, 3, 3));
		spinLineGrabber.setFont( MTBeanConstants.fnt9);
		spinLineGrabber.addRangeControlledListener(rangeListsner);

	}

	private void processMMClick_V(){
		mmRadio_V.updateValue(new int[]{mmDisplay_V});
		// Value 0 is the OFF choice. It always stops the player, even one that was never started.
		if (mmDisplay_V == 0){
			thPlayer.stop();
			mediaPlayerStarted = false;
		}
		else{
			// mediaPlayerStarted guards against starting the player twice when the display value
			// is 1 or 2 and is repeated.
			if ((mmDisplay_V == 1 || mmDisplay_V == 2)&& !mediaPlayerStarted){
				
				mediaPlayerStarted = true;
				thPlayer.start();
			}
		}
	}

	private void refreshMMRadio_V(){
		// The second choice, Thumbnail, is enabled unless streaming is 0. The initial -1 also
		// counts as enabled.
		mmRadioStates_V = new boolean[]{true,streamEnableVal_V != 0};
		mmRadio_V.updateGui(mmRadioLabels_V, mmRadioStates_V, true);
		mmRadio_V.updateValue(new int[]{mmDisplay_V});
	}
	
	private void processVideo(){
		// -1 means the stream-enable value has not been received yet, so the radio is left
		// untouched.
		if (streamEnableVal_V !=-1){
			if (streamEnableVal_V ==0){
				// Disabling the stream forces the display back to OFF and stops the player. The
				// radio is then rebuilt with Thumbnail greyed out.
				if (mmDisplay_V != 0){
					mmDisplay_V = 0;
					thPlayer.stop();
					mediaPlayerStarted = false;	
				}
				
				refreshMMRadio_V();
			}
			else if (streamEnableVal_V != 0){
				refreshMMRadio_V();
			}
		}
	}

	
	
	// A latched status stays set only while the current status is still set
	private int checkLatch(int status,int latch){
		if (latch==1){
			if(status==0)
				return 0;
			else
				return 1;
		}
		else
			return 0;
	}
	
	
	private void resetTransport(){
		
		for(int i=0;i<stParamImpl_T.length;i++){
			stParamImpl_T[i].rightStatus=checkLatch(stParamImpl_T[i].leftStatus,stParamImpl_T[i].rightStatus);
		}
		if(latchVal!=null){
			// Slots 23 and 24 hold the transport latches; this index layout must stay the same in
			// processLatch and resetVideo.
			latchVal[23]=stParamImpl_T[0].rightStatus;
			latchVal[24]=stParamImpl_T[1].rightStatus;
		}
		
	}
	
	private void resetVideo(){

		for(int i=0;i<stParamImpl.length;i++){
			stParamImpl[i].rightStatus=checkLatch(stParamImpl[i].leftStatus,stParamImpl[i].rightStatus);
		}
		// When the player input format is 1, both caption statuses are cleared outright, live
		// value included, instead of passing through checkLatch.
		if(playerInputFormat == 1){
			ccStatusParamsImpl.leftStatus=0;
			ccStatusParamsImpl.rightStatus=0;
			ccStatusParamsImpl_V.leftStatus=0;
			ccStatusParamsImpl_V.rightStatus=0;
		}
		else{
			ccStatusParamsImpl.rightStatus=checkLatch(ccStatusParamsImpl.leftStatus,ccStatusParamsImpl.rightStatus);	
			ccStatusParamsImpl_V.rightStatus=checkLatch(ccStatusParamsImpl_V.leftStatus,ccStatusParamsImpl_V.rightStatus);
		}
		// While latchVal is still null, only the in-memory statuses are reset and nothing goes
		// into the array saved later.
		if(latchVal!=null){
			latchVal[28]=ccStatusParamsImpl.rightStatus;
			latchVal[29]=ccStatusParamsImpl_V.rightStatus;
		
			latchVal[0]=stParamImpl[0].rightStatus;
			latchVal[1]=stParamImpl[1].rightStatus;
			latchVal[2]=stParamImpl[2].rightStatus;
			latchVal[3]=stParamImpl[3].rightStatus;
			latchVal[4]=stParamImpl[4].rightStatus;
			latchVal[5]=stParamImpl[5].rightStatus;
			latchVal[6]=stParamImpl[6].rightStatus;
			latchVal[7]=stParamImpl[7].rightStatus;
			latchVal[8]=stParamImpl[8].rightStatus;
			// Slot 26 takes entry 9 and slot 25 takes entry 10; processLatch reads them back with
			// the same crossing, so the two must change together.
			latchVal[26]=stParamImpl[9].rightStatus;
			latchVal[25]=stParamImpl[10].rightStatus;
			latchVal[27]=stParamImpl[11].rightStatus;
			
		}
		
	}
	
	private void resetAudio(){
		
			stParamImplOverload.rightStatus=checkLatch(stParamImplOverload.leftStatus,stParamImplOverload.rightStatus);
			stParamImplOverload.rightStatusCh2=checkLatch(stParamImplOverload.leftStatusCh2,stParamImplOverload.rightStatusCh2);
			
			stParamImplMaxLevel.rightStatus=checkLatch(stParamImplMaxLevel.leftStatus,stParamImplMaxLevel.rightStatus);
			stParamImplMaxLevel.rightStatusCh2=checkLatch(stParamImplMaxLevel.leftStatusCh2,stParamImplMaxLevel.rightStatusCh2);
			
			stParamImplMinLevel.rightStatus=checkLatch(stParamImplMinLevel.leftStatus,stParamImplMinLevel.rightStatus);
			stParamImplMinLevel.rightStatusCh2=checkLatch(stParamImplMinLevel.leftStatusCh2,stParamImplMinLevel.rightStatusCh2);
			
			stParamImplSilence.rightStatus=checkLatch(stParamImplSilence.leftStatus,stParamImplSilence.rightStatus);
			stParamImplSilence.rightStatusCh2=checkLatch(stParamImplSilence.leftStatusCh2,stParamImplSilence.rightStatusCh2);
			
			stParamImplMinDyn.rightStatus=checkLatch(stParamImplMinDyn.leftStatus,stParamImplMinDyn.rightStatus);
			stParamImplMinDyn.rightStatusCh2=checkLatch(stParamImplMinDyn.leftStatusCh2,stParamImplMinDyn.rightStatusCh2);
			
			stParamImplSlicing.rightStatus=checkLatch(stParamImplSlicing.leftStatus,stParamImplSlicing.rightStatus);
			stParamImplSlicing.rightStatusCh2=checkLatch(stParamImplSlicing.leftStatusCh2,stParamImplSlicing.rightStatusCh2);
			
			stParamImplPhase.rightStatus=checkLatch(stParamImplPhase.leftStatus,stParamImplPhase.rightStatus);
			
			stParamImplStW.rightStatus=checkLatch(stParamImplStW.leftStatus,stParamImplStW.rightStatus);

			// Slots 9 to 22 pair channel 1 and channel 2 for each audio alarm. Phase and stW have
			// a single slot each.
			if(latchVal!=null){
				latchVal[9]=stParamImplOverload.rightStatus;
				latchVal[10]=stParamImplOverload.rightStatusCh2;
				
				latchVal[11]=stParamImplMaxLevel.rightStatus;
				latchVal[12]=stParamImplMaxLevel.rightStatusCh2;
				
				latchVal[13]=stParamImplMinLevel.rightStatus;
				latchVal[14]=stParamImplMinLevel.rightStatusCh2;
				
				latchVal[15]=stParamImplSilence.rightStatus;
				latchVal[16]=stParamImplSilence.rightStatusCh2;
				
				latchVal[17]=stParamImplMinDyn.rightStatus;
				latchVal[18]=stParamImplMinDyn.rightStatusCh2;
				
				latchVal[19]=stParamImplSlicing.rightStatus;
				latchVal[20]=stParamImplSlicing.rightStatusCh2;
				
				latchVal[21]=stParamImplPhase.rightStatus;
				latchVal[22]=stParamImplStW.rightStatus;
					
			}
	}
	
	/**
	 * Every group is recomputed before the repaint and the save, so the stored array reflects the
	 * reset state.
	 */
	void resetLatch(){

		resetTransport();
		resetVideo();
		resetAudio();
		treeStatus.needRepaint();
		saveLatch();
	}

	void processLatch(){

		try{
			String IP = InetAddress.getLocalHost().getHostAddress();
			// The key carries this host's address, so each client machine keeps its own latch set.
			// It must match the "setLatch" key built in saveLatch.
			Object latch = proxy.getParameter("getLatch"+IP);
			MTParameter p = null;
			if(latch!=null){
				p=(MTParameter)latch;
				// A stored array shorter than 30 slots makes the reads below throw. The catch then
				// leaves the statuses partly restored and skips the repaint.
				latchVal=(int[]) p.getValue();
				stParamImpl_T[0].rightStatus=latchVal[23];
				stParamImpl_T[1].rightStatus=latchVal[24];
				stParamImpl[0].rightStatus=latchVal[0];
				stParamImpl[1].rightStatus=latchVal[1];
				stParamImpl[2].rightStatus=latchVal[2];
				stParamImpl[3].rightStatus=latchVal[3];
				stParamImpl[4].rightStatus=latchVal[4];
				stParamImpl[5].rightStatus=latchVal[5];
				stParamImpl[6].rightStatus=latchVal[6];
				stParamImpl[7].rightStatus=latchVal[7];
				stParamImpl[8].rightStatus=latchVal[8];
				stParamImpl[9].rightStatus=latchVal[26];
				stParamImpl[10].rightStatus=latchVal[25];
				stParamImpl[11].rightStatus=latchVal[27];
				ccStatusParamsImpl.rightStatus=latchVal[28];
				ccStatusParamsImpl_V.rightStatus=latchVal[29];
				stParamImplOverload.rightStatus=latchVal[9];
				stParamImplOverload.rightStatusCh2=latchVal[10];
				stParamImplMaxLevel.rightStatus=latchVal[11];
				stParamImplMaxLevel.rightStatusCh2=latchVal[12];
				stParamImplMinLevel.rightStatus=latchVal[13];
				stParamImplMinLevel.rightStatusCh2=latchVal[14];
				stParamImplSilence.rightStatus=latchVal[15];
				stParamImplSilence.rightStatusCh2=latchVal[16];
				stParamImplMinDyn.rightStatus=latchVal[17];
				stParamImplMinDyn.rightStatusCh2=latchVal[18];
				stParamImplSlicing.rightStatus=latchVal[19];
				stParamImplSlicing.rightStatusCh2=latchVal[20];
				stParamImplPhase.rightStatus=latchVal[21];
				stParamImplStW.rightStatus=latchVal[22];	
			}
			else{
				// With no stored set, a 30-slot array is seeded from the current live statuses.
				// Any alarm active now starts latched, and right is set equal to left.
				latchVal=new int[30];
				latchVal[23]=stParamImpl_T[0].leftStatus;
				latchVal[24]=stParamImpl_T[1].leftStatus;
				for(int i=0;i<stParamImpl_T.length;i++){
					stParamImpl_T[i].rightStatus=stParamImpl_T[i].leftStatus;
				}
				latchVal[28]=ccStatusParamsImpl.leftStatus;
				latchVal[29]=ccStatusParamsImpl_V.leftStatus;
				latchVal[0]=stParamImpl[0].leftStatus;
				latchVal[1]=stParamImpl[1].leftStatus;
				latchVal[2]=stParamImpl[2].leftStatus;
				latchVal[3]=stParamImpl[3].leftStatus;
				latchVal[4]=stParamImpl[4].leftStatus;
				latchVal[5]=stParamImpl[5].leftStatus;
				latchVal[6]=stParamImpl[6].leftStatus;
				latchVal[7]=stParamImpl[7].leftStatus;
				latchVal[8]=stParamImpl[8].leftStatus;
				latchVal[26]=stParamImpl[9].leftStatus;
				latchVal[25]=stParamImpl[10].leftStatus;
				latchVal[27]=stParamImpl[11].leftStatus;
				for(int i=0;i<stParamImpl.length;i++){
					stParamImpl[i].rightStatus=stParamImpl[i].leftStatus;
				}
				
				ccStatusParamsImpl.rightStatus=ccStatusParamsImpl.leftStatus;	
				ccStatusParamsImpl_V.rightStatus=ccStatusParamsImpl_V.leftStatus;
				
				latchVal[9]=stParamImplOverload.leftStatus;
				latchVal[10]=stParamImplOverload.leftStatusCh2;
				latchVal[11]=stParamImplMaxLevel.leftStatus;
				latchVal[12]=stParamImplMaxLevel.leftStatusCh2;
				latchVal[13]=stParamImplMinLevel.leftStatus;
				latchVal[14]=stParamImplMinLevel.leftStatusCh2;
				latchVal[15]=stParamImplSilence.leftStatus;
				latchVal[16]=stParamImplSilence.leftStatusCh2;
				latchVal[17]=stParamImplMinDyn.leftStatus;
				latchVal[18]=stParamImplMinDyn.leftStatusCh2;
				latchVal[19]=stParamImplSlicing.leftStatus;
				latchVal[20]=stParamImplSlicing.leftStatusCh2;
				latchVal[21]=stParamImplPhase.leftStatus;
				latchVal[22]=stParamImplStW.leftStatus;
				
				stParamImplOverload.rightStatus=stParamImplOverload.leftStatus;
				stParamImplOverload.rightStatusCh2=stParamImplOverload.leftStatusCh2;
				stParamImplMaxLevel.rightStatus=stParamImplMaxLevel.leftStatus;
				stParamImplMaxLevel.rightStatusCh2=stParamImplMaxLevel.leftStatusCh2;
				stParamImplMinLevel.rightStatus=stParamImplMinLevel.leftStatus;
				stParamImplMinLevel.rightStatusCh2=stParamImplMinLevel.leftStatusCh2;
				stParamImplSilence.rightStatus=stParamImplSilence.leftStatus;
				stParamImplSilence.rightStatusCh2=stParamImplSilence.leftStatusCh2;
				stParamImplMinDyn.rightStatus=stParamImplMinDyn.leftStatus;
				stParamImplMinDyn.rightStatusCh2=stParamImplMinDyn.leftStatusCh2;
				stParamImplSlicing.rightStatus=stParamImplSlicing.leftStatus;
				stParamImplSlicing.rightStatusCh2=stParamImplSlicing.leftStatusCh2;
				stParamImplPhase.rightStatus=stParamImplPhase.leftStatus;
				stParamImplStW.rightStatus=stParamImplStW.leftStatus;				
			}
			
			treeStatus.needRepaint();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Latches only ever go to 1 here; clearing happens in resetLatch. Updates before processLatch
	 * has loaded latchVal are dropped.
	 */
	void processLeftStatus(int param,int value){
		if(latchVal!=null && value==1)
		    latchVal[param]=1;	
	}

	
	void saveLatch(){
		
		try{
			String IP = InetAddress.getLocalHost().getHostAddress();
			// The whole array is written under this host's key, matching the key processLatch
			// reads. Failures are only printed.
			setParameter("setLatch"+IP,"SET", latchVal);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	

}
