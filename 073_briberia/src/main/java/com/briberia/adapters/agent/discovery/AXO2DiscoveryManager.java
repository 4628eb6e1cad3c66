/*
 * Watches the model's discovery data and keeps the Densite controller and the XAdmin machine
 * configuration in line with what is physically detected. A DAQ listener turns each Discovery
 * notification into a SnapDiscovery snapshot and, when it differs from the latest one, triggers a
 * debounced task. That task runs the SDI, role and Densite checks on the latest snapshot and then
 * sends MBean notifications. The SDI check may program Densite frames through RemoteDensiteHelper
 * with retries, while the role and Densite checks edit and re-apply the XAdmin configuration.
 * Per-purpose "last processed" snapshots, compared through DataChangeChecker strategies, let each
 * check skip work when its relevant fields are unchanged.
 */
package com.briberia.adapters.agent.discovery;

import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.InetInterfaceConfigBean;
import com.briberia.adapter.vroom.server.mbeans.KxSystemProperties;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.adapters.agent.densite.exceptions.DensiteCommException;
import com.briberia.adapters.agent.densite.exceptions.DensiteException;
import com.briberia.adapters.agent.densite.exceptions.DensiteInvalidParameterException;
import com.briberia.adapters.agent.densite.exceptions.DensiteInvalidRemoteCardIdException;
import com.briberia.adapters.agent.densite.exceptions.DensiteNoMessageException;
import com.briberia.adapters.agent.densite.exceptions.DensiteRemoteCardAbsentException;
import com.briberia.adapters.agent.densite.exceptions.DensiteUnsupportedParameterException;
import com.briberia.adapters.agent.densite.exceptions.RemoteDensiteHelperException;
import com.briberia.adapters.agent.densite.exceptions.TCPConnectException;
import com.briberia.adapters.agent.densite.util.RemoteDensiteHelper;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.concurrent.DebouncedExecutor;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.util.UriFinder;
import com.briberia.monako.data.CardDiscovery;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Discovery;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.sam.snapshot.SnapCardDiscovery;
import com.briberia.monako.sam.snapshot.SnapDiscovery;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.management.Notification;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Inherits the DAQ bridge, XAdmin facade, MBean name, notification sending and the sequenceNumber
 * counter that the code here uses unqualified.
 */
public class AXO2DiscoveryManager extends DiscoveryManager {

	/**
	 * Maps a logical slot id to an output card index by subtraction, and back by addition for
	 * roles. For example, logical slot 11 gives output card index 1, and output card index 0 gives
	 * role 10.
	 */
	private static final int LOGICAL_SLOT_ID_TO_OUTPUT_CARD_INDEX_OFFSET = 10;

    /**
     * Suffix that UriFinder searches for in the local DAQ model to locate the discovery data node.
     */
    private static final String DISCOVERY_DATA_URI_SUFFIX = "discoveryData";
    private static Log log = LogFactory.getLog(AXO2DiscoveryManager.class);
    /**
     * Set asynchronously from the UriFinder callback in init. While it is null, snapDiscovery()
     * returns null and the checks do nothing.
     */
    private URINode discoveryUri;
    // Latest snapshot for all configured cards
    private volatile SnapDiscovery latestSnapDiscovery;
    /** Last snapshot for which we have successfully update the densite configuration for. */
    private SnapDiscovery lastProcessedSnapDiscoveryForDensiteConfiguration;
    /** Last snapshot for which we have successfully update the role configuration for. */
    private SnapDiscovery lastProcessedSnapDiscoveryForRoleConfiguration;
    /** Last snapshot for which we have successfully notified all interested listeners. */
    private SnapDiscovery lastNotifiedSnapDiscovery;

    /**
     * Guarded by the synchronized getInstance, so construction, init and register happen at most
     * once for the first caller.
     */
    private static AXO2DiscoveryManager instance;

    @Override
    public Log getLogger() {
        return log;
    }

    /**
     * Lazily builds the singleton, then calls init before register. Any exception from either call
     * propagates to the caller.
     */
    public static synchronized AXO2DiscoveryManager getInstance() throws Exception {
        if (instance == null) {
            instance = new AXO2DiscoveryManager();
            instance.init();
            instance.register();
        }
        return instance;
    }

    /**
     * Bound to the discovery URI in init once that URI is found. Data-loss events are ignored, so
     * the last snapshot stays in effect.
     */
    private final LowPriorityDataListener dataListener = new LowPriorityDataListener() {

        @Override
        public void handleDataLoss(URINode lostData) {
        }

        @Override
        public void handle(Data data, Object argument) {
            // The guard avoids building the string for a debug message that would be discarded.
            if (getLogger().isDebugEnabled()) {
                getLogger().debug("Data notification: DiscoveryData=" + data);
            }
            // The argument is non-null, so the conversion always yields a snapshot here and never
            // the null that the no-argument form can return.
            SnapDiscovery newSnapDiscovery = snapDiscovery((Discovery) data);

            // On the first notification latestSnapDiscovery is null, so checkIfDataChanged reports
            // a change and the snapshot is stored. Identical later snapshots do not trigger the
            // debounced task.
            if (hasDiscoveryChanged(latestSnapDiscovery, newSnapDiscovery)) {
                latestSnapDiscovery = newSnapDiscovery;
                getLogger().info("Discovery data change detected.");

                // This is not a "real change" because it may apply to different
                // sets of information (the new SnapDiscovery may be different but
                // may not have any effect).
                // Calls to handle() are debounced to not process the same
                // discovery information multiple times.
                debouncedExecutor.execute();
            }
        }
    };

