package com.briberia.icontrol.gsm.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The ServiceAlarms class is a generic utility class for a device to register
 * its Alarms and dispatch and set them as needed
 */

public class ServiceAlarms {
	/**
	 * The logger
	 */
	private static final Logger log = Logger.getLogger(ServiceAlarms.class);

	// :TODO: move these to AlarmDescriptor
	/**
	 * This is the default top level GSM folder for registered child alarms
	 */
	public static final String HEALTH_MONITORING = "Health monitoring";

	/**
	 * This proxy registry holds and aggregates published alarms from various
	 * devices
	 */
	private static ProxyAlarmRegistry proxyAlarmRegistry = new ProxyAlarmRegistry();

	/**
	 * The publisher for the alarms created from this device
	 */
	private static AlarmPublisher publisher = new AlarmPublisher(
			proxyAlarmRegistry);

	/**
	 * These are bit flags for contribution masks and can be ORed together. LEVEL_NORMAL and
	 * LEVEL_NONE are never tested in calculateErrWarn.
	 */
	public static final int LEVEL_NONE = 0;
	public static final int LEVEL_NORMAL = 1;
	public static final int LEVEL_WARNING = 2;
	public static final int LEVEL_ERROR = 4;
	public static final int LEVEL_UNKNOWN = 8;

	/**
	 * Arrays of alarms descriptors for the alarms registered
	 */
	private int m_OverallStatusIdx;
	private int[] m_OverallStatus;
	private AlarmDescriptorImpl[] m_AlarmDescs;
	private Alarm[] m_Alarms;
	private String[] m_Path;
	private ServiceAlarms m_Parent = null;
	private Vector m_ChildAlarms = null;
	private boolean m_StaticPath[];
	private boolean m_CachedErrWarn = false;
	private boolean m_HasError = false;
	private boolean m_HasWarning = false;
	private boolean m_HasUnknown = false;
	private boolean m_HasOSError = false;
	private boolean m_HasOSWarning = false;
	private boolean m_HasOSUnknown = false;
	private URI m_DeviceURI;
	private String m_DeviceClass;
	private String m_DeviceName;
	private String m_Token;

	/**
	 * Basic constructor for a child Service alarms.
	 * 
	 * @param parent
	 *            the parent service alarms, must not be null.
	 * @param folderPath
	 *            the folder path of these alarms relative to the parent's path
	 * @param alarms
	 *            This holds an array of ServiceAlarm objects, one for each
	 *            alarm.
	 */
	public ServiceAlarms(ServiceAlarms parent, String[] folderPath,
			ServiceAlarm[] alarms) {
		m_Parent = parent;
		m_Path = folderPath;
		// The token extends the parent's token with one segment per folder, spaces replaced with
		// underscores. For example, parent "dev1" with {"Audio In"} gives "dev1/Audio_In".
		m_Token = parent.getToken();
		for (int i = 0; i < folderPath.length; i++) {
			// replace space with underscore for URI purposes
			m_Token = m_Token + '/' + folderPath[i].replace(' ', '_');
		}
		// The child is added to the parent before init runs, so it stays in the parent's list even
		// when init throws and only logs at the catch below.
		m_Parent.addChild(this);
		// the path used for ServiceAlarms lists with parent folder(s) is
		// always a path relative to the parent's path
		try {
			// A null token selects init's child branch. m_Token and m_Path were already set above,
			// and the child's m_DeviceName is taken from the parent's name there.
			init(null, parent.getDeviceName(), parent.getDeviceClass(), null,
					alarms);
		} catch (Exception e) {
			log.error("<init>", e);
		}
	}

	/**
	 * Full constructor for a ServiceAlarms.
	 * 
	 * @param deviceName
	 *            The name for the device
	 * @param alarms
	 *            This holds an array of ServiceAlarm objects, one for each
	 *            alarm.
	 * @throws URISyntaxException
	 */
	public ServiceAlarms(String token, String deviceName, String deviceClass,
			ServiceAlarm[] alarms) throws URISyntaxException {
		init(token, deviceName, deviceClass, null, alarms);
		// The registry is keyed by the decorated device name, so a second root with the same name
		// and token replaces the first.
		proxyAlarmRegistry.addServiceAlarms(this);
	}

