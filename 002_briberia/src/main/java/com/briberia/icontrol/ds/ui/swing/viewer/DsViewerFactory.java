package com.briberia.icontrol.ds.ui.swing.viewer;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.briberia.icontrol.ds.PropertyDescriptor;
import com.briberia.icontrol.ds.Record;
import com.briberia.icontrol.ds.Table;
import com.briberia.icontrol.ds.dao.DataServiceDaoBase;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Makes viewers of data service tables. A table held in this program is shown live, one column
 * per property of its template; a table held by another program (the data service on the given
 * host) is not reached from here, and the viewer says so.
 */
public class DsViewerFactory {

    public DsViewer createTableViewer(String ip, String tableId) {
        Table t = DataServiceDaoBase.findTable(tableId);
        if (t == null) {
            JPanel p = new JPanel(new BorderLayout());
            p.add(new JLabel("Table '" + tableId + "' is not held by this program (data service on "
                + ip + ")."), BorderLayout.CENTER);
            return new DsViewer(p, null, null);
        }

        EventList<Record> proxy;
        t.getRecords().getReadWriteLock().readLock().lock();
        try {
            proxy = GlazedListsSwing.swingThreadProxyList(t.getRecords());
        } finally {
            t.getRecords().getReadWriteLock().readLock().unlock();
        }
        DefaultEventTableModel<Record> model =
            new DefaultEventTableModel<Record>(proxy, new RecordFormat(t));
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        return new DsViewer(p, model, proxy);
    }

    /**
     * A viewer's panel; disposeView releases what it listens to.
     */
    public static class DsViewer {
        private final JComponent panel;
        private final DefaultEventTableModel<Record> model;
        private final EventList<Record> proxy;

        DsViewer(JComponent panel, DefaultEventTableModel<Record> model, EventList<Record> proxy) {
            this.panel = panel;
            this.model = model;
            this.proxy = proxy;
        }

        public JComponent getViewPanel() {
            return panel;
        }

        public void disposeView() {
            if (model != null) {
                model.dispose();
                proxy.dispose();
            }
        }
    }

    private static class RecordFormat implements TableFormat<Record> {
        private final List<PropertyDescriptor> columns;

        RecordFormat(Table t) {
            columns = t.getRecordTemplate().getPropertyDescriptors();
        }

        public int getColumnCount() {
            return columns.size();
        }

        public String getColumnName(int column) {
            return columns.get(column).getName();
        }

        public Object getColumnValue(Record rec, int column) {
            return rec.getValue(columns.get(column).getID());
        }
    }
}
