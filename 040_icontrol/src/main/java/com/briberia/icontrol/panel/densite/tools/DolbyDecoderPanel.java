/*
 * Builds a Swing panel that shows the Dolby decoder status of one module in four tabs: Control,
 * Dolby E, Dolby Digital and PCM. The constructor registers a DolbyDecoderAdapter processor for
 * six decoder parameters and seeds the cached fields from the owner's proxy. init() must then be
 * called to build the widgets and apply those fields. After that, proxy updates reach
 * DolbyDecoderAdapter.newVal, which stores the new value and redraws the channel-assignment rows,
 * aux values, enabled program tabs and enabled format tabs. A change on the output-channel combo
 * comes back through valueChanged and relabels the output channels.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Listens to its own output-channel combo through BeanValueChangeListener, while proxy-driven
 * changes arrive through the inner DolbyDecoderAdapter; both paths write into widgets that only
 * exist after init.
 */
public class DolbyDecoderPanel extends JPanel implements BeanValueChangeListener {
	private static final Logger log = Logger.getLogger(DolbyDecoderPanel.class);
	/**
	 * Title of the combo bound to the aInputSelect parameter on the Control tab.
	 */
	private final static String TXT_DOLBY_CHANNEL = "AES Channel Select";
	/**
	 * Four rows of eight output labels. A row is picked by module index when the tabs are built,
	 * or through OU_CHANNEL_MAPPING when output channels are configurable; module 0 gives CH17 to
	 * CH24.
	 */
	private final static String[][] CH_NAMES_1_1 = {
		{"CH17","CH18","CH19","CH20","CH21","CH22","CH23","CH24"},
		{"CH25","CH26","CH27","CH28","CH29","CH30","CH31","CH32"},
		{"CH1","CH2","CH3","CH4","CH5","CH6","CH7","CH8"},
		{"CH9","CH10","CH11","CH12","CH13","CH14","CH15","CH16"}
	};
	/**
	 * Aux-output labels with two per row, parallel to CH_NAMES_1_1: each row holds the first two
	 * names of the matching eight-channel row.
	 */
	private final static String[][] CH_NAMES_2_1 = {			
		{"CH17","CH18"},
		{"CH25","CH26"},		
		{"CH1","CH2"},
		{"CH9","CH10"}		
	};
	/**
	 * Maps a dOutChannel value to a row of the name tables: 0 gives row 2 (CH1 to CH8), 1 gives
	 * row 3, 2 gives row 0 and 3 gives row 1. Only values 0 to 3 index this array.
	 */
	final static int[] OU_CHANNEL_MAPPING = {2,3,0,1}; 
	/**
	 * Shown in both aux outputs when aux mode is off or the program config is 37.
	 */
	private final static String[] OFF_OFF = {"OFF","OFF"};
	private final static String[] L_R = {"L","R"};
	/**
	 * Tab order is relied on by processDolbyActivationTabs: 0 Control, 1 Dolby E, 2 Dolby Digital,
	 * 3 PCM.
	 */
	JTabbedPane paneDolby;
	MTGenericPanelInterface owner;
	private JLabel lblDolbyVersion;
	private JLabel lblDolbyVersionSupported;
	private MainOutput outputDolbyE;
	private MainOutput outputDolbyE2;
	private MainOutput outputAux_DE;
	private MainOutput outputAux_DD;
	private MainOutput outputDolbyPCM;
	private JTabbedPane panePrograms;
	/**
	 * Index into LEX.DOLBY_PROGRAM_ASSIGNMENTS, LEX.VALID_PROGRAMS and the aux tables; it only
	 * takes values below DOLBY_PROGRAM_ASSIGNMENTS.length.
	 */
	private int program;
	private int auxMode;
	private int auxProgram;
	private int downMixMode;
	/**
	 * Number of leading "Prg" tabs to enable, taken from LEX.VALID_PROGRAMS for the current
	 * program.
	 */
	private int progMax;
	/**
	 * Index into XVP1801_0073Interface.MODULES for the parameter prefix, and into the name tables
	 * for the default labels, so it is expected to be 0 to 3 there.
	 */
	private int module;
	private int bitStreamF;
	private boolean outChannelsConfigurable;
	/**
	 * The constructor always overwrites this default. When false, the aux widgets are never built
	 * and every aux update returns early.
	 */
	private boolean auxillaryStatusEnabled = true;
	
