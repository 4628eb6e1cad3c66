package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.security.gui.PagesDefPanel;

import java.net.URL;

/**
 * An ActionTreeNode for a widget page, its action nodes are added on first access
 */
public class WidgetNode extends ActionTreeNode  {
	   
    private boolean checkFlag = true;
    
    public WidgetNode(URL loc)
    {
        // The full URL string is also used as the display name, but toString below shows only its
        // last two segments.
        super(loc.toString(), loc.toString());
        this.setAllowsChildren(true);
       
        
    }
    
    public boolean isLeaf(){
    	return false;
    }
    
    public int getChildCount(){
    	// The two action nodes are added only on the first call. The flag is cleared first, so
    	// later calls do not add them again.
    	if (checkFlag){
    		synchronized(this){
    			checkFlag = false;
    		}
            Resource resource = new Resource(PagesDefPanel.makeResource("widgetpage", (URL)getUserObject()), "1.0");
            ActionTreeNode at = new ActionTreeNode("Edit widget", "openWidgetpage", resource, true);
            add(at);
            at = new ActionTreeNode("Delete widget", "deleteWidgetpage", resource, true);
            this.add(at);
    	}
    	return super.getChildCount();
    }
    
    public String toString(){
    	String loc = ((URL)getUserObject()).toString();
    	// The URL must split on '/' into at least two pieces. For example, a URL ending in
    	// "/w1/edit" shows "w1/edit".
    	String[] peices = loc.split("/");
    	return peices[peices.length - 2]+"/"+peices[peices.length - 1];
    }
    
    /**
     * This node has no resource of its own.
     */
    public Resource getResource(){
    	// With a null resource and a null action, the models treat this node as a group, and its
    	// checkbox follows its two action nodes.
    	return null;
    }
    
    /**
     * This node has no display name of its own.
     */
    public String getDisplayName(){
    	return null;
    }
    
    /**
     * This node is not linked to an action.
     */
    public String getAction(){
    	return null;
    }
    

    /**
     * This node is never marked as being part of the current configuration.
     */
    public boolean isInConfiguration(){
    	return false;
    }
    

}
