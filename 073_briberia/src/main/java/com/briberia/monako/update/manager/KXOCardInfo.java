package com.briberia.monako.update.manager;

import com.briberia.monako.update.logging.UpdateLogger;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Information and state for a KXO card. KXO cards have two different update
 * processes. The software update is run first, then the firmware update.
 */
public class
KXOCardInfo
extends CardInfo
{

	/**
	 * Logger
	 */
	private static final Log log = LogFactory.getLog (KXOCardInfo.class);

	/**
	 * Passed to both the version check and the upgrade scripts.
	 */
	private final String
		pacLocation;

	/**
	 * If the card was present the last time a query was made.
	 */
	private boolean cardPresent = true;

	/**
	 * If a software update is needed.
	 */
	private boolean softwareUpdateNeeded = false;

	/**
	 * The version of KXS that will be installed if a software update is needed.
	 */
	private String newKXSVersion;

	/**
	 * Thread responsible for determining the current state of the KXS version.
	 */
	private Thread kxsUpdateStateThread;

	/**
	 * The deploy process.
	 */
	private Process deploy_USBUpdateClient;

	/**
	 * The software update process.
	 */
	private Process softwareUpdateProcess;

	public
	KXOCardInfo (int slot, String pacLocation, UpdateLogger logger)
	{
		super (slot, logger);
		this.pacLocation = pacLocation;
	}


	/**
	 * Must run before isSoftwareUpdateNeeded, isUpgradeNeeded or getDetailedUpgradeString, which
	 * join kxsUpdateStateThread; it is null until this is called.
	 */
	public void
	startSoftwareCheck (final String newKXSVersion)
	{
		this.newKXSVersion = newKXSVersion;

		kxsUpdateStateThread =
			new Thread ("KXS Update check for " + getHostname())
		{
			public void run ()
			{
				try
				{
					URL url = ClassLoader.getSystemClassLoader().getResource (
							"canInstallKXSVersionOnTarget.sh"
							);

					Process checkKXSVersion =
						Runtime.getRuntime().exec (
							new String[] {
								url.getFile(),
								getHostname(),
								pacLocation,
								"2" // network timeout
							}
							);

					int kxsUpdateState = checkKXSVersion.waitFor();
					// Exit 1 means an update is needed and 0 means up to date. Exit 2 marks the
					// card absent and leaves softwareUpdateNeeded as it was. Any other code
					// changes nothing.
					switch (kxsUpdateState)
					{
						case 1:
							// a KXS update is needed
							cardPresent = true;
							softwareUpdateNeeded = true;
							break;
						case 0:
							// kxs is up to date
							cardPresent = true;
							softwareUpdateNeeded = false;
							break;
						case 2:
							// a network error occured, we assume the card is absent
							cardPresent = false;
							break;
					}

					if (log.isDebugEnabled())
						log.debug (url.getFile() + " for " + getHostname()
							+ " returned " + kxsUpdateState);
				}
				catch (Exception e)
				{
					// eat this error though
					log.fatal ("Could not check KXS version", e);
				}
			}
		};

		kxsUpdateStateThread.start();
	}

	/**
	 * @return <code>true</code> if a software update is needed.
	 */
	
	public boolean
	isSoftwareUpdateNeeded ()
	{
		// Joining makes the thread's field writes visible here; once the thread has finished,
		// later calls return at once. If interrupted, the current, possibly stale, value is
		// returned.
		try
		{
			// wait for the software check to finish
			kxsUpdateStateThread.join();
		}
		catch (InterruptedException e)
		{
			log.error ("Error while checking KXS version", e);
		}

		return softwareUpdateNeeded;
	}

	/**
	 * Because of short-circuiting, the software check is only joined when the firmware check
	 * reports no upgrade.
	 */
	public boolean
	isUpgradeNeeded ()
	{
		// A KXO requires either firmware or KXS update.
		return
			super
			.isUpgradeNeeded()
			|| isSoftwareUpdateNeeded();
	}


	/**
	 * Uses the <b>USBUpdateClient</b> to deploy the update client for a KXO
	 * card.
	 * 
	 * @throws OperationFailed
	 *             if <code>exec</code> fails.
	 */
	
	public void
	deployUpdateClient ()
	throws OperationFailed
	{
		if (log.isDebugEnabled())
			log.debug ("Deploying client to " + getHostname());

		try
		{
			URL url = ClassLoader.getSystemClassLoader().getResource (
					"USBUpdateClient.sh"
					);

			// Started without waiting; joinDeployUpdateClient reads its exit status.
			deploy_USBUpdateClient =
				Runtime.getRuntime().exec (
					new String[] {
						url.getFile(),
						"deploy",
						getHostname(),
						"2" // network timeout
					}
					);
		}
		catch (Exception e)
		{
			throw new OperationFailed (
				"Could not deploy client",
				e
				);
		}
	}


	/**
	 * Waits for the <b>deployUpdateClient</b> script to finish.
	 * 
	 * @throws OperationFailed
	 *             if interrupted while waiting for the script.
	 * 
	 * @see #deployUpdateClient()
	 * @see #isCardPresent()
	 * @see #deploy_USBUpdateClient
	 */
	
	public void
	joinDeployUpdateClient ()
	throws OperationFailed
	{
		// If deploy never started a process, cardPresent is left unchanged.
		if (deploy_USBUpdateClient != null)
			try
			{
				int deploy_USBUpdateClientReturn =
					deploy_USBUpdateClient.waitFor();

				// Any nonzero exit marks the card absent, which makes reboot() use the superclass
				// path.
				switch (deploy_USBUpdateClientReturn)
				{
					case 0:
						// successful deploy
						cardPresent = true;
						return;

					default:
						log.error ("Could not deploy client to " + getHostname());
						cardPresent = false;
						return;
				}
			}
			catch (InterruptedException e)
			{
				throw new OperationFailed (e);
			}
	}

	/**
	 * The present state of the card.
	 * <p>
	 * This is not necessarly a tested state.
	 * 
	 * @see #joinDeployUpdateClient ()
	 * @see #deployUpdateClient ()
	 * 
	 * @return <code>true</code> if this card is present.
	 */
	
	public boolean
	isCardPresent ()
	{ return cardPresent; }


	/**
	 * Calls the <b>USBUpdateClient</b> to undeploy the update client.
	 * 
	 * @throws OperationFailed
	 *             if execution of undeploy fails.
	 */
	
	public void
	undeployUpdateClient ()
	throws OperationFailed
	{
		if (log.isDebugEnabled())
			log.debug ("Undeploying client to " + getHostname());

		try
		{
			URL url = ClassLoader.getSystemClassLoader().getResource (
					"USBUpdateClient.sh"
					);
			// Unlike deploy, undeploy waits here. A nonzero exit is only logged, not thrown.
			Process undeploy_USBUpdateClient =
				Runtime.getRuntime().exec (
					new String[] { url.getFile(), "undeploy", getHostname(), "2" }
					);
			int deploy_USBUpdateClientReturn =
				undeploy_USBUpdateClient.waitFor();

			switch (deploy_USBUpdateClientReturn)
			{
				case 0:
					// successful undeploy
					break;
				default:
					log.error ("Could not undeploy client to " + getHostname());
			}
		}
		catch (Exception e)
		{
			throw new OperationFailed ("Could not undeploy client", e);
		}
	}


	public String
	getDetailedUpgradeString ()
	{

		StringBuffer message = new StringBuffer (
			super.getDetailedUpgradeString()
			);
		message.append ("<td>");

		// May block until the background check finishes. The cell is always appended and is empty
		// when no software update is needed.
		if (isSoftwareUpdateNeeded())
			message.append ("Software to <b>" + newKXSVersion + "</b>");

		message.append ("</td>");

		return message.toString ();
	}


	public void
	updateSoftware ()
	throws OperationFailed
	{

		try
		{
			logger
				.setSlotMessage (
					getSlot(),
					"<td>Upgrading software to " + newKXSVersion + "</td>" + UpdateDashboard.waitImg
					);
			URL url = ClassLoader.getSystemClassLoader().getResource (
					"upgradeKXSVersion.sh"
					);
			// Started without waiting; joinSoftwareUpdate collects the exit status.
			softwareUpdateProcess = new ProcessBuilder (
					new String[] {
						url.getFile(), 
						getHostname(),
						pacLocation,
						"5",
						"--checksum" // Do the checksum verification as well
					}
					).redirectErrorStream (true).start ();
		}
		catch (IOException e)
		{
			throw new OperationFailed (e);
		}
	}


	public void
	joinSoftwareUpdate ()
	throws OperationFailed
	{

		// Null means updateSoftware never started a process, so no reboot is flagged.
		if (softwareUpdateProcess != null)
			try
			{
				// Drain the combined output so the script never blocks on a full pipe.
				InputStream output = softwareUpdateProcess.getInputStream ();
				byte[] buffer = new byte[4096];
				while (output.read (buffer) != -1)
				{
				}
				output.close ();
				int ret = softwareUpdateProcess.waitFor();
				switch (ret)
				{
					case 0:
						log.info ("Software upgrade completed for slot "
							+ getSlot());
						// software update requires reboot
						setRebootNeeded (true);
						break;
					default:
						throw new OperationFailed ("Software upgrade failed for slot "
							+ getSlot() + ". upgradeKXSVersion.sh returned "
							+ ret);
				}
			}
			catch (IOException e)
			{
				throw new OperationFailed (e);
			}
			catch (InterruptedException e)
			{
				throw new OperationFailed (e);
			}
	}

	/**
	 * Overridden so to allow for using the rebootKXO.sh script when the card
	 * is present.
	 */
	
	public void
	reboot ()
	throws OperationFailed
	{
		// First, try using "rebootKXO.sh"
		log.warn ("Rebooting slot " + getSlot());

		try
		{
			// A present card is rebooted by script without waiting for it. An absent card, or a
			// failure to launch the script, falls back to super.reboot().
			if (isCardPresent())
			{
				URL url =
					ClassLoader.getSystemClassLoader()
					.getResource ("rebootKXO.sh");

				Runtime.getRuntime().exec (
						new String[] {
							url.getFile(), getHostname()
						}
						);
			}
			else
				super.reboot();
		}
		catch (IOException e)
		{
			log.error (
				"Could not reboot card in slot "
				+ getSlot()
				+ " using rebootKXO.sh, will do it the hard way",
				e
				);
			super.reboot();
		}
	}

}
