/*
 * Tree node for a rack that derives a text status from its device and frame children, asking each
 * frame to aggregate its own devices. An ERROR from any child is returned at once; otherwise
 * WARNING outranks OK, which outranks NONE. The mStatus field is reset at the start of each call.
 */
package com.briberia.icontrol.browser.navigation;

import javax.swing.tree.DefaultMutableTreeNode;

public class MTRackNode extends DefaultMutableTreeNode implements MTTreeNode {

    private static final long serialVersionUID = -7914284382975943283L;

    /**
     * label 
     */
    String mNodeLabel;
    
    /**
     * status
     */
    String mStatus = "NONE";
    
	/** Constructor */
    public MTRackNode(String iNodeLabel) {
        super(iNodeLabel, true);
        mNodeLabel = iNodeLabel;
    }
    
    
    /**
     * Gets representation
     */
    public String toString() {
        return mNodeLabel;
    }
    
    
    public String getStatus() {
    	
    	int lChildCount = getChildCount();
    	mStatus = "NONE";
    	String lStatus = "NONE";
    	DefaultMutableTreeNode lTreeNode;
    	
    	for (int i=0; i<lChildCount; i++) {
    		lTreeNode = (DefaultMutableTreeNode) getChildAt(i);
    		    // Children that are neither devices nor frames are skipped by continue, so they
    		    // cannot change the result; a rack with no such children reports NONE.
    		    if (lTreeNode instanceof MTDeviceNode) 	lStatus = ((MTDeviceNode) lTreeNode).getStatus();
    		else if (lTreeNode instanceof MTFrameNode) 	lStatus = ((MTFrameNode) lTreeNode).getStatus();
    		                                        else continue;
    		         if ("ERROR".equals(lStatus))   {
    				return lStatus;
    			} else if ("WARNING".equals(lStatus) && ("OK".equals(mStatus) || "NONE".equals(mStatus))) { 
    				mStatus = lStatus;
    			} else if ("OK".equals(lStatus) && "NONE".equals(mStatus)) {
    				mStatus = lStatus;
    			}
    	}    	
    	return mStatus;
    }
    
}
