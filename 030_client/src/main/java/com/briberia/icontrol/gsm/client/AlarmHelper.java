package com.briberia.icontrol.gsm.client;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.scheduling.ui.TimeField;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.scheduling.AlarmScheduleEditor;
import com.briberia.icontrol.gsm.common.scheduling.ClientScheduleRequest;
import com.briberia.icontrol.security.PrivilegeManager;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Helper class that provide common alarm management functionnalities.
 */
public final class AlarmHelper implements AlarmSchedulingHelper {
    /** The constant for the <code>Logger</code> class. */
    private static final Logger log = Logger.getLogger(AlarmHelper.class);
    
    /** URI scheme for all alarm folders. */
    public static final String FOLDER_SCHEME = "folderStatus";

    /** Preferences module name for iControl. */
    private static final String PREFS_MODULE_NAME = "iControl";
    /** Preferences key for client operational mode. */
    private static final String PREFS_KEY_OP_MODE = "operational-mode";

    /**
     * Name of property for client operational mode change events.
     * <p>
     * The old and new values are passed as integers.
     */
    private static final String PROP_CLIENT_MODE = "clientOpMode";

    /** Constant text/label for the alarm property action. */
    private static final String TEXT_ACTION_ACK = "Acknowledge";
    /** Constant text/label for the alarm property action. */
    private static final String TEXT_ACTION_LATCH = "Reset latch";
    /** Constant text/label for the alarm property action. */
    private static final String TEXT_MENU_MODE = "Operational mode";
    /** Constant text/label for the alarm property action. */
    private static final String TEXT_MODE_OFFLINE = "Offline";
    /** Constant text/label for the alarm property action. */
    private static final String TEXT_MODE_MAINTENANCE = "In maintenance";

    /** Constant text/label for folder actions. */
    private static final String TEXT_ACTION_ACK_ALL = "Acknowledge all";
    /** Constant text/label for folder actions. */
    private static final String TEXT_ACTION_LATCH_ALL = "Reset latches";
    /** Constant text/label for folder actions. */
    private static final String TEXT_ACTION_OFFLINE_ALL = "All " +
        TEXT_MODE_OFFLINE.toLowerCase();
    /** Constant text/label for folder actions. */
    private static final String TEXT_ACTION_OFFLINE_NONE = "None " +
        TEXT_MODE_OFFLINE.toLowerCase();
    /** Constant text/label for folder actions. */
    private static final String TEXT_ACTION_MAINTENANCE_ALL = "All " +
        TEXT_MODE_MAINTENANCE.toLowerCase();
    /** Constant text/label for folder actions. */
    private static final String TEXT_ACTION_MAINTENANCE_NONE = "None " +
        TEXT_MODE_MAINTENANCE.toLowerCase();

    /** Alarm rendering column. */
    public static final int ALARM_CURRENT_STATUS = 0;

    /** Alarm rendering column. */
    public static final int ALARM_CLIENT_LATCH = 1;

    /** Alarm rendering column. */
    public static final int ALARM_SERVER_LATCH = 2;

    /** Alarm rendering column. */
    public static final int ALARM_ACKNOWLEDGEMENT = 3;

    /** Default snooze duration basis value. */
    public static final int SNOOZE_DURATION_DEFAULT =
        Integer.getInteger("icontrol.scheduling.snooze.duration", 
                3600000 / 12); 
    //5 minutes

    /**
     * The operational mode for the client [default: <code>0</code>].
     */
    private static byte clientOpMode = 0;

    /** Change listener support. */
    private static VetoableChangeSupport changeSupport =
        new VetoableChangeSupport(AlarmHelper.class);


    // ==================== Constructor(s) / Object overrides =================

    /** The constructor. */
    private AlarmHelper() {
        // Only static members are used; the private constructor keeps instances from being
        // created.
        super();
    }


    // ==================== Methods ===========================================

    /**
     * Tells whether the client log is disabled in the mode of the given
     * alarm descriptor.
     *
     * @param desc The alarm descriptor may be <code>null</code>.
     * @return <code>true</code> if the log is disabled;
     *         <code>false</code> otherwise.
     */
    public static boolean isLogDisabled(final AlarmDescriptor desc) {
        // A null descriptor never counts as a disabled log.
        return ((desc != null) && isLogDisabled(desc.getType()));
    }

    /**
     * Tells whether the client log is disabled for the given state.
     *
     * @param type The state (type) of the mode alarm.
     * @return <code>true</code> if the log is disabled;
     *         <code>false</code> otherwise.
     */
    public static boolean isLogDisabled(final int type) {
        // bit 0x10 marks a disabled log
        return ((type & 0x10) != 0);
    }


    /**
     * Returns the operational mode for the client.
     *
     * @return The mode byte.
     */
    public static byte getClientOpMode() {
        return clientOpMode;
    }

    /**
     * Updates and returns the new operational mode for the client.
     * <p>
     * To change the mode reliably, vetoable change listeners can be registered.
     *
     * @param value The mode to manipulate within the mode part of the status.
     * @param on    A flag used to switch mode on (or off).
     * @return The new mode, possibly the same as before...
     * @throws PropertyVetoException If the change has been vetoed
     *                               by a listener.
     * @see #addClientOpModeListener(VetoableChangeListener)
     */
    public static synchronized byte updateClientOpMode(final byte value,
                                                       final boolean on)
        throws PropertyVetoException {
        byte oldMode = getClientOpMode();
        // Switching off is expressed as a negative delta. For example, value 2 with on == false
        // gives -2, which OpMode.computeNewMode then applies to the current mode.
        byte delta = computeModeDelta(value, on);
        // The method is synchronized, so oldMode and clientOpMode hold the same value here.
        byte newMode = OpMode.computeNewMode(clientOpMode, delta);

        if (newMode != oldMode) {
            // Both bytes widen to the int overload, so listeners receive Integer values, as
            // PROP_CLIENT_MODE documents. A veto throws before the assignment below, so the stored
            // mode stays unchanged; VetoableChangeSupport also re-notifies the listeners with the
            // old and new values swapped.
            changeSupport.fireVetoableChange(PROP_CLIENT_MODE, oldMode, newMode);

            clientOpMode = newMode;
        }

        return clientOpMode;
    }

    /**
     * Loads the mode for the client.
     *
     * @param prefsPath The path to the preferences
     *        [cannot be <code>null</code>].
     */
    public static synchronized void loadClientSettings(
                                                      final String prefsPath) {
        // A null path only logs a warning and leaves the client mode unchanged.
        if (prefsPath != null) {
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            prefs.loadFile(PreferencesFacade.makePathName(
                                           PREFS_MODULE_NAME));

            // A missing key reads as 0.
            int mode = prefs.getInt(prefsPath, PREFS_KEY_OP_MODE, 0);

            if (mode < 0) {
                mode = 0;
            }

            // Only the low byte is kept, so a stored 300 reads back as 44. Negative stored values
            // were already clamped to 0 above.
            clientOpMode = (byte) mode;

            if (log.isInfoEnabled()) {
                log.info("loadClientOpMode - loaded: " + clientOpMode);
            }
        } else {
            log.warn("loadClientOpMode - preferences key unknown");
        }
    }

    /**
     * Saves the mode for the client.
     *
     * @param prefsPath The path to the preferences
     *        [cannot be <code>null</code>].
     * @return <code>true</code> if the settings could be saved;
     *         <code>false</code> otherwise.
     */
    public static synchronized boolean saveClientSettings(final String prefsPath) {
        boolean success = false;

        if (prefsPath != null) {
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            // The value is stored before the save, so after a failed save it still sits in the
            // in-memory preferences.
            prefs.putInt(prefsPath, PREFS_KEY_OP_MODE, clientOpMode);

            // This returns false when the file cannot be written. The mode in memory stays as it
            // is either way.
            success = prefs.saveFile(PreferencesFacade
                                         .makePathName(PREFS_MODULE_NAME));

            if (!success) {
                log.warn("saveClientSettings - failed - file may be locked");
            }
        } else {
            log.warn("saveClientOpMode - preferences key unknown - save ");
        }

        return success;
    }


    /**
     * Adds the given listener to the listeners that will receive client
     * operational mode property change notifications.
     *
     * @param lis The listener to add [if <code>null</code> nothing is added].
     * @see #PROP_CLIENT_MODE
     * @see #removeClientOpModeListener(VetoableChangeListener)
     */
    public static void addClientOpModeListener(final VetoableChangeListener lis) {
        if (lis == null) {
            log.warn("addClientOpModeListener - null listener ignored");
        } else {
            // Listeners are registered only for PROP_CLIENT_MODE, so the constant passed here and
            // in removeClientOpModeListener must match.
            changeSupport.addVetoableChangeListener(PROP_CLIENT_MODE, lis);
        }
    }

    /**
     * Removes the given listener from the listeners that will receive client
     * operational mode change notifications.
     *
     * @param lis The listener to remove.
     */
    public static void removeClientOpModeListener(
                      final VetoableChangeListener lis) {
        // The listener is removed under the same property name that addClientOpModeListener uses.
        changeSupport.removeVetoableChangeListener(PROP_CLIENT_MODE, lis);
    }


    /**
     * Computes the mode delta, i.e. the given mode flags with a sign to
     * reflect the given 'enable'.
     *
     * @param value The value with mode flags.
     * @param set   <code>true</code> or <code>false</code>.
     * @return The new value.
     */
    private static byte computeModeDelta(final byte value, final boolean set) {
        byte result = value;

        if (!set) {
            // Negation is the only thing that marks "switch off". Value 1 becomes -1 and value 2
            // becomes -2. Because of byte overflow, -128 stays -128, so that flag value cannot be
            // told apart when switched off.
            result = (byte) (-result);
        }

        return result;
    }

    /**
     * Encodes the given mode flags based on the given 'enable' as a mode
     * status to send to an alarm.
     *
     * @param value The value with mode flags.
     * @param set   <code>true</code> or <code>false</code>.
     * @return The new value.
     */
    public static int encodeModeChange(final byte value, final boolean set) {
        // Example: (1, false) passes -1 to OpMode.encodeModeStatus.
        byte result = computeModeDelta(value, set);

        return OpMode.encodeModeStatus(result);
    }

    /**
     * Decodes the status to the state part.
     * This is a convenience method to get the global client state.
     *
     * @param states The states as a 32 bits integer.
     * @return The state part byte.
     */
    public static byte decodeClientStatus(final int states) {
        // This is decoded with the client mode, so the same states can decode differently after
        // updateClientOpMode.
        return OpMode.statusPartWithMode(states, getClientOpMode());
    }

    /**
     * Decodes the status to the client latch part.
     *
     * @param states The states as a 32 bits integer.
     * @return The latch byte.
     */
    public static byte decodeClientLatch(final int states) {
        // This is decoded with the client mode, so the result can change when that mode changes.
        return OpMode.latchPartWithMode(states, getClientOpMode());
    }