    // This will aggregate multiple notifications
    protected DebouncedExecutor debouncedExecutor = new DebouncedExecutor(new Runnable() {
        // Reads the volatile field when the task runs rather than capturing a value, so a burst of
        // notifications is processed once with the newest snapshot. It may still be null if only
        // mbeanFound has triggered the run.
        public void run() {
            onDiscoveryDataChanged(latestSnapDiscovery);
        }
    }, 15000, getLogger(), "DiscoveryManager");

    /**
     * Reconnection to the XAdmin MBean re-runs the checks, because they read and apply the XAdmin
     * configuration. Losing the MBean does nothing.
     */
    private final MBeanConnectorListener<XAdminMBean> xadminConnectorListener = new MBeanConnectorListener<XAdminMBean>() {

		public void mbeanLost() {
		}

		public void mbeanFound(XAdminMBean xadmin) {
			// force recheck
			debouncedExecutor.execute();
		}
	};


    /**
     * Private so instances come only from getInstance, which completes initialisation.
     */
    private AXO2DiscoveryManager() throws Exception {
    }

	/**
	 * Initializes the XAdmin facade and binds the discovery data listener once the discovery data URI is found.
	 */
	private void init() throws Exception {
		// Registers the connector listener with the facade so that later XAdmin connections
		// schedule a recheck.
		getXAdminFacade().init(xadminConnectorListener);

        // The callback may fire later than init returns. The data listener is bound only inside
        // it, so no data notification arrives before discoveryUri is set. A failed bind is only
        // logged, which leaves the manager without discovery updates.
        UriFinder.findUri(getLocalDAQBridge(), DISCOVERY_DATA_URI_SUFFIX, new UriFinder.UriFinderListener() {
            public void uriFound(URINode uri) {
                discoveryUri = uri;
                getLogger().info("Discovery data definition found in the model, starting the discovery service.");
                // Register listener for data change
                try {
                    getLocalDAQBridge().bindListener(dataListener, uri);
                } catch (DAQException e) {
                    getLogger().fatal("Failled to bind a listener on the discovery data.", e);
                }
            }
        });
    }

    private URINode getDiscoveryUri() {
        return discoveryUri;
    }

    /**
     * Convert the current MB Discovery to a SnapDiscovery.
     * @return null if no discovery data is available.
     */
    public SnapDiscovery snapDiscovery() {
        // Passing null makes the conversion read the current data from the model through the
        // discovery URI.
        return snapDiscovery(null);
    }

    /**
     * Convert a MB Discovery to a SnapDiscovery; the current one from the model is used when none is given.
     * @return null if no discovery data is available.
     */
    public SnapDiscovery snapDiscovery(Discovery discovery) {
        Discovery mbDiscovery = discovery;
        if (mbDiscovery == null) {
            URINode uri = getDiscoveryUri();
            if (uri == null) {
                // We couldn't find existing discovery data URI in the model yet
                return null;
            }
            // Reads the live model value. A null result means the node exists but holds no data
            // yet.
            mbDiscovery = (DiscoveryData) getLocalDAQBridge().getData(uri);
            if (mbDiscovery == null) {
                // We couldn't get any data from the model
                return null;
            }
        }

        // Builds a fresh snapshot with new card objects whose fields are copied one by one. Later
        // model updates do not reach into a snapshot already stored in latestSnapDiscovery or in
        // the last-processed fields.
        SnapDiscovery snapDiscovery = new SnapDiscovery();

        // Copy global information
        snapDiscovery.setMaxVideoCardCountForFrameType(mbDiscovery.getMaxVideoCardCountForFrameType());
        // Head enabled flags are copied separately because hasDiscoveryChanged compares them apart
        // from the per-card checker.
        for (int headId = 0; headId < mbDiscovery.getHeadCount(); headId++) {
            snapDiscovery.setHeadEnabled(headId, mbDiscovery.isHeadEnabled(headId));
        }

        // Copy card specific information
        for (int headId = 0; headId < mbDiscovery.getHeadCount(); headId++) {
            // Null card entries are stored as null at the same head and index, so positions line
            // up and change checkers see a null versus non-null difference as a change.
            for (int index = 0; index < mbDiscovery.getCardDiscoveryCount(headId); index++) {
                CardDiscovery mbCardDiscovery = mbDiscovery.getCardDiscovery(headId, index);
                SnapCardDiscovery snapCardDiscovery = null;

                if (mbCardDiscovery != null) {
                    snapCardDiscovery = new SnapCardDiscovery();
                    snapCardDiscovery.setBuildNumber(mbCardDiscovery.getBuildNumber());
                    snapCardDiscovery.setConfiguredSdiIndex(mbCardDiscovery.getConfiguredSdiIndex());
                    snapCardDiscovery.setDataValid(mbCardDiscovery.isDataValid());
                    snapCardDiscovery.setDensiteFrameIpAddress(mbCardDiscovery.getDensiteFrameIpAddress());
                    snapCardDiscovery.setDensiteFrameSlotNumber(mbCardDiscovery.getDensiteFrameSlotNumber());
                    snapCardDiscovery.setDisplayableDensiteFrameSlotNumber(mbCardDiscovery.getDisplayableDensiteFrameSlotNumber());
                    snapCardDiscovery.setHeadId(mbCardDiscovery.getHeadId());
                }

                snapDiscovery.setCardDiscovery(headId, index, snapCardDiscovery);
            }
        }

        // Output cards use the same field copy as video cards but are indexed by a single output
        // index instead of head and index.
        for (int outputIndex = 0; outputIndex < mbDiscovery.getOutputCardDiscoveryCount(); outputIndex++) {
            CardDiscovery mbCardDiscovery = mbDiscovery.getOutputCardDiscovery(outputIndex);
            SnapCardDiscovery snapCardDiscovery = null;

            if (mbCardDiscovery != null) {
                snapCardDiscovery = new SnapCardDiscovery();
                snapCardDiscovery.setBuildNumber(mbCardDiscovery.getBuildNumber());
                snapCardDiscovery.setConfiguredSdiIndex(mbCardDiscovery.getConfiguredSdiIndex());
                snapCardDiscovery.setDataValid(mbCardDiscovery.isDataValid());
                snapCardDiscovery.setDensiteFrameIpAddress(mbCardDiscovery.getDensiteFrameIpAddress());
                snapCardDiscovery.setDensiteFrameSlotNumber(mbCardDiscovery.getDensiteFrameSlotNumber());
                snapCardDiscovery.setDisplayableDensiteFrameSlotNumber(mbCardDiscovery.getDisplayableDensiteFrameSlotNumber());
                snapCardDiscovery.setHeadId(mbCardDiscovery.getHeadId());
            }

            snapDiscovery.setOutputCardDiscovery(outputIndex, snapCardDiscovery);
        }

        return snapDiscovery;
    }

