/*
 * Shows a single-selection list of discovered GSM services beside an alarm tree for the selected
 * entry. init builds the layout from the discovery's list model, registers this panel as the
 * list's selection listener and selects the first entry if there is one, which builds the first
 * tree. Each later selection creates a new AlarmTree from the entry's service item, cleans the
 * previous tree and swaps the new one into the right-hand panel. Each swap fires a "treeChange"
 * property change carrying the old and new trees.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.common.GSMDiscovery;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * Atempt at creating multi gsm selection panel and tree.
 **/
public class MultiGSMVirtualAlarmTreePanel extends JPanel implements ListSelectionListener {
    /**
     * Version Id.
     */
    private static final long serialVersionUID = -8284975632740703566L;
    private static final Logger log = Logger.getLogger(MultiGSMVirtualAlarmTreePanel.class);

    /**
     * Tree shown for the selected entry; null before any selection or after building a tree failed
     * with a RemoteException.
     */
    private AlarmTree currentVirtualAlarmPanel;

    private JList gsmList;
    private JScrollPane listPanel;
    private JPanel alarmBrowserPanel;

    public MultiGSMVirtualAlarmTreePanel(GSMDiscovery discovery) {
        init(discovery.getListModel());
    }

    /**
     * The alarm tree of the currently selected gsm.
     * @return possibly null
     */
    public AlarmTree getCurrentAlarmTree() {
        return currentVirtualAlarmPanel;
    }

    private void init(ListModel gsmListModel) {
        setLayout(new GridBagLayout());

        gsmList = new JList(gsmListModel);
        gsmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        listPanel = new JScrollPane(gsmList);

        alarmBrowserPanel = new JPanel();
        alarmBrowserPanel.setLayout(new BoxLayout(alarmBrowserPanel, BoxLayout.Y_AXIS));

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        add(listPanel, c);
        // Set only after the list is added, so the list keeps its preferred width and all extra
        // width goes to the tree panel.
        c.weightx = 1;
        add(alarmBrowserPanel, c);

        // Registered before the first selection is made so that selecting index 0 below builds the
        // initial tree.
        gsmList.addListSelectionListener(this);

        if (gsmList.getModel().getSize() > 0) {
            gsmList.setSelectedIndex(0);
        }
    }

    /**
     * On the selection of a new item in the list, this listener
     * is notified. <code>valueChanged</code>
     * @param e not null
     */
    public synchronized void valueChanged(ListSelectionEvent e) {
        GSMDiscovery.GSMEntry entry = (GSMDiscovery.GSMEntry)((JList)e.getSource()).getSelectedValue();
        // The selection can be cleared; the current tree then stays in place.
        if (entry == null) {
            return;
        }

        ServiceItem si = entry.serviceItem;
        AlarmTree oldPanel = currentVirtualAlarmPanel;
        try {
            currentVirtualAlarmPanel = new AlarmTree(si);
        } catch (RemoteException xcpt) {
            log.error("valueChanged", xcpt);
            currentVirtualAlarmPanel = null;
        }

        // The old tree is cleaned even when building the new one failed, which leaves the
        // right-hand panel empty.
        if (oldPanel != null) {
            oldPanel.clean();
        }

        alarmBrowserPanel.removeAll();

        if (currentVirtualAlarmPanel != null) {
            alarmBrowserPanel.add(currentVirtualAlarmPanel);
        }
        alarmBrowserPanel.repaint();
        alarmBrowserPanel.validate();

        // Listeners may receive null as the new value when building the tree failed.
        firePropertyChange("treeChange", oldPanel, currentVirtualAlarmPanel);
    }
}
