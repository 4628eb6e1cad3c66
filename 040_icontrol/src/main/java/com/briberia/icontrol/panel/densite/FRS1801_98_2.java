/*
 * Adds a Namedropper tab to the FRS1801_98 configuration panel, with one sub-tab for each of two
 * namedroppers and two preset editors for Show IDs and Logo IDs. Incoming parameter values reach
 * processSpecificPPKeys, which routes the preset maps (Vectors of ParameterMap) into the preset
 * combo boxes and the manual-insert values into toggle buttons. Edits go back out through
 * setParameter with "SET". The showIDs/logoIDs vectors and their saved combo indices are shared
 * between the receive path and the save path, and the tglUpdateAction flags keep programmatic
 * toggle changes from being sent back out. initComponents has to build the widgets before any
 * process method or removeConfigPanel touches them.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.NumberedComboBoxList;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterMap;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Handles TextField2 callbacks through selectText. The NumberedComboBoxList callback
 * comboBoxSelectedTextChanged is left empty, so combo edits only take effect when a Save runs.
 */
public class FRS1801_98_2 extends FRS1801_98 implements NumberedComboBoxList.Listener, TextField2.Listener
{
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(FRS1801_98_2.class);
		
	/**
	 * Passed to insertTab as the tab's position argument for the Namedropper tab.
	 */
	static private final int LINE_NAME_DROPPER = 3;
	private NumberedComboBoxList  cmboShowID;
	private ItemListenerImpl itemStateListener;
	/**
	 * Holds one toggle per namedropper. Index 0 and 1 pair with NAMEDROP_MAN_INSERT[0] and
	 * NAMEDROP_MAN_INSERT[1] throughout the listener and the receive path.
	 */
	private JToggleButton[] tblNDManInsert;
	/**
	 * Set to true only while this code itself changes a toggle's selection, so itemStateChanged
	 * ignores that event instead of sending a SET.
	 */
	private boolean[] tglUpdateAction;
	/**
	 * Index of the last saved Show ID preset. processShowIDMap reselects it, so the combo stays on
	 * the same entry when the saved map comes back.
	 */
	private int showIdComboIdx=0;
	/**
	 * Holds the ParameterMap list received under "dShowIDMAP". A position in the vector equals a
	 * position in cmboShowID and the index stored in a SHOW_ID parameter.
	 */
	private Vector showIDs;
	private TextField2 txtShowIDValue;
	private JButton btnShowIDSave;
	private ActionListenerImpl actionListenerImpl;
	private NumberedComboBoxList cmboLogoID;
	private Vector logoIDs;
	private TextField2 txtTop;
	private TextField2 txtBottom;
	private TextField2 txtLeft;
	private TextField2 txtRight;
	private JButton btnlogoIDSave;
	/**
	 * Works like showIdComboIdx, but for the Logo ID presets in logoIDs.
	 */
	private int logoIdComboIdx;

	/**
	 * Calls the base class first, then sets both update guards to false before the Namedropper
	 * widgets that use them are created.
	 */
	protected void initComponents()
	{
		super.initComponents();
		tglUpdateAction = new boolean [] {false, false};
		logoIdComboIdx = 0;

		initNameDropperTab();
	}
	
