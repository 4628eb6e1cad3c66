package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class XVP1801_73 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface,ActionListener, OptionPanelListener,
	AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener,
	YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionListener,ItemListener{
	
	/**
	 * Indexed as [row][thumbSize], with rows 0 to 3 as chosen in resizePlayer.
	 */
	static final int[][] WIDTH_PLAYER;
	static final int[][] HEIGHT_PLAYER;
	static final String[] mmRadioLabels;
	private static String[] ALM_PLAYER_TXT;
	
	private OptionPanel
		oppAudioProcamp,
		keyFillOption,
		oppFull;
	
	private JTabbedPane paneOptions;

	private ThumbnailPlayer thPlayer;
	private SelectionListenerImpl selListener;
	private CheckBox2 chkTakeControl;
	private CustomizedRadio mmRadio;
	private JPanel pnlTake;
	private int videoFormat;
	private int outFormat;
	private int outAspectRatio;
	private boolean[] mmRadioStates;
	private boolean mediaPlayerStarted;
	private int mmDisplay;
	private int thumbSize;
	private int streamEnableVal;
	
	private int[] mmAlmDisplay;
	private AlmPlayer[] vuMeters;
	private CustomizedRadio[] mmAlmRadio;
	private AudioScaleControl asc;
	private JButton[] btnReset;
	private int[] meterStatus;
	
	private void buildDolbyPanel(JPanel pnl) throws Exception {
		pnl.setLayout(new MTGridLayout(15, 8));
		JPanel dlbyPanel = createGroupPane(pnl, "", 5,1, 0, 0, 11, 4);
		InsetPanel inset;
		MTOneImageStatus onImageSt;	
		MTComboBox cmb;

		inset = new InsetPanel(0, 2, 0, 2);
		onImageSt = new MTOneImageStatus();
		addInInset(dlbyPanel, inset,onImageSt, "vDOLBYPres", "vDOLBYPres_INFO",new MTGridLayoutConstraint(0, 0, 1, 1));

		// Only the status image at row 0 sits in an inset. The combos on rows 1 to 4 are added
		// directly and drawn without frames.
		cmb = (MTComboBox)insertItem(dlbyPanel, "aDolbyLineDetect", "aDolbyLineDetect_INFO", 1, 0, 1, 1,7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(dlbyPanel, "aDolbyLineInsert", "aDolbyLineInsert_INFO", 2, 0, 1, 1,7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(dlbyPanel, "dMetaDataInsert", "dMetaDataInsert_INFO", 3, 0, 1, 1,7);
		cmb.setFramed(false);
		
		cmb = (MTComboBox)insertItem(dlbyPanel, "dDolbyDialNorm", "dDolbyDialNorm_INFO", 4, 0, 1, 1,7);
		cmb.setFramed(false);
    }
	
	private void setupThumbnailPanel(){
		// -1 marks both values as unknown, so resizePlayer and processVideo do nothing until real
		// values are set.
		thumbSize=-1;
		streamEnableVal=-1;
		JPanel pnlThumbnailPlayer=insertTab(11,"Thumbnail",36,3);
		thPlayer = new ThumbnailPlayer("XVP1801");
		pnlThumbnailPlayer.add(thPlayer,new MTGridLayoutConstraint(0, 0, 25, 3));
		// In solo mode the tab is still built and filled, but it is disabled.
		if (isSolo) {
			pnlTabs[11].setEnabled(false);
		}
		insertItem(pnlThumbnailPlayer, "vThumb_M", "vThumb_M_INFO", 25, 0, 5, 1,4);
		insertItem(pnlThumbnailPlayer, "vThumb_F", "vThumb_F_INFO", 25, 1, 5, 1,4);
		
		MTComboBox cmb ;
		cmb = (MTComboBox)insertItem(pnlThumbnailPlayer, "vThumb_Q", "vThumb_Q_INFO", 30, 0, 2, 1,7);
		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(3,5);
			cmb.setTitle("Quality");
		} catch (Exception e) {
			log.error("setupThumbnailPanel", e);
		}
		cmb = (MTComboBox)insertItem(pnlThumbnailPlayer, "vThumb_R", "vThumb_R_INFO", 30, 1, 2, 1,7);
		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(3,5);
			cmb.setTitle("Refresh Rate");
		} catch (Exception e) {
			log.error("setupThumbnailPanel", e);
		}
		
		// Two choices at cells (0,0) and (1,0), starting on choice 0 with both enabled.
		mmRadio=new CustomizedRadio("Player", 2, 1,
			new int[][] {{0,0},{1,0}});
		mmRadioStates = new boolean[]{true,true};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates,true);
		mmRadio.updateValue(new int[]{0});
		mmRadio.addSelectionListener(selListener);
		pnlThumbnailPlayer.add(mmRadio, new MTGridLayoutConstraint(25, 2, 5, 1));
	
		pnlTake=new JPanel();
		pnlTake.setLayout(new BoxLayout(pnlTake,BoxLayout.X_AXIS));
		TitledBorder takeBorder=BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),"Streaming priority control",
				TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,
				MTBeanConstants.fnt10,null);
		pnlTake.setBorder(takeBorder);
		pnlThumbnailPlayer.add(pnlTake, new MTGridLayoutConstraint(32, 0, 4, 3 ));
		
		chkTakeControl=
			new CheckBox2("Take control from slot [N/A]",1,1,0,0,false,null);
		chkTakeControl.addSelectionListener(selListener);
		pnlTake.add(chkTakeControl);
	}
	

	
	/**
	 * Picks a row of WIDTH_PLAYER and HEIGHT_PLAYER from the video and output formats, then a
	 * column from thumbSize. thumbSize must therefore be a valid column index once it is known.
	 */
	private void resizePlayer(){
		// -1 means the value is not known yet
		if (thumbSize==-1||videoFormat==-1||outFormat==-1||outAspectRatio==-1){
			return;
		}
		int tmp=-1;
		// Example: videoFormat 1, outFormat 2 and outAspectRatio 0 give row 0, and any nonzero
		// aspect ratio gives row 1. For other video formats, outFormat 2 always gives row 1
		// whatever the aspect ratio.
		if (videoFormat==0
				||videoFormat==1){
			if (outFormat==2){
				if (outAspectRatio==0){
					tmp=0;
				}else{
					tmp=1;
				}
			}else{
				// Any outFormat other than 0 or 2 falls into row 3, so only rows 0 to 3 are ever
				// used.
				tmp=outFormat==0?2:3;
			}
		}else if (outFormat==2){
			tmp=1;
		}else{
			tmp=outFormat==0?2:3;
		}
		if (tmp!=-1){
			thPlayer.setPlayerSize(WIDTH_PLAYER[tmp][thumbSize],
					HEIGHT_PLAYER[tmp][thumbSize]);
		}
	}
	
	/**
	 * mediaPlayerStarted keeps start() from being called twice when switching between displays 1
	 * and 2. Any other value only updates the radio.
	 */
	private void processMMClick(){
		mmRadio.updateValue(new int[]{mmDisplay});
		if (mmDisplay==0){
			thPlayer.stop();
			mediaPlayerStarted=false;
		}else if ((mmDisplay==1||mmDisplay==2)&&(!mediaPlayerStarted))
		{
			mediaPlayerStarted=true;
			thPlayer.start();
		}
	}
	
	private void refreshMMRadio(){
		// The second choice stays enabled unless the stream flag is exactly 0, so -1 also leaves
		// it enabled.
		mmRadioStates = new boolean[]{true,streamEnableVal!=0};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates,true);
		mmRadio.updateValue(new int[]{mmDisplay});
	}
	
	/**
	 * A stream flag of 0 forces the player back to display 0, stops it and greys out the second
	 * radio choice. -1 means no value has been received yet and leaves everything as it is.
	 */
	private void processVideo(){
		if (streamEnableVal==-1){
			return;
		}
		if (streamEnableVal==0){
			// Stops only when a display other than 0 was showing, so an idle player is not stopped
			// again.
			if(mmDisplay!=0){
				mmDisplay=0;
				thPlayer.stop();
				mediaPlayerStarted=false;
			}
			refreshMMRadio();
		}else if (streamEnableVal!=0){
			refreshMMRadio();
		}
	}
	
	private void setupALM(){
		JPanel pnlALM=insertTab(12,"RALM",12,4);
		if (isSolo) {
			pnlTabs[12].setEnabled(false);
		}	
		// -1 means the status is not known yet, and processAudio ignores that channel until a real
		// value is stored.
		meterStatus=new int[]{-1,-1,-1,-1};
		
		
		mmAlmDisplay=new int[]{-1,-1,-1,-1};
		mmAlmRadio=new CustomizedRadio[4];
		btnReset=new JButton[4];
		
		JPanel pnlMeters=new JPanel();
		pnlMeters.setLayout(new GridLayout(1,4));
		pnlALM.add(pnlMeters,new MTGridLayoutConstraint(0, 0, 7, 4));
		
		vuMeters=new AlmPlayer[4];
		vuMeters[0]=new AlmPlayer("XVP1801_0");
		vuMeters[0].setPlayerSize(90,260);
		vuMeters[0].setHorizontalRendererAlignment(0);
		pnlMeters.add(vuMeters[0]);
		
		// Meters 1 to 3 share meter 0's audio scale object. Meter 0 must therefore be built first,
		// and a change to that scale affects all four meters.
		for (int i=1;i<4;i++){
			vuMeters[i]=new AlmPlayer("XVP1801_"+i,
					vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(90,260);
			vuMeters[i].setHorizontalRendererAlignment(0);
			pnlMeters.add(vuMeters[i]);
		}
		
		String[] channels={"RALM 1","RALM 2","RALM 3","RALM 4"};
		
		JPanel pnlClient=new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(MTBeanConstants.fnt10);
		pnlClient.add(tabbedPane);
		
		JPanel pnlActivation = new JPanel();
		tabbedPane.addTab("RALM Connections", pnlActivation);
		pnlActivation.setLayout(new MTGridLayout(1,4));
				
		// Each channel starts on OFF with both choices enabled until its meter status is set.
		for (int i=0;i<4;i++){
			mmAlmRadio[i]=new CustomizedRadio(channels[i], 4, 1, 
					new int[][]{{0,0},{1,0}});
			String[] lbls = new String[]{"OFF","RALM"};
			boolean[] stats = new boolean []{true,true};
			mmAlmRadio[i].updateGui(lbls,stats, true);
			mmAlmRadio[i].updateValue(new int[]{0});
			mmAlmRadio[i].addSelectionListener(selListener);
			btnReset[i]=new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0, 0, 0, 0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			btnReset[i].addActionListener(this);
			mmAlmRadio[i].getInsidePanel().add(btnReset[i],
					new MTGridLayoutConstraint(3, 0, 1, 1));
			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1, 1));
		}
		
		// Bound to the scale shared by all four meters, with this panel passed as its parent.
		asc=new AudioScaleControl(vuMeters[0].getAudioScale(),this,true);
		tabbedPane.addTab("Meter Balistics Config", asc);
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));

		JPanel pnlCardControl = createGroupPane(pnlALM,"RALM Remote Control",3, 21, 10, 0, 2, 4);
		try {
			MTComboBox cmb ;
			cmb = (MTComboBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0], IC_StringKeys.METER_ENABLED_INFO[0], 0, 0, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
			// The four meter-enable combos wait 4000 ms; the frequency combo below is not given a
			// timeout here.
			cmb.setTimeoutMillis(4000);
			cmb = (MTComboBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1], IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
			cmb.setTimeoutMillis(4000);
			cmb = (MTComboBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2], IC_StringKeys.METER_ENABLED_INFO[2], 0, 11, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
			cmb.setTimeoutMillis(4000);
			cmb = (MTComboBox)insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3], IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
			cmb.setTimeoutMillis(4000);
			cmb = (MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2, 0, 1, 10,7);		
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1,3);
		}
		catch (Exception e) {
			log.error("setupALM", e);
		}
	}

	public void refreshScale(){
		for (int i=0;i<4;i++){
			vuMeters[i].refreshScale();
		}
	}

	/**
	 * Applies the same scale index to all four meters so they stay in step.
	 */
	public void setAudioScaleIndex(int scaleIdx){
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i=1;i<4;i++){
			vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
	}

	/**
	 * Only 0 and 1 act on the meter; any other value just updates the radio.
	 */
	private void processAlmMMClick(int i){
		mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});
		if (mmAlmDisplay[i]==0){
			vuMeters[i].stop();
		}else if (mmAlmDisplay[i]==1){
			vuMeters[i].start();
		}
	}

	private void refreshAlmMMRadio(int idx){
		boolean [] b= new boolean[]{true,meterStatus[idx]!=0};
		mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT,b ,true);
	}
	
	/**
	 * A status of 0 forces the channel to OFF and stops its meter before the RALM choice is
	 * disabled. A nonzero status only refreshes the choices, leaving the current selection as it
	 * is.
	 */
	private void processAudio(int idx){
		if (meterStatus[idx]==-1){
			return;
		}
		if (meterStatus[idx]==0) {
			mmAlmDisplay[idx]=0;
			processAlmMMClick(idx);
			refreshAlmMMRadio(idx);
		} else {
			refreshAlmMMRadio(idx);
		}
	}
	
	private void setupOptionPanel() {
		JPanel pnlOptions = insertTab(15, "Options", 1, 1);
		paneOptions = new JTabbedPane();
		pnlOptions.add(paneOptions,new MTGridLayoutConstraint(0, 0, 1, 1));	
		// Ajusting the Tab Font
		paneOptions.setFont(MTBeanConstants.fnt10);
		// Options Panel
		JPanel option3 = createTab(paneOptions, "Audio", 13, 1);
		oppAudioProcamp= new OptionPanel(10,4,
				"Audio activation",
				"XVP-1801-OPT-AUD (Discrete AES and Internal Audio Processing Option).\n"+
		         "XVP-1801-OPT-AUD is a software option that enables the discrete AES I/Os and " +
		         "the 16 channel internal audio processing function for the XVP-1801. This option is required to process "+
		         "the embedded audio and control the audio proc-amp and audio shuffler functions. "+
		         "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
		         "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0000, "+
		         "and specify card serial number: ",
				"Warning: If you disable the Audio option, you will need to enter the license"+
				" key again to reactivate it.",
				"Discrete AES and Internal Audio Processing Option is Activated",
				"Discrete AES and Internal Audio Processing Option is not Activated");
		oppAudioProcamp.setOptionPanelListener(this);
		option3.add(oppAudioProcamp,new MTGridLayoutConstraint(0, 0, 8, 1));
		
		JPanel option4 = createTab(paneOptions, "Key/Fill", 13, 1);
		keyFillOption= new OptionPanel(10,4,
				"XVP-KEY-FILL",
				"XVP-1801-XVP-KEY-FILL-OPT (Key/Fill Option).\n"+
		         "XVP-1801-XVP-KEY-FILL-OPT is a software option that enables Key/Fill option for the XVP-1801. "+
		         "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
		         "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0000, "+
		         "and specify card serial number: ",
				"Warning: If you disable the Full option, you will need to enter the license"+
				" key again to reactivate it.",
				"Key/Fill Option is Activated",
				"Key/Fill Option is not Activated");
		keyFillOption.setOptionPanelListener(this);
		option4.add(keyFillOption,new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		JPanel panelOptionFull = createTab(paneOptions, "XVP Upgrade", 13, 1);
		oppFull= new OptionPanel(10,4,
				"XVP Upgrade activation",
				"XVP-1801-FULL-OPT (Full Option).\n"+
		         "XVP-1801-FULL-OPT is a software option that enables all options for the XVP-1801. "+
		         "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
		         "To activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0000, "+
		         "and specify card serial number: ",
				"Warning: If you disable the Full option, you will need to enter the license"+
				" key again to reactivate it.",
				"Full Option is Activated",
				"Full Option is not Activated");
		oppFull.setOptionPanelListener(this);
		panelOptionFull.add(oppFull,new MTGridLayoutConstraint(0, 0, 8, 1));
		
	}
	
	
	/**
	 * The source is matched by identity against the three option fields, and any other source
	 * sends nothing. Failures are logged, not passed to the caller.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		if (source==oppAudioProcamp) {
			try {
				setParameter("dAudOptionKeys","SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		}
		else if (source==oppFull) {
			try {
				setParameter("dFullptionKeys","SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		}
		else if(source==keyFillOption){
			try {
				setParameter("dKeyFillOptionKeys","SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		}
	}

	/**
	 * Only the audio option sends a cancel; cancelling the other two option panels does nothing
	 * here.
	 */
	public void cancelOption(OptionPanel source) {
		if (source==oppAudioProcamp) {
			try {
				setParameter("dAudOptionCancel","SET", new Integer(1));
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		}
	}
	
}
