/*
 * Modal dialog that edits a cloned alarm panel model and hands it to the view only when OK or
 * Apply passes validation. Three tabs hold the display checkboxes with an entry table, the script
 * ID with scriptable properties, and three font pickers. Each table row is a Vector of type label,
 * alarm descriptor, display text and header flag. makeRowOfData builds these rows from entry
 * models, and getListData turns them back into entry models. Rows added through addData, from drag
 * and drop or the alarm browser, go through toEntryModel and are skipped when already present.
 * Apply first commits any open cell edit, then checks URIs before it changes the drawing or the
 * view.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmBrowserDialog;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.FolderIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.SIModelLight;
import com.briberia.icontrol.web.mvcFigures.model.TextTitleModelLight;
import com.briberia.icontrol.web.util.GSMDropListener;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.AlarmPanelView;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class AlarmPanelPropertiesFrame extends JDialog implements Properties,
		GSMDropListener.Droppable {
	private static final Logger log = Logger.getLogger(AlarmPanelPropertiesFrame.class);
	
	/**
	 * Type labels shown in the first table column. verifyData and getListData map them back to
	 * numeric types 0 to 5 by comparing with these same constants, so rows must hold these exact
	 * objects.
	 */
	private final static String FOLDER="Folder";
	private final static String STATUS_ALARM="Status alarm";
	private final static String TEXT_ALARM="Text alarm";
	private final static String TEXT_AND_STATUS_ALARM="Text and status alarm";
	private final static String FOLLOW_RUNTIME="Follow runtime type";
	private final static String TITLE_TEXT="As title text";
	private final static String TYPE = "Type";
    private final static String ALARM = "URI location";
    private final static String DISPLAYED_TEXT = "Displayed text";
    private final static String HEADER_STYLE = "As header";
    /**
     * Positions of the four cells in every row Vector. makeRowOfData inserts in this order and the
     * editors, renderers and getListData read by these indexes, so all of them must agree.
     */
    private final static int type_col = 0;
    private final static int alarm_col = 1;
    private final static int display_text_col = 2;
    private final static int header_style_col = 3;
    
    /**
     * Shown as a tooltip on both the table and its scroll pane, since drops are accepted on
     * either.
     */
    private final static String TIP = "<html>"
        + "You can drag alarms or folders <br>"
        + "from a GSM tree directly onto this list <br>"
        + "and they will automatically populate the list."
        + "</html>";

    private JTextField scriptName;

    private AlarmPanelView view;

    /**
     * Working copy taken from the view's model in the constructor. Every edit goes here, and the
     * view receives it only in doApply through setModel, so Cancel leaves the view's model as it
     * was.
     */
    private AlarmPanelModel localModel;

    private WebSiteCreator owner;

    private ScriptablePropertiesTab spt;

    private JCheckBox currCol, latchCol, ackCol, clientLatchCol, showHeaders,
        addSkip;

    private JTable table;

    /**
     * Filled in buildConfigPanel as the type combo box items and read later by sizeColumns to size
     * the type column, so buildConfigPanel must run first.
     */
    private Vector types=new Vector();
    
    private JScrollPane scrollPane;
    
    private SimpleFontPanel entry;
    
    private SimpleFontPanel headers;
    
    private SimpleFontPanel titleHeadings;
    
    /**
     * Kept as strings because the editable size combo box yields strings that validateFontSize and
     * getNewFont pass to Integer.parseInt.
     */
    private static Object[] fontSizes={"8", "9", "10", "12", "14", "16", "18", "20", "24", "28", "32", "36", "40", "44", "48", "54", "60", "66", "72", "80", "88", "96"};
	
	/**
	 * Static so the system font family list is queried once and then shared by every
	 * SimpleFontPanel of every dialog instance.
	 */
	private static Vector listOfFontNames = new Vector();

	public AlarmPanelPropertiesFrame(AlarmPanelView view, WebSiteCreator owner) {
		super(owner, "Alarm panel properties", true);
		this.view = view;
		this.owner = owner;
		
		// The dialog works on a clone so unapplied edits never reach the live view.
		localModel = (AlarmPanelModel)view.getModel().clone();
		
		JTabbedPane tabbedPane=new JTabbedPane();
		tabbedPane.add(buildConfigPanel() , "Settings");
		tabbedPane.add(buildIDPanel(), "Script");
		// buildConfigPanel must run before buildDisplayPanel's checkboxes are read and before
		// sizeColumns, because it creates the table, the scroll pane and the types list they use.
		tabbedPane.add(buildFontPanel(), "Fonts");
		
		
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
		// Deferred to a later event so sizing runs after this event, when the scroll pane and
		// columns may already have real widths instead of zero.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				sizeColumns();
			}
		});
	}

	/**
	 * Lays the checkboxes out on a two-row grid: current and server latch on row 0,
	 * acknowledgement and client latch on row 1, then show headers and skip disabled in column 2
	 * of rows 0 and 1. Each box starts from the matching flag of the cloned model.
	 */
	private JPanel buildDisplayPanel() {
		JPanel pan=new JPanel();
		pan.setLayout(new GridBagLayout());
		pan.setBorder(BorderFactory.createTitledBorder("Display settings"));
		currCol=new JCheckBox("Show current column");
		currCol.setSelected(localModel.isCurrentColumn());
		
		latchCol=new JCheckBox("Show server latch column");
		latchCol.setSelected(localModel.isLatchedColumn());
		
		ackCol=new JCheckBox("Show ackowledgement column");
		ackCol.setSelected(localModel.isAckowledgeColumn());
		
		clientLatchCol=new JCheckBox("Show client latch column");
		clientLatchCol.setSelected(localModel.isClientLatchColumn());
		
		showHeaders=new JCheckBox("Show headers");
		showHeaders.setSelected(localModel.isShowHeaders());
		addSkip=new JCheckBox("Skip disabled alarms in folders");
		addSkip.setSelected(localModel.skipDiabledAlarms());
		GridBagConstraints gc=new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.weightx=0.1;
		gc.weighty=0.1;
		gc.anchor=GridBagConstraints.WEST;
		pan.add(currCol, gc);
		gc.gridx++;
		pan.add(latchCol, gc);
		gc.gridx=0;
		gc.gridy++;
		pan.add(ackCol, gc);
		gc.gridx++;
		pan.add(clientLatchCol, gc);
		gc.gridx++;
		
		// gridx is already 2 here, so resetting only gridy starts a third column at the top.
		gc.gridy=0;
		gc.insets.top=7;
		pan.add(showHeaders, gc);
		gc.gridy++;
		gc.anchor=GridBagConstraints.NORTHWEST;
		pan.add(addSkip, gc);
		
		return pan;
	}
	
	
	/**
	 * OK and Apply share the same ID check. The new script ID is accepted when it is unchanged or
	 * not yet used in the drawing, otherwise a message is shown and nothing is applied.
	 */
	private JPanel buildButtonPanel() {
		JButton okButton=new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String currentZoneID=view.getScriptID();
				String newZoneID=scriptName.getText().trim();
				MyStandardDrawing drawing=(MyStandardDrawing)owner.view()
													.drawing();
				if(newZoneID.equals(currentZoneID) || !drawing.containsID(newZoneID)){
					// The dialog closes only when doApply returns true. A failed validation keeps
					// it open with the bad rows selected.
					if(doApply()){
						dispose();
					}
				} else {
					JOptionPane.showMessageDialog(owner, "The specified ID already exists within this page.  Please specify another ID.");
				}
			}
		});
		okButton.setDefaultCapable(true);
		// Makes Enter in the dialog trigger OK.
		getRootPane().setDefaultButton(okButton);
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String currentZoneID=view.getScriptID();
				String newZoneID=scriptName.getText().trim();
				MyStandardDrawing drawing=(MyStandardDrawing)owner.view()
													.drawing();
				if(newZoneID.equals(currentZoneID) || !drawing.containsID(newZoneID)){
					doApply ();
				} else {
					JOptionPane.showMessageDialog(owner, "The specified ID already exists within this page.  Please specify another ID.");
				}
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		panel.add(okButton);
		panel.add(applyButton);
		panel.add(cancelButton);
		
		return panel;
	}
	
	/**
	 * The text field starts with the view's current script ID. The scriptable properties tab is
	 * kept in spt so doApply can read its exposed properties.
	 */
	private JPanel buildIDPanel(){
		scriptName = new JTextField(view.getScriptID());
		
		JPanel idPanel = new JPanel();
		idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.X_AXIS));
		idPanel.add(scriptName);
		idPanel.setBorder(BorderFactory.createTitledBorder("Script name"));
		
		JPanel panel=new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(idPanel, BorderLayout.NORTH);
		spt = new ScriptablePropertiesTab(
													owner,
													view.getScriptableProperties(),
													this,
													false);
		panel.add(spt, BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Each panel starts from the matching font of the cloned model, and doApply later reads
	 * getNewFont from each of them.
	 */
	private JPanel buildFontPanel() {
		JPanel pan=new JPanel();
		
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		
		headers=new SimpleFontPanel(localModel.getHeadersFont());
		headers.setBorder(BorderFactory.createTitledBorder("Headers"));
		
		titleHeadings=new SimpleFontPanel(localModel.getTitleHeadingsFont());
		titleHeadings.setBorder(BorderFactory.createTitledBorder("Ttiles/Headings"));
		
		entry=new SimpleFontPanel(localModel.getEntryFont());
		entry.setBorder(BorderFactory.createTitledBorder("Entry"));
		
		pan.add(headers);
		pan.add(titleHeadings);
		pan.add(entry);
		return pan;
	}
	
	/**
	 * A null array yields an empty Vector, so a model with no data gives an empty table rather
	 * than a failure.
	 */
	private Vector makeDataVector(Object [] data) {
		if(data==null){
			return new Vector();
		}
		Vector rowsOfData=new Vector();
		for(int i=0;i<data.length;i++){
			rowsOfData.add(makeRowOfData(data [i]));
		}
		return rowsOfData;
	}

	/**
	 * Maps the numeric entry type to its label: 0 status, 1 folder, 2 text, 3 text and status, 4
	 * follow runtime, 5 title text. For example an entry of type 1 gives the row [Folder, its
	 * descriptor, override text, Boolean flag].
	 */
	private Vector makeRowOfData(Object data) {
		Vector aRow=new Vector();
		SIModelLight sim=(SIModelLight)data;
		int type=sim.getType();
		//status alarm
		if (type == 0) {
			aRow.add(type_col, STATUS_ALARM);
			aRow.add(alarm_col, sim.getAlarmDescriptor());
		}
		//folder
		else if(type==1){
			// Folder entries are read through the folder model class for their descriptor.
			FolderIconModelLight fd=(FolderIconModelLight)sim;
			aRow.add(type_col, FOLDER);
			aRow.add(alarm_col, fd.getAlarmDescriptor());
		}
		else if(type==2){
			aRow.add(type_col,TEXT_ALARM );
			aRow.add(alarm_col, sim.getAlarmDescriptor());
		}
		else if(type==3){
			aRow.add(type_col,TEXT_AND_STATUS_ALARM );
			aRow.add(alarm_col, sim.getAlarmDescriptor());
		}
		else if(type==4){
			aRow.add(type_col,FOLLOW_RUNTIME );
			aRow.add(alarm_col, sim.getAlarmDescriptor());
		}
		else if(type==5){
			aRow.add(type_col,TITLE_TEXT );
			// Title text rows carry no alarm, which is why verifyData skips the URI check for type
			// 5.
			aRow.add(alarm_col, null);
		}
		aRow.add(display_text_col, sim.getOverRiddenText());
		// Stored as a Boolean object so getColumnClass reports Boolean for this column and the
		// default renderer draws a checkbox.
		aRow.add(header_style_col, sim.isHeaderStyle()?Boolean.TRUE:Boolean.FALSE);
		return aRow;
	}
	
	private JPanel buildConfigPanel() {
		JPanel main=new JPanel();
		main.setLayout(new GridBagLayout());

        Vector headers=new Vector();
        headers.add(TYPE);
        headers.add(ALARM);
        headers.add(DISPLAYED_TEXT);
        headers.add(HEADER_STYLE);
		
		// The initial rows come from the cloned model's data, so the table is the only copy of
		// entries edited until doApply calls replaceData.
		MyDefaultTableModel model=new MyDefaultTableModel(makeDataVector(localModel.getData()), headers);
		
		table=new JTable(model);
		
		table.setSelectionModel(new DefaultListSelectionModel() {});

		table.setToolTipText(TIP);
		table.setDragEnabled(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		// With auto resize off, column widths are whatever sizeColumns sets, and the scroll pane
		// scrolls horizontally when needed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
        TableColumn col;

        ///////////////  Alarm or folder  ///////////////
        col=table.getColumnModel().getColumn(alarm_col);
        
        // Shows an alarm descriptor as its URI text, and a null cell as blank. The enabled state
        // follows the type of the currently selected row. If no row is selected, the label keeps
        // the state it had from its previous use.
        col.setCellRenderer(new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component c=super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
						row, column);
				if(value!=null){
                    ((JLabel)c).
                    	setText(((AlarmDescriptor)value).getURI().toString());
                } else {
                    ((JLabel)c).setText(null);
                }
				if (table.getSelectedRow()>-1){
					if(table.getValueAt(table.getSelectedRow(), type_col).equals(TITLE_TEXT)){
						c.setEnabled(false);
					} else {
						c.setEnabled(true);
					}
				}
				return c;
			}
        });
        
        // Edits the alarm column as plain URI text. oldValue remembers the cell's value when
        // editing starts and is returned when the typed text cannot become a descriptor.
        col.setCellEditor(new DefaultCellEditor(new JTextField()){
        	Object oldValue;
            public Object getCellEditorValue() {
            	// For folder rows the typed URI must also pass AlarmHelper.makeAlarmFolder. If it
            	// throws, the error is logged and the old value is kept.
            	if (table.getValueAt(table.getSelectedRow(), type_col)
            			.equals(FOLDER)){
            		try{
            			AlarmDescriptor al = new AlarmDescriptorImpl(
	                        super.getCellEditorValue().toString());
            			AlarmHelper.makeAlarmFolder(al);
            			return al;
	            		} catch(Exception e){
	            			log.error("getCellEditorValue() of alarm column" +
	            						" - could not make valid folder");
	            		}	
            	} else {
            		try{
            			AlarmDescriptor al = new AlarmDescriptorImpl(
	                        super.getCellEditorValue().toString());
            			return al;
	            		} catch(Exception e){
	            			log.error("getCellEditorValue() of alarm column" +
	            						" - could not make valid alarm");
	            		}	
            	}
            	return oldValue;
            }

            public Component getTableCellEditorComponent(JTable table,
                    Object value, boolean isSelected, int row, int column) {
            	// Captured so getCellEditorValue can fall back to it on a bad entry.
            	oldValue=value;
                Component c =
                    super.getTableCellEditorComponent(table, value,
                            isSelected, row, column);
                if(value!=null){
                    ((JTextField)c).setText(((AlarmDescriptor)value).getURI().toString());
                } else {
                    ((JTextField)c).setText(null);
                }
                
				// The editor field is disabled when the selected row is title text, which has no
				// alarm to edit.
				if(table.getValueAt(table.getSelectedRow(), type_col).equals(TITLE_TEXT)){
					c.setEnabled(false);
				} else {
					c.setEnabled(true);
				}
                return c;
            }
        });
        
        ///////////////  Type  ///////////////
        types.add(STATUS_ALARM );
        types.add(FOLDER);
        types.add(TEXT_ALARM );
        types.add(TEXT_AND_STATUS_ALARM );
        types.add(FOLLOW_RUNTIME );
        types.add(TITLE_TEXT);
        JComboBox typeList=new JComboBox(types);
        col=table.getColumnModel().getColumn(type_col);
        // Committing a type change goes through updateData, which also rebuilds the alarm cell for
        // the new type.
        col.setCellEditor(new DefaultCellEditor(typeList){
            public Object getCellEditorValue() {
            	return updateData(super.getCellEditorValue(), type_col);
            }
        });

        ///////////////  Display text  ///////////////
        col=table.getColumnModel().getColumn(display_text_col);
		// Shows null display text as an empty string instead of leaving the label's previous text.
		col.setCellRenderer(new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				JLabel lab=(JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
						row, column);
				String text=(String)value;
				if(text!=null){
					text=String.valueOf(value);
				}else{
					text="";
				}
				lab.setText(text);
				return lab;
			}
		});
		
		// TextCellEditor adds a Default button next to the text field.
		col.setCellEditor(new TextCellEditor(new JTextField()));
		
		scrollPane=new JScrollPane(table);
		// Pressing the mouse in the scroll pane outside the cells commits any open edit before the
		// click is handled.
		scrollPane.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				saveLastEdit();
			}
		});
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        scrollPane.setToolTipText(TIP);
        
        // Drop targets are registered on both the scroll pane and the table so drops are accepted
        // over the rows and over the empty area below them. Each GSMDropListener gets this frame
        // as its Droppable.
        new DropTarget(scrollPane,
                DnDConstants.ACTION_COPY_OR_MOVE,
                new GSMDropListener(this),
                true);
        new DropTarget(table,
                DnDConstants.ACTION_COPY_OR_MOVE,
                new GSMDropListener(this),
                true);
		JButton up=new JButton("Move up");
		up.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The guard only allows rows after the first. The selection then follows the moved
				// row to its new index.
				int sel = table.getSelectedRow();
				if(sel>=0 && sel-1>=0){
					getListModel().moveIndexUp(sel);
					table.setRowSelectionInterval(sel-1, sel-1);
				}
			}
		});
		
		JButton down=new JButton("Move down");
		down.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int sel = table.getSelectedRow();
				// The guard only allows rows before the last. For example, with 4 rows, row 2
				// moves to 3 but row 3 stays.
				if(sel>=0 && sel+1<getListModel().getRowCount()){
					getListModel().moveIndexDown(sel);
					table.setRowSelectionInterval(sel+1, sel+1);
				}
			}
		});
		
		JButton remove=new JButton("Remove");
		remove.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				removeIndexFromList(table.getSelectedRows());
			}
		});
		
		// Appends a title-text row with header style and the text "Status" at the end of the
		// table. This path does not check for duplicates.
		JButton insert=new JButton("Insert empty");
		insert.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				TextTitleModelLight sim = new TextTitleModelLight();
				sim.setType(5);
				sim.setOverRiddenText("Status");
				sim.setHeaderStyle(true);
				Vector row = makeRowOfData(sim);
				getListModel()
        		.addAtIndex(row, table.getRowCount());
			}
		});
		
		
		JButton browserButton=new JButton("Alarm browser...");
		browserButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				try{
                    // Opening the browser can throw when no general status manager is available.
                    // The catch below reports that instead of failing.
                    final JDialog alarmBrowserDialog =
                        GSMAggregator.getInstance().
                        getGlobalAlarmBrowser(AlarmPanelPropertiesFrame.this);

                    alarmBrowserDialog.addWindowListener(
                            new WindowAdapter(){
	                            public void windowClosed(WindowEvent e) {	 
	                            	 // Worker.post runs the job outside the event thread and waits
	                            	 // for its result while the dialog stays responsive. The
	                            	 // result is then added on the event thread.
	                            	 Object[] added=(Object[])Worker.post(new Job() {
	                            	 	public Object run(){
	                            	 		AlarmDescriptor[] als=((MultiGSMAlarmBrowserDialog)
	                            	 				alarmBrowserDialog).getAlarmDescriptors();
	                            	 		// A null first descriptor makes the job return null,
	                            	 		// so nothing is added to the table.
	                            	 		if(als[0]==null ){
	                            	 			return null;
	                            	 		}
	                            	 		
	                            	 		//Activate the alarms if any
	                            	 		AlarmProducer.SubscriptionResult result=GSMAggregator.getInstance().
	                            	 				activateAlarms(null, als, null);
	                            	 		Object[] newAls;
	                            	 		if(result.currentStatus!=null){
	                            	 			newAls=new Object[result.currentStatus.length];
	                            	 			for(int i=0; i<result.currentStatus.length; i++){
	                            	 				if(result.currentStatus[i]
	                            	 				    .getDescriptor().getURI().toString()
	                            	 				    .indexOf("folderStatus://")>=0){
	                            	 					newAls[i]=AlarmHelper.makeAlarmFolder(result.currentStatus[i]
	                            	 				                                 .getDescriptor().getURI());
	                            	 				} else {
	                            	 					newAls[i]=result.currentStatus[i]
	                           	 								.getDescriptor();
	                            	 				}
	                            	 			}
	                            	 			for(int i=0; i<newAls.length; i++){
	                            	 				if(newAls[i] instanceof AlarmFolder){
	                            	 					
	                            	 				}
	                            	 			}
	                            	 		} else{
	                            	 			// Without current statuses, the descriptors picked
	                            	 			// in the browser are used unchanged.
	                            	 			newAls=als;
	                            	 		}
	                                        
	                            	 		return newAls;
	                            	 	}
	                            	 });
	                            	 if(added!=null){
	                            	 	getListModel().addData(added);
	                            	 }
                                }
                            });

                    alarmBrowserDialog.pack();
                    alarmBrowserDialog.setLocationRelativeTo(null);
                    alarmBrowserDialog.setVisible(true);
                } catch(Exception exc){
                    JOptionPane.showMessageDialog(owner,
                        "There is no general status manager service available." +
                        " Make sure GSM is configured properly and has been started," +
                        " and then try again in a few minutes.");
                }
			}
		});
		
		// One constraints object is reused for every cell below, so each field is reset before it
		// matters.
		GridBagConstraints gc=new GridBagConstraints();
		
		JPanel bottom=new JPanel();
		bottom.setLayout(new GridBagLayout());
		bottom.setBorder(BorderFactory.createTitledBorder("Current settings"));

		gc.gridx=0;
		gc.gridy=0;
		// The table spans the full width and takes all extra space. The buttons below use no
		// weight and no fill.
		gc.gridwidth=GridBagConstraints.REMAINDER;
		gc.weightx=0.1;
		gc.weighty=0.1;
		gc.fill=GridBagConstraints.BOTH;
		bottom.add(scrollPane, gc);
		gc.weightx=0;
		gc.weighty=0;
		gc.fill=GridBagConstraints.NONE;
		
		gc.gridwidth=1;
        gc.gridheight=1;
        gc.gridx = 0;
        gc.gridy = 6;
		gc.anchor=GridBagConstraints.EAST;
		bottom.add(up, gc);
		gc.gridx++;
		gc.anchor=GridBagConstraints.EAST;
		bottom.add(down, gc);
		gc.gridx++;
		gc.anchor=GridBagConstraints.WEST;
		bottom.add(remove, gc);
		gc.gridx++;
		gc.anchor=GridBagConstraints.WEST;
		bottom.add(insert, gc);
		gc.gridx++;
		gc.anchor=GridBagConstraints.EAST;
		bottom.add(browserButton, gc);
		
		JPanel top = new JPanel();
		top.setLayout(new GridBagLayout());

		gc.weightx=1;
		gc.weighty=1;
		gc.fill=GridBagConstraints.BOTH;
		gc.gridx=0;
        gc.gridy=0;
		// The display settings panel fills the top. The later constraints place the whole top
		// panel above the table panel in main.
		top.add(buildDisplayPanel(), gc);
		gc.weightx=0;
		gc.weighty=0;
		gc.fill=GridBagConstraints.NONE;
		gc.anchor=GridBagConstraints.EAST;
		gc.gridy++;


		gc.anchor = GridBagConstraints.CENTER;

		gc.weightx=0.01;
		gc.weighty=0.01;
		gc.fill = GridBagConstraints.BOTH;
        gc.gridx = 0;
        gc.gridy = 0;
        main.add(top, gc);
        gc.weightx=1;
		gc.weighty=1;
		gc.fill=GridBagConstraints.BOTH;
		gc.gridy++;
        main.add(bottom, gc);
		return main;
	}
	
	/**
	 * Called when a type edit is committed. If the selected row's current value in that column
	 * differs from the entered one, the alarm cell is replaced by a fresh descriptor: folder cells
	 * go through makeDescriptorForFolder, others get a new descriptor from the URI. A null alarm
	 * cell stays null. The entered value is always returned, so the type change commits even when
	 * rebuilding the descriptor fails and is logged.
	 */
	private Object updateData(Object entered, int updatingCol){
		int index=table.getSelectedRow();
		if(index>=0 && index<table.getRowCount()){
			Object data=table.getValueAt(index, updatingCol);
			if(!data.equals(entered)){
				// get the alarm descriptor
                Object al = null;
				Object o=table.getValueAt(index, alarm_col);
				try{
					if(o!=null){
						if (o instanceof AlarmFolder){
							al = AlarmHelper.makeDescriptorForFolder(
								(AlarmFolder) o);
						} else {
							al = new AlarmDescriptorImpl(
									((AlarmDescriptor)o).getURI());
						}
					}		
				} catch(Exception exc){
					log.error("getCellEditorValue() of type column" +
								" - could not make valid alarm", exc);
					return entered;
				}
				// Writes through the table so the model fires its change event.
				table.setValueAt(al, index, alarm_col);
			}
		}
		return entered;
	}
	
	
	/**
	 * Rows are removed from the highest index down, so earlier removals do not shift the indexes
	 * still to be removed, given that getSelectedRows returns them in ascending order. The open
	 * edit is committed first so it is not applied to a shifted row.
	 */
	private void removeIndexFromList(final int [] index){
		if(index!=null && index.length>0){
            saveLastEdit();
            for (int i=index.length-1; i>=0; i--){
    			getListModel().removeIndex(index[i]);
            }
			// After the removal, the row just above the first removed index is selected. For
			// example, removing rows 3 and 4 selects row 2, and removing row 0 leaves nothing
			// selected.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					int idx=index[0];
					if(idx-1>0){
						table.setRowSelectionInterval(idx-1, idx-1);
					}else if(idx-1==0){
						table.setRowSelectionInterval(0, 0);
					}
				}
			});
		}
	}
	
	public Vector getExposedProperties() {
		return spt.getExposedProperties();
	}
	
	/**
	 * Pushes an open cell edit into the table model and ends editing, so reads of the data vector
	 * see the typed value. With a column editor, its converted value is stored. Otherwise the
	 * shared text field's raw text is stored.
	 */
	public void saveLastEdit (){
        if (table.isEditing()){
	        int eCol = table.getEditingColumn();
	        int eRow = table.getEditingRow();
	        TableColumn column = table.getColumnModel().getColumn(eCol); 
	        if (column.getCellEditor() != null){
		        table.getModel().setValueAt(
		            column.getCellEditor().getCellEditorValue(), eRow, eCol);
		        column.getCellEditor().stopCellEditing(); 
	        } else {
		        DefaultCellEditor cellEd = (DefaultCellEditor)table.getCellEditor(); 
		        table.getModel().setValueAt(
		                ((JTextField)cellEd.getComponent()).getText(), eRow, eCol);
		        cellEd.stopCellEditing(); 
	        }
        }
	}
	
	/**
	 * Returns false with the invalid rows selected, leaving the view, the drawing and the model
	 * untouched. On success it re-registers the script ID with the drawing, copies every control
	 * into the cloned model, and hands that model to the view.
	 */
	private boolean doApply() {
		saveLastEdit();
		Vector errors =verifyData();
		if (errors.size()>0){
			table.clearSelection();
			int idx;
			for (int i=0; i<errors.size(); i++){
				idx=((Integer)errors.get(i)).intValue();
				table.addRowSelectionInterval (idx, idx);
			}
			JOptionPane.showMessageDialog(this,
					"The data in the table contains an alarm or folder whose URI is not valid.  "
					+"\nPossible example is an empty URI or malformed URI.  "
					+"\nThe selected rows in the table are the rows that have an invalid URI.  "
					+"\nThe data has not been saved, please fix the errors and save again.",
					"Data not valid",
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			MyStandardDrawing drawing=(MyStandardDrawing)owner.view()
												.drawing();
			// The view is removed from the drawing's ID registry before its ID changes, then
			// re-added under the new ID only when that ID is not empty.
			drawing.removeID(view);
			view.setScriptID(scriptName.getText().trim());
			if(!view.getScriptID().equals("")){
				drawing.addID(view);
			}
			localModel.initialize();
			localModel.setCurrentColumn(currCol.isSelected());
			localModel.setLatchedColumn(latchCol.isSelected());
			localModel.setAckowledgeColumn(ackCol.isSelected());
			localModel.setClientLatchColumn(clientLatchCol.isSelected());
			localModel.setShowHeaders(showHeaders.isSelected());
			localModel.setSkipDiabledAlarms(addSkip.isSelected());
			localModel.setScriptableProperties(getExposedProperties());
			
			// Each font is set only when it differs from the model's current one.
			Font f=entry.getNewFont();
			if(!f.equals(localModel.getEntryFont())){
				localModel.setEntryFont(f);
			}
			
			f=headers.getNewFont();
			if(!f.equals(localModel.getHeadersFont())){
				localModel.setHeadersFont(f);
			}
			
			f=titleHeadings.getNewFont();
			if(!f.equals(localModel.getTitleHeadingsFont())){
				localModel.setTitleHeadingsFont(f);
			}
			
			// Replaces the model's entries with the table rows, in table order.
			localModel.replaceData(getListData());
			localModel.setName(view.getScriptID());
			view.setScriptableProperties(spt.getExposedProperties());
			view.setModel(localModel);
			return true;
		}
	}
	
	
	
	
	/**
	 * Returns the indexes of rows with a bad alarm. Title text rows, type 5, are never flagged.
	 * Other rows are flagged for a null descriptor, a null URI or an empty URI, and folder rows
	 * also when makeAlarmFolder throws. For example, a folder row with an unparseable URI at index
	 * 2 adds 2.
	 */
	private Vector verifyData(){
		Vector data=getListModel().getDataVector();
		Vector arr=new Vector();
		for(int i=0;i<data.size();i++){
			Vector aRow=(Vector)data.elementAt(i);
			
			String sType = aRow.get(0).toString();
			int type = 0;
			if(sType==FOLDER){
				type=1;
			} else if(sType==STATUS_ALARM){
				type = 0;
			} else if(sType==TEXT_ALARM){
				type=2;
			} else if(sType==TEXT_AND_STATUS_ALARM){
				type = 3;
			} else if(sType==FOLLOW_RUNTIME){
				type = 4;
			} else if(sType==TITLE_TEXT){
				type=5;
			}
			// The cast is made before the type check, so a type 5 row still needs a null or
			// descriptor value in its alarm cell.
			AlarmDescriptor alarmDesc = (AlarmDescriptor)aRow.get(1);
			if(type!=5){
				if(alarmDesc==null || alarmDesc.getURI()==null || 
					alarmDesc.getURI().toString().equals("")){
					arr.add(new Integer(i));
				}else if(type==1){
					try{
						AlarmHelper.makeAlarmFolder(alarmDesc);
					} catch (Exception e){
						arr.add(new Integer(i));
					}
				}
			}
		}
		return arr;
	}

	/**
	 * Uses the same label-to-type mapping as verifyData and builds one entry model per row through
	 * AlarmPanelModel.makeEntryModel. The header cell must be a Boolean, as makeRowOfData stores
	 * it.
	 */
	private Object [] getListData(){
		Vector data=getListModel().getDataVector();
		Vector arr=new Vector();
		for(int i=0;i<data.size();i++){
			Vector aRow=(Vector)data.elementAt(i);
			
			String sType = aRow.get(0).toString();
			int type = 0;
			if(sType==FOLDER){
				type=1;
			} else if(sType==STATUS_ALARM){
				type = 0;
			} else if(sType==TEXT_ALARM){
				type=2;
			} else if(sType==TEXT_AND_STATUS_ALARM){
				type = 3;
			} else if(sType==FOLLOW_RUNTIME){
				type = 4;
			} else if(sType==TITLE_TEXT){
				type=5;
			}
			AlarmDescriptor alarmDesc = (AlarmDescriptor)aRow.get(alarm_col);
            String overridenText = (String)aRow.get(display_text_col);
            boolean isHeader = ((Boolean)aRow.get(header_style_col)).booleanValue();
			arr.add(AlarmPanelModel.makeEntryModel(type, alarmDesc,
			overridenText, isHeader));
		}
		return arr.toArray();
	}

	/**
	 * Converts dropped or browsed objects into entry models. Folders become type 1 entries, or
	 * null when no descriptor can be made. Descriptors get the type chosen by
	 * AlarmPanelModel.getTypeFromDescriptor. Any other object is returned unchanged. All new
	 * entries start with no override text and no header style.
	 */
	private Object toEntryModel(Object o){
		if(o instanceof AlarmFolder){
			try{
				return AlarmPanelModel.makeEntryModel(1, AlarmHelper.makeDescriptorForFolder((AlarmFolder)o), null, false);
			} catch(Exception e){
				log.error("toEntryModel() - could not make valid folder", e);
				return null;
			}
		}
		if(o instanceof AlarmDescriptor){
			return AlarmPanelModel.makeEntryModel(AlarmPanelModel.getTypeFromDescriptor((AlarmDescriptor)o),
					(AlarmDescriptor)o, null, false);
		}
		return o;
	}

	private MyDefaultTableModel getListModel(){
		return (MyDefaultTableModel)table.getModel();
	}
	
	/**
	 * Entry point for drops, given this frame as the GSMDropListener's Droppable. It delegates to
	 * the table model so duplicate and conversion rules stay in one place.
	 */
	public void addData(Object [] data){
		getListModel().addData(data);
	}
	
	/**
	 * Sizes the type column to the widest type label plus 25 pixels. The space left in the scroll
	 * pane, after the widest label width and the header-flag column width, is split between the
	 * alarm and text columns, but only when half of it exceeds the alarm column's current width.
	 * For example, a 600 pixel pane, 130 pixel widest label and 75 pixel flag column leave 395, so
	 * both columns get 197 if the alarm column is narrower.
	 */
	private void sizeColumns() {
		TableColumn col=table.getColumnModel().getColumn(0);
		FontMetrics fm=table.getFontMetrics(table.getFont());
		int maxW=0;
		int w;
		for(int i=0;i<types.size();i++){
			w=SwingUtilities.computeStringWidth(fm, types.get(i).toString());
			if(w>maxW)
				maxW=w;
		}
		col.setPreferredWidth(maxW+25);
		
		col=table.getColumnModel().getColumn(3);
		//  Width available
		int leftOver=scrollPane.getWidth()-maxW-col.getWidth();
		//  Divide equally between  Alarm and Text
		col=table.getColumnModel().getColumn(1);
		if(leftOver/2>col.getWidth()){
			col.setPreferredWidth(leftOver/2);
			col=table.getColumnModel().getColumn(2);
			col.setPreferredWidth(leftOver/2);
		}
	}
	
	/**
	 * Font picker made of family, size and bold controls, started from a given font. getNewFont
	 * builds the chosen font.
	 */
	class SimpleFontPanel extends JPanel{
		private JComboBox fontNames;
		private JComboBox sizeBox;
		private JToggleButton boldButton;
		/**
		 * Last size shown before the user started typing, restored when the typed size is not a
		 * number.
		 */
		String selectecValue="8";
		
		public SimpleFontPanel(Font f){
			build(f);
		}
		
		
		private void build(Font f) {
			// The font family list is filled only by the first panel built and then reused.
			if (listOfFontNames.size() < 1){
				GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
				String envfonts[] = gEnv.getAvailableFontFamilyNames();
				for(int i=1; i<envfonts.length; i++) listOfFontNames.addElement(envfonts[i]);
			}
			fontNames = new JComboBox(listOfFontNames);
			fontNames.setMaximumRowCount(5);
			fontNames.setSelectedItem(f.getName());
			fontNames.setEditable(false);
			fontNames.setPreferredSize(new Dimension(175,25));


			sizeBox = new JComboBox(fontSizes);
			sizeBox.setEditable(true);
			sizeBox.setMaximumRowCount(5);
			sizeBox.setPreferredSize(new Dimension(50,25));
			sizeBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					validateFontSize(sizeBox);
				}
			});			
			sizeBox.getEditor().getEditorComponent().addFocusListener(new FocusAdapter(){
			    public void focusGained(FocusEvent e) {
			    	// Remembers the size shown when editing starts so validateFontSize can restore
			    	// it.
			    	selectecValue = (String)sizeBox.getSelectedItem();
			    }
			});
			sizeBox.setSelectedItem(String.valueOf(f.getSize()));
			
			
			ImageIcon boldIcon = new ImageIcon(getClass().getResource(
				    "/com/briberia/icontrol/web/images/shortcutIcons/bold.gif"));
			boldButton = new JToggleButton("", boldIcon);
			boldButton.setBorder(null);
			boldButton.setSelected(f.isBold());
			
			setLayout(new FlowLayout());
			setBorder(BorderFactory.createTitledBorder("Font"));
			add(fontNames);
			add(sizeBox);
			add(boldButton);
		}
		
	    /**
	     * Only checks that the entry parses as an integer. On failure it restores the remembered
	     * size and warns the user. Zero or negative sizes pass.
	     */
	    private void validateFontSize(JComboBox cb){
	    	try{
	    		Integer.parseInt((String)cb.getSelectedItem());
	    	}
	    	catch(Exception ex){
	    		cb.setSelectedItem(selectecValue);
	    		JOptionPane.showMessageDialog(AlarmPanelPropertiesFrame.this, "This is not a valid number.",
	    		"iControl Website Creator", JOptionPane.WARNING_MESSAGE);
	    		
	    	}
	    }
	    
	    /**
	     * Parses the size box text again. This relies on validateFontSize having rejected
	     * non-numeric entries.
	     */
	    public Font getNewFont(){
	    	return new Font(fontNames.getSelectedItem().toString(), 
	    			boldButton.isSelected()?Font.BOLD:Font.PLAIN, 
	    			Integer.parseInt(sizeBox.getSelectedItem().toString()));
	    }
	}
	
	/**
	 * Editor for the display text column. It shows the text field with a Default button that
	 * copies the row's alarm text into the field. getCellEditorValue returns the field's text as a
	 * String.
	 */
	public class TextCellEditor extends DefaultCellEditor{
        JPanel rend;
        JButton defBut;
        JTextField text;
		public TextCellEditor(JTextField txt) {
            super(txt);
            text=txt;
            rend=new JPanel();
            rend.setLayout(new BorderLayout());
            rend.add(text, BorderLayout.CENTER);
            defBut=new JButton("Default");
            defBut.addActionListener(new ActionListener(){
	            public void actionPerformed(ActionEvent e) {
	            	// Fills the field with the alarm cell's string form and disables the button
	            	// until the editor is shown again.
	            	text.setText(table.getValueAt(table.getSelectedRow(), 1).toString());
	            	defBut.setEnabled(false);
	            	text.requestFocus();
	            }
            });
            rend.add(defBut, BorderLayout.EAST);
            
            // Focus given to the wrapper panel, or a change in its place in the component tree, is
            // forwarded to the text field so typing goes straight into it.
            rend.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e) {
					text.requestFocus();
					defBut.repaint();
				}
            });
            
            rend.addHierarchyListener(new HierarchyListener(){
				public void hierarchyChanged(HierarchyEvent e) {
					text.requestFocus();
					defBut.repaint();
				}
            	
            });
		}
		
        public Object getCellEditorValue() {
			return text.getText();
		}

		/**
		 * The row's alarm is read from the selected row. The Default button is enabled only when
		 * that alarm exists, the value is not null, and the value differs from the alarm's
		 * friendly name. For example, text equal to the friendly name leaves the button disabled.
		 */
		public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
			AlarmDescriptor alarm=(AlarmDescriptor)table.getValueAt(
					table.getSelectedRow(), 1);
			if(alarm==null){
				defBut.setEnabled(false);
				defBut.setToolTipText("");
				if(value==null){
					text.setText("");
				} else {
					text.setText(value.toString());
				}
			} else if(value!=null && alarm.getFriendlyName(null)!=null &&
					alarm.getFriendlyName(null).equals(value)){
				text.setText(value.toString());
				defBut.setEnabled(false);
				defBut.setToolTipText(alarm.toString());
			} else if(value==null){
				text.setText("");
				defBut.setEnabled(false);
				defBut.setToolTipText("");
			} else{
				text.setText(value.toString());
				defBut.setEnabled(true);
				defBut.setToolTipText(alarm.toString());
			}
			return rend;
		}
	}
	
	/**
	 * Table model that adds row moves, indexed inserts and duplicate-aware bulk adds. It works on
	 * DefaultTableModel's dataVector.
	 */
	class MyDefaultTableModel extends DefaultTableModel{

		public MyDefaultTableModel(Vector data, Vector columnNames) {
			super(data, columnNames);
		}

		/**
		 * The row Vector is taken before removal and reinserted one place earlier. Callers keep
		 * index at least 1.
		 */
		public void moveIndexUp(int index){
			Vector o=dataVector.get(index);
			removeRow(index);
			insertRow(index-1, o);
		}
		
		/**
		 * Same as moveIndexUp in the other direction. Callers keep index below the last row.
		 */
		public void moveIndexDown(int index){
			Vector o=dataVector.get(index);
			removeRow(index);
			insertRow(index+1, o);
		}
		
		public void removeIndex(int index){
			removeRow(index);
		}
		
		public void addAtIndex(Vector newData, int index){
			insertRow(index, newData);
		}
		
        /**
         * Adds each converted entry as a new row, skipping null conversions and inputs already
         * present in any row. One insert event covers all appended rows, from the old size onward.
         */
        public void addData(Object [] newData){
        	int oldSize=dataVector.size();
        	for(int i=0; i<newData.length; i++){
        		Object entryModel=toEntryModel(newData [i]);
        		if(entryModel!=null && !containsAlarm(newData [i])){
        			dataVector.add(makeRowOfData(entryModel));
        		}
        	}
            fireTableRowsInserted(oldSize, dataVector.size());
        }
		
		/**
		 * Checks whether any row has a cell equal to o, so a descriptor already in the alarm
		 * column counts as present.
		 */
		private boolean containsAlarm(Object o){
			for(int i=0; i<dataVector.size(); i++){
				Vector aRow=dataVector.elementAt(i);
				if(aRow.contains(o)){
					return true;
				}
			}
			return false;
		}
		
		
		/**
		 * The class is taken from the first row's cell, which lets the Boolean header column
		 * render as a checkbox.
		 */
		public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }
	}
}
