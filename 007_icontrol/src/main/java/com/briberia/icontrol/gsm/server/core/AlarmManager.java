/*
 * Keeps an in-memory tree of alarm and folder nodes, plus an index keyed by descriptor, and routes
 * alarm signals from provider plug-ins through per-alarm state rules to subscribed consumers.
 * Signals enter through dispatchAlarms, which checks plug-in ownership and finds the AlarmEntry.
 * The entry either applies an action request (state 0) or merges a state report, derives latch and
 * acknowledgement states, and notifies global and local consumers on pool threads. Tree additions
 * and removals from alarm registration go onto a queue that one background thread applies, and
 * every FolderEntry publishes a VirtualAlarm summarising its children. Subscriptions to
 * descriptors not yet known are parked and reattached when the alarm, or an extended provider that
 * resolves it, appears.
 */
package com.briberia.icontrol.gsm.server.core;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.AlarmTemplate;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import com.briberia.icontrol.tools.MTQueue;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Central alarm repository of the GSM server.  It keeps the tree of alarms and folders,
 * tracks the consumers subscribed to alarms and dispatches alarm updates received from
 * provider plug-ins to those consumers.
 * 
 * <p>Every folder publishes a "folder status" alarm reporting the state of the alarms
 * below it.</p>
 */
public class AlarmManager implements AlarmRepository {
    
    /**
     * Log4j logger
     */
    private static final Logger log = Logger.getLogger(AlarmManager.class);
    
    /**
     * Log4j logger for alarm dispatching
     * @see #dispatchAlarms
     */
    private static final Logger logD = Logger.getLogger(AlarmManager.class.getName()+".dispatch");
    
    /**
     * Log4j logger for operational mode functions
     */
    private static final Logger logMode = Logger.getLogger(AlarmManager.class.getName()+".mode");
    
    /**
     * Operating modes that are denied to alarms, read from a system property.
     */
    public static final byte DENY_OP_MODES = (byte)Integer.getInteger("icontrol.gsm.alarm.denyOpModes",0).intValue();
    
    /**
     * DO NOT TOUCH THIS FIELD.  You should use {@link #DENY_OP_MODES} instead.
     */
    public static final byte ALLOWED_OP_MODES = (byte)(~AlarmManager.DENY_OP_MODES & 0x7F);
    
    /**
     * This flag can be used to disable the validation of new alarm states.
     * 
     * <p>Disabling the validation probably introduces a whole lot of bugs, use with care!</p>
     */
    private static final boolean DISABLE_NEW_STATE_VALIDATION
        = Boolean.getBoolean("icontrol.gsm.server.disableNewStateValidation");
    
    /**
     * The states accepted from incoming alarms.
     */
    private static final byte[] VALID_NEW_STATES = {
        0,
        -6,
        -5,
        -4,
        -3,
        -2,
        -1,
        10,
        20,
        25,
        30,
        40,
        33,
        35
    };
    
    /**
     * This URI prefix is used to identify "folder status" alarms.
     * These "virtual" alarms report the highest alarm state for the alarms below
     * the folder.
     */
    public static final String FOLDER_URI_PREFIX = "folderStatus://";
    
    /**
     * The device class for folders.
     */
    public static final String FOLDER_DEVICE_CLASS = "Folder";
    
    /**
     * The device URI for folders.
     */
    public static final URI FOLDER_DEVICE_URI = URI.create("folder");
    
    /**
     * The name of the root folder, e.g. where all top-level alarms are located.
     */
    public static final String ROOT_FOLDER_NAME
        = System.getProperty("com.briberia.icontrol.gsm.server.rootFolderName", "iControl alarms");
    
    /**
     * Controls how alarms are dispatched to consumers: in the context of the caller (synchronous),
     * or in a separate thread (asynchronous).  Used to allow debugging.
     */
    public static final boolean BACKGROUND_DISPATCH
        = !Boolean.valueOf(System.getProperty("com.briberia.icontrol.gsm.synchronousDispatch","true"))
        .booleanValue();
    
    /**
     * This constant is used to turn on/off support for old alarm schedules.
     */
    public static final boolean SUPPORT_OLD_SCHEDULES = false;
    
    /**
     * Enables the empty timestamp check
     */
    private static final boolean CHECK_EMPTY_TIMESTAMP = !Boolean.getBoolean("icontrol.gsm.disableEmptyTimestampCheck");
    
    /**
     * Enables the warning of duplicate timestamps received for an alarm
     */
    private static final boolean WARN_OF_DUPLICATE_TIMESTAMP
        = !Boolean.getBoolean("icontrol.gsm.disableDuplicateTimestampCheck");
    
    /**
     * Testing alarm timestamp usage
     */
    private static final Logger logTest = Logger.getLogger(AlarmManager.class.getName() + ".test");
    
    /**
     * Schedule that is always enabled, used when no schedule is given.
     */
    public static final Schedule always;
    
    static {
        // Logs the denied modes once at class load, in binary. ALLOWED_OP_MODES is the complement
        // of these bits within the low seven bits. For example, a deny value of 8 gives allowed
        // modes 0x77.
        if (DENY_OP_MODES != 0)
            logMode.warn("<clinit> - Denied modes: "+Integer.toBinaryString(DENY_OP_MODES));
        // This shared schedule is stored whenever a consumer is added to an entry, a folder or the
        // global map with a null schedule. Those maps therefore never get a null schedule from
        // those paths.
        always = new Schedule() {
            private static final long serialVersionUID = 986469176387402608L;
            
            // Ignores the timestamp, so every instant counts as enabled.
            public boolean isEnabled(long timestamp) {
                return true;
            }
            
            @Override
            public String toString() {
                return "Always";
            }
        };
    }
    
    
    /**
     * Null-safe equality check.
     */
    public static final boolean equals(final Object a, final Object b) {
        // The identity test covers the case where both are null and the case of one instance.
        // After it, a single null means unequal, so equals is never called on null. updateAlarm
        // uses this to compare alarm texts, either of which may be null.
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        return a.equals(b);
    }
    
    
    /**
     * Decides folder-ness from the URI scheme alone. A null descriptor or null URI is logged and
     * answered with false instead of throwing.
     */
    private static boolean hasFolderScheme(AlarmDescriptor descriptor) {
        if (descriptor == null) {
            log.warn("hasFolderScheme - null alarm descriptor found!");
            return false;
        }
        
        URI uri = descriptor.getURI();
        if (uri == null) {
            log.warn("hasFolderScheme - alarm descriptor with null URI found!");
            return false;
        }
        
        // Only the scheme is compared. When the descriptor has no path, createAlarmFolder reads
        // the scheme-specific part afterwards.
        return "folder-update".equals(uri.getScheme());
    }
    
    /**
     * A map used with descriptors as keys, and the associated
     * alarm entries as values.  This allows fast retrieval of an
     * <code>AlarmEntry</code> instance given a descriptor.
     */
    private Map<AlarmDescriptor,AlarmEntry> alarmsByID = new HashMap<AlarmDescriptor,AlarmEntry>();
    
    
    /**
     * Map of known alarm templates, organized by service class.
     */
    private Map<String,Set<AlarmTemplate>> alarmTemplates = new HashMap<String,Set<AlarmTemplate>>();
    
/**
 * Global alarm consumers, which receive all alarms
 */
    private volatile Map<AlarmConsumer,Schedule> globalAlarmConsumers = Collections.emptyMap();

    /**
     * Maps which consumers are attached to alarms with non-existent descriptors.
     */
    private final Map<AlarmDescriptor,Set<Object[]>> nonExistentSubscriptions = new HashMap<AlarmDescriptor,Set<Object[]>>();

    /**
     * Optional alarm decoration object used to decorate alarms upon creation.
     */
    private AlarmDecorator alarmDecorator;
    
    /**
     * Alarm decorator interface
     */
    public interface AlarmDecorator {
        
        /**
         * Decorates a brand new alarm.
         * 
         * @param alarm the original alarm
         * @return the decorated alarm, which may be identical to the alarm passed in
         */
        Alarm decorateAlarm(Alarm alarm);
        
    }
    
    /**
     * Virtual alarm tree node containing its own alarm descriptor, and
     * the status of the subordinate alarms in the form of a {@link VirtualAlarm VirtualAlarm object}.
     */
    class FolderEntry
    extends DefaultMutableTreeNode {
        /**
         * Necessary to silent compiler warning.
         */
        private static final long serialVersionUID = -1964851542387223844L;
        
        /**
         * The virtual alarm maintaining the status of the subordinate alarms and folders.
         */
        private VirtualAlarm status;
        /**
         * Optional ordering key, copied into each AlarmFolderImpl that getChildren builds.
         * ensurePathCreated sets it from the matching sort-path component, and it stays null when
         * no sort path was given.
         */
        private String sortKey;
        
        
        
        public FolderEntry(String name) {
            // The folder name becomes the user object, and children are allowed. toString,
            // getChildren, findFolderEntry and the path building in setParent all read this name
            // back as a String.
            super(name,true);
            // Each folder owns its status alarm from construction. publishFolder later gives that
            // alarm a descriptor and publishes it, once the folder's place in the tree is known.
            this.status = new VirtualAlarm(AlarmManager.this,AlarmManager.this,null,true);
        }
        
        
        /**
         * AlarmEntry.handleAction uses this to send action requests aimed at a folder status alarm
         * to this folder's virtual alarm.
         */
        public VirtualAlarm getVirtualAlarm() {
            return status;
        }
        
        
		/**
		 * Overridden so that attaching or detaching the node republishes or retires its status
		 * alarm, keeping the folderStatus URI in step with the node's position.
		 * DefaultMutableTreeNode calls setParent from insert and from remove, so the tree thread
		 * triggers this indirectly.
		 */
		public synchronized void setParent(MutableTreeNode parent) {
            super.setParent(parent);
            if (log.isDebugEnabled())
                log.debug("FolderEntry.setParent - new parent of "+this+" is "+parent);
            
            // A folder's user object is always the String name set by the constructor.
            String name = (String)userObject;
            // A null parent means either the root being initialised through initRootFolder or a
            // folder being detached from the tree.
            if (parent == null) {
                if (this == root) {
                    try {
                        String path = URLEncoder.encode(name,"UTF-8");
                        publishFolder(path, name);
                    }
                    catch (UnsupportedEncodingException xcpt) {
                        log.error("FolderEntry.setParent - error publishing root folder alarm",xcpt);
                    }
                }
                else {
                    // remove the virtual alarm that reports the status of this folder
                    status.retire();
                }
                    
            }
            else {
                // For an attached folder, the path is built by walking up to the root and
                // prepending each encoded ancestor name followed by a slash. For root > Plant >
                // Pump 1 this yields iControl+alarms/Plant/Pump+1.
                try {
                    StringBuffer buffer = new StringBuffer(URLEncoder.encode(name,"UTF-8"));
                    for (; parent != null; parent = (MutableTreeNode)parent.getParent()) {
                        buffer.insert(0,'/');
                        // Each ancestor name is encoded on its own, so a slash or space inside a
                        // name is escaped and cannot add a path level.
                        buffer.insert(0,URLEncoder.encode((String)((DefaultMutableTreeNode)parent).getUserObject(),"UTF-8"));
                    }
                    String path = buffer.toString();
                    publishFolder(path, name);
                }
                catch (UnsupportedEncodingException xcpt) {
                    log.error("FolderEntry.setParent",xcpt);
                }
            }
        }
        
        /**
         *Prepare an AlarmDescriptor for the virtual alarm and publish it.
         * @param path Alarm descriptor URI path element
         * @param name Alarm descriptor name
         */
        public void publishFolder(String path, String name) {
            URI uri = URI.create(AlarmManager.FOLDER_URI_PREFIX+path);
            // A folder descriptor carries the fixed folder device class and device URI, the plain
            // folder name as friendly name, and a null path.
            AlarmDescriptorImpl desc = new AlarmDescriptorImpl(uri,name,null,FOLDER_DEVICE_CLASS,FOLDER_DEVICE_URI);
            // The descriptor is replaced before publishing, so republishing after a move announces
            // the new URI.
            status.setAlarmDescriptor(desc);
            status.publish();
        }
        
        
        /**
         * dispatchAlarms uses this to replace a bare folder-update descriptor with the full
         * published one, which includes the folder's name.
         */
        public AlarmDescriptor getAlarmDescriptor() {
            return status.getAlarmDescriptor();
        }


        /**
         * @see javax.swing.tree.DefaultMutableTreeNode#add(javax.swing.tree.MutableTreeNode)
         */
        public synchronized void add(MutableTreeNode newChild) {
            // super.add runs insert, which calls setParent on the child. A new sub-folder
            // therefore publishes its own status alarm, and gets its descriptor, before this
            // folder registers it as a sub-alarm below.
            super.add(newChild);
            if (newChild instanceof FolderEntry) {
                // The sub-alarm goes in as parallel one-element arrays of descriptors and starting
                // states, with -2 as the starting state.
                status.addSubAlarms(new AlarmDescriptor[]{((FolderEntry)newChild).status.getAlarmDescriptor()},
                    new byte[]{-2});
                // Folder listeners are told the name of the added sub-folder, with a null alarm
                // URI.
                notifyConsumers(true,false,null,(String)((FolderEntry)newChild).userObject);
            }
            else {
                AlarmDescriptor descriptor = ((AlarmEntry)newChild).getAlarmDescriptor();
                status.addSubAlarms(new AlarmDescriptor[]{descriptor}, new byte[]{-2});
                // For an alarm child the alarm URI is sent and the folder name is null. The two
                // booleans select the added and is-alarm values that notifyConsumers encodes.
                notifyConsumers(true,true,descriptor.getURI(),null);
            }
        }


        /**
         * @see javax.swing.tree.DefaultMutableTreeNode#remove(javax.swing.tree.MutableTreeNode)
         */
        public synchronized void remove(MutableTreeNode oldChild) {
            // super.remove calls setParent(null) on the child, which retires a sub-folder's status
            // alarm, before the child is dropped from this folder's status.
            super.remove(oldChild);
            if (oldChild instanceof FolderEntry) {
                FolderEntry subFolderEntry = ((FolderEntry)oldChild);
                status.removeSubAlarms(new AlarmDescriptor[]{subFolderEntry.status.getAlarmDescriptor()});
                notifyConsumers(false,false,null,(String)subFolderEntry.userObject);
            }
            else {
                AlarmDescriptor descriptor = ((AlarmEntry)oldChild).getAlarmDescriptor();
                status.removeSubAlarms(new AlarmDescriptor[]{descriptor});
                notifyConsumers(false,true,descriptor.getURI(),null);
            }
        }

        
        /**
         * Builds a synthetic alarm for this folder's own listeners and the global consumers. Its
         * URI is the folder listener URI extended by one encoded segment per folder below the
         * root. The two byte arguments carry 10 or 30 for added versus removed, and 10 or 30 for
         * alarm versus sub-folder.
         */
        private void notifyConsumers(boolean added, boolean isAlarm, URI uri, String folderName) {
            synchronized (this) {
                // With no folder listeners, nothing is sent, not even to the global consumers.
                if (consumers == null)
                    return;

                // build path, but omit the topmost node
                Object[] nodePath = getPath();
                // getPath runs from the root down to this node. Skipping the root, root > Plant >
                // Pump gives the array [Plant, Pump].
                String[] path = new String[nodePath.length-1];
                for (int i = 1; i <= path.length; i++)
                     path[i - 1] = (String)((FolderEntry)nodePath[i]).userObject;
                
                AlarmDescriptor desc;
                try {
                    // Each segment is resolved with a trailing slash, so the next resolve appends
                    // to it instead of replacing it, as long as the base ends in a slash.
                    // Resolving Plant/ and then Pump/ thus ends in .../Plant/Pump/.
                    URI alarmURI = GSMServer.FOLDER_LISTENER_URI;
                    for (int i = 0; i < path.length; i++) {
                        String encodedPathElement = URLEncoder.encode(path[i],"UTF-8");
                        alarmURI = alarmURI.resolve(encodedPathElement+'/');
                    }
                    // The added or removed sub-folder name and alarm URI travel in the fourth and
                    // fifth constructor slots, the slots publishFolder uses for device class and
                    // device URI.
                    desc = new AlarmDescriptorImpl(alarmURI,(String)userObject,path,folderName, uri);
                }
                catch (UnsupportedEncodingException e) {
                    log.error("FolderEntry.notifyConsumers",e);
                    return;
                }
                // The same instant is used as both the alarm timestamp and the GSM timestamp.
                long now = System.currentTimeMillis();
                Alarm alarm = new AlarmImpl(desc,added?(byte)10:(byte)30, isAlarm?(byte)10:(byte)30, now);
                alarm.setGSMTimestamp(now);
                // Delivery goes through the manager-wide path, so global consumers also see folder
                // changes. This runs while the folder's monitor is held.
                notifyAllConsumers(alarm,getEnabledConsumers(alarm.getTimestamp()));
            }
        }
        
        
        /**
         * A list containing the local alarm consumers for this folder.
         */
        private Map<AlarmConsumer,Schedule> consumers;
        
        
        /**
         * The map is created on first use and dropped again when its last consumer leaves. A null
         * map is how notifyConsumers tells that there are no listeners.
         */
        public void addConsumer(AlarmConsumer consumer, Schedule schedule) {
            synchronized (this) {
                if (consumers == null)
                    consumers = new HashMap<AlarmConsumer,Schedule>();
                // A null schedule becomes always. Adding a consumer that is already present just
                // replaces its schedule.
                consumers.put(consumer, schedule != null ? schedule : always);
            }
        }
        
        
        public void removeConsumer(AlarmConsumer consumer) {
            synchronized (this) {
                if (consumers != null) {
                    consumers.remove(consumer);
                    if (consumers.size() <= 0)
                        consumers = null;
                }
            }
        }
        
        
        /**
         * Returns a copy of the local alarm consumers for this folder.
         */
        private Set<AlarmConsumer> getEnabledConsumers(long timestamp) {
            // Locks the map itself, not the folder. It is reached only from notifyConsumers, after
            // the null check and under the folder's monitor. The timestamp is not consulted, and
            // the copy lets delivery iterate while the set of consumers changes.
            synchronized (consumers) {
                return new HashSet<AlarmConsumer>(consumers.keySet());
            }
        }
        
        
        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            return (String)userObject;
        }//FolderEntry.toString
        
        
        /**
         * Returns the sub-folders and alarm descriptors below this folder.
         */
        public synchronized Object[] getChildren(AlarmFolder folder) {
            // Builds a snapshot of the direct children. Sub-folders become AlarmFolderImpl paths
            // one element longer than the given folder's path and carry their sort key. Alarm
            // children are returned as their descriptors.
            Object[] kids = new Object[getChildCount()];
            for (int i = 0; i < kids.length; i++) {
                TreeNode child = getChildAt(i);
                if (child instanceof FolderEntry) {
                    // The caller's folder path is taken as this node's path, and the child's path
                    // adds the child name. For example, [root, Plant] with child Pump gives [root,
                    // Plant, Pump].
                    String[] folderPath = folder.getPath();
                    String[] childPath = new String[folderPath.length+1];
                    System.arraycopy(folderPath, 0, childPath, 0, folderPath.length);
                    FolderEntry entry = (FolderEntry)child;
                    childPath[folderPath.length] = (String)entry.getUserObject();
                    AlarmFolderImpl alarmFolder = new AlarmFolderImpl(childPath);
                    alarmFolder.setSortKey(entry.getSortKey());
                    kids[i] = alarmFolder;
                }
                else {
                    // Any child that is not a folder is cast to AlarmEntry.
                    kids[i] = ((AlarmEntry)child).getAlarmDescriptor();
                }
            }
            return kids;
        }//FolderEntry.getChildren

