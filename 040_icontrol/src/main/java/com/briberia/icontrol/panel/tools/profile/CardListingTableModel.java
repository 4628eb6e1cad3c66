package com.briberia.icontrol.panel.tools.profile;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;

public class CardListingTableModel extends AbstractTableModel 
{	
	private final static Logger log = Logger.getLogger(CardListingTableModel.class);
	public final static int IDX_APPSERVER   = 0;
	public final static int IDX_DENSITE     = 1;
	public final static int IDX_SLOT        = 2;
	public final static int IDX_CARD        = 3;
	public final static int IDX_FW          = 4;
	public final static int IDX_PROFILE     = 5;
	public final static int IDX_SELECTED    = 6;
	public final static int IDX_TRSTATUS    = 7;

	JComboBox comboBox;
	private JTable table;
	private Integer[] presets;
	private String[] presetNames;
	
	private static final String[] columnNames =
	{
		"App. server", //$NON-NLS-1$
		"Densite", //$NON-NLS-1$
		"Slot", //$NON-NLS-1$
		"Card", //$NON-NLS-1$
		"Firmware", //$NON-NLS-1$
		"Profile", //$NON-NLS-1$
		"Select", //$NON-NLS-1$
		"Transfer status", //$NON-NLS-1$

	};
	private Vector elements = new Vector();
	private Object SYNC = new Object ();
	private boolean getStatusCalled; // when getValue for IDX_TRSTATUS column is called
	private boolean selectActive = true;
	private boolean selectProfileActive = true;

	private CopyStatusCellRenderer statusCellRenderer;
	private ProfileTableHeaderRenderer profileTableHeaderRenderer;
	private ProfileSelectionListener profileSelListener;

	/**
	 * One UI delegate is shared by every profile cell renderer.
	 */
	private _JComponent_UI compUI = new _JComponent_UI ();
	 /**
	  * Draws a border in a twice-brightened foreground colour, then the label, then a spin-down
	  * arrow 6 pixels from the right edge. The arrow is vertically centred: height 20 with a
	  * 8-pixel image gives y = 6.
	  */
	 class _JComponent_UI extends MetalLabelUI
	 {
		Image imgSpinDown = MTBeanConstants.spinDown.getImage ();
		int wImg = imgSpinDown.getWidth (null);
		int hImg = imgSpinDown.getHeight (null);
		public void paint (Graphics g, JComponent c) 
		{
			g.setColor (c.getForeground ().brighter ().brighter ());
			g.drawRect (0,0,c.getWidth ()-1,c.getHeight ()-1);
			super.paint (g,c);
	
			log.debug("_JComponent_UI.paint - Paint It " + this.imgSpinDown); //$NON-NLS-1$
			// Image sizes are read once when the delegate is created; the arrow is drawn only if
			// both were nonzero then.
			if (imgSpinDown != null && wImg != 0 && hImg != 0)
				g.drawImage (imgSpinDown, c.getWidth ()-wImg - 6, (c.getHeight()-hImg)/2, null);
		}
	 }

	/**
	 * Add a new element o the list of elements.
	 *  
	 * @param node a directory node.
	 * @param selected <code>true</code> to mark this element as selected, <code>false</code> otherwise.
	 */
	public synchronized void  addEntry (DirectoryNode node, boolean selected)
	{
		addNewEntry (node, selected, true);
	}
	
	/**
	 * Add a new element o the list of elements.
	 *  
	 * @param node a directory node.
	 */
	public synchronized void  addUnselectableEntry (DirectoryNode node)
	{
		addNewEntry (node, false, false);
	}

