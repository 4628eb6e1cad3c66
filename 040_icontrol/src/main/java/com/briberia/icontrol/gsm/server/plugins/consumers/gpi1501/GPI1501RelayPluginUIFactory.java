/*
 * Builds the Jini dialog that configures a GPI 1501 relay plugin on a GSMServer. Opening the
 * dialog lists the GPI cards found by directory lookup, plus a trailing placeholder entry, and
 * reads any existing plugin configuration. Choosing a card fetches that card's per-input GPIConfig
 * list into mDeviceConfig and enables the inputs that can be edited. Changing an input's combo
 * writes its index into the matching GPIConfig. OK sends the entries that are not at "State" to
 * the server for the chosen card, and Cancel destroys a plugin that was never saved. All of this
 * state lives in instance fields set by getJDialog, so refreshUI and the listeners rely on
 * getJDialog having run first.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.gpi1501;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.tools.ServiceTypeLookupLocatorHelper;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * Implement the user interface for configuring the GPI 1501 relay plugins
 */
public class GPI1501RelayPluginUIFactory implements JDialogFactory {

	private static final long serialVersionUID = -5638190836454791427L;

	private static final Logger log = Logger.getLogger(GPI1501RelayPluginUIFactory.class);

	/**
	 * Identifies this plugin in every server call: getPluginConfiguration, setPluginConfiguration
	 * and destroyPlugin.
	 */
	private PluginHandle mHandle;
	
	public static final String TITLE = "GPI 1501 Relay Configurator";
	
	/**
	 * Card ids in lookup order, with the placeholder in the last slot. The last index always means
	 * that no card is chosen.
	 */
	private String[] mGPIListName;
	
	/**
	 * Maps the device ID joined with the input index (for example "D" and 3 give "D3") to that
	 * input's GPIConfig. It is filled when a card is selected and read by the state combos and by
	 * OK.
	 */
	private HashMap mDeviceConfig;

	/**
	 * Index into mGPIListName of the chosen card. It stays -1 until the card combo first fires.
	 */
	private int mCurrCardSel = -1;

	private PluginUIRoleObject mUiData;
	
	private GSMServer mGsm;

	JDialog mDialogWindow;

	private Container mDialog;

	private JButton mButtonOK;

	private JButton mButtonCancel;

	private JComboBox mGPICardCombo;
	
	private JLabel mGPICardLabel;
	
	/**
	 * One label and one combo per input, 0 to 7. The array index matches GPIConfig.mGPIIdx.
	 */
	private JLabel mGPILabel[] = new JLabel[8];
	
	private JComboBox mGPIStateCombo[] = new JComboBox[8];
	
	/**
	 * The plugin-wide configuration read when the dialog opens. A non-null value switches the
	 * dialog into edit mode.
	 */
	private ArrayList mCurrentConfig = null;