    /**
     * Returns the discovery info of the output card that owns this process. If this information cannot be retrieved for any reason,
     * returns {@code null}.
     */
    public SnapCardDiscovery getLocalOutputSnapCardDiscovery() {
        try {
            // The offset turns this process's logical slot into its output card position. For
            // example, logical slot 10 reads output card discovery 0.
            int logicalSlotId = FrameExecutive.getInstance().getOurLogicalSlotId();
            getLogger().debug("Our logicalSlotId is: " + logicalSlotId);
            
            SnapDiscovery snapDiscovery = snapDiscovery();
            if (snapDiscovery != null) {
                return snapDiscovery.getOutputCardDiscovery(logicalSlotId - LOGICAL_SLOT_ID_TO_OUTPUT_CARD_INDEX_OFFSET);
            } else {
                 getLogger().warn("No SnapDiscovery available.  Returning null SnapCardDiscovery.");
            }
        } catch (ExecutiveException e) {
            // Any failure to learn the slot id ends in the same null result as having no snapshot.
            getLogger().error("Unable to retrieve the logical slot id of master card.  Returning null SnapCardDiscovery.", e);
        }

        return null;
    }

    public void acceptCurrentSdiIndexConfiguration() throws Exception {
        // Uses the snapshot currently in the model rather than the one held by the listener.
        acceptCurrentSdiIndexConfiguration(snapDiscovery());
    }

