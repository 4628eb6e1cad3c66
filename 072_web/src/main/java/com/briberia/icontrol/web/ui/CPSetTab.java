/*
 * Shows and edits the crosspoint set of a cloned figure: a router ID field with a browse button,
 * plus a table of crosspoints. The crosspoints live in frame.allCPs, a map from level to an inner
 * map from destination to SourceClass. The table model flattens that map into vectorOfCPs, one row
 * list per crosspoint in column order statused, switched, level, source, destination. The spinner
 * cell editor, the add dialog and the remove button each change frame.allCPs and vectorOfCPs
 * directly, then refresh the table. The model must fill vectorOfCPs before the table asks for rows
 * or column editors.
 */
package com.briberia.icontrol.web.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.util.CrossPoint;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.SourceClass;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public class CPSetTab extends JPanel implements Properties,ActionListener{
  private static final Logger log = Logger.getLogger(CPSetTab.class);
  
  private CPSPropertiesFrame frame = null;
  private CrossPointSetFigure cpsCloned = null;
  private JButton browseButton = new JButton("Browse ...");
  private JTable cpTable = null;
  /**
   * One List per table row, in the same order as the model's columns; the model reads rows by
   * index from here, and every edit path changes it together with frame.allCPs.
   */
  private Vector vectorOfCPs = new Vector();
  
  public CPSetTab(CPSPropertiesFrame aFrame) {
    super();
    frame = aFrame;
    // The cast requires frame.linkCloned to be a CrossPointSetFigure; its switcher ID seeds the
    // text field and the selector's preselection.
    cpsCloned = (CrossPointSetFigure)frame.linkCloned;
    frame.tfID.setPreferredSize(new Dimension(150,21));
    // With no switcher ID the field keeps whatever text it already held.
    if (cpsCloned.getSwitcherID() != null) {
      frame.tfID.setText(cpsCloned.getSwitcherID());
    }
    browseButton.addActionListener(this);
    
    JPanel idPanel = new JPanel();
    	idPanel.add(frame.tfID);
    	idPanel.add(browseButton);
    	idPanel.setBorder(BorderFactory.createTitledBorder("Router identification"));
    
    // cp table
    cpTable = new JTable(new CPTableModel(frame.allCPs));
    	cpTable.setPreferredScrollableViewportSize(new Dimension(300,150));
    	cpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	cpTable.getTableHeader().setFont(new Font("Arial", Font.PLAIN, 11));
    	// column width
    	cpTable.getColumnModel().getColumn(2).setPreferredWidth(55);
    	cpTable.getColumnModel().getColumn(3).setPreferredWidth(60);
    	cpTable.getColumnModel().getColumn(4).setPreferredWidth(55);
    	
    	// max value is 1024, min is 0 for level
    	int min = 0;
    	for (int row = 0; row < cpTable.getRowCount(); row++) {    	
	    	for (int column = 2; column <= 4; column++) {
	    	  if (column > 2) {
	    	    min = 1;
	    	  }
	    		setSpinnerNumberEditor(row, column, min, 1024, 1);	    		    		
	    	}
    	}
    	for (int i = 0; i < cpTable.getColumnCount(); i++) {
    	  cpTable.getColumnModel().getColumn(i).setResizable(false);
    	}    	
    	
		cpTable.setEditingRow(0);
    
    JScrollPane listPanel = new JScrollPane(cpTable);
    
    JButton addButton = new JButton("Add");
    JButton removeButton = new JButton("Remove");
    JPanel buttonPanel = new JPanel();
    	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    	buttonPanel.add(addButton);
    	buttonPanel.add(removeButton);
    	addButton.addActionListener(new ActionListener() {
    	  public void actionPerformed(ActionEvent e) {
    			// A new crosspoint starts with both flags true and level, source and destination
    			// 1; row2Remove -1 tells the dialog to add without removing any row.
    			Object[] newCP = {Boolean.TRUE, Boolean.TRUE, new CrossPoint(Integer.valueOf(1), 
						Integer.valueOf(1), Integer.valueOf(1))}; 			
    			CPDialog dialog = new CPDialog(Arrays.asList(newCP), frame, -1);
    			dialog.pack();
    			dialog.setVisible(true); 			
    			// The dialog is modal, so this runs after it closes. It selects the last row,
    			// where the OK path appends a new crosspoint.
    			cpTable.changeSelection(cpTable.getRowCount() -1, 1, false, false);    			
    	  }	
    	});
    	removeButton.addActionListener(new ActionListener() {
    	  public void actionPerformed(ActionEvent e) {
    	    log.debug("<init>.ActionListener.actionPerformed - removeButton - frame.allCPs.size()=" +
					      frame.allCPs.size());
					log.debug("<init>.ActionListener.actionPerformed - removeButton - cpTable.getSelectedRow()=" +
					      				cpTable.getSelectedRow());
    	    // getSelectedRow is -1 when nothing is selected, and then the button does nothing.
    	    if (cpTable.getSelectedRow() >= 0) {    	      
    	      try {
    	        Integer level = (Integer)cpTable.getModel().getValueAt(cpTable.getSelectedRow(), 2);
    					Integer destination = (Integer)cpTable.getModel().getValueAt(cpTable.getSelectedRow(), 4);
    					final HashMap destSource = (HashMap)frame.allCPs.get(level);
    					// A level whose inner map holds only this destination is dropped as a
    					// whole, so no empty inner map remains. For example, level 3 with
    					// destinations {5, 7} keeps {7} after removing 5, and loses level 3 when 7
    					// is then removed.
    					if (destSource.size() == 1) {
    					  frame.allCPs.remove(level);  					 
    					} else {
    					  destSource.remove(destination);    					
    					}  				
    					
    					// The row index maps straight onto vectorOfCPs, because the model reads
    					// rows by that same index.
    					vectorOfCPs.remove(cpTable.getSelectedRow());
							// No table model event is fired for the direct vector change, so
							// updateUI is what makes the table re-read its rows.
							cpTable.updateUI();
    	      } catch (Exception ex) {
      	    log.error("<init>.ActionListener.actionPerformed - removeButton", ex);
    	      }    					    	      
    	    }
        }	
      });
    	    
    JPanel cpLabelPanel = new JPanel();
    	cpLabelPanel.setLayout(new VerticalFlowLayout(3));
    	cpLabelPanel.add(listPanel);
    	cpLabelPanel.add(buttonPanel);
    	cpLabelPanel.setBorder(BorderFactory.createTitledBorder("Crosspoint set"));
      
    this.setLayout(new VerticalFlowLayout());
    this.add(idPanel);
    this.add(cpLabelPanel);   
  }
  
  /**
   * The editor is seeded with the cell's current value, unboxed to int, and installed for the
   * whole column. getTableCellEditorComponent overwrites the seed each time editing starts.
   */
  public void setSpinnerNumberEditor(int row, int column, int min, int max, int stepSize) {      
    TableColumn col = cpTable.getColumnModel().getColumn(column);
    col.setCellEditor(new SpinnerNumberEditor((Integer)cpTable.getModel().getValueAt(row, column), 
      																					min, max, stepSize)); 
  }
  
	/**
	 * Lets the user pick a router service: the selector opens on the current switcher ID. Its
	 * longId is copied only when the selector reports ok, with the caret at 0 so the start of a
	 * long ID stays visible.
	 */
	public void actionPerformed(ActionEvent e) {
    Map  allRouterServices = frame.connection.getAllRouterServices();
    GenericServiceSelector selector = new GenericServiceSelector(frame, 
                                allRouterServices,cpsCloned.getSwitcherID(),0);
    selector.setLocationRelativeTo(this);
    selector.pack();
    // Runs after pack so the final size is known, and replaces the position set by
    // setLocationRelativeTo.
    selector.setLocation(Utils.getLocation(selector));
    selector.setVisible(true);    
    if(selector.ok){
			frame.tfID.setText(selector.getServiceID().longId);
			frame.tfID.setCaretPosition(0);
    }
  }
   	
	/**
	 * Spinner editor for the level, source and destination columns. stopCellEditing writes the
	 * edited crosspoint into frame.allCPs and vectorOfCPs, then fires editingStopped. The listener
	 * registered in the constructor then removes the crosspoint's old map entry and any other row
	 * with the same level and destination.
	 */
	private class SpinnerNumberEditor extends AbstractCellEditor implements TableCellEditor {     
  		// Initializes the spinner
  		// this is the editor control which is returned by getTableCellEditorComponent()to the 
  		// table.  
    	final JSpinner spinner;
    	/**
    	 * level, source, dest, cp2Update and destSource are set by stopCellEditing and read by the
    	 * editingStopped listener, so they carry state from one step to the next.
    	 */
    	Integer level = null;
    	Integer source = null;
    	Integer dest = null;
    	List cp2Update = null;
    	HashMap destSource = null;
    	boolean autoValidate = false;
    	JFormattedTextField jtf = null;
    	
    	public SpinnerNumberEditor(int value, int min, int max, int stepSize) {
            spinner = new MyCustomSpinner(true, value, min, max, stepSize);
            spinner.setModel(new SpinnerNumberModel(
            		value, min, max, stepSize));
            
            this.addCellEditorListener(new CellEditorListener() {
                public void editingCanceled(ChangeEvent e) {
                  // nothing was stored for a cancelled edit, so there is nothing to remove
                }
                public void editingStopped(ChangeEvent e) {                  
                  // cp2Update was captured before the row was replaced, so its CrossPoint holds
                  // the old level and destination.
                  Integer oldLevel = ((CrossPoint)cp2Update.get(2)).getLevel();
                  Integer oldDest = ((CrossPoint)cp2Update.get(2)).getDestination();
              	  // If only the destination changed, the old key is removed from the same inner
              	  // map; for example, dest 5 to 6 at level 2 leaves only 6. If the level changed,
              	  // the old entry leaves the old level, dropping that level when it was its sole
              	  // destination. A source-only change hits neither branch, because put already
              	  // overwrote the same key.
              	  if (level.equals(oldLevel) && !dest.equals(oldDest)) {
              			destSource.remove(((CrossPoint)cp2Update.get(2)).getDestination()); 
                  } else if (!level.equals(oldLevel)) {
                    HashMap oldDestSource = (HashMap)frame.allCPs.get(oldLevel);
                    if (oldDestSource.size() == 1) {
    					    	  frame.allCPs.remove(oldLevel); 
    					      }else {
    					        oldDestSource.remove(oldDest);
    					      }
    					    } 
                                   
    					  // Any other row with the same level and destination is removed, first
    					  // match only, so the rows mirror the map's one entry per key.
    					  for (int i = 0; i < vectorOfCPs.size(); i++) {
    					    final List vector = (List)vectorOfCPs.get(i);
    					    if (i != cpTable.getSelectedRow()) {
    					      if (((Integer)vector.get(2)).equals(level) &&
                  		((Integer)vector.get(4)).equals(dest)) {
    					        vectorOfCPs.remove(i);
    					        break;
    					      }
    					    }    					    
    					  }
                }
            });           
        }
    
        // Prepares the spinner component and returns it.
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {            
            // Shows the value of the cell being edited rather than the seed given to the
            // constructor.
            spinner.setValue(value);
            return spinner;
        }

        // Enables the spinner to return its value. 
        public Object getCellEditorValue() {        	
            return spinner.getValue();
        }
        /**
         * Snapshots the selected row, then takes from the spinner whichever of level, source or
         * destination belongs to the selected column, and the other two from the model.
         */
        public boolean stopCellEditing() {
        	final int row = cpTable.getSelectedRow();
					final int col = cpTable.getSelectedColumn();
					final Object[] currentCP = {(Boolean)cpTable.getModel().getValueAt(cpTable.getSelectedRow(),0), 
																	   (Boolean)cpTable.getModel().getValueAt(cpTable.getSelectedRow(),1), 
																			new CrossPoint((Integer)cpTable.getModel().getValueAt(cpTable.getSelectedRow(),2), 
																			(Integer)cpTable.getModel().getValueAt(cpTable.getSelectedRow(),3), 
																			(Integer)cpTable.getModel().getValueAt(cpTable.getSelectedRow(),4))};				
					
    			cp2Update = Arrays.asList(currentCP);
					
					if (col == 2) {
						level = (Integer)spinner.getValue();
						source = (Integer)cpTable.getModel().getValueAt(row, 3);
						dest = (Integer)cpTable.getModel().getValueAt(row, 4);
					} else if (col == 3) {
						level = (Integer)cpTable.getModel().getValueAt(row, 2);
						source = (Integer)spinner.getValue();
						dest = (Integer)cpTable.getModel().getValueAt(row, 4);
					} else if (col == 4) {
						level = (Integer)cpTable.getModel().getValueAt(row, 2);
						source = (Integer)cpTable.getModel().getValueAt(row, 3);
						dest = (Integer)spinner.getValue();
					}					
					// A level seen for the first time gets a new inner map, which the put below
					// registers in frame.allCPs.
					destSource = (HashMap)frame.allCPs.get(level);
					if (destSource == null) {
  					destSource = new HashMap();
					}
					
					// Keyed by destination, so an existing crosspoint at the same level and
					// destination is replaced; the two flags come from the row snapshot.
					destSource.put(dest, new SourceClass(source, 
					  (Boolean)cp2Update.get(0), (Boolean)cp2Update.get(1)));
					frame.allCPs.put(level, destSource);        
					final Vector newCP = new Vector();
        	newCP.add(cp2Update.get(0));					
					newCP.add(cp2Update.get(1));
        	newCP.add(level);
        	newCP.add(source);
        	newCP.add(dest);
        	// The row is replaced by a new Vector in column order rather than changed in place.
        	vectorOfCPs.setElementAt(newCP, cpTable.getSelectedRow());
          // Notifies every listener, including the cleanup listener set up in the constructor, and
          // returning true lets the table end the edit.
          this.fireEditingStopped();
    			return true;     	 	    	    	
        }  
    }
		  
	/**
	 * Modal dialog for entering one crosspoint. Its spinners are seeded from the CrossPoint at
	 * index 2 of cp2Update; indexes 0 and 1 supply the flags. With row2Remove other than -1, that
	 * row and its map entry are removed before the new one is stored.
	 */
	private class CPDialog extends JDialog {
	  public CPDialog(List cp2Update, JDialog d, int row2Remove) {
	    super(d, "Set cross point title", true);
    	this.setLocationRelativeTo(d);
    	this.setResizable(false);
    	
      // spinner
    	final JSpinner levelSpin = new JSpinner(new SpinnerNumberModel((
          (CrossPoint)cp2Update.get(2)).getLevel().intValue(), 0, 1024, 1));
    	final JSpinner sourceSpin = new JSpinner(new SpinnerNumberModel((
          (CrossPoint)cp2Update.get(2)).getSource().intValue(), 1, 1024, 1));
    	final JSpinner destSpin = new JSpinner(new SpinnerNumberModel((
    	  (CrossPoint)cp2Update.get(2)).getDestination().intValue(), 1, 1024, 1));
    	
      JLabel labelL = new JLabel("Level");
      JLabel labelS = new JLabel("Source");
      JLabel labelD = new JLabel("Destination");
      
      JPanel spinPanel = new JPanel();
      spinPanel.setLayout(new FlowLayout());
	    spinPanel.add(labelL);
			spinPanel.add(levelSpin);
			spinPanel.add(labelS);
			spinPanel.add(sourceSpin);
			spinPanel.add(labelD);
			spinPanel.add(destSpin);
			
			// button
			JButton okButton = new JButton("OK");
			okButton.setDefaultCapable(true);
			// Enter in the dialog triggers OK.
			this.getRootPane().setDefaultButton(okButton);
			okButton.addActionListener(new ActionListener() {
	  	  public void actionPerformed(ActionEvent e) {
	      	Integer level = (Integer)levelSpin.getValue();
	      	Integer source = (Integer)sourceSpin.getValue();
	      	Integer dest = (Integer)destSpin.getValue();
	      	
	      	// update
	      	// if no CP is selected, just add a new
	      	if (row2Remove != -1) {
	      	  Integer oldLevel = (Integer)cpTable.getModel().getValueAt(cpTable.getSelectedRow(), 2);
					  Integer oldDestination = (Integer)cpTable.getModel().getValueAt(cpTable.getSelectedRow(), 4);
					  final HashMap destSource = (HashMap)frame.allCPs.get(oldLevel);
					  if (destSource.size() == 1) {
    					frame.allCPs.remove(oldLevel);  					 
    				} else {
    					destSource.remove(oldDestination);    					
    				}
    					
    				vectorOfCPs.remove(row2Remove);
	      	}
	      	
	      	HashMap destSource = (HashMap)frame.allCPs.get(level);
					
					if (destSource == null) {
    				destSource = new HashMap();    				    				
    				frame.allCPs.put(level, destSource);
    			} 
    			SourceClass oldSource = (SourceClass)destSource.get(dest);
    			// The entry and its row are rebuilt when nothing is stored at this level and
    			// destination yet, or when the stored SourceClass does not equal source.
    			if(oldSource == null || !oldSource.equals(source)) {
    					frame.allCPs.put(level, destSource);
    					destSource.put(dest, new SourceClass(source, (Boolean)cp2Update.get(0), (Boolean)cp2Update.get(1)));
    					
              final List newCP = new Vector();
	        		newCP.add(cp2Update.get(0));					
						newCP.add(cp2Update.get(1));
      	  		newCP.add(level);
	      	  	newCP.add(source);
	      	  	newCP.add(dest);
	      	    
	      		// An existing row with the same level and destination is removed before the new
	      		// one is appended. For example, adding level 1, dest 1, source 4 over an existing
	      		// level 1, dest 1 row leaves a single row [true, true, 1, 4, 1] at the end.
	      		for (int i = 0; i < vectorOfCPs.size(); i++) {
					    final List vector = (List)vectorOfCPs.get(i);
					    if (((Integer)vector.get(2)).intValue() == level.intValue() &&
							    ((Integer)vector.get(4)).intValue() == dest.intValue()) {
					        vectorOfCPs.remove(i);
					        break;
					        
					    }
				    }
	      		vectorOfCPs.add(newCP);	      		
			    }
			    
			    // the min for level is 0, for source is 1 and for dest is 1
	      	int min = 0; 
    			// The column editors are rebuilt on the new row list, with the same min rule as
    			// the constructor.
    			for (int row = 0; row < cpTable.getRowCount(); row++) {    	
					for (int column = 2; column <= 4; column++) {
	    	  		if (column > 2) {
	    	    		min = 1;
	    	  		}
	    				setSpinnerNumberEditor(row, column, min, 1024, 1);	    		    		
	    			}
    			}
					cpTable.updateUI();
				  dispose();
	      }	
	     	});
	     	JButton cancelButton = new JButton("Cancel");
	    	cancelButton.addActionListener(new ActionListener() {
	      	public void actionPerformed(ActionEvent e) {
	        	dispose();
	      	}	
	    	});
   			JPanel buttonPanel = new JPanel();
	       	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		  		buttonPanel.add(okButton);
					buttonPanel.add(cancelButton);  
					
	  		getContentPane().setLayout(new VerticalFlowLayout(1));
    		getContentPane().add(spinPanel);
    		getContentPane().add(buttonPanel);
	  }  
	}
	  
	/**
	 * Number spinner whose text field selects its whole text on focus and, with autoValidate,
	 * commits the typed value after every key release.
	 */
	private class MyCustomSpinner extends JSpinner {
    private boolean autoValidate = false;
    private JFormattedTextField field = null;

    public MyCustomSpinner(boolean validate, int value,int min,int max,int stepSize) {
      super(new SpinnerNumberModel(value,min,max,stepSize));
      autoValidate = validate;
		  setEditor(new JSpinner.NumberEditor(this));
		  // select the whole text when the field gains focus
		  ((JSpinner.DefaultEditor) getEditor()).getTextField().addFocusListener(
		  new FocusAdapter() {
		    public void focusLost(FocusEvent e) {
		    }

		  	public void focusGained(final FocusEvent e) {
		    	if (e.getSource() instanceof JTextComponent) {
		    		final JTextComponent textComponent = (JTextComponent)e.getSource();
		      	// Deferred until pending events have run, so caret changes from the same focus
		      	// change do not undo the selection.
		      	SwingUtilities.invokeLater(new Runnable() {
        			public void run() {
          				textComponent.selectAll();
        			}
      			});
		    	}
		  	}
		  });    
		  
	    field = ((JSpinner.DefaultEditor)this.getEditor()).getTextField();
	    // commit each typed value and keep the cursor at the end
	    field.addKeyListener(new KeyListener(){
        public void keyTyped(KeyEvent e){}

        public void keyPressed(KeyEvent e) {}

        public void keyReleased(KeyEvent e) {
        	if (autoValidate) {
            try {
		    	    // commitEdit parses the text into the spinner's value. Text outside the
		    	    // model's range, such as 2000 against a max of 1024, fails to parse, and the
		    	    // field reverts to the current valid value.
		    	    field.commitEdit();
		        } catch (ParseException exc) { 
	            field.setValue(getValue()); 
          	}
        	}
        	// The caret goes back to the end even after the text was reset, so typing continues
        	// after the last digit.
        	field.setCaretPosition(field.getText().length());
    	  }
      });
  	}
  }
	  
  /**
   * Table model over vectorOfCPs; the constructor appends one row per inner map entry of hm, in
   * HashMap iteration order.
   */
  public class CPTableModel extends AbstractTableModel {
    final String[] columnNames = {"Statused","Switched","Level","Source","Dest."};           
    HashMap hm = null;
    public CPTableModel(HashMap aHm) {
      super();
      hm = aHm;
      Iterator i = hm.keySet().iterator();
      // Retreive cross points from hash table, hm and put them in a Vector, 
      // VectorOfCPs
      while (i.hasNext()) {
					final Integer level = (Integer)i.next();
					final HashMap tmp = (HashMap)hm.get(level);
					Iterator j = tmp.keySet().iterator();
					while (j.hasNext()) {
    				final Integer destination = (Integer)j.next();
    				final SourceClass source = (SourceClass)tmp.get(destination);
    				final List cp = new Vector();
	        		cp.add(source.isStatused);					
						cp.add(source.isSwitched);
      	  		cp.add(level);
	      	  	cp.add(source.source);
	      	  	cp.add(destination);
	      	  	vectorOfCPs.add(cp);      
					}
     	}
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * The class comes from row 0, so flag columns get Boolean handling and the others Integer;
     * with no rows the row-0 lookup throws.
     */
    public Class getColumnClass(int columnIndex) {
      return getValueAt(0,columnIndex).getClass();
    }

    public String getColumnName(int columnIndex) {
      return columnNames[columnIndex];
    }

    public int getRowCount() {
      return vectorOfCPs.size();
    }

    public boolean isCellEditable(int row,int col) {
      return true;
    }

    public Object getValueAt(int row,int col) {
    	return ((List)vectorOfCPs.get(row)).get(col);
    }
    /**
     * Writes into the row list, then finds that row's SourceClass by its level and destination.
     * Only flag edits, columns 0 and 1, are copied into it; level, source and destination reach
     * the map through the spinner editor.
     */
    public void setValueAt(Object value,int row, int col) {  
			final List list = ((List)vectorOfCPs.get(row));        
    	list.set(col, value);
    	final HashMap tmp = (HashMap)hm.get(list.get(2));
    	final SourceClass cp = (SourceClass)tmp.get(list.get(4));
      if (col == 0) {
      	cp.isStatused = (Boolean)value;
      }
    	if (col == 1) {
      	cp.isSwitched = (Boolean)value;
    	}     
  		fireTableCellUpdated(row, col);
     	return;
    }
  }
}