	/**
	 * Constructor
	 * 
	 * @param pluginHandle
	 */
	public GPI1501RelayPluginUIFactory(PluginHandle pluginHandle) {
		mHandle = pluginHandle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object)
	 */
	public JDialog getJDialog(Object roleObject) {
		// Each public overload makes a JDialog titled TITLE, with the given owner and modality
		// (non-modal when none is given), and delegates to the private getJDialog.
		return getJDialog(roleObject, new JDialog((Frame) null, TITLE, false));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object,
	 *      java.awt.Dialog)
	 */
	public JDialog getJDialog(Object roleObject, Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object,
	 *      java.awt.Frame)
	 */
	public JDialog getJDialog(Object roleObject, Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object,
	 *      java.awt.Dialog, boolean)
	 */
	public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object,
	 *      java.awt.Frame, boolean)
	 */
	public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
		// save the params
		mDialogWindow = dialogWindow;
		mUiData = (PluginUIRoleObject) roleObject;
		// The role object must be a PluginUIRoleObject whose service is a GSMServer; anything else
		// throws ClassCastException.
		mGsm = (GSMServer)(mUiData.serviceItem.service);

        Collection gpiService = ServiceTypeLookupLocatorHelper.getDirectoryNodes("GPI1501_105");
        // One extra slot holds the placeholder. For example, two cards give an array of three,
        // with "Select Card" at index 2.
        mGPIListName = new String[gpiService.size() + 1];
        Iterator i = gpiService.iterator();
        int idx = 0;
        mDeviceConfig = new HashMap();
        while (i.hasNext()) {
        	DirectoryNode iNode = (DirectoryNode) i.next();
			log.info("UI Getting the configuration of : " + iNode.id.longId);
			mGPIListName[idx] = iNode.id.longId;
			idx++;
        }
		mGPIListName[idx] = "Select Card";
		
		mDialogWindow.setSize(new Dimension(300, 150));
		mDialog = mDialogWindow.getContentPane();

		// Read the configuration if it exists
		try {
			// A null card argument asks the server for the plugin-wide configuration, which must
			// come back as an ArrayList of GPIConfig.
			mCurrentConfig = (ArrayList)mGsm.getPluginConfiguration(
								mHandle, null);
		} catch (RemoteException e) {
			// On failure mCurrentConfig keeps its previous value, null on first open, so the
			// dialog opens in add mode.
			log.error("getJDialog", e);
		}

		// Must run before initComponentsEdit, which sets selections on the combos created here.
		initComponentsAdd();
		// Or use Edit
		if (mCurrentConfig != null) {
			initComponentsEdit();
		}
			
		return mDialogWindow;
	}

	/**
	 * Init the UI screen when adding a new plugin
	 */
    private void initComponentsAdd() {
        // Creates every component fresh and lays it out on a grid. Every input starts at "State"
        // and stays disabled until a card is selected.
        mButtonOK = new JButton();
        mButtonCancel = new JButton();
        mGPICardCombo = new JComboBox();
        mGPICardLabel = new JLabel();
        for (int i = 0; i < 8; i++) {
        	mGPILabel[i] = new JLabel();
        	mGPIStateCombo[i] = new JComboBox();
        }
        mDialog.setSize(600, 300);
        mDialog.setLayout(new GridBagLayout());
        
        mGPICardLabel.setText("GPI Card");
        addComponentToDialog(0, 0, mGPICardLabel);
        
        mGPICardCombo.setModel(new DefaultComboBoxModel(mGPIListName));
        mGPICardCombo.setSelectedIndex(mGPIListName.length - 1);
        addComponentToDialog(2, 0, mGPICardCombo);
        // One listener serves the card combo and all eight state combos, and tells them apart by
        // the event source.
        ComboBoxActionListener listener1 = new ComboBoxActionListener();
        mGPICardCombo.addActionListener(listener1);
            
        for (int i = 0; i < 8; i++) {
        	mGPILabel[i].setText("GPI IO" + i);
        	// The card row is 0, the inputs use rows 2 to 16 (i=0 gives row 2, i=7 gives row 16),
        	// and the buttons use row 18.
        	addComponentToDialog(0, (i + 1) * 2, mGPILabel[i]);
	        // The selected index becomes mGPIState: 0 Pressed, 1 Released, 2 State.
	        mGPIStateCombo[i].setModel(new DefaultComboBoxModel(new String[] { "Pressed", "Released", "State" }));
	        mGPIStateCombo[i].setSelectedIndex(2);
                mGPIStateCombo[i].setEnabled(false);
	        mGPIStateCombo[i].addActionListener(listener1);
            addComponentToDialog(2, (i + 1) * 2, mGPIStateCombo[i]);
        }
        
        ButtonActionListener listener2 = new ButtonActionListener();
        mButtonOK.setText("OK");
        mButtonOK.addActionListener(listener2);
        addComponentToDialog(0, 18, mButtonOK);

        mButtonCancel.setText("Cancel");
        mButtonCancel.addActionListener(listener2);
        addComponentToDialog(2, 18, mButtonCancel);
    }

    /**
     * Init the UI screen when editing an existing plugin
     */
	private void initComponentsEdit() {
		int selectedCard = -1;
		String deviceId = "";
		// The outer loop stops at the first match. The inner loop stops before the last index, so
		// the placeholder never matches.
		for(int i = 0; i < mCurrentConfig.size() && selectedCard < 0; i++) {
			GPIConfig cfg = (GPIConfig)mCurrentConfig.get(i);
			for(int j = 0; j < mGPIListName.length - 1; j++) {
				if(cfg.mDeviceID.startsWith(mGPIListName[j])) {
					selectedCard = j;
					deviceId = cfg.mDeviceID;
					break;
				}
			}
		}
		
		if(selectedCard >= 0) {
			mGPICardCombo.setSelectedIndex(selectedCard);
			for(int i = 0; i < mCurrentConfig.size(); i++) {
				GPIConfig cfg = (GPIConfig)mCurrentConfig.get(i);
				for(int j = 0; j < mGPIListName.length - 1; j++) {
					if(cfg.mDeviceID.equals(deviceId)) {
						// Requires mGPIIdx in 0 to 7 and mGPIState in 0 to 2.
						mGPIStateCombo[cfg.mGPIIdx].setSelectedIndex(cfg.mGPIState);
					}
				}
			}
			
		} 
		
	}

    /**
     * Places a component in the given grid cell, aligned left, with the other constraints left at
     * their defaults.
     */
    private void addComponentToDialog(int gridx, int gridy, JComponent component) {
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = gridx; c.gridy = gridy;
		c.anchor = GridBagConstraints.WEST;
		mDialog.add(component, c);
    }

	/**
	 * Returns only the inputs set to Pressed or Released (state 0 or 1). Their order follows
	 * HashMap iteration, not the input index.
	 */
	private ArrayList getConfiguredGPI() {
		ArrayList list = new ArrayList();
		Collection c = mDeviceConfig.values();
		Iterator iter = c.iterator();
		while (iter.hasNext()) {
			GPIConfig cfg = (GPIConfig)iter.next();
			if (cfg.mGPIState != 2) {
				list.add(cfg);
			}
		}
		return list;
	}
	
    /**
     * Rebuilds the card list and the input combos with new models, clears mDeviceConfig and resets
     * the selection to the placeholder. It needs the components that getJDialog created, and each
     * call registers one more listener on every combo.
     */
    public void refreshUI() {
        Collection gpiService = ServiceTypeLookupLocatorHelper.getDirectoryNodes("GPI1501_105");
        mGPIListName = new String[gpiService.size() + 1];
        Iterator iter = gpiService.iterator();
        int idx = 0;
        mDeviceConfig = new HashMap();
        while (iter.hasNext()) {
        	DirectoryNode iNode = (DirectoryNode) iter.next();
			log.info("refreshUI - Getting the configuration of: " + iNode.id.longId);
			mGPIListName[idx] = iNode.id.longId;
			idx++;
        }
		mGPIListName[idx] = "Select card";
		mGPICardCombo.setModel(new DefaultComboBoxModel(mGPIListName));
		mGPICardCombo.setSelectedIndex(mGPIListName.length - 1);
        addComponentToDialog(2, 0, mGPICardCombo);
        ComboBoxActionListener listener1 = new ComboBoxActionListener();
        mGPICardCombo.addActionListener(listener1);
        for (int i = 0; i < 8; i++) {
	        mGPIStateCombo[i].setModel(new DefaultComboBoxModel(new String[] { "Pressed", "Released", "State" }));
	        mGPIStateCombo[i].setSelectedIndex(2);
	        mGPIStateCombo[i].setEnabled(false);
	        mGPIStateCombo[i].addActionListener(listener1);
            addComponentToDialog(2, (i + 1) * 2, mGPIStateCombo[i]);
        }
    }
    
    public void closeUI() {
    	if (mDialogWindow != null) {
    		mDialogWindow.dispose();
    	}
    }


	private class ButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == mButtonOK) {
				try {
					// Foxtrot's Worker.post runs the task off the event thread, waits for it while
					// events keep being processed, and rethrows the task's exception here.
					Worker.post(new Task() {
						public Object run() throws RemoteException {
							ArrayList list = getConfiguredGPI();
							// The chosen card's id tells the server which device the saved list
							// belongs to.
							mGsm.setPluginConfiguration(mHandle, mGPIListName[mCurrCardSel], list);
							return null;
						}
					});
				} catch (Exception xcpt) {
					log.error("ButtonActionListener.actionPerformed - OK button", xcpt);
					JOptionPane.showMessageDialog(mDialogWindow, "The configuration could not be saved.", TITLE, JOptionPane.ERROR_MESSAGE);
					// Returning here skips dispose, so a failed save leaves the dialog open.
					return;
				}
			}
			else if(e.getSource() == mButtonCancel) {
				try {
					Worker.post(new Task() {
						public Object run() throws RemoteException {
							// If the plugin was never saved, Cancel removes it from the server.
							if (!mUiData.alreadySaved) {
								mGsm.destroyPlugin(mHandle);
							}
							return null;
						}
					});
				} catch (Exception xcpt) {
					log.error("ButtonActionListener.actionPerformed - Cancel button", xcpt);
				}
			}
			// The dialog closes after Cancel, whatever the outcome of the remote call, and after a
			// successful OK.
			mDialogWindow.dispose();
		}
	}
	
	/**
	 * Implement the class relative to the config of one GPI
	 */
	protected static class GPIConfig implements Serializable {
		private static final long serialVersionUID = 2623712189246094433L;

		public String mGPIName = "";

		/**
		 * Zero marks an input that the user may change; its combo is enabled.
		 */
		public int mConfig = -1;

		public int mRuleFrom = -1;

		public int mRuleTo = -1;
		
		/**
		 * Defaults to 2 ("State"), which getConfiguredGPI leaves out of the saved list.
		 */
		public int mGPIState = 2;

		public int mGPIIdx = -1;
		
		public String mDeviceID = "";
		
		public String mHandleID = "";
		
		public AlarmDescriptor[] mAlarms;
	}

	private class ComboBoxActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == mGPICardCombo) {
				mCurrCardSel = mGPICardCombo.getSelectedIndex();
				// Choosing the placeholder records its index but leaves the map and the combos
				// unchanged.
				if (mCurrCardSel == mGPIListName.length - 1) return;

				try {
					ArrayList cfgs = (ArrayList)mGsm.getPluginConfiguration(mHandle, 
			                mGPIListName[mCurrCardSel]);
					// The map is cleared only after the remote call succeeds, so a RemoteException
					// keeps the previous card's entries.
					mDeviceConfig.clear();
					for (int i = 0; i < cfgs.size(); i++) {
						GPIConfig cfg = (GPIConfig)cfgs.get(i);
						mDeviceConfig.put(cfg.mDeviceID + cfg.mGPIIdx, cfg);
						// The list position drives label i and combo i, so the server list must
						// hold at most eight entries, in input order.
						mGPILabel[i].setText(cfg.mGPIName);
						mGPIStateCombo[i].setEnabled(cfg.mConfig == 0);
					}
					
					// Resizes the window to fit the new label texts.
					Dimension d = mDialogWindow.getPreferredSize();
					mDialogWindow.setSize(d.width, d.height);
				} catch (RemoteException e1) {
					log.error("ComboBoxActionListener.actionPerformed", e1);
				}
			}
			else {
				for (int i = 0; i < 8; i++) {
					if (e.getSource() == mGPIStateCombo[i]) {
						// The key is the chosen card id plus the input index. It matches an entry
						// only when that entry's mDeviceID equals the listed id, and inputs with
						// no entry are skipped.
						GPIConfig cfg = (GPIConfig)mDeviceConfig.get(mGPIListName[mCurrCardSel] + i);
						if (cfg == null) continue;
						// Attaches the role object's alarms to each config the user changes.
						cfg.mAlarms = mUiData.alarms;
						cfg.mGPIState =	mGPIStateCombo[i].getSelectedIndex();

					}
				}
			}
		}
	}
}
