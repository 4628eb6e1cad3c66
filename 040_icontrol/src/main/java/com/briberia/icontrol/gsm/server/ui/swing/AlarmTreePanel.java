package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URISyntaxException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * A panel that lets the user select an alarm from a remote tree of
 * alarms.
 * In addition the user can create alarm providers (using <em>plug-ins</em>) and edit/remove them.
 * 
 * <p>
 * At the TOP of this panel there is the alarm browser tree. Below the tree and
 * its buttons (BELOW) is a list of plugins from which the user can create an alarm provider.
 * 
 *
 **/
public class AlarmTreePanel extends JPanel implements com.briberia.icontrol.gsm.client.AlarmTree {
    /**
     * Version ID.
     */
    private static final long serialVersionUID = -3551145751484330098L;
    private static final Logger log = Logger.getLogger(AlarmTreePanel.class);
    /**
     * Scheduling not supported.
     */
    public static final boolean SUPPORT_SCHEDULES = false;

    private ServiceItem serviceItem; // optional item for when this is opened from a listing of gsm's.

    private GSMServer gsm; // we must always have this
    private AlarmTree tree;

    private JTextField uriTF;

    /**
     * Package access.
     * Used by AlarmTreeDialog.
     */
    JPanel topButtons = new JPanel();
    final JButton removePluginButton = new JButton("Remove plug-in...");
    final JButton editPluginButton = new JButton("Edit plug-in...");

    /**
     * Used by AlarmTreeDialog when it has only a GSMServer. serviceItem stays null, so the tree is
     * built from gsm and New... wraps gsm in its own service item.
     */
    AlarmTreePanel(GSMServer server) throws RemoteException {
        gsm = server;
        createPanel();
    }

    /**
     * Make this panel use the gsm service that is published
     * in the GSM discovery life-cycle.
     * @see com.briberia.icontrol.gsm.common.GSMDiscovery
     * @param si service item
     * @throws RemoteException
     */
    public AlarmTreePanel(ServiceItem si) throws RemoteException {
        serviceItem = si;
        // si must be non-null and its service a GSMServer. The item is kept for the tree and the
        // plug-in configurator.
        gsm = (GSMServer)si.service;
        createPanel();
    }

