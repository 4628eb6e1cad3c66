/*
 * Carries the outcome of one bulk-get request back to its customer. A receive method stores either
 * a var bind or an error status, then queues this object on a named thread pool, whose worker
 * calls run to deliver the result.
 */
package com.qualelio.services.protocol.snmp;

import com.qualelio.util.concurrency.ThreadResource;
import com.qualelio.util.log.SysInfo;

class SnmpGetBulkClerk implements Runnable, SnmpClerk 
{
    private boolean good;
	private int errorCode;
	private SnmpVarBind bind;
	private int requestId;
	private SnmpCustomer customer;
	private static final String poolName = "SnmpGetBulkClerkPool";
	
	/**
	 * Creates the shared pool once, when the class is first initialised, before any instance can
	 * queue itself on it.
	 */
	static
	{
			ThreadResource.allocatePool(poolName, POOL_NUM_THREADS, 5);
	}

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() 
    { 
    	SysInfo.getLog().trace("SnmpGetBulkClerk.run(): " +
    		"thread is starting");
    	
    	SnmpVarBind aVarBind = null;
    	int aRequestID;
    	int aErrorCode;
    	
    	//lint -e{521}
		synchronized (this)
		{
			// Copies the result under the lock the receive methods hold, so one delivery sees the
			// bind and error code of a single callback.
			aRequestID = requestId;
			aVarBind = bind;
			aErrorCode = errorCode;
		} // synchronized (this)
    		
		// A success passes the copied bind; a failure passes the status given to
		// receiveBadShipment, such as SNMP_ERR_TIMEOUT.
		if (good)
			customer.deliverSuccessfulOrder(aRequestID, aVarBind);
		else
			customer.deliverFailedOrder(aRequestID, aErrorCode);

    	SysInfo.getLog().trace("SnmpGetBulkClerk.run(): " +
    		"thread is exiting");
    }

    /**
     * @see com.qualelio.services.protocol.snmp.SnmpClerk#receiveBadShipment(int)
     */
    public synchronized void receiveBadShipment(int status) 
    { 
		// Drops any earlier bind so a failed result carries only its status.
		bind = null;
    	good = false;
    	this.errorCode = status;
    	ThreadResource.allocateResource(poolName, this);
    }

    /**
     * @see com.qualelio.services.protocol.snmp.SnmpClerk#receiveGoodShipment(com.qualelio.services.protocol.snmp.SnmpVarBind)
     */
    public synchronized void receiveGoodShipment(SnmpVarBind aBind) 
    { 
    	bind = aBind;
    	good = true;
		// Zero equals SnmpConstants.SNMP_ERR_NONE.
		errorCode = 0;
    	ThreadResource.allocateResource(poolName, this);
    }

	/**
	 * The request id is fixed here and reported with the delivery; the result starts empty and
	 * marked failed until a receive method fills it.
	 */
	SnmpGetBulkClerk(SnmpCustomer customerToUse, int requestIDtoUse)
	{
		super();
		customer = customerToUse;
		requestId = requestIDtoUse;
		bind = null;
		errorCode = 0;
		good = false;
	}
}
