package com.briberia.icontrol.web.runtime.js.debugger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.debug.Debugger;

/**
 * WatchTable is the custom JTable used to display watch expressions and their values.
 */

public class WatchTable
    extends JTable
{

    private static final long serialVersionUID = 1L;
    /**
     * The model is created with the table and is the only model the table uses.
     */
    private WatchPanelTableModel watchTableModel = new WatchPanelTableModel();

    // initial evaluation parameters
    private Scriptable scope;
    /**
     * Must be set through setEvaluationParams before any expression is entered or refreshed,
     * because eval uses cx, scope and thisObj directly.
     */
    private Scriptable thisObj;
    private Context cx;

    public WatchTable()
    {
        super();
        setModel(watchTableModel);
        // force a commit whenever the table loses focus.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Single selection means the Delete key removes exactly the row that getSelectedRow
        // reports.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addAllListeners();
    }

    /** Re-evaluates all expressions present in the table. */
    public void updateWatchValues()
    {
        watchTableModel.updateModel();
    }

    /** 
     * Sets the evaluation parameters.
     * @param scope the scope in which the expression will be evaluated
     * @param thisObj the 'this' object with which the expression will be evaluated
     * @param c The Context of this execution
     */
    public void setEvaluationParams(final Scriptable scope, final Scriptable thisObj, final Context c)
    {
        this.scope = scope;
        this.thisObj = thisObj;
        this.cx = c;
    }

    /** Clears the table.
     */
    public void resetTable()
    {
        clearSelection();
        watchTableModel.reset();
    }

    /**
     * Selects all the text in the cell being edited.
     */
    private void selectAllText()
    {
        // getCellEditor returns null when no cell is being edited, so clicks outside edit mode do
        // nothing.
        DefaultCellEditor editor = (DefaultCellEditor) getCellEditor();
        if (editor != null && editor.getComponent() instanceof JTextField)
        {
            JTextField txtField = (JTextField) editor.getComponent();
            txtField.selectAll();
        }
    }

    /**
     * Adds to needed listeners for the WatchTable.
     */
    private void addAllListeners()
    {

        addKeyListener(new KeyAdapter() {
            public void keyPressed(final KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    int selectedRow = getSelectedRow();
                    // nothing to remove when no row is selected
                    if (selectedRow >= 0)
                    {
                        watchTableModel.removeItem(selectedRow);
                    }
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent e)
            {
                // When a cell is already being edited, its text is selected so typing replaces it.
                selectAllText();
            }
        });

    }

    /**
     * Keeps expressions and values in parallel vectors of equal length. There is always at least
     * one row, and the trailing blank row is where a new expression is typed.
     */
    private class WatchPanelTableModel
        extends AbstractTableModel
    {

        private static final long serialVersionUID = 1L;

        /**
         * The initial capacity of the vectors to be used.
         */
        private static final int INITIAL_CAPACITY = 10;

        public static final String EXPRESSION_COLUMN = "Expression";
        public static final String VALUE_COLUMN = "Value";

        public static final int EXPRESSION_IDX = 0;
        public static final int VALUE_IDX = 1;

        private Vector expressions = new Vector(INITIAL_CAPACITY);
        private Vector values = new Vector(INITIAL_CAPACITY);

        private static final String UNDEFINE_RESULT = "undefined";

        public WatchPanelTableModel()
        {
            super();
            expressions.addElement("");
            values.addElement("");
        }

        /**
         * Removes the item from the model.
         * @param row The row to be removed
         */
        public void removeItem(final int row)
        {
            expressions.remove(row);
            values.remove(row);
            fireTableRowsDeleted(row, row);

            // Removing the only row would leave the table empty, so a blank row is added back for
            // new input.
            if (expressions.size() == 0)
            {
                expressions.addElement("");
                values.addElement("");
                fireTableRowsInserted(0, 0);
            }
        }

        public int getRowCount()
        {
            // Never reports fewer than one row.
            return (expressions.size() > 0) ? expressions.size() : 1;
        }

        public int getColumnCount()
        {
            return 2;
        }

        public Object getValueAt(final int rowIndex, final int columnIndex)
        {
            switch (columnIndex)
            {
            case EXPRESSION_IDX:
                return expressions.elementAt(rowIndex);
            case VALUE_IDX:
                return values.elementAt(rowIndex);
            }
            return null;
        }

        public String getColumnName(final int column)
        {
            switch (column)
            {
            case EXPRESSION_IDX:
                return EXPRESSION_COLUMN;
            case VALUE_IDX:
                return VALUE_COLUMN;
            }
            return null;
        }

        public boolean isCellEditable(final int rowIndex, final int columnIndex)
        {
            // Value cells accept edits, but setValueAt discards them.
            return true;
        }

        public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex)
        {
            switch (columnIndex)
            {
            case EXPRESSION_IDX:
                String expression = aValue.toString();
                // Empty text leaves the row's stored expression and value unchanged.
                if (expression.length() > 0)
                {
                    expressions.setElementAt(aValue, rowIndex);
                    String evaluationResult = eval(expression);
                    values.setElementAt((evaluationResult == UNDEFINE_RESULT) ? "" : evaluationResult, rowIndex);
                    fireTableRowsUpdated(rowIndex, rowIndex);
                }
                // Editing the last row appends a fresh blank row. For example, editing row 2 of 3
                // adds row 3.
                if (rowIndex + 1 == expressions.size())
                {
                    expressions.addElement("");
                    values.addElement("");
                    fireTableRowsInserted(rowIndex + 1, rowIndex + 1);
                }
                break;
            case VALUE_IDX:
                // Typed values are not stored; the refresh redraws the evaluated value.
                fireTableDataChanged();
                break;
            }
        }

        /**
         * Re-evaluates all the expressions that exists in the table.
         */
        public void updateModel()
        {
            for (int i = 0; i < expressions.size(); i++)
            {
                Object value = expressions.elementAt(i);
                String expr = value.toString();
                String result = "";
                // Blank rows get an empty value without being evaluated.
                if (expr.length() > 0)
                {
                    result = eval(expr);
                    if (result == null)
                    {
                        // nothing returned from eval
                        result = "";
                    }
                } else
                {
                    result = "";
                }
                // replace all newlines with blanks since JTable does not display multiple lines in a cell
                result = result.replace('\n', ' ');
                values.setElementAt(result, i);
            }
            fireTableDataChanged();
        }

        /**
         * Clears the table.
         */
        public void reset()
        {
            expressions.clear();
            values.clear();
            expressions.addElement("");
            values.addElement("");
            fireTableRowsInserted(0, 0);
        }

        /**
         * Evaluates the given expression in the given scope/this object.
         * @param expression The expression to evaluate
         */
        private String eval(final String expression)
        {
            String resultString;

            // deregister the debugger while we execute this code
            Debugger debugger = cx.getDebugger();
            // The debugger and optimization level are saved here and restored in the finally
            // block, even if compiling or calling the expression throws.
            Object savedData = cx.getDebuggerContextData();
            int savedLevel = cx.getOptimizationLevel();
            cx.setDebugger(null, null);
            // Level -1 makes Rhino compile the expression in interpreted mode.
            cx.setOptimizationLevel(-1);
            cx.setGeneratingDebug(false);

            try
            {
                // Compile and run the script
                Callable script = (Callable) cx.compileString(expression, "", 0, null);
                // The expression runs in the scope and this object from setEvaluationParams, with
                // no arguments.
                Object result = script.call(cx, scope, thisObj, ScriptRuntime.emptyArgs);

                // An undefined result, such as from a var statement, is shown as an empty value.
                if (result == Undefined.instance)
                {
                    resultString = "";
                } else
                {
                    resultString = ScriptRuntime.toString(result);
                }

            } catch (Exception e)
            {
                // A compile or runtime error's message is shown in place of a value.
                resultString = e.getMessage();
            } finally
            {
                // switch back to the saved debugger
                cx.setGeneratingDebug(true);
                cx.setOptimizationLevel(savedLevel);
                cx.setDebugger(debugger, savedData);
            }

            // e.g. an exception without a message
            if (resultString == null)
            {
                resultString = "null";
            }

            return resultString;
        }

    }

}
