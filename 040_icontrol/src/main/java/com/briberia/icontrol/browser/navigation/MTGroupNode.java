/*
 * Folder node that groups devices and other groups and rolls their status up. getStatus combines
 * labels from device and nested group children recursively and returns as soon as any child gives
 * ERROR. getCurrentStatus folds the byte statuses of all MTMutableNode children through
 * statusLogic and stops at 30.
 */
package com.briberia.icontrol.browser.navigation;

import javax.swing.tree.TreeNode;

/**
 * Group object the browser sees, used for grouping devices together
 */
public class MTGroupNode extends MTMutableNode implements MTTreeNode  {
 
    private static final long serialVersionUID = 9056860857067230662L;


    /** constructor */
    public MTGroupNode(String folderName) {
        super(folderName);
    }
            
    public String getStatus() {
    	
    	int lChildCount = getChildCount();
    	String mStatus = "NONE";
    	String lStatus = "NONE";
    	TreeNode lTreeNode;
    	
    	for (int i=0; i<lChildCount; i++) {
    		lTreeNode = getChildAt(i);
    		if (lTreeNode instanceof MTDeviceNode) {
    			lStatus = ((MTDeviceNode) lTreeNode).getStatus();
    			     if (lStatus.equals("ERROR"))   {
    				return lStatus;
    			} else if (lStatus.equals("WARNING") && (mStatus.equals("OK") || mStatus.equals("NONE"))) { 
    				mStatus = lStatus;
    			} else if (lStatus.equals("OK") && mStatus.equals("NONE")) {
    				mStatus = lStatus;
    			}
    		} else if (lTreeNode instanceof MTGroupNode)  {
    			lStatus = ((MTGroupNode) lTreeNode).getStatus();										// Recursive call
    			     if (lStatus.equals("ERROR"))   {
    		    	return lStatus;
    	        } else if (lStatus.equals("WARNING") && (mStatus.equals("OK") || mStatus.equals("NONE"))) { 
    		    	mStatus = lStatus;
    	        } else if (lStatus.equals("OK") && mStatus.equals("NONE")) {
    		    	mStatus = lStatus;
    	        }
    	    }
        }
    	
    	return mStatus;
    }   
	
    /**
	 * Combines an aggregated status with a child's alarm status; 30 wins over everything.
	 */
    public static byte statusLogic(byte status, byte alarmStatus) {

		// -4 from a child leaves the aggregate as it is. -1 replaces only a -4 aggregate, so -4
		// and -1 give -1 while 20 and -1 give 20. -3 is ranked as 40, so 20 and -3 give 40.
		if (alarmStatus == -4) 		     return status;						// no matter.
		else if (alarmStatus == -1) return (status == -4 ? (byte) -1 : status);
		else if (alarmStatus == -3) alarmStatus = 40;
		// 30 wins over any value, even the 40 that stands in for -3; otherwise the larger byte
		// wins, as in -4 and 10 giving 10.
		if (status == 30 || alarmStatus == 30) return 30;
		else 
			return (byte)Math.max(status, alarmStatus);
    }
	
	
	public byte getCurrentStatus() {
		
		int lChildCount = getChildCount();
		byte mStatus = -4;
		byte lStatus = -4;
		TreeNode lTreeNode;
		
		for (int i=0; i<lChildCount; i++) {
			lTreeNode = getChildAt(i);
			// Device and group children both extend MTMutableNode; frame and rack nodes do not, so
			// they add nothing here.
			if (lTreeNode instanceof MTMutableNode) {
				lStatus = ((MTMutableNode) lTreeNode).getCurrentStatus();
				mStatus = statusLogic(mStatus, lStatus);
				if (mStatus == 30)   {
					return mStatus;
				}
			}			
		}			
		return mStatus;
	}
}
