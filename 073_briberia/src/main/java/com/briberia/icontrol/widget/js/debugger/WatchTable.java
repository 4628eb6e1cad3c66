package com.briberia.icontrol.widget.js.debugger;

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
 * Watch table
 * 
 */
public class WatchTable extends JTable {

	private static final long serialVersionUID = 1L;

	/* Data model */
	private WatchPanelTableModel watchTableModel = new WatchPanelTableModel();

	private Scriptable scope;

	private Scriptable thisObj;

	private Context cx;

	/**
	 * Create the watch table.
	 */
	public WatchTable() {

		setModel(watchTableModel);
		// edition mode
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// table can not have a multiple selection
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// add all listeners
		addAllListeners();
	}

	/**
	 * Update the watch fonction.
	 */
	public void updateWatchValues() {
		watchTableModel.updateModel();
	}

	public void setEvaluationParams(Scriptable scope, Scriptable thisObj,
			Context c) {
		this.scope = scope;
		this.thisObj = thisObj;
		this.cx = c;
	}

	/**
	 * remove all rows and add an empty one in order to display it correctly
	 */
	public void resetTable() {
		clearSelection();
		watchTableModel.reset();
	}

	/**
	 * Select all text of the cell being edited
	 */
	private void selectAllText() {
		// getCellEditor is null when no cell is being edited; the cast assumes the default editor.
		DefaultCellEditor editor = (DefaultCellEditor) getCellEditor();

		if (editor != null && editor.getComponent() instanceof JTextField) {
			JTextField txtField = (JTextField) editor.getComponent();
			txtField.selectAll();
		}
	}

	/**
	 * Add all listeners for the table
	 */
	private void addAllListeners() {
		// To listen the delete key
		addKeyListener(new KeyAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
			 */
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					int row = getSelectedRow();
					// -1 means no row is selected.
					if (row >= 0) {
						watchTableModel.removeItem(row);
					}
				}
			}
		});

		// will select all text of the edited cell
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				selectAllText();
			}

		});
	}

	/**
	 * Subclass of the AbstractTableModel
	 */
	private class WatchPanelTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		/* constants */
		private static final int INITIAL_CAPACITY = 10;

		public static final String EXPRESSION_COLUMN = "Expression";

		public static final String VALUE_COLUMN = "Value";

		public static final int EXPRESSION_IDX = 0;

		public static final int VALUE_IDX = 1;

		/* data */
		private Vector expressions = new Vector(INITIAL_CAPACITY);

		private Vector values = new Vector(INITIAL_CAPACITY);

		private static final String UNDEFINE_RESULT = "undefined";

		public WatchPanelTableModel() {
			// The table starts with one empty row for typing the first expression.
			expressions.addElement("");
			values.addElement("");
		}

		public void removeItem(int row) {
			expressions.remove(row);
			values.remove(row);
			fireTableRowsDeleted(row, row);

			// Deleting the only row puts back an empty one, so the table never has zero rows.
			if (expressions.size() == 0) {
				expressions.addElement("");
				values.addElement("");
				fireTableRowsInserted(0, 0);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return (expressions.size() > 0) ? expressions.size() : 1;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return 2;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case EXPRESSION_IDX:
				return expressions.elementAt(rowIndex);
			case VALUE_IDX:
				return values.elementAt(rowIndex);
			default:
				return null;
			}

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(int column) {
			switch (column) {
			case EXPRESSION_IDX:
				return EXPRESSION_COLUMN;
			case VALUE_IDX:
				return VALUE_COLUMN;
			default:
				return null;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object,
		 *      int, int)
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case EXPRESSION_IDX:
				// An empty expression leaves the row as it was, but editing the last row still
				// appends a fresh empty row, keeping an entry row at the bottom.
				String expression = aValue.toString();
				if (expression.length() > 0) {
					// store the value and try to evaluate it
					expressions.setElementAt(aValue, rowIndex);

					String evaluationResult = eval(expression);
					// just display the variable value if its a valid javascript
					// expression
					values.setElementAt(((evaluationResult == UNDEFINE_RESULT) ? ""
							: evaluationResult), rowIndex);
					fireTableRowsUpdated(rowIndex, rowIndex);
				}

				if (rowIndex + 1 == expressions.size()) {
					// set the new line if reached the last one
					expressions.addElement("");
					values.addElement("");
					fireTableRowsInserted(rowIndex + 1, rowIndex + 1);
				}
				break;
			case VALUE_IDX:
				// The value column is not stored; edits there are dropped and the computed value
				// redrawn.
				fireTableDataChanged();
				break;
			default:
				break;
			}
		}

		public void updateModel() {
			for (int i = 0; i < expressions.size(); i++) {
				Object value = expressions.elementAt(i);
				String expr = value.toString();
				String result = "";
				if (expr.length() > 0) {
					result = eval(expr);
					if (result == null) {
						result = "";
					}
				} else {
					result = "";
				}

				/* clean new lines before we set it into the model */
				result = result.replace('\n', ' ');

				values.setElementAt(result, i);
			}

			fireTableDataChanged();
		}

		public void reset() {
			expressions.clear();
			values.clear();
			// add the first empty line
			expressions.addElement("");
			values.addElement("");
			fireTableRowsInserted(0, 0);
		}

		/**
		 * Evaluate an expression
		 * 
		 * @return the evaluation
		 */
		private String eval(String expression) {
			String resultString = null;

			// Needs setEvaluationParams first; cx is null until then.
			final Debugger debugger = WatchTable.this.cx.getDebugger();
			final Object saved_data = WatchTable.this.cx.getDebuggerContextData();
			final int saved_level = WatchTable.this.cx.getOptimizationLevel();

			// detach the debugger to eval an expression
			WatchTable.this.cx.setDebugger(null, null);
			WatchTable.this.cx.setOptimizationLevel(-1);
			WatchTable.this.cx.setGeneratingDebug(false);

			try {
				// Compiled with an empty source name, line 0 and no security domain, then run with
				// the stored scope and this object.
				Callable script = (Callable) WatchTable.this.cx.compileString(expression, "", 0, null);
				Object result = script.call(WatchTable.this.cx, WatchTable.this.scope, WatchTable.this.thisObj, ScriptRuntime.emptyArgs);
				if (result == Undefined.instance) {
					resultString = "";
				} else {
					resultString = ScriptRuntime.toString(result);
				}
			} catch (Exception e) {
				// A failing expression shows its exception message as the value.
				resultString = e.getMessage();
			} finally {
				/*
				 * restore the debugger
				 */
				WatchTable.this.cx.setGeneratingDebug(true);
				WatchTable.this.cx.setOptimizationLevel(saved_level);
				WatchTable.this.cx.setDebugger(debugger, saved_data);
			}

			// A null message becomes the text "null".
			if (resultString == null) {
				resultString = "null";
			}

			return resultString;
		}
	}
}
