/*
 * A non-modal Swing dialog that adds a static or dynamic alarm, or edits the selected one, as a
 * row of a shared alarm table. The constructor fills the poller, alarm map and trap map combo
 * boxes from their own tables and, when editing, loads the row's values into working fields. Only
 * then does it build the form from those fields. On OK the working fields are refreshed from the
 * form, a type code is derived from the two check boxes and the logged mode, and the inputs are
 * validated and checked for a duplicate MIB variable before an alarm object is written back to the
 * table. For dynamic alarms an inner document listener rebuilds the MIB variable name and OID
 * fields as an index is typed.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Alarm;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.ScalarAlarm;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.VectorAlarm;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

/**
 * Its working values live in fields shared by the constructor, the OK handler and the index
 * listener, so the order in which they are set matters.
 */
public class AlarmEditor extends JDialog 
{

	private static final long serialVersionUID = 7532630493207530889L;

	/** separator between the OID base and its index */
	private static final String 	SEP = ".";
	
	
	private int row = 0; // index in gridbagconstraints for laying out components
	/**
	 * Working copies of the alarm's values: empty for an add, read from the selected row for an
	 * edit, and overwritten from the form fields when OK is pressed. The text fields are created
	 * from these values, so they must be set before createComponents runs.
	 */
	private String oid = "",
				   shortName = "",
				   description = "",
				   mibName = "",
                   type = "",
                   mode = "";
	/**
	 * Combo boxes for alarm map, trap map and poller profile, each filled from column 0 of its
	 * matching table by the repopulate methods.
	 */
	private JComboBox<Object> alarmMap = null,
					  trapMap = null,
					  poller = null;
	private String alarmSubPath = "";
	/**
	 * isStaticAlarm decides whether the index field is editable and whether a new alarm can become
	 * a VectorAlarm. addPossible records whether the last OK press passed validation and is
	 * cleared on Cancel.
	 */
	private boolean  isStaticAlarm = false,
					 addPossible = false;
	private JTextField descriptionText = null;
	private JCheckBox statusCheckBox = null;
	/**
	 * boolean representing whether type corresponding to the checkbox is selected or not
	 */
	private boolean statusSelected = false;
	private JCheckBox textCheckBox = null;
	/**
	 * boolean representing whether type corresponding to the checkbox is selected or not
	 */
	private boolean textSelected = false;
	/** tri state for logged event */
	private JComboBox<Object> loggedEvent = null;
	/**
	 * index of the selected logged mode: 0 never, 1 always, 2 on status change
	 */
	private int loggedIndex = 0;
	
	/** The logged modes an alarm can be in */
	private static final String	LOG_NEVER					= "Never",
								LOG_ALWAYS					= "Always",
								LOG_ON_STATUS_CHANGE		= "On status change";
	
