package com.briberia.adapters.agent.sonyserialtally;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class SourceName implements Serializable {
	
    private static final Log log = LogFactory.getLog(SourceName.class);

    private final String uri;
    
    private String sourceName = null;
    
    private AlarmDispatcher alarmDispatcher;

    /**
     * The URI takes the form baseURI#address_SOURCE_LABEL, for example "Base#3_SOURCE_LABEL".
     */
    public SourceName(String baseURI, int i, AlarmDispatcher dispatcher) {
    	this.alarmDispatcher	=	dispatcher;
        this.uri = URIGenerator.getInstance().getURI(baseURI, i, URIGenerator.SOURCE_LABEL);
    }

    /**
     * Sets source name and dispatches alarm if it has changed.
     * @param val is the new source name
     */
    public void setSourceName(String val) {
        
        // The first call always dispatches, even for an empty string. Later calls dispatch only on
        // a change, and a null value counts as a change.
        if ((sourceName == null) || (!sourceName.equals(val))) {
            sourceName = val;
            
            if(alarmDispatcher != null) {
            	alarmDispatcher.dispatch(uri, val);
            } else {
            	log.info("unable to dispatch source name - alarm dispatcher is not initialized!");
            }
            
        }
        
    }
    
    /**
     * Gets source name.
     * @return the source name
     */
    public String getSourceName() {
    	return this.sourceName;
    }

    /**
     * Gets URI of the source
     * @return the source URI
     */
    public String getUri() {
        return this.uri;
    }

    /**
     * Resets source name to zero length string.
     */
    public void reset(){
        // This dispatches "" whenever the name was not already empty.
        setSourceName("");
    }
}
