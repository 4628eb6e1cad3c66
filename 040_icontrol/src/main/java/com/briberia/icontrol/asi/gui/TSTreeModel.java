/*
 * Turns raw PSI/SI section readers into a two-level Swing tree: a root labelled "PSI/SI tables",
 * one node per table id, and one child per distinct section. setTableData converts each
 * BitStreamReader with TableFactory and passes the results to RootTreeNode.add, which merges them
 * into the nodes already shown. It then fires nodeStructureChanged so that views reload the whole
 * tree. Lookup arrays in the root let repeated deliveries of the same sections be skipped, while
 * tables missing from the latest delivery are pruned.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.gui.mpegts.TSTreeNodeFactory;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.mpegts.SectionData;
import com.briberia.icontrol.asi.mpegts.TableFactory;

import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.apache.log4j.Logger;

public class TSTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = 8404143424114886272L;
	private static final Logger log = Logger.getLogger(TSTreeModel.class);
	/**
	 * Field initialisers run after the super constructor, so getRoot already returns the
	 * RootTreeNode passed there.
	 */
	private RootTreeNode m_RootTreeNode = (RootTreeNode)getRoot();

	public TSTreeModel(){
		super(new RootTreeNode());
	}

	public void setTableData(Object [] data) {
		if (data != null && data.length > 0) {
			SectionData [] children = new SectionData[data.length];
	        for (int i=0 ; i < data.length ; i++) {
	            // Readers that TableFactory cannot turn into a section leave a null entry, which
	            // RootTreeNode.add skips.
	            SectionData sd = TableFactory.create((BitStreamReader) data[i]);
	            if (sd != null) {
	                children[i] = sd;
	            }
	        }
	        m_RootTreeNode.add(children);
		}
		else {
			// Null or empty data clears the tree, including the root's lookup arrays.
			m_RootTreeNode.removeAllChildren();
		}
        
        TSTreeModel.this.nodeStructureChanged(m_RootTreeNode);
	}
	
    private static class RootTreeNode extends DefaultMutableTreeNode {

		private static final long serialVersionUID = -4209164176351712817L;
		/**
		 * Indexed by table id, so every tableId must lie in 0 to 255; holds the tree node of each
		 * table seen.
		 */
		DefaultMutableTreeNode[] m_Tables = new DefaultMutableTreeNode[0x100];
		/**
		 * Per table id, maps SectionData.getKey() to a HashMap from section number to the
		 * SectionData already placed in the tree.
		 */
		TreeMap [] m_Children = new TreeMap[0x100];
		
		RootTreeNode() {
        	super("PSI/SI tables");
        }
        
        /**
         * Inserts before the first child whose label sorts after the new one, keeping toString
         * order; equal labels go after existing ones. E.g. children "A" and "C" with new "B" put
         * "B" at index 1.
         */
        private void addNodeInOrder(DefaultMutableTreeNode parentNode, MutableTreeNode newChild) {
            for (int i = 0; i < parentNode.getChildCount(); i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) parentNode.getChildAt(i);
                if (child.toString().compareTo(newChild.toString()) > 0) {
                    parentNode.insert(newChild, i);
                    return;
                }
            }
            parentNode.add(newChild);
        }
        
        /* (non-Javadoc)
		 * @see javax.swing.tree.DefaultMutableTreeNode#removeAllChildren()
		 */
		public void removeAllChildren() {
			// Resets the lookup arrays together with the children, so later adds do not find nodes
			// that are no longer attached.
			m_Tables = new DefaultMutableTreeNode[0x100];
			m_Children = new TreeMap[0x100];
			
			super.removeAllChildren();
		}

		public boolean add(SectionData [] sdTable){
        	if (sdTable == null || sdTable.length == 0) {
        		return true;
        	}
        	
        	// Marks which table ids occur in this call; i+1 keeps the mark non-zero even for entry
        	// 0, since 0 means absent.
        	int [] newTables = new int[0x100];
        	
            for (int i=0 ; i < sdTable.length ; i++) {
	            SectionData sd = sdTable[i];
	            if (sd == null)
	                continue;
	            
	            DefaultMutableTreeNode tn = m_Tables[sd.tableId];
	            newTables[sd.tableId] = i+1;
                TreeMap childrenMap = m_Children[sd.tableId];
	            if (tn == null) {
	                String tableName = MPEGTSTypes.tableIdToString(sd.tableId);
	                tn = m_Tables[sd.tableId] = new DefaultMutableTreeNode(tableName);
	                childrenMap = m_Children[sd.tableId] = new TreeMap();
	                
	                log.debug("add tree node: " + tableName);
	                
	                add(tn);
	            }
	            
	            // Follows the nextSection chain and places every linked section under the first
	            // section's table node.
	            while (true) {
	            	
	                Integer key = sd.getKey();
	                HashMap mapSection = (HashMap)childrenMap.get(key);
	                if (mapSection == null) {
	                    mapSection = 	new HashMap();
	                    childrenMap.put(key, mapSection);
	                }
	                
	                Integer sectNumberKey = new Integer(sd.sectNum);
	                // A section already stored for the same key and section number is not added
	                // again, so a repeated delivery leaves the tree unchanged.
	                if (mapSection.get(sectNumberKey) == null){

						log.debug("add - Section:"
										+ " tid=" + sd.tableId
										+ " id=" + sd.id
										+ " sect=" + sd.sectNum
										+ " hasNext=" + (sd.nextSection != null)
								);
						
						mapSection.put(sectNumberKey, sd);
	                    MutableTreeNode childNode = TSTreeNodeFactory.create(sd); 
	                    
	                    addNodeInOrder(tn, childNode);
	                }
	                
	                sd = sd.nextSection;
	                if (sd == null)
	                    break;
	            }
            }
            
            // Removes whole table nodes whose id did not occur in this call; sections of tables
            // that still occur are not removed here.
            for (int i=0 ; i < 0x100 ; i++) {
                DefaultMutableTreeNode tn = m_Tables[i];
                if (newTables[i] == 0 && tn != null) {
    				log.debug("add - Remove tree node: " + tn);
    				try {
    					remove(tn);
    				} catch (Exception e) {
    					log.debug("add - Could not remove TreeNode=" + tn, e);
    				}
    				m_Tables[i] = null;
    				m_Children[i] = null;
                }
            }
        	
        	return true;
        }
    }
}
