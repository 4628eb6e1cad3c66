/*
 * Exposes a JXTreeTable to scripts and places it in a zone's scrolling viewport. jsConstructor
 * unwraps a Java model passed from script and builds the table. It also installs renderers for
 * alarm and rate cells, alternate row colours, and a mouse listener that forwards clicks to a
 * script onClick function as a DOM mouse event. Scripts can then change the model, columns, root
 * path and depth. When the model is a GSMTreeTableModel, the changes that reinstall it also
 * reactivate alarm status updates through reinitGSMTreeTableModel. Alarm descriptor cells are
 * handed back to scripts as read-only GSMAlarm objects.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.gui.RateDataRenderer;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.model.GSMTreeTableModel;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.batik.dom.events.DOMMouseEvent;
import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;
import org.jdesktop.swing.table.ColumnHeaderRenderer;
import org.jdesktop.swing.treetable.TreeTableModel;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A tree table
 */
public class TreeTable extends ScriptableObject {
	private static final Logger log = Logger.getLogger(TreeTable.class);

	/** The actual Swing object */
	private JXTreeTable treeTable;

	/**
	 * Alternates black and dark gray row backgrounds, and is installed on the table in
	 * jsConstructor.
	 */
	public AlternateRowHighlighter rowHighlighter =
		new AlternateRowHighlighter(Color.BLACK, Color.DARK_GRAY, null);
	
	/** The table model */
	TreeTableModel treeTableModel;

	/**
	 * Get the class name.
	 */
	public String getClassName() {
		return "TreeTable";
	}

