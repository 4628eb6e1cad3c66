package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.PluginHandle;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;

/**
 * Simple table model, sitting behind data in the selection table based on a list.
 */
public class SelectionTreeTableModel extends DefaultTreeTableModel implements AlarmConsumer {

    /**
     * Logging mechanism.
     */
    private static final Logger log = Logger.getLogger(SelectionTreeTableModel.class);

    /**
     * Array of column names.
     */
    protected String[] columnNames;
    /**
     * Content of the table.
     */
    protected List<SelectionTableEntry> tableContents;

    /**
     * Component notified when a contribution value changes.
     */
    protected JComponent toNotify;
    /**
     * GSM server, in case it was necessary to look back for data into it (e.g. get
     * the current status of an alarm etc).
     */
    protected GSMServer gsm;

    /**
     * Handle used to get the plugin configuration of an alarm from the server.
     */
    protected PluginHandle pluginHandle;

    /**
     * Constructor.
     *
     * @param data         input data to grab
     * @param columns      names of the table columns
     * @param notify       component notified of table changes
     * @param gsm          handle to the GSM server
     * @param pluginHandle handle used to get plugin configurations
     */
    public SelectionTreeTableModel(List<SelectionTableEntry> data, String[] columns, JComponent notify, GSMServer gsm,
                                   PluginHandle pluginHandle) {
        // The list is kept by reference, not copied, so add, remove and the sort in updated() all
        // change the caller's list as well.
        this.tableContents = data;
        this.columnNames = columns;
        this.toNotify = notify;
        this.gsm = gsm;
        this.pluginHandle = pluginHandle;
    }

    /**
     * Remove an entry from the table.
     *
     * @param value the object to be removed - it is expected to be an AlarmDescriptor
     */
    public void remove(Object value) {

        if (log.isDebugEnabled()) {
            log.debug("SelectionTreeTableModel.remove - " + value);
        }

        // A fresh entry carrying only the descriptor acts as the lookup key. List.remove drops
        // only the first element equal to it, and the event fires only if something was removed.
        SelectionTableEntry ste = new SelectionTableEntry();
        // Throws ClassCastException if value is not an AlarmDescriptor.
        ste.ad = (AlarmDescriptor) value;
        if (tableContents.remove(ste)) {
            updated();
        }
    }

    /**
     * Returns the name of the column to display for the column whose index is input
     * as a parameter.
     *
     * @param col index of the column
     * @return name of the column
     */
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Get the handle to the root.
     */
    public Object getRoot() {
        // A string literal is interned, so every call returns the same instance. The identity
        // checks against getRoot() in isLeaf, getChildCount and getChild rely on that.
        return "Virtual alarm";
    }

    /**
     * Returns the number of columns in the model.
     *
     * @return the number of columns in the model
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Determine is an object in the tree is a leaf, or if it does have children. If
     * it is a virtual alarm, it is not a leaf. If it is a real alarm,
     * then it is a leaf.
     *
     * @return true if <tt>node</tt> is a leaf
     */
    public boolean isLeaf(Object obj) {
        if (obj == this.getRoot()) {
            return false;
        }

        // Any node other than the root must be a SelectionTableEntry. Unlike getChildCount, other
        // types fail here with ClassCastException.
        SelectionTableEntry entry = (SelectionTableEntry) obj;
        String uriScheme = entry.ad.getURI().getScheme();

        // Only the "virtualAlarm" scheme makes a branch. A URI with no scheme gives null and
        // counts as a leaf.
        boolean leaf = !"virtualAlarm".equals(uriScheme);

        if (log.isDebugEnabled()) {
            log.debug("SelectionTreeTableModel.isLeaf - " + obj + "=" + leaf);
        }

        return leaf;
    }

    /**
     * Get the number of children at a node in the tree.
     *
     * @return the number of children
     */
    public int getChildCount(Object obj) {
        if (obj == this.getRoot()) {
            return tableContents.size();
        } else {
            // Non-entry nodes report no children, so the tree never descends into them.
            if (!(obj instanceof SelectionTableEntry)) {
                return 0;
            }

            SelectionTableEntry entry = (SelectionTableEntry) obj;
            return entry.getChildCount();
        }
    }

    /**
     * Get the child at a given position.
     *
     * @return the child at the given position
     */
    public Object getChild(Object obj, int i) {
        if (obj == this.getRoot()) {
            // i must be within the list size, or List.get throws. Order is the sorted order set by
            // updated().
            return tableContents.get(i);
        }
        SelectionTableEntry entry = (SelectionTableEntry) obj;
        return entry.getChild(i);
    }