    /**
     * Decodes the status to the client acknowledgement part.
     *
     * @param states The states as a 32 bits integer.
     * @return The acknowledge byte.
     */
    public static byte decodeClientAck(final int states) {
        // This is decoded with the client mode, so the result can change when that mode changes.
        return OpMode.ackPartWithMode(states, getClientOpMode());
    }

    /**
     * Returns <code>true</code> if the mode is allowed to be changed.
     *
     * @param statuses The status integer.
     * @return <code>true</code> if the mode can be changed;
     *         <code>false</code> otherwise.
     */
    public static boolean canSetMode(final int statuses) {
        // decode the client status/state from the given alarm states
        byte clientStatus = decodeClientStatus(statuses);

        // determine whether we may change the mode
        // if not, we shouldn't show the menu
        return (clientStatus != -3);
    }

    /**
     * Returns <code>true</code> if the latch can be acknowledged.
     *
     * @param statuses The status integer.
     * @return <code>true</code> if the latch can be acknowledged;
     *         <code>false</code> otherwise.
     */
    public static boolean canAcknowledge(final int statuses) {
        byte status = AlarmImpl.ackPart(statuses);

        // The acknowledge part alone decides: only the value 10 disables it.
        return (status != 10);
    }

    /**
     * Returns <code>true</code> if the latch can be reset.
     *
     * @param statuses The status integer.
     * @return <code>true</code> if the latch is not equal to the status;
     *         <code>false</code> otherwise.
     */
    public static boolean canResetLatch(final int statuses) {
        byte latch = AlarmImpl.latchPart(statuses);
        byte status = AlarmImpl.statusPart(statuses);

        // Reset is offered whenever the latch part differs from the status part.
        return (latch != status);
    }

    /**
     * Adds default actions such as ack and latch to the given menu for
     * all alarms in the given collection or for the list behind the given
     * list folder.
     * <p>
     * For single alarms, the default alarm actions are invoked, for more than
     * one, default folder actions.
     * <p>
     * These actions are normally for servers and the aggregator.
     * <p>
     * This can be used as the action context menu for the
     * <code>JAlarmList</code>.
     *
     * @param parent  The context parent component [may be <code>null</code>].
     *                Currently not used.
     * @param menu    The context menu to be filled [must not be
     *                <code>null</code>].
     * @param objects The list of selected alarm descriptors or folder handles.
     * @param gsm     The GSM server to use as a last resort to get more data
     *                about an alarm which state cannot be determined from the
     *                GUI model, AlarmRenderer cache, etc.
     *
     * @return The given popup menu, same as <code>menu</code>.
     */
    public static JPopupMenu addDefaultActions(final Component parent,
                                               final JPopupMenu menu,
                                               final Collection objects,
                                               final GSMServer gsm) {
        // objects must not be null. Only a single descriptor that is not a folder gets alarm
        // actions. An empty collection still gets folder actions, which then act on nothing.
        Object singleObject = (objects.size() == 1) ? objects.iterator().next()
                                                    : null;
        AlarmDescriptor desc = (singleObject instanceof AlarmDescriptor)
                                   ? (AlarmDescriptor) singleObject : null;

        if ((desc == null) || isAlarmFolder(desc)) {
            //cannot determine from desc: folder(s) or alarm(s)...
            addDefaultFolderActions(menu, objects);
        } else //alarm given: single alarm actions
         {
            // This status sets the enabled state of acknowledge and latch, and the check marks of
            // the mode menu.
            int status = AlarmRenderer.getInstance().getCurrentStatus(desc, gsm);
            addDefaultAlarmActions(menu, desc, status);
        }

        return menu;
    }


    /**
     * Adds default actions such as ack for all alarms in the given list and
     * latch to the given menu.
     * <p>
     * These actions are normally for servers and the aggregator.
     * <p>
     * This can be used as the action context menu for the
     * <code>JAlarmList</code>.
     *
     * @param menu   The context menu to be filled [must not be
     *               <code>null</code>].
     * @param folder The alarm folder to work on.
     * @return The given popup menu, same as <code>menu</code>.
     */
    public static JPopupMenu addDefaultFolderActions(
                             final JPopupMenu menu, final AlarmFolder folder) {
        Action[] commons = createCommonFolderActions(folder);

        for (int i = 0; i < commons.length; i++) {
            menu.add(commons[i]);
        }

        // The separator divides the acknowledge/latch actions from the mode actions.
        menu.addSeparator();

        Action[] extras = createModeFolderActions(folder);

        for (int i = 0; i < extras.length; i++) {
            menu.add(extras[i]);
        }

        return menu;
    }

    /**
     * Adds default actions such as ack for all alarms in the given list and
     * latch to the given menu.
     * <p>
     * These actions are normally for servers and the aggregator.
     * <p>
     * This can be used as the action context menu for the
     * <code>JAlarmList</code>.
     *
     * @param menu   The context menu to be filled [must not be
     *               <code>null</code>].
     * @param folder The alarm folder to work on.
     * @return The given popup menu, same as <code>menu</code>.
     * @see #addDefaultFolderActions(JPopupMenu,Collection)
     */
    public static JPopupMenu addDefaultFolderActions(final JPopupMenu menu,
                                                     final List folder) {
        // The cast selects the Collection overload. Passing the List unchanged would resolve back
        // to this same method and recurse without end.
        return addDefaultFolderActions(menu, (Collection) folder);
    }

    /**
     * Adds default actions such as ack for all alarms in the given list and
     * latch to the given menu.
     * <p>
     * These actions are normally for servers and the aggregator.
     * <p>
     * This can be used as the action context menu for the
     * <code>JAlarmList</code>.
     *
     * @param menu   The context menu to be filled [must not be
     *               <code>null</code>].
     * @param folder The alarm folder to work on.
     * @return The given popup menu, same as <code>menu</code>.
     */
    public static JPopupMenu addDefaultFolderActions(final JPopupMenu menu,
                                                     final Collection folder) {
        Action[] commons = createCommonFolderActions(folder);

        for (int i = 0; i < commons.length; i++) {
            menu.add(commons[i]);
        }

        // The separator divides the acknowledge/latch actions from the mode actions.
        menu.addSeparator();

        Action[] extras = createModeFolderActions(folder);

        for (int i = 0; i < extras.length; i++) {
            menu.add(extras[i]);
        }

        return menu;
    }

    /**
     * Adds default actions such as offline, maintenance, etc. (related to the
     * operational mode) for all alarms in the given list to the
     * given menu.
     * <p>
     * These actions are normally for servers and the aggregator.
     * <p>
     * This can be used as the action context menu for the
     * <code>JAlarmList</code>.
     *
     * @param menu   The context menu to be filled [must not be
     *               <code>null</code>].
     * @param folder The alarm folder to work on.
     * @return The given popup menu, same as <code>menu</code>.
     */
    public static JPopupMenu addModeFolderActions(final JPopupMenu menu,
                                                  final List folder) {
        // The separator comes first because these actions are appended after items already in the
        // menu.
        menu.addSeparator();

        Action[] extras = createModeFolderActions(folder);

        for (int i = 0; i < extras.length; i++) {
            menu.add(extras[i]);
        }

        return menu;
    }


    /**
     * Creates the <code>Action</code> for acknowledge and reset
     * latch for all alarms in the given folder.
     * <p>
     * These actions are normally for servers and the aggregator.
     *
     * @param folder The alarm folder to work on.
     * @return The array of actions as:
     *         <pre>
     *            {acknowledge action, reset latch action}.
     *         </pre>
     */
    private static Action[] createCommonFolderActions(final AlarmFolder folder) {
        // These change values and permission keys must match the single-alarm actions in
        // createCommonAlarmActions.
        Action ackAll = createFolderAction(16711680,
                                           TEXT_ACTION_ACK_ALL, folder,
                                           "acknowledgeAlarms");

        Action resetAll = createFolderAction(65280,
                                             TEXT_ACTION_LATCH_ALL, folder,
                                             "resetLatchAlarms");

        return new Action[] { ackAll, resetAll };
    }

    /**
     * Creates the <code>Action</code> for acknowledge and reset
     * latch for all alarms in the given folder.
     * <p>
     * These actions are normally for servers and the aggregator.
     *
     * @param folder The alarm folder to work on.
     * @return The array of actions as:
     *         <pre>
     *            {acknowledge action, reset latch action}.
     *         </pre>
     * @see #createCommonFolderActions(Collection)
     */
    public static Action[] createCommonFolderActions(final List folder) {
        // The cast selects the Collection overload. Without it this call would resolve to itself
        // and recurse without end.
        return createCommonFolderActions((Collection) folder);
    }

    /**
     * Creates the <code>Action</code> for acknowledge and reset
     * latch for all alarms in the given folder.
     * <p>
     * These actions are normally for servers and the aggregator.
     *
     * @param folder The alarm folder to work on.
     * @return The array of actions as:
     *         <pre>
     *            {acknowledge action, reset latch action}.
     *         </pre>
     */
    public static Action[] createCommonFolderActions(final Collection folder) {
        // These change values and permission keys must match the single-alarm actions in
        // createCommonAlarmActions.
        Action ackAll = createFolderAction(16711680,
                                           TEXT_ACTION_ACK_ALL, folder,
                                           "acknowledgeAlarms");

        Action resetAll = createFolderAction(65280,
                                             TEXT_ACTION_LATCH_ALL, folder,
                                             "resetLatchAlarms");

        return new Action[] { ackAll, resetAll };
    }

    /**
     * Creates the <code>Action</code>s for operational mode related
     * operations for all alarms in the given folder.
     * <p>
     * These actions are normally for servers and the aggregator.
     *
     * @param folder The alarm folder to work on.
     * @return The array of actions as:
     *         <pre>
     *            {all offline action, none offline action,
     *             all in mantenance action, none in mantenance action}.
     *         </pre>
     */
    public static Action[] createModeFolderActions(final AlarmFolder folder) {
        // Flag 1 is offline and flag 2 is maintenance, matching modeToTextArray. The "none"
        // actions send the negated flag.
        Action allOffline = createFolderAction(encodeModeChange(
                                                   (byte) 1, true),
                                               TEXT_ACTION_OFFLINE_ALL, folder,
                                               "setOperationalModeAlarms");

        Action noneOffline = createFolderAction(encodeModeChange(
                                                    (byte) 1, false),
                                                TEXT_ACTION_OFFLINE_NONE,
                                                folder,
                                                "setOperationalModeAlarms");

        Action allMaintenance = createFolderAction(encodeModeChange(
                                                       (byte) 2,
                                                       true),
                                                   TEXT_ACTION_MAINTENANCE_ALL,
                                                   folder,
                                                   "setOperationalModeAlarms");

        Action noneMaintenance = createFolderAction(encodeModeChange(
                                                        (byte) 2,
                                                        false),
                                                    TEXT_ACTION_MAINTENANCE_NONE,
                                                    folder,
                                                    "setOperationalModeAlarms");

        return new Action[] {
            allOffline, noneOffline, allMaintenance, noneMaintenance
        };
    }

