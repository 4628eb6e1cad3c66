/*
 * Provides a non-modal dialog for creating, editing or viewing one trap map that sits in a row of
 * the caller's trap map table. The map can be edited in two tabs: a Code tab with its script text,
 * and a Design tab with a name field, a mapping-type choice, a trap OID table and a mapping-rule
 * table. Switching tabs converts between the two forms. Leaving Design checks the tables and
 * writes the map's text into the code area. Entering Design parses the code with TrapMapParser and
 * refills the tables. OK writes the resulting TrapMap back into the caller's table at the chosen
 * row, and MIB traps or nodes dragged onto either table panel become new trap OID rows or mapping
 * rules.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibTrap;
import com.briberia.icontrol.client.TransferableSNMPOIDs;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.table.MyJXTable;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.SNMPMap;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapMap;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapMapVariableBindingRule;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapOIDInfo;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.parser.TrapMapParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;

/**
 * This class generates JDialog box to show window to add or edit trap map.
 * It also contains the components for the same.
 * 
 */
public class TrapMapEditor extends JDialog {

	private static final Logger log = Logger.getLogger(TrapMapEditor.class);
	private static final long serialVersionUID = -6565162079417525371L;

	/**
	 * Layout spacing values for the GridBag constraints below; several widths and insets are
	 * computed from them, e.g. INTVAL_5 - 3 gives a grid width of 2.
	 */
	private static final int INTVAL_5 = 5;
	private static final int INTVAL_4 = 4;
	private static final int UI_INSETGAP = 10;
	/**
	 * Mode codes accepted by the constructor; any other value shows an error and builds no
	 * components.
	 */
	public static final byte ADD_TRAP_MAP = 1;
	public static final byte EDIT_TRAP_MAP = 2;	

	/**
	 * Fraction of each screen dimension the dialog takes; ADJUSTMENT is taken off the free
	 * vertical space when centering.
	 */
	public static final double WIDTH_RATIO = 0.75;
	public static final double HEIGHT_RATIO = 0.75;
	public static final int ADJUSTMENT = 20;
	
	public static final String defaultDisplayData = "";

	/**
	 * Working copy of the trap map; in edit mode it is a clone of the table's map, so changes
	 * reach the table only when OK writes it back.
	 */
	private TrapMap map = null;
	/**
	 * Caller's table of trap maps; column 0 is read for names and receives the finished TrapMap.
	 */
	private JTable trapTable = null;
	/**
	 * Rule table model; column 5 of each row returns the whole TrapMapVariableBindingRule, while
	 * columns 0, 1 and 2 give its varbind, operator and MIB value.
	 */
	private TrapVariableBindingTableModel trapVarbindTableModel;
	private JTable trapVarbindTable = null;
	/**
	 * Trap OID table model; column 0 holds the OID and column 1 a Boolean read as the direct-data
	 * flag.
	 */
	private TrapOIDTableModel trapOIDTableModel;
	private JXTable trapOIDTable = null;
	/**
	 * Row of trapTable the result goes to: the current row count when adding (one past the end),
	 * the selected row when editing.
	 */
	private int selectedRow = -1;
	private JButton okButton = null;
	private JButton cancelButton;
	private JTextField nameText = null;
	private JPanel tablePanel = null;
	/**
	 * MIB value keys and labels offered in the MIB value column; when null or empty, that column
	 * falls back to free text.
	 */
	private Map enumeratedValue = null;
	private JScrollPane scrollPane;
	private JButton addButton;
	private JButton removeButton;
	private boolean addPossible = false;
	/**
	 * Trap map name; taken from the table in edit mode and from the name field before each check,
	 * and compared with "Default" for read-only mode.
	 */
	private String name = "";
	private JRadioButton typeText;
	private JRadioButton typeStatus;
	private JRadioButton typeTextStatus;
	private JTabbedPane perspectiveSwitcher;
	private JEditTextAreaPanel codeAreaPanel;
	private JEditTextArea codeArea;
	private JPanel trapMapDesignPanel;

	private JPanel trapOidPanel = null;
	private JButton addOIDButton = null;
	private JButton removeOIDButton = null;
	private JScrollPane trapOidTableScroll = null;
	
	/**
	 * Set while leaving Design for Code, so that a switch back to Design forced by a failed check
	 * returns early instead of reparsing the code area.
	 */
	private boolean designPerspective = false;
	/**
	 * After the OID check loops it is true only if every trap OID row has the direct-data column
	 * set; with no rows it keeps its earlier value.
	 */
	private boolean directDataSelected = false;

