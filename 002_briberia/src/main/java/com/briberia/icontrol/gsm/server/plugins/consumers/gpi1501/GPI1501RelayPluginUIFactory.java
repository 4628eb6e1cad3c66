/*
 * Builds the Swing configuration dialog for the GPI 1501 relay plug-in as a Jini JDialogFactory.
 * Each public getJDialog variant creates a JDialog and passes it to one private builder. That
 * builder lists the discovered cards, fetches the saved plug-in configuration from the GSM server,
 * and lays out a card combo plus eight state combos. Choosing a card loads its per-input GPIConfig
 * objects into mDeviceConfig, and changing a state combo edits the matching object in place. OK
 * sends the non-default entries for the selected card to the server through a foxtrot worker;
 * Cancel destroys a plug-in that was never saved.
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
 * UI factory for the configuration dialog of the GPI 1501 relay plug-in.
 *
 */
public class GPI1501RelayPluginUIFactory implements JDialogFactory {

    private static final long serialVersionUID = -5638190836454791427L;
    private static final Logger log = Logger.getLogger(GPI1501RelayPluginUIFactory.class);
    
    private PluginHandle mHandle;
    public final static String TITLE = "GPI 1501 Relay Configurator";
    /**
     * Discovered card ids followed by one placeholder entry, so the last index means no card is
     * selected.
     */
    private String[] mGPIListName;
    /**
     * Configs of the selected card keyed by device id plus input index; lookups rebuild the key
     * from the card's list name, so they only match when a config's device id equals that name.
     */
    private HashMap mDeviceConfig;
    /**
     * Index of the chosen card in mGPIListName; -1 until the card combo fires.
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
     * One label and one state combo per input; these arrays fix the dialog at eight inputs.
     */
    private JLabel[] mGPILabel = new JLabel[8];
    private JComboBox[] mGPIStateCombo = new JComboBox[8];
    /**
     * Saved configuration read when the dialog is built; it stays null if the server call fails,
     * and then no saved states are restored.
     */
    private ArrayList mCurrentConfig = null;

    public GPI1501RelayPluginUIFactory(PluginHandle pluginHandle) {
        this.mHandle = pluginHandle;
    }

    public JDialog getJDialog(Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame) null, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    /**
     * The order matters: initComponentsAdd needs mGPIListName and mDialog, and initComponentsEdit
     * needs the widgets that initComponentsAdd creates.
     */
    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
        this.mDialogWindow = dialogWindow;

        mUiData = (PluginUIRoleObject) roleObject;
        mGsm = (GSMServer) mUiData.serviceItem.service;
               
        // The array gets one slot more than the number of cards for the placeholder; with two
        // cards it holds three entries and index 2 is the placeholder.
        Collection gpiService = ServiceTypeLookupLocatorHelper.getDirectoryNodes("GPI1501_105");
        mGPIListName = new String[gpiService.size()+1];
        Iterator i = gpiService.iterator();
 
        int idx = 0;
        mDeviceConfig = new HashMap();
        while (i.hasNext()) {
            DirectoryNode iNode = (DirectoryNode)i.next();
            log.info("UI Getting the configuration of : "+iNode.id.longId);
            mGPIListName[idx] = iNode.id.longId;
            idx++;
        }
        mGPIListName[idx] = "Select Card";
            
        mDialogWindow.setSize(new Dimension(300, 150));
        mDialog = mDialogWindow.getContentPane();