    /**
     * Creates the <code>Action</code>s for operational mode related
     * operations for all alarms in the given folder.
     * <p>
     * These actions are normally for servers and the aggregator.
     *
     * @param folder The alarm folder to work on.
     * @return The array of actions as:
     *         <pre>
     *            {all offline action, none offline action,
     *             all in mantenance action, none in mantenance action}.
     *         </pre>
     * @see #createModeFolderActions(Collection)
     */
    public static Action[] createModeFolderActions(final List folder) {
        // The cast selects the Collection overload. Without it this call would resolve to itself
        // and recurse without end.
        return createModeFolderActions((Collection) folder);
    }


    /**
     * Creates the <code>Action</code>s for operational mode related
     * operations for all alarms in the given folder or list of folders.
     * <p>
     * These actions are normally for servers and the aggregator.
     *
     * @param folder The alarm folder or folder list to work on.
     * @return The array of actions as:
     *         <pre>
     *            {all offline action, none offline action,
     *             all in mantenance action, none in mantenance action}.
     *         </pre>
     */
    public static Action[] createModeFolderActions(final Collection folder) {
        // Flag 1 is offline and flag 2 is maintenance, matching modeToTextArray. The "none"
        // actions send the negated flag.
        Action allOffline = createFolderAction(encodeModeChange(
                                                   (byte) 1, true),
                                               TEXT_ACTION_OFFLINE_ALL, folder,
                                               "setOperationalModeAlarms");

        Action noneOffline = createFolderAction(encodeModeChange(
                                                    (byte) 1, false),
                                                TEXT_ACTION_OFFLINE_NONE,
                                                folder,
                                                "setOperationalModeAlarms");

        Action allMaintenance = createFolderAction(encodeModeChange(
                                                       (byte) 2,
                                                       true),
                                                   TEXT_ACTION_MAINTENANCE_ALL,
                                                   folder,
                                                   "setOperationalModeAlarms");

        Action noneMaintenance = createFolderAction(encodeModeChange(
                                                        (byte) 2,
                                                        false),
                                                    TEXT_ACTION_MAINTENANCE_NONE,
                                                    folder,
                                                    "setOperationalModeAlarms");

        return new Action[] {
            allOffline, noneOffline, allMaintenance, noneMaintenance
        };
    }


    /**
     * Creates the <code>Action</code> for dispatching the given change
     * to all alarms of the given folder later.
     *
     * @param change The integer (with 32 bits) to be used as a mode change
     *               status.
     * @param name   The name/label for the folder action to show in menus.
     * @param folder The alarm folder to work on.
     * @param permKey The fully qualified permission key.
     *
     * @return The new action as a listener.
     */
    public static Action createFolderAction(final int change,
                                            final String name,
                                            final AlarmFolder folder,
                                            final String permKey) {
        // The enabled state comes only from the permission, checked once at creation. No status
        // check applies to folders.
        AlarmAction action = AlarmAction.create(change, name, folder);

        // set the 'enabled' flag from the permissions
        action.setEnabled(checkPermissions(permKey));

        return action;
    }


    /**
     * Creates the <code>Action</code> for dispatching the given change
     * to the given descriptors/folders later.
     *
     * @param change   The integer (with 32 bits) to be used as a mode change
     *                 status.
     * @param name     The name/label for the folder action to show in menus.
     * @param objects The list of descriptors/folder to work on.
     * @param permKey   The fully qualified permission key.
     * @return The new action as a listener.
     */
    private static Action createFolderAction(final int change,
                                             final String name,
                                             final Collection objects,
                                             final String permKey) {
        // The enabled state comes only from the permission, checked at creation, not when the
        // action is clicked.
        AlarmAction action = AlarmAction.create(change, name, objects);
        // set the 'enabled' flag from the permissions
        action.setEnabled(checkPermissions(permKey));

        return action;
    }


    /**
     * Adds default actions such as ack and latch to the given menu for
     * the alarm behind the given alarm descriptor.
     *
     * @param menu   The context menu to be filled [must not be
     *               <code>null</code>].
     * @param desc   The alarm descriptor to work on.
     * @param status The integer status, e.g. taken from the "model" of
     *               a <code>JAlarmList</code>.
     * @return The given popup menu, same as <code>menu</code>.
     */
    public static JPopupMenu addDefaultAlarmActions(final JPopupMenu menu,
                                                    final AlarmDescriptor desc,
                                                    final int status) {
        Action[] actions = createCommonAlarmActions(desc, status);

        for (int i = 0; i < actions.length; i++) {
            menu.add(actions[i]);
        }

        JMenu modeMenu = createAlarmModeMenu(desc, status);
        menu.add(modeMenu);

        return menu;
    }


    /**
     * Adds the acknowledge and reset latch actions of the alarm to the menu,
     * with a separator after the acknowledge action.
     *
     * @param menu   The context menu to be filled.
     * @param desc   The alarm descriptor to work on [not <code>null</code>].
     * @param status The integer status of the alarm.
     * @return The given popup menu.
     */
    public static JPopupMenu addCommonAlarmActions(final JPopupMenu menu,
                                                   final AlarmDescriptor desc,
                                                   final int status) {
        Action[] actions = createCommonAlarmActions(desc, status);

        for (int i = 0; i < actions.length; i++) {
            menu.add(actions[i]);
            if (i == 0) {
                menu.addSeparator();
            }
        }
        return menu;
    }

    /**
     * Creates the <code>Action</code> for acknowledge and reset latch).
     *
     * @param desc   The alarm descriptor to work on.
     * @param status The integer status, e.g. taken from the "model" of
     *               a <code>JAlarmList</code>.
     * @return The common actions:
     *         <pre>
     *            {acknowledge action, reset latch action}.
     *         </pre>
     */
    private static Action[] createCommonAlarmActions(final AlarmDescriptor desc,
                                                     final int status) {
        // Each item is enabled only if its status check passes and the user has the permission.
        // The change values match those of the folder actions.
        Action ack = createAlarmAction(16711680,
                                       TEXT_ACTION_ACK, desc,
                                       "acknowledgeAlarms", canAcknowledge(status));

        Action latch = createAlarmAction(65280,
                                         TEXT_ACTION_LATCH, desc,
                                         "resetLatchAlarms", canResetLatch(status));

        Action[] actions = { ack, latch };

        return actions;
    }


    /**
     * Creates an alarm action (latch and acknowledge).
     *
     * @param change     The change to be done by the action.
     * @param name       The name/label for the alarm action to show in menus.
     * @param desc       The descriptor for which the action is created. Must
     *                   not be <code>null</code>.
     * @param permKey     The fully qualified permission key.
     * @param applicable An additional boolean flag that allows intercepting
     *                   the 'applicable' state from the caller (if
     *                   <code>false</code> the result action will always be
     *                   disabled).
     * @return The new action as a listener.
     */
    public static Action createAlarmAction(final int change,
                                           final String name,
                                           final AlarmDescriptor desc,
                                           final String permKey,
                                           final boolean applicable) {
        boolean enabled = applicable
                              ? checkPermissions(permKey) : false;

        // When the action does not apply, it is disabled without any permission check.
        AlarmAction action = new AlarmAction(change, name, desc);
        action.setEnabled(enabled);

        return action;
    }


    /**
     * Checks for the privileges of the current user.
     *
     * @param permKey   The fully qualified permission key.
     * @return <code>true</code> if the permission is allowed, <code>false</code> otherwise.
     */
    public static boolean checkPermissions(String permKey) {
        return PrivilegeManager.checkDomainPermissionBoolean(permKey);
    }


    /**
     * Creates an operational mode menu for the client (off/maintenance).
     * <p>
     * This is an auto-updating menu. For example, the item checked state
     * is recalculated when selected.
     * If this is not desired, use {@link #createClientModeMenu(boolean)}
     * and set the argument so that the menu doesn't resync itself.
     *
     * @return The resulting new menu. Is never <code>null</code>.
     */
    public static JMenu createClientModeMenu() {
        // true makes the menu rebuild its items every time it opens.
        return createClientModeMenu(true);
    }

    /**
     * Creates an operational mode menu for the client (off/maintenance).
     *
     * @param resync A flag to enable item checked state synchronization
     *               that kicks in when the parent menu of the created items
     *               is selected.
     * @return The resulting new menu. Is never <code>null</code>.
     */
    public static JMenu createClientModeMenu(final boolean resync) {
        final JMenu menu = new JMenu(TEXT_MENU_MODE);
        resetClientMenuItems(menu);

        if (resync) {
            //we're going to resync the menu itself...
            menu.addMenuListener(new MenuListener() {
                    public void menuCanceled(final MenuEvent e) {
                        //nothing to do...
                    }

                    public void menuDeselected(final MenuEvent e) {
                        //nothing to do...
                    }

                    // The items are rebuilt on each opening, so their check marks follow the
                    // current client mode.
                    public void menuSelected(final MenuEvent e) {
                        resetClientMenuItems(menu);
                    }
                });
        }

        return menu;
    }

    /**
     * Resets all the items of the given client mode menu.
     *
     * @param menu The client mode menu to work on.
     */
    private static void resetClientMenuItems(final JMenu menu) {
        // Items are removed first; otherwise every opening of the menu would add another pair.
        menu.removeAll();

        menu.add(createClientModeMenuItem((byte) 1));
        menu.add(createClientModeMenuItem((byte) 2));
    }

    /**
     * Creates a single checked menu item for client operational modes.
     *
     * @param mode The associated operational mode for the item.
     * @return The resulting new menu item. Is never <code>null</code>.
     */
    public static JCheckBoxMenuItem createClientModeMenuItem(final byte mode) {
        // The text comes from modeToText, and the check state from the client mode at this moment.
        return new ClientModeMenuItem(mode, modeToText(mode));
    }

    /**
     * Creates an operational mode menu for alarms (off/maintenance).
     *
     * @param desc     The alarm descriptor associated with that menu.
     * @param statuses The (old) statuses of the given alarm.
     * @return The resulting new menu. Is never <code>null</code>.
     */
    public static JMenu createAlarmModeMenu(final AlarmDescriptor desc,
                                            final int statuses) {
        // Only the mode part of the statuses decides which items start checked.
        byte currentMode = OpMode.modePart(statuses);
        JMenu menu = new JMenu(TEXT_MENU_MODE);

        // determine whether we may change the mode
        boolean allowed = canSetMode(statuses) &&
                          checkPermissions("setOperationalModeAlarms");

        // Live items need both a status that is not -3 and the permission.
        if (allowed) {
            menu.add(createAlarmModeMenuItem((byte) 1, desc,
                                             currentMode));
            menu.add(createAlarmModeMenuItem((byte) 2, desc,
                                             currentMode));
        } else {
            //just add the items and disable menu for human visual feedback
            menu.add(modeToText((byte) 1));
            // Plain text items under a disabled menu show the modes without offering any action.
            menu.add(modeToText((byte) 2));
            menu.setEnabled(false);
        }

        return menu;
    }

