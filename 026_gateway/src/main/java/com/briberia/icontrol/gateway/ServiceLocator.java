package com.briberia.icontrol.gateway;

import com.briberia.icontrol.tools.MTQueue;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.security.AccessControlException;
import java.util.StringTokenizer;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lookup.ServiceEvent;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.DiscoveryManagement;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.discovery.LookupLocatorDiscovery;
import net.jini.lease.LeaseListener;
import net.jini.lease.LeaseRenewalEvent;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
* Looks for jini services and reports them to the directory service
*/

public class ServiceLocator extends UnicastRemoteObject implements RemoteEventListener, Runnable, DiscoveryListener {

	private static final long serialVersionUID = 6007834385771653369L;

	// Local pointer to the used directory service 
	private DirectoryServicesInterface dsi;  

	public static int DEFAULT_JINI_PORT = 4160;
	public static int UNICAST_DISCOVERY = 2;
	public static int MULTICAST_DISCOVERY = 1;
	protected  int discovery_type = 0; // 0 means no discovery yet...
	
	// Each lease manager is associated with a specific locator. This member
	// contains a pointer to the service locator we're using 
	private ServiceRegistrar used_reggie; 
  
	// Tool for jini lease renewal
	protected LeaseRenewalManager leaseMgr = new LeaseRenewalManager();
	
	protected EventRegistration er = null;
   
	// Contains messages from Jini LUS
	private MTQueue jini_messages = new MTQueue();
	
	// Processing thread
	private Thread processor;
	
	// Discovery management object 
	protected DiscoveryManagement ldm;

    // log4j
    private static final Logger log = Logger.getLogger(ServiceLocator.class);

	public ServiceLocator(DirectoryServicesInterface di) throws RemoteException {
		dsi = di;
		
		String us = System.getProperty("icontrol.gateway.unicast");
		// if unicast received do it, otherwise perform multicast discoveries
		if (us!= null && us.length() > 7) {
			log.info("<init> - trying unicast discovery on "+us); 
			unicastDiscovery(us);
		}
		else { 
			log.info("<init> - trying multicast discovery "); 
			multicastDiscovery();
		}
	       
		try {
			// run() is the only reader of jini_messages, so all service events and the registrar
			// setup are handled on this one thread.
			processor = new Thread(this,"ServiceLocator");
			processor.start();
		} catch (Exception exc) {
			log.error("<init>",exc);
		}
	}
    
	/**
	 * Receives service events from the jini LUS and queues them
	 * for processing in the locator thread
	 *
	 * @param r_ev - pointer to the remote event structure received 
	 */
	public void notify(RemoteEvent r_ev) throws RemoteException	{
    	// Only ServiceEvents are queued; the remote caller returns at once and the work happens in
    	// run().
    	if (!(r_ev instanceof ServiceEvent))
    	{
    		log.info("notify - Unexpected event");
        	return;
    	} 
        
		try	{
			if (r_ev != null)
				jini_messages.send(r_ev);
			else
				log.warn("notify - notification from jini LUS - remote event null");
		} catch(Exception exc) {
			log.error("notify - queue send error",exc);			
		}
	}
    
	/**
	 * Process received jini messages in a thread 
	 * 
	 */
	public void run() {
		try {
			// The loop ends only through an exception, after which the queue is closed and no more
			// events are handled.
			while(true) { 
				Object rec = jini_messages.get();
				if (rec == null)
					log.warn("run - received null from jini_messages queue");
				// We frequently receive newly found services
				else if (rec instanceof ServiceEvent)  { 
					ServiceEvent serviceEvent = (ServiceEvent)rec; 
                
					// Each transition is caught on its own so one bad service cannot stop the
					// loop; other transition codes are ignored.
					switch (serviceEvent.getTransition()){
					case ServiceRegistrar.TRANSITION_NOMATCH_MATCH:
						try {
							addService(serviceEvent.getServiceItem());
						} catch(Exception e) {
							log.error("run - add service ",e);
						}
						break;
						
					case ServiceRegistrar.TRANSITION_MATCH_NOMATCH:
						try {
							removeService(serviceEvent.getServiceID());
						} catch(Exception e) {
							log.error("run - remove service",e);
						}
						break;
						
					case ServiceRegistrar.TRANSITION_MATCH_MATCH:
						try { 
							changeService(serviceEvent.getServiceItem());
						} catch(Exception e) { 
							log.error("run - change service",e);
						}
						break;
					}
				} else if (rec instanceof String) { // NOTIFY REGISTRAR TEMPLATES
					String cmd = (String) rec;
					// Sent by discovered() for the first registrar, so the remote calls in
					// processLocator run here rather than on the discovery callback thread.
					if (cmd.compareTo("processLocator") == 0) 
						processLocator(used_reggie);
				}
			}
		} catch(Exception exc) { 
			log.error("run - loop error",exc);
			try {
				jini_messages.close();
			} catch(Exception exc1) {
				log.error("run - trying to close the jini_message queue - exit from loop",exc1);
			}
		}
	}
    
