/*
 * Shows a list of ScriptableProperty objects as an editable Swing table with four model columns:
 * type, name, alias target value and default value. The constructor sorts the given vector, then
 * buildPanel turns each property into a row and runs one config method per column, and each method
 * either removes its column from the view or installs custom renderers and editors. Value cells
 * are drawn and edited by components looked up by the row's type string in two lazily filled
 * Hashtables, one for rendering and one for editing. getProperties first commits any edit in
 * progress through saveLastEdit, then builds new ScriptableProperty objects from the model rows.
 * After layout, a deferred call shares the free width between the two value columns.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.ScriptableProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ScriptPropertyPanel extends JPanel implements CreatorVariables, Properties, SiteVariables, PropertyPanels
{
	/**
	 * Holds the caller's own vector, sorted in place by the constructor, and is read only to build
	 * the first rows; later edits live in the table model, not here.
	 */
	private Vector exposedProperties;
	private JTable table;
	private JScrollPane jsp;

	private JDialog owner;
	private WebSiteCreator creator;
	/**
	 * Both arrays are indexed by the COL_* model indices; colsVisible is read at indices 0 to 3,
	 * so it needs at least four entries.
	 */
	private boolean[] colsEditable, colsVisible;
	private boolean isDocument;
	/**
	 * Kept as two separate tables so the component being edited is never the same instance used to
	 * paint other cells.
	 */
	private Hashtable renderers, editors;
	private Vector titles;
	
	/**
	 * Shared by all panels and used directly as the type combo's items; each entry except the
	 * first is also a key in fillRVCTable.
	 */
	public static Vector listItems = new Vector();
	static {
		listItems.add("Action Script");
		listItems.add("URI");
		listItems.add("Router identification");
		listItems.add("Service");
		listItems.add("Audio stream");
		listItems.add("Scope stream");
		listItems.add("VBI stream");
		listItems.add("Video stream");
		listItems.add("VTR service");
		listItems.add("Zone selector");
		listItems.add("Page selector");
		Collections.sort(listItems);
		// Inserted after sorting so "String" always stays first, whatever the sort order of the
		// rest.
		listItems.add(0, "String");
	}

	/**
	 * Model column order; makeTitles, makeList and getProperties all rely on these positions
	 * matching.
	 */
	private static int
		COL_TYPE = 0,
		COL_NAME = 1,
		COL_ALIAS_VALUE = 2,
		COL_DEFAULT_VALUE = 3;

	/**
	 * The header texts double as identifiers: getColumnIndex and titles.indexOf use them to map a
	 * view column back to its model index, and the alias title is also the Hashtable key for the
	 * alias field.
	 */
	private static String
		COL_TITLE_TYPE = "Type",
		COL_TITLE_NAME = "Name",
		COL_TITLE_ALIAS_VALUE = "Alias target value",
		COL_TITLE_DEFAULT_VALUE = "Default value";

	/**
	 * Creates an exposed property table
	 * @param owner the owner <code>JDialog</code>
	 * @param colsEditable an array indicating which columns are editable
	 */
	public ScriptPropertyPanel(WebSiteCreator creator, Vector exposedProperties, JDialog owner, boolean[] colsEditable, boolean[] colsVisible, boolean isDocument)
	{
		// A null list gives an empty table rather than an error.
		if (exposedProperties == null)
			this.exposedProperties = new Vector();
		else
		{
			this.exposedProperties = exposedProperties;
			Collections.sort(this.exposedProperties);
		}
		this.colsEditable = colsEditable;
		this.colsVisible = colsVisible;
		this.owner = owner;
		this.creator = creator;
		this.isDocument = isDocument;
		setLayout(new BorderLayout());
		buildPanel();

		// Deferred so the viewport has its real width after layout; adjustColumnWidths does
		// nothing while the width is under 100 pixels.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				adjustColumnWidths();
			}
		});
	}

	/**
	 * Maps the property table to a 2D<code>Vector</code>
	 */
	private Vector makeList()
	{
		Vector rowsOfData = new Vector();
		ScriptableProperty wp;
		for(Enumeration anEnum = exposedProperties.elements(); anEnum.hasMoreElements(); )
		{
			wp = (ScriptableProperty) anEnum.nextElement();
			Vector data = new Vector(colsVisible.length);
			data.add(wp.getType());
			data.add(wp.getName());
			// The alias flag and value share one cell so the value column's renderer and editor
			// can tell which one to show.
			AliasType at = new AliasType();
			at.isAlias = wp.isAlias();
			at.value = wp.getValue();
			data.add(at);
			data.add(wp.getDefaultValue());
			rowsOfData.add(data);
		}
		return rowsOfData;
	}

	private Vector makeTitles()
	{
		Vector colNames = new Vector();
		colNames.add(COL_TITLE_TYPE);
		colNames.add(COL_TITLE_NAME);
		colNames.add(COL_TITLE_ALIAS_VALUE);
		colNames.add(COL_TITLE_DEFAULT_VALUE);
		return colNames;
	}

	private void configTypeColumn()
	{
		// Looked up by header rather than by position, because hiding a column shifts the view
		// indices of later ones.
		int i = table.getColumnModel().getColumnIndex(ScriptPropertyPanel.COL_TITLE_TYPE);
		TableColumn typeColumn = table.getColumnModel().getColumn(i);
		if (!colsVisible[COL_TYPE])
		{
			// Removing a column only hides it from the view; its data stays in the model, so
			// getProperties still reads it.
			table.getColumnModel().removeColumn(typeColumn);
			return;
		}

		JComboBox jcb = new JComboBox(listItems);

		jcb.setUI
		(
			new BasicComboBoxUI()
			{
				protected JButton createArrowButton()
				{
					return new BasicArrowButton
					(
						BasicArrowButton.SOUTH,
						UIManager.getColor("ComboBox.buttonBackground"),
						UIManager.getColor("ComboBox.buttonShadow"),
						UIManager.getColor("ComboBox.buttonDarkShadow"),
						UIManager.getColor("ComboBox.buttonHighlight")
					)
					{
						// Caps the arrow button at 15 pixels and right-aligns it; for example,
						// bounds x=0, width=40 become x=25, width=15.
						private int max = 15;
						public void setBounds(int x, int y, int width, int height)
						{
							if (width > max)
							{
								x += (width - max);
								width = max;
							}
							super.setBounds(x, y, width, height);
						}
					};
				}
			}
		);

		typeColumn.setCellRenderer
		(
			new DefaultTableCellRenderer()
			{
				// The width is fixed once, on the first paint, from the widest list item plus 25
				// pixels; setting min and max to the same value locks the column, e.g. widest 80
				// gives 105.
				boolean widthSet;
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if (!widthSet)
					{
						widthSet = true;
						int maxWidth = 0;
						for(Enumeration anEnum = ScriptPropertyPanel.listItems.elements(); anEnum.hasMoreElements(); )
						{
							String text = anEnum.nextElement().toString();
							Font font = c.getFont();
							FontMetrics fontMetrics = c.getFontMetrics(font);
							int textWidth = SwingUtilities.computeStringWidth(fontMetrics, text);
							maxWidth = Math.max(maxWidth, textWidth);
						}
						TableColumn typeColumn = table.getColumnModel().getColumn(column);
						typeColumn.setMaxWidth(maxWidth + 25);
						typeColumn.setMinWidth(maxWidth + 25);
					}
					return c;
				}
			}
		);
		typeColumn.setCellEditor(new DefaultCellEditor(jcb));
		typeColumn.setPreferredWidth(100);
	}

	private void configValueColumn()
	{
		int i = table.getColumnModel().getColumnIndex(ScriptPropertyPanel.COL_TITLE_ALIAS_VALUE);
		TableColumn valueColumn = table.getColumnModel().getColumn(i);

		if (!colsVisible[COL_ALIAS_VALUE])
		{
			table.getColumnModel().removeColumn(valueColumn);
			return;
		}

		valueColumn.setCellRenderer
		(
			new TableCellRenderer()
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					AliasType at = (AliasType) value;
					boolean alias = at.isAlias;
					// With isAlias true, getRenderer always returns the single alias field,
					// whatever the row's type.
					AliasField c = (AliasField) getRenderer(table.getModel().getValueAt(row, COL_TYPE).toString(), true);
					c.setAlias(alias);
					// A non-alias row shows empty text even if the model holds a stored value.
					if (alias)
						c.setValue(at.value == null ? "" : at.value);
					else
						c.setValue("");
					// Row height follows this column only when the default-value column is hidden;
					// otherwise that column's renderer sets it.
					if (!colsVisible[COL_DEFAULT_VALUE])
					{
						int rowH = table.getRowHeight(row);
						int cH = c.getPreferredSize().height;
						if (rowH != cH) 
							table.setRowHeight(row, cH);
					}
					return c;
				}
			}
		);

		DefaultCellEditor myEditor = new DefaultCellEditor(new JTextField())
		{
			// Remembers the component last handed out, so getCellEditorValue reads from it; it is
			// null until editing starts.
			Component c;
			public Object getCellEditorValue()
			{
				// A fresh AliasType is returned each time, so the object the model held before is
				// not changed.
				AliasType at = new AliasType();
				at.isAlias = ((AliasField) c).isAlias();
				at.value = ((AliasField) c).getValue();
				return at;
			}

			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				AliasType at = (AliasType) value;
				boolean alias = at.isAlias;
				c = (Component) getEditor(table.getModel().getValueAt(row, COL_TYPE).toString(), true);
				((AliasField) c).setAlias(alias);
				if (alias)
					((AliasField) c).setValue(at.value == null ? "" : at.value);
				else
					((AliasField) c).setValue("");
				return c;
			}
		};

		// One click starts editing instead of the default double click.
		myEditor.setClickCountToStart(1);
		valueColumn.setCellEditor(myEditor);
		valueColumn.setPreferredWidth(100);
	}

	private void configNameColumn()
	{
		final int i = table.getColumnModel().getColumnIndex(ScriptPropertyPanel.COL_TITLE_NAME);
		final TableColumn nameColumn = table.getColumnModel().getColumn(i);
		if (!colsVisible[COL_NAME])
		{
			table.getColumnModel().removeColumn(nameColumn);
			return;
		}

		nameColumn.setCellRenderer
		(
			new DefaultTableCellRenderer()
			{
				// Remembers the widest name seen so far; the column only grows and is never
				// narrowed when names get shorter.
				int curMax;
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					// Every paint of a name cell rescans all rows, so the cost grows with the
					// number of rows.
					int maxWidth = 0;
					FontMetrics fontMetrics = c.getFontMetrics(c.getFont());
					// JTable's Vector constructor creates a DefaultTableModel, which is what makes
					// this cast hold.
					Vector rows = ((DefaultTableModel) table.getModel()).getDataVector();
					for(Enumeration anEnum = rows.elements(); anEnum.hasMoreElements(); )
					{
						Vector aRow = (Vector) anEnum.nextElement();
						String text = aRow.elementAt(COL_NAME).toString();
						int textWidth = SwingUtilities.computeStringWidth(fontMetrics, text);
						maxWidth = Math.max(maxWidth, textWidth);
					}
					if (maxWidth > curMax)
					{
						curMax = maxWidth;
						nameColumn.setMaxWidth(maxWidth + 25);
						nameColumn.setMinWidth(maxWidth + 25);
					}
					return c;
				}
			}
		);
		nameColumn.setPreferredWidth(50);
	}

	private void configDefValueColumn()
	{
		int i = table.getColumnModel().getColumnIndex(ScriptPropertyPanel.COL_TITLE_DEFAULT_VALUE);
		TableColumn defValueColumn = table.getColumnModel().getColumn(i);

		if (!colsVisible[COL_DEFAULT_VALUE])
		{
			table.getColumnModel().removeColumn(defValueColumn);
			return;
		}

		defValueColumn.setCellRenderer
		(
			new TableCellRenderer()
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					// The component is picked by the row's type, so rows of different types can
					// show different controls in the same column.
					Component c = (Component) getRenderer(table.getModel().getValueAt(row, COL_TYPE).toString(), false);
					((RetrieveValueComponent) c).setValue(value == null ? "" : value.toString());
					// Each row is resized to its component's preferred height, so rows can differ
					// in height.
					int rowH = table.getRowHeight(row);
					int cH = c.getPreferredSize().height;
					if (rowH != cH) 
						table.setRowHeight(row, cH);
					return c;
				}
			}
		);

		DefaultCellEditor myEditor = new DefaultCellEditor(new JTextField())
		{
			Component c;
			public Object getCellEditorValue()
			{
				return ((RetrieveValueComponent) c).getValue();
			}

			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				c = (Component) getEditor(table.getModel().getValueAt(row, COL_TYPE).toString(), false);
				((RetrieveValueComponent) c).setValue(value == null ? "" : value.toString());
				return c;
			}
		};

		myEditor.setClickCountToStart(1);
		defValueColumn.setCellEditor(myEditor);
		defValueColumn.setPreferredWidth(100);
	}

	public void buildPanel()
	{
		// Kept in a field so header values can be mapped back to model indices later.
		titles = makeTitles();
		table = new JTable(makeList(), titles)
		{
			/**
			 * Make only the cells specifed by <code>colsEditable</code> editable
			 */
			public boolean isCellEditable(int row, int column)
			{
				// Maps the view column to its model index through its header, then reads
				// colsEditable at that model index; a view index past the array's length gives
				// false.
				TableColumn aColumn = getColumnModel().getColumn(column);
				int i = titles.indexOf(aColumn.getHeaderValue());
				if (column>=colsEditable.length)
					return false;
				else
					return colsEditable[i];
			}

			public void valueChanged(ListSelectionEvent e)
			{
				// Changing the row selection while a cell is being edited commits that edit.
				super.valueChanged(e);
				if (getModel() != null && getEditingRow()>=0)
					saveLastEdit();
			}

			/**
			 * Fired when column margin is changed so that I can save edits
			 */
			public void columnMarginChanged(ChangeEvent e)
			{
				// Commits the pending edit before the resize so the typed value is not lost.
				saveLastEdit();
				super.columnMarginChanged(e);
			}
		};

		// Auto-resize is off so the widths set here stay as set and the horizontal scroll bar can
		// appear.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);

		// Each call looks its column up by header, so a column removed by an earlier call does not
		// disturb the later ones.
		configTypeColumn();
		configNameColumn();
		configValueColumn();
		configDefValueColumn();

		jsp = new JScrollPane(table);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setPreferredSize(new Dimension(400, 200));
		add(jsp, BorderLayout.CENTER);
	}
	
	/**
	 * Retrieves the properties currently held by the table
	 * @return the list of <code>ScriptableProperty</code> built from the table rows
	 */
	public Vector getProperties()
	{
		// Commits any edit in progress so text still in an editor is included in the result.
		saveLastEdit();

		Vector props = new Vector();
		for(Enumeration anEnum = ((DefaultTableModel) table.getModel()).getDataVector().elements(); anEnum.hasMoreElements(); )
		{
			Vector element = (Vector) anEnum.nextElement();
			ScriptableProperty wp = new ScriptableProperty();
			// Hidden columns stay in the model, so all four cells are read for every row.
			wp.setType(element.elementAt(COL_TYPE).toString());
			wp.setName(element.elementAt(COL_NAME).toString());
			wp.setDefaultValue(element.elementAt(COL_DEFAULT_VALUE).toString());
			AliasType at = (AliasType) element.elementAt(COL_ALIAS_VALUE);
			wp.setAlias(at.isAlias);
			// A non-alias row always gets an empty value, dropping whatever value the cell held.
			if (at.isAlias)
				wp.setValue(at.value);
			else
				wp.setValue("");
			props.add(wp);
		}
		return props;
	}

	// If alias is true, returns the alias field; otherwise the component for the type
	private RetrieveValueComponent getRenderer(String aType, boolean isAlias)
	{
		// Filled on first use, when the first cell is painted, after the creator's view and
		// drawing are in place.
		if (renderers == null)
		{
			 renderers = new Hashtable();
			 fillRVCTable(owner, renderers);
		}
		return getRVC(renderers, aType, isAlias);
	}

	// If alias is true, returns the alias field; otherwise the component for the type
	private RetrieveValueComponent getEditor(String aType, boolean isAlias)
	{
		if (editors == null)
		{
			editors = new Hashtable();
			fillRVCTable(owner, editors);
		}
		return getRVC(editors, aType, isAlias);
	}

	/**
	 * Returns null for a type string that fillRVCTable never added.
	 */
	private RetrieveValueComponent getRVC(Hashtable table, String aType, boolean isAlias)
	{
		if (isAlias)
			return (RetrieveValueComponent) table.get(ScriptPropertyPanel.COL_TITLE_ALIAS_VALUE);
		else
			return (RetrieveValueComponent) table.get(aType);
	}

	/**
	 * Fills the <code>Hashtable</code> mapping types to renderers or editors
	 */
	public void fillRVCTable(JDialog dialogOwner, Hashtable table)
	{
		// this is the special case used for the value column when alias is set
		RetrieveValueComponent jc = new AliasField((MyStandardDrawing) creator.view().drawing(), dialogOwner, isDocument);
		table.put(COL_TITLE_ALIAS_VALUE, jc);

		jc = new URIField();
		table.put("URI", jc);

		jc = new ActionField(creator);
		table.put("Action Script", jc);

		jc = new GenericServiceField("Router identification", creator, dialogOwner);
		table.put("Router identification", jc);

		jc = new GenericServiceField("Service", creator, dialogOwner);
		table.put("Service", jc);

		jc = new GenericServiceField("Audio stream", creator, dialogOwner);
		table.put("Audio stream", jc);

		jc = new GenericServiceField("Scope stream", creator, dialogOwner);
		table.put("Scope stream", jc);

		jc = new GenericServiceField("VBI stream", creator, dialogOwner);
		table.put("VBI stream", jc);

		jc = new GenericServiceField("Video stream", creator, dialogOwner);
		table.put("Video stream", jc);

		jc = new GenericServiceField("VTR service", creator, dialogOwner);
		table.put("VTR service", jc);

		// The ZoneView class is loaded by name once and cached in a static field for later calls.
		jc = new ComponentSelector((MyStandardDrawing) creator.view().drawing(), dialogOwner, isDocument, zoneViewClass == null ? (zoneViewClass = classForName("com.briberia.icontrol.web.view.ZoneView")) : zoneViewClass);
		table.put("Zone selector", jc);

		jc = new PageSelector(dialogOwner);
		table.put("Page selector", jc);

		jc = new DefaultField();
		table.put("String", jc);
	}

	public JTable getTable()
	{
		return table;
	}

	public void setViewPosition(Point pos)
	{
		jsp.getViewport().setViewPosition(pos);
	}

	/**
	 * Writes the editor's value into the model column found from the header, then stops editing so
	 * the editor is released.
	 */
	public void saveLastEdit()
	{
		if (table.isEditing())
		{
			int eCol = table.getEditingColumn();
			int eRow = table.getEditingRow();
			TableColumn column = table.getColumnModel().getColumn(eCol);
			if (column.getCellEditor() != null)
			{
				int i = titles.indexOf(column.getHeaderValue());
				table.getModel().setValueAt(column.getCellEditor().getCellEditorValue(), eRow, i);
				column.getCellEditor().stopCellEditing();
			}
			else
			{
				// A column with no editor of its own uses the table's default text-field editor,
				// whose text is copied into the model.
				DefaultCellEditor cellEd = ((DefaultCellEditor) table.getCellEditor());
				table.getModel().setValueAt(((JTextField) cellEd.getComponent()).getText(), eRow, titles.indexOf(column.getHeaderValue()));
				cellEd.stopCellEditing();
			}
		}
	}

	private void adjustColumnWidths()
	{
		// Example: a viewport of 500 with type and name at 105 and 75 leaves 320, which gives each
		// of two visible value columns 160.
		int width = jsp.getViewport().getWidth();
		if (width<100) return;

		// Rough column adjust
		int cols = table.getColumnModel().getColumnCount();
		int amt = 0;
		// Hidden columns are no longer in the column model, so this loop sees only visible ones;
		// amt counts the value columns that will share the remaining width.
		for(int i = 0; i < cols; i++)
		{
			final TableColumn aColumn = table.getColumnModel().getColumn(i);
			int idx = titles.indexOf(aColumn.getHeaderValue());
			if (ScriptPropertyPanel.COL_TYPE == idx)
				if (colsVisible[COL_TYPE])
					width -= aColumn.getPreferredWidth();
			if (ScriptPropertyPanel.COL_NAME == idx)
				if (colsVisible[COL_NAME])
					width -= aColumn.getPreferredWidth();
			if (ScriptPropertyPanel.COL_ALIAS_VALUE == idx)
				if (colsVisible[COL_ALIAS_VALUE])
					amt++;
			if (ScriptPropertyPanel.COL_DEFAULT_VALUE == idx)
				if (colsVisible[COL_DEFAULT_VALUE])
					amt++;
		}

		for(int i = 0; i < cols; i++)
		{
			final TableColumn aColumn = table.getColumnModel().getColumn(i);
			int idx = titles.indexOf(aColumn.getHeaderValue());
			// The division runs only for a visible value column, so amt is at least 1 whenever it
			// happens.
			if (ScriptPropertyPanel.COL_ALIAS_VALUE == idx)
				if (colsVisible[COL_ALIAS_VALUE])
					aColumn.setPreferredWidth(width/amt);
			if (ScriptPropertyPanel.COL_DEFAULT_VALUE == idx)
				if (colsVisible[COL_DEFAULT_VALUE])
					aColumn.setPreferredWidth(width/amt);
		}
	}

	/**
	 * A mutable holder for a row's alias flag and alias target value; value may be null, and the
	 * renderers show an empty string in that case.
	 */
	public static class AliasType
	{
		public boolean isAlias;
		public String value;
	}

	static Class zoneViewClass;
	/**
	 * Turns a missing class into a NoClassDefFoundError that keeps the ClassNotFoundException as
	 * its cause.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException exc)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exc);
		}
	}
}
