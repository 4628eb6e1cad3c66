package com.briberia.icontrol.web.mvcFigures.model;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * The model for the log viewer, which shows either the global log
 * of a GSM or the log of a service.
 */
public class GSMLogViewerModel extends GSMAbstractLogViewerModel {

    /** Our standard friend */
    private static final Logger log
	= Logger.getLogger( GSMLogViewerModel.class );
    
    public GSMLogViewerModel(String gsmConnectionName, int connectionID) {
        super(gsmConnectionName, connectionID);
    }

    /**
     * Initialize the model using an element
     */
    public GSMLogViewerModel(Node aNode) {
        super(aNode);

	// Figure out who we are
	String gsmIP = readInitData(aNode);
	// When nothing is read, neither the GSM IP nor the service ID is set.
	if (gsmIP != null) {
	    if (aNode.getNodeName().equals("miranda:global_log")) {
		setGsmIP(gsmIP);
	    } else if (aNode.getNodeName().equals("miranda:service_log")) {
		// For a service log, the same value read from the node is used as the service ID.
		setServiceID(gsmIP);
	    } else {
		log.warn("<init>(Node) - unknown type, ignoring value");
	    }
	}
    }
}