	/**
	 * This routine receives a notification upon the discovery of a new
	 * jini lookup service registrar.
	 * 
	 * @param evt - discovery event structure
	 */
	public void discovered(DiscoveryEvent evt) {
		// Only the first registrar found is kept; later ones are only logged, and a
		// RemoteException skips just that registrar.
		synchronized(this) {
			ServiceRegistrar[] registrars = evt.getRegistrars();
		
			for(int n=0;n<registrars.length;n++){
				ServiceRegistrar registrar = registrars[n];
		
				try {
					String reggie_host = registrar.getLocator().getHost();
					int reggie_port = registrar.getLocator().getPort();
	
					log.info((new StringBuffer("discovered - found a service locator on: ")).append(reggie_host).append(":").append(reggie_port).toString());
					if (used_reggie == null) {
						used_reggie = registrar;	
						// Used in order to process in an asynchronous manner accessible registrar objects
						jini_messages.send("processLocator");
					} 
				} catch(RemoteException re) { 
					log.error("discovered - processing ",re);
				}
			}
		}
	}

	/**
	 * Loss of the used registrar is handled by the lease listener in processLocator instead.
	 */
	public void discarded(DiscoveryEvent evt){}

   
	/**
 	* Restarts the multicast discovery after the used lookup service was lost
	 */
	protected void resetDiscoveryManagement(){
		// only multicast discovery is restarted so that other service locators, if any, could be found		
		if (ldm != null && discovery_type == MULTICAST_DISCOVERY) { 
			try {
				ldm.terminate();
				ldm = null;
			} catch(Exception exc) {
				log.warn("resetDiscoveryManagement - bad terminate",exc);
			}
			multicastDiscovery();
		}
	}
    
	/**
	 * Routine for unicast discovery of a service LUS 
	 * 
	 * @param address string containing the unicast address
	 */
	public void unicastDiscovery(String address) {
		// Code for proxies from the lookup service is loaded over RMI, which needs a security
		// manager in place.
		if (System.getSecurityManager() == null) 
			System.setSecurityManager(new RMISecurityManager());

		discovery_type = UNICAST_DISCOVERY;		
		try {
			LookupLocator []ll = new LookupLocator[1];
			ll[0] = new LookupLocator(address,DEFAULT_JINI_PORT);
			ldm = new LookupLocatorDiscovery(ll);
			ldm.addDiscoveryListener(this);
		} catch (Exception exc) {
			log.error("unicastDiscovery",exc);
		}
	}
    
	/**
	 * Routine for multicast discovery of a service LUS 
	 */
	public void multicastDiscovery() {
		if (System.getSecurityManager() == null)
			System.setSecurityManager(new RMISecurityManager());

		discovery_type = MULTICAST_DISCOVERY;		
		
		try {
			// just discover the jini services anywhere
			ldm = new LookupDiscoveryManager(null, null, this);
		} catch (AccessControlException e) {
			log.info(e.getPermission().toString()); 
			log.error("multicastDiscovery",e);
		} catch (IOException e) {
			log.error("multicastDiscovery",e);
		}
	}
    
	/**
	 * This proocedure is activated upon the notification of an attribute
	 * change for a specific service 
	 * 
	 * @param si - service item structure
	 */
	public synchronized void changeService(ServiceItem si) {
		if (si == null)
			return;
       
		// Construct a DirectoryNode using the received
		// entry set
		DirectoryNode ddn = constructDirectoryNode(si);
		if (ddn != null)
			dsi.modifyServiceAttributes(ddn);
	}
    
	/**
	 * This proocedure is used to add a discovered service to the directory service 
	 * 
	 * @param si - service item structure
	 */
	public synchronized void addService(ServiceItem si) {
		if (si == null)
			return;
       
		// Construct a DirectoryNode using the received entry set
		DirectoryNode ddn = constructDirectoryNode(si);
		if (ddn != null) {
			dsi.addService(ddn);
		}
	}

