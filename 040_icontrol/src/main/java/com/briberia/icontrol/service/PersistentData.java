/*
 * Serializable holder for a Jini service registration: its ServiceID, attribute entries, groups
 * and lookup locators, exposed as public fields. check() blanks out attribute entries of two
 * specific types before the data is used again.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;

public class PersistentData implements Serializable {
    
    private static final Logger log = Logger.getLogger(PersistentData.class);
    
    /**
     * Keep this value fixed so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = 6927320605420673292L;

    public PersistentData()
    {
        
    }
    

    public ServiceID serviceID;
    public Entry[] attrs;
    public String[] groups;
    public LookupLocator[] locators;
    
    //Clears reference atom and mismatch status entries from the attributes
    public void check()
    {
    	// attrs must be non-null; matching entries are set to null in place, so the array length
    	// is unchanged and callers must skip null slots.
    	for(int i=0;i<attrs.length;i++)
    	{
    		if (attrs[i] instanceof MTReferenceAtom)
    		{
    			log.info("check - Removing ReferenceAtom");
    			attrs[i]=null;
    		}
    		if (attrs[i] instanceof MTMismatchStatus)
    		{
    			log.info("check - Removing MismatchStatus");
    			attrs[i]=null;
    		}
    	}
    }

}