	/**
	 * Rows are inserted in sorted position (see isBefore), so the returned index, not the list
	 * end, is what gets announced. The insert event fires only after firmware and preset are
	 * filled in.
	 */
	private void addNewEntry (DirectoryNode node, boolean selected, boolean selectable) 
	{
		EntryElement ee = new EntryElement (node, selected);
		ee.setSelectable (selectable);
		int x = addElement (elements, ee);
		if (node.getProxy () != null)
		{
			try
			{
				MTFirmwareData fw = (MTFirmwareData) ((MTGenericAccess)(node.getProxy ())).
					getParameter (new MTFirmwareData (100));
				StringBuffer buffer = new StringBuffer ();
				// Parts are joined with no separator: major 1, middle 2, minor 3 gives "123".
				buffer.append (fw.major).append (fw.middle).append (fw.minor);
				ee.fw = buffer.toString ();
				// New entries default to the first known preset; before setProfilesList they keep
				// the "Current" profile and a null preset.
				if (presets!=null && presets.length>0)
				{
					ee.preset = presets[0];
					ee.profile = presetNames[0];
				}
			}
			catch (RemoteException re)
			{
				log.error ("addNewEntry", re); //$NON-NLS-1$
			}
		}
		this.fireTableRowsInserted (x, x);
	}

	/**
	 * Add a profile selection listener that will receive notifications when a new profile is
	 * selected.
	 * 
	 * @param psl a profile selection listener
	 */
	public void setProfileSelectionListener (ProfileSelectionListener psl)
	{
		profileSelListener = psl;
	}
	
	/**
	 * Configure specific columns of the table (e.g statuc column ).
	 */
	public void setupCellRenderes ()
	{
		statusCellRenderer = new CopyStatusCellRenderer (this);
		table.getColumnModel ().getColumn (IDX_TRSTATUS).setCellRenderer (statusCellRenderer);
	}

	/**
	 * Sets the selection active status for this table.
	 * 
	 * <p>This method does NOT set or update any selection status in the table.
	 * 
	 * @param b <code>true</code> set this table as table in selection process.
	 */
	public void setSelectActive (boolean b)
	{
		this.selectActive = b;
	}
	
	/**
	 * Sets this table to support or not profile selection. 
	 * 
	 * @param b <code>true</code> set this table to support profile selection.
	 */
	public void setSelectProfileActive (boolean b)
	{
		this.selectProfileActive = b;
	}

	/**
	 * Configure Select column. 
	 */
	public void setupHeader ()
	{
		profileTableHeaderRenderer = new ProfileTableHeaderRenderer (this);
		table.getColumnModel ().getColumn (IDX_SELECTED).setHeaderRenderer (profileTableHeaderRenderer);
		table.getTableHeader ().addMouseListener (new MouseAdapter ()
		{
			public void mouseClicked(MouseEvent me)
			{
				selectAllStatusChanged(me);
			}
		});
	}

	private void selectAllStatusChanged (MouseEvent me) 
	{
		int column = table.getTableHeader ().columnAtPoint (new Point (me.getX(), me.getY()));
		TableCellRenderer tcr = table.getColumnModel ().getColumn (column).getHeaderRenderer ();
		if (tcr instanceof ProfileTableHeaderRenderer)
		{
			// The header rectangle lets the renderer turn the click into coordinates relative to
			// its own checkbox.
			profileTableHeaderRenderer.toggleSelectAllStatus (me, table.getTableHeader ().getHeaderRect (column));
		}
	}

	/**
	 * Set all entries selection status based on the provided value.
	 * 
	 * @param isAll selection status
	 */
	public void setSelectAll (boolean isAll)
	{
		for (int i=0; i<elements.size (); i++)
		{
			EntryElement ee = (EntryElement) elements.get (i);
			ee.selected = isAll;
		}
		fireTableRowsUpdated (0, elements.size ());
	}
	

	/**
	 * Sets the profile to be set into all selected cards.
	 * 
	 * <p>see
	 * <code>{@link #setProfileSelectionListener(ProfileSelectionListener)}</code> to listen to
	 * profile selection changes.
	 * 
	 * @param profile the selected profile
	 */
	public void setSelectedProfile (String profile)
	{
		for (int i=0; i<elements.size (); i++)
		{
			EntryElement ee = (EntryElement) elements.get (i);
			ee.preset = findPreset (profile);
			ee.profile = profile;
		}
		fireTableRowsUpdated (0, elements.size ());
	}

