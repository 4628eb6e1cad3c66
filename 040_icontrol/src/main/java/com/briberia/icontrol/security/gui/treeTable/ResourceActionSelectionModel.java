package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.directory.Action;
import com.briberia.icontrol.directory.ActionNode;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.directory.Permission;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.directory.Role;

import java.util.Collection;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * Tree table model for the actions of one resource:
 * 1. the first column contains the names of the actions
 * 2. each further column belongs to one role and contains checkboxes that
 * represent whether the role has permission to perform the action
 * 
 * To change the contents of this tree table, call setData. This will reinitialise
 * the tree based on the action set passed and assign permission column data based
 * on the roles passed. Then simply create a Jtable with this tree table model.
 */
public class ResourceActionSelectionModel implements TreeTableModel
{

    public static interface TreeTableRedrawListener {
        public void redraw();
    }
	
    /**
     * The roles start as an empty array, so getColumnCount and wasModified work before setData.
     */
    private Role[] roles = new Role[0];
	private Resource resource;

    /**
     * The root is created once. Each populate call clears its children and reuses it.
     */
    private ActionTreeNode root = new ActionTreeNode("Resources",null,null,true);
    private ChangeListener changeListener = null;
    
    private TreeTableRedrawListener treeTableRedrawListener = null;

	/**
	 * Constructor - be sure to call setData before the row count is more than zero
	 */
	public ResourceActionSelectionModel() 
	{
	}
	
    public void setTreeTableRedrawListener(TreeTableRedrawListener t) {
        this.treeTableRedrawListener = t;
    }

	/**
	 * Constructor which will call setData().
	 * @param rolesColl
	 * @param resource - the resource that the actions are to apply to
	 * @param actions - a list of actions
	 */
	public ResourceActionSelectionModel(Collection rolesColl, ResourceIdentifier resource, Action[] actions)
	{
		setData(rolesColl, resource, actions);	
	}
	
	/**
	 * Constructor which will call setData() using an action set
	 * @param rolesColl
	 * @param resource - the resource that the actions are to apply to
	 * @param as - the action set to display
	 */
	public ResourceActionSelectionModel(Collection rolesColl, ResourceIdentifier resource, ActionSet as)
	{
		setData(rolesColl, resource, as);	
	}
	
	/**
	 * Set the data for this model
	 * @param rolesColl
	 * @param resource - the resource that the actions are to apply to
	 * @param as - the action set to display
	 */
	public void setData(Collection rolesColl, ResourceIdentifier resource, ActionSet as){
		
		roles = (Role[])rolesColl.toArray(new Role[rolesColl.size()]);
		// Every permission built by createPermission uses this resource with version "1.0".
		this.resource = new Resource(resource, "1.0");
		
		populate(as);
		
	}
	
	/**
	 * Set the data for this table
     * @param resource - the resource that the actions are for
	 * @param rolesColl
	 * @param actions - a list of actions.
	 */
	public void setData(Collection rolesColl, ResourceIdentifier resource, Action[] actions){
		roles = (Role[])rolesColl.toArray(new Role[rolesColl.size()]);
		this.resource = new Resource(resource, "1.0");
		
		populate(actions);
	}
	
	
	/**
	 * Sort out the root actions list so that it is ready for displaying on a treetable. 
	 * Also create the nodes according to the structure being specified in the actions array.
	 */
	public void populate(Action[] actions) {
		
		//clear the data currently in the tree
		root.removeAllChildren();
        
        // Nodes along a path are shared by name. For example, paths {"A","B"} and {"A","C"} give
        // one "A" node holding "B" and "C". An action with a null path is skipped. An empty path
        // puts the action on the root.
        int j,i = 0;
        ActionTreeNode node;
        ActionTreeNode lastKnownParent;
        String[] path;

		//process the actions
        for (i = 0; i < actions.length; i++) {

            lastKnownParent = null;
            
        	path = actions[i].getPath();
        	
        	// create the path of nodes
            if (path != null) {

                lastKnownParent = root;
    			for (j = 0; j < path.length; j++) {
                    // check to see if the node exists
                    node = lastKnownParent.getChild(path[j]);

                    // if the node does not exist create it
                    if (node == null) {
                    	node = new ActionTreeNode(path[j], "no version");
                		lastKnownParent.addChild(node);
                    }
                    lastKnownParent = node;
    			}
            }
            
            // the last node of the path gets the action
            if (lastKnownParent != null){
            	// The description overwrites any action already on the node, so for a repeated
            	// path the last action wins.
            	lastKnownParent.setAction(actions[i].getDescription());
            }         
        }
	}
	

	
	/**
	 * Populate the subtree of the referred to node as the origination node, 
	 * each level from the action set is represented by a node on this tree
	 * @param targetNode the node that the sub tree is to be populated from
	 * @param sourceNode the source of these actions
	 */
	private void populate(ActionTreeNode targetNode,  ActionNode sourceNode) {
        ActionNode sourceChild;
        ActionTreeNode atn = null;
	
        // Inner nodes get a null action and resource, which makes them groups. Leaves carry the
        // action name and the model's resource.
        for (int i = 0; i < sourceNode.getNumChildren(); i++) {
	           	sourceChild = (ActionNode)sourceNode.getChild(i);
	        	if (sourceChild.getNumChildren() > 0){
	        		atn = new ActionTreeNode(sourceChild.getDisplayString(), null, null, true);
	        		populate(atn, sourceChild);
	        	} else {
	        		atn = new ActionTreeNode(sourceChild.getDisplayString(), sourceChild.getName(), resource, true);
	        	}
	        	targetNode.add(atn);
	        }        
    }   
	
