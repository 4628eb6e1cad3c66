package com.briberia.icontrol.gsm.client;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.common.gui.TimeField;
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
import com.briberia.icontrol.scheduling.util.SchedulingGuiUtils;
import com.briberia.icontrol.security.PrivilegeManager;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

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
import org.freixas.jcalendar.JCalendarCombo;

/**
 * Keeps various utility methods related to alarms.<p>
 * All the method are <code>static</code>, hence the constructor is private.
 * 
 * @see AlarmDescriptor
 */
public final class AlarmHelper implements AlarmSchedulingHelper {
    
    private static final Logger log = Logger.getLogger(AlarmHelper.class);

    /**
     * Bit mask of modes whose actions are disabled, read once from a system property. The default
     * 0 denies nothing, and the cast keeps only the low eight bits of the property value.
     */
    public static final byte DENY_OP_MODES = (byte) Integer.getInteger(
	    "icontrol.gsm.alarm.denyOpModes", 0).intValue(); 

    /**
     * When true, inverse may be applied to folders, virtual alarms and collections. Otherwise
     * inverse is limited to single plain alarms.
     */
    public static final boolean ALLOW_BULK_INVERSE = Boolean
	    .getBoolean("icontrol.gsm.alarm.allowBulkInverse");

    /**
     * Switches both the acknowledge change value and the rule in canAcknowledge(byte, byte), so
     * the two must stay consistent.
     */
    public static final boolean ACK_USE_CURRENT = Boolean
	    .getBoolean("icontrol.gsm.alarm.ackResetToCurrent");

    public static final String FOLDER_SCHEME = "folderStatus";

    public static final String VIRTUAL_ALARM_SCHEME = "virtualAlarm";

    private static final String PREFS_KEY_OP_MODE = "operational-mode";
    
    private static final String PROP_CLIENT_MODE = "clientOpMode";
    
    private static final String TEXT_ACTION_ACK = "Acknowledge";

    private static final String TEXT_ACTION_LATCH = "Reset latch";
    
    private static final String TEXT_MENU_MODE = "Operational mode";
    
    private static final String TEXT_MODE_OFFLINE = "Offline";
    
    private static final String TEXT_MODE_MAINTENANCE = "In maintenance";
    
    private static final String TEXT_MODE_INVERSE = "Inverted";
    
    private static final String TEXT_ACTION_ACK_ALL = "Acknowledge all";

    private static final String TEXT_ACTION_LATCH_ALL = "Reset latches";
    
    private static final String TEXT_ACTION_OFFLINE_ALL = "All offline";
        
    private static final String TEXT_ACTION_OFFLINE_NONE = "None offline";
    
    private static final String TEXT_ACTION_MAINTENANCE_ALL = "All in maintenance";
    
    private static final String TEXT_ACTION_MAINTENANCE_NONE = "None in maintenance";
    
    private static final String TEXT_ACTION_INVERSE_ALL = "All inverted";
    
    private static final String TEXT_ACTION_INVERSE_NONE = "None inverted";
        
    /** Offline, maintenance and inverse mode bits. */
    public static final byte[] ALL_PUBLIC_MODES = { 
	1, 
	2,
	8 }; 
    
    /**
     * Must stay index-aligned with ALL_PUBLIC_MODES, because modeToTextArray pairs the two arrays
     * by position. Entry i is the text for mode bit i, so reordering or inserting in one array
     * without the other mislabels every later mode.
     */
    public static final String[] ALL_PUBLIC_MODE_TEXTS = { 
	TEXT_MODE_OFFLINE, 
	TEXT_MODE_MAINTENANCE,
	TEXT_MODE_INVERSE }; 
        
    /** Levels for opaque historic entries. */

    // OPT use outside of historic display for overall alarm status level
    public static final int ALARM_CURRENT_STATUS = 0;

    public static final int ALARM_CLIENT_LATCH = 1;

    public static final int ALARM_SERVER_LATCH = 2;

    public static final int ALARM_ACKNOWLEDGEMENT = 3;
    
    /**
     * Both error values are returned by Snoozer.getDuration in place of a duration in
     * milliseconds.
     */
    public static final int ERROR_SNOOZE_EXCEEDS_MAX_DURATION = -1;

    public static final int ERROR_SNOOZE_IN_THE_PAST = 0;

    private static byte clientOpMode;

    // OPT fire also if once vetoed??
    private static VetoableChangeSupport changeSupport;

    

    // initializer
    static {
	// 0 means no client mode is set, so decoding patches in no extra mode until settings are
	// loaded or a menu item changes it.
	clientOpMode = 0;
	changeSupport = new VetoableChangeSupport(AlarmHelper.class);
    }
    
    private AlarmHelper() {
	super();
    }

    /**
     * Alarm logs are considered enabled by default.<p>
     * 
     * This checks the no-historic flag of the descriptor's type.
     * 
     * @param desc may be <code>null</code>
     */
    public static boolean isLogDisabled(AlarmDescriptor desc) {
	// A null descriptor counts as logging enabled.
	return (desc != null) && isLogDisabled(desc.getType());
    }
    
    /**
     *
     * @param type
     * @return
     */
    public static boolean isLogDisabled(int type) {
	// Bit 0x10 of the descriptor type is the no-historic flag. For example, type 0x14 has logging
	// disabled and is also text.
	return (type & 0x10) != 0;
    }
    