    /**
     * This method accepts the current configuration by programing the densite controller
     * with the detected SDI indexes.
     * @throws Exception
     */
    private void acceptCurrentSdiIndexConfiguration(SnapDiscovery snapDiscovery) throws Exception {

        // Check if there is a problem because we don't want to reprogram the controller
        // if there is a problem
        if (snapDiscovery.hasConnectionError(true)) {
            // Reprogramming is refused when hasConnectionError(true) reports a problem. The thrown
            // message is what callers log.
            throw new Exception("Cannot accept the configuration, there are connection errors.");
        }

        // Check if the configuration is not the same as the detected one
        if (!snapDiscovery.isConfigurationRequired()) {
            // Also thrown when detected and configured SDI indexes already agree, so the caller
            // gets a reason instead of a silent no-op.
            throw new Exception("Nothing to accept, the configuration is already fine.");
        }

        // Search for the first connected video card
        int firstEnabledHeadId = -1;
        // Picks the lowest head id that is enabled and has a video card. For example, if head 0 is
        // disabled and head 1 is enabled with cards, head 1 is used and later heads are ignored.
        for (int headId = 0; headId < snapDiscovery.getHeadCount(); headId++) {
            if (snapDiscovery.isHeadEnabled(headId) && !snapDiscovery.hasNoVideoCardConnected(headId)) {
                firstEnabledHeadId = headId;
                break;
            }
        }
        if (firstEnabledHeadId == -1) {
            throw new Exception("No head enabled with video card connected.");
        }

        // The configuration is sent for the cards of the first enabled head with a video card connected
        String frameIpAddressString = null;
        // Declared outside the loop so the catch blocks below can name the frame IP and slot of
        // the card whose command failed.
        int frameSlotNumber = 0;
        try {
        	final RemoteDensiteHelper remoteDensiteHelper = RemoteDensiteHelper.getInstance();

        	// Send the desired configuration to the densite frame
            for (int index = 0; index < snapDiscovery.getMaxCardDiscoveryCount(); index++) {
                // Walks up to getMaxCardDiscoveryCount positions of the chosen head and
                // dereferences each card entry returned.
                SnapCardDiscovery snapCardDiscovery = snapDiscovery.getCardDiscovery(firstEnabledHeadId, index);
                frameIpAddressString = snapCardDiscovery.getDensiteFrameIpAddressAsString();
                // Resolves the dotted address string. A resolution failure is not among the
                // exceptions caught below and propagates unchanged.
                final InetAddress frameIpAddress = InetAddress.getByName(frameIpAddressString);
                frameSlotNumber = snapCardDiscovery.getDensiteFrameSlotNumber();
                // Final copy needed because the anonymous Callables below capture it, while
                // frameSlotNumber keeps changing for the catch blocks.
                final int finalFrameSlotNumber = frameSlotNumber;

                short sdiIndex = snapDiscovery.getDetectedSdiIndex(firstEnabledHeadId, index);

                // Only cards whose detected SDI index differs from the configured one are sent
                // commands, so matching cards cause no traffic.
                if (sdiIndex != snapCardDiscovery.getConfiguredSdiIndex()) {
                	// For each differing card the order is fixed: setSDIIndexConfiguration with
                	// false, then saveRestorePoint, then setSDIIndexConfiguration with true. Each
                	// step is retried on no-message or card-absent errors, with 3, 6 and 3
                	// attempts. A step that still fails aborts the remaining cards.
                	retryDensiteCommand("setSDIIndexConfiguration(" + frameIpAddressString + ", " + finalFrameSlotNumber + ", " + sdiIndex + ", false)", new Callable<Void>() {
                		public Void call() throws DensiteException {
							remoteDensiteHelper.setSDIIndexConfiguration(frameIpAddress, finalFrameSlotNumber, sdiIndex, false);
							return null;
                		}
                	}, 3, DensiteNoMessageException.class, DensiteRemoteCardAbsentException.class);

                	retryDensiteCommand("saveRestorePoint(" + frameIpAddressString + ", " + finalFrameSlotNumber + ")", new Callable<Void>() {
                		// Sends a saveRestorePoint command.
                		public Void call() throws Exception {
							remoteDensiteHelper.saveRestorePoint(frameIpAddress, finalFrameSlotNumber);
							return null;
                		}
                	}, 6, DensiteNoMessageException.class, DensiteRemoteCardAbsentException.class);

                	retryDensiteCommand("setSDIIndexConfiguration(" + frameIpAddressString + ", " + finalFrameSlotNumber + ", " + sdiIndex + ", true)", new Callable<Void>() {
                		public Void call() throws DensiteException {
							remoteDensiteHelper.setSDIIndexConfiguration(frameIpAddress, finalFrameSlotNumber, sdiIndex, true);
							return null;
                		}
                	}, 3, DensiteNoMessageException.class, DensiteRemoteCardAbsentException.class);
                }
            }
        } catch (DensiteUnsupportedParameterException e) {
            // Exceptions that retryDensiteCommand rethrows end up in these handlers. Each is
            // logged and replaced by a plain Exception whose message, where it names one, points
            // at the card being processed.
            getLogger().error("The parameter we sent is not supported. Implementation error. Check code.", e);
            throw new Exception("Internal error.");
        } catch (DensiteInvalidParameterException e) {
            getLogger().error("The parameter value we sent has a wrong type. Implementation error. Check code.", e);
            throw new Exception("Internal error.");
        } catch (DensiteRemoteCardAbsentException e) {
            String msg = "Card missing for densite frame IP "+frameIpAddressString+" and slot "+frameSlotNumber+".";
            getLogger().error(msg, e);
            throw new Exception(msg);
        } catch (DensiteInvalidRemoteCardIdException e) {
            String msg = "The card has the wrong type for densite frame IP "+frameIpAddressString+" and slot "+frameSlotNumber+".";
            getLogger().error(msg, e);
            throw new Exception(msg);
        } catch (TCPConnectException e) {
            String msg = "Cannot connect to the Densite controller "+frameIpAddressString;
            getLogger().error(msg, e);
            throw new Exception(msg);
        } catch (DensiteCommException e) {
            String msg = "Communication error with the Densite controller "+frameIpAddressString+" and slot "+frameSlotNumber+".";
            getLogger().error(msg, e);
            throw new Exception(msg);
        } catch (RemoteDensiteHelperException e) {
            getLogger().error("Unable to accept the SDI configuration.", e);
            throw new Exception("Unexpected error.");
		}
    }

    /**
     * retryCount is the total number of attempts. With 3, the loop tests 3, 2 and 1 before each
     * call; after the third failure retryCount is 0 and the exception is rethrown, giving three
     * calls with two pauses. A count of 0 or less makes no call and returns normally.
     */
    private static void retryDensiteCommand(String commandDescription, Callable<Void> command, int retryCount, Class<? extends DensiteException>... retryExceptions) throws Exception {
    	boolean commandSuccessful = false;
    	while (commandSuccessful == false && retryCount-- > 0) {
    		try {
    			log.info("retryDensiteCommand - Execute command " + commandDescription + ". Remaining tries=" + retryCount);
    			command.call();
    			log.info("retryDensiteCommand - Command '" + commandDescription + "' executed successfully");
    			commandSuccessful = true;
			} catch (Exception ex) {
				// The final attempt rethrows whatever was thrown, even an exception type that
				// would otherwise be retried.
				if (retryCount <= 0) {
					log.info("retryDensiteCommand - Could not execute the command '" + commandDescription + "'");
					throw ex;
				}

				boolean retry = false;
				for (Class<? extends DensiteException> retryException : retryExceptions) {
					// isAssignableFrom also makes subclasses of the listed exception types
					// retryable. Any other exception is rethrown at once.
					if (retryException.isAssignableFrom(ex.getClass())) {
						log.info("retryDensitecommand - Command '" + commandDescription + "' threw a checked exception. Retry!", ex);
						retry = true;
						break;
					}
				}

				if (retry) {
					// wait needs the command's monitor. Nothing here notifies it, so this acts as
					// a pause of up to 2000 ms; an interrupt leaves the method as
					// InterruptedException.
					synchronized(command) {
	    				command.wait(2000);
					}
				} else {
					throw ex;
				}
    		}
    	}
    }

