/*
 * Keeps one process-wide dashboard hub that gathers dashboard info and alarms for the local system
 * and for remote cards, pushes local changes to those cards and refreshes the local DashBoard
 * windows. Local alarm callbacks (dispatchAlarms), head-frame changes (updateLocalInfo) and remote
 * events (handleDashBoardEvent) all write into shared maps keyed by system id. Each write then
 * starts a one-shot Swing timer that refreshes every registered DashBoard. Outgoing events go
 * through one DashBoardEventDispatcher per card IP. Use getInstance, because only init builds the
 * timers and the local info that the callbacks need.
 */
package com.briberia.kaleido.app.dashboard;

import com.briberia.adapter.vroom.ServicesManagerMBean;
import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.server.mbeans.DashboardNotificationFilter;
import com.briberia.adapters.cascade.CascadeConfiguration;
import com.briberia.adapters.gsm.client.ServiceException;
import com.briberia.adapters.gsm.client.spi.AlarmServiceInterfaceFactory;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.kaleido.app.cascade.AbstractMBean;
import com.briberia.kaleido.app.cascade.CascadeLayerManager;
import com.briberia.monako.data.bean.head.HeadBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DashBoardMBeanImpl extends AbstractMBean implements DashBoardMBean,
		AlarmConsumer {
	private static final Log log = LogFactory.getLog(DashBoardMBeanImpl.class);
	private static final Log dashBoardPerformanceLog = LogFactory
			.getLog("DashBoardPerformance");

	private final static String LOADING_ALARM_URI = "miranda.monako.daq://local/loading";
	private final Alarm loadingAlarm;

	{
		// The loading alarm is built here so that the final field is set before any constructor
		// body runs; a bad URI fails construction with an unchecked exception.
		try {
			AlarmDescriptorImpl alarmDescriptor = new AlarmDescriptorImpl(
					new URI(LOADING_ALARM_URI));

			alarmDescriptor.setFriendlyName(
					Locale.getDefault().toString(), " ");
			loadingAlarm = new AlarmImpl(alarmDescriptor, "Loading...", 0L);

		} catch (URISyntaxException e) {
			throw new RuntimeException("Invalid URI: " + LOADING_ALARM_URI, e);
		}
	}

	/**
	 * Delay in milliseconds for both refresh timers. A Swing Timer that is already pending ignores
	 * start(), so every request made within the same second produces one refresh.
	 */
	private static final int UPDATE_TIMEOUT = 1000;

	/**
	 * Only getInstance assigns this field. An object made with the public constructor never runs
	 * init, so it has no timers and no local info.
	 */
	private static DashBoardMBeanImpl dashBoardMBeanImpl;

	public static synchronized DashBoardMBeanImpl getInstance() {
		if (dashBoardMBeanImpl == null) {
			dashBoardMBeanImpl = new DashBoardMBeanImpl();
			dashBoardMBeanImpl.init();
		}

		return dashBoardMBeanImpl;
	}

	public DashBoardMBeanImpl() {
		// EMPTY
	}

	/**
	 * Each of these maps is a synchronizedMap. Compound steps, such as a get followed by a put,
	 * lock the map itself so that two threads cannot both create an entry.
	 */
	private final Map<String, MBeanConnector<DashBoardMBean>> remoteDashBoards = Collections
			.synchronizedMap(new HashMap<String, MBeanConnector<DashBoardMBean>>());
	private final Map<String, DashBoardEventDispatcher> eventDispatchers = Collections
			.synchronizedMap(new HashMap<String, DashBoardEventDispatcher>());
	private final Map<String, DashBoardInfo> remoteDashBoardInfos = Collections
			.synchronizedMap(new HashMap<String, DashBoardInfo>());
	/**
	 * Maps a system id to that system's alarms, keyed by alarm URI. The local system's alarms are
	 * stored under localDashBoardInfo's system id.
	 */
	private final Map<String, Map<URI, Alarm>> activeAlarms = Collections
			.synchronizedMap(new HashMap<String, Map<URI, Alarm>>());

	/**
	 * Keyed by head id. The refresh timers iterate the values while holding this map's lock.
	 */
	private final Map<Integer, DashBoard> localDashBoards = Collections
			.synchronizedMap(new HashMap<Integer, DashBoard>());

	/**
	 * Indexed by local head number, so only heads 0 and 1 fit. Any other number throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] roomNames = new String[2];
	private final String[] layoutNames = new String[2];

	private DashBoardInfo localDashBoardInfo;

	private DashBoardHeartBeatMonitor heartBeatMonitor = new DashBoardHeartBeatMonitor();

	public Log getLogger() {
		return log;
	}

	public Class getMBeanClass() {
		return DashBoardMBean.class;
	}

	public String getMBeanName() {
		return MBEAN_NAME;
	}

	/**
	 * The timers and localDashBoardInfo must exist before alarm activation. dispatchAlarms reads
	 * the local system id and starts the alarm timer.
	 */
	private void init() {
		initUpdateLocalDashBoardInfoTimer();
		initUpdateLocalDashBoardAlarmsTimer();

		localDashBoardInfo = new DashBoardInfo();
		register();
		registerAlarm();
		
		initLoadingListener();
	}

	private void registerAlarm() {
		try {
			AlarmServiceInterfaceFactory.getService()
					.activateSystemAlarms(this);
		} catch (ServiceException e) {
			log.error("Unable to register to local alarms.", e);
		}
	}

	/**
	 * Every event, whatever its type, counts as a sign of life for the heart-beat monitor.
	 * Failures are logged and are not passed back to the sender.
	 */
	public void handleDashBoardEvent(DashBoardEvent event) {
		heartBeatMonitor.notifyAlive(event);
		try {
			if (log.isDebugEnabled()
					&& event.getEventType() != DashBoardEvent.EventType.HEART_BEAT) {
				log.debug("Received dash board event: " + event);
			}

			switch (event.getEventType()) {
			case UPDATE_INFO:
				handleUpdateInfo(event);
				break;
			case UPDATE_ALARMS:
				handleUpdateAlarms(event);
				break;
			case HEART_BEAT:
				break;
			case TOGGLE:
				handleToggle(event);
				break;
			default:
				log.error("Unknown event: " + event);
			}
		} catch (Exception e) {
			log.error("Exception while executing the zone event: " + event, e);
		}
	}

	/**
	 * Replaces any earlier info from the same system, then schedules a local refresh.
	 */
	public void handleUpdateInfo(DashBoardEvent event) {
		remoteDashBoardInfos.put(event.getDashBoardInfo().getSystemId(), event
				.getDashBoardInfo());
		updateLocalDashBoardsInfo();
	}

	/**
	 * Replaces the sender's whole alarm map instead of merging into it, so alarms missing from the
	 * event disappear locally.
	 */
	public void handleUpdateAlarms(DashBoardEvent event) {
		activeAlarms.put(event.getDashBoardInfo().getSystemId(), event
				.getAlarms());
		updateLocalDashBoardsAlarms();
	}

	/**
	 * Runs on the Swing thread. The room UUID and display logical id are mapped to this machine's
	 * head id, and -1 means no local head matches. The found dashboard is then toggled between
	 * hidden and manually shown.
	 */
	public void handleToggle(final DashBoardEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String roomUuid = event.getRoomUuid();
				int displayLogicalId = event.getDisplayLogicalId();

				int localHeadId = CascadeConfiguration.getInstance()
						.getLocalHeadId(roomUuid, displayLogicalId);
				if ((CascadeConfiguration.getInstance()
						.shouldAllowDashBoard(localHeadId))
						&& localHeadId != -1) {
					DashBoard dashBoard = localDashBoards.get(localHeadId);
					if (dashBoard != null) {
						if (dashBoard.isVisible()) {
							log.debug("Hiding the dashboard: " + localHeadId);
							dashBoard.hideDashBoard();
						} else {
							log
									.debug("Manually showing the dashboard: "
											+ localHeadId);
							dashBoard.manuallyShowDashBoard();
						}
					}
				}
			}
		});
	}

	/**
	 * Only cards that already have a connector are reconnected; an unknown IP is ignored.
	 */
	public void connectionError(String cardIp) {
		MBeanConnector<DashBoardMBean> connector = remoteDashBoards.get(cardIp);
		if (connector != null) {
			connector.reconnect();
		}
	}

	/**
	 * Creates at most one connector per card IP, on port 8084, while holding the map lock. When
	 * the remote MBean is found, the local info and alarms are pushed to that card.
	 */
	public DashBoardMBean getRemoteDashBoard(final String cardIp) {
		MBeanConnector<DashBoardMBean> connector;
		synchronized (remoteDashBoards) {
			connector = remoteDashBoards.get(cardIp);
			if (connector == null) {
				log.debug("Starting connector: cardIp=" + cardIp);

				connector = new MBeanConnector<DashBoardMBean>(cardIp, Integer
						.toString(8084),
						DashBoardMBean.MBEAN_NAME, DashBoardMBean.class);

				connector
						.addMBeanConnectorListener(new MBeanConnectorListener<DashBoardMBean>() {
							public void mbeanLost() {
							}

							public void mbeanFound(DashBoardMBean mbean) {
								DashBoardMBeanImpl.this.mbeanFound(cardIp);
							}
						});

				connector.start();
				remoteDashBoards.put(cardIp, connector);
			}
		}

		return connector.getMBean();
	}

	/**
	 * Both sends are queued on the Swing thread, with info first and then alarms.
	 */
	private void mbeanFound(final String cardIp) {
		log.debug("MBean found for card: " + cardIp);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				sendUpdate(DashBoardEvent.EventType.UPDATE_INFO, cardIp);
				sendUpdate(DashBoardEvent.EventType.UPDATE_ALARMS, cardIp);
			}
		});
	}

	/**
	 * A null cardIp means every remote card. No alarm event is sent until the local system has an
	 * alarm map, which is first created by dispatchAlarms.
	 */
	private void sendUpdate(DashBoardEvent.EventType eventType, String cardIp) {
		if (eventType == DashBoardEvent.EventType.UPDATE_INFO) {
			DashBoardEvent dashBoardEvent = new DashBoardEvent(
					localDashBoardInfo, eventType, null);
			dispatchDashBoardEvent(dashBoardEvent, cardIp);
		} else if (eventType == DashBoardEvent.EventType.UPDATE_ALARMS) {
			synchronized (activeAlarms) {
				Map<URI, Alarm> alarmsMap = activeAlarms
						.get(localDashBoardInfo.getSystemId());
				if (alarmsMap != null) {
					DashBoardEvent dashBoardEvent = new DashBoardEvent(
							localDashBoardInfo, eventType, alarmsMap);
					dispatchDashBoardEvent(dashBoardEvent, cardIp);
				}
			}
		} else {
			log.fatal("Unsupported update: EventType= " + eventType);
		}
	}

	/**
	 * Creates one dispatcher per card IP on first use and reuses it afterwards.
	 */
	public DashBoardEventDispatcher getEventDispatcher(String cardIp) {
		synchronized (eventDispatchers) {
			DashBoardEventDispatcher eventDispatcher = eventDispatchers
					.get(cardIp);
			if (eventDispatcher == null) {
				eventDispatcher = new DashBoardEventDispatcher(cardIp);
				eventDispatchers.put(cardIp, eventDispatcher);
			}

			return eventDispatcher;
		}
	}

	/**
	 * Stores the room and layout names for this head and replaces localDashBoardInfo with a new
	 * object. It then schedules a local refresh and broadcasts the info to all remote cards.
	 */
	public void updateLocalInfo(HeadFrame headFrame) {
		try {
			int headNumber = headFrame.getHeadNumber();
			roomNames[headNumber] = headFrame.getRoomFriendlyName();
			layoutNames[headNumber] = headFrame.getCurrentLayoutFriendlyName();

			localDashBoardInfo = new DashBoardInfo();

			updateLocalDashBoardsInfo();
			sendUpdate(DashBoardEvent.EventType.UPDATE_INFO, null);

		} catch (Exception e) {
			log.error("Unable to update local head frame information.", e);
		}
	}

	public String getRoomName(int localHeadNumber) {
		return roomNames[localHeadNumber];
	}

	public String getLayoutName(int localHeadNumber) {
		return layoutNames[localHeadNumber];
	}

	/**
	 * Drops both the info and the alarms of a system, then schedules both refreshes.
	 */
	public void cleanup(String ownerSystemId) {
		log.debug("Cleaning up alarms for owner: " + ownerSystemId);

		remoteDashBoardInfos.remove(ownerSystemId);
		activeAlarms.remove(ownerSystemId);

		updateLocalDashBoardsInfo();
		updateLocalDashBoardsAlarms();
	}

	/**
	 * When the head's own dashboard is allowed, it is shown locally. Otherwise a TOGGLE event
	 * carrying the room UUID and display logical id is broadcast, and the receiver resolves these
	 * through handleToggle.
	 */
	public void dispatchToggleDashBoard(DashBoard localDashBoard) {
		int headId = localDashBoard.getFrame().getHeadId();

		if (CascadeConfiguration.getInstance().shouldAllowDashBoard(headId)) {
			localDashBoard.manuallyShowDashBoard();
		} else {
			DashBoardEvent dashBoardEvent = new DashBoardEvent(
					DashBoardEvent.EventType.TOGGLE,
					CascadeConfiguration.getInstance().getRoomUuid(headId),
					CascadeConfiguration.getInstance()
							.getDisplayLogicalId(headId));
			dispatchDashBoardEvent(dashBoardEvent, null);
		}
	}

	/**
	 * Walks every head and skips displays that are missing or not cascade, plus layer heads that
	 * are null, unassigned or local. Each remaining frame name and slot is resolved to a card IP.
	 * notifiedSystems makes each card receive the event once. For example, two heads that both use
	 * frame A slot 3 send only one event.
	 */
	private void dispatchDashBoardEvent(DashBoardEvent dashBoardEvent,
			String cardIp) {

		Set<HeadInfo> headInfos = CascadeLayerManager.getInstance()
				.getHeadInfos();
		Set<String> notifiedSystems = new HashSet<String>();

		for (HeadInfo headInfo : headInfos) {
			int headId = headInfo.getHeadID();

			HeadBean display = CascadeConfiguration.getInstance().getHeadBean(
					headId);

			if (display == null) {
				continue;
			}

			if (!display.isCascade()) {
				continue;
			}

			for (HeadBean.LayerHead layerHead : display.listLayerHeads()) {
				if (layerHead == null) {
					continue;
				}

				if (!layerHead.isAssigned()) {
					continue;
				}

				String frameName = layerHead.getFrameName();
				int slotNumber = layerHead.getSlotNumber();

				if (layerHead.isLocalFrame()) {
					// local frames are not notified remotely
					continue;
				}

				String resolvedCardIp = CascadeConfiguration.getInstance()
						.getCardIp(frameName, slotNumber);
				if (resolvedCardIp == null) {
					continue;
				}

				if (cardIp != null
						&& !StringUtils.equals(cardIp, resolvedCardIp)) {
					continue;
				}

				if (notifiedSystems.contains(resolvedCardIp)) {
					continue;
				}

				getEventDispatcher(resolvedCardIp).add(dashBoardEvent);
				notifiedSystems.add(resolvedCardIp);
			}
		}
	}

	public DashBoardInfo getLocalDashBoardInfo() {
		return localDashBoardInfo;
	}

	/**
	 * Each alarm is merged into the local map by its descriptor URI, so an alarm with a URI
	 * already present replaces the old one. After the merge, all cards receive the full local map
	 * and a local refresh is scheduled.
	 */
	public void dispatchAlarms(Alarm[] alarms) throws RemoteException {
		if (log.isDebugEnabled()) {
			log.debug("Local alarms detected:" + Arrays.toString(alarms));
		}

		for (Alarm alarm : alarms) {
			synchronized (activeAlarms) {
				Map<URI, Alarm> localAlarms = activeAlarms
						.get(localDashBoardInfo.getSystemId());
				if (localAlarms == null) {
					localAlarms = new HashMap<URI, Alarm>();
					activeAlarms.put(localDashBoardInfo.getSystemId(),
							localAlarms);
				}
				localAlarms.put(alarm.getDescriptor().getURI(), alarm);
			}
		}

		sendUpdate(DashBoardEvent.EventType.UPDATE_ALARMS, null);
		updateLocalDashBoardsAlarms();
	}

	/**
	 * A second dashboard for the same head id replaces the first in the map. The dashboard is
	 * updated right away instead of waiting for the timer.
	 */
	public void addDashBoard(DashBoard dashBoard) {
		int headId = dashBoard.getFrame().getHeadId();

		localDashBoards.put(headId, dashBoard);
		log.debug("Added dash board for headID=" + headId);
		dashBoard.update();
	}

	/**
	 * Removes whatever dashboard is stored for this head id, even if it is a different object.
	 */
	public void removeDashBoard(DashBoard dashBoard) {
		int headId = dashBoard.getFrame().getHeadId();

		localDashBoards.remove(headId);
		log.debug("Removed dash board for headID=" + headId);
	}

	private Timer updateLocalDashBoardInfoTimer;
	private Timer updateLocalDashBoardAlarmsTimer;

	/**
	 * The listener runs on the Swing thread, and setRepeats(false) makes it fire once per start().
	 * The values are iterated under the map lock, as a synchronizedMap requires for iteration.
	 */
	private void initUpdateLocalDashBoardInfoTimer() {
		updateLocalDashBoardInfoTimer = new Timer(UPDATE_TIMEOUT,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						long before = System.currentTimeMillis();

						log
								.debug("Updating local dash boards info: "
										+ localDashBoards.size());

						synchronized (localDashBoards) {
							for (DashBoard dashBoard : localDashBoards.values()) {
								int headId = dashBoard.getFrame().getHeadId();
								if (log.isDebugEnabled()) {
									log.debug("Updating dash board info: headId="
											+ headId);
								}
								dashBoard.updateDashboardInfo();
							}
						}

						long after = System.currentTimeMillis();
						dashBoardPerformanceLog
								.info("Updated dashboards info in "
										+ (after - before) + "ms.");

					}
				});
		updateLocalDashBoardInfoTimer.setCoalesce(true);
		updateLocalDashBoardInfoTimer.setRepeats(false);
	}

	private void initUpdateLocalDashBoardAlarmsTimer() {
		updateLocalDashBoardAlarmsTimer = new Timer(UPDATE_TIMEOUT,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						long before = System.currentTimeMillis();

						log
								.debug("Updating local dash boards alarms: "
										+ localDashBoards.size());

						synchronized (localDashBoards) {
							for (DashBoard dashBoard : localDashBoards.values()) {
								int headId = dashBoard.getFrame().getHeadId();
								if (log.isDebugEnabled()) {
									log.debug("Updating dash board alarms: headId="
											+ headId);
								}
								dashBoard.updateAlarms();
							}
						}

						long after = System.currentTimeMillis();
						dashBoardPerformanceLog
								.info("Updated dashboards alarms in "
										+ (after - before) + "ms.");
					}
				});
		updateLocalDashBoardAlarmsTimer.setCoalesce(true);
		updateLocalDashBoardAlarmsTimer.setRepeats(false);
	}

	/**
	 * Only schedules a refresh; the DashBoards are updated later by the timer.
	 */
	public void updateLocalDashBoardsInfo() {
		dashBoardPerformanceLog.debug("Requested dashboards update info.");
		updateLocalDashBoardInfoTimer.start();
	}

	public void updateLocalDashBoardsAlarms() {
		dashBoardPerformanceLog.debug("Requested dashboards update alarms.");
		updateLocalDashBoardAlarmsTimer.start();
	}

	/**
	 * Returns the local info when the frame and slot match it, otherwise the stored remote info,
	 * or null if none has arrived.
	 */
	public DashBoardInfo getDashBoardInfo(String frameName, int slotNumber) {
		String systemId = DashBoardInfo.getSystemId(frameName, slotNumber);
		if (StringUtils.equals(localDashBoardInfo.getSystemId(), systemId)) {
			return localDashBoardInfo;
		}

		return remoteDashBoardInfos.get(systemId);
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate it while alarms change; it is
	 * null when the system has no alarms.
	 */
	public Map<URI, Alarm> getActiveAlarms(String frameName, int slotNumber) {
		String systemId = DashBoardInfo.getSystemId(frameName, slotNumber);

		synchronized (activeAlarms) {
			Map<URI, Alarm> alarms = activeAlarms.get(systemId);
			return alarms == null ? null : new HashMap<URI, Alarm>(alarms);
		}
	}

	/**
	 * The loading alarm has a fixed URI, so each call replaces the previous loading entry in the
	 * local alarm map and is broadcast through dispatchAlarms.
	 */
	public void setLoadingStatus(boolean done) {
		log.info("DashBoardMBeanImpl - System loading status: "
				+ (done ? "done." : "loading..."));

		int status = done ? 10 : 20;

		loadingAlarm.setCurrentStates(status);
		String text = done ? " System ready." : " System loading...";
		((AlarmDescriptorImpl) loadingAlarm.getDescriptor()).setFriendlyName(
				Locale.getDefault().toString(), text);

		try {
			dispatchAlarms(new Alarm[] { loadingAlarm });
		} catch (RemoteException e) {
			log.error("Unable to set loading alarm status.");
		}
	}

	/**
	 * Listens to the ServicesManagerMBean on port 8086. Filtered notifications carry the loading
	 * flag as a Boolean in their user data. When the MBean is found, its current status is read
	 * directly, so the state is set even before any notification arrives.
	 */
	private void initLoadingListener() {
		NotificationEmitterMBeanConnector<ServicesManagerMBean> executiveConnector = new NotificationEmitterMBeanConnector<ServicesManagerMBean>(
				getKxoIpAddress(), "8086", ServicesManagerMBean.MBEAN_NAME,
				ServicesManagerMBean.class);

		executiveConnector.addNotificationListener(new NotificationListener() {
			public void handleNotification(Notification notification,
					Object handback) {
				setLoadingStatus((Boolean) notification.getUserData());
			}
		}, new DashboardNotificationFilter());

		executiveConnector
				.addMBeanConnectorListener(new MBeanConnectorListener<ServicesManagerMBean>() {

					public void mbeanLost() {
					}

					public void mbeanFound(ServicesManagerMBean mbean) {
						setLoadingStatus(mbean.getLoadingStatus());
					}
				});

		executiveConnector.start();

	}

}
