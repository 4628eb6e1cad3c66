package com.briberia.icontrol.panel.tools.alarm;

import com.briberia.icontrol.jiniLookup.DirectoryNode;

import net.jini.core.lookup.ServiceID;

/**
 * One card row: its directory node, checkbox state and transfer status.
 */
public class EntryElement {
    
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_SUCCEED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_NOT_INIT = 4;
    /**
     * Indexed by the STATUS_ constants, so the order must match them. Idle shows empty text.
     */
    private static final String[] statuses={"","Working","Succeeded","Failed","Service not initialized"};

    public DirectoryNode node;
    public boolean selected;
    public int status=STATUS_IDLE;
    public Integer preset=null;
    
    public EntryElement(DirectoryNode node){
        this.node=node;
    }

    
    public String getStatus(){
        return statuses[status];
    }
    
    /**
     * Values equal to or above statuses.length are ignored.
     */
    public void setStatus(int _status){
		if(_status<statuses.length)
			status=_status;
	}

    
    /**
     * Returns true if the serviceID contained within this Bean is equal to the id supplied.
     * @param _ID the service id to compare with
     * @return true when the node's service id equals the supplied one
     */
	public boolean isEqual(ServiceID _ID) {
		return (node.getServiceID()!=null && node.getServiceID().equals(_ID));
	}
}
