package com.briberia.icontrol.common.gui.treetable;

import com.briberia.icontrol.common.gui.table.ColumnConfigHelper;
import com.briberia.icontrol.common.gui.table.ColumnDecorator;
import com.briberia.icontrol.common.gui.table.ColumnMenuHelper;
import com.briberia.icontrol.common.gui.table.CustomTableConfig;
import com.briberia.icontrol.common.gui.table.TableUtils;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;
import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * Custom tree table with an optional persistent column configuration.
 */
public class CustomJXTreeTableV2 extends CustomMirandaTreeTable implements CustomTableConfig {
    /** Id for serialization. */
    private static final long serialVersionUID = 413L;

    /** Log facility for this class. */
    private static final Logger log = Logger.getLogger(CustomJXTreeTableV2.class);

    /** Name of the key which is used to look up the persistent configuration. */
    private String configKey;

    /** Column config helper for this table. */
    private final ColumnConfigHelper colConfigHandler = new ColumnConfigHelper(this);

    /** Column menu helper for this table (optional). */
    private ColumnMenuHelper colMenuHandler;

    /** Column decorator for this table. */
    private ColumnDecorator colDecorator;

    /** Columns to be hidden. */
    private int[] invisibleColumns;

    /** Columns which cannot be removed. */
    private int[] lockedColumns;

    /** All the columns maintained by the model, implicitly sorted by modelIndex. */
    private final TableColumn[] allColumns;

    /**
     * Creates a new instance with default constructor logic of the wrapped table.
     */
    public CustomJXTreeTableV2() {
        this(new DefaultTreeTableModel());
    }

    /**
     * Creates a new instance with the specified model.
     * 
     * @param treeModel data model of this table
     */
    public CustomJXTreeTableV2(final TreeTableModel treeModel) {
        // The super constructor already adds the model's columns through addColumn. allColumns is
        // still null at that point, so those columns are kept as created.
        super(treeModel);

        // remember all initially created columns
        int count = super.getColumnCount();
        // Snapshot the initial columns by view index. addColumn later looks them up by model
        // index, so slot i must hold the column whose model index is i, as it does when the
        // columns were created in model order.
        this.allColumns = new TableColumn[count];
        for (int i = 0; i < allColumns.length; i++) {
            allColumns[i] = super.getColumnExt(i);
        }
    }

    /**
     * Adds a column to this TreeTable. Once the initial columns are known, the given column is replaced by the initially created column with the same model index. The column is added at the end of the
     * table.
     * 
     * @param col column to add.
     */
    @Override
    public void addColumn(final TableColumn col) {
        // replace existing column
        TableColumn newCol = col;

        // not yet available while the super constructor runs
        if (this.allColumns != null) {
            int index = col.getModelIndex();
            // Re-adding reuses the original instance, so its settings survive a rebuild of the
            // columns. The model index must be below the initial column count, otherwise this
            // lookup throws ArrayIndexOutOfBoundsException.
            newCol = this.allColumns[index];
        }
        super.addColumn(newCol);
    }

    /**
     * The key which is used to contain and maintain the persistent configuration for this table (columns).
     *  
     * @return name of the configuration key for this table or <b>null</b>, in case no configuration is maintained
     */
    public String getConfigKey() {
        return this.configKey;
    }

    /**
     * Assigns the configuration key which will be used for persistent column configuration. Set this key to <b>null</b> in case configuration is not needed.
     * 
     * @param key name of the configuration key for this table or <b>null</b>, in case no configuration is maintained
     */
    public void setConfigKey(final String key) {
        this.configKey = key;
        // Every assignment runs the setup again, and assigning null detaches the configuration
        // handler.
        setupPersistentSettings();
    }

    /**
     * Returns whether the "column settings" menu of the table header is enabled or not.
     * 
     * @return <b>true</b> in case the menu is enabled, otherwise <b>false</b>
     */
    public synchronized boolean isColumnMenuEnabled() {
        return (this.colMenuHandler != null);
    }

    /**
     * Enables or disables the "column settings" menu of the table header.
     * 
     * @param enabled <b>true</b> in case the menu is enabled, otherwise <b>false</b>
     */
    public synchronized void setColumnMenuEnabled(final boolean enabled) {
        // Working on a local copy keeps enabling idempotent: an existing helper is reused and
        // never registered twice on the header.
        ColumnMenuHelper h = this.colMenuHandler;
        if (enabled) {
            if (h == null) {
                h = new ColumnMenuHelper(this);
                getTableHeader().addMouseListener(h);
            }
        } else {
            if (h != null) {
                getTableHeader().removeMouseListener(h);
                h = null;
            }
        }
        this.colMenuHandler = h;
    }

    /**
     * Returns the column decorator instance which determines the color values to be used for rendering a cell inside the table.
     * 
     * @return column decorator responsible for cell rendering
     */
    public ColumnDecorator getColDecorator() {
        return this.colDecorator;
    }

    /**
     * Assigns the column decorator instance which will determine the color values to be used for rendering a cell inside this table.
     * 
     * @param colDecorator column decorator responsible for cell rendering
     */
    public void setColDecorator(final ColumnDecorator colDecorator) {
        this.colDecorator = colDecorator;
    }

    /**
     * Returns the indices of all invisible (hidden) columns.
     * 
     * @return array of invisible column indices
     */
    public int[] getInvisibleColumns() {
        return this.invisibleColumns;
    }

    /**
     * Assigns the invisible column indices to the table and hides these columns.
     * 
     * @param indices
     *        array of invisible column indices
     */
    public void setInvisibleColumns(final int[] indices) {
        // The array is stored as given, not copied, so later changes by the caller also show up in
        // the getter.
        this.invisibleColumns = indices;
        TableUtils.hideColumns(this, indices);
    }

    /**
     * Returns the indices of all explicitly locked columns.
     * 
     * @return array of locked column indices
     */
    public int[] getLockedColumns() {
        return this.lockedColumns;
    }

    /**
     * Assigns the locked column indices to the table.
     * 
     * @param indices
     *        array of locked column indices
     */
    public void setLockedColumns(final int[] indices) {
        this.lockedColumns = indices;
    }

    /**
     * Returns the JTable instance wrapped.
     * 
     * @return JTable instance for this tree
     */
    public JTable getJTable() {
        return this;
    }

    /**
     * Hides the given columns of the table.
     * 
     * @param invisibles
     *        array of invisible column indices
     */
    public void hideColumns(int[] invisibles) {
        TableUtils.hideColumns(this, invisibles);
    }

    /**
     * Removes the persistent configuration handler and, in case a config key is set, reloads the previous settings and registers the handler again at the column model and the table header.
     */
    protected void setupPersistentSettings() {
        TableColumnModel colModel = getColumnModel();
        // Remove first, so that repeated calls never leave the handler registered twice.
        colModel.removeColumnModelListener(this.colConfigHandler);
        getTableHeader().removeMouseListener(this.colConfigHandler);
        String key = getConfigKey();
        if (key != null) {
            // (re)load previous settings
            try {
                // Settings are loaded before the handler is registered, so column changes made
                // while loading do not reach it as column model events.
                this.colConfigHandler.loadSettings();
            } catch (Throwable x) {
                // A failed load is only logged, and the handler is still registered below.
                log.warn("setupPersistentSettings - load failed: " + key, x);
            }

            // add persistent configuration handler
            colModel.addColumnModelListener(this.colConfigHandler);
            getTableHeader().addMouseListener(this.colConfigHandler);
        }
    }

} // class
