/*
 * Server-side test of Jini over the relay. main switches RMI to the relay socket factory, exports
 * an RmiServer, starts a transient lookup service in this JVM through CustomTransientLookup, and
 * then registers the server with each lookup found by unicast discovery. Registration happens in
 * the discovery callback, registerServer, which hands each lease to one shared LeaseRenewalManager
 * so it keeps being renewed. RmiServer calls a registering client back at once.
 */
package com.briberia.icontrol.socket.relay.test;

import com.briberia.icontrol.socket.ReverseConnectRelayRMISocketFactory;
import com.sun.jini.reggie.TransientLookup;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceRegistration;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupLocatorDiscovery;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.entry.Name;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TestJiniServer
{
	private static final Logger log = Logger.getLogger(TestJiniServer.class);
	public static final String SERVER_NAME = "TEST_SERVER";
	/**
	 * Shared by all registrations, so every lease obtained in registerServer is renewed by one
	 * manager.
	 */
	private static final LeaseRenewalManager leaseManager = new LeaseRenewalManager();

	static {
		log.setLevel(Level.DEBUG);
		BasicConfigurator.configure();
	}

	public static void main(String[] args) throws Exception
	{
		
		RMISocketFactory.setSocketFactory(new ReverseConnectRelayRMISocketFactory());
		
		// Constructing the UnicastRemoteObject exports it, using the socket factory set on the
		// line above.
		RmiServer rmiServer = new RmiServer();

		startLookup("C:\\temp\\jinilog");

		// Lookup Service discovery configuration:
		ServiceID serviceId = new ServiceID(0xaaaaaaaa, 0xaaaaaaaa);
		// The fixed ServiceID means registering again replaces the earlier registration rather
		// than adding another; the Name entry gives clients something to match on.
		ServiceItem serviceItem = new ServiceItem(serviceId, rmiServer, new Entry[]
		{ new Name(SERVER_NAME) });
		
		log.info("Finding the lookup...");
		final LookupLocatorDiscovery discovery = new LookupLocatorDiscovery(
			new LookupLocator[] { new LookupLocator("jini://10.0.24.158:4160") });
		discovery.addDiscoveryListener(new DiscoveryListener() {
			public void discarded(DiscoveryEvent event) {
				log.info("Discarded: " + event);
			}
			public void discovered(DiscoveryEvent event) {
				registerServer(event, serviceItem);
			}
		});
	}

	/**
	 * Registers the item with each registrar in the event in turn; a failure with one registrar is
	 * logged and the rest are still tried.
	 */
	protected static void registerServer(DiscoveryEvent event, ServiceItem serviceItem) {
		log.info("Register server.");
		ServiceRegistrar[] registrars = event.getRegistrars();
		for (ServiceRegistrar registrar : registrars) {
			try {
				log.info("Registring to " + registrar.getLocator().getHost() + 
						" for unlimited duration");
				// Long.MAX_VALUE asks for the longest lease, but the registrar may grant less,
				// which is why the lease is then renewed until Lease.FOREVER.
				ServiceRegistration registration = registrar.register(serviceItem, Long.MAX_VALUE);
				leaseManager.renewUntil(registration.getLease(), Lease.FOREVER, null);
				// Seconds left on the granted lease: for example, an expiration 300000 ms after
				// now logs 300s.
				long expirationTime = (registration.getLease().getExpiration() - 
						System.currentTimeMillis()) / 1000;
				log.info("The lease will expire in " + expirationTime + "s, lease manager will renew forever.");
			} catch (Exception e) {
				log.error("Could not register on : " + registrar.toString(), e);
			}
		}
	}

	/** Server interface */
	public static interface ServerInterface extends Remote
	{
		String getSomething() throws RemoteException;
		void registerClient(TestRmiClient.ClientInterface clientInterface) throws RemoteException;
	}

	/** Server class */
	public static class RmiServer extends UnicastRemoteObject implements ServerInterface
	{
		/**
		 * Only the most recently registered client is kept.
		 */
		TestRmiClient.ClientInterface client;

		/** Automatically created serialization version UID */
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 */
		public RmiServer() throws RemoteException
		{
			super();
		}

		/**
		 * Implement remote interface
		 * @see ServerInterface#getSomething()
		 */
		public String getSomething()
		{
			return "OK";
		}

		public void registerClient(TestRmiClient.ClientInterface theClient)
		{
			client = theClient;

			notifyClient();
		}

		public void notifyClient()
		{
			if (client != null)
			{
				try
				{
					client.notify(getSomething());
				}
				catch (RemoteException re)
				{
					// A failed callback is printed and not passed on, so registerClient still
					// returns normally to the caller.
					re.printStackTrace();
				}
			}
		}
	}

	/** Start a transient lookup service */
	private static void startLookup(final String logFile)
	{
		if (log.isInfoEnabled())
		{
			log.info("<startLookup> - Start lookup in directory : " + logFile);
		}
		try
		{
			File lLookupDir = new File(logFile);
			// Earlier contents are removed so the lookup starts from an empty log directory.
			if (lLookupDir.exists())
			{
				delete(lLookupDir);
			}

			String[] lArgs = new String[] { logFile };
			// The log directory is the only argument and the HTTP codebase check is off.
			// createTransient catches its own exceptions and returns null, so failures show in its
			// output rather than in the catch below.
			CustomTransientLookup.createTransient(lArgs, TransientLookup.class.getName(),
				System.getProperty("java.class.path"), "http://10.6.6.111:80/lib/reggie-dl.jar",
					"lookup", false);

			

			log.info("<startLookup> -  Lookup started with directory = " + logFile);

		}
		catch (Exception ex)
		{
			log.error("startLookup - ", ex);

		}
	}

	/**
	 * Deletes depth first, because a directory can only be deleted once its children are gone;
	 * each outcome is logged, and failures are not reported to the caller.
	 */
	static void delete(File lFile)
	{
		log.debug("<delete> -  Delete the file: " + lFile);

		if (lFile.exists())
		{
			log.debug("<delete> - The File " + lFile + " exists!");
			if (lFile.isDirectory())
			{
				log.debug("<delete> - The File" + lFile + " is a directory!");

				String[] lElements = lFile.list();

				for (int i = 0; i < lElements.length; i++)
				{
					log.debug("<delete> - Elements in file=" + lElements[i]);
					File lNewFile = new File(lFile, lElements[i]);
					delete(lNewFile);

				}
				// now delete the directory
				String[] lEmptyList = lFile.list();

				if (lEmptyList.length > 0)
				{
					log.debug("<delete> - Directory non empty!!!");
				}

				boolean lDeleted = lFile.delete();
				if (lDeleted)
				{
					log.info("<delete> - The directory " + lFile + " has been deleted.");
				}
				else
				{
					log.error("<delete> - The directory " + lFile + " has not been deleted.");
				}
			}
			else
			{
				log.debug("<delete> - The File " + lFile + " is a file!");
				boolean lDeleted = lFile.delete();
				if (lDeleted)
				{
					log.info("<delete> - The file " + lFile + " has been deleted.");
				}
				else
				{
					log.error("<delete> - The file " + lFile + " has not been deleted.");
				}
			}
		}
	}
}
