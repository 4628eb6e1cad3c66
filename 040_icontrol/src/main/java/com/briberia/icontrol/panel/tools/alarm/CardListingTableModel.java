/*
 * Table model listing the other cards found for a card name, one row per node. Its columns are app
 * server, frame, slot, label, a Select checkbox and the transfer status. init() builds the rows
 * once, inserting each one in rack/frame/slot order into a live Vector that callers also read and
 * change directly. setTable() must come before setupCellRenderers() and setupHeader(), which
 * attach a status renderer and a select-all header. setSelectAll() and processSelections() keep
 * that header in step with the rows.
 */
package com.briberia.icontrol.panel.tools.alarm;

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

import org.apache.log4j.Logger;

public class CardListingTableModel extends AbstractTableModel implements CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {

	private static final long serialVersionUID = 16524516429590903L;
	private static final Logger log = Logger.getLogger(CardListingTableModel.class); 
    /**
     * Model column indexes; the view may show the columns in another order.
     */
    public static final int IDX_APPSERVER	= 0;
    public static final int IDX_FRAME		= 1;
    public static final int IDX_SLOT		= 2;
    public static final int IDX_CARD		= 3;
    public static final int IDX_SELECTED	= 4;
    public static final int IDX_TRSTATUS	= 5;

    JComboBox comboBox;
    private JTable table;

    private String columnNames[] = { "App. Server", "Frame", "Slot", "Label" ,"Select","Transfer status"};
    /**
     * Rows as EntryElement objects, handed out live by getElements(), so changes made there show
     * up here.
     */
    private Vector elements = new Vector();
    private boolean selectActive = true;

    private CopyStatusCellRenderer statusCellRenderer;
    private CheckboxTableHeaderRenderer chkHeader;
	private String cardName;
	private DirectoryNode directoryNode;

    
    public CardListingTableModel(DirectoryNode dn) {

        directoryNode=dn;
    }

	public void init(String cardName) {

		this.cardName = cardName;
		populateTable();
	}

    private void populateTable() {
	
      	// Nodes without an id and the constructor's own node are skipped; every other node is
      	// inserted at its sorted position, not appended.
      	Collection nodes=ServiceTypeLookupLocatorHelper.getDirectoryNodes(cardName);      	
		Iterator iter = nodes.iterator();
		while(iter.hasNext()){
			DirectoryNode iNode=(DirectoryNode)iter.next();
			if(log.isDebugEnabled())
				log.debug("populateTable "+directoryNode.id+" AND new "+iNode.id);		
			MirandaLongID id=iNode.id;
			if(id!=null && id.equals(directoryNode.id)==false){//NOT SAME NODE
				EntryElement ee=new EntryElement(iNode);
				addElement(elements,ee);
			}
			
			
		}
       fireTableDataChanged();
	}
	

    public void addNode(DirectoryNode iNode){
   }
    
    public void setupCellRenderers(){
        statusCellRenderer=new CopyStatusCellRenderer(this);
        // This column's value is the row's DirectoryNode, which the renderer uses to find the
        // row's EntryElement.
        table.getColumnModel().getColumn(IDX_TRSTATUS).setCellRenderer(statusCellRenderer);
    }
    
