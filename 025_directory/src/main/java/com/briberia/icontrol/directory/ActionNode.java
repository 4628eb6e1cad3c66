/*
 * Mutable tree node that holds an action name and an optional display string; children are created
 * lazily and kept in insertion order. addChild(String, String) reuses an existing child of the
 * same name, while addChild(TreeNode) always appends and sets the child's parent. getChild(String)
 * and printTree cast every child to ActionNode, so any other TreeNode child makes them throw
 * ClassCastException.
 */
package com.briberia.icontrol.directory;

import com.briberia.icontrol.directory.tree.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ActionNode
    implements TreeNode
{
    private String name;
    private String displayString;
    private TreeNode parent;
    /**
     * Null until the first child is added or getChidren is called.
     */
    private ArrayList children = null;
    
    public ActionNode(String name)
    {
        parent = null;
        this.name = name;
    }
    public ActionNode(String name, String displayString, TreeNode parent)
    {
        this.parent = parent;
        this.name = name;
        this.displayString = displayString;
    }
    
    public void setParent(TreeNode parent)
    {
        this.parent = parent;
    }
    
    public String getName() { return name; }
    public String getDisplayString() { return displayString; }
    
    public void addChild(TreeNode child)
    {
        if(children == null)
            children = new ArrayList();
        children.add(child);
        child.setParent(this);
    }
    
    public Iterator getChildrenIterator()
    {
        if(children == null)
        {
            // Returned when there are no children; next() yields null here instead of throwing.
            Iterator it = new Iterator()
            {
                public boolean hasNext() { return false; }
                public Object next() { return null; }
                public void remove() { }
            };
            return it;
        }
        return children.iterator();
    }
    
    public ActionNode addChild(String name, String displayString)
    {
        // An existing child with that name is returned unchanged and keeps its old display string.
        ActionNode atn = getChild(name);
        if(atn != null)
            return atn;
        
        atn = new ActionNode(name, displayString, this);
        if(children == null)
            children = new ArrayList();
        children.add(atn);
        return atn;
    }
    
    public void setDisplayString(String displayString)
        {
            this.displayString = displayString;
        }
    
    /**
     * Returns the live list, so nodes added through it get no parent link from addChild.
     */
    public Collection getChidren()
    {
        if(children == null)
            children = new ArrayList();
        return children;
    }
    
    public TreeNode getChild(int index)
        throws IndexOutOfBoundsException
    {
        // An index equal to the size fails here; negative indexes fall through to the second
        // check.
        if(children == null || index >= children.size())
            throw new IndexOutOfBoundsException("Cannot get ActionTreeNode" +
                                                " child at index " + index +
                                                " because number of children is " +
                                                (children == null ? 0 : children.size()));
        if(index < 0)
            throw new IndexOutOfBoundsException("Cannot get child of TreeNode" +
                                                " at index" + index);
        return (TreeNode) children.get(index);
    }
    
    public ActionNode getChild(String name)
    {
        if(children == null)
            return null;
        Iterator it = children.iterator();
        while(it.hasNext())
        {
            ActionNode atn = (ActionNode) it.next();
            if(atn.getName().equals(name))
                return atn;
        }
        return null;
        
    }
    
    /**
     * Each level adds three spaces of indent: root, then "   child", then "      grandchild", one
     * name per line.
     */
    public void printTree(StringBuffer buf, String indent)
    {
        buf.append(indent + name + "\n");
        if(children == null) return;
        indent += "   ";
        Iterator it = children.iterator();
        while(it.hasNext())
        {
            ActionNode atn = (ActionNode) it.next();
            atn.printTree(buf, indent);
        }
    }

    public TreeNode getParent()
    {
        return parent;
    }

    public int getNumChildren()
    {
        if(children == null)
            return 0;
        return children.size();
    }
}
