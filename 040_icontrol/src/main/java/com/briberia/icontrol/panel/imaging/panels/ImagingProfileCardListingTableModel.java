/*
 * Table model listing the directory nodes found for one card name, sorted by rack, frame and slot,
 * with a selection checkbox column and a status column drawn by CopyStatusCellRenderer. The owner
 * must call setTable before setupCellRenderers and setupHeader, because both reach into the
 * table's column model; setControlEnabled and cleanUp also use the header renderer that
 * setupHeader creates. Selections change through cell edits or the "All" header checkbox. Each
 * read of a selection cell recomputes the header checkbox and tells the owning manager whether any
 * card is selected, which drives its Copy button.
 */
package com.briberia.icontrol.panel.imaging.panels;

import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.tools.ServiceTypeLookupLocatorHelper;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ImagingProfileCardListingTableModel extends AbstractTableModel implements CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {
	private static final long serialVersionUID = 8993514966026924263L;
	public static final int IDX_APPSERVER		= 0;
	public static final int IDX_FRAME			= 1;
	public static final int IDX_SLOT	 		= 2;
	public static final int IDX_CARD		 	= 3;
	public static final int IDX_SELECTED 		= 4;
	public static final int IDX_TRSTATUS		= 5;
	/**
	 * Option combo box for copy operation
	 */
	JComboBox comboBox;
	private JTable table;
	private String[]columnNames = {"App. Server", "Frame", "Slot", "Card", "Select", "Transfer status"};	
	/**
	 * Raw vector of EntryElement in display order; getElements returns this same vector, and the
	 * status renderer indexes it by row.
	 */
	private Vector elements = new Vector();
	/**
	 * Only ever true, so selection edits are gated only by controlEnabled.
	 */
	private boolean selectActive = true;
	private CopyStatusCellRenderer statusCellRenderer;
	private CheckboxTableHeaderRenderer chkHeader;
	private String cardName;
	private ImagingProfileTransferManager parent;				

	/**
	 * Last value reported to the parent; the parent is notified only when this value flips.
	 */
	private boolean atLeastOneSelected;

	private boolean controlEnabled;
	
	public ImagingProfileCardListingTableModel(ImagingProfileTransferManager parent, String cardName) {
		this.parent = parent;
		this.cardName = cardName;
		populateTable();
	}

	/**
	 * Nodes without an id are skipped, and the rest are inserted at their sorted position through
	 * addElement, so the rows are ordered as they are built.
	 */
	private void populateTable() {
		Collection nodes = ServiceTypeLookupLocatorHelper.getDirectoryNodes(cardName);
		Iterator iter = nodes.iterator();
		while(iter.hasNext()) {
			DirectoryNode iNode = (DirectoryNode) iter.next();
			MirandaLongID id = iNode.id;
			if ( id != null ) {
				EntryElement ee = new EntryElement(iNode);
				// Add element to model
				addElement(elements, ee);					
			}
		}
	}
	
	public void setControlEnabled(boolean b) {
		controlEnabled = b;
		chkHeader.setEnabled(controlEnabled);
	}	
	
	public void setupCellRenderers() {
		statusCellRenderer = new CopyStatusCellRenderer(this);
		table.getColumnModel().getColumn(IDX_TRSTATUS).setCellRenderer(statusCellRenderer);
	}
	
	public void setupHeader() {
		chkHeader = new CheckboxTableHeaderRenderer(this, "All", null);
		table.getColumnModel().getColumn(IDX_SELECTED).setHeaderRenderer(chkHeader);  
		// The listener covers the whole header, so clicks on any column arrive here and are
		// filtered in selectAllStatusChanged.
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				selectAllStatusChanged(me);
			}			
		});
	}
	
	private void selectAllStatusChanged(MouseEvent me) {
		int column = table.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()));
		TableCellRenderer tcr = table.getColumnModel().getColumn(column).getHeaderRenderer();
		// Only a click over a column whose header renderer is the checkbox renderer toggles
		// select-all; clicks on other headers do nothing.
		if (tcr instanceof CheckboxTableHeaderRenderer) {
			chkHeader.toggleSelectAllStatus(me, table.getTableHeader().getHeaderRect(column));	
		}		
	}
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface#setSelectAll(com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer, boolean)
	 */
	public void setSelectAll(CheckboxTableHeaderRenderer src, boolean isAll) {
		// Sets every row's selection to isAll, which through setSelected also resets each row's
		// status to idle.
		EntryElement ee; 
		for (int i = 0; i < elements.size(); i++) {
			ee = (EntryElement)elements.get(i);
			ee.setSelected(isAll);
		}		
		fireTableRowsUpdated(0, elements.size());
	}
	
	/**
	 * Stops once it has seen a selected row and then an unselected one, because no further row can
	 * change either result. Example: selections true, false break at the second row with allStatus
	 * false and sel true. An empty vector leaves allStatus true and sel false.
	 */
	private void processSelections() {
		if (chkHeader != null) { 
			boolean allStatus = true;
			boolean sel = false;
			EntryElement ee;
			for (int i = 0; i < elements.size(); i++) {
				ee = (EntryElement)elements.get(i);
				if (ee.isSelected()) {
					sel = true;
				}
				else {
					allStatus = false;
					if (sel) break;
				}
			}
			chkHeader.setSelected(allStatus);
			table.getTableHeader().repaint();
			
			// Notify the parent of state, required to activate copy button			
			if (atLeastOneSelected != sel) {
				atLeastOneSelected = sel;
				parent.notifyAtLeastOneCardSelect(atLeastOneSelected);
			}
		}
	}	

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return elements.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		EntryElement ee = (EntryElement)elements.get(row);
		if (ee != null) {
			switch (col) {
				case IDX_APPSERVER : {
					return ee.node.rack;
				}
				case IDX_FRAME : {
					return ee.node.frame;
				
				}
				case IDX_SLOT : {
					return ee.node.slot;
				}
				case IDX_CARD : {
					return ee.node.name;
				}
				case IDX_SELECTED : {
					// Reading a selection cell also refreshes the header checkbox and the parent
					// notification, so these follow every repaint of this column, not only edits.
					processSelections(); 
					return ee.isSelected();
				}
				case IDX_TRSTATUS : {
					return ee.getStatus();
				}
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int col) {
			// Selection is Boolean so JTable uses its default checkbox editor and renderer; the
			// status column's value is not used by its renderer.
			switch (col) {
				case IDX_APPSERVER :
				case IDX_FRAME :			
				case IDX_SLOT  : 		
				case IDX_CARD  :		
				case IDX_TRSTATUS : {
					return String.class;
				}
				case IDX_SELECTED : {
					return Boolean.class;
				}
				default : return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int col) {
		// During a copy the manager turns control off, so edits are dropped here; slot edits do
		// nothing, and the status case only fires an update so the cell repaints.
		if (controlEnabled) {
			EntryElement ee = (EntryElement)elements.get(row);
			if (ee != null) {
				switch (col) {
					case IDX_SLOT : {
						break;
					}
					case IDX_SELECTED : {
						if (selectActive) {
							ee.setSelected(((Boolean)value).booleanValue());
							fireTableCellUpdated(row, col);
						}
						break;
					}
					case IDX_TRSTATUS : {
						fireTableCellUpdated(row, col);
						break;
					}
				}
			}
		}
	}
	
	 /* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		// Only the selection column is editable, so cell editing reaches setValueAt only for
		// selections.
		return (col == IDX_SELECTED);
	}
	
	/**
	 * Save JTable reference.
	 * @param t
	 */
	public void setTable(JTable t) {
		table = t;
	}
	
	/**
	 * Retrieve list of selected items
	 * @return
	 */
	public List getSelectedItems() {
		// Returns a new list that holds the selected elements themselves, in display order, so
		// status changes made on them show in the table.
		List ret = new ArrayList();
		EntryElement ee;
		for (int i = 0; i < elements.size(); i++) {
			ee = (EntryElement)elements.get(i);
			if (ee.isSelected()) {
				ret.add(ee);
			}
		}
		return ret;
	}	
	
	public Vector getElements() {
		return elements;
	}
	
	public void cleanUp() {
		// Needs setupCellRenderers and setupHeader to have run, because both renderers are
		// dereferenced here.
		statusCellRenderer.cleanUp();
		chkHeader.cleanUp();
		parent = null;
	}

	/**
	 * The new element goes before the first existing element it sorts ahead of, or at the end, so
	 * equal keys keep arrival order; returns the insertion index. Example: ranks A, C and a new B
	 * give isBefore(B,A) false and isBefore(B,C) true, so B goes in at 1.
	 */
	private static int addElement(Vector v, EntryElement ee) {
		int idx = -1;
		for(int i=0; i<v.size(); i++) {
			EntryElement elt = (EntryElement) v.get(i);
			boolean b = isBefore(ee,elt);
			if(b) 
			{
				idx  = i;
				v.add(i,ee);
				break;
			}
		}
		if(idx == -1) 
		{
			idx = v.size();
			v.add(idx ,ee);
		}
		return idx;
	}
	
	private static boolean isBefore(EntryElement e1, EntryElement e2) {
		// Compares rack, then frame, then slot by natural order; if the slot comparison throws,
		// comp is still 0 and the result is false, so the new row goes after the equal ones.
		int comp = e1.node.rack.compareTo(e2.node.rack);
		if(comp ==0) {
			comp = e1.node.frame.compareTo(e2.node.frame);
			if(comp ==0) {					
				try{
					comp = e1.node.slot.compareTo(e2.node.slot);
					return comp<0;
				}catch(Exception e){}
			}
		}
		return comp<0;
	}

}