    /**
     * The DiscoveryData has changed, there can be several reasons:
     * - A connected head as changed.
     * - A head becomes enabled or disabled.
     * - The discovery has a problem
     * - The discovery data has changed and a new user configuration needs to be accepted.
     */
    private void onDiscoveryDataChanged(SnapDiscovery snapDiscovery) {

        // Null arrives when no discovery data has been read yet, for example when mbeanFound fires
        // before the first data notification.
        if (snapDiscovery == null) {
            return;
        }

        // The three checks run in this order and each catches or logs its own failures, so later
        // checks and the notifications below still happen when an earlier one fails.
        checkSdiConfiguration(snapDiscovery);
        checkRoleConfiguration(snapDiscovery);
        checkDensiteConfiguration(snapDiscovery);

        // Sent on every run with a non-null snapshot, even when no check changed anything.
        // sequenceNumber is incremented before use.
        sendNotification(new Notification("DISCOVERY_DATA_CHANGED", getMBeanName(), ++sequenceNumber));

        // Compares only each card's frame IP against the last notified snapshot. On the first run
        // that snapshot is null, so this notification is always sent then.
        if (hasDensiteIpListChanged(lastNotifiedSnapDiscovery, snapDiscovery)) {
            sendNotification(new Notification("DENSITE_FRAMES_IP_DISCOVERY_DATA_CHANGED", getMBeanName(), ++sequenceNumber));
        }

        // Updated on every run, unlike the per-check fields, which change only after a successful
        // apply.
        lastNotifiedSnapDiscovery = snapDiscovery;
    }

    private void checkSdiConfiguration(SnapDiscovery snapDiscovery) {

        getLogger().info("Processing discovery data change. New data is: " + snapDiscovery);
        // The result of the true-argument form is kept because it also blocks automatic acceptance
        // below. The no-argument form only drives the next log line.
        boolean hasConnectionError = snapDiscovery.hasConnectionError(true);
        if (hasConnectionError) {
            getLogger().error("There are connection errors");
        }
        if (snapDiscovery.hasConnectionError()) {
        	getLogger().error("Some enabled head is not connected.");
		} else {
			getLogger().info("The system is properly connected.");
		}

        boolean needConfiguration = snapDiscovery.isConfigurationRequired();
        if (needConfiguration) {
            getLogger().error("There are configuration errors.");
        } else {
        	getLogger().info("The system is properly configured.");
        }
        boolean noVideoCardConnected = snapDiscovery.hasNoVideoCardConnected();
        if (noVideoCardConnected) {
            getLogger().error("No modular video card detected.");
        }
        boolean tooManyVideoCardsConnected = snapDiscovery.hasTooManyVideoCardConnected();
        if (tooManyVideoCardsConnected) {
            getLogger().error("Too many video cards connected for frame type: " + snapDiscovery.getMaxCardDiscoveryCount());
        }

        boolean automaticConfigurationPossible = snapDiscovery.isAutomaticConfigurationPossible();

        // Reasons are reported in priority order: too many cards, then connection errors, then
        // automatic configuration not possible. Only when none applies is the detected SDI
        // configuration programmed.
        if (needConfiguration) {
            if (tooManyVideoCardsConnected) {
                getLogger().info("Automatic configuration not possible. Too many video cards connected for frame type.");
            } else if (hasConnectionError) {
                getLogger().info("Automatic configuration not possible. Please fix your connections.");
            } else if (automaticConfigurationPossible == false) {
                getLogger().info("Automatic configuration not possible. Please accept the new physical connections in XAdmin or fix your connections.");
            } else {
                getLogger().info("Automatically accepting the detected system configuration.");
                try {
                    // Failures, including the "nothing to accept" and "connection errors"
                    // exceptions thrown by the accept method, are logged and not rethrown, so the
                    // remaining checks still run.
                    acceptCurrentSdiIndexConfiguration(snapDiscovery);
                } catch (Exception e) {
                    getLogger().error("Failed to accept the detected configuration.", e);
                }
            }
        }
    }

