/*
 * Builds a tree node for one web page whose two action children, open and delete, are created the
 * first time its child count is asked for. Both are tied to a "webpage" resource made from the
 * node's URL user object.
 */
package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.security.gui.PagesDefPanel;

import java.net.URL;

/**
 * An ActionTreeNode for a web page, its action nodes are added on first access
 */
public class PageNode extends ActionTreeNode  {
	   
    private boolean checkFlag = true;
    
    public PageNode(URL loc)
    {
        super(loc.toString().substring(loc.toString().lastIndexOf('/') + 1), loc.toString());
        this.setAllowsChildren(true);
       
    }
    
    public boolean isLeaf(){
    	return false;
    }
    
    public int getChildCount(){
    	// The flag is cleared before the children are added, so they are built once and later
    	// calls only count them.
    	if (checkFlag){
    		synchronized(this){
    			checkFlag = false;
    		}
            Resource resource = new Resource(PagesDefPanel.makeResource("webpage", (URL)getUserObject()), "1.0");
            ActionTreeNode at = new ActionTreeNode("Open webpage", "openWebpage", resource, true);
            add(at);
            at = new ActionTreeNode("Delete webpage", "deleteWebpage", resource, true);
            this.add(at);
    	}
    	return super.getChildCount();
    }

    

}
