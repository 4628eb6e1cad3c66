package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.directory.ActionNode;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Permission;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.Role;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;

/**
 * Tree table model for the actions of several resources:
 * 1. the first column contains the names of the resources and actions
 * 2. each further column belongs to one role and contains checkboxes that
 * represent whether the role has permission to perform the action
 * 
 * To change the contents of this tree table, call setData. This will reinitialise
 * the tree based on the resources of the domain and assign permission column data based
 * on the roles passed. Then simply create a Jtable with this tree table model.
 *
 */
public class MultiResourceActionModel extends DefaultTreeTableModel {

    public static interface TreeTableRedrawListener {
        public void redraw();
    }

    public static final String DEFAULT_SORTING = "Default";
    public static final String ACTION_SORTING = "Action";

	private static final Logger log = Logger.getLogger(MultiResourceActionModel.class);

    private static final int ACTION_COL = 0;

    /**
     * Number of columns before the role columns; column c shows roles[c - 1], so column 1 is
     * roles[0].
     */
    private static int hardCodedCols = 1;

    private Role[] roles;
    private ActionTreeNode root;

    private ChangeListener changeListener = null;
    private TreeTableRedrawListener treeTableRedrawListener = null;
    private String currentStructure = DEFAULT_SORTING;

    /**
     * Constructor - be sure to call setData before the row count is more than zero
     */
    public MultiResourceActionModel() {
    }


    /**
     * Set the data for this tree table. This will populate the tree with the resources of the domain
     * and use the given roles for the permission columns.
     * @param domain - the domain the resources and action sets are read from
     * @param rolesColl
     * @param resFromGUI - the resources that are to be marked as being in the configuration
     * @param dm
     * @param type if type is not null then only that type of resource will be placed on the tree.
     * @param currentStructure - DEFAULT_SORTING or ACTION_SORTING
     */
    public void setData(Domain domain, Collection rolesColl, Resource[] resFromGUI, DirectoryManager dm, String type, String currentStructure)  {
    	// The roles are replaced before the early return below. The columns then follow the new
    	// roles even when the previous tree is left in place.
    	this.currentStructure = currentStructure;
    	roles = rolesColl == null ? null : (Role[])rolesColl.toArray(new Role[rolesColl.size()]);

        // On this early return the tree is not rebuilt. Before the first full call, root stays
        // null.
        if (rolesColl == null || rolesColl.size() < 1 ||
            dm == null || resFromGUI == null)
            return;

        // The root object is created once and then reused, so it stays the same object across
        // calls; only its children are replaced.
        if (root == null) {
            root = new ActionTreeNode("Resources",null,null,true);
        } else {
        	root.removeAllChildren();
        }
        // Resources are matched against this list with contains, that is, by Resource.equals.
        List guiRes = Arrays.asList(resFromGUI);
        
        Collection resFromLDAP = null;
        // If the resources cannot be read, the empty Vector below leaves the tree with only the
        // root.
        try {
            if (type == null)
            	resFromLDAP = domain.getResources();
            else
            	resFromLDAP = domain.getResources(type);
            
        } catch (Exception e) {
        	log.error("setData - could not get resources from LDAP");
        	resFromLDAP = new Vector();
        }
        
        Iterator it = resFromLDAP.iterator();
        
        
        //for each resource from the dir serv get all actions available 
        //for that resource and put them in the tree
        while (it.hasNext()) {
        	Resource aRes = (Resource)it.next();
        	// Resources of type "domain" never get a node.
        	if (!aRes.getType().equals("domain")){
        		ActionSet as;
        		// A failing action set drops only this resource; the others are still added.
        		try {
        			as = domain.getActionSet(aRes);
		            // The constant is compared first, so a null structure does not throw. A value
		            // other than the two constants adds nothing.
		            if (DEFAULT_SORTING.equals(this.currentStructure)){
		            	populateDefault(as, aRes, guiRes.contains(aRes));
		            } else if (ACTION_SORTING.equals(this.currentStructure)){
		            	populateAction(as, aRes, guiRes.contains(aRes));
		            }
        		} catch (Exception e) {
        			log.error("setData - could not get action set from LDAP");
        		}
        	}

        } 
    }
    
    
    
    
    /**
     * Populates the tree using the default structuring, ie the structure comes natively from the AS
     * @param as - the action set for the resource
     * @param resource - the resource that the actions are for
     * @param inConFig - true if this resource is to be marked as being in the config
     */
    private void populateDefault(ActionSet as, Resource resource, boolean inConFig){
    	// Builds one top node per resource. The action tree of the resource is copied below it.
    	ActionNode an = as.getActionTree();
        String name = resource.getName();
        ActionTreeNode atn = new ActionTreeNode(name, null, resource, inConFig);
        // Names ending in " template" are shown as they are. Any other name gets its type in
        // front, e.g. type "gadget" and name "X1" give "gadget X1".
        if (name != null && name.endsWith(" template")){
        	atn = new ActionTreeNode(name, null, resource, inConFig);
        } 	else {
            atn = new ActionTreeNode(resource.getType() + " " + name, null, resource, inConFig);
        }
        root.add(atn);
        populateSub(atn, an, resource, inConFig);
    }
    