    /**
     * Row 0 holds the alarm browser (tree, button row, URI finder) and row 1 the provider creation
     * area. topButtons is filled here, before AlarmTreeDialog appends OK and Cancel.
     */
    private void createPanel() throws RemoteException {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        if (serviceItem == null) {
            tree = new AlarmTree(gsm);
        }
        else {
            tree = new AlarmTree(serviceItem);
        }

        // top = browsing tree with panel buttons etc...
        JPanel top = new JPanel();
        top.setBorder(BorderFactory.createTitledBorder("Alarm browser"));
        top.setLayout(new GridBagLayout());
            GridBagConstraints subGBC = new GridBagConstraints();
            subGBC.fill = GridBagConstraints.BOTH;
            subGBC.weightx = 1;
            subGBC.weighty = 1;
            subGBC.gridy = 0;
            top.add(tree, subGBC);

            // this box will have the buttons in it
            subGBC.weighty = 0;
            // An X_AXIS box keeps the buttons on one row in insertion order, so buttons added
            // later appear at the end.
            topButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            topButtons.setLayout(new BoxLayout(topButtons, BoxLayout.X_AXIS));
            // Edit and remove start disabled; only the tree selection listener below turns them
            // on.
            editPluginButton.setEnabled(false);
            editPluginButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    tree.editPluginActionPerformed(tree.selectedAlarmDescriptors);
                }
            });
            topButtons.add(editPluginButton);
            removePluginButton.setEnabled(false);
            removePluginButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    tree.removePluginActionPerformed();
                }
            });
            topButtons.add(removePluginButton);
            JCheckBox showAcksAndLatchesCB = new JCheckBox("Show status details");
            // The check box starts from the shared renderer state. Toggling it changes that state
            // for every user of AlarmRenderer, then repaints to redraw the nodes.
            showAcksAndLatchesCB.setSelected(AlarmRenderer.getInstance().isShowAcksAndLatches());
            showAcksAndLatchesCB.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    AlarmRenderer.getInstance().showAcksAndLatches(((JCheckBox)e.getSource()).isSelected());
                    AlarmTreePanel.this.repaint();
                }
            });
            topButtons.add(showAcksAndLatchesCB);
            // end the buttons
            subGBC.gridy++;
            // NONE keeps the button row at its preferred size instead of stretching it across the
            // border.
            subGBC.fill = GridBagConstraints.NONE;
            top.add(topButtons, subGBC);
            // end adding the buttons

            // add a uri listing and a button
            // to scroll the tree.
            JPanel uriPanel = new JPanel();
            uriPanel.setLayout(new GridBagLayout());
            GridBagConstraints uriGc = new GridBagConstraints();
            // GridBagLayout copies the constraints on add, so uriGc can change between adds. This
            // gives a 5 px gap right of the label, none for the field and 5 px left of Find.
            uriGc.insets.right = 5;
            uriPanel.add(new JLabel("URI"), uriGc);
            uriGc.insets.right = 0;
            uriGc.gridx = 1;
            // Only the text field has weightx, so it takes all the extra width.
            uriGc.fill = GridBagConstraints.HORIZONTAL;
            uriGc.weightx = 1;
            uriTF = new JTextField();
            uriPanel.add(uriTF, uriGc);
            uriGc.gridx++;
            uriGc.fill = GridBagConstraints.NONE;
            uriGc.weightx = 0;
            JButton browse = new JButton("Find");
            browse.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // Worker.post runs the job on another thread and returns when it ends, while
                    // the event thread keeps dispatching, so the remote lookup doesn't freeze the
                    // panel.
                    Worker.post(new Job(){
                        public Object run() {
                            try {
                                String uri = uriTF.getText();
                                // A null or blank URI does nothing.
                                if (uri != null && !uri.trim().equals("")) {
                                    AlarmDescriptor scrollTo = new AlarmDescriptorImpl(uri);
                                    // The lookup activates the single descriptor; only the first
                                    // entry of currentStatus is read.
                                    AlarmProducer.SubscriptionResult s = gsm.activateAlarms(null, new AlarmDescriptor[]{scrollTo}, null);
                                    Alarm[] currentStatus = s.currentStatus;
                                    // -3: the alarm does not exist
                                    if (currentStatus != null && currentStatus[0] != null && currentStatus[0].getState() != -3) {
                                        scrollTo = currentStatus[0].getDescriptor(); // in case the descriptors are different
                                        expandPath(scrollTo);
                                    }
                                }
                            } catch (URISyntaxException uriExc) {
                                // A malformed URI is only logged, and the tree keeps its position.
                                log.error("openAlarmBrowserDialog - error scrolling to node in tree, bad URI: "+uriTF.getText());
                            } catch (RemoteException remote) {
                                log.error("openAlarmBrowserDialog - error scrolling to node in tree, bad GSM",remote);
                            }

                            return null;
                        }});
                }
            });
            uriGc.insets.left = 5;
            uriPanel.add(browse, uriGc);

            subGBC.gridy++;
            subGBC.fill = GridBagConstraints.BOTH;
            subGBC.weightx = 1;
            top.add(uriPanel, subGBC);
            // end adding a uri listing

        // end the top panel
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.gridy = 0;
        add(top, gbc);

        // bottom = alarm source creation
        JPanel bottom = new JPanel();
        // The layout uses this minimum size when space is short.
        bottom.setMinimumSize(new Dimension(150, 128));
        bottom.setBorder(BorderFactory.createTitledBorder("Create new alarm provider"));

        // add the plug-ins to the list
        tree.refreshAlarmProviderPluginList();
        final JList alarmProviderPlugins = tree.getAlarmProviderPlugins();

        alarmProviderPlugins.setCellRenderer(PluginCellRenderer.getInstance());
        alarmProviderPlugins.setVisibleRowCount(5);
        alarmProviderPlugins.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        bottom.add(new JScrollPane(alarmProviderPlugins));

        // a button to open a new plug-in configurator
        JButton newAlarmProviderButton = new JButton("New...");
        newAlarmProviderButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                PluginUIRoleObject uiObject = new PluginUIRoleObject();
                uiObject.serviceItem = serviceItem;
                // Without a service item the configurator still gets one: a ServiceItem with no id
                // or attributes that wraps gsm.
                if (serviceItem == null) { // no service item, wrap the gsm
                    uiObject.serviceItem = new ServiceItem(null, gsm, null);
                }
                // The selected plug-in is null when nothing is selected in the list.
                tree.openNewPluginConfigurator(uiObject, (Window)getTopLevelAncestor(), (PluginDescriptor)alarmProviderPlugins.getSelectedValue());
                // Refreshing after the configurator call lets the list reflect any change it made.
                tree.refreshAlarmProviderPluginList(); // refresh the list
            }
        });

        // when a selection is made, set the editPluginButton
        // and remove plug-in button
        tree.addTreeSelectionListener(new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e) {
                // Both buttons are disabled first, then set from the tree: results[0] enables edit
                // and results[1] enables remove.
                editPluginButton.setEnabled(false);
                removePluginButton.setEnabled(false);
                boolean[] results = tree.setPluginsAccessibility(e);
                editPluginButton.setEnabled(results[0]);
                removePluginButton.setEnabled(results[1]);
            }
        });

        bottom.add(newAlarmProviderButton);
        gbc.gridy = 1;
        // With weighty 0 and HORIZONTAL fill, all extra height goes to the browser row.
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(bottom, gbc);
    }

    /**
     * The first of the {@link #getSelectedAlarmDescriptors()}
     * 
     * <p>
     * May be null.
     * @return AlarmDescriptor
     */
    public AlarmDescriptor getSelectedAlarmDescriptor() {
        // Null when the tree reports no selection, otherwise the first descriptor.
        AlarmDescriptor[] descs = getSelectedAlarmDescriptors();
        if (descs == null)
            return null;
        else
            return descs[0];
    }

    /**
     * Get the selected tree items.
     * @return the selected descriptors
     */
    public AlarmDescriptor[] getSelectedAlarmDescriptors() {
        return tree.getSelectedAlarmDescriptors();
    }

    /**
     * Serious cleanup.
     * This panel should not be reused after this.
     */
    public void clean() {
        tree.clean();
    }

    /**
     * Get the panel (<em>not</em> declared in a specific layout)
     * that has auxiliary buttons.
     * This panel contains some of the buttons that are displayed above this panel.
     * @return this panel
     */
    public JPanel getButtonsPanel() {
        return topButtons;
    }

    /**
     * The selection relocates to scrollTo selection.
     * 
     * <p>
     * Should not be null.
     * @param scrollTo not null
     */
    public void expandPath(AlarmDescriptor scrollTo) {
        tree.expandPath(scrollTo);
    }

    /**
     * Set the text of the find text field.
     * Null will be converted to empty string.
     * @param aURI not null
     */
    public void setURIText(String aURI) {
        uriTF.setText(aURI);
    }
}