    /**
     * Check if the current densite configuration is good.
     */
    private void checkDensiteConfiguration(SnapDiscovery snapDiscovery) {
    	// Compares each card's frame IP and slot against the last snapshot that led to an applied
    	// change. A failed or unneeded apply leaves that field as it was, so the comparison
    	// repeats on later runs.
    	if (hasDensiteDiscoveryChanged(lastProcessedSnapDiscoveryForDensiteConfiguration, snapDiscovery)) {
            getLogger().info("Densite configuration might have changed, must validate...");
        } else {
            getLogger().info("No densite configuration change detected.");
            return;
        }

        // Check to make sure we have no problems
        if (snapDiscovery.hasConnectionError(true)) {
            // The Densite fields are left untouched while connections are faulty or SDI
            // configuration is still pending, so half-valid discovery is not written into the
            // machine configuration.
            getLogger().error("Can't update the Densite configuration because there are connection errors.");
            return;
        }
        if (snapDiscovery.isConfigurationRequired()) {
            getLogger().error("Can't update the Densite configuration because there are configuration errors.");
            return;
        }

        try {
        	// XAdmin Facade is used to configure Remote densite controller comm address and slots
        	KxSystemProperties kxsystemProperties = getXAdminFacade().getCurrentConfiguration();

        	// Counters start at -1 so the first bean of each type increments to index 0. Beans are
        	// matched to discovery entries by their order in the configuration list.
        	int indexOutputCard = -1;
        	int indexInputSdiCard = -1;

        	// Each bean is edited in place on the configuration object that is later applied, so
        	// no separate list of changes is built.
        	for(InetInterfaceConfigBean bean : kxsystemProperties.getMachineConfig().getInetInterfaceConfigs())
        	{
        		SnapCardDiscovery snapCard = null;

        		if (bean.getCardType() == FrameModel.CardType.OUTPUT) {
        			indexOutputCard++;
        			// For example, the second OUTPUT bean gets index 1 and reads output card
        			// discovery 1 only if at least two output entries exist. Otherwise snapCard
        			// stays null.
        			if (indexOutputCard < snapDiscovery.getOutputCardDiscoveryCount()) {
        				snapCard = snapDiscovery.getOutputCardDiscovery(indexOutputCard);
        			}
        		} else if (bean.getCardType() == FrameModel.CardType.AXO2_INPUT) {
        			indexInputSdiCard++;

        			// axo cards are found by looking for the card with this sdi index
        			// in the first head that has enough cards
        			for (int headIndex = 0; headIndex < snapDiscovery.getHeadCount(); headIndex++) {

        				// For the n-th input bean, the first head with more than n cards is used.
        				// For example, with card counts 0 and 4 and n = 2, head 0 is skipped and
        				// head 1 is searched.
        				if (indexInputSdiCard < snapDiscovery.getCardDiscoveryCount(headIndex)) {
        					int cardIndex = snapDiscovery.getCardIndex(headIndex, indexInputSdiCard);
        					snapCard = snapDiscovery.getCardDiscovery(headIndex, cardIndex);
        					break;
        				}
        			}
        		}

        		// We need a valid discovered card to find discovery info
        		boolean inputCardWithoutDiscovery = bean.getCardType() == FrameModel.CardType.AXO2_INPUT && snapCard == null;

        		// also skip output cards that are not set to anything yet (show up as 0.0.0.0)
        		boolean outputCardUnconfigured = bean.getCardType() == FrameModel.CardType.OUTPUT && "0.0.0.0".equals(bean.getIpAddress().toString());

        		if (inputCardWithoutDiscovery || outputCardUnconfigured) {
        			bean.setDensiteFrameSlotNumber(null);
        			bean.setDensiteControllerAddress(new IPv4Address("0.0.0.0"));
        			continue;
        		}

        		// make sure discovery info is not null
        		if (snapCard != null)
        		{
        			// Get densite attributes out of discoveries
        			short slotNumber = snapCard.getDensiteFrameSlotNumber();
        			String discoveredSlot = Short.toString(slotNumber);
        			String configuredSlot = bean.getDensiteFrameSlotNumber();

        			// update config if the discovery has a different value
        			// and it is a valid discovery (is set)
        			if (slotNumber != -1 && !StringUtils.equals(discoveredSlot, configuredSlot)) {
        				bean.setDensiteFrameSlotNumber(discoveredSlot);
        			}

        			// The frame address is held as an int. Zero is treated as not discovered, so
        			// the configured controller address is then kept.
        			int discoveredIpAsInt = snapCard.getDensiteFrameIpAddress();

        			// a zeroed ip means nothing was discovered
        			IPv4Address discoveredIp = discoveredIpAsInt == 0 ? null : new IPv4Address(snapCard.getDensiteFrameIpAddress());
        			IPv4Address configuredIp = bean.getDensiteControllerAddress();

        			// ObjectUtils.equals is equivalent to objA == null ? objB == null : objA.equals(objB)
        			if (discoveredIp != null && !ObjectUtils.equals(discoveredIp, configuredIp)) {
        				// disco info is real, updating machine config
        				bean.setDensiteControllerAddress(discoveredIp);
        			}
        		}
        	}

        	// Whether to apply is decided by the machine configuration itself reporting a Densite
        	// change after the setters above, not by a local flag.
        	boolean densiteChanged = kxsystemProperties.getMachineConfig().isDensiteDataChanged();
        	// Apply only if anything was really modified
        	if (densiteChanged) {
        		getLogger().info("Densite configuration modified.");
        		// Same call as in the role check except for the third argument, which is false
        		// here and true there.
        		getXAdminFacade().applyConfigurationWithRetries(kxsystemProperties, 5000, false, getLogger());
        		// Recorded only after the apply returns. If it throws, the catch below leaves the
        		// field unchanged and the next run validates again.
        		lastProcessedSnapDiscoveryForDensiteConfiguration = snapDiscovery;
        	} else {
        		getLogger().info("No Densite configuration modification done.");
        	}

        } catch (Exception e) {
            getLogger().error("Unable to update the Densite configuration.", e);
        }
    }

