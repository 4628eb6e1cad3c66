package com.briberia.icontrol.common.gui.table;

import com.briberia.common.util.EventListenerList;

import java.util.EventListener;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import org.jdesktop.swing.JXTable;
import org.jdesktop.swing.decorator.PipelineEvent;
import org.jdesktop.swing.decorator.PipelineListener;

/**
 * Sub-class to allow further customizations on the original implementation of
 * <code>org.jdesktop.swing.JXTable</code>.
 */
public class CustomJXTable extends JXTable {
    private static final long serialVersionUID = 340L;
    private final EventListenerList contentListeners = new EventListenerList();

    public CustomJXTable() {
        super();
    }

    public CustomJXTable(TableModel model) {
        super(model);
    }

    // override to add event handling
    public void contentsChanged(final PipelineEvent e) {
        super.contentsChanged(e);
        // Listeners added here are notified only after the superclass has processed the change.
        this.fireContentsChanged(e);
    }

    public void addPipelineListener(PipelineListener lis) {
        this.contentListeners.add(PipelineListener.class, lis);
    }

    public void removePipelineListener(PipelineListener lis) {
        this.contentListeners.remove(PipelineListener.class, lis);
    }

    protected void fireContentsChanged(final PipelineEvent e) {
        // The superclass constructor already refreshes the filters, before this field is set.
        if (this.contentListeners == null) {
            return;
        }
        EventListenerList.Callback callback = new EventListenerList.Callback() {
            public void invoke( EventListener listener) {
                ((PipelineListener) listener).contentsChanged(e);
            }
        };

        this.contentListeners.fireEvent(PipelineListener.class, callback);
    }

    /*
     * Refresh the filters (or the sorter) while keeping the current selection
     */
    public void tableChanged(TableModelEvent e) {
        // Capture the selection in model coordinates before the superclass and the filters or sorter
        // handle the change, because refreshing changes which view row shows which model row.
        SelectionNew selection = new SelectionNew(this);
        super.tableChanged(e);
        if (filters != null) {
            filters.flush();
        }
        else if (sorter != null) {
            sorter.refresh();
        }

        // The superclass keeps the selection over inserted, deleted or updated rows but clears it on
        // a data or structure change; after those the saved selection is put back.
        if (isDataChanged(e) || isStructureChanged(e)) {
            restoreSelectionNew(selection);
        }
    }

    protected void restoreSelectionNew(SelectionNew selection) {
        this.clearSelection();
        int index;
        for (int i = 0; i < selection.selected.length; i++) {
            // The lead row is skipped here and added last, so it becomes the lead again. Saved
            // rows at or beyond the current model row count are dropped.
            if (selection.selected[i] != selection.lead &&
                selection.selected[i] < getModel().getRowCount()) {
                index = convertRowIndexToView(selection.selected[i]);
                selectionModel.addSelectionInterval(index, index);
            }
        }

        // The lead stays -1 when nothing was selected, so no lead row is added.
        if (selection.lead >= 0 && selection.lead < getModel().getRowCount()) {
            selection.lead = convertRowIndexToView(selection.lead);
            selectionModel.addSelectionInterval(selection.lead, selection.lead);
        }
    }

    /** nested helper class to remember selection state */
    protected static class SelectionNew {
        protected final int[] selected;
        protected int lead = -1;

        protected SelectionNew(JXTable table) {
            // getSelectedRows gives view indices. They are converted in place to model indices, so
            // they survive re-sorting and re-filtering.
            this.selected = table.getSelectedRows();
            for (int i = 0; i < selected.length; i++) {
                selected[i] = table.convertRowIndexToModel(selected[i]);
            }

            if (this.selected.length > 0) {
                this.lead = table.convertRowIndexToModel(table.getSelectionModel()
                                                         .getLeadSelectionIndex());
            }
        }
    }

}
