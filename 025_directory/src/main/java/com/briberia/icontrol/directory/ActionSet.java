/*
 * Holds the actions for one resource type and action-set version as an ActionNode tree whose root
 * is named after the version. It is filled either from the directory or locally through addAction.
 * Loading looks up the ActionTreeBase for the resource type, then the version entry beneath it,
 * then every action under that entry. commit writes the tree back: first the ActionTreeBase entry,
 * then one Action entry per node, depth first.
 */
package com.briberia.icontrol.directory;

import java.util.Collection;
import java.util.Iterator;

import javax.naming.NameAlreadyBoundException;
import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;

public class ActionSet
{
    private static final Logger log = Logger.getLogger(ActionSet.class);
    
    private String resourceType;
    private String version;
    private ActionNode actions;
    
    public ActionSet(String resourceType, String version)
    {
        this.resourceType = resourceType;
        this.version = version;
        actions = new ActionNode(version);
    }
    public ActionSet(DirContext dirContext, ResourceDescriptor res)
        throws DirectoryException
    {
        // The lookups are keyed by the resource's type and its action-set version, and the version
        // entry's name becomes the root node's name.
        ActionTreeBase atb = 
            (ActionTreeBase) ActionTreeBase.directoryObjectFactory.lookup(dirContext,
                                                                          res.getType());
        
        resourceType = atb.getResourceType();
        Action versionAction = (Action) Action.directoryObjectFactory.lookup(atb.getDirContext(),
                                                                 res.getActionSetVersion());
        version = versionAction.getName();
        actions = new ActionNode(version);
        Collection actionColl = 
            Action.directoryObjectFactory.getDirectoryObjects("", 
                                                              versionAction.getDirContext());
        populate(actionColl);
    }
    
    private void populate(Collection actionsColl)
    {
        Iterator it = actionsColl.iterator();
        while(it.hasNext())
        {
            Action action = (Action) it.next();
            String [] path = action.getPath();
            if(path == null)
                continue;
            ActionNode lastKnownParent = actions;
            // Starts at 1 because path[0] is the entry directly beneath the ActionTreeBase, which
            // the root node already stands for; missing intermediate nodes are created on the way
            // down.
            for(int p = 1; p < path.length; p++)
            {
                ActionNode node = lastKnownParent.getChild(path[p]);
                if(node == null)
                {
                    node = new ActionNode(path[p]);
                    lastKnownParent.addChild(node);
                }
                lastKnownParent = node;
            }
            // Nodes created on the way down stay without a display string until their own action
            // is processed.
            lastKnownParent.setDisplayString(action.getDescription());
        }
        
    }
    
    public void addAction(String path, String displayString)
    {
        // Unlike populate, every element including the first goes beneath the root, e.g. "net $
        // restart" adds net and then restart under the version node.
        String [] splitted = path.split("\\s*\\$\\s*");
        ActionNode atn = actions;
        for(int i = 0; i < splitted.length; i++)
        {
            atn = atn.addChild(splitted[i], "");
        }
        if(atn != null)
            atn.setDisplayString(displayString);
    }
    
    public ActionNode getActionTree() { return actions; }
    
    public String getResourceType() { return resourceType; }
    public String getVersion() { return version; }
    
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Action set resourceType = " + resourceType +
                   " version = " + version + "\n");
        actions.printTree(buf, "");
        return buf.toString();
    }
    
    private DirContext commitAsChild(DirContext dirContext, ActionNode atn)
            throws DirectoryException
    {
        Action action = new Action(atn.getName(), atn.getDisplayString());
        try
        {
            // The returned context is passed to the children, so they are created beneath this
            // entry; an already-bound name is only logged, and the given context is kept.
            dirContext = action.commitAsChild(dirContext, true);
        }
        catch(NameAlreadyBoundException nabe)
        {
            log.warn("Error committing action " + atn, nabe);
        }
        
        Iterator it = atn.getChildrenIterator();
        while(it.hasNext())
        {
            // Each child is caught separately, so one failing subtree does not stop its siblings.
            try
            {
                commitAsChild(dirContext, (ActionNode) it.next());
            }
            catch(DirectoryException de)
            {
                log.error("Cannot save action " + atn + " to directory", de);
            }
        }
        return dirContext;
    }
    
    public void commit(DirContext dirContext)
        throws DirectoryException
    {
        ActionTreeBase atb = new ActionTreeBase(resourceType);
        try
        {
            atb.commitAsChild(dirContext, true);
            dirContext = atb.getDirContext();
            // The root node is committed as well, so the version becomes an Action directly
            // beneath the ActionTreeBase; if the base is already bound, none of the tree is
            // written.
            commitAsChild(dirContext, actions);
        }
        catch(NameAlreadyBoundException nabe)
        {
            log.warn("Error committing action " + actions, nabe);
        }        
    }

}
