package com.briberia.icontrol.common.gui.treetable;

import java.util.EventObject;

/**
 * DynaTreeTableModelEvent class is similar to {@link javax.swing.event.TableModelEvent}, but is triggered when the number of columns or the table content changes. It is dispatched by
 * {@link DynaTreeTableModel} instances to all registered DynaTreeTableModelListeners and indicates the type of the model change.
 */
public class DynaTreeTableModelEvent extends EventObject {
    /** Id for serialization. */
    private static final long serialVersionUID = 400L;

    /** Column count should be re-calculated, due to changes on the underlying treeModel. */
    public static final int COLUMN_COUNT_CHANGED = 1;

    /** Table content may have changed, due to model operations. */
    public static final int TABLE_CONTENT_CHANGED = 2;

    /** Type of this model event. */
    private final int type;

    /**
     * Constructs a DynaTreeTableModelEvent.
     * 
     * @param source the model which originated the event
     * @param eventType type of this event
     */
    public DynaTreeTableModelEvent(final DynaTreeTableModel source, final int eventType) {
        super(source);
        // The type is not checked. Values other than COLUMN_COUNT_CHANGED and
        // TABLE_CONTENT_CHANGED are accepted and then ignored by the DynaJXTreeTable synchronizer.
        this.type = eventType;
    }

    /**
     * Returns the type of this model event.
     * 
     * @return one of the event type constants defined
     */
    public int getType() {
        return this.type;
    }
}