    /**
     * Sets the value at <tt>column</tt> for <tt>node</tt>. <tt>node</tt> need
     * not be in a tree model.
     * <p/>
     * Only the contribution column is editable; for any other column a warning
     * is logged.
     *
     * @param value  value to assign to <tt>node</tt>'s <tt>column</tt>
     * @param node   node to mutate
     * @param column column to mutate
     */
    @Override
    public void setValueAt(Object value, Object node, int column) {
        SelectionTableEntry entry = (SelectionTableEntry) node;

        // Only column 2 with a changed Integer updates the entry. A column-2 write with the same
        // value also falls to the warning branch.
        if (column == 2 && (entry.contribution != (Integer) value)) {
            entry.contribution = (Integer) value;
            // The old and new values differ, so every call fires "tableChange" on the notify
            // component.
            toNotify.firePropertyChange("tableChange", false, true);
        } else {
            log.warn("SelectionTreeTableModel.setValueAt (non-editable column)- column " + column);
        }
    }

    /**
     * Gets the value for <tt>node</tt> at <tt>column</tt>.
     *
     * @param node   node in the tree table
     * @param column the column
     * @return the value to display for the node in that column
     */
    @Override
    public Object getValueAt(Object node, int column) {

        // Nodes that are not entries, such as the root string, get fixed placeholder values per
        // column instead of failing.
        if (!(node instanceof SelectionTableEntry)) {
            log.error("SelectionTreeTableModel.getValueAt - Wrong type: " + node.getClass());
            switch (column) {
                case 0:
                case 1:
                    try {
                        return new AlarmDescriptorImpl("fixme://now");
                    } catch (URISyntaxException xcpt) {
                        // If the placeholder URI cannot be parsed, columns 0 and 1 show null.
                        return null;
                    }

                case 2:
                    return new Integer(-2);

                case 13:
                case 14:
                    return new Integer(-4);

                default:
                    return "FIXME";
            }
        }

        SelectionTableEntry entry = (SelectionTableEntry) node;

        // by default, display the alarm data
        switch (column) {
            case 0:
            case 1:
                // Columns 0 and 1 both show the descriptor itself.
                return entry.ad;
            case 2:
                return entry.contribution;
            case 3:
                return AlarmImpl.pathToString(entry.ad.getPath());
            case 4:
                return entry.ad.getURI();
            case 5:
                return entry.ad.getDeviceClass();
            case 6:
                return entry.ad.getDeviceURI();

            case 7:
                // getMetadata never returns null, so the getters in columns 7 to 12 are called on
                // a real object.
                return getMetadata(entry).getLabel();
            case 8:
                return getMetadata(entry).getShortLabel();
            case 9:
                return getMetadata(entry).getSource();
            case 10:
                return getMetadata(entry).getComments();
            case 11:
                return getMetadata(entry).getFrame();
            case 12:
                return getMetadata(entry).getSlot();

            case 13:
                // The server reference only decides which branch runs. The status itself comes
                // from the AlarmRenderer and GSMAggregator singletons.
                if (gsm != null) {
                    return new Byte(AlarmImpl.latchPart(AlarmRenderer.getInstance().getCurrentStatus(
                            entry.ad, GSMAggregator.getInstance())));
                } else {
                    // no server: fall back to a fixed default status
                    return new Byte(AlarmImpl.latchPart(AlarmImpl.buildStatus((byte) 40)));
                }
            case 14:
                if (gsm != null) {
                    return new Byte(AlarmImpl.ackPart(AlarmRenderer.getInstance().getCurrentStatus(
                            entry.ad, GSMAggregator.getInstance())));
                } else {
                    // no server: fall back to a fixed default status
                    return new Byte(AlarmImpl.ackPart(AlarmImpl.buildStatus((byte) 40)));
                }
            case 15:

                // get the plugin configuration for the alarm
                if (gsm != null) {
                    try {
                        // A missing handle yields null, while a failing server call yields the
                        // fallback status. Column 15 can therefore hold a configuration, null or
                        // an Integer.
                        if (pluginHandle == null) {
                            log.warn("SelectionTreeTableModel.getValueAt - null handle");
                            return null;
                        }
                        return gsm.getPluginConfiguration(pluginHandle, entry.ad);
                    } catch (Exception xcpt) {
                        log.warn("SelectionTreeTableModel.getValueAt", xcpt);

                        // fall back to a fixed default status
                        return new Integer(AlarmImpl.buildStatus((byte) 40));
                    }
                } else {
                    return new Integer(AlarmImpl.buildStatus((byte) 40));
                }

            default:
                log.warn("SelectionTreeTableModel.getValueAt - column "
                        + column);
                return "FIXME";
        }
    }