	/**
	 * Full constructor for a ServiceAlarms with a specific logical folder path
	 * within the overall GSM hierarchy.
	 * 
	 * @param deviceName
	 *            The name for the device
	 * @param logicalPath
	 *            the logical path of the folder where this device will be
	 *            logically placed
	 * @param alarms
	 *            This holds an array of ServiceAlarm objects, one for each
	 *            alarm.
	 * @throws URISyntaxException
	 */
	public ServiceAlarms(String token, String deviceName, String deviceClass,
			String logicalPath, ServiceAlarm[] alarms) throws URISyntaxException {
		init(token, deviceName, deviceClass, logicalPath, alarms);
		proxyAlarmRegistry.addServiceAlarms(this);
	}

	/**
	 * Common post constructor code
	 * 
	 * @param deviceClass
	 *            The class name for the device
	 * @param deviceName
	 *            the name to use to when constructing the default GSM tree of
	 *            where to put this entry must not be null
	 * @param alarms
	 *            This holds an array of ServiceAlarm objects, one for each
	 *            alarm.
	 * @param logicalPath
	 *            an optional path specifically you wish this device to reside,
	 *            can be used for an alternative grouping for device hierarchy.
	 *            This should be null for a child device (not top level).
	 * @throws URISyntaxException
	 */
	public void init(String token, String deviceName, String deviceClass,
			String logicalPath, ServiceAlarm[] alarms) throws URISyntaxException {

		m_DeviceClass = deviceClass;

		// handle top level construction of the device definition
		if (token != null) {
			m_Token = token;
			// new device alarms
			m_DeviceName = deviceName + " (" + token + ")";
			m_DeviceURI = URI.create(deviceName + "://" + token);
			// toGSMPath reads m_DeviceName, so it must run after the name is set above.
			m_Path = toGSMPath(logicalPath);
		}
		// handle child folder construction of alarms
		else if (m_Parent != null) {
			m_DeviceURI = m_Parent.getDeviceURI();
			m_DeviceName = deviceName;
		}

		// create an extra alarm for our overall status
		m_OverallStatusIdx = alarms.length;
		m_AlarmDescs = new AlarmDescriptorImpl[alarms.length + 1];
		m_Alarms = new Alarm[alarms.length + 1];
		m_StaticPath = new boolean[alarms.length + 1];
		m_OverallStatus = new int[alarms.length];

		// getPath needs m_Path to be set already, by the block above for a root or by the
		// constructor for a child.
		String[] fullPath = getPath();
		long now = System.currentTimeMillis();
		int i;
		for (i = 0; i < alarms.length; i++) {
			String[] path = fullPath;
			m_StaticPath[i] = alarms[i].m_IsStatic;
			m_OverallStatus[i] = alarms[i].m_OverallStatus;
			// if static path default to the registered instance, if not then
			// create path relative to the current path
			if (alarms[i].m_Path != null) {
				int length = alarms[i].m_Path.length;
				// A static alarm uses its own path plus the device name. A non-static child alarm
				// appends its path to the full inherited path. A non-static root alarm ignores its
				// own m_Path and uses fullPath.
				if (alarms[i].m_IsStatic) {
					path = new String[length + 1]; 
					System.arraycopy(alarms[i].m_Path, 0, path, 0, length);
					path[length] = m_DeviceName;
				} else if (m_Parent != null) { // if we have a parent (i.e., not the root device in the hierarchy)
					length += fullPath.length;
					path = new String[length];
					System.arraycopy(fullPath, 0, path, 0, fullPath.length);
					System.arraycopy(alarms[i].m_Path, 0, path,	fullPath.length, alarms[i].m_Path.length);
				}
			}
			// alarm type bit, plus the not-logged bit if needed
			int type = LEVEL_NORMAL
					| ((!alarms[i].m_IsLogged) ? 16 : 0);
			// The alarm URI is the token, "/" and the alarm type. Unlike folder names, the type's
			// spaces are not replaced, so a type with a space makes new URI throw
			// URISyntaxException.
			m_AlarmDescs[i] = new AlarmDescriptorImpl(new URI(m_Token + "/"
					+ alarms[i].m_Type), alarms[i].m_Description, path,
					m_DeviceClass, m_DeviceURI, type);
			m_Alarms[i] = new AlarmImpl(m_AlarmDescs[i],
					(byte) -3, (byte) -4, now);
		}
		// add overall status alarm (not static)
		m_StaticPath[i] = false;
		// The overall status URI uses "@" rather than "/" to set it apart from the individual
		// alarms, and it takes the descriptor constructor without a type.
		m_AlarmDescs[i] = new AlarmDescriptorImpl(new URI(m_Token + "@overall_status"), "Overall status", fullPath, m_DeviceClass, m_DeviceURI);
		m_Alarms[i] = new AlarmImpl(m_AlarmDescs[i], (byte) -3, (byte) -4, now);
		addAlarmDescriptors();
	}

