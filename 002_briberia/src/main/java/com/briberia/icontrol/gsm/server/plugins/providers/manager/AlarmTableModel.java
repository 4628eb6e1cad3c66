/*
 * Backs a Swing table in which each row of DefaultTableModel's dataVector is itself an Alarm
 * object, and turns those alarms into generated script text. Two collections are kept in step:
 * dataVector holds the rows, and alarmAndCommentList holds the same alarms interleaved with other
 * entries that become comment lines. setValueAt and removeRow update both, matching alarms by MIB
 * variable name and setting the modelChanged flag. A caller normally loads the list with
 * addElements, edits cells through the table, then calls getCode and getTrapHandlerCode, which
 * read the two collections and clear the flag in getCode's case.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Alarm;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.ScalarAlarm;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.VectorAlarm;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * A class designed to hold all the Static and Dynamic Alarms.
 * It knows how to generate code associated to this entire list
 */
public final class AlarmTableModel extends DefaultTableModel implements
														SNMPTableModelChangeListener
{
	private static final long serialVersionUID = -3052971995882351486L;
	
	/**
	 * Model column indices. getValueAt and setValueAt switch on them and columnNames is indexed by
	 * them, so renumbering one changes both the header text and which Alarm property that cell
	 * reads or writes.
	 */
	public static final int MIB_COLUMN_NO 					= 0 ;
	public static final int MIB_VARIABLE_COLUMN_NO 			= 1 ;
	public static final int SHORTNAME_COLUMN_NO 			= 2 ;
	public static final int DESCRIPTION_COLUMN_NO 			= 3 ;
	public static final int TYPE_COLUMN_NO 					= 4 ;
	public static final int MODE_COLUMN_NO 					= 5 ;
	public static final int ALARMSUBPATH_COLUMN_NO 			= 6 ;
	public static final int ALARMMAP_COLUMN_NO 				= 7 ;
	public static final int TRAPMAP_COLUMN_NO 				= 8 ;
	public static final int POLLER_COLUMN_NO 				= 9 ;
	public static final int EDIT_ANONYMOUS_COLUMN_NO 		= 10 ;
	/**
	 * Index 11 has no entry in columnNames and no column identifier; getValueAt answers it with a
	 * Boolean telling whether the row is a ScalarAlarm, and setValueAt's range check admits it
	 * though no case in its switches handles it.
	 */
	public static final int IS_SCALAR_ALARM                 = 11 ;
	
    /**
     * One slot per index 0 through 11; getValueAt's range check accepts up to this value
     * inclusive, so column 12 matches no case and yields null.
     */
    private static final int TOTAL_NO_VALUES = 12 ;

    
	/**
	 * Eleven names for indices 0 through 10; the instance initializer below runs right after this
	 * field initializer and before the constructor body, so the array is filled when the
	 * constructor reads it.
	 */
	private final Object[] columnNames = new Object[TOTAL_NO_VALUES - 1];
	{
		columnNames[MIB_COLUMN_NO]					= "MIB" ;
		columnNames[MIB_VARIABLE_COLUMN_NO]			= "MIB variable name" ;
		columnNames[SHORTNAME_COLUMN_NO]			= "OID" ;
		columnNames[DESCRIPTION_COLUMN_NO]			= "GSM name" ;
		columnNames[TYPE_COLUMN_NO]					= "Type" ;
		columnNames[MODE_COLUMN_NO]					= "Mode" ;
		columnNames[ALARMSUBPATH_COLUMN_NO]			= "Alarm subpath" ;
		columnNames[ALARMMAP_COLUMN_NO]				= "Alarm map" ;
		columnNames[TRAPMAP_COLUMN_NO]	    		= "Trap map" ;
		columnNames[POLLER_COLUMN_NO]				= "Poller profile" ;
		columnNames[EDIT_ANONYMOUS_COLUMN_NO]		= "Edit" ;
	}; 
	
	/**
	 * Replaced wholesale by addPollerNames and adjusted by updateTable when a poller is renamed.
	 */
	private List<String> pollerNames        = new ArrayList<>();
	/**
	 * Raw list mixing Alarm objects with other entries that getCode writes as comment lines; its
	 * order decides which section each comment lands in. After addElements it is the caller's own
	 * list, so adds, removes and clears here change that list too.
	 */
	private List alarmAndCommentList;
	/**
	 * Set true by addToElement and removeFromElement, reset to false by the constructor,
	 * addElements and getCode.
	 */
	private boolean modelChanged;

    /**
     * Creates a new <code>AlarmTableModel</code> Instance.  
     */
    public AlarmTableModel()
    {
		super();
		
		// Adds the names at indices 0 through 9 as identifiers; DefaultTableModel derives
		// getColumnCount from columnIdentifiers, so the model reports ten columns, MIB through
		// Poller profile.
		for(int i = 0, colLen = columnNames.length - 1; i < colLen ; 
				i++)
		{
			columnIdentifiers.add(columnNames[i]);
		}
		
		alarmAndCommentList	= new ArrayList<>();
		setModelChanged(false);
    }
    
    /**
     * Create the ToolTipHeader.  
     * 
     * @return ToolTipHeader to be overlaid on Table
     */
    protected JTableHeader createDefaultTableHeader()
    {
    	return new JTableHeader()
    	{
			@Override
			public String getToolTipText(MouseEvent e)
    		{
				Point p 			= e.getPoint();
				// The mouse x picks a view column, which is converted to its model index because
				// the user may have reordered columns; that index then looks up the full name in
				// columnNames.
				int index 			= columnModel.getColumnIndexAtX(p.x);
				int realIndex 		=
				columnModel.getColumn(index).getModelIndex();
				
				return columnNames[realIndex].toString();
    		}
    	};
    }
    
    /**
     * Adds all the current Poller names to the Array List
     * @param currentPollerNames - names of all pollers currently available 
     */
    public void addPollerNames(final String[] currentPollerNames)
    {
    	// Clearing first makes the list mirror exactly the array passed in; an empty array leaves
    	// it empty.
    	pollerNames.clear();
    	for(int i = 0, rowCount = currentPollerNames.length; i < rowCount;
    													i++)
    	{
    		pollerNames.add(currentPollerNames[i]);
    	}
    }
    
    /**
     * Combo box columns are Type, Mode, Alarm map, Trap map and Poller profile
     */
    @Override
    public Class getColumnClass(final int columnIndex)
    {
    	// Placing default first changes nothing, since a switch checks every case label before
    	// taking default.
    	switch(columnIndex)
    	{
	    	default:
	    		return String.class;
    		case MODE_COLUMN_NO:
    		case TYPE_COLUMN_NO:
    		case ALARMMAP_COLUMN_NO:
    		case TRAPMAP_COLUMN_NO:
    		case POLLER_COLUMN_NO:
    			return JComboBox.class;
    			
    	}
    }
    
    /**
     * The Edit column is editable only for anonymous alarms, the Trap map
     * column only for modes MODE_TYPE[1] and MODE_TYPE[3]
     */
    @Override
    public boolean isCellEditable(final int rowIndex,final int columnIndex)
    {
    	
    	// Type, Mode, Alarm map and Poller are editable on every row; MIB, MIB variable, OID, GSM
    	// name and subpath are never editable.
    	switch(columnIndex)
    	{
    	
	    	case TYPE_COLUMN_NO:
	    	case MODE_COLUMN_NO:
	    	case ALARMMAP_COLUMN_NO:
	    	case POLLER_COLUMN_NO:
	    	case EDIT_ANONYMOUS_COLUMN_NO:
	    	{
	    		// Rows in dataVector are Alarm objects, not the per-row vectors DefaultTableModel
	    		// usually stores, hence the cast here and in the other methods.
	    		final Alarm rowVal	= (Alarm)((java.util.Vector) dataVector).get(rowIndex);
	    		
	    		if(columnIndex == EDIT_ANONYMOUS_COLUMN_NO &&
	    											(!rowVal.isAnonymous()))
				{
	    			return false;
				}
	    		else
				{
	    			return true;
				}
	    		
	    	}
	    	case TRAPMAP_COLUMN_NO:
	    	{
	    		// Tests the displayed mode text; when it equals neither MODE_TYPE[1] nor
	    		// MODE_TYPE[3], control falls through into default and returns false.
	    		if(getValueAt(rowIndex, MODE_COLUMN_NO).toString().equals
	    			(JSFileConstants.MODE_TYPE[1]) ||
	    				getValueAt(rowIndex, MODE_COLUMN_NO).toString().
	    				equals(JSFileConstants.MODE_TYPE[3]))
	    		{
	    			return true;
	    		}
	    	}
	    	default:
	    		return false;
	    	
	    	
    	}
    	
    }

    /**
     * Returns the Alarm property shown in the given column,
     * "Default" for unset Alarm map, Trap map and Poller values
     */
	@Override
    public Object getValueAt(int row, int column)
    {
		// An empty model answers null for every cell instead of indexing into dataVector.
		if(dataVector.isEmpty())
		{
			return null;
		}
		
        final Alarm rowVal   = (Alarm)((java.util.Vector) dataVector).get(row);
  
        Object cellValue		= null;
        
        if(column >= 0 && column <= TOTAL_NO_VALUES)
        {
        	switch(column)
	        {
	        	case MIB_COLUMN_NO:
	        		cellValue	= rowVal.getMIBName();
	        		break;
	        	case MIB_VARIABLE_COLUMN_NO:
	        		cellValue	= rowVal.getMIBVariable();
	        		break;
	        	case SHORTNAME_COLUMN_NO:
	        		cellValue	= rowVal.getObjectID();
	        		break;
	        	case DESCRIPTION_COLUMN_NO:
	        		cellValue	= rowVal.getDescription();
	        		break;
	        	case TYPE_COLUMN_NO:
	        		cellValue	= rowVal.getType();
	        		break;
	        	case MODE_COLUMN_NO:
	        		cellValue	= rowVal.getMode();
	        		break;
	        	case IS_SCALAR_ALARM:
	        		
                    // Boolean true for a ScalarAlarm, false for any other Alarm, such as a
                    // VectorAlarm.
                    if(rowVal instanceof ScalarAlarm)
	        		{
	        			cellValue	= true;
	        		}
	        		else
	        		{
	        			cellValue	= false;
	        		}
	        		break;
	        	case ALARMSUBPATH_COLUMN_NO:
	        		cellValue	= rowVal.getSubPath();
	        		break;
	        	case ALARMMAP_COLUMN_NO:
	        		cellValue	= rowVal.getAlarmMap();
	        		
	        		// An unset map, either null or the literal text "null", displays as "Default";
	        		// updateTable compares against these displayed values, so an oldValue of
	        		// "Default" matches unset rows as well.
	        		if(cellValue == null || "null".equals(cellValue))
	        		{
	        			cellValue	= "Default";
	        		}
	        			
	        		break;
	        	case TRAPMAP_COLUMN_NO:
	        		cellValue	= rowVal.getTrapMap();
	        		
	        		if(cellValue == null || "null".equals(cellValue))
	        		{
	        			cellValue	= "Default";
	        		}
	        		break;
	        	case POLLER_COLUMN_NO:
	        		cellValue	= rowVal.getPoller();
	        		
	        		if(cellValue == null || "null".equals(cellValue))
	        		{
	        			cellValue	= "Default";
	        		}
	        		break;
	        	case EDIT_ANONYMOUS_COLUMN_NO:
	        		// Non-anonymous alarms leave this cell null, in line with isCellEditable
	        		// locking the column for them.
	        		if(rowVal.isAnonymous())
	        		{
	        			cellValue	= rowVal.getAnonymousCode();
	        		}
	        		break;
        	}
        	return cellValue;
        }
        else
		{
        	return null;
		}
    }

	/**
     * Sets a whole Alarm (adding it when the row is new) or one of its
     * properties from a String or JButton value
     */
    @Override
	public void setValueAt(final Object dataVal,final int row,final 
																int col)
    {
    	Alarm alarm					= null;
    	Alarm tmpAlarm				= null;
    	boolean addedAlarm			= false;
    	
    	// Columns outside 0 to 11 and null values are ignored silently: nothing changes and no
    	// event fires.
    	if(col >= 0 && col <= IS_SCALAR_ALARM)
    	{
	    	if(dataVal != null)
	    	{
	    		if(dataVal instanceof Alarm)
		    	{
			    	alarm	= (Alarm)dataVal;
			    	
			    	// Any row index past the last existing row means append, and the alarm always
			    	// goes to the end, so row 7 on a three-row table becomes row 3.
			    	if(row > (dataVector.size() - 1))
			    	{
			    		//we are sure that this Alarm can be added because it comes from 
			    		//an Alarm instance...but it might be a duplicate one
			    		//lets lookfor duplicates
			    		 for(int i = 0, count = dataVector.size(); i < count; i++)
			    		 {
			    			 tmpAlarm	= (Alarm)((java.util.Vector) dataVector).get(i);
			    			 
			    			 // A duplicate is recognised only by an equal MIB variable name; on a
			    			 // match the dialog shows and the method returns before addToElement,
			    			 // so neither collection changes and no event fires.
			    			 if(tmpAlarm.getMIBVariable().equals(alarm.getMIBVariable()))
			    			 {
			    				 addedAlarm	= true;
			    				 break;
			    			 }
			    		 }
			    		 
			    		 if(addedAlarm)
			    		 {
			    			 JOptionPane.showMessageDialog(null,"This alarm has already been added to the list.",
			    					 		"Error Adding Alarm",JOptionPane.ERROR_MESSAGE);
			    			 return;
			    		 }
			    		 
			    		((java.util.Vector) dataVector).add(alarm);
			    	}
			    	else
			    	{
			    		((java.util.Vector) dataVector).set(row,alarm);
			    	}
		    	}
	    		
	    		else
		    	if(dataVal instanceof String)
		    	{
		    		// A String can only edit an existing row, since a new row needs a whole Alarm;
		    		// an out-of-range row gets an error dialog and returns unchanged.
		    		if(row > (dataVector.size() - 1))
			    	{
			    		JOptionPane.showMessageDialog(null,"A new Alarm can be added only by creating an instance of an Alarm.",
			    				"Error Creating New Alarm",JOptionPane.ERROR_MESSAGE);
			    		return;
			    	}
		    		else
			    	{
		    			alarm	= (Alarm)((java.util.Vector) dataVector).get(row);
		    		}
		    		
		    		// Mutates the Alarm already held in dataVector in place. Column
		    		// IS_SCALAR_ALARM has no case, so such a call changes nothing yet still
		    		// reaches addToElement and the change event.
		    		switch(col)
		    		{
		    			case MIB_COLUMN_NO:
		    				alarm.setMIBName((String)dataVal);
		    				break;
		    			case MIB_VARIABLE_COLUMN_NO:
		    				alarm.setMIBVariable((String)dataVal);
		    				break;
		    			case SHORTNAME_COLUMN_NO:
		    				alarm.setObjectID((String)dataVal);
		    				break;
		    			case DESCRIPTION_COLUMN_NO:
		    				alarm.setDescription((String)dataVal);
		    				break;
		    			case TYPE_COLUMN_NO:
		    				alarm.setType(((String)dataVal));
		    				break;
		    			case MODE_COLUMN_NO:
		    				alarm.setMode((String)dataVal);
		    				break;
		    			case ALARMSUBPATH_COLUMN_NO:
		    				alarm.setSubPath((String)dataVal);
		    				break;
		    			case ALARMMAP_COLUMN_NO:
		    				alarm.setAlarmMap((String)dataVal);
		    				break;
		    			case TRAPMAP_COLUMN_NO:
		    				alarm.setTrapMap((String)dataVal);
		    				break;
		    			case POLLER_COLUMN_NO:
		    				alarm.setPoller(((String)dataVal));
		    				break;
		    			case EDIT_ANONYMOUS_COLUMN_NO:
		    				alarm.setAlarmMap(((String)dataVal));
		    				break;
		    		}
		    	}
	    		
	    		else
	    			if(dataVal instanceof JButton)
			    	{
			    		// A JButton value writes the button's toString text into the chosen
			    		// property; this switch has no case for the Edit column.
			    		alarm	= (Alarm)((java.util.Vector) dataVector).get(row);
			    		
			    		switch(col)
			    		{
			    			case MIB_COLUMN_NO:
			    				alarm.setMIBName(dataVal.toString());
			    				break;
			    			case MIB_VARIABLE_COLUMN_NO:
			    				alarm.setMIBVariable(dataVal.toString());
			    				break;
			    			case SHORTNAME_COLUMN_NO:
			    				alarm.setObjectID(dataVal.toString());
			    				break;
			    			case DESCRIPTION_COLUMN_NO:
			    				alarm.setDescription(dataVal.toString());
			    				break;
			    			case TYPE_COLUMN_NO:
			    				alarm.setType(dataVal.toString());
			    				break;
			    			case MODE_COLUMN_NO:
			    				alarm.setMode(dataVal.toString());
			    				break;
			    			case ALARMSUBPATH_COLUMN_NO:
			    				alarm.setSubPath(dataVal.toString());
			    				break;
			    			case ALARMMAP_COLUMN_NO:
			    				alarm.setAlarmMap(dataVal.toString());
			    				break;
			    			case TRAPMAP_COLUMN_NO:
			    				alarm.setTrapMap(dataVal.toString());
			    				break;
			    			case POLLER_COLUMN_NO:
			    				alarm.setPoller(dataVal.toString());
			    				break;
			    		}
	    			}
		    	//add to element
		    	addToElement(alarm);
	    		
		    	// Each accepted edit or addition has already gone through addToElement; the whole
		    	// table is then redrawn, since this event does not say which cell changed.
		    	fireTableDataChanged();
	    	}
    	}
    }
    
    @Override
    public void removeRow(final int row)
    {
    	// The Alarm is fetched before super.removeRow takes it out of dataVector and fires the
    	// rows-deleted event, so its match in alarmAndCommentList can be removed first by MIB
    	// variable.
    	final Alarm value	= (Alarm)((java.util.Vector) dataVector).get(row);
    	
    	//remove from element
    	removeFromElement(value);
    	super.removeRow(row);
    }
    
    /**
     * Remove all elements from Table
     */
    public void removeAll()
    {  		
    	// Rows and the alarm/comment list are cleared together, including the caller's list once
    	// addElements has shared it; afterwards getCode returns empty text.
    	dataVector.clear();
    	if(alarmAndCommentList != null)
    	{
    		alarmAndCommentList.clear();
    	}
    	fireTableDataChanged();
    }
    
    /**
     * Update the table on changing Poller, AlarmMap or TrapMap names
     * @param actionType - 1 for Poller, 2 for Alarm Map and 3 for Trap Map
     * @param newValue - the new name
     */
    public void updateTable(final byte actionType,final String oldValue,
    		final String newValue)
    {
    	
    	// getRowCount is re-read each pass, but setValueAt only edits existing rows here, so the
    	// count stays fixed. Each matching row goes through setValueAt, which fires a change event
    	// and marks the model changed.
    	for(int i = 0; i < getRowCount(); i++)
    	{  		
    		// Compares with the displayed value, so rows showing "Default" match an oldValue of
    		// "Default".
    		if(actionType == 1 && oldValue.equals(getValueAt(i, 
    				POLLER_COLUMN_NO)))
    		{
    			//removing the old value from list
    			pollerNames.remove(oldValue);
    			
    			// A null newValue stores the literal "Default", which getValueAt then shows as is.
    			// For pollers the old name leaves pollerNames and the new one is added once per
    			// matching row.
    			if(newValue == null)
    			{
    				setValueAt("Default", i, POLLER_COLUMN_NO);
    			}
    			else
    			{
        			pollerNames.add(newValue);
        			setValueAt(newValue, i, POLLER_COLUMN_NO);
    			}
    		}
    		else if(actionType == 2 && oldValue.equals(getValueAt(i, ALARMMAP_COLUMN_NO)))
			{
    			if(newValue == null)
    			{
    				setValueAt("Default", i, ALARMMAP_COLUMN_NO);
    			}
    			else
    			{
        			setValueAt(newValue, i, ALARMMAP_COLUMN_NO);
    			}
			}
    		else if(actionType == 3 && oldValue.equals(getValueAt(i, 
    				TRAPMAP_COLUMN_NO)))
			{
    			if(newValue == null)
    			{
    				setValueAt("Default", i, TRAPMAP_COLUMN_NO);
    			}
    			else
    			{
        			setValueAt(newValue, i, TRAPMAP_COLUMN_NO);
    			}
			}
    	}
    }
    
    /**
     * @return a StringBuilder instance containing the generated code
     */
    public StringBuilder getCode()
    {
    	final StringBuilder scalarAlarmCode	= new StringBuilder();
    	final StringBuilder vectorAlarmCode	= new StringBuilder();
    	final StringBuilder commentLines 	= new StringBuilder();
    	// The counts of each alarm kind decide at the end which of the two sections is returned.
    	int elementCount					= alarmAndCommentList.size();
    	Object object						= null;
    	int scalar							= 0;
    	int vector							= 0;
    	
    	if(elementCount > 0)
    	{
        	scalarAlarmCode.append("\n\n").append("/** ").append
									("Start of Static Alarm Creation.").append(" */");
    		
    		vectorAlarmCode.append('\n').append("/** ").append
									("Start of Dynamic Alarm Creation.").append(" */").
									append("\nSNMP.addDynamicAlarms(function() {");
    		
	    	// Walks alarms and comments in stored order. Non-Alarm entries build up in
	    	// commentLines and are written just before the next alarm of either kind, in that
	    	// alarm's section; comments after the last alarm are not written. Example: [c1, S, c2,
	    	// V, c3] puts c1 and S in the static block, c2 and V in the dynamic one, and c3
	    	// nowhere.
	    	for(int i = 0; i < elementCount; i++)
	    	{
	    		object	= alarmAndCommentList.get(i);
	    		
	    		if(object instanceof ScalarAlarm)
		    	{
	    			scalar++;
	    			
		    		scalarAlarmCode.append(commentLines);
		    		// Each alarm's generated text is whatever its toString returns.
		    		scalarAlarmCode.append('\n').append(object);
		    		
		    		//reinitialising the StringBuilder instance
		    		commentLines.setLength(0);
		    	}	    		
		    	else if(object instanceof VectorAlarm)
		    	{
		    		vector++;
		    		
		    		vectorAlarmCode.append(commentLines);
		    		vectorAlarmCode.append('\n').append(object);
		    		
		    		//reinitialising the StringBuilder instance
		    		commentLines.setLength(0);
		    	}
		    	else
		    	{
		    		commentLines.append('\n').append(object);
		    	}
	    	}
	    	
	    	//closing the Dynamic Alarms function
	    	vectorAlarmCode.append("\n});\n").
			    			append("/** ").
							append("End of Dynamic Alarm Creation.").
							append(" */");
	    	
	    	//closing the Static Alarms section
	    	scalarAlarmCode.append('\n').append("/** "
							).append("End of Static Alarm Creation.").
							append(" */");
    	}
    	
    	// The changed flag clears on every call, even when the list is empty and nothing is
    	// generated.
    	setModelChanged(false);
    	
    	// With no static alarms the whole static block, header and footer included, is discarded;
    	// the dynamic block is appended only when at least one VectorAlarm exists, so a list
    	// holding only comments yields an empty builder.
    	if(scalar <= 0)
    	{
    		//remove any existing code
    		scalarAlarmCode.setLength(0);
    	}
    	if(vector > 0)
    	{
    		scalarAlarmCode.append(vectorAlarmCode);
    	}
    	
    	return scalarAlarmCode;
    }

    /**
     * @return a StringBuilder instance containing the generated code
     *         for the Trap Handlder 
     */
    public Object getTrapHandlerCode()
    {
    	final StringBuilder staticAlarmCode	= new StringBuilder();
    	
    	// Reads dataVector rather than alarmAndCommentList, so comments play no part and handlers
    	// come out in table row order.
    	if(dataVector.size() > 0)
    	{
    		int count	= dataVector.size();
    		
    		for(int i = 0; i < count; i++)
    		{
    			if(((java.util.Vector) dataVector).get(i) instanceof ScalarAlarm)
    			{
    				final ScalarAlarm staticAlarm	= (ScalarAlarm)((java.util.Vector) dataVector).get(i);
    				
    				// Only static alarms whose mode maps to "3" get a handler line; for MIB
    				// variable x and OID 1.2.3 it is eight spaces, then
    				// x.handler(SNMP.getVariable(event.variables, "1.2.3")); and a newline.
    				if("3".equals(SNMPUtil.getIntegerValueForMode(staticAlarm.
    						getMode())))
    				{
    					//only Static Alarms in mode "3" get a handler call
    					staticAlarmCode.append("        ").append
    					(staticAlarm.getMIBVariable()).
    					append(".handler(SNMP.getVariable(event.variables, \"").
						append(staticAlarm.getObjectID()).
						append("\"));\n");
    				}
    			}
    		}
    	}
    	
    	// Declared as Object but always the StringBuilder built above, empty when no row
    	// qualifies.
    	return staticAlarmCode;
    }
    
    
	/**
	 * @param alarmsWithComments list in which all elements are added to the Table
	 * So as to get comments added by user
	 */
	public void addElements(final List alarmsWithComments)
	{
		int rowCount			= 0;
		Object currentObject	= null;
		
		if(alarmAndCommentList == null)
		{
			alarmAndCommentList	= new ArrayList();
		}
		
		// Stores the caller's list itself, not a copy, so later addToElement and removeFromElement
		// calls change that list, and the comment entries it holds are what getCode writes.
		alarmAndCommentList		= alarmsWithComments;

        for(int i = 0, count = alarmsWithComments.size(); i < count; i++)
        {
        	currentObject	= alarmsWithComments.get(i);
        	
            if(currentObject instanceof Alarm)
            {
            	// Each Alarm goes through setValueAt with the next row number, replacing existing
            	// rows from 0 upward and appending past the end; an alarm whose MIB variable
            	// already has a row is refused with a dialog yet stays in the list.
            	setValueAt(alarmsWithComments.get(i), rowCount++, MIB_COLUMN_NO);
            }
        }
        
        // setValueAt marked the model changed through addToElement, so the flag is reset to
        // unchanged once loading ends.
        setModelChanged(false);
	}
	
	/**
	 * Adds data to the Element list maintained internally
	 * @param alarm - alarm instance that needs to be added
	 */
	private void addToElement(final Alarm alarm)
	{
		Object currentObject	= null;
		boolean elementFound	= false;
		
		// The count is read once, which holds because this loop only replaces. The first entry
		// with the same MIB variable is replaced in place, keeping its position among the
		// comments; otherwise the alarm is appended after any trailing comments.
		for(int i = 0, count = alarmAndCommentList.size(); i < count; i++)
    	{
    		currentObject	= alarmAndCommentList.get(i);
    		
    		if(currentObject instanceof Alarm)
    		{
    			if(((Alarm)currentObject).getMIBVariable().equals(alarm.getMIBVariable()))
    			{
    				alarmAndCommentList.set(i, alarm);
    				elementFound	= true;
    				break;
    			}
    		}
    	}
		
		if(!elementFound)
		{
			alarmAndCommentList.add(alarm);
		}
		
		setModelChanged(true);
	}
	
	/**
	 * Removes the supplied Alarm from the list
	 * @param alarm - whose removal is required.
	 */
	private void removeFromElement(final Alarm alarm)
	{
		Object currentObject	= null;
		
		// The size is re-read each pass because a removal shrinks the list during the loop.
		for(int i = 0; i < alarmAndCommentList.size(); i++)
    	{
    		currentObject	= alarmAndCommentList.get(i);
    		
    		if(currentObject instanceof Alarm)
    		{
    			if(((Alarm)currentObject).getMIBVariable().equals(alarm.
    					getMIBVariable()))
    			{
    				alarmAndCommentList.remove(i);
    			}
    		}
    	}
		
		// The model is marked changed even when no entry matched.
		setModelChanged(true);
	}

	private void setModelChanged(final boolean modelChanged)
	{
		this.modelChanged	= modelChanged;
	}

	/**
	 * @return true if the Model has been changed so as to allow the caller to save 
	 * any existing code, otherwise false is returned
	 */
	public boolean isModelChanged()
	{
		return modelChanged;
	}
}
