/*
 * Implements a dialog that collects SNMPv3 user settings (target host and port, user name,
 * security level, auth and priv protocol and passwords, context name, engine ID) and adds or
 * updates a row in a settings panel's v3 table. Components are built lazily: setVisible(true)
 * calls init, which creates, lays out, fills and wires them, reading addFlag and the selected
 * table row to choose between a prefilled edit mode and add mode. OK and Apply collect the fields
 * through getArray, check them with validateAddArray, pass them to the settings model's
 * createV3Entries, and on success write the masked row through addRow. Inner listener classes keep
 * the enabled state of the password and protocol fields in step with the chosen security level.
 */
package com.adventnet.snmp.ui;

import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The fields are filled from a GeneralSettingsPanel's v3Table, v3TableModel, setEngineID check box
 * and context field, so the dialog is built through a constructor that takes one.
 */
class SnmpParameterPanel extends JDialog
{
	/**
	 * initialized makes init run once; it becomes true even when init's steps throw, so a failed
	 * build is not retried.
	 */
	private boolean initialized = false;
	/**
	 * running only tracks start and stop pairs; each of them ignores a repeated call.
	 */
	private boolean running     = false;
	/**
	 * When set, getParameter reads parameters from this applet instead of the shared utility
	 * lookup.
	 */
	private Applet applet       = null;
        JPanel Top = null;
	JPanel JPanel2 = null;
	JButton okButton = null;
	JButton cancelButton = null;
	JButton applyButton = null;
	JPanel JPanel1 = null;
	JLabel JLabel1 = null;
	JTextField privProtocolField = null;
	JLabel JLabel2 = null;
	JComboBox authProtocolCombo = null;
	JLabel JLabel3 = null;
	JLabel JLabel4 = null;
	JLabel JLabel5 = null;
	JTextField targetHostField = null;
	JLabel JLabel6 = null;
	JTextField targetPortField = null;
	JLabel JLabel7 = null;
	JTextField userNameField = null;
	JLabel JLabel8 = null;
	JComboBox securityLevelCombo = null;
	JPasswordField authPasswordField = null;
	JPasswordField privPasswordField = null;
	JLabel JLabel9 = null;
	JTextField contextNameField = null;
	JTextField EngineIDField = null;
	JLabel JLabel10 = null;

	/**
	 * One constraints object is reused for every component; setConstraints overwrites all its
	 * fields before each add, and GridBagLayout keeps its own copy on add, so earlier components
	 * are unaffected.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;

	GeneralSettingsPanel settingsPanel = null;
	MibSettingsModel settingsModel = null;


	/**
	 * Keys for the three security levels; the combo items and every comparison pass them through
	 * SnmpUtils.getString, so table values match only in their localized form.
	 */
	private final String no_auth_no_priv = "NoAuth,NoPriv";
	private final String  auth_no_priv = "Auth,NoPriv";
	private final String  auth_priv = "Auth,Priv";

	/**
	 * Column indexes shared by the row arrays built in getArray and the v3 table model, e.g. the
	 * target host is element 6 and the port element 7.
	 */
	private final int USER  = 0;
	private final int SELE  = 1;	
	private final int AUPR  = 2;
	private final int PRPR  = 3;
	private final int AUPA  = 4;
	private final int PRPA  = 5;
	private final int TAHO  = 6;
	private final int TAPO  = 7;
	/**
	 * getArray allocates COLUMN_COUNT+1 = 9 slots so the engine ID fits at EID, which has the same
	 * value 8.
	 */
	private final int COLUMN_COUNT = 8;
        private final int EID  = 8;

	/**
	 * True: a new row is appended. False: the selected row is edited, with host, port, user and
	 * level locked.
	 */
	boolean addFlag = false;

	/**
	 * Set by a successful Apply; after that OK only hides the dialog.
	 */
	boolean applied = false;
		
	
	/**
	 * pack runs on an empty content pane here, because the fields are created only later in init.
	 */
	public SnmpParameterPanel()
	{		
		pack();
	}

	public SnmpParameterPanel(GeneralSettingsPanel settingsPanel)
	{	
		this.settingsPanel=settingsPanel;
		this.settingsModel = settingsPanel.settingsModel;
		pack();
	}

