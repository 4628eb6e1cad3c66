/*
 * Models one switcher input as a node of the data tree, holding its long and short names and
 * sending every accepted name change to the alarm dispatcher under URIs built from the base URI
 * and input number. Whether it acts as a leaf depends on the DataCache: when a MixingEffect is
 * registered for the same input number, change checks and labels are delegated to it; otherwise
 * the Source answers from its own change flag and names. A history set of node hash codes guards
 * against loops.
 */
package com.briberia.adapters.agent.kayak.common;

import com.briberia.adapters.agent.kayak.DataCache;
import com.briberia.adapters.agent.kayak.MixingEffect;
import com.briberia.adapters.agent.kayak.URIGenerator;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Source
 */
public class Source implements DataTreeNode {
	
	private final static Log logger = LogFactory.getLog(Source.class);
	
	/**
	 * Built once in the constructor and used as the dispatch keys for the long and short name.
	 */
	private final String longNameUri;
	private final String shortNameUri;
	/**
	 * Both start as null, and the setters treat null as different from any value, so the first set
	 * of each name always counts as new.
	 */
	private String longName=null, shortName=null;
	/**
	 * Looked up on every leaf, change and label check with this input number, so the node's role
	 * follows the cache's current contents.
	 */
	private DataCache dataCache;
	private AlarmDispatcher alarmDispatcher;
	/**
	 * Sticky flag: the setters only ever raise it, and only clearChange() lowers it.
	 */
	private boolean isChanged;
	private int input;
	
	/**
     * source that is connected to a MixingEffect
     * has the ability to:
     * <p/>
     * change state if ME state
     * changed
     * <p/>
     * change long / short name
     * <p/>
     * dispatch an alarm if name changed
     * 
	 */
	public Source(AlarmDispatcher alarmDispatcher, String baseURI, int input, DataCache dataCache) {
		this.alarmDispatcher = alarmDispatcher;
		longNameUri = URIGenerator.getInstance().getURI(baseURI, input, "INPUT_LONG_LABEL");
		shortNameUri = URIGenerator.getInstance().getURI(baseURI, input, "INPUT_SHORT_LABEL");
		isChanged = false;
		this.input = input;
		this.dataCache = dataCache;
	}
	
	public int getInput() {
		return input;
	}
	
	public boolean setLongName(String val) {
		// The local shadows the field. It turns true only when the name differs and the dispatcher
		// is present; with a null dispatcher the new name is still stored but returns false and
		// leaves the flag unset, so a repeat of the same value afterwards is not reported either.
		boolean isChanged = false;
		if ((longName == null) || (!longName.equals(val))) {
			longName = val;
			// dispatch
			if (alarmDispatcher != null) {
				alarmDispatcher.dispatch(longNameUri, val);
				isChanged = true;
			} else {
				logger.info("unable to dispatch long name - alarm dispatcher is not initialized!");
			}
		}
		// A change stays flagged until clearChange(), whatever later setter calls report.
		this.isChanged |= isChanged;
		return isChanged;
	}
	
	public boolean setShortName(String val) {
		boolean isChanged = false;
		if ((shortName == null) || (!shortName.equals(val))) {
			shortName = val;
			// dispatch
			if (alarmDispatcher != null) {
				alarmDispatcher.dispatch(shortNameUri, val);
				isChanged = true;
			} else {
				logger.info("unable to dispatch shrt name - alarm dispatcher is not initialized!");
			}
		}
		this.isChanged |= isChanged;
		return isChanged;
	}
	
	public String getLongName() {
		return longName;
	}
	
	public String getShortName() {
		return shortName;
	}

	/**
	 * Dispatches empty names when the current ones are null or non-empty; an empty name makes
	 * getLabel fall back to the input number.
	 */
	public void reset() {
		setLongName("");
		setShortName("");
	}
	
    /**
     * return if source has any children
     * or is this node a leaf?
     */
	public boolean isLeaf() {
        // A leaf only while no MixingEffect is cached for this input, so the answer can change
        // between calls.
        MixingEffect me = dataCache.getME(input);
		return (me == null);
	}

    /**
     * 
     * @see com.briberia.adapters.agent.kayak.common.DataTreeNode#isChanged(java.util.Set)
     */
    public boolean isChanged(Set<Integer> iNodeHistory) throws SwitcherAgentException {

        // Unlike getLabel, a loop here is logged and answered with false rather than thrown.
        if (iNodeHistory.contains(new Integer(hashCode()))) {
            logger.error(" Node already part node history - invalid loop detected");
            return false;
        }
        
        MixingEffect me = dataCache.getME(input);
        
        // With a MixingEffect attached, the Source's own flag is ignored: a name change with an
        // unchanged ME yields false.
        if (me != null)
        	return me.isChanged(iNodeHistory);
        else
        	return isChanged();
    }

    /**
     * 
     * @throws SwitcherAgentException 
     */
    public boolean isChanged() throws SwitcherAgentException {
        // Reads only the local flag and never looks at the cache.
        return isChanged;
    }

    public void clearChange() {
        isChanged = false;
    }
	

    
    /**
     * appends the source name, or delegates to the mixing effect
     * connected to this input
     */
    public void getLabel(int iLabelFormat, StringBuffer oBuf, String iDelimiter, Set iNodeHistory) 
        throws SwitcherAgentException {

        // check node history
        if (iNodeHistory.contains(new Integer(hashCode()))) {
            // The hash added below is never removed, so each label build needs a history set that
            // does not yet hold this node, or this exception is thrown.
            throw new SwitcherAgentException(" Node already search in - invalid loop detected this=" + this);
        }
         
        // update node / search history
        iNodeHistory.add(new Integer(hashCode()));
        
        // check if mixing effect
        MixingEffect me = dataCache.getME(input);
        
        // No MixingEffect for this input: the label is this source's own name.
        if (me == null) {
        // source
            
            // find out short / long label
            
            // SHORT LABEL
            if (iLabelFormat == DataTreeNode.LEAF_BACKGROUND_ONLY_SHORT_NAME) {
                
                String name = getShortName();
                
                // Null or empty names fall back to the input number, e.g. input 7 with no short
                // name appends "7".
                if (name != null && !name.equals(""))
                    oBuf.append(name);
                else
                    oBuf.append(input);
                
            // LONG LABEL    
            } else if (iLabelFormat == DataTreeNode.LEAF_BACKGROUND_ONLY_LONG_NAME) {

                String name = getLongName();
                
                if (name != null && !name.equals(""))
                    oBuf.append(name);
                else    
                    oBuf.append(input);
                
			// UNKNOWN    
            } else {
                // Any format other than the two DataTreeNode constants is rejected in the leaf
                // case.
                logger.error("unknown Label format=" + iLabelFormat);
                throw new SwitcherAgentException("unknown Label format=" + iLabelFormat);
            }
            
        
	    } else {
	    // delegate to me
	        
	        me.getLabel(iLabelFormat, oBuf, iDelimiter, iNodeHistory);
	    }
    }
    

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "Source input=" + input +
            " longName=" + longName +
            " shortName=" + shortName;    
    }
	
}