    /**
     * Creates an operational mode menu for alarms (off/maintenance) from the
     * given model figure.
     *
     * @param model The model figure.
     * @return The resulting new menu. Is never <code>null</code>.
     */
    public static JMenu createAlarmModeMenu(final ActionableFigure model) {
        // model must not be null. Its current status supplies the check marks.
        return createAlarmModeMenu(model.getAlarmDescriptor(),
                                   model.getStatus());
    }


    /**
     * Creates a menu item for alarms related to the operational modes.
     *
     * @param mode        The operational mode to use for the given alarm
     *                    descriptor.
     * @param desc        The alarm descriptor for the action.
     * @param currentMode The current mode of the alarm for the given
     *                    descriptor.
     * @return The resulting new menu item. Is never <code>null</code>.
     */
    public static JCheckBoxMenuItem createAlarmModeMenuItem(
                                        final byte mode,
                                        final AlarmDescriptor desc,
                                        final byte currentMode) {
        return new AlarmModeMenuItem(mode, modeToText(mode),
                                     currentMode, desc);
    }

    /**
     * Creates a menu item for snoozing alarms.
     *
     * @param gsm    The GSM server for the action.
     * @param parent Component as the parent for dialogs.
     * @param descs  The alarm descriptors for the action.
     *               <b>Note:</b> only the first descriptor is used for the
     *               dialog in case of multiple ones; the same duration is
     *               used for every selected descriptor.
     * @return The resulting new menu item, or <code>null</code> if no
     *         descriptors are given.
     */
    public static JMenuItem createSnoozeItem(final GSMServer gsm,
                                             final Component parent,
                                             final AlarmDescriptor[] descs) {
        // Returning null here lets createSnoozeItems rely on a non-null item once descs is
        // non-empty.
        if ((descs == null) || (descs.length < 1)) {
            return null;
        }


        String text = "Snooze...";
        JMenuItem menuItem = new JMenuItem();

        boolean allowed = checkPermissions("snoozeAlarms");
        // Without permission the item only carries the text and has no action, so clicking it does
        // nothing.
        if (!allowed) {
            menuItem.setText(text);
            return menuItem;
        }
        
        AbstractAction action = new AbstractAction(text) {
            private static final long serialVersionUID = 320L;

            public void actionPerformed(final ActionEvent e) {
                GSMServer newGsm = null;
                if(isSchedulingGSM(gsm)) {
                    newGsm = gsm;
                } else {
                    // Worker.post runs the lookup off the event thread while UI events keep being
                    // dispatched, then hands the job's result back here. The lookup may query
                    // every scheduling server in turn.
                    ServiceItem si = (ServiceItem)Worker.post(new Job() {
                            public Object run() {
                                return getSchedulingGSMServiceItem(descs);
                            }
                        });
                    
                    if(si != null) {
                        newGsm = (GSMServer)si.service;
                    }
                }
                
                if(newGsm == null) {
                    DialogUtils.showError(parent, "Snoozing is not supported for the selected alarms.");
                    return;
                }
                // Only the first descriptor labels the dialog. The chosen duration and name are
                // applied to every descriptor in descs.
                Snoozer snz = new Snoozer(descs[0]);
                if (snz.showDialog(parent)) {
                    // Duration and name are read on the event thread before the worker starts. The
                    // worker sees only these final copies, not the dialog fields.
                    final int duration = snz.getDuration();
                    final String name = snz.getName();

                    final GSMServer finalGsm = newGsm;
                    
                    // The schedule request is built and sent on a pool thread, so the remote call
                    // never blocks the event thread. Failures are only logged by
                    // sendScheduleRequest, and the user gets no message.
                    ThreadPool.start(new Runnable() {
                            public void run() {
                                ClientScheduleRequest req = createModeScheduleRequest(descs, name,
                                                              duration, null, null, (byte) 4, true);
                                sendScheduleRequest(finalGsm, req);
                            }
                        }, "Snooze " + descs[0] + " ...");
                }
            }
        };

        // The item is enabled by default; createSnoozeItems sets its final state.
        return new JMenuItem(action);
    }

    /**
     * Creates a menu item for alarms related to the operational
     * 'snooze mode'.
     *
     * @param descs The alarm descriptors for the action.
     * @return The resulting new menu item. Is never <code>null</code>.
     */
    public static JMenuItem createDesnoozeMenuItem(final AlarmDescriptor[] descs) {
        AbstractAction action = new AbstractAction("Desnooze") {
            private static final long serialVersionUID = 320L;

            public void actionPerformed(final ActionEvent e) {
                // There is no permission check here; createSnoozeItems disables the item instead.
                // Mode 4 is switched off through a negative delta, the same encoding used for
                // offline and maintenance.
                dispatchChangeThread(descs,
                    encodeModeChange((byte) 4, false));
            }
        };

        return new JMenuItem(action);
    }

    /**
     * Creates a context menu item for alarm folders and scheduling.
     * 
     * @param gsmSI The service item representing the GSM. Used 
     *           to create the schedule if it supports scheduling.
     * @param parent A component to use as parent for dialogs
     * @param alarmsOrFolders The list of selected objects as 
     *           {@link AlarmDescriptor} or {@link AlarmFolder} instances.
     * 
     * @return The resulting new menu items, or <code>null</code> if no
     *         alarm descriptors are selected.
     */
    public static JMenuItem[] createScheduleItems(final ServiceItem gsmSI,
                                                  final Component parent,
                                                  final Collection alarmsOrFolders) {
        // The assert is checked only when assertions are enabled. Callers must be on the event
        // thread, because the action opens a modal editor.
        assert SwingUtilities.isEventDispatchThread();
        
        // Extract alarm descriptors from list of alarms and folders
        AlarmDescriptor[] descs = toAlarmDescriptors(alarmsOrFolders, false);

        // Folders are dropped (useFolders is false), so a selection made only of folders yields
        // null and no schedule item.
        if ((descs == null) || (descs.length < 1)) {
            return null;
        }
        
        // Both permissions are required. Without them the item is still returned, but disabled and
        // without an action.
        boolean allowed = checkPermissions("scheduleAlarms") && 
                          checkPermissions("setOperationalModeAlarms");
        
        if (!allowed) {
            log.info("createScheduleItems - permission denied");
        }

        AbstractAction action = null;
        if (allowed) {
            action = new AbstractAction() {
                private static final long serialVersionUID = 320L;
                    
                public void actionPerformed(final ActionEvent e) {
                    ServiceItem newSI = null;
                    // The given item is used only if its own service supports scheduling.
                    // Otherwise a server is searched for by the selected descriptors.
                    if(gsmSI != null && 
                        isSchedulingGSM((GSMServer)gsmSI.service)) {
                        newSI = gsmSI;
                    } else {
                        // Same foxtrot hand-off as for snoozing: the remote search runs off the
                        // event thread, and this call returns its ServiceItem, or null.
                        newSI = (ServiceItem)Worker.post(new Job() {
                            public Object run() {
                                return getSchedulingGSMServiceItem(descs);
                            }
                        });
                    }
                    
                    if(newSI != null) {
                        createScheduleContextual(newSI, descs, parent);
                    } else {
                        DialogUtils.showError(parent, "Scheduling is not supported for the selected alarms.");
                    }
                }
            };
        } 
        
        JMenuItem menuItem = new JMenuItem();
        if(action != null) {
            menuItem.setAction(action);
        }
        // The text is set after setAction on purpose: setAction copies the action's properties,
        // and this action has no name, so setting the text first would leave the item blank.
        menuItem.setText("Create schedule...");
        menuItem.setEnabled((action != null));
        
        return new JMenuItem[]{menuItem};
    }
    
    // Basically hand over to the other factory method (overloaded)
    // The current status is only looked up for a single descriptor
    public static JMenuItem[] createSnoozeItems(final GSMServer gsm,
                                                final Component parent,
                                                final Collection alarmsOrFolders) {
        // Extract alarm descriptors from list of alarms and folders
        AlarmDescriptor[] descs = toAlarmDescriptors(alarmsOrFolders, false);

        if ((descs == null) || (descs.length < 1)) {
            return null;
        }
        
        // The status is only looked up for a single descriptor. For several descriptors the 0 is
        // never read, because the multi-selection path skips all status checks.
        int currentStatus = 0;
        if(descs.length == 1) {
            currentStatus = AlarmRenderer.getInstance().getCurrentStatus(descs[0], gsm);
        } 
        return createSnoozeItems(gsm, currentStatus, parent, descs);
    }

    /**
     * Creates the menu item for the basic snooze special mode.
     * <p>
     * This creates a 'snooze' and 'desnooze' menu item as it could be used
     * as a popup menu (i.e. right after deciding for a mode popup shown
     * with a click on the 'mode indicator door').
     *
     * @param gsm           The GSM server.
     * @param currentStatus The current status of the alarm.
     * @param parent        Component used as parent for dialogs.
     * @param desc          The alarm descriptor to work on.
     * @return The resulting new menu items, or <code>null</code> if no
     *         descriptor is given.
     */
    public static JMenuItem[] createSnoozeItems(final GSMServer gsm,
                                                final int currentStatus,
                                                final Component parent,
                                                final AlarmDescriptor desc) {
        if (desc == null) {
            return null;
        }

        return createSnoozeItems(gsm, currentStatus, parent, new AlarmDescriptor[] { desc });
    }