	/**
	 * This method must be called when the device instance which published these
	 * alarms is being destroyed.
	 * 
	 */
	protected void close(boolean removeFromParent) {
		// close any children
		if (m_ChildAlarms != null) {
			// Children are closed with false so that they do not remove themselves from
			// m_ChildAlarms while it is being enumerated.
			Enumeration childEnumerator = m_ChildAlarms.elements();
			while (childEnumerator.hasMoreElements()) {
				ServiceAlarms child = (ServiceAlarms) childEnumerator
						.nextElement();
				// don't need to remove the parent-child relationship as we are
				// going to empty the child list anyway
				child.close(false);
			}
			// empty the list of children
			m_ChildAlarms = null;
		}
		// remove the alarm descriptors from the registry
		removeAlarmDescriptors();
		// remove this child from its parent if necessary
		if (removeFromParent && m_Parent != null) {
			m_Parent.removeChild(this);
		}
		// if this is the top of the hierarchy, deregister this service alarm
		// hierarchy from the proxy registry
		if (m_Parent == null) {
			// Only root instances were added to the proxy registry, so only a root removes itself.
			proxyAlarmRegistry.removeServiceAlarms(this);
		}
	}

	/**
	 * This method must be called when the device instance which published these
	 * alarms is being destroyed.
	 * 
	 */
	public void close() {
		close(true);
	}

	/**
	 * Accessor method for the token (used for URIs based on this service
	 * alarm). This method is useful for constructing Alarm URIs to protect
	 * calling code from changes in the URI structure of Alarms.
	 * 
	 * @return the token used on construction of this service alarm.
	 */
	public String getToken() {
		return m_Token;
	}

	/**
	 * Accessor method for the device class name (assigned at construction).
	 * 
	 * @return the device class name provided when constructing the device.
	 */
	public String getDeviceClass() {
		return m_DeviceClass;
	}

	/**
	 * Accessor method for the device name for presentation.
	 * 
	 * @return the device name, a decorated name combining the device name
	 *         with the token by which to present the device in a
	 *         graphical user interface.
	 */
	public String getDeviceName() {
		return m_DeviceName;
	}

	/**
	 * This method is to set the contribution between overall status and
	 * individual alarms. Status alarms that contribute to the overall status
	 * bit greater that zero will be reported in the overall status alarm.
	 * 
	 * @param i
	 *            the service alarm index
	 * @param contributionMask
	 *            the contribution mask
	 */
	public void setOverallStatusContribution(int i, int contributionMask) {
		// Out-of-range indices, including the overall status index, are ignored without an error.
		// The cached flags are not reset, so a new mask takes effect at the next recalculation
		// after a state change.
		if (0 <= i && i < m_OverallStatus.length) {
			m_OverallStatus[i] = contributionMask;
		}
	}

	/**
	 * This method is to get the contribution between overall status and the
	 * status alarm.
	 * 
	 * @param i
	 *            the service alarm index
	 */
	public int getOverallStatusContribution(int i) {
		if (0 <= i && i < m_OverallStatus.length) {
			return m_OverallStatus[i];
		} else {
			// -1 signals an index outside the contribution array.
			return -1;
		}
	}

	/**
	 * This method is to get all individual status alarm contributions to
	 * overall status.
	 * 
	 * @return int[]
	 */
	public int[] getOverallStatusContributions() {
		// This returns the internal array, so writes into it change the masks directly without
		// resetting the cache.
		return m_OverallStatus;
	}

	/**
	 * This method is to get the device URI. The URI could be used to subscribe
	 * to all alarms sourced by the device.
	 * 
	 * @return Device Uri
	 */
	public URI getDeviceURI() {
		return m_DeviceURI;
	}