	/** alarm mode selection */
	private JComboBox<Object> alarmMode = null;
												
								 
	private JTextField alarmSubPathText = null;
    private JTextField shortNameText, 
                       oidText, 
                       mibText;
    /**
     * Row written on OK: the row count (one past the last row) when adding, the selected row when
     * editing. isUniqueAlarmEntry skips this row when looking for duplicates.
     */
    private int selectedRow;
	private JTable selectedAlarmTable;
	private JTable alarmMapTable;
	private JTable pollerTable;
	private JTable trapMapTable;
	private final static int	GAP_IN_UI = 20;
    /**
     * Values for the action argument of the constructor; any other value leaves the dialog
     * untitled with empty fields.
     */
    public final static byte ADD_STATIC_ALARM = 1;
    public final static byte ADD_DYNAMIC_ALARM = 2;
    public final static byte EDIT_ALARM = 3;
    private final static int INSET_VALUE = 5;
    private final static int WIDTH = 450;
    private final static int HEIGHT = 375;
    private byte actionId;
    private JFrame parent;
    /**
     * Selections saved before a nested editor refills a combo, and restored when that editor
     * reports no new name.
     */
    private Object lastSelectedAlarmMap = null, lastSelectedHandlerorPoller = null, lastSelectedTrapMap = null;
	/**
	 * Enumerated values handed to the alarm map and trap map editors; null until
	 * setEnumeratedValue is called.
	 */
	private Map enumeratedValue = null;
	
	
	
    
    /**
     * Builds the dialog for one of the three actions. The combos are filled before the switch
     * because the add branches select index 0, and JComboBox throws an IllegalArgumentException
     * for that index when the poller or alarm map table has no rows.
     */
    public AlarmEditor(JFrame parent, double centerX, double centerY, byte action, final JTable alarmTable, 
    			        JTable poller, JTable alarmMap, JTable trapMapTableValues) 
    {
    	super(parent, false);
    	
    	this.parent = parent;
    	selectedAlarmTable = alarmTable;
    	alarmMapTable = alarmMap;
        pollerTable = poller;
    	trapMapTable = trapMapTableValues;

    	// ensure all comboboxes have tool tips
    	this.poller = new JComboBox<Object>();
    	this.poller.setRenderer(new ComboTooltipRenderer());

    	this.alarmMap = new JComboBox<Object>();
    	this.alarmMap.setRenderer(new ComboTooltipRenderer());

    	this.trapMap = new JComboBox<Object>();
    	this.trapMap.setRenderer(new ComboTooltipRenderer());
    	
    	
    	repopulateHandlerPollerCombo();
    	repopulateAlarmMapCombo();
    	repopulateTrapperCombo();
		
		// Reset before the switch so each action starts from the same defaults.
		isStaticAlarm     = false;
		textSelected      = false;
		statusSelected    = false;
		actionId          = action;
		
		switch (actionId)
		{
			case ADD_STATIC_ALARM:
				setTitle("Add Alarm");
				// Adding appends: with 5 rows in the table the new alarm goes to row index 5.
				selectedRow = selectedAlarmTable.getRowCount();
				isStaticAlarm = true;
				this.poller.setSelectedIndex(0);
				this.alarmMap.setSelectedIndex(0);
				// New alarms start with only text checked and logged on status change, which the
				// OK handler turns into ALARM_TYPE[6] if left unchanged.
				textSelected = true;
				loggedIndex = 2;
				break;
				
			case ADD_DYNAMIC_ALARM:
				setTitle("Add Alarm");
				selectedRow = selectedAlarmTable.getRowCount();
				isStaticAlarm = false;
				this.poller.setSelectedIndex(0);
				this.alarmMap.setSelectedIndex(0);
				textSelected = true;
				loggedIndex = 2;
				break;
				
			case EDIT_ALARM:
				selectedRow = selectedAlarmTable.getSelectedRow();
				// The static flag is read through the model at column 11. The other values come
				// from the table view at columns 0 to 9: MIB name, MIB variable, OID, description,
				// type, mode, subpath, alarm map, trap map, poller.
				isStaticAlarm = (Boolean)selectedAlarmTable.getModel().getValueAt(selectedRow, 11);
				setTitle("Edit Alarm");
				mibName = (String)selectedAlarmTable.getValueAt(selectedRow, 0);
				oid = (String)selectedAlarmTable.getValueAt(selectedRow, 1);
				shortName = (String)selectedAlarmTable.getValueAt(selectedRow, 2);
				description = (String)selectedAlarmTable.getValueAt(selectedRow, 3);
				type = (String)selectedAlarmTable.getValueAt(selectedRow, 4);
				// Decodes the stored type into the two check boxes and the logged index; the OK
				// handler applies the inverse mapping. Indices 0, 2 and 3 are logged always, 1, 4
				// and 5 never, and 6 and 7 on status change. A type matching none of the eight
				// leaves both boxes clear and the index at 0.
				if (type.equals(JSFileConstants.ALARM_TYPE[2]))
				{
					this.textSelected = true;
					this.statusSelected = false;
					loggedIndex = 1;
				}
				else if (type.equals(JSFileConstants.ALARM_TYPE[0]))
				{
					this.statusSelected = true;
					this.textSelected = false;
					loggedIndex = 1;
				}
				else if (type.equals(JSFileConstants.ALARM_TYPE[3]))
				{
					this.textSelected = true;
					this.statusSelected = true;
					loggedIndex = 1;
				}
				else if (type.equals(JSFileConstants.ALARM_TYPE[1]))
				{
					this.statusSelected = true;
					this.textSelected = false;
					loggedIndex = 0;
				}//textboolean type
				else if (type.equals(JSFileConstants.ALARM_TYPE[4]))
				{
					this.textSelected = true;
					this.statusSelected = false;
					loggedIndex = 0;
				}
				else if (type.equals(JSFileConstants.ALARM_TYPE[5]))
				{
					this.textSelected = true;
					this.statusSelected = true;
					loggedIndex = 0;
				}
				else if (type.equals(JSFileConstants.ALARM_TYPE[6]))
				{
					this.textSelected = true;
					this.statusSelected = false;
					loggedIndex = 2;
				}
				else if (type.equals(JSFileConstants.ALARM_TYPE[7]))
				{
					this.textSelected = true;
					this.statusSelected = true;
					loggedIndex = 2;
				}

				mode = (String)selectedAlarmTable.getValueAt(selectedRow, 5);
				alarmSubPath = (String)selectedAlarmTable.getValueAt(selectedRow, 6);
				
				// The combos were filled above, so these selections match the names stored in the
				// row.
				this.poller.setSelectedItem(selectedAlarmTable.getValueAt(selectedRow, 9));
				this.alarmMap.setSelectedItem(selectedAlarmTable.getValueAt(selectedRow, 7));
				this.trapMap.setSelectedItem(selectedAlarmTable.getValueAt(selectedRow, 8));
				break;
			default:
				break;
		}
		
		// The form is built only now so that its text fields pick up the values loaded above. The
		// logged combo exists only after this call, and any change of its selection fires its
		// listener, which sets loggedIndex to the same value.
		createComponents();
		loggedEvent.setSelectedIndex(loggedIndex);
		// Centers on the parent using the fixed WIDTH and HEIGHT rather than the packed size: a
		// parent at x 100 and 1050 wide puts the dialog's left edge at 100 + (1050 - 450) / 2 =
		// 400.
		setLocation(parent.getX() + (parent.getWidth() - WIDTH) / 2, parent.getY() + (parent.getHeight() - HEIGHT) / 2);
		setResizable(false);
		pack();
	}
    
