/*
 * Swing panel with eight toggle keys and two display fields, refreshed from a map-valued parameter
 * fetched through the proxy. updateValue reads the keypad flag, per-key enable flags, the selected
 * key, dialnorm and coding mode from the map. Pressing a key sends its number text through
 * setParameter. initComponents must run before updateValue, because it creates the buttons and
 * labels that updateValue changes. updateInfoValue takes the display name from the info parameter.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/** Keypad for selecting a loudness program, showing its dialnorm and coding mode */

public class LoudnessProgramSelect extends MTPanel implements ActionListener {
	private static final long serialVersionUID = 201211141517002L;

	private static final Logger log = Logger.getLogger(LoudnessProgramSelect.class);

	private static final String DEFAULT_LABEL = "N/A";

	private ButtonGroup group;

	private JToggleButton[] button;

	private JLabel[] label;
	
	/**
	 * -1 means no key is selected. Otherwise it is an index from 0 to 7, one less than the number
	 * the key shows.
	 */
	private int selectedKey = -1;

	protected void initComponents() {
		setLayout(new BorderLayout());
		add(getKeypadPanel(), BorderLayout.NORTH);
		add(getStatePanel(), BorderLayout.SOUTH);
	}

	private JComponent getKeypadPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 4));

		group = new ButtonGroup();

		// All eight buttons start disabled until updateValue enables them from the map's key
		// flags.
		button = new JToggleButton[8];

	

		for (int i = 0; i < button.length; i++) {
			// The text "1" to "8" is also the action command, so clicking button[0] sends "1".
			button[i] = new JToggleButton(""+(i + 1));
			button[i].setFocusPainted(false);
			button[i].setFocusable(false);
			button[i].setMargin(new Insets(1, 1, 1, 1));
			button[i].setFont(getFont());
			button[i].setEnabled(false);
			button[i].addActionListener(this);
			group.add(button[i]);
			panel.add(button[i]);
		}

		panel.setBorder(new EmptyBorder(3, 0, 0, 0));
		return panel;
	}
	
	/**
	 * The selection is cleared first, so an index outside 0 to 7, such as -1, leaves every key
	 * unselected. Index 2 selects the key showing "3".
	 */
	private void setSelectedKey(int index) {
		
		selectedKey = -1;
		group.clearSelection();
		for(int i=0; i<button.length; i++) {
			if (i == index) {
				selectedKey = i;
				button[i].setSelected(true);
			} else {
				button[i].setSelected(false);
			}
		}
	}
	
	private int getSelectedKey() {
		return selectedKey;
	}
	
	private boolean isKeySelected() {
		return selectedKey >= 0;
	}

	private JComponent getStatePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(4, 1));

		label = new JLabel[4];
		label[0] = new JLabel("Dialnorm", SwingConstants.CENTER);
		label[1] = new JLabel(DEFAULT_LABEL, SwingConstants.CENTER);
		label[2] = new JLabel("Coding Mode", SwingConstants.CENTER);
		label[3] = new JLabel(DEFAULT_LABEL, SwingConstants.CENTER);

		for (int i = 0; i < label.length; i++) {
			label[i].setFont(getFont());
			// The value fields at 1 and 3 get a bevel, and the captions at 0 and 2 get padding.
			if (i==1 | i==3)
				label[i].setBorder(BorderFactory.createLoweredBevelBorder());
			else
				label[i].setBorder(new EmptyBorder(5, 5, 5, 5));
			panel.add(label[i]);
		}

		panel.setBorder(new EmptyBorder(0, 0, 3, 0));
		return panel;
	}

	public void actionPerformed(ActionEvent event) {
		try		
		{
			// A failure in setParameter is only logged.
			setParameter(event.getActionCommand());
		} catch (Exception e) {
			log.error("Error: ",e);
		}
	}

	@Override
	public void updateValue() {
		MTParameter param = null;
		try {
			param = (MTParameter)getProxy().getParameter(getParamID());
		
		
			if (log.isDebugEnabled())
				log.debug("LoudnessProgramSelect for '"+getParamID()+"'");
					
					
			// Only type 12 values are read as a map; any other type leaves the panel unchanged.
			if (param != null &&  param.getType() == 12 ) {
						
				Map<String, Object> map = (Map) param.getValue();
							
				Boolean keypad = (Boolean)map.get("keypad");
				boolean b = false;
				// A missing keypad flag leaves the selection and the value fields as they are.
				// With false, all keys are disabled and the selection is cleared. With true, the
				// key comes from "selected-key", and a missing entry gives -1, meaning none.
				if (keypad != null) {
					b = keypad.booleanValue();
					if (!b) {
						for(int i=0; i<8; i++)
							button[i].setEnabled(b);
						setSelectedKey(-1);
					} else {
						int k = getSelectedKey(map);
						setSelectedKey(k);
					}
					label[1].setEnabled(b);
					label[3].setEnabled(b);
				}
				
				if (log.isDebugEnabled()) 
					log.debug("Keypad         = "+keypad);
				
				// The per-key flags are applied after the keypad flag. For example, keypad false
				// with key1 true still re-enables button[0].
				for(int i=0; i<8; i++) {
					Boolean k = (Boolean)map.get("key"+(i+1));
					if (log.isDebugEnabled())
						log.debug("key "+i+"         = "+k);
					if (k != null)
						button[i].setEnabled( k.booleanValue());
				}
							
							
							
				// A missing or non-String value keeps the previous text.
				String dialnorm = getString(map, "dialnorm");
				if (dialnorm != null)
					label[1].setText(dialnorm);
				
				if (log.isDebugEnabled())
					log.debug("Dialnomr       = "+dialnorm);
							
							
							
				String codingMode = getString(map, "coding-mode");
				if (codingMode != null)
					label[3].setText(codingMode);
				if (log.isDebugEnabled())
					log.debug("Coding Mode    = "+codingMode);
						

			}
		} catch (RemoteException ex) {
			// A RemoteException is printed to standard error, and the display is left unchanged.
			System.err.println(ex);
		}
	}
	
	/**
	 * Returns null for a missing key or a non-String value. For example, an Integer dialnorm gives
	 * null, so the field keeps its text.
	 */
	private String getString(Map map, String key) {
		Object o = null;
		String s = null;
		if (map != null && key != null)
			o = map.get(key);
		if ( o != null && o instanceof String )
			s = (String)o;
		return s;
	}
	
	/**
	 * Only an Integer counts as a selection; anything else gives -1.
	 */
	private int getSelectedKey(Map map) {
		Object o = null;
		int i = -1;
		if (map != null )
			o = map.get("selected-key");
		if ( o != null && o instanceof Integer )
			i = ((Integer)o).intValue();
		if (log.isDebugEnabled())
			log.debug("Selected key   = "+i);
		return i;
	}
	
	/**
	 * Reads the info parameter only when it has type 12, taking the name from its MTParamInfo
	 * value. A RemoteException is logged.
	 */
	public void updateInfoValue() {
		 try {
			MTParameter param = (MTParameter) proxy.getParameter(paramIDInfo);
			if (param != null) {
				int type = param.getType();
				if (type == 12) {
					MTParamInfo info = (MTParamInfo) param.getValue();
					name = info.name;
				}
			}
		} catch (RemoteException e) {
			log.error("Error: ", e);
		}
	}
}