	/**
	 * Add an action set to the root as nodes.
	 * @param as
	 */
	public void populate(ActionSet as) {
		//clear the data currently in the tree
		root.removeAllChildren();
        ActionNode an = as.getActionTree();
        
        populate(root, an);
        
	}


	
	public int getColumnCount() {
	    	// Column 0 holds the actions; role i is in column i + 1.
	    	return roles.length + 1;
	        
	}

	public String getColumnName(int column) {
        if (column == 0) {
            return "Actions";
        }

        //is now a role col
        if (column > roles.length){
            return "";
        } else {
            String name = roles[column - 1].getName();
            return name;
        }
        
    }

	public Class getColumnClass(int column) {
        if (column == 0) {
            return org.jdesktop.swing.treetable.TreeTableModel.class;
        } else {
            return Boolean.class;
        }
    }

	/**
	 * Returns the root for this model.
	 */
	public Object getRoot() {
	    return root;
	}

	/**
	 * Returns the number of children for <code>parent</code>.
	 */
	public int getChildCount(Object parent)
	 {
	    if (parent == null) {
		return 0;
	    }
	    return ((TreeNode)parent).getChildCount();
	}

	/**
	 * Returns true if <code>node</code> is a leaf node.
	 */
	public boolean isLeaf(Object node)
	{
	    if (node == null) {
		return false;
	    }
	    return ((TreeNode)node).isLeaf();
	}

	public void addTreeModelListener(TreeModelListener l) {
	}

	public void removeTreeModelListener(TreeModelListener l) {
	}

	/**
	 * Returns the child of <code>parent</code> at <code>index</code>.
	 */
	public Object getChild(Object parent, int index) {
	    return ((TreeNode)parent).getChildAt(index);
	}

	/**
	 * Returns the index of the <code>child</code> within <code>parent</code>.
	 */
	public int getIndexOfChild(Object parent, Object child)
	{    
	    return ((TreeNode)parent).getIndex((TreeNode)child);
	}

	/**
	 * This method is called by a JTree when the user has edited a node in the
	 * edit column.
	 */
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		
	}


	public Object getValueAt(Object node, int column) {
        ActionTreeNode atn = (ActionTreeNode)node;

        if (column == 0) {
            // the action column
            return atn.getDisplayName();
        } else {
        	// The permission is built from the model's resource. The node's own resource is only
        	// checked for null.
        	if (atn.getAction() != null && atn.getResource() != null){
        		Permission perm = createPermission(atn.getAction());
        		boolean val = roles[column - 1].findPermission(perm);
        		return val;
        	} else {
        		//need to check all its children for this role before displaying the check box as checked
        		return  getCheckBoxStatus(atn, column);
        	}      	
        }
    }
    
    /**
     * Recursively search all leaves under this node - only if all leaves have this role applied is it shown as checked
     * @param node
     * @param column
     * @return true - if all the leaves under have it, false if any one of them does not have it
     */
    private boolean getCheckBoxStatus(ActionTreeNode node, int column){
    	//if not a leaf then go down
    	boolean value = true;
    	// A group with no children yields true. The walk stops at the first leaf without the
    	// permission.
    	if (node.getAction() == null || node.getResource() == null){
            for (int i = 0; i < node.getChildCount(); i++){
            	value = getCheckBoxStatus((ActionTreeNode)node.getChildAt(i), column);
            	if (!value)
            		return value;
            }
        } else {
        	Permission perm = createPermission(node.getAction());
        	value = roles[column - 1].findPermission(perm);
        }
    	
    	return value;
    }

    public void setValueAt(Object aValue, Object node, int column) {

        if (column == 0) {
            return;
        }
        // The value must be a Boolean. Setting a group changes every permission below it before
        // the listeners run.
        Boolean val = (Boolean)aValue;
        enableDiableChildren(val, (ActionTreeNode)node, column);
        if (changeListener != null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
        if (this.treeTableRedrawListener != null){
        	treeTableRedrawListener.redraw();
        }
    }

    
    /**
     * Recursively do this for all nodes below this node 
     * @param val - the new check box value 
     * @param column value to set according to
     * @param node
     */
    private void enableDiableChildren(boolean val, ActionTreeNode node, int column){
        // A node that carries a permission still recurses into its children, if it has any.
        if (node.getAction() != null && node.getResource() != null){
        	Permission perm = createPermission(node.getAction());
        	if (val) {                               
        		roles[column - 1].addPermission(perm);
        	} else {
        		roles[column - 1].removePermission(perm);
        	}
        }
    	if (!node.isLeaf()){
    		for (int i = 0; i < node.getChildCount(); i++){
    			enableDiableChildren(val, (ActionTreeNode)node.getChildAt(i), column);
    		}
    	} 
    }

	public boolean isCellEditable(Object node, int column) {
        return column > 0;
    }
    
    

	public Permission createPermission(String action){
		return new Permission(resource, action);
	}
	

	/**
     * Returns true - if any of the roles have been modified.
     */
    public boolean wasModified() {
    	// roles is never null here: it starts as an empty array and setData always replaces it
    	// with an array.
    	for (int i = 0; i < roles.length; i++) {
            if (roles[i].wasModified()) {
                return true;
            }
        }
        return false;
    }
    
    public void setChangeListener(ChangeListener cl) {
        this.changeListener = cl;
    }
}
