/*
 * Shows a list of GSM entries and, beside it, an alarm tree for the one selected entry. init
 * builds the list and scroll pane, registers the selection handler, then selects the first entry
 * if there is one, which builds the first tree. Each later selection cleans the previous tree,
 * swaps in a new one built from the entry's service item, and fires a "treeChange" property change
 * with the old and new trees. The no-argument constructor leaves every field null until a subclass
 * calls init.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.common.GSMDiscovery;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

public class MultiGSMVirtualAlarmTreePanel extends JPanel {

    private static final long serialVersionUID = -8284975632740703566L;
    
    private static final Logger log = Logger.getLogger(MultiGSMVirtualAlarmTreePanel.class);

    /**
     * Holds an AlarmTree or null; gsmSelectionChanged casts it back to AlarmTree, so storing any
     * other component here would break that cast.
     */
    protected JComponent currentVirtualAlarmPanel;
    protected JList gsmList;
    protected JScrollPane listPanel;
    protected JPanel alarmBrowserPanel;
    private final GsmSelectionHandler selectionHandler = new GsmSelectionHandler();

    public MultiGSMVirtualAlarmTreePanel() {
    }

    public MultiGSMVirtualAlarmTreePanel(GSMDiscovery discovery) {
        init(discovery.getListModel());
    }

    public JComponent getCurrentAlarmTree() {
        return currentVirtualAlarmPanel;
    }
    
    protected void init(ListModel gsmListModel) {

        setLayout(new GridBagLayout());
        
        gsmList = new JList(gsmListModel);
        gsmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listPanel = new JScrollPane(gsmList);

        alarmBrowserPanel = new JPanel();
        alarmBrowserPanel.setLayout(new BoxLayout(alarmBrowserPanel, BoxLayout.Y_AXIS));

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.2;
        c.weighty = 1.0;
        add(listPanel, c);
        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 0;
        add(alarmBrowserPanel, c);

        // The handler must be registered before the selection below, or the first tree would not
        // be built.
        gsmList.addListSelectionListener(selectionHandler);
        if(gsmList.getModel().getSize() > 0) {
            gsmList.setSelectedIndex(0);
        }
    }
    
    protected void gsmSelectionChanged(ListSelectionEvent e) {
        
        JList list = (JList)e.getSource();
        GSMDiscovery.GSMEntry gsmSelected = (GSMDiscovery.GSMEntry)list.getSelectedValue();
        // The value is null when the selection is cleared; the current tree then stays shown.
        if(gsmSelected == null) {
            return;
        }
        ServiceItem si = gsmSelected.serviceItem;

        AlarmTree oldPanel = (AlarmTree)currentVirtualAlarmPanel;
        
        try {
            currentVirtualAlarmPanel = new AlarmTree(si);
        }
        catch(RemoteException xcpt) {
            log.error("valueChanged", xcpt);
            // On failure the browser panel is left empty and listeners receive null as the new
            // tree.
            currentVirtualAlarmPanel = null;
        }

        // The old tree is cleaned only after the new one has been attempted, so it is cleaned even
        // when building fails.
        if(oldPanel != null) {
            oldPanel.clean();
        }
        alarmBrowserPanel.removeAll();
        if(currentVirtualAlarmPanel != null) {
            alarmBrowserPanel.add(currentVirtualAlarmPanel);
        }
        alarmBrowserPanel.repaint();
        alarmBrowserPanel.validate();
        
        firePropertyChange("treeChange", oldPanel, currentVirtualAlarmPanel);
    }


    private class GsmSelectionHandler implements ListSelectionListener {

        public synchronized void valueChanged(ListSelectionEvent e) {
            gsmSelectionChanged(e);
        }
    }
}