	/**
	 * Builds the Namedropper tab. Any exception is logged and ends construction at the failing
	 * step, which is why removeConfigPanel null-checks each widget.
	 */
	private void initNameDropperTab() {
		
		 try {

			 JPanel pnl = insertTab(LINE_NAME_DROPPER,"Namedropper",1,1);
			
			 // Both listeners are created before the loop because every toggle, combo and Save
			 // button registers with these shared instances.
			 itemStateListener = new ItemListenerImpl();
			actionListenerImpl = new ActionListenerImpl();
			
			 final JTabbedPane tabbedPaneND = new JTabbedPane();
			 tabbedPaneND.setFont(MTBeanConstants.fnt10);
			 pnl.add(tabbedPaneND	,new MTGridLayoutConstraint(0,0,1,1));

			int i;
			MTComboBox   cmbo;
						
			tblNDManInsert=new JToggleButton[2];
			
			// Pass i builds sub-tab "Namedropper i+1" from the i-th key of each per-unit key
			// array.
			for(i=0;i<2;i++){
				JPanel pnlNameDropper = createTab(tabbedPaneND,"Namedropper "+(i+1),13,10);

				// System Config
				cmbo = (MTComboBox) insertItem (pnlNameDropper,NAMEDROP_MODE[i], NAMEDROP_MODE_INFO[i], 0, 0, 1,4,7);
				cmbo.setFramed(false);

				insertItem (pnlNameDropper,NAMEDROP_GPI[i], NAMEDROP_GPI_INFO[i], 0, 6, 1,4, 0);
				
				// Uses the same literal key on both sub-tabs, unlike the items around it, which
				// are indexed by i.
				insertItem (pnlNameDropper,"dNameDropInsertion", "dNameDropInsertion_INFO", 1, 6, 1,4, 0);

				cmbo = (MTComboBox) insertItem (pnlNameDropper,NAMEDROP_EVENT_TYPE[i], NAMEDROP_EVENT_TYPE_INFO[i], 1, 0, 1,5,7);
				cmbo.setFramed(false);
				cmbo.setCellsForComponents(2,3);

				tblNDManInsert[i] = new JToggleButton("Manual Insert");
				tblNDManInsert[i].setFont(MTBeanConstants.fnt10);
				pnlNameDropper.add(tblNDManInsert[i],new MTGridLayoutConstraint(2,6,1,4));
				// A click goes to ItemListenerImpl, which sends NAMEDROP_MAN_INSERT[i] rather than
				// keeping the new toggle state.
				tblNDManInsert[i].addItemListener(itemStateListener);

				// Today Show
				JPanel pnl2 = createGroupPane(pnlNameDropper,"Today Show",15,10,3,0,3,10);
				
				cmbo = (MTComboBox) insertItem (pnl2,NAMEDROP_TIME[i], NAMEDROP_TIME_INFO[i], 1, 0, 7,4,7);
				cmbo.setFramed(false);

				cmbo = (MTComboBox) insertItem (pnl2,NAMEDROP_CRAWL[i], NAMEDROP_CRAWL_INFO[i], 1, 6, 7,4,7);
				cmbo.setFramed(false);

				cmbo = (MTComboBox) insertItem (pnl2,NAMEDROP_ANIMATION[i], NAMEDROP_ANIMATION_INFO[i], 8, 0, 7,4,7);
				cmbo.setFramed(false);

				// System Logo Provisionning
				pnl2 = createGroupPane(pnlNameDropper,"System Logo",60,10,6,0,6,10);

				cmbo = (MTComboBox) insertItem (pnl2,LOGO_ID[i], LOGO_ID_INFO[i], 0, 0, 12,8,7);
				cmbo.setFramed(false);
				cmbo.setCellsForComponents(8,25);

				cmbo = (MTComboBox) insertItem (pnl2,NAMEDROP_SYSLOGO_EFFECT_TYPE[i], NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO[i], 15, 0, 12,4,7);
				cmbo.setFramed(false);

				insertItem (pnl2,NAMEDROP_SYSLOGO_EFFECT_DURATION[i], NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO[i], 12, 4, 20,6,5);

				cmbo = (MTComboBox) insertItem (pnl2,NAMEDROP_SYSLOGO_PRIME[i], NAMEDROP_SYSLOGO_PRIME_INFO[i], 31, 0, 12,5,7);
				cmbo.setFramed(false);
				cmbo.setCellsForComponents(2,3);

				// The SHOW_ID[i] value is a preset index. saveShowID compares it with the Show ID
				// combo index to decide whether to re-send it.
				cmbo = (MTComboBox) insertItem (pnl2,SHOW_ID[i], SHOW_ID_INFO[i], 44, 0, 12,8,7);
				cmbo.setFramed(false);
				cmbo.setCellsForComponents(8,25);

			}

			// The Show ID Presets tab pairs a preset-name combo with a four-hex-digit code field
			// and a Save button.
			JPanel pnlNameShowIDConfig = createTab(tabbedPaneND,"Show ID Presets",15,10);

			cmboShowID = new NumberedComboBoxList();

			JLabel lbl = new JLabel("Label");
			lbl.setFont(MTBeanConstants.fnt10);

			pnlNameShowIDConfig.add(lbl,new MTGridLayoutConstraint(1,0,1,2));
			pnlNameShowIDConfig.add(cmboShowID,new MTGridLayoutConstraint(1,2,1,8));

			cmboShowID.addItemListener(itemStateListener);
			cmboShowID.setFont(MTBeanConstants.fnt10);
			
			txtShowIDValue = new TextField2(false,0,1,null,null);
			
			// Registering this panel lets selectText run saveShowID for this field, in the same
			// way as the Save button.
			txtShowIDValue.setListener(this);
			lbl = new JLabel("Code");
			lbl.setFont(MTBeanConstants.fnt10);
			
			pnlNameShowIDConfig.add(lbl,new MTGridLayoutConstraint(2,0,1,2));
			pnlNameShowIDConfig.add(txtShowIDValue,new MTGridLayoutConstraint(2,2,1,2));


			txtShowIDValue.setKeyTypeColor(Color.RED);
			txtShowIDValue.setTextFocusLostEnabled(false);

			btnShowIDSave = new JButton("Save");
			btnShowIDSave.setFont(MTBeanConstants.fnt10);
			pnlNameShowIDConfig.add(btnShowIDSave,new MTGridLayoutConstraint(4,4,1,2));
			btnShowIDSave.addActionListener(actionListenerImpl);

			JPanel pnllogoIDConfig = createTab(tabbedPaneND,"Logo ID Presets",15,10);

			buildLogoIDPresetPanel(pnllogoIDConfig);
			
		} 
		catch(Exception ex) {
			log.error("setupNameDropperPanel",ex);
		}	
		
	}

