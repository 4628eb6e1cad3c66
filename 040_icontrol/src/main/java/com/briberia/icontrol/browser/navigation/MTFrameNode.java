/*
 * Tree node for a frame that derives a text status from its device children: any ERROR wins at
 * once, otherwise WARNING beats OK, which beats NONE. Children that are not devices are skipped.
 */
package com.briberia.icontrol.browser.navigation;

import javax.swing.tree.DefaultMutableTreeNode;

public class MTFrameNode extends DefaultMutableTreeNode implements MTTreeNode {

    /** 
     * label
     */
    String mNodeLabel;
    
    /** 
     * status 
     */
    String mStatus = "NONE";
    
    
    public MTFrameNode(String iNodeLabel) {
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
    	
    	// The mStatus field is reset on every call, so nothing carries over from an earlier call.
    	int lChildCount = getChildCount();
    	mStatus = "NONE";
    	String lStatus = "NONE";
    	DefaultMutableTreeNode lTreeNode;
    	
    	// Example: children OK, WARNING, OK give WARNING, because an OK never lowers an existing
    	// WARNING.
    	for (int i=0; i<lChildCount; i++) {
    		lTreeNode = (DefaultMutableTreeNode) getChildAt(i);
    		if (lTreeNode instanceof MTDeviceNode) {
    			lStatus = ((MTDeviceNode) lTreeNode).getStatus();
    			     if ("ERROR".equals(lStatus))   {
    				return lStatus;
    			} else if ("WARNING".equals(lStatus) && ("OK".equals(mStatus) || "NONE".equals(mStatus))) { 
    				mStatus = lStatus;
    			} else if ("OK".equals(lStatus) && "NONE".equals(mStatus)) {
    				mStatus = lStatus;
    			}
    		}
    	}
    	
    	return mStatus;
    }   

}
