package com.briberia.icontrol.panel.tools.profile;

import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.jini.core.lookup.ServiceID;

/**
 * Panel with a title label above a scrollable card table; all row data and editing rules are held
 * by CardListingTableModel.
 */
public class CardListingTable extends JPanel 
{
	CardListingTableModel cltm;

	private JTable table;

	/**
	 * A new CardListingTable.
	 * 
	 * @param w width of the table component.
	 * @param h height of the table component.
	 */
	public CardListingTable (int w, int h, String title) 
	{
		super ();
		JLabel lbl = new JLabel (title);
		this.setLayout (new BorderLayout ());
		this.add (lbl, BorderLayout.NORTH);
		// The model must receive the table before setupCellRenderes, because renderer setup reads
		// the table's column model.
		table = new JTable (cltm = new CardListingTableModel ());
		cltm.setTable (table);
		cltm.setupCellRenderes ();
		table.setPreferredScrollableViewportSize (new Dimension (w, h));
		JScrollPane scrollPane = new JScrollPane (table);
		this.add (scrollPane);
	}

	/**
	 * Sets this table to be used as destination table.
	 * 
	 * @param b <code>true</code> to set this table as destination
	 */
	public void setAsDestination (boolean b)
	{
		cltm.setSelectActive (b);
		if (b)
		{
			cltm.setSelectProfileActive (false);			
		    cltm.setupHeader ();
		}
	}

	/**
	 * Add a profile selection listener that will receive notifications when a new profile is
	 * selected.
	 * 
	 * @param psl a profile selection listener
	 */
	public void setProfileSelectionListener (ProfileSelectionListener psl)
	{
		cltm.setProfileSelectionListener (psl);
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
		cltm.setSelectedProfile (profile);
	}
	
	/**
	 * Set all entries selection status based on the provided value.
	 * 
	 * @param b selection status
	 */
	public void setSelectAll (boolean b)
	{
		cltm.setSelectAll (b);
	}

	/**
	 * Refreshes the table cell at the specified row, column 7 (Status column).
	 * 
	 * @param row the row to be refreshed.
	 */
	public void refresh (int row) 
	{
		cltm.refresh (row);
	}

	/**
	 * Refreshes the table cell at the specified row, column.
	 * 
	 * @param row the row to be refreshed.
	 * @param col the column to be refreshed.
	 */
	public void refresh (int row, int col) 
	{
		cltm.refresh (row, col);
	}
	
	/**
	 * Returns <code>true</code> if getValueAt method has been called for the status column.
	 * 
	 * @return <code>true</code> if getValueAt method has been called for the status column.
	 */
	public boolean refreshStatus (int row)
	{
		return cltm.refreshStatus (row);
	}

	/**
	 * Returns the CardListingTable's instance of JTable.
	 * 
	 * @return the CardListingTable's instance of JTable.
	 */
	public JTable getJTable() 
	{
		return table;
	}

	/**
	 * Adds an entry to the list of cards.
	 * 
	 * @param node a directory node.
	 * @param selected set the selected flag to <code>true</code> or <code>false</code>.
	 */
	public void add (DirectoryNode node, boolean selected)
	{
		cltm.addEntry (node, selected);
	}

	/**
	 * Adds an entry to the list of cards.
	 * 
	 * <p>This method added the node without the selection process enabled event if the table was
	 * set to selection active.
	 * 
	 * @param node a directory node.
	 */
	public void addUnselectable (DirectoryNode node)
	{
		cltm.addUnselectableEntry (node);
	}

	/**
	 * Set the list of detected profiles in this table.
	 * 
	 * @param presets an array of preset id.
	 * @param lst an array of profile names.
	 */
	public void setProfilesList (Integer[] presets, String[] lst)
	{
		cltm.setProfilesList (presets, lst);
	}

	/**
	 * Returns the EntryElements corresponding to the cards located at the specified row indexes.
	 * 
	 * @param idx a row index as defined in table model.
	 * 
	 * @return an array of EntryElement.
	 */
	public EntryElement[] getItems (int[] idx)
	{
		return cltm.getItems (idx);
	}

	/**
	 * Removes all entries in the listing table.
	 */
	public void removeEntries ()
	{
		cltm.removeEntries ();
	}	
	
	/**
	 * Removes the corresponding entyr in the table.
	 * 
	 * <p>If it doesn't exists nothing happen ...
	 * 
	 * @param ID a service ID
	 */
	public void removeEntry (ServiceID ID)
	{
		cltm.removeEntry (ID);
	}
	
	/**
	 * Returns the number of rows.
	 * 
	 * @return the number of rows.
	 */
	public int getRows ()
	{
		return cltm.getElements ().size ();
	}
	
	/**
	 * Returns the list of selected items.
	 * 
	 * @return the list of selected items.
	 */
	public Vector getSelectedItems ()
	{
		return cltm.getSelectedItems ();
	}

	/**
	 * Returns the row index corresponding to the defined element.
	 * 
	 * @return the row index corresponding to the defined element.
	 */
	public int getRow (EntryElement ee)
	{
		return cltm.getRow (ee);
	}
}