    /**
     * Unlike the Densite check, pending SDI configuration does not block this check; only
     * connection errors do.
     */
    private void checkRoleConfiguration(SnapDiscovery snapDiscovery) {

        if (hasRoleChanged(lastProcessedSnapDiscoveryForRoleConfiguration, snapDiscovery)) {
            getLogger().info("Role might have changed, must validate...");
        } else {
            getLogger().info("No role change detected.");
            return;
        }

        // Check to make sure we have no problems
        if (snapDiscovery.hasConnectionError(true)) {
            getLogger().error("Can't update the role configuration because there are connection errors.");
            return;
        }

        try {
            KxSystemProperties kxSystemProperties = getXAdminFacade().getCurrentConfiguration();

            // Output beans are kept in configuration order, so list position 0 and 1 correspond to
            // output card discovery 0 and 1 and to roles 10 and 11.
            List<InetInterfaceConfigBean> configuredOutputCards = new ArrayList<InetInterfaceConfigBean>();
            for (InetInterfaceConfigBean configuredCard : kxSystemProperties.getMachineConfig().getInetInterfaceConfigs()) {
            	if (configuredCard.getCardType() == FrameModel.CardType.OUTPUT) {
            		configuredOutputCards.add(configuredCard);
            	}
            }

            // Exactly two output beans are handled. With zero beans the loop below does nothing
            // and the role is reported as correct.
            if (configuredOutputCards.size() > 2) {
                getLogger().warn("Automatic role configuration with more than 2 output cards is not implemented yet.");
                return;
            } else if (configuredOutputCards.size() == 1) {
                getLogger().warn("Unable to configure role, there is only 1 output card in the system definition.");
                return;
            }

            // Only swap the role information in XAdmin configuration if the discovered role of an output card
            // differs from what is configured in XAdmin.
            boolean roleSwapDetected = false;
            // The search stops at the first output card whose detected role differs, since one
            // mismatch is enough to swap both.
            for (int configuredOutputCardIndex = 0; configuredOutputCardIndex < configuredOutputCards.size(); configuredOutputCardIndex++) {
                SnapCardDiscovery detectedOutputCardDiscovery = null;
                if (configuredOutputCardIndex < snapDiscovery.getOutputCardDiscoveryCount()) {
                    detectedOutputCardDiscovery = snapDiscovery.getOutputCardDiscovery(configuredOutputCardIndex);

                    if (detectedOutputCardDiscovery != null) {
                        // For example, configured index 0 has role 10 and index 1 has role 11.
                        int configuredRoleOfOutputCard = LOGICAL_SLOT_ID_TO_OUTPUT_CARD_INDEX_OFFSET + configuredOutputCardIndex;

                        // Each output card has 2 video heads; pick card index 0 of its first head,
                        // or of its second head if the first has none.
                        SnapCardDiscovery videoCardDiscovery = snapDiscovery.getCardDiscovery(configuredOutputCardIndex * 2 /*headId*/, 0);
                        if (videoCardDiscovery == null) {
                            videoCardDiscovery = snapDiscovery.getCardDiscovery(configuredOutputCardIndex * 2 + 1 /*headId*/, 0);
                        }
                        if (videoCardDiscovery != null) {
                            // Integer division maps heads 0 and 1 to role 10 and heads 2 and 3 to
                            // role 11. For example, if output card 0's video card reports head 2,
                            // the detected role 11 differs from 10 and a swap is flagged.
                            int detectedRoleOfOutputCard = LOGICAL_SLOT_ID_TO_OUTPUT_CARD_INDEX_OFFSET + videoCardDiscovery.getHeadId() / 2;
                            if (configuredRoleOfOutputCard != detectedRoleOfOutputCard) {
                                // The configured role does not match detection.  Record this information and stop the for loop
                                roleSwapDetected = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (roleSwapDetected) {
                // Swap role: swap the output card configurations
                // and also systemProperty roles
                InetInterfaceConfigBean configuredOutputCard0 = configuredOutputCards.get(0);
                InetInterfaceConfigBean configuredOutputCard1 = configuredOutputCards.get(1);
                // Exchanges the two beans' settings through swap, so that each configured position
                // matches the card actually detected there.
                configuredOutputCard0.swap(configuredOutputCard1);

                int currentRole = kxSystemProperties.getRole();
                // Toggles between the two roles. Any role other than 10, including 11, becomes 10.
                int newRole = (currentRole == 10) ? 11 : 10;
                kxSystemProperties.setRole(newRole);
                
                getLogger().info("Role configuration modified (swap).");
                getXAdminFacade().applyConfigurationWithRetries(kxSystemProperties, 5000, true, getLogger());
                // Set only after a swap is applied, so a correct configuration is validated again
                // on every later run.
                lastProcessedSnapDiscoveryForRoleConfiguration = snapDiscovery;
            } else {
                getLogger().info("Role configuration is correct.");
            }
            getLogger().info("Local role is " + kxSystemProperties.getRole() + ".");
        } catch (Exception e) {
            getLogger().error("Unable to update the role configuration.", e);
        }
    }

    /**
     * Generic check of data changes using the given checker.
     */
    private boolean checkIfDataChanged(DataChangeChecker dataChecker, SnapDiscovery discovery1, SnapDiscovery discovery2) {
        // Both null counts as unchanged and exactly one null as changed. Structural differences
        // are checked before the checker is consulted: head count, then per-head card count, then
        // output card count.
        if ((discovery1 == null) || (discovery2 == null)) {
            return discovery1 != discovery2;
        }

        if (discovery1.getHeadCount() != discovery2.getHeadCount()) {
            return true;
        }

        for (int headId = 0; headId < discovery1.getHeadCount(); headId++) {
            if (discovery1.getCardDiscoveryCount(headId) != discovery2.getCardDiscoveryCount(headId)) {
                return true;
            }

            for (int index = 0; index < discovery1.getCardDiscoveryCount(headId); index++) {
                SnapCardDiscovery discovery1CardDiscovery = discovery1.getCardDiscovery(headId, index);
                SnapCardDiscovery discovery2CardDiscovery = discovery2.getCardDiscovery(headId, index);

                // The checker decides equality for each card pair, including pairs where one or
                // both cards are null.
                if (dataChecker.isDataChanged(discovery1CardDiscovery, discovery2CardDiscovery)) {
                    return true;
                }
            }
        }

        if (discovery1.getOutputCardDiscoveryCount() != discovery2.getOutputCardDiscoveryCount()) {
            return true;
        }

        for (int index = 0; index < discovery1.getOutputCardDiscoveryCount(); index++) {
            SnapCardDiscovery discovery1CardDiscovery = discovery1.getOutputCardDiscovery(index);
            SnapCardDiscovery discovery2CardDiscovery = discovery2.getOutputCardDiscovery(index);

            if (dataChecker.isDataChanged(discovery1CardDiscovery, discovery2CardDiscovery)) {
                return true;
            }
        }

        // Reached only when structure and every card pair match under this checker.
        return false;
    }

    public boolean hasRoleChanged(SnapDiscovery discovery1, SnapDiscovery discovery2) {
        // Only head assignments matter here. IP, slot or build changes do not trigger role
        // validation.
        return checkIfDataChanged(roleChangeChecker, discovery1, discovery2);
    }

    private static final DataChangeChecker roleChangeChecker = new DataChangeChecker() {
        public boolean isDataChanged(SnapCardDiscovery card1, SnapCardDiscovery card2) {
            // Same null rule as the snapshot comparison: a card appearing or disappearing is a
            // change.
            if ((card1 == null) || (card2 == null)) {
                return card1 != card2;
            }

            // headId is what checkRoleConfiguration divides by 2 to derive a detected role, so it
            // is the only field compared.
            if (card1.getHeadId() != card2.getHeadId()) {
                return true;
            }

            return false;
        }
    };

    public boolean hasDensiteDiscoveryChanged(SnapDiscovery  discovery1, SnapDiscovery discovery2) {
        // Compares frame IP and slot, the two values checkDensiteConfiguration copies into the
        // machine configuration.
        return checkIfDataChanged(densiteDiscoveryChangeChecker, discovery1, discovery2);
    }

    private static final DataChangeChecker densiteDiscoveryChangeChecker = new DataChangeChecker() {
        public boolean isDataChanged(SnapCardDiscovery card1, SnapCardDiscovery card2) {
            if ((card1 == null) || (card2 == null)) {
                return card1 != card2;
            }

            // Both values are compared as primitives, so identical numbers are never reported as a
            // change.
            if (card1.getDensiteFrameIpAddress() != card2.getDensiteFrameIpAddress()) {
                return true;
            }

            if (card1.getDensiteFrameSlotNumber() != card2.getDensiteFrameSlotNumber()) {
                return true;
            }

            return false;
        }
    };

    public boolean hasDensiteIpListChanged(SnapDiscovery discovery1, SnapDiscovery discovery2) {
        // IP only: a slot move within the same frame does not trigger the DENSITE_FRAMES_IP
        // notification.
        return checkIfDataChanged(densiteIpListDiscoveryChangeChecker, discovery1, discovery2);
    }

    private static final DataChangeChecker densiteIpListDiscoveryChangeChecker = new DataChangeChecker() {
        public boolean isDataChanged(SnapCardDiscovery card1, SnapCardDiscovery card2) {
            if ((card1 == null) || (card2 == null)) {
                return card1 != card2;
            }

            if (card1.getDensiteFrameIpAddress() != card2.getDensiteFrameIpAddress()) {
                return true;
            }

            return false;
        }
    };

    /**
     * Adds the head enabled flags, which the card checker does not see. When checkIfDataChanged
     * returns false for non-null snapshots, their head counts already match, so indexing
     * discovery2 by discovery1's count stays in range.
     */
    public boolean hasDiscoveryChanged(SnapDiscovery discovery1, SnapDiscovery discovery2) {
        if (checkIfDataChanged(discoveryChangeChecker, discovery1, discovery2)) {
            return true;
        }

        for (int headId = 0; headId < discovery1.getHeadCount(); headId++) {
            if (discovery1.isHeadEnabled(headId) != discovery2.isHeadEnabled(headId)) {
                return true;
            }
        }

        return false;
    }

    private static final DataChangeChecker discoveryChangeChecker = new DataChangeChecker() {
        public boolean isDataChanged(SnapCardDiscovery card1, SnapCardDiscovery card2) {
            if ((card1 == null) || (card2 == null)) {
                return card1 != card2;
            }

            // Relies on SnapCardDiscovery.equals, so which fields count as a change is decided
            // there.
            return !card1.equals(card2);
        }
    };
}