	/**
	 * Accessor method for the complete GSM folder hierarchy in which this entry
	 * would be published.
	 * 
	 * @return the folder hierarchy needed to construct the default GSM tree
	 */
	public String[] getPath() {
		// The full path is rebuilt on every call by walking up to the root, whose m_Path is
		// returned as is.
		if (m_Parent == null) {
			return m_Path;
		} else {
			String[] parentPath = m_Parent.getPath();
			String[] fullPath = new String[parentPath.length + m_Path.length];
			System.arraycopy(parentPath, 0, fullPath, 0, parentPath.length);
			System.arraycopy(m_Path, 0, fullPath, parentPath.length,
					m_Path.length);
			return fullPath;
		}
	}

	/**
	 * Adds a child service alarms to this service alarms.
	 * 
	 * @param childAlarms
	 */
	protected void addChild(ServiceAlarms childAlarms) {
		if (m_ChildAlarms == null) {
			m_ChildAlarms = new Vector();
		}
		m_ChildAlarms.add(childAlarms);
	}

	/**
	 * Removes a child service alarms from this service alarms.
	 * 
	 * @param childAlarms
	 */
	protected void removeChild(ServiceAlarms childAlarms) {
		if (m_ChildAlarms == null) {
			return;
		}
		m_ChildAlarms.remove(childAlarms);
	}

	/**
	 * Sets the (prefix) path to this service alarms.
	 * 
	 * @param logicalPath
	 */
	public void setPath(String logicalPath) {
		// Children ignore this call, because their path is always relative to the parent.
		if (m_Parent == null) {
			setPrefixPath(toGSMPath(logicalPath));
		}
	}

	/**
	 * Sets the (prefix) path to this service alarms.
	 * 
	 * @param prefixPath
	 */
	void setPrefixPath(String[] prefixPath) {
		m_Path = prefixPath;
		// The loop includes the overall status alarm, and static alarms keep their own path. All
		// descriptors are then published again without being removed first.
		for (int i = 0; i < m_AlarmDescs.length; i++) {
			// ...and it cannot be static
			if (!m_StaticPath[i]) {
				m_AlarmDescs[i].setPath(m_Path);
			}
		}
		addAlarmDescriptors();
	}

	/**
	 * Dispatches the overall device status.
	 * 
	 */
	public void dispatchOverallStatus() {
		// Precedence is error, then warning, then unknown, then normal. Unknown is reported
		// through setNormal(false), which sets state 40.
		if (hasOSError()) {
			setError(m_OverallStatusIdx, true);
		} else if (hasOSWarning()) {
			setWarning(m_OverallStatusIdx, true);
		} else if (hasOSUnknown()) {
			setNormal(m_OverallStatusIdx, false);
		} else {
			setNormal(m_OverallStatusIdx, true);
		}
	}

	/**
	 * Sets an alarm error against the passed alarm index.
	 * 
	 * @param alarmIndex
	 *            the index of the alarm to set
	 * @param errorState
	 *            the flag to indicate the error status of the alarm (true =
	 *            error, false = normal)
	 */
	public void setError(int alarmIndex, boolean errorState) {
		// State codes used here are 10 normal, 20 warning, 30 error, 40 unknown and -1 disabled.
		// calculateErrWarn also treats 25 as an error.
		setAlarm(alarmIndex, errorState ? 30
				: 10);
	}

	/**
	 * Sets an alarm warning against the passed alarm index.
	 * 
	 * @param alarmIndex
	 *            the index of the alarm to set
	 * @param warningState
	 *            the flag to indicate the warning status of the alarm (true =
	 *            warning, false = normal)
	 */
	public void setWarning(int alarmIndex, boolean warningState) {
		setAlarm(alarmIndex, warningState ? 20
				: 10);
	}

	/**
	 * Sets an alarm normal against the passed alarm index.
	 * 
	 * @param alarmIndex
	 *            the index of the alarm to set
	 * @param normalState
	 *            the flag to indicate the normal status of the alarm (true =
	 *            normal, false = unknown)
	 */
	public void setNormal(int alarmIndex, boolean normalState) {
		setAlarm(alarmIndex, normalState ? 10
				: 40);
	}

