/*
 * Tree-table model for picking alarms. A fixed root string sits above the caller's list of
 * SelectionTableEntry rows, and lower levels come from each entry's lazily loaded children.
 * getValueAt resolves columns by index to the descriptor, its metadata, live latch and ack state,
 * or plugin configuration. Only the contribution column is editable, and an edit is reported to
 * toNotify as a "tableChange" property change. dispatchAlarms walks the loaded tree and fires
 * node-changed events for entries matching incoming alarms. add and remove re-sort the list before
 * firing a whole-tree structure change.
 */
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
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;

public class SelectionTreeTableModel
		extends DefaultTreeTableModel
		implements AlarmConsumer {
	private static final Logger log = Logger
			.getLogger(SelectionTreeTableModel.class);
	
	protected String[] columnNames;

	protected List<SelectionTableEntry> tableContents;

	protected JComponent toNotify;
	
	protected GSMServer gsm;
	
	protected PluginHandle pluginHandle;

	public SelectionTreeTableModel(List<SelectionTableEntry> tableContents, String[] columnNames,
			JComponent toNotify, GSMServer gsm, PluginHandle pluginHandle) {
		// The list is kept by reference, so add, remove and sorting also change the caller's list.
		this.tableContents = tableContents;
		this.columnNames = columnNames;
		this.toNotify = toNotify;
		this.gsm = gsm;
		this.pluginHandle = pluginHandle;
	}
	
	/**
	 * Fires a structure change from the root without sorting, so the view is rebuilt in the
	 * current list order.
	 */
	public void applySortByColumn() {
		//TODO filtering will come here, use a map from object to displayed index
		fireTreeStructureChanged(this, new Object[] { getRoot() }, null, null);
	}

	public void remove(Object value) {
		if (log.isDebugEnabled())
			log.debug("SelectionTreeTableModel.remove - " + value);

		// A probe entry works because equality goes by descriptor only; the first entry with an
		// equal descriptor is removed, and events fire only if one was removed.
		SelectionTableEntry entry = new SelectionTableEntry();
		entry.ad = (AlarmDescriptor) value;
		if (tableContents.remove(entry))
			updated();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	//TreeTableModel
	public Object getRoot() {
		// Callers test for the root with ==, which works because the literal is interned, so every
		// call returns the same String instance.
		return "Virtual alarm";
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public boolean isLeaf(Object obj) {
		if (obj == getRoot())
			return false;
		SelectionTableEntry entry = (SelectionTableEntry) obj;
		String uriScheme = entry.ad.getURI().getScheme();
		boolean leaf = !"virtualAlarm".equals(uriScheme);
		if (log.isDebugEnabled())
			log.debug("SelectionTreeTableModel.isLeaf - " + obj + "=" + leaf);
		return leaf;
	}

	public int getChildCount(Object obj) {
		if (obj == getRoot())
			return tableContents.size();
		if (!(obj instanceof SelectionTableEntry))
			return 0;
		SelectionTableEntry entry = (SelectionTableEntry) obj;
		return entry.getChildCount();
	}

	public Object getChild(Object obj, int i) {
		if (obj == getRoot())
			return tableContents.get(i);
		SelectionTableEntry entry = (SelectionTableEntry) obj;
		// May trigger the entry's lazy remote child load, and returns null past the end.
		return entry.getChild(i);
	}

	public void setValueAt(Object value, Object node, int column) {
		SelectionTableEntry entry = (SelectionTableEntry) node;
		// Only column 2 is editable. Writing back an equal value, compared null-safely, is logged
		// and ignored, so no change event fires.
		if (column != 2 || Objects.equals(entry.contribution, (Integer)value))
			log.warn("SelectionTreeTableModel.setValueAt (non-editable column)- column " + column);
		else {
			entry.contribution = (Integer)value;
			toNotify.firePropertyChange("tableChange", false, true);
		}
	}

	public Object getValueAt(Object node, int column) {
		// Nodes that aren't entries, such as the root, get fixed per-column objects: a descriptor
		// for columns 0 and 1, Integer -2 for column 2, Integer -4 for columns 13 and 14, and a
		// string otherwise.
		if (!(node instanceof SelectionTableEntry)) {
			log.error("SelectionTreeTableModel.getValueAt - Wrong type: " + node.getClass());
			switch(column) {
			case 0:
			case 1:
				try {
					return new AlarmDescriptorImpl("fixme://now");
				} catch (URISyntaxException xcpt) {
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
		switch (column) {
		case 0:
		case 1:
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
			// getMetadata never returns null, so the getters for columns 7 to 12 need no checks.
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
		case 13: // Latched
			// With a server, live status comes from AlarmRenderer queried against the aggregator
			// instance, not the gsm field; without one, the status is built from the constant 40.
			if (gsm != null)
				return new Byte(AlarmImpl.latchPart(AlarmRenderer.getInstance()
						.getCurrentStatus(entry.ad, GSMAggregator.getInstance())));
			else
				return new Byte(AlarmImpl.latchPart(AlarmImpl
						.buildStatus((byte) 40)));
		case 14: // Ack
			if (gsm != null)
				return new Byte(AlarmImpl.ackPart(AlarmRenderer.getInstance()
						.getCurrentStatus(entry.ad, GSMAggregator.getInstance())));
			else
				return new Byte(AlarmImpl.ackPart(AlarmImpl
						.buildStatus((byte) 40)));
		case 15:
			try {
				// Returns the plugin's configuration for this entry's descriptor. A missing handle
				// gives null, and any exception is logged and answered with the same fallback
				// status used when there is no server.
				if (gsm != null) {
					if (pluginHandle == null) {
						log.warn("SelectionTreeTableModel.getValueAt - null handle");
						return null;
					} else {
						return gsm.getPluginConfiguration(pluginHandle, entry.ad);
					}
				} else
					return new Integer(AlarmImpl
							.buildStatus((byte) 40));
			} catch (Exception xcpt) {
				log.warn("SelectionTreeTableModel.getValueAt", xcpt);
				return new Integer(AlarmImpl
						.buildStatus((byte) 40));
			}
		default:
			log.warn("SelectionTreeTableModel.getValueAt - column " + column);
			return "FIXME";
		}
	}
	
	public MetaDataValues getMetadata(SelectionTableEntry entry) {
		MetaDataValues meta = null;
		// Virtual alarms take metadata from their loaded config, which is null when loading was
		// skipped or failed; other alarms are looked up by descriptor. An empty MetaDataValues
		// replaces null.
		if (entry.isVirtualAlarm()) {
			if (entry.config != null)
				meta = entry.config.metaDataValues;
		} else
			meta = VirtualAlarmDecomposition.getMetadata(entry.ad);
		if (meta == null)
			meta = new MetaDataValues();
		return meta;
	}

	public void updated() {
		// Sorting can move every row, so a whole-tree structure change is fired instead of per-row
		// events.
		Collections.sort(tableContents, SelectionTableEntry.entryComparator);
		fireTreeStructureChanged(this, new Object[] { getRoot() }, null, null);
	}

	
	 public void dispatchAlarms(Alarm[] alarms) {
		    if (log.isDebugEnabled()) log.debug("dispatchAlarms - " + StringUtils.join(alarms, ','));
	        Object[] path = { getRoot() };
		    for (int i = 0; i < alarms.length; i++) {
		      Alarm a = alarms[i];
		      if (a != null)
	            notifyChange(path, a);
		    }
	}


	/**
	 * Recursive walk that collects, among the children of the last node in path, the entries whose
	 * descriptor equals the alarm's, with their indices, and reports them in one nodes-changed
	 * event per parent. It descends only into entries whose childs are already cached, so a
	 * dispatch never starts a remote child load. A child equal to its parent is skipped so the
	 * walk can't loop.
	 */
	private void notifyChange(Object[] path, Alarm a) {
		if (a == null || path == null || path.length < 1)
      return;
    AlarmDescriptor desc = a.getDescriptor();
    Object parent = path[path.length - 1];
    int[] indices = new int[0];
    Object[] values = new Object[0];
    int count = getChildCount(parent);
    for (int i = 0; i < count; i++) {
      Object child = getChild(parent, i);
      if (child == null || child.equals(parent))
        log.warn("notifyChange - skipped invalid child: " + child);
      else if (child instanceof SelectionTableEntry) {
        SelectionTableEntry entry = (SelectionTableEntry) child;
        if (desc.equals(entry.ad)) {
          // Replaces the stored descriptor with the incoming instance, since equal descriptors
          // need not be the same object.
          entry.ad = desc;
          indices = (int[]) ArrayUtils.add(indices, i);
          values = ArrayUtils.add(values, entry);
        }
        if (entry.childs != null)
          notifyChange(ArrayUtils.add(path, child), a);
      }
    }
    if (values.length > 0)
      fireTreeNodesChanged(this, path, indices, values);
	}

	public void add(SelectionTableEntry entry) {
		tableContents.add(entry);
		updated();
	}

	/**
	 * Orders entries the same way as SelectionTableEntry.entryComparator, which is the one updated
	 * sorts with.
	 */
	public static Comparator<SelectionTableEntry> entryComparator = new Comparator<SelectionTableEntry>() {
		public Collator collator = Collator.getInstance();

		public int compare(SelectionTableEntry o1, SelectionTableEntry o2) {
			return compare(o1.ad.getFriendlyName("en_US"), o2.ad
					.getFriendlyName("en_US"));
		}

		public int findPrefix(String s) {
			final int length = s.length();
			for (int i = 0; i < length; i++) {
				char c = s.charAt(i);
				if (Character.isDigit(c))
					return i;
			}
			return length;
		}

		public int readNumber(String s, int offset) {
			int value = 0;
			while (true) {
				char c = s.charAt(offset);
				if (!Character.isDigit(c))
					return value;
				value *= 10;
				value += c - '0';
				offset += 1;
				if (offset >= s.length())
					return value;
			}
		}

		public int compare(String s1, String s2) {
			if (s1 == null)
				s1 = "";
			if (s2 == null)
				s2 = "";
			final int prefix1 = findPrefix(s1), prefix2 = findPrefix(s2);
			if (prefix1 < s1.length()
					&& prefix2 < s2.length()
					&& s1.substring(0, prefix1).equals(
							s2.substring(0, prefix2))
					&& Character.isDigit(s1.charAt(prefix1))
					&& Character.isDigit(s2.charAt(prefix2))) {
				int i = readNumber(s1, prefix1), j = readNumber(s2, prefix2);
				if (i != j)
					return i < j ? -1 : 1;
				int numberLength = String.valueOf(i).length();
				int offset = prefix1 + numberLength;
				return compare(s1.substring(offset), s2.substring(offset));
			}
			return collator.compare(s1, s2);
		}
	};

}