	/**
	 * Refreshes the table cell at the specified row, column <code>IDX_TRSTATUS</code>.
	 * 
	 * @param row the row to be refreshed.
	 */
	public void refresh (int row) 
	{
		fireTableCellUpdated (row, IDX_TRSTATUS);
	}

	/**
	 * Refreshes the table cell at the specified row and column.
	 * 
	 * @param row the row to be refreshed.
	 * @param col the column to be refreshed.
	 */
	public void refresh (int row, int col)
	{
		fireTableCellUpdated (row, col);
	}
	
	/**
	 * Returns <code>true</code> if getValueAt method has been called for the status column.
	 * 
	 * @return <code>true</code> if getValueAt method has been called for the status column.
	 */
	public boolean refreshStatus (int row)
	{
		return getStatusCalled;
	}

	/**
	 * Returns the number of columns.
	 * 
	 * @return the number of columns.
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * Returns the number of rows.
	 * 
	 * @return the number of rows.
	 */
	public int getRowCount()
	{
		return elements.size ();
	}

	/**
	 * Returns the name of the column at <code>col</code>.
	 * 
	 * @param col the column index (0, 1, ...).
	 * 
	 * @return the name of the column.
	 */
	public String getColumnName (int col) 
	{
		return columnNames[col];
	}

	/**
	 * Returns the value or null if element could not be found.
	 * 
	 * @param row row containing the entry to be viewed.
	 * @param col column to be viewed in the table.
	 * 
	 * @return the value or null if element could not be found
	 */
	public Object getValueAt (int row, int col)
	{
		Object ret = null;
		EntryElement ee = (EntryElement) elements.get (row);
		if (ee != null) 
		{
			switch (col) 
			{
				case IDX_APPSERVER : ret = ee.node.rack; break;
				case IDX_DENSITE   : ret = ee.node.frame; break;
				case IDX_SLOT      : ret = ee.node.slot; break;
				case IDX_CARD      : ret = ee.node.name; break;
				case IDX_FW        : ret = ee.fw; break;
				case IDX_PROFILE   : ret = ee.profile; break;
				case IDX_SELECTED  : 
					// Rendering any Select cell recomputes the header's "all" checkbox from every
					// row.
					processSelections (); 
					// Null for unselectable rows, so they show no checkbox.
					ret = !ee.selectable ? null : ee.selected; 
					break;
				case IDX_TRSTATUS  : 
					// Records that the status column has been rendered; refreshStatus reports this
					// flag.
					synchronized (SYNC)
					{
						getStatusCalled = true;
					}
					ret = ee.getStatus (); 
					break;
			}
		}
		return ret;
	}

	/**
	 * Returns the class related to a specific column 
	 */
	public Class getColumnClass (int col)
	{
		switch (col) 
		{
			case IDX_APPSERVER : return String.class;
			case IDX_DENSITE   : return String.class;
			case IDX_SLOT      : return String.class;
			case IDX_CARD      : return String.class;
			case IDX_FW        : return String.class;
			case IDX_PROFILE   : return String.class;
			case IDX_SELECTED  : return Boolean.class;
			case IDX_TRSTATUS  : return String.class;
		}
		return null;
	}
	
