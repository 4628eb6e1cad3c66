package com.briberia.icontrol.scheduling.ui;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.ScheduleRequest;
import com.briberia.icontrol.scheduling.ScheduleRequestHandler;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

/**
 * The schedule viewer of the alarm server's admin window, on a scheduler that holds one entry.
 */
public class ScheduleViewerTest {

    @Test
    public void loadedEntriesReachTheTableOnTheEventThread() throws Exception {
        final ScheduleViewer viewer = new ScheduleViewer(new ScheduleRequestHandler() {
            public Object handleRequest(ScheduleRequest req) {
                ScheduleEntry entry = new ScheduleEntry();
                entry.setName("maintenance");
                req.result = Collections.singletonList(entry);
                return req;
            }
        }, null);
        final List<Boolean> onEventThread = new Vector<Boolean>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable table = (JTable) ((JScrollPane) viewer.getContent().getComponent(0)).getViewport().getView();
                table.getModel().addTableModelListener(new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        onEventThread.add(SwingUtilities.isEventDispatchThread());
                    }
                });
                try {
                    // loaded as a refresh loads them: on a worker thread, while this thread keeps
                    // handling events
                    Worker.post(new Task() {
                        public Object run() {
                            viewer.loadEntries();
                            return null;
                        }
                    });
                } catch (Exception x) {
                    throw new IllegalStateException(x);
                }
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(Collections.singletonList(true), onEventThread);
    }
}