	/**
	 * This procedure is used to remove a service from the directory service 
	 * 
	 * @param id - the service id of the removed item  
	 */
	public synchronized void removeService(ServiceID id) {
		// Same key as serviceID in constructDirectoryNode, so add and remove refer to the same
		// node.
		dsi.removeService(id.toString());
	}
    
		
	/**
	 * Helper function which transforms a jini serviceItem (from the LUS) into
	 * the local DirectoryNode structure containing the corresponding service information
	 * 
	 * @param si - service item structure
	 */
	protected DirectoryNode constructDirectoryNode(ServiceItem si) { 
		DirectoryNode dn = new DirectoryNode();
	
		// Defaults, replaced by the matching entries below when present.
		dn.logicalGroup = "Grp0";

		dn.proxy = si.service;
		dn.serviceID = si.serviceID.toString();
		dn.globalStatus = "NONE";
    
		Entry[] entry = si.attributeSets;
		// Entry order matters: ServiceInfo sets the name only if none is set yet, Name always
		// overwrites it, and for id the later of the two id entries wins.
		for (int k=0;k<entry.length;k++) {
    			if (entry[k] == null)
    				log.info("---Entry null---");
    			else if (entry[k] instanceof ServiceInfo) {
    				if (dn.name == null) 
    					dn.name = ((ServiceInfo)entry[k]).name;
    				if (dn.name.equals("Lookup")) 
    					return null;
    			}
    			// if we know the type ... 
    			else if (entry[k] instanceof Name) { 
    					dn.name = ((Name)entry[k]).name;
    			}
    			else if (entry[k] instanceof BasicServiceType) {
    				// Keeps only the last dot-separated part, e.g. "a.b.Foo" gives "Foo".
    				StringTokenizer st = new StringTokenizer(((BasicServiceType)entry[k]).type,".");
    				while(st.hasMoreTokens()) 
    					dn.type = (String)st.nextElement();
    			} 
    			else { 
    				// Check for the required miranda - introduced entries
    				String name = entry[k].getClass().getName();
    				// Entry classes are matched by simple class name and read reflectively; a
    				// missing field silently leaves the default value.
    				name = name.substring(name.lastIndexOf('.') + 1);
    				if (name.equals("MirandaID")) {
    					try {
    						Field f = entry[k].getClass().getField("shortId");
    						dn.id = f.get(entry[k]).toString();
    					} catch (IllegalAccessException ie) {
						} catch (NoSuchFieldException nsfe) { 
						}
    				}
					else if (name.equals("MirandaShortID")) { 
						try {
							Field f = entry[k].getClass().getField("shortId");
							String v = f.get(entry[k]).toString();
							// Densite ids keep the full value in real_id and drop the last "_" suffix in id
							String tteemp = v;
							dn.real_id = v;
							// real_id keeps the whole value; id drops only the text after the last
							// underscore.
							if (tteemp.indexOf("Densite") != -1 && tteemp.lastIndexOf('_') != -1) {
								tteemp = v.substring(0,v.lastIndexOf('_'));
							} 
		        			dn.id = tteemp;
						} catch (IllegalAccessException ie) {
						} catch (NoSuchFieldException nsfe) {
						}
    				}
					else if (name.equals("DeviceStatus") ||	name.equals("MirandaServiceStatus")) {
							try {
								Field f = entry[k].getClass().getField("Status");
								String v = f.get(entry[k]).toString();
								dn.globalStatus = v;
							} catch (IllegalAccessException ie) {
							} catch (NoSuchFieldException nsfe) {
							}
					}
					else if (name.equals("LogicalGroup")) {
							try {
								Field f = entry[k].getClass().getField("group");
								String v = f.get(entry[k]).toString();
								f = entry[k].getClass().getField("function");
								v = f.get(entry[k]).toString();
								dn.logicalFunction = v;
							} catch (IllegalAccessException ie) {
							} catch (NoSuchFieldException nsfe) {
							}
					}
					else if (name.equals("PhysicalGroup")) {
							try {
								Field f = entry[k].getClass().getField("rack");
								String v = f.get(entry[k]).toString();
								dn.rack = v;
								f = entry[k].getClass().getField("frame");
								v = f.get(entry[k]).toString();
								dn.frame = v;
								f = entry[k].getClass().getField("slot");
								v = f.get(entry[k]).toString();
								dn.slot = v;
							} catch (IllegalAccessException ie) {
							} catch (NoSuchFieldException nsfe) {
							}
					}
					else if (name.equals("LogicalPath")) {
							try {
								Field f = entry[k].getClass().getField("logicalPath");
								String v = f.get(entry[k]).toString();
								dn.logicalGroup= v;
								// We do recognize only logical groups - so we're taking the ending 
								// part of the received logical path
								if (dn.logicalGroup != null) { 
									// Any of '!', '@', '#' or '$' separates parts and the last
									// part is kept, e.g. "root!site@Grp3" gives "Grp3"; a path
									// made only of separators stays unchanged.
									StringTokenizer st = new StringTokenizer(dn.logicalGroup,"!@#$");
									while(st.hasMoreTokens())
										dn.logicalGroup = st.nextToken();
								}
							} catch (Exception exc) {
								log.error("constructDirectoryNode - logical path parsing",exc);
							}
					}
    			}
		}
    	
		try {
			// The address is this gateway host's address with " 13000" appended, not the service's
			// host.
			dn.address = InetAddress.getLocalHost().getHostAddress()+" 13000";
		} catch (Exception exc) {
			log.error("constructDirectoryNode - resolve",exc);
		}
		dn.expiration = "300";

		return dn;
	}

