package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.ui.swing.DurationRenderer;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {

  /**
   * The incident log view. It holds the GSM connection, the result table and the search and query
   * actions shared by the popup handlers.
   */
  private static class GeneralView extends JPanel 
                                   implements LogViewerComponentBridge,
                                              LogViewerUtil.LogConnectionHandler {
    private GSMServer gsm;
    private LogViewerUtil.GSMLifeMonitor gsmMonitor;
    private SearchAction searchAction = new SearchAction();
    private QueryAction queryAction = new QueryAction();
    private MainTable table;
    private MainTableModel tableModel;
    private RowPopupHandler rowPopupHandler;
    private LogViewerUtil.ContentChangeSupport tableChangeSupport;

    private final JLabel statusLabel = new JLabel("Ready");


    class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {
      public void addTimeZoneColumn(String headerLabel, 
                                     String timeZoneFormat,
                                     TimeZone timeZone,
                                     int baseColumnIndex) {
        // baseColumnIndex is translated through BASE_COLUMN to a model column. The new dynamic
        // column formats that column's timestamps in timeZone.
        int baseColumnModelIndex = MainTableModel.BASE_COLUMN[baseColumnIndex];
        int modelIndex = 
          tableModel.addDynamicColumn(timeZone, baseColumnModelIndex, 
               timeZoneFormat, headerLabel);
        DateFormat pattern =  LogViewerUtil.createDateFormatter(timeZoneFormat);
        LogViewerUtil.BasicTimestampRenderer basicTimestampRenderer = new
          LogViewerUtil.BasicTimestampRenderer(pattern);
          // The view column is bound to the model index returned by addDynamicColumn.
          // table.addColumn then puts it at the right end of the view.
          TableColumn tableColumn = new TableColumn(modelIndex);
          tableColumn.setCellRenderer(basicTimestampRenderer);
          tableColumn.setHeaderValue(headerLabel);
        table.addColumn(tableColumn);
      }
    }

  
    /**
     * Deletes, after confirmation, every record matched by the current query. It then reruns the
     * query action to refresh the view.
     */
    public static class DeleteAction extends AbstractAction {
      private static final long serialVersionUID = 7424082125810067919L;
      private static final Logger log =
        Logger.getLogger(DeleteAction.class);

      private LogViewerUtil.QueryBuilder queryBuilder;
      private GSMServer gsm;
      private PluginHandle plugin;
      private ActionListener queryAction;
      private Component owner;
      private JLabel statusLabel;
      private LogViewerUtil.GSMLifeMonitor gsmMonitor;

      public DeleteAction(LogViewerUtil.QueryBuilder queryBuilder, 
                           GSMServer gsm,
                           PluginHandle plugin, 
                           ActionListener queryAction,
                           LogViewerUtil.GSMLifeMonitor gsmMonitor,
                           Component owner,
                           JLabel statusLabel) {
        super("Delete all", new ImageIcon(DeleteAction.class.getResource(
                        "/com/briberia/icontrol/gsm/server/ui/images/DELETE_up.png")));
        this.queryBuilder = queryBuilder;
        this.gsm = gsm;
        this.plugin = plugin;
        this.queryAction = queryAction;
        this.gsmMonitor = gsmMonitor;
        this.owner = owner;
        this.statusLabel = statusLabel;
      }

      public void actionPerformed(ActionEvent e) {
        // Returns only on an explicit No. Any other answer lets the delete go ahead.
        if (JOptionPane.NO_OPTION ==
              JOptionPane.showConfirmDialog(
                owner, 
                "Are you sure you want to delete the results of the current query from the database?",
                "Confirmation", JOptionPane.YES_NO_OPTION)) {
          return;
        }
        try {
          doDelete(e);
        }
        catch(ConnectException x) {
        }
        catch(Exception x) {
          log.error("actionPerformed", x);
          updateStatus("An exception has occured: " +  x);
        }
      }

      protected void doDelete(ActionEvent e) throws Exception {
        updateStatus("Deleting...");
        BaseQuery query = queryBuilder.buildQuery();
        // The delete uses the same criteria that built the displayed results, so it removes
        // exactly what the current query matches.
        query.forDelete = true;
        Object value = LogViewerUtil.getPluginValue(gsm, plugin, query, gsmMonitor, owner);
        // A reply that is not a QueryResult leaves the status at "Deleting...".
        if (value instanceof QueryResult) {
          QueryResult result = (QueryResult) value;
          if (result.hasException()) {
            updateStatus(
              "A remote exception has occured: " + 
              result.getException() + "; see log for details.");
            log.warn("actionPerformed", result.getException());
          }
          else {
            log.warn("doDelete - deletions: " + result.getTotalCount());
            // Reruns the query so the table reflects the deletion. This is skipped when no query
            // action was supplied.
            if (queryAction != null) queryAction.actionPerformed(e);
          }
        }
      }

      /**
       * Posts the text through invokeLater so doDelete can report status from any thread. The
       * label is still only touched on the event thread.
       */
      private void updateStatus(final String str) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            statusLabel.setText(str);
          }
        });
      }

    } // END OF DeleteAction


    class CopyToAllColumnAction extends AbstractAction {
      private static final long serialVersionUID = -2099416529167155155L;
      private final Logger log = Logger.getLogger(RemoveColumnAction.class);

      private int activeColumn = -1;
      private final JTable table;
      private List[] listOfComponents;

      public CopyToAllColumnAction(final JTable table, final List[] listOfComponents) {
        super("Copy to all criteria");
        this.table = table;
        this.listOfComponents = listOfComponents;
      }

      public int getActiveColumn() {
        return activeColumn;
      }

      public JMenuItem updatePopupMenu(final int col, final JPopupMenu menu) {
        JMenuItem item = null;
        if (col >= 0) {
          item = menu.add(this);
        }
        return item;
      }
        
      public void actionPerformed(final ActionEvent e) {
        try {
          doCopyToAllColumn(e);
        }
        catch(final RuntimeException x) {
          log.error("actionPerformed - failed", x);
        }
      }
        
      private void doCopyToAllColumn(final ActionEvent e) {
        if (log.isInfoEnabled()) {
          log.info("doCopyToAllColumn - " + getActiveColumn());
        }

        final int colCount = table.getModel().getColumnCount();
        final int rowCount = table.getRowCount();

        final int col = getActiveColumn();
        final int row = table.getSelectedRow();

        if (colCount > 1 && col < colCount && rowCount > 0 && row < rowCount) {
          // Walks model columns, and listOfComponents is indexed the same way. Entry t holds the
          // criteria components for column t.
          for (int t = 0; t < colCount; t++) {
            Object value = null;
            value = table.getModel().getValueAt(row, t);

            int index = 0;
            switch(t)  {
              // Column 1 is a timestamp. It is converted through TimestampRenderer before being
              // copied.
              case 1 :
                LogViewerUtil.TimestampRenderer tr = new LogViewerUtil.TimestampRenderer();
                value = tr.getValue(value);
                break;
              // For columns 2 and 4, the first component of the list is a Yes/No combo driven by
              // whether the value is a non-empty string. index then starts the copy loop after it.
              case 2:
              case 4:
                tr = new LogViewerUtil.TimestampRenderer();
                value = tr.getValue(value);

                if (value != null && !((String)value).equals("") &&  listOfComponents[t] != null) {
                  ((JComboBox)listOfComponents[t].get(index)).setSelectedItem("Yes");
                }
                else {
                  ((JComboBox)listOfComponents[t].get(index)).setSelectedItem("No");
                }
                index ++;
                break;
              // For column 5, the first component is the unit combo, set to seconds because the
              // value is converted to seconds below.
              case 5 : 
                if (value != null &&  listOfComponents[t] != null) {
                  ((JComboBox)listOfComponents[t].get(index)).setSelectedItem(TimeUnit.SECONDS);
                }

                DurationRenderer dr = new DurationRenderer();
                value = dr.toSecondes(value);
                index ++;
                break;
              default:
                break;
            }

            if (value != null && listOfComponents[t] != null) {
              int n = listOfComponents[t].size();
              for (int z=index; z < n; z++) {
                if (listOfComponents[t].get(z) instanceof JComboBox)
                  ((JComboBox)listOfComponents[t].get(z)).setSelectedItem(value);

                // NumericField accepts only an Integer. Any other value ends in a
                // ClassCastException, which actionPerformed logs.
                if (listOfComponents[t].get(z) instanceof NumericField)
                  ((NumericField)listOfComponents[t].get(z)).setVal((Integer)value);
              }
            }
          }
        }
      }
    } // Copy to all criteria





    public class FilterOnThisValueAction extends AbstractAction {
      private static final long serialVersionUID = -2099416529167155155L;
      private final Logger log = Logger.getLogger(RemoveColumnAction.class);

      private int activeColumn = -1;
      private final JTable table;
      private final JComponent [] components;

      private final Action searchAction;


      public FilterOnThisValueAction(final JTable table, final JComponent[] components, final Action searchAction) {
        super("Filter on this value");
        this.table = table;
        this.components = components;
        this.searchAction = searchAction;
      }

      public int getActiveColumn() {
        return activeColumn;
      }

      public void setActiveColumn(final int col) {
        this.activeColumn = col;
      }

      /**
       * Only a column index of 0 or more becomes the active column and adds the entry. Otherwise
       * the menu is left unchanged and null is returned.
       */
      public JMenuItem updatePopupMenu(final int col, final JPopupMenu menu) {
        JMenuItem item = null;
        if (col >= 0) {
          setActiveColumn(col);
          item = menu.add(this);
        }
        return item;
      }
        
      public void actionPerformed(final ActionEvent e) {
        try {
          doFilter();
          // Runs the search only after doFilter has written the criteria, so the new filter is
          // what gets searched.
          searchAction.actionPerformed(e);
        }
        catch(final RuntimeException x) {
          log.error("actionPerformed - failed", x);
        }
      }
        
      private void doFilter() {
        if (log.isInfoEnabled()) {
          log.info("doFilter - " + getActiveColumn());
        }

        TableColumnModel model = table.getColumnModel();
        final int colCount = model.getColumnCount();
        final int rowCount = table.getRowCount();

        final int col = getActiveColumn();
        final int row = table.getSelectedRow();
          
        if (colCount > 1 && col >= 0 && col < colCount && rowCount > 0 && row >= 0 && row < rowCount) {
          TableCellRenderer colRenderer = (TableCellRenderer)table.getColumnModel().getColumn(col).getCellRenderer();
          // The view column index and the model column differ once columns are removed or added.
          // The value and the switch below use the model index.
          final int modelColNum = table.getColumnModel().getColumn(col).getModelIndex();
          Object value = table.getModel().getValueAt(row, modelColNum);
          // The cell renderer decides how the raw cell value becomes filter input. Timestamps go
          // through TimestampRenderer.getValue and durations are converted to seconds.
          if (colRenderer instanceof LogViewerUtil.TimestampRenderer) {
              value = ((LogViewerUtil.TimestampRenderer)colRenderer).getValue(value);
          }
          else if (colRenderer instanceof DurationRenderer) {
             value = ((DurationRenderer)colRenderer).toSecondes(value);
          }
          
          int index = 0;
          // For model columns 2, 3 and 4, components[0] is a Yes/No presence combo: Yes for a
          // non-empty string, No otherwise. For column 5 it is the unit combo, set to seconds to
          // match the converted value. Either way index moves past it so the loop below skips it.
          switch (modelColNum) {
            case 2:
            case 4:
            case 3: 
              if (value != null && !((String)value).equals("")) {
                ((JComboBox)components[index]).setSelectedItem("Yes");
              }
              else {
                ((JComboBox)components[index]).setSelectedItem("No");
              }
              index++;
              break;
            case 5:
              if (value != null) {
                ((JComboBox)components[index]).setSelectedItem(TimeUnit.SECONDS);
              }
              index++;
              break;
          }

          // A null value only sets the leading combo. The remaining fields keep their previous
          // contents.
          if (value == null) return;

          // Every remaining field gets the same value. A NumericField needs an Integer, and any
          // other type throws a ClassCastException that actionPerformed logs.
          for (int t=index; t < components.length; t++) {
            if (components[t] instanceof JComboBox)
              ((JComboBox)components[t]).setSelectedItem(value);

            if (components[t] instanceof NumericField)
              ((NumericField)components[t]).setVal((Integer)value);
          }
        }
      }
    } // Filter on this value





    class RemoveColumnAction extends AbstractAction {
      private static final long serialVersionUID = -2099416529167155155L;
      private final Logger log = Logger.getLogger(RemoveColumnAction.class);

      private int activeColumn = -1;
      private final JTable table;

      public RemoveColumnAction(final JTable table) {
        super("Remove column from view");
        this.table = table;
      }

      public int getActiveColumn() {
        return activeColumn;
      }

      /**
       * col must be a valid view index, because the header is read to build the menu label, for
       * example Remove "Severity" column from view.
       */
      public void setActiveColumn(final int col) {
        activeColumn = col;
        final StringBuffer buf = new StringBuffer("Remove \"");
        buf.append(table.getColumnModel().getColumn(col).getHeaderValue());
        buf.append("\" column from view");
        super.putValue(Action.NAME, buf.toString());
      }

      public JMenuItem updatePopupMenu(final int col, final JPopupMenu menu) {
        JMenuItem item = null;
        if (col >= 0) {
          setActiveColumn(col);
          item = menu.add(this);
        }
        return item;
      }
        
      public void actionPerformed(final ActionEvent e) {
        try {
          doRemoveColumn();
        }
        catch(final RuntimeException x) {
          log.error("actionPerformed - failed", x);
        }
      }
        
      private void doRemoveColumn() {
        if (log.isInfoEnabled()) {
          log.info("doRemoveColumn - " + getActiveColumn());
        }

        final TableColumnModel colModel = table.getColumnModel();
        final int n = colModel.getColumnCount();
          
        final int col = getActiveColumn();
        // Refuses to remove the last remaining column, so the table always keeps at least one.
        if (n > 1 && col >= 0 && col < n) {
          final TableColumn column = colModel.getColumn(col);
          colModel.removeColumn(column);
        }
      }
    }

    private class ColumnPopupHandler extends MouseAdapter {
      private RemoveColumnAction
      removeColumnAction = new RemoveColumnAction(table);

      public void mouseClicked(final MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) showPopup(e);
      }
        
      private void showPopup(final MouseEvent e) {
        final JPopupMenu popup = new JPopupMenu();
        // The remove entry is offered only when more than one column is shown. getColumnIndexAtX
        // gives -1 outside any column, and updatePopupMenu then adds nothing.
        if (table.getColumnCount() > 1) {
          final int col =
            table.getColumnModel().getColumnIndexAtX(e.getX());
          removeColumnAction.updatePopupMenu(col, popup);
        }
        popup.add(createAddColumnMenu());
        popup.show(e.getComponent(), e.getX(), e.getY());
      }

      private JMenu createAddColumnMenu() {
        final JMenu menu = new JMenu("Add other columns");
        final Collection visibleCols =
          table.getVisibleColumnIndices();
        final AddColumnAction addAll = 
          new AddColumnAction(table, "All", -1);
        // "All" stays disabled unless at least one hidden column is found below. The -1 index
        // marks it as the add-all entry.
        addAll.setEnabled(false);
        menu.add(addAll);
        menu.addSeparator();
        // Model columns 0 to 10 are the fixed ones. An entry is listed only when the column is not
        // visible, and the lookup compares Integer objects against visibleCols.
        for (int i = 0; i < 11; i++) {
          final Integer index = new Integer(i);
          if (!visibleCols.contains(index)) {
            addAll.setEnabled(true);
            final int col = index.intValue();
            final String name = tableModel.getColumnName(col);
            menu.add(new AddColumnAction(table, name, col));
          }
        }
        menu.addSeparator();
        // Custom timestamp columns are created through TimeZoneColumnImpl, which appends them
        // after the fixed columns.
        menu.add("Custom Timestamp").addActionListener(
            new LogViewerUtil.CustomTimestampAction
              (tableModel.getBaseColumnName(), GeneralView.this, 
                                               new TimeZoneColumnImpl()));
        return menu;
      }
    }

    private class TableMouseHandler extends MouseAdapter {
      public void mouseClicked(final MouseEvent e) {
        // Double clicks and longer click runs are ignored.
        if (e.getClickCount() != 1) return;
        if (LogViewerUtil.handleSelectionClick(table, rowPopupHandler, e)) {
           final int row = table.rowAtPoint(e.getPoint());
           if (row >= 0) {
             // Selection listeners are notified only for a row under the pointer that has a
             // non-null adapted value.
             final Object newValue = adaptValueObjectAt(row);
             if (newValue != null) {
               tableChangeSupport.
               fireContentChange
               ("selection", null, newValue);
             }
           }
        }
      }
    }

  } // END OF CLASS GeneralView

  /**
   * Owns one reusable "Incident Templates" frame per server address and plugin.
   */
  public static class TemplateManager {

    private static class DescriptorComparator implements Comparator {
      private static final String EMPTY = "";

      /**
       * A null object compares as an empty string, so it sorts ahead of any non-empty text.
       */
      public int compare(final Object o1, final Object o2) {
        final String s1 = o1 != null ? o1.toString() : EMPTY;
        final String s2 = o2 != null ? o2.toString() : EMPTY;

        final int result;
        if (s1 == null) result = 1;
        else if (s2 == null) result = -1;
        else result = s1.compareTo(s2);
        return result;
      }
    }



    private final GSMServer gsm;
    private InetAddress address;
    private PluginHandle logPlugin;

    private DescriptorComparator comparator;

    private Container content;
    private VirtualAlarmDecomposition subTable;
    private JFrame topDialog;

    public TemplateManager(final GSMServer gsm, InetAddress address, 
                           PluginHandle logPlugin) {
      this.gsm = gsm;
      this.address = address;
      this.logPlugin = logPlugin;
    }


    /**
     * Must run on the event dispatch thread. The frame is created once and reused, and owner must
     * be non-null on the first call because its icon is copied.
     */
    public synchronized void showDialog(
      final Frame owner) throws RemoteException {
      assert EventQueue.isDispatchThread();
      final String title = "Incident Templates - " + address;
      // The content pane is rebuilt on every call, but it is installed only when the frame is not
      // already showing.
      createContentPane();
      if (topDialog == null) {
        topDialog = new JFrame(title);
        topDialog.setIconImage(owner.getIconImage());
      }
      if (topDialog.isVisible()) topDialog.requestFocus();
      else {
        topDialog.setContentPane(content);
        // Hiding instead of disposing keeps the frame for the next showDialog call. Only terminate
        // releases it.
        topDialog.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        topDialog.setResizable(true);
        topDialog.pack();
        topDialog.setLocationRelativeTo(owner);
        topDialog.setVisible(true);
      }
    }

    /**
     * Clearing the reference makes the next showDialog build a fresh frame.
     */
    public void terminate() {
      if (topDialog != null) {
        topDialog.dispose();
        topDialog = null;
      }
    }

    private void showError(final String msg) {
      // topDialog is null before the first showDialog and after terminate.
      DialogUtils.showError(topDialog, msg);
    }
  } // END OF CLASS TemplateManager  
}
