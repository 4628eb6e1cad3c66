package com.briberia.icontrol.ds.util;

import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

import com.briberia.icontrol.ds.Record;
import com.briberia.icontrol.ds.Table;
import com.briberia.icontrol.ds.event.DataEvent;
import com.briberia.icontrol.ds.event.DataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Turns the changes of a table's record list into data events, one per record, whose source is
 * the table: an inserted record is ADDED, a replaced one CHANGED, a deleted one REMOVED.
 */
public class RecordListListener implements ListEventListener<Record> {
    private static final Logger log = Logger.getLogger(RecordListListener.class);

    private final Table table;
    private final List<DataListener> listeners = new CopyOnWriteArrayList<DataListener>();

    public RecordListListener(Table table) {
        this.table = table;
    }

    public void addRecordListener(DataListener l) {
        listeners.add(l);
    }

    public void removeRecordListener(DataListener l) {
        listeners.remove(l);
    }

    public void listChanged(ListEvent<Record> changes) {
        while (changes.next()) {
            Record rec;
            DataEvent.EventType type;
            switch (changes.getType()) {
                case ListEvent.INSERT:
                    type = DataEvent.EventType.ADDED;
                    rec = changes.getSourceList().get(changes.getIndex());
                    break;
                case ListEvent.UPDATE:
                    type = DataEvent.EventType.CHANGED;
                    rec = changes.getSourceList().get(changes.getIndex());
                    break;
                default:
                    type = DataEvent.EventType.REMOVED;
                    rec = changes.getOldValue();
                    break;
            }
            if (rec == null || rec == ListEvent.UNKNOWN_VALUE) {
                log.warn("listChanged - record unknown: " + type + " at " + changes.getIndex());
                continue;
            }
            DataEvent e = new DataEvent(table, rec, type);
            for (DataListener l : listeners) {
                l.dataChanged(e);
            }
        }
    }
}
