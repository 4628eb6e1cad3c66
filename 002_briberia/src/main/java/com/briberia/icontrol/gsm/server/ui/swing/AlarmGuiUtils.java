package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.AlarmSchedulingHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

/**
 * Utility methods for the alarm user interfaces.
 */
public final class AlarmGuiUtils {

  private static final Logger log = Logger.getLogger(AlarmGuiUtils.class);

  private AlarmGuiUtils() {
		// Cannot be instantiated...
	}
	
	/**
	 * This method adds the default alarm actions for a single alarm, or the default folder
	 * actions otherwise.
	 *  
	 * @param parent the component being used by the user to select the menu
	 * @param menu the menu onto which the user wants to add actions
	 * @param objects the selected objects
	 * @param gsm the server containing the alarm 
	 * @return the input menu
	 */
	public static JPopupMenu addDefaultActions(Component parent, JPopupMenu menu, Collection objects, GSMServer gsm) {
    // Alarm actions are used only for exactly one selected AlarmDescriptor that is not a folder.
    // Empty or multiple selections, other object types and folders all get folder actions.
    Object singleObject = objects.size() == 1 ? objects.iterator().next() : null;
	  AlarmDescriptor desc = singleObject instanceof AlarmDescriptor ? (AlarmDescriptor)singleObject : null;
	  if (desc != null && !AlarmUtils.isFolder(desc)) {
	    // The current status is fetched so the added actions match the alarm's present state.
	    int status = AlarmRenderer.getInstance().getCurrentStatus(desc, gsm);
      AlarmHelper.addDefaultAlarmActions(menu, desc, status);
	  }
	  else {
	    addDefaultFolderActions(menu, objects);
	  }
	  return menu;
	}

  /**
   * This method is similar to addDefaultActions, but only adds 
   * the acknowledge and latch actions.
   * 
   * @param parent the component being used by the user to select the menu
   * @param menu the menu onto which the user wants to add actions
   * @param objects the selected objects
   * @param gsm the server containing the alarm
   * @return the input menu
   */
	public static JPopupMenu addAcknowledgeAndLatchActions(Component parent, JPopupMenu menu, Collection objects, GSMServer gsm) {
    Object singleObject = objects.size() == 1 ? objects.iterator().next() : null;
    AlarmDescriptor desc = singleObject instanceof AlarmDescriptor ? (AlarmDescriptor)singleObject : null;
    if (desc != null && !AlarmUtils.isFolder(desc)) {
	    int status = AlarmRenderer.getInstance().getCurrentStatus(desc, gsm);
      AlarmHelper.addCommonAlarmActions(menu, desc, status);
	  }
	  else {
	    // The common folder actions are always followed by a separator.
	    Action[] actions = AlarmHelper.createCommonFolderActions(objects);
	    for (int i = 0; i < actions.length; i++) {
	      menu.add(actions[i]);
	    }
	    menu.addSeparator();
	  }
	  return menu;
	}
	
  /**
   * This method should be used to add a menu with mode 
   * actions to the current menu.
   * 
   * @param parent the component being used by the user to select the menu
   * @param menu the menu onto which the user wants to add actions
   * @param objects the selected objects
   * @param gsm the server containing the alarm 
   * @return the input menu
   */
  public static JPopupMenu addModeActions(Component parent, JPopupMenu menu, Collection objects, GSMServer gsm) {
    Object singleObject = objects.size() == 1 ? objects.iterator().next() : null;
    AlarmDescriptor desc = singleObject instanceof AlarmDescriptor ? (AlarmDescriptor)singleObject : null;
    if (desc != null && !AlarmUtils.isFolder(desc)) {
      int status = AlarmRenderer.getInstance().getCurrentStatus(desc, gsm);
      JMenu modeMenu = AlarmHelper.createAlarmModeMenu(desc, status);
      menu.add(modeMenu);
    }
    else {
      // addCommon is false here, so a folder selection gets only the mode actions.
      addDefaultFolderActions(menu, objects, false);
    }
    return menu;
  }
  public static boolean isAlarmFolder(AlarmDescriptor desc) {
    return AlarmUtils.isFolder(desc);
  }
  
  public static JPopupMenu addDefaultFolderActions(JPopupMenu menu, Collection folderList) {
    return addDefaultFolderActions(menu, folderList, true);
  }
  public static JPopupMenu addDefaultFolderActions(JPopupMenu menu, Collection folderList, boolean addCommon) {
    Action[] commons;
    Action[] extras;
    if (isSchedulingSupported()) {
      commons = AlarmHelper.createCommonFolderActions(folderList);
      extras = AlarmHelper.createModeFolderActions(folderList);
    }
    else {
      // Without scheduling support the helpers are given a List. An existing List is passed as is;
      // any other collection is copied into an ArrayList.
      List newList = folderList instanceof List ? (List)folderList : new ArrayList(folderList);
      commons = AlarmHelper.createCommonFolderActions(newList);
      extras = AlarmHelper.createModeFolderActions(newList);
    }

    if (addCommon) {
      for (int i = 0; i < commons.length; i++) {
        menu.add(commons[i]);
      }
      menu.addSeparator();
    }
    
    for (int i = 0; i < extras.length; i++) {
      menu.add(extras[i]);
    }
    return menu;
  }
  
