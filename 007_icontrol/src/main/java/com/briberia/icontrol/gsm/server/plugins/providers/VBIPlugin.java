/*
 * Discovers services that implement VBI_RAW1_Interface through a lookup locator and keeps one
 * SourceData per service in a table keyed by ServiceID. Each SourceData builds a fixed array of
 * alarm descriptors: XDS 0-12, V-Chip 13, elapsed time 14, VLI 15-17, WSS 18-33, then audio from
 * 34. It turns the service's state notifications into alarm values for the GSM server. Descriptors
 * are published once a notification with code 1000 arrives. Later notifications are routed to XDS
 * processing, the VLI and WSS parsers (which call back into SourceData), or audio parameter reads.
 * When the identity attributes of a service change, or the service goes away, its descriptors are
 * withdrawn and, in the first case, rebuilt.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.generalAVInterfaces.VBI_RAW1_Interface;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.briberia.icontrol.tools.vliparser.VLIParser;
import com.briberia.icontrol.tools.vliparser.VLIParserListener;
import com.briberia.icontrol.tools.wssparser.WssParser;
import com.briberia.icontrol.tools.wssparser.WssParserListener;

import java.net.InetAddress;
import java.net.URI;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * This plugin for GSM monitors VBI services and publishes their XDS, VLI,
 * WSS and audio information as alarms.
 */
