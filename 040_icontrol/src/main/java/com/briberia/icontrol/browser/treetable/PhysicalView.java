/*
 * Keeps a Swing tree of directory services, keyed by ServiceID, in step with services that are
 * added, changed and removed. addNode first drops any earlier node for the same ServiceID and then
 * branches on the service type. Frame services become MTVirtualFrameNode entries. vtr, tandberg
 * and GSMServer services become NodeEntry leaves under group folders built from their network
 * path. Other services with an id are passed to the virtual frame that registered that id as a
 * temp token. removeNode reverses this and prunes group folders left empty, while mTempTokens_n is
 * guarded by locking on the map itself.
 */
package com.briberia.icontrol.browser.treetable;

import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.browser.navigation.MTVirtualFrameNode;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MirandaLongID;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;

public class PhysicalView
{
    private static final Logger log = Logger.getLogger(PhysicalView.class);
    
    private DefaultMutableTreeNode root;
    /**
     * The tree model is always a MyBookmarkModel, so the casts to it in addNode hold and sibling
     * groups stay sorted by name.
     */
    public BookmarksGeneralModel model;
    
    /**
     * Maps each ServiceID to the tree node that addNode created for it; removeNode and dispose
     * find nodes only through this table.
     */
    public Map mServiceIDTable_n = new Hashtable();
    /**
     * Maps an id token to the MTVirtualFrameNode that asked to hear about that id; filled by
     * addTempToken and emptied by removeNode and cleanupTempTokens.
     */
    private Map mTempTokens_n = new Hashtable();
    public Map mServices = new Hashtable();
    public Map longIDtoServiceID = new Hashtable();

    public PhysicalView(String name)
    {
        root = new MTGroupNode(name);
        model = new MyBookmarkModel();
        model.setRoot(root);
    }
    
    public BookmarksGeneralModel getModel() { return model; }
    