	/**
	 * Sets an alarm disabled against the passed alarm index.
	 * 
	 * @param alarmIndex
	 *            the index of the alarm to set
	 * @param disabledState
	 *            the flag to indicate the disabled status of the alarm (true =
	 *            disabled, false = normal)
	 */
	public void setDisabled(int alarmIndex, boolean disabledState) {
		setAlarm(alarmIndex, disabledState ? -1 : 10);
	}

	/**
	 * Gets an alarm state for the passed alarm index.
	 * 
	 * @param idx
	 *            the index of the alarm to get
	 * @return the alarm state
	 */
	public int getState(int idx) {
		// The index is not range checked, so an index outside 0..alarms.length throws
		// ArrayIndexOutOfBoundsException.
		AlarmImpl alarm = (AlarmImpl) m_Alarms[idx];
		if (alarm == null) {
			log.error("getState - Alarm at " + idx + " was null");
			return -1;

		}
		return alarm.getState();
		
	}

	/**
	 * Sets an alarm against the passed alarm index with the passed alarm state.
	 * 
	 * @param idx
	 *            the index of the alarm to set
	 * @param newState
	 *            the alarm state to set on the alarm
	 */
	public synchronized void setAlarm(int idx, int newState) {
		AlarmImpl alarm = (AlarmImpl) m_Alarms[idx];
		if (alarm == null) {
			log.error("setAlarm - Alarm at " + idx + " was null");
			return;

		}
		// Validate supplied state is different to current
		if (alarm.getState() != newState) {
			m_CachedErrWarn = false;
			// Set the alarm state to the supplied state
			alarm.updateState(newState);
			// Now Create a new alarm with the new current state
			AlarmImpl newAlarm = new AlarmImpl(alarm.getDescriptor(), alarm
					.getPreviousState(), alarm.getState(), alarm
					.getRootCauses(), System.currentTimeMillis());
			newAlarm.setPrincipal(alarm.getPrincipal());

			// Publish & dispatch the change in state
			dispatchAlarm(newAlarm);
			log.debug("setAlarm - " + newAlarm.getTimestamp() + "] "
					+ newAlarm.getDescriptor());
		}
	}

	/**
	 * Sets an alarm against the passed alarm index with the passed alarm text.
	 * 
	 * @param idx
	 *            the index of the alarm to set
	 * @param newText
	 *            the alarm text to set on the alarm
	 */
	public synchronized void setText(int idx, String newText) {
		setText(idx, newText, -1);
	}

	/**
	 * This is null-safe equality, so two nulls compare equal.
	 */
	public static final boolean areEqual(Object o1, Object o2) {
		return (o1 == o2 || (o1 != null && o2 != null && o1.equals(o2)));
	}

