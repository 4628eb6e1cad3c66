/*
 * Shows the PSI/SI tables of the selected input's MPEG transport stream as a Swing tree, with a
 * Refresh button below it. Raw table data arrives through setTableData(key, data), which drops
 * data for other inputs and lets one batch through after each tree rebuild; that batch is then
 * parsed and merged on the AWT event thread by setTableData(Object[]) into RootTreeNode. While
 * updates are blocked, a changed table count only turns the Refresh button red. createNewTree
 * re-opens the gate and is called on construction, refresh, input selection and transport stream
 * change.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.mpegts.PATPMTTreeNode;
import com.briberia.icontrol.asi.gui.mpegts.TSTreeNodeFactory;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SectionData;
import com.briberia.icontrol.asi.mpegts.TableFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.apache.log4j.Logger;

public class TSPanel2 extends ControlInputPanel	implements ProxyConnector.TSStructureListener, ActionListener
{
	private static final long serialVersionUID = 1L;

	private static final Logger	log = Logger.getLogger(TSPanel.class);

	private JScrollPane m_ScrollPane = new JScrollPane();
	private JTree m_JTree;
	private DefaultTreeModel m_TSTreeModel;
	/**
	 * While true, the next setTableData call for the selected input is applied to the tree; it is
	 * cleared after one accepted batch and set again by createNewTree.
	 */
	private boolean m_Update = true;
	/**
	 * Table count recorded while updates are blocked; a different incoming count marks the Refresh
	 * button red.
	 */
	private int m_NumNodes = 0;
	private JButton m_RefreshBtn = new JButton("Refresh");
	private RootTreeNode m_RootTreeNode;
	
	public TSPanel2( CDMPController cdmpController )
	{
		super(cdmpController);
		
		setLayout(new BorderLayout());
		
		createNewTree();
		
		add(m_ScrollPane, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_RefreshBtn);
		add(buttonPanel, BorderLayout.SOUTH);
		
		m_RefreshBtn.addActionListener(this);
	}
	
	public JTree getJTree()
	{
		return m_JTree;
	}
	
	/**
	 * Registers this panel with the connector so that it receives tsChanged calls; a null
	 * connector is ignored.
	 */
	public void setProxyConnector( CDMPController cdmpController, ProxyConnector pConnector )
	{
		if ( pConnector != null )
			pConnector.setTSStructureListener(this);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if ( e.getSource() == m_RefreshBtn )
			doRefresh();
	}
	
	/**
	 * Rebuilds an empty tree, which re-opens the update gate, then feeds the cached table
	 * parameter straight in; for input 2 the key is "2:MPEG:Tables".
	 */
	public void doRefresh()
	{
		createNewTree();
		String key = m_CDMPController.getSelectedInput()+":MPEG:Tables";
		Object data = getParameter( key );
		setTableData( key, (Object[])data );
	}
	
    /**
     * inputSelected
     * @param i input number 0..N
     */
    public void inputSelected( CDMPController cdmpController, int i )
    {
    	log.debug("inputSelected - i="+i);
    	// Clearing the tree first also re-opens the update gate, so the next data for the new
    	// input is shown.
    	createNewTree();
		m_CDMPController.setGetParameter(i+":MPEG:Tables");
    }
	
    /**
     * Replaces root, model, tree and renderer together and swaps the new tree into the scroll
     * pane, so no state from the previous tree is kept.
     */
    private void createNewTree()
	{
    	m_RootTreeNode = new RootTreeNode();
    	m_TSTreeModel = new _DefaultTreeModel(m_RootTreeNode);
    	
    	m_JTree = new JTree();
        m_JTree.setModel(m_TSTreeModel);
        
        m_JTree.setCellRenderer(new _TreeRenderer());
        
        m_ScrollPane.setViewportView(m_JTree);
        m_Update = true;
	}
    
	public void setTableData( final String key, final Object data[] )
	{
		log.debug( "setTableData - key="+key+" data length="+(data != null ? data.length : 0 ));
		
		// Data for any input other than the selected one is ignored.
		if ( ParserTool.getInputNumber(key) != m_CDMPController.getSelectedInput())
			return;
		
		synchronized (this)
		{
			// Updates are blocked and a non-null batch has a different size than recorded: keep
			// the tree as it is and turn the button red so the user knows a refresh would show
			// changes.
			if ( data != null && m_NumNodes != data.length && ! m_Update )
			{
				m_NumNodes = data.length;
				m_RefreshBtn.setForeground(Color.RED);
				return;
			}
			
		    if ( data == null )
		    	m_NumNodes = 0;
		    
			// Blocked batches whose size did not change are dropped silently.
			if ( ! m_Update )
				return;
			
			// Only this one batch passes; later batches are held back until createNewTree runs
			// again.
			m_Update = false;
			m_RefreshBtn.setForeground(Color.WHITE);
		}
		
		Runnable update = new Runnable()
		{
			public void run()
			{
				TSPanel2.this.setTableData(data);
			}
		};
		
		// The tree model is changed only on the event thread, as Swing requires.
		EventQueue.invokeLater(update);
	}

	public void tsChanged( CDMPController cdmpController, IOData oldIOData, IOData newIOData )
	{
		log.debug("tsChanged - "+oldIOData.tsId+" "+newIOData.tsId);
    	createNewTree();
	}

	/**
	 * Each entry must be a BitStreamReader; entries TableFactory returns null for stay null in the
	 * array and are skipped later. Null or empty data clears the tree, and nodeStructureChanged
	 * makes the JTree redraw from the root.
	 */
	public void setTableData( Object[] data )
	{
		if ( data != null && data.length > 0 )
		{
			SectionData[] children = new SectionData[data.length];
			for ( int i=0 ; i<data.length ; i++ )
			{
				SectionData sd = TableFactory.create((BitStreamReader)data[i]);
				if ( sd != null )
					children[i] = sd;
			}
			m_RootTreeNode.add(children);
		}
		else
		{
			m_RootTreeNode.removeAllChildren();
		}
		m_TSTreeModel.nodeStructureChanged(m_RootTreeNode);
	}
	
	/**
	 * Root node that indexes table nodes by their 8-bit table id (256 slots). For each table id,
	 * m_Children holds a sorted map from section key to a map of section number to SectionData,
	 * which is used to skip sections that are already shown.
	 */
	private class RootTreeNode extends DefaultMutableTreeNode
	{
		private static final long serialVersionUID = 1L;

		DefaultMutableTreeNode[] m_Tables=new DefaultMutableTreeNode[256];
		SortedMap[] m_Children=new SortedMap[256];
		
		RootTreeNode()
		{
			super("PSI/SI tables");
		}

		/**
		 * Inserts the new child before the first child whose label sorts after it, keeping labels
		 * in string order; with "A","C" a new "B" goes to index 1, and equal labels go after
		 * existing ones.
		 */
		private void addNodeInOrder( DefaultMutableTreeNode parentNode, MutableTreeNode newChild )
		{
			for ( int i=0 ; i<parentNode.getChildCount() ; i++ )
			{
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)parentNode.getChildAt(i);
				
				if ( child.toString().compareTo( newChild.toString() ) > 0 )
				{
					parentNode.insert( newChild, i );
					return;
				}
			}
			
			parentNode.add(newChild);
		}
		
		public void removeAllChildren()
		{
			// The index arrays are reset together with the children so that later adds create new
			// table nodes.
			m_Tables=new DefaultMutableTreeNode[256];
			m_Children=new SortedMap[256];
			super.removeAllChildren();
		}

		/**
		 * Returns false and changes nothing when the batch lacks a PAT or has no PMT; otherwise it
		 * merges the PAT with its PMTs, then all other tables, and returns true.
		 */
		public boolean add( SectionData[] sdTable )
		{
			if ( sdTable == null || sdTable.length == 0 )
			{
				return true;
			}
			
			PATData patData = null;
			List pmtData = new ArrayList();
			
			for ( int i=0 ; i<sdTable.length ; i++ )
			{
				if ( sdTable[i] instanceof PATData )
				{
					patData = (PATData)sdTable[i];
				}
				else if ( sdTable[i] instanceof PMTData )
				{
					pmtData.add(sdTable[i]);
				}
			}
			
			if ( patData == null || pmtData.size() <= 0 )
			{
				return false;
			}
			
			addPatPmt( patData, pmtData );
			
			// Marks table ids present in this batch (entry index plus one, so zero means absent).
			// Slot 0, the PAT's table id in MPEG-2 systems, is preset so the PAT node survives the
			// removal pass below.
			int[] newTables=new int[256];
			newTables[0]=1;
			
			for ( int i=0 ; i<sdTable.length ; i++ )
			{
				SectionData sd = sdTable[i];
				if ( sd == null || sdTable[i] instanceof PATData || sdTable[i] instanceof PMTData ) continue;
				
				DefaultMutableTreeNode tn=m_Tables[sd.tableId];
				newTables[sd.tableId]=i+1;
				SortedMap childrenMap=m_Children[sd.tableId];
				
				if (tn==null) 
				{
					String tableName=MPEGTSTypes.tableIdToString(sd.tableId);
					tn=m_Tables[sd.tableId]=new DefaultMutableTreeNode(tableName);
					childrenMap=m_Children[sd.tableId]=new TreeMap();
					log.debug("add tree node: "+tableName);
					add(tn);
				}

				// Walks the chain of sections linked by nextSection; a tree node is added only for
				// a section key and section number pair not seen before.
				do
				{
					Integer key = sd.getKey();
					Map mapSection = (Map)childrenMap.get(key);
					if ( mapSection == null )
					{
						mapSection = new HashMap();
						childrenMap.put( key, mapSection );
					}
					Integer sectNumberKey = new Integer(sd.sectNum);
					if (mapSection.get(sectNumberKey) == null)
					{
						log.debug("add - Section: tid="+sd.tableId+" id="+sd.id+" sect="+sd.sectNum+" hasNext="+(sd.nextSection!=null));
						mapSection.put(sectNumberKey, sd);
						
						MutableTreeNode childNode=TSTreeNodeFactory.create(sd);
						addNodeInOrder( tn, childNode );
					}
					sd = sd.nextSection;
				} while (sd != null);
			}

			// Table nodes whose id was not in this batch are detached from the root; failures are
			// only logged.
			for ( int i=0 ; i<256 ; i++ )
			{
				DefaultMutableTreeNode tn=m_Tables[i];
				if ( newTables[i]==0 && tn!=null) 
				{
					log.debug("add - Remove tree node: " + tn);
					try
					{
						remove(tn);
					}
					catch (Exception e)
					{
						log.debug("add - Could not remove TreeNode="+tn,e);
					}
				}
			}
			
			return true;
		}
		
		/**
		 * Labels the root with the transport stream id in decimal and hex, e.g. id 1 gives
		 * "Transport Stream ID 1(0001H)". Each new PAT section becomes one PATPMTTreeNode holding
		 * the full PMT list; every nextSection in the chain is cast to PATData.
		 */
		private void addPatPmt(PATData patData, List pmtData)
		{
			TSPanel2.this.m_RootTreeNode.setUserObject("Transport Stream ID "+patData.id+toHex(patData.id));
			
			DefaultMutableTreeNode tn=m_Tables[patData.tableId];
			SortedMap childrenMap=m_Children[patData.tableId];
			
			if (tn==null)
			{
				String tableName=MPEGTSTypes.tableIdToString(patData.tableId);
				tn=m_Tables[patData.tableId]=new DefaultMutableTreeNode(tableName);
				childrenMap=m_Children[patData.tableId]=new TreeMap();
				log.debug("add tree node: " + tableName);
				add(tn);
			}

			do
			{
				Integer key = patData.getKey();
				Map mapSection = (Map)childrenMap.get(key);
				if (mapSection == null)
				{
					mapSection = new HashMap();
					childrenMap.put(key, mapSection);
				}
				Integer sectNumberKey = new Integer(patData.sectNum);
				if (mapSection.get(sectNumberKey) == null)
				{
					log.debug("add - Section: tid=" + patData.tableId + " id=" + patData.id + " sect="	+ patData.sectNum + " hasNext=" + (patData.nextSection != null));
					mapSection.put(sectNumberKey, patData);
					
					MutableTreeNode childNode = new PATPMTTreeNode(patData, pmtData);
					addNodeInOrder(tn, childNode);
				}
				patData = (PATData)patData.nextSection;
			} while (patData != null);
		}
	}
	
	class _DefaultTreeModel extends DefaultTreeModel
	{
		private static final long serialVersionUID = 1L;

		_DefaultTreeModel( RootTreeNode root)
		{
			super(root);
		}
	}

	/**
	 * Gives the ts_table icon to PMT nodes and to nodes whose label starts with PAT, SDT, NIT, CAT
	 * or EIT; all other nodes keep the default icon set by the superclass call.
	 */
	class _TreeRenderer extends DefaultTreeCellRenderer
	{
	    ImageIcon ts_table;
	    
	    public _TreeRenderer()
	    {
	        ts_table = createImageIcon("/com/briberia/icontrol/images/ts_table.png");
	    }
	    
	    public Component getTreeCellRendererComponent( JTree tree, Object value, 
	    	boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	    {
	    	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	    	
	    		String l = ((DefaultMutableTreeNode)value).getUserObject().toString();
	    		
	    		if ( l.startsWith("PAT") || l.startsWith("SDT") )
	    		{
	    			int x = 1;
	    			x++;
	    		}

	    		if ( value instanceof PATPMTTreeNode.PMTTreeNode )
	    		{
	    			setIcon(ts_table);
	    		}
	    		else
	    		{
		    		String label = ((DefaultMutableTreeNode)value).getUserObject().toString();
	    		
		    		if ( label.startsWith("PAT") || label.startsWith("SDT") || label.startsWith("NIT") || label.startsWith("CAT") || label.startsWith("EIT") )
		    		{
		    			setIcon(ts_table);
		    		}
	    		}
	        
	        return this;
		}  
	}
	

    /** 
     * Returns an ImageIcon, or null if the path was invalid. 
     *  
     * @param path the path of the image
     * @return the ImageIcon instance 
     */  
    protected static ImageIcon createImageIcon(String path) {  
        // The leading slash makes the path resolve from the classpath root rather than from this
        // class's package.
        URL imgURL = TSPanel2.class.getResource(path);  
        if(imgURL != null) {  
            return new ImageIcon(imgURL);  
        }   
        else {  
            System.err.println("Couldn't find file: " + path);  
            return null;  
        }  
    }  	
    
    /**
     * Pads the uppercase hex form to four digits and wraps it, e.g. 255 gives "(00FFH)"; values
     * with five or more hex digits are not padded, so 0x12345 gives "(12345H)".
     */
    static String toHex( int num )
    {
    	String x = Integer.toHexString(num).toUpperCase();
    	
    	int len = x.length();
    	
    	if ( len == 1 )
    		x = "000"+x;
    	else if ( len == 2 )
    		x = "00"+x;
    	else if ( len == 3 )
    		x = "0"+x;
    	
    	return "("+x+"H)";
    }
}