    /**
     * Recursively copies the children of an action tree node below the given tree node,
     * used for the default structuring (ie DEFAULT_SORTING)
	 * @param parentNode - the node of the created tree that the children are added to
     * @param sourceNode - the node from the action tree that contains the elements you want to add
     * @param resource - the resource that the actions are for
     * @param inConFig - true if this resource is to be marked as being in the config
	 */
    private void populateSub(ActionTreeNode parentNode, ActionNode sourceNode, Resource resource, boolean inConFig){
    	// Inner nodes get a null action and resource, which makes them groups. Only leaves carry
    	// the action name and the resource, and so map to a permission.
    	for (int i = 0; i < sourceNode.getNumChildren(); i++){
    		ActionNode sourceChild = (ActionNode)sourceNode.getChild(i);
    		ActionTreeNode atn = null;
    		if (sourceChild.getNumChildren() > 0) {
    			atn = new ActionTreeNode(sourceChild.getDisplayString(), null, null, inConFig);
    			populateSub(atn, sourceChild, resource, inConFig);
    		} else {
    			atn = new ActionTreeNode(sourceChild.getDisplayString(), sourceChild.getName(), resource, inConFig);
    		}
    		parentNode.add(atn);
    	}
    }
    
    /**
     * Populates the tree using sub levels for the actions, ie data manager action set structure is used
     * but instead of having a sub node for the resources the resources are the leaves.
     * @param as - the action set for the resource
     * @param resource - the resource that the actions are for
     * @param inConFig - true if this resource is to be marked as being in the config
     */
    private void populateAction(ActionSet as, Resource resource, boolean inConFig){
        // Only the first level of the action tree is used; deeper levels are not walked.
        ActionNode sourceNode = as.getActionTree();
        
        
        //loop through the children
    	for (int i = 0; i < sourceNode.getNumChildren(); i++){
    		ActionNode sourceChild = (ActionNode)sourceNode.getChild(i);
    		// Group nodes are shared between resources by display string. For example, two
    		// resources that both have "Open" give one "Open" node with two leaves. The group
    		// keeps the inConFig value of the resource that created it.
    		ActionTreeNode atn = root.getChild(sourceChild.getDisplayString());
    		if (atn == null){
        		atn = new ActionTreeNode(sourceChild.getDisplayString(), null, null, inConFig);
        		root.add(atn);
    		}
    		String name = resource.getName();
    		ActionTreeNode leaf = null;
    		if (name != null && name.endsWith(" template")){
    			leaf = new ActionTreeNode(name, sourceChild.getName(), resource, inConFig);
        	} 	else {
        		leaf = new ActionTreeNode(resource.getType() + " " + name, sourceChild.getName(), resource, inConFig);
        	}
    		atn.add(leaf);
    	}

    }