	/**
	 * Sets the specified alarm against the passed alarm index with the passed
	 * alarm text.
	 * 
	 * @param idx
	 *            the index of the alarm to set
	 * @param newText
	 *            the alarm text to set on the alarm
	 * @param newState
	 *            The state to switch the alarm to, or -1 for a text-only
	 *            alarm.
	 */
	public synchronized void setText(int idx, String newText, int newState) {

		AlarmImpl alarm = (AlarmImpl) m_Alarms[idx];
		if (alarm == null) {
			log.error("setText - Alarm at " + idx + " was null");
			return;
		}
		byte prevState = alarm.getState();
		boolean changed = false;
		// A null text means keep the current text, or "" when the alarm has none, so a null never
		// reaches the comparison below.
		if (newText == null) {
			newText = alarm.getText();
			if (newText == null)
				newText = "";
		}
		AlarmDescriptorImpl desc = (AlarmDescriptorImpl) alarm.getDescriptor();
		int type = desc.getType();
		// Bit 4 marks a text alarm. The first call rebuilds the descriptor, and later calls never
		// touch the type again. The old descriptor is unpublished, and the new type keeps only the
		// not-logged bit (16), adds 4, and adds 1 when a state is given. For example, type 17
		// becomes 20 for a text-only call and 21 with a state. An alarm first converted as
		// text-only keeps bit 1 clear, so calculateErrWarn ignores it afterwards.
		if ((type & 4) != 4) {
			// This one is not yet marked as a text alarm. Patch it, keeping
			// the not-logged bit and marking it as alarm again if a state is given.
			removeAlarmDescriptor(desc);
			type = (type & 0x10)
				| 4;
			if (newState != -1)
				type |= 1;
			desc = new AlarmDescriptorImpl(desc.getURI(), desc.getFriendlyName(""), 
				desc.getPath(), desc.getDeviceClass(), 
				desc.getDeviceURI(), type);
			alarm.setDescriptor(desc);
			// The array must hold the new descriptor so that close, setPrefixPath and
			// getAlarmDescriptors act on the republished one and not the removed one.
			m_AlarmDescs[idx] = desc;
			addAlarmDescriptor(desc);
			changed = true;
		}
		byte toState;
		if (newState == -1) {
			toState = -1;
		} else {
			// Any supplied state resets the error/warning cache, even if the state turns out
			// unchanged.
			toState = AlarmImpl.statusPart(newState);
			m_CachedErrWarn = false;
		}

		if (alarm.getState() != toState) {
			if (log.isDebugEnabled()) {
				log.debug("setText - alarm: state changed: "
						+ alarm.getState() + " --> " + toState);
			}
			alarm.setState(toState);
			changed = true;
		}
		if (!areEqual(alarm.getText(), newText)) { // text may be null
			if (log.isDebugEnabled()) {
				log.debug("setText - text changed: "
						+ alarm.getText() + " --> " + newText);
			}
			alarm.setText(newText);
			changed = true;
		}

		// Nothing is dispatched when the descriptor, state and text are all unchanged.
		if (!changed) {
			if (log.isDebugEnabled()) {
				log.debug("setText - false alarm! - " + desc.getURI());
			}
			return;
		}
		alarm.updateTimestamp();
		// prevState was read before setState above, so the dispatched alarm carries the real
		// transition. It reuses the timestamp just set on the held alarm so both agree.
		AlarmImpl newAlarm = new AlarmImpl(desc, prevState, toState, newText, alarm.getTimestamp());
		
		newAlarm.setPrincipal(alarm.getPrincipal());
		dispatchAlarm(newAlarm);
		if(log.isDebugEnabled()) {
			log.debug("setText - " + newAlarm);
		}
	}

	/**
	 * Returns true if any alarm referenced by this instance has an error state
	 * otherwise false is returned.
	 * 
	 * @return true if any alarm referenced by this instance has an error state
	 *         otherwise false is returned.
	 */
	public synchronized boolean hasError() {
		calculateErrWarn();
		return m_HasError;
	}

	/**
	 * Returns true if any alarm referenced by this instance has a warning state
	 * otherwise false is returned.
	 * 
	 * @return true if any alarm referenced by this instance has a warning state
	 *         otherwise false is returned.
	 */
	public synchronized boolean hasWarning() {
		calculateErrWarn();
		return m_HasWarning;
	}

	/**
	 * Returns true if any alarm referenced by this instance has an unknown
	 * state otherwise false is returned.
	 * 
	 * @return true if any alarm referenced by this instance has an unknown
	 *         state otherwise false is returned.
	 */
	public synchronized boolean hasUnknown() {
		calculateErrWarn();
		return m_HasUnknown;
	}

	/**
	 * Returns true if any alarm contributing to the overall status has an
	 * error state otherwise false is returned.
	 * 
	 * @return true if any alarm contributing to the overall status has an
	 *         error state otherwise false is returned.
	 */
	public synchronized boolean hasOSError() {
		calculateErrWarn();
		return m_HasOSError;
	}

	/**
	 * Returns true if any alarm contributing to the overall status has a
	 * warning state otherwise false is returned.
	 * 
	 * @return true if any alarm contributing to the overall status has a
	 *         warning state otherwise false is returned.
	 */
	public synchronized boolean hasOSWarning() {
		calculateErrWarn();
		return m_HasOSWarning;
	}

	/**
	 * Returns true if any alarm contributing to the overall status has an
	 * unknown state otherwise false is returned.
	 * 
	 * @return true if any alarm contributing to the overall status has an
	 *         unknown state otherwise false is returned.
	 */
	public synchronized boolean hasOSUnknown() {
		calculateErrWarn();
		return m_HasOSUnknown;
	}