	/**
	 * Sets the value in the cell at <code>col</code> and <code>row</code> to <code>aValue</code>.
	 * 
	 * This method sets following values (for the corresponding column):<br>
	 * <ul>
	 * 	<li> <code>IDX_PROFILE</code> : sets the profile name to be used.
	 * 	<li> <code>IDX_SELECTED</code> : sets the selection status of the base element.
	 */
	public void setValueAt (Object value, int row, int col) 
	{
		EntryElement ee = (EntryElement) elements.get (row);
		if (ee != null) 
		{
			switch (col) 
			{
				case IDX_APPSERVER : 
					break;
				case IDX_DENSITE   : 
					break;
				case IDX_SLOT      : 
					break;
				case IDX_CARD      : 
					break;
				case IDX_FW        : 
					break;
				case IDX_PROFILE   : 
					// The profile column is always reported editable, but the edit is kept only
					// while profile selection is active.
					if (this.selectProfileActive)
					{
						ee.profile = (String) value; 
						ee.preset = findPreset ((String) value);
						fireTableCellUpdated (row, col);
						if (profileSelListener != null)
							profileSelListener.profileSelectionChanged (ee.profile);
					}
					break;
				case IDX_SELECTED  : 
					// Unselectable rows, or a table whose selection is inactive, ignore checkbox
					// edits.
					if (selectActive && ee.selectable)
					{
						ee.selected = ((Boolean) value).booleanValue (); 
						fireTableCellUpdated (row, col);
					}
					break;
				case IDX_TRSTATUS  : 
					fireTableCellUpdated (row, col);
					break;
			}
		}
	}
	