    /**
     * Creates the menu item for the basic snooze special mode.
     * <p>
     * This creates a 'snooze' and 'desnooze' menu item as it could be used
     * as a popup menu (i.e. right after deciding for a mode popup shown
     * with a click on the 'mode indicator door').
     *
     * @param gsm           The GSM server.
     * @param currentStatus The current status of a single alarm.
     * @param parent        Component as parent for dialogs.
     * @param descs         The alarm descriptors to work on.
     * @return The resulting new menu items, or <code>null</code> if no
     *         usable descriptors are given.
     */
    public static JMenuItem[] createSnoozeItems(final GSMServer gsm,
                                                final int currentStatus,
                                                final Component parent,
                                                final AlarmDescriptor[] descs) {
        // Must run on the event thread: the built items open dialogs, and the snooze action uses
        // foxtrot.
        assert SwingUtilities.isEventDispatchThread();

        if ((descs == null) || (descs.length < 1)) {
            return null;
        }

        boolean allowed = checkPermissions("snoozeAlarms");
        boolean canSnooze;
        boolean canDesnooze;
        
        if (!allowed) {
            canSnooze = canDesnooze = allowed;
            log.info("createSnoozeItems - permission denied");
        } else {
            // state unknown by default -> we allow anything
            canSnooze = canDesnooze = allowed;
    
            // determine whether the alarm is in a defined state
            boolean single = (descs.length == 1);
    
            if (single) {
                //we must not process null descriptors any further
                if (descs[0] == null) {
                    // A lone null descriptor gives no items at all. Null entries in a
                    // multi-selection are not checked here.
                    return null;
                }
                
                //a single folder is not an alarm
                single = !FOLDER_SCHEME.equals(descs[0].getURI().getScheme());
            }
            
            // determine whether 'snooze' can be enabled for a single alarm
            if (single) {
                boolean exists = (AlarmImpl.statusPart(currentStatus) != -3);
                boolean snoozing = OpMode.hasMode(currentStatus, (byte) 4);
                canSnooze = exists;
                // Inside this branch single is always true. Desnooze is therefore enabled only
                // when the alarm's status part is not -3 and mode 4 is set in currentStatus.
                canDesnooze = (exists && (!single || snoozing));
            }   
        }
        
        JMenuItem onItem = createSnoozeItem(gsm, parent, descs);
        JMenuItem offItem = createDesnoozeMenuItem(descs);
        // createSnoozeItem cannot return null here, because descs is non-empty. Without the snooze
        // permission it returns a plain item, which is disabled here.
        onItem.setEnabled(canSnooze);
        offItem.setEnabled(canDesnooze);

        return new JMenuItem[] { onItem, offItem };
    }

    
    private static void createScheduleContextual(final ServiceItem si,
                                                 final AlarmDescriptor[] descs, 
                                                 final Component parent) {
        AlarmScheduleEditor editor = getScheduleEditor(si, parent);
        if(editor == null) {
            log.error("createScheduleContextual - no editor for service: " + si);
            DialogUtils.showError(parent, "Failed to open schedule editor.");
            return;
        }
        
        ClientScheduleRequest data = new ClientScheduleRequest();
        // Only the alarms are prefilled. Every other schedule field comes from the editor.
        data.alarms = descs;
        editor.setScheduleData(data);
        
        // The submit error is checked only when submitData returns true. A false return ends the
        // method silently.
        if(editor.submitData()) {
            Exception error = editor.getSubmitError();
            if(error != null) {
                log.error("createScheduleContextual - ", error);
                DialogUtils.showError(parent, "Failed to create schedule.");
            }
        }
    }
    
    private static AlarmScheduleEditor getScheduleEditor(final ServiceItem si,
                                                         final Component parent) {
        if(si == null) {
            return null;
        }
        
        AlarmScheduleEditor editor = null;
        MarshalledObject stub = null;
        Entry[] attribs = si.attributeSets;
        // attributeSets must not be null. The first UIDescriptor with the schedule editor role
        // wins; later matches are ignored.
        for(int i = 0; i < attribs.length; i++) {
            if(attribs[i] instanceof UIDescriptor) {
                UIDescriptor uiDesc = (UIDescriptor)attribs[i];
                if(uiDesc.role.equals("com.briberia.icontrol.gsm.ScheduleEditorRole")) {
                    stub = uiDesc.factory;
                    break;
                }
            }
        }
        
        if(stub != null) {
            try {
                // The factory is unmarshalled here. IO or class-loading failures are logged and
                // yield null, and the caller then shows "Failed to open schedule editor."
                JDialogFactory factory = (JDialogFactory)stub.get();
                Window owner = DialogUtils.getWindowForComponent(parent);
                Object impl;
                // The dialog is owned by the parent's window so it stacks over that window. The
                // true argument makes it modal.
                if(owner instanceof Dialog) {
                    impl = factory.getJDialog(si, (Dialog)owner, true);
                } else {
                    impl = factory.getJDialog(si, (Frame)owner, true);
                }
                if(impl instanceof AlarmScheduleEditor) {
                    editor = (AlarmScheduleEditor)impl;
                } else {
                    log.warn("getScheduleEditor - invalid impl. " + impl + 
                        " from factory " + factory);
                }
            } catch(IOException x) {
                log.error("getScheduleEditor - ", x);
            } catch(ClassNotFoundException x) {
                log.error("getScheduleEditor - ", x);
            }
        }
        
        return editor;
    }

    /**
     * This is a blocking remote search; callers run it through Worker.post, off the event thread.
     */
    private static ServiceItem getSchedulingGSMServiceItem(final AlarmDescriptor[] descs) {
        // With no descriptors there is nothing to match, so no server is queried.
        if((descs == null) || (descs.length < 1)) {
            return null;
        }
        
        ServiceItem resultService = null;
        ArrayList supportList = new ArrayList();
        GSMAggregator agg = GSMAggregator.getInstance();
        Collection services = agg.getGSMServiceItems();
        
        Iterator iter = services.iterator();
        while(iter.hasNext()) {
            ServiceItem item = (ServiceItem)iter.next();
            if(isSchedulingGSM((GSMServer)item.service)) {
                supportList.add(item);
            }
        }
        
        iter = supportList.iterator();
        while(iter.hasNext()) {
            ServiceItem si = (ServiceItem)iter.next();
            GSMServer gsm = (GSMServer)si.service;
            AlarmProducer.SubscriptionResult result = null;
            try {
                // This is a remote call. A RemoteException is logged and leaves the result null,
                // so that server is skipped below instead of ending the search.
                result = gsm.activateAlarms(null, descs, null);
            } catch(RemoteException x) {
                log.warn("getSchedulingGSM - ", x);
            }
            // skip servers that could not be queried
            if(result == null) {
                continue;
            }
            boolean foundAll = true;
            for(int i = 0; i < result.currentStatus.length; i++) {
                // If any descriptor reports state -3, this server is disqualified. Only a server
                // that reports no -3 for every given descriptor is chosen. An empty status array
                // counts as all found.
                if(result.currentStatus[i].getState() == -3) {
                    foundAll = false;
                    break;
                }
            }
            if(foundAll) {
                resultService = si;
                break;
            }
        }
        return resultService;
    }
    
    private static boolean isSchedulingGSM(final GSMServer gsm) {
        // A null server and the aggregator both mean no scheduling. Callers then fall back to the
        // descriptor-based search.
        if((gsm == null) || (gsm instanceof GSMAggregator)) {
            return false;
        }
        try {
            // This is a remote call. Only Boolean.TRUE counts as support; any other value or any
            // exception counts as no support. The aggregator is rejected before asking, so the
            // search always ends on a concrete server.
            Object value = gsm.getPluginConfiguration(null, "scheduling-enabled");
            return (Boolean.TRUE.equals(value));
        } catch(Exception x) {
            log.warn("isSchedulingGSM - failed to check scheduling support", x);
        }
        return false;
    }

    /**
     * The caller's thread blocks on the remote call, so this runs only on pool threads.
     */
    private static void sendScheduleRequest(final GSMServer gsm,
                                     final ClientScheduleRequest req) {
        Exception error = null;
        try {
            // The schedule request travels through getPluginConfiguration. Three cases count as
            // failure: a reply that is not a ClientScheduleRequest, a reply whose result field
            // holds an Exception, or any thrown exception. All failures are only logged.
            Object obj = gsm.getPluginConfiguration(null, req);
            if(!(obj instanceof ClientScheduleRequest)) {
                throw new IllegalStateException("unexpected result: " + obj);
            }
            ClientScheduleRequest res = (ClientScheduleRequest)obj;
            if(log.isDebugEnabled()) {
                log.debug("sendScheduleRequest - response: " + ObjectUtils.toString(res));
            }
            if(res.result instanceof Exception) {
                error = (Exception)res.result;
            }
        } catch(Exception x) {
            error = x;
        } 
        if(error != null) {
            log.warn("sendScheduleRequest - failed: " + ObjectUtils.toString(req), error);
        }
    }

    /**
     * Builds a schedule request for a mode change.
     * <p>
     * For the snooze mode no start date is set.
     *
     * @param descs   The alarm descriptors to work on.
     * @param name   The name of the schedule.
     * @param durationMillis The duration in milliseconds the mode will be set.
     * @param days    The recurrence days.
     * @param recurrenceEnd The end date of recurrence. Ignored if no days
     *                are given.
     * @param mode The mode to set.
     * @param beginValue The value to use with the begin date.
     * @return The new request.
     */
    private static ClientScheduleRequest createModeScheduleRequest(
        final AlarmDescriptor[] descs,
        final String name,
        final int durationMillis,
        final int[] days,
        Date recurrenceEnd,
        final byte mode,
        final boolean beginValue) {
        // Snooze requests (mode 4) carry no start date. Every other mode starts at the moment the
        // request is built.
        Date startDate = ((mode == 4)) ? null : new Date();
        // Without recurrence days an end date has no meaning, so it is dropped before the request
        // is built.
        if((days == null) || (days.length < 1)) {
            recurrenceEnd = null;
        }
        return createScheduleRequest("update", 
            "mode", descs, name, 
            startDate, durationMillis, days, recurrenceEnd,
            new Byte(mode), new Boolean(beginValue));
    }


    private static ClientScheduleRequest createScheduleRequest(
        final String command, 
        final String type,
        final AlarmDescriptor[] descs,
        final String name,
        final Date startDate,
        final int durationMillis,
        final int[] days,
        final Date recurrenceEnd,
        final Object param,
        final Object value) {
        
        ClientScheduleRequest req = new ClientScheduleRequest();
        
        req.command = command;
        req.type = type;
        req.alarms = descs;
        req.name = name;
        // The principal is taken when the request is built. On the snooze path that happens on the
        // pool thread, not on the event thread.
        req.principal = PrivilegeManager.getInstance().getPrincipal();
        req.startDate = startDate;
        req.duration = durationMillis;

        // Days and end date are stored only when days is non-null. An empty array is still stored,
        // with the end date already cleared by createModeScheduleRequest.
        if (days != null) {
            req.days = days;
            req.recurrenceEnd = recurrenceEnd;
        }
        req.parameter = param;
        req.value = value;
        
        return req;
    }

    /**
     * Converts the given operational mode byte to a simple text.
     *
     * @param mode The constant operational mode
     * @return The text, may be empty but not <code>null</code>.
     */
    public static String modeToText(final byte mode) {
        // Example: mode 3 gives "Offline, In maintenance", and mode 4 gives "".
        return StringUtils.join(modeToTextArray(mode), ", ");
    }

    private static AlarmDescriptor[] toAlarmDescriptors(final Collection objs,
                                                        final boolean useFolders) {
        ArrayList list = new ArrayList();
        final Iterator iterator = objs.iterator();

        while (iterator.hasNext()) {
            Object userObject = iterator.next();
            AlarmDescriptor desc = null;

            if (userObject instanceof AlarmFolder) {
                if (useFolders) {
                    desc = getFolderAlarmDescriptor((AlarmFolder) userObject);
                }
            } else if (userObject instanceof AlarmDescriptor) {
                AlarmDescriptor d = (AlarmDescriptor) userObject;
                // With useFolders false, both AlarmFolder objects and folder descriptors are
                // dropped. Nulls and objects of other types are always skipped. objs must not be
                // null, and the result is never null but may be empty.
                if (useFolders || !isAlarmFolder(d)) {
                    desc = d;
                }
            }

            if (desc != null) {
                list.add(desc);
            }
        }

        // The array is sized from the list, so it has no trailing nulls.
        return (AlarmDescriptor[]) list.toArray(
            new AlarmDescriptor[list.size()]);
    }