	/**
	 * Private method to convert the logical path into the equivalent GSM folder
	 * folder hierarchy
	 * 
	 * @return the array of paths needed to create the appropriate GSM folder
	 *         hierarchy
	 */
	private String[] toGSMPath(String logicalPath) {
		// logicalPath is of the following structure:
		// parent_folder'folder'folder'device_class
		// where each of the folders is separated by a separator - from
		// framework:
		// private static final String SEPARATOR = "!@#$";

		if (logicalPath != null && logicalPath.length() > 0) {
			// split takes a regex, so "$" is escaped. For example, "A!@#$B!@#$Cls" gives
			// {"iControl","A","B","Cls",deviceName}. A path with only one segment falls back to
			// {deviceClass, deviceName}.
			String _path[] = logicalPath.split("!@#\\$");
			int len = _path.length;
			if (len > 1) {
				String[] path = new String[len + 2];
				path[0] = "iControl";
				System.arraycopy(_path, 0, path, 1, len);
				path[len + 1] = m_DeviceName;
				return path;
			}
		}

		String[] path = new String[2];
		path[0] = m_DeviceClass;
		path[1] = m_DeviceName;

		return path;
	}

	/**
	 * Publishes these alarms.
	 */
	private void addAlarmDescriptors() {
		publisher.addAlarmDescriptors(m_AlarmDescs);
	}

	/**
	 * Unpublishes these alarms.
	 */
	private void removeAlarmDescriptors() {
		publisher.removeAlarmDescriptors(m_AlarmDescs);
	}

	/**
	 * Publishes an alarm.
	 */
	private void addAlarmDescriptor(AlarmDescriptor alarm) {
		publisher.addAlarmDescriptors(new AlarmDescriptor[] { alarm });
	}

	/**
	 * Unpublishes an alarm.
	 */
	private void removeAlarmDescriptor(AlarmDescriptor alarm) {
		publisher.removeAlarmDescriptors(new AlarmDescriptor[] { alarm });
	}

	/**
	 * Dispatches alarm to registered listeners.
	 */
	private void dispatchAlarm(Alarm alarm) {
		publisher.dispatchAlarms(new Alarm[] { alarm });
	}

	/**
	 * Return published alarm descriptors.
	 */
	final public AlarmDescriptor[] getAlarmDescriptors() {
		// Without children this returns the internal array itself. With children it returns a new
		// array of own descriptors followed by the children's, depth first.
		if (m_ChildAlarms == null) {
			return m_AlarmDescs;
		} else {
			Collection adCollection = new Vector();
			getAlarmDescriptors(adCollection);
			AlarmDescriptor[] adArray = new AlarmDescriptor[adCollection.size()];
			adCollection.toArray(adArray);
			return adArray;
		}
	}
	public void getAlarmDescriptors(Collection adCollection) {
		adCollection.addAll(Arrays.asList(m_AlarmDescs));
		if (m_ChildAlarms != null) {
			Iterator iterator = m_ChildAlarms.iterator();
			while (iterator.hasNext()) {
				ServiceAlarms childAlarms = (ServiceAlarms) iterator.next();
				childAlarms.getAlarmDescriptors(adCollection);
			}
		}
	}

	/**
	 * Return published alarms.
	 */
	final public Alarm[] getAlarms() {
		if (m_ChildAlarms == null) {
			return m_Alarms;
		} else {
			Collection alarmCollection = new Vector();
			getAlarms(alarmCollection);
			Alarm[] alarmArray = new Alarm[alarmCollection.size()];
			alarmCollection.toArray(alarmArray);
			return alarmArray;
		}
	}
	public void getAlarms(Collection alarmCollection) {
		alarmCollection.addAll(Arrays.asList(m_Alarms));
		if (m_ChildAlarms != null) {
			Iterator iterator = m_ChildAlarms.iterator();
			while (iterator.hasNext()) {
				ServiceAlarms childAlarms = (ServiceAlarms) iterator.next();
				childAlarms.getAlarms(alarmCollection);
			}
		}
	}