	/**
	 * Returns null when no preset has that name. Requires setProfilesList to have been called and
	 * profile to be non-null.
	 */
	private Integer findPreset (String profile) 
	{
		Integer ret = null;
		for (int i=0; i<presetNames.length; i++)
		{
			if (profile.equals (presetNames[i]))
			{
				ret = presets[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns true for the <code>IDX_SELECTED</code> column of selectable entries and for the
	 * <code>IDX_PROFILE</code> column.
	 */
	public boolean isCellEditable(int row, int col)
	{
		if (col == IDX_SELECTED)
		{
			EntryElement ee = (EntryElement) elements.get (row);
			return ee.selectable;
		}
		else if (col == IDX_PROFILE)
			return true;
		return false;
	}

	/**
	 * Set the list of detected profiles in this table.
	 * 
	 * @param presets an array of preset id.
	 * @param lst an array of profile names.
	 */
	public void setProfilesList (Integer[] presets, String[] lst)
	{
		// Presets and names are matched by index, so both arrays need the same order.
		this.presets = presets;
		this.presetNames = lst;
		// The flag is read at call time: if profile selection was turned off first, the profile
		// column keeps the default renderer and editor.
		if (selectProfileActive)
		{
			comboBox = new JComboBox ();
			comboBox.setFont (MTBeanConstants.fnt10);
			for (int i=0; i<lst.length; i++)
				comboBox.addItem (lst[i]);
			ProfileSelRenderer profRend = new ProfileSelRenderer ();
			table.getColumnModel ().getColumn (IDX_PROFILE).setCellRenderer (profRend);
			table.getColumnModel ().getColumn (IDX_PROFILE).setCellEditor (new DefaultCellEditor (comboBox));
		}
	}
	
	/**
	 * Keeps a reference on his table.
	 * 
	 * @param t a JTable.
	 */
	public void setTable (JTable t)
	{
		table = t;
	}

	/**
	 * Returns the JTable associated with this table mode.
	 * 
	 * @return the JTable associated with this table mode.
	 */
	public JTable getTable ()
	{
		return table;
	}
	
	/**
	 * Unselectable rows are ignored; with none left, the header shows "all" as checked. The header
	 * is repainted because table model events do not redraw it.
	 */
	private void processSelections ()
	{
		if (profileTableHeaderRenderer != null)
		{
			boolean allStatus = true;
			for (int i=0; i<elements.size (); i++)
			{
				EntryElement ee = (EntryElement) elements.get (i);
				if (ee.selectable && !ee.selected) 
				{
					allStatus = false;
					break;
				}
			}
			profileTableHeaderRenderer.processSelection (allStatus);
			table.getTableHeader ().repaint ();
		}
	}

	/**
	 * The new element goes before the first existing one it is not less than, otherwise at the
	 * end. Equal keys therefore put newer entries ahead of older ones.
	 */
	private static int addElement (Vector v, EntryElement ee)
	{
		int idx = -1;
		for (int i=0; i<v.size (); i++)
		{
			EntryElement elt = (EntryElement) v.get (i);
			boolean b = isBefore (ee, elt);
			if (b)
			{
				idx = i;
				v.add (idx, ee);
				break;
			}
		}
		if (idx == -1)
		{
			idx = v.size ();
			v.add (idx, ee);
		}
		return idx;
	}

	/**
	 * Returns the list of available elements.
	 * 
	 * @return the list of available elements.
	 */
	Vector getElements ()
	{
		return elements;
	}
	
	/**
	 * Removes all entries in the listing table.
	 */
	synchronized void removeEntries ()
	{
		int max = elements.size ();
		// An empty table fires no delete event.
		if (max == 0) return;
		elements.clear ();
		this.fireTableRowsDeleted (0, max);
	}

	/**
	 * Removes the corresponding entry in the table.
	 * 
	 * <p>If it doesn't exists nothing happen ...
	 * 
	 * @param ID a service ID
	 */
	synchronized void removeEntry (ServiceID ID)
	{
		// Removes only the first matching entry.
		for (int i=0; i<elements.size (); i++)
		{
			EntryElement ee = (EntryElement) elements.get (i);
			if (ee.isEqual (ID))
			{
				elements.remove (i);
				this.fireTableRowsDeleted (i, i);
				break;
			}
		}
	}

	/**
	 * Returns the list of selected items.
	 * 
	 * @return the list of selected items.
	 */
	synchronized Vector getSelectedItems ()
	{
		Vector ret = new Vector ();
		for (int i=0; i<elements.size (); i++)
		{
			EntryElement ee = (EntryElement) elements.get (i);
			if (ee.selectable && ee.selected)
				ret.add (ee);
		}
		return ret;
	}

	/**
	 * Returns the EntryElements corresponding to the cards located at the specified row indexes.
	 * 
	 * @param idx a list of row index as defined in table model.
	 * 
	 * @return an array of EntryElement.
	 */
	synchronized EntryElement[] getItems (int[] idx)
	{
		EntryElement[] ret = new EntryElement[idx.length];
		for (int i=0; i<idx.length; i++)
			ret[i] = (EntryElement) elements.get (idx[i]);
		return ret;
	}

	/**
	 * Returns the row index corresponding to the defined element.
	 * 
	 * @return the row index corresponding to the defined element.
	 */
	synchronized int getRow (EntryElement ee)
	{
		for (int i=0; i<elements.size (); i++)
		{
			if (ee == (EntryElement) elements.get (i))
				return i;
		}
		return 0;
	}

	/**
	 * Orders by rack, then frame, then slot, and returns true when e1 compares greater than or
	 * equal to e2. If comparing slots throws, e1 is placed after e2.
	 */
	private static boolean isBefore (EntryElement e1, EntryElement e2)
	{
		int c;
		c = e1.node.rack.compareTo (e2.node.rack);
		if (c == 0) 
		{
			c = e1.node.frame.compareTo (e2.node.frame);
			if (c == 0)
			{
				try 
				{
					return e1.node.slot.compareTo (e2.node.slot) >= 0;
				}
				catch (Exception e)
				{
					return false;
				}
			}
			else
				return c >= 0;
		}
		else
			return c >= 0;
	}
	
	class ProfileSelRenderer extends JLabel implements TableCellRenderer
	{
		ProfileSelRenderer ()
		{
			this.setUI (compUI);
			this.setFont (MTBeanConstants.fnt10);
        }
	
		public Component getTableCellRendererComponent (JTable table, Object value,
	        	boolean isSelected, boolean hasFocus, int row, int column) 
		{
			// The profile value must be non-null; entries start with "Current".
			setText (value.toString ());
			return this;
		}
	}
}