	/**
	 * Returns the service registrar currently used
	 * 
	 * @return - pointer to service registrar currently used for communication 
	 */
	public ServiceRegistrar getActiveRegistrar() {
  		return used_reggie;
  	}
  
  
  
	/**
	 * This procedure is activated upon the discovery of a jini service locator 
	 * It registers for service notifications at the locator and adds the
	 * services already registered there
	 * 
	 * @param registrar - retrieve information from the registered jini services 
	 */
	public void processLocator(ServiceRegistrar registrar) {
	
		try {
			// Template used for service retrieval and notification
			ServiceTemplate st;
			// Only the presence of the property matters, not its value; if the class cannot be
			// loaded, the outer catch logs it and nothing is registered.
			if(System.getProperty("icontrol.gateway.procamps") == null) { 
				Class []types = { Class.forName("com.briberia.icontrol.service.MTGenericAccess") };
				st  = new ServiceTemplate(null,types,null);
			} else {
				Class []types = { Class.forName("com.briberia.icontrol.virtual.procamp.MTProcampProxy") };
				st  = new ServiceTemplate(null,types,null);
			}
		  
			try {
				// Setup the discovery notification process for any service addition, removal or change 
				// The lookup calls back through this object's RMI stub, which a JERI call does not put in
				// its place by itself.
				er = registrar.notify(st,ServiceRegistrar.TRANSITION_NOMATCH_MATCH+ServiceRegistrar.TRANSITION_MATCH_NOMATCH+ServiceRegistrar.TRANSITION_MATCH_MATCH,(RemoteEventListener) RemoteObject.toStub(this),null,DirectoryServices.LEASE_TIME);

				//	 Lease management for notifications registration
				leaseMgr.renewUntil(er.getLease(),Long.MAX_VALUE,DirectoryServices.LEASE_TIME,new LeaseListener() {
	   		        public void notify(LeaseRenewalEvent e) {
	   		        	// If an event was detected - we should set "used_reggie" to null and search for a new locator!!!
	   		        	try {
	   		        		log.info("processLocator - cannot renew a lease !");
	   		        		if (e != null && e.getException() != null) 
	   		        			log.debug((new StringBuffer("processLocator - lease renewal message : ")).append(e.getException().getMessage()).toString());
	   		        		else 
	   		        			log.debug("processLocator - null exception on lease event");
	   		        		
	   		        	} catch (Exception exc) {
	   		        		log.error("processLocator",exc);
	   		        	}
	   		        	// Locks the outer instance, the same lock that discovered() and the add,
	   		        	// change and remove methods hold.
	   		        	synchronized(ServiceLocator.this) {
		   		        	try {
		   		        		// Order: discard the registrar, clear the leases, clear
		   		        		// used_reggie so the next discovered registrar is accepted, drop
		   		        		// all services, then restart discovery.
		   		        		ldm.discard(used_reggie);
		   		        		if (leaseMgr != null)
		   		        			leaseMgr.clear();
		   		        		else 
		   		        			log.debug("processLocator - unknown lease manager for expired lease ...");
		   		        	} catch (Exception exc) {
		   		        		log.error("processLocator - trying to discard",exc);
		   		        	}
		   		        	used_reggie = null;
    			      		try {
    			      			dsi.removeAll();
    			      		} catch (Exception exc) {
    			      			log.error("processLocator - removing all services after a lease lost event",exc);		
    			      		}
    			      		resetDiscoveryManagement();
	   	        		}
	   		        }
   				});
			  
			  
				// Get the list of accessible services
				ServiceMatches sm = registrar.lookup(st,1000);
				log.info("processLocator - ready for notifications!!!");
        
				// add the services already registered
				ServiceItem[] items = sm.items;
		
				for (int j=0;j<items.length;j++) {
					try {
						this.addService(items[j]);
					} catch(Exception exc) {
						log.error("processLocator - processing the template matches",exc);
					}
				}
			} catch (RemoteException exc) {
				// Leaves er null so unsolicitEvents does nothing.
				er = null;
				log.error("processLocator - trying to get notified",exc);
			}
		} catch(Exception e) {
			log.error("processLocator - Registrar search failed",e);
		} 
	}
  
	/**
	 * Helper function for unsolicited events unregistration
	 */
	public void unsolicitEvents() {
		if (er == null) return; 
		try { 
			// Cancelling the lease ends the event registration at the lookup service.
			leaseMgr.cancel(er.getLease());
		} catch(Exception exc) { 
			log.error("unsolicitEvents",exc);
		}
	}
}
