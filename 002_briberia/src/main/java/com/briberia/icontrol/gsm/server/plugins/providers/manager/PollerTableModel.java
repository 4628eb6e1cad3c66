package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Poller;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * PollerTableModel is an extension of the <code>DefaultTableModel</code> class
 * to add the code for dealing with JavaScript Poller inside the table model.
 */
public final class PollerTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -865970360087655L;

	/** The column mapping for the table model which contains the poller name for
	 * any particular poller configuration row. */
	public static final int NAME_COLUMN_NO = 0;
	
	/** The column mapping for the table model which contains the number of poller retries for
	 * any particular poller configuration row. */
	public static final int RETRIES_COLUMN_NO = 1;

	/** The column mapping for the table model which contains the timeout for
	 * any particular poller configuration row. */
	public static final int TIMEOUT_COLUMN_NO = 2;
	
	/** The column mapping for the table model which contains the poller 
	 * interval for any particular poller configuration row. */
	public static final int POLLINTERVAL_COLUMN_NO = 3;

	/** The total number of columns for the table model of Poller Configuration Panel. */
	private static final int TOTAL_NO_VALUES = 4;

	/** The column names that define the display names for the table columns. */
	private final Object[] columnNames = new String[] { "Poller name", "Retries",
			"Timeout (seconds)", "Poll interval (seconds)" };

	/** A list of data ChangeListeners. */
	private EventListenerList listeners = new EventListenerList();
	
	/** A list that contains the poller, with comments element. */
	private List pollerAndCommentList;
	
	/** A flag which is set to true when a table model is changed. */
	private boolean modelChanged;

	/** The first element of the table model. */
	public static final int DEFAULT_POLLER_ROW_NO = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#DefaultTableModel()
	 */
	public PollerTableModel() {

		// create the columns
		for (int i = 0; i < columnNames.length; i++) {
			// Column headers go straight into the inherited identifier vector; the model has no
			// rows until the default poller is set below.
			columnIdentifiers.add(columnNames[i]);
		} // End of for (int i = 0; i < columnNames.length; i++).

		// The list must exist before any row other than the default one is set, because setValueAt
		// then adds that poller to it.
		pollerAndCommentList = new ArrayList<Object>();
		setModelChanged(false);

		// add a single poller
		Poller defaultPoller = new Poller("Default");
		// add the default poller to the table, at default poller's
		// position
		setValueAt(defaultPoller, DEFAULT_POLLER_ROW_NO, NAME_COLUMN_NO);
	} // End of public PollerTableModel().

	/**
	 * Adds a change listener as an action listener on the table.
	 * 
	 * @param changeListener SNMPTableModelChangeListener
	 */
	public void addTableChangeListener(SNMPTableModelChangeListener changeListener) {
		listeners.add(SNMPTableModelChangeListener.class, changeListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// No cell is editable from the table itself; rows change only through setValueAt,
		// addElements, removeRow and removeAll.
		return false;
	} // End of public boolean isCellEditable(int rowIndex, int columnIndex)

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {

		// get the values from the vector
		Poller poller = (Poller) ((java.util.Vector) dataVector).get(row);

		// the value to return
		String cellValue = null;

		// check the column number
		switch (column) {
		case NAME_COLUMN_NO:
			cellValue = poller.getPollerName();
			break;
		case RETRIES_COLUMN_NO:
			cellValue = String.valueOf(poller.getRetries());
			break;
		case TIMEOUT_COLUMN_NO:
			cellValue = String.valueOf(poller.getTimeout());
			break;
		case POLLINTERVAL_COLUMN_NO:
			cellValue = String.valueOf(poller.getPollInterval());
			break;
		}
		// Stays null for a column outside NAME_COLUMN_NO to POLLINTERVAL_COLUMN_NO; every other
		// cell comes back as a String, numbers included.
		return cellValue;
	} // End of public Object getValueAt(int row, int column)

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object,
	 * int, int)
	 */
	public void setValueAt(Object dataVal, int row, int col) {

		Poller poller = null;

		// Only columns 0 to 3 are accepted; any other column shows an error dialog and changes
		// nothing.
		if (!(col >= NAME_COLUMN_NO && col <= POLLINTERVAL_COLUMN_NO)) {
			javax.swing.JOptionPane.showMessageDialog(null, "There are only "
					+ TOTAL_NO_VALUES + " columns available inside"
					+ this.getClass().getName(), "Error accessing "
					+ this.getClass().getName(),
					javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		} // End of if (!(col >= NAME_COLUMN_NO && col <= POLLINTERVAL_COLUMN_NO))
		else {

			// A null value is ignored with no event, no dialog and no change to the flag.
			if (dataVal != null) {
				// the default poller row must keep the name 'Default'. Default poller
				// cannot be changed
				if (row == DEFAULT_POLLER_ROW_NO && (dataVal instanceof Poller && !((Poller) dataVal).getPollerName().equals("Default") || dataVal instanceof String && col == NAME_COLUMN_NO && !dataVal.toString().equals("Default"))) {
					// Reached when row 0 would get a Poller not named "Default" or a different
					// name string; numeric String values for row 0 are still accepted.
					javax.swing.JOptionPane.showMessageDialog(null,"The default poller cannot be changed",
							"Error accessing Poller Table", javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				} // End of if (row == DEFAULT_POLLER_ROW_NO && (dataVal instanceof Poller...

				if (dataVal instanceof Poller) {
					poller = (Poller) dataVal;
					// Any row index past the end appends, so row 7 on a 3-row model lands at index
					// 3.
					if (row > dataVector.size() - 1) {
						((java.util.Vector) dataVector).add(poller);
					} // End of if (row > dataVector.size() - 1).
					else {
						((java.util.Vector) dataVector).set(row, poller);
					} // End of else part of if (row > dataVector.size() - 1).
				} // End of if (dataVal instanceof Poller).
				else if (dataVal instanceof String) {
					if (row > dataVector.size() - 1) {
						// A String for a row past the end first appends a blank Poller to receive
						// the value.
						((java.util.Vector) dataVector).add(new Poller());
					} // End of if (row > dataVector.size() - 1).

					poller = (Poller) ((java.util.Vector) dataVector).get(row);
					final Poller finalPoller = poller;
					switch (col) {
					// Listeners are told before the rename, so they receive the previous name as
					// oldValue and the new one as newValue.
					case NAME_COLUMN_NO:						
						// notify the listeners that the poller name changes
						// from the old name to the new one
						listeners.fireEvent(SNMPTableModelChangeListener.class,
								new EventListenerList.Callback() {
									public void invoke(EventListener candidate) {
										((SNMPTableModelChangeListener) candidate)
												.updateTable(
														SNMPTableModelChangeListener.POLLER_CHANGE,
														finalPoller.getPollerName(),
														(String)dataVal);
									} // End of public void invoke(EventListener candidate)
								});
						
						poller.setPollerName(dataVal.toString());
						break;
					case RETRIES_COLUMN_NO:
						// Numeric columns need an integer string; anything else throws
						// NumberFormatException before the poller is changed.
						poller.setRetries(Integer.parseInt(dataVal.toString()));
						break;
					case TIMEOUT_COLUMN_NO:
						poller.setTimeout(Integer.parseInt(dataVal.toString()));
						break;
					case POLLINTERVAL_COLUMN_NO:
						poller.setPollInterval(Integer.parseInt(dataVal
								.toString()));
						break;
					} // End of switch (col)
				} // End of else if (dataVal instanceof String)

				// The default poller is kept out of pollerAndCommentList, so getCode never emits
				// it.
				if (row != DEFAULT_POLLER_ROW_NO) {
					addToElement(poller);
				} // End of if (row != DEFAULT_POLLER_ROW_NO).

				// Fired for every accepted value, including each poller loaded by addElements.
				fireTableDataChanged();
			} // End of if (dataVal != null).
		} // End of else part of if (!(col >= NAME_COLUMN_NO && col <= POLLINTERVAL_COLUMN_NO)).
	} // End of public void setValueAt(Object dataVal, int row, int col).

	/**
	 * Remove the row from the table model.
	 * 
	 * @param row
	 */
	public void removeRow(int row) {
		// Listeners get the removed poller's name as oldValue and null as newValue.
		final Poller value = (Poller) ((java.util.Vector) dataVector).get(row);

		// notify the listeners that the poller is removed
		listeners.fireEvent(SNMPTableModelChangeListener.class,
				new EventListenerList.Callback() {
					public void invoke(EventListener candidate) {
						((SNMPTableModelChangeListener) candidate)
								.updateTable(
										SNMPTableModelChangeListener.POLLER_CHANGE,
										value.getPollerName(), null);
					} // End of public void invoke(EventListener candidate)
				});

		// The poller leaves the code list before its row is removed, so both stores stay in step.
		removeFromElement(value);
		super.removeRow(row);
	} // End of public void removeRow(int row).


	/**
	 * Remove all the rows in the table.
	 */
	public void removeAll() {
		// Clearing both stores and then re-adding the "Default" poller keeps row 0 present after a
		// reset.
		dataVector.clear();
		if (pollerAndCommentList != null) {
			pollerAndCommentList.clear();
		} // End of if (pollerAndCommentList != null).

		// add a single poller
		Poller defaultPoller = new Poller("Default");
		setValueAt(defaultPoller, DEFAULT_POLLER_ROW_NO, NAME_COLUMN_NO);
		fireTableDataChanged();
	} // End of public void removeAll().
	
	/**
	 * Gets a code representation of the pollers.
	 * 
	 * @return Object
	 */
	public Object getCode() {
		
		// Returns a StringBuffer, not a String; it stays empty when only the default poller
		// exists, since that poller never enters the list.
		StringBuffer pollerCode = new StringBuffer();
		
		// return the poller value independently only when there are more
		// values than the one default value
		if (pollerAndCommentList.size() > 0) {
			pollerCode.append("\n\n").append("/** ").append("Start of Poller Creation.")
					.append(" */");

			int elementCount = pollerAndCommentList.size();
			for (int i = 0; i < elementCount; i++) {
				// Pollers and comment entries are written between the markers in list order, one
				// per line.
				pollerCode.append('\n').append(pollerAndCommentList.get(i));
			} // End of for (int i = 0; i < elementCount; i++).

			pollerCode.append('\n').append("/** ").append("End of Poller Creation.")
					.append(" */");
		} // End of if (pollerAndCommentList.size() > 0).

		// Producing the code counts as saving, so the changed flag is cleared.
		setModelChanged(false);
		return pollerCode;		
	} // End of public Object getCode().


	/**
	 * Loads pollers and comment entries. The given list itself becomes the code list, so later
	 * edits also change the caller's list; only Poller entries become rows, appended after the
	 * existing ones.
	 */
	public void addElements(List pollerWithComment) {

		int rowCount = dataVector.size();
		Object currentObject = null;

		if (pollerAndCommentList == null) {
			pollerAndCommentList = new ArrayList<Object>();
		} // End of if (pollerAndCommentList == null).

		pollerAndCommentList = pollerWithComment;
		final int count = pollerWithComment.size();
		for (int i = 0; i < count; i++) {
			currentObject = pollerWithComment.get(i);
			if (currentObject instanceof Poller) {
				// Each poller takes the next free row; setValueAt then finds it by name in this
				// same list and sets it back in place.
				setValueAt((Poller) pollerWithComment.get(i), rowCount++,
						NAME_COLUMN_NO);
			} // End of if (currentObject instanceof Poller).
		} // End of for (int i = 0; i < count; i++).

		// Loading is not an edit, so the flag set by setValueAt is reset here.
		setModelChanged(false);
	} // End of public void addElements(List pollerWithComment).

	/**
	 * Add the 'value' poller to the list. But before adding, check whether the
	 * list already contains a poller with the same name, if so just set the current
	 * value at that position.
	 * 
	 * @param poller
	 *            Poller
	 */
	private void addToElement(Poller poller) {
		// Every entry with the poller's name is replaced; it is appended only when none matches,
		// so names act as keys.
		Object currentObject = null;
		boolean elementFound = false;
		final String pollerName = poller.getPollerName();
		final int count = pollerAndCommentList.size();
		boolean sameInstance = false;
		for (int i = 0; i < count; i++) {
			if (pollerAndCommentList.get(i) == poller) {
				sameInstance = true;
				elementFound = true;
			}
		}
		
		for (int i = 0; i < count; i++) {
			currentObject = pollerAndCommentList.get(i);
			if (!sameInstance && currentObject instanceof Poller
					&& (((Poller) currentObject).getPollerName().equals(
							pollerName))) {
				pollerAndCommentList.set(i, poller);
				elementFound = true;
			} // End of if (currentObject instanceof Poller && ...
		} // End of for (int i = 0; i < count; i++).

		if (!elementFound) {
			pollerAndCommentList.add(poller);
		} // End of if (!elementFound).

		setModelChanged(true);
	} // End of private void addToElement(Poller poller).

	/**
	 * Remove the 'value' poller from the vector
	 * 
	 * @param poller
	 *            Poller
	 */
	private void removeFromElement(Poller poller) {
		Object currentObject = null;
		final String pollerName = poller.getPollerName();

		for (int i = 0; i < pollerAndCommentList.size(); i++) {
			currentObject = pollerAndCommentList.get(i);
			if (currentObject instanceof Poller
					&& (((Poller) currentObject).getPollerName().equals(
							pollerName))) {
				pollerAndCommentList.remove(i);
			} // End of if (currentObject instanceof Poller && ...
		} // End of for (int i = 0; i < pollerAndCommentList.size(); i++).

		setModelChanged(true);
	} // End of private void removeFromElement(Poller poller).

	/**
	 * Used to change the state of the table model.
	 * 
	 * @param modelChanged
	 *            boolean true or false
	 */
	private void setModelChanged(boolean modelChanged) {
		this.modelChanged = modelChanged;
	} // End of private void setModelChanged(boolean modelChanged).

	/**
	 * To determine has the model changed.
	 * 
	 * @return boolean true if changed else false
	 */
	public boolean isModelChanged() {
		return modelChanged;
	} // End of public boolean isModelChanged()

} // End of public final class PollerTableModel extends DefaultTableModel.
