package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.collapse.CollapseToggleButton;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface,
	CustomizedTextProvider, CollapsablelayoutListener, ItemListener,
	GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener,
	ToggleSelectionListener, ActionListener
{

//	keys
	String enableKey1;
	String valueKey1;
	String durationKey1;
	String occKey1;
	String intervalKey1;

	String enableKey2;
	String valueKey2;
	String durationKey2;
	String occKey2;
	String intervalKey2;

	String chLockKey;

//	components
	
	MTToggleButton[] togglesA;

//	keys
	String enableKey;
	String valueKey;
	String durationKey;
	String occKey;
	String intervalKey;
	
//	components
	MTToggleButton[] togglesV;

	String enableKey_E;
	String durationKey_E;
	String occKey_E;
	String intervalKey_E;
	
//	components
	MTToggleButton[] toggles_E;
	
	//CC
	String enableKeyCC;

	RangeProxyProcessor proxyProcessor_V1;
	RangeProxyProcessor proxyProcessor_V2;

	RangeProxyProcessor proxyProcessor_V;
	RangeProxyProcessor proxyProcessor_D1;
	RangeProxyProcessor proxyProcessor_D2;
	RangeProxyProcessor proxyProcessor_D;
	RangeProxyProcessor proxyProcessor_D_E;
	RangeProxyProcessor proxyProcessor_O1;
	RangeProxyProcessor proxyProcessor_O2;
	RangeProxyProcessor proxyProcessor_O_E;
	RangeProxyProcessor proxyProcessor_O;
	RangeProxyProcessor proxyProcessor_I1;
	RangeProxyProcessor proxyProcessor_I2;
	RangeProxyProcessor proxyProcessor_I;
	RangeProxyProcessor proxyProcessor_I_E;
	ChoiceProxyProcessor chProxyProcessorLock;
	ChoiceProxyProcessor ch1ModeProxyProcessor;
	ChoiceProxyProcessor ch2ModeProxyProcessor;
	
	ChoiceProxyProcessor modeProxyProcessor;
	ChoiceProxyProcessor modeProxyProcessor_E;

	private static String[] formats;
	private static String[] configParam_A;
	private static String[] configParam_V;

	/**
	 * Every key uses formats[0] as its prefix. For channel 1 the value key is formats[0] +
	 * configParam_A[0] + "_V". The adapters must exist before this runs, because each processor
	 * receives them when created.
	 */
	void setAudioParameters(){
		
		enableKey1 = formats[0] + configParam_A[0] + "_M"; //c1
		valueKey1 = formats[0] + configParam_A[0] + "_V"; //c1
		durationKey1 = formats[0] + configParam_A[0] + "_D"; //c1
		occKey1 = formats[0] + configParam_A[0] + "_O"; //c1
		intervalKey1 = formats[0] + configParam_A[0] + "_I"; //c1

		enableKey2 = formats[0] + configParam_A[1] + "_M"; //c2
		valueKey2 = formats[0] + configParam_A[1] + "_V"; //c2
		durationKey2 = formats[0] + configParam_A[1] + "_D"; //c2
		occKey2 = formats[0] + configParam_A[1] + "_O"; //c2
		intervalKey2 = formats[0] + configParam_A[1] + "_I"; //c2

		// The channel lock key is fixed and not format-prefixed, unlike the per-channel keys.
		chLockKey = "aChanLock";
		
		proxyProcessor_V1 = new RangeProxyProcessor(valueKey1, rangeAdapter);
		components.add(proxyProcessor_V1);
		proxyProcessor_D1 = new RangeProxyProcessor(durationKey1, rangeAdapter);
		components.add(proxyProcessor_D1);
		proxyProcessor_O1 = new RangeProxyProcessor(occKey1, rangeAdapter);
		components.add(proxyProcessor_O1);
		proxyProcessor_I1 = new RangeProxyProcessor(intervalKey1, rangeAdapter);
		components.add(proxyProcessor_I1);

		proxyProcessor_V2 = new RangeProxyProcessor(valueKey2, rangeAdapter);
		components.add(proxyProcessor_V2);
		proxyProcessor_D2 = new RangeProxyProcessor(durationKey2, rangeAdapter);
		components.add(proxyProcessor_D2);
		proxyProcessor_O2 = new RangeProxyProcessor(occKey2, rangeAdapter);
		components.add(proxyProcessor_O2);
		proxyProcessor_I2 = new RangeProxyProcessor(intervalKey2, rangeAdapter);
		components.add(proxyProcessor_I2);

		chProxyProcessorLock = new ChoiceProxyProcessor(chLockKey, adapter);
		components.add(chProxyProcessorLock);

		ch1ModeProxyProcessor = new ChoiceProxyProcessor(enableKey1, adapter);
		components.add(ch1ModeProxyProcessor);
		ch2ModeProxyProcessor = new ChoiceProxyProcessor(enableKey2, adapter);
		components.add(ch2ModeProxyProcessor);


	}
	
	void setVideoParameters(){
		enableKey = formats[0] + configParam_V[0] + "_M";
		valueKey = formats[0] + configParam_V[0] + "_V";
		durationKey = formats[0] + configParam_V[0] + "_D";
		occKey = formats[0] + configParam_V[0] + "_O";
		intervalKey = formats[0] + configParam_V[0] + "_I";

		proxyProcessor_V = new RangeProxyProcessor(valueKey, rangeAdapter);
		components.add(proxyProcessor_V);
		proxyProcessor_D = new RangeProxyProcessor(durationKey, rangeAdapter);
		components.add(proxyProcessor_D);
		proxyProcessor_O = new RangeProxyProcessor(occKey, rangeAdapter);
		components.add(proxyProcessor_O);
		proxyProcessor_I = new RangeProxyProcessor(intervalKey, rangeAdapter);
		components.add(proxyProcessor_I);
		
		modeProxyProcessor = new ChoiceProxyProcessor(enableKey, adapter);
		components.add(modeProxyProcessor);

	}
	
	/**
	 * Needs configParam_V to hold at least 10 entries. EDH keys use index 9, while video keys use
	 * index 0. No value key or value processor is built for EDH.
	 */
	void setEdhParameters(){

		enableKey_E = formats[0] + configParam_V[9] + "_M"; //EDH
		durationKey_E = formats[0] + configParam_V[9] + "_D"; //EDH
		occKey_E = formats[0] + configParam_V[9] + "_O"; //EDH
		intervalKey_E = formats[0] + configParam_V[9] + "_I"; //EDH

		proxyProcessor_D_E = new RangeProxyProcessor(durationKey_E, rangeAdapter);
		components.add(proxyProcessor_D_E);

		proxyProcessor_O_E = new RangeProxyProcessor(occKey_E, rangeAdapter);
		components.add(proxyProcessor_O_E);

		proxyProcessor_I_E = new RangeProxyProcessor(intervalKey_E, rangeAdapter);
		components.add(proxyProcessor_I_E);
		modeProxyProcessor_E = new ChoiceProxyProcessor(enableKey_E, adapter);
		components.add(modeProxyProcessor_E);

	}
	
	/**
	 * Only the key is stored here. Unlike the other setters, no processor is added to components.
	 */
	void setCCParameters(){
		enableKeyCC = formats[0] + "vCCExtract";
	}

	/**
	 * These status keys are fixed names without a format prefix, so they are shared by both
	 * formats.
	 */
	void setOtherParameters(){
//		avStatusIn
		StatusProxyProcessor stInStatus = new StatusProxyProcessor("avStatusIn", adapter);
		components.add(stInStatus);

//		lastGoodFormat
		StatusProxyProcessor stlastGoodFormat = new StatusProxyProcessor("lastGoodFormat", adapter);
		components.add(stlastGoodFormat);

//		dAlarmErrStatus
		StatusProxyProcessor stProxyProcessor = new StatusProxyProcessor("dAlarmErrStatus", adapter);
		components.add(stProxyProcessor);
	}


	/**
	 * currents is indexed [format][category], with format 0 under "525", format 1 under "625", and
	 * categories 0 Carrier, 1 Video, 2 Audio. nodeSelected depends on this layout.
	 */
	void createTree(){
		tree = new GenericTree("Profiles",
			new String[] {"barGreen.png", "barGray.png", "barRed.png"},
			new String[] {"barGreen.png", "barGray.png", "barRed.png"}, this, this);

		current = tree.addDirectory("Current", tree.getRoot());
		currents = new GenericTreeNode[2][3];
		GenericTreeNode[] roots = new GenericTreeNode[2];

		roots[0] = tree.addDirectory("525", current);
		roots[1] = tree.addDirectory("625", current);

		currents[0][0] = tree.addNode("Carrier", 1, 1, roots[0]);
		currents[0][1] = tree.addNode("Video", 1, 1, roots[0]);
		currents[0][2] = tree.addNode("Audio", 1, 1, roots[0]);

		currents[1][0] = tree.addNode("Carrier", 1, 1, roots[1]);
		currents[1][1] = tree.addNode("Video",  1, 1, roots[1]);
		currents[1][2] = tree.addNode("Audio", 1, 1, roots[1]);

		// The order of these labels fixes the index sent to dsave_USER.
		menuCurrent = new String[]{"Save In User1", "Save In User2", "Save In User3", "Save In User4", "Save In User5"};
    	current.addPopupMenuItems(menuCurrent, this);

    	String[] loadString = new String[]{"Load In Current"};

    	nodeStudio = tree.addDirectory("Studio", tree.getRoot());
    	nodeStudio.addPopupMenuItems(loadString, this);

    	nodeUser1 = tree.addDirectory("User1", tree.getRoot());
    	nodeUser1.addPopupMenuItems(loadString, this);

    	nodeUser2 = tree.addDirectory("User2", tree.getRoot());
    	nodeUser2.addPopupMenuItems(loadString, this);

    	nodeUser3 = tree.addDirectory("User3", tree.getRoot());
    	nodeUser3.addPopupMenuItems(loadString, this);

    	nodeUser4 = tree.addDirectory("User4", tree.getRoot());
    	nodeUser4.addPopupMenuItems(loadString, this);

    	nodeUser5 = tree.addDirectory("User5", tree.getRoot());
    	nodeUser5.addPopupMenuItems(loadString, this);

    	nodeFactory = tree.addDirectory("Factory", tree.getRoot());
    	nodeFactory.addPopupMenuItems(loadString, this);
	}

	/**
	 * Each directory node is cleaned up before the tree itself. tree is then set to null, so this
	 * must not run before createTree or run twice.
	 */
	private void destroyTree(){
		current.cleanUp();
		nodeStudio.cleanUp();
    	nodeUser1.cleanUp();
    	nodeUser2.cleanUp();
    	nodeUser3.cleanUp();
    	nodeUser4.cleanUp();
    	nodeUser5.cleanUp();
    	nodeFactory.cleanUp();
		tree.cleanUp();
    	tree = null;
	}

	/**
	 * Saving from "Current" sends the matched menu index (0 to 4 for User1 to User5). Loading from
	 * any other directory sends 1 to that directory's load parameter.
	 */
	public void ppMenuSelected(GenericTreeNode node, String label) {
		try{
			int x = -1;
			if (node == current){
				// Every entry is compared, so the last entry that is a prefix of the label wins.
				// If none match, nothing is sent.
				for (int i = 0; i < menuCurrent.length; i++)
					if (label.startsWith(menuCurrent[i]))
						x = i;
				if (x == -1)
					return;//error
		    	setParameter("dsave_USER", "SET", new Integer(x));
			}else if (node == nodeStudio){
				setParameter("dloadStudio", "SET", new Integer(1));
			}else if (node == nodeUser1){
				setParameter("dload_USER1", "SET", new Integer(1));
			}else if (node == nodeUser2){
				setParameter("dload_USER2", "SET", new Integer(1));
			}else if (node == nodeUser3){
				setParameter("dload_USER3", "SET", new Integer(1));
			}else if (node == nodeUser4){
				setParameter("dload_USER4", "SET", new Integer(1));
			}else if (node == nodeUser5){
				setParameter("dload_USER5", "SET", new Integer(1));
			}else if (node == nodeFactory){
				setParameter("dLoadFactory", "SET", new Integer(1));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	String[] menuCurrent;
	GenericTreeNode nodeStudio, nodeUser1, nodeUser2, nodeUser3, nodeUser4, nodeUser5, nodeFactory;
	public void nodeSelected(GenericTreeNode node) {
		// Maps the clicked node to [format, category] by its place in currents. Any other node,
		// including directories, returns without changing the selection.
		if (node == currents[0][0]){
			nowSelected[0] = 0;
			nowSelected[1] = 0;
		}else if (node == currents[0][1]){
			nowSelected[0] = 0;
			nowSelected[1] = 1;
		}else if (node == currents[0][2]){
			nowSelected[0] = 0;
			nowSelected[1] = 2;
		}else if (node == currents[1][0]){
			nowSelected[0] = 1;
			nowSelected[1] = 0;
		}else if (node == currents[1][1]){
			nowSelected[0] = 1;
			nowSelected[1] = 1;
		} else if (node == currents[1][2]){
			nowSelected[0] = 1;
			nowSelected[1] = 2;
		}else
			return;
		
		if (nowSelected[1] == 0){
			cl_Left.show(pnlToggles, EDH);
			// Index 1 is set before index 0, so index 0 is always the last toggle set. The same
			// order is used for every category.
			toggles_E[1].setSelected(true);
			toggles_E[0].setSelected(true);
		}else if (nowSelected[1] == 1){
			cl_Left.show(pnlToggles, VIDEO);
			togglesV[1].setSelected(true);
			togglesV[0].setSelected(true);
		}else if (nowSelected[1] == 2){
			cl_Left.show(pnlToggles, AUDIO);
			togglesA[1].setSelected(true);
			togglesA[0].setSelected(true);
		}
		
		
		// The VBI beans are rebound and every toggle status refreshed only when the format branch
		// changes. Moving between categories within one format skips this work. The loop is
		// bounded by togglesA.length for all categories.
		if (lastSelected[0] != nowSelected[0]){
			updateVBIbeans(nowSelected[0]);		
			for (int i=0; i<togglesA.length; i++)
				setToogltStatus(i);
		}
		// lastSelected is updated before the early return below, so a selection made from the
		// status tree still counts for the next format-change check.
		lastSelected[0] = nowSelected[0];
		lastSelected[1] = nowSelected[1];
		// When the status tree started this selection, it is not expanded again and the toggle
		// status is not reactivated.
		if (treeStatusMouseClickFired){
			return;
		}
		if (nowSelected[1] == 0)
			treeStatus.expandNode(tGSP);
		else if (nowSelected[1] == 1)
			treeStatus.expandNode(vGSP);
		else if (nowSelected[1] == 2)
			treeStatus.expandNode(aGSP);
		activateTogglesStatus();
	}

	CollapsablePanel cp;
	CollapseToggleButton btnPlayer;
	CollapseToggleButton btnParams;
	GenericTree tree;
	GenericTreeNode[][] currents;
	GenericTreeNode current;
	JPanel pnlParam;
	JPanel pnlToggles;

	Range_Adapter rangeAdapter;
	Status_Choice_Adapter adapter;
	MTComboBox cmbValue;
	/**
	 * Two-entry arrays holding [format, category] of the current and previous tree selection.
	 */
	int[] lastSelected, nowSelected;
	static String VIDEO = "Video";
	static String AUDIO = "Audio";
	static String EDH = "EDH";
	static int PANEL_VIDEO = 1;

	int 		selectedPanel;
	CardLayout 	cl_Left; 
	CardLayout 	cl_Right;

	JComboBox helpParams;
	TreeStatus treeStatus;
	StatusNode tGSP, vGSP, aGSP;
	private boolean treeStatusMouseClickFired;

	int lastGoodFormat = -1;

	JComboBox cmbAudioScales;
	JComboBox cmbAS_Zone1, cmbAS_Zone2;

	JComboBox cmbOvld1, cmbOvld2;

	int scaleIdx;
	boolean localChange, localOvldChange, comboLocalChange;

	
	/**
	 * allDataInProgress stays true through the base handler and processLatch. It is cleared before
	 * the tree selection, so that selection runs as a normal one.
	 */
	protected void notifyAllDataArrived() {
		allDataInProgress = true;
		super.notifyAllDataArrived();
		cmbValue.setProxy(proxy);
		
		cl_Right.show(pnlParam, VIDEO);
		selectedPanel = PANEL_VIDEO;

		processLatch();
		allDataInProgress = false;
		selectowTree();
		treeStatus.needRepaint();
		checkCCDependents();
		
	}
	
	/**
	 * A lastGoodFormat of -1 (the initial value) is handled like 0. Any other value selects the
	 * second row path instead.
	 */
	private void selectowTree(){

		if (lastGoodFormat == -1 || lastGoodFormat == 0)
			tree.selectRow(new int[]{0, 1, 2}, 4);
		else 
			tree.selectRow(new int[]{0, 1, 3}, 5);
	}

	boolean allDataInProgress;

	/**
	 * localOvldChange and localChange make the overload and zone combos ignore events raised while
	 * those flags are set.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getSource() == cmbOvld1){
			if (!localOvldChange) updateOverload(0);
		} else if (itemEvent.getSource() == cmbOvld2){
			if (!localOvldChange) updateOverload(1);
		} else if (itemEvent.getSource() == cmbAS_Zone1){ //Leview Color Zone 1
			if (!localChange) updateZone(0);
		} else if (itemEvent.getSource() == cmbAS_Zone2){ //Leview Color Zone 2
			if (!localChange) updateZone(1);
		} else if (itemEvent.getSource() == cmbAudioScales){ //Audio scales
			// scaleIdx is stored before the zone combos, color buttons and overload combos are
			// refilled and the scale is sent.
			scaleIdx = cmbAudioScales.getSelectedIndex();
			fillZonesCombos();
			fillColorButtons();
			fillOverloadCombos();
			updateAudioScale();
		}else if (itemEvent.getSource() == helpParams){
			if (comboLocalChange) 
				return;
		}else if (itemEvent.getSource() == btnPlayer){
			// A selected button expands its section (collapse false). An unselected one collapses
			// it. The player uses section 2.
			if (btnPlayer.isSelected()) 
				cp.collapse(2, false);
			else
				cp.collapse(2, true);
		}else if (itemEvent.getSource() == btnParams){
			// The parameter section is index 4.
			if (btnParams.isSelected()) 
				cp.collapse(4, false);
			else
				cp.collapse(4, true);
		}else if (itemEvent.getSource() == chkDIplayCC)
			thPlayer.setDisplayCC(chkDIplayCC.isSelected() ? 1 : 0);
		else if (itemEvent.getSource() == chkDIplayXDS)
			thPlayer.setDisplayXDS(chkDIplayXDS.isSelected());
		
	}

	public int[] getDisabledPPMenu(GenericTreeNode source) {
		return null;
	}

	void setEnabled_WSS(boolean b){
		wssExtract.setBeanEnabled(b);
		wssDetect.setBeanEnabled(b);
	}
	
	/**
	 * WSS beans are enabled only for format 1. Each VBI bean is registered under its
	 * format-prefixed key and that key plus "_INFO", its parameter IDs are set to match, and then
	 * it reloads all data and applies the current key.
	 */
	void updateVBIbeans(int format){
		setEnabled_WSS(format == 1 ? true : false);
		try{
			String vitcDet = formats[format] + "vVITCPres_M";
			beans.put(vitcDet, vitcDetect);
			beans.put(vitcDet + "_INFO", vitcDetect); 
		
			String vitcLineS = formats[format] + "vVITCLine";
			beans.put(vitcLineS, vitcLine);
			beans.put(vitcLineS + "_INFO", vitcLine); 
		
			String vitcEx = formats[format] + "vVITCExtract";
			beans.put(vitcEx, vitcExtract);
			beans.put(vitcEx + "_INFO", vitcExtract); 

			String vliDet = formats[format] + "vVLIPres_M";
			beans.put(vliDet, vliDetect);
			beans.put(vliDet + "_INFO", vliDetect); 
			
			String vliExt = formats[format] + "vVLIExtract";
			beans.put(vliExt, vliExtract);
			beans.put(vliExt + "_INFO", vliExtract); 
			
			
			vitcDetect.setParamID(vitcDet);
			vitcDetect.setParamIDInfo(vitcDet + "_INFO");

			vitcLine.setParamID(vitcLineS);
			vitcLine.setParamIDInfo(vitcLineS + "_INFO");
			
			vitcExtract.setParamID(vitcEx);
			vitcExtract.setParamIDInfo(vitcEx + "_INFO");
			

			vliDetect.setParamID(vliDet);
			vliDetect.setParamIDInfo(vliDet + "_INFO");
			
			vliExtract.setParamID(vliExt);
			vliExtract.setParamIDInfo(vliExt + "_INFO");

			vitcDetect.processAllData();
			vitcLine.processAllData();
			vitcExtract.processAllData();

			vliDetect.processAllData();
			vliExtract.processAllData();
		
			vitcDetect.processUpdate(vitcDet);
			vitcLine.processUpdate(vitcLineS);
			vitcExtract.processUpdate(vitcEx);

			vliDetect.processUpdate(vliDet);
			vliExtract.processUpdate(vliExt);

		}catch(Exception e){
		}
	}
	
	MTCheckBox vitcDetect, vitcExtract, wssDetect, wssExtract, vliExtract, vliDetect;
	MTComboBox vitcLine;

	ThumbnailPlayer thPlayer;
	JCheckBox chkDIplayCC;
	JCheckBox chkDIplayXDS;

}
