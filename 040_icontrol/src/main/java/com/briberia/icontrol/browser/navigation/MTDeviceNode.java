/*
 * Tree node for one device found in the directory: the constructor reads the device's entries into
 * fields and registers the node for alarm updates on its overall-alarm descriptor. Status flows
 * back through dispatchAlarms into setStatuses, which stores the packed status and asks the tree
 * model to repaint the node on the Swing thread. getCurrentStatus and getStatus turn that packed
 * value into a byte and a label, which group, frame and rack nodes combine. The inner MTPopupMenu
 * builds the right-click menu from the node's state: solo mode, alarm descriptor, reference flag
 * and proxy type.
 */
package com.briberia.icontrol.browser.navigation;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.action.ConfigureOverallAlarmAction;
import com.briberia.icontrol.browser.action.CutLogicalNodeAction;
import com.briberia.icontrol.browser.action.MTAddRefAction;
import com.briberia.icontrol.browser.action.MTAdvanced;
import com.briberia.icontrol.browser.action.MTRemoveRefAction;
import com.briberia.icontrol.browser.logviewer.LogViewer;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTMismatchStatus;
import com.briberia.icontrol.service.MTReferenceAtom;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.OverallAlarm;
import com.sun.jini.admin.DestroyAdmin;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Device object the browser sees corresponding to the MTDevice class
 */
