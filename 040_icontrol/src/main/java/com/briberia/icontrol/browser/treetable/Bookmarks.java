/*
 * Keeps a tree of directory services for display in a tree table, filing each service under
 * grouping nodes built from its logical path. A single BookmarksGeneralModel owns the tree, and
 * every insert or removal goes through it so that its listeners hear of the change.
 * mServiceIDTable maps each service ID to its one NodeEntry in the tree. addNode, removeNode and
 * removeAllNodes keep that map and the tree in step, and call clean on each entry they drop, while
 * changeNode refreshes only services already known.
 */
package com.briberia.icontrol.browser.treetable;

import com.briberia.common.util.GeneralPathRep;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.browser.util.BrowserUtils;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import net.jini.core.lookup.ServiceID;

public class Bookmarks
    {
    private DefaultMutableTreeNode         root;
    private BookmarksGeneralModel model;
    /**
     * Service ID to the NodeEntry placed in the tree for it; put replaces, so there is at most one
     * entry per ID.
     */
    private Hashtable  mServiceIDTable = new Hashtable();

    public Bookmarks(String name)
        {
        root = new MTGroupNode(name);

        model = new BookmarksGeneralModel();
        model.setRoot(root);
        }

    public BookmarksGeneralModel getModel()
        {
        return model;
        }

    public void addNode(DirectoryNode iNode)
        {
        if(iNode.type!=null&&iNode.type.startsWith("FrameService"))
             return;

        // Re-adding a known service first drops and cleans its old entry, so the same ID never
        // appears twice in the tree.
        NodeEntry lOldNode = (NodeEntry)mServiceIDTable.remove(iNode.getServiceID());
        if(lOldNode != null)
            {
            lOldNode.clean();
            model.removeNodeFromParent(lOldNode);
            }
        NodeEntry lTreeNode = new NodeEntry(iNode, model);
        mServiceIDTable.put(iNode.getServiceID(), lTreeNode);
        GeneralPathRep rep = null;
        if(iNode.logicalPath!=null)
            {
            rep = new GeneralPathRep(iNode.logicalPath.logicalPath);
            }
        else
            {
            // Without a logical path the service goes straight under the root, since the path then
            // holds only the root's own name followed by the service name.
            rep = new GeneralPathRep(((DefaultMutableTreeNode)model.getRoot()).toString());
            }
        rep.addPath(iNode.name);
        Iterator it = rep.getIterator();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)model.getRoot();
        // the first path element stands for the root itself
        it.next();
        // Each remaining element but the last names a grouping level, reused if a child with an
        // equal user object exists and created otherwise; the last is the service name and gets
        // the entry itself. For elements root, Site, Rack, dev this finds or makes Site, then
        // Rack, and puts the entry under Rack.
        while(it.hasNext())
            {
            DefaultMutableTreeNode tmp = new NodeDirectory((String)it.next(),"Grouping Node");
            if(it.hasNext())
                {
                boolean exists = false;
                for(int i=0;i<model.getChildCount(parent);i++)
                    {
                    DefaultMutableTreeNode childI = (DefaultMutableTreeNode)model.getChild(parent,i);
                    if(childI.getUserObject().equals(tmp.getUserObject()))
                        {
                        exists = true;
                        tmp = childI;
                        break;
                        }
                    }
                if(!exists)
                    {
                    int index = BrowserUtils.getChildPlace(parent,tmp);
                    // A negative place from getChildPlace means append after the last child.
                    model.insertNodeInto(tmp,parent,(index>=0)?index:model.getChildCount(parent));
                    model.nodeChanged(tmp);
                    }
                }
            else
                {
                int index = BrowserUtils.getChildPlace(parent,lTreeNode);
                model.insertNodeInto(lTreeNode,parent,(index>=0)?index:model.getChildCount(parent));
                model.nodeChanged(lTreeNode);
                }
            parent = tmp;
            }
        }

    public void removeNode(ServiceID iServiceID)
        {
        MTDeviceNode lTreeNode = (MTDeviceNode) mServiceIDTable.remove(iServiceID);
        if(lTreeNode != null)
            {
            lTreeNode.clean();

            model.removeNodeFromParent(lTreeNode);
            model.nodeChanged(lTreeNode);
            }
        }

    public void removeAllNodes()
        {
        Enumeration elements = mServiceIDTable.elements();
        while (elements.hasMoreElements())
            {
            MTDeviceNode node = (MTDeviceNode)elements.nextElement();
            node.clean();
            }
        mServiceIDTable.clear();
        // Always removes index 0 through the model, since each removal shifts the rest down and
        // fires its own event.
        while(root.getChildCount()!=0)
            model.removeNodeFromParent((MutableTreeNode)root.getChildAt(0));
        }

    public void changeNode(DirectoryNode iNode)
        {
        NodeEntry nodeEntry = (NodeEntry)mServiceIDTable.get(iNode.getServiceID());
        if(nodeEntry ==null)
            return;
        addNode(iNode);
        }
   }