	/**
	 * Lays out the TOP, LEFT, RIGHT and BOTTOM fields in a cross around the group pane. saveLogoID
	 * reads all four fields together when either Save or the listener triggers it.
	 */
	private void buildLogoIDPresetPanel(JPanel pnl) {
		
		cmboLogoID = new NumberedComboBoxList();
		JLabel lbl = new JLabel("Label");
		lbl.setFont(MTBeanConstants.fnt10);

		pnl.add(lbl,new MTGridLayoutConstraint(1,0,1,2));
		pnl.add(cmboLogoID,new MTGridLayoutConstraint(1,2,1,8));

		cmboLogoID.addItemListener(itemStateListener);
		cmboLogoID.setFont(MTBeanConstants.fnt10);
		
		JPanel pnl2 = createGroupPane(pnl,"SD Logo Size & Position",6,10,3,0,5,10);

		lbl = new JLabel("TOP");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnl2.add(lbl,new MTGridLayoutConstraint(0,4,1,2));

		txtTop = new TextField2(false,0,1,null,null);
		txtTop.setListener(this);
		txtTop.setKeyTypeColor(Color.RED);
		txtTop.setTextFocusLostEnabled(false);
		pnl2.add(txtTop,new MTGridLayoutConstraint(1,4,1,2));

		lbl = new JLabel("LEFT");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		pnl2.add(lbl,new MTGridLayoutConstraint(2,0,1,2));

		txtLeft = new TextField2(false,0,1,null,null);
		txtLeft.setListener(this);
		txtLeft.setKeyTypeColor(Color.RED);
		txtLeft.setTextFocusLostEnabled(false);
		pnl2.add(txtLeft,new MTGridLayoutConstraint(2,2,1,2));

		lbl = new JLabel("RIGHT");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		pnl2.add(lbl,new MTGridLayoutConstraint(2,8,1,2));

		txtRight = new TextField2(false,0,1,null,null);
		txtRight.setListener(this);
		txtRight.setKeyTypeColor(Color.RED);
		txtRight.setTextFocusLostEnabled(false);
		pnl2.add(txtRight,new MTGridLayoutConstraint(2,6,1,2));

		lbl = new JLabel("BOTTOM");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
	
		pnl2.add(lbl,new MTGridLayoutConstraint(4,4,1,2));
		txtBottom = new TextField2(false,0,1,null,null);
		txtBottom.setListener(this);
		txtBottom.setKeyTypeColor(Color.RED);
		txtBottom.setTextFocusLostEnabled(false);
		pnl2.add(txtBottom,new MTGridLayoutConstraint(3,4,1,2));

		lbl = new JLabel("Must match settings on NDXL");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnl2.add(lbl,new MTGridLayoutConstraint(5,0,1,10));

		btnlogoIDSave = new JButton("Save");
		btnlogoIDSave.setFont(MTBeanConstants.fnt10);
		pnl.add(btnlogoIDSave,new MTGridLayoutConstraint(9,4,1,2));
		btnlogoIDSave.addActionListener(actionListenerImpl);
		
	}

