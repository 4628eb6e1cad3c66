package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.GSMServer;

import java.rmi.RemoteException;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;

/**
 * The model for a JTreeTable. The model is displaying alarms whom 
 * hierarchic is described by paths like <code>/GSM_60/Encoders/Enc1</code>.
 */
public class GSMTreeTableModel extends DefaultTreeTableModel{

    //////////////////////////////////////////////////
    //////////// CONSTANTS SECTION ///////////////////
    //////////////////////////////////////////////////

    /**
     * The standard Log4j passion
     */
    private static final Logger log = Logger.getLogger( GSMTreeTableModel.class );
    
    /**
     * Identify the name of the column that 
     * represents the alarm's hierarchic.
     */
    public static final String HIERARCHY = "Hierarchy";

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////

    //////////////////////////////////////////////////
    //////////// COLUMNS SECTION /////////////////////
    //////////////////////////////////////////////////
    
    /**
     * The area of configuration that is showed by the fix dynamic
     * columns: [hierarchy, level, luma, presence]
     */
    public Object[] columns = {HIERARCHY, "level", "luma", "presence" };

    /**
     * The deepest folder level, relative to the root folder, whose
     * children are still shown.
     */
    private int maxDepth = Integer.MAX_VALUE;

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    

    //////////////////////////////////////////////////
    //////////// INFORMATION SECTION /////////////////
    //////////////////////////////////////////////////
    
    /**
     * The folder that is the root for this model. The view 
     * will display the alarms that belongs to this folder.  
     */
    private AlarmFolder rootFolder;

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////

    
    
    //////////////////////////////////////////////////
    //////////// GSM SECTION /////////////////////////
    //////////////////////////////////////////////////

    /** Reference to the GSM the tree is showing */
    private GSMServer gsm;

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    

    //////////////////////////////////////////////////
    //////////// FILTER AND PATTERNS SECTION /////////
    //////////////////////////////////////////////////
    /**
     * The pattern that could be used to filter 
     * the path only for a concrete set of alarms. 
     */
    protected Pattern folderPattern = null;
        
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    
    /**
     * Creates an TreeTableListModel that will allow 
     * users to explore a folder from a GSM station.
     */
    public GSMTreeTableModel(GSMServer gsm, AlarmFolder rootFolder) {
        super();
        this.gsm        = gsm;
        this.rootFolder = rootFolder;
    }
    
    public GSMServer getGSM() {
    	return this.gsm;
    }

    public AlarmFolder getRootFolder() {
        return this.rootFolder;
    }
    
    public Class getColumnClass(int column) {
        // Column 0 is the hierarchy column. Every other column holds an alarm descriptor.
        if (column!=0) {
            return AlarmDescriptor.class;
        } else {
            return super.getColumnClass(column);
        }
    }
    
    public String getColumnName(int column) {
        // Names come straight from the columns array, so every entry must be a String.
        return (String)columns[column];
    }
    
    public int getColumnCount() {
        return columns.length;
    }

    public Object getRoot() {
        return rootFolder;
    }
    
    /**
     * Column 0 returns the folder node itself. Other columns return the child alarm whose en_US
     * friendly name equals the column name, or null when there is none or the remote call fails.
     */
    public Object getValueAt(Object node, int column) {
        if ( column == 0 ) {
            return node;
        } 
        
        AlarmFolder folder = (AlarmFolder)node;
        try {
            // Each cell lookup makes a remote call to the GSM.
            Object [] children = gsm.getChildrenOf(folder);
            //Check if is really an alarm 
            for (int i=0;i<children.length;i++) {
                if (children[i] instanceof AlarmDescriptor) {
                    AlarmDescriptor alarm = (AlarmDescriptor)children[i];
                    if (columns[column].equals(
                            alarm.getFriendlyName("en_US"))) {
                        return alarm;
                    }
                }
            }
        } catch (RemoteException xcpt) {
            log.error("getValueAt",xcpt);
        }
        return null;
    }
    
    public int getChildCount(Object node) {        
        AlarmFolder folder = (AlarmFolder)node;

        // Depth is counted relative to the root. For example, a root path of length 1 and a folder
        // path of length 3 give depth 2. With setMaximumDepth(2), maxDepth is 1, so this folder is
        // still shown but reports no children.
        int depth = folder.getPath().length - rootFolder.getPath().length;
        if (depth>maxDepth) {
            return 0; 
        }
        int size = 0;
        try {
            // Only AlarmFolder children count. When folderPattern is set, a child's whole
            // toString() must match it. Alarm children are never tree nodes.
            Object [] children = gsm.getChildrenOf(folder);
            for (int i=0;i<children.length;i++) {
                if (children[i] instanceof AlarmFolder) {
	                if (folderPattern!=null && 
	                	!folderPattern.matcher(children[i].toString()).matches()) { 
	                    //patternul nu a fost gasit
	                    continue;
	                }
	                size ++;
                }
            }
        } catch (RemoteException xcpt) {
            // A remote failure is logged and the folder reports zero children.
            log.error("getChildCount",xcpt);
        }
        if (log.isDebugEnabled()) {
        	log.debug(
	        	"getChildCount - "+node+" has "+size+" children");
        }
        
        return size ;
    }
    
    public Object getChild(Object node, int index) {
        AlarmFolder folder = (AlarmFolder)node;
        int depth = folder.getPath().length - rootFolder.getPath().length;        

        if (depth>maxDepth) {
            return null; 
        }
        // The counter starts at -1 so that the first matching folder has index 0. The filtering
        // here must stay identical to getChildCount, or the counts and indexes the view uses will
        // disagree.
        int size = -1;
        try {
            Object [] children = gsm.getChildrenOf(folder);
            for (int i=0;i<children.length;i++) {
                if (children[i] instanceof AlarmFolder) {
	                if (folderPattern!=null && 
	                	!folderPattern.matcher(children[i].toString()).matches()) { 
	                    //patternul nu a fost gasit
	                    continue;
	                }
	                size ++;
	                if (size == index) {
	                    return children[i];
	                }
                }
            }
            
        } catch (RemoteException xcpt) {
            log.error("getChild",xcpt);
        }
        // Returns null for an index past the last matching folder or after a remote failure.
        return null;
    }

    public void setColumns(Object [] columns) {
        this.columns = columns;
        
        // Fired from the root so that the whole tree is rebuilt for the new column set.
        fireTreeStructureChanged(
        	this ,new Object[] { getRoot() }, null,null  );
    }


    /**
     * Configure the Model to show only <code>depth</code> levels of
     * folders below the root folder.
     */
    public void setMaximumDepth(int depth) {
        // Stored minus one because the depth test is "depth > maxDepth". setMaximumDepth(1) shows
        // only the root's children, and setMaximumDepth(0) leaves even the root with none.
        this.maxDepth = (depth - 1);
    }
    

    /**
     * Returns the number of folder levels below the root that are shown
     */
	public int getMaximumDepth() {
		return this.maxDepth + 1 ;
	}
	
	/** Sets rootFolder. */
    public void setRootFolder(AlarmFolder arootFolder) {
        // maxDepth is relative to the root, so a new root also shifts which levels are cut off.
        this.rootFolder = arootFolder;
        fireTreeStructureChanged(this ,new Object[] { getRoot() }, null,null  );
    }
    
}