        try {
            // Called with a null card argument, unlike the per-card call in the card listener; a
            // RemoteException is only logged and leaves mCurrentConfig null.
            mCurrentConfig = (ArrayList)mGsm.getPluginConfiguration(this.mHandle, null);
        }
        catch(RemoteException e) {
          log.error("getJDialog", e);
        }
        initComponentsAdd();
        if (mCurrentConfig!=null) {
            initComponentsEdit();
        }    
        return mDialogWindow;
    }

    /**
     * Create the UI layout for the plugin.
     */
    private void initComponentsAdd() {
        mButtonOK = new JButton();
        mButtonCancel = new JButton();
        mGPICardCombo = new JComboBox();
        mGPICardLabel = new JLabel();
        for (int i=0;i<8;i++) {
            mGPILabel[i] = new JLabel();
            mGPIStateCombo[i] = new JComboBox();
        }    
        mDialog.setSize(600,300);
        mDialog.setLayout(new GridBagLayout());
        mGPICardLabel.setText("GPI Card");
        addComponentToDialog(0,0,mGPICardLabel);
        mGPICardCombo.setModel(new DefaultComboBoxModel(mGPIListName));
        // The placeholder is selected before the listener is attached, so this selection does not
        // start a configuration load.
        mGPICardCombo.setSelectedIndex(mGPIListName.length-1);
        addComponentToDialog(2,0, mGPICardCombo);
        ComboBoxActionListener listener1 = new ComboBoxActionListener();
        mGPICardCombo.addActionListener(listener1);

        for (int i=0;i<8;i++) {
            mGPILabel[i].setText("GPI IO"+i);
            addComponentToDialog(0,(i+1)*2,mGPILabel[i]);
            mGPIStateCombo[i].setModel(new DefaultComboBoxModel(new String[] {"Pressed","Released","State"}));
            // Index 2, "State", is the default that getConfiguredGPI skips; the combos stay
            // disabled until a card load enables them.
            mGPIStateCombo[i].setSelectedIndex(2);
            mGPIStateCombo[i].setEnabled(false);
            // One listener serves the card combo and every state combo, telling them apart by
            // event source.
            mGPIStateCombo[i].addActionListener(listener1);
            addComponentToDialog(2,(i+1)*2,mGPIStateCombo[i]);
        }    
        
        ButtonActionListener listener2 = new ButtonActionListener();
        mButtonOK.setText("OK");
        mButtonOK.addActionListener(listener2);
        addComponentToDialog(0,18,mButtonOK);

        mButtonCancel.setText("Cancel");
        mButtonCancel.addActionListener(listener2);
        addComponentToDialog(2,18,mButtonCancel);
    }
    
    /**
     * Initialize the UI with current client configuration data.
     */
    private void initComponentsEdit() {
        int selectedCard = -1;
        String deviceId="";
        
        // Scans the saved entries until one has a device id starting with a listed card id; that
        // first match picks the card to preselect, and the bound length-1 leaves out the
        // placeholder.
        for (int i=0;i<mCurrentConfig.size() && selectedCard < 0;i++) {
            GPIConfig cfg = (GPIConfig) mCurrentConfig.get(i);
            for (int j=0;j<mGPIListName.length-1;j++) { 
                if (cfg.mDeviceID.startsWith(mGPIListName[j])) {
                    selectedCard = j;
                    deviceId = cfg.mDeviceID;
                    break;
                }
            }
        }
        if (selectedCard >= 0) {
            // Selecting the card fires the card listener, which loads that card's configs from the
            // server and enables its inputs before the saved states are applied below.
            mGPICardCombo.setSelectedIndex(selectedCard);
            for (int i=0;i<mCurrentConfig.size();i++) {
                GPIConfig cfg = (GPIConfig) mCurrentConfig.get(i);
                for (int j=0;j<mGPIListName.length-1;j++) { 
                    if (cfg.mDeviceID.equals(deviceId)) {
                        // Setting the combo to the saved state fires its listener, which copies
                        // the state into the matching mDeviceConfig entry.
                        mGPIStateCombo[cfg.mGPIIdx].setSelectedIndex(cfg.mGPIState);                         
                    }
                }
            }
        }
    }
    /**
     * Add a UI widget to the dialog panel.
     * @param gridx
     * @param gridy
     * @param component
     */
    private void addComponentToDialog(int gridx, int gridy, JComponent component) {
        // Labels go in column 0 and controls in column 2, with rows stepping by 2; input i sits on
        // row (i+1)*2, so input 7 is on row 16 and the buttons are on row 18.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = gridx;
        c.gridy = gridy;
        c.anchor = GridBagConstraints.WEST;
        mDialog.add(component, c);
    }

    private class ComboBoxActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == mGPICardCombo) {
                mCurrCardSel = mGPICardCombo.getSelectedIndex();
                // The placeholder has nothing to load, so the previous card's configs stay in
                // mDeviceConfig.
                if (mCurrCardSel == mGPIListName.length-1) return;
                try {
                    // mDeviceConfig is cleared only after this call returns, so a failed call
                    // keeps the earlier card's entries; entry i then relabels row i and enables
                    // its combo only when mConfig is 0.
                    ArrayList cfgs = (ArrayList) mGsm.getPluginConfiguration(mHandle, mGPIListName[mCurrCardSel]);
                    mDeviceConfig.clear();
                    for (int i = 0; i < cfgs.size(); i++) {
                        GPIConfig cfg = (GPIConfig) cfgs.get(i);
                        mDeviceConfig.put(cfg.mDeviceID + cfg.mGPIIdx, cfg);
                        mGPILabel[i].setText(cfg.mGPIName);
                        mGPIStateCombo[i].setEnabled(cfg.mConfig == 0);
                    }
                    // Resizes the window to its preferred size so the new labels fit.
                    Dimension d = mDialogWindow.getPreferredSize();
                    mDialogWindow.setSize(d.width, d.height);
                } catch (RemoteException e1) {
                    log.error("ComboBoxActionListener.actionPerformed", e1);
                }
            } else {
                for (int i = 0; i < 8; i++) {
                    if (e.getSource() == mGPIStateCombo[i]) {
                        // Uses the same key that was built on load; inputs with no loaded entry
                        // are ignored.
                        GPIConfig cfg = (GPIConfig) mDeviceConfig.get(mGPIListName[mCurrCardSel] + i);
                        if (cfg == null) continue;
                        // Each edited entry takes the role object's alarm descriptors before its
                        // state is stored.
                        cfg.mAlarms = mUiData.alarms; // copy alarms
                        // The stored state is the combo index: 0 for Pressed, 1 for Released, 2
                        // for State.
                        cfg.mGPIState = mGPIStateCombo[i].getSelectedIndex();
                    }
                }
            }
        }
    }

    /**
     * Returns every loaded GPI of the selected card set to Pressed or Released.
     */
    private ArrayList getConfiguredGPI() {
        ArrayList list = new ArrayList();
        Collection c = mDeviceConfig.values();
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            GPIConfig cfg = (GPIConfig) iter.next();
            if (cfg.mGPIState != 2) { // skip GPIs left at the default "State" entry
                list.add(cfg);
            }
        }
        return list;
    }

    private class ButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == mButtonOK) {
                try {
                    // foxtrot's Worker.post runs the task off the event thread but returns only
                    // once it finishes, so a server failure reaches the catch below, and the early
                    // return keeps the dialog open.
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            ArrayList list = getConfiguredGPI();
                            mGsm.setPluginConfiguration(mHandle, mGPIListName[mCurrCardSel], list);
                            return null;
                        }
                    });
                } catch (Exception xcpt) {
                    log.error("ButtonActionListener.actionPerformed - OK button", xcpt);
                    JOptionPane.showMessageDialog(mDialogWindow, "The configuration could not be saved.", TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else if (e.getSource() == mButtonCancel) {
                try {
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            // The plug-in is removed only if the role object says it was never
                            // saved, so cancelling a new plug-in discards it while cancelling an
                            // edit leaves it alone.
                            if (!mUiData.alreadySaved) {
                                mGsm.destroyPlugin(mHandle);
                            }
                            return null;
                        }

                    });
                } catch (Exception xcpt) {
                    // A failure here is only logged; the dialog still closes.
                    log.error("ButtonActionListener.actionPerformed - Cancel button", xcpt);
                }
            }
            // Runs for Cancel, and for OK once the save has succeeded.
            mDialogWindow.dispose();
        }
    }

    /**
     * Rebuilds the card list from the directory and resets every state combo to State and
     * disabled; it reuses the existing widgets, so initComponentsAdd must have run first.
     */
    public void refreshUI() {
        Collection gpiService = ServiceTypeLookupLocatorHelper.getDirectoryNodes("GPI1501_105");
        mGPIListName = new String[gpiService.size()+1];
        Iterator iter = gpiService.iterator();
 
        int idx = 0;
        mDeviceConfig = new HashMap();
        while (iter.hasNext()) {
            DirectoryNode iNode = (DirectoryNode)iter.next();
            log.info("refreshUI - Getting the configuration of: "+iNode.id.longId);
            mGPIListName[idx] = iNode.id.longId;
            idx++;
        }
        mGPIListName[idx] = "Select card";
        
        mGPICardCombo.setModel(new DefaultComboBoxModel(mGPIListName));
        mGPICardCombo.setSelectedIndex(mGPIListName.length-1);
        addComponentToDialog(2,0, mGPICardCombo);
        ComboBoxActionListener listener1 = new ComboBoxActionListener();
        mGPICardCombo.addActionListener(listener1);
        
        for (int i=0;i<8;i++) {
            mGPIStateCombo[i].setModel(new DefaultComboBoxModel(new String[] {"Pressed","Released","State"}));
            mGPIStateCombo[i].setSelectedIndex(2);
            mGPIStateCombo[i].setEnabled(false);
            mGPIStateCombo[i].addActionListener(listener1);
            addComponentToDialog(2,(i+1)*2,mGPIStateCombo[i]);
        }    
    }

    /**
     * Does nothing when no dialog has been built yet.
     */
    public void closeUI() {
        if (mDialogWindow != null) {
            mDialogWindow.dispose();
        }
    }

    /**
     * Container class for a GPI configuration.
     *
     */
    protected static class GPIConfig implements Serializable {
        private static final long serialVersionUID = 2623712189246094433L;
        public AlarmDescriptor[] mAlarms;
        public String mGPIName = "";
        public int mConfig = -1;
        public int mRuleFrom = -1;
        public int mRuleTo = -1;
        public int mGPIState = 2;
        public int mGPIIdx = -1;
        public String mDeviceID = "";
        public String mHandleID = "";
        
    }
}