    /** 
     * Get the value to display at a cell in the table
     **/
    public Object getValueAt(Object node, int column) {

        ActionTreeNode atn = (ActionTreeNode)node;

        if (column == ACTION_COL) {
            // the action column
            return atn.getDisplayName();
        } else {
        	// A node with both an action and a resource stands for one permission; any other node
        	// is a group.
        	if (atn.getAction() != null && atn.getResource() != null){
        		Permission perm = createPermission( atn.getResource(), atn.getAction());
        		boolean val = roles[column - hardCodedCols].findPermission(perm);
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
        	Permission perm = createPermission( node.getResource(), node.getAction());
        	value = roles[column - hardCodedCols].findPermission(perm);
        }
    	
    	return value;
    }


    public void setValueAt(Object aValue, Object node, int column) {

        if (column == ACTION_COL) {
            return;
        }
        // The value must be a Boolean, and it is unboxed for the recursive call. Setting a group
        // changes every permission below it.
        Boolean val = (Boolean)aValue;
        enableDiableChildren(val, (ActionTreeNode)node, column);
        // Listeners run only after all permissions below the node have been changed.
        if (changeListener != null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
        if (treeTableRedrawListener != null) {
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
           	Permission perm = createPermission( node.getResource(), node.getAction());
           	if (val) {                               
           		roles[column - hardCodedCols].addPermission(perm);
           	} else {
           		roles[column - hardCodedCols].removePermission(perm);
           	}
        }
    	if (!node.isLeaf()){
    		for (int i = 0; i < node.getChildCount(); i++){
    			enableDiableChildren(val, (ActionTreeNode)node.getChildAt(i), column);
    		}
    	} 
    }


    public int getColumnCount() {
    	// Before setData only the action column exists.
    	if (roles == null){
    		return hardCodedCols;
    	} else {
    		return roles.length + hardCodedCols;
    	}
        
    }

    public String getColumnName(int column) {
        if (column == ACTION_COL) {
            return "Actions";
        }

        //is now a role col
        if (column > roles.length){
            return "";
        } else {
            String name = roles[column - hardCodedCols].getName();
            return name;
        }
        
    }

    public Class getColumnClass(int column) {
        if (column == ACTION_COL) {
            return super.getColumnClass(column);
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
     * Sets the root for this model.
     */
    public void setRoot(ActionTreeNode newRoot) {
        // The children of the current root are added to newRoot before it replaces the current
        // root.
        if (root != null) {
            for (int i=0; i<root.getChildCount(); i++) {
                newRoot.addChild((ActionTreeNode)root.getChildAt(i));
            }
        }
        this.root = newRoot;
    }

    /**
     * Returns the number of children for <code>parent</code>.
     */
    public int getChildCount(Object parent) {
        if (parent == null) {
            return 0;
        }
        return ((TreeNode)parent).getChildCount();
    }

    /**
     * Returns true if <code>node</code> is a leaf node.
     */
    public boolean isLeaf(Object node) {
        if (node == null) {
            return false;
        }
        return ((TreeNode)node).isLeaf();
    }

    /**
     * Listeners are not kept, so no tree model events are sent. Views learn of changes only
     * through the change and redraw listeners.
     */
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
    public int getIndexOfChild(Object parent, Object child) {
        return ((TreeNode)parent).getIndex((TreeNode)child);
    }

    /**
     * This method is called by a JTree when the user has edited a node in the
     * edit column.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public boolean isCellEditable(Object node, int column) {
        // Only the role columns can be edited.
        return column > ACTION_COL;
    }

    

	public Permission createPermission(Resource resource, String action){
		return new Permission(resource, action);
	}
	
	public void setTreeTableRedrawListener(TreeTableRedrawListener t) {
        treeTableRedrawListener = t;
		
	}

	/**
     * Returns true - if any of the roles have been modified.
     */
    public boolean wasModified() {
    	// Before setData there are no roles, so nothing counts as modified.
    	if (roles == null) return false;
    	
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


	/**
	 * This returns the array the model edits, so changes made through it show up in the table.
	 */
	public Role[] getRoles() {
		return roles;
	}


	/**
	 * Sends the same notifications as setValueAt, for role changes made outside the table.
	 */
	public void fireStateChanged() {
        if (changeListener != null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
        if (this.treeTableRedrawListener != null){
        	treeTableRedrawListener.redraw();
        }
		
	}
}
