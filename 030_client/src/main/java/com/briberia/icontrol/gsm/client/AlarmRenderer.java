/*
 * Renders alarm states as icons and text in Swing lists, tables and trees. It also keeps a
 * client-side cache of alarm values for each GSM server, so painting can use the latest state.
 * Each server gets an AlarmRendererEntry that registers with the server as the alarm consumer,
 * caches incoming alarms by descriptor or folder, and passes each batch to its own dispatch
 * thread. That thread updates the cache and then reacts to the listening component: it edits tree
 * nodes on the event dispatch thread, fires table change events, or redraws a renderer that shows
 * a single descriptor. Components join an entry through activateStatusUpdates and leave through
 * disableStatusUpdates; when the last one leaves, the entry's alarms are deactivated on the server
 * and its queue is closed.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.common.util.StringUtilities;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTreeTable;

/**
 * Renderer (and/or renderer factory) for alarm trees, tables etc.
 */
public class AlarmRenderer
    extends JLabel
    implements ListCellRenderer, TableCellRenderer, TreeCellRenderer
{

    private static final long serialVersionUID = 7316189584466509189L;

    private static final Logger log = Logger.getLogger(AlarmRenderer.class);

    /**
     * Base URI for the folder-listener descriptors built by registerForFolderUpdates. The dispatch
     * code treats any alarm whose URI scheme is "folder-update" as a change to the tree's
     * structure, not as an alarm state.
     */
    public static URI FOLDER_LISTENER_URI = URI.create("folder-update://listener/");

    /**
     * Icon size. Obviously, it shouldn't change dynamically.
     */
    public static final int ICON_SIZE = 16;

    /**
     * The alarm renderer instance.
     */
    private static AlarmRenderer singleton;

    /**
     * Foreground used for tree labels whose current states have a non-zero operating-mode part, as
     * tested with OpMode.modePart in getTreeCellRendererComponent.
     */
    public static final Color OpModeOrange = new Color(192, 96, 0);

    /**
     * The icons, indexed by <code>indexForValue</code>.
     */
    static Icon[] icons = new Icon[]
    {
        new PassthroughIcon(AlarmColor.getColorForStatus((byte) 0x1e), AlarmColor.getColorForStatus((byte) 0x14), ICON_SIZE), // Passthrough
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0x14), ICON_SIZE), // Minor
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0x1e), ICON_SIZE), // Critical
        null, // reserved = no icon
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0xfc), ICON_SIZE), // Custom
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0x0a), ICON_SIZE), // Normal
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0x28), ICON_SIZE), // Unknown
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0xff), ICON_SIZE), // Disabled
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0xfd), ICON_SIZE), // Nonexistant
        new StarIcon(ICON_SIZE), // Any
        null, // reserved = no icon
        new TextIcon(ICON_SIZE),
        new EventIcon(ICON_SIZE),
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0xfc), ICON_SIZE),
        new ColoredCircleIcon(AlarmColor.getColorForStatus((byte) 0x19), ICON_SIZE),
        new PassthroughIcon(AlarmColor.getColorForStatus((byte) 0x0a), AlarmColor.getColorForStatus((byte) 0x19), ICON_SIZE), // Invert
        new PassthroughIcon(AlarmColor.getColorForStatus((byte) 0x0a), AlarmColor.getColorForStatus((byte) 0xfc), ICON_SIZE), // Faults
    };

    /**
     * The text names, indexed by <code>indexForValue</code>.
     */
    static String[] names = new String[]
    {
        "Passthrough", // Passthrough
        "Minor", // Minor
        "Critical", // Critical
        null, // reserved
        "Custom", // Custom
        "Normal", // Normal
        "Unknown", // Unknown
        "Disabled", // Disabled
        "Non-existent", // Nonexistent
        "Any alarm level", // Any
        null, // alternate reserved
        "Text",
        "Event",
        "Pending",
        "Major",
        "Invert",
        "Faults only",
    };

    /**
     * The tri-state status icon.
     */
    private TriStateIcon triStateIcon = new TriStateIcon();

    /**
     * The folder icon.
     */
    private FolderIcon folderIcon = new FolderIcon();

    /**
     * Maps each GSMServer to its AlarmRendererEntry; put replaces by key, so there is at most one
     * entry per server. The Hashtable synchronizes single calls, and
     * getAlarmRendererEntry(JComponent) also locks it while iterating over the values.
     */
    private Map alarmRendererEntryMap = new Hashtable();

    /** Whether to show acks/latches */
    private boolean acksAndLatchesVisible;

    /**
     * The component last passed to one of the renderer methods. TriStateIcon reads it while
     * painting so it can leave out its "T" badge inside tables.
     */
    private JComponent currentComponent;

    /**
     * Descriptor shown by getVisualDescriptionOfStatus; only alarms for it redraw this renderer.
     */
    private volatile AlarmDescriptor visualDescriptor;

    /**
     * Gets the singleton instance.
     *
     * @return The instance.
     */
    public static synchronized AlarmRenderer getInstance()
    {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (singleton == null)
        {
            singleton = new AlarmRenderer();
        }
        return singleton;
    }

	/**
	 * Builds a separate renderer, not the shared singleton, preset to show the given states and
	 * the descriptor's text. It is not registered with any server, so its display stays as set
	 * here.
	 */
	public static AlarmRenderer createGenericInstance(AlarmDescriptor desc,  int state) {				
		AlarmRenderer r = new AlarmRenderer();
		r.updateVisualDescriptionOfStatus(state, desc);
		return r;
	}

    /**
     * Creates a new instance of <code>AlarmRenderer</code>.
     */
    private AlarmRenderer()
    {
        // Opaque so that the backgrounds set by the renderer methods fill the whole cell.
        this.setOpaque(true);
        this.setHorizontalAlignment(JLabel.CENTER);
        this.setVerticalAlignment(JLabel.CENTER);
    }

    /**
     * Read by TriStateIcon.paintIcon. When true, the right half of each status icon is split into
     * two quadrants painted with the colors for state slots 2 and 3.
     */
    public void showAcksAndLatches(boolean b) {
        acksAndLatchesVisible = b;
    }

    public boolean isShowAcksAndLatches() {
        return acksAndLatchesVisible;
    }

    /**
     * A plain Hashtable lookup. It returns null until activateStatusUpdates has created an entry
     * for this server.
     */
    private AlarmRendererEntry getAlarmRendererEntry(GSMServer gsm)
    {
        return (AlarmRendererEntry) alarmRendererEntryMap.get(gsm);
    }

    /**
     * Finds the entry whose listener set holds the component by scanning every entry, under the
     * map's lock and then each listener set's lock. If a component sat in several entries, the
     * first one met in the Hashtable's iteration order would be returned. Null means the component
     * is not registered.
     */
    private AlarmRendererEntry getAlarmRendererEntry(JComponent listener)
    {
        synchronized (alarmRendererEntryMap)
        {
            for (Iterator alarmRendererEntryIterator = alarmRendererEntryMap.values().iterator();
                 alarmRendererEntryIterator.hasNext();)
            {
                AlarmRendererEntry alarmRendererEntry = (AlarmRendererEntry) alarmRendererEntryIterator.next();
                synchronized (alarmRendererEntry.listeners)
                {
                    if (alarmRendererEntry.listeners.contains(listener))
                    {
                        return alarmRendererEntry;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Replaces any entry already stored for the same server. The only caller adds an entry after
     * getAlarmRendererEntry(gsm) returned null.
     */
    private void addAlarmRendererEntry(AlarmRendererEntry alarmRendererEntry)
    {
        alarmRendererEntryMap.put(alarmRendererEntry.gsm, alarmRendererEntry);
    }

    /**
     * Removing the entry from the map and then closing its queue stops its dispatch thread. Alarms
     * the server still sends to this entry reach dispatchAlarms, which then deactivates them.
     */
    private void removeAlarmRendererEntry(AlarmRendererEntry alarmRendererEntry)
    {
        alarmRendererEntryMap.remove(alarmRendererEntry.gsm);
        alarmRendererEntry.clean();
    }

    /**
     * Gets the color for an alarm level. This is a static method so that other
     * classes can refer to the same colors.
     *
     * @param status The alarm status.
     * @return The color for that alarm level.
     */
    public static final Color getColorForStatus(byte status) {
        // Delegates to AlarmColor, the same source the icons array is built from, so these colors
        // match the icons.
        return AlarmColor.getColorForStatus(status);
    }

    /**
     * Gets the name for an alarm level.
     *
     * @param status The alarm level.
     * @return The name for that alarm level.
     */
    public static String getNameForStatus(byte status)
    {
        // Goes through indexForValue. An unmapped level logs a warning and gets the name at index
        // 0, "Passthrough"; the null slots 3 and 10 are never returned.
        return names[indexForValue(status)];
    }

    /**
     * Returns the renderer for a list combo box.
     *
     * @param	list		The list to render for.
     * @param	value		The status.
     * @param	index		The value position.
     * @param	isSelected	Selected
     * @param	cellHasFocus Focused
     * @return	The component for rendering.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // Recording the list tells TriStateIcon that the renderer is not painting inside a table.
        currentComponent = list;
        int selectedIndex = 0;
        // A non-null value must be an Integer holding the level; any other type fails the cast
        // with ClassCastException. A null value leaves the icon, text and colors from the previous
        // call in place.
        if (value != null)
        { // If we are the first issue, the value might be null. Don't crash.
            // For example, Integer 25 gives byte 25, index 14, the Major circle and the name
            // "Major".
            selectedIndex = indexForValue(((Integer) value).byteValue());
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setIcon(icons[selectedIndex]);
            setText(names[selectedIndex]);
            setFont(list.getFont());
        }

        return this;
    }

    /**
     * Returns the renderer for a table cell.
     * Will return a component for rendering the corresponding alarm cell in the table.
     * Handles <tt>AlarmDescriptor</tt> instances or <tt>Number</tt> instances.
     */
    public Component getTableCellRendererComponent(final JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        currentComponent = table;
        if (isSelected)
        {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else
        {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }

        setFont(table.getFont());
        // Left alignment is set on the shared instance on every table call. It stays in effect for
        // later list and tree calls, which do not reset it.
        setHorizontalAlignment(JLabel.LEFT);

        AlarmDescriptor desc;
        byte state;
        // Three value kinds decide state and desc. A null value gives state 0 and a blank cell. An
        // AlarmDescriptor takes its state from the cached alarm. A Number is used directly as a
        // level, copied into all three state slots. Any other type is logged and shown as a new
        // plain label holding its string value.
        if (value == null)
        {
            state = 0;
            desc = null;
        } else if (value instanceof AlarmDescriptor)
        {
            // This is null when the table was never passed to activateStatusUpdates; the
            // descriptor then renders as pending.
            AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(table);
            desc = (AlarmDescriptor)value;
            // Clearing first drops the alarm left over from the previous cell. A cell with no
            // cached value therefore falls through to the pending state -4 below. Descriptors of
            // type 2 skip the lookup altogether and always get that pending state.
            triStateIcon.clear();
            if (desc.getType() != 2) {
                if (alarmRendererEntry != null)
                {
                    Object status = alarmRendererEntry.statuses.get(value);
                    // On the first sight of a descriptor, it is registered with the server
                    // synchronously on the painting thread and the returned status is cached.
                    // triStateIcon stays cleared, so this paint shows pending and a later repaint
                    // finds the cached alarm. A RemoteException is logged and the cell stays
                    // pending.
                    if (status == null)
                    {
                        triStateIcon.clear();
                        try
                        {
                            log.info("getTableCellRendererComponent - registering: " + desc);
                            alarmRendererEntry.updateStatuses(alarmRendererEntry.gsm.activateAlarms(alarmRendererEntry,
                                                                                          new AlarmDescriptor[]{desc},
                                                                                          null));
                        } catch (RemoteException e)
                        {
                            log.error("getTableCellRendererComponent - registering: " + desc, e);
                        }
                    } else
                    {
                        triStateIcon.setAlarm((Alarm)status);
                        // Use the descriptor held by the cached alarm, which may differ from the one passed in.
                        desc = triStateIcon.alarm.getDescriptor();
                    }
                } else {
                    log.warn("getTableCellRendererComponent - null alarmRendererEntry for " + table);
                }
            }
            //now we can set the state..
            if (triStateIcon.alarm != null) {
                state = triStateIcon.alarm.getState();
            } else {
                // Reached when no cached alarm was found above. The state is forced to -4 and the
                // icon reset to match, so the state and the icon agree.
                state = -4;
                triStateIcon.setState(state);
            }
        } else if (value instanceof Number)
        {
            state = ((Number)value).byteValue();
            desc = null;
            triStateIcon.setStates(AlarmImpl.buildStatus(state, state, state));
        } else
        {
            log.error("getTableCellRendererComponent - unknown value type: " + value +
                      " (a " + value.getClass() + ")");
            return new JLabel(String.valueOf(value));
        }

        // State 0, from a null value, a Number 0 or a cached alarm, leaves the cell empty.
        if (state == 0)
        {
            setIcon(null);
            setText(null);
        }
        else if (state == -2)
        {
            // The states -2, -5 and -6 use fixed slots: -2 uses index 0 (Passthrough), -5 uses 15
            // (Invert), and -6 uses the icon indexForValue gives (16) with name 16. No tri-state
            // icon or alarm text is drawn for them.
            setIcon(icons[0]);
            setText(names[0]);
        }
        else if (state == -5)
        {
            setIcon(icons[15]);// hardcoded indexes suck but this one is here cause the constants are out of order
            setText(names[15]);
        }
        else if (state == -6)
        {
            setIcon(icons[indexForValue(state)]);
            setText(names[16]);
        }
        else
        {
            // A descriptor whose type has bit 1 clear gets no icon. A null desc (Number values) or
            // a type with bit 1 set uses triStateIcon; for example, type 4 gets no icon and type 5
            // gets the icon.
            if (desc != null && 0 == (desc.getType() & 1))
            {
                setIcon(null);
            }
            else
            {
                setIcon(triStateIcon);
            }

            if (desc != null)
            {
                // Only descriptors of type 4 show their text; the others only show the icon.
                if (0 == (desc.getType() & 4))
                {
                    // A descriptor without type bit 4 gets a new component that fills its
                    // background and paints the shared triStateIcon centered across the width at
                    // the top. For example, a 100-pixel cell draws it at x = (100 - 16) / 2 = 42.
                    // The icon's content is read when this component paints, not when it is
                    // created.
                    return new JComponent()
                    {
                        private static final long serialVersionUID = 1L;

                        public void paintComponent(Graphics g)
                        {
                            int width = getWidth();
                            int height = getHeight();
                            g.setColor(getBackground());
                            g.fillRect(0, 0, width, height);
                            triStateIcon.paintIcon(AlarmRenderer.this, g, (width - ICON_SIZE) / 2, 0);
                        }
                    };
                } else
                {
                    // Text descriptors show the alarm text with each newline turned into ", ", so
                    // "a\nb" becomes "a, b". Before a value is cached, the text is "pending...".
                    if (triStateIcon.alarm != null)
                    {
                        setText(triStateIcon.alarm
                            .getText()
                            .replaceAll("\n", ", "));
                    } else {
                        setText("pending...");
                    }
                }
            } else
            {
                // Plain status values show their level names.
                setText(names[indexForValue(state)]);
            }
        }

        return this;
    }

    /**
     * Get a visual description (an AlarmRenderer) for the specified alarm descriptor.
     */
    public Component getVisualDescriptionOfStatus(
        int value,
        AlarmDescriptor alarmDescriptor) throws RemoteException
    {
        // setStates drops any cached alarm, so the icon paints from the given int alone, with a
        // null descriptor, until an update arrives.
        triStateIcon.setStates(value);
        setIcon(triStateIcon);
        setBackground(null);
        setText(alarmDescriptor.toString());
        // Stored before registering, so handleDispatchAlarms, which compares incoming descriptors
        // to this field on the dispatch thread, already sees it when the first alarm comes in.
        visualDescriptor = alarmDescriptor;
        // Registers this renderer itself as a listener in the entry of the GSMAggregator instance;
        // matching alarms then reach updateVisualDescriptionOfStatus through that entry. A
        // RemoteException from activateAlarms propagates to the caller.
        registerForComponentUpdates(GSMAggregator.getInstance(), this, alarmDescriptor);

        return this;
    }

    /**
     * Repeats the display steps of getVisualDescriptionOfStatus without registering. The entry
     * calls it on the event dispatch thread when an alarm for visualDescriptor arrives, and
     * createGenericInstance calls it once.
     */
    private void updateVisualDescriptionOfStatus(int value, AlarmDescriptor aAlarmDescriptor)
    {
        triStateIcon.setStates(value);
        setIcon(triStateIcon);
        setBackground(null);
        setText(aAlarmDescriptor.toString());
    }

    private void registerForComponentUpdates(GSMServer gsm,
                                             JComponent aComponent,
                                             AlarmDescriptor aAlarmDescriptor) throws RemoteException
    {
        // A null server is only logged; the component keeps whatever registration it already had.
        if (gsm == null)
        {
            log.warn(
                "registerForComponentUpdates - gsm is null, ignoring registration request");
            return;
        }

        // Dropping any previous registration first keeps the component in one entry only. If it
        // was the last listener there, that entry's alarms are deactivated and the entry is
        // removed before the new one is joined.
        disableStatusUpdates(aComponent);
        activateStatusUpdates(aComponent, gsm);

        // activateStatusUpdates has just created the entry if needed, so this lookup finds it. The
        // subscription result returned below is not written into statuses.
        AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(gsm);
        gsm.activateAlarms(alarmRendererEntry,
                           new AlarmDescriptor[]
                           {
                           aAlarmDescriptor
                           }
                           , null);
    }

    /**
     * Registers for alarm updates. The update notifications will be noted in the
     * model for the table.
     *
     * @param	listener	The listener to notify when the alarms change.
     */
    public void activateStatusUpdates(JComponent listener, GSMServer gsm)
    {
        // One entry per server, created on the first activation for that server.
        AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(gsm);

        if (alarmRendererEntry == null)
        {
            alarmRendererEntry = new AlarmRendererEntry(gsm);
            addAlarmRendererEntry(alarmRendererEntry);
        }

        synchronized (alarmRendererEntry.listeners)
        {
            alarmRendererEntry.listeners.add(listener);
        }

        // Trees also need structure changes, so they subscribe to folder updates for a one-element
        // path holding the root's string. With one element, registerForFolderUpdates uses
        // FOLDER_LISTENER_URI itself as the descriptor URI.
        if (listener instanceof JTree)
        {
            JTree tree = (JTree) listener;
            registerForFolderUpdates(gsm, new String[]
                                          {tree.getModel()
                                           .getRoot()
                                           .toString()});
        }
    }

    /**
     * Disables status updates for a component that doesn't need to be
     * updated anymore.
     *
     * @param	listener	The listener that is no longer needed.
     */
    public void disableStatusUpdates(JComponent listener)
    {
        // Only the component is given, so the entry has to be found by scanning the listener sets.
        AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(listener);

        if (alarmRendererEntry == null)
        {
            log.debug("disableStatusUpdates - ignoring because component was not registered");
            return;
        }

        synchronized (alarmRendererEntry.listeners)
        {
            alarmRendererEntry.listeners.remove(listener);
        }

        // Server subscriptions are dropped only when no listener remains. Every cached status key
        // and every folder-listener descriptor is deactivated, then the entry is removed and its
        // queue closed. Each RemoteException is logged, and the remaining steps still run.
        if (alarmRendererEntry.listeners.size() <= 0)
        {
            int size = alarmRendererEntry.statuses.size();
            if (size > 0)
            {
                try
                {
                    AlarmDescriptor[] ads;
                    // Keys are copied under the map's lock so that concurrent puts from the
                    // dispatch thread cannot break the iteration. AlarmFolder keys are turned back
                    // into their folder descriptors; an unexpected key type is logged and its
                    // array slot stays null.
                    synchronized (alarmRendererEntry.statuses)
                    {
                    ads = new AlarmDescriptor[alarmRendererEntry.statuses.size()];
                    int i = 0;
                    for (Iterator iter = alarmRendererEntry.statuses.keySet().iterator();
                         iter.hasNext(); i++)
                    {
                        Object statusKey = iter.next();
                        if (statusKey instanceof AlarmDescriptor)
                        {
                            ads[i] = (AlarmDescriptor)statusKey;
                        }
                        else if (statusKey instanceof AlarmFolder)
                        {
                            ads[i] = AlarmHelper.getFolderAlarmDescriptor((AlarmFolder)statusKey);
                        }
                        else
                        {
                            log.warn("disableStatusUpdates - unexpected " +
                                     statusKey.getClass());
                        }
                    }
                    }
                    alarmRendererEntry.gsm.deactivateAlarms(alarmRendererEntry, ads);
                } catch (RemoteException e)
                {
                    log.error("disableStatusUpdates - Couldn't deactivate alarms", e);
                }
            }

            size = alarmRendererEntry.folderRegistrations.size();
            if (size > 0)
            {
                try
                {
                    // Folder-listener descriptors are kept in their own set because
                    // registerForFolderUpdates does not put them into statuses.
                    alarmRendererEntry.gsm.deactivateAlarms(alarmRendererEntry,
                                           (AlarmDescriptor[]) alarmRendererEntry.folderRegistrations.toArray(new
                        AlarmDescriptor[size]));
                } catch (RemoteException e)
                {
                    log.error("disableStatusUpdates - Couldn't deactivate alarms", e);
                }
            }

            removeAlarmRendererEntry(alarmRendererEntry);
        }
    }

    /**
     * Returns the renderer for a tree cell.
     *
     * @param	tree		The tree to render for.
     * @param	value		The status.
     * @param	isSelected	If the cell is selected.
     * @param	expanded	If the cell is expanded.
     * @param   leaf		If the cell is a leaf.
     * @param	row			The cell's row.
     * @param	hasFocus	If the cell has focus.
     * @return	The component for rendering.
     */
    public Component getTreeCellRendererComponent(
        final JTree tree,
        Object value,
        boolean isSelected,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus)
    {
        String text;

        // Recording the tree tells TriStateIcon that the renderer is not painting inside a table.
        currentComponent = tree;

        if (log.isDebugEnabled())
        {
            log.debug("getTreeCellRendererComponent - Tree cell: value=" + value +
                  "; isSelected=" + isSelected + "; expanded=" + expanded +
                  "; hasFocus=" + hasFocus + "; tree.enabled=" + tree.isEnabled());
        }

        //
        // Set the icon.
        //

        final AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(tree);
        // Stays null unless the folder or event branch sets it; null falls back to triStateIcon
        // further down.
        Icon icon = null;

        // Trees built from DefaultMutableTreeNode carry AlarmFolder or AlarmDescriptor user
        // objects; other tree models pass those objects directly.
        if (value instanceof DefaultMutableTreeNode)
        {
            value = ((DefaultMutableTreeNode)value).getUserObject();
        }

        // Folders paint with the shared folderIcon, using the cached folder alarm's states. A
        // missing status, or state -3 (Nonexistent in indexForValue), clears the icon to pending
        // and registers the folder descriptor on a pool thread, so painting does not wait on the
        // server. The result is cached when that call returns and shows on a later repaint.
        if (value instanceof AlarmFolder)
        {
            icon = folderIcon;
            folderIcon.expanded = expanded;
            if (alarmRendererEntry == null) {
                log.warn("getTreeCellRendererComponent - folder=" + value + " - null alarmRendererEntry for " + tree);
            } else {
                Object status = alarmRendererEntry.statuses.get(value);
                if (status == null ||
                    ((Alarm)status).getState() == -3)
                {
                    folderIcon.clear();
                    final AlarmDescriptor ad = AlarmHelper.getFolderAlarmDescriptor((AlarmFolder)value);
                    ThreadPool.start(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                log.info("getTreeCellRendererComponent - registering: " + ad);
                                alarmRendererEntry.updateStatuses(alarmRendererEntry.gsm.activateAlarms(alarmRendererEntry,
                                    new AlarmDescriptor[]
                                    {ad}, null));
                            } catch (RemoteException e)
                            {
                                log.error("getTreeCellRendererComponent - registering: " + ad, e);
                            }
                        }
                    },
                    "Activating alarm renderer entry");
                } else
                {
                    // Sets the alarm and its current states directly, which matches what
                    // TriStateIcon.setAlarm would do.
                    folderIcon.alarm = (Alarm)status;
                    folderIcon.states = folderIcon.alarm.getCurrentStates();
                }
            }
        } else if (value instanceof AlarmDescriptor)
        {
            final AlarmDescriptor ad = (AlarmDescriptor)value;
            // Type 2 descriptors get the event icon at index 12, with no cache lookup or
            // registration.
            if (ad.getType() == 2) {
                icon = icons[12];
            } else if (alarmRendererEntry == null) {
                log.warn("getTreeCellRendererComponent - descriptor=" + ad + " - null alarmRendererEntry for " + tree);
            } else {
                // A missing status, or a pending one (-4) on a selected row, is registered again
                // synchronously on the painting thread. Meanwhile, a pending alarm still paints
                // its current value. A RemoteException is only logged.
                Object status = alarmRendererEntry.statuses.get(value);
                if (status == null ||
                    (isSelected &&
                     ((Alarm)status).getState() == -4))
                {
                    triStateIcon.clear();
                    if (status != null) {
                        triStateIcon.setAlarm((Alarm)status);
                    }
                    try
                    {
                        log.info("getTreeCellRendererComponent - registering: " + ad);
                        alarmRendererEntry.updateStatuses(alarmRendererEntry.gsm.activateAlarms(alarmRendererEntry,
                                                                                   new AlarmDescriptor[]
                                                                                   {ad}, null));
                    } catch (RemoteException e)
                    {
                        log.error("getTreeCellRendererComponent - registering: " + ad, e);
                    }
                } else
                {
                    triStateIcon.setAlarm((Alarm)status);
                }
            }
        } else
        {
            // Any other value leaves icon null, so it is drawn with whatever triStateIcon last
            // held.
            log.warn("getTreeCellRendererComponent - TREE CELL TYPE: " + (value != null ? value.getClass() : null) + " [" + value + "]");
        }

        //
        // Set the background color.
        //

        setOpaque(true);
        // Selection colors come from the look and feel's tree defaults rather than from the tree
        // itself.
        if (isSelected)
        {
            setBackground(UIManager.getColor("Tree.selectionBackground"));
            setForeground(UIManager.getColor("Tree.selectionForeground"));
        }
        else
        {
            setBackground(tree.getBackground());
            setForeground(tree.getForeground());
        }

        //
        // Set the icon.
        //

        if (icon == null)
        {
            // Descriptor rows land here and use the triStateIcon set above; unknown values reuse
            // its previous content.
            icon = triStateIcon;
        }

        setIcon(icon);

        //
        // Set the text.
        //

        int fontStyle = Font.PLAIN;
        // A text descriptor (bit 4 of the cached alarm's descriptor type) gets the alarm text
        // appended in brackets, with newlines turned into ", "; value "Door" with text
        // "open\nlocked" becomes "Door [open, locked]". Other values show their toString, and a
        // null value shows "<NULL>". The font style is always plain.
        if (value != null)
        {
            if (alarmRendererEntry != null)
            {
                Alarm alarm = (Alarm)alarmRendererEntry.statuses.get(value);
                if (alarm != null &&
                    (alarm.getDescriptor().getType() & 4) != 0)
                {
                    text = value + " [" +
                        StringUtilities.replace(alarm.getText(), "\n", ", ") +
                        ']';
                } else
                {
                    text = value.toString();
                }
                // A non-zero operating-mode part in the current states turns the label orange,
                // overriding the normal or selection foreground set above.
                if (alarm != null)
                {
                    int states = alarm.getCurrentStates();
                    if (OpMode.modePart(states) != 0)
                    {
                        setForeground(OpModeOrange);
                    }
                }
            } else
            {
                text = value.toString();
            }
        } else
        {
            text = "<NULL>";
        }
        setText(text);

        //
        // Set the font.
        //

        setFont(tree.getFont().deriveFont(fontStyle));

        return this;
    }

    /**
     * Returns the index in the icons and names arrays for an alarm value
     * sent in via the value parameter.
     * The <code>null</code> entries in the icons and names are to be avoided.
     *
     * @param	value		The alarm value.
     * @return  The index.
     */
    static int indexForValue(byte value)
    {
        // Maps a level to its slot in icons and names. It never returns the null slots 3 and 10,
        // nor 4, 11 or 12, which are only reached by fixed indexes. Unlisted values, such as 0,
        // log a warning and fall back to index 0.
        switch (value)
        {
            case -99:
                return 9; // Any
            case -6:
                return 16; // Faults only
            case -5:
                return 15; // Invert
            case -4:
                return 13; // Pending
            case -3:
                return 8; // Nonexistent
            case -2:
                return 0; // Passthrough
            case -1:
                return 7; // Disabled
            case 10:
                return 5; // Normal
            case 20:
                return 1; // Minor
            case 25:
                return 14; // Major
            case 30:
                return 2; // Critical
            case 40:
                return 6; // Unknown
            default:
                log.warn("indexForValue - Unknown value: " + value);
        }

        return 0;
    }

    /**
     * Registers for updates about a folder in the GSM tree. The update notifications will be
     * sent to the alarm renderer entry of the given server.
     *
     * @param gsm The GSM server to get the updates from.
     * @param path The folder path representing the folder for which we need to register for updates.
     */
    public void registerForFolderUpdates(final GSMServer gsm, String[] path)
    {
        if (log.isDebugEnabled())
        {
            log.debug("registerForFolderUpdates - " + Arrays.asList(path));
        }

        // A null server is logged and the request dropped, leaving folderRegistrations unchanged.
        if (gsm == null)
        {
            log.warn(
                "registerForFolderUpdates - gsm is null, ignoring registration request");
            return;
        }

        try
        {
            URI uri = FOLDER_LISTENER_URI;
            StringBuffer pathString = new StringBuffer(URLEncoder.encode(path[0], "UTF-8"));
            for (int i = 1; i < path.length; i++)
            {
                String encodedPathElement = URLEncoder.encode(path[i], "UTF-8");
                uri = uri.resolve(encodedPathElement + '/');
                pathString.append('/').append(encodedPathElement);
            }
            final AlarmDescriptor desc =
                new AlarmDescriptorImpl(uri,
                                        "Folder listener " + pathString,
                                        path,
                                        null,
                                        null);
            // The entry is looked up, not created; it is expected to exist already from
            // activateStatusUpdates for this server.
            final AlarmRendererEntry alarmRendererEntry = getAlarmRendererEntry(gsm);
            // The server call runs on a pool thread and may finish after this method returns. The
            // descriptor is added to folderRegistrations right away, so disableStatusUpdates can
            // deactivate it either way.
            ThreadPool.start(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        gsm.activateAlarms(alarmRendererEntry,
                                           new AlarmDescriptor[]
                                           {
                                           desc
                                           }
                                           , null);
                    } catch (RemoteException xcpt)
                    {
                        log.error(
                            "registerForFolderUpdates.<Runnable>.run - Couldn't register for updates on a folder",
                            xcpt);
                    }
                }
            },
            "Registering for folder updates");
            alarmRendererEntry.folderRegistrations.add(desc);
        } catch (UnsupportedEncodingException e)
        {
            // Required by the checked signature of URLEncoder.encode; the Java platform always
            // supports UTF-8.
            log.error("registerForFolderUpdates", e);
        }
    }

    private void removeAlarm(Map statuses,
                             URI uri,
                             DefaultMutableTreeNode node,
                             DefaultTreeModel m)
    {
        // Tree nodes and model events are only touched on the event dispatch thread; the dispatch
        // code reaches this method through invokeLater.
        assert SwingUtilities.isEventDispatchThread();
        if (log.isDebugEnabled())
        {
            log.debug("removeAlarm - Looking to remove " + uri);
        }
        if (uri != null)
        {
            // A node with no children is taken to be the alarm's own node, so the search moves to
            // its parent. A childless node without a parent leaves nothing to search, and the
            // method returns.
            if (node.getChildCount() <= 0)
            {
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
                if (parentNode == null)
                {
                    log.info("removeAlarm - parent node of " +
                              node + " is null, I give up");
                    return;
                }
                node = parentNode;
            }
            // The first child whose descriptor URI equals uri is dropped from the status cache and
            // from the tree, and the removal is reported to the model at its old index.
            for (int i = 0, nodeChildCount = node.getChildCount(); i < nodeChildCount; i++)
            {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(
                    i);
                Object toto = childNode.getUserObject();
                if (toto instanceof AlarmDescriptor)
                {
                    AlarmDescriptor alarm = (AlarmDescriptor)toto;
                    if (uri.equals(alarm.getURI()))
                    {
                        log.info(
                            "removeAlarm - Removing cached status for " + alarm);
                        statuses.remove(alarm);
                        node.remove(i);
                        m.nodesWereRemoved(node,
                                           new int[]
                                           {i},
                                           new Object[]
                                           {childNode});
                        // Folders left empty are then removed going upward. Removing the only
                        // alarm of B in root/A/B removes B from A, and A from root too if B was
                        // its last child. The walk stops at the first non-empty ancestor, or after
                        // the root, when removeFolder gets a null parent and logs it.
                        DefaultMutableTreeNode parentNode = node;
                        while (parentNode != null &&
                               parentNode.getChildCount() < 1)
                        {
                            DefaultMutableTreeNode childFolderNode = parentNode;
                            parentNode = (DefaultMutableTreeNode)childFolderNode.getParent();
                            log.info("removeAlarm - Removing empty folder " +
                                      childFolderNode + " from " + parentNode);
                            removeFolder(m, childFolderNode, parentNode);
                        }
                        return;
                    }
                }
            }
            log.warn("removeAlarm - could not find " + uri);
        }
    }

    public void removeFolder(DefaultTreeModel m,
                             DefaultMutableTreeNode childNode,
                             DefaultMutableTreeNode parentNode)
    {
        if (parentNode == null)
        {
            log.warn("removeFolder - ignoring " + childNode +
                      " as it has no parent");
        } else
        {
            if (childNode == null)
            {
                log.warn(
                    "removeFolder - asked to remove null child from parent " +
                    parentNode);
            } else
            {
                Object childUserObject = childNode.getUserObject();
                boolean DEBUG = log.isDebugEnabled();
                // Children are matched by equals on their user objects, not by node identity, so
                // callers may pass a new node wrapping an equal folder, as the dispatch code does.
                // The scan runs from the last child backwards and stops at the first match; the
                // model event reports the childNode that was passed in.
                for (int i = parentNode.getChildCount() - 1; i >= 0; i--)
                {
                    if (((DefaultMutableTreeNode)parentNode.getChildAt(i)).getUserObject().
                        equals(childUserObject))
                    {
                        if (DEBUG)
                        {
                            log.debug("removeFolder - removing " + childNode +
                                      " from " + parentNode +
                                      " at index " + i);
                        }
                        parentNode.remove(i);
                        m.nodesWereRemoved(parentNode,
                                           new int[]
                                           {i},
                                           new Object[]
                                           {childNode});
                        break;
                    } else if (DEBUG)
                    {
                        log.debug("removeFolder - could not find " + childNode +
                                  " under parent " + parentNode);
                    }
                }
            }
        }
    }

    /**
     * Returns the current status of an alarm. This method makes sure that the
     * value returned is a valid one.
     *
     * @param desc The AlarmDescriptor for which to find the value.
     *
     * @param gsm the server
     *
     * @return The current alarm value.
     */
    public int getCurrentStatus(AlarmDescriptor desc, GSMServer gsm)
    {
        Alarm alarm = getAlarmValue(desc, gsm);
        // A null server skips both the lookup and the registration and ends in the pending
        // fallback below.
        AlarmRendererEntry alarmRendererEntry = gsm != null ? getAlarmRendererEntry(gsm) : null;
        // An alarm not cached yet is registered with the server's entry, as a table cell that
        // holds its descriptor registers it, so its value is cached and kept up to date.
        if (alarm == null && alarmRendererEntry != null)
        {
            try
            {
                alarmRendererEntry.updateStatuses(gsm.activateAlarms(alarmRendererEntry,
                                                                     new AlarmDescriptor[]{desc},
                                                                     null));
            } catch (RemoteException e)
            {
                log.error("getCurrentStatus - registering: " + desc, e);
            }
            // Read again after registering so the value just cached by updateStatuses is returned.
            alarm = getAlarmValue(desc, gsm);
        }
        // When nothing is cached even after registering, the result is buildStatus(-4), the
        // pending state.
        if (alarm == null)
        {
            log.warn("getCurrentStatus - no status found for " + desc + " on " +
                gsm);
            return AlarmRenderer.buildStatus((byte) -4);
        }
        return alarm.getCurrentStates();
    }

    /**
     * Returns the alarm status from the handler.
     * @param desc The AlarmDescriptor for which to find the value.
     * @param gsm the server
     * @return The current alarm value.
     */
    public Alarm getAlarmValue(AlarmDescriptor desc, GSMServer gsm)
    {
        Alarm alarm = null;
        if (gsm == null) {
            log.warn("getAlarmValue - GSM not specified (null)");
            return null;
        }

        // Only reads the cache; null also means the descriptor was never registered here or its
        // status was removed.
        AlarmRendererEntry handler = getAlarmRendererEntry(gsm);
        if (handler != null)
        {
            alarm = (Alarm)handler.statuses.get(desc);
        } else
        {
            log.warn("getCurrentStatus - no handler for " + desc);
        }

        return alarm;
    }

    /**
     * Returns an integer status built of a single value.
     *
     * @param replicatedStatus The value to replicate in the status spots.
     * @return The integrated alarm value.
     */
    public static int buildStatus(byte replicatedStatus)
    {
        byte ackStatus;
        // The level fills the first two arguments. The third takes 10 for -1, 30 for 40, and the
        // level itself otherwise. For example, buildStatus((byte) -4) equals
        // AlarmImpl.buildStatus(-4, -4, -4), and buildStatus((byte) 40) equals
        // AlarmImpl.buildStatus(40, 40, 30).
        switch (replicatedStatus)
        {
            case -1:
                ackStatus = 10;
                break;
            case 40:
                ackStatus = 30;
                break;
            default:
                ackStatus = replicatedStatus;
                break;
        }
        return AlarmImpl.buildStatus(replicatedStatus, replicatedStatus, ackStatus);
    }

    /**
     * Icon facing showing a text label.
     */
    public static class TextIcon
        implements Icon
    {
        /**
         * Label.
         */
        protected String label = "t"; // t for "text"

        private Font font;
        private int size;

        /**
         * Creates a new instance of <code>TextIcon</code>.
         *
         * @param	size	The size.
         */
        public TextIcon(int size)
        {
            this.size = size;
            // A Serif bold italic font whose point size equals the icon size, so the label nearly
            // fills the icon.
            font = new Font("Serif", Font.BOLD | Font.ITALIC, size);
        }

        /**
         * Paints the icon.
         *
         * @param	c	The component that requested it.
         * @param	g	The graphics.
         * @param	x	The x location.
         * @param	y	The y location.
         * @see	javax.swing.Icon
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // The two circles are drawn from the graphics origin and the label from x and y. For
            // size 16, the white disc is 11 pixels wide at (1, 1), and the label's baseline starts
            // at (x + 6, y + 12). Antialiasing is set back to its default afterwards.
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.LIGHT_GRAY);
            g.fillOval(0, 0, size, size);
            g.setColor(Color.WHITE);
            g.fillOval(size / 16, size / 16, size * 11 / 16, size * 11 / 16);
            g.setColor(Color.GRAY);
            g.drawOval(0, 0, size - 1, size - 1);
            g.setColor(Color.BLACK);
            Font oldFont = g.getFont();
            g.setFont(font);
            g.drawString(label, x + size * 2 / 5, y + size * 4 / 5);
            g.setFont(oldFont);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        /**
         * Gets the size of the icon.
         *
         * @return The size of the icon.
         */
        public int getIconWidth()
        {
            return size;
        }

        /**
         * Gets the size of the icon.
         *
         * @return The size of the icon.
         */
        public int getIconHeight()
        {
            return size;
        }
    }

    /**
     * Icon facing representing an event.
     */
    public static class EventIcon
        extends TextIcon
    {
        /**
         * Creates a new instance of <code>EventIcon</code>.
         *
         * @param	size	The size.
         */
        public EventIcon(int size)
        {
            super(size);
            // Same painting as TextIcon, with "e" as the label.
            label = "e";
        }
    }

    /**
     * Icon facing representing an asterisk.
     */
    public static class StarIcon
        implements Icon
    {
        /**
         * Size.
         */
        private int size;

        /**
         * Creates a new instance of <code>StarIcon</code>.
         *
         * @param	size	The size.
         */
        public StarIcon(int size)
        {
            this.size = size;
        }

        /**
         * Paints the icon.
         *
         * @param	c	The component that requested it.
         * @param	g	The graphics.
         * @param	x	The x location.
         * @param	y	The y location.
         * @see	javax.swing.Icon
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.LIGHT_GRAY);
            g.fillOval(0, 0, size, size);
            g.setColor(Color.WHITE);
            g.fillOval(size / 16, size / 16, size * 11 / 16, size * 11 / 16);
            // For size 16, the strokes are a vertical line at x = 7 from y 3 to 12 and two
            // diagonals, from (3, 5) to (12, 10) and from (12, 5) to (3, 10), crossing near the
            // center.
            g.setColor(Color.BLACK);
            // A star
            g.drawLine((size >> 1) - 1, (int) (0.2 * size), (size >> 1) - 1, (int) (0.8 * size));
            g.drawLine((int) (0.24 * size), (int) (0.35 * size), (int) (0.76 * size), (int) (0.65 * size));
            g.drawLine((int) (0.76 * size), (int) (0.35 * size), (int) (0.24 * size), (int) (0.65 * size));
            g.drawOval(0, 0, size - 1, size - 1);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        /**
         * Gets the icon width.
         *
         * @return	The width.
         */
        public int getIconWidth()
        {
            return size;
        }

        /**
         * Gets the icon height.
         *
         * @return	The height.
         */
        public int getIconHeight()
        {
            return size;
        }
    }

    /**
     * Icon facing representing a colored circle/dot.
     */
    public static class ColoredCircleIcon
        implements Icon
    {
        /**
         * The color for this icon.
         */
        private Color color;

        /**
         * Size.
         */
        private int size;

        /**
         * Creates a new instance of <code>ColoredCircleIcon</code>.
         *
         * @param	color	The color.
         * @param	size	The size.
         */
        public ColoredCircleIcon(Color color, int size)
        {
            this.color = color;
            this.size = size;
        }

        /**
         * Paints the icon.
         *
         * @param	c	The component that requested it.
         * @param	g	The graphics.
         * @param	x	The x location.
         * @param	y	The y location.
         * @see	javax.swing.Icon
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                              RenderingHints.VALUE_ANTIALIAS_ON);
            // A darker ring, then an 11-pixel disc in the color at (1, 1) for size 16, a 2-pixel
            // white highlight at (4, 4) and a 15-pixel black outline.
            g.setColor(color.darker());
            g.fillOval(0, 0, size, size);
            g.setColor(color);
            g.fillOval(size / 16, size / 16, size * 11 / 16, size * 11 / 16);
            g.setColor(Color.WHITE);
            g.fillOval(size / 4, size / 4, size / 8, size / 8);
            g.setColor(Color.BLACK);
            g.drawOval(0, 0, size - 1, size - 1);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                              RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        /**
         * Gets the icon width.
         *
         * @return	The width.
         */
        public int getIconWidth()
        {
            return size;
        }

        /**
         * Gets the icon height.
         *
         * @return	The height.
         */
        public int getIconHeight()
        {
            return size;
        }
    }

    /**
     * Icon facing representing a two-colored circle/dot.
     */
    public static class PassthroughIcon
        implements Icon
    {
        /**
         * The color for the top part.
         */
        private Color colorTop;

        /**
         * The color for the bottom part.
         */
        private Color colorBottom;

        /**
         * Size.
         */
        private int size;

        /**
         * Creates a new instance of <code>PassthroughIcon</code>.
         *
         * @param	color1	The bottom color.
         * @param	color2	The top color.
         * @param	size	The size.
         */
        public PassthroughIcon(Color color1, Color color2, int size)
        {
            // The first argument is the bottom color and the second the top, so icons[0] shades
            // from its second color at the top toward its first.
            colorTop = color2;
            colorBottom = color1;
            this.size = size;
        }

        /**
         * Paints the icon.
         *
         * @param	c	The component that requested it.
         * @param	graphics	The paint graphics to use.
         * @param	x	The x location.
         * @param	y	The y location.
         * @see	javax.swing.Icon
         */
        public void paintIcon(Component c, Graphics graphics, int x, int y)
        {
            Graphics2D g = (Graphics2D) graphics;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);
            // Both gradients run vertically from y 0 to size * 7 / 8 (14 for size 16), using
            // darker shades for the outer ring. Rows below 14 take the plain bottom color.
            g.setPaint(new GradientPaint(
                0,
                0,
                colorTop.darker(),
                0,
                size * 7 / 8,
                colorBottom.darker()));
            g.fillOval(0, 0, size, size);
            g.setPaint(new GradientPaint(
                0,
                0,
                colorTop,
                0,
                size * 7 / 8,
                colorBottom));
            g.fillOval(size / 16, size / 16, size * 11 / 16, size * 11 / 16);
            g.setColor(Color.WHITE);
            g.fillOval(size / 4, size / 4, size / 8, size / 8);
            g.setColor(Color.BLACK);
            g.drawOval(0, 0, size - 1, size - 1);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        /**
         * Gets the icon width.
         *
         * @return	The width.
         */
        public int getIconWidth()
        {
            return size;
        }

        /**
         * Gets the icon height.
         *
         * @return	The height.
         */
        public int getIconHeight()
        {
            return size;
        }
    }

    /**
     * Icon facing representing tree icons with three different
     * states (status, ack and latched).
     */
    public class TriStateIcon
        implements Icon
    {
        // Number of "shininess" steps on the icon.
        private final int STEPS = 5;
        /**
         * Font to use for rendering.
         */
        protected Font font = new Font("SansSerif", Font.BOLD, 9);
        /** The current Alarm value for the tripleIcon*/
        protected Alarm alarm;

        /** The current int values for the tripleIcon. */
        protected int states;

        public TriStateIcon()
        {
        }

        /**
         * Set the Alarm values for this tripleIcon.
         */
        public void setAlarm(Alarm alarm)
        {
            // Keeps the alarm so paintIcon can pass its descriptor to AlarmColor and check its
            // type for the "T" badge. states holds the value read from the alarm at this moment.
            this.alarm = alarm;
            this.states = alarm.getCurrentStates();
        }

        /**
        * Clear the alarm values.
         */
        public void clear()
        {
            // Pending (-4) copied into all slots by buildStatus; setStates also drops the alarm.
            setState((byte) -4);
        }

        /**
         * Set the alarm states [status, ack, latched].
         *
         * @param	states	The states to set.
         */
        public void setStates(int states)
        {
            // With the alarm dropped, paintIcon colors from the bare states with a null descriptor
            // and never draws the "T" badge.
            this.alarm = null;
            this.states = states;
        }

        public void setState(byte value)
        {
            setStates(buildStatus(value));
        }

        private int mix(int color, double mixValue)
        {
            // Scales one color component and clamps it to 0..255; 200 * 1.5 = 300 becomes 255, and
            // 55 * 0.5 = 27.5 becomes 27.
            return Math.max(0, Math.min(255, (int)(color * mixValue)));
        }

        private void paintCircle(Graphics2D g2, Color color, int x, int y)
        {
            // A minimum component value keeps dark colors visible.
            int r = Math.max(color.getRed(), 55);
            int g = Math.max(color.getGreen(), 55);
            int b = Math.max(color.getBlue(), 55);
            // Paints six nested discs, from a large dark one to a small bright one. At i = 0 the
            // disc is 14 pixels wide at offset 1 with each component halved; at i = 2 (light 0.4)
            // it is 9 pixels at offset 3 with factor 0.9; at i = 5 it is 2 pixels at offset 6 with
            // factor 1.5. Pure black is raised to 55 first and so starts as (27, 27, 27).
            for (int i = 0; i <= STEPS; i++)
            {
                double light = i / (double) STEPS;
                double mixValue = light + 0.5;
                Color c = new Color(mix(r, mixValue), mix(g, mixValue), mix(b, mixValue));
                g2.setColor(c);
                int size = (int) (14 - 12 * light);
                int offset = (int) (1 + 5 * light);
                g2.fillOval(x + offset, y + offset, size, size);
            }            
        }

        /**
         * Paints the icon.
         *
         * @param	c	The component that requested it.
         * @param	g	The graphics.
         * @param	x	The x location.
         * @param	y	The y location.
         * @see	javax.swing.Icon
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            AlarmDescriptor desc = alarm != null ? alarm.getDescriptor() : null;
            // Slot 0's color fills the whole circle first. With acks and latches visible, clip
            // rectangles limit repainting to the top-right and bottom-right 8-pixel quadrants, for
            // slots 2 and 3. The clip is restored after each, because clipRect intersects with the
            // current clip.
            paintCircle(g2, AlarmColor.getColorForStatus(desc, states, 0), x, y);
            if (acksAndLatchesVisible) {
                Shape previousClip = g.getClip();
                g.clipRect(x+8, y, 8, 8);
                paintCircle(g2,  AlarmColor.getColorForStatus(desc, states, 2), x, y);
                g.setClip(previousClip) ;
                g.clipRect(x+8, y+8, 8, 8);
                paintCircle(g2, AlarmColor.getColorForStatus(desc, states, 3), x, y);
                g.setClip(previousClip) ;                
            }
            // A small white highlight and a black 14-pixel outline go over every state, including
            // the quadrants.
            g.setColor(Color.WHITE);
            g.fillOval(x + 5, y + 5, 2, 1);
            g.setColor(Color.BLACK);
            g.drawOval(x + 1, y + 1, 14, 14);

            // The "T" badge on a black disc marks text descriptors (type bit 4). It is left out in
            // tables, where getTableCellRendererComponent shows the text itself. It is only drawn
            // when the painting component is an AlarmRenderer, so that currentComponent can be
            // checked.
            if (c instanceof AlarmRenderer) {
                JComponent rendererComponent = ((AlarmRenderer) c).currentComponent;
                if (!(rendererComponent instanceof JTable) && alarm != null && (alarm.getDescriptor().getType() & 4) != 0)
                {
                    Font oldFont = g.getFont();
                    g.setFont(font);
                    g.fillOval(x + 4, y + 4, 8, 8);
                    g.setColor(Color.WHITE);
                    g.drawString("T", x + 6, y + 12);
                    g.setFont(oldFont);
                }
            }
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        /**
         * Gets the icon width.
         *
         * @return	The width.
         */
        public int getIconWidth()
        {
            return ICON_SIZE;
        }

        /**
         * Gets the icon height.
         *
         * @return	The height.
         */
        public int getIconHeight()
        {
            return ICON_SIZE;
        }

        /**
         * Returns a byte value for the overall status of an icon.
         */
        protected byte decodeStatus()
        {
            // Hands the packed states to AlarmHelper to get a single status byte.
            return AlarmHelper.decodeClientStatus(states);
        }
    }

    /**
     * Icon facing representing a tree node that is for a folder.
     */
    public class FolderIcon
        extends TriStateIcon
    {
        /**
         * The icon shows a folder. If expanded is true, its
         * expander is shown. Otherwise, only the outer contour
         * of the folder icon is shown.
         */
        protected boolean expanded = false;

        /**
         * Folder outline, a tab along the top and then the body, spanning x 0 to 12 and y 2 to 12.
         */
        final int[] xs =
            {
            0, 2, 5, 7, 12, 12, 0
            };

        final int[] ys = { 4, 2, 2, 4, 4, 12, 12
        };
        // Expanded.
        final int[] xx = { 0, 3, 16, 13
        };

        /**
         * The open-flap quadrilateral drawn over the body when the node is expanded; it reaches x
         * 16.
         */
        final int[] yy = { 12, 7, 6, 12
        };

        /**
         * Creates a new <code>FolderIcon</code>
         */
        public FolderIcon()
        {
            super();
        }

        /**
         * Paints the icon.
         *
         * @param	c	The component that requested it.
         * @param	graphics	The graphics.
         * @param	x	The x location.
         * @param	y	The y location.
         * @see	javax.swing.Icon
         */
        public void paintIcon(Component c, Graphics graphics, int x, int y)
        {
            Graphics2D g = (Graphics2D) graphics;
            // The color comes from slot 0 of states, using the cached alarm's descriptor when
            // there is one. getTreeCellRendererComponent sets alarm and states just before
            // painting. The polygons use fixed coordinates from the graphics origin.
            Color statusColor = AlarmColor.getColorForStatus(alarm != null ? alarm.getDescriptor() : null, states, 0);
            // Paint the gradient.
            g.setPaint(new GradientPaint(3, 3, statusColor, 7, 16, Color.BLACK));
            g.fillPolygon(xs, ys, xs.length);
            // Outer contour.
            g.setColor(Color.BLACK);
            g.drawPolygon(xs, ys, xs.length);
            // Expander.
            if (expanded)
            {
                g.setPaint(new GradientPaint(3, 6, statusColor, 16, 16, Color.BLACK));
                g.fillPolygon(xx, yy, xx.length);
                g.setColor(Color.BLACK);
                g.drawPolygon(xx, yy, xx.length);
            } else
            {
                // A collapsed folder gets a single line across the body at y 5 instead of the
                // flap.
                g.drawLine(0, 5, 6, 5);
            }
        }
    }

    /**
     * The consumer registered with one GSM server for every component listening to it. It holds
     * that server's status cache, its folder registrations, and its own dispatch queue and thread.
     */
    private class AlarmRendererEntry
        implements AlarmConsumer
    {
        private GSMServer gsm = null;
        /**
         * Latest alarm per key: an AlarmDescriptor, or an AlarmFolder for folder statuses. It is
         * written by the dispatch thread and by renderer threads and read while painting, so the
         * map is synchronized.
         */
        private Map statuses = Collections.synchronizedMap(new HashMap());
        /**
         * Folder-listener descriptors registered through registerForFolderUpdates, kept so
         * disableStatusUpdates can deactivate them.
         */
        private Set folderRegistrations = Collections.synchronizedSet(new HashSet());

        /**
         * Keys are device URIs for alarm additions and removals, and node hash code plus folder
         * name for folders. Only strictly older timestamps are dropped, so an equal timestamp
         * passes.
         */
        private Map lastUpdates = Collections.synchronizedMap(new HashMap()); // Time of last update per key, used to ignore outdated updates

        /**
         * Holds JTree, JTable or AlarmRenderer objects; handleDispatchAlarms treats each kind
         * differently.
         */
        private Set listeners = Collections.synchronizedSet(new HashSet());
        /**
         * Created by the first sendDispatchAlarms call; it runs until the queue is closed.
         */
        private Thread dispatchThread;

        private AlarmRendererEntry(GSMServer gsm)
        {
            this.gsm = gsm;
        }

        /**
         * Caches every alarm in a subscription result under the alarm's own descriptor, which may
         * differ from the one sent. An ack or latch state of 0 is logged, but the alarm is still
         * cached. A null currentStatus leaves the cache unchanged.
         */
        private void updateStatuses(AlarmProducer.SubscriptionResult result)
        {
            if (result.currentStatus != null)
            {
                for (int i = 0; i < result.currentStatus.length; i++)
                {
                    Alarm alarm = result.currentStatus[i];
                    AlarmDescriptor descriptor = alarm.getDescriptor();
                    if (alarm.getAcknowledgementState() == 0 || alarm.getLatchedState() == 0)
                    {
                        log.warn("AlarmRendererEntry.updateStatuses - incorrect value for ack or latch");
                    }
                    statuses.put(descriptor, alarm);
                }
            }
        }

        private void updateTimestampFor(Object object, long time)
        {
            lastUpdates.put(object, new Long(time));
        }

        /**
         * Returns 0 for keys not yet seen, so a first update with a timestamp of 0 or more is
         * never treated as outdated.
         */
        private long getTimestamp(Object object)
        {
            Long time = (Long)lastUpdates.get(object);
            if (time == null)
            {
                return 0;
            }
            return time.longValue();
        }

        /**
         * Entry point for the server: it queues the batch and returns without handling it. Because
         * it is synchronized on the entry, it waits while the dispatch thread is inside
         * handleDispatchAlarms, which holds the same lock. Once the queue is closed, the batch's
         * descriptors are deactivated with the server instead.
         */
        public synchronized void dispatchAlarms(Alarm[] signal) throws RemoteException
        {
            try
            {
                sendDispatchAlarms(signal);
            } catch (MTQueue.Closed xcpt)
            {
                log.warn("dispatchAlarms - queue closed, deactivating alarms", xcpt);
                AlarmDescriptor[] desc = new AlarmDescriptor[signal.length];
                for (int i = 0; i < signal.length; i++)
                {
                    desc[i] = signal[i].getDescriptor();
                }
                gsm.deactivateAlarms(this, desc);
            }
        }

        /**
         * Dispatch an alarm to registered listeners.
         */
        public synchronized void handleDispatchAlarms(Alarm[] alarmArray) throws RemoteException
        {
            Iterator iter;
            synchronized (listeners)
            {
                // Iterates over a copy, so components can join or leave while a batch is being
                // handled.
                iter = new HashSet(listeners).iterator();
            }
            while (iter.hasNext())
            {
                final Object listener = iter.next();
                if (listener instanceof AlarmRenderer)
                {
                    // Renderer listeners are registered for a single descriptor, so only alarms
                    // for that descriptor are used.
                    final AlarmRenderer renderer = (AlarmRenderer) listener;
                    for (int k = 0; k < alarmArray.length; k++)
                    {
                        final Alarm rendererAlarm = alarmArray[k];
                        if (rendererAlarm != null && renderer.visualDescriptor != null &&
                            renderer.visualDescriptor.equals(rendererAlarm.getDescriptor()))
                        {
                            // Redraws the renderer that registered itself in
                            // getVisualDescriptionOfStatus, on the event dispatch thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run()
                                {
                                    renderer.updateVisualDescriptionOfStatus(rendererAlarm.getCurrentStates(), rendererAlarm.getDescriptor());
                                }
                            });
                        }
                    }
                    // Renderers are only redrawn; their alarms are not put into statuses.
                    continue;
                }
                // For tree listeners, each alarm is one of three kinds, checked in order. A
                // folder-update alarm adds or removes nodes; a folder status alarm is recognized
                // by AlarmHelper.isAlarmFolder; any other alarm has its state cached and its node
                // repainted. Alarms without a descriptor or URI are skipped, and tree edits are
                // queued with invokeLater.
                if (listener instanceof JTree)
                {
                    final JTree tree = (JTree) listener;
                    TreeModel model = tree.getModel();
                    boolean DEBUG = log.isDebugEnabled();
                    for (int i = 0; i < alarmArray.length; i++)
                    {
                        if (DEBUG)
                        {
                            log.debug("AlarmRendererEntry.dispatchAlarms - Tree listener alarm: " + alarmArray[i]);
                        }
                        if (alarmArray[i] == null || alarmArray[i].getDescriptor() == null || alarmArray[i].getDescriptor().getURI() == null)
                        {
                            log.warn("AlarmRendererEntry.dispatchAlarms - ignored " + alarmArray[i]);
                            continue;
                        }
                        URI signalURI = alarmArray[i].getDescriptor().getURI();
                        if ("folder-update".equals(signalURI.getScheme()))
                        {
                            Alarm fakeAlarm = alarmArray[i];
                            long newTimestamp = fakeAlarm.getGSMTimestamp();
                            if (DEBUG) {
                                log.debug("AlarmRendererEntry.dispatchAlarm - Path changed: " + Arrays.asList(fakeAlarm.getDescriptor().getPath()) + " / " + fakeAlarm);
                            }
                            if (model instanceof DefaultTreeModel) {
                                DefaultTreeModel m = (DefaultTreeModel) model;
                                TreePath nodePath = AlarmTreeModelHandler.getTreePathForFolder(tree, gsm, fakeAlarm.getDescriptor().getPath());
                                if (DEBUG)
                                {
                                    log.debug("AlarmRendererEntry.dispatchAlarms - node has changed: " + nodePath);
                                }
                                // For folder-update alarms, the states act as flags. A current
                                // state of 10 means the change concerns an alarm rather than a
                                // folder, and a previous state of 10 means it is an addition
                                // rather than a removal.
                                boolean isAlarm = fakeAlarm.getState() == 10;
                                boolean isAdded = fakeAlarm.getPreviousState() == 10;
                                if (nodePath == null) {
                                    log.warn("AlarmRendererEntry.dispatchAlarms - Unknown folder " +
                                            Arrays.asList(fakeAlarm.getDescriptor().getPath()) +
                                            " while " + (isAdded ? "adding" : "removing") + (isAlarm ? " alarm" : " folder"));
                                } else {
                                    final DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodePath.getLastPathComponent();
                                    if (isAdded) {
                                        if (isAlarm) {
                                            final URI uri = fakeAlarm.getDescriptor().getDeviceURI();
                                            // An alarm addition older than the last one recorded
                                            // for its device URI is dropped. Otherwise the current
                                            // status is fetched with a null consumer and cached.
                                            // The server's descriptor is then appended as a leaf,
                                            // unless a child already holds an equal one. The
                                            // result needs at least one status.
                                            if(getTimestamp(uri) > newTimestamp) {
                                                log.info("AlarmRendererEntry.dispatchAlarms - Ignoring outdated update");
                                            } else {
                                                updateTimestampFor(uri, newTimestamp);
                                                log.debug("AlarmRendererEntry.dispatchAlarms - Looking to add " + uri);
                                                AlarmDescriptor desc = new AlarmDescriptorImpl(uri);
                                                AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, new AlarmDescriptor[]{ desc }, null);
                                                final AlarmDescriptor descriptor = result.currentStatus[0].getDescriptor();
                                                updateStatuses(result);
                                                SwingUtilities.invokeLater(new Runnable() {
                                                    public void run() {
                                                        for (int j = node.getChildCount() - 1; j >= 0; j--) {
                                                            DefaultMutableTreeNode someChildNode = (DefaultMutableTreeNode) node.getChildAt(j);
                                                            if (descriptor.equals(someChildNode.getUserObject())) {
                                                                return;
                                                            }
                                                        }
                                                        node.add(new DefaultMutableTreeNode(descriptor, false));
                                                        int index = node.getChildCount() - 1;
                                                        m.nodesWereInserted(node, new int[]{ index });
                                                    }
                                                });
                                            }
                                        } else {
                                            // For a folder addition, the timestamp key joins the
                                            // node's hash code and the folder name; hash 1234 and
                                            // "Pumps" give "1234Pumps".
                                            final String folderName = fakeAlarm.getDescriptor().getDeviceClass();
                                            String timestampKey = node.hashCode() + folderName;
                                            if (getTimestamp(timestampKey) > newTimestamp) {
                                                log.info("AlarmRendererEntry.dispatchAlarms - Ignoring outdated update");
                                            } else {
                                                updateTimestampFor(timestampKey, newTimestamp);
                                                // Builds the new folder's path from the English
                                                // friendly names of the node's ancestors, skipping
                                                // the root, and ends it with the reported name. A
                                                // node at [root, A, B] with folder name C gives {A,
                                                // B, C}.
                                                Object[] parentNodePath = node.getPath();
                                                String[] folderPath = new String[parentNodePath.length];
                                                for (int j = 1; j < parentNodePath.length; j++) {
                                                    folderPath[j - 1] = ((AlarmFolder) ((DefaultMutableTreeNode) parentNodePath[j]).getUserObject()).getFriendlyName("en_US");
                                                }
                                                // The last path element is the folder name reported by the server.
                                                folderPath[folderPath.length - 1] = folderName;
                                                if (log.isDebugEnabled()) {
                                                    log.debug("AlarmRendererEntry.dispatchAlarms - Looking to add folder " + folderName + " to node " + Arrays.asList(parentNodePath));
                                                    log.debug("AlarmRendererEntry.dispatchAlarms - folderPath=" + Arrays.asList(folderPath));
                                                }
                                                // The folder must already be found through
                                                // AlarmTreeModelHandler. Its user object goes into a
                                                // new node that allows children, unless the node
                                                // already has an AlarmFolder child with that name.
                                                TreePath folderTreePath = AlarmTreeModelHandler.getTreePathForFolder(tree, gsm, folderPath);
                                                if (folderTreePath == null) {
                                                    log.warn("AlarmRendererEntry.dispatchAlarms - Aborting from trying to add unknown folder " + Arrays.asList(folderPath));
                                                } else {
                                                    if (log.isDebugEnabled()) {
                                                        log.debug("AlarmRendererEntry.dispatchAlarms - folderTreePath=" + folderTreePath);
                                                    }
                                                    SwingUtilities.invokeLater(new Runnable() {
                                                        public void run() {
                                                            for (int j = node.getChildCount() - 1; j >= 0; j--) {
                                                                DefaultMutableTreeNode someChildNode = (DefaultMutableTreeNode) node.getChildAt(j);
                                                                if (someChildNode.getUserObject() instanceof AlarmFolder &&
                                                                    folderName.equals(someChildNode.toString())) {
                                                                    return;
                                                                }
                                                            }
                                                            node.add(new DefaultMutableTreeNode(((DefaultMutableTreeNode) folderTreePath.getLastPathComponent()).getUserObject(), true));
                                                            int index = node.getChildCount() - 1;
                                                            m.nodesWereInserted(node, new int[]{ index });
                                                        }
                                                    });
                                                    // Prepends the root's string, so {A, B, C} becomes
                                                    // {root, A, B, C}, matching the form
                                                    // activateStatusUpdates registers for the root.
                                                    // registerForFolderUpdates leaves that first element
                                                    // out of the URI.
                                                    String[] fullFolderPath = new String[folderPath.length + 1];
                                                    System.arraycopy(folderPath, 0, fullFolderPath, 1, folderPath.length);
                                                    fullFolderPath[0] = tree.getModel().getRoot().toString();
                                                    registerForFolderUpdates(gsm, fullFolderPath);
                                                }
                                            }
                                        }
                                    } else if (isAlarm) {
                                        // An alarm removal follows the same timestamp rule by
                                        // device URI. removeAlarm then runs on the event dispatch
                                        // thread and matches children by descriptor URI against
                                        // that device URI.
                                        final URI uri = fakeAlarm.getDescriptor().getDeviceURI();
                                        if(getTimestamp(uri) > newTimestamp) {
                                            log.info("AlarmRendererEntry.dispatchAlarms - Ignoring outdated update");
                                        } else {
                                            updateTimestampFor(uri, newTimestamp);
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                                    removeAlarm(statuses, uri, node, m);
                                                }
                                            });
                                        }
                                    } else {
                                        // A folder removal only records the timestamp; the node
                                        // stays in the tree.
                                        final String folderName = fakeAlarm.getDescriptor().getDeviceClass();
                                        String timestampKey = node.hashCode() + folderName;
                                        if (getTimestamp(timestampKey) > newTimestamp) {
                                            log.info("AlarmRendererEntry.dispatchAlarms - Ignoring outdated update");
                                        } else {
                                            updateTimestampFor(timestampKey, newTimestamp);
                                            log.debug("AlarmRendererEntry.dispatchAlarms - Ignoring server request to remove folder " + folderName + " from " + node);
                                        }
                                    }
                                }
                            }
                        }
                        else if (AlarmHelper.isAlarmFolder(alarmArray[i].getDescriptor()))
                        {
                            // For a folder status alarm, the URI string minus its first 15
                            // characters is split on "/" and URL-decoded into the folder path.
                            // Tree lookups leave out path[0]: for {r, A, B}, an update looks up
                            // {A, B} and a removal looks up the parent {A}.
                            String pathString = signalURI.toString().substring(15);
                            String[] path = pathString.split("/");
                            if (path.length < 1)
                            {
                                log.warn("AlarmRendererEntry.dispatchAlarms - path too short: " +
                                          pathString);
                            }
                            else
                            {
                                try
                                {
                                    for (int j = 0; j < path.length; j++)
                                    {
                                        path[j] = URLDecoder.decode(path[j], "UTF-8");
                                    }
                                    final AlarmFolder folder = new AlarmFolderImpl(path);
                                    // State -3 means the folder is removed. The cached status is
                                    // dropped, and if the parent is found, the child with an equal
                                    // folder is removed on the event dispatch thread; this needs
                                    // at least two path elements.
                                    if (alarmArray[i].getState() == -3) {
                                        if (path.length < 2) {
                                            log.warn("AlarmRendererEntry.dispatchAlarms - path too short: " + pathString);
                                        } else {
                                            String[] pathForTreePath = new String[path.length - 2];
                                            System.arraycopy(path, 1, pathForTreePath, 0, pathForTreePath.length);
                                            final TreePath treePath = AlarmTreeModelHandler.getTreePathForFolder(tree, gsm, pathForTreePath);
                                            if (treePath != null)
                                            {
                                                statuses.remove(folder);
                                                SwingUtilities.invokeLater(new Runnable() {
                                                    public void run()
                                                    {
                                                        removeFolder((DefaultTreeModel) model, new DefaultMutableTreeNode(folder), (DefaultMutableTreeNode) treePath.getLastPathComponent());
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        // Other states cache the folder alarm under an AlarmFolder
                                        // built from the path, which getTreeCellRendererComponent
                                        // looks up by equals. The model is then told the node
                                        // changed so it repaints.
                                        statuses.put(folder, alarmArray[i]);
                                        String[] pathForTreePath = new String[path.length - 1];
                                        System.arraycopy(path, 1, pathForTreePath, 0, pathForTreePath.length);
                                        final TreePath treePath = AlarmTreeModelHandler.getTreePathForFolder(tree, gsm, pathForTreePath);
                                        if (treePath != null)
                                        {
                                            final TreeModel myModel = model;
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run()
                                                {
                                                    myModel.valueForPathChanged(treePath, folder);
                                                }
                                            });
                                        }
                                    }
                                } catch (UnsupportedEncodingException xcpt)
                                {
                                    log.error("AlarmRendererEntry.dispatchAlarms", xcpt);
                                }
                            }
                        }
                        else
                        {
                            // For other alarms, state -3 removes the node and any other state is
                            // cached. A repaint is fired only when the previous state was not -3;
                            // an alarm coming back from -3 is cached without a tree notification.
                            final AlarmDescriptor desc = alarmArray[i].getDescriptor();
                            byte state = alarmArray[i].getState();
                            if (state != -3)
                            {
                                if (alarmArray[i].getAcknowledgementState() == 0 || alarmArray[i].getLatchedState() == 0)
                                {
                                    log.warn("AlarmRendererEntry.dispatchAlarms - incorrect ack or latch");
                                }
                                if (DEBUG)
                                {
                                    log.debug("AlarmRendererEntry.dispatchAlarms - updating " + signalURI);
                                }
                                statuses.put(desc, alarmArray[i]);
                                int previousState = alarmArray[i].getPreviousState();
                                if (previousState != -3)
                                {
                                    TreePath path = AlarmTreeModelHandler.getTreePathForAlarm(tree, gsm, desc);
                                    if (path != null) {
                                        final TreePath path2 = path;
                                        final TreeModel myModel = model;
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run()
                                            {
                                                myModel.valueForPathChanged(path2, desc);
                                            }
                                        });
                                    }
                                }
                            }
                            else
                            {
                                // Removal casts the model to DefaultTreeModel and starts from the
                                // node found for the descriptor. removeAlarm then searches that
                                // node, or its parent, for the URI.
                                final DefaultTreeModel m = (DefaultTreeModel) model;
                                TreePath nodePath = AlarmTreeModelHandler.getTreePathForAlarm(tree, gsm, desc);
                                if (nodePath != null) {
                                    final DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodePath.getLastPathComponent();
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            URI uri = desc.getURI();
                                            log.info("AlarmRendererEntry.dispatchAlarm - removing alarm " + node);
                                            removeAlarm(statuses, uri, node, m);
                                        }
                                    });
                                } else {
                                    log.warn("AlarmRendererEntry.dispatchAlarms - Alarm for invalid path: " + desc);
                                }
                            }
                        }
                    }
                    continue;
                }
                // Any other listener, such as a table, has every non-null alarm cached. A JTable
                // then gets a whole-table change event so each cell re-reads the cache. A
                // JXTreeTable whose tree-table model is itself an AlarmConsumer gets the batch
                // first.
                log.debug("AlarmRendererEntry.dispatchAlarms - Need to notify a " + listener);
                boolean changed = false;
                // Update local status cache
                for (int i = 0; i < alarmArray.length; i++)
                {
                    if (alarmArray[i] != null)
                    {
                        AlarmDescriptor desc = alarmArray[i].getDescriptor();
                        statuses.put(desc, alarmArray[i]);
                        changed = true;
                    }
                }
                if(changed && listener instanceof JTable) {
                    JTable table = (JTable) listener;
                    if (table instanceof JXTreeTable) {
                        Object model = ((JXTreeTable) table).getTreeTableModel();
                        if(model instanceof AlarmConsumer) {
                            ((AlarmConsumer) model).dispatchAlarms(alarmArray);
                        }
                    }
                    table.tableChanged(new TableModelEvent(table.getModel()));
                }
            }
        }

        /**
         * Hand-off between dispatchAlarms and the dispatch thread; each item is one Alarm array.
         */
        private MTQueue dispatchQueue = new MTQueue();

        private void sendDispatchAlarms(Alarm[] alarmArray)
        {
            synchronized (dispatchQueue)
            {
                // The queue lock ensures each entry starts only one dispatch thread, so batches
                // are handled one at a time.
                if (dispatchThread == null)
                {
                    dispatchThread = new Thread(new Runnable()
                    {
                        public void run()
                        {
                            while (true)
                            {
                                try
                                {
                                    // Blocks until a batch is available. Closed ends the thread,
                                    // and any other Throwable from a batch is logged so that later
                                    // batches are still handled.
                                    Alarm[] alarms = (Alarm[])dispatchQueue.get();
                                    handleDispatchAlarms(alarms);
                                } catch (MTQueue.Closed c)
                                {
                                    log.info("AlarmRendererEntry.sendDispatchAlarms.<Runnable>.run - queue is closed, stopping this thread");
                                    break;
                                } catch (Throwable t)
                                {
                                    log.error(
                                        "AlarmRendererEntry.sendDispatchAlarms.<Runnable>.run",
                                        t);
                                }
                            }
                        }
                    },
                    "Alarm renderer entry dispatch thread");
                    dispatchThread.start();
                }
            }
            // Sent outside the lock, so a send does not hold up the check for the dispatch thread.
            dispatchQueue.send(alarmArray);
        }

        /**
         * Closing the queue ends the dispatch thread, and later dispatchAlarms calls deactivate
         * their alarms instead of queuing them.
         */
        public void clean()
        {
            dispatchQueue.close();
        }
    }
}