	/**
	 * Validates the hex code, writes it into the selected ParameterMap, sends the whole vector as
	 * "dShowIDMAP", then re-sends each namedropper's SHOW_ID if it points at the edited preset.
	 */
	private void saveShowID() {


		try {
			String hexValue = txtShowIDValue.getTextField().getText();

			if ( isCodeOK(hexValue)) {

				// Saved here so that when the updated map comes back through processShowIDMap the
				// combo reselects this entry.
				showIdComboIdx = cmboShowID.getSelectedIndex();
				ParameterMap pm = ((ParameterMap)showIDs.get(showIdComboIdx));
				pm.name = (String)cmboShowID.getSelectedItem();
				// Prefixing "0x" makes Integer.decode parse the field as hexadecimal, so "1a2B" is
				// stored as 6699 and "00FF" as 255.
				pm.mapContents.put("dShowIDPreset",Integer.decode("0x"+hexValue));
				setParameter("dShowIDMAP","SET",showIDs);

				// re-send the show ID of namedroppers using the saved preset
				MTParameter p = (MTParameter) proxy.getParameter(SHOW_ID[0]);
				if (p!=null) {
					// The SHOW_ID value is taken to be an Integer index. A namedropper on a
					// different preset is left alone.
					int val = ((Integer)(p.getValue())).intValue();
					if (val==showIdComboIdx) {
						setParameter(SHOW_ID[0],"SET",new Integer(val));
					}
				}

				p = (MTParameter) proxy.getParameter(SHOW_ID[1]);
				if (p!=null) {
					int val = ((Integer)(p.getValue())).intValue();
					if (val==showIdComboIdx) {
						setParameter(SHOW_ID[1],"SET",new Integer(val));
					}
				}

			}
			else {
				// A failed check only shows this dialog. The map is not changed and nothing is
				// sent.
				JOptionPane.showMessageDialog(this,"<html><font size=2>Invalid code. <br>The code must contain 4 hex number.</font></html>","Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(Exception ex) {
			// An exception, for example from a -1 selection or from showIDs before any map has
			// arrived, is printed and stops the save at the step that failed.
			ex.printStackTrace();
		}

		
	}

	// accepts exactly four hex digits
	private boolean isCodeOK(String key) {
		// The length must be 4. Each of the four characters must be 0-9, A-F or a-f,
		// so "1a2B" passes and "12G4" fails.
		if (key== null || key.length()!=4) {
			return false;
		}
		int x;
		for (int i=0;i<4;i++) {
			x = key.charAt(i);
			if (x==' ') {
				return false;
			}
			else if ((x<'0' || x> '9') && (x<'A'||x>'F') && (x<'a'||x>'f')) {
				return false;
			}
		}
		return true;
		
	}
	/**
	 * Stores the received vector, fills the combo with each entry's name in vector order, and
	 * restores the saved selection. Filling the code field is queued with invokeLater so it runs
	 * after events already pending on the event thread.
	 */
	protected void processShowIDMap(Vector v) {

		showIDs = v;
		String[] x = new String[v.size()];
		
		int idx=0;
		Iterator it = v.iterator();
		while(it.hasNext()) {
			ParameterMap pm = (ParameterMap)it.next();
			x[idx++] = pm.name;
		}
		
		cmboShowID.setItems(x);
		cmboShowID.setSelectedIndex(showIdComboIdx);
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				displayShowIDFromMap();
			}
		});
		
	}

	private void displayShowIDFromMap() {
		
		// No selection (-1) falls back to entry 0.
		ParameterMap pm = (ParameterMap)showIDs.get((cmboShowID.getSelectedIndex()==-1)?0:cmboShowID.getSelectedIndex());
		if (pm!=null) {
			Integer value = (Integer)pm.mapContents.get("dShowIDPreset");
			if (value!=null) {
				// Pads the hex text with leading zeros to four characters: 255 gives "ff", which
				// becomes "00ff". A value above 0xFFFF keeps all its digits and is not cut down.
				String tmp = Integer.toHexString(value.intValue());
				if (tmp.length()< 4) {
					char[] pad = new char[4-tmp.length()];
					Arrays.fill(pad,'0');
					tmp = new String(pad) + tmp;
				}
				txtShowIDValue.setText(tmp);
			}
		}

	}
	
	/**
	 * Sets the guard around setSelected so the item event it raises is ignored. A value of 1
	 * selects the toggle and any other value clears it.
	 */
	private void processNDManInsertType(int idx, int v) {
		tglUpdateAction[idx] = true;
		tblNDManInsert[idx].setSelected((v==1));
		tglUpdateAction[idx] = false;
	}
	
	protected void processShowIDVal(int v) {
	}
	/**
	 * Dispatches on the event source. Toggles send manual-insert values, and the two preset combos
	 * refresh their own editor fields.
	 */
	class ItemListenerImpl implements ItemListener {

		public void itemStateChanged(ItemEvent iev) {

			if (iev.getSource() == tblNDManInsert[0]) {
				if (tglUpdateAction[0]) {
					return;
				}
				// The value to send is read from the state the click produced. The toggle is then
				// put back, and it only changes when the device's value returns through
				// processNDManInsertType.
				int valToSnd = ((tblNDManInsert[0].isSelected())?1:0);
				// revert the toggle; the state is set when the value comes back
				tglUpdateAction[0] = true;
				tblNDManInsert[0].setSelected(!tblNDManInsert[0].isSelected());
				tglUpdateAction[0] = false;
				try {
					setParameter(NAMEDROP_MAN_INSERT[0],"SET",new Integer(valToSnd));
				}
				catch(Exception ex) {
					log.error("setParameter "+ NameDropperKeys.NAMEDROP_MAN_INSERT[0],ex);
				}
			}
			else if (iev.getSource() == tblNDManInsert[1]) {
				if (tglUpdateAction[1]) {
					return;
				}
				int valToSnd = ((tblNDManInsert[1].isSelected())?1:0);
				tglUpdateAction[1] = true;
				tblNDManInsert[1].setSelected(!tblNDManInsert[1].isSelected());
				tglUpdateAction[1] = false;
				try {
					setParameter(NAMEDROP_MAN_INSERT[1],"SET",new Integer(valToSnd));
				}
				catch(Exception ex) {
					log.error("setParameter "+ NameDropperKeys.NAMEDROP_MAN_INSERT[1],ex);
				}
			}
			else if (iev.getSource() == cmboShowID) {
				// Picking another preset name reloads its stored code into the field.
				displayShowIDFromMap();
			}
			else if (iev.getSource() == cmboLogoID) {
				displayLogoIDFromMap();
			}
		}
		
	}

	/**
	 * Only the Show ID code field saves on this callback. The logo position fields register too
	 * but trigger nothing here.
	 */
	public void selectText(TextField2 source, String text) {
	
		if (source == txtShowIDValue) {
			saveShowID();
		}
	}	
	
	/**
	 * Parses all four fields as decimal integers. A non-numeric or empty field throws
	 * NumberFormatException, which the catch turns into the same error dialog as an out-of-range
	 * value.
	 */
	private void saveLogoID() {


		try {


			int top = Integer.parseInt(txtTop.getTextField().getText());
			int bottom = Integer.parseInt(txtBottom.getTextField().getText());
			int left = Integer.parseInt(txtLeft.getTextField().getText());
			int right = Integer.parseInt(txtRight.getTextField().getText());

			// Top and bottom must be 0 to 487 and left and right 0 to 719. For example, top 500
			// fails and nothing is sent.
			if ( isTopBottomOK(top) && isTopBottomOK(bottom) && isLeftRightOK(left) && isLeftRightOK(right)) {

				logoIdComboIdx = cmboLogoID.getSelectedIndex();
				ParameterMap pm = ((ParameterMap)logoIDs.get(logoIdComboIdx));
				pm.name = (String)cmboLogoID.getSelectedItem();
				pm.mapContents.put("dLogoTop",new Integer(top));
				pm.mapContents.put("dLogoBottom",new Integer(bottom));
				pm.mapContents.put("dLogoLeft",new Integer(left));
				pm.mapContents.put("dLogoRight",new Integer(right));
					
				// Sends the whole logo vector, then re-sends LOGO_ID for each namedropper whose
				// current index equals the edited preset.
				setParameter("dLogoIDMAP","SET",logoIDs);
				MTParameter p = (MTParameter) proxy.getParameter(LOGO_ID[0]);
				if (p!=null) {
					int val = ((Integer)(p.getValue())).intValue();
					if (val==logoIdComboIdx) {
						setParameter(LOGO_ID[0],"SET",new Integer(logoIdComboIdx));
					}
				}

				p = (MTParameter) proxy.getParameter(LOGO_ID[1]);
				if (p!=null) {
					int val = ((Integer)(p.getValue())).intValue();
					if (val==logoIdComboIdx) {
						setParameter(LOGO_ID[1],"SET",new Integer(logoIdComboIdx));
					}
				}

			}
			else {
				JOptionPane.showMessageDialog(this,"<html><font size=2>Invalid Size/Position values. <br>Top and Bottom must be between 0 and 487<br>Left and Right must be between 0 and 719</font></html>","Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(Exception ex) {
					JOptionPane.showMessageDialog(this,"<html><font size=2>Invalid Size/Position values. <br>Top and Bottom must be between 0 and 487<br>Left and Right must be between 0 and 719</font></html>","Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * The bounds are inclusive, so 487 passes and 488 fails. isLeftRightOK works the same way with
	 * 719.
	 */
	private boolean isTopBottomOK(int val) {
		if (val>=0 && val<=487) {
			return true;
		}
		return false;
	}
	private boolean isLeftRightOK(int val) {
		if (val>=0 && val<=719) {
			return true;
		}
		return false;
	}
	
	/**
	 * Mirrors processShowIDMap for "dLogoIDMAP": it stores the vector, lists the names, restores
	 * logoIdComboIdx and defers filling the fields.
	 */
	protected void processLogoIDMap(Vector v)
	{
		logoIDs = v;
		String[] x = new String[v.size()];
		
		int idx=0;
		Iterator it = v.iterator();
		while(it.hasNext()) {
			ParameterMap pm = (ParameterMap)it.next();
			x[idx++] = pm.name;
		}
		
		cmboLogoID.setItems(x);
		cmboLogoID.setSelectedIndex(logoIdComboIdx);
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				displayLogoIDFromMap();
			}
		});
	}


	/**
	 * Fills the four position fields in decimal, but only when the selected entry holds a
	 * "dLogoIDPreset" value. No selection falls back to entry 0.
	 */
	private void displayLogoIDFromMap() {
		
		ParameterMap pm = (ParameterMap)logoIDs.get((cmboLogoID.getSelectedIndex()==-1)?0:cmboLogoID.getSelectedIndex());
		if (pm != null) {
			Integer value = (Integer)pm.mapContents.get("dLogoIDPreset");
			if (value != null) {
				txtTop.setText(pm.mapContents.get("dLogoTop").toString());
				txtBottom.setText(pm.mapContents.get("dLogoBottom").toString());
				txtLeft.setText(pm.mapContents.get("dLogoLeft").toString());
				txtRight.setText(pm.mapContents.get("dLogoRight").toString());
			}
		}

	}
	protected void processLogoIDVal(int v)
	{
	}

	protected void processLogoIDDim(int[] v)
	{
	}

	/**
	 * Routes each Save button to its own save method. Events from any other source are ignored.
	 */
	class ActionListenerImpl implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			if (ae.getSource() == btnShowIDSave) {
				saveShowID();
			}
			else if (ae.getSource() == btnlogoIDSave){
				saveLogoID();
			}
		}
		
	}

	public void comboBoxSelectedTextChanged(NumberedComboBoxList source,int comboIndex, String newString)
	{
	}

	/**
	 * After the base class handles the full data load, refreshes the logo fields and then the Show
	 * ID field from the maps received so far.
	 */
	protected void notifyAllDataArrived() {
		super.notifyAllDataArrived();
		displayLogoIDFromMap();
		displayShowIDFromMap();
		
		
	}
	
	/**
	 * Returns the service type name used by the base class for this panel.
	 */
	protected String getBasicServiceTypeName()
	{
		return "AMX1881_71_2";
	}
	
	/**
	 * Routes this panel's own keys to their handlers. Each handler casts the value to the type it
	 * expects, and any other key is ignored here.
	 */
	protected void processSpecificPPKeys(String key, Object val)
	{
		if (key.equals("dShowIDMAP")) {
			processShowIDMap((Vector)val);
		}
		else if (key.equals(NAMEDROP_MAN_INSERT[0])) {
			processNDManInsertType(0,((Integer)val).intValue());
		}
		else if (key.equals(NAMEDROP_MAN_INSERT[1])) {
			processNDManInsertType(1,((Integer)val).intValue());
		}
		else if (key.equals(SHOW_ID_VAL)) {
			processShowIDVal(((Integer)val).intValue());
		}
		else if (key.equals("dLogoIDMAP")) {
			processLogoIDMap((Vector)val);
		}
		else if (key.equals("dLogoIDDim")) {
			processLogoIDDim((int[])val);
		}
		
		
	}
	
	/**
	 * Calls the base class first, then detaches the shared listeners and calls killIt on each
	 * TextField2. The null checks allow for initNameDropperTab having stopped partway through.
	 */
	public void removeConfigPanel() {
		super.removeConfigPanel();

		if (cmboShowID != null) {
			cmboShowID.removeItemListener(itemStateListener);
		}
		if (tblNDManInsert != null) {
			tblNDManInsert[0].removeItemListener(itemStateListener);
			tblNDManInsert[1].removeItemListener(itemStateListener);
		}
		if (txtShowIDValue != null) {
			txtShowIDValue.killIt();
		}
		if (btnShowIDSave != null) {
			btnShowIDSave.removeActionListener(actionListenerImpl);
		}
		if (cmboLogoID != null) {
			cmboLogoID.removeItemListener(itemStateListener);
		}
		if (txtTop != null) {
			txtTop.killIt();
		}
		if (txtBottom != null) {
			txtBottom.killIt();
		}
		if (txtLeft != null) {
			txtLeft.killIt();
		}
		if (txtRight != null) {
			txtRight.killIt();
		}
		if (btnlogoIDSave != null) {
			btnlogoIDSave.removeActionListener(actionListenerImpl);
		}

	}
}
