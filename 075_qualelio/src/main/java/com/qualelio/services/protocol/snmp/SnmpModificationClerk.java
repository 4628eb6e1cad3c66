package com.qualelio.services.protocol.snmp;

import com.qualelio.util.concurrency.ThreadResource;
import com.qualelio.util.log.SysInfo;

/**
*  Order clerk for waiting on the completion of an asynchronous SNMP set commands.
*  Set commands must fail if any one varbind cannot be set.  Shipments may be good
*  (i.e. all varbinds successfully set) or bad (a failure code returned from any one
*  erring varbind).
*/
class SnmpModificationClerk implements Runnable, SnmpClerk {

	/**
	 * Defaults to a bad shipment with code 0 until a receive method runs.
	 */
	private boolean goodShipment;
	private int failureCode;
	private SnmpVarBind varBind;
	private int orderNumber;
	private SnmpCustomer customer;
	private static final String poolName = "SnmpModificationClerkPool";
	
    /**
     * Allocate a pool of threads to service all instances of this class.
     */
	static {
		// Runs once at class load, so every clerk shares one named pool.
		ThreadResource.allocatePool(poolName, SnmpClerk.POOL_NUM_THREADS, 5);
	}

	public void run() {
		SysInfo.getLog().trace("SnmpModificationClerk.run(): thread is starting");

		Object notifyObj = null;

		int orderNumber;
		SnmpVarBind varBind;
		int failureCode;
		// The receive methods write these fields under this lock on another thread. Copying them
		// here gives run() one consistent set.
		synchronized(this) {
			orderNumber = this.orderNumber;
			varBind = this.varBind;
			failureCode = this.failureCode;
		}

		if (goodShipment) { // Then deliver the completed order
			customer.deliverSuccessfulOrder(orderNumber, varBind);
		} else { // Then notify customer with failure indicator
			customer.deliverFailedOrder(orderNumber, failureCode);
		}

		SysInfo.getLog().trace("SnmpModificationClerk.run(): thread is exiting");
	}

	public synchronized void receiveBadShipment(int failureCode) {
		// A failed order carries no varbind; only failureCode reaches the customer.
		this.varBind = null;
		this.goodShipment = false;
		this.failureCode = failureCode;
		// Queued only after the fields are set and while the lock is held, so run() cannot copy a
		// half-written shipment.
		ThreadResource.allocateResource(poolName, this);
	}

	public synchronized void receiveGoodShipment(SnmpVarBind varBind) {
		this.varBind = varBind;
		this.goodShipment = true;
		this.failureCode = 0;
		ThreadResource.allocateResource(poolName, this);
	}

	SnmpModificationClerk(SnmpCustomer customer, int orderNumber) {
		this.customer = customer;
		this.orderNumber = orderNumber;
		this.varBind = null;
		this.goodShipment = false;
		this.failureCode = 0;
	}
}