    public void setupHeader(){
  		
        chkHeader = new CheckboxTableHeaderRenderer(this,"All",null); 		             
        
        table.getColumnModel()
		  	 .getColumn(CardListingTableModel.IDX_SELECTED)
		  	 .setHeaderRenderer(chkHeader);
        
        // The listener covers the whole header; selectAllStatusChanged acts only when the clicked
        // column has a checkbox header renderer, which here is set only on Select.
        table.getTableHeader().addMouseListener(new MouseAdapter(){
        		public void mouseClicked(MouseEvent me){
        			selectAllStatusChanged(me);
        		}
        });        
	}        

    
    private void selectAllStatusChanged(MouseEvent me){
		
		int column=table.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()));
		TableCellRenderer tcr=table.getColumnModel()
		 						   .getColumn(column).getHeaderRenderer();         		
		if (tcr instanceof CheckboxTableHeaderRenderer){
			
			chkHeader.toggleSelectAllStatus(me,table.getTableHeader()
				   									 .getHeaderRect(column));					
        }	          
	}

		
    /**
     * Called back by the checkbox header when toggled; sets every row to the header's state.
     */
    public void setSelectAll(CheckboxTableHeaderRenderer src, boolean isAll){
		
		for (int i=0;i<elements.size();i++){
			EntryElement ee=(EntryElement)elements.get(i);
			ee.selected=isAll;
		}
		
		fireTableRowsUpdated(0,elements.size());
	}
    
    
    private void processSelections(){
   
		// The header box ends checked only when every row is selected; with no rows the loop never
		// runs and it shows checked.
		if(chkHeader!=null){
			
			boolean allStatus=true;
			for (int i=0;i<elements.size();i++){
				EntryElement ee=(EntryElement)elements.get(i);
				if (!ee.selected){
					allStatus=false;
					break;					
				}			
			}						
			chkHeader.setSelected(allStatus);
			table.getTableHeader().repaint();
		}	
	}    	

    
    


    
    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return elements.size();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        EntryElement ee=(EntryElement)elements.get(row);
        if (ee!=null){
            switch(col){
                case IDX_APPSERVER: return parseAppserver(ee);
                case IDX_FRAME: return ee.node.frame;
                case IDX_SLOT: return ee.node.slot;
                case IDX_CARD: return ee.node.name;
                case IDX_SELECTED: 
					// Reading a Select cell also syncs the header checkbox, so each repaint of
					// that column keeps header and rows in step.
					processSelections();
					return Boolean.valueOf(ee.selected);
                // Returns the node rather than text; CopyStatusCellRenderer turns it into the
                // status label and color.
                case IDX_TRSTATUS: return ee.node;
            }           
        }
        return null;
    }

    
    private static String parseAppserver(EntryElement ee){
		
    		// The app server is the long id up to its first underscore, e.g. "srv1_0042" gives
    		// "srv1"; a node without a long id shows N/A.
    		if (ee.node!=null && ee.node.id!=null && ee.node.id.longId!=null){
				return ee.node.id.longId.substring(0,ee.node.id.longId.indexOf("_"));
    		}
    		return "N/A";
    	} 
        
    public Class getColumnClass(int col) {

        switch(col){
            case IDX_APPSERVER:
            case IDX_FRAME:
            case IDX_SLOT:
            case IDX_CARD: return String.class;
            // Boolean makes the table draw and edit this column as a checkbox.
            case IDX_SELECTED: return Boolean.class;  
            case IDX_TRSTATUS: return String.class;
        }
        return null;
    }

    public void setValueAt(Object value, int row, int col) {
        EntryElement ee=(EntryElement)elements.get(row);
        if (ee!=null){
            switch(col){
                case IDX_SELECTED: 
                	
					if (selectActive){
						ee.selected=((Boolean)value).booleanValue();
						fireTableCellUpdated(row,col);
					}
                	
				
					break;
                case IDX_TRSTATUS: 
					fireTableCellUpdated(row,col);
					break;
                
            }
        }
    }

    public boolean isCellEditable(int row, int col){
        switch(col){
             case IDX_SELECTED:    //only the selection is editable.
                 return true;
            default: return false;
        }                
    }    
         
    public void setTable(JTable t) {
        table= t;
    }
    
    /**
     * Builds a new list of the checked rows in table order, so later selection changes do not
     * alter it.
     */
    public java.util.List getSelectedItems() {

        List ret=new ArrayList(); 
        for(int i=0;i<elements.size();i++){
            EntryElement ee=(EntryElement)elements.get(i);
            if (ee.selected){
                ret.add(ee);
            }
        }
        return ret;
    }
    
    public Vector getElements(){
        
        return elements;
    }
    
    /**
     * Needs setupCellRenderers() and setupHeader() to have run, since it calls the renderer and
     * header they create.
     */
    public void cleanUp(){
        statusCellRenderer.cleanUp();
        chkHeader.cleanUp();
        directoryNode=null;
    }

	/**
	 * Inserts ee before the first row that isBefore allows, else appends, and returns the index
	 * used. Since isBefore is true when ee compares greater or equal, rows end in descending rack,
	 * frame, slot order, with a new row ahead of an equal one. Trace: rows [rack B, rack A],
	 * adding another rack A: it is not before B but is before the equal A, so it lands at index 1.
	 */
	private static int addElement(Vector v, EntryElement ee) {
		int idx = -1;
		for (int i = 0; i < v.size(); i++) {
			EntryElement elt = (EntryElement) v.get(i);
			boolean b = isBefore(ee, elt);
			
			if (b) {
				idx = i;
				v.add(idx, ee);
				break;
			}
		}
		if (idx == -1) {
			idx = v.size();
			v.add(idx, ee);
		}
		return idx;
    }

    private static boolean isBefore(EntryElement e1, EntryElement e2) {
		// Compares rack, then frame, then slot with compareTo; true means e1 sorts at or after e2.
		// If the slot comparison throws, the result is false, so the new row passes over that one.
		int comp = e1.node.rack.compareTo(e2.node.rack);
		if (comp == 0) {
			comp = e1.node.frame.compareTo(e2.node.frame);
			if (comp == 0) {
				try { //slot can be numeric or not
					return e1.node.slot.compareTo(e2.node.slot) >= 0;
				} catch (Exception e) {
				}
			} else
				return comp >= 0;
		} else
			return comp >= 0;
		return false;
	}

	
}