    /**
     * Get the metadata information out an entry: it is somehow complicated since they
     * can be either in the config (Virtual Alarm) or in the AD itself.
     *
     * @param entry the entry to process
     * @return a valid metadata element (even if empty)
     */
    public MetaDataValues getMetadata(SelectionTableEntry entry) {
        MetaDataValues meta = null;

        // check if this comes from source or decomposed
        if (entry.isVirtualAlarm()) {
            // A virtual alarm without a config falls through to an empty MetaDataValues below.
            if (entry.config != null) {
                meta = entry.config.metaDataValues;
            }
        } else {
            // Real alarms take their metadata from the decomposition of the descriptor, not from
            // any config.
            meta = VirtualAlarmDecomposition.getMetadata(entry.ad);
        }

        if (meta == null) {
            meta = new MetaDataValues();
        }

        return meta;
    }

    /**
     * Alert this model that a change has occurred.
     */
    public void updated() {

        // sort entries
        Collections.sort(tableContents, SelectionTableEntry.entryComparator);

        // fire event
        fireTreeStructureChanged(this, new Object[]{getRoot()}, null, null);
    }

    /**
     * @see com.briberia.icontrol.gsm.common.AlarmConsumer 
     */
    public void dispatchAlarms(Alarm[] alarms) {
        if (log.isDebugEnabled()) {
            log.debug("dispatchAlarms - " + StringUtils.join(alarms, ','));
        }
        Object[] path = new Object[]{getRoot()};
        for (int i = 0; i < alarms.length; i++) {
            Alarm a = alarms[i];
            if (a != null) {
                notifyChange(path, a);
            }
        }
    }

    /**
     * Notify all the "children of node" that the alarm status has changed. It
     * examines also all the alarms in a virtual alarm, and not only the
     * ones on top of it.
     * <p/>
     * The descriptor is updated as well (not only its status) since the metadata
     * may have been changed. Otherwise, the descriptor in the selected table
     * would be out of date.
     */
    private void notifyChange(Object[] path, Alarm a) {
        // A null alarm or an empty path does nothing. The path must end with the node whose
        // children are scanned.
        if (a != null && path != null && path.length >= 1) {
            AlarmDescriptor desc = a.getDescriptor();

            // look through the childs, and see if it is the one we need to update
            Object node = path[path.length - 1];
            int[] childIndices = new int[0];
            Object[] children = new Object[0];

            int childcount = getChildCount(node);
            int i;
            for (i = 0; i < childcount; i++) {
                Object entry = getChild(node, i);
                // Skipping a child equal to its parent stops endless recursion.
                if (entry == null || entry.equals(node)) {
                    log.warn("notifyChange - skipped invalid child: " + entry);
                    continue;
                }

                if (!(entry instanceof SelectionTableEntry)) {
                    continue;
                }

                SelectionTableEntry ste = (SelectionTableEntry) entry;

                if (desc.equals(ste.ad)) {
                    // The descriptors are equal, but the incoming one may carry newer metadata, so
                    // it replaces the stored one.
                    ste.ad = desc; // update with latest metadata
                    // Indices and children grow in step, as fireTreeNodesChanged expects matching
                    // positions.
                    childIndices = ArrayUtils.add(childIndices, i);
                    children = ArrayUtils.add(children, ste);
                }

                // this is a virtual alarm - must go deeper and update the list of contained
                // alarms
                if (ste.childs != null) {
                    // ArrayUtils.add returns a new array, so the path used by later siblings keeps
                    // its original length.
                    notifyChange(ArrayUtils.add(path, entry), a);
                }
            }

            if (children.length > 0) {
                // At most one event is fired per tree level, and only when something matched.
                fireTreeNodesChanged(this, path, childIndices, children);
            }
        }
    }

    /**
     * Adds a table entry to the model and fires the model change event.
     *
     * @param entry the entry to add
     */
    public void add(SelectionTableEntry entry) {
        tableContents.add(entry);
        // updated() re-sorts the whole list, so the new entry's position follows entryComparator,
        // not insertion order. The root structure event then reloads every row.
        updated();
    }
}
