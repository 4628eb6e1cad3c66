/*
 * Shows one selected alarm as a name and URI row with Browse and Edit buttons, with an optional
 * action panel below for the actions tied to that alarm. Browse opens an alarm tree dialog,
 * pre-expanded to the alarm in the URI field, and passes the pick to setAlarmDescriptors. That
 * method asks the GSM server for the alarm's current descriptor off the event thread, updates both
 * fields, fires an "alarmDescriptors" property change and refreshes the action panel. Config
 * changes from the GSM proxy re-run the action list refresh on the event dispatch thread, and most
 * methods assert they run on that thread.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.service.proxy.GSMProxy;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URISyntaxException;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.MainUI;

import org.apache.log4j.Logger;

public class AlarmChooserPanel extends JPanel implements MainUI, AlarmDescriptorPicker, ChangeListener {

    private static final long serialVersionUID = 8390159573872091584L;
    private static final Logger log = Logger.getLogger(AlarmChooserPanel.class);
    /**
     * Backend for all alarm lookups; both constructors require it to be a GSMProxy, since they
     * register for its config changes.
     */
    GSMServer gsm;
    /**
     * Null when the panel is built from a bare GSMServer; browse dialogs are then built from gsm,
     * and the action panel and plugin editor get no service item.
     */
    private ServiceItem serviceItem;

    /**
     * Last alarm set through setAlarmDescriptors, or null; getAlarmDescriptors reuses it while the
     * URI field still shows its URI.
     */
    AlarmDescriptor alarmDescriptor;
    final JTextField alarmURL = new JTextField("");
    final JTextField alarmName = new JTextField("none selected");
    final JButton editButton = new JButton("Edit...");
    /**
     * True while the action panel is shown; createPanel relies on it being true at construction,
     * and setActionEnabled changes it.
     */
    boolean showActions = true;
    private ActionPanel m_actionsPanel = null; // hold the reference to the
    // action panel, so that it
    // can be disposed...
    private JDialog alarmBrowserDialog = null;

    /**
     * Create chooser panel with the given GSM backend.
     * 
     * @param server
     *            The GSM server
     */
    public AlarmChooserPanel(GSMServer server) {
        gsm = server;
        // createPanel runs before the listener is added, so config changes only arrive once the
        // action panel exists.
        createPanel();

        ((GSMProxy) gsm).addConfigChangeListener(this);
    }

    /**
     * Create chooser panel with the given GSM backend.
     * 
     * @param item
     *            The service item of the GSM server
     */
    public AlarmChooserPanel(ServiceItem item) {
        gsm = (GSMServer) item.service;
        serviceItem = item;
        createPanel();

        ((GSMProxy) gsm).addConfigChangeListener(this);
    }

    public void stateChanged(ChangeEvent e) {
        /*
         * Create Runnable to send to the EDT. Invocation of the run method is
         * done in the context of the EDT (all GUI updates must be in the
         * context of the EDT).
         */
        Runnable worker = new Runnable() {
            public void run() {
                // The action panel is null after setActionEnabled(false), and the refresh is
                // skipped then.
                if (m_actionsPanel != null) {
                    m_actionsPanel.updateActionList(new AlarmDescriptor[] {
                        alarmDescriptor
                    });
                }
            }
        };
        // invokeLater queues the refresh and returns at once, so the thread delivering the config
        // change never waits on the GUI.
        SwingUtilities.invokeLater(worker);
    }

    /**
     * Create GUI elements for this component.
     * 
     */
    private void createPanel() {
        // Lays out three GridBagLayout rows: the name at row 0, the URI with both buttons at row
        // 1, and the action panel at row 2, the row setActionEnabled reuses.
        assert SwingUtilities.isEventDispatchThread();

        alarmName.setEditable(false);

        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(5, 5, 5, 5);

        gc.gridx = 0;
        gc.gridy = 0;
        add(new JLabel("Alarm"), gc);

        gc.gridx++;
        gc.weightx = 1.0f;
        // REMAINDER lets the read-only name span the whole row, over the URI field and both
        // buttons. gridwidth is reset to 1 right after so the next row starts with single cells.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(alarmName, gc);
        gc.gridwidth = 1;
        gc.weightx = 0.0f;

        gc.gridx = 0;
        gc.gridy++;
        gc.fill = GridBagConstraints.NONE;
        add(new JLabel("URI"), gc);

        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0f;
        add(alarmURL, gc);

        final JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(new ActionListener() {
            // Open as window modal
            public void actionPerformed(ActionEvent e) {
                browseAlarm();
            }
        });

        gc.weightx = 0.0f;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx++;
        add(browseButton, gc);

        editButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                edithAlarm();
            }
        });

        gc.gridx++;
        add(editButton, gc);

        if (showActions) {
            // The panel starts with a one-element array holding a still-null descriptor; the real
            // alarm arrives later through updateActionList.
            m_actionsPanel = new ActionPanel(new AlarmDescriptor[] {
                alarmDescriptor
            }, gsm, serviceItem);
            gc.gridx = 0;
            gc.gridy++;
            gc.anchor = GridBagConstraints.PAGE_END;

            gc.gridwidth = GridBagConstraints.REMAINDER;

            gc.weightx = 2.0f;
            gc.weighty = 2.0f;
            gc.fill = GridBagConstraints.BOTH;

            add(m_actionsPanel, gc);

        }

        m_actionsPanel.enableAddButton(false); // disable this until an alarm is
        // picked so that the user can set the
        // actions for it
    }

    // ////////////////////////////////////////////////
    // === Browse Alarm Dialog
    // //////////////////////////////////
    public void browseAlarm() {
        // The top-level window is the parent of the browse dialog and of any error dialog.
        Window window = (Window) getTopLevelAncestor();
        try {
            // Passing true makes the dialog modal, so this call returns only after the user closes
            // it.
            AlarmDescriptor newAlarm = openAlarmBrowserDialog(window, true);
            if (newAlarm != null) {
                setAlarmDescriptors(new AlarmDescriptor[] {
                    newAlarm
                });
            }
        } catch (NullPointerException xcpt) {
            // A null reference during the remote exchange is reported to the user as a possibly
            // incompatible service instead of escaping the button handler.
            log.error("createPanel.browseButtonListener", xcpt);
            String title = "An error has occured";
            String msg = "An error occured while trying to talk to the remote service.\n\nIt may be running an incompatible version of the service.";
            ErrorDialog.showErrorDialog(window, title, msg, xcpt);
        }
    }

    // ////////////////////////////////////////////////
    // === Edit Alarm Action
    // //////////////////////////////////
    public void edithAlarm() {
        try {
            if (alarmDescriptor == null) {
                log.warn("createPanel.editButtonListener - no alarm selected");
                return;
            }
            // The server names the plugin that provides the alarm, and the action panel then opens
            // that plugin's configurator with the service item and the top-level window.
            PluginHandle plugin = gsm.getAlarmProviderPlugin(alarmDescriptor);
            PluginUIRoleObject uiObject = new PluginUIRoleObject();
            uiObject.serviceItem = serviceItem;
            Window window = (Window) getTopLevelAncestor();
            m_actionsPanel.openPluginConfigurator(uiObject, window, plugin, gsm);
        } catch (RemoteException xcpt) {
            log.error("createPanel.editButtonListener", xcpt);
            ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(), "An error has occured",
                    "Could not show editor", xcpt);
        }
    }

    // ///////////////////////////////////////////////////////
    // //////////// browse alarm dialog //////////////
    // ////////////////////////////////////////////
    /**
     * Opens the dialog that let the user select the alarm
     * 
     * @param parent
     *            the parent the browse dialog
     * @return the alarm descriptor that has been selected by the user or null if
     *         no selection had been made (or and error occured)
     */
    public AlarmDescriptor openAlarmBrowserDialog(Window parent, boolean window_modal) {
        assert SwingUtilities.isEventDispatchThread();

        try {
            // The constructor is picked by owner type, Frame or else Dialog, and by whether a
            // ServiceItem is at hand. For example, a panel built from a ServiceItem inside a
            // dialog gets AlarmTreeDialog(serviceItem, (Dialog) parent, modal). The dialog is kept
            // in a field so dispose can close it.
            alarmBrowserDialog = (parent instanceof Frame) ? (serviceItem == null ? new AlarmTreeDialog(gsm, (Frame) parent, window_modal)
                    : new AlarmTreeDialog(serviceItem, (Frame) parent, window_modal))
                    : (serviceItem == null ? new AlarmTreeDialog(gsm, (Dialog) parent, window_modal)
                            : new AlarmTreeDialog(serviceItem, (Dialog) parent, window_modal));
        } catch (RemoteException xcpt) {
            log.error("openAlarmBrowserDialog", xcpt);
            // On failure an error dialog is shown on the same kind of owner, and null is returned
            // so the caller changes nothing.
            if (parent instanceof Frame)
                AlarmChooserFactory.getErrorDialog((Frame) parent, xcpt).setVisible(true);
            else
                AlarmChooserFactory.getErrorDialog((Dialog) parent, xcpt).setVisible(true);
            return null;
        }
        // try to scroll to the currently selected node
        try {
            String uri = alarmURL.getText();
            // A blank or whitespace-only URI skips the scroll step, and the dialog opens
            // unexpanded.
            if(uri!=null && !uri.trim().equals("")){
                AlarmDescriptor scrollTo = new AlarmDescriptorImpl(uri);

                // Activating the typed URI returns the server's current status. The tree expands
                // to the descriptor from that status, not the one parsed from the text.
                AlarmProducer.SubscriptionResult s = gsm.activateAlarms(null, new AlarmDescriptor[] {
                        scrollTo
                }, null);
                Alarm[] currentStatus = s.currentStatus;
                if (currentStatus != null && currentStatus[0] != null) {
                    scrollTo = currentStatus[0].getDescriptor();
                    ((AlarmTreeDialog) alarmBrowserDialog).expandPath(scrollTo);
                }
            }
        } catch (URISyntaxException e) {
            // A bad URI or a remote failure only costs the pre-expansion; the dialog still opens.
            log.error("openAlarmBrowserDialog - error scrolling to node in tree, bad URI: "
                    + alarmURL.getText());
        } catch (RemoteException e) {
            log.error("openAlarmBrowserDialog - error scrolling to node in tree, bad GSM", e);
        }
        alarmBrowserDialog.pack();
        // For a modal dialog setVisible blocks until the dialog closes, so the selection read
        // below is the user's final pick.
        alarmBrowserDialog.setVisible(true);
        // get selected alarm descriptors from dialog and return
        return ((AlarmDescriptorPicker) alarmBrowserDialog).getAlarmDescriptors()[0];
    }

    // ///////////////////////////////////////////////////////
    // ////////////// AlarmDescriptorPicker ///////////
    // ////////////////////////////////////////////
    /**
     * Get selected alarm descriptors
     * 
     * @return an array holding the selected alarm descriptor
     */
    public AlarmDescriptor[] getAlarmDescriptors() {
        assert SwingUtilities.isEventDispatchThread();

        String al = alarmURL.getText();
        if (al == null)
            return new AlarmDescriptor[0];

        // reuse the current descriptor if the URI is unchanged
        if (alarmDescriptor != null && al.equals(alarmDescriptor.getURI().toString()))
            return new AlarmDescriptor[] {
                alarmDescriptor
            };

        // A descriptor built from the typed text carries no name fetched from the server. An
        // unparsable URI yields an empty array instead of an exception.
        try {
            return new AlarmDescriptor[] {
                new AlarmDescriptorImpl(al)
            }; // default
            // friendly
            // name
        } catch (URISyntaxException e) {
            log
                    .warn("getAlarmDescriptors - invalid URI entered by user: " + al
                            + "; returning empty array.");
            return new AlarmDescriptor[0];
        }
    }

    /**
     * Set the alarm descriptors.
     * 
     * @param alarms
     *            The array of alarm descriptors
     */
    public void setAlarmDescriptors(final AlarmDescriptor[] alarms) {
        assert SwingUtilities.isEventDispatchThread();

        // Substitute friendly name
        Object oldValue = getAlarmDescriptors();

        if (alarms != null && alarms.length != 0) {
            AlarmDescriptor newAlarm;

            try {
                // Worker.post runs the task on a worker thread while this event thread keeps
                // dispatching events, then returns the task's result or rethrows its exception.
                // Only the first alarm is resolved and kept; further array entries are ignored.
                newAlarm = (AlarmDescriptor) Worker.post(new Task() {

                    public Object run() throws RemoteException {
                        AlarmProducer.SubscriptionResult s = gsm.activateAlarms(null, alarms, null);
                        return s.currentStatus[0].getDescriptor();
                    }
                });
            } catch (Exception e) {
                log.error("setAlarmDescriptors", e);
                // On any failure, including an empty status from the server, the caller's first
                // descriptor is kept as given.
                newAlarm = alarms[0];
            }

            alarmDescriptor = newAlarm;
            // A null descriptor, whether from the server or from the array, clears both fields.
            if (newAlarm != null) {
                alarmName.setText(newAlarm.getFriendlyName(null));
                alarmURL.setText(newAlarm.getURI().toString());
            } else {
                alarmURL.setText("");
                alarmName.setText("");
            }
        } else {
            // Null or empty input clears the selection.
            alarmDescriptor = null;
            alarmURL.setText("");
            alarmName.setText("");
        }
        firePropertyChange("alarmDescriptors", oldValue, getAlarmDescriptors());

        if (showActions) {
            // The add button is enabled once an alarm is set, and the action list is refreshed
            // from the fields in either case.
            if (alarmDescriptor != null)
                m_actionsPanel.enableAddButton(true);

            m_actionsPanel.updateActionList(getAlarmDescriptors());
        }
        // Edit stays enabled even with no alarm; edithAlarm then only logs a warning.
        editButton.setEnabled(true);
    }

    /**
     * Disabling removes and drops the action panel. Enabling builds a new action panel only when
     * actions were off, in the row where createPanel lays it out.
     */
    public void setActionEnabled(boolean enabled) {
        assert SwingUtilities.isEventDispatchThread();
        // Disabling drops the reference, so stateChanged and dispose skip the panel from then on.
        if (!enabled) {
            if (m_actionsPanel != null) {
                this.remove(m_actionsPanel);
                m_actionsPanel = null;
            }
        } else if (!showActions) {
            // re-create the action panel
            showActions = enabled;
            // Row 2 and the weights, anchor and fill match those used in createPanel, so the
            // rebuilt panel sits where the original did. Its add button follows whether an alarm
            // is set.
            m_actionsPanel = new ActionPanel(new AlarmDescriptor[] {
                alarmDescriptor
            }, gsm, serviceItem);
            add(m_actionsPanel, new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 2.0f, 2.0f,
                    GridBagConstraints.PAGE_END, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
            m_actionsPanel.enableAddButton(alarmDescriptor != null);
            // revalidate lays the panel out again after the new child is added.
            revalidate();
        }

        // When actions were already on, enabling changes nothing beyond this flag.
        showActions = enabled;
    }

    public boolean isActionEnabled() {
        return showActions;
    }

    public void dispose() {
        // Closes the last browse dialog and the action panel. Failures are logged, not thrown, so
        // the caller's own disposal can continue.
        try {
            if (alarmBrowserDialog != null)
                alarmBrowserDialog.dispose();
            if (m_actionsPanel != null)
                m_actionsPanel.dispose();
        } catch (Exception e) {
            log.error("dispose - failed", e);
        }
    }
}
