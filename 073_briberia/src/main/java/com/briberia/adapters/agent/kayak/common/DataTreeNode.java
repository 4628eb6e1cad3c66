package com.briberia.adapters.agent.kayak.common;

import java.util.Set;

/**
 * 
 * DataTreeNode
 */
public interface DataTreeNode {
    
    /**
     * constant, node label will contain only short name associated with dependent node path
     * <p/>
     * e.g. logical source ME1 & PST short name = M1 P1
     * 
     */
    public final static int LEAF_BACKGROUND_ONLY_SHORT_NAME = 10001;
    
    /**
     * constant, node label will contain only long name associated with dependent node path
     * <p/>
     * e.g. logical source ME1 long name = MIX EFFECT 1 & PST long name = PREVIEW 1 
     *      -> LONG LABEL  = MIX EFFECT 1 BACKGROUND    
     */
    public final static int LEAF_BACKGROUND_ONLY_LONG_NAME = 10002;
    
    
    
    
    /**
     * True when the node ends the path and has no dependent subtree. For Source this is decided on
     * each call by whether the data cache holds a mixing effect for its input, so the answer can
     * change at runtime.
     */
    public boolean isLeaf();
    
    /**
     * convinience function
     * 
     * @see DataTreeNode#isChanged(java.util.Set)
     */
    public boolean isChanged() throws SwitcherAgentException;
    
    
    
    /**
     * return true if node or any node from dependent subtree changed 
     * state since last call of this function.
     */
    public boolean isChanged(Set<Integer> iNodeHistory) throws SwitcherAgentException;
    
    
    
    /**
     * clear (local) change
     */
    public void clearChange();
    
    
    
    /**
     * generate node label
     * 
     * @param iLabelFormat format specifier
     * @param oBuf out puf
     * @param iDelimiter delimiter between path elements
     * @param iNodeHistory node state
     */
    public void getLabel(int iLabelFormat, StringBuffer oBuf, String iDelimiter, Set<Integer> iNodeHistory) 
    	throws SwitcherAgentException;
    
    
}
