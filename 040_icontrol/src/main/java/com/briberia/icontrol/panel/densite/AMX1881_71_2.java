/*
 * Builds the Namedropper tab for this panel on top of AMX1881_71: a sub-tab of server-bound
 * parameters, plus two preset editors, one for show IDs and one for logo IDs. Preset lists arrive
 * as Vectors of ParameterMap through processShowIDMap and processLogoIDMap. Each list fills a
 * numbered combo, and the chosen entry is shown in text fields. Saving checks the input, changes
 * that entry in place, sends the whole vector back with setParameter, and sets the base parameter
 * again if it points at the edited index. setupNameDropperPanel must run before any process or
 * display method, since those use the components it creates.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.NumberedComboBoxList;
import com.briberia.icontrol.beans.view.TextField2;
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

@SuppressWarnings("serial")
public class AMX1881_71_2 extends AMX1881_71 implements NumberedComboBoxList.Listener, com.briberia.icontrol.beans.view.TextField2.Listener{
	
	private static final Logger log = Logger.getLogger(AMX1881_71_2.class);
	/**
	 * Tab position passed to insertTab for the Namedropper panel.
	 */
	private static final int LINE_NAME_DROPPER 		= 3;

	private NumberedComboBoxList cmboShowID;
	private ItemListenerImpl itemStateListener;
	private JToggleButton tblNDManInsert;
	/**
	 * True only while processNDManInsertType sets the toggle from server data, so the item
	 * listener does not send that change straight back.
	 */
	private boolean tglUpdateAction;
	/**
	 * Last preset vector received from the server; its positions match the items of cmboShowID,
	 * and saveShowID edits its entries in place before sending the whole vector.
	 */
	private Vector showIDs;
	private TextField2 txtShowIDValue;
	private JButton btnShowIDSave;
	private ActionListenerImpl actionListenerImpl;
	/**
	 * Index of the last saved show ID entry, reapplied when a new map arrives so the selection
	 * survives the server echo; starts at the first entry.
	 */
	private int showIdComboIdx = 0;
	
	//same for logo ID
	private NumberedComboBoxList cmboLogoID;
	/**
	 * Logo preset vector, kept in step with cmboLogoID the same way showIDs is kept in step with
	 * cmboShowID.
	 */
	private Vector logoIDs;
	private TextField2 txtTop, txtBottom, txtLeft, txtRight;
	private JButton btnlogoIDSave;
	private int logoIdComboIdx = 0;
	
	
	/**
	 * Creates the Namedropper Panel.
	 * It sets up the item state listener and action listener
	 * Also sets up the Show ID Preset Area.
	 */
	protected void setupNameDropperPanel(){
			// Any exception while building is logged and the panel is left as far as it got.
			try{
				//Get your main panel, and insert it to the tab panels
				JPanel pnl = insertTab(LINE_NAME_DROPPER, "Namedropper", 1, 1);
				// Both listeners must exist before any component registers them, including those
				// made later in buildLogoIDPresetPanel.
				itemStateListener 		= new ItemListenerImpl();
				actionListenerImpl      = new ActionListenerImpl();
				
				JTabbedPane tabbedPaneND = new JTabbedPane();
				tabbedPaneND.setFont(MTBeanConstants.fnt10);
				pnl.add(tabbedPaneND, new MTGridLayoutConstraint(0, 0, 1, 1));
				
				//add our parameters to the tab panel
				JPanel pnlNameDropper = createTab(tabbedPaneND, "Namedropper", 13, 10);
				
				MTComboBox cmbo = (MTComboBox) insertItem(pnlNameDropper, "dNameDropMode", "dNameDropMode_INFO", 0, 0, 1, 4, 7);
				cmbo.setFramed(false);
				//put the GPI on the same row as the Namedropper mode
				insertItem(pnlNameDropper, "dNameDropGPI1", "dNameDropGPI1_INFO", 0, 6, 1, 4, 0);
				insertItem(pnlNameDropper, "dNameDropInsertion", "dNameDropInsertion_INFO", 1, 6, 1, 4, 0);
				
				cmbo = (MTComboBox) insertItem(pnlNameDropper, "dNameDropEventType", "dNameDropEventType_INFO", 1, 0, 1, 5, 7);
				cmbo.setFramed(false);
				cmbo.setCellsForComponents(2, 3); 
				
				tblNDManInsert = new JToggleButton("Manual Insert");
				tblNDManInsert.setFont(MTBeanConstants.fnt10);
				pnlNameDropper.add(tblNDManInsert, new MTGridLayoutConstraint(2, 6, 1, 4));
				// Toggling sends dNameDropManInsert as 1 or 0 through ItemListenerImpl, unless
				// tglUpdateAction is set.
				tblNDManInsert.addItemListener(itemStateListener);
				
				JPanel pnl2 = createGroupPane(pnlNameDropper, "Today Show", 15, 10, 3, 0, 3, 10);
				
				cmbo = (MTComboBox) insertItem(pnl2, "dNameDropTime", "dNameDropTime_INFO", 1, 0, 7, 4, 7);
				cmbo.setFramed(false);
				cmbo = (MTComboBox) insertItem(pnl2, "dNameDropCrawl", "dNameDropCrawl_INFO", 1, 6, 7, 4, 7);
				cmbo.setFramed(false);
				cmbo = (MTComboBox) insertItem(pnl2, "dNameDropAnimation", "dNameDropAnimation_INFO", 8, 0, 7, 4, 7);
				cmbo.setFramed(false);
				
				JPanel pnl3 = createGroupPane(pnlNameDropper, "System Logo", 60, 10, 6, 0, 6, 10);
				
				cmbo = (MTComboBox) insertItem(pnl3, "dLogoID", "dLogoID_INFO", 0, 0, 12, 8, 7);
				cmbo.setFramed(false);
				cmbo.setCellsForComponents(8, 25); 
				
				cmbo = (MTComboBox) insertItem(pnl3, "dNameDropSysLogoEffType", "dNameDropSysLogoEffType_INFO", 15, 0, 12, 4, 7);
				cmbo.setFramed(false);
				insertItem(pnl3, "dNameDropSysLogoEffDur", "dNameDropSysLogoEffDur_INFO", 12, 4, 20, 6, 5);
				cmbo = (MTComboBox) insertItem(pnl3, "dNameDropSysLogoPrime", "dNameDropSysLogoPrime_INFO", 31, 0, 12, 5, 7);
				cmbo.setFramed(false);
				cmbo.setCellsForComponents(2, 3); 
				
				cmbo = (MTComboBox) insertItem(pnl3, "dShowID", "dShowID_INFO", 44, 0, 12, 8, 7);
				cmbo.setFramed(false);
				cmbo.setCellsForComponents(8, 25); 
				
				//
				//Now the Show ID Preset Area
				//
				JPanel pnlNameShowIDConfig = createTab(tabbedPaneND, "Show ID Presets", 15, 10);
				// Empty until processShowIDMap supplies names; a selection change makes the item
				// listener redisplay that entry's code.
				cmboShowID = new NumberedComboBoxList();
				JLabel lbl = new JLabel("Label");
				lbl.setFont(MTBeanConstants.fnt10);
				pnlNameShowIDConfig.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));
				pnlNameShowIDConfig.add(cmboShowID, new MTGridLayoutConstraint(1, 2, 1, 8));
				cmboShowID.addItemListener(itemStateListener);
				cmboShowID.setFont(MTBeanConstants.fnt10);
				
				txtShowIDValue = new TextField2(false, 0, 1, null, null);
				// Registering this panel routes the field's selectText callback to saveShowID.
				txtShowIDValue.setListener(this);
				
				lbl = new JLabel("Code");
				lbl.setFont(MTBeanConstants.fnt10);
				pnlNameShowIDConfig.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));
				pnlNameShowIDConfig.add(txtShowIDValue, new MTGridLayoutConstraint(2, 2, 1, 2));
				txtShowIDValue.setKeyTypeColor(Color.RED);
				txtShowIDValue.setTextFocusLostEnabled(false);
				
				btnShowIDSave = new JButton("Save");
				btnShowIDSave.setFont(MTBeanConstants.fnt10);
				pnlNameShowIDConfig.add(btnShowIDSave, new MTGridLayoutConstraint(4, 4, 1, 2));				
				// The Save button reaches saveShowID through ActionListenerImpl, the same save
				// that the field's callback triggers.
				btnShowIDSave.addActionListener(actionListenerImpl);
				
				//
				//Now the Logo ID Preset Area
				//
				JPanel pnllogoIDConfig = createTab(tabbedPaneND, "Logo ID Presets", 15, 10);
				// Must come after the listeners are created above, because the logo combo and Save
				// button register them.
				buildLogoIDPresetPanel(pnllogoIDConfig);
		} catch(Exception ex){
			log.error("setupNameDropperPanel", ex);
		}
	}

	/**
	 * Lays out the logo preset tab: a label combo, four numeric fields arranged as top, left,
	 * right and bottom around a centre, and a Save button. The fields register this panel as
	 * listener, but selectText reacts only to the show ID field, so logo values are written only
	 * by the Save button.
	 */
	private void buildLogoIDPresetPanel(JPanel pnl) {
		cmboLogoID = new NumberedComboBoxList();
		JLabel lbl = new JLabel("Label");
		lbl.setFont(MTBeanConstants.fnt10);
		pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));
		pnl.add(cmboLogoID, new MTGridLayoutConstraint(1, 2, 1, 8));
		cmboLogoID.addItemListener(itemStateListener);
		cmboLogoID.setFont(MTBeanConstants.fnt10);
		
		JPanel pnl2 = createGroupPane(pnl, "SD Logo Size & Position", 6, 10, 3, 0, 5, 10);
		
		lbl = new JLabel("TOP");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnl2.add(lbl, new MTGridLayoutConstraint(0, 4, 1, 2));
		txtTop = new TextField2(false, 0, 1, null, null);
		txtTop.setListener(this);
		txtTop.setKeyTypeColor(Color.RED);
		txtTop.setTextFocusLostEnabled(false);
		pnl2.add(txtTop, new MTGridLayoutConstraint(1, 4, 1, 2));
		lbl = new JLabel("LEFT");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		pnl2.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));
		txtLeft = new TextField2(false, 0, 1, null, null);
		txtLeft.setListener(this);
		txtLeft.setKeyTypeColor(Color.RED);
		txtLeft.setTextFocusLostEnabled(false);
		pnl2.add(txtLeft, new MTGridLayoutConstraint(2, 2, 1, 2));
		lbl = new JLabel("RIGHT");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		pnl2.add(lbl, new MTGridLayoutConstraint(2, 8, 1, 2));
		txtRight = new TextField2(false, 0, 1, null, null);
		txtRight.setListener(this);
		txtRight.setKeyTypeColor(Color.RED);
		txtRight.setTextFocusLostEnabled(false);
		pnl2.add(txtRight, new MTGridLayoutConstraint(2, 6, 1, 2));
		lbl = new JLabel("BOTTOM");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		pnl2.add(lbl, new MTGridLayoutConstraint(4, 4, 1, 2));
		txtBottom = new TextField2(false, 0, 1, null, null);
		txtBottom.setListener(this);
		txtBottom.setKeyTypeColor(Color.RED);
		txtBottom.setTextFocusLostEnabled(false);
		// The bottom field sits one row above its label, so the label appears beneath it.
		pnl2.add(txtBottom, new MTGridLayoutConstraint(3, 4, 1, 2));
		lbl = new JLabel("Must match settings on NDXL");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		pnl2.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 10));		
		
		btnlogoIDSave = new JButton("Save");
		btnlogoIDSave.setFont(MTBeanConstants.fnt10);
		pnl.add(btnlogoIDSave, new MTGridLayoutConstraint(9, 4, 1, 2));				
		btnlogoIDSave.addActionListener(actionListenerImpl);
	}
	
	/**
	 * Writes the changed show ID Value to the Icontrol Server
	 * ONLY if it is legal. A 4 Hex number.
	 */
	private void saveShowID(){
		// Takes the four-character code, converts it to an Integer and stores it under dShowID in
		// the selected entry. It then sends the full vector as dShowIDMAP. For example "00ff"
		// decodes to 255. Finally, if the device's current dShowID equals the edited index, that
		// index is set again so the device picks up the new code. Any exception is only printed.
		try{
			String hexValue = txtShowIDValue.getTextField().getText();
			if (isCodeOK(hexValue)){
				// Remembered so processShowIDMap can reselect this entry. With nothing selected
				// the index is -1, and the get below throws into the catch.
				showIdComboIdx = cmboShowID.getSelectedIndex();
				ParameterMap pm = (ParameterMap)showIDs.get(showIdComboIdx);
				// The entry's name is replaced by the combo's current item text.
				pm.name = (String)cmboShowID.getSelectedItem();
				pm.mapContents.put("dShowID", Integer.decode("0x" + hexValue));
			
				//now set parameter
				setParameter("dShowIDMAP", "SET", showIDs);
			
				//now check if we have edited the currently selected show ID, if so, then update the base control
				MTParameter p = (MTParameter) proxy.getParameter("dShowID");
		
				//not null, than lets grab the value and smash it
				if (p != null){
					//get the value
					int val = ((Integer)p.getValue()).intValue();
			
					//this is the one that we set, lets set the base control
					if (val == showIdComboIdx) setParameter("dShowID", "SET", new Integer(val));
				}
			} else {
				JOptionPane.showMessageDialog(this, "<html><font size=2>" +
						"Invalid code. <br>" +
						"The code must contain 4 hex number." +
						"</font></html>",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
			
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Length must be exactly 4, and each of the four characters must be 0-9, A-F
	 * or a-f; a space is rejected outright. For example "1a2F" passes and "12G4" fails.
	 */
	private boolean isCodeOK(String key){
		if (key == null || key.length() != 4) return false;
		for(int x=0; x<4; x++){
			int y = key.charAt(x);
			if (y == 32) return false;
			// A character passes if it falls in any of three ranges: 0x30 to 0x39 digits, 0x41 to
			// 0x46 upper-case A to F, or 0x61 to 0x66 lower-case a to f. For example 'G' is 0x47,
			// misses all three ranges and is rejected.
			if (y < 0x30 || y > 0x39){
				if (y < 0x41 || y > 0x46){
					if (y < 0x61 || y > 0x66) return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Stores the server's vector by reference, copies each entry's name in order into the combo,
	 * and restores the remembered selection. The field is refreshed later through invokeLater, so
	 * it runs on the event thread after the current event finishes.
	 */
	protected void processShowIDMap(Vector v){
		showIDs = v;
		String[] x = new String[v.size()];
		int idx = 0;
		for (Iterator it=v.iterator(); it.hasNext();){
			ParameterMap pm = (ParameterMap)it.next();
			x[idx++] = pm.name;
		}
		cmboShowID.setItems(x);
		cmboShowID.setSelectedIndex(showIdComboIdx);
		
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				displayShowIDFromMap();
			}
		});
	}
	
	private void displayShowIDFromMap(){
		// An index of -1 falls back to the first entry; the vector must not be empty or the get
		// throws.
		ParameterMap pm = (ParameterMap)showIDs.get(cmboShowID.getSelectedIndex() == -1 ? 0 : cmboShowID.getSelectedIndex());
		if (pm != null){
			Integer value = (Integer)pm.mapContents.get("dShowID");
			if (value != null){
				// Left-pads the hex text to four digits. For example 42 gives "2a", which is
				// padded to "002a". Longer hex strings are shown unchanged.
				String tmp = Integer.toHexString(value.intValue());
				if (tmp.length() < 4){
					char[] pad = new char[4 - tmp.length()];
					Arrays.fill(pad, '0');
					tmp = new String(pad) + tmp;
				}
				txtShowIDValue.setText(tmp);
			}
		}
	}
	
	/**
	 * Only the value 1 selects the toggle; any other value clears it. The flag around the call
	 * keeps the listener from sending the change back.
	 */
	protected void processNDManInsertType(int v){
		tglUpdateAction = true;
		tblNDManInsert.setSelected(v == 1);
		tglUpdateAction = false;
	}
	
	protected void processShowIDVal(int v){
	}

	/**
	 * This callback method is used by the TextField2 component to
	 * notify the listener that a text change has occur and the
	 * user wants to write changes to the text to the server.
	 */
	public void selectText(TextField2 source, String text) {
			// Only the show ID field saves from here; the logo fields share this listener but are
			// ignored.
			if (source == txtShowIDValue) saveShowID();
	}
	
	/**
	 * Writes the changed LOGO ID Dimension Value to the Icontrol Server.
	 * uses current selected index
	 */
	private void saveLogoID(){
		// Parses all four fields as decimal integers and checks the ranges. It writes dLogoTop,
		// dLogoBottom, dLogoLeft and dLogoRight into the selected entry, then sends the vector as
		// dLogoIDMAP. If the device's current dLogoID equals the edited index, that index is set
		// again.
		try{
			int top = Integer.parseInt(txtTop.getTextField().getText());
			int bottom = Integer.parseInt(txtBottom.getTextField().getText());
			int left = Integer.parseInt(txtLeft.getTextField().getText());
			int right = Integer.parseInt(txtRight.getTextField().getText());
			// Ranges are inclusive: top and bottom 0 to 487, left and right 0 to 719. For example
			// top 488 fails and the error dialog is shown.
			if (isTopBottomOK(top) && isTopBottomOK(bottom) && isLeftRightOK(left) && isLeftRightOK(right)){
				logoIdComboIdx = cmboLogoID.getSelectedIndex();
				ParameterMap pm = (ParameterMap)logoIDs.get(logoIdComboIdx);
				pm.name = (String)cmboLogoID.getSelectedItem();
				pm.mapContents.put("dLogoTop", new Integer(top));
				pm.mapContents.put("dLogoBottom", new Integer(bottom));
				pm.mapContents.put("dLogoLeft", new Integer(left));
				pm.mapContents.put("dLogoRight", new Integer(right));
			
				//now set parameter
				setParameter("dLogoIDMAP", "SET", logoIDs);
			
				//now check if we have edited the currently selected logo ID, if so, then update the base control
				MTParameter p = (MTParameter) proxy.getParameter("dLogoID");
		
				//not null, than lets grab the value and smash it
				if (p != null){
					//get the value
					int val = ((Integer)p.getValue()).intValue();
			
					//this is the one that we set, lets set the base control
					if (val == logoIdComboIdx) setParameter("dLogoID", "SET", new Integer(logoIdComboIdx));
				}
			} else {
				JOptionPane.showMessageDialog(this, "<html><font size=2>" +
						"Invalid Size/Position values. <br>" +
						"Top and Bottom must be between 0 and 487<br>" +
						"Left and Right must be between 0 and 719" +
						"</font></html>",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
			
		} catch (Exception ex){
			// Empty or non-numeric text makes parseInt throw and ends here. So does an index of
			// -1, so every failure shows the same range message.
			JOptionPane.showMessageDialog(this, "<html><font size=2>" +
					"Invalid Size/Position values. <br>" +
					"Top and Bottom must be between 0 and 487<br>" +
					"Left and Right must be between 0 and 719" +
					"</font></html>",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Inclusive on both ends: 0 and 487 pass, -1 and 488 fail.
	 */
	private boolean isTopBottomOK(int val){
		return (val >= 0 && val <= 487);
	}
	
	private boolean isLeftRightOK(int val){
		return (val >= 0 && val <=719);
	}
	
	/**
	 * Same flow as processShowIDMap, applied to the logo vector and combo.
	 */
	protected void processLogoIDMap(Vector v){
		logoIDs = v;
		String[] x = new String[v.size()];
		int idx = 0;
		for (Iterator it=v.iterator(); it.hasNext();){
			ParameterMap pm = (ParameterMap)it.next();
			x[idx++] = pm.name;
		}
		cmboLogoID.setItems(x);
		cmboLogoID.setSelectedIndex(logoIdComboIdx);
		
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				displayLogoIDFromMap();
			}
		});
	}
	
	private void displayLogoIDFromMap(){
		ParameterMap pm = (ParameterMap)logoIDs.get(cmboLogoID.getSelectedIndex() == -1 ? 0 : cmboLogoID.getSelectedIndex());
		if (pm != null){
			// The fields are filled only when the entry holds a dLogoID key. All four dimension
			// keys must then be present, or toString on a missing one throws NullPointerException.
			Integer value = (Integer)pm.mapContents.get("dLogoID");
			if (value != null){
				txtTop.setText(pm.mapContents.get("dLogoTop").toString());
				txtBottom.setText(pm.mapContents.get("dLogoBottom").toString());
				txtLeft.setText(pm.mapContents.get("dLogoLeft").toString());
				txtRight.setText(pm.mapContents.get("dLogoRight").toString());
			}
		}
	}
	
	protected void processLogoIDVal(int v){
	}
	
	protected void processLogoIDDim(int[] v){
	}

	
	/**     
	*    ******************************************************************************************
	*     																			
	*     						ITEM_STATE_CHANGED IMPLEMENTATION OF THE CLASS					
	*     																	
	*    ******************************************************************************************
	*/
	class ItemListenerImpl implements ItemListener{
		/**
		 * Called when a JCheckBox,Button,ComboBox change events occur
		 */
		public void itemStateChanged(ItemEvent iev){ 
			// Dispatches on the event source. The toggle sends its state unless a server update is
			// being applied, and a failure to send is swallowed. Either preset combo redisplays
			// the values of its newly selected entry.
			if(iev.getSource() == tblNDManInsert){
				
				//break the loop
				if (tglUpdateAction) return;

				try{
					setParameter("dNameDropManInsert", "SET", new Integer(tblNDManInsert.isSelected() ? 1 : 0));
				} catch(Exception ex){}
			} else if (iev.getSource() == cmboShowID){
				displayShowIDFromMap();
			} else if (iev.getSource() == cmboLogoID){
				displayLogoIDFromMap();
			}
		}
	}
	
	/**     
	* ******************************************************************************************
	*     																			
	*     						ACTION_LISTENER IMPLEMENTATION OF THE CLASS					
	*     																	
	* ******************************************************************************************
	*/
	class ActionListenerImpl implements ActionListener{
		/**
		* Called upon receiving a specific event type from the component
		*/
		public void actionPerformed(ActionEvent ae){
			// Routes each Save button to its own save method; other sources are ignored.
			if (ae.getSource() == btnShowIDSave){
				saveShowID();
			} else if (ae.getSource() == btnlogoIDSave){
				saveLogoID();
			}
		}
	}
	
	/**
	 * No action; entry names are read from the combo only when saving.
	 */
	public void comboBoxSelectedTextChanged(NumberedComboBoxList source, int comboIndex, String newString) {
	}

	/**
	 * After the base class handles the arrival of data, both preset editors are filled from their
	 * maps. Both vectors must therefore be set by this point.
	 */
	protected void notifyAllDataArrived(){
		super.notifyAllDataArrived();
		displayLogoIDFromMap();
		displayShowIDFromMap();
	}
	
	/**
	 * Service type name reported to the base class for this model.
	 */
	protected String getBasicServiceTypeName(){
		return "AMX1881_71_2";
	}

	/**
	 * Overridden with no body, so no video test controls are added to the panel.
	 */
	protected void addVideoTest(JPanel pnlTest){
	}
	
}