  public static boolean isSchedulingSupported() {
    boolean ok = false;
    try  {
      // True when AlarmHelper is an AlarmSchedulingHelper. Throwable is caught so that a class
      // that cannot be loaded reports false instead of failing the caller.
      ok = AlarmSchedulingHelper.class.isAssignableFrom(AlarmHelper.class);
    }
    catch (Throwable x) {
      log.info("scheduling not supported - " + x);
    }
    return ok;
  }
  

	/**
	 * This method finds the table rows in a table model that have a value equal to the value selected.   If
   * col is less than zero, an empty array is returned.
	 * 
	 * @param model the table model
	 * @param col the column to search
	 * @param value the value to find
	 * @return the matching rows
	 */
	public static int[] findRows(TableModel model, int col, Object value) {
		// A negative column disables the search; this is how a track column of -1 turns refreshes
		// off.
		if (col < 0) return new int[0];
		int max = model.getRowCount();
		// Sized for the worst case of every row matching, then trimmed to the count found. With 5
		// rows matching at 1 and 3, this returns {1, 3}.
		int[] indices = new int[max];
		int pos = 0;
		for (int i = 0; i < max; i++) {
			Object obj = model.getValueAt(i, col);
			// ObjectUtils.equals treats two nulls as equal, so a null value matches empty cells.
			if (ObjectUtils.equals(value, obj)) {
				indices[pos] = i;
				pos++;
			}
		}
		return ArrayUtils.subarray(indices, 0, pos);
	}
	
	/**
	 * This method can be used in place of findRows to find multiple rows at the same time,
	 * if the user has supplied multiple alarms.
	 * @param model the table model
	 * @param col the column containing alarm descriptors (used to find the matching rows)
	 * @param alarms an array of alarms
	 * @return the collection of rows in the model that are a match for the input alarms
	 */
	public static int[] findAlarmRows(TableModel model, int col, Alarm[] alarms) {
		// The set drops rows found for more than one alarm; the order of the returned rows is not
		// defined. Null alarms are skipped.
		Set indices = new HashSet();
		for (int i = 0; i < alarms.length; i++) {
			Alarm a = alarms[i];
			if (a != null) {
				int[] rows = findRows(model, col, a.getDescriptor());
				for (int j = 0; j < rows.length; j++) {
					indices.add(new Integer(rows[j]));
				}
			}
		}
		Integer[] rows = (Integer[]) indices.toArray(new Integer[indices.size()]);
		return ArrayUtils.toPrimitive(rows);
	}

	/**
	 * This method fires a table change for the update column of every row whose track column
	 * holds the given value (or the descriptor of one of the given alarms).
	 * 
	 * @param table the table to refresh
	 * @param value the value, or an array of alarms, to find
	 * @param trackCol the column searched for the value
	 * @param updateCol the column to refresh
	 * @return the refreshed rows
	 */
	public static int[] refreshTableCell(JTable table, Object value, int trackCol, int updateCol) {
		int[] indices;
		TableModel model = table.getModel();

		// An Alarm[] is matched by each alarm's descriptor; any other value is compared directly
		// with the cell.
		indices = value instanceof Alarm[] ? findAlarmRows(model, trackCol, (Alarm[]) value)
				: findRows(model, trackCol, value);

		for (int j = 0; j < indices.length; j++) {
			final int row = indices[j];
			// One event per row, limited to the update column, so only that cell is redrawn.
			final TableModelEvent e = new TableModelEvent(model, row, row, updateCol);
			table.tableChanged(e);
		}
		return indices;
	}
	
	/**
	 * This method creates a titled border with an inner padding border.
	 * 
	 * @param title the TilteBorder title to use.
	 * @return the created border.
	 */
	public static Border createPaddedTitledBorder(String title) {
	  Border outside = BorderFactory.createTitledBorder(title);
	  Border inside = createDefaultEmptyBorder();
	  return BorderFactory.createCompoundBorder(outside, inside);
	}
	
  /**
   * This method creates an empty border with the default padding.
   * 
   * @return the created border.
   */
  public static Border createDefaultEmptyBorder() {
    // 5 pixels of padding on every side.
    final int pad = 5;
    return BorderFactory.createEmptyBorder(pad, pad, pad, pad);
  }
}