	/**
	 *  TreeTable constructor
	 */
	public void jsConstructor(Zone zone, Object model) {
		// The zone's peer must be a ZoneUI, since the table becomes its viewport view at the end
		// of this method.
		ZoneUI zoneUI = (ZoneUI)zone.getPeer();

		// A Java model passed from script arrives wrapped by Rhino, and unwrapping it lets the
		// instanceof checks below see the real model.
		if (model instanceof NativeJavaObject) {
			model = ((NativeJavaObject)model).unwrap();
		}

		// Any other value, such as a JS object or null, gives an empty table and leaves
		// treeTableModel null. In that case the model-dependent setters below do nothing.
		if (model instanceof TreeTableModel) {
			treeTableModel = (TreeTableModel)model;
			treeTable = new JXTreeTable(treeTableModel);
			if (model instanceof GSMTreeTableModel) {
				reinitGSMTreeTableModel();
			}
		} else {
			treeTable = new JXTreeTable();
		}
		// Renderers are chosen by column class, so columns whose class is AlarmDescriptor or
		// RateData use these shared renderers.
		treeTable.setDefaultRenderer(AlarmDescriptor.class, AlarmRenderer.getInstance());
		treeTable.setDefaultRenderer(RateData.class, RateDataRenderer.getInstance());

		// This cast assumes the header's default renderer is a ColumnHeaderRenderer; it is used
		// here to left-align the header text.
		ColumnHeaderRenderer chr =
			(ColumnHeaderRenderer)treeTable.getTableHeader().getDefaultRenderer();
			chr.setHorizontalAlignment(SwingConstants.LEFT);
		treeTable.setOpaque(true);
		// If setting the highlighters fails, the error is logged and the table is still built.
		try {
			treeTable.setHighlighters(new HighlighterPipeline(new Highlighter[] {rowHighlighter}));
		} catch(Exception xcpt) {
			// don't let this error stop this method
			// from being used.
			log.error("jsConstructor - failed to set row highlighters", xcpt);
		}

		treeTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// onClick is looked up on each click, so a script may set or replace it after
				// construction; clicks are ignored while it is absent.
				if (has("onClick", TreeTable.this)) {
					try {
						Context cx = Context.enter();
						Function handler = (Function)get("onClick", TreeTable.this);
			
						org.w3c.dom.events.MouseEvent domEvent = new DOMMouseEvent();
						// The screen point is a copy of the click point converted in place. The
						// client point is relative to the table's root component.
						Point screen = event.getPoint();
						SwingUtilities.convertPointToScreen(screen, treeTable);
						Point client = SwingUtilities.convertPoint(treeTable, event.getPoint(), null);
						// The event has type click, bubbles and is cancelable, with no view and
						// detail 0. It carries the modifier keys and Swing's button number as a
						// short, with no related target.
						domEvent.initMouseEvent("click", true, true, null, 0,
							screen.x, screen.y, client.x, client.y,
							event.isControlDown(), event.isAltDown(), event.isShiftDown(),
							event.isMetaDown(), (short)event.getButton(), null);

						// The handler gets the TreeTable as both scope and this, and the DOM event
						// as its only argument. Its errors are not caught here, but the context is
						// still exited in finally.
						handler.call(cx, TreeTable.this, TreeTable.this, new Object[] {domEvent});
					} finally {
						Context.exit();
					}
				}
			}
		});
		// The viewport gets a black background to match the row colours and is scrolled to its
		// top-left corner.
		zoneUI.setViewportView(treeTable);
		zoneUI.getViewport().setBackground(Color.BLACK);
		zoneUI.getViewport().setViewPosition(new Point(0, 0));
	}

	public Object jsGet_model() {
		return treeTableModel;
	}

	/**
	 * Set the tree table model 
	 */
	public void jsSet_model(Object model) {
		// As in the constructor, a wrapped Java model is unwrapped. A value that is not a
		// TreeTableModel fails at the cast below.
		if (model instanceof NativeJavaObject) {
			model = ((NativeJavaObject)model).unwrap();
		}
		treeTableModel = (TreeTableModel)model;
		treeTable.setTreeTableModel(treeTableModel);
		if (treeTableModel instanceof GSMTreeTableModel) {
			reinitGSMTreeTableModel();
		}
	}

	/** 
	 * Returns the global object
	 */
	public Window jsGet_window() {
		// Both getters read this object's parent property, which must be a Zone. The window comes
		// from that zone, and the document is the zone's own parent.
		Zone parent = (Zone)get("parent", this);
		return (Window)ScriptableObject.getProperty(parent, "window");
	}

	public Document jsGet_document() {
		Zone buttonZone = (Zone)get("parent", this);
		return (Document)ScriptableObject.getProperty(buttonZone, "parent");
	}

	/** 
	 * Return the selected row
	 */
	public int jsGet_selectedRow() {
		return treeTable.getSelectedRow();
	}

	/** 
	 * Return the selected column
	 */
	public int jsGet_selectedColumn() {
		return treeTable.getSelectedColumn();
	}

	/** 
	 * Return the value in the selected row/column
	 */
	public Object jsGet_selectedValue() {
		// The selection is in view indexes, and getSelectedRow/getSelectedColumn return -1 when
		// nothing is selected.
		return jsFunction_valueAt(jsGet_selectedRow(), jsGet_selectedColumn());
	}

	/** 
	 * Return the value in the given row/column
	 */
	public Object jsFunction_valueAt(int row, int column) {
		Object o;
		try {
			o = treeTable.getValueAt(row, column);
			// Values that are not alarm descriptors are returned to the script unchanged.
			if (!(o instanceof AlarmDescriptor)) {
				return o;
			}

			try {
				Context cx = Context.enter();
				// A GSMAlarm script object is created in this table's scope, so that class must be
				// defined there. It is made read-only and wraps the cell's descriptor, which must
				// be an AlarmDescriptorImpl.
				GSMAlarm alarm = (GSMAlarm)cx.newObject(TreeTable.this, "GSMAlarm");
				alarm.setReadOnly(true);
				alarm.setDescriptor((AlarmDescriptorImpl)o);
				return alarm;
			} finally {
				Context.exit();
			}
		} catch (Exception xcpt) {
			// Any exception from reading the cell or building the alarm is logged, and the script
			// gets null.
			log.error("jsFunction_valueAt("+row+","+column+")", xcpt);
			return null;
		}
	}

	/** 
	 * Set the columns of this tree-table
	 */
	public void jsSet_columns(Scriptable array) {
		// Columns apply only to a GSMTreeTableModel. The model is reinstalled on the table after
		// the change, and status updates are reactivated; for any other model the call is ignored.
		if (treeTableModel instanceof GSMTreeTableModel) {
			((GSMTreeTableModel)treeTableModel).setColumns(scriptableToObjectArray(array));
			treeTable.setTreeTableModel(treeTableModel);
			reinitGSMTreeTableModel();
		}
	}

	/** 
	 * Get the columns of this tree-table
	 */
	public Scriptable jsGet_columns() {
		// Returns null without a GSM model or its columns; otherwise a new JS array is built from
		// the model's columns.
		if (treeTableModel == null ||
			!(treeTableModel instanceof GSMTreeTableModel) ||
			((GSMTreeTableModel)treeTableModel).columns == null) {

			return null;
		}
		try {
			Context cx = Context.enter();
			return cx.newArray(this, ((GSMTreeTableModel)treeTableModel).columns);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Hide the given column
	 */
	public void jsFunction_hideColumn(int col) {
		// Removes the column only from the view's column model, so the model's data is untouched.
		treeTable.getColumnModel().removeColumn(treeTable.getColumnExt(col));
	}
	
	/** 
	 * Expand the given row
	 */
	public void jsFunction_expandRow(int row) {
		treeTable.expandRow(row);
	}
	
	/**
	 * Expand all rows
	 */
	public void jsFunction_expandAll() {
		treeTable.expandAll();
	}
	
	/**
	 * Get the maximum depth to show
	 */
	public int jsGet_maximumDepth() {
		// Without a GSM model, Integer.MAX_VALUE is reported.
		if (treeTableModel instanceof GSMTreeTableModel)
			return ((GSMTreeTableModel)treeTableModel).getMaximumDepth();
		else
			return Integer.MAX_VALUE;
	}
	
	/**
	 * Set the maximum depth to show
	 */
	public void jsSet_maximumDepth(int depth) {
		// Unlike columns and rootPath, this neither reinstalls the model nor reactivates status
		// updates. It is ignored for other models.
		if (treeTableModel instanceof GSMTreeTableModel) {
			((GSMTreeTableModel)treeTableModel).setMaximumDepth(depth);
		}
	}
	
	/**
	 * Set the root path to show
	 */
	public void jsSet_rootPath(Scriptable path) {
		// The script's path is converted to a String[] that names the root AlarmFolderImpl, and
		// the model is then reinstalled.
		if (treeTableModel instanceof GSMTreeTableModel) {
			((GSMTreeTableModel)treeTableModel).setRootFolder(
				new AlarmFolderImpl(scriptableToStringArray(path)));
			treeTable.setTreeTableModel(treeTableModel);
			reinitGSMTreeTableModel();
		}
	}
	
	/**
	 * Get the root path to show
	 */
	public Scriptable jsGet_rootPath() {
		return null;
	}
	
	/**
	 * (Re) Initialise the GSM Tree Table Model renderer
	 */
	private void reinitGSMTreeTableModel() {
		// Uses the shared AlarmRenderer and GSMAggregator singletons to start status updates for
		// this table.
		AlarmRenderer renderer = AlarmRenderer.getInstance();
		renderer.activateStatusUpdates(treeTable, GSMAggregator.getInstance());
	}
	
	/**
	 * Transform a scriptable value into an array
	 */
	public static String[] scriptableToStringArray(final Scriptable array) {
		// The result has one slot per id, filled in getIds order, so ["a", "b"] gives ids 0 and 1
		// and {"a", "b"}. A null id logs a warning and leaves that slot null.
		Object[] ids = array.getIds();
		String[] strings = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == null) {
				log.warn("scriptableToStringArray - null index at "+i);
			} else if (ids[i] instanceof String) {
				strings[i] = (String)array.get((String)ids[i], array);
			} else {
				strings[i] = (String)array.get(((Integer)ids[i]).intValue(), array);
			}
		}
		return strings;
	}

	
	/**
	 * Transform a scriptable value into an array
	 */
	public static Object[] scriptableToObjectArray(final Scriptable array) {
		// Works like scriptableToStringArray but has no null-id check, and each value is still
		// cast to String.
		Object[] ids = array.getIds();
		Object[] objects = new Object[ids.length];
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] instanceof String) {
				objects[i] = (String)array.get((String)ids[i], array);
			} else {
				objects[i] = (String)array.get(((Integer)ids[i]).intValue(), array);
			}
		}
		return objects;
	}

}