    /**
     * Rendering conversion of a mode to an array of texts.
     * <p>
     * <b>IMPORTANT:</b> this is neither localized nor optimized.
     *
     * @param mode The constant operational mode.
     * @return The array of texts for individual mode parts. Never
     *         <code>null</code>, but might be empty...
     */
    public static String[] modeToTextArray(final byte mode) {
        ArrayList list = new ArrayList();
        final byte[] allModes = {
            1, 2
        };
        final String[] allTexts = {
            "Offline", "In maintenance"
        };

        for (int i = 0; i < allModes.length; i++) {
            // Only bits 1 and 2 have a text, so mode 3 gives both texts and mode 4 gives none. The
            // two arrays above must stay aligned index by index.
            if ((mode & allModes[i]) != 0) {
                list.add(allTexts[i]);
            }
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Runs a thread when changing the mode for all alarms of the
     * given folder.
     *
     * @param folder The folder to work with.
     * @param change The integer to be used as a mode change status.
     * @return The time stamp used for the operational change.
     */
    public static long dispatchChangeThread(final AlarmFolder folder,
                                            final int change) {
        // -1 means "use the current time" in the overload below.
        return dispatchChangeThread(folder, change, -1);
    }

    /**
     * Runs a thread when changing the mode for all alarms of the
     * given folder.
     *
     * @param folder    The folder to work with.
     * @param change    The integer to be used as a mode change status.
     * @param timestamp The time stamp used for the operational change.
     * @return The given time stamp (for convenience).
     */
    public static long dispatchChangeThread(final AlarmFolder folder,
                                            final int change,
                                            long timestamp) {
        if (timestamp < 0) {
            timestamp = System.currentTimeMillis();
        }

        final long time = timestamp;

        final String text = Integer.toHexString(change);

        // The change runs on a pool thread. A RemoteException is only logged. The returned
        // timestamp is fixed before the thread starts, so it always matches the one dispatched.
        ThreadPool.start(new Runnable() {
                public void run() {
                    try {
                        dispatchChange(folder, change, time);
                    } catch (RemoteException x) {
                        log.error("dispatchChangeThread.run - " + text, x);
                    }
                }
            }, "Dispatch change '" + text + "' for folder " + folder);

        return timestamp;
    }


    /**
     * Runs a thread when changing the mode for all alarms of the
     * given folder and/or for alarms in the given list of folders and/or
     * descriptors.
     *
     * @param objects   The folders and/or descriptors to work with.
     * @param change    The integer to be used as a mode change status.
     * @param timestamp The time stamp used for the operational change.
     *                  If negative, the current time is used.
     * @return The given time stamp (for convenience).
     * @see #dispatchChangeThread(Collection,int,long)
     */
    public static long dispatchChangeThread(final List objects,
                                            final int change,
                                            final long timestamp) {
        // The cast selects the Collection overload. Without it this call would resolve to itself
        // and recurse without end.
        return dispatchChangeThread((Collection) objects, change, timestamp);
    }


    /**
     * Runs a thread when changing the mode for all alarms of the
     * given folder and/or for alarms in the given list of folders and/or
     * descriptors.
     *
     * @param objects   The folders and/or descriptors to work with.
     * @param change    The integer to be used as a mode change status.
     * @param timestamp The time stamp used for the operational change.
     *                  If negative, the current time is used.
     * @return The given time stamp (for convenience).
     * @see #dispatchChangeThread(AlarmFolder,int,long)
     */
    public static long dispatchChangeThread(final Collection objects,
                                            final int change,
                                            long timestamp) {
        // One timestamp is computed here and shared by every element's thread, so all changes in
        // one call carry the same time.
        if (timestamp < 0) {
            timestamp = System.currentTimeMillis();
        }

        final long time = timestamp;
        final String text = Integer.toHexString(change);

        Iterator iter = objects.iterator();
        while (iter.hasNext()) {
            Object aObj = iter.next();

            // Anything that is not a folder is cast to AlarmDescriptor. Any other type throws on
            // the caller's thread, after threads for the earlier elements have already started.
            if (aObj instanceof AlarmFolder) {
                final AlarmFolder folder = (AlarmFolder) aObj;

                ThreadPool.start(new Runnable() {
                        public void run() {
                            try {
                                dispatchChange(folder, change, time);
                            } catch (RemoteException x) {
                                log.error("dispatchChangeThread.<Runnable 1>.run - " +
                                    text, x);
                            }
                        }
                    },
                    "Dispatch change '" + text + "' for folder " + folder);
            } else {
                final AlarmDescriptor ald = (AlarmDescriptor) aObj;

                ThreadPool.start(new Runnable() {
                        public void run() {
                            try {
                                dispatchChange(ald, change, time);
                            } catch (RemoteException x) {
                                log.error("dispatchChangeThread.<Runnable 2>.run - " +
                                    text, x);
                            }
                        }
                    }, "Dispatch change '" + text + "' for alarm descriptor " +
                    ald);
            }
        }

        return timestamp;
    }

    /**
     * Runs a thread when changing the mode for a single alarm.
     *
     * @param desc   The descriptor to work with.
     * @param change The integer to be used as a mode change status.
     * @return The time stamp used for the operational change.
     */
    public static long dispatchChangeThread(final AlarmDescriptor desc,
                                            final int change) {
        return dispatchChangeThread(new AlarmDescriptor[] { desc }, change);
    }

    /**
     * Runs a thread when changing the mode for the given alarms.
     *
     * @param descs  The alarm descriptors to work with.
     * @param change The integer to be used as a mode change status.
     * @return The time stamp used for the operational change. A negative
     *         number means that the input array was <code>null</code> or
     *         an empty dummy.
     */
    public static long dispatchChangeThread(final AlarmDescriptor[] descs,
                                            final int change) {
        // -1 means "use the current time" in the overload below.
        return dispatchChangeThread(descs, change, -1);
    }

    /**
     * Runs a thread when changing the mode for a single alarm.
     *
     * @param desc      The descriptor to work with.
     * @param change    The integer to be used as a mode change status.
     * @param timestamp The time stamp used for the operational change.
     * @return The given time stamp (for convenience).
     */
    public static long dispatchChangeThread(final AlarmDescriptor desc,
                                            final int change,
                                            long timestamp) {
        return dispatchChangeThread(new AlarmDescriptor[] { desc }, change,
                                    timestamp);
    }

    /**
     * Runs a thread when changing the mode for the given alarms.
     *
     * @param descs     The alarm descriptors to work with.
     * @param change    The integer to be used as a mode change status.
     * @param timestamp The time stamp used for the operational change.
     *                  If negative, the current time is used.
     * @return The given time stamp (for convenience). A negative number means
     *         that the input array was <code>null</code> or an empty dummy.
     */
    public static long dispatchChangeThread(final AlarmDescriptor[] descs,
                                            final int change,
                                            long timestamp) {
        // A null or empty array starts no thread and returns -1.
        if ((descs == null) || (descs.length < 1)) {
            return -1;
        }

        if (timestamp < 0) {
            timestamp = System.currentTimeMillis();
        }

        final long time = timestamp;

        final String text = Integer.toHexString(change);

        ThreadPool.start(new Runnable() {
                public void run() {
                    try {
                        dispatchChange(descs, change, time);
                    } catch (RemoteException x) {
                        log.error("dispatchChangeThread.run - " + text + " : " +
                            ArrayUtils.toString(descs), x);
                    }
                }
            }, "Dispatch change '" + text + "' " + descs);

        return timestamp;
    }


    /**
     * Changes the mode for all alarms of the given folder before returning.
     *
     * @param folder The folder to work with.
     * @param change The integer to be used as a mode change status.
     * @return The time stamp used for the operational change.
     * @throws RemoteException if a rmi protocol error occurres
     */
    public static long dispatchChange(final AlarmFolder folder, final int change)
        throws RemoteException {
        return dispatchChange(folder, change, -1);
    }

    /**
     * Changes the mode for all alarms of the given folder before returning.
     *
     * @param folder    The folder to work with.
     * @param change    The integer to be used as a mode change status.
     * @param timestamp The time stamp used for the operational change.
     *                  If negative, the current time is used.
     * @return The given time stamp (for convenience).
     * @throws RemoteException if a rmi protocol error occurres
     */
    public static long dispatchChange(final AlarmFolder folder, final int change,
                                      long timestamp)
        throws RemoteException {
        if (timestamp < 0) {
            timestamp = System.currentTimeMillis();
        }

        // A folder is dispatched as one folder descriptor, not as the individual alarms it holds.
        dispatchChange(getFolderAlarmDescriptor(folder), change, timestamp);

        return timestamp;
    }

    /**
     * Changes the mode according to the given status before returning.
     *
     * @param desc   The descriptor to work with.
     * @param change The integer to be used as a mode change status.
     * @return -1 if the given alarm descriptor was null. The time stamp
     *         used for the operational change if successful.
     * @throws RemoteException if a rmi protocol error occurres
     */
    public static long dispatchChange(final AlarmDescriptor desc, final int change)
        throws RemoteException {
        // A null descriptor returns -1 before any dispatch. Otherwise the current time is used.
        if (desc == null) {
            return -1;
        }

        return dispatchChange(new AlarmDescriptor[] { desc }, change, -1);
    }

    /**
     * Changes the mode according to the given status and timestamp.
     *
     * @param desc      The descriptor to work with.
     * @param change    The integer to be used as a mode change status.
     * @param timestamp The time stamp used for the operational change.
     * @return -1 if the given alarm descriptor was null. else the given
     *         timestamp
     * @throws RemoteException if a rmi protocol error occurres
     */
    public static long dispatchChange(final AlarmDescriptor desc,
                                      final int change, final long timestamp)
        throws RemoteException {
        // A null descriptor returns -1 before any dispatch.
        if (desc == null) {
            return -1;
        }

        return dispatchChange(new AlarmDescriptor[] { desc }, change, timestamp);
    }

    /**
     * Changes the mode according to the given status before returning.
     *
     * @param descs     The descriptors to work with.
     * @param change    The integer to be used as a mode change status.
     * @param timestamp The time stamp used for the operational change.
     *                  If negative, the current time is used.
     * @return The time stamp used for the operational change.
     * @throws RemoteException if a rmi protocol error occurres
     */
    public static long dispatchChange(final AlarmDescriptor[] descs,
                                      final int change, long timestamp)
        throws RemoteException {
        // Negative means now. The aggregator call below runs on the caller's thread and may block.
        // Note its argument order: timestamp comes before change.
        if (timestamp < 0) {
            timestamp = System.currentTimeMillis();
        }

        // get the GSM server and set the actions
        final GSMAggregator aggregator = GSMAggregator.getInstance();

        // set the mode for all the alarms
        aggregator.dispatchActionAlarms(descs, timestamp, change);

        return timestamp;
    }


    /**
     * Tells whether the given alarm descriptor represents a folder of alarms.
     *
     * @param desc The alarm descriptor to check (my be <code>null</code>).
     * @return <code>true</code> if the descriptor describes a folder;
     *         <code>false</code> otherwise.
     */
    public static boolean isAlarmFolder(final AlarmDescriptor desc) {
        // A non-null descriptor must return a non-null URI. The scheme comparison is
        // case-sensitive.
        return (desc != null) && FOLDER_SCHEME.equals(desc.getURI().getScheme());
    }

    /**
     * Creates a descriptor for the given alarm folder.
     *
     * @param folder The folder to build a descriptor for.
     * @return The built descriptor.
     */
    public static AlarmDescriptor getFolderAlarmDescriptor(
                                      final AlarmFolder folder) {
        StringBuffer buffer = new StringBuffer(FOLDER_SCHEME).append(":/");
        String[] path = folder.getPath();

        try {
            // concatenate as URI the folder path in order to build a unique URI
            for (int i = 0; i < path.length; i++) {
                // Each segment is URL-encoded, so a '/' inside a folder name becomes %2F and
                // cannot add a path level.
                buffer.append('/')
                      .append(URLEncoder.encode(path[i], "UTF-8"));
            }
        } catch (UnsupportedEncodingException xcpt) {
            // UTF-8 is supported by every Java runtime, so this branch is not reached in practice.
            // If it were, the URI would hold only the segments encoded so far.
            log.error("getFolderAlarmDescriptor", xcpt);
        }

        // Scheme and encoded path together identify the folder, and makeAlarmFolder(URI) parses
        // this same layout back into path names.
        final URI uri = URI.create(buffer.toString());

        // create AlarmDescriptor for folder
        return new AlarmDescriptorImpl(uri, folder.getFriendlyName("en_US"),
                                       path, "Alarm folder",
                                       URI.create(FOLDER_SCHEME));
    }

    /**
     * Makes a folder descriptor from the given folder.
     * <p>
     * <b>Important:</b><br>
     * This is actually the same as
     *    {@link #getFolderAlarmDescriptor(AlarmFolder)}.
     * </p>
     *
     * @param folder The folder to use to make the descriptor.
     * @return The resulting new descriptor.
     */
    public static AlarmDescriptor makeDescriptorForFolder(
                                      final AlarmFolder folder) {
        return getFolderAlarmDescriptor(folder);
    }


    /**
     * Derives the parent folder from the given alarm.
     *
     * @param alarm The alarm to derive its parent folder
     * @return The parent alarm folder
     */
    public static AlarmFolder deriveParentFolder(final AlarmDescriptor alarm) {
        final String[] path = alarm.getPath();
        String[] parent = new String[path.length + 1];

        // A fixed root name is prepended. A path of n names gives a folder path of n + 1 names,
        // for example {"a", "b"} becomes {root, "a", "b"}.
        parent[0] = "iControl alarms";

        for (int i = 0; i < path.length; i++) {
            parent[i + 1] = path[i];
        }

        final AlarmFolder folder = new AlarmFolderImpl(parent);

        return folder;
    }

    /** 
     * Make an alarm folder from the given folder descriptor.
     *
     * @param folderDesc The descriptor to work with
     */
     public static AlarmFolder makeAlarmFolder(final AlarmDescriptor 
            folderDesc) {
        AlarmFolder folder;

        // The descriptor's path is preferred. The URI is parsed only when the path is null.
        if (folderDesc.getPath() == null) {
            folder = makeAlarmFolder(folderDesc.getURI());
        } else {
            folder = new AlarmFolderImpl(folderDesc.getPath());
        }

        return folder;
    }
     
    /** 
     * Make an alarm folder from the given URI.
     *
     * @param folderDesc The descriptor to work with
     */
    public static AlarmFolder makeAlarmFolder(final URI folderDesc) {
        final String[] paths = folderDesc.toString().split("/");
        final Vector data = new Vector();

        // Index 0 holds the scheme part and is always skipped. Empty parts come from the double
        // slash.
        for (int k = 1; k < paths.length; k++) {
            // skip/forget: It may happen that path are empty!
            if ((paths[k] != null) && !paths[k].equals("")) {
                try {
                    // URLDecoder already turns '+' into a space, so the replace does not change
                    // the result. A segment that fails to decode is dropped silently. An empty
                    // folder name does not survive the round trip, because its encoded segment is
                    // empty and is skipped above.
                    data.add(URLDecoder.decode(paths[k].replace('+', ' '),
                                               "UTF-8"));
                } catch (final Exception e) {
                    // normally cannot happen
                }
            }
        }

        // Skipped segments leave no gaps, so the folder path can be shorter than the number of URI
        // parts.
        final AlarmFolder folder = new AlarmFolderImpl((String[]) data.toArray(
                                                           new String[0]));

        return folder;
    }


    /**
     * Resets the alarm (latch).
     *
     * @param desc The alarm descriptor to use.
     */
    public static void resetLatch(AlarmDescriptor desc) {
        if (log.isDebugEnabled()) {
            log.debug("resetLatch - desc=" + desc);
        }

        // This runs synchronously on the caller's thread through the aggregator, unlike
        // resetServerLatch, which uses a pool thread.
        GSMAggregator.getInstance().resetLatches(new AlarmDescriptor[] { desc });
    }

    /**
     * Resets the 'server latch' by dispatching a latch change in a thread.
     *
     * @param desc      The alarm descriptor to use.
     * @param timestamp The time stamp applied for the event.
     */
    public static void resetServerLatch(AlarmDescriptor desc, long timestamp) {
        // This is the same change value the "Reset latch" actions use. The change is dispatched on
        // a pool thread.
        dispatchChangeThread(desc, 65280,
                             timestamp);
    }


    /**
     * Resets the 'server latch'.
     * <p>
     * This means implicitely that two events are sent:
     * <pre>
     *   1) a latch change
     *   2) a log event generated by the user
     * </pre>
     * Both are having the given timestamp.
     */
    public static void resetServerLatch(AlarmDescriptor desc, long timestamp,
                                        String eventText) {
        // The latch change runs on a pool thread, while the log event below is sent on this
        // thread. Nothing orders the two; they only share the timestamp.
        resetServerLatch(desc, timestamp);

        //create a log event with the same time stamp as the reset
        Principal user = PrivilegeManager.getInstance().getPrincipal();
        // "latch" is joined directly to the URI text, so "x:y" becomes "latchx:y" and the prefix
        // becomes part of the scheme.
        AlarmDescriptor eventDesc = new AlarmDescriptorImpl(URI.create(
                                                                "latch" +
                                                                desc.getURI()),
                                                            desc.getFriendlyName(null),
                                                            desc.getPath(),
                                                            desc.getDeviceClass(),
                                                            desc.getDeviceURI(),
                                                            2);
        AlarmImpl event = new AlarmImpl(eventDesc, eventText, timestamp);
        event.setPrincipal(user);

        GSMAggregator.getInstance().dispatchAlarms(new Alarm[] { event });
    }


    /**
     * Acknowledges the alarm.
     *
     * @param desc      The alarm descriptor to use.
     * @param timestamp The time stamp applied for the event.
     */
    public static void acknowledge(AlarmDescriptor desc, long timestamp) {
        // This is the same change value the "Acknowledge" actions use. The change is dispatched on
        // a pool thread.
        dispatchChangeThread(desc, 16711680,
                             timestamp);
    }


    /**
     * Acknowledges the alarm and logs an event for it.
     *
     * @param desc      The alarm descriptor to use.
     * @param timestamp The time stamp applied for the event.
     * @param eventText The text of the log event.
     */
    public static void acknowledge(AlarmDescriptor desc, long timestamp,
                                   String eventText) {
        // The change goes out on a pool thread, and the event below is sent here; only the
        // timestamp ties them. The event URI is "event" joined directly to the alarm URI, as with
        // "latch" above.
        acknowledge(desc, timestamp);

        // create a log event with the same time stamp as the acknowledgement
        AlarmDescriptor eventDesc = new AlarmDescriptorImpl(URI.create(
                                                                "event" +
                                                                desc.getURI()),
                                                            desc.getFriendlyName(null),
                                                            desc.getPath(),
                                                            desc.getDeviceClass(),
                                                            desc.getDeviceURI(),
                                                            2);
        AlarmImpl event = new AlarmImpl(eventDesc, eventText, timestamp);
        event.setPrincipal(PrivilegeManager.getInstance().getPrincipal());

        GSMAggregator.getInstance().dispatchAlarms(new Alarm[] { event });
    }

    /**
     * Creates an event alarm for the arguments with the current time as
     * the timestamp and the current user as principal and dispatches it
     * to the given server.
     *
     * @param gsm The GSM server to use for that operation.
     * @param eventDesc  The AlamDescriptor to describe this event
     * @param text        The text of the  event alarm
     * @throws RemoteException if a rmi protocol error occurres
     */
    public static void logEvent(GSMServer gsm, AlarmDescriptor eventDesc,
                                String text)
        throws RemoteException {
        //determine the current user
        Principal user = PrivilegeManager.getInstance().getPrincipal();
        //create a log event with the current time stamp
        AlarmImpl event = new AlarmImpl(eventDesc, text,
                                        System.currentTimeMillis());
        // The event is sent synchronously to the given server rather than through the aggregator,
        // and its time is the moment of this call.
        event.setPrincipal(user);
        //dispatch the event to the server; should be an event alarm
        gsm.dispatchAlarms(new Alarm[] { event });
    }

    
    /** A helper class to ask user details for snoozing operation. */
    private static class Snoozer {
        /** The current (last) duration for snoozing. */
        private static int currentDuration = SNOOZE_DURATION_DEFAULT;

        /** The content for dialogs. */
        private JComponent content;

        /** The name field (required). */
        private JTextField nameField = new JTextField(30);

        /** The duration field (in milliseconds). */
        private TimeField durationField = createDurationFieldPerDay(
                                               currentDuration);


        /**
         * Creates an instance for a given descriptor.
         *
         * @param desc The alarm descriptor to snooze.
         */
        Snoozer(final AlarmDescriptor desc) {
            content = new JPanel(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(2, 5, 0, 0);
            
            // When the property is not set, the name row is hidden but the field still gets the
            // default text below. getName is then non-empty and passes validation.
            boolean showName = Boolean.getBoolean("icontrol.gsm.snooze.showName");
            if(showName) {
                c.fill = GridBagConstraints.HORIZONTAL;
                c.gridy = 0;
                c.gridwidth = 1;
                content.add(new JLabel("Name:"), c);
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.weightx = 1;
                content.add(nameField, c);
            }

            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            // Row 1 is used even when row 0 is empty, so the duration row keeps its place.
            c.gridy = 1;
            c.gridwidth = 1;
            content.add(new JLabel("Duration:"), c);
            content.add(durationField, c);
            c.gridwidth = GridBagConstraints.REMAINDER;
            // The zero-width strut with REMAINDER ends the duration row.
            content.add(Box.createHorizontalStrut(0), c);

            String name = "Snooze";

            if (desc != null) {
                name += (": " + desc.getFriendlyName(null));
            }

            nameField.setText(name);
            nameField.selectAll();
        }

        /**
         * Shows a dialog to get required user values.
         * <p>
         * The return value indicates whether all data have been filled
         * by the user.
         *
         * @param parent The calling component.
         * @return <code>true</code> if the user filled all data correctly
         *         and clicked OK; <code>false</code> otherwise.
         */
        public boolean showDialog(final Component parent) {
            // The return value is the index in the options array, so 0 means "OK".
            int option = DialogUtils.showDialog(parent, content, "Snooze",
                                                JOptionPane.OK_CANCEL_OPTION,
                                                JOptionPane.PLAIN_MESSAGE,
                                                null,
                                                new String[] { "OK", "Cancel" },
                                                nameField);

            // the first option ("OK") has been chosen
            boolean ok = (option == 0);

            if (ok) {
                String msg = null;

                // A failed check shows an error and returns false; the dialog is not shown again.
                // Calling getDuration here already stores the value for the next dialog.
                if ("".equals(getName())) {
                    msg = "Invalid name.";
                } else if (getDuration() < 1) {
                    msg = "Invalid duration.";
                }

                if (msg != null) {
                    ok = false;
                    DialogUtils.showError(parent, msg);
                }
            }

            return ok;
        }


        /**
         * Returns the content of the dialog.
         *
         * @return Never <code>null</code>.
         */
        public JComponent getContent() {
            return content;
        }

        /**
         * Returns the name to use [never <code>null</code>].
         *
         * @return The name of this snoozing instance.
         */
        public String getName() {
            // The text is trimmed, so a name made only of blanks counts as empty and is rejected.
            return nameField.getText().trim();
        }

        /**
         * Returns the duration to use (in milliseconds) and remembers it
         * for the next dialog.
         *
         * @return The duration from the duration field.
         */
        public int getDuration() {
            // Every call stores the value in the static field, so the next Snoozer opens with the
            // last duration read, even when validation then fails.
            currentDuration = durationField.getDurationWithOffset();

            return currentDuration;
        }

        /**
         * Creates a duration field for durations shorter than one day.
         * Longer durations are cut to just below one day.
         *
         * @param durationMillis The duration to show.
         *
         * @return The built time field. Never <code>null</code>.
         */
        private static TimeField createDurationFieldPerDay(
                                     long durationMillis) {
            // 24 * 60 * 60 * 1000 = 86,400,000 fits in an int. Longer values are cut to
            // 86,399,999, which makes the cast below safe. The default of 300,000 is not affected.
            if (durationMillis >= (24 * 60 * 60 * 1000)) {
                durationMillis = ((24 * 60 * 60 * 1000) - 1);
            }

            TimeField result = TimeField.createDurationField((int) durationMillis);

            return result;
        }
    }

    /**
     * A simple action for alarms.
     */
    private static class AlarmAction extends AbstractAction {
        /** Serialisation ID (not used). */
        private static final long serialVersionUID = 1L;

        /** The flag to be set for a change. */
        private final int change;

        /** The descriptor to use (may be a folder or a collection...). */
        private final Object descriptor;

        /**
         * Creates a simple action for alarms.
         *
         * @param change     The change to be done by the action.
         * @param name       The name of the action created.
         * @param descriptor The descriptor for which the action is created.
         *                   Must nor be <code>null</code>.
         */
        private AlarmAction(final int change, final String name,
                            final Object descriptor) {
            // The descriptor may be an AlarmFolder, a Collection or an AlarmDescriptor; execute
            // picks the dispatch path by its runtime type.
            super(name);

            this.change = change;
            this.descriptor = descriptor;
        }


        /**
         * Creates a simple action for alarms.
         *
         * @param change     The change to be done by the action.
         * @param name       The nmae of the action created.
         * @param descriptor The descriptor for which the action is created.
         *                   Must nor be <code>null</code>.
         */
        public static AlarmAction create(final int change, final String name,
                                         final AlarmDescriptor descriptor) {
            return new AlarmAction(change, name, descriptor);
        }

        /**
         * Creates a simple action for alarms.
         *
         * @param change     The change to be done by the action.
         * @param name       The nmae of the action created.
         * @param descriptor The folder for which the action is created.
         *                   Must nor be <code>null</code>.
         */
        public static AlarmAction create(final int change, final String name,
                                         final AlarmFolder descriptor) {
            return new AlarmAction(change, name, descriptor);
        }

        /**
         * Creates a simple action for alarms.
         *
         * @param change     The change to be done by the action.
         * @param name       The nmae of the action created.
         * @param object    The list of folder and/or alarm descriptors
         *                  for which the action is created.
         *                   Must nor be <code>null</code>.
         */
        public static AlarmAction create(final int change, final String name,
                                         final Collection object) {
            return new AlarmAction(change, name, object);
        }


        /**
         * Executes the alarm change for the given descriptor / folder.
         *
         * @param descriptor The descriptor for which the action is created.
         *                   Must nor be <code>null</code>.
         * @param change     The change to be done by the action.
         */
        private static void execute(final Object descriptor, final int change) {
            // A folder is checked before a collection. Any other object, including null, is cast
            // to AlarmDescriptor.
            if (descriptor instanceof AlarmFolder) {
                final AlarmFolder folder = (AlarmFolder) descriptor;
                dispatchChangeThread(folder, change);
            } else if (descriptor instanceof Collection) {
                final Collection object = (Collection) descriptor;
                dispatchChangeThread(object, change, -1);
            } else {
                final AlarmDescriptor desc = (AlarmDescriptor) descriptor;
                dispatchChangeThread(desc, change);
            }
        }

        /**
         * Executes the alarm change in a thread.
         * IMPORTANT: exceptions are logged only...
         *
         * @param e The action event to process.
         */
        public void actionPerformed(final ActionEvent e) {
            // This returns at once. The change runs on pool threads, and failures there are only
            // logged.
            execute(descriptor, change);
        }
    }

    /** A simple base menu item related to operational modes. */
    private abstract static class ModeMenuItem extends JCheckBoxMenuItem
        implements ActionListener {
        private static final Logger log = Logger.getLogger(ModeMenuItem.class);

        /** The mode as the bit mask. */
        protected final byte mode;

        /**
         * Creates an operational mode menu item.
         *
         * @param mode        The operational mode to use for the given alarm
         *                    descriptor.
         * @param text        The text for that item.
         * @param currentMode The current mode to use to set/reset the
         *                    check state of the item.
         */
        public ModeMenuItem(final byte mode, final String text,
                            final byte currentMode) {
            if (log.isDebugEnabled()) {
                log.debug("<init> - " + mode + "/" + currentMode + " - " +
                    text);
            }

            this.mode = mode;
            // The check state is taken once, at creation; later mode changes do not update it.
            updateSelectionState(currentMode, mode);
            super.setText(text);
            super.addActionListener(this);
        }


        /**
         * Updates the selection state from the current given mode and
         * this items mode.
         *
         * @param currentMode The current mode to use.
         * @param mode        The mode of this item.
         */
        protected void updateSelectionState(final byte currentMode,
                                            final byte mode) {
            super.setSelected(OpMode.hasMode(currentMode, mode));
        }

        /**
         * Processes the given action event depending on whether our
         * mode is currently selected (this done by the super class).
         *
         * @param e The event to process.
         */
        public void actionPerformed(final ActionEvent e) {
            // A check box item has already toggled its model when the action fires, so isSelected
            // is the new state.
            execute(isSelected());
        }

        /**
         * Executes the mode change after user has selected/deselected.
         *
         * @param selected The new checked state.
         */
        protected abstract void execute(final boolean selected);
    }

    /** The client mode menu item. */
    private static class ClientModeMenuItem extends ModeMenuItem {
        /** Serialisation ID (not used). */
        private static final long serialVersionUID = 1L;
        private static final Logger log = Logger.getLogger(ClientModeMenuItem.class);

        /**
         * Creates a class menu item for special operational modes.
         *
         * @param mode This item's operational mode as a bit mask.
         * @param text The text for that item.
         */
        public ClientModeMenuItem(final byte mode, final String text) {
            // The client mode is read when the item is created, so an item built earlier can show
            // an old state.
            super(mode, text, getClientOpMode());

            if (log.isDebugEnabled()) {
                log.debug("<init> - " + mode + " : " + getText());
            }
        }

        /**
         * Executes the mode change after user has selected/deselected.
         * <p>
         * <b>Important:</b>
         * A vetoed change is not propagated; just a warning is logged...
         *
         * @param selected The new checked state.
         */
        protected void execute(final boolean selected) {
            try {
                // The item's own flag is switched on or off. Other flags in the client mode are
                // kept by OpMode.computeNewMode.
                updateClientOpMode(this.mode, selected);
            } catch (PropertyVetoException x) {
                // The check mark has already toggled, so after a veto it no longer matches the
                // client mode until the items are rebuilt, for example by a resyncing menu.
                log.warn("execute - mode change vetoed: " +
                    this.mode);
            }
        }
    }

    /**
     * A simple menu item for alarms related to the operational modes
     * (offline, maintenance).
     */
    private static class AlarmModeMenuItem extends ModeMenuItem {
        /** Serialisation ID (not used). */
        private static final long serialVersionUID = 1L;
        private static final Logger log = Logger.getLogger(AlarmModeMenuItem.class);
        
        private final Object descriptor;

        /**
         * Creates an operational mode menu for alarms.
         *
         * @param mode        The operational mode to use for the given alarm
         *                    descriptor.
         * @param text        The text for that item.
         * @param currentMode The current mode to use to set/reset the
         *                    check state of the item.
         * @param desc        The alarm descriptor for the action.
         */
        public AlarmModeMenuItem(final byte mode, final String text,
                                 final byte currentMode, final Object desc) {
            super(mode, text, currentMode);

            this.descriptor = desc;

            if (log.isDebugEnabled()) {
                log.debug("<init> - " + mode + " : " + getText() + " : " +
                    desc);
            }
        }

        /**
         * Executes the mode change after user has selected/deselected.
         *
         * @param selected The new checked state.
         */
        protected void execute(final boolean selected) {
            // The sign carries the new checked state, and AlarmAction.execute accepts a folder, a
            // collection or a single descriptor.
            int change = encodeModeChange(this.mode, selected);

            AlarmAction.execute(descriptor, change);
        }
    }

}