	/**
	 * This method determines the error, warning and unknown states of the
	 * alarms of this instance (the overall status alarm excluded) and caches
	 * them, both overall and for the alarms contributing to the overall
	 * status. Callers are expected to hold this instance's lock.
	 */
	private void calculateErrWarn() {
		if (!m_CachedErrWarn) {
			m_HasError = false;
			m_HasWarning = false;
			m_HasUnknown = false;
			m_HasOSError = false;
			m_HasOSWarning = false;
			m_HasOSUnknown = false;
			// The last slot is the overall status alarm and is left out.
			int num = m_Alarms.length - 1;
			for (int i = 0; i < num; i++) { // don't use the status alarm
				AlarmImpl alarm = (AlarmImpl) m_Alarms[i];
				if (alarm == null) {
					log.error("calculateErrWarn - Alarm at " + i + " was null");
					// Returning here leaves m_CachedErrWarn false, so the partially computed flags
					// are recomputed on the next call.
					return;
				}
				// only alarms of the alarm type count
				if ((alarm.getDescriptor().getType() & 1) == 1) {
					byte state = alarm.getState();
					if (state == 30
							|| state == 25) {
						m_HasError = true;
						// A contribution mask combines LEVEL_ bits. For example, a mask of 6 lets
						// errors and warnings reach the overall status, but not unknown.
						if ((LEVEL_ERROR & m_OverallStatus[i]) == LEVEL_ERROR) {
							m_HasOSError = true;
						}
					} else if (state == 20) {
						m_HasWarning = true;
						if ((LEVEL_WARNING & m_OverallStatus[i]) == LEVEL_WARNING) {
							m_HasOSWarning = true;
						}
					} else if (state == 40) {
						m_HasUnknown = true;
						if ((LEVEL_UNKNOWN & m_OverallStatus[i]) == LEVEL_UNKNOWN) {
							m_HasOSUnknown = true;
						}
					}
				}
			}
			m_CachedErrWarn = true;
		}
	}


	/**
	 * This local alarm registry will not provide any services other than an
	 * aggregation of the registered root service alarms hierarchies. That is,
	 * it collects all the alarms published in those hierarchies.
	 */
	private static class ProxyAlarmRegistry implements LocalAlarmRegistry {

		private Map rootServiceAlarms;

		/**
		 * Constructor
		 */
		public ProxyAlarmRegistry() {
			this.rootServiceAlarms = new HashMap();
		}

		/**
		 * Add service alarms to the proxy registry.
		 * 
		 * @param sa
		 */
		public synchronized void addServiceAlarms(ServiceAlarms sa) {
			rootServiceAlarms.put(sa.getDeviceName(), sa);
		}

		/**
		 * Remove service alarms from the proxy registry.
		 * 
		 * @param sa
		 */
		public synchronized void removeServiceAlarms(ServiceAlarms sa) {
			rootServiceAlarms.remove(sa.getDeviceName());
		}

		/**
		 * Get the alarm descriptors of all registered service alarms
		 * hierarchies.
		 */
		public synchronized AlarmDescriptor[] getAlarmDescriptors() {
			// This locks the registry only. Each hierarchy is read without taking its own lock.
			Collection adCollection = new Vector();
			Iterator i = rootServiceAlarms.values().iterator();
			while (i.hasNext()) {
				ServiceAlarms sa = (ServiceAlarms) i.next();
				sa.getAlarmDescriptors(adCollection);
			}
			AlarmDescriptor[] adArray = new AlarmDescriptor[adCollection.size()];
			adCollection.toArray(adArray);
			return adArray;
		}

		/**
		 * Get the current state of every individual alarm of all registered
		 * service alarms hierarchies.
		 */
		public synchronized Alarm[] getAlarms() {
			Collection alarmCollection = new Vector();
			Iterator i = rootServiceAlarms.values().iterator();
			while (i.hasNext()) {
				ServiceAlarms sa = (ServiceAlarms) i.next();
				sa.getAlarms(alarmCollection);
			}
			Alarm[] alarmArray = new Alarm[alarmCollection.size()];
			alarmCollection.toArray(alarmArray);
			return alarmArray;
		}

		/**
		 * Stub method only for conforming to the interface.
		 * 
		 * @param alarms
		 */
		public void addAlarmDescriptors(AlarmDescriptor[] alarms) {
		}

		/**
		 * Stub method only for conforming to the interface.
		 * 
		 * @param alarms
		 */
		public void removeAlarmDescriptors(AlarmDescriptor[] alarms) {
		}

		/**
		 * Stub method only for conforming to the interface.
		 * 
		 * @param alarms
		 */
		public void dispatchAlarms(Alarm[] alarms) {
		}

		/**
		 * Stub method only for conforming to the interface.
		 */
		public void addRegistryListener(AlarmPublisher listener) {
		}

		/**
		 * Stub method only for conforming to the interface.
		 */
		public void removeRegistryListener(AlarmPublisher listener) {
		}

	}

}