	/**
	 * Only this constructor sets DISPOSE_ON_CLOSE; the others keep JDialog's default of hiding on
	 * close.
	 */
	public SnmpParameterPanel(Applet applet)
	{
		this.applet=applet;
		pack();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);		
	}

	/**
	 * frame becomes the dialog's owner; settingsModel is taken from the panel so both refer to the
	 * same model.
	 */
	public SnmpParameterPanel(JFrame frame, GeneralSettingsPanel settingsPanel)
	{		
		super(frame);
		this.settingsPanel=settingsPanel;
		this.settingsModel = settingsPanel.settingsModel;
		pack();		
	}

	/**
	 * Writes a validated row into the settings panel's table: it replaces the two passwords with
	 * asterisks of the same length, e.g. "secret12" becomes "********", records the context name,
	 * then appends the row (add mode) or replaces the selected one (edit mode). The caller's array
	 * is changed in place, so after this call it no longer holds the passwords.
	 */
	private void addRow(String[] inpArray)
	{
		Vector contextNameVector = settingsPanel.contextNameVector;	
		String context = contextNameField.getText().trim();
		int oldLen = inpArray[AUPA].length();
		inpArray[AUPA] = "";
		for(int i=0; i<oldLen ;i++ )
		{
			inpArray[AUPA] += "*";
		}
	
		oldLen = inpArray[PRPA].length();
		inpArray[PRPA] = "";
		for(int i=0; i<oldLen ;i++ )
		{
			inpArray[PRPA] += "*";
		}
		
		// The context name is appended in both modes, including on edit, where the row count stays
		// the same.
		settingsPanel.contextNameVector.addElement(context);
		
		if (addFlag )
		{
			settingsPanel.v3TableModel.addRow(inpArray);
			// Selecting the new last row makes it the current selection, which edit mode later
			// reads.
			settingsPanel.v3Table.setRowSelectionInterval(settingsPanel.v3TableModel.getRowCount()-1,settingsPanel.v3TableModel.getRowCount()-1);	
			String contextToDisplay = null;

                        // A typed engine ID is shown as entered; otherwise the model derives one
                        // from the row and printOctets formats its bytes for contextIDField.
                        if(EngineIDField.getText() != null && EngineIDField.getText().length() != 0)
                        {
                                settingsPanel.contextIDField.setText(EngineIDField.getText());
                        }
                        else
                        {
				// getEngineID receives the row with its passwords already masked.
				byte[] id = settingsModel.getEngineID(inpArray);
				contextToDisplay = settingsModel.printOctets(id, id.length);
			
				settingsPanel.contextIDField.setText(contextToDisplay);
                        }

		}
		else
		{
			// Edit mode rewrites the selected row by removing it and inserting the new values at
			// the same index, so its position in the table is kept.
			int lrow = settingsPanel.v3Table.getSelectedRow();

			settingsPanel.v3TableModel.removeRow(lrow);
			settingsPanel.v3TableModel.insertRow(lrow,inpArray);
			String contextToDisplay = null;
                
			if(EngineIDField.getText() != null && EngineIDField.getText().length() != 0)
                        {
                        
                                settingsPanel.contextIDField.setText(EngineIDField.getText());
                        }   
			else
			{
				byte[] id = settingsModel.getEngineID(inpArray);
				contextToDisplay = settingsModel.printOctets(id, id.length);

				settingsPanel.contextIDField.setText(contextToDisplay);
                        }
		
		}

	}

	
	/**
	 * Reads the fields into a 9-element row array ordered by the column indexes, or returns null
	 * after an error dialog when the port is not an integer. Unused security parts get
	 * placeholders: NoAuth,NoPriv yields "NO_AUTH" and "NO_PRIV" with empty passwords; Auth,NoPriv
	 * yields "NO_PRIV" and an empty priv password.
	 */
	private String[] getArray()
	{
		String[] retArray=new String[COLUMN_COUNT+1];

		retArray[TAHO] = targetHostField.getText().trim();
		retArray[TAPO] = targetPortField.getText().trim();
	
		try
		{
			// Only the parse matters; the value stays a string. Text that does not parse, e.g.
			// "16a" or an empty field, returns null here, before validateAddArray runs.
			Integer.parseInt(retArray[TAPO]);
		}
		catch(NumberFormatException ex)
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("Please enter a valid port number"),
											SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return null;
		}

		retArray[USER] = userNameField.getText().trim();
		retArray[SELE] = (String)securityLevelCombo.getSelectedItem();
		
		// Compared with the localized labels, the same form the combo holds.
		if(retArray[SELE].equals(SnmpUtils.getString(auth_no_priv)) || retArray[SELE].equals(SnmpUtils.getString(auth_priv))) 
		{
			retArray[AUPR] = (String)authProtocolCombo.getSelectedItem();
			retArray[AUPA] = new String( authPasswordField.getPassword() );
	
			if(retArray[SELE].equals(SnmpUtils.getString(auth_priv)))
			{
				// The priv protocol comes from the read-only text field, which the level listeners
				// set to "CBC-DES" for Auth,Priv.
				retArray[PRPR] = privProtocolField.getText();
				retArray[PRPA] = new String(privPasswordField.getPassword()) ;
			}
			else
			{
				retArray[PRPR] = "NO_PRIV";
				retArray[PRPA] = "";
			}				
		}
		else 
		{
			retArray[AUPR] = "NO_AUTH";
			retArray[AUPA] ="";
			retArray[PRPR] = "NO_PRIV";
			retArray[PRPA] = "";
		}
		// A leading "0x" is dropped, so "0xABCD" is stored as "ABCD"; other text is stored trimmed
		// as typed, and an empty field gives an empty string.
		if (EngineIDField != null)
		{
			String eid = EngineIDField.getText().trim();

			if (eid.startsWith("0x"))
			{
				retArray[EID] = eid.substring(2);
			}
			else
			{
				retArray[EID] = EngineIDField.getText().trim();
			}
		}
		
		return retArray;
	}

	/**
	 * Looks up a named parameter from the applet when one was given, otherwise from the shared
	 * Utility lookup.
	 */
	public String getParameter(String name)
	{
		String parameter=null;
		if (applet != null)
		{
			parameter=applet.getParameter(name);
		}
		else
		{
			parameter=(String)com.adventnet.apiutils.Utility.getParameter(name);
		}
		return parameter;
	}
	/**
	 * Returns the trimmed port text as typed, without checking that it is numeric.
	 */
	public String getTargetPort()
	{
		return targetPortField.getText().trim();
	}

	/**
	 * Builds the dialog once. The steps run in a fixed order: components must exist before layout
	 * and text are applied, and listeners are attached last so the combo selections made while
	 * prefilling fire no level handler, which would clear the password fields. Any exception is
	 * only logged.
	 */
	public void init()
	{
		
		if (initialized) return;
		// Width and height grow by fixed 532 and 195 pixels over the preferred size measured
		// before any component is added.
		setSize(getPreferredSize().width+532,getPreferredSize().height+195);
		setTitle(SnmpUtils.getString("SnmpParameterPanel"));
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		try
		{
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Error in init method"),e);
		}	
		initialized=true;
	}
	
	/**
	 * Creates every component and fills both combos; in edit mode it also loads the user name and
	 * auth protocol from the selected table row. It reads addFlag, so setAddFlag has to be called
	 * first.
	 */
	public void initVariables()
	{
		Top = new JPanel();
		JPanel2 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		applyButton = new JButton();
		JPanel1 = new JPanel();
		JLabel1 = new JLabel();
		privProtocolField = new JTextField();
		JLabel2 = new JLabel();
		authProtocolCombo = new JComboBox();
		JLabel3 = new JLabel();
		JLabel4 = new JLabel();
		JLabel5 = new JLabel();
		targetHostField = new JTextField();
		JLabel6 = new JLabel();
		targetPortField = new JTextField();
		JLabel7 = new JLabel();
		userNameField = new JTextField();
		JLabel8 = new JLabel();
		securityLevelCombo = new JComboBox();
		authPasswordField = new JPasswordField();
		privPasswordField = new JPasswordField();
		JLabel9 = new JLabel();
		contextNameField = new JTextField();
		EngineIDField = new JTextField();
		JLabel10 = new JLabel();
	
		securityLevelCombo.addItem(SnmpUtils.getString(no_auth_no_priv));
		securityLevelCombo.addItem(SnmpUtils.getString(auth_no_priv));
		securityLevelCombo.addItem(SnmpUtils.getString(auth_priv));
		
		authProtocolCombo.addItem("MD5");
		authProtocolCombo.addItem("SHA");
		
		// Edit mode reads this row right away, so it needs a row selected in the table.
		int lrow = settingsPanel.v3Table.getSelectedRow();
	
		if (!addFlag)
		{
			userNameField.setText((String)settingsPanel.v3TableModel.getValueAt(lrow,USER));
			userNameField.setEnabled(false);

			// Any stored protocol other than "MD5" selects index 1, "SHA".
			if( ((String)settingsPanel.v3TableModel.getValueAt(lrow,AUPR)).equals("MD5") )			
				authProtocolCombo.setSelectedIndex(0);
			else
				authProtocolCombo.setSelectedIndex(1);
		}
		
	}	
	
	/**
	 * Has effect only before the first setVisible(true), since init, which reads the flag, runs
	 * once.
	 */
	public void setAddFlag(boolean addFlag)
	{
		this.addFlag=addFlag;
	}
	
	/**
	 * Copies all eleven values into the shared cons object; the next add call uses them.
	 */
	public void setConstraints(int gridx,
						   	   int gridy,
							   int gridwidth,
							   int gridheight,
							   double weightx,
							   double weighty,
							   int anchor,
							   int fill,
							   Insets insets,
							   int ipadx,
							   int ipady)
	{

		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.gridwidth = gridwidth;
		cons.gridheight = gridheight;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets  = insets;
		cons.ipadx = ipadx;
		cons.ipady = ipady;

	}
	/**
	 * Accepts a Properties object and does nothing with it.
	 */
	public void setProperties(Properties properties)
	{
	}
	/**
	 * Wires the OK, Cancel and Apply buttons and item listeners on both combos. Called after
	 * setUpProperties so the programmatic selections made there trigger no handler.
	 */
	public void setUpConnections()
	{
		
	applyButton_applyButton_conn conn = new applyButton_applyButton_conn(); 
	applyButton.addActionListener(conn);
	okButton_okButton_conn conn0 = new okButton_okButton_conn();
	okButton.addActionListener(conn0);
    authProtocolCombo_privProtocolField_conn conn1 = new authProtocolCombo_privProtocolField_conn();
	authProtocolCombo.addItemListener(conn1);
	securityLevelCombo_authPasswordField_conn conn2 = new securityLevelCombo_authPasswordField_conn();
	securityLevelCombo.addItemListener(conn2);
	cancelButton_cancelButton_conn conn3 = new cancelButton_cancelButton_conn();
	cancelButton.addActionListener(conn3);
	}
	/**
	 * Top has two rows: the field panel JPanel1, filling both ways, above the button row JPanel2.
	 * JPanel1 is a five-row, four-column grid with labels in columns 0 and 2 and inputs in 1 and
	 * 3: host and port, user and level, auth protocol and password, priv protocol and password,
	 * context name and engine ID.
	 */
	public void setUpGUI(Container contentPane)
	{
		contentPane.add(Top,BorderLayout.CENTER);
		Top.setLayout(new GridBagLayout());
		// A new Insets object is made for each add, alongside the values cons holds at that
		// moment.
		inset= new Insets(0,0,0,0);
		setConstraints(0,1,1,1,0.1,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);
		Top.add(JPanel2,cons);
		JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel2.add(okButton);
		JPanel2.add(cancelButton);
		JPanel2.add(applyButton);
		inset= new Insets(0,0,0,0);
		setConstraints(0,0,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
		Top.add(JPanel1,cons);
		JPanel1.setLayout(new GridBagLayout());
		inset= new Insets(0,0,0,0);
		setConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel1,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(1,3,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,2);
		JPanel1.add(privProtocolField,cons);
		inset= new Insets(0,0,0,0);
		setConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel2,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(1,2,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,1);
		JPanel1.add(authProtocolCombo,cons);
		inset= new Insets(0,0,0,0);
		setConstraints(2,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel3,cons);
		inset= new Insets(0,0,0,0);
		setConstraints(2,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel4,cons);
		inset= new Insets(0,5,0,0);
		setConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel5,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(1,0,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,2);
		JPanel1.add(targetHostField,cons);
		inset= new Insets(0,5,0,0);
		setConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel6,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(3,0,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,2);
		JPanel1.add(targetPortField,cons);
		inset= new Insets(0,5,0,0);
		setConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel7,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(1,1,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,2);
		JPanel1.add(userNameField,cons);
		inset= new Insets(0,5,0,0);
		setConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel8,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(3,1,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,1);
		JPanel1.add(securityLevelCombo,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(3,2,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,1);
		JPanel1.add(authPasswordField,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(3,3,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,1);
		JPanel1.add(privPasswordField,cons);
		inset= new Insets(0,0,0,0);
		setConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel9,cons);
		inset= new Insets(0,2,0,5);
		setConstraints(1,4,1,1,0.1,0.1,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,3);
		JPanel1.add(contextNameField,cons);
		inset= new Insets(0, 2, 0, 5);
		setConstraints(3, 4, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, inset, 0, 1);
		JPanel1.add(EngineIDField, cons);
		inset= new Insets(0,0,0,0);
		setConstraints(2,4,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,inset,0,0);
		JPanel1.add(JLabel10,cons);
	}
	/**
	 * Sets texts, borders and starting enabled states, each in its own try so one failure is
	 * logged without stopping the rest, then prefills from the table. The priv protocol field,
	 * auth protocol combo and both password fields start disabled until a level that uses them is
	 * shown.
	 */
	public void setUpProperties()
	{
		try
		{
			JPanel2.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JPanel2,e);
		}
		try
		{
			okButton.setText(SnmpUtils.getString("OK"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+okButton,e);
		}
		try
		{
			cancelButton.setText(SnmpUtils.getString("Cancel"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+cancelButton,e);
		}
		try
		{
			applyButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			applyButton.setText(SnmpUtils.getString("Apply"));
			applyButton.setToolTipText(SnmpUtils.getString("null"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+applyButton,e);
		}
		try
		{
			JPanel1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), SnmpUtils.getString("V3 Parameters"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.TOP));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JPanel1,e);
		}
		try
		{
			JLabel1.setText(SnmpUtils.getString(" Priv Protocol"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel1,e);
		}
		try
		{
			privProtocolField.setEnabled(false);
			privProtocolField.setText(SnmpUtils.getString(" "));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+privProtocolField,e);
		}
		try
		{
			JLabel2.setText(SnmpUtils.getString("Auth Protocol"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel2,e);
		}
		try
		{
			authProtocolCombo.setEnabled(false);
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+authProtocolCombo,e);
		}
		try
		{
			JLabel3.setText(SnmpUtils.getString("Auth Password"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel3,e);
		}
		try
		{
			JLabel4.setText(SnmpUtils.getString("Priv Password"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel4,e);
		}
		try
		{
			JLabel5.setText(SnmpUtils.getString(" Target Host"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel5,e);
		}
		try
		{
			targetHostField.setText(SnmpUtils.getString(""));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+targetHostField,e);
		}
		try
		{
			JLabel6.setText(SnmpUtils.getString("Target Port"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel6,e);
		}
		try
		{
			targetPortField.setText(SnmpUtils.getString(""));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+targetPortField,e);
		}
		try
		{
			JLabel7.setText(SnmpUtils.getString("User Name"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel7,e);
		}
		try
		{
			JLabel8.setText(SnmpUtils.getString("Security Level"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel8,e);
		}
		try
		{
			securityLevelCombo.setEditable(false);
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+securityLevelCombo,e);
		}
		try
		{
			authPasswordField.setEnabled(false);
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+authPasswordField,e);
		}
		try
		{
			privPasswordField.setEnabled(false);
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+privPasswordField,e);
		}
		try
		{
			JLabel9.setText(SnmpUtils.getString("Context Name"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel9,e);
		}
		try
		{
			JLabel10.setText(SnmpUtils.getString("Engine ID"));
		}
		catch (Exception e)
		{
			showStatus(SnmpUtils.getString("Exception while setting properties for bean ")+JLabel10,e);
		}
		
	
		// Widens the buttons by fixed pixel amounts (11, 4 and 22) over their text-based preferred
		// width.
		applyButton.setPreferredSize(new Dimension(applyButton.getPreferredSize().width+11,applyButton.getPreferredSize().height));
		cancelButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width+4,cancelButton.getPreferredSize().height));
		okButton.setPreferredSize(new Dimension(okButton.getPreferredSize().width+22,okButton.getPreferredSize().height));
		int lrow = settingsPanel.v3Table.getSelectedRow();
		String eidSt="";

                // The engine ID field is editable only while the settings panel's setEngineID box
                // is checked; it is still filled from the row either way.
                if(settingsPanel.setEngineID.isSelected())
                        EngineIDField.setEnabled(true);
                else
			EngineIDField.setEnabled(false);

		// Edit mode shows host, port, user, level and context name locked; only the protocol and
		// passwords for the row's level stay changeable.
		if (!addFlag)
		{	

			String target=(String)settingsPanel.v3TableModel.getValueAt(lrow,TAHO);
			String port = (String)settingsPanel.v3TableModel.getValueAt(lrow,TAPO);
			String user = (String)settingsPanel.v3TableModel.getValueAt(lrow,USER);
			targetHostField.setEnabled(false);
			targetPortField.setEnabled(false);
			
			String sLevel = (String)settingsPanel.v3TableModel.getValueAt(lrow,SELE);
			// For Auth,Priv both stored passwords are looked up from the model by user, host and
			// port, adding the row's engine ID as a fourth key when the EID column holds one; a
			// null result shows as an empty field.
			if( sLevel.equals(SnmpUtils.getString(auth_priv)) )
			{
				securityLevelCombo.setSelectedItem(SnmpUtils.getString(auth_priv));
				authPasswordField.setEnabled(true);
				privPasswordField.setEnabled(true);
				authProtocolCombo.setEnabled(true);
				authProtocolCombo.setSelectedItem((String)settingsPanel.v3TableModel.getValueAt(lrow,AUPR));
				securityLevelCombo.setEnabled(false);
				privProtocolField.setText("CBC-DES");
				userNameField.setEnabled(false);
                                // newEngineID first holds the engine ID read from the row and is
                                // then reused for the password the model returns.
                                String newEngineID = null;

                                newEngineID = (String)settingsPanel.v3TableModel.getValueAt(lrow, EID);

                                if (newEngineID == null || newEngineID.trim().length() == 0)
                                {
                                        newEngineID = settingsPanel.settingsModel.getAuthPassword(user, target, port);
                                }
                                else
                                {
                                        EngineIDField.setText( (String)settingsPanel.v3TableModel.getValueAt(lrow,EID) );
                                        newEngineID = settingsPanel.settingsModel.getAuthPassword(user, target, port, newEngineID);
                                }

                                String legEng = newEngineID;

                                if( legEng != null)
                                	authPasswordField.setText(legEng);
		                else
                		        authPasswordField.setText("");

                                newEngineID = null;

                                // The engine ID is read again for the priv password lookup, since
                                // the variable now holds the auth password.
                                newEngineID = (String)settingsPanel.v3TableModel.getValueAt(lrow, EID);

                                if (newEngineID == null || newEngineID.trim().length() == 0)
                                {
                                        newEngineID = settingsPanel.settingsModel.getPrivPassword(user, target, port);
                                }
                                else
                                {
                                        newEngineID = settingsPanel.settingsModel.getPrivPassword(user, target, port, newEngineID);
                                }

                                legEng = newEngineID;

                                if( legEng != null)
                                	privPasswordField.setText(legEng);
		                else
                		        privPasswordField.setText("");
			}
			else if( sLevel.equals(SnmpUtils.getString(auth_no_priv)) )
			{
				securityLevelCombo.setSelectedItem(SnmpUtils.getString(auth_no_priv));
				authPasswordField.setEnabled(true);
				authProtocolCombo.setEnabled(true);
				authProtocolCombo.setSelectedItem((String)settingsPanel.v3TableModel.getValueAt(lrow,AUPR));
				privPasswordField.setEnabled(false);
				userNameField.setEnabled(false);
				securityLevelCombo.setEnabled(false);
	
				privProtocolField.setText("");
                                String newEngineID = null;

                                newEngineID = (String)settingsPanel.v3TableModel.getValueAt(lrow, EID);

                                if (newEngineID == null || newEngineID.trim().length() == 0)
                                {
                                        newEngineID = settingsPanel.settingsModel.getAuthPassword(user, target, port);
                                }
                                else
                                {
                                        EngineIDField.setText( (String)settingsPanel.v3TableModel.getValueAt(lrow,EID) );
                                        newEngineID = settingsPanel.settingsModel.getAuthPassword(user, target, port, newEngineID);
                                }

				String legEng = newEngineID;

				 if( legEng != null)
                                	authPasswordField.setText(legEng);
		                else
                		        authPasswordField.setText("");

				privPasswordField.setText("");
			}	
			else
			{
				// A NoAuth,NoPriv row keeps the disabled defaults set above.
				if( sLevel.equals(SnmpUtils.getString(no_auth_no_priv)) )
				{
					//Nothing for the time being..
				}
			}
			
			targetHostField.setText(target);
			targetPortField.setText(port);
			// The context name is copied from the settings panel's field rather than from the row,
			// and then locked.
			contextNameField.setText(settingsPanel.contextNameField.getText());
			contextNameField.setEnabled(false);
		}
                else
                {
			// Add mode with a selected row uses that row as a template: host, port, user, level,
			// protocol and both passwords are filled but stay editable.
			if (settingsPanel.v3Table.getSelectedRow()>=0)
			{

			String target=(String)settingsPanel.v3TableModel.getValueAt(lrow,TAHO);
			String port = (String)settingsPanel.v3TableModel.getValueAt(lrow,TAPO);
			String user = (String)settingsPanel.v3TableModel.getValueAt(lrow,USER);
			
			userNameField.setText((String)settingsPanel.v3TableModel.getValueAt(lrow,USER));

			targetHostField.setText((String)settingsPanel.v3TableModel.getValueAt(lrow,TAHO));
			targetPortField.setText((String)settingsPanel.v3TableModel.getValueAt(lrow,TAPO));

                        String newEngineID = null;

                        newEngineID = (String)settingsPanel.v3TableModel.getValueAt(lrow,EID);

                        if (newEngineID == null || newEngineID.trim().length() == 0)
                        {
                                newEngineID = settingsPanel.settingsModel.getAuthPassword(user, target, port);
                        }
                        else
                        {
                                EngineIDField.setText( (String)settingsPanel.v3TableModel.getValueAt(lrow,EID) );
                                newEngineID = settingsPanel.settingsModel.getAuthPassword(user, target, port, newEngineID);
                        }


			String legEng = newEngineID;

			 if( legEng != null)
                                	authPasswordField.setText(legEng);
		                else
                		        authPasswordField.setText("");


			String slev = (String)settingsPanel.v3TableModel.getValueAt(lrow,SELE); 

			// No listener is attached yet, so this selection changes no enabled state; the
			// branches below enable the fields the level needs.
			securityLevelCombo.setSelectedItem((String)settingsPanel.v3TableModel.getValueAt(lrow,SELE));
			securityLevelCombo.setEnabled(true);

			authProtocolCombo.setSelectedItem((String)settingsPanel.v3TableModel.getValueAt(lrow,AUPR));
			authProtocolCombo.setEnabled(true);

                        newEngineID = null;

                        newEngineID = (String)settingsPanel.v3TableModel.getValueAt(lrow,EID);

                        if (newEngineID == null || newEngineID.trim().length() == 0)
                        {
                                newEngineID = settingsPanel.settingsModel.getPrivPassword(user, target, port);
                        }
                        else
                        {
                                newEngineID = settingsPanel.settingsModel.getPrivPassword(user, target, port, newEngineID);
                        }

                        legEng = newEngineID;

                        if( legEng != null)
                                	privPasswordField.setText(legEng);
		        else
                		        privPasswordField.setText("");


			if( slev.equals(SnmpUtils.getString(auth_no_priv)) )
			{
				authPasswordField.setEnabled(true);
				authProtocolCombo.setEnabled(true);
			}
			else if( slev.equals(SnmpUtils.getString(auth_priv)) )
				{	
					privPasswordField.setEnabled(true);
					authPasswordField.setEnabled(true);
					authProtocolCombo.setEnabled(true);
					privProtocolField.setText("CBC-DES");
				}
			}else{
			// Add mode with no row selected starts from localhost and 161, the standard SNMP agent
			// port.
			targetHostField.setText("localhost");
			targetPortField.setText("161");
			}
		}

	}

	/**
	 * Showing runs init (first time only) and start before the window appears; hiding calls stop
	 * first.
	 */
	public void setVisible(boolean vis)
	{
		if (vis)
		{
			init();
			start();
		}
		else
		{
			stop();
		}
		super.setVisible(vis);
	}
	/**
	 * Both overloads print to standard output with an "Internal Error :" prefix; the second also
	 * prints the stack trace.
	 */
	public void showStatus(String message)
	{
		System.out.println("Internal Error :"+message);
	}
	public void showStatus(String message,Exception e)
	{
		System.out.println("Internal Error :"+message);
		e.printStackTrace();
	}
	
	/**
	 * start and stop only flip running, each ignoring a repeated call.
	 */
	public void start()
	{
		if (running) return;
		running=true;
	}
	public void stop()
	{
		if (!running) return;
		running=false;
	}

/**
 * Runs the same collect, validate and create steps as Apply unless an earlier Apply succeeded,
 * then hides the dialog. Any failure returns early and leaves the dialog open with the fields as
 * typed.
 */
class okButton_okButton_conn implements ActionListener, Serializable 
{ 
	
	 public void actionPerformed(ActionEvent event) 
	{ 
		if(!applied){
			String[] usmEntry = getArray();
			if(usmEntry==null)
				 return;
			if(!validateAddArray(usmEntry))
				return;

			// The duplicate check runs only in add mode.
			if( addFlag && settingsModel.isUSMEntryPresent(usmEntry) ) 
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("USM Entry is already added to USM Table"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
                               	return ;
			}	   

			// createV3Entries returns a status: -2 ends silently with no message, -4 means an
			// invalid engine ID, and the rest are matched against codes the model maps from
			// message names through getErrorCode. A value matching none of them counts as success.
			int entryInfo = -5;
		
				entryInfo = settingsModel.createV3Entries(usmEntry,addFlag);

			if( entryInfo == -2 )
	                       	return ;
			else if( entryInfo == -4 ) { //Invalid engine id
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("Invalid Engine ID"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
                               	return ;
			}
			else if (entryInfo == settingsModel.getErrorCode("DiscoveryFailed")) {
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("Discovery failed for user")+" "+usmEntry[0],SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
				return ;
			}
			else if (entryInfo == settingsModel.getErrorCode("The authProtocol or the authPassword is wrong") ) 
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("authProtocol or authPassword may be wrong"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (entryInfo == settingsModel.getErrorCode("Problem in decryption"))
			{

				JOptionPane.showMessageDialog(null,SnmpUtils.getString("Decryption Error"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
				return;	
			}
			else if (entryInfo == settingsModel.getErrorCode("The EngineID is Wrong"))

			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("Invalid Engine ID"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);

				return;
			}
			else if (entryInfo == settingsModel.getErrorCode("The UserName is wrong"))
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("UserName may be wrong"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
				return;
			}

			else  if (entryInfo == settingsModel.getErrorCode("UnSupported Security Level"))
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("UnSupported Security Level"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
				return;
			}

			else  if (entryInfo == settingsModel.getErrorCode("TimeSyncFailed"))
			{	
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("Time sync failed"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
				return;
			}
		
			else  if (entryInfo == settingsModel.getErrorCode("Wrong PrivPassword"))
			{
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("PrivPassword may be Wrong"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
				return;
			}
					
			// On success the row is written and, when the saveV3Table box is checked, the whole
			// table is serialized.
			addRow(usmEntry);
			if(settingsPanel.saveV3Table.isSelected())	
				settingsModel.serializev3Table();
		}
		setVisible(false);
		
		}
		}

/**
 * Registered on authProtocolCombo, yet reads securityLevelCombo: each change of auth protocol
 * reapplies the enabled states of the current level. Unlike the level listener it clears no
 * password text.
 */
class authProtocolCombo_privProtocolField_conn implements ItemListener, Serializable 
{ 
	public void itemStateChanged(ItemEvent event) 
	{ 
			String label = (String)securityLevelCombo.getSelectedItem();
			if( label.equals(SnmpUtils.getString(no_auth_no_priv)) ) 
			{
				privProtocolField.setText("");
				privProtocolField.setEnabled(false);

				authProtocolCombo.setEnabled(false);
				authPasswordField.setEnabled(false) ;
				privPasswordField.setEnabled(false);
			}
			else 
			{
				if( label.equals(SnmpUtils.getString(auth_no_priv)) ) 
				{
					privProtocolField.setText("");
					privProtocolField.setEnabled(false);
					authProtocolCombo.setEnabled(true);
					authPasswordField.setEnabled( true) ;
					privPasswordField.setEnabled(false);					
				}
				else 
				{
					if( label.equals(SnmpUtils.getString(auth_priv)) ) 
					{
						privProtocolField.setText("CBC-DES");
						privProtocolField.setEnabled(false);
						authProtocolCombo.setEnabled(true);
						authPasswordField.setEnabled( true) ;
						privPasswordField.setEnabled(true);					
					}
				}
			}
	} 
} 

/**
 * Cancel disposes the dialog without writing any row; a row already written by Apply stays in the
 * table.
 */
class cancelButton_cancelButton_conn implements ActionListener, Serializable 
{ 
	 public void actionPerformed(ActionEvent event) 
	{ 
		dispose();
	} 
} 

/**
 * Runs on each item event of the level combo; Swing sends one for the deselected and one for the
 * selected item, and since both read the current selection the second run gives the same result.
 * Moving to a lower level clears the passwords it no longer uses, e.g. Auth,Priv to Auth,NoPriv
 * empties the priv password but keeps the auth password.
 */
class securityLevelCombo_authPasswordField_conn implements ItemListener, Serializable { 

	 public void itemStateChanged(ItemEvent event) 
	{ 
			String label = (String)securityLevelCombo.getSelectedItem();
			if( label.equals(SnmpUtils.getString(no_auth_no_priv)) ) 
			{
				privProtocolField.setText("");
				authPasswordField.setText("");
				privPasswordField.setText("");

				privProtocolField.setEnabled(false);

				authProtocolCombo.setEnabled(false);
				authPasswordField.setEnabled(false) ;
				privPasswordField.setEnabled(false);
			}
			else 
			{
				if( label.equals(SnmpUtils.getString(auth_no_priv)) ) 
				{
					privProtocolField.setText("");
					privPasswordField.setText("");

					privProtocolField.setEnabled(false);
					authProtocolCombo.setEnabled(true);
					authPasswordField.setEnabled( true) ;
					privPasswordField.setEnabled(false);					
				}
				else 
				{
					if( label.equals(SnmpUtils.getString(auth_priv)) ) 
					{

						privProtocolField.setText("CBC-DES");
						privProtocolField.setEnabled(false);
						authProtocolCombo.setEnabled(true);
						authPasswordField.setEnabled( true) ;
						privPasswordField.setEnabled(true);					
					}
				}
			}
	} 
} 

/**
 * Apply runs the whole submit path but leaves the dialog open and sets applied on success. In add
 * mode addFlag stays true, so pressing Apply again with the same fields meets the duplicate check.
 */
class applyButton_applyButton_conn implements ActionListener, Serializable 
{ 
	
	 public void actionPerformed(ActionEvent event) 
	{ 
		String[] usmEntry = getArray();

		if(usmEntry==null)
			 return;
		
		if(!validateAddArray(usmEntry))
			return;
		if( addFlag && settingsModel.isUSMEntryPresent(usmEntry) ) 
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("USM Entry is already added to USM Table"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
                         return ;

		}	
		
		int entryInfo = -5;
		
			entryInfo = settingsModel.createV3Entries(usmEntry,addFlag);

		if( entryInfo == -2 )
                        return ;

		else if( entryInfo == -4 ) { //Invalid engine id
				JOptionPane.showMessageDialog(null,SnmpUtils.getString("Invalid Engine ID"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
                               	return ;
		}
		else if (entryInfo == settingsModel.getErrorCode("DiscoveryFailed")) {
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("Discovery failed for user")+" "+usmEntry[0],SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return ;
		}
		else if (entryInfo == settingsModel.getErrorCode("The authProtocol or the authPassword is wrong")) 
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("authProtocol or authPassword may be wrong"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}
		else if (entryInfo == settingsModel.getErrorCode("Problem in decryption")) {
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("Decryption error"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;	
		}
		else if (entryInfo == settingsModel.getErrorCode("The EngineID is Wrong")) 
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("Invalid Engine ID"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
           		return;
		}
		else if (entryInfo == settingsModel.getErrorCode("The UserName is wrong"))
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("UserName may be wrong"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}

		else  if (entryInfo == settingsModel.getErrorCode("UnSupported Security Level"))
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("UnSupported Security Level"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}

		else  if (entryInfo == settingsModel.getErrorCode("TimeSyncFailed"))
		{	
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("Time sync failed"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}

		else  if (entryInfo == settingsModel.getErrorCode("Wrong PrivPassword"))
		{
			JOptionPane.showMessageDialog(null,SnmpUtils.getString("PrivPassword may be wrong"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}
				
		addRow(usmEntry);
		if(settingsPanel.saveV3Table.isSelected())
			settingsModel.serializev3Table();
		applied=true;
	}
	}
/**
 * Checks host, user and port in that order and stops at the first empty one with a single message.
 * For auth levels both password checks run, so Auth,Priv with neither password shows two messages
 * before returning false.
 */
private boolean validateAddArray(String[] usmEntry)
{
	boolean valid = true;
	if ( usmEntry[TAHO].equals("") ) 
	{	
		JOptionPane.showMessageDialog( this,SnmpUtils.getString("Host should be specified"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
		return false;
	}			
	else  if ( usmEntry[USER].equals("") ) 
	{	
                JOptionPane.showMessageDialog( this,SnmpUtils.getString("Username should be specified"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return false;
	}
	else  if ( usmEntry[TAPO].equals("") ) 
	{	
                JOptionPane.showMessageDialog( this,SnmpUtils.getString("Port should be specified"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
                return false;
	}
	else  if (usmEntry[SELE].equals(SnmpUtils.getString(auth_no_priv))  || usmEntry[SELE].equals(SnmpUtils.getString(auth_priv)) ) 
	{ 
                if(usmEntry[AUPA].equals(""))
		{
               		JOptionPane.showMessageDialog( this,SnmpUtils.getString("AuthPassword should be specified if authentication is used"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
                	valid = false;
		}
		if( ( usmEntry[SELE].equals(SnmpUtils.getString(auth_priv)) ) && (usmEntry[PRPA].equals("")) )			
		{
               		JOptionPane.showMessageDialog( this,SnmpUtils.getString("PrivPassword should be specified if privacy is used"),SnmpUtils.getString("Error"),JOptionPane.ERROR_MESSAGE);
                	valid = false;
		}	
	}
	return valid;
}
	
	
}