    public void addNode(DirectoryNode iNode)
    {
        // Removing first means a repeat add, as changeNode does, replaces the old tree node
        // instead of leaving two copies.
        removeNode(iNode.getServiceID());

        if (iNode.id != null)
        {
            mServices.put(iNode.getServiceID(), iNode);
            longIDtoServiceID.put(iNode.id, iNode.getServiceID());
        }
        
        if (iNode.type != null && iNode.type.startsWith("FrameService"))
        {
            if (!mServiceIDTable_n.containsKey(iNode.getServiceID()))
            {
                MTVirtualFrameNode lTreeNode = new MTVirtualFrameNode(iNode, this);
                mServiceIDTable_n.put(iNode.getServiceID(), lTreeNode);
                // The frame node is in the table before initNode runs.
                lTreeNode.initNode();
            }
        }
        else if ((iNode.type != null && iNode.type.startsWith("vtr"))
        		 || (iNode.type != null && iNode.type.startsWith("tandberg"))
                 || iNode.getProxy() instanceof GSMServer)
        {
            NodeEntry lTreeNode = new NodeEntry(iNode, model);
            mServiceIDTable_n.put(iNode.getServiceID(), lTreeNode);

            // The entry is already in the table, so a later removeNode still finds it even though
            // it never enters the tree.
            if (iNode.networkPath == null)
            {
                log.info("addNode - Network path not specified for " + (log.isDebugEnabled() ? iNode.toString2() : iNode.toString()));
                return;
            }
            
            // Any of the characters ! @ # $ separates path levels, so "Studio!Rack1" yields the
            // group Studio under root and Rack1 under Studio.
            StringTokenizer st = new StringTokenizer(iNode.networkPath.networkPath , "!@#$");
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)model.getRoot();

            while (st.hasMoreTokens())
            {
                MTGroupNode tmp = new MTGroupNode(st.nextToken());

                boolean exists = false;
                // An existing child with an equal user object is reused as the next parent;
                // otherwise the new group is inserted in sorted order and becomes the parent.
                for (int j=0; j<model.getChildCount(parent); j++)
                {
                    DefaultMutableTreeNode childJ = (DefaultMutableTreeNode)model.getChild(parent, j);

                    if (childJ.getUserObject().equals(tmp.getUserObject()))
                    {
                        exists = true;
                        parent = childJ;
                        break;
                    }
                }
                if (!exists)
                {
                    ((MyBookmarkModel)model).insertNode(tmp ,parent);
                    parent = tmp;
                }
            }
            model.insertNode(lTreeNode, parent);
        }
        else
        {
            // For other types, a virtual frame that registered this id is told which slot has
            // appeared.
            if (iNode.id != null)
            {
                MTVirtualFrameNode vfn = (MTVirtualFrameNode)mTempTokens_n.get(iNode.id);
                if (vfn != null)
                    vfn.processNode(iNode.slot.intValue());
            }
        }
    }
    
    public void removeNode(ServiceID iServiceID)
    {
        // Unknown ServiceIDs return null here, and then nothing else happens.
        DefaultMutableTreeNode xx = (DefaultMutableTreeNode)mServiceIDTable_n.remove(iServiceID);

        if (xx != null)
        {
            DirectoryNode dn = (DirectoryNode)xx.getUserObject();

            mServices.remove(dn.getServiceID());

            if (dn.id != null)
            {
                synchronized(mTempTokens_n)
                {
                    mTempTokens_n.remove(dn.id);
                }
            }

            if (xx instanceof MTDeviceNode)
                ((MTDeviceNode)xx).clean();

            // A node inside a virtual frame is handed back to its frame, which reprocesses that
            // slot.
            if (xx.getParent() instanceof MTVirtualFrameNode)
            {
                MTVirtualFrameNode vfn = (MTVirtualFrameNode)xx.getParent();
                vfn.processNode(dn.slot.intValue());
            }
            else if (xx instanceof MTVirtualFrameNode)
            {
                // The parent is captured before the node is detached, so the climb below can start
                // from it.
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)xx.getParent();
                ((MTVirtualFrameNode)xx).processNode(-1);

                // removeTokens
                MTVirtualFrameNode vfn = (MTVirtualFrameNode)xx;
                vfn.discard();
                
                try
                {
                    // A failure here is only logged, so the frame is still removed from the tree.
                    cleanupTempTokens(vfn);
                }
                catch (Exception exc)
                {
                    log.error("removeNode - cleanupTempTokens", exc);
                }

                xx.removeAllChildren();
                model.removeNodeFromParent(xx);

                // Climbs upward, removing each group that became a leaf, and stops at the root. A
                // frame alone under Studio!Rack1 removes Rack1 and then Studio.
                while(parent != null && parent.isLeaf() && !parent.equals(model.getRoot()))
                {
                    DefaultMutableTreeNode temp = (DefaultMutableTreeNode)parent.getParent();
                    model.removeNodeFromParent(parent);
                    parent = temp;

                    // removeTokens
                    try
                    {
                        // The token removed is the one for the user object of the next ancestor,
                        // when that object is a DirectoryNode.
                        Object userObject = temp.getUserObject();
                        if (userObject instanceof DirectoryNode)
                        {
                            DirectoryNode _dn = (DirectoryNode)userObject;
                            synchronized(mTempTokens_n)
                            {
                                mTempTokens_n.remove(_dn.id);                            
                            }
                        }
                    }
                    catch (Exception exc)
                    {
                        log.error("removeNode - ignored exception", exc);
                    }
                    
                }
                vfn.removeRemoteListener();
            }
            else if (xx.getParent() != null)
            {
                // Plain entries are detached through the model so that tree listeners are told.
                model.removeNodeFromParent(xx);
                model.nodeChanged(xx);
            }
        }
    }
    
    public void removeAllNodes()
    {
    	// dispose walks mServiceIDTable_n, so it must run before the table is cleared.
    	dispose();
        mServiceIDTable_n.clear();
        mServices.clear();
        mTempTokens_n.clear();
        // Removing the first child through the model until none remain sends a removal event for
        // each top-level child.
        while(root.getChildCount() != 0)
        {
            model.removeNodeFromParent((MutableTreeNode)root.getChildAt(0));
        }
    }
    
    private class MyBookmarkModel extends BookmarksGeneralModel
    {
        private static final long serialVersionUID = 310L;
        
        public MyBookmarkModel()
        {
            super();
        }
        
        public MyBookmarkModel(NodeDirectory root)
        {
            super(root);
        }
        
        /**
         * Inserts before the first sibling whose name compares greater than or equal to the new
         * name, then fires one insertion event. With siblings "A" and "C", "B" goes to index 1. An
         * equal name goes before the existing one, and an empty parent gets index 0.
         */
        public void insertNode(DefaultMutableTreeNode newChild, DefaultMutableTreeNode parent)
        {
            int index = -1;
            
            if(parent.getChildCount() != 0)
            {
                int count = parent.getChildCount();
                DefaultMutableTreeNode node;
                String newUser = newChild.getUserObject().toString();
                for (int i=0; i<count; i++)
                {
                    node = (DefaultMutableTreeNode)parent.getChildAt(i);
                    
                    String siblingUser = node.getUserObject().toString();
                    int     ans = siblingUser.compareTo(newUser);
                    
                    if (ans >= 0)
                    {
                        parent.insert(newChild, i);
                        index = i;
                        break;
                    }
                }
                if (index == -1)
                {
                    parent.insert(newChild, count);
                    index = count;
                }
            }
            else
            {
                parent.insert(newChild, 0);
                index = 0;
            }
            
            nodesWereInserted(parent, new int[]{index});
        }

    }

    /**
     * The lock matches every other write to the token map.
     */
    public void addTempToken(MirandaLongID tok, MTVirtualFrameNode vfn)
    {
        synchronized(mTempTokens_n)
        {
            mTempTokens_n.put(tok, vfn);
        }
    }

    /**
     * Drops every token that maps to vfn, whichever ids they are under, using the iterator's
     * remove while holding the lock.
     */
    public void cleanupTempTokens(MTVirtualFrameNode vfn)
    {
        synchronized(mTempTokens_n)
        {
            Collection s = mTempTokens_n.values();
            Iterator it = s.iterator();
            while (it.hasNext())
            {
                if (vfn.equals(it.next()))
                {
                    it.remove();
                }
            }
        }
    }
    
    /**
     * Only services already in the table are updated; addNode then removes the old node and builds
     * a new one.
     */
    public void changeNode(DirectoryNode iNode)
    {
        NodeEntry nodeEntry = (NodeEntry)mServiceIDTable_n.get(iNode.getServiceID());
        
        if (nodeEntry == null)
        {
            if (log.isDebugEnabled()) log.debug("changeNode - nodeEntry is null for "+iNode.getServiceID());
            return;
        }
        
        addNode(iNode);
    }
    
    /**
     * Releases remote listeners of frames and cleans device nodes, but leaves the maps and the
     * tree unchanged.
     */
    public void dispose()
    {
		Iterator services = mServiceIDTable_n.values().iterator();
		while (services.hasNext())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) services.next();

			if (node instanceof MTVirtualFrameNode)
			    ((MTVirtualFrameNode) node).removeRemoteListener();
			else if (node instanceof MTDeviceNode)
			    ((MTDeviceNode)node).clean();
		}
    }
}
