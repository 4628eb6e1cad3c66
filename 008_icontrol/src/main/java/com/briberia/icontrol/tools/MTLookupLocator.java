package com.briberia.icontrol.tools;

import java.io.IOException;
import java.net.ConnectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lookup.ServiceEvent;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupDiscovery;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lease.LeaseListener;
import net.jini.lease.LeaseRenewalEvent;
import net.jini.lease.LeaseRenewalManager;

import org.apache.log4j.Logger;

/**
 * Finds a Jini lookup service and forwards the service events matching a
 * template to an MTNotifyInterface.
 */
public class MTLookupLocator extends UnicastRemoteObject implements
		RemoteEventListener, Runnable, DiscoveryListener {
	private static final long serialVersionUID = 6237888868135194531L;

	private final static Logger log = Logger.getLogger(MTLookupLocator.class);

	/**
	 * The lookup manager
	 */
	protected LookupDiscoveryManager ldm = null;

	/**
	 * The lease manager
	 */
	protected LeaseRenewalManager leaseMgr = null;

	/**
	 * A list of registrars for which we have registered our interest
	 */
	protected Vector myRegistrars = null;

	/**
	 * Event registration, if any
	 */
	protected EventRegistration er = null;

	/**
	 * The queue of events processed by the lookup thread
	 */
	private MTQueue mtq = null;

	/**
	 * The listener to whom we should forward service events
	 */
	private MTNotifyInterface ni = null;

	/**
	 * The template of services we want to look for
	 */
	private ServiceTemplate st = null;

	/**
	 * The lookup service currently in use
	 */
	private ServiceRegistrar activeLookup = null;

	private Thread lookupThread = null;

	/**
	 * This caps the initial lookup in processLocator. Matches beyond this many are not reported
	 * then.
	 */
	private static int MAX_SERVICES_NB = 3000; /*
												 * maximum number of services
												 * used by the lookup
												 */

	private static long LEASE_TIME = 60 * 1000; // leased for interval of 1 min

	/**
	 * These queue markers are handled by run alongside the events.
	 */
	private static final String DISCARDED = "REGISTRAR_DISCARDED";

	private static final String STOP = "STOP";

	private String strFoundLookup = null;// gives the host where a lookup
											// service was found

	KeepAlive ka = null;

	/**
	 * Only type 1 lets KeepAlive start discovery again.
	 */
	int discoveryType = 0; // 0 means it was created by supplying a unicast
							// locator; 1;broadcast discovery

	volatile boolean keep = false;

	public MTLookupLocator(ServiceTemplate _st, MTNotifyInterface _ni)
			throws RemoteException {

		st = _st;
		ni = _ni;

		// The lease manager is initialized.
		leaseMgr = new LeaseRenewalManager();

		// A vector is initialised for storing the lookups that have/had been
		// used
		myRegistrars = new Vector();

		// The queue must exist before discovery starts, since discovery callbacks may arrive at
		// once and post into it.
		mtq = new MTQueue();

		// We need to initialize a LookupDiscoveryManager
		initDiscovery();
		// we start other thread for processing the communication with each
		// lookup that is discovered
		lookupThread = new Thread(this, "MTLookupLocator");
		// Events queued before the thread starts are kept and handled in order.
		lookupThread.start();
		// we start the keepalive thread
		discoveryType = 1;
		// keep must be true before KeepAlive starts, or its loop ends at once.
		keep = true;
		ka = new KeepAlive();
		ka.start();
	} // constructor

	public MTLookupLocator(ServiceTemplate _st, MTNotifyInterface _ni, String ip)
			throws RemoteException, ConnectException {

		st = _st;
		ni = _ni;

		// The lease manager is initialized.
		leaseMgr = new LeaseRenewalManager();

		// A vector is initialised for storing the lookups that have/had been
		// used
		myRegistrars = new Vector();

		// initUnicastDiscovery posts its registrar to the queue synchronously, so the queue is
		// created first.
		mtq = new MTQueue();

		// Look up the registrar at the given address
		initUnicastDiscovery(ip);
		// we start other thread for processing the communication with each
		// lookup that is discovered
		lookupThread = new Thread(this, "MTLookupLocator unicast");
		lookupThread.start();

		// No KeepAlive runs in unicast mode, so a lost registrar is not sought again.
		keep = false;// we don't need the keepalive
	} // constructor

	public void resetLocator() {

		// Clearing ni makes run drop service events still queued. STOP then ends the lookup
		// thread, and KeepAlive stops at its next wakeup, up to 30 s later.
		ni = null;
		leaseMgr.clear();
		if (ldm != null) {
			ldm.terminate();
		}
		try {
			UnicastRemoteObject.unexportObject(this, true);
		} catch (Exception exc) {
		}
		try {
			mtq.send(STOP); // sending the STOP command for the lookupThread!
		} catch (Exception exc) {
		}
		leaseMgr = null;
		lookupThread = null;
		keep = false;
	}

	public void notify(final RemoteEvent r_ev) throws RemoteException {

		if (!(r_ev instanceof ServiceEvent)) {
			log.warn("notify - Unexpected event: " + r_ev);
			return;
		}
		final ServiceEvent serviceEvent = (ServiceEvent) r_ev;
		// The event is only queued here and the lookup thread calls ni. So the remote callback
		// returns quickly and ni sees calls from one thread.
		mtq.send(serviceEvent);

	}// end notify

	public void discovered(DiscoveryEvent de) {
		mtq.send(de);
	}

	public void discarded(DiscoveryEvent de) {
		// Any discard, whichever registrar it names, clears activeLookup.
		mtq.send(DISCARDED);
	}

	public void run() {
		// Each exception is logged and the loop goes on; only STOP ends it.
		while (true) {
			try {
				Object xx = mtq.get();
				if (xx instanceof ServiceEvent) {
					if (ni != null) {
						try {
							ServiceEvent serviceEvent = (ServiceEvent) xx;
							switch (serviceEvent.getTransition()) {
							case ServiceRegistrar.TRANSITION_NOMATCH_MATCH: // a new service has been discovered
								ni.serviceAdded(serviceEvent.getServiceItem());
								break;
							case ServiceRegistrar.TRANSITION_MATCH_NOMATCH: // a service has gone away
								ni.serviceRemoved(serviceEvent.getServiceID());
								break;
							case ServiceRegistrar.TRANSITION_MATCH_MATCH: // a service has changed
								ni.serviceChanged(serviceEvent.getServiceItem());
								break;
							} // end GENERAL switch
						} catch (Exception e) {
							log.error("run", e);
						}
					}

				} else {// else for > if (xx instanceof ServiceEvent)
					if (xx instanceof DiscoveryEvent) {
						DiscoveryEvent evt = (DiscoveryEvent) xx;
						log.info("run - discovery event");
						ServiceRegistrar[] registrars = evt.getRegistrars();
						for (int n = 0; n < registrars.length; n++) {
							final ServiceRegistrar registrar = registrars[n];
							try {
								log.info("run - found a service locator on: "
										+ registrar.getLocator().getHost()
										+ ":"
										+ registrar.getLocator().getPort());
								// Only the first registrar is used while one is active. Others are
								// just logged.
								if (activeLookup == null) {
									activeLookup = registrar;
									strFoundLookup = registrar.getLocator()
											.getHost();
									processLocator(registrar);
								}
							} catch (RemoteException dad) {
								log.error("run", dad);
							}
						}
					} else {// else for > if (xx instanceof DiscoveryEvent)
						if (xx instanceof String) {
							final String message = (String) xx;
							if (DISCARDED.equals(message)) {
								// With activeLookup null, the next discovery event, or KeepAlive,
								// can bring in a new registrar.
								activeLookup = null;
							} else if (STOP.equals(message)) {
								try {
									mtq.close();
								} catch (Exception exc) {
									log.error("run", exc);
								}
								return;
							}
						}
					}
				} // end else for > if (xx instanceof ServiceEvent)
			} catch (Exception e) {
				log.error("run", e);
			}
		} // while
	};

	/**
	 * Initialize Jini's LookupDiscoveryManager, terminating any previous one.
	 * Discovered and discarded lookup services are reported through the
	 * DiscoveryListener callbacks.
	 */
	protected void initDiscovery() {
		try {
			if (ldm != null) {
				ldm.terminate(); // we terminate the old discovery
			}
			ldm = new LookupDiscoveryManager(null, null, this);
		} catch (IOException ioe) {
			log.error("initDiscovery", ioe);
		}
	} // initDiscovery

	/**
	 * This method is used when we know a specific register that can be used
	 * 
	 * @param ip
	 *            - the ip that is used
	 * @throws ConnectException
	 */
	public void initUnicastDiscovery(String ip) throws ConnectException {
		String host = ip;
		// 4160 is the standard Jini unicast discovery port.
		int port = 4160;
		try {

			LookupLocator locator = new LookupLocator(host, port);
			log.info("initUnicastDiscovery - locator: " + locator.getHost()
					+ ":" + locator.getPort());

			// This blocks until the registrar answers. Null is treated as a timeout and nothing is
			// posted.
			ServiceRegistrar registrar = locator.getRegistrar();
			if (registrar == null) {
				log.warn("initUnicastDiscovery - lookup timeout");
			} else {
				ServiceRegistrar[] sr = { registrar };
				discovered(new DiscoveryEvent(this, sr));
			}
		} catch (java.net.ConnectException ex) {
			// Only a connection refusal reaches the caller. Other failures are logged and leave
			// the locator without a registrar.
			throw new ConnectException(ex.getMessage());
		} catch (Exception sss) {
			log.error("initUnicastDiscovery", sss);
		}
	}

	/**
	 * Use the provided Jini registrar as a Jini lookup service we can use to
	 * look up the service we are currently looking for
	 * 
	 * @param registrar
	 *            is the Jini ServiceRegistrar that can be used to attempt a
	 *            match for the service we are looking for
	 */
	protected void processLocator(ServiceRegistrar registrar) {
		try {
			// Now that we have a "locator" for that new lookup service, we ask
			// it for services that match our critera
			try {
				// Registering before the lookup means no service appearing in between is missed,
				// though such a service may reach serviceAdded twice. The 60 s lease is renewed
				// below with no end time.
				er = registrar.notify(st, ServiceRegistrar.TRANSITION_MATCH_NOMATCH
						| ServiceRegistrar.TRANSITION_NOMATCH_MATCH
						| ServiceRegistrar.TRANSITION_MATCH_MATCH,
						this, null, LEASE_TIME);
				// Only the newest registration is kept renewed.
				leaseMgr.clear();// we stop the renewal of the previous
									// EventRegistration(s)
				leaseMgr.renewUntil(er.getLease(), Long.MAX_VALUE, LEASE_TIME,
						new LeaseListener() {
							public void notify(LeaseRenewalEvent e) {
								log
										.warn("processLocator.<LeaseListener>.notify - cannot renew a lease !");
								try {
									// When renewal fails, the services reported so far are
									// withdrawn and the registrar is discarded. Through
									// discarded(), that clears activeLookup.
									leaseMgr.remove(er.getLease());
								} catch (Exception exc) {
								}
								// clean up all the services known so far
								ni.removeAll();
								// if the lease cannot be renewed then
								// we stop using the registrar ie. discard it
								ldm.discard(activeLookup);
							}
						});
			} catch (RemoteException ex) {
				// Without a registration the lookup below still runs, but later changes are not
				// reported.
				er = null;
				log.error("processLocator - code base problems", ex);
			}

			// Look in the lookup service to see if a matching agent is found
			// there.
			ServiceMatches sm = registrar.lookup(st, MAX_SERVICES_NB);
			ServiceItem[] items = sm.items;

			if (items.length == 0) {
				return;
			} else {
				if (ni != null) {
					for (int i = 0; i < items.length; i++) {
						ni.serviceAdded(items[i]);
					}
				}
			}
		} catch (IOException e) { // The Jini lookup service may be unreachable
			log.error("processLocator - Registrar search failed", e);
		}
	} // processLocator

	/**
	 * @return the host where a lookup service was found
	 */
	public String getFoundLookup() {
		return strFoundLookup;
	}

	class KeepAlive extends Thread {
		public void run() {
			boolean sw = true;
			while (keep) {
				try {
					sleep(30 * 1000);// 30 sec
				} catch (Exception exc) {
				}
				// This acts only in broadcast mode with no active registrar.
				if (activeLookup == null && discoveryType == 1) {
					log.info("KeepAlive.run - trying to find a lookup!");
					try {
						// repeatedly calls setGroups, that's why
						// discoveryType==1
						// the repeated calls to setGroups are needed to
						// refilter the retrieved lookups WHEN the IClient
						// was started before the agent!
						if (sw) {
							// Switching between ALL_GROUPS and NO_GROUPS on alternate 30 s ticks
							// restarts group discovery, so a full off/on round takes 60 s.
							ldm.setGroups(LookupDiscovery.ALL_GROUPS);
							sw = false;
						} else {
							ldm.setGroups(LookupDiscovery.NO_GROUPS);
							sw = true;
						}
					} catch (Exception exc) {
						log.error("KeepAlive.run", exc);
					}
				}
			}
		}// run
	}// KeepAlive
}// MTLookupLocator
