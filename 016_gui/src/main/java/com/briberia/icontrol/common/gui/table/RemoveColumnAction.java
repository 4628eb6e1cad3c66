package com.briberia.icontrol.common.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Menu item that removes a column from the table when activated.
 * 
 * <p/> To instruct this menu item as to which column may be removed from the table,
 * the <code>int</code> index of the <code>TableColumnModel</code> of the
 * <code>JTable</code> for the column must be set. Typically, when the
 * user right-clicks on the table header column to pull up a menu,
 * <code>RemoveColumnAction</code> can make this determination via the MouseEvent
 * argument if the <code>isAllowedAt()</code> method returns true.
 */
public class RemoveColumnAction extends AbstractAction {
    private static final long serialVersionUID = 330L;
    private final Logger log = Logger.getLogger(RemoveColumnAction.class);
    private final JTable table;
    private int[] lockedColumns;
    private int selectedColumn = -1;

    public RemoveColumnAction(JTable table) {
        this(table, null);
    }

    public RemoveColumnAction(JTable table, int[] lockedColumns) {
        this(table, -1, lockedColumns);        
    }
    
    public RemoveColumnAction(JTable table, int selectedCol, int[] lockedColumns) {
        super("Remove column from view");
        this.table = table;
        setLockedColumns(lockedColumns);
        setSelectedColumn(selectedCol);
        // With selectedCol -1, the default name stays.
        this.updateName();
    }

    public int getColumnIndexAt(MouseEvent e) {
        return this.table.getColumnModel().getColumnIndexAtX(e.getX());
    }

    public boolean isAllowedAt(MouseEvent e) {
        return this.isAllowedAt(getColumnIndexAt(e));
    }

    /**
     * col is a view index into the column model. This returns false when only one column would
     * remain, when col is out of range, and when the column's model index is in the locked list. A
     * null locked list locks nothing.
     */
    public boolean isAllowedAt(int col) {
        int count = this.table.getColumnCount();
        if (count <= 1 || col < 0 || col >= count)
            return false;

        int[] lockedIndices = getLockedColumns();
        int modelIndex =
            this.table.getColumnModel().getColumn(col).getModelIndex();

        return !ArrayUtils.contains(lockedIndices, modelIndex);
    }

    /**
     * The enabled state is derived from the selected column rather than from the stored enabled
     * flag.
     */
    public boolean isEnabled() {
        return this.isAllowed();
    }
    
    public boolean isAllowed() {
        int col = this.getSelectedColumn();
        return this.isAllowedAt(col);
    }

    public int[] getLockedColumns() {
        return lockedColumns;
    }

    public void setLockedColumns(int[] lockedColumns) {
        this.lockedColumns = lockedColumns;
    }

    protected int getSelectedColumn() {
        return selectedColumn;
    }

    protected void setSelectedColumn(int col) {
        this.selectedColumn = col;
    }
    
    /**
     * The name changes only when removal is allowed; otherwise the previous name is kept.
     */
    public void updateName() {
        int col = getSelectedColumn();
        if ( this.isAllowed() ) {
            StringBuffer buf = new StringBuffer("Remove \"");
            buf.append(this.table.getColumnModel().getColumn(col).getHeaderValue());
            buf.append("\" column from view");
            super.putValue(Action.NAME, buf.toString());
        }
    }
    
    public JMenuItem updatePopupMenu(int col, JPopupMenu menu) {
        this.setSelectedColumn(col);
        this.updateName();
        // Returns null and leaves the menu unchanged when the column can't be removed.
        return this.isAllowed() ? menu.add(this) : null;
    }
    
    // ---- implementation of interface ActionListener ----
    public void actionPerformed(ActionEvent e) {
        try {
            doRemoveColumn();
        }
        catch (RuntimeException x) {
            // Runtime failures are logged here and not propagated to the caller of the action.
            this.log.error("actionPerformed - failed", x);
        }
    }

    /*
     * remove the selected column
     * from the JTable
     */
    private void doRemoveColumn() {
        if (this.log.isInfoEnabled()) {
            this.log.info("doRemoveColumn - " + this.getSelectedColumn());
        }
        
        TableColumnModel colModel = this.table .getColumnModel();
        int n = colModel.getColumnCount();
        int col = this.getSelectedColumn();
        // The bounds are checked again, since the column model may have changed after the menu
        // item was built.
        if (n > 1 && col >= 0 && col < n) {
            TableColumn tableCol = colModel.getColumn(col);
            // Tables implementing CustomColumnHandler perform the removal themselves.
            if ( this.table instanceof CustomColumnHandler ) {
                ((CustomColumnHandler)this.table).removeCustomColumn(tableCol, true);
            }
            else {
                this.table.removeColumn(tableCol);
            }
        }
    }
}