public class VBIPlugin implements AlarmProviderPlugin, MTNotifyInterfaceExt,
		SingleInstancePlugin {
	// Logger for logging messages
	private static final Logger log = Logger.getLogger(VBIPlugin.class);

	// XDS field keys, also used as alarm indexes (see getXDSFieldName)
	private static final Integer XDS_VCHIP_RATING_INTEGER = new Integer(1);
	/**
	 * Each value is both the key of its field in the XDS data map and, after unboxing, the index
	 * of its alarm, because initializeAlarms builds alarms[i] from getXDSFieldID(i) for i from 0
	 * to 12.
	 */
	private static final Integer XDS_PROGRAM_NAME_INTEGER = new Integer(10);
	private static final Integer XDS_PROGRAM_TYPE_INTEGER = new Integer(9);
	private static final Integer XDS_PROGRAM_ID_INTEGER = new Integer(5);
	private static final Integer XDS_TIME_DATE_INTEGER = new Integer(2);
	private static final Integer XDS_NETWORK_NAME_INTEGER = new Integer(3);
	private static final Integer XDS_STATION_ID_INTEGER = new Integer(4);
	private static final Integer XDS_CHANNEL_ID_INTEGER = new Integer(11);
	private static final Integer XDS_TIMEZONE_INTEGER = new Integer(6);
	private static final Integer XDS_PROGRAM_LENGTH_INTEGER = new Integer(8);
	private static final Integer XDS_PROGRAM_DESC_INTEGER = new Integer(7);
	
	/**
	 * Sentinel text for a cleared value; dispatchAlarm recognises it by reference, so only this
	 * constant itself, not an equal string, marks an alarm value as invalid.
	 */
	private static final String NULL = "~~~~~";
	
	// Client interface to the GSM Server
	private GSMServer gsm;

	// Handle to the service discovery tool
	private MTLookupLocatorExt lookup;
	// Data about sources discovered by the VBI plugin
	// keyed by ServiceID to accelerate access
	private Map<ServiceID,SourceData> sources = new Hashtable<ServiceID,SourceData>();

	/**
	 * Initializes this GSM Server plugin
	 * 
	 * @param persistentData
	 *            is an XMLResource used to store information for this plugin
	 *            across JVM restarts.
	 * @param gsmServer
	 *            is a {@link GSMServer} instance with which this provider can
	 *            contact GSM Server.
	 * @return <code>true</code> only if the persistent data was empty and has
	 *         been saved successfully.
	 */
	public boolean init(XMLResource persistentData, GSMServer gsmServer) {
		// Stored before the locator exists, since discovery callbacks create SourceData objects
		// that dispatch through gsm.
		this.gsm = gsmServer;
		try {
			// The template has a null ServiceID and null attributes, which in a Jini
			// ServiceTemplate act as wildcards, so any service of this interface type matches.
			Class<?>[] types = new Class[] { Class.forName("com.briberia.icontrol.generalAVInterfaces.VBI_RAW1_Interface") };
			ServiceTemplate st = new ServiceTemplate((ServiceID) null,
					(Class[]) types, (Entry[]) null);

			// add this computer to multicast list
			System.setProperty("icontrol.client.multiunicastlist", InetAddress
					.getLocalHost().getHostAddress());
			log
					.info("init - icontrol.client.multiunicastlist="
							+ System.getProperty("icontrol.client.multiunicastlist"));

			// Built after the unicast property is set, so the property is already in place when
			// the locator is constructed; passing this makes serviceAdded, serviceRemoved and
			// serviceChanged arrive on this plugin.
			lookup = new MTLookupLocatorExt(st, this, true);
			// Existing content means the resource was initialised before: it is left untouched and
			// false is returned, even though discovery has already started.
			if (persistentData.getContent() != null)
				return false;
			save(persistentData);
		} catch (Exception ex) {
			// Any failure while building the template, resolving the local host or creating the
			// locator is logged and reported as false.
			log.error("init", ex);
			return false;
		}
		return true;
	}

	/**
	 * Instantiates a GUI for this plugin.
	 * 
	 * @param toolkit
	 *            is the name of the toolkit used for creation of the layout.
	 * @param role
	 *            is the interface type required by the caller.
	 * @param handle
	 *            is a <code>PluginHandle</code> for sending commands and
	 *            queries to the plugin.
	 */
	public Object getUIFactory(String toolkit, String role, PluginHandle handle) {
		// The toolkit, role and handle are not consulted; every caller gets the same factory.
		return RunningUIFactory.getInstance(true);
	}

	/**
	 * Returns the value of a configuration parameter.
	 * 
	 * @param key
	 *            specifies a use-specific name for the parameter.
	 * @return always <code>null</code>, this plugin has no configuration.
	 */
	public Object getConfiguration(Object key) {
		return null;
	}

	/**
	 * Ignored, this plugin has no configuration.
	 * 
	 * @see getConfiguration
	 */
	public void setConfiguration(Object key, Object config) {
	}

	public void destroy(XMLResource persistentData) {
		try {
			// A failure to reset the locator is only logged, so the sources below are still torn
			// down.
			this.lookup.resetLocator();
		} catch (Exception xcpt) {
			log
					.error(
							"destroy - Couldn't reset the look-up locator",
							xcpt);
		}
		// Removing through the iterator empties the table while walking it; each SourceData
		// withdraws its own descriptors in destroy.
		Iterator<SourceData> iter = sources.values().iterator();
		while (iter.hasNext()) {
			SourceData sd = iter.next();
			sd.destroy();
			iter.remove();
		}
	}

	public void save(XMLResource persistentData) {
		try {
			// The stored content is a fixed empty element; a write failure is logged and not
			// reported to the caller.
			persistentData.setContent("<vbi />");
		} catch (XMLDBException e) {
			log.error("save - creating persistent data", e);
		}
	}

	@Override
	public String toString() {
		return "VBI";
	}

	@Override
	public void serviceAdded(ServiceItem si, String ip) {
		// A null proxy means it could not be deserialised; no SourceData is created, so later
		// removal or change events for this ID find nothing in the table.
		if (si.service == null) {
			log
					.warn("serviceAdded - Could not deserialize proxy obtained from "
							+ ip);
			return;
		}
		log.info("serviceAdded - Found " + si.service + " (" + si.serviceID
				+ ") from " + ip);
		// The constructor builds the descriptors and subscribes to state changes, but the GSM
		// server only sees the descriptors after the service reports code 1000.
		SourceData data = new SourceData(si);
		sources.put(si.serviceID, data);
	}

	@Override
	public void serviceRemoved(ServiceID sid, String ip) {
		log.info("serviceRemoved - " + sid + " from " + ip);
		// Unknown IDs give null from remove and are ignored.
		SourceData data = sources.remove(sid);
		if (data != null)
			data.destroy();
	}

	@Override
	public void serviceChanged(ServiceItem si, String ip) {
		SourceData data = sources.get(si.serviceID);
		if (data != null)
			data.serviceChanged(si);
		else
			log.warn("serviceChanged - unknown service " + si.serviceID);
	}

	/**
	 * Translate a type on XDS packet to a string
	 * 
	 * @param field
	 *            int value to be translated
	 * @return String describing the field (in English)
	 */
	public static String getXDSFieldName(int field) {
		// Codes 0 to 12 have fixed English labels; anything else is labelled with its number, for
		// example 13 gives "Unknown field #13".
		switch (field) {
		case 0:
			return "Unsupported field";
		case 1:
			return "V-Chip rating";
		case 2:
			return "Time/date";
		case 3:
			return "Network name";
		case 4:
			return "Station identification";
		case 5:
			return "Program identification";
		case 6:
			return "Time zone";
		case 7:
			return "Program description";
		case 8:
			return "Program length";
		case 9:
			return "Program type";
		case 10:
			return "Program name";
		case 11:
			return "Channel identification";
		case 12:
			return "Transmission signal identifier (TSID)";
		default:
			return "Unknown field #" + field;
		}
	}

	/** URI path of an XDS field */
	public static String getXDSFieldID(int field) {
		// Gives the URI path suffix of each XDS alarm, matching getXDSFieldName code for code; an
		// unlisted code such as 13 gives "/xds/unknown/13".
		switch (field) {
		case 0:
			return "/xds/unsupported";
		case 1:
			return "/xds/vchip";
		case 2:
			return "/xds/timeDate";
		case 3:
			return "/xds/channelName";
		case 4:
			return "/xds/stationID";
		case 5:
			return "/xds/programID";
		case 6:
			return "/xds/timezone";
		case 7:
			return "/xds/programDescription";
		case 8:
			return "/xds/programLength";
		case 9:
			return "/xds/programType";
		case 10:
			return "/xds/programName";
		case 11:
			return "/xds/channelID";
		case 12:
			return "/xds/tsid";
		default:
			return "/xds/unknown/" + field;
		}
	}

	/**
	 * Each row is category, service parameter ID and label; the category and ID form the alarm URI
	 * path. The first half of the 24 rows goes under "Ch. 1" and the second half under "Ch. 2",
	 * split at length / 2 in initializeAlarms.
	 */
	public static final String[][] ICONTROL_PARAMETERS = {
			// channel 1
			{ "audio", "aFormatAES1", "Format" },
			{ "audio", "aAES1DataType", "Data type" },
			{ "audio", "aEmphAES1", "Emphasis" },
			{ "audio", "aAES1Lock", "Lock sources" },
			{ "audio", "aSampleRateInAES1", "Sample rate" },
			{ "audio", "aModeDataAES1", "Channel mode" },
			{ "audio", "aAES1UserBits", "User bits" },
			{ "audio", "aAES1AuxBitsUse", "Aux. bits" },
			{ "audio", "aWordLenAES1", "Word length" },
			{ "audio", "aAES1RefStatus", "Ref. signal" },
			{ "audio", "aAES1Source", "Origin" },
			{ "audio", "aAES1Dest", "Destination" },
			// channel 2
			{ "audio", "aFormatAES2", "Format" },
			{ "audio", "aAES2DataType", "Data type" },
			{ "audio", "aEmphAES2", "Emphasis" },
			{ "audio", "aAES2Lock", "Lock sources" },
			{ "audio", "aSampleRateInAES2", "Sample rate" },
			{ "audio", "aModeDataAES2", "Channel mode" },
			{ "audio", "aAES2UserBits", "User bits" },
			{ "audio", "aAES2AuxBitsUse", "Aux. bits" },
			{ "audio", "aWordLenAES2", "Word length" },
			{ "audio", "aAES2RefStatus", "Ref. signal" },
			{ "audio", "aAES2Source", "Origin" },
			{ "audio", "aAES2Dest", "Destination" } };

	/**
	 * A <code>SourceData</code> provides all the information that can be
	 * found in the VBI from <em>one</em> source.
	 * <p>
	 * It creates a tree of AlarmDescriptor and will modify their content as it
	 * progresses. Upon destruction, it will notify the GSMServer that the
	 * AlarmDescriptor it created no longer apply.
	 */
	private class SourceData implements VLIParserListener,
			ServiceStateListener, WssParserListener {
		// Parameter names of the VLI and WSS data
		public static final String VBI_VLI_DATA = "vVliData";
		public static final String VBI_WSS_DATA = "vWssData";

		/**
		 * Both parsers receive raw byte arrays in serviceStateChanged and report back through
		 * informationsReady, noInformations and setValue.
		 */
		private VLIParser vliParser;
		private WssParser wssParser;
		/**
		 * The <code>VBI_RAW1_Interface</code> this data is for.
		 */
		public VBI_RAW1_Interface rawVBI;

		/**
		 * The <code>ServiceItem</code> corresponding to <a>this</a>
		 * instance. This is used when making modifications.
		 */
		public ServiceItem serviceItem;

		/**
		 * The path used in <code>alarms</code>
		 */
		private String[] path;
		/**
		 * Each sub-path extends path; for path {"iControl", "Enc (7)"} the VLI path is
		 * {"iControl", "Enc (7)", "VLI"}.
		 */
		private String[] xdsPath;
		private String[] audioCh1Path;
		private String[] audioCh2Path;
		private String[] vliPath;
		private String[] wssPath;

		/**
		 * The device class, "unknown" until found in the service item
		 */
		private String deviceClass = "unknown";

		/**
		 * The 2.0 device URI
		 */
		private URI deviceURI;

		/**
		 * The long ID of the service
		 */
		private String longID = null;

		/**
		 * The logical path from the service item
		 */
		private String[] logicalPath = null;

		/**
		 * A name for the service item
		 */
		private String name = null;

		/**
		 * Last values dispatched per XDS field, used to send only changes; ratingVal -2 means no
		 * rating has been shown yet, and null or -1 means nothing cached.
		 */
		int ratingVal = -2;
		String progNameVal;
		String netNameVal;
		String stationIDVal;
		String channelIDVal;
		int timeZoneVal = -1;
		String proIDVal;
		String timeDataVal;
		List progTypeVal;
		List progLengthVal;
		String[] linesVal;
		
		/**
		 * All the alarms we produce. Upon destruction, we will notify the GSM
		 * that those don't exist anymore.
		 * <p>
		 * The order of AlarmDescriptors is: XDS fields (13), V-Chip rating,
		 * time elapsed, VLI (3), WSS (16), then one per line of
		 * {@link VBIPlugin#ICONTROL_PARAMETERS}
		 */
		public AlarmDescriptor[] alarms = new AlarmDescriptor[2 + 13
				+ ICONTROL_PARAMETERS.length + 20];

		/**
		 * The practical implementation of the alarms
		 */
		AlarmImpl[] alarmsImpl = new AlarmImpl[15];

		/**
		 * The parsers and all descriptors are ready before the state listener is registered, so a
		 * notification arriving right away finds alarms filled in.
		 */
		public SourceData(ServiceItem si) {
			this.vliParser = new VLIParser();
			this.vliParser.setVLIParserListener(this);

			this.rawVBI = (VBI_RAW1_Interface) si.service;
			
			this.wssParser = new WssParser();
			this.wssParser.setWssParserListener(this);

			initializeAlarms(si);
			try {
				rawVBI.addServiceStateListener(this);
				log.info("SourceData.<init> - Added service state listener to: "
						+ this.longID);
			} catch (RemoteException e) {
				log.error("SourceData.<init>", e);
			}
		}

		/**
		 * Rebuilds path and every descriptor from the service attributes; serviceChanged calls it
		 * again after withdrawing the old descriptors.
		 */
		public void initializeAlarms(ServiceItem si) {
			this.serviceItem = si;

			// When an attribute type appears more than once, the last one wins; a type that is
			// absent keeps the value from the previous call, or the field's initial value.
			for (int i = 0; i < si.attributeSets.length; i++) {
				if (si.attributeSets[i] instanceof ServiceInfo) {
					this.deviceClass = ((ServiceInfo) si.attributeSets[i]).name;
				} else if (si.attributeSets[i] instanceof MirandaLongID) {
					this.longID = ((MirandaLongID) si.attributeSets[i]).longId;
				} else if (si.attributeSets[i] instanceof Name) {
					this.name = ((Name) si.attributeSets[i]).name;
				} else if (si.attributeSets[i] instanceof LogicalPath) {
					// The separator is the literal four-character sequence "!@#$" escaped as a
					// regex, so "Site!@#$Rack" becomes {"Site", "Rack"}.
					logicalPath = (((LogicalPath) si.attributeSets[i]).logicalPath)
							.split("\\!\\@\\#\\$");
				}
			}

			// beginning of path is logicalPath if it exists
			if ((logicalPath == null) || (logicalPath.length == 1)) {
				path = new String[] { "iControl", name + " (" + longID + ")" };
			} else {
				path = new String[logicalPath.length + 2];
				System.arraycopy(logicalPath, 0, path, 1, logicalPath.length);
				path[0] = "iControl";
				path[path.length - 1] = name + " (" + longID + ")";
			}

			this.xdsPath = pathByAdding(path, "XDS (meta)");
			this.audioCh1Path = pathByAdding(path, "Audio parameters", "Ch. 1");
			this.audioCh2Path = pathByAdding(path, "Audio parameters", "Ch. 2");
			this.vliPath = pathByAdding(path, "VLI");
			this.wssPath = pathByAdding(path, "WSS");

			// create the alarms
			this.deviceURI = URI.create(this.longID);

			// i runs on across all sections: it ends the XDS loop at 13, so V-Chip takes 13,
			// elapsed time 14, VLI 15 to 17, WSS 18 to 33 and audio starts at 34, the offsets the
			// dispatch methods hard-code.
			int i;
			for (i = 0; i <= 12; i++) {
				alarms[i] = new AlarmDescriptorImpl(URI.create("vbitext://"
						+ this.longID + VBIPlugin.getXDSFieldID(i)),
						VBIPlugin.getXDSFieldName(i), this.xdsPath,
						this.deviceClass, this.deviceURI, 4);
			}
			// This combined rating sits directly under the source path rather than under the XDS
			// branch, next to the XDS V-Chip alarm at index 1.
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://" + this.longID
							+ "/vchip"),
					"V-Chip rating", path, this.deviceClass, this.deviceURI,
					4);

			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://" + this.longID
							+ "/xds/elapsed"),
					"Time elapsed", this.xdsPath, this.deviceClass,
					this.deviceURI, 4);

			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "vli/format"),
					"Format", vliPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "vli/frequency"),
					"Frequency", vliPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "vli/aspect"),
					"Aspect ratio", vliPath, this.deviceClass, this.deviceURI, 4);

			// The AlarmDescriptors created from WSS: aspect ratio (4),
			// enhanced services (3), subtitles (2), surround (3),
			// copy control info, CGSM-A, PSF and origin
			
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/ar"
					+ '/' + "ar"), "Aspect ratio", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/ar"
					+ '/' + "format"), "Aspect ratio - Format", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/ar"
					+ '/' + "position"), "Aspect ratio - Format", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/ar"
					+ '/' + "activeLines"), "Aspect ratio - Active lines", wssPath, this.deviceClass, this.deviceURI, 4);
			
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/es"
					+ '/' + "mode"), "Enhanced services - Mode", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/es"
					+ '/' + "colorEncoding"), "Enhanced services - Color encoding", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/es"
					+ '/' + "helperSignal"), "Enhanced services - Helper signal", wssPath, this.deviceClass, this.deviceURI, 4);
			
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/st"
					+ '/' + "teletext"), "Subtitles - Teletext", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/st"
					+ '/' + "openSubtitle"), "Subtitles - Open subtitles", wssPath, this.deviceClass, this.deviceURI, 4);
			
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/ssp"
					+ '/' + "surround"), "Surround", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/ssp"
					+ '/' + "copyright"), "Surround - Copyright", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/ssp"
					+ '/' + "copyProtection"), "Surround - Copy protection", wssPath, this.deviceClass, this.deviceURI, 4);
			
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/"
					+ "copyControlInfo"), "Copy control info", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/"
					+ "cgsm_a"), "CGSM-A", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/"
					+ "psf"), "PSF", wssPath, this.deviceClass, this.deviceURI, 4);
			alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
					+ this.longID + '/' + "wss/"
					+ "origin"), "Origin", wssPath, this.deviceClass, this.deviceURI, 4);

			// With 24 table rows, j from 0 to 11 uses the channel 1 path and 12 to 23 the channel
			// 2 path, filling alarms 34 to 57.
			for (int j = 0; j < ICONTROL_PARAMETERS.length; j++) {
				alarms[i++] = new AlarmDescriptorImpl(URI.create("vbitext://"
						+ this.longID + '/' + ICONTROL_PARAMETERS[j][0] + '/'
						+ ICONTROL_PARAMETERS[j][1]),
						ICONTROL_PARAMETERS[j][2],
						j < ICONTROL_PARAMETERS.length / 2 ? this.audioCh1Path
								: this.audioCh2Path, this.deviceClass,
						this.deviceURI, 4);
			}
		}

		/**
		 * Only the device class, long ID, name and logical path are compared, and the loop stops
		 * at the first difference found. A changed item is republished by removing the current
		 * descriptors, rebuilding them from the new item and adding them again.
		 */
		public void serviceChanged(ServiceItem si) {
			boolean needToRepublish = false;
			for (int i = 0; i < si.attributeSets.length; i++) {
				if (si.attributeSets[i] instanceof ServiceInfo) {
					String newDeviceClass = ((ServiceInfo) si.attributeSets[i]).name;
					if (!newDeviceClass.equals(this.deviceClass)) {
						needToRepublish = true;
						break;
					}
				} else if (si.attributeSets[i] instanceof MirandaLongID) {
					String newLongID = ((MirandaLongID) si.attributeSets[i]).longId;
					if (!newLongID.equals(this.longID)) {
						needToRepublish = true;
						break;
					}
				} else if (si.attributeSets[i] instanceof Name) {
					String newName = ((Name) si.attributeSets[i]).name;
					if (!newName.equals(this.name)) {
						needToRepublish = true;
						break;
					}
				} else if (si.attributeSets[i] instanceof LogicalPath) {
					String[] newLogicalPath = (((LogicalPath) si.attributeSets[i]).logicalPath)
							.split("\\!\\@\\#\\$");
					if (!Arrays.equals(newLogicalPath, this.logicalPath)) {
						needToRepublish = true;
						break;
					}
				}
			}
			if (needToRepublish) {
				// The old descriptors are withdrawn before initializeAlarms overwrites the array
				// entries, because afterwards the array holds only the new descriptors, whose URIs
				// may differ if the long ID changed.
				gsm.removeAlarmDescriptors(alarms, VBIPlugin.this, System
						.currentTimeMillis());
				initializeAlarms(si);
				gsm.addAlarmDescriptors(alarms, VBIPlugin.this,
						System.currentTimeMillis());
			}
		}

		/**
		 * Each unsubscription runs in its own try block, so a failing remote call does not stop
		 * the next one, and the withdrawal from the GSM server is still reached.
		 */
		public void destroy() {
			log.info("SourceData.destroy - called for " + this.longID);
			try {
				rawVBI.removeServiceStateListener();
			} catch (Exception xcpt) {
				log.error("SourceData.destroy - removing state listener",
						xcpt);
			}
			try {
				rawVBI.removeVBIListener(1);
			} catch (Exception xcpt) {
				log.error("SourceData.destroy - removing VBI listener", xcpt);
			}
			// notify GSM that we have no more alarm
			gsm.removeAlarmDescriptors(alarms, VBIPlugin.this, System
					.currentTimeMillis());
		}

		/**
		 * Ignores IDs that are not in ICONTROL_PARAMETERS. For a known ID it reads the parameter
		 * and its "_INFO" companion from the service, and the companion's MTParamInfo turns the
		 * raw value into display text. That text is sent as the alarm at 34 plus the row index.
		 */
		public void updateAudioParameter(String id) {
			try {
				int i;
				// The row index found here also picks the alarm slot, so the table order must
				// match the order used in initializeAlarms.
				for (i = 0; i < ICONTROL_PARAMETERS.length; i++)
					if (ICONTROL_PARAMETERS[i][1].equals(id))
						break;
				if (i >= ICONTROL_PARAMETERS.length) {
					log.info("updateAudioParameter - Ignoring " + id);
					return;
				}
				MTParameter object = (MTParameter) ((MTGenericAccess) rawVBI).getParameter(id);
				
				MTParameter objectInfo = (MTParameter) ((MTGenericAccess) rawVBI)
						.getParameter(id + "_INFO");
				if (object == null) {
					log.error("updateAudioParameter - parameter '" + id
							+ "' is null");
				} else {
					Object value = object.getValue();
					MTParamInfo info = (MTParamInfo) objectInfo
							.getValue();
					String string = info.getRCPString(value);
					if (log.isDebugEnabled()) {
						log.debug("updateAudioParameter - " + id + " - "
								+ object + " - " + objectInfo + " - " + string);
					}
					try {
						// audio alarms follow the 34 XDS, VLI and WSS alarms
						gsm.dispatchAlarms(new Alarm[] { new AlarmImpl(
								alarms[34 + i], string, System
										.currentTimeMillis()) },
								VBIPlugin.this);
					} catch (GSMServer.PluginNotOwnerException e) {
						log.error(
								"SourceData.updateAudioParameter",
								e);
					}
				}
			} catch (RemoteException e) {
				log.error("updateAudioParameter", e);
			}
		}

		/**
		 * Only newState[0] is read. An int array carries a notification code; a String names the
		 * parameter that changed. Runtime failures in any branch are logged so that they do not
		 * propagate back to the service.
		 */
		public void serviceStateChanged(Object[] newState) {
			try {
				if (newState == null) {
					log
							.warn("SourceData.serviceStateChanged - newState is null");
					return;
				}

				if (newState.length <= 0) {
					log
							.warn("SourceData.serviceStateChanged - newState should have at least one element!  It has "
									+ newState.length);
					return;
				}

				Object data = newState[0];
				if (data instanceof int[]) {
					int[] key = (int[]) data;
					// key[0] is the type of notification, 1000 means all data received

					if (key[0] == 1000) {
						if (log.isInfoEnabled())
							log
									.info("SourceData.serviceStateChanged - All data received from "
											+ rawVBI);
						// Descriptors are published here, not on discovery, and the current XDS
						// and audio values are pushed right after, so the GSM server gets values
						// for the alarms it has just learned.
						gsm.addAlarmDescriptors(alarms, VBIPlugin.this,
								System.currentTimeMillis());
						processVBI();

						for (int i = 0; i < ICONTROL_PARAMETERS.length; i++)
							updateAudioParameter(ICONTROL_PARAMETERS[i][1]);
					}
				} else if ("dXDSData".equals(data)) {
					processVBI();
				} else if (VBI_VLI_DATA.equals(data)) {
					// The VLI parameter value is parsed as a byte array; the parser then calls
					// informationsReady or noInformations on this object.
					MTParameter param = null;
					try {
						param = (MTParameter) ((MTGenericAccess) rawVBI)
								.getParameter(VBI_VLI_DATA);
						if (param != null)
							vliParser.parseData((byte[]) param.getValue());
					} catch (RemoteException ex) {
						log.error("serviceStateChanged - VBI_VLI_DATA", ex);
					}					
				} else if (VBI_WSS_DATA.equals(data)) {
					// The WSS parameter is parsed the same way; the WSS parser reports each field
					// through setValue.
					MTParameter param = null;
					try {
						param = (MTParameter) ((MTGenericAccess) rawVBI)
								.getParameter(VBI_WSS_DATA);
						if (param != null)
							wssParser.parseData((byte[]) param.getValue());
					} catch (RemoteException ex) {
						log.error("serviceStateChanged - VBI_WSS_DATA", ex);
					}					
				} else {
					// Any other String is matched against the audio parameter IDs; unmatched
					// changes are only logged at debug level.
					for (int i = 0; i < ICONTROL_PARAMETERS.length; i++)
						if (ICONTROL_PARAMETERS[i][1].equals(data)) {
							updateAudioParameter((String) data);
							if (log.isDebugEnabled())
								log
										.debug("SourceData.serviceStateChanged - Audio parameter changed - "
												+ data);
							return;
						}
					if (log.isDebugEnabled())
						log
								.debug("SourceData.serviceStateChanged - Unhandled state change - "
										+ data);
				}
			} catch (RuntimeException x) {
				log.error("serviceStateChanged - failed", x);
			}
		}

		/**
		 * Reads the XDS map from the service and hands it to processXdsData; a null map from the
		 * service clears every XDS alarm there.
		 */
		private void processVBI() {
			if (rawVBI == null) {
				log.info("SourceData.processVBI - rawVBI is null");
				return;
			}

			try {
				if (rawVBI instanceof MTGenericAccess) {
					Object obj = ((MTGenericAccess) rawVBI)
							.getParameter("dXDSData");
					if (obj instanceof MTParameter) {
						MTParameter param = (MTParameter) obj;
						// The parameter value is cast to a map of XDS field code to value without
						// checking its type.
						processXdsData((Map<Integer, Object>) param.getValue());
					} else
						log
								.warn("SourceData.processVBI - unexpected type for parameter: "
										+ obj);
				} else
					log
							.warn("SourceData.processVBI - unexpected type for service: " + rawVBI);

			} catch (RemoteException e) {
				log.error("SourceData.processVBI", e);
			}
		}

		/**
		 * Dispatch an array of alarms when a change in the state request it
		 * 
		 * @param xdsData
		 *            XDS data keyed by XDS field
		 */
		private void processXdsData(Map<Integer, Object> xdsData) {

			// Sends an alarm only for fields present in the map whose value differs from the
			// cached one; fields missing from the map keep their last alarm value.
			if (log.isDebugEnabled()) {
				log.debug("SourceData.processXdsData - " + xdsData);
			}
			
			long now = System.currentTimeMillis();

			// A null map clears every XDS alarm with the sentinel and resets the caches, so the
			// next real value of each field is dispatched again.
			if (null == xdsData) {
				
				// Clean up all the fields
				displayVChipRating(-1, now);
				dispatchAlarm(XDS_PROGRAM_NAME_INTEGER, NULL, now);
				dispatchAlarm(XDS_NETWORK_NAME_INTEGER, NULL, now);
				dispatchAlarm(XDS_STATION_ID_INTEGER, NULL, now);
				dispatchAlarm(XDS_CHANNEL_ID_INTEGER, NULL, now);
				dispatchAlarm(XDS_TIMEZONE_INTEGER, NULL, now);
				dispatchAlarm(XDS_PROGRAM_ID_INTEGER, NULL, now);
				dispatchAlarm(XDS_TIME_DATE_INTEGER, NULL, now);
				dispatchAlarm(XDS_PROGRAM_LENGTH_INTEGER, NULL, now);
				dispatchAlarm(XDS_PROGRAM_DESC_INTEGER, NULL, now);
				dispatchAlarm(XDS_PROGRAM_TYPE_INTEGER, NULL, now);
				// Index 14 is the elapsed time alarm, filled from the second element of the
				// program length list.
				dispatchAlarm(14, NULL, now);

				// clean the cache
				ratingVal = -2;
				progNameVal = null;
				netNameVal = null;
				stationIDVal = null;
				channelIDVal = null;
				timeZoneVal = -1;
				proIDVal = null;
				timeDataVal = null;
				progTypeVal = null;
				progLengthVal = null;
				linesVal = null;

				return;
			}

			// VCHIP rating
			Integer rating = (Integer) xdsData.get(XDS_VCHIP_RATING_INTEGER);
			// displayVChipRating does its own change check against ratingVal, so the rating is
			// passed on whenever it is present.
			if (rating != null) {
				displayVChipRating(rating.intValue(), now);
			}

			// Program name
			String progName = (String) xdsData.get(XDS_PROGRAM_NAME_INTEGER);
			// Each string field follows the same rule: dispatch only when it is non-null and
			// differs from the cache, then update the cache.
			if ((progName != null) && (!progName.equals(progNameVal))) {
				progNameVal = progName;
				dispatchAlarm(XDS_PROGRAM_NAME_INTEGER, progName, now);
			}

			// Network name
			String netName = (String) xdsData.get(XDS_NETWORK_NAME_INTEGER);
			if ((netName != null) && (!netName.equals(netNameVal))) {
				netNameVal = netName;
				dispatchAlarm(XDS_NETWORK_NAME_INTEGER, netName, now);
			}

			// Station ID
			String stationID = (String) xdsData.get(XDS_STATION_ID_INTEGER);
			if ((stationID != null) && (!stationID.equals(stationIDVal))) {
				stationIDVal = stationID;
				dispatchAlarm(XDS_STATION_ID_INTEGER, stationID, now);
			}

			// Channel ID
			String channelID = (String) xdsData.get(XDS_CHANNEL_ID_INTEGER);
			if ((channelID != null) && (!channelID.equals(channelIDVal))) {
				channelIDVal = channelID;
				dispatchAlarm(XDS_CHANNEL_ID_INTEGER, channelID, now);
			}

			// Time zone
			Integer timeZone = (Integer) xdsData.get(XDS_TIMEZONE_INTEGER);
			// Because the reset value is -1, a reported time zone of -1 is not dispatched unless a
			// different value came before it.
			if ((timeZone != null) && (timeZoneVal != timeZone.intValue())) {
				timeZoneVal = timeZone.intValue();
				dispatchAlarm(XDS_TIMEZONE_INTEGER, String
						.valueOf(timeZoneVal), now);
			}

			// Program ID
			Object obj = xdsData.get(XDS_PROGRAM_ID_INTEGER);
			// Only String values are used for the program ID; a value of any other type is
			// ignored.
			if ((obj != null) && (obj instanceof String)) {
				String nVal = obj.toString();

				// Solo generamos un alarma cuando el valor de paquete cambia
				if (!nVal.equals(proIDVal)) {
					proIDVal = nVal;
					dispatchAlarm(XDS_PROGRAM_ID_INTEGER, nVal, now);
				}
			}

			// Current time and date
			obj = xdsData.get(XDS_TIME_DATE_INTEGER);
			if ((obj != null) && (obj instanceof String)) {
				String nVal = obj.toString();
				if (!nVal.equals(timeDataVal)) {
					timeDataVal = nVal;
					dispatchAlarm(XDS_TIME_DATE_INTEGER, nVal, now);
				}
			}

			// Program type
			List progType = (List) xdsData.get(XDS_PROGRAM_TYPE_INTEGER);
			// Each list element is a Byte; the bytes are turned into text with the platform
			// default charset.
			if ((progType != null) && (!progType.equals(progTypeVal))) {
				progTypeVal = progType;
				// Cada elemento de la lista es devuelto como Byte Object.
				byte[] array = new byte[progTypeVal.size()];
				for (int i = 0; i < array.length; i++) {
					array[i] = ((Byte) progTypeVal.get(i)).byteValue();
				}
				dispatchAlarm(XDS_PROGRAM_TYPE_INTEGER, new String(array), now);
			}

			// Program length
			List progLength = (List) xdsData.get(XDS_PROGRAM_LENGTH_INTEGER);
			// The first element becomes the program length alarm and the second the elapsed time
			// alarm; an empty list is cached but dispatches nothing.
			if ((progLength != null) && (!progLength.equals(progLengthVal))) {
				progLengthVal = progLength;
				if (progLengthVal.size() > 0) {
					String value = progLengthVal.get(0).toString();
					dispatchAlarm(XDS_PROGRAM_LENGTH_INTEGER, value, now);
					if (progLengthVal.size() > 1) {
						value = progLengthVal.get(1).toString();
						dispatchAlarm(14, value, now);
					}
				}
			}

			// Program description
			String[] lines = (String[]) xdsData.get(XDS_PROGRAM_DESC_INTEGER);
			boolean showDesc = false;
			if (lines != null) {
				// assume that if different length then there are changes...
				showDesc = linesVal == null || lines.length != linesVal.length;
				// ...otherwise compare each line
				if (!showDesc) {
					for (int i = 0; i < lines.length; i++) {
						if (lines[i] != linesVal[i]) {
							showDesc = true;
						}
					}
				}
			}
			// Non-null lines are joined, each followed by " \ ", so {"A", null, "B"} gives "A \ B
			// \ ".
			if (showDesc) {
				linesVal = lines;
				// concatenate the progDesc lines
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < linesVal.length; i++) {
					if (linesVal[i] != null) {
						sb.append(linesVal[i]);
						sb.append(" \\ ");
					}
				}
				dispatchAlarm(XDS_PROGRAM_DESC_INTEGER, sb.toString(), now);
			}
		}
		
		/** Dispatches the alarm at the given index, keeping its previous state */
		private void dispatchAlarm(int alarmIdx, String value, long now) {
			// The new alarm replaces the cached one in alarmsImpl and takes over its previous
			// state, or LEVEL_UNKNOWN the first time. Its value is flagged LEVEL_UNKNOWN only for
			// the NULL sentinel. alarmsImpl holds 15 entries, so only indexes 0 to 14, the XDS,
			// V-Chip and elapsed alarms, go through this method.
			try {
				
				gsm.dispatchAlarms(new Alarm[] { (alarmsImpl[alarmIdx] = new AlarmImpl(
						alarms[alarmIdx], 
						/* state */
						alarmsImpl[alarmIdx] == null ? Alarm.LEVEL_UNKNOWN : alarmsImpl[alarmIdx].getState(),
						/* value valid */ 
						value == NULL ? Alarm.LEVEL_UNKNOWN : Alarm.LEVEL_NORMAL,
						value, 
						now)) }, VBIPlugin.this);
			} catch (GSMServer.PluginNotOwnerException e) {
				log.error("SourceData.dispatchAlarm", e);
			}
		}

		/** Translates a V-Chip rating and dispatches it when it changed */
		private void displayVChipRating(int rating, long now) {
			// A repeated rating is dropped. Otherwise the text is sent both to the combined alarm
			// 13 and to the XDS V-Chip alarm 1. The cleanup call with -1 shows the sentinel.
			if (ratingVal == rating)
				return;
			ratingVal = rating;
			String vChipRating;
			// Maps the rating code to a label, for example 0x27 gives "MPA - G" and 0x33 gives "US
			// - TV-14".
			switch (rating) {
			case 0:
				vChipRating = "NO RATING";
				break;

			case 66:
				vChipRating = "NON US RATING";
				break;

			case -1:
				vChipRating = NULL;
				break;

				// Definition for MPA (Motion Picture Association)
			case 0x26:
				vChipRating = "MPA - N/A";
				break;

			case 0x27:
				vChipRating = "MPA - G";
				break;

			case 0x28:
				vChipRating = "MPA - PG";
				break;

			case 0x29:
				vChipRating = "MPA - PG-13";
				break;

			case 0x2A:
				vChipRating = "MPA - R";
				break;

			case 0x2b:
				vChipRating = "MPA - NC-17";
				break;

			case 0x2c:
				vChipRating = "MPA - X";
				break;

			case 0x2d:
				vChipRating = "MPA - NOT RATED";
				break;

				// US TV
			case 0x2e:
				vChipRating = "US - NONE";
				break;

			case 0x2f:
				vChipRating = "US - TV-Y";
				break;

			case 0x30:
				vChipRating = "US - TV-Y7";
				break;

			case 0x31:
				vChipRating = "US - TV-G";
				break;

			case 0x32:
				vChipRating = "US - TV-PG";
				break;

			case 0x33:
				vChipRating = "US - TV-14";
				break;

			case 0x34:
				vChipRating = "US - TV-MA";
				break;

				// CANADIAN ENGLISH
			case 0x35:
				vChipRating = "CANADIAN ENGLISH - E";
				break;

			case 0x36:
				vChipRating = "CANADIAN ENGLISH - C";
				break;

			case 0x37:
				vChipRating = "CANADIAN ENGLISH - C8+";
				break;

			case 0x38:
				vChipRating = "CANADIAN ENGLISH - G";
				break;

			case 0x39:
				vChipRating = "CANADIAN ENGLISH - PG";
				break;

			case 0x3a:
				vChipRating = "CANADIAN ENGLISH - 14+";
				break;

			case 0x3b:
				vChipRating = "CANADIAN ENGLISH - 18+";
				break;

				// CANADIAN FRENCH
			case 0x3c:
				vChipRating = "CANADIAN FRENCH - E";
				break;

			case 0x3d:
				vChipRating = "CANADIAN FRENCH - G";
				break;

			case 0x3e:
				vChipRating = "CANADIAN FRENCH - 8 ANS +";
				break;

			case 0x3f:
				vChipRating = "CANADIAN FRENCH - 13 ANS +";
				break;

			case 0x40:
				vChipRating = "CANADIAN FRENCH - 16 ANS +";
				break;

			case 0x41:
				vChipRating = "CANADIAN FRENCH - 18 ANS +";
				break;

			// Any unlisted code is shown with its number, for example 200 gives "Unknown (200)".
			default:
				vChipRating = "Unknown (" + rating + ")";
			}
			// Common V-Chip rating...
			dispatchAlarm(13, vChipRating, now);
			// XDS V-Chip rating
			dispatchAlarm(1, vChipRating, now);
		}

		/**
		 * Called by the VLI parser when a packet has been decoded; each missing item is shown as
		 * "Not available" rather than left empty.
		 */
		public void informationsReady() {				
			long now = System.currentTimeMillis();
			String format = vliParser.getFormat();
			if (format == null)
				format = "Not available";
			String freq = vliParser.getFrequency();
			if (freq == null)
				freq = "Not available";
			String aspectRatio = vliParser.getAspectRatio();
			if (aspectRatio == null)
				aspectRatio = "Not available";
			
			try {
				// These three alarms are built without going through alarmsImpl, so no earlier
				// state is carried over.
				gsm.dispatchAlarms(new Alarm[] { 
						new AlarmImpl(alarms[15], format, now),
						new AlarmImpl(alarms[16], freq, now),
						new AlarmImpl(alarms[17], aspectRatio, now)								
						}, VBIPlugin.this);
			} catch (GSMServer.PluginNotOwnerException e) {
				log.error("SourceData.informationReady", e);
			}			
			
		}

		/**
		 * Called by the VLI parser when no VLI data is available; all three VLI alarms show "Not
		 * available".
		 */
		public void noInformations() {
			long now = System.currentTimeMillis();
			try {
				gsm.dispatchAlarms(new Alarm[] { 
						new AlarmImpl(alarms[15], "Not available", now),
						new AlarmImpl(alarms[16], "Not available", now),
						new AlarmImpl(alarms[17], "Not available", now)								
						}, VBIPlugin.this);
			} catch (GSMServer.PluginNotOwnerException e) {
				log.error("SourceData.noInformations", e);
			}	
		}

		/**
		 * Called by the WSS parser. Format 100 maps to "525", 101 to "625", 1000 to "Unknown" and
		 * anything else to "Unexpected". The text goes to alarm 18 and to the alarm at 19 plus
		 * parameter. Parameter values 0 to 14 address 19 to 33, the rest of the WSS block; for
		 * example parameter 0 reaches the "wss/ar/format" alarm.
		 */
		public void setValue(int format, int parameter, String value) {
			long now = System.currentTimeMillis();
			String formatString;
			switch (format) {
			case 100: formatString = "525"; break;
			case 101: formatString = "625"; break;
			case 1000: formatString = "Unknown"; break;
			default: formatString = "Unexpected";
			}								
			try {
				gsm.dispatchAlarms(new Alarm[] { 
						new AlarmImpl(alarms[18], formatString, now),
						new AlarmImpl(alarms[19 + parameter], formatString, now)								
						}, VBIPlugin.this);
			} catch (GSMServer.PluginNotOwnerException e) {
				log.error("SourceData.setValue", e);
			}
		}
	}

	/**
	 * Takes a path and adds a new element last.
	 */
	public static final String[] pathByAdding(String[] path, String add) {
		// Returns a new array and leaves the input untouched; {"iControl", "X"} plus "WSS" gives
		// {"iControl", "X", "WSS"}.
		String[] newPath = new String[path.length + 1];
		System.arraycopy(path, 0, newPath, 0, path.length);
		newPath[path.length] = add;
		return newPath;
	}

	/**
	 * Takes a path and adds two new elements last.
	 */
	public static final String[] pathByAdding(String[] path, String add1,
			String add2) {
		// Same as the one-element form with two trailing elements, as used for the audio channel
		// paths, for example {"iControl", "X", "Audio parameters", "Ch. 1"}.
		String[] newPath = new String[path.length + 2];
		System.arraycopy(path, 0, newPath, 0, path.length);
		newPath[path.length] = add1;
		newPath[path.length + 1] = add2;
		return newPath;
	}
}
