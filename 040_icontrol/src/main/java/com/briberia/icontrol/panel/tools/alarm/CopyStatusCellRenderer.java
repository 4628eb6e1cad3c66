/*
 * Draws the transfer status column: for each cell it finds the model row whose node long id
 * matches the cell's DirectoryNode and shows that row's status text on a status color. One label
 * instance serves every cell, so its text and color are whatever the last reflected row set.
 */
package com.briberia.icontrol.panel.tools.alarm;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

class CopyStatusCellRenderer extends JLabel implements TableCellRenderer{

    private static final long serialVersionUID = -2174776529400538105L;
	private static final Logger log = Logger.getLogger(CopyStatusCellRenderer.class); 
    
    CardListingTableModel parent;

    Color color=Color.BLACK;
    
    CopyStatusCellRenderer(CardListingTableModel parent){

        this.parent=parent;
        setFont(MTBeanConstants.fnt10);    
    }
    
    /**
     * Shows the row at the given model index directly, skipping the id lookup.
     */
    void forceStatus(int row){
		
        reflectEntryElement((EntryElement)parent.getElements().get(row));
    }


    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    	
    	// After cleanUp() parent is null, and the label is returned as it was last drawn.
    	if(parent!=null){
    		
			if(log.isDebugEnabled())
				log.debug("getTableCellRendererComponent - value="+value);
    		DirectoryNode node=(DirectoryNode)value;
    		Vector v=parent.getElements();
	    
			// Rows are matched by long id; a null long id on either side never matches, and then
			// the label keeps its previous text and color.
			for (int i=0;i<v.size();i++){
	    		EntryElement ee=(EntryElement)parent.getElements().get(i);
				if (ee.node.id.longId!=null && 
	    			node.id.longId!=null && 
	    			ee.node.id.longId.equals(node.id.longId))
				{
	                reflectEntryElement(ee);
	                break;
	    		}
	    	}
		}
        return this;
    }
    
    public void reflectEntryElement(EntryElement ee){
        if (ee==null) return;
        setText(ee.getStatus());
        
        // Idle is gray, working yellow, succeeded green and both failure states red; any other
        // value keeps the previous color.
        switch(ee.status){
            case EntryElement.STATUS_IDLE     : color= Color.GRAY;   break;
            case EntryElement.STATUS_WORKING  : color= Color.YELLOW; break;
            case EntryElement.STATUS_SUCCEED  : color= Color.GREEN;  break;
            case EntryElement.STATUS_FAILED    : color= Color.RED;    break;
            case EntryElement.STATUS_NOT_INIT : color= Color.RED;    break;
            default: 
        }
        repaint();
    }
    
    /**
     * The background is filled by hand before the text is drawn, so the status color shows even
     * though nothing here makes the label opaque.
     */
    public void paint(Graphics g){

        g.setColor(color);
        g.fillRect(0,0,getWidth(),getHeight());
        super.paint(g);
    }
    
    public void cleanUp(){
        parent=null;
    }
    
}