	/**
	 * Registers the six processors before reading any values and builds no widgets. Any exception
	 * is logged and swallowed, so a failure leaves the remaining fields at their defaults.
	 */
	public DolbyDecoderPanel(MTGenericPanelInterface ownerPanel,
			int moduleIdx,boolean outChannelsConfigurable,boolean auxillaryStatusEnabled){
		super();
		try{									
			this.owner = ownerPanel;
			this.module = moduleIdx;
			this.outChannelsConfigurable = outChannelsConfigurable;
			this.auxillaryStatusEnabled =auxillaryStatusEnabled;
			this.setLayout(new MTGridLayout(1,1));
			
			DolbyDecoderAdapter deAdapter = new DolbyDecoderAdapter();
			// Each parameter is registered under both its key and its "_INFO" key, pointing at the
			// same processor, so value and info messages reach the one adapter.
			addPP(XVP1801_0073Interface.MODULES[module]+"dProgramConfig",XVP1801_0073Interface.MODULES[module]+"dProgramConfig"+"_INFO",deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module]+"dAuxChModeType",XVP1801_0073Interface.MODULES[module]+"dAuxChModeType"+"_INFO",deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module]+"dAuxChModeConfig",XVP1801_0073Interface.MODULES[module]+"dAuxChModeConfig"+"_INFO",deAdapter);			
			addPP(XVP1801_0073Interface.MODULES[module]+"dProgram",XVP1801_0073Interface.MODULES[module]+"dProgram"+"_INFO",deAdapter);			
			addPP(XVP1801_0073Interface.MODULES[module]+"aDolbyActiveProgPrefDnMix",XVP1801_0073Interface.MODULES[module]+"aDolbyActiveProgPrefDnMix"+"_INFO",deAdapter);
			addPP(XVP1801_0073Interface.MODULES[module]+"dBitStreamFormat",XVP1801_0073Interface.MODULES[module]+"dBitStreamFormat"+"_INFO",deAdapter);						
			// by default load the proxy data
			int tmp = getProxyParam(XVP1801_0073Interface.MODULES[module]+"dProgramConfig");
			if(tmp!=-1){
				// An out-of-range program config leaves program at 0, but the other four values
				// are still read.
				if (tmp < LEX.DOLBY_PROGRAM_ASSIGNMENTS.length)
					program = tmp;
				// These reads can each return -1 on their own, and that value is stored as is.
				auxMode = getProxyParam(XVP1801_0073Interface.MODULES[module]+"dAuxChModeType");
				downMixMode = getProxyParam(XVP1801_0073Interface.MODULES[module]+"dAuxChModeConfig");
				auxProgram = getProxyParam(XVP1801_0073Interface.MODULES[module]+"dProgram");
				bitStreamF = getProxyParam(XVP1801_0073Interface.MODULES[module]+"dBitStreamFormat");
			}				
		}		
		catch(Exception ex){
			log.error("DolbyDecoderPanel.cinit",ex);
		}
		
	}
	
	/**
	 * Output channels are fixed to the module's default names and the aux outputs are shown.
	 */
	public DolbyDecoderPanel(MTGenericPanelInterface ownerPanel,
			int moduleIdx){
		this(ownerPanel,moduleIdx,false,true);		
	}
	
	/**
	 * The label is created in setupDolbyTab1, so this works only after init.
	 */
	public void setModuleVersion(String moduleVersion){
		lblDolbyVersion.setText(moduleVersion);		
	}
	
	public void setMinSupportedModuleVersion(String moduleVersion){
		lblDolbyVersionSupported.setText("Minimum Ver. Required: "+moduleVersion);		
	}
	
	/**
	 * Puts the processor into the owner's cloned-bean map under both keys. The status labels use
	 * getBeans() instead.
	 */
	private void addPP(String key,String keyI,DolbyDecoderAdapter deAdapter) throws Exception{
		GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);
		pp.setParameterID(key);
		pp.setProxy(owner.getProxy());		
		owner.getBeansCloned().put(key, pp);
		owner.getBeansCloned().put(keyI, pp);		
	}
	
	/**
	 * Unwraps the parameter's value as an Integer. A missing owner, proxy or parameter, a null
	 * value or a non-Integer value all give -1, the last two through the caught exception, so a
	 * real value of -1 cannot be told apart.
	 */
	private int getProxyParam(String key){
		try{
			if(owner==null || owner.getProxy()==null) return -1;
			MTParameter p = (MTParameter) (owner.getProxy().getParameter(key));
			if(p==null) return -1;
			return ((Integer)p.getValue());
		}catch(Exception ex){
			log.error("getProxyParam",ex);
			return -1;
		}
	}
	
	/**
	 * Widgets must exist before the update calls, because those calls write into the output rows
	 * and enable tabs. updateProgramConfig already ends by running processAUXStatus and
	 * processDolbyActivationTabs, so those two run twice here.
	 */
	public void init() throws Exception{				
		buildDolbyDecoder();		
		updateProgramConfig();
		processAUXStatus();
		processDolbyActivationTabs();
	}
	
	/**
	 * Writes the program's channel assignment into all three eight-channel rows, then re-derives
	 * the enabled program tabs, the aux values and the format tabs from the cached fields.
	 */
	private void updateProgramConfig(){
		outputDolbyE.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
		outputDolbyE2.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
		outputDolbyPCM.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);		
		progMax = LEX.VALID_PROGRAMS[program];
		processProgMax();
		processAUXStatus();
		processDolbyActivationTabs();		
	}
	
	/**
	 * The tab creation order here fixes the indices used by processDolbyActivationTabs.
	 */
	private void buildDolbyDecoder() throws Exception{			
		paneDolby = new JTabbedPane();
		paneDolby.setFont(MTBeanConstants.fnt10);		
		this.add(paneDolby,new MTGridLayoutConstraint(0,0,1,1));		
		JPanel pnlDolbyIn = MTGenericPanel.createTab(paneDolby,"Control",18,8);		 
		JPanel pnlDolbyE = MTGenericPanel.createTab(paneDolby,"Dolby E",18,8);		
		JPanel pnlDolbyD = MTGenericPanel.createTab(paneDolby,"Dolby Digital",18,8);
		JPanel pnlPCM = MTGenericPanel.createTab(paneDolby,"PCM",18,8);		
		setupDolbyTab1(pnlDolbyIn);
		setupDolbyTab2(pnlDolbyE);
		setupDolbyTab3(pnlDolbyD);
		setupDolbyTabPCM(pnlPCM);						
	}
		
	/**
	 * Lays out the Control tab through owner.insertItem_2. cmb is reused for each combo, and only
	 * the output-selection combo is given this panel as its listener.
	 */
	protected void setupDolbyTab1(JPanel pnlDolbyIn) throws Exception{
		JPanel pnlDecoderStatus = MTGenericPanel.createGroupPane(pnlDolbyIn, "Decoder Status", 5, 1, 5, 0, 2, 8);
		MTLabelStatus lblStatus =  createLabelStatus(XVP1801_0073Interface.MODULES[module]+"dBitStreamFormat",XVP1801_0073Interface.MODULES[module]+"dBitStreamFormat"+"_INFO",2,3);				
		pnlDecoderStatus.add(lblStatus,new MTGridLayoutConstraint(1,0,4,1));		
		MTComboBox cmb = (MTComboBox) (owner.insertItem_2(pnlDolbyIn, 
				XVP1801_0073Interface.MODULES[module]+"dDetMode", 
				XVP1801_0073Interface.MODULES[module]+"dDetMode"+"_INFO", 
				0, 0,2, 4, 7)
		);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Bitstream Detection Mode");				
		JPanel pnlDecoderInSel = MTGenericPanel.createGroupPane(pnlDolbyIn, "Input Selection", 1, 2, 2, 0, 2, 4);
		cmb = (MTComboBox) (owner.insertItem_2(pnlDecoderInSel, 
				XVP1801_0073Interface.MODULES[module]+"aAESSel", 
				XVP1801_0073Interface.MODULES[module]+"aAESSel"+"_INFO", 
				0, 0,1, 2, 7)
		);
		cmb.setFramed(false);
		// The output-selection combo exists only when output channels are configurable. Its
		// changes come back through valueChanged into refreshOutChannels.
		if(outChannelsConfigurable){
			JPanel pnlDecoderOutSel = MTGenericPanel.createGroupPane(pnlDolbyIn, "Output Selection", 1, 2, 2, 4, 2, 4);
			cmb = (MTComboBox) (owner.insertItem_2(pnlDecoderOutSel, 
					XVP1801_0073Interface.MODULES[module]+"dOutChannel", 
					XVP1801_0073Interface.MODULES[module]+"dOutChannel"+"_INFO", 
					0, 0,1, 2, 7)
			);
			cmb.setFramed(false);
			cmb.setBeanValueChangeListener(this);
		}
		cmb = (MTComboBox) (owner.insertItem_2(pnlDolbyIn, 
				XVP1801_0073Interface.MODULES[module]+"dProLogicDecodeMode", 
				XVP1801_0073Interface.MODULES[module]+"dProLogicDecodeMode"+"_INFO", 
				9, 0,2, 7, 7)
		);
		cmb.setCellsForComponents(4, 5);
		cmb.setTitle("Dolby Digital and PCM");
		JPanel pnlDolbyDigital = MTGenericPanel.createGroupPane(pnlDolbyIn, "Dolby Digital", 3, 4, 11, 0, 7, 4);
		cmb = (MTComboBox) (owner.insertItem_2(pnlDolbyDigital, 
				XVP1801_0073Interface.MODULES[module]+"dStreamSelect", 
				XVP1801_0073Interface.MODULES[module]+"dStreamSelect"+"_INFO", 
				0, 0,1, 3, 7)
		);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle(LEX.GenericTitles[272]);
		cmb = (MTComboBox) (owner.insertItem_2(pnlDolbyDigital, 
				XVP1801_0073Interface.MODULES[module]+"aInputSelect", 
				XVP1801_0073Interface.MODULES[module]+"aInputSelect"+"_INFO", 
				1, 0,1, 3, 7)
		);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle(TXT_DOLBY_CHANNEL);		
		cmb = (MTComboBox) (owner.insertItem_2(pnlDolbyDigital, 
				XVP1801_0073Interface.MODULES[module]+"dListenMode", 
				XVP1801_0073Interface.MODULES[module]+"dListenMode"+"_INFO", 
				2, 0,1, 3, 7)
		);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle(LEX.GenericTitles[273]);			
		// Holds the module version and the minimum required version on two right-aligned rows,
		// filled later by the public setters.
		JPanel pnlLabels = new JPanel();
		pnlLabels.setLayout(new MTGridLayout(2,1));
		pnlDolbyIn.add(pnlLabels,new MTGridLayoutConstraint(0,4,1,4));
		lblDolbyVersion = new JLabel();
		lblDolbyVersion.setHorizontalAlignment(JLabel.RIGHT);
		pnlLabels.add(lblDolbyVersion,new MTGridLayoutConstraint(0,0,1,1));		
		lblDolbyVersion.setFont(MTBeanConstants.fnt10);	
		
		lblDolbyVersionSupported = new JLabel();
		lblDolbyVersionSupported.setHorizontalAlignment(JLabel.RIGHT);
		pnlLabels.add(lblDolbyVersionSupported,new MTGridLayoutConstraint(1,0,1,1));
		lblDolbyVersionSupported.setFont(MTBeanConstants.fnt10);		
	}
	
	/**
	 * Ignores source and type and rereads the output channel from the proxy.
	 */
	public void valueChanged(ValueGetSupported source, int type) {		
		refreshOutChannels();		
	}
	
	/**
	 * The value comes from the proxy parameter, not from the combo. For example, 1 maps to row 3
	 * and relabels the main rows CH9 to CH16 and the aux rows CH9 and CH10. A -1 result leaves the
	 * labels unchanged.
	 */
	private void refreshOutChannels(){
		if(outChannelsConfigurable){
			int outChannels = getProxyParam(XVP1801_0073Interface.MODULES[module]+"dOutChannel");
			if(outChannels!=-1){
				outputDolbyE.setNames(CH_NAMES_1_1[OU_CHANNEL_MAPPING[outChannels]]);
				outputDolbyE2.setNames(CH_NAMES_1_1[OU_CHANNEL_MAPPING[outChannels]]);
				outputDolbyPCM.setNames(CH_NAMES_1_1[OU_CHANNEL_MAPPING[outChannels]]);
				if(auxillaryStatusEnabled){
					outputAux_DE.setNames(CH_NAMES_2_1[OU_CHANNEL_MAPPING[outChannels]]);
					outputAux_DD.setNames(CH_NAMES_2_1[OU_CHANNEL_MAPPING[outChannels]]);
				}
			}			
		}		
	}
	
	
	/**
	 * Builds the Dolby E tab: common status labels at the top left, the channel-assignment rows
	 * below them, and the eight program tabs on the right.
	 */
	private void setupDolbyTab2(JPanel pnlDolbyE) throws Exception{
		JPanel pnlCommon = MTGenericPanel.createGroupPane(pnlDolbyE, "Dolby E Common Status", 2, 1, 0, 0, 3, 8);
		MTLabelStatus lblStatus =  createLabelStatus(XVP1801_0073Interface.MODULES[module]+"dProgramConfig",XVP1801_0073Interface.MODULES[module]+"dProgramConfig"+"_INFO");				
		pnlCommon.add(lblStatus,new MTGridLayoutConstraint(0,0,1,1));
		lblStatus =  createLabelStatus(XVP1801_0073Interface.MODULES[module]+"dProgramOutRate",XVP1801_0073Interface.MODULES[module]+"dProgramOutRate"+"_INFO");
		pnlCommon.add(lblStatus,new MTGridLayoutConstraint(1,0,1,1));
		
		JPanel pnlDecoder = MTGenericPanel.createGroupPane(pnlDolbyE, "Decoder to Proc Channel Assignment", 2, 8, 3, 0, 6, 8);
		JPanel pnlOutput = MTGenericPanel.createGroupPane(pnlDecoder, "Main Output", 1, 1, 0, 0, 1, 8);		
		 outputDolbyE = new MainOutput(8);
		 // Default labels come from the module index, for example module 2 gives CH1 to CH8, until
		 // refreshOutChannels relabels them.
		 outputDolbyE.setNames(CH_NAMES_1_1[module]);
		 pnlOutput.add(outputDolbyE,new MTGridLayoutConstraint(0,0,1,1));
		 if(auxillaryStatusEnabled){
			 JPanel pnlAux = MTGenericPanel.createGroupPane(pnlDecoder, "Aux Output", 1, 1, 1, 0, 1, 4);		
			 outputAux_DE = new MainOutput(2);
			 outputAux_DE.setNames(CH_NAMES_2_1[module]);
			 pnlAux.add(outputAux_DE,new MTGridLayoutConstraint(0,0,1,1));
		 }
		//	add Program tabs
		 panePrograms = new JTabbedPane();
		 panePrograms.setFont(MTBeanConstants.fnt10);
		 pnlDolbyE.add(panePrograms,new MTGridLayoutConstraint(9,0,8,8));
		 initTabs();
	}
	
	/**
	 * Always creates eight program tabs, all built the same way; processProgMax decides which of
	 * them are usable.
	 */
	private void initTabs() throws Exception{
		 for (int i = 0; i < 8; i++) {
			 JPanel pnlProg = MTGenericPanel.createTab(panePrograms,"Prg "+(i+1),26,64);
			 initTab(pnlProg,i);
		 }			
	}
	
	/**
	 * idx selects the per-program entries of the IC_StringKeys arrays. L and R are the label and
	 * value cell widths; coding mode gets wider cells and a taller span than the other labels.
	 */
	private void initTab(JPanel pnl,int idx) throws Exception{
		int L = 5;
		int R = 5;
		MTLabelStatus lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.BITSTREAM_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.BITSTREAM_KEYS_INFO[idx],L,R);		
		pnl.add(lblStatus,new MTGridLayoutConstraint(6,0,4,31));
		lblStatus =  createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.CODING_MODE_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.CODING_MODE_KEYS_INFO[idx],11,21);
		pnl.add(lblStatus,new MTGridLayoutConstraint(1,0,4,45));
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_DIAL_NORM_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(11,0,4,31));
		if(idx!=8){
			lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[idx],L,R);
			pnl.add(lblStatus,new MTGridLayoutConstraint(16,0,4,31));
		}
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(21,0,4,31));
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(6,33,4,31));
		lblStatus =  createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(11,33,4,31));
		lblStatus =  createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(16,33,4,31));
		lblStatus =  createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_DOWNMIX_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(21,33,4,31));
	}
	
	/**
	 * Same layout as a program tab, but uses entry 8 of the key arrays, adds the dDataRate_DE
	 * label and has no over-modulation entry.
	 */
	private void initTab_DD(JPanel pnl) throws Exception{
		int L = 5;
		int R = 5;
		int idx = 8;							
		MTLabelStatus lblStatus =  createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.CODING_MODE_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.CODING_MODE_KEYS_INFO[idx],11,21);
		pnl.add(lblStatus,new MTGridLayoutConstraint(1,0,4,45));
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+"dDataRate_DE",XVP1801_0073Interface.MODULES[module]+"dDataRate_DE"+"_INFO",L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(6,0,4,31));			
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.BITSTREAM_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.BITSTREAM_KEYS_INFO[idx],L,R);		
		pnl.add(lblStatus,new MTGridLayoutConstraint(11,0,4,31));		
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_DIAL_NORM_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(16,0,4,31));		
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(21,0,4,31));
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(6,33,4,31));
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(11,33,4,31));
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(16,33,4,31));
		lblStatus = createLabelStatus(XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_DOWNMIX_KEYS[idx],XVP1801_0073Interface.MODULES[module]+IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[idx],L,R);				
		pnl.add(lblStatus,new MTGridLayoutConstraint(21,33,4,31));
	}
	
	
	/**
	 * Builds the Dolby Digital tab. Its status group comes from initTab_DD, and its own assignment
	 * rows are set from the same program data as the Dolby E tab.
	 */
	private void setupDolbyTab3(JPanel pnlDolbyD) throws Exception{
		JPanel pnlStatus = MTGenericPanel.createGroupPane(pnlDolbyD, "Dolby Digital Status", 26, 64, 6, 0, 8, 8);
		initTab_DD(pnlStatus);
		JPanel pnlDecoder = MTGenericPanel.createGroupPane(pnlDolbyD, "Decoder to Proc Channel Assignment", 2, 8, 0, 0, 6, 8);
		JPanel pnlOutput = MTGenericPanel.createGroupPane(pnlDecoder, "Main Output", 1, 1, 0, 0, 1, 8);		
		 outputDolbyE2 = new MainOutput(8);
		 outputDolbyE2.setNames(CH_NAMES_1_1[module]);
		 pnlOutput.add(outputDolbyE2,new MTGridLayoutConstraint(0,0,1,1));
		 if(auxillaryStatusEnabled){
			 JPanel pnlAux = MTGenericPanel.createGroupPane(pnlDecoder, "Aux Output", 1, 1, 1, 0, 1, 4);		
			 outputAux_DD = new MainOutput(2);
			 outputAux_DD.setNames(CH_NAMES_2_1[module]);
			 pnlAux.add(outputAux_DD,new MTGridLayoutConstraint(0,0,1,1));
		 }
	}
	
	/**
	 * Builds the PCM tab, which has only the eight-channel main output and no aux row.
	 */
	private void setupDolbyTabPCM(JPanel pnlDolbyPCM) throws Exception{
		JPanel pnlDecoder = MTGenericPanel.createGroupPane(pnlDolbyPCM, "Decoder to Proc Channel Assignment", 1, 8, 0, 0, 4, 8);
		JPanel pnlOutput = MTGenericPanel.createGroupPane(pnlDecoder, "Main Output", 1, 1, 0, 0, 1, 8);		
		 outputDolbyPCM = new MainOutput(8);
		 outputDolbyPCM.setNames(CH_NAMES_1_1[module]);
		 pnlOutput.add(outputDolbyPCM,new MTGridLayoutConstraint(0,0,1,1));	
	}
	
	/**
	 * Uses one cell for the label and one for the value.
	 */
	private MTLabelStatus createLabelStatus(String paramID,String paramIDInfo) throws Exception{
		return createLabelStatus(paramID,paramIDInfo,1,1);
	}
	
	/**
	 * Registers the label under both IDs in the owner's bean map, connects it to the proxy and
	 * calls processAllData so it shows the current value at once instead of waiting for the next
	 * update.
	 */
	private MTLabelStatus createLabelStatus(String paramID,String paramIDInfo,int cellsForLabel,int cellsForValue) throws Exception{
		MTLabelStatus lblStatus = new MTLabelStatus(true,cellsForLabel,cellsForValue);
		lblStatus.setParamID(paramID);
		lblStatus.setParamIDInfo(paramIDInfo);
		owner.getBeans().put(paramID,lblStatus);
		owner.getBeans().put(paramIDInfo,lblStatus);
		lblStatus.setProxy(owner.getProxy());
		lblStatus.processAllData();
		
		return lblStatus;
	}
	
	/**
	 * Checks run in order: aux mode 0 and program 37 both show OFF, and aux mode 2 uses the static
	 * tables. Any other mode reads the preferred-downmix parameter: 0 uses the static tables, 1
	 * shows Lt/Rt and any other value shows Lo/Ro.
	 */
	private void processAUXStatus(){
		if(!auxillaryStatusEnabled) return;
		if (auxMode==0) {
			outputAux_DE.setVals(OFF_OFF);
			outputAux_DD.setVals(OFF_OFF);			
		}else if (program==37){
			outputAux_DE.setVals(OFF_OFF);
			outputAux_DD.setVals(OFF_OFF);
		}else if (auxMode==2){
			useAuxStaticData();
		}else{
			try{				
				// The preferred downmix is read from the proxy each time, because no cached field
				// holds it; exceptions here are only printed.
				MTParameter param = (MTParameter) (owner.getProxy().getParameter(
						XVP1801_0073Interface.MODULES[module]+"aDolbyActiveProgPrefDnMix"));
				int prefDownMix = (Integer) param.getValue();
				if (prefDownMix==0){
					useAuxStaticData();
				}else if (prefDownMix==1){
					String[] auxNames={"Lt","Rt"};
					outputAux_DE.setVals(auxNames);
					outputAux_DD.setVals(auxNames);
				}else {
					String[] auxNames={"Lo","Ro"};
					outputAux_DE.setVals(auxNames);
					outputAux_DD.setVals(auxNames);					
				}
			}catch(Exception eX){
				eX.printStackTrace();
			}
		}
	}
	
	/**
	 * Programs 0 to 23 look up a channel index in the Dolby E table by auxProgram, and an
	 * auxProgram beyond that row leaves the values unchanged. Higher programs use the Dolby
	 * Digital table at program minus 24, so program 30 uses entry 6. downMixMode picks the label
	 * table in both cases.
	 */
	private void useAuxStaticData(){
		if(program<=23){
			int[] auxProg = LEX.DOLBY_PROGRAM_AUX_DE[program]; 
			if(auxProgram<auxProg.length){
				int idxCh = auxProg[auxProgram]; 
				outputAux_DE.setVals(LEX.DOLBY_PROGRAM_AUX_DE_TYPES[downMixMode][idxCh]);				
				outputAux_DD.setVals(LEX.DOLBY_PROGRAM_AUX_DE_TYPES[downMixMode][idxCh]);
			}
		}else{
			int idxCh = LEX.DOLBY_PROGRAM_AUX_DD[program-24];
			outputAux_DE.setVals(LEX.DOLBY_PROGRAM_AUX_DD_TYPES[downMixMode][idxCh]);			
			outputAux_DD.setVals(LEX.DOLBY_PROGRAM_AUX_DD_TYPES[downMixMode][idxCh]);
		}					
	}
	
	/**
	 * For example, progMax 3 enables "Prg 1" to "Prg 3" and disables the other five. progMax is
	 * expected to be between 0 and 8 here.
	 */
	private void processProgMax(){
		for(int i=0;i<progMax;i++){
			panePrograms.setEnabledAt(i,true);
		}
		for(int i=progMax;i<8;i++)
			panePrograms.setEnabledAt(i,false);
	}
	
	/**
	 * Bitstream format 4 to 6 enables Dolby E, 3 or below enables Dolby Digital, and 7 enables
	 * PCM. A value of -1 also counts as Dolby Digital.
	 */
	private void processDolbyActivationTabs(){
		boolean deActive = ((bitStreamF>=4) && (bitStreamF<=6));
		boolean ddActive = (bitStreamF<=3);
		boolean pcmActive = (bitStreamF==7);
		// If any tab is about to be disabled while it is still enabled, the selection moves to
		// Control first, even when the user is on a tab that stays enabled.
		if( ( (!deActive) && (paneDolby.isEnabledAt(1))) ||
			( (!ddActive) && (paneDolby.isEnabledAt(2))) ||
			( (!pcmActive) && (paneDolby.isEnabledAt(3)))) 
			paneDolby.setSelectedIndex(0);
		paneDolby.setEnabledAt(1,deActive);
		paneDolby.setEnabledAt(2,ddActive);
		paneDolby.setEnabledAt(3,pcmActive);
	}

	/**
	 * With owner gone, getProxyParam returns -1, so later output-channel refreshes change nothing.
	 */
	public void cleanUp(){
		owner = null;
	}
	
	/**
	 * Receives the six registered parameters and matches keys by the module prefix, so each panel
	 * reacts only to its own module.
	 */
	class DolbyDecoderAdapter implements ProxyProcessorListener{
    	/**
    	 * Info messages are ignored; only values change the display.
    	 */
    	public void newInfo(String key, Object val) {
    	}
    	
    	public void newVal(String key, Object val) {
    		// An out-of-range config keeps the old program but still reruns the full update.
    		if(key.equals(XVP1801_0073Interface.MODULES[module]+"dProgramConfig")){
    			int tmp = (Integer) val;
    			if(tmp<LEX.DOLBY_PROGRAM_ASSIGNMENTS.length)
    				program = tmp;
    			updateProgramConfig();
    		}else if(key.equals(XVP1801_0073Interface.MODULES[module]+"dAuxChModeType")){
    			auxMode = (Integer) val;
    			processAUXStatus();
    		}else if(key.equals(XVP1801_0073Interface.MODULES[module]+"dAuxChModeConfig")){
    			downMixMode = (Integer) val;
    			processAUXStatus();
    		}else if(key.equals(XVP1801_0073Interface.MODULES[module]+"dProgram")){
    			auxProgram = (Integer) val;
    			processAUXStatus();
    		}else if(key.equals(XVP1801_0073Interface.MODULES[module]+"aDolbyActiveProgPrefDnMix")){
    			// No field is stored for this key, because processAUXStatus reads it from the
    			// proxy itself.
    			processAUXStatus();
    		}else if(key.equals(XVP1801_0073Interface.MODULES[module]+"dBitStreamFormat")){
    			// Only the format tabs depend on this value, so only they are recomputed.
    			bitStreamF = (Integer) val;
    			processDolbyActivationTabs();
    		}
    	}
    }		
	
	/**
	 * Shows one column per channel, with the name label in row 0 and a read-only value field in
	 * row 1.
	 */
	class MainOutput extends JPanel{
		/**
		 * These eight-slot arrays are replaced in the constructor by arrays sized to chNumber.
		 */
		JLabel[] lblNames = new JLabel[8];
		JTextField[] lblVals = new JTextField[8];		
		MainOutput(int chNumber){			
			this.setLayout(new MTGridLayout(2,chNumber));
			lblNames=new JLabel[chNumber];
			lblVals=new JTextField[chNumber];			
			for(int i=0;i<chNumber;i++){
				lblNames[i] = new JLabel();
				lblNames[i].setHorizontalAlignment(JLabel.CENTER);
				lblNames[i].setFont(MTBeanConstants.fnt10);
				lblVals[i] = new JTextField();
				lblVals[i].setEditable(false);
				lblVals[i].setHorizontalAlignment(JTextField.CENTER);
				lblVals[i].setFont(MTBeanConstants.fnt10);
				add(lblNames[i],new MTGridLayoutConstraint(0,i,1,1));
				add(lblVals[i],new MTGridLayoutConstraint(1,i,1,1));
			}			
		}		
		/**
		 * names must not be longer than the channel count. Shorter arrays relabel only the leading
		 * channels.
		 */
		void setNames(String[] names){
			for (int i = 0; i < names.length; i++) { 
				lblNames[i].setText(names[i]);
			}
		}
		/**
		 * A null array changes nothing, and a shorter array leaves the trailing fields as they
		 * were. vals must not be longer than the channel count.
		 */
		void setVals(String[] vals){
			if(vals!=null)
				for (int i = 0; i < vals.length; i++) { 
					lblVals[i].setText(vals[i]);
				}
		}
	}
	
}