public class MTDeviceNode extends MTMutableNode implements MTTreeNode,
        AlarmConsumer {

    private static final long serialVersionUID = -5236419333318288555L;

    private static final Logger log = Logger.getLogger(MTDeviceNode.class);

    /** label */
    private String mNodeLabel;

    /** attributes */
    private Entry[] mEntries;

    /**
     * Filled by readEntries from the last Comment and ServiceInfo entries before the first null
     * entry; they stay null when no such entry is present.
     */
    public String mComment, mManufacturer, mVendor, mVersion, mSerialNumber;

    /**
     * mNetworkPath comes from a NetworkPath entry, or from the directory node's long id when there
     * is no such entry; mLogicalPath is only printed by toString2.
     */
    private String mPhysicalPath, mLogicalPath, mNetworkPath;

    /**
     * Set from an MTMismatchStatus entry in readEntries; without one it stays false and
     * mMismatchWith stays null.
     */
    private boolean mMismatch = false;

    private String mMismatchWith = null;

    private boolean mDisable = false;

    /**
     * Cache for getJoinAdmin, filled on the first successful lookup.
     */
    private JoinAdmin mAdmin;

    /**
     * Tree model told to refresh this node when its status changes; only the DirectoryNode
     * constructor sets it.
     */
    private DefaultTreeModel mModel;

    /** status */
    private int currentStatuses = AlarmImpl.buildStatus((byte) -4);

    /**
     * Descriptor of this device's overall alarm, or null when the directory node has no alarm URI;
     * dispatchAlarms keeps only alarms whose descriptor equals it.
     */
    private AlarmDescriptor mAlarmDescriptor;

    /**
     * Read once from system properties when the class loads; in solo mode the popup leaves out the
     * log, mode and scheduling items, and the overall-alarm item unless icontrol.solo.gsm is also
     * true.
     */
    private static boolean isSolo = Boolean.getBoolean("icontrol.solo");

    private static final boolean isGSMVisibleInSolo = Boolean
            .getBoolean("icontrol.solo.gsm");


    /** constructor */
    public MTDeviceNode() {
        super(null, false);
        // No directory node and no model are set here, so the node carries only this placeholder
        // label.
        mNodeLabel = "Empty device";
    }

    /** constructor */
    public MTDeviceNode(DirectoryNode iNode, DefaultTreeModel model) {
        // The DirectoryNode becomes the tree user object that getDirectoryNode casts back, and
        // false means the node accepts no children.
        super(iNode, false);

        mModel = model;
        
        mAlarmDescriptor = (iNode.getOverallAlarm().alarmURI != null ? new AlarmDescriptorImpl(
                iNode.getOverallAlarm().alarmURI)
                : null);

        /* label */
        mNodeLabel = iNode.name;

        /* attributes: comment etc... */
        mEntries = iNode.getEntries();
        // Must run after mEntries is set and before the fallback below, which fills mNetworkPath
        // only when no NetworkPath entry supplied it.
        readEntries();

        /* without a network path entry, fall back to the device id */
        if (mNetworkPath == null) {
            if (iNode.id != null) {
                mNetworkPath = iNode.id.longId;
            }
        }

        /* Activating alarms */
        activateAlarm();
    }


    /**
     * Registers this node as the consumer for a one-element descriptor array; clean must pass the
     * same descriptor to undo it.
     */
    private void activateAlarm() {
        AlarmDescriptor[] sd = new AlarmDescriptor[] { mAlarmDescriptor };
        GSMAggregator.getInstance().activateAlarms(this, sd, null);
    }


    /**
     * Counterpart of activateAlarm: deregisters this node for the same single descriptor.
     */
    public void clean() {
        AlarmDescriptor[] sd = new AlarmDescriptor[] { mAlarmDescriptor };
        GSMAggregator.getInstance().deactivateAlarms(this, sd);
    }

    /**
     * Returns the cached admin if there is one; otherwise asks an Administrable proxy for it. A
     * RemoteException is logged and null is returned, and since the cache stays empty the next
     * call tries again. A proxy that is not Administrable also gives null.
     */
    public JoinAdmin getJoinAdmin() {
        if (mAdmin != null)
            return mAdmin;
        if (getDirectoryNode().getProxy() instanceof Administrable) {
            try {
                mAdmin = (JoinAdmin) ((Administrable) getDirectoryNode()
                        .getProxy()).getAdmin();
            } catch (RemoteException re) {
                log.warn("<init> - Couldn't get JoinAdmin", re);
            }
        }
        return mAdmin;
    }

    /** accessors */
    @Override
    public String toString() {
        return mNodeLabel;
    }

    public int getCurrentStatuses() {
        return currentStatuses;
    }

    /**
     * Extracts, from the packed statuses, the status byte that applies to the client's current
     * operating mode.
     */
    public byte getCurrentStatus() {
        byte status = OpMode.statusPartWithMode(getCurrentStatuses(),
                AlarmHelper.getClientOpMode());
        return status;
    }


    /**
     * Maps the status byte to a label: 10 gives OK, 20 WARNING, both 25 and 30 ERROR, and any
     * other value, including the initial one, NONE.
     */
    public String getStatus() {

        switch (getCurrentStatus()) {
        case 10:
            return "OK";
        case 20:
            return "WARNING";
        case 25:
        case 30:
            return "ERROR";
        default:
            return "NONE";
        }
    }


    /**
     * Repaints only on a real change, and posts the model update with invokeLater so the tree
     * model is changed on the Swing event thread.
     */
    private void setStatuses(int statuses) {

        if (currentStatuses != statuses) {
            currentStatuses = statuses;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    mModel.nodeChanged(MTDeviceNode.this);
                };
            });
        }
    }

    public boolean getMismatchStatus() {
        return mMismatch;
    }

    public String getMismatchWith() {
        return mMismatchWith;
    }

    public boolean getDisableStatus() {
        return mDisable;
    }

    public String getComment() {
        return mComment;
    }


    public String getNetworkPath() {
        return mNetworkPath;
    }


    public AlarmDescriptor getAlarmDescriptor() {
        return mAlarmDescriptor;
    }


    /**
     * The user object is the DirectoryNode passed to the constructor; with the no-arg constructor
     * it is null.
     */
    public DirectoryNode getDirectoryNode() {
        return (DirectoryNode) getUserObject();
    }


    public OverallAlarm getOverallAlarm() {
        return getDirectoryNode().getOverallAlarm();
    }


    /**
     * Shows popup menu
     */
    public void showPopupMenu(Action[] aAction, Component iContainer, int x, int y) {
        (new MTPopupMenu(aAction, iContainer)).show(iContainer, x, y);
    }


    /**
     * Standard popup menu
     */
    public class MTPopupMenu extends JPopupMenu {

        private static final long serialVersionUID = 2987015929541805693L;

        /** Popup menu for a device */
        public MTPopupMenu(Action[] aAction, Component parent) {

            // In solo mode the log, mode and scheduling entries are all skipped.
            if (!isSolo) {

                add(new JMenuItem(
                        new AbstractAction("Show log...") {

                            private static final long serialVersionUID = -2085338541303085209L;

                            // The lookup and viewer setup run on a pool thread so the menu action
                            // returns at once; the wait cursor is set there and reset in the
                            // finally block, also on the early returns.
                            public void actionPerformed(ActionEvent e) {
                                final DirectoryNode node = MTDeviceNode.this
                                        .getDirectoryNode();
                                log
                                        .debug("MTPopupMenu.<init> - Show log action - Device: "
                                                + node);
                                ThreadPool.start(new Runnable() {

                                    public void run() {
                                        try {
                                            MTPopupMenu.this
                                                    .setCursor(Cursor
                                                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                                            try {
                                                MTInstanceRepository inst = MTInstanceRepository
                                                        .getInstance();
                                                DirectoryNode gsmNode = inst.mReferenceDBManager
                                                        .getGSMForDevice(node);
                                                // Without a general status manager for the device
                                                // the user gets a message and no viewer opens.
                                                if (gsmNode == null) {
                                                    JOptionPane
                                                            .showMessageDialog(
                                                                    null,
                                                                    "No general status manager logging data has been found for this device");
                                                    return;
                                                }
                                                //extract the right attribute
                                                String deviceURI;
                                                // The device URI is the long id when there is one.
                                                // Otherwise it is taken from a "health:gsm:" alarm
                                                // URI by dropping its first seven characters:
                                                // "health:gsm:abc" becomes "gsm:abc". Any other URI
                                                // ends the action.
                                                if (node.id != null) {
                                                    deviceURI = node.id.longId;
                                                } else if (node
                                                        .getOverallAlarm().alarmURI
                                                        .toString().startsWith(
                                                                "health:gsm:")) {
                                                    deviceURI = node
                                                            .getOverallAlarm().alarmURI
                                                            .toString()
                                                            .substring(7);
                                                } else {
                                                    return; //-- cannot do anything
                                                }
                                                // The role is GSMAggregator.CONTEXTUAL followed by
                                                // the UTF-8 URL-encoded device URI, so a space
                                                // becomes "+" and ":" becomes "%3A".
                                                String role = GSMAggregator.CONTEXTUAL
                                                        + URLEncoder.encode(
                                                                deviceURI,
                                                                "UTF-8");
                                                // Errors up to and including opening the viewer are
                                                // caught below and only logged.
                                                new LogViewer(
                                                        role,
                                                        (JFrame) getTopLevelAncestor(),
                                                        gsmNode.si);
                                            } catch (Exception exc) {
                                                log
                                                        .error(
                                                                "MTPopupMenu - Show log action",
                                                                exc);
                                            }

                                        } finally {
                                            MTPopupMenu.this
                                                    .setCursor(Cursor
                                                            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                        }
                                    };
                                }, "MTPopupMenu - Show log action");
                            }
                        }));

                // createModeMenu gives null when there is no descriptor, when the status part is
                // -3, or when building fails; the mode menu and its separators then stay out.
                JMenu modeMenu = createModeMenu();
                if (modeMenu != null) {
                    addSeparator();
                    add(modeMenu);
                    addSeparator();
                }
                // A separator is added only when at least one snooze or schedule item went in.
                if (addSchedulingMenuItems(this, parent)) {
                    addSeparator();
                }
            }

            // Caller-supplied actions come after the solo-dependent part and before the reference
            // items.
            for (int i = 0; i < aAction.length; i++) {
                add(new JMenuItem(aAction[i]));
            }

            /* iControl reference menu items */
            log.debug("MTPopupMenu.<init> - reference: "
                    + getDirectoryNode().reference);
            // A null reference flag adds no item; TRUE offers removal of the reference and FALSE
            // offers adding it.
            if (getDirectoryNode().reference != null) {
                addSeparator();
                add(new JMenuItem(getDirectoryNode().reference
                        .booleanValue() ? new MTRemoveRefAction()
                        : new MTAddRefAction()));
            }

            /* Advanced */
            if (getDirectoryNode().getProxy() instanceof DestroyAdmin) {
                // Only proxies that implement DestroyAdmin get the advanced submenu.
                addSeparator();
                add(new MTAdvanced((DestroyAdmin) getDirectoryNode()
                        .getProxy()));
            }

            /* config overall alarm */
            if ((!isSolo || (isSolo && isGSMVisibleInSolo))
                    && getDirectoryNode().getProxy() instanceof Administrable) {
                // The guard reduces to "not solo, or GSM visible in solo", together with an
                // Administrable proxy.
                addSeparator();
                add(new JMenuItem(new ConfigureOverallAlarmAction(
                        MTDeviceNode.this)));
            }

            /* cut device action */
            addSeparator();
            // Every device menu ends with the cut action, whatever the mode.
            add(new JMenuItem(new CutLogicalNodeAction(MTDeviceNode.this)));
        }
    }


    /** Read all entries in order to fill needed properties */
    public void readEntries() {
        // Scanning stops at the first null element, so entries after it are ignored; a later entry
        // of the same type overwrites the values of an earlier one.
        for (int i = 0; i < mEntries.length; i++) {
            if (mEntries[i] == null)
                break;
            if (mEntries[i] instanceof Comment) {
                mComment = ((Comment) mEntries[i]).comment;
            } else if (mEntries[i] instanceof ServiceInfo) {
                mManufacturer = ((ServiceInfo) mEntries[i]).manufacturer;
                mVendor = ((ServiceInfo) mEntries[i]).vendor;
                mVersion = ((ServiceInfo) mEntries[i]).version;
                mSerialNumber = ((ServiceInfo) mEntries[i]).serialNumber;
            } else if (mEntries[i] instanceof MTReferenceAtom) {
                // ignored
            } else if (mEntries[i] instanceof MirandaLongID) {
                // ignored
            } else if (mEntries[i] instanceof NetworkPath) {
                // Overrides the device-id fallback, which the constructor applies only when this
                // leaves mNetworkPath null.
                mNetworkPath = ((NetworkPath) mEntries[i]).networkPath;
            } else if (mEntries[i] instanceof MTMismatchStatus) {
                // The mismatch flag and the conflicting id are taken together from the same entry.
                mMismatch = ((MTMismatchStatus) mEntries[i]).value;
                mMismatchWith = ((MTMismatchStatus) mEntries[i]).conflictingID;
            }
        }
    }


    /**
     * Return a String representation of the instance
     */
    public String toString2() {
        // Debug dump of the label, the raw entries and the fields read from them; the mismatch
        // fields and mPhysicalPath are not included.
        StringBuffer buf = new StringBuffer();
        buf.append("mNodeLabel = ").append(mNodeLabel);
        buf.append("\nmEntries = ").append(Arrays.asList(mEntries));
        buf.append("\nmComment = ").append(mComment);
        buf.append("\nmManufacturer = ").append(mManufacturer);
        buf.append("\nmVendor = ").append(mVendor);
        buf.append("\nmVersion = ").append(mVersion);
        buf.append("\nmSerialNumber = ").append(mSerialNumber);
        buf.append("\nmLogicalPath = ").append(mLogicalPath);
        buf.append("\nmNetworkPath = ").append(mNetworkPath);
        return buf.toString();
    }


    /* Alarm handling */

    /** Creates standard menu for switching the mode on an Alarm instance. */
    private JMenu createModeMenu() {
        JMenu menu = null;
        try {
            // No mode menu without a descriptor or when the status part is -3; a RuntimeException
            // from the helper is logged and null is returned, so the popup just shows no mode
            // menu.
            if (mAlarmDescriptor != null
                    && AlarmImpl.statusPart(currentStatuses) != -3) {
                menu = AlarmHelper.createAlarmModeMenu(mAlarmDescriptor,
                        currentStatuses);
            }
        } catch (RuntimeException x) {
            log.error("createModeMenu - failed", x);
        }
        return menu;
    }


    /** Adds snooze and schedule items to the menu; returns whether any were added. */
    private boolean addSchedulingMenuItems(JPopupMenu menu, Component parent) {
        if (mAlarmDescriptor == null)
            return false;
        // Starts empty so that a failure in either helper, which throws before any addAll, leaves
        // nothing to add and the method returns false.
        JMenuItem[] items = new JMenuItem[0];
        try {
            JMenuItem[] snzItems = null;
            AlarmDescriptor[] descs = new AlarmDescriptor[] { mAlarmDescriptor };
            // Snooze items are skipped when the status part is -3, but schedule items are still
            // built.
            if (AlarmImpl.statusPart(currentStatuses) != -3) {
                snzItems = AlarmHelper.createSnoozeItems(null, currentStatuses,
                        parent, mAlarmDescriptor);
            }
            JMenuItem[] schItems = AlarmHelper.createScheduleItems(null,
                    parent, Arrays.asList(descs));
            // ArrayUtils.addAll with a null second array returns a copy of the first, so a skipped
            // snooze list adds nothing.
            items = (JMenuItem[]) ArrayUtils.addAll(items, snzItems);
            items = (JMenuItem[]) ArrayUtils.addAll(items, schItems);
        } catch (RuntimeException x) {
            log.error("addSchedulingMenuItems - failed", x);
        }
        for (int i = 0; i < items.length; i++) {
            menu.add(items[i]);
        }
        return items.length > 0;
    }


    public void dispatchAlarms(Alarm[] signal) throws RemoteException {
        for (int i = 0; i < signal.length; i++) {
            // Null entries and alarms for other descriptors are ignored; on a match the signal's
            // equal descriptor replaces the stored one, and its states go through setStatuses.
            if (signal[i] != null && signal[i].getDescriptor().equals(mAlarmDescriptor)) {
                mAlarmDescriptor = signal[i].getDescriptor();
                setStatuses(signal[i].getCurrentStates());
            }
        }
    }

}