    /**
     * Fills MIB, MIB variable, OID, description and subpath from a chosen MIB entry, updating both
     * the text fields and the working fields. oid is assigned before setOidBase because setOidBase
     * reads it to split off the MIB base and any old index. The index field is not touched, so a
     * typed index shows in the OID again only after the next edit of that field.
     */
    public void setOIDValues(String oidValues, String shortNamevalues, String descriptionValue, String alarmSubPathValue,
    		String mibName)
    {
    	this.oidText.setText(oidValues);
    	this.mibText.setText(mibName);
    	this.shortNameText.setText(shortNamevalues);
    	this.descriptionText.setText(descriptionValue);
    	this.alarmSubPathText.setText(alarmSubPathValue);
    	this.mibName = mibName;
		this.oid = oidValues;
		this.shortName = shortNamevalues;
		this.description = descriptionValue;
		this.alarmSubPath = alarmSubPathValue;
		this.oidHandler.setOidBase(shortNamevalues);
    }
	
    /**
     * Lays out the dialog on a 12-column grid. createFirstPart and createMiddlePart add labelled
     * rows and advance row, so the OK/Cancel panel lands below the last of them.
     */
    private void createComponents()
    {
        setLayout(new GridBagLayout());
   		createFirstPart();
    	createMiddlePart();

        
        final JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
        	// Validates the form and, if it passes, writes the alarm into the table and closes. On
        	// any failure the dialog stays open with its input so the user can correct it.
        	public final void actionPerformed(ActionEvent e)
            {
                String message = "Not a proper input";
        		addPossible = false;
                // mibText, oidText and shortNameText are read-only, so their values come from the
                // constructor, setOIDValues or the index listener.
                oid  = oidText.getText().trim();
            	textSelected = false;
            	statusSelected = false;
            	
            	textSelected = textCheckBox.isSelected();
            	statusSelected = statusCheckBox.isSelected();
            	
            	
            	// Maps the check boxes and logged index to a type code, and every combination
            	// lands in one branch. Status alone with on status change has no code, so it and
            	// the no-box case set an empty type, which fails the check below and adds a reason
            	// to the message. For example, both boxes with Always gives ALARM_TYPE[3].
            	if(textSelected && !statusSelected && loggedIndex == 1)
            	{
            		type = JSFileConstants.ALARM_TYPE[2];
            	}
            	else if(!textSelected && statusSelected && loggedIndex == 1)
            	{
            		type = JSFileConstants.ALARM_TYPE[0];
            	}
            	else if(textSelected && statusSelected && loggedIndex == 1)
            	{
            		type = JSFileConstants.ALARM_TYPE[3];
            	}
            	else if(!textSelected && statusSelected && loggedIndex == 0)
            	{
            		type = JSFileConstants.ALARM_TYPE[1];
            	}
            	else if(textSelected && !statusSelected && loggedIndex == 0)
            	{
            		type = JSFileConstants.ALARM_TYPE[4];
            	}
            	else if(textSelected && statusSelected && loggedIndex == 0)
            	{
            		type = JSFileConstants.ALARM_TYPE[5];
            	}
            	else if(textSelected && !statusSelected && loggedIndex == 2)
            	{
            		type = JSFileConstants.ALARM_TYPE[6];
            	}
            	else if(textSelected && statusSelected && loggedIndex == 2)
            	{
            		type = JSFileConstants.ALARM_TYPE[7];
            	}
            	else if(!textSelected && !statusSelected)
            	{
            		type = "";
            		message = message + " - select the alarm type.";
            	}
            	else if(statusSelected && loggedIndex == 2)
            	{
            		type = "";
            		message = message + " - this combination of alarm types is not available.";
            	}
                alarmSubPath = alarmSubPathText.getText().trim();
                mode = alarmMode.getSelectedItem().toString().trim();
                mibName = mibText.getText().trim();
                shortName = shortNameText.getText().trim();
                description = descriptionText.getText().trim();
                // Every input must be non-empty after trimming, so a blank subpath or a missing
                // MIB selection also blocks the save.
                if (oid.length() > 0 && shortName.length() > 0 && description.length() > 0 &&
                		type.length() > 0 && mode.length() > 0 &&
                alarmSubPath.length() > 0  && mibName.length() > 0)
                {
                	addPossible = true;
                }
                else
                {
                	addPossible = false;
                }
                if (!addPossible)
                {
                    JOptionPane.showMessageDialog(AlarmEditor.this, message,
                            "Error adding alarm", JOptionPane.ERROR_MESSAGE);
                }
                else if (addPossible && isUniqueAlarmEntry())
                {
                	Alarm alarm;
                    // A dynamic alarm whose OID still holds the .XXX placeholder becomes a
                    // VectorAlarm. Once an index is typed the OID ends in that index instead, so
                    // the alarm is saved as a ScalarAlarm. Static alarms are always ScalarAlarm.
                    if (!isStaticAlarm && shortName.lastIndexOf(".XXX") != -1)
                    {
                    	alarm = new VectorAlarm();
                    }
                    else
                    {
                    	alarm = new ScalarAlarm();
                    }
                    
                    alarm.setMIBName(mibName);
                    alarm.setMIBVariable(oid);
                    alarm.setObjectID(shortName);
                    alarm.setDescription(description);
                    alarm.setType(type);
                    alarm.setMode(mode);
                    alarm.setSubPath(alarmSubPath);
                    alarm.setAlarmMap(alarmMap.getSelectedItem().toString());
                    alarm.setTrapMap(trapMap.getSelectedItem().toString());
                    alarm.setPoller(poller.getSelectedItem().toString());
                    
                    // The whole alarm object goes into column 0 of the row. In add mode
                    // selectedRow is one past the last row, so the table's model has to accept
                    // that index as an append.
                    selectedAlarmTable.setValueAt(alarm, selectedRow, 0);
                    selectedAlarmTable.setRowSelectionInterval(selectedRow,selectedRow);
                    // Hidden and disposed only after a successful write, so the table already
                    // holds the result when the dialog goes away.
                    AlarmEditor.this.setVisible(false);                
                    AlarmEditor.this.dispose();
                }
            }
        });
        
        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
            	// Cancel discards all input; nothing is written to the table.
            	addPossible = false;
                AlarmEditor.this.setVisible(false);
                AlarmEditor.this.dispose();
            }
        });
		
		// The button panel spans all 12 columns at the current row, below the form rows.
		GridBagConstraints c = new GridBagConstraints();
        Insets insets = new Insets(INSET_VALUE, GAP_IN_UI,INSET_VALUE,INSET_VALUE);
        c.insets = insets;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = 2;
		c.gridwidth = 12;
		c.gridx = 0;
		c.gridy = row;
		c.weightx = 2;
		c.weighty = 2;
        
        JPanel functionPanel = new JPanel();
        this.add(functionPanel,c);
        functionPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,INSET_VALUE);
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.LINE_END;
    	functionPanel.add(okButton, gbc);
    	
    	gbc = new GridBagConstraints();
        gbc.insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,INSET_VALUE);
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.weightx = 1;
        gbc.weighty = 1;
    	functionPanel.add(cancelButton, gbc);
    	// The margin widens Cancel first, and OK then copies its preferred size so both buttons
    	// are the same size.
    	cancelButton.setMargin(new Insets(4,12,4,12));
    	Dimension buttonSize = cancelButton.getPreferredSize();
    	okButton.setPreferredSize(buttonSize);
    	}
    
    	/**
    	 * Adds the read-only MIB label and field and moves row on. row is advanced a second time
    	 * at the end, so the middle part starts two grid rows below the MIB row.
    	 */
    	private void createFirstPart()
    	{
    		JLabel mibLabel = new JLabel("MIB:");
        	GridBagConstraints c = new GridBagConstraints();
        	Insets insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
        	c.insets = insets;
        	c.anchor = GridBagConstraints.LINE_START;
        	c.fill = GridBagConstraints.NONE;
        	c.gridheight = 1;
        	c.gridwidth = 4;
        	c.gridx = 0;
        	c.gridy = row;
        	c.weightx = 0;
        	c.weighty = 1;
        	add(mibLabel, c);
        	
    		mibText = new JTextField(mibName);
    		// Read-only; the MIB name changes only through the constructor or setOIDValues.
    		mibText.setEditable(false);
    		c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE, INSET_VALUE, INSET_VALUE, GAP_IN_UI);
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 8;
    		c.gridx = 4;
    		c.gridy = row++;
    		c.insets = insets;
    		c.weightx = 1;
    		c.weighty = 1;
    		add(mibText, c);
    		
    		
    		c = new GridBagConstraints();
        	insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
        	c.insets = insets;
        	c.anchor = GridBagConstraints.LINE_START;
        	c.fill = GridBagConstraints.NONE;
        	c.gridheight = 1;
        	c.gridwidth = 4;
        	c.gridx = 0;
        	c.gridy = row;
        	c.weightx = 0;
        	c.weighty = 1;
        	c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE, INSET_VALUE, INSET_VALUE, GAP_IN_UI);
    		c.insets = insets;
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 8;
    		c.gridx = 4;
    		c.gridy = row++;
    		c.weightx = 1;
    		c.weighty = 1;
    	}
    	
    	/**
    	 * Adds the remaining form rows top to bottom, incrementing row after each. Each label sits
    	 * at gridx 0 spanning 4 columns, and its input starts at gridx 4 spanning up to 8. Rows
    	 * with a New button give the combo 6 columns and the button the last 2.
    	 */
    	private void createMiddlePart()
        {
    		GridBagConstraints c = new GridBagConstraints();
    		JLabel oidLabel = new JLabel("MIB variable name:");
    		c.insets = new Insets(INSET_VALUE, GAP_IN_UI,INSET_VALUE,INSET_VALUE);
    		c.anchor = GridBagConstraints.LINE_START;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 4;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
    		add(oidLabel, c);
    		oidText = new JTextField(oid);
    		oidText.setEditable(false);
    		c = new GridBagConstraints();
    		c.insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,GAP_IN_UI);
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		// The MIB variable field spans 6 columns, leaving columns 10 and 11 for the Index
    		// label and field on the same row.
    		c.gridwidth = 6;
    		c.gridx = 4;
    		c.gridy = row;
    		c.weightx = 1;
    		c.weighty = 1;
    		add(oidText, c);
    		
    		

    		/* "Index" section  */
    		c = new GridBagConstraints();
    		c.insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.anchor = GridBagConstraints.WEST;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 1;
    		c.gridx = 10;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 0;
    		add(new JLabel("Index:"),c);

    		// Created here and also read by OidUpdater, which treats a missing field as an empty
    		// index.
    		suffixText = new JTextField();
    		c = new GridBagConstraints();
    		c.insets = new Insets(INSET_VALUE, INSET_VALUE, INSET_VALUE, GAP_IN_UI);
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 1;
    		c.gridx = 11;
    		c.gridy = row++;
    		c.weightx = 0;
    		c.weighty = 0;
    		add(suffixText,c);

    		shortNameText = new JTextField(shortName);
    		c = new GridBagConstraints();
    		c.insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.fill = GridBagConstraints.NONE;
    		c.anchor = GridBagConstraints.LINE_START;
    		c.gridheight = 1;
    		c.gridwidth = 4;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
    		add(new JLabel("OID:"),c);
    		
    		c = new GridBagConstraints();
    		c.insets = new Insets(INSET_VALUE, INSET_VALUE, INSET_VALUE, GAP_IN_UI);
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 8;
    		c.gridx = 4;
    		c.gridy = row++;
    		c.weightx = 1;
    		c.weighty = 1;
    		add(shortNameText, c);  
    		oidText.setEditable(false);
    		shortNameText.setEditable(false);
    		suffixText.setEditable(!isStaticAlarm);
    		// setOidBase reads the working oid, set by the constructor for edits, to split off the
    		// MIB base and any existing index before the listener is attached.
    		oidHandler.setOidBase(shortName);

    		// only dynamic alarms take an index
    		if (!isStaticAlarm)
    		{
    			suffixText.getDocument().addDocumentListener(oidHandler);
    		}
    		
    		descriptionText = new JTextField(description);
    		// The tool tip breaks the description into lines of five words. The key listener below
    		// recomputes it on each key release so it follows the text.
    		descriptionText.setToolTipText(getFormattedToolTip(description));
    		descriptionText.addKeyListener(new KeyAdapter()
    		{
    		      @Override
    		      public final void keyReleased(KeyEvent e) 
    		      {
    		          super.keyReleased(e);
    		          descriptionText.setToolTipText(getFormattedToolTip(descriptionText.getText()));
    		      }
    		    });
    		descriptionText.setEditable(true);
    		
    		//description
    		Insets insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.insets = insets;
    		c.anchor = GridBagConstraints.LINE_START;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 4;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
    		
            add(new JLabel("GSM name:"), c);
            c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,GAP_IN_UI);
    		c.insets = insets;
    		c.fill = GridBagConstraints.BOTH;
    		c.gridheight = 1;
    		c.gridwidth = 8;
    		c.gridx = 4;
    		c.gridy = row++;
    		c.weightx = 1;
    		c.weighty = 1;
            add(descriptionText, c);
    		
    		//type
    		JPanel typePanel = new JPanel();
    		// Four equal cells: status box, text box, right-aligned Logged label and logged combo.
    		typePanel.setLayout(new GridLayout(1,4));
    		
    		// The boxes start from the flags decoded in the constructor, and their state is read
    		// again only when OK is pressed.
    		this.statusCheckBox = new JCheckBox("status",this.statusSelected);
    		this.textCheckBox = new JCheckBox("text",this.textSelected);
    		
    		
    		this.loggedEvent = new JComboBox<Object>();
    		loggedEvent.addItem(LOG_NEVER);
    		loggedEvent.addItem(LOG_ALWAYS);
    		loggedEvent.addItem(LOG_ON_STATUS_CHANGE);
    		// Keeps loggedIndex in step with the combo by item text: Never is 0, Always is 1 and
    		// anything else is 2, matching the order the items were added.
    		loggedEvent.addActionListener(new ActionListener()
    		{
				@Override
				public void actionPerformed(ActionEvent arg0) 
				{
					final Object selectedItem = loggedEvent.getSelectedItem();
					if (selectedItem.equals(LOG_NEVER))
					{
						loggedIndex = 0;
					}
					else if (selectedItem.equals(LOG_ALWAYS))
					{
						loggedIndex = 1;
					}
					else
					{
						loggedIndex = 2;
					}
				}
    		});
    		typePanel.add(this.statusCheckBox);
    		typePanel.add(this.textCheckBox);
    		JLabel loggedLabel = new JLabel("Logged: ");
    		loggedLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    		typePanel.add(loggedLabel);
    		typePanel.add(this.loggedEvent);
    		
    		
    		c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.insets = insets;
    		c.anchor = GridBagConstraints.LINE_START;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 4;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
            add(new JLabel("Type:"), c);
            c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,GAP_IN_UI);
    		c.insets = insets;
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 8;
    		c.gridx = 4;
    		c.gridy = row++;
    		c.weightx = 1;
    		c.weighty = 1;
            add(typePanel, c);
            
            // mode
    		JLabel modeLabel = new JLabel("Mode:");
    		alarmMode = new JComboBox<Object>(JSFileConstants.MODE_TYPE);
	    	alarmMode.setRenderer(new ComboTooltipRenderer());
	    	// An edit preselects the stored mode; an add starts on the first MODE_TYPE entry.
	    	if(this.mode.length()>0)
	    		alarmMode.setSelectedItem(this.mode);
	    	else
	    		alarmMode.setSelectedIndex(0);
    		c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.insets = insets;
    		c.anchor = GridBagConstraints.LINE_START;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 4;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
            add(modeLabel, c);
            c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,GAP_IN_UI);
    		c.insets = insets;
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 8;
    		c.gridx = 4;
    		c.gridy = row++;
    		c.weightx = 1;
    		c.weighty = 1;
            add(alarmMode, c);
            
            
            
    		JLabel alarmSubPathLabel = new JLabel("Alarm subpath:");
    		alarmSubPathText = new JTextField(alarmSubPath);
    		c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.insets = insets;
    		c.anchor = GridBagConstraints.LINE_START;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 4;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
            add(alarmSubPathLabel, c);
            c = new GridBagConstraints();
            insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,GAP_IN_UI);
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 8;
    		c.gridx = 4;
    		c.gridy = row++;
    		c.insets = insets;
    		c.weightx = 1;
    		c.weighty = 1;
            add(alarmSubPathText, c);
            
    		c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.insets = insets;
    		c.anchor = GridBagConstraints.LINE_START;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 4;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
            add(new JLabel("Alarm map:"), c);
            c = new GridBagConstraints();
            // A right inset of 0 lets the combo sit against the New button in columns 10 and 11.
            insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,0);
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 6;
    		c.gridx = 4;
    		c.gridy = row;
    		c.insets = insets;
    		c.weightx = 3;
    		c.weighty = 1;
            add(alarmMap, c);
            JButton newAlarmMapButton = new JButton("New alarm map");  
            newAlarmMapButton.addActionListener( new ActionListener()
            {
	            public void actionPerformed(ActionEvent action)
	            {
	            	AlarmMapEditor editor;
	            	// The current selection is saved because repopulating the combo clears it.
	            	lastSelectedAlarmMap = alarmMap.getSelectedItem();
	            	final double centerX = getBounds().getCenterX();
                    final double centerY = getBounds().getCenterY();
                    editor = new AlarmMapEditor(parent,(byte)1,centerX, centerY, alarmMapTable, enumeratedValue);
                    
                    // Refills as soon as the editor's constructor returns. It then selects the
                    // name the editor reports, or restores the earlier selection when it reports
                    // none.
                    repopulateAlarmMapCombo();
                    if(editor.getAlarmMapName() != null)
                    	alarmMap.setSelectedItem(editor.getAlarmMapName());
                    else{
                    	alarmMap.setSelectedItem(lastSelectedAlarmMap);
                    	lastSelectedAlarmMap = null;
                    }
                    	
                    editor.dispose();
	            }
            } );
            c = new GridBagConstraints();
            insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,GAP_IN_UI);
    		c.anchor = GridBagConstraints.LINE_END;
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 2;
    		c.gridx = 10;
    		c.gridy = row++;
    		c.insets = insets;
        	add(newAlarmMapButton, c);
            
            
        	c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.insets = insets;
    		c.anchor = GridBagConstraints.LINE_START;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 4;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
            add(new JLabel("Trap map:"), c);
            c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,0);
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 6;
    		c.gridx = 4;
    		c.gridy = row;
    		c.insets = insets;
    		c.weightx = 3;
    		c.weighty = 1;
            add(trapMap, c); 
            

            JButton newTrapMapButton = new JButton("New trap map");  
            newTrapMapButton.addActionListener( new ActionListener()
            {
	            public void actionPerformed(ActionEvent action)
	            {
	            	lastSelectedTrapMap = trapMap.getSelectedItem();
	            	Rectangle bounds = getBounds();
	            	final double centerX = bounds.getCenterX();
                    final double centerY = bounds.getCenterY();
                    // Unlike the alarm map and poller buttons, this handles the editor's result in
                    // windowClosed, so the combo is refilled and reselected only when that window
                    // closes.
                    final TrapMapEditor editor = new TrapMapEditor(parent, (byte)1,centerX, centerY, trapMapTable, enumeratedValue);
                
                    editor.addWindowListener(new WindowAdapter()
                    {
                        @Override
						public void windowClosed(WindowEvent arg0) 
                    {	
							repopulateTrapperCombo();
					// A trap map with an empty name counts as no result, and the earlier selection
					// is restored.
					if(editor.getTrapMap() != null && editor.getTrapMap().getTrapMapName().length() > 0)
						trapMap.setSelectedItem(editor.getTrapMap().getTrapMapName());
					else{
						trapMap.setSelectedItem(lastSelectedTrapMap);
						lastSelectedTrapMap = null;
					}
                    
                        }
                        
                    });
                    
	            }
            } );
            
            c = new GridBagConstraints();
            insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,GAP_IN_UI);
    		c.anchor = GridBagConstraints.LINE_END;
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 2;
    		c.gridx = 10;
    		c.gridy = row++;
    		c.insets = insets;
        	add(newTrapMapButton , c);
            
            JLabel handlerLabel = new JLabel("Poller profile:");

    		c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE, GAP_IN_UI, INSET_VALUE, INSET_VALUE);
    		c.insets = insets;
    		c.anchor = GridBagConstraints.LINE_START;
    		c.fill = GridBagConstraints.NONE;
    		c.gridheight = 1;
    		c.gridwidth = 2;
    		c.gridx = 0;
    		c.gridy = row;
    		c.weightx = 0;
    		c.weighty = 1;
            add(handlerLabel, c); 
            
            c = new GridBagConstraints();
    		insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,0);
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 6;
    		c.gridx = 4;
    		c.gridy = row;
    		c.insets = insets;
    		c.weightx = 3;
    		c.weighty = 1;
            add(poller, c); 
            
            JButton newPollerButton = new JButton("New poller profile");  
            newPollerButton.addActionListener( new ActionListener()
            {
	            public void actionPerformed(ActionEvent e)
	            {
	            	PollerTableEditor addpoller;
	            	// Same save, refill and restore steps as the alarm map button, using the
	            	// poller table.
	            	lastSelectedHandlerorPoller = poller.getSelectedItem();
	            	addpoller= new PollerTableEditor(parent,pollerTable,true,true);
	            	
	            		repopulateHandlerPollerCombo();
	            		if(addpoller.getPollerName() != null)
	            		poller.setSelectedItem(addpoller.getPollerName());
	            		else
	            		{
	            			poller.setSelectedItem(lastSelectedHandlerorPoller);
	            			lastSelectedHandlerorPoller = null;
	            		}
	            		addpoller.dispose();
	            }
            });
            
            c = new GridBagConstraints();
            insets = new Insets(INSET_VALUE,INSET_VALUE,INSET_VALUE,GAP_IN_UI);
    		c.anchor = GridBagConstraints.LINE_END;
    		c.fill = GridBagConstraints.HORIZONTAL;
    		c.gridheight = 1;
    		c.gridwidth = 2;
    		c.gridx = 10;
    		c.gridy = row++;
    		c.insets = insets;
        	add(newPollerButton , c);
    	}

	/**
	 * Refills the poller combo from column 0 of every poller table row. removeAllItems drops the
	 * current selection, so callers reselect afterwards.
	 */
	private void repopulateHandlerPollerCombo()
	{
    	poller.removeAllItems();
        final int count = pollerTable.getRowCount();
        for (int i = 0; i < count; i++)
        {
        	poller.addItem(pollerTable.getValueAt(i,0));
        }
	}
    
	/**
	 * Same refill for alarm maps, from column 0 of the alarm map table.
	 */
	private void repopulateAlarmMapCombo()
	{
    	alarmMap.removeAllItems();
        final int count = alarmMapTable.getRowCount();
        for (int i = 0; i < count; i++)
        {
        	alarmMap.addItem(alarmMapTable.getValueAt(i,0));
        }
        
	}
	
	/**
	 * Trap map names are added as strings through toString, whereas the other two combos add the
	 * cell objects as they are.
	 */
	private void repopulateTrapperCombo()
	{
		trapMap.removeAllItems();
		final int rowCount = trapMapTable.getRowCount();
		for(int i=0;i<rowCount;i++)
		{
			trapMap.addItem(trapMapTable.getValueAt(i,0).toString());
		}
	}
    
    /**
     * Wraps the text in HTML and breaks after every fifth space-separated word, and each word
     * keeps a trailing space. For "a b c d e f" the result is "<html>a b c d e <br>f </html>".
     * Runs of spaces yield empty words that still count toward the five.
     */
    private String getFormattedToolTip(String str)
    {
    	
    	final StringBuilder formattedToolTip = new StringBuilder("<html>");
    	final String[] toolTipArray = str.split(" ");
    	
    	final int arrayLength = toolTipArray.length;
    	
		// line break after every fifth word
		for(int j=0;j<arrayLength;j++)
    	{
    		formattedToolTip.append(toolTipArray[j]).append(' ');
    		if((j + 1)%5 == 0)
    		{
    			formattedToolTip.append("<br>");
    		}
    	}    	
    	formattedToolTip.append("</html>");
    	
    	return formattedToolTip.toString();
    }
    
      
    /**
     * Scans column 1 (MIB variable) of every row for the working oid, skipping selectedRow so an
     * edited alarm does not clash with itself. When adding, selectedRow equals the row count and
     * matches no row, so every row is checked: with rows holding ifIndex.1 and ifIndex.2, adding
     * ifIndex.2 fails.
     */
    private boolean isUniqueAlarmEntry()
    {
        final int noOfRow = selectedAlarmTable.getRowCount();
        for (int i = 0; i < noOfRow; i++)
        {
        	if(isStaticAlarm && selectedAlarmTable.getValueAt(i, 1).equals(oid)
        			&& selectedRow!=noOfRow+1&&selectedRow!=i)
        	{
        		JOptionPane.showMessageDialog(this.getParent(), "This MIB variable has already been given to another alarm.",
        				"Error Adding Alarm", JOptionPane.ERROR_MESSAGE );
        		return false;
        	}else
        	if(!isStaticAlarm && selectedAlarmTable.getValueAt(i, 1).equals(oid)
        			&& selectedRow!=noOfRow+1&&selectedRow!=i)
        	{
        		JOptionPane.showMessageDialog(this.getParent(), "This MIB variable has already been given to another alarm.",
        				"Error Adding Alarm", JOptionPane.ERROR_MESSAGE );
        		return false;
        	}
        	
        }
        return true;
    }
    
    /** enumerated values from the MIB tree, passed on to the map editors */
    public final void setEnumeratedValue(final Map enumerationMap)
    {
    	if (this.enumeratedValue == null)
    	{
    		this.enumeratedValue = new HashMap<>();
    	}
    	// Stores a copy of the given map, replacing any earlier one; map editors opened before the
    	// first call receive null. The argument must be non-null, because copying a null map
    	// throws a NullPointerException.
    	this.enumeratedValue = new HashMap<>(enumerationMap);
    }


    /**
     * Index field, editable only for dynamic alarms.
     */
    private JTextField suffixText;
    /**
     * A single listener instance. setOidBase is called on it both when the form is built and from
     * setOIDValues, so its bases follow the latest working values.
     */
    private final OidUpdater oidHandler = new OidUpdater();

    /** Keeps the MIB variable name and OID fields in step with the typed index. */
    private class OidUpdater implements DocumentListener {

		/**
		 * OID with the .XXX placeholder and any old index removed; the typed index is appended to
		 * it.
		 */
		private String oidBase;

		/**
		 * MIB variable name up to its first dot; the typed index is appended to it.
		 */
		private String mibBase;
			
		public OidUpdater() {
			
		}
		
		/**
		 * Returns the empty string before setOidBase has run.
		 */
		public String getOidBase() {
			return this.oidBase != null ? this.oidBase : StringUtils.EMPTY;
		}
		
		public void setOidBase(String oid) {
			// Drops a trailing ".XXX" placeholder so an index can be appended: "1.3.6.XXX" gives
			// "1.3.6", and a base without the suffix is kept as is. An index already held by
			// the MIB variable name is dropped from both bases.
			final String mibVariable = AlarmEditor.this.oid;
			// Splits on the first dot only: a MIB variable a.b.c gives old index b.c and MIB base
			// a. With no dot the old index is empty and the base is the whole name.
			final String oldIndex = StringUtils.substringAfter(mibVariable, SEP);
			this.mibBase = StringUtils.substringBefore(mibVariable, SEP);
			String base = StringUtils.removeEnd(oid, SEP + "XXX");
			if (StringUtils.isNotEmpty(oldIndex)) {
				base = StringUtils.removeEnd(base, SEP + oldIndex);
			}
			this.oidBase = base;
		}
		
		/**
		 * Returns the OID tail: .XXX while no index is typed, otherwise a dot and the index.
		 * Clearing the field therefore puts the placeholder back, and the alarm again qualifies as
		 * a VectorAlarm on OK.
		 */
		public String getSuffixValue() {
			
			final String index = getIndexValue();
			if (index == null) {
				return SEP + "XXX";
			}
			else {
				return SEP + index;
			}
			
		}
		
		/**
		 * Reads the index field, trims it and strips leading and trailing dots, so " .7. " gives
		 * "7". Blank or dots-only input gives null.
		 */
		public String getIndexValue() {
			
			final String index = (suffixText == null) ? StringUtils.EMPTY : StringUtils.trimToEmpty(suffixText.getText());

			String stripEnd = StringUtils.stripEnd(index, SEP);
			stripEnd = StringUtils.stripStart(stripEnd, SEP);

			return StringUtils.trimToNull(stripEnd);
		}

		/**
		 * Returns without change if either target field has not been created yet.
		 */
		private void updateDependents()
		{
			final JTextField oidTextField = oidText;
			if (oidTextField == null) return;
			
			final JTextField shortNameTextField = shortNameText;
			if (shortNameTextField == null) return;

			// Builds from the stored MIB variable base rather than from the text shown. With base
			// "ifIndex" and index "4" the box shows "ifIndex.4"; with no index it shows "ifIndex".
			String oidValue = StringUtils.defaultString(mibBase);
			final String index = getIndexValue();
			if (index != null) {
				oidValue = oidValue + SEP + index;
			}
			

				oidTextField.setText(oidValue);
			
			final String suffix = getSuffixValue();	
			
			shortNameTextField.setText(getOidBase() + suffix);		
		}

		/**
		 * Typing or deleting in the index field rebuilds both fields on every change.
		 */
		public void insertUpdate(DocumentEvent e) {
			updateDependents();
		}
		
		public void removeUpdate(DocumentEvent e) {
			updateDependents();
		}
		
		public void changedUpdate(DocumentEvent e) {
			// nothing
		}
		
    }
    
    
}
