/*
 * Publishes the text labels of UMD services found through the lookup locator as alarms on the GSM
 * server. init registers this plugin as the locator's listener, and the service callbacks keep one
 * SourceData per ServiceID in a table. Each SourceData listens to its service's state changes and
 * builds one alarm descriptor per connected label on each level once the "all data received" state
 * arrives, then pushes a fresh alarm whenever a label changes. Descriptors are withdrawn when the
 * service's long ID changes, when the service goes away or when the plugin is destroyed.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.generalAVInterfaces.UMDInterface;
import com.briberia.icontrol.generalAVInterfaces.UMDInterfaceWithLevel;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class UMDPlugin implements AlarmProviderPlugin, MTNotifyInterfaceExt,
		SingleInstancePlugin {

	private static final Logger log = Logger.getLogger(UMDPlugin.class);

	private GSMServer gsm;
	private MTLookupLocatorExt lookup;
	/**
	 * Maps each ServiceID to its SourceData; filled by serviceAdded and emptied by serviceRemoved
	 * and destroy.
	 */
	private Hashtable sources = new Hashtable();

	/**
	 * Starts the lookup for UMDInterface services and returns true only when the persistent
	 * resource had no content yet, in which case it is first written as "<umd />".
	 */
	public boolean init(XMLResource persistentData, GSMServer gsmServer) {
		gsm = gsmServer;
		try {
			Class[] types = new Class[] { Class
					.forName("com.briberia.icontrol.generalAVInterfaces.UMDInterface") };
			ServiceTemplate st = new ServiceTemplate(null, types, null);

			// The local host address is written to this system property before the locator is
			// built, so the locator is created after it is set.
			System.setProperty("icontrol.client.multiunicastlist",
					InetAddress.getLocalHost().getHostAddress());
			log.info("icontrol.client.multiunicastlist="
					+ System.getProperty("icontrol.client.multiunicastlist"));

			lookup = new MTLookupLocatorExt(st, this, true);

			// Existing content makes init return false, although the locator has already been
			// created by this point.
			if (persistentData.getContent() != null)
				return false;

			save(persistentData);

			return true;
		} catch (Exception ex) {
			log.error("init", ex);
			return false;
		}
	}

	public Object getUIFactory(String toolkit, String role, PluginHandle handle) {
		return RunningUIFactory.getInstance(true);
	}

	public Object getConfiguration(Object key) {
		return null;
	}

	public void setConfiguration(Object key, Object config) {
	}

	/**
	 * Resets the locator first, then destroys every tracked source so that its listener and alarm
	 * descriptors are released.
	 */
	public void destroy(XMLResource persistentData) {
		try {
			lookup.resetLocator();
		} catch (Exception xcpt) {
			log.error("destroy - Couldn't reset the look-up locator", xcpt);
		}

		Iterator iter = sources.values().iterator();
		while (iter.hasNext()) {
			((SourceData) iter.next()).destroy();
			// Removing through the iterator empties the table while walking it, avoiding a
			// concurrent modification error.
			iter.remove();
		}
	}

	public void save(XMLResource persistentData) {
		try {
			persistentData.setContent("<umd />");
		} catch (XMLDBException e) {
			log.error("save - creating persistent data", e);
		}
	}

	public String toString() {
		return "UMD";
	}

	/**
	 * A null proxy means the service object could not be deserialized, so no SourceData is made.
	 * Alarms for a new source are not published here; they wait for its "all data received" state.
	 */
	public void serviceAdded(ServiceItem si, String ip) {
		if (si.service == null) {
			log.warn("serviceAdded - Could not deserialize proxy obtained from "
					+ ip);
			return;
		}

		if (log.isInfoEnabled()) {
			try {
				log.info("serviceAdded - Found " + si.service + " ("
						+ si.serviceID + ") from " + ip);
			} catch (Exception xcpt) {
				log.debug("serviceAdded", xcpt);
			}
		}

		SourceData data = new SourceData(si);
		sources.put(si.serviceID, data);
	}

	public void serviceRemoved(ServiceID sid, String ip) {
		log.info("serviceRemoved - " + sid + " from " + ip);
		SourceData data = (SourceData) sources.remove(sid);
		if (data != null)
			data.destroy();
	}

	/**
	 * Only services already in the table are checked; unknown ones are just logged.
	 */
	public void serviceChanged(ServiceItem si, String ip) {
		SourceData data = (SourceData) sources.get(si.serviceID);
		if (data != null) {
			data.serviceChanged(si);
		} else {
			log.info("serviceChanged - no data for service " + si.serviceID);
		}
	}

	/**
	 * Per-service state: the proxy, the attributes last read from it, the tree path and the
	 * descriptor array indexed as [levelIndex][labelIndex].
	 */
	private class SourceData implements ServiceStateListener {

		public UMDInterface umd;
		public ServiceItem serviceItem;
		private String[] path;
		private String deviceClass = "unknown";
		private URI deviceURI;
		private String longID = null, logicalPath[] = null, name = null;
		public AlarmDescriptor[][] alarmDescriptors;

		private int[] levels;
		private boolean supportMultipleLevels = false;

		public SourceData(ServiceItem si) {
			serviceItem = si;
			umd = (UMDInterface) si.service;
			try {
				umd.addServiceStateListener(this);
			} catch (RemoteException e) {
				log.error("SourceData.<init>", e);
			}
		}

		/**
		 * Linear search of levels for a level number; for levels {0, 2, 5}, level 5 gives index 2,
		 * and an absent level gives -1.
		 */
		private int getLevelIndex(int level) {
			for (int index = 0; index < levels.length; index++) {
				if (levels[index] == level)
					return index;
			}
			return -1;
		}

		/**
		 * Synchronized because it rebuilds shared fields and can be reached from both the state
		 * listener and serviceChanged. Attributes missing from the item keep their earlier values,
		 * starting with "unknown" for the device class.
		 */
		public synchronized void initializeAlarms() {
			try {
				String oldLongID = longID;

				for (int i = 0; i < serviceItem.attributeSets.length; i++) {
					if (serviceItem.attributeSets[i] instanceof ServiceInfo)
						deviceClass = ((ServiceInfo) serviceItem.attributeSets[i]).name;
					else if (serviceItem.attributeSets[i] instanceof MirandaLongID)
						longID = ((MirandaLongID) serviceItem.attributeSets[i]).longId;
					else if (serviceItem.attributeSets[i] instanceof net.jini.lookup.entry.Name)
						name = ((Name) serviceItem.attributeSets[i]).name;
					else if (serviceItem.attributeSets[i] instanceof LogicalPath)
						logicalPath = ((LogicalPath) serviceItem.attributeSets[i]).logicalPath
								.split("\\!\\@\\#\\$");
				}

				// With logical path {"A", "B"}, name "Cam" and long ID "7", the path is {"UMD",
				// "A", "B", "Cam ( 7 )"}. A null name or long ID shows as "null".
				if (logicalPath == null) {
					path = new String[] { "UMD", name + " ( " + longID + " )" };
				} else {
					path = new String[logicalPath.length + 2];
					System.arraycopy(logicalPath, 0, path, 1,
							logicalPath.length);
					path[0] = "UMD";
					path[path.length - 1] = name + " ( " + longID + " )";
				}
				String longIDforURI = String.valueOf(longID);
				// A long ID that is not a valid URI is URL-encoded as UTF-8 and parsed again.
				try {
					deviceURI = new URI(longIDforURI);
				} catch (java.net.URISyntaxException xcpt1) {
					log
							.info("SourceData.initializeAlarms - invalid longID, it will be encoded: "
									+ longID);
					longIDforURI = URLEncoder.encode(longIDforURI, "UTF-8");
					deviceURI = URI.create(longIDforURI);
				}

				long now = System.currentTimeMillis();
				// Old descriptors are removed only when the long ID differs; String.valueOf makes
				// two null IDs compare equal. Otherwise the new descriptors are added without
				// first removing the old ones.
				if ((alarmDescriptors != null) && (!String.valueOf(longID).equals(String.valueOf(oldLongID)))) {
					for (int i = 0; i < alarmDescriptors.length; i++) {
						if (alarmDescriptors[i] != null) {
							if (log.isDebugEnabled())
								log.debug("SourceData.initializeAlarms - removeAlarmDescriptors "
										+ alarmDescriptors[i]);
							gsm.removeAlarmDescriptors(alarmDescriptors[i],
									UMDPlugin.this, now);
						}
					}
				}

				// A plain UMDInterface is treated as having the single level 0;
				// UMDInterfaceWithLevel supplies its own level list and turns on the extra "Level
				// n" path element.
				levels = new int[] { 0 };
				if (umd instanceof UMDInterfaceWithLevel) {
					supportMultipleLevels = true;
					levels = ((UMDInterfaceWithLevel) umd).getLevels();
				}

				alarmDescriptors = new AlarmDescriptor[levels.length][];

				Alarm[][] alarms = new Alarm[levels.length][];

				for (int levelIndex = 0; levelIndex < levels.length; levelIndex++) {
					int level = levels[levelIndex];
					String[] labels = umd.getConnectedLabels(level);

					alarmDescriptors[levelIndex] = new AlarmDescriptor[labels.length];
					alarms[levelIndex] = new Alarm[labels.length];

					String[] pathToUse = path;
					// On multi-level services each level gets its own subtree, for example {...,
					// "Cam ( 7 )", "Level 2"}.
					if (supportMultipleLevels) {
						String[] pathWithLevel = new String[path.length + 1];
						System.arraycopy(path, 0, pathWithLevel, 0,
								path.length);
						pathWithLevel[pathWithLevel.length - 1] = "Level "
								+ level;
						pathToUse = pathWithLevel;
					}

					for (int labelIndex = 0; labelIndex < labels.length; labelIndex++) {
						// 4: descriptor type for a UMD destination text
						alarmDescriptors[levelIndex][labelIndex] = new AlarmDescriptorImpl(
								URI.create("umdtext://"
										+ URLEncoder.encode(String.valueOf(longID), "UTF-8")
										+ "/" + level + "/" + labelIndex),
								"Destination " + (labelIndex + 1), pathToUse,
								deviceClass, deviceURI, 4);
						alarms[levelIndex][labelIndex] = new AlarmImpl(
								alarmDescriptors[levelIndex][labelIndex],
								labels[labelIndex], now);
					}
					// Timestamp for registering this level, taken after its alarms were stamped.
					now = System.currentTimeMillis();
					if (log.isDebugEnabled())
						log
								.debug("SourceData.initializeAlarms - addAlarmDescriptors "
										+ alarmDescriptors[levelIndex]);
					// Each level's descriptors are registered before their initial alarms, which
					// carry the current labels, are dispatched.
					gsm.addAlarmDescriptors(alarmDescriptors[levelIndex],
							UMDPlugin.this, now);

					try {
						gsm.dispatchAlarms(alarms[levelIndex], UMDPlugin.this);
					} catch (GSMServer.PluginNotOwnerException e) {
						log.error("SourceData.initializeAlarms", e);
					}
				}
			} catch (UnsupportedEncodingException xcpt) {
				log.error("initializeAlarms - UTF-8 encoding missing", xcpt);
			} catch (ParameterException xcpt) {
				log.error("initializeAlarms", xcpt);
			}
		}

		/**
		 * Republishes only when the device class, long ID, name or logical path differs from the
		 * stored value, stopping at the first difference. When nothing differs, the stored
		 * ServiceItem is kept.
		 */
		public void serviceChanged(ServiceItem si) {
			boolean needToRepublish = false;

			for (int i = 0; i < si.attributeSets.length; i++) {
				if (si.attributeSets[i] instanceof ServiceInfo) {
					String newDeviceClass = ((ServiceInfo) si.attributeSets[i]).name;
					if (!newDeviceClass.equals(deviceClass)) {
						needToRepublish = true;
						break;
					}
				} else if (si.attributeSets[i] instanceof MirandaLongID) {
					String newLongID = ((MirandaLongID) si.attributeSets[i]).longId;
					if (!newLongID.equals(longID)) {
						needToRepublish = true;
						break;
					}
				} else if (si.attributeSets[i] instanceof net.jini.lookup.entry.Name) {
					String newName = ((Name) si.attributeSets[i]).name;
					if (!newName.equals(name)) {
						needToRepublish = true;
						break;
					}
				} else if (si.attributeSets[i] instanceof LogicalPath) {
					String[] newLogicalPath = ((LogicalPath) si.attributeSets[i]).logicalPath
							.split("\\!\\@\\#\\$");
					if (!Arrays.equals(newLogicalPath, logicalPath)) {
						needToRepublish = true;
						break;
					}
				}
			}

			if (needToRepublish) {
				serviceItem = si;
				initializeAlarms();
			}
		}

		/**
		 * Detaches from the service and withdraws every published descriptor level; the descriptor
		 * array itself is left in place.
		 */
		public void destroy() {
			try {
				umd.removeServiceStateListener();
			} catch (Exception xcpt) {
				log.error("SourceData.destroy - removing state listener", xcpt);
			}

			long now = System.currentTimeMillis();
			if (alarmDescriptors != null) {
				for (int i = 0; i < alarmDescriptors.length; i++) {
					if (alarmDescriptors[i] != null) {
						if (log.isDebugEnabled())
							log.debug("SourceData.destroy - removeAlarmDescriptors "
									+ alarmDescriptors[i]);
						gsm.removeAlarmDescriptors(alarmDescriptors[i],
								UMDPlugin.this, now);
					}
				}
			}
		}

		/**
		 * Scans every entry of the state array; only int[] entries are acted on, and their first
		 * element selects the case.
		 */
		public void serviceStateChanged(Object[] newState) {
			log.debug("SourceData.serviceStateChanged");
			for (int i = 0; i < newState.length; i++) {
				if (newState[i] instanceof int[]) {
					int[] key = (int[]) newState[i];
					switch (key[0]) {
					// all data received
					case 1000:
						log
								.info("SourceData.serviceStateChanged - All data received from "
										+ umd);
						initializeAlarms();
						break;

					// label changed
					case 100045:
						// Label updates that arrive before the descriptors exist are dropped,
						// since there is nothing to index into yet.
						if (alarmDescriptors == null) {
							log
									.warn("SourceData.serviceStateChanged - Received LABEL before ALL_DATA was processed; ignoring. (see bug #2437)");
						} else {
							log.info("SourceData.serviceStateChanged - LABEL");
							// key: [type, 110040, level, output]
							if (key[1] == 110040) {
								int level = key[2];
								// A single-level source only publishes level 0, so updates for
								// other levels skip to the next state entry.
								if (!supportMultipleLevels && (level != 0)) {
									log
											.info("SourceData.serviceStateChanged - ignoring level "
													+ level);
									continue;
								}
								log
										.info("SourceData.serviceStateChanged - updating level "
												+ level);
								int output = key[3];
								try {
									// Note the argument order: output first, then level.
									String label = umd.getConnectedLabel(
											output, level);

									int levelIndex = getLevelIndex(level);
									// Exits the switch for this entry; the loop then moves on to
									// the next state entry.
									if (levelIndex == -1) {
										log
												.warn("SourceData.serviceStateChanged - level not found: "
														+ level);
										break;
									}
									try {
										// Sends one alarm with the new label for the descriptor at
										// [levelIndex][output], so the output number must be a
										// label index that was present when the alarms were built.
										gsm
												.dispatchAlarms(
														new Alarm[] { new AlarmImpl(
																alarmDescriptors[levelIndex][output],
																label, System
																		.currentTimeMillis()) },
														UMDPlugin.this);
									} catch (GSMServer.PluginNotOwnerException e) {
										log
												.error(
														"SourceData.serviceStateChanged",
														e);
									}
								} catch (ParameterException xcpt) {
									log
											.error(
													"SourceData.serviceStateChanged - Could not read output #"
															+ output
															+ " on level #"
															+ level, xcpt);
								} catch (NullPointerException xcpt) {
									log
											.error(
													"SourceData.serviceStateChanged - Bug #2437 - umd="
															+ umd
															+ "; gsm="
															+ gsm
															+ "; alarmDescriptors="
															+ alarmDescriptors,
													xcpt);
								}
							} else
								log
										.warn("SourceData.serviceStateChanged - unexpected value at key[1] - "
												+ key[1]);
						}
						break;
					}
				} else {
					// Entries that are not int[] are only logged at debug level.
					log
							.debug("SourceData.serviceStateChanged - Unhandled state change - "
									+ newState[i]);
				}
			}
		}
	}
}