  /**
   * Builds the components for the given mode, fills the tabs, installs the tab-switch listener,
   * sizes and centers the dialog, registers the two drop targets and shows it.
   */
  public TrapMapEditor(JFrame parent, byte newRowAddition, double centerX, double centerY, JTable trapMapTable,
                       Map enumeratedValue) {
    super(parent, false);

    this.trapTable = trapMapTable;
    this.enumeratedValue = enumeratedValue;

    if (newRowAddition == ADD_TRAP_MAP) {
      selectedRow = trapTable.getRowCount(); // add to last row
      setTitle("Create Trap Map");

      this.name = "";
      map = new TrapMap();
      createComponents(true);
    }
    else if (newRowAddition == EDIT_TRAP_MAP) {
      selectedRow = this.trapTable.getSelectedRow();// row to be edited

      // The name is read from column 0 first, because the map is then looked up by that name.
      name = (String) this.trapTable.getValueAt(this.selectedRow, 0);

      if (isNameDefault()) {
        setTitle("View Trap Map");
      }
      else {
        setTitle("Edit Trap Map");
      }

      // Cloned so that edits in the dialog leave the table's map untouched until OK.
      map = (TrapMap) ((TrapMapTableModel) this.trapTable.getModel()).getTrapMap(name).clone();

      // the default trap map is read-only
      createComponents(!isNameDefault());
    }
    else {
      // Unknown mode: the constructor returns here, so this dialog gets no components, listener or
      // drop targets.
      JOptionPane.showMessageDialog(parent, "Pass proper parameter to add or edit a trap map.\n" +
                                                "Use ADD_TRAP_MAP or EDIT_TRAP_MAP instead.",
                                    "Unknown Parameter Passed", JOptionPane.ERROR_MESSAGE);
      return;
    }

    //Populate tabs now
      if (newRowAddition == EDIT_TRAP_MAP) {
        // A map marked code-only is shown only as script text on the Code tab (index 0); otherwise
        // its tables are filled and Design (index 1) is selected. New maps open on Design.
        if (map.isCodeOnly()) {
          codeArea.setText(map.getCode());
          perspectiveSwitcher.setSelectedIndex(0);
        } else {
          populateDesign();
          perspectiveSwitcher.setSelectedIndex(1);
        }
      } else {
        perspectiveSwitcher.setSelectedIndex(1);
      }

    // Converts between the two forms whenever the selected tab changes. Calling setSelectedIndex
    // from inside this listener fires it again at once, which is why designPerspective marks the
    // bounce back to Design after a failed check.
    perspectiveSwitcher.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
          // Commits any open cell edit so the table values read below are current.
          stopAllCellEditing();
          String varBind = null;
          String mibValue = null;
          String operator = null;
          String trapOid = null;

          String trapMibValue = null;

          // Index 0 is Code; leaving Design runs the same checks as OK, except the one that
          // requires at least one trap OID.
          if (perspectiveSwitcher.getSelectedIndex() == 0) { //moving to code
          	// Set first, so each early return below that switches back to Design is absorbed by
          	// the else branch without reparsing the code.
          	designPerspective = true;
          	
          	name = nameText.getText().trim();
          	   	 
            if (StringUtils.isBlank(name)) {
              JOptionPane.showMessageDialog(tablePanel, "The trap map name cannot be left blank.",
                                            "Invalid Trap Map Name", JOptionPane.ERROR_MESSAGE);
              addPossible = false;
              perspectiveSwitcher.setSelectedIndex(1);
              return;
            }
          	  
            // Each trap OID must be non-blank; the direct-data flag is read row by row, and the
            // loop stops at the first row where it is not set.
            if (trapOIDTable != null) {
              int rowCount = trapOIDTable.getRowCount();
            		  
              for (int i = 0; i < rowCount; i++) {
                trapOid = trapOIDTable.getValueAt(i, 0).toString();
              
                if (trapOid.length() == 0) {
                  JOptionPane.showMessageDialog(tablePanel, trapOIDTable.getColumnName(0) +
                                                " column cannot be left blank at row no " + (i + 1) + '.',
                                                "Error", JOptionPane.ERROR_MESSAGE);
                  addPossible = false;
                  perspectiveSwitcher.setSelectedIndex(1);

                  designPerspective = true;
                  return;
                }

                directDataSelected = (Boolean) trapOIDTable.getValueAt(i, 1);

                if (!directDataSelected) {
                  break;
                }
              }

              // When the flag ends true and rules exist, Cancel returns to Design; OK goes on with
              // the rules as they are.
              if (directDataSelected) {
                if (trapVarbindTable.getRowCount() > 0) {
                  int choice = JOptionPane.showConfirmDialog(tablePanel,
                                                             "Direct trap OID update is selected.  Removing trap map rule from the table.\nDo you want to continue?",
                                                             "Warning", JOptionPane.OK_CANCEL_OPTION);
                  if (choice == JOptionPane.CANCEL_OPTION) {
                    perspectiveSwitcher.setSelectedIndex(1);
                    return;
                  }
                }
              }
            }

          	  
          	// Column 2 is the MIB value; any blank one stops the switch.
          	for (int j = 0, rowCount = trapVarbindTable.getRowCount(); j < rowCount; j++) {
          	  trapMibValue = trapVarbindTable.getValueAt(j, 2).toString();
          
            if (StringUtils.isBlank(trapMibValue)) {			
              JOptionPane.showMessageDialog(tablePanel, "MIB value cannot be left blank.", "Blank MIB Value.",
                                            JOptionPane.ERROR_MESSAGE);
          	    addPossible = false;

          	    designPerspective = true;
              
          	    perspectiveSwitcher.setSelectedIndex(1);
          	    return;
          	  }
          	}

          	// Rejects a name already used by another row of the caller's table.
          	if (!isUniqueEntry()) {
          	  addPossible = false;
          	  perspectiveSwitcher.setSelectedIndex(1);

          	  designPerspective = true;
          	  return;
          	}	

          	// The map's OID list and rules are rebuilt from the current table rows rather than
          	// merged.
          	map.setTrapMapName(name);
            map.clearTrapOIDInfoList();

            for (int i = 0, count = trapOIDTable.getRowCount(); i < count; i++) {
              TrapOIDInfo trapOidInfo = trapOIDTableModel.getTrapOIDInfo(i);
              map.setTrapOIDInfo(trapOidInfo);
          	}

          	map.clearTrapMapRules();

            TrapMapVariableBindingRule trapMaprule=null;

            // Each rule's varbind, operator and MIB value must be unique across rows. Row i's rule
            // is compared with columns 0, 1 and 2 of every other row, so two rows with the same
            // varbind, the same operator and MIB value "Any" raise the error at the first of them.
            for (int i = 0, rowCount = trapVarbindTable.getRowCount(); i < rowCount; i++) {
              trapMaprule = ((TrapMapVariableBindingRule)
                             trapVarbindTableModel.getValueAt(i, 5));// the whole rule is stored in column 5
              varBind = trapMaprule.getVarbind();
              mibValue = trapMaprule.getMibValue();
              operator = trapMaprule.getOperator();

              if(varBind != null && varBind.length() == 0) {
                JOptionPane.showMessageDialog(tablePanel, "Varbind value cannot be left blank.", "Error",
                                              JOptionPane.ERROR_MESSAGE);
                designPerspective = true;
                perspectiveSwitcher.setSelectedIndex(1);
                return;
              }

              for (int j = 0, countInner = trapVarbindTable.getRowCount(); j < countInner; j++) {
                if ((i != j) && (trapVarbindTable.getValueAt(j, 2).toString().equals(mibValue)) &&
                    (trapVarbindTable.getValueAt(j, 0).toString().equals(varBind)) &&
                    (trapVarbindTable.getValueAt(j, 1).toString().equals(operator))) {
                  JOptionPane.showMessageDialog(tablePanel, "Varbind, Operator and MIB value " +
                                                "cannot be duplicated.", "Error",
                                                JOptionPane.ERROR_MESSAGE); // Direct user to enter unique MIB value
                  perspectiveSwitcher.setSelectedIndex(1);

                  designPerspective = true;
                  return;
                }
              }

              // Rules are added under their varbind; populateDesign later reads them back as a map
              // of rule lists.
              map.setTrapMapRule(varBind, trapMaprule);
          	}

          	// Type codes 1, 2 and 3 correspond to the Text, Status and Text and status radio
          	// buttons; populateDesign maps them back.
          	if (typeText.isSelected()) {
          	  map.setTrapMapType((byte) 1);
          	} else if (typeStatus.isSelected()) {
          	  map.setTrapMapType((byte) 2);
          	} else if (typeTextStatus.isSelected()) {
          	  map.setTrapMapType((byte) 3);
          	}

          	// The text form of the checked map becomes the script shown on the Code tab.
          	codeArea.setText(map.toString());
          	
          	designPerspective = false;
          } else {//moving to design
            // A bounce back from a failed check: clear the flag and keep the tables as they are.
            if (designPerspective) {
              designPerspective = false;
              return;
            }

            // Otherwise the code tab holds the current state: it is parsed into map before the
            // tables are refilled.
            generateDesignFromCode();

            // A code-only result cannot be shown as tables, so the user is sent back to Code. The
            // listener is removed around setSelectedIndex so that this change does not run the
            // Code branch's checks. The read-only Default map is exempt.
            if (map.isCodeOnly() && !isNameDefault()) {
              JOptionPane.showMessageDialog(TrapMapEditor.this,
                                            "The script for this trap map appears to have been modified in the editor.\n" +
                                                "It can only be edited in the Code tab from now on.",
                                            "Custom Trap Map", JOptionPane.WARNING_MESSAGE);
              perspectiveSwitcher.removeChangeListener(this);
            	perspectiveSwitcher.setSelectedIndex(0);
            	perspectiveSwitcher.addChangeListener(this);        		
            	return;
            }

            populateDesign();
          }
      }
    });

  	// Sizes the dialog to 75% of each screen dimension and centers it. For example, on 1920x1080
  	// it is 1440x810, at x = (1920 - 1440) / 2 = 240 and y = (1080 - 830) / 2 = 125.
  	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
  	double height = dim.getHeight();
  	double width = dim.getWidth();

  	int windowWidth = (int)(width * WIDTH_RATIO);
  	int windowHeight = (int)(height * HEIGHT_RATIO);        

  	setPreferredSize(new Dimension(windowWidth, windowHeight));
  	setLocation((int)(width - windowWidth) / 2, (int)(height - (windowHeight + ADJUSTMENT)) / 2);

  	// Mapping rules are dropped onto the rules panel and trap OIDs onto the OID panel; both accept
  	// copy or move.
  	TrapMapRulesDropTargetListener dropTargetMappingRules= new TrapMapRulesDropTargetListener();        
  	new DropTarget(tablePanel, DnDConstants.ACTION_COPY_OR_MOVE, dropTargetMappingRules, true);
  	
  	TrapOIDropTargetListener dropTargetTrapOID= new TrapOIDropTargetListener();        
  	new DropTarget(trapOidPanel, DnDConstants.ACTION_COPY_OR_MOVE, dropTargetTrapOID, true);
  	
  	setVisible(true);
  	pack();
  }

	/**
	 * Copies map into the Design tab: name, trap OID rows, rule rows and mapping type. Both table
	 * models are emptied first, and rows are appended by setting a value at the next row index,
	 * the same way the Add buttons create rows.
	 */
	private void populateDesign() {
		nameText.setText(map.getTrapMapName());

		List<TrapOIDInfo> trapOIDInfoList = map.getTrapOIDInfoList();
                trapOIDTableModel.removeAll();
		if (trapOIDInfoList.size()>0) {
			int count=trapOIDInfoList.size();
            
            for (int i = 0; i < count; i++) {
                  trapOIDTable.setValueAt(trapOIDInfoList.get(i), i, 0);
			}
		}

		Map<String, List<TrapMapVariableBindingRule>> mapRules = map.getTrapMapRules();
                trapVarbindTableModel.removeAll();
                int rowCount = 0;
		
        // Rules from all lists go into one running row sequence, whichever list they came from.
        for (List<TrapMapVariableBindingRule> rules : mapRules.values()) {
              int count=rules.size();

              for (int i = 0; i < count; i++) {
                TrapMapVariableBindingRule rule=rules.get(i);
                // set default value for status and text
                if (rule.getStatus() == -99) {
                    rule.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
                } else if (StringUtils.isBlank(rule.getText())) {
                    rule.setText("{value}");
                }
                  trapVarbindTable.setValueAt(rules.get(i), rowCount++, 0);
              }
          }
		
		// The type is pushed to both table models before its radio button is selected; a value
		// outside 1 to 3 leaves the buttons as they are.
		byte trapMapType=map.getTrapMapType();
		trapOIDTableModel.setMappingRuleType(trapMapType);
		trapVarbindTableModel.setMappingRuleType(trapMapType);
		
    switch(trapMapType) {
      case 1:
        typeText.setSelected(true);
        break;
      case 2:
        typeStatus.setSelected(true);
        break;
      case 3:
        typeTextStatus.setSelected(true);
        break;
      default:
        break;
    }
	}

	/**
	 * Builds the Code tab, then the Design tab (name row, mapping type, trap OID panel,
	 * mapping-rule panel) and the OK/Cancel bar. Code is added first so it is tab index 0, and
	 * Design is added last as index 1. When isEnabled is false, the code area and the design
	 * controls are read-only.
	 */
	@SuppressWarnings({"unchecked"})
	private void createComponents(boolean isEnabled) {
		GridBagConstraints c;

		setLayout(new BorderLayout());

		perspectiveSwitcher = new JTabbedPane();

		// Script editor with JavaScript highlighting; editable only when the map is.
		codeArea = new JEditTextArea();
		codeArea.setEditable(isEnabled);
		codeArea.setTokenMarker(new JavaScriptTokenMarker());
		
		codeAreaPanel = new JEditTextAreaPanel(codeArea);
		
		perspectiveSwitcher.addTab("Code", codeAreaPanel);
	
		trapMapDesignPanel = new JPanel();
		trapMapDesignPanel.setLayout(new GridBagLayout());

		TableColumn col = null;

		// Counts the GridBag rows of the design panel; each section takes the next row, and the
		// OID panel takes two.
		int row = 1;
		Insets insets = new Insets(INTVAL_5, UI_INSETGAP, INTVAL_5, INTVAL_5);

		JLabel nameLabel = new JLabel("Trap map name:");
		nameText = new JTextField();

		c = new GridBagConstraints();
		c.insets = insets;
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.NONE;
		c.gridheight = 1;
		// Widths computed from INTVAL_5: the label spans 2 columns and the name field spans 4,
		// starting at column 2.
		c.gridwidth = INTVAL_5 - 3;
		c.gridx = 0;
		c.gridy = row;
		c.weightx = 0;
		trapMapDesignPanel.add(nameLabel, c);

		c = new GridBagConstraints();
		insets = new Insets(INTVAL_5, INTVAL_5, INTVAL_4, INTVAL_5 + INTVAL_5 + 2);
		c.insets = insets;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridheight = 1;
		c.gridwidth = INTVAL_5 - 1;
		c.gridx = 2;
		c.gridy = row++;
		c.weightx = 1;
		trapMapDesignPanel.add(nameText, c);
		// buttons of the trap OID table
		 this.addOIDButton = new JButton("Add");
	        this.removeOIDButton = new JButton("Remove");

		// Starts in type 3, matching the Text and status button that is selected by default.
		trapVarbindTableModel = new TrapVariableBindingTableModel();
		trapVarbindTableModel.setMappingRuleType(3);
		
		// Editors are set when the columns are created from the model, so they are put back
		// whenever the table rebuilds its columns.
		trapVarbindTable = new JTable(trapVarbindTableModel) {
			@Override
			public void createDefaultColumnsFromModel() {
				super.createDefaultColumnsFromModel();

				TableColumnModel columnModel = getColumnModel();

				TableColumn col = columnModel.getColumn(0);
				col.setCellEditor(new DefaultCellEditor(new JTextField()));

				JComboBox operationSelectionCombo = new JComboBox(SNMPMap.OPERATORS);
				operationSelectionCombo.setRenderer(new ComboTooltipRenderer());

				col = columnModel.getColumn(1);
				col.setCellEditor(new DefaultCellEditor(operationSelectionCombo));

				JComboBox gsmStatusCombo = new JComboBox(SNMPMap.GSM_STATUS);
				gsmStatusCombo.setRenderer(AlarmRenderer.getInstance());

				col = columnModel.getColumn(2);
				
				// With enumerated values, the MIB value column becomes a combo of "Any" plus one
				// "key - label" item per entry; for example, an entry 1 -> up shows as "1 - up".
				if (enumeratedValue != null && enumeratedValue.size() > 0) {
					JComboBox gsmMibCombo = new JComboBox();

      gsmMibCombo.addItem("Any");
      Object[] keys = enumeratedValue.keySet().toArray();

      int count = keys.length;
      for (int i = 0; i < count; i++) {
					  gsmMibCombo.addItem(keys[i] + " - " + enumeratedValue.get(keys[i]));
					}

					gsmMibCombo.setRenderer(new ComboTooltipRenderer());

					col.setCellEditor(new DefaultCellEditor(gsmMibCombo));
				} else {
				  // Free text otherwise; each key release on an empty field shows a warning, while
				  // the blocking check runs on tab switch and OK.
				  JTextField mibValueEditor = new JTextField();
				  mibValueEditor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
				      super.keyReleased(e);

				      String value = mibValueEditor.getText();

              if (value != null && value.length() == 0) {
                JOptionPane.showMessageDialog(tablePanel, "MIB value cannot be left blank.", "Blank MIB Value",
                                              JOptionPane.WARNING_MESSAGE);
              }
            }
          });

          col.setCellEditor(new DefaultCellEditor(mibValueEditor));
				}

				// Column 4 gets a plain text editor when the model has more than four columns;
				// otherwise col still refers to column 2, whose editor is then replaced.
				if (columnModel.getColumnCount() > INTVAL_4) {
					col = columnModel.getColumn(INTVAL_4);
				}

				col.setCellEditor(new DefaultCellEditor(new JTextField()));
			}
		};
		
		trapVarbindTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		trapVarbindTable.getTableHeader().setReorderingAllowed(false);
                // Byte-typed cells are status values, drawn by AlarmRenderer and edited with a
                // combo of SNMPMap.GSM_STATUS; the same combo instance is the editor in both
                // tables.
                trapVarbindTable.setDefaultRenderer(Byte.class, AlarmRenderer.getInstance());
		JComboBox statusCombo = new JComboBox(SNMPMap.GSM_STATUS);
		statusCombo.setRenderer(AlarmRenderer.getInstance());
		trapVarbindTable.setDefaultEditor(Byte.class, new DefaultCellEditor(statusCombo));

		// Falls back to ">>" when the font has no arrow glyph; the other two buttons do the same.
		typeText = new JRadioButton("Text \u2192 Text", false);
    if (!typeText.getFont().canDisplay('\u2192'))
    {
        typeText.setText("Text >> Text");
    }
		// Each mapping-type button pushes its code (1, 2 or 3) into both table models as soon as
		// it is selected.
		typeText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			  if (typeText.isSelected()) {
          trapVarbindTableModel.setMappingRuleType(1);
          trapOIDTableModel.setMappingRuleType(1);
        }
			}
		});

		typeStatus = new JRadioButton("Text \u2192 Status", false);
        if (!typeStatus.getFont().canDisplay('\u2192'))
        {
            typeStatus.setText("Text >> Status");
        }
		typeStatus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
              if (typeStatus.isSelected()) {
                trapVarbindTableModel.setMappingRuleType(2);
                trapOIDTableModel.setMappingRuleType(2);
              }
			}
		});

		typeTextStatus = new JRadioButton("Text \u2192 Text and status", true);
        if (!typeTextStatus.getFont().canDisplay('\u2192'))
        {
            typeTextStatus.setText("Text >> Text and status");
        }
		typeTextStatus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		          if (typeTextStatus.isSelected()) {
		            trapVarbindTableModel.setMappingRuleType(3);
			    trapOIDTableModel.setMappingRuleType(3);
			}
			}
		});


		// Grouping makes the three mapping types mutually exclusive.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(typeText);
		bgroup.add(typeStatus);
		bgroup.add(typeTextStatus);

		JPanel radioPanel = new JPanel();
		radioPanel.setBorder(BorderFactory.createTitledBorder("Mapping type"));

		radioPanel.add(typeText, c);
		radioPanel.add(Box.createHorizontalStrut(20));

		radioPanel.add(typeStatus, c);
		radioPanel.add(Box.createHorizontalStrut(20));

		radioPanel.add(typeTextStatus, c);

		c = new GridBagConstraints();
		insets = new Insets(INTVAL_5, UI_INSETGAP, INTVAL_4, UI_INSETGAP);
		c.insets = insets;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = row++;
		c.weightx = 1;
		trapMapDesignPanel.add(radioPanel, c);

        // Add Trap OIDs panel
        this.trapOidPanel = new JPanel(new BorderLayout());
        this.trapOidPanel.setBorder(BorderFactory.createTitledBorder(
          "Trap OID"));
        GridBagConstraints gbc = new GridBagConstraints();
        // Column 1 holds the Boolean direct-data flag, drawn with MyJXTable's Boolean renderer.
        this.trapOIDTableModel = new TrapOIDTableModel();
        this.trapOIDTable = new JXTable(this.trapOIDTableModel);
        this.trapOIDTable.setDefaultRenderer(Boolean.class, new MyJXTable.BooleanRenderer());
        this.trapOIDTable.setDefaultRenderer(Byte.class, AlarmRenderer.getInstance());
        trapOIDTable.setDefaultEditor(Byte.class, new DefaultCellEditor(statusCombo));
        this.trapOIDTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.trapOIDTable.getTableHeader().setReorderingAllowed(false);
        this.trapOidTableScroll = new JScrollPane(this.trapOIDTable);
        col = this.trapOIDTable.getColumnModel().getColumn(1);

        // Appends a trap OID row with default status and empty text, unless a row with a blank OID
        // already exists.
        this.addOIDButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              stopAllCellEditing();
          
              String trapOid = null;
              int rowCount = trapOIDTable.getRowCount();

              for (int i = 0; i < rowCount; i++) {
                trapOid = trapOIDTable.getValueAt(i, 0).toString();

                if (StringUtils.isBlank(trapOid)) {
                  JOptionPane.showMessageDialog(trapOidPanel, "One blank trap OID already exists.",
                                                "Error Adding Trap OID", JOptionPane.ERROR_MESSAGE);
                  return;
                  }
                }
        
                TrapOIDInfo mapOid = new TrapOIDInfo();
                mapOid.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
                mapOid.setText("");
              trapOIDTable.setValueAt(mapOid, trapOIDTable.getRowCount(), 0);
            }
          });

        // After confirmation, deletes the selected OID from both the working map and the table.
        this.removeOIDButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              stopAllCellEditing();

              int selectedRow = trapOIDTable.getSelectedRow();

            if (selectedRow >= 0) {
              int option = JOptionPane.showConfirmDialog(trapOidPanel,
                                                         "This will delete the selected element.\nAre you sure?",
                                                         "Confirm Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

              if (option == JOptionPane.YES_OPTION) {
                map.removeTrapOid(trapOIDTable.getValueAt(selectedRow, 0));
                trapOIDTableModel.removeRow(selectedRow);
                }
            } else {
              JOptionPane.showMessageDialog(trapOidPanel, "Nothing selected for deletion.",
                                            "Error", JOptionPane.ERROR_MESSAGE);
              }

            }
          });

        // The Remove button's size, including its margin, becomes the preferred size of Add, OK
        // and Cancel so the buttons match.
        this.removeOIDButton.setMargin(new java.awt.Insets(4, 12, 4, 12));
        Dimension buttonSize = this.removeOIDButton.getPreferredSize();
        this.addOIDButton.setPreferredSize(buttonSize);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; //this panel exists on a one by one basis
        gc.gridy = 0;
        gc.gridheight = 4;
        gc.gridwidth = 4;
        gc.weightx = 4.0;
        gc.weighty = 2.0;
        gc.fill = GridBagConstraints.BOTH;
        this.trapOidPanel.add(this.trapOidTableScroll, BorderLayout.CENTER);

        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.FIRST_LINE_END;
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 0, 5, 5);
        buttonPanel1.add(this.addOIDButton, gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 5, 5, 10);
        buttonPanel1.add(this.removeOIDButton, gbc);
        this.trapOidPanel.add(buttonPanel1, BorderLayout.SOUTH);
        c = new GridBagConstraints();
        insets = new Insets(INTVAL_5, UI_INSETGAP, INTVAL_4, UI_INSETGAP);
        c.insets = insets;
        c.gridx = 0;
        // The OID panel spans two grid rows, hence row += 2.
        c.gridy = row;
        row += 2;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 2;
        c.gridwidth = 6;
        c.weightx = 1.0;
        c.weighty = 0.5;
        trapMapDesignPanel.add(trapOidPanel, c);
              
        tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createTitledBorder("Mapping rules"));

		scrollPane = new JScrollPane(trapVarbindTable);

		gc = new GridBagConstraints();
		gc.gridx = 0;//this panel exists on a one by one basis
		gc.gridy = 0;

		gc.gridheight = 4;
		gc.gridwidth = 4;
		gc.weightx = 4.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		tablePanel.add(scrollPane, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		// Appends a rule with MIB value "Any", the default operator and status, and text
		// "{value}"; refused while a row with a blank varbind exists.
		addButton = new JButton("Add");
		addButton.setPreferredSize(buttonSize);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopAllCellEditing();

				String trapOidRules = null;
				int rowCount = trapVarbindTable.getRowCount();

				for (int i = 0; i < rowCount; i++) {
					trapOidRules = trapVarbindTable.getValueAt(i, 0).toString();
					if (StringUtils.isBlank(trapOidRules)) {
						JOptionPane.showMessageDialog(trapOidPanel,
								"One blank Varbind already exists.",
								"Error Adding Varbind", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				TrapMapVariableBindingRule newRule = new TrapMapVariableBindingRule();
				newRule.setMibValue("Any");
				newRule.setOperator(SNMPMap.DEFAULT_OPERATOR);
				newRule.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
				newRule.setText("{value}");
				trapVarbindTable.setValueAt(newRule, trapVarbindTable.getRowCount(), 0);
			}
		});

		c = new GridBagConstraints();
		insets = new Insets(INTVAL_5, 0, INTVAL_5, INTVAL_5);
		c.anchor = GridBagConstraints.FIRST_LINE_END;
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = insets;
		buttonPanel.add(addButton, c);

		removeButton = new JButton("Remove");
		removeButton.setMargin(new Insets(INTVAL_4, 12, INTVAL_4, 12));
		// After confirmation, deletes the selected rule; column 5 gives the rule object used to
		// remove it from map.
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopAllCellEditing();

				int selectedRow = trapVarbindTable.getSelectedRow();
				if (selectedRow >= 0) {
					int option = JOptionPane.showConfirmDialog(tablePanel,
							"This will delete the selected element.\n Are you sure?",
							"Confirm Deletion", JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (option == JOptionPane.YES_OPTION) {
						map.removeTrapMapRules(trapVarbindTableModel.getValueAt(
								selectedRow, 5));
						trapVarbindTableModel.removeRow(selectedRow);
					}
				} else {
					JOptionPane.showMessageDialog(tablePanel,
							"Nothing selected for deletion.", "Error",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		c = new GridBagConstraints();
		insets = new Insets(INTVAL_5, INTVAL_5, INTVAL_5, UI_INSETGAP);
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 2;
		c.gridy = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.insets = insets;
		buttonPanel.add(removeButton, c);

		tablePanel.add(buttonPanel, BorderLayout.SOUTH);

		c = new GridBagConstraints();
		insets = new Insets(INTVAL_5, UI_INSETGAP, INTVAL_4, UI_INSETGAP);
		c.insets = insets;
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = row++;
		c.weightx = 1;
		c.weighty = 0.5;
		trapMapDesignPanel.add(tablePanel, c);

		// Read-only mode for the Default map, applied once all design controls exist.
		if (!isEnabled) {
			setDisablePanel();
		}

		okButton = new JButton("OK");
		// Finishes the dialog. On the Code tab the text is parsed and written back with no further
		// checks. On the Design tab the tab-switch checks run, plus a check for at least one trap
		// OID, and the map is rebuilt from the tables.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				if (perspectiveSwitcher.getSelectedIndex() == 0) {//code perspective			
					// The first TrapMap in the parse result is taken; if there is none, map keeps
					// its current contents.
					TrapMapParser parser = new TrapMapParser();
	        		parser.parse(codeArea.getText());
	        		List list = parser.getCommandAndTrapMaps();

	        		for (int i = 0, size = list.size(); i < size; i++) {
	        			if (list.get(i) instanceof TrapMap) {
	        				map = (TrapMap) list.get(i);
	        				break;
	        			}
	        		}
	        		
	        		// The caller's table model receives the TrapMap object at selectedRow, which
	        		// is one past the end when adding.
	        		trapTable.setValueAt(map, selectedRow, 0);
	        		
	        		name = map.getTrapMapName();
	        		
	        		setVisible(false);
              		dispose();

              		return;
				}
				
				// Stop edit on any editing cells
				stopAllCellEditing();

        TrapMapVariableBindingRule trapMaprule = null;
				String varBind = null;
				String mibValue = null;
				String operator = null;
        String trapOid = null;				

        String trapMibValue = null;
				
				name = nameText.getText().trim();
				if (StringUtils.isBlank(name)) {
                                    JOptionPane.showMessageDialog(tablePanel, "The trap map name cannot be left blank.", "Invalid Trap Map Name", JOptionPane.ERROR_MESSAGE);
					addPossible = false;
					return;
				}

                    if (trapOIDTable != null) {
                        int rowCount = trapOIDTable.getRowCount();
                        
                        // A map built in Design needs at least one trap OID.
                        if(rowCount == 0){
                            JOptionPane.showMessageDialog(tablePanel, "SNMP V2 type trap map should contain at least one trap OID.", "Error", JOptionPane.ERROR_MESSAGE);
                            addPossible = false;
                            return;
                        }
                        
				for (int i = 0; i < rowCount; i++) {
					trapOid = trapOIDTable.getValueAt(i, 0).toString();

					if (trapOid.length() == 0) {
						JOptionPane.showMessageDialog(tablePanel, trapOIDTable.getColumnName(0) + 
								" column cannot be left blank at row no " + (i + 1) + '.',
                                                                "Error", JOptionPane.ERROR_MESSAGE);
						addPossible = false;
						return;
					}
					
					directDataSelected = (Boolean) trapOIDTable.getValueAt(i, 1);
					
					if (!directDataSelected) {
					  break;
					}
				}
				
				// When every OID row is direct data and rules exist, OK removes all rules from the
				// table before the map is built; Cancel leaves the dialog open.
				if (directDataSelected) {
  				if (trapVarbindTable.getRowCount() > 0) {
  					int choice = JOptionPane.showConfirmDialog(tablePanel,
                                                                   "Direct trap OID update is selected. Removing trap map rule from the table.\nDo you want to continue?",
                                                                   "Warning", JOptionPane.OK_CANCEL_OPTION);
  					
  					if (choice == JOptionPane.CANCEL_OPTION) {
  						return;
  					} else if(choice == JOptionPane.OK_OPTION) {
  						trapVarbindTableModel.removeAll();
  					}
  				}				
				}
                    }

				for (int j = 0, rowCount = trapVarbindTable.getRowCount(); j < rowCount; j++) {
					trapMibValue = trapVarbindTable.getValueAt(j, 2).toString();
					
					if (StringUtils.isBlank(trapMibValue)) {			
						JOptionPane.showMessageDialog(tablePanel, "MIB value cannot be left blank.",
								"Blank MIB Value.", JOptionPane.ERROR_MESSAGE);
						addPossible = false;
						return;
					}
				}

				if (!isUniqueEntry()) {
					addPossible = false;
					return;
				}
				// From here on, the map's name, OID list and rules are replaced with the table
				// contents; the varbind and duplicate checks run during this rebuild.
				map.setTrapMapName(name);

                map.clearTrapOIDInfoList();

                for (int i = 0, count = trapOIDTable.getRowCount(); i < count; i++) {
                  TrapOIDInfo trapOidInfo = trapOIDTableModel.getTrapOIDInfo(i);
                  map.setTrapOIDInfo(trapOidInfo);
                }

				map.clearTrapMapRules();

				for (int i = 0, count = trapVarbindTable.getRowCount(); i < count; i++) {
					trapMaprule = ((TrapMapVariableBindingRule) trapVarbindTableModel.getValueAt( i, 5));// the whole rule is stored in column 5
					varBind = trapMaprule.getVarbind();
					mibValue = trapMaprule.getMibValue();
					operator = trapMaprule.getOperator();
					
					if(varBind != null && varBind.length() == 0) {
						JOptionPane.showMessageDialog(tablePanel,
								"Varbind value cannot be left blank.", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					for (int j = 0, countInner = trapVarbindTable.getRowCount(); j < countInner; j++) {
						if ((i != j)
								&& (trapVarbindTable.getValueAt(j, 2).toString().equals(mibValue))
								&& (trapVarbindTable.getValueAt(j, 0).toString().equals(varBind))
								&& (trapVarbindTable.getValueAt(j, 1).toString().equals(operator))) {
							JOptionPane
									.showMessageDialog(
											tablePanel,
                                            "Varbind, Operator and MIB value cannot be duplicated.",
                                            "Error", JOptionPane.ERROR_MESSAGE); // Direct user to enter unique MIB value
							return;
						}
					}
                                    map.setTrapMapRule(varBind, trapMaprule);
				}

				if (typeText.isSelected()) {
					map.setTrapMapType((byte) 1);
				} else if (typeStatus.isSelected()) {
					map.setTrapMapType((byte) 2);
				} else if (typeTextStatus.isSelected()) {
					map.setTrapMapType((byte) 3);
				}

				// Writing the map into the caller's table is the step that commits it; the dialog
				// is then disposed.
				trapTable.setValueAt(map, selectedRow, 0);

				setVisible(false);
				dispose();
			}
		});

		JPanel okCancelPanel = new JPanel();
		okCancelPanel.setLayout(new GridBagLayout());

		c = new GridBagConstraints();
		insets = new Insets(INTVAL_5, 0, INTVAL_5, INTVAL_5);
		c.insets = insets;
		c.anchor = GridBagConstraints.FIRST_LINE_END;
		c.gridheight = 1;
		c.gridwidth = INTVAL_5 - 2;
		c.gridx = 0;
		c.gridy = 0;
		okCancelPanel.add(okButton, c);

		cancelButton = new JButton("Cancel");
		// Cancel only hides the dialog; edits went to the working map, so the caller's table is
		// left as it was.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		c = new GridBagConstraints();
		insets = new Insets(INTVAL_5, INTVAL_5, INTVAL_5, UI_INSETGAP);
		c.insets = insets;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridheight = 1;
		c.gridwidth = INTVAL_5 - 2;
		c.gridx = INTVAL_5 - 2;
		c.gridy = 0;
		okCancelPanel.add(cancelButton, c);

		add(okCancelPanel, BorderLayout.SOUTH);

		perspectiveSwitcher.addTab("Design", trapMapDesignPanel);
		add(perspectiveSwitcher, BorderLayout.CENTER);

		okButton.setPreferredSize(buttonSize);
		cancelButton.setPreferredSize(buttonSize);
	}

	/**
	 * Makes the Design tab read-only: no name edits, no type change, and no adding or removing of
	 * OIDs or rules.
	 */
	private void setDisablePanel() {
		nameText.setEditable(false);
		typeText.setEnabled(false);
		typeStatus.setEnabled(false);
		typeTextStatus.setEnabled(false);
        setTrapOIDPanelEnabled(false);
		scrollPane.setEnabled(false);
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
	}

	/**
	 * Ends any cell edit in progress on either table so that its value is committed before buttons
	 * or the tab switch read the models.
	 */
	private void stopAllCellEditing() {
		if ((trapVarbindTable != null) && (trapVarbindTable.getCellEditor() != null)) {
      trapVarbindTable.getCellEditor().stopCellEditing();
	  }

	  if ((trapOIDTable != null) && (trapOIDTable.getCellEditor() != null)) {
      trapOIDTable.getCellEditor().stopCellEditing();
	  }
	}

	/**
	 * Parses the code area and replaces map with the last TrapMap found. The old map's rules and
	 * OID list are cleared first, so if the code holds no TrapMap, the map is left with neither.
	 */
	private void generateDesignFromCode() {
		TrapMapParser parser = new TrapMapParser();
		parser.parse(codeArea.getText());
		List commentsAndTrapMaps = parser.getCommandAndTrapMaps();
	  
		map.clearTrapMapRules();
		map.clearTrapOIDInfoList();

		for (int i = 0, size = commentsAndTrapMaps.size(); i < size; i++) {
			if (commentsAndTrapMaps.get(i) instanceof TrapMap) {
				map = (TrapMap) commentsAndTrapMaps.get(i);
			}
		}
	}

	/**
	 * Returns false and shows an error when another row of the caller's table already has this
	 * name. The row being edited (selectedRow) is skipped; when adding, selectedRow equals the row
	 * count and matches no row, so any equal name counts.
	 */
	private boolean isUniqueEntry() {
		int noOfRows = trapTable.getRowCount();
		
		for (int i = 0; i < noOfRows; i++) {
			if (trapTable.getValueAt(i, 0).equals(name)) {
				if (selectedRow == noOfRows + 1) {

				} else if (selectedRow != i) {
					JOptionPane.showMessageDialog(getParent(), 
							"A trap map already exists with that name.", "Error",
                            					JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns the working map, which after OK is the object written to the caller's table.
	 */
	public TrapMap getTrapMap() {
		return map;
	}

	public boolean isAddPossible() {
		return addPossible;
	}

    /**
     * Enables or disables the trap OID table, its scroll pane and its two buttons together.
     */
    private void setTrapOIDPanelEnabled(boolean enabled) {
        this.trapOIDTable.setEnabled(enabled);
        this.trapOidTableScroll.setEnabled(enabled);
        this.trapOidTableScroll.setFocusable(enabled);
        this.addOIDButton.setEnabled(enabled);
        this.removeOIDButton.setEnabled(enabled);
    }

    /**
     * The map named "Default" opens as View only and cannot be edited.
     */
    private boolean isNameDefault() {
		return "Default".equals(this.name);
	}

  /**
   * Accepts MIB traps and nodes dropped on the trap OID panel and turns each into a new trap OID
   * row.
   */
  private class TrapOIDropTargetListener implements DropTargetListener {

    private boolean isDragFlavorSupported(final DropTargetDragEvent e) {
      return (e.isDataFlavorSupported(TransferableSNMPOIDs.MIB_NODE_FLAVOR));
    }

    /**
     * Only the MIB node flavor is used; null is returned when the drop does not offer it.
     */
    private DataFlavor chooseDropFlavor(final DropTargetDropEvent e) {
      DataFlavor chosen = null;

      if (e.isDataFlavorSupported(TransferableSNMPOIDs.MIB_NODE_FLAVOR)) {
          chosen = TransferableSNMPOIDs.MIB_NODE_FLAVOR;
        }

        return (chosen);
    }

    /**
     * A drag is accepted when it carries that flavor and its action includes copy or move.
     */
    private boolean isDragOk(final DropTargetDragEvent e) {
      if (!isDragFlavorSupported(e)) {
        return (false);
      }

      final int da = e.getDropAction();
                
      return ((da & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) != 0);
    }

    public void dragEnter(final DropTargetDragEvent e) {
      if (!isDragOk(e)) {
       e.rejectDrag();
        return;
      }

      e.acceptDrag(e.getDropAction());
    }

    public void dragOver(final DropTargetDragEvent e) {
      if (!isDragOk(e)) {
        e.rejectDrag();
        return;
      }

      e.acceptDrag(e.getDropAction());
    }

    public void dropActionChanged(final DropTargetDragEvent e) {
      if (!isDragOk(e)) {
        e.rejectDrag();
        return;
      }

      e.acceptDrag(e.getDropAction());
    }

    public void dragExit(final DropTargetEvent e) {
    }

    /**
     * Adds one row per dropped MibTrap or MibNode, and stops at the first OID already in the
     * table; rows added before it stay.
     */
    public void drop(final DropTargetDropEvent e) {
      final DataFlavor chosen = chooseDropFlavor(e);

      if (null == e) {
          return;
        }

      try {
        e.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);

          // The transfer data for this flavor is an array, and each element is handled on its own.
          Object[] transferedData =  (Object[])e.getTransferable().getTransferData(chosen);

          for (Object object : transferedData) {
	            if (object instanceof MibTrap) {
		            MibTrap data = (MibTrap) object;
		
		            String oidString = null;
		
		            // A trap of type 1 gets its enterprise + ".0." + value. Any other type gets
		            // the fixed prefix plus value + 1, so value 2 gives ".1.3.6.1.6.3.1.1.5.3".
		            if (data.getTrapType() == 1) {
                      oidString = data.getEnterprise() + ".0." + data.getValue();
		            } else {
                        oidString = ".1.3.6.1.6.3.1.1.5." + (data.getValue() + 1);
		            }
		
                    int rowCount = trapOIDTable.getRowCount();
                    for (int j = 0; j < rowCount; j++) {
		            	if (trapOIDTable.getValueAt(j, 0).toString().equals(oidString)) {
		            		JOptionPane.showMessageDialog(getParent(),
                                                                  "Trap OID already present in the trap OID table.",
                                                                  "Error", JOptionPane.ERROR_MESSAGE);
		            		return;
		            	}
		            }
		
		            TrapOIDInfo mapOid = new TrapOIDInfo(data);
		
		            mapOid.setTrapOID(oidString);
                    mapOid.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
                    mapOid.setText("");

                    trapOIDTable.setValueAt(mapOid, trapOIDTable.getRowCount(), 0);


                } else if (object instanceof MibNode) {
	            	MibNode data = (MibNode) object;

	            	// A plain node contributes its numbered OID unchanged.
	            	String oidString = data.getNumberedOIDString();

                    int rowCount = trapOIDTable.getRowCount();
	            	for (int j = 0; j < rowCount; j++) {
                        if (trapOIDTable.getValueAt(j, 0).toString().equals(oidString)) {
	            			JOptionPane.showMessageDialog(getParent(),
                                                                  "Trap OID already present in the trap OID table.",
                                                                  "Error", JOptionPane.ERROR_MESSAGE);
	            			return;
	            		}
	            	}

		            TrapOIDInfo mapOid = new TrapOIDInfo(data);
		
		            mapOid.setTrapOID(oidString);
					mapOid.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
					mapOid.setText("");

    	            trapOIDTable.setValueAt(mapOid, trapOIDTable.getRowCount(), 0);

	            } else {
                    log.warn("TrapOIDropTargetListener.drop - unknown object " + object);
	            }
	        }
      } catch(Exception exc) {
        // Any failure while reading the transfer data or adding rows is logged, and the drop ends;
        // rows added before the failure stay.
        log.error("TrapOIDropTargetListener.drop", exc);
        return;
      }
    }

    }

	/**
	 * Turns MIB nodes dropped on the mapping-rules panel into new rules.
	 */
	private class TrapMapRulesDropTargetListener implements DropTargetListener {

    private boolean isDragFlavorSupported(final DropTargetDragEvent e) {
      return (e.isDataFlavorSupported(TransferableSNMPOIDs.MIB_NODE_FLAVOR));
    }

    private DataFlavor chooseDropFlavor(final DropTargetDropEvent e) {
      DataFlavor chosen = null;

      if (e.isDataFlavorSupported(TransferableSNMPOIDs.MIB_NODE_FLAVOR)) {
          chosen = TransferableSNMPOIDs.MIB_NODE_FLAVOR;
        }

        return (chosen);
    }

    private boolean isDragOk(final DropTargetDragEvent e) {
      if (!isDragFlavorSupported(e)) {
        return (false);
      }

        final int da = e.getDropAction();
                
        return ((da & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) != 0);
    }

    public void dragEnter(final DropTargetDragEvent e) {
      if (!isDragOk(e)) {
       e.rejectDrag();
        return;
      }

      e.acceptDrag(e.getDropAction());
    }

    public void dragOver(final DropTargetDragEvent e) {
      if (!isDragOk(e)) {
          e.rejectDrag();
          return;
        }

        e.acceptDrag(e.getDropAction());
    }

    public void dropActionChanged(final DropTargetDragEvent e) {
      if (!isDragOk(e)) {
          e.rejectDrag();
          return;
        }

        e.acceptDrag(e.getDropAction());
    }

    public void dragExit(final DropTargetEvent e) {
    }

    public void drop(final DropTargetDropEvent e) {
        
      final DataFlavor chosen = chooseDropFlavor(e);

      if (null == e) {
        return;
      }

      try {      
        e.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
          Object[] transferedData =  (Object[])e.getTransferable().getTransferData(chosen);

          // Each dropped object is cast to MibNode; anything else throws, and the catch logs it,
          // keeping the rules already added.
          for (int i = 0, count = transferedData.length; i < count; i++) {
            MibNode mibNode = (MibNode) transferedData[i];
            // The varbind is the node's numbered OID plus the instance suffix ".0", e.g.
            // ".1.3.6.1.2.1.1.5" becomes ".1.3.6.1.2.1.1.5.0". The other defaults match the Add
            // button.
            String oidString = mibNode.getNumberedOIDString() + ".0";

            TrapMapVariableBindingRule newRule = new TrapMapVariableBindingRule();
            newRule.setVarbind(oidString);
            newRule.setMibValue("Any");
            newRule.setOperator(SNMPMap.DEFAULT_OPERATOR);
            newRule.setStatus(SNMPMap.DEFAULT_GSM_STATUS);
            newRule.setText("{value}");
            trapVarbindTable.setValueAt(newRule, trapVarbindTable.getRowCount(), 0);
        }

      } catch (Exception exc) {
        log.error("TrapMapRulesDropTargetListener.drop", exc);
      }
    }
    }
}
