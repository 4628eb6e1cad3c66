/*
 * Builds a tree node for a web site that fills in its children on the first getChildCount call. It
 * first adds open, publish and delete action nodes for a "website" resource made from its URL user
 * object, then folder nodes for the site's Web_pages and Widgets subfolders.
 */
package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.security.gui.PagesDefPanel;

import java.net.URL;

import org.apache.log4j.Logger;

/**
 * An ActionTreeNode for a web site, its action and folder nodes are added on first access
 */
public class SiteNode extends ActionTreeNode {

    private static final Logger log = Logger.getLogger(SiteNode.class);
    
    
    private boolean checkFlag = true;
    
    public SiteNode(String displayName, String action, Resource resource)
    {
        super(displayName, action, resource, true);
       
    }
    
    /**
     * The node always reports itself as a non-leaf, so the tree asks for its children, which
     * triggers the fill.
     */
    public boolean isLeaf(){
    	return false;
    }
    
    public int getChildCount(){
    	// The flag is cleared before the children are added, so later calls only return the
    	// existing count.
    	if (checkFlag){
    		synchronized(this){
    			checkFlag = false;
    		}
            Resource resource = new Resource(PagesDefPanel.makeResource("website", (URL)getUserObject()), "1.0");
            ActionTreeNode at = null;
            at  = new ActionTreeNode("Open website", "openWebsite", resource, true);
    		this.add(at);
            at = new ActionTreeNode("Publish website", "publishWebsite", resource, true);
            this.add(at);
            at = new ActionTreeNode("Delete website", "deleteWebsite", resource, true);
            this.add(at);
            
            try {
	            URL aURL = new URL(getUserObject().toString()+"/"+"Web_pages");
	            FolderNode fn = new FolderNode(aURL, true);
	            fn.setUserObject(aURL);
	            this.add(fn);
	            aURL = new URL(getUserObject().toString()+"/"+"Widgets");
	            fn = new FolderNode(aURL, true);
	            fn.setUserObject(aURL);
	            this.add(fn);
            } catch (Exception e){
            	System.out.println(e);
            }
            
    	}
    	return super.getChildCount();
    }

}