        /**
         * @param sortKey the sortKey to set
         */
        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        /**
         * @return the sortKey
         */
        public String getSortKey() {
            return sortKey;
        }
    }//class FolderEntry
    
    
    /**
     * An alarm entry is NOT immutable, unlike <code>AlarmDescriptors</code>.
     */
    class AlarmEntry
    extends DefaultMutableTreeNode {
        /**
         * Necessary to silent compiler warning.
         */
        private static final long serialVersionUID = -7889139317302387360L;

        /**
         * All three states start at -4, so any reported state other than -4 counts as a change.
         * computeLatch also resets a latch of -4 to the next state.
         */
        private byte state = -4;
        private byte latchedState = -4;
        private byte ackState = -4;
        /**
         * Mode bits. The 8 bit inverts the state as seen by getModedState, and the 1 bit marks
         * offline in updateMode.
         */
        private byte opMode = 0;
        
        /**
         * Keeps track of which alarm "module" provided the current operating mode.
         */
        private byte modeFlag = 0;
        
        /** This flag helps track if alarm consumer plug-ins are subscribed.
         *  The assigned flag is set in the lower four bits, the inherited one in the upper four bits.
         */
        private byte actionsFlag = 0;
        
        /** States saved when the alarm goes offline.
         */
        private byte preOfflineCurrentState = -4;
        /**
         * Saved in updateMode when the offline bit is set and read back when it clears.
         * preOfflineCurrentState is also sent to consumers on the transition back online.
         */
        private byte preOfflineAckState = -4;
        private byte preOfflineLatchState = -4;

        
        /**
         * Time stamp of the last acknowledgment applied to this alarm
         */
        private long lastAcked = 0;
        
        /**
         * Time stamp of the last change for this alarm
         */
        private long lastChanged = 0;
        
        /**
         * Last time stamp that was assigned by this class using its own clock.
         */
        private long lastGSMTimestampUsed = 0;
        
        /**
         * Hands out strictly increasing server timestamps for each entry. If the clock has not
         * moved forward, or has gone back, the last value plus one is used. Two calls in
         * millisecond 1000 therefore return 1000 and 1001.
         */
        private synchronized long getGSMTimestamp() {
            long timestamp = System.currentTimeMillis();
            if (timestamp <= lastGSMTimestampUsed)
                timestamp = lastGSMTimestampUsed + 1;
            lastGSMTimestampUsed = timestamp;
            return timestamp;
        }
        
        /**
         * The last text seen. updateAlarm compares it with AlarmManager.equals, so a change to or
         * from null counts as a change.
         */
        private String text = null;
        /**
         * The owning provider. addAlarm can replace it, and removeAlarmDescriptors and
         * checkAlarmOwnership compare against it by identity. It is null for alarms registered
         * without a plug-in.
         */
        private AlarmProviderPlugin plugin;
        
        /**
         * Field <code>consumers</code> maps every consumer of the alarm (key) to its schedule (value).
         * @see AlarmEntry#notifyConsumers(Alarm)
         */
        private Map<AlarmConsumer,Schedule> consumers = new HashMap<AlarmConsumer,Schedule>();
        
        public AlarmEntry(AlarmDescriptor desc, AlarmProviderPlugin plugin) {
            super(desc,false);
            // The plug-in must be assigned before decoration, because createAlarm and
            // initDecoration both read it.
            this.plugin = plugin;

            // initialize alarm decoration
            if (alarmDecorator != null)
                initDecoration();
        }
        
        
        /**
         * Allow alarm decoration to occur at initialization time.
         */
        private void initDecoration() {
            // Builds an alarm from the starting -4 states, passes it to the decorator, and copies
            // the decorated states, mode and text back. A decorator can therefore seed an alarm's
            // starting condition. A RuntimeException is logged and the defaults are kept.
            try {
                Alarm alarm = createAlarm();
                Alarm newAlarm = alarmDecorator.decorateAlarm(alarm);
                // set decoration properties
                if (newAlarm != null) {
                    // decoration affects: states, op mode and text
                    state = newAlarm.getState();
                    latchedState = newAlarm.getLatchedState();
                    ackState = newAlarm.getAcknowledgementState();
                    // Only the mode bits of the packed status are kept.
                    opMode = OpMode.modePart(newAlarm.getCurrentStates());
                    text = newAlarm.getText();
                    
                    // some plug-ins may wish to inspect the alarm to see if it was decorated
                    if (plugin != null) {
                        // A plug-in opts in by setting its alarm-decoration configuration to TRUE.
                        // It then receives the decorated alarm under the same key, in place of the
                        // flag.
                        Object value = plugin.getConfiguration("alarm-decoration");
                        if (Boolean.TRUE.equals(value))
                            plugin.setConfiguration("alarm-decoration",newAlarm);
                    }
                }
            }
            catch (RuntimeException x) {
                log.error("AlarmEntry - decoration failed",x);
            }
        }
        
        /**
         * set the text for an alarm
         */
        private void setText(String text) {
            // Logs the old and new text at debug level, together with the entry's hash code, so
            // that separate entries for one descriptor can be told apart.
            if (log.isDebugEnabled())
                log.debug("AlarmEntry.setText - "+getAlarmDescriptor()+"@"+hashCode()+" "+getText()+" --> "+text);
            this.text = text;
        }
        
        /**
         * get the text for an alarm
         */
        private String getText() {
            return text;
        }
        
        /**
         * get the operational mode of this alarm
         */
        private byte getOpMode() {
            return opMode;
        }
        
        /**
         * Returns the current state, inverted if the alarm is in inverted mode.
         */
        private byte getModedState() {
            // With the 8 bit set, updateAlarm, updateAck, updateLatch and updateMode compare the
            // inverted state, while the state field keeps the value as reported.
            if (OpMode.hasMode(opMode,(byte)8)) {
                return AlarmUtils.invert(state);
            }
            return state;
        }
        
        /**
         * Reads the size without a lock. handleRemovedAlarmEntry uses it to skip parking when
         * there are no consumers.
         */
        public boolean hasConsumers() {
            return consumers.size() > 0;
        }
        
        
        /**
         * Returns null for every consumer. Subscriptions parked by handleRemovedAlarmEntry
         * therefore carry a null schedule, and addAlarmConsumer later turns that into always.
         */
        public Schedule getScheduleForConsumer(AlarmConsumer consumer) {
            return null;
        }//AlarmEntry.getScheduleForConsumer
        
        
        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            // Locks the consumer map while it is turned into text, so it is not iterated during a
            // change.
            String s;
            synchronized (consumers) {
                s = state+"/"+consumers;
            }
            return s;
        }
        
        
        /**
         * Adds a consumer to this alarm entry.
         */
        public void addAlarmConsumer(AlarmConsumer consumer, Schedule schedule) {
            // A null consumer is ignored. The entry is locked before the map, the same order
            // removeAlarmConsumer uses.
            if (consumer == null)
                return;
            synchronized (this) {
                synchronized (consumers) {
                    consumers.put(consumer,(schedule != null ? schedule : always));
                    // Entries of extended providers are not in alarmsByID. Once one has a consumer
                    // it goes into transientAlarms, so findRegularAlarm, removeAlarmConsumer and
                    // removeExtendedFolder find this same object instead of building a new one.
                    if (plugin instanceof ExtendedAlarmProviderPlugin) {
                        synchronized (transientAlarms) {
                            transientAlarms.put(getAlarmDescriptor(),this);
                        }
                    }
                    // May send a fresh alarm if the consumer-plug-in bit of the actions flag
                    // flips.
                    updateActionsFlag(consumer);
                }
            }
        }//AlarmEntry.addAlarmConsumer
        
        
        public void removeAlarmConsumer(AlarmConsumer consumer) {
            if (consumer != null) {
                synchronized (this) {
                    synchronized (consumers) {
                        if (log.isDebugEnabled())
                            log.debug("AlarmEntry.removeAlarmConsumer - removing "+consumer+" from "+this);
                        consumers.remove(consumer);
                        // The transient entry is dropped only when its last consumer is gone.
                        if (consumers.isEmpty() && plugin instanceof ExtendedAlarmProviderPlugin) {
                            synchronized (transientAlarms) {
                                transientAlarms.remove(getAlarmDescriptor());
                            }
                        }
                        updateActionsFlag(consumer);
                    }
                }
            }
            else {
                if (log.isDebugEnabled())
                    log.debug("AlarmEntry.removeAlarmConsumer - consumer="+consumer);
            }
        }//AlarmEntry.removeAlarmConsumer
        
        
        /**
         * Only AlarmConsumerPlugin subscribers matter here. The lower nibble is 1 while at least
         * one such plug-in stays subscribed and 0 after the last leaves, and a flip sends a fresh
         * alarm to all consumers so they see the new flag.
         */
        private void updateActionsFlag(AlarmConsumer subject) {
            if (!(subject instanceof AlarmConsumerPlugin))
                return;
            boolean found = false;
            for (Iterator<AlarmConsumer> i = consumers.keySet().iterator(); i.hasNext(); ) {
                Object obj = i.next();
                if (obj instanceof AlarmConsumerPlugin) {
                    found = true;
                    break;
                }
            }

            boolean changed = setAssignedActionsFlag((byte)(found ? 1 : 0));
            if (changed) {
                // createAlarm(true) uses the current time when no change has been recorded yet, so
                // this notification never carries a zero timestamp.
                Alarm alarm = createAlarm(true);
                notifyAllConsumers(alarm, getEnabledConsumers(alarm.getTimestamp()));
            }
        }//AlarmEntry.updateActionsFlag
        
        
        public byte getActionsFlag() {
            return actionsFlag;
        }//AlarmEntry.getActionsFlag
        
        
        /**
         * Replaces only the bits in mask and reports whether the byte changed. For example, flag
         * 0x11 with mask 0x0F and value 0 gives 0x10 and returns true.
         */
        private boolean setActionsFlag(int mask, int value) {
            byte oldValue = actionsFlag;
            actionsFlag = (byte)((actionsFlag & ~mask) | (value &= mask));
            return oldValue != actionsFlag;
        }//AlarmEntry.setActionsFlag
        
        
        public boolean setAssignedActionsFlag(byte value) {
            // Lower nibble: whether a consumer plug-in is subscribed to this alarm itself. The
            // mask drops any bits of value above 0x0F.
            return setActionsFlag(0x0F,value);
        }//AlarmEntry.setAssignedActionsFlag
        
        
        public boolean setInheritedActionsFlag(byte value) {
            // Upper nibble: any non-zero inherited value becomes 0x10, so 0x13 and 0x01 both set
            // 0x10, and 0 clears it.
            return setActionsFlag(0xF0,(value != 0) ? 0x10 : 0);
        }//AlarmEntry.setInheritedActionsFlag
        
        
        /**
         * Returns a copy of the consumers of this alarm.
         */
        public Set<AlarmConsumer> getAlarmConsumers() {
            // Returns a new HashSet, so callers such as handleRemovedAlarmEntry can add global
            // consumers to it without touching this entry.
            synchronized (consumers) {
                return new HashSet<AlarmConsumer>(consumers.keySet());
            }
        }//AlarmEntry.getAlarmConsumers
        
        
        /**
         * Returns a copy of the consumers of this alarm.
         */
        private Set<AlarmConsumer> getEnabledConsumers(long timestamp) {
            // Neither the timestamp nor the schedules are consulted, so every subscribed consumer
            // is returned.
            return this.getAlarmConsumers();
        }//AlarmEntry.getEnabledConsumers
       
        
        /**
         * Computes the new latched state for a state change.
         */
        private byte latchLogic(byte newState, byte oldLatched) {
            // Delegates to the static rule, so updateAlarm and updateMode apply the same latch
            // behaviour.
            return AlarmManager.computeLatch(newState, oldLatched);
        }//AlarmEntry.latchLogic
        
        
        /**
         * Computes the new acknowledgement state for a state change; the old one is kept
         * during the acknowledgement snooze.
         */
        private byte ackLogic(byte newState, byte oldAck) {
            // Within the configured snooze after the last acknowledgement, the old ack state is
            // kept. With a 2000 ms snooze and an ack at t=10000, a change at t=11500 keeps the old
            // value, while one at t=12500 goes through computeAck.
            int ackDebouncing = GSMConfig.getInstance().getAcknowledgementSnooze();
            if (System.currentTimeMillis() - lastAcked < ackDebouncing)
                return oldAck;
            return AlarmManager.computeAck(newState, oldAck);
        }//AlarmEntry.ackLogic
        
        
        private int getCurrentStates() {
            return getCurrentStates(state);
        }
        
        
        /**
         * Packs state, latch and ack with AlarmImpl.buildStatus and ORs in the mode bits. This
         * single int is the form consumers receive as current and previous states. A zero latch or
         * ack is only logged at info level.
         */
        private synchronized int getCurrentStates(byte currentState) {
            if ((latchedState == 0 || ackState == 0) && log.isInfoEnabled())
                log.info("AlarmEntry.getCurrentStates - no ack ("+ackState+") or latch ("+latchedState+") for "+userObject);
            int states = AlarmImpl.buildStatus(currentState, latchedState, ackState);

            // take care of mode
            states |= OpMode.encodeModeStatus(opMode);
        
            return states;
        }//AlarmEntry.getCurrentStates


        /**
         * Splits incoming signals by state. State 0 is an action request (acknowledgement, latch
         * reset or mode change) and goes to handleAction. Any other state is a report and is
         * merged by updateAlarm.
         */
        protected void notifyConsumers(Alarm newAlarm) {
            if (log.isDebugEnabled())
                log.debug("AlarmEntry.notifyConsumers - "+getAlarmDescriptor()+"@"+hashCode()+" new alarm: "+newAlarm.getDescriptor()+"@"+newAlarm.hashCode());
            if (newAlarm.getState() == 0)
                handleAction(newAlarm);
            else
                updateAlarm(newAlarm);
        }//AlarmEntry.notifyConsumers


        /**
         * Called by notifyConsumers
         */
        private synchronized void updateAlarm(Alarm newAlarm) {
            boolean DEBUG = log.isDebugEnabled();

            // States outside VALID_NEW_STATES are rejected with a logged stack trace, unless
            // validation is turned off by property. State 0 is in the list but does not arrive
            // here, because notifyConsumers sends it to handleAction.
            if (!validateAlarmStatus(newAlarm)) {
                log.warn("updateAlarm - Illegal state rejected: "+newAlarm,new Throwable("Illegal alarm state (stack trace)"));
                return;
            }
            
            // late alarms are ignored
            if (newAlarm.getTimestamp() != 0 && newAlarm.getTimestamp() < lastChanged) {
                long lag = lastChanged - newAlarm.getTimestamp();
                if (lag > 10000) {
                    log.warn("AlarmEntry.updateAlarm - new alarm is "+lag+" ms late, something is wrong: "+
                        newAlarm.getDescriptor().getURI());
                }
                else if (log.isInfoEnabled()) {
                    log.log(lag > 10 ? Priority.INFO : Priority.DEBUG, "AlarmEntry.updateAlarm - ignoring outdated alarm "+
                        newAlarm.getDescriptor().getURI()+", state="+newAlarm.getState()+", "+lag+" ms late");
                }
                return;
            }
            
            // an uninitialized timestamp resets the last change time
            if (newAlarm.getTimestamp() == 0) {
                log.warn("AlarmEntry.updateAlarm - timestamp is 0.  This should be avoided, alarm could be out of sequence: "
                    +newAlarm.getDescriptor());
                lastChanged = 0;
            }
            else {
                if (lastChanged == newAlarm.getTimestamp() && (WARN_OF_DUPLICATE_TIMESTAMP || log.isDebugEnabled())) {
                    log.log(WARN_OF_DUPLICATE_TIMESTAMP ? Level.WARN : Level.DEBUG,
                        "AlarmEntry.updateAlarm - duplicate timestamp received for " + newAlarm.getDescriptor().getURI() +
                        ": " + lastChanged);
                }
                // Here the report is not older than lastChanged, so this moves lastChanged to the
                // report's time. An equal timestamp is accepted and only logged.
                lastChanged = Math.max(lastChanged,newAlarm.getTimestamp());
            }
            
            // Descriptor differences are merged first. A changed path or name also queues a move
            // in the tree, and a descriptor change alone is enough to notify consumers even when
            // the state is unchanged.
            boolean descUpdated = updateAlarmEntry(this,newAlarm.getDescriptor());
            
            byte newLatchedState;
            byte newAckState;
            // Taken before any field changes, so consumers get the before-and-after pair of packed
            // statuses.
            int previousStates = getCurrentStates();
            boolean changed = false;

            String alarmURIScheme = newAlarm.getDescriptor().getURI().getScheme();
            // Folder status and virtual alarms arrive with state, latch, ack and mode already
            // computed. They are copied whole instead of going through the latch and ack rules.
            boolean isVirtualAlarm = "folderStatus".equals(alarmURIScheme) ||
                "virtualAlarm".equals(alarmURIScheme);
            
            if (AlarmManager.logMode.isDebugEnabled() && AlarmUtils.isModeChange(newAlarm))
                AlarmManager.logMode.debug("updateAlarm - "+newAlarm,new Throwable());
            
            if (isVirtualAlarm) {
                // The packed status ints are compared, so a difference in latch, ack or mode alone
                // also counts as a change.
                if (previousStates != newAlarm.getCurrentStates()) {
                    if (log.isDebugEnabled())
                        log.debug("AlarmEntry.updateAlarm - virtualAlarm: states changed: "+previousStates+" --> "+newAlarm.getCurrentStates());
                    newLatchedState = newAlarm.getLatchedState();
                    newAckState = newAlarm.getAcknowledgementState();
                    if (newLatchedState == 0 || newAckState == 0)
                        log.warn("AlarmEntry.updateAlarm - unexpected value for ack and/or latch");
                    state = newAlarm.getState();
                    latchedState = newLatchedState;
                    ackState = newAckState;
                    opMode = OpMode.modePart(newAlarm.getCurrentStates());
                    changed = true;
                }
                
                // Virtual alarms also pass on their mode flag and their actions flag. The actions
                // flag lands in this entry's inherited upper nibble.
                byte newModeFlag = newAlarm.getModeFlag();
                if (modeFlag != newModeFlag) {
                    modeFlag = newModeFlag;
                    changed = true;
                }
                if (setInheritedActionsFlag(newAlarm.getActionsFlag()))
                    changed = true;
            }
            else {

            /* a non-zero mode part means the mode has changed */
            byte newOpMode = OpMode.modePart(newAlarm.getCurrentStates());
            // For regular alarms, a zero mode part means no mode request. A non-zero part is
            // merged with the current mode by OpMode.computeNewMode, and modeFlag records the
            // result.
            if ((newOpMode != 0) && (opMode != newOpMode)) {
                if (DEBUG)
                    log.debug("AlarmEntry.updateAlarm - alarm: mode changed: "+opMode+" --> "+newOpMode);
                opMode = OpMode.computeNewMode(opMode,newOpMode);
                modeFlag = opMode;

                changed = true;                
            }
            
            /*
             * In inverted mode, the states are compared in their inverted form
             */
            byte currState = getModedState();
            // opMode may have just changed above, so the moded comparison already follows a new
            // inversion bit. The incoming state is put into the same moded form before comparing.
            byte newState = newAlarm.getState();

            if (OpMode.hasMode(opMode,(byte)8)) {
                newState = AlarmUtils.invert(newState);
            }


            // On a change the raw reported state is stored, but latch and ack are derived from the
            // moded value. Inverted alarms therefore latch and acknowledge on their inverted
            // state.
            if (currState != newState) {
                if (DEBUG)
                    log.debug("AlarmEntry.updateAlarm - alarm: state changed: "+state+" --> "+newState);
                state = newAlarm.getState();
                
                // Latch and ack are each derived from their own previous value and the same new
                // state.
                latchedState = latchLogic(newState, latchedState);
                ackState = ackLogic(newState, ackState);
                changed = true;
            }

            }// if

            // update newAlarm with our own info
            if (newAlarm instanceof AlarmImpl) {
                AlarmImpl impl = (AlarmImpl)newAlarm;
                impl.setModeFlag(modeFlag);
                impl.setActionsFlag(getActionsFlag());
            }
            
            // A text change alone is a reason to notify.
            if (!AlarmManager.equals(getText(),newAlarm.getText())) {
                if (DEBUG)
                    log.debug("AlarmEntry.updateAlarm - text changed: "+getText()+" --> "+newAlarm.getText());
                setText(newAlarm.getText());
                changed = true;
            }
            
            // Notifies only on a real change. The caller's alarm is reused and changed in place,
            // getting the previous and current statuses and a fresh GSM timestamp.
            if (descUpdated || changed) {
                // Extended plug-ins supply previousStates themselves, which overrides the snapshot
                // taken before the update.
                if (plugin instanceof ExtendedAlarmProviderPlugin) {
                    // extended plug-ins report their own previous states
                    previousStates = newAlarm.getPreviousStates();
                }//if
                newAlarm.setPreviousStates(previousStates);
                newAlarm.setCurrentStates(getCurrentStates());
                newAlarm.setGSMTimestamp(getGSMTimestamp());
                // notify the consumers using enabled consumers for alarm lastChanged time
                notifyAllConsumers(newAlarm,getEnabledConsumers(newAlarm.getTimestamp()));
            }
            else if (DEBUG) {
                log.debug("AlarmEntry.updateAlarm - false alarm! - "+newAlarm.getDescriptor().getURI());
            }
        }//AlarmEntry.updateAlarm
        
        
        /**
         * this method validates the specified alarm has a potentially valid alarm state
         * @param newAlarm the incoming new alarm
         * @return <code>true</code> if the alarm state is potentially valid, or if state validation is disabled
         */
        private boolean validateAlarmStatus(Alarm newAlarm) {
            // The property-driven switch accepts every state without looking at it.
            if (DISABLE_NEW_STATE_VALIDATION)
                return true;
            
            byte newState = newAlarm.getState();
            boolean valid = false;
            for (byte value : VALID_NEW_STATES) {
                if (newState == value) {
                    valid = true;
                    break;
                }
            }
            
            return valid;
        }
        
        
        /**
         * Routes an action request by owner. A VirtualAlarmPlugin's alarm goes to its virtual
         * alarm, and a folderStatus alarm with no plug-in goes to that folder's virtual alarm,
         * both on a pool thread. Everything else is applied to this entry by applyChange.
         */
        private void handleAction(Alarm alarm) {
            if (log.isDebugEnabled())
                log.debug("AlarmEntry.handleNoStateChange - actions: " + AlarmUtils.toStatusString(alarm.getCurrentStates()));
            AlarmDescriptor descriptor = getAlarmDescriptor();
            final AlarmProviderPlugin provider = this.plugin;
            if (provider instanceof VirtualAlarmPlugin) {
                VirtualAlarm va = ((VirtualAlarmPlugin)provider).virtualAlarm;
                doVirtualAlarmAction(va,alarm,false);
            }
            else if (provider == null && "folderStatus".equals(descriptor.getURI().getScheme())) {
                AlarmFolder folder = createAlarmFolderFromFolderStatus(descriptor);
                FolderEntry fEntry = findFolderEntry(folder);
                if (fEntry == null)
                    log.error("handleAction - folder not found: " + descriptor.getURI());
                else
                    doVirtualAlarmAction(fEntry.getVirtualAlarm(),alarm,true);
            }
            else {
                applyChange(alarm);
            }
        }//AlarmEntry.handleAction


        /**
         * Runs the virtual alarm's applyChange on a pool thread, so the dispatching thread does
         * not wait for it. The thread name records whether the source is a folder or a plug-in,
         * plus the acting principal's name when one is present.
         */
        private void doVirtualAlarmAction(final VirtualAlarm va, final Alarm alarm, boolean isFolder) {
            if (logMode.isDebugEnabled() && AlarmUtils.isModeChange(alarm))
                logMode.debug("doVirtualAlarmAction - " + (isFolder ? "folder" : "") + " alarm=" + alarm, new Throwable());
            
            StringBuilder name = new StringBuilder();
            if (isFolder)
                name.append("Virtual alarm (folder) action");
            else
                name.append("Virtual alarm (plug-in) action");
            
            // for debugging purposes
            Principal principal = alarm.getPrincipal();
            if (principal != null)
                name.append(" by ").append(principal.getName());
            
            ThreadPool.start(new Runnable() {
                public void run() {
                    va.applyChange(alarm);
                }
            },name.toString());
        }//AlarmEntry.doVirtualAlarmAction


        /**
         * The descriptor is the node's user object. updateAlarmEntry swaps it through
         * setAlarmDescriptor.
         */
        public AlarmDescriptor getAlarmDescriptor() {
            return (AlarmDescriptor)userObject;
        }
        
        
        public void setAlarmDescriptor(AlarmDescriptor desc) {
            setUserObject(desc);
        }
        
        
        /**
         * Creates an <code>AlarmImpl</code> instance holding the current state of this alarm.
         */
        private Alarm createAlarm() {
            // Stamps the alarm with lastChanged, which is 0 for an entry that has never changed.
            return createAlarm(lastChanged);
        }
        
        
        /**
         * With false this is the same as createAlarm(). With true, a lastChanged of zero or less
         * is replaced by the current time.
         */
        private Alarm createAlarm(boolean useValidTime) {
            if (!useValidTime)
                return createAlarm();
            // prevent invalid timestamps
            long timestamp = lastChanged;
            if (timestamp <= 0) {
                timestamp = System.currentTimeMillis();
                if (log.isDebugEnabled())
                    log.debug("createAlarm - replaced uninitialized timestamp with "+timestamp+" : "+getAlarmDescriptor());
            }
            return createAlarm(timestamp);
        }

        
        /**
         * Creates an <code>AlarmImpl</code> instance holding the current state of this alarm.
         */
        private synchronized Alarm createAlarm(long timestamp) {
            // For extended plug-ins, the plug-in is asked for the live state each time, and that
            // state is combined with this entry's latch, ack and mode. Other entries use their
            // stored state and text.
            AlarmDescriptor desc = getAlarmDescriptor();
            String currentText = null;
            int currentStates;
            if (plugin instanceof ExtendedAlarmProviderPlugin) {
                ExtendedAlarmProviderPlugin xplugin = (ExtendedAlarmProviderPlugin)plugin;
                byte currentState = xplugin.getAlarmState(desc);
                currentStates = getCurrentStates(currentState);
                // Text is fetched only when the descriptor type has the 4 bit set and the live
                // state is not -3.
                if (currentState != -3 && ((desc.getType() & 4) != 0)) {
                    try {
                        currentText = xplugin.getAlarmText(desc);
                    }
                    catch (Exception xcpt) {
                        // A failing text lookup still yields an alarm, with the exception's
                        // toString as its text.
                        currentText = xcpt.toString();
                    }
                }
            }//if
            else {
                currentStates = getCurrentStates();
                currentText = getText();
            }//else
            // The packed status fills both the previous and current slots, so the alarm reports no
            // transition.
            AlarmImpl alarm = new AlarmImpl(desc,currentStates,currentStates,currentText,timestamp);
            alarm.setGSMTimestamp(getGSMTimestamp());
            alarm.setModeFlag(modeFlag);
            alarm.setActionsFlag(getActionsFlag());

            return alarm;
        }//AlarmEntry.createAlarm


        public synchronized void applyChange(Alarm alarm) {
            // One alarm can carry several request kinds at once. Each is detected separately by
            // AlarmUtils.
            boolean isAck = AlarmUtils.isAcknowledgement(alarm);
            boolean isLatch = AlarmUtils.isLatchReset(alarm);
            boolean isMode = AlarmUtils.isModeChange(alarm);
            
            if (isAck || isLatch || isMode) {
                if (log.isInfoEnabled())
                    log.info("AlarmEntry.applyChange - "+AlarmUtils.toAlarmString(alarm));
                
                boolean ackReset = AlarmUtils.isAckReset(alarm);
                
                // initial value
                int previousStates = getCurrentStates();
                                
                // The non-short-circuit | makes updateLatch run even after updateAck returned
                // true. With ||, a combined ack and latch request would skip the latch reset.
                boolean changed = (isAck && updateAck(ackReset)) | (isLatch && updateLatch());
                
                boolean offlineStateChanged = false;
                
                if (isMode) {
                    // updateMode returns null when the mode is unchanged. TRUE marks leaving
                    // offline, and then the notification carries the saved pre-offline state.
                    Boolean update = updateMode(alarm);
                    if (update != null) {
                        changed = true;
                        offlineStateChanged = update.booleanValue();
                    }
                }
                
                if (changed) {
                    doPostActionDispatch(alarm, previousStates, offlineStateChanged);
                }
                else {
                    if (log.isInfoEnabled())
                        log.info("AlarmEntry.applyChange - false alarm: "+alarm);
                }//else
            }//if
        }//AlarmEntry.applyChange


        /**
         * Builds a new alarm instead of reusing the request. It copies the principal, the root
         * causes and the request's timestamp, and fills in this entry's descriptor, statuses, text
         * and flags.
         */
        private void doPostActionDispatch(Alarm alarm, int previousStates, boolean offlineStateChanged) {
            // prepare Alarm Object to notify consumers
            AlarmImpl newAlarm = new AlarmImpl();
            newAlarm.setPrincipal(alarm.getPrincipal());
            newAlarm.setRootCauses(alarm.getRootCauses());
            newAlarm.setTimestamp(alarm.getTimestamp());
            newAlarm.setGSMTimestamp(getGSMTimestamp());
            newAlarm.setDescriptor(getAlarmDescriptor());
            newAlarm.setPreviousStates(previousStates);
            newAlarm.setCurrentStates(getCurrentStates());
            newAlarm.setText(getText());
            newAlarm.setModeFlag(modeFlag);
            newAlarm.setActionsFlag(getActionsFlag());
            if (offlineStateChanged)
                newAlarm.setPreOfflineState(preOfflineCurrentState);

            notifyAllConsumers(newAlarm,getEnabledConsumers(newAlarm.getTimestamp()));
        }//AlarmEntry.doPostActionDispatch


        /**
         * Updates the acknowledgement state.
         */
        private synchronized boolean updateAck(boolean ackReset) {
            boolean DEBUG = log.isDebugEnabled();
            if (DEBUG)
                log.debug("AlarmEntry.updateAck - ackState="+ackState);

            // A plain acknowledgement sets ack to 10, and an ack reset sets it to the current
            // moded state. lastAcked is stamped only on a real change, which starts the snooze
            // read by ackLogic. Ack 30 plus a plain ack gives 10 and returns true, and a repeat
            // returns false.
            byte currState = getModedState();

            byte baseState = ackReset ? currState : (byte)10;
            if (ackState != baseState) {
                ackState = baseState;
                lastAcked = System.currentTimeMillis();
                return true;
            }
            return false;
        }//AlarmEntry.updateAck


        /**
         * Resets the latched state to the current state.
         */
        private synchronized boolean updateLatch() {
            boolean DEBUG = log.isDebugEnabled();
            if (DEBUG)
                log.debug("AlarmEntry.updateLatch - latch="+latchedState+", state="+state);
            
            // Sets the latch to the current moded state. For example, latch 30 with state 10
            // becomes 10 and returns true, while latch 10 with state 10 returns false.
            byte currState = getModedState();
            
            if (latchedState != currState) {
                latchedState = currState;
                return true;
            }
            return false;
        }//AlarmEntry.updateLatch
        
        
        /**
         * Updates the current alarm mode from plug-in requests.
         * @return <code>null</code> if the state mode was left unchanged, <code>Boolean.TRUE</code> if the
         * associated alarm left its offline state, or <code>Boolean.FALSE</code> for any other mode change
         */
        private synchronized Boolean updateMode(Alarm alarm) {
            if (log.isDebugEnabled())
                log.debug("AlarmEntry.updateMode - " + alarm);
            
            // The requested mode part is merged with the current mode and then masked with
            // ALLOWED_OP_MODES, so denied bits are dropped. With a deny value of 8 (allowed 0x77),
            // a merged mode of 9 becomes 1.
            byte modeChange = OpMode.modePart(alarm.getCurrentStates());
            byte mode = OpMode.computeNewMode(opMode,modeChange);
            
            byte newMode = (byte)(ALLOWED_OP_MODES & mode);
            if (newMode != mode) {
                if (logMode.isDebugEnabled())
                    logMode.debug("updateMode - Modes filtered: "+Integer.toBinaryString(mode)+" & "+
                    Integer.toBinaryString(ALLOWED_OP_MODES)+" = "+Integer.toBinaryString(newMode)+" on "+alarm);
                mode = newMode;
            }
            
            /* If the mode changed */
            if (opMode != mode) {
                
                Boolean change = Boolean.FALSE;
                
                // Offline is the 1 bit, read from both the old mode and the new mode.
                boolean wasOffline = OpMode.hasMode(opMode,(byte)1);
                boolean isOffline = OpMode.hasMode(mode,(byte)1);

                // Going offline only saves the state, ack and latch. The saved values are read
                // when the alarm comes back online.
                if (isOffline && !wasOffline) {
                    /* Saves the states when the device goes offline 
                     * into special place. */
                    preOfflineCurrentState = state;
                    preOfflineAckState = ackState;
                    preOfflineLatchState = latchedState;
                }
                else if (wasOffline && !isOffline) {
                    // Coming back online: if the state equals the saved state, the saved ack is
                    // restored as it was. Otherwise ackLogic runs from the saved ack. The latch is
                    // always derived from the saved latch. A state of 30 acknowledged to 10 before
                    // going offline and still 30 afterwards keeps ack 10.
                    change = Boolean.TRUE;
                    /* Restores the states when the device comes online */

                    // This prevents the state from erroneously generating
                    // an un-acked condition on GUI when it was acked while offline
                    ackState = (state == preOfflineCurrentState) ?
                        preOfflineAckState : ackLogic(state, preOfflineAckState);
                    latchedState = latchLogic(state, preOfflineLatchState);
                }
                else {
                    // Other mode changes set opMode early, so getModedState already reflects a new
                    // inversion bit when ack and latch are recomputed. opMode is assigned again
                    // below in every branch.
                    opMode = mode;

                    byte currState = getModedState();
                    ackState = ackLogic(currState, ackState);
                    latchedState = latchLogic(currState, latchedState);
                }
                
                if (logMode.isDebugEnabled())
                    logMode.debug("updateMode - "+alarm.getDescriptor()+" : "+opMode+" --> "+mode);
                // The applied mode also becomes the mode flag sent to consumers.
                opMode = mode;
                modeFlag = mode;

                try {
                    final AlarmDescriptor desc = alarm.getDescriptor();
                    // A mode change on a descriptor whose URI ends in @overall_status is passed
                    // on, from a pool thread, to every registered alarm with the same device URI.
                    // The alarms sent carry the request's current states, principal and timestamp
                    // and go through dispatchAlarms without a plug-in.
                    if (desc.getURI().toString().endsWith("@overall_status")) {
                        // op mode change on whole device, pass on the state/mode
                        ThreadPool.start(new Runnable() {
                            public void run() {
                                List<AlarmDescriptor> list = getDeviceRelatedAlarmDescriptors(desc);
                                // The list is null when the alarm is unknown or has no device URI,
                                // and then nothing is sent.
                                if (list != null) {
                                    // publish the new mode to all of these alarms
                                    Alarm[] alarms = new Alarm[list.size()];
                                    for (int i = 0; i < alarms.length; i++)
                                        alarms[i] = new AlarmImpl(list.get(i), 0, alarm.getCurrentStates(), alarm.getPrincipal(), alarm.getTimestamp());
                                    dispatchAlarms(alarms);
                                }
                            }
                        }, "Op mode change on whole device");
                    }
                }
                catch (Exception xcpt) {
                    // Failures while looking at the descriptor are logged, and the mode change
                    // already applied stands.
                    log.warn("AlarmEntry.updateMode - overall status handler",xcpt);
                }
                
                return change;
            }
            
            /* Otherwise, ignore */
            if (log.isDebugEnabled())
                log.debug("AlarmEntry.updateMode - ignored unchanged mode: "+mode);
            return null;
        }//AlarmEntry.updateMode
        
    }//class AlarmEntry
    
    /**
     * Walks down from the root, matching one path element per level and skipping element 0, which
     * is taken to name the root. Reaching an ExtendedFolderEntry before the last element returns a
     * new ExtendedFolderEntry holding the rest of the path, because the plug-in, not the tree,
     * knows what lies below.
     */
    public FolderEntry findFolderEntry(AlarmFolder folder) {
        FolderEntry node = root;
        String[] folderPath = folder.getPath();
        for (int i = 1; i < folderPath.length; i++) {
            for (int j = 0; j < node.getChildCount(); j++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(j);
                if (child instanceof FolderEntry) {
                    FolderEntry childFolder = (FolderEntry)child;
                    if (childFolder.getUserObject().equals(folderPath[i])) {
                        node = childFolder;
                        if (node instanceof ExtendedFolderEntry) {
                            ExtendedFolderEntry extNode = (ExtendedFolderEntry)node;
                            if (i == folderPath.length-1)
                                return node;
                            // The remaining path starts at the extended folder's own element. For
                            // [root, Ext, A, B] with Ext at index 1, it is [Ext, A, B], and the
                            // new entry's name is B.
                            String[] remainingPath = new String[folderPath.length-i];
                            System.arraycopy(folderPath,i,remainingPath,0,remainingPath.length);
                            return new ExtendedFolderEntry(extNode,remainingPath);
                        }
                        break;
                    }
                }
            }
        }
        // The result is returned only if the folder's friendly name equals the name of the node
        // reached. Otherwise the result is null.
        if (folder.getFriendlyName(null).equals(node.getUserObject()))
            return node;
        return null;
    }

    
    /**
     * The root folder of the alarm tree.
     */
    FolderEntry root = new FolderEntry(ROOT_FOLDER_NAME);
    
    
    /**
     * This method must be called to allow the root FolderEntry to publish
     * its own "folder status" alarm.
     */
    public void initRootFolder() {
        // The root never gets a real parent, so this call is what publishes its status alarm.
        // Until it runs, the root folder status alarm does not exist.
        root.setParent(null);
    }//AlarmManager.initRootFolder
    
    
    public AlarmDecorator getAlarmDecorator() {
        return alarmDecorator;
    }//AlarmManager.getAlarmDecorator
    
    
    public void setAlarmDecorator(AlarmDecorator decorator) {
        this.alarmDecorator = decorator;
    }//AlarmManager.setAlarmDecorator
    
    
    private Set<AlarmConsumer> getEnabledGlobalConsumers(long timestamp) {
        // Returns an unmodifiable view of the current map's keys, and the timestamp is not
        // consulted. The map is replaced, never changed, by the add and remove methods, so an
        // existing view stays fixed.
        return getGlobalAlarmConsumers();
    }//AlarmManager.getEnabledGlobalConsumers
    
    
    /**
     * Recursively makes sure each folder along the path exists, creating missing ones from the top
     * down, and returns the deepest. The sort path is walked in step, so its last component
     * becomes the sort key of a newly created folder, while existing folders keep theirs.
     */
    private FolderEntry ensurePathCreated(TreePath path, TreePath sortPath) {
        if (log.isDebugEnabled())
            log.debug("ensurePathCreated - "+path);
        
        // A single-component path is the root, so the first component is never compared by name.
        if (path.getPathCount() == 1)
            return root;
        
        TreePath sortParentPath = sortPath!=null?sortPath.getParentPath():null;
        DefaultMutableTreeNode parent = ensurePathCreated(path.getParentPath(), sortParentPath);
        // Only the child scan holds the parent's lock, and the add below is outside it. This
        // method runs only on the tree thread, through addNodeToTree, so two adds of the same
        // folder cannot interleave.
        synchronized (parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                TreeNode child = parent.getChildAt(i);
                if (child instanceof FolderEntry) {
                    FolderEntry folder = (FolderEntry)child;
                    if (folder.getUserObject().equals(path.getLastPathComponent()))
                        return folder;
                }
            }
        }
        // String.valueOf gives the new folder a String name even if the path component is some
        // other object.
        FolderEntry newNode = new FolderEntry(String.valueOf(path.getLastPathComponent()));
        if (sortPath != null)
            newNode.setSortKey(String.valueOf(sortPath.getLastPathComponent()));

        if (log.isDebugEnabled())
            log.debug("ensurePathCreated - Adding folder "+newNode+" to "+parent);
        // FolderEntry.add publishes the new folder's status alarm and notifies that folder's
        // listeners.
        parent.add(newNode);
        return newNode;
    }//AlarmManager.ensurePathCreated


    /**
     * Checks registered alarms first, then transient entries of extended providers that have
     * consumers. Neither lookup creates anything, and alarmsByID is read without its lock.
     */
    public AlarmEntry findRegularAlarm(AlarmDescriptor desc) {
        AlarmEntry entry = alarmsByID.get(desc);
        if (entry == null) {
            entry = transientAlarms.get(desc);
        }
        return entry;
    }//AlarmManager.findRegularAlarm


    /**
     * Falls back to asking each extended provider to resolve the descriptor. The first that
     * answers gets a fresh AlarmEntry, which is not stored, so repeated calls build new entries
     * until a consumer makes one transient.
     */
    public AlarmEntry findAlarm(AlarmDescriptor desc) {
        AlarmEntry entry = findRegularAlarm(desc);
        if (entry == null) {
            // The field is read once. Providers are added and removed by replacing the whole set,
            // so this reference can be iterated while they change.
            Set<ExtendedAlarmProviderPlugin> extendedProvidersCopy = extendedProviders;
            for (Iterator<ExtendedAlarmProviderPlugin> i = extendedProvidersCopy.iterator(); i.hasNext(); ) {
                ExtendedAlarmProviderPlugin plugin = i.next();
                AlarmDescriptor resolvedDesc = plugin.resolveAlarm(desc);
                if (resolvedDesc != null) {
                    entry = new AlarmEntry(resolvedDesc,plugin);
                    break;
                }
            }
        }
        return entry;
    }//AlarmManager.findAlarm
    
    
    /**
     * AlarmManager.getAlarmTemplates returns null or a set of templates
     * for the specific service class.
     */
    public Set<AlarmTemplate> getAlarmTemplates(String serviceClass) {
        return alarmTemplates.get(serviceClass);
    }//AlarmManager.getAlarmTemplates
    
    
    /**
     * Compares an incoming descriptor with the stored one and replaces the stored one when device
     * URI, device class, path, friendly name or type differ. In the incoming descriptor, a null
     * device field, a null or empty path, or a null name never counts as a change. Returns true if
     * the descriptor was replaced.
     */
    private boolean updateAlarmEntry(AlarmEntry entry, AlarmDescriptor desc) {
        boolean pathChanged = false;
        boolean deviceURIChanged = false;
        boolean deviceClassChanged = false;
        boolean typeChanged = false;
        boolean nameChanged = false;

        AlarmDescriptor descriptor = entry.getAlarmDescriptor();
        
        if (desc.getDeviceURI() != null && !desc.getDeviceURI().equals(descriptor.getDeviceURI()))
            deviceURIChanged = true;
        
        if (desc.getDeviceClass() != null && !desc.getDeviceClass().equals(descriptor.getDeviceClass()))
            deviceClassChanged = true;
        
        if (!Arrays.equals(descriptor.getPath(),desc.getPath()))
            if (desc.getPath() != null && desc.getPath().length > 0)
                pathChanged = true;

        if (desc.getFriendlyName(null) != null && !desc.getFriendlyName(null).equals(descriptor.getFriendlyName(null)))
            nameChanged = true;
        
        if (desc.getType() != descriptor.getType())
            typeChanged = true;
        
        if (deviceURIChanged || deviceClassChanged || pathChanged || typeChanged || nameChanged) {
            entry.setAlarmDescriptor(desc);
            // Only path and name changes move the node. Removal and re-addition are queued in that
            // order, so the tree thread detaches the entry from its old folder before adding it
            // under the new path.
            if (pathChanged || nameChanged) {
                sendRemoveFromTreeRequest(entry);
                sendAddToTreeRequest(entry,desc.getPath(),desc.getSortPath());
            }
            return true;
        }
        return false;
    }
    
    
    /**
     * "Soft" alarm "registration"
     * @return true if new descriptor, false otherwise
     */
    public synchronized boolean addAlarm(AlarmDescriptor desc, AlarmProviderPlugin plugin, long timestamp) {
        if (log.isDebugEnabled())
            log.debug("addAlarm - "+desc.getURI()+" - "+desc);
        // A known descriptor only gets its owner refreshed (when a plug-in is given) and its
        // descriptor fields merged, and no alarm is sent. A new one is validated, indexed, queued
        // for the tree and announced as moving from -3 to its starting states.
        AlarmEntry entry = alarmsByID.get(desc);
        boolean added;
        if (entry != null) {
            added = false;
            // A null plug-in leaves the current owner in place.
            if (plugin != null) {
                if (log.isInfoEnabled() && entry.plugin != null && entry.plugin != plugin)
                    log.info("addAlarm - replaced owner plug-in of "+desc+" from "+entry.plugin+" to "+plugin);
                entry.plugin = plugin;
            }
            updateAlarmEntry(entry,desc);
        }
        else {
            // Paths with an empty element are refused before anything is indexed, so nothing is
            // left behind.
            if (!validateAlarmPath(desc)) {
                log.error("addAlarm - Illegal path: "+StringUtils.join(desc.getPath(),'/')+" - "+desc.getURI());
                return false;
            }
            added = true;
            if (log.isDebugEnabled())
                log.debug("addAlarm - Adding "+desc);
            entry = new AlarmEntry(desc,plugin);
            // Locked on the map, because getCurrentFaults and handleRemovedAlarmEntry also lock
            // it.
            synchronized (alarmsByID) {
                alarmsByID.put(desc,entry);
            }
            // The tree insertion happens later, on the tree thread. The index entry above is
            // usable at once.
            sendAddToTreeRequest(entry,desc.getPath(),desc.getSortPath());
            
            // a new alarm starts off non-existent
            Alarm alarm = new AlarmImpl(desc,AlarmImpl.buildStatus((byte)-3),entry.getCurrentStates(),entry.getText(),timestamp);
            alarm.setGSMTimestamp(entry.getGSMTimestamp());
            // Parked subscribers are attached before the announcement, so they receive it as local
            // consumers.
            checkNonExistentSubscriptions(entry,alarm);
            notifyAllConsumers(alarm,entry.getEnabledConsumers(alarm.getTimestamp()));
        }
        return added;
    }//AlarmManager.addAlarm


    /**
     * Goes through findAlarm, so for an unregistered descriptor that an extended provider
     * resolves, that provider is returned.
     */
    public AlarmProviderPlugin getAlarmProvider(AlarmDescriptor desc) {
        AlarmEntry entry = findAlarm(desc);
        return entry != null ? entry.plugin : null;
    }//AlarmManager.getAlarmProvider
    

    /**
     * Prefixes the path with the root name, so [Plant, Pump] becomes the TreePath [root, Plant,
     * Pump]. A null path adds nothing. The sort path gets the same prefix so ensurePathCreated can
     * walk both in step.
     */
    private void addNodeToTree(MutableTreeNode node, Object[] path, Object[] sortPath) {
        if (path == null)
            return;
        
        Object[] treePath = new Object[path.length+1];
        System.arraycopy(path,0,treePath,1,path.length);
        treePath[0] = ROOT_FOLDER_NAME;
        TreePath groupPath = new TreePath(treePath);
        
        TreePath sortGroupPath = null;
        if (sortPath != null) {
            Object[] sortTreePath = new Object[sortPath.length+1];
            System.arraycopy(sortPath,0,sortTreePath,1,sortPath.length);
            sortTreePath[0] = ROOT_FOLDER_NAME;
            sortGroupPath =  new TreePath(sortTreePath);
        }
        
        DefaultMutableTreeNode parent = ensurePathCreated(groupPath, sortGroupPath);
        parent.add(node);
    }//AlarmManager.addNodeToTree


    /**
     * Removes a node from the tree, together with the parent folders left empty.
     */
    private void removeNodeFromTree(final MutableTreeNode nodeToRemove) {
        if (nodeToRemove == null) {
            log.info("removeNodeFromTree - entry is null");
            return;
        }

        // The parent is read before detaching, because removeFromParent clears it.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)nodeToRemove.getParent();
        nodeToRemove.removeFromParent();

        // Empty folders are then removed moving upwards. Removing the only alarm under root > A >
        // B removes B, and then A if A is now empty. At the root, removeFromParent changes
        // nothing, because the root has no parent.
        while (parentNode != null && parentNode.getChildCount() < 1) {
            DefaultMutableTreeNode node = parentNode;
            parentNode = (DefaultMutableTreeNode)node.getParent();
            log.info("removeNodeFromTree - Removing empty folder "+node+" from "+parentNode);
            node.removeFromParent();
        }
    }//AlarmManager.removeNodeFromTree
    
    
    /**
     * Handles a removed alarm: its consumers are kept as non-existent subscriptions
     * and notified that the alarm no longer exists.
     */
    private void handleRemovedAlarmEntry(AlarmEntry entry, long timestamp, boolean global) {
        // Queues the tree removal, drops the index entry, parks the consumers under the
        // descriptor, then announces -3. A later addAlarm for the same descriptor therefore
        // reconnects the same consumers.
        AlarmDescriptor descriptor = entry.getAlarmDescriptor();
        if (log.isDebugEnabled())
            log.debug("handleRemovedAlarmEntry - "+descriptor.getURI()+" is now NON_EXISTENT");
        sendRemoveFromTreeRequest(entry);
        synchronized (alarmsByID) {
            alarmsByID.remove(descriptor);
        }
        if (entry.hasConsumers()) {
            // save the consumers in an orphanage, in case it will later be created again
            for (Iterator<AlarmConsumer> iter = entry.getAlarmConsumers().iterator(); iter.hasNext(); ) {
                AlarmConsumer consumer = iter.next();
                Schedule schedule = entry.getScheduleForConsumer(consumer);
                addNonExistentSubscription(descriptor,consumer,schedule);
            }
        }
        // The previous states are the entry's full packed states. The new status keeps only the
        // mode bits, with state -3, and the text is null.
        Alarm alarm = new AlarmImpl(descriptor,entry.getCurrentStates(),
            buildStatus((byte)-3,entry.getOpMode()),(String)null,timestamp);
        alarm.setGSMTimestamp(entry.getGSMTimestamp());
        // The set is a fresh copy, so the global consumers can be added to it.
        // removeAlarmDescriptors passes true for global and removeExtendedFolder passes false.
        Set<AlarmConsumer> consumersToNotify =
            entry.getEnabledConsumers(alarm.getTimestamp());
        // also send to the global consumers
        if (global)
            consumersToNotify.addAll(getEnabledGlobalConsumers(alarm.getTimestamp()));
        doNotify(consumersToNotify,alarm);
    }//AlarmManager.handleRemovedAlarmEntry
    
    
    private void addGlobalAlarmConsumer(AlarmConsumer consumer, Schedule schedule) {
        synchronized (this) {
            // Copy-on-write: a new map replaces the volatile field, so readers holding the old map
            // or its key view are not disturbed. Writers serialise on the manager's monitor.
            Map<AlarmConsumer,Schedule> newGAC = new HashMap<AlarmConsumer,Schedule>(globalAlarmConsumers);
            newGAC.put(consumer, schedule != null ? schedule : always);
            globalAlarmConsumers = newGAC;
        }
    }//AlarmManager.addGlobalAlarmConsumer
    
    
    private void removeGlobalAlarmConsumer(AlarmConsumer consumer) {
        synchronized (this) {
            log.info("removeGlobalAlarmConsumer - removing "+consumer);
            // Same copy-on-write replacement as addGlobalAlarmConsumer. A consumer that was not
            // registered leaves an equal copy.
            Map<AlarmConsumer,Schedule> newGAC = new HashMap<AlarmConsumer,Schedule>(globalAlarmConsumers);
            newGAC.remove(consumer);
            globalAlarmConsumers = newGAC;
        }
    }//AlarmManager.removeGlobalAlarmConsumer
    
    
    public Set<AlarmConsumer> getGlobalAlarmConsumers() {
        return Collections.unmodifiableSet(globalAlarmConsumers.keySet());
    }//AlarmManager.getGlobalAlarmConsumers
    
    
    /**
     * Remember consumers for non-existent alarms.
     */
    private void addNonExistentSubscription(AlarmDescriptor desc, AlarmConsumer consumer, Schedule schedule) {
        if (log.isDebugEnabled())
            log.debug("addNonExistentSubscription - desc="+desc+", consumer="+consumer+", schedule="+schedule);
        // Each consumer and its schedule are stored together as a two-element array. Arrays
        // compare by identity, so parking the same consumer twice keeps two pairs, and
        // removeNonExistentSubscription removes every pair for that consumer.
        synchronized (nonExistentSubscriptions) {
            Set<Object[]> set = nonExistentSubscriptions.get(desc);
            if (set == null) {
                set = new HashSet<Object[]>();
                nonExistentSubscriptions.put(desc,set);
            }
            set.add(new Object[]{consumer,schedule});
        }
    }//AlarmManager.addNonExistentSubscription
    
    
    /**
     * remove consumers for non-existent alarms
     * called by AlarmManager.removeAlarmConsumer
     */
    private boolean removeNonExistentSubscription(AlarmDescriptor desc, AlarmConsumer consumer) {
        if (log.isDebugEnabled())
            log.debug("removeNonExistentSubscription - desc="+desc+", consumer="+consumer);
        boolean result = false;
        synchronized (nonExistentSubscriptions) {
            Set<Object[]> set = nonExistentSubscriptions.get(desc);
            if (set != null) {
                for (Iterator<Object[]> iter = set.iterator(); iter.hasNext(); ) {
                    Object[] objects = iter.next();
                    // Element 0 is the consumer, and equals is called on the stored consumer.
                    if (objects[0].equals(consumer)) {
                        iter.remove();
                        result = true;
                    }
                }
                // Empty sets are removed, so the map only holds descriptors that still have
                // waiting consumers.
                if (set.isEmpty())
                    nonExistentSubscriptions.remove(desc);
            }
        }
        return result;
    }//AlarmManager.removeNonExistentSubscription
    
    
    /**
     * This method looks for consumers having subscribed to a non-existent alarm;
     * called by addAlarm()
     */
    private void checkNonExistentSubscriptions(AlarmEntry entry, Alarm alarm) {
        boolean DEBUG = log.isDebugEnabled();
        
        AlarmDescriptor desc = entry.getAlarmDescriptor();
        if (DEBUG)
            log.debug("checkNonExistentSubscriptions - "+desc);
        
        synchronized (nonExistentSubscriptions) {
            // The parked set is taken out of the map, and each consumer is attached directly to
            // the new entry with its saved schedule.
            Set<Object[]> set = nonExistentSubscriptions.remove(desc);
            if (set != null) {
                for (Iterator<Object[]> iter = set.iterator(); iter.hasNext(); ) {
                    Object[] consumerAndSchedule = iter.next();
                    AlarmConsumer consumer = (AlarmConsumer)consumerAndSchedule[0];
                    Schedule schedule = (Schedule)consumerAndSchedule[1];
                    if (DEBUG)
                        log.debug("checkNonExistentSubscriptions - "+desc+" has consumer "+consumer);
                    // Add the consumer to the entry (not via AlarmManager.addAlarmConsumer)
                    entry.addAlarmConsumer(consumer,schedule);
                }
            }
        }
    }//AlarmManager.checkNonExistentSubscriptions
    
    
    /**
     * Dispatches an alarm to the given consumers in a separate thread.
     * @param consumersToNotify the set of consumers to notify
     * @param alarm the reported alarm
     */
    private void doNotify(Set<AlarmConsumer> consumersToNotify, Alarm alarm) {
        // Delivers on one pool thread, to each consumer in turn, as a one-element array. A
        // Throwable from one consumer is logged and the others still get the alarm. An
        // inverted-mode alarm is converted once, before the thread starts.
        if (log.isDebugEnabled())
            log.debug("doNotify - "+alarm.getDescriptor().getURI()+", state="+alarm.getState());
        
        // warn of empty timestamp
        if (CHECK_EMPTY_TIMESTAMP && (alarm.getTimestamp() <= 0) && logTest.isInfoEnabled()) {
            logTest.info("doNotify - invalid timestamp: "+alarm,
                new Throwable("Invalid timestamp [bug 27181]"));
        }
        
        // With no consumers, nothing is converted and no thread is started.
        if (consumersToNotify.isEmpty())
            return;
        final Alarm newAlarm = decorateAlarmForConsumers(alarm);
        ThreadPool.start(new Runnable() {
            public void run() {
                Alarm[] alarmArray = {newAlarm};
                for (Iterator<AlarmConsumer> iter = consumersToNotify.iterator(); iter.hasNext(); ) {
                    AlarmConsumer consumer = iter.next();
                    try {
                        consumer.dispatchAlarms(alarmArray);
                    }
                    catch (Throwable x) {
                        log.error("doNotify.<Runnable>.run",x);
                    }
                }
            }
        },"Alarm Manager consumer notification");
    }//AlarmManager.doNotify
    
    
    /**
     * Notify the global consumers and the given local consumers of the alarm which is passed
     */
    private void notifyAllConsumers(Alarm newAlarm, Collection<AlarmConsumer> localConsumers) {
        // The global consumers are copied into a new set so the local ones can be added. A
        // consumer in both groups is notified once.
        Set<AlarmConsumer> consumersToNotify
                = new HashSet<AlarmConsumer>(getEnabledGlobalConsumers(newAlarm.getTimestamp()));
        consumersToNotify.addAll(localConsumers);
        doNotify(consumersToNotify,newAlarm);
    }//AlarmManager.notifyAllConsumers
    
    
    /**
     * Build an alarm status integer for the given state and operating mode.
     */
    static int buildStatus(byte status, byte mode) {
        // Used by handleRemovedAlarmEntry so the -3 announcement keeps the alarm's mode bits.
        int statuses = AlarmImpl.buildStatus(status);
        statuses |= OpMode.encodeModeStatus(mode);
        return statuses;
    }//AlarmManager.buildStatus
    
    
    /**
     * build status with all four parameters
     */
    static int buildStatus(byte status, byte latch, byte ack, byte mode) {
        int statuses = AlarmImpl.buildStatus(status, latch, ack);
        statuses |= OpMode.encodeModeStatus(mode);
        return statuses;
    }//AlarmManager.buildStatus


    /**
     *  Swap states for alarms in inverted mode (if needed).
     */    
    public static Alarm decorateAlarmForConsumers(final Alarm alarm) {
        // Folder and virtual alarms, and alarms without the 8 bit in their previous or current
        // states, are returned as the same object. Otherwise the result of createInverse is
        // returned. A null alarm gives null.
        if (alarm == null) {
            return null;
        }
        
        AlarmDescriptor desc = alarm.getDescriptor();
        Alarm newAlarm;
        // folder and virtual alarms are passed on unchanged
        if (AlarmUtils.isFolder(desc) || AlarmUtils.isVirtualAlarm(desc))
            return alarm;
        
        /* An alarm in inverted mode has both its current
         * and previous states inverted in a new AlarmImpl
         */
        if (OpMode.hasMode(alarm.getPreviousStates(),(byte)8) || OpMode.hasMode(alarm.getCurrentStates(),(byte)8))
            newAlarm = AlarmManager.createInverse(alarm);
        else
            newAlarm = alarm;
        return newAlarm;
    }//AlarmManager.decorateAlarmForConsumers


    private static AlarmImpl createInverse(Alarm alarm) {
        // The previous states are always passed through invertStatesAuto. The current states, and
        // the name prefix, change only when the current states carry the 8 bit, so an alarm that
        // has just left inverted mode keeps its current states and plain name.
        AlarmImpl copy = AlarmUtils.copy(alarm);
        
        int previous = AlarmUtils.invertStatesAuto(alarm.getPreviousStates());
        copy.setPreviousStates(previous);
        
        int states = alarm.getCurrentStates();
        boolean inverted = OpMode.hasMode(states,(byte)8);
        
        if (inverted) {
            int current = AlarmUtils.invertStatesAuto(states);
            copy.setCurrentStates(current);
            
            AlarmDescriptor desc = createInverseDescriptor(copy.getDescriptor());
            copy.setDescriptor(desc);
            
            if (logMode.isDebugEnabled())
                logMode.debug("createInverse - "+alarm+" -> "+copy);
        }
        
        return copy;
    }//AlarmManager.createInverse

    
    /**
     * Prefixes the alarm name to mark the alarm as inverted.
     */
    private static AlarmDescriptor createInverseDescriptor(AlarmDescriptor desc) {
        String prefix = AlarmUtils.INVERSE_NAME_PREFIX;
        // With a null or empty prefix the descriptor is returned unchanged. Otherwise a new
        // descriptor gets prefix plus name and keeps the URI, path, device class, device URI and
        // type.
        if (prefix != null && prefix.length() >= 1) {
            String name = desc.getFriendlyName(null);
            StrBuilder builder = new StrBuilder(prefix).append(name);
            return new AlarmDescriptorImpl(desc.getURI(),builder.toString(),
                desc.getPath(),desc.getDeviceClass(),desc.getDeviceURI(),desc.getType());
        }
        return desc;
    }//AlarmManager.createInverseDescriptor
    
    
    /** 
     *  Computes the acknowledgement state for a new state.
     */

    private static byte computeAck(byte newState, byte oldAck) {
        // Rules in order: -3 gives -3; a new 40 or 30, or an old ack of 30, gives 30; then 25 and
        // then 20 follow the same pattern; anything else gives 10. So an old ack of 25 with new 10
        // stays 25, and an old ack of 20 with new 25 becomes 25.
        if (newState == -3) //When non existent, Ack should be non existent
            return -3;       
        if (newState == 40 || newState == 30 || oldAck == 30)
            return 30;
        if (newState == 25 || oldAck == 25)
            return 25;
        if (newState == 20 || oldAck == 20)
            return 20;
        
       return 10; 
    }//AlarmManager.computeAck


    /*
     *  Computes the latched state for a new state.
     */
    private static byte computeLatch(byte newState, byte oldLatch) {

        // Special case to keep the latch when going from 30 to 40
        if (oldLatch == 30 &&
            newState == 40) {
            // Checked first, so a latch of 30 is not replaced by 40, even though 40 would
            // otherwise reset the latch.
            return 30;
        }

        /* These states, and any state after a non-existent or unset latch, reset the latch.
         */
        if (newState == 30 ||
            newState == 40 ||
            newState == -3 || oldLatch == -3 || oldLatch == -1 || oldLatch == -4) {
            // A new 30, 40 or -3 is taken as the latch. After a latch of -3, -1 or -4, any new
            // state is taken, so an old latch of -4 with new 10 gives 10.
            return newState;
        }

        if (newState == 25 &&
            (oldLatch == 10 || oldLatch == 20)) {
            // The latch only rises through 10, 20 and 25: an old 10 or 20 with new 25 gives 25.
            return 25;
        }

        if (newState == 20 && oldLatch == 10) {
            // An old 10 with new 20 gives 20.
            return 20;
        }

        // Anything else keeps the old latch. For example, old 25 with new 10 stays 25, and old 30
        // with new 20 stays 30.
        return oldLatch;
    }//AlarmManager.computeLatch


    class ExtendedFolderEntry
    extends FolderEntry {
        /**
         * Necessary to silent compiler warning.
         */
        private static final long serialVersionUID = -2217785128819685725L;

        /**
         * baseFolder is the extended folder this entry was derived from, and it is null for the
         * entry placed in the tree. remainingPath starts at the extended folder's own name, and
         * plugin answers for everything below it.
         */
        ExtendedFolderEntry baseFolder;
        String[] remainingPath;
        ExtendedAlarmProviderPlugin plugin;
        
        /**
         * The folder name is the last element of remainingPath. The derived-entry constructor
         * takes the plug-in from the base folder.
         */
        private ExtendedFolderEntry(String[] remainingPath, ExtendedFolderEntry baseFolder, ExtendedAlarmProviderPlugin plugin) {
            super(remainingPath[remainingPath.length-1]);
            if (log.isInfoEnabled())
                log.info("ExtendedFolderEntry.<init> - baseFolder="+baseFolder+"; "+"remainingPath="+Arrays.asList(remainingPath));
            this.baseFolder = baseFolder;
            this.plugin = plugin;
            this.remainingPath = remainingPath;
        }
        
        public ExtendedFolderEntry(ExtendedFolderEntry baseFolder, String[] remainingPath) {
            this(remainingPath,baseFolder,baseFolder.plugin);
        }
        
        public ExtendedFolderEntry(String name, ExtendedAlarmProviderPlugin plugin) {
            this(new String[]{name},null,plugin);
        }
        
        /**
         * Children come from the plug-in, given the folder and remainingPath, not from tree nodes.
         * For the entry in the tree, remainingPath is just its own name.
         */
        public Object[] getChildren(AlarmFolder folder) {
            return plugin.getChildren(folder,remainingPath);
        }//ExtendedFolderEntry.getChildren
        
        
        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object o) {
            if (!(o instanceof ExtendedFolderEntry))
                return false;
            ExtendedFolderEntry efe = (ExtendedFolderEntry)o;
            return ObjectUtils.equals(efe.baseFolder,baseFolder) && ObjectUtils.equals(efe.remainingPath,remainingPath);
        }
        
        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            return "B["+baseFolder+"] R["+Arrays.asList(remainingPath)+"] P["+plugin+"]";
        }
        
    }//class ExtendedFolderEntry
    

    /**
     * The extended alarm providers; the set is replaced as a whole on every change.
     */
    private Set<ExtendedAlarmProviderPlugin> extendedProviders = new HashSet<ExtendedAlarmProviderPlugin>();

    /**
     * Alarm entries of extended providers that have consumers.
     */
    private final Map<AlarmDescriptor,AlarmEntry> transientAlarms = new HashMap<AlarmDescriptor,AlarmEntry>();
    

    public synchronized void removeExtendedProvider(Plugin plugin) {
            // Copy-on-write, like addExtendedFolder, so findAlarm and checkAlarmOwnership can
            // iterate the old set undisturbed. The folder node is removed separately, by
            // removeExtendedFolder.
            Set<ExtendedAlarmProviderPlugin> newExtendedProviders = new HashSet<ExtendedAlarmProviderPlugin>(extendedProviders);
            newExtendedProviders.remove(plugin);
            this.extendedProviders = newExtendedProviders;
    }

    
    /**
     * Adds an extended folder to the tree and registers its provider.
     */
    public synchronized void addExtendedFolder(ExtendedAlarmProviderPlugin plugin, String[] path, long timestamp) {
        // The last element names the extended folder, and the elements before it are its parent
        // path, also used as its sort path. For example, [Plant, Ext] puts Ext under root > Plant.
        // The node is queued first, then the provider is published, and then the parked
        // subscriptions are matched against it.
        if (path == null || path.length < 1)
            throw new IllegalArgumentException("Path must contain at least one element");

        MutableTreeNode node = new ExtendedFolderEntry(path[path.length-1],plugin);
        Object[] folderPath = new Object[path.length-1];
        System.arraycopy(path,0,folderPath,0,path.length-1);
        sendAddToTreeRequest(node,folderPath,folderPath);
        Set<ExtendedAlarmProviderPlugin> newExtendedProviders = new HashSet<ExtendedAlarmProviderPlugin>(extendedProviders);
        newExtendedProviders.add(plugin);
        this.extendedProviders = newExtendedProviders;
        notifyNonExistentSubscriptions(plugin,timestamp);
    }
    

    /**
     * Attaches the waiting subscriptions of alarms the plug-in resolves, and notifies their consumers.
     * @param plugin the new extended provider
     * @param addTime the timestamp of the notification
     */
    private void notifyNonExistentSubscriptions(ExtendedAlarmProviderPlugin plugin, long addTime) {
        // For each parked descriptor the new plug-in resolves, builds one AlarmEntry holding the
        // parked consumers, which puts it into transientAlarms. Those consumers only, not the
        // global ones, get an alarm whose previous states are -3. Descriptors the plug-in does not
        // resolve stay parked.
        boolean DEBUG = log.isDebugEnabled();
        if (DEBUG)
            log.debug("notifyNonExistentSubscriptions - plugin=" + plugin);

        if (plugin == null) {
            log.warn("notifyNonExistentSubscriptions - plugin is null, ignoring");
            return;
        }

        synchronized (nonExistentSubscriptions) {
            // use iterator in order to be able to remove items
            Iterator<Map.Entry<AlarmDescriptor,Set<Object[]>>> subscriptionIterator = nonExistentSubscriptions.entrySet().iterator();
            while (subscriptionIterator.hasNext()) {
                Map.Entry<AlarmDescriptor,Set<Object[]>> mapEntry = subscriptionIterator.next();
                
                // Is the desc an alarm from the new device?
                AlarmDescriptor desc = mapEntry.getKey();
                // The resolved descriptor, not the parked one, becomes the new entry's descriptor
                // and its key in transientAlarms.
                desc = plugin.resolveAlarm(desc);
                if (desc != null) {
                    // Add all consumers that are registered
                    Set<Object[]> set = mapEntry.getValue();
                    if (set != null) {
                        AlarmEntry entry = new AlarmEntry(desc,plugin);
                        for (Iterator<Object[]> iter = set.iterator(); iter.hasNext(); ) {
                            Object[] consumerAndSchedule = iter.next();
                            AlarmConsumer consumer = (AlarmConsumer)consumerAndSchedule[0];
                            Schedule schedule = (Schedule)consumerAndSchedule[1];
                            if (DEBUG)
                                log.debug("notifyNonExistentSubscriptions - "+desc+" has consumer "+consumer);
                            // Add the consumer to the entry (not via AlarmManager.addAlarmConsumer)
                            entry.addAlarmConsumer(consumer,schedule);
                        }

                        // notify the appropriate consumers
                        Alarm alarm = entry.createAlarm(addTime);
                        // The previous states are overridden to -3, so consumers see the alarm
                        // appear instead of a report with no change.
                        alarm.setPreviousStates(AlarmImpl.buildStatus((byte)-3));
                        Set<AlarmConsumer> consumersToNotify =
                            entry.getEnabledConsumers(alarm.getTimestamp());
                        doNotify(consumersToNotify,alarm);
                    }//if
                    // consumers were notified if any, empty non-existent subscriptions
                    subscriptionIterator.remove();
                }//if
            }//while
        }//synchronized (nonExistentSubscriptions)
    }

    
    /**
     * First retires transient entries that the plug-in no longer resolves. That covers entries of
     * this plug-in and, for a SingleInstancePlugin, any entry whose plug-in has the same class.
     * Then the folder node found at root plus path is queued for removal.
     */
    public synchronized void removeExtendedFolder(ExtendedAlarmProviderPlugin plugin, String[] path, long timestamp) {
        synchronized (transientAlarms) {
            for (Iterator<Map.Entry<AlarmDescriptor,AlarmEntry>> iterator = transientAlarms.entrySet().iterator();
                iterator.hasNext(); ) {
                Map.Entry<AlarmDescriptor,AlarmEntry> mapEntry = iterator.next();
                AlarmEntry entry = mapEntry.getValue();
                if ((entry.plugin == plugin || plugin instanceof SingleInstancePlugin &&
                    plugin.getClass().equals(entry.plugin.getClass())) &&
                    plugin.resolveAlarm(entry.getAlarmDescriptor()) == null)
                {
                    // Removed through the iterator before handleRemovedAlarmEntry runs, so this
                    // map is never changed under the loop. Global consumers are not told, because
                    // false is passed.
                    iterator.remove();
                    handleRemovedAlarmEntry(entry,timestamp,false);
                }
            }
        }
        // The given path has no root element, so one is added in front. If findFolderEntry returns
        // null, the tree thread logs the null node and skips it.
        String[] fixedPath = new String[path.length+1];
        System.arraycopy(path,0,fixedPath,1,path.length);
        fixedPath[0] = ROOT_FOLDER_NAME;
        FolderEntry folderEntry = findFolderEntry(new AlarmFolderImpl(fixedPath));
        sendRemoveFromTreeRequest(folderEntry);
    }//AlarmManager.removeExtendedFolder

    
    /**
     * Adds each of the given alarm descriptors.
     */
    public void addAlarmDescriptors(AlarmDescriptor[] alarms, AlarmProviderPlugin plugin, long timestamp) {
        // Calls the synchronized addAlarm once for each descriptor, so other threads may run
        // between two additions.
        for (int i = 0; i < alarms.length; i++)
            addAlarm(alarms[i],plugin,timestamp);
    }//AlarmManager.addAlarmDescriptors


    /**
     * mandatory, lightweight alarms "unsubscription"
     */
    public synchronized void removeAlarmDescriptors(AlarmDescriptor[] alarms, AlarmProviderPlugin plugin, long timestamp) {
        // Null arrays and null elements are logged and skipped. Only the owning plug-in, compared
        // by identity, can remove an alarm, and removal also notifies the global consumers.
        if (alarms == null) {
            log.warn("removeAlarmDescriptors - 'alarms' is null");
            return;
        }
        for (int i = 0; i < alarms.length; i++) {
            AlarmDescriptor descriptor = alarms[i];
            if (descriptor == null) {
                log.warn("removeAlarmDescriptors - descriptor is null, plugin="+plugin);
            }
            else {
                AlarmEntry entry = alarmsByID.get(descriptor);
                if (entry == null)
                    log.warn("removeAlarmDescriptors - no alarm entry found for "+descriptor.getURI());
                else if (entry.plugin == plugin)
                    handleRemovedAlarmEntry(entry,timestamp,true);//alarm removed from plug-in
                else
                    log.warn("removeAlarmDescriptors - plugin ("+plugin+") doesn't match current owner ("+entry.plugin+")");
            }//else
        }//for
    }//AlarmManager.removeAlarmDescriptors



    /**
     * Activates the given alarms for a consumer, or registers a global consumer when
     * no alarms are given.
     *
     * @return SubscriptionResult
     */
    public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd, Schedule schedule) {
        // A null array registers a global consumer. Folder-update descriptors subscribe to folder
        // changes. Any other descriptor returns its current alarm, subscribing the consumer unless
        // the consumer is null or the URI scheme is constant. Slots stay null for null
        // descriptors, null URIs and folder-update requests.
        AlarmProducer.SubscriptionResult sr = new AlarmProducer.SubscriptionResult();
        if (sd == null) {
            // null sd means register with all alarms (simple consumers only)
            if (consumer == null) {
              log.warn("activateAlarms - both consumer and sd are null, nothing to do!");
            }
            else {
              addGlobalAlarmConsumer(consumer,schedule);
            }//else
        }
        else {
            sr.currentStatus = new Alarm[sd.length];
            // loop thru all Alarms passed into this method
            for (int i = 0; i < sd.length; i++) {
                AlarmDescriptor desc = sd[i];
                if (desc != null) {
                    URI uri = desc.getURI();
                    if (uri == null) {
                        log.warn("activateAlarms - received request to activate an alarm with a null URI");
                    }
                    else if ("folder-update".equals(uri.getScheme())) {
                        if (consumer == null) {
                          log.warn("activateAlarms - consumer is null, can't register for folder updates!");
                        }
                        else {
                          registerForFolderUpdates(consumer,desc,schedule);
                        }
                    }
                    else {
                        Alarm alarm;
                        if (consumer == null || "constant".equals(uri.getScheme())) {
                            /* if the consumer is null, we cannot register
                             * to the alarm anyway - this allows producers to send requests that are to
                             * be processed by their listeners only
                             */
                            alarm = getAlarm(desc);
                        }
                        else
                            alarm = addAlarmConsumer(consumer,desc,schedule);

                        sr.currentStatus[i] = decorateAlarmForConsumers(alarm);
                    }//else
                }//else
            }//for
        }//else
        // No lease is returned.
        sr.lease = null;
        return sr;
    }//AlarmManager.activateAlarms


    /**
     * Called by AlarmManager.activateAlarms()
     * @param consumer
     * @param desc the alarm descriptor
     */
    private void registerForFolderUpdates(AlarmConsumer consumer, AlarmDescriptor desc, Schedule schedule) {
        // The path must start with the root folder name, because findFolderEntry skips element 0.
        // For example, [iControl alarms, Plant] subscribes to Plant's folder listeners.
        String[] alarmPath = desc.getPath();
        assert(alarmPath != null);
        if (alarmPath == null || alarmPath.length == 0)
            log.error("registerForFolderUpdate - folder listener has no path: " + desc, new Throwable());
        else if (!ROOT_FOLDER_NAME.equals(alarmPath[0]))
            log.error("registerForFolderUpdate - folder listener has invalid path: "+desc, new Throwable());
        else {
            FolderEntry folder = findFolderEntry(new AlarmFolderImpl(alarmPath));
            if (folder != null)
                folder.addConsumer(consumer,schedule);
            else
                log.warn("registerForFolderUpdate - Couldn't find folder entry for "+Arrays.asList(alarmPath));
        }
    }//AlarmManager.registerForFolderUpdates

    
    /**
     * Called by AlarmManager.activateAlarms
     */
    private synchronized Alarm addAlarmConsumer(AlarmConsumer consumer, AlarmDescriptor desc, Schedule schedule) {
        Alarm alarm;
        // A known or resolvable alarm gets the consumer, and its current alarm is returned.
        // Otherwise the consumer is parked only when the status is -3, so a subscription to an
        // existing extended folder's status (reported as 10) is neither parked nor kept.
        AlarmEntry entry = findAlarm(desc);
        int status;

        if (entry != null) {
            entry.addAlarmConsumer(consumer,schedule);
            alarm = entry.createAlarm();
        }
        else {
          status = getExtendedFolderStatus(desc);
          if (AlarmImpl.statusPart(status) == -3) {
              addNonExistentSubscription(desc,consumer,schedule);
          }
          alarm = new AlarmImpl(desc,status,status,0L);
          alarm.setGSMTimestamp(System.currentTimeMillis());
        }
        return alarm;
    }//AlarmManager.addAlarmConsumer


    /**
     * Called by AlarmManager.addAlarmConsumer and AlarmManager.getAlarm
     * @param desc
     * @return the status of the extended folder, or a non-existent status
     */
    private int getExtendedFolderStatus(AlarmDescriptor desc) {
        int status;
        if (AlarmUtils.isFolder(desc)) {
            // A folder descriptor is turned back into a path by splitting the URI text after its
            // first 13 characters on slashes and URL-decoding each part. Only a path that leads to
            // an ExtendedFolderEntry counts as existing and gives 10, and everything else gives
            // -3.
            String[] folders = desc.getURI().toString().substring(13).split("/");
            for (int j = 0; j < folders.length; j++) {
                try {
                    // A decoding failure is logged and leaves that segment as it was.
                    folders[j] = URLDecoder.decode(folders[j], "UTF-8");
                }
                catch (UnsupportedEncodingException xcpt) {
                    log.error("getExtendedFolderStatus",xcpt);
                }
            }
            FolderEntry folderEntry = findFolderEntry(new AlarmFolderImpl(folders));
            if (folderEntry instanceof ExtendedFolderEntry) {
                status = AlarmImpl.buildStatus((byte)10);
            }
            else {
                status = AlarmImpl.buildStatus((byte)-3);
            }
        }
        else {
            status = AlarmImpl.buildStatus((byte)-3);
        }
        return status;
    }//AlarmManager.getExtendedFolderStatus


    /**
     * Called by activateAlarms
     * @param desc the descriptor of the specified alarm
     * @return a custom alarm object representing the current state of the alarm
     */
    private synchronized Alarm getAlarm(AlarmDescriptor desc) {
        AlarmEntry entry;
        int status;

        // A constant URI carries its state after the constant: prefix, which is 9 characters.
        // constant:30 gives state 30, a value outside the byte range wraps in the cast, and a
        // non-numeric value throws NumberFormatException.
        if ("constant".equals(desc.getURI().getScheme())) {
            byte state = (byte)Integer.parseInt(desc.getURI().toString().substring(9));
            Alarm alarm = new AlarmImpl(desc,state,state,System.currentTimeMillis());
            alarm.setGSMTimestamp(System.currentTimeMillis());
            return alarm;
        }
        // Known or resolvable alarms report their live state. Unknown ones report -3, or 10 for an
        // extended folder's status, with timestamp 0.
        entry = findAlarm(desc);
        if (entry != null)
            return entry.createAlarm();
        else
            status = getExtendedFolderStatus(desc);
        Alarm alarm = new AlarmImpl(desc,status,status,0L);
        alarm.setGSMTimestamp(System.currentTimeMillis());
        return alarm;
    }//AlarmManager.getAlarm



    /**
     * Mirrors activateAlarms: a null array removes a global consumer, folder-update descriptors
     * unsubscribe from the folder, and the rest remove the consumer from the alarm. A failure on
     * one element is logged, and the remaining elements are still processed.
     */
    public void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd) {
        if (consumer == null) {
            log.warn("deactivateAlarms - null consumer, can't deactivate");
            return;
        }
        if (sd == null) {
          removeGlobalAlarmConsumer(consumer);
        }
        else {
          for (int i = 0; i < sd.length; i++) {
              if (sd[i] == null) {
                  log.warn("deactivateAlarms - received request to deactivate a null alarm");
              }
              else {
                  URI uri = sd[i].getURI();
                  if (uri == null) {
                      log.warn("deactivateAlarms - received request to deactivate an alarm with a null URI");
                  }
                  else {
                      try {
                          if ("folder-update".equals(uri.getScheme()))
                              unregisterForFolderUpdates(consumer,sd[i]);
                          else
                              removeAlarmConsumer(consumer,sd[i]);
                      }
                      catch (Exception xcpt) {
                          log.error("deactivateAlarms - couldn't deactivate alarm #"+i+": "+sd[i],xcpt);
                      }
                  }//else
              }//else
          }//for
        }//else
    }//AlarmManager.deactivateAlarms


    private synchronized void removeAlarmConsumer(AlarmConsumer consumer, AlarmDescriptor desc) {
        // Looks in both indexes without resolving through extended providers, so no entry is
        // created. Otherwise a parked subscription is removed, and only if there is none either is
        // a miss logged, at debug level for folder and constant descriptors.
        AlarmEntry entry = alarmsByID.get(desc);
        if (entry == null) {
            entry = transientAlarms.get(desc);
        }
        if (entry != null)
            entry.removeAlarmConsumer(consumer);
        else if (!removeNonExistentSubscription(desc,consumer)) {
            // shouldn't trigger a warning for folder/constant alarms
            String uriScheme = desc.getURI().getScheme();
            if (AlarmUtils.isFolder(desc) || "constant".equals(uriScheme))
                log.debug("removeAlarmConsumer - alarm doesn't exist - "+desc+" - "+desc.getURI());
            else
                log.warn("removeAlarmConsumer - alarm doesn't exist - "+desc+" - "+desc.getURI());
        }
    }//AlarmManager.removeAlarmConsumer


    private void unregisterForFolderUpdates(AlarmConsumer consumer, AlarmDescriptor desc) {
        String[] alarmPath = desc.getPath();
        // The path is read without a null or length check, so it must have at least one element.
        if (!ROOT_FOLDER_NAME.equals(alarmPath[0]))
            log.error("unregisterForFolderUpdates - folder listener has invalid path starting with '"+alarmPath[0]+'\'');
        else {
            FolderEntry folder = findFolderEntry(new AlarmFolderImpl(alarmPath));
            if (folder != null)
                folder.removeConsumer(consumer);
            else
                log.warn("unregisterForFolderUpdates - Couldn't find folder entry for "+Arrays.asList(alarmPath));
        }
    }//AlarmManager.unregisterForFolderUpdates


    /**
      * Dispatches alarms that are not owned by a plug-in.
      * Filters out null values in signal.
      */
    public void dispatchAlarms(Alarm[] signal) {
        // Dispatching without a plug-in fails for any alarm that has an owning plug-in. The
        // checked exception is turned into a RuntimeException that names the alarm.
        try {
            dispatchAlarms(signal,null);
        }
        catch (GSMServer.PluginNotOwnerException x) {
            String message = "Alarm " + x.getAlarmDescription() + " is owned by a plug-in, you need to use the "
                + "dispatchAlarms(Alarm signal[], AlarmProviderPlugin plugin) version";
            throw new RuntimeException(message);
        }//catch
    }//AlarmManager.dispatchAlarms


    /**
     * Skips single-instance plug-ins, null alarms, state-0 action requests and descriptors with
     * type bit 2. Otherwise the owner is the registered entry's plug-in or, failing that, the
     * first extended provider that claims the alarm. A mismatch by identity throws
     * PluginNotOwnerException, and an alarm nobody owns is only logged.
     */
    public void checkAlarmOwnership(AlarmProviderPlugin plugin, Alarm [] alarms) throws GSMServer.PluginNotOwnerException {
        if (plugin instanceof SingleInstancePlugin) {
            // single instance plug-ins are not checked
        }//if
        else {
            for (int i = 0; i < alarms.length; i++) {
                if (alarms[i] != null && alarms[i].getState() != 0) {
                    AlarmDescriptor ad = alarms[i].getDescriptor();
                    if ((ad.getType() & 2) != 0) {
                        // "state only" alarms are not validated
                    }
                    else {
                        AlarmEntry entry = findRegularAlarm(ad);
                        AlarmProviderPlugin owner;
                        if (entry == null) {
                            AlarmProviderPlugin plugInToBeAwarded = null;
                            Set<ExtendedAlarmProviderPlugin> extendedProvidersCopy = extendedProviders;
                            for (Iterator<ExtendedAlarmProviderPlugin> iter = extendedProvidersCopy.iterator(); iter.hasNext(); ) {
                                ExtendedAlarmProviderPlugin extPlugin = iter.next();
                                if (extPlugin.ownsAlarm(ad)) {
                                    plugInToBeAwarded = extPlugin;
                                    break;
                                }//if
                            }//for
                            owner = plugInToBeAwarded;
                            if (owner == null) {
                                log.warn("checkAlarmOwnership - alarm "+ad.getURI()+" does not exist");
                                continue;
                            }
                        }//if
                        else
                            owner = entry.plugin;
                        if (plugin != owner) {
                            String message = "checkAlarmOwnership - Plugin "+plugin+"("+
                                (plugin != null ? plugin.hashCode() : 0)+
                                ") is not the owner of alarm "+ad+" ("+ad.getURI()+"), ";
                            if (owner == null)
                                log.error(message+"owner is null");
                            else
                                log.error(message+owner+"("+owner.hashCode()+") is.");
                            throw new GSMServer.PluginNotOwnerException(String.valueOf(plugin),ad.toString());
                        }//if
                    }//else
                }
            }//for
        }//else
    }//AlarmManager.checkAlarmOwnership


    /**
      * Accepts plug-in referral
      * @see GSMServer.PluginNotOwnerException
      * Filters out null values in signal.
      * @param signal the alarms to dispatch
      */
    public void dispatchAlarms(final Alarm[] signal, final AlarmProviderPlugin plugin) throws GSMServer.PluginNotOwnerException {
        if (logD.isDebugEnabled())
            logD.debug("dispatchAlarms - "+(signal != null && signal.length < 10 ? Arrays.asList(signal) : signal));
        // The whole batch is checked before any alarm is applied, so one alarm owned by another
        // plug-in rejects the whole batch.
        checkAlarmOwnership(plugin,signal);
        // Taken before dispatch and used only as the GSM timestamp of state-only alarms that have
        // no entry.
        final long now = System.currentTimeMillis();
        Runnable dispatchTask = new Runnable() {
            public void run() {
                boolean DEBUG = log.isDebugEnabled();
                for (int i = 0, signalLength = signal.length; i < signalLength; i++) {

                    final Alarm alarm = signal[i];
                    if (alarm == null) {
                        if (DEBUG)
                            log.debug("dispatchAlarms.<Runnable>.run - signal["+i+"] is null; skipping.");
                        continue;
                    }

                    AlarmDescriptor alarmDescriptor = alarm.getDescriptor();
                    if (alarmDescriptor == null) {
                        log.warn("dispatchAlarms.<Runnable>.run - null descriptor found");
                        continue;
                    }
                    if (DEBUG)
                        log.debug("dispatchAlarms.<Runnable>.run - descriptor="+alarmDescriptor);

                    // Folder-update alarms get the full descriptor of the matching folder, set on
                    // the alarm itself before the lookup.
                    if (hasFolderScheme(alarmDescriptor)) {
                        // see if we can replace this descriptor with the full one
                        // which includes things like the sort key and friendly name
                        AlarmFolder alarmFolder = createAlarmFolder(alarmDescriptor);
                        if (alarmFolder != null) {
                            FolderEntry folderEntry = findFolderEntry(alarmFolder);
                            if (folderEntry != null) {
                                alarmDescriptor = folderEntry.getAlarmDescriptor();
                                alarm.setDescriptor(alarmDescriptor);
                            }
                        }
                    }

                    if (DEBUG)
                        log.debug("dispatchAlarms.<Runnable>.run - alarm="+alarm+", plugin="+plugin);
                    // A found entry applies the alarm. An unregistered alarm with type bit 2 goes
                    // straight to the global consumers, and anything else is logged and dropped.
                    AlarmEntry entry = findAlarm(alarmDescriptor);
                    if (entry != null) {
                        entry.notifyConsumers(alarm);
                    }
                    else if ((alarmDescriptor.getType() & 2) != 0) {
                        alarm.setGSMTimestamp(now);
                        Set<AlarmConsumer> consumersToNotify = getEnabledGlobalConsumers(alarm.getTimestamp());
                        doNotify(consumersToNotify,alarm);
                    }
                    else {
                        log.warn("dispatchAlarms.<Runnable>.run - Unregistered alarm "+alarmDescriptor.getURI());
                    }
                }//for
            }//run
        };//Runnable

        // The default property value is true, so by default dispatch runs on the caller's thread.
        // Only an explicit false moves it to a pool thread.
        if (BACKGROUND_DISPATCH)
            ThreadPool.start(dispatchTask,"dispatching alarms");
        else
            dispatchTask.run();
    }//AlarmManager.dispatchAlarms




    /**
     * Uses the descriptor's path when there is one. Without a path, the scheme-specific part of a
     * folder-update URI becomes a one-element path. Otherwise it returns null and logs a warning.
     */
    private static AlarmFolder createAlarmFolder(AlarmDescriptor descriptor) {
        if (log.isDebugEnabled())
            log.debug("createAlarmFolder - "+descriptor);

        AlarmFolder folder = null;

        if (descriptor != null)
        {
            String[] path = descriptor.getPath();
            if (path != null)
                folder = new AlarmFolderImpl(path);
            else if (hasFolderScheme(descriptor))
            {
                URI uri = descriptor.getURI();
                if (uri != null)
                {
                    String ssp = uri.getSchemeSpecificPart();
                    if (ssp != null)
                        folder = new AlarmFolderImpl(new String[]{ ssp });
                }
            }
        }

        if (folder == null)
            log.warn("createAlarmFolder - failed to create folder for descriptor: "+descriptor);

        return folder;
    }//AlarmManager.createAlarmFolder


    /**
     * Called by AlarmEntry.handleAction()
     */
    private static AlarmFolder createAlarmFolderFromFolderStatus(AlarmDescriptor desc) {
        // The URI path begins with a slash, so splitting it leaves an empty first element, which
        // is replaced by the root name. The rest is decoded, so /Plant/Pump+1 gives [root, Plant,
        // Pump 1].
        String[] path = desc.getURI().getPath().split("/");
        path[0] = ROOT_FOLDER_NAME;
        for (int i = 1; i < path.length; i++)
            try {
                path[i] = URLDecoder.decode(path[i], "UTF-8");
            }
            catch (UnsupportedEncodingException xcpt) {
                log.error("createAlarmFolderFromFolderStatus",xcpt);
            }
        AlarmFolder folder = new AlarmFolderImpl(path);
        return folder;
    }//AlarmManager.createAlarmFolderFromFolderStatus


    /**
     * Called by AlarmManager.addAlarm()
     * @param descriptor the descriptor to validate
     * @return <code>true</code> if the path is "valid"
     */
    private static boolean validateAlarmPath(AlarmDescriptor descriptor) {
        // A null path is valid. Any null or empty element is not, so [Plant, "", Pump] is refused.
        String[] path = descriptor.getPath();
        if (path != null)
            for (String directory : path)
                // empty path elements are not allowed
                if (StringUtils.isEmpty(directory))
                    return false;
        return true;
    }//AlarmManager.validateAlarmPath



    /* Tree request queue */

    private MTQueue treeQueue = new MTQueue();
    /**
     * Action codes carried by TreeRequest and switched on by the tree thread.
     */
    private static final int ADD_TO_TREE = 0;
    private static final int REMOVE_FROM_TREE = 1;
    /**
     * Created on first use, under the queue's lock, and never reset afterwards.
     */
    private Thread treeThread;


    private static class TreeRequest {
        /**
         * path and sortPath are used only for ADD_TO_TREE. Removals carry nulls.
         */
        public MutableTreeNode node;
        public Object[] path;
        public Object[] sortPath;
        public int action;

        public TreeRequest(MutableTreeNode node, Object[] path, Object[] sortPath, int action) {
            this.node = node;
            this.path = path;
            this.action = action;
            this.sortPath = sortPath;
        }//TreeRequest.TreeRequest
    }//class TreeRequest


    /**
     * Queues a request to add a node to the tree.
     * @param node
     * @param path
     */
    private void sendAddToTreeRequest(MutableTreeNode node, Object[] path, Object[] sortPath) {
        sendTreeRequest(new TreeRequest(node,path,sortPath,ADD_TO_TREE));
    }//AlarmManager.sendAddToTreeRequest


    /**
     * Queues a request to remove a node from the tree.
     * @param node
     */
    private void sendRemoveFromTreeRequest(MutableTreeNode node) {
        sendTreeRequest(new TreeRequest(node,null,null,REMOVE_FROM_TREE));
    }



    /**
     * Queues a tree request, starting the tree thread on first use.
     * @param request
     */
    private void sendTreeRequest(Object request) {
        // All tree changes go through this one queue and a single consumer thread, so adds and
        // removes apply in the order sent and only that thread changes the tree. Creating the
        // thread under the queue lock means only one is ever started.
        synchronized(treeQueue) {
            if (treeThread == null) {
                treeThread = new Thread(new Runnable() {
                    public void run() {
                        while (true) {
                            try {
                                // Blocks until a request arrives. An exception from one request is
                                // logged, and the loop carries on with the next.
                                TreeRequest request = (TreeRequest)treeQueue.get();
                                switch (request.action) {
                                    case ADD_TO_TREE:
                                        addNodeToTree(request.node, request.path, request.sortPath);
                                        break;

                                    case REMOVE_FROM_TREE:
                                        removeNodeFromTree(request.node);
                                        break;

                                    default:
                                        log.warn("sendTreeRequest.run - unknown request");
                                        break;
                                }//switch
                            }//try
                            catch (Exception e) {
                                log.error("sendTreeRequest.run",e);
                            }//catch
                        }//while
                    }//run
                }, "Alarm manager tree thread");
                treeThread.start();
            }//if
        }//synchronized
        // Sent outside the lock. The thread may already be waiting for it.
        treeQueue.send(request);
    }//AlarmManager.sendTreeRequest


    /**
     * getDeviceRelatedAlarmDescriptors
     * @param desc a device alarm
     * @return a List of the descriptors of all alarms for the same device
     */
    List<AlarmDescriptor> getDeviceRelatedAlarmDescriptors(AlarmDescriptor desc) {
        // Resolves the full descriptor first, then scans every registered descriptor for the same
        // device URI. The given alarm itself is included when it is registered. Returns null if
        // the alarm is unknown or has no device URI, and an empty list if nothing else matches.
        List<AlarmDescriptor> list = null;
        AlarmEntry entry = findAlarm(desc);
        if (entry != null) {
            AlarmDescriptor fullDesc = entry.getAlarmDescriptor();
            URI deviceURI = fullDesc.getDeviceURI();
            if (deviceURI == null)
                log.warn("getDeviceRelatedAlarmDescriptors - null deviceURI");
            else {
                list = new ArrayList<AlarmDescriptor>();
                for (Iterator<AlarmDescriptor> iter = alarmsByID.keySet().iterator(); iter.hasNext(); ) {
                    AlarmDescriptor ad = iter.next();
                    if (deviceURI.equals(ad.getDeviceURI())) {
                        list.add(ad);
                    }
                }
            }
        }
        return list;
    }//AlarmManager.getDeviceRelatedAlarmDescriptors



    /**
     * @see AlarmRepository#getCurrentFaults(AlarmFilter)
     */
    public Alarm[] getCurrentFaults(AlarmFilter alarmFilter) {
        // Iterates a copy of the index taken under its lock. The filter sees each descriptor plus
        // a map whose ALARM_STATE holds the raw stored state. Accepted alarms are returned with
        // previous states -4 and the entry's current packed states, stamped with the current time.
        boolean DEBUG = log.isDebugEnabled();
        List<Alarm> alarmList = new ArrayList<Alarm>();
        Map<AlarmDescriptor,AlarmEntry> alarmsByIDCopy = null;
        synchronized (alarmsByID) {
            alarmsByIDCopy = new HashMap<AlarmDescriptor,AlarmEntry>(alarmsByID);
        }
        Map<String,Integer> map = new HashMap<String,Integer>();
        for (Iterator<AlarmDescriptor> iter = alarmsByIDCopy.keySet().iterator(); iter.hasNext(); ) {
            AlarmDescriptor desc = iter.next();
            AlarmEntry entry = alarmsByIDCopy.get(desc);
            if (entry != null) {
                map.put("ALARM_STATE",new Integer(entry.state));
                boolean accept = alarmFilter.accept(desc, map);
                String tmp = null;
                if (DEBUG) {
                    tmp = "\n-----------------\ndesc.getURI() = "+desc.getURI()
                        + "\ndesc.getType() = "+desc.getType()
                        + "\ndesc.getDeviceURI() = "+desc.getDeviceURI()
                        + "\ndesc.getDeviceType() = "+desc.getDeviceClass()+"\n-----------------";
                }
                if (accept) {
                    long now = System.currentTimeMillis();
                    Alarm alarm = new AlarmImpl(desc,-4,entry.getCurrentStates(),now);
                    alarm.setGSMTimestamp(now);
                    alarmList.add(alarm);
                    if (DEBUG) log.info("getCurrentFaults - accepted = "+tmp);
                }
                else {
                    if (DEBUG) log.info("getCurrentFaults - not accepted = "+tmp);
                }
            }
            else
                log.error("getCurrentFaults - Unable to get AlarmEntry for desc: " + desc);
        }
        return alarmList.toArray(new Alarm[alarmList.size()]);
    }//AlarmManager.getCurrentFaults


    /**
     * Returns the registered descriptor for the given URI, or <code>null</code>.
     */
    public AlarmDescriptor getAlarmDescriptor(URI uri) {
        // A descriptor built from the URI alone serves as the lookup key. The stored entry's full
        // descriptor is returned, or null if nothing matches.
        AlarmDescriptor desc = new AlarmDescriptorImpl(uri);
        AlarmEntry entry = null;
        if (desc != null)
            entry = alarmsByID.get(desc);
        if(entry == null)
            return null;
        else
            return entry.getAlarmDescriptor();
    }//AlarmManager.getAlarmDescriptor


}//class AlarmManager
