package com.qualelio.services.protocol.snmp;

import com.qualelio.util.concurrency.ThreadResource;
import com.qualelio.util.log.SysInfo;

/**
 * Delivers the outcome of exactly one request to its customer on a pooled thread, so that the receiver of a shipment does not
 * have to wait for the customer to handle it.
 */
class SnmpAtomicInspectionClerk implements Runnable, SnmpClerk
{
	/**
	 * The constructor and the receive methods write these fields; run reads them on a pool thread.
	 */
	private SnmpCustomer customer;

	private int requestId;

	private SnmpVarBind varBind;

	private int errorStatus;

	private boolean goodShipment;

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	// Thread resource handling

	private static final String POOL_NAME = "SnmpAtomicInspectionClerkPool";

	static
	{
		// Runs once when the class is first loaded, so the pool exists before any clerk hands
		// itself over.
		ThreadResource.allocatePool(POOL_NAME, POOL_NUM_THREADS, 5);
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	// Thread control

	public void run()
	{
		SysInfo.getLog().trace("SnmpAtomicInspectionClerk.run(): thread is starting");

		// Locals hold the copy so delivery runs outside the lock.
		int requestId;
		SnmpVarBind varBind;
		int errorStatus;
		// take a consistent copy of the shipment under the lock
		synchronized ( this )
		{
			requestId = this.requestId;
			varBind = this.varBind;
			errorStatus = this.errorStatus;
		}
		// Which delivery is made depends on the receive method that ran last.
		if ( goodShipment )
			customer.deliverSuccessfulOrder(requestId, varBind);
		else
			customer.deliverFailedOrder(requestId, errorStatus);

		SysInfo.getLog().trace("SnmpAtomicInspectionClerk.run(): thread is exiting");
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	// Inbound shipment reception

	/**
	 * @param errorStatus
	 *            The errorStatus to set.
	 */
	public synchronized void receiveBadShipment(int errorStatus)
	{
		// Cleared so a failed delivery never carries a binding from an earlier shipment.
		this.varBind = null;
		this.goodShipment = false;
		this.errorStatus = errorStatus;
		// Hands this clerk to the pool named above; delivery happens there, not on the caller's
		// thread.
		ThreadResource.allocateResource(POOL_NAME, this);
	}

	/**
	 * @param varBind
	 *            The varBind to set.
	 */
	public synchronized void receiveGoodShipment(SnmpVarBind varBind)
	{
		this.varBind = varBind;
		this.goodShipment = true;
		this.errorStatus = 0;
		ThreadResource.allocateResource(POOL_NAME, this);
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	// Construction

	SnmpAtomicInspectionClerk(SnmpCustomer customer, int requestId)
	{
		// The request ID is fixed here; the receive methods never change it.
		this.customer = customer;
		this.requestId = requestId;
		this.varBind = null;
		this.errorStatus = 0;
		this.goodShipment = false;
	}
}