    /**
     *
     * @param desc
     * @return
     */
    public static boolean isText(AlarmDescriptor desc) {
	// Bit 4 of the type marks a text alarm; null is never text.
	if ((desc != null) && ((desc.getType() & 4) != 0)) {
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     *
     * @return
     */
    public static byte getClientOpMode() {
	return clientOpMode;
    }

    /**
     *
     * @param mode
     * @param enable
     * @return The current/new value afterwards.
     * @throws PropertyVetoException
     */
    public static synchronized byte updateClientOpMode(byte mode, boolean enable)
	    throws PropertyVetoException {
	byte oldMode = getClientOpMode();
	byte delta = computeModeDelta(mode, enable);
	
	// The signed delta either sets or clears the bit. For example, mode 2 with enable false
	// becomes delta -2.
	byte newMode = OpMode.computeNewMode(clientOpMode, delta);
		
	if (newMode != oldMode) {
	    // The veto round runs before the field is assigned. A listener that throws
	    // PropertyVetoException aborts the update and leaves clientOpMode at its old value.
	    // Listeners therefore see old and new values while the old one is still in effect.
	    changeSupport.fireVetoableChange(PROP_CLIENT_MODE, oldMode, newMode);
	    clientOpMode = newMode;
	}
	
	return clientOpMode;
    }

    /**
     *
     * @param prefsPath
     */
    public static synchronized void loadClientSettings(String prefsPath) {
	if (prefsPath != null) {
	    PreferencesFacade prefs = PreferencesFacade.getInstance();
	    // The stored mode defaults to 0 when missing, and negative stored values are also restored
	    // as 0.
	    int mode = prefs.getInt(prefsPath, PREFS_KEY_OP_MODE, 0);
	    
	    // convenience: anything negative restored into 0
	    if (mode < 0) {
		mode = 0;
	    }
	    
	    // The cast keeps the low eight bits of the stored value.
	    clientOpMode = (byte) mode;

	    if (log.isInfoEnabled()) {
		log.info("loadClientSettings - loaded: " + clientOpMode);
	    }
	} else {
	    log.warn("loadClientSettings - preferences key unknown");
	}
    }

    /**
     *
     * @param prefsPath
     * @return <code>true</code> if saving was fine.
     */
    public static synchronized boolean saveClientSettings(String prefsPath) {
	boolean success = false;
	
	if (prefsPath != null) {
	    PreferencesFacade prefs = PreferencesFacade.getInstance();
	    prefs.putInt(prefsPath, PREFS_KEY_OP_MODE, clientOpMode);
	    success = true;

	    if (!success) {
		log.warn("saveClientSettings - failed - file may be locked");
	    }
	} else {
	    log.warn("saveClientSettings - preferences key unknown - save");
	}
	
	return success;
    }

    /**
     * 
     * @param lis
     */
    public static void addClientOpModeListener(VetoableChangeListener lis) {
	if (lis == null) {
	    log.warn("addClientOpModeListener - null listener ignored");
	} else {
	    changeSupport.addVetoableChangeListener(PROP_CLIENT_MODE, lis);
	}
    }

    /**
     * 
     * @param lis
     */
    public static void removeClientOpModeListener(VetoableChangeListener lis) {
	changeSupport.removeVetoableChangeListener(PROP_CLIENT_MODE, lis);
    }
    
    /**
     * Returns <code>mode</code>, negated if not <code>set</code>.
     *  
     * @param mode
     * @param set
     * @return
     */
    // XXX better server utility
    private static byte computeModeDelta(byte mode, boolean set) {
	if (!set) {
	    // A negative mode means "clear this mode". For example, 2 becomes -2, and 8 becomes -8.
	    mode = (byte)- mode;
	}
	
	return mode;
    }
    
    /**
     * Composite modes: positive mode effectively sets mode, negative clears mode (i.e. bit 7 is used).<p>
     * 
     * @param mode
     * @param set
     * @return
     */
    public static int encodeModeChange(byte mode, boolean set) {
	// The signed mode is packed by OpMode into the change value used by actions and dispatch.
	mode = computeModeDelta(mode, set);
	return OpMode.encodeModeStatus(mode);
    }
    
    /**
     * Decodes the status part and smart-patches stated mode with the one used by iControl/the client.<p>
     * 
     * @param modeStatus
     * @return
     */
    public static byte decodeClientStatus(int modeStatus) {
	// The client's own operational mode is merged into the decoded part, so the display reflects
	// local mode settings.
	return OpMode.statusPartWithMode(modeStatus, getClientOpMode());
    }

    /**
     * Decodes the latch part and smart-patches stated mode with the one used by iControl/the client.<p>
     * 
     * @param modeStatus
     * @return
     */
    public static byte decodeClientLatch(int modeStatus) {
	return OpMode.latchPartWithMode(modeStatus, getClientOpMode());
    }

    /**
     * Decodes the acknowledge part and smart-patches stated mode with the one used by iControl/the client.<p>
     * 
     * @param modeStatus
     * @return
     */
    public static byte decodeClientAck(int modeStatus) {
	return OpMode.ackPartWithMode(modeStatus, getClientOpMode());
    }
    
    /**
     * <code>false</code> when the decoded status is device not reachable (<code>-3</code>).
     * 
     * @param modeStatus
     * @see #decodeClientStatus(int)
     */
    public static boolean canSetMode(int modeStatus) {
	// eff reachable would always add NORMAL
	return decodeClientStatus(modeStatus) != -3;
    }

    /**
     * Should be used when mode is not considered or known.
     * 
     * @see AlarmImpl#ackPart(int)
     * @see AlarmImpl#statusPart(int)
     */
    public static boolean canAcknowledge(int modeStatus) {
	// This uses the raw parts without the client mode patch, so the result can differ from
	// canAcknowledgeWithMode.
	return canAcknowledge(AlarmImpl.ackPart(modeStatus), 
		AlarmImpl.statusPart(modeStatus));
    }

    /**
     * Not used to disallow latching of in fault or unreachable state.<p>
     */
    // OPT not used to prevent latch on in-fault/unreachable state -> for now UI-only, check again when client renders latch
    public static boolean canResetLatch(int modeStatus) {
	// Equal latch and status parts mean nothing is latched beyond the current status, so reset has
	// nothing to do.
	return AlarmImpl.latchPart(modeStatus) != AlarmImpl.statusPart(modeStatus);
    }

    /**
     * 
     * @param modeStatus
     * @return
     * @see #canAcknowledge(byte, byte)
     */
    public static boolean canAcknowledgeWithMode(int modeStatus) {
	return canAcknowledge(decodeClientAck(modeStatus), decodeClientStatus(modeStatus));
    }

    /**
     * 
     * @param ackPart
     * @param statusPart to be compared with since acknowledgement is later cleared out on status transition
     * @return
     * @see #isAcknowledgeableState(byte)
     * @see #canAcknowledgeWithMode(int)
     * @see #ACK_USE_CURRENT
     */
    public static boolean canAcknowledge(byte ackPart, byte statusPart) {
	// With ACK_USE_CURRENT, any difference between the acknowledged part and the current status
	// permits acknowledging. Otherwise only ack values 30, 25 and 20 do.
	if (ACK_USE_CURRENT) {
	    return ackPart != statusPart;
	} else {
	    return isAcknowledgeableState(ackPart);
	}
    }

    /** 
     * <code>true</code> for the acknowledgeable states <code>30</code>,
     * <code>25</code> and <code>20</code>.
     * 
     * @return
     */
    public static boolean isAcknowledgeableState(byte ackPart) {
	return ackPart == 30 
		|| ackPart == 25 
		|| ackPart == 20;
    }

    /**
     * 
     * @param menu
     * @param objects md: should be used for single value or not at all
     * @return
     * @see #getFolderAlarmDescriptor(AlarmFolder)
     */
    // move out in order to avoid AlarmRenderer/dependency? OPT single focus target for all gsm plugin help methods
    public static JPopupMenu addDefaultActions(final Component parent, JPopupMenu menu, 
	    Collection objects, GSMServer gsm) {
	// standardize:
	Object singleObject = (objects.size() == 1) ? 
		objects.iterator().next() : null;
	// Only a single object can be a descriptor with a known status. Several objects, folders and
	// other types fall through to the folder actions on the whole collection.
	AlarmDescriptor desc = (singleObject instanceof AlarmDescriptor) ?
		(AlarmDescriptor) singleObject : null;

	// A folder descriptor has no single status, so it also gets the folder actions.
	if ((desc != null) && !isAlarmFolder(desc)) {
	    int status = AlarmRenderer.getInstance().getCurrentStatus(desc, gsm);
	    AlarmHelper.addDefaultAlarmActions(menu, desc, status);
	} else {
	    // add folder actions whenever status is not known
	    AlarmHelper.addDefaultFolderActions(menu, objects);
	}

	return menu;
    }

    /**
     * 
     * @param menu
     * @param desc
     * @return
     * @deprecated
     */
    @Deprecated
    public static JPopupMenu addDefaultFolderActions(JPopupMenu menu, AlarmFolder desc) {
	Action[] commons = createCommonFolderActions(desc);
	for (int i = 0; i < commons.length; i++) {
	    menu.add(commons[i]);
	}
	menu.addSeparator();
	Action[] extras = createModeFolderActions(desc);
	for (int i = 0; i < extras.length; i++) {
	    menu.add(extras[i]);
	}

	return menu;
    }

    /**
     * 
     * @param menu
     * @param folderList
     * @return
     * @deprecated
     * @see #addDefaultFolderActions(JPopupMenu, Collection)
     */
    @Deprecated
    public static JPopupMenu addDefaultFolderActions(JPopupMenu menu, List folderList) {
	return addDefaultFolderActions(menu, (Collection) folderList);
    }

    /**
     * 
     * @param menu
     * @param folderList
     * @return
     */
    public static JPopupMenu addDefaultFolderActions(JPopupMenu menu, Collection folderList) {
	Action[] commons = createCommonFolderActions(folderList);
	for (int i = 0; i < commons.length; i++) {
	    menu.add(commons[i]);
	}
	menu.addSeparator();
	Action[] extras = createModeFolderActions(folderList);
	for (int i = 0; i < extras.length; i++) {
	    menu.add(extras[i]);
	}

	return menu;
    }

    /**
     *
     * @param menu
     * @param folderList
     * @return
     */
    public static JPopupMenu addModeFolderActions(JPopupMenu menu, List folderList) {
	// incl separator
	// OPT does not separate anything still
	menu.addSeparator();
	Action[] extras = createModeFolderActions(folderList);
	for (int i = 0; i < extras.length; i++) {
	    menu.add(extras[i]);
	}

	return menu;
    }

    /**
     *
     * @param desc
     * @return
     */
    private static Action[] createCommonFolderActions(AlarmFolder desc)
    {
	// Folder actions are enabled independently of any alarm status; only permission and mode rules
	// can disable them.
	int ackOption = ACK_USE_CURRENT ? 65536 
		: 16711680; 
	Action a1 = createFolderAction(ackOption,
		TEXT_ACTION_ACK_ALL, desc, "acknowledgeAlarms");
	Action a2 = createFolderAction(65280,
		TEXT_ACTION_LATCH_ALL, desc, "resetLatchAlarms");

	return new Action[] { a1, a2 };
    }

    /**
     *
     * @param folders with {@link AlarmFolder}s
     * @return
     * @deprecated {@link List} to {@link Collection}
     */
    @Deprecated
    public static Action[] createCommonFolderActions(List folders) {
	return createCommonFolderActions((Collection) folders);
    }
    
    /**
     *
     * @param folders with {@link AlarmFolder}s
     * @return
     */
    public static Action[] createCommonFolderActions(Collection folders) {
	int ackOption = ACK_USE_CURRENT ? 65536 
		: 16711680; 
	Action a1 = createFolderAction(ackOption,
		TEXT_ACTION_ACK_ALL, folders, "acknowledgeAlarms");
	Action a2 = createFolderAction(65280,
		TEXT_ACTION_LATCH_ALL, folders, "resetLatchAlarms");

	return new Action[] { a1, a2 };
    }

    /**
     * Op mode actions for the offline, maintenance and inverse modes.
     * 
     * @param desc
     * @return
     */
    public static Action[] createModeFolderActions(AlarmFolder desc) {
	// Six actions set and clear each public mode: offline (1), maintenance (2) and inverse (8).
	Action a3 = createFolderAction(encodeModeChange((byte) 1, true), 
		TEXT_ACTION_OFFLINE_ALL, desc, "setOperationalModeAlarms");
	Action a4 = createFolderAction(encodeModeChange((byte) 1, false),
		TEXT_ACTION_OFFLINE_NONE, desc, "setOperationalModeAlarms");
	Action a5 = createFolderAction(encodeModeChange((byte) 2, true), 
		TEXT_ACTION_MAINTENANCE_ALL, desc, "setOperationalModeAlarms");
	Action a6 = createFolderAction(encodeModeChange((byte) 2, false), 
		TEXT_ACTION_MAINTENANCE_NONE, desc, "setOperationalModeAlarms");
	Action a7 = createFolderAction(encodeModeChange((byte) 8, true), 
		TEXT_ACTION_INVERSE_ALL, desc, "setOperationalModeAlarms");
	Action a8 = createFolderAction(encodeModeChange((byte) 8, false), 
		TEXT_ACTION_INVERSE_NONE, desc, "setOperationalModeAlarms");

	return new Action[] { a3, a4, a5, a6, a7, a8 };
    }

    /**
     * 
     * @param folders
     * @return
     * @deprecated {@link List} to {@link Collection}
     */
    @Deprecated
    public static Action[] createModeFolderActions(List folders) {
	return createModeFolderActions((Collection) folders);
    }

    /**
     * 
     * @param folders
     * @return
     */
    public static Action[] createModeFolderActions(Collection folders) {
	Action a3 = createFolderAction(encodeModeChange((byte) 1, true), 
		TEXT_ACTION_OFFLINE_ALL, folders, "setOperationalModeAlarms");
	Action a4 = createFolderAction(encodeModeChange((byte) 1, false),
		TEXT_ACTION_OFFLINE_NONE, folders, "setOperationalModeAlarms");
	Action a5 = createFolderAction(encodeModeChange((byte) 2, true), 
		TEXT_ACTION_MAINTENANCE_ALL, folders, "setOperationalModeAlarms");
	Action a6 = createFolderAction(encodeModeChange((byte) 2, false), 
		TEXT_ACTION_MAINTENANCE_NONE, folders, "setOperationalModeAlarms");
	Action a7 = createFolderAction(encodeModeChange((byte) 8, true), 
		TEXT_ACTION_INVERSE_ALL, folders, "setOperationalModeAlarms");
	Action a8 = createFolderAction(encodeModeChange((byte) 8, false), 
		TEXT_ACTION_INVERSE_NONE, folders, "setOperationalModeAlarms");

	return new Action[] { a3, a4, a5, a6, a7, a8 };
    }

    /**
     *
     * @param change
     * @param folder
     * @return
     * @see #createAlarmAction(int, String, AlarmDescriptor, String, boolean)
     */
    public static Action createFolderAction(int change, String name, AlarmFolder folder, String permKey) {
	//TODO change permKey to constants, set exclusion criteria by bitmask
	AlarmAction action = AlarmAction.create(change, name, folder);
	// Permission keys are domain permission names. A missing permission leaves the action visible
	// but disabled.
	if (!checkPermissions(permKey)) {
	    action.setEnabled(false);
	}
	return action;
    }

    /**
     * 
     * @param change
     * @param name
     * @param folders
     * @return
     * @see #createAlarmAction(int, String, AlarmDescriptor, String, boolean)
     */
    private static Action createFolderAction(int change, String name, Collection folders, String permKey) {
	AlarmAction action = AlarmAction.create(change, name, folders);
	if (!checkPermissions(permKey)) {
	    action.setEnabled(false);
	}
	return action;
    }

    /**
     * 
     * @param menu
     * @param desc
     * @param modeStatus
     * @return
     * @see #addDefaultFolderActions(JPopupMenu, AlarmFolder)
     */
    public static JPopupMenu addDefaultAlarmActions(JPopupMenu menu, AlarmDescriptor desc, int modeStatus) {
	Action[] actions = createCommonAlarmActions(desc, modeStatus);
	for (int i = 0; i < actions.length; i++) {
	    menu.add(actions[i]);
	    // separator after the acknowledge action
	    if ((actions[i] instanceof AlarmAction) && (((AlarmAction) actions[i]).change == 16711680)) {
		menu.addSeparator(); 
	    }
	}
	
	JMenu modeMenu = createAlarmModeMenu(desc, modeStatus);
	menu.add(modeMenu);

	return menu;
    }
    
    /**
     * 
     * @param menu
     * @param desc
     * @param modeStatus
     * @return
     */
    public static JPopupMenu addCommonAlarmActions(JPopupMenu menu, AlarmDescriptor desc, int modeStatus) {
	Action[] actions = createCommonAlarmActions(desc, modeStatus);
	for (int i = 0; i < actions.length; i++) {
	    menu.add(actions[i]);
	    // separator after the acknowledge action
	    if ((actions[i] instanceof AlarmAction) && (((AlarmAction) actions[i]).change == 16711680)) {
		menu.addSeparator(); 
	    }
        }
	return menu;
    }

    /**
     * 
     * @param desc non-<code>null</code>
     * @param modeStatus
     * @return non-<code>null</code>
     */
    private static Action[] createCommonAlarmActions(AlarmDescriptor desc, int modeStatus) {
	
	int ackOption = ACK_USE_CURRENT ? 65536 
		: 16711680; 
	Action ack = createAlarmAction(ackOption, 
		TEXT_ACTION_ACK, desc, "acknowledgeAlarms",	canAcknowledge(modeStatus));
	Action latch = createAlarmAction(65280, 
		TEXT_ACTION_LATCH, desc, "resetLatchAlarms", canResetLatch(modeStatus));
	
	Action[] actions = { ack, latch };
	return actions;
    }

    /**
     * 
     * @param change see {@link AlarmDescriptor}
     * @param name
     * @param desc
     * @param applicable <code>false</code> to disable action
     * @return
     */
    public static Action createAlarmAction(int change, String name,
	    AlarmDescriptor desc, String permKey, boolean applicable) {
	AlarmAction action = new AlarmAction(change, name, desc);
	// An action is disabled when the status says it does not apply, or when permission is missing.
	if (!applicable || !checkPermissions(permKey)) {
	    action.setEnabled(false);
	}
	return action;
    }
    
    /**
     * Simple smart helper method.
     * 
     * @param permKey
     * @return <code>boolean</code> with permission result
     */
    public static boolean checkPermissions(String permKey) {
	return PrivilegeManager.checkDomainPermissionBoolean(permKey);
    }

    /**
     * Client's operational mode menu intended for AWT main menu let's say.
     * 
     * @return non-<code>null</code>
     * @see #createClientModeMenuItem(byte)
     * @see #createAlarmModeMenu(AlarmDescriptor, int)
     */
    public static JMenu createClientModeMenu() {
	return createClientModeMenu(true);
    }

    /**
     * 
     * @param resync <code>true</code> listens to menu selected events and resets items
     * @return non-<code>null</code>
     * @see #createClientModeMenuItem(byte)
     * @see #createAlarmModeMenu(AlarmDescriptor, int)
     */
    public static JMenu createClientModeMenu(boolean resync) {
	final JMenu menu = new JMenu(TEXT_MENU_MODE);
	resetClientMenuItems(menu);
	
	if (resync) {
	    // The items are rebuilt each time the menu opens, so their check marks follow clientOpMode
	    // even when it was changed through another menu or by loadClientSettings.
	    menu.addMenuListener(new MenuListener() {
		//@see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
		public void menuSelected(MenuEvent e) {
		    resetClientMenuItems(menu);
		}

		//@see javax.swing.event.MenuListener#menuCanceled(javax.swing.event.MenuEvent)
		public void menuCanceled(MenuEvent e) {
		}

		//@see javax.swing.event.MenuListener#menuDeselected(javax.swing.event.MenuEvent)
		public void menuDeselected(MenuEvent e) {
		}
	    });
	}
	return menu;
    }

    /**
     * 
     * @param menu non-<code>null</code>
     */
    private static void resetClientMenuItems(JMenu menu) {
	menu.removeAll();
	// Only offline and maintenance are offered for the client's own mode; inverse is not.
	menu.add(createClientModeMenuItem((byte) 1));
	menu.add(createClientModeMenuItem((byte) 2));
    }

    /**
     * 
     * @param mode
     * @return
     */
    public static JCheckBoxMenuItem createClientModeMenuItem(byte mode) {
	return new ClientModeMenuItem(mode, modeToText(mode));
    }
    
    /**
     * 
     * @param desc
     * @param modeStatus
     * @return
     * @see #canSetMode(int)
     */
    public static JMenu createAlarmModeMenu(AlarmDescriptor desc, int modeStatus) {
	/*
	 * XXX slightly different from folder cause client does not track stated op mode very long
	 * to use same mechanism
	 */
	byte currentMode = OpMode.modePart(modeStatus); 

	JMenu menu = new JMenu(TEXT_MENU_MODE); 
	
	// Mode changes require a reachable alarm and the setOperationalModeAlarms permission.
	boolean allowed = canSetMode(modeStatus) && checkPermissions("setOperationalModeAlarms");
	// The menu starts disabled and is enabled as soon as one item is enabled. If
	// isModeActionAllowed denies every mode, the menu stays disabled.
	menu.setEnabled(false);
	
	if (allowed) {
	    JMenuItem[] menuItems = new JMenuItem[] {
		createAlarmModeMenuItem((byte) 1, desc, currentMode),
		createAlarmModeMenuItem((byte) 2, desc, currentMode),
		createAlarmModeMenuItem((byte) 8, desc, currentMode) 
	    };
	    
	    for (JMenuItem item : menuItems) {
		menu.add(item);
		if (item.isEnabled()) {
		    menu.setEnabled(true);
		}
	    }
	} else {
	    menu.add(TEXT_MODE_OFFLINE); 
	    menu.add(TEXT_MODE_MAINTENANCE); 
	    menu.add(TEXT_MODE_INVERSE);
	}

	return menu;
    }    

    /**
     * Delegates to {@link #createAlarmModeMenu(AlarmDescriptor, int)}.
     * 
     * @param model
     * @return
     */
    public static JMenu createAlarmModeMenu(ActionableFigure model) {
	return AlarmHelper.createAlarmModeMenu(model.getAlarmDescriptor(), model.getStatus());
    }

    /**
     * Note: Associates with {@link AlarmDescriptor}.
     * 
     * @param mode
     * @param desc
     * @param currentMode
     * @return
     * @see #createAlarmModeMenu(AlarmDescriptor, int)
     */
    public static JCheckBoxMenuItem createAlarmModeMenuItem(byte mode, AlarmDescriptor desc, byte currentMode) {
	return new AlarmModeMenuItem(mode, modeToText(mode), currentMode, desc);
    }

    /**
     * Snooze action for a fixed duration or, with <code>-1</code>, a duration chosen in a dialog.
     * 
     * @param submenuString
     * @param durationType minutes (5, 10, 20, 30 or 60) or <code>-1</code> to ask the user
     * @param gsm
     * @param parent
     * @param descs
     * @return not <code>null</code>
     */
    public static AbstractAction createSubMenuAbstracAction(final String submenuString,
            final int durationType, final GSMServer gsm, final Component parent, final AlarmDescriptor[] descs) {
        // One Snoozer, and so one dialog state, is built per menu item when the menu is created.
        // It is reused for every invocation of that item.
        final Snoozer snoozer = new Snoozer(descs[0]);
        AbstractAction customAction = new AbstractAction(submenuString) {
            private static final long serialVersionUID = 320L;
            int duration;

            public void actionPerformed(ActionEvent e) {
                GSMServer newGsm = null;
                //avoid looking for scheduling support is selected gsm supports it 
                if (isSchedulingGSM(gsm)) {
                    newGsm = gsm;
                } else {
                    // Worker.post runs the lookup, which makes remote calls, off the event thread.
                    // The caller waits for the result while events keep being processed.
                    ServiceItem si = (ServiceItem) Worker.post(new Job() {
                        public Object run() {
                            return getSchedulingGSMServiceItem(descs);
                        }
                    });
                    if (si != null) {
                        newGsm = (GSMServer) si.service;
                    }
                }
                if (newGsm == null) {
                    DialogUtils.showError(parent, "Snoozing is not supported for the selected alarms.");
                    return;
                } else {
                    switch(durationType){
                        case -1:
                            // A cancelled dialog sets -1, and an unknown duration type sets 0.
                            // Neither sends a request, because only positive durations are
                            // dispatched.
                            if (snoozer.showDialog(parent)) {
                                duration = snoozer.getDurationTime();
                            } else {
                                duration = -1;
                            }
                            break;
                        case 5:
                            duration = snoozer.SNOOZE_5_MIN;
                            break;
                        case 10:
                            duration = snoozer.SNOOZE_10_MIN;
                            break;
                        case 20:
                            duration = snoozer.SNOOZE_20_MIN;
                            break;
                        case 30:
                            duration = snoozer.SNOOZE_30_MIN;
                            break;
                        case 60:
                            duration = snoozer.SNOOZE_60_MIN;
                            break;
                        default:
                            duration = 0;
                    }
                }
                // Mode 4 (snoozed) is scheduled on one server for the duration in milliseconds, on
                // a pool thread. For example, the 5 min choice is 300000 ms.
                if(duration > 0) {
                    log.warn("***duration: " + duration);
                    final String name = snoozer.getName();
                    final GSMServer finalGsm = newGsm;

                    ThreadPool.start(new Runnable() {
                        public void run() {
                            // mode 4: snoozed
                            ClientScheduleRequest req = createModeScheduleRequest(descs, name, duration,
                                    null, null, (byte) 4, true);
                            sendScheduleRequest(finalGsm, req);
                        }
                    }, "Snooze " + descs[0] + "...");
                }
            }
        };
        return customAction;
    }

    /**
     * Provides the snooze choices (5, 10, 20, 30 and 60 mins and "Until...") plus "Desnooze".
     * 
     * @param gsm
     * @param parent
     * @param descs
     * @param currentStatus
     * @param canSnooze
     * @return
     */
    public static JMenuItem[] createSnoozeSubMenus(final GSMServer gsm, final Component parent,
            final AlarmDescriptor[] descs, int currentStatus, boolean canSnooze) {
        // An empty or null selection returns null, not an empty array; callers must handle that.
        if (descs == null || descs.length < 1) {
            return null;
        }
        // submenu
        final String item5minText = "5 min";
        final String item10minText = "10 min";
        final String item20minText = "20 min";
        final String item30minText = "30 min";
        final String item60minText = "60 min";
        final String itemUntilText = "Until...";
        
        final boolean allowed = checkPermissions("snoozeAlarms");
        boolean canDesnooze = allowed;
        JMenuItem menuItem = new JMenu();
        if (!allowed) {
            menuItem.setText("Snooze...");
            return new JMenuItem[] { menuItem };
        }

        if (!allowed) {
            log.info("createSnoozeItems - permission denied");
        } else {
            boolean single = descs.length == 1;
            if (single) {
                if (descs[0] == null) {
                    return null;
                }
                single = !FOLDER_SCHEME.equals(descs[0].getURI().getScheme());
            }
            if (single) {
                boolean exists = AlarmImpl.statusPart(currentStatus) != -3;
                boolean snoozing = OpMode.hasMode(currentStatus, (byte) 4);
                canDesnooze = exists && (!single || (snoozing));
            }
        }
        JMenuItem item5min = new JMenuItem(createSubMenuAbstracAction(item5minText, 5, gsm, parent, descs));
        item5min.setEnabled(canSnooze);
        JMenuItem item10min = new JMenuItem(createSubMenuAbstracAction(item10minText, 10, gsm, parent, descs));
        item10min.setEnabled(canSnooze);
        JMenuItem item20min = new JMenuItem(createSubMenuAbstracAction(item20minText, 20, gsm, parent, descs));
        item20min.setEnabled(canSnooze);
        JMenuItem item30min = new JMenuItem(createSubMenuAbstracAction(item30minText, 30, gsm, parent, descs));
        item30min.setEnabled(canSnooze);
        JMenuItem item60min = new JMenuItem(createSubMenuAbstracAction(item60minText, 60, gsm, parent, descs));
        item60min.setEnabled(canSnooze);
        JMenuItem itemUntil = new JMenuItem(createSubMenuAbstracAction(itemUntilText, -1, gsm, parent, descs));
        itemUntil.setEnabled(canSnooze);
        JMenuItem deSnoozeItem = createDesnoozeMenuItem(descs);
        deSnoozeItem.setEnabled(canDesnooze);
        return new JMenuItem[] { item5min, item10min, item20min, item30min, item60min, itemUntil, deSnoozeItem };
    }
    
    /**
     * Creates the MenuItem Desnooze that "undoes" snoozing for selected alarms.
     * 
     * @param descs
     * @return
     */
    public static JMenuItem createDesnoozeMenuItem(final AlarmDescriptor[] descs) {
        Action action = new AbstractAction("Desnooze") {
            private static final long serialVersionUID = 320L;

            public void actionPerformed(ActionEvent e) {
            // Desnooze clears mode 4 right away through the normal change dispatch; no dialog is
            // shown.
            AlarmHelper.dispatchChangeThread(descs, AlarmHelper
                .encodeModeChange((byte) 4, false));
            }
        };
        return new JMenuItem(action);
    }
    /**
     * Opens the schedule editor for the given alarms and submits the schedule.
     * 
     * @param si
     * @param descs
     * @param parent
     */
    private static void createScheduleContextual(ServiceItem si, AlarmDescriptor[] descs, Component parent) {
        AlarmScheduleEditor editor = getScheduleEditor(si, parent);
        if (editor == null) {
            log.error("createScheduleContextual - no editor for service: " + si);
            DialogUtils.showError(parent, "Failed to open schedule editor.");
            return;
        }

        ClientScheduleRequest data = new ClientScheduleRequest();
        data.alarms = descs;
        editor.setScheduleData(data);
        // The editor is modal, so this returns once the user finishes. A submit error is shown
        // only when submitData reports true.
        if (editor.submitData()) {
            Exception error = editor.getSubmitError();
            if (error != null) {
                log.error("createScheduleContextual - ", error);
                DialogUtils.showError(parent, "Failed to create schedule.");
            }
        }
    }

    /**
     * 
     * @param si
     * @param parent
     */
    private static AlarmScheduleEditor getScheduleEditor(ServiceItem si, Component parent) {
        if (si == null) {
            return null;
        }
        AlarmScheduleEditor editor = null;
        MarshalledObject stub = null;
        Entry[] attribs = si.attributeSets;
        for (Entry attrib : attribs) {
            if (attrib instanceof UIDescriptor) {
                UIDescriptor uiDesc = (UIDescriptor) attrib;
                // The first UIDescriptor with the schedule editor role wins, and other descriptors
                // are ignored.
                if (uiDesc.role.equals("com.briberia.icontrol.gsm.ScheduleEditorRole")) {
                    stub = uiDesc.factory;
                    break;
                }
            }
        }
        if (stub != null) {
            try {
                JDialogFactory factory = (JDialogFactory) stub.get();
                //EVAL modeless
                Window owner = DialogUtils.getWindowForComponent(parent); 
                Object impl;
                // The editor needs a Dialog or a Frame owner, depending on the parent component's
                // window.
                if (owner instanceof Dialog) {
                    impl = factory.getJDialog(si, (Dialog) owner, true);
                } else {
                    impl = factory.getJDialog(si, (Frame) owner, true);
                }
                if (impl instanceof AlarmScheduleEditor) {
                    editor = (AlarmScheduleEditor) impl;
                } else {
                    log.warn("getScheduleEditor - invalid impl. " + impl + " from factory " + factory);
                }
            } catch (IOException x) {
                log.error("getScheduleEditor - ", x);
            } catch (ClassNotFoundException x) {
                log.error("getScheduleEditor - ", x);
            }
        }
        return editor;
    }

    /**
     * Just for convenience, may return <code>null</code>.
     * 
     * @param descs
     * @return
     */
    // XXX alarm container
    private static ServiceItem getSchedulingGSMServiceItem(AlarmDescriptor[] descs) {
        if (descs == null || descs.length < 1) {
            return null;
        }
        
        ServiceItem resultService = null;
        List<ServiceItem> supportList = new ArrayList<ServiceItem>();
        GSMAggregator agg = GSMAggregator.getInstance();
        Collection<ServiceItem> services = agg.getGSMServiceItems();
        for (ServiceItem item : services) {
            if (isSchedulingGSM((GSMServer) item.service)) {
                supportList.add(item);
            }
        }

        // The first scheduling-capable server that reports a status for every descriptor is
        // chosen. A server that throws or returns nothing is skipped.
        for (ServiceItem si : supportList) {
            GSMServer gsm = (GSMServer) si.service;
            AlarmProducer.SubscriptionResult result = null; 
            try {
                result = gsm.activateAlarms(null, descs, null);
            } catch (RemoteException x) {
                log.warn("getSchedulingGSMServiceItem", x);
            }
            if ((result != null) && (result.currentStatus != null) 
                    && (result.currentStatus.length > 0)) {
                // just for convenience - single/all descs must be alarms of the server
                boolean foundAll = true;
                for (Alarm a : result.currentStatus) {
                    // quick sanity check against invalid request
                    if ((a == null) || (a.getState() == -3)) {
                        foundAll = false;
                        break;
                    }
                }
                if (foundAll) {
                    resultService = si;
                    break;
                }
            }
        }
        
        return resultService;
    }

    /**
     * 
     * @param gsm
     * @return
     */
    // XXX service item map for scheduling plugin support
    private static boolean isSchedulingGSM(GSMServer gsm) {
        // The aggregator itself is never treated as a scheduling server. Only a value of
        // Boolean.TRUE counts as support, and any failure counts as none.
        if ((gsm == null) || (gsm instanceof GSMAggregator)) {
            return false;
        }
        try {
            // separate key, method to check?
            Object value = gsm.getPluginConfiguration(null, "scheduling-enabled");
            return Boolean.TRUE.equals(value);
        } catch (Exception x) {
            log.warn("isSchedulingGSM - failed to check scheduling support", x);
            return false;
        }
    }

    /**
     * 
     * @param gsm
     * @param req
     */
    private static void sendScheduleRequest(GSMServer gsm, ClientScheduleRequest req) {
        Exception error = null;
        
        if (log.isDebugEnabled()) {
            log.debug("sendScheduleRequest - request: " + req);
        }

        try {
            Object obj = gsm.getPluginConfiguration(null, req);
            // The request travels through getPluginConfiguration and must come back as a
            // ClientScheduleRequest. A server-side failure arrives as an Exception in result.
            if (!(obj instanceof ClientScheduleRequest)) {
                throw new IllegalStateException("unexpected result: " + obj);
            }
            
            ClientScheduleRequest res = (ClientScheduleRequest) obj;
            if (log.isDebugEnabled()) {
                log.debug("sendScheduleRequest - response.result: " + res.result);
            }
            
            if (res.result instanceof Exception) {
                error = (Exception) res.result;
            }
        } catch (Exception x) {
            error = x;
        }

        // Failures are only logged; the user is not told.
        if (error != null) {
            log.warn("sendScheduleRequest - failed: " + ObjectUtils.toString(req), error);
        }
    }
    /**
     * Sends the request to every GSM that supports scheduling.
     * 
     * @param req
     */
    public static void sendScheduleRequestMulti(final ClientScheduleRequest req) {
        GSMAggregator agg = GSMAggregator.getInstance();
        Collection<ServiceItem> proxies = agg.getGSMServiceItems();
        if (log.isDebugEnabled()) {
            log.debug("sendScheduleRequestMulti - req: " + req, new Throwable());
        }
        for (ServiceItem item : proxies) {
            final GSMServer gsm = (GSMServer) item.service;
            // Each server is handled on its own pool thread, so one slow or failing server does
            // not delay the others.
            ThreadPool.start(new Runnable() {
                //@see java.lang.Runnable#run()
                public void run() {
                    boolean supported = false;
                    try {
                        // fastest check for support
                        Object obj = gsm.getPluginConfiguration(null, "gracePeriodDuration"); // data key
                        supported = (obj instanceof Number);
                    } catch (RemoteException x) {
                        log.warn("handleStateAlteringModeAction.run - " + x);
                    }
                    if (supported) {
                        sendScheduleRequest(gsm, req);
                    } else {
                        // CHECKME XXX suppress console
                        if (log.isInfoEnabled()) {
                            log.info("handleStateAlteringModeAction.run - skipped " + gsm);
                        }
                    }
                }
            }, "Schedule request on " + gsm);
        }
    }
    
    private static ClientScheduleRequest createModeScheduleRequest(AlarmDescriptor[] descs, String name, int durationMillis,
            int[] days, Date recurrenceEnd, byte mode, boolean beginValue) {
        // client does not check but ensure best practise
        if (days == null || days.length < 1) {
            // Without recurrence days, an end date is meaningless, so it is dropped.
            recurrenceEnd = null;
        }
        return createScheduleRequest("update", "mode", descs, name, null, durationMillis, days, recurrenceEnd, new Byte(mode), new Boolean(beginValue));
    }
    
    /**
     * 
     * @param command
     * @param type
     * @param descs
     * @param name
     * @param startDate
     * @param durationMillis
     * @param days <code>null</code> for single schedule
     * @param recurrenceEnd only used when <code>days</code> are set
     * @param param
     * @param paramValue
     * @return
     */
    private static ClientScheduleRequest createScheduleRequest(String command, String type,
            AlarmDescriptor[] descs, String name, Date startDate, int durationMillis, int[] days, Date recurrenceEnd, 
            Object param, Object paramValue) {
        ClientScheduleRequest req = new ClientScheduleRequest();
        req.command = command;
        req.type = type;
        req.alarms = descs;
        req.name = name;
        // The principal is read when the request is built. For snoozes this happens on the pool
        // thread.
        req.principal = PrivilegeManager.getInstance().getPrincipal();
        req.startDate = startDate;
        req.duration = durationMillis;
        // Only a non-null days array makes the schedule recurrent.
        if (days != null) {
            // when days set it is a recurrent schedule
            req.days = days;
            req.recurrenceEnd = recurrenceEnd;
        }
        req.parameter = param;
        req.value = paramValue;
        return req;
    }

    /**
     * Joins the texts of all public modes set in <code>mode</code>.
     * 
     * @param mode
     * @return
     * @see #modeToTextArray(byte)
     */
    public static String modeToText(byte mode) {
        return StringUtils.join(modeToTextArray(mode), ", ");
    }

    /**
     * 
     * @param objs {@link AlarmFolder}s and/or {@link AlarmDescriptor}s
     * @param useFolders <code>false</code> to skip folders and folder alarms
     * @return non-<code>null</code>
     */
    private static AlarmDescriptor[] toAlarmDescriptors(Collection<?> objs, boolean useFolders) {
        // Only folders and descriptors are kept, in collection order. With useFolders false, both
        // AlarmFolder objects and folder-scheme descriptors are dropped.
        List<AlarmDescriptor> list = new ArrayList<AlarmDescriptor>();
        for (Object userObject : objs) {
            AlarmDescriptor desc = null;
            if (userObject instanceof AlarmFolder) {
                if (useFolders) {
                    desc = getFolderAlarmDescriptor((AlarmFolder) userObject);
                }
            } else if (userObject instanceof AlarmDescriptor) {
                AlarmDescriptor d = (AlarmDescriptor) userObject;
                if (useFolders || !isAlarmFolder(d)) {
                    desc = d;
                }
            }
            if (desc != null) {
                list.add(desc);
            }
        }
        return list.toArray(new AlarmDescriptor[list.size()]);
    }

    /**
     * 
     * @param gsmSI preferred service, may be <code>null</code>
     * @param parent
     * @param objs
     * @return <code>null</code> if there are no alarms
     */
    public static JMenuItem[] createScheduleItems(final ServiceItem gsmSI, final Component parent, Collection<?> objs) {
        assert EventQueue.isDispatchThread();
        // Folders are excluded, so a selection of folders only yields null.
        final AlarmDescriptor[] descs = toAlarmDescriptors(objs, false);
        if (descs == null || descs.length < 1) {
            return null;
        }
        // Scheduling sets modes, so both permissions are required.
        boolean allowed = checkPermissions("scheduleAlarms") && checkPermissions("setOperationalModeAlarms");
        if (!allowed) {
            log.info("createScheduleItems - permission denied");
        }
        AbstractAction action = null;
        if (allowed) {
            action = new AbstractAction() {
                private static final long serialVersionUID = 320L;

                public void actionPerformed(ActionEvent e) {
                    ServiceItem newSI = null;
                    // avoid the lookup if the given service supports scheduling
                    if (gsmSI != null && isSchedulingGSM((GSMServer) gsmSI.service)) {
                        newSI = gsmSI;
                    } else {
                        newSI = (ServiceItem) Worker.post(new Job() {
                            public Object run() {
                                return getSchedulingGSMServiceItem(descs);
                            }
                        });
                    }
                    if (newSI != null) {
                        createScheduleContextual(newSI, descs, parent);
                    } else {
                        DialogUtils.showError(parent, "Scheduling is not supported for the selected alarms.");
                    }
                }
            };
        }
        JMenuItem menuItem = new JMenuItem();
        if (action != null) {
            menuItem.setAction(action);
        }
        // The text must be set after setAction. setAction copies the action's NAME, which is unset
        // here, and would blank the label.
        menuItem.setText("Create schedule...");
        // Without both permissions the item stays visible but disabled and has no action.
        menuItem.setEnabled(action != null);
        return new JMenuItem[] { menuItem };
    }

    /**
     * 
     * @param gsm
     * @param parent
     * @param objs
     * @return <code>null</code> if there are no alarms
     */
    public static JMenuItem[] createSnoozeItems(GSMServer gsm, Component parent, Collection objs) {
        AlarmDescriptor[] descs = toAlarmDescriptors(objs, false);
        if (descs == null || descs.length < 1) {
            return null;
        }
        // The status is fetched only for a single alarm; with several alarms it stays 0.
        int currentStatus = 0;
        if (descs.length == 1) {
            currentStatus = AlarmRenderer.getInstance().getCurrentStatus(descs[0], gsm);
        }
        return createSnoozeItems(gsm, currentStatus, parent, descs);
    }

    /**
     * 
     * @param gsm
     * @param currentStatus
     * @param parent
     * @param desc
     * @return <code>null</code> if <code>desc</code> is <code>null</code>
     */
    public static JMenuItem[] createSnoozeItems(GSMServer gsm, int currentStatus, Component parent,
            AlarmDescriptor desc) {
        if (desc == null) {
            return null;
        }
        return createSnoozeItems(gsm, currentStatus, parent, new AlarmDescriptor[] { desc });
    }

    /**
     * 
     * @param gsm
     * @param currentStatus
     * @param parent
     * @param descs
     * @return <code>null</code> if there are no alarms
     */
    public static JMenuItem[] createSnoozeItems(GSMServer gsm, int currentStatus, Component parent,
            AlarmDescriptor[] descs) {
        assert SwingUtilities.isEventDispatchThread();
        if (descs == null || descs.length < 1) {
            return null;
        }
        boolean allowed = checkPermissions("snoozeAlarms");
        boolean canSnooze = allowed;
        if (!allowed) {
            log.info("createSnoozeItems - permission denied");
        } else {
            boolean single = descs.length == 1;
            if (single) {
                if (descs[0] == null) {
                    return null;
                }
                single = !FOLDER_SCHEME.equals(descs[0].getURI().getScheme());
            }
            if (single) {
                // A single unreachable alarm (status -3) cannot be snoozed. Folders and multiple
                // alarms skip this check.
                boolean exists = AlarmImpl.statusPart(currentStatus) != -3;
                canSnooze = exists;
            }
        }
        return createSnoozeSubMenus(gsm, parent, descs, currentStatus, canSnooze);
    }

    /**
     * 
     * @param mode
     * @return texts of all public modes set in <code>mode</code>
     */
    public static String[] modeToTextArray(byte mode) {
        List<String> list = new ArrayList<String>();
        byte[] allModes = ALL_PUBLIC_MODES;
        String[] allTexts = ALL_PUBLIC_MODE_TEXTS;
        // Each public mode bit that is set adds its text, in array order. For example, mode 3
        // gives {"Offline", "In maintenance"} and mode 9 gives {"Offline", "Inverted"}. Bit 4 has
        // no entry here, so it never yields a text. Mode 0 gives an empty array, which modeToText
        // joins into an empty string.
        for (int i = 0; i < allModes.length; i++) {
            if ((mode & allModes[i]) != 0) {
                list.add(allTexts[i]);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public static long dispatchChangeThread(AlarmFolder folder, int change) {
        return dispatchChangeThread(folder, change, -1L);
    }

    /**
     * 
     * @param folder
     * @param change
     * @param timestamp negative for current time
     * @return the timestamp used
     */
    public static long dispatchChangeThread(final AlarmFolder folder, final int change, long timestamp) {
        // The timestamp is fixed before the thread starts, so the returned value is exactly the
        // one dispatched.
        if (timestamp < 0L) {
            timestamp = System.currentTimeMillis();
        }
        final long time = timestamp;
        final String text = Integer.toHexString(change);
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

    public static long dispatchChangeThread(List objects, int change, long timestamp) {
        return dispatchChangeThread((Collection) objects, change, timestamp);
    }

    /**
     * 
     * @param objects {@link AlarmFolder}s and/or {@link AlarmDescriptor}s
     * @param change
     * @param timestamp negative for current time
     * @return the timestamp used
     */
    public static long dispatchChangeThread(Collection objects, final int change, long timestamp) {
        if (log.isDebugEnabled()) {
            log.debug("dispatchChangeThread(collection): " + Integer.toHexString(change) + " : " + objects,
                    new Throwable());
        }
        if (timestamp < 0L) {
            timestamp = System.currentTimeMillis();
        }
        final long time = timestamp;
        final String text = Integer.toHexString(change);
        Iterator iter = objects.iterator();
        while (iter.hasNext()) {
            Object aObj = iter.next();
            // Each folder and each descriptor gets its own pool task, so the changes may complete
            // in any order.
            if (aObj instanceof AlarmFolder) {
                final AlarmFolder folder = (AlarmFolder) aObj;
                ThreadPool.start(new Runnable() {
                    public void run() {
                        try {
                            dispatchChange(folder, change, time);
                        } catch (RemoteException x) {
                            log.error("dispatchChangeThread.<Runnable 1>.run - " + text, x);
                        }
                    }
                }, "Dispatch change '" + text + "' for folder " + folder);
                continue;
            }
            // Elements that are not folders must be descriptors; any other type throws here, in
            // the calling thread.
            final AlarmDescriptor ald = (AlarmDescriptor) aObj;
            ThreadPool.start(new Runnable() {
                public void run() {
                    try {
                        dispatchChange(ald, change, time);
                    } catch (RemoteException x) {
                        log.error("dispatchChangeThread.<Runnable 2>.run - " + text, x);
                    }
                }
            }, "Dispatch change '" + text + "' for alarm descriptor " + ald);
        }
        return timestamp;
    }

    public static long dispatchChangeThread(AlarmDescriptor desc, int change) {
        return dispatchChangeThread(new AlarmDescriptor[] { desc }, change);
    }

    public static long dispatchChangeThread(AlarmDescriptor[] descs, int change) {
        return dispatchChangeThread(descs, change, -1L);
    }

    public static long dispatchChangeThread(AlarmDescriptor desc, int change, long timestamp) {
        return dispatchChangeThread(new AlarmDescriptor[] { desc }, change, timestamp);
    }

    /**
     * 
     * @param descs
     * @param change
     * @param timestamp negative for current time
     * @return the timestamp used or <code>-1</code> if there are no alarms
     */
    public static long dispatchChangeThread(final AlarmDescriptor[] descs, final int change, long timestamp) {
        if (log.isDebugEnabled()) {
            log.debug("dispatchChangeThread(array): " + Integer.toHexString(change) + " : " + ArrayUtils.toString(descs),
                    new Throwable());
        }
        // Nothing is dispatched for an empty selection, and -1 is returned instead of a timestamp.
        if (descs == null || descs.length < 1) {
            return -1L;
        }
        if (timestamp < 0L) {
            timestamp = System.currentTimeMillis();
        }
        final long time = timestamp;
        final String text = Integer.toHexString(change);
        ThreadPool.start(new Runnable() {
            public void run() {
                try {
                    dispatchChange(descs, change, time);
                } catch (RemoteException x) {
                    log.error("dispatchChangeThread.run - " + text + " : " + ArrayUtils.toString(descs), x);
                }
            }
        }, "Dispatch change '" + text + "' " + descs);
        return timestamp;
    }

    public static long dispatchChange(AlarmFolder folder, int change) throws RemoteException {
        return dispatchChange(folder, change, -1L);
    }

    public static long dispatchChange(AlarmFolder folder, int change, long timestamp) throws RemoteException {
        if (timestamp < 0L) {
            timestamp = System.currentTimeMillis();
        }
        // A folder is sent as its folderStatus descriptor.
        dispatchChange(getFolderAlarmDescriptor(folder), change, timestamp);
        return timestamp;
    }

    public static long dispatchChange(AlarmDescriptor desc, int change) throws RemoteException {
        // A null descriptor dispatches nothing and returns -1.
        if (desc == null) {
            return -1L;
        }
        return dispatchChange(new AlarmDescriptor[] { desc }, change, -1L);
    }

    public static long dispatchChange(AlarmDescriptor desc, int change, long timestamp) throws RemoteException {
        if (desc == null) {
            return -1L;
        }
        return dispatchChange(new AlarmDescriptor[] { desc }, change, timestamp);
    }

    /**
     * State altering mode changes are sent as schedule requests, all others as actions.
     * 
     * @param descs
     * @param change
     * @param timestamp negative for current time
     * @return the timestamp used
     * @throws RemoteException
     */
    public static long dispatchChange(AlarmDescriptor[] descs, int change, long timestamp) throws RemoteException {
        if (timestamp < 0L) {
            timestamp = System.currentTimeMillis();
        }
        byte mode = OpMode.modePart(change);
        // Inverse changes go to every scheduling-capable GSM as a mode schedule request. Every
        // other change, including acknowledge and latch, goes through the aggregator as an action.
        if (hasStateAlteringMode(mode)) {
            handleStateAlteringModeAction(descs, change, timestamp, mode);
        } else {
            // The same timestamp is returned to the caller, so callers can match the dispatched
            // change with events they log themselves.
            GSMAggregator.getInstance().dispatchActionAlarms(descs, timestamp, change);
        }
        return timestamp;
    }

    private static void handleStateAlteringModeAction(AlarmDescriptor[] descs, int change, long timestamp, byte mode) {
        // negative mode clears the mode
        byte rawMode = (byte) Math.abs(mode);
        String name = "Manual mode " + mode;
        // The schedule name shows the signed mode. For example, clearing inverse gives "Manual
        // mode -8".
        ClientScheduleRequest req = createModeScheduleRequest(descs, name, 0, null, null, rawMode, mode >= 0);
        sendScheduleRequestMulti(req);
    }

    /**
     * 
     * @param fullMode signed mode change
     * @return <code>true</code> if the inverse mode is involved
     */
    public static boolean hasStateAlteringMode(byte fullMode) {
        // Only the inverse bit (8) counts as state-altering. The sign is dropped first, so setting
        // and clearing inverse both route through schedule requests.
        byte rawMode = (byte) Math.abs(fullMode);
        return OpMode.hasMode(rawMode, (byte) 8);
    }
    
    /**
     * Mode menu item.<p>
     */
    // XXX static
    private static abstract class ModeMenuItem extends JCheckBoxMenuItem implements ActionListener {
        
        private static final Logger log = Logger.getLogger(ModeMenuItem.class);
        
        protected final byte mode;
        
        /**
         * Adds self as {@link ActionListener}.
         * 
         * @param mode
         * @param text
         * @param currentMode
         */
        public ModeMenuItem(byte mode, String text, byte currentMode) {
            super();
            
            if (log.isDebugEnabled()) {
                log.debug("<init> - " + mode + "/" + currentMode + " - " + text);
            }
            
            this.mode = mode;
            
            updateSelectionState(currentMode, mode);
            
            super.setText(text);
            
            // The check box toggles its selection before firing the action. execute(isSelected())
            // therefore receives the new state: checking sets the mode and unchecking clears it.
            super.addActionListener(this);
        }
        
        /**
         * 
         * @param currentMode
         * @param mode
         */
        protected void updateSelectionState(byte currentMode, byte mode) {
            super.setSelected(OpMode.hasMode(currentMode, mode));
        }
        
        //@see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
        public void actionPerformed(ActionEvent e) {
            // OPT these resync? (if implied by mode intra)
            execute(isSelected());
        }

        /**
         * 
         * @param selected
         */
        protected abstract void execute(boolean selected);
        
    }

    /**
     * Mode menu item for an {@link AlarmDescriptor}.<p>
     * 
     * @see AlarmAction
     * @see AlarmHelper#addDefaultAlarmActions(JPopupMenu, AlarmDescriptor, int)
     */
    private static class AlarmModeMenuItem extends ModeMenuItem {
        
        private static final long serialVersionUID = 1L;
        
        private static final Logger log = Logger.getLogger(AlarmModeMenuItem.class);
        
        private final Object descriptor;
        
        /**
         * 
         * @param mode
         * @param text
         * @param currentMode
         * @param desc
         */
        public AlarmModeMenuItem(byte mode, String text, byte currentMode, Object desc) {
            super(mode, text, currentMode);
            
            this.descriptor = desc;

            if (log.isDebugEnabled()) {
                log.debug("<init> - " + mode + " : " + getText() + " : " + desc);
            }
            
            if (!AlarmHelper.isModeActionAllowed(desc, mode)) {
                super.setEnabled(false);
            }
        }
        
        @Override
        protected void execute(boolean selected) {
            int change = AlarmHelper.encodeModeChange(mode, selected);
            AlarmAction.execute(descriptor, change);
        }
        
    }

    /**
     * Mode menu item for the client's operational mode (<code>getClientOpMode()</code>).<p> 
     */
    private static class ClientModeMenuItem extends ModeMenuItem {
        
        private static final long serialVersionUID = 1L;
        
        private static final Logger log = Logger.getLogger(ClientModeMenuItem.class);
        
        /**
         * 
         * @param mode
         * @param text
         */
        public ClientModeMenuItem(byte mode, String text) {
            super(mode, text, AlarmHelper.getClientOpMode());
            
            if (log.isDebugEnabled()) {
                log.debug("<init> - " + mode + " : " + getText());
            }
        }
        
        @Override
        protected void execute(boolean selected) {
            try {
                // A veto only logs. The check box keeps its toggled state until the menu is
                // rebuilt, which happens on the next open when resync is on.
                AlarmHelper.updateClientOpMode(mode, selected);
            } catch (PropertyVetoException x) {
                // hmm, better handle or not?
                log.warn("execute - mode change vetoed: " + mode);
            }
        }

    }
    
    /**
     * Dispatches a change for an alarm, a folder or a collection of them.
     * <p>
     * FIXME isn't this a bit of an abuse?! why not change the AlarmDescriptor object to a listener?
     */
    private static class AlarmAction extends AbstractAction {
        
        private static final long serialVersionUID = 1L;
        
        private final int change;
        
        private final Object descriptor;

        private AlarmAction(int change, String name, Object descriptor) {
            super(name);
            this.change = change;
            this.descriptor = descriptor;
            
            // Acknowledge, latch and mode actions all pass through the mode rules here. A denied
            // or disallowed mode disables the action before any permission check adds its own
            // veto.
            if (!AlarmHelper.isModeActionAllowed(descriptor, OpMode.modePart(change))) {
                super.setEnabled(false);
            }
        }

        /**
         * @param change
         * @param descriptor
         */
        public static AlarmAction create(int change, String name, AlarmDescriptor descriptor) {
            return new AlarmAction(change, name, descriptor);
        }

        /**
         * @param change
         * @param folder
         */
        public static AlarmAction create(int change, String name, AlarmFolder folder) {
            return new AlarmAction(change, name, folder);
        }

        /**
         * @param change
         * @param object
         */
        public static AlarmAction create(int change, String name, Collection object) {
            return new AlarmAction(change, name, object);
        }
        
        private static void execute(Object descriptor, int change) {
            if (descriptor instanceof AlarmFolder) {
        	AlarmFolder folder = (AlarmFolder) descriptor;
                AlarmHelper.dispatchChangeThread(folder, change);
            } else if(descriptor instanceof Collection) {
        	Collection object = (Collection) descriptor;
        	AlarmHelper.dispatchChangeThread(object, change, -1L);
            } else {
        	// Anything that is neither a folder nor a collection must be an AlarmDescriptor, or
        	// the cast throws here on the event thread.
        	AlarmDescriptor desc = (AlarmDescriptor) descriptor;
        	AlarmHelper.dispatchChangeThread(desc, change);
            }
        }

        //@see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
        public void actionPerformed(ActionEvent e) {
            execute(descriptor, change);
        }

    }

    /**
     * Mode <code>0</code> is always allowed, modes in {@link AlarmHelper#DENY_OP_MODES} never;
     * the inverse mode only if {@link #isInverseAllowedAll(Object)}.
     * 
     * @param descriptor
     * @param mode
     * @return
     */
    private static boolean isModeActionAllowed(Object descriptor, byte mode) {
	// Mode 0 means the change carries no mode and is always allowed. For example, DENY_OP_MODES =
	// 2 disables every maintenance action. Inverse also requires isInverseAllowedAll.
	// negative mode clears the mode
	byte rawMode = (byte) Math.abs(mode);
	if (mode == 0) {
	    return true;
	} else if ((rawMode & DENY_OP_MODES) != 0) {
	    return false;
	} else if (OpMode.hasMode(rawMode, (byte) 8)) {
	    if (!isInverseAllowedAll(descriptor)) {
		return false;
	    }
	}
	
	return true;
    }    
    
    /**
     * @param target
     * @return
     */
    public static boolean isInverseAllowedAll(Object target) {
        // With ALLOW_BULK_INVERSE, any non-null target qualifies, including folders and
        // collections.
        if (ALLOW_BULK_INVERSE && (target != null )) {
            return true;
        }
        if (target instanceof AlarmDescriptor) {
        	return isInverseAllowed((AlarmDescriptor) target);        
        } else if (target instanceof Collection) {
        	 Collection list = (Collection) target;
	    
	    // An empty collection never allows inverse. Otherwise every element must qualify, and
	    // nested collections are checked recursively.
	    if (list.isEmpty()) {
		return false;
	    }
	    
	    Iterator iter = list.iterator();
	    while (iter.hasNext()) {
		Object obj = iter.next();
		if (!isInverseAllowedAll(obj)) {
		    return false;
		}
	    }
	    return true;
        }
	// AlarmFolder objects and other types end here. Unless the bulk flag is set, folder-level
	// inverse actions are therefore disabled.
	return false;
    }

    /**
     * 
     * @param desc
     * @return <code>true</code> unless for {@link #isVirtualAlarm(AlarmDescriptor)} 
     * and {@link #isAlarmFolder(AlarmDescriptor)}.
     */
    public static boolean isInverseAllowed(AlarmDescriptor desc) {
	if (desc == null) {
	    return  false;
	}
	if (ALLOW_BULK_INVERSE) {
	    return true;
	}
	// Folder and virtual alarms are recognized only by their URI scheme.
	return !isVirtualAlarm(desc) && !isAlarmFolder(desc);
    }

    /**
     * @param desc
     * @return
     */
    public static boolean isAlarmFolder(AlarmDescriptor desc) {
	return (desc != null)
		&& FOLDER_SCHEME.equals(desc.getURI().getScheme());
    }

    /**
     * @param desc
     * @return
     */
    public static boolean isVirtualAlarm(AlarmDescriptor desc) {
	return (desc != null)
		&& VIRTUAL_ALARM_SCHEME.equals(desc.getURI().getScheme());
    }

    /**
     * @param folder non-<code>null</code>
     * @return
     */
    public static AlarmDescriptor getFolderAlarmDescriptor(AlarmFolder folder) {
	StringBuffer buffer = new StringBuffer(FOLDER_SCHEME).append(":/");
	String[] path = folder.getPath();
	try {
	    for (String element : path) {
		buffer.append('/').append(URLEncoder.encode(element, "UTF-8"));
	    }
	} catch (UnsupportedEncodingException xcpt) {
	    log.error("getFolderAlarmDescriptor", xcpt);
	}
	URI uri = URI.create(buffer.toString());
	// The friendly name is always taken for "en_US", whatever the client locale.
	return new AlarmDescriptorImpl(uri, folder.getFriendlyName("en_US"), path, "Alarm folder", URI.create(FOLDER_SCHEME));
    }

    public static AlarmDescriptor makeDescriptorForFolder(AlarmFolder folder) {
	return getFolderAlarmDescriptor(folder);
    }

    /**
     *
     * @param alarm
     * @return
     */
    public static AlarmFolder deriveParentFolder(AlarmDescriptor alarm) {
	String[] path = alarm.getPath();
	// The root element is prepended to the alarm path. For example, {"x", "y"} becomes {"iControl
	// alarms", "x", "y"}.
	String[] parent = new String[path.length + 1];
	parent[0] = "iControl alarms"; /* A-HARD-CODED */
	for (int i = 0; i < path.length; i++) {
	    parent[i + 1] = path[i];
	}
	AlarmFolder folder = new AlarmFolderImpl(parent);
	return folder;
    }
    
    /**
     * Offer clients a new descriptor without having to import the AlarmFolderImp class
     */
    public static AlarmFolder makeAlarmFolder(AlarmDescriptor folderDesc) {
	AlarmFolder folder;
	// A descriptor without a path falls back to parsing its URI, which only gives a sensible
	// folder for folderStatus URIs.
	if(folderDesc.getPath()==null) {
	    folder = makeAlarmFolder(folderDesc.getURI());
	} else {
	    folder = new AlarmFolderImpl(folderDesc.getPath());
	} 
	return folder;
    }

    /**
     * Offer clients a new folder descriptor without having to import the AlarmFolderImp class
     */
    public static AlarmFolder makeAlarmFolder(URI folderDesc) {
	String[] paths = folderDesc.toString().split("/");
	List<String> data = new ArrayList<String>();
	for (int k = 1; k < paths.length; k++) {
	    if ((paths[k] != null) && !(paths[k].equals(""))) {
		try {
		    // A segment that fails to decode is silently left out of the path, so the folder may
		    // have fewer levels than the URI.
		    data.add(URLDecoder.decode(paths[k].replace('+',' '), "UTF-8"));
		} catch (Exception e) {
		    // ignore
		}
	    }
	}
	AlarmFolder folder = new AlarmFolderImpl(data.toArray(new String[0]));
	return folder;
    }

    /**
     *
     * @param desc
     */
    public static void resetLatch(AlarmDescriptor desc) {
	if (log.isDebugEnabled()) {
	    log.debug("resetLatch - desc=" + desc);
	}
	//XXX XXX AlarmDeliveryService instance
	GSMAggregator.getInstance().resetLatches(new AlarmDescriptor[] { desc });
    }

    /**
     *
     * @param desc
     * @param timestamp
     */
    public static void resetServerLatch(AlarmDescriptor desc, long timestamp) {
	// XXX currently no AlarmAction.execute, utilize??
	//PRIO align with AlarmRenderer.getInstance().getLevels(...)
	dispatchChangeThread(desc, 65280, timestamp);
    }

    
    /**
    *
    * @param text
    * @return
    */
    private static String stripHTML(String text)
    {
	// Only text starting with "<html>", in any case, is stripped. The non-greedy pattern removes
	// each tag; for example, "<html><b>Ack</b> by x" becomes "Ack by x".
	if (text != null && text.toLowerCase().startsWith("<html>")) {
	    // split off HTML tags
	    return text.replaceAll("\\<.*?>", "");
	} else {
	    return text;
	}
    }
   
    
    
    /**
     * @param desc
     * @param timestamp
     * @param eventText default text
     */
    public static void resetServerLatch(AlarmDescriptor desc, long timestamp, String eventText) {
	// The latch change runs on a pool thread, so the event below may reach the aggregator first.
	resetServerLatch(desc, timestamp);

	//PRIO utilize for GOOD as well
	Principal user = PrivilegeManager.getInstance().getPrincipal();

	// for dispatchAlarms in order to enable SNMP traps
	AlarmDescriptor eventDesc = new AlarmDescriptorImpl(
		//XXX DevAlias?
		URI.create("latch" + desc.getURI()), desc.getFriendlyName(null),
		desc.getPath(), desc.getDeviceClass(), desc.getDeviceURI(),
		2);
	// FIXME use policy protocol?
	AlarmImpl event = new AlarmImpl(eventDesc, stripHTML(eventText), timestamp );
	
	// The event descriptor URI is the alarm URI prefixed with "latch". For example, "x:/a" gives
	// "latchx:/a". The event carries the current user.
	event.setPrincipal(user);
	GSMAggregator.getInstance().dispatchAlarms(new Alarm[] { event });
    }

    //FIXME double check timestamp (see Ack action)

    
    
    /**
     * @param desc
     * @param timestamp
     */
    public static void acknowledge(AlarmDescriptor desc, long timestamp) {
	// XXX currently no AlarmAction.execute, utilize??
	int ackOption = ACK_USE_CURRENT ? 65536 
		: 16711680; 
	dispatchChangeThread(desc, ackOption, timestamp);
    }

    /**
     * @param desc
     * @param timestamp
     * @param eventText default text like "alarm-name acknowledged by: "
     */
    public static void acknowledge(AlarmDescriptor desc, long timestamp, String eventText) {
	// As with the latch, the acknowledge change is asynchronous. The event URI uses the prefix
	// "event", so "x:/a" gives "eventx:/a".
	acknowledge(desc, timestamp);

	// XXX dispatchAlarms for GSM/SNMP traps only?
	AlarmDescriptor eventDesc = new AlarmDescriptorImpl(
		URI.create("event" + desc.getURI()), 
		desc.getFriendlyName(null), 
		desc.getPath(),
		desc.getDeviceClass(), 
		desc.getDeviceURI(),
		2);
		AlarmImpl event = new AlarmImpl(eventDesc, stripHTML(eventText), timestamp);

	//PRIO
	Principal user = PrivilegeManager.getInstance().getPrincipal();

	event.setPrincipal(user);
	GSMAggregator.getInstance().dispatchAlarms(new Alarm[] { event });
    }    
    
    /**
     * Dispatches an event directly to the given {@link GSMServer} rather than the {@link GSMAggregator}.<p>
     * 
     * @param gsm
     * @param eventDesc
     * @param text
     */
    public static void logEvent(GSMServer gsm, AlarmDescriptor eventDesc, String text) throws RemoteException {
	// for dispatchAlarms in order to enable SNMP traps
	Principal user = PrivilegeManager.getInstance().getPrincipal();

	// The event is stamped with the current time and goes only to the given server.
	AlarmImpl event = new AlarmImpl(eventDesc, text, System.currentTimeMillis());
	event.setPrincipal(user);
	gsm.dispatchAlarms(new Alarm[] { event });
    }
    
    private static class Snoozer {
        
        /**
         * Durations in milliseconds. For example, 5 * 60 * 1000 = 300000 and 60 * 60 * 1000 =
         * 3600000.
         */
        private int SNOOZE_5_MIN = 5 * 60 * 1000;
        private int SNOOZE_10_MIN = 10 * 60 * 1000;
        private int SNOOZE_20_MIN = 20 * 60 * 1000;
        private int SNOOZE_30_MIN = 30 * 60 * 1000;
        private int SNOOZE_60_MIN = 60 * 60 * 1000;
        
        private JComponent content;
        private JCalendarCombo snoozeUntilCalendar;
        private JTextField nameField = new JTextField(30);
        private TimeField spinnerTimeField = new TimeField();
        private int durationTime;

        Snoozer(AlarmDescriptor desc) {
            this.snoozeUntilCalendar = createDateField(new Date(), false);
            // UI
            content = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(2, 5, 0, 0);

            // The name row is shown only when the system property is true. Otherwise the default
            // name set below is still used for the request.
            if (Boolean.getBoolean("icontrol.gsm.snooze.showName")) {
                c.fill = GridBagConstraints.HORIZONTAL;
                c.gridy = 0; //y++;
                c.gridwidth = 1;
                content.add(new JLabel("Name:"), c);
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.weightx = 1.0;
                content.add(nameField, c);
            }

            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            c.gridy = 1; //y++;
            c.gridwidth = 2;
            c.gridy = 2; //y++;
            content.add(snoozeUntilCalendar, c);
            content.add(spinnerTimeField, c);

            // fill space
            c.weighty = 5.0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            content.add(Box.createHorizontalStrut(0), c); //FILLER?

            snoozeUntilCalendar.setEnabled(true);
            spinnerTimeField.setEnabled(true);

            String name = "Snooze";
            if (desc != null) {
                name = name + ": " + desc.getFriendlyName(null);
            }

            nameField.setText(name);
            nameField.selectAll();
        }

        /**
         * 
         * @param parent
         * @return
         */
        public boolean showDialog(Component parent) {
            int option = DialogUtils
                    .showDialog(parent, content, "Snooze until...",
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                            null, new String[] { "OK", "Cancel" }, nameField);
            // Only OK followed by passing validation returns true.
            boolean ok = (option == JOptionPane.OK_OPTION);

            if (ok) {
                String msg = null;
                // The duration is stored even when validation below fails. Callers must read
                // getDurationTime only after showDialog returned true.
                this.setDurationTime(this.getDuration());

                // An empty name is rejected because the request carries this name to the server.
                // An invalid entry closes the dialog with an error instead of reopening it.
                if ("".equals(getName())) { // XXX disallowed?
                    // caution though certain name must not be null, serialization/transport
                    msg = "Invalid name.";
                } else if(this.getDurationTime() == ERROR_SNOOZE_EXCEEDS_MAX_DURATION){
                    msg = "Snooze duration can not exceed 24 days\n" + " and 20 hours.";
                    
                } else if(this.getDurationTime() < 1){
                    msg = "Invalid duration.";
                }
                if (msg != null) {
                    ok = false;
                    DialogUtils.showError(parent, msg);
                }
            }

            return ok;
        }
        
        /** @return name of empty string resembling default name  */
        public String getName() {
            //XXX invalid characters?
            return nameField.getText().trim();
        }
        
        /**
         * 
         * @return milliseconds until the chosen date and time, 
         * {@link #ERROR_SNOOZE_EXCEEDS_MAX_DURATION} if too long and
         * {@link #ERROR_SNOOZE_IN_THE_PAST} if already past
         */
        public int getDuration() {
            spinnerTimeField.getSpinnerTime();
            Calendar snoozeCal = Calendar.getInstance();
            snoozeCal.setTime(snoozeUntilCalendar.getDate());
            snoozeCal.set(Calendar.HOUR_OF_DAY, spinnerTimeField.getHours());
            snoozeCal.set(Calendar.MINUTE, spinnerTimeField.getMinutes());
            snoozeCal.set(Calendar.SECOND, spinnerTimeField.getSeconds());
            // The target is the chosen date with its hour, minute and second replaced by the time
            // field. A result of exactly 0 ms is returned as is and then rejected like a past
            // time.
            Long duration = snoozeCal.getTimeInMillis() - System.currentTimeMillis();
            //if exceeds max int value will return an ERROR
            if(duration > Integer.MAX_VALUE){
                return ERROR_SNOOZE_EXCEEDS_MAX_DURATION;} 
            else if (duration < 0){
                // ERROR_SNOOZE_IN_THE_PAST is 0, so callers treat any value below 1 as invalid
                // rather than testing for this constant.
                return ERROR_SNOOZE_IN_THE_PAST;
            }
            return duration.intValue();
        }
        
        public int getDurationTime() {
            return durationTime;
        }

        public void setDurationTime(int durationTime) {
            this.durationTime = durationTime;
        }

        /**
         * Creates a non-nullable date field.
         * 
         * @param date initial date, <code>null</code> for current time
         * @param withTime <code>true</code> to include time
         * @return
         * @see JCalendarCombo#setDateFormat(java.text.DateFormat)
         */
        private JCalendarCombo createDateField(Date date, boolean withTime) // XXX refactor
        {
            //initialize with defined or empty data
            Calendar cal = Calendar.getInstance();
            if (date != null) {
                cal.setTime(date);
            }
            
            // 1: date display, 2: time display
            int option = 1;
            // Option 1 shows the date only; adding 2 also shows the time and switches to the
            // date-time pattern.
            String pattern = SchedulingGuiUtils.PATTERN_DATE;
            
            if (withTime) {
                option |= 2;
                pattern = SchedulingGuiUtils.PATTERN_DATE_TIME;
            }
            
            JCalendarCombo field = new JCalendarCombo(cal, Locale.getDefault(), option, false);
            // The field does not allow null, so getDate in getDuration always has a date to work
            // with.
            field.setNullAllowed(false);
            field.setDateFormat(new SimpleDateFormat(pattern));
            field.setDate(cal.getTime());
            
            return field;
        }
        
    }
    
}
