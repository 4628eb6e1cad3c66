package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.Incident;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.data.IncidentQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.ui.swing.VirtualAlarmBuilderPanel;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Supplies the incident viewer through both the JFrameFactory and JComponentFactory service UI
 * interfaces, so it can be shown as a whole frame or as an embedded component.
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

    private PluginHandle pluginHandle;

    /**
     * Manages incident templates, which are the alarm descriptors that
     * IncidentHelper.detectIncidentTrigger accepts. It lists every template in the alarm tree and
     * lets the user add, edit, rename and remove them.
     */
    public static class TemplateManager {

        /**
         * Must run on the event dispatch thread. It builds the template table and the Add, Edit,
         * Rename, Remove and Refresh buttons into the content panel.
         */
        private synchronized void createContentPane() throws RemoteException {
            assert EventQueue.isDispatchThread();
            subTable = createSubTable();
            JPanel tablePanel = new JPanel(new BorderLayout());
            tablePanel.add(new JLabel("Incident templates"), BorderLayout.NORTH);
            tablePanel.add(subTable, BorderLayout.CENTER);
            tablePanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));

            JButton addButton = new JButton("Add...");
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processAdd();
                }
            });
            JButton editButton = new JButton("Edit...");
            editButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processEdit();
                }
            });
            JButton renameButton = new JButton("Rename...");
            renameButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processRename();
                }
            });
            JButton removeButton = new JButton("Remove");
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    processRemove();
                }
            });
            JButton refreshButton = new JButton("Refresh");
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshTable();
                }
            });

            JPanel buttonPanel = new JPanel(new FlowLayout());
            buttonPanel.add(addButton);
            buttonPanel.add(editButton);
            buttonPanel.add(renameButton);
            buttonPanel.add(removeButton);
            buttonPanel.add(refreshButton);

            content = new JPanel(new BorderLayout());
            content.add(tablePanel, BorderLayout.CENTER);
            content.add(buttonPanel, BorderLayout.SOUTH);
        }

        private JDialog createBuilderDialog() {
            String title = "Incident template configuration";
            JDialog dialog = new JDialog(topDialog, title, true /*modal*/);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            return dialog;
        }

        private void processAdd() {
            try {
                PluginDescriptor desc = IncidentHelper.getTriggerPluginDescriptor();
                PluginHandle handle = gsm.instantiatePlugin(desc);
                showBuilder(handle, false);
            } catch (RemoteException x) {
                log.error("processAdd - failed", x);
                String msg = "Failed to create incident template.";
                showError(msg);
            }
        }

        private void processEdit() {
            final AlarmDescriptor desc = getOneSelectionValidated();
            if (desc == null) {
                return;
            }
            try {
                // Foxtrot's Worker.post runs the remote lookup off the event thread but blocks
                // this method until it returns, and Swing events keep being dispatched in the
                // meantime.
                Object result = Worker.post(new Task() {
                    public Object run() throws Exception {
                        PluginHandle handle = gsm.getAlarmProviderPlugin(desc);
                        return handle;
                    }
                });
                PluginHandle handle = (PluginHandle) result;
                showBuilder(handle, true);
            } catch (Exception x) {
                log.error("processEdit - failed", x);
                String msg = "Failed to open incident template.";
                showError(msg);
            }
        }

        /**
         * alreadySaved is false for a freshly instantiated plugin from processAdd and true for an
         * existing one from processEdit.
         */
        private void showBuilder(PluginHandle handle, boolean alreadySaved) throws RemoteException {
            JDialog dialog = createBuilderDialog();
            final VirtualAlarmBuilderPanel panel = //
            new VirtualAlarmBuilderPanel(dialog, gsm, handle, alreadySaved, true);
            dialog.setContentPane(panel);
            dialog.setResizable(true);
            dialog.pack();
            dialog.setLocationRelativeTo(null); // centers dialog on screen
            // The dialog is modal, so this call returns only after the dialog has closed.
            dialog.setVisible(true);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    panel.clean();
                }
            });
            // The table is reloaded only when the builder reports that a change was applied.
            if (panel.isUpdateApplied()) {
                refreshTable();
            }
        }

        protected void processRename() {
            final AlarmDescriptor desc = getOneSelectionValidated();
            if (desc == null) {
                return;
            }
            String oldName = desc.getFriendlyName(null);
            String newName = promptNewName(oldName);
            if (newName == null) {
                return;
            }

            PluginHandle oldPlugin = null;
            Throwable error = null;
            try {
                oldPlugin = (PluginHandle) Worker.post(new Task() {
                    public Object run() throws Exception {
                        return (Object) gsm.getAlarmProviderPlugin(desc);
                    }
                });
            } catch (Exception x) {
                error = x;
                log.warn("processRename - failed to get VirtualAlarmPlugin", x);
            }
            if (oldPlugin != null && error == null) {
                try {
                    doRename(oldPlugin, desc, newName);
                } catch (Exception x) {
                    log.warn("processRename - failed to rename template", x);
                    error = (x.getCause() == null) ? x : x.getCause();
                    String msg = x.getMessage();
                    if (msg == null) {
                        msg = "Failed to rename template.";
                    }
                    showError(msg);
                }
                // The table is reloaded even after a failed rename, so it shows whatever state the
                // server ended up in, whether that is the old template, both templates, or the new
                // one alone.
                refreshTable();
            } else {
                showError("Failed to retrieve existing template.");
            }
        }

        /**
         * A rename is a copy, not an edit in place: it reads the old config, builds a new trigger
         * plugin under the new name, moves the stored incidents to the new URI, and only then
         * destroys the old plugin. Each failing step is rethrown as a RuntimeException whose
         * message processRename shows to the user.
         */
        private void doRename(PluginHandle oldPlugin, AlarmDescriptor oldDesc, String newName) //
        throws RuntimeException {
            Throwable error;
            final VirtualAlarmPluginUIFactory.Config config;
            try {
                assert oldPlugin != null;
                config = (VirtualAlarmPluginUIFactory.Config) //
                LogViewerUtil.getPluginValue(gsm, oldPlugin, null);
                assert config != null;
            } catch (Throwable x) {
                error = x;
                String msg = "The chosen template does not exist.";
                throw new RuntimeException(msg, error);
            }
            PluginHandle newPlugin;
            try {
                // This changes the config object fetched from the old plugin; the old plugin is
                // destroyed only after the records move succeeds.
                config.name = newName;
                newPlugin = (PluginHandle) Worker.post(new Task() {
                    public Object run() throws Exception {
                        PluginHandle handle = IncidentHelper.createTriggerPlugin(gsm, config);
                        return handle;
                    }
                });
                assert newPlugin != null;
            } catch (Throwable x) {
                error = x;
                String msg = "Failed to create template copy.";
                throw new RuntimeException(msg, error);
            }
            // doDestroyPlugin logs and swallows its own failures, so in practice only a failure in
            // doRenameDataRecords reaches the rollback. The rollback destroys the new copy and
            // leaves the old template and its records in place.
            try {
                doRenameDataRecords(newPlugin, oldDesc);
                doDestroyPlugin(oldPlugin);
            } catch (RuntimeException x) {
                log.warn("doRename - failed - doing rollback", x);
                doDestroyPlugin(newPlugin);
                throw x;
            }
        }

        /**
         * Sends a RENAME_TEMPLATE query to logPlugin. It repoints the incidents stored under the
         * old trigger URI to the new plugin's descriptor URI, which travels as the example
         * incident's source. A QueryResult that carries an exception counts as a failure, just
         * like a thrown one.
         */
        private void doRenameDataRecords(PluginHandle newPlugin, AlarmDescriptor oldDesc) //
        throws RuntimeException {
            Throwable error;
            URI uri;
            try {
                Object obj = LogViewerUtil.getPluginValue(gsm, newPlugin, "descriptor", null, topDialog);
                uri = ((AlarmDescriptor) obj).getURI();
            } catch (Throwable x) {
                error = x;
                String msg = "Failed to determine template's URI.";
                throw new RuntimeException(msg, error);
            }
            IncidentQuery q = new IncidentQuery();
            q.command = "RENAME_TEMPLATE";
            q.triggerURI = oldDesc.getURI().toString();
            q.example = new Incident();
            q.example.setSource(uri.toString().trim());
            final IncidentQuery query = q;

            QueryResult result;
            try {
                result = (QueryResult) LogViewerUtil.getPluginValue( //
                gsm, logPlugin, query, null, topDialog);
                assert result != null;
            } catch (Throwable x) {
                error = x;
                String msg = "Failed to perform template update.";
                throw new RuntimeException(msg, error);
            }
            if (result.hasException()) {
                error = result.getException();
                String msg = "Failed to update related database records.";
                throw new RuntimeException(msg, error);
            }
        }

        private void doDestroyPlugin(PluginHandle plugin) {
            try {
                final PluginHandle _plugin = plugin;
                Worker.post(new Task() {
                    public Object run() throws Exception {
                        gsm.destroyPlugin(_plugin);
                        return null;
                    }
                });
            } catch (Exception x) {
                log.warn("doDestroyPlugin - failed to destroy " + plugin, x);
            }
        }

        private String promptNewName(String oldName) {
            String warning = "Warning: Changing the incident template's name will\n" + //
            "also update all incidents that use the template.\n" + //
            "Note: Archived incidents will not be updated.";

            JTextField newField = new JTextField(15);
            JTextField oldField = new JTextField(15);
            oldField.setEditable(false);
            oldField.setText(oldName);

            JPanel panel = new JPanel(new GridBagLayout());

            GridBagConstraints cons = new GridBagConstraints();

            cons.anchor = GridBagConstraints.CENTER;
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.gridy = 0;
            String[] lines = StringUtils.split(warning, '\n');
            for (int i = 0; i < lines.length; i++) {
                JLabel label = new JLabel(lines[i]);
                panel.add(label, cons);
                cons.gridy++;
            }
            panel.add(Box.createVerticalStrut(20));
            cons.anchor = GridBagConstraints.EAST;
            cons.gridy++;
            cons.gridwidth = 1;
            panel.add(new JLabel("Current name: "), cons);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.anchor = GridBagConstraints.WEST;
            panel.add(oldField, cons);
            cons.gridy++;
            panel.add(Box.createVerticalStrut(5));
            cons.anchor = GridBagConstraints.EAST;
            cons.gridy++;
            cons.gridwidth = 1;
            panel.add(new JLabel("New name: "), cons);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.anchor = GridBagConstraints.WEST;
            panel.add(newField, cons);

            return getValidNameWithDialog(panel, newField, oldName);
        }

        /**
         * Shows the dialog again until the user enters an acceptable name or cancels; a cancel
         * returns null. The name is trimmed first, and it is rejected when it is empty, equal to
         * the current name, or not parseable as a URI. For example, "night shift" fails because
         * java.net.URI rejects the space.
         */
        private String getValidNameWithDialog(JPanel panel, JTextField newField, String oldName) {
            String newName = null;
            for (String name; true; newName = null) {
                newField.selectAll();
                int choice = DialogUtils.showDialog(topDialog, panel, //
                "Renaming an incident template", JOptionPane.OK_CANCEL_OPTION, //
                JOptionPane.PLAIN_MESSAGE, null, null, null);
                if (choice != JOptionPane.OK_OPTION) {
                    break;
                }
                name = StringUtils.trimToEmpty(newField.getText());
                if (name.length() < 1) {
                    DialogUtils.showError(newField, "The new name is empty.");
                    // Puts the trimmed text back, so a name of only blanks comes back as an empty
                    // field.
                    newField.setText(name); // trim
                    continue;
                }
                if (StringUtils.equals(oldName, name)) {
                    String msg = "The new name is identical to the current name.";
                    DialogUtils.showError(newField, msg);
                    continue;
                }
                try {
                    new URI(name);
                } catch (URISyntaxException x) {
                    String msg = "The new name contains illegal characters.";
                    DialogUtils.showError(newField, msg);
                    continue;
                }
                if (name != null) {
                    newName = name;
                    break;
                }
                DialogUtils.showError(newField, "Invalid name.");
                // no breakout
            }
            return newName;
        }

        /**
         * Descriptors that are not incident triggers are set to null in the selection array, and
         * doRemove skips them. The confirmation only appears when at least one real template is
         * selected.
         */
        private void processRemove() {
            final AlarmDescriptor[] descs;
            synchronized (subTable) {
                descs = subTable.getSelectedDescriptors();
            }
            boolean none = true;
            if (descs != null && descs.length > 0) {
                for (int i = 0; i < descs.length; i++) {
                    if (!IncidentHelper.detectIncidentTrigger(descs[i])) {
                        descs[i] = null;
                    } else {
                        none = false;
                    }
                }
            }
            if (none) {
                showNoSelectionMessage();
                return;
            }
            final String msg = "Remove the selected incident templates?";
            int choice = DialogUtils.showConfirmation(topDialog, msg, JOptionPane.OK_CANCEL_OPTION);
            if (choice == JOptionPane.OK_OPTION) {
                try {
                    Object obj = Worker.post(new Task() {
                        public Object run() throws Exception {
                            int count = doRemove(descs);
                            return new Integer(count);
                        }
                    });
                    int count = ((Integer) obj).intValue();
                    if (count > 0) {
                        refreshTable();
                    } else {
                        String msg2 = "No entry was removed.\n" + //
                        "Make sure you have selected a template.";
                        DialogUtils.showWarning(topDialog, msg2);
                    }
                } catch (Exception x) {
                    log.error("processRemove - failed", x);
                    String msg2 = "Failed to remove incident template.";
                    showError(msg2);
                }
            }
        }

        /**
         * Runs on the foxtrot worker thread. It checks each entry again before destroying it and
         * counts only the plugins it actually destroyed. A RemoteException stops the loop, and any
         * templates already destroyed stay destroyed.
         */
        private int doRemove(AlarmDescriptor[] descs) throws RemoteException {
            int count = 0;
            for (int i = 0; i < descs.length; i++) {
                if (descs[i] != null) {
                    PluginHandle handle = gsm.getAlarmProviderPlugin(descs[i]);
                    boolean legit = IncidentHelper.detectIncidentTrigger(descs[i]);
                    if (handle != null && legit) {
                        gsm.destroyPlugin(handle);
                        count++;
                    } else {
                        log.warn("removeTemplate - skipped invalid entry: " + //
                        descs[i] + ", " + handle + ", " + legit);
                    }
                }
            }
            return count;
        }

        /**
         * Returns null both when nothing is selected and when several entries are selected; in the
         * second case the error has already been shown.
         */
        private AlarmDescriptor getOneSelection() {
            AlarmDescriptor[] selections = subTable.getSelectedDescriptors();
            if (selections != null && selections.length > 1) {
                String msg = "Multiple entries have been selected.\n" + //
                "Only one entry may be edited or renamed at a time.";
                showError(msg);
                return null;
            }
            AlarmDescriptor desc = null;
            if (selections != null && selections.length > 0) {
                desc = selections[0];
            }
            return desc;
        }

        /**
         * Returns a single selected incident template, or null after telling the user that none is
         * selected.
         */
        private AlarmDescriptor getOneSelectionValidated() {
            AlarmDescriptor desc = getOneSelection();
            if (desc == null || !IncidentHelper.detectIncidentTrigger(desc)) {
                showNoSelectionMessage();
                desc = null;
            }
            return desc;
        }

        private void showNoSelectionMessage() {
            showError("No template entry selected.");
        }

        private VirtualAlarmDecomposition createSubTable() throws RemoteException {
            VirtualAlarmDecomposition subTable //
            = new VirtualAlarmDecomposition(gsm, getFolderConfig());
            setupSubTable(subTable);
            return subTable;
        }

        /**
         * The column indexes refer to the table built by VirtualAlarmDecomposition. refreshTable
         * applies them again after every reset so the layout stays the same.
         */
        private static void setupSubTable(VirtualAlarmDecomposition subTable) {
            int[] cols = { 2, 3, 5, 6 };
            subTable.setPreferredSize(new Dimension(500, 200));
            subTable.hideColumns(cols);
            subTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            subTable.setColumnWidth(0, 190);
            subTable.setColumnWidth(1, 10);
            subTable.setColumnWidth(4, 300);
        }

        /**
         * The tree scan runs through Worker.post. The reset happens under the subTable lock, which
         * is the same lock processRemove holds while it reads the selection.
         */
        private void refreshTable() {
            try {
                VirtualAlarmPluginUIFactory.Config config = //
                (VirtualAlarmPluginUIFactory.Config) //

                Worker.post(new Task() {
                    public Object run() throws Exception {
                        return getFolderConfig();
                    }
                });
                synchronized (subTable) {
                    subTable.reset(config);
                    setupSubTable(subTable);
                }
            } catch (Exception x) {
                log.error("refreshSubTable - table reset failed", x);
                String msg = "Failed to reload template table.";
                showError(msg);
            }
        }

        /**
         * Collects every incident template in the whole alarm tree, starting at the root. The keys
         * are sorted by their toString text, and each value is only a placeholder.
         */
        private VirtualAlarmPluginUIFactory.Config getFolderConfig() //
        throws RemoteException {
            AlarmFolder folder = gsm.getTreeRoot();
            VirtualAlarmPluginUIFactory.Config config //
            = new VirtualAlarmPluginUIFactory.Config();
            // The TreeMap treats keys as equal when the comparator returns 0, so two descriptors
            // with the same toString text collapse into a single entry.
            config.subAlarms = new TreeMap(getComparator());
            fetchTemplateEntries(folder, config.subAlarms);
            return config;
        }

        /**
         * Walks the tree depth-first with one remote getChildrenOf call per folder, and descends
         * into every subfolder. A RemoteException stops the whole walk.
         */
        private void fetchTemplateEntries(AlarmFolder folder, Map subs) //
        throws RemoteException {
            // Every key shares this value; only the keys of the map are read.
            Integer dummy = new Integer(0);
            Object[] children = gsm.getChildrenOf(folder);
            for (int i = 0; i < children.length; i++) {
                AlarmDescriptor desc;
                Object node = children[i];
                if (node instanceof AlarmDescriptor) {
                    desc = (AlarmDescriptor) node;
                    if (IncidentHelper.detectIncidentTrigger(desc)) {
                        subs.put(node, dummy);
                    }
                } else if (node instanceof AlarmFolder) {
                    fetchTemplateEntries((AlarmFolder) node, subs);
                }
            }
        }

        private DescriptorComparator getComparator() {
            if (comparator == null) {
                comparator = new DescriptorComparator();
            }
            return comparator;
        }

        /**
         * A null object compares as the empty string, so it sorts first. The null branches only
         * apply when an object's toString itself returns null: such an object sorts after the
         * other one.
         */
        private static class DescriptorComparator implements Comparator {
            private static final String EMPTY = "";

            public int compare(Object o1, Object o2) {
                String s1 = (o1 != null) ? o1.toString() : EMPTY;
                String s2 = (o2 != null) ? o2.toString() : EMPTY;
                int result;
                if (s1 == null) {
                    result = 1;
                } else if (s2 == null) {
                    result = -1;
                } else {
                    result = s1.compareTo(s2);
                }
                return result;
            }
        }

        private final GSMServer gsm;
        private PluginHandle logPlugin;

        private DescriptorComparator comparator;
        private Container content;
        private VirtualAlarmDecomposition subTable;
        private JFrame topDialog;
    }

    /**
     * The main viewer window. The title shows the host of the GSM service, and menu items that
     * need the server are enabled or disabled together as the connection changes.
     */
    private class ViewerFrame extends JFrame {

        private static final long serialVersionUID = 8321961008964162188L;
        private final Logger log = Logger.getLogger(ViewerFrame.class);

        public ViewerFrame(final PluginUIRoleObject uiObject, GeneralView view) {
            super("Incident Viewer");
            if (log.isInfoEnabled()) {
                log.info("setup - " + uiObject);
            }
            ServiceItem serviceItem = uiObject.serviceItem;
            final GSMServer gsm = (GSMServer) serviceItem.service;
            address = LogViewerUtil.getServiceHostAddress(serviceItem);
            setTitle("Incident Viewer - " + address);
            viewerComponent = view;

            // The view is cleaned up when the user starts to close the window.
            this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    viewerComponent.cleanup();
                }
            });

            JMenuItem propsItem = LogViewerUtil.createLogPropertiesMenuItem( //
            gsm, pluginHandle, uiObject, this);
            JMenuItem prefsItem = LogViewerUtil.createPreferencesMenuItem(this);
            JMenuItem exportItem = LogViewerUtil.createFileSaveMenuItem(viewerComponent.fileSaveAsAction);
            JMenuItem clearDbItem = LogViewerUtil.createClearDataMenuItem( //
            gsm, pluginHandle, this);
            JMenuItem repairItem = null;
            // The repair action exists only when the log plugin is an SQLLogPlugin. Otherwise
            // repairItem stays null, and addMenuItem skips it.
            if (pluginHandle.isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")) {
                repairItem = LogViewerUtil.createRepairDatabaseMenuItem(viewerComponent.new RepairDatabaseAction());
            }

            final JMenuBar menuBar = new JMenuBar();
            final JMenu menu = LogViewerUtil.createFileMenu();

            // The flag marks items that need the server. Preferences and export stay enabled while
            // the server is disconnected.
            addMenuItem(menu, propsItem, true);
            addMenuItem(menu, prefsItem, false);
            menu.addSeparator();

            JMenuItem templateItem = createTemplateMenuItem(gsm);
            addMenuItem(menu, templateItem, true);

            menu.addSeparator();
            addMenuItem(menu, exportItem, false);
            addMenuItem(menu, repairItem, true);
            addMenuItem(menu, clearDbItem, true);

            menuBar.add(menu);
            this.setJMenuBar(menuBar);
            this.getContentPane().add(viewerComponent);
            this.pack();
        }

        private JMenuItem createTemplateMenuItem(GSMServer gsm) {
            String label = "Incident templates...";
            JMenuItem item = new JMenuItem(label, LogViewerUtil.BLANK_ICON);

            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    TemplateManager mgr = viewerComponent.getTemplateMgr();
                    // No template manager means there is nothing to open, so the click is ignored
                    // without a message.
                    if (mgr == null) {
                        return;
                    }
                    try {
                        mgr.showDialog(ViewerFrame.this);
                    } catch (RemoteException x) {
                        log.error("actionPerformed - ", x);
                        String msg = "Failed to retrieve template data.";
                        DialogUtils.showError(ViewerFrame.this, msg);
                    }
                }
            });
            return item;
        }

        /**
         * Null items are skipped. Items that need the server are also remembered so that
         * handleGSMPresence can toggle them.
         */
        private void addMenuItem(JMenu menu, JMenuItem item, boolean needsGsm) {
            if (item != null) {
                menu.add(item);
                if (needsGsm) {
                    gsmDependentItems.add(item);
                }
            }
        }

        /**
         * Enables or disables only the items registered with needsGsm set; all other menu items
         * keep their state.
         */
        public void handleGSMPresence(boolean connected) {
            Iterator iter = gsmDependentItems.iterator();
            while (iter.hasNext()) {
                JMenuItem item = (JMenuItem) iter.next();
                item.setEnabled(connected);
            }
        }

        private final GeneralView viewerComponent;
        private final InetAddress address;
        private final ArrayList gsmDependentItems = new ArrayList();
    } // end class ViewerFrame

}
