package com.briberia.adapters.agent.kayak.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * METreeNodeImpl
 */
public abstract class METreeNodeImpl implements DataTreeNode {
    static Logger logger = Logger.getLogger(METreeNodeImpl.class);
    
	/**
	 * Child values may be null. setChild stores null when it replaces an existing child, and every
	 * traversal skips null entries.
	 */
	private HashMap<Integer, DataTreeNode> children;
	private int identifier;
    private String displayName;
	private boolean isChanged;
    
    
    
    /**
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        
        int lNumOfChilds = 0;
        
        if (children != null) 
            lNumOfChilds = children.size();
        
        return "ME identifier=" + identifier + " isChanged=" + isChanged +
            " num of children=" + lNumOfChilds;
    }
	
	
	
	public METreeNodeImpl(int identifier, String iDisplayName) {
		children = new HashMap<Integer, DataTreeNode>();
		isChanged = false;
		
		// save identifier
		this.identifier = identifier;
        
        // save display name
        this.displayName = iDisplayName;
	}
    
    
    public int getIdentifier() {
    	return identifier;
    }
	
	
	
	/**
	 * 
	 * 
	 * @param childKey
	 * @param child
	 */
	public void setChild(int childKey, DataTreeNode child) {
		// isChanged is only ever set here and only cleared by clearChange(). Once it is set, every
		// later call stores the child, even an unchanged one.
		DataTreeNode lExistingNode = children.get(new Integer(childKey));
		
        // Check for existing node
        if (lExistingNode == null && child != null) {
            isChanged = true;
        } else if (lExistingNode != null && (!lExistingNode.equals(child))) {
            isChanged = true;
        }
            
        // change detected!
        if (isChanged) 
            children.put(new Integer(childKey), child);
        
	}
	
	
	
    public DataTreeNode getChild(int iKey) {
    	return children.get(new Integer(iKey));
    }
	
	
	
	public void clearChange() {
		isChanged = false;
	}
	
	
	
    public boolean contains(METreeNodeImpl iNodeToFind) throws SwitcherAgentException {
        Set lNodeHistory = new HashSet();
        return contains(iNodeToFind, lNodeHistory);
    }
	
    
    
    
    public boolean isChanged() throws SwitcherAgentException {
        Set<Integer> lNodeHistory = new HashSet<Integer>();
        return isChanged(lNodeHistory);
    }
    
	
    
    public boolean isLocallyChanged() {
        return isChanged;
    }
    
	
	
    /**
     * @throws SwitcherAgentException 
     */
    public boolean isChanged(Set<Integer> iNodeHistory) throws SwitcherAgentException {
        
        // A locally flagged change returns at once, without walking the subtree.
        boolean lChanged = isChanged;
        
        // check node history
        if (iNodeHistory.contains(new Integer(hashCode()))) {
            // A node met again on the current path is reported as unchanged instead of recursing
            // forever. Visited nodes are keyed by hashCode().
            logger.error(" Node already part node history - invalid loop detected");
            return false;
        }
        
        // inspect sub tree?
        if (!lChanged) {
            
            Integer lInteger = new Integer(hashCode());

            // update search history
            iNodeHistory.add(lInteger);
            
            
            // check if any child subtree 
            // (sub child trees) changed
            Set lKS = children.keySet();
            
            Iterator lIt = lKS.iterator();
    
            while (lIt.hasNext() && !lChanged) {
    
                DataTreeNode lNode = children.get((Integer)lIt.next());
    
                if (lNode != null) 
                    lChanged = lNode.isChanged(iNodeHistory);
            }

            // Removing the entry keeps only the current path in the history. A node reachable
            // through two branches is visited twice rather than reported as a loop.
            iNodeHistory.remove(lInteger);
        }
        
        return lChanged;
    }
    
    
    
    /**
     * @throws SwitcherAgentException 
     */
	private boolean contains(METreeNodeImpl iNodeToFind, Set<Integer> iNodeHistory) throws SwitcherAgentException {
	    
		boolean lNodeFound = false;
		
        // this this the node we are looking for?
        if (this.equals(iNodeToFind)) {
            // Matching uses equals(), checked before the loop history.
            lNodeFound = true;
        } else {

            Integer lInteger = new Integer(hashCode());
            
            // check node history
            if (iNodeHistory.contains(new Integer(hashCode()))) {
                logger.error(" Node already search in - invalid loop detected");
                return lNodeFound;
            }
            
            // update search history
            iNodeHistory.add(lInteger);
            
    		// check if any child node 
            // (sub child trees) 
            // contains the node in question
    		Set lKS = children.keySet();
    
    		Iterator lIt = lKS.iterator();
    
    		while (lIt.hasNext() && !lNodeFound) {
    	
    			// Only METreeNodeImpl children are searched. Any other DataTreeNode, such as
    			// Source, is skipped here.
    			DataTreeNode lChildNode = children.get((Integer)lIt.next());
    	
    			if (lChildNode instanceof METreeNodeImpl) {
    				lNodeFound = ((METreeNodeImpl)lChildNode).contains(iNodeToFind, iNodeHistory);  
    			}
    		}
    		
    		// remove history
            iNodeHistory.remove(lInteger);
        }
		
		return lNodeFound;
	}
	
	
	
    /**
     * all nodes (except the leafe are ment to be
     * non leaf nodes
     * 
     * @return false
     */
    public boolean isLeaf() {
        return false;
    }
    
    
    
    /**
     * builds the label of the child node with the given key,
     * falls back to the local display name if there is no such child
     */
    public void getLabel(int iKey, int iLabelFormat, StringBuffer oBuf, String iDelimiter, Set<Integer> iNodeHistory) 
    	throws SwitcherAgentException {
        
        // check node history
        if (iNodeHistory.contains(new Integer(hashCode()))) {
            // On a loop this logs and appends nothing, while Source.getLabel throws. The hash is
            // never removed afterwards, so one history set serves a single label build.
            logger.error(" Node already search in - invalid loop detected this=" + this);
            return;
        }
        
        // update node / search history
        iNodeHistory.add(new Integer(hashCode()));
    	
    	// search for child node
    	DataTreeNode lChildNode = getChild(iKey);
    	
        // A missing key appends displayName and no delimiter.
        if (lChildNode != null) {
        	
            // label string
        	lChildNode.getLabel(iLabelFormat, oBuf, iDelimiter, iNodeHistory);

        } else {
            
            // warning
            logger.warn("current node (identifier=" + getIdentifier() + ") . Fall backing to local ME name: " + displayName);
            
            // fall back to name
            oBuf.append(displayName);
        }
    }
	
	 

}
