/*
 * Keeps a list of alarm descriptors as table rows, for subclasses that supply the columns and cell
 * values. Rows are kept in insertion order in entries, and uniqueSet mirrors them so that a
 * descriptor that is already present, as judged by equals and hashCode, is never added twice.
 * Every method synchronizes on the model. Bulk operations insert with silent puts and then fire
 * one fireTableDataChanged, so listeners see one refresh per batch.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * An extension to <tt>AbstractTableModel</tt> that provides
 * management for <tt>AlarmDescriptor</tt> objects.
 */
public abstract class AlarmTableModel extends AbstractTableModel
{
  private final static long serialVersionUID = 340L;
  
  /**
   * Row order is insertion order, so a row index is a position in this list.
   */
  protected final ArrayList entries = new ArrayList();
  /**
   * Must change together with entries; it gives a fast duplicate check before adding.
   */
  protected final HashSet uniqueSet = new HashSet();
  
  public synchronized AlarmDescriptor get(int row)
  {
    // Out-of-range rows give null instead of an exception, which lets get(int[]) skip them.
    if (row < 0 || row >= getRowCount()) {
      return null;
    }
    return (AlarmDescriptor)entries.get(row);
  }
  
  public synchronized AlarmDescriptor[] get(int[] rows)
  {
    ArrayList list = new ArrayList(rows.length);
    for (int i = 0; i < rows.length; i++) {
      // Invalid indices are dropped: rows {0, 5} on a three-row model give a one-element array.
      final AlarmDescriptor desc = get(rows[i]);
      if (desc != null) {
        list.add(desc);
      }
    }
    return toArray(list);
  }
  
  public synchronized AlarmDescriptor[] getAll()
  {
    return toArray(entries);
  }
  
  public synchronized void put(AlarmDescriptor desc)
  {
    put(desc, false);
  }
  
  public synchronized void put(AlarmDescriptor desc, boolean silent)
  {
    // A duplicate is not added, but listeners are still notified unless silent is set.
    if (!uniqueSet.contains(desc)) {
      entries.add(desc);
      uniqueSet.add(desc);
    }
    if (!silent) {
      fireTableDataChanged();
    }
  }
  
  public synchronized void putAll(AlarmDescriptor[] descs)
  {
    // Null or empty input returns without firing, and load relies on that.
    if (descs == null || descs.length < 1) {
      return;
    }
    for (int i = 0; i < descs.length; i++) {
      // Silent so the whole batch produces one change event instead of one for each element.
      put(descs[i], true);
    }
    fireTableDataChanged();
  }
  
  private synchronized AlarmDescriptor remove(AlarmDescriptor desc)
  {
    if (uniqueSet.contains(desc)) {
      entries.remove(desc);
      uniqueSet.remove(desc);
    } else {
      desc = null;
    }
    return desc;
  }
  
  public synchronized void remove(int[] rows)
  {
    // Descriptors are collected before any removal, because removing row 1 first would shift old
    // row 2 to index 1 and the next removal would take the wrong row.
    final ArrayList selections = new ArrayList(rows.length);
    for (int i = 0; i < rows.length; i++) {
      final Object value = entries.get(rows[i]);
      if (value != null) {
        selections.add(value);
      }
    }
    for (Iterator iter = selections.iterator(); iter.hasNext();) {
      final AlarmDescriptor desc = (AlarmDescriptor)iter.next();
      remove(desc);
    }
    fireTableDataChanged();  
  }
  
  public synchronized void load(AlarmDescriptor[] descs)
  {
    entries.clear();
    uniqueSet.clear();
    putAll(descs);
    // putAll fires nothing for empty input, so the cleared model is announced here.
    if (descs == null || descs.length < 1) {
      fireTableDataChanged();
    }
  }

  public synchronized int getRowCount()
  {
    return entries.size();
  }
  
  private static AlarmDescriptor[] toArray(Collection col)
  {
    return (AlarmDescriptor[])col.toArray(
      new AlarmDescriptor[col.size()]
    );
  }
}
